/*
 * Asks the network provider for its last known position once per call and copies it into the
 * static LA and LO fields. No listener is registered, so the values change only when
 * pegarLaLoProvedor runs again.
 */
package com.alnonex.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Última posição conhecida pela rede (NETWORK_PROVIDER), usada pelas telas quando o GPS ainda
 * não deu posição. LA e LO ficam 0.0 quando não há nenhuma.
 */
public class PegarLocalizacaoProvedor {

	public static Double LA = 0.0;
	public static Double LO = 0.0;

	Context contexto;

	public PegarLocalizacaoProvedor(Context contexto) {
		this.contexto = contexto;
	}

	public void pegarLaLoProvedor() {
		Location location = null;
		// Any exception, such as a missing permission or provider, is logged, and location stays
		// null.
		try {
			LocationManager locationManager = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			Log.d("gps", "erro posição provedor = " + e);
		}

		// A null fix resets both fields to 0.0 instead of keeping an older value.
		if (location == null) {
			LA = 0.0;
			LO = 0.0;
		} else {
			LA = location.getLatitude();
			LO = location.getLongitude();
		}
		Log.d("gps", "posição provedor la = " + LA + " lo = " + LO);
	}
}
