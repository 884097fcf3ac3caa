/*
 * Checks that cancelling a service marks it C with the reason and takes it off the cancellable
 * list.
 */
package com.alnonex.controller;

import static com.alnonex.dao.ServicoTeste.campo;
import static com.alnonex.dao.ServicoTeste.contexto;
import static com.alnonex.dao.ServicoTeste.guardar;
import static com.alnonex.dao.ServicoTeste.servico100;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnonex.dao.ControllerEntrega;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CancelarEntregaControleTest {

	/** A service on the Coletar screen is cancelled with its reason and leaves the screens. */
	@Test
	public void cancelarEntrega() throws Exception {
		CancelarEntregaControle cec = new CancelarEntregaControle(contexto());
		// False while no services are stored yet.
		assertFalse(cec.buscaEntregasQuePodemSerCanceladas());
		assertTrue(guardar(servico100("fechado")));
		assertTrue(cec.buscaEntregasQuePodemSerCanceladas());

		// The apostrophe in the reason must reach the row intact.
		assertTrue(cec.cancelarEntrega("100", "cliente d'Avila desistiu"));
		// statusApp and status both become C, and the reason is stored in motivo.
		assertEquals("C C cliente d'Avila desistiu",
				campo("statusApp || ' ' || status || ' ' || motivo", "entrega", "idServico = '100'"));
		assertFalse(cec.buscaEntregasQuePodemSerCanceladas());
		// No row is left with a null statusApp after the cancel.
		assertEquals(0, new ControllerEntrega(contexto()).buscarDadosEntrega("statusApp is null").size());
	}
}
