/*
 * Posts each kind of notification through the Notificacao classes and reads each back under its
 * id. It checks the screen its intent opens, one string extra and its sound, and for some its
 * flags or texts. conferir does these checks, and abrirCancela then opens that screen and expects
 * the notification to be gone. Several kinds share ids 0, 1 and 2, so the order of posts and
 * cancels in the first test matters. The second test stores settings first and checks that they
 * replace the title and text.
 */
package com.alnonex.notificacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alnonex.mensagemInformativa.MensagemInformativa;
import com.alnonex.motoboy.ListarEntregas;
import com.alnonex.motoboy.MainActivity;
import com.alnonex.motoboy.exibirEntregaTela.ColetarEntrega;
import com.alnonex.motoboy.exibirEntregaTela.ColetarEntregaTest;
import com.alnonex.solicitacaoServico.CorridaMototaxi;
import com.alnonex.solicitacaoServico.SolicitacaoNova;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificacaoTest {

	Context contexto = RuntimeEnvironment.getApplication();

	/** A notificação postada sob id abre tela com o extra dado; som null = o som padrão do aparelho. */
	private Notification conferir(int id, Class<?> tela, String chave, String valor, Integer som) {
		Notification n = ColetarEntregaTest.notificacao(contexto, id);
		assertNotNull("id " + id, n);
		Intent aberta = ColetarEntregaTest.intentDaNotificacao(contexto, id);
		// getComponent() must be non-null, so the notification's intent has to name its screen
		// explicitly; an implicit intent fails here with a NullPointerException.
		assertEquals(tela.getName(), aberta.getComponent().getClassName());
		assertEquals(valor, aberta.getStringExtra(chave));
		if (som == null) {
			// DEFAULT_ALL means the notification takes its sound, vibration and lights from the
			// device defaults rather than from a sound of its own.
			assertEquals(Notification.DEFAULT_ALL, n.defaults);
		} else {
			assertEquals(Uri.parse("android.resource://com.alnonex.motoboy/" + som), n.sound);
			// openRawResource throws when no raw resource has that id, so this line fails the test
			// for a sound that does not exist, not only for a wrong Uri.
			assertNotNull(contexto.getResources().openRawResource(som));
		}
		return n;
	}

	/** A tela aberta pela notificação a cancela. */
	private void abrirCancela(int id, Class<? extends android.app.Activity> tela) {
		// setup() takes the screen through create, start and resume, so the cancel must happen
		// somewhere on that path for the next check to pass.
		Robolectric.buildActivity(tela, ColetarEntregaTest.intentDaNotificacao(contexto, id)).setup();
		assertNull(ColetarEntregaTest.notificacao(contexto, id));
	}

	@Test
	public void cadaNotificacaoComIdExtrasSomETela() {
		Notificacao.mostraNotificacaoM("Titulo", "texto M", contexto);
		conferir(2, MensagemInformativa.class, "mensagem_recebida", "texto M", null);
		abrirCancela(2, MensagemInformativa.class);

		Notificacao.mostraNotificacaoServicoVibraDireto("Titulo", "100", contexto);
		conferir(1, ListarEntregas.class, "mensagem_servico", "100", null);
		abrirCancela(1, ListarEntregas.class);

		Notificacao.mostraNotificacaoVibraDiretoSolicitacaoNova("Titulo", "pedido", contexto);
		conferir(1, SolicitacaoNova.class, "mensagem_servico", "pedido", null);
		abrirCancela(1, SolicitacaoNova.class);

		Notificacao.mostraNotificacaoVibraDiretoServicoMototaxi("Titulo", "corrida", contexto);
		conferir(1, CorridaMototaxi.class, "mensagem_servico", "corrida", null);
		abrirCancela(1, CorridaMototaxi.class);

		Notificacao.mostraNotificacaoSolicitacaoServico("Titulo", "servico", contexto);
		conferir(0, SolicitacaoNova.class, "mensagem_recebida", "servico", null);

		// No cancel comes between this post and the previous one under id 0, so this check passes
		// only if the later post is the one read back.
		Notificacao.mostraNotificacaoMensagemErroAplicativo("Titulo", "erro", contexto);
		conferir(0, MensagemInformativa.class, "mensagem_recebida", "erro", null);

		NotificacaoErroApp.notMsgErroApp("Titulo", "erro app", contexto);
		conferir(9, MensagemInformativa.class, "mensagem_recebida", "erro app", null);
		abrirCancela(9, MensagemInformativa.class);

		NotificacaoMsgAppParado.notMsgInfo("Titulo", "parado", contexto);
		conferir(2, MainActivity.class, "mensagem_recebida", "parado", 2130968578);

		NotificacaoMsgInfo.notMsgInfo("Titulo", "info", contexto);
		Notification insistente = conferir(2, MensagemInformativa.class, "mensagem_recebida", "info", 2130968579);
		// Masking keeps only the insistent bit; Android repeats the sound of an insistent
		// notification until it is cancelled or the notification window is opened.
		assertEquals(Notification.FLAG_INSISTENT, insistente.flags & Notification.FLAG_INSISTENT);
		NotificacaoMsgInfo.notMsgInfoToqueUnico("Titulo", "info 2", contexto);
		Notification unica = conferir(2, MensagemInformativa.class, "mensagem_recebida", "info 2", null);
		// The single-ring variant posts under the same id 2 and must drop the insistent bit and
		// fall back to the device default sound.
		assertEquals(0, unica.flags & Notification.FLAG_INSISTENT);

		NotificacaoCorridaMototaxi.notCorridaMototaxi("Titulo", "moto", contexto);
		// The extra is expected to be 1 even though notCorridaMototaxi is given no service id.
		conferir(3, CorridaMototaxi.class, "mensagem_idServico", "1", 2130968577);
		abrirCancela(3, CorridaMototaxi.class);

		NotificacaoEntrega.notEntrega("Titulo", "entrega", "100", "N", 5, "S", contexto);
		conferir(5, ColetarEntrega.class, "mensagem_servico", "100", 2130968580);
		// Same call with another id, another service and N as the last flag: both the expected
		// extra key and the expected sound resource change.
		NotificacaoEntrega.notEntrega("Titulo", "entrega", "101", "N", 6, "N", contexto);
		conferir(6, ColetarEntrega.class, "mensagem_urgente", "N", 2130968576);

		NotificacaoSolicitacaoNova.notSolicitacaoNova("Titulo", "pedido", "200", contexto);
		Notification pedido = conferir(1, SolicitacaoNova.class, "mensagem_idServico", "200", 2130968580);
		assertEquals("Titulo", shadowOf(pedido).getContentTitle().toString());
		// The text is fixed rather than the pedido passed in, while the title is the one passed.
		assertEquals("Temos corrida para você", shadowOf(pedido).getContentText().toString());
	}

	@Test
	public void textosConfiguradosSubstituem() {
		// With usarConfig set to S, stored texts replace the ones passed in. Entrega uses
		// titulonotif and subtitulonotif, corrida mototaxi takes the same subtitle, and
		// solicitação nova uses the cotacao pair.
		ColetarEntregaTest.preferencia(contexto, "usarConfig", "S");
		ColetarEntregaTest.preferencia(contexto, "titulonotif", "Chamado");
		ColetarEntregaTest.preferencia(contexto, "subtitulonotif", "Tem chamado");
		ColetarEntregaTest.preferencia(contexto, "titulonotifcotacao", "Cotação");
		ColetarEntregaTest.preferencia(contexto, "subtitulonotifcotacao", "Tem cotação");

		NotificacaoEntrega.notEntrega("Titulo", "entrega", "100", "N", 1, "S", contexto);
		Notification n = ColetarEntregaTest.notificacao(contexto, 1);
		assertEquals("Chamado", shadowOf(n).getContentTitle().toString());
		assertEquals("Tem chamado", shadowOf(n).getContentText().toString());

		NotificacaoCorridaMototaxi.notCorridaMototaxi("Titulo", "moto", contexto);
		assertEquals("Tem chamado", shadowOf(ColetarEntregaTest.notificacao(contexto, 3)).getContentText().toString());

		NotificacaoSolicitacaoNova.notSolicitacaoNova("Titulo", "pedido", "200", contexto);
		// notSolicitacaoNova also posts under id 1, so this reads the newer notification, not the
		// entrega one read above.
		n = ColetarEntregaTest.notificacao(contexto, 1);
		assertEquals("Cotação", shadowOf(n).getContentTitle().toString());
		assertEquals("Tem cotação", shadowOf(n).getContentText().toString());
	}
}
