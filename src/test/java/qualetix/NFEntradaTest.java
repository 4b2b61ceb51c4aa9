/*
 * Imports an incoming invoice XML through the NF DE ENTRADA screen and checks stock, the name
 * translation, bills, viewing and deleting. xml copies the test resource under a new access key
 * and number so each test imports its own note. lido answers the file dialog from another thread
 * while the button is pressed on the event thread. importada adds the note and waits for its key
 * in the notes table; the last two tests act on that row through its popup menu.
 */
package qualetix;

import static org.junit.jupiter.api.Assertions.*;
import static pecas.PecasTest.*;
import static testes.Programa.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import pecas.Peca;
import windowApp.AppFrame;

public class NFEntradaTest {

	/**
	 * The key that appears in the resource file; xml swaps it by plain text replacement, so it
	 * must match that text exactly.
	 */
	static final String CHAVE = "35260512345678000195550010000045671000045678";

	/** The invoice XML of the test resources, under another key and number when asked. */
	static File xml(String chave, String numero) throws Exception {
		String texto = new String(Files.readAllBytes(Paths.get("src/test/resources/qualetix/nfe-entrada.xml")), StandardCharsets.UTF_8);
		File f = File.createTempFile("nfe-" + numero, ".xml");
		// Only the exact text "<nNF>4567<" is rewritten, so a new number takes effect only while
		// the resource keeps 4567 there.
		Files.write(f.toPath(), texto.replace(CHAVE, chave).replace("<nNF>4567<", "<nNF>" + numero + "<").getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** PEÇAS → NF DE ENTRADA, which opens the file dialog at once: picks the file there, as a user does. */
	static Window lido(File arquivo) throws Exception {
		// The file dialog opens inside the click, so the answer is started on its own thread
		// before the click; abrir then picks the file while the dialog is up.
		new Thread(() -> {
			try {
				abrir(arquivo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		edt(() -> botao(principal(), "NF DE<br/>ENTRADA").doClick());
		return janela("NOTA FISCAL DE ENTRADA");
	}

	/** Reads an XML, names one item as an own part and its code, and adds the note to the stock. */
	@Test
	void notaDeEntradaXmlNoEstoque() throws Exception {
		Window nf = lido(xml(CHAVE, "4567"));
		JTable itens = achar(nf, JTable.class, 0);
		assertEquals("FILTRO OLEO MOTOR TECFIL PSL55", itens.getValueAt(0, 2));
		// Each answer is queued right before the double click that opens its prompt; the lowercase
		// code and name are later found upper-case as "C6NF1" and "FILTRO OLEO C6 NF".
		respostas.add("c6nf1");
		clicar(itens, 0, "TX-FO-88", MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, 2);
		respostas.add("filtro oleo c6 nf");
		// Double-clicking the cell with the "same name" marker in column 3 opens the prompt for
		// the part's own name.
		clicar(itens, 3, "### USA O MESMO NOME ###", MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, 2);
		edt(() -> botao(nf, "ADICIONAR").doClick());
		Peca p = achado(() -> Peca.getPecaById("FILTRO OLEO C6 NF", "C6NF1", false));
		// Quantity 4 and purchase value 18.5 for the renamed item are asserted as stored after the
		// import.
		assertEquals(4, p.getQuantidadeEmEstoque());
		assertEquals(18.5, p.getValorCompra().doubleValue());
		// The other item, left unnamed, is stored under its invoice name and code.
		achado(() -> Peca.getPecaById("PASTILHA FREIO DIANTEIRA COBREQ", "VL-PAST-21", false));
		assertEquals("FILTRO OLEO C6 NF", valor("SELECT NOME_INTERNO FROM TRANSLATION WHERE ID_OFICINA = 1 AND CODIGO_NOTA = 'TX-FO-88'"));
		// The note leaves two CONTAS rows linked to its key.
		assertEquals("2", valor("SELECT COUNT(*) FROM CONTAS WHERE ID_OFICINA = 1 AND NF_REF = '" + CHAVE + "'"));
	}

	static String importada(String chave, String numero) throws Exception {
		Window nf = lido(xml(chave, numero));
		edt(() -> botao(nf, "ADICIONAR").doClick());
		esperar(() -> {
			// Adding finishes after the click returns, so the table is polled until some row has
			// the key in column 1.
			for (int x = 0; x < AppFrame.tabelaDeNFEntradas.getRowCount(); x++) {
				if (AppFrame.tabelaDeNFEntradas.getValueAt(x, 1).equals(chave)) return true;
			}
			return false;
		});
		return chave;
	}

	@Test
	void visualizarNotaDeEntrada() throws Exception {
		String chave = importada("35260512345678000195550010000045681000045679", "4568");
		// A right-button press on the key cell opens the row's popup, from which menu picks the
		// item.
		clicar(AppFrame.tabelaDeNFEntradas, 1, chave, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 1);
		menu("VISUALIZAR");
		Window v = janela("COMPRA DE PEÇAS");
		assertEquals(2, achar(v, JTable.class, 0).getRowCount());
		edt(v::dispose);
	}

	@Test
	void excluirNotaDeEntrada() throws Exception {
		String chave = importada("35260512345678000195550010000045691000045670", "4569");
		// true answers the delete confirmation; afterwards valor finds no row with the key in
		// either the notes or the part entries.
		respostas.add(true);
		clicar(AppFrame.tabelaDeNFEntradas, 1, chave, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 1);
		menu("EXCLUIR NF");
		assertNull(valor("SELECT CHAVE_NOTA FROM NFS_ENTRADA WHERE CHAVE_NOTA = '" + chave + "'"));
		assertNull(valor("SELECT CHAVE_NOTA FROM ENTRADAS_PECAS WHERE CHAVE_NOTA = '" + chave + "'"));
	}
}
