/*
 * Provides a window for listing, adding, renaming and removing the categories of one workshop,
 * stored in either the account-category or the part-category table according to the type passed
 * in. Each database operation runs SQL on the shared connection Main.con, filtered by
 * Main.EASY_OFICINA's id, and then calls updateFieldsCategorias, which reloads the static table's
 * model. Adding can be triggered by the add button or by Enter, through the same steps.
 * Part-category changes also refresh the part combo boxes, and account-category reloads refresh
 * the account combo box.
 */
package zalleVel;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import contas.CadastroConta;

import database.Connect;

import java.awt.Color;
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import pecas.AllCategoriasPecas;
import pecas.CadastroPeca;

import warns.Warn;

import windowApp.Main;

public class Categorias extends JFrame {

	private static final long serialVersionUID = 1L;

	private JPanel contentPane;
	/**
	 * Static, so the one table is shared by every open window and by the static database methods,
	 * which reload its model directly.
	 */
	static JTable categoriasTable = new JTable();

	private JTextField nomeDaCategoriaTF;

	JButton editarCategoriaBTN = new JButton("<html><center>EDITAR ESTA<br/>CATEGORIA");
	JButton btnremovercategoria = new JButton("<html><center>REMOVER<br/>CATEGORIA");
	JButton btnNewButton = new JButton("<html><center>ADD ESTA<br/>CATEGORIA");

	private String tableName;

	private MouseAdapter categoriasTableMouse;

	/**
	 * Kept static so other code can reach the combo box passed to the most recent window; the
	 * constructor overwrites it each time.
	 */
	static JComboBox<String> categoriasCBToRefresh;

	/**
	 * Create the frame.
	 */
	public Categorias(String tipo, JComboBox<String> categoriasCB) {
		tableName = "";
		categoriasCBToRefresh = categoriasCB;
		// Focus first component on load window
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				nomeDaCategoriaTF.requestFocus();
			}

			@Override
			public void windowClosed(WindowEvent e) {
				// The static table outlives this frame, so the listeners are removed here;
				// otherwise a closed window's listeners would keep firing on the table in the next
				// window.
				categoriasTable.removeKeyListener(escEnter);
				categoriasTable.removeMouseListener(categoriasTableMouse);
			}
		});
		setIconImage(Toolkit.getDefaultToolkit()
				.getImage(Categorias.class.getResource("/img/Inventory-icon32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 506, 424);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(204, 255, 51));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		setTitle("EDITANDO AS CATEGORIAS DE " + tipo);
		setLocationRelativeTo(null);

		// "CONTAS" maps to CATEGORIAS_DE_CONTAS and "PECAS" to CATEGORIAS_DE_PECAS; any other type
		// leaves tableName empty.
		if (tipo.equals("CONTAS")) {
			tableName = "CATEGORIAS_DE_CONTAS";
		} else if (tipo.equals("PECAS")) {
			tableName = "CATEGORIAS_DE_PECAS";
		}

		JScrollPane scrollPane = new JScrollPane();
		categoriasTableMouse = new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				try {
					// With no row selected, getSelectedRow returns -1 and getValueAt throws, which
					// the empty catch absorbs, so the edit button stays disabled.
					if (categoriasTable
							.getValueAt(categoriasTable.getSelectedRow(), 0)
							.toString().length() > 0) {
						editarCategoriaBTN.setEnabled(true);
					}
				} catch (Exception exc) {
				}
			}
		};
		categoriasTable.addMouseListener(categoriasTableMouse);
		scrollPane.setBounds(10, 11, 469, 266);
		contentPane.add(scrollPane);

		categoriasTable.setRowHeight(20);
		categoriasTable.setFont(Main.FONT_13);
		scrollPane.setViewportView(categoriasTable);

		nomeDaCategoriaTF = new JTextField();
		nomeDaCategoriaTF.setFont(Main.FONT_13);
		nomeDaCategoriaTF.setBounds(121, 288, 358, 25);
		contentPane.add(nomeDaCategoriaTF);
		nomeDaCategoriaTF.setColumns(10);

		btnNewButton.setForeground(Color.GREEN);
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					insertCategoriaIntoDatabase(
							nomeDaCategoriaTF.getText().toUpperCase(),
							tableName);
					nomeDaCategoriaTF.setText("");
					// The combo boxes of part categories are refreshed only after a part-category
					// insert, since account categories are refreshed inside
					// updateFieldsCategorias.
					if (tableName.equals("CATEGORIAS_DE_PECAS")) {
						// Refresh all elements of the comboboxes
						AllCategoriasPecas.updateAllCategoriasDePecas();
						AllCategoriasPecas
								.setCategoriasDePecasComboBox(CadastroPeca.categoriaPecaCB);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnNewButton.setFont(Main.FONT_13);
		btnNewButton.setBounds(10, 324, 150, 50);
		contentPane.add(btnNewButton);

		// Disabled until the mouse listener sees a selected row with a non-empty name.
		editarCategoriaBTN.setEnabled(false);
		editarCategoriaBTN.setForeground(Color.ORANGE);
		editarCategoriaBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				try {
					String nomeAntigo = categoriasTable
							.getValueAt(categoriasTable.getSelectedRow(), 0)
							.toString();
					String nomeNovo = Warn
							.input("ESCREVA O NOVO NOME DA CATEGORIA '"
									+ nomeAntigo + "':",
									"ALTERAR NOME DE CATEGORIA");
					// The rename and confirmation steps run only when the input dialog returns a
					// non-null name, which is upper-cased like the names entered for adding.
					if (nomeNovo != null) {
						nomeNovo = nomeNovo.toUpperCase();
						// With this Swing setting, Enter presses whichever dialog button has focus
						// rather than the default button.
						UIManager.put("Button.defaultButtonFollowsFocus",
								Boolean.TRUE);
						if (Warn.confirm("DESEJA ALTERAR O NOME DA CATEGORIA '"
								+ nomeAntigo + "' PARA '" + nomeNovo + "'?",
								"FAVOR CONFIRMAR")) {
							editCategoriaInDatabase(tableName, nomeAntigo,
									nomeNovo);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		editarCategoriaBTN.setFont(Main.FONT_13);
		editarCategoriaBTN.setBounds(169, 324, 150, 50);
		contentPane.add(editarCategoriaBTN);

		btnremovercategoria.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				deleteCategoriaFromDatabase(categoriasTable
						.getValueAt(categoriasTable.getSelectedRow(), 0)
						.toString(), tableName);
			}
		});
		btnremovercategoria.setForeground(new Color(255, 0, 0));
		btnremovercategoria.setFont(Main.FONT_13);
		btnremovercategoria.setBounds(329, 324, 150, 50);
		contentPane.add(btnremovercategoria);

		JLabel lblNewLabel = new JLabel("NOME P/ ADD");
		lblNewLabel.setFont(Main.FONT_13);
		lblNewLabel.setBounds(10, 288, 101, 25);
		contentPane.add(lblNewLabel);

		// Fills the table for the chosen type before the key listeners are attached.
		updateFieldsCategorias(this.tableName);
		addEscEnterListeners();
	}

	public static void insertCategoriaIntoDatabase(String nomeDaCategoria,
			String tableName) {
		// An empty name is rejected with a warning, and nothing is inserted.
		if (nomeDaCategoria.length() > 0) {
			try {
				// The workshop id is concatenated into the SQL, while the category name is bound
				// as parameter 1.
				String sql = "INSERT INTO "
						+ tableName
						+ "("
						+ "ID_OFICINA, NOME_DA_CATEGORIA) VALUES (" + Main.EASY_OFICINA.getIdOficina() + ", ?)";
				PreparedStatement st = Main.con.prepareStatement(sql);
				st.setString(1, nomeDaCategoria);
				// The insert runs only for the two known table names; for any other name the
				// statement is closed without executing.
				if (tableName.equals("CATEGORIAS_DE_PECAS")) {
					try {
						st.executeUpdate();
					} catch (CommunicationsException ce) {
						// On a lost connection, Main.con is replaced by a new connection and the
						// statement is prepared again on it, because the old statement belongs to
						// the dropped connection.
						Main.con = Connect.connect(Main.DBC);
						st = Main.con.prepareStatement(sql);
						st.setString(1, nomeDaCategoria);
						st.executeUpdate();
					}
				} else if (tableName.equals("CATEGORIAS_DE_CONTAS")) {
					try {
						st.executeUpdate();
					} catch (CommunicationsException ce) {
						Main.con = Connect.connect(Main.DBC);
						st = Main.con.prepareStatement(sql);
						st.setString(1, nomeDaCategoria);
						st.executeUpdate();
					}
				}
				st.close();
				updateFieldsCategorias(tableName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Warn.warn("O NOME DA CATEGORIA DEVE TER PELO MENOS 1 LETRA.", "ERROR");
		}
	}

	public static void deleteCategoriaFromDatabase(String nomeDaCategoria,
			String tableName) {
		try {
			PreparedStatement st = Main.con.prepareStatement("DELETE FROM " + tableName
					+ " WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND NOME_DA_CATEGORIA = ?");
			st.setString(1, nomeDaCategoria);
			st.executeUpdate();
			st.close();
			// Starts an AllCategoriasPecas thread after the delete, whatever the table type.
			Thread updateAllCategoriasPecas = new AllCategoriasPecas();
			updateAllCategoriasPecas.start();
			updateFieldsCategorias(tableName);
		} catch (NullPointerException npe) {
			// A NullPointerException inside this block is reported to the user as no category
			// having been chosen.
			Warn.warn("ESCOLHA A CATEGORIA QUE DESEJA EXCLUIR.", "PLEASE");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void editCategoriaInDatabase(String tableName,
			String nomeAntigo, String nomeNovo) {
		try {
			PreparedStatement st = Main.con.prepareStatement("UPDATE " + tableName
					+ " SET NOME_DA_CATEGORIA = ?"
					+ " WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND NOME_DA_CATEGORIA = ?");
			st.setString(1, nomeNovo);
			st.setString(2, nomeAntigo);
			st.executeUpdate();
			st.close();
			updateFieldsCategorias(tableName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the table model in two queries: a COUNT sizes the array, then a SELECT fills it row
	 * by row.
	 */
	public static void updateFieldsCategorias(String tableName) {
		try {
			int quantity;
			Statement st = Main.con.createStatement();
			ResultSet rs;
			try {
				// If the connection has dropped, the count is retried once on a new connection,
				// and the same statement is then reused for the row query.
				rs = st.executeQuery("SELECT COUNT(*) FROM " + tableName + " WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina());
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery("SELECT COUNT(*) FROM " + tableName + " WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina());
			}
			rs.next();
			quantity = rs.getInt(1);
			// One column per row, for example a count of 3 gives String[3][1], filled at indexes
			// 0, 1 and 2 by the loop below.
			String[][] toModel = new String[quantity][1];

			rs = st.executeQuery("SELECT * FROM " + tableName + " WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina());
			int index = 0;
			while (rs.next()) {
				toModel[index][0] = rs.getString("NOME_DA_CATEGORIA");
				index++;
			}

			DefaultTableModel dtm = new DefaultTableModel(toModel,
					new String[] { "NOME DA CATEGORIA" });
			// Replacing the whole model discards the current selection.
			categoriasTable.setModel(dtm);

			// Account categories also refresh the account combo box through CadastroConta.
			if (tableName.equals("CATEGORIAS_DE_CONTAS")) {
				CadastroConta.setCategoriasDeContasCB();
			}
			st.close();
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by the table, the text field and all three buttons: Escape disposes this window, and
	 * Enter runs the same insert and refresh steps as the add button.
	 */
	KeyAdapter escEnter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
				Categorias.this.dispose();
			else if (ke.getKeyCode() == KeyEvent.VK_ENTER)
				try {
					try {
						insertCategoriaIntoDatabase(
								nomeDaCategoriaTF.getText().toUpperCase(),
								tableName);
						nomeDaCategoriaTF.setText("");
						if (tableName.equals("CATEGORIAS_DE_PECAS")) {
							// Refresh all elements of the comboboxes
							AllCategoriasPecas.updateAllCategoriasDePecas();
							AllCategoriasPecas
									.setCategoriasDePecasComboBox(CadastroPeca.categoriaPecaCB);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
		}
	};

	/**
	 * Attaches escEnter to every focusable control, so Escape and Enter work wherever the focus
	 * is; the window listener removes it from the static table on close.
	 */
	public void addEscEnterListeners() {
		categoriasTable.addKeyListener(escEnter);
		nomeDaCategoriaTF.addKeyListener(escEnter);
		editarCategoriaBTN.addKeyListener(escEnter);
		btnremovercategoria.addKeyListener(escEnter);
		btnNewButton.addKeyListener(escEnter);
	}
}
