/*
 * Ranks the sold items of one type over a period. Items of service orders and of sales orders of
 * the current office are combined with UNION ALL, summed per description and ordered by quantity,
 * then by value. The result becomes a PDF built with the StockReport helpers. The public entry
 * fixes the type to 'P'; the package-private overload takes the type and title, so another report
 * can reuse it for a different item type. An empty picker falls back to the same wide period as
 * the other reports.
 */
package pecas;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Table;
import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import money.Display;

import org.jdesktop.swingx.JXDatePicker;

import strings.FilterString;

import windowApp.Main;

/**
 * Ranking PDF of the parts sold in the period: items of type 'P' of the approved service orders
 * (by DATA_DA_APROVACAO) and of the sales orders (by DATA_DA_VENDA), summed by description and
 * sorted by quantity. ServicosMaisVendidos runs the same report for type 'S'.
 */
public class PecasMaisVendidas {

	public static void generatePDF(JXDatePicker datePickerStart, JXDatePicker datePickerEnd) throws Exception {
		generatePDF(datePickerStart, datePickerEnd, 'P', "PEÇAS MAIS VENDIDAS");
	}

	static void generatePDF(JXDatePicker datePickerStart, JXDatePicker datePickerEnd, char tipo, String titulo) throws Exception {
		String startDate = StockReport.data(datePickerStart, "1900-01-02");
		String endDate = StockReport.data(datePickerEnd, "2100-12-31");

		// The unapproved orders keep DATA_DA_APROVACAO at 1900-01-01, so the fallback start leaves
		// them out. The total is the gross value (unit value x quantity, before discounts).
		String sql = "SELECT DESCRICAO, SUM(QUANTIDADE) AS QTD, SUM(TOTAL) AS TOTAL FROM ("
				+ "SELECT ITENS.DESCRICAO, ITENS.QUANTIDADE, ITENS.VALOR_UNITARIO * ITENS.QUANTIDADE AS TOTAL FROM ITENS"
				+ " INNER JOIN ORDENS_DE_SERVICO ON ITENS.OSOV_REF = ORDENS_DE_SERVICO.NUMERO_DA_OS AND ITENS.ID_OFICINA = ORDENS_DE_SERVICO.ID_OFICINA"
				+ " WHERE ITENS.ID_OFICINA = ? AND ITENS.OSOV = 'S' AND ITENS.TIPO = ? AND ORDENS_DE_SERVICO.DELETED = '0'"
				+ " AND ORDENS_DE_SERVICO.DATA_DA_APROVACAO >= ? AND ORDENS_DE_SERVICO.DATA_DA_APROVACAO <= ?"
				+ " UNION ALL SELECT ITENS.DESCRICAO, ITENS.QUANTIDADE, ITENS.VALOR_UNITARIO * ITENS.QUANTIDADE FROM ITENS"
				+ " INNER JOIN ORDENS_DE_VENDA ON ITENS.OSOV_REF = ORDENS_DE_VENDA.NUMERO_DA_OV AND ITENS.ID_OFICINA = ORDENS_DE_VENDA.ID_OFICINA"
				+ " WHERE ITENS.ID_OFICINA = ? AND ITENS.OSOV = 'V' AND ITENS.TIPO = ? AND (ORDENS_DE_VENDA.DELETED = '0' OR ORDENS_DE_VENDA.DELETED IS NULL)"
				+ " AND ORDENS_DE_VENDA.DATA_DA_VENDA >= ? AND ORDENS_DE_VENDA.DATA_DA_VENDA <= ?"
				+ ") VENDIDOS GROUP BY DESCRICAO ORDER BY QTD DESC, TOTAL DESC";
		// Each half of the UNION takes four placeholders in the same order (office, type, start,
		// end). The loop therefore binds positions 1–4 on its first pass (x = 0) and 5–8 on its
		// second (x = 4).
		PreparedStatement st = Main.con.prepareStatement(sql);
		for (int x = 0; x < 8; x += 4) {
			st.setObject(x + 1, Main.EASY_OFICINA.getIdOficina());
			st.setString(x + 2, String.valueOf(tipo));
			st.setString(x + 3, startDate);
			st.setString(x + 4, endDate);
		}
		ResultSet rs;
		// On a communications error the statement is rebuilt on the new connection and all eight
		// values are bound again; a second failure propagates to the caller.
		try {
			rs = st.executeQuery();
		} catch (CommunicationsException ce) {
			Main.con = Connect.connect(Main.DBC);
			st = Main.con.prepareStatement(sql);
			for (int x = 0; x < 8; x += 4) {
				st.setObject(x + 1, Main.EASY_OFICINA.getIdOficina());
				st.setString(x + 2, String.valueOf(tipo));
				st.setString(x + 3, startDate);
				st.setString(x + 4, endDate);
			}
			rs = st.executeQuery();
		}

		PdfFont font = PdfFontFactory.createFont("Courier");
		// FilterString removes the title's accents and spaces become underscores, so the file name
		// is a single token followed by the two dates.
		String fileName = FilterString.removeAcentos(titulo).replace(' ', '_') + "_" + startDate + " - " + endDate + ".pdf";
		Document doc = StockReport.novoPDF(fileName, titulo + " (" + DateFormatConverter.fromMySQLToBrazil(startDate) + " - "
				+ DateFormatConverter.fromMySQLToBrazil(endDate) + ")", font);

		// The widths sum to 100, and the QTD. and TOTAL columns, from index 2 on, are
		// right-aligned.
		int[] larguras = { 6, 64, 12, 18 };
		Table headerTable = StockReport.novaTabela(4, font).setBorderBottom(new SolidBorder(1));
		StockReport.linha(headerTable, larguras, 2, "Nº", "DESCRIÇÃO", "QTD.", "TOTAL");
		Table itensTable = StockReport.novaTabela(4, font);
		int posicao = 0;
		double total = 0;
		// Rows are grouped only by DESCRICAO, so items with the same text from either kind of
		// order merge into one row. posicao numbers the rows from 1, and ties get distinct numbers
		// in the order the rows arrive.
		while (rs.next()) {
			posicao++;
			// The grand total adds each group's summed gross value; for example, groups of 150.00
			// and 80.00 give 230.00. Summed quantities such as 1.5 + 2 print as 3.5.
			total += rs.getDouble("TOTAL");
			StockReport.linha(itensTable, larguras, 2, String.valueOf(posicao), rs.getString("DESCRICAO"),
					BigDecimal.valueOf(rs.getDouble("QTD")).stripTrailingZeros().toPlainString(), Display.valorFormat(rs.getDouble("TOTAL"), false));
		}
		st.close();
		rs.close();

		Table totais = StockReport.novaTabela(2, font).setBorderTop(new SolidBorder(2)).setMarginTop(15);
		StockReport.linha(totais, new int[] { 70, 30 }, 1, "TOTAL VENDIDO:", Display.valorFormat(total, true));

		doc.add(headerTable);
		doc.add(itensTable);
		doc.add(totais);
		StockReport.fecharEAbrir(doc, fileName);
	}
}
