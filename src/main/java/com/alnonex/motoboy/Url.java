/*
 * Builds the full address of each dispatch-server call by joining one base to a fixed path under
 * motoboy/. The base comes from the system property motoboy.servidor, with a built-in fallback. It
 * is fixed for each instance, so a property set after an Url exists only reaches callers that
 * create a new one. The tests set the property before the code they drive builds its Url.
 */
package com.alnonex.motoboy;

/**
 * Endereços do servidor de despacho. A base vem da propriedade de sistema "motoboy.servidor"
 * (terminada em "/", por exemplo -Dmotoboy.servidor=http://127.0.0.1:8099/), lida a cada new Url().
 */
public class Url {

	/**
	 * Must end in "/": the getters add paths with no leading slash, so a base without one glues
	 * "motoboy" onto its last segment.
	 */
	private String base;

	public Url() {
		base = System.getProperty("motoboy.servidor", "http://localhost:8099/");
	}

	public String getUrlPostLogar() {
		return base + "motoboy/logar";
	}

	// busca (GET com a query de BuscarEntrega) e EntregasAbertas (POST)
	public String getUrlPostEntregasAbertas() {
		return base + "motoboy/entregasAbertas";
	}

	// chegou, coletou, acertou e jaFez
	public String getUrlPostRealizou() {
		return base + "motoboy/realizou";
	}

	public String getJaFezFinalizarEnd() {
		return base + "motoboy/finalizarEndereco";
	}

	public String getJaFezFinalizarOS() {
		return base + "motoboy/finalizarOS";
	}

	// msgConfigApp, txtAppProf e codigoProfissional
	public String getConfigApp() {
		return base + "motoboy/configApp";
	}

	public String getUploadFoto() {
		return base + "motoboy/uploadFoto";
	}

	public String getAssinatura() {
		return base + "motoboy/assinatura";
	}

	public String getUrlPostRespondersms() {
		return base + "motoboy/sms";
	}

	public String getUrlPostResponderSimServico() {
		return base + "motoboy/aceitarServico";
	}

	public String getUrlPostResponderNaoServico() {
		return base + "motoboy/recusarServico";
	}

	public String getUrlPostrejeitarServico() {
		return base + "motoboy/transferirServico";
	}

	public String getUrlPostStatusMotoboyAlterar() {
		return base + "motoboy/statusAlterar";
	}

	public String getUrlPostStatusMotoboy() {
		return base + "motoboy/status";
	}

	public String getUrlPostConfirmarMensagemChegou() {
		return base + "motoboy/confirmarMensagem";
	}

	public String getUrlPostConfirmarServicoApp() {
		return base + "motoboy/confirmarServico";
	}
}
