/*
 * Shows the deliveries with status 'E' in a WebView page and lets the page's JavaScript drive the
 * steps of marking an address as arrived or delivered. onCreate builds one HTML string from all
 * matching services and injects it only once both onCreate and the page's load callback have run,
 * using a shared flag. Each JavaScript callback splits an "idServico_idEndereco" id, requires GPS
 * to be on and a nonzero latitude, and asks ControleConfiguracaoApp whether the user's location
 * allows the action. The coordinates stored in la and lo during that check are later sent with the
 * arrival or delivery record, so a check must run before any confirmation.
 */
package com.alnonex.motoboy.exibirEntregaTela;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnonex.buscarEntrega.ServicoXml;
import com.alnonex.configuracao.ComQuemEstaEntregando;
import com.alnonex.controller.ControleConfiguracaoApp;
import com.alnonex.controller.ControleEnderecoEntrega;
import com.alnonex.dao.ControllerEntrega;
import com.alnonex.maps.Gps;
import com.alnonex.maps.PegarLocalizacao;
import com.alnonex.maps.PegarLocalizacaoProvedor;
import com.alnonex.motoboy.R;
import com.alnonex.motoboy.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class EntregarEntrega extends Activity {

	Button btVoltar;
	WebView webView;
	/**
	 * HTML of every listed service joined together in onCreate and handed to the page by
	 * carregarDadosTela; it stays null when no service has status 'E'.
	 */
	String dadosEntrega;
	/**
	 * Latitude and longitude stored by the most recent location check; the dialog handlers and
	 * recebeOkAssinaturaSalva read them later, so they send whatever the last callback captured.
	 */
	Double la;
	Double lo;
	/**
	 * Ids kept in fields by the confirmation dialogs so their anonymous click handlers can still
	 * read them after the method returns.
	 */
	String idServico;
	String idEndereco;
	/**
	 * Set to this activity by each JavaScript callback; recebeOkAssinaturaSalva and the dialog
	 * handlers use it, so it is null until one of those callbacks has run.
	 */
	Context contexto;
	/**
	 * Handshake flag between onCreate and metodoOuveSeCarregouPagina: whichever runs first sets it
	 * to "S", and the second one sees "S" and injects the data.
	 */
	String saberSePodeMostrarDadosTela="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dados_entrega);
		// Back returns to ListarEntregas and finishes this activity so pressing back there does
		// not come back here.
		btVoltar = (Button) findViewById(R.id.btVoltar);
		btVoltar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent activityListarEntrega = new Intent(
						getBaseContext(),
						com.alnonex.motoboy.ListarEntregas.class);

				startActivity(activityListarEntrega);
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.webViewEntrega);
		webView.setWebViewClient(new WebviewClient(this));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Exposes this activity's @JavascriptInterface methods to the page's JavaScript under the
		// name chaveColetarEntrega.
		webView.addJavascriptInterface(this, "chaveColetarEntrega");
		// The page loads asynchronously, so data cannot be pushed into it yet; that is why the
		// flag handshake below exists.
		webView.loadUrl("file:///android_asset/www/cadastrar.html");
		
		
		
		ControllerEntrega controleBuscar = new ControllerEntrega(this);
		// Only services whose statusApp is 'E' are read; the filter text goes to ControllerEntrega
		// as given.
		List<ServicoXml> servicoXmlLista = controleBuscar
				.buscarDadosEntrega("statusApp ='E' ");
		// The counter separates the first service, which replaces the initial null, from later
		// ones that are appended; for services A and B the result is "AB".
		int i=0;
		String htmlServico="";
		for (ServicoXml servicoXml : servicoXmlLista) {

			Log.i("ce", "buscou dados da entrega id = "
					+ servicoXml.getId());
			
		
			
			CriaLayout criaLayout = new CriaLayout(this);
			 htmlServico = criaLayout.exibeEntregaTela(servicoXml,"entregar");
			Log.d("ce", "dde = "+dadosEntrega);
			
				
			if (i > 0) {
				dadosEntrega = dadosEntrega + htmlServico;
			} else {
				dadosEntrega = htmlServico;
			}
			i++;
		}
		
		
		// Só exibe quando a página e os dados estiverem prontos (onCreate ou ouvinte, o que vier por último);
		// os dois rodam em threads diferentes, por isso a marca é lida e gravada sob o lock da activity
		Log.i("ee", "saber se pode exibir na tela oncreate = " + saberSePodeMostrarDadosTela);
		synchronized (this) {
			if ("S".equals(saberSePodeMostrarDadosTela)) {
				
				Log.i("ee", "carregou pelo onCreate ");
				carregarDadosTela();
				
			} else {
				Log.i("ee", "aguardar o ouvinte ");
				saberSePodeMostrarDadosTela="S";
			}
		}
		
		
	}
	
	@JavascriptInterface
	public synchronized void metodoOuveSeCarregouPagina(String carregouP) {

		Log.i("ee", "saber se pode exibir na tela ouvinte = " + saberSePodeMostrarDadosTela);
		if ("S".equals(saberSePodeMostrarDadosTela)) {
			
			Log.i("ee", "carregou pelo ouvinte ");
			carregarDadosTela();
			
		} else {
			Log.i("ee", "aguardar o onCreate ");
			saberSePodeMostrarDadosTela="S";
		}
	}
	/**
	 * Sends the header message first and then the data through the page's metodoWebViewLaLo; the
	 * HTML is inserted inside a single-quoted JavaScript literal, and a null dadosEntrega arrives
	 * as the text "null".
	 */
	public void carregarDadosTela(){

		
		webView.loadUrl("javascript:msgTopoPagina('Para finalizar');");
		webView.loadUrl("javascript:metodoWebViewLaLo('" + dadosEntrega
				+ "');");
		
	}

	


	@JavascriptInterface
	public void abrirMaps(String endereco) {
		Log.i("ce", "apertou o botão acao = " + endereco + " ponto ");
		// Builds a directions URL with an empty origin and the address as destination; endereco is
		// concatenated unchanged, so the page must send it already fit for a URL.
		String mapURL = "http://maps.google.com/maps?saddr=&daddr=" + endereco
				+ "&dirflg=d";
		Intent localizar;
		localizar = new Intent(Intent.ACTION_VIEW, Uri.parse(mapURL));
		startActivity(localizar);

	}

	@JavascriptInterface
	public void abrirTel(String numero) {

		Log.i("ce", "apertou o botão abrir telefone numero = " + numero);
		// numero is parsed directly as the Uri, so it must carry its scheme, such as "tel:";
		// ACTION_DIAL only opens the dialer with the number filled in.
		Intent intentTelefone = new Intent(Intent.ACTION_DIAL, Uri
				.parse(numero));
		startActivity(intentTelefone);

	}

	@JavascriptInterface
	public void entregarEndereco(String idServico_idEndereco) {

		Log.i("ee", "apertou botão entregar = " + idServico_idEndereco);
		String[] resultado = idServico_idEndereco.split("_");
		Log.i("ee", "idServico = " + resultado[0]);
		Log.i("ee", "idEndereco = " + resultado[1]);

		contexto = this;
		// Buscar endereço para mostrar na caixa
		ControleEnderecoEntrega controle = new ControleEnderecoEntrega(contexto);
		// The address id is passed before the service id.
		String ruaNumero = controle.buscarEnderecoPeloId(resultado[1], resultado[0]);

		// Verificar se gps ta ligado
		Gps gps = new Gps(this.contexto);
		boolean ligGps = gps.gpsStatus();

		String podeIniciar = "N";
		// A latitude of 0 counts as no fix: the cached PegarLocalizacao values are tried first,
		// then the provider lookup, and if latitude is still 0 the user is told to wait and
		// nothing else happens.
		if (ligGps == true) {
			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;

			if (la == 0) {

				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(
						contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;

				if (la == 0) {
					toast("Favor aguardar o gps atualizar");
				} else {
					podeIniciar = "S";
				}
			} else {
				podeIniciar = "S";
			}
		} else {

			toast("Precisa ligar o gps");

		}

		if ("S".equals(podeIniciar)) {

			// Verificar regras da configuração com a localização do usuário
			ControleConfiguracaoApp ccapp = new ControleConfiguracaoApp(
					this.contexto);
			// ret[2] equal to "N" blocks the action and ret[0] is shown as the reason; any other
			// value lets it proceed, and ret needs at least three entries.
			String[] ret = ccapp.testarConfiguracaoComLocalizacaoUsuario(
					resultado[1], resultado[0], "finalizar");
			Log.d("cf", "mensagem de retorno = " + ret[0] + " ret2 "
					+ ret[2]);

			if ("N".equals(ret[2])) {
				// não pode proseguir
				Log.d("cf", "não pode proseguir, impedido");
				mensagemExibirOk("Ops", ret[0]);

			} else {
				Log.d("cf", "Pode proseguir...");

				// Shows the street and number above the observation prompt; the ids go to fields
				// for the "Sim" handler.
				mensagemExibirConfirmacao(
						"Confirma?",
						" " + ruaNumero + "\n Alguma observação, digite abaixo",
						resultado[0], resultado[1]);
			}

		}//podeIniciar

	}

	@JavascriptInterface
	public void chegouEndereco(String idServico_idEndereco) {

		Log.i("ce", "apertou botão chegou = " + idServico_idEndereco);
		String[] resultado = idServico_idEndereco.split("_");
		Log.i("ce", "idServico = " + resultado[0]);
		Log.i("ce", "idEndereco = " + resultado[1]);

		contexto = this;
		// Buscar endereço para mostrar na caixa
		ControleEnderecoEntrega controle = new ControleEnderecoEntrega(contexto);
		String ruaNumero = controle.buscarEnderecoPeloId(resultado[1], resultado[0]);

		// Verificar se gps ta ligado
		String podeIniciar = "N";
		Gps gps = new Gps(this.contexto);
		boolean ligGps = gps.gpsStatus();

		if (ligGps == true) {
			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;
			if (la == 0) {

				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(
						contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;

				if (la == 0) {
					toast("Favor aguardar o gps atualizar");
				} else {
					podeIniciar = "S";
				}
			} else {
				podeIniciar = "S";
			}
		} else {

			toast("Precisa ligar o gps");

		}
		if ("S".equals(podeIniciar)) {

			// Verificar regras da configuração com a localização do usuário
			ControleConfiguracaoApp ccapp = new ControleConfiguracaoApp(
					this.contexto);
			String[] ret = ccapp.testarConfiguracaoComLocalizacaoUsuario(
					resultado[1], resultado[0], "cheguei");
			Log.d("cf", "mensagem de retorno = " + ret[0] + " ret2 "
					+ ret[2]);

			if ("N".equals(ret[2])) {
				// não pode proseguir
				Log.d("cf", "não pode proseguir, impedido");
				mensagemExibirOk("Ops", ret[0]);

			} else {
				Log.d("cf", "Pode proseguir...");

				mensagemSemExibirConfirmacaoChegouEndereco("Confirma", ruaNumero + " ",
						resultado[0], resultado[1]);

			}

		}

	}

	@JavascriptInterface
	public void protocoloFoto(String idServico_idEndereco) {

		Log.i("ce", "apertou botão protocolo = " + idServico_idEndereco);
		toast("Aguarde...");
		toast("Abrindo editor...");
		String[] resultado = idServico_idEndereco.split("_");
		Log.i("ce", "idServico = " + resultado[0]);
		Log.i("ce", "idEndereco = " + resultado[1]);
		
		String idServicoL=resultado[0];
		String idEnderecoL=resultado[1];

		contexto = this;
		ControleEnderecoEntrega controle = new ControleEnderecoEntrega(contexto);
		controle.buscarEnderecoPeloId(resultado[1], resultado[0]);
		

		// Verificar se gps ta ligado
		Gps gps = new Gps(this.contexto);
		boolean ligGps = gps.gpsStatus();

		String podeTirarFoto = "N";
		if (ligGps == true) {
			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;

			if (la == 0) {

				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(
						contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;

				if (la == 0) {
					toast("Favor aguardar o gps atualizar");
				} else {
					podeTirarFoto = "S";
				}
			} else {
				podeTirarFoto = "S";
			}

			if (podeTirarFoto == "S") {

				// Verificar regras da configuração com a localização do usuário
				ControleConfiguracaoApp ccapp = new ControleConfiguracaoApp(
						this.contexto);
				String[] ret = ccapp.testarConfiguracaoComLocalizacaoUsuario(
						resultado[1], resultado[0], "finalizar");
				Log.d("cf", "mensagem de retorno = " + ret[0] + " ret2 "
						+ ret[2]);

				if ("N".equals(ret[2])) {
					Log.d("cf", "não pode proseguir, impedido");
					mensagemExibirOk("Ops", ret[0]);
					podeTirarFoto = "N";

				} else {
					Log.d("cf", "Pode proseguir...");

				}
			}

			if ("S".equals(podeTirarFoto)) {
				// String.valueOf on the Double gives text such as "-23.5" for the extras.
				String laString = String.valueOf(this.la);
				String loString = String.valueOf(this.lo);
				
				// istanciando o objeto da classe a ser chamada
				Intent intentFoto = new Intent(this,com.alnonex.motoboy.FotoProtocolo.class);
				
				// Usando o metodo "putExtra" para transferir as strings
				intentFoto.putExtra("idServico", idServicoL);
				intentFoto.putExtra("idEndereco", idEnderecoL);
				intentFoto.putExtra("obs", "Protocolo");
				
				intentFoto.putExtra("la", laString);
				intentFoto.putExtra("lo", loString);
				intentFoto.putExtra("identificador","E");
				 
				 // Iniciando activity da foto do protocolo
				startActivity(intentFoto);
				finish();
				
			}

		} else {

			toast("Precisa ligar o gps");
		}

	}

	@JavascriptInterface
	public void assinatura(String idServico_idEndereco) {

		Log.i("ee", "apertou botão assinatura entregar = "
				+ idServico_idEndereco);
		toast("Aguarde...");
		toast("Abrindo editor...");
		String[] resultado = idServico_idEndereco.split("_");
		Log.i("ee", "idServico = " + resultado[0]);
		Log.i("ee", "idEndereco = " + resultado[1]);

		contexto = this;
		ControleEnderecoEntrega controle = new ControleEnderecoEntrega(contexto);
		controle.buscarEnderecoPeloId(resultado[1], resultado[0]);

		// Verificar se gps ta ligado
		Gps gps = new Gps(this.contexto);
		boolean ligGps = gps.gpsStatus();

		String podeExibirAss = "N";
		if (ligGps == true) {
			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;

			if (la == 0) {

				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(
						contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;

				if (la == 0) {
					toast("Favor aguardar o gps atualizar");
				} else {
					podeExibirAss = "S";
				}
			} else {
				podeExibirAss = "S";
			}

			if (podeExibirAss == "S") {

				// Verificar regras da configuração com a localização do usuário
				ControleConfiguracaoApp ccapp = new ControleConfiguracaoApp(
						this.contexto);
				String[] ret = ccapp.testarConfiguracaoComLocalizacaoUsuario(
						resultado[1], resultado[0], "finalizar");
				Log.d("cf", "mensagem de retorno = " + ret[0] + " ret2 "
						+ ret[2]);

				if ("N".equals(ret[2])) {
					Log.d("cf", "não pode proseguir, impedido");
					mensagemExibirOk("Ops", ret[0]);
					podeExibirAss = "N";

				} else {
					Log.d("cf", "Pode proseguir...");

				}
			}

			if ("S".equals(podeExibirAss)) {

				Url url = new Url();
				String urlAssinatura = url.getAssinatura();
				Log.i("ee", "url assinatura= " + urlAssinatura);
				urlAssinatura = urlAssinatura + "?idServico=" + resultado[0]
						+ "&idEndereco=" + resultado[1];

				Log.i("ee", "url assinatura= " + urlAssinatura);

				webView.loadUrl(urlAssinatura);

			}

		} else {

			toast("Precisa ligar o gps");
		}

	}

	@JavascriptInterface
	public void recebeOkAssinaturaSalva(String nomeImagem, String idServico,
			String idEndereco) {

		String idServicoLimpo = idServico.trim();
		String idEnderecoLimpo = idEndereco.trim();

		Log.i("ee", "imagem salva com sucesso entregar = " + nomeImagem
				+ " idS = " + idServicoLimpo + " idE " + idEnderecoLimpo);

		String obs = "Assinado tela";
		try {
			// The fixed observation is URL-encoded before it is stored, so "Assinado tela" becomes
			// "Assinado+tela".
			obs = URLEncoder.encode(obs, "utf-8");
		} catch (UnsupportedEncodingException ex) {
			Log.i("ee", "erro = " + ex);
		}
		ControllerEntrega controle = new ControllerEntrega(contexto);

		String laString = String.valueOf(this.la);
		String loString = String.valueOf(this.lo);

		boolean retorno = controle.entregarEntregaEndereco(idServicoLimpo,
				idEnderecoLimpo, obs, laString, loString);

		// On success the user returns to the list; on failure the WebView stays on the signature
		// page and an error dialog appears.
		if (retorno) {
			toast("Endereço finalizado com sucesso!");
			
			Intent activityListarEntrega = new Intent(
					getBaseContext(),
					com.alnonex.motoboy.ListarEntregas.class);

			startActivity(activityListarEntrega);
			finish();

		} else {

			mensagemExibirOk("Erro",
			"Desculpe houve algum erro, favor repetir");

		}

	}

	/**
	 * Uses the application context, so the toast can still show after the many callers that finish
	 * this activity right afterwards.
	 */
	public void toast(String msg) {

		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

	}

	/**
	 * Arrival dialog: "Fechar" only closes it, and "Sim" records the arrival with the stored la
	 * and lo. On success this same activity is started again and the current one finished, so
	 * onCreate rebuilds the page from the database.
	 */
	public void mensagemSemExibirConfirmacaoChegouEndereco(final String titulo, String texto,
			String idServic, String idEnd) {
		idServico = idServic;
		idEndereco = idEnd;
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this,
				R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);

		mensagem.setNeutralButton("Fechar", null);
		// "Sim" is placed in the negative-button slot and "Fechar" or "Não" in the neutral one,
		// which sets where each button appears in the dialog.
		mensagem.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				ControllerEntrega controle = new ControllerEntrega(
						contexto);

				String laString = String.valueOf(la);
				String loString = String.valueOf(lo);

				boolean retorno = controle.chegouEndereco(
						idServico, idEndereco, laString, loString);

				if (retorno) {
					toast("Entrega " + idServico + " informou que chegou com sucesso!");
					Intent irEntregarEntrega = new Intent(
							getBaseContext(),
							com.alnonex.motoboy.exibirEntregaTela.EntregarEntrega.class);

					startActivity(irEntregarEntrega);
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
	 * Delivery dialog with an EditText for the observation; "Não" closes it and "Sim" validates
	 * the text and records the delivery with the stored coordinates and ids.
	 */
	public void mensagemExibirConfirmacao(final String titulo, String texto,
			String idServic, String idEnd) {
		idServico = idServic;
		idEndereco = idEnd;
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this,
				R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);

		final EditText input = new EditText(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp);
		mensagem.setView(input);

		mensagem.setNeutralButton("Não", null);
		mensagem.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				String obs = input.getText().toString();

				Log.d("ce", "  obs = " + obs);

				// obsObrigatorio is "" when the name is optional, "S" when ComQuemEstaEntregando
				// returns "O", and becomes "I" when it is required but the field is empty. "I"
				// only shows a toast, and the dialog closes without saving.
				String obsObrigatorio = "";
				ComQuemEstaEntregando nomeEntregado = new ComQuemEstaEntregando();
				if ("O".equals(nomeEntregado.nomePessoaObrigatorio(contexto))) {
					obsObrigatorio = "S";
				}

				Log.i("ce", "obsobrigatorio = " + obsObrigatorio);
				if ("".equals(obs)) {

					Log.i("ce", "entou no vazio = " + obs);

					if ("S".equals(obsObrigatorio)) {
						obsObrigatorio = "I";
					}

				}

				if ("I".equals(obsObrigatorio)) {
					toast("Precisa informar nome da pessoa que você contactou");

				} else {

					if (obs == null) {
						obs = "0";
					}
					// An empty observation, allowed when the name is optional, is sent as "0".
					if ("".equals(obs)) {
						obs = "0";
					}

					try {

						// Encoded so spaces and accents reach ControllerEntrega as URL-safe text,
						// for example "João Silva" becomes "Jo%C3%A3o+Silva".
						obs = URLEncoder.encode(obs, "utf-8");

					} catch (UnsupportedEncodingException ex) {
						Log.i("ce", "erro = " + ex);
					}
					ControllerEntrega controle = new ControllerEntrega(
							contexto);

					String laString = String.valueOf(la);
					String loString = String.valueOf(lo);

					boolean retorno = controle.entregarEntregaEndereco(
							idServico, idEndereco, obs, laString, loString);

					// Success goes back to the list; failure keeps this screen and shows an error
					// so the user can press the delivery button again.
					if (retorno) {
						toast("Entregue com sucesso!");
						Intent activityListarEntrega = new Intent(
								getBaseContext(),
								com.alnonex.motoboy.ListarEntregas.class);

						startActivity(activityListarEntrega);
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
	 * Information dialog whose single OK button only closes it; used for configuration refusals
	 * and save errors.
	 */
	public void mensagemExibirOk(String titulo, String texto) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this,
				R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		mensagem.setNeutralButton("OK", null);
		mensagem.show();
	}

}// final da activity
