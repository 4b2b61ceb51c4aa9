/*
 * Adds an employee with a 10% commission, gives them an approved order and makes them its seller,
 * then reads the employee and seller reports. relatorio deletes the expected file, presses the
 * report button, picks the employee from the filtered list and reads page 1 of the PDF. The file
 * names end with the pickers' period.
 */
package reports;

import static item.AprovacaoTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import funcionarios.AllFuncionarios;
import obsaTro.ObsaTro;
import testes.Programa;
import windowApp.AppFrame;
import windowApp.Main;

class ReportFuncionarioTest {

	/** Picks the employee in the window the report button opens and reads the PDF the program writes. */
	private static String relatorio(String botao, String arquivo) throws Exception {
		// Deleting first keeps an older PDF with the same name from passing the checks.
		new File(Main.SETTINGS.PATH + arquivo).delete();
		edt(() -> {
			Programa.botao(Programa.janela("Licenciado"), botao).doClick();
			// The search text matches the employee's name, so the wanted row is row 0 of the
			// filtered table; the search is cleared again afterwards.
			AppFrame.buscarFuncionarioTF.setText("ANA C7");
			AllFuncionarios.updateFuncionariosTable();
			AppFrame.funcionariosTable.setRowSelectionInterval(0, 0);
			clicar(AppFrame.funcionariosTable, 0, 2, MouseEvent.BUTTON1);
			AppFrame.buscarFuncionarioTF.setText("");
		});
		PdfReader pdf = new PdfReader(Main.SETTINGS.PATH + arquivo);
		// Only the first page is read, so every checked text must be on it.
		return new PdfTextExtractor(pdf).getTextFromPage(1);
	}

	@Test
	void relatoriosDoFuncionarioEDoVendedor() throws Exception {
		Programa.entrar();
		Main.con.createStatement().execute("INSERT INTO FUNCIONARIOS (ID_OFICINA, CPF, NOME_FUNCIONARIO, CEL_FUNCIONARIO, ADMISSAO, PORCENTO_COMISSAO)"
				+ " VALUES (1, '30518427617', 'ANA C7 REL', '11977776666', CURDATE(), 10)");
		AllFuncionarios.updateAllFuncionarios();
		ObsaTro os = osAprovada("C7F0001", "30518427617");
		// The same CPF given to osAprovada is set as VENDEDOR, so the employee appears in both
		// reports.
		Main.con.createStatement().execute("UPDATE ORDENS_DE_SERVICO SET VENDEDOR = '30518427617' WHERE ID_OFICINA = 1 AND NUMERO_DA_OS = " + os.getNumeroOSOV());
		String periodo = "_" + convert.DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerStartRelatorios) + " - "
				+ convert.DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerEndRelatorios) + ".pdf";
		String funcionario = relatorio("RELATÓRIO<br/>FUNCIONÁRIO", "RELATORIO_FUNCIONARIO_ANA C7 REL" + periodo);
		assertTrue(funcionario.contains("RELATÓRIO DO FUNCIONÁRIO: ANA C7 REL"));
		assertTrue(funcionario.contains("ORDEM DE SERVIÇO Nº " + os.getNumeroOSOV()));
		assertTrue(funcionario.contains("PECA C7F0001"));
		assertTrue(funcionario.contains("COMISSÃO DE 10.0%:"));
		// The commission is 10% of 80,00, the total the seller report shows: 80 × 0.10 = 8,00.
		assertTrue(funcionario.contains("R$ 8,00"));
		String vendedor = relatorio("RELATÓRIO<br/>VENDEDOR", "RELATORIO_VENDEDOR_ANA C7 REL" + periodo);
		assertTrue(vendedor.contains("RELATÓRIO DO VENDEDOR: ANA C7 REL"));
		assertTrue(vendedor.contains(os.getNumeroOSOV() + ""));
		assertTrue(vendedor.contains("R$ 80,00"));
	}
}
