package com.alnonex.solicitacaoServico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alnonex.buscarEntrega.BuscarEntrega;
import com.alnonex.dao.BancoEndereco;
import com.alnonex.dao.SelectGenerico;
import com.alnonex.motoboy.ListarEntregasTest;
import com.alnonex.motoboy.exibirEntregaTela.ColetarEntregaTest;
import com.alnonex.stubs.ServidorDespacho;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CorridaMototaxiTest {

	@Test
	public void corridaFinalizadaERemovida() throws Exception {
		Context contexto = RuntimeEnvironment.getApplication();
		ServidorDespacho servidor = ColetarEntregaTest.iniciarServidor();
		try {
			ColetarEntregaTest.logarMotoboy(contexto);
			new BancoEndereco(contexto).criarBancoEndereco();
			servidor.enfileirar("7", ColetarEntregaTest.xmlServico("300", "fechado", "S"));
			assertTrue(new BuscarEntrega(contexto).buscaEntrega(0.0, 0.0, "wifi"));

			CorridaMototaxi tela = Robolectric
					.buildActivity(CorridaMototaxi.class, ColetarEntregaTest.intentDaNotificacao(contexto, 3)).setup().get();
			assertTrue(ListarEntregasTest.textos(tela).toString(),
					ListarEntregasTest.textos(tela).contains("Corrida 300\nRua A 10\nValor frete:  15,00"));

			ListarEntregasTest.clicar(tela, "Finalizar");
			// Joining tarefa first makes sure its work is done before idling the main looper runs
			// what it posted back to the screen; in the other order the screen checks below could
			// run before the update.
			tela.tarefa.join();
			shadowOf(Looper.getMainLooper()).idle();

			assertTrue(servidor.eventos().toString(),
					ColetarEntregaTest.temEvento(servidor, "jaFez", "idServico=300", "idEndereco=1", "entreguePara=0"));
			assertEquals("", new SelectGenerico(contexto).selectCampoTabela("idServico", "entrega", "idServico = '300'"));
			assertFalse(ListarEntregasTest.textos(tela).toString().contains("Corrida 300"));
		} finally {
			servidor.parar();
		}
	}
}
