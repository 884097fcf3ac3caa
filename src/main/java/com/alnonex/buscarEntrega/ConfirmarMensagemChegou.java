/*
 * Posts a confirmation for one message and reports whether the server accepted it. The rider's
 * stored id, the message id and a status go as form fields to the confirm-message URL, and only a
 * short reply of "1" counts as success. The two-argument method is the general path; the
 * one-argument method only fixes the status.
 */
package com.alnonex.buscarEntrega;

import android.content.Context;
import android.util.Log;

import com.alnonex.controller.ControleDadosMotoboy;
import com.alnonex.motoboy.ConexaoHttpClient;
import com.alnonex.motoboy.Url;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Confirma no servidor que a mensagem chegou ao celular; até a confirmação o servidor manda a
 * mesma mensagem de novo.
 */
public class ConfirmarMensagemChegou {

	/**
	 * Used only to build ControleDadosMotoboy, so the rider id is read again on every call rather
	 * than kept here.
	 */
	Context contexto;

	public ConfirmarMensagemChegou(Context contexto) {
		this.contexto = contexto;
	}

	// status C = chegou e foi tratada
	public boolean httpClienteConfirmarMensagemChegouCelular(String idMensagem) {
		return httpClienteConfirmarMensagemChegouCelularStatus(idMensagem, "C");
	}

	/**
	 * Verdadeiro só quando a resposta tem menos de 3 caracteres e seus dígitos valem 1 ("1" ou
	 * "1\n"); qualquer outra resposta ou erro de rede dá falso.
	 */
	public boolean httpClienteConfirmarMensagemChegouCelularStatus(String idMensagem, String status) {
		boolean retorno = false;

		ControleDadosMotoboy cdm = new ControleDadosMotoboy(contexto);
		String idMotoboy = cdm.retornaIdMotoboy();

		Url url = new Url();
		String urlPost = url.getUrlPostConfirmarMensagemChegou();

		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
		parametrosPost.add(new BasicNameValuePair("idMensagem", idMensagem));
		parametrosPost.add(new BasicNameValuePair("status", status));

		Log.d("cm", "url = " + urlPost + parametrosPost.toString());
		try {
			String resposta = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);
			Log.i("cm", "resposta = " + resposta);

			// A reply of 3 or more characters is false without parsing. For "1\n" the non-digits
			// are stripped, leaving "1". An empty or digitless short reply makes parseInt throw. A
			// null reply throws too. Both land in the catch and give false, the same as a network
			// error.
			if (resposta.length() < 3) {
				int respostaInteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
				if (respostaInteiro == 1) {
					Log.d("cm", "confirmou mensagem " + idMensagem);
					retorno = true;
				}
			}
		} catch (Exception erro) {
			Log.i("cm", "erro = " + erro);
		}

		return retorno;
	}
}
