/*
 * Checks that LerXml and LerXmlMensagem read each field from the matching element of a parsed
 * reply, giving "" where the element is absent. One test reads a service with a pickup and two
 * drop-offs. The other reads a message-only reply, where every service reader must come back empty
 * rather than fail.
 */
package com.alnonex.buscarEntrega;

import static com.alnonex.dao.ServicoTeste.contexto;
import static com.alnonex.dao.ServicoTeste.documento;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class LerXmlTest {

	/** Each value comes from its own element; one the server left out reads as "". */
	@Test
	public void elementoAusenteLidoComoVazioECadaEnderecoDoSeuPai() throws Exception {
		Document doc = documento("<retorno><servico><id>100</id><cotacao>fechado</cotacao>"
				+ "<coleta><idEndereco>1</idEndereco><rua>Rua A</rua><la>-23.55</la></coleta>"
				+ "<entrega><idEndereco>2</idEndereco><rua>Rua B</rua></entrega>"
				+ "<entrega><idEndereco>3</idEndereco><tel1>1199</tel1></entrega></servico></retorno>");
		LerXml lerXml = new LerXml(contexto());
		ServicoXml sx = lerXml.lerXmlServico(doc);
		// No tipoAlerta element was sent, so the third value is "" and the string ends in a space.
		assertEquals("100 fechado ", sx.getId() + " " + sx.getCotacao() + " " + sx.getTipoAlerta());
		ServicoEnderecoXml coleta = lerXml.lerXmlEndereco(doc, "coleta");
		assertEquals("1 Rua A -23.55 ", coleta.getIdEndereco() + " " + coleta.getRua() + " " + coleta.getLa() + " " + coleta.getTel1());
		List<ServicoEnderecoXml> entregas = lerXml.lerXmlEnderecosEntrega(doc);
		assertEquals(2, entregas.size());
		// Drop-off 2 gets "" for la even though the pickup has one, because each address is read
		// only inside its own element.
		assertEquals("2 Rua B  ", entregas.get(0).getIdEndereco() + " " + entregas.get(0).getRua() + " " + entregas.get(0).getLa() + " " + entregas.get(0).getTel1());
		// The rua missing from drop-off 3 leaves two spaces between its id and its phone.
		assertEquals("3  1199", entregas.get(1).getIdEndereco() + " " + entregas.get(1).getRua() + " " + entregas.get(1).getTel1());
	}

	/** A message reply has no servico: cotacao is "", and the message is read instead. */
	@Test
	public void semServicoCotacaoVaziaEMensagemLida() throws Exception {
		Document doc = documento("<retorno><mensagem><id>55</id><identificacao>msgInfo</identificacao>"
				+ "<texto>Ola</texto><alerta>1</alerta></mensagem></retorno>");
		LerXml lerXml = new LerXml(contexto());
		assertEquals("", lerXml.lerXmlServico(doc).getCotacao());
		assertEquals("", lerXml.lerXmlEndereco(doc, "coleta").getIdEndereco());
		// With no entrega elements the result is an empty list, not null.
		assertEquals(0, lerXml.lerXmlEnderecosEntrega(doc).size());
		MensagemMotoboy m = new LerXmlMensagem(contexto()).lerXmlMensagem(doc);
		assertEquals("55 msgInfo Ola 1", m.getId() + " " + m.getIdentificacao() + " " + m.getTexto() + " " + m.getAlerta());

		MensagemMotoboy nada = new LerXmlMensagem(contexto()).lerXmlMensagem(documento(
				"<retorno><mensagem><id></id><identificacao>0</identificacao><texto></texto><alerta></alerta></mensagem></retorno>"));
		// An empty id reads as "", and identificacao "0" comes through as plain text.
		assertEquals("|0", nada.getId() + "|" + nada.getIdentificacao());
	}
}
