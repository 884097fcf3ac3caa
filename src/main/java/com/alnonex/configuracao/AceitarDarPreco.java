/*
 * Decides a price-acceptance mode string once, when the object is built. If the stored
 * "usarConfig" preference is non-empty, the value comes straight from the "aceitarPreco"
 * preference. Otherwise the name returned by ConfiguracaoCliente is matched against a hard-coded
 * table whose entries are "A" or "P". Callers read the result through getAceitoPreco, and
 * setAceitoPreco changes it only for this instance, since nothing is written back to preferences.
 */
package com.alnonex.configuracao;

import android.content.Context;

import com.alnonex.util.SharedPreferences;

public class AceitarDarPreco {
	/**
	 * Default kept when the client table has no entry for the current name. The stored-config
	 * branch replaces it with whatever the preference read returns, and that value is not checked
	 * against "A" or "P".
	 */
	private String aceitoPreco = "A";
	/**
	 * Kept so the preferences helper can be built from it; the constructor is the only place that
	 * uses it.
	 */
	Context contexto;

	public AceitarDarPreco(Context contexto) {
		this.contexto = contexto;
		SharedPreferences sp = new SharedPreferences(this.contexto);
		String usarConfig = sp.RecuperaPreferencias("usarConfig");
		// Any non-empty "usarConfig" value switches to stored settings, not just one particular
		// value. The client table below is therefore only a fallback for installs where that key
		// reads back empty.
		if(!"".equals(usarConfig)) {
			this.aceitoPreco = sp.RecuperaPreferencias("aceitarPreco");
		} else {
			ConfiguracaoCliente cc = new ConfiguracaoCliente();
			String nomeClinete;
			nomeClinete = cc.getNomeCliente();
			// Each check is a separate if rather than else-if, so every comparison runs and the
			// last matching assignment wins. Because the literal comes first, a null client name
			// matches nothing and leaves the default. For example, a name absent from every check
			// keeps "A".
			if ("fretway".equals(nomeClinete)){
				this.aceitoPreco = "P";
			}
			if ("77moto".equals(nomeClinete)){
				this.aceitoPreco = "P";
			}
			if ("meleva".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("mototaxionlineprofissional".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("motoboyonlinedelivery".equals(nomeClinete)){
				this.aceitoPreco = "P";
			}
			if ("motofreterastreado".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("qualintregas".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("immediatomotoboy".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("heldtransportesmotoboy".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("alnonex".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("pedirapido".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("rapidextransportes".equals(nomeClinete)){
				this.aceitoPreco = "P";
			}
			if ("carretourbano".equals(nomeClinete)){
				this.aceitoPreco = "P";
			}
			if ("mexsolog".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("motosinal".equals(nomeClinete)){
				this.aceitoPreco = "P";
			}
			if ("mamotoboy".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("exmoto".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("conexoexpresso".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("motoboybhonline".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("zoomentregas".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("adrexpress".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("appmasterboysmotos".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("santafemensageiros".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("appbeaexpress".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("jpaexpress".equals(nomeClinete)){
				this.aceitoPreco = "P";
			}
			if ("megaboys".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("megaboys".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("pemmototaxi".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("central2000".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("aliancaserviceapp".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("motoexpressbeijaflor".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("motoboyjuizdefora".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("neclacerdas".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("motoboywv".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("rondamototaxi".equals(nomeClinete)){
				this.aceitoPreco = "P";
			}
			if ("goldonlineapp".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("meumototaxi".equals(nomeClinete)){
				this.aceitoPreco = "A";
			}
			if ("smartdelapp".equals(nomeClinete)){
				this.aceitoPreco = "P";
			}
			if ("moblyexpress".equals(nomeClinete)){
				this.aceitoPreco = "P";
			}
		}
	}

	/**
	 * Returns the mode fixed in the constructor, or the last value passed to setAceitoPreco.
	 */
	public String getAceitoPreco() {
		return aceitoPreco;
	}
	public void setAceitoPreco(String aceitoPreco) {
		this.aceitoPreco = aceitoPreco;
	}

}
