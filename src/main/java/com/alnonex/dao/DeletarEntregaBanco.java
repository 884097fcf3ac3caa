/*
 * Deletes every entrega row and then every endereco row whose idServico matches, in
 * bancoMotoboy.db, and returns whether both statements ran without an exception. Each call opens
 * its own database handle and closes it before returning.
 */
package com.alnonex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Removes a service from the phone: its entrega row and its endereco rows.
 */
public class DeletarEntregaBanco {

	Context contexto;

	public DeletarEntregaBanco(Context c) {
		this.contexto = c;
	}

	/** False only on an SQL error. */
	public boolean deletarEntregaBanco(String idServico) {
		boolean retorno = false;
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				// Both deletes bind idServico as a parameter; if the first one throws, the second
				// is skipped and the endereco rows stay.
				db.delete("entrega", "idServico = ?", new String[] { String.valueOf(idServico) });
				db.delete("endereco", "idServico = ?", new String[] { String.valueOf(idServico) });
				// Set only after both deletes return, so true also covers the case where no row
				// matched.
				retorno = true;
			} finally {
				db.close();
			}
		} catch (Exception e) {
			Log.d("de", "erro ao deletar entrega " + idServico + " = " + e);
		}
		Log.d("de", "deletar entrega " + idServico + " retorno = " + retorno);
		return retorno;
	}
}
