/*
 * Takes service 100 from the dispatch server's queue to finished. A real poll stores the service
 * and the collect is recorded locally. EntregarEntrega then handles arrival and delivery at
 * address 2 through its page callbacks, and three rounds of the collect and deliver senders push
 * everything to the server. The test checks the server events and that the service and its
 * addresses were removed from the local database.
 */
package com.alnonex.motoboy.exibirEntregaTela;

import static com.alnonex.motoboy.exibirEntregaTela.ColetarEntregaTest.campo;
import static com.alnonex.motoboy.exibirEntregaTela.ColetarEntregaTest.proximaTela;
import static com.alnonex.motoboy.exibirEntregaTela.ColetarEntregaTest.responderSim;
import static com.alnonex.motoboy.exibirEntregaTela.ColetarEntregaTest.ultimaUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnonex.buscarEntrega.BuscarEntrega;
import com.alnonex.controller.ControleColetarEntrega;
import com.alnonex.controller.ControleEntregarEntrega;
import com.alnonex.dao.BancoEndereco;
import com.alnonex.dao.ControllerEntrega;
import com.alnonex.dao.SelectGenerico;
import com.alnonex.motoboy.ListarEntregas;
import com.alnonex.stubs.ServidorDespacho;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntregarEntregaTest {

	Context contexto = RuntimeEnvironment.getApplication();
	ServidorDespacho servidor;

	@Before
	public void iniciarServidor() {
		// The helper also sets motoboy.servidor, so every request in the test reaches this server.
		servidor = ColetarEntregaTest.iniciarServidor();
	}

	@After
	public void pararServidor() {
		servidor.parar();
	}

	private EntregarEntrega abrirComPagina() {
		EntregarEntrega tela = Robolectric.buildActivity(EntregarEntrega.class).setup().get();
		tela.metodoOuveSeCarregouPagina("S");
		return tela;
	}

	private boolean temEvento(String inicio, String... campos) {
		return ColetarEntregaTest.temEvento(servidor, inicio, campos);
	}

	@Test
	public void iniciarFinalizarESincronizarAteFinalizarNoServidor() throws Exception {
		// The login state makes the poll go out as motoboy 7, the id the reply is queued under.
		ColetarEntregaTest.logarMotoboy(contexto);
		new BancoEndereco(contexto).criarBancoEndereco();
		servidor.enfileirar("7", ColetarEntregaTest.xmlServico("100", "fechado", "N"));
		// The poll must return true, having consumed the queued reply and stored service 100 with
		// both addresses.
		assertTrue(new BuscarEntrega(contexto).buscaEntrega(0.0, 0.0, "wifi"));
		// The GPS is set on the delivery address at -23.56,-46.64.
		ColetarEntregaTest.posicao(contexto, -23.56, -46.64);
		// coletado na tela de coleta
		assertTrue(new ControllerEntrega(contexto).coletarEntrega("100", "1", "Jose", "-23.55", "-46.63"));

		EntregarEntrega tela = abrirComPagina();
		String html = ultimaUrl(tela);
		// With the collect done, only delivery address 2 is listed and Rua A no longer appears.
		assertTrue(html, html.contains("Rua B 20") && html.contains("chegouEndereco(this.id)") && !html.contains("Rua A"));
		tela.chegouEndereco("100_2");
		responderSim(null);
		assertNotNull(campo(contexto, "horaChegou", "100", "2"));
		// After the arrival is confirmed, the screen restarts itself so its button becomes
		// entregarEndereco.
		assertEquals(EntregarEntrega.class.getName(), proximaTela(tela));

		tela = abrirComPagina();
		assertTrue(ultimaUrl(tela).contains("entregarEndereco(this.id)"));
		tela.entregarEndereco("100_2");
		responderSim("Maria");
		assertEquals("Maria", campo(contexto, "entreguePara", "100", "2"));
		// The delivery stores the receiver's name and returns to the list.
		assertEquals(ListarEntregas.class.getName(), proximaTela(tela));

		// a sincronização, como o ciclo do serviço
		for (int i = 0; i < 3; i++) {
			// The collect sender and the deliver sender run three times, alternating. By the end,
			// the collect, the arrival, the delivery and the finish must all have reached the
			// server.
			new ControleColetarEntrega(contexto).coletarEntregaServidor();
			new ControleEntregarEntrega(contexto).entregarEndereco();
		}

		assertTrue(servidor.eventos().toString(), temEvento("coletou", "idServico=100", "idEndereco=1", "coletadoCom=Jose"));
		assertTrue(temEvento("chegou", "idServico=100", "idEndereco=2"));
		assertTrue(temEvento("entregou", "idServico=100", "idEndereco=2", "entreguePara=Maria"));
		assertTrue(servidor.eventos().toString(), temEvento("finalizou", "idServico=100"));
		// selectCampoTabela gives an empty string when no row matches. These two checks therefore
		// prove that the finished service and its addresses were deleted locally.
		assertEquals("", new SelectGenerico(contexto).selectCampoTabela("idServico", "entrega", "idServico = '100'"));
		assertEquals("", new SelectGenerico(contexto).selectCampoTabela("idEndereco", "endereco", "idServico = '100'"));
		// No request in the whole flow was refused by the server.
		assertFalse(temEvento("recusado"));
	}
}
