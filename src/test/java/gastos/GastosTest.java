/*
 * Inserts two expenses of O.S. 97002, a part ('P') and a fee ('T'), and reads the main window's
 * expense table as its filters change: the order number alone shows both, totalling 12.5 + 0.75 =
 * R$ 13,25, the fee checkbox leaves only the part, and searching CRÉDITO leaves only the fee.
 */
package gastos;

import static item.AprovacaoTest.edt;
import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.AppFrame;

class GastosTest {

	@Test
	void listaEFiltrosDosGastos() throws Exception {
		Programa.entrar();
		new Gasto('S', 97002, 'P', "PECA GASTO C7", "PEÇA ([OS] ITEM 1)", LocalDate.now(), 12.5).insertIntoDatabase();
		new Gasto('S', 97002, 'T', "CRÉDITO (C7 MAQ G)", "TAXA", LocalDate.now(), 0.75).insertIntoDatabase();
		// No update call follows; setting the text is enough for the table to show this order's
		// rows.
		edt(() -> AppFrame.naOSNGastosTF.setText("97002"));
		assertEquals(2, AppFrame.tabelaDePagamentos.getRowCount());
		assertEquals("TOTAL: R$ 13,25", AppFrame.totalPagamentosLBL.getText());
		edt(AppFrame.taxasGastosCKB::doClick);
		assertEquals(1, AppFrame.tabelaDePagamentos.getRowCount());
		assertEquals("PECA GASTO C7", AppFrame.tabelaDePagamentos.getValueAt(0, 2));
		edt(() -> {
			AppFrame.taxasGastosCKB.doClick();
			AppFrame.localizarGastoTF.setText("CRÉDITO");
		});
		assertEquals(1, AppFrame.tabelaDePagamentos.getRowCount());
		assertEquals("O.S. 97002", AppFrame.tabelaDePagamentos.getValueAt(0, 0));
		assertEquals("R$ 0,75", AppFrame.tabelaDePagamentos.getValueAt(0, 4));
		// Both filters are static fields of AppFrame, so they are emptied for whatever runs next.
		edt(() -> {
			AppFrame.localizarGastoTF.setText("");
			AppFrame.naOSNGastosTF.setText("");
		});
	}
}
