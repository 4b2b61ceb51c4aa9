/*
 * Drives the employee screens through Swing: the main window's ADD FUNCIONÁRIO button opens the
 * new-employee form, whose private text fields are filled by reflection before saving. The row is
 * then found through the main window's search field, edited by a double click and deleted by a
 * right click answered yes. Between steps, busca waits for the program's own AllFuncionarios
 * reload threads to end before filtering. The final check reads DELETED from FUNCIONARIOS, so
 * deleting marks the row instead of removing it.
 */
package funcionarios;

import static item.AprovacaoTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.AppFrame;

class FuncionariosTest {

	/**
	 * Reads the form's private field by its exact name and sets its text; a wrong name fails as an
	 * AssertionError instead of a checked exception.
	 */
	private static void digitar(CadastroFuncionario cf, String campo, String texto) {
		try {
			Field f = CadastroFuncionario.class.getDeclaredField(campo);
			f.setAccessible(true);
			((JTextField) f.get(cf)).setText(texto);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The employees table searched by name once the program's own reload is done. */
	private static void busca(String nome, int linhas) throws Exception {
		// Waiting first keeps the row count from being read while a reload is still changing the
		// table.
		semRecarga(AllFuncionarios.class);
		edt(() -> {
			AppFrame.buscarFuncionarioTF.setText(nome);
			AllFuncionarios.updateFuncionariosTable();
		});
		assertEquals(linhas, AppFrame.funcionariosTable.getRowCount());
	}

	@Test
	void novoEditarBuscarEExcluirFuncionario() throws Exception {
		Programa.entrar();
		edt(() -> {
			Programa.botao(Programa.janela("Licenciado"), "ADD<br/>FUNCIONÁRIO").doClick();
			CadastroFuncionario cf = (CadastroFuncionario) Programa.janela("CADASTRANDO NOVA PESSOA AO QUADRO DE FUNCIONÁRIOS");
			digitar(cf, "cpfDTF", "71428793860");
			digitar(cf, "nomeFuncionarioDTF", "JOSE MECANICO C7");
			digitar(cf, "celFuncionarioDTF", "977776666");
			digitar(cf, "porcentoComissaoDTF", "10");
			cf.btnsalvarfuncionrio.doClick();
		});
		busca("MECANICO C7", 1);
		// Column 1 shows the eleven typed digits formatted as a CPF with dots and a dash.
		assertEquals("714.287.938-60", AppFrame.funcionariosTable.getValueAt(0, 1));
		edt(() -> {
			// A two-click left press on the row opens the edit window, whose title carries the
			// unformatted CPF.
			clicar(AppFrame.funcionariosTable, 0, 2, MouseEvent.BUTTON1);
			CadastroFuncionario cf = (CadastroFuncionario) Programa.janela("EDITANDO FUNCIONÁRIO DE CPF: 71428793860");
			digitar(cf, "nomeFuncionarioDTF", "JOSE MECANICO C7 JR");
			cf.btnsalvarfuncionrio.doClick();
		});
		busca("C7 JR", 1);
		// The 10 percent commission typed at creation is still there after editing only the name.
		assertEquals(10.0, Funcionario.getFuncionarioById("71428793860").getPorcentagemComissao());
		// Queued before the right click so the confirmation it raises is answered yes.
		Programa.respostas.add(true);
		edt(() -> clicar(AppFrame.funcionariosTable, 0, 1, MouseEvent.BUTTON3));
		busca("C7 JR", 0);
		assertEquals("1", valor("SELECT DELETED FROM FUNCIONARIOS WHERE CPF = '71428793860'"));
		// AppFrame's fields are static and outlive this method, so the search filter is emptied
		// before leaving.
		edt(() -> AppFrame.buscarFuncionarioTF.setText(""));
	}
}
