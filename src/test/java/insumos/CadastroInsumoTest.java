/*
 * Creates a supply through the NOVO INSUMO window, then waits for it to reach the supplies table
 * and filters the table by name. It opens the row for editing, adds stock, changes the location
 * and checks the database row. A rename onto an existing name must then produce a warning.
 */
package insumos;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.AppFrame;
import windowApp.Main;

class CadastroInsumoTest {

	@Test
	void insumoNovoBuscadoEEditado() throws Exception {
		Programa.entrar();
		Programa.agir(() -> AppFrame.novoInsumoBTN.doClick());
		CadastroInsumo novo = (CadastroInsumo) Programa.janela("NOVO INSUMO");
		Programa.agir(() -> {
			novo.nomeDaPecaTF.setText("CHAPA C10 INSUMO");
			novo.valorCompraTF.setText("4");
			novo.valorVendaTF.setText("8");
			novo.localizacaoTF.setText("A1");
			novo.addSubtrairDoEstoqueTF.setText("20");
			// The quantity typed in the stock field is also passed here so the window's
			// new-quantity field holds 20 before ADD is pressed.
			novo.updateQuantidadeNovaTF(20);
			Programa.botao(novo, "ADD").doClick();
		});
		JTable tabela = AppFrame.insumosTable;
		// The table is polled rather than read at once, since the new row appears only after the
		// list is reloaded.
		Programa.esperar(() -> {
			for (int x = 0; x < tabela.getRowCount(); x++) if (tabela.getValueAt(x, 0).equals("CHAPA C10 INSUMO")) return true;
			return false;
		});
		Programa.agir(() -> {
			AppFrame.localizaInsumoTF.setText("CHAPA C10");
			// Setting the text alone does not filter the table; each key listener is called with a
			// key release so the search runs.
			for (KeyListener l : AppFrame.localizaInsumoTF.getKeyListeners()) l.keyReleased(new KeyEvent(AppFrame.localizaInsumoTF, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
		});
		assertEquals(1, tabela.getRowCount());
		assertEquals("CHAPA C10 INSUMO", tabela.getValueAt(0, 0));
		Programa.agir(() -> {
			Rectangle r = tabela.getCellRect(0, 0, true);
			// A pressed event with a click count of 2 on the first cell opens the edit window for
			// that row.
			tabela.dispatchEvent(new MouseEvent(tabela, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
		});
		CadastroInsumo edicao = (CadastroInsumo) Programa.janela("EDITANDO O INSUMO: CHAPA C10 INSUMO");
		Programa.agir(() -> {
			edicao.localizacaoTF.setText("B2");
			edicao.addSubtrairDoEstoqueTF.setText("5");
			edicao.updateQuantidadeNovaTF(5);
			Programa.botao(edicao, "SALVAR").doClick();
			AppFrame.localizaInsumoTF.setText("");
		});
		ResultSet rs = Main.con.createStatement().executeQuery("SELECT QUANTIDADE_EM_ESTOQUE, LOCALIZACAO, VALOR_VENDA FROM INSUMOS WHERE ID_OFICINA = 1 AND NOME_INSUMO = 'CHAPA C10 INSUMO'");
		assertTrue(rs.next());
		// 20 from creation plus 5 added while editing gives 25.
		assertEquals(25, rs.getInt(1));
		assertEquals("B2", rs.getString(2));
		// The sale value typed at creation, 8, is kept through the edit.
		assertEquals(8, rs.getInt(3));
		// renamed to a supply that is already there: the user is told nothing changed
		Main.con.createStatement().execute("INSERT INTO INSUMOS (ID_OFICINA, NOME_INSUMO) VALUES (1, 'CHAPA C10 OUTRO')");
		Programa.agir(() -> {
			// The window is loaded from the stored supply found by its name.
			CadastroInsumo outro = new CadastroInsumo(Insumo.getInsumoById("CHAPA C10 INSUMO"));
			outro.nomeDaPecaTF.setText("CHAPA C10 OUTRO");
			Programa.botao(outro, "SALVAR").doClick();
		});
		// The warning text is passed as the failure message so a mismatch shows what was said.
		assertTrue(Programa.ultimoAviso().startsWith("O INSUMO 'CHAPA C10 OUTRO' J"), Programa.ultimoAviso());
	}
}
