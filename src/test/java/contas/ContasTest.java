/*
 * Drives the bills screen through its Swing forms: adding open and paid bills, listing them by
 * name and status, editing, deleting, splitting a bill in two, attaching a receipt image and
 * refusing an empty value. UI steps run through edt, and the stored rows are then read with valor.
 * novaConta and lista call semRecarga first so the test acts once the program's own reload is
 * done. The tests clear the name filter at the end so later ones see the whole list.
 */
package contas;

import static item.AprovacaoTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.AppFrame;

class ContasTest {

	/** A bill typed into the ADD CONTA OU GASTO form and added (paid when valorPago is given, on today's date). */
	private static void novaConta(String nome, String valor, String valorPago) throws Exception {
		Programa.entrar();
		semRecarga(AllContas.class);
		edt(Programa.botao(Programa.janela("Licenciado"), "ADD CONTA")::doClick);
		CadastroConta cc = (CadastroConta) Programa.janela("CADASTRANDO NOVA CONTA");
		edt(() -> {
			CadastroConta.nomeDaContaTF.setText(nome);
			CadastroConta.valorDaContaTF.setText(valor);
			CadastroConta.valorPagoPelaContaTF.setText(valorPago);
			// A null date leaves the bill unpaid; a paid bill is dated today, which conta checks
			// with DATA_DO_PAGAMENTO = CURDATE().
			CadastroConta.contaPagaDP.setDate(valorPago.isEmpty() ? null : Calendar.getInstance().getTime());
			cc.addEstaContaTF.doClick();
		});
	}

	/** The bills list filtered by name once the program's own reload is done. */
	private static void lista(String nome, int linhas) throws Exception {
		semRecarga(AllContas.class);
		edt(() -> {
			AppFrame.localizarContaTF.setText(nome);
			AllContas.updateContasTable();
		});
		assertEquals(linhas, AppFrame.tabelaDeContasEBoletos.getRowCount());
	}

	private static String conta(String nome) throws Exception {
		// Joins value, paid value and whether the payment date is today (1 or 0), e.g. "1500 0 0"
		// for an open bill; the name is spliced into the SQL, so it must not hold a quote.
		return valor("SELECT CONCAT(VALOR_DA_CONTA, ' ', VALOR_PAGO, ' ', DATA_DO_PAGAMENTO = CURDATE()) FROM CONTAS WHERE NOME_DA_CONTA = '" + nome + "'");
	}

	@Test
	void contasPagaEEmAbertoEditarFiltrarEExcluir() throws Exception {
		novaConta("ALUGUEL C7A", "1500", "");
		novaConta("ENERGIA C7A", "300", "300");
		assertEquals("1500 0 0", conta("ALUGUEL C7A"));
		// A paid bill is also stored as an expense of type 'C' holding its paid total, 300.
		assertEquals("300.0", valor("SELECT TOTAL_GASTO FROM GASTOS WHERE TIPO_GASTO = 'C' AND DESCRICAO_DO_GASTO = 'ENERGIA C7A'"));
		// " C7A" matches both bills added above.
		lista(" C7A", 2);
		edt(() -> AppFrame.statusContasCB.setSelectedItem("PAGAS"));
		assertEquals("ENERGIA C7A", AppFrame.tabelaDeContasEBoletos.getValueAt(0, 0));
		assertEquals(1, AppFrame.tabelaDeContasEBoletos.getRowCount());
		edt(() -> AppFrame.statusContasCB.setSelectedItem("TODAS"));
		lista("ALUGUEL C7A", 1);
		// A left click on column 2 of the first row opens the edit form titled with the bill's
		// name.
		edt(() -> clicar(AppFrame.tabelaDeContasEBoletos, 0, 2, MouseEvent.BUTTON1));
		CadastroConta cc = (CadastroConta) Programa.janela("EDITANDO CONTA DE ALUGUEL C7A");
		edt(() -> {
			CadastroConta.valorPagoPelaContaTF.setText("1500");
			CadastroConta.contaPagaDP.setDate(Calendar.getInstance().getTime());
			cc.addEstaContaTF.doClick();
		});
		// After paying 1500 today the same row reads "1500 1500 1".
		assertEquals("1500 1500 1", conta("ALUGUEL C7A"));
		lista("ENERGIA C7A", 1);
		// Deleting needs administrator mode and a typed answer queued in Programa.respostas;
		// finally turns the mode off even when the assertion fails.
		administrador(true);
		try {
			Programa.respostas.add("7c7");
			// A right click on column 1 deletes the listed bill, so conta then finds nothing.
			edt(() -> clicar(AppFrame.tabelaDeContasEBoletos, 0, 1, MouseEvent.BUTTON3));
			assertEquals("", conta("ENERGIA C7A"));
		} finally {
			administrador(false);
		}
		edt(() -> AppFrame.localizarContaTF.setText(""));
	}

	@Test
	void multiplicarEComprovante() throws Exception {
		novaConta("INTERNET C7", "100", "");
		lista("INTERNET C7", 1);
		edt(() -> clicar(AppFrame.tabelaDeContasEBoletos, 0, 2, MouseEvent.BUTTON1));
		// MULTIPLICAR then SALVAR splits the bill into rows suffixed (1/2) and (2/2), each keeping
		// the value 100 unpaid.
		edt(Programa.botao(Programa.janela("EDITANDO CONTA DE INTERNET C7"), "MULTIPLICAR")::doClick);
		edt(Programa.botao(Programa.janela("MULTIPLICANDO A CONTA: INTERNET C7"), "SALVAR")::doClick);
		assertEquals("100 0 0", conta("INTERNET C7(1/2)"));
		assertEquals("100 0 0", conta("INTERNET C7(2/2)"));
		File foto = File.createTempFile("comprovante", ".jpg");
		// A real 20x10 JPEG, so its byte length can be compared later with the stored blob's
		// length.
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "jpg", foto);
		lista("INTERNET C7(1/2)", 1);
		edt(() -> clicar(AppFrame.tabelaDeContasEBoletos, 0, 2, MouseEvent.BUTTON1));
		CadastroConta cc = (CadastroConta) Programa.janela("EDITANDO CONTA DE INTERNET C7(1/2)");
		// The label click below opens a file chooser and waits on it, so escolher runs on its own
		// thread to find and answer the chooser meanwhile.
		new Thread(() -> escolher(foto)).start();
		edt(() -> {
			JLabel comprovante = Programa.achar(cc, JLabel.class, 0);
			// Walks the form's labels by index until the one reading (COMPROVANTE).
			for (int n = 0; !"(COMPROVANTE)".equals(comprovante.getText()); n++) comprovante = Programa.achar(cc, JLabel.class, n);
			comprovante.dispatchEvent(new MouseEvent(comprovante, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			cc.dispose();
		});
		// Type JPG and a blob as long as the file show the image was stored whole.
		assertEquals("JPG " + foto.length(), valor("SELECT CONCAT(FOTO_TIPO, ' ', LENGTH(FOTO_COMPROVANTE)) FROM CONTAS WHERE NOME_DA_CONTA = 'INTERNET C7(1/2)'"));
		edt(() -> AppFrame.localizarContaTF.setText(""));
	}

	/** Picks the file in the file chooser the program opens, as a user does. */
	private static void escolher(File arquivo) {
		try {
			// Polls until a showing dialog holds a JFileChooser; the choice is made on the event
			// thread, and returning true ends the wait.
			Programa.esperar(() -> {
				for (Window w : Window.getWindows()) {
					JFileChooser fc = w.isShowing() && w instanceof JDialog ? Programa.achar((JDialog) w, JFileChooser.class, 0) : null;
					if (fc != null) {
						SwingUtilities.invokeLater(() -> {
							fc.setSelectedFile(arquivo);
							fc.approveSelection();
						});
						return true;
					}
				}
				return false;
			});
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	void contaSemValorERecusada() throws Exception {
		novaConta("SEM VALOR C7", "", "");
		// The empty value is refused with a warning and nothing is stored; the form stays open, so
		// it is disposed at the end.
		assertTrue(Programa.ultimoAviso().startsWith("O VALOR DA CONTA É INVÁLIDO."));
		assertEquals("", conta("SEM VALOR C7"));
		edt(Programa.janela("CADASTRANDO NOVA CONTA")::dispose);
	}
}
