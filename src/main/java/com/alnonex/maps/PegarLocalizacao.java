/*
 * Takes each GPS fix and keeps its latitude and longitude in the static LA and LO fields and in
 * preferences, so other classes can read the last position without holding this listener. The
 * status callbacks only log.
 */
package com.alnonex.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.alnonex.util.SharedPreferences;

/**
 * Ouvinte do GPS registrado pelo ServicoSincronizar: guarda a última posição em LA e LO (0.0 até
 * o primeiro sinal) e nas preferências latAtual e logAtual, que o ControleConfiguracaoApp lê.
 */
public class PegarLocalizacao implements LocationListener {

	/**
	 * Static and shared by all instances; written in the location callback and read by the
	 * ServicoSincronizar worker thread.
	 */
	public static Double LA = 0.0;
	public static Double LO = 0.0;

	Context contexto;

	public PegarLocalizacao(Context contexto) {
		this.contexto = contexto;
	}

	@Override
	public void onLocationChanged(Location location) {
		LA = location.getLatitude();
		LO = location.getLongitude();
		Log.d("gps", "nova posição la = " + LA + " lo = " + LO);

		// Positions are stored as String.valueOf text, so -23.5 becomes "-23.5". A new preferences
		// wrapper is built for each fix.
		SharedPreferences sp = new SharedPreferences(contexto);
		sp.GravaPreferenciasImeiCelular("latAtual", String.valueOf(LA));
		sp.GravaPreferenciasImeiCelular("logAtual", String.valueOf(LO));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("gps", "status " + provider + " = " + status);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("gps", "ligou " + provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.d("gps", "desligou " + provider);
	}
}
