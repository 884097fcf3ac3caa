/*
 * Sends locally recorded deliveries to the server and cleans up finished work. Each call to
 * entregarEndereco reads one address that has a delivery time but has not yet reached the server,
 * posts it, and marks it sent. It then tries to finalize one service whose addresses are all done,
 * posting it and deleting it locally. Each HTTP helper counts a reply as success only when it is
 * shorter than 3 characters and its digits parse to 1; any other reply or exception gives false.
 * SQL values are quoted with sqlEscapeString.
 */
package com.alnonex.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.alnonex.dao.BancoEndereco;
import com.alnonex.dao.DataHora;
import com.alnonex.dao.DeletarEntregaBanco;
import com.alnonex.dao.SelectGenerico;
import com.alnonex.dao.SelectGenericoArray;
import com.alnonex.dao.UpdateGenerico;
import com.alnonex.motoboy.ConexaoHttpClient;
import com.alnonex.motoboy.Url;
import com.alnonex.util.SharedPreferences;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ControleEntregarEntrega {

	/**
	 * Context used to build every DAO, the preferences wrapper and ControleDadosMotoboy; it must
	 * be set by the constructor before any method runs.
	 */
	Context contexto;

	public ControleEntregarEntrega(Context aplicacao) {

		this.contexto = aplicacao;
		
	}

	public boolean entregarEndereco(){		
		
		Log.d("ee", "entregar endereco");		
		
		SelectGenericoArray sga = new SelectGenericoArray(contexto);
		
		// The column names are passed in and the array comes back holding values; the positions
		// must match the order in campos, because indexes 0 to 6 are passed by position below.
		String dados [] ={"idServico", "idEndereco", "entreguePara", "horaEntregue", "la", "lo", "protocolo"};
		
		String campos = "idServico,idEndereco,entreguePara,horaEntregue,la,lo,protocolo";
		String tabela = "endereco";
		String condicao = "horaEntregue is not null and entregueServidor is null";
		
		dados = sga.selectRetornaArray(campos, tabela, condicao, dados);
		
		
		// A row counts as found only when the first slot is non-null and no longer holds the
		// column name "idServico"; if the array comes back unchanged, there is nothing to send.
		if(dados[0] != null && !"idServico".equals(dados[0])){
			
			boolean resultadoApresentar;
			
			Log.d("ee", "tem endereço para entregar  id = "+dados[0]+" idEnd "+dados[1]);
			
			resultadoApresentar = httpClienteConfirmarServicoJaFezProtocolo(dados[0], dados[1], dados[2], dados[3], dados[4], dados[5], dados[6]);
			
			// If the server accepts the address but the local update fails, entregueServidor stays
			// null, so this address matches the query again on the next call.
			if(resultadoApresentar == true){
				
			boolean salvouEntregueServidor = alterarEntregueServidor(dados[0], dados[1]);
			
			if(salvouEntregueServidor == true){
				
				
				SharedPreferences sp = new SharedPreferences (contexto); 
				
				Log.d("ee", " deletado shared idS = "+dados[0]+" idEnd= "+dados[1]+" ControleEntregarEntrega");
				
				// The preference key is the address id, dados[1].
				sp.deletaPreferencia(dados[1]);
				
				
				
			}
			
			
		
			
			Log.d("ee", "entregou com sucesso");
			
			}else{
				
				Log.d("ee", "erro ao entregar");
			}
			
			
		}else{
			
			Log.d("ee", "não tem entrega para entregar");
		}
		// Finalization runs whether or not an address was sent. Its result, not the address
		// result, is what the method returns, so a successful address post can still return false.
		Log.d("ee", "verificar se tem o.s para finalizar");
		//para verificar se pode deletar se entrega estiver entregue
		return finalizarServicoServidor();
	
	}
	
	//funcao para ao fim de todos os endereços de uma entrega dar delete na entrega
	public boolean finalizarServicoServidor(){
		
		 // Stays false when no service qualifies, so "nothing to finalize" and "failed" look the
		 // same to the caller.
		 boolean resultadoFinalizarServidor = false;
		BancoEndereco be = new BancoEndereco(contexto);
		
		String idServicoFinalizar = be.buscaServicosTodosEnderecosForamFinalizados();
		Log.d("ee", "idServico finalizar = "+idServicoFinalizar);
		// An empty id from BancoEndereco means no service has all of its addresses finished.
		if(!"".equals(idServicoFinalizar)){
			
			Log.i("ee", "tem serviço para finalizar no servidor = "+idServicoFinalizar);			
			
			DataHora dh = new DataHora(contexto);
			
			String horarioAtual = dh.retornaDataHoraAtual();
			
			SelectGenerico sg = new SelectGenerico(contexto);
			
			String tentouChegarFinalizar =  sg.selectCampoTabela("tentouChegarFinalizar", "entrega", "idServico = "+literalSql(idServicoFinalizar)+" ");
			
			 // The coordinates go out as the fixed values "1" and "1", and the time is the current
			 // date and time rather than a stored delivery time.
			 resultadoFinalizarServidor = httpClienteFinalizarOs(idServicoFinalizar, horarioAtual, "1", "1",tentouChegarFinalizar);
			
			if(resultadoFinalizarServidor == true){
			
				Log.d("ee", " finalizou no servidor com sucesso ");
			
				DeletarEntregaBanco dlb = new DeletarEntregaBanco(contexto);
				
				// The flag is overwritten, so the method returns true only when both the server
				// post and the local delete succeed.
				resultadoFinalizarServidor = dlb.deletarEntregaBanco(idServicoFinalizar);
				
				if(resultadoFinalizarServidor == true){
					
					Log.d("ee", "deletou com sucesso ");
					
				}else{
					
					Log.d("ee", "não deletou ");
					
				}
				
			}else{
				
				Log.d("ee", " erro ao finalizar no servidor");
				
			}
			
		}
		return resultadoFinalizarServidor;
		
	}
	
	
	/**
	 * Posts the service closing with finalizarOS=S. The reply is not trimmed, so "1\n" (length 2,
	 * digits "1") succeeds, "1\r\n" (length 3) fails, and "ok" strips to "", which makes parseInt
	 * throw; the exception is caught and the method returns false.
	 */
	public boolean httpClienteFinalizarOs(String idServico, String hora, String la, String lo, String tentouChegarFinalizar){
		
		boolean retorno = false;
		
		/* buscar url do servidor */

		Log.d("ee", " vai buscar url ");

		ControleDadosMotoboy cdm = new ControleDadosMotoboy(contexto);

		String idMotoboy = cdm.retornaIdMotoboy();
		
		Log.d("ee", "idMotoboy = "+idMotoboy);

		Url u = new Url();
		
		String url = u.getJaFezFinalizarOS();

		Log.d("ee", " url " + url);

		// definir parametros de postagens

		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();

		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));

		parametrosPost.add(new BasicNameValuePair("idServico", idServico));

		parametrosPost.add(new BasicNameValuePair("horaEntregue", hora));

		parametrosPost.add(new BasicNameValuePair("finalizarOS", "S"));

		parametrosPost.add(new BasicNameValuePair("la", la));
		
		parametrosPost.add(new BasicNameValuePair("lo", lo));
		
		parametrosPost.add(new BasicNameValuePair("tentouChegarFinalizar", tentouChegarFinalizar));

		Log.d("ee", "url = " + url + parametrosPost.toString());

		try {

			String resposta = ConexaoHttpClient.executaHttpPost(url,	parametrosPost);

			Log.i("ee", "resposta = " + resposta);

			int numeroCaracters = resposta.length();

			Log.i("ee", "resposta sem espaço = " + resposta);

			if (numeroCaracters < 3) {
				
				Log.d("ee", "  entrou < 3 ");

				int respostaInteiro = Integer.parseInt(resposta
						.replaceAll("[\\D]", ""));

				Log.i("ee", "resposta inteiro = " + respostaInteiro);

				if (respostaInteiro == 1) {
					Log.d("ee", " finalizou no  servidor  ");

					retorno = true;
				}

			}

		} catch (Exception erro) {
			Log.i("ee", "erro = " + erro);

		}
		
		return retorno;
	}
	
	
	

	
/**
 * Posts a single address delivery with its protocol and finalizar=S to the address-closing URL.
 * Its success rule is the same as httpClienteFinalizarOs, but it strips whitespace first.
 */
public boolean httpClienteConfirmarServicoJaFezProtocolo(String idServico, String idEndereco, String entreguePara, String hora, String la, String lo, String protocolo) {

		
		boolean retorno = false;
		
		
		Log.d("pt", " entrege para "
		+ entreguePara);

		/* buscar url do servidor */

		Log.d("pt", " vai buscar url ");

		ControleDadosMotoboy cdm = new ControleDadosMotoboy(contexto);

		String idMotoboy = cdm.retornaIdMotoboy();

		Log.d("pt", idMotoboy);

		Url u = new Url();
	
        String url = u.getJaFezFinalizarEnd();
				
		Log.d("cf", " url " + url);

		// definir parametros de postagens

		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();

		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));

		parametrosPost.add(new BasicNameValuePair("idServico", idServico));

		parametrosPost.add(new BasicNameValuePair("idEndereco", idEndereco));

		parametrosPost.add(new BasicNameValuePair("horaEntregue", hora));

		parametrosPost.add(new BasicNameValuePair("entreguePara",
				entreguePara));

		parametrosPost.add(new BasicNameValuePair("finalizar", "S"));

		parametrosPost.add(new BasicNameValuePair("la", la));
		
		parametrosPost.add(new BasicNameValuePair("lo", lo));
		
		parametrosPost.add(new BasicNameValuePair("protocolo", protocolo));
		
		
		Log.d("cf", "url = " + url + parametrosPost.toString());
		Log.d("pt", "url = " + url + parametrosPost.toString());

		try {

			String resposta = ConexaoHttpClient.executaHttpPost(url,
					parametrosPost);

			Log.i("cf", "resposta = " + resposta);

			// Removing \r, \t and \n first means a reply of "1\r\n" shrinks to "1", passes the
			// length check and counts as success.
			resposta = resposta.replaceAll("\r", "")
					.replaceAll("\t", "").replaceAll("\n", "");

			Log.i("cf", "resposta = " + resposta);
			
			int numeroCaracters = resposta.length();

			Log.i("cf", "resposta sem espaço = " + resposta);

			if (numeroCaracters < 3) {
				
				Log.d("cf", "  entrou < 3 ");

				int respostaInteiro = Integer.parseInt(resposta
						.replaceAll("[\\D]", ""));

				Log.i("pt", "resposta inteiro = " + respostaInteiro);

				if (respostaInteiro == 1) {
				
					Log.d("cf", " informou servidor  ");
				
					retorno = true;
				}

			}

		} catch (Exception erro) {
			Log.i("pt", "erro = " + erro);
			Log.i("erro", "erro = " + erro);

		}
		
		return retorno;
	

	}
	
	
	
	
/**
 * Same post as the protocol variant, but it has no protocol field and uses a different URL. The
 * reply is not trimmed, so any trailing line break counts toward the 3-character limit.
 */
public boolean httpClienteConfirmarServicoJaFez(String idServico, String idEndereco, String entreguePara, String hora, String la, String lo) {

		
		boolean retorno = false;
		
		
		Log.d("pt", " entrege para sem protocolo "
		+ entreguePara);

		/* buscar url do servidor */

		Log.d("pt", " vai buscar url ");

		ControleDadosMotoboy cdm = new ControleDadosMotoboy(contexto);

		String idMotoboy = cdm.retornaIdMotoboy();

		Log.d("pt", idMotoboy);

		Url u = new Url();

		String url = u.getUrlPostRealizou();

		// definir parametros de postagens

		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();

		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));

		parametrosPost.add(new BasicNameValuePair("idServico", idServico));

		parametrosPost.add(new BasicNameValuePair("idEndereco", idEndereco));

		parametrosPost.add(new BasicNameValuePair("horaEntregue", hora));

		parametrosPost.add(new BasicNameValuePair("entreguePara",
				entreguePara));

		parametrosPost.add(new BasicNameValuePair("finalizar", "S"));

		parametrosPost.add(new BasicNameValuePair("la", la));
		
		parametrosPost.add(new BasicNameValuePair("lo", lo));
		
		
		Log.d("pt", "url = " + url + parametrosPost.toString());

		try {

			String resposta = ConexaoHttpClient.executaHttpPost(url,
					parametrosPost);

			Log.i("pt", "resposta aqui = " + resposta);

			int numeroCaracters = resposta.length();

			Log.i("pt", "resposta sem espaço aqui = " + resposta);

			if (numeroCaracters < 3) {
				
				Log.d("pt", "  entrou < 3 ");

				int respostaInteiro = Integer.parseInt(resposta
						.replaceAll("[\\D]", ""));

				Log.i("pt", "resposta inteiro = " + respostaInteiro);

				if (respostaInteiro == 1) {
				
					Log.d("pt", " informou servidor  ");
				
					retorno = true;
				}

			}

		} catch (Exception erro) {
		
			Log.i("erro", "erro = " + erro);

		}
		
		return retorno;
	

	}


/**
 * Marks one address, identified by both the service id and the address id, as sent to the server,
 * and returns UpdateGenerico's result.
 */
public boolean alterarEntregueServidor(String idEntrega, String idEndereco) {

	UpdateGenerico ug = new UpdateGenerico(contexto);

	return ug.update("entregueServidor = 'S'", "endereco", "idServico = "
			+ literalSql(idEntrega) + " and idEndereco = " + literalSql(idEndereco) + " ");

}

/**
 * String.valueOf turns null into the text "null", so the call never receives null. sqlEscapeString
 * wraps the value in single quotes and doubles any inner quote, turning O'x into 'O''x'.
 */
private static String literalSql(String valor) {

	return DatabaseUtils.sqlEscapeString(String.valueOf(valor));

}


//verificar se a opcao é apenas entregar para verificar se existem mais enredeços
//só entregar para poder deletar a entrega
public boolean saberSeEraSoEntregar(String idServico, String idEndereco){
	
	  SelectGenerico sg = new SelectGenerico(contexto);    
	  
	  boolean resultado = false;
	  
	 String opcao = sg.selectCampoTabela("opcao", "endereco", "idServico = "+literalSql(idServico)+" and idEndereco = "+literalSql(idEndereco)+" ");
	  
	 Log.d("pt", "opcao = "+opcao);
	 
	  // The opcao values "S", empty and "0" are all treated as delivery-only. Any other value
	  // skips deletion and returns true.
	  if("S".equals(opcao) || "".equals(opcao) || "0".equals(opcao)){
		  
		Log.d("pt", "opcao = so entregar verificar se tem mais endereços para entrega");
		  
		//verificar se tem outro endereço para entregar deste servico, se não, passa para a proxima atividade
		String entregueServidor =	sg.selectCampoTabela("idEndereco", "endereco", "idServico ="+literalSql(idServico)+" and entregueServidor is null and tipo = 'E' ");
     
		Log.d("pt", "entregueServidor = "+entregueServidor);
        
     if("".equals(entregueServidor) ||  entregueServidor == null){ //se não tem nada então
     
    	 Log.d("pt", "nao tem mais endereço para entregar deste serviço");
    	 
    	 // Collection rows of type 'C' that have not reached the server also keep the service, so
    	 // it is deleted only when neither deliveries nor collections are pending.
    	 String coletadoServidor =	sg.selectCampoTabela("idEndereco", "endereco", "idServico ="+literalSql(idServico)+" and coletadoServidor is null and tipo = 'C' ");
         
    	 if("".equals(coletadoServidor) ||  coletadoServidor == null){
    		 
    		 Log.d("pt", "nem para coletar vai deletar");
    		 
    		 //deletar aqui
    		 DeletarEntregaBanco deletar = new DeletarEntregaBanco(contexto);
       		 
       		 resultado = deletar.deletarEntregaBanco(idServico);
       		 
       		if(resultado == true){
    		 
    		   Log.d("pt", "deletou");
    		 
    	   }else{
    		 
    		   Log.d("pt", "nao deletou");
    		 
    	   }
    		 
    	   }else{
    		 
    		   // Returns true without deleting while collections are still pending, so false only
    		   // ever means a delete was attempted and failed.
    		   resultado = true;
    	   }    	 
     
     }else{
    	 resultado = true;
     }
     
    	 
      }else{
      // para coletar e entregar ou retornar eg entregar eg retornar
    	  
    	  Log.d("pt", "opcao = R ou S ");
    	  
    	  resultado = true;
      }
	  
	  return resultado;
	  
}

//funcao para deletar corrida de mototaxi pois nao precisa mais ter ela instalada no celular
public boolean seCorridaMototaxiDeletarBanco (String idServico){
	
	boolean resultado = false;
	
	  SelectGenerico sg = new SelectGenerico(contexto);   
	  
	String opcao =	sg.selectCampoTabela("mototaxi", "entrega", "idServico = "+literalSql(idServico)+" ");
	  
	Log.d("pt", "mototaxi = "+opcao);
	
	// Only a mototaxi flag of exactly "S" triggers deletion. Null, empty or any other value
	// returns true and keeps the service.
	if("S".equals(opcao)){
		
		Log.d("pt", "vai deletar entrega banco");
		
        DeletarEntregaBanco deletar = new DeletarEntregaBanco(contexto);
		 
		 resultado = deletar.deletarEntregaBanco(idServico);
		 
		if(resultado == true){
	 
		   Log.d("pt", "deletou");
	 
	   }else{
	 
		   Log.d("pt", "nao deletou");
	 
	   }
		 
		   }else{
			   
			   Log.d("pt", "nao era corrida mototaxi");
			   
			   resultado = true;
		   }  
	
	return resultado;
}

 }
