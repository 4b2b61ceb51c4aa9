package reports;

/**
 * Relatório em PDF das OSs aprovadas no período dos relatórios em que o funcionário é o vendedor
 * (ORDENS_DE_SERVICO.VENDEDOR): uma linha por OS, com os totais e as comissões, montado por
 * ReportFuncionario.
 */
public class ReportVendedor {

	public static void printReportVendedor(String cpf) {
		// vendedor = true filters by ORDENS_DE_SERVICO.VENDEDOR, and simples = true gives one line
		// per OS.
		ReportFuncionario.gerarRelatorio(cpf, true, true);
	}
}
