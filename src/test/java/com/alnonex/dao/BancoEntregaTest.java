/*
 * Checks how storing service 100 again through guardar treats the statusApp column of its existing
 * entrega row. A repeated solicitacao keeps the rider's mark. A fechado clears an N to null, so
 * the service shows where statusApp is null, but it keeps an E.
 */
package com.alnonex.dao;

import static com.alnonex.dao.ServicoTeste.campo;
import static com.alnonex.dao.ServicoTeste.contexto;
import static com.alnonex.dao.ServicoTeste.guardar;
import static com.alnonex.dao.ServicoTeste.servico100;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BancoEntregaTest {

	/** A request the rider accepted comes back as fechado and must show on the Coletar screen. */
	@Test
	public void solicitacaoReenviadaComoFechadoPerdeON() throws Exception {
		UpdateGenerico ug = new UpdateGenerico(contexto());
		assertTrue(guardar(servico100("solicitacao")));
		// N stands for a request the rider has already answered.
		ug.update("statusApp = 'N'", "entrega", "idServico = '100'");
		assertTrue(guardar(servico100("solicitacao")));
		// Sending the same solicitacao again keeps the N.
		assertEquals("N", campo("statusApp", "entrega", "idServico = '100'"));

		assertTrue(guardar(servico100("fechado")));
		// A fechado clears statusApp to null, and that null is what the Coletar query selects in
		// the next line.
		assertNull(campo("statusApp", "entrega", "idServico = '100'"));
		assertEquals("100", new ControllerEntrega(contexto()).buscarDadosEntrega("statusApp is null").get(0).getId());
		// Storing again updates in place: still one entrega row and three address rows.
		assertEquals("1", campo("count(*)", "entrega", "1 = 1"));
		assertEquals("3", campo("count(*)", "endereco", "1 = 1"));

		ug.update("statusApp = 'E'", "entrega", "idServico = '100'");
		assertTrue(guardar(servico100("fechado")));
		// A service already marked E keeps that mark when a fechado arrives again.
		assertEquals("E", campo("statusApp", "entrega", "idServico = '100'"));
	}
}
