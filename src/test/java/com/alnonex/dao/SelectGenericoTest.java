/*
 * Pins down the behaviour of the generic helpers SelectGenerico, SelectGenericoArray,
 * UpdateGenerico, DeletarGenerico and DeletarEntregaBanco against service 100. It covers what they
 * return when no row matches, when a column is NULL and when the SQL is invalid.
 */
package com.alnonex.dao;

import static com.alnonex.dao.ServicoTeste.campo;
import static com.alnonex.dao.ServicoTeste.contexto;
import static com.alnonex.dao.ServicoTeste.guardar;
import static com.alnonex.dao.ServicoTeste.servico100;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectGenericoTest {

	@Before
	public void guardarServico() throws Exception {
		assertTrue(guardar(servico100("fechado")));
	}

	@Test
	public void selectCampoTabelaDaUltimaLinhaVazioSemLinhaENullParaNull() {
		// All three addresses match, and the value of the last row read is returned: 3.
		assertEquals("3", campo("idEndereco", "endereco", "idServico = '100'"));
		// No matching row gives "", but a NULL column gives null.
		assertEquals("", campo("idEndereco", "endereco", "idServico = '999'"));
		assertNull(campo("horaChegou", "endereco", "idEndereco = '2'"));
		// A missing table also gives "" instead of throwing.
		assertEquals("", campo("idServico", "naoExiste", "1 = 1"));
	}

	@Test
	public void selectRetornaArrayPreencheOuDevolveIntocado() {
		SelectGenericoArray sga = new SelectGenericoArray(contexto());
		// Columns fill the array by position. The fourth slot has no column and keeps its null.
		String[] dados = { "idServico", "idEndereco", "rua", null };
		assertArrayEquals(new String[] { "100", "2", "Rua B", null },
				sga.selectRetornaArray("idServico,idEndereco,rua", "endereco", "idEndereco = '2'", dados));
		String[] nenhum = { "idServico", "idEndereco" };
		// With no matching row, the array comes back with its original contents.
		assertArrayEquals(new String[] { "idServico", "idEndereco" },
				sga.selectRetornaArray("idServico,idEndereco", "endereco", "horaEntregue is not null", nenhum));
	}

	@Test
	public void updateEDeletarFalsosComErroSql() {
		// SQL that names an unknown column makes update and deletar return false.
		assertFalse(new UpdateGenerico(contexto()).update("naoExiste = 1", "endereco", "1 = 1"));
		assertFalse(new DeletarGenerico(contexto()).deletar("naoExiste = 1", "endereco"));
		// The first argument of deletar is the where clause; removing address 3 leaves two
		// addresses.
		assertTrue(new DeletarGenerico(contexto()).deletar("idEndereco = '3'", "endereco"));
		assertEquals("2", campo("count(*)", "endereco", "idServico = '100'"));
	}

	@Test
	public void deletarEntregaBancoRemoveServicoEEnderecos() throws Exception {
		assertTrue(guardar(ServicoTeste.servico("101", "fechado", ServicoTeste.endereco("coleta", "9", "Rua Z", "0"))));
		// Only service 100 and its addresses go; service 101 and its address 9 remain.
		assertTrue(new DeletarEntregaBanco(contexto()).deletarEntregaBanco("100"));
		assertEquals("0", campo("count(*)", "endereco", "idServico = '100'"));
		assertEquals("", campo("idServico", "entrega", "idServico = '100'"));
		assertEquals("101", campo("idServico", "entrega", "1 = 1"));
		assertEquals("9", campo("idEndereco", "endereco", "1 = 1"));
	}
}
