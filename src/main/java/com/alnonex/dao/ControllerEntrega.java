/*
 * Reads entrega rows into ServicoXml objects and writes the rider's steps onto endereco rows. The
 * two readers take a raw SQL condition that is concatenated into the query, and they map each row
 * with lerServico. The writers build ContentValues with the current "HH:mm" and the given
 * position, then send them through atualizarEndereco. That method updates one address by service
 * id and address id, and for a collection it also sets the service's statusApp to 'E'. Every call
 * opens and closes bancoMotoboy.db itself, and any exception becomes an empty result or false.
 */
package com.alnonex.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alnonex.buscarEntrega.ServicoXml;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads services from the entrega table for the screens and the reminder, and stamps each step the
 * rider takes on an address (arrived, collected, delivered) for the sync to send.
 */
public class ControllerEntrega {

	Context contexto;

	public ControllerEntrega(Context c) {
		this.contexto = c;
	}

	/** "SELECT * FROM entrega WHERE condicao"; empty when nothing matches or the SQL fails. */
	public List<ServicoXml> buscarDadosEntrega(String condicao) {
		List<ServicoXml> lista = new ArrayList<ServicoXml>();
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				// condicao is inserted as SQL text, so "statusApp IS NULL" runs SELECT * FROM
				// entrega WHERE statusApp IS NULL. Quotes inside values must already be in SQL
				// form. An empty condicao makes invalid SQL, which is caught and yields an empty
				// list.
				Cursor cursor = db.rawQuery("SELECT * FROM entrega WHERE " + condicao, null);
				while (cursor.moveToNext()) {
					lista.add(lerServico(cursor));
				}
				cursor.close();
			} finally {
				db.close();
			}
		} catch (Exception e) {
			Log.d("ce", "erro buscar entrega " + condicao + " = " + e);
		}
		Log.d("ce", "buscou " + lista.size() + " entregas com " + condicao);
		return lista;
	}

	/**
	 * The first service, joined with its pickup address, that condicao matches: the condition can
	 * name any entrega column and the pickup's horaColetado. Its id is "0" when none matches.
	 */
	public ServicoXml buscarEntregaParaAlertar(String condicao) {
		ServicoXml sx = new ServicoXml();
		// No match and a failed query both leave this "0".
		sx.setId("0");
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				// The inner join keeps only services that have a pickup row with tipo 'C'. A
				// service with several such rows appears once per row. There is no ORDER BY, so
				// moveToFirst takes whichever row SQLite returns first.
				Cursor cursor = db.rawQuery("SELECT * FROM (SELECT e.*, c.horaColetado AS horaColetado "
						+ "FROM entrega e INNER JOIN endereco c ON c.idServico = e.idServico AND c.tipo = 'C') "
						+ "WHERE " + condicao, null);
				if (cursor.moveToFirst()) {
					// horaColetado can be tested in the condition, but lerServico does not read
					// it, so it never reaches the returned object.
					sx = lerServico(cursor);
				}
				cursor.close();
			} finally {
				db.close();
			}
		} catch (Exception e) {
			Log.d("ce", "erro buscar entrega para alertar = " + e);
		}
		Log.d("ce", "entrega para alertar id = " + sx.getId());
		return sx;
	}

	/** Arrival at an address: horaChegou and the rider's position. */
	public boolean chegouEndereco(String idServico, String idEndereco, String la, String lo) {
		ContentValues valores = new ContentValues();
		// Only hour and minute are stored, e.g. "14:32", with no date.
		valores.put("horaChegou", new DataHora(contexto).retornaHoraAtual());
		valores.put("la", la);
		valores.put("lo", lo);
		return atualizarEndereco(idServico, idEndereco, valores, false);
	}

	/**
	 * Collecting with no Cheguei step before it: stamps the arrival too, then the same as
	 * coletarEntregaExibirBotaoCheguei.
	 */
	public boolean coletarEntrega(String idServico, String idEndereco, String obs, String la, String lo) {
		ContentValues valores = valoresColeta(obs, la, lo);
		// The arrival gets the same minute as the collection, because valoresColeta read the clock
		// once.
		valores.put("horaChegou", valores.getAsString("horaColetado"));
		return atualizarEndereco(idServico, idEndereco, valores, true);
	}

	/**
	 * Collecting after the Cheguei step: horaColetado, coletadoCom (the obs) and the position on the
	 * pickup, which also counts as finished (horaEntregue, entreguePara the same obs, which the sync
	 * sends as the pickup's end), so that the service can reach its deliveries and be finalized; the
	 * service moves to statusApp 'E', the Entregar screen.
	 */
	public boolean coletarEntregaExibirBotaoCheguei(String idServico, String idEndereco, String obs, String la, String lo) {
		return atualizarEndereco(idServico, idEndereco, valoresColeta(obs, la, lo), true);
	}

	/** Delivering: horaEntregue, entreguePara (the obs) and the position. */
	public boolean entregarEntregaEndereco(String idServico, String idEndereco, String obs, String la, String lo) {
		ContentValues valores = new ContentValues();
		valores.put("horaEntregue", new DataHora(contexto).retornaHoraAtual());
		valores.put("entreguePara", obs);
		valores.put("la", la);
		valores.put("lo", lo);
		return atualizarEndereco(idServico, idEndereco, valores, false);
	}

	private ContentValues valoresColeta(String obs, String la, String lo) {
		// A single clock read feeds both horaColetado and horaEntregue, so the two are always
		// equal even if the minute turns over during the call.
		String hora = new DataHora(contexto).retornaHoraAtual();
		ContentValues valores = new ContentValues();
		valores.put("horaColetado", hora);
		valores.put("coletadoCom", obs);
		valores.put("la", la);
		valores.put("lo", lo);
		valores.put("horaEntregue", hora);
		valores.put("entreguePara", obs);
		return valores;
	}

	/**
	 * Writes the values on the address; with coletou, also moves the service to statusApp 'E'.
	 * True when the address row was saved.
	 */
	private boolean atualizarEndereco(String idServico, String idEndereco, ContentValues valores, boolean coletou) {
		boolean retorno = false;
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				String[] ids = new String[] { String.valueOf(idServico), String.valueOf(idEndereco) };
				// update returns the number of changed rows. 0 (no such address) gives false and
				// skips the status change. String.valueOf turns a null id into the text "null",
				// which matches no row.
				retorno = db.update("endereco", valores, "idServico = ? and idEndereco = ?", ids) > 0;
				if (retorno && coletou) {
					ContentValues status = new ContentValues();
					status.put("statusApp", "E");
					// The count from this update is ignored. If it throws, retorno is already
					// true, so the method still returns true with only the address saved.
					db.update("entrega", status, "idServico = ?", new String[] { String.valueOf(idServico) });
				}
			} finally {
				db.close();
			}
		} catch (Exception e) {
			Log.d("ce", "erro ao gravar endereco " + idServico + "_" + idEndereco + " = " + e);
		}
		Log.d("ce", "gravou endereco " + idServico + "_" + idEndereco + " " + valores + " = " + retorno);
		return retorno;
	}

	private ServicoXml lerServico(Cursor cursor) {
		ServicoXml sx = new ServicoXml();
		// Columns are found by name, so the column order of SELECT * or of the join does not
		// matter. A NULL column gives null.
		sx.setId(cursor.getString(cursor.getColumnIndex("idServico")));
		sx.setCotacao(cursor.getString(cursor.getColumnIndex("cotacao")));
		sx.setValor(cursor.getString(cursor.getColumnIndex("valor")));
		sx.setValorNegociado(cursor.getString(cursor.getColumnIndex("valorNegociado")));
		sx.setStatus(cursor.getString(cursor.getColumnIndex("status")));
		sx.setMototaxi(cursor.getString(cursor.getColumnIndex("mototaxi")));
		sx.setNotificar(cursor.getString(cursor.getColumnIndex("notificar")));
		sx.setTipoAlertaHoraChega(cursor.getString(cursor.getColumnIndex("tipoAlertaHoraChega")));
		sx.setUrgente(cursor.getString(cursor.getColumnIndex("urgente")));
		sx.setUrgencia(cursor.getString(cursor.getColumnIndex("urgencia")));
		sx.setTempoNotificacaoAntesColeta(cursor.getString(cursor.getColumnIndex("tempoNotificar")));
		sx.setTipoAlerta(cursor.getString(cursor.getColumnIndex("tipoAlerta")));
		sx.setTipoVeiculo(cursor.getString(cursor.getColumnIndex("tipoVeiculo")));
		return sx;
	}
}
