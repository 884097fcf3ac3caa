package com.alnonex.buscarEntrega;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alnonex.configuracao.ConfiguracaoCliente;
import com.alnonex.configuracao.NomeBotao;
import com.alnonex.controller.ControleConfiguracaoApp;
import com.alnonex.controller.ControleConfiguracaoGeral;
import com.alnonex.controller.ControleDadosMotoboy;
import com.alnonex.dao.BancoEndereco;
import com.alnonex.dao.BancoEntrega;
import com.alnonex.dao.BancoLigacoes;
import com.alnonex.dao.BancoMensagem;
import com.alnonex.dao.DeletarEntregaBanco;
import com.alnonex.dao.DeletarGenerico;
import com.alnonex.dao.SelectGenerico;
import com.alnonex.dao.UpdateGenerico;
import com.alnonex.motoboy.Url;
import com.alnonex.notificacao.NotificacaoCorridaMototaxi;
import com.alnonex.notificacao.NotificacaoEntrega;
import com.alnonex.notificacao.NotificacaoMsgInfo;
import com.alnonex.notificacao.NotificacaoSolicitacaoNova;
import com.alnonex.util.GravaPreferencias;
import com.alnonex.util.SharedPreferences;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
* Fazer o parser do XML que vem do servidor
 * 
 */
public class BuscarEntrega {

    Context contexto;
    Double la;
    Double lo;
    public static String RETORNOUENTREGAMSG;
    
    public BuscarEntrega(Context context){
        contexto = context;
    }
    
    public boolean buscaEntrega(Double lat, Double longi, String statusInternet) {
        RETORNOUENTREGAMSG = "";
        String idLigacao = "";
        boolean retorno;
        BancoLigacoes bancoLigacao = new BancoLigacoes(contexto);
        String[] ligacao = bancoLigacao.buscaLigacaoBanco();
        Log.d("se", "buscou ligação banco " + ligacao[0] + " - " + ligacao[1]);
        //se não existir ligação a resposta retornar vazia por isso a comparação é feita com "".equals
        if(ligacao[0] != null && !"".equals(ligacao[0])){
            Log.d("se", "tem ligação para enviar " + ligacao[0] + "  ");
            statusInternet += ligacao[1];
            idLigacao = ligacao[0];
        }
        
        try {
            statusInternet = URLEncoder.encode(statusInternet, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(BuscarEntrega.class.getName()).log(Level.SEVERE, null, ex);
        }
        la = lat;
        lo = longi;
        Log.d("se", "dentro da classe buscarEntrega " + la + "  " + lo);
        try {
            Log.d("se", "vai buscar xml statusinternet = " + statusInternet);

            Url u = new Url();
            ControleDadosMotoboy cdm = new ControleDadosMotoboy(contexto);
            String idMotoboy = this.buscarIdMotoboyBanco();
            String status = cdm.buscaStatusMotoboy();
            String urlBuscarEntrega = u.getUrlPostEntregasAbertas();
            ConfiguracaoCliente cc = new ConfiguracaoCliente();
            String versaoApp = cc.getVersaoApp();
            //Enviar status do app ligado ou desligado consultar preferencias
            GravaPreferencias gp = new GravaPreferencias(contexto);
            String ativoInativo = gp.RecuperaPreferencias("ativo");
            Log.d("se", "ativoInativo = " + ativoInativo);
            urlBuscarEntrega += "?id=" + idMotoboy + "&la=" + la + "&lo=" + lo + "&statusNovo=" + status + "&statusInternet=" + statusInternet + "&versao=" + versaoApp + "&ativo=" + ativoInativo;
            //o servidor responde com um xml
            Log.d("se", "url = " + urlBuscarEntrega);
            Log.d("se", "url = " + urlBuscarEntrega);
            URL url = new URL(urlBuscarEntrega);
            URLConnection conn = url.openConnection();
            //configura tempo de resposta de busca
            int tempoExecucaoUrl = 25000; //25 segundos
            conn.setConnectTimeout(tempoExecucaoUrl); // tempo de espera
            conn.setReadTimeout(tempoExecucaoUrl); // timedown em milisegundos
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Log.i("se", "lx 1 ");
            InputStream entrada = conn.getInputStream();
            Document doc;
            try {
                doc = db.parse(new InputSource(entrada));
            } finally {
                entrada.close();
            }
            Log.i("se", "lx 2 ");
            doc.getDocumentElement().normalize();
            Log.i("se", "lx 3 ");

            if(!"".equals(idLigacao)){
                DeletarGenerico deletarGenerico = new DeletarGenerico(contexto);
                retorno = deletarGenerico.deletar("_id = " + idLigacao  , "ligacao");
                if(retorno){
                    Log.d("se", " ligação : " + idLigacao + " deletado com sucesso ");
                }else{
                    Log.d("se", " ligação : " + idLigacao + " não deletou banco ");
                }
                
            }
           
            LerXml lerXml = new LerXml(contexto);
            Log.i("lx", "documentoXml =  " + doc);
            ServicoXml sx = lerXml.lerXmlServico(doc);
            Log.d("se", "tempo notificar = " + sx.getTempoNotificacaoAntesColeta() + " tipoAlerta = " + sx.getTipoAlerta());
            Log.d("se", "cotacao = " + sx.getCotacao() + " id = " + sx.getId());
            Log.d("se", "valor = " + sx.getValor() + " id = " + sx.getValorNegociado());

            if("espiao".equals(cc.getNomeCliente())){
                sx.setCotacao("naoNotificar");
            }
            
            if ("fechado".equals(sx.getCotacao())) {
                RETORNOUENTREGAMSG = "S";
                Log.d("se", "fechado vai salvar no banco ");
                retorno = salvarEntregaBanco(doc, sx);
                if (retorno) {
                    //Se salvou no banco, notificar
                    if ("S".equals(sx.getMototaxi())) {
                        Log.d("se", "Corrida de mototaxi nao precisa notificar ");
                        UpdateGenerico upg = new UpdateGenerico(contexto);
                        upg.update("statusApp = 'M'", "entrega", "idServico = " + DatabaseUtils.sqlEscapeString(sx.getId()) + " ");
                        NotificacaoCorridaMototaxi.notCorridaMototaxi("Oba", "Temos serviço para você", contexto);
                    }else if ("F".equals(sx.getStatus())) {
                        Log.d("se", "Apenas chegou para motoca acertar ");
                        //salvar entrega no banco
                        salvarEntregaBanco(doc, sx);
                        //fazer update statusApp A aparecer somente no menu acertar
                        Log.d("se", "fazer update statusApp A aparecer somente no menu acertar ");
                        UpdateGenerico ug = new UpdateGenerico(contexto);
                        String dados = " statusApp = 'A' ";
                        String condicao = " idServico = " + DatabaseUtils.sqlEscapeString(sx.getId()) + " ";
                        retorno = ug.update(dados, "entrega", condicao);
                    } else if(!"AT".equals(sx.getStatus())) {
                        Log.d("se", " chegou corrida notificar ==  " + sx.getNotificar());
                        if(!"N".equals(sx.getNotificar())) {
                            //tratar parte do tipo de notificação agora que quero q noticia notifique alguma coisa sempre
                            NomeBotao nome = new NomeBotao(contexto);
                            String tituloNotificacao = nome.getTituloNotificacao();
                            String subtituloNotificacao = nome.getSubtituloNotificacao();
                            String dispara;
                            if("1".equals(sx.getTipoAlertaHoraChega())){
                                dispara = "S";
                                NotificacaoEntrega.notEntrega(tituloNotificacao, subtituloNotificacao, sx.getId(), sx.getUrgente(), 1, dispara, contexto);
                            }else{
                                dispara = "N";
                                NotificacaoEntrega.notEntrega(tituloNotificacao, subtituloNotificacao, sx.getId(), sx.getUrgente(), 1, dispara, contexto);
                            }
                        }
                    }
                }

            } else if ("solicitacao".equals(sx.getCotacao())) {
                RETORNOUENTREGAMSG = "S";
                Log.d("se", "Solicitacao de serviço valor =" + sx.getValor() + " vN "+ sx.getValorNegociado());
                retorno = solicitacaoServico(doc, sx);

            } else {
                //trabalhando apenas na mensagem se for ligação é so atualiza os dados fechado
                Log.d("se", "Pode ser msg que ta vindo");
                LerXmlMensagem lerMensagem = new LerXmlMensagem(contexto);
                MensagemMotoboy mensagem = lerMensagem.lerXmlMensagem(doc);
                
                if("espiao".equals(cc.getNomeCliente())){
                mensagem.setIdentificacao("naoNotificar");
            }
                if ("0".equals(mensagem.getIdentificacao())) {
                    Log.d("se", "Não retornou nada identificacao zero = " + mensagem.getIdentificacao());
                    retorno = true;

                } else if ("deletarEntrega".equals(mensagem.getIdentificacao())) {
                    RETORNOUENTREGAMSG = "S";
                    String idServicoParaDeletar = mensagem.getTexto().trim();
                    Log.d("se", "Deletar Entrega id = " + mensagem.getId() + " texto = " + idServicoParaDeletar);
                    DeletarEntregaBanco deletar = new DeletarEntregaBanco(contexto);
                    retorno = deletar.deletarEntregaBanco(idServicoParaDeletar);
                    if (retorno) {
                        Log.d("se", "deletou banco do android");
                    } else {
                        Log.d("se", "não deletou no banco do android, alterar o status para ela nao aparecer mais");
                        UpdateGenerico up = new UpdateGenerico(contexto);
                        retorno = up.update(" statusApp ='D' ", "entrega", " idServico =" + DatabaseUtils.sqlEscapeString(idServicoParaDeletar) + " ");
                        if(retorno){
                            Log.d("se", "alterou status banco");
                        }else{
                            Log.d("se", "não alterou o status");
                        }
                    }

                    Log.d("se", "deletado com sucesso informar no servidor que foi deletado");
                    ConfirmarMensagemChegou confirmar = new ConfirmarMensagemChegou(contexto);
                    retorno = confirmar.httpClienteConfirmarMensagemChegouCelular(mensagem.getId());
                    if (retorno) {
                        Log.d("se", "confirmou deletou servidor");

                    } else {
                        Log.d("se", "nao confirmou deletou servidor vai vir novamente a mesma msg");
                    }

                }else if("msgInfo".equals(mensagem.getIdentificacao())){
                    RETORNOUENTREGAMSG = "S";
                    Log.d("se", "msgInfo id = " + mensagem.getId() + " texto = " + mensagem.getTexto());
                    BancoMensagem bm = new BancoMensagem(contexto);
                    retorno = bm.insereMensagemBanco(mensagem);
                    if(retorno){
                        Log.d("se", "inseriu msgInfo banco notificar tipo alerta = "  + mensagem.getAlerta());
                        if("1".equals(mensagem.getAlerta())){
                            Log.d("se", "inseriu msgInfo banco notificar entrou 1 ");
                        NotificacaoMsgInfo.notMsgInfo("Mensagem para você", mensagem.getTexto(), contexto);
                        }else{
                            Log.d("se", "inseriu msgInfo banco notificar entrou 2 ");
                        NotificacaoMsgInfo.notMsgInfoToqueUnico("Mensagem para você", mensagem.getTexto(), contexto);
                        }
                        Log.d("se", "testar para ver se vai confirmar servidor");
                        ConfirmarMensagemChegou confirmar = new ConfirmarMensagemChegou(contexto);
                        retorno = confirmar.httpClienteConfirmarMensagemChegouCelular(mensagem.getId());
                        if(retorno){
                            Log.d("se", "confirmou msgInfo servidor");

                        }else{
                            Log.d("se", "nao confirmou msgInfo servidor vai vir novamente a mesma msg");
                        }
                    }else{
                        Log.i("se", "nao inseriu msgInfo banco");
                    }

                }else if("msgConfigApp".equals(mensagem.getIdentificacao())){
                    Log.d("se", "msgConfigApp " + mensagem.getTexto());
                    Log.d("msg", "msgConfigApp " + mensagem.getTexto());
                    Log.d("msg", "teste ddddd");
                    ControleConfiguracaoApp cca = new ControleConfiguracaoApp(contexto);
                    retorno = cca.salvarConfiguracoesApp(mensagem.getTexto());
                    if(retorno){
                        Log.d("msg", "salvou configuração metodo com sucesso");
                        //seri bom enviar uma mensagem notificar do sucesso gravação e confirmar o servidor
                        ConfirmarMensagemChegou confirmar = new ConfirmarMensagemChegou(contexto);
                        retorno = confirmar.httpClienteConfirmarMensagemChegouCelular(mensagem.getId());
                        if(retorno){
                            Log.d("msg", "confirmou msg config servidor");

                        }else{
                            Log.d("msg", "nao confirmou msg config servidor vai vir novamente a mesma msg");
                        }

                    }else{
                        Log.d("msg", "erro ao salvar configuração metodo");
                    }
                    
                }else if("txtAppProf".equals(mensagem.getIdentificacao())){
                    Log.d("se", "txtAppProf " + mensagem.getTexto());
                    Log.d("cf", "txtAppProf " + mensagem.getTexto());
                    ControleConfiguracaoGeral ccg = new ControleConfiguracaoGeral(contexto);
                    retorno = ccg.salvarConfiguracoesGeral(mensagem.getTexto());
                    if(retorno){
                        Log.d("cf", "salvou configuração metodo com sucesso idmensagem " + mensagem.getId());
                        ConfirmarMensagemChegou confirmar = new ConfirmarMensagemChegou(contexto);
                        retorno = confirmar.httpClienteConfirmarMensagemChegouCelular(mensagem.getId());
                        if(retorno){
                            Log.d("cf", "confirmou msg config servidor");

                        }else{
                            Log.d("cf", "nao confirmou msg config servidor vai vir novamente a mesma msg");
                        }

                    }else{
                        Log.d("cf", "erro ao salvar configuração metodo");
                    }
                   
                }else if("CP".equals(mensagem.getIdentificacao())){
                    Log.d("se", "msgCodigoProfissional " + mensagem.getTexto());
                    Log.d("msg", "msgCodigoProfissional " + mensagem.getTexto());
                    SharedPreferences sp = new SharedPreferences(contexto);
                    String codigoProfissional = mensagem.getTexto();
                    codigoProfissional = codigoProfissional.trim();
                    retorno = sp.GravaPreferenciasImeiCelular("codigoProfissional", codigoProfissional);
                    if(retorno){
                        Log.d("msg", "gravou preferences codigo profissional");
                        ConfirmarMensagemChegou confirmar = new ConfirmarMensagemChegou(contexto);
                        retorno = confirmar.httpClienteConfirmarMensagemChegouCelular(mensagem.getId());
                        if(retorno){
                            Log.d("se", "confirmou msgInfo servidor");
                            Log.d("msg", "confirmou servidor codigo profissional");

                        }else{
                            Log.d("se", "nao confirmou msgInfo servidor vai vir novamente a mesma msg");
                            Log.d("msg", "erro confirmar servidor msg codigo profissional");
                        }
                    }else{
                        Log.d("msg", "erro gravar preferencias codigo profissional");
                    }

                }else if("ativarProf".equals(mensagem.getIdentificacao())){
                    Log.d("se", "ativarProf " + mensagem.getTexto());
                    Log.d("msg", "ativarProf " + mensagem.getTexto());
                    SharedPreferences sp = new SharedPreferences(contexto);
                    String ativoInativoProf = mensagem.getTexto();
                    ativoInativoProf = ativoInativoProf.trim();
                    retorno = sp.GravaPreferenciasImeiCelular("ativo", ativoInativoProf);
                    if(retorno){
                        Log.d("msg", "gravou preferences ativo =  " + ativoInativoProf);
                        ConfirmarMensagemChegou confirmar = new ConfirmarMensagemChegou(contexto);
                        retorno = confirmar.httpClienteConfirmarMensagemChegouCelular(mensagem.getId());
                        if(retorno){
                            Log.d("se", "confirmou ativo servidor");
                            Log.d("msg", "confirmou servidor ativo");

                        }else{
                            Log.d("se", "nao confirmou ativo servidor vai vir novamente a mesma msg");
                            Log.d("msg", "erro confirmar servidor msg ativo ");
                        }
                    }else{
                        Log.d("msg", "erro gravar preferencias ativo " + ativoInativoProf);
                    }
                }else if("liberarServicoApp".equals(mensagem.getIdentificacao())){

                    Log.d("msg", "liberar os app idMensagem = " + mensagem.getId());
                    ControleConfiguracaoApp cca = new ControleConfiguracaoApp(contexto);
                    retorno = cca.servicoLiberarApp(mensagem.getTexto());
                    if(retorno){
                        Log.d("msg", "sucesso liberar servico");
                        if(!"".equals(mensagem.getId())){
                            Log.d("msg", "Retornou  = " + mensagem.getId());
                            ConfirmarMensagemChegou confirmar = new ConfirmarMensagemChegou(contexto);
                            retorno = confirmar.httpClienteConfirmarMensagemChegouCelularStatus(mensagem.getId(), "O");
                            if(retorno){
                                Log.d("msg", "confirmou msg servidor");
                            }else{
                                Log.d("msg", "erro confirmar servidor mensagem ");
                            }
                        }
                    }else{
                        Log.d("msg", "erro liberar serviço");
                    }
                }else {
                    Log.d("se", "Não retornou nada ");
                    Log.d("msg", "Não retornou nada idMensagem = " + mensagem.getId());
                    if(!"".equals(mensagem.getId())){
                        Log.d("msg", "Retornou  = " + mensagem.getId());
                        ConfirmarMensagemChegou confirmar = new ConfirmarMensagemChegou(contexto);
                        retorno = confirmar.httpClienteConfirmarMensagemChegouCelularStatus(mensagem.getId(), "R");
                        if(retorno){
                            Log.d("msg", "confirmou msg servidor");
                        }else{
                            Log.d("msg", "erro confirmar servidor mensagem ");
                        }
                    }
                    retorno = true;
                }
            }
        } catch (Exception e) {
            Log.d("se", "erro buscar entrega =  " + e);
            
            retorno = false;
        }
        return retorno;
    }

    public String buscarIdMotoboyBanco(){
        String id;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
        id = null;
        db = contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        cursor = db.rawQuery("SELECT * FROM motoboy ", null);

        while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("id"));
                Log.d("bm", "idMotoboy banco = " + id);

            }

        } catch (Exception e) {
            id = "0";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return id;
    }

    public boolean solicitacaoServico(Document doc, ServicoXml sx) {
        boolean retorno;
        Log.d("se", "Solicitacao notificar mototaca para ver ser interessa fazer valor " + sx.getValor() + " vN "+ sx.getValorNegociado());
        retorno = salvarEntregaBanco(doc, sx);
        if (retorno) {
            Log.d("se", "salvou no banco");
            String idServico = sx.getId();
            ServicoEnderecoXml sex = recuperaXmlEnderecoColeta(doc);
            if("0".equals(sex.getNumero())){
                sex.setNumero("");}
            if("0".equals(sex.getComplemento())){
                sex.setComplemento("");}
            if("0".equals(sex.getBairro())){
              sex.setBairro("");}
            if("0".equals(sex.getCidade())){
                sex.setCidade("");}
            String dadosEntrega = "Coleta :" + sex.getRua() + " " + sex.getBairro() + " " + sex.getCidade() + " ";
            //recuperar os enderecos de entregas
            List<ServicoEnderecoXml> listaEndEntrega = recuperaXmlEnderecosEntrega(doc);
            dadosEntrega += " \n Entrega : ";
            for (ServicoEnderecoXml servicoEnderecoXml : listaEndEntrega) {
                if("0".equals(servicoEnderecoXml.getNumero())){
                servicoEnderecoXml.setNumero("");}
                if("0".equals(servicoEnderecoXml.getComplemento())){
                servicoEnderecoXml.setComplemento("");}
                if("0".equals(servicoEnderecoXml.getBairro())){
                servicoEnderecoXml.setBairro("");}
                if("0".equals(servicoEnderecoXml.getCidade())){
                servicoEnderecoXml.setCidade("");}
                dadosEntrega += " " + servicoEnderecoXml.getRua() + " " + servicoEnderecoXml.getBairro() + " " + servicoEnderecoXml.getCidade() + " ";

            }
            Log.d("se", "dados entrega = " + dadosEntrega);
            String valorFrete = "";
            if(!"0".equals(sx.getValor())){
                valorFrete = "\n Valor frete: " + sx.getValor();
            }
            dadosEntrega = dadosEntrega + valorFrete;
            //Se for solicitação não pode notificar
            UpdateGenerico upg = new UpdateGenerico(contexto);
            upg.update("statusApp = 'N'", "entrega", "idServico = " + DatabaseUtils.sqlEscapeString(sx.getId()) + " ");
            //notificar usuário sobre solicitação

            NotificacaoSolicitacaoNova.notSolicitacaoNova("Oba", dadosEntrega, idServico, contexto);
            //após ler confirmar no servidor que o celular leu idServico e status
            ConfirmarServicoApp confirmarServicoApp = new ConfirmarServicoApp(contexto);
            retorno = confirmarServicoApp.httpClienteConfirmarServicoApp(idServico, "L");
            //confirmar no servidor se confirmou como lido
            if(retorno){
                Log.d("se", "cetou no servidor que esta lendo id= " + idServico);
                upg.update("confirmadoServidorChegou = 'S'", "entrega", "idServico = " + DatabaseUtils.sqlEscapeString(sx.getId()) + " ");
            }else{
                Log.d("se", "erro ao ler no servidor  id= " + idServico);
            }

        } else {
            Log.d("se", "não salvou no banco");
        }
        return retorno;
    }

    public boolean salvarEntregaBanco(Document doc, ServicoXml sx) {
        Log.d("se", "verificar se serviço já esta salvo no banco");
        boolean retorno;
        if (verificarSeExisteEntregaBanco(sx.getId())) {
            //atualizar entrega e salvar os endereços novos se tiver
            BancoEntrega bancoEntrega = new BancoEntrega(contexto);
            retorno = bancoEntrega.atualizarEntrega(sx);
            if(retorno){
                BancoEndereco bancoEndereco = new BancoEndereco(contexto);
                Log.d("se", "atualizou entrega no banco, agora atualizar endereços entrega");
                List<ServicoEnderecoXml> listaEnderecosEntrega = recuperaXmlEnderecosEntrega(doc);
                Log.d("se", "recuperou lista, fazer for");
                //chegou os endereços agora precisa parar o for
                String idsEnderecosAtualizados = "";
                for (ServicoEnderecoXml servicoEnderecoXml : listaEnderecosEntrega) {
                    servicoEnderecoXml.setIdServico( sx.getId());
                    servicoEnderecoXml.setTipo("E");
                    
                    Log.d("se", "endereco que vai atualizar = " + servicoEnderecoXml.getIdEndereco());
                    idsEnderecosAtualizados = idsEnderecosAtualizados + " idEndereco <> "+ DatabaseUtils.sqlEscapeString(servicoEnderecoXml.getIdEndereco()) +" and ";
                    Log.d("se", "idsAtualizados = " +idsEnderecosAtualizados);
                    //verifica se já tem na tabela endereço
                    SelectGenerico sg = new SelectGenerico(contexto);
                    String campo = "idEndereco";
                    String tabela = "endereco";
                    String condicao = " idServico =" + DatabaseUtils.sqlEscapeString(sx.getId()) + " and idEndereco = " + DatabaseUtils.sqlEscapeString(servicoEnderecoXml.getIdEndereco()) + " ";
                    String idEnderecoBanco = sg.selectCampoTabela(campo, tabela, condicao);
                    Log.d("se", "idEnderecoBanco = " + idEnderecoBanco);
                    if(idEnderecoBanco.equals(servicoEnderecoXml.getIdEndereco())){
                        Log.d("se", "ja tem no banco atualizar = " + servicoEnderecoXml.getIdEndereco());
                        if(bancoEndereco.atualizarEndereco(servicoEnderecoXml)){
                            Log.d("se", "atualizou endereço");

                            //Se já tem endereço no banco atualizar e não notificar
                            Log.d("se", "altera o status para não notificar");
                            sx.setStatus("AT");

                        }
                    }else{
                        Log.d("se", "não tem no banco inserir endereço = " + servicoEnderecoXml.getIdEndereco());
                        servicoEnderecoXml.setIdServico(sx.getId());
                        servicoEnderecoXml.setTipo("E");
                        bancoEndereco.insereEnderecoBanco(servicoEnderecoXml);
                    }

                }
                Log.d("se", "atualizar também o endereço de coleta");

                //atualizar o endereço de coleta
                ServicoEnderecoXml servicoEnderecoXml = recuperaXmlEnderecoColeta(doc);
                servicoEnderecoXml.setIdServico(sx.getId());
                servicoEnderecoXml.setTipo("C");
                Log.d("se", "endereco que vai atualizar = " + servicoEnderecoXml.getIdEndereco());
                idsEnderecosAtualizados = idsEnderecosAtualizados + " idEndereco <> "+ DatabaseUtils.sqlEscapeString(servicoEnderecoXml.getIdEndereco()) +" and ";
                if (bancoEndereco.atualizarEndereco(servicoEnderecoXml)) {
                    Log.d("se", "atualizou endereço de coleta");
                } else {
                    Log.d("se", "Não ---- atualizou endereço de coleta");
                }

                //preciso deletar os endereços que possivelmente não estão mais na lista do servidor
                //preciso enviar a lista exemplo deletar onde id_servico 100 and idEndereco <> 1 and idEndereco <> 3 1 3 são os que estão no array
                DeletarGenerico dg = new DeletarGenerico(contexto);
                String condicaoDeletarEnd = idsEnderecosAtualizados + " idServico = "+DatabaseUtils.sqlEscapeString(sx.getId())+" ";
                String tabela = "endereco";
                Log.d("se", "condição deletar " + condicaoDeletarEnd );
                retorno = dg.deletar(condicaoDeletarEnd, tabela);
                if(retorno){
                    Log.d("se", "deletou se tinha" );
                }else{
                    Log.d("se", "erro ao deletar");
                }
            }



        } else {
            BancoEntrega be = new BancoEntrega(contexto);
            retorno = be.insereEntregaNoBanco(sx);
            if (retorno) {

                Log.i("se", "Salvou os dados do serviço valor = " + sx.getValor() + " vN =" + sx.getValorNegociado());
                Log.d("se", "vai salvar os endereçox ");
                retorno = salvarEnderecosBanco(doc, sx.getId());
                if (retorno) {
                    Log.d("se", "salvou endereços no banco ");

                } else {
                    Log.d("se", "erro ao salvar endereços ");
                }

            }
        }
        return retorno;
    }

    public boolean salvarEnderecosBanco(Document doc, String idServico) {
        boolean retorno = false;
        BancoEndereco bancoEndereco = new BancoEndereco(contexto);
        Log.d("se", "vai salvar os endereçox 1 ");
        LerXml lerXml = new LerXml(contexto);
        Log.d("se", "vai salvar os endereçox 2");
        //recuperar o id_coleta e salvar no banco
        ServicoEnderecoXml sex = lerXml.lerXmlEndereco(doc, "coleta");
        //ou conferir antes se existe o id endereço, para isso fazer um select e verificar se existe ou c tem que atualizar
        Log.d("se", "recuperou o endereço de coleta idEndereço = " + sex.getIdEndereco());
        if (!"".equals(sex.getIdEndereco())) {
            sex.setIdServico(idServico);
            sex.setTipo("C");
            Log.d("se", "vai inserir end coleta no banco ");
            retorno = bancoEndereco.insereEnderecoBanco(sex);
            if (retorno) {
                Log.d("se", "inseriu end Coleta no banco ");
                //recuperar os enderecos de entregas
                List<ServicoEnderecoXml> listaEndEntregas = lerXml.lerXmlEnderecosEntrega(doc);
                Log.i("se", "recuperar endereços de entrega lista ");
                for (ServicoEnderecoXml servicoEnderecoXml : listaEndEntregas) {
                    servicoEnderecoXml.setIdServico(idServico);
                    servicoEnderecoXml.setTipo("E");
                    Log.d("se", "lista entrega id = " + servicoEnderecoXml.getIdEndereco());
                    retorno = bancoEndereco.insereEnderecoBanco(servicoEnderecoXml);
                    if (retorno) {
                        Log.d("se", "salvou endereço de entrega no banco ");
                    } else {
                        //erro ao salvar end entrega
                        Log.d("se", "erro ao salvar enderço banco salvou endereço de entrega no banco ");
                    }
                }

            } else {
                Log.d("se", "erro ao inserir end coleta no banco ");
            }
        }
        // retorno é true ou false
        return retorno;
    }

    public ServicoEnderecoXml recuperaXmlEnderecoColeta(Document doc) {
        LerXml lerXml = new LerXml(contexto);
        return lerXml.lerXmlEndereco(doc, "coleta");
    }

    public List<ServicoEnderecoXml> recuperaXmlEnderecosEntrega(Document doc) {
        LerXml lerXml = new LerXml(contexto);
        //recuperar os enderecos de entregas
        List<ServicoEnderecoXml> listaEndEntregas = lerXml.lerXmlEnderecosEntrega(doc);
        Log.i("lx", "recuperar endereços de entrega lista ");
        return listaEndEntregas;
    }

    public boolean verificarSeExisteEntregaBanco(String idServico) {
        boolean retorno = false;

        Log.d("lx", "verficar se existe entrega no banco ");

        SelectGenerico selectGenerico = new SelectGenerico(contexto);
        String campo = "idServico";
        String tabela = "entrega";
        String condicao = "idServico = " + DatabaseUtils.sqlEscapeString(idServico);
        String id = selectGenerico.selectCampoTabela(campo, tabela, condicao);

        Log.d("lx", "idServico =  " + idServico + " idRetorno banco = " + id);
        if (id.equals(idServico)) {
            Log.i("lx", "Exite no banco serviço");
            retorno = true;
        }

        return retorno;
    }

    public boolean verificarSeExisteEnderecoBanco(String idEndereco, String idServico) {
        boolean retorno = false;

        Log.d("lx", "verficar se existe endereço no banco ");

        SelectGenerico selectGenerico = new SelectGenerico(contexto);
        String campo = "idEndereco";
        String tabela = "endereco";
        String condicao = "idEndereco = " + DatabaseUtils.sqlEscapeString(idEndereco) + " and idServico = " + DatabaseUtils.sqlEscapeString(idServico);
        String id = selectGenerico.selectCampoTabela(campo, tabela, condicao);

        Log.d("lx", "idEndereco =  " + idEndereco + " idEndereco Retorno banco = " + id);
        if (id.equals(idEndereco)) {
            Log.i("lx", "Exite no banco endereço para este serviço");
            retorno = true;
        }

        return retorno;
    }
}
