// A stand-in for the dispatch server, for the tests and the local run: NOT the real server.
// It answers every address of com.alnonex.motoboy.Url from what it holds (stubs/dados, its queues)
// and from what the app sends it, and keeps an event log of every post.
package com.alnonex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServidorDespacho {

    static final String NADA = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<retorno><mensagem><id></id>"
            + "<identificacao>0</identificacao><texto></texto><alerta></alerta></mensagem></retorno>";

    /** One queued document: a service (its id and address ids) or a message. */
    static class Documento {
        String xml, id = "", identificacao = "", texto = "";
        boolean servico;
        Set<String> enderecos = new HashSet<>();
    }

    private final File dados;
    private final Map<String, String[]> motoboys = new LinkedHashMap<>(); // id -> usuario, senha, id, codigo
    private final Map<String, LinkedList<Documento>> filas = new HashMap<>();
    private final Map<String, Map<String, Set<String>>> despachados = new HashMap<>(); // id -> idServico -> idEnderecos
    private final Map<String, Map<String, Documento>> mensagensEnviadas = new HashMap<>(); // id -> idMensagem -> mensagem
    private final Map<String, String> status = new HashMap<>();
    private final List<String> eventos = new ArrayList<>();
    private final File pastaImagens;
    private int nImagem;
    private HttpServer servidor;

    public ServidorDespacho(File dados) {
        this.dados = dados;
        try {
            for (String linha : Files.readAllLines(new File(dados, "motoboys.txt").toPath())) {
                String[] c = linha.trim().split(";");
                if (c.length >= 3 && !linha.startsWith("#")) {
                    motoboys.put(c[2], new String[] {c[0], c[1], c[2], c.length > 3 ? c[3] : c[2]});
                }
            }
            pastaImagens = Files.createTempDirectory("servidor-despacho-imagens").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts on 127.0.0.1 (0 = any free port) and gives the port. */
    public synchronized int iniciar(int porta) {
        try {
            servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        servidor.createContext("/", this::atender);
        servidor.start();
        return servidor.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/";
    }

    public void parar() {
        servidor.stop(0);
        File[] imagens = pastaImagens.listFiles();
        for (int i = 0; imagens != null && i < imagens.length; i++) {
            imagens[i].delete();
        }
        pastaImagens.delete();
    }

    public synchronized List<String> eventos() {
        return new ArrayList<>(eventos);
    }

    /** Queues a service or message document for a rider (the format of servico-exemplo.xml). */
    public synchronized void enfileirar(String idMotoboy, String xml) {
        Documento d = new Documento();
        d.xml = xml;
        try {
            Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            Element servico = filho(raiz, "servico");
            Element mensagem = filho(raiz, "mensagem");
            if (servico != null) {
                d.servico = true;
                d.id = texto(servico, "id");
                for (Node n = servico.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && ("coleta".equals(n.getNodeName()) || "entrega".equals(n.getNodeName()))) {
                        d.enderecos.add(texto((Element) n, "idEndereco"));
                    }
                }
            } else if (mensagem != null) {
                d.id = texto(mensagem, "id");
                d.identificacao = texto(mensagem, "identificacao");
                d.texto = texto(mensagem, "texto");
            } else {
                throw new IllegalArgumentException("neither <servico> nor <mensagem>");
            }
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("bad document: " + e, e);
        }
        filas.computeIfAbsent(idMotoboy.trim(), k -> new LinkedList<>()).add(d);
    }

    private void atender(HttpExchange ex) throws IOException {
        String resposta;
        String tipo = "text/plain; charset=UTF-8";
        int codigo = 200;
        try {
            String caminho = ex.getRequestURI().getPath().trim();
            String corpo = texto(ex.getRequestBody().readAllBytes());
            Map<String, String> p = campos(ex.getRequestURI().getRawQuery());
            if ("/motoboy/assinatura".equals(caminho) && "GET".equals(ex.getRequestMethod())) {
                resposta = paginaAssinatura(p);
                tipo = "text/html; charset=UTF-8";
            } else {
                p.putAll(campos(corpo));
                resposta = responder(caminho, p);
                if (resposta == null) {
                    codigo = 404;
                    resposta = "0";
                } else if (resposta.startsWith("<?xml")) {
                    tipo = "text/xml; charset=UTF-8";
                }
            }
        } catch (RuntimeException e) {
            codigo = 400;
            resposta = "0";
            System.out.println("servidor: " + e);
        }
        byte[] b = resposta.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codigo, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** The answer to one app address, or null for an unknown address. */
    private synchronized String responder(String caminho, Map<String, String> p) {
        String id = motoboy(p);
        switch (caminho) {
            case "/motoboy/logar": {
                String[] m = null;
                for (String[] c : motoboys.values()) {
                    if (c[0].equals(p.getOrDefault("usuario", "").trim()) && c[1].equals(p.getOrDefault("senha", ""))) {
                        m = c;
                    }
                }
                registrar(m != null, "login", p, m == null ? "" : "id=" + m[2]);
                return m == null ? "0" : m[2];
            }
            case "/motoboy/entregasAbertas":
                return buscar(id, p);
            case "/motoboy/realizou":
                if (p.containsKey("horaChegada")) {
                    return aceitar("chegou", p, "idServico", "idEndereco", "horaChegada");
                } else if (p.containsKey("horaColetado")) {
                    return aceitar("coletou", p, "idServico", "idEndereco", "horaColetado", "coletadoCom");
                } else if (p.containsKey("horaAcertado")) {
                    return aceitar("acertou", p, "idServico", "horaAcertado");
                }
                return aceitar("jaFez", p, "idServico");
            case "/motoboy/finalizarEndereco":
                return aceitar("entregou", p, "idServico", "idEndereco", "horaEntregue", "entreguePara");
            case "/motoboy/finalizarOS":
                return aceitar("finalizou", p, "idServico", "horaEntregue");
            case "/motoboy/aceitarServico":
                return aceitar("aceitou", p, "idServico");
            case "/motoboy/recusarServico":
            case "/motoboy/transferirServico": {
                boolean recusou = caminho.contains("recusar");
                String r = recusou ? aceitar("recusou", p, "idServico") : aceitar("transferiu", p, "idServico", "idMotivo");
                if ("1".equals(r)) {
                    despachados.get(id).remove(p.get("idServico").trim());
                }
                return r;
            }
            case "/motoboy/sms":
                return p.containsKey("idMensagem") ? aceitar("sms", p, "idMensagem", "resposta") : aceitar("sms", p, "mensagemNova");
            case "/motoboy/statusAlterar": {
                String r = aceitar("statusAlterar", p, "status");
                if ("1".equals(r)) {
                    status.put(id, p.get("status").trim());
                }
                return r;
            }
            case "/motoboy/status":
                return "1".equals(aceitar("status", p)) ? status.getOrDefault(id, "1") : "0";
            case "/motoboy/confirmarMensagem": {
                String r = aceitar("confirmouMensagem", p, "idMensagem", "status");
                if ("1".equals(r)) {
                    Documento m = mensagensEnviadas.get(id).get(p.get("idMensagem").trim());
                    filas.get(id).remove(m);
                    if ("deletarEntrega".equals(m.identificacao)) {
                        despachados.getOrDefault(id, new HashMap<>()).remove(m.texto.trim());
                    }
                }
                return r;
            }
            case "/motoboy/confirmarServico":
                return aceitar("confirmouServico", p, "idServico", "status");
            case "/motoboy/configApp":
                return configuracao(p);
            case "/motoboy/uploadFoto":
                return foto(p);
            case "/motoboy/assinatura":
                return assinatura(p);
            default:
                registrar(false, "desconhecido", p, "caminho=" + caminho);
                return null;
        }
    }

    /** The poll: the next document queued for the rider, else the "nothing" message. */
    private String buscar(String id, Map<String, String> p) {
        if (!motoboys.containsKey(id)) {
            registrar(false, "poll", p);
            return NADA;
        }
        if (!p.getOrDefault("statusNovo", "").isEmpty()) {
            status.put(id, p.get("statusNovo"));
        }
        LinkedList<Documento> fila = filas.get(id);
        Documento d = fila == null ? null : fila.peek();
        String enviado = "nada";
        if (d != null && d.servico) {
            fila.poll(); // a service leaves the queue once sent
            despachados.computeIfAbsent(id, k -> new HashMap<>()).put(d.id, d.enderecos);
            enviado = "servico:" + d.id;
        } else if (d != null) {
            if (d.id.isEmpty()) {
                fila.poll(); // a message with no id can never be confirmed
            } else {
                mensagensEnviadas.computeIfAbsent(id, k -> new HashMap<>()).put(d.id, d);
            }
            enviado = "mensagem:" + d.identificacao + ":" + d.id;
        }
        registrar(true, "poll", p, "enviou=" + enviado);
        return d == null ? NADA : d.xml;
    }

    private String configuracao(Map<String, String> p) {
        try {
            if ("S".equals(p.get("msgConfigApp"))) {
                registrar(true, "configApp", p);
                return Files.readString(new File(dados, "configApp.json").toPath());
            } else if ("S".equals(p.get("txtAppProf"))) {
                registrar(true, "configGeral", p);
                return Files.readString(new File(dados, "configGeral.json").toPath());
            } else if ("S".equals(p.get("codigoProfissional"))) {
                String[] m = motoboys.get(motoboy(p));
                registrar(m != null, "codigoProfissional", p);
                return m == null ? "" : m[3]; // the app keeps any non-blank reply as the code
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return aceitar("configApp", p, "msgConfigApp");
    }

    /** Keeps the uploaded image (field foto, base64 JPEG) and answers its file name. */
    private String foto(Map<String, String> p) {
        String nome = confere(p, "foto") ? guardarImagem("foto_" + motoboy(p), p.get("foto")) : null;
        registrar(nome != null, "foto", p, nome == null ? "" : "arquivo=" + nome);
        return nome == null ? "0" : nome;
    }

    /** The signature page's save (idServico, idEndereco, imagem): keeps the image and answers its name. */
    private String assinatura(Map<String, String> p) {
        String s = p.getOrDefault("idServico", "").trim();
        String e = p.getOrDefault("idEndereco", "").trim();
        boolean despachado = despachados.values().stream().anyMatch(m -> m.containsKey(s) && m.get(s).contains(e));
        String nome = despachado ? guardarImagem("assinatura_" + s + "_" + e, p.getOrDefault("imagem", "")) : null;
        registrar(nome != null, "assinatura", p, nome == null ? "" : "arquivo=" + nome);
        return nome == null ? "0" : nome;
    }

    // the image's file name, or null when it is missing or not base64
    private String guardarImagem(String prefixo, String base64) {
        String nome = prefixo.replaceAll("[^\\w-]", "") + "_" + (++nImagem) + ".jpg";
        try {
            byte[] imagem = Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", ""));
            if (imagem.length == 0) {
                return null;
            }
            Files.write(new File(pastaImagens, nome).toPath(), imagem);
        } catch (IllegalArgumentException e) {
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return nome;
    }

    private String paginaAssinatura(Map<String, String> p) {
        String s = p.getOrDefault("idServico", "").replaceAll("[^\\w-]", "");
        String e = p.getOrDefault("idEndereco", "").replaceAll("[^\\w-]", "");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Assinatura</title></head><body style=\"font-family:sans-serif\">"
                + "<p>Assinatura: servi&ccedil;o " + s + ", endere&ccedil;o " + e + "</p>"
                + "<canvas id=\"c\" width=\"300\" height=\"200\" style=\"border:1px solid #000;touch-action:none\"></canvas>"
                + "<p><button onclick=\"limpar()\">Limpar</button> <button id=\"salvar\" onclick=\"salvar()\">Salvar</button></p>"
                + "<p id=\"m\"></p><script>\n"
                + "var S='" + s + "',E='" + e + "',c=document.getElementById('c'),g=c.getContext('2d'),d=false;\n"
                + "function limpar(){g.fillStyle='#fff';g.fillRect(0,0,c.width,c.height);}\n"
                + "function pos(v){var r=c.getBoundingClientRect(),t=v.touches?v.touches[0]:v;return [t.clientX-r.left,t.clientY-r.top];}\n"
                + "function ini(v){d=true;var q=pos(v);g.beginPath();g.moveTo(q[0],q[1]);v.preventDefault();}\n"
                + "function mov(v){if(!d)return;var q=pos(v);g.lineTo(q[0],q[1]);g.stroke();v.preventDefault();}\n"
                + "function fim(){d=false;}\n"
                + "c.addEventListener('mousedown',ini);c.addEventListener('touchstart',ini);c.addEventListener('mousemove',mov);\n"
                + "c.addEventListener('touchmove',mov);c.addEventListener('mouseup',fim);c.addEventListener('touchend',fim);limpar();\n"
                + "function salvar(){var x=new XMLHttpRequest();x.open('POST','assinatura');\n"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');\n"
                + "x.onload=function(){var nome=x.responseText.trim();\n"
                + "if(nome.indexOf('.jpg')>0){chaveColetarEntrega.recebeOkAssinaturaSalva(nome,S,E);}\n"
                + "else{document.getElementById('m').textContent='Assinatura recusada';}};\n"
                + "x.send('idServico='+encodeURIComponent(S)+'&idEndereco='+encodeURIComponent(E)"
                + "+'&imagem='+encodeURIComponent(c.toDataURL('image/jpeg')));}\n"
                + "</script></body></html>";
    }

    private String aceitar(String evento, Map<String, String> p, String... obrigatorios) {
        boolean ok = confere(p, obrigatorios);
        registrar(ok, evento, p);
        return ok ? "1" : "0";
    }

    /**
     * Checks a post against what was dispatched: a known rider, the required fields, and any
     * idServico, idEndereco or idMensagem it names sent to that rider.
     */
    private boolean confere(Map<String, String> p, String... obrigatorios) {
        String id = motoboy(p);
        boolean ok = motoboys.containsKey(id);
        for (String o : obrigatorios) {
            ok &= !p.getOrDefault(o, "").trim().isEmpty();
        }
        Map<String, Set<String>> meus = despachados.getOrDefault(id, new HashMap<>());
        String s = p.getOrDefault("idServico", "").trim();
        String e = p.getOrDefault("idEndereco", "").trim();
        String m = p.getOrDefault("idMensagem", "").trim();
        ok &= s.isEmpty() || meus.containsKey(s);
        ok &= e.isEmpty() || meus.containsKey(s) && meus.get(s).contains(e);
        ok &= m.isEmpty() || mensagensEnviadas.getOrDefault(id, new HashMap<>()).containsKey(m);
        return ok;
    }

    private void registrar(boolean aceito, String evento, Map<String, String> p, String... extras) {
        StringBuilder sb = new StringBuilder(aceito ? "" : "recusado ").append(evento);
        for (Map.Entry<String, String> c : p.entrySet()) {
            if (!"senha".equals(c.getKey())) {
                String v = c.getValue().replaceAll("[\\r\\n]+", " ");
                sb.append(' ').append(c.getKey()).append('=').append(v.length() > 100 ? "<" + v.length() + " chars>" : v);
            }
        }
        for (String x : extras) {
            if (!x.isEmpty()) {
                sb.append(' ').append(x);
            }
        }
        eventos.add(sb.toString());
        System.out.println("servidor: " + sb);
    }

    // the rider: "id" in the app's own posts, "idMotoboy" in ExecutaURL's and codigoProfissional
    private static String motoboy(Map<String, String> p) {
        return p.getOrDefault("idMotoboy", p.getOrDefault("id", "")).trim();
    }

    private static Map<String, String> campos(String texto) {
        Map<String, String> p = new LinkedHashMap<>();
        if (texto == null || texto.isEmpty()) {
            return p;
        }
        for (String par : texto.split("&")) {
            String[] kv = par.split("=", 2);
            p.put(decodificar(kv[0]), kv.length > 1 ? decodificar(kv[1]) : "");
        }
        return p;
    }

    // each %XX is a byte: UTF-8 in most posts, ISO-8859-1 in some of ExecutaURL's
    private static String decodificar(String s) {
        try {
            return texto(URLDecoder.decode(s, StandardCharsets.ISO_8859_1).getBytes(StandardCharsets.ISO_8859_1));
        } catch (IllegalArgumentException e) {
            return s; // ExecutaURL sends its ids and imei unencoded
        }
    }

    // ExecutaURL writes some bodies in ISO-8859-1, the rest of the app UTF-8
    private static String texto(byte[] b) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return new String(b, StandardCharsets.ISO_8859_1);
        }
    }

    private static Element filho(Element pai, String nome) {
        for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && nome.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String texto(Element pai, String nome) {
        Element e = filho(pai, nome);
        return e == null ? "" : e.getTextContent().trim();
    }
}
