/*
 * Runs the address queries of ControleEnderecoEntrega, the cursor handling of BancoEndereco and
 * ControleEntregarEntrega.saberSeEraSoEntregar against service 100, which is stored fresh before
 * each test. ControllerEntrega moves the service through pickup, arrival and delivery. Server-side
 * flags are set straight in the table with UpdateGenerico, so each assertion shows which stored
 * columns the controllers read.
 */
package com.alnonex.controller;

import static com.alnonex.dao.ServicoTeste.campo;
import static com.alnonex.dao.ServicoTeste.contexto;
import static com.alnonex.dao.ServicoTeste.guardar;
import static com.alnonex.dao.ServicoTeste.servico100;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.alnonex.dao.BancoEndereco;
import com.alnonex.dao.ControllerEntrega;
import com.alnonex.dao.UpdateGenerico;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControleEnderecoEntregaTest {

	/**
	 * Set in guardarServico before each test and used to move the stored service through its
	 * stages.
	 */
	ControllerEntrega ce;

	@Before
	public void guardarServico() throws Exception {
		assertTrue(guardar(servico100("fechado")));
		ce = new ControllerEntrega(contexto());
	}

	/** The queries, with the collected pickup counting as finished. */
	@Test
	public void consultasDoServico() {
		ControleEnderecoEntrega cee = new ControleEnderecoEntrega(contexto());
		// Counts all addresses of the service, pickup included, so service 100 gives 3 and an
		// unknown id gives 0.
		assertEquals(3, cee.buscarQuantidadeEnderecoParaEntregaServico("100"));
		assertEquals(0, cee.buscarQuantidadeEnderecoParaEntregaServico("999"));
		// Returns rua and numero joined by a space. numero is the id followed by "0", so address 2
		// gives "Rua B 20".
		assertEquals("Rua B 20", cee.buscarEnderecoPeloId("2", "100"));
		assertEquals("M", cee.buscarTipoVeiculoServico("100"));

		assertTrue(ce.coletarEntrega("100", "1", "Joao", "0", "0"));
		// The pickup stamps an arrival, but it counts as finished, so no open arrival is reported.
		assertEquals("", cee.verificarSeChegouAlgumEnderecoENaoFinalizou("100"));
		assertTrue(ce.chegouEndereco("100", "3", "0", "0"));
		// Address 3 has an arrival and no delivery, so its id is returned.
		assertEquals("3", cee.verificarSeChegouAlgumEnderecoENaoFinalizou("100"));
		assertTrue(ce.entregarEntregaEndereco("100", "3", "Maria", "0", "0"));
		// Once the delivery is stamped, no open arrival remains and the result is empty again.
		assertEquals("", cee.verificarSeChegouAlgumEnderecoENaoFinalizou("100"));
	}

	/** The endereco reads close each cursor they open, not only the database. */
	@Test
	public void leiturasDoEnderecoFechamOsCursores() {
		// The factory records every cursor the database opens, so the test can check afterwards
		// that each one was closed.
		final List<Cursor> cursores = new ArrayList<Cursor>();
		final SQLiteDatabase.CursorFactory fabrica = new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String tabela, SQLiteQuery query) {
				Cursor c = new SQLiteCursor(driver, tabela, query);
				cursores.add(c);
				return c;
			}
		};
		// The wrapper sends openOrCreateDatabase through the recording factory, whatever factory
		// BancoEndereco passes in.
		Context contexto = new ContextWrapper(contexto()) {
			@Override
			public SQLiteDatabase openOrCreateDatabase(String nome, int modo, SQLiteDatabase.CursorFactory f) {
				return super.openOrCreateDatabase(nome, modo, fabrica);
			}
		};
		BancoEndereco be = new BancoEndereco(contexto);
		assertEquals(3, be.buscaTodosDadosEndereco().size());
		assertEquals("Rua B", be.buscarEnderecoPeloId("2").getRua());
		assertEquals("", be.buscaServicosTodosEnderecosForamFinalizados());
		// Three reads must open exactly three cursors, one each, and all of them must be closed.
		assertEquals(3, cursores.size());
		for (Cursor c : cursores) {
			assertTrue(c.isClosed());
		}
	}

	/** A deliver-only address removes the service once nothing is left to send. */
	@Test
	public void saberSeEraSoEntregar() {
		ControleEntregarEntrega cee = new ControleEntregarEntrega(contexto());
		UpdateGenerico ug = new UpdateGenerico(contexto());
		// entregueServidor S marks address 2 as already delivered on the server side.
		ug.update("entregueServidor = 'S'", "endereco", "idEndereco = '2'");
		assertTrue(cee.saberSeEraSoEntregar("100", "2"));
		// The pickup and address 3 are still pending, so the service row stays.
		assertEquals("100", campo("idServico", "entrega", "1 = 1"));

		ug.update("entregueServidor = 'S'", "endereco", "idEndereco = '3'");
		assertTrue(cee.saberSeEraSoEntregar("100", "3"));
		assertEquals("100", campo("idServico", "entrega", "1 = 1"));
		// Calling again for address 2 still returns true and removes nothing.
		assertTrue(cee.saberSeEraSoEntregar("100", "2"));
		assertEquals("100", campo("idServico", "entrega", "1 = 1"));

		// Once the pickup is also marked coletadoServidor, nothing is left to send, so the next
		// call deletes the entrega row and all of its addresses.
		ug.update("coletadoServidor = 'S'", "endereco", "idEndereco = '1'");
		assertTrue(cee.saberSeEraSoEntregar("100", "2"));
		assertEquals("", campo("idServico", "entrega", "1 = 1"));
		assertEquals("0", campo("count(*)", "endereco", "1 = 1"));
	}
}
