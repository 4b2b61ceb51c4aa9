/*
 * Lets the user view, add, delete and edit the card-machine fee percentages stored in table TAXAS
 * for the current workshop id: débito, crédito, and 2x to 12x installments, with the 2x value kept
 * in column PARCELADO. The combo box is filled from AllQuarelin.allQuarelin. Selecting a name
 * loads that row into thirteen static text fields, and saving parses, range-checks and writes them
 * back. Adding a machine inserts a row with every fee at zero, and deleting removes the row.
 * Adding, loading and deleting run on the shared Main.con, and if a CommunicationsException occurs
 * they reconnect once and retry.
 */
package quarelin;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import recebimentos.CadastroRecebimento;
import recebimentos.Recebimento;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * The constructor takes the caller's payment-form combo, machine combo, amount field and fee-cost
 * field only so that a successful save can recompute the caller's fee cost before this frame
 * closes.
 */
public class CadastroMaquininha extends JFrame {

    private static final long serialVersionUID = 1L;
    private JPanel contentPane;

    /**
     * These fields are static, so they are created once and every frame of this class adds the
     * same components. Adding a component to a new panel moves it out of an earlier one. The
     * static methods below write into these fields whichever frame is showing them.
     */
    private static JTextField debitoTF = new JTextField();
    private static JTextField creditoTF= new JTextField();
    private static JTextField parcelado2TF = new JTextField();
    private static JTextField parcelado3TF = new JTextField();
    private static JTextField parcelado4TF = new JTextField();
    private static JTextField parcelado5TF = new JTextField();
    private static JTextField parcelado6TF = new JTextField();
    private static JTextField parcelado7TF = new JTextField();
    private static JTextField parcelado8TF = new JTextField();
    private static JTextField parcelado9TF = new JTextField();
    private static JTextField parcelado10TF = new JTextField();
    private static JTextField parcelado11TF = new JTextField();
    private static JTextField parcelado12TF = new JTextField();

	/**
	 * Create the frame.
	 */
	public CadastroMaquininha(JComboBox<String> formaDePagamentoCB, JComboBox<String> quarelinCBCAME, JTextField valorRecebimentoTF, JTextField gastoComTaxasTF, boolean abrirPrimeiraVez) {
		setBackground(new Color(51, 153, 204));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 391, 535);
		
		contentPane = new JPanel();
		contentPane.setBackground(new Color(51, 153, 255));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Called after setBounds, this keeps the 391x535 size but centres the frame on the screen,
		// replacing the 100,100 origin.
		setLocationRelativeTo(null);
		// With a null layout nothing is positioned automatically, so every component below needs
		// its own setBounds.
		contentPane.setLayout(null);
		setTitle("EDITANDO QUARELIN");
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/maquininhaCartao32.png")));
		
		JLabel lblMaquininha = new JLabel("MAQUININHA:");
		lblMaquininha.setFont(Main.FONT_13);
		lblMaquininha.setBounds(20, 45, 88, 16);
		contentPane.add(lblMaquininha);
		
		JComboBox<String> quarelinCB = new JComboBox<String>();
		quarelinCB.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent isc) {
					// Item listeners fire for both DESELECTED and SELECTED, so filtering on
					// SELECTED loads the fees once per change, from the newly chosen name.
					if(isc.getStateChange() == ItemEvent.SELECTED)
							updateValoresDasTaxasTextFields(quarelinCB.getSelectedItem().toString());
			}
		});
		// The listener is attached before the combo is filled, so adding the first name selects it
		// and its fees are loaded right away. If the list is empty, no selection happens and the
		// fields keep whatever text they already had.
		updateQuarelinComboBox(quarelinCB, false);
		quarelinCB.setFont(Main.FONT_13);
		quarelinCB.setBounds(118, 41, 247, 25);
		contentPane.add(quarelinCB);
		
		JLabel lblEditandoTaxas = new JLabel("EDITANDO AS TAXAS DA: ");
		lblEditandoTaxas.setFont(Main.FONT_13);
		lblEditandoTaxas.setBounds(100, 15, 190, 16);
		contentPane.add(lblEditandoTaxas);
		
		// The "<html>" prefix makes Swing render the label as HTML, which centres the text beside
		// the icon.
		JButton addMaquininhaBTN = new JButton("<html><center>ADD NOVA");
		addMaquininhaBTN.setIcon(new ImageIcon(CadastroMaquininha.class.getResource("/img/add32.png")));
		addMaquininhaBTN.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
						// Only a non-null answer is inserted. It is upper-cased first, so the
						// inserted name and the later setSelectedItem use the same text.
						String nomeDaNovaMaquina = Warn.input("ESCREVA O NOME DA NOVA MAQUININHA:", "INSIRA AQUI");
						if (nomeDaNovaMaquina != null) {
								nomeDaNovaMaquina = nomeDaNovaMaquina.toUpperCase();
								adicionaMaquininha(quarelinCB, nomeDaNovaMaquina);
								// Refreshes the combo of the receipt screen as well. That combo
								// reads the same AllQuarelin list that adicionaMaquininha has just
								// reloaded.
								updateQuarelinComboBox(CadastroRecebimento.quarelinCB, false);
						}
			}
		});
		addMaquininhaBTN.setFont(Main.FONT_13);
		addMaquininhaBTN.setBounds(20, 360, 150, 50);
		contentPane.add(addMaquininhaBTN);
		
		JButton deleteMaquininhaBTN = new JButton("<html><center>DEL");
		deleteMaquininhaBTN.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if(Warn.confirm("DESEJA EXCLUIR ESTA MAQUININHA E TODAS AS SUAS TAXAS?", "QUESTION")){
				  // deleteFromDatabase returns false on any exception, and in that case the list,
				  // combo and fields are left untouched.
				  if(deleteFromDatabase(quarelinCB)){
					      // The order matters: the shared list is reloaded first, then the combo
					      // is rebuilt from it, and then the fields are filled for whatever name
					      // the rebuild selected.
					      AllQuarelin.updateAllQuarelin();
					      updateQuarelinComboBox(quarelinCB, false);
					      updateValoresDasTaxasTextFields(quarelinCB.getSelectedItem().toString());
				  }
				}
			}
		});
		deleteMaquininhaBTN.setIcon(new ImageIcon(CadastroMaquininha.class.getResource("/img/erase24.png")));
		deleteMaquininhaBTN.setFont(Main.FONT_13);
		deleteMaquininhaBTN.setBounds(205, 360, 150, 50);
		contentPane.add(deleteMaquininhaBTN);
		
		JButton salvarMaquininhaBTN = new JButton("<html><center>SALVAR<br/>ALTERAÇÕES");
		salvarMaquininhaBTN.setIcon(new ImageIcon(CadastroMaquininha.class.getResource("/img/save24.png")));
		salvarMaquininhaBTN.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The handler passes the static fields themselves, so the values saved are the
				// ones on screen. A false result leaves the frame open with the user's text still
				// in place.
				if(updateValoresDasTaxas(debitoTF, creditoTF, parcelado2TF, parcelado3TF, parcelado4TF, parcelado5TF, parcelado6TF, parcelado7TF, parcelado8TF, parcelado9TF, parcelado10TF, parcelado11TF, parcelado12TF, quarelinCB)){
					// Runs only after the UPDATE succeeded, so the caller's fee-cost field is
					// recomputed from its own payment form, machine and amount.
					Recebimento.updateGastosComTaxasTF(formaDePagamentoCB, quarelinCBCAME, valorRecebimentoTF, gastoComTaxasTF);
					CadastroMaquininha.this.dispose();
				}
			}
		});
		salvarMaquininhaBTN.setFont(Main.FONT_13);
		salvarMaquininhaBTN.setBounds(113, 430, 150, 50);
		contentPane.add(salvarMaquininhaBTN);
		
		JLabel lblDbito = new JLabel("DÉBITO");
		lblDbito.setFont(Main.FONT_13);
		lblDbito.setBounds(20, 103, 98, 16);
		contentPane.add(lblDbito);
		
		JLabel lblCrdito = new JLabel("CRÉDITO");
		lblCrdito.setFont(Main.FONT_13);
		lblCrdito.setBounds(20, 138, 98, 16);
		contentPane.add(lblCrdito);
		
		JLabel lblParcelado = new JLabel("PARCEL. 2x");
		lblParcelado.setFont(Main.FONT_13);
		lblParcelado.setBounds(20, 173, 98, 16);
		contentPane.add(lblParcelado);
		
		// The fields form two columns 35 px apart: x=110 holds débito through 6x and x=295 holds
		// 7x through 12x.
		debitoTF.setFont(Main.FONT_13);
		debitoTF.setBounds(110, 100, 65, 25);
		contentPane.add(debitoTF);
		
		// Each label at x=180 sits between the two columns, so its "%" belongs to the left field
		// and its "PARCEL. nx" text names the right field on the same row.
		JLabel lblPercentParcel7x = new JLabel("%  PARCEL. 7x");
		lblPercentParcel7x.setFont(Main.FONT_13);
		lblPercentParcel7x.setBounds(180, 103, 110, 16);
		contentPane.add(lblPercentParcel7x);
		
		creditoTF.setFont(Main.FONT_13);
		creditoTF.setBounds(110, 135, 65, 25);
		contentPane.add(creditoTF);
		
		parcelado2TF.setFont(Main.FONT_13);
		parcelado2TF.setBounds(110, 170, 65, 25);
		contentPane.add(parcelado2TF);
		
		JLabel lblParcel3x = new JLabel("PARCEL. 3x");
		lblParcel3x.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblParcel3x.setBounds(20, 208, 98, 16);
		contentPane.add(lblParcel3x);
		
		JLabel lblParcel4x = new JLabel("PARCEL. 4x");
		lblParcel4x.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblParcel4x.setBounds(20, 243, 98, 16);
		contentPane.add(lblParcel4x);
		
		JLabel lblParcel5x = new JLabel("PARCEL. 5x");
		lblParcel5x.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblParcel5x.setBounds(20, 278, 98, 16);
		contentPane.add(lblParcel5x);
		
		JLabel lblParcel6x = new JLabel("PARCEL. 6x");
		lblParcel6x.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblParcel6x.setBounds(20, 313, 98, 16);
		contentPane.add(lblParcel6x);
		
		parcelado3TF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		parcelado3TF.setBounds(110, 205, 65, 25);
		contentPane.add(parcelado3TF);
		
		parcelado4TF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		parcelado4TF.setBounds(110, 240, 65, 25);
		contentPane.add(parcelado4TF);
		
		parcelado5TF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		parcelado5TF.setBounds(110, 275, 65, 25);
		contentPane.add(parcelado5TF);
		
		parcelado6TF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		parcelado6TF.setBounds(110, 310, 65, 25);
		contentPane.add(parcelado6TF);
		
		parcelado7TF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		parcelado7TF.setBounds(295, 100, 65, 25);
		contentPane.add(parcelado7TF);
		
		JLabel lblPercentParcel8x = new JLabel("%  PARCEL. 8x");
		lblPercentParcel8x.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblPercentParcel8x.setBounds(180, 138, 110, 16);
		contentPane.add(lblPercentParcel8x);
		
		JLabel lblPercentParcel9x = new JLabel("%  PARCEL. 9x");
		lblPercentParcel9x.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblPercentParcel9x.setBounds(180, 173, 110, 16);
		contentPane.add(lblPercentParcel9x);
		
		JLabel lblPercentParcel10x = new JLabel("%  PARCEL 10x");
		lblPercentParcel10x.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblPercentParcel10x.setBounds(180, 208, 110, 16);
		contentPane.add(lblPercentParcel10x);
		
		JLabel lblPercentParcel11x = new JLabel("%  PARCEL 11x");
		lblPercentParcel11x.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblPercentParcel11x.setBounds(180, 243, 110, 16);
		contentPane.add(lblPercentParcel11x);
		
		JLabel lblPercentParcel12x = new JLabel("%  PARCEL 12x");
		lblPercentParcel12x.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblPercentParcel12x.setBounds(180, 278, 110, 16);
		contentPane.add(lblPercentParcel12x);
		
		// The 6x row has no right-hand field, so its label carries only the "%" for the left
		// field.
		JLabel lblPercent = new JLabel("%");
		lblPercent.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblPercent.setBounds(180, 313, 110, 16);
		contentPane.add(lblPercent);
		
		parcelado8TF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		parcelado8TF.setBounds(295, 135, 65, 25);
		contentPane.add(parcelado8TF);
		
		parcelado9TF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		parcelado9TF.setBounds(295, 170, 65, 25);
		contentPane.add(parcelado9TF);
		
		parcelado10TF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		parcelado10TF.setBounds(295, 205, 65, 25);
		contentPane.add(parcelado10TF);
		
		parcelado11TF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		parcelado11TF.setBounds(295, 240, 65, 25);
		contentPane.add(parcelado11TF);
		
		parcelado12TF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		parcelado12TF.setBounds(295, 275, 65, 25);
		contentPane.add(parcelado12TF);
		
		// The constructor never calls setVisible, so this prompt appears before this code shows
		// the frame. Cancelling it just leaves the frame on whatever machine the combo selected.
		if(abrirPrimeiraVez){
			 String nomeDaNovaMaquina = Warn.input("ESCREVA O NOME DA NOVA MAQUININHA:", "INSIRA AQUI");
			 if(nomeDaNovaMaquina != null){
			   nomeDaNovaMaquina = nomeDaNovaMaquina.toUpperCase();
			   adicionaMaquininha(quarelinCB, nomeDaNovaMaquina);
			   updateQuarelinComboBox(CadastroRecebimento.quarelinCB, false);    
			 }
			 }
		
	}
	
	
	
	/**
	 * Inserts one row for the current workshop with the given name and all thirteen fees at zero.
	 * It then reloads the shared list, rebuilds and selects the new name in the given combo,
	 * clears the fee fields, and reminds the user to enter the fees.
	 */
	public static void adicionaMaquininha(JComboBox<String> quarelinCB, String nomeDaNovaMaquina) {
		try {
			// The workshop id is written into the text as a quoted literal and the name is bound
			// as parameter 1. The thirteen zeros appended below (4 + 4 + 5) match the thirteen fee
			// columns DEBITO through PARCELADO12.
			String sql = new StringBuilder("INSERT INTO TAXAS (ID_OFICINA, NOME_DA_MAQUINA, DEBITO, CREDITO, PARCELADO, PARCELADO3,"
													                               + " PARCELADO4, PARCELADO5, PARCELADO6, PARCELADO7, PARCELADO8, PARCELADO9,"
													                               + " PARCELADO10, PARCELADO11, PARCELADO12) VALUES ('")
											                               .append(Main.EASY_OFICINA.getIdOficina()).append("', ?, ")
											                               .append(0).append(", ").append(0).append(", ").append(0).append(", ").append(0).append(", ")
											                               .append(0).append(", ").append(0).append(", ").append(0).append(", ").append(0).append(", ")
											                               .append(0).append(", ").append(0).append(", ").append(0).append(", ").append(0).append(", ").append(0).append(")")
											                               .toString();
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setString(1, nomeDaNovaMaquina);
			// If the connection was lost, it is reopened once and the statement is prepared again and run.
			// Any other failure, or a second communication failure, goes to the outer catch and
			// only prints a stack trace.
			try {
				st.executeUpdate();
			}catch(CommunicationsException ce) {
				     // Main.con is replaced for the whole program, so every later query uses the
				     // new connection.
				     Main.con = Connect.connect(Main.DBC);
				     st = Main.con.prepareStatement(sql);
				     st.setString(1, nomeDaNovaMaquina);
				     st.executeUpdate();
			}
		        
		        // The shared list is refreshed first, because updateQuarelinComboBox reads its
		        // items from AllQuarelin.allQuarelin.
		        AllQuarelin.updateAllQuarelin();
			    // Rebuilding the combo fires its selection events, and with this frame's combo
			    // that loads the first machine's fees before the new name is selected.
			    updateQuarelinComboBox(quarelinCB, false);
			    quarelinCB.setSelectedItem(nomeDaNovaMaquina);
			    // The fields are cleared after the selection change, so whatever the listener just
			    // loaded for the new row is replaced by empty text. A save without entering the
			    // fees therefore fails with the invalid-value warning.
			    debitoTF.setText("");
				creditoTF.setText("");
				parcelado2TF.setText("");
				parcelado3TF.setText("");
				parcelado4TF.setText("");
				parcelado5TF.setText("");
				parcelado6TF.setText("");
				parcelado7TF.setText("");
				parcelado8TF.setText("");
				parcelado9TF.setText("");
				parcelado10TF.setText("");
				parcelado11TF.setText("");
				parcelado12TF.setText("");
		        Warn.warn(new StringBuilder("<html><center>NÃO SE ESQUEÇA DE INSERIR AS TAXAS DA '").append(nomeDaNovaMaquina).append("'.").toString(), "WARNING");
				st.close();
		} catch (Exception e) {
			// The method returns normally after printing, so callers such as the add button go on
			// to refresh the receipt combo either way.
			e.printStackTrace();
		} 
	}



	/**
	 * Removing all items deselects, and adding the first name to the emptied combo selects it. Any
	 * item listener therefore sees a new SELECTED event for the first machine in
	 * AllQuarelin.allQuarelin order.
	 */
	public static void updateQuarelinComboBox(JComboBox<String> quarelinCB, boolean insertTodas){
		quarelinCB.removeAllItems();
			for (int x = 0; x < AllQuarelin.allQuarelin.size(); x++) 
					quarelinCB.addItem(AllQuarelin.allQuarelin.get(x).getNome());
	}
	
	/**
	 * The parameters shadow the static fields of the same names, so the method reads only the
	 * fields and combo it is given. It returns true only when the UPDATE ran without an exception.
	 * On a parse error, an out-of-range value or an SQL failure it returns false and nothing is
	 * written.
	 */
	public static boolean updateValoresDasTaxas(JTextField debitoTF, JTextField creditoTF, JTextField parcelado2TF, JTextField parcelado3TF,
			JTextField parcelado4TF, JTextField parcelado5TF, JTextField parcelado6TF, JTextField parcelado7TF, JTextField parcelado8TF,
			JTextField parcelado9TF, JTextField parcelado10TF, JTextField parcelado11TF, JTextField parcelado12TF, JComboBox<String> quarelinCB) {
		
		        double toUpdateDebito = 0;
		        double toUpdateCredito = 0; 
		        double toUpdateParcelado2 = 0; 
		        double toUpdateParcelado3 = 0; 
		        double toUpdateParcelado4 = 0; 
		        double toUpdateParcelado5 = 0; 
		        double toUpdateParcelado6 = 0;
		        double toUpdateParcelado7 = 0; 
		        double toUpdateParcelado8 = 0; 
		        double toUpdateParcelado9 = 0; 
		        double toUpdateParcelado10 = 0; 
		        double toUpdateParcelado11 = 0; 
		        double toUpdateParcelado12 = 0;
	
	  try {
				// A comma is turned into a dot before parsing, so "2,5" becomes 2.5. An empty
				// field, or one like "1.234,5" that becomes "1.234.5", throws
				// NumberFormatException, and parsing stops at the first bad field.
				toUpdateDebito = Double.parseDouble(debitoTF.getText().replace(",", "."));
				toUpdateCredito = Double.parseDouble(creditoTF.getText().replace(",", ".")); 
				toUpdateParcelado2 = Double.parseDouble(parcelado2TF.getText().replace(",", ".")); 
				toUpdateParcelado3 = Double.parseDouble(parcelado3TF.getText().replace(",", ".")); 
				toUpdateParcelado4 = Double.parseDouble(parcelado4TF.getText().replace(",", ".")); 
				toUpdateParcelado5 = Double.parseDouble(parcelado5TF.getText().replace(",", ".")); 
				toUpdateParcelado6 = Double.parseDouble(parcelado6TF.getText().replace(",", ".")); 
				toUpdateParcelado7 = Double.parseDouble(parcelado7TF.getText().replace(",", ".")); 
				toUpdateParcelado8 = Double.parseDouble(parcelado8TF.getText().replace(",", ".")); 
				toUpdateParcelado9 = Double.parseDouble(parcelado9TF.getText().replace(",", ".")); 
				toUpdateParcelado10 = Double.parseDouble(parcelado10TF.getText().replace(",", ".")); 
				toUpdateParcelado11 = Double.parseDouble(parcelado11TF.getText().replace(",", ".")); 
				toUpdateParcelado12 = Double.parseDouble(parcelado12TF.getText().replace(",", "."));
			} catch (NumberFormatException nfe) {
				      // Because the check happens before any SQL, one bad field rejects all
				      // thirteen and the row keeps its old values.
				      Warn.warn("UM OU MAIS DOS VALORES DAS TAXAS CONTÉM VALOR INVÁLIDO. NADA SERÁ ALTERADO.", "ERROR");
					  return false;
		       }
			
			    // The accepted range is anything up to and including 100.0: 100 passes and 100.01
			    // is rejected. No lower bound is checked here.
			    if(     toUpdateDebito > 100.0
					  ||toUpdateCredito > 100.0
					  ||toUpdateParcelado2 > 100.0 
					  ||toUpdateParcelado3 > 100.0 
					  ||toUpdateParcelado4 > 100.0
					  ||toUpdateParcelado5 > 100.0 
					  ||toUpdateParcelado6 > 100.0 
					  ||toUpdateParcelado7 > 100.0 
					  ||toUpdateParcelado8 > 100.0 
					  ||toUpdateParcelado9 > 100.0 
					  ||toUpdateParcelado10 > 100.0 
					  ||toUpdateParcelado11 > 100.0 
					  ||toUpdateParcelado12 > 100.0) {
						           Warn.warn("NADA SERÁ ALTERADO. A PORCENTAGEM DO CARTÃO NÃO PODE SER SUPERIOR A 100%!", "ERROR");
								   return false;
			    } else try {
					                  // Appending a double uses Double.toString, which always
					                  // writes a dot whatever the locale, so 2.5 goes into the SQL
					                  // as 2.5. Only the machine name is bound as a parameter.
					                  PreparedStatement st = Main.con.prepareStatement(new StringBuilder("UPDATE TAXAS SET DEBITO = ").append(toUpdateDebito).append(", CREDITO = ")
			    		        		                                                 .append(toUpdateCredito).append(",  PARCELADO = ")
			    		        		                                                 .append(toUpdateParcelado2).append(", PARCELADO3 = ")
			    		        		                                                 .append(toUpdateParcelado3).append(", ").append("PARCELADO4 = ")
			    		        		                                                 .append(toUpdateParcelado4).append(", PARCELADO5 = ")
			    		        		                                                 .append(toUpdateParcelado5).append(", PARCELADO6 = ")
			    		        		                                                 .append(toUpdateParcelado6).append(", PARCELADO7 = ")
			    		        		                                                 .append(toUpdateParcelado7).append(", ").append("PARCELADO8 = ")
			    		        		                                                 .append(toUpdateParcelado8).append(", PARCELADO9 = ")
			    		        		                                                 .append(toUpdateParcelado9).append(", PARCELADO10 = ")
			    		        		                                                 .append(toUpdateParcelado10).append(", PARCELADO11 = ")
			    		        		                                                 .append(toUpdateParcelado11).append(", ").append("PARCELADO12 = ")
			    		        		                                                 .append(toUpdateParcelado12).append(" WHERE ID_OFICINA = '")
			    		        		                                                 .append(Main.EASY_OFICINA.getIdOficina()).append("'")
			    		        		                                                 .append(" AND NOME_DA_MAQUINA = ?")
			    		        		                                                 .toString());
			    		              // The row is picked by the workshop id and the name
			    		              // currently selected in the combo, not by a name saved when
			    		              // the fields were loaded.
			    		              st.setString(1, quarelinCB.getSelectedItem().toString());
			    		              st.executeUpdate();
			                      // The AllQuarelin refresh runs on its own thread and is not
			                      // joined. The shared list may still hold the old fees when this
			                      // method returns and the caller continues.
			                      Thread updateQuarelin = new AllQuarelin();
			                      updateQuarelin.start();
			                      // The message shows the parsed doubles rather than the typed
			                      // text, so an entry of "2,50" is reported as 2.5.
			                      Warn.warn(new StringBuilder("<html><center>NOVAS ALÍQUOTAS DA MAQUININHA ").append(quarelinCB.getSelectedItem().toString())
			                    		                                 .append(" FORAM ATUALIZADAS COM SUCESSO!<br/>").append(" D").append("É").append("BITO: ")
			                    		                                 .append(toUpdateDebito).append("<br/>").append("CR").append("É").append("DITO: ")
			                    		                                 .append(toUpdateCredito).append("<br/>").append("PARCELADO 2x: ").append(toUpdateParcelado2)
			                    		                                 .append("<br/>").append("PARCELADO 3x: ").append(toUpdateParcelado3).append("<br/>")
			                    		                                 .append("PARCELADO 4x: ").append(toUpdateParcelado4).append("<br/>").append("PARCELADO 5x: ")
			                    		                                 .append(toUpdateParcelado5).append("<br/>").append("PARCELADO 6x: ").append(toUpdateParcelado6)
			                    		                                 .append("<br/>").append("PARCELADO 7x: ").append(toUpdateParcelado7).append("<br/>")
			                    		                                 .append("PARCELADO 8x: ").append(toUpdateParcelado8).append("<br/>").append("PARCELADO 9x: ")
			                    		                                 .append(toUpdateParcelado9).append("<br/>").append("PARCELADO 10x: ").append(toUpdateParcelado10)
			                    		                                 .append("<br/>").append("PARCELADO 11x: ").append(toUpdateParcelado11).append("<br/>")
			                    		                                 .append("PARCELADO 12x: ").append(toUpdateParcelado12).toString(), "OK");
			                      st.close();
			                      return true;
			    } catch (Exception e) {
					                   e.printStackTrace();
									   return false;
			    }
	}

	/**
	 * Loads one machine's fee row into the static fields, turning the stored dot into a comma
	 * ("2.5" to "2,5"). That is the reverse of the comma-to-dot step in updateValoresDasTaxas, so
	 * loaded values save back unchanged.
	 */
	public static void updateValoresDasTaxasTextFields(String nomeDaMaquina) {
		try {
			PreparedStatement st = Main.con.prepareStatement(new StringBuilder("SELECT * FROM TAXAS WHERE ID_OFICINA = '").append(Main.EASY_OFICINA.getIdOficina())
					                                                                           .append("' AND NOME_DA_MAQUINA = ?")
					                                                                           .toString());
			st.setString(1, nomeDaMaquina);
			ResultSet rs;
			try {
			rs = st.executeQuery();
			}catch(CommunicationsException ce) {
				     Main.con = Connect.connect(Main.DBC);
				     st = Main.con.prepareStatement(new StringBuilder("SELECT * FROM TAXAS WHERE ID_OFICINA = '").append(Main.EASY_OFICINA.getIdOficina())
				                                    .append("' AND NOME_DA_MAQUINA = ?").toString());
				     st.setString(1, nomeDaMaquina);
				     rs = st.executeQuery();
			}
					                                                                           
			// Only the first matching row is read. If there is no row, the getString calls below
			// throw, and the outer catch prints the error and empties the fields.
			rs.next();
			// A null DEBITO, CREDITO or PARCELADO makes replace throw, and the outer catch then
			// empties all thirteen fields.
			debitoTF.setText(rs.getString("DEBITO").replace(".", ","));
			creditoTF.setText(rs.getString("CREDITO").replace(".", ","));
			parcelado2TF.setText(rs.getString("PARCELADO").replace(".", ","));
			try {    //tenta usar todas as novas taxas até o 12x
				// If any of these ten columns is missing or null, getString or replace throws, and
				// all ten are set to "0,00", including the ones already filled from the row.
				parcelado3TF.setText(rs.getString("PARCELADO3").replace(".", ","));
				parcelado4TF.setText(rs.getString("PARCELADO4").replace(".", ","));
				parcelado5TF.setText(rs.getString("PARCELADO5").replace(".", ","));
				parcelado6TF.setText(rs.getString("PARCELADO6").replace(".", ","));
				parcelado7TF.setText(rs.getString("PARCELADO7").replace(".", ","));
				parcelado8TF.setText(rs.getString("PARCELADO8").replace(".", ","));
				parcelado9TF.setText(rs.getString("PARCELADO9").replace(".", ","));
				parcelado10TF.setText(rs.getString("PARCELADO10").replace(".", ","));
				parcelado11TF.setText(rs.getString("PARCELADO11").replace(".", ","));
			    parcelado12TF.setText(rs.getString("PARCELADO12").replace(".", ","));
			}catch(Exception e){ //modela as antigas quarelin
				// "0,00" parses back as 0.0 on save, so a row read through this fallback saves
				// with zero for those installments unless the user edits them.
				parcelado3TF.setText("0,00");
				parcelado4TF.setText("0,00");
				parcelado5TF.setText("0,00");
				parcelado6TF.setText("0,00");
				parcelado7TF.setText("0,00");
				parcelado8TF.setText("0,00");
				parcelado9TF.setText("0,00");
				parcelado10TF.setText("0,00");
				parcelado11TF.setText("0,00");
				parcelado12TF.setText("0,00");
			}
			st.close();
			rs.close();
		} catch (Exception e) {
			     // Clearing every field means an immediate save fails at parsing instead of
			     // writing stale values from the previously selected machine.
			     e.printStackTrace();
			     debitoTF.setText("");
			     creditoTF.setText("");
			     parcelado2TF.setText("");
			     parcelado3TF.setText("");
			     parcelado4TF.setText("");
			     parcelado5TF.setText("");
			     parcelado6TF.setText("");
			     parcelado7TF.setText("");
			     parcelado8TF.setText("");
			     parcelado9TF.setText("");
			     parcelado10TF.setText("");
			     parcelado11TF.setText("");
			     parcelado12TF.setText("");
		}
	}
	
	/**
	 * Deletes the selected machine's row for the current workshop. It returns true unless an
	 * exception occurs, and the button handler then reloads the list, combo and fields.
	 */
	boolean deleteFromDatabase(JComboBox<String> maquininhaSelecionadaCB) {
		try {
			// texto completo do comando, usado apenas no log
			String sql = new StringBuilder("DELETE FROM TAXAS WHERE ID_OFICINA = '").append(Main.EASY_OFICINA.getIdOficina()).append("' ")
					                      .append("AND NOME_DA_MAQUINA = '")
					                      .append(maquininhaSelecionadaCB.getSelectedItem().toString())
					                      .append("'")
					                      .toString();
			// The statement binds the name as parameter 1. The logged text built above holds the
			// same values written inline instead.
			PreparedStatement st = Main.con.prepareStatement(new StringBuilder("DELETE FROM TAXAS WHERE ID_OFICINA = '").append(Main.EASY_OFICINA.getIdOficina()).append("' ")
					                      .append("AND NOME_DA_MAQUINA = ?")
					                      .toString());
			st.setString(1, maquininhaSelecionadaCB.getSelectedItem().toString());
			try {
				// The log thread is started before the delete runs and is not waited for, so the
				// command is logged even if execute then throws. The retry path below does not
				// start a second log.
				Thread log = new EasyLog(sql);
				log.start();
				st.execute();
			}catch(CommunicationsException ce) {
				     // Reconnects once and rebuilds the statement for the new Main.con. The
				     // selected name is read again from the combo for the retry.
				     Main.con = Connect.connect(Main.DBC);
				     st = Main.con.prepareStatement(new StringBuilder("DELETE FROM TAXAS WHERE ID_OFICINA = '").append(Main.EASY_OFICINA.getIdOficina()).append("' ")
				                                    .append("AND NOME_DA_MAQUINA = ?").toString());
				     st.setString(1, maquininhaSelecionadaCB.getSelectedItem().toString());
				     st.execute();
			}
			st.close();
		} catch (Exception e) { 
			     			   e.printStackTrace();
			     			   return false;
		}
		return true;
		
	}

}
