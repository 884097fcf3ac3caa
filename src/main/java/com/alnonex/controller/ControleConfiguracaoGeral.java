/*
 * Fetches the general app settings from the server and caches them as preferences. Once the stored
 * "usarConfig" preference is non-empty, buscarConfigGeralServidor answers "OK" without any network
 * use. Otherwise it checks connectivity with statusConexao, posts txtAppProf=S and passes the
 * reply to salvarConfiguracoesGeral, which copies every JSON key/value pair into preferences. The
 * result is a status string in the retorno field.
 */
package com.alnonex.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alnonex.motoboy.ConexaoHttpClient;
import com.alnonex.motoboy.Url;
import com.alnonex.util.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ControleConfiguracaoGeral {

    Context contexto;
    
     /**
      * Starts as "" and is only ever assigned "OK" or "SI". Because it is a field, it keeps its
      * value between calls on the same instance.
      */
     String retorno = "";
    public ControleConfiguracaoGeral(Context contexto) {

        this.contexto = contexto;
    }

    public String buscarConfigGeralServidor() {

         Log.d("cf", "verificar se já tem configuração geral");
        SharedPreferences spx = new SharedPreferences(contexto);

        String usarConfig = spx.RecuperaPreferencias("usarConfig");

        Log.d("cf", "já tem configGeral " + usarConfig);
        if (!"".equals(usarConfig)) {

            Log.d("cf", "já tem configGeral " + usarConfig);
            retorno = "OK";

        } else {

            Log.d("cf", "buscar msgConfigGeral servidor 1");

            // With neither mobile data nor wifi connected, the result is "SI" and no request is
            // made.
            if (!statusConexao()) {

            Log.d("cf", "sem concexão");
            retorno = "SI";

        } else {

            Log.d("cf", "buscar msgConfigGeral servidor");

            Url url = new Url();

            String urlPost = url.getConfigApp();

            ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
            parametrosPost.add(new BasicNameValuePair("txtAppProf", "S"));

            Log.d("cf", "url = " + urlPost + parametrosPost.toString());

            try {

                String resposta = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);

                Log.i("cf", "resposta = " + resposta);

                // "OK" is set only when the reply parsed; after a parse or network failure,
                // retorno keeps whatever it already held.
                if (salvarConfiguracoesGeral(resposta)){
                    
                    retorno = "OK";
                    
                }

            } catch (Exception erro) {

                Log.i("cf", "erro = " + erro);

            }
                    }
                }

        return retorno;
        
    }

    public boolean statusConexao() {
        ConnectivityManager cm = (ConnectivityManager) contexto
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // um aparelho sem rede móvel (ou sem wifi) não tem NetworkInfo desse tipo
        NetworkInfo movel = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ((movel != null && movel.isConnected()) || (wifi != null && wifi.isConnected()));
    }

    /**
     * Each key is trimmed before writing, but values are not, and getString turns numbers and
     * booleans into text. Keys that differ only by surrounding spaces land on the same preference,
     * and the last one iterated wins. The result is true whenever the JSON parses, even with no
     * keys, because it is overwritten after the loop. Empty text or a parse error returns false.
     */
    public boolean salvarConfiguracoesGeral(String texto) throws JSONException {

        Log.d("cf", "metodo salvarConfiguraçoes geral texto = " + texto);

         boolean retorno = false;
        
        if (!"".equals(texto)){

            Log.d("cf", "texto = " + texto);

            try {

                JSONObject jsonObjct = new JSONObject(texto.trim());

                Iterator<?> keys = jsonObjct.keys();

                String valor = "";
                SharedPreferences sp = new SharedPreferences(contexto);

                int i = 0;
                while( keys.hasNext() ){

                    String key = (String)keys.next();
                    valor = jsonObjct.getString(key);
                    
                    key = key.trim();
                    
                      retorno = sp.GravaPreferenciasImeiCelular(key, valor);  
                      i++;
                }

                retorno = true;

            } catch (JSONException ex) {

                Log.d("cf", "erro = " + ex);
                Logger.getLogger(ControleConfiguracaoApp.class.getName()).log(Level.SEVERE, null, ex);

            }
        }

       
        return retorno;

    }
}
