/*
 * Opens FotoProtocolo with the extras a collect or delivery screen passes, answers its camera
 * request with a small bitmap or a cancel, and checks what lands in the endereco table. A photo
 * for collect address 1 (identificador C) is stored as Base64 in protocolo, coletadoCom gets the
 * obs text and the service's statusApp becomes E. A photo for delivery address 2 (E) fills
 * entreguePara. A cancelled camera leaves the address untouched. In every case the screen starts
 * ListarEntregas and finishes.
 */
package com.alnonex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;

import com.alnonex.motoboy.exibirEntregaTela.ColetarEntregaTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode lets the camera bitmap be really compressed, which the test relies on when
 * it checks that the stored bytes start with FF D8.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FotoProtocoloTest {

	Context contexto = RuntimeEnvironment.getApplication();

	/** Abre a tela como ColetarEntrega/EntregarEntrega abrem e devolve o resultado da câmera. */
	private FotoProtocolo fotografar(String idEndereco, String identificador, int resultado) {
		// All extras are fixed except the address and identificador: service 100, obs Protocolo
		// and the collect point's position.
		Intent intent = new Intent(contexto, FotoProtocolo.class).putExtra("idServico", "100")
				.putExtra("idEndereco", idEndereco).putExtra("obs", "Protocolo").putExtra("la", "-23.55")
				.putExtra("lo", "-46.63").putExtra("identificador", identificador);
		FotoProtocolo tela = Robolectric.buildActivity(FotoProtocolo.class, intent).setup().get();

		// The screen must request the camera as soon as it opens. That same request intent is then
		// used to deliver the result.
		Intent camera = shadowOf(tela).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Only an OK result carries an 8x8 bitmap in the data extra; a cancel sends a null Intent.
		Intent dados = resultado == Activity.RESULT_OK
				? new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) : null;
		shadowOf(tela).receiveResult(camera, resultado, dados);

		// Both outcomes, saved and cancelled, go on to the list, and getNextStartedActivity
		// consumes that start.
		assertEquals(ListarEntregas.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tela.isFinishing());
		return tela;
	}

	private String campo(String campo, String idEndereco) {
		// Reads one column of an address of service 100.
		return ColetarEntregaTest.campo(contexto, campo, "100", idEndereco);
	}

	@Test
	public void fotoViraProtocoloEColetaOuEntrega() throws Exception {
		ColetarEntregaTest.salvarServico(contexto, ColetarEntregaTest.xmlServico("100", "fechado", "N"));

		fotografar("1", "C", Activity.RESULT_OK);
		// The column is decoded as Base64 without line breaks. Its first two bytes must be the
		// JPEG marker, so a raw or PNG value would fail here.
		byte[] jpeg = Base64.decode(campo("protocolo", "1"), Base64.NO_WRAP);
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		assertEquals("Protocolo", campo("coletadoCom", "1"));
		assertEquals("E", new com.alnonex.dao.SelectGenerico(contexto).selectCampoTabela("statusApp", "entrega", "idServico = '100'"));

		fotografar("2", "E", Activity.RESULT_OK);
		// For the delivery address the test only checks that a protocol was stored.
		assertTrue(campo("protocolo", "2").length() > 0);
		assertEquals("Protocolo", campo("entreguePara", "2"));
	}

	@Test
	public void cameraCanceladaNaoMexeNoEndereco() throws Exception {
		ColetarEntregaTest.salvarServico(contexto, ColetarEntregaTest.xmlServico("100", "fechado", "N"));

		fotografar("1", "C", Activity.RESULT_CANCELED);

		// Neither the protocol nor the collect time is written when the camera is cancelled.
		assertNull(campo("protocolo", "1"));
		assertNull(campo("horaColetado", "1"));
	}
}
