/*
 * Tests how the general configuration and the app radius rule decide what the rider may do. The
 * first test reads every configuration switch into one string, first with defaults and then after
 * the server's JSON is saved with usarConfig S. It also checks that the id and ativo values from
 * that JSON land in preferences. The second test stores service 100 and saves a 500 m radius rule.
 * It then moves the device position held in preferences to see the cheguei check pass, fail and
 * record the failed attempt, and finally release the address.
 */
package com.alnonex.controller;

import static com.alnonex.dao.ServicoTeste.campo;
import static com.alnonex.dao.ServicoTeste.contexto;
import static com.alnonex.dao.ServicoTeste.guardar;
import static com.alnonex.dao.ServicoTeste.servico100;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alnonex.configuracao.AceitarDarPreco;
import com.alnonex.configuracao.BotaoChegueiEndereco;
import com.alnonex.configuracao.BotaoColetar;
import com.alnonex.configuracao.ComQuemEstaColetando;
import com.alnonex.configuracao.ComQuemEstaEntregando;
import com.alnonex.configuracao.ConfiguracaAcertar;
import com.alnonex.configuracao.NomeBotao;
import com.alnonex.configuracao.botaoProtocolo;
import com.alnonex.configuracao.recusarCotacaoMotivo;
import com.alnonex.util.GravaPreferencias;
import com.alnonex.util.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControleConfiguracaoAppTest {

	/**
	 * Joins the readers of nine settings into one string so that one assertion covers them all. A
	 * space follows the coletar button name, and "|" splits the flags read before the two
	 * person-name readers from those after. Changing the order here changes every expected string,
	 * for example "Coletar SSSO|ONAS".
	 */
	static String configuracao(Context c) {
		return new NomeBotao(c).getColetar() + " " + new botaoProtocolo(c).getBotaoProtocoloEixbe()
				+ new BotaoChegueiEndereco(c).getBotaoChegueiEndereco()
				+ new recusarCotacaoMotivo(c).getMotivoRecusarObrigatorio()
				+ new ComQuemEstaColetando().nomePessoaColetandoObrigatorio(c) + "|"
				+ new ComQuemEstaEntregando().nomePessoaObrigatorio(c) + new ConfiguracaAcertar(c).getBotaoAcertar()
				+ new AceitarDarPreco(c).getAceitoPreco() + new BotaoColetar(c).getBotaoColetar();
	}

	/** Without usarConfig the client table decides; the server's settings replace it. */
	@Test
	public void configuracaoGuardadaContraTabelaDoCliente() throws Exception {
		Context c = contexto();
		// Nothing has been saved yet, so this string is the default the client table gives.
		assertEquals("Coletar SSSO|ONAS", configuracao(c));
		// aparelho sem rede móvel, com o wifi desligado
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// With no network, the fetch is expected to return "SI" instead of "OK".
		assertEquals("SI", new ControleConfiguracaoGeral(c).buscarConfigGeralServidor());

		// usarConfig S makes the values in this JSON replace the client table's. The same JSON
		// also carries the rider id and the ativo flag.
		assertTrue(new ControleConfiguracaoGeral(c).salvarConfiguracoesGeral("{\"usarConfig\":\"S\","
				+ "\"btncoletar\":\"Pegar\",\"protocolo\":\"N\",\"botaoChegueiEndereco\":\"N\","
				+ "\"motivoRecusarObrigatorio\":\"N\",\"nomePessoaColetandoObrigatorio\":\"N\","
				+ "\"nomePessoaEntregandoObrigatorio\":\"S\",\"botaoAcertar\":\"S\",\"aceitarPreco\":\"P\","
				+ "\"finalizar\":\"N\",\"id\":\"7\",\"ativo\":\"S\"}"));
		// After saving, the button name reads "Pegar" and the flags follow the JSON instead of the
		// defaults.
		assertEquals("Pegar NNN|OSPN", configuracao(c));
		// Once a configuration has been saved, the same fetch reports "OK" even though the network
		// is still off.
		assertEquals("OK", new ControleConfiguracaoGeral(c).buscarConfigGeralServidor());
		// The "id" from the saved JSON is what ControleDadosMotoboy returns as the rider id.
		assertEquals("7", new ControleDadosMotoboy(c).retornaIdMotoboy());
		assertEquals("S", new GravaPreferencias(c).RecuperaPreferencias("ativo"));
		// A preference key that was never written reads back as an empty string, not null.
		assertEquals("", new GravaPreferencias(c).RecuperaPreferencias("naoGravada"));
	}

	/** The radius rule for "cheguei" inside, outside (blocked and noted) and released. */
	@Test
	public void raioDentroForaELiberado() throws Exception {
		Context c = contexto();
		assertTrue(guardar(servico100("fechado")));
		ControleConfiguracaoApp cca = new ControleConfiguracaoApp(c);
		// permite N turns the radius check on with raio 500. The cheguei and finalizar texts are
		// the messages returned when an action is blocked.
		cca.salvarConfiguracoesApp("{\"ativado\":\"S\",\"permite\":\"N\",\"raio\":\"500\","
				+ "\"cheguei\":\"Chegue mais perto\",\"finalizar\":\"Finalize no local\"}");
		SharedPreferences sp = new SharedPreferences(c);
		// The device position is read from the preference keys latAtual and logAtual. Every stored
		// address sits at -23.55, -46.63, taken from ServicoTeste.endereco.
		sp.GravaPreferenciasImeiCelular("logAtual", "-46.63");

		sp.GravaPreferenciasImeiCelular("latAtual", "-23.5501");
		// A latitude 0.0001 degree away is about 11 m off, inside 500 m. The returned array is the
		// message, the state text and the allowed flag.
		assertArrayEquals(new String[] { "", "Dentro do raio permitido", "S" },
				cca.testarConfiguracaoComLocalizacaoUsuario("2", "100", "cheguei"));

		// -23.56 is 0.01 degree south, about 1.1 km away, so the check returns the configured
		// cheguei message and N.
		sp.GravaPreferenciasImeiCelular("latAtual", "-23.56");
		assertArrayEquals(new String[] { "Chegue mais perto", "Fora do raio permitido", "N" },
				cca.testarConfiguracaoComLocalizacaoUsuario("2", "100", "cheguei"));
		// The blocked attempt is written to entrega.tentouChegarFinalizar, prefixed with point P2,
		// the ponto of address 2.
		assertTrue(campo("tentouChegarFinalizar", "entrega", "idServico = '100'").startsWith("Ponto P2 Tentou chegar"));

		// 0,0032 grau ao sul e a oeste do ponto: uns 483 m
		sp.GravaPreferenciasImeiCelular("latAtual", "-23.5532");
		sp.GravaPreferenciasImeiCelular("logAtual", "-46.6332");
		// About 483 m is still under raio 500, so this position passes.
		assertArrayEquals(new String[] { "", "Dentro do raio permitido", "S" },
				cca.testarConfiguracaoComLocalizacaoUsuario("2", "100", "cheguei"));

		// A JSON body with idServico and a list of address ids releases address 2 of service 100.
		assertTrue(cca.servicoLiberarApp("{\"idServico\":\"100\",\"enderecos\":[\"2\"]}"));
		assertEquals("S", cca.testarConfiguracaoComLocalizacaoUsuario("2", "100", "cheguei")[2]);
		// A body that is not JSON makes servicoLiberarApp return false.
		assertFalse(cca.servicoLiberarApp("liberar 100"));
	}
}
