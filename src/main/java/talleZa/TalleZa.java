/*
 * Shows a selection window that borrows one of AppFrame's shared tables, with its search combo box
 * and text field, and acts on the selected row when SELECIONAR is pressed. The type string picks
 * which AppFrame components are borrowed and the background colour. The action string picks what
 * selection does: print a report, open a vehicle or service-order form, change a vehicle's owner
 * or an order's vehicle, or open production or recipe entry for a part. A Swing component has only
 * one parent, so adding them here takes them out of their AppFrame panels, and every path that
 * disposes the window first calls returnFieldsToRespectivePanels to put them back. Static fields
 * carry state between windows: placa, numeroDaOSMudarVeiculoRef and the last opened type and
 * action.
 */
package talleZa;

import cliente.CadastroCliente;
import cliente.Cliente;

import clientes.ReportCliente;

import colors.Colors;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import fabrica.ProducaoFrame;

import insumos.Insumo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import brasaTo.LogStackTrace;

import ordem.CadastroEasyOSOV;

import obsaTro.AllOSOrcamentos;

import talmeNia.TalmeNia;

import pecas.AllPecas;
import pecas.Peca;

import receitas.CadastroReceita;
import receitas.Receita;

import reports.ReportFuncionario;
import reports.ReportVeiculo;
import reports.ReportVendedor;

import strings.FilterString;

import veiculos.CadastroVeiculo;
import veiculos.Veiculo;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * GRUPO DAS TABELAS GENÉRICO.
 *
 */
public class TalleZa extends JFrame {

	/**
	 * Uses a null layout, so every child is placed with setBounds.
	 */
	private JPanel contentPane;
	/**
	 * Set by the constructor's switch: the borrowed AppFrame table for each known type, or a fresh
	 * empty table for type "".
	 */
	private JTable table;
	JComboBox<String> whereToSearchCB;
	private JTextField toSearchTF;
	
	/**
	 * Starts as a bare "NOVO" label. The CLIENTE branch adds the word CLIENTE and an icon when the
	 * action is not REPORT_UM_CLIENTE. For PECA, FUNCIONARIO and CLIENTE with REPORT_UM_CLIENTE the
	 * button is hidden instead.
	 */
	public JButton btnnovo = new JButton("<html><center>NOVO<br/>");
	
	/**
	 * Plate passed into the EASY_OS vehicle form or, through NOVO on CLIENTE, into
	 * CadastroCliente.placa. Both paths reset it to "" after use, so a plate does not leak into
	 * the next window.
	 */
	public static String placa = "";

	//DEFININDO OS TIPOS DE ACTIONS
	public static final String CLIENTE = "CLIENTE";
	/**
	 * Type values go into the title and label text as well as the switches, so PECA, whose value
	 * is "PECAS", gives the title "SELECIONE O PECAS:".
	 */
	public static final String VEICULO = "VEICULO";
	public static final String PECA = "PECAS";
	public static final String FUNCIONARIO = "FUNCIONARIO";

	/**
	 * Action values are compared with equals inside the type switch. NOVO_VEICULO, EASY_OS,
	 * EASY_OV and MUDAR_DONO_CARRO are acted on only under CLIENTE. REPORT_VEICULO and
	 * MUDAR_VEICULO_REF are acted on only under VEICULO. REPORT_FUNCIONARIO and REPORT_VENDEDOR
	 * are acted on only under FUNCIONARIO. PECA ignores the action.
	 */
	public static final String NOVO_VEICULO = "NOVO_VEICULO";
	public static final String EASY_OS = "EASYOS";
	public static final String EASY_OV = "EASYOV";
	public static final String MUDAR_DONO_CARRO = "MUDAR_DONO_CARRO";
	public static final String PICK_PECA_INDUSTRIA = "PICK_PECA_INDUSTRIA";
	public static final String MUDAR_VEICULO_REF = "MUDAR_VEICULO_REF";
	public static final String REPORT_FUNCIONARIO = "REPORT_FUNCIONARIO";
	public static final String REPORT_VENDEDOR = "REPORT_VENDEDOR";
	
	public static final String REPORT_UM_CLIENTE = "REPORT_UM_CLIENTE";
	public static final String REPORT_VEICULO = "REPORT_VEICULO";

	/**
	 * Each new TalleZa overwrites both of these statics with its own arguments.
	 */
	static String typeStatic;
	public static String actionStatic;
	/**
	 * Order number placed in the WHERE clause of updateVeiculoRef. It is reset to 0 only after a
	 * successful update.
	 */
	public static int numeroDaOSMudarVeiculoRef = 0;
	//==========================================================================

	public TalleZa(String type, String action){

		//STATIC OBJECTS
		typeStatic = type;
		// The listeners below read the constructor parameters, not these statics, except the ESC
		// handler.
		actionStatic = action;
		
		// Closing from the title bar must also return the borrowed components; this handler uses
		// this window's own type.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {								
				returnFieldsToRespectivePanels(type);
			}

		});
		setIconImage(Toolkit.getDefaultToolkit().getImage(TalleZa.class.getResource("/img/faq-icon32.png")));
		//NAO SAI DA PROGRAMA AO FECHAR ESSA JANELA
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		setSize(1024,700);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, the positions below are absolute pixels inside the 1024x700
		// frame.
		contentPane.setLayout(null);
		// Called after setSize, so the full 1024x700 size is centred on screen.
		setLocationRelativeTo(null);

		setTitle("SELECIONE O " + type + ":");
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 11, 988, 548);
		contentPane.add(scrollPane);

		// An unmatched type leaves table and the search components unassigned. The "" case builds
		// fresh empty components, so it borrows nothing from AppFrame.
		switch(type) {

		case "":
			table = new JTable();
			whereToSearchCB = new JComboBox<String>();
			toSearchTF = new JTextField();
			break;

		case CLIENTE:
			table = AppFrame.tabelaDeClientes;
			whereToSearchCB = AppFrame.whereToSearchClienteCB;
			toSearchTF = AppFrame.buscarClienteTF;
			contentPane.setBackground(Colors.GREEN_PASTEL);

			if(action.equals(REPORT_UM_CLIENTE)) {
				btnnovo.setVisible(false);
			}else {
				btnnovo.setText("<html><center>NOVO<br/>" + CLIENTE);
				btnnovo.setIcon(new ImageIcon(AppFrame.class.getResource("/img/Office-Client-Male-Light-icon32.png")));
			}
			
			break;

		case VEICULO:
			table = AppFrame.veiculosTable;
			whereToSearchCB = AppFrame.whereToSearchVeiculoCB;
			toSearchTF = AppFrame.buscarCarroTF;
			contentPane.setBackground(Colors.ORANGE_PASTEL);
			
			break;

		case PECA:
			table = AppFrame.pecasProduzidasTable;
			// The parts table is refreshed with true when it is borrowed;
			// returnFieldsToRespectivePanels refreshes it with false when it goes back.
			AllPecas.updatePecasProduzidasTable(true);
			whereToSearchCB = AppFrame.localizarPecaIndustriaCB;
			toSearchTF = AppFrame.localizarPecaIndustriaTF;
			contentPane.setBackground(Colors.PINK_PASTEL);
			btnnovo.setVisible(false);
			break;

		case FUNCIONARIO:

			table = AppFrame.funcionariosTable;
			whereToSearchCB = AppFrame.whereToSearchFuncionarioCB;
			toSearchTF = AppFrame.buscarFuncionarioTF;
			contentPane.setBackground(Colors.BLUE4OLD);
			
			btnnovo.setVisible(false);

			break;
		}
		
		// Registered after the switch so toSearchTF already refers to the borrowed or new field
		// when the window first opens.
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				
				toSearchTF.requestFocus();
			}

		});
		
		// Putting the shared table in this scroll pane removes it from its AppFrame scroll pane
		// until it is returned.
		scrollPane.setViewportView(table);
		
		JLabel label = new JLabel("BUSCAR " + type + " POR");
		label.setForeground(Color.WHITE);
		label.setFont(new Font("Monospaced", Font.PLAIN, 13));
		label.setBounds(20, 570, 150, 25);
		contentPane.add(label);
	
		// These bounds fit this window. returnFieldsToRespectivePanels restores the AppFrame
		// positions (214,27) and (64,67).
		whereToSearchCB.setBounds(190, 570, 230, 22);
		toSearchTF.setBounds(20, 610, 400, 25);
		contentPane.add(whereToSearchCB);
		contentPane.add(toSearchTF);
		

		JButton btngerarOrelatrio = new JButton("<html><center>SELECIONAR");
		btngerarOrelatrio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				switch(type) {
				
				case CLIENTE:
					if(action.equals(REPORT_UM_CLIENTE)) {
						// The client id is column 0 reduced to letters and digits and then parsed.
						// This call is not wrapped in a try, unlike the branches below.
						ReportCliente.printReportCliente(Integer.parseInt(FilterString.getOnlyDigitsAndLetters(AppFrame.tabelaDeClientes.getValueAt(AppFrame.tabelaDeClientes.getSelectedRow(), 0).toString())));
						returnFieldsToRespectivePanels(type);
						dispose();
					}else {
						if(action.equals(NOVO_VEICULO)) {
							try {
								// The id is column 0 without its first character, so a cell "C12"
								// gives 12, and the name is column 1. With no row selected,
								// getSelectedRow is -1 and the catch shows a warning. An id of 0
								// or less leaves the window open with no message.
								Cliente dono = new Cliente(Integer.parseInt(String.valueOf(AppFrame.tabelaDeClientes.getValueAt(AppFrame.tabelaDeClientes.getSelectedRow(), 0)).substring(1)), 
										String.valueOf(AppFrame.tabelaDeClientes.getValueAt(AppFrame.tabelaDeClientes.getSelectedRow(), 1)));

								if(dono.getId() > 0) {
									CadastroVeiculo cv = new CadastroVeiculo(new Veiculo(dono, ""));
									cv.setVisible(true);

									returnFieldsToRespectivePanels(type);
									dispose();
								}

							}catch(ArrayIndexOutOfBoundsException aioobe) {
								Warn.warn("SELECIONE NA TABELA", "PLEASE");
							}
						}else if(action.equals(EASY_OS)) {

							try{

								Cliente dono = new Cliente(Integer.parseInt(String.valueOf(AppFrame.tabelaDeClientes.getValueAt(AppFrame.tabelaDeClientes.getSelectedRow(), 0)).substring(1)), 
										String.valueOf(AppFrame.tabelaDeClientes.getValueAt(AppFrame.tabelaDeClientes.getSelectedRow(), 1)));

								if(dono.getId() > 0) {
									// EASY_OS passes the pending placa into the new vehicle and
									// then clears it.
									CadastroVeiculo cv = new CadastroVeiculo(new Veiculo(dono, placa));
									cv.setVisible(true);

									returnFieldsToRespectivePanels(type);

									placa = "";

									dispose();
								}

							}catch(ArrayIndexOutOfBoundsException aioobe) {
								Warn.warn("SELECIONE NA TABELA", "PLEASE");
							}

						}else if(action.equals(EASY_OV)) {
							try{

								Cliente dono = new Cliente(Integer.parseInt(String.valueOf(AppFrame.tabelaDeClientes.getValueAt(AppFrame.tabelaDeClientes.getSelectedRow(), 0)).substring(1)), 
										String.valueOf(AppFrame.tabelaDeClientes.getValueAt(AppFrame.tabelaDeClientes.getSelectedRow(), 1)));

								if(dono.getId() > 0) {
									// EASY_OV reloads the whole client by id and keeps the form in
									// AppFrame.ceosov.
									AppFrame.ceosov = new CadastroEasyOSOV(new TalmeNia(Cliente.getClienteById(dono.getId())));
									AppFrame.ceosov.setVisible(true);
			
									returnFieldsToRespectivePanels(type);
									dispose();
								}

							}catch(ArrayIndexOutOfBoundsException aioobe) {
								Warn.warn("SELECIONE NA TABELA", "PLEASE");
							}

						}else if(action.equals(MUDAR_DONO_CARRO)) {
							// This branch has no catch, so an exception thrown here is not turned
							// into a warning.
							Cliente dono = new Cliente(Integer.parseInt(String.valueOf(AppFrame.tabelaDeClientes.getValueAt(AppFrame.tabelaDeClientes.getSelectedRow(), 0)).substring(1)), 
									String.valueOf(AppFrame.tabelaDeClientes.getValueAt(AppFrame.tabelaDeClientes.getSelectedRow(), 1)));
							
							if(dono.getId() > 0) {
								CadastroVeiculo.changeDono(dono.getId());

								returnFieldsToRespectivePanels(type);
								dispose();
							}
						}
					}

					break;

				case VEICULO:

					if(action.equals(REPORT_VEICULO)) {
						try {
							
							// This local placa shadows the static field, which stays unchanged
							// here.
							String placa = FilterString.getOnlyDigitsAndLetters(AppFrame.veiculosTable.getValueAt(AppFrame.veiculosTable.getSelectedRow(), 0).toString());

							ReportVeiculo.printReportVeiculo(placa);

							returnFieldsToRespectivePanels(type);
							dispose();

						}catch(ArrayIndexOutOfBoundsException aioobe) {
							// The message is built from the configured article and workshop type.
							Warn.warn("SELECIONE " + Main.SETTINGS.ARTIGO + " " + Main.EASY_OFICINA.getTipo() + " QUE VOC" + "É" + " DESEJA TIRAR O RELATÓ" + "RIO.", "PLEASE");
						}

					//vai ser usada apenas para ordem de servico por enquanto...
					}else if(action.equals(MUDAR_VEICULO_REF)) {
						// updateVeiculoRef reads the selection itself and catches its own errors,
						// so the window is returned and disposed even after a warning.
						updateVeiculoRef();
						returnFieldsToRespectivePanels(type);
						dispose();
					}

					break;

				case PECA:
					
					try{

						// Column 1 holds the part name, and the part is looked up by that name.
						Peca peca = Peca.getPecaByNomeDaPeca(AppFrame.pecasProduzidasTable.getValueAt(AppFrame.pecasProduzidasTable.getSelectedRow(), 1).toString());
						Receita receita = new Receita(peca, new ArrayList<Insumo>());
						// If a recipe loads from the database, production opens; otherwise the
						// recipe form opens so one can be registered.
						if(receita.loadFromDatabase()){
							ProducaoFrame pf = new ProducaoFrame(receita);
							pf.setVisible(true);

						}else{
							CadastroReceita cr = new CadastroReceita(receita);
							cr.setVisible(true);
						}

						returnFieldsToRespectivePanels(type);
						dispose();

					}catch(ArrayIndexOutOfBoundsException aioobe) {
						Warn.warn("SELECIONE A PEÇA QUE VOCÉ DESEJA PRODUZIR.", "PLEASE");
					}

					break;

				case FUNCIONARIO:

					if(action.equals(REPORT_FUNCIONARIO)) {
						try{
							// Column 1 holds the CPF, which is reduced to letters and digits
							// before the report is printed.
							String cpf = FilterString.getOnlyDigitsAndLetters(AppFrame.funcionariosTable.getValueAt(AppFrame.funcionariosTable.getSelectedRow(), 1).toString());
							
							// One specific workshop id gets the simple report; every other id gets
							// the full one.
							if(Main.EASY_OFICINA.getIdOficina() == 332) {
								ReportFuncionario.printReportFuncionarioSimples(cpf);
								
							}else {
								ReportFuncionario.printReportFuncionario(cpf);
							}
							
							returnFieldsToRespectivePanels(type);
							dispose();

						}catch(ArrayIndexOutOfBoundsException aioobe) {
							Warn.warn("SELECIONE O FUNCIONÁRIO QUE VOCÉ DESEJA TIRAR O RELATÓRIO.", "PLEASE");
						}

					}else if(action.equals(REPORT_VENDEDOR)) {
						try{
							String cpf = FilterString.getOnlyDigitsAndLetters(AppFrame.funcionariosTable.getValueAt(AppFrame.funcionariosTable.getSelectedRow(), 1).toString());
							ReportVendedor.printReportVendedor(cpf);
							returnFieldsToRespectivePanels(type);
							dispose();

						}catch(ArrayIndexOutOfBoundsException aioobe) {
							Warn.warn("SELECIONE O FUNCIONÁRIO QUE VOCÉ DESEJA TIRAR O RELATÓRIO.", "PLEASE");
						}
					}

					break;
				}
			}
		});

		btngerarOrelatrio.setIcon(new ImageIcon(AppFrame.class.getResource("/img/check24.png")));
		btngerarOrelatrio.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btngerarOrelatrio.setBounds(848, 590, 150, 60);
		contentPane.add(btngerarOrelatrio);

		// Only CLIENTE does anything here. The "CARRO" case matches no type constant.
		btnnovo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				switch(type) {
				case CLIENTE:

					// The plate is handed to the client form before it is cleared, and the
					// components are returned before the form opens.
					CadastroCliente.placa = placa;
					placa = "";
					returnFieldsToRespectivePanels(type);
					CadastroCliente cc = new CadastroCliente(0);
					cc.setVisible(true);
					
					dispose();
					
					break;

				case "CARRO":

					break;
				}
			}
		});
		btnnovo.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnnovo.setBounds(671, 590, 150, 60);
		contentPane.add(btnnovo);
		
		// ESC is handled on the table, the combo box, the search field and the NOVO button.
		addEscEnterListeners();
	}

	//AO ABRIR O UNIVERSAL TABLE DE CLIENTE, DE FUNCIONÁRIO, DE PEÇA, DE VEÍCULO
	//POPULAMOS NOSSAS TABELAS NO APPFRAME E REMOVEMOS ALGUNS ELEMENTOS DE LOCALIZAR
	//FUNCIONÁRIO E DE LOCALIZAR PEÇA.
	//AQUI VAMOS RETORNAR ESSES ELEMENTOS PARA O APPFRAME PARA OS RESPECTIVOS PAINEIS
	//FUNCIONÁRIOS E PEÇA DA INDÚSTRIA
	public static void returnFieldsToRespectivePanels(String type) {
		// For each known type, this puts the table back in its AppFrame scroll pane, restores the
		// search components' bounds, adds them back to their panel and clears the table selection
		// so the next opening starts with no row chosen. Any other type returns without changes.
		switch(type) {
		case CLIENTE:
			AppFrame.clientesSCP.setViewportView(AppFrame.tabelaDeClientes); //retornando para o localizarClientePanel
			AppFrame.whereToSearchClienteCB.setBounds(214, 27, 150, 25);
			AppFrame.buscarClienteTF.setBounds(64, 67, 300, 25);
			AppFrame.localizarClientePanel.add(AppFrame.whereToSearchClienteCB);
			AppFrame.localizarClientePanel.add(AppFrame.buscarClienteTF);
			AppFrame.tabelaDeClientes.clearSelection();
			break;

		case VEICULO:
			AppFrame.veiculosSCP.setViewportView(AppFrame.veiculosTable); //retornando para o localizarVeiculoPanel
			AppFrame.whereToSearchVeiculoCB.setBounds(214, 27, 150, 25);
			AppFrame.buscarCarroTF.setBounds(64, 67, 300, 25);
			AppFrame.localizarVeiculoPanel.add(AppFrame.whereToSearchVeiculoCB);
			AppFrame.localizarVeiculoPanel.add(AppFrame.buscarCarroTF);
			AppFrame.veiculosTable.clearSelection();
			break;

		case PECA:
			AppFrame.pecasProduzidasSCP.setViewportView(AppFrame.pecasProduzidasTable); //retornando para o localizarPecaIndustriaPanel
			AppFrame.localizarPecaIndustriaCB.setBounds(214, 27, 150, 25);
			AppFrame.localizarPecaIndustriaTF.setBounds(64, 67, 300, 25);
			AppFrame.localizarPecaIndustriaPanel.add(AppFrame.localizarPecaIndustriaCB);
			AppFrame.localizarPecaIndustriaPanel.add(AppFrame.localizarPecaIndustriaTF);
			// PECA refreshes the table with false instead of clearing the selection.
			AllPecas.updatePecasProduzidasTable(false);
			break;

		case FUNCIONARIO:
			AppFrame.funcionariosSCP.setViewportView(AppFrame.funcionariosTable); //retornando para o localizarFuncionarioPanel
			AppFrame.whereToSearchFuncionarioCB.setBounds(214, 27, 150, 25);
			AppFrame.buscarFuncionarioTF.setBounds(64, 67, 300, 25);
			AppFrame.localizarFuncionarioPanel.add(AppFrame.whereToSearchFuncionarioCB);
			AppFrame.localizarFuncionarioPanel.add(AppFrame.buscarFuncionarioTF);
			AppFrame.funcionariosTable.clearSelection();
			break;
		}
	}
	
	//==========================================================================//
	//==========================================================================//
	//============================ESCAPE LISTENER=============================//

	KeyAdapter esc = new KeyAdapter(){
		// One shared adapter instance serves every component that addEscEnterListeners registers
		// it on.
		public void keyPressed(KeyEvent ke) {	
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				// Reads the static typeStatic, not the constructor argument. Opening a second
				// TalleZa overwrites it, so pressing ESC in the older window would return
				// the newer window's components.
				returnFieldsToRespectivePanels(typeStatic);
				dispose();
			}	
		}
	};
		

	private void addEscEnterListeners() {
		table.addKeyListener(esc);
		whereToSearchCB.addKeyListener(esc);
		toSearchTF.addKeyListener(esc);
		btnnovo.addKeyListener(esc);		
	}

	//==========================================================================//

	public static void updateVeiculoRef() {
		// Reads the plate from column 0 of veiculosTable and sets it as VEICULO_REF of order
		// numeroDaOSMudarVeiculoRef in the current workshop. For example, plate ABC1234, workshop
		// 7 and order 15 give UPDATE ORDENS_DE_SERVICO SET VEICULO_REF = 'ABC1234' WHERE
		// ID_OFICINA = 7 AND NUMERO_DA_OS = '15'.
		try {

			// The plate is reduced to letters and digits before it is placed inside the quoted SQL
			// literal.
			String placa = FilterString.getOnlyDigitsAndLetters(AppFrame.veiculosTable.getValueAt(AppFrame.veiculosTable.getSelectedRow(), 0).toString());

			try{

				Statement st = Main.con.createStatement();

				String sql = "UPDATE ORDENS_DE_SERVICO SET VEICULO_REF = '" + placa + "' "
						+ "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND "
						+ "NUMERO_DA_OS = '" + numeroDaOSMudarVeiculoRef + "'";

				try{

					st.executeUpdate(sql);
					// Calling run rather than start writes the log entry on the current thread
					// before execution goes on.
					Thread log = new EasyLog(sql);
					log.run();

				}catch(CommunicationsException ce) {//CONEXAO PERDIDA: RECONECTA E TENTA DE NOVO

					Main.con = Connect.connect(Main.DBC);
					// On a lost connection the app reconnects and runs the update once more. The
					// retry uses a new statement created on the new connection, and it is not
					// logged.
					st = Main.con.createStatement();
					st.executeUpdate(sql);
				}

				// Reached only when the update or its retry succeeds; any other failure jumps to
				// the catch, which skips the close, the reset and the refresh.
				st.close();


				// The number is reset and both order lists are reloaded so the new vehicle
				// reference shows.
				numeroDaOSMudarVeiculoRef = 0;
				AllOSOrcamentos.updateAllOSOrcamentos(false);
				AllOSOrcamentos.updateOSsTable();

			}catch(Exception e) {
				e.printStackTrace();

				// Any failure other than a lost connection, including a failed retry, is printed
				// and passed to LogStackTrace, and the order number is kept.
				LogStackTrace lst = new LogStackTrace(e);
				lst.logStacktrace();
			}

		}catch(ArrayIndexOutOfBoundsException aioobe) {
			// Reached when no vehicle row is selected; the same message text as the vehicle report
			// is reused.
			Warn.warn("SELECIONE " + Main.SETTINGS.ARTIGO + " " + Main.EASY_OFICINA.getTipo() + " QUE VOC" + "É" + " DESEJA TIRAR O RELATÓ" + "RIO.", "PLEASE");
		}
	}
}
