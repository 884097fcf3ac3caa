/*
 * Drives whole polls of BuscarEntrega against a local ServidorDespacho, which answers from a
 * per-rider queue one item per poll and records each request as a text event. Each test queues
 * services or messages for rider 7 and polls. It then checks the SQLite tables, the preferences,
 * the posted notifications and the exact events the app sent. Setup must run in order: the server
 * starts and its base goes into motoboy.servidor before any poll builds an Url. The rider id, the
 * rider status and the local tables must also exist before the first poll reads them.
 */
package com.alnonex.buscarEntrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.alnonex.dao.BancoEndereco;
import com.alnonex.dao.BancoLigacoes;
import com.alnonex.dao.BancoMensagem;
import com.alnonex.dao.ServicoTeste;
import com.alnonex.stubs.ServidorDespacho;
import com.alnonex.util.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The poll (BuscarEntrega.buscaEntrega) against the stand-in dispatch server. */
@RunWith(RobolectricTestRunner.class)
public class BuscarEntregaTest {

	ServidorDespacho servidor;
	Application app;
	NotificationManager nm;
	SharedPreferences sp;

	@Before
	public void iniciar() {
		servidor = new ServidorDespacho(new File("stubs/dados"));
		servidor.iniciar(0);
		// Set before any poll, since Url reads the property when it is created.
		System.setProperty("motoboy.servidor", servidor.base());
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		sp = new SharedPreferences(app);
		// o motoboy 7 logado, como MainActivity deixa
		sp.GravaPreferenciasImeiCelular("id", "7");
		// Status ON here is what the poll reports as statusNovo=ON.
		SQLiteDatabase db = app.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE motoboy (id varchar(20), status varchar(5))");
		db.execSQL("INSERT INTO motoboy (id, status) VALUES (?, ?)", new Object[] { "7", "ON" });
		db.close();
		new BancoEndereco(app).criarBancoEndereco();
		new BancoMensagem(app).criarBancoMensagem();
		new BancoLigacoes(app).criarBancoLigacoes();
	}

	@After
	public void parar() {
		servidor.parar();
		// Cleared so a later test never reaches this test's stopped server.
		System.clearProperty("motoboy.servidor");
	}

	boolean buscar() {
		// These coordinates and the network type come back verbatim in the poll event, as
		// la=-23.55 lo=-46.63 statusInternet=wifi.
		return new BuscarEntrega(app).buscaEntrega(-23.55, -46.63, "wifi");
	}

	String enderecos(String idServico) {
		StringBuilder ids = new StringBuilder();
		SQLiteDatabase db = app.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
		// One token per address, the id followed by the type, in idEndereco order: a pickup 1 and
		// drop-offs 2 and 3 give "1C 2E 3E".
		android.database.Cursor c = db.rawQuery("SELECT idEndereco, tipo FROM endereco WHERE idServico = ? ORDER BY idEndereco", new String[] {idServico});
		while (c.moveToNext()) {
			ids.append(c.getString(0)).append(c.getString(1)).append(' ');
		}
		c.close();
		db.close();
		return ids.toString().trim();
	}

	List<String> eventos(String nome) {
		List<String> lista = new ArrayList<>();
		for (String e : servidor.eventos()) {
			// The trailing space keeps a name from matching a longer event name that starts with
			// it.
			if (e.startsWith(nome + " ")) {
				lista.add(e);
			}
		}
		return lista;
	}

	Intent aberta(Notification n) {
		// The notification's pending intent may hold a stack of intents; the last one is the
		// screen that opens.
		Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
		return intents[intents.length - 1];
	}

	/**
	 * The reply the server queues for one message, in the element layout that LerXmlMensagem
	 * reads.
	 */
	static String mensagem(String id, String identificacao, String texto, String alerta) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><retorno><mensagem><id>" + id + "</id><identificacao>" + identificacao
				+ "</identificacao><texto>" + texto + "</texto><alerta>" + alerta + "</alerta></mensagem></retorno>";
	}

	@Test
	public void servicoFechadoGuardadoENotificadoReenviadoAtualizaEnderecosSemNovoAlerta() {
		servidor.enfileirar("7", ServicoTeste.servico100("fechado"));

		assertTrue(buscar());

		assertEquals("1C 2E 3E", enderecos("100"));
		Notification n = shadowOf(nm).getNotification(1);
		assertNotNull(n);
		assertEquals("100", aberta(n).getStringExtra("mensagem_servico"));
		assertEquals("poll id=7 la=-23.55 lo=-46.63 statusNovo=ON statusInternet=wifi versao=5.5 ativo= enviou=servico:100",
				servidor.eventos().get(0));

		nm.cancelAll();
		// The same service id is sent again, with drop-off 2 renamed and drop-off 3 replaced by 4.
		servidor.enfileirar("7", ServicoTeste.servico("100", "fechado", ServicoTeste.endereco("coleta", "1", "Rua A", "0")
				+ ServicoTeste.endereco("entrega", "2", "Rua B2", "S") + ServicoTeste.endereco("entrega", "4", "Rua D", "S")));

		assertTrue(buscar());

		// The stored addresses are replaced by the new set, not merged: 3 is gone and 4 is new.
		assertEquals("1C 2E 4E", enderecos("100"));
		assertEquals("Rua B2", ServicoTeste.campo("rua", "endereco", "idServico = '100' and idEndereco = '2'"));
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void solicitacaoGuardadaComoNNotificadaEConfirmadaComoLida() {
		servidor.enfileirar("7", ServicoTeste.servico100("solicitacao"));

		assertTrue(buscar());

		// A request is stored with statusApp N and is already marked as confirmed to the server.
		assertEquals("N", ServicoTeste.campo("statusApp", "entrega", "idServico = '100'"));
		assertEquals("S", ServicoTeste.campo("confirmadoServidorChegou", "entrega", "idServico = '100'"));
		assertEquals("1C 2E 3E", enderecos("100"));
		Intent solicitacao = aberta(shadowOf(nm).getNotification(1));
		assertEquals("100", solicitacao.getStringExtra("mensagem_idServico"));
		String texto = solicitacao.getStringExtra("mensagem_servico");
		assertTrue(texto, texto.contains("Rua A") && texto.contains("Rua C") && texto.contains("15,00"));
		// Exactly one confirmation is sent, with status L.
		assertEquals(Arrays.asList("confirmouServico id=7 idServico=100 status=L"), eventos("confirmouServico"));
	}

	// cada tipo de mensagem aplicado e confirmado; "0" não faz nada
	@Test
	public void cadaMensagemAplicadaEConfirmada() {
		// The queue yields one item per poll, so the first poll takes the service and each later
		// poll takes one message, in order.
		servidor.enfileirar("7", ServicoTeste.servico100("fechado"));
		servidor.enfileirar("7", mensagem("51", "msgInfo", "Passe na base", "1"));
		servidor.enfileirar("7", mensagem("52", "msgInfo", "Chuva forte", "0"));
		servidor.enfileirar("7", mensagem("53", "deletarEntrega", "100", ""));
		servidor.enfileirar("7", mensagem("54", "msgConfigApp", "{\"ativado\":\"S\",\"raio\":\"300\"}", ""));
		servidor.enfileirar("7", mensagem("55", "txtAppProf", "{\"usarConfig\":\"S\",\"titulonotif\":\"Chamado\"}", ""));
		servidor.enfileirar("7", mensagem("56", "CP", " PRO-1 ", ""));
		servidor.enfileirar("7", mensagem("57", "ativarProf", "N", ""));
		servidor.enfileirar("7", mensagem("58", "liberarServicoApp", "{\"idServico\":\"100\",\"enderecos\":[\"2\"]}", ""));
		servidor.enfileirar("7", mensagem("59", "avisoNovo", "x", ""));

		assertTrue(buscar());
		assertEquals("1C 2E 3E", enderecos("100"));
		// Cleared so that notification 2 below can only come from the messages.
		nm.cancelAll();

		assertTrue(buscar()); // msgInfo insistente
		assertEquals("Passe na base", ServicoTeste.campo("texto", "mensagem", "idMensagem = '51'"));
		Notification insistente = shadowOf(nm).getNotification(2);
		// Alert "1" posts an insistent notification and alert "0" a plain one, both under id 2.
		assertEquals(Notification.FLAG_INSISTENT, insistente.flags & Notification.FLAG_INSISTENT);
		assertTrue(buscar()); // msgInfo de toque único
		assertEquals(0, shadowOf(nm).getNotification(2).flags & Notification.FLAG_INSISTENT);
		assertEquals("Chuva forte", aberta(shadowOf(nm).getNotification(2)).getStringExtra("mensagem_recebida"));
		for (int i = 53; i <= 59; i++) {
			assertTrue(buscar());
		}
		// One more poll on the now empty queue must still succeed.
		assertTrue(buscar()); // fila vazia: identificacao 0

		// By now deletarEntrega 53 has removed service 100 and its addresses.
		assertEquals("", enderecos("100"));
		assertEquals("", ServicoTeste.campo("idServico", "entrega", "idServico = '100'"));
		assertEquals("300", sp.RecuperaPreferencias("configRaio"));
		assertEquals("Chamado", sp.RecuperaPreferencias("titulonotif"));
		assertEquals("PRO-1", sp.RecuperaPreferencias("codigoProfissional"));
		assertEquals("N", sp.RecuperaPreferencias("ativo"));
		// liberarServicoApp stores the listed address id "2" as a preference key holding service
		// id 100.
		assertEquals("100", sp.RecuperaPreferencias("2"));
		// Confirmation codes: C for each applied message, O for liberarServicoApp and R for the
		// unknown avisoNovo.
		assertEquals(Arrays.asList("51 status=C", "52 status=C", "53 status=C", "54 status=C", "55 status=C", "56 status=C",
				"57 status=C", "58 status=O", "59 status=R"),
				eventos("confirmouMensagem").stream().map(e -> e.replace("confirmouMensagem id=7 idMensagem=", "")).toList());
		List<String> polls = eventos("poll");
		// The last poll sends the ativo value stored by ativarProf 57.
		assertTrue(polls.get(polls.size() - 1), polls.get(polls.size() - 1).endsWith("ativo=N enviou=nada"));
	}

	// mensagem que o app não aplicou volta até ser confirmada; a ligação vai na busca e é apagada
	@Test
	public void mensagemNaoConfirmadaVoltaELigacaoPendenteVaiNaBuscaEApagada() {
		// The unconfirmed message stays at the head of the queue, so both polls below receive it.
		servidor.enfileirar("7", mensagem("60", "txtAppProf", "sem json", ""));
		SQLiteDatabase db = app.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
		// A pending call record, which the next poll appends to its query and then deletes.
		db.execSQL("INSERT INTO ligacao (texto) VALUES (?)", new Object[] {" ligou 11 99999-0000"});
		db.close();

		buscar(); // txtAppProf sem JSON não é salvo nem confirmado
		buscar();

		List<String> polls = eventos("poll");
		assertTrue(polls.get(0), polls.get(0).contains("statusInternet=wifi ligou 11 99999-0000 "));
		assertTrue(polls.get(1), polls.get(1).contains("statusInternet=wifi "));
		assertTrue(polls.get(1), polls.get(1).endsWith("enviou=mensagem:txtAppProf:60"));
		assertTrue(polls.get(0), polls.get(0).endsWith("enviou=mensagem:txtAppProf:60"));
		// buscaLigacaoBanco gives "" in its first slot once no call is left.
		assertEquals("", new BancoLigacoes(app).buscaLigacaoBanco()[0]);
		assertEquals(new ArrayList<String>(), eventos("confirmouMensagem"));
		assertNotEquals("S", sp.RecuperaPreferencias("usarConfig"));
	}
}
