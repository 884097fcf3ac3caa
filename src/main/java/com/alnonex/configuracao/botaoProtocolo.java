/*
 * Decides, once and in the constructor, whether the protocol for finishing a service is shown,
 * holding the answer as the flag S or N. When the stored usarConfig preference is not the empty
 * string, the flag is copied from the protocolo preference. Otherwise it is S for any of the
 * client names cliente01 through cliente62, taken from a fresh ConfiguracaoCliente, and stays N
 * for every other name. Callers read the result through the getter; the setter changes only this
 * instance.
 */
package com.alnonex.configuracao;

import android.content.Context;

import com.alnonex.util.SharedPreferences;

/**
 * Classe que irá gerenciar o botão de finalizar e protocolo do finalizar serviço
 */
public class botaoProtocolo {

    /**
     * Package-private; within this class it is read only to open the preferences wrapper in the
     * constructor.
     */
    Context contexto;

    /**
     * N is the result for any client name outside the fallback list, since nothing below assigns
     * in that case.
     */
    private String botaoProtocoloEixbe = "N";

    public botaoProtocolo(Context context){
        contexto = context;

        SharedPreferences sp = new SharedPreferences(contexto);
        // Acts as a switch: only the exact empty string selects the hard-coded list; any other
        // value, including null because "".equals(null) is false, selects the stored flag.
        String usarConfig = sp.RecuperaPreferencias("usarConfig");

        if(!"".equals(usarConfig)){
            // The stored text replaces the default without any check that it is S or N.
            botaoProtocoloEixbe = sp.RecuperaPreferencias("protocolo");
        } else{
            // A fresh ConfiguracaoCliente supplies its initial name; with cliente05 the matching
            // block below sets S.
            ConfiguracaoCliente cc = new ConfiguracaoCliente();
            String nomeClinete = cc.getNomeCliente();
            // Each name is matched by exact, case-sensitive equals, so the two-digit form matters:
            // cliente5 matches nothing and the flag stays N.
            if("cliente01".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente02".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente03".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente04".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente05".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente06".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente07".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente08".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente09".equals(nomeClinete)){
                botaoProtocoloEixbe = "S";
            }
            if("cliente10".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente11".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente12".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente13".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente14".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente15".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            // The blocks are separate ifs, not else-if, so all 62 comparisons run on every
            // construction; with distinct literals at most one assigns, so their order has no
            // effect on the result.
            if("cliente16".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente17".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente18".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente19".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente20".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente21".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente22".equals(nomeClinete)){
                botaoProtocoloEixbe = "S";
            }
            if("cliente23".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente24".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente25".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente26".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            // Names that NomeBotao also configures, such as cliente18, cliente27, cliente40 and
            // cliente53, get S here too, so they show the protocol alongside their own button
            // texts.
            if("cliente27".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente28".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente29".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente30".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente31".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente32".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente33".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente34".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente35".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente36".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente37".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente38".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente39".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente40".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente41".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente42".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente43".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente44".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente45".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente46".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente47".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente48".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente49".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            // Making another client show the protocol takes an equal block with its exact name;
            // removing a block returns that client to N.
            if("cliente50".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente51".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente52".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente53".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente54".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente55".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente56".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente57".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente58".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente59".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente60".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            if("cliente61".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
            // This is the last listed name; cliente63, which NomeBotao gives its own texts, is not
            // listed and so resolves to N here.
            if("cliente62".equals(nomeClinete)) {
                botaoProtocoloEixbe = "S";
            }
        }

    }

    /**
     * Returns S or N from the fallback list, or the raw stored protocolo text when usarConfig is
     * set.
     */
    public String getBotaoProtocoloEixbe() {
        return botaoProtocoloEixbe;
    }

    /**
     * Only this object changes; the preference is not written, so a new botaoProtocolo reads the
     * original source again.
     */
    public void setBotaoProtocoloEixbe(String botaoProtocoloEixbe) {
        this.botaoProtocoloEixbe = botaoProtocoloEixbe;
    }
}
