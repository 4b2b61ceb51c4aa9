/*
 * Builds the window for managing labour types: a table of existing entries, fields for name and
 * hourly value, and buttons to add, delete or edit the selected entry. Each button writes through
 * a ValtaVan object and then starts a new AllMaoDeObras thread, which reloads the shared list and
 * redraws this table. The fields and the table are static, so setFields and AllMaoDeObras reach
 * the most recently built window. The constructor assigns all of them before its final call to
 * setFields.
 */
package valtaVan;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import pelsaZo.DTextField;

import warns.Warn;

import windowApp.Main;

public class CadastroValtaVan extends JFrame{

	private JPanel contentPane;
	static DTextField nomeValtaVanTF;
	static DTextField valorPorHoraTF;
	/**
	 * This is public and static so AllMaoDeObras can replace its model. It stays null until the
	 * first window is built.
	 */
	public static JTable maoDeObrasTable;
	/**
	 * Create the frame.
	 */
	public CadastroValtaVan() {
		setTitle("GERENCIAMENTO DE TIPOS DE MÃO DE OBRA");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CadastroValtaVan.class.getResource("/img/10278-man-mechanic-icon32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(505, 330);
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(204, 204, 0));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JButton button = new JButton("ADICIONAR");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// checkValtaVan shows its own warning and returns null for a short name or an
				// unparsable value, so a null result needs no further handling here.
				ValtaVan toAdd=ValtaVan.checkValtaVan(nomeValtaVanTF, valorPorHoraTF);
				if(toAdd!=null) {
					// The reload and close happen only after a successful insert. On a duplicate
					// name or another failure, insertIntoDataBase has already warned and the
					// window stays open for correction.
					if(toAdd.insertIntoDataBase()) {
						// The reload runs on a separate thread, so this window may be disposed
						// before the shared list is refreshed.
						Thread updateMaoDeObras=new AllMaoDeObras();
						updateMaoDeObras.start();
						dispose();
					}
				}
			}
		});
		button.setIcon(new ImageIcon(CadastroValtaVan.class.getResource("/img/Actions-dialog-ok-apply-icon32.png")));
		button.setForeground(new Color(0, 204, 0));
		button.setFont(new Font("Monospaced", Font.PLAIN, 13));
		button.setBounds(330, 230, 150, 50);
		contentPane.add(button);
		
		JLabel lblNomeMoDe = new JLabel("NOME MÃO DE OBRA");
		lblNomeMoDe.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblNomeMoDe.setBounds(10, 159, 136, 22);
		contentPane.add(lblNomeMoDe);
		
		JLabel lblValorPorHora = new JLabel("VALOR POR HORA");
		lblValorPorHora.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblValorPorHora.setBounds(10, 194, 136, 22);
		contentPane.add(lblValorPorHora);
		// Name field is built with the arguments 2 and 100 and "LENGTH", matching the two-letter
		// minimum checked in checkValtaVan.
		nomeValtaVanTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 2, 100, "LENGTH");
		nomeValtaVanTF.setBounds(156, 159, 324, 25);
		contentPane.add(nomeValtaVanTF);
		valorPorHoraTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 1, 6, "LENGTH");
		valorPorHoraTF.setBounds(330, 194, 150, 25);
		contentPane.add(valorPorHoraTF);
		JLabel lblR = new JLabel("R$");
		lblR.setHorizontalAlignment(SwingConstants.RIGHT);
		lblR.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblR.setBounds(272, 194, 52, 22);
		contentPane.add(lblR);
		
		JScrollPane maoDeObrasSCP = new JScrollPane();
		maoDeObrasSCP.setBounds(10, 11, 470, 134);
		contentPane.add(maoDeObrasSCP);
		
		maoDeObrasTable = new JTable();
		maoDeObrasTable.setRowHeight(20);
		maoDeObrasTable.setFont(Main.FONT_13);
		maoDeObrasSCP.setViewportView(maoDeObrasTable);
		
		JButton btnExcluirselecionada = new JButton("<html><center>EXCLUIR<br/>SELECIONADA");
		btnExcluirselecionada.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(maoDeObrasTable.getSelectedRow()>=0) {
					// Only the name is read from the selected row. The one-argument constructor
					// looks up the rest in the shared cached list.
					ValtaVan mo=new ValtaVan(String.valueOf(maoDeObrasTable.getValueAt(maoDeObrasTable.getSelectedRow(), 0)));
					// This global UIManager setting lets Enter press whichever dialog button holds
					// focus, and it stays set after this dialog closes.
					UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
					if(Warn.confirm("TEM CERTEZA QUE DESEJA EXCLUIR A MÃO DE OBRA '"+mo.getNome()+"'?", "FAVOR CONFIRMAR")) {
						// The boolean result is not checked, so the reload starts whether or not
						// the delete succeeded.
						mo.deleteFromDatabase();
						Thread updateMaoDeObras=new AllMaoDeObras();
						updateMaoDeObras.start();
					}
				}else {Warn.warn("SELECTIONE A MÃO DE OBRA QUE VOCÊ DESEJA EXCLUIR.", "PLEASE");}
			}
		});
		btnExcluirselecionada.setIcon(new ImageIcon(CadastroValtaVan.class.getResource("/img/erase24.png")));
		btnExcluirselecionada.setForeground(new Color(255, 0, 0));
		btnExcluirselecionada.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnExcluirselecionada.setBounds(10, 230, 150, 50);
		contentPane.add(btnExcluirselecionada);
		
		JButton btneditarselecionada = new JButton("<html><center>EDITAR<br/>SELECIONADA");
		btneditarselecionada.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(maoDeObrasTable.getSelectedRow()>=0) {
					ValtaVan moOLD=new ValtaVan(String.valueOf(maoDeObrasTable.getValueAt(maoDeObrasTable.getSelectedRow(), 0)));
					try {
						// A comma is turned into a dot, so 12,50 parses as 12.5. Any other
						// non-numeric text raises NumberFormatException and shows the
						// invalid-value warning.
						double newValue=Double.parseDouble(Warn.input("INSIRA O VALOR NOVO DESTA MÃO DE OBRA:", "POR FAVOR").replace(',','.'));
						// Only the hourly value changes, and the row is matched by shop id and
						// name. The result is not checked, so the reload runs regardless.
						moOLD.updateInDatabase(newValue);
						Thread updateMaoDeObras=new AllMaoDeObras();
						updateMaoDeObras.start();
					}catch(NumberFormatException nfe) {
						Warn.warn("VALOR INVÁLIDO","ERROR");
					}
				}else {Warn.warn("SELECTIONE A MÃO DE OBRA QUE VOCÊ DESEJA EDITAR.", "PLEASE");}
			}
		});
		btneditarselecionada.setIcon(new ImageIcon(CadastroValtaVan.class.getResource("/img/Pencil-icon32.png")));
		btneditarselecionada.setForeground(new Color(0, 0, 0));
		btneditarselecionada.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btneditarselecionada.setBounds(170, 230, 150, 50);
		contentPane.add(btneditarselecionada);
		
		// This must run after both fields and the table exist, since setFields uses all three.
		setFields();
		
	}
	
	/**
	 * Refreshes the fields' colours and fills the table from the cached list without querying the
	 * database.
	 */
	public static void setFields() {
		nomeValtaVanTF.updateColor();
		valorPorHoraTF.updateColor();
		AllMaoDeObras.updateMaoDeObrasTable();
	}
}
