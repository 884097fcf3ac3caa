/*
 * Settles deliveries: it stamps each address of a service when it is settled, flags the service
 * AC, counts delivery attempts and pushes services with nota A to the web service. Local reads and
 * writes go through SelectGenerico and UpdateGenerico on the endereco and entrega tables, with
 * every id quoted by literal. The HTTP step reads the courier id from ControleDadosMotoboy and
 * posts to the URL given by Url. After a confirmed post, buscarEntregaParaAcertarServidor changes
 * nota from A to E so the same service no longer matches its query.
 */
package com.alnonex.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.alnonex.dao.DataHora;
import com.alnonex.dao.SelectGenerico;
import com.alnonex.dao.UpdateGenerico;
import com.alnonex.motoboy.ConexaoHttpClient;
import com.alnonex.motoboy.Url;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ControleAcertarEntrega {

	Context contexto;
	
	public ControleAcertarEntrega(Context c) {
		this.contexto = c ;
	}

	/**
	 * Turns a value into a quoted SQL literal with inner quotes doubled, so O'Neil becomes
	 * 'O''Neil'. A null argument becomes the text 'null' through String.valueOf, not SQL NULL.
	 */
	private static String literal(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	public String verificaSeEnderecoSoEntregar(String idEndereco){
		SelectGenerico sg = new SelectGenerico(contexto);
		String retorno = sg.selectCampoTabela("opcao",  "endereco", "idEndereco = " + literal(idEndereco) );

		// opcao S marks an address that is only delivered, and anything else takes the other
		// branch. The raw value is returned either way.
		if("S".equals(retorno)) {
			Log.d("ac", "opcao so entregar = " + retorno);
		}else{
			Log.d("ac", "opcao receber ou trazer recibo = " + retorno);
		}

		return retorno;
	}

	public String buscaCodigoEndereco(String idEndereco, String idServico){

		SelectGenerico sg = new SelectGenerico(contexto);
		String retorno = sg.selectCampoTabela("codigo", "endereco", "idservico = " + literal(idServico) + " and idEndereco = " + literal(idEndereco) );

		Log.d("ac", "controle acertar  codigo  = "+retorno);

		return retorno;
	}

	
		
	public boolean acertarEndereco( String idServico , String idEndereco){

		Log.d("ac", "controle acertar entrega ");
		UpdateGenerico ug = new UpdateGenerico(contexto);
		DataHora dh = new DataHora(contexto);

		// Stamps the current time from DataHora on this service and address pair, and the later
		// steps run only when this update reports success.
		boolean	retorno = ug.update("horaAcertado = '" + dh.retornaHoraAtual() + "' ",
					"endereco", "idServico = " + literal(idServico) + " and idEndereco = " + literal(idEndereco) + " ");


		if(retorno) {
			Log.d("ac", "alterou horaAcertado");
			//verificar se ainda resta endereços pra colocar "statusApp ='AC' "
			retorno = verificaSeEntregaTemMaisEnderecoParaAcertar( idServico ,  idEndereco);
			if(retorno){// tem mais endereço para acertar
				Log.d("ac", "tem mais endereço para acertar") ;
			}else{// não tem mais enderecos para acertar
				Log.d("ac", "não tem mais endereço para acertar") ;
				// With no address left to settle, the whole service in entrega is flagged AC, and
				// the result of that update becomes the return value.
				retorno = ug.update("statusApp ='AC' ", "entrega", "idServico =" + literal(idServico) + " ");
			}

		}

		return retorno;
	}
	
	public boolean acertarEntrega(String idServico, String nota){
		Log.d("ac", "controle acertar entrega com "+"idServico ");
		UpdateGenerico ug = new UpdateGenerico(contexto);
		return ug.update("nota = " + literal(nota) + " ", "entrega",
				"idServico = " + literal(idServico) + " ");
	}




	
	public boolean verificaSeEntregaTemMaisEnderecoParaAcertar(String idServico, String idEndereco){
		boolean retorno = false;
		SelectGenerico sg = new SelectGenerico(contexto);
						
		//busca a opcao dos outros endereços do serviço
		String  opcao = sg.selectCampoTabela("opcao",  "endereco", "idServico = " + literal(idServico) + " and idEndereco <> " + literal(idEndereco) + " ");
		
			if("S".equals(opcao)) {
				Log.d("ac", "opcao so entregar = " + opcao);
			}else{
				Log.d("ac", "opcao receber ou trazer recibo = " + opcao);
			}

		return retorno;
	}

	
	
	
	
	public boolean buscarEntregaParaAcertarServidor(){
		boolean retorno = false;
		SelectGenerico sg = new SelectGenerico(contexto);
		// Picks a service whose nota is A. An empty result is taken as nothing pending and returns
		// true, so callers see no failure.
		String idServicoAcertar =  sg.selectCampoTabela("idServico",  "entrega", "nota = 'A'  ");

		if(!"".equals(idServicoAcertar)){
			Log.d("ac", "idServico para acertar = "+idServicoAcertar) ;
			ControleAcertarEntrega controleAcertarEntrega = new ControleAcertarEntrega(contexto);
			retorno = controleAcertarEntrega.httpClienteAcertarServico(idServicoAcertar);
			
			if(retorno){
				// Sets nota to E only after the server confirmed, so a failed post leaves nota A
				// and the service is picked again on the next call.
				controleAcertarEntrega.acertarEntrega(idServicoAcertar , "E");
				Log.d("ac", " alterou nota ---- ");
				}
			}else{
				Log.d("ac", "não tem serviço para acertar idServicoAcertar = "+idServicoAcertar) ;
				retorno = true;
			}
		
		return retorno;
	}
	
	public String nTentativasSomarUma(String idServico, String idEndereco){
		Log.d("ac", "controle nTentativas ");
		SelectGenerico sg = new SelectGenerico(contexto);
		String nTentativas = sg.selectCampoTabela("nTentativas",  "endereco", "idServico = " + literal(idServico) + " and idEndereco = " + literal(idEndereco) + " ");
								
		// A null count starts at 0, so the first attempt stores 1, and a stored 2 becomes 3. A
		// non-numeric value makes parseInt throw, and nothing in this method catches it.
		if(nTentativas == null) nTentativas = "0";
		
		int numero = Integer.parseInt(nTentativas); 
		
		numero ++;
		
		String retorno = Integer.toString(numero);
		
		UpdateGenerico up = new UpdateGenerico(contexto);
		boolean retornoBo = up.update("nTentativas = '" + retorno + "' ",
				"endereco", "idServico = " + literal(idServico) + " and idEndereco = " + literal(idEndereco) + " ");
		
		if(retornoBo){
			Log.d("ac", "atualizou o  numero de tentativas "+retorno);
		}else {
			Log.d("ac", "erro ao atualizar o numero de tentativas "+retorno);
		}
		
		// Returns the new count even when the update failed; the failure is only logged.
		return retorno;
	}
	
	public boolean httpClienteAcertarServico(String idServico){
		boolean retorno = false;
		String horaAcertado = "hora acertado";
		String nVezesTentouAcertar = "1";    
		
		Log.d("ac", " vai buscar url ");
		ControleDadosMotoboy controleDadosMotoboy = new ControleDadosMotoboy(contexto);
		String idMotoboy = controleDadosMotoboy.retornaIdMotoboy();
		Log.d("ac", "idMotoboy = "+idMotoboy);
		
		//buscar endereço servidor web
		Url url = new Url();
		String urlPost = url.getUrlPostRealizou();
		
		//Adiciona os parâmetros para post
		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
		parametrosPost.add(new BasicNameValuePair("idServico",idServico));
		parametrosPost.add(new BasicNameValuePair("nVezesTentouAcertar", nVezesTentouAcertar));
		parametrosPost.add(new BasicNameValuePair("horaAcertado",horaAcertado));
			
		Log.d("ac", " url = "+urlPost + parametrosPost.toString());
		try{
			//faz a conexão no web service informando o endereço e os parametros
			String resposta= ConexaoHttpClient.executaHttpPost(urlPost,parametrosPost);
			Log.i("ac", "resposta = "+resposta);

			// A null response fails here at length() and lands in the catch, leaving false.
			int numeroCaracters = resposta.length();
			Log.d("numero caracteres ", " = "+numeroCaracters);
				
			Log.i("ac", "resposta sem espaço = "+resposta);
			
			// Only responses shorter than three characters are parsed: non-digits are stripped and
			// the rest must equal 1, so 1 followed by a newline gives true. A response such as ok
			// strips to empty and throws NumberFormatException, which the catch turns into false.
			// Longer responses return false.
			if(numeroCaracters < 3 ){
				Log.d("entoru menor 3 ", "  ");
				
				// retira todos os caracteres exceto numero
				int respostaInteiro = Integer.parseInt((resposta ).replaceAll("[\\D]","") );

			
			Log.i("resposta ", "resposta inteiro = "+respostaInteiro);

				if( respostaInteiro == 1){
					Log.d("ac", " alterar nota tabela entrega para E ");
					retorno = true;
				}else{
					Log.d("ac", " deu erro ao enviar para servidor ");
				} //fim if reposta inteiro == 1
			} //fim if menor que 3 caracteres
			
		} catch (Exception erro){
			// se deu erro ao enviar os dados para o webservice
			 Log.i("ac", "erro = "+erro);		
		}//fim catch
		
		
		return retorno;
		
	}
	
}
