/*
 * Checks two PDF reports end to end: the client report, opened from the main window's button and a
 * client pick, and the origin report, called directly. Each test seeds its rows, then texto runs
 * the action and reads page one of the PDF it wrote. The assertions look for the seeded text on
 * that page.
 */
package clientes;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileFilter;
import java.sql.Statement;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import cliente.Cliente;
import cliente.ClientesTest;
import testes.Programa;
import veiculos.VeiculosTest;
import windowApp.Main;

public class RelatoriosClientesTest {

	/** The first page's text of the PDF that the action writes under Main.SETTINGS.PATH with a name beginning so. */
	private static String texto(String inicio, Executable gerar) throws Throwable {
		File prefixo = new File(Main.SETTINGS.PATH + inicio).getAbsoluteFile();
		FileFilter filtro = f -> f.getPath().startsWith(prefixo.getPath());
		// Older files with the same name prefix are deleted first, so the first match after the
		// action is the file it wrote; if nothing is written, the empty array makes the indexing
		// below fail the test.
		for (File antigo : prefixo.getParentFile().listFiles(filtro)) antigo.delete();
		gerar.execute();
		return new PdfTextExtractor(new PdfReader(prefixo.getParentFile().listFiles(filtro)[0].getPath())).getTextFromPage(1);
	}

	@Test
	void relatorioDoClienteTemAOSAprovadaComDescontoEmDinheiro() throws Throwable {
		Cliente c = ClientesTest.cadastrado("CLIENTE RELATORIO C5", "11144477735", "");
		VeiculosTest.cadastrado("CFF5C56", c.getId());
		Statement st = Main.con.createStatement();
		// The next order number for office 1 is the highest plus one, or 1 when there are none,
		// since IFNULL turns an empty MAX into 0; the order is dated and approved today.
		st.execute("INSERT INTO ORDENS_DE_SERVICO (ID_OFICINA, NUMERO_DA_OS, VEICULO_REF, DATA_DO_ORCAMENTO, DATA_DA_APROVACAO)"
				+ " SELECT 1, IFNULL(MAX(NUMERO_DA_OS), 0) + 1, 'CFF5C56', CURDATE(), CURDATE() FROM ORDENS_DE_SERVICO WHERE ID_OFICINA = 1");
		st.execute("INSERT INTO ITENS (ID_OFICINA, OSOV, OSOV_REF, ITEM_NUM, TIPO, DESCRICAO, VALOR_UNITARIO, QUANTIDADE, VALOR_DESCONTO, TIPO_DESCONTO)"
				+ " SELECT 1, 'S', NUMERO_DA_OS, 1, 'S', 'ALINHAMENTO C5', 100, 1, 5, 'R' FROM ORDENS_DE_SERVICO WHERE VEICULO_REF = 'CFF5C56'");
		String texto = texto("RELATORIO_CLIENTE_CLIENTE RELATORIO C5_", () -> {
			Programa.agir(() -> Programa.botao(Programa.janela("Licenciado"), "RELATÓRIO<br/>CLIENTES").doClick());
			ClientesTest.selecionar("CLIENTE RELATORIO C5");
		});
		assertTrue(texto.contains("ALINHAMENTO C5"));
		// Quantity 1 at 100 with a discount of 5 gives 100 - 5 = 95, printed with a comma decimal.
		assertTrue(texto.contains("5,00") && texto.contains("TOTAL OS: 95,00"));
	}

	@Test
	void relatorioDeProcedenciaContaComoConheceuEOBairroDoCep() throws Throwable {
		ClientesTest.cadastrado("CLIENTE PROCEDENCIA C5", "98765432100", "22290240");
		// Called directly, without the UI; the page must list GOOGLE and the district found for
		// the client's CEP, with the CEP in brackets.
		String texto = texto("RELATORIO_PROCEDENCIA_", ReportProcedencia::printReportProcedencia);
		assertTrue(texto.contains("GOOGLE"));
		assertTrue(texto.contains("URCA (22290240)"));
	}
}
