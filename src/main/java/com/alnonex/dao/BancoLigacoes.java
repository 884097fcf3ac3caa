/*
 * Creates the ligacao table and reads its oldest row. Each read first makes sure the table exists,
 * then opens bancoMotoboy.db, takes the row with the lowest _id, and closes both cursor and
 * database. On an SQL error the empty pair is returned.
 */
package com.alnonex.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * The ligacao table in bancoMotoboy.db: texts waiting to ride along with the next poll, oldest
 * first. BuscarEntrega deletes each one after the poll that carried it.
 */
public class BancoLigacoes {

	Context contexto;

	public BancoLigacoes(Context c) {
		this.contexto = c;
	}

	public boolean criarBancoLigacoes() {
		boolean retorno = false;
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS [ligacao]("
						+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "texto text);");
				retorno = true;
			} finally {
				db.close();
			}
		} catch (SQLException e) {
			Log.e("bl", "erro ao criar banco ligacao = " + e);
		}
		return retorno;
	}

	/** {_id, texto} of the oldest row, or {"", ""} when there is none. */
	public String[] buscaLigacaoBanco() {
		// Both slots start as "", so an empty table and a failed query give the same result. A row
		// whose texto is NULL comes back with null in slot 1.
		String[] ligacao = new String[] { "", "" };
		criarBancoLigacoes();
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				// AUTOINCREMENT ids only grow and are never reused, so the lowest _id is the
				// oldest row still present.
				Cursor cursor = db.rawQuery("SELECT _id, texto FROM ligacao ORDER BY _id LIMIT 1", null);
				if (cursor.moveToFirst()) {
					ligacao[0] = cursor.getString(0);
					ligacao[1] = cursor.getString(1);
				}
				cursor.close();
			} finally {
				db.close();
			}
		} catch (SQLException e) {
			Log.d("bl", "erro ao buscar ligacao = " + e);
		}
		return ligacao;
	}
}
