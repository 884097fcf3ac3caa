/*
 * Formats the phone's current clock with SimpleDateFormat, building a new formatter on each call.
 * Locale.US keeps the digits ASCII whatever the device language, which the text comparisons rely
 * on.
 */
package com.alnonex.dao;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The phone's current time as the tables keep it. The hour is zero-padded, so it compares as text
 * ("09:05" < "10:00") the way ControleNotificarAntesColeta compares it with tempoNotificar.
 */
public class DataHora {

	Context contexto;

	public DataHora(Context c) {
		this.contexto = c;
	}

	/** "HH:mm", e.g. "09:05". */
	public String retornaHoraAtual() {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
	}

	/** "yyyy-MM-dd HH:mm:ss". */
	public String retornaDataHoraAtual() {
		// Uses a 24-hour clock and zero-padded fields, so these values also sort as text in time
		// order.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
