/*
 * Reports the courier's field events to the web service: arrivals at an address and collections
 * made there, both read from the endereco table. coletarEntregaServidor first runs
 * chegouEnderecoServidor, then handles one collected address. Each finds a single row whose event
 * time is set but whose server flag is null, posts it, and on a confirmed post sets that flag to S
 * so the row no longer matches. The two http methods share the courier id lookup, the same post
 * URL and the same short-response check.
 */
package com.alnonex.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.alnonex.dao.SelectGenericoArray;
import com.alnonex.dao.UpdateGenerico;
import com.alnonex.motoboy.ConexaoHttpClient;
import com.alnonex.motoboy.Url;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ControleColetarEntrega {

	Context contexto;
	
	public ControleColetarEntrega(Context c) {
		this.contexto = c ;
	}
	
	private static String literal(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	public boolean coletarEntregaServidor(){


		// Arrival is reported first and its result is ignored, so a failed arrival post does not
		// stop the collection report.
		chegouEnderecoServidor();
		
		boolean retorno = false;
		
		Log.d("pt", "coletar entrega");
		//busca no banco o pedido
		SelectGenericoArray sga = new SelectGenericoArray(contexto);
		UpdateGenerico ug = new UpdateGenerico(contexto);
		
		// The array is prefilled with the column names, one slot per selected column, and is
		// replaced by the result of selectRetornaArray.
		String[] dados = new String[]{"idServico","idEndereco","coletadoCom","horaColetado","la", "lo" };
		
		String campoPassado ="idServico,idEndereco,coletadoCom,horaColetado,la,lo" ;
		String tabelaPassada = "endereco" ;
		String condicaoPassada = "horaColetado is not null and coletadoServidor is null";
		dados = sga.selectRetornaArray(campoPassado, tabelaPassada, condicaoPassada , dados);
		
		// A first element that is null or still the column name idServico is treated as no pending
		// row.
		if(dados[0] == null || "idServico".equals(dados[0]) ){
			Log.d("pt", "não tem entrega para coletar");
		}else {
			Log.d("pt", "tem entrega para coletar id = " + dados[0]);
			Log.d("pt", "tem entrega para coletar id = " + dados[0] + " horaColetado= "+dados[3]);
			//pegar os dados e enviar para o webservice

			retorno = httpClienteColetarEntrega(dados[0], dados[1], dados[2], dados[3], dados[4], dados[5]);

			// On a confirmed post the return value becomes the result of setting coletadoServidor
			// to S. A post that succeeds with a failed update still reports false, and the row
			// matches again next time.
			if (retorno) {
				Log.i("pt", "coletou");
			// atualiza campo coletadoServidor com "S"
			retorno = ug.update("coletadoServidor = 'S'", "endereco",
					"idServico = " + literal(dados[0]) + " and idEndereco = " + literal(dados[1]) + " ");
			}
		}
		
		return retorno;
	}
	
	public boolean chegouEnderecoServidor(){
		boolean retorno = false;
		Log.d("pt", "chegou endereço");
		//busca no banco o pedido
		SelectGenericoArray sga = new SelectGenericoArray(contexto);
		UpdateGenerico ug = new UpdateGenerico(contexto);

		// Six slots for five columns; the trailing null slot is not read in this method.
		String[] dados = new String[]{"idServico","idEndereco","horaChegou", "la", "lo", null};

		String campoPassado ="idServico,idEndereco,horaChegou,la,lo" ;
		String tabelaPassada = "endereco" ;
		// Only addresses with a recorded arrival that the server has not yet confirmed match.
		String condicaoPassada = "horaChegou is not null and chegouServidor is null";
		dados = sga.selectRetornaArray(campoPassado, tabelaPassada, condicaoPassada , dados);

		if(dados[0] == null || "idServico".equals(dados[0]) ){
			Log.d("pt", "não tem entrega para informar que chegou no endereço");
		}else {
			Log.d("pt", "tem entrega para informar que chegou id = " + dados[0]);
			//pegar os dados e enviar para o webservice

			retorno = httpClienteChegouEndereco(dados[0], dados[1], dados[2], dados[3], dados[4]);

			// The flag is set only after the server confirmed, so a failed post leaves
			// chegouServidor null and the same row is sent on the next call.
			if (retorno) {
				Log.i("pt", "chegouServidor ok");
				// atualiza campo chegouServidor com "S"
				retorno = ug.update("chegouServidor = 'S'", "endereco",
						"idServico = " + literal(dados[0]) + " and idEndereco = " + literal(dados[1]) + " ");

				if(retorno){
					Log.i("pt", "chegouServidor atualizou banco ok");
				}else{
					Log.i("pt", "chegouServidor não atualizou banco");
				}

			}else{
				Log.i("pt", "chegouServidor erro no httpClient");
			}
		}
		return retorno;
	}
	
	
	public boolean httpClienteColetarEntrega(String idServico, String idEndereco, String coletadoCom , String horaColetado, String la, String lo){
		boolean retorno = false;
		
		Log.d("pt", " vai buscar url ");
		ControleDadosMotoboy controle = new ControleDadosMotoboy(contexto);
		String idMotoboy = controle.retornaIdMotoboy();
		Log.d("pt", "idMotoboy = "+idMotoboy);
		
		//buscar endereço servidor web
		Url url = new Url();
		// Same URL as the arrival post; the two posts differ in their parameters, with
		// horaColetado and coletadoCom here and horaChegada there.
		String urlPost = url.getUrlPostRealizou();
		
		//Adiciona os parâmetros para post
		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
		parametrosPost.add(new BasicNameValuePair("idServico",idServico));
		parametrosPost.add(new BasicNameValuePair("idEndereco",idEndereco));
		parametrosPost.add(new BasicNameValuePair("horaColetado",horaColetado));
		parametrosPost.add(new BasicNameValuePair("coletadoCom",coletadoCom));
		parametrosPost.add(new BasicNameValuePair("la",la));
		parametrosPost.add(new BasicNameValuePair("lo",lo));

		Log.d("dt","horaColetado = "+horaColetado +" ------ CCE linha 145");
					

		Log.d("pt", " url = "+urlPost + parametrosPost.toString());
		try{
			//faz a conexão no web service informando o endereço e os parametros
			String resposta= ConexaoHttpClient.executaHttpPost(urlPost,parametrosPost);
			Log.i("pt", "resposta controleColetarEntrega 154 = "+resposta);
	
			int numeroCaracters = resposta.length();
			Log.d("pt", " = "+numeroCaracters);
				
			Log.i("pt", "resposta sem espaço = "+resposta);
	
			// Responses of three or more characters leave false. Shorter ones are stripped of
			// non-digits and must equal 1, so 1 returns true and 0 returns false, while a response
			// with no digits throws NumberFormatException into the catch.
			if(numeroCaracters < 3 ){
					
					// retira todos os caracteres exceto numero
					int respostaInteiro = Integer.parseInt((resposta ).replaceAll("[\\D]","") );
	
					Log.i("pt", "resposta inteiro = "+respostaInteiro);

					if( respostaInteiro == 1){
						Log.d("pt", " alterar coletado para S ");
						retorno = true;
					}
						
			} //fim if tamanho menor que 3
				
		} catch (Exception erro){
			 // Any exception ends here as false, including a null response failing at length().
			 retorno = false; // false = deu erro
			// se deu erro ao enviar os dados para o webservice
			 Log.i("pt", "erro = "+erro);		
		}//fim catch
		
		return retorno;
	}
	
	
	public boolean httpClienteChegouEndereco(String idServico, String idEndereco, String horaChegada, String la, String lo){
		boolean retorno = false;

		Log.d("pt", " vai buscar url ");
		ControleDadosMotoboy controle = new ControleDadosMotoboy(contexto);
		String idMotoboy = controle.retornaIdMotoboy();
		Log.d("pt", "idMotoboy = "+idMotoboy);

		//buscar endereço servidor web
		Url url = new Url();
		String urlPost = url.getUrlPostRealizou();

		//Adiciona os parâmetros para post
		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
		parametrosPost.add(new BasicNameValuePair("idServico",idServico));
		parametrosPost.add(new BasicNameValuePair("idEndereco",idEndereco));
		parametrosPost.add(new BasicNameValuePair("horaChegada",horaChegada));
		parametrosPost.add(new BasicNameValuePair("la",la));
		parametrosPost.add(new BasicNameValuePair("lo",lo));


		Log.d("pt", " url = "+urlPost + parametrosPost.toString());
		try{
			//faz a conexão no web service informando o endereço e os parametros
			String resposta= ConexaoHttpClient.executaHttpPost(urlPost,parametrosPost);
			Log.i("pt", "resposta = "+resposta);

			int numeroCaracters = resposta.length();
			Log.d("pt", " = "+numeroCaracters);

			Log.i("pt", "resposta sem espaço = "+resposta);

			// Same rule as the collection post: under three characters, digits only, and the value
			// must equal 1.
			if(numeroCaracters < 3 ){

				// retira todos os caracteres exceto numero
				int respostaInteiro = Integer.parseInt((resposta ).replaceAll("[\\D]","") );

				Log.i("pt", "resposta inteiro = "+respostaInteiro);

				if( respostaInteiro == 1){
					Log.d("pt", " alterar chegouServidor para S ");
					retorno = true;
				}

			} //fim if tamanho menor que 3

		} catch (Exception erro){
			// Any exception, a null response included, ends here as false, so the caller leaves
			// chegouServidor unset.
			retorno = false; // false = deu erro
			// se deu erro ao enviar os dados para o webservice
			Log.i("pt", "erro = "+erro);
		}//fim catch

		return retorno;
	}
}
