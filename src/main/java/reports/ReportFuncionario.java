/*
 * Builds an A4 PDF commission report for one person over the period chosen in the main window's
 * report date pickers, then opens it with explorer.exe. gerarRelatorio runs one query over the
 * items of non-deleted orders approved in that period and walks the rows once, grouping them by OS
 * number. In detailed mode it writes a header and an item table per OS. In simple mode linhaDaOS
 * writes one summary row per OS. BigDecimal running sums feed the closing totals, which add a
 * percentage commission on parts plus services to the items' own commissions. The public entry
 * points and ReportVendedor only choose the vendedor and simples flags.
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

import funcionarios.Funcionario;

import item.Item;

import java.io.File;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import money.Display;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Relatório em PDF dos itens das OSs aprovadas no período dos relatórios que o funcionário
 * executou (ITENS.EXECUTOR, ou o executor da OS quando o item traz "00000000000"), com as
 * comissões. A versão simples mostra uma linha por OS. ReportVendedor usa o mesmo relatório para
 * as OSs do vendedor.
 */
public class ReportFuncionario {

	/**
	 * Detailed layout: a header block per OS followed by every matching item, one row each.
	 */
	public static void printReportFuncionario(String cpf) {
		gerarRelatorio(cpf, false, false);
	}

	/**
	 * Simple layout: one row per OS with its parts, services and commission sums.
	 */
	public static void printReportFuncionarioSimples(String cpf) {
		gerarRelatorio(cpf, false, true);
	}

	/**
	 * vendedor switches the filter from the item executor to ORDENS_DE_SERVICO.VENDEDOR and
	 * changes the heading and file label; simples picks the per-OS summary layout. Any exception,
	 * whether from SQL, the file or the PDF, is only printed, so the caller gets no signal and the
	 * PDF may be missing or unopened.
	 */
	static void gerarRelatorio(String cpf, boolean vendedor, boolean simples) {
		try {
			String startDate = "", endDate = "";
			// Seletor vazio: sem limite, como em ReportVeiculo.
			try {
				// An empty picker makes the conversion throw NullPointerException, and the catch
				// puts in a wide bound so that side of the period does not filter. The LocalDate
				// is turned into an ISO yyyy-MM-dd string, which is what the comparison against
				// DATA_DA_APROVACAO receives.
				startDate = String.valueOf(DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerStartRelatorios));
			} catch (NullPointerException npe) {
				startDate = "1900-01-02";
			}
			try {
				endDate = String.valueOf(DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerEndRelatorios));
			} catch (NullPointerException npe) {
				endDate = "2100-12-31";
			}

			// The number of parameters depends on the mode: 4 for the seller filter and 5 for the
			// executor filter, which needs the cpf twice. The ORDER BY on OSOV_REF is what the
			// grouping loop relies on: rows of one OS must be contiguous, or that OS would get a
			// second header or summary row.
			String sql = "SELECT ORDENS_DE_SERVICO.DATA_DA_APROVACAO, ITENS.* FROM ITENS"
					+ " INNER JOIN ORDENS_DE_SERVICO ON ORDENS_DE_SERVICO.NUMERO_DA_OS = ITENS.OSOV_REF"
					+ " AND ORDENS_DE_SERVICO.ID_OFICINA = ITENS.ID_OFICINA"
					+ " WHERE ITENS.OSOV = 'S' AND ITENS.ID_OFICINA = ? AND ORDENS_DE_SERVICO.DELETED = '0'"
					+ " AND ORDENS_DE_SERVICO.DATA_DA_APROVACAO >= ? AND ORDENS_DE_SERVICO.DATA_DA_APROVACAO <= ?"
					+ (vendedor ? " AND ORDENS_DE_SERVICO.VENDEDOR = ?"
							: " AND (ITENS.EXECUTOR = ? OR (ITENS.EXECUTOR = '00000000000' AND ORDENS_DE_SERVICO.EXECUTOR = ?))")
					+ " ORDER BY ITENS.OSOV_REF, ITENS.ITEM_NUM";
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setInt(1, Main.EASY_OFICINA.getIdOficina());
			st.setString(2, startDate);
			st.setString(3, endDate);
			// Parameter 4 is the cpf in both variants; parameter 5 exists only in the executor
			// variant.
			st.setString(4, cpf);
			if (!vendedor) {
				st.setString(5, cpf);
			}
			ResultSet rs;
			try {
				// On a dropped connection it reconnects and rebuilds the statement once; a second
				// failure goes to the outer catch.
				rs = st.executeQuery();
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Connect.prepara(sql, Main.EASY_OFICINA.getIdOficina(), startDate, endDate, cpf);
				if (!vendedor) {
					st.setString(5, cpf);
				}
				rs = st.executeQuery();
			}

			// If no employee is registered under this cpf, the cpf takes the place of the name and
			// the percentage is 0, so only the item commissions count.
			Funcionario funcionario = Funcionario.getFuncionarioById(cpf);
			String nome = funcionario == null ? cpf : funcionario.getNomeFuncionario();
			double porcentagem = funcionario == null ? 0 : funcionario.getPorcentagemComissao();

			// The file path is PATH concatenated with the name, so PATH must end with a separator.
			// The same person and period always produce the same file name.
			File testDir = new File(Main.SETTINGS.PATH);
			if (!testDir.isDirectory()) {
				testDir.mkdirs();
			}
			String fileName = "RELATORIO_" + (vendedor ? "VENDEDOR_" : "FUNCIONARIO_") + nome + "_" + startDate + " - " + endDate + ".pdf";
			PdfWriter pdfw = new PdfWriter(Main.SETTINGS.PATH + fileName);
			PdfDocument pdfd = new PdfDocument(pdfw);
			pdfd.setDefaultPageSize(PageSize.A4);
			Document doc = new Document(pdfd);
			PdfFont font = PdfFontFactory.createFont("Courier");

			//------------------------------------HEADER---------------------------------------------
			Table relatorioHeaderTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setMarginBottom(5);
			Paragraph p = new Paragraph("RELATÓRIO DO " + (vendedor ? "VENDEDOR: " : "FUNCIONÁRIO: ") + nome + "    ("
					+ DateFormatConverter.fromMySQLToBrazil(startDate) + " - " + DateFormatConverter.fromMySQLToBrazil(endDate) + ")")
					.setFont(font).setFontSize(13).setTextAlignment(TextAlignment.CENTER).setBold();
			relatorioHeaderTable.addCell(new Cell().add(p).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER));
			doc.add(relatorioHeaderTable);

			// Both layouts have five columns whose percentage widths add to 100 (15+25+20+20+20
			// and 8+52+10+15+15). The first two columns are left-aligned and the rest
			// right-aligned.
			String[] colunas = simples ? new String[] { "OS Nº", "APROVADA EM", "PEÇAS", "SERVIÇOS", "COMISSÃO" }
					: new String[] { "ITEM", "DESCRIÇÃO", "QTD", "TOTAL", "COMISSÃO" };
			int[] larguras = simples ? new int[] { 15, 25, 20, 20, 20 } : new int[] { 8, 52, 10, 15, 15 };
			Table colunasTable = new Table(5).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1));
			for (int x = 0; x < 5; x++) {
				colunasTable.addCell(celula(colunas[x], font, x < 2 ? TextAlignment.LEFT : TextAlignment.RIGHT, larguras[x]));
			}
			doc.add(colunasTable);

			//------------------------------------ITENS POR OS---------------------------------------
			// As linhas vêm ordenadas por OS; uma OS nova fecha a anterior.
			BigDecimal totalPecas = BigDecimal.valueOf(0), totalServicos = BigDecimal.valueOf(0), totalComissaoItens = BigDecimal.valueOf(0);
			// The per-OS sums restart at every new OS, while the report-wide totals above keep
			// growing. An ultimaOS of 0 means no OS has been seen yet.
			BigDecimal pecasOS = BigDecimal.valueOf(0), servicosOS = BigDecimal.valueOf(0), comissaoOS = BigDecimal.valueOf(0);
			int ultimaOS = 0;
			String dataUltimaOS = "";
			Table itensTable = new Table(5).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);
			while (rs.next()) {
				// Each OS is closed when a different number arrives. Example with rows for OS 7,
				// 7, 9: detailed mode writes header 7, then at the first row of 9 adds the table
				// for 7, writes header 9 and starts a fresh table. Simple mode writes the summary
				// row for 7 at that point.
				if (rs.getInt("OSOV_REF") != ultimaOS) {
					if (simples && ultimaOS != 0) {
						linhaDaOS(itensTable, font, larguras, ultimaOS, dataUltimaOS, pecasOS, servicosOS, comissaoOS);
					} else if (!simples) {
						if (!itensTable.isEmpty()) {
							doc.add(itensTable);
						}
						Table headerDeOS = new Table(2).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER)
								.setBorderBottom(new SolidBorder(1)).setFont(font).setFontSize(10).setMarginTop(10);
						headerDeOS.addCell(new Cell().add(new Paragraph("ORDEM DE SERVIÇO Nº " + rs.getInt("OSOV_REF")))
								.setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(50)));
						headerDeOS.addCell(new Cell().add(new Paragraph("APROVADA EM: " + DateFormatConverter.fromMySQLToBrazil(rs.getString("DATA_DA_APROVACAO")))
								.setTextAlignment(TextAlignment.RIGHT)).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(50)));
						doc.add(headerDeOS);
						itensTable = new Table(5).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER);
					}
					ultimaOS = rs.getInt("OSOV_REF");
					dataUltimaOS = DateFormatConverter.fromMySQLToBrazil(rs.getString("DATA_DA_APROVACAO"));
					pecasOS = BigDecimal.valueOf(0);
					servicosOS = BigDecimal.valueOf(0);
					comissaoOS = BigDecimal.valueOf(0);
				}
				// The item total comes from Item.getItemTotalInOSOV using the unit price,
				// quantity, discount type character and discount value, all read as doubles. The
				// commission is the stored VALOR_COMISSAO as it is.
				BigDecimal totalItem = Item.getItemTotalInOSOV(BigDecimal.valueOf(rs.getDouble("VALOR_UNITARIO")), BigDecimal.valueOf(rs.getDouble("QUANTIDADE")),
						rs.getString("TIPO_DESCONTO").charAt(0), BigDecimal.valueOf(rs.getDouble("VALOR_DESCONTO")));
				BigDecimal comissaoItem = BigDecimal.valueOf(rs.getDouble("VALOR_COMISSAO"));
				// Only TIPO 'P' counts as parts; any other type is added to services.
				if (rs.getString("TIPO").charAt(0) == 'P') {
					pecasOS = pecasOS.add(totalItem);
					totalPecas = totalPecas.add(totalItem);
				} else {
					servicosOS = servicosOS.add(totalItem);
					totalServicos = totalServicos.add(totalItem);
				}
				comissaoOS = comissaoOS.add(comissaoItem);
				totalComissaoItens = totalComissaoItens.add(comissaoItem);
				if (!simples) {
					String[] valores = { rs.getString("ITEM_NUM"), rs.getString("DESCRICAO"), rs.getString("QUANTIDADE"),
							Display.valorFormat(totalItem.doubleValue(), false), Display.valorFormat(comissaoItem.doubleValue(), false) };
					for (int x = 0; x < 5; x++) {
						itensTable.addCell(celula(valores[x], font, x < 2 ? TextAlignment.LEFT : TextAlignment.RIGHT, larguras[x]));
					}
				}
			}
			// The last OS never meets a different number, so its summary row is added here. With
			// no rows, ultimaOS stays 0, no item rows are added and every total prints as zero.
			if (simples && ultimaOS != 0) {
				linhaDaOS(itensTable, font, larguras, ultimaOS, dataUltimaOS, pecasOS, servicosOS, comissaoOS);
			}
			if (!itensTable.isEmpty()) {
				doc.add(itensTable);
			}

			//------------------------------TOTAIS E COMISSÕES-------------------------------------
			BigDecimal comissaoPorcentagem = totalPecas.add(totalServicos).multiply(BigDecimal.valueOf(porcentagem)).divide(BigDecimal.valueOf(100));
			String[][] totais = { { "TOTAL PEÇAS:", Display.valorFormat(totalPecas.doubleValue(), true) },
					{ "TOTAL SERVIÇOS:", Display.valorFormat(totalServicos.doubleValue(), true) },
					{ "COMISSÃO DOS ITENS:", Display.valorFormat(totalComissaoItens.doubleValue(), true) },
					{ "COMISSÃO DE " + porcentagem + "%:", Display.valorFormat(comissaoPorcentagem.doubleValue(), true) },
					{ "TOTAL DE COMISSÕES:", Display.valorFormat(totalComissaoItens.add(comissaoPorcentagem).doubleValue(), true) } };
			Table totaisTable = new Table(2).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(2)).setMarginTop(15);
			for (int x = 0; x < totais.length; x++) {
				totaisTable.addCell(celula(totais[x][0], font, TextAlignment.LEFT, 70));
				totaisTable.addCell(celula(totais[x][1], font, TextAlignment.RIGHT, 30));
			}
			doc.add(totaisTable);

			// Closing the Document finishes writing the PDF, and that must happen before
			// explorer.exe opens it.
			doc.close();
			st.close();
			rs.close();

			ProcessBuilder pb = new ProcessBuilder("explorer.exe", Main.SETTINGS.PATH + fileName);
			pb.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one summary row for an OS, using the same widths and alignment as the column headings.
	 */
	private static void linhaDaOS(Table table, PdfFont font, int[] larguras, int os, String data, BigDecimal pecas, BigDecimal servicos, BigDecimal comissao) {
		String[] valores = { String.valueOf(os), data, Display.valorFormat(pecas.doubleValue(), false), Display.valorFormat(servicos.doubleValue(), false),
				Display.valorFormat(comissao.doubleValue(), false) };
		for (int x = 0; x < 5; x++) {
			table.addCell(celula(valores[x], font, x < 2 ? TextAlignment.LEFT : TextAlignment.RIGHT, larguras[x]));
		}
	}

	/**
	 * Every report cell uses an 8-point font, no border and a percentage width.
	 */
	private static Cell celula(String texto, PdfFont font, TextAlignment alinhamento, int largura) {
		return new Cell().add(new Paragraph(texto).setFont(font).setFontSize(8).setTextAlignment(alinhamento)).setBorder(Border.NO_BORDER)
				.setWidth(UnitValue.createPercentValue(largura));
	}
}
