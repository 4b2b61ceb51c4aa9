/*
 * Previews and saves copies of one selected account as a series of instalments. The constructor
 * builds a fixed-position window, then updateTable fills contas_2 and the table from two numbers:
 * how many copies, and how many days apart. A key release in either text field reparses both
 * numbers and rebuilds the list, so contas_2 matches the last valid pair. The save button walks
 * that same list. On success it closes the window and starts an AllContas thread.
 */
package contas;

import convert.DateFormatConverter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import money.Display;

import org.jdesktop.swingx.JXDatePicker;

import windowApp.AppFrame;
import windowApp.Main;

public class MultiplicarContaFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Each frame keeps its own list, account and table, so a second frame leaves the first one's
	 * alone.
	 */
	public ArrayList<Conta> contas_2;
	private JPanel contentPane;
	static JXDatePicker dataInicioDP = new JXDatePicker();
	private JTable titulosTable;
	JButton fecharContratoBTN = new JButton("<html><center>SALVAR");
	private JTextField multiplicarTF;
	private JLabel lblMultiplicar;
	private JLabel lblX;
	public Conta conta;
	private JLabel lblACada;
	private JTextField aCadaTF;
	private JLabel lblDias;

	/**
	 * Create the frame.
	 */
	public MultiplicarContaFrame(Conta contaSelecionada) {
		// The selected account must not be null, because its name is read for the title and
		// updateTable copies every field from it.
		conta = contaSelecionada;
		contas_2 = new ArrayList<>();
		// Closing disposes only this window and leaves the rest of the application running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(648, 518);
		setLocationRelativeTo(null);
		setTitle("MULTIPLICANDO A CONTA: " + conta.getNomeDaConta());

		contentPane = new JPanel();
		contentPane.setBackground(new Color(153, 0, 51));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, each component below is placed by its absolute setBounds
		// rectangle inside the 648 by 518 frame.
		contentPane.setLayout(null);
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/money48.png")));
		fecharContratoBTN.setIcon(new ImageIcon(MultiplicarContaFrame.class.getResource("/img/check24.png")));
		fecharContratoBTN.setForeground(new Color(0, 204, 0));
		fecharContratoBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// If any save throws, the loop stops at that entry, the stack trace is printed and
				// the window stays open. Entries saved before it are not rolled back here.
				boolean ok = true;
				try {
					// Index 0 is written through updateConta with the original account, and each
					// later entry is inserted as a new row. Multiplying by 3 gives one update and
					// two inserts.
					for (int x = 0; x < contas_2.size(); x++) {
						if (x == 0) {
							contas_2.get(x).updateConta(conta);
						} else {
							contas_2.get(x).insertContaIntoDatabase();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					ok = false;
				}
				if (ok) {
					// The refresh thread starts only after the whole loop finishes without an
					// exception, and only once this window is disposed.
					dispose();
					Thread updateAllContas = new AllContas();
					updateAllContas.start();
				}
			}
		});

		fecharContratoBTN.setFont(Main.FONT_13);
		fecharContratoBTN.setBounds(472, 417, 150, 50);
		contentPane.add(fecharContratoBTN);

		JScrollPane titulosSCP = new JScrollPane();
		titulosSCP.setBounds(10, 11, 612, 395);
		contentPane.add(titulosSCP);

		titulosTable = new JTable();
		titulosTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				if (row != -1) {
					if (e.getClickCount() == 2) {
						int tipoCliqueMouse = e.getButton();
					}
				}

			}
		});
		titulosTable.setRowHeight(20);
		titulosTable.setFont(Main.FONT_13);
		titulosSCP.setViewportView(titulosTable);

		multiplicarTF = new JTextField();
		// The default of 2 matches the first argument of the initial updateTable call at the end
		// of the constructor.
		multiplicarTF.setText("2");
		multiplicarTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				try {
					// Both fields are reparsed on every key release, so editing either one
					// rebuilds the table from the current pair. Each field turns green once its
					// own value parses.
					int quantidadeMultiplicar = Integer.parseInt(multiplicarTF.getText());
					multiplicarTF.setBorder(new LineBorder(new Color(0, 255, 0), 1));
					int aCada = Integer.parseInt(aCadaTF.getText());
					aCadaTF.setBorder(new LineBorder(new Color(0, 255, 0), 1));
					updateTable(quantidadeMultiplicar, aCada);
				} catch (NumberFormatException nfe) {
					// When parsing fails, updateTable is not called, so contas_2 and the table
					// keep the entries from the last valid pair.
					multiplicarTF.setBorder(new LineBorder(new Color(255, 0, 0), 1));
				}
				;
			}
		});
		multiplicarTF.setHorizontalAlignment(SwingConstants.RIGHT);
		multiplicarTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		multiplicarTF.setBounds(111, 442, 45, 25);
		contentPane.add(multiplicarTF);

		lblMultiplicar = new JLabel("MULTIPLICAR");
		lblMultiplicar.setForeground(Color.WHITE);
		lblMultiplicar.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblMultiplicar.setBounds(10, 442, 96, 25);
		contentPane.add(lblMultiplicar);

		lblX = new JLabel("x");
		lblX.setForeground(Color.WHITE);
		lblX.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblX.setBounds(162, 442, 34, 25);
		contentPane.add(lblX);

		lblACada = new JLabel("A CADA");
		lblACada.setForeground(Color.WHITE);
		lblACada.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblACada.setBounds(255, 442, 61, 25);
		contentPane.add(lblACada);

		aCadaTF = new JTextField();
		aCadaTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				try {
					// This is the same parse-and-rebuild step as in the multiplier field's
					// listener, so the two listeners must be changed together.
					int quantidadeMultiplicar = Integer.parseInt(multiplicarTF.getText());
					multiplicarTF.setBorder(new LineBorder(new Color(0, 255, 0), 1));
					int aCada = Integer.parseInt(aCadaTF.getText());
					aCadaTF.setBorder(new LineBorder(new Color(0, 255, 0), 1));
					updateTable(quantidadeMultiplicar, aCada);
				} catch (NumberFormatException nfe) {
					aCadaTF.setBorder(new LineBorder(new Color(255, 0, 0), 1));
				}
				;
			}
		});
		// The value 30 matches the second argument of the initial updateTable call.
		aCadaTF.setText("30");
		aCadaTF.setHorizontalAlignment(SwingConstants.RIGHT);
		aCadaTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		aCadaTF.setBounds(312, 442, 45, 25);
		contentPane.add(aCadaTF);

		lblDias = new JLabel("DIAS");
		lblDias.setForeground(Color.WHITE);
		lblDias.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblDias.setBounds(363, 442, 61, 25);
		contentPane.add(lblDias);

		// Fills contas_2 and the table from the field defaults before the user types anything.
		updateTable(2, 30);

	}

	/**
	 * Discards the previous preview, builds quantidadeMultiplicar new accounts copied from conta,
	 * then replaces the table model. The first copy keeps the original due date, and each later
	 * one is aCada days after the one before it, so 3 and 30 give due dates D, D+30 and D+60. A
	 * count of zero or less leaves contas_2 and the table empty, and a negative interval makes the
	 * dates run backwards.
	 */
	public void updateTable(int quantidadeMultiplicar, int aCada) {
		contas_2.clear();
		LocalDate last = conta.getDataDoVencimento();

		for (int x = 0; x < quantidadeMultiplicar; x++) {
			Conta nextConta = new Conta();
			// Copies are numbered from 1, so the second of three copies of NAME becomes NAME(2/3).
			nextConta.setNomeDaConta(conta.getNomeDaConta() + "(" + (x + 1) + "/" + quantidadeMultiplicar + ")");
			nextConta.setCategoriaDaConta(conta.getCategoriaDaConta());
			nextConta.setFornecedorRef(conta.getFornecedorRef());
			nextConta.setNfRef(conta.getNfRef());
			nextConta.setTipoDestino(conta.getTipoDestino());
			nextConta.setDestino(conta.getDestino());
			nextConta.setDataDoVencimento(last);
			// last is taken from the date just assigned, so the interval adds up from one copy to
			// the next instead of always counting from the original.
			last = nextConta.getDataDoVencimento().plusDays(aCada);
			// Each copy starts unpaid: it gets a fixed placeholder payment date, the same one
			// fromBrazilToLocalDate returns on failure, and a paid amount of zero.
			nextConta.setDataDoPagamento(LocalDate.of(1900, 1, 1));
			// Each copy carries the full original value, so the amount is not split across the
			// copies.
			nextConta.setValorDaConta(conta.getValorDaConta());
			nextConta.setValorPago(0);
			nextConta.setFormaPagamento(conta.getFormaPagamento());
			nextConta.setObs(conta.getObs());
			contas_2.add(nextConta);
		}

		// CONSTRUINDO A TABELA
		// COLUNAS = NOME DA CONTA / DATA VENCIMENTO / VALOR
		String[][] toModel = new String[contas_2.size()][3];

		// PREENCHIMENTO COM A LISTA TOTAL
		for (int x = 0; x < contas_2.size(); x++) {
			// Rows follow the order of contas_2, so table row x shows the entry the save button
			// handles at index x.
			toModel[x][0] = contas_2.get(x).getNomeDaConta();
			// Due dates are shown as dd/MM/yyyy.
			toModel[x][1] = DateFormatConverter.fromLocalDateToBrazil(contas_2.get(x).getDataDoVencimento());
			toModel[x][2] = Display.valorFormat(contas_2.get(x).getValorDaConta(), true);
		}

		// A new model replaces the old one on every call, and overriding isCellEditable keeps
		// every cell read-only.
		DefaultTableModel tableModel = new DefaultTableModel(toModel,
				new String[] { "NOME DA CONTA", "DATA VENCIMENTO", "VALOR" }) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		titulosTable.setModel(tableModel);
		// Widths and the renderer are set again after setModel because JTable rebuilds its columns
		// from a new model, which drops earlier column settings.
		titulosTable.getColumnModel().getColumn(0).setPreferredWidth(300);
		titulosTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		titulosTable.getColumnModel().getColumn(2).setPreferredWidth(150);
		// RIGHT ALIGN COLUMNS
		DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
		ra.setHorizontalAlignment(SwingConstants.RIGHT);
		// Only the value column is right-aligned.
		titulosTable.getColumnModel().getColumn(2).setCellRenderer(ra);

	}

	// IMPLEMENTAÇÃO ESC KEY
	KeyAdapter esc = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				// Esc disposes the window without saving, and the previewed contas_2 goes with it.
				MultiplicarContaFrame.this.dispose();
			}
		}
	};

	// IMPLEMENTAÇÃO COM TODOS
	public void addEscEnterListeners() {
		// The constructor does not register esc, so Esc closes the window only after a caller
		// invokes this method. Only the Esc handler is attached.
		multiplicarTF.addKeyListener(esc);
		aCadaTF.addKeyListener(esc);
		titulosTable.addKeyListener(esc);
	}

}
