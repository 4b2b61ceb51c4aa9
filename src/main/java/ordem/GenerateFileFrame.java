/*
 * Builds a small window where the user picks what to do with one service order ('S', loaded as an
 * ObsaTro) or sales order ('V', loaded as a TalmeNia), identified by osovRef. The constructor
 * fills a combo with action labels chosen by the order type, and the OK listener reloads the order
 * on each click. It then routes on substrings of the selected label to a PDF generator, a WhatsApp
 * link, or PDF generation followed by e-mail. The window disposes itself after each successful
 * action and stays open when an exception is only printed.
 */
package ordem;

import cliente.Cliente;

import email.EmailSender;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import obsaTro.ObsaTro;

import talmeNia.TalmeNia;

import oss.GestaoOS;
import oss.OS;
import oss.OSDividida;
import oss.PDFCliente2in1OS;
import oss.PDFClienteAMG;
import oss.PDFFuncionario;
import oss.PorCategoria;

import ovs.PDFCliente2in1OV;
import ovs.PDFClienteOV;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

/**
 *
 * <h1>Classe que representa visualmente a tela na qual o usuário escolhe qual
 * tipo de arquivo (PDF) de OS ou OV irá gerar. Essa tela é apresentada então em
 * uma nova janela, por cima da principal.</h1>
 * 
 * HERANÇA: {@link JFrame}
 * 
 * @see OS
 */
public class GenerateFileFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;

	/**
	 * The osov character picks the order type: 'S' loads an ObsaTro and 'V' loads an
	 * TalmeNia, both by osovRef. Any other value leaves the combo without options, and OK only
	 * shows a warning.
	 */
	public GenerateFileFrame(char osov, int osovRef) {

		// Closing this frame disposes only this window, so the main application window underneath
		// keeps running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(450, 212);
		setLocationRelativeTo(null);
		setTitle("GERENCIAR ARQUIVO PDF DA O" + osov + " N" + "º" + " " + osovRef);

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, every component below needs its own setBounds call to appear in
		// place.
		contentPane.setLayout(null);
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/pdf48.png")));

		JLabel lblOQueVoc = new JLabel("O QUE VOCÊ DESEJA FAZER?");
		lblOQueVoc.setHorizontalAlignment(SwingConstants.CENTER);
		lblOQueVoc.setFont(new Font("Monospaced", Font.PLAIN, 16));
		lblOQueVoc.setBounds(26, 20, 375, 22);
		contentPane.add(lblOQueVoc);

		JComboBox<String> actionToTakeCB = new JComboBox<>();
		String clienteOption = "GERAR PDF VERSÃO CLIENTE";
		String whatsappOption = "ENVIAR POR WHATSAPP";
		String funcionarioOption = "GERAR PDF VERSÃO FUNCIONÁRIO";
		String emailOption = "ENVIAR PDF POR E-MAIL";
		String meiaPaginaOption = "GERAR PDF VERSÃO CLIENTE MEIA-PÁGINA";
		String gestaoOption = "GERAR PDF VERSÃO GESTÃO";

		// Service orders get six actions; sales orders get four, with no employee or management
		// version.
		if (osov == 'S') {
			actionToTakeCB.setModel(new DefaultComboBoxModel<String>(new String[] { clienteOption, whatsappOption,
					funcionarioOption, emailOption, meiaPaginaOption, gestaoOption }));
		} else if (osov == 'V') {
			actionToTakeCB.setModel(new DefaultComboBoxModel<String>(
					new String[] { clienteOption, whatsappOption, emailOption, meiaPaginaOption }));
		}

		actionToTakeCB.setFont(Main.FONT_13);
		actionToTakeCB.setBounds(26, 60, 375, 25);
		contentPane.add(actionToTakeCB);

		JButton generateFileBTN = new JButton("<html><center>OK");
		generateFileBTN.setIcon(new ImageIcon(GenerateFileFrame.class.getResource("/img/check24.png")));
		generateFileBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Routing uses substrings of the label text, so the label strings above and these
				// checks must change together. The half-page label also contains "CLIENTE" and is
				// handled inside that branch.
				if (osov == 'S') {
					ObsaTro os = ObsaTro.getObsaTroById(osovRef);
					if (actionToTakeCB.getSelectedItem().toString().contains("CLIENTE")) {
						try {
							// Only the half-page label contains "GINA", so it is tested before the
							// other client layouts.
							if (actionToTakeCB.getSelectedItem().toString().contains("GINA")) {
								PDFCliente2in1OS.generatePDFOSHalfSheet(os, true);
							} else if (Main.EASY_OFICINA.getIdOficina() == 28) {
								PDFClienteAMG.generatePDFOSAMG(os);
							} else if (Main.EASY_OFICINA.getEasySettings().isSplitTypes()) {
								OSDividida.generatePDFOS(os, true);
							} else if (Main.EASY_OFICINA.getIdOficina() == 130) {
								PorCategoria.generatePDFOS(os, true);
							} else {
								OS.generatePDFOS(os, true);
							}
							// Reached only if generation did not throw; on an exception the trace
							// is printed and the window stays open for another try.
							dispose();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (actionToTakeCB.getSelectedItem().toString().contains("WHATSAPP")) {
						try {
							Cliente c = Cliente.getClienteById(os.getVeiculo().getIdDono());
							// The client's first cell number is appended after the +55 prefix, and
							// the wa.me link opens in the default browser.
							URI uri = new URI("https://wa.me/+55" + c.getTelCel1());
							Desktop.getDesktop().browse(uri);
							// abre a pasta de arquivos da oficina no Explorer
							ProcessBuilder pb = new ProcessBuilder("explorer",
									System.getProperty("user.home") + "\\Documents\\Easy Oficina\\"
											+ Main.EASY_OFICINA.getIdOficina() + " - "
											+ Main.EASY_OFICINA.getNomeFantasia());
							// Opens Explorer on the workshop folder under the user's Documents,
							// named "id - trade name", so the PDF can be attached by hand.
							pb.start();
							dispose();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (actionToTakeCB.getSelectedItem().toString().contains("FUNCION")) {
						try {
							PDFFuncionario.generatePDFOSFuncionario(os);
							dispose();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (actionToTakeCB.getSelectedItem().toString().contains("E-MAIL")) {
						try {
							// The PDF is built with a false flag before sending, and the window
							// closes only when sendOS reports success.
							OS.generatePDFOS(os, false);
							if (EmailSender.sendOS(String.valueOf(os.getNumeroOSOV()))) {
								dispose();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (actionToTakeCB.getSelectedItem().toString().contains("GEST")) {
						try {
							GestaoOS.generatePDFOS(os, true);
							dispose();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (osov == 'V') {
					// The sales-order branch has no employee or management actions, matching its
					// shorter option list.
					TalmeNia ov = TalmeNia.getTalmeNiaById(osovRef);
					if (actionToTakeCB.getSelectedItem().toString().contains("CLIENTE")) {
						try {
							if (actionToTakeCB.getSelectedItem().toString().contains("GINA")) {
								PDFCliente2in1OV.generatePDFOVHalfSheet(ov, true);
							} else {
								PDFClienteOV.generatePDFOV(ov, true);
							}
							dispose();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (actionToTakeCB.getSelectedItem().toString().contains("WHATSAPP")) {
						try {
							// The client comes straight from the sales order rather than from a
							// vehicle owner, and no folder is opened afterwards.
							Cliente c = Cliente.getClienteById(ov.getIdCliente());
							URI uri = new URI("https://wa.me/+55" + c.getTelCel1());
							Desktop.getDesktop().browse(uri);
							dispose();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (actionToTakeCB.getSelectedItem().toString().contains("E-MAIL")) {
						try {
							// Same as the service-order e-mail path: generate with a false flag,
							// then close only if sendOV returns true.
							PDFClienteOV.generatePDFOV(ov, false);
							if (EmailSender.sendOV(String.valueOf(ov.getNumeroOSOV()))) {
								dispose();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					// Any osov other than 'S' or 'V' gives an empty combo, so OK only shows this
					// warning.
					Warn.warn("ERRO NA CLASSE GENERATE_FILE_FRAME LINHA ~138", "ERROR");
				}

			}

		});
		generateFileBTN.setFont(Main.FONT_13);
		generateFileBTN.setBounds(241, 100, 160, 50);
		contentPane.add(generateFileBTN);

	}

}
