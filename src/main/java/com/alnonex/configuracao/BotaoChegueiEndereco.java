/*
 * Settles an "S"/"N" flag for a button once, in the constructor. When "usarConfig" is stored with
 * a non-empty value, the flag is read from the "botaoChegueiEndereco" preference. Otherwise the
 * client name from ConfiguracaoCliente is looked up in a hard-coded table. The getter exposes the
 * result, and the setter overrides it in memory only.
 */
package com.alnonex.configuracao;

import android.content.Context;

import com.alnonex.util.SharedPreferences;

public class BotaoChegueiEndereco {
	/**
	 * Starting value, and the result for any client name the table does not list. Only table
	 * entries that assign "N" actually change it.
	 */
	private String botaoChegueiEndereco = "S";
	Context contexto;

	public BotaoChegueiEndereco(Context contexto) {
		this.contexto = contexto;
		SharedPreferences sp = new SharedPreferences(this.contexto);
		String usarConfig = sp.RecuperaPreferencias("usarConfig");
		// A non-empty "usarConfig" makes stored settings win completely: the preference value is
		// copied as-is, even when it is empty, and the client table is skipped.
		if(!"".equals(usarConfig)) {
			this.botaoChegueiEndereco = sp.RecuperaPreferencias("botaoChegueiEndereco");
		}else
		{
			ConfiguracaoCliente cc = new ConfiguracaoCliente();
			String nomeClinete;
			nomeClinete = cc.getNomeCliente();
			// Every if is evaluated in turn, so if a name appeared twice the later assignment
			// would decide. A null or unknown name matches no literal and leaves "S". For example,
			// a listed name mapped to "S" ends with the same value as an unlisted one.
			if ("fretway".equals(nomeClinete)){
				this.botaoChegueiEndereco = "N";
			}
			if ("77moto".equals(nomeClinete)){
				this.botaoChegueiEndereco = "N";
			}
			if ("meleva".equals(nomeClinete)){
				this.botaoChegueiEndereco = "N";
			}
			if ("mototaxionline".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("motoboyonlinedelivery".equals(nomeClinete)){
				this.botaoChegueiEndereco = "N";
			}
			if ("motofreterastreado".equals(nomeClinete)){
				this.botaoChegueiEndereco = "N";
			}
			if ("qualintregas".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("immediatomotoboy".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("heldtransportesmotoboy".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("alnonex".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("pedirapido".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("rapidextransportes".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("carretourbano".equals(nomeClinete)){
				this.botaoChegueiEndereco = "N";
			}
			if ("mexsolog".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("motosinal".equals(nomeClinete)){
				this.botaoChegueiEndereco = "N";
			}
			if ("mamotoboy".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("exmoto".equals(nomeClinete)){
				this.botaoChegueiEndereco = "N";
			}
			if ("conexoexpresso".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("motoboybhonline".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("zoomentregas".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("appmasterboysmotos".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("adrexpress".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("santafemensageiros".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("appbeaexpress".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("jpaexpress".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("megaboys".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("pemmototaxi".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("central2000".equals(nomeClinete)){
				this.botaoChegueiEndereco = "N";
			}
			if ("aliancaserviceapp".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("motoexpressbeijaflor".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("motoboyjuizdefora".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("neclacerdas".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("motoboywv".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("rondamototaxi".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("goldonlineapp".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
			if ("meumototaxi".equals(nomeClinete)){
				this.botaoChegueiEndereco = "S";
			}
		}
	}
	/**
	 * Returns the flag chosen at construction, unless setBotaoChegueiEndereco has replaced it
	 * since.
	 */
	public String getBotaoChegueiEndereco() {
		return botaoChegueiEndereco;
	}
	public void setBotaoChegueiEndereco(String botaoChegueiEndereco) {
		this.botaoChegueiEndereco = botaoChegueiEndereco;
	}
}
