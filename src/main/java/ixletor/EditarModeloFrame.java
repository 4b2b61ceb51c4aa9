/*
 * Shows a window for changing one vehicle model's brand, its name, or both, within the current
 * workshop. The constructor fills a brand combo from AllModelos.allMarcas and preselects the brand
 * of the cached model whose name matches the one passed in; that brand is remembered as the old
 * brand. tryToAdd compares the combo and the new-name field against the old values and picks one
 * of several UPDATE paths. Each path retries once after reconnecting on a CommunicationsException.
 * It always ends by reloading the caches and the MarcasModelosCoresFrame brand list, then
 * reselects the chosen brand and writes nomeNovoStatic into the caller's search field.
 */
package ixletor;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import warns.Warn;

import windowApp.Main;

public class EditarModeloFrame extends JFrame {

	private JTextField nomeAntigoModeloTF;
	private JTextField nomeNovoAlterarModeloTF;
	JComboBox<String> marcaEditModeloCB = new JComboBox<String>();
	JButton salvarAlteracoesModeloBTN = new JButton("SALVAR");
	/**
	 * Set by tryToAdd only when a valid new name is entered, and read at the end of tryToAdd for
	 * the search field.
	 */
	public static String nomeNovoStatic = "";
	static String nomeAntigoStatic = "";
	static String marcaAntigaStatic = "";
	JTextField localizarModeloTFStatic;
	/**
	 * Per-window copies of the old name and old brand; tryToAdd and the Enter handler read these,
	 * not the static fields that the next window overwrites.
	 */
	private String nomeAntigoFrame = "";
	private String marcaAntigaFrame = "";
	
	public EditarModeloFrame(String nomeAntigo, JTextField localizarModeloTF) {
		
		nomeAntigoStatic = nomeAntigo;
		nomeAntigoFrame = nomeAntigo;
		localizarModeloTFStatic = localizarModeloTF;
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				nomeNovoAlterarModeloTF.requestFocus();
			}
		});
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(EditarModeloFrame.class.getResource("/img/shapes48.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("EDITANDO MODELO");
		setBounds(100, 100, 440, 348);
		setLocationRelativeTo(null);
		getContentPane().setLayout(new CardLayout(0, 0));
		
		// The brands are copied once, so the combo shows the brand list as it was when the window
		// opened.
		String[] modelArray = new String[AllModelos.allMarcas.size()];
		for (int x = 0; x < AllModelos.allMarcas.size(); x++) {
			modelArray[x] = AllModelos.allMarcas.get(x);
		}		
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(modelArray);
		marcaEditModeloCB.setModel(model);
		// The loop has no break, so if several cached models share this name under different
		// brands, the last one in allModelos decides the preselected and old brand. If none match,
		// marcaAntigaFrame stays "".
		for (int x = 0; x < AllModelos.allModelos.size(); x++) {
			if (AllModelos.allModelos.get(x).getModelo().equals(nomeAntigo)) {
				marcaAntigaStatic = AllModelos.allModelos.get(x).getMarca();
				marcaAntigaFrame = marcaAntigaStatic;
				marcaEditModeloCB.setSelectedItem(marcaAntigaStatic);
			}
		}
		
		JPanel editModeloPane = new JPanel();
		editModeloPane.setBackground(new Color(0, 204, 255));
		getContentPane().add(editModeloPane, "name_94993058943894");
		editModeloPane.setLayout(null);
		
		JLabel labelNomeAntigo = new JLabel("NOME ANTIGO");
		labelNomeAntigo.setHorizontalAlignment(SwingConstants.CENTER);
		labelNomeAntigo.setFont(new Font("Monospaced", Font.PLAIN, 16));
		labelNomeAntigo.setBounds(0, 86, 424, 22);
		editModeloPane.add(labelNomeAntigo);
		
		JLabel labelNomeNovo = new JLabel("NOME NOVO");
		labelNomeNovo.setHorizontalAlignment(SwingConstants.CENTER);
		labelNomeNovo.setFont(new Font("Monospaced", Font.PLAIN, 16));
		labelNomeNovo.setBounds(0, 161, 424, 22);
		editModeloPane.add(labelNomeNovo);
		
		nomeNovoAlterarModeloTF = new JTextField();
		nomeNovoAlterarModeloTF.setFont(new Font("Monospaced", Font.PLAIN, 16));
		nomeNovoAlterarModeloTF.setColumns(10);
		nomeNovoAlterarModeloTF.setBounds(25, 196, 375, 25);
		editModeloPane.add(nomeNovoAlterarModeloTF);
		
		nomeAntigoModeloTF = new JTextField();
		nomeAntigoModeloTF.setText(nomeAntigo);
		nomeAntigoModeloTF.setEditable(false);
		nomeAntigoModeloTF.setFont(new Font("Monospaced", Font.PLAIN, 16));
		nomeAntigoModeloTF.setColumns(10);
		nomeAntigoModeloTF.setBounds(25, 121, 375, 25);
		editModeloPane.add(nomeAntigoModeloTF);
		
		marcaEditModeloCB.setFont(new Font("Monospaced", Font.PLAIN, 16));
		marcaEditModeloCB.setBounds(25, 46, 375, 25);
		editModeloPane.add(marcaEditModeloCB);
		
		salvarAlteracoesModeloBTN.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent arg0) {				
				tryToAdd(nomeAntigo, localizarModeloTF);
			}
		});
		salvarAlteracoesModeloBTN.setForeground(new Color(0, 204, 0));
		salvarAlteracoesModeloBTN.setFont(new Font("Monospaced", Font.PLAIN, 14));
		salvarAlteracoesModeloBTN.setBounds(245, 240, 150, 50);
		editModeloPane.add(salvarAlteracoesModeloBTN);
		
		JLabel labelMarca = new JLabel("MARCA");
		labelMarca.setHorizontalAlignment(SwingConstants.CENTER);
		labelMarca.setFont(new Font("Monospaced", Font.PLAIN, 16));
		labelMarca.setBounds(0, 11, 424, 22);
		editModeloPane.add(labelMarca);
		
		addEscEnterListeners();
	}

	// Creates a statement on the current connection with the values bound in order
	private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement ps = Main.con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	private void tryToAdd(String nomeAntigo, JTextField localizarModeloTF) {
		
		// A brand change is detected against the brand found in the constructor, not against the
		// database.
		String marca = marcaEditModeloCB.getSelectedItem().toString();
		boolean alterarMarca = false;
		if (!marca.equals(marcaAntigaFrame)) {
			alterarMarca = true;
		}	
		// A name shorter than 2 characters is still accepted when the brand changed. Then only
		// MARCA_MODELO is moved (the final else branch), and the old name is kept.
		if (nomeNovoAlterarModeloTF.getText().length() >= 2) {

			String novoNome = nomeNovoAlterarModeloTF.getText().toUpperCase();
			nomeNovoStatic = novoNome;
			boolean alterarNome = false;
			if (!novoNome.equals(nomeAntigo)) {
				alterarNome = true;
			}
			try {
				// Looks for a row that already has the target name and brand. If neither changed,
				// the row being edited matches itself, so the duplicate warning appears.
				String sql = "SELECT NOME_MODELO FROM MODELOS WHERE ID_OFICINA = ? AND NOME_MODELO = ? AND MARCA_MODELO = ?";
				PreparedStatement st = prepare(sql, Main.EASY_OFICINA.getIdOficina(), novoNome, marca);
				ResultSet rs;
				try {
					rs = st.executeQuery();
				} catch(CommunicationsException ce) {
					Main.con = Connect.connect(Main.DBC);
					st = prepare(sql, Main.EASY_OFICINA.getIdOficina(), novoNome, marca);
					rs = st.executeQuery();
				}
				// isBeforeFirst() is false for an empty result, so this branch runs only when the
				// target name and brand are free.
				if (!rs.isBeforeFirst()) {
					if (alterarMarca) {
						if (alterarNome) {
							// Order matters when both change. For example, GOL/VW to POLO/FORD
							// first moves GOL from VW to FORD, then the rename below matches
							// NOME_MODELO GOL with MARCA_MODELO FORD, which now holds.
							sql = "UPDATE MODELOS SET MARCA_MODELO = ? WHERE ID_OFICINA = ? AND NOME_MODELO = ? AND MARCA_MODELO = ?";
							PreparedStatement st2 = prepare(sql, marca, Main.EASY_OFICINA.getIdOficina(), nomeAntigo, marcaAntigaFrame);
							try {
								st2.executeUpdate();
								Thread log = new EasyLog(sql);
								log.run();
							} catch(CommunicationsException ce) {
								Main.con = Connect.connect(Main.DBC);
								st2 = prepare(sql, marca, Main.EASY_OFICINA.getIdOficina(), nomeAntigo, marcaAntigaFrame);
								st2.executeUpdate();
							}
							PreparedStatement st3 = prepare("UPDATE MODELOS SET NOME_MODELO = ? WHERE ID_OFICINA = ? AND NOME_MODELO = ? AND MARCA_MODELO = ?",
									novoNome, Main.EASY_OFICINA.getIdOficina(), nomeAntigo, marca);
							st3.executeUpdate();
							st2.close();
							st3.close();
						} else {
							PreparedStatement st2 = prepare("UPDATE MODELOS SET MARCA_MODELO = ? WHERE ID_OFICINA = ? AND NOME_MODELO = ? AND MARCA_MODELO = ?",
									marca, Main.EASY_OFICINA.getIdOficina(), nomeAntigo, marcaAntigaFrame);
							try {
								st2.executeUpdate();
							} catch(CommunicationsException ce) {
								Main.con = Connect.connect(Main.DBC);
								st2 = prepare("UPDATE MODELOS SET MARCA_MODELO = ? WHERE ID_OFICINA = ? AND NOME_MODELO = ? AND MARCA_MODELO = ?",
										marca, Main.EASY_OFICINA.getIdOficina(), nomeAntigo, marcaAntigaFrame);
								st2.executeUpdate();
							}
							st2.close();
						}
					} else if (alterarNome) {
						PreparedStatement st2 = prepare("UPDATE MODELOS SET NOME_MODELO = ? WHERE ID_OFICINA = ? AND NOME_MODELO = ? AND MARCA_MODELO = ?",
								novoNome, Main.EASY_OFICINA.getIdOficina(), nomeAntigo, marca);
						try {
							st2.executeUpdate();
						} catch(CommunicationsException ce) {
							Main.con = Connect.connect(Main.DBC);
							st2 = prepare("UPDATE MODELOS SET NOME_MODELO = ? WHERE ID_OFICINA = ? AND NOME_MODELO = ? AND MARCA_MODELO = ?",
									novoNome, Main.EASY_OFICINA.getIdOficina(), nomeAntigo, marca);
							st2.executeUpdate();
						}
						st2.close();
					}
					// Refreshes the model list for the brand now selected, then closes the window
					// before the query resources are released.
					MarcasModelosCoresFrame.updateModelosList(marca);
					dispose();
					st.close();
					rs.close();
				} else {
					// Shown when the target name and brand already exist; the window stays open so
					// the input can be corrected.
					Warn.warn("O MODELO \"" + novoNome + "\" JÁ ESTÁ CADASTRADO PARA A MARCA " + marca + ".<br/>POR ISSO, NÃO PODE SER ADICIONADO NOVAMENTE.", "WARNING");
				}				
			} catch (Exception e) {
				e.printStackTrace();
				// The window stays open, but the cache and list refresh below still run.
				Warn.warn("ERRO AO SALVAR AS ALTERAÇÕES DO MODELO.<br/>" + e.getMessage(), "ERROR");
			}
			
		} else if (!alterarMarca) {
			Warn.warn("O NOME DE UM MODELO DEVE TER PELO MENOS 2 LETRAS.", "ERROR");
		} else {
			try {
				// Moves the model to the new brand and keeps its old name.
				PreparedStatement st = prepare("UPDATE MODELOS SET MARCA_MODELO = ? WHERE ID_OFICINA = ? AND NOME_MODELO = ? AND MARCA_MODELO = ?",
						marca, Main.EASY_OFICINA.getIdOficina(), nomeAntigo, marcaAntigaFrame);
				try {
					st.executeUpdate();
				} catch(CommunicationsException ce) {
					Main.con = Connect.connect(Main.DBC);
					st = prepare("UPDATE MODELOS SET MARCA_MODELO = ? WHERE ID_OFICINA = ? AND NOME_MODELO = ? AND MARCA_MODELO = ?",
							marca, Main.EASY_OFICINA.getIdOficina(), nomeAntigo, marcaAntigaFrame);
					st.executeUpdate();
				}
				st.close();
				MarcasModelosCoresFrame.updateModelosList(marca);
				dispose();
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		// Reached on every path, including rejected input and failures, so the caches and brand
		// list are reloaded even when nothing was written.
		AllModelos.updateAllMarcasModelos();
		MarcasModelosCoresFrame.updateMarcasList();
		for (int x = 0; x < MarcasModelosCoresFrame.listaDeMarcasLIST.getModel().getSize(); x++) {
			if (MarcasModelosCoresFrame.listaDeMarcasLIST.getModel().getElementAt(x).toString().equals(marca)) {
				MarcasModelosCoresFrame.listaDeMarcasLIST.setSelectedIndex(x);
				// On the short-name path nomeNovoStatic was not updated in this call, so it still
				// holds the value from an earlier call or "".
				MarcasModelosCoresFrame.setLocalizarModeloText(localizarModeloTF, EditarModeloFrame.nomeNovoStatic);
				break;
			}
		}
	}
	
	/**
	 * Enter uses the per-window fields, so it edits the same model as this window's SALVAR button.
	 */
	KeyAdapter escEnter = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
			if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
				tryToAdd(nomeAntigoFrame, localizarModeloTFStatic);
			}
		}
	};
	
	/**
	 * The brand combo gets only Escape, so pressing Enter in it does not save.
	 */
	KeyAdapter esc = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
		}
	};
	
	public void addEscEnterListeners() {
		nomeAntigoModeloTF.addKeyListener(escEnter);
		nomeNovoAlterarModeloTF.addKeyListener(escEnter);
		marcaEditModeloCB.addKeyListener(esc);
		salvarAlteracoesModeloBTN.addKeyListener(escEnter);
	}
}
