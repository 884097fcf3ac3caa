/*
 * Posts a message notification under id 2 that repeatedly plays the som_msg_app_parado raw sound.
 * When tapped, it opens MainActivity and removes itself.
 */
package com.alnonex.notificacao;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.alnonex.motoboy.MainActivity;
import com.alnonex.motoboy.R;

import java.util.Random;

public class NotificacaoMsgAppParado {

	@SuppressWarnings("deprecation")
	public static void notMsgInfo(String titulo,String mensagem ,Context context) {
    	
    	
         // Código de requisição aleatório para o PendingIntent.
         int codigoRequisicao=new Random().nextInt(101);
         String mensagemBarraStatus="Nova mensagem";
         
         long tempoDefinido = System.currentTimeMillis();
       
       
       Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);
       
       notificaction.defaults |= Notification.DEFAULT_LIGHTS; 
       notificaction.ledARGB = Color.MAGENTA; 
       notificaction.ledOnMS = 1; 
       notificaction.ledOffMS = 0; 
       notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
       
      // Auto-cancel removes the notification once it is tapped.
      notificaction.flags |= Notification.FLAG_AUTO_CANCEL;
       
      Log.d("nt", "vai dar som "); 
      // An android.resource URI made of the package name and the raw resource id; the system
      // default sound is not requested here, so this one is used.
      notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.som_msg_app_parado);

         Log.d("nt", "fim son ");
         
         
         // Insistent: the sound repeats until the notification is tapped, cancelled or the shade
         // is opened.
         notificaction.flags |= Notification.FLAG_INSISTENT;
     
      // Id 2 is shared with Notificacao.mostraNotificacaoM and NotificacaoMsgInfo, so this post
      // replaces any of them still showing.
      int idNotificacao=2;
      
      // MainActivity receives the text in mensagem_recebida and the id in notificarionId.
      Intent intent = new Intent(context, MainActivity.class);
     
      intent.putExtra("mensagem_recebida", mensagem);
      intent.putExtra("notificarionId",idNotificacao);
      
      PendingIntent pendingIntent = PendingIntent.getActivity(context, codigoRequisicao, intent,
              PendingIntent.FLAG_UPDATE_CURRENT);
     
       
      
   	   notificaction.setLatestEventInfo(context, titulo, mensagem, pendingIntent);
   	   
		   // Wait 1 s, vibrate 5 s, then 1 s off.
		   long[] pattern = {1000,5000,1000};
		   notificaction.vibrate = pattern;
		   
 
          // Recupera o gerenciador de notificacoes.
          NotificationManager notificationManager =
               (NotificationManager) context.getSystemService(
                    Activity.NOTIFICATION_SERVICE);

          // Envia uma notificacao.
          notificationManager.notify(idNotificacao, notificaction);
          
       
    }
	

}
