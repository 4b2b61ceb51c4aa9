/*
 * Writes a service order as two copies on one A4 page. The client copy flows from the top with
 * logo, client, vehicle, items, totals and observations. The workshop copy reuses the same inner
 * tables under a shorter header, adds the client's sign-off line, and is pinned at the bottom
 * margin. Order data comes from GestaoOS.consultaOS, and the cells, item lines, totals, payments
 * and warranty text come from PDFClienteOV. Item rows are padded to a fixed count so each copy
 * keeps the same height whatever the number of items.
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

import convert.DateFormatConverter;

import item.Item;

import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;

import obsaTro.ObsaTro;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

import static ovs.PDFClienteOV.*;

/**
 * A O.S. em meia folha, gêmea de ovs.PDFCliente2in1OV: a via do cliente no alto da A4 e a via da
 * oficina, com o visto, presa ao pé da mesma página; a O.S. tem ainda a linha do veículo.
 */
public class PDFCliente2in1OS {

	public static void generatePDFOSHalfSheet(ObsaTro os, boolean abrirArquivo) throws Exception {
		int numeroDaOS = os.getNumeroOSOV();
		ResultSet rsOS = GestaoOS.consultaOS(numeroDaOS);

		File testDir = new File(Main.SETTINGS.PATH);
		if (!testDir.isDirectory())
			testDir.mkdirs();
		// Unlike the management file, the name holds only the order number, so generating again
		// for the same order writes to the same path.
		String fileName = "ORDEM_DE_SERVICO_" + numeroDaOS + ".pdf";
		PdfDocument pdfd = new PdfDocument(new PdfWriter(Main.SETTINGS.PATH + fileName));
		pdfd.setDefaultPageSize(PageSize.A4);
		Document doc = new Document(pdfd);
		PdfFont font = PdfFontFactory.createFont("Courier");

		Image logotipo;
		try {
			// Falls back to the bundled icon when LOGOIMG.JPG cannot be loaded for any reason. The
			// 45 point height is smaller than the 52 used by cabecalhoMec, to fit the half sheet.
			logotipo = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "LOGOIMG.JPG")).setHeight(45.0F);
		} catch (Exception e) {
			logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/carRepair64.png"))).setHeight(45.0F);
		}

		// An approval date of 1900-01-01 means the order is still a quote. titulo and data are
		// built once and printed in both copies' headers.
		boolean aprovado = !rsOS.getString("DATA_DA_APROVACAO").equals("1900-01-01");
		String titulo = (aprovado ? "ORDEM DE SERVIÇO: " : "ORÇAMENTO: ") + numeroDaOS;
		String data = aprovado ? "APROVADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("DATA_DA_APROVACAO"))
				: "CRIADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("DATA_DO_ORCAMENTO"));

//		via do cliente: logotipo | nome e endereço da oficina sobre o número e a data
		Table cabecalhoOS = tabela(2, font).setBorderBottom(new SolidBorder(1));
		cabecalhoOS.addCell(celula(titulo, 11, TextAlignment.LEFT, 50).setBold());
		cabecalhoOS.addCell(celula(data, 11, TextAlignment.RIGHT, 50));
		// The client copy's header nests the order title and date inside the right-hand 90 percent
		// cell, under the workshop name and address lines. The full-page cabecalhoMec puts them in
		// a separate table instead.
		Cell nomeEndereco = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.LEFT).setWidth(UnitValue.createPercentValue(90));
		nomeEndereco.add(new Paragraph(Main.EASY_OFICINA.getNomeFantasia()).setBold().setFontSize(10));
		nomeEndereco.add(new Paragraph().add(new Text(Main.SETTINGS.LINE1_HEADER_HALF + System.lineSeparator())).add(new Text(Main.SETTINGS.LINE2_HEADER_HALF + System.lineSeparator())).setFontSize(8));
		nomeEndereco.add(cabecalhoOS);
		Table cabecalhoMec = tabela(2, font).setBorderBottom(new SolidBorder(1));
		cabecalhoMec.addCell(new Cell().add(new Paragraph().add(logotipo)).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10)));
		cabecalhoMec.addCell(nomeEndereco);

//		via da oficina: só o número e a data
		Table cabecalhoOSInterno = tabela(2, font).setBorderBottom(new SolidBorder(1));
		cabecalhoOSInterno.addCell(celula(titulo, 11, TextAlignment.LEFT, 50).setBold().setHeight(15));
		cabecalhoOSInterno.addCell(celula(data, 11, TextAlignment.LEFT, 50).setHeight(15));

//		cliente (nome até 28 letras e número) e celular; veículo numa linha
		String nomeCliente = rsOS.getString("NOME_CLIENTE");
		String cel = rsOS.getString("TELCEL1_CLIENTE");
		Table clienteInfo = tabela(2, font);
		// The name is cut to 28 characters so the client cell stays on one 9 point high line. The
		// client id follows in parentheses.
		clienteInfo.addCell(celula("CLIENTE: " + (nomeCliente.length() > 28 ? nomeCliente.substring(0, 28) : nomeCliente) + " (N" + (char) 186 + " " + rsOS.getString("ID_CLIENTE") + ")", 8,
				TextAlignment.LEFT, 50).setBold().setHeight(9));
		// A number with at least 7 characters is shown as the first two in parentheses, the next
		// five, a dash and the rest. A shorter one is printed as stored.
		clienteInfo.addCell(celula((cel.length() >= 7 ? "CEL.: (" + cel.substring(0, 2) + ") " + cel.substring(2, 7) + "-" + cel.substring(7) : "CEL.: " + cel), 8, TextAlignment.RIGHT, 50).setHeight(9));
		String placa = rsOS.getString("PLACA");
		Table carroInfo = tabela(3, font);
		// A forklift workshop prints the chassis as stored. Any other workshop's plate gets a dash
		// after the third character.
		carroInfo.addCell(celula(Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA") ? "CHASSIS: " + placa : "PLACA: " + placa.substring(0, 3) + "-" + placa.substring(3), 8, TextAlignment.LEFT, 30).setHeight(9));
		// Brand, model, engine and color share the middle cell so the whole vehicle fits one line.
		carroInfo.addCell(celula(rsOS.getString("MARCA") + " " + rsOS.getString("MODELO") + " " + rsOS.getString("MOTORIZACAO") + " " + rsOS.getString("COR"), 8, TextAlignment.CENTER, 45).setHeight(9));
		carroInfo.addCell(celula((Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA") ? "HOR.: " : "KM: ") + FilterString.truncateAtChar(rsOS.getString("KM"), '.', false), 8, TextAlignment.RIGHT, 25).setHeight(9));

//		itens: as mesmas 8 colunas da O.V. em meia folha, completadas até 11 linhas (a 12a é a do veículo)
		float[] larguras = { 3, 36, 3, 15, 3, 15, 10, 15 };
		String[] cabecalhos = { "TP", "DESCRIÇÃO", "GAR.", "VALOR UN.", "QTD.", "SUBTOTAL", "DESC.", "TOTAL" };
		Table itensHeader = tabela(8, font).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(1));
		for (int x = 0; x < 8; x++)
			itensHeader.addCell(celula(cabecalhos[x], 8, x == 7 ? TextAlignment.RIGHT : x > 2 ? TextAlignment.CENTER : TextAlignment.LEFT, larguras[x]).setHeight(9));
		Table itens = tabela(8, font).setBorderBottom(new SolidBorder(1));
		int item1 = 0;
		for (Item item : os.getListaItensOSOV()) {
			String[] linha = linhaDoItem(item);
			for (int x = 0; x < 8; x++)
				itens.addCell(celula(linha[x], 8, x < 2 ? TextAlignment.LEFT : x == 2 ? TextAlignment.CENTER : TextAlignment.RIGHT, larguras[x]).setHeight(9));
			item1++;
		}
		// Pads with empty rows up to 11 so both copies have the same height. With 3 items, 8 blank
		// rows follow; with 11 or more, none are added.
		for (; item1 < 11; item1++)
			for (int x = 0; x < 8; x++)
				itens.addCell(celula("", 8, TextAlignment.LEFT, larguras[x]).setHeight(9));

//		pagamentos (aprovada) à esquerda e totais à direita
		Table totaisTable = tabela(2, font);
		// Totals use font size 8 here, so the TOTAL row comes out at 9.
		BigDecimal total = totais(totaisTable, os, rsOS.getDouble("DESCONTO_OS"), rsOS.getString("TIPO_DESCONTO_OS"), 8);
		Cell pagamentosCell = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60));
		// For an approved order, the payments fill the left 60 percent cell at full width with
		// fixed 9 point rows. For a quote the cell stays empty and only pushes the totals right.
		if (aprovado)
			pagamentosCell.add(recebimentos('S', numeroDaOS, total, os.isQuitada(), 8, 100, 9, font));
		Table todaAParteDeBaixo = tabela(2, font);
		todaAParteDeBaixo.addCell(pagamentosCell);
		todaAParteDeBaixo.addCell(new Cell().add(totaisTable).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(40)));

		Cell obsCell = new Cell().add(new Paragraph("\nOBSERVAÇÕES").setUnderline()).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFontSize(8);
		if (rsOS.getString("OBS_OS") != null && !rsOS.getString("OBS_OS").isEmpty())
			obsCell.add(new Paragraph("- " + rsOS.getString("OBS_OS")));
		int garantia = rsOS.getInt("GARANTIA_OS");
//		a garantia numa linha só, como na O.V. em meia folha
		obsCell.add(new Paragraph(aprovado && garantia > 0 ? "- GARANTIA DOS ITENS NÃO ESPECIFICADOS NA TABELA DETALHADA ACIMA: " + garantia + " DIA" + (garantia > 1 ? "S" : "") + " (EXPIRAM EM "
				+ DateFormatConverter.fromLocalDateToBrazil(DateFormatConverter.fromMySQLToLocalDate(rsOS.getString("DATA_DA_APROVACAO")).plusDays(garantia)) + ")"
				: validadeOuGarantia(aprovado, rsOS.getString("DATA_DO_ORCAMENTO"), rsOS.getString("DATA_DA_APROVACAO"), garantia)));
		// The negative top margin pulls the observations up, taking back the blank line that
		// starts the observations cell.
		Table obsTable = tabela(1, font).setMarginTop(-15);
		obsTable.addCell(obsCell);

		Table visto = tabela(2, font);
		// The sign-off line carries the full client name, not the 28 character version.
		visto.addCell(celula("VISTO " + nomeCliente + ": ", 8, TextAlignment.RIGHT, 60));
		visto.addCell(celula("________________________________", 8, TextAlignment.CENTER, 40));

//		as duas vias usam as mesmas tabelas; a da oficina fica presa ao pé da página
		Table clienteVersion = tabela(1, font);
		Table internVersion = tabela(1, font);
		// The client copy takes every part except the sign-off line, each wrapped in a borderless
		// full-width cell.
		for (Table parte : new Table[] { cabecalhoMec, clienteInfo, carroInfo, itensHeader, itens, todaAParteDeBaixo, obsTable })
			clienteVersion.addCell(new Cell().add(parte).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)));
		for (Table parte : new Table[] { cabecalhoOSInterno, clienteInfo, carroInfo, itensHeader, itens, todaAParteDeBaixo, obsTable, visto })
			internVersion.addCell(new Cell().add(parte).setBorder(Border.NO_BORDER));
		// Pinning the workshop copy takes it out of the normal flow, so it sits at the bottom
		// margin whatever height the client copy reaches.
		internVersion.setFixedPosition(doc.getRightMargin(), doc.getBottomMargin(), UnitValue.createPercentValue(107));

		doc.add(clienteVersion);
		doc.add(internVersion);
		doc.close();
		// The statement is closed only after the document, because the ResultSet is read
		// throughout the layout.
		rsOS.getStatement().close();

		if (abrirArquivo)
			new ProcessBuilder("explorer", Main.SETTINGS.PATH + fileName).start();
	}
}
