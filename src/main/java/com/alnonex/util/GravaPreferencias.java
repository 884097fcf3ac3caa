/*
 * Adds nothing to SharedPreferences: every read and write goes to the same file.
 */
package com.alnonex.util;

import android.content.Context;

/**
 * The same store as SharedPreferences, under the name BuscarEntrega reads "ativo" through.
 */
public class GravaPreferencias extends SharedPreferences {

	public GravaPreferencias(Context c) {
		super(c);
	}
}
