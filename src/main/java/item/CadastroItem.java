/*
 * Swing window that adds a new item to an order (Ordem) or edits an existing one, with a
 * searchable table of registered parts or services under the form. Typing a description filters
 * that table, and clicking a row copies the part's or service's name, price, cost and category
 * into the fields. Quantity, unit price and discount edits recompute the subtotal and total
 * labels. Saving runs through tryToAdd or tryToEdit: they set the static pecaServicoAction from
 * the selected radio button, let Item.checkForDatabase build the item from the fields, write it
 * with the current valorComissao and refresh the order form. The static jaTemJanelaItemAberta flag
 * is raised by the constructor and lowered just before every dispose call.
 */
package item;

import colors.Colors;

import fornecedores.AllFornecedores;

import funcionarios.AllFuncionarios;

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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import money.Display;

import ordem.CadastroEasyOSOV;
import ordem.OSOVTotals;
import ordem.Ordem;

import pecas.AllCategoriasPecas;
import pecas.AllPecas;
import pecas.Peca;

import servicos.AllServicos;
import servicos.Servico;

import warns.Warn;

import windowApp.Main;

public class CadastroItem extends JFrame{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Raised in the constructor and set back to false right before each dispose call in this
	 * class, so other code can tell whether an item window is currently open.
	 */
	public static boolean jaTemJanelaItemAberta = false;
	
	private JPanel contentPane;
	private JTextField numeroNaListaTF = new JTextField();
	private JTextField quantidadeTF = new JTextField();
	private JTextField descricaoTF = new JTextField();
	private JTextField valorUnitarioItemTF = new JTextField();
	
	JScrollPane pecasServicosSCP = new JScrollPane();
	JTable pecasServicosTable = new JTable();
	
	private JTextField valorDescontoTF = new JTextField();
	private JTextField garantiaItemTF = new JTextField();
	
	JLabel subtotalLBL = new JLabel("SUBTOTAL");
	JLabel totalLBL = new JLabel("TOTAL");
	
	private JCheckBox registraGastoCKB = new JCheckBox("REGISTRAR GASTO COM ESTE ITEM");
	JCheckBox porcentoCKB = new JCheckBox("%");
	
	JPanel gastoComItemPanel = new JPanel();
	private JTextField descricaoGastoTF = new JTextField();
	private final JLabel codigoInternoLBL = new JLabel("");
	
	private JTextField valorGastoTF = new JTextField();
	
	JLabel tipoItemLBL = new JLabel("GASTO COM MÃO DE OBRA");
	JLabel historicoDeLBL = new JLabel("SERVIÇOS CADASTRADOS");
	
	ButtonGroup bg = new ButtonGroup();
	JRadioButton servicoRBTN = new JRadioButton("SERV.");
	JRadioButton pecaRBTN = new JRadioButton("PEÇA");
	JRadioButton tercRBTN = new JRadioButton("TERC.");
	JRadioButton outrosRBTN = new JRadioButton("OUTROS");
	
	/**
	 * Static item kind string passed to Item.checkForDatabase. The constructor seeds it only when
	 * the first-item-type setting is 'S' or 'P'. tryToAdd and tryToEdit overwrite it from the
	 * selected radio button ("PECA", "SERVICO", "TERC" or "OUTROS") before each save.
	 */
	public static String pecaServicoAction;
	
	JCheckBox apenasComEstoqueCKB = new JCheckBox(" > 0");
	
	JComboBox<String> categoriaCB = new JComboBox<String>();
	JComboBox<String> fornecedorCB = new JComboBox<String>();
	JComboBox<String> executorCB = new JComboBox<String>();
	
	JButton addItemAOSBTN = new JButton("<html><center>ADD ESTE<br/>ITEM À OS");
	private final JLabel lblFornecedor = new JLabel("FORNECEDOR");
	
	/**
	 * Copies of the constructor arguments, because the escEnter field initializer cannot see
	 * constructor parameters and reads these instead.
	 */
	Ordem ordemStatic;
	Item itemItem;
	/**
	 * Last part or service picked, or loaded for editing. They are assigned only when the workshop
	 * id is 135 (or in setFieldsForEditingItem), and are read only to recompute the commission.
	 */
	Peca pecaGlobal;
	Servico servicoGlobal;
	
	/**
	 * Commission handed to insertIntoDatabase and updateInDatabase. It stays zero unless the
	 * workshop id is 135 and a part or service was picked. The save button resets it to zero when
	 * the description no longer matches the pick.
	 */
	BigDecimal valorComissao = BigDecimal.valueOf(0);
	
	public CadastroItem(final Ordem ordem, final Item item) {
		ordemStatic = ordem;
		itemItem = item;
		
		jaTemJanelaItemAberta = true;
		
		// The item listeners on these buttons are attached further down, so selecting here fires
		// no table refresh; the explicit refresh near the end of the constructor fills the table
		// instead. With any other setting, no button is selected and the services table is shown.
		if(Main.EASY_OFICINA.getEasySettings().getFirstTypeOfItem()=='S'){
			servicoRBTN.setSelected(true);
			pecaRBTN.setSelected(false);
			pecaServicoAction = "SERVICO";
		}else if(Main.EASY_OFICINA.getEasySettings().getFirstTypeOfItem()=='P'){
			servicoRBTN.setSelected(false);
			pecaRBTN.setSelected(true);
			pecaServicoAction = "PECA";
		}
		
		// DO_NOTHING_ON_CLOSE below makes this the only close path for the title-bar button.
		// Answering yes saves with enter=true, so a failed validation keeps the window open.
		// Answering no discards the input and closes.
		addWindowListener(new WindowAdapter(){
			@Override
	    	public void windowClosing(WindowEvent e){
				// Sets a global Swing default before the confirm dialog is shown; it affects every
				// button created afterwards in the application, not just this window.
				UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
				if(Warn.confirm("SALVAR ANTES DE SAIR?", "FAVOR CONFIRMAR")){
					if(itemItem==null){
						tryToAdd(ordem,true);
					}else{
						tryToEdit(ordem, item, true);
					}
				}else{
					jaTemJanelaItemAberta = false;
					dispose();
				}
			}
		});
		
		addWindowListener(new WindowAdapter(){
			@Override
	    	public void windowOpened(WindowEvent e){
				// Focus starts in the description field because typing there drives the search
				// table.
				descricaoTF.requestFocus();
			}
		});
		
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(1004, 509);
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(204, 204, 255));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CadastroItem.class.getResource("/img/pen48.png")));
		
		// Default position is one past the current list size: an order with 3 items proposes item
		// "4". In edit mode the item's own number replaces it.
		String itemNum = String.valueOf(ordem.getListaItensOSOV().size()+1);
		
		if(itemItem==null){
			setTitle("ADICIONANDO "+itemNum+"º"+" ITEM DA O"+ordem.getOsov()+" N"+"º"+": "+ordem.getNumeroOSOV());
		}else{
			itemNum = String.valueOf(item.getItemNum());
			setTitle("EDITANDO ITEM "+itemNum+" (O"+ordem.getOsov()+": "+ordem.getNumeroOSOV()+")");
		}
		
		JLabel label = new JLabel("ITEM Nº");
		label.setFont(Main.FONT_13);
		label.setBounds(10, 11, 69, 22);
		contentPane.add(label);
		
		numeroNaListaTF.setText(itemNum);
		numeroNaListaTF.setHorizontalAlignment(SwingConstants.RIGHT);
		numeroNaListaTF.setFont(Main.FONT_13);
		numeroNaListaTF.setEditable(false);
		numeroNaListaTF.setBounds(100, 11, 50, 25);
		contentPane.add(numeroNaListaTF);
		
		JLabel label_2 = new JLabel("QTD.");
		label_2.setFont(Main.FONT_13);
		label_2.setBounds(380, 81, 42, 22);
		contentPane.add(label_2);
		
		quantidadeTF.setText("1");
		quantidadeTF.setBorder(new LineBorder(new Color(0, 255, 0)));
		// Labels are refreshed only while both quantity and unit price pass validation. For
		// workshop 135 the commission is also recomputed, because it scales with quantity.
		quantidadeTF.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				if(Item.checkQuantidade(quantidadeTF) && Item.checkValorUnitario(valorUnitarioItemTF)){
					updateLabels();
					if(Main.EASY_OFICINA.getIdOficina()==135){
						if(pecaRBTN.isSelected()){
							if(pecaGlobal!=null){
								calculateValorComissao(pecaGlobal);
							}
						}else{
							if(servicoGlobal!=null){
								calculateValorComissao(servicoGlobal);
							}
						}
					}
				}
			}
		});
		quantidadeTF.setHorizontalAlignment(SwingConstants.RIGHT);
		quantidadeTF.setFont(Main.FONT_13);
		quantidadeTF.setBounds(425, 81, 50, 25);
		contentPane.add(quantidadeTF);
		
		JLabel label_3 = new JLabel("DESCRIÇÃO");
		label_3.setFont(Main.FONT_13);
		label_3.setBounds(10, 46, 80, 22);
		contentPane.add(label_3);
		
		// On every key release, re-checks the description border and re-filters the table with the
		// new text. With TERC or OUTROS selected, the table is left as it was.
		descricaoTF.addKeyListener(new KeyAdapter(){
			@Override
			public void keyReleased(KeyEvent e) {
				checkDescricaoDoItem();
				if(pecaRBTN.isSelected()){
					updatePecasTable();
				}else if(servicoRBTN.isSelected()){
					updateServicosTable();
				}
			}
		});
		descricaoTF.setFont(Main.FONT_13);
		descricaoTF.setBorder(new LineBorder(Color.RED));
		descricaoTF.setBounds(100, 46, 375, 25);
		contentPane.add(descricaoTF);
		
		JLabel label_4 = new JLabel("VALOR UNITÁRIO R$");
		label_4.setFont(Main.FONT_13);
		label_4.setBounds(10, 81, 150, 22);
		contentPane.add(label_4);

		// Same guard as the quantity listener, with the checks in the opposite order; the
		// commission is not recomputed here.
		valorUnitarioItemTF.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				if(Item.checkValorUnitario(valorUnitarioItemTF) && Item.checkQuantidade(quantidadeTF)){
					updateLabels();
				}
			}
		});
		valorUnitarioItemTF.setHorizontalAlignment(SwingConstants.RIGHT);
		valorUnitarioItemTF.setFont(Main.FONT_13);
		valorUnitarioItemTF.setBorder(new LineBorder(new Color(255, 0, 0)));
		valorUnitarioItemTF.setBounds(170, 81, 163, 25);
		contentPane.add(valorUnitarioItemTF);
		
		JLabel label_5 = new JLabel("GARANTIA");
		label_5.setFont(Main.FONT_13);
		label_5.setBounds(321, 219, 80, 22);
		contentPane.add(label_5);
		
		subtotalLBL.setFont(Main.FONT_13);
		subtotalLBL.setBounds(591, 154, 249, 22);
		contentPane.add(subtotalLBL);
		
		JLabel label_7 = new JLabel("DESCONTO");
		label_7.setFont(Main.FONT_13);
		label_7.setBounds(591, 187, 80, 22);
		contentPane.add(label_7);
		
		totalLBL.setFont(new Font("Monospaced", Font.BOLD, 16));
		totalLBL.setBounds(591, 219, 227, 22);
		contentPane.add(totalLBL);
		
		// Selected means the discount is a percentage, unselected means a money amount. The label
		// is switched to match, and the totals are recalculated because the same number now means
		// a different discount.
		porcentoCKB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				updateLabels();
				if(ie.getStateChange()==ItemEvent.SELECTED){
					porcentoCKB.setText("%");
				}else{
					porcentoCKB.setText("R$");
				}
			}
		});
		// This fires the listener above while the fields are still empty; updateLabels swallows
		// the parse failure, so nothing is shown yet.
		porcentoCKB.setSelected(true);
		porcentoCKB.setFont(Main.FONT_13);
		porcentoCKB.setBackground(new Color(204, 204, 255));
		porcentoCKB.setBounds(767, 187, 63, 23);
		contentPane.add(porcentoCKB);
		
		// Runs on every caret move, valid or not; updateLabels itself colours the border and
		// handles text that does not parse.
		valorDescontoTF.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				updateLabels();
			}
		});
		valorDescontoTF.setHorizontalAlignment(SwingConstants.RIGHT);
		valorDescontoTF.setFont(Main.FONT_13);
		valorDescontoTF.setBorder(new LineBorder(new Color(0, 255, 0)));
		valorDescontoTF.setBounds(681, 187, 80, 25);
		contentPane.add(valorDescontoTF);
		
		garantiaItemTF.setHorizontalAlignment(SwingConstants.RIGHT);
		garantiaItemTF.setFont(Main.FONT_13);
		garantiaItemTF.setBounds(395, 219, 80, 25);
		contentPane.add(garantiaItemTF);
		
		JLabel label_9 = new JLabel("(DIAS)");
		label_9.setFont(Main.FONT_13);
		label_9.setBounds(485, 219, 63, 22);
		contentPane.add(label_9);
		
		registraGastoCKB.setSelected(false);
		valorGastoTF.setText("");

		// Turning expense registration on copies the current item description into the expense
		// description. This fires only on a real state change, so an already-checked box keeps the
		// old expense text.
		registraGastoCKB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ce) {
				if(registraGastoCKB.isSelected()){
					descricaoGastoTF.setText(descricaoTF.getText());
					gastoComItemPanel.setVisible(true);
				}else{
					gastoComItemPanel.setVisible(false);
				}
			}
		});
		registraGastoCKB.setHorizontalAlignment(SwingConstants.CENTER);
		registraGastoCKB.setForeground(Color.BLACK);
		registraGastoCKB.setFont(new Font("Monospaced", Font.BOLD, 16));
		registraGastoCKB.setBackground(new Color(204, 204, 255));
		registraGastoCKB.setBounds(485, 11, 469, 23);
		contentPane.add(registraGastoCKB);
		
		addItemAOSBTN.setIcon(new ImageIcon(CadastroItem.class.getResource("/img/check24.png")));
		addItemAOSBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// drops the picked part/service and its commission if the description no longer matches it
				if(Main.EASY_OFICINA.getIdOficina()==135){
					if(pecaRBTN.isSelected()){
						if(pecaGlobal==null || !descricaoTF.getText().toUpperCase().equals(pecaGlobal.getNomeDaPeca())){
							pecaGlobal = null;
							valorComissao = BigDecimal.valueOf(0);
						}
					}else{
						if(servicoGlobal==null || !descricaoTF.getText().toUpperCase().equals(servicoGlobal.getNomeServico())){
							servicoGlobal = null;
							valorComissao = BigDecimal.valueOf(0);
						}
					}
				}
				
				// A null item means the window was opened to add; otherwise the same form updates
				// the given item.
				if(itemItem==null){
					tryToAdd(ordem,true);
				}else{
					tryToEdit(ordem, item, true);
				}
			}
		});
		addItemAOSBTN.setForeground(new Color(0, 204, 0));
		addItemAOSBTN.setFont(Main.FONT_13);
		addItemAOSBTN.setBounds(828, 190, 150, 50);
		contentPane.add(addItemAOSBTN);
		
		// The expense panel stays hidden until registraGastoCKB is checked.
		gastoComItemPanel.setVisible(false);
		gastoComItemPanel.setBorder(new LineBorder(new Color(0, 102, 255)));
		gastoComItemPanel.setBackground(new Color(204, 204, 255));
		gastoComItemPanel.setBounds(542, 41, 412, 108);
		contentPane.add(gastoComItemPanel);
		gastoComItemPanel.setLayout(null);
		
		// A fresh field replaces the one created by the field initializer. addEscEnterListeners
		// runs later, so its key listener lands on this instance.
		descricaoGastoTF = new JTextField();
		descricaoGastoTF.setFont(Main.FONT_13);
		descricaoGastoTF.setBounds(20, 30, 372, 25);
		gastoComItemPanel.add(descricaoGastoTF);
		
		JLabel lblValorunitrio = new JLabel("VALOR (UNITÁRIO)");
		lblValorunitrio.setFont(Main.FONT_13);
		lblValorunitrio.setBounds(107, 70, 136, 22);
		gastoComItemPanel.add(lblValorunitrio);
		
		valorGastoTF.setHorizontalAlignment(SwingConstants.RIGHT);
		valorGastoTF.setFont(Main.FONT_13);
		valorGastoTF.setForeground(Color.BLUE);
		valorGastoTF.setBounds(243, 70, 149, 25);
		gastoComItemPanel.add(valorGastoTF);
		
		gastoComItemPanel.add(tipoItemLBL);
		
		historicoDeLBL.setHorizontalAlignment(SwingConstants.LEFT);
		historicoDeLBL.setFont(new Font("Monospaced", Font.PLAIN, 15));
		historicoDeLBL.setBounds(10, 219, 209, 25);
		contentPane.add(historicoDeLBL);
		
		tipoItemLBL.setForeground(new Color(0, 102, 255));
		tipoItemLBL.setHorizontalAlignment(SwingConstants.CENTER);
		tipoItemLBL.setFont(new Font("Monospaced", Font.PLAIN, 15));
		tipoItemLBL.setBounds(0, 0, 412, 30);
		
		pecaRBTN.setActionCommand("PECA");
		// Selecting Parts reloads the parts table and shows the in-stock filter. Deselecting hides
		// the filter again, since it only applies to parts.
		pecaRBTN.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				if(ie.getStateChange()==ItemEvent.SELECTED){
					updatePecasTable();
					apenasComEstoqueCKB.setVisible(true);
					tipoItemLBL.setText("GASTO COM PEÇA");
					historicoDeLBL.setText("PEÇAS CADASTRADAS");
				}else if(ie.getStateChange()==ItemEvent.DESELECTED){
					apenasComEstoqueCKB.setVisible(false);
				}
			}
		});
		pecaRBTN.setBackground(new Color(204, 204, 255));
		pecaRBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		pecaRBTN.setBounds(240, 11, 70, 23);
		contentPane.add(pecaRBTN);
		
		servicoRBTN.setActionCommand("SERVICO");
		// Selecting Service reloads the services table and relabels the expense panel as a labour
		// cost.
		servicoRBTN.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ae) {
				if(ae.getStateChange()==ItemEvent.SELECTED){
					updateServicosTable();
					tipoItemLBL.setText("GASTO COM MÃO DE OBRA");
					historicoDeLBL.setText("SERVIÇOS CADASTRADOS");
				}
			}
		});
		servicoRBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		servicoRBTN.setBackground(new Color(204, 204, 255));
		servicoRBTN.setBounds(160, 11, 70, 23);
		contentPane.add(servicoRBTN);
		
		// The group keeps exactly one of the four item kinds selected at a time, so the if/else
		// chains in tryToAdd and tryToEdit match at most one button.
		bg.add(pecaRBTN);
		bg.add(servicoRBTN);
		bg.add(tercRBTN);
		bg.add(outrosRBTN);
		
		// Selects the pressed row and loads its record. In parts mode the lookup uses the name in
		// column 1 and the internal code in column 0. Otherwise column 0 is read as the service
		// name, which is the layout updateServicosTable builds.
		pecasServicosTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent arg0) {
				JTable table = (JTable) arg0.getSource();
				Point point = arg0.getPoint();
				int row = table.rowAtPoint(point);
				table.setRowSelectionInterval(row, row);
				
				if(pecaRBTN.isSelected()){
					Peca peca = Peca.getPecaById(pecasServicosTable.getValueAt(row, 1).toString(),pecasServicosTable.getValueAt(row, 0).toString(),false);
					pickedAPart(peca);
				}else{
					Servico servico = Servico.getServicoById(pecasServicosTable.getValueAt(row, 0).toString());
					pickedAService(servico);
				}
			}
		});
		pecasServicosTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pecasServicosTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		pecasServicosTable.setRowHeight(23);
		pecasServicosTable.setForeground(Colors.BLUE7);
		pecasServicosTable.setGridColor(new Color(204, 204, 255));
		pecasServicosTable.setShowVerticalLines(false);
		pecasServicosTable.setFont(Main.FONT_13);
		
		pecasServicosSCP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		pecasServicosSCP.setBounds(10, 254, 968, 205);
		pecasServicosSCP.setViewportView(pecasServicosTable);
		contentPane.add(pecasServicosSCP);
		
		lblFornecedor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblFornecedor.setBounds(10, 151, 92, 22);
		contentPane.add(lblFornecedor);
		
		fornecedorCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		fornecedorCB.setBounds(100, 151, 375, 25);
		contentPane.add(fornecedorCB);
		
		JLabel lblExecutor = new JLabel("EXECUTOR");
		lblExecutor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblExecutor.setBounds(10, 186, 92, 22);
		contentPane.add(lblExecutor);
		
		executorCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		executorCB.setBounds(100, 186, 375, 25);
		contentPane.add(executorCB);
		
		// Supplier and category combos are filled from the shared in-memory lists.
		// setFieldsForEditingItem later selects entries by name from these lists.
		AllFornecedores.setFornecedoresComboBox(fornecedorCB);
		
		outrosRBTN.setSelected(false);
		outrosRBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		outrosRBTN.setBackground(new Color(204, 204, 255));
		outrosRBTN.setActionCommand("PECA");
		outrosRBTN.setBounds(400, 12, 80, 23);
		contentPane.add(outrosRBTN);
		
		// Third-party items reuse the services table and the labour-cost wording.
		tercRBTN.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				if(ie.getStateChange()==ItemEvent.SELECTED){
					updateServicosTable();
					tipoItemLBL.setText("GASTO COM MÃO DE OBRA");
					historicoDeLBL.setText("SERVIÇOS CADASTRADOS");
				}
			}
		});
		tercRBTN.setSelected(false);
		tercRBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		tercRBTN.setBackground(new Color(204, 204, 255));
		tercRBTN.setActionCommand("PECA");
		tercRBTN.setBounds(320, 12, 80, 23);
		contentPane.add(tercRBTN);
		
		JLabel lblCategoria = new JLabel("CATEGORIA");
		lblCategoria.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCategoria.setBounds(10, 116, 92, 22);
		contentPane.add(lblCategoria);
		
		categoriaCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		categoriaCB.setBounds(100, 116, 375, 25);
		contentPane.add(categoriaCB);
		
		AllCategoriasPecas.setCategoriasDePecasComboBox(categoriaCB);
		
		// Re-filters immediately, so the ">0" stock rule applies without retyping the description.
		apenasComEstoqueCKB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				updatePecasTable();
			}
		});
		apenasComEstoqueCKB.setSelected(false);
		apenasComEstoqueCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		apenasComEstoqueCKB.setBackground(new Color(204, 204, 255));
		apenasComEstoqueCKB.setBounds(221, 220, 63, 23);
		contentPane.add(apenasComEstoqueCKB);
		
		codigoInternoLBL.setFont(new Font("Monospaced", Font.PLAIN, 13));
		codigoInternoLBL.setBounds(485, 159, 63, 22);
		contentPane.add(codigoInternoLBL);
		
		// For workshop ids 135 and 200, only parts with stock above zero are ever listed, and the
		// user cannot turn the filter off.
		if(Main.EASY_OFICINA.getIdOficina()==135 || Main.EASY_OFICINA.getIdOficina()==200){
			apenasComEstoqueCKB.setSelected(true);
			apenasComEstoqueCKB.setEnabled(false);
		}
		
		// Runs after the combo exists and before edit-mode filling, which may override the
		// selected executor with the item's own executor.
		setExecutorsComboBox(ordem);
		
		// Called once every focusable component exists, so Esc and Enter work from any field.
		addEscEnterListeners();
		
		// Fills the table for the initial kind, because the setSelected calls at the top ran
		// before any item listener was attached.
		if(pecaRBTN.isSelected()){
			updatePecasTable();
			tipoItemLBL.setText("GASTO COM PEÇA");
			historicoDeLBL.setText("PEÇAS CADASTRADAS");
		}else{
			updateServicosTable();
			tipoItemLBL.setText("GASTO COM MÃO DE OBRA");
			historicoDeLBL.setText("SERVIÇOS CADASTRADOS");
		}
		
		// Edit-mode filling comes last: its radio selections now fire the listeners, and the table
		// is reloaded using the item's description.
		if(itemItem != null){
			setFieldsForEditingItem(itemItem);
		}
	}
	
	/**
	 * Copies a clicked part into the form. A sale price of zero or less leaves the unit price
	 * empty so the user must type one. A purchase price above zero checks expense registration and
	 * fills the unit cost. The description is set first, because checking the box copies that text
	 * into the expense description. Any discount is cleared, since it belonged to the previous
	 * pick.
	 */
	public void pickedAPart(Peca peca){
		codigoInternoLBL.setText(peca.getCodigoInterno());
		descricaoTF.setText(peca.getNomeDaPeca());
		
		if(peca.getValorVenda().compareTo(BigDecimal.valueOf(0))>0){
			valorUnitarioItemTF.setText(Display.valorFormat(peca.getValorVenda().doubleValue(), false));
		}else{
			valorUnitarioItemTF.setText("");
		}
		
		if(peca.getValorCompra().compareTo(BigDecimal.valueOf(0))>0){
			registraGastoCKB.setSelected(true);
			valorGastoTF.setText(Display.valorFormat(peca.getValorCompra().doubleValue(), false));
		}else{
			registraGastoCKB.setSelected(false);
			valorGastoTF.setText("");
		}
		
		// Only workshop 135 tracks the picked part, computing the commission from the current
		// quantity.
		if(Main.EASY_OFICINA.getIdOficina()==135){
			pecaGlobal = peca;
			calculateValorComissao(peca);
		}
		
		valorDescontoTF.setText("");
		
		categoriaCB.setSelectedItem(peca.getCategoria());
		
		checkDescricaoDoItem();
		updateLabels();
	}
	
	/**
	 * Service counterpart of pickedAPart. It clears the internal code, always copies the service
	 * price (even zero) and turns expense registration off. The category combo is pointed at
	 * getNomeValtaVan; if that text is not one of the combo's entries, Swing leaves the selection
	 * unchanged.
	 */
	public void pickedAService(Servico servico){
		codigoInternoLBL.setText("");
		descricaoTF.setText(servico.getNomeServico());
		valorUnitarioItemTF.setText(Display.valorFormat(servico.getValorServico(), false));
		
		registraGastoCKB.setSelected(false);
		
		valorDescontoTF.setText("");
		
		categoriaCB.setSelectedItem(servico.getNomeValtaVan());
		
		if(Main.EASY_OFICINA.getIdOficina()==135){
			servicoGlobal = servico;
			calculateValorComissao(servico);
		}
		
		checkDescricaoDoItem();
		updateLabels();
	}
	
	/**
	 * Rebuilds the executor list: "N/D" first, then every non-deleted employee in list order. The
	 * order's executor is looked up by document number and its name selected, unless the stored
	 * value equals the literal compared here. A name that is not in the list leaves the selection
	 * unchanged.
	 */
	public void setExecutorsComboBox(Ordem ordem){
		executorCB.removeAllItems();
		executorCB.addItem("N/D");
		for(int x=0; x<AllFuncionarios.allFuncionarios.size(); x++){
			if(!AllFuncionarios.allFuncionarios.get(x).isDeleted()){
				executorCB.addItem(AllFuncionarios.allFuncionarios.get(x).getNomeFuncionario());
			}
		}
		if(!"00000000000".equals(ordem.getExecutorOSOV())){
			executorCB.setSelectedItem(AllFuncionarios.getNameFuncionarioByCpf(ordem.getExecutorOSOV()));
		}
	}
	
	/**
	 * Validates and inserts a new item. When checkForDatabase returns null, enter=true keeps the
	 * window open for corrections, while enter=false closes it unsaved; every caller here passes
	 * true. Any exception is printed and shown in a warning, and the window stays open.
	 */
	private void tryToAdd(Ordem ordem, boolean enter){
		if(pecaRBTN.isSelected()){
			pecaServicoAction = "PECA";
		}else if(servicoRBTN.isSelected()){
			pecaServicoAction = "SERVICO";
		}else if(tercRBTN.isSelected()){
			pecaServicoAction = "TERC";
		}else if(outrosRBTN.isSelected()){
			pecaServicoAction = "OUTROS";
		}
		
		try{
			Item toAddItem = Item.checkForDatabase(ordem, 
					numeroNaListaTF, 
					pecaServicoAction, 
					descricaoTF, 
					codigoInternoLBL.getText(), 
					categoriaCB, 
					valorUnitarioItemTF, 
					quantidadeTF, 
					valorDescontoTF, 
					porcentoCKB, 
					garantiaItemTF, 
					registraGastoCKB, 
					descricaoGastoTF, 
					valorGastoTF, 
					fornecedorCB, 
					executorCB, 
					enter);
			
			if(toAddItem != null){
				
				// An unchecked expense box still leaves whatever text is in the hidden expense
				// fields, so the expense is zeroed explicitly before insertion.
				if(!registraGastoCKB.isSelected()){
					toAddItem.setDescricaoGasto("");
					toAddItem.setTotalGasto(0.00);
				}
				
				toAddItem.insertIntoDatabase(ordem,valorComissao);
				
				// Refreshes the order window's fields after the insert, then closes this window.
				CadastroEasyOSOV.updateOSOVFields(ordem);
				
				jaTemJanelaItemAberta = false;
				dispose();
				
				// With the reopen setting on, a fresh add window opens at once for the next item.
				if(Main.EASY_OFICINA.getEasySettings().isReabrirJanelaItem()){
					CadastroItem ci = new CadastroItem(ordem, null);
					ci.setVisible(true);
				}
			}else{
				if(!enter){
					jaTemJanelaItemAberta = false;
					dispose();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			Warn.warn("HOUVE ALGUM PROBLEMA QUE IMPEDIU DE ADICIONAR ESTE ITEM À OS...!<br/>"
					+ "FAVOR ENTRAR EM CONTATO COM O DESENVOLVEDOR.<br/>"
					+ "WHATSAPP: (00) 90000-0000","ERROR");
		}
	}
	
	/**
	 * Same validation and close rules as tryToAdd, but it updates the existing item. Exceptions
	 * are not caught here.
	 */
	private void tryToEdit(Ordem ordem, Item item, boolean enter){
		if(pecaRBTN.isSelected()){
			pecaServicoAction = "PECA";
		}else if(servicoRBTN.isSelected()){
			pecaServicoAction = "SERVICO";
		}else if(tercRBTN.isSelected()){
			pecaServicoAction = "TERC";
		}else if(outrosRBTN.isSelected()){
			pecaServicoAction = "OUTROS";
		}
		
		Item itemToEdit = Item.checkForDatabase(ordem, 
				numeroNaListaTF, 
				pecaServicoAction, 
				descricaoTF, 
				codigoInternoLBL.getText(), 
				categoriaCB, 
				valorUnitarioItemTF, 
				quantidadeTF, 
				valorDescontoTF, 
				porcentoCKB, 
				garantiaItemTF, 
				registraGastoCKB, 
				descricaoGastoTF, 
				valorGastoTF, 
				fornecedorCB, 
				executorCB, 
				enter);
		
		if(itemToEdit != null){
			
			if(!registraGastoCKB.isSelected()){
				itemToEdit.setDescricaoGasto("");
				itemToEdit.setTotalGasto(0.00);
			}
			
			// For workshop 135, the commission is recomputed from the tracked part or service with
			// the quantity now in the field. If none is tracked, valorComissao keeps its last
			// value.
			if(Main.EASY_OFICINA.getIdOficina()==135){
				System.out.println("135");
				if(pecaRBTN.isSelected()){
					System.out.println("peca");
					if(pecaGlobal!=null){
						System.out.println("not null");
						calculateValorComissao(pecaGlobal);
						System.out.println("deve ter calculado");
					}
				}else{
					if(servicoGlobal!=null){
						calculateValorComissao(servicoGlobal);
					}
				}
			}
			
			itemToEdit.updateInDatabase(ordem,valorComissao);
			CadastroEasyOSOV.updateOSOVFields(ordem);
			
			jaTemJanelaItemAberta = false;
			dispose();
		}else{
			if(!enter){
				jaTemJanelaItemAberta = false;
				dispose();
			}
		}
	}
	
	/**
	 * Lists parts whose name, internal code or observation contains the upper-cased description.
	 * Only the query is upper-cased; the stored text is matched as is. An empty description
	 * matches every part. Results are sorted by name into four read-only columns, with price and
	 * stock right-aligned.
	 */
	@SuppressWarnings("serial")
	void updatePecasTable(){
		String toGet = descricaoTF.getText().toUpperCase();
		ArrayList<Peca>selectedPecas = new ArrayList<Peca>();
		
		for(int x=0; x<AllPecas.allPecas.size(); x++){
			if(AllPecas.allPecas.get(x).getNomeDaPeca().contains(toGet)
				|| AllPecas.allPecas.get(x).getCodigoInterno().contains(toGet)
				|| AllPecas.allPecas.get(x).getObs().contains(toGet)){
				// Equivalent to "filter off, or stock above zero", so a part with 0 in stock is
				// hidden while the box is checked.
				if(!apenasComEstoqueCKB.isSelected() || (apenasComEstoqueCKB.isSelected() && AllPecas.allPecas.get(x).getQuantidadeEmEstoque()>0) ){
					selectedPecas.add(AllPecas.allPecas.get(x));
				}
			}
		}
		
		Collections.sort(selectedPecas, Comparator.comparing(Peca::getNomeDaPeca));
		
		String[][] toModel = new String[selectedPecas.size()][4];
		DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
        ra.setHorizontalAlignment(SwingConstants.RIGHT);
		for(int x=0; x<selectedPecas.size(); x++){	
			toModel[x][0] = selectedPecas.get(x).getCodigoInterno();
			toModel[x][1] = selectedPecas.get(x).getNomeDaPeca();
			toModel[x][2] = Display.valorFormat(selectedPecas.get(x).getValorVenda().doubleValue(),true);
			toModel[x][3] = String.valueOf(selectedPecas.get(x).getQuantidadeEmEstoque());
		}
		
		DefaultTableModel tableModel = new DefaultTableModel(
				toModel,
				new String[] {"CÓDIGO", "NOME DA PEÇA", "VALOR VENDA", "DISPONÍVEL"}) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		pecasServicosTable.setModel(tableModel);
		pecasServicosTable.getColumnModel().getColumn(0).setPreferredWidth(30);
		pecasServicosTable.getColumnModel().getColumn(1).setPreferredWidth(550);
		pecasServicosTable.getColumnModel().getColumn(2).setPreferredWidth(30);
		pecasServicosTable.getColumnModel().getColumn(3).setPreferredWidth(30);
		
		pecasServicosTable.getColumnModel().getColumn(2).setCellRenderer(ra);
		pecasServicosTable.getColumnModel().getColumn(3).setCellRenderer(ra);
	}
	
	/**
	 * Services are matched by name only. A failure while scanning is printed, and the services
	 * collected so far are still shown.
	 */
	@SuppressWarnings("serial")
	void updateServicosTable(){
		String toGet = descricaoTF.getText().toUpperCase();
		ArrayList<Servico>selectedServicos = new ArrayList<Servico>();
		
		try{
			for(int x=0; x<AllServicos.allServicos.size(); x++){
				if(AllServicos.allServicos.get(x).getNomeServico().contains(toGet)){
					selectedServicos.add(AllServicos.allServicos.get(x));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		Collections.sort(selectedServicos, Comparator.comparing(Servico::getNomeServico));
		
		// Two read-only columns; the mouse listener reads the name back from column 0.
		String[][] toModel = new String[selectedServicos.size()][2];
		DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
        ra.setHorizontalAlignment(SwingConstants.RIGHT);
		for(int x=0; x<selectedServicos.size(); x++){	
			toModel[x][0] = selectedServicos.get(x).getNomeServico();
			toModel[x][1] = Display.valorFormat(selectedServicos.get(x).getValorServico(),true);
		}
		
		DefaultTableModel tableModel = new DefaultTableModel(
				toModel,
				new String[] {"SERVIÇO", "VALOR"}) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		pecasServicosTable.setModel(tableModel);
		pecasServicosTable.getColumnModel().getColumn(0).setPreferredWidth(700);
		pecasServicosTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		pecasServicosTable.getColumnModel().getColumn(1).setCellRenderer(ra);
	}
	
	/**
	 * Parses unit price and quantity with the comma turned into a dot. For example, "12,50" and
	 * "2" give a subtotal of 12.5 × 2.0 = 25.00. If either does not parse, the outer catch leaves
	 * both labels unchanged. An empty discount counts as zero. An unparseable discount turns its
	 * border red, shows a zero total and returns before the subtotal label is updated.
	 */
	void updateLabels(){
		boolean porcento = porcentoCKB.isSelected();
		
		try{
			BigDecimal valorUnitario = BigDecimal.valueOf(Double.parseDouble(valorUnitarioItemTF.getText().replace(',', '.')));
			BigDecimal quantidade = BigDecimal.valueOf(Double.parseDouble(quantidadeTF.getText().replace(',', '.')));
			BigDecimal subtotal = valorUnitario.multiply(quantidade);
			
			BigDecimal valorDesconto = BigDecimal.valueOf(0);
			
			if(valorDescontoTF.getText().length()>0){
				try{
					valorDesconto = BigDecimal.valueOf(Double.parseDouble(valorDescontoTF.getText().replace(',', '.')));
					valorDescontoTF.setBorder(new LineBorder(new Color(0, 255, 0)));
				}catch(NumberFormatException nfe){
					valorDescontoTF.setBorder(new LineBorder(new Color(255, 0, 0)));
					totalLBL.setText("TOTAL R$ 0,00");
					return;
				}
			}
			
			// OSOVTotals converts the typed discount into money using the percent flag.
			// checkDiscountOSOV then decides whether the discount border is green or red; the
			// total is shown either way.
			BigDecimal valorDescontoReal = OSOVTotals.getValorDescontoRealItem(valorUnitario, quantidade, valorDesconto, porcento);
			BigDecimal total = subtotal.subtract(valorDescontoReal);
			
			subtotalLBL.setText("SUBTOTAL "+Display.valorFormat(String.valueOf(subtotal), false));
			totalLBL.setText("TOTAL "+Display.valorFormat(String.valueOf(total), false));
			
			if(OSOVTotals.checkDiscountOSOV(subtotal, valorDesconto, porcento)){
				valorDescontoTF.setBorder(new LineBorder(new Color(0, 255, 0)));
			}else{
				valorDescontoTF.setBorder(new LineBorder(new Color(255, 0, 0)));
			}
		}catch(NumberFormatException e){}
	}
	
	/**
	 * Esc closes the window without saving or asking. Enter saves exactly like the button, but
	 * skips the button's check that drops a part or service whose name no longer matches the
	 * description.
	 */
	KeyAdapter escEnter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if(ke.getKeyCode()==KeyEvent.VK_ESCAPE){
				jaTemJanelaItemAberta = false;
				dispose();
			}else if(ke.getKeyCode()==KeyEvent.VK_ENTER){
				if(itemItem==null){
					tryToAdd(ordemStatic,true);
				}else{
					tryToEdit(ordemStatic, itemItem, true);
				}
			}
		}
	};
	
	public void addEscEnterListeners(){
		numeroNaListaTF.addKeyListener(escEnter);
		quantidadeTF.addKeyListener(escEnter);
		descricaoTF.addKeyListener(escEnter);
		valorUnitarioItemTF.addKeyListener(escEnter);
		valorDescontoTF.addKeyListener(escEnter);
		garantiaItemTF.addKeyListener(escEnter);
		registraGastoCKB.addKeyListener(escEnter);
		porcentoCKB.addKeyListener(escEnter);
		descricaoGastoTF.addKeyListener(escEnter);
		valorGastoTF.addKeyListener(escEnter);
		servicoRBTN.addKeyListener(escEnter);
		pecaRBTN.addKeyListener(escEnter);
		tercRBTN.addKeyListener(escEnter);
		outrosRBTN.addKeyListener(escEnter);
		fornecedorCB.addKeyListener(escEnter);
		executorCB.addKeyListener(escEnter);
		addItemAOSBTN.addKeyListener(escEnter);
	}
	
	/**
	 * Green border when Item.checkDescricao accepts the description, red otherwise; this is the
	 * same colouring used when filling an edited item.
	 */
	void checkDescricaoDoItem(){
		if(Item.checkDescricao(descricaoTF,true)){
			descricaoTF.setBorder(new LineBorder(new Color(0,255,0)));
		}else{
			descricaoTF.setBorder(new LineBorder(new Color(255,0,0)));
		}
	}
	
	/**
	 * Loads a stored item into the form. The quantity drops a ".0" tail and uses a comma, so 2.0
	 * becomes "2" and 1.5 becomes "1,5". Type 'P', 'S', 'E' and 'O' select PEÇA, SERV., TERC. and
	 * OUTROS, which fires their listeners and reloads the table. A percent discount is shown as
	 * stored, and a money discount with a comma.
	 */
	public void setFieldsForEditingItem(Item item) {
		numeroNaListaTF.setText(String.valueOf(item.getItemNum()));
		valorUnitarioItemTF.setText(Display.valorFormat(item.getValorUnitario().doubleValue(), false));
		
		String quantidade = String.valueOf(item.getQuantidade());
		if(quantidade.endsWith(".0")){
			quantidade = String.valueOf((int)item.getQuantidade().doubleValue());
		}
		
		quantidadeTF.setText(quantidade.replace('.', ','));
		descricaoTF.setText(item.getDescricao());
		
		if(Item.checkDescricao(descricaoTF,true)){
			descricaoTF.setBorder(new LineBorder(new Color(0,255,0)));
		}else{
			descricaoTF.setBorder(new LineBorder(new Color(255,0,0)));
		}
		
		codigoInternoLBL.setText(item.getCodigoInterno());
		
		// Re-resolves the tracked part or service from the stored description and code so the
		// commission can be recomputed on save. Any lookup failure is ignored and leaves the field
		// null.
		try{
			if(item.getTipo()=='P'){
				pecaGlobal = Peca.getPecaById(item.getDescricao(), item.getCodigoInterno(), false);
			}else{
				servicoGlobal = Servico.getServicoById(item.getDescricao());
			}
		}catch(Exception e){}
		
		garantiaItemTF.setText(String.valueOf(item.getGarantia()));
		
		if(item.getTipo()=='P'){
			pecaRBTN.setSelected(true);
			servicoRBTN.setSelected(false);
			tercRBTN.setSelected(false);
			outrosRBTN.setSelected(false);
		}else if(item.getTipo()=='S'){
			pecaRBTN.setSelected(false);
			servicoRBTN.setSelected(true);
			tercRBTN.setSelected(false);
			outrosRBTN.setSelected(false);
		}else if(item.getTipo()=='E'){
			pecaRBTN.setSelected(false);
			servicoRBTN.setSelected(false);
			tercRBTN.setSelected(true);
			outrosRBTN.setSelected(false);
		}else if(item.getTipo()=='O'){
			pecaRBTN.setSelected(false);
			servicoRBTN.setSelected(false);
			tercRBTN.setSelected(false);
			outrosRBTN.setSelected(true);
		}
		
		if(item.getTipoDesconto()=='%'){
			valorDescontoTF.setText(String.valueOf(item.getValorDesconto()));
			porcentoCKB.setSelected(true);
		}else{
			valorDescontoTF.setText(String.valueOf(item.getValorDesconto()).replace(".", ","));
			porcentoCKB.setSelected(false);
		}
		
		// Reset first, so an item without an expense shows an empty, hidden panel.
		registraGastoCKB.setSelected(false);
		descricaoGastoTF.setText("");
		valorGastoTF.setText("");
		
		try{
			if(item.getTotalGasto()>0.00){
				// Checking the box copies the item description into the expense text through the
				// listener; the next line overwrites it with the stored expense description, so
				// the order of these lines matters.
				registraGastoCKB.setSelected(true);
				descricaoGastoTF.setText(item.getDescricaoGasto());
				// The stored expense is a total, so it is divided back into a unit cost, rounded
				// half-even to two places. For example, total 30.0 over quantity 4 gives 7.50,
				// shown as "7,50". A null value is ignored by the catch.
				BigDecimal gastoUnitario = new BigDecimal(item.getTotalGasto()).divide(item.getQuantidade(), 2, RoundingMode.HALF_EVEN);
				valorGastoTF.setText(gastoUnitario.toString().replace('.', ','));
			}
		}catch(NullPointerException e){}
		
		// Reloads the categories. If the item's category is no longer registered, it is appended
		// so the stored value can still be selected and saved back.
		AllCategoriasPecas.setCategoriasDePecasComboBox(categoriaCB);
		
		boolean tem = false;
		for(int x=0; x<categoriaCB.getItemCount(); x++){
			if(categoriaCB.getItemAt(x).toString().equals(item.getCategoria())){
				tem = true;
				break;
			}
		}
		
		if(!tem){
			categoriaCB.addItem(item.getCategoria());
		}
		
		categoriaCB.setSelectedItem(item.getCategoria());
		
		// Supplier and executor are stored by document number and shown by name, so each list is
		// scanned for a matching document and the first match is selected. Failures are printed,
		// and the combo keeps its current choice.
		try{
			for(int x=0; x<AllFornecedores.allFornecedores.size(); x++){
				if(item.getFornecedor().equals(AllFornecedores.allFornecedores.get(x).getCpfCnpj())){
					fornecedorCB.setSelectedItem(AllFornecedores.allFornecedores.get(x).getNomeFantasia());
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			for(int x=0; x<AllFuncionarios.allFuncionarios.size(); x++){
				if(item.getExecutor().equals(AllFuncionarios.allFuncionarios.get(x).getCpfCnpj())){
					executorCB.setSelectedItem(AllFuncionarios.allFuncionarios.get(x).getNomeFuncionario());
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Commission type 'R' is a fixed amount per unit: 5.00 × quantity 3 gives 15.00. Any other
	 * type is a percentage of sale price × quantity, with the rate divided by 100 and rounded
	 * half-even to two places: 10 on 50.00 × 2 gives 100.00 × 0.10 = 10.00, while 12.5 becomes
	 * 0.12. Quantity text that does not parse throws NumberFormatException to the caller.
	 */
	void calculateValorComissao(Peca peca){
		BigDecimal quantidade = BigDecimal.valueOf(Double.parseDouble(quantidadeTF.getText().replace(',', '.')));
		if(peca.getTipoComissao() =='R'){
			valorComissao = peca.getValorComissao().multiply(quantidade);
		}else{
			BigDecimal subtotalItem = peca.getValorVenda().multiply(quantidade);
			valorComissao = subtotalItem.multiply(peca.getValorComissao().divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_EVEN));
		}
	}
	
	/**
	 * Same formula for services, using the service price as the base. Unlike the part version, it
	 * checks the workshop id itself and does nothing for any id other than 135.
	 */
	void calculateValorComissao(Servico servico){
		if(Main.EASY_OFICINA.getIdOficina()==135){
			BigDecimal quantidade = BigDecimal.valueOf(Double.parseDouble(quantidadeTF.getText().replace(',', '.')));
			if(servico.getTipoComissao() =='R'){
				valorComissao = servico.getValorComissao().multiply(quantidade);
			}else{
				BigDecimal subtotalItem = BigDecimal.valueOf(servico.getValorServico()).multiply(quantidade);
				valorComissao = subtotalItem.multiply(servico.getValorComissao().divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_EVEN));
			}
		}
	}
}
