/*
 * Every call reopens the file through the context, so separate instances see the same values.
 * Writes commit synchronously, and each access is logged with its key and value.
 */
package com.alnonex.util;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the app's settings in one private preferences file, PREFS_PRIVATE, the same file
 * ControleDadosMotoboy reads the rider id from. Every value is kept as text.
 */
public class SharedPreferences {

	Context contexto;
	private final String PREFS_PRIVATE = "PREFS_PRIVATE";

	public SharedPreferences(Context c) {
		this.contexto = c;
	}

	/**
	 * Fully qualified because this class's own name hides the Android SharedPreferences type.
	 */
	private android.content.SharedPreferences preferencias() {
		return contexto.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
	}

	/**
	 * Gives "" when the key was never saved, so callers can compare with "" and call equals on it.
	 */
	public String RecuperaPreferencias(String chave) {
		String valor = preferencias().getString(chave, "");
		Log.d("sp", "recuperou " + chave + " = " + valor);
		return valor;
	}

	public boolean GravaPreferenciasImeiCelular(String chave, String valor) {
		// commit writes before returning and gives false when the write failed.
		boolean retorno = preferencias().edit().putString(chave, valor).commit();
		Log.d("sp", "gravou " + chave + " = " + valor + " " + retorno);
		return retorno;
	}

	public void deletaPreferencia(String chave) {
		// After removal, RecuperaPreferencias for this key gives "" again.
		preferencias().edit().remove(chave).commit();
		Log.d("sp", "deletou " + chave);
	}
}
