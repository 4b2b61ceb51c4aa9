package windowApp;
import alertas.AlertasTables;

import checkList.Checklist;

import codigos.AllCfops;

import contas.AllContas;

import zentario.AllEstoqueVeiculos;

import fornecedores.AllFornecedores;

import funcionarios.AllFuncionarios;

import gastos.UpdateGastosTable;

import insumos.AllInsumos;
import item.Item;
import java.awt.EventQueue;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import valtaVan.AllMaoDeObras;

import quarelin.AllQuarelin;

import ixletor.AllModelos;

import marketplace.Carrinho;

import ordem.CadastroEasyOSOV;

import org.jdesktop.swingx.JXDatePicker;

import pecas.AllCategoriasPecas;
import pecas.AllPecas;

import recebimentos.AllRecebimentos;

import servicos.AllServicos;

import threads.ControlKeys;

import talleZa.TalleZa;

@SuppressWarnings("serial")
public class AppFrame extends Thread {

	static JFrame frame;	//declaration of frame

	//show app_frame
	public static void startMainWindow(){
		// Everything runs on the Swing event thread. This is why the components are built and
		// shown from inside invokeLater rather than from the calling thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// The loading frame is shown before any work starts and hidden only after the
					// main frame is visible, so the user is never left without a window.
					Main.LOADING_FRAME.setVisible(true);
					AppFrame window = new AppFrame();
					// frame is not assigned anywhere in this method. It must be set during
					// component loading before line 134 calls setVisible on it.
					window.LoadComponents();

					// Each loader is started and never joined. The main frame is shown while these
					// threads may still be running, so their tables can fill in after the window
					// appears.
					Thread updatePecas = new AllPecas();
					updatePecas.start();

					Thread updateAllMarcasModelos = new AllModelos();
					updateAllMarcasModelos.start();

					Thread updateCategoriasDePecas = new AllCategoriasPecas();
					updateCategoriasDePecas.start();

					Thread updateQuarelin = new AllQuarelin();
					updateQuarelin.start();

					// The insumos loader runs only when the industria feature is enabled. With it
					// off, the insumos table is never populated by this method.
					if(Main.EASY_OFICINA.getEasySettings().hasIndustria()) {
						Thread updateInsumos = new AllInsumos();
						updateInsumos.start();
					}

					// The vehicle stock loader is gated the same way, on the estoque de veículos
					// setting.
					if(Main.EASY_OFICINA.getEasySettings().hasEstoqueVeiculos()) {
						Thread updateEstoqueVeiculos = new AllEstoqueVeiculos();
						updateEstoqueVeiculos.start();
					}

					Thread updateServicos = new AllServicos();
					updateServicos.start();

					Thread updateFuncionarios = new AllFuncionarios();
					updateFuncionarios.start();

					Thread updateFornecedores = new AllFornecedores();
					updateFornecedores.start();

					// Access level decides which financial loaders run. ADMIN starts alerts,
					// expenses and contas. FINAN starts only contas. Any other level starts none
					// of the three.
					if(Main.EASY_OFICINA.getUserLogged().getLevel().equals("ADMIN")) {
						Thread updateAlertasTables = new AlertasTables();
						updateAlertasTables.start();
						
						Thread updateGastosTable = new UpdateGastosTable();
						updateGastosTable.start();
						
						Thread updateAllContas = new AllContas();
						updateAllContas.start();
						
						
					}else if(Main.EASY_OFICINA.getUserLogged().getLevel().equals("FINAN")) {
						// This is a separate AllContas instance from the ADMIN branch. Only one
						// branch runs, so contas is loaded at most once.
						Thread updateAllContas = new AllContas();
						updateAllContas.start();
					}

					Thread updateAllRecebimentos = new AllRecebimentos();
					updateAllRecebimentos.start();					

					
					// CFOP codes are loaded only when the nota fiscal setting is enabled.
					if(Main.EASY_OFICINA.getEasySettings().hasNf()) {
						Thread updateCfops = new AllCfops();
						updateCfops.start();
					}

					Thread updateMaoDeObras = new AllMaoDeObras();
					updateMaoDeObras.start();

					System.out.println("READY TO USE AT: " + ( System.currentTimeMillis() - startTime ) + " ms.");
					
					// Show the main frame before hiding the loading frame, so the screen is never
					// empty between the two.
					frame.setVisible(true);
					Main.LOADING_FRAME.setVisible(false);
				} catch ( Exception e) {
					// Any exception only prints its trace. If it happens before line 134, the
					// loading frame stays up and the main frame stays hidden.
					e.printStackTrace();
				}
			}
		});
	}

	/* Global Variables */
	public static Carrinho meuCarrinho = new Carrinho(false);
	/**
	 * These globals are static, so every part of the program shares one copy. Changes made
	 * anywhere are visible everywhere.
	 */
	public static CadastroEasyOSOV ceosov;
	public static TalleZa ut = new TalleZa("","");
	public static String editingFornecedor = "";
	public static Checklist globalChecklist = new Checklist();
	public static ArrayList<Item> globalItensOV = new ArrayList<Item>();
	public static boolean lastAdicionar = true;

	/* Declaration Of Objects */
	public static JTabbedPane tabbedPanel = new JTabbedPane(JTabbedPane.TOP);

	JPanel clientesPanel = new JPanel();
	JPanel veiculosPanel = new JPanel();
	JPanel ordensDeServicosPanel = new JPanel();
	JPanel pecasServicoPanel = new JPanel();
	
	JPanel financasPanel = new JPanel();
	JPanel alertasPanel = new JPanel();
	JPanel configsPanel = new JPanel();

	JPanel veiculosListaPanel = new JPanel();

	JPanel cardOndeFicaOTabbedPaneDeListaDeOrdensDeServicoEOrcamentosPanel = new JPanel();
	JPanel ordensDeServicoListaPanel = new JPanel();

	JPanel pecasPanelVerdadeiro = new JPanel();
	JPanel listaEstoquePanel = new JPanel();
	JPanel contasEDespesasPanel = new JPanel();
	JPanel contasEBoletosListaPanel = new JPanel();
	JPanel rhPanel = new JPanel();
	

	/**
	 * Static panels are created once per class, not per AppFrame instance. Building a second
	 * AppFrame would reuse and re-parent these same components.
	 */
	static JPanel clienteInfoPanel = new JPanel(); 
	public static JPanel localizarClientePanel = new JPanel();
	public static JPanel localizarVeiculoPanel = new JPanel();

	static JTabbedPane ossTabbedPanel = new JTabbedPane(JTabbedPane.TOP);

	public static JCheckBox showPagasCKB = new JCheckBox("PAGAS");
	public static JCheckBox showEmAbertoCKB = new JCheckBox("EM ABERTO");
	public static JCheckBox showOrcamentosCKB = new JCheckBox("ORCAMENTOS");
	public static JCheckBox showBatistinhaCKB = new JCheckBox("G1");

	static JTabbedPane pecasServicosTabbedPanel = new JTabbedPane(JTabbedPane.TOP);

	JPanel cardOndeFicaOTabbedPanePecasServicos = new JPanel();
	

	static JTabbedPane financeiroTabbedPanel = new JTabbedPane(JTabbedPane.TOP);

	JPanel recebimentosPanel = new JPanel();
	JPanel gastosPanel = new JPanel();

	public static JPanel localizarFuncionarioPanel = new JPanel();

	static JTabbedPane notasFiscaisTabbedPanel = new JTabbedPane(JTabbedPane.TOP);

	public static JPanel localizarNotaPanel = new JPanel();

	static JPanel relatoriosPanel = new JPanel();
	JPanel relatoriosPanelTabbed = new JPanel(); 

	public static JTabbedPane alertasTabbedPanel = new JTabbedPane(JTabbedPane.TOP);
	JPanel alertasAniversarianetesPanel = new JPanel();
	JPanel alertasServicosAgendadosPanel = new JPanel();
	JPanel alertasCobrancasPanel = new JPanel();
	
	static JPanel localizarAlertasAniversariantesPanel = new JPanel();
	static JPanel localizarAlertasServicosAgendadosPanel = new JPanel();
	static JPanel localizarAlertasCobrancasPanel = new JPanel();
	
	JPanel editarConfigsPanel = new JPanel();

	public static JScrollPane clientesSCP = new JScrollPane();
	public static JTable tabelaDeClientes = new JTable();
	public static JTextField buscarClienteTF = new JTextField();
	public static JComboBox<String> whereToSearchClienteCB = new JComboBox<String>();

	/**
	 * Swing renders button text that begins with <html> as HTML. This lets <br/> split the label
	 * over two centered lines.
	 */
	static JButton cadastrarClienteBTN = new JButton("<html><center>NOVO<br/>CLIENTE");

	/**
	 * Static initializers like this one read Main.SETTINGS and Main.EASY_OFICINA. Both must be set
	 * before AppFrame is first touched, or class initialization fails and the window never opens.
	 */
	static JButton cadastrarCarroBTN = new JButton("<html><center>NOV" + Main.SETTINGS.ARTIGO + "<br/>"+ Main.EASY_OFICINA.getTipo());
	public static JButton novaOSClienteBTN = new JButton("<html><center>NOVA O.S.");
	static JButton gerarTalmeNiaBTN = new JButton("<html><center>NOVA O.V.");

	public static JScrollPane veiculosSCP = new JScrollPane();
	public static JTable veiculosTable = new JTable();
	public static JTextField buscarCarroTF = new JTextField();
	public static JComboBox<String> whereToSearchVeiculoCB = new JComboBox<String>();

		static JButton novaOSCarroBTN = new JButton("<html><center>NOVA OS");
		static JButton agendarServicoBTN = new JButton("<html><center>AGENDAR<br/>SERVIÇO");
		static JButton generateQRCodeBTN = new JButton("<html><center>GERAR<br/>QR CODE");

	static JScrollPane ossSCP = new JScrollPane();

	public static JTable tabelaDeOrdensDeServico = new JTable();

	static JScrollPane ordensDeVendaSCP = new JScrollPane();
	/**
	 * This table starts null, unlike most tables here. Code using it must run only after it has
	 * been assigned.
	 */
	public static JTable tabelaDeOrdensDeVenda;

	public static JTextField buscarOSVTF = new JTextField();
	public static JComboBox<String> buscarOSVCB = new JComboBox<String>();
	static JPanel localizarOSPanel = new JPanel();

	static JButton carregarOSOVsAntigasBTN = new JButton("<html><center>CARREGAR<br/>OS ANTIGAS");


	static JScrollPane servicosSCP = new JScrollPane();
	public static JScrollPane estoqueSCP = new JScrollPane();

	/**
	 * servicosTable starts null, as do insumosTable, estoqueVeiculosTable, funcionariosTable and
	 * fornecedoresTable.
	 */
	public static JTable servicosTable;
	public static JTable estoqueTable = new JTable();

	public static JComboBox<String> orderByEstoqueCB = new JComboBox<String>();
	public static JCheckBox mostrarValoresEstoqueCKB = new JCheckBox("MOSTRAR VALORES");
	public static JLabel valorTotalEmEstoqueLBL = new JLabel("TOTAL COMPRA: R$");
	public static JLabel valorTotalVendaEstoqueLBL = new JLabel("TOTAL VENDA: R$");

	JCheckBox pecasCKB = new JCheckBox("PEÇAS");
	public static JPanel localizarEstoquePanel = new JPanel();

	static JPanel buscarServicoPanel = new JPanel();

	static JButton nfEntradaBTN = new JButton("<html><center>NF DE<br/>ENTRADA");

	static JButton cadastrarPecaBTN = new JButton("<html><center>CADASTRAR<br/>PEÇA");
	static JButton cadastrarServicoBTN = new JButton("<html><center>CADASTRAR<br/>SERVIÇO");

	
	//INDUSTRIA
	public static JPanel industriaPanel = new JPanel();
	
	public static JScrollPane insumosSCP = new JScrollPane();
	public static JTable insumosTable;
	public static JButton produzirPecaBTN = new JButton("<html><center>PRODUZIR<br/>PEÇA");
	public static JButton novoInsumoBTN = new JButton("<html><center>NOVO<br/>INSUMO");

	//ESTOQUE DE VEICULOS
	public static JPanel estoqueVeiculosPanel = new JPanel();
	
	public static JScrollPane estoqueVeiculosSCP = new JScrollPane();
	public static JTable estoqueVeiculosTable;
	static JButton novoEstoqueVeiculoBTN = new JButton("<html><center>NOV" + Main.SETTINGS.ARTIGO + "<br/>"+ Main.EASY_OFICINA.getTipo());


	//--- ALERTAS FILTROS
	public static JXDatePicker startAlertasAniversariantesDP = new JXDatePicker();
	public static JXDatePicker endAlertasAniversariantesDP = new JXDatePicker();

	public static JXDatePicker startAlertasServicosAgendadosDP = new JXDatePicker();
	public static JXDatePicker endAlertasServicosAgendadosDP = new JXDatePicker();

	public static JXDatePicker startAlertasCobrancasDP = new JXDatePicker();
	public static JXDatePicker endAlertasCobrancasDP = new JXDatePicker();

	
	
	public static JTextField buscarEstoqueTF = new JTextField();
	public static JTextField buscarServicoTF;

	static JScrollPane recebimentosSCP = new JScrollPane();
	public static JTable tabelaDeRecebimentos = new JTable();
	public static JXDatePicker datePickerStartRecebimentos = new JXDatePicker();
	public static JXDatePicker datePickerEndRecebimentos = new JXDatePicker();

	public static JCheckBox dinheiroFilterCKB = new JCheckBox("DINHEIRO");
	public static JCheckBox debitoFilterCKB = new JCheckBox("DÉBITO");
	public static JCheckBox creditoFilterCKB = new JCheckBox("CRÉDITO");
	public static JCheckBox parceladoFilterCKB = new JCheckBox("PARCELADO");
	public static JCheckBox boletoFilterCKB = new JCheckBox("BOLETO");
	public static JCheckBox outrosFilterCKB = new JCheckBox("OUTROS");

	public static JCheckBox recebimentosOSsCKB = new JCheckBox("OSS");
	public static JCheckBox recebimentosOVsCKB = new JCheckBox("OVS");

	public static JTextField naOSNRecebimentosTF = new JTextField();

	public static JComboBox<String> orderByRecebimentosCB = new JComboBox<String>();
	public static JComboBox<String> quarelinRecebimentosCB = new JComboBox<String>();

	public static JLabel totalRecebimentosLBL = new JLabel("TOTAL: R$");

	static JScrollPane gastosSCP = new JScrollPane();
	public static JTable tabelaDePagamentos = new JTable();
	static JPanel localizarPagamentosPanel = new JPanel();
	public static JXDatePicker datePickerEndGastos = new JXDatePicker();
	public static JXDatePicker datePickerStartGastos = new JXDatePicker();

	public static JCheckBox pecasGastosCKB = new JCheckBox("PEÇAS");
	public static JCheckBox servicosGastosCKB = new JCheckBox("SERVIÇOS");
	public static JCheckBox taxasGastosCKB = new JCheckBox("TAXAS");
	public static JCheckBox contasGastosCKB = new JCheckBox("CONTAS");
	public static JComboBox<String> orderByGastosCB = new JComboBox<String>();
	public static JComboBox<String> quarelinGastosCB = new JComboBox<String>();
	
	public static JLabel totalPagamentosLBL = new JLabel("TOTAL: R$");
	
	public static JTextField localizarGastoTF = new JTextField();
	public static JTextField naOSNGastosTF = new JTextField();

	static JScrollPane contasEBoletosSCP = new JScrollPane();
	public static JTable tabelaDeContasEBoletos = new JTable();
	
	static JButton addContaBTN = new JButton("<html><center>ADD CONTA<br/>OU GASTO");
	
	public static JXDatePicker datePickerStartContas = new JXDatePicker();
	public static JXDatePicker datePickerEndContas= new JXDatePicker();

	public static JComboBox<String> statusContasCB = new JComboBox<String>();
	public static JComboBox<String> categoriasDeContasLocalizarCB = new JComboBox<String>();
	
	public static JTextField localizarContaTF = new JTextField();

	public static JComboBox<String> orderByContasCB = new JComboBox<String>();

	public static JLabel totalContasLBL = new JLabel("TOTAL: R$");
	
	public static JScrollPane funcionariosSCP = new JScrollPane();
	public static JTable funcionariosTable;
	public static JTextField buscarFuncionarioTF = new JTextField();
	public static JComboBox<String> whereToSearchFuncionarioCB = new JComboBox<String>();
	static JButton addFuncionarioBTN = new JButton("<html><center>ADD<br/>FUNCIONÁRIO");
	
	static JButton addFornecedorBTN = new JButton("<html><center>ADD<br/>FORNECEDOR");
	static JScrollPane fornecedoresSCP = new JScrollPane();
	
	static JScrollPane nfesSCP = new JScrollPane();
	static JScrollPane nfsesSCP = new JScrollPane();
	static JScrollPane nfDevsSCP = new JScrollPane();
	public static JScrollPane nfEntradaSCP = new JScrollPane();
	public static JComboBox<String> whereToSearchNotaCB = new JComboBox<String>();
	public static JTextField buscarNotaTF;
	public static JCheckBox autorizadasCKB = new JCheckBox("AUTORIZADAS");
	public static JCheckBox erroAutorizacaoCKB = new JCheckBox("ERRO AUTORIZ.");
	public static JCheckBox canceladasCKB = new JCheckBox("CANCELADAS");
	public static JTable tabelaDeNFes = new JTable();
	public static JTable tabelaDeNFSes = new JTable();
	public static JTable tabelaDeNFDevs = new JTable();
	public static JTable tabelaDeNFEntradas = new JTable();
	
	static JButton emitirNfDevolucaoBTN = new JButton("<html><center>EMITIR NF<br/>DEVOLUÇÃO");
	static JButton contabilidadeBTN = new JButton("<html><center>CONTABILID.");
	static JButton gerarQRCodeGlobalBTN = new JButton("<html><center>QR CODE<br/>GLOBAL");
	static JButton helpsBTN = new JButton("<html><center>VER<br/>HELPS");
	static JButton atualizarVersaoBTN = new JButton("<html><center>ATUALIZAR<br/>VERSÃO");
	static JButton alterarLogoBTN = new JButton("<html><center>ALTERAR<br/>LOGO");
	
	
	static JPanel localizarRecebimentosPanel = new JPanel();
	static JPanel localizarContasPanel = new JPanel();

	static JScrollPane alertasAniversariantesSCP = new JScrollPane();
	public static JTable tabelaAlertasAniversariantes = new JTable();
	
	static JScrollPane alertasServicosAgendadosSCR = new JScrollPane();
	public static JTable tabelaDeServicosAgendados = new JTable();
	
	static JScrollPane cobrancasTableSCP = new JScrollPane();
	public static JTable tabelaDeCobrancas = new JTable();
	static JButton concretizarCobrancaBTN = new JButton("<html><center>CONCRETIZAR<br/>COBRANÇA");
	private final JPanel fornecedoresPanel = new JPanel();
	public static JTable fornecedoresTable;
	final static JPanel localizarFornecedorPanel = new JPanel();
	private final JLabel label_6 = new JLabel("");
	private final JLabel label_8 = new JLabel("BUSCAR FUNC. POR");
	public static JComboBox<String> buscarFornecedorCB = new JComboBox<String>();
	public static JTextField buscarFornecedorTF = new JTextField();

	public static JTextField localizaContaByFornecedorTF;
	
	public static JXDatePicker datePickerStartRelatorios = new JXDatePicker();
	public static JXDatePicker datePickerEndRelatorios = new JXDatePicker();

	private final JButton btngerarrelatriofuncionrio = new JButton("<html><center>RELATÓRIO<br/>FUNCIONÁRIO");
	private final JPanel notasFiscaisPanel = new JPanel();
	private static JButton btngerarrelatriodeGastos = new JButton("<html><center>RELATÓRIO<br/>DESPESAS");
	private static JButton btngerarrelatrioclientes = new JButton("<html><center>RELATÓRIO<br/>PROCEDÊNCIA");
	private static JButton btngerarrelatrioUmCliente = new JButton("<html><center>RELATÓRIO<br/>CLIENTES");
	private JButton btngerarrelatriodeCompras = new JButton("<html><center>RELATÓRIO<br/>DE COMPRAS");
	public static JButton novaOSBTN = new JButton("<html><center>NOVA O.S.");
	public static JButton novoCarroBTN = new JButton("<html><center>NOV"+Main.SETTINGS.ARTIGO+"<br/>"+Main.EASY_OFICINA.getTipo());
	public static JPanel marketPanel = new JPanel();
	public static JTabbedPane marketTabbedPanel = new JTabbedPane(JTabbedPane.TOP);
	
	public static JPanel minhasVendasPanel = new JPanel();
	public static JScrollPane minhasVendasSCP = new JScrollPane();
	public static JTable minhasVendasTable = new JTable();
	public static JPanel localizarVendasPanel = new JPanel();
	public static JPanel minhasComprasPanel = new JPanel();
	public static JScrollPane minhasComprasSCP = new JScrollPane();
	public static JTable minhasComprasTable = new JTable();
	public static JPanel localizarComprasPanel = new JPanel();
	public static JTabbedPane industriaTabbedPanel = new JTabbedPane(JTabbedPane.TOP);
	public static JButton mercadoDePecasBTN = new JButton("<html>MERCADO<BR/>DE PEÇAS"); 
	public static JPanel localizarInsumoPanel = new JPanel();
	public static JComboBox<String> localizaInsumoCB = new JComboBox<String>();
	public static JTextField localizaInsumoTF;
	public static JPanel pecasIndustriaPanel = new JPanel();
	public static JPanel insumosPanel = new JPanel();
	public static JScrollPane pecasProduzidasSCP = new JScrollPane();
	public static JTable pecasProduzidasTable = new JTable();
    public static JButton produzirPecaIndustriaBTN = new JButton("<html><center>PRODUZIR<br/>PEÇA");
    public static JButton criarReceitaBTN = new JButton("<html><center>CRIAR<br/>RECEITA");
	public static JPanel localizarPecaIndustriaPanel = new JPanel();
	public static JComboBox<String> localizarPecaIndustriaCB = new JComboBox<String>();
	public static JTextField localizarPecaIndustriaTF = new JTextField();
	public static JCheckBox apenasEmEstoqueCKB = new JCheckBox("APENAS EM ESTOQUE");
	public static JCheckBox mostrarProduzidasCKB = new JCheckBox("MOSTRAR PRODUZIDAS");

	/**
	 * Set when the class is first initialized, which happens on the first call to
	 * startMainWindow(). The elapsed time printed when the frame is shown therefore also counts
	 * the construction of every static Swing component below.
	 */
	public static long startTime = System.currentTimeMillis();

	/**
	 * The result of ControlKeys.pressed is returned to the focus manager. Under the
	 * KeyEventDispatcher contract, true marks the key event as handled and stops it from being
	 * dispatched further.
	 */
	private class MyDispatcher implements KeyEventDispatcher {
		public boolean dispatchKeyEvent(KeyEvent e) {
			return ControlKeys.pressed(e);
		}
	}
	private JTextField textField;
	private JTextField textField_1;
	private final JPanel solicitationsPanel = new JPanel();
	/**
	 * Final, so this scroll pane and solicitationsTable keep the same instances for the whole run.
	 * Callers may change their contents, but the references cannot be replaced.
	 */
	public static final JScrollPane solicitationsSCP = new JScrollPane();
	public static final JTable solicitationsTable = new JTable();
	private final JButton btnservMaisvendidos = new JButton("<html><center>SERV. MAIS<br/>VENDIDOS");
	public static JLabel totalPecasLBL = new JLabel("TOTAL PEÇAS:");
}
