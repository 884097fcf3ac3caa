/*
 * Checks that a GPS fix reaches PegarLocalizacao once ServicoSincronizar is running. It then uses
 * that fix to test ControleConfiguracaoApp's distance, PegarLocalizacaoProvedor's last-known
 * network position and Gps's provider check. The service's server calls go to a stub server set
 * through the motoboy.servidor property. The finally block stops the service, its thread and the
 * stub server.
 */
package com.alnonex.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alnonex.controller.ControleConfiguracaoApp;
import com.alnonex.motoboy.ServicoSincronizar;
import com.alnonex.stubs.ServidorDespacho;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PegarLocalizacaoTest {

	@After
	public void limparPosicao() {
		// The positions are static, so they are reset after each test to keep later tests starting
		// from 0.0.
		PegarLocalizacao.LA = 0.0;
		PegarLocalizacao.LO = 0.0;
		PegarLocalizacaoProvedor.LA = 0.0;
		PegarLocalizacaoProvedor.LO = 0.0;
	}

	static Location posicao(String provedor, double la, double lo) {
		Location l = new Location(provedor);
		l.setLatitude(la);
		l.setLongitude(lo);
		l.setAccuracy(5);
		// The fix is built with a time of now and an accuracy of 5.
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void posicaoDoGpsChegaAoServicoELatAtualEGpsDesligado() throws Exception {
		ServidorDespacho servidor = new ServidorDespacho(new File("stubs/dados"));
		// Port 0 lets the stub server pick a free port, and base() gives the URL the app is
		// pointed at.
		servidor.iniciar(0);
		System.setProperty("motoboy.servidor", servidor.base());
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Creating and starting the service is what lets the simulated GPS fix reach
		// PegarLocalizacao.
		ServiceController<ServicoSincronizar> servico = Robolectric.buildService(ServicoSincronizar.class).create().startCommand(0, 1);
		try {
			ControleConfiguracaoApp cca = new ControleConfiguracaoApp(app);
			// LA and LO still hold 0.0, so the distance to these coordinates is over 1,000,000.
			assertTrue(cca.distanciaEntreProfEndereco("-23.5612", "-46.6558") > 1000000);

			shadowOf(lm).simulateLocation(posicao(LocationManager.GPS_PROVIDER, -23.5612, -46.6558));
			// Runs the pending main-looper work so the location callback is delivered before the
			// asserts.
			shadowOf(Looper.getMainLooper()).idle();

			assertEquals(-23.5612, PegarLocalizacao.LA, 0);
			assertEquals(-46.6558, PegarLocalizacao.LO, 0);
			assertEquals(0.0, cca.distanciaEntreProfEndereco("-23.5612", "-46.6558"), 1e-6);

			PegarLocalizacaoProvedor provedor = new PegarLocalizacaoProvedor(app);
			provedor.pegarLaLoProvedor();
			// With no last known network location, the static position stays at 0.0.
			assertEquals(0.0, PegarLocalizacaoProvedor.LA, 0);
			shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, posicao(LocationManager.NETWORK_PROVIDER, -23.5, -46.6));
			provedor.pegarLaLoProvedor();
			assertEquals(-23.5, PegarLocalizacaoProvedor.LA, 0);
			assertEquals(-46.6, PegarLocalizacaoProvedor.LO, 0);

			assertTrue(new Gps(app).gpsStatus());
			shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
			assertFalse(new Gps(app).gpsStatus());
		} finally {
			// The service thread is joined for up to 30 s, so it does not outlive the stub server
			// that is stopped next.
			servico.destroy();
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if ("ServicoSincronizar".equals(t.getName())) {
					t.join(30000);
				}
			}
			servidor.parar();
			// Cleared so later tests do not pick up this test's stub server URL.
			System.clearProperty("motoboy.servidor");
		}
	}
}
