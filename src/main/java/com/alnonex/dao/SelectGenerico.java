/*
 * Joins a column, a table and a condition into one SELECT, reads every result row from
 * bancoMotoboy.db and returns a single column value as text, logging the SQL and what it gives
 * back.
 */
package com.alnonex.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Reads one value from bancoMotoboy.db with the caller's column, table and WHERE text.
 */
public class SelectGenerico {

	Context contexto;

	public SelectGenerico(Context c) {
		this.contexto = c;
	}

	/**
	 * "SELECT campo FROM tabela WHERE condicao": the value of the last matching row, "" when no row
	 * matches or the SQL fails, and null when that value is NULL.
	 */
	public String selectCampoTabela(String campo, String tabela, String condicao) {
		String retorno = "";
		String sql = "SELECT " + campo + " FROM " + tabela + " WHERE " + condicao;
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				Cursor cursor = db.rawQuery(sql, null);
				// Each row overwrites retorno, so when rows read in the order 3, 5, 9 the method
				// returns 9; callers who need one particular row must pick it with condicao.
				while (cursor.moveToNext()) {
					retorno = cursor.getString(0);
				}
				cursor.close();
			} finally {
				db.close();
			}
		} catch (Exception e) {
			Log.d("sg", "erro select " + sql + " = " + e);
			retorno = "";
		}
		Log.d("sg", sql + " retorno = " + retorno);
		return retorno;
	}
}
