/*
 * Checks the local entrega table for services that can still be cancelled and cancels one of them,
 * building SQL through the DAO helpers with the stored Context.
 */
package com.alnonex.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.alnonex.dao.SelectGenerico;
import com.alnonex.dao.UpdateGenerico;

public class CancelarEntregaControle {
	
	Context contexto;
	
	public CancelarEntregaControle(Context c) {
		
		this.contexto = c ;
	}
	
	
	public boolean buscaEntregasQuePodemSerCanceladas(){
		boolean retorno = false;
		String campo = "idServico";
		// Services with statusApp E or with no status yet count as cancellable, and an empty
		// idServico result is read as none.
		String condicao = "statusApp = 'E' or statusApp is null";
		String tabela = "entrega";
		String id = new SelectGenerico(contexto).selectCampoTabela(campo, tabela,condicao);
		
		if(!"".equals(id)){
			Log.d("ce", "tem serviço que pode ser cancelado");
			retorno = true;
		}else{
			Log.d("ce", "não tem serviço que pode ser cancelado");
		}

		return retorno;
		
	}
	
	
	private static String literal(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	public boolean cancelarEntrega(String idServico, String motivo){

		UpdateGenerico ug = new UpdateGenerico(contexto);
		// Sets both statusApp and status to C and stores the quoted motive on the matching service
		// row.
		return ug.update("statusApp ='C', status = 'C', motivo =" + literal(motivo), "entrega", "idServico = " + literal(idServico));
	}

}
