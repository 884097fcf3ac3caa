/*
 * A local HttpServer answers every post with the text in resposta, and motoboy.servidor points the
 * app at it. One test goes through a table of replies and checks that the raw post returns each
 * reply unchanged, while four controller posts report success only for the expected replies. Both
 * tests then check failure once the server is stopped. The second test shows that "1\r\n" fails in
 * one controller and passes in another.
 */
package com.alnonex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.alnonex.buscarEntrega.ConfirmarMensagemChegou;
import com.alnonex.buscarEntrega.ConfirmarServicoApp;
import com.alnonex.controller.ControleColetarEntrega;
import com.alnonex.controller.ControleEntregarEntrega;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reply rules the controllers rest on: ConexaoHttpClient hands the reply over as sent, and a
 * post counts as done only for a reply under 3 characters whose digits read 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ConexaoRespostaTest {

	/**
	 * Static because the server's handler thread reads it on every request; each case sets it
	 * before posting.
	 */
	static String resposta;
	HttpServer servidor;
	Application app = RuntimeEnvironment.getApplication();

	/** A server that answers every post with the text in {@link #resposta}. */
	static HttpServer responde() throws Exception {
		// Port 0 picks a free port. The system property then points every Url built by the app at
		// this server.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			byte[] b = resposta.getBytes(StandardCharsets.UTF_8);
			// The request body is read fully before the reply is sent.
			ex.getRequestBody().readAllBytes();
			// -1 tells HttpServer that there is no body, which is how the empty reply is sent.
			ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		System.setProperty("motoboy.servidor", "http://127.0.0.1:" + s.getAddress().getPort() + "/");
		return s;
	}

	@After
	public void parar() {
		servidor.stop(0);
		System.clearProperty("motoboy.servidor");
	}

	boolean[] posts() {
		// Runs the same four controller posts for each reply, so each one is held to the same
		// rule.
		return new boolean[] {
				new ControleColetarEntrega(app).httpClienteColetarEntrega("100", "1", "Ana", "10:00", "-23.55", "-46.63"),
				new ControleEntregarEntrega(app).httpClienteFinalizarOs("100", "10:30", "1", "1", ""),
				new ConfirmarMensagemChegou(app).httpClienteConfirmarMensagemChegouCelular("55"),
				new ConfirmarServicoApp(app).httpClienteConfirmarServicoApp("100", "L") };
	}

	@Test
	public void soRespostaCurtaQueLe1ContaComoFeito() throws Exception {
		servidor = responde();
		ArrayList<NameValuePair> pares = new ArrayList<NameValuePair>();
		pares.add(new BasicNameValuePair("id", "7"));
		// "1\n" has two characters and reads 1, so it counts as done. "10" reads 10, and "", "0"
		// and "ok" do not read 1.
		String[] respostas = {"1", "1\n", "10", "", "0", "ok"};
		boolean[] feito = {true, true, false, false, false, false};
		for (int i = 0; i < respostas.length; i++) {
			resposta = respostas[i];
			// The raw post returns the reply text unchanged, line break included.
			assertEquals(resposta, ConexaoHttpClient.executaHttpPost(new Url().getUrlPostRealizou(), pares));
			for (boolean b : posts()) {
				assertEquals("resposta [" + resposta + "]", feito[i], b);
			}
		}

		// With the server down, every controller post returns false, while the raw post throws
		// IOException.
		servidor.stop(0); // servidor fora do ar
		for (boolean b : posts()) {
			assertFalse(b);
		}
		try {
			ConexaoHttpClient.executaHttpPost(new Url().getUrlPostRealizou(), pares);
			fail("servidor fora do ar deve lançar exceção");
		} catch (java.io.IOException esperado) {
		}
	}

	@Test
	public void crlfSoPassaOndeAsQuebrasSaoRetiradas() throws Exception {
		servidor = responde();
		// "1\r\n" has three characters, so it fails the length rule unless the line breaks are
		// removed first.
		resposta = "1\r\n";
		ControleEntregarEntrega cee = new ControleEntregarEntrega(app);

		assertFalse(cee.httpClienteFinalizarOs("100", "10:30", "1", "1", ""));
		// This protocol post accepts the same reply, so it removes the line breaks before
		// checking.
		assertTrue(cee.httpClienteConfirmarServicoJaFezProtocolo("100", "2", "Ana", "10:30", "1", "1", "foto"));
	}
}
