/*
 * Rebuilds the entrega and endereco tables in place: each method reads every row into memory,
 * drops the table, creates it again and inserts the saved rows. The read has to come before the
 * drop, since the list is the only copy of the data while the table is rebuilt. The two methods do
 * not depend on each other and each handles one table.
 */
package com.alnonex.controller;

import android.content.Context;
import android.util.Log;

import com.alnonex.buscarEntrega.ServicoEnderecoXml;
import com.alnonex.buscarEntrega.ServicoXml;
import com.alnonex.dao.BancoEndereco;
import com.alnonex.dao.BancoEntrega;
import com.alnonex.dao.ControllerEntrega;
import com.alnonex.dao.DeletarBanco;

import java.util.List;

public class ControleAtualizarBancoEntrega {

	Context contexto;

	public ControleAtualizarBancoEntrega(Context c) {
		this.contexto = c;

	}

	public void atualizarBancoEntrega() {
		Log.i("ca", "atualizar banco entrega");

		// The condition 1 = 1 matches every row, so the whole entrega table is loaded before the
		// drop.
		List<ServicoXml> listaServicos = new ControllerEntrega(contexto).buscarDadosEntrega(" 1 = 1 ");

		//pega os dados do banco
		Log.i("ca", "buscou dados banco");

		for(ServicoXml servicoXml : listaServicos) {

			Log.i("ca", "buscou dados da entrega id = "+servicoXml.getId());
		}

		//deleta tabela entrega
		new DeletarBanco(contexto).deletarTabelaBanco("bancoMotoboy", "entrega");
		Log.i("ca", "deletou banco entrega");
		//criou tabela entrega
		BancoEntrega bancoEntrega = new BancoEntrega(contexto);
		// Creates the table again on the same BancoEntrega object before any insert, so the saved
		// rows go into the new table and not the dropped one.
		bancoEntrega.criarBancoEntrega();

		Log.i("ca", "criou novamente");

		//povoa o banco novamente
		//povoar tabela entrega
		Log.i("ca", "povoar banco novamente");
		for(ServicoXml servicoXml : listaServicos) {

			Log.i("ca", "vai inserir id = "+servicoXml.getId());

			bancoEntrega.insereEntregaNoBanco(servicoXml);
		}

	}

	public void atualizarBancoEndereco() {
		Log.i("ca", "atualizar banco endereço");

		BancoEndereco bancoEndereco = new BancoEndereco(contexto);

		// Loaded before the drop, these objects are reinserted as they are, in list order.
		List<ServicoEnderecoXml> listaEnderecos = bancoEndereco.buscaTodosDadosEndereco();

		//pega os dados do banco
		Log.i("ca", "buscou dados banco");

		for(ServicoEnderecoXml endereco : listaEnderecos) {

			Log.i("ca", "buscou dados da entrega id = "+endereco.getIdEndereco());
		}

		//deleta tabela endereco
		new DeletarBanco(contexto).deletarTabelaBanco("bancoMotoboy", "endereco");
		Log.i("ca", "deletou banco endereco");
		//criou tabela endereco

		bancoEndereco.criarBancoEndereco();

		Log.i("ca", "criou novamente");

		//povoa o banco novamente
		//povoar tabela endereco
		Log.i("ca", "povoar banco novamente");
		for(ServicoEnderecoXml end : listaEnderecos) {

			Log.i("ca", "vai inserir id = "+end.getIdEndereco());

			bancoEndereco.insereEnderecoBanco(end);
		}

	}


}
