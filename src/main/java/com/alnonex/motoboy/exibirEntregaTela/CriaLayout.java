/*
 * Builds the HTML card for one service. It reads every stored address, keeps those of this
 * service, and turns either the pickup or the undelivered drop-offs into blocks with action
 * buttons, depending on the stage asked for. Arrival and delivery times come from a separate query
 * on the endereco table and are merged by idEndereco before the loop. The pickup address, found in
 * the same loop, also supplies the requester name and phones for the header. An urgent service
 * gets a tinted background.
 */
package com.alnonex.motoboy.exibirEntregaTela;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alnonex.buscarEntrega.ServicoEnderecoXml;
import com.alnonex.buscarEntrega.ServicoXml;
import com.alnonex.configuracao.NomeBotao;
import com.alnonex.dao.BancoEndereco;

import java.util.HashMap;
import java.util.Map;

/**
 * Monta o HTML de um serviço para a página www/cadastrar.html, só com as peças de HtmlEntrega.
 */
public class CriaLayout {

	Context contexto;

	public CriaLayout(Context novoContexto) {
		contexto = novoContexto;
	}

	/**
	 * estagio "coletar": o endereço de coleta com os botões de coletar; "entregar": cada endereço
	 * de entrega ainda não entregue, com os botões de entregar.
	 */
	public String exibeEntregaTela(ServicoXml servico, String estagio) {

		HtmlEntrega html = new HtmlEntrega(contexto);
		NomeBotao nomeBotao = new NomeBotao(contexto);
		String idServico = servico.getId();
		// Loaded first so each address is matched without a query per row; addresses missing from
		// the map get two null times.
		Map<String, String[]> horas = buscarHoras(idServico);

		// Empty default so the header still renders when the service has no pickup address; limpo
		// blanks a null name.
		ServicoEnderecoXml coleta = new ServicoEnderecoXml();
		StringBuilder enderecos = new StringBuilder();

		for (ServicoEnderecoXml sex : new BancoEndereco(contexto).buscaTodosDadosEndereco()) {
			if (!idServico.equals(sex.getIdServico())) {
				continue;
			}
			String[] hora = horas.containsKey(sex.getIdEndereco()) ? horas.get(sex.getIdEndereco()) : new String[2];
			sex.setHoraChegou(hora[0]);
			String horaEntregue = hora[1];
			String idServicoIdEndereco = idServico + "_" + sex.getIdEndereco();

			if ("C".equals(sex.getTipo())) {
				// Recorded at either stage, since the header always needs the pickup contact; only
				// the coletar stage also lists it.
				coleta = sex;
				if ("coletar".equals(estagio)) {
					enderecos.append(html.divDadosLinkMaps("Coleta: " + textoEndereco(sex), textoMaps(sex),
							"coletarComBotao", idServicoIdEndereco, sex, idServico));
					enderecos.append(html.divLinhaCorFina());
				}
			} else if ("E".equals(sex.getTipo()) && "entregar".equals(estagio) && horaEntregue == null) {
				enderecos.append(html.divDadosLinkMaps("Entrega: " + textoEndereco(sex), textoMaps(sex),
						"entregarComBotao", idServicoIdEndereco, sex, idServico));
				enderecos.append(html.divLinhaCorFina());
			}
		}

		String corFundo = "S".equals(servico.getUrgente()) ? "#FFEBEE" : "#FFFFFF";

		String retorno = html.divEntregaInicio(corFundo)
				+ html.divTitulo("Serviço " + idServico)
				+ html.divDadosSolicitante(limpo(coleta.getResponsavel()), coleta.getTel1(), coleta.getTel2())
				+ html.divValorFrete(nomeBotao.getTituloValorFrete() + " " + servico.getValor())
				+ html.divLinhaCor()
				+ enderecos
				+ html.divEntregaFim();

		Log.d("cl", "html serviço " + idServico + " = " + retorno);
		return retorno;
	}

	// horaChegou e horaEntregue de cada endereço do serviço, por idEndereco
	private Map<String, String[]> buscarHoras(String idServico) {
		Map<String, String[]> horas = new HashMap<String, String[]>();
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			Cursor cursor = db.rawQuery("SELECT idEndereco, horaChegou, horaEntregue FROM endereco WHERE idServico = ?",
					new String[] { idServico });
			while (cursor.moveToNext()) {
				horas.put(cursor.getString(0), new String[] { cursor.getString(1), cursor.getString(2) });
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			// Any failure leaves the map with what was read so far, so the remaining addresses
			// show as not delivered.
			Log.d("cl", "erro buscar horas do serviço " + idServico + " = " + e);
		}
		return horas;
	}

	// campos vazios chegam como "", "null" (gravado de um campo nulo) ou "0"
	private String limpo(String valor) {
		if (valor == null || "null".equals(valor) || "0".equals(valor)) {
			return "";
		}
		return valor;
	}

	private String textoEndereco(ServicoEnderecoXml sex) {
		String texto = limpo(sex.getRua()) + " " + limpo(sex.getNumero()) + " " + limpo(sex.getComplemento())
				+ " - " + limpo(sex.getBairro()) + " " + limpo(sex.getCidade());
		// Collapses the gaps left by blanked parts: "Rua A", "0", "null", "Centro", "SP" gives
		// "Rua A - Centro SP".
		return texto.replaceAll(" +", " ").trim();
	}

	private String textoMaps(ServicoEnderecoXml sex) {
		String texto = limpo(sex.getRua()) + " " + limpo(sex.getNumero()) + " " + limpo(sex.getCidade());
		// Query text for a maps link, with spaces turned into "+": "Rua A", "10", "SP" gives
		// "Rua+A+10+SP". Trimming first keeps a leading or trailing "+" out.
		return texto.trim().replaceAll(" +", "+");
	}
}
