/*
 * Builds a PDF report of one vehicle's service-order items, limited to the approval-date range
 * chosen in the report date pickers, and then opens the file. A single query joins items with
 * their order, vehicle and owner for the current workshop. The rows are grouped by order number
 * into a header table followed by a seven-column item table, while sold and spent totals for parts
 * and services are summed. A totals table comes last, and the document is written under the
 * settings path. The method reads and replaces shared static state in Main (connection, workshop,
 * settings) and reads the AppFrame date pickers.
 */
package reports;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import documents.Placa;

import item.Item;

import java.io.File;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import money.Display;

import windowApp.AppFrame;
import windowApp.Main;

public class ReportVeiculo {
	/**
	 * Every exception thrown inside is caught and its stack trace printed. Nothing is returned or
	 * rethrown, so a failure part-way can leave a partly written file.
	 */
	public static void printReportVeiculo(String placa) {	
				
		try {
			// The dates stay strings in yyyy-MM-dd form, as LocalDate.toString gives them. They
			// are used as query parameters, in the file name and, converted, in the heading.
			String startDate = "", endDate = "";
			
			try {
				// A NullPointerException from the conversion is taken to mean no start date was
				// chosen. The fallback bound then admits every earlier approval date.
				startDate = String.valueOf(DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerStartRelatorios));
			} catch (NullPointerException npe) {
				startDate = "1900-01-02";
			}
			try {
				endDate = String.valueOf(DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerEndRelatorios));
			} catch (NullPointerException npe) {
				// With no end date chosen, the upper bound is pushed far out, so both bounds
				// together keep every order for the plate.
				endDate = "2100-12-31"; 
			}
			
			ResultSet rs = null;
			
			// The three joins on ID_OFICINA keep items, orders, vehicle and client within one
			// workshop. Both date bounds are inclusive. Sorting by OSOV_REF then ITEM_NUM puts
			// each order's rows together, and the loop below relies on that to detect order
			// changes.
			String sql = "SELECT ORDENS_DE_SERVICO.NUMERO_DA_OS, ORDENS_DE_SERVICO.DATA_DA_APROVACAO, ORDENS_DE_SERVICO.KM,"
			+ " ITENS.*, VEICULOS.*, CLIENTES.NOME_CLIENTE"
			+ " FROM (ITENS, VEICULOS)"
			+ " INNER JOIN ORDENS_DE_SERVICO ON ORDENS_DE_SERVICO.VEICULO_REF = VEICULOS.PLACA"
			+ " AND ORDENS_DE_SERVICO.ID_OFICINA = VEICULOS.ID_OFICINA"
			+ " AND ORDENS_DE_SERVICO.NUMERO_DA_OS = ITENS.OSOV_REF"
			+ " AND ORDENS_DE_SERVICO.ID_OFICINA = ITENS.ID_OFICINA"
			+ " INNER JOIN CLIENTES ON VEICULOS.ID_DONO = CLIENTES.ID_CLIENTE"
			+ " AND VEICULOS.ID_OFICINA = CLIENTES.ID_OFICINA"
			+ " WHERE ITENS.OSOV = 'S' AND ITENS.ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
			+ "AND ORDENS_DE_SERVICO.DATA_DA_APROVACAO >= ? AND ORDENS_DE_SERVICO.DATA_DA_APROVACAO <= ? "
			+ "AND VEICULOS.PLACA = ? "
			+ "ORDER BY ITENS.OSOV_REF, ITENS.ITEM_NUM";
			
			PreparedStatement st = Main.con.prepareStatement(sql);
			// The parameters follow the placeholders in order: start date, end date, plate.
			st.setString(1, startDate);
			st.setString(2, endDate);
			st.setString(3, placa);
						
			// After a lost connection, Main.con is replaced and the statement is prepared again
			// on the new connection before the retry.
			try {
				rs = st.executeQuery();
			} catch (CommunicationsException ce) {
				// The new connection is stored back into Main.con, so later callers use it too. A
				// second failure on the retry goes to the outer catch.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.prepareStatement(sql);
				st.setString(1, startDate);
				st.setString(2, endDate);
				st.setString(3, placa);
				rs = st.executeQuery();
			}
							
			
			File testDir = new File(Main.SETTINGS.PATH);
			// mkdirs also creates any missing parent folders of the output path.
			if (!testDir.isDirectory()) {
				testDir.mkdirs();
			}
			
			// The name is RELATORIO_, then the workshop type, plate and date range, so the same
			// plate and range produce the same path.
			String fileName = "RELATORIO_" + Main.EASY_OFICINA.getTipo() + "_" + placa + "_" + startDate + " - " + endDate + ".pdf";
			
			PdfWriter pdfw = new PdfWriter(Main.SETTINGS.PATH + fileName);			
			PdfDocument pdfd = new PdfDocument(pdfw);
			pdfd.setDefaultPageSize(PageSize.A4);
			Document doc = new Document(pdfd);
						
			// Courier is one of the standard PDF fonts, so no font file has to be found or
			// embedded.
			PdfFont font = PdfFontFactory.createFont("Courier");
			
			// Sold totals add up item BigDecimals, while spent totals add up the doubles from
			// getTotalGasto. The two kinds are combined only in the profit rows.
			BigDecimal totalServicos = BigDecimal.valueOf(0);
			BigDecimal totalPecas = BigDecimal.valueOf(0);
			double totalGastoServicos = 0;
			double totalGastoPecas = 0;
		
			//------------------------------------HEADER---------------------------------------------
			Table relatorioHeaderTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setMarginBottom(5);
						
			// The plate goes through Placa.beautifulFormatPlaca, and both bounds go from MySQL
			// date form to Brazilian form for display.
			Paragraph p = new Paragraph("RELATÓRIO D"+ Main.SETTINGS.ARTIGO + " " + Main.EASY_OFICINA.getTipo() + " PLACA: " +
			Placa.beautifulFormatPlaca(placa) + "    (" + DateFormatConverter.fromMySQLToBrazil(startDate) + " - "
			+ DateFormatConverter.fromMySQLToBrazil(endDate) + ")").setFont(font).setFontSize(13).setTextAlignment(TextAlignment.CENTER).setBold();
			Cell cell = new Cell().add(p).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);
			relatorioHeaderTable.addCell(cell);
			
			//------------------------------------/HEADER--------------------------------------------
					
			//------------------------------------LISTA TODOS OS ITENS-------------------------------------
			Table tudoDeItensTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setMarginBottom(5);
			// Each block, whether an order header or an order's item table, goes into its own
			// full-width cell of the one-column table. A fresh cell is needed after every flush.
			Cell dataParaTudoDeItensCELL = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
			// Starting at 0 means the first row with a positive OSOV_REF opens the first order
			// header.
			int ultimaOS = 0;
								
			Table headerDeOS = new Table(2).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);
			// This starts out empty, so on the first order the isEmpty check skips flushing.
			Table itensDestaOS = new Table(7).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);

			while (rs.next()) {				
				// charAt(0) needs non-empty OSOV, TIPO and TIPO_DESCONTO values. A null or empty
				// one aborts the whole report through the outer catch.
				Item item = new Item(rs.getInt("OSOV_REF"), rs.getInt("ITEM_NUM"), rs.getString("OSOV").charAt(0), rs.getString("TIPO").charAt(0),
				rs.getString("DESCRICAO"), BigDecimal.valueOf(rs.getDouble("VALOR_UNITARIO")), BigDecimal.valueOf(rs.getDouble("QUANTIDADE")),
				BigDecimal.valueOf(rs.getDouble("VALOR_DESCONTO")), rs.getString("TIPO_DESCONTO").charAt(0), rs.getInt("GARANTIA"), rs.getString("DESCRICAO_GASTO"),
				rs.getDouble("TOTAL_GASTO"), rs.getString("FORNECEDOR"), rs.getString("EXECUTOR"));
				
				// Because the rows are sorted, a larger ref marks a new order. For refs 5, 5, 8:
				// header 5 is added, then two rows, and at 8 the item table for 5 is flushed
				// before header 8.
				if (item.getOsovRef() > ultimaOS) {
					if (!itensDestaOS.isEmpty()) {
						dataParaTudoDeItensCELL.add(itensDestaOS);
						// A new cell is started after each one is added to the table, so each
						// block is printed only once.
						tudoDeItensTable.addCell(dataParaTudoDeItensCELL);
						dataParaTudoDeItensCELL = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
					}
					ultimaOS = item.getOsovRef();					
					// Three cells at 33, 33 and 34 percent. The bottom rule separates the header
					// from that order's items.
					headerDeOS = new Table(3).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER)
					.setBorderBottom(new SolidBorder(1)).setFont(font).setFontSize(10).setMarginTop(10);
					
					Cell dataToInsert = new Cell().setBorder(Border.NO_BORDER).setFont(font).setWidth(UnitValue.createPercentValue(33));
					Paragraph p2 = new Paragraph("ORDEM DE SERVIÇO Nº " + rs.getString("OSOV_REF"));
					dataToInsert.add(p2);
					headerDeOS.addCell(dataToInsert);										
					
					// KM is parsed as a double and truncated, so "12345.7" prints as 12345. A null
					// KM throws and aborts the report.
					p2 = new Paragraph("KM: " + (int)Double.parseDouble(rs.getString("ORDENS_DE_SERVICO.KM"))).setTextAlignment(TextAlignment.CENTER);
					dataToInsert = new Cell().setBorder(Border.NO_BORDER).setFont(font).setWidth(UnitValue.createPercentValue(33));
					dataToInsert.add(p2);
					headerDeOS.addCell(dataToInsert);
					
					p2 = new Paragraph("APROVADA EM: " + DateFormatConverter.fromMySQLToBrazil(rs.getString("ORDENS_DE_SERVICO.DATA_DA_APROVACAO")))
					.setTextAlignment(TextAlignment.RIGHT);
					dataToInsert = new Cell().setBorder(Border.NO_BORDER).setFont(font).setWidth(UnitValue.createPercentValue(34));
					dataToInsert.add(p2);
					headerDeOS.addCell(dataToInsert);																	
					
					dataParaTudoDeItensCELL.add(headerDeOS);					
					// The header goes into the main table right away. The order's items follow in
					// a new cell holding a new empty seven-column table.
					tudoDeItensTable.addCell(dataParaTudoDeItensCELL);
					
					dataParaTudoDeItensCELL = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
					itensDestaOS = new Table(7).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);
				}
				
				// TIPO 'S' adds to the services totals and 'P' to the parts totals. Any other type
				// is still printed as a row but counted in neither.
				if (rs.getString("TIPO").charAt(0) == 'S') {
					totalServicos = totalServicos.add(item.getTotalRealDoItem());
					totalGastoServicos += item.getTotalGasto();
				}
				if (rs.getString("TIPO").charAt(0) == 'P') {
					totalPecas = totalPecas.add(item.getTotalRealDoItem());
					totalGastoPecas += item.getTotalGasto();				
				}
				
				//---------------------------------CRIA CADA LINHA DE ITENS------------------------------
				Paragraph p2 = new Paragraph(String.valueOf(rs.getString("ITEM_NUM"))).setFont(font).setFontSize(8);
				Cell itensCell = new Cell().add(p2).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
				itensDestaOS.addCell(itensCell);
				
				p2 = new Paragraph(rs.getString("DESCRICAO")).setFont(font).setFontSize(8);
				itensCell = new Cell().add(p2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
				itensDestaOS.addCell(itensCell);
				
				p2 = new Paragraph(Display.valorFormat(rs.getDouble("VALOR_UNITARIO"), false)).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(8);
				itensCell = new Cell().add(p2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
				itensDestaOS.addCell(itensCell);
				
				p2 = new Paragraph(String.valueOf(rs.getString("QUANTIDADE"))).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(8);
				itensCell = new Cell().add(p2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
				itensDestaOS.addCell(itensCell);
				
				// The gross value is unit times quantity rounded to cents. For example, 19.99 × 3
				// becomes 5997 after rounding, which is then shown as 59.97.
				p2 = new Paragraph(Display.valorFormat(Math.round(rs.getDouble("VALOR_UNITARIO") * rs.getDouble("QUANTIDADE") * 100)/100.0, false))
				.setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(8);
				itensCell = new Cell().add(p2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
				itensDestaOS.addCell(itensCell);
				
				String desconto = "";
                // A zero discount leaves the cell blank. A '%' type shows the raw double with a
                // percent sign (10.0%), and any other type is shown as money.
                if (rs.getDouble("VALOR_DESCONTO") != 0) {
                	if (rs.getString("TIPO_DESCONTO").charAt(0) == '%') {
                		desconto = (rs.getDouble("VALOR_DESCONTO") + "%");
                	} else {
                		desconto = Display.valorFormat(rs.getDouble("VALOR_DESCONTO"), false);
                	}
                }
								
				p2 = new Paragraph(desconto).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(8);
				itensCell = new Cell().add(p2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));
				itensDestaOS.addCell(itensCell);
				
				// The last column is the item's real total (quantity times unit value, less the discount).
				p2 = new Paragraph(Display.valorFormat(item.getTotalRealDoItem().doubleValue(), false))
				.setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(8);
				itensCell = new Cell().add(p2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
				itensDestaOS.addCell(itensCell);			
			}			
			
			//insere a ultima tabela com itens na dataCell
			dataParaTudoDeItensCELL.add(itensDestaOS);
			tudoDeItensTable.addCell(dataParaTudoDeItensCELL);
						
			//------------------------------TOTAIS (VENDA E GASTOS)-------------------------------------						
			//4 colunas
			Table totais = new Table(4).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(2)).setMarginTop(15);
		
					
			p = new Paragraph("TOTAL VENDIDO PEÇAS:").setTextAlignment(TextAlignment.LEFT).setFont(font).setFontSize(9);
			Cell col1 = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(30));
			totais.addCell(col1);
					
					
			// The three non-breaking spaces are not collapsed by layout. They pad the parts values
			// away from the services label beside them.
			p = new Paragraph(Display.valorFormat(totalPecas.doubleValue(), true) + "\u00A0\u00A0\u00A0").setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(9);
			col1 = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
			totais.addCell(col1);
					
					
			p = new Paragraph("TOTAL VENDIDO SERVIÇOS:").setTextAlignment(TextAlignment.LEFT).setFont(font).setFontSize(9);
			col1 = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(30));
			totais.addCell(col1);
					
					
			p = new Paragraph(Display.valorFormat(totalServicos.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(9);
			col1 = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
			totais.addCell(col1);
					
					
			p = new Paragraph("TOTAL GASTO PEÇAS:").setTextAlignment(TextAlignment.LEFT).setFont(font).setFontSize(9);
			col1 = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(30));
			totais.addCell(col1);
					
					
			p = new Paragraph(Display.valorFormat(totalGastoPecas, true) + "\u00A0\u00A0\u00A0").setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(9);
			col1 = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
			totais.addCell(col1);
					
					
			p = new Paragraph("TOTAL GASTO SERVIÇOS:").setTextAlignment(TextAlignment.LEFT).setFont(font).setFontSize(9);
			col1 = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(30));
			totais.addCell(col1);
					
					
			p = new Paragraph(Display.valorFormat(totalGastoServicos, true)).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(9);
			col1 = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
			totais.addCell(col1);
			
			
			p = new Paragraph("LUCRO PEÇAS:").setTextAlignment(TextAlignment.LEFT).setFont(font).setFontSize(9);
			col1 = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(30));
			totais.addCell(col1);
					
					
			// Profit is sold minus spent. For example, parts sold 500.00 with 320.50 spent shows
			// 179.50.
			p = new Paragraph(Display.valorFormat(totalPecas.subtract(BigDecimal.valueOf(totalGastoPecas)).doubleValue(), true) + "\u00A0\u00A0\u00A0").setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(9);
			col1 = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
			totais.addCell(col1);
					
					
			p = new Paragraph("LUCRO SERVIÇOS:").setTextAlignment(TextAlignment.LEFT).setFont(font).setFontSize(9);
			col1 = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(30));
			totais.addCell(col1);
					
					
			p = new Paragraph(Display.valorFormat(totalServicos.subtract(BigDecimal.valueOf(totalGastoServicos)).doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(9);
			col1 = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
			totais.addCell(col1);
				
			// The tables are added in reading order: heading, order blocks, totals.
			doc.add(relatorioHeaderTable);
			doc.add(tudoDeItensTable);
			doc.add(totais);
						
			// Closing the document finishes and closes the file, which has to happen before it is
			// opened below.
			doc.close();
			// The statement and result set are closed only on this success path.
			st.close();
			rs.close();
			
			// explorer.exe is given the file path, so on Windows the PDF opens in the default
			// viewer. start returns without waiting for it.
			ProcessBuilder pb = new ProcessBuilder("explorer.exe", Main.SETTINGS.PATH + fileName);
			pb.start();
							
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
