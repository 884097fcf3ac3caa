/*
 * Posts an app-error message under id 9 that opens MensagemInformativa with the text in
 * mensagem_recebida. The alert requests the system default sound, vibration and lights, repeats
 * its sound until handled, and disappears when tapped.
 */
package com.alnonex.notificacao;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.alnonex.mensagemInformativa.MensagemInformativa;
import com.alnonex.motoboy.R;

import java.util.Random;

public class NotificacaoErroApp {

	   @SuppressWarnings("deprecation")
	public static void notMsgErroApp(String titulo,String mensagem ,Context context) {
	    	
	    	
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
	       
	       // Assignment replaces the DEFAULT_LIGHTS bit set above with DEFAULT_ALL.
	       notificaction.defaults = Notification.DEFAULT_ALL; 
	       notificaction.flags |= Notification.FLAG_INSISTENT;
	       // Auto-cancel removes the notification on tap; the insistent sound stops with it.
	       notificaction.flags |= Notification.FLAG_AUTO_CANCEL;
	       
	       // No other method here uses the fixed id 9, so this alert does not replace the others.
	       int idNotificacao=9;
	       
	         Intent intent = new Intent(context, MensagemInformativa.class);
	         intent.putExtra("mensagem_recebida", mensagem);
	         intent.putExtra("notificarionId",idNotificacao);
	         
	         // Random request code from 0 to 100; a repeat draw of the same code makes
	         // FLAG_UPDATE_CURRENT overwrite the earlier extras.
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
