/*
 * Edits and sends one return invoice held in an NFDevObject. Its items fill a read-only table, and
 * a double click on the NCM column asks for that item's code. The combos and text fields gather
 * the CFOP, CSON, freight, origin, values and free text. On send, every item's NCM is checked
 * first. The form is then copied into the note, the CFOP's leading 5 becomes 6 when the workshop
 * and the recipient are in different states, and EnvioNFDev posts the note. A 2xx status stores
 * the note and closes the window. Any other status shows the response body. The note object is
 * shared by the table listener and the send listener, so NCMs typed in the table go straight into
 * the note that is sent.
 */
package frames;

import codigos.AllCfops;
import codigos.Cfop;

import colors.Colors;

import com.sun.jersey.api.client.ClientResponse;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import money.Display;

import brabeza.ItemNF;

import raldedor.AllNFDevs;
import raldedor.EnvioNFDev;
import raldedor.NFDevObject;

import strings.CheckString;
import strings.FilterString;

import warns.Warn;

import windowApp.Main;

/**
 * Return-note form (twin of FrameEmissaoNFe): collects CFOP, CSON, freight, other expenses, ICMS
 * rate, origin and additional information, then sends the note through EnvioNFDev.
 */
public class FrameEmissaoNFDev extends JFrame {

	private JPanel contentPane;
	private JTable itensNFDevTable;
	/**
	 * Items are expected to begin with the four-digit code, because the send handler keeps only
	 * the first four characters and the constructor selects an item by prefix.
	 */
	private JComboBox<String> cfopCB = new JComboBox<String>();
	private JComboBox<String> csonCB = new JComboBox<String>();
	/**
	 * As with origemCB, only the leading code character of the chosen text is stored (charAt(0)).
	 */
	private JComboBox<String> freteCB = new JComboBox<String>();
	private JComboBox<String> origemCB = new JComboBox<String>();
	/**
	 * These three fields start at "0" and are read through valor(), so a value like "12,50" is
	 * accepted.
	 */
	private JTextField valorFreteTF = new JTextField("0");
	private JTextField outrasDespesasTF = new JTextField("0");
	private JTextField aliquotaTF = new JTextField("0");
	JTextArea informacoesAdicionaisTA = new JTextArea();

	public FrameEmissaoNFDev(NFDevObject estaNota) {
		setTitle("EMITINDO NOTA FISCAL DE DEVOLUÇÃO " + estaNota.getRef());
		setIconImage(Toolkit.getDefaultToolkit().getImage(FrameEmissaoNFDev.class.getResource("/img/gun-pointing32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(1025, 668);
		contentPane = new JPanel();
		contentPane.setBackground(Colors.BLUE5);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setLocationRelativeTo(null);
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JButton enviarNFBTN = new JButton("<html><center>ENVIAR<br/>NOTA");
		enviarNFBTN.setIcon(new ImageIcon(FrameEmissaoNFDev.class.getResource("/img/email-send-icon.png")));
		enviarNFBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Declared outside the try so the generic catch can show whatever response text
				// was read. Before the request returns it is still empty.
				String body = "";
				// The NCM check runs before any field is read or copied, so a note with a missing
				// NCM leaves both the object and the form untouched.
				if(!checkAllNcms(estaNota)) {
					Warn.warn("HÁ ITENS SEM \"NCM\" ESPECIFICADO NA LISTA DE ITENS DESTA NF."
							+ "<br/>A SEFAZ NÃO ACEITA A NOTA FISCAL SEM ESSE DADO OBRIGATÓRIO."
							+ "<br/>CLIQUE 2X NO ITEM QUE DESEJA INSERIR O NCM.",
							"ERROR");
					return;
				}
				try {
					// True when the workshop's UF differs from the recipient's UF. It drives the
					// CFOP rewrite and is also passed to EnvioNFDev.
					boolean outroEstado = !Main.EASY_OFICINA.getEasyEndereco().getUf().equals(estaNota.getDestinatario().getUf_destinatario());
					String cfop = cfopCB.getSelectedItem().toString().substring(0, 4);
					// Example: "5202 - …" chosen for a recipient in another state is sent as
					// "6202". A CFOP that does not start with '5' is kept as is.
					if(outroEstado && cfop.charAt(0) == '5') {
						cfop = "6"+cfop.substring(1);
					}
					estaNota.setCfop(cfop);
					// The operation nature is looked up from the final CFOP, after any rewrite.
					estaNota.setNatureza_operacao(Cfop.getNaturezaOperacaoByCfop(cfop));
					estaNota.setCson(csonCB.getSelectedItem().toString());
					estaNota.setFrete(freteCB.getSelectedItem().toString().charAt(0));
					// valor throws NumberFormatException on text it cannot parse, and the first
					// catch reports it. Fields already set before the failing one stay set on the
					// note.
					estaNota.setValorFrete(valor(valorFreteTF));
					estaNota.setOutrasDespesas(valor(outrasDespesasTF));
					estaNota.setAliquota(valor(aliquotaTF));
					estaNota.setOrigem(origemCB.getSelectedItem().toString().charAt(0));
					estaNota.setInformacoesAdicionais(FilterString.removeAcentos(informacoesAdicionaisTA.getText()));

					ClientResponse response = EnvioNFDev.sendNFe(estaNota, outroEstado, Main.NOTA_PRODUCAO);
					// The body is read before the status check so both the error branch and the
					// catch can show it.
					body = response.getEntity(String.class);

					// Only a 2xx status counts as accepted. Only then is the note written to the
					// database and the window closed.
					if(response.getStatus()>=200 && response.getStatus()<300) {
						estaNota.insertNFIntoDatabase();
						// The refresh runs on its own thread, so the success message does not wait
						// for it.
						Thread updateAllNFDevs = new AllNFDevs();
						updateAllNFDevs.start();
						Warn.warn("O ENVIO DOS DADOS FOI EFETUADO COM SUCESSO! <br/> AGORA VOCÊ DEVE AGUARDAR A AUTORIZAÇÃO DA SEFAZ (SECRETARIA DA FAZENDA) DO SEU ESTADO.",
								"OK");
						dispose();
					}else {
						// Double quotes and closing braces are removed from the body before it is
						// shown in the warning.
						Warn.warn(" * * * ERRO * * * <br/><br/>"+body.replace("\"", "").replace("}", ""),"ERROR");
					}
				}catch(NumberFormatException nfe) {
					Warn.warn("DIGITE VALORES VÁLIDOS NO FRETE, NAS OUTRAS DESPESAS E NA ALÍQUOTA.", "PLEASE");
				}catch(Exception e) {
					e.printStackTrace();
					Warn.warn(body.replace("\"", "").replace("}", ""),"ERROR");
				}
			}
		});
		enviarNFBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		enviarNFBTN.setBounds(849, 568, 150, 50);
		contentPane.add(enviarNFBTN);

		JScrollPane itensNFDevSCP = new JScrollPane();
		itensNFDevSCP.setBounds(10, 51, 989, 369);
		contentPane.add(itensNFDevSCP);

		itensNFDevTable = new JTable();
		itensNFDevTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// rowAtPoint returns -1 for a click below the last row, which the condition below
				// rejects.
				int row = itensNFDevTable.rowAtPoint(e.getPoint());
				// A double click on the NCM column asks for that item's NCM.
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row!=-1 && itensNFDevTable.columnAtPoint(e.getPoint()) == 4) {
					String thisNcm = FilterString.getOnlyTheDigits(Warn.input("INSIRA O NCM DESTE PRODUTO:","INSERIR NCM"));
					// The table row is used directly as the item index. This holds because
					// updateItensTable builds one row per item in list order and no sorter is set
					// on the table.
					estaNota.getItensDestaNF().get(row).setCodigo_ncm(thisNcm);
					// The table is rebuilt so the new NCM shows at once.
					updateItensTable(estaNota.getItensDestaNF());
				}
			}
		});
		itensNFDevTable.setFont(Main.FONT_13);
		itensNFDevTable.setRowHeight(23);
		itensNFDevTable.setForeground(Colors.BLUE6);
		itensNFDevSCP.setViewportView(itensNFDevTable);

		addLabel("CFOP:", 10, 11, 45);
		AllCfops.updateCfopCB(cfopCB, "NFD");
		addField(cfopCB, 56, 11, 755);

		addLabel("CSON:", 821, 11, 45);
		// Regime '1' (Simples Nacional) uses the CSOSN list, any other the CST list.
		if(Main.EASY_OFICINA.getEasyEmitente().getRegimeTributario()=='1') {
			csonCB.setModel(new DefaultComboBoxModel<String>(new String[] {"060", "101", "102", "103", "201", "202", "203", "300", "400", "500", "900"}));
		}else {
			csonCB.setModel(new DefaultComboBoxModel<String>(new String[] {"00", "02", "10", "15", "20", "30", "40", "41", "50", "51", "53", "60", "61", "70", "90"}));
		}
		// JComboBox ignores a value that is not in a non-editable list, so an emitter code missing
		// from the chosen list leaves the first entry selected.
		csonCB.setSelectedItem(Main.EASY_OFICINA.getEasyEmitente().getCson());
		addField(csonCB, 869, 11, 130);

		addLabel("FRETE:", 10, 431, 130);
		// The first entry is the default selection, so an untouched combo sends '9'.
		freteCB.setModel(new DefaultComboBoxModel<String>(new String[] {"9 - SEM FRETE", "0 - POR CONTA DO EMITENTE", "1 - POR CONTA DO DESTINATÁRIO", "2 - POR CONTA DE TERCEIROS"}));
		addField(freteCB, 140, 431, 300);
		addLabel("VALOR DO FRETE:", 460, 431, 160);
		addField(valorFreteTF, 620, 431, 120);
		addLabel("ORIGEM:", 10, 466, 130);
		origemCB.setModel(new DefaultComboBoxModel<String>(new String[] {"0 - NACIONAL", "1 - ESTRANGEIRA - IMPORTAÇÃO DIRETA", "2 - ESTRANGEIRA - ADQUIRIDA NO MERCADO INTERNO"}));
		addField(origemCB, 140, 466, 300);
		addLabel("OUTRAS DESPESAS:", 460, 466, 160);
		addField(outrasDespesasTF, 620, 466, 120);
		addLabel("ALÍQUOTA ICMS %:", 760, 466, 140);
		addField(aliquotaTF, 900, 466, 99);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 501, 600, 117);
		contentPane.add(scrollPane);
		informacoesAdicionaisTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		scrollPane.setViewportView(informacoesAdicionaisTA);

		// The emitter's default CFOP is selected when the list has it.
		for(int x = 0; x<cfopCB.getItemCount(); x++) {
			if(cfopCB.getItemAt(x).startsWith(Main.EASY_OFICINA.getEasyEmitente().getCfop())) {
				cfopCB.setSelectedIndex(x);
				break;
			}
		}
		// The table is filled last, once all components exist.
		updateItensTable(estaNota.getItensDestaNF());
	}

	/**
	 * The content pane uses a null layout, so every label gets absolute bounds with a fixed 25 px
	 * height.
	 */
	private void addLabel(String text, int x, int y, int width) {
		JLabel label = new JLabel(text);
		label.setForeground(Color.WHITE);
		label.setFont(new Font("Monospaced", Font.PLAIN, 13));
		label.setBounds(x, y, width, 25);
		contentPane.add(label);
	}

	/**
	 * Accepts any JComponent, so combos and text fields share the same font and 25 px height.
	 */
	private void addField(javax.swing.JComponent field, int x, int y, int width) {
		field.setFont(new Font("Monospaced", Font.PLAIN, 13));
		field.setBounds(x, y, width, 25);
		contentPane.add(field);
	}

	//campo vazio vale zero; aceita virgula decimal
	private static BigDecimal valor(JTextField tf) {
		// Surrounding spaces are trimmed. Only one kind of separator is converted: " 12,50 " gives
		// 12.50, but "1.234,56" becomes "1.234.56" and throws NumberFormatException.
		return tf.getText().trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(tf.getText().trim().replace(',', '.'));
	}

	private void updateItensTable(ArrayList<ItemNF> itensDestaNF) {
		// The table has five columns: description, unit value, quantity, item total and NCM.
		String[][] toModel = new String[itensDestaNF.size()][5];
		for(int x = 0; x<itensDestaNF.size(); x++) {
			toModel[x][0] = itensDestaNF.get(x).getDescricao();
			toModel[x][1] = Display.valorFormat(itensDestaNF.get(x).getValor_unitario_comercial(), true);
			toModel[x][2] = itensDestaNF.get(x).getQuantidade_comercial();
			toModel[x][3] = Display.valorFormat(itensDestaNF.get(x).getValor_bruto(), true);
			// A null or "00000000" NCM shows as blank, the same values checkAllNcms rejects, so
			// the user can see which rows still need a code.
			toModel[x][4] = itensDestaNF.get(x).getCodigo_ncm() == null || itensDestaNF.get(x).getCodigo_ncm().equals("00000000") ? "" : itensDestaNF.get(x).getCodigo_ncm();
		}
		// Cells are never editable. The NCM changes only through the double-click prompt.
		itensNFDevTable.setModel(new DefaultTableModel(toModel, new String[] {"DESCRIÇÃO", "VALOR UNITÁRIO", "QUANTIDADE", "TOTAL DO ITEM", "NCM"}) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		// The width is set again after every setModel, because a new model recreates the table
		// columns.
		itensNFDevTable.getColumnModel().getColumn(0).setPreferredWidth(420);
	}

	//false se algum item nao tem NCM valido
	public boolean checkAllNcms(NFDevObject estaNota) {
		// An empty item list returns true. The null test comes before the string calls so they
		// never run on null. Example: "8708.99" fails the digits-only check.
		for(int x  = 0; x<estaNota.getItensDestaNF().size(); x++) {
			String ncm = estaNota.getItensDestaNF().get(x).getCodigo_ncm();
			if(ncm == null || ncm.equals("00000000") || ncm.isEmpty() || !CheckString.hasOnlyDigits(ncm))
				return false;
		}
		return true;
	}
}
