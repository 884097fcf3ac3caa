/*
 * Posts the mototaxi ride alert with the app's own som_mototaxi sound. The method builds the
 * Notification and points it at the ride screen through a task stack or a single-activity
 * PendingIntent. It then lets stored preferences replace the displayed title and text just before
 * notify.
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
import com.alnonex.solicitacaoServico.CorridaMototaxi;
import com.alnonex.util.SharedPreferences;

import java.util.Random;

/**
 * Posts the mototaxi ride alert under id 3, opening CorridaMototaxi over the parent chain declared
 * for ListarEntregas (alone below API 16).
 */
public class NotificacaoCorridaMototaxi {

	/**
	 * defaults here holds only DEFAULT_LIGHTS, never DEFAULT_ALL, so the custom sound assigned
	 * below is the one requested.
	 */
	public static void notCorridaMototaxi(String titulo,String msgem ,Context context ) {
    	
    	
		new Random().nextInt(101);
        String mensagemBarraStatus="Corrida Mototaxi ";
        
        
        long tempoDefinido = System.currentTimeMillis();
      
      
      Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);
      
      notificaction.defaults |= Notification.DEFAULT_LIGHTS; 
      notificaction.ledARGB = Color.MAGENTA; 
      // LED cycle of 50 s: 15 000 ms lit, then 35 000 ms dark.
      notificaction.ledOnMS = 15000; 
      notificaction.ledOffMS = 35000; 
      notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
      
     Log.d("nts", "vai dar som  sms --------------- ");
      
   // som próprio do recurso raw do aplicativo
   notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.som_mototaxi);


     Log.d("nt", "fim son ");
     
      // Insistent: som_mototaxi repeats until the notification is cancelled or the shade is
      // opened.
      notificaction.flags |= Notification.FLAG_INSISTENT;
      
     
      int idNotificacao=3;
      
      Intent intent = new Intent(context, CorridaMototaxi.class);
      intent.putExtra("mensagem_servico", msgem);
      // mensagem_idServico is always the string "1" here.
      intent.putExtra("mensagem_idServico","1");
      intent.putExtra("notificarionId",idNotificacao);
      
      PendingIntent pendingIntent;
      // TaskStackBuilder needs API 16; older versions get a single-activity PendingIntent.
      if(Build.VERSION.SDK_INT>15){
      	// Cria a task-stack 
      	TaskStackBuilder stackBuilder =TaskStackBuilder.create(context);

      	// adcionando o extra -> intent
      
      	stackBuilder.addParentStack(ListarEntregas.class);
      	stackBuilder.addNextIntent(intent);
      
      	// Fixed request code 0 with FLAG_UPDATE_CURRENT, so a later post updates the extras of the
      	// earlier PendingIntent.
      	pendingIntent=stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
      } else {
      	pendingIntent=PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      }
  	
     
      // textos configurados substituem título e mensagem
      SharedPreferences sp = new SharedPreferences(context);
		// !"".equals(...) is also true for null, so a null result switches to the configured texts
		// just as a non-empty one does.
		String usarConfig=sp.RecuperaPreferencias("usarConfig"); 
		
		if(!"".equals(usarConfig)){
			 
			// Only the displayed title and text change; the mensagem_servico extra above already
			// holds the caller's original msgem.
			titulo=sp.RecuperaPreferencias("titulonotif");
			msgem=sp.RecuperaPreferencias("subtitulonotif");
		}
      
   	   notificaction.setLatestEventInfo(context, titulo, msgem, pendingIntent);
   	   
		   long[] pattern = {2000,2000,2000,2000,2000};
		   // Wait 2 s, vibrate 2 s, pause 2 s, vibrate 2 s, pause 2 s.
		   notificaction.vibrate = pattern;
		   
  

         // Recupera o gerenciador de notificacoes.
         NotificationManager notificationManager =
              (NotificationManager) context.getSystemService(
                   Activity.NOTIFICATION_SERVICE);

         // Envia uma notificacao.
         notificationManager.notify(idNotificacao, notificaction);
         
      
   }
	
	
	
}
