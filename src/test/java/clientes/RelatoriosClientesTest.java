package clientes;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import cliente.Cliente;
import cliente.ClientesTest;
import veiculos.VeiculosTest;
import windowApp.Main;

public class RelatoriosClientesTest {

	/** The first page's text of the PDF the program wrote under Main.SETTINGS.PATH with a name beginning so. */
	private static String texto(String inicio) throws Exception {
		File prefixo = new File(Main.SETTINGS.PATH + inicio).getAbsoluteFile();
		File[] pdfs = prefixo.getParentFile().listFiles(f -> f.getPath().startsWith(prefixo.getPath()));
		return new PdfTextExtractor(new PdfReader(pdfs[0].getPath())).getTextFromPage(1);
	}

	@Test
	void relatorioDoClienteTemAOSAprovadaComDescontoEmDinheiro() throws Exception {
		Cliente c = ClientesTest.cadastrado("CLIENTE RELATORIO C5", "11144477735", "");
		VeiculosTest.cadastrado("CFF5C56", c.getId());
		Statement st = Main.con.createStatement();
		st.execute("INSERT INTO ORDENS_DE_SERVICO (ID_OFICINA, NUMERO_DA_OS, VEICULO_REF, DATA_DO_ORCAMENTO, DATA_DA_APROVACAO)"
				+ " SELECT 1, IFNULL(MAX(NUMERO_DA_OS), 0) + 1, 'CFF5C56', CURDATE(), CURDATE() FROM ORDENS_DE_SERVICO WHERE ID_OFICINA = 1");
		st.execute("INSERT INTO ITENS (ID_OFICINA, OSOV, OSOV_REF, ITEM_NUM, TIPO, DESCRICAO, VALOR_UNITARIO, QUANTIDADE, VALOR_DESCONTO, TIPO_DESCONTO)"
				+ " SELECT 1, 'S', NUMERO_DA_OS, 1, 'S', 'ALINHAMENTO C5', 100, 1, 5, 'R' FROM ORDENS_DE_SERVICO WHERE VEICULO_REF = 'CFF5C56'");
		ReportCliente.printReportCliente(c.getId());
		String texto = texto("RELATORIO_CLIENTE_CLIENTE RELATORIO C5_");
		assertTrue(texto.contains("ALINHAMENTO C5"));
		assertTrue(texto.contains("5,00") && texto.contains("TOTAL OS: 95,00"));
	}

	@Test
	void relatorioDeProcedenciaContaComoConheceuEOBairroDoCep() throws Exception {
		ClientesTest.cadastrado("CLIENTE PROCEDENCIA C5", "98765432100", "22290240");
		ReportProcedencia.printReportProcedencia();
		String texto = texto("RELATORIO_PROCEDENCIA_");
		assertTrue(texto.contains("GOOGLE"));
		assertTrue(texto.contains("URCA (22290240)"));
	}
}
