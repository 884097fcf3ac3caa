/*
 * Tests ColetarEntrega, the screen that lists collect addresses in a WebView, and holds static
 * helpers that other screen tests call. The helpers cover the sample service XML, saving it as a
 * poll would, preferences, login and GPS state, the server, event search, table reads, dialogs,
 * notifications and the next screen. The screen tests open the activity and call
 * metodoOuveSeCarregouPagina as the page does once loaded. They then read the javascript URL it
 * loads back and call the page callbacks directly, answering each confirmation dialog. Results are
 * checked in the endereco and entrega tables and in the next activity started.
 */
package com.alnonex.motoboy.exibirEntregaTela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.alnonex.buscarEntrega.BuscarEntrega;
import com.alnonex.buscarEntrega.LerXml;
import com.alnonex.dao.BancoEndereco;
import com.alnonex.dao.SelectGenerico;
import com.alnonex.maps.PegarLocalizacao;
import com.alnonex.motoboy.ListarEntregas;
import com.alnonex.motoboy.R;
import com.alnonex.notificacao.NotificacaoEntrega;

import com.alnonex.stubs.ServidorDespacho;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class ColetarEntregaTest {

	Context contexto = RuntimeEnvironment.getApplication();

	// ---- apoio, usado também pelos testes das outras telas ----

	/** Um serviço no formato do servidor: coleta 1 (Rua A, na posição -23.55,-46.63) e entrega 2. */
	public static String xmlServico(String id, String cotacao, String mototaxi) {
		// Only id, cotacao and mototaxi vary. The collect address sits exactly at -23.55,-46.63
		// and the delivery address at -23.56,-46.64, which the position tests measure against.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><retorno><servico><id>" + id + "</id><cotacao>" + cotacao
				+ "</cotacao><valor>15,00</valor><valorNegociado>0</valorNegociado><status>A</status><mototaxi>" + mototaxi
				+ "</mototaxi><notificar>N</notificar><tipoAlertaHoraChega>1</tipoAlertaHoraChega><urgente>N</urgente>"
				+ "<urgencia>10:30</urgencia><tempoNotificacaoAntesColeta>10:15</tempoNotificacaoAntesColeta>"
				+ "<tipoAlerta>1</tipoAlerta><tipoVeiculo>M</tipoVeiculo>"
				+ "<coleta><idEndereco>1</idEndereco><rua>Rua A</rua><numero>10</numero><cidade>Santos</cidade>"
				+ "<responsavel>Ana</responsavel><tel1>1133334444</tel1><la>-23.55</la><lo>-46.63</lo></coleta>"
				+ "<entrega><idEndereco>2</idEndereco><rua>Rua B</rua><numero>20</numero><cidade>Santos</cidade>"
				+ "<la>-23.56</la><lo>-46.64</lo></entrega></servico></retorno>";
	}

	/** Grava o serviço como a busca do servidor grava (BuscarEntrega.salvarEntregaBanco). */
	public static void salvarServico(Context c, String xml) throws Exception {
		// The address tables are created first. The XML is parsed with the standard DOM parser and
		// passed to salvarEntregaBanco with LerXml's reading of it. A false return fails the
		// calling test at once.
		new BancoEndereco(c).criarBancoEndereco();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
		assertTrue(new BuscarEntrega(c).salvarEntregaBanco(doc, new LerXml(c).lerXmlServico(doc)));
	}

	public static void preferencia(Context c, String chave, String valor) {
		// commit() writes synchronously, so a screen built right after reads the value.
		c.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit().putString(chave, valor).commit();
	}

	/** O motoboy 7 logado: preferência "id" e a tabela motoboy, como o login deixa. */
	public static void logarMotoboy(Context c) {
		preferencia(c, "id", "7");
		// Writes motoboy 7 with status ON into motoboyM.db. The table has no key, so each call
		// adds another row.
		SQLiteDatabase db = c.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS motoboy (id varchar(40), status varchar(3))");
		db.execSQL("INSERT INTO motoboy (id, status) VALUES (?, ?)", new Object[] { "7", "ON" });
		db.close();
	}

	/** O servidor de despacho substituto, no ar para o app. */
	public static ServidorDespacho iniciarServidor() {
		// The returned server belongs to the caller, who must call parar on it.
		ServidorDespacho servidor = new ServidorDespacho(new File("stubs/dados"));
		servidor.iniciar(0);
		System.setProperty("motoboy.servidor", servidor.base());
		return servidor;
	}

	/** Algum evento do servidor começa com inicio e traz todos os campos chave=valor dados. */
	public static boolean temEvento(ServidorDespacho servidor, String inicio, String... campos) {
		for (String evento : servidor.eventos()) {
			// An event matches when it starts with inicio followed by a space and every field
			// appears after a space. With no fields, any event starting with that word matches, as
			// the recusado check in EntregarEntregaTest relies on.
			boolean achou = evento.startsWith(inicio + " ");
			for (String c : campos) {
				achou &= evento.contains(" " + c);
			}
			if (achou) {
				return true;
			}
		}
		return false;
	}

	/** GPS ligado na posição dada, como o PegarLocalizacao deixa. */
	public static void posicao(Context c, double la, double lo) {
		// The GPS provider is enabled on the shadow LocationManager, so the screens see a working
		// GPS.
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The position is set both in PegarLocalizacao's static fields and in the
		// latAtual/logAtual preferences, so the value is the same whichever one is read.
		PegarLocalizacao.LA = la;
		PegarLocalizacao.LO = lo;
		preferencia(c, "latAtual", String.valueOf(la));
		preferencia(c, "logAtual", String.valueOf(lo));
	}

	public static String campo(Context c, String campo, String idServico, String idEndereco) {
		// A column with no value comes back as null, as the protocolo and horaColetado checks
		// show. When no row matches, EntregarEntregaTest expects an empty string instead.
		return new SelectGenerico(c).selectCampoTabela(campo, "endereco",
				"idServico = '" + idServico + "' and idEndereco = '" + idEndereco + "'");
	}

	public static String ultimaUrl(Activity tela) {
		// The screen talks to its page by loading javascript: URLs, so the last URL loaded is the
		// last call made into the page.
		return shadowOf((WebView) tela.findViewById(R.id.webViewEntrega)).getLastLoadedUrl();
	}

	/** Responde "Sim" (o botão negativo) no último diálogo, com o texto dado no campo quando há. */
	public static AlertDialog responderSim(String texto) {
		// When texto is null the dialog's view is left alone, for dialogs that have no text field.
		// An empty string is used to test the required name.
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		if (texto != null) {
			((EditText) shadowOf(dialogo).getView()).setText(texto);
		}
		dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The looper is idled so the work triggered by the click has run before the caller checks
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
		return dialogo;
	}

	public static String proximaTela(Activity tela) {
		// Consumes the next recorded start, so a second call sees the start after it.
		return shadowOf(tela).getNextStartedActivity().getComponent().getClassName();
	}

	public static Notification notificacao(Context c, int id) {
		return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** O Intent da tela que a notificação abre (o último da pilha). */
	public static Intent intentDaNotificacao(Context c, int id) {
		// For a notification built from a single intent, the array has length 1 and that intent is
		// returned.
		Intent[] salvos = shadowOf(notificacao(c, id).contentIntent).getSavedIntents();
		return salvos[salvos.length - 1];
	}

	/** A página carregou: a tela entrega o HTML dos serviços. */
	private ColetarEntrega abrirComPagina() {
		// setup() takes the activity through create, start and resume. The page never really
		// loads, so its ready callback is called here by hand with S.
		ColetarEntrega tela = Robolectric.buildActivity(ColetarEntrega.class).setup().get();
		tela.metodoOuveSeCarregouPagina("S");
		return tela;
	}

	private void raio(String raio) {
		// These preferences turn on the arrival-radius check with the given radius. configCheguei
		// is the message of the dialog that refuses an arrival outside it.
		preferencia(contexto, "configAtivado", "S");
		preferencia(contexto, "configPermite", "N");
		preferencia(contexto, "configRaio", raio);
		preferencia(contexto, "configCheguei", "Fora do raio de chegada");
	}

	// ---- testes ----

	@Test
	public void abreComBancoVazioEPaginaNoApp() throws Exception {
		// With an empty database and no ready callback, the screen only loads its bundled page.
		ColetarEntrega tela = Robolectric.buildActivity(ColetarEntrega.class).setup().get();

		assertNotNull(tela.findViewById(R.id.btVoltar));
		assertEquals("file:///android_asset/www/cadastrar.html", ultimaUrl(tela));
		// The bundled page must call metodoOuveSeCarregouPagina, the callback the other tests
		// invoke by hand.
		try (InputStream pagina = contexto.getAssets().open("www/cadastrar.html")) {
			assertTrue(new String(pagina.readAllBytes(), "UTF-8").contains("metodoOuveSeCarregouPagina"));
		}
	}

	@Test
	public void servicoNaPaginaIniciarEColetarComNome() throws Exception {
		salvarServico(contexto, xmlServico("100", "fechado", "N"));
		raio("500");
		// This position is 0.0001 degrees from the collect point on each axis, inside the radius
		// of 500.
		posicao(contexto, -23.5501, -46.6301);

		ColetarEntrega tela = abrirComPagina();
		String html = ultimaUrl(tela);
		// The list arrives as one metodoWebViewLaLo call carrying the HTML, with quotes escaped
		// for the JavaScript string. The element id 100_1 joins the service and address ids, and
		// the buttons pass that id back.
		assertTrue(html, html.startsWith("javascript:metodoWebViewLaLo("));
		assertTrue(html, html.contains("Serviço 100") && html.contains("Rua A 10 - Santos") && html.contains("Ana"));
		assertTrue(html, html.contains("id=\\\"100_1\\\"") && html.contains("chegouEndereco(this.id)"));

		// After Sim, horaChegou is stored and the screen restarts itself, so its button becomes
		// coletar.
		tela.chegouEndereco("100_1");
		responderSim(null);
		assertNotNull(campo(contexto, "horaChegou", "100", "1"));
		assertEquals(ColetarEntrega.class.getName(), proximaTela(tela));

		tela = abrirComPagina();
		assertTrue(ultimaUrl(tela).contains("coletar(this.id)"));
		tela.coletarEntrega("100_1");
		// An empty name is refused with a toast and nothing is stored.
		responderSim("");
		assertEquals("Precisa informar com quem esta coletando", ShadowToast.getTextOfLatestToast());
		assertNull(campo(contexto, "horaColetado", "100", "1"));

		tela.coletarEntrega("100_1");
		responderSim("Jose");
		assertNotNull(campo(contexto, "horaColetado", "100", "1"));
		assertEquals("Jose", campo(contexto, "coletadoCom", "100", "1"));
		// A collect with a name stores the time and the name, sets the service's statusApp to E
		// and returns to the list.
		assertEquals("E", new SelectGenerico(contexto).selectCampoTabela("statusApp", "entrega", "idServico = '100'"));
		assertEquals(ListarEntregas.class.getName(), proximaTela(tela));
	}

	@Test
	public void iniciarForaDoRaioBloqueado() throws Exception {
		salvarServico(contexto, xmlServico("100", "fechado", "N"));
		raio("500");
		// This position is 0.05 and 0.07 degrees from the collect point, outside the radius of
		// 500, so the arrival is refused.
		posicao(contexto, -23.60, -46.70);

		ColetarEntrega tela = abrirComPagina();
		tela.chegouEndereco("100_1");

		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ops", shadowOf(dialogo).getTitle().toString());
		assertEquals("Fora do raio de chegada", shadowOf(dialogo).getMessage().toString());
		assertNull(campo(contexto, "horaChegou", "100", "1"));
	}

	@Test
	public void assinaturaSalvaColeta() throws Exception {
		salvarServico(contexto, xmlServico("100", "fechado", "N"));
		posicao(contexto, -23.55, -46.63);

		ColetarEntrega tela = abrirComPagina();
		// The signature page is loaded with the service and address ids in its query string.
		tela.assinatura("100_1");
		assertTrue(ultimaUrl(tela), ultimaUrl(tela).endsWith("?idServico=100&idEndereco=1"));

		// a página de assinatura do servidor chama de volta ao salvar
		tela.recebeOkAssinaturaSalva("ass100.jpg", " 100 ", "1");
		// The service id arrives padded with spaces and still finds address 1 of service 100.
		// After that, coletadoCom holds Assinado+tela and the list opens.
		assertEquals("Assinado+tela", campo(contexto, "coletadoCom", "100", "1"));
		assertEquals(ListarEntregas.class.getName(), proximaTela(tela));
	}

	@Test
	public void notificacaoUrgenteAbreComAviso() throws Exception {
		// Posts notification 1 for service 100. Opening the screen from its intent must cancel the
		// notification and show the urgent notice.
		NotificacaoEntrega.notEntrega("Serviço para você", "Temos entrega", "100", "S", 1, "S", contexto);
		Robolectric.buildActivity(ColetarEntrega.class, intentDaNotificacao(contexto, 1)).setup();

		assertNull(notificacao(contexto, 1));
		// The two leading line breaks are part of the expected message.
		assertEquals("\n\nEntrega urgente", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
