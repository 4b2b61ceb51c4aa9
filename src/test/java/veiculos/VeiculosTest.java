/*
 * Covers vehicle registration, editing, search and opening an OS from a car, all on the running
 * program's shared main window. cadastrado stores a vehicle through the program's own insert and
 * reload, after marcaModeloCor provides its brand, model and colour. osSalva saves and closes
 * whichever OS window the program opened and checks that exactly one stored OS exists for the
 * plate. carros runs the vehicles table's search and returns the plates it lists.
 */
package veiculos;

import static cliente.ClientesTest.edt;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import cliente.Cliente;
import cliente.ClientesTest;
import ixletor.AllModelos;
import obsaTro.ObsaTro;
import ordem.CadastroEasyOSOV;
import testes.Programa;
import windowApp.AppFrame;
import windowApp.Main;

public class VeiculosTest {

	/** A brand, model and colour of these tests: a new office has none. */
	private static void marcaModeloCor() throws Exception {
		// The NOT EXISTS guard lets these inserts run before every test without duplicating a
		// brand or model that is already stored.
		Main.con.createStatement().execute("INSERT INTO MARCAS SELECT 1, 'MARCA C5' FROM DUAL WHERE NOT EXISTS (SELECT * FROM MARCAS WHERE NOME_MARCA = 'MARCA C5')");
		Main.con.createStatement().execute("INSERT INTO MODELOS SELECT 1, 'MARCA C5', 'MODELO C5' FROM DUAL WHERE NOT EXISTS (SELECT * FROM MODELOS WHERE NOME_MODELO = 'MODELO C5')");
		Main.con.createStatement().execute("INSERT IGNORE INTO CORES VALUES (1, 'COR C5')");
		AllModelos.updateAllMarcasModelos();
	}

	/** A vehicle saved by the program's own insert and reloaded into AllVeiculos. */
	public static Veiculo cadastrado(String placa, int idDono) throws Exception {
		marcaModeloCor();
		new Veiculo(placa, idDono, "MARCA C5", "MODELO C5", "COR C5", "2020", "", 'G', "", "", "").insertIntoDatabase();
		AllVeiculos.updateAllVeiculos(false);
		return Veiculo.getVeiculoById(placa);
	}

	/** Saves the OS window the program opened and closes it as a user does; the OS is then stored for this plate. */
	private static void osSalva(String placa) throws Exception {
		Programa.esperar(() -> AppFrame.ceosov != null && AppFrame.ceosov.isShowing());
		// The plate of the order shown by the window confirms that the program opened it for this
		// car.
		assertEquals(placa, ((ObsaTro) CadastroEasyOSOV.ordemStatic).getVeiculo().getPlaca());
		edt(() -> {
			Programa.botao(AppFrame.ceosov, "SALVAR").doClick();
			AppFrame.ceosov.dispatchEvent(new WindowEvent(AppFrame.ceosov, WindowEvent.WINDOW_CLOSING));
		});
		// The count covers all offices and expects exactly 1, so each test that calls osSalva uses
		// a plate of its own.
		ResultSet rs = Main.con.createStatement().executeQuery("SELECT COUNT(*) FROM ORDENS_DE_SERVICO WHERE VEICULO_REF = '" + placa + "'");
		rs.next();
		assertEquals(1, rs.getInt(1));
	}

	@Test
	void novoCarroDoClienteEscolhidoEntraNaListaEAbreUmaOS() throws Exception {
		Cliente dono = ClientesTest.cadastrado("DONO NOVO CARRO C5", "11144477735", "");
		marcaModeloCor();
		edt(() -> {
			AppFrame.tabelaDeClientes.clearSelection();
			AppFrame.novoCarroBTN.doClick(); // no client selected: the client picker opens
		});
		ClientesTest.selecionar("DONO NOVO CARRO C5");
		edt(() -> {
			// The registration window is found by its title, which names the chosen owner.
			CadastroVeiculo cv = (CadastroVeiculo) Programa.janela("DE 'DONO NOVO CARRO C5'");
			cv.placaTF.setText("CAA5C51");
			cv.marcaCB.setSelectedItem("MARCA C5");
			cv.modeloCB.setSelectedItem("MODELO C5");
			cv.corCB.setSelectedItem("COR C5");
			cv.addEsteVeiculoBTN.doClick();
		});
		assertEquals(dono.getId(), Veiculo.getVeiculoById("CAA5C51").getIdDono());
		assertEquals("MODELO C5", Veiculo.getVeiculoById("CAA5C51").getModelo());
		osSalva("CAA5C51");
	}

	@Test
	void editarCarroEMudarODono() throws Exception {
		Cliente antigo = ClientesTest.cadastrado("DONO ANTIGO C5", "98765432100", "");
		Cliente novo = ClientesTest.cadastrado("DONO SEGUINTE C5", "24681357928", "");
		Veiculo v = cadastrado("CBB5C52", antigo.getId());
		edt(() -> {
			CadastroVeiculo cv = new CadastroVeiculo(v);
			// changeDono is called on the class once the window exists, with the new owner's id;
			// the save below stores it.
			CadastroVeiculo.changeDono(novo.getId());
			cv.motorTF.setText("1.6");
			cv.addEsteVeiculoBTN.doClick();
		});
		// Polled for up to 30 s rather than read once, because the stored change may reach the
		// in-memory list only after the click returns; a null lookup in the meantime counts as not
		// yet done.
		Programa.esperar(() -> Veiculo.getVeiculoById("CBB5C52") != null && Veiculo.getVeiculoById("CBB5C52").getIdDono() == novo.getId());
		assertEquals("1.6", Veiculo.getVeiculoById("CBB5C52").getMotorizacao());
	}

	@Test
	void buscarCarros() throws Exception {
		Cliente dono = ClientesTest.cadastrado("DONO BUSCA C5", "13579246828", "");
		cadastrado("CCC5C53", dono.getId());
		// The search ignores case and accepts part of a plate typed with a dash: "ccc-5c5" matches
		// CCC-5C53.
		assertTrue(carros("PLACA", "ccc-5c5").contains("CCC-5C53"));
		assertTrue(carros("NOME DO DONO", "dono busca c5").contains("CCC-5C53"));
		// A search by plate does not look at the owner's name.
		assertFalse(carros("PLACA", "dono busca c5").contains("CCC-5C53"));
		// Clears the search so later tests see the whole table.
		carros("TODOS", "");
	}

	@Test
	void novaOSDoCarroSelecionado() throws Exception {
		Cliente dono = ClientesTest.cadastrado("DONO OS CARRO C5", "12345678909", "");
		cadastrado("CDD5C54", dono.getId());
		carros("PLACA", "CDD5C54");
		edt(() -> {
			// The search by the full plate left one row, so row 0 is this car.
			AppFrame.veiculosTable.setRowSelectionInterval(0, 0);
			Programa.botao(Programa.janela("Licenciado"), "NOVA OS").doClick();
		});
		carros("TODOS", "");
		osSalva("CDD5C54");
	}

	@Test
	void novaOSPelaPlaca() throws Exception {
		Cliente dono = ClientesTest.cadastrado("DONO OS PLACA C5", "11144477735", "");
		cadastrado("CEE5C55", dono.getId());
		// Answers the plate prompt that novaOSClienteBTN shows, typed in lowercase with a dash.
		Programa.respostas.add("cee-5c55");
		edt(AppFrame.novaOSClienteBTN::doClick);
		osSalva("CEE5C55");
	}

	/** The plates the vehicles table lists for a search. */
	private static String carros(String por, String texto) throws Exception {
		StringBuilder placas = new StringBuilder();
		edt(() -> {
			AppFrame.whereToSearchVeiculoCB.setSelectedItem(por);
			AppFrame.buscarCarroTF.setText(texto);
			AllVeiculos.updateCarrosTable();
			// The plates are joined with no separator, so callers check them with contains.
			for (int r = 0; r < AppFrame.veiculosTable.getRowCount(); r++) placas.append(AppFrame.veiculosTable.getValueAt(r, 0));
		});
		return placas.toString();
	}
}
