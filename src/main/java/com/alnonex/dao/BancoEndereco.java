/*
 * Stores delivery address records in a local SQLite table named endereco, mapping each
 * ServicoEnderecoXml object to one row by copying its fields column by column. Every method opens
 * the app-private database through the stored Context, runs one statement, and closes it again.
 * Failures are logged, and the caller gets false, an empty or partial list, a blank object, or an
 * empty string. criarBancoEndereco has to run before the other methods, because none of them
 * create the table. Insert and update write 23 of the columns, while the status columns, such as
 * entregueServidor, are only read here, by buscaServicosTodosEnderecosForamFinalizados.
 */
package com.alnonex.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alnonex.buscarEntrega.ServicoEnderecoXml;

import java.util.ArrayList;
import java.util.List;

public class BancoEndereco {
	/**
	 * Context used by every method to open the database file; it is set only by the constructor.
	 */
	Context contexto;

	public BancoEndereco(Context c) {
		this.contexto = c;
	}

	//cria tabela se nao existir
	public boolean criarBancoEndereco() {
		boolean retorno = false;
		try {
			Log.d("bc", " criar banco Endereco ");

			// openOrCreateDatabase creates the file on first use, and MODE_PRIVATE keeps it
			// readable only by this app.
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

			StringBuilder sqlEndereco = new StringBuilder();
			// IF NOT EXISTS makes repeated calls harmless, but it also means a column added to
			// this statement never reaches a device where the table already exists.
			sqlEndereco.append("CREATE TABLE IF NOT EXISTS [endereco](");
			// _id is the only key with a constraint. idEndereco and idServico, which the update
			// and lookups use, are plain text with no uniqueness, so two rows can share them.
			sqlEndereco.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sqlEndereco.append("idEndereco varchar(40),");
			sqlEndereco.append("idServico varchar(40),");
			sqlEndereco.append("rua varchar(255),");
			sqlEndereco.append("numero varchar(100),");
			sqlEndereco.append("complemento varchar(255),");
			sqlEndereco.append("bairro varchar(100),");
			sqlEndereco.append("cidade varchar(100),");
			sqlEndereco.append("estado varchar(15),");
			sqlEndereco.append("responsavel varchar(255),");
			sqlEndereco.append("ponto varchar(20),");
			sqlEndereco.append("tel1 varchar(20),");
			sqlEndereco.append("tel2 varchar(20),");
			sqlEndereco.append("tel3 varchar(20),");
			sqlEndereco.append("tel4 varchar(20),");
			sqlEndereco.append("opcao varchar(3),");
			sqlEndereco.append("cartao varchar(2),");
			sqlEndereco.append("valorProdutos varchar(15),");
			sqlEndereco.append("troco varchar(15),");
			sqlEndereco.append("totalReceber varchar(15),");
			sqlEndereco.append("codigo varchar(15),");
			sqlEndereco.append("obs varchar(255),");
			sqlEndereco.append("horaChegou varchar(10),");
			sqlEndereco.append("chegouServidor varchar(3),");
			sqlEndereco.append("coletadoCom varchar(255),");
			sqlEndereco.append("horaColetado varchar(10),");
			sqlEndereco.append("coletadoServidor varchar(3),");
			sqlEndereco.append("entreguePara varchar(255),");
			sqlEndereco.append("horaEntregue varchar(10),");
			sqlEndereco.append("entregueServidor varchar(3),");
			sqlEndereco.append("la varchar(50),");
			sqlEndereco.append("lo varchar(50),");
			sqlEndereco.append("trazer varchar(255),");
			sqlEndereco.append("produtos varchar(255),");
			sqlEndereco.append("protocolo text,");
			sqlEndereco.append("horaAcertado varchar(10),");
			sqlEndereco.append("nTentativas varchar(5),");
			sqlEndereco.append("tipo varchar(3));");

			db.execSQL(sqlEndereco.toString());
				
			Log.d("bc", " banco criado ");

			db.close();
			// Reached only after both execSQL and close succeed. Only SQLException is caught, so
			// any other runtime exception goes to the caller instead of returning false.
			retorno = true;

		} catch (SQLException e) {
			Log.e("bc", "erro ao criar banco entrega = " + e);
		}

		return retorno;
	}

	/**
	 * Adds one row. Columns outside the INSERT list, such as horaChegou, entregueServidor and
	 * nTentativas, stay SQL NULL because the schema declares no defaults.
	 */
	public boolean insereEnderecoBanco(ServicoEnderecoXml sex) {
		boolean retorno = false;

		Log.d("bc", " inserir endereço banco ");
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

			// The 23 placeholders bind by position, so the values array below must follow this
			// column list exactly. For example, tipo is the 15th column and takes the 15th value,
			// sex.getTipo().
			String sql = "INSERT INTO endereco("
					+ "idEndereco,"
					+ "idServico,"
					+ "rua,"
					+ "numero,"
					+ "complemento,"
					+ "bairro,"
					+ "cidade,"
					+ "estado,"
					+ "la,"
					+ "lo,"
					+ "responsavel,"
					+ "ponto,"
					+ "tel1,"
					+ "tel2,"
					+ "tipo,"
					+ "opcao,"
					+ "cartao,"
					+ "valorProdutos,"
					+ "troco,"
					+ "totalReceber,"
					+ "codigo,"
					+ "trazer,"
					+ "produtos"
					+ ")"
					+ "VALUES("
					+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"
					+ ")";

			// valores gravados como texto, inclusive "null" para campos ausentes
			Object[] valores = new Object[] {
					String.valueOf(sex.getIdEndereco()),
					String.valueOf(sex.getIdServico()),
					String.valueOf(sex.getRua()),
					String.valueOf(sex.getNumero()),
					String.valueOf(sex.getComplemento()),
					String.valueOf(sex.getBairro()),
					String.valueOf(sex.getCidade()),
					String.valueOf(sex.getEstado()),
					String.valueOf(sex.getLa()),
					String.valueOf(sex.getLo()),
					String.valueOf(sex.getResponsavel()),
					String.valueOf(sex.getPonto()),
					String.valueOf(sex.getTel1()),
					String.valueOf(sex.getTel2()),
					String.valueOf(sex.getTipo()),
					String.valueOf(sex.getOpcao()),
					String.valueOf(sex.getCartao()),
					String.valueOf(sex.getValorProdutos()),
					String.valueOf(sex.getTroco()),
					String.valueOf(sex.getTotalReceber()),
					String.valueOf(sex.getCodigo()),
					String.valueOf(sex.getTrazer()),
					String.valueOf(sex.getProdutos())
			};

			Log.i("bc", " vai inserir tabela endereço \n "+ sql+"\n fim dados inseridos");
			Log.i("bc", " ponto= "+sex.getPonto()+" idEnd "+sex.getIdEndereco());
			
			// Binding the values as arguments keeps quotes or other SQL characters in addresses
			// from changing the statement.
			db.execSQL(sql, valores);

			db.close();

			Log.d("bc", " dados inseridos ");

			retorno = true;

		} catch (Exception e) {
			// A catch of type Exception also covers a null sex, whose first getter throws
			// NullPointerException, so that case returns false instead of crashing.
			Log.d("bc", "Erro não inseriu endereço banco = " + e);
		}
		return retorno;
	}

	/**
	 * Overwrites the 23 mapped columns of every row matching both ids and leaves the status
	 * columns untouched. execSQL reports no affected-row count, so true is returned even when no
	 * row matched.
	 */
	public boolean atualizarEndereco (ServicoEnderecoXml sex) {
		Log.d("bc","vai alterar  dados tabela endereco ");
		boolean retorno = false;
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);						
			String sql = "UPDATE endereco SET idEndereco = ?,"
			        + "idServico = ?,"
					+ "rua = ?,"
					+ "numero = ?,"
					+ "complemento = ?,"
					+ "bairro = ?,"
					+ "cidade = ?,"
					+ "estado = ?,"
					+ "la = ?,"
					+ "lo = ?,"
					+ "responsavel = ?,"
					+ "ponto = ?,"
					+ "tel1 = ?,"
					+ "tel2 = ?,"
					+ "tipo = ?,"
					+ "opcao = ?,"
					+ "cartao = ?,"
					+ "valorProdutos = ?,"
					+ "troco = ?,"
					+ "totalReceber = ?,"
					+ "codigo = ?,"
					+ "trazer = ?,"
					+ "produtos = ?"
					+ " where idServico = ? and idEndereco = ? ";

			// The first 23 values fill the SET list in order, and the last two fill the WHERE
			// clause. For idServico "7" and idEndereco "3", the tail binds as where idServico =
			// '7' and idEndereco = '3'.
			Object[] valores = new Object[] {
					String.valueOf(sex.getIdEndereco()),
					String.valueOf(sex.getIdServico()),
					String.valueOf(sex.getRua()),
					String.valueOf(sex.getNumero()),
					String.valueOf(sex.getComplemento()),
					String.valueOf(sex.getBairro()),
					String.valueOf(sex.getCidade()),
					String.valueOf(sex.getEstado()),
					String.valueOf(sex.getLa()),
					String.valueOf(sex.getLo()),
					String.valueOf(sex.getResponsavel()),
					String.valueOf(sex.getPonto()),
					String.valueOf(sex.getTel1()),
					String.valueOf(sex.getTel2()),
					String.valueOf(sex.getTipo()),
					String.valueOf(sex.getOpcao()),
					String.valueOf(sex.getCartao()),
					String.valueOf(sex.getValorProdutos()),
					String.valueOf(sex.getTroco()),
					String.valueOf(sex.getTotalReceber()),
					String.valueOf(sex.getCodigo()),
					String.valueOf(sex.getTrazer()),
					String.valueOf(sex.getProdutos()),
					String.valueOf(sex.getIdServico()),
					String.valueOf(sex.getIdEndereco())
			};
			
			Log.d("bc", "sql = "+ sql);
			// A null id was stored as the text "null" by String.valueOf, and it is bound the same
			// way here, so such rows can still be matched.
			db.execSQL(sql, valores);
			db.close();
			Log.d("bc", "allterou dados com sucesso");
			
			retorno = true;
			
		}catch (SQLException e) {
			Log.d("bc","não allterou");
		}
		
		return retorno;		
	}
	
	/**
	 * Builds a new object for each row of the table. Only the 23 mapped columns are copied, so
	 * timestamps and server flags are not loaded.
	 */
	public List<ServicoEnderecoXml> buscaTodosDadosEndereco() {
		List<ServicoEnderecoXml> lista = new ArrayList<ServicoEnderecoXml>();
		ServicoEnderecoXml sx;

		try {
			String sql ="";

			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

		    sql = "SELECT "
			        +"*"
					+ "  FROM endereco"
					+ "  ";

			Cursor cursor = db.rawQuery(sql, null);

			// An empty table skips the loop and yields an empty list. If reading fails midway, the
			// catch below returns the rows already added, so the result can be partial.
			while (cursor.moveToNext()) {
				sx = new ServicoEnderecoXml();
				
				sx.setIdEndereco(cursor.getString( cursor.getColumnIndex("idEndereco")));
				sx.setIdServico(cursor.getString( cursor.getColumnIndex("idServico")));
				sx.setRua(cursor.getString( cursor.getColumnIndex("rua")));
				sx.setNumero(cursor.getString( cursor.getColumnIndex("numero")));
				sx.setComplemento(cursor.getString( cursor.getColumnIndex("complemento")));
				sx.setBairro(cursor.getString( cursor.getColumnIndex("bairro")));
				sx.setCidade(cursor.getString( cursor.getColumnIndex("cidade")));
				sx.setEstado(cursor.getString( cursor.getColumnIndex("estado")));
				sx.setLa(cursor.getString( cursor.getColumnIndex("la")));
				sx.setLo(cursor.getString( cursor.getColumnIndex("lo")));
				sx.setResponsavel(cursor.getString( cursor.getColumnIndex("responsavel")));  
				sx.setPonto(cursor.getString( cursor.getColumnIndex("ponto")));
				sx.setTel1(cursor.getString( cursor.getColumnIndex("tel1")));
				sx.setTel2(cursor.getString( cursor.getColumnIndex("tel2")));
				sx.setTipo(cursor.getString( cursor.getColumnIndex("tipo")));
				sx.setOpcao(cursor.getString( cursor.getColumnIndex("opcao")));
				sx.setCartao(cursor.getString( cursor.getColumnIndex("cartao")));
				sx.setValorProdutos(cursor.getString( cursor.getColumnIndex("valorProdutos")));					
				sx.setTroco(cursor.getString( cursor.getColumnIndex("troco")));
				sx.setTotalReceber(cursor.getString( cursor.getColumnIndex("totalReceber")));
				sx.setCodigo(cursor.getString( cursor.getColumnIndex("codigo")));
				sx.setTrazer(cursor.getString( cursor.getColumnIndex("trazer")));
				sx.setProdutos(cursor.getString( cursor.getColumnIndex("produtos")));
				
				lista.add(sx);
				
				Log.d("bc", " id = "+sx.getIdEndereco());
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
			Log.d("bc","nao buscou erro "+ e);
		}
		return lista;
	}
	
	/**
	 * Always returns an object, never null. When no row matches, every field keeps whatever the
	 * no-argument constructor gives it.
	 */
	public ServicoEnderecoXml buscarEnderecoPeloId(String idEndereco) {
		ServicoEnderecoXml sx = new ServicoEnderecoXml();

		try {
			String sql ="";

			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

		    sql =  "SELECT * FROM endereco where idEndereco = ? ";

			// String.valueOf turns a null argument into "null", which matches rows whose id was
			// inserted as null.
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(idEndereco) });

			// The fields are overwritten on each pass, so if several rows share idEndereco, the
			// last row the cursor returns wins.
			while (cursor.moveToNext()) {
				
				sx.setIdEndereco(cursor.getString( cursor.getColumnIndex("idEndereco")));
				sx.setIdServico(cursor.getString( cursor.getColumnIndex("idServico")));
				sx.setRua(cursor.getString( cursor.getColumnIndex("rua")));
				sx.setNumero(cursor.getString( cursor.getColumnIndex("numero")));
				sx.setComplemento(cursor.getString( cursor.getColumnIndex("complemento")));
				sx.setBairro(cursor.getString( cursor.getColumnIndex("bairro")));
				sx.setCidade(cursor.getString( cursor.getColumnIndex("cidade")));
				sx.setEstado(cursor.getString( cursor.getColumnIndex("estado")));
				sx.setLa(cursor.getString( cursor.getColumnIndex("la")));
				sx.setLo(cursor.getString( cursor.getColumnIndex("lo")));
				sx.setResponsavel(cursor.getString( cursor.getColumnIndex("responsavel")));  
				sx.setPonto(cursor.getString( cursor.getColumnIndex("ponto")));
				sx.setTel1(cursor.getString( cursor.getColumnIndex("tel1")));
				sx.setTel2(cursor.getString( cursor.getColumnIndex("tel2")));
				sx.setTipo(cursor.getString( cursor.getColumnIndex("tipo")));
				sx.setOpcao(cursor.getString( cursor.getColumnIndex("opcao")));
				sx.setCartao(cursor.getString( cursor.getColumnIndex("cartao")));
				sx.setValorProdutos(cursor.getString( cursor.getColumnIndex("valorProdutos")));					
				sx.setTroco(cursor.getString( cursor.getColumnIndex("troco")));
				sx.setTotalReceber(cursor.getString( cursor.getColumnIndex("totalReceber")));
				sx.setCodigo(cursor.getString( cursor.getColumnIndex("codigo")));
				sx.setTrazer(cursor.getString( cursor.getColumnIndex("trazer")));
				sx.setProdutos(cursor.getString( cursor.getColumnIndex("produtos")));
				
				
				Log.d("bc", " id = "+sx.getIdEndereco());
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
			Log.d("bc","nao buscou erro "+ e);
		}

		return sx;
	}

	/**
	 * Finds services none of whose rows has a NULL entregueServidor. For example, if service A has
	 * rows "sim" and "sim" and service B has "sim" and NULL, the subquery yields B and the outer
	 * query returns A.
	 */
	public String buscaServicosTodosEnderecosForamFinalizados() {
        String campo = "distinct idServico";
        String tabela = "endereco";
        // Rows added by insereEnderecoBanco start with entregueServidor NULL, so each new address
        // keeps its service out of this result until that column is filled in.
        String condicao =" idServico not in ( select e.idServico from endereco e where e.entregueServidor is null ) ";
		
		Log.d("ee", "vai buscar campo = "+campo+" tabela = "+tabela+"  condicao = "
				+ condicao+" ");
		
		String retorno = "";

		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

			// The query is built only from the three constant strings above, with no caller input.
			String sql = "SELECT " + campo + " FROM " + tabela + " where "+ condicao+" ";

			Cursor cursor = db.rawQuery(sql, null);
			Log.i("ee", "executou sql = "+sql);
			while (cursor.moveToNext()) {

				// retorno is replaced on every row, so only the last idServico the cursor returns
				// comes back. If no service qualifies, or the query fails, the result is an empty
				// string.
				retorno = cursor.getString(cursor.getColumnIndex("idServico"));

				Log.i("ee", " retorno = "+retorno);
			}

			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.d("ee", "nao buscou erro = " + e);

		}
		Log.i("ee", " retorno 1 = "+retorno);

		return retorno;
	}
	

}
