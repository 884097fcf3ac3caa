/*
 * Builds XML in the shape the server sends and stores it through BuscarEntrega.salvarEntregaBanco,
 * the same path a poll takes. servico and endereco build the document, guardar parses it and
 * stores it, and campo reads one column back through SelectGenerico. All of these use the one
 * Robolectric application context, so every test sees the same databases.
 */
package com.alnonex.dao;

import android.content.Context;

import com.alnonex.buscarEntrega.BuscarEntrega;
import com.alnonex.buscarEntrega.LerXml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/** Test data: services stored the way the poll stores them (BuscarEntrega.salvarEntregaBanco). */
public final class ServicoTeste {

	private ServicoTeste() {
	}

	public static Context contexto() {
		// The Robolectric application holds the databases that each test uses.
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Service 100 as the server sends it: pickup 1, deliveries 2 (opcao S) and 3 (opcao R). Its
	 * tempoNotificar "00" is above '0' and below every "HH:mm", so its reminder is always due.
	 */
	public static String servico100(String cotacao) {
		return servico("100", cotacao, endereco("coleta", "1", "Rua A", "0")
				+ endereco("entrega", "2", "Rua B", "S") + endereco("entrega", "3", "Rua C", "R"));
	}

	public static String servico(String id, String cotacao, String enderecos) {
		// Only id, cotacao and the address block change. valor 15,00, tempoNotificacaoAntesColeta
		// 00 and tipoVeiculo M are fixed, and tests read them back.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><retorno><servico><id>" + id + "</id><cotacao>" + cotacao
				+ "</cotacao><valor>15,00</valor><valorNegociado>0</valorNegociado><status>A</status><mototaxi>N</mototaxi>"
				+ "<notificar>S</notificar><urgente>N</urgente><urgencia>10:30</urgencia>"
				+ "<tempoNotificacaoAntesColeta>00</tempoNotificacaoAntesColeta><tipoAlerta>0</tipoAlerta>"
				+ "<tipoVeiculo>M</tipoVeiculo>" + enderecos + "</servico></retorno>";
	}

	public static String endereco(String tag, String id, String rua, String opcao) {
		// Fields come from the id: numero is the id followed by "0", ponto is "P" plus the id and
		// codigo is "C" plus the id. Every address sits at -23.55, -46.63.
		return "<" + tag + "><idEndereco>" + id + "</idEndereco><rua>" + rua + "</rua><numero>" + id + "0</numero>"
				+ "<ponto>P" + id + "</ponto><opcao>" + opcao + "</opcao><codigo>C" + id + "</codigo>"
				+ "<la>-23.55</la><lo>-46.63</lo></" + tag + ">";
	}

	public static Document documento(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/** Stores (or, when already there, updates) the service, as a poll of this XML does. */
	public static boolean guardar(String xml) throws Exception {
		Context c = contexto();
		// Creates the endereco table first, so the save has a table to write the addresses into.
		new BancoEndereco(c).criarBancoEndereco();
		Document doc = documento(xml);
		// The XML is parsed once. salvarEntregaBanco receives both the DOM and the services LerXml
		// read from it, and returns whether the save worked.
		return new BuscarEntrega(c).salvarEntregaBanco(doc, new LerXml(c).lerXmlServico(doc));
	}

	public static String campo(String campo, String tabela, String condicao) {
		return new SelectGenerico(contexto()).selectCampoTabela(campo, tabela, condicao);
	}
}
