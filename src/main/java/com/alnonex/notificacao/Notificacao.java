/*
 * Builds and posts the app's status-bar alerts through the legacy Notification API. Each static
 * method creates a new Notification with the moto icon, a ticker text and the current time. It
 * then sets LED, sound and vibration fields and wraps an Intent for the target screen in a
 * PendingIntent. It attaches title, text and that PendingIntent with setLatestEventInfo and hands
 * the result to NotificationManager.notify. No state is shared between calls, so they can run in
 * any order. The one coupling is the notification id (0, 1 or 2 here): a post under an id that is
 * still showing replaces that notification.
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
import android.os.Build;
import android.util.Log;

import com.alnonex.mensagemInformativa.MensagemInformativa;
import com.alnonex.motoboy.ListarEntregas;
import com.alnonex.motoboy.R;
import com.alnonex.solicitacaoServico.CorridaMototaxi;
import com.alnonex.solicitacaoServico.SolicitacaoNova;

import java.util.Random;

/**
 * Holds only static methods; a call needs just a Context that can return the notification service
 * and build activity intents.
 */
public class Notificacao {
	
	
    /**
     * Posts a general message under id 2 that opens MensagemInformativa with the text in the
     * mensagem_recebida extra.
     */
    @SuppressWarnings("deprecation")
	public static void mostraNotificacaoM(String titulo,String mensagem ,Context context ) {
    	
    	
         // Código de requisição aleatório para o PendingIntent.
      
         int codigoRequisicao=new Random().nextInt(101);
         // Ticker text shown in the status bar as the notification arrives; the caller's titulo
         // and mensagem go to the expanded view instead.
         String mensagemBarraStatus="Nova mensagem";
         
         long tempoDefinido = System.currentTimeMillis();
       
       
       Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);
       
       // Magenta LED with ledOnMS 1 and ledOffMS 0, so the light has no off phase;
       // FLAG_SHOW_LIGHTS is what asks the system to use these LED fields.
       notificaction.defaults |= Notification.DEFAULT_LIGHTS; 
       notificaction.ledARGB = Color.MAGENTA; 
       notificaction.ledOnMS = 1; 
       notificaction.ledOffMS = 0; 
       notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
       
       // Plain assignment, not OR: it replaces the defaults bits set above with DEFAULT_ALL, which
       // requests the system default sound, vibration and lights.
       notificaction.defaults = Notification.DEFAULT_ALL; 
       // Insistent: the sound repeats until the notification is cancelled or the notification
       // shade is opened.
       notificaction.flags |= Notification.FLAG_INSISTENT;
      
       // NotificacaoMsgInfo and NotificacaoMsgAppParado also post under id 2, so any of them
       // replaces this notification if it is still showing.
       int idNotificacao=2;
       
         Intent intent = new Intent(context, MensagemInformativa.class);
         intent.putExtra("mensagem_recebida", mensagem);
         // Carries the same id that notify uses below, so the opened screen learns which
         // notification launched it.
         intent.putExtra("notificarionId",idNotificacao);
         
         // The random request code runs from 0 to 100. With FLAG_UPDATE_CURRENT, two posts that
         // draw the same code share one PendingIntent, and the later extras overwrite the earlier
         // ones.
         PendingIntent pendingIntent = PendingIntent.getActivity(context, codigoRequisicao, intent,
                 PendingIntent.FLAG_UPDATE_CURRENT);
         
         
        
    	   // Sets the expanded title, text and tap action; this call and the Notification
    	   // constructor are deprecated, which is why the method suppresses deprecation warnings.
    	   notificaction.setLatestEventInfo(context, titulo, mensagem, pendingIntent);
    	   
		   // A vibration pattern starts with a delay, then alternates on and off: wait 1 s,
		   // vibrate 5 s, then 1 s off.
		   long[] pattern = {1000,5000,1000};
		   notificaction.vibrate = pattern;
		   
    	   
 
          // Recupera o gerenciador de notificacoes.
          NotificationManager notificationManager =
               (NotificationManager) context.getSystemService(
                    Activity.NOTIFICATION_SERVICE);

          // Envia uma notificacao.
          notificationManager.notify(idNotificacao, notificaction);
          
       
    }
    
    /**
     * Posts a delivery alert under id 1 that opens ListarEntregas; idServico reaches the screen
     * only through the mensagem_servico extra.
     */
    @SuppressWarnings("deprecation")
	public static void mostraNotificacaoServicoVibraDireto(String titulo,String idServico ,Context context ) {
    	
    	
        // Código de requisição aleatório para o PendingIntent.
     
        int codigoRequisicao=new Random().nextInt(101);
        String mensagemBarraStatus="Solicitação de entrega ";
        // Fixed body text: the caller chooses only the title shown.
        String mensage="Temos entrega para você";
        
        
        long tempoDefinido = System.currentTimeMillis();
      
      
      Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);
      
      notificaction.defaults |= Notification.DEFAULT_LIGHTS; 
      notificaction.ledARGB = Color.MAGENTA; 
      notificaction.ledOnMS = 1; 
      notificaction.ledOffMS = 0; 
      notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
     
      notificaction.defaults = Notification.DEFAULT_ALL; 
      notificaction.flags |= Notification.FLAG_INSISTENT;
     
      // Id 1 is also used by the next two methods and by NotificacaoSolicitacaoNova, so each of
      // these posts replaces whichever is showing.
      int idNotificacao=1;
      
        Intent intent = new Intent(context, ListarEntregas.class);
        intent.putExtra("mensagem_servico", idServico);
        intent.putExtra("notificarionId",idNotificacao);
       
        
        PendingIntent pendingIntent;
        
        // SDK_INT above 15 means API 16 or later, where android.app.TaskStackBuilder is available.
        if(Build.VERSION.SDK_INT>15){
        	// Cria a task-stack 
    		TaskStackBuilder stackBuilder =TaskStackBuilder.create(context);

    		// adcionando o extra -> intent
    		
    		stackBuilder.addParentStack(ListarEntregas.class);
    		// The target is pushed after the parent chain declared for ListarEntregas, so it is
    		// the activity shown, and Back walks down that chain.
    		stackBuilder.addNextIntent(intent);
    		// Fixed request code 0 here, while the older-release branch below uses the random
    		// code.
    		pendingIntent=stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
    		
    		Log.d("BS","notificação pedintent maior >>>>> 15 "+Build.VERSION.SDK_INT);
        } else {
        	Log.d("BS","notificação pedintent menor <<<<<< 15");
        	pendingIntent = PendingIntent.getActivity(context, codigoRequisicao, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        }
       
       
      
   	   notificaction.setLatestEventInfo(context, titulo, mensage, pendingIntent);
   	   
		   // Wait 2 s, vibrate 2 s, pause 2 s, vibrate 2 s, pause 2 s: about 10 s in all.
		   long[] pattern = {2000,2000,2000,2000,2000};
		   notificaction.vibrate = pattern;
		   
  

         // Recupera o gerenciador de notificacoes.
         NotificationManager notificationManager =
              (NotificationManager) context.getSystemService(
                   Activity.NOTIFICATION_SERVICE);

         // Envia uma notificacao.
         notificationManager.notify(idNotificacao, notificaction);
         
      
   }
    
    
    /**
     * Ride request under id 1 that opens SolicitacaoNova; msgem travels only in the
     * mensagem_servico extra while the body shown is fixed.
     */
    @SuppressWarnings("deprecation")
	public static void mostraNotificacaoVibraDiretoSolicitacaoNova(String titulo,String msgem ,Context context ) {
    	
    	
        new Random().nextInt(101);
        String mensagemBarraStatus="Solicitação de corrida ";
        String mensage="Temos corrida para você";
        
        
        long tempoDefinido = System.currentTimeMillis();
      
      
      Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);
      
      notificaction.defaults |= Notification.DEFAULT_LIGHTS; 
      notificaction.ledARGB = Color.MAGENTA; 
      // LED cycle of 50 s: 15 000 ms lit, then 35 000 ms dark.
      notificaction.ledOnMS = 15000; 
      notificaction.ledOffMS = 35000; 
      notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
      
      notificaction.defaults = Notification.DEFAULT_ALL; 
      notificaction.flags |= Notification.FLAG_INSISTENT;
      
     
      int idNotificacao=1;
      
      Intent intent = new Intent(context, SolicitacaoNova.class);
      intent.putExtra("mensagem_servico", msgem);
      intent.putExtra("notificarionId",idNotificacao);
      
      PendingIntent pendingIntent;
      // TaskStackBuilder needs API 16; older versions get a single-activity PendingIntent.
      if(Build.VERSION.SDK_INT>15){
      	// Cria a task-stack 
      	TaskStackBuilder stackBuilder =TaskStackBuilder.create(context);

      	// adcionando o extra -> intent
      
      	stackBuilder.addParentStack(ListarEntregas.class);
      	stackBuilder.addNextIntent(intent);
      
      	pendingIntent=stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
      } else {
      	// Fixed request code 0 with FLAG_UPDATE_CURRENT: a repeat post reuses the PendingIntent
      	// for SolicitacaoNova and replaces its extras with the latest msgem.
      	pendingIntent=PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      }
  	
       
      
   	   notificaction.setLatestEventInfo(context, titulo, mensage, pendingIntent);
   	   
		   long[] pattern = {2000,2000,2000,2000,2000};
		   notificaction.vibrate = pattern;
		   
  

         // Recupera o gerenciador de notificacoes.
         NotificationManager notificationManager =
              (NotificationManager) context.getSystemService(
                   Activity.NOTIFICATION_SERVICE);

         // Envia uma notificacao.
         notificationManager.notify(idNotificacao, notificaction);
         
      
   }
	
    
    
    /**
     * Mototaxi alert under id 1. It shows msgem as the body and opens CorridaMototaxi over the
     * ListarEntregas parent chain (alone below API 16).
     */
    @SuppressWarnings("deprecation")
	public static void mostraNotificacaoVibraDiretoServicoMototaxi(String titulo,String msgem ,Context context ) {
    	
    	
        new Random().nextInt(101);
        // Ticker text; the expanded view shows titulo and the caller's msgem.
        String mensagemBarraStatus="Corrida Mototaxi ";
        
        
        long tempoDefinido = System.currentTimeMillis();
      
      
      Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);
      
      notificaction.defaults |= Notification.DEFAULT_LIGHTS; 
      notificaction.ledARGB = Color.MAGENTA; 
      notificaction.ledOnMS = 15000; 
      notificaction.ledOffMS = 35000; 
      notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
      
      notificaction.defaults = Notification.DEFAULT_ALL; 
      notificaction.flags |= Notification.FLAG_INSISTENT;
      
     
      // Shares id 1 with the two methods above, so the three replace one another.
      int idNotificacao=1;
      
      Intent intent = new Intent(context, CorridaMototaxi.class);
      intent.putExtra("mensagem_servico", msgem);
      intent.putExtra("notificarionId",idNotificacao);
      
      PendingIntent pendingIntent;
      // TaskStackBuilder needs API 16; older versions get a single-activity PendingIntent.
      if(Build.VERSION.SDK_INT>15){
      	// Cria a task-stack 
      	TaskStackBuilder stackBuilder =TaskStackBuilder.create(context);

      	// adcionando o extra -> intent
      
      	stackBuilder.addParentStack(ListarEntregas.class);
      	stackBuilder.addNextIntent(intent);
      
      	pendingIntent=stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
      } else {
      	pendingIntent=PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      }
  	
       
      
   	   // Unlike the two methods above, the body is the caller's msgem itself.
   	   notificaction.setLatestEventInfo(context, titulo, msgem, pendingIntent);
   	   
		   long[] pattern = {2000,2000,2000,2000,2000};
		   notificaction.vibrate = pattern;
		   
  

         // Recupera o gerenciador de notificacoes.
         NotificationManager notificationManager =
              (NotificationManager) context.getSystemService(
                   Activity.NOTIFICATION_SERVICE);

         // Envia uma notificacao.
         notificationManager.notify(idNotificacao, notificaction);
         
      
   }

	
    /**
     * Service request under id 0 that opens SolicitacaoNova. The text goes in mensagem_recebida
     * (the ride methods use mensagem_servico), and no notificarionId extra is sent.
     */
    @SuppressWarnings("deprecation")
	public static void mostraNotificacaoSolicitacaoServico(String titulo,String mensagem ,Context context ) {
    	
    	
        // Código de requisição aleatório para o PendingIntent.
     
        int codigoRequisicao=new Random().nextInt(101);
        String mensagemBarraStatus="Solicitação de serviço ";
        
        long tempoDefinido = System.currentTimeMillis();
      
      
      Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);
      
      notificaction.defaults |= Notification.DEFAULT_LIGHTS; 
      notificaction.ledARGB = Color.MAGENTA; 
      notificaction.ledOnMS = 1; 
      notificaction.ledOffMS = 0; 
      notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
      
      // Auto-cancel removes the notification once the user taps it; until then the insistent flag
      // keeps repeating its sound.
      notificaction.flags |= Notification.FLAG_AUTO_CANCEL;
      notificaction.flags |= Notification.FLAG_INSISTENT;
     
      notificaction.defaults = Notification.DEFAULT_ALL; 
      
     
      // Shares id 0 with mostraNotificacaoMensagemErroAplicativo, so each replaces the other.
      int idNotificacao=0;
      
        Intent intent = new Intent(context, SolicitacaoNova.class);
        intent.putExtra("mensagem_recebida", mensagem);
         
        PendingIntent pendingIntent = PendingIntent.getActivity(context, codigoRequisicao, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
       
       
      
   	   notificaction.setLatestEventInfo(context, titulo, mensagem, pendingIntent);
   	   
		   long[] pattern = {2000,2000,2000,2000,2000};
		   notificaction.vibrate = pattern;
		   
  

         // Recupera o gerenciador de notificacoes.
         NotificationManager notificationManager =
              (NotificationManager) context.getSystemService(
                   Activity.NOTIFICATION_SERVICE);

         // Envia uma notificacao.
         notificationManager.notify(idNotificacao, notificaction);
         
      
   }
	
	
	
	
    /**
     * App error message under id 0 that opens MensagemInformativa and is removed when tapped.
     */
    @SuppressWarnings("deprecation")
	public static void mostraNotificacaoMensagemErroAplicativo(String titulo,String mensagem ,Context context) {
    	
    	
         // Código de requisição aleatório para o PendingIntent.
      
         int codigoRequisicao=new Random().nextInt(101);
         String mensagemBarraStatus="Erro APP";
        
         
         long tempoDefinido = System.currentTimeMillis();
       
       
       Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);
       
       notificaction.defaults |= Notification.DEFAULT_LIGHTS; 
       notificaction.ledARGB = Color.MAGENTA; 
       notificaction.ledOnMS = 1; 
       notificaction.ledOffMS = 0; 
       notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
       
       notificaction.defaults = Notification.DEFAULT_ALL; 
       notificaction.flags |= Notification.FLAG_INSISTENT;
       notificaction.flags |= Notification.FLAG_AUTO_CANCEL;
      
       // A post here replaces a service request alert from mostraNotificacaoSolicitacaoServico
       // that is still showing, and the reverse also holds.
       int idNotificacao=0;
       
         Intent intent = new Intent(context, MensagemInformativa.class);
         intent.putExtra("mensagem_recebida", mensagem);
         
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
