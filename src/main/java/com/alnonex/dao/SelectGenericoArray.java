/*
 * Joins several columns, a table and a condition into one SELECT on bancoMotoboy.db and copies the
 * first result row into the caller's array in place. The caller sizes and pre-fills that array.
 */
package com.alnonex.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Reads several columns of one row from bancoMotoboy.db into the caller's array.
 */
public class SelectGenericoArray {

	Context contexto;

	public SelectGenericoArray(Context c) {
		this.contexto = c;
	}

	/**
	 * "SELECT campos FROM tabela WHERE condicao": fills dados slot by slot, in the order of the
	 * columns, from the first matching row. With no matching row (or an SQL error) dados comes back
	 * as it went in, so callers find their column name still in slot 0.
	 */
	public String[] selectRetornaArray(String campos, String tabela, String condicao, String[] dados) {
		String sql = "SELECT " + campos + " FROM " + tabela + " WHERE " + condicao;
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				Cursor cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					// Copies the smaller of the column count and dados.length: with three columns
					// and a two-slot array, only the first two are read, and any extra slots keep
					// what the caller put there.
					for (int i = 0; i < cursor.getColumnCount() && i < dados.length; i++) {
						dados[i] = cursor.getString(i);
					}
				}
				cursor.close();
			} finally {
				db.close();
			}
		} catch (Exception e) {
			Log.d("sg", "erro select " + sql + " = " + e);
		}
		// The same array object that came in, filled in place.
		return dados;
	}
}
