/*
 * Builds a PDF of one service order or quote, with its items grouped by category, and can open the
 * file afterwards. The single static method reads the order, its vehicle, its client and the
 * workshop's default notes with one joined query on the shared Main.con connection, and reconnects
 * once if that connection has dropped. Items come from the passed ObsaTro, are sorted by category
 * and are written one table per item under category headings. Totals, notes, payments received and
 * a signature block follow the items. Whether the order counts as approved (its approval date is
 * not 1900-01-01) chooses the titles, the default note, the warranty or validity line and whether
 * payments are listed.
 */
package oss;

import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.colors.ColorConstants;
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
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import documents.Cnpj;
import documents.Placa;

import item.Item;

import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import money.Display;

import obsaTro.ObsaTro;

import qr_code.QRCodeGenerator;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Holds only the static generator and keeps no state of its own; configuration, the workshop and
 * the database connection all come from static fields of Main.
 */
public class PorCategoria {

	/**
	 * Writes the PDF for os into Main.SETTINGS.PATH, and abrirArquivo decides whether Windows
	 * Explorer is launched on it at the end. The order number used in both queries and in the file
	 * name comes from os, but the header, client and vehicle data come from the database row, so
	 * os must match an order stored for the current workshop. Any exception is printed and ends
	 * the method.
	 */
	public static void generatePDFOS(ObsaTro os, boolean abrirArquivo) {
		int numeroDaOS = os.getNumeroOSOV();

		try {
			Statement stOS = Main.con.createStatement();
		    
			// Joins the order to its vehicle by plate, the vehicle to its owner, and the owner to
			// the workshop settings. Each join also matches the workshop id, so rows of other
			// workshops are not mixed in. The workshop id and the order number are placed straight
			// into the SQL text.
			String sql = "SELECT EASY_SETTINGS.OBS_PADRAO_OS, EASY_SETTINGS.OBS_PADRAO_ORCAMENTO, CLIENTES.ID_CLIENTE, CLIENTES.NOME_CLIENTE, CLIENTES.TELCEL1_CLIENTE, CLIENTES.TELCEL1_WHATSAPP, VEICULOS.*, ORDENS_DE_SERVICO.* FROM ORDENS_DE_SERVICO INNER JOIN VEICULOS ON ORDENS_DE_SERVICO.VEICULO_REF = VEICULOS.PLACA AND ORDENS_DE_SERVICO.ID_OFICINA = VEICULOS.ID_OFICINA INNER JOIN CLIENTES ON VEICULOS.ID_DONO = CLIENTES.ID_CLIENTE AND VEICULOS.ID_OFICINA = CLIENTES.ID_OFICINA INNER JOIN EASY_SETTINGS ON CLIENTES.ID_OFICINA = EASY_SETTINGS.ID_OFICINA WHERE ORDENS_DE_SERVICO.ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' AND NUMERO_DA_OS = " + numeroDaOS;
			
			ResultSet rsOS;
			// If the shared connection has dropped, a new one replaces Main.con and the same query
			// runs once more; a second failure reaches the outer catch.
			try {
				rsOS = stOS.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				stOS = Main.con.createStatement();
				rsOS = stOS.executeQuery(sql);
			}
			
			// Moves to the single expected row. The result of next() is not checked, so an order
			// absent from the database makes the first getString throw, and the outer catch ends
			// the method before any file is opened.
			rsOS.next();
			//use os.getListaItensOSOV()
			ArrayList<Item> itemsForPDF = os.getListaItensOSOV();
			
			// The item loop prints a category heading only when the category changes, so it
			// depends on this sort. A null category would make this comparator throw.
			Collections.sort(itemsForPDF, Comparator.comparing(Item::getCategoria));
			
			Statement stRecebimentos = null;
			ResultSet rsRecebimentos = null;

			// Creates the output folder and any missing parent folders before the writer opens a
			// file inside it.
			File testDir = new File(Main.SETTINGS.PATH);
			if(!testDir.isDirectory()) {
				testDir.mkdirs();
			}
			
			// For example, order 152 with model "GOL 1.0/16V" gives "OS_152 (GOL 1.0-16V -
			// <filtered client name>).pdf". Forward and back slashes become dashes so the model
			// cannot add folder levels to the path.
			String fileName = "OS_" + numeroDaOS + " (" + String.valueOf(rsOS.getString("VEICULOS.MODELO")).replace('/', '-').replace('\\', '-') + " - " + FilterString.getOnlyDigitsLettersAndSpaces(rsOS.getString("CLIENTES.NOME_CLIENTE")) + ").pdf";
			PdfWriter pdfw = new PdfWriter(Main.SETTINGS.PATH + fileName);
			PdfDocument pdfd = new PdfDocument(pdfw);
			pdfd.setDefaultPageSize(PageSize.A4);
			
			Document doc = new Document(pdfd);
		
			// Courier is a built-in monospaced PDF font. Its fixed width is what lets the
			// dot-padded payment lines further down line up in a column.
			PdfFont font = PdfFontFactory.createFont("Courier");

			Image logotipo;
			// The workshop's own LOGOIMG.JPG is tried first, at 52 points high, or 220 points wide
			// for workshop id 100. If it cannot be loaded, a bundled image chosen by workshop id
			// is used instead, also 52 points high.
			try {
				logotipo = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "LOGOIMG.JPG")).setHeight(52f);
				if(Main.EASY_OFICINA.getIdOficina()==100) {
					logotipo = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "LOGOIMG.JPG")).setWidth(220f);
				}
			} catch (Exception e) {
				if(Main.EASY_OFICINA.getIdOficina()==34) {
					logotipo = new Image(ImageDataFactory.create(windowApp.AppFrame.class.getResource("/img/motorama.jpg"))).setHeight(52f);
				}
				else if(Main.EASY_OFICINA.getIdOficina()==65) {
					logotipo = new Image(ImageDataFactory.create(windowApp.AppFrame.class.getResource("/img/prost.jpg"))).setHeight(52f);
				}
				else {
					logotipo = new Image(ImageDataFactory.create(windowApp.AppFrame.class.getResource("/img/carRepair64.png"))).setHeight(52f);
				}
			}
			// This small icon is appended after the client's phone number when the phone is
			// flagged for WhatsApp.
			Image WHATSAPP = new Image(ImageDataFactory.create(windowApp.AppFrame.class.getResource("/img/whatsapp8space.png")));

			// First header row: a 10% cell for the logo and a 90% centred cell with the trade
			// name, two configured header lines and the optional CNPJ, with a rule under the whole
			// row.
			Table cabecalhoMec = new Table(2);
			cabecalhoMec.setBorder(Border.NO_BORDER);
			cabecalhoMec.setBorderBottom(new SolidBorder(1));
			cabecalhoMec.setWidth(UnitValue.createPercentValue(100));
			Cell logoCell = new Cell()
					.setBorder(Border.NO_BORDER)
					.setWidth(UnitValue.createPercentValue(10));
			Paragraph p = new Paragraph();
			p.add(logotipo);
			logoCell.add(p);

			Cell nomeEndereco = new Cell()
					.setBorder(Border.NO_BORDER)
					.setTextAlignment(TextAlignment.CENTER)
					.setWidth(UnitValue.createPercentValue(90));
			p = new Paragraph(Main.EASY_OFICINA.getNomeFantasia());
			p.setFont(font).setBold();
			p.setFontSize(12);
			nomeEndereco.add(p);

			Text line1 = new Text(Main.SETTINGS.LINE1_HEADER + System.lineSeparator());
			Text line2 = new Text(Main.SETTINGS.LINE2_HEADER + System.lineSeparator());
			// The CNPJ line stays empty unless the stored CNPJ is non-empty, differs from the
			// fourteen-zero value, and the workshop setting to show it is on.
			Text line3 = new Text((!Main.EASY_OFICINA.getCpfCnpj().isEmpty() && !Main.EASY_OFICINA.getCpfCnpj().equals("00000000000000") && Main.EASY_OFICINA.getEasySettings().hasShowCnpj() ? "CNPJ.: " + Cnpj.beautifulFormatCnpj(Main.EASY_OFICINA.getCpfCnpj()) : ""));
			p = new Paragraph()
					.add(line1)
					.add(line2)
					.add(line3)
					.setFont(font)
					.setFontSize(10);
			
			nomeEndereco.add(p);

			cabecalhoMec.addCell(logoCell);
			cabecalhoMec.addCell(nomeEndereco);


			Table cabecalhoOS = new Table(3);
			cabecalhoOS.setBorder(Border.NO_BORDER);
			cabecalhoOS.setBorderBottom(new SolidBorder(1));
			cabecalhoOS.setWidth(UnitValue.createPercentValue(100));

			Cell osN = new Cell().setWidth(UnitValue.createPercentValue(40));
			osN.setBorder(Border.NO_BORDER);
			Cell dataOS = new Cell().setWidth(UnitValue.createPercentValue(33));
			dataOS.setBorder(Border.NO_BORDER);
			Cell horaOS = new Cell().setWidth(UnitValue.createPercentValue(27));
			horaOS.setBorder(Border.NO_BORDER);

			// An order counts as approved whenever its approval date differs from 1900-01-01. This
			// flag then picks the title, the dates shown, the default note, the warranty or
			// validity text and the payments block.
			boolean aprovado = !rsOS.getString("DATA_DA_APROVACAO").equals("1900-01-01");

			if(aprovado) {
				// Workshop id 15 titles approved orders "NOTA DO CLIENTE"; every other workshop
				// uses "ORDEM DE SERVIÇO". In both cases the approval date and time go in the next
				// two cells.
				if(Main.EASY_OFICINA.getIdOficina()==15) {
					p = new Paragraph("NOTA DO CLIENTE: " + rsOS.getString("NUMERO_DA_OS")).setFont(font).setFontSize(11).setBold();
				} else {
					p = new Paragraph("ORDEM DE SERVI\u00c7O: " + rsOS.getString("NUMERO_DA_OS")).setFont(font).setFontSize(11).setBold();
				}
				osN.add(p).setTextAlignment(TextAlignment.LEFT);
				osN.setVerticalAlignment(VerticalAlignment.MIDDLE);
				cabecalhoOS.addCell(osN);
				p = new Paragraph("APROVADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("DATA_DA_APROVACAO"))).setFont(font).setFontSize(11);
				dataOS.add(p).setTextAlignment(TextAlignment.LEFT);
				dataOS.setVerticalAlignment(VerticalAlignment.MIDDLE);
				cabecalhoOS.addCell(dataOS);
				p = new Paragraph("HORA: " + rsOS.getString("HORA_DA_APROVACAO")).setFont(font).setFontSize(11);
				horaOS.add(p).setTextAlignment(TextAlignment.RIGHT);
				horaOS.setVerticalAlignment(VerticalAlignment.MIDDLE);
				cabecalhoOS.addCell(horaOS);

				//FIND ANY RECEIPTS ***********************************************************************************
				stRecebimentos = Main.con.createStatement();
				// Payments are read only for approved orders, oldest first. This result set is
				// consumed later in the payments block, and like the main query it reconnects and
				// retries once after a communications failure.
				try {
					rsRecebimentos = stRecebimentos.executeQuery("SELECT * FROM RECEBIMENTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OSOV = 'S' AND OSOV_REF = " + numeroDaOS + " ORDER BY DATA_CLIENTE_PAGOU ASC");
				} catch (CommunicationsException ce) {
					Main.con = Connect.connect(Main.DBC);
					stRecebimentos = Main.con.createStatement();
					rsRecebimentos = stRecebimentos.executeQuery("SELECT * FROM RECEBIMENTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OSOV = 'S' AND OSOV_REF = " + numeroDaOS + " ORDER BY DATA_CLIENTE_PAGOU ASC");
				}

			} else {
				// For a quote, the header shows the quote's creation date and time instead of
				// approval data.
				p = new Paragraph("OR\u00c7AMENTO: " + rsOS.getString("ORDENS_DE_SERVICO.NUMERO_DA_OS")).setFont(font).setFontSize(11).setBold();
				osN.add(p).setTextAlignment(TextAlignment.LEFT);
				osN.setVerticalAlignment(VerticalAlignment.MIDDLE);
				cabecalhoOS.addCell(osN);
				p = new Paragraph("CRIADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("ORDENS_DE_SERVICO.DATA_DO_ORCAMENTO"))).setFont(font).setFontSize(11);
				dataOS.add(p).setTextAlignment(TextAlignment.LEFT);
				dataOS.setVerticalAlignment(VerticalAlignment.MIDDLE);
				cabecalhoOS.addCell(dataOS);
				p = new Paragraph("HORA: " + rsOS.getString("ORDENS_DE_SERVICO.HORA_DO_ORCAMENTO")).setFont(font).setFontSize(11);
				horaOS.add(p).setTextAlignment(TextAlignment.RIGHT);
				horaOS.setVerticalAlignment(VerticalAlignment.MIDDLE);
				cabecalhoOS.addCell(horaOS);
			}



			Table clienteInfo = new Table(2);
			clienteInfo.setBorder(Border.NO_BORDER);
			clienteInfo.setWidth(UnitValue.createPercentValue(100));
			clienteInfo.setMarginTop(10f);
			clienteInfo.setMarginBottom(10f);

			String nomeCliente = rsOS.getString("CLIENTES.NOME_CLIENTE");
			// Client names longer than 34 characters are cut to their first 34 so the name fits
			// its half of the row.
			if(nomeCliente.length()>34) nomeCliente = nomeCliente.substring(0, 34);
			p = new Paragraph("CLIENTE: " + nomeCliente).setFont(font).setFontSize(11).setBold();
			Cell clienteCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER);
			clienteInfo.addCell(clienteCell);
			String cel = rsOS.getString("CLIENTES.TELCEL1_CLIENTE");
			// The phone is read as area code (two digits), then five digits, then the rest. For
			// example, "11987654321" prints as "(11) 98765-4321". A value shorter than 7
			// characters is printed as it is.
			p = new Paragraph((cel.length() >= 7 ? "CEL.: (" + cel.substring(0, 2) + ") " + cel.substring(2, 7) + "-" + cel.substring(7) : "CEL.: " + cel))
					.setFont(font).setFontSize(11);
			// The icon is added only when the stored flag is exactly "1"; any other value leaves
			// the phone without it.
			if (rsOS.getString("CLIENTES.TELCEL1_WHATSAPP").equals("1")) {
				p.add(WHATSAPP);
			}
			clienteCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
			clienteInfo.addCell(clienteCell);

			Table carroInfo = new Table(3);
			carroInfo.setBorder(Border.NO_BORDER);
			carroInfo.setWidth(UnitValue.createPercentValue(100));
			carroInfo.setMarginBottom(10f);
			Cell carroCell;
			// Forklift workshops identify the machine by chassis, printed as stored. All other
			// workshops print the plate with a dash after the third character, so "ABC1234"
			// becomes "ABC-1234".
			if (!Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA")) {
				p = new Paragraph("PLACA: " + rsOS.getString("VEICULOS.PLACA").substring(0, 3) + "-" + rsOS.getString("VEICULOS.PLACA").substring(3));
				carroCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
				carroInfo.addCell(carroCell);
			} else {
				p = new Paragraph("CHASSIS: " + rsOS.getString("VEICULOS.PLACA"));
				carroCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
				carroInfo.addCell(carroCell);
			}

			p = new Paragraph("MARCA: " + rsOS.getString("VEICULOS.MARCA"));
			carroCell = new Cell().add(p).setTextAlignment(TextAlignment.CENTER).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
			carroInfo.addCell(carroCell);
			p = new Paragraph("MODELO: " + rsOS.getString("VEICULOS.MODELO") + " " + rsOS.getString("VEICULOS.MOTORIZACAO"));
			carroCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
			carroInfo.addCell(carroCell);
			p = new Paragraph("COR: " + rsOS.getString("VEICULOS.COR"));
			carroCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
			carroInfo.addCell(carroCell);
			p = new Paragraph("ANO: " + rsOS.getString("VEICULOS.ANO_MODELO"));
			carroCell = new Cell().add(p).setTextAlignment(TextAlignment.CENTER).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
			carroInfo.addCell(carroCell);

			String kmCorreto = "";
			
			// For forklifts the KM column holds an hour-meter reading, printed unchanged. For
			// other workshops the value goes through FilterString.truncateAtChar with '.' first. A
			// null reading prints "NÃO ESPECIFICADO" in both cases.
			if (Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA")) {
				kmCorreto = rsOS.getString("KM");
				p = new Paragraph("HOR.: " + (rsOS.getString("KM") != null ? kmCorreto : "N\u00c3O ESPECIFICADO"));
			}else {
				kmCorreto = FilterString.truncateAtChar(rsOS.getString("KM"), '.', false);
				p = new Paragraph("KM: " + (rsOS.getString("KM") != null ? kmCorreto : "N\u00c3O ESPECIFICADO"));
			}
			carroCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
			carroInfo.addCell(carroCell);

			Table itensHeaderHeader = new Table(1);
			itensHeaderHeader.setBorder(Border.NO_BORDER);
			itensHeaderHeader.setWidth(UnitValue.createPercentValue(100));
			itensHeaderHeader.setFont(font);
			Cell itensHeaderHeaderCell = new Cell()
					.setBorder(Border.NO_BORDER)
					.add(new Paragraph("DESCRITIVO DE PE\u00c7AS E SERVI\u00c7OS PRESTADOS").setBold().setTextAlignment(TextAlignment.CENTER).setFontSize(12))
					.setWidth(UnitValue.createPercentValue(100));
			itensHeaderHeader.addCell(itensHeaderHeaderCell);

			// Item column widths are 3, 38, 3, 15, 5, 12, 12 and 12 percent, adding up to 100. The
			// item rows below reuse the same widths so their values sit under these headings.
			Table itensHeader = new Table(8);
			itensHeader.setBorder(Border.NO_BORDER);
			itensHeader.setBorderBottom(new SolidBorder(1));
			itensHeader.setBorderTop(new SolidBorder(2));
			itensHeader.setWidth(UnitValue.createPercentValue(100));
			itensHeader.setFont(font);
			p = new Paragraph("TP").setFontSize(10);
			Cell itensHeaderCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
			itensHeader.addCell(itensHeaderCell);
			p = new Paragraph("DESCRI\u00c7\u00c3O").setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(38));
			itensHeader.addCell(itensHeaderCell);
			p = new Paragraph("GAR.").setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
			itensHeader.addCell(itensHeaderCell);
			p = new Paragraph("VALOR UN.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
			itensHeader.addCell(itensHeaderCell);
			p = new Paragraph("QTD.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(5));
			itensHeader.addCell(itensHeaderCell);
			p = new Paragraph("SUBTOTAL").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
			itensHeader.addCell(itensHeaderCell);
			p = new Paragraph("DESC.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
			itensHeader.addCell(itensHeaderCell);
			p = new Paragraph("TOTAL").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
			itensHeader.addCell(itensHeaderCell);

			//LOAD TABLES FOR NEW PDF **************************************************************
			doc.add(cabecalhoMec);
			doc.add(cabecalhoOS);
			doc.add(clienteInfo);
			doc.add(carroInfo);

			doc.add(itensHeaderHeader);
			doc.add(itensHeader); //products header
			// Subtotals per item kind: 'P', 'S', 'E' and 'O'. Their sum is the order subtotal, and
			// the 'P' value alone feeds the parts total.
			BigDecimal totalPecas = os.getSubtotalKindFromListaItens('P');
			BigDecimal totalServicos = os.getSubtotalKindFromListaItens('S');
			BigDecimal totalTercs = os.getSubtotalKindFromListaItens('E');
			BigDecimal totalOutros = os.getSubtotalKindFromListaItens('O');
			
			Table itensPecas = new Table(8);
			itensPecas.setBorder(Border.NO_BORDER);
			itensPecas.setBorderBottom(new SolidBorder(1));
			itensPecas.setBorderTop(new SolidBorder(1));
			itensPecas.setWidth(UnitValue.createPercentValue(100));
			itensPecas.setFont(font);
			
			String oldCategoria = "";
			for(int x=0;x<itemsForPDF.size();x++) {
				
				String thisCategoria = itemsForPDF.get(x).getCategoria();
				
				// items are sorted by category, so a header is written each time the category changes
				if(!thisCategoria.equals(oldCategoria)) {
					oldCategoria = thisCategoria;
					
					// The heading is its own one-column table added straight to the document, so
					// it lands between the last item of the previous category and the first item
					// of this one.
					Table categoriaTable = new Table(1);
					categoriaTable.setBorder(Border.NO_BORDER);
					categoriaTable.setWidth(UnitValue.createPercentValue(100));
					categoriaTable.setFont(font);
					Cell celulaQueRecebeNomeCategoria = new Cell().setWidth(UnitValue.createPercentValue(100)).setFont(font).setBorder(Border.NO_BORDER);
					p = new Paragraph(thisCategoria).setFontSize(10).setBold();
					celulaQueRecebeNomeCategoria.add(p);
					categoriaTable.addCell(celulaQueRecebeNomeCategoria);	
					
					doc.add(categoriaTable);
					
				}
				
				// Each item becomes a separate table added to the document at once, so rows appear
				// in sorted order right under their heading.
				Table itemTable = new Table(8);
				itemTable.setBorder(Border.NO_BORDER);
				itemTable.setWidth(UnitValue.createPercentValue(100));
				itemTable.setFont(font);
				//FOREACH ITEM
				Cell celulaQueRecebeItem = new Cell().setWidth(UnitValue.createPercentValue(100)).setFont(font).setBorder(Border.NO_BORDER);
				
				p = new Paragraph(thisCategoria).setFontSize(10);
				String tipo =  String.valueOf(itemsForPDF.get(x).getTipo());
				p = new Paragraph(tipo).setFontSize(8);
				itensPecas.addCell(celulaQueRecebeItem);
				p = new Paragraph(itemsForPDF.get(x).getDescricao()).setFontSize(8);
				celulaQueRecebeItem = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(38));
				itemTable.addCell(celulaQueRecebeItem);
				String garantia = "";
				// A warranty of 0 prints a blank cell instead of "0".
				if(itemsForPDF.get(x).getGarantia()!=0) {
					garantia = String.valueOf(itemsForPDF.get(x).getGarantia());
				}
				p = new Paragraph(garantia).setTextAlignment(TextAlignment.CENTER).setFontSize(8);
				celulaQueRecebeItem = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
				itemTable.addCell(celulaQueRecebeItem);
				p = new Paragraph(Display.valorFormat((itemsForPDF.get(x).getValorUnitario()).doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
				celulaQueRecebeItem = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
				itemTable.addCell(celulaQueRecebeItem);
				String quantidade = String.valueOf(itemsForPDF.get(x).getQuantidade()); //if integer, parse to int!
				// A whole quantity such as "2.0" is printed as "2", while "1.5" stays as it is.
				if(quantidade.endsWith(".0")) quantidade = String.valueOf((int) itemsForPDF.get(x).getQuantidade().doubleValue());
				p = new Paragraph(quantidade).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
				celulaQueRecebeItem = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(5));
				itemTable.addCell(celulaQueRecebeItem);
				// This column is unit price times quantity before any discount, for example 12.50
				// × 2 = 25.00. The TOTAL column instead shows getTotalRealDoItem.
				p = new Paragraph(Display.valorFormat((itemsForPDF.get(x).getValorUnitario().multiply(itemsForPDF.get(x).getQuantidade())).doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
				celulaQueRecebeItem = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
				itemTable.addCell(celulaQueRecebeItem);
				String desconto = "";
				// A zero discount leaves the cell blank. A '%' discount prints the raw number with
				// a percent sign, such as "10%", and any other type prints it as a money amount.
				if(itemsForPDF.get(x).getValorDesconto().compareTo(BigDecimal.valueOf(0))!=0) {		
					if(itemsForPDF.get(x).getTipoDesconto()=='%') {
						desconto = itemsForPDF.get(x).getValorDesconto() + "%"; 
					} else {				
						desconto = Display.valorFormat((itemsForPDF.get(x).getValorDesconto()).doubleValue(), false);
					}
				}
				p = new Paragraph(desconto).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
				celulaQueRecebeItem = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
				itemTable.addCell(celulaQueRecebeItem);
				p = new Paragraph(Display.valorFormat((itemsForPDF.get(x).getTotalRealDoItem()).doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
				celulaQueRecebeItem = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
				itemTable.addCell(celulaQueRecebeItem);	
				doc.add(itemTable);
			
			}

			Table todaAParteDeBaixoPecas = new Table(2);
			todaAParteDeBaixoPecas.setBorder(Border.NO_BORDER);
			todaAParteDeBaixoPecas.setWidth(UnitValue.createPercentValue(100));
			todaAParteDeBaixoPecas.setFont(font);
			Cell celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoesPecas = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
			Cell celulaQueRecebeATabelaDeTotaisDaOSPecas = new Cell().setWidth(UnitValue.createPercentValue(40)).setFont(font).setBorder(Border.NO_BORDER);
			
			Table totaisTablePecas = new Table(2);
			totaisTablePecas.setBorder(Border.NO_BORDER);
			totaisTablePecas.setWidth(UnitValue.createPercentValue(100));
			totaisTablePecas.setFont(font);
			
			p = new Paragraph("TOTAL PE\u00c7AS: ").setFontSize(10).setBold();
			Cell totaisCellPecas = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
			totaisTablePecas.addCell(totaisCellPecas);
			
			p = new Paragraph(Display.valorFormat(totalPecas.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
			totaisCellPecas = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
			totaisTablePecas.addCell(totaisCellPecas);
			
			
			celulaQueRecebeATabelaDeTotaisDaOSPecas.add(totaisTablePecas);
			
			todaAParteDeBaixoPecas.addCell(celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoesPecas);
			todaAParteDeBaixoPecas.addCell(celulaQueRecebeATabelaDeTotaisDaOSPecas);			
			
			

			// The bottom block has an empty 60% cell on the left and the 40% totals cell on the
			// right, with a heavy top rule that separates it from the items.
			Table todaAParteDeBaixo = new Table(2);
			todaAParteDeBaixo.setBorder(Border.NO_BORDER);
			todaAParteDeBaixo.setBorderTop(new SolidBorder(2));
			todaAParteDeBaixo.setWidth(UnitValue.createPercentValue(100));
			todaAParteDeBaixo.setFont(font);
			Cell celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoes = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
			Cell celulaQueRecebeATabelaDeTotaisDaOS = new Cell().setWidth(UnitValue.createPercentValue(40)).setFont(font).setBorder(Border.NO_BORDER);
			
			Table totaisTable = new Table(2);
			totaisTable.setBorder(Border.NO_BORDER);
			totaisTable.setWidth(UnitValue.createPercentValue(100));
			totaisTable.setFont(font);
			
			p = new Paragraph("SUBTOTAL: ").setFontSize(10);
			Cell totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
			totaisTable.addCell(totaisCell);
			
			// The subtotal is the sum of the four kind subtotals, so an item whose kind is none of
			// P, S, E or O does not count here.
			p = new Paragraph(Display.valorFormat(totalPecas.add(totalServicos).add(totalTercs).add(totalOutros).doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
			totaisTable.addCell(totaisCell);
			
			
			p = new Paragraph("DESCONTOS: ").setFontSize(10);
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
			totaisTable.addCell(totaisCell);
			// The stored discount may use a decimal comma. "10,5", for example, is read as 10.5.
			BigDecimal descontoDaOS = BigDecimal.valueOf(Double.parseDouble(rsOS.getString("DESCONTO_OS").replace(",", ".")));
			BigDecimal totalDaOSPreDescontos = totalPecas.add(totalServicos).add(totalTercs).add(totalOutros);
			p = new Paragraph("-----").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
			
			// A zero discount prints "-----" and leaves descontoDaOS at zero. For a percentage,
			// the value is turned into money: a subtotal of 200.00 with 10% gives 200 / 100 × 10 =
			// 20.00, and the row still shows the stored percentage.
			if(descontoDaOS.compareTo(BigDecimal.valueOf(0))!=0) {

				if(rsOS.getString("TIPO_DESCONTO_OS").equals("%")) {
					descontoDaOS = (totalDaOSPreDescontos.divide(BigDecimal.valueOf(100))).multiply(descontoDaOS);
					p = new Paragraph("- " + rsOS.getString("DESCONTO_OS") + "%").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
				} else {
					p = new Paragraph("- " + Display.valorFormat(descontoDaOS.doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
				}
				
			}
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
			totaisTable.addCell(totaisCell);
			
			
			p = new Paragraph("TOTAL:").setBold().setFontSize(11);
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
			totaisTable.addCell(totaisCell);
			// The total is the subtotal minus the discount in money terms, so in the example above
			// 200.00 − 20.00 = 180.00. The same value is used later for the open balance.
			BigDecimal totalCalculadoCerto = totalDaOSPreDescontos.subtract(descontoDaOS);
			p = new Paragraph(Display.valorFormat(totalCalculadoCerto.doubleValue(), true)).setBold().setTextAlignment(TextAlignment.RIGHT).setFontSize(11);
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
			totaisTable.addCell(totaisCell);
			
			
			
			celulaQueRecebeATabelaDeTotaisDaOS.add(totaisTable);
			
			todaAParteDeBaixo.addCell(celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoes);
			todaAParteDeBaixo.addCell(celulaQueRecebeATabelaDeTotaisDaOS);

			Paragraph obs;
			obs = new Paragraph("\nOBSERVA\u00c7\u00d5ES").setUnderline().setFont(font).setFontSize(10);
			Paragraph obsPadraoOS = new Paragraph("").setFontSize(10);
			Paragraph obsContent = new Paragraph("").setFontSize(10);
			// Approved orders take the workshop's default order note and quotes take its default
			// quote note. Either note is added only when it is not empty.
			if(aprovado) {
				if(!rsOS.getString("EASY_SETTINGS.OBS_PADRAO_OS").isEmpty()) {
					obsPadraoOS = new Paragraph("- " + rsOS.getString("EASY_SETTINGS.OBS_PADRAO_OS")).setFont(font).setFontSize(10);
				}
			} else {
				if(!rsOS.getString("EASY_SETTINGS.OBS_PADRAO_ORCAMENTO").isEmpty()) {
					obsPadraoOS = new Paragraph("- " + rsOS.getString("EASY_SETTINGS.OBS_PADRAO_ORCAMENTO")).setFont(font).setFontSize(10);
				}
			}
			// A null OBS_OS makes equals throw NullPointerException. That exception is caught
			// here, so the order's own note stays empty.
			try {
				if (!rsOS.getString("OBS_OS").equals("")) {
					obsContent = new Paragraph("- " + rsOS.getString("OBS_OS") + "\n").setFont(font).setFontSize(10);
				}
			} catch (NullPointerException e) {
				//leave obs empty
			}

			Cell obsCell = new Cell().add(obs).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));

			// For approved orders with a positive GARANTIA_OS, the expiry date is the approval
			// date plus that many days; with "90", for example, it is 90 days after approval. For
			// quotes, a positive validity setting is added to the quote's creation date in the
			// same way. Otherwise the line is blank.
			if(aprovado) {
				if(Integer.parseInt(rsOS.getString("GARANTIA_OS"))>0) {
					LocalDate expira = (DateFormatConverter.fromMySQLToLocalDate(rsOS.getString("DATA_DA_APROVACAO"))).plusDays(Integer.parseInt(rsOS.getString("GARANTIA_OS")));
					p = new Paragraph("- AS PE\u00c7AS OU SERVI\u00c7OS QUE N\u00c3O T\u00caM O TEMPO DE GARANTIA ESPECIFICADO (EM DIAS) NA TABELA DETALHADA ACIMA \u00c9 DE " + rsOS.getString("GARANTIA_OS") + " DIAS, E EXPIRAM NA DATA DE " + DateFormatConverter.fromLocalDateToBrazil(expira) + ".").setFont(font).setFontSize(10);
				} else {
					p = new Paragraph("").setFontSize(10);
				}
			} else {
				if(Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento() > 0) {
					LocalDate expira = (DateFormatConverter.fromMySQLToLocalDate(rsOS.getString("DATA_DO_ORCAMENTO"))).plusDays(Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento());
					p = new Paragraph("- A VALIDADE DESTE OR\u00c7AMENTO \u00c9 DE " + Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento() + " DIAS, EXPIRANDO NA DATA DE " + DateFormatConverter.fromLocalDateToBrazil(expira) + ".").setFont(font).setFontSize(10);
				} else {
					p = new Paragraph("").setFontSize(10);
				}
			}

			// Inside the notes cell, the order is fixed: heading, default note, the order's own
			// note, then the warranty or validity sentence.
			if(!obsPadraoOS.isEmpty()) {
				obsCell.add(obsPadraoOS);
			} 
				
			obsCell.add(obsContent);
			obsCell.add(p);
			
			Table obsTable = new Table(1);
			obsTable.setBorder(Border.NO_BORDER);
			obsTable.setWidth(UnitValue.createPercentValue(100));
			obsTable.setTextAlignment(TextAlignment.JUSTIFIED);

			obsTable.addCell(obsCell);

			
			
			// Both payment tables are created for quotes as well and still added to the document
			// later; for quotes they simply stay empty.
			Table headerRecebimentos = new Table(1);
			headerRecebimentos.setBorder(Border.NO_BORDER);
			headerRecebimentos.setWidth(UnitValue.createPercentValue(55));
			headerRecebimentos.setMarginTop(5);


			Table recebimentos = new Table(1);
			recebimentos.setBorder(Border.NO_BORDER);
			recebimentos.setWidth(UnitValue.createPercentValue(55));
			recebimentos.setFont(font);
			recebimentos.setMarginBottom(5);

			
			if(aprovado) {

				//table receipts
				p = new Paragraph("PAGAMENTOS REALIZADOS").setFont(font).setUnderline().setFontSize(10);
				Cell recebimentosCell = new Cell().add(p).setBorder(Border.NO_BORDER);
				headerRecebimentos.addCell(recebimentosCell);


				BigDecimal valorRecebido = BigDecimal.valueOf(0); //current receipt amount
				BigDecimal totalRecebido = BigDecimal.valueOf(0);
				String spaces, valorRecebidoString, emAbertoString;
				Paragraph receb, emAbrt;

				// Each payment becomes one line: short date, payment type, dot leader, and the
				// amount. The same loop adds each amount to totalRecebido for the open balance.
				while (rsRecebimentos.next()) {
					String tipoPagamentoSemMaquininha = "";
					String formaPagamento = rsRecebimentos.getString("TIPO_PAGAMENTO");
					// Copies TIPO_PAGAMENTO one character at a time, so the result is the same
					// text as the column.
					for (int x = 0; x < formaPagamento.length(); x++) {
						tipoPagamentoSemMaquininha += formaPagamento.charAt(x);
					}
					spaces = " ";
					// Leading spaces are padded to 5 minus the length of the raw stored amount.
					// For "3.5", which has length 3, the padding grows to two spaces. For raw
					// values of four or more characters it stays at a single space.
					while (spaces.length() < (5 - (rsRecebimentos.getString("VALOR_RECEBIDO").length()))) { //5pos below
						spaces += " ";
					}
					valorRecebido = BigDecimal.valueOf(Double.parseDouble(rsRecebimentos.getString("VALOR_RECEBIDO").replace(",", ".")));
					valorRecebidoString = spaces + Display.valorFormat(valorRecebido.doubleValue(), false); //"3,50"
					spaces = " ";
					// Dots are added until the pad reaches 32 minus the lengths of the type and
					// the amount text, and then one space is appended. For example, an 8-character
					// type with an 8-character amount string gives a space, 15 dots and a space,
					// so amounts line up in the monospaced font.
					while (spaces.length() < (32 - (tipoPagamentoSemMaquininha.length() + valorRecebidoString.length()))) { //32 posicoes
						spaces += ".";
					}
					spaces += " ";

					// The converted date keeps its first six characters and everything from the
					// ninth character on. If the converter returns day/month/four-digit year, this
					// drops the first two digits of the year.
					receb = new Paragraph(DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(0, 6) + DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(8) + " - " + tipoPagamentoSemMaquininha + spaces + "R$ " + valorRecebidoString).setFontSize(10);
					// Workshops 257 and 263 get the same payment line, printed in red.
					if (Main.EASY_OFICINA.getIdOficina()==257 || Main.EASY_OFICINA.getIdOficina()==263) {
						receb = new Paragraph(DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(0, 6) + DateFormatConverter.fromMySQLToBrazil(rsRecebimentos.getString("DATA_CLIENTE_PAGOU")).substring(8) + " - " + tipoPagamentoSemMaquininha + spaces + "R$ " + valorRecebidoString).setFontSize(10).setFontColor(ColorConstants.RED);
					}
					//"111111 - DINHEIRO........................................ 9.900,00 "

					totalRecebido = totalRecebido.add(valorRecebido);

					Cell dataTipoCell = new Cell().add(receb).setWidth(UnitValue.createPercentValue(70)).setBorder(Border.NO_BORDER);
					recebimentos.addCell(dataTipoCell);
				}

				//add Recebimentos and headers to GIANT TABLE
				
				Cell celulaQueRecebeATabelaDeRecebimentos = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
				celulaQueRecebeATabelaDeRecebimentos.add(headerRecebimentos);
				celulaQueRecebeATabelaDeRecebimentos.add(recebimentos);

				// The open balance is shown only for orders not marked as paid off. It equals the
				// final total minus all payments, for example 180.00 − 100.00 = 80.00, and its row
				// is added only when that value is above zero.
				if(!os.isQuitada()) {
					BigDecimal emAberto = totalCalculadoCerto.subtract(totalRecebido);

					spaces = " ";
					// The same padding scheme as for payments is used here, except that the leader
					// length is measured against 33 and the space count against the plain text of
					// the BigDecimal.
					while (spaces.length() < (5 - (String.valueOf(emAberto)).length())) { //5pos
						spaces += " ";
					}
					emAbertoString = spaces + Display.valorFormat(emAberto.doubleValue(), false); //"9.900,00"

					spaces = " ";
					while (spaces.length() < (33 - emAbertoString.length())) {
						spaces += ".";
					}
					spaces += " ";

					emAbrt = new Paragraph("EM ABERTO:" + spaces + "R$ " + emAbertoString).setFontSize(10);
					Cell emAbrtCell = new Cell().add(emAbrt).setWidth(UnitValue.createPercentValue(70)).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(1));

					if(emAberto.compareTo(BigDecimal.valueOf(0))>0) {
						recebimentos.addCell(emAbrtCell);
					}

				}
				// The payment statement and result set exist only in the approved branch, so they
				// are closed here and not with the main query.
				stRecebimentos.close();
				rsRecebimentos.close();
			}

			Table qrCodeTable = new Table(1);
			qrCodeTable.setBorder(Border.NO_BORDER);
			qrCodeTable.setWidth(UnitValue.createPercentValue(30));

			Table qrDiegoTable = new Table(1);
			qrDiegoTable.setBorder(Border.NO_BORDER);
			qrDiegoTable.setWidth(UnitValue.createPercentValue(30));
			
			// Workshop id 36 gets an extra bundled image, 100 points high, in a 60% table that is
			// added after the payments.
			if(Main.EASY_OFICINA.getIdOficina()==36) {
				qrDiegoTable = new Table(1);
				qrDiegoTable.setBorder(Border.NO_BORDER);
				qrDiegoTable.setWidth(UnitValue.createPercentValue(60));
				
				Image qrDiegoIMG = new Image(ImageDataFactory.create(windowApp.AppFrame.class.getResource("/img/qrOficina36.jpg"))).setHeight(100f);
				Paragraph qrDiegoParagraph = new Paragraph();
				qrDiegoParagraph.add(qrDiegoIMG);
				Cell qrDiegoCell = new Cell().add(qrDiegoParagraph).setBorder(Border.NO_BORDER);
				qrDiegoTable.addCell(qrDiegoCell);
			}
			
			

			Table visto;
			// When QR codes are enabled, a code is generated for the plate. The image is then
			// loaded from the QR_CODES folder under a name built with Placa.beautifulFormatPlaca,
			// so this name must match the file that the generator call produces.
			if(Main.EASY_OFICINA.getEasySettings().hasQrCode()) {
				QRCodeGenerator.generateQRCodeImgFromString(rsOS.getString("VEICULOS.PLACA"), 0, 0, false, false);

				Image qrCodeIMG = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "QR_CODES\\" +Placa.beautifulFormatPlaca(rsOS.getString("VEICULOS.PLACA")) + ".jpg")).setHeight(100f);
				Paragraph qrCodeParagraph = new Paragraph();
				qrCodeParagraph.add(qrCodeIMG);
				Cell qrCodeCell = new Cell().add(qrCodeParagraph).setBorder(Border.NO_BORDER);
				qrCodeTable.addCell(qrCodeCell);

				visto = new Table(2);
				visto.setBorder(Border.NO_BORDER);
				visto.setWidth(UnitValue.createPercentValue(80));
				visto.setWidth(UnitValue.createPercentValue(100));
				// The signature block is pinned at a fixed position taken from the document
				// margins instead of following the content. It is 80% wide here, leaving room for
				// the QR code.
				visto.setFixedPosition(doc.getRightMargin(), doc.getBottomMargin(), UnitValue.createPercentValue(80));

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

			} else {

				// Without a QR code, the signature block is the same, pinned at the same position
				// but 100% wide.
				visto = new Table(2);
				visto.setBorder(Border.NO_BORDER);
				visto.setWidth(UnitValue.createPercentValue(100));
				visto.setWidth(UnitValue.createPercentValue(100));
				visto.setFixedPosition(doc.getRightMargin(), doc.getBottomMargin(), UnitValue.createPercentValue(100));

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
			}

			

			// The order of these adds is the order of the sections on the page. The extra image
			// and the QR table are added only when they were filled in above.
			doc.add(todaAParteDeBaixo);
			doc.add(obsTable);
			doc.add(headerRecebimentos);
			doc.add(recebimentos);
			if(Main.EASY_OFICINA.getIdOficina()==36) doc.add(qrDiegoTable);
			if(Main.EASY_OFICINA.getEasySettings().hasQrCode()) doc.add(qrCodeTable);
			doc.add(visto);

			// Closing the document finishes and writes the PDF. Only after that is the main
			// query's statement released.
			doc.close();

			stOS.close();
			rsOS.close();

			// Explorer opens the finished file with whatever program the system associates with
			// PDFs; the process is started without waiting for it.
			if (abrirArquivo) {
				ProcessBuilder pb = new ProcessBuilder("explorer", Main.SETTINGS.PATH + fileName);
                pb.start();
			}


		} catch (Exception e) {
			// Every failure, whether SQL, file, image or parsing, ends up here. It is only
			// printed, and the caller gets no signal that the PDF was not produced.
			e.printStackTrace();
		}

	}

}
