/*
 * Opens the named database, creating the file if it is absent, runs DROP TABLE IF EXISTS and
 * closes it in a finally. A table that does not exist is not an error, so the method still returns
 * true; only an exception gives false.
 */
package com.alnonex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Drops a whole table, so that its create method can make it again with the current columns.
 */
public class DeletarBanco {

	Context contexto;

	public DeletarBanco(Context c) {
		this.contexto = c;
	}

	/**
	 * banco names the database without ".db": "bancoMotoboy" stands for bancoMotoboy.db.
	 */
	public boolean deletarTabelaBanco(String banco, String tabela) {
		boolean retorno = false;
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase(banco + ".db", Context.MODE_PRIVATE, null);
			try {
				// tabela is placed into the SQL as is, so it must be a bare table name such as
				// "entrega".
				db.execSQL("DROP TABLE IF EXISTS " + tabela);
				retorno = true;
			} finally {
				db.close();
			}
		} catch (Exception e) {
			Log.d("db", "erro ao deletar tabela " + tabela + " de " + banco + " = " + e);
		}
		Log.d("db", "deletar tabela " + tabela + " de " + banco + " retorno = " + retorno);
		return retorno;
	}
}
