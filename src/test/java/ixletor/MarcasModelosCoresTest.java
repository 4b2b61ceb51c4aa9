/*
 * Tests the brands, models and colours window through the small add and edit forms it opens.
 * aberta logs in and builds the window on the event thread with new empty combo boxes and a text
 * field; preencher waits for a form of a given title, types a name and clicks its button. Names
 * are typed in lower case and checked upper-cased in the lists, in AllModelos and in the database.
 * Each test disposes the window at the end.
 */
package ixletor;

import static cliente.ClientesTest.edt;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.Main;

public class MarcasModelosCoresTest {

	/** The brands, models and colours window, as the vehicle form opens it. */
	private static MarcasModelosCoresFrame aberta() throws Exception {
		Programa.entrar();
		// A one-element array lets the lambda run by edt hand back the frame it builds.
		MarcasModelosCoresFrame[] f = new MarcasModelosCoresFrame[1];
		edt(() -> f[0] = new MarcasModelosCoresFrame(new JComboBox<>(), new JComboBox<>(), new JComboBox<>(), new JTextField()));
		return f[0];
	}

	/** Types a name into the small form of this title and presses its button. */
	private static void preencher(String titulo, String nome, String botao) throws Exception {
		// Programa.janela gives null until the form is showing, so its title is waited for before
		// use.
		Programa.esperar(() -> Programa.janela(titulo) != null);
		Window w = Programa.janela(titulo);
		edt(() -> {
			Programa.achar(w, JTextField.class, 0).setText(nome);
			Programa.botao(w, botao).doClick();
		});
	}

	private static String itens(JList<String> lista) {
		String itens = "";
		// Each item is followed by a comma, so a list of A and B gives "A,B,".
		for (int i = 0; i < lista.getModel().getSize(); i++) itens += lista.getModel().getElementAt(i) + ",";
		return itens;
	}

	@Test
	void novaMarcaENovoModeloEntramNasListas() throws Exception {
		MarcasModelosCoresFrame f = aberta();
		edt(f.adicionarMarcaBTN::doClick);
		preencher("NOVA MARCA", "x", "ADICIONAR");
		// A one-letter name is refused with this warning, and the same NOVA MARCA form is filled
		// again next.
		assertEquals("O NOME DE UMA MARCA DEVE TER PELO MENOS 2 LETRAS.", Programa.ultimoAviso());
		preencher("NOVA MARCA", "marca nova c5", "ADICIONAR");
		assertTrue(AllModelos.allMarcas.contains("MARCA NOVA C5"));
		assertEquals("MARCA NOVA C5", MarcasModelosCoresFrame.listaDeMarcasLIST.getSelectedValue());
		edt(f.adicionarModeloBTN::doClick);
		// The new model's form names the selected brand in its title, and the models list then
		// holds only the new model.
		preencher("NOVO MODELO (MARCA NOVA C5)", "modelo novo c5", "ADICIONAR");
		assertEquals("MODELO NOVO C5,", itens(MarcasModelosCoresFrame.listaDeModelosLIST));
		edt(f::dispose);
	}

	@Test
	void editarMarcaEModelo() throws Exception {
		MarcasModelosCoresFrame f = aberta();
		// Rows are inserted directly and AllModelos reloaded so the edit frames below can find
		// them.
		Main.con.createStatement().execute("INSERT INTO MARCAS VALUES (1, 'MARCA EDITAR C5')");
		Main.con.createStatement().execute("INSERT INTO MODELOS VALUES (1, 'MARCA EDITAR C5', 'MODELO EDITAR C5')");
		AllModelos.updateAllMarcasModelos();
		edt(() -> new EditarMarcaFrame("MARCA EDITAR C5").setVisible(true));
		preencher("EDITANDO MARCA", "marca editada c5", "SALVAR");
		edt(() -> new EditarModeloFrame("MODELO EDITAR C5", new JTextField()).setVisible(true));
		preencher("EDITANDO MODELO", "modelo editado c5", "SALVAR");
		ResultSet rs = Main.con.createStatement().executeQuery("SELECT MARCA_MODELO FROM MODELOS WHERE NOME_MODELO = 'MODELO EDITADO C5'");
		assertTrue(rs.next());
		// Renaming the brand also changed MARCA_MODELO of its model, which was renamed after it.
		assertEquals("MARCA EDITADA C5", rs.getString(1));
		edt(f::dispose);
	}

	@Test
	void novaCorEEditarCor() throws Exception {
		MarcasModelosCoresFrame f = aberta();
		edt(f.adicionarCorBTN::doClick);
		preencher("NOVA COR", "cor nova c5", "ADICIONAR");
		assertTrue(itens(MarcasModelosCoresFrame.listaDeCoresLIST).contains("COR NOVA C5,"));
		edt(() -> new EditarCorFrame("COR NOVA C5").setVisible(true));
		preencher("EDITANDO COR", "cor editada c5", "SALVAR");
		assertTrue(itens(MarcasModelosCoresFrame.listaDeCoresLIST).contains("COR EDITADA C5,"));
		// Editing a colour replaces its old name in the list.
		assertFalse(itens(MarcasModelosCoresFrame.listaDeCoresLIST).contains("COR NOVA C5,"));
		edt(f::dispose);
	}
}
