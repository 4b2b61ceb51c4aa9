/*
 * Builds the employee version of one service order as a PDF and then opens it. It reads the order
 * with its vehicle and client through one joined query on the shared connection in Main.con. It
 * lays out the workshop header, order header, client, vehicle, a table of items with blank date,
 * time and signature fields, and the observations. For some workshop ids the items are first
 * regrouped by type and sorted, and for ids 200 and 201 repeated descriptions are merged. Merging
 * changes the quantities of the order's own Item objects, so those quantities are recorded first
 * and put back in the finally block.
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
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import item.Item;

import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;

import obsaTro.ObsaTro;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

public class PDFFuncionario {
	/**
	 * Nothing is returned and nothing is thrown. Any exception inside the outer try is printed and
	 * ends generation at that point, and the finally block still restores the merged quantities.
	 * The PDF is written under Main.SETTINGS.PATH, and the workshop comes from Main.EASY_OFICINA.
	 */
	public static void generatePDFOSFuncionario(ObsaTro os) {	
		int numeroDaOS = os.getNumeroOSOV();
		BigDecimal totalServicosBTS = new BigDecimal(0);
		BigDecimal totalTerceirizadosBTS = new BigDecimal(0);
		// Keyed by object identity, not equals, so two distinct Item objects with the same content
		// are tracked apart. Each merged item maps to the quantity it had before its first merge.
		IdentityHashMap<Item, BigDecimal> originalQtd = new IdentityHashMap<Item, BigDecimal>();
		try {			
			Statement stOS = Main.con.createStatement();
			// Vehicle rows are matched by plate and workshop, and client rows by owner id and
			// workshop. The whole result is limited to the current workshop and this order number.
			String sql = "SELECT CLIENTES.ID_CLIENTE, CLIENTES.NOME_CLIENTE, VEICULOS.*, ORDENS_DE_SERVICO.* FROM ORDENS_DE_SERVICO "
					+ "INNER JOIN VEICULOS ON ORDENS_DE_SERVICO.VEICULO_REF = VEICULOS.PLACA AND ORDENS_DE_SERVICO.ID_OFICINA = VEICULOS.ID_OFICINA "
					+ "INNER JOIN CLIENTES ON VEICULOS.ID_DONO = CLIENTES.ID_CLIENTE AND VEICULOS.ID_OFICINA = CLIENTES.ID_OFICINA "
					+ "WHERE ORDENS_DE_SERVICO.ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' AND NUMERO_DA_OS = " + numeroDaOS;
			ResultSet rsOS = null;
			try {
				rsOS = stOS.executeQuery(sql);
			} catch (CommunicationsException ce) {
				// On a lost connection a new one is stored in Main.con, and the retry runs on a
				// statement created from the new connection.
				Main.con = Connect.connect(Main.DBC);
				stOS = Main.con.createStatement();
				rsOS = stOS.executeQuery(sql);
			}
			// Only the first row is used. The cursor must be advanced before any getString call.
			// With no matching row, the later reads throw, and the outer catch stops the PDF from
			// being made.
			rsOS.next();		
				
			ArrayList<Item> itemsForPDF = os.getListaItensOSOV();
			// Only these five workshop ids get regrouped items. Every other workshop prints the
			// items in the order's own list order. In the regrouped list, only types S, P, E and O
			// are kept, so an item of any other type letter is left out of the PDF.
			if((Main.EASY_OFICINA.getIdOficina() == 200) || 
					(Main.EASY_OFICINA.getIdOficina() == 201) || 
					(Main.EASY_OFICINA.getIdOficina() == 220) || 
					(Main.EASY_OFICINA.getIdOficina() == 257) || 
					(Main.EASY_OFICINA.getIdOficina() == 263)) {
				ArrayList<Item> servs = new ArrayList<Item>();
				ArrayList<Item> pecas = new ArrayList<Item>();
				ArrayList<Item> tercs = new ArrayList<Item>();
				ArrayList<Item> outros = new ArrayList<Item>();
				int x;
				
				for (x = 0; x < itemsForPDF.size(); x++) {
					if (itemsForPDF.get(x).getTipo() == 'S') {
						servs.add(itemsForPDF.get(x));
					} else if(itemsForPDF.get(x).getTipo() == 'P') {
						pecas.add(itemsForPDF.get(x));
					} else if(itemsForPDF.get(x).getTipo() == 'E') {
						tercs.add(itemsForPDF.get(x));
					} else if(itemsForPDF.get(x).getTipo() == 'O') {
						outros.add(itemsForPDF.get(x));
					}
				}
				// Sorting by description puts identical descriptions next to each other, which the
				// merge loops below depend on. The O items are not sorted and keep their original
				// order.
				Collections.sort(pecas, Comparator.comparing(Item::getDescricao));
				Collections.sort(servs, Comparator.comparing(Item::getDescricao));
				Collections.sort(tercs, Comparator.comparing(Item::getDescricao));
				boolean lastWasEqual = false;
				if((Main.EASY_OFICINA.getIdOficina() == 200) || (Main.EASY_OFICINA.getIdOficina() == 201)) {
					
					//Junta os serviços iguais	
					for (x = 0; x < servs.size(); x++) {
						try {
							// The line total is unit price times quantity minus the discount
							// amount. It is stored before the comparison, so the last item still
							// gets its total when the look-ahead below throws. Example: items
							// A(unit 50, qty 1, discount 0) and A(unit 50, qty 2, discount 10). At
							// x=0 the total is 50. They match, so the quantity becomes 3, the
							// second total is 90, the stored total becomes 140, and the second
							// item is removed. The loop then revisits x=0 with lastWasEqual true,
							// so 140 is kept.
							BigDecimal thisTotal = servs.get(x).getValorUnitario().multiply(servs.get(x).getQuantidade()).subtract(servs.get(x).getValorRealDesconto());
							//Se o último teve um equals, então este índice já está com o total certo. Para evitar sobrescrita do totalOSBTS.
							if(lastWasEqual == false) {
								servs.get(x).setTotalOSBTS(thisTotal);
							}
							// Comparing with the next item means that at the last index get(x + 1)
							// throws IndexOutOfBoundsException. The handler below swallows it,
							// which ends the comparison for that item.
							if (servs.get(x).getDescricao().equals(servs.get(x + 1).getDescricao())) {
								// putIfAbsent keeps the quantity from before the first merge, even
								// when one item absorbs several neighbours in a row.
								originalQtd.putIfAbsent(servs.get(x), servs.get(x).getQuantidade());
								servs.get(x).setQuantidade(servs.get(x).getQuantidade().add(servs.get(x + 1).getQuantidade()));
								BigDecimal nextTotal = servs.get(x + 1).getValorUnitario().multiply(servs.get(x + 1).getQuantidade()).subtract(servs.get(x + 1).getValorRealDesconto());
								servs.get(x).setTotalOSBTS(servs.get(x).getTotalOSBTS().add(nextTotal));
								// The neighbour is removed only after its quantity and total have
								// been added. Because it was removed, x-- makes the same item be
								// compared with its new neighbour.
								servs.remove(x + 1);
								//Para evitar pular um índice (O índice original era removido, indo para o próximo diretamente)
								x--;
								//Como juntou, ele já calcula o valor para ambos os itens iguais
								lastWasEqual = true;
							} else {
								lastWasEqual = false;
							}
						} catch (IndexOutOfBoundsException e) {
							//Último serviço da lista: não há próximo para comparar
						} catch (Exception e) {
							e.printStackTrace();
						}
					}	
					
					//Junta os terceirizados iguais
					lastWasEqual = false;
					// Same merge as for services, applied to the E items, with lastWasEqual reset
					// so no state carries over from the service loop.
					for (x = 0; x < tercs.size(); x++) {
						try {
							BigDecimal thisTotal = tercs.get(x).getValorUnitario().multiply(tercs.get(x).getQuantidade()).subtract(tercs.get(x).getValorRealDesconto());
							if(lastWasEqual == false) {
								tercs.get(x).setTotalOSBTS(thisTotal);
							}
							if (tercs.get(x).getDescricao().equals(tercs.get(x + 1).getDescricao())) {
								originalQtd.putIfAbsent(tercs.get(x), tercs.get(x).getQuantidade());
								tercs.get(x).setQuantidade(tercs.get(x).getQuantidade().add(tercs.get(x + 1).getQuantidade()));
								BigDecimal nextTotal = tercs.get(x + 1).getValorUnitario().multiply(tercs.get(x + 1).getQuantidade()).subtract(tercs.get(x + 1).getValorRealDesconto());
								tercs.get(x).setTotalOSBTS(tercs.get(x).getTotalOSBTS().add(nextTotal));
								tercs.remove(x + 1);
								x--;
								lastWasEqual = true;
							} else {
								lastWasEqual = false;
							}
						} catch (IndexOutOfBoundsException e) {
							//Último terceirizado da lista: não há próximo para comparar
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}
				}
				ArrayList<Item> organized = new ArrayList<Item>();
				// Parts, then services, then third-party items for these workshops. Ids 200 and
				// 201 use services, third-party items, then parts instead. The O items always come
				// last.
				if((Main.EASY_OFICINA.getIdOficina() != 200) && (Main.EASY_OFICINA.getIdOficina() != 201)) {
					for (x = 0; x < pecas.size(); x++) {
						organized.add(pecas.get(x));
					}
					for (x = 0; x < servs.size(); x++) {
						organized.add(servs.get(x));
					}
					for (x = 0; x < tercs.size(); x++) {
						organized.add(tercs.get(x));
					}
				} else {
					for (x = 0; x < servs.size(); x++) {
						organized.add(servs.get(x));
						// Sums the merged totals set by the loops above. For a service that had no
						// duplicate, this is its own line total.
						totalServicosBTS = totalServicosBTS.add(servs.get(x).getTotalOSBTS());
					}
					for (x = 0; x < tercs.size(); x++) {
						organized.add(tercs.get(x));
						totalTerceirizadosBTS = totalTerceirizadosBTS.add(tercs.get(x).getTotalOSBTS());
					}
					for (x = 0; x < pecas.size(); x++) {
						organized.add(pecas.get(x));
					}
				}
				for (x = 0; x < outros.size(); x++) {
					organized.add(outros.get(x));
				}
				itemsForPDF = organized;
			}

			// Creates the output folder, including any missing parent folders, when it is not
			// there yet.
			File testDir = new File(Main.SETTINGS.PATH);
			if(!testDir.isDirectory()) {
				testDir.mkdirs();
			}
			// Slashes and backslashes in the model are replaced with '-' so they do not become
			// folder separators in the file name. String.valueOf turns a null model into the text
			// "null".
			String fileName = "OS_" + numeroDaOS + " (" + String.valueOf(rsOS.getString("VEICULOS.MODELO")).replace('/', '-').replace('\\', '-') + " - versaoFunc).pdf"; 
			PdfWriter pdfw = new PdfWriter(Main.SETTINGS.PATH + fileName);
			
			PdfDocument pdfd = new PdfDocument(pdfw);
			
			pdfd.setDefaultPageSize(PageSize.A4);	
			
			// Initialize document
			Document doc = new Document(pdfd);
			
			//Fonte própria (Courier)
			PdfFont font = PdfFontFactory.createFont("Courier");
			
			// Table cabecalhoMec
			Image logotipo;
			// A LOGOIMG.JPG in the settings folder is used first, scaled to height 52. For
			// workshop 100 it is reloaded and scaled to width 220 instead. If loading fails, an
			// image bundled on the classpath is chosen by workshop id, and otherwise the default
			// icon is used.
			try {
				logotipo = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "LOGOIMG.JPG")).setHeight(52);
				//Para a oficina 100, o logotipo é dimensionado pela largura
				if (Main.EASY_OFICINA.getIdOficina() == 100) {				
					logotipo = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "LOGOIMG.JPG")).setWidth(220);
				}
			} catch (Exception e) {
				//Logotipos embutidos de oficinas específicas
				if (Main.EASY_OFICINA.getIdOficina() == 34) {
					logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/motorama.jpg"))).setHeight(52);
				} else if (Main.EASY_OFICINA.getIdOficina() == 65) {
					logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/prost.jpg"))).setHeight(52);
				//Se não possuir logotipo, retorna o padrão
				} else {
					logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/carRepair64.png"))).setHeight(52);
				}
			}
			
			// Two columns: the logo takes 10% of the width, and the centred workshop name with the
			// two header lines from settings takes 90%.
			Table cabecalhoMec = new Table(2);
			cabecalhoMec.setBorder(Border.NO_BORDER);
			cabecalhoMec.setBorderBottom(new SolidBorder(1));
			cabecalhoMec.setWidth(UnitValue.createPercentValue(100));
			Cell logoCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10));
			Paragraph p = new Paragraph();
			p.add(logotipo);
			logoCell.add(p);
			Cell nomeEndereco = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setWidth(UnitValue.createPercentValue(90));
			p = new Paragraph(Main.EASY_OFICINA.getNomeFantasia());
			p.setFont(font).setBold().setFontSize(12);
			nomeEndereco.add(p);

			Text line1 = new Text(Main.SETTINGS.LINE1_HEADER + System.lineSeparator());
			Text line2 = new Text(Main.SETTINGS.LINE2_HEADER + System.lineSeparator());
			p = new Paragraph().add(line1).add(line2);
			p.setFont(font).setFontSize(10);
			nomeEndereco.add(p);
			cabecalhoMec.addCell(logoCell);
			cabecalhoMec.addCell(nomeEndereco);
			
			// Table cabecalhoOS	
				Table cabecalhoOS = new Table(3)
						.setBorder(Border.NO_BORDER)
						.setBorderBottom(new SolidBorder(1))
						.setWidth(UnitValue.createPercentValue(100));
				Cell osN = new Cell().setWidth(UnitValue.createPercentValue(40)).setBorder(Border.NO_BORDER);
				Cell dataOS = new Cell().setWidth(UnitValue.createPercentValue(33)).setBorder(Border.NO_BORDER);
				Cell horaOS = new Cell().setWidth(UnitValue.createPercentValue(27)).setBorder(Border.NO_BORDER);	
				// An order counts as approved when its approval date differs from 1900-01-01. This
				// choice decides both the header labels here and which note is written in the
				// observations.
				boolean aprovado = (!rsOS.getString("DATA_DA_APROVACAO").equals("1900-01-01"));
				if (aprovado) {
					//Para a oficina 15, a OS aprovada é apresentada como nota do cliente
					if(Main.EASY_OFICINA.getIdOficina() == 15) {
						p = new Paragraph("NOTA DO CLIENTE: " + rsOS.getString("NUMERO_DA_OS")).setFont(font).setFontSize(11).setBold();
					} else {
						p = new Paragraph("ORDEM DE SERVIÇO: " + rsOS.getString("NUMERO_DA_OS")).setFont(font).setFontSize(11).setBold();
					}
					osN.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
					cabecalhoOS.addCell(osN);
					// The stored MySQL-format date is converted to the Brazilian format before
					// printing.
					p = new Paragraph("APROVADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("DATA_DA_APROVACAO"))).setFont(font).setFontSize(11);
					dataOS.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
					cabecalhoOS.addCell(dataOS);
					p = new Paragraph("HORA: " + rsOS.getString("HORA_DA_APROVACAO")).setFont(font).setFontSize(11);
					horaOS.add(p).setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.MIDDLE);
					cabecalhoOS.addCell(horaOS);
				} else {
					// Not yet approved, so the order is shown as a quote, with its creation date
					// and time.
					p = new Paragraph("ORÇAMENTO: " + rsOS.getString("ORDENS_DE_SERVICO.NUMERO_DA_OS")).setFont(font).setFontSize(11).setBold();
					osN.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
					cabecalhoOS.addCell(osN);
					p = new Paragraph("CRIADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("ORDENS_DE_SERVICO.DATA_DO_ORCAMENTO"))).setFont(font).setFontSize(11);
					dataOS.add(p).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
					cabecalhoOS.addCell(dataOS);
					p = new Paragraph("HORA: " + rsOS.getString("ORDENS_DE_SERVICO.HORA_DO_ORCAMENTO")).setFont(font).setFontSize(11);
					horaOS.add(p).setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.MIDDLE);
					cabecalhoOS.addCell(horaOS);
				}
			
			// Table clienteInfo	
				Table clienteInfo = new Table(2)
						.setBorder(Border.NO_BORDER)
						.setWidth(UnitValue.createPercentValue(100))
						.setMarginTop(10)
						.setMarginBottom(10);

				String nomeCliente = rsOS.getString("CLIENTES.NOME_CLIENTE");
				// Client names longer than 28 characters are cut to their first 28, followed by
				// the client id, for example "CLIENTE: <name> (Nº 42)".
				if (nomeCliente.length() > 28) {
					nomeCliente = nomeCliente.substring(0, 28);
				}			
				p = new Paragraph("CLIENTE: " + nomeCliente + " (N" + "\u00BA" + " " + rsOS.getString("CLIENTES.ID_CLIENTE") + ")");
				p.setFont(font).setFontSize(11).setBold();
				Cell clienteCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT).setBorder(Border.NO_BORDER);
				clienteInfo.addCell(clienteCell);
				
			// Table carroInfo
				Table carroInfo = new Table(3)
						.setBorder(Border.NO_BORDER)
						.setWidth(UnitValue.createPercentValue(100))
						.setMarginBottom(10);

				Cell carroCell;
				//Oficinas de empilhadeira usam chassis no lugar da placa
				if (!Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA")) {
					// The plate is split after its third character, so "ABC1234" prints as
					// "ABC-1234".
					p = new Paragraph("PLACA: " + rsOS.getString("VEICULOS.PLACA").substring(0,3) + "-" + rsOS.getString("VEICULOS.PLACA").substring(3));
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
				// Forklift workshops print the KM column as hours, unchanged. Other workshops pass
				// it through FilterString.truncateAtChar with '.'. In both cases a null column
				// prints "NÃO ESPECIFICADO".
				if (Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA")) {
					kmCorreto = rsOS.getString("KM");
					p = new Paragraph("HOR.: " + (rsOS.getString("KM") != null ? kmCorreto : "NÃO ESPECIFICADO"));
				} else {
					kmCorreto = FilterString.truncateAtChar(rsOS.getString("KM"), '.', false);
					p = new Paragraph("KM: " + (rsOS.getString("KM") != null ? kmCorreto : "NÃO ESPECIFICADO"));					
				}
				carroCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
				carroInfo.addCell(carroCell);
				
			// Table itensHeaderHeader
				Table itensHeaderHeader = new Table(1)
						.setBorder(Border.NO_BORDER)
						.setWidth(UnitValue.createPercentValue(100))
						.setFont(font);

				Cell itensHeaderHeaderCell = new Cell()
						.setBorder(Border.NO_BORDER)
						.add(new Paragraph("DESCRITIVO DE SERVIÇOS A SEREM EXECUTADOS NESTA OS").setBold().setTextAlignment(TextAlignment.CENTER).setFontSize(12))
						.setWidth(UnitValue.createPercentValue(100));
				itensHeaderHeader.addCell(itensHeaderHeaderCell);
				
			// Table itensHeader
				Table itensHeader = new Table(5)
						.setBorder(Border.NO_BORDER)
						.setBorderBottom(new SolidBorder(1))
						.setBorderTop(new SolidBorder(2))						
						.setWidth(UnitValue.createPercentValue(100))
						.setFont(font);
				
				p = new Paragraph("TIPO").setFontSize(10);			
				Cell itensHeaderCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
				itensHeader.addCell(itensHeaderCell);
				p = new Paragraph("DESCRIÇÃO").setFontSize(10);	
				itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(37));
				itensHeader.addCell(itensHeaderCell);
				p = new Paragraph("DATA").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
				itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
				itensHeader.addCell(itensHeaderCell);		
				p = new Paragraph("HORA").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
				itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
				itensHeader.addCell(itensHeaderCell);
				p = new Paragraph("ASSINADO").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
				itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
				itensHeader.addCell(itensHeaderCell);	
				
			// Table itens
				Table itens = new Table(5)
						.setBorder(Border.NO_BORDER)
						.setBorderBottom(new SolidBorder(1))
						.setBorderTop(new SolidBorder(1))
						.setWidth(UnitValue.createPercentValue(100))
						.setFont(font);			

				int item1 = 0;
				//Escrevendo itens da ficha
				for (int x = 0; x < itemsForPDF.size(); x++) {
					// One row per item: the type letter, then the description with the quantity in
					// parentheses, which is the merged quantity for ids 200 and 201. The date,
					// time and signature cells are blank lines to be filled in by hand.
					p = new Paragraph(itemsForPDF.get(item1).getTipo() + "").setFontSize(10);		
					Cell itensCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
					itens.addCell(itensCell);
					// The quantity is printed with BigDecimal's own text form, so its scale shows,
					// for example "(3)" or "(1.00)".
					p = new Paragraph(itemsForPDF.get(item1).getDescricao() + "(" + itemsForPDF.get(item1).getQuantidade() + ")").setFontSize(10);	
					itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(37));
					itens.addCell(itensCell);
					p = new Paragraph("___/___/___").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
					itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
					itens.addCell(itensCell);		
					p = new Paragraph("___:___").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
					itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
					itens.addCell(itensCell);
					p = new Paragraph("_________________").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
					itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(20));
					itens.addCell(itensCell);	
					item1++;
				}

			// Table obsTable
				Paragraph obs = new Paragraph("\nOBSERVAÇÕES").setUnderline().setFont(font).setFontSize(10);
				
				//Área de observação da oficina
				Paragraph obsPadraoOS = new Paragraph("").setFontSize(10);
				
				Paragraph obsContent = new Paragraph("").setFontSize(10);
				// The order's note is added only when OBS_OS is not empty. A null column throws
				// NullPointerException here, which is caught, and the empty paragraph is kept.
				try {
					if (!rsOS.getString("OBS_OS").equals("")) {
						obsContent = new Paragraph("- " + rsOS.getString("OBS_OS") + "\n").setFont(font).setFontSize(10);
					}
				} catch(NullPointerException e) {
					//não foi possível recuperar o campo "OBS_OS" do rsOS.
				}

				Cell obsCell = new Cell().add(obs).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));	
				//Fluxo padrão = Orçamento não aprovado.
				if (!aprovado) {
					// The quote validity note appears only when validity is above zero; otherwise
					// an empty paragraph is added below.
					p = new Paragraph("").setFontSize(10);
					// The expiry date is the quote date plus the configured number of days. With a
					// validity of 15, the printed date is 15 days after the quote was created.
					if (Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento() > 0) {
						LocalDate expira = DateFormatConverter.fromMySQLToLocalDate(rsOS.getString("DATA_DO_ORCAMENTO")).plusDays(Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento());
						p = new Paragraph("- A VALIDADE DESTE ORÇAMENTO É DE " + 
										 Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento() + 
										 " DIAS, EXPIRANDO NA DATA DE " + 
										 DateFormatConverter.fromLocalDateToBrazil(expira) + ".").setFont(font).setFontSize(10);
					}
				//Caso for uma OS aprovada, coloca uma observação específica
				} else {
					//Caso a garantia seja maior que zero
					if (Integer.parseInt(rsOS.getString("GARANTIA_OS")) > 0) {
						// GARANTIA_OS is read as text and parsed as an int. The warranty expiry is
						// the approval date plus that many days, and with zero or fewer days an
						// empty paragraph is used.
						LocalDate expira = DateFormatConverter.fromMySQLToLocalDate(rsOS.getString("DATA_DA_APROVACAO")).plusDays(Integer.parseInt(rsOS.getString("GARANTIA_OS")));
						p = new Paragraph("- AS PEÇAS OU SERVIÇOS QUE NÃO TÊM O TEMPO DE GARANTIA ESPECIFICADO (EM DIAS) NA TABELA DETALHADA ACIMA É DE " + 
										  rsOS.getString("GARANTIA_OS") + 
										  " DIAS, E EXPIRAM NA DATA DE " + 
										  DateFormatConverter.fromLocalDateToBrazil(expira) + ".").setFont(font).setFontSize(10);
					//Garantir que seja "vazio" mesmo
					} else {
						p = new Paragraph("").setFontSize(10);
					}
				}
				
				if(!obsPadraoOS.isEmpty()) {
					obsCell.add(obsPadraoOS);
				}
				// The order's own note comes before the validity or warranty note.
				obsCell.add(obsContent);
				obsCell.add(p);
				
			Table obsTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.JUSTIFIED);
			obsTable.addCell(obsCell);

		//Start adicionando ao document
		//Header
		doc.add(cabecalhoMec);
		
		doc.add(cabecalhoOS);
		
		doc.add(clienteInfo);
		
		doc.add(carroInfo);
		
		doc.add(itensHeaderHeader);		
		
		doc.add(itensHeader);
		
		doc.add(itens);
				
		doc.add(obsTable);
		
		// Closing the document finishes and writes the PDF file. This has to happen before the
		// file is handed to explorer below, or the file would be incomplete.
		doc.close();
		stOS.close();
		rsOS.close();
		
		//Abre o PDF gerado; o caminho vai como argumento próprio, sem passar pelo shell
		ProcessBuilder pb = new ProcessBuilder("explorer", Main.SETTINGS.PATH + fileName);
		pb.start();
				
		} catch (Exception e) {		
			e.printStackTrace();
		} finally {
			// Runs whether or not the PDF was made. It puts back the pre-merge quantity on each
			// item that absorbed duplicates, so the order's items do not keep the summed values.
			// Removed duplicates were never changed and need nothing.
			for (Map.Entry<Item, BigDecimal> entry : originalQtd.entrySet()) {
				entry.getKey().setQuantidade(entry.getValue());
			}
		}
	}
	

}
