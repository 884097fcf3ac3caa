/*
 * Drives FotoDocumentoCadastro's upload of a document photo to the dispatch server. It checks the
 * JavaScript call loaded into the WebView afterwards and that the progress dialog is closed. The
 * upload runs on its own thread, so the enviar helper waits for the new threads to end and then
 * drains the main looper before any assertion. The cases are a known motoboy, an unknown one and
 * an empty server reply.
 */
package com.alnonex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.webkit.WebView;

import com.alnonex.stubs.ServidorDespacho;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The document photo upload and what the page is told. */
@RunWith(RobolectricTestRunner.class)
public class FotoDocumentoCadastroTest {

	/**
	 * JUnit makes a new instance per test, so every test gets its own activity, WebView and
	 * dialog.
	 */
	Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
	WebView webView = new WebView(tela);
	ProgressDialog dialogo = new ProgressDialog(tela);

	@After
	public void limpar() {
		// Only the first test sets the property, but clearing it after every test keeps a later
		// test from reaching a server that has already been stopped.
		System.clearProperty("motoboy.servidor");
	}

	/** Sends the photo as the page asks and waits for the upload thread. */
	void enviar(String idMotoboy) throws InterruptedException {
		ArrayList<NameValuePair> pares = new ArrayList<NameValuePair>();
		pares.add(new BasicNameValuePair("id", idMotoboy));
		// A few bytes that start with the JPEG start marker, Base64-encoded the way the page sends
		// the photo.
		pares.add(new BasicNameValuePair("foto", Base64.getEncoder().encodeToString(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2})));
		// The dialog is shown first so the test can prove the upload closes it in both the success
		// and the error cases.
		dialogo.show();
		// Threads alive before the call are recorded, so only threads started by the upload are
		// joined. Thread- is Java's default name for unnamed threads, and each join waits at most
		// 30 seconds.
		Set<Thread> antes = new HashSet<>(Thread.getAllStackTraces().keySet());
		new FotoDocumentoCadastro(tela).httpClienteEnviaImagemServidorUsuarioLogado(pares, dialogo, "fotoCnh", webView, "CNH");
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!antes.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(30000);
			}
		}
		// The results reach the WebView and dialog through the main looper, which Robolectric only
		// runs when idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fotoEnviadaChamaAPaginaComONomeJpgOuComOErro() throws Exception {
		ServidorDespacho servidor = new ServidorDespacho(new File("stubs/dados"));
		servidor.iniciar(0);
		System.setProperty("motoboy.servidor", servidor.base());
		try {
			enviar("7");
			// foto_7_1.jpg is the file name the server gave back. The page callback receives the
			// field name, that file name and the CNH label.
			assertEquals("javascript:recebeCaminhoFotoAndroid('fotoCnh','foto_7_1.jpg','CNH');", shadowOf(webView).getLastLoadedUrl());
			assertFalse(dialogo.isShowing());
			// The event itself is passed as the assertion message, so a failure prints the whole
			// line.
			assertTrue(servidor.eventos().get(0), servidor.eventos().get(0).endsWith(" arquivo=foto_7_1.jpg"));

			enviar("99"); // motoboy desconhecido: o servidor responde 0
			// The error callback gets a message built from the label, plus the field name.
			assertEquals("javascript:erroReceberCaminhoFoto('Erro ao enviar CNH','fotoCnh');", shadowOf(webView).getLastLoadedUrl());
			assertFalse(dialogo.isShowing());
		} finally {
			servidor.parar();
		}
	}

	@Test
	public void respostaVaziaNaoChamaAPaginaEFechaODialogo() throws Exception {
		// resposta is static state on ConexaoRespostaTest that its responde() server sends back.
		// Here it is set to empty to test a reply with no body.
		ConexaoRespostaTest.resposta = "";
		HttpServer vazio = ConexaoRespostaTest.responde();
		try {
			enviar("7");
			// An empty reply loads nothing into the page, but the dialog must still be closed.
			assertNull(shadowOf(webView).getLastLoadedUrl());
			assertFalse(dialogo.isShowing());
		} finally {
			vazio.stop(0);
		}
	}
}
