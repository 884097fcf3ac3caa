/*
 * Builds the HTML fragments, as strings, that the delivery screen joins into one page: service
 * blocks, titles, data rows, phone and map links and action buttons. Text values go through
 * codificar before they enter the markup. Each button carries only an id and an onclick that names
 * a page-side JavaScript function, which receives that id. Which buttons appear depends on
 * settings read through the Context given at construction, and on buscarExibeBotao for signature
 * and protocol photo. divEntregaInicio opens a block that only divEntregaFim closes, so callers
 * must pair them.
 */
package com.alnonex.motoboy.exibirEntregaTela;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alnonex.buscarEntrega.ServicoEnderecoXml;
import com.alnonex.configuracao.BotaoChegueiEndereco;
import com.alnonex.configuracao.BotaoColetar;
import com.alnonex.configuracao.ConfiguracaoCliente;
import com.alnonex.configuracao.NomeBotao;
import com.alnonex.configuracao.botaoProtocolo;
import com.alnonex.controller.ControleEnderecoEntrega;
import com.alnonex.util.SharedPreferences;

public class HtmlEntrega {
	/**
	 * Needed by every configuration and controller object created below, so it must be set before
	 * any button-building method runs.
	 */
	Context contexto;
	public HtmlEntrega(Context novoContexto){
		contexto=novoContexto;
	}
	
	/**
	 * A null value becomes the literal text "null" instead of throwing. Anything else has its HTML
	 * special characters escaped, so values can sit inside attributes and element bodies.
	 */
	private static String codificar(String valor){
		return valor==null ? "null" : TextUtils.htmlEncode(valor);
	}
	
	   public String divEntregaInicio(String corFundo){
		   String clasTitulo = "\"entrega\"";
		   // The colour is escaped like any other value, but it is not checked to be a valid CSS
		   // colour.
		   String corF="style=\"background-color: "+codificar(corFundo)+";\"";
		   String retorno="<div class="+clasTitulo+" "+corF+">";
		   return retorno;
	   }
	   
	   public String divEntregaFim(){
		   return "</div>";
	   }
	   
	   public String divLinhaCor(){
		   String clasTitulo = "\"linhaCor\"";
		   String retorno="<div class="+clasTitulo+"></div>";
		   return retorno;
	   }
	   public String divLinhaCorFina(){
		   String clasTitulo = "\"linhaCorFina\"";
		   String retorno="<div class="+clasTitulo+"></div>";
		   return retorno;
	   } 
	   
	   public String divTitulo(String texto){
		   String clasTitulo = "\"titulo\"";
		   String retorno="<div class="+clasTitulo+">"+codificar(texto)+"</div>";
		   return retorno;
	   }
	   public String divDados(String  texto){
		   String clasDados = "\"dados\"";
		   String retorno="<div class="+clasDados+">"+codificar(texto)+"</div>";
		   return retorno;
	   }	   
	   public String divValorFrete(String  texto){
		   String clasDados = "\"valorFrete\"";
		   String retorno="<div class="+clasDados+">"+codificar(texto)+"</div>";
		   return retorno;
	   }
	   /**
	    * Each phone becomes a linkTel element whose id is "tel:" plus the number; abrirTel
	    * receives that id. A phone that is empty, null or the text "null" is dropped entirely. For
	    * example, telF null and celular "999" give the text, two spaces, an empty string, two
	    * spaces and one link.
	    */
	   public String divDadosSolicitante(String  texto,String telF,String celular){
		   String telFixo="<linkTel id=\"tel:"+codificar(telF)+"\" onclick=\"abrirTel(this.id);\" >"+codificar(telF)+"</linkTel>"; 
		   String celul="<linkTel id=\"tel:"+codificar(celular)+"\" onclick=\"abrirTel(this.id);\" >"+codificar(celular)+"</linkTel>";	
		   if(("".equals(telF))||("null".equals(telF))||(telF==null))
		   {
			   telFixo="";
		   }
		   
		   if(("".equals(celular))||("null".equals(celular))||(celular==null))
		   {
			   celul="";
		   }
		   
		   String clasDados = "\"dados\"";
		   String retorno="<div class="+clasDados+">"+codificar(texto)+"  "+telFixo+"  "+celul+"</div>";
		   return retorno;
	   }	   
	   
 /**
  * Returns the address as a div whose id holds stringJavascript, so abrirMaps gets it on click. In
  * the two button stages, the action buttons follow that div. Any other estagio gives only the
  * plain link with class linkEndereco.
  */
 public String divDadosLinkMaps(String  texto,String stringJavascript,String estagio,String idServico_idEndereco,ServicoEnderecoXml sex,String idServico){
		   texto=codificar(texto);
		   stringJavascript=codificar(stringJavascript);
		   idServico_idEndereco=codificar(idServico_idEndereco);
		   String clasEndP = "\"linkEnderecoP\"";
		   String clasEnd = "\"linkEndereco\"";
		   String onclick = "\"abrirMaps(this.id);\"";
		   String retorno;
		   String botao="";
		   BotaoChegueiEndereco bce=new BotaoChegueiEndereco(contexto);
		   String rotuloBotao;
		   String exibeBotaoAss;
		   String btnProtocolo;
		   String btnCheguei=bce.getBotaoChegueiEndereco();
		   // Unless the arrival button is enabled ("S"), horaChegou on the caller's sex object is
		   // set to a non-empty value. Every later check then treats the address as already
		   // reached and skips the start button. This change stays on sex after the method
		   // returns.
		   if(!"S".equals(btnCheguei)){
			   sex.setHoraChegou("222");
		   }
		   
		   if("coletarComBotao".equals(estagio)){
			   botao="";
			   Log.d("sms", "horaChegou = "+sex.getHoraChegou());
			   // An address not yet reached gets only the start button, which calls
			   // chegouEndereco. A reached address gets the collect, signature and protocol-photo
			   // buttons instead.
			   if(("".equals(sex.getHoraChegou())||(sex.getHoraChegou()==null))){
				   Log.d("cm", "entrou = "+sex.getHoraChegou());
				   rotuloBotao=new NomeBotao(contexto).getBotaoIniciar();
					botao="<div class=\"div30\"><input type=\"button\" id=\""+idServico_idEndereco+"\" value=\""+rotuloBotao+"\" class=\"botaoOcuparColetarFinalizar\" onclick=\"chegouEndereco(this.id);\" /></div>";

			   }else{
				   Log.d("cm", "não entrou---- = "+sex.getHoraChegou());
				   Log.d("sms","idServico "+idServico);
				   String botaoColetar=new BotaoColetar(contexto).getBotaoColetar();
				   if("S".equals(botaoColetar)){
				   rotuloBotao=new NomeBotao(contexto).getBotaoColetar();
					botao="<div class=\"div30\"><input type=\"button\" id=\""+idServico_idEndereco+"\" value=\""+rotuloBotao+"\" class=\"botaoOcuparColetarFinalizar\" onclick=\"coletar(this.id);\" /></div>";
				   }

				    // Signature and protocol buttons are appended, not assigned, so they add to
				    // the collect button. They still appear when the collect button is turned off.
				    exibeBotaoAss=buscarExibeBotao("ASS",idServico);

					if("S".equals(exibeBotaoAss)){
						rotuloBotao="Assinatura"; 
						botao=botao+"<div class=\"divMetadeLinhaCentro\"><input type=\"button\" id=\""+idServico_idEndereco+"\" value=\""+rotuloBotao+"\" class=\"botaoAssinatura\" onclick=\"assinatura(this.id);\" /></div>";					
					}
					
					
						// The protocol photo needs two "S" answers: the global protocol setting
						// and buscarExibeBotao("PT").
						String btnProtocoloEixbe=new botaoProtocolo(contexto).getBotaoProtocoloEixbe();
					    if("S".equals(btnProtocoloEixbe)){
					    	
					    	String exibeBotaoPt=buscarExibeBotao("PT",idServico);
					    	if("S".equals(exibeBotaoPt)){
					    	rotuloBotao="Foto Protocolo";
							botao=botao+"<div class=\"divMetadeLinhaCentro\"><input type=\"button\" id=\""+idServico_idEndereco+"\" value=\""+rotuloBotao+"\" class=\"botaoProtocolo\" onclick=\"protocoloFoto(this.id);\" /></div>";
					    	}
						}
				   
			   }

						retorno="<div id=\""+stringJavascript+"\" class="+clasEndP+" onclick="+onclick+">"+texto+"</div>";
						retorno=retorno+botao;

		   }else
			   if("entregarComBotao".equals(estagio)){
				   
				   // Finds another address of this service that was reached but not finished; an
				   // empty result means there is none. Only then is the start button offered, so
				   // the courier has a single open arrival at a time.
				   ControleEnderecoEntrega cee=new ControleEnderecoEntrega(contexto);
				   String idEndereco=cee.verificarSeChegouAlgumEnderecoENaoFinalizou(idServico);
				   Log.d("cm", "exibir ou não o botão de cheguei ="+idEndereco);
				   if(!"".equals(idEndereco)){
					   Log.d("cm", "não exibir o botão de cheguei ="+idEndereco);
				   }
				   
				   botao="";
				   if(("".equals(sex.getHoraChegou())||(sex.getHoraChegou()==null))){
					   Log.d("cm", "entrou = "+sex.getHoraChegou());
					   if("".equals(idEndereco)){
					   rotuloBotao=new NomeBotao(contexto).getBotaoIniciar();
						botao="<div class=\"div30\"><input type=\"button\" id=\""+idServico_idEndereco+"\" value=\""+rotuloBotao+"\" class=\"botaoOcuparColetarFinalizar\" onclick=\"chegouEndereco(this.id);\" /></div>";
					   }
				   }else{
					   // Same layout as the collect stage, except that the main button calls
					   // entregarEndereco. Both the outer and inner checks read the same
					   // BotaoColetar setting.
					   String botaoColetar=new BotaoColetar(contexto).getBotaoColetar();
					   if("S".equals(botaoColetar)){
					   rotuloBotao=new NomeBotao(contexto).getBotaoColetar();
					   if("S".equals(new BotaoColetar(contexto).getBotaoColetar())){
						 botao="<div class=\"div30\"><input type=\"button\" id=\""+idServico_idEndereco+"\" value=\""+rotuloBotao+"\" class=\"botaoOcuparColetarFinalizar\" onclick=\"entregarEndereco(this.id);\" /></div>";  
					   }		   
						}
					   
					    exibeBotaoAss=buscarExibeBotao("ASS",idServico);
						if("S".equals(exibeBotaoAss)){	
							rotuloBotao="Assinatura"; 
							botao=botao+"<div class=\"divMetadeLinhaCentro\"><input type=\"button\" id=\""+idServico_idEndereco+"\" value=\""+rotuloBotao+"\" class=\"botaoAssinatura\" onclick=\"assinatura(this.id);\" /></div>";
						}
					   	
						btnProtocolo=new botaoProtocolo(contexto).getBotaoProtocoloEixbe();
						if("S".equals(btnProtocolo)){
					    	
					    	String exibeBotaoPt=buscarExibeBotao("PT",idServico);
					    	if("S".equals(exibeBotaoPt)){
					    	rotuloBotao="Foto Protocolo";
							botao=botao+"<div class=\"divMetadeLinhaCentro\"><input type=\"button\" id=\""+idServico_idEndereco+"\" value=\""+rotuloBotao+"\" class=\"botaoProtocolo\" onclick=\"protocoloFoto(this.id);\" /></div>";
					    	}
						}						
   
					   
				   }
		
							retorno="<div id=\""+stringJavascript+"\" class="+clasEndP+" onclick="+onclick+">"+texto+"</div>";
							retorno=retorno+botao;
				
			   }else{
		   retorno="<div id=\""+stringJavascript+"\" class="+clasEnd+" onclick="+onclick+">"+texto+"</div>";
			   }
		   Log.d("ce", "link ="+retorno);
		   return retorno;
	   }
 
 /**
  * Starts from "S". For the client "central2000", a service whose vehicle type is "A" hides every
  * button this method decides. For "ASS" only, a non-empty "usarConfig" preference replaces that
  * answer with the stored "assinatura" preference. For example: central2000, vehicle "A",
  * usarConfig "1" and assinatura "S" give "S".
  */
 public String buscarExibeBotao(String nomeBotao,String idSevico){
	 String retorno="S";
	 String nomeCliente=new ConfiguracaoCliente().getNomeCliente();
	 if("central2000".equals(nomeCliente)){
		 ControleEnderecoEntrega cee=new ControleEnderecoEntrega(contexto);
	 String tipoVeiculo=cee.buscarTipoVeiculoServico(idSevico);
	 Log.d("sms", "tipoVeiculo = "+tipoVeiculo);
	 if("A".equals(tipoVeiculo)){
	 retorno="N";
	 }
	 }
	 if("ASS".equals(nomeBotao)){
	 SharedPreferences sp=new SharedPreferences(contexto);
	 String usarConfig=sp.RecuperaPreferencias("usarConfig");
	 if(!"".equals(usarConfig)){
		 retorno=sp.RecuperaPreferencias("assinatura");
	 }
	 }
	 return retorno;
 }
	   
        /**
         * estagio and idServico_idEndereco are accepted but not used; the result always has class
         * linkEndereco and never has buttons.
         */
        public String divEnderecoSemBotao(String  texto,String stringJavascript,String estagio,String idServico_idEndereco){
		   String clasEnd = "\"linkEndereco\"";
		   String onclick = "\"abrirMaps(this.id);\"";
		   String retorno;
		   retorno="<div id=\""+codificar(stringJavascript)+"\" class="+clasEnd+" onclick="+onclick+">"+codificar(texto)+"</div>";
		   return retorno;
	   }	   
  public String divBotaoAcertar(String  idServico_idEndereco){
	  String botao="<input type=\"button\" id=\""+codificar(idServico_idEndereco)+"\" value=\"Informar acertei\" class=\"botao\" onclick=\"acertarEntrega(this.id);\" />";
	  String retorno=("<div class=\"dados\">"+botao+"</div>");
		Log.d("ac", "html ="+retorno);
		   return retorno;		   
	   }	    
	   public String divBotaoCancelar(String  idServico){
		   String retorno="<input type=\"button\" id=\""+codificar(idServico)+"\" value=\"Cancelar\" class=\"botao\" onclick=\"cancelarEntrega(this.id);\" />";
		   return retorno;
	   }
	   
	   public String divBotaoAceitarRecusar(String  idServico){
		   String retorno="<input type=\"button\" id=\""+codificar(idServico)+"\" value=\"Aceitar / Recusar\" class=\"botao\" onclick=\"aceitarRecusar(this.id);\" />";
  		   return retorno;
	   }
	   
	   /**
	    * Returns an empty string, so no button appears, unless the collect-button setting is "S".
	    */
	   public String divBotaoFinalizar(String  idServico){
		   String retorno="";
		   NomeBotao nb=new NomeBotao(contexto);
		   nb.getBotaoColetar();
		   if("S".equals(new  BotaoColetar(contexto).getBotaoColetar())){
			   retorno="<input type=\"button\" id=\""+codificar(idServico)+"\" value=\"Finalizar\" class=\"botaoOcuparColetarFinalizar\" onclick=\"finalizar(this.id);\" />";
		   }
		   return retorno;
	   }
			   
	   
	   
	   
	   public String divDadosLinkTel(String  texto,String stringJavascript){
		   String clasDados = "\"linkTelefone\"";
		   String onclick = "\"abrirTel(this.id);\"";
		   String retorno="<div id=\""+codificar(stringJavascript)+"\" class="+clasDados+" onclick="+onclick+">"+codificar(texto)+"</div>";
		   return retorno;
	   }
	   
	   public String divValores(String texto){
		   String clasDados = "\"dados\"";
		   String retorno="<div class="+clasDados+">"+codificar(texto)+"</div>";
		   return retorno;
	   }	      
}
