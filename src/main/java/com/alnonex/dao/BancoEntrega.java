/*
 * Creates and writes the entrega table. Each method opens bancoMotoboy.db, runs one or two
 * statements and closes the handle in a finally, so no connection is held between calls. SQL
 * errors are logged and become a false return. The insert and the main update first call
 * criarBancoEntrega, so they work on a fresh install. Both bind the same twelve server fields
 * through valores, which differ only in where the id goes. Neither of them writes statusApp or the
 * other app-side columns.
 */
package com.alnonex.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alnonex.buscarEntrega.ServicoXml;

/**
 * The entrega table in bancoMotoboy.db: one row per service, with the fields the server sends
 * (ServicoXml) and the ones the app sets on it (statusApp, motivo, nota, tentouChegarFinalizar,
 * confirmadoServidorChegou).
 */
public class BancoEntrega {

	Context contexto;

	public BancoEntrega(Context c) {
		this.contexto = c;
	}

	public boolean criarBancoEntrega() {
		boolean retorno = false;
		try {
			Log.d("bc", " criar banco Entrega ");
			// CREATE TABLE IF NOT EXISTS leaves an existing table untouched even when its columns
			// differ from this list. DeletarBanco can drop the table so that this call builds it
			// anew.
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				// SQLite does not enforce the varchar lengths, so a value longer than its declared
				// size is stored whole.
				db.execSQL("CREATE TABLE IF NOT EXISTS [entrega]("
						+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "idServico varchar(40),"
						+ "cotacao varchar(20),"
						+ "valor varchar(15),"
						+ "valorNegociado varchar(15),"
						+ "status varchar(3),"
						+ "mototaxi varchar(3),"
						+ "notificar varchar(3),"
						+ "tipoAlertaHoraChega varchar(3),"
						+ "urgente varchar(3),"
						+ "urgencia varchar(20),"
						+ "tempoNotificar varchar(20),"
						+ "tipoAlerta varchar(3),"
						+ "tipoVeiculo varchar(3),"
						+ "statusApp varchar(3),"
						+ "motivo varchar(255),"
						+ "nota varchar(3),"
						+ "tentouChegarFinalizar text,"
						+ "confirmadoServidorChegou varchar(3));");
				retorno = true;
			} finally {
				db.close();
			}
		} catch (SQLException e) {
			Log.e("bc", "erro ao criar banco entrega = " + e);
		}
		return retorno;
	}

	/** Adds the service with statusApp NULL, the state the Coletar screen lists. */
	public boolean insereEntregaNoBanco(ServicoXml sx) {
		boolean retorno = false;
		// Its result is ignored. If creation failed, the insert fails too and this method returns
		// false.
		criarBancoEntrega();
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				// idServico has no unique constraint, so inserting the same service twice stores
				// two rows. The app-side columns start NULL.
				db.execSQL("INSERT INTO entrega(idServico, cotacao, valor, valorNegociado, status, "
						+ "mototaxi, notificar, tipoAlertaHoraChega, urgente, urgencia, tempoNotificar, "
						+ "tipoAlerta, tipoVeiculo) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)", valores(sx, false));
				retorno = true;
			} finally {
				db.close();
			}
		} catch (SQLException e) {
			Log.d("bc", "erro ao inserir entrega = " + e);
		}
		Log.d("bc", "inseriu entrega " + sx.getId() + " = " + retorno);
		return retorno;
	}

	/**
	 * Rewrites the server's fields of the service and leaves statusApp as it is, except that a
	 * request (statusApp 'N') resent as fechado loses its 'N', so that it shows on the Coletar
	 * screen.
	 */
	public boolean atualizarEntrega(ServicoXml sx) {
		boolean retorno = false;
		criarBancoEntrega();
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				// Matches every row with that idServico. When none matches, nothing changes, yet
				// the method still returns true.
				db.execSQL("UPDATE entrega SET cotacao = ?, valor = ?, valorNegociado = ?, status = ?, "
						+ "mototaxi = ?, notificar = ?, tipoAlertaHoraChega = ?, urgente = ?, urgencia = ?, "
						+ "tempoNotificar = ?, tipoAlerta = ?, tipoVeiculo = ? WHERE idServico = ?",
						valores(sx, true));
				// Runs on the same open handle after the field update. Only rows whose statusApp
				// is exactly 'N' are touched; rows with 'E' or NULL keep their status.
				if ("fechado".equals(sx.getCotacao())) {
					db.execSQL("UPDATE entrega SET statusApp = NULL WHERE idServico = ? AND statusApp = 'N'",
							new Object[] { sx.getId() });
				}
				retorno = true;
			} finally {
				db.close();
			}
		} catch (SQLException e) {
			Log.d("bc", "erro ao atualizar entrega = " + e);
		}
		Log.d("bc", "atualizou entrega " + sx.getId() + " = " + retorno);
		return retorno;
	}

	/** Keeps the text (an attempt out of the radius) on the service, for the finalize post. */
	public boolean atualizartentouChegarFinalizar(String texto, String idServico) {
		boolean retorno = false;
		// Unlike the insert and the main update, this does not create the table first. A missing
		// table raises an SQLException, which is caught and gives false. An idServico matching no
		// row still gives true.
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			try {
				db.execSQL("UPDATE entrega SET tentouChegarFinalizar = ? WHERE idServico = ?",
						new Object[] { texto, idServico });
				retorno = true;
			} finally {
				db.close();
			}
		} catch (SQLException e) {
			Log.d("bc", "erro ao gravar tentouChegarFinalizar = " + e);
		}
		return retorno;
	}

	/** The server's fields in column order; the id goes first for an insert, last for an update. */
	private Object[] valores(ServicoXml sx, boolean idNoFim) {
		Object[] campos = new Object[] { sx.getCotacao(), sx.getValor(), sx.getValorNegociado(),
				sx.getStatus(), sx.getMototaxi(), sx.getNotificar(), sx.getTipoAlertaHoraChega(),
				sx.getUrgente(), sx.getUrgencia(), sx.getTempoNotificacaoAntesColeta(), sx.getTipoAlerta(),
				sx.getTipoVeiculo() };
		Object[] valores = new Object[campos.length + 1];
		// For an insert, the id goes to index 0 and the twelve fields to 1 through 12, matching
		// the column list that starts with idServico. For an update, the fields take 0 through 11
		// and the id takes 12, the WHERE placeholder.
		System.arraycopy(campos, 0, valores, idNoFim ? 0 : 1, campos.length);
		valores[idNoFim ? campos.length : 0] = sx.getId();
		return valores;
	}
}
