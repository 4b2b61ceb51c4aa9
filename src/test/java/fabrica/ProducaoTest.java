/*
 * Walks the factory flow. A produced part with stock 5 and two inputs (30 steel, 100 screws) are
 * inserted directly and the lists reloaded. A recipe is then built in the UI with 2,5 steel and 4
 * screws per part. Production is tried first with too many parts and then with a feasible amount,
 * and stocks are read back with valor. selecionarPeca is called before each action on the part, so
 * the table row is selected again each time.
 */
package fabrica;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.ResultSet;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import insumos.AllInsumos;
import pecas.AllPecas;
import pelsaZo.DTextField;
import testes.Programa;
import windowApp.AppFrame;
import windowApp.Main;

class ProducaoTest {

	@Test
	void receitaCriadaEPecaProduzidaGastamOsInsumos() throws Exception {
		Programa.entrar();
		Main.con.createStatement().execute("INSERT INTO PECAS (ID_OFICINA, NOME_DA_PECA, CODIGO_INTERNO, QUANTIDADE_EM_ESTOQUE, VALOR_DE_VENDA, PRODUZIDA)"
				+ " VALUES (1, 'SUPORTE C10 FABRICA', 'SF10', 5, 30, '1')");
		Main.con.createStatement().execute("INSERT INTO INSUMOS (ID_OFICINA, NOME_INSUMO, QUANTIDADE_EM_ESTOQUE) VALUES (1, 'ACO C10', 30), (1, 'PARAFUSO C10', 100)");
		Programa.agir(() -> AppFrame.buscarEstoqueTF.setText("")); // other tests' searches
		// Reloads the lists so the new part and inputs appear in the tables the test picks from.
		new AllPecas().run();
		new AllInsumos().run();
		selecionarPeca();
		Programa.agir(() -> AppFrame.criarReceitaBTN.doClick());
		Window receita = Programa.janela("CRIANDO NOVA RECEITA");
		insumo(receita, "ACO C10", "2,5");
		insumo(receita, "PARAFUSO C10", "4");
		Programa.agir(() -> Programa.botao(receita, "RECEITA").doClick());
		// One RECEITAS row per input added.
		assertEquals(2, valor("SELECT COUNT(*) FROM RECEITAS WHERE ID_OFICINA = 1 AND NOME_PECA = 'SUPORTE C10 FABRICA'"));

		// 20 parts need 20 × 2.5 = 50 steel but only 30 exist, so production is refused and its
		// window stays open until disposed.
		produzir("20");
		assertTrue(Programa.ultimoAviso().startsWith("N\u00c3O H\u00c1 'ACO C10' SUFICIENTE"));
		Programa.agir(() -> Programa.janela("PRODUZINDO").dispose());
		produzir("4");
		assertEquals("PE\u00c7AS PRODUZIDAS COM SUCESSO!", Programa.ultimoAviso());
		// 4 parts add 4 to stock (5 → 9), use 4 × 2.5 = 10 steel (30 → 20) and 4 × 4 = 16 screws
		// (100 → 84).
		assertEquals(9, valor("SELECT QUANTIDADE_EM_ESTOQUE FROM PECAS WHERE ID_OFICINA = 1 AND NOME_DA_PECA = 'SUPORTE C10 FABRICA'"));
		assertEquals(20, valor("SELECT QUANTIDADE_EM_ESTOQUE FROM INSUMOS WHERE ID_OFICINA = 1 AND NOME_INSUMO = 'ACO C10'"));
		assertEquals(84, valor("SELECT QUANTIDADE_EM_ESTOQUE FROM INSUMOS WHERE ID_OFICINA = 1 AND NOME_INSUMO = 'PARAFUSO C10'"));
	}

	private static void selecionarPeca() throws Exception {
		Programa.agir(() -> {
			JTable t = AppFrame.pecasProduzidasTable;
			for (int x = 0; x < t.getRowCount(); x++) {
				// With duplicate names, the last matching row stays selected.
				if (t.getValueAt(x, 1).equals("SUPORTE C10 FABRICA")) t.setRowSelectionInterval(x, x);
			}
		});
	}

	/** ADD INSUMO on the recipe, then the input's row and its amount in the picker. */
	private static void insumo(Window receita, String nome, String quantidade) throws Exception {
		Programa.agir(() -> Programa.botao(receita, "INSUMO").doClick());
		Window pick = Programa.janela("ADICIONE OS INSUMOS");
		Programa.agir(() -> {
			JTable t = Programa.achar(pick, JTable.class, 0);
			for (int x = 0; x < t.getRowCount(); x++) {
				if (t.getValueAt(x, 0).equals(nome)) t.setRowSelectionInterval(x, x);
			}
			Programa.achar(pick, DTextField.class, 0).setText(quantidade);
			Programa.botao(pick, "INSUMO").doClick();
		});
	}

	/** PRODUZIR PEÇA with the part selected, types the amount and confirms. */
	private static void produzir(String quantidade) throws Exception {
		selecionarPeca();
		Programa.agir(() -> AppFrame.produzirPecaIndustriaBTN.doClick());
		ProducaoFrame pf = (ProducaoFrame) Programa.janela("PRODUZINDO PE\u00c7A: SUPORTE C10 FABRICA");
		Programa.agir(() -> {
			pf.addSubtrairDoEstoqueTF.setText(quantidade);
			// setText fires no key events, so the field's listeners get a key release by hand to
			// react to the new amount.
			for (KeyListener l : pf.addSubtrairDoEstoqueTF.getKeyListeners()) l.keyReleased(new KeyEvent(pf.addSubtrairDoEstoqueTF, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
			Programa.botao(pf, "CONFIRMAR").doClick();
		});
	}

	private static int valor(String sql) throws Exception {
		ResultSet rs = Main.con.createStatement().executeQuery(sql);
		rs.next();
		// With no row, getInt throws and fails the test.
		return rs.getInt(1);
	}
}
