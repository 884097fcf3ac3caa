/*
 * Posts one service's app-side status to the server and reports whether it was accepted. The rider
 * id, the service id and the status go as form fields to the confirm-service URL. The reply is
 * judged exactly as in the message confirmation.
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
 * Informa ao servidor o estado de um serviço no celular (L = lido).
 */
public class ConfirmarServicoApp {

	Context contexto;

	public ConfirmarServicoApp(Context contexto) {
		this.contexto = contexto;
	}

	/**
	 * Verdadeiro só quando a resposta tem menos de 3 caracteres e seus dígitos valem 1 ("1" ou
	 * "1\n"); qualquer outra resposta ou erro de rede dá falso.
	 */
	public boolean httpClienteConfirmarServicoApp(String idServico, String status) {
		boolean retorno = false;

		ControleDadosMotoboy cdm = new ControleDadosMotoboy(contexto);
		// The rider id is read at each call, so a change in the stored id takes effect on the next
		// post.
		String idMotoboy = cdm.retornaIdMotoboy();

		Url url = new Url();
		String urlPost = url.getUrlPostConfirmarServicoApp();

		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
		parametrosPost.add(new BasicNameValuePair("idServico", idServico));
		parametrosPost.add(new BasicNameValuePair("status", status));

		Log.d("cs", "url = " + urlPost + parametrosPost.toString());
		try {
			String resposta = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);
			Log.i("cs", "resposta = " + resposta);

			// "12" also passes the length check but parses to 12, so it is false. A refusal, a
			// timeout and an unreadable reply all give the same false.
			if (resposta.length() < 3) {
				int respostaInteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
				if (respostaInteiro == 1) {
					Log.d("cs", "confirmou servico " + idServico + " status " + status);
					retorno = true;
				}
			}
		} catch (Exception erro) {
			Log.i("cs", "erro = " + erro);
		}

		return retorno;
	}
}
