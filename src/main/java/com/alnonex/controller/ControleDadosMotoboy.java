/*
 * Reads rider data from two local stores: retornaIdMotoboy reads the id from the "PREFS_PRIVATE"
 * shared preferences, and buscaStatusMotoboy reads the status from the motoboy table in
 * motoboyM.db. The two methods are independent and need no call order.
 */
package com.alnonex.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ControleDadosMotoboy {
     Context contexto;
     private SharedPreferences sharedPreferences;
        private final String PREFS_PRIVATE = "PREFS_PRIVATE";
        
    public ControleDadosMotoboy(Context contexto){
        
        this.contexto = contexto;
        
    }
    
    /**
     * A missing "id" entry returns the literal default "id". The field is cleared again before
     * returning, so it holds nothing between calls.
     */
    public String retornaIdMotoboy(){
        
         sharedPreferences = contexto.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
         String id  = sharedPreferences.getString("id", "id");
         
        sharedPreferences = null;
        return id;
        
    }
    
    /**
     * Every row is read and the last one's status wins. No rows or any exception gives "", and the
     * finally block closes the cursor and the database either way.
     */
    public  String buscaStatusMotoboy() {
        
         Log.d("bc", "vai buscar status motoboy tabela = motoboy banco motoboyM ");
            
            String retorno = "";
            SQLiteDatabase db = null;
            Cursor cursor = null;
        try{
            db = contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String sql = "SELECT status FROM motoboy ";
            
            cursor = db.rawQuery(sql, null);
           
            Log.i("bc", "executou sql = "+sql);
            while (cursor.moveToNext()) {

                retorno = cursor.getString(cursor.getColumnIndex("status"));
                
                Log.i("bc", " retorno = "+retorno);
                
            }
            
        }catch (Exception e){
            
            Log.d("bc", "nao buscou erro = " +e);
            
        }finally{
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        
        return retorno;
        
    }
    
}
