/*
 * Builds an order for a new car with the helpers of CadastroEasyOSOVTest, then an employee and a
 * LIMBO entry of work on that plate from 09:00 to 10:30. The entry becomes the order's second item
 * through the limbo table's INSERIR ESTE ITEM menu and the ADICIONAR button of the window that
 * menu opens. The new item and the entry's DELETED flag are then read from the database.
 */
package limbo;

import static ordem.CadastroEasyOSOVTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import funcionarios.AllFuncionarios;
import obsaTro.ObsaTro;
import testes.Programa;
import windowApp.Main;

class LimboFrameTest {

	@Test
	void itemFeitoPorUmFuncionarioEntraNaOSEFicaPuxado() throws Exception {
		ObsaTro os = os(carro("LIM8C93", "CLIENTE LIMBO C8", ""), "VISTORIA C8", 30);
		// INSERT IGNORE lets a rerun keep the employee already stored with this CPF.
		Main.con.createStatement().execute("INSERT IGNORE INTO FUNCIONARIOS (ID_OFICINA, CPF, NOME_FUNCIONARIO, CEL_FUNCIONARIO, SENHA, TIPO_MO_FUNCIONARIO, GANHO_HORA, OBS_FUNCIONARIO)"
				+ " VALUES (1, '39053344705', 'MECANICO LIMBO C8', '11900000000', '1', 'MECANICA', 40, '')");
		Main.con.createStatement().execute("INSERT INTO LIMBO (ID_OFICINA, PLACA_REF, EXECUTOR, TIPO_MO, ESPECIFICACAO, OBS, INICIO, FIM)"
				+ " VALUES (1, 'LIM8C93', '39053344705', 'MECANICA', 'MOTOR C8', 'TROCOU A CORREIA', '2026-01-10 09:00:00', '2026-01-10 10:30:00')");
		// Reloaded so the employee inserted by SQL is known to the program before the limbo window
		// opens.
		AllFuncionarios.updateAllFuncionarios();
		LimboFrame[] lf = new LimboFrame[1];
		edt(() -> {
			lf[0] = new LimboFrame(ObsaTro.getObsaTroById(os.getNumeroOSOV()));
			lf[0].setVisible(true);
		});
		menu(campo(LimboFrame.class, "limboTable"), 0, "INSERIR ESTE ITEM");
		edt(() -> {
			for (Window w : Window.getWindows()) {
				// Window.getWindows also lists windows no longer shown, so only the visible
				// FromLimboToItemFrame is confirmed.
				if (w instanceof FromLimboToItemFrame && w.isShowing()) Programa.botao(w, "ADICIONAR").doClick();
			}
			lf[0].dispose();
		});
		ResultSet rs = linhaDoBanco("SELECT DESCRICAO, VALOR_UNITARIO, QUANTIDADE, TOTAL_GASTO FROM ITENS WHERE ID_OFICINA = 1 AND OSOV = 'S' AND ITEM_NUM = 2 AND OSOV_REF = " + os.getNumeroOSOV());
		// 09:00 to 10:30 is 1.5 hours, at GANHO_HORA 40 that is 40 × 1.5 = 60 as TOTAL_GASTO, and
		// the description joins TIPO_MO and ESPECIFICACAO with " - ".
		assertEquals("MECANICA - MOTOR C8 250.0 1.5 60.0", rs.getString(1) + " " + rs.getDouble(2) + " " + rs.getDouble(3) + " " + rs.getDouble(4));
		assertEquals("1", linhaDoBanco("SELECT DELETED FROM LIMBO WHERE PLACA_REF = 'LIM8C93'").getString(1));
	}
}
