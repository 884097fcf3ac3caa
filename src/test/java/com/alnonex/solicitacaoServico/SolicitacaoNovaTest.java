package com.alnonex.solicitacaoServico;

import static com.alnonex.motoboy.exibirEntregaTela.ColetarEntregaTest.intentDaNotificacao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alnonex.buscarEntrega.BuscarEntrega;
import com.alnonex.dao.BancoEndereco;
import com.alnonex.dao.SelectGenerico;
import com.alnonex.motoboy.ListarEntregas;
import com.alnonex.motoboy.ListarEntregasTest;
import com.alnonex.motoboy.exibirEntregaTela.ColetarEntregaTest;
import com.alnonex.stubs.ServidorDespacho;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SolicitacaoNovaTest {

	Context contexto = RuntimeEnvironment.getApplication();
	ServidorDespacho servidor;

	@Before
	public void iniciar() {
		servidor = ColetarEntregaTest.iniciarServidor();
		ColetarEntregaTest.logarMotoboy(contexto);
		new BancoEndereco(contexto).criarBancoEndereco();
	}

	@After
	public void parar() {
		servidor.parar();
	}

	/** A solicitação chega pela busca; a tela é aberta pela notificação e responde com o botão. */
	private SolicitacaoNova responder(String idServico, String botao, boolean despachar) throws Exception {
		// With despachar false the caller has already polled the request in, so the queue and poll
		// are skipped here.
		if (despachar) {
			servidor.enfileirar("7", ColetarEntregaTest.xmlServico(idServico, "solicitacao", "N"));
			assertTrue(new BuscarEntrega(contexto).buscaEntrega(0.0, 0.0, "wifi"));
		}
		SolicitacaoNova tela = Robolectric.buildActivity(SolicitacaoNova.class, intentDaNotificacao(contexto, 1)).setup().get();
		// Opening the screen from the notification is expected to cancel it.
		assertNull(ColetarEntregaTest.notificacao(contexto, 1));
		assertTrue(ListarEntregasTest.textos(tela).toString(), ListarEntregasTest.textos(tela).get(1).contains("Rua A"));
		ListarEntregasTest.clicar(tela, botao);
		// The click's work runs on tarefa; wait for it, then idle the main looper so its results
		// reach the screen before the caller checks them.
		tela.tarefa.join();
		shadowOf(Looper.getMainLooper()).idle();
		return tela;
	}

	private String entrega(String idServico) {
		// An absent row reads back as an empty string, which is what the refusal checks compare
		// against.
		return new SelectGenerico(contexto).selectCampoTabela("idServico", "entrega", "idServico = '" + idServico + "'");
	}

	@Test
	public void aceitarERecusarChegamAoServidor() throws Exception {
		SolicitacaoNova tela = responder("200", "Aceitar", true);
		assertTrue(servidor.eventos().toString(), ColetarEntregaTest.temEvento(servidor, "aceitou", "idMotoboy=7", "idServico=200"));
		assertEquals("200", entrega("200"));
		assertEquals(ListarEntregas.class.getName(), ColetarEntregaTest.proximaTela(tela));

		tela = responder("201", "Recusar", true);
		assertTrue(ColetarEntregaTest.temEvento(servidor, "recusou", "idMotoboy=7", "idServico=201"));
		assertEquals("", entrega("201"));
		assertEquals(ListarEntregas.class.getName(), ColetarEntregaTest.proximaTela(tela));
	}

	@Test
	public void recusaSemServidorFicaNoCelular() throws Exception {
		servidor.enfileirar("7", ColetarEntregaTest.xmlServico("202", "solicitacao", "N"));
		assertTrue(new BuscarEntrega(contexto).buscaEntrega(0.0, 0.0, "wifi"));
		System.setProperty("motoboy.servidor", "http://127.0.0.1:1/"); // servidor fora do ar

		responder("202", "Recusar", false);

		assertEquals("202", entrega("202"));
		assertEquals("Erro", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
