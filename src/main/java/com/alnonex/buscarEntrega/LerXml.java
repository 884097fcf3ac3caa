/*
 * Turns a parsed poll reply into a ServicoXml and its address objects. Every lookup goes through
 * filho, which scans only the direct children of one element, and texto, which turns a missing
 * element into "". So an absent <servico> gives objects full of empty strings rather than an
 * exception. lerXmlEndereco reads a single address, while lerXmlEnderecosEntrega collects every
 * <entrega> in document order. LerXmlMensagem reuses the same two static helpers.
 */
package com.alnonex.buscarEntrega;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the server's poll reply: <retorno><servico>...<coleta>...</coleta><entrega>...</entrega>
 * </servico></retorno>. Each value is read from its own parent element only, and an absent element
 * reads as "".
 */
public class LerXml {

	Context contexto;

	public LerXml(Context c) {
		this.contexto = c;
	}

	/**
	 * With no <servico> every field is "", so cotacao is neither fechado nor solicitacao.
	 */
	public ServicoXml lerXmlServico(Document doc) {
		// Looks only one level under the root element. A <servico> nested deeper is not found, and
		// every field then reads as "".
		Element servico = filho(doc.getDocumentElement(), "servico");
		ServicoXml sx = new ServicoXml();
		sx.setId(texto(servico, "id"));
		sx.setCotacao(texto(servico, "cotacao"));
		sx.setValor(texto(servico, "valor"));
		sx.setValorNegociado(texto(servico, "valorNegociado"));
		sx.setStatus(texto(servico, "status"));
		sx.setMototaxi(texto(servico, "mototaxi"));
		sx.setNotificar(texto(servico, "notificar"));
		sx.setTipoAlertaHoraChega(texto(servico, "tipoAlertaHoraChega"));
		sx.setUrgente(texto(servico, "urgente"));
		sx.setUrgencia(texto(servico, "urgencia"));
		sx.setTempoNotificacaoAntesColeta(texto(servico, "tempoNotificacaoAntesColeta"));
		sx.setTipoAlerta(texto(servico, "tipoAlerta"));
		sx.setTipoVeiculo(texto(servico, "tipoVeiculo"));
		Log.d("lx", "leu servico id = " + sx.getId() + " cotacao = " + sx.getCotacao());
		return sx;
	}

	/**
	 * The first address of the service under the given tag ("coleta" for the pickup).
	 */
	public ServicoEnderecoXml lerXmlEndereco(Document doc, String tipoEndereco) {
		Element servico = filho(doc.getDocumentElement(), "servico");
		// When <servico> or the requested tag is missing, filho returns null, and lerEndereco
		// still builds an object whose fields are all "".
		return lerEndereco(filho(servico, tipoEndereco));
	}

	public List<ServicoEnderecoXml> lerXmlEnderecosEntrega(Document doc) {
		List<ServicoEnderecoXml> lista = new ArrayList<ServicoEnderecoXml>();
		Element servico = filho(doc.getDocumentElement(), "servico");
		if (servico != null) {
			NodeList nos = servico.getChildNodes();
			// Every <entrega> child is kept in order, not just the first. Whitespace text nodes
			// between elements fail the node-type check and are skipped. With no <servico> the
			// list is empty.
			for (int i = 0; i < nos.getLength(); i++) {
				Node no = nos.item(i);
				if (no.getNodeType() == Node.ELEMENT_NODE && "entrega".equals(no.getNodeName())) {
					lista.add(lerEndereco((Element) no));
				}
			}
		}
		Log.d("lx", "leu enderecos de entrega = " + lista.size());
		return lista;
	}

	/**
	 * horaChegou is never read here, so it stays null on every address built from the reply.
	 */
	private ServicoEnderecoXml lerEndereco(Element endereco) {
		ServicoEnderecoXml sex = new ServicoEnderecoXml();
		sex.setIdEndereco(texto(endereco, "idEndereco"));
		sex.setIdServico(texto(endereco, "idServico"));
		sex.setRua(texto(endereco, "rua"));
		sex.setNumero(texto(endereco, "numero"));
		sex.setComplemento(texto(endereco, "complemento"));
		sex.setBairro(texto(endereco, "bairro"));
		sex.setCidade(texto(endereco, "cidade"));
		sex.setEstado(texto(endereco, "estado"));
		sex.setResponsavel(texto(endereco, "responsavel"));
		sex.setPonto(texto(endereco, "ponto"));
		sex.setTel1(texto(endereco, "tel1"));
		sex.setTel2(texto(endereco, "tel2"));
		sex.setOpcao(texto(endereco, "opcao"));
		sex.setCartao(texto(endereco, "cartao"));
		sex.setValorProdutos(texto(endereco, "valorProdutos"));
		sex.setTroco(texto(endereco, "troco"));
		sex.setTotalReceber(texto(endereco, "totalReceber"));
		sex.setCodigo(texto(endereco, "codigo"));
		sex.setLa(texto(endereco, "la"));
		sex.setLo(texto(endereco, "lo"));
		sex.setTrazer(texto(endereco, "trazer"));
		sex.setProdutos(texto(endereco, "produtos"));
		sex.setTipo(texto(endereco, "tipo"));
		return sex;
	}

	/** The first child element of pai with that name, or null. */
	static Element filho(Element pai, String nome) {
		if (pai == null) {
			return null;
		}
		NodeList nos = pai.getChildNodes();
		// Only direct children are checked. An <id> inside <coleta> is not picked up when the
		// service's own <id> is looked up, and vice versa.
		for (int i = 0; i < nos.getLength(); i++) {
			Node no = nos.item(i);
			if (no.getNodeType() == Node.ELEMENT_NODE && nome.equals(no.getNodeName())) {
				return (Element) no;
			}
		}
		return null;
	}

	/** The text of pai's child element with that name, "" when either is absent. */
	static String texto(Element pai, String nome) {
		Element elemento = filho(pai, nome);
		// getTextContent joins the text of all descendants, so an element holding nested tags
		// returns their combined text. An empty element gives "".
		return elemento == null ? "" : elemento.getTextContent();
	}
}
