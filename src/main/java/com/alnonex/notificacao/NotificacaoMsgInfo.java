/*
 * Posts informational messages that open MensagemInformativa with the text in mensagem_recebida.
 * Both methods post under id 2, so each replaces the other and any other id-2 notification. They
 * differ only in alerting. The first plays the app's som_msg_info sound with FLAG_INSISTENT. The
 * second requests the system defaults through DEFAULT_ALL and sets no insistent flag, so its sound
 * is not repeated.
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

import com.alnonex.mensagemInformativa.MensagemInformativa;
import com.alnonex.motoboy.R;

import java.util.Random;

public class NotificacaoMsgInfo {

	   @SuppressWarnings("deprecation")
	public static void notMsgInfo(String titulo,String mensagem ,Context context) {
	    	
	    	
	         // Código de requisição aleatório para o PendingIntent.
	         int codigoRequisicao=new Random().nextInt(101);
	         String mensagemBarraStatus="Nova mensagem";
	         
	         long tempoDefinido = System.currentTimeMillis();
	        // Logs the timestamp given to the notification.
	        Log.d("nt", "tempo definido "+tempoDefinido);	
	       
	       
	       Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);
	       
	       notificaction.defaults |= Notification.DEFAULT_LIGHTS; 
	       notificaction.ledARGB = Color.MAGENTA; 
	       notificaction.ledOnMS = 1; 
	       notificaction.ledOffMS = 0; 
	       notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
	       
                Log.d("nts", "vai dar sommsg ------------- "); 
	            // defaults holds only DEFAULT_LIGHTS, so this custom sound is the one requested.
	            notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.som_msg_info);

	         Log.d("nt", "fim son ");
	         
	      // The custom sound repeats until the notification is cancelled or the shade is opened.
	      notificaction.flags |= Notification.FLAG_INSISTENT;
	       
	      int idNotificacao=2;
	      
	      Intent intent = new Intent(context, MensagemInformativa.class);
	      intent.putExtra("mensagem_recebida", mensagem);
	      intent.putExtra("notificarionId",idNotificacao);
	      
	      // Random request code from 0 to 100; the same code twice makes FLAG_UPDATE_CURRENT
	      // overwrite the earlier extras.
	      PendingIntent pendingIntent = PendingIntent.getActivity(context, codigoRequisicao, intent,
	              PendingIntent.FLAG_UPDATE_CURRENT);
	     
	       
	      
	   	   notificaction.setLatestEventInfo(context, titulo, mensagem, pendingIntent);
	   	   
			   // Wait 2 s, vibrate 1 s, pause 3 s, vibrate 1 s.
			   long[] pattern = {2000,1000,3000,1000};
			   notificaction.vibrate = pattern;
			   
	 
	          // Recupera o gerenciador de notificacoes.
	          NotificationManager notificationManager =
	               (NotificationManager) context.getSystemService(
	                    Activity.NOTIFICATION_SERVICE);

	          // Envia uma notificacao.
	          notificationManager.notify(idNotificacao, notificaction);
	          
	       
	    }
	   
	   
	   /**
	    * Same screen, extras and id as notMsgInfo, but without the custom sound or the insistent
	    * flag.
	    */
	   @SuppressWarnings("deprecation")
		public static void notMsgInfoToqueUnico(String titulo,String mensagem ,Context context) {
		    	
		    	
		         // Código de requisição aleatório para o PendingIntent.
		         int codigoRequisicao=new Random().nextInt(101);
		         String mensagemBarraStatus="Nova mensagem";
		         
		         long tempoDefinido = System.currentTimeMillis();
		        Log.d("nt", "tempo definido "+tempoDefinido);	
		       
		       
		       Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);
		       
		       notificaction.defaults |= Notification.DEFAULT_LIGHTS; 
		       notificaction.ledARGB = Color.MAGENTA; 
		       notificaction.ledOnMS = 1; 
		       notificaction.ledOffMS = 0; 
		       notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
		       
		     // Assignment replaces the DEFAULT_LIGHTS bit with DEFAULT_ALL: system default sound,
		     // vibration and lights.
		     notificaction.defaults = Notification.DEFAULT_ALL; 
		       
		      int idNotificacao=2;
		      
		      Intent intent = new Intent(context, MensagemInformativa.class);
		      intent.putExtra("mensagem_recebida", mensagem);
		      intent.putExtra("notificarionId",idNotificacao);
		      
		      PendingIntent pendingIntent = PendingIntent.getActivity(context, codigoRequisicao, intent,
		              PendingIntent.FLAG_UPDATE_CURRENT);
		     
		       
		      
		   	   notificaction.setLatestEventInfo(context, titulo, mensagem, pendingIntent);
		   	   
				   // Wait 2 s, vibrate 1 s, pause 3 s, vibrate 1 s.
				   long[] pattern = {2000,1000,3000,1000};
				   notificaction.vibrate = pattern;
				   
		 
		          // Recupera o gerenciador de notificacoes.
		          NotificationManager notificationManager =
		               (NotificationManager) context.getSystemService(
		                    Activity.NOTIFICATION_SERVICE);

		          // Envia uma notificacao.
		          notificationManager.notify(idNotificacao, notificaction);
		          
		       
		    }
	
}
