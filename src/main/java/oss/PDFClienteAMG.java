/*
 * Builds a PDF for one service order, laid out as either an approved order or a quote, and opens
 * it once written. It reads the order row joined with its vehicle and client over the shared
 * connection Main.con, and replaces that connection if a query hits a CommunicationsException. An
 * approval date other than 1900-01-01 selects the approved layout, which also loads and lists the
 * payments. Items and the grand total come from the passed order object, while header, client,
 * vehicle, discount and notes come from the database row. Every failure inside the method is
 * caught and printed rather than passed to the caller.
 */
package oss;

import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import documents.TelCel;

import item.Item;

import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;

import money.Display;

import obsaTro.ObsaTro;

import qr_code.QRCodeGenerator;

import windowApp.Main;

/**
 * Stateless holder for the PDF generator; it has no fields and reads shared settings and the
 * connection from Main.
 */
public class PDFClienteAMG {
	
	/**
	 * Turns a database value into a file-name fragment by replacing both slash kinds with hyphens,
	 * e.g. "1.0/1.6" becomes "1.0-1.6"; String.valueOf turns a null value into the text "null"
	 * instead of throwing.
	 */
	private static String parteDoNomeDoArquivo(String parte) {
		return String.valueOf(parte).replace('/', '-').replace('\\', '-');
	}
	
	/**
	 * Takes the order number, item list, grand total and paid-off flag from the passed object, and
	 * everything else from the joined database row.
	 */
	public static void generatePDFOSAMG(ObsaTro os) throws Exception {
		
		Statement stOS;
		ResultSet rsOS;
		// This number keys both the order query and the payments query, and also names the output
		// file.
		int numeroDaOS = os.getNumeroOSOV();
		String sql = "";
		
		try {
			stOS = Main.con.createStatement();
			// Both joins also match ID_OFICINA, so vehicle and client rows of other workshops with
			// the same plate or owner id are never picked up; later reads use qualified labels
			// such as "VEICULOS.MODELO" and "CLIENTES.NOME_CLIENTE".
			sql = "SELECT CLIENTES.ID_CLIENTE, CLIENTES.NOME_CLIENTE, CLIENTES.TELCEL1_CLIENTE, CLIENTES.TELCEL1_WHATSAPP, CLIENTES.OBS,"
					+ " VEICULOS.*, ORDENS_DE_SERVICO.*"
					+ " FROM ORDENS_DE_SERVICO"
					+ " INNER JOIN VEICULOS ON ORDENS_DE_SERVICO.VEICULO_REF = VEICULOS.PLACA AND ORDENS_DE_SERVICO.ID_OFICINA = VEICULOS.ID_OFICINA"
					+ " INNER JOIN CLIENTES ON VEICULOS.ID_DONO = CLIENTES.ID_CLIENTE AND VEICULOS.ID_OFICINA = CLIENTES.ID_OFICINA"
					+ " WHERE ORDENS_DE_SERVICO.ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' AND NUMERO_DA_OS = " + numeroDaOS; 
			// On a dropped link the query is retried exactly once, after reconnecting; a second
			// failure falls through to the outer catch.
			try {
				rsOS = stOS.executeQuery(sql);
			}
			catch(CommunicationsException ce) {
				/*RECONECTA AO BANCO E REPETE A CONSULTA*/
				Main.con = Connect.connect(Main.DBC);
				// A new statement is required because the old one belongs to the connection that
				// was just replaced in Main.con.
				stOS = Main.con.createStatement();
				rsOS = stOS.executeQuery(sql);
			}
			
			// Moves the cursor onto the single expected row; every rsOS read below, up to the
			// close near the end, reads this row.
			rsOS.next();
			
			ArrayList<Item> itemsForPDF = os.getListaItensOSOV();
			
			// The payment statement and result set stay null for quotes; they are only filled and
			// read inside the approved branches.
			Statement stRecebimentos;
			stRecebimentos = null;
			ResultSet rsRecebimentos;
			rsRecebimentos = null;				
			
			// Creates the output folder, parents included, the first time a PDF is written there.
			File testDir = new File(Main.SETTINGS.PATH);
			if (!testDir.isDirectory()) {
				testDir.mkdirs();
			}
			
			// Order 57 for model "UNO" and client "JOAO" gives "OS_57 (UNO - JOAO).pdf"; the full
			// path is plain concatenation, so PATH needs to end with a separator for the file to
			// land inside that folder.
			String fileName = "OS_" + numeroDaOS + " (" + parteDoNomeDoArquivo(rsOS.getString("VEICULOS.MODELO")) + " - " + parteDoNomeDoArquivo(rsOS.getString("CLIENTES.NOME_CLIENTE")) + ")" + ".pdf";	
			// Initialize PDF document/writer
			PdfWriter pdfw = new PdfWriter(Main.SETTINGS.PATH + fileName);
			// Every page of this document defaults to A4.
			PdfDocument pdfd = new PdfDocument(pdfw);
			pdfd.setDefaultPageSize(PageSize.A4);
			Document doc = new Document(pdfd);
			
			// Courier is monospaced, which the space and dot padding of the payment lines below
			// depends on for the amounts to line up.
			PdfFont font = PdfFontFactory.createFont("Courier");
			
			// The logo is loaded from the classpath and stretched to the full width of its cell.
			Image logotipo = new Image(ImageDataFactory.create(Main.class.getResource("/img/AMG_logo.png"))).setWidth(UnitValue.createPercentValue(100));
			
			// Single-column, borderless table whose only cell holds the logo at the top of the
			// page.
			Table cabecalhoMec = new Table(1);
			
			cabecalhoMec.setBorder(Border.NO_BORDER);
			cabecalhoMec.setWidth(UnitValue.createPercentValue(100));
			
			Cell logoCell = new Cell().setBorder(Border.NO_BORDER);
			
			Paragraph p = new Paragraph();
			
			p.add(logotipo);
			logoCell.add(p);
			
			cabecalhoMec.addCell(logoCell);
			
			//Initialize table with 3 columns
			
			Table cabecalhoOS = new Table(3).setBorder(Border.NO_BORDER)
											.setBorderBottom(new SolidBorder(1))
											.setBorderTop(new SolidBorder(1))
											.setWidth(UnitValue.createPercentValue(100))
											.setMarginTop(15);

			// The three header cells split the row 40/33/27 percent, which totals 100.
			Cell osN = new Cell().setWidth(UnitValue.createPercentValue(40)).setBorder(Border.NO_BORDER);
			Cell dataOS = new Cell().setWidth(UnitValue.createPercentValue(33)).setBorder(Border.NO_BORDER);
			Cell horaOS = new Cell().setWidth(UnitValue.createPercentValue(27)).setBorder(Border.NO_BORDER);
			
			// The 1900-01-01 sentinel marks an order never approved; this flag picks the header
			// wording, whether payments are queried and listed, and whether the note below is
			// about warranty or quote validity.
			boolean aprovado = !rsOS.getString("DATA_DA_APROVACAO").equals("1900-01-01");

			if (aprovado) {
				
				p = new Paragraph("ORDEM DE SERVIÇO: " + rsOS.getString("NUMERO_DA_OS")).setFont(font).setFontSize(11f).setBold();
				osN.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
				cabecalhoOS.addCell(osN);
				
				p = new Paragraph("APROVADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("DATA_DA_APROVACAO"))).setFont(font).setFontSize(11f);
				dataOS.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
				cabecalhoOS.addCell(dataOS);
				p = new Paragraph("HORA: " + rsOS.getString("HORA_DA_APROVACAO")).setFont(font).setFontSize(11f);
				horaOS.add(p).setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.MIDDLE);
				cabecalhoOS.addCell(horaOS);
				
				// The statement is taken from Main.con as it is now, so a reconnect in the first
				// query is already in effect here.
				stRecebimentos = Main.con.createStatement();
				// Only payments flagged OSOV = 'S' that refer to this order number are fetched,
				// oldest payment date first, so the printed list is chronological.
				try {
					rsRecebimentos = stRecebimentos.executeQuery(
							"SELECT * FROM RECEBIMENTOS"
							+ " WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OSOV = 'S' AND OSOV_REF = " + numeroDaOS + 
							" ORDER BY DATA_CLIENTE_PAGOU ASC");
				} 
				catch(CommunicationsException ce) {
					/*RECONECTA AO BANCO E REPETE A CONSULTA*/
					Main.con = Connect.connect(Main.DBC);
					// Same one-time reconnect and retry as for the order query.
					stRecebimentos = Main.con.createStatement();
					rsRecebimentos = stRecebimentos.executeQuery(
							"SELECT * FROM RECEBIMENTOS"
							+ " WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OSOV = 'S' AND OSOV_REF = " + numeroDaOS +
							" ORDER BY DATA_CLIENTE_PAGOU ASC");
				}
			} //TERMINA O IF DA APROVACAO
			else {				
				// Quotes show the creation date and time in place of the approval data, using the
				// same three cells.
				p = new Paragraph("ORÇAMENTO: " + rsOS.getString("NUMERO_DA_OS")).setFont(font).setFontSize(11f).setBold();
				osN.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
				cabecalhoOS.addCell(osN);
				
				p = new Paragraph("CRIADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("DATA_DO_ORCAMENTO"))).setFont(font).setFontSize(11f);
				dataOS.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
				cabecalhoOS.addCell(dataOS);
				
				p = new Paragraph("HORA: " + rsOS.getString("HORA_DO_ORCAMENTO")).setFont(font).setFontSize(11f);
				horaOS.add(p).setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.MIDDLE);
				cabecalhoOS.addCell(horaOS);
				
			} // TERMINA O ELSE DA APROVACAO
			
			//Initialize table with 2 columns
			Table clienteCarroInfo = new Table(2).setBorder(Border.NO_BORDER)
												 .setWidth(UnitValue.createPercentValue(100))
												 .setMarginTop(15)
												 .setMarginBottom(15);
								
			// The 9-character "CLIENTE: " prefix counts toward the limit, so at most 25 characters
			// of the name survive.
			String nomeCliente = "CLIENTE: " + rsOS.getString("CLIENTES.NOME_CLIENTE");
			
			// For example a 30-character name makes a 39-character line, which is cut to its first
			// 34 characters.
			if(nomeCliente.length() > 34) {
				nomeCliente = nomeCliente.substring(0, 34);
			}
			
			// The phone number is reformatted for display by TelCel before being labelled.
			String cel = "CEL: " + TelCel.beautifulFormatTelCel(rsOS.getString("CLIENTES.TELCEL1_CLIENTE"));
			// The client's OBS column is what gets printed under the "ENDEREÇO" label.
			String obsCliente = "ENDEREÇO: " + rsOS.getString("OBS");
			
			Cell allOfCliente = new Cell().setWidth(UnitValue.createPercentValue(50))
										  .add(new Paragraph(nomeCliente))
										  .add(new Paragraph(cel))
										  .add(new Paragraph(obsCliente));
			
			String veiculo = "VEÍCULO: " + rsOS.getString("VEICULOS.MARCA") + " " + rsOS.getString("VEICULOS.MODELO");
			String cor = "COR: " + rsOS.getString("VEICULOS.COR");
			String ano = "ANO: " + rsOS.getString("VEICULOS.ANO_MODELO");				
			// The plate gets a hyphen after its third character, e.g. "ABC1234" prints as
			// "ABC-1234"; a plate shorter than three characters makes substring throw.
			String placa = "PLACA: " + rsOS.getString("VEICULOS.PLACA").substring(0, 3) + "-" + rsOS.getString("VEICULOS.PLACA").substring(3);
			// KM is read as an int, so a null column prints as 0.
			String km = "KM: " + rsOS.getInt("KM");
			
			Cell allOfCarro = new Cell().add(new Paragraph(veiculo))
										.add(new Paragraph(cor + " - " + ano))
										.add(new Paragraph(placa))
										.add(new Paragraph(km))
										.setWidth(UnitValue.createPercentValue(50));

			//Adding cells to the table and setting font size
			clienteCarroInfo.addCell(allOfCliente).addCell(allOfCarro).setFont(font).setFontSize(10);
			
			// Single-cell title bar above the item table.
			Table itensHeaderHeader = new Table(1).setBorder(Border.NO_BORDER)
												  .setWidth(UnitValue.createPercentValue(100))
												  .setFont(font);			
			
			Cell itensHeaderHeaderCell = new Cell().setBorder(Border.NO_BORDER)
												   .add(new Paragraph("DESCRITIVO DE PEÇAS E SERVIÇOS PRESTADOS").setBold().setTextAlignment(TextAlignment.CENTER).setFontSize(12))
												   .setWidth(UnitValue.createPercentValue(100));
			
			itensHeaderHeader.addCell(itensHeaderHeaderCell);
			
			// The eight header columns use widths 3, 36, 3, 15, 3, 15, 10 and 15 percent,
			// totalling 100, and the item rows repeat the same widths so the columns align.
			Table itensHeader = new Table(8).setBorder(Border.NO_BORDER)
										    .setBorderBottom(new SolidBorder(1))
										    .setBorderTop(new SolidBorder(2))
										    .setWidth(UnitValue.createPercentValue(100))
										    .setFont(font);
			
			//SETANDO CADA COLUNA DA TABELA DE ITENS
			//cabeçalho do número do item
			p = new Paragraph("Nº").setFontSize(10);			
			Cell itensHeaderCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
			itensHeader.addCell(itensHeaderCell);
			
			//cabeçalho da descrição do item
			p = new Paragraph("DESCRIÇÃO").setFontSize(10);			
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(36));
			itensHeader.addCell(itensHeaderCell);
			//cabeçalho da garantia do item
			p = new Paragraph("GAR.").setFontSize(10);			
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
			itensHeader.addCell(itensHeaderCell);
			//cabeçalho do valor unitário do item
			p = new Paragraph("VALOR UN.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);			
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
			itensHeader.addCell(itensHeaderCell);
			//cabeçalho da quantidade do item
			p = new Paragraph("QTD.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);			
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
			itensHeader.addCell(itensHeaderCell);
			//cabeçalho do valor subtotal do item
			p = new Paragraph("SUBTOTAL").setTextAlignment(TextAlignment.CENTER).setFontSize(10);			
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
			itensHeader.addCell(itensHeaderCell);
			//cabeçalho do valor do desconto do item
			p = new Paragraph("DESC.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));
			itensHeader.addCell(itensHeaderCell);
			//cabeçalho do valor total do item
			p = new Paragraph("TOTAL").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
			itensHeader.addCell(itensHeaderCell);
			
			//GERANDO AS LINHAS COM OS ITENS (PEÇAS E SERVIÇOS) NA O.S.
			
			Table itens = new Table(8).setBorder(Border.NO_BORDER)
									  .setBorderBottom(new SolidBorder(1))
									  .setBorderTop(new SolidBorder(1))
									  .setWidth(UnitValue.createPercentValue(100))
									  .setFont(font);
			// Running sums per item type; only types 'P' and 'S' are summed, any other type still
			// gets a row but adds to neither total.
			BigDecimal totalPecas = BigDecimal.valueOf(0);
			BigDecimal totalServicos = BigDecimal.valueOf(0);
			// Index into the item list, advanced once at the end of each pass in step with x.
			int item = 0;
			
			// Each pass adds exactly eight cells, filling one full row of the eight-column table.
			for(int x = 0; x < itemsForPDF.size(); x++) {
				if(itemsForPDF.get(item).getTipo() == 'S') {
					totalServicos = totalServicos.add(itemsForPDF.get(item).getTotalRealDoItem());
				}
				
				if(itemsForPDF.get(item).getTipo() == 'P') {
					totalPecas = totalPecas.add(itemsForPDF.get(item).getTotalRealDoItem());
				}
				
				//NUMERO DO ITEM					
				p = new Paragraph(String.valueOf(itemsForPDF.get(item).getItemNum())).setFontSize(10);			
				Cell itensCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));;
				itens.addCell(itensCell);
				
				//DESCRIÇÃO DO ITEM					
				p = new Paragraph(itemsForPDF.get(item).getDescricao()).setFontSize(10);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(36));;
				itens.addCell(itensCell);
				
				//GARANTIA				
				String garantia = "";
				
				// A warranty of 0 leaves the column blank instead of printing "0".
				if(itemsForPDF.get(item).getGarantia() != 0) {
					garantia = String.valueOf(itemsForPDF.get(item).getGarantia());
				}
				
				p = new Paragraph(garantia).setTextAlignment(TextAlignment.CENTER).setFontSize(10);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));;
				itens.addCell(itensCell);
				
				//VALOR UNITÁRIO					
				p = new Paragraph(Display.valorFormat(itemsForPDF.get(item).getValorUnitario().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));;
				itens.addCell(itensCell);
				
				//QUANTIDADE					
				p = new Paragraph(String.valueOf(itemsForPDF.get(item).getQuantidade())).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));;
				itens.addCell(itensCell);
				
				//SUBTOTAL					
				p = new Paragraph(Display.valorFormat(itemsForPDF.get(item).getValorUnitario().multiply(itemsForPDF.get(item).getQuantidade()).doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
				// This cell shows unit value times quantity before any item discount, e.g. 25.00 ×
				// 2 gives 50.00, while the last column shows the item's real total.
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));;
				itens.addCell(itensCell);
				
				//DESCONTO
				String desconto = "";
				
				// compareTo ignores scale, so 0.00 also counts as no discount and leaves the cell
				// blank.
				if(itemsForPDF.get(item).getValorDesconto().compareTo(BigDecimal.valueOf(0)) != 0) {
					// A percentage discount prints the stored number with a percent sign, e.g. 10
					// gives "10%"; any other type is printed as a money amount.
					if(itemsForPDF.get(item).getTipoDesconto() == '%') {
						desconto = itemsForPDF.get(item).getValorDesconto() + "%";
					}
					else {
						desconto = Display.valorFormat(itemsForPDF.get(item).getValorDesconto().doubleValue(), false);
					}
				}
				
				p = new Paragraph(desconto).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));;
				itens.addCell(itensCell);
				
				//VALOR DO ITEM					
				p = new Paragraph(Display.valorFormat(itemsForPDF.get(item).getTotalRealDoItem().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
				// The value in this last column is the same getTotalRealDoItem value that was
				// summed into the parts or services total above.
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));;
				itens.addCell(itensCell);

				// Must stay the last step of the pass so every cell in the row reads the same
				// item.
				item++;
			}
			
			//ADICIONANDO A SEÇÃO DE TOTAIS NA OS
			Table todaAParteDeBaixo = new Table(2).setBorder(Border.NO_BORDER)
					.setWidth(UnitValue.createPercentValue(100))
					.setFont(font);
			
			// The 60 percent left cell is left empty as a spacer, pushing the 40 percent totals
			// cell to the right.
			Cell celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoes = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);		
			Cell celulaQueRecebeATabelaDeTotaisDaOS = new Cell().setWidth(UnitValue.createPercentValue(40)).setFont(font).setBorder(Border.NO_BORDER);
			
			// Label and value columns of the totals box split 55/45.
			Table totais = new Table(2).setBorder(Border.NO_BORDER)
									   .setWidth(UnitValue.createPercentValue(100))
									   .setFont(font);
			
			//TOTAL DE PEÇAS
			p = new Paragraph("TOTAL PEÇAS: ").setFontSize(10);			
			Cell totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
			totais.addCell(totaisCell);
			
			p = new Paragraph(Display.valorFormat(totalPecas.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
			totais.addCell(totaisCell);
			
			//TOTAL DE SERVIÇOS
			p = new Paragraph("TOTAL SERVIÇOS: ").setFontSize(10);			
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
			totais.addCell(totaisCell);
			
			p = new Paragraph(Display.valorFormat(totalServicos.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
			totais.addCell(totaisCell);
			
			//TOTAL DE DESCONTOS
			p = new Paragraph("DESCONTOS: ").setFontSize(10);			
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
			totais.addCell(totaisCell);
			
			// DESCONTO_OS is stored as text and may use a comma decimal, so "12,5" is turned into
			// "12.5" before parsing.
			BigDecimal descontoDaOS = BigDecimal.valueOf(Double.parseDouble(rsOS.getString("DESCONTO_OS").replace(",", ".")));
			BigDecimal totalDaOSPreDescontos = totalPecas.add(totalServicos);
			// Five dashes are the default shown when the order has no overall discount.
			p = new Paragraph("-----").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
			
			if(descontoDaOS.compareTo(BigDecimal.valueOf(0)) != 0) {
				// A percentage discount is labelled with the raw stored text plus "%", and a fixed
				// one with the formatted amount; both are prefixed with a minus.
				if(rsOS.getString("TIPO_DESCONTO_OS").equals("%")) {
					descontoDaOS = totalDaOSPreDescontos.multiply(descontoDaOS).divide(BigDecimal.valueOf(100));
					p = new Paragraph("- " + rsOS.getString("DESCONTO_OS") + "%").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
				}
				else {
					p = new Paragraph("- " + Display.valorFormat(descontoDaOS.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
				}
			}
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
			totais.addCell(totaisCell);
			
			//TOTAL
			p = new Paragraph("TOTAL:").setBold().setFontSize(11);			
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
			totais.addCell(totaisCell);
			
			// The grand total is taken from the order object, not rebuilt from the part, service
			// and discount lines above.
			p = new Paragraph(Display.valorFormat(os.getTotalRealDaOrdem().doubleValue(), true)).setBold().setTextAlignment(TextAlignment.RIGHT).setFontSize(11);
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
			totais.addCell(totaisCell);
			
			//INSERIR A TABELA DE TOTAIS NA CELULA QUE VAI RECEBER ELA
			celulaQueRecebeATabelaDeTotaisDaOS.add(totais);
			
			// Adding the spacer first puts the totals box in the right-hand column.
			todaAParteDeBaixo.addCell(celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoes);
			todaAParteDeBaixo.addCell(celulaQueRecebeATabelaDeTotaisDaOS);
			
			//ADICIONANDO A SEÇÃO DE OBSERVAÇÕES
			Paragraph obs = new Paragraph("\nOBSERVAÇÕES").setUnderline().setFont(font).setFontSize(10);
			// Stays an empty paragraph when OBS_OS is empty or null.
			Paragraph obsContent = new Paragraph("").setFontSize(10);
			
			// A null OBS_OS makes equals throw a NullPointerException, which is caught here so the
			// empty default stays.
			try {
				if(!rsOS.getString("OBS_OS").equals("")) {
					obsContent = new Paragraph("- " + rsOS.getString("OBS_OS") + "\n").setFont(font).setFontSize(10);
				}
			}
			catch(NullPointerException e) {
				
			}
			
			// The cell collects the title, then the order's notes, then the validity or warranty
			// line, in that order.
			Cell obsCell = new Cell().add(obs).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
			
			// For a quote, the expiry is the creation date moved forward by the workshop's
			// validity days, e.g. 15 days after DATA_DO_ORCAMENTO; plusDays carries across month
			// and year ends.
			if(!aprovado) {
				LocalDate expira = DateFormatConverter.fromMySQLToLocalDate(rsOS.getString("DATA_DO_ORCAMENTO")).plusDays(Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento());
				p = new Paragraph("- A VALIDADE DESTE ORÇAMENTO É DE " + Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento() + " DIAS, EXPIRANDO NA DATA DE " + DateFormatConverter.fromLocalDateToBrazil(expira) + ".").setFont(font).setFontSize(10);
			}
			else {
				// GARANTIA_OS is parsed as an integer, and a non-numeric value throws into the
				// outer catch; a positive value adds a default-warranty line counted from the
				// approval date, otherwise the line is empty.
				if(Integer.parseInt(rsOS.getString("GARANTIA_OS")) > 0) {
					LocalDate expira = DateFormatConverter.fromMySQLToLocalDate(rsOS.getString("DATA_DA_APROVACAO")).plusDays(Integer.parseInt(rsOS.getString("GARANTIA_OS")));
					p = new Paragraph("- AS PEÇAS OU SERVIÇOS QUE NÃO TÊM O TEMPO DE GARANTIA ESPECIFICADO (EM DIAS) NA TABELA DETALHADA ACIMA É DE " + rsOS.getString("GARANTIA_OS") + " DIAS, E EXPIRAM NA DATA DE " + DateFormatConverter.fromLocalDateToBrazil(expira) + ".").setFont(font).setFontSize(10);
				}
				else {
					p = new Paragraph("").setFontSize(10);
				}
			}
			
			// The notes go before the validity or warranty line.
			obsCell.add(obsContent);
			obsCell.add(p);			
			
			Table obsTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
			
			obsTable.addCell(obsCell);
			
			//ADICIONANDO O REGISTRO DE RECEBIMENTOS NA OSOV
			
			Table headerRecebimentos = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55)).setMarginTop(5);
			// Both payment tables are always added to the document; for quotes they stay empty.
			Table recebimentos = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55)).setFont(font).setMarginBottom(5);
			
			// The payment section uses the result set opened in the approved header branch above.
			if(aprovado) {
				//CABEÇALHO DA TABELA DE RECEBIMENTOS
				p = new Paragraph("PAGAMENTOS REALIZADOS").setFont(font).setUnderline().setFontSize(10);			
				Cell recebimentosCell = new Cell().add(p).setBorder(Border.NO_BORDER);
				headerRecebimentos.addCell(recebimentosCell);
				
				// totalRecebido sums every payment and is later subtracted from the grand total to
				// get the open amount.
				BigDecimal valorRecebido = BigDecimal.valueOf(0);
				BigDecimal totalRecebido = BigDecimal.valueOf(0);
				
				// Each payment becomes one single-line cell in the one-column table.
				while(rsRecebimentos.next()) {
					
					String tipoPagamentoSemMaquininha = "";
					
					//removendo o nome da maquininha, quando houver, do tipo de pagamento
					for(int x = 0; x < rsRecebimentos.getString("TIPO_PAGAMENTO").length(); x++) {
						// Copies TIPO_PAGAMENTO up to its first space, e.g. "CARTAO MAQ1" becomes
						// "CARTAO"; a value with no space is copied whole.
						if(rsRecebimentos.getString("TIPO_PAGAMENTO").charAt(x) == ' ') {
							break;
						}
						tipoPagamentoSemMaquininha += rsRecebimentos.getString("TIPO_PAGAMENTO").charAt(x);
					}
					
					// Left padding depends on the length of the raw stored text, with at least one
					// space: "50" gets three spaces, "100" gets two, and four or more characters
					// get one.
					String spaces = " ";
					while(spaces.length() < 5 - rsRecebimentos.getString("VALOR_RECEBIDO").length()) {
						spaces += " ";
					}	
					
					// Same comma-to-dot conversion as the order discount before the value is
					// parsed.
					valorRecebido = BigDecimal.valueOf(Double.parseDouble(rsRecebimentos.getString("VALOR_RECEBIDO").replace(",", ".")));
					
					String valorRecebidoString = spaces + Display.valorFormat(valorRecebido.doubleValue(), false);
					
					// Dot leaders fill the gap up to a 32-character target: a 3-character type
					// with a 10-character value gives 32 − 13 = 19 characters (a space and 18
					// dots), then one more space.
					spaces = " ";
					
					while(spaces.length() < 32 - (tipoPagamentoSemMaquininha.length() + valorRecebidoString.length())) {
						spaces += ".";
					}
					spaces += " ";
					
					// From the converted date the characters at positions 6 and 7 are dropped; for
					// a dd/MM/yyyy text that shortens the year to two digits.
					Paragraph receb = new Paragraph(DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(0, 6) + DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(8) + " - " + tipoPagamentoSemMaquininha + spaces + "R$ " + valorRecebidoString).setFontSize(10);
					
					// Each payment is added to the sum in the same pass that prints it.
					totalRecebido = totalRecebido.add(valorRecebido);
					
					
					Cell dataTipo = new Cell().add(receb).setWidth(UnitValue.createPercentValue(70)).setBorder(Border.NO_BORDER);;				
					recebimentos.addCell(dataTipo);
				}
				
				//célula que recebe o cabeçalho e a tabela de recebimentos
				Cell celulaQueRecebeATabelaDeRecebimentos = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
				celulaQueRecebeATabelaDeRecebimentos.add(headerRecebimentos);
				celulaQueRecebeATabelaDeRecebimentos.add(recebimentos);
				
				// Only orders not yet paid off get an open-balance line, worked out as the order's
				// grand total minus everything received.
				if(!os.isQuitada()) {
					BigDecimal emAberto = os.getTotalRealDaOrdem().subtract(totalRecebido);
					
					String spaces = " ";
					
					// Padding here measures the plain decimal text of the balance, e.g. "35.5" has
					// 4 characters, leaving only the initial space.
					while(spaces.length() < 5 - String.valueOf(emAberto).length()) {
						spaces += " ";
					}			
					
					String emAbertoString = spaces + Display.valorFormat(emAberto.doubleValue(), false);
					
					spaces = " ";
					
					// Dots fill to 33 minus the padded amount, with the 10-character "EM ABERTO:"
					// label in front.
					while(spaces.length() < 33 - emAbertoString.length()) {
						spaces += ".";
					}
					spaces += " ";
					
					Paragraph emAbrt = new Paragraph("EM ABERTO:" + spaces + "R$ " + emAbertoString).setFontSize(10);
					// A top border separates the balance from the payment lines above it.
					Cell emAbrtCell = new Cell().add(emAbrt).setWidth(UnitValue.createPercentValue(70)).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1));
					// A zero or negative balance prints nothing.
					if(emAberto.compareTo(BigDecimal.valueOf(0)) > 0) {
						recebimentos.addCell(emAbrtCell);
					}
				}
				
				/*Fim tabela de recebimentos*/
				
				stRecebimentos.close();
				// Both payment objects are closed only after the loop has read every row.
				rsRecebimentos.close();
			}
			
			//GERAÇÃO DO QR CODE
			Table qrCodeTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(30));
			
			QRCodeGenerator.generateQRCodeImgFromString(rsOS.getString("VEICULOS.PLACA"), 0, 0, false, false);
			
			Paragraph qrCodeParagraph = new Paragraph();		
			Cell qrCodeCell = new Cell().add(qrCodeParagraph).setBorder(Border.NO_BORDER);
			
			qrCodeTable.addCell(qrCodeCell);
			
			//Initialize table with 2 columns
			Table visto = new Table(2).setBorder(Border.NO_BORDER)
									  .setWidth(UnitValue.createPercentValue(80));
			
			// setFixedPosition takes the block out of the normal flow and pins it above the bottom
			// margin at 80 percent width, so it does not move with the length of the item list.
			visto.setWidth(UnitValue.createPercentValue(100))
			        .setFixedPosition(	doc.getRightMargin(), 
			        					doc.getBottomMargin(), 
			        					UnitValue.createPercentValue(80));	
			
			// The first row holds the right-aligned "VISTO:" label beside the signature line; the
			// second row is an empty cell followed by the client's name, centred under the line.
			Paragraph vst = new Paragraph("VISTO:").setFont(font).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(10);
			Cell escritoVisto = new Cell().add(vst).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60));
			visto.addCell(escritoVisto);
			
			Paragraph linha = new Paragraph("________________________________").setFont(font).setTextAlignment(TextAlignment.CENTER).setFont(font).setFontSize(10);
			Cell addToVistoTable = new Cell().add(linha).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(40));
			visto.addCell(addToVistoTable);
			
			vst = new Paragraph("").setFont(font).setTextAlignment(TextAlignment.RIGHT).setFont(font).setFontSize(10);
			escritoVisto = new Cell().add(vst).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60));
			visto.addCell(escritoVisto);
			
			Paragraph nomeParaAssinar = new Paragraph(rsOS.getString("CLIENTES.NOME_CLIENTE")).setFont(font).setTextAlignment(TextAlignment.CENTER).setFont(font).setFontSize(10);
			addToVistoTable = new Cell().add(nomeParaAssinar).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(40));
			visto.addCell(addToVistoTable);
			
			// The order of these adds is the order of sections on the page, except the signature
			// block, which sits at its fixed position.
			doc.add(cabecalhoMec);
			doc.add(cabecalhoOS);
			doc.add(clienteCarroInfo);
			doc.add(itensHeaderHeader);
			doc.add(itensHeader);
			doc.add(itens);
			doc.add(todaAParteDeBaixo);	
			doc.add(obsTable);	
			doc.add(headerRecebimentos);
			doc.add(recebimentos);
			doc.add(qrCodeTable);
			doc.add(visto);
			// Closing the document writes the finished file; it has to happen before the viewer
			// below is launched.
			doc.close();
			
			// The order row is read for the last time above, so the statement and result set can
			// be closed now.
			stOS.close();
			rsOS.close();
			
			// o caminho vai como argumento separado para não ser interpretado pelo shell
			ProcessBuilder pb = new ProcessBuilder("explorer", Main.SETTINGS.PATH + fileName);
			// start returns at once without waiting for the launched program.
			pb.start();
		}
		catch(Exception e) {
			// Any failure, including a failed reconnect or a bad parse, ends up here and is only
			// printed, so the caller gets no error and a partly written file may remain.
			e.printStackTrace();
		}
	}
}
