/*
 * Shows the rider's mototaxi rides, which are the services stored with statusApp 'M', one block
 * each with the pickup address, the fare and a Finalizar button. Finishing runs on a worker
 * thread. It reports the ride done to the server and, only if the server accepts, deletes it
 * locally. Then, back on the UI thread, it rebuilds the whole screen so the ride disappears. The
 * screen is built in code and montarTela can be called again at any time to refresh it.
 */
package com.alnonex.solicitacaoServico;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonex.buscarEntrega.ServicoXml;
import com.alnonex.configuracao.NomeBotao;
import com.alnonex.controller.ControleEnderecoEntrega;
import com.alnonex.controller.ControleEntregarEntrega;
import com.alnonex.dao.ControllerEntrega;
import com.alnonex.dao.DataHora;
import com.alnonex.maps.PegarLocalizacao;
import com.alnonex.motoboy.ListarEntregas;
import com.alnonex.motoboy.R;
import com.alnonex.motoboy.exibirEntregaTela.Texteviews;

/**
 * Lista as corridas de mototaxi (statusApp 'M'); Finalizar informa o servidor e tira a corrida do
 * celular.
 */
public class CorridaMototaxi extends Activity {

	Context contexto;
	/**
	 * Holds the most recent finishing thread; each tap starts a new one.
	 */
	Thread tarefa;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexto = this;

		Intent intentRecebida = getIntent();
		// Opening from a notification clears that notification; the extra name is read exactly as
		// the sender writes it.
		if (intentRecebida.hasExtra("notificarionId")) {
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(intentRecebida.getIntExtra("notificarionId", 0));
		}

		montarTela();
	}

	public void montarTela() {
		Texteviews texteviews = new Texteviews(contexto);
		NomeBotao nomeBotao = new NomeBotao(contexto);
		ControleEnderecoEntrega cee = new ControleEnderecoEntrega(contexto);

		LinearLayout layout = new LinearLayout(contexto);
		layout.setOrientation(LinearLayout.VERTICAL);

		Button btVoltar = new Button(contexto);
		btVoltar.setText("Voltar");
		btVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(contexto, ListarEntregas.class));
				finish();
			}
		});
		layout.addView(btVoltar);

		TextView titulo = texteviews.retornaTitulo();
		titulo.setText("Mototaxi");
		layout.addView(titulo);

		for (final ServicoXml corrida : new ControllerEntrega(contexto).buscarDadosEntrega("statusApp = 'M'")) {
			// Looked up once per ride and captured by the button, so the tap sends the address
			// shown; it is "" when the ride has no pickup.
			final String idEndereco = buscarIdEndereco(corrida.getId());

			TextView dados = texteviews.retornaDados();
			dados.setText("Corrida " + corrida.getId() + "\n" + cee.buscarEnderecoPeloId(idEndereco, corrida.getId())
					+ "\n" + nomeBotao.getTituloValorFrete() + " " + corrida.getValor());
			layout.addView(dados);

			Button btFinalizar = new Button(contexto);
			btFinalizar.setText("Finalizar");
			btFinalizar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finalizar(corrida.getId(), idEndereco);
				}
			});
			layout.addView(btFinalizar);
			layout.addView(texteviews.retornaLinha(1));
		}

		ScrollView rolagem = new ScrollView(contexto);
		rolagem.addView(layout);
		// Replaces the previous content, which is why a rebuild after finishing needs no manual
		// removal of views.
		setContentView(rolagem);
	}

	// o endereço de coleta da corrida
	private String buscarIdEndereco(String idServico) {
		String idEndereco = "";
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			Cursor cursor = db.rawQuery("SELECT idEndereco FROM endereco WHERE idServico = ? and tipo = 'C'",
					new String[] { idServico });
			// Only the first pickup row is used; with none, or on a database error, "" is
			// returned.
			if (cursor.moveToFirst()) {
				idEndereco = cursor.getString(0);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.d("cm", "erro buscar coleta da corrida " + idServico + " = " + e);
		}
		return idEndereco;
	}

	public void finalizar(final String idServico, final String idEndereco) {
		toast("Aguarde...");
		// Time and position are read on the UI thread at tap time, so the report carries the
		// moment of the tap, not of the request.
		final String hora = new DataHora(contexto).retornaHoraAtual();
		final String la = String.valueOf(PegarLocalizacao.LA);
		final String lo = String.valueOf(PegarLocalizacao.LO);
		tarefa = new Thread(new Runnable() {
			@Override
			public void run() {
				ControleEntregarEntrega cee = new ControleEntregarEntrega(contexto);
				// The && means the local row is deleted only after the server confirms; a failed
				// call leaves the ride on screen for another try.
				final boolean finalizou = cee.httpClienteConfirmarServicoJaFez(idServico, idEndereco, "0", hora, la, lo)
						&& cee.seCorridaMototaxiDeletarBanco(idServico);
				Log.d("cm", "finalizou corrida " + idServico + " = " + finalizou);
				// Views may only be touched on the main thread, so the result is handed back
				// there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (finalizou) {
							toast("Corrida " + idServico + " finalizada");
							montarTela();
						} else {
							mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
						}
					}
				});
			}
		});
		tarefa.start();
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
