/*
 * Sends the courier app's requests to the server as form-encoded POST bodies and hands back the
 * reply text. Each public method gets its endpoint from a new Url object, builds a key=value&...
 * body and writes it over a URLConnection. It reads the reply line by line and stores it in the
 * shared field resultado before returning it; an exception inside the try turns the result into
 * "erro". The private codificar form-encodes the free-text fields. statusMotoboyAlterar returns
 * only success or failure, and EntregasAbertas passes its fields to
 * ConexaoHttpClient.executaHttpPost instead of opening the connection itself.
 */
package com.alnonex.motoboy;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExecutaURL {
	/**
	 * Holds the last reply or "erro". Every call except EntregasAbertas writes it, and
	 * statusMotoboyAlterar writes it only on failure, so each call overwrites what the previous
	 * one left.
	 */
	private String resultado;

	/**
	 * Posts a new message typed by the courier to the same endpoint that responderSMS uses; the
	 * two differ only in their field names (mensagemNova here, resposta and idMensagem there).
	 * idMotoboy is trimmed before the try, so a null id throws NullPointerException instead of
	 * returning "erro".
	 */
	public String enviarSMS(String idMotoboy, String mensagem, String imei) {
		Url url = new Url();
		StringBuffer urlPost = new StringBuffer(url.getUrlPostRespondersms()
				+ " ");

		// The typed message is form-encoded; the other values are joined as given. The body is
		// encoded as UTF-8 here and in responderSimServicoHttpCliente, and as ISO-8859-1 in the
		// other methods.
		String dados = "idMotoboy=" + idMotoboy.trim() + "&mensagemNova="
				+ codificar(mensagem, "UTF-8") + "&imei=" + imei;

		OutputStreamWriter writer;

		try {
			URLConnection connection = new URL(urlPost.toString())
					.openConnection();
			connection.setRequestProperty("Request-Method", "POST");
			// Turning on output lets the body be written, and for an HTTP connection that makes
			// the request a POST.
			connection.setDoOutput(true);
			writer = new OutputStreamWriter(connection.getOutputStream(),
					"UTF8");

			writer.write(dados);
			writer.flush();
			// The writer must be closed so the body is complete before getInputStream waits for
			// the reply; a connection or HTTP failure thrown there lands in the catch.
			writer.close();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuffer builder = new StringBuffer("");
			String linha = "";
			String separadorLinha = System.getProperty("line.separator");
			// Each line, the last one included, gets the platform line separator appended, so a
			// reply "ok" comes back as "ok\n" where the separator is \n. Callers comparing against
			// fixed text must allow for that trailing separator.
			while ((linha = reader.readLine()) != null) {
				builder.append(linha + separadorLinha);
			}
			reader.close();
			resultado = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			resultado = "erro";
		}

		return resultado;
	}

	/**
	 * Reports that the courier has carried out service idServico. The ids and imei go into the
	 * body unencoded, so they must not contain &, = or %.
	 */
	public String responderJaFezHttpCliente(String idMotoboy, String idServico,
			String imei) {
		Url url = new Url();
		StringBuffer urlPost = new StringBuffer(url.getUrlPostRealizou() + " ");

		String dados = "idMotoboy=" + idMotoboy + "&idServico=" + idServico
				+ "&imei=" + imei;

		OutputStreamWriter writer;
		try {
			URLConnection c = new URL(urlPost.toString()).openConnection();
			c.setRequestProperty("Request-Method", "POST");
			c.setDoOutput(true);
			writer = new OutputStreamWriter(c.getOutputStream(), "iso-8859-1");
			writer.write(dados);
			writer.flush();
			writer.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					c.getInputStream()));
			StringBuffer buf = new StringBuffer("");
			String linha = "";
			String separadorLinha = System.getProperty("line.separator");
			while ((linha = reader.readLine()) != null) {
				buf.append(linha + separadorLinha);
			}
			reader.close();
			resultado = buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			resultado = "erro";
		}

		return resultado;
	}

	/**
	 * Accepts service idServico; it differs from responderNaoServicoHttpCliente only in its
	 * endpoint and its UTF-8 body.
	 */
	public String responderSimServicoHttpCliente(String idMotoboy,
			String idServico, String imei) {
		Url url = new Url();
		StringBuffer urlPost = new StringBuffer(
				url.getUrlPostResponderSimServico() + " ");

		String dados = "idMotoboy=" + idMotoboy + "&idServico=" + idServico
				+ "&imei=" + imei;

		OutputStreamWriter writer;
		try {
			URLConnection c = new URL(urlPost.toString()).openConnection();
			c.setRequestProperty("Request-Method", "POST");
			c.setDoOutput(true);
			writer = new OutputStreamWriter(c.getOutputStream(), "UTF8");
			writer.write(dados);
			writer.flush();
			writer.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					c.getInputStream()));
			StringBuffer buf = new StringBuffer("");
			String linha = "";
			String separadorLinha = System.getProperty("line.separator");
			while ((linha = reader.readLine()) != null) {
				buf.append(linha + separadorLinha);
			}
			reader.close();
			resultado = buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			resultado = "erro";
		}

		return resultado;
	}

	/**
	 * Posts to the reject endpoint with a reason code. idMotivo is appended in decimal, so 3 gives
	 * "&idMotivo=3".
	 */
	public String responderTransferirServicoHttpCliente(String idMotoboy,
			String idServico, int idMotivo, String imei) {
		Url url = new Url();
		StringBuffer urlPost = new StringBuffer(url.getUrlPostrejeitarServico()
				+ " ");

		String dados = "idMotoboy=" + idMotoboy + "&idServico=" + idServico
				+ "&idMotivo=" + idMotivo + "&imei=" + imei;

		OutputStreamWriter writer;
		try {
			URLConnection c = new URL(urlPost.toString()).openConnection();
			c.setRequestProperty("Request-Method", "POST");
			c.setDoOutput(true);
			writer = new OutputStreamWriter(c.getOutputStream(), "iso-8859-1");
			writer.write(dados);
			writer.flush();
			writer.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					c.getInputStream()));
			StringBuffer buf = new StringBuffer("");
			String linha = "";
			String separadorLinha = System.getProperty("line.separator");
			while ((linha = reader.readLine()) != null) {
				buf.append(linha + separadorLinha);
			}
			reader.close();
			resultado = buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			resultado = "erro";
		}

		return resultado;
	}

	/**
	 * Declines service idServico, sending the same three fields as the accept call but written as
	 * ISO-8859-1.
	 */
	public String responderNaoServicoHttpCliente(String idMotoboy,
			String idServico, String imei) {
		Url url = new Url();
		StringBuffer urlPost = new StringBuffer(
				url.getUrlPostResponderNaoServico() + " ");

		String dados = "idMotoboy=" + idMotoboy + "&idServico=" + idServico
				+ "&imei=" + imei;

		OutputStreamWriter writer;
		try {
			URLConnection c = new URL(urlPost.toString()).openConnection();
			c.setRequestProperty("Request-Method", "POST");
			c.setDoOutput(true);
			writer = new OutputStreamWriter(c.getOutputStream(), "iso-8859-1");
			writer.write(dados);
			writer.flush();
			writer.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					c.getInputStream()));
			StringBuffer buf = new StringBuffer("");
			String linha = "";
			String separadorLinha = System.getProperty("line.separator");
			while ((linha = reader.readLine()) != null) {
				buf.append(linha + separadorLinha);
			}
			reader.close();
			resultado = buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			resultado = "erro";
		}
		return resultado;
	}

	/**
	 * Replies to message idMensagem. Only the reply text is encoded, with ISO-8859-1 to match the
	 * writer, so "sim & não" becomes "sim+%26+n%E3o". idMotoboy.trim() runs outside the try, so a
	 * null id throws.
	 */
	public String responderSMS(String idMotoboy, String resposta,
			String idMensagem, String imei) {
		Url url = new Url();
		StringBuffer urlPost = new StringBuffer(url.getUrlPostRespondersms()
				+ " ");

		String dados = "idMotoboy=" + idMotoboy.trim() + "&resposta="
				+ codificar(resposta, "ISO-8859-1") + "&idMensagem=" + idMensagem + "&imei=" + imei;

		OutputStreamWriter writer;

		try {
			URLConnection connection = new URL(urlPost.toString())
					.openConnection();
			connection.setRequestProperty("Request-Method", "POST");
			connection.setDoOutput(true);
			writer = new OutputStreamWriter(connection.getOutputStream(),
					"iso-8859-1");

			writer.write(dados);
			writer.flush();
			writer.close();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuffer builder = new StringBuffer("");
			String linha = "";
			String separadorLinha = System.getProperty("line.separator");
			while ((linha = reader.readLine()) != null) {
				builder.append(linha + separadorLinha);
			}
			reader.close();
			resultado = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			resultado = "erro";
		}

		return resultado;
	}
	
	/**
	 * True once the server has answered the post; false on a failure, which also sets the field
	 * to "erro".
	 */
	public Boolean statusMotoboyAlterar(String status, String id, String imei) {
		Url url = new Url();
		StringBuffer urlPost = new StringBuffer(url.getUrlPostStatusMotoboyAlterar() + " ");

		// off=off is sent on every call along with the chosen status. id is trimmed outside the
		// try, so a null id throws instead of returning false.
		String dados = "status=" + status + "&id="+ id.trim()  + "&imei=" + imei + "&off=off";
		
		OutputStreamWriter writer;

		try {
			URLConnection connection = new URL(urlPost.toString()).openConnection();
			connection.setRequestProperty("Request-Method", "POST");
			connection.setDoOutput(true);
			writer = new OutputStreamWriter(connection.getOutputStream(), "iso-8859-1");
			writer.write(dados);
			writer.flush();
			writer.close();
			// abre a resposta para concluir a requisição e a fecha; o conteúdo não é lido
			new BufferedReader(new InputStreamReader(connection.getInputStream())).close();
			return true;
		} catch (Exception e) {
			Log.i("logar url", "resposta = " + e);
			resultado = "erro";
		}

		return false;
	}
	
	/**
	 * Asks the server for the courier's current status and returns the raw reply or "erro". A null
	 * id throws from trim before the request starts.
	 */
	public String StatusMotoboy(String id, String imei) {
		Url url = new Url();
		StringBuffer urlPost = new StringBuffer(
				url.getUrlPostStatusMotoboy() + " ");

		String dados = "id=" + id.trim() + "&imei=" + imei;

		OutputStreamWriter writer;

		try {
			URLConnection connection = new URL(urlPost.toString())
					.openConnection();
			connection.setRequestProperty("Request-Method", "POST");
			connection.setDoOutput(true);
			writer = new OutputStreamWriter(connection.getOutputStream(),
					"iso-8859-1");

			writer.write(dados);
			writer.flush();
			writer.close();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuffer builder = new StringBuffer("");
			String linha = "";
			String separadorLinha = System.getProperty("line.separator");
			while ((linha = reader.readLine()) != null) {
				builder.append(linha + separadorLinha);
			}
			reader.close();
			resultado = builder.toString();

		} catch (Exception e) {
			e.printStackTrace();
			resultado = "erro";
		}

		return resultado;

	}

	public String Logar(String usuario, String senha, String versao,
			String imei, String telefone, String confirma) {
		Url url = new Url();
		StringBuffer urlPost = new StringBuffer(url.getUrlPostLogar() + " ");

		// usuario and senha are form-encoded, versao is sent as given. telefone and confirma are
		// trimmed before the try, so a null in either throws instead of returning "erro".
		String dados = "usuario=" + codificar(usuario, "ISO-8859-1") + "&senha="
				+ codificar(senha, "ISO-8859-1") + "&versao="
				+ versao + "&imei=" + imei + "&telefone=" + telefone.trim()
				+ "&confirma=" + confirma.trim();

		OutputStreamWriter writer;

		try {
			URLConnection connection = new URL(urlPost.toString())
					.openConnection();
			connection.setRequestProperty("Request-Method", "POST");
			connection.setDoOutput(true);
			writer = new OutputStreamWriter(connection.getOutputStream(),
					"iso-8859-1");

			writer.write(dados);
			writer.flush();
			writer.close();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuffer builder = new StringBuffer("");
			String linha = "";
			String separadorLinha = System.getProperty("line.separator");

			while ((linha = reader.readLine()) != null) {
				builder.append(linha + separadorLinha);
			}
			reader.close();
			resultado = builder.toString();

		} catch (Exception e) {
			Log.i("logar url", "resposta = " + e);
			resultado = "erro";
		}

		return resultado;
	}

	// codifica um valor digitado no charset em que o corpo é escrito, para que &, +, = e % cheguem
	// como foram digitados
	private static String codificar(String valor, String charset) {
		try {
			// String.valueOf turns a null value into the four letters "null" instead of throwing.
			// URLEncoder writes spaces as + and other unsafe bytes as %XX, so "a b&c" becomes
			// "a+b%26c".
			return URLEncoder.encode(String.valueOf(valor), charset);
		} catch (UnsupportedEncodingException e) {
			return valor; // UTF-8 e ISO-8859-1 existem em todo aparelho
		}
	}

	/**
	 * Asks for open deliveries near the given coordinates, sending id, la, lo, imei and the fixed
	 * app version through ConexaoHttpClient. The reply is returned as that helper gives it, and
	 * resultado is left untouched.
	 */
	public String EntregasAbertas(String id, String latitude, String longitude,
			String imei) {
		
		// **** MUDAR A VERSÃO AQUI
		String versaoApp = "1.2";
		
		Url url = new Url();
		String urlPostEntregasAbertas = url.getUrlPostEntregasAbertas();
		String retorno;
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", id));
		nameValuePairs.add(new BasicNameValuePair("la", latitude));
		nameValuePairs.add(new BasicNameValuePair("lo", longitude));
		nameValuePairs.add(new BasicNameValuePair("imei", imei));
		nameValuePairs.add(new BasicNameValuePair("versao", versaoApp));
		try {

			retorno = ConexaoHttpClient.executaHttpPost(
					urlPostEntregasAbertas, nameValuePairs);

		} catch (Exception e) {
			Log.i("erro serviço ", "erro = " + e.getMessage());
			// On failure the text is "erro" followed by the exception message, so an exception
			// without a message gives "erronull". Callers should test for the prefix rather than
			// for equality.
			retorno = "erro" + e.getMessage();
		}

		return retorno;
	}

}
