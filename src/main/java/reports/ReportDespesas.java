/*
 * Builds an A4 PDF report of paid rows from the CONTAS table and then opens it with Windows
 * Explorer. The rows are limited to the id from Main.EASY_OFICINA.getIdOficina() and to a
 * payment-date range taken from two AppFrame date pickers. printReportDespesas picks one of two
 * layouts. In the category layout, getCategorias lists the distinct categories in the range, and
 * each category gets its own query, section and subtotal. In the other layout, one query fills a
 * single table. Both methods share the static connection Main.con, and on a
 * CommunicationsException each replaces it through Connect.connect and retries the query once.
 */
package reports;

import static convert.DateFormatConverter.fromBrazilToLocalDate;
import static convert.DateFormatConverter.fromDatePickerToLocalDate;
import static convert.DateFormatConverter.fromMySQLToBrazil;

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

import database.Connect;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

import money.Display;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Holds no state of its own, and both methods are static. Everything shared, such as the
 * connection, the settings path and the pickers, lives on Main and AppFrame.
 */
public class ReportDespesas {

	/**
	 * When separarCategorias is true, the document gets one section per category, each with its
	 * own total row, and then a boxed grand total. When it is false, the document gets one table
	 * with a single total row. Any exception, including a failed retry, is printed and swallowed.
	 * The caller gets nothing back to tell whether a file was written or opened.
	 */
	public static void printReportDespesas(boolean separarCategorias) {
		try {
			// This is the grand total across every row written in either layout. Each row adds its
			// VALOR_PAGO after rounding it to cents.
			double totalGastoContas = 0;
			String startDate = "";
			String endDate = "";
			// fromDatePickerToLocalDate yields a LocalDate, so String.valueOf gives yyyy-MM-dd.
			// That is the same shape as the fallback strings and the shape the SQL comparisons
			// below use.
			try {
				startDate = String.valueOf(fromDatePickerToLocalDate(AppFrame.datePickerStartRelatorios));
			} catch (NullPointerException npe) {
				// An empty start picker throws NullPointerException here, and this early fallback
				// stands in so the range has no lower limit in practice.
				startDate = "1900-01-02";
			}
			try {
				endDate = String.valueOf(fromDatePickerToLocalDate(AppFrame.datePickerEndRelatorios));
			} catch (NullPointerException npe) {
				// Likewise, an empty end picker falls back to a far-future bound, so every later
				// payment is included.
				endDate = "2100-12-31";
			}
			
			// The output folder must exist before PdfWriter opens the file. mkdirs also creates
			// any missing parent folders, and its result is not checked.
			File testDir = new File(Main.SETTINGS.PATH);
			if (!testDir.isDirectory()) {
				testDir.mkdirs();
			}
			
			// Both range dates are in the name, so two reports for the same range write to the
			// same file. Main.SETTINGS.PATH is joined to the name with no separator, so it must
			// already end with one.
			String fileName = "RELATORIO_DESPESAS_" + startDate + " - " + endDate + ".pdf";
			PdfWriter pdfw = new PdfWriter(Main.SETTINGS.PATH + fileName);
			PdfDocument pdfd = new PdfDocument(pdfw);			
			pdfd.setDefaultPageSize(PageSize.A4);
			
			Document doc = new Document(pdfd);			
			// The standard Courier font is monospaced, which keeps the narrow number columns
			// visually aligned.
			PdfFont font = PdfFontFactory.createFont("Courier");
						
			// This is a one-column borderless table used only to center the title across the full
			// page width.
			Table relatorioHeaderTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setMarginBottom(5);
			Paragraph titleParagraph = new Paragraph("RELATÓRIO DE GASTOS (" 
					+ fromMySQLToBrazil(startDate) 
					+ " - " 
					+ fromMySQLToBrazil(endDate) 
					+ ")").setFont(font).setFontSize(13).setTextAlignment(TextAlignment.CENTER).setBold();
			
			Cell titleCell = new Cell().add(titleParagraph).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);
			relatorioHeaderTable.addCell(titleCell);
			doc.add(relatorioHeaderTable);
			
			// st is used only by the non-category layout, but both layouts close it at the end.
			Statement st = Main.con.createStatement();
			ResultSet rs = null;
			// The non-category layout runs this query as built. The category layout replaces sql
			// with a per-category version inside its loop.
			String sql = "SELECT * FROM CONTAS "
					+ "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
					+ "AND DATA_DO_PAGAMENTO >= '" + startDate + "' "
					+ "AND DATA_DO_PAGAMENTO <= '" + endDate + "' "
					+ "ORDER BY DATA_DO_PAGAMENTO";
			
			if (separarCategorias) {
				// If getCategorias fails it returns null, so size() throws into the outer catch.
				// An empty list just skips the loop, leaving rs null.
				ArrayList<String> allCategorias = getCategorias(startDate, endDate);
				for (int x = 0; x < allCategorias.size(); x++) {
					// This subtotal resets for each category, while totalGastoContas keeps growing
					// across all of them.
					double totalDestaCategoria = 0;
					// Each section nests two inner tables inside this one-column outer table: the
					// column header table and the rows table. Keeping them in one table keeps them
					// together and the same width.
					Table todasAsContasDestaCategoriaTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setMarginTop(15).setBorder(Border.NO_BORDER);
					Table headerTodasAsContasTable = new Table(6).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1)).setBorderBottom(new SolidBorder(1));
					Table headerCategoriaTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(10).setBold().setBorder(Border.NO_BORDER);
					Cell headerCategoriaTableCell = new Cell().add(new Paragraph(allCategorias.get(x))).setBorder(Border.NO_BORDER);
					headerCategoriaTable.addCell(headerCategoriaTableCell);
					doc.add(headerCategoriaTable);
					
					Paragraph nomeDaContaParagraph = new Paragraph("NOME");
					Paragraph dataDoVencimentoParagraph = new Paragraph("VENCIMENTO");
					Paragraph dataDoPagamentoParagraph = new Paragraph("PGTO. EFETUADO EM");
					Paragraph valorDaContaParagraph = new Paragraph("VALOR ORIGINAL");
					Paragraph atrasoParagraph = new Paragraph("ATRASO");
					Paragraph valorPagoParagraph = new Paragraph("VALOR PAGO");
					
					// The widths are 25+16+16+16+15+10 = 98 percent. The rows and the total row
					// reuse these exact widths, so their columns line up under the headers.
					Cell nomeDaContaCell = new Cell().add(nomeDaContaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(25));
					Cell dataDoVencimentoCell = new Cell().add(dataDoVencimentoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
					Cell dataDoPagamentoCell = new Cell().add(dataDoPagamentoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
					Cell valorDaContaCell = new Cell().add(valorDaContaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
					Cell atrasoCell = new Cell().add(atrasoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
					Cell valorPagoCell = new Cell().add(valorPagoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));
					
					headerTodasAsContasTable.addCell(nomeDaContaCell);
					headerTodasAsContasTable.addCell(dataDoVencimentoCell);
					headerTodasAsContasTable.addCell(dataDoPagamentoCell);
					headerTodasAsContasTable.addCell(valorDaContaCell);
					headerTodasAsContasTable.addCell(atrasoCell);
					headerTodasAsContasTable.addCell(valorPagoCell);
					
					Cell headerTodasAsContasTableCell = new Cell().add(headerTodasAsContasTable).setBorder(Border.NO_BORDER);
					todasAsContasDestaCategoriaTable.addCell(headerTodasAsContasTableCell);
					
					Table cadaContaTable = new Table(6).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setBorder(Border.NO_BORDER);
					// Only the category is bound as a parameter. The id and both dates are
					// concatenated into the text just as in the earlier query.
					sql = "SELECT * FROM CONTAS "
							+ "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
							+ "AND DATA_DO_PAGAMENTO >= '" + startDate + "' "
							+ "AND DATA_DO_PAGAMENTO <= '" + endDate + "' "
							+ "AND CATEGORIA_DA_CONTA = ? "
							+ "ORDER BY DATA_DO_PAGAMENTO";
					PreparedStatement pst = Main.con.prepareStatement(sql);
					pst.setString(1, allCategorias.get(x));
					// There is one retry only: a second CommunicationsException, or any other
					// SQLException, leaves this method through the outer catch.
					try {
						rs = pst.executeQuery();
					} catch (CommunicationsException ce) {
						// Main.con is replaced, and pst is prepared again on the new connection for
						// the retry.
						Main.con = Connect.connect(Main.DBC);
						// The old pst belongs to the dropped connection, so the statement must be
						// prepared and bound again on the new Main.con before retrying.
						pst = Main.con.prepareStatement(sql);
						pst.setString(1, allCategorias.get(x));
						rs = pst.executeQuery();
					}
					// Every row adds six cells in a fixed order, so the six-column table wraps
					// into one visual line per row.
					while (rs.next()) {
						nomeDaContaParagraph = new Paragraph(rs.getString("NOME_DA_CONTA"));
						dataDoVencimentoParagraph = new Paragraph(fromMySQLToBrazil(rs.getString("DATA_DO_VENCIMENTO")));
						dataDoPagamentoParagraph = new Paragraph(fromMySQLToBrazil(rs.getString("DATA_DO_PAGAMENTO")));
						// VALOR_DA_CONTA is read as a string and parsed, so a SQL NULL there makes
						// parseDouble throw and ends the whole report in the outer catch.
						valorDaContaParagraph = new Paragraph(Display.valorFormat(Double.parseDouble(rs.getString("VALOR_DA_CONTA")), true)).setTextAlignment(TextAlignment.CENTER);
						String atraso = " - ";
						// A row counts as late only when the payment date is strictly after the
						// due date. Payment on or before the due date keeps the " - " placeholder.
						if ((fromBrazilToLocalDate(fromMySQLToBrazil(rs.getString("DATA_DO_PAGAMENTO"))).isAfter(fromBrazilToLocalDate(fromMySQLToBrazil(rs.getString("DATA_DO_VENCIMENTO")))))) {
							// The day count runs from the due date to the payment date. For
							// example, due on the 10th and paid on the 13th of the same month
							// gives 3, so the text starts with "3d; ".
							atraso = String.valueOf(ChronoUnit.DAYS.between(fromBrazilToLocalDate(fromMySQLToBrazil(rs.getString("DATA_DO_VENCIMENTO"))), fromBrazilToLocalDate(fromMySQLToBrazil(rs.getString("DATA_DO_PAGAMENTO")))));
							atraso += "d; ";
							// The fine is VALOR_PAGO minus VALOR_DA_CONTA. For example, 105.50
							// paid against 100.00 original gives 5.5, formatted by
							// Display.valorFormat. The fine is only shown, never added to any
							// total.
							atraso += "MULTA " + Display.valorFormat(Double.parseDouble(rs.getString("VALOR_PAGO")) - Double.parseDouble(rs.getString("VALOR_DA_CONTA")), true);
						}
						atrasoParagraph = new Paragraph(atraso).setTextAlignment(TextAlignment.CENTER);
						valorPagoParagraph = new Paragraph(Display.valorFormat(Double.parseDouble(rs.getString("VALOR_PAGO")), true)).setTextAlignment(TextAlignment.RIGHT);
						// Each payment is rounded to cents before it is summed, by multiplying by
						// 100, rounding and dividing by 100.0. For example, 12.3456 gives 1234.56,
						// which rounds to 1235 and yields 12.35.
						totalDestaCategoria += Math.round(Double.parseDouble(rs.getString("VALOR_PAGO")) * 100) / 100.0;
						totalGastoContas += Math.round(Double.parseDouble(rs.getString("VALOR_PAGO")) * 100) / 100.0;
			
						nomeDaContaCell = new Cell().add(nomeDaContaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(25));
						dataDoVencimentoCell = new Cell().add(dataDoVencimentoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
						dataDoPagamentoCell = new Cell().add(dataDoPagamentoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
						valorDaContaCell = new Cell().add(valorDaContaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
						atrasoCell = new Cell().add(atrasoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
						valorPagoCell = new Cell().add(valorPagoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));
						cadaContaTable.addCell(nomeDaContaCell);
						cadaContaTable.addCell(dataDoVencimentoCell);
						cadaContaTable.addCell(dataDoPagamentoCell);
						cadaContaTable.addCell(valorDaContaCell);
						cadaContaTable.addCell(atrasoCell);
						cadaContaTable.addCell(valorPagoCell);
					}
					// pst is closed for each category, which under JDBC also closes its current
					// result set. The rs left after the loop refers to the last category's query.
					pst.close();
					
					Paragraph totaisContasNome = new Paragraph("TOTAL CONTAS PAGAS: ").setFont(font).setFontSize(6).setBold();
					Paragraph totaisContasValores = new Paragraph(Display.valorFormat(totalDestaCategoria, true)).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(6).setBold();
					
					// The first four cells of the total row stay empty, so the label falls under
					// ATRASO and the amount under VALOR PAGO. Only those two cells get a top rule.
					nomeDaContaCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(25));
					dataDoVencimentoCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
					dataDoPagamentoCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
					valorDaContaCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
					atrasoCell = new Cell().add(totaisContasNome).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15)).setBorderTop(new SolidBorder(1));
					valorPagoCell = new Cell().add(totaisContasValores).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10)).setBorderTop(new SolidBorder(1));
					
					cadaContaTable.addCell(nomeDaContaCell);
					cadaContaTable.addCell(dataDoVencimentoCell);
					cadaContaTable.addCell(dataDoPagamentoCell);
					cadaContaTable.addCell(valorDaContaCell);
					cadaContaTable.addCell(atrasoCell);
					cadaContaTable.addCell(valorPagoCell);
					
					Cell cadaContaCell = new Cell().add(cadaContaTable).setBorder(Border.NO_BORDER);				
					todasAsContasDestaCategoriaTable.addCell(cadaContaCell);				
					doc.add(todasAsContasDestaCategoriaTable);
				}
				// This box is written once, after all categories, and shows totalGastoContas, the
				// sum of every category subtotal.
				Table totalTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setMargin(3);
				Cell totalTableCell = new Cell().add(new Paragraph("TOTAL DE DESPESAS NO PERÍODO: " + Display.valorFormat(totalGastoContas, true)))
						.setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(12).setBold().setBorder(new SolidBorder(1));
				totalTable.addCell(totalTableCell);
				doc.add(totalTable);
			} else {
				try {
					// In this layout the query uses the plain Statement, with every value
					// concatenated into the SQL text.
					rs = st.executeQuery(sql);
				} catch (CommunicationsException ce) {
					Main.con = Connect.connect(Main.DBC);
					// A Statement from the dropped connection cannot be reused, so st is recreated
					// on the new Main.con, and this is the one closed at the end.
					st = Main.con.createStatement();
					rs = st.executeQuery(sql);
				}
				Table todasAsContasTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setMarginTop(15).setBorder(Border.NO_BORDER);
				Table headerTodasAsContasTable = new Table(6).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1)).setBorderBottom(new SolidBorder(1));
				
				Paragraph nomeDaContaParagraph = new Paragraph("NOME");
				Paragraph dataDoVencimentoParagraph = new Paragraph("VENCIMENTO");
				Paragraph dataDoPagamentoParagraph = new Paragraph("PGTO. EFETUADO EM");
				Paragraph valorDaContaParagraph = new Paragraph("VALOR ORIGINAL");
				Paragraph atrasoParagraph = new Paragraph("ATRASO");
				Paragraph valorPagoParagraph = new Paragraph("VALOR PAGO");
				
				Cell nomeDaContaCell = new Cell().add(nomeDaContaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(25));
				Cell dataDoVencimentoCell = new Cell().add(dataDoVencimentoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
				Cell dataDoPagamentoCell = new Cell().add(dataDoPagamentoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
				Cell valorDaContaCell = new Cell().add(valorDaContaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
				Cell atrasoCell = new Cell().add(atrasoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
				Cell valorPagoCell = new Cell().add(valorPagoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));
				
				headerTodasAsContasTable.addCell(nomeDaContaCell);
				headerTodasAsContasTable.addCell(dataDoVencimentoCell);
				headerTodasAsContasTable.addCell(dataDoPagamentoCell);
				headerTodasAsContasTable.addCell(valorDaContaCell);
				headerTodasAsContasTable.addCell(atrasoCell);
				headerTodasAsContasTable.addCell(valorPagoCell);
				
				Cell headerTodasAsContasTableCell = new Cell().add(headerTodasAsContasTable).setBorder(Border.NO_BORDER);
				todasAsContasTable.addCell(headerTodasAsContasTableCell);
				
				Table cadaContaTable = new Table(6).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setBorder(Border.NO_BORDER);
				while (rs.next()) {
					nomeDaContaParagraph = new Paragraph(rs.getString("NOME_DA_CONTA"));
					dataDoVencimentoParagraph = new Paragraph(fromMySQLToBrazil(rs.getString("DATA_DO_VENCIMENTO")));
					dataDoPagamentoParagraph = new Paragraph(fromMySQLToBrazil(rs.getString("DATA_DO_PAGAMENTO")));
					valorDaContaParagraph = new Paragraph(Display.valorFormat(Double.parseDouble(rs.getString("VALOR_DA_CONTA")), true)).setTextAlignment(TextAlignment.CENTER);
					String atraso = " - ";
					if ((fromBrazilToLocalDate(fromMySQLToBrazil(rs.getString("DATA_DO_PAGAMENTO"))).isAfter(fromBrazilToLocalDate(fromMySQLToBrazil(rs.getString("DATA_DO_VENCIMENTO")))))) {
						atraso = String.valueOf(ChronoUnit.DAYS.between(fromBrazilToLocalDate(fromMySQLToBrazil(rs.getString("DATA_DO_VENCIMENTO"))), fromBrazilToLocalDate(fromMySQLToBrazil(rs.getString("DATA_DO_PAGAMENTO")))));
						atraso += "d; ";
						atraso += "MULTA " + Display.valorFormat(Double.parseDouble(rs.getString("VALOR_PAGO")) - Double.parseDouble(rs.getString("VALOR_DA_CONTA")), true);
					}
					atrasoParagraph = new Paragraph(atraso).setTextAlignment(TextAlignment.CENTER);
					valorPagoParagraph = new Paragraph(Display.valorFormat(Double.parseDouble(rs.getString("VALOR_PAGO")), true)).setTextAlignment(TextAlignment.RIGHT);
					// There is no subtotal in this layout. The single total row below shows
					// totalGastoContas directly, with the same per-row cent rounding.
					totalGastoContas += Math.round(Double.parseDouble(rs.getString("VALOR_PAGO")) * 100) / 100.0;
		
					nomeDaContaCell = new Cell().add(nomeDaContaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(25));
					dataDoVencimentoCell = new Cell().add(dataDoVencimentoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
					dataDoPagamentoCell = new Cell().add(dataDoPagamentoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
					valorDaContaCell = new Cell().add(valorDaContaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
					atrasoCell = new Cell().add(atrasoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
					valorPagoCell = new Cell().add(valorPagoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));
					cadaContaTable.addCell(nomeDaContaCell);
					cadaContaTable.addCell(dataDoVencimentoCell);
					cadaContaTable.addCell(dataDoPagamentoCell);
					cadaContaTable.addCell(valorDaContaCell);
					cadaContaTable.addCell(atrasoCell);
					cadaContaTable.addCell(valorPagoCell);
				}
				Paragraph totaisContasNome = new Paragraph("TOTAL CONTAS PAGAS: ").setFont(font).setFontSize(6).setBold();
				Paragraph totaisContasValores = new Paragraph(Display.valorFormat(totalGastoContas, true)).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(6).setBold();
				
				nomeDaContaCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(25));
				dataDoVencimentoCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
				dataDoPagamentoCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
				valorDaContaCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(16));
				atrasoCell = new Cell().add(totaisContasNome).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15)).setBorderTop(new SolidBorder(1));
				valorPagoCell = new Cell().add(totaisContasValores).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10)).setBorderTop(new SolidBorder(1));
				
				cadaContaTable.addCell(nomeDaContaCell);
				cadaContaTable.addCell(dataDoVencimentoCell);
				cadaContaTable.addCell(dataDoPagamentoCell);
				cadaContaTable.addCell(valorDaContaCell);
				cadaContaTable.addCell(atrasoCell);
				cadaContaTable.addCell(valorPagoCell);
				
				Cell cadaContaCell = new Cell().add(cadaContaTable).setBorder(Border.NO_BORDER);
				todasAsContasTable.addCell(cadaContaCell);
				doc.add(todasAsContasTable);
			}
			
			// Closing the Document also closes the PdfDocument and its writer, which finishes the
			// file on disk. This must happen before Explorer opens it.
			doc.close();
			st.close();
			// no query runs when the period has no categories
			if (rs != null) {
				rs.close();
			}
			
			// The file is opened by handing its path to explorer through cmd.exe, so this step
			// works only on Windows. pb.start does not wait for the process, and the returned
			// Process is not kept.
			ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", "explorer " + Main.SETTINGS.PATH + fileName);
			pb.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the distinct CATEGORIA_DA_CONTA values for rows paid between startDate and endDate
	 * inclusive, or an empty list when there are none. It returns null after any exception. The
	 * two dates are expected in the same yyyy-MM-dd form that printReportDespesas passes.
	 */
	public static ArrayList<String> getCategorias(String startDate, String endDate) {
		ArrayList<String> toReturn = new ArrayList<String>();
		try {
			Statement st = Main.con.createStatement();
			// Here the id is quoted as a string literal, unlike in the report queries. ORDER BY 1
			// sorts on the single selected column, which sets the order of the report's category
			// sections.
			String sql = "SELECT DISTINCT CATEGORIA_DA_CONTA "
					+ "FROM CONTAS "
					+ "WHERE ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina()
					+ "' AND DATA_DO_PAGAMENTO >= '" + startDate + "' AND DATA_DO_PAGAMENTO <= '" + endDate + "' ORDER BY 1";
			ResultSet rs = null;
			// This follows the same single-retry pattern as the report: a second failure goes to
			// the catch below and the method returns null.
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				// On a dropped connection Main.con is replaced and st is created again on the
				// new connection.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			
			while (rs.next()) {
				// getString returns null for a SQL NULL category, and that value is added as it
				// is. The report's "CATEGORIA_DA_CONTA = ?" filter would then match no rows for
				// it.
				toReturn.add(rs.getString(1));
			}
			st.close();
			rs.close();
			return toReturn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This line is reached only when the try block threw. Callers must treat null as failure,
		// not as an empty list.
		return null;
	}
}
