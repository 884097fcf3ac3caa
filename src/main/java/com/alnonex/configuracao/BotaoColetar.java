/*
 * Holds one flag with default "S". It is replaced by the stored "finalizar" preference whenever
 * "usarConfig" is non-empty. Unlike the similar classes, there is no client-name fallback, so
 * without stored config it stays "S".
 */
package com.alnonex.configuracao;

import android.content.Context;
import android.util.Log;

import com.alnonex.util.SharedPreferences;

public class BotaoColetar {
	private String botaoColetar = "S";
	Context contexto;

	public BotaoColetar(Context contexto) {
		this.contexto = contexto;
		Log.d("cf","botao coletar" + botaoColetar);
		SharedPreferences sp = new SharedPreferences(this.contexto);
		String usarConfig = sp.RecuperaPreferencias("usarConfig");
		if(!"".equals(usarConfig)) {
			this.botaoColetar = sp.RecuperaPreferencias("finalizar");
			Log.d("cf","botao coletar" + botaoColetar);
		}
	}
	public String getBotaoColetar() {
		return botaoColetar;
	}
	public void setBotaoColetar(String botaoColetar) {
		this.botaoColetar = botaoColetar;
	}
}
