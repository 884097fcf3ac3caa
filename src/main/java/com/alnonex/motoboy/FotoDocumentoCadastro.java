/*
 * Uploads a document photo in the background and reports the outcome to the page shown in a
 * WebView. The upload method stores the dialog, WebView, field name and label in fields, then
 * starts a thread that posts the pairs to the upload URL through ConexaoHttpClient and returns at
 * once. The thread calls recebeCaminhoFotoAndroid or erroReceberCaminhoFoto in the page, with the
 * values passed through escaparJs, and dismisses the dialog whatever the outcome.
 */
package com.alnonex.motoboy;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.util.ArrayList;

public class FotoDocumentoCadastro {
	ProgressDialog progresDialogo;
	WebView webview;
	Context contexto;
	String caminhoFoto = "";
	String nomeInput = ""; // nome do campo executado no webview
	String labelInput = ""; // texto do label ou tip que vai no alert

	public FotoDocumentoCadastro(Context contexto) {
		this.contexto = contexto;
	}

	/**
	 * Returns caminhoFoto as it stands when the thread starts, not the uploaded path, which
	 * reaches the page only through the script call. A second call made before the first upload
	 * ends replaces the fields that the first thread reads.
	 */
	public String httpClienteEnviaImagemServidorUsuarioLogado(final ArrayList nameValuePairs, ProgressDialog progresDialogo,
			             String nomeInput, WebView webview, String labelInput) {
		
		this.webview = webview;
		this.progresDialogo = progresDialogo;
		this.nomeInput = nomeInput;
		this.labelInput = labelInput;

		Log.d("img", " nomeInput " + nomeInput);
		Log.d("img", " vai buscar url main foto cad prof");
		Thread meuThread = new Thread(new Runnable() {
			@Override
			public void run() {

				Log.i("img", "run ---- thread ");
				try {
					Url url = new Url();
					String urlPostCadastro = url.getUploadFoto();

					Log.i("img", "url = " + urlPostCadastro);

					final String respostaRetornada = ConexaoHttpClient.executaHttpPost(urlPostCadastro, nameValuePairs);

					Log.i("img", "vai pegar a resposta " + respostaRetornada);
					String resposta = respostaRetornada;
					
					Log.i("img", "resposta = " + resposta);
					// pega o retorno do servidor
					resposta = resposta.trim();

					// An empty reply only dismisses the dialog; no script is called.
					if (!"".equals(resposta)) {

						// A reply counts as success only if "jpg" appears after its first
						// character. "fotos/a.jpg" gives 8 and is passed on whole, while "jpg"
						// alone gives 0 and goes to the error call.
						int posJpg = resposta.indexOf("jpg");

						Log.i("img", "resposta 1 dar sequencia pos = " + posJpg);

						// se deu certo e retornou o nome da foto jpg
						if (posJpg > 0) {

							String nomeImagemCaminho = resposta;
							Log.i("img", "nome da imagem caminho =  " + nomeImagemCaminho);
							
							FotoDocumentoCadastro.this.progresDialogo.dismiss();

							Log.i("img", "nomedoImput =  " + FotoDocumentoCadastro.this.nomeInput);
							FotoDocumentoCadastro.this.webview.loadUrl("javascript:recebeCaminhoFotoAndroid('"+ escaparJs(FotoDocumentoCadastro.this.nomeInput) + "','"
									+ escaparJs(nomeImagemCaminho) + "','"
									+ escaparJs(FotoDocumentoCadastro.this.labelInput) + "');");
						
						} else {
							
							Log.i("img", "resposta = " + resposta
									+ " houve erro ao salvar foto");
							
							FotoDocumentoCadastro.this.webview.loadUrl("javascript:erroReceberCaminhoFoto('"+"Erro ao enviar "+ escaparJs(FotoDocumentoCadastro.this.labelInput) + "','"
									+ escaparJs(FotoDocumentoCadastro.this.nomeInput) + "');");
							FotoDocumentoCadastro.this.progresDialogo.dismiss();
						}
					} else {
						FotoDocumentoCadastro.this.progresDialogo.dismiss();
					}

				} catch (Exception e) {

					Log.i("img", "run ---- erro " + e);
					FotoDocumentoCadastro.this.progresDialogo.dismiss();

				}

			}
		});
		meuThread.start();

		return caminhoFoto;
	}

	// converte o texto para uso dentro de uma string javascript entre aspas simples
	private static String escaparJs(String texto) {
		String valor = String.valueOf(texto);
		StringBuilder sb = new StringBuilder(valor.length());
		for (int i = 0; i < valor.length(); i++) {
			char c = valor.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == ' ' || c == '.' || c == '_' || c == '-' || c == '/') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
       
}
