/*
 * Exports the shared parts list AllPecas.allPecas to an .xlsx workbook with Apache POI and then
 * opens it. EstoqueExcel builds one sheet with a filled header row of thirteen column titles, then
 * one bordered row per part in list order. It autosizes the columns and writes the file into the
 * configured PATH under a name carrying today's date. When the target file exists but can't be
 * opened for writing, it retries with a numeric suffix until a write succeeds, then launches
 * explorer on the written file; any exception is only printed.
 */
package excel;

import convert.DateFormatConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import pecas.AllPecas;

import windowApp.Main;

public class Estoque {
	
	/**
	 * Each call rebuilds the workbook from the list's current contents, so parts added or edited
	 * since the last export are included.
	 */
	public static void EstoqueExcel() {
		try {
			XSSFWorkbook wb2 = new XSSFWorkbook(); 
			// The sheet name carries the value returned by getNomeFantasia on Main.EASY_OFICINA,
			// so that object must be set before exporting.
			XSSFSheet sheet1 = wb2.createSheet("ESTOQUE ATUAL " + (Main.EASY_OFICINA.getNomeFantasia()));
			sheet1.setZoom(100);
			
			Font font = wb2.createFont(); // Fonte Normal
			font.setFontName("Arial");
			font.setFontHeightInPoints((short) 10);
			
			CellStyle style = wb2.createCellStyle(); // Estilo Normal
			style.setFont(font);
			
			style.setBorderTop(BorderStyle.HAIR);
			style.setBorderRight(BorderStyle.HAIR);
			style.setBorderBottom(BorderStyle.HAIR);
			style.setBorderLeft(BorderStyle.HAIR);
			
			CellStyle styleOrange = wb2.createCellStyle(); // Estilo do cabecalho
			styleOrange.setFont(font);
			// Header cells get a solid light cornflower blue fill and share the font and hair
			// borders of the data cells.
			styleOrange.setFillForegroundColor(IndexedColors.LIGHT_CORNFLOWER_BLUE.getIndex());
			styleOrange.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			
			styleOrange.setBorderTop(BorderStyle.HAIR);
			styleOrange.setBorderRight(BorderStyle.HAIR);
			styleOrange.setBorderBottom(BorderStyle.HAIR);
			styleOrange.setBorderLeft(BorderStyle.HAIR);
			
			Row row1 = sheet1.createRow((short)0); 
			Cell cell1;
			
			// Column indices 0 to 12 here must stay aligned with the same indices in the data loop
			// below; adding a column means changing both bounds of 13 and both if-chains.
			for (int y = 0; y < 13; y++) {
				cell1 = row1.createCell(y);
				cell1.setCellType(CellType.STRING);
				cell1.setCellStyle(styleOrange);
			
				if (y == 0)
					cell1.setCellValue("DESCRICAO");
				else if (y == 1)
					cell1.setCellValue("CODIGO");
				else if (y == 2)
					cell1.setCellValue("CATEGORIA");
				else if (y == 3)
					cell1.setCellValue("EM ESTOQUE");
				else if (y == 4)
					cell1.setCellValue("MINIMO");
				else if (y == 5)
					cell1.setCellValue("VALOR COMPRA");
				else if (y == 6)
					cell1.setCellValue("VALOR VENDA");
				else if (y == 7)
					cell1.setCellValue("LOCALIZACAO");
				else if (y == 8)
					cell1.setCellValue("FORN. PRINCIPAL");
				else if (y == 9)
					cell1.setCellValue("NCM");
				else if (y == 10)
					cell1.setCellValue("OBS");
				else if (y == 11)
					cell1.setCellValue("VALOR DOLARES");
				else if (y == 12)
					cell1.setCellValue("PART NUMBER");
			
			}

			// Row 0 is the header, so part x lands in row x + 1; an empty list yields a sheet with
			// only the header.
			int rowNumber = 1;
			for (int x = 0; x < AllPecas.allPecas.size(); x++) {
	    		row1 = sheet1.createRow(rowNumber);
	    		for (int y = 0; y < 13; y++) {
					cell1 = row1.createCell(y);
					cell1.setCellType(CellType.STRING);
					cell1.setCellStyle(style);
					cell1.setCellValue("");
					
					// Columns 5, 6 and 11 pass doubleValue() to setCellValue(double), which makes
					// the cell numeric in POI despite the STRING type set above, so those values
					// stay summable numbers.
					if (y == 0)
						cell1.setCellValue(AllPecas.allPecas.get(x).getNomeDaPeca());
					else if (y == 1)
						cell1.setCellValue(AllPecas.allPecas.get(x).getCodigoInterno());
					else if (y == 2)
						cell1.setCellValue(AllPecas.allPecas.get(x).getCategoria());
					else if (y == 3)
						cell1.setCellValue(AllPecas.allPecas.get(x).getQuantidadeEmEstoque());
					else if (y == 4)
						cell1.setCellValue(AllPecas.allPecas.get(x).getQuantidadeMinima());
					else if (y == 5)
						cell1.setCellValue(AllPecas.allPecas.get(x).getValorCompra().doubleValue());
					else if (y == 6)
						cell1.setCellValue(AllPecas.allPecas.get(x).getValorVenda().doubleValue());
					else if (y == 7)
						cell1.setCellValue(AllPecas.allPecas.get(x).getLocalizacao());
					else if (y == 8) {
						// An all-zero supplier value is exported as an empty cell, and the NCM
						// column below does the same with its own all-zero value.
						String fornecedorPrincipal = AllPecas.allPecas.get(x).getFornecedorPrincipal();
						if (fornecedorPrincipal.equals("00000000000000"))
							fornecedorPrincipal = "";
						cell1.setCellValue(fornecedorPrincipal);
					} else if (y == 9) {
						String ncm = AllPecas.allPecas.get(x).getNcm();
						if (ncm.equals("00000000"))
							ncm = "";
						cell1.setCellValue(ncm);
					} else if (y == 10)
						cell1.setCellValue(AllPecas.allPecas.get(x).getObs());
					else if (y == 11)
						cell1.setCellValue(AllPecas.allPecas.get(x).getValorDolares().doubleValue());
					else if (y == 12)
						cell1.setCellValue(AllPecas.allPecas.get(x).getPartNumber());
	    		}
	    		rowNumber++;
	    	}
			
			// Autosizing runs after every row exists, so each width fits the longest value in its
			// column.
			sheet1.autoSizeColumn(0);
			sheet1.autoSizeColumn(1);
			sheet1.autoSizeColumn(2);
			sheet1.autoSizeColumn(3);
			sheet1.autoSizeColumn(4);
			sheet1.autoSizeColumn(5);
			sheet1.autoSizeColumn(6);
			sheet1.autoSizeColumn(7);
			sheet1.autoSizeColumn(8);
			sheet1.autoSizeColumn(9);
			sheet1.autoSizeColumn(10);
			sheet1.autoSizeColumn(11);
			sheet1.autoSizeColumn(12);
			sheet1.autoSizeColumn(13);

			// Se o arquivo estiver aberto (bloqueado), tenta um novo nome com numero de versao
			boolean fileOpenInExcel = true;
			int version = 0;
			// Slashes in the Brazilian-format date would be read as directory separators, so they
			// become dashes; PATH is prefixed directly and followed by a space.
			String name = Main.SETTINGS.PATH + " ESTOQUE " + DateFormatConverter.fromLocalDateToBrazil(LocalDate.now()).replace('/', '-') + ".xlsx";
			// FileNotFoundException also comes up when the file is locked by another program. Each
			// failure adds a counter to the date, giving "...ESTOQUE <date>1.xlsx", then 2, and so
			// on. If the file does not exist, the exception has another cause and is thrown on.
			while (fileOpenInExcel) {
				// try-with-resources closes the stream even when the write fails, so a retry never
				// leaves an earlier handle open.
				try (OutputStream fileOut = new FileOutputStream(name)) {
					wb2.write(fileOut);
					fileOpenInExcel = false;
				} catch (FileNotFoundException fnfe) {
					if (!new File(name).exists())
						throw fnfe;
					version++;
					name = Main.SETTINGS.PATH + " ESTOQUE " + DateFormatConverter.fromLocalDateToBrazil(LocalDate.now()).replace('/', '-') + String.valueOf(version) + ".xlsx";
				}
			}
			// By this point name holds the file actually written, which may carry a version
			// suffix, and that is the path passed to explorer.
			wb2.close();
			ProcessBuilder pb = new ProcessBuilder("explorer", name);
			pb.start();
		} catch (Exception e) {e.printStackTrace();}
	}
	
}
