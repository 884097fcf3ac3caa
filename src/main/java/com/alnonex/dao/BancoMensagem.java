/*
 * Creates the mensagem table and appends one row per received message. insereMensagemBanco first
 * makes sure the table exists. It then binds the four MensagemMotoboy fields plus the current
 * "yyyy-MM-dd HH:mm:ss" from DataHora, and closes the database in a finally. An SQL error gives
 * false.
 */
package com.alnonex.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alnonex.buscarEntrega.MensagemMotoboy;

/**
 * The mensagem table in bancoMotoboy.db: the informative messages the rider received, each stamped
 * with the phone's date and time.
 */
public class BancoMensagem {

	Context contexto;

	public BancoMensagem(Context c) {
		this.contexto = c;
	}

	public boolean criarBancoMensagem() {
		boolean retorno = false;
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS [mensagem]("
						+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "idMensagem varchar(40),"
						+ "identificacao varchar(40),"
						+ "texto text,"
						+ "alerta varchar(3),"
						+ "dataHora varchar(20));");
				retorno = true;
			} finally {
				db.close();
			}
		} catch (SQLException e) {
			Log.e("bm", "erro ao criar banco mensagem = " + e);
		}
		return retorno;
	}

	public boolean insereMensagemBanco(MensagemMotoboy mensagem) {
		boolean retorno = false;
		// Its result is ignored; a failed create shows up as the insert's SQLException and a false
		// return.
		criarBancoMensagem();
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				// idMensagem has no unique constraint, so storing the same message twice gives two
				// rows. dataHora is the phone's clock at insertion, not a time sent by the server.
				db.execSQL("INSERT INTO mensagem(idMensagem, identificacao, texto, alerta, dataHora) VALUES(?,?,?,?,?)",
						new Object[] { mensagem.getId(), mensagem.getIdentificacao(), mensagem.getTexto(),
								mensagem.getAlerta(), new DataHora(contexto).retornaDataHoraAtual() });
				retorno = true;
			} finally {
				db.close();
			}
		} catch (SQLException e) {
			Log.d("bm", "erro ao inserir mensagem = " + e);
		}
		Log.d("bm", "inseriu mensagem " + mensagem.getId() + " = " + retorno);
		return retorno;
	}
}
