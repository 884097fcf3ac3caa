/*
 * Builds ListarEntregas with button labels taken from preferences and checks that each of its four
 * buttons, in screen order, opens the expected screen. The static helpers walk the window's view
 * tree depth first to collect TextViews. They then split them into Buttons and plain texts, or
 * click a button found by its label.
 */
package com.alnonex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alnonex.motoboy.exibirEntregaTela.ColetarEntrega;
import com.alnonex.motoboy.exibirEntregaTela.ColetarEntregaTest;
import com.alnonex.motoboy.exibirEntregaTela.EntregarEntrega;
import com.alnonex.solicitacaoServico.CorridaMototaxi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListarEntregasTest {

	// ---- apoio para as telas feitas em código ----

	private static void vistas(View vista, List<TextView> achadas) {
		// Button extends TextView, so buttons are collected here too and separated by the callers.
		// Children are visited by index, depth first, so the list follows layout order.
		if (vista instanceof TextView) {
			achadas.add((TextView) vista);
		} else if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				vistas(((ViewGroup) vista).getChildAt(i), achadas);
			}
		}
	}

	/** Os botões da tela, em ordem. */
	public static List<Button> botoes(Activity tela) {
		List<TextView> vistas = new ArrayList<TextView>();
		// The walk starts at the decor view, so everything in the window is searched, not only the
		// content view.
		vistas(tela.getWindow().getDecorView(), vistas);
		List<Button> botoes = new ArrayList<Button>();
		for (TextView v : vistas) {
			if (v instanceof Button) {
				botoes.add((Button) v);
			}
		}
		return botoes;
	}

	/** Os textos da tela que não são botões, em ordem. */
	public static List<String> textos(Activity tela) {
		List<TextView> vistas = new ArrayList<TextView>();
		vistas(tela.getWindow().getDecorView(), vistas);
		List<String> textos = new ArrayList<String>();
		for (TextView v : vistas) {
			if (!(v instanceof Button)) {
				textos.add(v.getText().toString());
			}
		}
		return textos;
	}

	/**
	 * Clicks the first button whose text equals the label exactly, case included. If none matches,
	 * the test fails with the label in the message.
	 */
	public static void clicar(Activity tela, String rotulo) {
		for (Button b : botoes(tela)) {
			if (rotulo.equals(b.getText().toString())) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError("sem botão " + rotulo);
	}

	@Test
	public void botoesAbremAsTelas() {
		Context contexto = RuntimeEnvironment.getApplication();
		// rótulos configurados pelo servidor (NomeBotao)
		ColetarEntregaTest.preferencia(contexto, "usarConfig", "S");
		ColetarEntregaTest.preferencia(contexto, "btncoletar", "Retirar");
		ColetarEntregaTest.preferencia(contexto, "btnentregar", "Levar");

		ListarEntregas tela = Robolectric.buildActivity(ListarEntregas.class).setup().get();
		List<Button> achados = botoes(tela);

		String[] rotulos = { "Retirar", "Levar", "Mensagens", "Mototaxi" };
		Class<?>[] telas = { ColetarEntrega.class, EntregarEntrega.class, BuscarMensagem.class, CorridaMototaxi.class };
		// The count is checked first, so an extra or absent button fails before any click.
		assertEquals(rotulos.length, achados.size());
		for (int i = 0; i < rotulos.length; i++) {
			assertEquals(rotulos[i], achados.get(i).getText().toString());
			// getNextStartedActivity consumes the recorded start, so each iteration sees only the
			// screen its own click opened.
			achados.get(i).performClick();
			assertEquals(telas[i].getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
