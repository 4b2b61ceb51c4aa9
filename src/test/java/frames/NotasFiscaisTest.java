package frames;

import static org.junit.jupiter.api.Assertions.*;
import static testes.Programa.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.Test;

import brabeza.ConsultaNFe;
import cliente.AllClientes;
import fornecedores.AllFornecedores;
import pecas.AllPecas;
import raldedor.PreDefinicoesDevolucaoFrame;
import talmeNia.TalmeNia;
import windowApp.AppFrame;
import windowApp.Main;
import windowApp.WaitScreen;

/**
 * Fiscal notes from the program's start against the NF-e API stand-in: issuing from an order's menu, the notes
 * tab's menus, search, accounting XMLs and the return note. The stand-in keeps its notes between runs, so each
 * order gets a number of its own (its note refs follow it).
 */
class NotasFiscaisTest {

	private static int numero = (int) (System.currentTimeMillis() / 1000 % 100_000_000);
	private static String nfe, nfse;

	@Test
	void notaDeProdutosSoDasPecasDaOrdem() throws Exception {
		// the part (2 x 120) has a 10% discount: 24 off, not 10
		int n = ordem('S');
		sql("UPDATE ITENS SET VALOR_DESCONTO = 10, TIPO_DESCONTO = '%' WHERE OSOV_REF = " + n + " AND ITEM_NUM = 1");
		String ref = emitirNFe(n, "SOMENTE<br/>DE PRODUTOS");
		assertEquals("AUTORIZADO", status(ref));
		String pedido = Files.readString(Paths.get("run/nfapi/producao/nfe/" + ref + ".json"));
		assertTrue(pedido.contains("\"valor_total\":\"216.0\"") && pedido.contains("\"valor_desconto\":\"24.0\""), pedido);
	}

	@Test
	void notaDeProdutosDaOrdemInteiraComNcmDigitado() throws Exception {
		// the service has no NCM: refused until one is typed on its row (two items also need a well-formed items array)
		int n = ordem('S');
		clicar(preDefinicoes('S', n), "INTEIRA<br/>COMO PRODUTOS");
		FrameEmissaoNFe f = aberta(FrameEmissaoNFe.class);
		clicar(f, "ENVIAR");
		assertTrue(avisou("SEM \"NCM\""));
		respostas.add("87089990");
		agir(() -> apertar(achar(f, JTable.class, 0), 1, 7, MouseEvent.BUTTON1, 2));
		clicar(f, "ENVIAR");
		esperar(() -> "AUTORIZADO".equals(status("NFE-1_S" + n)));
	}

	@Test
	void notaDeServicoDeUmaVendaContinuaVenda() throws Exception {
		// FrameEmissaoNFSe used to turn the order into an O.S.: the note was stored as one and the sale read the O.S.'s items
		String ref = nfse();
		int n = Integer.parseInt(ref.substring(ref.indexOf('V') + 1));
		assertEquals("V", texto("SELECT OSOV FROM NOTAS_FISCAIS WHERE REF = '" + ref + "'"));
		assertEquals('V', TalmeNia.getTalmeNiaById(n).getOsov());
		assertEquals("INSTALACAO", TalmeNia.getTalmeNiaById(n).getListaServicosOSOV().get(0).getDescricao());
	}

	@Test
	void cupomFiscal() throws Exception {
		int n = ordem('S');
		clicar(preDefinicoes('S', n), "CUPOM");
		clicar(aberta(FrameEmissaoNFCe.class), "ENVIAR");
		esperar(() -> "AUTORIZADO".equals(status("NFE-1_S" + n + "-C")));
	}

	@Test
	void notaDeServicoSemDescricaoERecusada() throws Exception {
		int n = ordem('S');
		clicar(preDefinicoes('S', n), "SOMENTE<br/>DE SERVI");
		FrameEmissaoNFSe f = aberta(FrameEmissaoNFSe.class);
		agir(() -> achar(f, JTextArea.class, 0).setText(""));
		clicar(f, "ENVIAR");
		assertTrue(avisou("DESCREVA O SERVIÇO PRESTADO NA DISCRIMINAÇÃO DO SERVIÇO."));
		assertNull(texto("SELECT REF FROM NOTAS_FISCAIS WHERE OSOV_REF = " + n));
		f.dispose();
	}

	@Test
	void verificarStatus() throws Exception {
		menuDaNota(AppFrame.tabelaDeNFes, nfe(), "VERIFICAR STATUS");
		esperar(() -> avisou("NOTA " + nfe + ": AUTORIZADO<br/>Autorizado o uso da NF-e"));
	}

	@Test
	void gerarXml() throws Exception {
		File xml = new File(Main.SETTINGS.PATH + "NOTAS FISCAIS\\XML\\" + nfe() + "\\" + nfe + ".xml");
		menuDaNota(AppFrame.tabelaDeNFes, nfe, "GERAR XML");
		assertTrue(Files.readString(xml.toPath()).contains("<NFe"));
	}

	@Test
	void cartaDeCorrecao() throws Exception {
		respostas.add("CEP CORRIGIDO");
		menuDaNota(AppFrame.tabelaDeNFes, nfe(), "CARTA CORRE");
		assertNotNull(new ConsultaNFe(nfe).getNfe().getCaminho_pdf_carta_correcao());
	}

	@Test
	void cancelarNota() throws Exception {
		String ref = emitirNFe(ordem('S'), "SOMENTE<br/>DE PRODUTOS");
		respostas.add("CLIENTE DESISTIU DA COMPRA");
		menuDaNota(AppFrame.tabelaDeNFes, ref, "CANCELAR NOTA");
		esperar(() -> "CANCELADO".equals(status(ref)));
	}

	@Test
	void enviarNFePorEmailComOPdf() throws Exception {
		menuDaNota(AppFrame.tabelaDeNFes, nfe(), "E-MAIL");
		assertTrue(email(nfe).contains("filename=\"Nota Fiscal " + nfe + " [OFICINA MODELO].pdf\""));
	}

	@Test
	void enviarNFSePorEmailComOLink() throws Exception {
		menuDaNota(AppFrame.tabelaDeNFSes, nfse(), "E-MAIL");
		assertTrue(email(nfse).matches("(?s).*https://api\\.focusnfe\\.com\\.br/arquivos/\\S*/" + nfse + "\\.pdf.*"));
	}

	@Test
	void buscarEFiltrarAsNotas() throws Exception {
		nfe();
		nfse();
		try {
			// the lists (and their notes' clients) are reloaded by the program's threads: search again after reloading them
			esperar(() -> buscar("N\u00BA DA OS / OV", nfe.substring(7)) && linha(AppFrame.tabelaDeNFes, 0, " " + nfe) == 0
					&& AppFrame.tabelaDeNFes.getRowCount() == 1);
			esperar(() -> buscar("NOME CLIENTE", "CLIENTE NOTA " + nfse.substring(7)) && linha(AppFrame.tabelaDeNFSes, 0, " " + nfse) == 0);
			esperar(() -> buscar("TODOS", "CLIENTE NOTA " + nfe.substring(7)) && linha(AppFrame.tabelaDeNFes, 0, " " + nfe) >= 0
					&& buscar("TODOS", "CLIENTE NOTA " + nfse.substring(7)) && linha(AppFrame.tabelaDeNFSes, 0, " " + nfse) >= 0);
			agir(() -> AppFrame.autorizadasCKB.doClick());
			assertEquals(0, AppFrame.tabelaDeNFSes.getRowCount());
		} finally {
			if (!AppFrame.autorizadasCKB.isSelected()) agir(() -> AppFrame.autorizadasCKB.doClick());
			buscar("TODOS", "");
		}
	}

	@Test
	void xmlsDoPeriodoParaAContabilidade() throws Exception {
		nfe();
		clicar(new ContabilidadeFrame(), "GERAR");
		File xml = new File(Main.SETTINGS.PATH + "NOTAS FISCAIS\\XML\\" + LocalDate.now().withDayOfMonth(1) + " - " + LocalDate.now() + "\\" + nfe + ".xml");
		esperar(xml::isFile);
		// the folder is then opened with Windows' explorer, which fails here and leaves the wait screen up
		Stream.of(Window.getWindows()).filter(w -> w instanceof WaitScreen).forEach(Window::dispose);
	}

	@Test
	void notaDeDevolucaoAoFornecedor() throws Exception {
		ordem('S');
		sql("INSERT INTO FORNECEDORES (ID_OFICINA, CPF_CNPJ, RAZAO_SOCIAL, NOME_FANTASIA, TELCEL, INSCRICAO_ESTADUAL, CEP, LOGRADOURO, NUMERO, BAIRRO, CIDADE, UF)"
				+ " SELECT 1, '22333444000181', 'FORNECEDOR NOTA TESTE LTDA', 'FORNECEDOR NOTA TESTE', '1133334444', '110042490114', '01310-100', 'AVENIDA PAULISTA', '900',"
				+ " 'BELA VISTA', 'SAO PAULO', 'SP' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM FORNECEDORES WHERE CPF_CNPJ = '22333444000181')");
		new AllFornecedores().run();
		// the return note's ref counts this office's return notes: refs the stand-in already has are taken
		String ref;
		while (true) {
			ref = "NFD-1_" + (Integer.parseInt(texto("SELECT COUNT(*) FROM NOTAS_FISCAIS WHERE REF LIKE '%NFD%'")) + 1);
			try {
				new ConsultaNFe(ref);
			} catch (Exception naoExiste) {
				break;
			}
			sql("INSERT INTO NOTAS_FISCAIS (ID_OFICINA, REF, TIPO, DATA_EMISSAO, LAST_STATUS) VALUES (1, '" + ref + "', 'NFD', '2000-01-01', 'CANCELADO')");
		}
		JTable fornecedores = AppFrame.fornecedoresTable;
		agir(() -> {
			mostrar(fornecedores);
			fornecedores.setRowSelectionInterval(linha(fornecedores, 2, "22.333.444/0001-81"), linha(fornecedores, 2, "22.333.444/0001-81"));
		});
		clicar(janela("Licenciado"), "EMITIR NF<br/>DEVOLU");
		PreDefinicoesDevolucaoFrame pd = aberta(PreDefinicoesDevolucaoFrame.class);
		agir(() -> {
			achar(pd, JList.class, 0).setSelectedValue("PASTILHA NOTA TESTE", false);
			achar(pd, JTextField.class, 1).setText("35261222333444000181550010000012341000012345");
		});
		respostas.add("2");
		clicar(pd, "ADD À NF");
		clicar(pd, "SELEÇÃO DE");
		clicar(aberta(FrameEmissaoNFDev.class), "ENVIAR");
		String devolucao = ref;
		esperar(() -> "AUTORIZADO".equals(status(devolucao)));
		esperar(() -> linha(AppFrame.tabelaDeNFDevs, 0, " " + devolucao) >= 0);
		// searched by its number, it is the only return note listed
		sql("INSERT INTO NOTAS_FISCAIS (ID_OFICINA, REF, TIPO, DATA_EMISSAO, LAST_STATUS) VALUES (1, 'NFD-1_0', 'NFD', '2000-01-01', 'AUTORIZADO')");
		try {
			esperar(() -> {
				try {
					raldedor.AllNFDevs.updateAllNFDevs();
					agir(() -> {
						AppFrame.whereToSearchNotaCB.setSelectedItem("N\u00BA DA OS / OV");
						AppFrame.buscarNotaTF.setText(devolucao.substring(6));
						raldedor.AllNFDevs.updateNFDevsTable();
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return AppFrame.tabelaDeNFDevs.getRowCount() == 1 && linha(AppFrame.tabelaDeNFDevs, 0, " " + devolucao) == 0;
			});
		} finally {
			buscar("TODOS", "");
		}
	}

	/** An approved O.S. (or a sold O.V.) of a client of its own, with a part and a service, shown in its table. */
	private static int ordem(char osov) throws Exception {
		entrar();
		int n = ++numero;
		sql("INSERT INTO CLIENTES (ID_OFICINA, ID_CLIENTE, NOME_CLIENTE, TELCEL1_CLIENTE, EMAIL_CLIENTE, CEP, LOGRADOURO, NUMERO, BAIRRO, CIDADE, UF, CPF_CLIENTE) VALUES (1, "
				+ n + ", 'CLIENTE NOTA " + n + "', '11999990000', 'nota" + n + "@cliente.example', '01310-100', 'AVENIDA PAULISTA', '10', 'BELA VISTA', 'SAO PAULO', 'SP', '52998224725')");
		sql("INSERT IGNORE INTO PECAS (ID_OFICINA, NOME_DA_PECA, CODIGO_INTERNO, VALOR_DE_COMPRA, VALOR_DE_VENDA, FORNECEDOR_PRINCIPAL, NCM)"
				+ " VALUES (1, 'PASTILHA NOTA TESTE', 'PNT1', 60, 120, 'FORNECEDOR NOTA TESTE LTDA', '87083090')");
		if (osov == 'S') {
			sql("REPLACE INTO VEICULOS (ID_OFICINA, PLACA, ID_DONO, MARCA, MODELO, COR, ANO_MODELO, MOTORIZACAO, COMBUSTIVEL, CHASSIS, RENAVAM, OBS_VEICULO)"
					+ " VALUES (1, 'NT" + n % 100000 + "', " + n + ", 'FIAT', 'UNO', 'PRATA', '2015', '1.0', 'F', '', '', '')");
			sql("INSERT INTO ORDENS_DE_SERVICO (ID_OFICINA, NUMERO_DA_OS, VEICULO_REF, DATA_DO_ORCAMENTO, HORA_DO_ORCAMENTO, DATA_DA_APROVACAO, VENDEDOR, EXECUTOR, OBS_INTERNA)"
					+ " VALUES (1, " + n + ", 'NT" + n % 100000 + "', CURDATE(), '10:00:00', CURDATE(), '', '', '')");
		} else {
			sql("INSERT INTO ORDENS_DE_VENDA (ID_OFICINA, NUMERO_DA_OV, ID_CLIENTE, DATA_DO_ORCAMENTO, DATA_DA_VENDA, OBS_OV, OBS_INTERNA)"
					+ " VALUES (1, " + n + ", " + n + ", CURDATE(), CURDATE(), '', '')");
		}
		sql("INSERT INTO ITENS (ID_OFICINA, OSOV, OSOV_REF, ITEM_NUM, TIPO, DESCRICAO, CODIGO_INTERNO, VALOR_UNITARIO, QUANTIDADE) VALUES (1, '" + osov + "', "
				+ n + ", 1, 'P', 'PASTILHA NOTA TESTE', 'PNT1', 120, 2), (1, '" + osov + "', " + n + ", 2, 'S', '" + (osov == 'S' ? "TROCA DE PASTILHAS" : "INSTALACAO") + "', '', 150, 1)");
		new AllPecas().run();
		new AllClientes().run(); // and, in the program's own threads, vehicles, orders and sales
		return n;
	}

	private static JTable tabela(char osov) {
		return osov == 'S' ? AppFrame.tabelaDeOrdensDeServico : AppFrame.tabelaDeOrdensDeVenda;
	}

	/** The order's menu item "EMITIR NOTA FISCAL": the window that splits its items between the notes. */
	private static PreDefinicoesNF preDefinicoes(char osov, int n) throws Exception {
		menu(tabela(osov), osov == 'S' ? 4 : 3, String.valueOf(n), "EMITIR NOTA FISCAL");
		return aberta(PreDefinicoesNF.class);
	}

	private static String emitirNFe(int n, String botao) throws Exception {
		clicar(preDefinicoes('S', n), botao);
		clicar(aberta(FrameEmissaoNFe.class), "ENVIAR");
		esperar(() -> "AUTORIZADO".equals(status("NFE-1_S" + n)));
		return "NFE-1_S" + n;
	}

	/** An authorised NF-e, issued once for the tests that only read it. */
	private static synchronized String nfe() throws Exception {
		return nfe != null ? nfe : (nfe = emitirNFe(ordem('S'), "SOMENTE<br/>DE PRODUTOS"));
	}

	/** An authorised NFS-e of a sale order (only its services), issued once. */
	private static synchronized String nfse() throws Exception {
		if (nfse == null) {
			int n = ordem('V');
			clicar(preDefinicoes('V', n), "SOMENTE<br/>DE SERVI");
			clicar(aberta(FrameEmissaoNFSe.class), "ENVIAR");
			esperar(() -> "AUTORIZADO".equals(status("NFS-1_V" + n)));
			nfse = "NFS-1_V" + n;
		}
		return nfse;
	}

	/** A note's row of a notes tab and an item of its menu. */
	private static void menuDaNota(JTable t, String ref, String item) throws Exception {
		menu(t, 0, " " + ref, item);
	}

	/** Right-clicks the row whose column holds the value (once listed), then picks the menu item holding the text. */
	private static void menu(JTable t, int coluna, String valor, String item) throws Exception {
		esperar(() -> {
			int[] l = {-1};
			try {
				agir(() -> {
					mostrar(t);
					l[0] = linha(t, coluna, valor);
					if (l[0] >= 0) apertar(t, l[0], 0, MouseEvent.BUTTON3, 1);
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return l[0] >= 0;
		});
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		agir(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		clicar(popup, item);
	}

	private static void apertar(JTable t, int linha, int coluna, int botao, int vezes) {
		Rectangle r = t.getCellRect(linha, coluna, true);
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, vezes, botao == MouseEvent.BUTTON3, botao));
	}

	/** Brings the tabs holding the component to the front. */
	private static void mostrar(Component c) {
		for (Component p = c; p.getParent() != null; p = p.getParent()) {
			if (p.getParent() instanceof JTabbedPane) ((JTabbedPane) p.getParent()).setSelectedComponent(p);
		}
	}

	private static int linha(JTable t, int coluna, String valor) {
		for (int x = 0; x < t.getRowCount() && coluna < t.getColumnCount(); x++) { // a list being reloaded may have no columns yet
			if (valor.equals(String.valueOf(t.getValueAt(x, coluna)))) return x;
		}
		return -1;
	}

	private static boolean buscar(String onde, String texto) {
		try {
			brabeza.AllNFes.updateAllNFes();
			nf_servico.AllNFSes.updateAllNFSes();
			agir(() -> {
				AppFrame.whereToSearchNotaCB.setSelectedItem(onde);
				AppFrame.buscarNotaTF.setText(texto);
				brabeza.AllNFes.updateNFesTable();
				nf_servico.AllNFSes.updateNFSesTable();
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	private static void clicar(Container c, String texto) throws Exception {
		AbstractButton b = botao(c, texto);
		agir(b::doClick);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Window> T aberta(Class<T> tipo) throws Exception {
		esperar(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && tipo.isInstance(w)));
		return (T) Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && tipo.isInstance(w)).reduce((a, b) -> b).get();
	}

	/** The text of the mail sent to the note's client (its recipient names the file the mail stand-in writes). */
	private static String email(String ref) throws Exception {
		String para = "-nota" + ref.replaceAll("\\D*\\d+_\\D", "").replaceAll("\\D.*", "") + "@cliente.example.eml";
		Path pasta = Paths.get("run/mail");
		esperar(() -> pasta.toFile().list((d, nome) -> nome.endsWith(para)).length > 0);
		return Files.readString(pasta.resolve(pasta.toFile().list((d, nome) -> nome.endsWith(para))[0])).replaceAll("=\r?\n", "");
	}

	private static boolean avisou(String texto) {
		return Arrays.toString(avisos.toArray()).contains(texto);
	}

	private static String status(String ref) {
		return texto("SELECT LAST_STATUS FROM NOTAS_FISCAIS WHERE REF = '" + ref + "'");
	}

	private static String texto(String sql) {
		try (ResultSet rs = Main.con.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void sql(String sql) throws Exception {
		Main.con.createStatement().execute(sql);
	}
}
