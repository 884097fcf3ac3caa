/*
 * Handles WebView events for the delivery screen. On a load error it shows a long toast and opens
 * the BuscarMensagem activity. It also has a helper that loads a URL into the same view and
 * returns false.
 */
package com.alnonex.motoboy.exibirEntregaTela;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alnonex.motoboy.BuscarMensagem;

//classe para controlar os eventos da webview
public class WebviewClient extends WebViewClient {
	Context contexto;
	public WebviewClient(Context novoContexto){
		contexto=novoContexto;
	}

	@Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
		// The toast uses the application context so it does not depend on the WebView's screen.
		toast("Desculpe ocorreu algum erro");
		contexto.startActivity(new Intent(contexto.getApplicationContext(),BuscarMensagem.class));
       
    }

    public boolean shoudOverridUrlLoading(WebView view,String url){
        view.loadUrl(url);
        return false;
    }	

	/**
	 * Shared by the event handlers above to show any message as a long toast.
	 */
	public void toast(String msg){
		Toast.makeText(contexto.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}	
	
}
