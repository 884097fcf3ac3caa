/*
 * Asks the system LocationManager whether the GPS provider is enabled and returns that flag. It
 * only checks the setting and never requests a position.
 */
package com.alnonex.maps;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

/**
 * Diz se o GPS do aparelho está ligado.
 */
public class Gps {

	Context contexto;

	public Gps(Context contexto) {
		this.contexto = contexto;
	}

	public boolean gpsStatus() {
		LocationManager locationManager = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
		boolean ligado = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.d("gps", "gps ligado = " + ligado);
		return ligado;
	}
}
