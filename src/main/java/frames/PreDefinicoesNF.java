/*
 * Shows a fixed-layout window where the user decides how to issue fiscal notes for one order. The
 * order's items are converted once into three lists (every item, parts only and services only),
 * and each list is shown in its own one-column table. Each emission button builds a product or
 * service note object from one of those lists, closes this window and opens the matching emission
 * frame with that object. The tables are filled only at the end of the constructor, after the
 * lists exist and the tables are created.
 */
package frames;

import destinatario.Destinatario;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import brabeza.ItemNF;
import brabeza.NFeObject;

import nf_servico.NFSeObject;

import ordem.Ordem;

import tomador.Tomador;

import windowApp.Main;

public class PreDefinicoesNF extends JFrame {
	public static ArrayList<String> missingFields = new ArrayList<String>();

	private JPanel contentPane;
	
	private JTable todosOsItensTable;
	private JTable itensNFeTable;
	private JTable itensNFSeTable;
	
	/**
	 * Holds every item of the order; the empty lists assigned here and on the next two lines are
	 * replaced in the constructor before any table or button reads them.
	 */
	private ArrayList<ItemNF> todosOsItens = new ArrayList<ItemNF>();
	private ArrayList<ItemNF> itensNF = new ArrayList<ItemNF>();
	private ArrayList<ItemNF> itensNFS = new ArrayList<ItemNF>();
	
	/**
	 * Create the frame.
	 */
	@SuppressWarnings("unused")
	public PreDefinicoesNF(Ordem ordem, Destinatario destinatario, Tomador tomador){
		setIconImage(Toolkit.getDefaultToolkit().getImage(PreDefinicoesNF.class.getResource("/img/settings-file-icon.png")));

		// Converts all three lists before any table is built, because the final updateAllTables
		// call and the button handlers read these fields.
		todosOsItens = ItemNF.convertArrayListOfItems(ordem.getListaItensOSOV());
		itensNF = ItemNF.convertArrayListOfItems(ordem.getListaPecasOSOV());
		itensNFS = ItemNF.convertArrayListOfItems(ordem.getListaServicosOSOV());

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The size is set before setLocationRelativeTo(null), so the window is centred on the
		// screen using its final 1025x588 size.
		setSize(1025, 588);
		setLocationRelativeTo(null);
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, each component's setBounds call gives its absolute position and size
		// inside this panel.
		contentPane.setLayout(null);
		
		// The order number from getOsov() is appended directly after the literal text, with no
		// space in between.
		JLabel lblTodosOsItens = new JLabel("TODOS OS ITENS DESTA O" + ordem.getOsov());
		lblTodosOsItens.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblTodosOsItens.setBounds(10, 11, 219, 25);
		contentPane.add(lblTodosOsItens);
		
		JScrollPane todosOsItensSCP = new JScrollPane();
		todosOsItensSCP.setBounds(10, 47, 265, 349);
		contentPane.add(todosOsItensSCP);
		
		todosOsItensTable = new JTable();
		todosOsItensSCP.setViewportView(todosOsItensTable);
		
		JButton btnprodutos = new JButton("<html><center>EMITIR INTEIRA<br/>COMO PRODUTOS");
		btnprodutos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The third argument is false here, and it is true only for the cupom fiscal
				// button, which opens FrameEmissaoNFCe instead.
				NFeObject nf = new NFeObject(ordem, destinatario, false, Main.NOTA_PRODUCAO);
				nf.setItensDestaNF(todosOsItens);
				FrameEmissaoNFe fenfe = new FrameEmissaoNFe(nf);
				// This window is disposed before the emission frame is shown; the note object
				// still holds the item list it was given.
				dispose();
				fenfe.setVisible(true);
			}
		});
		btnprodutos.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnprodutos.setBounds(10, 478, 265, 60);
		contentPane.add(btnprodutos);
		
		JButton btninteiraservicos = new JButton("<html><center>EMITIR INTEIRA<br/>COMO SERVIÇOS");
		btninteiraservicos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sends the same full item list as the product button, but as a service note for
				// the tomador rather than the destinatario.
				NFSeObject nf = new NFSeObject(ordem, tomador, Main.NOTA_PRODUCAO);
				nf.setItensDestaNF(todosOsItens);
				FrameEmissaoNFSe fenfse = new FrameEmissaoNFSe(nf);
				dispose();
				fenfse.setVisible(true);
			}
		});
		btninteiraservicos.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btninteiraservicos.setBounds(10, 407, 265, 60);
		contentPane.add(btninteiraservicos);
		
		JButton btnNfeE = new JButton("<html><center>EMITIR 1 NFE<br/>E 1 NFSE");
		btnNfeE.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnNfeE.setBounds(435, 478, 564, 60);
		contentPane.add(btnNfeE);
		
		JScrollPane itensNFeSCP = new JScrollPane();
		itensNFeSCP.setBounds(435, 47, 265, 349);
		contentPane.add(itensNFeSCP);
		
		itensNFeTable = new JTable();
		itensNFeSCP.setViewportView(itensNFeTable);
		
		JScrollPane itensNFSeSCP = new JScrollPane();
		itensNFSeSCP.setBounds(734, 47, 265, 349);
		contentPane.add(itensNFSeSCP);
		
		itensNFSeTable = new JTable();
		itensNFSeSCP.setViewportView(itensNFSeTable);

		// Row height and font are set on the table itself, so they remain after updateTable later
		// replaces each table's model.
		todosOsItensTable.setRowHeight(22);
		todosOsItensTable.setFont(Main.FONT_13);
		
		itensNFeTable.setRowHeight(22);
		itensNFeTable.setFont(Main.FONT_13);
		
		itensNFSeTable.setRowHeight(22);
		itensNFSeTable.setFont(Main.FONT_13);
		
		JLabel lblNotaDeProdutos = new JLabel("ITENS DA NOTA DE PRODUTOS:");
		lblNotaDeProdutos.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblNotaDeProdutos.setBounds(435, 11, 219, 25);
		contentPane.add(lblNotaDeProdutos);
		
		JLabel lblNotaDeServios = new JLabel("ITENS DA NOTA DE SERVIÇOS:");
		lblNotaDeServios.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblNotaDeServios.setBounds(734, 11, 219, 25);
		contentPane.add(lblNotaDeServios);
		
		JButton btnaddnfe = new JButton("<html><center>ADD À NFE >");
		btnaddnfe.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnaddnfe.setBounds(285, 87, 140, 40);
		contentPane.add(btnaddnfe);
		
		JButton btnaddnfse = new JButton("<html><center>ADD À NFSE >");
		btnaddnfse.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnaddnfse.setBounds(285, 151, 140, 40);
		contentPane.add(btnaddnfse);
		
		JButton btnemitirSomentedeServios = new JButton("<html><center>EMITIR SOMENTE<br/>DE SERVIÇOS");
		btnemitirSomentedeServios.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NFSeObject nf = new NFSeObject(ordem, tomador, Main.NOTA_PRODUCAO);
				// Uses only the service items converted from getListaServicosOSOV.
				nf.setItensDestaNF(itensNFS);
				FrameEmissaoNFSe fenfse = new FrameEmissaoNFSe(nf);
				dispose();
				fenfse.setVisible(true);
			}
		});
		btnemitirSomentedeServios.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnemitirSomentedeServios.setBounds(734, 407, 265, 60);
		contentPane.add(btnemitirSomentedeServios);
		
		JButton btnemitirSomentedeProdutos = new JButton("<html><center>EMITIR SOMENTE<br/>DE PRODUTOS");
		btnemitirSomentedeProdutos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NFeObject nf = new NFeObject(ordem, destinatario, false, Main.NOTA_PRODUCAO);
				nf.setItensDestaNF(itensNF);
				FrameEmissaoNFe fenfe = new FrameEmissaoNFe(nf);
				dispose();
				fenfe.setVisible(true);
			}
		});
		btnemitirSomentedeProdutos.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnemitirSomentedeProdutos.setBounds(435, 407, 265, 60);
		contentPane.add(btnemitirSomentedeProdutos);
		
		JButton btnremoverDaNfse = new JButton("<html><center>REMOVER ITEM<br/>DA NOTA");
		btnremoverDaNfse.setForeground(Color.RED);
		btnremoverDaNfse.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnremoverDaNfse.setBounds(285, 328, 140, 50);
		contentPane.add(btnremoverDaNfse);
		
		JButton btnemitirCupomfiscal = new JButton("<html><center>EMITIR CUPOM<br/>FISCAL");
		btnemitirCupomfiscal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passes true as the third argument and uses only the parts list, and the
				// resulting object is opened in FrameEmissaoNFCe.
				NFeObject nf = new NFeObject(ordem, destinatario, true, Main.NOTA_PRODUCAO);
				nf.setItensDestaNF(itensNF);
				FrameEmissaoNFCe fenfce = new FrameEmissaoNFCe(nf);
				dispose();
				fenfce.setVisible(true);
			}
		});
		btnemitirCupomfiscal.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnemitirCupomfiscal.setBounds(285, 407, 140, 60);
		contentPane.add(btnemitirCupomfiscal);
		
		// Fills all three tables once every table exists and every list has been converted.
		updateAllTables(ordem);
	}
	
	/**
	 * Refills the three tables from the current contents of the three item lists.
	 */
	void updateAllTables(Ordem ordem) {
		updateTable(todosOsItensTable, todosOsItens);
		updateTable(itensNFeTable, itensNF);
		updateTable(itensNFSeTable, itensNFS);
	}
	
	/**
	 * Builds an n-by-1 array of item descriptions and installs it as a new model with a single
	 * "ITENS" header; for example, three items give three rows, and an empty list gives a table
	 * with only the header.
	 */
	void updateTable(JTable table, ArrayList<ItemNF> lista) {
		String[][] toModel = new String[lista.size()][1];
		
		for (int x = 0; x < lista.size(); x++)
			toModel[x][0] = lista.get(x).getDescricao();
		
		// A new model is created on every call, so earlier rows and any selection in the table are
		// discarded.
		table.setModel(new DefaultTableModel(toModel, new String[] {"ITENS"}));
	}
}
