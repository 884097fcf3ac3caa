/*
 * Checks ControleAcertarEntrega on the stored service 100: settling each drop-off, counting
 * attempts per address, and settling the service with nota A.
 */
package com.alnonex.controller;

import static com.alnonex.dao.ServicoTeste.campo;
import static com.alnonex.dao.ServicoTeste.contexto;
import static com.alnonex.dao.ServicoTeste.guardar;
import static com.alnonex.dao.ServicoTeste.servico100;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnonex.dao.DataHora;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControleAcertarEntregaTest {

	/** Settling both deliveries of a service and counting the attempts. */
	@Test
	public void acertarDoisEnderecos() throws Exception {
		assertTrue(guardar(servico100("fechado")));
		ControleAcertarEntrega cae = new ControleAcertarEntrega(contexto());
		// Taken before settling, so the stored time may match either this time or the one read
		// after, in case the clock rolls over in between.
		String antes = new DataHora(contexto()).retornaHoraAtual();

		assertEquals("C2", cae.buscaCodigoEndereco("2", "100"));
		assertEquals("S", cae.verificaSeEnderecoSoEntregar("2"));
		assertTrue(cae.acertarEndereco("100", "2"));
		assertTrue(cae.acertarEndereco("100", "3"));
		String hora = campo("horaAcertado", "endereco", "idEndereco = '3'");
		assertTrue(hora, antes.equals(hora) || new DataHora(contexto()).retornaHoraAtual().equals(hora));
		assertEquals("2", campo("count(*)", "endereco", "idServico = '100' and horaAcertado is not null"));
		// With both drop-offs settled, the service's statusApp becomes AC.
		assertEquals("AC", campo("statusApp", "entrega", "idServico = '100'"));

		// Each call adds one and returns the new count, which is also stored.
		assertEquals("1", cae.nTentativasSomarUma("100", "2"));
		assertEquals("2", cae.nTentativasSomarUma("100", "2"));
		assertEquals("2", campo("nTentativas", "endereco", "idEndereco = '2'"));
		// Counts are kept per address, so address 3 starts again at 1.
		assertEquals("1", cae.nTentativasSomarUma("100", "3"));

		assertTrue(cae.acertarEntrega("100", "A"));
		assertEquals("100", campo("idServico", "entrega", "nota = 'A'"));
	}
}
