/*
 * Has no layout of its own. onCreate stores the service, address, note, position and identifier
 * extras, then launches the camera. onActivityResult takes the returned bitmap, saves it into the
 * endereco row and records the collection or delivery through ControllerEntrega. It then shows a
 * toast and always returns to ListarEntregas. salvarProtocolo uses the fields set in onCreate, so
 * it must run after it.
 */
package com.alnonex.motoboy;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.alnonex.configuracao.BotaoChegueiEndereco;
import com.alnonex.dao.ControllerEntrega;

import java.io.ByteArrayOutputStream;

/**
 * Tira a foto do protocolo: a foto, em JPEG como texto Base64, vira o protocolo do endereço, que
 * então é coletado (identificador "C") ou entregue ("E").
 */
public class FotoProtocolo extends Activity {

	/**
	 * Request code that onActivityResult checks to recognise the camera's answer.
	 */
	static final int CODIGO_CAMERA = 1;

	Context contexto;
	String idServico, idEndereco, obs, la, lo, identificador;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexto = this;

		Intent dados = getIntent();
		idServico = dados.getStringExtra("idServico");
		idEndereco = dados.getStringExtra("idEndereco");
		obs = dados.getStringExtra("obs");
		la = dados.getStringExtra("la");
		lo = dados.getStringExtra("lo");
		identificador = dados.getStringExtra("identificador");
		Log.d("fp", "foto protocolo idS = " + idServico + " idE = " + idEndereco + " ident = " + identificador);

		// ACTION_IMAGE_CAPTURE with no output URI returns only a small bitmap in the "data" extra,
		// which is what onActivityResult reads.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CODIGO_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled capture, another request code or a missing result all take the same path:
		// nothing is saved, a toast is shown and the list opens.
		if (requestCode == CODIGO_CAMERA && resultCode == RESULT_OK && data != null) {
			Bitmap foto = (Bitmap) data.getExtras().get("data");
			if (salvarProtocolo(foto)) {
				toast("Protocolo salvo com sucesso!");
			} else {
				toast("Desculpe houve algum erro, favor repetir");
			}
		} else {
			Log.d("fp", "foto cancelada");
			toast("Foto cancelada");
		}

		startActivity(new Intent(contexto, ListarEntregas.class));
		finish();
	}

	public boolean salvarProtocolo(Bitmap foto) {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		// JPEG at quality 80, then Base64 with NO_WRAP so the stored text has no line breaks.
		foto.compress(Bitmap.CompressFormat.JPEG, 80, saida);
		String protocolo = Base64.encodeToString(saida.toByteArray(), Base64.NO_WRAP);

		int alterados = 0;
		try {
			SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			ContentValues valores = new ContentValues();
			valores.put("protocolo", protocolo);
			alterados = db.update("endereco", valores, "idServico = ? and idEndereco = ?",
					new String[] { idServico, idEndereco });
			db.close();
		} catch (Exception e) {
			Log.e("fp", "erro ao gravar protocolo = " + e);
		}
		Log.d("fp", "protocolo gravado em " + alterados + " endereço(s), tamanho " + protocolo.length());
		// Zero updated rows means either the update threw or no endereco row matched both ids; in
		// both cases ControllerEntrega is not called.
		if (alterados == 0) {
			return false;
		}

		ControllerEntrega mControllerEntrega = new ControllerEntrega(contexto);
		// Identifier C is a collection, split further by the BotaoChegueiEndereco setting; any
		// other value, not only E, is handled as a delivery.
		if ("C".equals(identificador)) {
			if ("S".equals(new BotaoChegueiEndereco(contexto).getBotaoChegueiEndereco())) {
				return mControllerEntrega.coletarEntregaExibirBotaoCheguei(idServico, idEndereco, obs, la, lo);
			}
			return mControllerEntrega.coletarEntrega(idServico, idEndereco, obs, la, lo);
		}
		return mControllerEntrega.entregarEntregaEndereco(idServico, idEndereco, obs, la, lo);
	}

	public void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}
}
