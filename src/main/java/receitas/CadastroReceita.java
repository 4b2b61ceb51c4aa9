/*
 * Swing window that shows the piece a recipe is for, lists its inputs and stores the recipe when
 * confirmed. The frame keeps the recipe in a static field and hands it to PickInsumoFrame from the
 * add-input button, while the static updateInsumosReceitaTable redraws the static table from a
 * Receita's inputs. Confirming by button or Enter calls insertIntoDatabase on that recipe and
 * closes the window only when the insert reports success; Esc closes it at once.
 */
package receitas;

import fabrica.PickInsumoFrame;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import windowApp.AppFrame;
import windowApp.Main;

public class CadastroReceita extends JFrame {

	private static final long serialVersionUID = 1L;
	public JPanel contentPane;
	public JTextField nomeDaPecaTF = new JTextField();
	JButton btnaddinsumo = new JButton("<html><center>ADD<br/>INSUMO");
	JButton addPecaBTN = new JButton("<html><center>ADD<br/>RECEITA");
	/**
	 * Static, so updateInsumosReceitaTable can reach it without a frame reference; each new frame
	 * replaces it, so updates go to the most recently built window.
	 */
	private static JTable insumosParaReceitaTable;
	
	/**
	 * Static and replaced by each constructor call; the confirm button, the Enter key and
	 * PickInsumoFrame are all given this one shared object.
	 */
	public static Receita receita;

	/**
	 * Create the frame.
	 */
	public CadastroReceita(Receita receitaSelecionada) {
		receita = receitaSelecionada;
		// Works as the first step because the esc and enter adapters and the button fields are
		// field initializers, which run before any constructor body, so none of them is null here.
		addEscEnterListeners();
		addWindowListener(new WindowAdapter() {
		    @Override
		    public void windowOpened( final WindowEvent e ) {
		    	// Focus goes to the read-only name field on opening so Esc and Enter reach its key
		    	// listeners without a click first.
		    	nomeDaPecaTF.requestFocus();
		    }
		}); 
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(702, 429);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(204, 0, 153));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Null layout: every component is placed by the absolute setBounds values below, sized for
		// the 702x429 frame.
		contentPane.setLayout(null);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/gear48.png")));
		addPecaBTN.setIcon(new ImageIcon(CadastroReceita.class.getResource("/img/check24.png")));
		this.setTitle("CRIANDO NOVA RECEITA PARA PRODUÇÃO DE PEÇA");
		addPecaBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
			
				tryToAdd();
			}
		});
		addPecaBTN.setForeground(new Color(0, 204, 0));
		addPecaBTN.setFont(Main.FONT_13);
		addPecaBTN.setBounds(525, 329, 150, 50);
		contentPane.add(addPecaBTN);
		
		JLabel lblNomeDoInsumo = new JLabel("PEÇA FABRICADA");
		lblNomeDoInsumo.setForeground(new Color(255, 255, 255));
		lblNomeDoInsumo.setFont(Main.FONT_13);
		lblNomeDoInsumo.setBounds(10, 11, 120, 25);
		contentPane.add(lblNomeDoInsumo);
		
	
		// The piece name is taken from the recipe passed in and cannot be typed here.
		nomeDaPecaTF.setEditable(false);
		nomeDaPecaTF.setText(receita.getPeca().getNomeDaPeca());
		nomeDaPecaTF.setHorizontalAlignment(SwingConstants.LEFT);
		nomeDaPecaTF.setFont(Main.FONT_13);
		nomeDaPecaTF.setBounds(140, 11, 535, 25);
		contentPane.add(nomeDaPecaTF);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 47, 665, 271);
		contentPane.add(scrollPane);
		
		// Starts with no rows; the constructor never fills it, so rows appear only once
		// updateInsumosReceitaTable runs.
		insumosParaReceitaTable = new JTable();
		insumosParaReceitaTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		insumosParaReceitaTable.setRowHeight(23);
		insumosParaReceitaTable.setGridColor(new Color(204, 204, 255));
		insumosParaReceitaTable.setForeground(new Color(19, 70, 92));
		insumosParaReceitaTable.setFont(new Font("Monospaced", Font.PLAIN, 13));
		insumosParaReceitaTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		scrollPane.setViewportView(insumosParaReceitaTable);
		
		
		btnaddinsumo.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
					PickInsumoFrame pif = new PickInsumoFrame(receita);
					pif.setVisible(true);
			}
		});
		btnaddinsumo.setIcon(new ImageIcon(CadastroReceita.class.getResource("/img/add32.png")));
		btnaddinsumo.setForeground(new Color(0, 0, 0));
		btnaddinsumo.setFont(new Font("Monospaced", Font.PLAIN, 13));

		btnaddinsumo.setBounds(10, 329, 150, 50);
		contentPane.add(btnaddinsumo);
		setLocationRelativeTo(null);
		

	}
	
	/**
	 * Builds an n-by-2 string array with one row per input holding name and quantity, so two
	 * inputs give a 2x2 array. A fresh read-only model replaces the old one each call, and because
	 * setModel rebuilds the columns, the widths and right-aligned quantity renderer are applied
	 * again after it.
	 */
	public static void updateInsumosReceitaTable(Receita receita) {
			String[][] toModel = new String[receita.getInsumos().size()][2];
			for(int x = 0; x < receita.getInsumos().size(); x++) {
				
				toModel[x][0] = receita.getInsumos().get(x).getNomeInsumo();
				toModel[x][1] = String.valueOf(receita.getInsumos().get(x).getQuantidadeParaReceita());
			
			}
			
			
			DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] {"NOME DO INSUMO", "QUANTIDADE"}) {
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			insumosParaReceitaTable.setModel(tableModel);
			insumosParaReceitaTable.getColumnModel().getColumn(0).setPreferredWidth(400);
			insumosParaReceitaTable.getColumnModel().getColumn(1).setPreferredWidth(100);

			DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
			ra.setHorizontalAlignment(SwingConstants.RIGHT);
			insumosParaReceitaTable.getColumnModel().getColumn(1).setCellRenderer(ra);;
	}
	
	
	public void setFieldsForEditingReceita(Receita receita) {
        // A null recipe leaves the field as it was.
        if(receita != null) {
        	nomeDaPecaTF.setText(receita.getPeca().getNomeDaPeca());
        }
    }

	private void tryToAdd() {	

		// On a failed insert the window stays open with the same recipe, so confirming can be
		// tried again.
		if(receita.insertIntoDatabase()) {
			dispose();
		}
	}
	
	KeyAdapter esc = new KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent ke) {
		if (ke.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
		dispose();
		}
		}
		};

		KeyAdapter enter = new KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent ke) {
		if (ke.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			tryToAdd();
		}
		}
	};

	public void addEscEnterListeners() {
		nomeDaPecaTF.addKeyListener(esc);
		nomeDaPecaTF.addKeyListener(enter);
		addPecaBTN.addKeyListener(esc);
		addPecaBTN.addKeyListener(enter);
		btnaddinsumo.addKeyListener(esc);
		btnaddinsumo.addKeyListener(enter);
	}

}
