/*
 * Checks the rider's message screens. MensagemInformativa must show the text of an info
 * notification and cancel notification 2. BuscarMensagem must list stored messages newest first
 * after trimming the old ones, and must show "Nenhuma mensagem" when none are stored. Notification
 * and activity lookups reuse helpers from ColetarEntregaTest and ListarEntregasTest.
 */
package com.alnonex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnonex.buscarEntrega.MensagemMotoboy;
import com.alnonex.dao.BancoMensagem;
import com.alnonex.mensagemInformativa.MensagemInformativa;
import com.alnonex.motoboy.exibirEntregaTela.ColetarEntregaTest;
import com.alnonex.notificacao.NotificacaoMsgInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuscarMensagemTest {

	Context contexto = RuntimeEnvironment.getApplication();

	@Test
	public void mensagemMostradaEListaAparada() {
		NotificacaoMsgInfo.notMsgInfo("Mensagem para você", "Reunião às 18h", contexto);
		MensagemInformativa informativa = Robolectric
				.buildActivity(MensagemInformativa.class, ColetarEntregaTest.intentDaNotificacao(contexto, 2)).setup().get();
		assertTrue(ListarEntregasTest.textos(informativa).contains("Reunião às 18h"));
		// Opening the message screen cancels notification 2.
		assertNull(ColetarEntregaTest.notificacao(contexto, 2));

		// Stores 60 info messages with ids 1 to 60, more than the list keeps.
		for (int i = 1; i <= 60; i++) {
			MensagemMotoboy mensagem = new MensagemMotoboy();
			mensagem.setId(String.valueOf(i));
			mensagem.setIdentificacao("msgInfo");
			mensagem.setTexto("mensagem " + i);
			mensagem.setAlerta("1");
			new BancoMensagem(contexto).insereMensagemBanco(mensagem);
		}

		List<String> lista = ListarEntregasTest.textos(Robolectric.buildActivity(BuscarMensagem.class).setup().get());
		// ControleMensagem apaga _id < 60 - 50: ficam 10..60, a mais nova primeiro
		assertEquals(51, lista.stream().filter(t -> t.startsWith("mensagem ")).count());
		// The newest message, 60, is expected two entries after the "Mensagens" heading.
		assertEquals("mensagem 60", lista.get(lista.indexOf("Mensagens") + 2));
		assertTrue(lista.contains("mensagem 10"));
	}

	@Test
	public void semMensagensAbreVazia() {
		// An empty message table opens the screen with the "Nenhuma mensagem" text.
		assertTrue(ListarEntregasTest.textos(Robolectric.buildActivity(BuscarMensagem.class).setup().get()).contains("Nenhuma mensagem"));
	}
}
