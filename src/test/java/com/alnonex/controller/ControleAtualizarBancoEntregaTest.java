/*
 * Checks that ControleAtualizarBancoEntrega can drop and rebuild the delivery and address tables
 * without losing stored rows. Two services go in through ServicoTeste.guardar, and both rebuild
 * calls run one after the other. The rows are then read back three ways: through
 * ControllerEntrega, through raw column reads with campo, and through ControleAcertarEntrega.
 */
package com.alnonex.controller;

import static com.alnonex.dao.ServicoTeste.campo;
import static com.alnonex.dao.ServicoTeste.contexto;
import static com.alnonex.dao.ServicoTeste.endereco;
import static com.alnonex.dao.ServicoTeste.guardar;
import static com.alnonex.dao.ServicoTeste.servico;
import static com.alnonex.dao.ServicoTeste.servico100;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnonex.buscarEntrega.ServicoXml;
import com.alnonex.dao.ControllerEntrega;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControleAtualizarBancoEntregaTest {

	/** Both tables are dropped and made again ("bancoMotoboy" is bancoMotoboy.db), rows kept. */
	@Test
	public void reconstruirTabelasMantendoLinhas() throws Exception {
		assertTrue(guardar(servico100("fechado")));
		assertTrue(guardar(servico("101", "fechado", endereco("coleta", "7", "Rua G", "0"))));
		ControleAtualizarBancoEntrega cabe = new ControleAtualizarBancoEntrega(contexto());

		cabe.atualizarBancoEntrega();
		cabe.atualizarBancoEndereco();

		List<ServicoXml> servicos = new ControllerEntrega(contexto()).buscarDadosEntrega(" 1 = 1 ");
		assertEquals(2, servicos.size());
		ServicoXml sx = servicos.get(0);
		// Joining four getters with spaces checks id, valor, tempoNotificacaoAntesColeta and
		// tipoVeiculo in one assertion; every expected value comes from the fixed XML in
		// ServicoTeste.servico.
		assertEquals("100 15,00 00 M", sx.getId() + " " + sx.getValor() + " " + sx.getTempoNotificacaoAntesColeta() + " " + sx.getTipoVeiculo());
		assertEquals("101", servicos.get(1).getId());
		// Service 100 was sent with pickup 1 and deliveries 2 and 3, so the rebuilt endereco table
		// must still hold exactly three of its rows.
		assertEquals("3", campo("count(*)", "endereco", "idServico = '100'"));
		// An address sent under the coleta tag is expected to read back with tipo C, and its rua
		// and la columns must survive the rebuild unchanged.
		assertEquals("Rua G -23.55 C", campo("rua || ' ' || la || ' ' || tipo", "endereco", "idServico = '101'"));
		// The first call for address 7 of service 101 must give "1", which shows the kept row can
		// still be found and updated by its service and address ids.
		assertEquals("1", new ControleAcertarEntrega(contexto()).nTentativasSomarUma("101", "7"));
	}
}
