/*
 * Joins the table name and the caller's condition into one DELETE statement, runs it on
 * bancoMotoboy.db and returns whether it ran without an exception, logging the SQL either way.
 */
package com.alnonex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Deletes the rows of a table of bancoMotoboy.db that the caller's WHERE text matches.
 */
public class DeletarGenerico {

	Context contexto;

	public DeletarGenerico(Context c) {
		this.contexto = c;
	}

	/** "DELETE FROM tabela WHERE condicao"; false only on an SQL error. */
	public boolean deletar(String condicao, String tabela) {
		boolean retorno = false;
		// Both pieces are pasted in as they are, so condicao must already be valid SQL: "idServico
		// = '7'" on table entrega gives DELETE FROM entrega WHERE idServico = '7'.
		String sql = "DELETE FROM " + tabela + " WHERE " + condicao;
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				db.execSQL(sql);
				retorno = true;
			} finally {
				db.close();
			}
		} catch (Exception e) {
			Log.d("dg", "erro deletar " + sql + " = " + e);
		}
		Log.d("dg", sql + " retorno = " + retorno);
		return retorno;
	}
}
