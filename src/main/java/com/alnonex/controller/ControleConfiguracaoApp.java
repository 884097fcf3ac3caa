/*
 * Keeps the app's delivery-rule settings in preferences and uses them to decide whether a rider
 * may mark arrival at, or finish, an address. buscarConfigAppServidor fetches the settings by
 * POST, and salvarConfiguracoesApp writes them under the "config*" preference keys.
 * servicoLiberarApp stores per-address releases, each keyed by an address id.
 * testarConfiguracaoComLocalizacaoUsuario reads those keys and the last stored position
 * ("latAtual"/"logAtual"), measures the distance with distanciaEntreProfEndereco, returns a
 * three-slot verdict and records out-of-radius attempts in the delivery table.
 * buscarCodigoProfissional sends the rider id read from the local motoboy table and stores the
 * code the server returns.
 */
package com.alnonex.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alnonex.buscarEntrega.ServicoEnderecoXml;
import com.alnonex.dao.BancoEndereco;
import com.alnonex.dao.BancoEntrega;
import com.alnonex.dao.DataHora;
import com.alnonex.motoboy.ConexaoHttpClient;
import com.alnonex.motoboy.Url;
import com.alnonex.util.SharedPreferences;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ControleConfiguracaoApp {

    /**
     * Every method builds its own SharedPreferences or database helper from this context, so the
     * class holds no other state between calls.
     */
    Context contexto;

    public ControleConfiguracaoApp(Context contexto) {

        this.contexto = contexto;
    }

    /**
     * Eight local strings start as "" and are all written below. A key absent from the JSON, or an
     * empty texto, therefore stores "" for that setting rather than keeping the old value.
     * getString on a present key can still throw JSONException out of the method. Apart from that,
     * the method always returns true.
     */
    public boolean salvarConfiguracoesApp(String texto) throws JSONException {

        Log.d("cf", "metodo salvarConfiguraçoes texto = " + texto);

        String aux = "";
        String ativado = "";
        String permite = "";
        String raio = "";
        String cheguei = "";
        String finalizar = "";
        String msgOS = "";
        String tempoNotificar = "";

        if (!"".equals(texto)){

            JSONObject jsonObjct = null;
            Log.d("cf", "texto = " + texto);
            try {

                jsonObjct = new JSONObject(texto);

            } catch (JSONException ex) {

                Log.d("cf", "erro = " + ex);
                Logger.getLogger(ControleConfiguracaoApp.class.getName()).log(Level.SEVERE, null, ex);
                // A parse failure returns before any preference is written, so the previously
                // stored settings are kept even though the result is true.
                return true;

            }

            Log.d("cf", " tamanho = " + jsonObjct.length());

            if (jsonObjct.has("raio")) {

                raio = jsonObjct.getString("raio");

            }

            if (jsonObjct.has("aux")) {

                aux = jsonObjct.getString("aux");

            }

            if (jsonObjct.has("ativado")) {

                ativado = jsonObjct.getString("ativado");

            }

            if (jsonObjct.has("permite")) {

                permite = jsonObjct.getString("permite");

            }

            if (jsonObjct.has("cheguei")) {

                cheguei = jsonObjct.getString("cheguei");

            }

            if (jsonObjct.has("finalizar")) {

                finalizar = jsonObjct.getString("finalizar");

            }

            if (jsonObjct.has("msgOS")) {

                msgOS = jsonObjct.getString("msgOS");

            }


             if (jsonObjct.has("tempoNotificar")) {

                tempoNotificar = jsonObjct.getString("tempoNotificar");

            }

            Log.d("cf", "aux = " + aux + " raio = " + raio + " permite = " + cheguei + " finalizar= "+ finalizar
                    +" msg= " + msgOS +" tn= "+ tempoNotificar);
            Log.d("cf", "ativado = " + ativado);

        }

        SharedPreferences sp = new SharedPreferences(contexto);

        Log.d("cf", "ativado 2 = " + ativado);

        // These writes run whether or not texto was parsed, so an empty reply clears all eight
        // settings, including configAtivado.
        sp.GravaPreferenciasImeiCelular("configAux", aux);
        sp.GravaPreferenciasImeiCelular("configPermite", permite);
        sp.GravaPreferenciasImeiCelular("configAtivado", ativado);
        sp.GravaPreferenciasImeiCelular("configRaio", raio);
        sp.GravaPreferenciasImeiCelular("configCheguei", cheguei);
        sp.GravaPreferenciasImeiCelular("configFinalizar", finalizar);
        sp.GravaPreferenciasImeiCelular("configMsgOS", msgOS);
        sp.GravaPreferenciasImeiCelular("configTempoNotificar", tempoNotificar);

        return true;

    }

    /**
     * retorno[0] is the message to show the user, retorno[1] a status text and retorno[2] a flag:
     * "S" lets the action through, "N" blocks it and "Not" lets it through with a notice. The
     * defaults survive whenever no check below changes them. identificador is compared with
     * "cheguei" and "finalizar"; any other value leaves retorno[0] and mensagemOS empty, even
     * outside the radius.
     */
    public String[] testarConfiguracaoComLocalizacaoUsuario(String idEndereco, String idServico, String identificador) {

        String mensagemOS = "";
        String[] retorno = new String[3];
        retorno[0] = "";
        retorno[1] = "Favor tentar novamente, favor verificar seu gps";
        retorno[2] = "S";

        SharedPreferences sp = new SharedPreferences(contexto);

        String latAtual = sp.RecuperaPreferencias("latAtual");
        String logAtual = sp.RecuperaPreferencias("logAtual");
        Log.i("cf", " laloString " + latAtual + ", " + logAtual);
        double lat = 0.0;
        double log = 0.0;
        // A missing stored coordinate stays 0.0, and non-numeric text throws
        // NumberFormatException, which is not caught here.
        if (!"".equals(latAtual)) {
            lat = Double.parseDouble(latAtual);
        }

        if (!"".equals(logAtual)) {
            log = Double.parseDouble(logAtual);
        }
        Log.i("cf", " lalo double " + lat + ", " + log);

        String configPermite = sp.RecuperaPreferencias("configPermite");
        String configRaio = sp.RecuperaPreferencias("configRaio");
        String configCheguei = sp.RecuperaPreferencias("configCheguei");
        String configFinalizar = sp.RecuperaPreferencias("configFinalizar");
        String configAtivado = sp.RecuperaPreferencias("configAtivado");

        // When configAtivado is anything other than "S", the defaults come back unchanged: flag
        // "S" with the GPS retry text in slot 1.
        if ("S".equals(configAtivado)) {

            Log.i("cf", " entrou configAtivado = " + configAtivado);

            // Only the latitude is tested: exactly 0 counts as having no fix and returns flag "N"
            // with a wait message, whatever the longitude.
            if (lat == 0) {

                Log.i("cf", "não pegou la  = " + lat);
                retorno[1] = "GPS desatualizado";
                retorno[2] = "N";
                retorno[0] = "Aguarde o GPS, tente novamente em instantes";

            } else {

                Log.i("cf", " pegou la  = " + lat);

                if ("S".equals(configAtivado)) {

                    Log.i("cf", "configAtivado = " + configAtivado);
                    Log.i("cf", "configCheguei = " + configCheguei);
                    Log.i("cf", "configPermite =  " + configPermite);

                    // configPermite "S" accepts the action without any distance check; any other
                    // value goes on to the release and radius tests.
                    if ("S".equals(configPermite)) {

                        Log.i("cf", "permite não precisa fazer nada");

                    } else {

                        // A release written by servicoLiberarApp is stored under the address id
                        // with the service id as its value, so a match means the panel freed this
                        // address for this service and the distance check is skipped.
                        Log.i("cf", "testar se foi liberado pelo painel idS= " + idServico + " idE= " + idEndereco);

                        //verificar se foi liberado
                        if (sp.RecuperaPreferencias(idEndereco).equals(idServico)) {

                            Log.d("cf", "foi liberado");

                        } else {

                            Log.d("cf", "não foi liberado");
                            //verificar tabela endereco
                            //buscar endereço la e lo, depois calcular a distância do profissional até ele
                            //se a distancia for menor que o raio permitido, não fazer nada senão
                            //fazer os testes seguintes

                            Log.i("cf", "não permite, buscar la e lo endereço");

                            BancoEndereco be = new BancoEndereco(contexto);
                            // The address latitude and longitude come back as strings;
                            // distanciaEntreProfEndereco parses them and throws if they are not
                            // numeric.
                            ServicoEnderecoXml se = be.buscarEnderecoPeloId(idEndereco);
                            Log.i("cf", "ponto = " + se.getPonto());

                            double distancia = distanciaEntreProfEndereco(se.getLa(), se.getLo());

                            Log.i("cf", "distancia = " + distancia + " configRaio = " + configRaio);
                            // distancia em metros

                            double raioPermitido = 10000.0;

                            // Without a configured radius, the 10,000 m default applies;
                            // configRaio is read in metres, the same unit
                            // distanciaEntreProfEndereco returns, and non-numeric text throws.
                            if (!"".equals(configRaio)) {

                                raioPermitido = Double.parseDouble(configRaio);

                            }
                            Log.i("cf", "raio permitido = " + raioPermitido);

                            // Only "N" and "SM" change the verdict below. Any other configPermite
                            // value falls through with the default flag "S", and horaAtual is then
                            // unused.
                            DataHora dh = new DataHora(contexto);
                            String horaAtual = dh.retornaHoraAtual();

                            /*S = ok N = bloquear*/
                            if ("N".equals(configPermite)) {

                                Log.i("cf", "raio permitido = " + raioPermitido);
                                // The boundary is inclusive, so a distance equal to the radius is
                                // inside. Example: a radius of 500 and a distance of 556.6 m is
                                // outside, giving flag "N" and the configured arrival or finish
                                // text in slot 0.
                                if (raioPermitido >= distancia) {

                                    Log.i("cf", "está dentro do raio permitido ");
                                    retorno[1] = "Dentro do raio permitido";

                                } else {

                                    Log.i("cf", "fora do raio permitido ");
                                    retorno[1] = "Fora do raio permitido";
                                    retorno[2] = "N";
                                    if ("cheguei".equals(identificador)) {

                                        retorno[0] = configCheguei;
                                        mensagemOS = "Ponto " + se.getPonto() + " Tentou chegar " + horaAtual + "  " + lat + "," + log;

                                    }
                                    if ("finalizar".equals(identificador)) {

                                        retorno[0] = configFinalizar;
                                        mensagemOS = "Ponto " + se.getPonto() + " Tentou finalizar " + horaAtual + "  " + lat + "," + log;

                                    }

                                }
                            }

                            /*OK mas com Notificação*/
                            if ("SM".equals(configPermite)) {

                                // In this mode an out-of-radius attempt still succeeds but is
                                // flagged "Not"; slot 0 reuses the same configured texts as the
                                // blocking mode, and only the recorded wording differs.
                                Log.i("cf", "SM - somente notificar, mas permitir ");
                                Log.i("cf", "raio permitido = " + raioPermitido);
                                if (raioPermitido >= distancia) {

                                    Log.i("cf", "está dentro do raio permitido ");
                                    retorno[1] = "Dentro do raio permitido";

                                } else {

                                    Log.i("cf", "fora do raio permitido ");
                                    retorno[1] = "Fora do raio permitido";
                                    retorno[2] = "Not";

                                    if ("cheguei".equals(identificador)) {

                                        retorno[0] = configCheguei;
                                        mensagemOS = "Ponto " + se.getPonto() + " Chegou fora do raio as " + horaAtual + "  " + lat + "," + log;

                                    }
                                    if ("finalizar".equals(identificador)) {

                                        retorno[0] = configFinalizar;
                                        mensagemOS = "Ponto " + se.getPonto() + " Finalizou fora do raio as " + horaAtual + "  " + lat + "," + log;

                                    }
                                }
                            }
                        }
                    }
                } else {

                    Log.i("cf", "configAtivado =  " + configAtivado);
                }

                Log.i("cf", "mensagem OS =  " + mensagemOS);

                // mensagemOS is non-empty only when the rider was outside the radius and
                // identificador was "cheguei" or "finalizar"; the text is saved on the delivery
                // row of idServico.
                if (!"".equals(mensagemOS)) {

                    Log.i("cf", "salvar mensagemOS banco entrega coluna tentouChegarFinalizar ");

                    BancoEntrega be = new BancoEntrega(contexto);
                    be.atualizartentouChegarFinalizar(mensagemOS, idServico);

                }
            }

        } else {

            Log.i("cf", "nao entrou configAtivado = " + configAtivado);

        }

        return retorno;

    }

    /**
     * Straight-line distance in metres: the longitude difference is shrunk by the cosine of the
     * rider's latitude, then one degree counts 111.32 km. Example: at the equator, differences of
     * 0.003 and 0.004 give sqrt(0.000025) = 0.005, then 0.5566 km, then 556.6 m. laEnd and loEnd
     * must be numeric text, or Double.parseDouble throws.
     */
    public double distanciaEntreProfEndereco(String laEnd, String loEnd) {

        SharedPreferences sp = new SharedPreferences(contexto);

        String latAtual = sp.RecuperaPreferencias("latAtual");
        String logAtual = sp.RecuperaPreferencias("logAtual");
        Log.i("cf", " laloString " + latAtual + ", " + logAtual);
        double la = 0.0;
        double lo = 0.0;
        // A missing stored position counts as 0.0, so the distance is then measured from latitude
        // 0, longitude 0.
        if (!"".equals(latAtual)) {
            la = Double.parseDouble(latAtual);
        }

        if (!"".equals(logAtual)) {
            lo = Double.parseDouble(logAtual);
        }
        Log.i("cf", " lalo double " + la + ", " + lo);

        Log.i("msg", "calcular a distancia");
        double laEndereco = Double.parseDouble(laEnd);
        double loEndereco = Double.parseDouble(loEnd);

        Log.i("msg", "la,lo " + la + "," + lo);
        Log.i("msg", "end " + laEnd + "," + loEnd);

        double auxLa = laEndereco - la;
        double auxLo = (loEndereco - lo) * Math.cos(Math.toRadians(la));

        auxLa = (auxLa * auxLa);
        auxLo = (auxLo * auxLo);

        double somaCatetos = auxLa + auxLo;

        Log.d("msg", "calcular a distancia soma catetos = " + somaCatetos);

        double distancia = Math.sqrt(somaCatetos);
        Log.d("msg", "calcular a distancia soma catetos = " + distancia);

        final double CONSTANTE_DISTANCIA = 111.32; // km por grau

        Log.d("msg", "constante = " + CONSTANTE_DISTANCIA);

        distancia = distancia * CONSTANTE_DISTANCIA;
        Log.d("msg", " distancia km  = " + distancia);

        distancia = distancia * 1000;
        Log.d("msg", " distancia mt  = " + distancia);

        return distancia;

    }

    /**
     * Expects an object with "idServico" and an "enderecos" array of address ids. Each id becomes
     * a preference key whose value is idServico, so a later release for the same address
     * overwrites the earlier one. Unparseable text returns false, and a missing key throws
     * JSONException to the caller.
     */
    public boolean servicoLiberarApp(String texto) throws JSONException {

        Log.d("msg", "metodo servicoLiberarApp");
        JSONObject jsonObjct = null;
        try {
            jsonObjct = new JSONObject(texto);
        } catch (JSONException ex) {
            Logger.getLogger(ControleConfiguracaoApp.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

        String idServico = jsonObjct.getString("idServico");
        // The result is discarded, but the call throws when "enderecos" is absent, so the method
        // stops before writing any release.
        jsonObjct.getString("enderecos");

        SharedPreferences sp = new SharedPreferences(contexto);
        String ends = "";
        for (int i = 0; i < jsonObjct.getJSONArray("enderecos").length(); i++) {

            ends = jsonObjct.getJSONArray("enderecos").getString(i);
            sp.GravaPreferenciasImeiCelular(ends, idServico);

        }
        return true;

    }

    /**
     * Returns true whenever the POST and the save throw nothing, even if the reply was not valid
     * JSON, because salvarConfiguracoesApp also returns true then. Any exception, network errors
     * included, returns false and stores nothing.
     */
    public boolean buscarConfigAppServidor() {

        boolean retorno = false;

        Log.d("cf", "buscar msgConfigApp");
        Url url = new Url();

        String urlPost = url.getConfigApp();

        ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
        parametrosPost.add(new BasicNameValuePair("msgConfigApp", "S"));

        Log.d("cf", "url = " + urlPost + parametrosPost.toString());

        try {

            String resposta = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);

            Log.i("cf", "resposta = " + resposta);
            salvarConfiguracoesApp(resposta);
            retorno = true;

        } catch (Exception erro) {

            Log.i("cf", "erro = " + erro);

        }

        return retorno;
    }

    /**
     * The idMotoboy sent is whatever buscarIdMotoboyBanco returns: the last row's id, null when
     * the table is empty, or "0" after an error. A trimmed non-empty reply is stored under
     * "codigoProfissional". An empty reply stores nothing but still returns true, and only an
     * exception returns false.
     */
    public boolean buscarCodigoProfissional( ) {
        boolean retorno = false;
        String resposta = "";
        Log.d("cf", "buscar codigoProfissional");
        
        
            String idMotoboy = buscarIdMotoboyBanco();

            Url url = new Url();

            String urlPost = url.getConfigApp();

            ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
            parametrosPost.add(new BasicNameValuePair("codigoProfissional", "S"));
            parametrosPost.add(new BasicNameValuePair("idMotoboy", idMotoboy));

            Log.d("cf", "url = " + urlPost + parametrosPost.toString());

            try {

                resposta = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);

                Log.i("cf", "resposta = " + resposta);
                
                    resposta = resposta.trim();
                    
                    if (!"".equals(resposta)){
                        
                        Log.i("cf", "resposta diferente de vazio = " + resposta);
                        
                        if (resposta != null)  {
                            
                            Log.i("cf", "resposta diferente de null = " + resposta);
                            SharedPreferences sp = new SharedPreferences(contexto);
                            sp.GravaPreferenciasImeiCelular("codigoProfissional", resposta);
                            Log.i("cf", "gravou codigo profissional "+resposta);
                        }
                        
                }
                retorno = true;

            } catch (Exception erro) {

                Log.i("cf", "erro = " + erro);

            }
        

        return retorno;
    }
    
    /**
     * Reads every row of the motoboy table and keeps the id of the last row visited. The result is
     * null when there are no rows and "0" when anything throws, such as a missing table. The
     * finally block closes the cursor and the database on every path.
     */
    public String buscarIdMotoboyBanco() {

        String idMoboy = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            cursor = db.rawQuery("SELECT * FROM motoboy ", null);
            String id = null;

            while (cursor.moveToNext()) {

                id = cursor.getString(cursor.getColumnIndex("id"));
                Log.d("bm", "idMotoboy banco = " + id);
                idMoboy = id;

            }

        } catch (Exception e) {

            idMoboy = "0";

        } finally {

            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return idMoboy;

    }
}
