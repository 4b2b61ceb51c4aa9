/*
 * Shows the workshop's registered brands, the models of the selected brand and the colours in
 * three lists, and opens the matching create or edit window from each. The lists and copies of the
 * caller's combo boxes and search field are static. Other windows can therefore refresh this
 * screen through the static update methods while it is open. Selecting a brand reloads the model
 * list from the database, and a double click on an entry opens its editor. Closing through the
 * title bar, CONCLUÍDO, Esc or Enter refreshes the caller's brand and model fields through
 * AllModelos, and every path except the title bar also reloads the caller's colour combo box.
 */
package ixletor;

import colors.Colors;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import warns.Warn;

import windowApp.Main;

public class MarcasModelosCoresFrame extends JFrame {
	
	
	/**
	 * Static so the static update methods can swap their models, including when called from other
	 * windows such as NovaCorFrame. Each new frame overwrites them, so they always point at the
	 * most recently built instance.
	 */
	public static JList<String> listaDeMarcasLIST;
	public static JList<String> listaDeModelosLIST;
	public static JList<String> listaDeCoresLIST;
	
	/**
	 * Copies of the constructor arguments for the Esc and Enter key adapters. Those adapters are
	 * field initialisers and cannot see the constructor parameters.
	 */
	public static JComboBox<String> marcaCBStatic; 
	public static JComboBox<String> modeloCBStatic;
	public static JComboBox<String> corCBStatic;
	public static JTextField localizarModeloTFStatic;


	/**
	 * Kept as fields so addEscEnterListeners can attach key listeners to them after the
	 * constructor has placed them.
	 */
	JButton adicionarMarcaBTN = new JButton("<html><center>NOVA<br/>MARCA");
	JButton adicionarModeloBTN = new JButton("<html><center>NOVO<br/>MODELO");
	JButton adicionarCorBTN = new JButton("<html><center>NOVA<br/>COR");
	JButton btnConcludo = new JButton("CONCLUÍDO");

	private JPanel contentPane;

	
	

	/**
	 * Create the frame.
	 */
	public MarcasModelosCoresFrame(final JComboBox<String> marcaCB, final JComboBox<String> modeloCB, final JComboBox<String> corCB, JTextField localizarModeloTF) {
		
		
		// The brand and colour lists are created before anything touches them. The models list is
		// created later, but still before the selection listener and key listeners use it.
		listaDeMarcasLIST = new JList<>();
		listaDeCoresLIST = new JList<>();
		
		listaDeCoresLIST.addMouseListener(new MouseAdapter() {     
			@Override
			public void mouseClicked(MouseEvent e) {  
				@SuppressWarnings("unchecked")
				JList<String> list = (JList<String>)e.getSource();
				int row = list.getSelectedIndex();
				
				// Only a double left click with a selected row opens the editor. A row of -1 means
				// nothing is selected, and then getSelectedValue would return null and toString
				// would throw.
				if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
					String nomeAntigo = listaDeCoresLIST.getSelectedValue().toString();
					EditarCorFrame ecf = new EditarCorFrame(nomeAntigo);
					ecf.setVisible(true);
				}
			}
		});
		
		marcaCBStatic = marcaCB; 
		modeloCBStatic = modeloCB; 
		corCBStatic = corCB;
		localizarModeloTFStatic = localizarModeloTF;
		
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(MarcasModelosCoresFrame.class.getResource("/img/shapes48.png")));
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing from the title bar reloads the shared brand and model data and refreshes
				// the caller's fields, but it leaves the colour combo box as it was.
				AllModelos.updateAllMarcasModelos();
				AllModelos.updateFields(marcaCB, modeloCB, localizarModeloTF, false);
			}
		});
		
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(737, 612);
		setLocationRelativeTo(null); //JANELA INICIA NO CENTRO DA TELA
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout every component is placed by setBounds, and those bounds fit the 737
		// x 612 frame set above.
		contentPane.setLayout(null);
		
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBackground(new Color(255, 204, 102));
		panel.setBounds(0, 0, 722, 574);
		contentPane.add(panel);
		
		JSeparator separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);
		separator.setForeground(new Color(255, 0, 153));
		separator.setBackground(Colors.GRAY);
		separator.setBounds(241, 11, 3, 474);
		panel.add(separator);
		
		
		adicionarMarcaBTN.setForeground(new Color(0, 204, 0));
		adicionarMarcaBTN.setFont(Main.FONT_13);
		adicionarMarcaBTN.setBounds(30, 435, 180, 50);
		panel.add(adicionarMarcaBTN);
		
		JSeparator separator_1 = new JSeparator();
		separator_1.setOrientation(SwingConstants.VERTICAL);
		separator_1.setForeground(new Color(255, 0, 153));
		separator_1.setBackground(Colors.GRAY);
		separator_1.setBounds(482, 11, 3, 474);
		panel.add(separator_1);
		
		
		adicionarModeloBTN.setForeground(new Color(0, 204, 0));
		adicionarModeloBTN.setFont(Main.FONT_13);
		adicionarModeloBTN.setBounds(271, 435, 180, 50);
		panel.add(adicionarModeloBTN);
		
		
		JLabel label = new JLabel("MARCAS CADASTRADAS");
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setFont(new Font("Monospaced", 0, 16));
		label.setBounds(20, 10, 200, 25);
		panel.add(label);
		
		JLabel label_1 = new JLabel("MODELOS");
		label_1.setHorizontalAlignment(SwingConstants.CENTER);
		label_1.setFont(new Font("Monospaced", 0, 16));
		label_1.setBounds(261, 10, 200, 25);
		panel.add(label_1);
		
		listaDeCoresLIST.setFont(Main.FONT_13);
		listaDeCoresLIST.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		// The colour list is shown through a scroll pane, like the brand and model lists.
		JScrollPane scrollPane_2 = new JScrollPane(listaDeCoresLIST);
		scrollPane_2.setBounds(502, 45, 200, 370);
		panel.add(scrollPane_2);
		
		
		adicionarCorBTN.setForeground(new Color(0, 204, 0));
		adicionarCorBTN.setFont(Main.FONT_13);
		adicionarCorBTN.setBounds(512, 435, 180, 50);
		panel.add(adicionarCorBTN);
		
		JLabel label_2 = new JLabel("CORES");
		label_2.setHorizontalAlignment(SwingConstants.CENTER);
		label_2.setFont(new Font("Monospaced", 0, 16));
		label_2.setBounds(502, 10, 200, 25);
		panel.add(label_2);
		
		
		btnConcludo.setIcon(new ImageIcon(MarcasModelosCoresFrame.class.getResource("/img/back24.png")));
		btnConcludo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Data is reloaded before the caller's fields are updated so they show any brands
				// or models added or edited here. The colour combo box is rebuilt next, and the
				// window is disposed last.
				AllModelos.updateAllMarcasModelos();
				AllModelos.updateFields(marcaCB, modeloCB, localizarModeloTF, false);
				setupComboBoxCores(corCB);
				dispose();
			}
		});
		btnConcludo.setForeground(Color.BLUE);
		btnConcludo.setFont(Main.FONT_13);
		btnConcludo.setBounds(271, 505, 180, 50);
		panel.add(btnConcludo);
		
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(20, 45, 200, 370);
		panel.add(scrollPane);
		
		
		listaDeMarcasLIST.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {  
				@SuppressWarnings("unchecked")
				JList<String> list = (JList<String>)e.getSource();
				int row = list.getSelectedIndex();
				
				if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
					String nomeAntigo = listaDeMarcasLIST.getSelectedValue().toString();
					EditarMarcaFrame emf = new EditarMarcaFrame(nomeAntigo);
					emf.setVisible(true);
				}
			}
		});
			
		scrollPane.setViewportView(listaDeMarcasLIST);
		
		
		listaDeMarcasLIST.setFont(Main.FONT_13);	
		listaDeMarcasLIST.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null)); 	
		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setBounds(261, 45, 200, 370);
		panel.add(scrollPane_1);
		
		listaDeModelosLIST = new JList<>();
		scrollPane_1.setViewportView(listaDeModelosLIST);
		
		listaDeModelosLIST.addMouseListener(new MouseAdapter() {     
			@Override
			public void mouseClicked(MouseEvent e) {  
				@SuppressWarnings("unchecked")
				JList<String> list = (JList<String>)e.getSource();
				int row = list.getSelectedIndex();
				
				if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
					String nomeAntigo = listaDeModelosLIST.getSelectedValue().toString();
					EditarModeloFrame emf = new EditarModeloFrame(nomeAntigo, localizarModeloTF);
					emf.setVisible(true);
				}
			}
		});
		
		
		listaDeModelosLIST.setFont(Main.FONT_13);
		listaDeModelosLIST.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		
		
	
		// Whenever the selection changes, the model list is reloaded for the chosen brand. When
		// the selection is cleared, for example when updateMarcasList replaces the model,
		// getSelectedValue returns null and toString throws. The empty catch swallows that, so the
		// model list keeps its previous contents.
		listaDeMarcasLIST.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent arg0) {

				try {
					String marca = listaDeMarcasLIST.getSelectedValue().toString();

					// DEFINE OS MODELOS, DE ACORDO COM MODELOS CADASTRADOS PARA A MARCA SELECIONADA
					updateModelosList(marca);

				} catch(Exception e) {}


			}
		});
		
		
		// The brand and colour lists are filled at construction. The model list stays empty until
		// a brand is selected.
		updateMarcasList();
		updateCoresList();
		
		
		
		
		adicionarMarcaBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {			
				NovaMarcaFrame nmf = new NovaMarcaFrame();
				nmf.setVisible(true);
			}
		});
		
		adicionarModeloBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// With no brand selected, getSelectedValue returns null and toString throws,
					// which the catch turns into a "select the brand" warning. The selected brand
					// name is handed to the new-model window.
					NovoModeloFrame nmf = new NovoModeloFrame(listaDeMarcasLIST.getSelectedValue().toString());			
					nmf.setVisible(true);	
					
				} catch(Exception e) {	
					Warn.warn("SELECIONE A MARCA.", "PLEASE");
				}
			}
		});
		
		adicionarCorBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				NovaCorFrame ncf = new NovaCorFrame();
				ncf.setVisible(true);
			}
		});
		
		
		
		// Called last so every list and button it touches already exists.
		addEscEnterListeners();
	}
	
	
	
	
	
	
	
	// carrega todas as marcas em uma lista	
	public static void updateMarcasList() {
	// Copies AllModelos.allMarcas in order into a fresh model and swaps it in. JList.setModel
	// clears the selection, which fires the brand selection listener described above. If no frame
	// has been built yet, the static list is null and the resulting exception is only printed.
	try {

		DefaultListModel<String> model = new DefaultListModel<>();
	
		for(int x = 0; x < AllModelos.allMarcas.size(); x++) 
			model.addElement(AllModelos.allMarcas.get(x));
		
		listaDeMarcasLIST.setModel(model);
		
		
	} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	

	
	// carrega todos os modelos de uma determinada marca em uma lista
	public static void updateModelosList(String marca) {
		try {		
			// Selects model names for the current workshop and the given brand, sorted by name,
			// with the brand bound as a parameter. If executeQuery throws CommunicationsException,
			// a new connection is opened from Main.DBC and stored in Main.con, and the query is
			// prepared and run once more. A second failure falls to the outer catch and leaves the
			// list unchanged.
			PreparedStatement st = Main.con.prepareStatement(new StringBuilder("SELECT NOME_MODELO FROM MODELOS WHERE ID_OFICINA = ").append(Main.EASY_OFICINA.getIdOficina()).append(" AND MARCA_MODELO = ? ORDER BY NOME_MODELO").toString());
			st.setString(1, marca);
			ResultSet rs;			
			try { rs = st.executeQuery();
				
			} catch(CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.prepareStatement(new StringBuilder("SELECT NOME_MODELO FROM MODELOS WHERE ID_OFICINA = ").append(Main.EASY_OFICINA.getIdOficina()).append(" AND MARCA_MODELO = ? ORDER BY NOME_MODELO").toString());
				st.setString(1, marca);
				rs = st.executeQuery();
			}	
			// The model is filled completely before it replaces the list's model, so the list
			// never shows a partial result.
			DefaultListModel<String> model = new DefaultListModel<>();
			
			while(rs.next()) 
				model.addElement(rs.getString("NOME_MODELO"));
			
			listaDeModelosLIST.setModel(model);
			
			st.close();
			rs.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	


	public static void updateCoresList() {
		try {
			// Same reconnect-once pattern as updateModelosList, but with no parameter: it reads
			// all colours of the current workshop, sorted by name.
			Statement st = Main.con.createStatement();
			ResultSet rs;
			try { rs = st.executeQuery(new StringBuilder("SELECT NOME_COR FROM CORES WHERE ID_OFICINA = ").append(Main.EASY_OFICINA.getIdOficina()).append(" ORDER BY NOME_COR").toString());
			} catch(CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(new StringBuilder("SELECT NOME_COR FROM CORES WHERE ID_OFICINA = ").append(Main.EASY_OFICINA.getIdOficina()).append(" ORDER BY NOME_COR").toString());
			}	
		
			DefaultListModel<String> model = new DefaultListModel<>();
			
			while(rs.next()) 
				model.addElement(rs.getString("NOME_COR"));
			
			listaDeCoresLIST.setModel(model);
			
			
			st.close();
			rs.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	
	public static void setupComboBoxCores(JComboBox<String> corCB) {
		// The caller's combo box is emptied before the query. On any failure it is left empty
		// rather than holding stale colours.
		corCB.setModel(new DefaultComboBoxModel<>());
		
		try {
			Statement st;
			ResultSet rs;		
			st = Main.con.createStatement();	
			
			try { 
				// Same colour query and single reconnect retry as updateCoresList. Each name is
				// added with addItem in the sorted order.
				rs = st.executeQuery(new StringBuilder("SELECT NOME_COR FROM CORES WHERE ID_OFICINA = ").append(Main.EASY_OFICINA.getIdOficina()).append(" ORDER BY NOME_COR").toString());
				
			} catch(CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(new StringBuilder("SELECT NOME_COR FROM CORES WHERE ID_OFICINA = ").append(Main.EASY_OFICINA.getIdOficina()).append(" ORDER BY NOME_COR").toString());
			}	
			
			while(rs.next())  
				corCB.addItem(rs.getString("NOME_COR"));	
			
			
			st.close();
			rs.close();
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}	
	
	
	
	public static void setLocalizarModeloText(JTextField localizarModeloTF, String nomeModelo) {
		localizarModeloTF.setText(nomeModelo);
	}
	
	
	
	
	
	
	
	
	
	/**
	* |---------------------------------------------------------------------------------------------------------|
	* | 																					    					  |
	* | 								 ESC - ENTER																	  |
	* | 																					    					  |
    * |---------------------------------------------------------------------------------------------------------|
	*/
	KeyAdapter esc = new KeyAdapter() {
		// Esc refreshes the caller's brand and model fields and rebuilds the colour combo box,
		// then closes. Unlike CONCLUÍDO, it does not call AllModelos.updateAllMarcasModelos first.
		public void keyPressed(KeyEvent ke) {

			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				
				AllModelos.updateFields(marcaCBStatic, modeloCBStatic, localizarModeloTFStatic, false);
				setupComboBoxCores(corCBStatic);
				MarcasModelosCoresFrame.this.dispose();
				
			}
		}
	};
	
	/**
	 * Enter has the same effect as Esc, but addEscEnterListeners attaches it only to the three
	 * lists.
	 */
	KeyAdapter enter = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {

			if(ke.getKeyCode() == KeyEvent.VK_ENTER) {			
								
				AllModelos.updateFields(marcaCBStatic, modeloCBStatic, localizarModeloTFStatic, false);
				setupComboBoxCores(corCBStatic);
				MarcasModelosCoresFrame.this.dispose();
				
			}
		}
	};
	
	
	// método que adiciona os "listener" de KeyAdapter que implementam ESC para fechar as janelas
	public void addEscEnterListeners() {
		// Esc is attached to the three lists and all four buttons, and Enter only to the lists.
		// Enter on a focused button is left to the button's own handling.
		listaDeMarcasLIST.addKeyListener(esc);
		listaDeModelosLIST.addKeyListener(esc);
		listaDeCoresLIST.addKeyListener(esc);
		
		listaDeMarcasLIST.addKeyListener(enter);
		listaDeModelosLIST.addKeyListener(enter);
		listaDeCoresLIST.addKeyListener(enter);
		
		adicionarMarcaBTN.addKeyListener(esc);
		adicionarModeloBTN.addKeyListener(esc);
		adicionarCorBTN.addKeyListener(esc);
		btnConcludo.addKeyListener(esc);
	}
	
}
