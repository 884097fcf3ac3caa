/*
 * Turns a parsed reply into one MensagemMotoboy, using LerXml's static helpers. Each field is read
 * from the <mensagem> directly under the root, and a missing element gives "" instead of null.
 */
package com.alnonex.buscarEntrega;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads <retorno><mensagem><id/><identificacao/><texto/><alerta/></mensagem></retorno>. An absent
 * element, or an absent <mensagem>, reads as "".
 */
public class LerXmlMensagem {

	Context contexto;

	public LerXmlMensagem(Context c) {
		this.contexto = c;
	}

	public MensagemMotoboy lerXmlMensagem(Document doc) {
		// Only the first <mensagem> is read; later ones in the same reply are ignored.
		Element mensagem = LerXml.filho(doc.getDocumentElement(), "mensagem");
		MensagemMotoboy mm = new MensagemMotoboy();
		mm.setId(LerXml.texto(mensagem, "id"));
		mm.setIdentificacao(LerXml.texto(mensagem, "identificacao"));
		mm.setTexto(LerXml.texto(mensagem, "texto"));
		mm.setAlerta(LerXml.texto(mensagem, "alerta"));
		Log.d("lx", "leu mensagem id = " + mm.getId() + " identificacao = " + mm.getIdentificacao());
		return mm;
	}
}
