// The start runner: a host program standing in for the device (under Robolectric), NOT part of the app.
package com.alnonex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.alnonex.motoboy.ListarEntregas;
import com.alnonex.motoboy.MainActivity;
import com.alnonex.motoboy.R;
import com.alnonex.motoboy.ServicoSincronizar;
import com.alnonex.motoboy.exibirEntregaTela.ColetarEntrega;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start runner: a host program standing in for the device, not part of the app. Under
 * Robolectric (the app's host here) it starts the stand-in ServidorDespacho in-process with
 * stubs/dados, queues stubs/dados/servico-exemplo.xml for the rider, launches MainActivity,
 * logs in with the first rider of stubs/dados/motoboys.txt, runs ServicoSincronizar for
 * CICLOS sync cycles while feeding it a GPS fix (as the device's GPS would), opens ListarEntregas
 * and ColetarEntrega, and prints what they show, the notifications, the server's event log and
 * the app's log. Its name does not end in Test, so the normal test run skips it. Start it with:
 *
 *   mvn -q test -Dtest=ExecutarApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExecutarApp {

	static final int CICLOS = 3;
	static final double LA_GPS = -23.5505, LO_GPS = -46.6333;

	@Test
	public void executar() throws Exception {
		ShadowLog.stream = System.out;
		File dados = new File("stubs/dados");
		ServidorDespacho servidor = new ServidorDespacho(dados);
		servidor.iniciar(0);
		System.setProperty("motoboy.servidor", servidor.base());
		try {
			String[] motoboy = null;
			for (String linha : Files.readAllLines(new File(dados, "motoboys.txt").toPath(), StandardCharsets.UTF_8)) {
				if (motoboy == null && !linha.startsWith("#") && linha.contains(";")) {
					motoboy = linha.trim().split(";");
				}
			}
			String xml = new String(Files.readAllBytes(new File(dados, "servico-exemplo.xml").toPath()), StandardCharsets.UTF_8);
			servidor.enfileirar(motoboy[2], xml);
			titulo("servidor em " + servidor.base() + ", servico-exemplo.xml na fila do motoboy " + motoboy[2]);

			Application app = RuntimeEnvironment.getApplication();
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			List<View> login = views(main.getWindow().getDecorView());
			EditText usuario = null, senha = null;
			for (View v : login) {
				if (v instanceof EditText) {
					if (usuario == null) usuario = (EditText) v; else senha = (EditText) v;
				}
			}
			titulo("login: " + usuario.getHint() + "=" + motoboy[0] + ", " + senha.getHint() + "=" + motoboy[1]);
			usuario.setText(motoboy[0]);
			senha.setText(motoboy[1]);
			botao(login, "Entrar").performClick();
			long limite = System.currentTimeMillis() + 30000;
			while (!main.isFinishing() && System.currentTimeMillis() < limite) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Intent intentServico = shadowOf(app).getNextStartedService();
			titulo("MainActivity terminou = " + main.isFinishing() + ", abriu " + nome(shadowOf(main).getNextStartedActivity())
					+ ", iniciou " + nome(intentServico));

			ServiceController<ServicoSincronizar> servico = Robolectric.buildService(ServicoSincronizar.class, intentServico)
					.create().startCommand(0, 1);
			Location fixo = new Location(LocationManager.GPS_PROVIDER);
			fixo.setLatitude(LA_GPS);
			fixo.setLongitude(LO_GPS);
			fixo.setAccuracy(5);
			fixo.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fixo);
			shadowOf(Looper.getMainLooper()).idle();
			titulo("GPS do aparelho: " + LA_GPS + ", " + LO_GPS + "; servico rodando " + CICLOS + " ciclos");
			limite = System.currentTimeMillis() + 60000;
			while (contar(servidor.eventos(), "poll") < CICLOS && System.currentTimeMillis() < limite) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			servico.destroy();
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if ("ServicoSincronizar".equals(t.getName())) {
					t.join(30000);
				}
			}

			titulo("notificacoes");
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				System.out.println("  [" + n.tickerText + "] " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}

			ListarEntregas listar = Robolectric.buildActivity(ListarEntregas.class).setup().get();
			titulo("ListarEntregas: botoes");
			for (View v : views(listar.getWindow().getDecorView())) {
				if (v instanceof Button) {
					System.out.println("  [" + ((Button) v).getText() + "]");
				}
			}

			ColetarEntrega coletar = Robolectric.buildActivity(ColetarEntrega.class).setup().get();
			coletar.metodoOuveSeCarregouPagina("carregou");
			WebView webView = coletar.findViewById(R.id.webViewEntrega);
			titulo("ColetarEntrega: pagina entregue ao WebView");
			System.out.println(shadowOf(webView).getLastLoadedUrl());

			titulo("eventos do servidor");
			for (String e : servidor.eventos()) {
				System.out.println("  " + e);
			}
		} finally {
			ShadowLog.stream = null;
			servidor.parar();
			System.clearProperty("motoboy.servidor");
		}
	}

	static void titulo(String texto) {
		System.out.println("=== " + texto);
	}

	static String nome(Intent intent) {
		return intent == null ? "nada" : intent.getComponent().getShortClassName();
	}

	static int contar(List<String> eventos, String evento) {
		int n = 0;
		for (String e : eventos) {
			if (e.startsWith(evento + " ")) n++;
		}
		return n;
	}

	static Button botao(List<View> lista, String texto) {
		for (View v : lista) {
			if (v instanceof Button && texto.contentEquals(((Button) v).getText())) return (Button) v;
		}
		throw new IllegalStateException("sem botao " + texto);
	}

	static List<View> views(View raiz) {
		List<View> lista = new ArrayList<>();
		lista.add(raiz);
		if (raiz instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) raiz;
			for (int i = 0; i < g.getChildCount(); i++) {
				lista.addAll(views(g.getChildAt(i)));
			}
		}
		return lista;
	}
}
