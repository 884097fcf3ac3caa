package com.alnonex.motoboy.exibirEntregaTela;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnonex.motoboy.R;

/*
 * Aqui estão os estilos de textViews que serão usados na tela que exibe os dados do serviço.
 * */
public class Texteviews {
	Context contexto;
	public Texteviews(Context novoContexto){
		contexto=novoContexto;
	}
	
	//estilo para título
	public TextView retornaTitulo(){
		// Title and data take their look from app style resources; the phone view below sets its
		// colour directly instead.
		TextView titulo=new TextView(contexto);
		titulo.setTextAppearance(contexto, R.style.subTitulo);
		titulo.setGravity(Gravity.CENTER_HORIZONTAL);
		return titulo;
	}
	//estilo para dados
	public TextView retornaDados(){
		TextView dados=new TextView(contexto);
		dados.setTextAppearance(contexto, R.style.label);
		return dados;
	}
	//estilo para tel
	public TextView retornaTel(){
		TextView tel=new TextView(contexto);
		tel.setTextColor(Color.BLUE);
		tel.setGravity(Gravity.CENTER);
		return tel;
	}
	//Estilo para linha
		public View retornaLinha(int expessura){
			// expessura is the height in pixels, since ViewGroup.LayoutParams takes raw pixels;
			// the line always spans the parent's width.
			View linha=new View(contexto);
			linha.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,expessura));
			linha.setBackgroundColor(Color.rgb(51,51,51));
			return linha;
		}
	
}
