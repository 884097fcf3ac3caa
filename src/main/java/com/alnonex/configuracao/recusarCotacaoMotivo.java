/*
 * Decides, once and in the constructor, whether a reason is required to refuse a quote, held as S
 * or N and defaulting to S. A usarConfig preference other than the empty string, null included,
 * makes it copy the stored motivoRecusarObrigatorio value. Otherwise eight client names from a
 * fresh ConfiguracaoCliente switch it to N.
 */
package com.alnonex.configuracao;

import android.content.Context;

import com.alnonex.util.SharedPreferences;

/**
 * Classe que irá verificar se é obrigatório informar um motivo para recusar o serviço
 */
public class recusarCotacaoMotivo {

    Context contexto;

    /**
     * S stays for every name not in the list below, for example cliente05.
     */
    private String motivoRecusarObrigatorio = "S";

    public recusarCotacaoMotivo(Context context){
        contexto = context;

        SharedPreferences sp = new SharedPreferences(contexto);
        String usarConfig = sp.RecuperaPreferencias("usarConfig");

        if(!"".equals(usarConfig)){
            motivoRecusarObrigatorio = sp.RecuperaPreferencias("motivoRecusarObrigatorio");
        } else{
            ConfiguracaoCliente cc = new ConfiguracaoCliente();
            String nomeClinete = cc.getNomeCliente();

            // Independent ifs over distinct names, so at most one assigns N: cliente18, 27, 29,
            // 33, 40, 48, 49 and 53.
            if("cliente18".equals(nomeClinete)){
                motivoRecusarObrigatorio = "N";
            }

            if("cliente27".equals(nomeClinete)){
                motivoRecusarObrigatorio = "N";
            }
            if("cliente29".equals(nomeClinete)){
                motivoRecusarObrigatorio = "N";
            }
            if("cliente33".equals(nomeClinete)) {
                motivoRecusarObrigatorio = "N";
            }
            if("cliente40".equals(nomeClinete)){
                motivoRecusarObrigatorio = "N";
            }
            if("cliente48".equals(nomeClinete)){
                motivoRecusarObrigatorio = "N";
            }
            if("cliente49".equals(nomeClinete)){
                motivoRecusarObrigatorio = "N";
            }
            if("cliente53".equals(nomeClinete)){
                motivoRecusarObrigatorio = "N";
            }
        }

    }

    public String getMotivoRecusarObrigatorio() {
        return motivoRecusarObrigatorio;
    }

    public void setMotivoRecusarObrigatorio(String motivoRecusarObrigatorio) {
        this.motivoRecusarObrigatorio = motivoRecusarObrigatorio;
    }
}
