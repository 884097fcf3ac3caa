/*
 * Main menu. It dismisses the service notification that opened it, if any, then builds a scrolling
 * list with a title and four buttons. Each button opens its screen and closes this one, so the
 * menu is rebuilt every time another screen returns to it.
 */
package com.alnonex.motoboy;

import android.app.Activity;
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

import com.alnonex.configuracao.NomeBotao;
import com.alnonex.motoboy.exibirEntregaTela.ColetarEntrega;
import com.alnonex.motoboy.exibirEntregaTela.EntregarEntrega;
import com.alnonex.motoboy.exibirEntregaTela.Texteviews;
import com.alnonex.solicitacaoServico.CorridaMototaxi;

/**
 * Tela principal: todas as outras voltam para ela.
 */
public class ListarEntregas extends Activity {

	Context contexto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexto = this;

		// aberta pela notificação de serviço: cancela a notificação
		Intent intentRecebida = getIntent();
		// Only the mensagem_servico extra marks a launch from the notification; the id falls back
		// to 0 when notificarionId is missing.
		if (intentRecebida.getStringExtra("mensagem_servico") != null) {
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(intentRecebida.getIntExtra("notificarionId", 0));
			Log.d("le", "cancelou notificação " + intentRecebida.getIntExtra("notificarionId", 0));
		}

		NomeBotao nomeBotao = new NomeBotao(contexto);
		Texteviews texteviews = new Texteviews(contexto);

		LinearLayout layout = new LinearLayout(contexto);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView titulo = texteviews.retornaTitulo();
		titulo.setText(nomeBotao.getBotaoServico());
		layout.addView(titulo);
		layout.addView(texteviews.retornaLinha(2));

		// The Coletar and Entregar labels and the title come from NomeBotao, while Mensagens and
		// Mototaxi are fixed text.
		layout.addView(criarBotao(nomeBotao.getColetar(), ColetarEntrega.class));
		layout.addView(criarBotao(nomeBotao.getEntregar(), EntregarEntrega.class));
		layout.addView(criarBotao("Mensagens", BuscarMensagem.class));
		layout.addView(criarBotao("Mototaxi", CorridaMototaxi.class));

		ScrollView rolagem = new ScrollView(contexto);
		rolagem.addView(layout);
		setContentView(rolagem);
	}

	/**
	 * Shared by the four menu entries; each listener captures its own Class, so a button opens
	 * only its own screen.
	 */
	private Button criarBotao(String rotulo, final Class<?> tela) {
		Button botao = new Button(contexto);
		botao.setText(rotulo);
		botao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("le", "abrir " + tela.getSimpleName());
				// as outras telas abrem de novo esta ao voltar
				startActivity(new Intent(contexto, tela));
				finish();
			}
		});
		return botao;
	}
}
