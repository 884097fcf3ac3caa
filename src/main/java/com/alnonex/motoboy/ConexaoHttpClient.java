/*
 * Encodes name/value pairs as a URL-encoded UTF-8 form body and sends it as a POST with fixed
 * timeouts. It then reads the whole response body as UTF-8 text. The connection is disconnected in
 * every case, even when a step throws.
 */
package com.alnonex.motoboy;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * POST de formulário (application/x-www-form-urlencoded, UTF-8) ao servidor.
 */
public class ConexaoHttpClient {

	/**
	 * Both timeouts are in milliseconds; a server that accepts the connection but stays silent
	 * longer than the read time makes the call throw.
	 */
	public static final int TEMPO_CONEXAO = 15000; // 15 segundos
	public static final int TEMPO_LEITURA = 25000; // 25 segundos

	/**
	 * Devolve a resposta como o servidor a mandou (sem trim: "1\n" continua "1\n"). Lança exceção
	 * em qualquer falha: servidor fora, tempo esgotado ou resposta HTTP de erro.
	 */
	public static String executaHttpPost(String url, ArrayList<NameValuePair> parametrosPost) throws Exception {

		StringBuilder corpo = new StringBuilder();
		for (NameValuePair par : parametrosPost) {
			if (corpo.length() > 0) {
				corpo.append('&');
			}
			// A null value is sent as an empty field. Pairs are joined with & in list order, so
			// [a=1, b=x y] gives a=1&b=x+y.
			String valor = par.getValue() == null ? "" : par.getValue();
			corpo.append(URLEncoder.encode(par.getName(), "UTF-8")).append('=').append(URLEncoder.encode(valor, "UTF-8"));
		}
		byte[] dados = corpo.toString().getBytes("UTF-8");

		Log.d("http", "post " + url);
		HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
		try {
			conexao.setConnectTimeout(TEMPO_CONEXAO);
			conexao.setReadTimeout(TEMPO_LEITURA);
			conexao.setRequestMethod("POST");
			conexao.setDoOutput(true);
			conexao.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The fixed length is the UTF-8 byte count, not the character count, so accented text
			// is measured after encoding.
			conexao.setFixedLengthStreamingMode(dados.length);

			OutputStream saida = conexao.getOutputStream();
			saida.write(dados);
			saida.close();

			// getInputStream lança IOException quando o código HTTP é de erro
			InputStream entrada = conexao.getInputStream();
			ByteArrayOutputStream resposta = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int lidos;
			while ((lidos = entrada.read(buffer)) != -1) {
				resposta.write(buffer, 0, lidos);
			}
			entrada.close();
			return resposta.toString("UTF-8");
		} finally {
			conexao.disconnect();
		}
	}
}
