/*
 * First trims the local mensagem table when it has rows, then reads every remaining message newest
 * first by _id. For each one it adds a date, the text and a separator to a scrolling list, with a
 * back button at the top. A placeholder is shown when nothing was read.
 */
package com.alnonex.motoboy;

import android.app.Activity;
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

import com.alnonex.controller.ControleMensagem;
import com.alnonex.dao.SelectGenerico;
import com.alnonex.motoboy.exibirEntregaTela.Texteviews;

/**
 * Lista as mensagens salvas, da mais nova para a mais antiga, guardando só as últimas.
 */
public class BuscarMensagem extends Activity {

	/**
	 * Limit handed to deletarMensagemBanco; the trim runs before the query below, so the list
	 * shows only what is left after it.
	 */
	static final int MAXIMO_MENSAGENS = 50;

	Context contexto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexto = this;

		// ControleMensagem lê o maior _id: só apaga quando há mensagens
		String maiorId = new SelectGenerico(contexto).selectCampoTabela("_id", "mensagem", " 1 = 1 ");
		if (maiorId != null && !"".equals(maiorId)) {
			new ControleMensagem(contexto).deletarMensagemBanco(MAXIMO_MENSAGENS);
		}

		Texteviews texteviews = new Texteviews(contexto);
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
		titulo.setText("Mensagens");
		layout.addView(titulo);

		int quantidade = 0;
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			// Column 0 is texto and column 1 is dataHora; the date view is added before the text,
			// so each entry reads date, text, line.
			Cursor cursor = db.rawQuery("SELECT texto, dataHora FROM mensagem ORDER BY _id DESC", null);
			while (cursor.moveToNext()) {
				TextView dataHora = texteviews.retornaDados();
				dataHora.setText(cursor.getString(1));
				TextView texto = texteviews.retornaDados();
				texto.setText(cursor.getString(0));
				layout.addView(dataHora);
				layout.addView(texto);
				layout.addView(texteviews.retornaLinha(1));
				quantidade++;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.d("bm", "nao buscou mensagens " + e);
		}

		// quantidade stays 0 both for an empty table and for a failed query, so both cases show
		// the placeholder.
		if (quantidade == 0) {
			TextView vazio = texteviews.retornaDados();
			vazio.setText("Nenhuma mensagem");
			layout.addView(vazio);
		}

		ScrollView rolagem = new ScrollView(contexto);
		rolagem.addView(layout);
		setContentView(rolagem);
	}
}
