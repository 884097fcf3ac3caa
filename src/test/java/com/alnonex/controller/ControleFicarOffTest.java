/*
 * Creates motoboyM.db by hand with one rider row whose status is ON. It then checks that
 * ControleFicarOff writes OF for that rider and that ControleDadosMotoboy reads OF back.
 */
package com.alnonex.controller;

import static com.alnonex.dao.ServicoTeste.contexto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControleFicarOffTest {

	/** The rider goes off; the status the poll reports turns 'OF'. */
	@Test
	public void ficarOff() {
		// Only the id and status columns are created, since only these are read and written here.
		// The connection is closed before the controllers open their own.
		SQLiteDatabase db = contexto().openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS motoboy (id varchar(40), status varchar(3))");
		db.execSQL("INSERT INTO motoboy (id, status) VALUES (?, ?)", new Object[] { "7", "ON" });
		db.close();

		assertTrue(new ControleFicarOff(contexto()).alterarStatusMototoboy("7", "OF"));
		assertEquals("OF", new ControleDadosMotoboy(contexto()).buscaStatusMotoboy());
	}
}
