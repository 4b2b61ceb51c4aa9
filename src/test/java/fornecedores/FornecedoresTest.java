/*
 * Drives the supplier form. A valid CNPJ is entered with a CEP lookup, then saved, searched,
 * edited and used to open a return-note window. A short CNPJ must be refused. The form's fields
 * are private, so campo reads them by reflection under their declared names. busca lets the
 * program's own reload finish before filtering, so the row count it asserts is steady.
 */
package fornecedores;

import static item.AprovacaoTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.AppFrame;

class FornecedoresTest {

	private static JTextField campo(CadastroFornecedor cf, String nome) {
		try {
			// Only fields declared in CadastroFornecedor itself are found; a wrong name fails the
			// test with AssertionError.
			java.lang.reflect.Field f = CadastroFornecedor.class.getDeclaredField(nome);
			f.setAccessible(true);
			return (JTextField) f.get(cf);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** ADD FORNECEDOR's form with a CNPJ, names and phone typed in. */
	private static CadastroFornecedor novo(String cnpj, String nome) throws Exception {
		Programa.entrar();
		edt(Programa.botao(Programa.janela("Licenciado"), "ADD<br/>FORNECEDOR")::doClick);
		CadastroFornecedor cf = (CadastroFornecedor) Programa.janela("CADASTRO DE NOVO FORNECEDOR");
		edt(() -> {
			campo(cf, "cpfCnpjDTF").setText(cnpj);
			campo(cf, "razaoSocialDTF").setText(nome + " LTDA");
			campo(cf, "nomeFantasiaDTF").setText(nome);
			campo(cf, "telCelDTF").setText("33334444");
		});
		return cf;
	}

	/** The suppliers table searched by name once the program's own reload is done. */
	private static void busca(String nome, int linhas) throws Exception {
		semRecarga(AllFornecedores.class);
		edt(() -> {
			AppFrame.buscarFornecedorTF.setText(nome);
			AllFornecedores.updateFornecedoresTable();
		});
		assertEquals(linhas, AppFrame.fornecedoresTable.getRowCount());
	}

	@Test
	void novoComCepEditarBuscarEDevolucao() throws Exception {
		CadastroFornecedor cf = novo("11444777000161", "PECAS C7 BRASIL");
		edt(() -> {
			JTextField cep = campo(cf, "cepDTF");
			cep.setText("22290240");
			// A key release fired by hand starts the CEP lookup that fills the street, since
			// setText fires no key events.
			for (KeyListener l : cep.getKeyListeners()) l.keyReleased(new KeyEvent(cep, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
			campo(cf, "numeroDTF").setText("10");
		});
		assertEquals("AVENIDA PASTEUR", campo(cf, "logradouroDTF").getText());
		edt(Programa.botao(cf, "ADICIONAR")::doClick);
		busca("C7 BRASIL", 1);
		// The district came from the CEP lookup and was stored with the supplier.
		assertEquals("URCA", valor("SELECT BAIRRO FROM FORNECEDORES WHERE CPF_CNPJ = '11444777000161'"));
		edt(() -> clicar(AppFrame.fornecedoresTable, 0, 2, MouseEvent.BUTTON1));
		CadastroFornecedor edita = (CadastroFornecedor) Programa.janela("EDITANDO FORNECEDOR");
		edt(() -> {
			campo(edita, "razaoSocialDTF").setText("PECAS C7 BRASIL EIRELI");
			Programa.botao(edita, "SALVAR").doClick();
		});
		assertEquals("PECAS C7 BRASIL EIRELI", valor("SELECT RAZAO_SOCIAL FROM FORNECEDORES WHERE CPF_CNPJ = '11444777000161'"));
		CadastroFornecedor outro = novo("", ""); // after an edit ADD FORNECEDOR opens a new one
		// WINDOW_CLOSING goes through the form's own close handling, as a user's close would.
		edt(() -> outro.dispatchEvent(new WindowEvent(outro, WindowEvent.WINDOW_CLOSING)));
		busca("C7 BRASIL", 1);
		edt(() -> {
			// The return-note button acts on the selected supplier, so the single row found is
			// selected first.
			AppFrame.fornecedoresTable.setRowSelectionInterval(0, 0);
			Programa.botao(Programa.janela("Licenciado"), "EMITIR NF<br/>DEVOLUÇÃO").doClick();
		});
		edt(Programa.janela("PRÉ-DEFINIÇÕES DE NF DE DEVOLUÇÃO")::dispose);
		edt(() -> AppFrame.buscarFornecedorTF.setText(""));
	}

	@Test
	void fornecedorComCnpjCurtoNaoEGravado() throws Exception {
		// Ten digits fit neither a CPF's 11 nor a CNPJ's 14.
		CadastroFornecedor cf = novo("1144477700", "RECUSADO C7");
		edt(Programa.botao(cf, "ADICIONAR")::doClick);
		assertTrue(Programa.ultimoAviso().startsWith("CPF OU CNPJ INVÁLIDO."));
		// The form stays open after the refusal, so it is closed at the end.
		assertTrue(cf.isShowing());
		assertEquals("", valor("SELECT CPF_CNPJ FROM FORNECEDORES WHERE NOME_FANTASIA = 'RECUSADO C7'"));
		edt(() -> cf.dispatchEvent(new WindowEvent(cf, WindowEvent.WINDOW_CLOSING)));
	}
}
