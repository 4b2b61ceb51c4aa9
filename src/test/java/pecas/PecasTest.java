/*
 * Drives the stock screens of the main window as a user would: the part form, the stock table with
 * its popup menu, a file chooser, and the delete prompts. The answers to the program's dialogs are
 * queued in Programa.respostas. edt runs code on the Swing thread and rethrows its exceptions, and
 * clicar waits for a row before it sends a mouse event there. Saved parts and table rows show up
 * after background reloads, so look-ups go through achado, and cadastrada filters the table so the
 * new part has a row. The tests cover creation, edits, categories, photos, history, deletion,
 * search, QR code and label, and refusals.
 */
package pecas;

import static org.junit.jupiter.api.Assertions.*;
import static testes.Programa.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import dalroLor.EntradasPecas;
import testes.Programa;
import users.AllUsers;
import users.User;
import windowApp.AppFrame;
import windowApp.Main;

public class PecasTest {

	/**
	 * Unlike Runnable, run may throw checked exceptions, so test code can call throwing helpers
	 * inside edt.
	 */
	public interface Acao {
		void run() throws Exception;
	}

	/** Runs on the Swing thread as a user's click does (see Programa.agir); dialogs it opens are answered by Programa. */
	public static void edt(Acao acao) throws Exception {
		Programa.entrar();
		// The exception is caught on the Swing thread and kept here, then rethrown on the caller's
		// thread so the test fails with it.
		Exception[] erro = new Exception[1];
		agir(() -> {
			try {
				acao.run();
			} catch (Exception e) {
				erro[0] = e;
			}
		});
		if (erro[0] != null) throw erro[0];
	}

	public static Window principal() {
		return janela("Licenciado");
	}

	/** A mouse press (or click) on the row whose column holds the text, with the table's tabs in front. */
	public static void clicar(JTable t, int coluna, String texto, int tipo, int botao, int cliques) throws Exception {
		edt(() -> {
			// Every ancestor that is a tab is made the selected tab, so the table is on screen
			// before it is clicked.
			for (Component f = t; f.getParent() != null; f = f.getParent()) {
				if (f.getParent() instanceof JTabbedPane) ((JTabbedPane) f.getParent()).setSelectedComponent(f);
			}
		});
		// The table is refilled by other threads, so this waits until the row exists.
		esperar(() -> linha(t, coluna, texto) >= 0);
		edt(() -> {
			// The row is looked up again on the Swing thread because it may have moved since the
			// wait.
			Rectangle r = t.getCellRect(linha(t, coluna, texto), coluna, true);
			// A right button marks the event as a popup trigger, so a BUTTON3 press opens the
			// table's menu.
			t.dispatchEvent(new MouseEvent(t, tipo, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, cliques, botao == MouseEvent.BUTTON3, botao));
		});
	}

	static int linha(JTable t, int coluna, String texto) {
		for (int x = 0; x < t.getRowCount(); x++) {
			if (String.valueOf(t.getValueAt(x, coluna)).trim().equals(texto)) return x;
		}
		// -1 means absent, which the wait in clicar polls for.
		return -1;
	}

	/** The item of the popup menu the program just showed. */
	public static void menu(String texto) throws Exception {
		edt(() -> {
			// The first element of the selected path is taken as the popup that is showing, so a
			// popup must be open.
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			// The selection is cleared first, which closes the popup before the item acts. Each
			// item whose text contains texto is clicked.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			for (Component c : popup.getComponents()) {
				if (((JMenuItem) c).getText().contains(texto)) ((JMenuItem) c).doClick();
			}
		});
	}

	/** Picks the file in the next file chooser the program opens. */
	public static void escolher(File arquivo) {
		// The chooser opens modally from the test's own action, so it is answered from another
		// thread. escolher must be called before the action that opens it.
		new Thread(() -> {
			try {
				JFileChooser[] fc = new JFileChooser[1];
				esperar(() -> {
					for (Window w : Window.getWindows()) {
						if (w.isShowing() && w instanceof JDialog) fc[0] = achar((JDialog) w, JFileChooser.class, 0);
					}
					return fc[0] != null;
				});
				// Choosing the file and approving it happen on the Swing thread.
				SwingUtilities.invokeLater(() -> {
					fc[0].setSelectedFile(arquivo);
					fc[0].approveSelection();
				});
			} catch (InterruptedException e) {
				return;
			}
		}).start();
	}

	/** Waits for the search to find something; the lists are refilled by threads, so a look-up may miss meanwhile. */
	public static <T> T achado(Supplier<T> busca) throws InterruptedException {
		List<T> achado = new ArrayList<>();
		esperar(() -> {
			// A RuntimeException, such as a null part in a chained look-up, counts as not found
			// yet. The first non-null result is returned.
			try {
				T t = busca.get();
				if (t != null) achado.add(t);
			} catch (RuntimeException e) {
			}
			return !achado.isEmpty();
		});
		return achado.get(0);
	}

	/** A part saved through the CADASTRAR PEÇA form. */
	public static Peca cadastrada(String nome, String codigo, int quantidade) throws Exception {
		edt(() -> {
			// The button text holds HTML, so it is found by the part before the accented letter.
			botao(principal(), "CADASTRAR<br/>PE").doClick();
			CadastroPeca cp = (CadastroPeca) janela("NOVA PEÇA");
			cp.nomeDaPecaTF.setText(nome);
			cp.codigoInternoTF.setText(codigo);
			cp.valorCompraTF.setText("20");
			cp.valorVendaTF.setText("30");
			cp.quantidadeNovaEmEstoqueTF.setText(String.valueOf(quantidade));
			cp.addPecaBTN.doClick();
		});
		// The part is saved by the form and appears in the list later, so it is polled for.
		Peca p = achado(() -> Peca.getPecaByNomeDaPeca(nome));
		// The table is filtered to the new name so that editar and clicar can find its row.
		buscar(nome);
		return p;
	}

	/** Types the text in the parts search field, as the key listener does. */
	static void buscar(String texto) throws Exception {
		edt(() -> {
			// setText does not fire the key listener, so the table is refilled by hand.
			AppFrame.buscarEstoqueTF.setText(texto);
			AllPecas.updatePecasTable();
		});
	}

	static CadastroPeca editar(String nome) throws Exception {
		// A press with click count 2 opens the edit window titled with the part's name.
		clicar(AppFrame.estoqueTable, 1, nome, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 2);
		return (CadastroPeca) janela("EDITANDO A PEÇA: " + nome);
	}

	/** Closes the window as its close button does. */
	public static void fechar(Window w) throws Exception {
		edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
	}

	public static String valor(String sql) throws Exception {
		ResultSet rs = Main.con.createStatement().executeQuery(sql);
		// Column 1 of the first row, or null when the query returns no rows.
		return rs.next() ? rs.getString(1) : null;
	}

	@Test
	void novaPeca() throws Exception {
		Peca p = cadastrada("VELA IGNICAO C6", "C6VELA", 8);
		assertEquals("C6VELA", p.getCodigoInterno());
		assertEquals(8, p.getQuantidadeEmEstoque());
		// 30 is the sale value typed in cadastrada.
		assertEquals(30.0, p.getValorVenda().doubleValue());
	}

	@Test
	void editarPeca() throws Exception {
		cadastrada("CORREIA DENTADA C6", "C6COR", 2);
		CadastroPeca cp = editar("CORREIA DENTADA C6");
		edt(() -> {
			cp.localizacaoTF.setText("PRATELEIRA C6");
			cp.quantidadeNovaEmEstoqueTF.setText("7");
			cp.addPecaBTN.doClick();
		});
		// This waits until the saved location is listed, because an earlier look-up could still
		// return the old part.
		Peca p = achado(() -> Peca.getPecaByNomeDaPeca("CORREIA DENTADA C6").getLocalizacao().equals("PRATELEIRA C6") ? Peca.getPecaByNomeDaPeca("CORREIA DENTADA C6") : null);
		assertEquals(7, p.getQuantidadeEmEstoque());
	}

	@Test
	void categoriasDePecas() throws Exception {
		edt(() -> {
			botao(principal(), "CADASTRAR<br/>PE").doClick();
			CadastroPeca cp = (CadastroPeca) janela("NOVA PEÇA");
			cp.categoriasPecaBTN.doClick();
			Window cat = janela("EDITANDO AS CATEGORIAS DE");
			achar((java.awt.Container) cat, JTextField.class, 0).setText("ELETRICA C6");
			botao((java.awt.Container) cat, "ADD ESTA").doClick();
			cat.dispose();
			cp.nomeDaPecaTF.setText("RELE AUXILIAR C6");
			cp.quantidadeNovaEmEstoqueTF.setText("1");
			// The category combo is static on CadastroPeca, and the category was added through the
			// dialog just above.
			CadastroPeca.categoriaPecaCB.setSelectedItem("ELETRICA C6");
			cp.addPecaBTN.doClick();
		});
		assertEquals("ELETRICA C6", achado(() -> Peca.getPecaByNomeDaPeca("RELE AUXILIAR C6")).getCategoria());
	}

	@Test
	void fotosDaPeca() throws Exception {
		File foto = File.createTempFile("peca-c6", ".jpg");
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", foto);
		cadastrada("AMORTECEDOR C6", "C6AMO", 1);
		CadastroPeca cp = editar("AMORTECEDOR C6");
		escolher(foto);
		// A right press on the photo label opens the chooser that escolher is waiting for.
		edt(() -> cp.foto1LBL.dispatchEvent(new MouseEvent(cp.foto1LBL, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
		// The stored length of FOTO_1 is compared with the file's size in bytes.
		assertEquals(String.valueOf(foto.length()), valor("SELECT LENGTH(FOTO_1) FROM PECAS WHERE ID_OFICINA = 1 AND NOME_DA_PECA = 'AMORTECEDOR C6'"));
		assertNotNull(cp.foto1LBL.getIcon());
		fechar(cp);
	}

	@Test
	void historicoDaPeca() throws Exception {
		Peca p = cadastrada("BOMBA DAGUA C6", "C6BOM", 0);
		new EntradasPecas(p, BigDecimal.valueOf(3)).inserIntoDatabase();
		clicar(AppFrame.estoqueTable, 1, "BOMBA DAGUA C6", MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 1);
		menu("HISTÓRICO");
		Window h = janela("ENTRADAS E SAÍDAS DE: BOMBA DAGUA C6");
		// The entry of 3 shows as "3.0" in column 1 of the first row.
		assertEquals("3.0", achar((java.awt.Container) h, JTable.class, 0).getValueAt(0, 1).toString());
		edt(h::dispose);
	}

	@Test
	void deletarPecaComSenhaDeEstoquista() throws Exception {
		cadastrada("PARAFUSO RODA C6", "C6PAR", 4);
		// A user with the STOCK role and this password is added to the office's users and removed
		// in finally, so the other tests see the list unchanged.
		User estoquista = new User("ESTOQUISTA C6", "STOCK", "c6estoque");
		AllUsers.usersOfOficina.add(estoquista);
		try {
			// The answers are, in order: confirm the delete, then the stock password.
			respostas.add(true);
			respostas.add("c6estoque");
			clicar(AppFrame.estoqueTable, 1, "PARAFUSO RODA C6", MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 1);
			menu("DELETAR PEÇA");
		} finally {
			AllUsers.usersOfOficina.remove(estoquista);
		}
		assertNull(valor("SELECT NOME_DA_PECA FROM PECAS WHERE ID_OFICINA = 1 AND NOME_DA_PECA = 'PARAFUSO RODA C6'"));
	}

	@Test
	void buscarPecas() throws Exception {
		cadastrada("JUNTA CABECOTE C6", "C6JUN", 1);
		// A lowercase search finds the uppercase name, leaving exactly one row.
		buscar("junta cabecote c6");
		assertEquals(1, AppFrame.estoqueTable.getRowCount());
		assertEquals("JUNTA CABECOTE C6", AppFrame.estoqueTable.getValueAt(0, 1));
		buscar("JUNTA CABECOTE C6 NAO EXISTE");
		assertEquals(0, AppFrame.estoqueTable.getRowCount());
	}

	/** The part QR (the form's QR button) and the label that office 28 prints instead. */
	@Test
	void qrCodeEEtiquetaDaPeca() throws Exception {
		Peca p = cadastrada("FILTRO AR C6", "C6FAR", 1);
		CadastroPeca cp = editar("FILTRO AR C6");
		edt(cp.qrPecaButton::doClick);
		fechar(cp);
		// The path joins the settings folder with a backslash and the part's name.
		assertTrue(new File(Main.SETTINGS.PATH + "QR_CODES\\PECA FILTRO AR C6.jpg").length() > 0);
		PrintEtiquetas.generatePDF(p);
		assertTrue(new File(Main.SETTINGS.PATH + "ETIQUETA_FILTRO AR C6.pdf").length() > 0);
	}

	/** An empty part name is refused with the code's warning; so is a password no stock user has. */
	@Test
	void recusas() throws Exception {
		edt(() -> {
			botao(principal(), "CADASTRAR<br/>PE").doClick();
			((CadastroPeca) janela("NOVA PEÇA")).addPecaBTN.doClick();
		});
		// Pressing add with an empty name gives this warning.
		assertEquals("O NOME DA PEÇA DEVE CONTER PELO MENOS 4 LETRAS.", ultimoAviso());
		fechar(janela("NOVA PEÇA"));

		cadastrada("PASTILHA FREIO C6", "C6PAS", 2);
		// The same two answers as in the delete test, but with a password no stock user has, so
		// the part stays.
		respostas.add(true);
		respostas.add("senha errada c6");
		clicar(AppFrame.estoqueTable, 1, "PASTILHA FREIO C6", MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 1);
		menu("DELETAR PEÇA");
		assertEquals("SENHA INCORRETA - ACESSO NEGADO", ultimoAviso());
		assertNotNull(valor("SELECT NOME_DA_PECA FROM PECAS WHERE ID_OFICINA = 1 AND NOME_DA_PECA = 'PASTILHA FREIO C6'"));
	}
}
