/*
 * Posts a delivery alert that opens ColetarEntrega for a given service. The caller chooses the
 * notification id and, through dispara, whether the alert rings insistently. The id is used both
 * for notify and as the PendingIntent request code. Alerts with different ids therefore coexist,
 * while a repeat id replaces its own notification and updates its extras.
 */
package com.alnonex.notificacao;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.alnonex.motoboy.ListarEntregas;
import com.alnonex.motoboy.R;
import com.alnonex.motoboy.exibirEntregaTela.ColetarEntrega;
import com.alnonex.util.SharedPreferences;

public class NotificacaoEntrega {


    @SuppressWarnings("deprecation")
	public static void notEntrega(String titulo,String mensage,String idServico,String urgente,int idNotificacao,String dispara ,Context context ) {
    	
    	
        // The ticker takes mensage before any preference override, so the status bar shows the
        // caller's text even when the expanded text is replaced.
        String mensagemBarraStatus=mensage;

        
        
        long tempoDefinido = System.currentTimeMillis();
      
      
      Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);
      
      // "S": luz, toque de telefone e alerta insistente; senão apenas o som de entrega
      if("S".equals(dispara)){
    	  
    	  // Steady magenta LED: 1 ms on and 0 ms off.
    	  notificaction.defaults |= Notification.DEFAULT_LIGHTS; 
          notificaction.ledARGB = Color.MAGENTA; 
          notificaction.ledOnMS = 1; 
          notificaction.ledOffMS = 0; 
          notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
          
        Log.d("nts", "vai dar som notificacao entrega toquetelefone --------- ");
        
       notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.toque_telefone);
          
         Log.d("nt", "fim son ");
         
         // Insistent: toque_telefone repeats until the notification is cancelled or the shade is
         // opened.
         notificaction.flags |= Notification.FLAG_INSISTENT;
      }else{
      
    	  Log.d("nts", "vai dar som sem ser direto fechou ---------- ");
    	  // No lights flag and no insistent flag on this path, so som_entrega plays once.
    	  notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.som_entrega);

          Log.d("nt", "fim son ");
          
    	  
    }
      
      
      Intent intent = new Intent(context, ColetarEntrega.class);
      intent.putExtra("mensagem_servico", idServico);
      // urgente is passed on unchanged for ColetarEntrega to read.
      intent.putExtra("mensagem_urgente",urgente);
      
      intent.putExtra("notificarionId",idNotificacao);
      
      
      PendingIntent pendingIntent;
      if(Build.VERSION.SDK_INT>15){
      // Cria a task-stack 
		TaskStackBuilder stackBuilder =TaskStackBuilder.create(context);

		// adcionando o extra -> intent
		
		stackBuilder.addParentStack(ListarEntregas.class);
		stackBuilder.addNextIntent(intent);
		// The request code is the notification id, so each id keeps a separate PendingIntent; for
		// example, ids 4 and 5 do not overwrite each other's extras.
		pendingIntent=stackBuilder.getPendingIntent(idNotificacao,PendingIntent.FLAG_UPDATE_CURRENT);
		
		Log.d("BS","notificação pedintent maior >>>>> 15 "+Build.VERSION.SDK_INT);
      } else {
      	Log.d("BS","notificação pedintent menor <<<<<< 15");
      	pendingIntent = PendingIntent.getActivity(context, idNotificacao, intent,
          PendingIntent.FLAG_UPDATE_CURRENT);
      }
      SharedPreferences sp = new SharedPreferences(context);
		// Any non-empty or null value swaps in the configured title and subtitle; the idServico
		// and urgente extras are not affected.
		String usarConfig=sp.RecuperaPreferencias("usarConfig"); 
		
		if(!"".equals(usarConfig)){
			 
			titulo=sp.RecuperaPreferencias("titulonotif");
			mensage=sp.RecuperaPreferencias("subtitulonotif");
		}
   	   notificaction.setLatestEventInfo(context, titulo, mensage, pendingIntent);
   	 
   	   
		   // Wait 2 s, vibrate 2 s, pause 2 s, vibrate 2 s, pause 2 s.
		   long[] pattern = {2000,2000,2000,2000,2000};
		   notificaction.vibrate = pattern;
		   
  

         // Recupera o gerenciador de notificacoes.
         NotificationManager notificationManager =
              (NotificationManager) context.getSystemService(
                   Activity.NOTIFICATION_SERVICE);

         // Envia uma notificacao.
         notificationManager.notify(idNotificacao, notificaction);
         
      
   }

}
