/*
 * Writes the sales order PDF on a full A4 page and provides the shared layout helpers used by the
 * service order PDFs. generatePDFOV joins the order with its client, builds the header, item
 * table, totals, observations, payments for approved orders, and a signature block pinned to the
 * bottom of the page. totais, linhaDoItem, recebimentos and the other public helpers take their
 * data as parameters or query it through consulta. consulta rebinds Main.con once when the
 * connection has dropped. celula and tabela make every cell and table borderless, so the only
 * lines are the explicit SolidBorders.
 */
package ovs;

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
import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import documents.Cnpj;

import item.Item;

import java.io.File;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;

import money.Display;

import ordem.Ordem;

import strings.FilterString;

import talmeNia.TalmeNia;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * PDF da O.V. para o cliente, página A4 inteira: espelho de oss.OS.generatePDFOS sem o veículo. Os
 * métodos públicos abaixo dele também montam oss.GestaoOS e oss.PDFCliente2in1OS.
 */
public class PDFClienteOV {

	/**
	 * Grava ORDEM_DE_VENDA_<n> (<cliente>).pdf em Main.SETTINGS.PATH, o arquivo que
	 * EmailSender.sendOV anexa, e o abre quando abrirArquivo. Qualquer erro é só impresso.
	 */
	public static void generatePDFOV(TalmeNia ov, boolean abrirArquivo) {
		int numeroDaOV = ov.getNumeroOSOV();
		try {
			// The join also matches ID_OFICINA, and next() places the cursor on the first row
			// before any column is read.
			ResultSet rsOV = consulta("SELECT CLIENTES.NOME_CLIENTE, CLIENTES.TELCEL1_CLIENTE, CLIENTES.TELCEL1_WHATSAPP, ORDENS_DE_VENDA.* FROM ORDENS_DE_VENDA INNER JOIN CLIENTES ON ORDENS_DE_VENDA.ID_CLIENTE = CLIENTES.ID_CLIENTE AND ORDENS_DE_VENDA.ID_OFICINA = CLIENTES.ID_OFICINA WHERE ORDENS_DE_VENDA.ID_OFICINA = ? AND NUMERO_DA_OV = ?", Main.EASY_OFICINA.getIdOficina(), numeroDaOV);
			rsOV.next();

			File testFile;
			if (!(testFile = new File(Main.SETTINGS.PATH)).isDirectory())
				testFile.mkdirs();
			// The client name is reduced to digits, letters and spaces before it goes into the
			// file name.
			String fileName = "ORDEM_DE_VENDA_" + numeroDaOV + " (" + FilterString.getOnlyDigitsLettersAndSpaces(rsOV.getString("NOME_CLIENTE")) + ").pdf";
			PdfDocument pdfd = new PdfDocument(new PdfWriter(Main.SETTINGS.PATH + fileName));
			pdfd.setDefaultPageSize(PageSize.A4);
			Document doc = new Document(pdfd);
			PdfFont font = PdfFontFactory.createFont("Courier");

//			aprovada quando a data da venda não é a padrão 1900-01-01
			boolean aprovado = !rsOV.getString("DATA_DA_VENDA").equals("1900-01-01");
			Table cabecalhoOV = tabela(2, font).setBorderBottom(new SolidBorder(1));
			// The title and date switch between the sale and the pre-sale quote on the same flag.
			cabecalhoOV.addCell(celula((aprovado ? "ORDEM DE VENDA: " : "ORÇAMENTO PRÉ-VENDA: ") + numeroDaOV, 11, TextAlignment.LEFT, 50).setBold());
			cabecalhoOV.addCell(celula(aprovado ? "APROVADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOV.getString("DATA_DA_VENDA"))
					: "CRIADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOV.getString("DATA_DO_ORCAMENTO")), 11, TextAlignment.RIGHT, 50));

//			itens: tipo, descrição, garantia, valor, quantidade, subtotal, desconto e total
			float[] larguras = { 3, 38, 3, 15, 5, 12, 12, 12 };
			Table itensHeader = tabela(8, font).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(2));
			String[] cabecalhos = { "TP", "DESCRIÇÃO", "GAR.", "VALOR UN.", "QTD.", "SUBTOTAL", "DESC.", "TOTAL" };
			for (int x = 0; x < 8; x++)
				itensHeader.addCell(celula(cabecalhos[x], 10, x == 7 ? TextAlignment.RIGHT : x > 2 ? TextAlignment.CENTER : TextAlignment.LEFT, larguras[x]));
			Table itens = tabela(8, font).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(1));
			for (Item item : ov.getListaItensOSOV()) {
				String[] linha = linhaDoItem(item);
				for (int x = 0; x < 8; x++)
					itens.addCell(celula(linha[x], 8, x < 2 ? TextAlignment.LEFT : x == 2 ? TextAlignment.CENTER : TextAlignment.RIGHT, larguras[x]));
			}

//			totais à direita, abaixo dos itens
			Table totaisTable = tabela(2, font);
			// The returned total, after the order discount, is passed on to recebimentos to work
			// out the open balance.
			BigDecimal totalCalculadoCerto = totais(totaisTable, ov, rsOV.getDouble("DESCONTO_OV"), rsOV.getString("TIPO_DESCONTO_OV"), 10);
			Table todaAParteDeBaixo = tabela(2, font);
			todaAParteDeBaixo.addCell(new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60)));
			todaAParteDeBaixo.addCell(new Cell().add(totaisTable).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(40)));

//			observações: a da O.V. e a validade do orçamento ou a garantia
			Cell obsCell = new Cell().add(new Paragraph("\nOBSERVAÇÕES").setUnderline()).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFontSize(10);
			if (rsOV.getString("OBS_OV") != null && !rsOV.getString("OBS_OV").isEmpty())
				obsCell.add(new Paragraph("- " + rsOV.getString("OBS_OV")));
			obsCell.add(new Paragraph(validadeOuGarantia(aprovado, rsOV.getString("DATA_DO_ORCAMENTO"), rsOV.getString("DATA_DA_VENDA"), rsOV.getInt("GARANTIA_OV"))));
			Table obsTable = tabela(1, font).setTextAlignment(TextAlignment.JUSTIFIED);
			obsTable.addCell(obsCell);

//			tabela de visto + nome do cliente, presa ao pé da página
			Table visto = tabela(2, font).setFixedPosition(doc.getRightMargin(), doc.getBottomMargin(), UnitValue.createPercentValue(100));
			visto.addCell(celula("VISTO:", 10, TextAlignment.RIGHT, 60));
			visto.addCell(celula("________________________________", 10, TextAlignment.CENTER, 40));
			// The empty first cell of the second row puts the client name under the signature
			// line.
			visto.addCell(celula("", 10, TextAlignment.RIGHT, 60));
			visto.addCell(celula(rsOV.getString("NOME_CLIENTE"), 10, TextAlignment.CENTER, 40));

			doc.add(cabecalhoMec(font));
			doc.add(cabecalhoOV);
			doc.add(clienteInfo(rsOV, font));
			// This title line has no counterpart in the service order PDFs.
			doc.add(tabela(1, font).addCell(celula("DESCRITIVO DE PEÇAS E SERVIÇOS", 12, TextAlignment.CENTER, 100).setBold()));
			doc.add(itensHeader);
			doc.add(itens);
			doc.add(todaAParteDeBaixo);
			doc.add(obsTable);
			if (aprovado)
				doc.add(recebimentos('V', numeroDaOV, totalCalculadoCerto, ov.isQuitada(), 10, 55, 0, font));
			doc.add(visto);
			doc.close();
			// Closing the statement also releases the ResultSet.
			rsOV.getStatement().close();

			if (abrirArquivo)
				new ProcessBuilder("explorer", Main.SETTINGS.PATH + fileName).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Preenche a tabela de totais (peças, serviços, terceirizados e outros se houver, descontos e
	 * total) e devolve o total com o desconto da ordem (tipo '%' ou valor).
	 */
	public static BigDecimal totais(Table totaisTable, Ordem ordem, double desconto, String tipoDesconto, float tamanho) {
		// The order's subtotal before its own discount is both the base for a percent discount and
		// the figure the discount is subtracted from.
		BigDecimal totalDaOrdemPreDescontos = ordem.getSubtotalFromItensOSOV();
		String[] nomes = { "TOTAL PEÇAS: ", "TOTAL SERVIÇOS: ", "TOTAL TERCEIRIZ.: ", "TOTAL OUTROS: " };
		char[] tipos = { 'P', 'S', 'E', 'O' };
		for (int x = 0; x < 4; x++) {
			// Parts and services rows are always printed. Outsourced ('E') and other ('O') rows
			// are printed only when some item has that type.
			boolean temDoTipo = x < 2;
			for (Item item : ordem.getListaItensOSOV())
				temDoTipo |= item.getTipo() == tipos[x];
			if (temDoTipo)
				linhaTotal(totaisTable, nomes[x], Display.valorFormat(ordem.getSubtotalKindFromListaItens(tipos[x]).doubleValue(), false), tamanho);
		}
		BigDecimal descontoDaOrdem = BigDecimal.valueOf(desconto);
		String descontoString = "-----";
		// A zero discount keeps the dashes and subtracts zero. Any tipoDesconto other than "%" is
		// taken as an amount.
		if (desconto != 0) {
			if (tipoDesconto.equals("%")) {
				// stripTrailingZeros prints 10.0 as 10. With a subtotal of 200 and 10 percent, the
				// discount is 200 / 100 * 10 = 20, so TOTAL is 180.
				descontoString = "- " + BigDecimal.valueOf(desconto).stripTrailingZeros().toPlainString() + "%";
				descontoDaOrdem = totalDaOrdemPreDescontos.divide(BigDecimal.valueOf(100)).multiply(descontoDaOrdem);
			} else
				descontoString = "- " + Display.valorFormat(desconto, false);
		}
		linhaTotal(totaisTable, "DESCONTOS: ", descontoString, tamanho);
		BigDecimal total = totalDaOrdemPreDescontos.subtract(descontoDaOrdem);
		// The TOTAL row is one point larger than the others. Only this row passes true to
		// valorFormat.
		linhaTotal(totaisTable, "TOTAL:", Display.valorFormat(total.doubleValue(), true), tamanho + 1);
		return total;
	}

	public static void linhaTotal(Table tabela, String nome, String valor, float tamanho) {
		// Label and value split the table 55 to 45.
		tabela.addCell(celula(nome, tamanho, TextAlignment.LEFT, 55));
		tabela.addCell(celula(valor, tamanho, TextAlignment.RIGHT, 45));
	}

	/**
	 * As 8 colunas de um item: tipo (E sai como T), descrição, garantia, valor unitário, quantidade,
	 * subtotal, desconto e total.
	 */
	public static String[] linhaDoItem(Item item) {
		String quantidade = String.valueOf(item.getQuantidade());
		// A whole quantity such as 2.0 is printed as 2; 2.5 stays as is.
		if (quantidade.endsWith(".0"))
			quantidade = String.valueOf((int) item.getQuantidade().doubleValue());
		String desconto = "";
		// The discount cell stays empty when the item discount compares equal to zero. Otherwise
		// it is the percent with a % sign, or the formatted amount.
		if (item.getValorDesconto().compareTo(BigDecimal.valueOf(0)) != 0)
			desconto = item.getTipoDesconto() == '%' ? item.getValorDesconto() + "%" : Display.valorFormat(item.getValorDesconto().doubleValue(), false);
		// Outsourced items ('E') are shown as T. A warranty of 0 leaves the cell empty. The
		// subtotal is unit value times quantity before the item discount, while the total comes
		// from getTotalRealDoItem.
		return new String[] { item.getTipo() == 'E' ? "T" : String.valueOf(item.getTipo()), item.getDescricao(), item.getGarantia() != 0 ? String.valueOf(item.getGarantia()) : "",
				Display.valorFormat(item.getValorUnitario().doubleValue(), false), quantidade,
				Display.valorFormat(item.getValorUnitario().multiply(item.getQuantidade()).doubleValue(), false), desconto,
				Display.valorFormat(item.getTotalRealDoItem().doubleValue(), false) };
	}

	/**
	 * Logotipo (LOGOIMG.JPG da pasta da oficina ou o padrão), nome e endereço da oficina.
	 */
	public static Table cabecalhoMec(PdfFont font) throws Exception {
		Image logotipo;
		try {
			logotipo = new Image(ImageDataFactory.create(Main.SETTINGS.PATH + "LOGOIMG.JPG")).setHeight(52);
		} catch (Exception e) {
			// Any failure to load the workshop's own logo falls back to the icon bundled with the
			// application.
			logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/carRepair64.png"))).setHeight(52);
		}
		Table cabecalhoMec = tabela(2, font).setBorderBottom(new SolidBorder(1));
		cabecalhoMec.addCell(new Cell().add(new Paragraph().add(logotipo)).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(10)));
		Cell nomeEndereco = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setWidth(UnitValue.createPercentValue(90));
		nomeEndereco.add(new Paragraph(Main.EASY_OFICINA.getNomeFantasia()).setBold().setFontSize(12));
//		CNPJ só exibido quando preenchido e habilitado nas configurações
		Text line3 = new Text(!Main.EASY_OFICINA.getCpfCnpj().isEmpty() && !Main.EASY_OFICINA.getCpfCnpj().equals("00000000000000") && Main.EASY_OFICINA.getEasySettings().hasShowCnpj()
				? "CNPJ.: " + Cnpj.beautifulFormatCnpj(Main.EASY_OFICINA.getCpfCnpj()) : "");
		nomeEndereco.add(new Paragraph().add(new Text(Main.SETTINGS.LINE1_HEADER + System.lineSeparator())).add(new Text(Main.SETTINGS.LINE2_HEADER + System.lineSeparator())).add(line3).setFontSize(10));
		cabecalhoMec.addCell(nomeEndereco);
		return cabecalhoMec;
	}

	/**
	 * Nome do cliente (até 34 letras) e celular, com o ícone do WhatsApp quando marcado.
	 */
	public static Table clienteInfo(ResultSet rs, PdfFont font) throws Exception {
		// The 10 point top and bottom margins separate the client line from the headers around it.
		Table clienteInfo = tabela(2, font).setMarginTop(10).setMarginBottom(10);
		String nomeCliente = rs.getString("NOME_CLIENTE");
		clienteInfo.addCell(celula("CLIENTE: " + (nomeCliente.length() > 34 ? nomeCliente.substring(0, 34) : nomeCliente), 11, TextAlignment.LEFT, 50).setBold());
		String cel = rs.getString("TELCEL1_CLIENTE");
		// A number with at least 7 characters is formatted as two digits in parentheses, the next
		// five, a dash and the rest. A shorter one is printed as stored. The WhatsApp icon is
		// added only when TELCEL1_WHATSAPP is "1".
		Paragraph p = new Paragraph((cel.length() >= 7 ? "CEL.: (" + cel.substring(0, 2) + ") " + cel.substring(2, 7) + "-" + cel.substring(7) : "CEL.: " + cel)).setFontSize(11);
		if (rs.getString("TELCEL1_WHATSAPP").equals("1"))
			p.add(new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/whatsapp8space.png"))));
		clienteInfo.addCell(new Cell().add(p).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(50)));
		return clienteInfo;
	}

	/**
	 * Validade do orçamento (data do orçamento + dias configurados) ou, aprovada, a garantia geral.
	 */
	public static String validadeOuGarantia(boolean aprovado, String dataDoOrcamento, String dataDaAprovacao, int garantia) {
		// A quote gets the validity text only when the configured validity is above zero. An
		// approved order gets the warranty text only when its warranty is above zero. In every
		// other case the result is an empty string, which callers still add as a paragraph.
		int validade = Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento();
		if (!aprovado && validade > 0)
			return "- A VALIDADE DESTE ORÇAMENTO É DE " + validade + " DIAS, EXPIRANDO NA DATA DE "
					+ DateFormatConverter.fromLocalDateToBrazil(DateFormatConverter.fromMySQLToLocalDate(dataDoOrcamento).plusDays(validade)) + ".";
		if (aprovado && garantia > 0) {
			// The expiry date is the approval date plus the warranty days, printed in the
			// Brazilian format.
			LocalDate expira = DateFormatConverter.fromMySQLToLocalDate(dataDaAprovacao).plusDays(garantia);
			return "- AS PEÇAS OU SERVIÇOS QUE NÃO TÊM O TEMPO DE GARANTIA ESPECIFICADO (EM DIAS) NA TABELA DETALHADA ACIMA É DE " + garantia
					+ " DIAS, E EXPIRAM NA DATA DE " + DateFormatConverter.fromLocalDateToBrazil(expira) + ".";
		}
		return "";
	}

	/**
	 * Pagamentos já feitos da ordem ("dd/MM/aa - tipo ..... R$ valor") e o que está em aberto; altura
	 * fixa das linhas (a meia folha) ou 0.
	 */
	public static Table recebimentos(char osov, int numero, BigDecimal total, boolean quitada, float tamanho, float largura, float altura, PdfFont font) throws Exception {
		// largura is a percent of the available width. The full-page PDFs pass 55 and the half
		// sheet passes 100.
		Table recebimentos = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(largura)).setFont(font).setMarginTop(5).setMarginBottom(5);
		Cell header = new Cell().add(new Paragraph("PAGAMENTOS REALIZADOS").setUnderline().setFontSize(tamanho)).setBorder(Border.NO_BORDER);
		// altura above 0 fixes the height of the header and each payment row; 0 lets them size to
		// their text.
		recebimentos.addCell(altura > 0 ? header.setHeight(altura) : header);
		// osov ('S' for service, 'V' for sale) and the number select the order's payments, oldest
		// first.
		ResultSet rs = consulta("SELECT * FROM RECEBIMENTOS WHERE ID_OFICINA = ? AND OSOV = ? AND OSOV_REF = ? ORDER BY DATA_CLIENTE_PAGOU ASC", Main.EASY_OFICINA.getIdOficina(), String.valueOf(osov), numero);
		BigDecimal totalRecebido = BigDecimal.valueOf(0);
		while (rs.next()) {
			String data = DateFormatConverter.fromMySQLToBrazil(rs.getString("DATA_CLIENTE_PAGOU"));
			// For a date converted to dd/MM/yyyy, dropping characters 6 and 7 leaves the year as
			// two digits.
			String linha = data.substring(0, 6) + data.substring(8) + " - " + rs.getString("TIPO_PAGAMENTO");
			// pontos pads the date and type to 33 characters, and %9s right-aligns the amount.
			// With the fixed-width Courier font, the amounts line up in one column.
			Cell pagamento = celula(pontos(linha, 33) + "R$ " + String.format("%9s", Display.valorFormat(rs.getDouble("VALOR_RECEBIDO"), false)), tamanho, TextAlignment.LEFT, 100);
			recebimentos.addCell(altura > 0 ? pagamento.setHeight(altura) : pagamento);
			totalRecebido = totalRecebido.add(BigDecimal.valueOf(rs.getDouble("VALOR_RECEBIDO")));
		}
		// The statement is closed as soon as the loop ends, since the ResultSet is not needed
		// after the sum.
		rs.getStatement().close();
		BigDecimal emAberto = total.subtract(totalRecebido);
		// The open balance is printed only when the order is not marked paid and total minus
		// received is above zero. Overpayment or an exact match prints nothing.
		if (!quitada && emAberto.compareTo(BigDecimal.valueOf(0)) > 0)
			recebimentos.addCell(celula(pontos("EM ABERTO:", 33) + "R$ " + String.format("%9s", Display.valorFormat(emAberto.doubleValue(), false)), tamanho, TextAlignment.LEFT, 100).setBorderTop(new SolidBorder(1)));
		return recebimentos;
	}

	/**
	 * Completa o texto com pontos até 'tamanho' letras (Courier, todas da mesma largura).
	 */
	static String pontos(String texto, int tamanho) {
		// With a size of 33, "EM ABERTO:" (10 characters) gets a space, 21 dots up to 32
		// characters, and a closing space, giving 33. Text already at or past 32 characters only
		// gets the two spaces.
		texto += " ";
		while (texto.length() < tamanho - 1)
			texto += ".";
		return texto + " ";
	}

	/**
	 * Célula sem borda com um parágrafo, a peça com que todas as tabelas são feitas.
	 */
	public static Cell celula(String texto, float tamanho, TextAlignment alinhamento, float largura) {
		// Widths are percents of the table, so a row's cells are expected to sum to 100.
		return new Cell().add(new Paragraph(texto).setFontSize(tamanho).setTextAlignment(alinhamento)).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(largura));
	}

	public static Table tabela(int colunas, PdfFont font) {
		// Every table takes the full width in the given font, and borders are added only where
		// callers set them.
		return new Table(colunas).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
	}

	/**
	 * Consulta com os valores dados como parâmetros; se a conexão caiu, reconecta e repete uma vez.
	 */
	public static ResultSet consulta(String sql, Object... valores) throws Exception {
		// Only a CommunicationsException triggers the reconnect. The second attempt is not caught,
		// so a repeated failure reaches the caller. The caller must close the statement through
		// getStatement().
		try {
			return prepara(sql, valores).executeQuery();
		} catch (CommunicationsException ce) {
			// The new connection replaces the shared Main.con, so later queries anywhere use it
			// too.
			Main.con = Connect.connect(Main.DBC);
			return prepara(sql, valores).executeQuery();
		}
	}

	private static PreparedStatement prepara(String sql, Object... valores) throws Exception {
		PreparedStatement st = Main.con.prepareStatement(sql);
		for (int x = 0; x < valores.length; x++)
			st.setObject(x + 1, valores[x]);
		return st;
	}
}
