/*
 * Trims the local mensagem table by deleting every row whose _id is lower than the id read from
 * the table minus the given count.
 */
package com.alnonex.controller;

import android.content.Context;
import android.util.Log;

import com.alnonex.dao.DeletarGenerico;
import com.alnonex.dao.SelectGenerico;

public class ControleMensagem {

	Context contexto;

	public ControleMensagem(Context c) {
		
		contexto = c;
		
	}

	public boolean deletarMensagemBanco(int numeroMaximoManterMensagem) {

		// codigo para deletar mensagens do banco
		
		// busca ultima mensagem salva
		
		SelectGenerico sg = new SelectGenerico(contexto);
		
		String maiorIdBanco = sg.selectCampoTabela("_id", "mensagem"," 1 = 1 ");
		
		Log.d("MensagemInformativa", "maior id Banco = "+maiorIdBanco);
		
		// An empty or non-numeric value makes parseInt throw NumberFormatException, which this
		// method does not catch.
		int maiorIdBancoInt = Integer.parseInt(maiorIdBanco);
		
		Log.d("MensagemInformativa", "maior id Banco int = "+maiorIdBancoInt);
		
		// Example: an id of 120 and a limit of 50 give idDeletar 70, so rows with _id below 70 are
		// removed and ids 70 to 120 stay.
		int idDeletar = maiorIdBancoInt - numeroMaximoManterMensagem;
		
		Log.d("MensagemInformativa", "idDeletar = "+idDeletar);
		
		DeletarGenerico deletar = new DeletarGenerico(contexto);
		
		String condicao =" _id < "+idDeletar+" ";
		
		boolean retorno = deletar.deletar(condicao, "mensagem");

		if(retorno == true){
		
		Log.d("MensagemInformativa", "deletou ");
		
		}else{
			
			Log.d("MensagemInformativa", "nao deletou ");
		}
		
		
		return retorno;
	}

}
