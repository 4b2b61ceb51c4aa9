/*
 * Exercises the PAGAMENTOS window of an approved order: a card payment with a machine fee,
 * deleting it behind a password, marking the order paid, refusing an overpayment and a wrong
 * password, and the filters of the receipts list. BeforeAll adds a card machine with a credit rate
 * of 5, reloads the machines and turns administrator mode on; AfterAll turns it off. pagamentos
 * builds the order window on the event thread, presses PAGAMENTOS and returns the payments window.
 * The order window leaves through a one-slot array so each test can press SALVAR on it at the end.
 */
package recebimentos;

import static item.AprovacaoTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obsaTro.ObsaTro;
import ordem.CadastroEasyOSOV;
import quarelin.AllQuarelin;
import testes.Programa;
import windowApp.AppFrame;
import windowApp.Main;

class RecebimentosTest {

	@BeforeAll
	static void maquininhaEAdministrador() throws Exception {
		Programa.entrar();
		// With CREDITO at 5, receiving 30 gives 30 × 5% = 1,50 in fees, the value the fee field
		// and the GASTOS row are checked against.
		Main.con.createStatement().execute("INSERT INTO TAXAS (ID_OFICINA, NOME_DA_MAQUINA, CREDITO) VALUES (1, 'C7 MAQ', 5)");
		AllQuarelin.updateAllQuarelin();
		administrador(true);
	}

	@AfterAll
	static void semAdministrador() throws Exception {
		administrador(false);
	}

	/** The OS window of an approved order and its PAGAMENTOS window. */
	private static CadastroRecebimento pagamentos(ObsaTro os, CadastroEasyOSOV[] janela) throws Exception {
		// A local variable can't be assigned inside the lambda, so the order window is handed out
		// through janela[0].
		edt(() -> {
			janela[0] = new CadastroEasyOSOV(os);
			janela[0].setVisible(true);
			Programa.botao(janela[0], "PAGAMENTOS").doClick();
		});
		// The payments window is found by the title prefix "O.S. <number> - ".
		return (CadastroRecebimento) Programa.janela("O.S. " + os.getNumeroOSOV() + " - ");
	}

	private static String recebido(ObsaTro os) throws Exception {
		// GROUP_CONCAT joins type and value with a space per receipt, e.g. "CRÉDITO (C7 MAQ) 30".
		return valor("SELECT GROUP_CONCAT(TIPO_PAGAMENTO, ' ', VALOR_RECEBIDO) FROM RECEBIMENTOS WHERE OSOV_REF = " + os.getNumeroOSOV());
	}

	@Test
	void receberNoCartaoComTaxaExcluirEMarcarPaga() throws Exception {
		ObsaTro os = osAprovada("C7R0001", "00000000000");
		CadastroEasyOSOV[] janela = new CadastroEasyOSOV[1];
		CadastroRecebimento cr = pagamentos(os, janela);
		edt(() -> {
			cr.formaDePagamentoCB.setSelectedItem("CRÉDITO");
			CadastroRecebimento.quarelinCB.setSelectedItem("C7 MAQ");
			cr.valorRecebimentoTF.setText("30");
		});
		assertEquals("1,50", cr.gastoComTaxasTF.getText());
		edt(Programa.botao(cr, "RECEBER<br/>PAGAMENTO")::doClick);
		assertEquals("CRÉDITO (C7 MAQ) 30", recebido(os));
		assertEquals("1.5", valor("SELECT TOTAL_GASTO FROM GASTOS WHERE TIPO_GASTO = 'T' AND OSOV_REF = " + os.getNumeroOSOV()));
		// "7c7" answers the password prompt that a right click on the first receipt row opens;
		// deleting the receipt also clears its fee row in GASTOS.
		Programa.respostas.add("7c7");
		edt(() -> clicar(Programa.achar(cr, JTable.class, 0), 0, 1, MouseEvent.BUTTON3));
		assertEquals("", recebido(os));
		assertEquals("", valor("SELECT TOTAL_GASTO FROM GASTOS WHERE TIPO_GASTO = 'T' AND OSOV_REF = " + os.getNumeroOSOV()));
		Programa.respostas.add(true);
		// Every button with empty text in the content pane is pressed, and the queued true answers
		// its confirmation; QUITADA must then read 1.
		for (Component c : cr.getContentPane().getComponents()) {
			if (c instanceof JButton && ((JButton) c).getText().isEmpty()) edt(((JButton) c)::doClick); // the paid-off mark
		}
		assertEquals("1", valor("SELECT QUITADA FROM ORDENS_DE_SERVICO WHERE ID_OFICINA = 1 AND NUMERO_DA_OS = " + os.getNumeroOSOV()));
		edt(Programa.botao(janela[0], "SALVAR")::doClick);
	}

	@Test
	void pagamentoAcimaDoTotalESenhaErradaSaoRecusados() throws Exception {
		ObsaTro os = osAprovada("C7R0002", "00000000000");
		CadastroEasyOSOV[] janela = new CadastroEasyOSOV[1];
		CadastroRecebimento cr = pagamentos(os, janela);
		edt(() -> {
			// 80,01 is refused and 80 accepted, which puts this order's total at exactly 80.
			cr.valorRecebimentoTF.setText("80,01");
			Programa.botao(cr, "RECEBER<br/>PAGAMENTO").doClick();
		});
		assertTrue(Programa.ultimoAviso().startsWith("VOCÊ ESTÁ TENTANDO REGISTRAR UM PAGAMENTO QUE ULTRAPASSARIA O VALOR TOTAL DA OS."));
		edt(() -> {
			cr.valorRecebimentoTF.setText("80");
			Programa.botao(cr, "RECEBER<br/>PAGAMENTO").doClick();
		});
		// The wrong password answers the delete prompt, so the 80 in cash must remain.
		Programa.respostas.add("errada");
		edt(() -> clicar(Programa.achar(cr, JTable.class, 0), 0, 1, MouseEvent.BUTTON3));
		assertEquals("SENHA INCORRETA - ACESSO NEGADO", Programa.ultimoAviso());
		assertEquals("DINHEIRO 80", recebido(os));
		edt(() -> {
			cr.dispose();
			Programa.botao(janela[0], "SALVAR").doClick();
		});
	}

	@Test
	void listaEFiltrosDosRecebimentos() throws Exception {
		Programa.entrar();
		// Two receipts for order 97001 with no order row made by the test; 11.11 + 22.22 shows as
		// "TOTAL: R$ 33,33".
		Main.con.createStatement().execute("INSERT INTO RECEBIMENTOS (ID_OFICINA, OSOV, OSOV_REF, TIPO_PAGAMENTO, DATA_CLIENTE_PAGOU, DATA_RECEBIMENTO, VALOR_RECEBIDO)"
				+ " VALUES (1, 'S', 97001, 'DINHEIRO', CURDATE(), CURDATE(), 11.11), (1, 'S', 97001, 'BOLETO', CURDATE(), CURDATE(), 22.22)");
		edt(() -> {
			AllRecebimentos.updateAllRecebimentos();
			AppFrame.naOSNRecebimentosTF.setText("97001");
		});
		assertEquals(2, AppFrame.tabelaDeRecebimentos.getRowCount());
		assertEquals("TOTAL: R$ 33,33", AppFrame.totalRecebimentosLBL.getText());
		// Ticking the boleto filter leaves only the DINHEIRO receipt, column 2 holding the type;
		// unticking it and clearing the number puts the shared table back for other tests.
		edt(AppFrame.boletoFilterCKB::doClick);
		assertEquals(1, AppFrame.tabelaDeRecebimentos.getRowCount());
		assertEquals("DINHEIRO", AppFrame.tabelaDeRecebimentos.getValueAt(0, 2));
		edt(() -> {
			AppFrame.boletoFilterCKB.doClick();
			AppFrame.naOSNRecebimentosTF.setText("");
		});
	}
}
