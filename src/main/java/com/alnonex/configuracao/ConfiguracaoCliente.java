package com.alnonex.configuracao;

/**
 * Essa classe irá armazenar as configurações do cliente, nela tem um campo onde informa o nome do cliente.
 * E também armazena a versão do código fonte deste cliente.
 */
public class ConfiguracaoCliente {

    /**
     * Other configuration classes match this exact name and build a new instance, so
     * setNomeCliente never reaches them.
     */
    private String nomeCliente = "cliente05";

    private String versaoApp = "5.5";

    public String getNomeCliente() {
        return nomeCliente;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public String getVersaoApp() {
        return versaoApp;
    }

    public void setVersaoApp(String versaoApp) {
        this.versaoApp = versaoApp;
    }
}
