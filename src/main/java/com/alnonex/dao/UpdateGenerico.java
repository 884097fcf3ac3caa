/*
 * Joins a SET list, a table and a condition into one UPDATE on bancoMotoboy.db and returns whether
 * it ran without an exception, logging the SQL either way.
 */
package com.alnonex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Runs the caller's SET and WHERE text on a table of bancoMotoboy.db.
 */
public class UpdateGenerico {

	Context contexto;

	public UpdateGenerico(Context c) {
		this.contexto = c;
	}

	/**
	 * "UPDATE tabela SET dados WHERE condicao". False only on an SQL error; a WHERE that matches no
	 * row still gives true.
	 */
	public boolean update(String dados, String tabela, String condicao) {
		boolean retorno = false;
		// dados is a raw SET list such as "status = 'E', obs = 'x'"; nothing is bound, so each
		// value must carry its own quotes.
		String sql = "UPDATE " + tabela + " SET " + dados + " WHERE " + condicao;
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				db.execSQL(sql);
				retorno = true;
			} finally {
				db.close();
			}
		} catch (Exception e) {
			Log.d("ug", "erro update " + sql + " = " + e);
		}
		Log.d("ug", sql + " retorno = " + retorno);
		return retorno;
	}
}
