/*
 * Drives the OS and OV lists of the main window: new orders by plate, by car and by client,
 * searching and filtering, changing an order's car, duplicating and deleting. Orders and cars come
 * from CadastroEasyOSOVTest's helpers. fecharOS waits until the program's order window shows the
 * expected plate, then closes it as a user does. Each check reads the database through
 * linhaDoBanco or contar.
 */
package windowApp;

import static ordem.CadastroEasyOSOVTest.*;
import static org.junit.jupiter.api.Assertions.*;
import static windowApp.AppFrame.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.ResultSet;
import java.time.LocalDate;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import cliente.AllClientes;
import obsaTro.AllOSOrcamentos;
import obsaTro.ObsaTro;
import ordem.CadastroEasyOSOV;
import ordem.Ordem;
import talmeNia.AllOVPreVendas;
import talmeNia.TalmeNia;
import testes.Programa;
import users.AllUsers;
import veiculos.AllVeiculos;
import veiculos.Veiculo;

class OrdensAppFrameTest {

	private static int contar(String sql) throws Exception {
		// The argument is the rest of the query after FROM (table and WHERE clause), and the row's
		// first column holds the count.
		return linhaDoBanco("SELECT COUNT(*) FROM " + sql).getInt(1);
	}

	/** Closes the order window the program opened, as the user does, once it shows the order of this plate. */
	private static void fecharOS(String placa) throws Exception {
		Programa.esperar(() -> Ordem.janelaAberta && ceosov.isShowing() && ((ObsaTro) CadastroEasyOSOV.ordemStatic).getVeiculo().getPlaca().equals(placa));
		edt(() -> ceosov.dispatchEvent(new WindowEvent(ceosov, WindowEvent.WINDOW_CLOSING)));
		// Closing the window clears Ordem.janelaAberta, so the next fecharOS waits until a new
		// order window opens.
		assertFalse(Ordem.janelaAberta);
	}

	@Test
	void novaOSPelaPlacaNaAbaDeOSEPeloCarroSelecionado() throws Exception {
		carro("NOS8C82", "CLIENTE NOVA OS C8", "");
		edt(() -> ossTabbedPanel.setSelectedIndex(0));
		// Answers the plate prompt that novaOSBTN shows on the OS tab.
		Programa.respostas.add("nos-8c82");
		edt(novaOSBTN::doClick);
		fecharOS("NOS8C82");
		edt(() -> {
			buscarCarroTF.setText("NOS8C82");
			AllVeiculos.updateCarrosTable();
			veiculosTable.setRowSelectionInterval(0, 0);
			novaOSCarroBTN.doClick();
			buscarCarroTF.setText("");
		});
		fecharOS("NOS8C82");
		// One OS comes from the plate prompt and one from the selected car.
		assertEquals(2, contar("ORDENS_DE_SERVICO WHERE ID_OFICINA = 1 AND VEICULO_REF = 'NOS8C82'"));
	}

	@Test
	void novaOVDoClienteComItemAprovadaESalva() throws Exception {
		carro("NOV8C83", "CLIENTE NOVA OV C8", "");
		edt(() -> {
			buscarClienteTF.setText("");
			AllClientes.updateClientesTable();
			// The client's row is found by name in column 1 and selected as a one-row range.
			tabelaDeClientes.setRowSelectionInterval(linha(tabelaDeClientes, 1, "CLIENTE NOVA OV C8"), linha(tabelaDeClientes, 1, "CLIENTE NOVA OV C8"));
			gerarTalmeNiaBTN.doClick();
		});
		Programa.esperar(() -> Ordem.janelaAberta && CadastroEasyOSOV.ordemStatic instanceof TalmeNia);
		TalmeNia ov = (TalmeNia) CadastroEasyOSOV.ordemStatic;
		// One item of 80 × 2 = 160, so the discount of 150 set below stays under the item's total.
		item(null, "PASTILHA C8", "80", "2");
		edt(() -> {
			CadastroEasyOSOV.porcentoOSCKB.setSelected(false);
			CadastroEasyOSOV.descontoOSTF.setText("150");
			// aprovadoCKB is reached by reflection through campo, and the checked exception is
			// wrapped because the Runnable given to edt cannot throw it.
			try {
				((AbstractButton) campo(CadastroEasyOSOV.class, "aprovadoCKB")).setSelected(true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Programa.botao(ceosov, "SALVAR").doClick();
		});
		ResultSet rs = linhaDoBanco("SELECT DATA_DA_VENDA, DESCONTO_OV, TIPO_DESCONTO_OV FROM ORDENS_DE_VENDA WHERE ID_OFICINA = 1 AND NUMERO_DA_OV = " + ov.getNumeroOSOV());
		assertEquals(LocalDate.now().toString(), rs.getString(1));
		assertEquals(150, rs.getInt(2)); // a discount in reais above 100
		// With the percent box unticked, the discount is stored as an amount, with type R.
		assertEquals("R", rs.getString(3));
		// Saving also writes the OV's PDF into Main.SETTINGS.PATH, named after its number and
		// client.
		assertTrue(new File(Main.SETTINGS.PATH + "ORDEM_DE_VENDA_" + ov.getNumeroOSOV() + " (CLIENTE NOVA OV C8).pdf").length() > 0);
	}

	@Test
	void buscarFiltrarECarregarOSAntigas() throws Exception {
		Veiculo v = carro("BUS8C84", "CLIENTE BUSCA C8", "");
		os(v, "REVISAO C8", 90);
		ov(v, "FILTRO C8");
		try {
			edt(() -> {
				buscarOSVCB.setSelectedItem("PLACA");
				// "bus8c8" matches plate BUS8C84 by its first part, ignoring case.
				buscarOSVTF.setText("bus8c8");
				AllOSOrcamentos.updateOSsTable();
				assertEquals(1, tabelaDeOrdensDeServico.getRowCount());
				showOrcamentosCKB.setSelected(false);
				AllOSOrcamentos.updateOSsTable();
				// Unticking showOrcamentosCKB hides the only match, so the OS made by os() is
				// listed as an orçamento.
				assertEquals(0, tabelaDeOrdensDeServico.getRowCount());
				showOrcamentosCKB.setSelected(true);
				buscarOSVCB.setSelectedItem("NOME CLIENTE");
				buscarOSVTF.setText("cliente busca");
				AllOVPreVendas.updateOVsTable();
				assertEquals("CLIENTE BUSCA C8", tabelaDeOrdensDeVenda.getValueAt(0, 1).toString().trim());
				ossTabbedPanel.setSelectedIndex(0);
				// After this load, the in-memory list must hold every OS of office 1, as the count
				// below checks.
				carregarOSOVsAntigasBTN.doClick();
			});
			assertEquals(contar("ORDENS_DE_SERVICO WHERE ID_OFICINA = 1"), AllOSOrcamentos.allOSOrcamentos.size());
		} finally {
			edt(() -> {
				buscarOSVCB.setSelectedItem("TODOS");
				buscarOSVTF.setText("");
				AllOSOrcamentos.updateOSsTable();
				AllOVPreVendas.updateOVsTable();
			});
		}
	}

	@Test
	void alterarVeiculoEDuplicarOS() throws Exception {
		ObsaTro os = os(carro("ALT8C85", "CLIENTE ALTERAR C8", ""), "FREIOS C8", 120);
		carro("ALT8C86", "CLIENTE ALTERAR C8 OUTRO", "");
		// The OS row is found by its number in column 4, and the popup item whose text holds
		// "ALTERAR VE" is clicked.
		menu(tabelaDeOrdensDeServico, linha(tabelaDeOrdensDeServico, 4, os.getNumeroOSOV()), "ALTERAR VE");
		edt(() -> {
			buscarCarroTF.setText("ALT8C86");
			AllVeiculos.updateCarrosTable();
			veiculosTable.setRowSelectionInterval(0, 0);
			// SELECIONAR in ut, with row 0 selected, moves the OS to car ALT8C86.
			Programa.botao(ut, "SELECIONAR").doClick();
			buscarCarroTF.setText("");
			AllVeiculos.updateCarrosTable();
		});
		assertEquals("ALT8C86", linhaDoBanco("SELECT VEICULO_REF FROM ORDENS_DE_SERVICO WHERE ID_OFICINA = 1 AND NUMERO_DA_OS = " + os.getNumeroOSOV()).getString(1));
		// The OS list is reloaded and redrawn so its row shows the new car before the duplicate is
		// made.
		AllOSOrcamentos.updateAllOSOrcamentos(false);
		edt(AllOSOrcamentos::updateOSsTable);
		menu(tabelaDeOrdensDeServico, linha(tabelaDeOrdensDeServico, 4, os.getNumeroOSOV()), "DUPLICAR");
		// The duplicate opens in the order window, whose order carries the new number.
		int copia = CadastroEasyOSOV.ordemStatic.getNumeroOSOV();
		assertNotEquals(os.getNumeroOSOV(), copia);
		fecharOS("ALT8C86");
		assertEquals("FREIOS C8", linhaDoBanco("SELECT DESCRICAO FROM ITENS WHERE ID_OFICINA = 1 AND OSOV = 'S' AND OSOV_REF = " + copia).getString(1));
	}

	@Test
	void excluirOSEOVPedeASenhaDeUmAdministrador() throws Exception {
		Veiculo v = carro("EXC8C87", "CLIENTE EXCLUIR C8", "");
		ObsaTro os = os(v, "EMBREAGEM C8", 700);
		TalmeNia ov = ov(v, "CORREIA C8");
		Main.con.createStatement().execute("INSERT INTO USERS (ID_OFICINA, USER_NAME, LEVEL, PASSWORD) VALUES (1, 'GERENTE C8', 'ADMIN', 'c8-senha')");
		AllUsers.updateUsersOfOficina();
		try {
			// The first password prompt gets a wrong password, so the deletion stops at the notice
			// checked next.
			Programa.respostas.add("senha-errada");
			menu(tabelaDeOrdensDeServico, linha(tabelaDeOrdensDeServico, 4, os.getNumeroOSOV()), "EXCLUIR O.S.");
			assertEquals("SENHA INCORRETA - ACESSO NEGADO", Programa.ultimoAviso());
			// Answers are taken in the order the dialogs ask: the admin's password first, then
			// true for the confirm.
			Programa.respostas.add("c8-senha");
			Programa.respostas.add(true);
			menu(tabelaDeOrdensDeServico, linha(tabelaDeOrdensDeServico, 4, os.getNumeroOSOV()), "EXCLUIR O.S.");
			Programa.respostas.add("c8-senha");
			Programa.respostas.add(true);
			menu(tabelaDeOrdensDeVenda, linha(tabelaDeOrdensDeVenda, 3, ov.getNumeroOSOV()), "EXCLUIR O.V.");
		} finally {
			Main.con.createStatement().execute("DELETE FROM USERS WHERE USER_NAME = 'GERENTE C8'");
			AllUsers.updateUsersOfOficina();
		}
		// Deletion only sets DELETED to '1', so each order is still in its table.
		assertEquals(1, contar("ORDENS_DE_SERVICO WHERE ID_OFICINA = 1 AND DELETED = '1' AND NUMERO_DA_OS = " + os.getNumeroOSOV()));
		assertEquals(1, contar("ORDENS_DE_VENDA WHERE ID_OFICINA = 1 AND DELETED = '1' AND NUMERO_DA_OV = " + ov.getNumeroOSOV()));
	}
}
