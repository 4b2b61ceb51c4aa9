/*
 * Swing window for editing a single order, either an ObsaTro or a TalmeNia, laid out with absolute
 * bounds. It holds an item table, date, hour, warranty, km, discount, two note areas, seller and
 * executor choices and an approval checkbox. The constructor builds the widgets, stores the order
 * in the static ordemStatic and loads its values through setFieldsForEditingOSOV, which calls the
 * static updateOSOVFields and updateLabels to fill in the subtotal, total and open balance. Most
 * widgets are static fields, so those static refreshers act on whichever frame was built last.
 * Every save path here runs tryToAdd, which checks the km, hands the widgets to the order type's
 * checkForDatabase method, writes the result, refreshes the order lists, starts the stock thread
 * on approval and closes the window.
 */
package ordem;

import colors.Colors;

import convert.DateFormatConverter;

import documents.Placa;
import documents.TelCel;

import funcionarios.AllFuncionarios;

import item.BaixaEstoqueEInsereGastoNoMomentoDaAprovacaoDaOSOV;
import item.CadastroItem;
import item.Item;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.DefaultTableModel;

import pelsaZo.DTextArea;

import money.Display;

import obsaTro.AllOSOrcamentos;
import obsaTro.FunilariaFrame;
import obsaTro.ObsaTro;

import talmeNia.AllOVPreVendas;
import talmeNia.TalmeNia;

import org.jdesktop.swingx.JXDatePicker;

import oss.OS;

import ovs.PDFClienteOV;

import recebimentos.CadastroRecebimento;
import recebimentos.Recebimento;

import solicitacao.CadastroSolicitacao;
import solicitacao.PrintSolicitacao;
import solicitacao.Solicitacao;

import strings.FilterString;

import waitScreen.WaitScreenBank;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Edit frame for one Ordem. Ordem.janelaAberta is set to true while a frame is built and back to
 * false by fechar.
 */
public class CadastroEasyOSOV extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * These widgets are static so the static updateOSOVFields and updateLabels can reach them.
	 * Building a second frame reassigns them, and those methods then work on the newest frame's
	 * widgets.
	 */
	private static JPanel contentPane;
	private static JTextField horaDoOrcamentoTF;
	private static JTextField garantiaOSTF;
	private static JTextField kmTF;
	/**
	 * subtotalOSTF is read-only and is written by updateOSOVFields; updateLabels parses that text
	 * back, so it must hold a number before the labels are refreshed.
	 */
	public static JTextField subtotalOSTF;
	public static JTextField descontoOSTF;
	public static JCheckBox porcentoOSCKB;
	public static JTable tabelaDeItensDestaOS;
	private static JCheckBox aprovadoCKB;
	private static JXDatePicker datePickerDataDoOrcamento;
	private static DTextArea obsOSOVDTA;
	private static DTextArea obsInternaOSOVDTA;
	/**
	 * Unlike executorCB, this combo is an instance field; it is shown only for the two workshop
	 * ids tested in the constructor.
	 */
	private JComboBox<String> vendedorCB;
	private static JComboBox<String> executorCB;
	public static JCheckBox mostrarCustosCKB;	
	/**
	 * Both labels are created once when the class loads, not per frame, so every frame shares and
	 * re-adds these same two label objects.
	 */
	public static JLabel totalLBL = new JLabel("VALOR TOTAL: R$");
	public static JLabel emAbertoLBL = new JLabel("EM ABERTO: R$ ");
	/**
	 * Instance field initialisers run before the constructor body, so these buttons already exist
	 * when the constructor wires and positions them.
	 */
	JButton addItemBTN = new JButton("<html><center>ADICIONAR<br/>ITEM");	
	JButton salvarEstaOSBTN = new JButton("<html><center>SALVAR");		
	JButton pagamentosBTN = new JButton("<html><center>PAGAMENTOS");	
	JButton solicitarCreditoBTN = new JButton("<html><center>PEDIR<br/>SIMULAÇÃO");
	JButton btnDataSada = new JButton("DATA SAÍDA");		
	JLabel kmHorLBL = new JLabel("KM ATUAL");
		
	/**
	 * Set first thing in the constructor and read later by the escEnter, esc and enter key
	 * adapters, which act on this static rather than on the constructor argument.
	 */
	public static Ordem ordemStatic;
	/**
	 * Create the frame.
	 */
	public CadastroEasyOSOV(Ordem ordem) {	
		
		ordemStatic = ordem;
		
		contentPane = new JPanel();
		contentPane.setBackground(Colors.BLUE_PASTEL);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);				
		salvarEstaOSBTN.setEnabled(true);				
		horaDoOrcamentoTF = new JTextField(); 
		horaDoOrcamentoTF.setVisible(false);
		garantiaOSTF = new JTextField();				
		tabelaDeItensDestaOS = new JTable();
		datePickerDataDoOrcamento = new JXDatePicker();
		obsOSOVDTA = new DTextArea();			
		obsOSOVDTA.addPlaceholder(obsOSOVDTA, "INFORMAÇÕES ADICIONAIS");
		// Runs on every key release. Text from 4 to 16000 characters is scanned for apostrophe,
		// semicolon and asterisk, and all three are removed from the area. The scan walks the copy
		// taken before stripping, so each such character in that copy brings its own warning. Text
		// under 4 characters is not checked, so "AB;" keeps its semicolon.
		obsOSOVDTA.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				String descricao = obsOSOVDTA.getText().toUpperCase();
				if(descricao.length() >= 4 && descricao.length() <= 16000){
					for (int x = 0; x < descricao.length(); x++) {
						if(descricao.charAt(x) == '\'' || descricao.charAt(x) == ';' || descricao.charAt(x) == '*'){
							Warn.warn("NÃO É PERMITIDO O USO DOS CARACTERES: ' OU ; OU *(APOSTROFE, PONTO-E-VIRGULA OU ASTERISCO)", "ERROR");							
							obsOSOVDTA.setText(obsOSOVDTA.getText().replace("'", "").replace(";", "").replace("*", ""));
						}
					}
				}
			}
		});
		obsInternaOSOVDTA = new DTextArea();
		// Applies the same character rule as the public notes area to the internal notes.
		obsInternaOSOVDTA.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				String descricao = obsInternaOSOVDTA.getText().toUpperCase();
				if(descricao.length() >= 4 && descricao.length() <= 16000){
					for (int x = 0; x < descricao.length(); x++) {
						if(descricao.charAt(x) == '\'' || descricao.charAt(x) == ';' || descricao.charAt(x) == '*'){
							Warn.warn("NÃO É PERMITIDO O USO DOS CARACTERES: ' OU ; OU *(APOSTROFE, PONTO-E-VIRGULA OU ASTERISCO)", "ERROR");							
							obsInternaOSOVDTA.setText(obsInternaOSOVDTA.getText().replace("'", "").replace(";", "").replace("*", ""));
						}
					}
				}
			}
		});
		obsInternaOSOVDTA.addPlaceholder(obsInternaOSOVDTA, "OBSERVAÇÕES INTERNAS (GESTÃO)");

		
		vendedorCB = new JComboBox<>();
		vendedorCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		vendedorCB.setBounds(850, 400, 163, 25);
		contentPane.add(vendedorCB);
		vendedorCB.setVisible(false);
		// For workshop ids 236 and 135 the seller combo is shown and the exit-date button hidden.
		// The exit-date button's visibility is set again further down by the id 1 / 289 test,
		// which overrides what is set here.
		if(Main.EASY_OFICINA.getIdOficina() == 236 || Main.EASY_OFICINA.getIdOficina() == 135){
			btnDataSada.setVisible(false);
			vendedorCB.setVisible(true);
		}
		executorCB = new JComboBox<>();
		// When a name is selected, it is mapped to a CPF through AllFuncionarios and written into
		// the order at once, before any save. Programmatic selection in setFieldsForEditingOSOV
		// also triggers this.
		executorCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					ordem.setExecutorOSOV(AllFuncionarios.getCpfFuncionarioByName(executorCB.getSelectedItem().toString()));
				}
			}
		});
		
		mostrarCustosCKB = new JCheckBox(" M.C.");
		
		
		// Cleared again by fechar, which every closing path in this class calls.
		Ordem.janelaAberta = true;
		this.addWindowListener(new WindowAdapter() {
			
			@Override
			public void windowOpened(WindowEvent e) {
				// Puts the cursor in the km field as soon as the window appears.
				kmTF.requestFocus();
			}
	    });
		
		addWindowListener(new WindowAdapter() {

			@Override
		  public void windowClosing(WindowEvent e){
				if(ordem instanceof ObsaTro){
					OS.generatePDFOS((ObsaTro) ordem, false);
				}else{
					PDFClienteOV.generatePDFOV((TalmeNia) ordem, false);
				}
		    if (!isEmpty(ordem)) {

		    	// Global Swing key set just before a confirmation dialog can appear; it affects
		    	// components and dialogs created afterwards in the whole application, not just
		    	// this frame.
		    	UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
					if(tryToAdd(ordem, false)){
						fechar();
					}				
		    }else{
		        
		    	fechar();
		    }
		  }
	             
		});
		
		// Closing is left entirely to the windowClosing handler above, which can refuse to close
		// when a save fails.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setSize(1025, 588);
		setLocationRelativeTo(null);
		setResizable(false);
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				AppFrame.class.getResource("/img/Wrench-icon32.png")));
		JLabel lblCriao = new JLabel("DATA");
		lblCriao.setForeground(Color.BLACK);
		lblCriao.setFont(Main.FONT_13);
		lblCriao.setBounds(10, 11, 40, 25);
		contentPane.add(lblCriao);
		datePickerDataDoOrcamento.getEditor().setFont(Main.FONT_13);
		// Today's date is only a default; setFieldsForEditingOSOV replaces it with the order's
		// budget or sale date.
		Date todayDate = new Date(System.currentTimeMillis());
		datePickerDataDoOrcamento.setDate(todayDate);
		datePickerDataDoOrcamento.setFont(Main.FONT_13);
		datePickerDataDoOrcamento.setBounds(55, 11, 150, 25);
		contentPane.add(datePickerDataDoOrcamento);		
		horaDoOrcamentoTF.setHorizontalAlignment(SwingConstants.RIGHT);		
		// LocalTime.toString gives text such as "14:05:09.123", and the first 8 characters give
		// "14:05:09". The field is hidden and is later overwritten with the order's stored hour.
		horaDoOrcamentoTF.setText(String.valueOf(LocalTime.now()).substring(0, 8));
		horaDoOrcamentoTF.setFont(Main.FONT_13);
		horaDoOrcamentoTF.setEditable(false);
		horaDoOrcamentoTF.setBounds(639, 83, 75, 25);
		contentPane.add(horaDoOrcamentoTF);
		String motoCarro = Main.EASY_OFICINA.getTipo();
		if(motoCarro.length() > 5){
			motoCarro = motoCarro.substring(0, 5);
		}	
		JLabel label_1 = new JLabel("GARANTIA (DIAS)");
		label_1.setForeground(Color.BLACK);
		label_1.setFont(Main.FONT_13);
		label_1.setBounds(522, 11, 120, 25);
		contentPane.add(label_1);		
		// New orders start with the workshop's default warranty; setFieldsForEditingOSOV replaces
		// it with the order's own value.
		garantiaOSTF.setText(String.valueOf(Main.EASY_OFICINA.getEasySettings().getGarantiaPadrao()));
		garantiaOSTF.setHorizontalAlignment(SwingConstants.RIGHT);
		garantiaOSTF.setFont(Main.FONT_13);
		garantiaOSTF.setBounds(649, 11, 65, 25);
		contentPane.add(garantiaOSTF);
		
		JScrollPane itensOSSCP = new JScrollPane();
		itensOSSCP.setBounds(10, 119, 990, 250);
		contentPane.add(itensOSSCP);
		tabelaDeItensDestaOS.addMouseListener(new MouseAdapter() {
			// Does nothing when the press is outside any row (row -1).
			public void mousePressed(MouseEvent e) {
				JTable table =(JTable) e.getSource();
		        Point point = e.getPoint();
		        int row = table.rowAtPoint(point);
		        // On a left double-click, the item index comes from column 0 of the selected row
		        // minus one, so the value "3" opens list entry 2.
		        // CadastroItem.jaTemJanelaItemAberta allows only one item window at a time. With
		        // no selected row, getValueAt throws ArrayIndexOutOfBoundsException, which is
		        // caught and turned into a hint.
		        if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
		        	try{
		        		if(!CadastroItem.jaTemJanelaItemAberta){
		        			CadastroItem ci = new CadastroItem(ordem, ordem.getListaItensOSOV().get(Integer.parseInt(tabelaDeItensDestaOS.getValueAt(tabelaDeItensDestaOS.getSelectedRow(), 0).toString())-1));
		        			ci.setVisible(true);		        			
		        		}else{
		        			Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE ITEM ABERTA.", "WARNING");
		        		}		        				        		
		        	}catch(ArrayIndexOutOfBoundsException aioobe){
		        		Warn.warn("ESCOLHA NA TABELA O ITEM QUE DESEJA EDITAR.<br/>SE DESEJA EDITAR UM GASTO, CLIQUE NO ITEM REFERENTE A ELE NA TABELA DE ITENS.", "PLEASE");
		        	}catch(Exception ex){
		        		ex.printStackTrace();
		        	}		        		        			        	
		        }else if(e.getButton() == MouseEvent.BUTTON3 && row != -1){
		        	Item selectedItem = ordem.getListaItensOSOV().get(row);
		        	UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
		        	if(Warn.confirm("DESEJA EXCLUIR O ITEM " + selectedItem.getItemNum() + " DA O." + ordem.osov + ".?", "FAVOR CONFIRMAR")){
		        		selectedItem.deleteFromDatabase(ordem);
		        		updateOSOVFields(ordem);				        		
		        	}
		        }				
			}
		});
		tabelaDeItensDestaOS.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabelaDeItensDestaOS.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		tabelaDeItensDestaOS.setRowHeight(20);
		tabelaDeItensDestaOS.setForeground(new Color(0, 144, 0));		
		tabelaDeItensDestaOS.setGridColor(new Color(204, 204, 255));
		tabelaDeItensDestaOS.setFont(Main.FONT_13);
		itensOSSCP.setViewportView(tabelaDeItensDestaOS);
				
		addItemBTN.setIcon(new ImageIcon(CadastroEasyOSOV.class.getResource("/img/add32.png")));
		addItemBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(!CadastroItem.jaTemJanelaItemAberta){
					// A null item opens CadastroItem for a new item on this order.
					CadastroItem ci = new CadastroItem(ordem, null);
					ci.setVisible(true);
				}else{
					Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE ITEM ABERTA.", "WARNING");
				}				
			}
		});
		addItemBTN.setForeground(Color.BLACK);
		addItemBTN.setFont(Main.FONT_13);		
		addItemBTN.setBounds(10, 58, 150, 50);
		contentPane.add(addItemBTN);			
		
		salvarEstaOSBTN.setIcon(new ImageIcon(CadastroEasyOSOV.class.getResource("/img/check24.png")));		
		salvarEstaOSBTN.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(
					ActionEvent e) {
				// The PDF calls run whether or not tryToAdd succeeded. On success, tryToAdd has
				// already disposed the frame.
				tryToAdd(ordem, false);
				if(ordem instanceof ObsaTro){
					OS.generatePDFOS((ObsaTro) ordem, false);
				}else{
					PDFClienteOV.generatePDFOV((TalmeNia) ordem, false);
				}
				
			}
		});
		salvarEstaOSBTN.setForeground(new Color(0, 204, 0));
		salvarEstaOSBTN.setFont(Main.FONT_13);
		salvarEstaOSBTN.setBounds(850, 490, 150, 50);
		contentPane.add(salvarEstaOSBTN);
		
		JLabel lblFuncResponsvel = new JLabel("EXECUTOR:");
		lblFuncResponsvel.setForeground(Color.BLACK);
		lblFuncResponsvel.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblFuncResponsvel.setBounds(224, 11, 80, 25);
		contentPane.add(lblFuncResponsvel);
		// Both models must be filled before setFieldsForEditingOSOV selects names in them.
		// Selecting a name missing from a non-editable combo's model leaves the selection
		// unchanged.
		setupComboBoxVendedor();
		setupComboBoxExecutor();				
		executorCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		executorCB.setBounds(304, 11, 175, 25);
		contentPane.add(executorCB);
		
		obsOSOVDTA.setWrapStyleWord(true);
		obsOSOVDTA.setLineWrap(true);
		obsOSOVDTA.setFont(Main.FONT_13);
		obsOSOVDTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		obsInternaOSOVDTA.setWrapStyleWord(true);
		obsInternaOSOVDTA.setLineWrap(true);
		obsInternaOSOVDTA.setFont(Main.FONT_13);
		obsInternaOSOVDTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		
		mostrarCustosCKB.setForeground(Color.BLACK);
		mostrarCustosCKB.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Rebuilds the item table whenever the M.C. box is toggled.
				Item.updateItensOSOVTable(ordem, tabelaDeItensDestaOS);
				
			}
		});
		mostrarCustosCKB.setHorizontalAlignment(SwingConstants.CENTER);
		mostrarCustosCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		mostrarCustosCKB.setBackground(Colors.BLUE_PASTEL);
		mostrarCustosCKB.setBounds(930, 375, 70, 20);
		contentPane.add(mostrarCustosCKB);

		pagamentosBTN.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(
					ActionEvent e) {
				
				// An order with no items cannot reach payments.
				if(ordem.getListaItensOSOV().size() == 0){
					Warn.warn("ORDEM DE " + (ordem.osov == 'S'? "SERVIÇO": "VENDA") + " VAZIA!", "WARNING");
				}else{
					// An enabled approval box means the order is not approved yet;
					// setFieldsForEditingOSOV disables it for approved orders. A pending order is
					// first saved with aproveToPermitPagamentos true, after the user agrees if the
					// box was unticked, and then passed to AppFrame.aproveAndPermit with true. An
					// order that is already approved opens CadastroRecebimento directly.
					if(aprovadoCKB.isEnabled()){
						// The open-window flag is cleared before the save, which also disposes
						// this frame.
						Ordem.janelaAberta = false;
						if(aprovadoCKB.isSelected()){
							if(tryToAdd(ordem, true)){
								AppFrame.aproveAndPermit(ordem, true);
							}
						}else{
							if(Warn.confirm("DESEJA APROVAR ESTA O." + ordem.osov + ". PARA ADICIONAR PAGAMENTOS?", "QUESTION")){
								aprovadoCKB.setSelected(true);
								if(tryToAdd(ordem, true)){
									AppFrame.aproveAndPermit(ordem, true);
								}
							}
						}					

					}else{						
						CadastroRecebimento cr = new CadastroRecebimento(ordem);
						cr.setVisible(true);
					}
				}						


			}
		});
		pagamentosBTN.setIcon(new ImageIcon(CadastroEasyOSOV.class.getResource("/img/US-dollar-icon32.png")));
		pagamentosBTN.setForeground(Color.BLACK);
		pagamentosBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		pagamentosBTN
		.setBounds(170, 58, 150, 50);
		contentPane.add(pagamentosBTN);		
		subtotalOSTF = new JTextField();
		subtotalOSTF.setBounds(517, 515, 100, 25);
		contentPane.add(subtotalOSTF);
		subtotalOSTF.setHorizontalAlignment(SwingConstants.RIGHT);
		subtotalOSTF.setFont(Main.FONT_13);	
		subtotalOSTF.setEditable(false);
		
		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 47, 988, 7);
		contentPane.add(separator_1);
		
		// Two states occur: enabled and unticked for a pending budget, or disabled and ticked for
		// an approved order. tryToAdd treats "enabled and ticked" as approval happening now.
		aprovadoCKB = new JCheckBox("<html><center> APROVADO");
		aprovadoCKB.setForeground(Color.BLACK);
		aprovadoCKB.setBounds(889, 460, 111, 25);
		contentPane.add(aprovadoCKB);
		aprovadoCKB.setHorizontalAlignment(SwingConstants.RIGHT);
		aprovadoCKB.setFont(new Font("Monospaced", Font.PLAIN, 16));
		aprovadoCKB.setBackground(Colors.BLUE_PASTEL);
		
		JLabel subtotalLBL = new JLabel("SUBTOTAL");
		subtotalLBL.setForeground(Color.BLACK);
		subtotalLBL.setBounds(439, 515, 80, 25);
		contentPane.add(subtotalLBL);
		subtotalLBL.setFont(Main.FONT_13);
		
		JLabel lblDesconto = new JLabel("DESCONTO");
		lblDesconto.setForeground(Color.BLACK);
		lblDesconto.setBounds(632, 515, 80, 25);
		contentPane.add(lblDesconto);
		lblDesconto.setFont(Main.FONT_13);
		
		totalLBL.setForeground(new Color(0, 0, 0));
		totalLBL.setBounds(330, 58, 291, 22);
		contentPane.add(totalLBL);
		totalLBL.setFont(new Font("Monospaced", Font.BOLD, 17));

		descontoOSTF = new JTextField();
		descontoOSTF.setBounds(710, 515, 75, 25);
		contentPane.add(descontoOSTF);
		// Every caret move, whether typing or clicking, rebuilds the table, subtotal and labels,
		// and that includes fetching the receipts again through CadastroRecebimento.
		descontoOSTF.addCaretListener(new CaretListener() {			
			public void caretUpdate(CaretEvent arg0) {

				updateOSOVFields(ordem);				

			}
		});
		descontoOSTF.setHorizontalAlignment(SwingConstants.RIGHT);
		descontoOSTF.setFont(Main.FONT_13);
		
		porcentoOSCKB = new JCheckBox("%");
		// Recalculates first, then shows "%" for a percentage discount or "R$" for an amount.
		porcentoOSCKB.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateOSOVFields(ordem);
				if(e.getStateChange() == ItemEvent.SELECTED){				
					porcentoOSCKB.setText("%");
					
				}else{
					porcentoOSCKB.setText("R$");
				}
				
			}
		});
		porcentoOSCKB.setForeground(Color.BLACK);
		porcentoOSCKB.setBounds(791, 515, 49, 25);
		contentPane.add(porcentoOSCKB);
		porcentoOSCKB.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
			}
		});
		porcentoOSCKB.setFont(Main.FONT_13);
		porcentoOSCKB.setBackground(Colors.BLUE_PASTEL);
		
		JSeparator separator_2 = new JSeparator();
		separator_2.setBounds(10, 380, 912, 7);
		contentPane.add(separator_2);
		
		emAbertoLBL.setHorizontalAlignment(SwingConstants.LEFT);
		emAbertoLBL.setForeground(new Color(224, 0, 0));
		emAbertoLBL.setFont(new Font("Monospaced", Font.BOLD, 17));
		emAbertoLBL.setBounds(330, 86, 307, 22);
		contentPane.add(emAbertoLBL);
		
		JScrollPane obsOSOVSCP = new JScrollPane();
		obsOSOVSCP.setBounds(10, 390, 408, 147);
		contentPane.add(obsOSOVSCP);
		obsOSOVSCP.setViewportView(obsOSOVDTA);
		
		JScrollPane obsInternaOSOVSCP = new JScrollPane();
		obsInternaOSOVSCP.setBounds(429, 390, 408, 117);
		contentPane.add(obsInternaOSOVSCP);
		obsInternaOSOVSCP.setViewportView(obsInternaOSOVDTA);
		// Only workshops 1 and 289 see the exit-date button; for every other id this hides it,
		// whatever the earlier id test set.
		if(Main.EASY_OFICINA.getIdOficina() == 1 || Main.EASY_OFICINA.getIdOficina() == 289){
			btnDataSada.setVisible(true);
		}else{
			btnDataSada.setVisible(false);
		}
		
		btnDataSada.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Upper-cases the existing notes and appends a blank line plus "DATA DE SAÍDA: "
				// and today's date in the format given by
				// DateFormatConverter.fromLocalDateToBrazil.
				String oQueTinha = obsOSOVDTA.getText().toUpperCase();	
				obsOSOVDTA.setText(oQueTinha + "\n\nDATA DE SA" + "Í" + "DA: " + DateFormatConverter.fromLocalDateToBrazil(LocalDate.now()));
			}
		});
		btnDataSada.setForeground(Color.BLACK);
		btnDataSada.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnDataSada.setBounds(860, 430, 120, 25);
		contentPane.add(btnDataSada);
		
		JButton funilariaBTN = new JButton("<html><center>FUNILARIA");
		funilariaBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("A ordem ehehehe: " + ordem.numeroOSOV);
				// Opens FunilariaFrame on this order; the button is hidden below when the workshop
				// settings report no funilaria.
				FunilariaFrame ff = new FunilariaFrame(ordem);
				ff.setVisible(true);				
			}
		});
		funilariaBTN.setForeground(Color.BLACK);
		funilariaBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		funilariaBTN.setBounds(625, 62, 120, 25);
		contentPane.add(funilariaBTN);					
		
		// The button is positioned here but only added to the pane in setFieldsForEditingOSOV, for
		// an ObsaTro when the settings report hasJalvoto.
		solicitarCreditoBTN.setBounds(763, 58, 235, 50);
		solicitarCreditoBTN.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(ordem.getListaItensOSOV().size() == 0){
					Warn.warn("ORDEM DE " + (ordem.osov == 'S'? "SERVIÇO": "VENDA") + " VAZIA!", "WARNING");
				}else{
					// Uses the same approval flow as the payments button, but calls
					// AppFrame.aproveAndPermit with false and leaves Ordem.janelaAberta unchanged.
					if(aprovadoCKB.isEnabled()){
						if(aprovadoCKB.isSelected()){
							if(tryToAdd(ordem, true)){
								AppFrame.aproveAndPermit(ordem, false);
							}
						}else{
							if(Warn.confirm("DESEJA APROVAR ESTA O." + ordem.osov + ". PARA SOLICITAR CRÉDITO?", "QUESTION")){
								aprovadoCKB.setSelected(true);
								if(tryToAdd(ordem, true)){
									AppFrame.aproveAndPermit(ordem, false);
								}
							}
						}					

					}else{									
						// For an approved order, a Solicitacao is built with 0 as its second
						// argument. If one already exists in the database, the user can open a new
						// request or, by declining, print the existing one. A new request shows
						// WaitScreenBank for 3000 before the request window.
						Solicitacao solicitacao1 = new Solicitacao(ordem, 0);
						if(solicitacao1.existsInDatabase()){
							if(Warn.confirm("ESTA O." + ordem.osov + " JÁ POSSUI AO MENOS UMA SOLICITAÇÃO DE CRÉDITO." + "<br/>" + " DESEJA ABRIR UMA NOVA?", "QUESTION")){
								CadastroSolicitacao cs = new CadastroSolicitacao(solicitacao1);
								new WaitScreenBank("", 3000);
								cs.setVisible(true);
							}else{
								PrintSolicitacao.generatePDFSolicitacaoOS(solicitacao1);
							}
						}else{
							CadastroSolicitacao cs = new CadastroSolicitacao(solicitacao1);
							new WaitScreenBank("", 3000);
							cs.setVisible(true);
						}

					}
				}						


			}
		});
		solicitarCreditoBTN.setIcon(new ImageIcon(CadastroEasyOSOV.class.getResource("/img/money-mouth-face-icon48.png")));
		solicitarCreditoBTN.setForeground(Color.BLACK);
		solicitarCreditoBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		
		kmHorLBL.setBounds(837, 11, 70, 25);
		contentPane.add(kmHorLBL);
		kmHorLBL.setForeground(Color.BLACK);
		kmHorLBL.setHorizontalAlignment(SwingConstants.LEFT);
		kmHorLBL.setFont(Main.FONT_13);
		
		kmTF = new JTextField();
		kmTF.setBounds(917, 11, 83, 25);
		contentPane.add(kmTF);
		kmTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent ke){				
				// Enter is skipped here because the escEnter adapter on this field handles it and
				// runs the full check through tryToAdd. Every other key only recolours the border.
				if(ke.getKeyCode() != KeyEvent.VK_ENTER){
					checkKm(false);	
				}
			}
		});
		kmTF.setHorizontalAlignment(SwingConstants.RIGHT);
		kmTF.setFont(Main.FONT_13);										

		if(!Main.EASY_OFICINA.getEasySettings().hasFunilaria()){
			funilariaBTN.setVisible(false);
		}
		
		// Must follow the widget setup above, since it writes into all of those widgets; the key
		// adapters are attached last.
		setFieldsForEditingOSOV(ordem);
		addEscEnterListeners();				
	}
	
	/**
	 * Loads the order into the widgets. updateOSOVFields runs first so the subtotal field holds a
	 * number before later discount edits fire the caret listener.
	 */
	void setFieldsForEditingOSOV(Ordem ordem){	
		System.out.println("Chamou pra settar fields CadastroEasyOSOV linha 601");
		updateOSOVFields(ordem);		
		if(ordem instanceof ObsaTro) {
			ObsaTro os  = (ObsaTro) ordem;
			if(Main.EASY_OFICINA.getEasySettings().hasJalvoto()){
				// The credit-request button is added only in this branch, so TalmeNia orders never
				// show it.
				contentPane.add(solicitarCreditoBTN);
			}
			try{				
				// A NullPointerException from the km value is caught and leaves the field blank.
				kmTF.setText(FilterString.truncateAtChar(os.getKm(), '.', false));
				checkKm(false);
			}catch(NullPointerException npe){
				kmTF.setText("");
			}
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// A sale date that renders as "01/01/1900" marks an order that is not approved
				// yet. That case shows the budget title, budget date and budget hour with an
				// editable, unticked approval box. Any other sale date shows the approved title,
				// sale date and approval hour with the box ticked and locked.
				if(DateFormatConverter.fromLocalDateToBrazil(ordem.getDataVendaOSOV()).equals("01/01/1900")){
					setTitle("ORÇAMENTO Nº " + ordem.getNumeroOSOV() + " DO O VEÍCULO: " + "[" + Placa.beautifulFormatPlaca(os.getVeiculo().getPlaca()) + "] " + os.getVeiculo().getComplementoVeiculo() + " DE " + os.getVeiculo().getNomeDono() + " " + TelCel.beautifulFormatTelCel(os.getVeiculo().getTelCelDono()));
					// The converter's text is parsed with the pattern yyyy-MM-dd into the Date the
					// picker expects. If parsing throws, the catch below prints the exception and
					// the remaining fields keep their previous values.
					datePickerDataDoOrcamento.setDate(fmt.parse(DateFormatConverter.fromLocalDateToDatePicker(ordem.getDataOrcamentoOSOV())));
					horaDoOrcamentoTF.setText(ordem.getHoraDoOrcamentoOSOV());
					aprovadoCKB.setSelected(false);
					aprovadoCKB.setEnabled(true);
				}else{
					setTitle("ORDEM DE SERVIÇO Nº " + ordem.getNumeroOSOV() + " DO O VEÍCULO: " + "[" + Placa.beautifulFormatPlaca(os.getVeiculo().getPlaca()) + "] " + os.getVeiculo().getComplementoVeiculo() + " DE " + os.getVeiculo().getNomeDono() + " " + TelCel.beautifulFormatTelCel(os.getVeiculo().getTelCelDono()));
					datePickerDataDoOrcamento.setDate(fmt.parse(DateFormatConverter.fromLocalDateToDatePicker(ordem.getDataVendaOSOV())));
					horaDoOrcamentoTF.setText(ordem.getHoraDaAprovacaoOSOV());
					aprovadoCKB.setSelected(true);
					aprovadoCKB.setEnabled(false);
				}
				if(ordem.getTipoDescontoOSOV() == '%'){
					porcentoOSCKB.setSelected(true);
				}else{
					porcentoOSCKB.setSelected(false);
				}
				garantiaOSTF.setText(String.valueOf(ordem.getGarantiaOSOV()));
				subtotalOSTF.setText(Display.valorFormat(ordem.getSubtotalFromItensOSOV().doubleValue(), false));
				// A discount of zero leaves the field empty, and updateLabels reads an empty field
				// as a discount of 0.
				if(ordem.getDescontoRusticoOSOV()>0){
					descontoOSTF.setText(String.valueOf(ordem.getDescontoRusticoOSOV()));	
				}								
				obsOSOVDTA.setText(ordem.getObsOSOV());	
				// Empty notes bring back the placeholder text, which isEmpty ignores when deciding
				// whether to save on close.
				if(ordem.getObsOSOV().isEmpty()){
					obsOSOVDTA.activatePlaceholder();
				}
				obsInternaOSOVDTA.setText(ordem.getObsInternaOSOV());	
				if(ordem.getObsInternaOSOV().isEmpty()){
					obsInternaOSOVDTA.activatePlaceholder();
				}
				vendedorCB.setSelectedItem(AllFuncionarios.getNameFuncionarioByCpf(ordem.getVendedorOSOV()));
				executorCB.setSelectedItem(AllFuncionarios.getNameFuncionarioByCpf(ordem.getExecutorOSOV()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(ordem instanceof TalmeNia){
			// A TalmeNia has no km, so the km field and its label are hidden and tryToAdd skips
			// the km check. The background switches to cyan to tell the two kinds of order apart.
			TalmeNia ov = (TalmeNia) ordem;
			kmTF.setVisible(false);
			kmHorLBL.setVisible(false);

			contentPane.setBackground(Colors.CYAN_PASTEL);
			mostrarCustosCKB.setBackground(Colors.CYAN_PASTEL);
			aprovadoCKB.setBackground(Colors.CYAN_PASTEL);
			porcentoOSCKB.setBackground(Colors.CYAN_PASTEL);

			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			try {				
				if(DateFormatConverter.fromLocalDateToBrazil(ordem.getDataVendaOSOV()).equals("01/01/1900")){
					setTitle("PRÉ-VENDA Nº " + ordem.getNumeroOSOV() + " (CLIENTE: " + ov.getNomeCliente() + ")");
					datePickerDataDoOrcamento.setDate(fmt.parse(DateFormatConverter.fromLocalDateToDatePicker(ordem.getDataOrcamentoOSOV())));
					horaDoOrcamentoTF.setText(ordem.getHoraDoOrcamentoOSOV());
					aprovadoCKB.setSelected(false);
					aprovadoCKB.setEnabled(true);
				}else{
					setTitle("ORDEM DE VENDA Nº " + ordem.getNumeroOSOV() + " (CLIENTE: " + ov.getNomeCliente() + ")");
					datePickerDataDoOrcamento.setDate(fmt.parse(DateFormatConverter.fromLocalDateToDatePicker(ordem.getDataVendaOSOV())));
					horaDoOrcamentoTF.setText(ordem.getHoraDaAprovacaoOSOV());
					aprovadoCKB.setSelected(true);
					aprovadoCKB.setEnabled(false);
				}
				if(ordem.getTipoDescontoOSOV() == '%'){
					porcentoOSCKB.setSelected(true);
				}else{
					porcentoOSCKB.setSelected(false);
				}
				garantiaOSTF.setText(String.valueOf(ordem.getGarantiaOSOV()));
				subtotalOSTF.setText(Display.valorFormat(ordem.getSubtotalFromItensOSOV().doubleValue(), false));
				if(ordem.getDescontoRusticoOSOV()>0){
					descontoOSTF.setText(String.valueOf(ordem.getDescontoRusticoOSOV()));	
				}								
				obsOSOVDTA.setText(ordem.getObsOSOV());	
				if(ordem.getObsOSOV().isEmpty()){
					obsOSOVDTA.activatePlaceholder();
				}
				obsInternaOSOVDTA.setText(ordem.getObsInternaOSOV());	
				if(ordem.getObsInternaOSOV().isEmpty()){
					obsInternaOSOVDTA.activatePlaceholder();
				}
				
				// In this branch both combo boxes are set from getExecutorOSOV.
				vendedorCB.setSelectedItem(AllFuncionarios.getNameFuncionarioByCpf(ordem.getExecutorOSOV()));
				executorCB.setSelectedItem(AllFuncionarios.getNameFuncionarioByCpf(ordem.getExecutorOSOV()));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		// The table is rebuilt last so it reflects the state set above.
		Item.updateItensOSOVTable(ordem, tabelaDeItensDestaOS);
	}
	
	/**
	 * Resets the widgets to a new-order state. Index 0 of both combos is the "N/D" entry added by
	 * the setup methods.
	 */
	void cleanFields(){
		garantiaOSTF.setText(String.valueOf(Main.EASY_OFICINA.getEasySettings().getGarantiaPadrao()));
		kmTF.setText("");
		subtotalOSTF.setText("");
		descontoOSTF.setText("");
		porcentoOSCKB.setSelected(true);
		tabelaDeItensDestaOS.setModel(new DefaultTableModel(
				new String[][] {
				},
				new String[] {
				}
			));
		aprovadoCKB.setSelected(false);
		aprovadoCKB.setEnabled(true);
		vendedorCB.setSelectedIndex(0);
		executorCB.setSelectedIndex(0);
	}
	
	/**
	 * The order matters: the table is rebuilt, then the subtotal text is written, and only then
	 * does updateLabels parse that text.
	 */
	public static void updateOSOVFields(Ordem ordem){				
		Item.updateItensOSOVTable(ordem, tabelaDeItensDestaOS);	
		subtotalOSTF.setText(Display.valorFormat(ordem.getSubtotalFromItensOSOV().doubleValue(), false));
		updateLabels(ordem);		
	}
	
	/**
	 * Reads the receipts and the subtotal and discount fields, then writes the total and open
	 * balance. The total subtracts the discount from the order's own item subtotal, while a
	 * percentage discount is taken of the parsed field text. Example: subtotal 250.00, 30 typed
	 * with % unticked, receipts of 100.00 and 50.00 give a total of 220.00 and 70.00 open. A
	 * payment above the total shows a negative open balance.
	 */
	static void updateLabels(Ordem ordem){
		ArrayList<Recebimento> recebimentosDestaOSOV = CadastroRecebimento
				.getRecebimentosOSOV(ordem);				
		// The comma is replaced so text such as "250,00" parses. This parse is not guarded, so a
		// non-numeric subtotal throws out of the method.
		BigDecimal subtotal = BigDecimal.valueOf(Double.parseDouble(subtotalOSTF
				.getText().replace(",", ".")));
		BigDecimal valorDesconto = BigDecimal.valueOf(0);
		// Any discount text that does not parse, including an empty field, leaves the discount at
		// 0.
		try {
			valorDesconto = BigDecimal.valueOf(Double.parseDouble(descontoOSTF
					.getText().replace(",", ".")));
		} catch (NumberFormatException e1) {
		}
		if(porcentoOSCKB.isSelected()){
			// When the % box is checked the typed discount is a percentage of the subtotal; the
			// rate is divided exactly before multiplying. Example: subtotal 250.00 and 10
			// typed gives 0.10 x 250.00 = 25.00. Unchecked, the typed value is taken as an amount
			// in reais.
			valorDesconto = subtotal.multiply(valorDesconto.divide(BigDecimal.valueOf(100)));
		}			
		BigDecimal totalOrdem = ordem.getSubtotalFromItensOSOV().subtract(valorDesconto);
		totalLBL.setText("VALOR TOTAL: " + Display.valorFormat(totalOrdem.doubleValue(), true));

		/**atualiza o label de quanto ainda não foi pago nesta OS
		 * */
		BigDecimal quantoJaFoiPago = BigDecimal.valueOf(0);
		for (int x = 0; x < recebimentosDestaOSOV.size(); x++) {
			quantoJaFoiPago = quantoJaFoiPago.add(recebimentosDestaOSOV.get(x).getValorRecebido());
		}
		emAbertoLBL.setText("EM ABERTO: "	+ Display.valorFormat(totalOrdem.subtract(quantoJaFoiPago).doubleValue(), true));		

	}
	
	/**
	 * The seller list includes deleted employees, so an order keeps showing a former seller. The
	 * executor list below leaves them out.
	 */
	private void setupComboBoxVendedor(){

		DefaultComboBoxModel<String> model = 
				new DefaultComboBoxModel<>();
		model.addElement("N/D");		
		for(int x=0; x<AllFuncionarios.allFuncionarios.size(); x++) {		
			model.addElement(AllFuncionarios.allFuncionarios.get(x).getNomeFuncionario());
		}

		vendedorCB.setModel(model);
	}
	
	private void setupComboBoxExecutor(){

		DefaultComboBoxModel<String> model = 
				new DefaultComboBoxModel<>();
		model.addElement("N/D");		
		for(int x=0; x<AllFuncionarios.allFuncionarios.size(); x++) {		
			// A deleted employee stored as an order's executor is not in this model, so selecting
			// that name leaves the combo at its current entry.
			if(!AllFuncionarios.allFuncionarios.get(x).isDeleted()){
				model.addElement(AllFuncionarios.allFuncionarios.get(x).getNomeFuncionario());				
			}
		}

		executorCB.setModel(model);
	}
			
	/**
	 * Returns true only after a successful write, and in that case the frame is already disposed.
	 * A null result from checkForDatabase returns false and keeps the window open.
	 * aproveToPermitPagamentos is passed on only in the TalmeNia branch.
	 */
	private boolean tryToAdd(Ordem ordem, boolean aproveToPermitPagamentos) {
		if(ordem instanceof ObsaTro){
			// For an ObsaTro the km is validated first, with warnings shown, and nothing is
			// written when it fails.
			if(!checkKm(true)){
				return false;
			}
			
			ObsaTro toUpdate = ObsaTro
					.checkForDatabaseEasyOS(((ObsaTro)ordem), 
							datePickerDataDoOrcamento, horaDoOrcamentoTF, garantiaOSTF,
							kmTF, obsOSOVDTA, subtotalOSTF, descontoOSTF,
							porcentoOSCKB, aprovadoCKB, ordem.getListaItensOSOV(), vendedorCB, executorCB, obsInternaOSOVDTA);
			
			// An expired budget can have its budget date moved to today before the write;
			// declining keeps the old date.
			if (toUpdate != null && toUpdate.orcamentoVencido()) {
				UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
					if (Warn
							.confirm("A DATA DO ORÇAMENTO EXPIROU. DESEJA RENOVAR A VALIDADE PARA HOJE?",
									"FAVOR CONFIRMAR")) {
						toUpdate.setDataOrcamentoOSOV(LocalDate.now());
					}
			}
			if(toUpdate != null){
				toUpdate.updateInDatabase();
				AllOSOrcamentos.updateAllOSOrcamentos(false);
				AllOSOrcamentos.updateOSsTable();
				// The condition is true only when the box is still editable and ticked, which
				// means the order is being approved in this save. The sale date is taken from the
				// picker, and the stock and expense work runs on its own thread without being
				// awaited.
				if(aprovadoCKB.isEnabled() && aprovadoCKB.isSelected()){
					ordem.setDataVendaOSOV(DateFormatConverter.fromDatePickerToLocalDate(datePickerDataDoOrcamento));
					Thread baixaEstoqueEInsereGastoNoMomentoDaAprovacaoDaOSOV = new BaixaEstoqueEInsereGastoNoMomentoDaAprovacaoDaOSOV((ordem));
					baixaEstoqueEInsereGastoNoMomentoDaAprovacaoDaOSOV.start();
				}
				fechar();
				return true;
			}
		}else{			
			TalmeNia toUpdate = TalmeNia.checkForDatabase(((TalmeNia)ordem), 
					datePickerDataDoOrcamento, garantiaOSTF,
					obsOSOVDTA, subtotalOSTF, descontoOSTF,
					porcentoOSCKB, aprovadoCKB, ordem.getListaItensOSOV(), obsInternaOSOVDTA);
			if (toUpdate != null && toUpdate.orcamentoVencido()) {
				UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
					if (Warn
							.confirm("A DATA DO ORÇAMENTO EXPIROU. DESEJA RENOVAR A VALIDADE PARA HOJE?",
									"FAVOR CONFIRMAR")) {
						toUpdate.setDataOrcamentoOSOV(LocalDate.now());
					}
			}
			if(toUpdate != null){
				toUpdate.updateInDatabase(aproveToPermitPagamentos);
				AllOVPreVendas.updateAllOVPreVendas();
				AllOVPreVendas.updateOVsTable();
				if(aprovadoCKB.isEnabled() && aprovadoCKB.isSelected()){
					ordem.setDataVendaOSOV(DateFormatConverter.fromDatePickerToLocalDate(datePickerDataDoOrcamento));
					Thread baixaEstoqueEInsereGastoNoMomentoDaAprovacaoDaOSOV = new BaixaEstoqueEInsereGastoNoMomentoDaAprovacaoDaOSOV((ordem));
					baixaEstoqueEInsereGastoNoMomentoDaAprovacaoDaOSOV.start();
				}				
				fechar();
				return true;
			}
		}		
		return false;			
	}	
	
	/**
	 * Used on single-line fields, the table and check boxes. Esc asks whether to save: yes saves
	 * and closes only on success, while no skips saving and closes anyway. Enter saves and closes
	 * on success. Both paths run the PDF call for the order type.
	 */
	KeyAdapter escEnter = new KeyAdapter() {
		
		@Override
		public void keyPressed(KeyEvent ke) {
			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE){
					UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
    			    if(Warn.confirm("SALVAR ANTES DE SAIR?", "FAVOR CONFIRMAR")){
    			    	if(tryToAdd(ordemStatic, false)){
    						if(ordemStatic instanceof ObsaTro){
    							OS.generatePDFOS((ObsaTro) ordemStatic, false);
    							
    						}else{
    							PDFClienteOV.generatePDFOV((TalmeNia) ordemStatic, false);
    						}
    						fechar();
    					}
    			    }else{
    			    	if(ordemStatic instanceof ObsaTro){
							OS.generatePDFOS((ObsaTro) ordemStatic, false);
						}else{
							PDFClienteOV.generatePDFOV((TalmeNia) ordemStatic, false);
						}
    			    	fechar();
    			    }    			    
    			}    			    			
    			
    			if(ke.getKeyCode() == KeyEvent.VK_ENTER){
    				if(tryToAdd(ordemStatic, false)){
    					if(ordemStatic instanceof ObsaTro){
    						OS.generatePDFOS((ObsaTro) ordemStatic, false);
    					}else{
							PDFClienteOV.generatePDFOV((TalmeNia) ordemStatic, false);
						}
						fechar();
					}
    				
    			}				
		}
	};
	/**
	 * Handles Esc only, with the same save-or-discard choice. It is used on the note areas, combo
	 * boxes and buttons, where Enter keeps its usual behaviour, such as a new line in the notes.
	 */
	KeyAdapter esc = new KeyAdapter() {
		
		@Override
		public void keyPressed(KeyEvent ke) {
			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE){
					UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
    			    if(Warn.confirm("SALVAR ANTES DE SAIR?", "FAVOR CONFIRMAR")){
    			    	if(tryToAdd(ordemStatic, false)){
    						if(ordemStatic instanceof ObsaTro){
    							OS.generatePDFOS((ObsaTro) ordemStatic, false);
    							
    						}else{
    							PDFClienteOV.generatePDFOV((TalmeNia) ordemStatic, false);
    						}
    						fechar();
    					}
    			    }else{
    			    	if(ordemStatic instanceof ObsaTro){
							OS.generatePDFOS((ObsaTro) ordemStatic, false);
						}else{
							PDFClienteOV.generatePDFOV((TalmeNia) ordemStatic, false);
						}
    			    	fechar();
    			    }    			    
    			}    			    			
    			    			
		}
	};
	
	/**
	 * Runs the save path on every key press it receives, with no key-code test.
	 */
	KeyAdapter enter = new KeyAdapter() {
		
		@Override
		public void keyPressed(KeyEvent ke){
    				if(tryToAdd(ordemStatic, false)){
    					if(ordemStatic instanceof ObsaTro){
    						OS.generatePDFOS((ObsaTro) ordemStatic, false);
    					}else{
							PDFClienteOV.generatePDFOV((TalmeNia) ordemStatic, false);
						}
						fechar();
					}    							    			 				
		}
	};
	
	private void addEscEnterListeners(){
		datePickerDataDoOrcamento.addKeyListener(escEnter);
		datePickerDataDoOrcamento.getEditor().addKeyListener(escEnter);
		garantiaOSTF.addKeyListener(escEnter);
		kmTF.addKeyListener(escEnter); 	
		tabelaDeItensDestaOS.addKeyListener(escEnter);
		aprovadoCKB.addKeyListener(escEnter);
		descontoOSTF.addKeyListener(escEnter); 
		porcentoOSCKB.addKeyListener(escEnter);				
		obsOSOVDTA.addKeyListener(esc);
		obsInternaOSOVDTA.addKeyListener(esc);
		vendedorCB.addKeyListener(esc);
		executorCB.addKeyListener(esc);
		mostrarCustosCKB.addKeyListener(escEnter);
		addItemBTN.addKeyListener(esc);	
		salvarEstaOSBTN.addKeyListener(esc);  
		pagamentosBTN.addKeyListener(esc);  
	}
		
	/**
	 * Has two stages. First it colours the border red or green by the range 0 to 9999999,
	 * accepting a comma. Then it decides validity: an approved order needs 0 < km <= 9999999, and
	 * a pending one only km <= 9999999. Unparseable text fails when the order is approved or the
	 * field is non-empty, so an empty km passes for a pending budget. inserting only controls
	 * whether focus moves and a warning appears; the result is the same either way.
	 */
	private boolean checkKm(boolean inserting){
		try{
			double km = Double.parseDouble(kmTF.getText().replace(",", "."));
			if(km < 0 || km > 9999999){
				kmTF.setBorder(new LineBorder(new Color(255, 0, 0), 1));
			}else{
				kmTF.setBorder(new LineBorder(new Color(0, 255, 0), 1));
			}
		}catch(Exception e){
			kmTF.setBorder(new LineBorder(new Color(255, 0, 0), 1));
		}
		/**aqui checamos de verdade quando for inserir a O.*/
		try{
			double km = Double.parseDouble(kmTF.getText());
			if(aprovadoCKB.isSelected()){
				if(km <= 0){
					if(inserting){
						kmTF.requestFocus();
						Warn.warn("A QUILOMETRAGEM DEVE SER MAIOR QUE 0.", "ERROR");
					}					
					return false;
				}else if(km > 9999999){
					if(inserting){
						kmTF.requestFocus();
						Warn.warn("A QUILOMETRAGEM DEVE SER MENOR QUE 9.999.999.", "ERROR");
					}
					return false;
				}else{
					return true;
				}
			}else{
				if(km > 9999999){
					if(inserting){
						kmTF.requestFocus();
						Warn.warn("A QUILOMETRAGEM DEVE SER MENOR QUE 9.999.999.", "ERROR");
					}
					return false;
				}else{
					return true;
				}
				
			}
			
		}catch(NumberFormatException nfe){
			if(aprovadoCKB.isSelected() || !kmTF.getText().isEmpty()){
				if(inserting){
					kmTF.requestFocus();
					Warn.warn("A QUILOMETRAGEM DEVE ESTAR ENTRE 1 E 9.999.999 KM.", "ERROR");	
				}				
				return false;				
			}else{
				return true;
			}			
		}					
	}
	
	/**
	 * Returns true when any of the seven compared fields differ. Otherwise the ObsaTro block only
	 * parses the two km values and returns false whether or not they parse. The equals calls
	 * expect non-null strings in first.
	 */
	private boolean changed(Ordem first, Ordem second){
		if(first.descontoRusticoOSOV != second.descontoRusticoOSOV
				|| first.tipoDescontoOSOV != second.tipoDescontoOSOV
				|| first.garantiaOSOV != second.garantiaOSOV
				|| !first.obsOSOV.equals(second.obsOSOV) 
				|| !first.obsInternaOSOV.equals(second.obsInternaOSOV) 
				|| !first.vendedorOSOV.equals(second.vendedorOSOV) 
				|| !first.executorOSOV.equals(second.executorOSOV)){
			System.out.println("alterou, salvar se necessario;");
			return true;
		}else{
			if(first instanceof ObsaTro){
				ObsaTro os = (ObsaTro)first;									
				try{
					Double.parseDouble(kmTF.getText().replace(",","."));
					Double.parseDouble(os.getKm());
				}catch(NumberFormatException nfe){  
					return false;									
				}
			}		 	            	
			System.out.println("não alterou, não salvar nunca;");
			return false;
		}
	}
	
	/**
	 * An order counts as not empty if it has items or if either note area holds text that does not
	 * contain its placeholder phrase. Notes reading "PEÇA ENCOMENDADA" make it non-empty, while a
	 * blank area or one showing the placeholder does not.
	 */
	boolean isEmpty(Ordem ordem){		
		if(ordem.listaItensOSOV.size() > 0){
			return false;
		}else if(!obsOSOVDTA.getText().contains("INFORMAÇÕES ADICIONAIS")
				&& obsOSOVDTA.getText().length() > 0){
			return false;
		}else if((!obsInternaOSOVDTA.getText().contains("OBSERVAÇÕES INTERNAS (GESTÃO)")
				&& obsInternaOSOVDTA.getText().length() > 0)){
			return false;
		}
		return true;
	}
	
	/**
	 * Clears the open-window flag before disposing. tryToAdd calls this on every successful save,
	 * and the key and close handlers call it too.
	 */
	void fechar(){
		Ordem.janelaAberta = false;
		this.dispose();		
	}
	
}
