/*
 * Posts the new-ride alert under id 1 with the toque_telefone sound; tapping it opens
 * SolicitacaoNova. The title comes from the caller and the body is a fixed text, unless stored
 * preferences supply other texts. Those preferences are read before the Notification is built.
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
import com.alnonex.solicitacaoServico.SolicitacaoNova;
import com.alnonex.util.SharedPreferences;

import java.util.Random;

public class NotificacaoSolicitacaoNova {

	/**
	 * msgem and idServico travel only as extras; the body shown is the fixed text or the
	 * configured one.
	 */
	public static void notSolicitacaoNova(String titulo,String msgem ,String idServico,Context context) {
    	
    	
        new Random().nextInt(101);
        String mensagemBarraStatus="Solicitação de corrida ";
        String mensage="Temos corrida para você";
        
        // textos configurados substituem título e mensagem
        SharedPreferences sp = new SharedPreferences(context);
		String usarConfig=sp.RecuperaPreferencias("usarConfig"); 
		
		// !"".equals(...) is also true for null, so a null result switches to the configured texts
		// as well.
		if(!"".equals(usarConfig)){
			 
			// These keys differ from the titulonotif and subtitulonotif keys read by the ride and
			// delivery alerts.
			titulo=sp.RecuperaPreferencias("titulonotifcotacao");
			mensage=sp.RecuperaPreferencias("subtitulonotifcotacao");
		}
        
        long tempoDefinido = System.currentTimeMillis();
      
      
      Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);
      
      notificaction.defaults |= Notification.DEFAULT_LIGHTS; 
      notificaction.ledARGB = Color.MAGENTA; 
      notificaction.ledOnMS = 15000; 
      // LED cycle of 50 s: 15 000 ms lit, then 35 000 ms dark.
      notificaction.ledOffMS = 35000; 
      notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
      
        Log.d("nts", "vai dar som toquetelefone ----------- ");
         notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.toque_telefone);
       
          Log.d("nt", "fim son ");
     
    // Insistent: toque_telefone repeats until the notification is cancelled or the shade is
    // opened.
    notificaction.flags |= Notification.FLAG_INSISTENT;
   
     
     // Id 1 is also used by three methods in Notificacao, so this post replaces any of them still
     // showing.
     int id=1;
     
      Intent intent = new Intent(context, SolicitacaoNova.class);
      intent.putExtra("mensagem_servico", msgem);
      intent.putExtra("mensagem_idServico",idServico);
      intent.putExtra("notificarionId",id);
      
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
  	
       
      
   	   notificaction.setLatestEventInfo(context, titulo, mensage, pendingIntent);
   	   
		   // Wait 2 s, vibrate 2 s, pause 2 s, vibrate 2 s, pause 2 s.
		   long[] pattern = {2000,2000,2000,2000,2000};
		   notificaction.vibrate = pattern;
		   
  

         // Recupera o gerenciador de notificacoes.
         NotificationManager notificationManager =
              (NotificationManager) context.getSystemService(
                   Activity.NOTIFICATION_SERVICE);

         // Envia uma notificacao.
         notificationManager.notify(id, notificaction);
         
      
   }
	
	
}
