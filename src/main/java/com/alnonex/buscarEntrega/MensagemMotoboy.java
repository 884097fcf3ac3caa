/*
 * Plain holder for the four message fields, all text and all null until set. LerXmlMensagem fills
 * them, and BancoMensagem copies them into its table.
 */
package com.alnonex.buscarEntrega;

/**
 * One message as the server sends it inside <mensagem>; identificacao tells its kind.
 */
public class MensagemMotoboy {

	/**
	 * BancoMensagem stores this value in the idMensagem column.
	 */
	private String id;
	private String identificacao;
	private String texto;
	/**
	 * Kept as read; BancoMensagem stores it in a varchar(3) column.
	 */
	private String alerta;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdentificacao() {
		return identificacao;
	}

	public void setIdentificacao(String identificacao) {
		this.identificacao = identificacao;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getAlerta() {
		return alerta;
	}

	public void setAlerta(String alerta) {
		this.alerta = alerta;
	}
}
