/*
 * Opens a small window that renames one colour record. The old name is shown read-only and the new
 * name is typed in, and saving runs an UPDATE on the CORES table for the current workshop id from
 * Main.EASY_OFICINA. The save button, the field's action and the Enter key all end in tryToAdd,
 * which checks the length, writes the new name upper-cased, refreshes the colour list in
 * MarcasModelosCoresFrame and closes the frame. Escape closes the frame without saving. Saving
 * needs Main.con to be an open connection.
 */
package ixletor;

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

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import warns.Warn;

import windowApp.Main;

public class EditarCorFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JTextField nomeNovoEditCorTF;
	private JTextField nomeAntigoCorTF;
	/**
	 * Built as a field, before the constructor body runs, so the text field's action listener can
	 * already click it.
	 */
	JButton salvarAlteracoesCorBTN = new JButton("SALVAR");
	/**
	 * Static, so it holds the name passed to the most recently opened frame.
	 */
	static String nomeAntigoStatic;

	/**
	 * Create the frame.
	 */
	public EditarCorFrame(final String nomeAntigo) {
		// Overwritten each time a frame is built, while this instance keeps using its own
		// nomeAntigo parameter for the save.
		nomeAntigoStatic = nomeAntigo;
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				nomeNovoEditCorTF.requestFocus();//ao abrir uma janela, ja inicia ela com o requestFocus() de um JComponent dela específico
			}
		});
		
		setIconImage(Toolkit.getDefaultToolkit()
				.getImage(EditarCorFrame.class.getResource("/img/shapes48.png")));
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("EDITANDO COR");
		setBounds(100, 100, 440, 284);
		setLocationRelativeTo(null);
		getContentPane().setLayout(new CardLayout(0, 0));

		JPanel editCorPane = new JPanel();
		editCorPane.setBackground(new Color(0, 204, 255));
		getContentPane().add(editCorPane, "name_94998168850732");
		// With a null layout, every component is placed by the absolute setBounds values below,
		// sized for the 440 by 284 frame.
		editCorPane.setLayout(null);

		JLabel nomeAntigoLabel = new JLabel("NOME ANTIGO");
		nomeAntigoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		nomeAntigoLabel.setFont(new Font("Monospaced", Font.PLAIN, 16));
		nomeAntigoLabel.setBounds(0, 11, 424, 22);
		editCorPane.add(nomeAntigoLabel);

		JLabel nomeNovoLabel = new JLabel("NOME NOVO");
		nomeNovoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		nomeNovoLabel.setFont(new Font("Monospaced", Font.PLAIN, 16));
		nomeNovoLabel.setBounds(0, 86, 424, 22);
		editCorPane.add(nomeNovoLabel);

		nomeNovoEditCorTF = new JTextField();
		// Pressing Enter in the field fires this action, which routes to the save button, so both
		// paths share tryToAdd.
		nomeNovoEditCorTF.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				salvarAlteracoesCorBTN.doClick();
			}
		});
		nomeNovoEditCorTF.setFont(new Font("Monospaced", Font.PLAIN, 16));
		nomeNovoEditCorTF.setColumns(10);
		nomeNovoEditCorTF.setBounds(25, 121, 375, 25);
		editCorPane.add(nomeNovoEditCorTF);

		nomeAntigoCorTF = new JTextField();
		nomeAntigoCorTF.setText(nomeAntigo);
		// Read-only, so the text the Enter key passes to tryToAdd matches the nomeAntigo given to
		// the constructor.
		nomeAntigoCorTF.setEditable(false);
		nomeAntigoCorTF.setFont(new Font("Monospaced", Font.PLAIN, 16));
		nomeAntigoCorTF.setColumns(10);
		nomeAntigoCorTF.setBounds(25, 46, 375, 25);
		editCorPane.add(nomeAntigoCorTF);

		salvarAlteracoesCorBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				tryToAdd(nomeAntigo);
			}
		});
		salvarAlteracoesCorBTN.setForeground(new Color(0, 204, 0));
		salvarAlteracoesCorBTN.setFont(new Font("Monospaced", Font.PLAIN, 14));
		salvarAlteracoesCorBTN.setBounds(250, 165, 150, 50);
		editCorPane.add(salvarAlteracoesCorBTN);
		// Needs escEnter to be non-null. It is a field initializer, and Java runs those before
		// this constructor body.
		addEscEnterListeners();
	}
	
	/**
	 * Matches rows by the exact old name and the workshop id, so only that workshop's colour
	 * changes. If no row matches, executeUpdate returns 0 and the frame still closes with no
	 * warning.
	 */
	private void tryToAdd(String nomeAntigo) {
		// The length is of the raw text, so spaces count. For example, "az" is rejected and "azul"
		// is saved as "AZUL".
		if (nomeNovoEditCorTF.getText().length() >= 3) {//Verificando se o nome a ser adicionado tem 3 ou mais letras
			String corNova = nomeNovoEditCorTF.getText().toUpperCase();
			try {
				PreparedStatement st = Main.con.prepareStatement(new StringBuilder("UPDATE CORES SET NOME_COR = ?")
						.append(" WHERE ID_OFICINA = ").append(Main.EASY_OFICINA.getIdOficina())
						.append(" AND NOME_COR = ?").toString());
				st.setString(1, corNova);
				st.setString(2, nomeAntigo);
				st.executeUpdate();
				// The refresh runs before dispose, so the list already shows the new name when
				// this frame closes.
				MarcasModelosCoresFrame.updateCoresList();
				st.close();
				dispose();
			} catch (Exception e) {
				// Any exception that reaches this catch, not only a duplicate name, shows this
				// message and leaves the frame open for another try.
				Warn.warn(new StringBuilder("A COR '").append(corNova).append("' J").append("\u00C1").append(" EST")
						.append("\u00C1").append(" CADASTRADA, POR ISSO N").append("\u00C3").append("O SER")
						.append("\u00C1").append(" ADICIONADA NOVAMENTE.").toString(), "WARNING");
				e.printStackTrace();
			}
		} else {
			Warn.warn("O NOME DE UMA COR DEVE TER PELO MENOS 3 LETRAS.", "ERROR");
		}
	}
	
	/**
	 * Attached to all three components by addEscEnterListeners, so Escape closes the frame and
	 * Enter saves from whichever of them has focus.
	 */
	KeyAdapter escEnter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				tryToAdd(nomeAntigoCorTF.getText());
			}
		}
	};
	
	public void addEscEnterListeners() {
		nomeNovoEditCorTF.addKeyListener(escEnter);
		nomeAntigoCorTF.addKeyListener(escEnter);
		salvarAlteracoesCorBTN.addKeyListener(escEnter);
	}

}
