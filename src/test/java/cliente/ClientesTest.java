/*
 * Drives the client screens of the running program. Helpers enter the program, run UI actions
 * through Programa.agir, and read back the AllClientes cache or the clients table. The tests cover
 * a new client whose address comes from the CEP, form refusals, editing, the detail window, and
 * search filters. Clients are saved either with the program's own insert, through cadastrado, or
 * by direct SQL. Every direct insert is followed by a reload of AllClientes, since only the cache
 * feeds the table. Searches are reset to an empty text so later tests see the full table.
 */
package cliente;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.time.LocalDate;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.AppFrame;
import windowApp.Main;

public class ClientesTest {

	/** A client saved by the program's own insert and reloaded into AllClientes. */
	public static Cliente cadastrado(String nome, String cpf, String cep) throws Exception {
		Programa.entrar();
		// Each client made here gets the birthday 15 March 2012, which
		// cliqueNoClienteMostraOsDetalhes expects to see as 15/03.
		Cliente c = new Cliente(0, nome, "11987650000", '1', "", '0', "", cep, "RUA A", "1", "", "CENTRO", "SAO PAULO", "SP", cpf, "", "",
				LocalDate.of(2012, 3, 15), "GOOGLE", "");
		c.insertIntoDatabase();
		// The reload comes after the insert, so the client is in the cache before the method
		// returns.
		AllClientes.updateAllClientes(false);
		return c;
	}

	public static void edt(Runnable r) throws Exception {
		Programa.agir(r);
	}

	private static Cliente achado(String nome) {
		try {
			return AllClientes.allClientes.stream().filter(c -> c.getNome().equals(nome)).findFirst().orElse(null);
		} catch (RuntimeException e) { // the list is being reloaded by another thread
			return null;
		}
	}

	/** The new-client form with a name, a phone and a CPF/CNPJ typed in. */
	private static CadastroCliente formulario(String nome, String cpf) throws Exception {
		Programa.entrar();
		// The one-element array lets the lambda hand the built form back to this thread.
		CadastroCliente[] cc = new CadastroCliente[1];
		edt(() -> {
			cc[0] = new CadastroCliente(0);
			cc[0].nomeClienteDTF.setText(nome);
			cc[0].telCel1DTF.setText("987650001");
			cc[0].cpfDTF.setText(cpf);
		});
		return cc[0];
	}

	@Test
	void novoClienteTemOEnderecoDoCepEEntraNaLista() throws Exception {
		CadastroCliente cc = formulario("CLIENTE CEP C5", "11222333000181");
		edt(() -> {
			cc.emailTF.setText("cep.c5@exemplo.com");
			cc.cepDTF.setText("22290-240");
			// setText fires no key events, so keyReleased is called on each listener by hand. This
			// triggers the CEP lookup that fills the address fields.
			for (KeyListener l : cc.cepDTF.getKeyListeners()) { // the key typed last in the CEP field
				l.keyReleased(new KeyEvent(cc.cepDTF, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
			}
		});
		assertEquals("AVENIDA PASTEUR", cc.logradouroDTF.getText());
		assertEquals("RJ", cc.ufCB.getSelectedItem());
		edt(cc.addBTN::doClick);
		// The add opens a further window, found by the text DE 'CLIENTE CEP C5'. The test waits
		// for it and disposes it before checking the cache.
		Programa.esperar(() -> Programa.janela("DE 'CLIENTE CEP C5'") != null); // the vehicle form follows
		edt(Programa.janela("DE 'CLIENTE CEP C5'")::dispose);
		Programa.esperar(() -> achado("CLIENTE CEP C5") != null);
		assertEquals("URCA", achado("CLIENTE CEP C5").getBairro());
		assertEquals("11222333000181", achado("CLIENTE CEP C5").getCpf());
	}

	@Test
	void nomeVazioCpfOuEmailErradosSaoRecusados() throws Exception {
		// Only the empty name fails first. Next, a CPF differing in its last digit from the
		// accepted one is refused. Last, an e-mail without '@' is refused, with each step fixing
		// the previous field.
		CadastroCliente cc = formulario("", "11144477735");
		edt(cc.addBTN::doClick);
		assertEquals("O NOME DO CLIENTE DEVE TER PELO MENOS 4 LETRAS.", Programa.ultimoAviso());
		edt(() -> {
			cc.nomeClienteDTF.setText("CLIENTE RECUSADO C5");
			cc.cpfDTF.setText("11144477736");
			cc.addBTN.doClick();
		});
		assertTrue(Programa.ultimoAviso().startsWith("CPF OU CNPJ INVÁLIDO."));
		edt(() -> {
			cc.cpfDTF.setText("11144477735");
			cc.emailTF.setText("recusado.exemplo.com");
			cc.addBTN.doClick();
		});
		assertEquals("ENDEREÇO DE E-MAIL INVÁLIDO!", Programa.ultimoAviso());
		edt(cc::dispose);
		// None of the three attempts may have saved the client.
		assertNull(achado("CLIENTE RECUSADO C5"));
	}

	@Test
	void editarClienteGravaONovoNome() throws Exception {
		Cliente c = cadastrado("CLIENTE EDITAR C5", "98765432100", "");
		edt(() -> {
			// Opening the form with an existing id edits that client. The id must stay the same
			// after the rename.
			CadastroCliente cc = new CadastroCliente(c.getId());
			cc.nomeClienteDTF.setText("CLIENTE EDITADO C5");
			cc.addBTN.doClick();
		});
		Programa.esperar(() -> achado("CLIENTE EDITADO C5") != null);
		assertEquals(c.getId(), achado("CLIENTE EDITADO C5").getId());
	}

	@Test
	void cliqueNoClienteMostraOsDetalhes() throws Exception {
		cadastrado("CLIENTE DETALHE C5", "24681357928", "");
		tabela("TODOS", "CLIENTE DETALHE C5");
		edt(() -> {
			// The search leaves this client as row 0. A synthetic left click at (5,5) then opens
			// the detail window.
			AppFrame.tabelaDeClientes.setRowSelectionInterval(0, 0);
			AppFrame.tabelaDeClientes.dispatchEvent(new MouseEvent(AppFrame.tabelaDeClientes, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		tabela("TODOS", "");
		String rotulos = "";
		Window w = Programa.janela("Licenciado");
		// Collects the text of each JLabel in the window, by index, until achar returns null.
		for (int n = 0; Programa.achar(w, JLabel.class, n) != null; n++) rotulos += Programa.achar(w, JLabel.class, n).getText() + "\n";
		assertTrue(rotulos.contains("CLIENTE: CLIENTE DETALHE C5\n"));
		assertTrue(rotulos.contains("ANIVERSÁRIO: 15/03\n"));
	}

	@Test
	void buscarEFiltrarClientes() throws Exception {
		cadastrado("BUSCA C5 ALFA", "13579246828", "01001000");
		cadastrado("BUSCA C5 BETA", "12345678909", "70150900");
		// Lowercase text still lists both clients, next to each other and with ALFA first.
		assertTrue(tabela("TODOS", "busca c5").contains("BUSCA C5 ALFA,BUSCA C5 BETA,"));
		// The CEP prefix 70150 matches only BETA's 70150900.
		String porCep = tabela("CEP", "70150");
		assertTrue(porCep.contains("BUSCA C5 BETA") && !porCep.contains("BUSCA C5 ALFA"));
		Main.con.createStatement().execute("INSERT INTO CLIENTES (ID_OFICINA, ID_CLIENTE, NOME_CLIENTE, TELCEL1_CLIENTE) VALUES (1, 91501, 'BUSCA C5 SEM CELULAR', '')");
		AllClientes.updateAllClientes(false);
		assertTrue(tabela("NOME", "busca c5 sem").contains("BUSCA C5 SEM CELULAR,")); // a client with no mobile number is listed
		tabela("TODOS", "");
	}

	/** Chooses the client in the client picker that the program opened, with the picker's SELECIONAR button. */
	public static void selecionar(String nome) throws Exception {
		tabela("NOME", nome);
		edt(() -> {
			AppFrame.tabelaDeClientes.setRowSelectionInterval(0, 0);
			// AppFrame.ut is the picker the program opened. Its SELECIONAR button takes the
			// selected row 0.
			Programa.botao(AppFrame.ut.getContentPane(), "SELECIONAR").doClick();
		});
		tabela("TODOS", "");
	}

	/** The names the clients table lists for a search. */
	private static String tabela(String por, String texto) throws Exception {
		// A StringBuilder is used because the lambda cannot reassign a local. Each name is
		// followed by a comma, as in "A,B,".
		StringBuilder nomes = new StringBuilder();
		edt(() -> {
			AppFrame.whereToSearchClienteCB.setSelectedItem(por);
			AppFrame.buscarClienteTF.setText(texto);
			AllClientes.updateClientesTable();
			for (int r = 0; r < AppFrame.tabelaDeClientes.getRowCount(); r++) nomes.append(AppFrame.tabelaDeClientes.getValueAt(r, 1)).append(',');
		});
		return nomes.toString();
	}
}
