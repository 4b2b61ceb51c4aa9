/*
 * Builds a Swing window for issuing a product invoice for the order held in an NFeObject, where
 * the user sets the CFOP, CSON, direction, unit type, discount and per-item codes before sending.
 * The constructor lays out the widgets at fixed positions, attaches listeners, and finally calls
 * setFields, which preselects the emitter's default CFOP and CSON and renders the item table.
 * Every listener writes straight into the note's shared item list and then calls updateItensTable,
 * which rebuilds the table from that list, so the table is only a view of it. On send,
 * checkAllNcms gates the flow, the header choices are copied into the note, EnvioNFe.sendNFe posts
 * it, and a 2xx reply stores the note, refreshes AllNFes on a new thread and closes the window.
 * Other replies trigger a status query by the note's ref, which can lead to a resend under a
 * suffixed ref.
 */
package frames;

import cliente.Cliente;

import codigos.AllCfops;
import codigos.Cfop;

import colors.Colors;

import com.sun.jersey.api.client.ClientResponse;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

import brabeza.AllNFes;
import brabeza.ConsultaNFe;
import brabeza.EnvioNFe;
import brabeza.ItemNF;
import brabeza.NFeObject;

import obsaTro.ObsaTro;

import strings.CheckString;
import strings.FilterString;

import warns.Warn;

import windowApp.Main;

/**
 * Window bound to one NFeObject, which is captured by the listeners and edited in place; closing
 * it only disposes this frame.
 */
public class FrameEmissaoNFe extends JFrame {

	private JPanel contentPane;
	private JTable itensNFeTable;
	private JTextField cfopTF;
	/**
	 * Each open emission frame has its own CFOP and CSON combos and listeners.
	 */
	JComboBox<String> cfopCB = new JComboBox<String>();
	/**
	 * Its code list depends on the emitter's tax regime and is set later in the constructor.
	 */
	public JComboBox<String> csonCB = new JComboBox<String>();
	JTextArea informacoesAdicionaisTA = new JTextArea();
	private JTextField descontoTF;
	/**
	 * Holds only "SAÍDA" and "ENTRADA", mapped to '1' and '0' when sending.
	 */
	private JComboBox<String> saidaEntradaCB = new JComboBox<String>();
	JComboBox<String> tipoUnitarioCB = new JComboBox<String>();
	
	/**
	 * Create the frame.
	 */
	public FrameEmissaoNFe(NFeObject estaNota) {
		// The title says SERVIÇO when the order's getOsov() is 'S' and VENDA for any other value.
		setTitle("EMITINDO NOTA FISCAL DE PRODUTO DA ORDEM DE "+(estaNota.getOrdem().getOsov()=='S'?"SERVIÇO":"VENDA") + " N"+"º"+" "+estaNota.getOrdem().getNumeroOSOV());
		setIconImage(Toolkit.getDefaultToolkit().getImage(FrameEmissaoNFe.class.getResource("/img/gun-pointing32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(1025, 668);
		contentPane = new JPanel();
		contentPane.setForeground(Color.WHITE);
		contentPane.setBackground(Colors.BLUE5);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setLocationRelativeTo(null);
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JButton enviarNFBTN = new JButton("<html><center>ENVIAR<br/>NOTA");
		enviarNFBTN.setIcon(new ImageIcon(FrameEmissaoNFe.class.getResource("/img/email-send-icon.png")));
		enviarNFBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				String body = "";
				// Runs before anything is written to the note, so a failed check leaves the note
				// untouched and sends nothing.
				if(!checkAllNcms(estaNota)) {
					Warn.warn("HÁ ITENS SEM \"NCM\" ESPECIFICADO NA LISTA DE ITENS DESTA NF."
							+ "<br/>A SEFAZ NÃO ACEITA A NOTA FISCAL SEM ESSE DADO OBRIGATÓRIO."
							+ "<br/>CLIQUE 2X NO ITEM QUE DESEJA INSERIR O NCM.",
							"ERROR");
					return;
				}
				try {

					// Defaults to '1' and switches to '0' only when the selected text contains
					// "ENTRADA".
					char saidaEntrada = '1';

					if(saidaEntradaCB.getSelectedItem().toString().contains("ENTRADA")) {
						saidaEntrada = '0';
					}
					estaNota.setSaidaEntrada(saidaEntrada);
					
					
					// Compares the emitter's UF with the recipient's; the result drives the CFOP
					// swap below and is also passed to sendNFe.
					boolean outroEstado = !Main.EASY_OFICINA.getEasyEndereco().getUf().equals(estaNota.getDestinatario().getUf_destinatario());

					// The first four characters of a combo entry are the CFOP code. For a
					// recipient in another state, an entry starting "5102" is sent as "6102";
					// codes not starting with 5 are kept.
					String cfop = cfopCB.getSelectedItem().toString().substring(0, 4);

					if(outroEstado) {
						if(cfop.charAt(0) == '5')
							cfop = "6"+cfop.substring(1);
					}
					estaNota.setCfop(cfop);
					// The nature of the operation is looked up from the final CFOP, so it reflects
					// the interstate swap.
					estaNota.setNatureza_operacao(Cfop.getNaturezaOperacaoByCfop(estaNota.getCfop()));
					
					estaNota.setCson(csonCB.getSelectedItem().toString());
					estaNota.setInformacoesAdicionais(FilterString.removeAcentos(informacoesAdicionaisTA.getText()));

					// The client is fetched again from the order's client id on each send attempt.
					Cliente cliente = Cliente.getClienteById(estaNota.getOrdem().getIdCliente());
					estaNota.setClienteNF(cliente);
					
					// The vehicle plate is attached only when the order is an ObsaTro.
					if(estaNota.getOrdem() instanceof ObsaTro) {
						ObsaTro os = (ObsaTro) estaNota.getOrdem();
						String placa = os.getVeiculo().getPlaca();
						estaNota.setPlacaRef(placa);
					}
					ClientResponse response = EnvioNFe.sendNFe(estaNota,tipoUnitarioCB.getSelectedItem().toString(),outroEstado, Main.NOTA_PRODUCAO);
					
					// The body is read before the status check so the catch block below can show
					// it; if the failure happens before this line, body is still empty.
					body = response.getEntity(String.class);
					
					// Any 2xx status counts as accepted for processing; authorization itself comes
					// later.
					if(response.getStatus()>=200 && response.getStatus()<300) {
						estaNota.insertNFIntoDatabase();
						Thread updateAllNFes = new AllNFes();
						updateAllNFes.start();
						Warn.warn("O ENVIO DOS DADOS FOI EFETUADO COM SUCESSO! <br/> AGORA VOCÊ DEVE AGUARDAR A AUTORIZAÇÃO DA SEFAZ (SECRETARIA DA FAZENDA) DO SEU ESTADO.",
								"OK");
						dispose();
					}else {
						// Any non-2xx reply leads to a status query by the note's current ref,
						// with three outcomes: already authorized (refuse), cancelled (try a new
						// ref), or anything else (show the HTTP status info).
						ConsultaNFe consulta = new ConsultaNFe(estaNota.getRef());
						if(consulta.getNfe().getStatus().toUpperCase().equals("AUTORIZADO")) {
							Warn.warn("A NOTA DE PRODUTOS O."+estaNota.getOrdem().getOsov()+". "+estaNota.getOsovRef()+" JÁ FOI AUTORIZADA ANTERIORMENTE.<br/><br/>"
									+ "SE DESEJA FAZER UMA CORREÇÃO DE UM EVENTUAL ERRO, CANCELE-A ANTES DE TENTAR EMITIR NOVAMENTE.",
									"ERROR");
						}else if(consulta.getNfe().getStatus().toUpperCase().equals("CANCELADO")){
							//nota cancelada, vamos enviar uma nova, mas antes verificando se já essa mesma nota foi autorizada antes

							//vamos ver se já existe essa referência de autorizada:
							int version = 0;
							// The while loop runs exactly once, because jaExiste is cleared at its
							// end.
							boolean jaExiste = true;
							String toCompare = estaNota.getRef();
							boolean jaTemAlgumaAutorizada = false;
							String jaExistenteAutorizada = "000";
							while(jaExiste) {
								// Scans every known note whose ref contains the current ref. An
								// authorized hit stops the search; each other hit raises version.
								// With cancelled refs "R" and "R(2)" listed, version becomes 2 and
								// the new ref is "R(3)".
								for(int x = 0; x<AllNFes.allNFes.size(); x++) {
									if(AllNFes.allNFes.get(x).getRef().contains(toCompare)){
										if(AllNFes.allNFes.get(x).getStatus().contains("AUTORIZAD")){
											jaTemAlgumaAutorizada = true;
											jaExistenteAutorizada = AllNFes.allNFes.get(x).getRef();
											break;
										}else {
											version++;
										}
									}
								}
								
								if(jaTemAlgumaAutorizada) {
									break;
								}
								
								// With no matching entries version stays 0, so the ref is set back
								// to its unchanged value.
								if(version>0) {
									toCompare = estaNota.getRef()+"("+(version+1)+")";
								}
								estaNota.setRef(toCompare);
								jaExiste = false;
							}


							// The resend reuses the same header choices and client and differs
							// only in the ref chosen above.
							if(!jaTemAlgumaAutorizada) {
								//não tinha nenhuma com aquele mesmo OSOV autorizada, então vamos enviar.
								response = EnvioNFe.sendNFe(estaNota,tipoUnitarioCB.getSelectedItem().toString(),outroEstado, Main.NOTA_PRODUCAO);
								if(response.getStatus()>=200 && response.getStatus()<300) {
									estaNota.insertNFIntoDatabase();
									Thread updateAllNFes = new AllNFes();
									updateAllNFes.start();
									Warn.warn("O ENVIO DOS DADOS FOI EFETUADO COM SUCESSO! <br/> AGORA VOCÊ DEVE AGUARDAR A AUTORIZAÇÃO DA SEFAZ (SECRETARIA DA FAZENDA).",
											"OK");
									dispose();
								}
							}else {
								Warn.warn("A NOTA DE PRODUTOS O."+estaNota.getOrdem().getOsov()+". "+estaNota.getOsovRef()+" JÁ FOI AUTORIZADA ANTERIORMENTE.<br/><br/>"
										+ "SE DESEJA FAZER UMA CORREÇÃO DE UM EVENTUAL ERRO, CANCELE-A ANTES DE TENTAR EMITIR NOVAMENTE.<br/>"
										+ "A REF. DA NOTA AUTORIZADA É: "+jaExistenteAutorizada+".",
										"ERROR");
							}
							
						} 
						else {
							// Reached for statuses other than authorized or cancelled.
							Warn.warn(" * * * ERRO * * * <br/><br/>"+response.getStatusInfo(),"ERROR");
						}
					}

				}catch(Exception e) {
					e.printStackTrace();
					Warn.warn(body.replace("\"", "").replace("}", ""),"ERROR");
				}
			}
		});
		enviarNFBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		enviarNFBTN.setBounds(849, 568, 150, 50);
		contentPane.add(enviarNFBTN);
		
		JScrollPane itensNFeSCP = new JScrollPane();
		itensNFeSCP.setBounds(10, 51, 989, 439);
		contentPane.add(itensNFeSCP);
		
		itensNFeTable = new JTable();
		itensNFeTable.addMouseListener(new MouseAdapter() {
			// Acts only on a left double-click over a real row; columns 5, 6 and 7 match the CFOP,
			// CSON and NCM columns built in updateItensTable.
			public void mousePressed(MouseEvent e) {
				JTable table =(JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				int column = table.columnAtPoint(point);
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row!=-1) {
					// Selecting the clicked row first makes getSelectedRow equal the row that was
					// clicked.
					itensNFeTable.setRowSelectionInterval(row, row);
					try{
						int selected = itensNFeTable.getSelectedRow();
						if(selected>=0) {
							//usuário quer inserir CFOP, CSON ou NCM do item
							if(column == 5) {
								// Only the digits of the typed value are kept, and they overwrite
								// just this item's code.
								String thisCfop = FilterString.getOnlyTheDigits(Warn.input("INSIRA O CFOP DESTE PRODUTO:","INSERIR CFOP"));
								estaNota.getItensDestaNF().get(selected).setCfop(thisCfop);
								updateItensTable(estaNota.getItensDestaNF());
							}else if(column == 6) {
								String thisCson = FilterString.getOnlyTheDigits(Warn.input("INSIRA O CSON (CEST) DESTE PRODUTO:","INSERIR CSON"));
								estaNota.getItensDestaNF().get(selected).setCson(thisCson);
								updateItensTable(estaNota.getItensDestaNF());
							}else if(column == 7) {
								String thisNcm = FilterString.getOnlyTheDigits(Warn.input("INSIRA O NCM DESTE PRODUTO:","INSERIR NCM"));
								estaNota.getItensDestaNF().get(selected).setCodigo_ncm(thisNcm);
								updateItensTable(estaNota.getItensDestaNF());
							}
						}else {
							Warn.warn("SELECIONE O ITEM QUE VOCÊ DESEJA INSERIR O NCM", "PLEASE");
						}
					}catch(Exception e2){
						e2.printStackTrace();
					}
				}
			}	
		});
		itensNFeTable.setFont(Main.FONT_13);
		itensNFeTable.setRowHeight(23);
		itensNFeTable.setForeground(Colors.BLUE6);
		itensNFeSCP.setViewportView(itensNFeTable);
		
		JLabel lblCfop = new JLabel("CFOP:");
		lblCfop.setForeground(Color.WHITE);
		lblCfop.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCfop.setBounds(10, 11, 45, 25);
		contentPane.add(lblCfop);
		
		cfopTF = new JTextField();
		cfopTF.setVisible(false);
		cfopTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cfopTF.setBounds(20, 31, 130, 25);
		contentPane.add(cfopTF);
		
		// The combo is filled before its listener is attached, so a selection made during filling
		// does not touch the items.
		AllCfops.updateCfopCB(cfopCB, "NFE");
		cfopCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only the selection event counts; the deselect event is ignored.
				// Choosing a CFOP here overwrites the per-item CFOPs with its first four
				// characters.
				if(e.getStateChange() == ItemEvent.SELECTED) {
					for(int x = 0; x<estaNota.getItensDestaNF().size(); x++) {
						estaNota.getItensDestaNF().get(x).setCfop(cfopCB.getSelectedItem().toString().substring(0, 4));
					}
					updateItensTable(estaNota.getItensDestaNF());
				}
			}
		});
		cfopCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cfopCB.setBounds(56, 11, 755, 25);
		contentPane.add(cfopCB);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 501, 392, 117);
		contentPane.add(scrollPane);
		
		informacoesAdicionaisTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		scrollPane.setViewportView(informacoesAdicionaisTA);
		
		JLabel lblDescontoEmReais = new JLabel("DESCONTO EM REAIS");
		lblDescontoEmReais.setForeground(Color.WHITE);
		lblDescontoEmReais.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblDescontoEmReais.setBounds(436, 590, 150, 25);
		contentPane.add(lblDescontoEmReais);
		
		descontoTF = new JTextField();
		descontoTF.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				try {
					// Accepts a comma as the decimal separator; text that does not parse throws
					// NumberFormatException and leaves the items unchanged.
					double descontoTotal = Double.parseDouble(descontoTF.getText().replace(',', '.'));
					double jaSubtraidoParaUsarNoUltimoItem = 0.0;
					// Every item but the last gets its share of the total, rounded to cents and
					// weighted by the order's 'P' subtotal. With total 10, subtotal 100 and item
					// totals 30, 30 and 40, the first two get 3.00 each.
					for(int x = 0; x<estaNota.getItensDestaNF().size()-1; x++) {
						double descontoDesteItem = Math.round((estaNota.getItensDestaNF().get(x).getTotalDoItemSemDesconto() * descontoTotal / estaNota.getOrdem().getSubtotalKindFromListaItens('P').doubleValue()) * 100 ) / 100.0;
						estaNota.getItensDestaNF().get(x).setDesconto_ITEM(descontoDesteItem);
						estaNota.getItensDestaNF().get(x).setTipoDesconto_ITEM('R');
						estaNota.getItensDestaNF().get(x).setValor_desconto(String.valueOf(descontoDesteItem));
						jaSubtraidoParaUsarNoUltimoItem+=descontoDesteItem;
					}
					// The last item takes the remainder (10 - 6 = 4 in the example), so rounding
					// never makes the item discounts differ from the total. With an empty item
					// list, get(-1) throws and is caught below.
					estaNota.getItensDestaNF().get(estaNota.getItensDestaNF().size()-1).setDesconto_ITEM(descontoTotal-jaSubtraidoParaUsarNoUltimoItem);
					estaNota.getItensDestaNF().get(estaNota.getItensDestaNF().size()-1).setTipoDesconto_ITEM('R');
					estaNota.getItensDestaNF().get(estaNota.getItensDestaNF().size()-1).setValor_desconto(String.valueOf(descontoTotal - jaSubtraidoParaUsarNoUltimoItem));
					
					updateItensTable(estaNota.getItensDestaNF());
					// The note-level discount is stored only after every item has been updated.
					estaNota.setValorDesconto(descontoTotal);
				}catch(NumberFormatException nfe) {
					nfe.printStackTrace();
				}
				catch(Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		// The field starts empty, so no discount is applied until the user types one.
		descontoTF.setText((String) null);
		descontoTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		descontoTF.setBounds(590, 590, 167, 25);
		contentPane.add(descontoTF);
		
		// These labels are computed once at construction and do not follow edits in the discount
		// field.
		JLabel descontoTotalLabel = new JLabel("O DESCONTO TOTAL DESTA O."+estaNota.getOrdem().getOsov()+". É: " + Display.valorFormat(estaNota.getDescontoNaOrdem(), true));
		descontoTotalLabel.setForeground(Color.WHITE);
		descontoTotalLabel.setFont(new Font("Monospaced", Font.PLAIN, 13));
		descontoTotalLabel.setBounds(436, 503, 321, 25);
		contentPane.add(descontoTotalLabel);
		
		JLabel descontoProporcionalLabel = new JLabel("PROPORCIONAL ÀS PEÇAS: " + Display.valorFormat(estaNota.getDescontoProporcional(), true));
		descontoProporcionalLabel.setForeground(Color.WHITE);
		descontoProporcionalLabel.setFont(new Font("Monospaced", Font.PLAIN, 13));
		descontoProporcionalLabel.setBounds(436, 525, 321, 25);
		contentPane.add(descontoProporcionalLabel);
		
		// Mirrors the CFOP listener, but copies the whole selected code to every item.
		csonCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					for(int x = 0; x<estaNota.getItensDestaNF().size(); x++) {
						estaNota.getItensDestaNF().get(x).setCson(csonCB.getSelectedItem().toString());
						System.out.println("settando o item " + x + " para cson = " + csonCB.getSelectedItem().toString());
					}
					updateItensTable(estaNota.getItensDestaNF());
				}
			}
		});
		
		// Regime '1' selects the CSOSN code list and any other regime the CST list; setModel
		// replaces the list without firing the item listener.
		if(Main.EASY_OFICINA.getEasyEmitente().getRegimeTributario()=='1') {
			//simples nacional, CSON é CSOSN
			csonCB.setModel(new DefaultComboBoxModel<String>(new String[] {"060", "101", "102", "103", "201", "202", "203", "300", "400", "500", "900"}));
		}else {
			//regime normal, CSON é CST
			csonCB.setModel(new DefaultComboBoxModel<String>(new String[] {"00", "02", "10", "15", "20", "30", "40", "41", "50", "51", "53", "60", "61", "70", "90"}));
		}
		csonCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		csonCB.setBounds(869, 11, 130, 25);
		contentPane.add(csonCB);
		
		JLabel lblCson = new JLabel("CSON:");
		lblCson.setForeground(Color.WHITE);
		lblCson.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCson.setBounds(821, 11, 45, 25);
		contentPane.add(lblCson);
		
		saidaEntradaCB.setModel(new DefaultComboBoxModel<String>(new String[] {"SAÍDA", "ENTRADA"}));
		saidaEntradaCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		saidaEntradaCB.setBounds(869, 500, 130, 25);
		contentPane.add(saidaEntradaCB);
		
		// The chosen unit string is passed to sendNFe with the note.
		tipoUnitarioCB.setModel(new DefaultComboBoxModel<String>(new String[] {"UN", "KG"}));
		tipoUnitarioCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		tipoUnitarioCB.setBounds(897, 536, 102, 25);
		contentPane.add(tipoUnitarioCB);
		
		// Called last, so the preselections it makes run with every listener already attached.
		setFields(estaNota.getItensDestaNF());
	}
	
	/**
	 * Selects the emitter's default CFOP and CSON, then draws the table. A selection equal to the
	 * current one fires no item event, so items keep their own codes unless the selection actually
	 * changes.
	 */
	private void setFields(ArrayList<ItemNF> itensDestaOsov) {
		
		// Matches the emitter's CFOP against the first four characters of each entry and stops at
		// the first match; with no match, the current selection stays.
		for(int x = 0; x<cfopCB.getItemCount(); x++) {
			if(Main.EASY_OFICINA.getEasyEmitente().getCfop().equals(cfopCB.getItemAt(x).toString().substring(0, 4))) {
				cfopCB.setSelectedIndex(x);
				break;
			}
		}
		
		// On a non-editable combo, a value that is not in the list is ignored and the current
		// selection stays.
		csonCB.setSelectedItem(Main.EASY_OFICINA.getEasyEmitente().getCson());
		
		// Redraws the table explicitly, since the selections above may not have fired any
		// listener.
		updateItensTable(itensDestaOsov);
	}
	
	/**
	 * Rebuilds the whole model from the item list on every call, with one row per item and eight
	 * columns.
	 */
	private void updateItensTable(ArrayList<ItemNF> itensDestaOsov) {
		String[][] toModel = new String[itensDestaOsov.size()][8];
		for(int x = 0; x<itensDestaOsov.size(); x++) {
			toModel[x][0] = itensDestaOsov.get(x).getDescricao();
			toModel[x][1] = Display.valorFormat(itensDestaOsov.get(x).getValor_unitario_comercial(), true);
			toModel[x][2] = String.valueOf(itensDestaOsov.get(x).getQuantidade_comercial());
			toModel[x][3] = Display.valorFormat(itensDestaOsov.get(x).getValorDoDesconto(), true);
			
			// The row total is the parsed unit price times getQuantidade_ITEM, before any
			// discount, while column 2 shows getQuantidade_comercial.
			toModel[x][4] = Display.valorFormat(Double.parseDouble(itensDestaOsov.get(x).getValor_unitario_comercial()) * itensDestaOsov.get(x).getQuantidade_ITEM(), true);
			toModel[x][5] = itensDestaOsov.get(x).getCfop();
			toModel[x][6] = itensDestaOsov.get(x).getCson();
			try {
				// An NCM equal to "00000000" is shown blank; a null NCM throws here and is also
				// shown blank.
				toModel[x][7] = !itensDestaOsov.get(x).getCodigo_ncm().equals("00000000") ? itensDestaOsov.get(x).getCodigo_ncm() : "";
			}catch(NullPointerException npe) {
				toModel[x][7] = "";
			}
		}
		DefaultTableModel tableModel = new DefaultTableModel(
			toModel,
			new String[] {
				"DESCRIÇÃO", "VALOR UNITÁRIO", "QUANTIDADE", "DESCONTO", "TOTAL DO ITEM", "CFOP", "CSON", "NCM"
			}
		){
			// Cells are read-only, so a double-click reaches the mouse listener instead of
			// starting a cell edit.
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// Setting a new model rebuilds the columns, which is why the widths must be applied again
		// after each call.
		itensNFeTable.setModel(tableModel);
		itensNFeTable.getColumnModel().getColumn(0).setPreferredWidth(320);
		itensNFeTable.getColumnModel().getColumn(1).setPreferredWidth(60);
		itensNFeTable.getColumnModel().getColumn(2).setPreferredWidth(10);
		itensNFeTable.getColumnModel().getColumn(3).setPreferredWidth(60);
		itensNFeTable.getColumnModel().getColumn(4).setPreferredWidth(60);
		itensNFeTable.getColumnModel().getColumn(5).setPreferredWidth(60);
		itensNFeTable.getColumnModel().getColumn(6).setPreferredWidth(60);
		itensNFeTable.getColumnModel().getColumn(7).setPreferredWidth(80);
	}
	
	/**
	 * Returns false at the first item whose NCM is null, equal to "00000000", empty or not all
	 * digits, and returns true for an empty item list.
	 */
	public boolean checkAllNcms(NFeObject estaNota) {
		for(int x  = 0; x<estaNota.getItensDestaNF().size(); x++) {
			if(estaNota.getItensDestaNF().get(x).getCodigo_ncm() == null ||
			estaNota.getItensDestaNF().get(x).getCodigo_ncm().equals("00000000") ||
			estaNota.getItensDestaNF().get(x).getCodigo_ncm().isEmpty() ||
			!CheckString.hasOnlyDigits(estaNota.getItensDestaNF().get(x).getCodigo_ncm()))
				return false;
		}
		return true;
	}
}
