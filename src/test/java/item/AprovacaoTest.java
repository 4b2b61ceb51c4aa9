package item;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import cliente.AllClientes;
import gastos.UpdateGastosTable;
import obsaTro.AllOSOrcamentos;
import obsaTro.ObsaTro;
import ordem.CadastroEasyOSOV;
import pecas.AllPecas;
import pecas.Peca;
import testes.Programa;
import users.AllUsers;
import veiculos.AllVeiculos;
import veiculos.Veiculo;
import windowApp.AppFrame;
import windowApp.Main;

public class AprovacaoTest {

	/**
	 * A new client's car and a part with 10 in stock (cost 20, price 40); NOVA O.S.'s order gets 2 of it (cost 40,
	 * executor given) and is approved and saved through the OS window. Returns the order as the program reloads it.
	 */
	public static ObsaTro osAprovada(String placa, String executor) throws Exception {
		Programa.entrar();
		Main.con.createStatement().execute("INSERT INTO CLIENTES (ID_OFICINA, ID_CLIENTE, NOME_CLIENTE, TELCEL1_CLIENTE, TELCEL1_WHATSAPP)"
				+ " SELECT 1, COALESCE(MAX(ID_CLIENTE), 0) + 1, 'CLIENTE " + placa + "', '11988887777', '1' FROM CLIENTES WHERE ID_OFICINA = 1");
		Main.con.createStatement().execute("INSERT INTO VEICULOS (ID_OFICINA, PLACA, ID_DONO, MARCA, MODELO, COR, ANO_MODELO, MOTORIZACAO, COMBUSTIVEL)"
				+ " SELECT 1, '" + placa + "', MAX(ID_CLIENTE), 'FIAT', 'UNO', 'PRATA', '2015', '1.0', 'F' FROM CLIENTES WHERE ID_OFICINA = 1");
		Main.con.createStatement().execute("INSERT INTO PECAS (ID_OFICINA, NOME_DA_PECA, CODIGO_INTERNO, CATEGORIA_DA_PECA, FORNECEDOR_PRINCIPAL,"
				+ " QUANTIDADE_EM_ESTOQUE, VALOR_DE_COMPRA, VALOR_DE_VENDA) VALUES (1, 'PECA " + placa + "', '" + placa + "', 'N/D', 'N/D', 10, 20, 40)");
		AllClientes.updateAllClientes(false);
		AllVeiculos.updateAllVeiculos(false);
		new AllPecas().run();
		ObsaTro nova = new ObsaTro(Veiculo.getVeiculoById(placa));
		new Item(nova, 1, 'P', "PECA " + placa, placa, "N/D", BigDecimal.valueOf(40), BigDecimal.valueOf(2), BigDecimal.ZERO, '%', 0, 0,
				"PECA " + placa, 40, "N/D", executor).insertIntoDatabase(nova, BigDecimal.ZERO);
		AllOSOrcamentos.updateAllOSOrcamentos(false);
		ObsaTro os = ObsaTro.getObsaTroById(nova.getNumeroOSOV());
		os.setKm("1000");
		edt(() -> {
			CadastroEasyOSOV janela = new CadastroEasyOSOV(os);
			janela.setVisible(true);
			Programa.botao(janela, "APROVADO").doClick();
			Programa.botao(janela, "SALVAR").doClick();
		});
		AllOSOrcamentos.updateAllOSOrcamentos(false);
		return ObsaTro.getObsaTroById(os.getNumeroOSOV());
	}

	public static void edt(Runnable r) throws Exception {
		Programa.agir(r);
	}

	/** An ADMIN user of the office (password 7c7) while the tests that ask for the admin password run. */
	public static void administrador(boolean cadastrado) throws Exception {
		Main.con.createStatement().execute(cadastrado ? "INSERT INTO USERS (ID_OFICINA, USER_NAME, LEVEL, PASSWORD) VALUES (1, 'C7 ADM', 'ADMIN', '7c7')"
				: "DELETE FROM USERS WHERE USER_NAME = 'C7 ADM'");
		AllUsers.updateUsersOfOficina();
	}

	/** The first column of the first row a query gives ("" for none or NULL). */
	public static String valor(String sql) throws Exception {
		ResultSet rs = Main.con.createStatement().executeQuery(sql);
		String v = rs.next() ? rs.getString(1) : null;
		return v == null ? "" : v;
	}

	/** Waits until the program's own background reloads of this kind are done. */
	public static void semRecarga(Class<? extends Thread> tipo) throws InterruptedException {
		Programa.esperar(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(tipo::isInstance));
	}

	/** Brings a part of the main window on screen, as a user does by clicking its tabs. */
	public static void mostrar(Component c) {
		for (Component p = c; p != null; p = p.getParent()) {
			if (p.getParent() instanceof JTabbedPane) ((JTabbedPane) p.getParent()).setSelectedComponent(p);
		}
	}

	/** A user's clicks on a table row (pressed, released, clicked). */
	public static void clicar(JTable t, int linha, int cliques, int botao) {
		Rectangle r = t.getCellRect(linha, 0, true);
		int mascara = botao == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
			t.dispatchEvent(new MouseEvent(t, id, 0, mascara, r.x + 2, r.y + 2, cliques, false, botao));
		}
	}

	@Test
	void osAprovadaTiraAsPecasDoEstoqueEGravaOGasto() throws Exception {
		ObsaTro os = osAprovada("C7A0001", "00000000000");
		Programa.esperar(() -> {
			new AllPecas().run();
			return Peca.getPecaByNomeDaPeca("PECA C7A0001").getQuantidadeEmEstoque() == 8;
		});
		edt(() -> {
			AppFrame.naOSNGastosTF.setText(String.valueOf(os.getNumeroOSOV()));
			UpdateGastosTable.updateGastosTable();
		});
		assertEquals(1, AppFrame.tabelaDePagamentos.getRowCount());
		assertEquals("PEÇA ([OS] ITEM 1)", AppFrame.tabelaDePagamentos.getValueAt(0, 3));
		assertEquals("R$ 40,00", AppFrame.tabelaDePagamentos.getValueAt(0, 4));
		edt(() -> AppFrame.naOSNGastosTF.setText(""));
		// an autocenter's commission loses the discount's exact share: 15 off 200 is 7.5%, so 10 becomes 9.25
		Main.EASY_OFICINA.getEasySettings().setAutocenter(true);
		try {
			new Item(os, 2, 'S', "SERVICO C7A0001", "", "N/D", BigDecimal.valueOf(200), BigDecimal.ONE, BigDecimal.valueOf(15), 'R', 0, 0, "", 0, "N/D",
					"00000000000").insertIntoDatabase(os, BigDecimal.TEN);
		} finally {
			Main.EASY_OFICINA.getEasySettings().setAutocenter(false);
		}
		assertEquals("9.25", valor("SELECT VALOR_COMISSAO FROM ITENS WHERE OSOV = 'S' AND OSOV_REF = " + os.getNumeroOSOV() + " AND ITEM_NUM = 2"));
	}
}
