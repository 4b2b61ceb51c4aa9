/*
 * Builds a window that lists an order's invoice items, lets the user edit the service description
 * and total, and submits the service invoice through EnvioNFSe. The constructor lays out the
 * table, text area, total field and three checkboxes. It then fills the table and the description
 * through updateItensTable, which calls getTodosOsServicos. The send button turns the description
 * and total into a ServicoNFSe, attaches the client and, for ObsaTro orders, the plate, then posts
 * the invoice. A 2xx reply stores the invoice; other replies lead to a ConsultaNFSe status check
 * that may resend under a new reference. The NFSeObject passed in is shared by every listener, and
 * the listeners change its fields.
 */
package frames;

import cliente.Cliente;

import colors.Colors;

import com.sun.jersey.api.client.ClientResponse;

import documents.Placa;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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

import nf_servico.AllNFSes;
import nf_servico.ConsultaNFSe;
import nf_servico.EnvioNFSe;
import nf_servico.NFSeObject;
import nf_servico.ServicoNFSe;

import obsaTro.ObsaTro;

import talmeNia.TalmeNia;

import strings.FilterString;

import warns.Warn;

import windowApp.Main;

public class FrameEmissaoNFSe extends JFrame {

	private JPanel contentPane;
	private JTable itensNFeTable;
	private JTextArea discriminacaoServicoTA = new JTextArea();
	JCheckBox placaCKB = new JCheckBox("INCLUIR PLACA");
	JCheckBox todosOsItensCKB = new JCheckBox("TODOS OS ITENS");
	private JTextField valorTotalTF;
	public static ArrayList<String> missingFields = new ArrayList<String>();
	JCheckBox issRetidoCKB = new JCheckBox("ISS RETIDO");

	public FrameEmissaoNFSe(NFSeObject estaNFSe) {
		super();
		// The title reads "SERVIÇO" when getOsov() returns 'S' and "VENDA" for any other value,
		// followed by the order number. For example, 'S' with number 42 gives "...ORDEM DE SERVIÇO
		// Nº 42".
		setTitle("EMITINDO NOTA FISCAL DE SERVIÇO DA ORDEM DE "
				+ (estaNFSe.getOrdem().getOsov() == 'S' ? "SERVIÇO" : "VENDA")
				+ " N" + "\u00BA" + " " + estaNFSe.getOrdem().getNumeroOSOV());

		setIconImage(Toolkit.getDefaultToolkit().getImage(
				FrameEmissaoNFSe.class.getResource("/img/gun-pointing32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(1025, 588);

		contentPane = new JPanel();
		contentPane.setBackground(Colors.BLUE5);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		// Centering is done after setSize, so it uses the 1025x588 size.
		setLocationRelativeTo(null);
		setContentPane(contentPane);
		// With a null layout, each component is placed only by its own setBounds call.
		contentPane.setLayout(null);

		JButton enviarNFBTN = new JButton("<html><center>ENVIAR<br/>NOTA");
		enviarNFBTN.setIcon(new ImageIcon(
				FrameEmissaoNFSe.class.getResource("/img/email-send-icon.png")));
		enviarNFBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The description text and the total typed in the field are what get sent, not the
				// table values. When this returns null, the handler ends without sending.
				ServicoNFSe snfse = ServicoNFSe.checkServicoNFSe(
						discriminacaoServicoTA, valorTotalTF);
				// The body starts empty so the catch block can still build a message when the
				// failure happens before any reply is read.
				String body = "";
				if (snfse != null) {
					try {
						estaNFSe.setServicoNFSe(snfse);

						Cliente cliente = Cliente.getClienteById(estaNFSe
								.getOrdem().getIdCliente());
						estaNFSe.setClienteNF(cliente);

						// Only ObsaTro orders have their vehicle plate copied onto the invoice as
						// a reference.
						if (estaNFSe.getOrdem() instanceof ObsaTro) {
							ObsaTro os = (ObsaTro) estaNFSe
									.getOrdem();
							String placa = os.getVeiculo().getPlaca();
							estaNFSe.setPlacaRef(placa);
						}

						ClientResponse response = EnvioNFSe.sendNFSe(estaNFSe,
								issRetidoCKB.isSelected(), Main.NOTA_PRODUCAO);
						// The body is read once and kept so the catch block can show the server's
						// error text.
						body = response.getEntity(String.class);

						// Any 2xx status counts as accepted. The invoice is saved, an AllNFSes
						// thread is started, the user is told to wait, and the window closes.
						if (response.getStatus() >= 200
								&& response.getStatus() < 300) {
							estaNFSe.insertNFIntoDatabase();

							Thread updateAllNFSes = new AllNFSes();
							updateAllNFSes.start();

							Warn.warn(
									"AGUARDE ENQUANTO A NOTA FISCAL É PROCESSADA PELA PREFEITURA DE SUA CIDADE.",
									"WARNING");
							dispose();
						} else {
							// On a non-2xx reply, the current reference is looked up. An
							// AUTORIZADO status only shows a warning, and nothing is resent.
							ConsultaNFSe consulta = new ConsultaNFSe(
									estaNFSe.getRef());

							if (consulta.getNfse().getStatus().toUpperCase()
									.equals("AUTORIZADO")) {
								Warn.warn(
										"A NOTA DE SERVIÇO O."
												+ estaNFSe.getOrdem()
														.getOsov()
												+ ". "
												+ estaNFSe.getOsovRef()
												+ " J"
												+ "Á"
												+ " FOI AUTORIZADA ANTERIORMENTE.<br/><br/>"
												+ "SE DESEJA FAZER UMA CORRE"
												+ "Ç"
												+ "Ã"
												+ "O DE UM EVENTUAL ERRO, CANCELE-A ANTES DE TENTAR EMITIR NOVAMENTE.",
										"ERROR");
							} else if (consulta.getNfse().getStatus()
									.toUpperCase().equals("CANCELADO")) {
								// Procura uma referência livre, ou uma nota já autorizada com a mesma referência
								int version = 0;
								// The outer loop always ends after one pass: it either breaks on
								// an authorized match or sets jaExiste to false.
								boolean jaExiste = true;
								String toCompare = estaNFSe.getRef();
								boolean jaTemAlgumaAutorizada = false;
								String jaExistenteAutorizada = "000";
								for (; jaExiste;) {
									// The scan uses the cached AllNFSes.allNFSes list. It matches
									// with contains, so a reference "R(2)" also matches "R". Each
									// matching entry that is not authorized adds one to version.
									// The first authorized match stops the scan.
									for (int x = 0; x < AllNFSes.allNFSes
											.size(); x++) {
										if (AllNFSes.allNFSes.get(x).getRef()
												.contains(toCompare)) {
											if (AllNFSes.allNFSes.get(x)
													.getStatus()
													.contains("AUTORIZAD")) {

												jaTemAlgumaAutorizada = true;
												jaExistenteAutorizada = AllNFSes.allNFSes
														.get(x).getRef();
												break;
											}
											version++;
										}
									}
									if (jaTemAlgumaAutorizada)
										break;
									else {
										// With no match, the reference stays as it is. For
										// example, cached refs "R" and "R(2)", both cancelled,
										// give version 2, so the new reference is "R(3)".
										if (version > 0)
											toCompare = estaNFSe.getRef()
													+ "(" + (version + 1) + ")";

										// The reference is stored on the invoice before the
										// resend, so the second sendNFSe carries it.
										estaNFSe.setRef(toCompare);

										jaExiste = false;
									}
								}
								// The message names the authorized reference that was found, and
								// the handler returns without resending.
								if (jaTemAlgumaAutorizada) {
									Warn.warn(
											"A NOTA DE SERVIÇO O."
													+ estaNFSe.getOrdem()
															.getOsov()
													+ ". "
													+ estaNFSe.getOsovRef()
													+ " J"
													+ "Á"
													+ " FOI AUTORIZADA ANTERIORMENTE.<br/><br/>"
													+ "SE DESEJA FAZER UMA CORRE"
													+ "Ç"
													+ "Ã"
													+ "O DE UM EVENTUAL ERRO, CANCELE-A ANTES DE TENTAR EMITIR NOVAMENTE.<br/>"
													+ "A REF. DA NOTA AUTORIZADA "
													+ "É"
													+ ": "
													+ jaExistenteAutorizada
													+ ".", "ERROR");
									return;
								} else {
									// The resend uses the same ISS flag and environment as the
									// first attempt. A non-2xx reply here shows no message, and
									// the window stays open.
									response = EnvioNFSe.sendNFSe(estaNFSe,
											issRetidoCKB.isSelected(),
											Main.NOTA_PRODUCAO);
									if (response.getStatus() >= 200
											&& response.getStatus() < 300) {

										estaNFSe.insertNFIntoDatabase();
										Thread updateAllNFSes = new AllNFSes();
										updateAllNFSes.start();

										Warn.warn(
												"O ENVIO DOS DADOS FOI EFETUADO COM SUCESSO! <br/> AGORA VOCÊ DEVE AGUARDAR A AUTORIZAÇÃO DA SEFAZ (SECRETARIA DA FAZENDA).",
												"OK");
										dispose();
									}
								}
							} else {
								// Any status other than AUTORIZADO or CANCELADO shows the HTTP
								// status information of the first reply.
								Warn.warn(
										" * * * ERRO * * * <br/><br/>"
												+ response.getStatusInfo(),
										"ERROR");
							}
						}
					} catch (Exception ex) {
						// The warning text is cut from the reply body with
						// FilterString.startAtLast on ':', then stripped of double quotes and
						// closing braces.
						ex.printStackTrace();
						Warn.warn(
								FilterString.startAtLast(body, ':', false)
										.replace("\"", "").replace("}", ""),
								"ERROR");
					}
				}
			}
		});
		enviarNFBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		enviarNFBTN.setBounds(849, 488, 150, 50);
		contentPane.add(enviarNFBTN);

		JScrollPane itensNFeSCP = new JScrollPane();
		itensNFeSCP.setBounds(10, 11, 989, 372);
		contentPane.add(itensNFeSCP);

		itensNFeTable = new JTable();
		itensNFeTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// getSelectedRow is -1 when no row is selected. Otherwise the row's description
				// (column 1) replaces the whole text area.
				if (itensNFeTable.getSelectedRow() >= 0) {
					discriminacaoServicoTA.setText(String
							.valueOf(itensNFeTable.getValueAt(
									itensNFeTable.getSelectedRow(), 1)));
				}
			}
		});
		itensNFeTable.setFont(Main.FONT_13);
		itensNFeTable.setRowHeight(23);
		itensNFeTable.setForeground(Colors.BLUE6);
		itensNFeSCP.setViewportView(itensNFeTable);

		JLabel lblDiscriminaoServio = new JLabel("DISCRIMINA\u00C7\u00C3O SERVI\u00C7O");
		lblDiscriminaoServio.setForeground(Color.WHITE);
		lblDiscriminaoServio.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblDiscriminaoServio.setBounds(10, 394, 183, 22);
		contentPane.add(lblDiscriminaoServio);

		// The starting total is the sum of the items. The field stays editable, and whatever it
		// holds on send is what checkServicoNFSe reads.
		double preTotalNota = ItemNF.getSum(estaNFSe.getItensDestaNF());

		valorTotalTF = new JTextField();
		valorTotalTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		valorTotalTF.setBounds(748, 427, 251, 25);
		valorTotalTF.setText(Display.valorFormat(preTotalNota, false));
		contentPane.add(valorTotalTF);

		JLabel lblValorTotalDa = new JLabel("VALOR TOTAL DA NOTA DE SERVICO");
		lblValorTotalDa.setForeground(Color.WHITE);
		lblValorTotalDa.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblValorTotalDa.setBounds(748, 394, 251, 22);
		contentPane.add(lblValorTotalDa);

		discriminacaoServicoTA.setBorder(new BevelBorder(BevelBorder.LOWERED,
				null, null, null, null));
		discriminacaoServicoTA.setBounds(10, 417, 458, 121);
		contentPane.add(discriminacaoServicoTA);

		// Each check appends another "PLACA:" line, and unchecking removes nothing. The cast to
		// ObsaTro is why the box is hidden for TalmeNia orders below.
		placaCKB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (placaCKB.isSelected()) {
					String d = discriminacaoServicoTA.getText();
					ObsaTro os = (ObsaTro) estaNFSe.getOrdem();
					d += "\nPLACA: "
							+ Placa.beautifulFormatPlaca(os.getVeiculo()
									.getPlaca());
					discriminacaoServicoTA.setText(d);
				}
			}
		});

		if (estaNFSe.getOrdem() instanceof TalmeNia) {
			placaCKB.setVisible(false);
		}

		placaCKB.setForeground(Color.WHITE);
		placaCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		placaCKB.setBackground(Colors.BLUE5);
		placaCKB.setBounds(474, 494, 200, 20);
		contentPane.add(placaCKB);

		// Checking the box rebuilds the description from every item and discards any edits.
		// Unchecking leaves the text as it is.
		todosOsItensCKB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (todosOsItensCKB.isSelected())
					discriminacaoServicoTA
							.setText(getTodosOsServicos(estaNFSe
									.getItensDestaNF()));
			}
		});
		todosOsItensCKB.setForeground(Color.WHITE);
		todosOsItensCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		todosOsItensCKB.setBackground(new Color(18, 113, 153));
		todosOsItensCKB.setBounds(474, 453, 200, 20);
		contentPane.add(todosOsItensCKB);

		issRetidoCKB.setForeground(Color.WHITE);
		issRetidoCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		issRetidoCKB.setBackground(new Color(18, 113, 153));
		issRetidoCKB.setBounds(748, 459, 200, 20);
		contentPane.add(issRetidoCKB);

		// This must come after the table and text area exist, because it sets the table model and
		// overwrites the description.
		updateItensTable(estaNFSe.getItensDestaNF());
	}

	private void updateItensTable(ArrayList<ItemNF> itensDestaOsov) {
		// The table has one row per item and six columns, matching the six headers set below.
		String[][] toModel = new String[itensDestaOsov.size()][6]; // 6 colunas

		for (int x = 0; x < itensDestaOsov.size(); x++) {
			toModel[x][0] = String.valueOf(x + 1);
			toModel[x][1] = itensDestaOsov.get(x).getDescricao();
			toModel[x][2] = Display.valorFormat(itensDestaOsov.get(x)
					.getValor_unitario_comercial(), true);
			toModel[x][3] = String.valueOf(itensDestaOsov.get(x)
					.getQuantidade_comercial());
			toModel[x][4] = Display.valorFormat(itensDestaOsov.get(x)
					.getValor_desconto(), true);
			// The item total is the unit price, parsed from its String form, times
			// getQuantidade_ITEM. Column 3 shows getQuantidade_comercial instead, and the discount
			// is not subtracted. For example, "10.5" × 2 gives 21.0.
			toModel[x][5] = Display.valorFormat(
					(Double.parseDouble(itensDestaOsov.get(x)
							.getValor_unitario_comercial()) * itensDestaOsov
							.get(x).getQuantidade_ITEM()), true);
		}

		itensNFeTable
				.setModel(new DefaultTableModel(toModel, new String[] {
						"N\u00BA DO ITEM", "DESCRI\u00C7\u00C3O",
						"VALOR UNITÁRIO", "QUANTIDADE", "DESCONTO",
						"TOTAL DO ITEM" }));

		// Column widths can only be set after setModel, because a new model rebuilds the column
		// model.
		itensNFeTable.getColumnModel().getColumn(0).setPreferredWidth(10);
		itensNFeTable.getColumnModel().getColumn(1).setPreferredWidth(320);
		itensNFeTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		itensNFeTable.getColumnModel().getColumn(3).setPreferredWidth(10);
		itensNFeTable.getColumnModel().getColumn(4).setPreferredWidth(60);
		itensNFeTable.getColumnModel().getColumn(5).setPreferredWidth(60);

		// Every table refresh also resets the description to the full item list.
		discriminacaoServicoTA.setText(getTodosOsServicos(itensDestaOsov));
	}

	/**
	 * Builds one line per item as "description - total", where the total is the same product as
	 * table column 5. For example, "TROCA" at "10.5" × 2 gives "TROCA - " plus the formatted 21.0.
	 * An empty list returns "".
	 */
	private String getTodosOsServicos(ArrayList<ItemNF> itensDestaOsov) {
		String discriminacao = "";

		for (int x = 0; x < itensDestaOsov.size(); x++)
			discriminacao += itensDestaOsov.get(x).getDescricao()
					+ " - "
					+ (Display.valorFormat(Double.parseDouble(itensDestaOsov
							.get(x).getValor_unitario_comercial())
							* itensDestaOsov.get(x).getQuantidade_ITEM(), true))
					+ "\n";
		return discriminacao;
	}
}
