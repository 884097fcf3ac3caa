/*
 * Shows the courier the pickups still waiting for them in a local HTML page inside a WebView, and
 * records each pickup step the courier triggers from that page. onCreate builds one HTML block
 * from every stored delivery with no app status and hands it to the page once both onCreate and
 * the page's loaded callback have run. The page then calls back through the JavaScript bridge for
 * arrival, pickup, signature and photo actions. Each of these actions checks that GPS is on and
 * that a position is known, and then runs a configuration check before opening a confirmation
 * dialog, the signature page or the camera screen. The dialogs and later callbacks read the ids,
 * position and context that these actions store in fields.
 */
package com.alnonex.motoboy.exibirEntregaTela;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnonex.buscarEntrega.ServicoXml;
import com.alnonex.configuracao.BotaoChegueiEndereco;
import com.alnonex.configuracao.ComQuemEstaColetando;
import com.alnonex.configuracao.NomeBotao;
import com.alnonex.controller.ControleConfiguracaoApp;
import com.alnonex.controller.ControleEnderecoEntrega;
import com.alnonex.dao.ControllerEntrega;
import com.alnonex.maps.Gps;
import com.alnonex.maps.PegarLocalizacao;
import com.alnonex.maps.PegarLocalizacaoProvedor;
import com.alnonex.motoboy.FotoProtocolo;
import com.alnonex.motoboy.ListarEntregas;
import com.alnonex.motoboy.R;
import com.alnonex.motoboy.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * One screen that holds both the WebView and the bridge object the page calls. Methods marked as
 * JavaScript interfaces run on the WebView's bridge thread, not the main thread.
 */
public class ColetarEntrega extends Activity {

	Button btVoltar;
	WebView webView;
	Context contexto;
	/**
	 * Holds the HTML of all pending pickups joined together. It stays null when the query returns
	 * no rows.
	 */
	String dadosEntrega;
	/**
	 * Latitude and longitude read by the last button action. The dialog listeners and
	 * recebeOkAssinaturaSalva later turn them into strings, so they carry over between calls.
	 */
	Double la, lo;
	/**
	 * Set by the dialog builders just before a dialog is shown, because the click listeners read
	 * these fields rather than the method arguments. Opening a second dialog overwrites them.
	 */
	String idServico, idEndereco;
	/**
	 * Handshake flag between onCreate and metodoOuveSeCarregouPagina. It starts empty, and
	 * whichever side finds it already "S" is the second to run and fills the page.
	 */
	String saberSePodeMostrarDadosTela = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dados_entrega);
		
        Log.d("ce","coletar chegou ");
		btVoltar = (Button) findViewById(R.id.btVoltar);
        Log.d("ce","coletar chegou 2");
        
		// Going back starts a fresh delivery list and finishes this screen, so it does not stay on
		// the back stack.
		btVoltar.setOnClickListener(new View.OnClickListener(){       
			@Override
			public void onClick(View v) {
				
				Intent irListarEntregas = new Intent(getBaseContext(),ListarEntregas.class);
				startActivity(irListarEntregas);
				finish();
			}
		});
		
        Intent IDadosRecebidos = getIntent();		
		String dadosRecebidosNotificacao = IDadosRecebidos.getStringExtra("mensagem_servico");
		Log.d("li", " dados recebidos =  " + dadosRecebidosNotificacao);

		// The extras are present only when a notification opened this screen. Then getExtras is
		// non-null, and a missing notificarionId key reads as 0.
		if (dadosRecebidosNotificacao != null) {
			
			String idServicoVindoNotificacao = dadosRecebidosNotificacao;
			
			Log.d("li", "cancelar notificação ");
			NotificationManager mn = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	        mn.cancel(getIntent().getExtras().getInt("notificarionId"));
	        Log.i("li", "cancelou id = " + getIntent().getExtras().getInt("notificarionId"));
			
			String entregaUrgente = IDadosRecebidos.getStringExtra("mensagem_urgente");
			Log.d("li", "entrega urgente = " + entregaUrgente);
		
			Log.d("li", " entrega urgente =  " + entregaUrgente );
			// "S" marks an urgent delivery. "alerta" shows the mensagem_servico text itself as the
			// reminder body. Any other value shows no dialog.
			if("S".equals(entregaUrgente)){
				this.mensagemExibirOk("Atenção!", "\n\nEntrega urgente");
			}else if("alerta".equals(entregaUrgente)){
				this.mensagemExibirOk("Lembrete", idServicoVindoNotificacao);
			}
			
			
		}
        
        
		Log.d("ce","coletar chegou 3");
		webView = (WebView) findViewById(R.id.webViewEntrega);
		webView.setWebViewClient(new WebviewClient(this) );
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes every @JavascriptInterface method of this activity to the page under the name
		// chaveColetarEntrega.
		webView.addJavascriptInterface(this, "chaveColetarEntrega");
		webView.loadUrl("file:///android_asset/www/cadastrar.html");
		
		Log.d("ce","coletar chegou 4");
		
		ControllerEntrega mControllerEntrega = new ControllerEntrega(this);
		// The argument is a selection condition, so only deliveries whose statusApp column is
		// still null are listed here.
		List<ServicoXml> servicoXmlLista = mControllerEntrega.buscarDadosEntrega("statusApp is null");
		int i = 0;
		
		for (ServicoXml servicoXml : servicoXmlLista){
			Log.i("ce", "buscou dados da entrega id = " + servicoXml.getId() );
			
			CriaLayout mCriaLayout = new CriaLayout(this);
			String htmlServico = mCriaLayout.exibeEntregaTela(servicoXml,"coletar");
			
			Log.d("ce", "aux = " + htmlServico);
				
			// The first block is assigned rather than appended. Concatenating onto the initial
			// null would put the text "null" in front, e.g. null + "<div>" gives "null<div>".
			if(i > 0){
				dadosEntrega = dadosEntrega + htmlServico;
				Log.d("ce", "tem mais entrega acrescentando ");
			}else{
				dadosEntrega = htmlServico;
				Log.d("ce", "tem somente uma " + dadosEntrega);
			}
            i++;
			
		}
		
		Log.d("ce", "dadosEntrega = " + dadosEntrega);
		
		
		Log.i("ce", "saber se pode exibir na tela oncreate = " + saberSePodeMostrarDadosTela);
	
		// the page is filled only once both onCreate and the page-loaded callback have run; they run
		// on different threads, so the flag is checked and set under the activity's lock
		synchronized (this) {
			if("S".equals(saberSePodeMostrarDadosTela)){
				
				Log.i("ce", "carregou pelo onCreate ");
				carregarDadosTela();						
			}else{
				Log.i("ce", "aguardar o ouvinte ");
				saberSePodeMostrarDadosTela = "S";
			}
		}
	
		
	}

	
	@JavascriptInterface
	public void metodoActivity(String dadosFormulario) {


		Log.i("ce", "dados do formulario " + dadosFormulario);
		try{

			JSONObject jsonObject = new JSONObject(dadosFormulario);
			String nomeRecebido = jsonObject.getString("param_nome");

			// The form text is passed as a quoted JS string literal, so quotes or line breaks in
			// it cannot break out of the call.
			webView.loadUrl("javascript:metodoWebView(" + literalJs(dadosFormulario) + ");");
			this.toast("nome recebido = " + nomeRecebido);

		}catch(Exception e){
			Log.e("ce", "erro " + e.getMessage());
		}

	}

	@JavascriptInterface
	public synchronized void metodoOuveSeCarregouPagina(String carregouP) {
			
		Log.i("ce", "saber se pode exibir na tela ouvinte = " + saberSePodeMostrarDadosTela);
	
		if("S".equals(saberSePodeMostrarDadosTela)){
			
			Log.i("ce", "carregou pelo ouvinte ");
			carregarDadosTela();						
		}else{
			Log.i("ce", "aguardar o onCreate ");
			saberSePodeMostrarDadosTela = "S";
		}
	
	}

	
	/**
	 * Runs the page's top-message function and then metodoWebViewLaLo with the joined HTML. With
	 * no pending pickups, String.valueOf turns the null field into the text "null", and that is
	 * what the page receives.
	 */
	public void carregarDadosTela(){
		webView.loadUrl("javascript:msgTopoPagina('Para você executar');");
		webView.loadUrl("javascript:metodoWebViewLaLo(" + literalJs(String.valueOf(dadosEntrega)) + ");");	
	}

	private static String literalJs(String valor) {
		return JSONObject.quote(valor).replace("%", "\\u0025");
	}
	

	@JavascriptInterface 
	public void abrirMaps(String endereco){
		Log.i("ce", "apertou o botão acao = " + endereco + " ponto ");
		// The address goes into the destination parameter exactly as the page sent it, with an
		// empty start address, so the map app routes from the current position.
		String mapURL = "http://maps.google.com/maps?saddr=&daddr=" + endereco + "&dirflg=d";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapURL));
		startActivity(intent);
	}

	@JavascriptInterface 
	public void abrirTel(String numero){
		Log.i("ce", "apertou o botão abrir telefone numero = " + numero );
		
		// The page's string is parsed as the whole URI for the dial screen, with nothing added to
		// it.
		Intent intentTelefone = new Intent(Intent.ACTION_DIAL, Uri.parse(numero));
		startActivity(intentTelefone);
	}
	
	@JavascriptInterface 
	public void chegouEndereco(String idServico_idEndereco){
		
		Log.i("ce", "apertou botão chegou = " + idServico_idEndereco );
		String[] resultado = idServico_idEndereco.split("_");
		Log.i("ce", "idServico = " + resultado[0] );
		Log.i("ce", "idEndereco = " + resultado[1] );
				
		// Stores the context for later use by the dialog listeners and by recebeOkAssinaturaSalva.
		contexto = this;


		ControleEnderecoEntrega mControleEnderecoEntrega = new ControleEnderecoEntrega(contexto);
		String ruaNumero = mControleEnderecoEntrega.buscarEnderecoPeloId(resultado[1],resultado[0]);
				
		Gps mGps = new Gps(contexto);
		// Nothing happens beyond a toast when GPS is off. With GPS on, the "cheguei" configuration
		// check runs before any position is confirmed.
		if(mGps.gpsStatus()){

			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;

			Log.i("cf", "coletarEntrega =  " + la + " lo "+ lo);
			Log.i("msg", "la e lo  "+ la + " lo " + lo);

			

			ControleConfiguracaoApp ccapp = new ControleConfiguracaoApp(this.contexto);
			String[] retorno = ccapp.testarConfiguracaoComLocalizacaoUsuario(resultado[1], resultado[0],"cheguei");
			Log.d("cf", "mensagem de retorno = " + retorno[0] + " ret2 " + retorno[2]);
			// retorno[0] carries the message and retorno[2] the verdict. "N" blocks the action,
			// and any other value lets it go on.
			if("N".equals(retorno[2])){
				Log.d("cf", "não pode proseguir, impedido");
				this.mensagemExibirOk("Ops", retorno[0]);

			}else{
				Log.d("cf", "Pode proseguir...");

				// A latitude of 0 counts as no fix. The network-provider reading is tried once,
				// and if it is still 0 only a wait toast is shown.
				if(la == 0){

					PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(contexto);
					plp.pegarLaLoProvedor();
					la = PegarLocalizacaoProvedor.LA;
					lo = PegarLocalizacaoProvedor.LO;
					if(la == 0){
						this.toast("Favor aguardar o gps atualizar");
					}else{
						this.mensagemSemExibirConfirmacaoChegouEndereco("Confirma", ruaNumero + " "+ "",resultado[0], resultado[1]);
					}					
				}else{
					this.mensagemSemExibirConfirmacaoChegouEndereco("Confirma que chegou", ruaNumero + " "+ "",resultado[0], resultado[1]);
				}

				// "Not" allows arrival but warns about the allowed radius. This dialog is shown
				// after the confirmation dialog, so it opens on top of it.
				if("Not".equals(retorno[2])){
					Log.d("cf", "pode mas notificar, porque está fora do raio permitido");
					this.mensagemExibirOk("Ops", retorno[0]);
				}	

			}	




		}else{
			this.toast("Precisa ligar o gps");
		}
		
	}
	

	@JavascriptInterface 
	public void coletarEntrega(String idServico_idEndereco){
		
		Log.i("ce", "apertou botão coletar = " + idServico_idEndereco );
		String[] resultado = idServico_idEndereco.split("_");
		Log.i("ce", "idServico = " + resultado[0] );
		Log.i("ce", "idEndereco = " + resultado[1] );
		
		
		contexto = this;


		ControleEnderecoEntrega mControleEnderecoEntrega = new ControleEnderecoEntrega(contexto);
		String ruaNumero = mControleEnderecoEntrega.buscarEnderecoPeloId(resultado[1],resultado[0]);
				
		Gps mGps = new Gps(contexto);
		if(mGps.gpsStatus()){
			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;
			
			NomeBotao mNomeBotao = new NomeBotao(contexto);
			String tituloCaixaDialogo = mNomeBotao.getBotaoColetar();

			String podeIniciar = "N";
			if(la == 0){
				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;
				if(la == 0){
					this.toast("Favor aguardar o gps atualizar");
				}else{
					podeIniciar = "S";
				}					
			}else{
				podeIniciar = "S";
			}

			if("S".equals(podeIniciar)){

				ControleConfiguracaoApp ccapp = new ControleConfiguracaoApp(this.contexto);
				String[] retorno = ccapp.testarConfiguracaoComLocalizacaoUsuario(resultado[1], resultado[0],"finalizar");
				Log.d("cf", "mensagem de retorno = " + retorno[0] + " ret2 " + retorno[2]);
				if("N".equals(retorno[2])){
					Log.d("cf", "não pode proseguir, impedido");
					this.mensagemExibirOk("Ops", retorno[0]);

				}else{
					Log.d("cf", "Pode proseguir...");
					this.mensagemSemExibirConfirmacao(tituloCaixaDialogo, ruaNumero + "\n Confirma?", resultado[0], resultado[1] );

				}						

			}



		}else{
			this.toast("Precisa ligar o gps");
		}
		
	}


	@JavascriptInterface 
	public void assinatura(String idServico_idEndereco){

		Log.i("ce", "apertou botão assinatura = " + idServico_idEndereco );
		String[] resultado = idServico_idEndereco.split("_");
		Log.i("ce", "idServico = " + resultado[0] );
		Log.i("ce", "idEndereco = " + resultado[1] );


		contexto = this;

		ControleEnderecoEntrega mControleEnderecoEntrega = new ControleEnderecoEntrega(contexto);
		mControleEnderecoEntrega.buscarEnderecoPeloId(resultado[1],resultado[0]);

		Gps mGps = new Gps(contexto);
		if(mGps.gpsStatus()){
			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;

			String podeExibirAss = "N";
			if(la == 0){
				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;
				if(la == 0){
					this.toast("Favor aguardar o gps atualizar");
				}else{
					podeExibirAss = "S";
				}					
			}else{
				podeExibirAss = "S";
			}

			if("S".equals(podeExibirAss)){
				
				ControleConfiguracaoApp ccapp = new ControleConfiguracaoApp(this.contexto);
				String[] retorno = ccapp.testarConfiguracaoComLocalizacaoUsuario(resultado[1], resultado[0],"finalizar");
				Log.d("cf", "mensagem de retorno = " + retorno[0] + " ret2 " + retorno[2]);
				if("N".equals(retorno[2])){
					Log.d("cf", "não pode proseguir, impedido");
					this.mensagemExibirOk("Ops", retorno[0]);
					// Clearing the flag here stops the later block from opening the signature page
					// after a blocked check.
					podeExibirAss = "N";
				}else{
					Log.d("cf", "Pode proseguir...");
				}
				
			}




			if("S".equals(podeExibirAss)){

				this.toast("Aguarde...");
				this.toast("Abrindo editor...");
				
				Url url = new Url();
				String urlAssinatura = url.getAssinatura();
				Log.i("ce", "url assinatura= " + urlAssinatura);

				// The ids are added as query parameters without encoding, e.g.
				// base?idServico=12&idEndereco=3.
				urlAssinatura = urlAssinatura + "?idServico="+resultado[0]+ "&idEndereco="+resultado[1];	

				Log.i("ce", "url assinatura= " + urlAssinatura);

				webView.loadUrl(urlAssinatura);
			}

		}else{
			this.toast("Precisa ligar o gps");
		}
		
		


	}
	
	
	@JavascriptInterface 
	public void protocoloFoto(String idServico_idEndereco){
		
		Log.i("ce", "apertou botão protocolo = " + idServico_idEndereco );
		String[] resultado = idServico_idEndereco.split("_");
		Log.i("ce", "idServico = " + resultado[0] );
		Log.i("ce", "idEndereco = " + resultado[1] );
		
		
		String idServicoL = resultado[0];
		String idEnderecoL = resultado[1];
		
		contexto = this;
		
		ControleEnderecoEntrega mControleEnderecoEntrega = new ControleEnderecoEntrega(contexto);
		mControleEnderecoEntrega.buscarEnderecoPeloId(resultado[1],resultado[0]);
		
		Gps mGps = new Gps(contexto);
		if(mGps.gpsStatus()){
			
			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;
			
			String podeTirarFoto = "N";
			if(la == 0){
				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;
				if(la == 0){
					this.toast("Favor aguardar o gps atualizar");
				}else{
					podeTirarFoto = "S";
				}					
			}else{
				podeTirarFoto = "S";
			}
			
			if(podeTirarFoto == "S"){
				
				ControleConfiguracaoApp ccapp = new ControleConfiguracaoApp(this.contexto);
				String[] retorno = ccapp.testarConfiguracaoComLocalizacaoUsuario(resultado[1], resultado[0],"finalizar");
				Log.d("cf", "mensagem de retorno = " + retorno[0] + " ret2 " + retorno[2]);
				if("N".equals(retorno[2])){
					Log.d("cf", "não pode proseguir, impedido");
					this.mensagemExibirOk("Ops", retorno[0]);
					podeTirarFoto = "N";
				}else{
					Log.d("cf", "Pode proseguir...");
				}
				
			}
	
			if("S".equals(podeTirarFoto)){
				Toast.makeText(getApplicationContext(), "Abrindo a câmera...", Toast.LENGTH_LONG).show();
				
				String obs = "Protocolo";
				String laString = String.valueOf(la);
				String loString = String.valueOf(lo);
				String identificador = "C";
							
				Intent intentFoto = new Intent(this, FotoProtocolo.class);
				intentFoto.putExtra("idServico", idServicoL);
				intentFoto.putExtra("idEndereco", idEnderecoL);
				intentFoto.putExtra("obs",obs);
                intentFoto.putExtra("la", laString);
                intentFoto.putExtra("lo", loString);
				intentFoto.putExtra("identificador",identificador);
				startActivity(intentFoto);
				finish();
			}
	
		}else{
			this.toast("Precisa ligar o gps");
		}	
		
	}


	@JavascriptInterface 
	public void recebeOkAssinaturaSalva(String nomeImagem, String idServico, String idEndereco){
		
		idServico = idServico.trim();
		idEndereco = idEndereco.trim();
		Log.i("ce", "imagem salva com sucesso = " + nomeImagem + " idS = " + idServico + " idE " + idEndereco);
		ControllerEntrega mControllerEntrega = new ControllerEntrega(contexto);
		String laString = String.valueOf(la);
		String loString = String.valueOf(lo);
		String obs = "Assinado tela";
		try {
			// Encoding turns "Assinado tela" into "Assinado+tela" before it is passed on.
			obs = URLEncoder.encode(obs, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.i("ce", "erro = " + e);
		}
		Log.i("ce", "obs = " + obs +" lo = " + loString + " la " + laString );

		BotaoChegueiEndereco mBotaoChegueiEndereco = new BotaoChegueiEndereco(contexto);
		String btCheguei = mBotaoChegueiEndereco.getBotaoChegueiEndereco();
		boolean resposta = false;
		// The configured arrival-button setting "S" selects the pickup call meant for flows with
		// an arrival step. Any other value uses the plain pickup call.
		if("S".equals(btCheguei)){
			resposta = mControllerEntrega.coletarEntregaExibirBotaoCheguei(idServico,idEndereco,obs,laString,loString);


		}else{

			resposta = mControllerEntrega.coletarEntrega(idServico,idEndereco,obs,laString,loString);
		}


		// Success returns to the delivery list and finishes this screen. Failure keeps the screen
		// open so the courier can retry.
		if(resposta){
			this.toast("Entrega " + idServico + " coletada com sucesso!");
			Intent confDadosEntrega = new Intent(getBaseContext(),ListarEntregas.class);
			startActivity(confDadosEntrega);
			finish();
		}else{
			this.mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
			
		}
		
	}
	
	
	public void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();	
	}
	
	
	/**
	 * Pickup dialog with a free-text note. An empty note is stored as "0" and is URL-encoded
	 * before the plain pickup call. It never consults the arrival-button setting.
	 */
	public void mensagemExibirConfirmacao(String titulo,String texto, String idServic,String idEnd){
		
		this.idServico = idServic;
		this.idEndereco = idEnd;
		
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
			
		final EditText input = new EditText(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		input.setLayoutParams(lp);
		mensagem.setView(input);

		// A null listener means the neutral button only dismisses the dialog.
		mensagem.setNeutralButton("Fechar",null);
		mensagem.setNegativeButton("Coletar",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id){

				String obs = input.getText().toString();

				Log.d("ce", "  obs = "+ obs);

				if (obs == null) {
					obs = "0";
				}

				if ("".equals(obs)) {
					obs = "0";
				}

				try {
					obs = URLEncoder.encode(obs, "utf-8");
				} catch (UnsupportedEncodingException e) {
					Log.i("ce", "erro = " + e);
				}

				ControllerEntrega mControllerEntrega = new ControllerEntrega(
						contexto);

				String laString = String.valueOf(la);
				String loString = String.valueOf(lo);

				boolean resposta = mControllerEntrega.coletarEntrega(
							idServico, idEndereco, obs, laString,
							loString);

				if (resposta) {
					toast("Entrega " + idServico
							+ " coletada com sucesso!");
					Intent confDadosEntrega = new Intent(getBaseContext(),
							ListarEntregas.class);
					startActivity(confDadosEntrega);
					finish();
				} else {
					mensagemExibirOk("Erro",
							"Desculpe houve algum erro, favor repetir");
				}

			}

		});
		
		mensagem.show();

	}
	
	/**
	 * Pickup confirmation dialog whose text field holds who is handing over the goods. When the
	 * configuration returns "O" the field is required, and an empty entry moves the state to "I".
	 * That shows a toast and saves nothing, while the dialog still closes as builder buttons do.
	 */
	public void mensagemSemExibirConfirmacao(String titulo,String texto, String idServic,String idEnd){
		
		this.idServico = idServic;
		this.idEndereco = idEnd;
		
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
			
		final EditText input = new EditText(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		input.setLayoutParams(lp);
		mensagem.setView(input);

		mensagem.setNeutralButton("Não",null);
		mensagem.setNegativeButton("Sim",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id){

				String obs = input.getText().toString();

				Log.d("ce", "  obs = "+ obs);
				
				// Three states: "" means optional, "S" means required, and "I" means required but
				// left empty.
				String obsObrigratorio = "";
				ComQuemEstaColetando nomeColetando = new ComQuemEstaColetando();
				String nCol = nomeColetando.nomePessoaColetandoObrigatorio(contexto);
				if("O".equals(nCol)){
					obsObrigratorio = "S";
				}
				
				Log.i("ce", "obsobrigatorio = " + obsObrigratorio);
				if ("".equals(obs)) {
					Log.i("ce", "entou no vazio = " + obs);
										
					if("S".equals(obsObrigratorio)){
						obsObrigratorio = "I";						
					}
					
					
				}
				
				if("I".equals(obsObrigratorio)){
					toast("Precisa informar com quem esta coletando");
				}else{
					
					if (obs == null) {
						obs = "0";
					}
	
					// An empty optional note is sent as "0", which encodes unchanged.
					if ("".equals(obs)) {
						obs = "0";
					}
	
					try {
						obs = URLEncoder.encode(obs, "utf-8");
					} catch (UnsupportedEncodingException e) {
						Log.i("ce", "erro = " + e);
					}
	
					Log.i("ce", "erro = " + obs);
	
					
					ControllerEntrega mControllerEntrega = new ControllerEntrega(
							contexto);
	
					String laString = String.valueOf(la);
					String loString = String.valueOf(lo);
					
					boolean resposta = false;
					
					BotaoChegueiEndereco mBotaoChegueiEndereco = new BotaoChegueiEndereco(contexto);
					String btCheguei = mBotaoChegueiEndereco.getBotaoChegueiEndereco();
					// Same choice between the two pickup calls as in recebeOkAssinaturaSalva,
					// based on the arrival-button setting.
					if("S".equals(btCheguei)){
						resposta = mControllerEntrega.coletarEntregaExibirBotaoCheguei(
								idServico, idEndereco, obs, laString,
								loString);
						
						
					}else{
						
						resposta = mControllerEntrega.coletarEntrega(
								idServico, idEndereco, obs, laString,
								loString);
					}
					
									
	
					if (resposta) {
						toast("Entrega " + idServico
								+ " coletada com sucesso!");
						Intent confDadosEntrega = new Intent(getBaseContext(),
								ListarEntregas.class);
						startActivity(confDadosEntrega);
						finish();
					} else {
						mensagemExibirOk("Erro",
								"Desculpe houve algum erro, favor repetir");
					}
					
				}

			}

		});
		
		mensagem.show();

	}
	
	
	/**
	 * Arrival dialog with no text field. "Sim" records the arrival with the stored ids and
	 * position, and on success restarts this screen so the page is rebuilt from the stored data.
	 */
	public void mensagemSemExibirConfirmacaoChegouEndereco(String titulo,String texto, String idServic,String idEnd){
		
		this.idServico = idServic;
		this.idEndereco = idEnd;
		
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
			

		mensagem.setNeutralButton("Fechar",null);
		mensagem.setNegativeButton("Sim",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id){



				ControllerEntrega mControllerEntrega = new ControllerEntrega(
						contexto);

				String laString = String.valueOf(la);
				String loString = String.valueOf(lo);

				boolean resposta = mControllerEntrega.chegouEndereco(
							idServico, idEndereco, laString,
							loString);

				if (resposta) {
					toast("Entrega " + idServico
							+ " informou que chegou com sucesso!");
					Intent irColetarEntregas = new Intent(getBaseContext(),
							ColetarEntrega.class);
					startActivity(irColetarEntregas);
					finish();
				} else {
					mensagemExibirOk("Erro","Desculpe houve algum erro, favor repetir");
				}

			}

		});
		
		mensagem.show();

	}
	

	/**
	 * Information-only dialog. Its OK button has no listener, so it just dismisses.
	 */
	public void mensagemExibirOk(String titulo,String texto){
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);

		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		mensagem.setNeutralButton("OK",null);
		mensagem.show();

	}



}
