/*
 * Checks that linking an OS of the same car from office 200 copies that OS's item and notes into
 * this office's OS. The link window is opened for office 200, its first listed OS is clicked, and
 * SALVAR is pressed. The notice, the copied item and the OS observation are then read back from
 * the database.
 */
package solriRo;

import static ordem.CadastroEasyOSOVTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import obsaTro.ObsaTro;
import testes.Programa;
import windowApp.Main;

class VinculoOSTest {

	@Test
	void itensDeUmaOSDaOficinaIrmaEntramNestaOS() throws Exception {
		ObsaTro os = os(carro("VIN8C92", "CLIENTE VINCULO C8", ""), "DIAGNOSTICO C8", 60);
		// the sister shop (office 200) has an OS of the same car
		Main.con.createStatement().execute("INSERT IGNORE INTO ORDENS_DE_SERVICO (ID_OFICINA, NUMERO_DA_OS, VEICULO_REF, DATA_DO_ORCAMENTO, OBS_OS) VALUES (200, 8801, 'VIN8C92', '2026-01-05', ' PINTADO NA NORTE C8')");
		Main.con.createStatement().execute("INSERT IGNORE INTO ITENS (ID_OFICINA, OSOV, OSOV_REF, ITEM_NUM, TIPO, DESCRICAO, VALOR_UNITARIO, QUANTIDADE) VALUES (200, 'S', 8801, 1, 'S', 'PINTURA PORTA C8', 350, 2)");
		// The OS is reloaded by its number rather than reusing the object returned by os(), and
		// 200 is passed as the office whose orders are offered for linking.
		edt(() -> VinculoOS.checkPossibilities(ObsaTro.getObsaTroById(os.getNumeroOSOV()), 200));
		VincularOSFrame f = (VincularOSFrame) Programa.janela("VÍNCULOS");
		clique(Programa.achar(f.getContentPane(), JTable.class, 0), 0, MouseEvent.BUTTON1, 1);
		edt(Programa.botao(f, "SALVAR")::doClick);
		assertTrue(Programa.ultimoAviso().startsWith("O.S. ALFA Nº 8801 VINCULADA COM SUCESSO"));
		ResultSet rs = linhaDoBanco("SELECT TIPO, DESCRICAO, TOTAL_GASTO, FORNECEDOR FROM ITENS WHERE ID_OFICINA = 1 AND OSOV = 'S' AND ITEM_NUM = 2 AND OSOV_REF = " + os.getNumeroOSOV());
		// The copied row is item 2, and its total is unit value times quantity, 350 × 2 = 700; the
		// type written as S in office 200 is expected back as E.
		assertEquals("E PINTURA PORTA C8 700 11111111000111", rs.getString(1) + " " + rs.getString(2) + " " + rs.getInt(3) + " " + rs.getString(4));
		assertTrue(linhaDoBanco("SELECT OBS_OS FROM ORDENS_DE_SERVICO WHERE ID_OFICINA = 1 AND NUMERO_DA_OS = " + os.getNumeroOSOV()).getString(1).endsWith("PINTADO NA NORTE C8"));
	}
}
