/*
 * Builds and shows the application's main window. startMainWindow queues the work on the Swing
 * event thread, where it shows the loading frame and calls LoadComponents to assemble every tab,
 * table, filter and button. It then starts the background loader threads and swaps the loading
 * frame for the main one. Nearly all widgets are static fields, so loaders and other windows reach
 * tables and filters directly, and most listeners simply call static update methods. Several
 * tables also act as choosers while the TalleZa picker in ut is visible, dispatching on
 * TalleZa.actionStatic. filterPanels finally disables or adds tabs by user level and enabled
 * features.
 */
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
import alertas.AlertasAniversariantes;
import alertas.AlertasServicosAgendados;
import alertas.AlertasTitulos;
import cliente.AllClientes;
import cliente.CadastroCliente;
import cliente.Cliente;
import clientes.ReportCliente;
import clientes.ReportProcedencia;
import colors.Colors;
import com.mysql.cj.jdbc.exceptions.CommunicationsException;
import contabilidade.CriaXML;
import contas.CadastroConta;
import contas.Conta;
import convert.DateFormatConverter;
import database.Connect;
import destinatario.Destinatario;
import email.EmailSender;
import dalroLor.ViewEntradasByNFEntrada;
import dalroLor.ViewDalroLor;
import zentario.CadastroEstoqueVeiculo;
import zentario.EstoqueVeiculo;
import excel.Estoque;
import fabrica.ProducaoFrame;
import fornecedores.CadastroFornecedor;
import fornecedores.Fornecedor;
import frames.ContabilidadeFrame;
import frames.PreDefinicoesNF;
import funcionarios.CadastroFuncionario;
import funcionarios.Funcionario;
import help.FollowHelp;
import help.WarnHelps;
import insumos.CadastroInsumo;
import insumos.Insumo;
import item.CadastroItem;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import limbo.LimboFrame;
import quarelin.CadastroMaquininha;
import marketplace.FrameLoja;
import marketplace.Pedido;
import raldedor.AllNFDevs;
import raldedor.PreDefinicoesDevolucaoFrame;
import qualetix.AllNFEntradas;
import qualetix.NFEntrada;
import qualetix.NFEntradaFrame;
import brabeza.AllNFes;
import brabeza.CancelamentoNF;
import brabeza.CartaCorrecaoNF;
import brabeza.ConsultaNFe;
import brabeza.PrintNF;
import nf_servico.AllNFSes;
import nf_servico.ConsultaNFSe;
import nota.NFEStatusThread;
import nota.NFSStatusThread;
import ordem.GenerateFileFrame;
import ordem.Ordem;
import obsaTro.AllOSOrcamentos;
import obsaTro.ObsaTro;
import talmeNia.AllOVPreVendas;
import talmeNia.TalmeNia;
import pecas.CadastroPeca;
import pecas.FilterCategoriaFrame;
import pecas.Peca;
import pecas.PecasMaisVendidas;
import pecas.ServicosMaisVendidos;
import pecas.StockReport;
import qr_code.QRCodeGenerator;
import recebimentos.TransformaTituloEmRecebimento;
import receitas.CadastroReceita;
import receitas.Receita;
import reports.ReportDespesas;
import reports.ReportFuncionario;
import reports.ReportOficina;
import reports.ReportVeiculo;
import reports.ReportVendedor;
import security.AdminAccess;
import servicos.CadastroServico;
import servicos.Servico;
import talvelia.CadastroServicoAgendado;
import solicitacao.AllSolicitacoes;
import solicitacao.PrintSolicitacao;
import solicitacao.Solicitacao;
import strings.FilterString;
import titulos.Titulo;
import tomador.Tomador;
import veiculos.AllVeiculos;
import veiculos.CadastroVeiculo;
import veiculos.Veiculo;
import vendas.AllVendas;
import version.VersionUpdate;
import solriRo.VinculoOS;
import warnings.LWarn;
import warns.Warn;
import recebimentos.CadastroRecebimento;

@SuppressWarnings("serial")
public class AppFrame extends Thread {

	/**
	 * Static window assigned only inside LoadComponents; startMainWindow shows it after
	 * LoadComponents returns, and the logo button later passes it as a dialog parent, so nothing
	 * may use it before LoadComponents has run.
	 */
	static JFrame frame;	//declaration of frame

	//show app_frame
	public static void startMainWindow(){
		// The whole startup runs as one Runnable on the event thread: building the UI, starting
		// loaders and switching windows happen in that order before any user event is handled. If
		// anything throws, the stack trace is printed and the main frame is never shown while the
		// loading frame stays up.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// The loading frame is shown first so something is on screen while the long
					// LoadComponents call builds the interface.
					Main.LOADING_FRAME.setVisible(true);
					AppFrame window = new AppFrame();
					// Assigns the static frame and creates every table and filter control; the
					// loader threads below are started only after this returns, so the components
					// they pair with already exist.
					window.LoadComponents();

					// Each loader is a Thread subclass that is started and never joined, so the
					// main frame becomes visible while they may still be running and their tables
					// can fill in after the window appears.
					Thread updatePecas = new AllPecas();
					updatePecas.start();

					Thread updateAllMarcasModelos = new AllModelos();
					updateAllMarcasModelos.start();

					Thread updateCategoriasDePecas = new AllCategoriasPecas();
					updateCategoriasDePecas.start();

					Thread updateQuarelin = new AllQuarelin();
					updateQuarelin.start();

					// The insumos loader runs only when the industry feature is enabled, the same
					// setting that makes filterPanels add the INDUSTRIA sub-tab.
					if(Main.EASY_OFICINA.getEasySettings().hasIndustria()) {
						Thread updateInsumos = new AllInsumos();
						updateInsumos.start();
					}

					// Vehicle stock is loaded only with the estoque-veiculos feature, matching the
					// extra sub-tab that filterPanels adds under the same flag.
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

					// Level strings are compared exactly with equals. ADMIN starts the alerts,
					// gastos and contas loaders; FINAN starts only contas; any other level, for
					// example STOCK, starts none of these three.
					if(Main.EASY_OFICINA.getUserLogged().getLevel().equals("ADMIN")) {
						Thread updateAlertasTables = new AlertasTables();
						updateAlertasTables.start();
						
						Thread updateGastosTable = new UpdateGastosTable();
						updateGastosTable.start();
						
						Thread updateAllContas = new AllContas();
						updateAllContas.start();
						
						
					}else if(Main.EASY_OFICINA.getUserLogged().getLevel().equals("FINAN")) {
						Thread updateAllContas = new AllContas();
						updateAllContas.start();
					}

					// Recebimentos are loaded for every user level, even for levels whose GESTÃO
					// tab is removed later in LoadComponents.
					Thread updateAllRecebimentos = new AllRecebimentos();
					updateAllRecebimentos.start();					

					// Credit requests load only with the hasJalvoto setting, the same flag that
					// decides whether their tab is added to ossTabbedPanel.
					if(Main.EASY_OFICINA.getEasySettings().hasJalvoto()) {
						Thread updateSolicitacoes = new AllSolicitacoes();
						updateSolicitacoes.start();
					}

					
					// CFOP codes are loaded only when the nota fiscal feature is enabled.
					if(Main.EASY_OFICINA.getEasySettings().hasNf()) {
						Thread updateCfops = new AllCfops();
						updateCfops.start();
					}

					Thread updateMaoDeObras = new AllMaoDeObras();
					updateMaoDeObras.start();

					// Elapsed time is measured from startTime, which is set when the class is
					// first initialized, not when this method is called.
					System.out.println("READY TO USE AT: " + ( System.currentTimeMillis() - startTime ) + " ms.");
					
					// The main frame is made visible before the loading frame is hidden, so at no
					// moment is neither window on screen.
					frame.setVisible(true);
					Main.LOADING_FRAME.setVisible(false);
				} catch ( Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/* Global Variables */
	public static Carrinho meuCarrinho = new Carrinho(false);
	/**
	 * Holds the most recent CadastroEasyOSOV opened by any handler here or by aproveAndPermit;
	 * each opener overwrites it, so it only ever refers to the latest order form.
	 */
	public static CadastroEasyOSOV ceosov;
	/**
	 * Starts as a placeholder picker built with empty strings, so every table listener can call
	 * ut.isVisible() before any real picker exists. Picker buttons replace it with a new TalleZa
	 * carrying a target type and an action, and choosing a row disposes it.
	 */
	public static TalleZa ut = new TalleZa("","");
	/**
	 * Static hand-off for the supplier being edited: the fornecedores double-click stores the
	 * digits of the chosen row's column 2 here right before opening CadastroFornecedor, whose
	 * constructor takes no argument.
	 */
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
	 * Container for the client detail labels that the clients table click handler passes to
	 * Cliente.updateClientesInfo.
	 */
	static JPanel clienteInfoPanel = new JPanel(); 
	public static JPanel localizarClientePanel = new JPanel();
	public static JPanel localizarVeiculoPanel = new JPanel();

	/**
	 * Tab indices are fixed by the addTab order in LoadComponents: 0 for ORDENS DE SERVIÇO, 1 for
	 * ORDENS DE VENDA and 2 for the credit requests tab, which exists only with hasJalvoto; the
	 * change listener and the search combo depend on these numbers.
	 */
	static JTabbedPane ossTabbedPanel = new JTabbedPane(JTabbedPane.TOP);

	/**
	 * One set of three filter boxes serves the OS, OV and requests tabs; the ossTabbedPanel change
	 * listener renames them on tab 2, so the same box means a different status depending on the
	 * visible tab.
	 */
	public static JCheckBox showPagasCKB = new JCheckBox("PAGAS");
	public static JCheckBox showEmAbertoCKB = new JCheckBox("EM ABERTO");
	public static JCheckBox showOrcamentosCKB = new JCheckBox("ORCAMENTOS");
	public static JCheckBox showBatistinhaCKB = new JCheckBox("G1");

	/**
	 * Sub-tabs are 0 PEÇAS, 1 SERVIÇOS and 2 MERCADO DE PEÇAS; filterPanels appends INDUSTRIA and
	 * the vehicle stock tab after these when their features are enabled.
	 */
	static JTabbedPane pecasServicosTabbedPanel = new JTabbedPane(JTabbedPane.TOP);

	JPanel cardOndeFicaOTabbedPanePecasServicos = new JPanel();
	

	/**
	 * Sub-tab order follows the addTab calls: 0 RELATÓRIOS, 1 RECEBIMENTOS, 2 GASTOS, 3 CONTAS E
	 * DESPESAS, 4 FUNCIONÁRIOS, 5 FORNECEDORES, 6 NOTAS FISCAIS; the focus listener on this pane
	 * uses indices 4 to 6.
	 */
	static JTabbedPane financeiroTabbedPanel = new JTabbedPane(JTabbedPane.TOP);

	JPanel recebimentosPanel = new JPanel();
	JPanel gastosPanel = new JPanel();

	public static JPanel localizarFuncionarioPanel = new JPanel();

	/**
	 * Holds the four invoice lists in this order: NF - PRODUTO, NF - SERVIÇO, NF - DEVOLUÇÃO and
	 * NF - ENTRADA.
	 */
	static JTabbedPane notasFiscaisTabbedPanel = new JTabbedPane(JTabbedPane.TOP);

	public static JPanel localizarNotaPanel = new JPanel();

	static JPanel relatoriosPanel = new JPanel();
	JPanel relatoriosPanelTabbed = new JPanel(); 

	/**
	 * Added directly as the top-level ALERTAS tab, with one sub-tab each for birthdays, scheduled
	 * services and collections.
	 */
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

	static JButton cadastrarClienteBTN = new JButton("<html><center>NOVO<br/>CLIENTE");

	/**
	 * The label is concatenated from Main.SETTINGS.ARTIGO and Main.EASY_OFICINA.getTipo() during
	 * static initialization, so both must already be set before AppFrame is first loaded; the same
	 * holds for the other buttons built this way.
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
	 * Left null until LoadComponents creates the table, unlike most tables here, which exist from
	 * class initialization.
	 */
	public static JTable tabelaDeOrdensDeVenda;

	public static JTextField buscarOSVTF = new JTextField();
	public static JComboBox<String> buscarOSVCB = new JComboBox<String>();
	static JPanel localizarOSPanel = new JPanel();

	static JButton carregarOSOVsAntigasBTN = new JButton("<html><center>CARREGAR<br/>OS ANTIGAS");


	static JScrollPane servicosSCP = new JScrollPane();
	public static JScrollPane estoqueSCP = new JScrollPane();

	/**
	 * Created inside LoadComponents; any code touching it earlier would find null.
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
	/**
	 * Each start/end picker pair bounds one alerts table; their action listeners call that table's
	 * update method whenever a date is picked.
	 */
	public static JXDatePicker endAlertasAniversariantesDP = new JXDatePicker();

	public static JXDatePicker startAlertasServicosAgendadosDP = new JXDatePicker();
	public static JXDatePicker endAlertasServicosAgendadosDP = new JXDatePicker();

	public static JXDatePicker startAlertasCobrancasDP = new JXDatePicker();
	public static JXDatePicker endAlertasCobrancasDP = new JXDatePicker();

	
	
	public static JTextField buscarEstoqueTF = new JTextField();
	public static JTextField buscarServicoTF;

	static JScrollPane recebimentosSCP = new JScrollPane();
	public static JTable tabelaDeRecebimentos = new JTable();
	/**
	 * Default window set in LoadComponents runs from one month ago to today; the TODAS AS DATAS
	 * button clears both to null.
	 */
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

	/**
	 * Its caret listener refreshes the recebimentos table only when the text is a whole integer or
	 * is empty.
	 */
	public static JTextField naOSNRecebimentosTF = new JTextField();

	public static JComboBox<String> orderByRecebimentosCB = new JComboBox<String>();
	/**
	 * Both maquininha combos are filled by CadastroMaquininha.updateQuarelinComboBox before their
	 * item listeners are attached.
	 */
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
	
	/**
	 * Contas default to a forward window, from today to one month ahead, unlike the backward
	 * windows of gastos and recebimentos.
	 */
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

	/**
	 * Supplier-name filter for the contas table; it is created in LoadComponents and refreshes the
	 * table on every key release.
	 */
	public static JTextField localizaContaByFornecedorTF;
	
	/**
	 * Report date range read when a report button is pressed; no listener refreshes anything when
	 * these change.
	 */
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
	 * Set once at class initialization; the startup prints subtract it from the current time to
	 * show how long loading took.
	 */
	public static long startTime = System.currentTimeMillis();

	/**
	 * Registered with the current KeyboardFocusManager, so every key event in the application goes
	 * through ControlKeys.pressed first; returning true from dispatchKeyEvent stops any further
	 * dispatching of that event.
	 */
	private class MyDispatcher implements KeyEventDispatcher {
		public boolean dispatchKeyEvent(KeyEvent e) {
			return ControlKeys.pressed(e);
		}
	}
	private JTextField textField;
	private JTextField textField_1;
	private final JPanel solicitationsPanel = new JPanel();
	public static final JScrollPane solicitationsSCP = new JScrollPane();
	public static final JTable solicitationsTable = new JTable();
	private final JButton btnservMaisvendidos = new JButton("<html><center>SERV. MAIS<br/>VENDIDOS");
	/**
	 * Part-count label placed next to the stock value totals on the PEÇAS tab.
	 */
	public static JLabel totalPecasLBL = new JLabel("TOTAL PEÇAS:");

	/**
	 * Builds the entire window in one pass: frame setup and global listeners, then each area's
	 * tables, filters and buttons, then the top-level tabs in a fixed order, role-based tab
	 * removal, the first client load and filterPanels. It must run only once, because the static
	 * components would otherwise get a second copy of every listener.
	 */
	public void LoadComponents() {

		frame = new JFrame("Easy Oficina - (Licenciado para: " + Main.EASY_OFICINA.getNomeFantasia() + ")"
				+ " Usu" + "\u00c1".toLowerCase() + "rio logado: " + Main.EASY_OFICINA.getUserLogged().getUserName()
				+ "; VERS" + "\u00c3" + "O " + "5.4.6");
		frame.setFocusable(true);
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Installs the application-wide key dispatcher; a second call would add a second
		// dispatcher, and ControlKeys.pressed would then see every key event twice.
		manager.addKeyEventDispatcher(new MyDispatcher());
		// The content pane uses a null layout, so nothing resizes tabbedPanel automatically; this
		// listener stretches it to the frame's full width and height on every frame resize, which
		// in turn fires tabbedPanel's own resize listener.
		frame.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent arg0) {
				tabbedPanel.setSize(frame.getWidth(), frame.getHeight());
			}
		});
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/Logo eo shadow.png")));
		frame.getContentPane().setBackground(Color.GRAY);
		// Starting bounds and the 768x600 minimum apply when the user restores the window; the
		// frame is first centred and then maximized.
		frame.setBounds(0, 0, 1036, 730);
		Dimension md = new Dimension(768, 600);
		frame.setMinimumSize(md);
		frame.setLocationRelativeTo(null);
		// Closing already exits the JVM through EXIT_ON_CLOSE; the windowClosing listener below
		// also disposes the frame and calls System.exit(0) explicitly.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(null);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);

		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				try {
					
					frame.dispose();
					System.exit(0);

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		// On first display the cursor goes to the order search field, because tab 0 is the orders
		// tab.
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				buscarOSVTF.requestFocus();
			}
		});
		// Every resize event of the tab pane starts a separate Resize thread, so dragging the
		// window edge can start many of them.
		tabbedPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent arg0) {
				Thread resize = new Resize();
				resize.start();
			}
		});
		// Moves keyboard focus to the search field of the newly selected tab: 0 orders, 1 clients,
		// 2 vehicles, 3 parts. The remaining tabs keep focus where it was.
		tabbedPanel.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				switch (tabbedPanel.getSelectedIndex()) {
					case 0:
						buscarOSVTF.requestFocusInWindow();
						break;
					case 1:
						buscarClienteTF.requestFocusInWindow();
						break;
					case 2:
						buscarCarroTF.requestFocusInWindow();
						break;
					case 3:
						buscarEstoqueTF.requestFocusInWindow();
						break;
					default:
						break;

				}
			}
		});
		// Same idea for the management sub-tabs: 4 FUNCIONÁRIOS, 5 FORNECEDORES and 6 NOTAS
		// FISCAIS get focus in their search fields.
		financeiroTabbedPanel.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				switch (financeiroTabbedPanel.getSelectedIndex()) {
					case 4:
						buscarFuncionarioTF.requestFocusInWindow();
						break;
					case 5:
						buscarFornecedorTF.requestFocusInWindow();
						break;
					case 6:
						buscarNotaTF.requestFocusInWindow();
						break;
					default:
						break;

				}
			}
		});
		//DATA DE HOJE
		Date todayDate = new Date(System.currentTimeMillis());
		//UM MES ANTES
		Calendar cal = Calendar.getInstance();
		// The calendar is reset to todayDate before every shift, so each derived date is computed
		// from today and the shifts do not pile up.
		cal.setTime(todayDate);
		// Calendar.add clamps the day when the target month is shorter; starting from day 31,
		// going back into a 30-day month lands on day 30.
		cal.add(Calendar.MONTH, -1);
		Date oneMonthAgo = cal.getTime();
		//UM MES DEPOIS
		cal.setTime(todayDate);
		cal.add(Calendar.MONTH, 1);
		Date oneMonthFromNow = cal.getTime();
		//UMA SEMANA DEPOIS
		cal.setTime(todayDate);
		// Adds eight days; the scheduled-service and collection alerts use this value as the end
		// of their default window.
		cal.add(Calendar.DAY_OF_MONTH, 8);
		Date aWeekFromNow = cal.getTime();
		//PRIMEIRO DIA DO MES
		cal.setTime(todayDate);
		// Subtracts the current day number minus one; on day 15 the shift is -15 + 1 = -14 days,
		// which lands on day 1 of the current month.
		cal.add(Calendar.DAY_OF_MONTH, -cal.get(Calendar.DAY_OF_MONTH) + 1);
		Date firstOfThisMonth = cal.getTime();
		
		
		tabbedPanel.setFont(Main.FONT_13);
		tabbedPanel.setBackground(new Color(255, 255, 255));
		// Initial size before the frame's resize listener starts matching the tab pane to the
		// frame.
		tabbedPanel.setBounds(0, 0, 1150, 705);
		frame.getContentPane().add(tabbedPanel); //TABBED PANEL DO CONTENT PANEL, PARTE PRINCIPAL DA JANELA

		
		/*************************************************************************************************************************************************
		CLIENTES DAQUI PARA BAIXO                                       CLIENTES DAQUI PARA BAIXO                                      CLIENTES
		*************************************************************************************************************************************************/ 
		clientesPanel.setBackground(Colors.GRAY);
		// A null layout means every child below is placed by the fixed pixel bounds given in its
		// setBounds call.
		clientesPanel.setLayout(null);
		clientesSCP.setForeground(new Color(204, 0, 0));
		clientesSCP.setFont(Main.FONT_13);
		clientesSCP.setBounds(10, 11, 655, 529);
		clientesPanel.add(clientesSCP);
		
		//INFORMAÇÕES CLIENTE
		clienteInfoPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		// The detail panel sits to the right of the client list and holds the five labels
		// refreshed when a row is clicked.
		clienteInfoPanel.setBounds(675, 11, 330, 529);
		clientesPanel.add(clienteInfoPanel);
		clienteInfoPanel.setLayout(null);

		JLabel clienteLBL = new JLabel("CLIENTE: ");
		clienteLBL.setFont(Main.FONT_13);
		clienteLBL.setBounds(15, 15, 305, 25);
		clienteInfoPanel.add(clienteLBL);

		JLabel telCel1LBL = new JLabel("TEL/CEL: ");
		telCel1LBL.setFont(Main.FONT_13);
		telCel1LBL.setBounds(15, 45, 305, 25);
		clienteInfoPanel.add(telCel1LBL);

		JLabel telCel2LBL = new JLabel("TEL/CEL 2: ");
		telCel2LBL.setFont(Main.FONT_13);
		telCel2LBL.setBounds(15, 75, 305, 25);
		clienteInfoPanel.add(telCel2LBL);

		JLabel emailLBL = new JLabel("E-MAIL: ");
		emailLBL.setFont(Main.FONT_13);
		emailLBL.setBounds(15, 105, 305, 25);
		clienteInfoPanel.add(emailLBL);

		JLabel aniversarioLBL = new JLabel("ANIVERSÁRIO: ");
		aniversarioLBL.setVerticalAlignment(SwingConstants.TOP);
		aniversarioLBL.setFont(Main.FONT_13);
		aniversarioLBL.setBounds(15, 135, 305, 25);
		clienteInfoPanel.add(aniversarioLBL);
		
		//TABELA E POP UP
		tabelaDeClientes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabelaDeClientes.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				// The id is column 0 of the selected row with its first character dropped, so a
				// cell made of one prefix character followed by 42 parses to 42; the table's own
				// mouse handling has already selected the clicked row when mouseClicked fires.
				int id = Integer.parseInt(String.valueOf(tabelaDeClientes.getModel().getValueAt(
						tabelaDeClientes.getSelectedRow(), 0)).substring(1));
				// Only the first five slots are filled, in the order name, phone, second phone,
				// e-mail and birthday, and the array is handed to Cliente.updateClientesInfo in
				// that order.
				JLabel[] labelsToUpdate = new JLabel[8];
				labelsToUpdate[0] = clienteLBL;
				labelsToUpdate[1] = telCel1LBL;
				labelsToUpdate[2] = telCel2LBL;
				labelsToUpdate[3] = emailLBL;
				labelsToUpdate[4] = aniversarioLBL;
				Cliente theInfo = new Cliente(id);
				theInfo.updateClientesInfo(labelsToUpdate);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				// mousePressed handles both the chooser role, when the TalleZa picker is showing,
				// and the normal role, where double-click edits and right-click starts a vehicle
				// for the client.
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				// When the TalleZa picker is open, this table acts as a chooser. A
				// double-click hands the chosen client to whatever action the picker was opened
				// for, stored in TalleZa.actionStatic.
				if (ut.isVisible()) {
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
						try {
							// Builds a lightweight Cliente from the id in column 0 (first
							// character dropped) and the name in column 1.
							Cliente dono = new Cliente(
									Integer.parseInt(String.valueOf(tabelaDeClientes.getValueAt(tabelaDeClientes.getSelectedRow(), 0))
											.substring(1)),
									String.valueOf(tabelaDeClientes.getValueAt(tabelaDeClientes.getSelectedRow(), 1))
							);
							// A non-positive id leaves the picker open and does nothing.
							if (dono.getId() > 0) {
								// Dispatch on the picker's action: EASYOV opens a new TalmeNia
								// order form for the full client, MUDAR_DONO_CARRO passes the id
								// to CadastroVeiculo.changeDono, REPORT_UM_CLIENTE prints that
								// client's report, and every other action falls through to vehicle
								// registration.
								if (TalleZa.actionStatic.equals("EASYOV")) {
									ceosov = new CadastroEasyOSOV(new TalmeNia(Cliente.getClienteById(dono.getId())));
									ceosov.setVisible(true);
								} else if (TalleZa.actionStatic.equals("MUDAR_DONO_CARRO")) {
									CadastroVeiculo.changeDono(dono.getId());
								} else if (TalleZa.actionStatic.equals("REPORT_UM_CLIENTE")) {
									// Here the id is re-read by keeping only digits and letters of
									// column 0, instead of dropping the first character.
									ReportCliente.printReportCliente(Integer.parseInt(FilterString.getOnlyDigitsAndLetters(tabelaDeClientes.getValueAt(tabelaDeClientes.getSelectedRow(), 0).toString())));
								} else {
									// Fallback taken for EASYOS and NOVO_VEICULO. Typing an
									// unknown plate in the NOVA O.S. prompt stores it in
									// TalleZa.placa and opens this picker; double-clicking an
									// owner then opens vehicle registration with that plate, and
									// placa is cleared so it is not reused.
									CadastroVeiculo cv = new CadastroVeiculo(new Veiculo(dono, TalleZa.placa));
									TalleZa.placa = "";
									cv.setVisible(true);
								}
								// Whichever action ran, the search fields are returned to their
								// panels and the picker is closed.
								TalleZa.returnFieldsToRespectivePanels("CLIENTE");
								ut.dispose();
							}
						} catch (ArrayIndexOutOfBoundsException aioobe) {
							Warn.warn("SELECIONE NA TABELA", "PLEASE");
						}
					} else if (e.getButton() == MouseEvent.BUTTON3 && row != -1) {
						//CLIQUE COM O BOTÃO DIREITO
						tabelaDeClientes.setRowSelectionInterval(row, row);
						// In picker mode a right-click edits the client instead of choosing it.
						int id = Integer.parseInt(String.valueOf(tabelaDeClientes.getValueAt(row, 0)).substring(1));
						CadastroCliente cc = new CadastroCliente(id);
						cc.setVisible(true);
					}
				} else {
					// Outside picker mode, a double-click opens the client's registration form for
					// editing.
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
						//CLIQUE DUPLO CASO NAO ESTEJA EM MODO TALLEZA
						tabelaDeClientes.setRowSelectionInterval(row, row);
						int id = Integer.parseInt(String.valueOf(tabelaDeClientes.getValueAt(row, 0)).substring(1));
						CadastroCliente cc = new CadastroCliente(id);
						cc.setVisible(true);
					} else if (e.getButton() == MouseEvent.BUTTON3 && row != -1) {
						//CADASTRAR CARRO DO CLIENTE COM O BOTÃO DA DIREITA
						tabelaDeClientes.setRowSelectionInterval(row, row);
						// Right-click outside picker mode starts registering a new vehicle owned
						// by this client, with an empty plate.
						Cliente dono = new Cliente(
								Integer.parseInt(String.valueOf(tabelaDeClientes.getValueAt(tabelaDeClientes.getSelectedRow(), 0)).substring(1)),
								String.valueOf(tabelaDeClientes.getValueAt(tabelaDeClientes.getSelectedRow(), 1))
						);
						if (dono.getId() > 0) {
							CadastroVeiculo cv = new CadastroVeiculo(new Veiculo(dono, ""));
							cv.setVisible(true);
						}
					}
				}
			}
		});
		//FORMATAÇÃO TABELA
		tabelaDeClientes.setRowHeight(23);
		tabelaDeClientes.setForeground(Colors.BLUE7);
		tabelaDeClientes.setGridColor(new Color(204, 204, 255));
		tabelaDeClientes.setShowVerticalLines(false);
		tabelaDeClientes.setFont(Main.FONT_13);
		// The table sits in the scroll pane so long client lists scroll inside the fixed bounds.
		clientesSCP.setViewportView(tabelaDeClientes);
		tabelaDeClientes.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));

		//BOTÃO PARA ABRIR JANELA DE CADASTRO DE UM NOVO CLIENTE
		cadastrarClienteBTN.setBounds(400, 570, 150, 60);
		clientesPanel.add(cadastrarClienteBTN);
		cadastrarClienteBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Office-Client-Male-Light-icon32.png")));
		cadastrarClienteBTN.setFont(Main.FONT_13);

		//BOTÃO PARA CADASTRAR UM CARRO PRO CLIENTE
		cadastrarCarroBTN.setBounds(560, 570, 150, 60);
		clientesPanel.add(cadastrarCarroBTN);
		cadastrarCarroBTN.setIcon(new ImageIcon(AppFrame.class.getResource(Main.SETTINGS.motoCarroImgPath)));
		cadastrarCarroBTN.setFont(Main.FONT_13);

		//PANEL DO LABEL E CAMPO DE PESQUISA DE CLIENTES POR COLUNA
		localizarClientePanel.setBorder(null);
		localizarClientePanel.setBackground(Colors.GRAY);
		localizarClientePanel.setBounds(10, 538, 380, 120);
		clientesPanel.add(localizarClientePanel);
		localizarClientePanel.setLayout(null);

		JLabel lblClienteSearchIcon = new JLabel("");
		lblClienteSearchIcon.setBounds(0, 0, 48, 114);
		localizarClientePanel.add(lblClienteSearchIcon);
		lblClienteSearchIcon.setIcon(new ImageIcon(AppFrame.class.getResource("/img/search48.png")));

		JLabel lblBuscarClientePor = new JLabel("BUSCAR CLIENTE POR");
		lblBuscarClientePor.setForeground(Color.WHITE);
		lblBuscarClientePor.setBounds(64, 27, 150, 25);
		localizarClientePanel.add(lblBuscarClientePor);
		lblBuscarClientePor.setFont(Main.FONT_13);

		//COMBO BOX CLIENTE
		whereToSearchClienteCB.setBounds(214, 27, 150, 25);
		localizarClientePanel.add(whereToSearchClienteCB);
		// JComboBox fires DESELECTED for the old item and SELECTED for the new one; acting only on
		// SELECTED refreshes the client table once per change.
		whereToSearchClienteCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					AllClientes.updateClientesTable();
				}
			}
		});
		whereToSearchClienteCB.setFont(Main.FONT_13);
		whereToSearchClienteCB.setModel(new DefaultComboBoxModel<String>(
				new String[] { "TODOS", "N\u00BA DE CLIENTE", "NOME", "CPF", "TELEFONES",
						"CEP" }));

		//CAMPO DE PESQUISA CLIENTE
		buscarClienteTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// keyReleased fires for every key, including arrows and Shift, so the table is
				// re-filtered on each release even when the text is unchanged.
				AllClientes.updateClientesTable();
			}
		});
		buscarClienteTF.setBounds(64, 67, 300, 25);
		localizarClientePanel.add(buscarClienteTF);
		buscarClienteTF.setFont(Main.FONT_13);

		//BOTÃO PARA ABRIR JANELA DE ORDEM DE VENDA
		gerarTalmeNiaBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Uses the selected client directly; with no selection the row lookup throws
				// ArrayIndexOutOfBoundsException and the picker opens instead, in EASYOV mode.
				try {
					Cliente c = new Cliente(
							Integer.parseInt(String.valueOf(tabelaDeClientes.getValueAt(tabelaDeClientes.getSelectedRow(), 0))
									.substring(1)),
							String.valueOf(tabelaDeClientes.getValueAt(tabelaDeClientes.getSelectedRow(), 1))
					);
					// The positive-id check guards the lookup, and Cliente.getClienteById loads
					// the full record that the new TalmeNia needs.
					if (c.getId() > 0) {
						ceosov = new CadastroEasyOSOV(new TalmeNia(Cliente.getClienteById(c.getId())));
						ceosov.setVisible(true);
					}
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					ut = new TalleZa("CLIENTE", "EASYOV");
					ut.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		gerarTalmeNiaBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/62930-clipboard-icon32.png")));
		gerarTalmeNiaBTN.setFont(Main.FONT_13);
		gerarTalmeNiaBTN.setBounds(855, 570, 150, 60);
		clientesPanel.add(gerarTalmeNiaBTN);
		
		//JANELA DE CADASTRO DE CARRO PROVINDA DA ABA DE CLIENTES
		cadastrarCarroBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					// Same selection pattern as the O.V. button: the selected row becomes the
					// owner of a new vehicle with an empty plate.
					Cliente dono = new Cliente(
							Integer.parseInt(String.valueOf(tabelaDeClientes.getValueAt(tabelaDeClientes.getSelectedRow(), 0))
									.substring(1)),
							String.valueOf(tabelaDeClientes.getValueAt(tabelaDeClientes.getSelectedRow(), 1))
					);
					if (dono.getId() > 0) {
						CadastroVeiculo cv = new CadastroVeiculo(new Veiculo(dono, ""));
						cv.setVisible(true);
					}
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					// Same fallback: the picker opens in NOVO_VEICULO mode to choose the owner first.
					ut = new TalleZa("CLIENTE", "NOVO_VEICULO");
					ut.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		//JANELA PARA CADASTRAR CLIENTE NOVO
		cadastrarClienteBTN.addActionListener(new ActionListener() {
			// Passes id 0, where the table handlers pass a row's id, to open the client form.
			public void actionPerformed(ActionEvent arg0) {
						
				CadastroCliente cc = new CadastroCliente(0);
				cc.setVisible(true);

			}
		});

		/**************************************************************************************************************************************************
		VEICULOS DAQUI PARA BAIXO                                             VEICULOS DAQUI PARA BAIXO                                                VEICULOS
		**************************************************************************************************************************************************/
		//FUNCIONALIDADES DO ESPACO DE VEICULOS CADASTRADOS
		veiculosPanel.setBackground(new Color(255, 255, 204));
		// The vehicles area uses a CardLayout holding a single card, the list panel.
		veiculosPanel.setLayout(new CardLayout(0, 0));

		veiculosListaPanel.setBackground(Colors.GRAY);
		veiculosPanel.add(veiculosListaPanel, "name_135570828971112");
		veiculosListaPanel.setLayout(null);

		veiculosSCP.setBounds(10, 11, 995, 529);
		veiculosListaPanel.add(veiculosSCP);

		//TABELA DE CARROS
		veiculosTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The clicked row is selected before anything else, and then the handler branches
				// on whether the TalleZa picker is showing.
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				veiculosTable.setRowSelectionInterval(row, row);
				if (ut.isVisible()) {
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
						try {
							// The plate is column 0 with everything but digits and letters
							// removed, so a cell reading ABC-1234 becomes ABC1234.
							String placa = FilterString.getOnlyDigitsAndLetters(
									veiculosTable.getModel().getValueAt(veiculosTable.getSelectedRow(), 0).toString());
							if (!placa.equals("")) {
								// REPORT_VEICULO prints the vehicle report; MUDAR_VEICULO_REF
								// applies the new vehicle to the order whose number the orders
								// popup stored in TalleZa.numeroDaOSMudarVeiculoRef.
								if (TalleZa.actionStatic.equals("REPORT_VEICULO")) {
									ReportVeiculo.printReportVeiculo(placa);
								} else if (TalleZa.actionStatic.equals("MUDAR_VEICULO_REF")) {
									TalleZa.updateVeiculoRef();
									TalleZa.returnFieldsToRespectivePanels("VEICULO");
									ut.dispose();
								}
								// Any non-empty plate ends the picker session: fields go back to
								// their panels and the picker window is disposed.
								TalleZa.returnFieldsToRespectivePanels("VEICULO");
								ut.dispose();
							}
						} catch (ArrayIndexOutOfBoundsException aioobe) {
							Warn.warn("SELECIONE NA TABELA", "PLEASE");
						}
					} else if (e.getButton() == MouseEvent.BUTTON3 && row != -1) {
						// In picker mode a right-click opens the vehicle's registration form
						// instead of choosing it.
						String placa = FilterString.getOnlyDigitsAndLetters(
								veiculosTable.getModel().getValueAt(veiculosTable.getSelectedRow(), 0).toString());
						CadastroVeiculo cv = new CadastroVeiculo(Veiculo.getVeiculoById(placa));
						cv.setVisible(true);
					}
				} else {
					// Outside picker mode, the vehicle is looked up once per press, before
					// checking which button or how many clicks.
					String placa = FilterString
							.getOnlyDigitsAndLetters(veiculosTable.getModel().getValueAt(veiculosTable.getSelectedRow(), 0).toString());
					Veiculo v = Veiculo.getVeiculoById(placa);
					// When the filtered plate finds nothing and Main.grupoBTS is set, a second
					// lookup uses the raw cell text minus its first character, which keeps any
					// separator the filter had removed.
					if (v == null && Main.grupoBTS) {
						placa = veiculosTable.getModel().getValueAt(veiculosTable.getSelectedRow(), 0).toString().substring(1);
						v = Veiculo.getVeiculoById(placa);
					}
					// Double-click opens the vehicle form for the vehicle found above.
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
						CadastroVeiculo cv = new CadastroVeiculo(v);
						cv.setVisible(true);
					} else if (e.getButton() == MouseEvent.BUTTON3) {
						// Ordem.janelaAberta is checked before each path here that opens an order
						// form, so none opens while it is true; right-click starts a new ObsaTro
						// for this vehicle.
						if (!Ordem.janelaAberta) {
							ceosov = new CadastroEasyOSOV(new ObsaTro(v));
							ceosov.setVisible(true);
						} else {
							Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE ORDEM DE SERVIÇO ABERTA PARA OUTR"+Main.SETTINGS.ARTIGO+" "+Main.EASY_OFICINA.getTipo()+".", "WARNING");
						}
					}
				}
			}
		});
		veiculosTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		veiculosTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		veiculosTable.setRowHeight(23);
		veiculosTable.setForeground(Colors.BLUE7);
		veiculosTable.setGridColor(new Color(204, 204, 255));
		veiculosTable.setShowVerticalLines(false);
		veiculosTable.setFont(Main.FONT_13);
		veiculosSCP.setViewportView(veiculosTable);

		//INICIO PANEL VISUALIZAR CARROS
		localizarVeiculoPanel.setLayout(null);
		localizarVeiculoPanel.setBorder(null);
		localizarVeiculoPanel.setBackground(Colors.GRAY);
		localizarVeiculoPanel.setBounds(10, 538, 380, 120);
		veiculosListaPanel.add(localizarVeiculoPanel);

		JLabel lblVeiculoSpacer = new JLabel("");
		lblVeiculoSpacer.setBounds(0, 0, 48, 114);
		localizarVeiculoPanel.add(lblVeiculoSpacer);

		JLabel lblVeiculoSearchIcon = new JLabel("");
		lblVeiculoSearchIcon.setBounds(0, 0, 48, 114);
		localizarVeiculoPanel.add(lblVeiculoSearchIcon);
		lblVeiculoSearchIcon.setIcon(new ImageIcon(AppFrame.class.getResource("/img/search48.png")));

		JLabel lblLocalizarCarroPor = new JLabel("BUSCAR " + Main.EASY_OFICINA.getTipo() + " POR");
		lblLocalizarCarroPor.setForeground(Color.WHITE);
		lblLocalizarCarroPor.setBounds(64, 27, 142, 25);
		localizarVeiculoPanel.add(lblLocalizarCarroPor);
		lblLocalizarCarroPor.setFont(Main.FONT_13);

		//COMBO BOX CARRO
		whereToSearchVeiculoCB.setBounds(214, 27, 150, 25);
		localizarVeiculoPanel.add(whereToSearchVeiculoCB);
		// Refreshes the vehicle list once per selection change, ignoring the matching DESELECTED
		// event.
		whereToSearchVeiculoCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent isc) {
				if (isc.getStateChange() == ItemEvent.SELECTED) {
					AllVeiculos.updateCarrosTable();
				}
			}
		});
		whereToSearchVeiculoCB.setModel(new DefaultComboBoxModel<String>(
				new String[] { "TODOS", "N\u00BA DE CLIENTE", "PLACA", "NOME DO DONO", "CPF/CNPJ" }));
		whereToSearchVeiculoCB.setFont(Main.FONT_13);

		//TEXT FIELD CARRO
		buscarCarroTF.setBounds(64, 67, 300, 25);
		localizarVeiculoPanel.add(buscarCarroTF);
		// A CaretListener fires on any caret move, including typing, deleting, clicking inside the
		// field or a setText call, so programmatic text changes also refresh the list.
		buscarCarroTF.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent arg0) {
				AllVeiculos.updateCarrosTable();
			}
		});
		buscarCarroTF.setFont(Main.FONT_13);

		//JANELA DE CADASTRAR ORDEM DE SERVIÇO DENTRO DA ABA DE CARROS
		novaOSCarroBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				if (!Ordem.janelaAberta) {
					try {
						Veiculo v;
						// With Main.grupoBTS the id is the raw cell text minus its first
						// character; otherwise it is the cell filtered to digits and letters, as
						// in the table handler.
						if (Main.grupoBTS) {
							v = Veiculo.getVeiculoById(
									veiculosTable.getModel().getValueAt(veiculosTable.getSelectedRow(), 0).toString().substring(1));
						} else {
							v = Veiculo.getVeiculoById(FilterString.getOnlyDigitsAndLetters(
									veiculosTable.getModel().getValueAt(veiculosTable.getSelectedRow(), 0).toString()));
						}
						ObsaTro os = new ObsaTro(v);
						ceosov = new CadastroEasyOSOV(os);
						ceosov.setVisible(true);
					} catch (Exception e) {
						ut = new TalleZa("CLIENTE", "EASYOS");
						ut.setVisible(true);
					}
				} else {
					Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE ORDEM DE SERVIÇO / VENDA ABERTA.", "WARNING");
				}
			}
		});
		novaOSCarroBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Wrench-icon32.png")));
		novaOSCarroBTN.setFont(Main.FONT_13);
		novaOSCarroBTN.setBounds(855, 576, 150, 60);
		veiculosListaPanel.add(novaOSCarroBTN);

		//BOTÃO DE GERAR QR CODE PARA O VEICULO E ENTREGAR PRO CLIENTE
		generateQRCodeBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The QR code is made from the selected vehicle's plate, filtered to digits and
				// letters.
				try {
					QRCodeGenerator.generateQRCodeImgFromString(
							FilterString.getOnlyDigitsAndLetters(
									veiculosTable.getModel().getValueAt(veiculosTable.getSelectedRow(), 0).toString()),
							0, 0, true, true);
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					Warn.warn("SELECIONE O CARRO QUE VOCÊ DESEJA GERAR O QR CODE.", "PLEASE");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		generateQRCodeBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/qr-code.png")));
		generateQRCodeBTN.setFont(Main.FONT_13);
		generateQRCodeBTN.setBounds(720, 576, 150, 60);
		
		//GERENCIA QUAIS OFICINAS PODEM VER A FEATURE DE GERAR QR CODE COM AS INFORMACOES DO VEICULO
		if (!Main.EASY_OFICINA.getEasySettings().hasQrCode()) {
			generateQRCodeBTN.setVisible(false);
		}
		veiculosListaPanel.add(generateQRCodeBTN);

		//BOTÃO DE AGENDAR SERVIÇO
		agendarServicoBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {

					// Builds the plate by skipping character 0 and character 4 of column 0; for a
					// nine-character cell made of a prefix, three letters, a separator and four
					// characters, this leaves the seven-character plate.
					CadastroServicoAgendado csa = new CadastroServicoAgendado
					( String.valueOf(veiculosTable.getValueAt( veiculosTable.getSelectedRow(), 0)).substring(1,4)
							+ String.valueOf(veiculosTable.getValueAt(veiculosTable.getSelectedRow(), 0)).substring(5) //PLACA
					);
					csa.setVisible(true);

				} catch (ArrayIndexOutOfBoundsException aioobe) {
					Warn.warn("SELECIONE O CARRO QUE VOCÊ DESEJA AGENDAR O SERVIÇO.", "PLEASE");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		agendarServicoBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Recent-Documents-icon.png")));
		agendarServicoBTN.setFont(Main.FONT_13);
		agendarServicoBTN.setBounds(560, 576, 150, 60);

		veiculosListaPanel.add(agendarServicoBTN);
		novoCarroBTN.setIcon(new ImageIcon(AppFrame.class.getResource(Main.SETTINGS.motoCarroImgPath)));

		//JANELA PARA CADASTRO DE NOVO CARRO PELA ABA DE VEICULOS
		novoCarroBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the selection of the clients table, not the vehicles table, so a client
				// still selected on the CLIENTES tab becomes the owner; with no client selected
				// the picker opens in NOVO_VEICULO mode.
				try {
					Cliente dono = new Cliente(
							Integer.parseInt(String.valueOf(tabelaDeClientes.getValueAt(tabelaDeClientes.getSelectedRow(), 0))
									.substring(1)),
							String.valueOf(tabelaDeClientes.getValueAt(tabelaDeClientes.getSelectedRow(), 1))
					);
					if (dono.getId() > 0) {
						CadastroVeiculo cv = new CadastroVeiculo(new Veiculo(dono, ""));
						cv.setVisible(true);
					}
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					ut = new TalleZa("CLIENTE", "NOVO_VEICULO");
					ut.setVisible(true);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		novoCarroBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		novoCarroBTN.setBounds(400, 576, 150, 60);

		veiculosListaPanel.add(novoCarroBTN);
		
		/*************************************************************************************************************************************************
		PEÇAS E SERVIÇOS DAQUI PARA BAIXO                                     PEÇAS E SERVIÇOS DAQUI PARA BAIXO                                     PEÇAS E SERVIÇOS
		*************************************************************************************************************************************************/
		pecasServicoPanel.setBackground(Colors.GRAY);
		// CardLayout holds one card, which contains the parts/services tab pane.
		pecasServicoPanel.setLayout(new CardLayout(0, 0));

		cardOndeFicaOTabbedPanePecasServicos.setBackground(Colors.GRAY);
		pecasServicoPanel.add(cardOndeFicaOTabbedPanePecasServicos, "name_952742430985199");
		cardOndeFicaOTabbedPanePecasServicos.setLayout(null);
		
		//**********************************************************TABBED PANEL PRINCIPAL PEÇAS E SERVIÇOS**********************************************
		pecasServicosTabbedPanel.setBounds(0, 0, 1173, 665);
		cardOndeFicaOTabbedPanePecasServicos.add(pecasServicosTabbedPanel);
		pecasServicosTabbedPanel.setFont(Main.FONT_13);
		
		// First sub-tab, index 0; its content is itself a CardLayout holding the stock list.
		pecasServicosTabbedPanel.addTab("  PE\u00C7AS  ", null, pecasPanelVerdadeiro, null);
		pecasPanelVerdadeiro.setLayout(new CardLayout(0, 0));

		listaEstoquePanel.setBackground(Colors.GRAY);
		pecasPanelVerdadeiro.add(listaEstoquePanel, "name_335199255832235");
		listaEstoquePanel.setLayout(null);

		estoqueSCP.setBounds(10, 11, 990, 501);
		listaEstoquePanel.add(estoqueSCP);

		estoqueTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		estoqueTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The clicked row is selected, and the part is loaded from columns 1 and 0 before
				// the click type is checked.
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				table.setRowSelectionInterval(row, row);
				// Declared final so the popup menu listeners created below can capture the same
				// Peca.
				final Peca peca = Peca.getPecaById(
						estoqueTable.getValueAt(estoqueTable.getSelectedRow(), 1).toString(),
						estoqueTable.getValueAt(estoqueTable.getSelectedRow(), 0).toString(),
						true
				);
				// While any picker is showing, a double-click here always leads to recipe or
				// production, whatever the picker's action; the only parts picker opened in this
				// class is PICK_PECA_INDUSTRIA.
				if (ut.isVisible()) {
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
						Receita receita = new Receita(peca, new ArrayList<Insumo>());
						// If a stored recipe loads, production opens for it; otherwise the recipe
						// form opens so one can be created first.
						if (receita.loadFromDatabase()) {
							ProducaoFrame pf = new ProducaoFrame(receita);
							pf.setVisible(true);
						} else {
							CadastroReceita cr = new CadastroReceita(receita);
							cr.setVisible(true);
						}
						TalleZa.returnFieldsToRespectivePanels("PECAS");
						ut.dispose();
					}
				} else {
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
						if (Main.EASY_OFICINA.getIdOficina() == 236 && Main.EASY_OFICINA.getUserLogged().getLevel().equals("FUNFA")) {
							//NESTA OFICINA O USUARIO "FUNFA" NAO PODE ALTERAR OS CADASTROS DAS PEÇAS
							Warn.warn("OS CADASTROS DAS PEÇAS SÓ PODEM SER ALTERADOS POR UM ADMINISTRADOR DO SISTEMA.", "WARNING");
						} else {
							// CadastroPeca.aberta is a static flag, so only one part form is
							// opened from here at a time.
							if (!CadastroPeca.aberta) {
								CadastroPeca fp = new CadastroPeca(peca);
								fp.setVisible(true);
							} else {
								Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE PEÇA ABERTA.", "WARNING");
							}
						}
					} else if (e.getButton() == MouseEvent.BUTTON3) {
						// A new popup is built on every right-click, so its items always act on
						// the part of the row just clicked.
						final JPopupMenu jPopupMenu = new JPopupMenu();
						JMenuItem visualizarHistorico = new JMenuItem();
						visualizarHistorico.setFont(Main.FONT_13);
						visualizarHistorico.setIcon(new ImageIcon(AppFrame.class.getResource("/img/eye24.png")));
						visualizarHistorico.setPreferredSize(new Dimension(400, 50));
						visualizarHistorico.setText("  VISUALIZAR HISTÓRICO DESTA PEÇA");
						visualizarHistorico.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								// The history window is keyed by the part's internal code together
								// with its name.
								ViewDalroLor ves = new ViewDalroLor(peca.getCodigoInterno(), peca.getNomeDaPeca());
								ves.setVisible(true);
							}
						});
						JMenuItem deletePecaItem = new JMenuItem();
						deletePecaItem.setFont(Main.FONT_13);
						deletePecaItem.setIcon(new ImageIcon(AppFrame.class.getResource("/img/delete24.png")));
						deletePecaItem.setPreferredSize(new Dimension(400, 50));
						deletePecaItem.setText("  DELETAR PE\u00C7A");
						deletePecaItem.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								// Sets a global look-and-feel default so a dialog's default button
								// follows keyboard focus; the setting stays in effect for the rest
								// of the session.
								UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
								// Three gates in a row: the user confirms,
								// AdminAccess.requestPassword("STOCK") succeeds, and the database
								// delete returns true; only then is a fresh AllPecas thread
								// started to reload the list.
								if (Warn.confirm("REALMENTE DESEJA DELETAR A PEÇA '" + peca.getNomeDaPeca() + "' DO SEU CONTROLE?", "FAVOR CONFIRMAR")) {
									if (AdminAccess.requestPassword("STOCK")) {
										if (peca.deletePecaFromDatabase()) {
											Thread updateAllPecas = new AllPecas();
											updateAllPecas.start();
										}
									}
								}
							}
						});
						jPopupMenu.add(visualizarHistorico);
						jPopupMenu.add(deletePecaItem);
						jPopupMenu.show(table, e.getX(), e.getY());
					}
				}
			}
		});
		estoqueTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		estoqueTable.setRowHeight(23);
		estoqueTable.setForeground(Colors.BLUE7);
		estoqueTable.setGridColor(new Color(204, 204, 255));
		estoqueTable.setFont(Main.FONT_13);
		estoqueSCP.setViewportView(estoqueTable);

		//CADASTRAR PEÇA BTN DENTRO DA ABA DE PEÇAS
		cadastrarPecaBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// New part forms use the same single-instance flag as editing, and start from an
				// empty Peca.
				if (!CadastroPeca.aberta) {
					CadastroPeca fp = new CadastroPeca(new Peca());
					fp.setVisible(true);
				} else {
					Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE PEÇA ABERTA.", "WARNING");
				}
			}
		});
		cadastrarPecaBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/gear48.png")));
		cadastrarPecaBTN.setFont(Main.FONT_13);
		cadastrarPecaBTN.setBounds(690, 562, 150, 60);
		listaEstoquePanel.add(cadastrarPecaBTN);

		//JANELA DA ABA DE PEÇAS
		localizarEstoquePanel.setLayout(null);
		localizarEstoquePanel.setBorder(null);
		localizarEstoquePanel.setBackground(Colors.GRAY);
		localizarEstoquePanel.setBounds(10, 512, 575, 120);
		listaEstoquePanel.add(localizarEstoquePanel);

		JLabel lblEstoqueSpacer = new JLabel("");
		lblEstoqueSpacer.setBounds(0, 0, 48, 113);
		localizarEstoquePanel.add(lblEstoqueSpacer);

		JLabel lblEstoqueSearchIcon = new JLabel("");
		lblEstoqueSearchIcon.setBounds(0, 0, 48, 113);
		localizarEstoquePanel.add(lblEstoqueSearchIcon);
		lblEstoqueSearchIcon.setIcon(new ImageIcon(AppFrame.class.getResource("/img/search48.png")));

		JLabel lblBuscarPecaPor = new JLabel("BUSCAR PE\u00C7A POR");
		lblBuscarPecaPor.setBounds(64, 27, 130, 25);
		localizarEstoquePanel.add(lblBuscarPecaPor);
		lblBuscarPecaPor.setFont(Main.FONT_13);

		//COMBO BOX PEÇAS COMO PESQUISAR
		orderByEstoqueCB.setBounds(214, 27, 150, 25);
		localizarEstoquePanel.add(orderByEstoqueCB);
		// The listener is attached before the model and the workshop-specific preselection below,
		// so that preselection also triggers a refresh while the window is being built.
		orderByEstoqueCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent isc) {
				if (isc.getStateChange() == ItemEvent.SELECTED) {
					AllPecas.updatePecasTable();
				}
			}
		});
		orderByEstoqueCB.setModel(new DefaultComboBoxModel<String>(
				new String[] { "NOME", "C\u00D3DIGO INTERNO", "PART NUMBER", "LOCALIZA\u00C7\u00C3O", "QUANTIDADE", "OBS" }));
		orderByEstoqueCB.setFont(Main.FONT_13);
		// Workshop 236 starts searching by internal code; since the listener is already attached,
		// this selection refreshes the parts table at build time.
		if (Main.EASY_OFICINA.getIdOficina() == 236) {
			orderByEstoqueCB.setSelectedItem("C\u00D3DIGO INTERNO");
		}

		//TEXT FIELD PARA PEÇA
		buscarEstoqueTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Re-filters the parts table on every key release in the search field.
				AllPecas.updatePecasTable();
			}
		});
		buscarEstoqueTF.setBounds(64, 67, 300, 25);
		buscarEstoqueTF.setFont(Main.FONT_13);
		localizarEstoquePanel.add(buscarEstoqueTF);

		//BOTÃO MOSTRAR VALORES PEÇAS
		mostrarValoresEstoqueCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// All three check boxes on this panel share one action: rebuild the parts table,
				// which takes their current states into account on each rebuild.
				AllPecas.updatePecasTable();
			}
		});
		mostrarValoresEstoqueCKB.setForeground(Color.BLACK);
		mostrarValoresEstoqueCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		mostrarValoresEstoqueCKB.setBackground(Colors.GRAY);
		mostrarValoresEstoqueCKB.setBounds(384, 26, 200, 20);
		localizarEstoquePanel.add(mostrarValoresEstoqueCKB);

		//BOTÃO MOSTRAR PEÇAS PRODUZIDA
		mostrarProduzidasCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllPecas.updatePecasTable();
			}
		});
		mostrarProduzidasCKB.setForeground(Color.BLACK);
		mostrarProduzidasCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		mostrarProduzidasCKB.setBackground(new Color(80, 102, 111));
		mostrarProduzidasCKB.setBounds(384, 72, 200, 20);
		//GERENCIA QUEM VÊ NA TELA
		if (!Main.EASY_OFICINA.getEasySettings().hasIndustria()) {
			mostrarProduzidasCKB.setVisible(false);
		}
		localizarEstoquePanel.add(mostrarProduzidasCKB);

		apenasEmEstoqueCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllPecas.updatePecasTable();
			}
		});
		apenasEmEstoqueCKB.setForeground(Color.BLACK);
		apenasEmEstoqueCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		apenasEmEstoqueCKB.setBackground(new Color(80, 102, 111));
		apenasEmEstoqueCKB.setBounds(384, 49, 200, 20);
		localizarEstoquePanel.add(apenasEmEstoqueCKB);

		nfEntradaBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the purchase-invoice entry window with no preselected data.
				NFEntradaFrame nfeef = new NFEntradaFrame();
				nfeef.setVisible(true);
			}
		});
		nfEntradaBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Log-Out-icon32.png")));
		nfEntradaBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		nfEntradaBTN.setBounds(584, 562, 150, 60);
		listaEstoquePanel.add(nfEntradaBTN);

		// The totals labels start with a prefix only; the stock update code fills in the values.
		valorTotalEmEstoqueLBL.setBounds(584, 531, 220, 20);
		listaEstoquePanel.add(valorTotalEmEstoqueLBL);
		valorTotalEmEstoqueLBL.setHorizontalAlignment(SwingConstants.LEFT);
		valorTotalEmEstoqueLBL.setForeground(new Color(255, 0, 0));
		valorTotalEmEstoqueLBL.setFont(new Font("Monospaced", Font.BOLD, 14));

		valorTotalVendaEstoqueLBL.setBounds(584, 555, 220, 20);
		listaEstoquePanel.add(valorTotalVendaEstoqueLBL);
		valorTotalVendaEstoqueLBL.setHorizontalAlignment(SwingConstants.LEFT);
		valorTotalVendaEstoqueLBL.setForeground(new Color(0, 204, 51));
		valorTotalVendaEstoqueLBL.setFont(new Font("Monospaced", Font.BOLD, 14));

		mercadoDePecasBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the parts marketplace window.
				FrameLoja lf = new FrameLoja();
				lf.setVisible(true);
			}
		});
		mercadoDePecasBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/shopping-cart-icon32.png")));
		mercadoDePecasBTN.setFont(new Font("Monospaced", Font.PLAIN, 15));
		mercadoDePecasBTN.setBounds(850, 562, 150, 60);
		listaEstoquePanel.add(mercadoDePecasBTN);

		totalPecasLBL.setHorizontalAlignment(SwingConstants.LEFT);
		totalPecasLBL.setForeground(Color.WHITE);
		totalPecasLBL.setFont(new Font("Monospaced", Font.BOLD, 14));
		totalPecasLBL.setBounds(780, 531, 220, 20);
		listaEstoquePanel.add(totalPecasLBL);

		//************************************************************ ABA DE SERVIÇOS ************************************************************
		JPanel servicosPanelVerdadeiro = new JPanel();
		servicosPanelVerdadeiro.setBackground(Colors.GRAY);
		// SERVIÇOS is sub-tab index 1; filterPanels disables it for STOCK users.
		pecasServicosTabbedPanel.addTab("  SERVI\u00C7OS  ", null, servicosPanelVerdadeiro, null);
		servicosPanelVerdadeiro.setLayout(null);

		//**********************************************************LISTA DE SERVIÇOS**********************************************
		servicosSCP.setBounds(10, 11, 990, 501);
		servicosPanelVerdadeiro.add(servicosSCP);

		servicosTable = new JTable();
		servicosTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				// Presses outside any row give -1 and are ignored before any lookup.
				if (row != -1) {
					try {
						// The service id is column 0 minus its first character.
						Servico servico = Servico.getServicoById(servicosTable.getValueAt(row, 0).toString().substring(1));
						if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
							CadastroServico cs = new CadastroServico(servico);
							cs.setVisible(true);
						} else if (e.getButton() == MouseEvent.BUTTON3) {
							// Right-click asks for confirmation and then deletes by service name
							// rather than by id, reloading the list only when the delete reports
							// success.
							if (Warn.confirm("REALMENTE DESEJA EXCLUIR O SERVIÇO '" + servico.getNomeServico() + "'?", "QUESTION")) {
								if (Servico.deleteFromDatabase(servico.getNomeServico())) {
									Thread updateAllServicos = new AllServicos();
									updateAllServicos.start();
								}
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		});
		servicosTable.setRowHeight(23);
		servicosTable.setGridColor(new Color(204, 204, 255));
		servicosTable.setForeground(Colors.BLUE7);
		servicosTable.setFont(new Font("Monospaced", Font.PLAIN, 13));
		servicosTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		servicosSCP.setViewportView(servicosTable);

		//**********************************************************CADASTRAR SERVIÇO**********************************************
		cadastrarServicoBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A null service opens the form for a new one, in contrast to the table's
				// double-click, which passes a loaded Servico.
				CadastroServico cs = new CadastroServico(null);
				cs.setVisible(true);
			}
		});
		cadastrarServicoBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Muscles-icon32.png")));
		cadastrarServicoBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cadastrarServicoBTN.setBounds(835, 562, 150, 60);
		servicosPanelVerdadeiro.add(cadastrarServicoBTN);

		buscarServicoPanel.setLayout(null);
		buscarServicoPanel.setBorder(null);
		buscarServicoPanel.setBackground(Colors.GRAY);
		buscarServicoPanel.setBounds(10, 513, 570, 120);
		servicosPanelVerdadeiro.add(buscarServicoPanel);

		JLabel lblServicoSearchIcon = new JLabel("");
		lblServicoSearchIcon.setIcon(new ImageIcon(AppFrame.class.getResource("/img/search48.png")));
		lblServicoSearchIcon.setBounds(0, 0, 48, 113);
		buscarServicoPanel.add(lblServicoSearchIcon);

		JLabel lblServicoSpacer = new JLabel("");
		lblServicoSpacer.setBounds(0, 0, 48, 113);
		buscarServicoPanel.add(lblServicoSpacer);

		JLabel lblBuscarServioPor = new JLabel("BUSCAR SERVI\u00C7O POR");
		lblBuscarServioPor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBuscarServioPor.setBounds(64, 27, 150, 25);
		buscarServicoPanel.add(lblBuscarServioPor);

		// Holds a single option, and the key listener below does not read it.
		final JComboBox<String> buscarServicoCB = new JComboBox<String>();
		buscarServicoCB.setModel(new DefaultComboBoxModel<String>(new String[] { "NOME SERVI\u00C7O" }));
		buscarServicoCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		buscarServicoCB.setBounds(214, 27, 150, 25);
		buscarServicoPanel.add(buscarServicoCB);

		buscarServicoTF = new JTextField();
		buscarServicoTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Every key release re-filters the services table.
				AllServicos.updateServicosTable();
			}
		});
		buscarServicoTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		buscarServicoTF.setBounds(64, 67, 300, 25);
		buscarServicoPanel.add(buscarServicoTF);

		//**********************************************************M E R C A D O   A B A**********************************************
		pecasServicosTabbedPanel.addTab("  MERCADO DE PE\u00C7AS  ", null, marketPanel, null);
		marketPanel.setBackground(Color.LIGHT_GRAY);
		marketPanel.setLayout(null);

		//**********************************************************MERCADO TABBED PANEL**********************************************
		marketTabbedPanel.setBounds(0, 0, 983, 633);
		marketPanel.add(marketTabbedPanel);
		marketTabbedPanel.setFont(new Font("Monospaced", Font.PLAIN, 13));
		marketPanel.setFont(new Font("Monospaced", Font.PLAIN, 15));

		marketTabbedPanel.addTab("  MINHAS VENDAS  ", null, minhasVendasPanel, null);
		minhasVendasPanel.setLayout(null);
		minhasVendasPanel.setBackground(Colors.GRAY);

		//**********************************************************LISTA MINHAS VENDAS**********************************************
		minhasVendasSCP.setBounds(10, 11, 990, 467);
		minhasVendasPanel.add(minhasVendasSCP);
		// Only right-clicks on a real row show the popup; left clicks do nothing here.
		minhasVendasTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				if (e.getButton() == MouseEvent.BUTTON3 && row != -1) {
					// The order number is column 0 with spaces removed before parsing, so a cell
					// reading "10 25" becomes 1025.
					final Pedido pedido = Pedido.getPedidoById(Integer.parseInt(table.getValueAt(row, 0).toString().replace(" ", "")));
					table.setRowSelectionInterval(row, row);
					JPopupMenu jPopupMenu = new JPopupMenu();
					JMenuItem confirmarPedidoItem = new JMenuItem();
					confirmarPedidoItem.setFont(Main.FONT_13);
					confirmarPedidoItem.setIcon(new ImageIcon(AppFrame.class.getResource("/img/check24.png")));
					confirmarPedidoItem.setPreferredSize(new Dimension(300, 50));
					confirmarPedidoItem.setText("  CONFIRMAR PEDIDO");
					confirmarPedidoItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// A successful confirmation starts a fresh AllVendas thread to reload
							// the sales list.
							if (pedido.confirmarPedido()) {
								Thread updateAllVendas = new AllVendas();
								updateAllVendas.start();
							}
						}
					});
					jPopupMenu.add(confirmarPedidoItem);
					jPopupMenu.show(table, e.getX(), e.getY());
				}
			}
		});
		minhasVendasTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		minhasVendasTable.setRowHeight(23);
		minhasVendasTable.setGridColor(new Color(204, 204, 255));
		minhasVendasTable.setForeground(new Color(19, 70, 92));
		minhasVendasTable.setFont(new Font("Monospaced", Font.PLAIN, 13));
		minhasVendasTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		minhasVendasSCP.setViewportView(minhasVendasTable);

		localizarVendasPanel.setLayout(null);
		localizarVendasPanel.setBorder(null);
		localizarVendasPanel.setBackground(new Color(80, 102, 111));
		localizarVendasPanel.setBounds(10, 481, 515, 120);
		minhasVendasPanel.add(localizarVendasPanel);

		JLabel lblVendaSearchIcon = new JLabel("");
		lblVendaSearchIcon.setIcon(new ImageIcon(AppFrame.class.getResource("/img/search48.png")));
		lblVendaSearchIcon.setBounds(0, 0, 48, 114);
		localizarVendasPanel.add(lblVendaSearchIcon);

		JLabel lblVendaSpacer1 = new JLabel("");
		lblVendaSpacer1.setBounds(0, 0, 48, 114);
		localizarVendasPanel.add(lblVendaSpacer1);

		JLabel lblVendaSpacer2 = new JLabel("");
		lblVendaSpacer2.setBounds(0, 0, 48, 114);
		localizarVendasPanel.add(lblVendaSpacer2);

		JLabel lblBuscarVendaPor = new JLabel("BUSCAR VENDA POR");
		lblBuscarVendaPor.setForeground(Color.WHITE);
		lblBuscarVendaPor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBuscarVendaPor.setBounds(64, 27, 140, 25);
		localizarVendasPanel.add(lblBuscarVendaPor);

		JComboBox<String> comboBoxVendas = new JComboBox<>();
		comboBoxVendas.setModel(new DefaultComboBoxModel<>(new String[] { "N\u00BA PEDIDO", "CNJP/CPF", "RAZ\u00C3O SOCIAL", "NOME FANTASIA", "TELEFONE" }));
		comboBoxVendas.setFont(new Font("Monospaced", Font.PLAIN, 13));
		comboBoxVendas.setBounds(214, 27, 150, 25);
		localizarVendasPanel.add(comboBoxVendas);

		textField = new JTextField();
		textField.setFont(new Font("Monospaced", Font.PLAIN, 13));
		textField.setBounds(64, 67, 300, 25);
		localizarVendasPanel.add(textField);

		JCheckBox checkBoxVendasPagas = new JCheckBox("PAGAS");
		checkBoxVendasPagas.setSelected(true);
		checkBoxVendasPagas.setForeground(Color.WHITE);
		checkBoxVendasPagas.setFont(new Font("Monospaced", Font.PLAIN, 13));
		checkBoxVendasPagas.setBackground(new Color(80, 102, 111));
		checkBoxVendasPagas.setBounds(370, 27, 139, 20);
		localizarVendasPanel.add(checkBoxVendasPagas);

		JCheckBox checkBoxVendasAbertas = new JCheckBox("EM ABERTO");
		checkBoxVendasAbertas.setSelected(true);
		checkBoxVendasAbertas.setForeground(Color.WHITE);
		checkBoxVendasAbertas.setFont(new Font("Monospaced", Font.PLAIN, 13));
		checkBoxVendasAbertas.setBackground(new Color(80, 102, 111));
		checkBoxVendasAbertas.setBounds(370, 50, 139, 20);
		localizarVendasPanel.add(checkBoxVendasAbertas);

		JCheckBox checkBoxVendasOrcamentos = new JCheckBox("ORCAMENTOS");
		checkBoxVendasOrcamentos.setSelected(true);
		checkBoxVendasOrcamentos.setForeground(Color.WHITE);
		checkBoxVendasOrcamentos.setFont(new Font("Monospaced", Font.PLAIN, 13));
		checkBoxVendasOrcamentos.setBackground(new Color(80, 102, 111));
		checkBoxVendasOrcamentos.setBounds(370, 73, 139, 20);
		localizarVendasPanel.add(checkBoxVendasOrcamentos);

		marketTabbedPanel.addTab("  MINHAS COMPRAS  ", null, minhasComprasPanel, null);
		minhasComprasPanel.setLayout(null);
		minhasComprasPanel.setBackground(Colors.GRAY);

		//**********************************************************LISTA MINHAS COMPRAS**********************************************
		minhasComprasSCP.setBounds(10, 11, 990, 470);
		minhasComprasPanel.add(minhasComprasSCP);
		// Same popup as the sales list; confirming here also reloads through AllVendas.
		minhasComprasTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				if (e.getButton() == MouseEvent.BUTTON3 && row != -1) {
					final Pedido pedido = Pedido.getPedidoById(Integer.parseInt(table.getValueAt(row, 0).toString().replace(" ", "")));
					table.setRowSelectionInterval(row, row);
					JPopupMenu jPopupMenu = new JPopupMenu();
					JMenuItem confirmarPedidoItem = new JMenuItem();
					confirmarPedidoItem.setFont(Main.FONT_13);
					confirmarPedidoItem.setIcon(new ImageIcon(AppFrame.class.getResource("/img/check24.png")));
					confirmarPedidoItem.setPreferredSize(new Dimension(300, 50));
					confirmarPedidoItem.setText("  CONFIRMAR PEDIDO");
					confirmarPedidoItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							if (pedido.confirmarPedido()) {
								Thread updateAllVendas = new AllVendas();
								updateAllVendas.start();
							}
						}
					});
					jPopupMenu.add(confirmarPedidoItem);
					jPopupMenu.show(table, e.getX(), e.getY());
				}
			}
		});
		minhasComprasTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		minhasComprasTable.setRowHeight(23);
		minhasComprasTable.setGridColor(new Color(204, 204, 255));
		minhasComprasTable.setForeground(new Color(19, 70, 92));
		minhasComprasTable.setFont(new Font("Monospaced", Font.PLAIN, 13));
		minhasComprasTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		minhasComprasSCP.setViewportView(minhasComprasTable);

		localizarComprasPanel.setLayout(null);
		localizarComprasPanel.setBorder(null);
		localizarComprasPanel.setBackground(new Color(80, 102, 111));
		localizarComprasPanel.setBounds(10, 481, 515, 120);
		minhasComprasPanel.add(localizarComprasPanel);

		JLabel lblCompraSearchIcon = new JLabel("");
		lblCompraSearchIcon.setIcon(new ImageIcon(AppFrame.class.getResource("/img/search48.png")));
		lblCompraSearchIcon.setBounds(0, 0, 48, 114);
		localizarComprasPanel.add(lblCompraSearchIcon);

		JLabel lblCompraSpacer1 = new JLabel("");
		lblCompraSpacer1.setBounds(0, 0, 48, 114);
		localizarComprasPanel.add(lblCompraSpacer1);

		JLabel lblCompraSpacer2 = new JLabel("");
		lblCompraSpacer2.setBounds(0, 0, 48, 114);
		localizarComprasPanel.add(lblCompraSpacer2);

		JLabel lblBuscarOSPor = new JLabel("BUSCAR OS POR");
		lblBuscarOSPor.setForeground(Color.WHITE);
		lblBuscarOSPor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBuscarOSPor.setBounds(64, 27, 140, 25);
		localizarComprasPanel.add(lblBuscarOSPor);

		JComboBox<String> comboBoxCompras = new JComboBox<>();
		comboBoxCompras.setModel(new DefaultComboBoxModel<>(new String[] { "N\u00BA PEDIDO", "CNJP/CPF", "RAZ\u00C3O SOCIAL", "NOME FANTASIA", "TELEFONE" }));
		comboBoxCompras.setFont(new Font("Monospaced", Font.PLAIN, 13));
		comboBoxCompras.setBounds(214, 27, 150, 25);
		localizarComprasPanel.add(comboBoxCompras);

		textField_1 = new JTextField();
		textField_1.setFont(new Font("Monospaced", Font.PLAIN, 13));
		textField_1.setBounds(64, 67, 300, 25);
		localizarComprasPanel.add(textField_1);

		JCheckBox checkBoxComprasPagas = new JCheckBox("PAGAS");
		checkBoxComprasPagas.setSelected(true);
		checkBoxComprasPagas.setForeground(Color.WHITE);
		checkBoxComprasPagas.setFont(new Font("Monospaced", Font.PLAIN, 13));
		checkBoxComprasPagas.setBackground(new Color(80, 102, 111));
		checkBoxComprasPagas.setBounds(370, 27, 139, 20);
		localizarComprasPanel.add(checkBoxComprasPagas);

		JCheckBox checkBoxComprasAbertas = new JCheckBox("EM ABERTO");
		checkBoxComprasAbertas.setSelected(true);
		checkBoxComprasAbertas.setForeground(Color.WHITE);
		checkBoxComprasAbertas.setFont(new Font("Monospaced", Font.PLAIN, 13));
		checkBoxComprasAbertas.setBackground(new Color(80, 102, 111));
		checkBoxComprasAbertas.setBounds(370, 50, 139, 20);
		localizarComprasPanel.add(checkBoxComprasAbertas);

		JCheckBox checkBoxComprasOrcamentos = new JCheckBox("ORCAMENTOS");
		checkBoxComprasOrcamentos.setSelected(true);
		checkBoxComprasOrcamentos.setForeground(Color.WHITE);
		checkBoxComprasOrcamentos.setFont(new Font("Monospaced", Font.PLAIN, 13));
		checkBoxComprasOrcamentos.setBackground(new Color(80, 102, 111));
		checkBoxComprasOrcamentos.setBounds(370, 73, 139, 20);
		localizarComprasPanel.add(checkBoxComprasOrcamentos);

		//**********************************************************PEÇAS / INDUSTRIA**********************************************
		industriaPanel.setBackground(Color.LIGHT_GRAY);
		industriaPanel.setLayout(null);
		//**********************************************************INDUSTRIA TABBED PANEL**********************************************
		industriaTabbedPanel.setBounds(0, 0, 983, 633);
		// The industry pane is only added to the parts tab pane later, by filterPanels, when the
		// feature is enabled.
		industriaPanel.add(industriaTabbedPanel);
		industriaTabbedPanel.setFont(new Font("Monospaced", Font.PLAIN, 13));
		pecasIndustriaPanel.setFont(new Font("Monospaced", Font.PLAIN, 15));
		pecasIndustriaPanel.setBackground(Colors.GRAY);
		industriaTabbedPanel.addTab("  PE\u00C7AS INDUSTRIALIZADAS  ", null, pecasIndustriaPanel, null);
		pecasIndustriaPanel.setLayout(null);

		//**********************************************************LISTA DE PEÇAS PRODUZIDAS**********************************************
		pecasProduzidasSCP.setBounds(10, 11, 990, 501);
		pecasIndustriaPanel.add(pecasProduzidasSCP);
		// Double-click looks the part up by its name in column 1, then opens production or recipe
		// creation the same way the stock table does.
		pecasProduzidasTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
					Peca peca = Peca.getPecaByNomeDaPeca(pecasProduzidasTable.getValueAt(pecasProduzidasTable.getSelectedRow(), 1).toString());
					Receita receita = new Receita(peca, new ArrayList<Insumo>());
					if (receita.loadFromDatabase()) {
						ProducaoFrame pf = new ProducaoFrame(receita);
						pf.setVisible(true);
					} else {
						CadastroReceita cr = new CadastroReceita(receita);
						cr.setVisible(true);
					}
					// Returns picker fields and disposes the current picker after every
					// double-click here, whether or not a picker was open.
					TalleZa.returnFieldsToRespectivePanels("PECAS");
					ut.dispose();
				}
			}
		});
		pecasProduzidasTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pecasProduzidasTable.setRowHeight(23);
		pecasProduzidasTable.setGridColor(new Color(204, 204, 255));
		pecasProduzidasTable.setForeground(new Color(19, 70, 92));
		pecasProduzidasTable.setFont(new Font("Monospaced", Font.PLAIN, 13));
		pecasProduzidasTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		pecasProduzidasSCP.setViewportView(pecasProduzidasTable);

		//**********************************************************PANEL COM OPCOES PARA MANIPULAR AS PEÇAS QUE SÃO PRODUZIDAS PELA FABRICA**********************************************
		localizarPecaIndustriaPanel.setLayout(null);
		localizarPecaIndustriaPanel.setBackground(new Color(80, 102, 111));
		localizarPecaIndustriaPanel.setBounds(10, 491, 393, 110);
		pecasIndustriaPanel.add(localizarPecaIndustriaPanel);

		JLabel lblPecaIndustriaSearchIcon = new JLabel("");
		lblPecaIndustriaSearchIcon.setIcon(new ImageIcon(AppFrame.class.getResource("/img/search48.png")));
		lblPecaIndustriaSearchIcon.setBounds(0, 0, 48, 113);
		localizarPecaIndustriaPanel.add(lblPecaIndustriaSearchIcon);

		JLabel lblBuscarPeaPor = new JLabel("BUSCAR PE\u00C7A POR");
		lblBuscarPeaPor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBuscarPeaPor.setBounds(64, 27, 150, 25);
		localizarPecaIndustriaPanel.add(lblBuscarPeaPor);

		localizarPecaIndustriaCB.setModel(new DefaultComboBoxModel<String>(
				new String[] { "NOME", "C\u00D3DIGO INTERNO", "LOCALIZA\u00C7\u00C3O", "QUANTIDADE", "OBS" }));
		localizarPecaIndustriaCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		localizarPecaIndustriaCB.setBounds(214, 27, 150, 25);
		localizarPecaIndustriaPanel.add(localizarPecaIndustriaCB);

		localizarPecaIndustriaTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		localizarPecaIndustriaTF.setBounds(64, 67, 300, 25);
		localizarPecaIndustriaPanel.add(localizarPecaIndustriaTF);

		// The selected produced part goes to production or recipe creation; with no selection the
		// parts picker opens in PICK_PECA_INDUSTRIA mode instead.
		produzirPecaIndustriaBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Peca peca = Peca.getPecaByNomeDaPeca(pecasProduzidasTable.getValueAt(pecasProduzidasTable.getSelectedRow(), 1).toString());
					Receita receita = new Receita(peca, new ArrayList<Insumo>());
					if (receita.loadFromDatabase()) {
						ProducaoFrame pf = new ProducaoFrame(receita);
						pf.setVisible(true);
					} else {
						CadastroReceita cr = new CadastroReceita(receita);
						cr.setVisible(true);
					}
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					ut = new TalleZa("PECAS", "PICK_PECA_INDUSTRIA");
					ut.setVisible(true);
				}
			}
		});
		produzirPecaIndustriaBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/coal-power-plant-icon32.png")));
		produzirPecaIndustriaBTN.setFont(new Font("Monospaced", Font.PLAIN, 15));
		produzirPecaIndustriaBTN.setBounds(417, 512, 150, 60);
		pecasIndustriaPanel.add(produzirPecaIndustriaBTN);

		criarReceitaBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Peca peca = Peca.getPecaByNomeDaPeca(pecasProduzidasTable.getValueAt(pecasProduzidasTable.getSelectedRow(), 1).toString());
					Receita receita = new Receita(peca, new ArrayList<Insumo>());
					// An existing recipe must be deleted, after confirmation, before a new one can
					// be drawn up; if the delete fails the user is told and no form opens.
					if (receita.existsInDatabase()) {
						if (Warn.confirm("ESTA RECEITA JÁ EXISTE.<br/>DESEJA EXCLUÍ-LA DO REGISTRO PARA REFORMULAR UMA NOVA PARA ESTA PEÇA?", "QUESTION")) {
							if (receita.deleteFromDatabase()) {
								CadastroReceita cr = new CadastroReceita(receita);
								cr.setVisible(true);
							} else {
								Warn.warn("HOUVE ALGUM PROBLEMA PARA EXCLUIR ESTA RECEITA DO REGISTRO.", "ERROR");
							}
						}
					} else {
						CadastroReceita cr = new CadastroReceita(receita);
						cr.setVisible(true);
					}
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					Warn.warn("ESCOLHA NA TABELA A PEÇA PARA A QUAL DESEJA CRIAR UMA RECEITA.", "WARNING");
				}
			}
		});
		criarReceitaBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Boiler-icon32.png")));
		criarReceitaBTN.setFont(new Font("Monospaced", Font.PLAIN, 15));
		criarReceitaBTN.setBounds(577, 512, 150, 60);
		pecasIndustriaPanel.add(criarReceitaBTN);

		insumosPanel.setBackground(Colors.GRAY);
		industriaTabbedPanel.addTab("  INSUMOS  ", null, insumosPanel, null);
		insumosPanel.setLayout(null);

		//**********************************************************LISTA INSUMOS**********************************************
		insumosTable = new JTable();
		// Double-click edits the insumo whose id is the raw text of column 0.
		insumosTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
					try {
						Insumo insumo = Insumo.getInsumoById(table.getValueAt(row, 0).toString());
						CadastroInsumo ci = new CadastroInsumo(insumo);
						ci.setVisible(true);
					} catch (ArrayIndexOutOfBoundsException aioobe) {
						Warn.warn("SELECIONE NA TABELA", "PLEASE");
					}
				} else if (e.getButton() == MouseEvent.BUTTON3) {

				}
			}
		});
		insumosTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		insumosTable.setRowHeight(23);
		insumosTable.setGridColor(new Color(204, 204, 255));
		insumosTable.setForeground(new Color(19, 70, 92));
		insumosTable.setFont(new Font("Monospaced", Font.PLAIN, 13));
		insumosTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		insumosSCP.setBounds(10, 11, 990, 501);
		insumosPanel.add(insumosSCP);
		insumosSCP.setViewportView(insumosTable);

		novoInsumoBTN.setBounds(577, 530, 150, 60);
		insumosPanel.add(novoInsumoBTN);
		novoInsumoBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Business-Multiple-Input-icon32.png")));

		//**********************************************************CADASTRAR INSUMO**********************************************
		novoInsumoBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the insumo form with a blank Insumo.
				CadastroInsumo ci = new CadastroInsumo(new Insumo());
				ci.setVisible(true);
			}
		});
		novoInsumoBTN.setFont(new Font("Monospaced", Font.PLAIN, 15));

		localizarInsumoPanel.setBounds(10, 509, 393, 110);
		insumosPanel.add(localizarInsumoPanel);
		localizarInsumoPanel.setBackground(Colors.GRAY);
		localizarInsumoPanel.setLayout(null);

		JLabel lblInsumoSearchIcon = new JLabel("");
		lblInsumoSearchIcon.setIcon(new ImageIcon(AppFrame.class.getResource("/img/search48.png")));
		lblInsumoSearchIcon.setBounds(0, 0, 48, 113);
		localizarInsumoPanel.add(lblInsumoSearchIcon);

		JLabel lblBuscarInsumoPor = new JLabel("BUSCAR INSUMO POR");
		lblBuscarInsumoPor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBuscarInsumoPor.setBounds(64, 27, 150, 25);
		localizarInsumoPanel.add(lblBuscarInsumoPor);

		// Unlike the other search boxes, this one passes its table, field and combo to the update
		// method explicitly; localizaInsumoTF is read when the event fires, after it is assigned
		// further down.
		localizaInsumoCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					AllInsumos.updateInsumosTable(insumosTable, localizaInsumoTF, localizaInsumoCB, true);
				}
			}
		});
		localizaInsumoCB.setModel(new DefaultComboBoxModel<String>(new String[] { "NOME" }));
		localizaInsumoCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		localizaInsumoCB.setBounds(214, 27, 150, 25);
		localizarInsumoPanel.add(localizaInsumoCB);

		localizaInsumoTF = new JTextField();
		localizaInsumoTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				AllInsumos.updateInsumosTable(insumosTable, localizaInsumoTF, localizaInsumoCB, true);
			}
		});
		localizaInsumoTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		localizaInsumoTF.setBounds(64, 67, 300, 25);
		localizarInsumoPanel.add(localizaInsumoTF);

		produzirPecaBTN.setBounds(417, 530, 150, 60);
		insumosPanel.add(produzirPecaBTN);
		// Always opens the parts picker; the choice is handled by the stock table's picker branch.
		produzirPecaBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ut = new TalleZa("PECAS", "PICK_PECA_INDUSTRIA");
				ut.setVisible(true);
			}
		});
		produzirPecaBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/coal-power-plant-icon32.png")));
		produzirPecaBTN.setFont(new Font("Monospaced", Font.PLAIN, 15));

		//**********************************************************ESTOQUE DE VEICULOS**********************************************
		estoqueVeiculosPanel.setBackground(Color.DARK_GRAY);
		estoqueVeiculosPanel.setLayout(null);

		estoqueVeiculosSCP.setBounds(10, 11, 992, 330);
		estoqueVeiculosPanel.add(estoqueVeiculosSCP);

		// The vehicle stock table has no mouse listener; entries are only added through the button
		// below.
		estoqueVeiculosTable = new JTable();
		estoqueVeiculosTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		estoqueVeiculosTable.setRowHeight(23);
		estoqueVeiculosTable.setFont(Main.FONT_13);
		estoqueVeiculosSCP.setViewportView(estoqueVeiculosTable);

		//**********************************************************CADASTRO VEICULO ESTOQUE**********************************************
		novoEstoqueVeiculoBTN.setIcon(new ImageIcon(AppFrame.class.getResource(Main.SETTINGS.motoCarroImgPath)));
		novoEstoqueVeiculoBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Starts from an EstoqueVeiculo with an empty id for a new entry.
				CadastroEstoqueVeiculo cev = new CadastroEstoqueVeiculo(new EstoqueVeiculo(""));
				cev.setVisible(true);
			}
		});
		novoEstoqueVeiculoBTN.setFont(new Font("Monospaced", Font.PLAIN, 15));
		novoEstoqueVeiculoBTN.setBounds(775, 481, 150, 60);
		estoqueVeiculosPanel.add(novoEstoqueVeiculoBTN);

		/*************************************************************************************************************************************************
		FINANÇAS DAQUI PARA BAIXO                                         FINANÇAS DAQUI PARA BAIXO                                       FINANÇAS
		*************************************************************************************************************************************************/
		financasPanel.setBackground(Colors.GRAY);
		// CardLayout holding only the management tab pane.
		financasPanel.setLayout(new CardLayout(0, 0));

		//**********************************************************FINANCEIRO TABBED PANEL**********************************************
		financeiroTabbedPanel.setBounds(0, 0, 1015, 674);
		financeiroTabbedPanel.setFont(Main.FONT_13);
		financasPanel.add(financeiroTabbedPanel);

		// Recebimentos and gastos panels are built here, but their tabs are added later, after
		// RELATÓRIOS, which fixes their indices at 1 and 2.
		recebimentosPanel.setBackground(Colors.DEEP_GREEN);
		recebimentosPanel.setLayout(null);

		gastosPanel.setBackground(Colors.DEEP_RED);
		gastosPanel.setLayout(null);

		//**********************************************************LISTA DE GASTOS**********************************************
		gastosSCP.setBounds(10, 11, 989, 453);
		gastosPanel.add(gastosSCP);

		tabelaDePagamentos.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		tabelaDePagamentos.setRowHeight(23);
		tabelaDePagamentos.setForeground(new Color(255, 0, 0));
		tabelaDePagamentos.setGridColor(new Color(204, 204, 255));
		tabelaDePagamentos.setFont(Main.FONT_13);
		gastosSCP.setViewportView(tabelaDePagamentos);

		//**********************************************************ABA DE GASTOS**********************************************
		localizarPagamentosPanel.setLayout(null);
		localizarPagamentosPanel.setBackground(Colors.DEEP_RED);
		localizarPagamentosPanel.setBounds(10, 497, 813, 145);
		gastosPanel.add(localizarPagamentosPanel);

		orderByGastosCB.setBounds(630, 65, 180, 25);
		localizarPagamentosPanel.add(orderByGastosCB);
		// Re-sorts the gastos table once per selection change.
		orderByGastosCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent isc) {
				if (isc.getStateChange() == ItemEvent.SELECTED) {
					UpdateGastosTable.updateGastosTable();
				}
			}
		});
		orderByGastosCB.setModel(new DefaultComboBoxModel<String>(new String[] { "DATA", "NOME", "VALOR" }));
		orderByGastosCB.setFont(Main.FONT_13);

		JLabel lblEntre = new JLabel("ENTRE");
		lblEntre.setBounds(130, 0, 59, 25);
		localizarPagamentosPanel.add(lblEntre);
		lblEntre.setForeground(Color.WHITE);
		lblEntre.setFont(Main.FONT_13);

		datePickerStartGastos.setBounds(180, 0, 200, 30);
		localizarPagamentosPanel.add(datePickerStartGastos);
		// Default range starts one month back; the date is set before the listener is attached.
		datePickerStartGastos.setDate(oneMonthAgo);
		datePickerStartGastos.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				UpdateGastosTable.updateGastosTable();
			}
		});
		datePickerStartGastos.getEditor().setFont(Main.FONT_13);

		JLabel lblE = new JLabel("E");
		lblE.setBounds(390, 0, 23, 25);
		localizarPagamentosPanel.add(lblE);
		lblE.setForeground(Color.WHITE);
		lblE.setFont(Main.FONT_13);

		datePickerEndGastos.setBounds(410, 0, 200, 30);
		localizarPagamentosPanel.add(datePickerEndGastos);
		// End defaults to today, so the first gastos view covers the last month.
		datePickerEndGastos.setDate(todayDate);
		datePickerEndGastos.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				UpdateGastosTable.updateGastosTable();
			}
		});
		datePickerEndGastos.getEditor().setFont(Main.FONT_13);

		JLabel lblNaOsN = new JLabel("NA OS N\u00BA");
		lblNaOsN.setBounds(130, 40, 100, 25);
		localizarPagamentosPanel.add(lblNaOsN);
		lblNaOsN.setForeground(Color.WHITE);
		lblNaOsN.setFont(Main.FONT_13);

		JLabel lblNome_1 = new JLabel("NOME");
		lblNome_1.setBounds(240, 40, 52, 25);
		localizarPagamentosPanel.add(lblNome_1);
		lblNome_1.setForeground(Color.WHITE);
		lblNome_1.setFont(Main.FONT_13);

		localizarGastoTF.setBounds(240, 65, 160, 25);
		localizarPagamentosPanel.add(localizarGastoTF);
		// Caret-based, so any caret move in the name field re-runs the gastos query.
		localizarGastoTF.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent arg0) {
				UpdateGastosTable.updateGastosTable();
			}
		});
		localizarGastoTF.setFont(Main.FONT_13);

		pecasGastosCKB.setBounds(0, 0, 122, 25);
		localizarPagamentosPanel.add(pecasGastosCKB);
		// Each category box starts selected and refreshes gastos when toggled.
		pecasGastosCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				UpdateGastosTable.updateGastosTable();
			}
		});
		pecasGastosCKB.setForeground(new Color(255, 255, 255));
		pecasGastosCKB.setBackground(Colors.DEEP_RED);
		pecasGastosCKB.setSelected(true);
		pecasGastosCKB.setFont(Main.FONT_13);

		servicosGastosCKB.setBounds(0, 40, 122, 25);
		localizarPagamentosPanel.add(servicosGastosCKB);
		servicosGastosCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				UpdateGastosTable.updateGastosTable();
			}
		});
		servicosGastosCKB.setSelected(true);
		servicosGastosCKB.setForeground(Color.WHITE);
		servicosGastosCKB.setFont(Main.FONT_13);
		servicosGastosCKB.setBackground(Colors.DEEP_RED);

		taxasGastosCKB.setBounds(0, 80, 100, 25);
		localizarPagamentosPanel.add(taxasGastosCKB);
		taxasGastosCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				UpdateGastosTable.updateGastosTable();
			}
		});
		taxasGastosCKB.setSelected(true);
		taxasGastosCKB.setForeground(Color.WHITE);
		taxasGastosCKB.setFont(Main.FONT_13);
		taxasGastosCKB.setBackground(Colors.DEEP_RED);

		naOSNGastosTF.setBounds(130, 65, 94, 25);
		localizarPagamentosPanel.add(naOSNGastosTF);
		naOSNGastosTF.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent arg0) {
				// Refreshes only for input that parses as an integer or for an empty field; "12"
				// and "" refresh, "12a" does nothing.
				try {
					Integer.parseInt(naOSNGastosTF.getText());
					UpdateGastosTable.updateGastosTable();
				} catch (NumberFormatException nfe) {
					if (naOSNGastosTF.getText().length() == 0) {
						UpdateGastosTable.updateGastosTable();
					}
				}
			}
		});
		naOSNGastosTF.setFont(Main.FONT_13);

		JLabel lblOrdenarPor = new JLabel("ORDENAR POR");
		lblOrdenarPor.setBounds(630, 40, 122, 25);
		localizarPagamentosPanel.add(lblOrdenarPor);
		lblOrdenarPor.setForeground(Color.WHITE);
		lblOrdenarPor.setFont(Main.FONT_13);

		JButton btnTodasAsDatasPagamentos = new JButton("<html><center>TODAS AS DATAS");
		btnTodasAsDatasPagamentos.setBounds(630, 0, 180, 30);
		localizarPagamentosPanel.add(btnTodasAsDatasPagamentos);
		btnTodasAsDatasPagamentos.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Clearing both pickers to null and refreshing is how "all dates" is requested.
				datePickerStartGastos.setDate(null);
				datePickerEndGastos.setDate(null);
				UpdateGastosTable.updateGastosTable();
			}
		});
		btnTodasAsDatasPagamentos.setIcon(new ImageIcon(AppFrame.class.getResource("/img/arrows24.png")));
		btnTodasAsDatasPagamentos.setFont(Main.FONT_13);

		// The maquininha combo is filled before its item listener is attached, so filling it does
		// not run a gastos refresh.
		CadastroMaquininha.updateQuarelinComboBox(quarelinGastosCB, true);
		quarelinGastosCB.setBounds(415, 65, 200, 25);
		localizarPagamentosPanel.add(quarelinGastosCB);
		quarelinGastosCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent isc) {
				if (isc.getStateChange() == ItemEvent.SELECTED) {
					UpdateGastosTable.updateGastosTable();
				}
			}
		});
		quarelinGastosCB.setFont(Main.FONT_13);

		totalPagamentosLBL.setBounds(130, 120, 358, 25);
		localizarPagamentosPanel.add(totalPagamentosLBL);
		totalPagamentosLBL.setHorizontalAlignment(SwingConstants.LEFT);
		totalPagamentosLBL.setForeground(Color.WHITE);
		totalPagamentosLBL.setFont(new Font("Monospaced", Font.BOLD, 24));

		// Contas inside gastos are included by default, like the other categories.
		contasGastosCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UpdateGastosTable.updateGastosTable();
			}
		});
		contasGastosCKB.setSelected(true);
		contasGastosCKB.setForeground(Color.WHITE);
		contasGastosCKB.setFont(Main.FONT_13);
		contasGastosCKB.setBackground(Colors.DEEP_RED);
		contasGastosCKB.setBounds(0, 120, 100, 25);
		localizarPagamentosPanel.add(contasGastosCKB);

		contasEDespesasPanel.setBackground(new Color(255, 255, 204));
		// CardLayout with a single card, the contas list.
		contasEDespesasPanel.setLayout(new CardLayout(0, 0));

		//**********************************************************ABA DE CONTAS**********************************************
		contasEBoletosListaPanel.setBackground(Colors.BLUE5);
		contasEDespesasPanel.add(contasEBoletosListaPanel, "name_246903804086162");
		contasEBoletosListaPanel.setLayout(null);

		contasEBoletosSCP.setBounds(10, 11, 990, 402);
		contasEBoletosListaPanel.add(contasEBoletosSCP);

		tabelaDeContasEBoletos.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The conta is identified by the whole row rather than by an id: name, due date,
				// amount, and payment date and amount when present.
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				try {
					String nomeConta = String.valueOf(tabelaDeContasEBoletos.getValueAt(row, 0));
					LocalDate dataVencimento =
							DateFormatConverter.fromBrazilToLocalDate(String.valueOf(tabelaDeContasEBoletos.getValueAt(row, 1)));
					// Column 2 loses its first three characters and its comma becomes a point; a
					// cell reading "R$ 150,00" gives 150.0.
					double valorConta =
							Double.parseDouble(String.valueOf(tabelaDeContasEBoletos.getValueAt(row, 2)).substring(3).replace(",", "."));
					LocalDate dataPagamento;
					double valorPago;
					// Unpaid rows have payment cells that fail to parse; the fixed placeholder
					// date and 0.0 are then used in the lookup key instead.
					try {
						dataPagamento =
								DateFormatConverter.fromBrazilToLocalDate(String.valueOf(tabelaDeContasEBoletos.getValueAt(row, 3)));
						valorPago =
								Double.parseDouble(String.valueOf(tabelaDeContasEBoletos.getValueAt(row, 4)).substring(3).replace(",", "."));
					} catch (Exception e2) {
						dataPagamento = LocalDate.of(1900, 1, 1);
						valorPago = 0.0;
					}
					Conta conta = Conta.getContaByIDs(nomeConta, dataVencimento, dataPagamento, valorConta, valorPago);
					// A row that matches no stored conta produces no action at all.
					if (conta != null) {
						if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
							CadastroConta cc = new CadastroConta(conta);
							cc.setVisible(true);
						} else if (e.getButton() == MouseEvent.BUTTON3 && row != -1 && Main.EASY_OFICINA.getIdOficina() != 118) {
							if (AdminAccess.requestPassword("ADMIN")) {
								conta.deleteFromDatase();
								Thread allContas = new AllContas();
								allContas.start();
							}
						}
					}
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					Warn.warn("ESCOLHA QUAL CONTA DESEJA EDITAR.", "PLEASE");
				}
			}
		});
		tabelaDeContasEBoletos.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		tabelaDeContasEBoletos.setRowHeight(23);
		tabelaDeContasEBoletos.setForeground(new Color(0, 0, 102));
		tabelaDeContasEBoletos.setGridColor(new Color(204, 204, 255));
		tabelaDeContasEBoletos.setFont(Main.FONT_13);
		contasEBoletosSCP.setViewportView(tabelaDeContasEBoletos);

		addContaBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The form opens with a new Conta whose name is set to the empty string.
				Conta c = new Conta();
				c.setNomeDaConta("");
				CadastroConta cc = new CadastroConta(c);
				cc.setVisible(true);
			}
		});
		addContaBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/sad-but-relieved-face-icon32.png")));
		addContaBTN.setFont(Main.FONT_13);
		addContaBTN.setBounds(678, 554, 150, 60);
		contasEBoletosListaPanel.add(addContaBTN);

		localizarContasPanel.setBackground(Colors.BLUE5);
		localizarContasPanel.setBounds(10, 497, 658, 145);
		contasEBoletosListaPanel.add(localizarContasPanel);
		localizarContasPanel.setLayout(null);

		statusContasCB.setBounds(0, 65, 133, 25);
		localizarContasPanel.add(statusContasCB);
		// Status filter options; the listener below refreshes on each new selection.
		statusContasCB.setModel(new DefaultComboBoxModel<String>(new String[] {"TODAS", "A VENCER", "PAGAS", "ATRASADAS"}));
		statusContasCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent isc) {
				if (isc.getStateChange() == ItemEvent.SELECTED) {
					AllContas.updateContasTable();
				}
			}
		});
		statusContasCB.setFont(Main.FONT_13);

		JLabel lblCategoria = new JLabel("CATEGORIA");
		lblCategoria.setBounds(0, 95, 100, 14);
		localizarContasPanel.add(lblCategoria);
		lblCategoria.setForeground(Color.WHITE);
		lblCategoria.setFont(Main.FONT_13);

		// Called before the category combo gets its item listener.
		CadastroConta.setCategoriasDeContasBuscarComboBox();
		categoriasDeContasLocalizarCB.setBounds(0, 120, 186, 25);
		localizarContasPanel.add(categoriasDeContasLocalizarCB);
		categoriasDeContasLocalizarCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent isc) {
				if (isc.getStateChange() == ItemEvent.SELECTED) {
					AllContas.updateContasTable();
				}
			}
		});
		categoriasDeContasLocalizarCB.setFont(Main.FONT_13);

		JLabel lblNewLabel_5 = new JLabel("ENTRE");
		lblNewLabel_5.setBounds(0, 0, 68, 25);
		localizarContasPanel.add(lblNewLabel_5);
		lblNewLabel_5.setForeground(new Color(255, 255, 255));
		lblNewLabel_5.setFont(Main.FONT_13);

		JLabel lblE2 = new JLabel("E");
		lblE2.setBounds(219, 0, 23, 25);
		localizarContasPanel.add(lblE2);
		lblE2.setForeground(Color.WHITE);
		lblE2.setFont(Main.FONT_13);

		datePickerStartContas.setBounds(59, 1, 150, 30);
		localizarContasPanel.add(datePickerStartContas);
		// Start defaults to the current moment and the end, set below, to one month ahead.
		datePickerStartContas.setDate(Calendar.getInstance().getTime());
		datePickerStartContas.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				AllContas.updateContasTable();
			}
		});
		datePickerStartContas.setFont(Main.FONT_13);

		datePickerEndContas.setBounds(247, 1, 150, 30);
		localizarContasPanel.add(datePickerEndContas);
		datePickerEndContas.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				AllContas.updateContasTable();
			}
		});
		datePickerEndContas.setDate(oneMonthFromNow);
		datePickerEndContas.setFont(Main.FONT_13);

		JLabel lblOrdenarPorContas = new JLabel("ORDENAR POR");
		lblOrdenarPorContas.setBounds(196, 95, 122, 14);
		localizarContasPanel.add(lblOrdenarPorContas);
		lblOrdenarPorContas.setForeground(Color.WHITE);
		lblOrdenarPorContas.setFont(Main.FONT_13);

		orderByContasCB.setBounds(196, 120, 200, 25);
		localizarContasPanel.add(orderByContasCB);
		orderByContasCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent isc) {
				if (isc.getStateChange() == ItemEvent.SELECTED) {
					AllContas.updateContasTable();
				}
			}
		});
		// Sort options for the contas list, applied on each new selection.
		orderByContasCB.setModel(new DefaultComboBoxModel<String>(new String[] { "VENCIMENTO", "NOME DA CONTA", "VALOR" }));
		orderByContasCB.setFont(Main.FONT_13);

		JButton btntodasAsDatas = new JButton("<html><center>TODAS AS DATAS");
		btntodasAsDatas.setBounds(407, 0, 200, 30);
		localizarContasPanel.add(btntodasAsDatas);
		btntodasAsDatas.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Clearing both dates to null requests every due date.
				datePickerStartContas.setDate(null);
				datePickerEndContas.setDate(null);
				AllContas.updateContasTable();
			}
		});
		btntodasAsDatas.setIcon(new ImageIcon(AppFrame.class.getResource("/img/arrows24.png")));
		btntodasAsDatas.setFont(Main.FONT_13);

		localizarContaTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Each key release in the name field re-filters the contas list.
				AllContas.updateContasTable();
			}
		});
		localizarContaTF.setBounds(147, 65, 250, 25);
		localizarContasPanel.add(localizarContaTF);
		localizarContaTF.setFont(Main.FONT_13);

		JLabel lblOu = new JLabel("NOME");
		lblOu.setBounds(147, 40, 51, 25);
		localizarContasPanel.add(lblOu);
		lblOu.setForeground(Color.WHITE);
		lblOu.setFont(Main.FONT_13);

		JLabel lblStatus = new JLabel("STATUS");
		lblStatus.setForeground(Color.WHITE);
		lblStatus.setFont(Main.FONT_13);
		lblStatus.setBounds(0, 40, 68, 25);
		localizarContasPanel.add(lblStatus);

		totalContasLBL.setHorizontalAlignment(SwingConstants.LEFT);
		totalContasLBL.setForeground(Color.WHITE);
		totalContasLBL.setFont(new Font("Monospaced", Font.BOLD, 24));
		totalContasLBL.setBounds(407, 120, 357, 25);
		localizarContasPanel.add(totalContasLBL);

		localizaContaByFornecedorTF = new JTextField();
		localizaContaByFornecedorTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				AllContas.updateContasTable();
			}
		});
		localizaContaByFornecedorTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		localizaContaByFornecedorTF.setBounds(407, 65, 200, 25);
		localizarContasPanel.add(localizaContaByFornecedorTF);

		JLabel lblFornecedor = new JLabel("FORNECEDOR");
		lblFornecedor.setForeground(Color.WHITE);
		lblFornecedor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblFornecedor.setBounds(407, 40, 122, 25);
		localizarContasPanel.add(lblFornecedor);

		//************************************************************ABA DE RECEBIMENTOS**********************************************
		recebimentosSCP.setBounds(10, 11, 990, 452);
		// Recebimentos use the same layout as gastos: list on top, filters below.
		recebimentosPanel.add(recebimentosSCP);

		tabelaDeRecebimentos.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		tabelaDeRecebimentos.setRowHeight(23);
		tabelaDeRecebimentos.setForeground(Colors.DEEP_GREEN);
		tabelaDeRecebimentos.setGridColor(new Color(204, 204, 255));
		tabelaDeRecebimentos.setFont(Main.FONT_13);
		recebimentosSCP.setViewportView(tabelaDeRecebimentos);

		localizarRecebimentosPanel.setBackground(Colors.DEEP_GREEN);
		localizarRecebimentosPanel.setBounds(10, 486, 813, 145);
		recebimentosPanel.add(localizarRecebimentosPanel);
		localizarRecebimentosPanel.setLayout(null);

		datePickerStartRecebimentos.setBounds(180, 0, 200, 30);
		localizarRecebimentosPanel.add(datePickerStartRecebimentos);
		datePickerStartRecebimentos.getEditor().setFont(Main.FONT_13);
		// Defaults to one month ago, with the end picker below defaulting to today.
		datePickerStartRecebimentos.setDate(oneMonthAgo);
		datePickerStartRecebimentos.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				AllRecebimentos.updateRecebimentosTable();
			}
		});

		datePickerEndRecebimentos.setBounds(410, 0, 200, 30);
		localizarRecebimentosPanel.add(datePickerEndRecebimentos);
		datePickerEndRecebimentos.setDate(todayDate);
		datePickerEndRecebimentos.getEditor().setFont(Main.FONT_13);
		datePickerEndRecebimentos.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				AllRecebimentos.updateRecebimentosTable();
			}
		});

		JLabel lblEntreRecebimentos = new JLabel("ENTRE");
		lblEntreRecebimentos.setBounds(130, 0, 50, 25);
		localizarRecebimentosPanel.add(lblEntreRecebimentos);
		lblEntreRecebimentos.setForeground(Color.WHITE);
		lblEntreRecebimentos.setFont(Main.FONT_13);

		JLabel lblERecebimentos = new JLabel("E");
		lblERecebimentos.setBounds(390, 0, 20, 25);
		localizarRecebimentosPanel.add(lblERecebimentos);
		lblERecebimentos.setForeground(Color.WHITE);
		lblERecebimentos.setFont(Main.FONT_13);

		JButton btnTodasAsDatasRecebimentos = new JButton("<html><center>TODAS AS DATAS");
		btnTodasAsDatasRecebimentos.setBounds(630, 0, 180, 30);
		localizarRecebimentosPanel.add(btnTodasAsDatasRecebimentos);
		btnTodasAsDatasRecebimentos.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Both bounds cleared to null and the list reloaded for all dates.
				datePickerStartRecebimentos.setDate(null);
				datePickerEndRecebimentos.setDate(null);
				AllRecebimentos.updateRecebimentosTable();
			}
		});
		btnTodasAsDatasRecebimentos.setIcon(new ImageIcon(AppFrame.class.getResource("/img/arrows24.png")));
		btnTodasAsDatasRecebimentos.setFont(Main.FONT_13);

		JLabel lblNaOsNRecebimentos = new JLabel("NA OS N\u00BA");
		lblNaOsNRecebimentos.setBounds(130, 40, 100, 25);
		localizarRecebimentosPanel.add(lblNaOsNRecebimentos);
		lblNaOsNRecebimentos.setForeground(Color.WHITE);
		lblNaOsNRecebimentos.setFont(Main.FONT_13);

		naOSNRecebimentosTF.setBounds(130, 65, 100, 25);
		localizarRecebimentosPanel.add(naOSNRecebimentosTF);
		naOSNRecebimentosTF.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent arg0) {
				// Same integer-or-empty rule as the gastos field: only a whole number or a cleared
				// field triggers a refresh.
				try {
					Integer.parseInt(naOSNRecebimentosTF.getText());
					AllRecebimentos.updateRecebimentosTable();
				} catch (NumberFormatException nfe) {
					if (naOSNRecebimentosTF.getText().length() == 0) {
						AllRecebimentos.updateRecebimentosTable();
					}
				}
			}
		});
		naOSNRecebimentosTF.setFont(Main.FONT_13);

		// Filled before its listener is attached, so filling does not refresh the table.
		CadastroMaquininha.updateQuarelinComboBox(quarelinRecebimentosCB, true);
		quarelinRecebimentosCB.setBounds(250, 65, 200, 25);
		localizarRecebimentosPanel.add(quarelinRecebimentosCB);
		quarelinRecebimentosCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent isc) {
				if (isc.getStateChange() == ItemEvent.SELECTED) {
					AllRecebimentos.updateRecebimentosTable();
				}
			}
		});
		quarelinRecebimentosCB.setFont(Main.FONT_13);

		JLabel lblOrdenarPorRecebimentos = new JLabel("ORDENAR POR");
		lblOrdenarPorRecebimentos.setBounds(470, 40, 122, 25);
		localizarRecebimentosPanel.add(lblOrdenarPorRecebimentos);
		lblOrdenarPorRecebimentos.setForeground(Color.WHITE);
		lblOrdenarPorRecebimentos.setFont(Main.FONT_13);

		orderByRecebimentosCB.setBounds(470, 65, 192, 25);
		localizarRecebimentosPanel.add(orderByRecebimentosCB);
		orderByRecebimentosCB.setModel(new DefaultComboBoxModel<String>(new String[] { "N\u00DAMERO", "ORDEM DE SERVI\u00C7O", "DATA", "VALOR" }));
		// Refreshes once per sort selection change.
		orderByRecebimentosCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent isc) {
				if (isc.getStateChange() == ItemEvent.SELECTED) {
					AllRecebimentos.updateRecebimentosTable();
				}
			}
		});
		orderByRecebimentosCB.setFont(Main.FONT_13);

		dinheiroFilterCKB.setBounds(0, 0, 122, 25);
		localizarRecebimentosPanel.add(dinheiroFilterCKB);
		// Every payment-type box starts selected, so the first recebimentos view shows all types.
		dinheiroFilterCKB.setSelected(true);
		dinheiroFilterCKB.setForeground(Color.WHITE);
		dinheiroFilterCKB.setFont(Main.FONT_13);
		dinheiroFilterCKB.setBackground(Colors.DEEP_GREEN);
		dinheiroFilterCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllRecebimentos.updateRecebimentosTable();
			}
		});

		debitoFilterCKB.setBounds(0, 20, 85, 23);
		localizarRecebimentosPanel.add(debitoFilterCKB);
		debitoFilterCKB.setSelected(true);
		debitoFilterCKB.setForeground(Color.WHITE);
		debitoFilterCKB.setFont(Main.FONT_13);
		debitoFilterCKB.setBackground(Colors.DEEP_GREEN);

		creditoFilterCKB.setBounds(0, 40, 122, 23);
		localizarRecebimentosPanel.add(creditoFilterCKB);
		// The débito listener is attached here, after the crédito box has been placed.
		debitoFilterCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllRecebimentos.updateRecebimentosTable();
			}
		});
		creditoFilterCKB.setSelected(true);
		creditoFilterCKB.setForeground(Color.WHITE);
		creditoFilterCKB.setFont(Main.FONT_13);
		creditoFilterCKB.setBackground(Colors.DEEP_GREEN);

		parceladoFilterCKB.setBounds(0, 60, 122, 25);
		localizarRecebimentosPanel.add(parceladoFilterCKB);
		creditoFilterCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllRecebimentos.updateRecebimentosTable();
			}
		});
		parceladoFilterCKB.setSelected(true);
		parceladoFilterCKB.setForeground(Color.WHITE);
		parceladoFilterCKB.setFont(Main.FONT_13);
		parceladoFilterCKB.setBackground(Colors.DEEP_GREEN);
		parceladoFilterCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllRecebimentos.updateRecebimentosTable();
			}
		});

		JLabel lblMaquininha = new JLabel("MAQUININHA");
		lblMaquininha.setBounds(250, 40, 122, 25);
		localizarRecebimentosPanel.add(lblMaquininha);
		lblMaquininha.setForeground(Color.WHITE);
		lblMaquininha.setFont(Main.FONT_13);

		totalRecebimentosLBL.setBounds(130, 120, 357, 25);
		localizarRecebimentosPanel.add(totalRecebimentosLBL);
		totalRecebimentosLBL.setHorizontalAlignment(SwingConstants.LEFT);
		totalRecebimentosLBL.setForeground(Color.WHITE);
		totalRecebimentosLBL.setFont(new Font("Monospaced", Font.BOLD, 24));

		boletoFilterCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllRecebimentos.updateRecebimentosTable();
			}
		});
		boletoFilterCKB.setSelected(true);
		boletoFilterCKB.setForeground(Color.WHITE);
		boletoFilterCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		boletoFilterCKB.setBackground(Colors.DEEP_GREEN);
		boletoFilterCKB.setBounds(0, 100, 122, 25);
		localizarRecebimentosPanel.add(boletoFilterCKB);

		// The OUTROS box gets its listener here; its selection, look and position are set after
		// the reports section.
		outrosFilterCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllRecebimentos.updateRecebimentosTable();
			}
		});
		//************************************************************ABA DE RELATORIOS**********************************************
		financeiroTabbedPanel.addTab("  RELAT\u00D3RIOS  ", null, relatoriosPanelTabbed, null);
		relatoriosPanelTabbed.setLayout(null);

		relatoriosPanel.setLayout(null);
		relatoriosPanel.setBackground(Colors.BLUE7);
		relatoriosPanel.setBounds(0, 0, 1015, 659);
		relatoriosPanelTabbed.add(relatoriosPanel);

		datePickerStartRelatorios.getEditor().setFont(Main.FONT_13);
		datePickerStartRelatorios.setBounds(50, 77, 150, 30);
		relatoriosPanel.add(datePickerStartRelatorios);

		// Reports default from the first day of the current month to today.
		datePickerEndRelatorios.setDate(todayDate);
		datePickerStartRelatorios.setDate(firstOfThisMonth);
		datePickerEndRelatorios.getEditor().setFont(Main.FONT_13);
		datePickerEndRelatorios.setBounds(232, 77, 150, 30);
		relatoriosPanel.add(datePickerEndRelatorios);

		JButton todasAsDatasRelatoriosBTN = new JButton("<html><center>TODAS AS DATAS");
		todasAsDatasRelatoriosBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only clears the dates; reports pick up the new range the next time one is
				// generated.
				datePickerStartRelatorios.setDate(null);
				datePickerEndRelatorios.setDate(null);
			}
		});
		todasAsDatasRelatoriosBTN.setFont(Main.FONT_13);
		todasAsDatasRelatoriosBTN.setBounds(400, 78, 150, 30);
		relatoriosPanel.add(todasAsDatasRelatoriosBTN);

		JLabel lblInicio = new JLabel("IN\u00CDCIO");
		lblInicio.setForeground(Color.WHITE);
		lblInicio.setFont(Main.FONT_13);
		lblInicio.setBounds(50, 53, 97, 14);
		relatoriosPanel.add(lblInicio);

		JLabel lblFim = new JLabel("FIM");
		lblFim.setForeground(Color.WHITE);
		lblFim.setFont(Main.FONT_13);
		lblFim.setBounds(232, 53, 49, 14);
		relatoriosPanel.add(lblFim);

		pecasCKB.setVisible(false);
		pecasCKB.setSelected(true);
		pecasCKB.setForeground(Color.BLACK);
		pecasCKB.setFont(Main.FONT_13);
		pecasCKB.setBackground(new Color(50, 90, 200));
		pecasCKB.setBounds(969, 312, 306, 23);
		relatoriosPanel.add(pecasCKB);

		JLabel lblOrdenarPorRelatorios = new JLabel("ORDENAR POR");
		lblOrdenarPorRelatorios.setVisible(false);
		lblOrdenarPorRelatorios.setForeground(Color.BLACK);
		lblOrdenarPorRelatorios.setFont(Main.FONT_13);
		lblOrdenarPorRelatorios.setBounds(969, 249, 122, 14);
		relatoriosPanel.add(lblOrdenarPorRelatorios);

		JCheckBox contasCKB = new JCheckBox("INCLUIR CONTAS");
		contasCKB.setVisible(false);
		contasCKB.setSelected(true);
		contasCKB.setForeground(Color.BLACK);
		contasCKB.setFont(Main.FONT_13);
		contasCKB.setBackground(new Color(50, 90, 200));
		contasCKB.setBounds(969, 432, 216, 23);
		relatoriosPanel.add(contasCKB);

		JLabel lblMostrar = new JLabel("MOSTRAR");
		lblMostrar.setVisible(false);
		lblMostrar.setForeground(Color.BLACK);
		lblMostrar.setFont(Main.FONT_13);
		lblMostrar.setBounds(997, 224, 122, 14);
		relatoriosPanel.add(lblMostrar);

		JCheckBox servicosCKB = new JCheckBox("SERVI\u00C7OS");
		servicosCKB.setVisible(false);
		servicosCKB.setSelected(true);
		servicosCKB.setForeground(Color.BLACK);
		servicosCKB.setFont(Main.FONT_13);
		servicosCKB.setBackground(new Color(50, 90, 200));
		servicosCKB.setBounds(969, 352, 306, 23);
		relatoriosPanel.add(servicosCKB);

		JCheckBox taxasCKB = new JCheckBox("INCLUIR TAXAS");
		taxasCKB.setVisible(false);
		taxasCKB.setSelected(true);
		taxasCKB.setForeground(Color.BLACK);
		taxasCKB.setFont(Main.FONT_13);
		taxasCKB.setBackground(new Color(50, 90, 200));
		taxasCKB.setBounds(969, 392, 306, 23);
		relatoriosPanel.add(taxasCKB);

		JCheckBox especificarOSCKB = new JCheckBox("ESPECIFICAR N\u00BA DA OS");
		especificarOSCKB.setVisible(false);
		especificarOSCKB.setSelected(true);
		especificarOSCKB.setForeground(Color.BLACK);
		especificarOSCKB.setFont(Main.FONT_13);
		especificarOSCKB.setBackground(new Color(50, 90, 200));
		especificarOSCKB.setBounds(969, 472, 306, 23);
		relatoriosPanel.add(especificarOSCKB);

		JCheckBox generateChartsCKB = new JCheckBox("GERAR GR\u00C1FICOS");
		generateChartsCKB.setVisible(false);
		generateChartsCKB.setSelected(true);
		generateChartsCKB.setForeground(Color.BLACK);
		generateChartsCKB.setFont(Main.FONT_13);
		generateChartsCKB.setBackground(new Color(50, 90, 200));
		generateChartsCKB.setBounds(969, 512, 306, 23);
		relatoriosPanel.add(generateChartsCKB);

		//BOTAO DO RELATORIO GERAL
		JButton generateReportBTN = new JButton("<html><center>RELAT\u00D3RIO<br/>GERAL");
		generateReportBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				try {
					// The general report receives both pickers and reads the range from them.
					ReportOficina.generateReport(datePickerStartRelatorios, datePickerEndRelatorios);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		generateReportBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/chart48.png")));
		generateReportBTN.setForeground(Color.BLACK);
		generateReportBTN.setFont(Main.FONT_13);
		generateReportBTN.setBounds(50, 191, 150, 60);
		relatoriosPanel.add(generateReportBTN);

		//RELATORIO DE CLIENTES POR PROCEDENCIA
		btngerarrelatrioclientes.setIcon (new ImageIcon (AppFrame.class.getResource ("/img/Apps-Google-Maps32.png")));
		// The procedência report takes no date range from this window.
		btngerarrelatrioclientes.addActionListener (new ActionListener ()
		{
			@Override
			public void actionPerformed (ActionEvent e)
			{ReportProcedencia.printReportProcedencia ();
			}
		});
		btngerarrelatrioclientes.setForeground (Color.BLACK);
		btngerarrelatrioclientes.setFont (new Font ("Monospaced", Font.PLAIN, 13));
		btngerarrelatrioclientes.setBounds (305, 191, 150, 60);
		relatoriosPanel.add (btngerarrelatrioclientes);

		//RELATORIO DE UM CLIENTE
		btngerarrelatrioUmCliente.addActionListener (new ActionListener ()
		{
			@Override
			public void actionPerformed (ActionEvent e)
			{
				ut = new TalleZa ("CLIENTE", "REPORT_UM_CLIENTE");
				ut.setVisible (true);
			}
		});
		btngerarrelatrioUmCliente.setIcon (new ImageIcon (AppFrame.class.getResource ("/img/User-Black-Folder-icon32.png")));
		btngerarrelatrioUmCliente.setForeground (Color.BLACK);
		btngerarrelatrioUmCliente.setFont (new Font ("Monospaced", Font.PLAIN, 13));
		btngerarrelatrioUmCliente.setBounds (305, 281, 150, 60);
		relatoriosPanel.add (btngerarrelatrioUmCliente);

		//RELATORIO DO VEICULO
		JButton btnrelatrioveculo = new JButton ("<html><center>RELAT\u00d3RIO<br/>VE\u00CDCULO");
		btnrelatrioveculo.addActionListener (new ActionListener ()
		{
			@Override
			public void actionPerformed (ActionEvent e)
			{
				// The vehicle picker in REPORT_VEICULO mode makes the vehicles table print the
				// chosen vehicle's report.
				ut = new TalleZa ("VEICULO", "REPORT_VEICULO");
				ut.setVisible (true);
			}
		});
		btnrelatrioveculo.setIcon (new ImageIcon (AppFrame.class.getResource ("/img/rent-a-car-icon32.png")));
		btnrelatrioveculo.setForeground (Color.BLACK);
		btnrelatrioveculo.setFont (new Font ("Monospaced", Font.PLAIN, 13));
		btnrelatrioveculo.setBounds (305, 368, 150, 60);
		relatoriosPanel.add (btnrelatrioveculo);

		// RELATORIO DE FUNCIONARIO
		btngerarrelatriofuncionrio.addActionListener (new ActionListener ()
		{
			@Override
			public void actionPerformed (ActionEvent e)
			{
				// The employee picker in REPORT_FUNCIONARIO mode makes the employees table print
				// the chosen employee's report.
				ut = new TalleZa ("FUNCIONARIO", "REPORT_FUNCIONARIO");
				ut.setVisible (true);
			}
		});
		btngerarrelatriofuncionrio.setIcon (new ImageIcon (AppFrame.class.getResource ("/img/10278-man-mechanic-icon32.png")));
		btngerarrelatriofuncionrio.setForeground (Color.BLACK);
		btngerarrelatriofuncionrio.setFont (new Font ("Monospaced", Font.PLAIN, 13));
		btngerarrelatriofuncionrio.setBounds (50, 368, 150, 60);
		relatoriosPanel.add (btngerarrelatriofuncionrio);

		// RELATORIO DE COMPRAS
		btngerarrelatriodeCompras.addActionListener (new ActionListener ()
		{
			@Override
			public void actionPerformed (ActionEvent e)
			{
				try
				{
					// Opens a category filter window before the purchases report.
					FilterCategoriaFrame fcf = new FilterCategoriaFrame ();
					fcf.setVisible (true);
				} catch (Exception e1)
				{
					e1.printStackTrace ();
				}
			}
		});
		btngerarrelatriodeCompras.setIcon (new ImageIcon (AppFrame.class.getResource ("/img/shop-cart-icon32.png")));
		btngerarrelatriodeCompras.setForeground (Color.BLACK);
		btngerarrelatriodeCompras.setFont (new Font ("Monospaced", Font.PLAIN, 13));
		btngerarrelatriodeCompras.setBounds (560, 281, 150, 60);
		relatoriosPanel.add (btngerarrelatriodeCompras);

		// RELATORIO DE GASTOS
		btngerarrelatriodeGastos.addActionListener (new ActionListener ()
		{
			@Override
			public void actionPerformed (ActionEvent e)
			{
				try
				{
					// Prints the expenses report, passing true.
					ReportDespesas.printReportDespesas (true);
				} catch (Exception e1)
				{
					e1.printStackTrace ();
				}
			}
		});
		btngerarrelatriodeGastos.setIcon (new ImageIcon (AppFrame.class.getResource ("/img/62881-money-with-wings-icon 32.png")));
		btngerarrelatriodeGastos.setForeground (Color.BLACK);
		btngerarrelatriodeGastos.setFont (new Font ("Monospaced", Font.PLAIN, 13));
		btngerarrelatriodeGastos.setBounds (50, 281, 150, 60);
		relatoriosPanel.add (btngerarrelatriodeGastos);
		
		//LABELS DAS SECOES
		JLabel lblFinanceiro = new JLabel("FINANCEIRO");
		lblFinanceiro.setForeground(Color.WHITE);
		lblFinanceiro.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblFinanceiro.setBounds(50, 155, 150, 14);
		relatoriosPanel.add(lblFinanceiro);
		
		JLabel lblHistrico = new JLabel("HIST\u00D3RICO");
		lblHistrico.setForeground(Color.WHITE);
		lblHistrico.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblHistrico.setBounds(305, 156, 150, 14);
		relatoriosPanel.add(lblHistrico);
		
		JLabel lblEstoque = new JLabel("ESTOQUE");
		lblEstoque.setForeground(Color.WHITE);
		lblEstoque.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblEstoque.setBounds(560, 156, 150, 14);
		relatoriosPanel.add(lblEstoque);

		//SEPARADORES RELATORIOS
		JSeparator separator = new JSeparator();
		// The vertical separators split the financial, history and stock report columns.
		separator.setOrientation(SwingConstants.VERTICAL);
		separator.setBounds(248, 167, 15, 413);
		relatoriosPanel.add(separator);

		JSeparator separatorEstoque = new JSeparator();
		separatorEstoque.setOrientation(SwingConstants.VERTICAL);
		separatorEstoque.setBounds(507, 167, 15, 413);
		relatoriosPanel.add(separatorEstoque);
		
		// RELATORIO INVENTARIO
		JButton btninventrio = new JButton ("<html><center>INVENT\u00c1RIO");
		btninventrio.addActionListener (new ActionListener ()
		{
			@Override
			public void actionPerformed (ActionEvent e)
			{
				try
				{
					// The inventory PDF needs no date range.
					StockReport.generatePDF ();
				} catch (Exception e1)
				{
					e1.printStackTrace ();
				}
			}
		});
		btninventrio.setIcon (new ImageIcon (AppFrame.class.getResource ("/img/box-icon-provider.png")));
		btninventrio.setForeground (Color.BLACK);
		btninventrio.setFont (new Font ("Monospaced", Font.PLAIN, 13));
		btninventrio.setBounds (560, 191, 150, 60);
		relatoriosPanel.add (btninventrio);

		// BOTAO RELATORIO DE VENDEDOR
		JButton relatorioVendedorBTN = new JButton ("<html><center>RELAT\u00d3RIO<br/>VENDEDOR");
		relatorioVendedorBTN.addActionListener (new ActionListener ()
		{
			@Override
			public void actionPerformed (ActionEvent e)
			{
				// Opens the employee picker in REPORT_VENDEDOR mode, handled by the employees
				// table.
				ut = new TalleZa ("FUNCIONARIO", "REPORT_VENDEDOR");
				ut.setVisible (true);
			}
		});
		relatorioVendedorBTN.setIcon (new ImageIcon (AppFrame.class.getResource ("/img/Seller32.png")));
		relatorioVendedorBTN.setForeground (Color.BLACK);
		relatorioVendedorBTN.setFont (new Font ("Monospaced", Font.PLAIN, 13));
		relatorioVendedorBTN.setBounds (50, 460, 150, 60);
		relatoriosPanel.add (relatorioVendedorBTN);

		// BOTAO DE ESTOQUE EXCEL
		final JButton btnestoqueexcel = new JButton ("<html><center>ESTOQUE<br/>EXCEL");
		btnestoqueexcel.addActionListener (new ActionListener ()
		{

			@Override
			public void actionPerformed (ActionEvent e)
			{
				// Exports the stock to a spreadsheet.
				Estoque.EstoqueExcel ();
			}

		});
		btnestoqueexcel.setIcon (new ImageIcon (AppFrame.class.getResource ("/img/Excel32.png")));
		btnestoqueexcel.setForeground (Color.BLACK);
		btnestoqueexcel.setFont (new Font ("Monospaced", Font.PLAIN, 13));
		btnestoqueexcel.setBounds (560, 368, 150, 60);
		relatoriosPanel.add (btnestoqueexcel);

		// BOTAO DE PECAS MAIS VENDIDAS
		JButton btnmaisvendidas = new JButton ("<html><center>PE\u00c7AS MAIS<br/>VENDIDAS");
		btnmaisvendidas.addActionListener (new ActionListener ()
		{
			@Override
			public void actionPerformed (ActionEvent e)
			{
				try
				{
					// Uses the report date range for the best-selling parts.
					PecasMaisVendidas.generatePDF (datePickerStartRelatorios, datePickerEndRelatorios);
				} catch (Exception e1)
				{
					e1.printStackTrace ();
				}
			}
		});
		btnmaisvendidas.setIcon (new ImageIcon (AppFrame.class.getResource ("/img/Homer-Simpson-04-Happy-icon.png")));
		btnmaisvendidas.setForeground (Color.BLACK);
		btnmaisvendidas.setFont (new Font ("Monospaced", Font.PLAIN, 13));
		btnmaisvendidas.setBounds (560, 460, 150, 60);
		relatoriosPanel.add (btnmaisvendidas);
		
		//BOTAO DE SERVICOS MAIS VENDIDOS
		btnservMaisvendidos.addActionListener (new ActionListener () {
			@Override
			public void actionPerformed (ActionEvent e) {
				try {
					// The best-selling services use the same report date range.
					ServicosMaisVendidos.generatePDF (datePickerStartRelatorios, datePickerEndRelatorios);
				} catch (Exception e1) {
					e1.printStackTrace ();
				}
			}
		});
		btnservMaisvendidos.setIcon (new ImageIcon (AppFrame.class.getResource ("/img/Homer-Simpson-04-Happy-icon.png")));
		btnservMaisvendidos.setForeground (Color.BLACK);
		btnservMaisvendidos.setFont (new Font ("Monospaced", Font.PLAIN, 13));
		btnservMaisvendidos.setBounds (737, 460, 150, 60);
		relatoriosPanel.add (btnservMaisvendidos);
		// The seller report button is hidden right after being built.
		relatorioVendedorBTN.setVisible (false);
		
		
		// Finishes setting up the OUTROS box whose listener was attached earlier; it starts
		// selected like the other payment types.
		outrosFilterCKB.setSelected(true);
		outrosFilterCKB.setForeground(Color.WHITE);
		outrosFilterCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		outrosFilterCKB.setBackground(Colors.DEEP_GREEN);
		outrosFilterCKB.setBounds(0, 120, 122, 25);
		localizarRecebimentosPanel.add(outrosFilterCKB);

		//FILTRO PARA ORDENS DE SERVIÇO
		recebimentosOSsCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The OSS and OVS boxes split recebimentos by order type and both start selected.
				AllRecebimentos.updateRecebimentosTable();
			}
		});
		recebimentosOSsCKB.setSelected(true);
		recebimentosOSsCKB.setForeground(Color.WHITE);
		recebimentosOSsCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		recebimentosOSsCKB.setBackground(new Color(5, 128, 5));
		recebimentosOSsCKB.setBounds(685, 45, 122, 25);
		localizarRecebimentosPanel.add(recebimentosOSsCKB);

		//FILTRO PARA ORDENS DE VENDA
		recebimentosOVsCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllRecebimentos.updateRecebimentosTable();
			}
		});
		recebimentosOVsCKB.setSelected(true);
		recebimentosOVsCKB.setForeground(Color.WHITE);
		recebimentosOVsCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		recebimentosOVsCKB.setBackground(new Color(5, 128, 5));
		recebimentosOVsCKB.setBounds(685, 65, 122, 25);
		localizarRecebimentosPanel.add(recebimentosOVsCKB);

		// Tabs added in this order get indices 1, 2 and 3 in the management pane.
		financeiroTabbedPanel.addTab("  RECEBIMENTOS  ", null, recebimentosPanel, null);
		financeiroTabbedPanel.addTab("  GASTOS  ", null, gastosPanel, null);
		financeiroTabbedPanel.addTab("  CONTAS E DESPESAS  ", null, contasEDespesasPanel, null);

		rhPanel.setBackground(new Color(255, 255, 51));
		// FUNCIONÁRIOS becomes management index 4, the index the focus listener maps to the
		// employee search field.
		financeiroTabbedPanel.addTab("  FUNCION\u00C1RIOS  ", null, rhPanel, null);
		rhPanel.setLayout(null);

		//**********************************************************LISTA DE FUNCIONARIOS**********************************************
		funcionariosSCP.setBounds(10, 11, 989, 500);
		rhPanel.add(funcionariosSCP);

		funcionariosTable = new JTable();
		funcionariosTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				// In picker mode a double-click runs a report and a right-click edits; outside
				// picker mode a double-click edits and a right-click deletes.
				if (ut.isVisible()) {
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
						// Employees are looked up by column 1 filtered to digits and letters; the
						// report calls name this value cpf.
						Funcionario funcionario = Funcionario.getFuncionarioById(FilterString.getOnlyDigitsAndLetters(String.valueOf(funcionariosTable.getValueAt(row, 1))));
						if (funcionario != null) {
							if (TalleZa.actionStatic.equals("REPORT_FUNCIONARIO")) {
								String cpf = FilterString.getOnlyDigitsAndLetters(funcionariosTable.getValueAt(funcionariosTable.getSelectedRow(), 1).toString());
								// Workshop 332 gets the simple employee report; every other
								// workshop gets the full one.
								if (Main.EASY_OFICINA.getIdOficina() == 332) {
									ReportFuncionario.printReportFuncionarioSimples(cpf);
								} else {
									ReportFuncionario.printReportFuncionario(cpf);
								}
							} else if (TalleZa.actionStatic.equals("REPORT_VENDEDOR")) {
								try {
									String cpf = FilterString.getOnlyDigitsAndLetters(funcionariosTable.getValueAt(funcionariosTable.getSelectedRow(), 1).toString());
									ReportVendedor.printReportVendedor(cpf);
								} catch (ArrayIndexOutOfBoundsException aioobe) {
									Warn.warn("SELECIONE O VENDEDOR QUE VOCÉ DESEJA TIRAR O RELATÓRIO.", "PLEASE");
								}
							}
							// Once a valid employee was chosen, the picker closes whatever the
							// action was.
							TalleZa.returnFieldsToRespectivePanels("FUNCIONARIO");
							ut.dispose();
						}
					} else if (e.getButton() == MouseEvent.BUTTON3 && row != -1) {
						// In picker mode a right-click opens the employee form instead of
						// choosing.
						CadastroFuncionario cf = new CadastroFuncionario(FilterString.getOnlyDigitsAndLetters(String.valueOf(funcionariosTable.getValueAt(row, 1))));
						cf.setVisible(true);
					}
				} else {
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
						funcionariosTable.setRowSelectionInterval(row, row);
						CadastroFuncionario cf = new CadastroFuncionario(FilterString.getOnlyDigitsAndLetters(String.valueOf(funcionariosTable.getValueAt(row, 1))));
						cf.setVisible(true);
					} else if (e.getButton() == MouseEvent.BUTTON3 && row != -1) {
						// Deleting asks for confirmation and reloads the list only if the delete
						// returns true.
						Funcionario toDelete = Funcionario.getFuncionarioById(FilterString.getOnlyDigitsAndLetters(String.valueOf(funcionariosTable.getValueAt(row, 1))));
						if (toDelete != null) {
							if (Warn.confirm("DESEJA EXCLUIR '" + toDelete.getNomeFuncionario() + "' PERMANENTEMENTE?", "QUESTION")) {
								if (toDelete.deleteFromDatabase()) {
									//ATUALIZA A TABELA DE FUNCIONARIOS
									Thread updateFuncionarios = new AllFuncionarios();
									updateFuncionarios.start();
								}
							}
						}
					}
				}
			}
		});
		funcionariosTable.setRowHeight(23);
		funcionariosTable.setGridColor(new Color(204, 204, 255));
		funcionariosTable.setFont(Main.FONT_13);
		funcionariosSCP.setViewportView(funcionariosTable);

		funcionariosTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		//JANELA DE ADICIONAR FUNCIONARIO
		addFuncionarioBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/10278-man-mechanic-icon32.png")));
		addFuncionarioBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// An empty string opens the employee form for a new entry.
				CadastroFuncionario cf = new CadastroFuncionario("");
				cf.setVisible(true);
			}
		});
		addFuncionarioBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		addFuncionarioBTN.setBounds(849, 566, 150, 60);
		rhPanel.add(addFuncionarioBTN);

		localizarFuncionarioPanel.setLayout(null);
		localizarFuncionarioPanel.setBorder(null);
		localizarFuncionarioPanel.setBackground(new Color(255, 255, 51));
		localizarFuncionarioPanel.setBounds(10, 510, 380, 120);
		rhPanel.add(localizarFuncionarioPanel);

		JLabel lblFuncSearchIcon = new JLabel("");
		lblFuncSearchIcon.setIcon(new ImageIcon(AppFrame.class.getResource("/img/search48.png")));
		lblFuncSearchIcon.setBounds(0, 0, 48, 114);
		localizarFuncionarioPanel.add(lblFuncSearchIcon);

		JLabel lblBuscarFuncPor = new JLabel("BUSCAR FUNC. POR");
		lblBuscarFuncPor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBuscarFuncPor.setBounds(64, 27, 150, 25);
		localizarFuncionarioPanel.add(lblBuscarFuncPor);

		whereToSearchFuncionarioCB.setModel(new DefaultComboBoxModel<String>(new String[] { "NOME" }));
		whereToSearchFuncionarioCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		whereToSearchFuncionarioCB.setBounds(214, 27, 150, 25);
		localizarFuncionarioPanel.add(whereToSearchFuncionarioCB);

		buscarFuncionarioTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Every key release re-filters the employees list.
				AllFuncionarios.updateFuncionariosTable();
			}
		});
		buscarFuncionarioTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		buscarFuncionarioTF.setBounds(64, 67, 300, 25);
		localizarFuncionarioPanel.add(buscarFuncionarioTF);

		//**********************************************************LISTA DE FORNECEDORES**********************************************
		fornecedoresPanel.setBackground(new Color(102, 255, 204));
		// FORNECEDORES is management index 5.
		financeiroTabbedPanel.addTab("  FORNECEDORES  ", null, fornecedoresPanel, null);
		fornecedoresPanel.setLayout(null);

		fornecedoresSCP.setBounds(10, 11, 989, 500);
		fornecedoresPanel.add(fornecedoresSCP);

		fornecedoresTable = new JTable();
		fornecedoresTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				System.out.println(row);
				// The clicked row is selected before the double-click check.
				fornecedoresTable.setRowSelectionInterval(row, row);
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
					// Guarded by a static flag so only one supplier form is opened from here at a
					// time.
					if (!CadastroFornecedor.jaTemJanelaAberta) {
						try {
							// Stores the digits of column 2 in the shared static field before
							// opening the form.
							editingFornecedor = FilterString.getOnlyTheDigits(fornecedoresTable.getValueAt(fornecedoresTable.getSelectedRow(), 2).toString());
							CadastroFornecedor cf = new CadastroFornecedor();
							cf.setVisible(true);
						} catch (ArrayIndexOutOfBoundsException aioobe) {
							Warn.warn("SELECIONE O FORNECEDOR QUE VOCÊ DESEJA EDITAR.", "PLEASE");
						}
					} else {
						Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE FORNECEDOR ABERTA!", "ERROR");
					}
				}
			}
		});
		fornecedoresTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		fornecedoresTable.setRowHeight(23);
		fornecedoresTable.setForeground(new Color(0, 0, 0));
		fornecedoresTable.setGridColor(new Color(204, 204, 255));
		fornecedoresTable.setFont(Main.FONT_13);
		fornecedoresSCP.setViewportView(fornecedoresTable);

		addFornecedorBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the supplier form without touching editingFornecedor.
				CadastroFornecedor cf = new CadastroFornecedor();
				cf.setVisible(true);
			}
		});
		addFornecedorBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/box-icon-provider.png")));
		addFornecedorBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		addFornecedorBTN.setBounds(688, 567, 150, 60);
		fornecedoresPanel.add(addFornecedorBTN);

		localizarFornecedorPanel.setLayout(null);
		localizarFornecedorPanel.setBorder(null);
		localizarFornecedorPanel.setBackground(new Color(102, 255, 204));
		localizarFornecedorPanel.setBounds(10, 510, 380, 120);
		fornecedoresPanel.add(localizarFornecedorPanel);

		label_6.setIcon(new ImageIcon(AppFrame.class.getResource("/img/search48.png")));
		label_6.setBounds(0, 0, 48, 114);
		localizarFornecedorPanel.add(label_6);

		label_8.setForeground(Color.WHITE);
		label_8.setFont(new Font("Monospaced", Font.PLAIN, 13));
		label_8.setBounds(64, 27, 150, 25);
		localizarFornecedorPanel.add(label_8);

		buscarFornecedorCB.setModel(new DefaultComboBoxModel<String>(new String[] { "NOME FANTASIA", "RAZ\u00C3O SOCIAL", "CNPJ", "TELEFONES",
				"OBS" }));
		buscarFornecedorCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		buscarFornecedorCB.setBounds(214, 27, 150, 25);
		localizarFornecedorPanel.add(buscarFornecedorCB);

		buscarFornecedorTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Every key release re-filters the suppliers list.
				AllFornecedores.updateFornecedoresTable();
			}
		});
		buscarFornecedorTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		buscarFornecedorTF.setBounds(64, 67, 300, 25);
		localizarFornecedorPanel.add(buscarFornecedorTF);

		//**********************************************************NOTAS FISCAIS**********************************************
		notasFiscaisPanel.setBackground(new Color(42, 125, 149));
		// NOTAS FISCAIS is management index 6.
		financeiroTabbedPanel.addTab("  NOTAS FISCAIS  ", null, notasFiscaisPanel, null);
		notasFiscaisPanel.setLayout(null);

		//**********************************************************TABBED PANEL DAS NOTAS FISCAIS LADO A LADO**********************************************
		notasFiscaisTabbedPanel.setFont(new Font("Monospaced", Font.PLAIN, 13));
		notasFiscaisTabbedPanel.setBounds(0, 0, 1010, 474);
		notasFiscaisPanel.add(notasFiscaisTabbedPanel);

		JPanel nfProdutoPanel = new JPanel();
		nfProdutoPanel.setBackground(Colors.BLUE6);
		nfProdutoPanel.setFont(new Font("Monospaced", Font.PLAIN, 15));
		// NF - PRODUTO is index 0 of the invoice tabs.
		notasFiscaisTabbedPanel.addTab("  NF - PRODUTO  ", null, nfProdutoPanel, null);
		nfProdutoPanel.setLayout(null);

		//**********************************************************TABELA DE NFES**********************************************
		nfesSCP.setBounds(10, 11, 985, 393);
		nfProdutoPanel.add(nfesSCP);

		// The row is selected first; the invoice reference is then column 0 minus its first
		// character.
		tabelaDeNFes.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				tabelaDeNFes.setRowSelectionInterval(row, row);
				if (row != -1) {
					// Final so the popup item listeners can capture the reference of the row
					// clicked.
					final String ref = tabelaDeNFes.getValueAt(tabelaDeNFes.getSelectedRow(), 0).toString().substring(1);
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
						// Double-click starts a status check thread, passing the status text
						// currently shown in column 4.
						NFEStatusThread nfeStatusThread = new NFEStatusThread(ref, tabelaDeNFes.getValueAt(tabelaDeNFes.getSelectedRow(), 4).toString());
						nfeStatusThread.start();
					} else if (e.getButton() == MouseEvent.BUTTON3) {
						JPopupMenu jPopupMenu = new JPopupMenu();
						JMenuItem verStatus = new JMenuItem();
						verStatus.setFont(Main.FONT_13);
						verStatus.setIcon(new ImageIcon(AppFrame.class.getResource("/img/eye24.png")));
						verStatus.setPreferredSize(new Dimension(400, 50));
						verStatus.setText("  VERIFICAR STATUS");
						verStatus.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								NFEStatusThread nfeStatusThread = new NFEStatusThread(ref,
										tabelaDeNFes.getValueAt(tabelaDeNFes.getSelectedRow(), 4).toString());
								nfeStatusThread.start();
							}
						});

						JMenuItem gerarXML = new JMenuItem();
						gerarXML.setFont(Main.FONT_13);
						gerarXML.setIcon(new ImageIcon(AppFrame.class.getResource("/img/XMLicon32.png")));
						gerarXML.setPreferredSize(new Dimension(400, 50));
						gerarXML.setText("  GERAR XML");
						gerarXML.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								// The XML goes to a folder under Main.SETTINGS.PATH named after
								// the reference; the backslash separators and the cmd.exe call
								// make this path Windows-only.
								String pathDir = Main.SETTINGS.PATH + "NOTAS FISCAIS\\XML\\" + ref;
								try {
									CriaXML.CreateXMLFile(pathDir, ref);
									System.out.println(pathDir);
									// Opens the folder in the file explorer through cmd.exe once
									// the XML has been written.
									ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", "explorer " + pathDir);
									pb.start();
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						});

						//BOTÃO DE CARTA DE CORREÇÃO
						JMenuItem cartaCorrecao = new JMenuItem();
						cartaCorrecao.setFont(Main.FONT_13);
						cartaCorrecao.setIcon(new ImageIcon(AppFrame.class.getResource("/img/pencil-icon32.png")));
						cartaCorrecao.setPreferredSize(new Dimension(400, 50));
						cartaCorrecao.setText("  EMITIR CARTA CORREÇÃO");
						cartaCorrecao.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								try {
									String justificativa = Warn.input("ESCREVA A CORREÇÃO DA NOTA FISCAL:", "TEXTO DA CORREÇÃO");
									if (justificativa != null && justificativa.length() > 0) {
										// Short texts are padded with dots up to 16 characters;
										// "erro" (4 characters) gets 12 dots. Empty input or a
										// cancelled prompt (null) does nothing.
										while (justificativa.length() < 16) {
											justificativa = justificativa + ".";
										}
										CartaCorrecaoNF.corrigirNF(ref, justificativa);
										NFEStatusThread nfeStatusThread = new NFEStatusThread(ref,
												tabelaDeNFes.getValueAt(tabelaDeNFes.getSelectedRow(), 4).toString());
										// A status check follows the correction so the table shows
										// the updated state.
										nfeStatusThread.start();
									}
								} catch (Exception e2) {
									Warn.warn(e2.getMessage(), "ERROR");
								}
							}
						});
						//BOTÃO DE CANCELAR NOTA
						JMenuItem cancelarNota = new JMenuItem();
						cancelarNota.setFont(Main.FONT_13);
						cancelarNota.setIcon(new ImageIcon(AppFrame.class.getResource("/img/delete48.png")));
						cancelarNota.setPreferredSize(new Dimension(400, 50));
						cancelarNota.setText("  CANCELAR NOTA FISCAL");
						cancelarNota.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								try {
									String justificativa = Warn.input("DESCREVA A JUSTIFICATIVA PARA O CANCELAMENTO:", "MOTIVO DO CANCELAMENTO?");
									if (justificativa != null && justificativa.length() > 0) {
										while (justificativa.length() < 16) {
											justificativa = justificativa + ".";
										}
										// Cancellation uses the same 16-character padding on its
										// justification and is followed by a status check.
										CancelamentoNF.cancelNF(ref, justificativa);
										NFEStatusThread nfeStatusThread = new NFEStatusThread(ref,
												tabelaDeNFes.getValueAt(tabelaDeNFes.getSelectedRow(), 4).toString());
										nfeStatusThread.start();
									}
								} catch (Exception e2) {
									Warn.warn(e2.getMessage(), "ERROR");
								}
							}
						});

						JMenuItem enviarPorEmail = new JMenuItem();
						enviarPorEmail.setFont(Main.FONT_13);
						enviarPorEmail.setIcon(new ImageIcon(AppFrame.class.getResource("/img/email-send-icon.png")));
						enviarPorEmail.setPreferredSize(new Dimension(400, 50));
						enviarPorEmail.setText("  ENVIAR POR E-MAIL");
						enviarPorEmail.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								try {
									// Re-reads the reference from the selected row, then
									// regenerates the invoice PDF before e-mailing it.
									String ref = tabelaDeNFes.getValueAt(tabelaDeNFes.getSelectedRow(), 0).toString().substring(1);
									ConsultaNFe cnf = new ConsultaNFe(ref);
									File nf = PrintNF.generatePDFNF(cnf.getNfe(), cnf.getNfe().getOrdem().getOsov(),
											cnf.getNfe().getOrdem().getNumeroOSOV(), Main.NOTA_PRODUCAO, cnf.getNfe().getMensagem_sefaz());
									EmailSender.sendNF(nf, ref);
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						});
						jPopupMenu.add(verStatus);
						// Actions other than the status check are offered only when the status
						// text contains AUTORIZAD.
						if (tabelaDeNFes.getValueAt(tabelaDeNFes.getSelectedRow(), 4).toString().contains("AUTORIZAD")) {
							jPopupMenu.add(gerarXML);
							jPopupMenu.add(cartaCorrecao);
							jPopupMenu.add(cancelarNota);
							jPopupMenu.add(enviarPorEmail);
						}
						jPopupMenu.show(table, e.getX(), e.getY());
					}
				}
			}
		});

		tabelaDeNFes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabelaDeNFes.setRowHeight(23);
		tabelaDeNFes.setGridColor(new Color(204, 204, 255));
		tabelaDeNFes.setFont(Main.FONT_13);
		nfesSCP.setViewportView(tabelaDeNFes);

		JPanel nfServicoPanel = new JPanel();
		nfServicoPanel.setBackground(Colors.BLUE5);
		// NF - SERVIÇO is index 1 of the invoice tabs.
		notasFiscaisTabbedPanel.addTab("  NF - SERVI\u00C7O  ", null, nfServicoPanel, null);
		nfServicoPanel.setLayout(null);

		//**********************************************************TABELA DE NFSES**********************************************
		nfsesSCP.setBounds(10, 11, 985, 393);
		nfServicoPanel.add(nfsesSCP);

		tabelaDeNFSes.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				tabelaDeNFSes.setRowSelectionInterval(row, row);
				if (row != -1) {
					final String ref = tabelaDeNFSes.getValueAt(tabelaDeNFSes.getSelectedRow(), 0).toString().substring(1);
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
						// Service invoices always start the status thread with PROCESSANDO rather
						// than the status shown in the row.
						NFSStatusThread nfst = new NFSStatusThread(ref, "PROCESSANDO");
						nfst.start();
					} else if (e.getButton() == MouseEvent.BUTTON3) {
						JPopupMenu jPopupMenu = new JPopupMenu();
						JMenuItem verStatus = new JMenuItem();
						verStatus.setFont(Main.FONT_13);
						verStatus.setIcon(new ImageIcon(AppFrame.class.getResource("/img/eye24.png")));
						verStatus.setPreferredSize(new Dimension(400, 50));
						verStatus.setText("  VERIFICAR STATUS");
						verStatus.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								NFSStatusThread nfst = new NFSStatusThread(ref, "PROCESSANDO");
								nfst.start();
							}
						});

						JMenuItem cartaCorrecao = new JMenuItem();
						cartaCorrecao.setFont(Main.FONT_13);
						cartaCorrecao.setIcon(new ImageIcon(AppFrame.class.getResource("/img/pencil-icon32.png")));
						cartaCorrecao.setPreferredSize(new Dimension(400, 50));
						cartaCorrecao.setText("  EMITIR CARTA CORREÇÃO");
						cartaCorrecao.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								try {
									String justificativa = Warn.input("ESCREVA A CORREÇÃO DA NOTA FISCAL:", "TEXTO DA CORREÇÃO");
									if (justificativa != null && justificativa.length() > 0) {
										while (justificativa.length() < 16) {
											justificativa = justificativa + ".";
										}
										// Corrections and cancellations use the same
										// CartaCorrecaoNF and CancelamentoNF calls as product
										// invoices, with the service invoice's reference.
										CartaCorrecaoNF.corrigirNF(ref, justificativa);
										NFSStatusThread nfst = new NFSStatusThread(ref, "PROCESSANDO");
										nfst.start();
									}
								} catch (Exception e2) {
									Warn.warn(e2.getMessage(), "ERROR");
								}
							}
						});
						JMenuItem cancelarNota = new JMenuItem();
						cancelarNota.setFont(Main.FONT_13);
						cancelarNota.setIcon(new ImageIcon(AppFrame.class.getResource("/img/delete48.png")));
						cancelarNota.setPreferredSize(new Dimension(400, 50));
						cancelarNota.setText("  CANCELAR NOTA FISCAL");
						cancelarNota.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								try {
									String justificativa = Warn.input("DESCREVA A JUSTIFICATIVA PARA O CANCELAMENTO:", "MOTIVO DO CANCELAMENTO?");
									if (justificativa != null && justificativa.length() > 0) {
										while (justificativa.length() < 16) {
											justificativa = justificativa + ".";
										}
										CancelamentoNF.cancelNF(ref, justificativa);
										NFSStatusThread nfst = new NFSStatusThread(ref, "PROCESSANDO");
										nfst.start();
									}
								} catch (Exception e2) {
									Warn.warn(e2.getMessage(), "ERROR");
								}
							}
						});

						JMenuItem enviarPorEmail = new JMenuItem();
						enviarPorEmail.setFont(Main.FONT_13);
						enviarPorEmail.setIcon(new ImageIcon(AppFrame.class.getResource("/img/email-send-icon.png")));
						enviarPorEmail.setPreferredSize(new Dimension(400, 50));
						enviarPorEmail.setText("  ENVIAR POR E-MAIL");
						enviarPorEmail.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								try {
									// E-mail here sends the service invoice fetched by
									// ConsultaNFSe rather than a regenerated PDF.
									String ref = tabelaDeNFSes.getValueAt(tabelaDeNFSes.getSelectedRow(), 0).toString().substring(1);
									ConsultaNFSe cnfs = new ConsultaNFSe(ref);
									EmailSender.sendNFS(cnfs.getNfse());
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						});

						jPopupMenu.add(verStatus);
						// Only authorized service invoices offer correction, cancellation and
						// e-mail.
						if (tabelaDeNFSes.getValueAt(tabelaDeNFSes.getSelectedRow(), 4).toString().contains("AUTORIZAD")) {
							jPopupMenu.add(cartaCorrecao);
							jPopupMenu.add(cancelarNota);
							jPopupMenu.add(enviarPorEmail);
						}
						jPopupMenu.show(table, e.getX(), e.getY());
					}
				}
			}
		});

		tabelaDeNFSes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabelaDeNFSes.setRowHeight(23);
		tabelaDeNFSes.setGridColor(new Color(204, 204, 255));
		tabelaDeNFSes.setFont(new Font("Monospaced", Font.PLAIN, 13));
		nfsesSCP.setViewportView(tabelaDeNFSes);

		JPanel nfDevolucaoPanel = new JPanel();
		nfDevolucaoPanel.setBackground(Colors.BLUE5);
		// NF - DEVOLUÇÃO is index 2 of the invoice tabs.
		notasFiscaisTabbedPanel.addTab("  NF - DEVOLU\u00C7\u00C3O  ", null, nfDevolucaoPanel, null);
		nfDevolucaoPanel.setLayout(null);

		//**********************************************************TABELA DE NFDEVS**********************************************
		nfDevsSCP.setBounds(10, 11, 985, 393);
		nfDevolucaoPanel.add(nfDevsSCP);

		JPanel nfEntradaPanel = new JPanel();
		tabelaDeNFDevs.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				tabelaDeNFDevs.setRowSelectionInterval(row, row);
				if (row != -1) {
					final String ref = tabelaDeNFDevs.getValueAt(tabelaDeNFDevs.getSelectedRow(), 0).toString().substring(1);
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
						// Return invoices keep their status in column 3 instead of column 4.
						NFEStatusThread nfeStatusThread = new NFEStatusThread(ref, tabelaDeNFDevs.getValueAt(tabelaDeNFDevs.getSelectedRow(), 3).toString());
						nfeStatusThread.start();
					} else if (e.getButton() == MouseEvent.BUTTON3) {
						JPopupMenu jPopupMenu = new JPopupMenu();
						JMenuItem verStatus = new JMenuItem();
						verStatus.setFont(Main.FONT_13);
						verStatus.setIcon(new ImageIcon(AppFrame.class.getResource("/img/eye24.png")));
						verStatus.setPreferredSize(new Dimension(400, 50));
						verStatus.setText("  VERIFICAR STATUS");
						verStatus.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								NFEStatusThread nfeStatusThread = new NFEStatusThread(ref,
										tabelaDeNFDevs.getValueAt(tabelaDeNFDevs.getSelectedRow(), 3).toString());
								nfeStatusThread.start();
							}
						});

						JMenuItem gerarXML = new JMenuItem();
						gerarXML.setFont(Main.FONT_13);
						gerarXML.setIcon(new ImageIcon(AppFrame.class.getResource("/img/XMLicon32.png")));
						gerarXML.setPreferredSize(new Dimension(400, 50));
						gerarXML.setText("  GERAR XML");
						gerarXML.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								String pathDir = Main.SETTINGS.PATH + "NOTAS FISCAIS\\XML\\" + ref;
								try {
									CriaXML.CreateXMLFile(pathDir, ref);
									System.out.println(pathDir);
									ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", "explorer " + pathDir);
									pb.start();
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						});

						//BOTÃO DE CARTA DE CORREÇÃO
						JMenuItem cartaCorrecao = new JMenuItem();
						cartaCorrecao.setFont(Main.FONT_13);
						cartaCorrecao.setIcon(new ImageIcon(AppFrame.class.getResource("/img/pencil-icon32.png")));
						cartaCorrecao.setPreferredSize(new Dimension(400, 50));
						cartaCorrecao.setText("  EMITIR CARTA CORREÇÃO");
						cartaCorrecao.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								try {
									String justificativa = Warn.input("ESCREVA A CORREÇÃO DA NOTA FISCAL:", "TEXTO DA CORREÇÃO");
									if (justificativa != null && justificativa.length() > 0) {
										while (justificativa.length() < 16) {
											justificativa = justificativa + ".";
										}
										CartaCorrecaoNF.corrigirNF(ref, justificativa);
										NFEStatusThread nfeStatusThread = new NFEStatusThread(ref,
												tabelaDeNFDevs.getValueAt(tabelaDeNFDevs.getSelectedRow(), 3).toString());
										nfeStatusThread.start();
									}
								} catch (Exception e2) {
									Warn.warn(e2.getMessage(), "ERROR");
								}
							}
						});
						//BOTÃO DE CANCELAR NOTA
						JMenuItem cancelarNota = new JMenuItem();
						cancelarNota.setFont(Main.FONT_13);
						cancelarNota.setIcon(new ImageIcon(AppFrame.class.getResource("/img/delete48.png")));
						cancelarNota.setPreferredSize(new Dimension(400, 50));
						cancelarNota.setText("  CANCELAR NOTA FISCAL");
						cancelarNota.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								try {
									String justificativa = Warn.input("DESCREVA A JUSTIFICATIVA PARA O CANCELAMENTO:", "MOTIVO DO CANCELAMENTO?");
									if (justificativa != null && justificativa.length() > 0) {
										while (justificativa.length() < 16) {
											justificativa = justificativa + ".";
										}
										CancelamentoNF.cancelNF(ref, justificativa);
										NFEStatusThread nfeStatusThread = new NFEStatusThread(ref,
												tabelaDeNFDevs.getValueAt(tabelaDeNFDevs.getSelectedRow(), 3).toString());
										nfeStatusThread.start();
									}
								} catch (Exception e2) {
									Warn.warn(e2.getMessage(), "ERROR");
								}
							}
						});

						jPopupMenu.add(verStatus);
						// Return invoices offer XML, correction and cancellation when authorized,
						// but no e-mail item.
						if (tabelaDeNFDevs.getValueAt(tabelaDeNFDevs.getSelectedRow(), 3).toString().contains("AUTORIZAD")) {
							jPopupMenu.add(gerarXML);
							jPopupMenu.add(cartaCorrecao);
							jPopupMenu.add(cancelarNota);
						}
						jPopupMenu.show(table, e.getX(), e.getY());
					}
				}
			}
		});

		tabelaDeNFDevs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabelaDeNFDevs.setRowHeight(23);
		tabelaDeNFDevs.setGridColor(new Color(204, 204, 255));
		tabelaDeNFDevs.setFont(new Font("Monospaced", Font.PLAIN, 13));
		nfDevsSCP.setViewportView(tabelaDeNFDevs);

		nfEntradaPanel.setLayout(null);
		nfEntradaPanel.setBackground(new Color(18, 113, 153));
		// NF - ENTRADA is index 3 of the invoice tabs.
		notasFiscaisTabbedPanel.addTab("  NF - ENTRADA  ", null, nfEntradaPanel, null);

		//TABELA DA NF-ENTRADA
		nfEntradaSCP.setBounds(10, 11, 985, 393);
		nfEntradaPanel.add(nfEntradaSCP);

		tabelaDeNFEntradas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabelaDeNFEntradas.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				table.setRowSelectionInterval(row, row);
				// Entry invoices are keyed by the access key in column 1, read from the clicked
				// row.
				final String chave = tabelaDeNFEntradas.getValueAt(row, 1).toString();
				if (e.getButton() == MouseEvent.BUTTON3) {
					JPopupMenu jPopupMenu = new JPopupMenu();
					JMenuItem verNotaItem = new JMenuItem();
					verNotaItem.setFont(Main.FONT_13);
					verNotaItem.setIcon(new ImageIcon(AppFrame.class.getResource("/img/eye24.png")));
					verNotaItem.setPreferredSize(new Dimension(400, 50));
					verNotaItem.setText("  VISUALIZAR");
					verNotaItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							ViewEntradasByNFEntrada vep = new ViewEntradasByNFEntrada(chave);
							vep.setVisible(true);
						}
					});
					JMenuItem deleteNotaItem = new JMenuItem();
					deleteNotaItem.setFont(Main.FONT_13);
					deleteNotaItem.setIcon(new ImageIcon(AppFrame.class.getResource("/img/delete24.png")));
					deleteNotaItem.setPreferredSize(new Dimension(400, 50));
					deleteNotaItem.setText("  EXCLUIR NF");
					deleteNotaItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
							if (Warn.confirm("REALMENTE DESEJA EXCLUIR ESTA NF DE ENTRADA?", "FAVOR CONFIRMAR")) {
								// Deletes by access key after confirmation and reloads the list
								// only if the delete succeeded.
								if (NFEntrada.deleteFromDatabase(chave)) {
									Thread updateAllNFEntradas = new AllNFEntradas();
									updateAllNFEntradas.start();
								}
							}
						}
					});
					jPopupMenu.add(verNotaItem);
					jPopupMenu.add(deleteNotaItem);
					jPopupMenu.show(table, e.getX(), e.getY());
				}
			}
		});

		tabelaDeNFEntradas.setRowHeight(23);
		tabelaDeNFEntradas.setGridColor(new Color(204, 204, 255));
		tabelaDeNFEntradas.setFont(new Font("Monospaced", Font.PLAIN, 13));
		nfEntradaSCP.setViewportView(tabelaDeNFEntradas);

		//**********************************************************PANEL DAS OPCOES DA ABA DAS NOTAS FISCAIS**********************************************
		localizarNotaPanel.setLayout(null);
		localizarNotaPanel.setBorder(null);
		localizarNotaPanel.setBackground(new Color(42, 125, 149));
		localizarNotaPanel.setBounds(10, 510, 521, 120);
		notasFiscaisPanel.add(localizarNotaPanel);

		JLabel lblNotaSearchIcon = new JLabel("");
		lblNotaSearchIcon.setIcon(new ImageIcon(AppFrame.class.getResource("/img/search48.png")));
		lblNotaSearchIcon.setBounds(0, 0, 48, 114);
		localizarNotaPanel.add(lblNotaSearchIcon);

		JLabel lblBuscarNotaFiscal = new JLabel("BUSCAR NOTA F. POR");
		lblBuscarNotaFiscal.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBuscarNotaFiscal.setBounds(64, 27, 150, 25);
		localizarNotaPanel.add(lblBuscarNotaFiscal);

		whereToSearchNotaCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A change of search mode refreshes all four invoice tables at once.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					AllNFes.updateNFesTable();
					AllNFSes.updateNFSesTable();
					AllNFDevs.updateNFDevsTable();
					AllNFEntradas.updateNFEntradasTable();
				}
			}
		});
		whereToSearchNotaCB
				.setModel(new DefaultComboBoxModel<String>(new String[] { "TODOS", "N\u00BA DA OS / OV", "NOME CLIENTE", "PLACA" }));
		whereToSearchNotaCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		whereToSearchNotaCB.setBounds(214, 27, 150, 25);
		localizarNotaPanel.add(whereToSearchNotaCB);

		buscarNotaTF = new JTextField();
		buscarNotaTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Typing refreshes all four invoice tables with the new search text.
				AllNFes.updateNFesTable();
				AllNFSes.updateNFSesTable();
				AllNFDevs.updateNFDevsTable();
				AllNFEntradas.updateNFEntradasTable();
			}
		});
		buscarNotaTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		buscarNotaTF.setBounds(64, 67, 300, 25);
		localizarNotaPanel.add(buscarNotaTF);

		//FILTRO AUTORIZADAS
		autorizadasCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The status boxes refresh only the three tables with a status; entry invoices are
				// not included.
				AllNFes.updateNFesTable();
				AllNFSes.updateNFSesTable();
				AllNFDevs.updateNFDevsTable();
			}
		});
		autorizadasCKB.setBounds(374, 27, 142, 20);
		localizarNotaPanel.add(autorizadasCKB);
		// Only AUTORIZADAS starts selected, so the first view lists authorized invoices only.
		autorizadasCKB.setSelected(true);
		autorizadasCKB.setForeground(Color.BLACK);
		autorizadasCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		autorizadasCKB.setBackground(new Color(42, 125, 149));

		//FILTRO COM ERRO
		erroAutorizacaoCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllNFes.updateNFesTable();
				AllNFSes.updateNFSesTable();
				AllNFDevs.updateNFDevsTable();
			}
		});
		erroAutorizacaoCKB.setBounds(374, 50, 142, 20);
		localizarNotaPanel.add(erroAutorizacaoCKB);
		erroAutorizacaoCKB.setForeground(Color.BLACK);
		erroAutorizacaoCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		erroAutorizacaoCKB.setBackground(new Color(42, 125, 149));

		//FILTRO CANCELADAS
		canceladasCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllNFes.updateNFesTable();
				AllNFSes.updateNFSesTable();
				AllNFDevs.updateNFDevsTable();
			}
		});
		canceladasCKB.setBounds(374, 73, 142, 20);
		localizarNotaPanel.add(canceladasCKB);
		canceladasCKB.setForeground(Color.BLACK);
		canceladasCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		canceladasCKB.setBackground(new Color(42, 125, 149));

		//***********************************************BOTOES DE CONTABILIDADE*******************************************************************
		contabilidadeBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the accounting window.
				ContabilidadeFrame cf = new ContabilidadeFrame();
				cf.setVisible(true);
			}
		});
		contabilidadeBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/archive-icon32.png")));
		contabilidadeBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		contabilidadeBTN.setBounds(382, 541, 150, 60);
		notasFiscaisPanel.add(contabilidadeBTN);

		//**********************************************************EMITIR NF DEVOLUCAO**********************************************
		emitirNfDevolucaoBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Without the invoice feature only a warning is shown.
				if (Main.EASY_OFICINA.getEasySettings().hasNf()) {
					try {
						// The supplier is found by the digits of column 2 of the suppliers table.
						Fornecedor fornecedor = Fornecedor.getFornecedorByCpfCnpj(
								FilterString.getOnlyTheDigits(fornecedoresTable.getValueAt(fornecedoresTable.getSelectedRow(), 2).toString()));
						Destinatario destinatario = fornecedor.fromFornecedorToDestinatario();
						if (destinatario != null) {
							PreDefinicoesDevolucaoFrame pddf = new PreDefinicoesDevolucaoFrame(destinatario);
							pddf.setVisible(true);
						} else {
							String faltante = "";
							// Builds one HTML line per missing field; with entries A and B the
							// text is " - A<br/> - B<br/>".
							for (int x = 0; x < PreDefinicoesNF.missingFields.size(); x++) {
								faltante = faltante + " - " + PreDefinicoesNF.missingFields.get(x) + "<br/>";
							}
							Warn.warn("VOCÉ PRECISA PREENCHER OS SEGUINTES CAMPOS<br/>"
									+ "ANTES DE PROSSEGUIR COM A EMISSÃO DE NOTA FISCAL:<br/>" + faltante, "ERROR");
							// The shared static list is cleared after being shown, so the next
							// attempt starts empty.
							PreDefinicoesNF.missingFields.clear();
						}
					} catch (ArrayIndexOutOfBoundsException aioobe) {
						Warn.warn("SELECTIONE O FORNECEDOR CUJAS PEÇAS ESTÃO SENDO DEVOLVIDAS.", "PLEASE");
					}
				} else {
					Warn.warn("A SUA OFICINA NÃO ESTÁ HABILITADA PARA EMITIR NOTA FISCAL INTEGRADA.<br/>" + "FALE COM O DESENVOLVEDOR PARA ADQUIRIR ESTE PACOTE.",
							"WARNING");
				}
			}
		});
		emitirNfDevolucaoBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Arrows-icon32.png")));
		emitirNfDevolucaoBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		emitirNfDevolucaoBTN.setBounds(528, 567, 150, 60);
		fornecedoresPanel.add(emitirNfDevolucaoBTN);

		//**********************************************************PAINEL DE ALERTAS**********************************************
		alertasPanel.setLayout(null);

		// The alerts pane spans the area below the main tabs.
		alertasTabbedPanel.setFont(Main.FONT_13);
		alertasTabbedPanel.setBounds(0, 0, 1015, 659);
		//ANIVERSARIANTES
		alertasTabbedPanel.addTab("  ANIVERSARIANTES  ", null, alertasAniversarianetesPanel, null);
		alertasAniversarianetesPanel.setLayout(null);
		alertasAniversariantesSCP.setBounds(10, 11, 990, 393);
		alertasAniversarianetesPanel.add(alertasAniversariantesSCP);

		tabelaAlertasAniversariantes.setRowHeight(23);
		tabelaAlertasAniversariantes.setGridColor(new Color(204, 204, 255));
		tabelaAlertasAniversariantes.setFont(Main.FONT_13);
		alertasAniversariantesSCP.setViewportView(tabelaAlertasAniversariantes);

		localizarAlertasAniversariantesPanel.setLayout(null);
		localizarAlertasAniversariantesPanel.setBounds(10, 571, 697, 38);
		alertasAniversarianetesPanel.add(localizarAlertasAniversariantesPanel);

		JLabel lblEntreAniversariantes = new JLabel("ENTRE");
		lblEntreAniversariantes.setForeground(Color.BLACK);
		lblEntreAniversariantes.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblEntreAniversariantes.setBounds(0, 0, 50, 25);
		localizarAlertasAniversariantesPanel.add(lblEntreAniversariantes);

		startAlertasAniversariantesDP.getEditor().setFont(new Font("Monospaced", Font.PLAIN, 13));
		startAlertasAniversariantesDP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Birthday alerts refresh when either date changes; no default dates are set for
				// them here.
				AlertasAniversariantes.updateAniversariantesTable();
			}
		});
		startAlertasAniversariantesDP.setBounds(50, 0, 200, 30);
		localizarAlertasAniversariantesPanel.add(startAlertasAniversariantesDP);

		JLabel lblEAniversariantes = new JLabel("E");
		lblEAniversariantes.setForeground(Color.BLACK);
		lblEAniversariantes.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblEAniversariantes.setBounds(260, 0, 20, 25);
		localizarAlertasAniversariantesPanel.add(lblEAniversariantes);

		endAlertasAniversariantesDP.getEditor().setFont(new Font("Monospaced", Font.PLAIN, 13));
		endAlertasAniversariantesDP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AlertasAniversariantes.updateAniversariantesTable();
			}
		});
		endAlertasAniversariantesDP.setBounds(280, 0, 200, 30);
		localizarAlertasAniversariantesPanel.add(endAlertasAniversariantesDP);

		JButton btnTodasAsDatasAniversariantes = new JButton("<html><center>TODAS AS DATAS");
		btnTodasAsDatasAniversariantes.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnTodasAsDatasAniversariantes.setBounds(500, 0, 180, 30);
		localizarAlertasAniversariantesPanel.add(btnTodasAsDatasAniversariantes);

		//SERVIÇOS AGENDADOS
		alertasTabbedPanel.addTab("  SERVI\u00C7OS AGENDADOS  ", null, alertasServicosAgendadosPanel, null);
		alertasServicosAgendadosPanel.setLayout(null);
		alertasServicosAgendadosSCR.setBounds(10, 11, 990, 500);
		alertasServicosAgendadosPanel.add(alertasServicosAgendadosSCR);
		tabelaDeServicosAgendados.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				if (row != -1) {
					// Only right-clicks on a row open the reminder popup.
					if (e.getButton() == MouseEvent.BUTTON3) {
						tabelaDeServicosAgendados.setRowSelectionInterval(row, row);
						JPopupMenu jPopupMenu = new JPopupMenu();
						// Row values are copied into finals so the menu item's listener uses the
						// row as it was clicked.
						final String data = table.getValueAt(row, 0).toString();
						// Keeps only the digits of the phone number from column 4.
						final String telefone = FilterString.getOnlyTheDigits(table.getValueAt(row, 4).toString());
						final String placa = table.getValueAt(row, 1).toString();
						final String nome = table.getValueAt(row, 3).toString();
						final String servico = table.getValueAt(row, 2).toString();

						JMenuItem enviarWhats = new JMenuItem();
						enviarWhats.setFont(Main.FONT_13);
						enviarWhats.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Whatsapp-icon24.png")));
						enviarWhats.setPreferredSize(new Dimension(400, 50));
						enviarWhats.setText("  ENVIAR LEMBRETE POR WHATSAPP");
						enviarWhats.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								try {
									// Builds a WhatsApp click-to-chat address: prefixes 55,
									// Brazil's country calling code, to the phone digits; spaces
									// become %20 and %0a adds line breaks to the message.
									URI uri = new URI("https://wa.me/55" + telefone + "?text=Ol\u00E1,%20" + nome.replace(" ", "%20") + "!"
											+ "%0a%0aSomos%20da%20" + Main.EASY_OFICINA.getNomeFantasia().replace(" ", "%20")
											+ "%20e%20estamos%20entrando%20em%20contato%20para%20lhe%20lembrar%20que%20a%20data%20prevista%20para%20o%20servi"
											+ "\u00E7o%20'" + servico.replace(" ", "%20") + "'%20do%20seu%20carro%20de%20placa%20" + placa
											+ "%20est\u00E1%20se%20aproximando!%20(" + data.replace(" ", "%20") + ")");
									// Workshop 290 sends a different fixed message in place of the
									// default one.
									if (Main.EASY_OFICINA.getIdOficina() == 290) {
										uri = new URI("https://wa.me/55" + telefone + "?text=Ol\u00E1,%20" + nome.replace(" ", "%20")
												+ ",%20aqui%20\u00E9%20a%20Carla%20da%20Oficina%20Modelo.%20Tudo%20bem?"
												+ "%0a%0aPassando%20pra%20avisar%20que%20nos%20sentimos%20respons\u00E1veis%20pela%20sua%20seguran\u00E7a%20"
												+ "e%20cuidado%20com%20seu%20ve\u00EDculo%20placa%20" + placa + "."
												+ "%0a%0aE%20nesse%20m\u00EAs%20j\u00E1%20completa%206%20meses%20desde%20a%20\u00FAltima%20revis"
												+ "\u00E3o.%20O%20tempo%20passa%20r\u00E1pido%20n\u00E9?%20"
												+ "%0a%0aQuando%20seria%20um%20dia%20melhor%20para%20agendamos?");
									}
									// Opens the address in the default browser through
									// java.awt.Desktop.
									Desktop.getDesktop().browse(uri);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							}
						});
						jPopupMenu.add(enviarWhats);
						jPopupMenu.show(table, e.getX(), e.getY());
					}
				}
			}
		});
		tabelaDeServicosAgendados.setRowHeight(23);
		tabelaDeServicosAgendados.setGridColor(new Color(204, 204, 255));
		tabelaDeServicosAgendados.setFont(Main.FONT_13);
		alertasServicosAgendadosSCR.setViewportView(tabelaDeServicosAgendados);

		localizarAlertasServicosAgendadosPanel.setLayout(null);
		localizarAlertasServicosAgendadosPanel.setBounds(10, 572, 697, 38);
		alertasServicosAgendadosPanel.add(localizarAlertasServicosAgendadosPanel);

		JLabel lblEntreServicos = new JLabel("ENTRE");
		lblEntreServicos.setForeground(Color.BLACK);
		lblEntreServicos.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblEntreServicos.setBounds(0, 0, 50, 25);
		localizarAlertasServicosAgendadosPanel.add(lblEntreServicos);

		startAlertasServicosAgendadosDP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AlertasServicosAgendados.atualizarTabelaAlertasServicosAgendadosComDates();
			}
		});
		// Scheduled services default from today to eight days ahead, as set just below.
		startAlertasServicosAgendadosDP.setDate(todayDate);
		endAlertasServicosAgendadosDP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AlertasServicosAgendados.atualizarTabelaAlertasServicosAgendadosComDates();
			}
		});
		endAlertasServicosAgendadosDP.setDate(aWeekFromNow);
		startAlertasServicosAgendadosDP.getEditor().setFont(new Font("Monospaced", Font.PLAIN, 13));
		startAlertasServicosAgendadosDP.setBounds(50, 0, 200, 30);
		localizarAlertasServicosAgendadosPanel.add(startAlertasServicosAgendadosDP);

		JLabel lblEServicos = new JLabel("E");
		lblEServicos.setForeground(Color.BLACK);
		lblEServicos.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblEServicos.setBounds(260, 0, 20, 25);
		localizarAlertasServicosAgendadosPanel.add(lblEServicos);

		endAlertasServicosAgendadosDP.getEditor().setFont(new Font("Monospaced", Font.PLAIN, 13));
		endAlertasServicosAgendadosDP.setBounds(280, 0, 200, 30);
		localizarAlertasServicosAgendadosPanel.add(endAlertasServicosAgendadosDP);

		JButton btnTodasAsDatasServicos = new JButton("<html><center>TODAS AS DATAS");
		btnTodasAsDatasServicos.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both bounds set to null and the list refreshed for all dates.
				startAlertasServicosAgendadosDP.setDate(null);
				endAlertasServicosAgendadosDP.setDate(null);
				AlertasServicosAgendados.atualizarTabelaAlertasServicosAgendadosComDates();
			}
		});
		btnTodasAsDatasServicos.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnTodasAsDatasServicos.setBounds(500, 0, 180, 30);
		localizarAlertasServicosAgendadosPanel.add(btnTodasAsDatasServicos);

		//COBRANÇAS
		alertasTabbedPanel.addTab("  COBRAN\u00c7AS  ", null, alertasCobrancasPanel, null);
		alertasCobrancasPanel.setLayout(null);
		cobrancasTableSCP.setBounds(10, 11, 990, 500);
		alertasCobrancasPanel.add(cobrancasTableSCP);
		tabelaDeCobrancas.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				if (row != -1) {
					// Reads the collection from the row: due date from column 0, type letter and
					// order number from column 1, and amount from column 4.
					LocalDate dataDaCobranca = DateFormatConverter
							.fromBrazilToLocalDate(String.valueOf(tabelaDeCobrancas.getValueAt(row, 0)));
					// Character 1 of column 1 is the order type and the text from index 3 on is
					// the number; "OS 123" gives 'S' and 123.
					char osov = String.valueOf(tabelaDeCobrancas.getValueAt(row, 1)).charAt(1);
					int osovRef = Integer.parseInt(String.valueOf(String.valueOf(tabelaDeCobrancas.getValueAt(row, 1)).substring(3)));
					// The first two characters of the amount are dropped and the comma made a
					// point; "R$12,50" gives 12.5.
					double valorDaCobranca = Double
							.parseDouble(String.valueOf(tabelaDeCobrancas.getValueAt(row, 4)).substring(2).replace(",", "."));
					final Titulo titulo = new Titulo(osov, osovRef, dataDaCobranca, valorDaCobranca);
					if (e.getButton() == MouseEvent.BUTTON3) {
						tabelaDeCobrancas.setRowSelectionInterval(row, row);
						JPopupMenu jPopupMenu = new JPopupMenu();
						JMenuItem deletarTitulo = new JMenuItem();
						deletarTitulo.setFont(Main.FONT_13);
						deletarTitulo.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Actions-edit-delete-icon32.png")));
						deletarTitulo.setPreferredSize(new Dimension(400, 50));
						deletarTitulo.setText("  EXCLUIR T\u00CDTULO");
						deletarTitulo.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								try {
									UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
									if (Warn.confirm("TEM CERTEZA QUE DESEJA EXCLUIR ESTA COBRANÇA?", "FAVOR CONFIRMAR")) {
										// Deletes the Titulo only after confirmation; the alerts
										// list is not refreshed here.
										titulo.deleteFromDatabase();
									}
								} catch (ArrayIndexOutOfBoundsException aioobe) {
									Warn.warn("ESCOLHA A COBRANÇA QUE DESEJA EXCLUIR.", "PLEASE");
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						});
						jPopupMenu.add(deletarTitulo);
						jPopupMenu.show(table, e.getX(), e.getY());
					} else if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && osov == 'S') {
						ObsaTro os = ObsaTro.getObsaTroById(osovRef);
						TransformaTituloEmRecebimento tter = new TransformaTituloEmRecebimento(os, titulo);
						tter.setVisible(true);
					}
				}
			}
		});
		tabelaDeCobrancas.setRowHeight(23);
		tabelaDeCobrancas.setFont(Main.FONT_13);
		cobrancasTableSCP.setViewportView(tabelaDeCobrancas);

		localizarAlertasCobrancasPanel.setBounds(10, 534, 697, 38);
		alertasCobrancasPanel.add(localizarAlertasCobrancasPanel);
		localizarAlertasCobrancasPanel.setLayout(null);

		JLabel lblEntreCobrancas = new JLabel("ENTRE");
		lblEntreCobrancas.setBounds(0, 0, 50, 25);
		localizarAlertasCobrancasPanel.add(lblEntreCobrancas);
		lblEntreCobrancas.setForeground(Color.BLACK);
		lblEntreCobrancas.setFont(Main.FONT_13);

		startAlertasCobrancasDP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Collection alerts refresh when either date is picked.
				AlertasTitulos.atualizarTabelaAlertasTitulosComDates();
			}
		});
		startAlertasCobrancasDP.setDate(todayDate);
		startAlertasCobrancasDP.setBounds(50, 0, 200, 30);
		localizarAlertasCobrancasPanel.add(startAlertasCobrancasDP);
		startAlertasCobrancasDP.getEditor().setFont(Main.FONT_13);

		JLabel lblECobrancas = new JLabel("E");
		lblECobrancas.setBounds(260, 0, 20, 25);
		localizarAlertasCobrancasPanel.add(lblECobrancas);
		lblECobrancas.setForeground(Color.BLACK);
		lblECobrancas.setFont(Main.FONT_13);

		endAlertasCobrancasDP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AlertasTitulos.atualizarTabelaAlertasTitulosComDates();
			}
		});
		// Default window runs from today to eight days ahead.
		endAlertasCobrancasDP.setDate(aWeekFromNow);
		endAlertasCobrancasDP.setBounds(280, 0, 200, 30);
		localizarAlertasCobrancasPanel.add(endAlertasCobrancasDP);
		endAlertasCobrancasDP.getEditor().setFont(Main.FONT_13);

		JButton todasAsDatasAlertasCobrancasBTN = new JButton("<html><center>TODAS AS DATAS");
		todasAsDatasAlertasCobrancasBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both bounds cleared to null and the list refreshed for all dates.
				startAlertasCobrancasDP.setDate(null);
				endAlertasCobrancasDP.setDate(null);
				AlertasTitulos.atualizarTabelaAlertasTitulosComDates();
			}
		});
		todasAsDatasAlertasCobrancasBTN.setBounds(500, 0, 180, 30);
		localizarAlertasCobrancasPanel.add(todasAsDatasAlertasCobrancasBTN);
		todasAsDatasAlertasCobrancasBTN.setFont(Main.FONT_13);

		concretizarCobrancaBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/payment-icon32.png")));
		concretizarCobrancaBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		concretizarCobrancaBTN.setBounds(832, 536, 150, 60);
		alertasCobrancasPanel.add(concretizarCobrancaBTN);

		//**********************************************************CONFIGURACOES**********************************************
		configsPanel.setBackground(Colors.BLACK);
		configsPanel.setLayout(null);

		//ALTERAR LOGO OFICINA
		alterarLogoBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/jpg.png")));
		alterarLogoBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The logo dialog opens with the main frame as its parent.
				Main.SETTINGS.alterarLogoBLOB(frame);
			}
		});
		alterarLogoBTN.setForeground(new Color(51, 102, 255));
		alterarLogoBTN.setFont(Main.FONT_13);
		alterarLogoBTN.setBackground(Color.WHITE);
		alterarLogoBTN.setBounds(789, 570, 150, 60);
		configsPanel.add(alterarLogoBTN);

		/*************************************************************************************************************************************************
		PANEL ORDENS DE SERVICO DAQUI PARA BAIXO                            PANEL ORDENS DE SERVICO DAQUI PARA BAIXO                           PANEL DE ORDENS DE SERVICO
		*************************************************************************************************************************************************/
		ordensDeServicosPanel.setBackground(new Color(255, 255, 204));
		ordensDeServicosPanel.setLayout(new CardLayout(0, 0));

		cardOndeFicaOTabbedPaneDeListaDeOrdensDeServicoEOrcamentosPanel.setBackground(Colors.GRAY);
		ordensDeServicosPanel.add(cardOndeFicaOTabbedPaneDeListaDeOrdensDeServicoEOrcamentosPanel, "name_135608886196745");
		cardOndeFicaOTabbedPaneDeListaDeOrdensDeServicoEOrcamentosPanel.setLayout(null);

		//**********************************************************TABBED PANEL ORDENS DE SERVICO / ORCAMENTOS / VENDAS**********************************************
		ossTabbedPanel.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// The three filter boxes get their default labels back first, so leaving the
				// requests tab undoes its relabelling.
				showPagasCKB.setText("PAGAS");
				showEmAbertoCKB.setText("EM ABERTO");
				showOrcamentosCKB.setText("OR\u00C7AMENTOS");
				if (ossTabbedPanel.getSelectedIndex() == 0) {
					// The novaOSBTN label set here is what its action listener reads to decide
					// between a new O.S. and a new O.V.
					novaOSBTN.setText("<html><center>NOVA O.S.");
					novaOSBTN.setIcon (new ImageIcon(AppFrame.class.getResource ("/img/Wrench-icon32.png")));
				} else if (ossTabbedPanel.getSelectedIndex() == 1) {
					novaOSBTN.setText("<html><center>NOVA O.V.");
					novaOSBTN.setIcon(new ImageIcon (AppFrame.class.getResource ("/img/62930-clipboard-icon32.png")));
				} else if (ossTabbedPanel.getSelectedIndex() == 2) {
					// On the requests tab the same boxes mean approved, rejected and under review;
					// novaOSBTN keeps the label of the previous tab.
					showPagasCKB.setText("APROVADAS");
					showEmAbertoCKB.setText("REJEITADAS");
					showOrcamentosCKB.setText("EM AN\u00C1LISE");
				}
			}
		});
		ossTabbedPanel.setFont(Main.FONT_13);
		ossTabbedPanel.setBounds(0, 0, 1015, 544);
		cardOndeFicaOTabbedPaneDeListaDeOrdensDeServicoEOrcamentosPanel.add(ossTabbedPanel);

		ordensDeServicoListaPanel.setBackground (Colors.GRAY);
		// Orders tab index 0 within ossTabbedPanel.
		ossTabbedPanel.addTab("  ORDENS DE SERVI\u00C7O  ", null, ordensDeServicoListaPanel, null);
		ordensDeServicoListaPanel.setLayout(null);

		//**********************************************************LISTA DE ORDENS DE SERVIÇO / EXECUÇÃO / ORÇAMENTO**********************************************
		ossSCP.setBounds(10, 11, 990, 500);
		ordensDeServicoListaPanel.add(ossSCP);

		tabelaDeOrdensDeServico.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabelaDeOrdensDeServico.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				if (row != -1) {
					// The order number comes from column 4.
					final int id = Integer.parseInt(String.valueOf(tabelaDeOrdensDeServico.getValueAt(row, 4)));
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
						ObsaTro os = ObsaTro.getObsaTroById(id);
						if (!Ordem.janelaAberta) {
							// A settled order opens only after
							// AdminAccess.requestPassword("ADMIN") returns true; others open
							// directly.
							if (os.isQuitada()) {
								if (AdminAccess.requestPassword("ADMIN")) {
									ceosov = new CadastroEasyOSOV(os);
									ceosov.setVisible(true);
								}
							} else {
								ceosov = new CadastroEasyOSOV(os);
								ceosov.setVisible(true);
							}
						} else {
							Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE ORDEM DE SERVIÇO / VENDA ABERTA.", "WARNING");
						}
					} else if (e.getButton() == MouseEvent.BUTTON3) {
						// The popup is offered only when no order form is open.
						if (!Ordem.janelaAberta) {
							tabelaDeOrdensDeServico.setRowSelectionInterval(row, row);
							JPopupMenu jPopupMenu = new JPopupMenu();
							JMenuItem gerarPDFMenuItem = new JMenuItem();
							gerarPDFMenuItem.setFont(Main.FONT_13);
							gerarPDFMenuItem.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Adobe-PDF-Document-icon32.png")));
							gerarPDFMenuItem.setPreferredSize(new Dimension(400, 50));
							gerarPDFMenuItem.setText("  GERAR PDF DA O.S. " + id);
							gerarPDFMenuItem.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									try {
										// 'S' tells GenerateFileFrame that the number belongs to
										// an O.S.
										GenerateFileFrame gff = new GenerateFileFrame('S', id);
										gff.setVisible(true);
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
							});
							JMenuItem emitirNFMenuItem = new JMenuItem();
							emitirNFMenuItem.setFont(Main.FONT_13);
							emitirNFMenuItem.setIcon(new ImageIcon(AppFrame.class.getResource("/img/gun-pointing32.png")));
							emitirNFMenuItem.setPreferredSize(new Dimension(400, 50));
							emitirNFMenuItem.setText("  EMITIR NOTA FISCAL DA O.S. " + id);
							emitirNFMenuItem.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									try {
										if (Main.EASY_OFICINA.getEasySettings().hasNf()) {
											// Rows whose column 0 contains AMENTO, as in
											// ORÇAMENTO, are refused an invoice.
											if (String.valueOf(tabelaDeOrdensDeServico.getValueAt(tabelaDeOrdensDeServico.getSelectedRow(), 0)).contains("AMENTO")) {
												Warn.warn("IMPOSSÍVEL EMITIR NOTA FISCAL DE ORÇAMENTO AINDA NÃO APROVADO.", "WARNING");
											} else {
												ObsaTro os = ObsaTro.getObsaTroById(id);
												// The order's client is turned into both a
												// destinatário and a tomador; if either is null, the
												// missing fields are listed and the shared list is
												// cleared.
												Cliente toTransform = new Cliente(os.getIdCliente());
												Destinatario destinatario = toTransform.fromClienteToDestinatario();
												Tomador tomador = toTransform.fromClienteToTomador();
												if (destinatario != null && tomador != null) {
													PreDefinicoesNF pdnf = new PreDefinicoesNF(os, destinatario, tomador);
													pdnf.setVisible(true);
												} else {
													String faltante = "";
													for (int x = 0; x < PreDefinicoesNF.missingFields.size(); x++) {
														faltante = faltante + " - " + PreDefinicoesNF.missingFields.get(x) + "<br/>";
													}
													Warn.warn("VOCÉ PRECISA PREENCHER OS SEGUINTES CAMPOS<br/>"
															+ "ANTES DE PROSSEGUIR COM A EMISSÃO DE NOTA FISCAL:<br/>" + faltante, "ERROR");
													PreDefinicoesNF.missingFields.clear();
												}
											}
										} else {
											Warn.warn(
													"A SUA OFICINA NÃO ESTÁ HABILITADA PARA EMITIR NOTA FISCAL INTEGRADA.<br/>"
															+ "FALE COM A EASY OFICINA PARA ADQUIRIR ESTE PACOTE.",
													"WARNING");
										}
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
							});
							JMenuItem alterarVeiculoRef = new JMenuItem();
							alterarVeiculoRef.setFont(Main.FONT_13);
							alterarVeiculoRef.setIcon(new ImageIcon(AppFrame.class.getResource("/img/2cars.png")));
							alterarVeiculoRef.setPreferredSize(new Dimension(400, 50));
							alterarVeiculoRef.setText("  ALTERAR VE\u00CDCULO DESTA O.S.");
							alterarVeiculoRef.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									// Stores the order number for the picker before opening it in
									// MUDAR_VEICULO_REF mode; the vehicles table reads it on
									// double-click.
									TalleZa.numeroDaOSMudarVeiculoRef = id;
									ut = new TalleZa("VEICULO", "MUDAR_VEICULO_REF");
									ut.setVisible(true);
								}
							});
							JMenuItem duplicarOS = new JMenuItem();
							duplicarOS.setFont(Main.FONT_13);
							duplicarOS.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Arrows-icon32.png")));
							duplicarOS.setPreferredSize(new Dimension(400, 50));
							duplicarOS.setText("  DUPLICAR O.S.");
							duplicarOS.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									// Duplicating creates a fresh ObsaTro for the same vehicle and
									// copies the original's items into it.
									ObsaTro osToCopy = ObsaTro.getObsaTroById(id);
									ObsaTro newOS = new ObsaTro(osToCopy.getVeiculo());
									try {
										Statement st = Main.con.createStatement();
										// Selects every item of the original order for this
										// workshop, with OSOV 'S', ordered by ITEM_NUM.
										String sql = "SELECT ITEM_NUM, TIPO, DESCRICAO, CODIGO_INTERNO, CATEGORIA, "
												+ "VALOR_UNITARIO, QUANTIDADE, VALOR_DESCONTO, "
												+ "TIPO_DESCONTO, GARANTIA, JA_SUBTRAIDO_DO_ESTOQUE, DESCRICAO_GASTO, "
												+ "TOTAL_GASTO, FORNECEDOR, EXECUTOR " + "FROM ITENS " + "WHERE ID_OFICINA = "
												+ Main.EASY_OFICINA.getIdOficina() + " " + "AND OSOV = 'S' " + "AND OSOV_REF = "
												+ osToCopy.getNumeroOSOV() + " " + "ORDER BY 1";
										ResultSet rs;
										try {
											// On a dropped connection, the shared Main.con is
											// reconnected once and the query retried; a second
											// failure goes to the outer catch.
											rs = st.executeQuery(sql);
										} catch (CommunicationsException ce) {
											Main.con = Connect.connect (Main.DBC);
											st = Main.con.createStatement();
											rs = st.executeQuery(sql);
										}
										ArrayList<Item> ofThisOSOV = new ArrayList<>();
										while (rs.next()) {
											//COPIA CADA ITEM DA O.S. ORIGINAL PARA A NOVA O.S.
											Item toAdd = new Item('S', newOS.getNumeroOSOV(), rs.getInt("ITEM_NUM"), rs.getString("TIPO").charAt(0),
													rs.getString("DESCRICAO"), rs.getString("CODIGO_INTERNO"), rs.getString("CATEGORIA"),
													BigDecimal.valueOf(Double.parseDouble(rs.getString("VALOR_UNITARIO").replace(',', '.'))),
													BigDecimal.valueOf(rs.getDouble("QUANTIDADE")),
													BigDecimal.valueOf(rs.getDouble("VALOR_DESCONTO")),
													rs.getString("TIPO_DESCONTO").charAt(0), rs.getInt("GARANTIA"),
													rs.getInt("JA_SUBTRAIDO_DO_ESTOQUE"), rs.getString("DESCRICAO_GASTO"),
													rs.getDouble("TOTAL_GASTO"), rs.getString("FORNECEDOR"), rs.getString("EXECUTOR"));
											// Each copied item keeps its original ITEM_NUM but
											// takes the new order's number, and is written to the
											// database right away; VALOR_UNITARIO is read as text,
											// so "12,50" becomes 12.5.
											toAdd.insertIntoDatabase(newOS, BigDecimal.valueOf(0L));
											ofThisOSOV.add(toAdd);
										}
										st.close();
										rs.close();
										// The in-memory list is attached to the new order only
										// after every row has been inserted.
										newOS.setListaItensOSOV(ofThisOSOV);
									} catch (Exception e2) {
										e2.printStackTrace();
									}
									// The form opens for the new order even if copying failed
									// part-way.
									ceosov = new CadastroEasyOSOV(newOS);
									ceosov.setVisible(true);
								}
							});
							JMenuItem excluirOS = new JMenuItem();
							excluirOS.setFont(Main.FONT_13);
							excluirOS.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Actions-edit-delete-icon32.png")));
							excluirOS.setPreferredSize(new Dimension(400, 50));
							excluirOS.setText("  EXCLUIR O.S.");
							excluirOS.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									ObsaTro os = ObsaTro.getObsaTroById(id);
									Warn.warn("ATENÇÃO!<br/>A AÇÃO DE EXCLUIR UMA O." + os.getOsov() + ". N" + "Ã" + "O PODER"
											+ "Á" + " SER DESFEITA<br/>" + "NEM NA CENTRAL DA EASY OFICINA!", "WARNING");
									// Deleting needs a warning,
									// AdminAccess.requestPassword("ADMIN") and a second
									// confirmation.
									if (AdminAccess.requestPassword("ADMIN")) {
										if (Warn.confirm("ATENÇÃO!<br/>ATENÇÃO!" + "<br/>DESEJA REALMENTE EXCLUIR A O." + os.getOsov()
												+ ". P-E-R-M-A-N-E-N-T-E-M-E-N-T-E?", "WARNING")) {
											os.deleteFromDatabase();
										}
									} else {
										System.out.println("DELETE OSOV - [OPERATION CANCELLED]");
									}
								}
							});
							JMenuItem vincularOS200Item = new JMenuItem();
							vincularOS200Item.setFont(Main.FONT_13);
							vincularOS200Item.setIcon(new ImageIcon(AppFrame.class.getResource("/img/web-icon.png")));
							vincularOS200Item.setPreferredSize(new Dimension(400, 50));
							vincularOS200Item.setText("  ADICIONAR ITENS DE UMA O.S. DA OFICINA NORTE?");
							vincularOS200Item.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									ObsaTro os = ObsaTro.getObsaTroById(id);
									// Offers to bring in items from another workshop's order; the
									// number passed identifies that workshop.
									VinculoOS.checkPossibilities(os, 200);
								}
							});
							JMenuItem vincularOS201Item = new JMenuItem();
							vincularOS201Item.setFont(Main.FONT_13);
							vincularOS201Item.setIcon(new ImageIcon(AppFrame.class.getResource("/img/web-icon.png")));
							vincularOS201Item.setPreferredSize(new Dimension(400, 50));
							vincularOS201Item.setText("  ADICIONAR ITENS DE UMA O.S. DA OFICINA SUL?");
							vincularOS201Item.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									ObsaTro os = ObsaTro.getObsaTroById(id);
									VinculoOS.checkPossibilities(os, 201);
								}
							});
							JMenuItem vincularOS207Item = new JMenuItem();
							vincularOS207Item.setFont(Main.FONT_13);
							vincularOS207Item.setIcon(new ImageIcon(AppFrame.class.getResource("/img/web-icon.png")));
							vincularOS207Item.setPreferredSize(new Dimension(400, 50));
							vincularOS207Item.setText("  ADICIONAR ITENS DE UMA O.S. DA OFICINA LESTE?");
							vincularOS207Item.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									ObsaTro os = ObsaTro.getObsaTroById(id);
									VinculoOS.checkPossibilities(os, 207);
								}
							});
							JMenuItem addItemLimbo = new JMenuItem();
							addItemLimbo.setFont(Main.FONT_13);
							addItemLimbo.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Apps-Google-Translate-icon32.png")));
							addItemLimbo.setPreferredSize(new Dimension(400, 50));
							addItemLimbo.setText("  PUXAR ITENS CRIADOS POR FUNCIONÁRIOS");
							addItemLimbo.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									ObsaTro os = ObsaTro.getObsaTroById(id);
									// Opens the window for pulling in items created by employees
									// for this order.
									LimboFrame lf = new LimboFrame(os);
									lf.setVisible(true);
								}
							});
							jPopupMenu.add(gerarPDFMenuItem);
							jPopupMenu.add(emitirNFMenuItem);
							jPopupMenu.add(alterarVeiculoRef);
							jPopupMenu.add(duplicarOS);
							jPopupMenu.add(excluirOS);
							// Workshop 200 gets the link to 201 and the employee-items entry, 201
							// gets the link to 200 and the entry, 207 only the entry, and the rest
							// none.
							switch (Main.EASY_OFICINA.getIdOficina()) {
								case 200:
									jPopupMenu.add(vincularOS201Item);
									jPopupMenu.add(addItemLimbo);
									break;
								case 201:
									jPopupMenu.add(vincularOS200Item);
									jPopupMenu.add(addItemLimbo);
									break;
								case 207:
									jPopupMenu.add(addItemLimbo);
									break;
								default:
									break;
							}
							jPopupMenu.add(duplicarOS);
							jPopupMenu.add(excluirOS);
							jPopupMenu.show(table, e.getX(), e.getY());
							jPopupMenu.show(table, e.getX(), e.getY());
						} else {
							Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE ORDEM DE SERVIÇO / VENDA ABERTA.", "WARNING");
						}
					}
				}
			}
		});
		tabelaDeOrdensDeServico.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		tabelaDeOrdensDeServico.setRowHeight(23);
		tabelaDeOrdensDeServico.setForeground(Colors.BLUE7);
		tabelaDeOrdensDeServico.setGridColor(new Color(204, 204, 255));
		tabelaDeOrdensDeServico.setShowVerticalLines(false);
		tabelaDeOrdensDeServico.setFont(Main.FONT_13);
		ossSCP.setViewportView(tabelaDeOrdensDeServico);

		JPanel ordensDeVendaListaPanel = new JPanel();
		// Sales orders tab, index 1 of ossTabbedPanel.
		ossTabbedPanel.addTab("  ORDENS DE VENDA  ", null, ordensDeVendaListaPanel, null);
		ordensDeVendaListaPanel.setLayout(null);

		//**********************************************************LISTA DE ORDENS DE VENDA**********************************************
		ordensDeVendaSCP.setBounds(10, 11, 990, 500);
		ordensDeVendaListaPanel.setBackground(Colors.GRAY);
		ordensDeVendaListaPanel.add(ordensDeVendaSCP);

		tabelaDeOrdensDeVenda = new JTable();
		tabelaDeOrdensDeVenda.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabelaDeOrdensDeVenda.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				tabelaDeOrdensDeVenda.setRowSelectionInterval(row, row);
				// The number comes from column 3, and the TalmeNia is loaded on every press,
				// before the click type is checked.
				int id = Integer.parseInt(String.valueOf(tabelaDeOrdensDeVenda.getValueAt(row, 3)));
				final TalmeNia ov = TalmeNia.getTalmeNiaById(id);
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
					if (!Ordem.janelaAberta) {
						// Settled sales orders need AdminAccess.requestPassword("ADMIN") before
						// opening, like settled service orders.
						if (ov.isQuitada()) {
							if (AdminAccess.requestPassword("ADMIN")) {
								ceosov = new CadastroEasyOSOV(ov);
								ceosov.setVisible(true);
							}
						} else {
							ceosov = new CadastroEasyOSOV(ov);
							ceosov.setVisible(true);
						}
					} else {
						Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE ORDEM DE SERVIÇO / VENDA ABERTA.", "WARNING");
					}
				} else if (e.getButton() == MouseEvent.BUTTON3) {
					JPopupMenu jPopupMenu = new JPopupMenu();
					JMenuItem gerarPDFMenuItem = new JMenuItem();
					gerarPDFMenuItem.setFont(Main.FONT_13);
					gerarPDFMenuItem.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Adobe-PDF-Document-icon32.png")));
					gerarPDFMenuItem.setPreferredSize(new Dimension(400, 50));
					gerarPDFMenuItem.setText("  GERAR PDF DA O.V. " + id);
					gerarPDFMenuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							try {
								// 'V' tells GenerateFileFrame that the number belongs to an O.V.
								GenerateFileFrame gff = new GenerateFileFrame('V', id);
								gff.setVisible(true);
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					});
					JMenuItem emitirNFMenuItem = new JMenuItem();
					emitirNFMenuItem.setFont(Main.FONT_13);
					emitirNFMenuItem.setIcon(new ImageIcon(AppFrame.class.getResource("/img/gun-pointing32.png")));
					emitirNFMenuItem.setPreferredSize(new Dimension(400, 50));
					emitirNFMenuItem.setText("  EMITIR NOTA FISCAL DA O.V. " + id);
					emitirNFMenuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							try {
								if (Main.EASY_OFICINA.getEasySettings().hasNf()) {
									// Rows whose column 0 contains -VENDA get no invoice.
									if (String.valueOf(tabelaDeOrdensDeVenda.getValueAt(tabelaDeOrdensDeVenda.getSelectedRow(), 0))
											.contains("-VENDA")) {
										Warn.warn("IMPOSSÍVEL EMITIR NOTA FISCAL DE VENDA AINDA NÃO CONCRETIZADA.", "WARNING");
									} else {
										// The order is loaded again from column 3 with spaces
										// removed.
										TalmeNia ov = TalmeNia.getTalmeNiaById(
												Integer.parseInt(String.valueOf(tabelaDeOrdensDeVenda
														.getValueAt(tabelaDeOrdensDeVenda.getSelectedRow(), 3)).replace(" ", "")));
										Cliente toTransform = new Cliente(ov.getIdCliente());
										Destinatario destinatario = toTransform.fromClienteToDestinatario();
										Tomador tomador = toTransform.fromClienteToTomador();
										if (destinatario != null && tomador != null) {
											PreDefinicoesNF pdnf = new PreDefinicoesNF(ov, destinatario, tomador);
											pdnf.setVisible(true);
										} else {
											String faltante = "";
											for (int x = 0; x < PreDefinicoesNF.missingFields.size(); x++) {
												faltante = faltante + " - " + PreDefinicoesNF.missingFields.get(x) + "<br/>";
											}
											Warn.warn("VOCÉ PRECISA PREENCHER OS SEGUINTES CAMPOS<br/>"
													+ "ANTES DE PROSSEGUIR COM A EMISSÃO DE NOTA FISCAL:<br/>" + faltante, "ERROR");
											PreDefinicoesNF.missingFields.clear();
										}
									}
								} else {
									Warn.warn("A SUA OFICINA NÃO ESTÁ HABILITADA PARA EMITIR NOTA FISCAL INTEGRADA.<br/>"
											+ "FALE COM A EASY OFICINA PARA ADQUIRIR ESTE PACOTE.", "WARNING");
								}
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					});
					JMenuItem excluirOV = new JMenuItem();
					excluirOV.setFont(Main.FONT_13);
					excluirOV.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Actions-edit-delete-icon32.png")));
					excluirOV.setPreferredSize(new Dimension(400, 50));
					excluirOV.setText("  EXCLUIR O.V.");
					excluirOV.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							Warn.warn("ATENÇÃO!<br/>A AÇÃO DE EXCLUIR UMA O." + ov.getOsov() + ". N" + "Ã" + "O PODER"
									+ "Á" + " SER DESFEITA<br/>" + "NEM NA CENTRAL DA EASY OFICINA!", "WARNING");
							if (AdminAccess.requestPassword("ADMIN")) {
								if (Warn.confirm(
										"ATENÇÃO!<br/>ATENÇÃO!" + "<br/>DESEJA REALMENTE EXCLUIR A O." + ov.getOsov() + ". P-E-R-M-A-N-E-N-T-E-M-E-N-T-E?", "WARNING")) {
									// After deletion the sales list reloads through a new
									// AllOVPreVendas thread.
									ov.deleteFromDatabase();
									Thread updateOVPreVendas = new AllOVPreVendas();
									updateOVPreVendas.start();
								}
							} else {
								System.out.println("DELETE OSOV - [OPERATION CANCELLED]");
							}
						}
					});
					jPopupMenu.add(gerarPDFMenuItem);
					jPopupMenu.add(emitirNFMenuItem);
					jPopupMenu.add(excluirOV);
					jPopupMenu.show(table, e.getX(), e.getY());
				}
			}
		});
		tabelaDeOrdensDeVenda.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		tabelaDeOrdensDeVenda.setRowHeight(23);
		tabelaDeOrdensDeVenda.setForeground(Colors.BLUE7);
		tabelaDeOrdensDeVenda.setGridColor(new Color(204, 204, 255));
		tabelaDeOrdensDeVenda.setShowVerticalLines(false);
		tabelaDeOrdensDeVenda.setFont(Main.FONT_13);
		ordensDeVendaSCP.setViewportView(tabelaDeOrdensDeVenda);
		
		//**********************************************************LISTA DE SOLICITACOES**********************************************
		solicitationsPanel.setLayout(null);
		solicitationsPanel.setBackground(new Color (80, 102, 111));
		// The credit requests tab appears only when the hasJalvoto setting is enabled.
		if (Main.EASY_OFICINA.getEasySettings().hasJalvoto()) {
			ossTabbedPanel.addTab("  SOLICITA\u00C7\u00D5ES DE CR\u00C9DITO  ", null, solicitationsPanel, null);
		}
		// The requests table is always built, even when its tab is not added.
		solicitationsSCP.setBounds(10, 11, 990, 500);
		solicitationsPanel.add(solicitationsSCP);
		
		solicitationsTable.addMouseListener (new MouseAdapter()
		{
			@Override
			public void mouseClicked (MouseEvent e)
			{
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint ();
				int row = table.rowAtPoint (point);
				if (e.getClickCount () == 2 && e.getButton () == MouseEvent.BUTTON1 && row != -1)
				{
					try {
						// Only rows whose column 4 contains S produce a PDF on double-click.
						if (table.getValueAt(row, 4).toString().contains("S")) {                            
							// Two FilterString calls around '(' split column 4 into the ObsaTro
							// number and the request number, keeping only digits of each part.
							ObsaTro os = ObsaTro.getObsaTroById (Integer.parseInt (FilterString.getOnlyTheDigits (FilterString.truncateAtChar(table.getValueAt(row, 4).toString(), '(', false))));
							int solicitacaoNum = Integer.parseInt(FilterString.getOnlyTheDigits(FilterString.startAtChar(table.getValueAt(row, 4).toString(), '(', false)));
							Solicitacao solicitacao = new Solicitacao(os, solicitacaoNum);
							PrintSolicitacao.generatePDFSolicitacaoOS(solicitacao);
						}
					} catch (ArrayIndexOutOfBoundsException aioobe)
					{
						Warn.warn("SELECIONE NA TABELA", "PLEASE");
					}
				} else if (e.getButton () == MouseEvent.BUTTON3)
				{}
			}
		});
		solicitationsTable.setShowVerticalLines(false);
		solicitationsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		solicitationsTable.setRowHeight (23);
		solicitationsTable.setGridColor (new Color (204, 204, 255));
		solicitationsTable.setForeground (new Color (19, 70, 92));
		solicitationsTable.setFont (new Font ("Monospaced", Font.PLAIN, 13));
		solicitationsTable.setBorder (new BevelBorder (BevelBorder.LOWERED, null, null, null, null));
		solicitationsSCP.setViewportView(solicitationsTable);
		
		//**********************************************************PANEL DE BUSCA DE ORDENS**********************************************
		localizarOSPanel.setLayout(null);
		localizarOSPanel.setBorder(null);
		localizarOSPanel.setBackground(Colors.GRAY);
		localizarOSPanel.setBounds(10, 542, 515, 120);
		cardOndeFicaOTabbedPaneDeListaDeOrdensDeServicoEOrcamentosPanel.add(localizarOSPanel);
		
		JLabel lblOsSpacer1 = new JLabel("");
		lblOsSpacer1.setBounds(0, 0, 48, 114);
		localizarOSPanel.add(lblOsSpacer1);

		JLabel lblOsSpacer2 = new JLabel("");
		lblOsSpacer2.setBounds(0, 0, 48, 114);
		localizarOSPanel.add(lblOsSpacer2);

		JLabel lblOsSearchIcon = new JLabel("");
		lblOsSearchIcon.setBounds(0, 0, 48, 114);
		localizarOSPanel.add(lblOsSearchIcon);
		lblOsSearchIcon.setIcon(new ImageIcon(AppFrame.class.getResource("/img/search48.png")));

		JLabel lblLocalizarOsPor = new JLabel("BUSCAR OS POR");
		lblLocalizarOsPor.setForeground(Color.WHITE);
		lblLocalizarOsPor.setBounds(64, 27, 140, 25);
		localizarOSPanel.add(lblLocalizarOsPor);
		lblLocalizarOsPor.setFont(Main.FONT_13);

		//COMBO BOX DE ORDENS
		buscarOSVCB.setBounds(214, 27, 150, 25);
		localizarOSPanel.add(buscarOSVCB);
		buscarOSVCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent isc) {
				// A new search mode refreshes only the table of the visible tab: OSs on 0, OVs on
				// 1.
				if (isc.getStateChange() == ItemEvent.SELECTED) {
					if (ossTabbedPanel.getSelectedIndex() == 0) {
						AllOSOrcamentos.updateOSsTable();
					} else if (ossTabbedPanel.getSelectedIndex() == 1) {
						AllOVPreVendas.updateOVsTable();
					}
				}
			}
		});

		// Search modes shared by the OS and OV lists.
		buscarOSVCB.setModel(new DefaultComboBoxModel<String>(new String[] { "TODOS", "N\u00DAMERO DA OS/OV", "NOME CLIENTE", "N\u00DAMERO CLIENTE",
				"PLACA", "MODELO CARRO" }));
		buscarOSVCB.setFont(Main.FONT_13);

		buscarOSVTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Typing refreshes both the OS and the OV tables.
				AllOSOrcamentos.updateOSsTable();
				AllOVPreVendas.updateOVsTable();
			}
		});
		buscarOSVTF.setBounds(64, 67, 300, 25);
		localizarOSPanel.add(buscarOSVTF);
		buscarOSVTF.setFont(Main.FONT_13);

		//FILTRO DE PAGAS
		showPagasCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllOSOrcamentos.updateOSsTable();
				AllOVPreVendas.updateOVsTable();
			}
		});
		// All three status boxes start selected, so the first list shows every status.
		showPagasCKB.setSelected(true);
		showPagasCKB.setForeground(Color.WHITE);
		showPagasCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		showPagasCKB.setBackground(new Color(80, 102, 111));
		showPagasCKB.setBounds(370, 27, 139, 20);
		localizarOSPanel.add(showPagasCKB);

		//FILTRO DE EM ABERTO
		showEmAbertoCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllOSOrcamentos.updateOSsTable();
				AllOVPreVendas.updateOVsTable();
			}
		});
		showEmAbertoCKB.setSelected(true);
		showEmAbertoCKB.setForeground(Color.WHITE);
		showEmAbertoCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		showEmAbertoCKB.setBackground(new Color(80, 102, 111));
		showEmAbertoCKB.setBounds(370, 50, 139, 20);
		localizarOSPanel.add(showEmAbertoCKB);

		//FILTRO DE ORCAMENTOS
		showOrcamentosCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllOSOrcamentos.updateOSsTable();
				AllOVPreVendas.updateOVsTable();
			}
		});
		showOrcamentosCKB.setSelected(true);
		showOrcamentosCKB.setForeground(Color.WHITE);
		showOrcamentosCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		showOrcamentosCKB.setBackground(new Color(80, 102, 111));
		showOrcamentosCKB.setBounds(370, 73, 139, 20);
		localizarOSPanel.add(showOrcamentosCKB);

		//FILTRO G1, EXIBIDO APENAS PARA A OFICINA 200
		showBatistinhaCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AllOSOrcamentos.updateOSsTable();
				AllOVPreVendas.updateOVsTable();
			}
		});
		showBatistinhaCKB.setForeground(Color.WHITE);
		showBatistinhaCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		showBatistinhaCKB.setBackground(new Color(80, 102, 111));
		showBatistinhaCKB.setBounds(370, 94, 139, 20);
		if (Main.EASY_OFICINA.getIdOficina() == 200) {
			localizarOSPanel.add(showBatistinhaCKB);
		}
		
		carregarOSOVsAntigasBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Loading older orders applies only to the OS tab; the waiting screen covers the
				// synchronous reload on the event thread.
				if (ossTabbedPanel.getSelectedIndex() == 0) {
					Main.WAITING_SCREEN.setVisible(true);
					AllOSOrcamentos.updateAllOSOrcamentos(true);
					AllOSOrcamentos.updateOSsTable();
					Main.WAITING_SCREEN.setVisible(false);
				} else if (ossTabbedPanel.getSelectedIndex () == 1) {
					
				}
			}
		});
		carregarOSOVsAntigasBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/archive-icon32.png")));
		carregarOSOVsAntigasBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		carregarOSOVsAntigasBTN.setBounds(855, 584, 150, 60);
		cardOndeFicaOTabbedPaneDeListaDeOrdensDeServicoEOrcamentosPanel.add(carregarOSOVsAntigasBTN);
		
		//JANELA DA ABA ORDENS DE SERVIÇOS CADASTRAR NOVA ORDEM DE SERVIÇO / VENDA 
		novaOSBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {                
				// The mode is read from the button's label, which the ossTabbedPanel listener
				// sets.
				if (novaOSBTN.getText().contains("O.S.")) {
					if (!Ordem.janelaAberta) {
						try {
							// The typed plate loses dashes and spaces and is upper-cased;
							// "abc-1234" becomes ABC1234. A NullPointerException here, such as
							// from calling replace on a null input, is caught and nothing opens.
							String placa = Warn.input("DIGITE A PLACA", "PLACA")
									.replace("-", "").replace(" ", "").toUpperCase();
							// Only seven-character plates go further; any other length is silently
							// ignored.
							if (placa.length() == 7) {
								// A known plate opens a new order for its vehicle; an unknown one
								// is kept in TalleZa.placa and the client picker opens in EASYOS
								// mode so an owner can be chosen.
								if (Veiculo.getVeiculoById(placa) != null) {
									ceosov = new CadastroEasyOSOV(new ObsaTro(Veiculo.getVeiculoById(placa)));
									ceosov.setVisible(true);
								} else {
									TalleZa.placa = placa;
									ut = new TalleZa("CLIENTE", "EASYOS");
									ut.setVisible(true);
								}
							}
						} catch (NullPointerException npe) {}
					} else {
						Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE ORDEM DE SERVIÇO / VENDA ABERTA.", "WARNING");
					}
				} else if (novaOSBTN.getText().contains("O.V.")) {
					if (!Ordem.janelaAberta) {
						// A new O.V. always starts by choosing a client in the picker.
						ut = new TalleZa("CLIENTE", "EASYOV");
						ut.setVisible(true);
					} else {
						Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE ORDEM DE SERVIÇO / VENDA ABERTA.", "WARNING");
					}                    
					
				}                
			}
		});
		novaOSBTN.setIcon (new ImageIcon (AppFrame.class.getResource ("/img/Wrench-icon32.png")));        
		novaOSBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		novaOSBTN.setBounds(680, 584, 150, 60);
		cardOndeFicaOTabbedPaneDeListaDeOrdensDeServicoEOrcamentosPanel.add(novaOSBTN);
		//**********************************************************APP TABBED PANEL**********************************************
		tabbedPanel.addTab("  ORDENS DE SERVI\u00C7O/VENDA  ", null, ordensDeServicosPanel, null);
		tabbedPanel.addTab("  CLIENTES  ", null, clientesPanel, null);

		//JANELA PARA CADASTRO DE O.S. PELA ABA DE CLIENTES
		novaOSClienteBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!Ordem.janelaAberta) {
					String placa = Warn.input("DIGITE A PLACA", "PLACA");
					// This version checks for null explicitly before normalizing the plate, so a
					// cancelled prompt does nothing.
					if (placa != null) {
						placa = placa.replace("-", "").replace(" ", "").toUpperCase();
					}
					if (placa != null && placa.length() == 7) {
						Veiculo v = Veiculo.getVeiculoById(placa);
						if (v != null) {
							ceosov = new CadastroEasyOSOV(new ObsaTro(v));
							ceosov.setVisible(true);
						} else {
							TalleZa.placa = placa;
							ut = new TalleZa("CLIENTE", "EASYOS");
							ut.setVisible(true);
						}  
					}
				} else {
					Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE ORDEM DE SERVIÇO / VENDA ABERTA.", "WARNING");
				}
			}
		});
		novaOSClienteBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Wrench-icon32.png")));
		novaOSClienteBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		novaOSClienteBTN.setBounds(720, 570, 150, 60);
		clientesPanel.add(novaOSClienteBTN);

		// The vehicles tab title is the configured type with S appended.
		tabbedPanel.addTab("  " + Main.EASY_OFICINA.getTipo() + "S  ", null, veiculosPanel, null);
		tabbedPanel.addTab("  PE\u00C7AS / SERVI\u00C7OS  ", null, pecasServicoPanel, null);
		tabbedPanel.addTab("  GEST\u00C3O  ", null, financasPanel, null);
		tabbedPanel.addTab("  ALERTAS  ", null, alertasTabbedPanel, null);
		tabbedPanel.addTab("  SISTEMA  ", null, configsPanel, null);

		//BOTÃO ATUALIZAR VERSÃO
		atualizarVersaoBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The update cannot start while an order form or item form is flagged as open.
				if (!Ordem.janelaAberta && !CadastroItem.jaTemJanelaItemAberta) {
					VersionUpdate.download(true);
				} else {
					Warn.warn("HÁ UMA JANELA DE ORDEM DE SERVIÇO ABERTA.<br/>"
							+ "SALVE O TRABALHO QUE DESEJA E FECHE-A PARA PODER FAZER A ATUALIZAÇÃO DO SISTEMA.", "WARNING");
				}
			}
		});
		atualizarVersaoBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/new-icon32.png")));
		atualizarVersaoBTN.setForeground(new Color(51, 102, 255));
		atualizarVersaoBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		atualizarVersaoBTN.setBackground(Color.WHITE);
		atualizarVersaoBTN.setBounds(600, 570, 150, 60);
		configsPanel.add(atualizarVersaoBTN);

		//BOTÃO AJUDA
		helpsBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FollowHelp fh = new FollowHelp();
				fh.setVisible(true);
			}
		});
		helpsBTN.setVerticalAlignment(SwingConstants.TOP);
		helpsBTN.setIcon(new ImageIcon(AppFrame.class.getResource ("/img/Help48.png")));
		helpsBTN.setForeground(new Color(51, 102, 255));
		helpsBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		helpsBTN.setBackground(Color.WHITE);
		helpsBTN.setBounds(417, 570, 150, 60);
		configsPanel.add(helpsBTN);

		//BOTÃO DE GERAR QR CODE GLOBAL DA OFICINA
		gerarQRCodeGlobalBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				QRCodeGenerator.generateQRCodeImgFromIdOficina();
			}
		});
		gerarQRCodeGlobalBTN.setIcon(new ImageIcon(AppFrame.class.getResource("/img/qr-code.png")));
		gerarQRCodeGlobalBTN.setForeground(new Color(51, 102, 255));
		gerarQRCodeGlobalBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		gerarQRCodeGlobalBTN.setBackground(Color.WHITE);
		gerarQRCodeGlobalBTN.setBounds(789, 482, 150, 60);
		configsPanel.add(gerarQRCodeGlobalBTN);

		JLabel lblBuscarCarroPor = new JLabel("BUSCAR CARRO POR");
		lblBuscarCarroPor.setForeground(Color.WHITE);
		lblBuscarCarroPor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBuscarCarroPor.setBounds(64, 27, 140, 25);

		// The update button is hidden when the settings do not report Windows.
		if (!Main.SETTINGS.WINDOWS) {
			atualizarVersaoBTN.setVisible(false);
		}
		//REMOVE A ABA DE GESTÃO PARA QUEM NÃO É ADMIN NEM FINAN
		if (!(Main.EASY_OFICINA.getUserLogged().getLevel().equals("ADMIN")
				|| Main.EASY_OFICINA.getUserLogged().getLevel().equals("FINAN"))) {
			// Users who are neither ADMIN nor FINAN lose GESTÃO at index 4, which shifts ALERTAS
			// to 4 and SISTEMA to 5 for filterPanels.
			tabbedPanel.remove(4);
		}
		System.out.println("MAIN WINDOW LOADED IN: " + (System.currentTimeMillis() - startTime) + " ms.");
		// Starts the first client load; the next line waits for AllClientes.loadingFirstTime to
		// become false before filterPanels runs.
		Thread updateAllClientes = new AllClientes();
		updateAllClientes.start();
		while (AllClientes.loadingFirstTime) {}
		filterPanels();
		if (Main.EASY_OFICINA.getEasySettings().hasJalvoto()) {
			new AllSolicitacoes().start();
		}
		System.out.println("CLIENTS LOADED AND READY FOR USE AT: " + (System.currentTimeMillis() - startTime) + " ms.");
		// The help warnings thread starts only when no LWarn is currently on screen.
		if (!LWarn.temLWarnNaTela) {
			Thread warnHelps = new WarnHelps();
			warnHelps.start();
		}
	}

	/**
	 * Opens the order form for the given order, reloaded by its number according to whether it is
	 * an ObsaTro or a TalmeNia; when recebe is true it also opens CadastroRecebimento for the
	 * order object passed in, not the reloaded one.
	 */
	public static void aproveAndPermit(Ordem o, boolean recebe) {

		if (recebe) {
			if (o instanceof ObsaTro) {
				ObsaTro os = ObsaTro.getObsaTroById(o.getNumeroOSOV());
				ceosov = new CadastroEasyOSOV(os);
				ceosov.setVisible(true);
			} else if (o instanceof TalmeNia) {
				TalmeNia ov = TalmeNia.getTalmeNiaById(o.getNumeroOSOV());
				ceosov = new CadastroEasyOSOV(ov);
				ceosov.setVisible(true);
			}

			// Any other Ordem subtype opens no order form, but with recebe true the payment window
			// still opens.
			CadastroRecebimento cr = new CadastroRecebimento(o);
			cr.setVisible(true);

		} else {
			if (o instanceof ObsaTro) {
				ObsaTro os = ObsaTro.getObsaTroById(o.getNumeroOSOV());
				ceosov = new CadastroEasyOSOV(os);
				ceosov.setVisible(true);
			} else if (o instanceof TalmeNia) {
				TalmeNia ov = TalmeNia.getTalmeNiaById(o.getNumeroOSOV());
				ceosov = new CadastroEasyOSOV(ov);
				ceosov.setVisible(true);
			}
		}
	}

	/**
	 * Applies per-level restrictions to the tabs built by LoadComponents and then appends the
	 * optional feature sub-tabs; it relies on the GESTÃO removal having already happened.
	 */
	void filterPanels() {

		try {
			// Disables the marketplace sub-tab at index 2; any exception, such as a missing tab,
			// is ignored.
			pecasServicosTabbedPanel.setEnabledAt(2, false);
		} catch (Exception ex) {
			// the tab may not exist; ignored
		}

		// FINAN keeps all seven tabs, so everything except GESTÃO at index 4 is disabled and
		// GESTÃO is selected.
		if (Main.EASY_OFICINA.getUserLogged().getLevel().equals("FINAN")) {
			tabbedPanel.setEnabledAt(0, false);
			tabbedPanel.setEnabledAt(1, false);
			tabbedPanel.setEnabledAt(2, false);
			tabbedPanel.setEnabledAt(3, false);
			tabbedPanel.setEnabledAt(5, false);
			tabbedPanel.setEnabledAt(6, false);
			tabbedPanel.setSelectedIndex(4);
		}
		// STOCK has already lost GESTÃO, so here index 4 is ALERTAS: clients, vehicles and alerts
		// are disabled, parts (3) is selected, and inside it SERVIÇOS and the OS list are disabled
		// with the OV list selected.
		if (Main.EASY_OFICINA.getUserLogged().getLevel().equals("STOCK")) {
			ossTabbedPanel.setEnabledAt(0, false);
			ossTabbedPanel.setSelectedIndex(1);
			tabbedPanel.setEnabledAt(1, false);
			tabbedPanel.setEnabledAt(2, false);
			tabbedPanel.setEnabledAt(4, false);
			pecasServicosTabbedPanel.setEnabledAt(1, false);
			tabbedPanel.setSelectedIndex(3);
		}

		// Optional sub-tabs are appended after the disabling above, so they get indices 3 and up
		// and stay enabled.
		if (Main.EASY_OFICINA.getEasySettings().hasIndustria()) {
			pecasServicosTabbedPanel.addTab("  INDUSTRIA  ", null, industriaPanel, null);
		}

		if (Main.EASY_OFICINA.getEasySettings().hasEstoqueVeiculos()) {
			pecasServicosTabbedPanel.addTab("  ESTOQUE " + Main.EASY_OFICINA.getTipo() + "S  ", null, estoqueVeiculosPanel, null);
		}
	}
}
