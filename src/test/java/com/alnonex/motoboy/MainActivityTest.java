/*
 * Checks MainActivity's start-up paths against a fresh dispatch server. The paths are a first
 * start that creates the local tables and logs in, a later start with an id already stored, and a
 * start from the app-stopped notification. A successful login or a stored id starts
 * ServicoSincronizar, opens ListarEntregas and finishes the activity. A wrong password only shows
 * a dialog.
 */
package com.alnonex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.alnonex.buscarEntrega.BuscarEntrega;
import com.alnonex.controller.ControleDadosMotoboy;
import com.alnonex.notificacao.NotificacaoMsgAppParado;
import com.alnonex.stubs.ServidorDespacho;
import com.alnonex.util.SharedPreferences;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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

	/**
	 * Types the credentials into MainActivity's fields and clicks Entrar. It then waits up to 30
	 * seconds for the tarefaLogin thread and idles the main looper, so the dialogs and screen
	 * changes the login posts can be checked. ServicoSincronizarTest logs in through this too.
	 */
	static void entrar(MainActivity main, String usuario, String senha) throws InterruptedException {
		main.usuario.setText(usuario);
		main.senha.setText(senha);
		main.btEntrar.performClick();
		main.tarefaLogin.join(30000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String proximaTela(Intent intent) {
		// Gives null when nothing was started, so the assertion compares against null instead of
		// throwing NullPointerException.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void primeiroInicioCriaTabelasLogaSalvaIdIniciaServicoEAbreListarEntregas() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Opens the file the activity created. The query counts the four tables by name, so if any
		// one were not created the count would be 3.
		SQLiteDatabase db = app.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name IN ('entrega', 'endereco', 'mensagem', 'ligacao')", null);
		c.moveToFirst();
		assertEquals(4, c.getInt(0));
		db.close();

		// A wrong password shows the error dialog, keeps the screen open, starts no service and
		// leaves the stored id as an empty string.
		entrar(main, "motoboy1", "errada");
		assertEquals("Usuário ou senha inválidos", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(main.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("", new SharedPreferences(app).RecuperaPreferencias("id"));

		entrar(main, "motoboy1", "senha1");
		// After the login, id 7 and status ON are readable through three separate stores:
		// ControleDadosMotoboy and BuscarEntrega.
		assertEquals("7", new ControleDadosMotoboy(app).retornaIdMotoboy());
		assertEquals("ON", new ControleDadosMotoboy(app).buscaStatusMotoboy());
		assertEquals("7", new BuscarEntrega(app).buscarIdMotoboyBanco());
		assertEquals(ServicoSincronizar.class.getName(), proximaTela(shadowOf(app).getNextStartedService()));
		assertEquals(ListarEntregas.class.getName(), proximaTela(shadowOf(main).getNextStartedActivity()));
		assertTrue(main.isFinishing());
	}

	@Test
	public void inicioPosteriorVaiDiretoSemLogin() {
		new SharedPreferences(app).GravaPreferenciasImeiCelular("id", "7");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// btEntrar stays null, which shows the login form is never set up when an id is already
		// stored.
		assertNull(main.btEntrar);
		assertEquals(ServicoSincronizar.class.getName(), proximaTela(shadowOf(app).getNextStartedService()));
		assertEquals(ListarEntregas.class.getName(), proximaTela(shadowOf(main).getNextStartedActivity()));
		assertTrue(main.isFinishing());
		// This path sends nothing to the server.
		assertTrue(servidor.eventos().isEmpty());
	}

	@Test
	public void abertaPelaNotificacaoMsgAppParadoMostraMensagemECancelaNotificacao() {
		new SharedPreferences(app).GravaPreferenciasImeiCelular("id", "7");
		// The notification is posted with id 2. Its content intent is the one used below to open
		// MainActivity.
		NotificacaoMsgAppParado.notMsgInfo("Aviso", "Volte ao aplicativo", app);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent aberta = shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent();

		MainActivity main = Robolectric.buildActivity(MainActivity.class, aberta).setup().get();

		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Volte ao aplicativo", shadowOf(dialogo).getMessage().toString());
		// Opening from the notification cancels it, and the screen stays open until the dialog is
		// answered.
		assertNull(shadowOf(nm).getNotification(2));
		assertFalse(main.isFinishing());

		// The neutral button closes the message, opens ListarEntregas and finishes MainActivity.
		dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ListarEntregas.class.getName(), proximaTela(shadowOf(main).getNextStartedActivity()));
		assertTrue(main.isFinishing());
	}
}
