/*
 * Shows a small window with a category combo and a button; pressing the button runs generatePDF
 * with the selected text and then closes the window. generatePDF reads the period from the shared
 * report date pickers in AppFrame. It then queries the current office's stock entries in that
 * period, each with the category of its matching part. The rows are laid out with the StockReport
 * helpers into a PDF, which is then opened. The grand total is the sum of quantity times purchase
 * value over the listed rows.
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

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import money.Display;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Purchases report (GESTÃO → RELATÓRIOS → RELATÓRIO DE COMPRAS): the user picks a part category,
 * or TODAS, and gets a PDF of the stock entries (ENTRADAS_PECAS) of the period chosen in the
 * reports panel.
 */
public class FilterCategoriaFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	JComboBox<String> categoriaCB = new JComboBox<String>();

	public FilterCategoriaFrame() {
		setTitle("RELATÓRIO DE COMPRAS");
		setIconImage(Toolkit.getDefaultToolkit().getImage(FilterCategoriaFrame.class.getResource("/img/shop-cart-icon32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(440, 160);
		setLocationRelativeTo(null);
		JPanel contentPane = new JPanel();
		contentPane.setBackground(new Color(204, 255, 51));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JLabel lblCategoria = new JLabel("CATEGORIA");
		lblCategoria.setFont(Main.FONT_13);
		lblCategoria.setBounds(10, 11, 90, 25);
		contentPane.add(lblCategoria);

		// The combo is filled from the already loaded AllCategoriasPecas list, with N/D first.
		// TODAS is then put in front and selected, so by default the report covers every category.
		AllCategoriasPecas.setCategoriasDePecasComboBox(categoriaCB);
		categoriaCB.insertItemAt("TODAS", 0);
		categoriaCB.setSelectedIndex(0);
		categoriaCB.setFont(Main.FONT_13);
		categoriaCB.setBounds(100, 11, 310, 25);
		contentPane.add(categoriaCB);

		JButton gerarBTN = new JButton("<html><center>GERAR<br/>RELATÓRIO");
		gerarBTN.setIcon(new ImageIcon(FilterCategoriaFrame.class.getResource("/img/Adobe-PDF-Document-icon32.png")));
		gerarBTN.setFont(Main.FONT_13);
		gerarBTN.setBounds(260, 50, 150, 50);
		gerarBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The window is disposed only when generatePDF returns normally; on any
					// exception it stays open and the stack trace is printed.
					generatePDF(categoriaCB.getSelectedItem().toString());
					dispose();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		contentPane.add(gerarBTN);
	}

	static void generatePDF(String categoria) throws Exception {
		// An empty start picker becomes 1900-01-02 and an empty end picker 2100-12-31, so the date
		// filter then spans the whole table.
		String startDate = StockReport.data(AppFrame.datePickerStartRelatorios, "1900-01-02");
		String endDate = StockReport.data(AppFrame.datePickerEndRelatorios, "2100-12-31");

		// The category is that of the part with the same name and code; an entry whose part was
		// deleted has none and shows only under TODAS.
		String sql = "SELECT ENTRADAS_PECAS.*, (SELECT PECAS.CATEGORIA_DA_PECA FROM PECAS WHERE PECAS.ID_OFICINA = ENTRADAS_PECAS.ID_OFICINA"
				+ " AND PECAS.NOME_DA_PECA = ENTRADAS_PECAS.NOME AND PECAS.CODIGO_INTERNO = ENTRADAS_PECAS.CODIGO_INTERNO LIMIT 1) AS CATEGORIA"
				+ " FROM ENTRADAS_PECAS WHERE ID_OFICINA = ? AND DATA_INSERCAO >= ? AND DATA_INSERCAO <= ?"
				+ " HAVING ? = 'TODAS' OR CATEGORIA = ? ORDER BY DATA_INSERCAO, NOME";
		// MySQL allows HAVING without GROUP BY and lets it refer to the CATEGORIA alias, which
		// WHERE cannot. The same category text fills both of its placeholders, so TODAS keeps
		// every row and any other value keeps only entries whose part has exactly that category.
		PreparedStatement st = Main.con.prepareStatement(sql);
		st.setObject(1, Main.EASY_OFICINA.getIdOficina());
		st.setString(2, startDate);
		st.setString(3, endDate);
		st.setString(4, categoria);
		st.setString(5, categoria);
		ResultSet rs;
		// On a dropped connection Main.con is replaced, and the statement is prepared and bound
		// again because the old one belongs to the dead connection. A second failure propagates to
		// the caller.
		try {
			rs = st.executeQuery();
		} catch (CommunicationsException ce) {
			Main.con = Connect.connect(Main.DBC);
			st = Main.con.prepareStatement(sql);
			st.setObject(1, Main.EASY_OFICINA.getIdOficina());
			st.setString(2, startDate);
			st.setString(3, endDate);
			st.setString(4, categoria);
			st.setString(5, categoria);
			rs = st.executeQuery();
		}

		PdfFont font = PdfFontFactory.createFont("Courier");
		// The file name holds the period in yyyy-MM-dd form but not the category.
		String fileName = "RELATORIO_DE_COMPRAS_" + startDate + " - " + endDate + ".pdf";
		Document doc = StockReport.novoPDF(fileName, "RELATÓRIO DE COMPRAS - " + categoria + " (" + DateFormatConverter.fromMySQLToBrazil(startDate)
				+ " - " + DateFormatConverter.fromMySQLToBrazil(endDate) + ")", font);

		// These are seven column widths in percent, summing to 100. Header and body share the
		// array so their columns line up, and from index 4 on (QTD., VALOR UN., TOTAL) the cells
		// are right-aligned.
		int[] larguras = { 12, 12, 34, 14, 8, 10, 10 };
		Table headerTable = StockReport.novaTabela(7, font).setBorderBottom(new SolidBorder(1));
		StockReport.linha(headerTable, larguras, 4, "DATA", "CÓDIGO", "DESCRIÇÃO", "CATEGORIA", "QTD.", "VALOR UN.", "TOTAL");
		Table entradasTable = StockReport.novaTabela(7, font);
		double total = 0;
		while (rs.next()) {
			// Each entry's total is quantity times purchase value; for example, 2.5 × 40.00 =
			// 100.00. The quantity is printed through BigDecimal with trailing zeros stripped, so
			// 3.0 shows as 3 and 2.5 stays 2.5.
			double totalDaEntrada = rs.getDouble("QUANTIDADE") * rs.getDouble("VALOR_COMPRA");
			total += totalDaEntrada;
			StockReport.linha(entradasTable, larguras, 4, DateFormatConverter.fromMySQLToBrazil(rs.getString("DATA_INSERCAO")), rs.getString("CODIGO_INTERNO"),
					rs.getString("NOME"), rs.getString("CATEGORIA"), BigDecimal.valueOf(rs.getDouble("QUANTIDADE")).stripTrailingZeros().toPlainString(),
					Display.valorFormat(rs.getDouble("VALOR_COMPRA"), false), Display.valorFormat(totalDaEntrada, false));
		}
		st.close();
		rs.close();

		Table totais = StockReport.novaTabela(2, font).setBorderTop(new SolidBorder(2)).setMarginTop(15);
		StockReport.linha(totais, new int[] { 70, 30 }, 1, "TOTAL COMPRADO:", Display.valorFormat(total, true));

		// Nothing is placed in the document until every row has been built. fecharEAbrir then
		// closes the file and opens it.
		doc.add(headerTable);
		doc.add(entradasTable);
		doc.add(totais);
		StockReport.fecharEAbrir(doc, fileName);
	}
}
