/*
 * Opens a listed OS by a double click on its row, launches the body-work window from the order
 * window, and adds a hood replacement and a basic polish. It then checks the open order's item
 * table and, after the order window is closed, the rows stored for that OS.
 */
package obsaTro;

import static ordem.CadastroEasyOSOVTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ordem.CadastroEasyOSOV;
import ordem.Ordem;
import testes.Programa;
import windowApp.AppFrame;
import windowApp.Main;

class FunilariaFrameTest {

	@Test
	void trocaDoCapoEPolimentoEntramNaOSAberta() throws Exception {
		ObsaTro os = os(carro("FUN8C91", "CLIENTE FUNILARIA C8", ""), "LAVAGEM C8", 40);
		clique(AppFrame.tabelaDeOrdensDeServico, linha(AppFrame.tabelaDeOrdensDeServico, 4, os.getNumeroOSOV()), MouseEvent.BUTTON1, 2);
		Programa.esperar(() -> Ordem.janelaAberta && CadastroEasyOSOV.ordemStatic.getNumeroOSOV() == os.getNumeroOSOV());
		edt(Programa.botao(AppFrame.ceosov, "FUNILARIA")::doClick);
		FunilariaFrame ff = (FunilariaFrame) Programa.janela("OS EXPRESS");
		// The queued answers go, in order, to the prompts raised by the TROCA and BÁSICO buttons:
		// 500 for the hood, and "150,50", which the database check below reads back as 150.5.
		Programa.respostas.add("500");
		Programa.respostas.add("150,50");
		edt(() -> {
			ff.updateFieldAfterSelection("CAPÔ");
			ff.servicoRBTN.setSelected(true);
			Programa.botao(ff, "TROCA").doClick();
			Programa.botao(ff, "BÁSICO").doClick();
			ff.dispose();
		});
		// Three rows: the LAVAGEM C8 item that os() stored, plus the two added above.
		assertEquals(3, CadastroEasyOSOV.tabelaDeItensDestaOS.getRowCount());
		edt(() -> AppFrame.ceosov.dispatchEvent(new WindowEvent(AppFrame.ceosov, WindowEvent.WINDOW_CLOSING)));
		ResultSet rs = Main.con.createStatement().executeQuery("SELECT DESCRICAO, VALOR_UNITARIO FROM ITENS WHERE ID_OFICINA = 1 AND OSOV = 'S' AND OSOV_REF = " + os.getNumeroOSOV() + " ORDER BY ITEM_NUM");
		// Rows come in ITEM_NUM order, so the first row is the LAVAGEM C8 item and is skipped.
		rs.next();
		rs.next();
		assertEquals("TROCA CAPÔ 500.0", rs.getString(1) + " " + rs.getDouble(2));
		rs.next();
		assertEquals("POLIMENTO BÁSICO  150.5", rs.getString(1) + " " + rs.getDouble(2));
	}
}
