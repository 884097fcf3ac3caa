/*
 * Resolves, once and inside the constructor, the texts used for the quote and services buttons,
 * the notification title and subtitle, the collect and deliver actions, two start buttons and the
 * freight value caption, then serves them through getters and setters. When the stored usarConfig
 * preference is anything other than the empty string, all nine texts are read from stored
 * preferences. Otherwise they start from the field initializers and are overridden by a fixed
 * table keyed on the client name from a fresh ConfiguracaoCliente. Preferences are not read again
 * after construction, so a new instance is needed to pick up changed values.
 */
package com.alnonex.configuracao;

import android.content.Context;

import com.alnonex.util.SharedPreferences;

/**
 * Essa classe irá gerenciar os nomes dos botões
 */
public class NomeBotao {

    /**
     * Package-private; within this class it is read only to open the preferences wrapper in the
     * constructor.
     */
    Context contexto;

    /**
     * These initial values are the texts whenever the fallback branch runs and no client block
     * overrides them; the stored-preference branch replaces all nine regardless.
     */
    private String botaoCotacao = "Cotação";
    private String botaoServico = "Serviços";
    private String tituloNotificacao = "Serviço para você";
    private String subtituloNotificacao = "Temos entrega para você...";
    private String coletar = "Coletar";
    private String entregar = "Entregar";
    /**
     * botaoColetar and botaoIniciar start with the same text but are loaded from different
     * preference keys, and only botaoColetar is changed by a client block.
     */
    private String botaoColetar = "Iniciar";
    private String botaoIniciar = "Iniciar";
    private String tituloValorFrete = "Valor frete: ";

    public NomeBotao(Context context){
        contexto = context;

        SharedPreferences sp = new SharedPreferences(contexto);
        // Acts as a switch: only the exact empty string selects the hard-coded table; any other
        // value, including null because "".equals(null) is false, selects stored preferences.
        String usarConfig = sp.RecuperaPreferencias("usarConfig");

        if(!"".equals(usarConfig)){
            // Every text is overwritten with whatever RecuperaPreferencias returns for its key,
            // empty or not, with no per-key fallback to the initializers.
            botaoCotacao = sp.RecuperaPreferencias("btncotacao");
            botaoServico = sp.RecuperaPreferencias("btnservicos");
            tituloNotificacao = sp.RecuperaPreferencias("titulonotif");
            subtituloNotificacao = sp.RecuperaPreferencias("subtitulonotif");
            coletar = sp.RecuperaPreferencias("btncoletar");
            entregar = sp.RecuperaPreferencias("btnentregar");
            // Key mapping to keep in mind: botaoColetar comes from btnfinalizarend, while
            // botaoIniciar comes from btniniciarserv.
            botaoColetar = sp.RecuperaPreferencias("btnfinalizarend");
            botaoIniciar = sp.RecuperaPreferencias("btniniciarserv");
            tituloValorFrete = sp.RecuperaPreferencias("titvalorfrete");
        } else{
            // A new ConfiguracaoCliente is built here, so the name is that object's initial value;
            // for cliente05 none of the blocks below match and all nine texts keep their
            // initializers.
            ConfiguracaoCliente cc = new ConfiguracaoCliente();
            String nomeClinete = cc.getNomeCliente();
            // The ifs are independent rather than else-if, but since the literals differ at most
            // one block assigns. cliente63, cliente17 and cliente24 set the same six texts and
            // leave botaoColetar, botaoIniciar and tituloValorFrete at their initial values.
            if("cliente63".equals(nomeClinete)){
                botaoCotacao = "Cotação";
                botaoServico = "Corridas";
                tituloNotificacao = "Corrida para você";
                subtituloNotificacao = "Temos corrida para você...";
                coletar = "Iniciar";
                entregar = "Finalizar";
            }

            if("cliente17".equals(nomeClinete)){
                botaoCotacao = "Cotação";
                botaoServico = "Corridas";
                tituloNotificacao = "Corrida para você";
                subtituloNotificacao = "Temos corrida para você...";
                coletar = "Iniciar";
                entregar = "Finalizar";
            }

            // cliente18 is the only block that also changes tituloValorFrete, and it turns both
            // coletar and botaoColetar into Ocupar.
            if("cliente18".equals(nomeClinete)){
                botaoCotacao = "Aceitar / Recusar ";
                botaoServico = "Corridas";
                tituloNotificacao = "Chamado para você";
                subtituloNotificacao = "Temos chamado para você";
                coletar = "Ocupar";
                entregar = "Finalizar";
                botaoColetar = "Ocupar";
                tituloValorFrete = "Valor corrida: ";
            }

            if("cliente24".equals(nomeClinete)){
                botaoCotacao = "Cotação";
                botaoServico = "Corridas";
                tituloNotificacao = "Corrida para você";
                subtituloNotificacao = "Temos corrida para você...";
                coletar = "Iniciar";
                entregar = "Finalizar";
            }

            // The cliente27, cliente40, cliente48 and cliente53 blocks assign identical values,
            // differing from cliente18 only in using Iniciar for coletar and botaoColetar and in
            // keeping the default freight caption.
            if("cliente27".equals(nomeClinete)){
                botaoCotacao = "Aceitar / Recusar ";
                botaoServico = "Corridas";
                tituloNotificacao = "Chamado para você";
                subtituloNotificacao = "Temos chamado para você";
                coletar = "Iniciar";
                entregar = "Finalizar";
                botaoColetar = "Iniciar";
            }

            if("cliente40".equals(nomeClinete)){
                botaoCotacao = "Aceitar / Recusar ";
                botaoServico = "Corridas";
                tituloNotificacao = "Chamado para você";
                subtituloNotificacao = "Temos chamado para você";
                coletar = "Iniciar";
                entregar = "Finalizar";
                botaoColetar = "Iniciar";
            }

            if("cliente48".equals(nomeClinete)){
                botaoCotacao = "Aceitar / Recusar ";
                botaoServico = "Corridas";
                tituloNotificacao = "Chamado para você";
                subtituloNotificacao = "Temos chamado para você";
                coletar = "Iniciar";
                entregar = "Finalizar";
                botaoColetar = "Iniciar";
            }

            if("cliente53".equals(nomeClinete)){
                botaoCotacao = "Aceitar / Recusar ";
                botaoServico = "Corridas";
                tituloNotificacao = "Chamado para você";
                subtituloNotificacao = "Temos chamado para você";
                coletar = "Iniciar";
                entregar = "Finalizar";
                botaoColetar = "Iniciar";
            }

        }

    }

    /**
     * Getters return what the constructor resolved; setters change only this object and write
     * nothing to preferences, so a NomeBotao built later reads the original source again.
     */
    public String getBotaoCotacao() {
        return botaoCotacao;
    }

    public void setBotaoCotacao(String botaoCotacao) {
        this.botaoCotacao = botaoCotacao;
    }

    public String getBotaoServico() {
        return botaoServico;
    }

    public void setBotaoServico(String botaoServico) {
        this.botaoServico = botaoServico;
    }

    public String getTituloNotificacao() {
        return tituloNotificacao;
    }

    public void setTituloNotificacao(String tituloNotificacao) {
        this.tituloNotificacao = tituloNotificacao;
    }

    public String getSubtituloNotificacao() {
        return subtituloNotificacao;
    }

    public void setSubtituloNotificacao(String subtituloNotificacao) {
        this.subtituloNotificacao = subtituloNotificacao;
    }

    public String getColetar() {
        return coletar;
    }

    public void setColetar(String coletar) {
        this.coletar = coletar;
    }

    public String getEntregar() {
        return entregar;
    }

    public void setEntregar(String entregar) {
        this.entregar = entregar;
    }

    public String getBotaoColetar() {
        return botaoColetar;
    }

    public void setBotaoColetar(String botaoColetar) {
        this.botaoColetar = botaoColetar;
    }

    public String getTituloValorFrete() {
        return tituloValorFrete;
    }

    public void setTituloValorFrete(String tituloValorFrete) {
        this.tituloValorFrete = tituloValorFrete;
    }

    /**
     * No client block touches botaoIniciar, so in the fallback branch it is always Iniciar; only
     * the btniniciarserv preference can change it.
     */
    public String getBotaoIniciar() {
        return botaoIniciar;
    }

    public void setBotaoIniciar(String botaoIniciar) {
        this.botaoIniciar = botaoIniciar;
    }

}
