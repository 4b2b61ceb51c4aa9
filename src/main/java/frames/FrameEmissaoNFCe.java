/*
 * Shows a window for reviewing and sending one consumer invoice (NFCe) built from a service or
 * sales order held in an NFeObject. The constructor lays out the fields and fills the item table
 * from the note's item list. Table row x always stands for list item x, so the NCM button can
 * write straight into the selected item. The send button first checks every NCM with checkAllNcms.
 * It then copies the operation nature, the CFOP code and the additional info into the same
 * NFeObject and calls EnvioNFCe.sendNFCe. A 2xx reply stores the note, starts an AllNFes thread
 * and closes the window.
 */
package frames;

import colors.Colors;

import com.sun.jersey.api.client.ClientResponse;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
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

import brasaTo.LogStackTrace;

import money.Display;

import nf_consumidor.EnvioNFCe;

import brabeza.AllNFes;
import brabeza.ConsultaNFe;
import brabeza.ItemNF;
import brabeza.NFeObject;

import strings.CheckString;
import strings.FilterString;

import warns.Warn;

import windowApp.Main;

public class FrameEmissaoNFCe extends JFrame {

	private JPanel contentPane;

	private JTable itensNFeTable;

	private JTextField naturezaOperacaoTF;
	private JTextField cfopTF;


	/**
	 * Each open instance of this frame has its own combo and selection.
	 */
	JComboBox<String> cfopCB = new JComboBox<String>();;


	JTextArea informacoesAdicionaisTA = new JTextArea();

	/**
	 * Create the frame.
	 */
	public FrameEmissaoNFCe(NFeObject estaNota) {

		// The title says SERVIÇO only when the order's osov is 'S'. Any other character gives
		// VENDA.
		setTitle( 
				"EMITINDO NOTA FISCAL DE PRODUTO DA ORDEM DE " +
						((estaNota.getOrdem().getOsov() == 'S') ? "SERVIÇO" : "VENDA")
				+" Nº"+" "+estaNota.getOrdem().getNumeroOSOV()
				);
		setIconImage(Toolkit.getDefaultToolkit().getImage(FrameEmissaoNFe.class.getResource("/img/gun-pointing32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(1025, 668);
		contentPane = new JPanel();
		contentPane.setBackground(Colors.BLUE5);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setLocationRelativeTo(null);
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JButton enviarNFBTN = new JButton("<html><center>ENVIAR<br/>NOTA");
		enviarNFBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// The NCM check runs before any field is copied into estaNota, so a rejected press
				// leaves the note unchanged.
				if(!checkAllNcms(estaNota)) {

					Warn.warn("HÁ ITENS SEM \"NCM\" ESPECIFICADO NA LISTA DE ITENS DESTA NF." + 
							"<br/>OS FDPS DA RECEITA NÃO ACEITAM A NOTA FISCAL SEM ESSE DADO OBRIGATÓRIO.", "ERROR");
				}else {
					//se não, segue...
					try {
						// The operation nature is uppercased and stripped of accents. The
						// additional info below is only stripped of accents, keeping its case.
						estaNota.setNatureza_operacao(
								FilterString.removeAcentos(naturezaOperacaoTF.getText().toUpperCase())
								);
						// Only the leading code of the chosen entry is sent. For example, "5102 -
						// VENDA DE MERCADORIA…" becomes "5102", which works because every entry in
						// the model starts with a four-digit code.
						estaNota.setCfop(cfopCB.getSelectedItem().toString().substring(0, 4));
						estaNota.setInformacoesAdicionais(
								FilterString.removeAcentos(informacoesAdicionaisTA.getText())
								);

						// instância e envia a nota
						ClientResponse response = EnvioNFCe.sendNFCe(estaNota, Main.NOTA_PRODUCAO);

						// The response body is read here and only printed to the console.
						String body = response.getEntity(String.class);
						System.out.print("BODY= "+body);

						// Any status from 200 to 299 counts as accepted.
						if(response.getStatus() >= 200  &&  response.getStatus() < 300) {

							// insere a nota no banco de dados. //
							estaNota.insertNFIntoDatabase();
							// The list refresh runs on its own thread, so the success message and
							// dispose() do not wait for it.
							Thread updateAllNFes = new AllNFes();
							updateAllNFes.start();
							Warn.warn("O ENVIO DOS DADOS FOI EFETUADO COM SUCESSO! <br/>"
									+ " AGORA VOCÊ DEVE AGUARDAR A AUTORIZAÇÃO DA SEFAZ (SECRETARIA DA FAZENDA).", "OK");
							dispose(); //fim.
						}else {

							System.out.println(response.getStatus());
							System.out.println(response.getStatusInfo());
							System.out.println(response.getHeaders());
							System.out.println(response.getHeaders().get("Status"));
							System.out.println(response.getHeaders().get("Status").toString().contains("Unprocessable Entity"));
							// A rejection marked "Unprocessable Entity" triggers a lookup of the
							// existing reference. If that note is "cancelado", the note is resent
							// once under the same ref with "_VR2" appended. Any other outcome here
							// is reported to the user as an error.
							if(response.getHeaders().get("Status").toString().contains("Unprocessable Entity")) {

								// A retry changes estaNota's ref for good. For example, "ABC"
								// becomes "ABC_VR2", so another press of the button after a
								// failure starts from the new ref.
								ConsultaNFe consulta = new ConsultaNFe(estaNota.getRef());
								if(consulta.getNfe().getStatus().equals("cancelado")) {
									estaNota.setRef(estaNota.getRef()+"_VR2");
									response = EnvioNFCe.sendNFCe(estaNota, Main.NOTA_PRODUCAO);
									if(response.getStatus() >= 200  &&  response.getStatus() < 300) {
										// insere a nota no banco de dados. //
										estaNota.insertNFIntoDatabase();
										Thread updateAllNFes = new AllNFes();
										updateAllNFes.start();
										Warn.warn("O ENVIO DOS DADOS FOI EFETUADO COM SUCESSO! <br/>"
												+ " AGORA VOCÊ DEVE AGUARDAR A AUTORIZAÇÃO DA SEFAZ (SECRETARIA DA FAZENDA).", "OK");
										dispose(); //fim.
									}else {
										// The message here reports the status of the second,
										// retried response.
										Warn.warn(" * * * ERRO * * * "+
												"<br/><br/>"+response.getStatusInfo(), "ERROR");
									}
								}else {
									// The message here reports the status of the first response,
									// because the note was not found as "cancelado" and nothing
									// was resent.
									Warn.warn(" * * * ERRO * * * "+
											"<br/><br/>"+response.getStatusInfo(), "ERROR");
								}

							}else {
								Warn.warn(" * * * ERRO * * * "+
										"<br/><br/>"+response.getStatusInfo(), "ERROR");
							}

						}
					} catch (Exception e) {
						// Any exception in the send path, including ones thrown by ConsultaNFe or
						// the retry, is logged through LogStackTrace and shown to the user with
						// its message.
						LogStackTrace lst = new LogStackTrace(e);
						lst.logStacktrace();
						Warn.warn("SECRETARIA DA FAZENDA AVISA:"+e.getMessage(), "ERROR");
						e.printStackTrace();
					}
				}
			}
		});
		enviarNFBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		enviarNFBTN.setBounds(849, 568, 150, 50);
		contentPane.add(enviarNFBTN);

		JScrollPane itensNFeSCP = new JScrollPane();
		itensNFeSCP.setBounds(10, 91, 989, 399);
		contentPane.add(itensNFeSCP);

		itensNFeTable = new JTable();
		itensNFeTable.setFont(Main.FONT_13);
		itensNFeTable.setRowHeight(23);
		itensNFeSCP.setViewportView(itensNFeTable);

		JButton inserirNCMBTN = new JButton("<html><center>INSERIR NCM");
		inserirNCMBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The selected row index doubles as the index into the item list. This holds
					// because updateItensTable builds rows in list order and no row sorter is set.
					int selected = itensNFeTable.getSelectedRow();
					if(selected >= 0) {					
						// The entered text is stored without checking. An empty or non-digit NCM
						// is caught later by checkAllNcms when sending.
						String thisNcm = Warn.input("INSIRA O NCM DESTE PRODUTO:", "INSERIR NCM");					
						estaNota.getItensDestaNF().get(selected).setCodigo_ncm(thisNcm);
						// The table is rebuilt so that the new NCM shows in its column.
						updateItensTable(estaNota.getItensDestaNF());					
					}else {
						Warn.warn("SELECIONE O ITEM QUE VOCÊ DESEJA INSERIR O NCM", "PLEASE");
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		inserirNCMBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		inserirNCMBTN.setBounds(689, 568, 150, 50);
		contentPane.add(inserirNCMBTN);

		naturezaOperacaoTF = new JTextField();
		naturezaOperacaoTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		naturezaOperacaoTF.setBounds(196, 11, 803, 25);
		contentPane.add(naturezaOperacaoTF);

		JLabel lblNaturezaDaOperao = new JLabel("NATUREZA DA OPERA\u00C7\u00C3O:");
		lblNaturezaDaOperao.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblNaturezaDaOperao.setBounds(10, 11, 176, 25);
		contentPane.add(lblNaturezaDaOperao);

		JLabel lblCfop = new JLabel("CFOP:");
		lblCfop.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCfop.setBounds(10, 51, 45, 25);
		contentPane.add(lblCfop);

		// This field shows the issuer's default CFOP, filled in setFields. The CFOP actually sent
		// is read from cfopCB.
		cfopTF = new JTextField();

		cfopTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cfopTF.setBounds(56, 51, 130, 25);
		contentPane.add(cfopTF);

		cfopCB.setModel(new DefaultComboBoxModel<String>(new String[] {"5102 - VENDA DE MERCADORIA ADQUIRIDA OU RECEBIDA DE TERCEIROS", "5202 - DEVOLUÇÃO DE MERCADORIA"}));
		cfopCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cfopCB.setBounds(196, 51, 803, 25);
		contentPane.add(cfopCB);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 501, 392, 117);
		contentPane.add(scrollPane);

		informacoesAdicionaisTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		scrollPane.setViewportView(informacoesAdicionaisTA);

		// This call must come after every component exists, because setFields writes into cfopTF
		// and itensNFeTable.
		setFields(estaNota.getItensDestaNF());
	}

	private void setFields(ArrayList<ItemNF> itensDestaOsov) {

		cfopTF.setText( Main.EASY_OFICINA.getEasyEmitente().getCfop() );

		updateItensTable(itensDestaOsov);

	}

	private void updateItensTable(ArrayList<ItemNF> itensDestaOsov ) {
		
		// Each row has seven cells, matching the seven column headers passed to the table model
		// below.
		String toModel[][] = new String[itensDestaOsov.size()][7];

		for(int x = 0; x < itensDestaOsov.size(); x++) {
			toModel[x][0] = String.valueOf(x+1); //ordem do item
			toModel[x][1] = itensDestaOsov.get(x).getDescricao();
			toModel[x][2] = Display.valorFormat(itensDestaOsov.get(x).getValor_unitario_comercial(), true);
			toModel[x][3] = String.valueOf(itensDestaOsov.get(x).getQuantidade_comercial());
			toModel[x][4] = Display.valorFormat(itensDestaOsov.get(x).getValor_desconto(), true);
			// The item total is the unit value string parsed as a double times getQuantidade_ITEM,
			// and the discount is not subtracted. For example, "12.50" with a quantity of 3 gives
			// 37.5 before formatting.
			toModel[x][5] = Display.valorFormat(Double.valueOf(
					(Double.parseDouble(itensDestaOsov.get(x).getValor_unitario_comercial())) * itensDestaOsov.get(x).getQuantidade_ITEM()
					), true);
			// The placeholder NCM "00000000" is shown as an empty cell, so the user sees which
			// items still need one.
			toModel[x][6] = !itensDestaOsov.get(x).getCodigo_ncm().equals("00000000") ? itensDestaOsov.get(x).getCodigo_ncm() : "";

		}

		// Each call installs a new model, which resets column widths, so the widths are set again
		// below.
		itensNFeTable.setModel(new DefaultTableModel(
				toModel,
				new String[] {
						"Nº DO ITEM", "DESCRIÇÃO", "VALOR UNITÁRIO", "QUANTIDADE", "DESCONTO", "TOTAL DO ITEM", "NCM"
				}
				));
		
		itensNFeTable.getColumnModel().getColumn(0).setPreferredWidth(10);
		itensNFeTable.getColumnModel().getColumn(1).setPreferredWidth(320);
		itensNFeTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		itensNFeTable.getColumnModel().getColumn(3).setPreferredWidth(10);
		itensNFeTable.getColumnModel().getColumn(4).setPreferredWidth(60);
		itensNFeTable.getColumnModel().getColumn(5).setPreferredWidth(60);
		itensNFeTable.getColumnModel().getColumn(6).setPreferredWidth(80);

	}

	/**
	 * Verifica se todos os itens tem o codigo NCM solicitado devidamente preenchido.
	 * Caso haja algum faltando, a nota não será emitida.
	 * @param estaNota
	 * @return
	 */
	public boolean checkAllNcms(NFeObject estaNota) {

		// The null test comes first so that equals and isEmpty are never called on null. The first
		// failing item returns false, and an empty item list returns true. An NCM fails if it is
		// null, "00000000", empty, or rejected by CheckString.hasOnlyDigits.
		for(int x = 0; x < estaNota.getItensDestaNF().size(); x++) {
			if(
					estaNota.getItensDestaNF().get(x).getCodigo_ncm() == null ||
					estaNota.getItensDestaNF().get(x).getCodigo_ncm().equals("00000000") ||
					estaNota.getItensDestaNF().get(x).getCodigo_ncm().isEmpty() ||
					!CheckString.hasOnlyDigits(estaNota.getItensDestaNF().get(x).getCodigo_ncm())
					) {
				return false;
			}
		}
		return true;
	}

}
