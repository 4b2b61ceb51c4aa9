/*
 * Drives a scheduled service for one car from the main window to the database and the alerts list.
 * A client and a car are inserted directly and the lists reloaded, then the car's AGENDAR button
 * opens the pre-scheduling window. MARCAR stores one TALVELIA row, the alerts list for today
 * through three days ahead shows it, and REMOVER with a confirmed answer deletes it.
 */
package talvelia;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.Test;

import cliente.AllClientes;
import testes.Programa;
import veiculos.AllVeiculos;
import windowApp.AppFrame;
import windowApp.Main;

class ServicoAgendadoTest {

	@Test
	void servicoAgendadoPeloCarroApareceNosAlertasESaiAoRemover() throws Exception {
		Programa.entrar();
		Main.con.createStatement().execute("INSERT INTO CLIENTES (ID_OFICINA, ID_CLIENTE, NOME_CLIENTE, TELCEL1_CLIENTE, TELCEL1_WHATSAPP) VALUES (1, 91010, 'CLIENTE C10 AGENDA', '11955554444', '1')");
		Main.con.createStatement().execute("INSERT INTO VEICULOS (ID_OFICINA, PLACA, ID_DONO, MARCA, MODELO, COR, ANO_MODELO, MOTORIZACAO, COMBUSTIVEL, CHASSIS, RENAVAM, OBS_VEICULO)"
				+ " VALUES (1, 'CTE1A10', 91010, 'FIAT', 'UNO', 'BRANCO', '2015', '1.0', 'F', '', '', '')");
		// The rows were inserted with SQL, so the in-memory lists must be reloaded before the
		// vehicles table can show them.
		AllClientes.updateAllClientes(false);
		AllVeiculos.updateAllVeiculos(false);
		Programa.agir(() -> {
			AppFrame.buscarCarroTF.setText(""); // other tests' searches
			AllVeiculos.updateCarrosTable();
			for (int x = 0; x < AppFrame.veiculosTable.getRowCount(); x++) {
				// The table shows the plate with a dash and a leading space, so CTE1A10 is matched
				// as " CTE-1A10".
				if (AppFrame.veiculosTable.getValueAt(x, 0).equals(" CTE-1A10")) AppFrame.veiculosTable.setRowSelectionInterval(x, x);
			}
			Programa.botao(Programa.janela("Licenciado"), "AGENDAR").doClick();
		});
		CadastroServicoAgendado csa = (CadastroServicoAgendado) Programa.janela("PR\u00c9-AGENDAMENTO");
		// Midnight three days from now in the system zone; the same instant later closes the
		// alerts range, so the appointment falls inside it.
		Date daquiATresDias = Date.from(LocalDate.now().plusDays(3).atStartOfDay(ZoneId.systemDefault()).toInstant());
		Programa.agir(() -> {
			Programa.achar(csa, JXDatePicker.class, 0).setDate(daquiATresDias);
			Programa.achar(csa, JTextField.class, 0).setText("TROCA DE OLEO C10");
			// Text field 2 takes the mileage, which comes back in the alert's first column as
			// "(50000 KM)".
			Programa.achar(csa, JTextField.class, 2).setText("50000");
			Programa.botao(csa, "MARCAR").doClick();
		});
		assertEquals(1, contar());
		Programa.agir(() -> {
			AppFrame.startAlertasServicosAgendadosDP.setDate(new Date());
			AppFrame.endAlertasServicosAgendadosDP.setDate(daquiATresDias);
			AllServicosAgendados.updateAllServicosAgendados();
		});
		JTable alertas = AppFrame.tabelaDeServicosAgendados;
		int linha = -1;
		// If no row matches, linha stays -1 and the getValueAt below throws, failing the test.
		for (int x = 0; x < alertas.getRowCount(); x++) if (alertas.getValueAt(x, 3).equals("CLIENTE C10 AGENDA")) linha = x;
		assertEquals("TROCA DE OLEO C10", alertas.getValueAt(linha, 2));
		assertTrue(alertas.getValueAt(linha, 0).toString().endsWith("(50000 KM)"));
		Programa.agir(() -> {
			JTable doCarro = Programa.achar(csa, JTable.class, 0);
			doCarro.setRowSelectionInterval(0, 0);
			// Answer for the removal's confirm: Programa turns true into OK, and with nothing
			// queued it would answer NO and keep the row.
			Programa.respostas.add(true);
			Programa.botao(csa, "REMOVER").doClick();
		});
		assertEquals(0, contar());
		Programa.agir(() -> csa.dispose());
	}

	private static int contar() throws Exception {
		ResultSet rs = Main.con.createStatement().executeQuery("SELECT COUNT(*) FROM TALVELIA WHERE ID_OFICINA = 1 AND VEICULO_REF = 'CTE1A10'");
		rs.next();
		return rs.getInt(1);
	}
}
