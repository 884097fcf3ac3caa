/*
 * Sets one "S"/"N" flag, botaoAcertar, at construction. It reads the same "botaoAcertar"
 * preference as BotaoServicosOcultar when "usarConfig" is non-empty, and otherwise uses its own
 * client-name table. The getter returns the flag, and the setter only changes this instance.
 */
package com.alnonex.configuracao;

import android.content.Context;

import com.alnonex.util.SharedPreferences;

public class ConfiguracaAcertar {
	/**
	 * Default "N", kept for any name the table does not list and for a null name.
	 */
	private String botaoAcertar = "N";
	Context contexto;

	public ConfiguracaAcertar(Context contexto) {
		this.contexto = contexto;
		SharedPreferences sp = new SharedPreferences(this.contexto);
		String usarConfig = sp.RecuperaPreferencias("usarConfig");
		// With stored config, the preference string is taken as-is, so an empty value is returned
		// unchanged rather than falling back to "N".
		if (!"".equals(usarConfig)) {
			this.botaoAcertar = sp.RecuperaPreferencias("botaoAcertar");
		} else {
			ConfiguracaoCliente cc = new ConfiguracaoCliente();
			String nomeClinete;
			nomeClinete = cc.getNomeCliente();
			// The ifs are independent, and three names set "S"; every other entry assigns "N", the
			// same as the default. A name listed with "S" here may be given "N" by
			// BotaoServicosOcultar's table, so the two classes can disagree when there is no
			// stored config.
			if ("fretway".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("meleva".equals(nomeClinete)) {
				this.botaoAcertar = "S";
			}
			if ("mototaxionline".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("motoboyonlinedelivery".equals(nomeClinete)) {
				this.botaoAcertar = "S";
			}
			if ("motofreterastreado".equals(nomeClinete)) {
				this.botaoAcertar = "S";
			}
			if ("qualintregas".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("immediatomotoboy".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("77moto".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("heldtransportesmotoboy".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("alnonex".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("pedirapido".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("rapidextransportes".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("carretourbano".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("mexsolog".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("motosinal".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("mamotoboy".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("exmoto".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("conexoexpresso".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("motoboybhonline".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("zoomentregas".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("adrexpress".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("appmasterboysmotos".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("santafemensageiros".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("appbeaexpress".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("jpaexpress".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("megaboys".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("pemmototaxi".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("central2000".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
			if ("aliancaserviceapp".equals(nomeClinete)) {
				this.botaoAcertar = "N";
			}
		}
	}

	/**
	 * Returns the flag fixed in the constructor, or the last setter value.
	 */
	public String getBotaoAcertar() {
		return botaoAcertar;
	}
	public void setBotaoAcertar(String botaoAcertar) {
		this.botaoAcertar = botaoAcertar;
	}
}
