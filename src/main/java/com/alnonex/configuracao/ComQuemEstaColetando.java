/*
 * Answers whether the name of the person at collection is required, returning "O" for required and
 * "" otherwise. The stored "nomePessoaColetandoObrigatorio" preference drives the answer when
 * "usarConfig" is non-empty. Otherwise a client-name table from ConfiguracaoCliente decides, with
 * "O" as the default.
 */
package com.alnonex.configuracao;

import android.content.Context;

import com.alnonex.util.SharedPreferences;

public class ComQuemEstaColetando {
	Context contexto;

	public ComQuemEstaColetando() {
		super();
	}

	/**
	 * Overwrites the contexto field on each call, so the Context passed in is the one used for
	 * this lookup. The value is computed fresh every time rather than cached.
	 */
	public String nomePessoaColetandoObrigatorio(Context contexto) {
		this.contexto = contexto;
		SharedPreferences sp = new SharedPreferences(this.contexto);
		String nomePessoaColetandoObrigatorio = "O";
		String usarConfig = sp.RecuperaPreferencias("usarConfig");
		if(!"".equals(usarConfig)) {
			nomePessoaColetandoObrigatorio = sp.RecuperaPreferencias("nomePessoaColetandoObrigatorio");
			// The stored value uses "S", but callers receive "O". Anything other than exactly "S",
			// including "N" or an empty read, becomes "".
			if ("S".equals(nomePessoaColetandoObrigatorio)) {
				nomePessoaColetandoObrigatorio = "O";
			} else {
				nomePessoaColetandoObrigatorio = "";
			}
		} else {
			// The default is already "O", so entries assigning "O" change nothing. Only the
			// entries assigning "" alter the outcome, and an unlisted or null name returns "O".
			ConfiguracaoCliente cc = new ConfiguracaoCliente();
			String nomeClinete;
			nomeClinete = cc.getNomeCliente();
			if ("heldtransportesmotoboy".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("mexsolog".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("mamotoboy".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("conexoexpresso".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("motoboybhonline".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("zoomentregas".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("adrexpress".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("appmasterboysmotos".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("santafemensageiros".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("appbeaexpress".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("jpaexpress".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("megaboys".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("aliancaserviceapp".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			// One of the names that turns the requirement off, giving "".
			if ("central2000".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "";
			}
			if ("neclacerdas".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "O";
			}
			if ("meumototaxi".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "";
			}
			if ("ligmototaxifortaleza".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "";
			}
			if ("sosmototaxiemgoiania".equals(nomeClinete)){
				nomePessoaColetandoObrigatorio = "";
			}
		}
		return nomePessoaColetandoObrigatorio;
	}
}
