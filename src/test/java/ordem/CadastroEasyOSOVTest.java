package ordem;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.time.LocalDate;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import cliente.AllClientes;
import cliente.Cliente;
import item.CadastroItem;
import item.Item;
import obsaTro.AllOSOrcamentos;
import obsaTro.ObsaTro;
import talmeNia.AllOVPreVendas;
import talmeNia.TalmeNia;
import testes.Programa;
import veiculos.AllVeiculos;
import veiculos.Veiculo;
import windowApp.AppFrame;
import windowApp.Main;

public class CadastroEasyOSOVTest {

	/**
	 * Public and static so that other tests can import these helpers.
	 */
	public static void edt(Runnable r) throws Exception {
		Programa.agir(r);
	}

	/** A client with this e-mail and its car, saved by the program's own inserts and reloaded into the lists. */
	public static Veiculo carro(String placa, String nome, String email) throws Exception {
		Programa.entrar();
		// The id starts at 0. After insertIntoDatabase, getId is the id the car points to.
		Cliente c = new Cliente(0, nome, "11987658888", '1', "", '0', email, "", "", "", "", "", "", "", "", "", "", LocalDate.of(1900, 1, 1), "PORTA", "");
		c.insertIntoDatabase();
		// The lists are reloaded so that the lookups by id below find the new rows.
		AllClientes.updateAllClientes(false);
		new Veiculo(placa, c.getId(), "FIAT", "UNO C8", "PRATA", "2015", "", 'G', "", "", "").insertIntoDatabase();
		AllVeiculos.updateAllVeiculos(false);
		return Veiculo.getVeiculoById(placa);
	}

	/** A new OS of the car, stored by the program with one service item, and listed. */
	public static ObsaTro os(Veiculo v, String item, double valor) throws Exception {
		ObsaTro os = new ObsaTro(v);
		// Item number 1, of type 'S' (service), with the given value.
		new Item(os.getNumeroOSOV(), 1, 'S', item, BigDecimal.valueOf(valor)).insertIntoDatabase(os, BigDecimal.ZERO);
		// the insert also reloads the list on its own thread: reload until it holds the OS
		Programa.esperar(() -> {
			AllOSOrcamentos.updateAllOSOrcamentos(false);
			return ObsaTro.getObsaTroById(os.getNumeroOSOV()) != null;
		});
		// Refresh the table on the event thread so that linha finds the OS row.
		edt(AllOSOrcamentos::updateOSsTable);
		return os;
	}

	/** A new OV of the car's owner with one part, stored by the program, and listed. */
	public static TalmeNia ov(Veiculo v, String peca) throws Exception {
		TalmeNia ov = new TalmeNia(Cliente.getClienteById(v.getIdDono()));
		// One unit at 320, which is the R$ 320,00 the OV PDF shows.
		new Item('V', ov.getNumeroOSOV(), 1, 'P', peca, "", "", BigDecimal.valueOf(320), BigDecimal.ONE, BigDecimal.ZERO, '%', 0, 0, "", 0, "N/D", "00000000000")
				.insertIntoDatabase(ov, BigDecimal.ZERO);
		Programa.esperar(() -> {
			AllOVPreVendas.updateAllOVPreVendas();
			return TalmeNia.getTalmeNiaById(ov.getNumeroOSOV()) != null;
		});
		edt(AllOVPreVendas::updateOVsTable);
		return ov;
	}

	/** The row whose column holds the value, in a table as the program filled it. */
	public static int linha(JTable t, int coluna, Object valor) {
		for (int r = 0; r < t.getRowCount(); r++) {
			// Cells are compared as trimmed text, so a padded " 42" matches the number 42.
			if (String.valueOf(t.getValueAt(r, coluna)).trim().equals(String.valueOf(valor))) return r;
		}
		throw new AssertionError(valor + " fora da tabela");
	}

	/** A mouse press on a row, as a click of that button (count 2: double click), with the tabs of the table brought forward. */
	public static void clique(JTable t, int row, int botao, int vezes) throws Exception {
		edt(() -> {
			// Walks up from the table, selecting each tab on the way, so that nested tabs also
			// bring the table into view.
			for (Component c = t; c != null; c = c.getParent()) {
				if (c.getParent() instanceof JTabbedPane) ((JTabbedPane) c.getParent()).setSelectedComponent(c);
			}
			Rectangle c = t.getCellRect(row, 0, true);
			// The mask follows the button, and only a right-button press is flagged as a popup
			// trigger.
			int mask = botao == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
			AWTEvent e = new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mask, c.x + 5, c.y + 5, vezes, botao == MouseEvent.BUTTON3, botao);
			t.dispatchEvent(e);
			// A click follows the press because listeners may react to either one.
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), mask, c.x + 5, c.y + 5, vezes, false, botao));
		});
	}

	/** Right-clicks a row and picks the item of the popup menu holding the text. */
	public static void menu(JTable t, int row, String item) throws Exception {
		clique(t, row, MouseEvent.BUTTON3, 1);
		edt(() -> {
			for (Window w : Window.getWindows()) {
				AbstractButton b = Programa.botao(w, item);
				if (b != null && b.isShowing()) {
					// The popup is hidden before the click so it does not stay over the window the
					// item opens.
					b.getParent().setVisible(false);
					b.doClick();
					return;
				}
			}
			// Reached only when no showing menu item holds the text.
			fail("menu sem " + item);
		});
	}

	@SuppressWarnings("unchecked")
	public static <T> T campo(Object dono, String nome) throws Exception {
		// A Class means a static field and anything else an instance field. getDeclaredField sees
		// only that exact class.
		Field f = (dono instanceof Class ? (Class<?>) dono : dono.getClass()).getDeclaredField(nome);
		f.setAccessible(true);
		return (T) f.get(dono instanceof Class ? null : dono);
	}

	public static ResultSet linhaDoBanco(String sql) throws Exception {
		ResultSet rs = Main.con.createStatement().executeQuery(sql);
		// Leaves the cursor on the first row. An empty result fails, with the query as the
		// message.
		assertTrue(rs.next(), sql);
		return rs;
	}

	/** The item window of the open order: a new item (editar null) or the given one, with the fields typed and added. */
	public static void item(Item editar, String descricao, String valor, String quantidade) throws Exception {
		edt(() -> {
			try {
				CadastroItem ci = new CadastroItem(CadastroEasyOSOV.ordemStatic, editar);
				if (descricao != null) ((JTextField) campo(ci, "descricaoTF")).setText(descricao);
				if (valor != null) ((JTextField) campo(ci, "valorUnitarioItemTF")).setText(valor);
				((JTextField) campo(ci, "quantidadeTF")).setText(quantidade);
				Programa.botao(ci, "ADD ESTE").doClick();
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so reflection errors are wrapped.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void abrirEditarItensDescontoAprovarESalvarOS() throws Exception {
		ObsaTro os = os(carro("EDT8C81", "CLIENTE EDICAO C8", ""), "ALINHAMENTO C8", 100);
		clique(AppFrame.tabelaDeOrdensDeServico, linha(AppFrame.tabelaDeOrdensDeServico, 4, os.getNumeroOSOV()), MouseEvent.BUTTON1, 2);
		Programa.esperar(() -> Ordem.janelaAberta && CadastroEasyOSOV.ordemStatic.getNumeroOSOV() == os.getNumeroOSOV());
		item(null, "BALANCEAMENTO C8", "50", "1");
		// The first item goes to quantity 2: 100 × 2 + 50 = 250.
		item(CadastroEasyOSOV.ordemStatic.getListaItensOSOV().get(0), null, null, "2");
		assertEquals("VALOR TOTAL: R$ 250,00", CadastroEasyOSOV.totalLBL.getText());
		edt(() -> {
			CadastroEasyOSOV.porcentoOSCKB.setSelected(true);
			CadastroEasyOSOV.descontoOSTF.setText("12,5");
		});
		// 12.5% of 250 is 31.25, so 218.75 remains.
		assertEquals("VALOR TOTAL: R$ 218,75", CadastroEasyOSOV.totalLBL.getText()); // the rate is not rounded to 0.12
		Programa.respostas.add(true);
		// Right-clicking row 1, confirmed by the queued true, removes the 50 item, leaving 200.
		clique(CadastroEasyOSOV.tabelaDeItensDestaOS, 1, MouseEvent.BUTTON3, 1);
		edt(() -> {
			// With the percent box cleared the discount is in reais: 200 - 20 = 180.
			CadastroEasyOSOV.porcentoOSCKB.setSelected(false);
			CadastroEasyOSOV.descontoOSTF.setText("20");
		});
		assertEquals("VALOR TOTAL: R$ 180,00", CadastroEasyOSOV.totalLBL.getText());
		edt(() -> {
			try {
				((JTextField) campo(CadastroEasyOSOV.class, "kmTF")).setText("12000");
				((AbstractButton) campo(CadastroEasyOSOV.class, "aprovadoCKB")).setSelected(true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Programa.botao(AppFrame.ceosov, "SALVAR").doClick();
		});
		assertFalse(Ordem.janelaAberta);
		ResultSet rs = linhaDoBanco("SELECT * FROM ORDENS_DE_SERVICO WHERE ID_OFICINA = 1 AND NUMERO_DA_OS = " + os.getNumeroOSOV());
		// Marking the OS approved stores today as the approval date.
		assertEquals(LocalDate.now().toString(), rs.getString("DATA_DA_APROVACAO"));
		assertEquals(12000, rs.getInt("KM"));
		// "R" is the discount type stored for a discount in reais.
		assertEquals("R", rs.getString("TIPO_DESCONTO_OS"));
		assertEquals(20, rs.getInt("DESCONTO_OS"));
		rs = linhaDoBanco("SELECT COUNT(*), SUM(VALOR_UNITARIO * QUANTIDADE) FROM ITENS WHERE ID_OFICINA = 1 AND OSOV = 'S' AND OSOV_REF = " + os.getNumeroOSOV());
		assertEquals(1, rs.getInt(1));
		assertEquals(200, rs.getInt(2));
	}
}
