/*
 * Builds a PDF report for one client that lists every service order item approved within the date
 * range chosen on the reports screen, followed by the payments recorded against those orders and
 * the balance still owed. One query returns item rows ordered by order number and item number. A
 * single pass over those rows groups them into blocks, one per order, each with a header table and
 * a seven-column item table closed by an order total. Per-order and report-wide totals are kept as
 * BigDecimal. Payments are then picked from the in-memory receipt list by matching order numbers
 * and sorted by date, and the finished file is opened with explorer.
 */
package clientes;

import cliente.Cliente;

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
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import money.Display;

import recebimentos.AllRecebimentos;
import recebimentos.Recebimento;

import windowApp.AppFrame;
import windowApp.Main;

public class ReportCliente {
	
	/**
	 * Reads the range from the shared AppFrame pickers and queries through Main.con, which it may
	 * replace with a new connection. Every exception, whether from SQL, file output or parsing, is
	 * caught at the end and only printed, so the caller gets no signal and the file may be missing
	 * or partly written.
	 */
	public static void printReportCliente(int idCliente){
		try{
			String startDate = "";
			String endDate = "";
			
			// If converting the start picker throws NullPointerException, the lower bound falls
			// back to a fixed far-past string so that side of the range is effectively open; the
			// end bound below falls back the same way.
			try{
				startDate = String.valueOf(DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerStartRelatorios));
			}catch(NullPointerException npe){
				startDate = "1900-01-02";
			}
			
			try{ 
				endDate = String.valueOf(DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerEndRelatorios));
			}catch(NullPointerException npe){
				endDate = "2100-12-31";
			}
			
			Statement st = Main.con.createStatement();
			
			// Only items flagged OSOV 'S' for the current workshop are joined to their order,
			// vehicle and owning client, and both date bounds are inclusive. The ORDER BY is
			// required by the grouping loop below, which opens a new block only when the order
			// number rises.
			String sql = "SELECT ORDENS_DE_SERVICO.NUMERO_DA_OS, "
					+ "ORDENS_DE_SERVICO.DATA_DA_APROVACAO, ORDENS_DE_SERVICO.KM, ITENS.*, VEICULOS.*, CLIENTES.NOME_CLIENTE "
					+ "FROM (ITENS, VEICULOS) "
					+ "INNER JOIN ORDENS_DE_SERVICO ON ORDENS_DE_SERVICO.VEICULO_REF = VEICULOS.PLACA "
					+ "AND ORDENS_DE_SERVICO.ID_OFICINA = VEICULOS.ID_OFICINA "
					+ "AND ORDENS_DE_SERVICO.NUMERO_DA_OS = ITENS.OSOV_REF "
					+ "AND ORDENS_DE_SERVICO.ID_OFICINA = ITENS.ID_OFICINA "
					+ "INNER JOIN CLIENTES ON VEICULOS.ID_DONO = CLIENTES.ID_CLIENTE "
					+ "AND VEICULOS.ID_OFICINA = CLIENTES.ID_OFICINA "
					+ "WHERE ITENS.OSOV = 'S' "
					+ "AND ITENS.ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
					+ "AND ORDENS_DE_SERVICO.DATA_DA_APROVACAO >= '" + startDate + "' "
					+ "AND ORDENS_DE_SERVICO.DATA_DA_APROVACAO <= '" + endDate + "' "
					+ "AND CLIENTES.ID_CLIENTE = '" + idCliente + "' "
					+ "ORDER BY ITENS.OSOV_REF, ITENS.ITEM_NUM" ;
			
			ResultSet rs;
			// On a communication failure the connection is reopened and the retry runs on a
			// statement created from the new connection.
			try{
				rs = st.executeQuery(sql);
			}catch(CommunicationsException ce){
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			
			// Creates the output folder when it is missing, so PdfWriter does not fail to open its
			// target path.
			File testDir = new File(Main.SETTINGS.PATH);
			if(testDir.isDirectory() == false){
				testDir.mkdirs();
			}
			
			String nomeCliente = Cliente.getClienteById(idCliente).getNome();
			
			// The name combines the client name with both bound strings, so running the report
			// again for the same client and range targets the same path.
			String fileName = "RELATORIO_CLIENTE_" + nomeCliente + "_" + startDate + " - " + endDate + ".pdf";
			PdfWriter pdfw = new PdfWriter(Main.SETTINGS.PATH + fileName);
			PdfDocument pdfd = new PdfDocument(pdfw);
			pdfd.setDefaultPageSize(PageSize.A4);
			Document doc = new Document(pdfd);
			
			PdfFont font = PdfFontFactory.createFont("Courier");
			
			// totalEstaOS is reset at each new order, while totalTotal accumulates over every row
			// and becomes the delivered total.
			BigDecimal totalEstaOS = BigDecimal.valueOf(0);
			BigDecimal totalTotal = BigDecimal.valueOf(0);
			
			//CABEÇALHO
			Table relatorioHeaderTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setMarginBottom(5);
			Paragraph titleParagraph = new Paragraph("RELATÓRIO DO CLIENTE: " + nomeCliente + "    " + "(" 
			+ DateFormatConverter.fromMySQLToBrazil(startDate) + " - " + DateFormatConverter.fromMySQLToBrazil(endDate) + ")")
			.setFont(font).setFontSize(13).setTextAlignment(TextAlignment.CENTER).setBold();
			Cell titleCell = new Cell().add(titleParagraph).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);
			relatorioHeaderTable.addCell(titleCell);
			
			//DADOS
			
			Table tudoDeItensTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setMarginBottom(5);		
			Cell dataParaTudoDeItensCELL = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
			
			// ultimaOS starts at 0, so the first row with a positive order number opens the first
			// block. primeiroLoop stops that first break from writing a footer for an order that
			// has no items yet.
			int ultimaOS = 0;
			Table headerDeOS = new Table(2).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);		
			Table itensDestaOS = new Table(7).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);
			
			boolean primeiroLoop = true;
			
			// Order numbers are recorded in the order they first appear. A block opens only when
			// the number rises, so each number is stored once and each matching payment is counted
			// once later.
			ArrayList<Integer> ossIncluidas = new ArrayList<Integer>();
			
			while(rs.next()){
				Item item = new Item(rs.getInt("OSOV_REF"), 
						rs.getInt("ITEM_NUM"), 
						rs.getString("OSOV").charAt(0), 
						rs.getString("TIPO").charAt(0), 
						rs.getString("DESCRICAO"), 
						BigDecimal.valueOf(rs.getDouble("VALOR_UNITARIO")), 
						BigDecimal.valueOf(rs.getDouble("QUANTIDADE")), 
						BigDecimal.valueOf(rs.getDouble("VALOR_DESCONTO")), 
						rs.getString("TIPO_DESCONTO").charAt(0), 
						rs.getInt("GARANTIA"), 
						rs.getString("DESCRICAO_GASTO"), 
						rs.getDouble("TOTAL_GASTO"), 
						rs.getString("FORNECEDOR"), 
						rs.getString("EXECUTOR")
				);
					
				// Group break. For example, with rows for orders 7, 7, 9: the first row opens
				// block 7, the second is appended to it, and the third closes block 7 with its
				// total and opens block 9.
				if(item.getOsovRef() > ultimaOS){
					
					ossIncluidas.add(rs.getInt("OSOV_REF"));
		        	
		        	 // Footer: six blank cells fill the first six of the seven columns, so the
		        	 // bold total lands in the last column, under the item totals.
		        	 if(primeiroLoop == false){
		        		 //END DA TABELA
		        		 Paragraph totalOS = new Paragraph(" ").setFont(font).setFontSize(8);
		        		 Cell totalOSCell = new Cell().add(totalOS).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(11));
		        		 itensDestaOS.addCell(totalOSCell);
		        		 itensDestaOS.addCell(totalOSCell);
		        		 itensDestaOS.addCell(totalOSCell);
		        		 itensDestaOS.addCell(totalOSCell);
		        		 itensDestaOS.addCell(totalOSCell);
		        		 itensDestaOS.addCell(totalOSCell);
		        		 
		        		 totalOS = new Paragraph("TOTAL OS: " + Display.valorFormat(totalEstaOS.doubleValue(), false)).setFont(font).setFontSize(8).setTextAlignment(TextAlignment.RIGHT).setBold();
		        		 totalOSCell = new Cell().add(totalOS).setBorder(Border.NO_BORDER).setBorderTop(new DottedBorder(1)).setWidth(UnitValue.createPercentValue(22)).setTextAlignment(TextAlignment.RIGHT);
		        		 itensDestaOS.addCell(totalOSCell);
		        	 }
		        	 
		        	 primeiroLoop = false;
		        	 totalEstaOS = BigDecimal.valueOf(0);
		        	 
		        	 // Moves the closed item table into the outer table, so each order's items
		        	 // follow its own header. The empty check skips the initial, unused table on
		        	 // the first break.
		        	 if(itensDestaOS.isEmpty() == false){
		        		 dataParaTudoDeItensCELL = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
		        		 dataParaTudoDeItensCELL.add(itensDestaOS);
		        		 tudoDeItensTable.addCell(dataParaTudoDeItensCELL);
		        	 }
		        	 
		        	 ultimaOS = item.getOsovRef();
		        	 
		        	 // Four header columns whose widths add up to 33 + 20 + 14 + 33 = 100 percent.
		        	 headerDeOS = new Table(4).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1)).setFont(font).setFontSize(10).setMarginTop(10); 
		        	 Cell dataToInsert = new Cell().setBorder(Border.NO_BORDER).setFont(font).setWidth(UnitValue.createPercentValue(33));
		        	 Paragraph p = new Paragraph("ORDEM DE SERVIÇO Nº " + rs.getString("OSOV_REF"));
			        	 dataToInsert.add(p);
			        	 headerDeOS.addCell(dataToInsert);
			        	 
		        	 p = new Paragraph("PLACA: " + Placa.beautifulFormatPlaca(rs.getString("VEICULOS.PLACA"))).setTextAlignment(TextAlignment.CENTER);
			        	 dataToInsert = new Cell().setBorder(Border.NO_BORDER).setFont(font).setWidth(UnitValue.createPercentValue(20));
			        	 dataToInsert.add(p);
			        	 headerDeOS.addCell(dataToInsert);
			        	 
			        	 // KM is read as text, parsed and truncated, so "12345.7" prints as 12345.
			        	 // A null or non-numeric value throws, which ends the report through the
			        	 // outer catch.
			        	 p = new Paragraph("KM: " + (int)Double.parseDouble(rs.getString("ORDENS_DE_SERVICO.KM"))).setTextAlignment(TextAlignment.CENTER);
			        	 dataToInsert = new Cell().setBorder(Border.NO_BORDER).setFont(font).setWidth(UnitValue.createPercentValue(14));
			        	 dataToInsert.add(p);
			        	 headerDeOS.addCell(dataToInsert);
			        	 
			        	 p = new Paragraph("APROVADA EM: " + DateFormatConverter.fromMySQLToBrazil(rs.getString("ORDENS_DE_SERVICO.DATA_DA_APROVACAO"))).setTextAlignment(TextAlignment.RIGHT);
			        	 dataToInsert = new Cell().setBorder(Border.NO_BORDER).setFont(font).setWidth(UnitValue.createPercentValue(33));
			        	 dataToInsert.add(p);
			        	 headerDeOS.addCell(dataToInsert);
			        	 
			        	 dataParaTudoDeItensCELL = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
			        	 dataParaTudoDeItensCELL.add(headerDeOS);
			        	 tudoDeItensTable.addCell(dataParaTudoDeItensCELL);
			        	 
			        	 // A fresh table, so the next order's rows are not mixed into the one just
			        	 // attached.
			        	 itensDestaOS = new Table(7).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);
		        }
		        
				
				// Seven cells per row, in the column order the footer assumes: number,
				// description, unit value, quantity, gross amount, discount, total.
				Paragraph p = new Paragraph(String.valueOf(rs.getString("ITEM_NUM"))).setFont(font).setFontSize(8);
				Cell itensCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
				itensDestaOS.addCell(itensCell);
				
				p = new Paragraph(rs.getString("DESCRICAO")).setFont(font).setFontSize(8);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
				itensDestaOS.addCell(itensCell);
				
				p = new Paragraph(Display.valorFormat(rs.getDouble("VALOR_UNITARIO"), false)).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(8);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
				itensDestaOS.addCell(itensCell);
				
				p = new Paragraph(String.valueOf(rs.getString("QUANTIDADE"))).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(8);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
				itensDestaOS.addCell(itensCell);
				
				// The gross column is unit value times quantity before any discount, e.g. 25.00 ×
				// 4 = 100.00. The last column instead uses the Item's own total.
				p = new Paragraph(Display.valorFormat((rs.getDouble("VALOR_UNITARIO") * rs.getDouble("QUANTIDADE")), false)).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(8);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
				itensDestaOS.addCell(itensCell);
				
				String desconto = "";
				
				// A zero discount leaves the cell blank. A '%' type shows the raw double with a
				// percent sign, so 10 becomes "10.0%". Any other type is formatted as money.
				if(rs.getDouble("VALOR_DESCONTO") != 0){
					if(rs.getString("TIPO_DESCONTO").charAt(0) == '%'){
						desconto = rs.getDouble("VALOR_DESCONTO") + "%";
					}else{
						desconto = Display.valorFormat(rs.getDouble("VALOR_DESCONTO"), false);
					}
				}
				p = new Paragraph(desconto).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(8);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));
				itensDestaOS.addCell(itensCell);
				
				// The same value goes into the order total and the grand total, so the order
				// totals add up to TOTAL ENTREGUE.
				BigDecimal totalItem = item.getTotalRealDoItem();
				p = new Paragraph(Display.valorFormat(totalItem.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(8);
				totalEstaOS = totalEstaOS.add(totalItem);
				totalTotal = totalTotal.add(totalItem);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
				itensDestaOS.addCell(itensCell);
			}
			
			//END DA TABELA
			 Paragraph totalOS = new Paragraph(" ").setFont(font).setFontSize(8);
			 Cell totalOSCell = new Cell().add(totalOS).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(11));
			 itensDestaOS.addCell(totalOSCell);
			 itensDestaOS.addCell(totalOSCell);
			 itensDestaOS.addCell(totalOSCell);
			 itensDestaOS.addCell(totalOSCell);
			 itensDestaOS.addCell(totalOSCell);
			 itensDestaOS.addCell(totalOSCell);
			 
			 totalOS = new Paragraph("TOTAL OS: " + Display.valorFormat(totalEstaOS.doubleValue(), false)).setFont(font).setFontSize(8).setTextAlignment(TextAlignment.RIGHT).setBold();
			 totalOSCell = new Cell().add(totalOS).setBorder(Border.NO_BORDER).setBorderTop(new DottedBorder(1)).setWidth(UnitValue.createPercentValue(22)).setTextAlignment(TextAlignment.RIGHT);
			 itensDestaOS.addCell(totalOSCell);
			
			dataParaTudoDeItensCELL = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
			dataParaTudoDeItensCELL.add(itensDestaOS);
       	 	tudoDeItensTable.addCell(dataParaTudoDeItensCELL);
			
			//TOTAL TOTAL
			doc.add(relatorioHeaderTable);
			doc.add(tudoDeItensTable);
			
			ArrayList<Recebimento> recebimentosCliente = new ArrayList<Recebimento>();
			BigDecimal totalRecebido = BigDecimal.valueOf(0);
			
			// For each included order, every receipt in AllRecebimentos.allRecebimentos with OSOV
			// 'S' and the same order number is kept and summed. Only receipts already in that list
			// are seen; the database is not queried for them, and the work grows with orders times
			// receipts.
			for(int x = 0; x < ossIncluidas.size(); x++){
				for(int y = 0; y < AllRecebimentos.allRecebimentos.size(); y++){
					if(AllRecebimentos.allRecebimentos.get(y).getOsov() == 'S'){
						if(AllRecebimentos.allRecebimentos.get(y).getOsovRef() == ossIncluidas.get(x)){
							recebimentosCliente.add(AllRecebimentos.allRecebimentos.get(y));
							totalRecebido = totalRecebido.add(AllRecebimentos.allRecebimentos.get(y).getValorRecebido());
						}
					}
				}
			}
			
			// Sorts the matched payments by receipt date, ascending, for the listing below.
			Collections.sort(recebimentosCliente, Comparator.comparing(Recebimento::getDataRecebimento));
			
			doc.add(new Paragraph("PAGAMENTOS REALIZADOS___________________________________________________").setFont(font).setFontSize(8));
			for(int x = 0; x < recebimentosCliente.size(); x++){
				//Adiciona o recebimento
				doc.add(new Paragraph(DateFormatConverter.fromLocalDateToBrazil(recebimentosCliente.get(x).getDataRecebimento()) + " ..... " + Display.valorFormat(recebimentosCliente.get(x).getValorRecebido().doubleValue(), true)).setFont(font).setFontSize(8));
			}
			
			doc.add(new Paragraph("________________________________________________________________________").setFont(font).setFontSize(8));
			doc.add(new Paragraph("TOTAL ENTREGUE: " + Display.valorFormat(totalTotal.doubleValue(), true)).setFont(font).setFontSize(8));
			doc.add(new Paragraph("TOTAL RECEBIDO: " + Display.valorFormat(totalRecebido.doubleValue(), true)).setFont(font).setFontSize(8));
			// Balance is delivered minus received: 200.00 delivered and 120.00 received gives
			// 80.00, and an overpayment gives a negative value.
			doc.add(new Paragraph("SALDO DEVEDOR: " + Display.valorFormat(totalTotal.subtract(totalRecebido).doubleValue(), true)).setFont(font).setFontSize(8));
			
			// The document is closed before the viewer starts, so the file is complete on disk
			// when explorer opens it.
			doc.close();
			st.close();
			rs.close();
			// The path goes as a single argument so the client name is never read by a shell
			ProcessBuilder pb = new ProcessBuilder("explorer", Main.SETTINGS.PATH + fileName);
			pb.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
