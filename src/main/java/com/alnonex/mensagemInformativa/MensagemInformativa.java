/*
 * Shows a single notification message. It reads the text from the launching intent, dismisses the
 * notification whose id came with it, then builds a scrolling vertical layout of title, line, text
 * and two buttons. Each button replaces this screen with another activity.
 */
package com.alnonex.mensagemInformativa;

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

import com.alnonex.motoboy.BuscarMensagem;
import com.alnonex.motoboy.ListarEntregas;
import com.alnonex.motoboy.exibirEntregaTela.Texteviews;

/**
 * Mostra a mensagem recebida por notificação (extra "mensagem_recebida").
 */
public class MensagemInformativa extends Activity {

	Context contexto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexto = this;

		Intent intentRecebida = getIntent();
		String mensagem = intentRecebida.getStringExtra("mensagem_recebida");
		Log.d("mi", "mensagem recebida = " + mensagem);

		// Checking hasExtra first means no notification is cancelled when the intent carries no
		// id, instead of falling back to id 0.
		if (intentRecebida.hasExtra("notificarionId")) {
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(intentRecebida.getIntExtra("notificarionId", 0));
		}

		Texteviews texteviews = new Texteviews(contexto);
		LinearLayout layout = new LinearLayout(contexto);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView titulo = texteviews.retornaTitulo();
		titulo.setText("Mensagem");
		layout.addView(titulo);
		layout.addView(texteviews.retornaLinha(2));

		TextView texto = texteviews.retornaDados();
		// A null extra leaves the text view empty.
		texto.setText(mensagem);
		layout.addView(texto);

		layout.addView(criarBotao("Mensagens", BuscarMensagem.class));
		layout.addView(criarBotao("Voltar", ListarEntregas.class));

		ScrollView rolagem = new ScrollView(contexto);
		rolagem.addView(layout);
		setContentView(rolagem);
	}

	/**
	 * Each button starts the given activity and finishes this one, so pressing back from the next
	 * screen does not return to the message.
	 */
	private Button criarBotao(String rotulo, final Class<?> tela) {
		Button botao = new Button(contexto);
		botao.setText(rotulo);
		botao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(contexto, tela));
				finish();
			}
		});
		return botao;
	}
}
