/*
 * Entry activity that uses the saved id to decide between logging in and going straight on. On
 * first start it creates the local tables and a login form. logar runs ExecutaURL.Logar on a
 * worker thread, stores the returned id in preferences and in motoboyM.db, and fetches the general
 * configuration. Back on the UI thread it starts ServicoSincronizar and opens ListarEntregas. A
 * message from a notification is shown in a dialog first, and its OK continues into the app only
 * on a device that is already logged in.
 */
package com.alnonex.motoboy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnonex.configuracao.ConfiguracaoCliente;
import com.alnonex.controller.ControleConfiguracaoGeral;
import com.alnonex.dao.BancoEndereco;
import com.alnonex.dao.BancoEntrega;
import com.alnonex.dao.BancoLigacoes;
import com.alnonex.dao.BancoMensagem;
import com.alnonex.util.SharedPreferences;

/**
 * Tela inicial. Sem id salvo (primeiro início) cria as tabelas locais e mostra o login; com id
 * salvo inicia o ServicoSincronizar e abre ListarEntregas. Aberta pela NotificacaoMsgAppParado,
 * mostra antes a mensagem_recebida.
 */
public class MainActivity extends Activity {

	Context contexto;
	EditText usuario, senha;
	Button btEntrar;
	Thread tarefaLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexto = this;

		SharedPreferences sp = new SharedPreferences(contexto);
		// The id is written only by salvarMotoboy, so an empty value means no successful login has
		// been stored yet.
		final boolean primeiroInicio = "".equals(sp.RecuperaPreferencias("id"));
		Log.d("ma", "primeiro inicio = " + primeiroInicio);

		if (primeiroInicio) {
			criarBancos();
			montarTelaLogin();
		}

		// With a message on first start, the dialog appears over the login form and OK leaves the
		// user there; on a logged-in device iniciarApp waits for OK.
		String mensagemRecebida = getIntent().getStringExtra("mensagem_recebida");
		if (mensagemRecebida != null) {
			NotificationManager mn = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// getInt gives 0 when notificarionId is absent.
			mn.cancel(getIntent().getExtras().getInt("notificarionId"));
			Log.i("ma", "cancelou id = " + getIntent().getExtras().getInt("notificarionId"));
			mensagemExibirOk("Mensagem", mensagemRecebida, !primeiroInicio);
		} else if (!primeiroInicio) {
			iniciarApp();
		}
	}

	public void criarBancos() {
		new BancoEntrega(contexto).criarBancoEntrega();
		new BancoEndereco(contexto).criarBancoEndereco();
		new BancoMensagem(contexto).criarBancoMensagem();
		new BancoLigacoes(contexto).criarBancoLigacoes();

		// motoboyM.db is a separate database from bancoMotoboy.db; IF NOT EXISTS lets this
		// statement run again without error.
		SQLiteDatabase db = contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS motoboy (id varchar(40), status varchar(3))");
		db.close();
		Log.d("ma", "criou as tabelas");
	}

	public void montarTelaLogin() {
		LinearLayout tela = new LinearLayout(this);
		tela.setOrientation(LinearLayout.VERTICAL);
		tela.setPadding(30, 30, 30, 30);

		usuario = new EditText(this);
		usuario.setHint("Usuário");
		tela.addView(usuario);

		senha = new EditText(this);
		senha.setHint("Senha");
		// The password variation of the text class masks the typed characters.
		senha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		tela.addView(senha);

		btEntrar = new Button(this);
		btEntrar.setText("Entrar");
		btEntrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logar(usuario.getText().toString(), senha.getText().toString());
			}
		});
		tela.addView(btEntrar);

		setContentView(tela);
	}

	/** Chama ExecutaURL.Logar fora da thread principal e volta a ela com o resultado. */
	public void logar(final String usuarioDigitado, final String senhaDigitada) {
		tarefaLogin = new Thread(new Runnable() {
			@Override
			public void run() {
				ConfiguracaoCliente cc = new ConfiguracaoCliente();
				ExecutaURL executaURL = new ExecutaURL();
				// The reply is trimmed before it is checked, so "42\n" is treated as id 42.
				final String resposta = executaURL.Logar(usuarioDigitado, senhaDigitada, cc.getVersaoApp(), "", "", "S").trim();
				Log.d("ma", "resposta logar = " + resposta);

				// Only an all-digit reply other than "0" is taken as a login id: "42" passes,
				// while "0", "erro" and empty text do not.
				if (resposta.matches("[0-9]+") && !"0".equals(resposta)) {
					// The id is saved before the configuration request, so a later start skips the
					// login even if that request throws.
					salvarMotoboy(resposta);
					ControleConfiguracaoGeral ccg = new ControleConfiguracaoGeral(contexto);
					final String configGeral = ccg.buscarConfigGeralServidor();
					Log.d("ma", "configGeral = " + configGeral);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// "SI" from the configuration fetch only adds a no-internet toast; the
							// app starts either way.
							if ("SI".equals(configGeral)) {
								toast("Sem conexão com a internet");
							}
							iniciarApp();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// "erro" from Logar is reported as a server failure; any other reply
							// that is not an id is reported as a wrong user or password.
							if ("erro".equals(resposta)) {
								mensagemExibirOk("Ops", "Não foi possível falar com o servidor, tente novamente", false);
							} else {
								mensagemExibirOk("Ops", "Usuário ou senha inválidos", false);
							}
						}
					});
				}
			}
		});
		tarefaLogin.start();
	}

	public void salvarMotoboy(String idMotoboy) {
		SharedPreferences sp = new SharedPreferences(contexto);
		sp.GravaPreferenciasImeiCelular("id", idMotoboy);

		SQLiteDatabase db = contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
		// The id is bound as a parameter and stored with status ON; each call inserts a new row.
		db.execSQL("INSERT INTO motoboy (id, status) VALUES (?, ?)", new Object[]{idMotoboy, "ON"});
		db.close();
		Log.d("ma", "salvou motoboy id = " + idMotoboy);
	}

	public void iniciarApp() {
		// Every startService call reaches onStartCommand, and ServicoSincronizar starts its thread
		// only the first time.
		startService(new Intent(contexto, ServicoSincronizar.class));
		startActivity(new Intent(contexto, ListarEntregas.class));
		finish();
	}

	public void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	public void mensagemExibirOk(String titulo, String texto, final boolean seguir) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		// When OK leads into the app, back and outside taps cannot dismiss the dialog, so OK is
		// the only way on; otherwise the dialog is cancelable.
		mensagem.setCancelable(!seguir);
		mensagem.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (seguir) {
					iniciarApp();
				}
			}
		});
		mensagem.show();
	}
}
