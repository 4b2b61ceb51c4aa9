package solicitacao;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import cliente.AllClientes;
import cliente.Cliente;
import item.Item;
import obsaTro.ObsaTro;
import testes.Programa;
import veiculos.AllVeiculos;
import veiculos.Veiculo;
import windowApp.AppFrame;
import windowApp.Main;

class PrintSolicitacaoTest {

	private static int linha(JTable t, String ref) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (t.getValueAt(i, 4).equals(ref)) return i;
		return -1;
	}

	@Test
	void pedidoDeCreditoDaOrdemSaiEmPdfPelaListaDeSolicitacoes() throws Exception {
		Programa.entrar();
		JTable lista = AppFrame.solicitationsTable;
		// the list is loaded at start (STATUS, CARRO, PROPRIETÁRIO, DATA, REF.)
		Programa.esperar(() -> lista.getColumnCount() == 5);
		Cliente c = new Cliente(0, "JULIA CREDITO C4", "11922221111", '0', "", '0', "", "01310100", "RUA B", "20", "", "CENTRO", "SAO PAULO", "SP", "52998224725", "", "", LocalDate.of(1900, 1, 1), "PORTA", "");
		c.insertIntoDatabase();
		AllClientes.updateAllClientes(false);
		new Veiculo("CRE4C01", c.getId(), "FORD", "KA", "BRANCO", "2018", "1.0", 'F', "", "", "").insertIntoDatabase();
		AllVeiculos.updateAllVeiculos(false);
		ObsaTro os = new ObsaTro(Veiculo.getVeiculoById("CRE4C01"));
		new Item(os, 1, 'S', "RETIFICA C4", "", "N/D", new BigDecimal("2400"), BigDecimal.ONE, BigDecimal.ZERO, '%', 0, 0, "", 0, "", null).insertIntoDatabase(os, BigDecimal.ZERO);
		SwingUtilities.invokeAndWait(() -> {
			CadastroSolicitacao cs = new CadastroSolicitacao(new Solicitacao(os, 0));
			cs.valorSolicitadoDTF.setText("2000,00");
			cs.addBTN.doClick();
		});
		String ref = "O.S. " + os.getNumeroOSOV() + "(1)";
		Programa.esperar(() -> linha(lista, ref) >= 0);
		SwingUtilities.invokeAndWait(() -> {
			Rectangle r = lista.getCellRect(linha(lista, ref), 4, true);
			lista.dispatchEvent(new MouseEvent(lista, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
		});
		String texto = "";
		PdfReader pdf = new PdfReader(Main.SETTINGS.PATH + "ACME - SOLICITACOES\\SOLICITACAO 1.OS_" + os.getNumeroOSOV() + " (1).pdf");
		for (int p = 1; p <= pdf.getNumberOfPages(); p++)
			texto += new PdfTextExtractor(pdf).getTextFromPage(p);
		for (String parte : new String[] {"JULIA CREDITO C4", "RG:  ---", "CPF: 529.982.247-25", "SOLICITADO: R$ 2000,00", "PLACA: CRE4C01", "RETIFICA C4", "DADOS BANCÁRIOS:"})
			assertTrue(texto.contains(parte), parte + " falta em:\n" + texto);
	}
}
