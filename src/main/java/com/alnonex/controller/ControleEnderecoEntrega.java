/*
 * Answers questions about a service's addresses and its delivery through
 * SelectGenerico.selectCampoTabela. Each method reads one column from the endereco or entrega
 * table under a WHERE clause built from the ids. String.valueOf turns a null id into the text
 * "null", which is then matched literally.
 */
package com.alnonex.controller;

import android.content.Context;
import android.util.Log;

import com.alnonex.dao.SelectGenerico;

public class ControleEnderecoEntrega {
     Context contexto;
     
    public  ControleEnderecoEntrega(Context contexto){
        
        this.contexto = contexto;
    }
    
    /**
     * The count comes back as text and goes through Integer.parseInt, which throws
     * NumberFormatException if it is not numeric.
     */
    public int buscarQuantidadeEnderecoParaEntregaServico(String idServico){
        
        SelectGenerico sg = new SelectGenerico(contexto);
        String campo = "count(idEndereco)";
        String tabela = "endereco";
        // aspas simples dobradas para não quebrar o literal SQL
        String condicao = "idServico = '"+String.valueOf(idServico).replace("'", "''")+"' ";
        String quantidade = sg.selectCampoTabela(campo, tabela, condicao);
        
        return Integer.parseInt(quantidade); 
        
    }
    /**
     * Runs two queries with the same condition and joins the street and the number with a space,
     * for example "Rua A" and "12" give "Rua A 12".
     */
    public String buscarEnderecoPeloId(String idEndereco, String idServico){
        SelectGenerico sg = new SelectGenerico(contexto);
        String campo = "rua";
        String tabela = "endereco";
        String condicao = "idEndereco = '"+String.valueOf(idEndereco).replace("'", "''")+"' and idServico = '"
                +String.valueOf(idServico).replace("'", "''")+"' ";
        String rua = sg.selectCampoTabela(campo, tabela, condicao);
        
        campo = "numero";
        String numero = sg.selectCampoTabela(campo, tabela, condicao);
        return rua +" "+numero;
    }
    
    
    /**
     * Selects an address of the service with an arrival time but no delivery time, meaning the
     * rider arrived but has not finished it.
     */
    public String verificarSeChegouAlgumEnderecoENaoFinalizou(String idServico){
        SelectGenerico sg = new SelectGenerico(contexto);
         
       String campo = "idEndereco";
       String tabela = "endereco";
       
       String condicao = "idServico = '"+String.valueOf(idServico).replace("'", "''")
               +"' and horaChegou is not null and horaEntregue is null ";
        String idEndereco = sg.selectCampoTabela(campo, tabela, condicao);  

        
        Log.d("cm", "idEndereco falta finalizar = "+idEndereco);
        
        return idEndereco;
    }
    
    /**
     * Reads the vehicle type from the entrega table, which holds one row per service, not from
     * endereco.
     */
    public String buscarTipoVeiculoServico(String idServico){
        
        SelectGenerico sg = new SelectGenerico(contexto);
        String campo = "tipoVeiculo";
        String tabela = "entrega";
        String condicao = "idServico = '"+String.valueOf(idServico).replace("'", "''")+"' ";
        String tipoVeiculo = sg.selectCampoTabela(campo, tabela, condicao);
        
        Log.d("sms", "tipoVeiculo =  "+tipoVeiculo);
        
        return tipoVeiculo;
        
    }
}
