/*
 * Answers whether the name of the person receiving the delivery is required, returning "O" or "".
 * It mirrors ComQuemEstaColetando but reads the "nomePessoaEntregandoObrigatorio" preference and
 * has its own client table.
 */
package com.alnonex.configuracao;

import android.content.Context;

import com.alnonex.util.SharedPreferences;

public class ComQuemEstaEntregando {
	Context contexto;

	public ComQuemEstaEntregando() {
		super();
	}

	/**
	 * Stores the given Context in the field and builds a new preferences helper on every call. No
	 * result is cached between calls.
	 */
	public String nomePessoaObrigatorio(Context contexto) {
		this.contexto = contexto;
		SharedPreferences sp = new SharedPreferences(this.contexto);
		String nomePessoaObrigatorio = "O";
		String usarConfig = sp.RecuperaPreferencias("usarConfig");
		if(!"".equals(usarConfig)) {
			nomePessoaObrigatorio = sp.RecuperaPreferencias("nomePessoaEntregandoObrigatorio");
			// The stored value is converted from "S" to "O". Any other stored value, empty
			// included, gives "".
			if ("S".equals(nomePessoaObrigatorio)) {
				nomePessoaObrigatorio = "O";
			} else {
				nomePessoaObrigatorio = "";
			}
		}else {
			// Starting from "O", only names mapped to "" change the outcome. For example, a name
			// not in the table comes back as "O".
			ConfiguracaoCliente cc = new ConfiguracaoCliente();
			String nomeClinete;
			nomeClinete = cc.getNomeCliente();
			if ("heldtransportesmotoboy".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("mexsolog".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("mamotoboy".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("conexoexpresso".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("motoboybhonline".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("zoomentregas".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("adrexpress".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("appmasterboysmotos".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("santafemensageiros".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("appbeaexpress".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("jpaexpress".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("megaboys".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("aliancaserviceapp".equals(nomeClinete)){
				nomePessoaObrigatorio = "O";
			}
			if ("central2000".equals(nomeClinete)){
				nomePessoaObrigatorio = "";
			}
			if ("meumototaxi".equals(nomeClinete)){
				nomePessoaObrigatorio = "";
			}
			if ("ligmototaxifortaleza".equals(nomeClinete)){
				nomePessoaObrigatorio = "";
			}
			if ("sosmototaxiemgoiania".equals(nomeClinete)){
				nomePessoaObrigatorio = "";
			}
		}
		return nomePessoaObrigatorio;
	}
}
