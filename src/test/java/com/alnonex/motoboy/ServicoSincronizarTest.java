/*
 * Runs two ServicoSincronizar cycles after a real login. The first cycle polls the dispatch
 * server, stores the queued sample service and raises a notification. The test then records the
 * collect locally, and the second cycle sends it and marks it coletadoServidor S. The service is
 * built from the very Intent the login started, so it gets the same extras a real start would.
 */
package com.alnonex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alnonex.dao.ControllerEntrega;
import com.alnonex.dao.SelectGenerico;
import com.alnonex.stubs.ServidorDespacho;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicoSincronizarTest {

	ServidorDespacho servidor;
	Application app;

	@Before
	public void iniciarServidor() throws Exception {
		servidor = new ServidorDespacho(new File("stubs/dados"));
		servidor.iniciar(0);
		System.setProperty("motoboy.servidor", servidor.base());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void pararServidor() {
		servidor.parar();
		System.clearProperty("motoboy.servidor");
	}

	@Test
	public void cicloGuardaENotificaServicoDaFilaEDepoisEnviaColetaCarimbada() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The login stores id 7, which the sample reply is queued under, and starts the service
		// whose Intent is taken next.
		MainActivityTest.entrar(main, "motoboy1", "senha1");
		Intent iniciar = shadowOf(app).getNextStartedService();

		String xml = new String(Files.readAllBytes(new File("stubs/dados/servico-exemplo.xml").toPath()), StandardCharsets.UTF_8);
		// The service id is read from the sample file instead of being fixed, so the test follows
		// whatever that file holds. The first <id> element is used, with surrounding spaces
		// trimmed.
		Matcher id = Pattern.compile("<id>\\s*([^<]+?)\\s*</id>").matcher(xml);
		assertTrue(id.find());
		String idServico = id.group(1);
		servidor.enfileirar("7", xml);

		// Only create() is run. Each cycle is then driven directly through executarCiclo instead
		// of a timer.
		ServicoSincronizar servico = Robolectric.buildService(ServicoSincronizar.class, iniciar).create().get();
		servico.executarCiclo();

		ControllerEntrega ce = new ControllerEntrega(app);
		assertEquals(1, ce.buscarDadosEntrega("idServico = '" + idServico + "'").size());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertFalse(shadowOf(nm).getAllNotifications().isEmpty());

		SelectGenerico sg = new SelectGenerico(app);
		String coleta = "tipo = 'C' and idServico = '" + idServico + "'";
		String idColeta = sg.selectCampoTabela("idEndereco", "endereco", coleta);
		// The collect is recorded locally first, so the second cycle has something to send.
		assertTrue(ce.coletarEntrega(idServico, idColeta, "Joao", "-23.55", "-46.63"));

		servico.executarCiclo();

		assertEquals("S", sg.selectCampoTabela("coletadoServidor", "endereco", coleta));
		boolean coletou = false;
		for (String e : servidor.eventos()) {
			// The space after the id keeps a service 10 from matching an event for service 100.
			coletou |= e.startsWith("coletou ") && e.contains("idServico=" + idServico + " ") && e.contains("idEndereco=" + idColeta);
		}
		// The full event list is the failure message, so a failed run shows what the server
		// actually received.
		assertTrue(servidor.eventos().toString(), coletou);
	}
}
