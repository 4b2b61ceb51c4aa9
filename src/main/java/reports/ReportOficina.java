/*
 * Builds a PDF income and expense report for the current workshop (Main.EASY_OFICINA) over the
 * range chosen in two date pickers, saves it under Main.SETTINGS.PATH and opens it in Windows
 * Explorer. generateReport runs four queries in a fixed order: service-order items, sale-order
 * items, fee expenses and paid bills. It streams each result set into iText tables while adding
 * BigDecimal totals for parts, services, fees and bills. Those totals feed the closing summary
 * blocks and createPieChart, which writes PNG files that generateReport reloads right away by the
 * same file names, so each chart must be written before its image is read. All shared state is
 * static in Main: the JDBC connection Main.con (replaced when a query hits a communication
 * failure), the output folder and the workshop whose id filters every query.
 */
package reports;

import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.DottedBorder;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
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
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import money.Display;

import org.jdesktop.swingx.JXDatePicker;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.data.general.DefaultPieDataset;

import windowApp.Main;

/**
 * Stateless holder for the two static report methods; it keeps no fields, so every call rebuilds
 * the whole document from the database.
 */
public class ReportOficina {

	/**
	 * The pickers may be empty, and each falls back to an open-ended bound. Almost every failure
	 * inside the main try is printed and swallowed, so callers get no exception for a failed query
	 * or a failed write. The declared Exception can only come from creating the font, which
	 * happens before that try.
	 */
	public static void generateReport(JXDatePicker datePickerStartRelatorios, JXDatePicker datePickerEndRelatorios) throws Exception {
		
		// Counters grow once per new order header, not per item row, and later divide the sold
		// totals into an average ticket.
		int quantidadeTotalDeOSs = 0; 
		int quantidadeTotalDeOVs = 0; 
		// One standard Courier font object is reused by every table and paragraph in the document.
		PdfFont font = PdfFontFactory.createFont("Courier");
		// Kept true here: order headers always get their cells, and the dot-padding of
		// descriptions further down never runs.
		boolean especificarOS = true;
		
		//DATAS
		String startDate = ""; 
		String endDate = ""; 
		
		//TRATA AS DATAS SE SÃO NULAS
		try {
			// Any NullPointerException while reading the start picker falls back to a fixed early
			// date, which leaves the range open at the start. The string is placed both into SQL
			// literals and into the file name.
			startDate = String.valueOf(convert.DateFormatConverter.fromDatePickerToLocalDate(datePickerStartRelatorios));
		} catch (NullPointerException npe) {
			startDate = "1900-01-02"; 
		}
		
		try {
			// The same fallback for the end picker, using a far-future date so the range is open
			// at the end.
			endDate = String.valueOf(convert.DateFormatConverter.fromDatePickerToLocalDate(datePickerEndRelatorios));
		} catch (NullPointerException npe) {
			endDate = "2100-12-31"; 
		}

		// Spliced straight into the ORDER BY of the service-order query. It is reassigned before
		// the sale-order query and also tested in the description padding condition.
		String orderBy = "NUMERO_DA_OS";
		// Every section flag is fixed to true here, so the charts, fee table and bills table are
		// always produced.
		boolean generateCharts = true; 
		boolean taxas = true;
		boolean contas = true; 
		

		
		
		try {
			// Makes sure the output folder exists. mkdir creates only the last path level, so a
			// missing parent folder makes the PdfWriter below fail, and the outer catch then
			// prints that failure.
			File testDir = new File(Main.SETTINGS.PATH);
			if (!testDir.isDirectory())
				testDir.mkdir();
			// The name combines the workshop trade name and both range bounds, so running the
			// report again for the same range writes over the earlier file.
			String fileName = Main.EASY_OFICINA.getNomeFantasia() + " RELATÓRIO " + startDate + " - " + endDate + ".pdf";
			// Writer, PdfDocument and layout Document are chained here. The A4 default must be set
			// before anything is added, because pages are created as content flows in.
			PdfWriter pdfw = new PdfWriter(Main.SETTINGS.PATH + fileName);
			PdfDocument pdfd = new PdfDocument(pdfw);
			pdfd.setDefaultPageSize(PageSize.A4);
			Document doc = new Document(pdfd);
			
			// Sale total of the service order being printed right now. It is flushed as a bold
			// right-aligned line and reset when the next order header starts, and flushed a last
			// time after the loop.
			BigDecimal totalDestaOSOV = BigDecimal.valueOf(0);
			
			// Grand accumulators for the whole period, split by item type (parts or services) and
			// by sold or spent. The sale-order section keeps its own separate set, and the
			// summaries add the two together.
			BigDecimal totalGanhoPecasOS =  BigDecimal.valueOf(0);
			BigDecimal totalGanhoServicosOS =  BigDecimal.valueOf(0);
			
			BigDecimal totalCustoPecasOS =  BigDecimal.valueOf(0);
			BigDecimal totalCustoServicosOS =  BigDecimal.valueOf(0);
			
			// The fee and bill totals are filled only inside the fee and bill sections, and are
			// then read by the charts and the period totals.
			BigDecimal totalGastoTaxas = BigDecimal.valueOf(0);
			
			BigDecimal totalGastoContas = BigDecimal.valueOf(0);
			
			// A one-cell borderless table that holds only the centred report title.
			Table relatorioHeaderTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setMarginBottom(5f);
			
			// The title shows the range in Brazilian format, converted from the ISO strings used
			// in SQL.
			Paragraph titleParagraph = new Paragraph("RELATÓRIO ENTRADAS E SAÍDAS (" + convert.DateFormatConverter.fromMySQLToBrazil(startDate) + " - " + convert.DateFormatConverter.fromMySQLToBrazil(endDate) + ")").setFont(font).setFontSize(13).setTextAlignment(TextAlignment.CENTER).setBold();
			Cell titleCell = new Cell().add(titleParagraph).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);
			relatorioHeaderTable.addCell(titleCell);
			
			doc.add(relatorioHeaderTable);

			
			
			
			// The column header is printed once before the service-order items. Its widths are 37
			// percent plus seven columns of 9 percent, which makes 100, and every item row repeats
			// the same widths so the columns line up.
			Table headerDeTodaPaginaTable = new Table(8).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1)).setBorderBottom(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setMarginBottom(10f);
			
			Paragraph a1Paragraph = new Paragraph("DESCRIÇÃO");
			Paragraph b1Paragraph = new Paragraph("QTD.").setTextAlignment(TextAlignment.CENTER);
			Paragraph c1Paragraph = new Paragraph("CUSTO UNIT.").setTextAlignment(TextAlignment.CENTER);
			Paragraph d1Paragraph = new Paragraph("CUSTO TOTAL").setTextAlignment(TextAlignment.CENTER);
			Paragraph e1Paragraph = new Paragraph("VENDA UNIT.").setTextAlignment(TextAlignment.CENTER);
			Paragraph f1Paragraph = new Paragraph("VENDA TOTAL").setTextAlignment(TextAlignment.CENTER);
			Paragraph g1Paragraph = new Paragraph("DIFERENÇA").setTextAlignment(TextAlignment.CENTER);
			Paragraph h1Paragraph = new Paragraph("MARGEM").setTextAlignment(TextAlignment.CENTER);

			Cell a1Cell = new Cell().add(a1Paragraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(37));
			Cell b1Cell = new Cell().add(b1Paragraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
			Cell c1Cell = new Cell().add(c1Paragraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
			Cell d1Cell = new Cell().add(d1Paragraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
			Cell e1Cell = new Cell().add(e1Paragraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
			Cell f1Cell = new Cell().add(f1Paragraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
			Cell g1Cell = new Cell().add(g1Paragraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
			Cell h1Cell = new Cell().add(h1Paragraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));

			
			headerDeTodaPaginaTable.addCell(a1Cell);
			headerDeTodaPaginaTable.addCell(b1Cell);
			headerDeTodaPaginaTable.addCell(c1Cell);
			headerDeTodaPaginaTable.addCell(d1Cell);
			headerDeTodaPaginaTable.addCell(e1Cell);
			headerDeTodaPaginaTable.addCell(f1Cell);
			headerDeTodaPaginaTable.addCell(g1Cell);
			headerDeTodaPaginaTable.addCell(h1Cell);
			
			
			doc.add(headerDeTodaPaginaTable);

		
			Statement stITEMS_OF_OSS = Main.con.createStatement();
			// Items are joined to their service order by order number and workshop id. The query
			// keeps only this workshop, approval dates inside the range (both ends included),
			// DELETED equal to '0' and OSOV 'S'. Sorting by order number and then item number
			// keeps each order's items together, and the header grouping in the loop below depends
			// on that.
			String sql = "SELECT ITENS.*, ORDENS_DE_SERVICO.DATA_DA_APROVACAO, ORDENS_DE_SERVICO.NUMERO_DA_OS, ORDENS_DE_SERVICO.VEICULO_REF "
					+ "FROM ORDENS_DE_SERVICO INNER JOIN ITENS ON ITENS.OSOV_REF = ORDENS_DE_SERVICO.NUMERO_DA_OS AND ITENS.ID_OFICINA = ORDENS_DE_SERVICO.ID_OFICINA " 
					+ "WHERE ORDENS_DE_SERVICO.ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
					+ "AND ORDENS_DE_SERVICO.DATA_DA_APROVACAO >= '" + startDate + "' " 
					+ "AND ORDENS_DE_SERVICO.DELETED = '0' "
					+ "AND DATA_DA_APROVACAO <= '" + endDate + "' "
					+ "AND OSOV = 'S' "
					+ "ORDER BY " + orderBy + ", ITEM_NUM";
			
			ResultSet rsITEMS_OF_OSS = null; 
			// On a dropped connection, one new connection is opened into Main.con, a new statement
			// is made and the query is retried once. A second failure reaches the outer catch and
			// ends the report.
			try {
				rsITEMS_OF_OSS = stITEMS_OF_OSS.executeQuery(sql); 
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC); 
				stITEMS_OF_OSS = Main.con.createStatement();
				rsITEMS_OF_OSS = stITEMS_OF_OSS.executeQuery(sql); 
			}
			// Declared but not assigned anywhere in this method; the header code below tests it.
			LocalDate thisDate = null;
			
			// Grouping state: firstTime marks the first row, putTotalOSOV blocks printing a total
			// before the first order exists, and lastOS and thisOS detect when the order number
			// changes.
			boolean firstTime = true;
			boolean putTotalOSOV = false;
			
			String lastOS = ""; 
			String thisOS = "";
			String placa = "";

			// Starts true, so the first row always opens a header without any comparison.
			boolean insertHeader = true;
			
			
			// Replaced by a new table on every row, so this first instance is never shown.
			Table thisItemTable = new Table(8).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setBorder(Border.NO_BORDER).setMargin(0);
			
			
			
			// One pass per item row. A row that starts a new order first prints the previous
			// order's total, then a header, then its own item line.
			while (rsITEMS_OF_OSS.next()) {
				
				
				// On the first row both the last and current order numbers take the row's number.
				// insertHeader keeps its initial true, so the first order gets a header.
				if (firstTime) {
					lastOS = rsITEMS_OF_OSS.getString("NUMERO_DA_OS");
					thisOS = rsITEMS_OF_OSS.getString("NUMERO_DA_OS");
					placa = rsITEMS_OF_OSS.getString("VEICULO_REF"); 
				} else {
					
					thisOS = rsITEMS_OF_OSS.getString("NUMERO_DA_OS");
					placa = rsITEMS_OF_OSS.getString("VEICULO_REF"); 

					
					// Header only when the order number changes. Example: rows for orders 10, 10,
					// 11 give a header on the first row, none on the second, and a header plus the
					// order-10 total on the third.
					if (thisOS.equals(lastOS)) {
						insertHeader = false;
					} else {
						lastOS = thisOS; 
						insertHeader = true;
					}
				}
				
				//DEFINE FALSO DEPOIS DA PRIMEIRA LINHA DE OS,
				//APENAS DEFINE FALSO APÓS O LOOP SER FEITO NAS PRIMEIRAS INFORMAÇÕES SOBRE A OS
				firstTime = false;
				
				// Each row gets its own one-column wrapper table that goes straight into the
				// document. Rows therefore break across pages one at a time, and the header cell
				// stays empty on rows that continue an order.
				Table thisOSTable = new Table(1).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFontSize(10).setBorder(Border.NO_BORDER).setMargin(0).setPadding(0);
				
				Cell toInsertthisOSHeaderTableCell = new Cell().setBorder(Border.NO_BORDER).setPadding(0);
				Cell toInsertthisOSItemTableCell = new Cell().setBorder(Border.NO_BORDER).setPadding(0);
				
				
				//INSERÇÃO DO HEADER - NOVO HEADER OS
				if (insertHeader) {
					
					//INSERIR TOTAL DA OS ANTERIOR
					
					if (putTotalOSOV) {
						// Prints the finished order's sale total before the new order's header,
						// then resets the running total for the new order.
						doc.add(new Paragraph(Display.valorFormat(totalDestaOSOV.doubleValue(), true)).setFont(font).setTextAlignment(TextAlignment.RIGHT).setFontSize(9).setBold());
						totalDestaOSOV = new BigDecimal(0);
					}
					// From the first header on, every later header flushes a total.
					putTotalOSOV = true;
					
					
					// Counted once per distinct order number in the result set.
					quantidadeTotalDeOSs += 1;
					
					Table thisOSHeaderTable;
					try {
						
						if (!thisDate.equals(null)) {
							thisOSHeaderTable = new Table(1).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFontSize(10).setMargin(0).setPadding(0);

							Paragraph osHeaderParagraph;
							if (Main.EASY_OFICINA.getIdOficina() == 351)
								osHeaderParagraph = new Paragraph("ORDEM DE SERVIÇO Nº: " + thisOS + " - " + Placa.beautifulFormatPlaca(placa)).setBold();
							else 
								osHeaderParagraph = new Paragraph("ORDEM DE SERVIÇO Nº: " + thisOS).setBold();
							
							
							Cell osHeaderCell = new Cell().add(osHeaderParagraph).setBorder(Border.NO_BORDER).setPadding(0);
							if (especificarOS) 
								thisOSHeaderTable.addCell(osHeaderCell).setPadding(0);
							
						} else {
							thisOSHeaderTable = new Table(2).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFontSize(10).setMargin(0).setPadding(0);

						}
						
					} catch (NullPointerException npe) {
						// thisDate is still null when it is tested above, so equals throws a
						// NullPointerException and each service-order header is built here. The
						// header is a two-column row with the order number on the left and the
						// approval date on the right, both underlined with a dotted border.
						thisOSHeaderTable = new Table(2).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFontSize(8).setMargin(0).setMarginBottom(0).setPadding(0);
						
						Paragraph osHeaderParagraph;
						
						// For workshop id 351 only, the vehicle plate from VEICULO_REF is added
						// after the order number, formatted by Placa.beautifulFormatPlaca.
						if (Main.EASY_OFICINA.getIdOficina() == 351)
							osHeaderParagraph = new Paragraph("ORDEM DE SERVIÇO Nº: " + rsITEMS_OF_OSS.getString("NUMERO_DA_OS") + " - " + Placa.beautifulFormatPlaca(placa)).setPadding(0).setBold();
						else 
							osHeaderParagraph = new Paragraph("ORDEM DE SERVIÇO Nº: " + rsITEMS_OF_OSS.getString("NUMERO_DA_OS")).setPadding(0).setBold();
							
						// Approval date from the current row, converted from the database format
						// to Brazilian format for display.
						Paragraph osHeader2 = new Paragraph("APROVAÇÃO EM: " + convert.DateFormatConverter.fromMySQLToBrazil(rsITEMS_OF_OSS.getString("DATA_DA_APROVACAO"))).setTextAlignment(TextAlignment.RIGHT);
						Cell osHeaderCell1 = new Cell().add(osHeaderParagraph).setBorder(Border.NO_BORDER).setBorderBottom(new DottedBorder(1)).setWidth(UnitValue.createPercentValue(20)).setPadding(0);
						Cell osHeaderCell2 = new Cell().add(osHeader2).setBorder(Border.NO_BORDER).setBorderBottom(new DottedBorder(1)).setWidth(UnitValue.createPercentValue(20)).setPadding(0);
						if (especificarOS) {
							thisOSHeaderTable.addCell(osHeaderCell1).setPadding(0);
							thisOSHeaderTable.addCell(osHeaderCell2).setPadding(0);
						}
					}
					// The header table goes into the cell created for this row. On continuation
					// rows that cell stays empty.
					toInsertthisOSHeaderTableCell.add(thisOSHeaderTable).setMargin(0);
					
				}
				//CONTINUAÇÃO DE UMA DETERMINADA OS AO QUAL AINDA NÃO FOI INSERIDO UMA LINHA
				Table thisOSItemTable = new Table(1).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFontSize(10).setBorder(Border.NO_BORDER).setMargin(0).setPadding(0);
				// Quantity is read as a double and turned into a BigDecimal through its decimal
				// text, so a stored 2 prints as 2.0 in the QTD column.
				BigDecimal quantidade = BigDecimal.valueOf(rsITEMS_OF_OSS.getDouble("QUANTIDADE"));
				
				
				//TABELA QUE SALVA INFORMAÇÕES SOBRE UM ÚNICO ID_ITEM
				thisItemTable = new Table(8).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setBorder(Border.NO_BORDER).setMargin(0);
				
				// Descriptions of 50 characters or more are cut to their first 50. A null
				// DESCRICAO would throw here and end the whole report through the outer catch.
				String toItemDescricaoParagraph = rsITEMS_OF_OSS.getString("DESCRICAO");
				if (toItemDescricaoParagraph.length() > 49)
					toItemDescricaoParagraph = toItemDescricaoParagraph.substring(0, 50);
				
				// This needs especificarOS false, so with the value set above the dot-padding to
				// 50 characters is skipped.
				if ((!especificarOS && orderBy.equals("NUMERO_DA_OS"))) {
					while (toItemDescricaoParagraph.length() < 50) {
						toItemDescricaoParagraph += ".";
					}
				}
				
				Paragraph thisItemDescricaoParagraph = new Paragraph(toItemDescricaoParagraph); //DESCRICAO
				
				
				Paragraph thisItemQuantidadeParagraph;				
				// A zero quantity shows a dash instead of 0.0.
				if (quantidade.compareTo(BigDecimal.valueOf(0)) == 0)
					thisItemQuantidadeParagraph = new Paragraph(" - ").setTextAlignment(TextAlignment.CENTER);
				else
					thisItemQuantidadeParagraph = new Paragraph(String.valueOf(quantidade)).setTextAlignment(TextAlignment.CENTER);

				
				// The unit cost stays a dash unless a positive cost is found and the division
				// below succeeds.
				Paragraph thisItemCustoUnitarioParagraph = new Paragraph(" - ").setTextAlignment(TextAlignment.CENTER);

				//CUSTO UNITARIO
				BigDecimal thisItemCustoTotalBD = BigDecimal.valueOf(0);
				// The cost total stays empty text, and counts as zero, when TOTAL_GASTO is null or
				// not a number, because the parse below then throws before anything is assigned.
				Paragraph thisItemCustoTotalParagraph = new Paragraph("");
				
				try {
					// The value is parsed from its string form, so a null column throws and lands
					// in the catch instead of being read as zero. Only a strictly positive cost
					// fills the cost columns.
					if (Double.parseDouble(rsITEMS_OF_OSS.getString("TOTAL_GASTO")) > 0) {
						thisItemCustoTotalBD = BigDecimal.valueOf(rsITEMS_OF_OSS.getDouble("TOTAL_GASTO")); 
						thisItemCustoTotalParagraph = new Paragraph(Display.valorFormat(thisItemCustoTotalBD.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
						// Unit cost is total cost over quantity, rounded half-even to two
						// decimals. Example: 100 over 3 gives 33.33. A zero quantity throws
						// ArithmeticException, so the cost total shows but the unit cost stays a
						// dash.
						BigDecimal thisItemCustoUnitarioBD = BigDecimal.valueOf(rsITEMS_OF_OSS.getDouble("TOTAL_GASTO")).divide(quantidade, 2, RoundingMode.HALF_EVEN);
						thisItemCustoUnitarioParagraph = new Paragraph(Display.valorFormat(thisItemCustoUnitarioBD.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
					} else {
						thisItemCustoTotalParagraph = new Paragraph(" - ").setTextAlignment(TextAlignment.CENTER);
					}
					
				} catch (Exception e) {
					// Cost problems are printed and the row continues with whatever cost values
					// were set before the failure.
					e.printStackTrace();
				}
			
				// The unit sale price goes through BigDecimal.valueOf and then into the discount
				// call below.
				BigDecimal thisItemVendaUnitarioBD = BigDecimal.valueOf(rsITEMS_OF_OSS.getDouble("VALOR_UNITARIO"));
				
				
				
				Paragraph thisItemVendaUnitarioParagraph = new Paragraph(Display.valorFormat(thisItemVendaUnitarioBD.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
				
				// The sale total, including discount, comes from Item.getItemTotalInOSOV. This
				// passes the first character of TIPO_DESCONTO and the quantity read above.
				BigDecimal thisItemVendaTotalBD = Item.getItemTotalInOSOV(thisItemVendaUnitarioBD, quantidade, rsITEMS_OF_OSS.getString("TIPO_DESCONTO").charAt(0), BigDecimal.valueOf(rsITEMS_OF_OSS.getDouble("VALOR_DESCONTO")));
				Paragraph thisItemVendaTotalParagraph = new Paragraph(Display.valorFormat(thisItemVendaTotalBD.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
						
				//MANTÉM O TOTAL DAS PEÇAS E SERVIÇOS
				if (rsITEMS_OF_OSS.getString("TIPO").equals("P")) {
					totalCustoPecasOS = totalCustoPecasOS.add(thisItemCustoTotalBD);
					totalGanhoPecasOS = totalGanhoPecasOS.add(thisItemVendaTotalBD);
				} else if (rsITEMS_OF_OSS.getString("TIPO").equals("S")){
					totalCustoServicosOS = totalCustoServicosOS.add(thisItemCustoTotalBD);						
					totalGanhoServicosOS = totalGanhoServicosOS.add(thisItemVendaTotalBD);
				}
					
				//DIFERENÇA = TOTAL VENDIDO - CUSTO TOTAL
				BigDecimal thisItemDiferencaBD = BigDecimal.valueOf(0);
				Paragraph thisItemDiferencaParagraph; 
				// The difference is shown only when there is a positive cost. Otherwise it shows a
				// dash and stays zero.
				if (thisItemCustoTotalBD.compareTo(BigDecimal.valueOf(0)) > 0) {
					thisItemDiferencaBD = thisItemVendaTotalBD.subtract(thisItemCustoTotalBD);
					thisItemDiferencaParagraph = new Paragraph(Display.valorFormat(thisItemDiferencaBD.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
				} else {
					thisItemDiferencaParagraph = new Paragraph(" - ").setTextAlignment(TextAlignment.CENTER); 
				}
				
				BigDecimal thisItemMargemBD; 
				try {
					// Sale as a percentage of cost, at four decimals. Example: sale 150 and cost
					// 100 give 1.5000 times 100, which is 150.0000. A zero cost makes divide
					// throw, and the value becomes 0.
					thisItemMargemBD = thisItemVendaTotalBD.divide(thisItemCustoTotalBD, 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100));
				} catch (ArithmeticException ae) {
					thisItemMargemBD = BigDecimal.valueOf(0); 
				}

				// Subtracting 100 turns the ratio into a markup: 150 becomes 50%. When the cost
				// was zero the result, minus 100, is raised back to 0, so those rows show 0%.
				BigDecimal margemBD = thisItemMargemBD.subtract(BigDecimal.valueOf(100)); 
				if (margemBD.compareTo(BigDecimal.valueOf(0)) < 0)
					margemBD = BigDecimal.valueOf(0);
				
				//THISITEMMARGEMPARAGRAPH CONTEM INFORMAÇÕES SOBRE A MARGEM, EM PORCENTAGEM, SUJEITO A BUGS SE UMA OU MAIS DAS VARIAVEIS FOREM ZERO ***
				Paragraph thisItemMargemParagraph = new Paragraph( Display.valorFormat(margemBD.doubleValue(), false) + "%").setTextAlignment(TextAlignment.RIGHT);
				
				// The eight cells follow the header widths of 37 and seven times 9 percent.
				// Changing one width here without changing the header would misalign the columns.
				Cell thisItemDescricaoCell = new Cell().add(thisItemDescricaoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(37));
				Cell thisItemQuantidadeCell = new Cell().add(thisItemQuantidadeParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				Cell thisItemCustoUnitarioCell = new Cell().add(thisItemCustoUnitarioParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				Cell thisItemCustoTotalCell = new Cell().add(thisItemCustoTotalParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				Cell thisItemVendaUnitarioCell = new Cell().add(thisItemVendaUnitarioParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				Cell thisItemVendaTotalCell = new Cell().add(thisItemVendaTotalParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				Cell thisItemDiferencaCell = new Cell().add(thisItemDiferencaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				Cell thisItemMargemCell = new Cell().add(thisItemMargemParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				
				thisItemTable.addCell(thisItemDescricaoCell);
				thisItemTable.addCell(thisItemQuantidadeCell);
				thisItemTable.addCell(thisItemCustoUnitarioCell);
				thisItemTable.addCell(thisItemCustoTotalCell);
				thisItemTable.addCell(thisItemVendaUnitarioCell);
				thisItemTable.addCell(thisItemVendaTotalCell);
				thisItemTable.addCell(thisItemDiferencaCell);
				thisItemTable.addCell(thisItemMargemCell);
					
				//CÉLULA
				//QUE ARMAZENA TODA A TABELA thisItemTable
				Cell toInsertThisItemTableCell = new Cell().add(thisItemTable).setBorder(Border.NO_BORDER);
				thisOSItemTable.addCell(toInsertThisItemTableCell).setMargin(0);

				toInsertthisOSItemTableCell.add(thisOSItemTable).setMargin(0);
				
				// The header cell is always added, even when empty, so every wrapper has the same
				// two rows.
				thisOSTable.addCell(toInsertthisOSHeaderTableCell).setMargin(0);
				thisOSTable.addCell(toInsertthisOSItemTableCell).setMargin(0);	
				doc.add(thisOSTable.setBorderBottom(Border.NO_BORDER));
				
				// The total is added after the row is drawn, and it includes this row. The
				// sale-order loop below never adds to it.
				totalDestaOSOV = totalDestaOSOV.add(thisItemVendaTotalBD);
				
			 }
			
			// Flushes the last service order's total. With no service-order rows it still prints a
			// formatted zero.
			doc.add(new Paragraph(Display.valorFormat(totalDestaOSOV.doubleValue(), true)).setFont(font).setTextAlignment(TextAlignment.RIGHT).setFontSize(9).setBold());

			// Sum of parts and services sales only, so rows of any other type are left out of this
			// figure.
			BigDecimal totalVendido = totalGanhoPecasOS.add(totalGanhoServicosOS);

			// The average ticket is the sold total over the number of orders, rounded half-even to
			// two decimals. Example: 1500 over 4 orders gives 375.00. The count guard skips the
			// line, and the division by zero, when no service orders were found.
			if (quantidadeTotalDeOSs > 0)
				doc.add(new Paragraph("Total vendido OS: " + Display.valorFormat(totalVendido.doubleValue(), true) + " em " + quantidadeTotalDeOSs + " O.SS. - Ticket médio: " + Display.valorFormat(totalVendido.divide(BigDecimal.valueOf(quantidadeTotalDeOSs), 2, RoundingMode.HALF_EVEN).doubleValue(), true)));
					
			//ORDENS DE VENDA
			Statement stITEMS_OF_OVV = Main.con.createStatement();
			
			// Switched so that the sale-order ORDER BY and the padding check below both refer to
			// the sale-order number.
			orderBy = "NUMERO_DA_OV"; 
			// Same join pattern for sale orders, filtered on sale date and OSOV 'V'. Here a NULL
			// DELETED also counts as not deleted, and no plate column is selected.
			String sqlOV = "SELECT ITENS.*, ORDENS_DE_VENDA.DATA_DA_VENDA, ORDENS_DE_VENDA.NUMERO_DA_OV "
					+ "FROM ORDENS_DE_VENDA INNER JOIN ITENS ON ITENS.OSOV_REF = ORDENS_DE_VENDA.NUMERO_DA_OV AND ITENS.ID_OFICINA = ORDENS_DE_VENDA.ID_OFICINA " 
					+ "WHERE ORDENS_DE_VENDA.ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
					+ "AND ORDENS_DE_VENDA.DATA_DA_VENDA >= '" + startDate + "' " 
					+ "AND ORDENS_DE_VENDA.DATA_DA_VENDA <= '" + endDate + "' "
					+ "AND (ORDENS_DE_VENDA.DELETED = '0' OR ORDENS_DE_VENDA.DELETED IS NULL)"
					+ "AND OSOV = 'V' "
					+ "ORDER BY " + orderBy + ", ITEM_NUM";
			
			
			// Prints the final sale-order SQL to standard output each time the report runs.
			System.out.println(sqlOV);
			ResultSet rsITEMS_OF_OVV = null; 
			try {
				// Same single reconnect-and-retry as for the service-order query.
				rsITEMS_OF_OVV = stITEMS_OF_OVV.executeQuery(sqlOV); 
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC); 
				stITEMS_OF_OVV = Main.con.createStatement();
				rsITEMS_OF_OVV = stITEMS_OF_OVV.executeQuery(sqlOV); 
			}
			
			// Sale-order accumulators kept apart from the service-order ones. The summaries add
			// both sets, while the charts and the average-ticket line above use the service-order
			// sets alone.
			BigDecimal totalGanhoPecasOV = BigDecimal.valueOf(0); 
			BigDecimal totalGanhoServicosOV = BigDecimal.valueOf(0); 
			
			BigDecimal totalCustoPecasOV = BigDecimal.valueOf(0); 
			BigDecimal totalCustoServicosOV = BigDecimal.valueOf(0); 
			
					
			Table thisItemTableVENDA = new Table(8).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setBorder(Border.NO_BORDER).setMargin(0);
			// Makes the column header print once, and only when at least one sale-order row
			// exists, so an empty section adds nothing.
			boolean greaterThanZero = true;
			
			boolean firstTimeVENDA = true;
			String lastOV = "";
			String thisOV = ""; 
			while (rsITEMS_OF_OVV.next()) {
				// Unlike the service-order loop, the flag is reset to true at the start of every
				// row, and the comparison below clears it for continuation rows.
				boolean insertHeaderVENDA = true;
				
				// Same grouping by number change as for service orders. No per-order sale total is
				// printed in this section.
				if (firstTimeVENDA) {
					lastOV = rsITEMS_OF_OVV.getString("NUMERO_DA_OV");
					thisOV = rsITEMS_OF_OVV.getString("NUMERO_DA_OV");
				} else {
					thisOV = rsITEMS_OF_OVV.getString("NUMERO_DA_OV");
					if (thisOV.equals(lastOV)) {
						insertHeaderVENDA = false;
					} else {
						lastOV = thisOV; 
						insertHeaderVENDA = true;
					}
				}
				
				//DEFINE FALSO DEPOIS DA PRIMEIRA LINHA DE OS,
				//APENAS DEFINE FALSO APÓS O LOOP SER FEITO NAS PRIMEIRAS INFORMAÇÕES SOBRE A OS
				firstTimeVENDA = false;
				
				
				// The eight-column header for the sale-order section, with the same widths as the
				// item rows.
				if (greaterThanZero) {
					Table headerDeTodaPaginaTableVENDA = new Table(8).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1)).setBorderBottom(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setMarginBottom(10f);
					
					Paragraph a1ParagraphVENDA = new Paragraph("DESCRIÇÃO");
					Paragraph b1ParagraphVENDA = new Paragraph("QTD.").setTextAlignment(TextAlignment.CENTER);
					Paragraph c1ParagraphVENDA = new Paragraph("CUSTO UNIT.").setTextAlignment(TextAlignment.CENTER);
					Paragraph d1ParagraphVENDA = new Paragraph("CUSTO TOTAL").setTextAlignment(TextAlignment.CENTER);
					Paragraph e1ParagraphVENDA = new Paragraph("VENDA UNIT.").setTextAlignment(TextAlignment.CENTER);
					Paragraph f1ParagraphVENDA = new Paragraph("VENDA TOTAL").setTextAlignment(TextAlignment.CENTER);
					Paragraph g1ParagraphVENDA = new Paragraph("DIFERENÇA").setTextAlignment(TextAlignment.CENTER);
					Paragraph h1ParagraphVENDA = new Paragraph("MARGEM").setTextAlignment(TextAlignment.CENTER);
	
					Cell a1CellVENDA = new Cell().add(a1ParagraphVENDA).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(37));
					Cell b1CellVENDA = new Cell().add(b1ParagraphVENDA).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
					Cell c1CellVENDA = new Cell().add(c1ParagraphVENDA).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
					Cell d1CellVENDA = new Cell().add(d1ParagraphVENDA).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
					Cell e1CellVENDA = new Cell().add(e1ParagraphVENDA).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
					Cell f1CellVENDA = new Cell().add(f1ParagraphVENDA).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
					Cell g1CellVENDA = new Cell().add(g1ParagraphVENDA).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
					Cell h1CellVENDA = new Cell().add(h1ParagraphVENDA).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
	
					headerDeTodaPaginaTableVENDA.addCell(a1CellVENDA);
					headerDeTodaPaginaTableVENDA.addCell(b1CellVENDA);
					headerDeTodaPaginaTableVENDA.addCell(c1CellVENDA);
					headerDeTodaPaginaTableVENDA.addCell(d1CellVENDA);
					headerDeTodaPaginaTableVENDA.addCell(e1CellVENDA);
					headerDeTodaPaginaTableVENDA.addCell(f1CellVENDA);
					headerDeTodaPaginaTableVENDA.addCell(g1CellVENDA);
					headerDeTodaPaginaTableVENDA.addCell(h1CellVENDA);
						
					doc.add(headerDeTodaPaginaTableVENDA);
					
					greaterThanZero = false; 
				}
				
				
				// One wrapper table per row, added straight to the document, as in the
				// service-order loop.
				Table thisOSTable = new Table(1).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFontSize(10).setBorder(Border.NO_BORDER).setMargin(0).setPadding(0);
				
				Cell toInsertthisOSHeaderTableCell = new Cell().setBorder(Border.NO_BORDER).setPadding(0);
				Cell toInsertthisOSItemTableCell = new Cell().setBorder(Border.NO_BORDER).setPadding(0);
				
				
				//INSERÇÃO DO HEADER - NOVO HEADER OS
				if (insertHeaderVENDA) {
					// Counted once per distinct sale-order number. It later divides the sale-order
					// sold total.
					quantidadeTotalDeOVs += 1;
					
					Table thisOSHeaderTable;
					try {
						
						if (!thisDate.equals(null)) {
							thisOSHeaderTable = new Table(1).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFontSize(10).setMargin(0).setPadding(0);

							Paragraph osHeaderParagraph = new Paragraph("ORDEM DE VENDA Nº: " + thisOV).setBold();
							Cell osHeaderCell = new Cell().add(osHeaderParagraph).setBorder(Border.NO_BORDER).setPadding(0);
							if (especificarOS) 
								thisOSHeaderTable.addCell(osHeaderCell).setPadding(0);
							
						} else {
							thisOSHeaderTable = new Table(2).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFontSize(10).setMargin(0).setPadding(0);

						}
						
					} catch (NullPointerException npe) {
						thisOSHeaderTable = new Table(2).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFontSize(8).setMargin(0).setMarginBottom(0).setPadding(0);
						
						// As with service orders, the null thisDate sends every header here. It
						// shows the sale-order number and the sale date under dotted borders, and
						// it never adds a plate.
						Paragraph osHeaderParagraph = new Paragraph("ORDEM DE VENDA Nº: " + rsITEMS_OF_OVV.getString("NUMERO_DA_OV")).setPadding(0).setBold();
						Paragraph osHeader2 = new Paragraph("VENDA EM: " + convert.DateFormatConverter.fromMySQLToBrazil(rsITEMS_OF_OVV.getString("DATA_DA_VENDA"))).setTextAlignment(TextAlignment.RIGHT);
						Cell osHeaderCell1 = new Cell().add(osHeaderParagraph).setBorder(Border.NO_BORDER).setBorderBottom(new DottedBorder(1)).setWidth(UnitValue.createPercentValue(20)).setPadding(0);
						Cell osHeaderCell2 = new Cell().add(osHeader2).setBorder(Border.NO_BORDER).setBorderBottom(new DottedBorder(1)).setWidth(UnitValue.createPercentValue(20)).setPadding(0);
						if (especificarOS) {
							thisOSHeaderTable.addCell(osHeaderCell1).setPadding(0);
							thisOSHeaderTable.addCell(osHeaderCell2).setPadding(0);
						}
					}
					toInsertthisOSHeaderTableCell.add(thisOSHeaderTable).setMargin(0);
					
				}
				//CONTINUAÇÃO DE UMA DETERMINADA OS AO QUAL AINDA NÃO FOI INSERIDO UMA LINHA
				Table thisOSItemTable = new Table(1).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFontSize(10).setBorder(Border.NO_BORDER).setMargin(0).setPadding(0);
				// Quantity read through a double, as in the service-order loop.
				BigDecimal quantidade = BigDecimal.valueOf(rsITEMS_OF_OVV.getDouble("QUANTIDADE"));
				
				
				//TABELA QUE SALVA INFORMAÇÕES SOBRE UM ÚNICO ID_ITEM
				thisItemTableVENDA = new Table(8).setFont(font).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setBorder(Border.NO_BORDER).setMargin(0);
				
				// The same cut to 50 characters. The dot-padding again needs especificarOS false,
				// so it does not run.
				String toItemDescricaoParagraph = rsITEMS_OF_OVV.getString("DESCRICAO");
				if (toItemDescricaoParagraph.length() > 49)
					toItemDescricaoParagraph = toItemDescricaoParagraph.substring(0, 50);
				
				if ((!especificarOS && orderBy.equals("NUMERO_DA_OV"))) {
					while (toItemDescricaoParagraph.length() < 50) {
						toItemDescricaoParagraph += ".";
					}
				}
				
				Paragraph thisItemDescricaoParagraph = new Paragraph(toItemDescricaoParagraph); //DESCRICAO
				
				Paragraph thisItemQuantidadeParagraph;				
				if (quantidade.compareTo(BigDecimal.valueOf(0)) == 0)
					thisItemQuantidadeParagraph = new Paragraph(" - ").setTextAlignment(TextAlignment.CENTER);
				else
					thisItemQuantidadeParagraph = new Paragraph(String.valueOf(quantidade)).setTextAlignment(TextAlignment.CENTER);

				//CUSTO UNITARIO
				Paragraph thisItemCustoUnitarioParagraph = new Paragraph(" - ").setTextAlignment(TextAlignment.CENTER);

				BigDecimal thisItemCustoTotalBD = BigDecimal.valueOf(0);
				Paragraph thisItemCustoTotalParagraph = new Paragraph("");
				
				try {
					// The same cost handling: only a positive parsed TOTAL_GASTO fills the cost
					// columns, and a null or zero quantity ends with a printed stack trace and
					// dashes.
					if (Double.parseDouble(rsITEMS_OF_OVV.getString("TOTAL_GASTO")) > 0) {
						thisItemCustoTotalBD = BigDecimal.valueOf(rsITEMS_OF_OVV.getDouble("TOTAL_GASTO")); 
						thisItemCustoTotalParagraph = new Paragraph(Display.valorFormat(thisItemCustoTotalBD.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
						BigDecimal thisItemCustoUnitarioBD = BigDecimal.valueOf(rsITEMS_OF_OVV.getDouble("TOTAL_GASTO")).divide(quantidade, 2, RoundingMode.HALF_EVEN);
						thisItemCustoUnitarioParagraph = new Paragraph(Display.valorFormat(thisItemCustoUnitarioBD.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
					} else {
						thisItemCustoTotalParagraph = new Paragraph(" - ").setTextAlignment(TextAlignment.CENTER);

					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				// Kept as a boxed Double so isInfinite can choose between a dash and the formatted
				// price.
				Double thisItemVendaUnitarioDouble = rsITEMS_OF_OVV.getDouble("VALOR_UNITARIO"); 
				Paragraph thisItemVendaUnitarioParagraph; 
				
				if (thisItemVendaUnitarioDouble.isInfinite()) {
					thisItemVendaUnitarioParagraph = new Paragraph(" - ").setTextAlignment(TextAlignment.CENTER);
				} else {
					thisItemVendaUnitarioParagraph = new Paragraph(Display.valorFormat(thisItemVendaUnitarioDouble, true)).setTextAlignment(TextAlignment.RIGHT);
				}
				
				// The same discount calculation as for service orders, fed from the double price.
				// An empty or null TIPO_DESCONTO ends the report.
				BigDecimal thisItemVendaTotalBD = Item.getItemTotalInOSOV(BigDecimal.valueOf(thisItemVendaUnitarioDouble), quantidade, rsITEMS_OF_OVV.getString("TIPO_DESCONTO").charAt(0), BigDecimal.valueOf(rsITEMS_OF_OVV.getDouble("VALOR_DESCONTO")));
				Paragraph thisItemVendaTotalParagraph = new Paragraph(Display.valorFormat(thisItemVendaTotalBD.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
						
				//MANTÉM O TOTAL DAS PEÇAS E SERVIÇOS
				
				if (rsITEMS_OF_OVV.getString("TIPO").equals("P")) {
					totalCustoPecasOV = totalCustoPecasOV.add(thisItemCustoTotalBD);
					totalGanhoPecasOV = totalGanhoPecasOV.add(thisItemVendaTotalBD);
				} else if (rsITEMS_OF_OVV.getString("TIPO").equals("S")){
					totalCustoServicosOV = totalCustoServicosOV.add(thisItemCustoTotalBD);						
					totalGanhoServicosOV = totalGanhoServicosOV.add(thisItemVendaTotalBD);
				}
					
				//DIFERENÇA = TOTAL VENDIDO - CUSTO TOTAL
				BigDecimal thisItemDiferencaBD = BigDecimal.valueOf(0);
				Paragraph thisItemDiferencaParagraph; 
				// The difference is shown only when the cost is positive, as in the service-order
				// section.
				if (thisItemCustoTotalBD.compareTo(BigDecimal.valueOf(0)) > 0) {
					thisItemDiferencaBD = thisItemVendaTotalBD.subtract(thisItemCustoTotalBD);
					thisItemDiferencaParagraph = new Paragraph(Display.valorFormat(thisItemDiferencaBD.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
				} else {
					thisItemDiferencaParagraph = new Paragraph(" - ").setTextAlignment(TextAlignment.CENTER); 

				}
				
				BigDecimal thisItemMargemBD; 
				try {
					// Sale over cost at four decimals, times 100. A zero cost gives 0.
					thisItemMargemBD = thisItemVendaTotalBD.divide(thisItemCustoTotalBD, 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100));
				} catch (ArithmeticException ae) {
					thisItemMargemBD = BigDecimal.valueOf(0); 
				}

				
				//THISITEMMARGEMPARAGRAPH CONTEM INFORMAÇÕES SOBRE A MARGEM, EM PORCENTAGEM, SUJEITO A BUGS SE UMA OU MAIS DAS VARIAVEIS FOREM ZERO ***
				Paragraph thisItemMargemParagraph = new Paragraph(Display.valorFormat(thisItemMargemBD.subtract(BigDecimal.valueOf(100)).doubleValue(), true) + "%").setTextAlignment(TextAlignment.RIGHT);
				
				Cell thisItemDescricaoCell = new Cell().add(thisItemDescricaoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(37));
				Cell thisItemQuantidadeCell = new Cell().add(thisItemQuantidadeParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				Cell thisItemCustoUnitarioCell = new Cell().add(thisItemCustoUnitarioParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				Cell thisItemCustoTotalCell = new Cell().add(thisItemCustoTotalParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				Cell thisItemVendaUnitarioCell = new Cell().add(thisItemVendaUnitarioParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				Cell thisItemVendaTotalCell = new Cell().add(thisItemVendaTotalParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				Cell thisItemDiferencaCell = new Cell().add(thisItemDiferencaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				Cell thisItemMargemCell = new Cell().add(thisItemMargemParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(9));
				
				thisItemTableVENDA.addCell(thisItemDescricaoCell);
				thisItemTableVENDA.addCell(thisItemQuantidadeCell);
				thisItemTableVENDA.addCell(thisItemCustoUnitarioCell);
				thisItemTableVENDA.addCell(thisItemCustoTotalCell);
				thisItemTableVENDA.addCell(thisItemVendaUnitarioCell);
				thisItemTableVENDA.addCell(thisItemVendaTotalCell);
				thisItemTableVENDA.addCell(thisItemDiferencaCell);
				thisItemTableVENDA.addCell(thisItemMargemCell);
					
				//CÉLULA
				//QUE ARMAZENA TODA A TABELA thisItemTableVENDA
				Cell toInsertThisItemTableCell = new Cell().add(thisItemTableVENDA).setBorder(Border.NO_BORDER);
				// The same nesting of item table, row cell and wrapper as in the service-order
				// loop.
				thisOSItemTable.addCell(toInsertThisItemTableCell).setMargin(0);

				toInsertthisOSItemTableCell.add(thisOSItemTable).setMargin(0);
				
				thisOSTable.addCell(toInsertthisOSHeaderTableCell).setMargin(0);
				thisOSTable.addCell(toInsertthisOSItemTableCell).setMargin(0);	
				doc.add(thisOSTable.setBorderBottom(Border.NO_BORDER));
			 }
	
			// Parts and services sales from sale orders. The average ticket follows the same rule
			// as for service orders, with its own count guard.
			BigDecimal totalVendidoOV = totalGanhoPecasOV.add(totalGanhoServicosOV);

			if (quantidadeTotalDeOVs > 0)
				doc.add(new Paragraph("Total vendido OVs: " + Display.valorFormat(totalVendidoOV.doubleValue(), true) + " em " + quantidadeTotalDeOVs + " O.VS. - Ticket médio: " + Display.valorFormat(totalVendidoOV.divide(BigDecimal.valueOf(quantidadeTotalDeOVs), 2, RoundingMode.HALF_EVEN).doubleValue(), true)));
				

			//TAXAS
			if (taxas) {
				// Fee section: an outer one-column table that holds a header table and one body
				// table. The body table takes every fee row and then a totals row.
				Table todasAsTaxasTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setMarginTop(15f).setBorder(Border.NO_BORDER);
				
				// Five header columns at 10, 15, 25, 25 and 15 percent. Each data row and the
				// totals row reuse these widths.
				Table headertodasAsTaxasTable = new Table(5).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1)).setBorderBottom(new SolidBorder(1));
				Paragraph osNTaxaParagraph = new Paragraph("OS Nº"); 
				Paragraph dataTaxaParagraph = new Paragraph("DATA");
				Paragraph debitoCreditoParceladoParagraph = new Paragraph("FORMA PGTO.");
				Paragraph maquininhaParagraph = new Paragraph("MAQUININHA");
				Paragraph valorTaxaParagraph = new Paragraph("VALOR");
				
				Cell osNTaxaCell= new Cell().add(osNTaxaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));
				Cell dataTaxaCell = new Cell().add(dataTaxaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
				Cell debitoCreditoParceladoCell = new Cell().add(debitoCreditoParceladoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(25));
				Cell maquininhaCell = new Cell().add(maquininhaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(25));
				Cell valorTaxaCell = new Cell().add(valorTaxaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
		
				headertodasAsTaxasTable.addCell(osNTaxaCell);
				headertodasAsTaxasTable.addCell(dataTaxaCell);
				headertodasAsTaxasTable.addCell(debitoCreditoParceladoCell);
				headertodasAsTaxasTable.addCell(maquininhaCell);
				headertodasAsTaxasTable.addCell(valorTaxaCell);
				
				Cell headerTodasAsTaxasTableCell = new Cell().add(headertodasAsTaxasTable).setBorder(Border.NO_BORDER);
				todasAsTaxasTable.addCell(headerTodasAsTaxasTableCell);
	
				
				Statement stTaxas = Main.con.createStatement();
				// Selects fee expenses (TIPO_GASTO 'T') of this workshop with expense dates inside
				// the range, ordered by the order reference and then the date.
				String sql2 = "SELECT * FROM GASTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND TIPO_GASTO = 'T' AND DATA_DO_GASTO >= '" + startDate + "' AND DATA_DO_GASTO <= '" + endDate + "' ORDER BY OSOV_REF, DATA_DO_GASTO";
				ResultSet rsTaxas = null; 
				try {
					rsTaxas = stTaxas.executeQuery(sql2); 
				} catch (CommunicationsException ce) {
					Main.con = Connect.connect(Main.DBC); 
					stTaxas = Main.con.createStatement();
					rsTaxas = stTaxas.executeQuery(sql2); 
				}
				// A single body table collects all fee rows, so they share column sizing.
				Table cadaTaxaTable = new Table(5).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setBorder(Border.NO_BORDER);

				String formaDePagamento;
				while(rsTaxas.next()) {
					osNTaxaParagraph = new Paragraph(rsTaxas.getString("OSOV_REF"));
					dataTaxaParagraph = new Paragraph(DateFormatConverter.fromMySQLToBrazil(rsTaxas.getString("DATA_DO_GASTO")));
	
					formaDePagamento = "";
					// The payment method comes from text inside the expense description. DÉBITO is
					// checked first, so a description holding both words counts as debit, and one
					// holding neither is labelled PARCELADO. A null description throws and ends
					// the report.
					if (rsTaxas.getString("DESCRICAO_DO_GASTO").contains("DÉBITO"))
						formaDePagamento = "DÉBITO";
					else if (rsTaxas.getString("DESCRICAO_DO_GASTO").contains("CRÉDITO"))
						formaDePagamento = "CRÉDITO";
					else
						formaDePagamento = "PARCELADO";
					
					debitoCreditoParceladoParagraph = new Paragraph(formaDePagamento);
	
					//NOME DA MAQUININHA ENTRE PARÊNTESES NA DESCRIÇÃO DO GASTO
					String nomeDaMaquininha = "";
					boolean getChar = false;
					
					// Collects the characters after the first '(' up to the next ')'. Example:
					// "TAXA (ABC) X" gives "ABC". Without a ')' it reads to the end of the text,
					// and a ')' before any '(' stops the scan with an empty name.
					for (int x=0;x< rsTaxas.getString("DESCRICAO_DO_GASTO").length();x++) {
						if (rsTaxas.getString("DESCRICAO_DO_GASTO").charAt(x) == ')')
							break;
						else if (getChar) {
							nomeDaMaquininha += rsTaxas.getString("DESCRICAO_DO_GASTO").charAt(x);
						}
						if (rsTaxas.getString("DESCRICAO_DO_GASTO").charAt(x) == '(')
							getChar = true;
					}
					
					
					maquininhaParagraph = new Paragraph(nomeDaMaquininha);
					// The displayed value is parsed from the string, while the sum uses getDouble.
					// A null amount therefore throws in the parse before the sum is reached.
					valorTaxaParagraph = new Paragraph(Display.valorFormat(Double.parseDouble(rsTaxas.getString("TOTAL_GASTO")), true)).setTextAlignment(TextAlignment.RIGHT);
					totalGastoTaxas = totalGastoTaxas.add(BigDecimal.valueOf(rsTaxas.getDouble("TOTAL_GASTO"))); 
					
					osNTaxaCell = new Cell().add(osNTaxaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));
					dataTaxaCell = new Cell().add(dataTaxaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
					debitoCreditoParceladoCell = new Cell().add(debitoCreditoParceladoParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(25));
					maquininhaCell = new Cell().add(maquininhaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(25));
					valorTaxaCell = new Cell().add(valorTaxaParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
	
					cadaTaxaTable.addCell(osNTaxaCell);
					cadaTaxaTable.addCell(dataTaxaCell);
					cadaTaxaTable.addCell(debitoCreditoParceladoCell);
					cadaTaxaTable.addCell(maquininhaCell);
					cadaTaxaTable.addCell(valorTaxaCell);
				}
				
				Paragraph totaisTaxasNome = new Paragraph("TOTAIS DE TAXAS NO PERÍODO:").setFont(font).setFontSize(6).setBold(); 
				Paragraph totaisTaxasValores = new Paragraph(Display.valorFormat(totalGastoTaxas.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(6).setBold(); 
				
				// Totals row: the first three cells are empty, the label sits under the
				// card-reader column and the sum under the value column, both with a top rule.
				osNTaxaCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));
				dataTaxaCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
				debitoCreditoParceladoCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(25));
				maquininhaCell = new Cell().add(totaisTaxasNome).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(25)).setBorderTop(new SolidBorder(1));
				valorTaxaCell = new Cell().add(totaisTaxasValores).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15)).setBorderTop(new SolidBorder(1));

				cadaTaxaTable.addCell(osNTaxaCell);
				cadaTaxaTable.addCell(dataTaxaCell);
				cadaTaxaTable.addCell(debitoCreditoParceladoCell);
				cadaTaxaTable.addCell(maquininhaCell);
				cadaTaxaTable.addCell(valorTaxaCell);
				
				Cell cadaTaxaCell = new Cell().add(cadaTaxaTable).setBorder(Border.NO_BORDER);
				todasAsTaxasTable.addCell(cadaTaxaCell);
				
				doc.add(todasAsTaxasTable);
				
				// The fee statement and result set are closed inside this section, once the table
				// is in the document.
				stTaxas.close();
				rsTaxas.close(); 
			}
				
			//CONTAS
			if (contas) {
				// Bills section with six columns at 25, 16, 16, 16, 15 and 10 percent. It is built
				// like the fee section: a header table, then one body table with all rows and a
				// totals row.
				Table todasAsContasTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setMarginTop(15f).setBorder(Border.NO_BORDER);
				
				Table headerTodasAsContasTable = new Table(6).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1)).setBorderBottom(new SolidBorder(1));
				
				Paragraph nomeDaContaParagraph = new Paragraph("NOME");
				Paragraph dataDoVencimentoParagraph =  new Paragraph("VENCIMENTO");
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

				Statement stContas = Main.con.createStatement();
				
				ResultSet rsContas = null ; 
				try {
					// Paid bills of this workshop whose payment date falls inside the range,
					// ordered by payment date. Bills not paid in the range are not listed. The
					// catch repeats the same query once after reconnecting.
					rsContas = stContas.executeQuery("SELECT * FROM CONTAS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND DATA_DO_PAGAMENTO >= '" + startDate + "' AND DATA_DO_PAGAMENTO <= '" + endDate +"' ORDER BY DATA_DO_PAGAMENTO");
				} catch (CommunicationsException ce) {
					Main.con = Connect.connect(Main.DBC); 
					stContas = Main.con.createStatement();
					rsContas = stContas.executeQuery("SELECT * FROM CONTAS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND DATA_DO_PAGAMENTO >= '" + startDate + "' AND DATA_DO_PAGAMENTO <= '" + endDate +"' ORDER BY DATA_DO_PAGAMENTO");
				}
				Table cadaContaTable = new Table(6).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setBorder(Border.NO_BORDER);

				String atraso;
				
				while(rsContas.next()) {
					 
					nomeDaContaParagraph = new Paragraph(rsContas.getString("NOME_DA_CONTA"));
					dataDoVencimentoParagraph = new Paragraph(DateFormatConverter.fromMySQLToBrazil(rsContas.getString("DATA_DO_VENCIMENTO")));
					dataDoPagamentoParagraph = new Paragraph(DateFormatConverter.fromMySQLToBrazil(rsContas.getString("DATA_DO_PAGAMENTO")));
					valorDaContaParagraph = new Paragraph(Display.valorFormat(Double.parseDouble(rsContas.getString("VALOR_DA_CONTA")), true)).setTextAlignment(TextAlignment.CENTER);
	
					// The delay column stays a dash unless the bill was paid after its due date.
					atraso = " - ";
					// Both dates go through the Brazilian format and back to LocalDate before they
					// are compared.
					if ( convert.DateFormatConverter.fromBrazilToLocalDate(convert.DateFormatConverter.fromMySQLToBrazil(rsContas.getString("DATA_DO_PAGAMENTO"))).isAfter(convert.DateFormatConverter.fromBrazilToLocalDate(convert.DateFormatConverter.fromMySQLToBrazil(rsContas.getString("DATA_DO_VENCIMENTO")))) ) {
						// Days late plus a fine equal to the amount paid minus the original
						// amount. Example: due on day 10 and paid on day 15 of the same month,
						// with 100 billed and 102 paid, gives 5d and a fine of 2.
						atraso  = ChronoUnit.DAYS.between(convert.DateFormatConverter.fromBrazilToLocalDate(convert.DateFormatConverter.fromMySQLToBrazil(rsContas.getString("DATA_DO_VENCIMENTO"))), convert.DateFormatConverter.fromBrazilToLocalDate(convert.DateFormatConverter.fromMySQLToBrazil(rsContas.getString("DATA_DO_PAGAMENTO")))) + "d; "; 
						atraso += "MULTA " + Display.valorFormat(Double.parseDouble(rsContas.getString("VALOR_PAGO")) - Double.parseDouble(rsContas.getString("VALOR_DA_CONTA")), true);
					}
					
					atrasoParagraph = new Paragraph(atraso).setTextAlignment(TextAlignment.CENTER);
					valorPagoParagraph = new Paragraph(Display.valorFormat(Double.parseDouble(rsContas.getString("VALOR_PAGO")), true)).setTextAlignment(TextAlignment.RIGHT);
					// The bills total adds the amount actually paid, fines included, not the
					// original amount.
					totalGastoContas = totalGastoContas.add(BigDecimal.valueOf(rsContas.getDouble("VALOR_PAGO"))); 
					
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
				Paragraph totaisContasValores = new Paragraph(Display.valorFormat(totalGastoContas.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(6).setBold(); 
				

				// Totals row laid out like the fee table's: empty leading cells, then the label
				// and the sum under a top rule.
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
				
				stContas.close();
				rsContas.close(); 
			}
			

			// Two side-by-side panels for parts and services totals. keepTogether asks the layout
			// to move the block to a new page rather than split it.
			Table todosOsTotaisTantoPecasQuantoServicosTable = new Table(2).setWidth(UnitValue.createPercentValue(100)).setFont(font).setFontSize(6).setMarginTop(15f);
			todosOsTotaisTantoPecasQuantoServicosTable.setKeepTogether(true);
			
			Cell todosOsTotaisPecasToInsertTheTableTodosOsTotaisPecasCell = new Cell().setWidth(UnitValue.createPercentValue(50)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);
			Table todosOsTotaisPecasTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);
			Paragraph headerTodosOsTotaisPecasParagraph = new Paragraph("TOTAIS PEÇAS").setTextAlignment(TextAlignment.CENTER).setFont(font).setFontSize(8);
			Cell headerTodosOsTotaisPecasCell = new Cell().add(headerTodosOsTotaisPecasParagraph);
			todosOsTotaisPecasTable.addCell(headerTodosOsTotaisPecasCell);	
			Table chartPlusTotalsPecasTable = new Table(2).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);
			Cell chartPecasCell = new Cell().setWidth(UnitValue.createPercentValue(40)).setBorder(Border.NO_BORDER);
			// The chart is written to disk first and then loaded by file name. Both calls use the
			// same path, so reordering or renaming one breaks the image load. The chart receives
			// the service-order-only parts and services totals.
			if (generateCharts) {
				createPieChart(totalCustoPecasOS.doubleValue(), totalGanhoPecasOS.doubleValue(), totalCustoServicosOS.doubleValue(), totalGanhoServicosOS.doubleValue(), totalGastoTaxas.doubleValue(), totalGastoContas.doubleValue(), "PEÇAS");
				Image graficoDePecas = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "GRÁFICO PEÇAS.png")).setHeight(100);
				chartPecasCell.add(graficoDePecas).setTextAlignment(TextAlignment.CENTER);
			}
				
			
			// Row labels for the parts panel. The same paragraph objects are added again to the
			// services panel.
			Paragraph a2 = new Paragraph("TOTAL VENDIDO:");
			Paragraph b2 = new Paragraph("GASTO:");
			Paragraph c2 = new Paragraph("PORCENTO EM GASTOS:");
			Paragraph d2 = new Paragraph("LUCRO:");
			Paragraph e2 = new Paragraph("MARGEM DE LUCRO:");
			
			// The sold and spent amounts shown add OS and OV. The percentage, profit and margin
			// below use the same OS and OV totals.
			Paragraph totalGanhoPecasParagraph = new Paragraph(Display.valorFormat(totalGanhoPecasOS.add(totalGanhoPecasOV).doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
			Paragraph totalCustoPecasParagraph = new Paragraph(Display.valorFormat(totalCustoPecasOS.add(totalCustoPecasOV).doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);

			

			// Spending as a percentage of sales: cost over sales at four decimals, times 100.
			// Example: cost 600 and sales 1000 give 60.00. With zero sales the division throws and
			// the value is 0.
			BigDecimal porcentoEmGastosBD; 
			try {
				porcentoEmGastosBD = totalCustoPecasOS.add(totalCustoPecasOV).divide(totalGanhoPecasOS.add(totalGanhoPecasOV), 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100));
			} catch (ArithmeticException ae) {
				porcentoEmGastosBD = BigDecimal.valueOf(0);
			}
			
			Paragraph porcentoEmGastos = new Paragraph(Display.valorFormat(porcentoEmGastosBD.doubleValue(), false) + "%").setTextAlignment(TextAlignment.RIGHT);
			// Profit is sales minus cost, OS and OV combined.
			Paragraph totalDiferencaPecasParagraph = new Paragraph(Display.valorFormat(totalGanhoPecasOS.add(totalGanhoPecasOV).subtract(totalCustoPecasOS.add(totalCustoPecasOV)).doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
			
			
			BigDecimal margemPecasBD;
			try {
				// Markup, as on the item rows: sales over cost times 100, then minus 100 when
				// shown. Example: sales 1000 and cost 600 give 166.67, shown as 66.67%. A zero
				// cost gives 0, shown as -100%.
				margemPecasBD = totalGanhoPecasOS.add(totalGanhoPecasOV).divide(totalCustoPecasOS.add(totalCustoPecasOV), 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100));
			} catch (ArithmeticException ae) {
				margemPecasBD = BigDecimal.valueOf(0);
			}
			Paragraph margemPecasParagraph = new Paragraph(Display.valorFormat(margemPecasBD.subtract(BigDecimal.valueOf(100)).doubleValue(), false) + "%").setTextAlignment(TextAlignment.RIGHT);
			
			
						
			Table totaisPecasTable = new Table(2).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);

			// The labels cell and the values cell must list their rows in the same order, because
			// the two cells line up only by position.
			Cell totaisPecasNomesCell = new Cell().add(a2).add(b2).add(c2).add(d2).add(e2).setWidth(UnitValue.createPercentValue(65)).setBorder(Border.NO_BORDER);
			Cell totaisPecasCell = new Cell().add(totalGanhoPecasParagraph).add(totalCustoPecasParagraph).add(porcentoEmGastos).add(totalDiferencaPecasParagraph).add(margemPecasParagraph).setWidth(UnitValue.createPercentValue(35)).setBorder(Border.NO_BORDER);
			
			totaisPecasTable.addCell(totaisPecasNomesCell);
			totaisPecasTable.addCell(totaisPecasCell);
			
			Cell tableWithTotaisPecasCell = new Cell().add(totaisPecasTable).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60));

			chartPlusTotalsPecasTable.addCell(chartPecasCell);
			chartPlusTotalsPecasTable.addCell(tableWithTotaisPecasCell);
			
			Cell chartPlusTotaisCell = new Cell().add(chartPlusTotalsPecasTable);
			todosOsTotaisPecasTable.addCell(chartPlusTotaisCell);
			
			todosOsTotaisPecasToInsertTheTableTodosOsTotaisPecasCell.add(todosOsTotaisPecasTable);
			
			
			
			
			// The services panel mirrors the parts panel with services totals.
			Cell todosOsTotaisServicosToInsertTheTableTodosOsTotaisServicosCell = new Cell().setWidth(UnitValue.createPercentValue(50)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);
			todosOsTotaisServicosToInsertTheTableTodosOsTotaisServicosCell.setKeepTogether(true);
			
			Table todosOsTotaisServicosTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);
			Paragraph headerTodosOsTotaisServicosParagraph = new Paragraph("TOTAIS SERVIÇOS").setTextAlignment(TextAlignment.CENTER).setFont(font).setFontSize(8);
			Cell headerTodosOsTotaisServicosCell = new Cell().add(headerTodosOsTotaisServicosParagraph);
			todosOsTotaisServicosTable.addCell(headerTodosOsTotaisServicosCell);	
			Table chartPlusTotalsServicosTable = new Table(2).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);
			Cell chartServicosCell = new Cell().setWidth(UnitValue.createPercentValue(40)).setBorder(Border.NO_BORDER);
			// Writes and then reads the services chart, with the same write-then-load order as the
			// parts chart.
			if (generateCharts) {
				createPieChart(totalCustoPecasOS.doubleValue(), totalGanhoPecasOS.doubleValue(), totalCustoServicosOS.doubleValue(), totalGanhoServicosOS.doubleValue(), totalGastoTaxas.doubleValue(), totalGastoContas.doubleValue(), "SERVIÇOS");
				Image graficoDeServicos = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "GRÁFICO SERVIÇOS.png")).setHeight(100);
				chartServicosCell.add(graficoDeServicos).setTextAlignment(TextAlignment.CENTER);
			}
			
			Paragraph totalGanhoServicosParagraph = new Paragraph(Display.valorFormat(totalGanhoServicosOS.add(totalGanhoServicosOV).doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
			Paragraph totalCustoServicosParagraph = new Paragraph(Display.valorFormat(totalCustoServicosOS.add(totalCustoServicosOV).doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);

			
			// porcentoEmGastosBD and porcentoEmGastos are reused here for services and again for
			// the period totals. Each is rebuilt before the cell that shows it.
			try {
				porcentoEmGastosBD = totalCustoServicosOS.add(totalCustoServicosOV).divide(totalGanhoServicosOS.add(totalGanhoServicosOV), 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100));
			} catch (ArithmeticException ae) {
				porcentoEmGastosBD = BigDecimal.valueOf(0);
			}
			porcentoEmGastos = new Paragraph(Display.valorFormat(porcentoEmGastosBD.doubleValue(), false) + "%").setTextAlignment(TextAlignment.RIGHT);
			Paragraph totalDiferencaServicosParagraph = new Paragraph(Display.valorFormat(totalGanhoServicosOS.add(totalGanhoServicosOV).subtract(totalCustoServicosOS.add(totalCustoServicosOV)).doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
			
			
			BigDecimal margemServicosBD;
			try {
				// Services markup, computed like the parts markup, with the same fallback to 0 on
				// a zero cost.
				margemServicosBD = totalGanhoServicosOS.add(totalGanhoServicosOV).divide(totalCustoServicosOS.add(totalCustoServicosOV), 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100));
			} catch (ArithmeticException ae) {
				margemServicosBD = BigDecimal.valueOf(0);
			}
			Paragraph margemServicosParagraph = new Paragraph(Display.valorFormat(margemServicosBD.subtract(BigDecimal.valueOf(100)).doubleValue(), false) + "%").setTextAlignment(TextAlignment.RIGHT);
			
			
			Table totaisServicosTable = new Table(2).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);

			Cell totaisServicosNomesCell = new Cell().add(a2).add(b2).add(c2).add(d2).add(e2).setWidth(UnitValue.createPercentValue(65)).setBorder(Border.NO_BORDER);
			Cell totaisServicosCell = new Cell().add(totalGanhoServicosParagraph).add(totalCustoServicosParagraph).add(porcentoEmGastos).add(totalDiferencaServicosParagraph).add(margemServicosParagraph).setWidth(UnitValue.createPercentValue(35)).setBorder(Border.NO_BORDER);
						
			totaisServicosTable.addCell(totaisServicosNomesCell);
			totaisServicosTable.addCell(totaisServicosCell);
			
			Cell tableWithTotaisServicosCell = new Cell().add(totaisServicosTable).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60));

			chartPlusTotalsServicosTable.addCell(chartServicosCell);
			chartPlusTotalsServicosTable.addCell(tableWithTotaisServicosCell);
			
			Cell chartPlusTotaisServicosCell = new Cell().add(chartPlusTotalsServicosTable);
			todosOsTotaisServicosTable.addCell(chartPlusTotaisServicosCell);
			
			todosOsTotaisServicosToInsertTheTableTodosOsTotaisServicosCell.add(todosOsTotaisServicosTable);
			
			// Table.addCell returns the table, so the width, border and font setters that follow
			// apply to the outer two-panel table, not to the cell just added.
			todosOsTotaisTantoPecasQuantoServicosTable.addCell(todosOsTotaisPecasToInsertTheTableTodosOsTotaisPecasCell).setWidth(UnitValue.createPercentValue(50)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);
			todosOsTotaisTantoPecasQuantoServicosTable.addCell(todosOsTotaisServicosToInsertTheTableTodosOsTotaisServicosCell).setWidth(UnitValue.createPercentValue(50)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);

			doc.add(todosOsTotaisTantoPecasQuantoServicosTable.setWidth(UnitValue.createPercentValue(100)));
			
			
			// Period totals: a three-column block with two charts and a totals table, kept on one
			// page when the layout allows it.
			Table todosOsTotaisTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);
			todosOsTotaisTable.setKeepTogether(true);
			Paragraph headerTodosOsTotaisParagraph = new Paragraph("TOTAIS DO PERÍODO").setTextAlignment(TextAlignment.CENTER).setFont(font).setFontSize(8);
			Cell headerTodosOsTotaisCell = new Cell().add(headerTodosOsTotaisParagraph);
			todosOsTotaisTable.addCell(headerTodosOsTotaisCell);	
			Table chartPlusTotalsTable = new Table(3).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);
			Cell chartTotaisCell = new Cell().setWidth(UnitValue.createPercentValue(34)).setBorder(Border.NO_BORDER);
			Cell chartGastosCell = new Cell().setWidth(UnitValue.createPercentValue(34)).setBorder(Border.NO_BORDER);

			// Writes and loads the overall income-and-outgoing chart and the spending-breakdown
			// chart, each just before its image is read.
			if (generateCharts) {
				createPieChart(totalCustoPecasOS.doubleValue(), totalGanhoPecasOS.doubleValue(), totalCustoServicosOS.doubleValue(), totalGanhoServicosOS.doubleValue(), totalGastoTaxas.doubleValue(), totalGastoContas.doubleValue(), "TUDO");
				Image graficoDeTotais = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "GRÁFICO TOTAIS.png")).setHeight(130);
				chartTotaisCell.add(graficoDeTotais).setTextAlignment(TextAlignment.CENTER);
				
				createPieChart(totalCustoPecasOS.doubleValue(), totalGanhoPecasOS.doubleValue(), totalCustoServicosOS.doubleValue(), totalGanhoServicosOS.doubleValue(), totalGastoTaxas.doubleValue(), totalGastoContas.doubleValue(), "GASTOS");
				Image graficoDeGastos = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "GRÁFICO GASTOS.png")).setHeight(130);
				chartGastosCell.add(graficoDeGastos).setTextAlignment(TextAlignment.CENTER);
			}
			
			
			// Sold and spent totals across all four groups: OS parts, OS services, OV parts and OV
			// services. Fees and bills are not part of this spent total.
			BigDecimal totalGanho = totalGanhoPecasOS.add(totalGanhoServicosOS).add(totalGanhoPecasOV).add(totalGanhoServicosOV);
			BigDecimal totalCusto = totalCustoPecasOS.add(totalCustoServicosOS).add(totalCustoPecasOV).add(totalCustoServicosOV);

			Paragraph totalGanhoParagraph = new Paragraph(Display.valorFormat(totalGanho.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
			Paragraph totalCustoParagraph = new Paragraph(Display.valorFormat(totalCusto.doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);			
			
			
			try {
				// Spending share of sales for the whole period, with 0 when nothing was sold.
				porcentoEmGastosBD = totalCusto.divide(totalGanho, 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100));
			} catch (ArithmeticException ae) {
				porcentoEmGastosBD = BigDecimal.valueOf(0);
			}
			porcentoEmGastos = new Paragraph(Display.valorFormat(porcentoEmGastosBD.doubleValue(), false) + "%").setTextAlignment(TextAlignment.RIGHT);
			Paragraph totalDiferencaParagraph = new Paragraph(Display.valorFormat(totalGanho.subtract(totalCusto).doubleValue(), true)).setTextAlignment(TextAlignment.RIGHT);
			// The already formatted spending percentage is turned back into a number, with its
			// comma replaced by a dot, and subtracted from 100. Example: a spending share of 62.5
			// gives a profit share of 37.5.
			Paragraph porcentagemDeLucro = new Paragraph(Display.valorFormat(100 - Double.parseDouble(Display.valorFormat(porcentoEmGastosBD.doubleValue(), false).replace(",", ".")), false) + "%").setTextAlignment(TextAlignment.RIGHT);

			
			BigDecimal margemTotalBD; 
			try {
				// Overall markup: sales over cost times 100, shown minus 100. A zero total cost
				// gives 0, shown as -100%.
				margemTotalBD = totalGanho.divide(totalCusto, 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100));
			} catch (ArithmeticException ae) {
				margemTotalBD = BigDecimal.valueOf(0);
			}
			Paragraph margemTotalParagraph = new Paragraph(Display.valorFormat(margemTotalBD.subtract(BigDecimal.valueOf(100)).doubleValue(), false) + "%").setTextAlignment(TextAlignment.RIGHT);
			Paragraph spc = new Paragraph("\n");

			Paragraph a2a = new Paragraph("TOTAL VENDIDO:");
			Paragraph b2a = new Paragraph("GASTO:");
			Paragraph c2a = new Paragraph("PORCENTO EM GASTOS:");
			Paragraph d2a = new Paragraph("LUCRO:");
			Paragraph e2a = new Paragraph("PORCENTAGEM DE LUCRO:");
			Paragraph f2a = new Paragraph("MARGEM DE LUCRO:");
			Paragraph gasto1 = new Paragraph("GASTO COM PEÇAS:");
			Paragraph gasto2 = new Paragraph("GASTO COM SERVIÇOS:");
			Paragraph gasto3 = new Paragraph("GASTO COM TAXAS:");
			Paragraph gasto4 = new Paragraph("GASTO COM CONTAS:");

			Paragraph gasto1porcento;
			try {
				// Each spending share divides one cost by the sum of OS parts cost, OS services
				// cost, fees and bills. Example: 200, 100, 50 and 150 make 500, giving 40%, 20%,
				// 10% and 30%. When all four are zero, every share shows a dash.
				gasto1porcento = new Paragraph( Display.valorFormat(totalCustoPecasOS.divide(totalCustoPecasOS.add(totalCustoServicosOS).add(totalGastoTaxas).add(totalGastoContas), 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100)).doubleValue(), false) + "%").setTextAlignment(TextAlignment.RIGHT);
			} catch (ArithmeticException ae) {
				gasto1porcento = new Paragraph(" - ").setTextAlignment(TextAlignment.RIGHT);
			}
			
			Paragraph gasto2porcento ; 
			try {
				gasto2porcento = new Paragraph( Display.valorFormat(totalCustoServicosOS.divide(totalCustoPecasOS.add(totalCustoServicosOS).add(totalGastoTaxas).add(totalGastoContas), 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100)).doubleValue(), false) + "%").setTextAlignment(TextAlignment.RIGHT);
			} catch (ArithmeticException ae) {
				gasto2porcento = new Paragraph(" - ").setTextAlignment(TextAlignment.RIGHT);
			}
			
			
			Paragraph gasto3porcento; 
			try {
				gasto3porcento = new Paragraph(Display.valorFormat(totalGastoTaxas.divide(totalCustoPecasOS.add(totalCustoServicosOS).add(totalGastoTaxas).add(totalGastoContas), 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100)).doubleValue(), false) + "%").setTextAlignment(TextAlignment.RIGHT);
			} catch (ArithmeticException ae) {
				gasto3porcento = new Paragraph(" - ").setTextAlignment(TextAlignment.RIGHT);

			}
			
			Paragraph gasto4porcento; 
			try {
				gasto4porcento = new Paragraph(Display.valorFormat(totalGastoContas.divide(totalCustoPecasOS.add(totalCustoServicosOS).add(totalGastoTaxas).add(totalGastoContas), 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100)).doubleValue(), false) + "%").setTextAlignment(TextAlignment.RIGHT);
			} catch (ArithmeticException ae) {
				gasto4porcento = new Paragraph(" - ").setTextAlignment(TextAlignment.RIGHT);
			}

			
			
			
			
			
			// Labels and values sit in two parallel cells. The spacer paragraphs must appear at
			// the same positions in both cells so each label stays level with its value.
			Table totaisTable = new Table(2).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(6);
		
			Cell totaisNomesCell = new Cell().add(a2a).add(spc).add(b2a).add(c2a).add(spc).add(d2a).add(e2a).add(f2a).add(spc).add(gasto1).add(gasto2).add(gasto3).add(gasto4).setWidth(UnitValue.createPercentValue(65)).setBorder(Border.NO_BORDER);
			Cell totaisCell= new Cell().add(totalGanhoParagraph).add(spc).add(totalCustoParagraph).add(porcentoEmGastos).add(spc).add(totalDiferencaParagraph).add(porcentagemDeLucro).add(margemTotalParagraph).add(spc).add(gasto1porcento).add(gasto2porcento).add(gasto3porcento).add(gasto4porcento).setWidth(UnitValue.createPercentValue(35)).setBorder(Border.NO_BORDER);
			totaisTable.addCell(totaisNomesCell);
			totaisTable.addCell(totaisCell);
			
			// The totals table takes the third column, next to the two charts.
			Cell tableWithTotaisCell = new Cell().add(totaisTable).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(32));
			
			chartPlusTotalsTable.addCell(chartTotaisCell);
			chartPlusTotalsTable.addCell(chartGastosCell);
			chartPlusTotalsTable.addCell(tableWithTotaisCell);
			
			chartPlusTotaisCell = new Cell().add(chartPlusTotalsTable);
			todosOsTotaisTable.addCell(chartPlusTotaisCell);
			
			doc.add(todosOsTotaisTable);
			
			// Closing the document writes and finishes the PDF file. It has to happen before
			// Explorer opens the file. The statements and result sets of both item queries are
			// closed afterwards.
			doc.close();
			stITEMS_OF_OSS.close();
			rsITEMS_OF_OSS.close();
			stITEMS_OF_OVV.close();
			rsITEMS_OF_OVV.close();
			
			// Opens the finished file through cmd.exe and explorer, so this step works only on
			// Windows. The process is started and not waited for.
			ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", "explorer " + Main.SETTINGS.PATH + fileName);
			pb.start();

		} catch (Exception e) {
			// Any failure after the font is created ends here. A partly built document is left as
			// it is and nothing is rethrown.
			e.printStackTrace();
		}

	}
	/**
	 * Writes one 500 by 500 PNG chart into Main.SETTINGS.PATH, chosen by qual: PEÇAS, SERVIÇOS,
	 * TUDO or GASTOS. Any other value writes nothing. Each kind has a fixed file name, which
	 * generateReport reads right after the call, and a new call overwrites the earlier file.
	 */
	public static void createPieChart(double totalCustoPecas, double totalGanhoPecas, double totalCustoServicos, double totalGanhoServicos, double totalGastoTaxas, double totalGastoContas, String qual) {
		try {
			DefaultPieDataset dpds = new DefaultPieDataset();
				// Parts chart: one slice for cost and one for profit (sales minus cost). Each
				// slice label carries its formatted amount.
				if (qual.equals("PEÇAS")) {
				dpds.setValue("CUSTOS " + Display.valorFormat(totalCustoPecas, true), totalCustoPecas);
				dpds.setValue("LUCROS " + Display.valorFormat(totalGanhoPecas - totalCustoPecas, true), totalGanhoPecas - totalCustoPecas);
					try {
						// A null title gives a chart without a heading. Rendering and saving
						// failures are printed and do not stop the report.
						JFreeChart pieChart = ChartFactory.createPieChart(null, dpds);
						ChartRenderingInfo cri = new ChartRenderingInfo(new StandardEntityCollection());
						File pieChartPecas = new File(Main.SETTINGS.PATH + "GRÁFICO PEÇAS.png"); 
						ChartUtilities.saveChartAsPNG(pieChartPecas, pieChart, 500, 500, cri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Services chart: slices for spending and profit, built like the parts chart,
				// written to its own file name.
				if (qual.equals("SERVIÇOS")) {
	
					dpds.setValue("GASTOS " + Display.valorFormat(totalCustoServicos, true), totalCustoServicos);
					dpds.setValue("LUCROS " + Display.valorFormat(totalGanhoServicos - totalCustoServicos, true), totalGanhoServicos-totalCustoServicos);
					try {
						JFreeChart pieChart = ChartFactory.createPieChart(null, dpds);
						ChartRenderingInfo cri = new ChartRenderingInfo(new StandardEntityCollection());
						File pieChartPecas = new File(Main.SETTINGS.PATH + "GRÁFICO SERVIÇOS.png"); 
						ChartUtilities.saveChartAsPNG(pieChartPecas, pieChart, 500, 500, cri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (qual.equals("TUDO")) {
					// Income and outgoing chart: income is parts plus services sales, and outgoing
					// adds both costs, fees and bills. Example: income 1000 and outgoing 700 give
					// a profit slice of 300.
					double totalEntradas = totalGanhoPecas + totalGanhoServicos; 
					double totalSaidas =  totalCustoPecas + totalCustoServicos + totalGastoTaxas + totalGastoContas; 
					double totalLucro = totalEntradas - totalSaidas;
					dpds.setValue("SAÍDAS " + Display.valorFormat(totalSaidas, true), totalSaidas);
					dpds.setValue("LUCRO " + Display.valorFormat(totalLucro, true), totalLucro);
					try {
						JFreeChart pieChart = ChartFactory.createPieChart("ENTRADAS E SAÍDAS", dpds);
						ChartRenderingInfo cri = new ChartRenderingInfo(new StandardEntityCollection());
						File pieChartPecas = new File(Main.SETTINGS.PATH + "GRÁFICO TOTAIS.png"); 
						ChartUtilities.saveChartAsPNG(pieChartPecas, pieChart, 500, 500, cri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}   
				// Spending breakdown chart with one slice each for parts cost, services cost, fees
				// and bills. The slice labels carry no amounts.
				if (qual.equals("GASTOS")) {
					dpds.setValue("GASTO COM PEÇAS", totalCustoPecas);
					dpds.setValue("GASTO COM SERVIÇOS", totalCustoServicos);
					dpds.setValue("GASTO COM TAXAS", totalGastoTaxas);
					dpds.setValue("GASTO COM CONTAS", totalGastoContas);
					
					try {
						JFreeChart pieChart = ChartFactory.createPieChart("ESPECIFICAÇÕES DE GASTOS", dpds);
						ChartRenderingInfo cri = new ChartRenderingInfo(new StandardEntityCollection());
						File pieChartPecas = new File(Main.SETTINGS.PATH + "GRÁFICO GASTOS.png"); 
						ChartUtilities.saveChartAsPNG(pieChartPecas, pieChart, 500, 500, cri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
	
			
			
			
		} catch (Exception e) {
			// Failures while filling the dataset are printed. In that case no file is written for
			// this kind, and loading the image afterwards fails inside generateReport.
			e.printStackTrace();
		}
	}


}
