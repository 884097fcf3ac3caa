/*
 * Plain holder for one address of a service. Every field is text, and nothing here checks or
 * converts values, so numbers, money and coordinates stay exactly as written. Objects built by
 * LerXml have "" for every tag the reply lacks, except horaChegou, which stays null. All fields
 * are null until set.
 */
package com.alnonex.buscarEntrega;

/**
 * One address of a service (<coleta> or <entrega> in the XML), with the columns of the endereco
 * table.
 */
public class ServicoEnderecoXml {

	private String idEndereco;
	/**
	 * Together with idEndereco, this is the pair ControllerEntrega uses to find the row it updates
	 * in the endereco table.
	 */
	private String idServico;
	private String rua;
	private String numero;
	private String complemento;
	private String bairro;
	private String cidade;
	private String estado;
	private String responsavel;
	private String ponto;
	private String tel1;
	private String tel2;
	private String opcao;
	private String cartao;
	private String valorProdutos;
	/**
	 * Like valorProdutos and totalReceber, this is kept as text and not parsed, so any arithmetic
	 * must convert it first.
	 */
	private String troco;
	private String totalReceber;
	private String codigo;
	/**
	 * LerXml never sets this. In the table, ControllerEntrega writes it as "HH:mm" at arrival, or
	 * with the collection minute when there was no arrival step.
	 */
	private String horaChegou;
	/**
	 * la and lo are copied as text from the reply. ControllerEntrega writes the rider's own
	 * position to the same-named endereco columns on arrival, collection and delivery.
	 */
	private String la;
	private String lo;
	private String trazer;
	private String produtos;
	/**
	 * In the endereco table, the value 'C' marks the pickup row that ControllerEntrega joins to
	 * its service.
	 */
	private String tipo;

	public String getIdEndereco() {
		return idEndereco;
	}

	public void setIdEndereco(String idEndereco) {
		this.idEndereco = idEndereco;
	}

	public String getIdServico() {
		return idServico;
	}

	public void setIdServico(String idServico) {
		this.idServico = idServico;
	}

	public String getRua() {
		return rua;
	}

	public void setRua(String rua) {
		this.rua = rua;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(String responsavel) {
		this.responsavel = responsavel;
	}

	public String getPonto() {
		return ponto;
	}

	public void setPonto(String ponto) {
		this.ponto = ponto;
	}

	public String getTel1() {
		return tel1;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public String getTel2() {
		return tel2;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public String getOpcao() {
		return opcao;
	}

	public void setOpcao(String opcao) {
		this.opcao = opcao;
	}

	public String getCartao() {
		return cartao;
	}

	public void setCartao(String cartao) {
		this.cartao = cartao;
	}

	public String getValorProdutos() {
		return valorProdutos;
	}

	public void setValorProdutos(String valorProdutos) {
		this.valorProdutos = valorProdutos;
	}

	public String getTroco() {
		return troco;
	}

	public void setTroco(String troco) {
		this.troco = troco;
	}

	public String getTotalReceber() {
		return totalReceber;
	}

	public void setTotalReceber(String totalReceber) {
		this.totalReceber = totalReceber;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getHoraChegou() {
		return horaChegou;
	}

	public void setHoraChegou(String horaChegou) {
		this.horaChegou = horaChegou;
	}

	public String getLa() {
		return la;
	}

	public void setLa(String la) {
		this.la = la;
	}

	public String getLo() {
		return lo;
	}

	public void setLo(String lo) {
		this.lo = lo;
	}

	public String getTrazer() {
		return trazer;
	}

	public void setTrazer(String trazer) {
		this.trazer = trazer;
	}

	public String getProdutos() {
		return produtos;
	}

	public void setProdutos(String produtos) {
		this.produtos = produtos;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
