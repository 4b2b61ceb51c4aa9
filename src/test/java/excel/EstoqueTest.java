/*
 * Seeds a part with stock 2, clicks the stock Excel button and reads the XLSX written to the
 * office folder.
 */
package excel;

import static org.junit.jupiter.api.Assertions.*;
import static pecas.PecasTest.*;
import static testes.Programa.*;

import java.io.FileInputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import windowApp.Main;

public class EstoqueTest {

	/** GESTÃO → RELATÓRIOS → ESTOQUE EXCEL: the stock as an XLSX sheet in the office folder. */
	@Test
	void estoqueNoExcel() throws Exception {
		cadastrada("SENSOR OXIGENIO C6", "C6SEN", 2);
		edt(() -> botao(principal(), "ESTOQUE<br/>EXCEL").doClick());
		// The name is PATH, a space, ESTOQUE and today's date as dd-MM-yyyy.
		String nome = Main.SETTINGS.PATH + " ESTOQUE " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + ".xlsx";
		try (XSSFWorkbook xlsx = new XSSFWorkbook(new FileInputStream(nome))) {
			Row linha = null;
			for (Row r : xlsx.getSheetAt(0)) {
				// Keeps the last row whose first cell holds the part's name; if none does, linha
				// stays null and the next line throws.
				if (r.getCell(0) != null && r.getCell(0).toString().equals("SENSOR OXIGENIO C6")) linha = r;
			}
			assertEquals("C6SEN", linha.getCell(1).toString());
			// A numeric cell prints as 2.0, so .0 is stripped before comparing.
			assertEquals("2", linha.getCell(3).toString().replace(".0", ""));
		}
	}
}
