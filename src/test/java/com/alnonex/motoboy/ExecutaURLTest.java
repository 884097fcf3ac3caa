/*
 * Runs ExecutaURL's HTTP calls and ControleAcertarEntrega's settled-service send against a
 * ServidorDespacho that is started fresh for each test. It then checks both the replies the app
 * receives and the ordered event log the server keeps. Before each test the server is started, the
 * motoboy.servidor property is pointed at it and motoboy id 7 is stored in preferences. After each
 * test the server is stopped and the property cleared, so no test sees another test's queue or
 * events.
 */
package com.alnonex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alnonex.controller.ControleAcertarEntrega;
import com.alnonex.dao.ServicoTeste;
import com.alnonex.stubs.ServidorDespacho;
import com.alnonex.util.SharedPreferences;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ExecutaURL's posts and the settled-service send, reaching the stand-in dispatch server. */
@RunWith(RobolectricTestRunner.class)
public class ExecutaURLTest {

	ServidorDespacho servidor;
	Application app;

	@Before
	public void iniciar() {
		servidor = new ServidorDespacho(new File("stubs/dados"));
		// base() is read only after iniciar. The property must be set before any ExecutaURL call,
		// because every request in these tests is expected to show up in this server's events.
		servidor.iniciar(0);
		System.setProperty("motoboy.servidor", servidor.base());
		app = RuntimeEnvironment.getApplication();
		// Id 7 is the motoboy that the replies below are queued under with enfileirar.
		new SharedPreferences(app).GravaPreferenciasImeiCelular("id", "7");
	}

	@After
	public void parar() {
		servidor.parar();
		System.clearProperty("motoboy.servidor");
	}

	@Test
	public void postsDoExecutaURLChegamAoServidor() {
		// Three replies are queued for motoboy 7. Each EntregasAbertas poll below consumes one of
		// them in order, which is why three identical calls return service 100, then service 101,
		// then message 55, as the enviou= parts of the events show.
		servidor.enfileirar("7", ServicoTeste.servico100("solicitacao"));
		servidor.enfileirar("7", ServicoTeste.servico("101", "solicitacao", ServicoTeste.endereco("coleta", "1", "Rua A", "0")));
		servidor.enfileirar("7", "<retorno><mensagem><id>55</id><identificacao>msgInfo</identificacao><texto>Oi</texto></mensagem></retorno>");
		ExecutaURL ex = new ExecutaURL();

		assertTrue(ex.EntregasAbertas("7", "-23.55", "-46.63", "imei1").contains("<id>100</id>"));
		assertTrue(ex.EntregasAbertas("7", "-23.55", "-46.63", "imei1").contains("<id>101</id>"));
		assertTrue(ex.EntregasAbertas("7", "-23.55", "-46.63", "imei1").contains("<id>55</id>"));
		// statusMotoboyAlterar reports success as a boolean, while the other calls return the
		// server's text reply with its trailing newline.
		assertTrue(ex.statusMotoboyAlterar("OF", "7", "imei1"));
		assertEquals("OF\n", ex.StatusMotoboy("7", "imei1"));
		// The text holds &, % and +. The event shows it unchanged, which proves that these
		// characters survive the trip to the server.
		assertEquals("1\n", ex.enviarSMS("7", "Pneu furou & 50% + taxa", "imei1"));
		assertEquals("1\n", ex.responderSMS("7", "ok", "55", "imei1"));
		assertEquals("1\n", ex.responderSimServicoHttpCliente("7", "100", "imei1"));
		assertEquals("1\n", ex.responderNaoServicoHttpCliente("7", "101", "imei1"));
		assertEquals("1\n", ex.responderJaFezHttpCliente("7", "100", "imei1"));
		assertEquals("1\n", ex.responderTransferirServicoHttpCliente("7", "100", 3, "imei1"));
		// transferido, o serviço 100 já não é deste motoboy
		assertEquals("0\n", ex.responderJaFezHttpCliente("7", "100", "imei1"));
		// Logar answers with the id 8 for a different user. The empty imei and telefone arguments
		// appear as empty fields in the login event.
		assertEquals("8\n", ex.Logar("motoboy2", "senha&2+", "1.2", "", "", "S"));

		// eventos() lists requests in arrival order. The whole list is compared, so an extra,
		// absent or reordered request fails the test, and the refused second jaFez must appear as
		// a recusado event.
		List<String> eventos = servidor.eventos();
		assertEquals(Arrays.asList(
				"poll id=7 la=-23.55 lo=-46.63 imei=imei1 versao=1.2 enviou=servico:100",
				"poll id=7 la=-23.55 lo=-46.63 imei=imei1 versao=1.2 enviou=servico:101",
				"poll id=7 la=-23.55 lo=-46.63 imei=imei1 versao=1.2 enviou=mensagem:msgInfo:55",
				"statusAlterar status=OF id=7 imei=imei1 off=off",
				"status id=7 imei=imei1",
				"sms idMotoboy=7 mensagemNova=Pneu furou & 50% + taxa imei=imei1",
				"sms idMotoboy=7 resposta=ok idMensagem=55 imei=imei1",
				"aceitou idMotoboy=7 idServico=100 imei=imei1",
				"recusou idMotoboy=7 idServico=101 imei=imei1",
				"jaFez idMotoboy=7 idServico=100 imei=imei1",
				"transferiu idMotoboy=7 idServico=100 idMotivo=3 imei=imei1",
				"recusado jaFez idMotoboy=7 idServico=100 imei=imei1",
				"login usuario=motoboy2 versao=1.2 imei= telefone= confirma=S id=8"), eventos);
	}

	// the settled service (nota 'A') is sent and becomes 'E'
	@Test
	public void servicoAcertadoEnviadoMudaNotaParaE() throws Exception {
		// Service 100 is written locally and also queued, so the EntregasAbertas poll below
		// consumes it. That poll is event 0, which is why the settle event is read at index 1.
		ServicoTeste.guardar(ServicoTeste.servico100("fechado"));
		servidor.enfileirar("7", ServicoTeste.servico100("fechado"));
		new ExecutaURL().EntregasAbertas("7", "0", "0", "imei1");
		ControleAcertarEntrega cae = new ControleAcertarEntrega(app);
		// Marking nota A is what makes buscarEntregaParaAcertarServidor pick the service up and
		// send it.
		cae.acertarEntrega("100", "A");

		assertTrue(cae.buscarEntregaParaAcertarServidor());

		assertEquals("E", ServicoTeste.campo("nota", "entrega", "idServico = '100'"));
		// nVezesTentouAcertar=1 shows the service was accepted on the first send attempt.
		assertEquals("acertou id=7 idServico=100 nVezesTentouAcertar=1 horaAcertado=hora acertado", servidor.eventos().get(1));
	}
}
