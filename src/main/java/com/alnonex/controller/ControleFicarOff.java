/*
 * Sets the motoboy status to 'OF' in the local motoboyM.db database and reports whether the update
 * ran.
 */
package com.alnonex.controller;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ControleFicarOff {

	Context contexto;

	public ControleFicarOff(Context c){
		
		contexto = c;
		
	}
	
	public boolean alterarStatusMototoboy(String id, String status ) {
		
		boolean retorno = false;
		SQLiteDatabase bancoDados = null;
		
		try {

			bancoDados = contexto.openOrCreateDatabase(
					"motoboyM.db", Context.MODE_PRIVATE, null);


			// The UPDATE has no WHERE clause, so every row in motoboy gets status 'OF'. The method
			// returns true once execSQL completes and false on SQLException.
			String sql = "UPDATE motoboy SET status ='OF' " ;

			bancoDados.execSQL(sql);

			Log.d("alterar", "allterou com sucesso");

			retorno = true;

		} catch (SQLException e) {
			Log.d("alterar", "não allterou");
		} finally {
			// The database is closed on both the success path and the failure path.
			if (bancoDados != null) {
				bancoDados.close();
			}
		}
		
		return retorno;

	}
	
}
