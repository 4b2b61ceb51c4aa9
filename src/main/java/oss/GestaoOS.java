/*
 * Builds the management PDF of a service order. generatePDFOS reads the order row through
 * consultaOS and lays out the header and an eight-column item table with executor, supplier,
 * expense and cost. It then adds the totals with costs and profit, and the observations including
 * the internal one, and writes the file under Main.SETTINGS.PATH. Layout pieces and the discounted
 * total come from the static helpers of PDFClienteOV. consultaOS and carroInfo are package-level
 * so PDFCliente2in1OS can call them.
 */
package oss;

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

import convert.DateFormatConverter;

import fornecedores.Fornecedor;

import funcionarios.Funcionario;

import item.Item;

import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;

import money.Display;

import obsaTro.ObsaTro;

import strings.FilterString;

import windowApp.Main;

import static ovs.PDFClienteOV.*;

/**
 * PDF de gestão de uma O.S.: o mesmo que oss.OS mostra ao cliente, mais o que cada item guarda para a
 * gestão (quem executou, fornecedor, gasto e custo), o total dos custos, o lucro e a observação
 * interna. Usa os métodos de ovs.PDFClienteOV.
 */
public class GestaoOS {

	public static void generatePDFOS(ObsaTro os, boolean abrirArquivo) throws Exception {
		int numeroDaOS = os.getNumeroOSOV();
		ResultSet rsOS = consultaOS(numeroDaOS);

		File testFile;
		// Creates the output folder, with any missing parents, before PdfWriter opens the file in
		// it.
		if (!(testFile = new File(Main.SETTINGS.PATH)).isDirectory())
			testFile.mkdirs();
		// Slashes in the model become dashes so the name cannot point into a subfolder. The client
		// name is reduced to digits, letters and spaces.
		String fileName = "OS_" + numeroDaOS + " GESTAO (" + String.valueOf(rsOS.getString("MODELO")).replace('/', '-').replace('\\', '-') + " - " + FilterString.getOnlyDigitsLettersAndSpaces(rsOS.getString("NOME_CLIENTE")) + ").pdf";
		PdfDocument pdfd = new PdfDocument(new PdfWriter(Main.SETTINGS.PATH + fileName));
		pdfd.setDefaultPageSize(PageSize.A4);
		Document doc = new Document(pdfd);
		PdfFont font = PdfFontFactory.createFont("Courier");

		// An approval date of 1900-01-01 marks an order that is still a quote. This flag picks the
		// title, the date and hour columns, and whether payments are printed.
		boolean aprovado = !rsOS.getString("DATA_DA_APROVACAO").equals("1900-01-01");
		Table cabecalhoOS = tabela(3, font).setBorderBottom(new SolidBorder(1));
		cabecalhoOS.addCell(celula((aprovado ? "ORDEM DE SERVIÇO: " : "ORÇAMENTO: ") + numeroDaOS + " (GESTÃO)", 11, TextAlignment.LEFT, 40).setBold());
		cabecalhoOS.addCell(celula(aprovado ? "APROVADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("DATA_DA_APROVACAO"))
				: "CRIADO EM " + DateFormatConverter.fromMySQLToBrazil(rsOS.getString("DATA_DO_ORCAMENTO")), 11, TextAlignment.LEFT, 33));
		cabecalhoOS.addCell(celula("HORA: " + rsOS.getString(aprovado ? "HORA_DA_APROVACAO" : "HORA_DO_ORCAMENTO"), 11, TextAlignment.RIGHT, 27));

//		itens com o que guardam para a gestão
		float[] larguras = { 3, 27, 5, 11, 13, 13, 16, 12 };
		// The widths in larguras sum to 100 and are shared by the header and item rows so the
		// columns line up. Columns 2, 3 and 7 (quantity, total, cost) are right-aligned in both.
		Table itensHeader = tabela(8, font).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(2));
		String[] cabecalhos = { "TP", "DESCRIÇÃO", "QTD.", "TOTAL", "EXECUTOR", "FORNECEDOR", "GASTO", "CUSTO" };
		for (int x = 0; x < 8; x++)
			itensHeader.addCell(celula(cabecalhos[x], 9, x == 2 || x == 3 || x == 7 ? TextAlignment.RIGHT : TextAlignment.LEFT, larguras[x]));
		Table itens = tabela(8, font).setBorderBottom(new SolidBorder(1)).setBorderTop(new SolidBorder(1));
		BigDecimal custos = BigDecimal.valueOf(0);
		for (Item item : os.getListaItensOSOV()) {
			String[] doCliente = linhaDoItem(item);
			// Keeps columns 0, 1, 4 and 7 of the client line (type, description, quantity, total),
			// then the management columns. A missing executor, supplier or expense description
			// prints empty, and a cost of zero or less leaves its cell blank.
			String[] linha = { doCliente[0], doCliente[1], doCliente[4], doCliente[7], nomeExecutor(item.getExecutor()), nomeFornecedor(item.getFornecedor()),
					item.getDescricaoGasto() == null ? "" : item.getDescricaoGasto(), item.getTotalGasto() > 0 ? Display.valorFormat(item.getTotalGasto(), false) : "" };
			for (int x = 0; x < 8; x++)
				itens.addCell(celula(linha[x], 8, x == 2 || x == 3 || x == 7 ? TextAlignment.RIGHT : TextAlignment.LEFT, larguras[x]));
			// Every item's cost is added, even when its cell was left blank. Converting each
			// double to BigDecimal keeps the running sum decimal; for example, 30.5 and 19.5 give
			// 50.0.
			custos = custos.add(BigDecimal.valueOf(item.getTotalGasto()));
		}

		Table totaisTable = tabela(2, font);
		// totais writes the client-facing rows and returns the total after the order discount,
		// which the profit below is based on.
		BigDecimal total = totais(totaisTable, os, rsOS.getDouble("DESCONTO_OS"), rsOS.getString("TIPO_DESCONTO_OS"), 10);
		linhaTotal(totaisTable, "CUSTOS:", "- " + Display.valorFormat(custos.doubleValue(), false), 10);
		// Profit is the discounted total minus costs; for example, a total of 180 with costs of 50
		// prints 130.
		linhaTotal(totaisTable, "LUCRO:", Display.valorFormat(total.subtract(custos).doubleValue(), true), 11);
		Table todaAParteDeBaixo = tabela(2, font);
		// An empty 60 percent cell pushes the totals into the right 40 percent.
		todaAParteDeBaixo.addCell(new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(60)));
		todaAParteDeBaixo.addCell(new Cell().add(totaisTable).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(40)));

		Cell obsCell = new Cell().add(new Paragraph("\nOBSERVAÇÕES").setUnderline()).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFontSize(10);
		if (rsOS.getString("OBS_OS") != null && !rsOS.getString("OBS_OS").isEmpty())
			obsCell.add(new Paragraph("- " + rsOS.getString("OBS_OS")));
		if (rsOS.getString("OBS_INTERNA") != null && !rsOS.getString("OBS_INTERNA").isEmpty())
			obsCell.add(new Paragraph("- INTERNA: " + rsOS.getString("OBS_INTERNA")));
		obsCell.add(new Paragraph(validadeOuGarantia(aprovado, rsOS.getString("DATA_DO_ORCAMENTO"), rsOS.getString("DATA_DA_APROVACAO"), rsOS.getInt("GARANTIA_OS"))));
		Table obsTable = tabela(1, font).setTextAlignment(TextAlignment.JUSTIFIED);
		obsTable.addCell(obsCell);

		doc.add(cabecalhoMec(font));
		doc.add(cabecalhoOS);
		doc.add(clienteInfo(rsOS, font));
		doc.add(carroInfo(rsOS, 11, font).setMarginBottom(10));
		doc.add(itensHeader);
		doc.add(itens);
		doc.add(todaAParteDeBaixo);
		doc.add(obsTable);
		// Payments are listed only for approved orders. 'S' is the OSOV value that selects this
		// order's rows in RECEBIMENTOS.
		if (aprovado)
			doc.add(recebimentos('S', numeroDaOS, total, os.isQuitada(), 10, 55, 0, font));
		doc.close();
		// The ResultSet is read up to the observations, so its statement is closed only after the
		// document.
		rsOS.getStatement().close();

		if (abrirArquivo)
			new ProcessBuilder("explorer", Main.SETTINGS.PATH + fileName).start();
	}

	/**
	 * A O.S. com seu veículo e o dono dele (a mesma junção de oss.OS), já na linha.
	 */
	static ResultSet consultaOS(int numeroDaOS) throws Exception {
		// Both joins also match ID_OFICINA, so plate and client id are only matched within the
		// current workshop.
		ResultSet rsOS = consulta("SELECT CLIENTES.ID_CLIENTE, CLIENTES.NOME_CLIENTE, CLIENTES.TELCEL1_CLIENTE, CLIENTES.TELCEL1_WHATSAPP, VEICULOS.PLACA, VEICULOS.MARCA, VEICULOS.MODELO, VEICULOS.COR, VEICULOS.ANO_MODELO, VEICULOS.MOTORIZACAO, ORDENS_DE_SERVICO.* FROM ORDENS_DE_SERVICO INNER JOIN VEICULOS ON ORDENS_DE_SERVICO.VEICULO_REF = VEICULOS.PLACA AND ORDENS_DE_SERVICO.ID_OFICINA = VEICULOS.ID_OFICINA INNER JOIN CLIENTES ON VEICULOS.ID_DONO = CLIENTES.ID_CLIENTE AND VEICULOS.ID_OFICINA = CLIENTES.ID_OFICINA WHERE ORDENS_DE_SERVICO.ID_OFICINA = ? AND NUMERO_DA_OS = ?",
				Main.EASY_OFICINA.getIdOficina(), numeroDaOS);
		// Moves to the first row so callers can read columns at once. The caller closes the
		// statement through getStatement().
		rsOS.next();
		return rsOS;
	}

	/**
	 * Placa (ou chassis, nas empilhadeiras), marca, modelo, cor, ano e KM (ou horímetro), como em oss.OS.
	 */
	static Table carroInfo(ResultSet rs, float tamanho, PdfFont font) throws Exception {
		Table carroInfo = tabela(3, font);
		boolean empilhadeira = Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA");
		String placa = rs.getString("PLACA");
		// A null KM prints NÃO ESPECIFICADO. Otherwise forklift readings are kept as stored, and
		// other readings go through truncateAtChar at the dot.
		String km = rs.getString("KM") == null ? "NÃO ESPECIFICADO" : empilhadeira ? rs.getString("KM") : FilterString.truncateAtChar(rs.getString("KM"), '.', false);
		// Only non-forklift plates get a dash after the third character.
		String[] textos = { empilhadeira ? "CHASSIS: " + placa : "PLACA: " + placa.substring(0, 3) + "-" + placa.substring(3), "MARCA: " + rs.getString("MARCA"),
				"MODELO: " + rs.getString("MODELO") + " " + rs.getString("MOTORIZACAO"), "COR: " + rs.getString("COR"), "ANO: " + rs.getString("ANO_MODELO"),
				(empilhadeira ? "HOR.: " : "KM: ") + km };
		// Six texts fill two rows of three, and x % 3 gives each column one alignment: left,
		// center, right.
		for (int x = 0; x < 6; x++)
			carroInfo.addCell(celula(textos[x], tamanho, x % 3 == 0 ? TextAlignment.LEFT : x % 3 == 1 ? TextAlignment.CENTER : TextAlignment.RIGHT, 33));
		return carroInfo;
	}

	private static String nomeExecutor(String cpfCnpj) {
		// No matching employee for the stored document number gives an empty cell; nomeFornecedor
		// below does the same with the supplier's trade name.
		Funcionario funcionario = Funcionario.getFuncionarioById(cpfCnpj);
		return funcionario != null ? funcionario.getNomeFuncionario() : "";
	}

	private static String nomeFornecedor(String cpfCnpj) {
		Fornecedor fornecedor = Fornecedor.getFornecedorByCpfCnpj(cpfCnpj);
		return fornecedor != null ? fornecedor.getNomeFantasia() : "";
	}
}
