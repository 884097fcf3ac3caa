/*
 * Plain holder for one service's server-side fields, all text. LerXml fills it from <servico>,
 * giving "" for a missing tag. ControllerEntrega fills it from entrega rows, where a NULL column
 * gives null. BancoEntrega writes it back. The app-side columns such as statusApp have no field
 * here, so they never travel through this object.
 */
package com.alnonex.buscarEntrega;

/**
 * One service as the server sends it inside <servico>, and as the entrega table keeps it
 * (id is idServico, tempoNotificacaoAntesColeta is tempoNotificar).
 */
public class ServicoXml {

	/**
	 * ControllerEntrega.buscarEntregaParaAlertar returns "0" here when nothing matched or the
	 * query failed, so "0" serves as its not-found mark.
	 */
	private String id;
	/**
	 * BancoEntrega.atualizarEntrega compares this with "fechado" exactly, case included. Only that
	 * value clears a statusApp of 'N' on the stored row.
	 */
	private String cotacao;
	private String valor;
	private String valorNegociado;
	/**
	 * Stored in a varchar(3) column, but SQLite does not enforce declared lengths, so a longer
	 * value is kept whole.
	 */
	private String status;
	private String mototaxi;
	private String notificar;
	private String tipoAlertaHoraChega;
	private String urgente;
	private String urgencia;
	private String tempoNotificacaoAntesColeta;
	private String tipoAlerta;
	private String tipoVeiculo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCotacao() {
		return cotacao;
	}

	public void setCotacao(String cotacao) {
		this.cotacao = cotacao;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getValorNegociado() {
		return valorNegociado;
	}

	public void setValorNegociado(String valorNegociado) {
		this.valorNegociado = valorNegociado;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMototaxi() {
		return mototaxi;
	}

	public void setMototaxi(String mototaxi) {
		this.mototaxi = mototaxi;
	}

	public String getNotificar() {
		return notificar;
	}

	public void setNotificar(String notificar) {
		this.notificar = notificar;
	}

	public String getTipoAlertaHoraChega() {
		return tipoAlertaHoraChega;
	}

	public void setTipoAlertaHoraChega(String tipoAlertaHoraChega) {
		this.tipoAlertaHoraChega = tipoAlertaHoraChega;
	}

	public String getUrgente() {
		return urgente;
	}

	public void setUrgente(String urgente) {
		this.urgente = urgente;
	}

	public String getUrgencia() {
		return urgencia;
	}

	public void setUrgencia(String urgencia) {
		this.urgencia = urgencia;
	}

	public String getTempoNotificacaoAntesColeta() {
		return tempoNotificacaoAntesColeta;
	}

	public void setTempoNotificacaoAntesColeta(String tempoNotificacaoAntesColeta) {
		this.tempoNotificacaoAntesColeta = tempoNotificacaoAntesColeta;
	}

	public String getTipoAlerta() {
		return tipoAlerta;
	}

	public void setTipoAlerta(String tipoAlerta) {
		this.tipoAlerta = tipoAlerta;
	}

	public String getTipoVeiculo() {
		return tipoVeiculo;
	}

	public void setTipoVeiculo(String tipoVeiculo) {
		this.tipoVeiculo = tipoVeiculo;
	}
}
