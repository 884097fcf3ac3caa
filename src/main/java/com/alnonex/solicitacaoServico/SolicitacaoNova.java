/*
 * Shows a service request or a plain message received in a notification, and for a request lets
 * the rider accept or decline it on the server. The text comes from the intent, and the presence
 * of mensagem_idServico alone decides whether the Aceitar and Recusar buttons appear. Answering
 * runs on a worker thread. A declined request is also deleted from the phone, while an accepted
 * one is left for a later poll to bring back. Both outcomes return to the delivery list.
 */
package com.alnonex.solicitacaoServico;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonex.configuracao.NomeBotao;
import com.alnonex.controller.ControleDadosMotoboy;
import com.alnonex.dao.DeletarEntregaBanco;
import com.alnonex.motoboy.ExecutaURL;
import com.alnonex.motoboy.ListarEntregas;
import com.alnonex.motoboy.R;
import com.alnonex.motoboy.exibirEntregaTela.Texteviews;

/**
 * Mostra uma solicitação de serviço; com mensagem_idServico o profissional aceita ou recusa no
 * servidor. A recusada sai do celular; a aceita volta do servidor como serviço fechado.
 */
public class SolicitacaoNova extends Activity {

	Context contexto;
	String idServico;
	Thread tarefa;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexto = this;

		Intent intentRecebida = getIntent();
		// Service requests carry their text in mensagem_servico and plain messages in
		// mensagem_recebida; the fallback lets one screen show both.
		String mensagem = intentRecebida.getStringExtra("mensagem_servico");
		if (mensagem == null) {
			mensagem = intentRecebida.getStringExtra("mensagem_recebida");
		}
		// Null for a plain message, which then gets no answer buttons.
		idServico = intentRecebida.getStringExtra("mensagem_idServico");
		Log.d("sn", "solicitação idServico = " + idServico + " mensagem = " + mensagem);

		if (intentRecebida.hasExtra("notificarionId")) {
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(intentRecebida.getIntExtra("notificarionId", 0));
		}

		Texteviews texteviews = new Texteviews(contexto);
		LinearLayout layout = new LinearLayout(contexto);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView titulo = texteviews.retornaTitulo();
		titulo.setText(new NomeBotao(contexto).getBotaoCotacao());
		layout.addView(titulo);
		layout.addView(texteviews.retornaLinha(2));

		TextView texto = texteviews.retornaDados();
		texto.setText(mensagem);
		layout.addView(texto);

		if (idServico != null) {
			layout.addView(criarBotao("Aceitar", "S"));
			layout.addView(criarBotao("Recusar", "N"));
		}

		Button btVoltar = new Button(contexto);
		btVoltar.setText("Voltar");
		btVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voltar();
			}
		});
		layout.addView(btVoltar);

		ScrollView rolagem = new ScrollView(contexto);
		rolagem.addView(layout);
		setContentView(rolagem);
	}

	/**
	 * The answer code is fixed per button, so the handler only needs to know which button was
	 * tapped.
	 */
	private Button criarBotao(String rotulo, final String resposta) {
		Button botao = new Button(contexto);
		botao.setText(rotulo);
		botao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				responder(resposta);
			}
		});
		return botao;
	}

	// resposta "S" aceita, "N" recusa; a rede fica fora da thread principal
	public void responder(final String resposta) {
		toast("Aguarde...");
		tarefa = new Thread(new Runnable() {
			@Override
			public void run() {
				// Both the rider id lookup and the network call run here, off the main thread.
				String idMotoboy = new ControleDadosMotoboy(contexto).retornaIdMotoboy();
				ExecutaURL executaURL = new ExecutaURL();
				String retorno;
				if ("S".equals(resposta)) {
					retorno = executaURL.responderSimServicoHttpCliente(idMotoboy, idServico, "");
				} else {
					retorno = executaURL.responderNaoServicoHttpCliente(idMotoboy, idServico, "");
				}
				Log.d("sn", "resposta " + resposta + " servidor = " + retorno);
				// Only a reply of "1", ignoring surrounding whitespace, counts as success: "1\n"
				// succeeds, while null, "0" or any other text shows the retry dialog.
				final boolean respondeu = retorno != null && "1".equals(retorno.trim());
				// Deletion happens on this thread before the UI update, and only for a confirmed
				// decline, so a failed decline keeps the request for another try.
				if (respondeu && "N".equals(resposta)) {
					new DeletarEntregaBanco(contexto).deletarEntregaBanco(idServico);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (respondeu) {
							toast("S".equals(resposta) ? "Serviço aceito" : "Serviço recusado");
							voltar();
						} else {
							mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
						}
					}
				});
			}
		});
		tarefa.start();
	}

	/**
	 * Always reopens the list instead of just finishing, so the list is the back target whatever
	 * opened this screen.
	 */
	private void voltar() {
		startActivity(new Intent(contexto, ListarEntregas.class));
		finish();
	}

	public void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	public void mensagemExibirOk(String titulo, String texto) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		mensagem.setNeutralButton("OK", null);
		mensagem.show();
	}
}
