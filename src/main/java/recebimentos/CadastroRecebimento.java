/*
 * Builds a Swing window for recording payments against one Ordem: it shows the order's total, a
 * table of the payments already recorded for it, and the amount still open. The user can add a
 * payment, delete one by right-clicking its row after an admin password check, or mark the order
 * as paid without a payment. Adding goes through tryToAdd, which lets Recebimento.checkForDatabase
 * validate the fields before inserting. Every add or delete then calls updateRecebimentosPanel,
 * which rebuilds the figures from the in-memory lists in AllRecebimentos. The fee field is
 * recomputed through Recebimento.updateGastosComTaxasTF whenever the payment type, the value or
 * quarelinCB changes. Static state is shared: osov and quarelinCB are shared by every window of
 * this class, and the panel refresh also rewrites the total and open labels on CadastroEasyOSOV.
 */
package recebimentos;

import static convert.DateFormatConverter.fromBrazilToLocalDate;
import static convert.DateFormatConverter.fromDatePickerToLocalDate;
import static convert.DateFormatConverter.fromLocalDateToBrazil;
import static java.math.BigDecimal.valueOf;
import static quarelin.CadastroMaquininha.updateQuarelinComboBox;
import static recebimentos.Recebimento.updateGastosComTaxasTF;
import static windowApp.Main.EASY_OFICINA;
import static windowApp.Main.FONT_13;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import quarelin.CadastroMaquininha;

import money.Display;

import ordem.CadastroEasyOSOV;
import ordem.Ordem;

import obsaTro.ObsaTro;

import talmeNia.TalmeNia;

import org.jdesktop.swingx.JXDatePicker;

import security.AdminAccess;

import titulos.CadastroTitulo;

import warns.Warn;

import windowApp.AppFrame;

/**
 * Each instance is bound to the order passed to its constructor and keeps it in ordemDestaJanela;
 * the static members below are shared by all open windows.
 */
public class CadastroRecebimento extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Text is set by updateRecebimentosPanel to "VALOR TOTAL: " followed by the formatted order
	 * total.
	 */
	JLabel totalOSOVLBL = new JLabel("TOTAL DA OS");
	/**
	 * Text is set by updateRecebimentosPanel. The click handler below reads it back by character
	 * position, so the "EM ABERTO: " prefix and the value format must keep their lengths.
	 */
	JLabel emAbertoLBL = new JLabel("EM ABERTO");
	private JPanel contentPane;
	/**
	 * Public, like the next two fields, because CadastroMaquininha and the static helpers in
	 * Recebimento receive these components directly.
	 */
	public JTextField valorRecebimentoTF = new JTextField();
	public JTextField gastoComTaxasTF = new JTextField();
	public JComboBox<String> formaDePagamentoCB = new JComboBox<String>();
	/**
	 * Static and shared across instances. It is passed to CadastroMaquininha and filled by
	 * updateQuarelinComboBox, so those calls change the same combo box every window sees.
	 */
	public static JComboBox<String> quarelinCB = new JComboBox<String>();
	/**
	 * Sits beside the "DATA PAGAMENTO" label. acertarDatasPagamentoERecebimento keeps it on or
	 * before dataRecebimentoDP.
	 */
	JXDatePicker dataClientePagouDP = new JXDatePicker();
	/**
	 * Sits beside the "CRÉDITO EM CONTA" label.
	 */
	JXDatePicker dataRecebimentoDP = new JXDatePicker();
	private JTable tabelaPgtosRealizadosDaOS = new JTable();
	/**
	 * Holds the fee controls. It is visible only while the chosen payment type matches the card or
	 * instalment test in the formaDePagamentoCB listener.
	 */
	JPanel quarelinPanel = new JPanel();
	/**
	 * Static, so every window of this class shares one order. Each constructor call overwrites it;
	 * each window acts on its own order, ordemDestaJanela.
	 */
	public static Ordem osov;
	/**
	 * Final, so handlers in this window keep acting on this window's order even after another
	 * window replaces the static osov.
	 */
	private final Ordem ordemDestaJanela;
	
	/**
	 * Registered with the global KeyboardFocusManager, so it sees key events before the focused
	 * component does. Returning false lets each event continue through normal dispatch after
	 * Escape has disposed this window.
	 */
	private class MyDispatcher implements KeyEventDispatcher {
	    @Override
	    public boolean dispatchKeyEvent(KeyEvent e) {
	        if (e.getID() == KeyEvent.KEY_RELEASED && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
	            dispose();
	        }
	        return false;
	    }
	}
	
	/**
	 * Builds every component with absolute bounds, wires the listeners, and then fills the figures
	 * through updateRecebimentosPanel.
	 */
	public CadastroRecebimento(Ordem ordem) {
		// Overwrites the shared static, so it always points at the order of the most recently
		// opened window.
		osov = ordem;
		ordemDestaJanela = ordem;
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // One dispatcher is added for each window created.
        manager.addKeyEventDispatcher(new MyDispatcher());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // Runs once when the window first appears, so typing goes straight into the value
                // field.
                valorRecebimentoTF.requestFocus();
            }			
        });
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(845, 500);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(204, 255, 153));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Called after setSize, so the 845x500 window is centred on the screen.
		setLocationRelativeTo(null);
		// Null layout: every component below is placed only by its setBounds call.
		contentPane.setLayout(null);
		// The title depends on the order's runtime type. Any order that is not an ObsaTro is cast
		// to TalmeNia, so any other subtype would throw a ClassCastException here.
		if (ordem instanceof ObsaTro) {
			ObsaTro os = (ObsaTro) ordem;
			setTitle("O.S. " + os.getNumeroOSOV() + " - " + os.getVeiculo().getComplementoVeiculo() + " DE " + os.getVeiculo().getNomeDono());	
		} else {
			TalmeNia ov = (TalmeNia) ordem;
			setTitle("ORDEM DE VENDA Nº " + ov.getNumeroOSOV() + " DE: " + ov.getCliente().getNome());
		}
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/US-dollar-icon32.png")));
		//BLOCO ESQUERDO
		JLabel lblClientePagouEm = new JLabel("DATA PAGAMENTO");
		lblClientePagouEm.setFont(FONT_13);
		lblClientePagouEm.setBounds(10, 11, 158, 25);
		contentPane.add(lblClientePagouEm);		
		// When the credit date changes, the payment date is pulled back to it if the payment date
		// now falls later.
		dataRecebimentoDP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				acertarDatasPagamentoERecebimento(false, dataClientePagouDP, dataRecebimentoDP);
			}
		});
		// Both pickers start on today's date, so a new payment defaults to being paid and credited
		// today.
		dataRecebimentoDP.setDate(Calendar.getInstance().getTime());
		dataRecebimentoDP.getEditor().setFont(FONT_13);
		dataRecebimentoDP.setBounds(170, 51, 150, 25);
		contentPane.add(dataRecebimentoDP);		
		JScrollPane tabelaPgtosRealizadosDaOSSCP = new JScrollPane();
		tabelaPgtosRealizadosDaOSSCP.setFont(FONT_13);
		tabelaPgtosRealizadosDaOSSCP.setBounds(10, 250, 809, 200);
		contentPane.add(tabelaPgtosRealizadosDaOSSCP);		
		// A single right-click on a row deletes that payment. Other buttons, double clicks and
		// clicks below the last row (row -1) are ignored.
		tabelaPgtosRealizadosDaOS.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				if (e.getClickCount() == 1) {
					if (e.getButton() == MouseEvent.BUTTON3) {
						if (row != -1) {
							if (AdminAccess.requestPassword("ADMIN")) {
								LocalDate dataRecebimento = fromBrazilToLocalDate(table.getValueAt(row, 1).toString());
								// Rebuilds the payment from the row's display text: column 1 is a
								// Brazilian-format date, column 2 is the payment type, and column
								// 3 loses its first three characters and has its comma turned into
								// a dot. For example, if the text after those three characters is
								// 150,50, the parsed value is 150.5.
								Recebimento toDelete = new Recebimento(ordemDestaJanela, table.getValueAt(row, 2).toString(), dataRecebimento, valueOf(Double.parseDouble(table.getValueAt(row, 3).toString().substring(3).replace(",", "."))));
								toDelete.deleteFromDatabase();
								// Deleting a payment can leave money owed again, so the order's
								// settled flag is reset to '0' before the figures are refreshed.
								ordem.setQuitadaOSOV('0');
								updateRecebimentosPanel(totalOSOVLBL, emAbertoLBL, tabelaPgtosRealizadosDaOS, valorRecebimentoTF, gastoComTaxasTF, ordem);
							}
						}
					}
				}
			}
		});
		tabelaPgtosRealizadosDaOS.setEnabled(false);
		tabelaPgtosRealizadosDaOS.setRowHeight(25);
		tabelaPgtosRealizadosDaOS.setForeground(new Color(0, 204, 0));
		tabelaPgtosRealizadosDaOS.setGridColor(new Color(204, 204, 255));
		tabelaPgtosRealizadosDaOS.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		tabelaPgtosRealizadosDaOS.setFont(FONT_13);
		tabelaPgtosRealizadosDaOSSCP.setViewportView(tabelaPgtosRealizadosDaOS);		
		totalOSOVLBL.setHorizontalAlignment(SwingConstants.RIGHT);
		totalOSOVLBL.setFont(new Font("Monospaced", Font.BOLD, 18));
		totalOSOVLBL.setBounds(499, 164, 320, 25);
		contentPane.add(totalOSOVLBL);		
		emAbertoLBL.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// substring(14) skips the 11-character "EM ABERTO: " prefix plus the first three
				// characters of the formatted value, and copies the remaining number into the
				// value field.
				valorRecebimentoTF.setText(emAbertoLBL.getText().substring(14));
			}
		});
		emAbertoLBL.setHorizontalAlignment(SwingConstants.RIGHT);
		emAbertoLBL.setForeground(Color.RED);
		emAbertoLBL.setFont(new Font("Monospaced", Font.BOLD, 18));
		emAbertoLBL.setBounds(535, 200, 284, 25);
		contentPane.add(emAbertoLBL);				
		JLabel lblFormaDePagamento = new JLabel("FORMA DE PAGAMENTO");
		lblFormaDePagamento.setFont(FONT_13);
		lblFormaDePagamento.setBounds(10, 91, 158, 25);
		contentPane.add(lblFormaDePagamento);		
		JLabel lblValor = new JLabel("VALOR");
		lblValor.setFont(FONT_13);
		lblValor.setBounds(10, 131, 77, 25);
		contentPane.add(lblValor);		
		// Acts only on SELECTED events, because a selection change also fires a DESELECTED event
		// for the old item.
		formaDePagamentoCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent isc) {
				if (isc.getStateChange() == ItemEvent.SELECTED) {
					// "BITO" matches DÉBITO, "DITO" matches CRÉDITO, and "PARCELADO" matches every
					// instalment option. All other types hide the fee panel.
					if (formaDePagamentoCB.getSelectedItem().toString().contains("BITO") || formaDePagamentoCB.getSelectedItem().toString().contains("DITO") || formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO")) {
						quarelinPanel.setVisible(true);
					} else {
						quarelinPanel.setVisible(false);
					}
					// The fee is recomputed on every selection, including types whose panel is
					// hidden.
					updateGastosComTaxasTF(formaDePagamentoCB, quarelinCB, valorRecebimentoTF, gastoComTaxasTF);
				}
			}
		});
		// Default list of payment types. For the three office ids tested below, the whole model is
		// replaced by a longer list.
		formaDePagamentoCB.setModel(new DefaultComboBoxModel<String>(new String[] {"DINHEIRO", "PIX", "DÉBITO", "CRÉDITO", "PARCELADO 2X", "PARCELADO 3X", "PARCELADO 4X", "PARCELADO 5X", "PARCELADO 6X", "PARCELADO 7X", "PARCELADO 8X", "PARCELADO 9X", "PARCELADO 10X", "PARCELADO 11X", "PARCELADO 12X", "TRANSFERÊNCIA", "DEPÓSITO", "BOLETO", "CHEQUE", "PERMUTA"}));
		if (EASY_OFICINA.getIdOficina() == 200) {
			formaDePagamentoCB.setModel(new DefaultComboBoxModel<String>(new String[] {"DINHEIRO", "PIX", "DÉBITO", "CRÉDITO", "PARCELADO 2X", "PARCELADO 3X", "PARCELADO 4X", "PARCELADO 5X", "PARCELADO 6X", "PARCELADO 7X", "PARCELADO 8X", "PARCELADO 9X", "PARCELADO 10X", "PARCELADO 11X", "PARCELADO 12X", "TRANSFERÊNCIA", "DEPÓSITO", "BOLETO", "CHEQUE", "RECEBIDO G1", "LANÇADO O.S. G1", "GARANTIA", "C/C EMPRESA", "OUTROS"}));
		}
		if (EASY_OFICINA.getIdOficina() == 201) {
			formaDePagamentoCB.setModel(new DefaultComboBoxModel<String>(new String[] {"DINHEIRO", "PIX", "DÉBITO", "CRÉDITO", "PARCELADO 2X", "PARCELADO 3X", "PARCELADO 4X", "PARCELADO 5X", "PARCELADO 6X", "PARCELADO 7X", "PARCELADO 8X", "PARCELADO 9X", "PARCELADO 10X", "PARCELADO 11X", "PARCELADO 12X", "TRANSFERÊNCIA", "DEPÓSITO", "BOLETO", "CHEQUE", "RECEBIDO BTS", "LANÇADO O.S. BTS", "GARANTIA", "C/C EMPRESA", "OUTROS"}));
		}
		if (EASY_OFICINA.getIdOficina() == 207) {
			formaDePagamentoCB.setModel(new DefaultComboBoxModel<String>(new String[] {"DINHEIRO", "PIX", "DÉBITO", "CRÉDITO", "PARCELADO 2X", "PARCELADO 3X", "PARCELADO 4X", "PARCELADO 5X", "PARCELADO 6X", "PARCELADO 7X", "PARCELADO 8X", "PARCELADO 9X", "PARCELADO 10X", "PARCELADO 11X", "PARCELADO 12X", "TRANSFERÊNCIA", "DEPÓSITO", "BOLETO", "CHEQUE", "RECEBIDO G1", "RECEBIDO BTS" , "LANÇADO O.S. G1", "LANÇADO O.S. BTS", "GARANTIA", "C/C EMPRESA", "OUTROS"}));
		}
		formaDePagamentoCB.setFont(FONT_13);
		formaDePagamentoCB.setBounds(170, 91, 150, 25);
		contentPane.add(formaDePagamentoCB);		
		// Fires on every caret move, which includes each keystroke, so the fee field follows the
		// typed value live.
		valorRecebimentoTF.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				updateGastosComTaxasTF(formaDePagamentoCB, quarelinCB, valorRecebimentoTF, gastoComTaxasTF);
			}
		});
		valorRecebimentoTF.setHorizontalAlignment(SwingConstants.RIGHT);
		valorRecebimentoTF.setFont(FONT_13);
		valorRecebimentoTF.setBounds(170, 131, 150, 25);
		contentPane.add(valorRecebimentoTF);		
		// The button and the Enter key both go through tryToAdd(true).
		JButton btnaddEsterecebimento = new JButton("<html><center>RECEBER<br/>PAGAMENTO");
		btnaddEsterecebimento.setIcon(new ImageIcon(CadastroRecebimento.class.getResource("/img/spending48.png")));
		btnaddEsterecebimento.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tryToAdd(true);
			}
		});
		btnaddEsterecebimento.setForeground(new Color(0, 204, 0));
		btnaddEsterecebimento.setFont(FONT_13);
		btnaddEsterecebimento.setBounds(170, 171, 150, 60);
		contentPane.add(btnaddEsterecebimento);		
		// Starts hidden because the first payment type, DINHEIRO, does not match the card test.
		quarelinPanel.setVisible(false);
		quarelinPanel.setBackground(new Color(204, 255, 153));
		quarelinPanel.setBounds(369, 11, 450, 60);
		contentPane.add(quarelinPanel);
		quarelinPanel.setLayout(null);
		JLabel lblMaquininha = new JLabel("MAQUININHA");
		lblMaquininha.setBounds(0, 0, 135, 25);
		quarelinPanel.add(lblMaquininha);
		lblMaquininha.setFont(FONT_13);
		JLabel lblGastoComTaxas = new JLabel("GASTO COM TAXAS");
		lblGastoComTaxas.setBounds(0, 34, 134, 25);
		quarelinPanel.add(lblGastoComTaxas);
		lblGastoComTaxas.setFont(FONT_13);
		gastoComTaxasTF.setForeground(new Color(255, 0, 0));
		gastoComTaxasTF.setBounds(140, 34, 150, 25);
		quarelinPanel.add(gastoComTaxasTF);
		gastoComTaxasTF.setHorizontalAlignment(SwingConstants.RIGHT);
		gastoComTaxasTF.setFont(FONT_13);
		// Read-only because its value is always computed by updateGastosComTaxasTF.
		gastoComTaxasTF.setEditable(false);
		// Fills the shared combo box before this window attaches its item listener, so the fill
		// does not trigger this window's fee update.
		updateQuarelinComboBox(quarelinCB, false);
		quarelinCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					updateGastosComTaxasTF(formaDePagamentoCB, quarelinCB, valorRecebimentoTF, gastoComTaxasTF);	
				}
			}
		});
		quarelinCB.setBounds(140, 0, 150, 25);
		quarelinPanel.add(quarelinCB);
		quarelinCB.setFont(FONT_13);
		JButton btnmaquininhas = new JButton("<html><center>QUARELIN");
		btnmaquininhas.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passes this window's components, so the maquininha window can refill quarelinCB
				// and recompute the fee in place.
				CadastroMaquininha cm = new CadastroMaquininha(formaDePagamentoCB, quarelinCB, valorRecebimentoTF, gastoComTaxasTF, false);
				cm.setVisible(true);
			}
		});
		btnmaquininhas.setIcon(new ImageIcon(CadastroRecebimento.class.getResource("/img/maquininhaCartao32.png")));
		btnmaquininhas.setBounds(300, 0, 150, 60);
		quarelinPanel.add(btnmaquininhas);
		btnmaquininhas.setForeground(new Color(0, 0, 0));
		btnmaquininhas.setFont(FONT_13);		
		JLabel lblEntrouNaConta = new JLabel("CRÉDITO EM CONTA");
		lblEntrouNaConta.setFont(FONT_13);
		lblEntrouNaConta.setBounds(10, 51, 158, 25);
		contentPane.add(lblEntrouNaConta);
		dataClientePagouDP.getEditor().setFont(FONT_13);
		dataClientePagouDP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				acertarDatasPagamentoERecebimento(true, dataClientePagouDP, dataRecebimentoDP);
			}
		});
		// Listener is added before the date is set, so the setDate call here can already run the
		// date check.
		dataClientePagouDP.setDate(Calendar.getInstance().getTime());
		dataClientePagouDP.setBounds(170, 11, 150, 25);
		contentPane.add(dataClientePagouDP);		
		// Must run after every component above exists, since it writes to the labels, the table
		// and both text fields.
		updateRecebimentosPanel(totalOSOVLBL, emAbertoLBL, tabelaPgtosRealizadosDaOS, valorRecebimentoTF, gastoComTaxasTF, ordem);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 240, 809, 2);
		contentPane.add(separator);
		
		JButton aReceberBTN = new JButton("<html><center>A RECEBER");
		aReceberBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the receivables window for this window's own order.
				CadastroTitulo ct = new CadastroTitulo(ordemDestaJanela);
				ct.setVisible(true);	
			}
		});
		aReceberBTN.setIcon(new ImageIcon(CadastroRecebimento.class.getResource("/img/Income-icon32.png")));
		aReceberBTN.setForeground(Color.BLUE);
		aReceberBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		aReceberBTN.setBounds(669, 81, 150, 50);
		contentPane.add(aReceberBTN);
		
		// Marks the order as paid without recording any payment. It requires confirmation, then
		// updates the order in memory and in the database, and closes the window.
		JButton btnsaldar = new JButton("");
		btnsaldar.setVerticalAlignment(SwingConstants.TOP);
		btnsaldar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (Warn.confirm("DESEJA MARCAR ESTA O." + ordem.getOsov() + " COMO PAGA MESMO SEM TER RECEBIDO?", "QUESTION")) {
					ordem.quita();
					ordem.quitaOSOVInDatabase(true, "clicando no botao de marcar saldada");
					dispose();
				}
			}
		});
		btnsaldar.setIcon(new ImageIcon(CadastroRecebimento.class.getResource("/img/Button-Warning-icon32.png")));
		btnsaldar.setForeground(Color.BLACK);
		btnsaldar.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnsaldar.setBounds(500, 185, 40, 40);
		contentPane.add(btnsaldar);
		// Escape and Enter are handled only on the value field and on the two date pickers.
		addEscEnterListeners();
	}
	
	/**
	 * Keeps the payment date on or before the credit date. The picker the user just changed wins.
	 * For example, if the payment date is set to the 10th while the credit date is the 8th, the
	 * credit date moves to the 10th. If the credit date is then set to the 5th, the payment date
	 * moves to the 5th. Any conversion failure, such as an empty picker, is swallowed and both
	 * dates stay as they are.
	 */
	private static void acertarDatasPagamentoERecebimento(boolean trocouClientePagou, JXDatePicker dataClientePagouDP, JXDatePicker dataRecebimentoDP) {
		try {
			LocalDate dataClientePagou = fromDatePickerToLocalDate(dataClientePagouDP);
			LocalDate dataRecebimento = fromDatePickerToLocalDate(dataRecebimentoDP);
			if (dataClientePagou.isAfter(dataRecebimento)) {
				if (trocouClientePagou) {
					dataRecebimentoDP.setDate(dataClientePagouDP.getDate());
				} else {
					dataClientePagouDP.setDate(dataRecebimentoDP.getDate());
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Static, so it takes every widget as a parameter. It sums the order's payments as BigDecimal,
	 * fills the table and sets the open amount to total minus that sum, in both this window's
	 * labels and CadastroEasyOSOV's static labels. For example, a total of 500 with payments of
	 * 200 and 150 shows 150 open. With no payments, the open amount equals the total.
	 */
	static void updateRecebimentosPanel(JLabel totalOSOVLBL, JLabel emAbertoLBL, JTable tabelaPgtosRealizadosDaOS, JTextField valorRecebimentoTF, JTextField gastoComTaxasTF, Ordem ordem1) {
		ArrayList<Recebimento> recebimentosDestaOSOV = getRecebimentosOSOV(ordem1);
		BigDecimal totalOrdem = ordem1.getTotalRealDaOrdem();
		totalOSOVLBL.setText("VALOR TOTAL: " + Display.valorFormat(Double.valueOf(totalOrdem.doubleValue()), true));
		CadastroEasyOSOV.totalLBL.setText("VALOR TOTAL: " + Display.valorFormat(Double.valueOf(totalOrdem.doubleValue()), true));
		BigDecimal quantoJaFoiPago = valueOf(0L);
		// One row per payment with four columns. Column 0, "#", is left blank.
		String[][] toInsertInTable = new String[recebimentosDestaOSOV.size()][4];
		int index = 0;
		for (int x = 0; x < recebimentosDestaOSOV.size(); x++) {
			quantoJaFoiPago = quantoJaFoiPago.add(recebimentosDestaOSOV.get(x).getValorRecebido());
			toInsertInTable[index][0] = "";
			toInsertInTable[index][1] = fromLocalDateToBrazil(recebimentosDestaOSOV.get(x).getDataRecebimento());
			toInsertInTable[index][2] = recebimentosDestaOSOV.get(x).getTipoPagamento();
			toInsertInTable[index][3] = Display.valorFormat(Double.valueOf(recebimentosDestaOSOV.get(x).getValorRecebido().doubleValue()), true);
			index++;
		}
		// A new model rebuilds the table's columns, so the widths and the right-aligned renderer
		// for the value column must be applied again after each refresh.
		tabelaPgtosRealizadosDaOS.setModel(new DefaultTableModel(toInsertInTable, new String[] {"#", "DATA", "FORMA DE PAGAMENTO", "VALOR"}));
		tabelaPgtosRealizadosDaOS.getColumnModel().getColumn(0).setPreferredWidth(40);
		tabelaPgtosRealizadosDaOS.getColumnModel().getColumn(1).setPreferredWidth(160);
		tabelaPgtosRealizadosDaOS.getColumnModel().getColumn(2).setPreferredWidth(245);
		tabelaPgtosRealizadosDaOS.getColumnModel().getColumn(3).setPreferredWidth(200);
		DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
		ra.setHorizontalAlignment(SwingConstants.RIGHT);
		tabelaPgtosRealizadosDaOS.getColumnModel().getColumn(3).setCellRenderer(ra);
		emAbertoLBL.setText("EM ABERTO: " + Display.valorFormat(Double.valueOf(totalOrdem.subtract(quantoJaFoiPago).doubleValue()), true));
		CadastroEasyOSOV.emAbertoLBL.setText("EM ABERTO: " + Display.valorFormat(Double.valueOf(totalOrdem.subtract(quantoJaFoiPago).doubleValue()), true));
		// These prints only write the total, the sum paid and the open balance to standard output.
		// They do not affect the window.
		System.out.println(totalOrdem);
		System.out.println(quantoJaFoiPago);
		System.out.println(totalOrdem.subtract(quantoJaFoiPago));
		System.out.println(totalOrdem.subtract(quantoJaFoiPago).doubleValue());
		System.out.println(Display.valorFormat(Double.valueOf(totalOrdem.subtract(quantoJaFoiPago).doubleValue()), true));
		// Clearing the fields after each refresh leaves the form ready for the next payment. The
		// clear may also fire the value field's caret listener, which recomputes the fee.
		valorRecebimentoTF.setText("");
		gastoComTaxasTF.setText("");
	}
	
	/**
	 * Returns a new list of the payments whose getOsovRef equals the order's number. It searches
	 * allRecebimentosOS for an ObsaTro and allRecebimentosOV for any other order, keeps the source
	 * order, and returns an empty list when nothing matches.
	 */
	public static ArrayList<Recebimento> getRecebimentosOSOV(Ordem ordemRef) {
		ArrayList<Recebimento> recebimentosDestaOSOV = new ArrayList<Recebimento>();
		if (ordemRef instanceof ObsaTro) {
			for (int x = 0; x < AllRecebimentos.allRecebimentosOS.size(); x++) {
				if (AllRecebimentos.allRecebimentosOS.get(x).getOsovRef() == ordemRef.getNumeroOSOV()) {
					recebimentosDestaOSOV.add(AllRecebimentos.allRecebimentosOS.get(x));
				}
			}
		} else {
			for (int x = 0; x < AllRecebimentos.allRecebimentosOV.size(); x++) {
				if (AllRecebimentos.allRecebimentosOV.get(x).getOsovRef() == ordemRef.getNumeroOSOV()) {
					recebimentosDestaOSOV.add(AllRecebimentos.allRecebimentosOV.get(x));
				}
			}
		}
		return recebimentosDestaOSOV;
	}
	
	/**
	 * checkForDatabase either returns a ready Recebimento or null. Both callers in this class pass
	 * true, so a null result leaves the window open; only a false argument would close it.
	 */
	private void tryToAdd(boolean enter) {
		Recebimento recebimentoToInsert = Recebimento.checkForDatabase(ordemDestaJanela, formaDePagamentoCB, dataClientePagouDP, dataRecebimentoDP, valorRecebimentoTF, gastoComTaxasTF, quarelinCB, enter);
		if (recebimentoToInsert != null) {
			// The refresh runs only after the insert, so the table and the open balance include
			// the new payment.
			recebimentoToInsert.insertRecebimentoIntoDatabase(dataRecebimentoDP, formaDePagamentoCB, gastoComTaxasTF, quarelinCB);
			updateRecebimentosPanel(totalOSOVLBL, emAbertoLBL, tabelaPgtosRealizadosDaOS, valorRecebimentoTF, gastoComTaxasTF, ordemDestaJanela);
		} else {
			if (!enter) {
				dispose();
			}
		}
	}
	
	/**
	 * Attached with addKeyListener by addEscEnterListeners: Escape closes the window and Enter
	 * tries to add the payment.
	 */
	KeyAdapter escEnter = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				tryToAdd(true);	
			}
		}		
	};
	
	public void addEscEnterListeners() {
		valorRecebimentoTF.addKeyListener(escEnter);
		dataClientePagouDP.addKeyListener(escEnter);
		dataRecebimentoDP.addKeyListener(escEnter);
	}
}
