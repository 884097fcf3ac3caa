/*
 * Finds a delivery whose reminder time has passed and that has not been collected. Depending on
 * tipoAlerta it either only clears the reminder, or shows a "Lembrete" notification and then
 * clears it. Clearing tempoNotificar to '' stops the delivery from matching the query again.
 */
package com.alnonex.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.alnonex.buscarEntrega.ServicoXml;
import com.alnonex.dao.ControllerEntrega;
import com.alnonex.dao.DataHora;
import com.alnonex.dao.UpdateGenerico;
import com.alnonex.notificacao.NotificacaoEntrega;

public class ControleNotificarAntesColeta {
	
	Context contexto;

	public ControleNotificarAntesColeta(Context c) {
		contexto = c;
	}
	
	
	public void verificarSeTemNotificarAntesColeta(){
		
		Log.d("nt", "verificar se tem entrega para notificar ");
		
		DataHora dh = new DataHora(contexto);
		
		ServicoXml entrega;

		String horaAgora = dh.retornaHoraAtual();
		
		Log.d("nt", "horaAtual = "+horaAgora);

		ControllerEntrega ce = new ControllerEntrega(contexto);
		
		// The comparison is textual. Because '' is lower than '0', a reminder already cleared to
		// '' fails the condition tempoNotificar > '0', as does the value '0' itself.
		String condicao = "tempoNotificar < '"+horaAgora+"' and tempoNotificar > '0' and horaColetado is null ";

	    
	    entrega = ce.buscarEntregaParaAlertar(condicao);
	    
	    // An id of "0" or null means buscarEntregaParaAlertar found nothing to notify.
	    if(!"0".equals(entrega.getId())){
	    	
	    	if(! (entrega.getId() == null)){
		    
		    Log.d("nt", "tem entrega para notificar id = "+entrega.getId()+" tempoNotificar = "+ entrega.getTempoNotificacaoAntesColeta()+" ");
		    
		    //qnd ja notificou limpar tabela para apagar as entregas notificadas
		    
		    UpdateGenerico update = new UpdateGenerico(contexto);
		    
		    
		    String dados = "tempoNotificar = '' ";
		    String tabela = "entrega";
		    // The update condition is built from the real id before the id is overwritten with
		    // message text below, so the update still targets the right row.
		    String condic = "idServico = "+DatabaseUtils.sqlEscapeString(entrega.getId())+" ";
		    
		    Log.d("nt", "tipoAlerta = "+entrega.getTipoAlerta());
		    
		    // tipoAlerta "0" only clears the reminder. "1" notifies with "N", and any other value
		    // notifies with "S".
		    if("0".equals(entrega.getTipoAlerta())){
		    
			   update.update(dados, tabela, condic); //desmarcar tempo notificar
		    
		    }else{
		    
		    entrega.setUrgente("alerta");
		    // The id now holds the message text, and it is passed as both the second and third
		    // arguments to notEntrega.
		    entrega.setId("Entrega, "+entrega.getId()+" deverá ser coletada as "+entrega.getUrgencia()+"  ");
		    		    
		    if("1".equals(entrega.getTipoAlerta())){
		    	
		    NotificacaoEntrega.notEntrega("Lembrete: ", entrega.getId(), entrega.getId(), entrega.getUrgente(), 2,"N", contexto);
		       
		    update.update(dados, tabela, condic);
		    
		    }else{
		    	
		      NotificacaoEntrega.notEntrega("Lembrete: ", entrega.getId(), entrega.getId(), entrega.getUrgente(), 2,"S", contexto);
		      
		      update.update(dados, tabela, condic);
		    
		    }
		    }
		    
	    }else{
	    	
		    Log.d("nt", "Não tem entrega para notificar 1");
	    	
	    }
	    	
	    	
	    }else{
	    	
		    Log.d("nt", "Não tem entrega para notificar 2");
	    	
	    }
		
	}

}
