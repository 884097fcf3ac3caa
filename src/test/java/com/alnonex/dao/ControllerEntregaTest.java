/*
 * Tests the time stamps ControllerEntrega writes on the endereco rows of service 100 for pickup,
 * arrival and delivery. It also checks that a failing call changes nothing and how the reminder
 * query chooses a service. Each test starts with the service stored and hora taken before any
 * call, so assertHora can accept a minute that turns during the test. The last test also runs
 * ControleNotificarAntesColeta to see which tempoNotificar it clears.
 */
package com.alnonex.dao;

import static com.alnonex.dao.ServicoTeste.campo;
import static com.alnonex.dao.ServicoTeste.contexto;
import static com.alnonex.dao.ServicoTeste.guardar;
import static com.alnonex.dao.ServicoTeste.servico100;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnonex.buscarEntrega.ServicoXml;
import com.alnonex.controller.ControleNotificarAntesColeta;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControllerEntregaTest {

	ControllerEntrega ce;
	/**
	 * The current time in the format DataHora gives, read in guardarServico before the call under
	 * test.
	 */
	String hora;

	/** The stamp is the time read before the call, or the next minute if it turned meanwhile. */
	void assertHora(String valor) {
		// Accepts either hora or a fresh reading, because the call may land in the next minute.
		assertTrue(valor, hora.equals(valor) || new DataHora(contexto()).retornaHoraAtual().equals(valor));
	}

	@Before
	public void guardarServico() throws Exception {
		assertTrue(guardar(servico100("fechado")));
		ce = new ControllerEntrega(contexto());
		hora = new DataHora(contexto()).retornaHoraAtual();
	}

	@Test
	public void coletarSemBotaoChegueiCarimbaChegadaColetaEFimDaColetaComONome() {
		assertTrue(ce.coletarEntrega("100", "1", "Joao", "-1.5", "-2.5"));
		// The seven columns are copied in order into a seven-slot array, and any slot the row
		// leaves unset stays null.
		String[] coleta = new SelectGenericoArray(contexto()).selectRetornaArray(
				"horaChegou,horaColetado,coletadoCom,horaEntregue,entreguePara,la,lo", "endereco", "idEndereco = '1'", new String[7]);
		assertHora(coleta[0]);
		String c = coleta[0];
		// Without the cheguei button, one time goes into horaChegou, horaColetado and
		// horaEntregue. The name fills both coletadoCom and entreguePara, and la and lo take the
		// given coordinates.
		assertEquals(c + "," + c + ",Joao," + c + ",Joao,-1.5,-2.5", String.join(",", coleta));
		// The pickup moves the service to statusApp E, which the query in the next line finds.
		assertEquals("E", campo("statusApp", "entrega", "idServico = '100'"));
		assertEquals("100", ce.buscarDadosEntrega("statusApp ='E' ").get(0).getId());
	}

	@Test
	public void coletarComBotaoChegueiNaoCarimbaChegada() {
		assertTrue(ce.coletarEntregaExibirBotaoCheguei("100", "1", "Joao", "-1.5", "-2.5"));
		// With the cheguei button shown, the pickup leaves horaChegou null and stamps only
		// horaEntregue and horaColetado.
		assertNull(campo("horaChegou", "endereco", "idEndereco = '1'"));
		assertHora(campo("horaEntregue", "endereco", "idEndereco = '1'"));
		assertHora(campo("horaColetado", "endereco", "idEndereco = '1'"));
		assertEquals("E", campo("statusApp", "entrega", "idServico = '100'"));
	}

	@Test
	public void chegouEEntregarCarimbamOEnderecoEFalhamSemEle() {
		assertTrue(ce.chegouEndereco("100", "2", "-1.5", "-2.5"));
		assertHora(campo("horaChegou", "endereco", "idEndereco = '2'"));
		assertTrue(ce.entregarEntregaEndereco("100", "2", "Maria", "-3.5", "-4.5"));
		assertHora(campo("horaEntregue", "endereco", "idEndereco = '2'"));
		assertEquals("Maria -3.5 -4.5", campo("entreguePara || ' ' || la || ' ' || lo", "endereco", "idEndereco = '2'"));
		// Only the address that was passed is stamped; address 3 stays untouched.
		assertNull(campo("horaEntregue", "endereco", "idEndereco = '3'"));
		// An unknown address returns false, and an unknown service does too.
		assertFalse(ce.chegouEndereco("100", "9", "0", "0"));
		assertFalse(ce.coletarEntrega("999", "1", "x", "0", "0"));
		// Arrival and delivery do not touch statusApp, and the failed calls set nothing.
		assertNull(campo("statusApp", "entrega", "idServico = '100'"));
	}

	/** The reminder condition names tempoNotificar (entrega) and horaColetado (the pickup). */
	@Test
	public void lembreteSoParaServicoNaoColetado() throws Exception {
		// hora must look like HH:mm, so the text "00" compares below it.
		assertTrue(hora.matches("\\d\\d:\\d\\d"));
		assertTrue(guardar(ServicoTeste.servico("101", "fechado",
				ServicoTeste.endereco("coleta", "5", "Rua E", "0") + ServicoTeste.endereco("entrega", "6", "Rua F", "S"))));
		// Picking up service 101 sets its horaColetado, so only service 100 still meets the
		// reminder condition.
		ce.coletarEntrega("101", "5", "Joao", "0", "0");
		ServicoXml sx = ce.buscarEntregaParaAlertar("tempoNotificar > '0' and horaColetado is null ");
		assertEquals("100", sx.getId());
		assertEquals("M", sx.getTipoVeiculo());

		new ControleNotificarAntesColeta(contexto()).verificarSeTemNotificarAntesColeta();
		// The reminder run clears tempoNotificar for service 100 to "" and leaves "00" on service
		// 101, which was already picked up.
		assertEquals("", campo("tempoNotificar", "entrega", "idServico = '100'"));
		assertEquals("00", campo("tempoNotificar", "entrega", "idServico = '101'"));
		// When no service matches, the query returns a ServicoXml whose id is "0" instead of null.
		assertEquals("0", ce.buscarEntregaParaAlertar("tempoNotificar > '0' and horaColetado is null ").getId());
	}
}
