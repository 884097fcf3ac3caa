/*
 * Background service that owns the GPS listener and a single worker thread. onStartCommand
 * registers PegarLocalizacao for GPS updates and starts the thread. The thread fetches the app
 * configuration and professional code once, then repeats executarCiclo with an INTERVALO_CICLO
 * pause while rodando stays true. Each cycle reads the static position held by PegarLocalizacao
 * and the current network type. onDestroy clears the flag, interrupts the thread to cut its sleep
 * short and unregisters the listener.
 */
package com.alnonex.motoboy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.alnonex.buscarEntrega.BuscarEntrega;
import com.alnonex.controller.ControleAcertarEntrega;
import com.alnonex.controller.ControleColetarEntrega;
import com.alnonex.controller.ControleConfiguracaoApp;
import com.alnonex.controller.ControleEntregarEntrega;
import com.alnonex.controller.ControleNotificarAntesColeta;
import com.alnonex.maps.PegarLocalizacao;

/**
 * Serviço de sincronização, iniciado pela MainActivity: registra o ouvinte do GPS, busca a
 * configuração do app e o código do profissional e, numa thread própria, repete o ciclo de
 * sincronização a cada INTERVALO_CICLO ms até o serviço ser destruído.
 */
public class ServicoSincronizar extends Service {

	/**
	 * Pause in milliseconds counted from the end of one cycle, so a slow cycle stretches the
	 * period beyond five seconds.
	 */
	static final long INTERVALO_CICLO = 5000;
	/**
	 * Minimum time in milliseconds and minimum distance in metres between GPS updates, both passed
	 * to requestLocationUpdates.
	 */
	static final long TEMPO_GPS = 5000;
	static final float DISTANCIA_GPS = 10;

	Context contexto;
	Thread tarefa;
	/**
	 * volatile so the worker thread sees the false that onDestroy writes on the main thread.
	 */
	volatile boolean rodando;
	LocationManager locationManager;
	PegarLocalizacao pegarLocalizacao;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		contexto = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("ss", "servico sincronizar iniciou, ja rodando = " + (tarefa != null));
		// When tarefa is already set this is a repeated start, so the listener and the thread are
		// not created twice.
		if (tarefa == null) {
			// A registration error is only logged and the loop still starts, using whatever LA and
			// LO hold, which is 0.0 until a fix arrives.
			try {
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				pegarLocalizacao = new PegarLocalizacao(contexto);
				// This overload has no Looper argument, so callbacks arrive on the calling
				// thread's looper, here the main thread.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TEMPO_GPS, DISTANCIA_GPS, pegarLocalizacao);
				Log.d("ss", "registrou gps");
			} catch (Exception e) {
				Log.d("ss", "erro registrar gps = " + e);
			}

			rodando = true;
			tarefa = new Thread(new Runnable() {
				@Override
				public void run() {
					ControleConfiguracaoApp cca = new ControleConfiguracaoApp(contexto);
					Log.d("ss", "configApp = " + cca.buscarConfigAppServidor());
					Log.d("ss", "codigoProfissional = " + cca.buscarCodigoProfissional());

					while (rodando) {
						executarCiclo();
						try {
							Thread.sleep(INTERVALO_CICLO);
						} catch (InterruptedException e) {
							break;
						}
					}
					Log.d("ss", "thread do servico parou");
				}
			}, "ServicoSincronizar");
			tarefa.start();
		}
		// START_STICKY asks the system to recreate the service after it is killed; the new
		// instance has tarefa null and starts again from scratch.
		return START_STICKY;
	}

	/**
	 * Um ciclo: busca no servidor, envia chegadas/coletas, entregas, acertos e verifica os
	 * lembretes antes da coleta. Cada passo tem seu try/catch, um erro não impede os outros.
	 */
	public void executarCiclo() {
		String statusInternet = statusConexao();
		Log.d("ss", "ciclo la = " + PegarLocalizacao.LA + " lo = " + PegarLocalizacao.LO + " internet = " + statusInternet);

		try {
			BuscarEntrega buscarEntrega = new BuscarEntrega(contexto);
			Log.d("ss", "buscaEntrega = " + buscarEntrega.buscaEntrega(PegarLocalizacao.LA, PegarLocalizacao.LO, statusInternet));
		} catch (Exception e) {
			Log.d("ss", "erro buscaEntrega = " + e);
		}

		try {
			Log.d("ss", "coletarEntregaServidor = " + new ControleColetarEntrega(contexto).coletarEntregaServidor());
		} catch (Exception e) {
			Log.d("ss", "erro coletarEntregaServidor = " + e);
		}

		try {
			Log.d("ss", "entregarEndereco = " + new ControleEntregarEntrega(contexto).entregarEndereco());
		} catch (Exception e) {
			Log.d("ss", "erro entregarEndereco = " + e);
		}

		try {
			Log.d("ss", "acertar = " + new ControleAcertarEntrega(contexto).buscarEntregaParaAcertarServidor());
		} catch (Exception e) {
			Log.d("ss", "erro acertar = " + e);
		}

		try {
			new ControleNotificarAntesColeta(contexto).verificarSeTemNotificarAntesColeta();
		} catch (Exception e) {
			Log.d("ss", "erro notificar antes coleta = " + e);
		}
	}

	/** "wifi", "movel" ou "sem" (sem conexão). */
	String statusConexao() {
		ConnectivityManager cm = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, gives "sem"; any connected type other
		// than Wi-Fi, such as Ethernet, counts as "movel".
		if (info == null || !info.isConnected()) {
			return "sem";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		return "movel";
	}

	@Override
	public void onDestroy() {
		Log.d("ss", "servico sincronizar parando");
		rodando = false;
		if (tarefa != null) {
			tarefa.interrupt();
		}
		if (locationManager != null && pegarLocalizacao != null) {
			locationManager.removeUpdates(pegarLocalizacao);
		}
		super.onDestroy();
	}
}
