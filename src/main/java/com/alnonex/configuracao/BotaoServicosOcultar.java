/*
 * Works out two "S"/"N" button flags, botaoAcertar and botaoCancelar, together in the constructor.
 * Stored preferences are used when "usarConfig" is non-empty; otherwise the name from
 * ConfiguracaoCliente picks values from a hard-coded table. The two values are set side by side
 * for each entry. Getters return them, and setters change them only on this instance.
 */
package com.alnonex.configuracao;

import android.content.Context;

import com.alnonex.util.SharedPreferences;

public class BotaoServicosOcultar {
	/**
	 * Both defaults are "N", which is also what every unlisted client name receives.
	 */
	private String botaoAcertar = "N";
	private String botaoCancelar = "N";
	/**
	 * Used only to build the preferences helper during construction.
	 */
	Context contexto;

	public BotaoServicosOcultar(Context contexto) {
		this.contexto = contexto;
		SharedPreferences sp = new SharedPreferences(this.contexto);
		String usarConfig = sp.RecuperaPreferencias("usarConfig");
		if(!"".equals(usarConfig)) {
			// Both flags come from stored settings. ConfiguracaAcertar reads the same "botaoAcertar"
			// key, so both classes agree under stored config, while their client tables are kept
			// separately.
			this.botaoAcertar = sp.RecuperaPreferencias("botaoAcertar");
			this.botaoCancelar = sp.RecuperaPreferencias("botaoCancelar");
		} else {
			// Each if runs regardless of earlier matches, and the literal-first equals leaves both
			// defaults in place for a null name. The order of the two assignments inside an entry
			// makes no difference, because they touch different fields.
			ConfiguracaoCliente cc = new ConfiguracaoCliente();
			String nomeClinete;
			nomeClinete = cc.getNomeCliente();
			if ("fretway".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("77moto".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("meleva".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("mototaxionline".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			// Only two names set both flags to "S"; every other listed name assigns "N", which
			// equals the default. For any other name, both getters therefore return "N".
			if ("motoboyonlinedelivery".equals(nomeClinete)){
				this.botaoAcertar = "S";
				this.botaoCancelar = "S";
			}

			if ("motofreterastreado".equals(nomeClinete)){
				this.botaoAcertar = "S";
				this.botaoCancelar = "S";
			}
			if ("qualintregas".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("immediatomotoboy".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("heldtransportesmotoboy".equals(nomeClinete)){
				this.botaoCancelar = "N";
				this.botaoAcertar = "N";
			}
			if ("alnonex".equals(nomeClinete)){
				this.botaoCancelar = "N";
				this.botaoAcertar = "N";
			}
			if ("pedirapido".equals(nomeClinete)){
				this.botaoCancelar = "N";
				this.botaoAcertar = "N";
			}
			if ("rapidextransportes".equals(nomeClinete)){
				this.botaoCancelar = "N";
				this.botaoAcertar = "N";
			}
			if ("carretourbano".equals(nomeClinete)){
				this.botaoCancelar = "N";
				this.botaoAcertar = "N";
			}
			if ("mexsolog".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("motosinal".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("mamotoboy".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("exmoto".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("conexoexpresso".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("motoboybhonline".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("zoomentregas".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("adrexpress".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("appmasterboysmotos".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("santafemensageiros".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("appbeaexpress".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("jpaexpress".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("megaboys".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("pemmototaxi".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("central2000".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
			if ("aliancaserviceapp".equals(nomeClinete)){
				this.botaoAcertar = "N";
				this.botaoCancelar = "N";
			}
		}
	}

	/**
	 * Returns the flag chosen at construction, or a later setter value.
	 */
	public String getBotaoAcertar() {
		return botaoAcertar;
	}
	public void setBotaoAcertar(String botaoAcertar) {
		this.botaoAcertar = botaoAcertar;
	}
	/**
	 * Returns the cancel flag, decided by the same branch as botaoAcertar.
	 */
	public String getBotaoCancelar() {
		return botaoCancelar;
	}
	public void setBotaoCancelar(String botaoCancelar) {
		this.botaoCancelar = botaoCancelar;
	}
}
