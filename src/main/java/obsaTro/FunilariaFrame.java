/*
 * Builds a window for adding bodywork and polishing items to one service order, the `Ordem` passed
 * to the constructor. The top area is a top-down map of a car body made of coloured panels placed
 * by absolute coordinates. Clicking a panel calls updateFieldAfterSelection, which stores the part
 * name in nomeDaParteFunilaria, shows it in the bottom label and reveals the hidden operation
 * panel. An operation or polishing button then calls tryToAddItem. That method reads the
 * PEÇA/SERVIÇO radio choice, builds the description, asks for a price and inserts an `Item`
 * numbered after the order's current items. Once a price parses, the radio choice is cleared and
 * the operation panel hidden again, so the next bodywork item needs another part click and a fresh
 * choice.
 */
package obsaTro;

import item.Item;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import ordem.CadastroEasyOSOV;
import ordem.Ordem;

import strings.FilterString;

import warns.Warn;

import windowApp.Main;

/**
 * Classe que inicia a frame (elementos visíveis e interagiveis da parte de
 * funilaria).
 * 
 */
public class FunilariaFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Root panel with a null layout, so every child appears only where its own setBounds call puts
	 * it.
	 */
	private JPanel contentPane;
	/**
	 * caractere do lado da operação de funilaria: Peça ou serviço
	 */
	char pecaServico;
	/**
	 * Part name shared between the click handlers, which write it, and tryToAddItem, which reads
	 * it into the item description; the polishing branch resets it to an empty string.
	 */
	String nomeDaParteFunilaria;
	/**
	 * Holds the five operation buttons and both radio buttons. It starts hidden and is shown only
	 * by updateFieldAfterSelection, so these operations are reachable only after a body part has
	 * been clicked.
	 */
	JPanel trocaRecPanel = new JPanel();
	/**
	 * Makes PEÇA and SERVIÇO mutually exclusive; tryToAddItem calls clearSelection on it after a
	 * price parses, leaving neither selected.
	 */
	ButtonGroup bg = new ButtonGroup();
	/**
	 * Selecting this makes tryToAddItem use 'S', and the description becomes the operation
	 * followed by the part name.
	 */
	JRadioButton servicoRBTN = new JRadioButton("SERVIÇO");
	/**
	 * Selecting this makes tryToAddItem use 'P', and the description becomes the part name alone,
	 * without the operation.
	 */
	JRadioButton pecaRBTN = new JRadioButton("PEÇA");
	/**
	 * Shows the name of the last clicked part; it reads "<>" until the first click.
	 */
	JLabel nomeDaParteSelecionadaLBL = new JLabel("<>");

	/**
	 * Create the frame.
	 */
	public FunilariaFrame(Ordem osov) {
		System.out.println("uuuuuuuuuuuuuuuuuuuuuuuuu " + osov.getNumeroOSOV());
		// Loads the window icon from the classpath, relative to the resource root because the path
		// starts with a slash.
		setIconImage(
				Toolkit.getDefaultToolkit()
						.getImage(
								FunilariaFrame.class
										.getResource("/img/rocket-icon32.png")));
		// Closing disposes only this frame, so the rest of the application keeps running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(775, 486);
		setTitle("OS EXPRESS");
		// Called after setSize so that centring on the screen uses the final 775×486 size.
		setLocationRelativeTo(null);

		contentPane = new JPanel();
		contentPane.setBackground(Color.BLACK);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		contentPane.setLayout(null);

		/**
		 * painel que mostra desenhos dos locais onde geralmente realizam-se os
		 * serviços de funilaria
		 */
		JPanel desenhosDoCarroFicamAquiPanel = new JPanel();
		// Drawing area of 758×294 at the top of the window. Its parts run from rear on the left
		// (rear bumper at x 10) to front on the right (front bumper at x 643), with left-side
		// parts along the top edge (y about 22) and right-side parts along the bottom (y about
		// 233–258).
		desenhosDoCarroFicamAquiPanel.setName("LANTERNA TRASEIRA ESQUERDA");
		desenhosDoCarroFicamAquiPanel.setBackground(new Color(0, 0, 51));
		desenhosDoCarroFicamAquiPanel.setBounds(0, 0, 758, 294);
		contentPane.add(desenhosDoCarroFicamAquiPanel);
		desenhosDoCarroFicamAquiPanel.setLayout(null);

		trocaRecPanel.setBackground(new Color(0, 0, 0));
		// Hidden until a part is chosen; see updateFieldAfterSelection.
		trocaRecPanel.setVisible(false);

		/// ----------------------------------
		/// --------------DESENHO------------
		/// -----------------------------------///-CARRO---///

		JPanel teto = new JPanel();
		teto.setBackground(new Color(51, 51, 255));
		// Each part panel gets a MouseAdapter that passes a fixed name to
		// updateFieldAfterSelection. That exact text, not the shorter label, is what ends up in
		// the item description.
		teto.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("TETO");
			}
		});
		teto.setBounds(215, 112, 237, 70);
		desenhosDoCarroFicamAquiPanel.add(teto);
		teto.setLayout(null);

		// This label has no mouse listener, so Swing delivers clicks on it to the teto panel
		// underneath, and the whole roof area selects "TETO".
		JLabel lblTeto = new JLabel("TETO");
		lblTeto.setForeground(Color.WHITE);
		lblTeto.setHorizontalAlignment(SwingConstants.CENTER);
		lblTeto.setBounds(0, 27, 251, 14);
		teto.add(lblTeto);

		JPanel capo = new JPanel();
		capo.setName("");
		capo.setBackground(new Color(51, 51, 255));
		capo.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("CAPÔ");
			}
		});
		capo.setLayout(null);
		capo.setBounds(476, 67, 120, 160);
		desenhosDoCarroFicamAquiPanel.add(capo);

		JLabel lblCap = new JLabel("CAPÔ");
		lblCap.setForeground(Color.WHITE);
		lblCap.setHorizontalAlignment(SwingConstants.CENTER);
		lblCap.setBounds(0, 71, 120, 14);
		capo.add(lblCap);

		JPanel parachoqueDiant = new JPanel();
		parachoqueDiant.setBackground(Color.GRAY);
		parachoqueDiant.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("PARA-CHOQUE DIANTEIRO");
			}
		});
		parachoqueDiant.setLayout(null);
		parachoqueDiant.setBounds(643, 67, 53, 160);
		desenhosDoCarroFicamAquiPanel.add(parachoqueDiant);

		// The HTML markup lets the label wrap onto three centred lines inside the narrow 53-pixel
		// bumper.
		JLabel lblParaChoque = new JLabel("<html><center>PARA<br/>CHOQUE<br/>DIANT.");
		lblParaChoque.setForeground(Color.WHITE);
		lblParaChoque.setHorizontalAlignment(SwingConstants.CENTER);
		lblParaChoque.setBounds(0, 0, 53, 160);
		parachoqueDiant.add(lblParaChoque);

		// Nested inside the front bumper, so its bounds are relative to the bumper; (33,0) inside
		// a bumper at (643,67) places it at (676,67) in the drawing. Because it has its own
		// listener, clicks on it select the fog light and not the bumper.
		JPanel milhaEsq = new JPanel();
		milhaEsq.setBounds(33, 0, 20, 30);
		parachoqueDiant.add(milhaEsq);
		milhaEsq.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("FAROL DE MILHA ESQ.");
			}
		});
		milhaEsq.setBackground(Color.YELLOW);
		milhaEsq.setLayout(null);

		// Bumper-relative y 130 with height 30 fills the last 30 of the bumper's 160 pixels,
		// mirroring the left fog light at the top.
		JPanel milhaDir = new JPanel();
		milhaDir.setBounds(33, 130, 20, 30);
		parachoqueDiant.add(milhaDir);
		milhaDir.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("FAROL DE MILHA DIR.");
			}
		});
		milhaDir.setBackground(Color.YELLOW);
		milhaDir.setLayout(null);

		JPanel paralamaDir = new JPanel();
		paralamaDir.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("PARALAMA DIREITO");
			}
		});
		paralamaDir.setLayout(null);
		paralamaDir.setBounds(476, 258, 120, 20);
		desenhosDoCarroFicamAquiPanel.add(paralamaDir);

		JLabel lblParalamaD = new JLabel("PARALAMA DIR.");
		lblParalamaD.setHorizontalAlignment(SwingConstants.CENTER);
		lblParalamaD.setBounds(0, 0, 120, 20);
		paralamaDir.add(lblParalamaD);

		JPanel paralamaEsq = new JPanel();
		paralamaEsq.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("PARALAMA ESQUERDO");
			}
		});
		paralamaEsq.setLayout(null);
		paralamaEsq.setBounds(476, 22, 120, 20);
		desenhosDoCarroFicamAquiPanel.add(paralamaEsq);

		JLabel lblParalamaE = new JLabel("PARALAMA ESQ.");
		lblParalamaE.setHorizontalAlignment(SwingConstants.CENTER);
		lblParalamaE.setBounds(0, 0, 120, 20);
		paralamaEsq.add(lblParalamaE);

		JPanel portaDiantDir = new JPanel();
		portaDiantDir.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("PORTA DIANTEIRA DIREITA");
			}
		});
		portaDiantDir.setLayout(null);
		portaDiantDir.setBounds(351, 244, 115, 34);
		desenhosDoCarroFicamAquiPanel.add(portaDiantDir);

		JLabel lblPDiantDir = new JLabel("P. DIANT. DIR.");
		lblPDiantDir.setHorizontalAlignment(SwingConstants.CENTER);
		lblPDiantDir.setBounds(0, 11, 120, 14);
		portaDiantDir.add(lblPDiantDir);

		JPanel portaTrasDir = new JPanel();
		portaTrasDir.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("PORTA TRASEIRA DIREITA");
			}
		});
		portaTrasDir.setLayout(null);
		portaTrasDir.setBounds(215, 238, 115, 34);
		desenhosDoCarroFicamAquiPanel.add(portaTrasDir);

		JLabel lblPTrasDir = new JLabel("P. TRAS. DIR.");
		lblPTrasDir.setHorizontalAlignment(SwingConstants.CENTER);
		lblPTrasDir.setBounds(0, 11, 120, 14);
		portaTrasDir.add(lblPTrasDir);

		JPanel portaTrasEsq = new JPanel();
		portaTrasEsq.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("PORTA TRASEIRA ESQUERDA");
			}
		});
		portaTrasEsq.setLayout(null);
		portaTrasEsq.setBounds(215, 22, 115, 34);
		desenhosDoCarroFicamAquiPanel.add(portaTrasEsq);

		JLabel lblPTrasEsq = new JLabel("P. TRAS. ESQ.");
		lblPTrasEsq.setHorizontalAlignment(SwingConstants.CENTER);
		lblPTrasEsq.setBounds(0, 11, 120, 14);
		portaTrasEsq.add(lblPTrasEsq);

		JPanel portaDiantEsq = new JPanel();
		portaDiantEsq.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("PORTA DIANTEIRA ESQUERDA");
			}
		});
		portaDiantEsq.setLayout(null);
		portaDiantEsq.setBounds(351, 22, 115, 34);
		desenhosDoCarroFicamAquiPanel.add(portaDiantEsq);

		JLabel lblPDiantEsq = new JLabel("P. DIANT. ESQ.");
		lblPDiantEsq.setHorizontalAlignment(SwingConstants.CENTER);
		lblPDiantEsq.setBounds(0, 11, 120, 14);
		portaDiantEsq.add(lblPDiantEsq);

		JPanel latTrasDir = new JPanel();
		latTrasDir.setBackground(new Color(51, 51, 255));
		latTrasDir.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("LATERAL TRASEIRA DIREITA");
			}
		});
		latTrasDir.setLayout(null);
		latTrasDir.setBounds(85, 258, 120, 20);
		desenhosDoCarroFicamAquiPanel.add(latTrasDir);

		JLabel lblLatTrasDir = new JLabel("LAT. TRAS. DIR.");
		lblLatTrasDir.setForeground(Color.WHITE);
		lblLatTrasDir.setHorizontalAlignment(SwingConstants.CENTER);
		lblLatTrasDir.setBounds(0, 0, 120, 20);
		latTrasDir.add(lblLatTrasDir);

		JPanel tampaCacamba = new JPanel();
		tampaCacamba.setBackground(new Color(51, 51, 255));
		tampaCacamba.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("TAMPA PORTA-MALAS");
			}
		});
		tampaCacamba.setLayout(null);
		tampaCacamba.setBounds(85, 67, 63, 160);
		desenhosDoCarroFicamAquiPanel.add(tampaCacamba);

		// Visible text reads "tampa porta malas", matching the name the click handler passes, even
		// though the variable names refer to a different part.
		JLabel lbltampacaamba = new JLabel("<html><center>TAMPA<br/>PORTA<br/>MALAS");
		lbltampacaamba.setForeground(Color.WHITE);
		lbltampacaamba.setHorizontalAlignment(SwingConstants.CENTER);
		lbltampacaamba.setBounds(0, 56, 61, 42);
		tampaCacamba.add(lbltampacaamba);

		JPanel latTrasEsq = new JPanel();
		latTrasEsq.setBackground(new Color(51, 51, 255));
		latTrasEsq.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("LATERAL TRASEIRA ESQUERDA");
			}
		});
		latTrasEsq.setLayout(null);
		latTrasEsq.setBounds(85, 22, 120, 20);
		desenhosDoCarroFicamAquiPanel.add(latTrasEsq);

		JLabel latTrasEsqLBL = new JLabel("LAT. TRAS. ESQ.");
		latTrasEsqLBL.setForeground(Color.WHITE);
		// Both this label and its parent panel carry listeners with the same name. Clicks on the
		// label's 110 pixels and on the remaining 10 pixels of the 120-wide panel therefore select
		// the same part.
		latTrasEsqLBL.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("LATERAL TRASEIRA ESQUERDA");
			}
		});
		latTrasEsqLBL.setHorizontalAlignment(SwingConstants.CENTER);
		latTrasEsqLBL.setBounds(0, 0, 110, 20);
		latTrasEsq.add(latTrasEsqLBL);

		JPanel parachoqueTras = new JPanel();
		parachoqueTras.setBackground(Color.GRAY);
		parachoqueTras.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("PARA-CHOQUE TRASEIRO");
			}
		});
		parachoqueTras.setLayout(null);
		parachoqueTras.setBounds(10, 57, 53, 180);
		desenhosDoCarroFicamAquiPanel.add(parachoqueTras);

		JLabel lblparachoquetras = new JLabel("<html><center>PARA<br/>CHOQUE<br/>TRAS.");
		lblparachoquetras.setForeground(Color.WHITE);
		lblparachoquetras.setHorizontalAlignment(SwingConstants.CENTER);
		lblparachoquetras.setBounds(0, 0, 53, 180);
		parachoqueTras.add(lblparachoquetras);

		// Its listener sits on the front-right corner (x 643, bottom edge) and passes "FAROL
		// DIREITO", the right headlight, whatever the variable name says.
		JPanel lanternaDireita = new JPanel();
		lanternaDireita.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("FAROL DIREITO");
			}
		});
		lanternaDireita.setBackground(Color.YELLOW);
		lanternaDireita.setLayout(null);
		lanternaDireita.setBounds(643, 233, 31, 45);
		desenhosDoCarroFicamAquiPanel.add(lanternaDireita);

		JPanel lanternaDiantEsq = new JPanel();
		lanternaDiantEsq.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("FAROL ESQUERDO");
			}
		});
		lanternaDiantEsq.setBackground(Color.YELLOW);
		lanternaDiantEsq.setLayout(null);
		lanternaDiantEsq.setBounds(643, 20, 31, 45);
		desenhosDoCarroFicamAquiPanel.add(lanternaDiantEsq);

		JPanel lantTrasEsq = new JPanel();
		lantTrasEsq.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("LANTERNA ESQUERDA");
			}
		});
		lantTrasEsq.setLayout(null);
		lantTrasEsq.setBackground(Color.RED);
		lantTrasEsq.setBounds(10, 22, 53, 34);
		desenhosDoCarroFicamAquiPanel.add(lantTrasEsq);

		JPanel lantTrasDir = new JPanel();
		lantTrasDir.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				updateFieldAfterSelection("LANTERNA DIREITA");
			}
		});
		lantTrasDir.setLayout(null);
		lantTrasDir.setBackground(Color.RED);
		lantTrasDir.setBounds(10, 244, 53, 34);
		desenhosDoCarroFicamAquiPanel.add(lantTrasDir);

		// This panel has no listener; only its label below does. So the rear-left longarina is
		// selected only by clicks inside the label's 110×20 bounds.
		JPanel panel = new JPanel();
		panel.setBackground(new Color(51, 51, 255));
		panel.setLayout(null);
		panel.setBounds(85, 45, 120, 20);
		desenhosDoCarroFicamAquiPanel.add(panel);

		JLabel lblLongarina = new JLabel("LONG. TRAS. ESQ.");
		lblLongarina.setForeground(Color.WHITE);
		lblLongarina.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("LONGARINA TRASEIRA ESQUERDA");
			}
		});
		lblLongarina.setHorizontalAlignment(SwingConstants.CENTER);
		lblLongarina.setBounds(0, 0, 110, 20);
		panel.add(lblLongarina);

		// Panels without labels, such as this white strip, are identified only by colour and
		// position; the name comes solely from their listener.
		JPanel panel_1 = new JPanel();
		panel_1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("ASSOALHO TRAS.");
			}
		});
		panel_1.setBackground(Color.WHITE);
		panel_1.setLayout(null);
		panel_1.setBounds(174, 67, 31, 160);
		desenhosDoCarroFicamAquiPanel.add(panel_1);

		JPanel panel_2 = new JPanel();
		panel_2.setLayout(null);
		panel_2.setBackground(new Color(51, 51, 255));
		panel_2.setBounds(85, 234, 120, 20);
		desenhosDoCarroFicamAquiPanel.add(panel_2);

		JLabel lblLongTrasDir = new JLabel("LONG. TRAS. DIR.");
		// As with the left longarina, only the label listens here; its 120-pixel width covers the
		// whole panel.
		lblLongTrasDir.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("LONGARINA TRASEIRA DIREITA");
			}
		});
		lblLongTrasDir.setForeground(Color.WHITE);
		lblLongTrasDir.setHorizontalAlignment(SwingConstants.CENTER);
		lblLongTrasDir.setBounds(0, 0, 120, 20);
		panel_2.add(lblLongTrasDir);

		JPanel panel_3 = new JPanel();
		panel_3.setLayout(null);
		panel_3.setBackground(new Color(51, 51, 255));
		panel_3.setBounds(476, 45, 120, 20);
		desenhosDoCarroFicamAquiPanel.add(panel_3);

		JLabel lblLongDiantEsq = new JLabel("LONG. DIANT. ESQ.");
		lblLongDiantEsq.setForeground(Color.WHITE);
		lblLongDiantEsq.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("LONGARINA DIANTEIRA ESQUERDA");
			}
		});
		lblLongDiantEsq.setHorizontalAlignment(SwingConstants.CENTER);
		lblLongDiantEsq.setBounds(0, 0, 120, 20);
		panel_3.add(lblLongDiantEsq);

		JPanel panel_4 = new JPanel();
		panel_4.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("PAINEL CORTA-FOGO");
			}
		});
		panel_4.setLayout(null);
		panel_4.setBackground(Color.WHITE);
		panel_4.setBounds(462, 87, 18, 120);
		desenhosDoCarroFicamAquiPanel.add(panel_4);

		JPanel panel_5 = new JPanel();
		panel_5.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("PAINEL FRONTAL");
			}
		});
		panel_5.setLayout(null);
		panel_5.setBackground(new Color(51, 153, 204));
		panel_5.setBounds(600, 68, 18, 159);
		desenhosDoCarroFicamAquiPanel.add(panel_5);

		JPanel panel_7 = new JPanel();
		panel_7.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("CAIXA DE AR ESQ.");
			}
		});
		panel_7.setLayout(null);
		panel_7.setBackground(Color.WHITE);
		panel_7.setBounds(215, 67, 237, 15);
		desenhosDoCarroFicamAquiPanel.add(panel_7);

		JPanel panel_11 = new JPanel();
		panel_11.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("CAIXA DE AR DIR.");
			}
		});
		panel_11.setLayout(null);
		panel_11.setBackground(Color.WHITE);
		panel_11.setBounds(215, 218, 237, 15);
		desenhosDoCarroFicamAquiPanel.add(panel_11);

		JPanel panel_14 = new JPanel();
		panel_14.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("AEROFÓLIO");
			}
		});
		panel_14.setLayout(null);
		panel_14.setBackground(Color.CYAN);
		panel_14.setBounds(61, 68, 18, 159);
		desenhosDoCarroFicamAquiPanel.add(panel_14);

		JPanel colunaEsquerda = new JPanel();
		colunaEsquerda.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("COLUNA CENTRAL ESQ.");
			}
		});
		colunaEsquerda.setBackground(new Color(0, 204, 0));
		colunaEsquerda.setLayout(null);
		colunaEsquerda.setBounds(340, 22, 11, 43);
		desenhosDoCarroFicamAquiPanel.add(colunaEsquerda);

		JPanel panel_16 = new JPanel();
		panel_16.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("COLUNA CENTRAL DIR.");
			}
		});
		panel_16.setLayout(null);
		panel_16.setBackground(new Color(0, 204, 0));
		panel_16.setBounds(335, 233, 11, 45);
		desenhosDoCarroFicamAquiPanel.add(panel_16);

		// Container for the front-right longarina label, whose listener does the selecting.
		JPanel panel_17 = new JPanel();
		panel_17.setLayout(null);
		panel_17.setBackground(new Color(51, 51, 255));
		panel_17.setBounds(476, 233, 120, 20);
		desenhosDoCarroFicamAquiPanel.add(panel_17);

		JLabel lblLongDiantDir = new JLabel("LONG. DIANT. DIR.");
		lblLongDiantDir.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("LONGARINA DIANTEIRA DIREITA");
			}
		});
		lblLongDiantDir.setForeground(Color.WHITE);
		lblLongDiantDir.setHorizontalAlignment(SwingConstants.CENTER);
		lblLongDiantDir.setBounds(0, 0, 120, 20);
		panel_17.add(lblLongDiantDir);

		// The label inside has no listener, so clicks anywhere on this 237-wide strip reach the
		// panel's handler.
		JPanel panel_15 = new JPanel();
		panel_15.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("COLUNA SUPERIOR ESQ.");
			}
		});
		panel_15.setLayout(null);
		panel_15.setBackground(new Color(51, 51, 255));
		panel_15.setBounds(215, 87, 237, 20);
		desenhosDoCarroFicamAquiPanel.add(panel_15);

		JLabel lblCxDeAr = new JLabel("COL. SUP. ESQ.");
		lblCxDeAr.setForeground(Color.WHITE);
		lblCxDeAr.setHorizontalAlignment(SwingConstants.CENTER);
		lblCxDeAr.setBounds(0, 0, 110, 20);
		panel_15.add(lblCxDeAr);

		JPanel panel_18 = new JPanel();
		panel_18.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("COLUNA SUPERIOR DIR.");
			}
		});
		panel_18.setLayout(null);
		panel_18.setBackground(new Color(51, 51, 255));
		panel_18.setBounds(215, 187, 237, 20);
		desenhosDoCarroFicamAquiPanel.add(panel_18);

		JLabel lblCxDeAr_1 = new JLabel("COL. SUP. DIR.");
		lblCxDeAr_1.setForeground(Color.WHITE);
		lblCxDeAr_1.setHorizontalAlignment(SwingConstants.CENTER);
		lblCxDeAr_1.setBounds(0, 0, 110, 20);
		panel_18.add(lblCxDeAr_1);

		JPanel panel_6 = new JPanel();
		panel_6.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("COLUNA TRAS. ESQ.");
			}
		});
		panel_6.setLayout(null);
		panel_6.setBackground(new Color(0, 204, 0));
		panel_6.setBounds(205, 22, 11, 43);
		desenhosDoCarroFicamAquiPanel.add(panel_6);

		JPanel panel_8 = new JPanel();
		panel_8.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("COLUNA TRAS. DIR.");
			}
		});
		panel_8.setLayout(null);
		panel_8.setBackground(new Color(0, 204, 0));
		panel_8.setBounds(205, 235, 11, 43);
		desenhosDoCarroFicamAquiPanel.add(panel_8);

		JPanel panel_9 = new JPanel();
		panel_9.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("COLUNA DIANT. DIR.");
			}
		});
		panel_9.setLayout(null);
		panel_9.setBackground(new Color(0, 204, 0));
		panel_9.setBounds(466, 235, 11, 43);
		desenhosDoCarroFicamAquiPanel.add(panel_9);

		JPanel panel_10 = new JPanel();
		panel_10.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("COLUNA DIANT. ESQ.");
			}
		});
		panel_10.setLayout(null);
		panel_10.setBackground(new Color(0, 204, 0));
		panel_10.setBounds(466, 22, 11, 43);
		desenhosDoCarroFicamAquiPanel.add(panel_10);

		JPanel panel_12 = new JPanel();
		panel_12.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("PAINEL TRAS.");
			}
		});
		panel_12.setLayout(null);
		panel_12.setBackground(new Color(0, 153, 153));
		panel_12.setBounds(150, 67, 18, 159);
		desenhosDoCarroFicamAquiPanel.add(panel_12);

		JPanel panel_13 = new JPanel();
		panel_13.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("ALMA");
			}
		});
		panel_13.setLayout(null);
		panel_13.setBackground(new Color(255, 255, 255));
		panel_13.setBounds(623, 67, 18, 159);
		desenhosDoCarroFicamAquiPanel.add(panel_13);

		JPanel panel_19 = new JPanel();
		panel_19.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("GRADE DIANT.");
			}
		});
		panel_19.setLayout(null);
		panel_19.setBackground(new Color(204, 102, 255));
		panel_19.setBounds(700, 68, 18, 159);
		desenhosDoCarroFicamAquiPanel.add(panel_19);

		JPanel panel_20 = new JPanel();
		panel_20.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("GRADE MILHA ESQ.");
			}
		});
		panel_20.setLayout(null);
		panel_20.setBackground(new Color(204, 102, 255));
		panel_20.setBounds(678, 20, 18, 45);
		desenhosDoCarroFicamAquiPanel.add(panel_20);

		JPanel panel_21 = new JPanel();
		panel_21.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("GRADE MILHA DIR.");
			}
		});
		panel_21.setLayout(null);
		panel_21.setBackground(new Color(204, 102, 255));
		panel_21.setBounds(678, 233, 18, 45);
		desenhosDoCarroFicamAquiPanel.add(panel_21);

		JPanel panel_22 = new JPanel();
		panel_22.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("ALOJAMENTO FAROL ESQ.");
			}
		});
		panel_22.setLayout(null);
		panel_22.setBackground(new Color(153, 51, 0));
		panel_22.setBounds(623, 22, 18, 45);
		desenhosDoCarroFicamAquiPanel.add(panel_22);

		JPanel panel_23 = new JPanel();
		panel_23.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("ALOJAMENTO FAROL DIR.");
			}
		});
		panel_23.setLayout(null);
		panel_23.setBackground(new Color(153, 51, 0));
		panel_23.setBounds(623, 233, 18, 45);
		desenhosDoCarroFicamAquiPanel.add(panel_23);

		JPanel panel_24 = new JPanel();
		panel_24.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("ALOJAMENTO LANTERNA DIR.");
			}
		});
		panel_24.setLayout(null);
		panel_24.setBackground(new Color(153, 51, 0));
		panel_24.setBounds(65, 233, 18, 45);
		desenhosDoCarroFicamAquiPanel.add(panel_24);

		JPanel panel_25 = new JPanel();
		panel_25.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateFieldAfterSelection("ALOJAMENTO LANTERNA ESQ.");
			}
		});
		panel_25.setLayout(null);
		panel_25.setBackground(new Color(153, 51, 0));
		panel_25.setBounds(65, 20, 18, 45);
		desenhosDoCarroFicamAquiPanel.add(panel_25);
		// Placed at y 303, just below the 294-pixel drawing area.
		trocaRecPanel.setBounds(10, 303, 748, 50);
		contentPane.add(trocaRecPanel);
		trocaRecPanel.setLayout(null);

		// The operation buttons sit in a row, each 130 pixels wide, at x 0, 130, 260, 390 and 520.
		// The radio buttons follow at x 656.
		JButton trocaBTN = new JButton("TROCA");
		trocaBTN.setFont(Main.FONT_13);
		trocaBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The button's text is passed as the operation. With SERVIÇO selected it becomes
				// the first word of the description, e.g. "TROCA CAPÔ". `osov` is the constructor
				// argument captured by the listener, so every item goes to the order this frame
				// was opened with.
				tryToAddItem("TROCA", osov);
			}
		});
		trocaBTN.setBounds(0, 0, 130, 50);
		trocaRecPanel.add(trocaBTN);

		JButton recuperacaoBTN = new JButton("RECUPERAÇÃO");
		recuperacaoBTN.setFont(Main.FONT_13);
		recuperacaoBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tryToAddItem("RECUPERAÇÃO", osov);
			}
		});
		recuperacaoBTN.setBounds(130, 0, 130, 50);
		trocaRecPanel.add(recuperacaoBTN);

		JButton trocaEPinturaBTN = new JButton("<html><center>TROCA<br>E PINTURA");
		trocaEPinturaBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tryToAddItem("TROCA E PINTURA", osov);
			}
		});
		trocaEPinturaBTN.setFont(Main.FONT_13);
		trocaEPinturaBTN.setBounds(260, 0, 130, 50);
		trocaRecPanel.add(trocaEPinturaBTN);

		JButton recuperacaoEPinturaBTN = new JButton("<html><center>RECUPERAÇÃO<br>E PINTURA");
		recuperacaoEPinturaBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tryToAddItem("RECUPERAÇÃO E PINTURA", osov);
			}
		});
		recuperacaoEPinturaBTN.setFont(Main.FONT_13);
		recuperacaoEPinturaBTN.setBounds(390, 0, 130, 50);
		trocaRecPanel.add(recuperacaoEPinturaBTN);

		JButton btnmartelinho = new JButton("<html><center>MARTELINHO");
		btnmartelinho.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Writes the order number to standard output before adding the item.
				System.out.println("OMGGGGGG: " + osov.getNumeroOSOV());
				tryToAddItem("MARTELINHO", osov);
			}
		});
		btnmartelinho.setFont(Main.FONT_13);
		btnmartelinho.setBounds(520, 0, 130, 50);
		trocaRecPanel.add(btnmartelinho);

		pecaRBTN.setBounds(656, 29, 69, 23);
		trocaRecPanel.add(pecaRBTN);
		pecaRBTN.setForeground(Color.WHITE);
		// Starts unselected, like SERVIÇO. Until one of the two is picked, a bodywork operation
		// only shows a warning.
		pecaRBTN.setSelected(false);
		pecaRBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		pecaRBTN.setBackground(Color.BLACK);
		pecaRBTN.setActionCommand("PECA");

		// Group membership is what deselects the other radio when one is clicked.
		bg.add(pecaRBTN);

		servicoRBTN.setBounds(656, 0, 92, 23);
		trocaRecPanel.add(servicoRBTN);
		servicoRBTN.setForeground(Color.WHITE);
		servicoRBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		servicoRBTN.setBackground(Color.BLACK);
		servicoRBTN.setActionCommand("SERVICO");

		bg.add(servicoRBTN);

		// Polishing buttons are added to the content pane at y 353, outside the hidden operation
		// panel. They stay usable without a part click and rely on the polishing branch in
		// tryToAddItem.
		JButton btnPolimentoBsico = new JButton("<html><center>POLIMENTO<br/>BÁSICO");
		btnPolimentoBsico.setBounds(10, 353, 130, 50);
		contentPane.add(btnPolimentoBsico);
		btnPolimentoBsico.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tryToAddItem("POLIMENTO BÁSICO", osov);
			}
		});
		btnPolimentoBsico.setFont(new Font("Monospaced", Font.PLAIN, 13));

		JButton btnpolimentotcnico = new JButton("<html><center>POLIMENTO<br/>TÉCNICO");
		btnpolimentotcnico.setBounds(140, 353, 130, 50);
		contentPane.add(btnpolimentotcnico);
		btnpolimentotcnico.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tryToAddItem("POLIMENTO TÉCNICO", osov);
			}
		});
		btnpolimentotcnico.setFont(new Font("Monospaced", Font.PLAIN, 13));

		JButton btnpolimentoEcristalizao = new JButton("<html><center>POLIMENTO E<br/>CRISTALIZAÇÃO");
		btnpolimentoEcristalizao.setBounds(270, 353, 130, 50);
		contentPane.add(btnpolimentoEcristalizao);
		btnpolimentoEcristalizao.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tryToAddItem("POLIMENTO E CRISTALIZAÇÃO", osov);
			}
		});
		btnpolimentoEcristalizao.setFont(new Font("Monospaced", Font.PLAIN, 13));

		JButton btnpolimCristEespelhamento = new JButton("<html><center>POL. CRIST.<br/>ESPELHAMENTO");
		btnpolimCristEespelhamento.setBounds(400, 353, 130, 50);
		contentPane.add(btnpolimCristEespelhamento);
		btnpolimCristEespelhamento.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The passed text is matched by the "CRISTALIZAÇÃO" test in tryToAddItem, so with
				// no radio selected it takes the polishing branch.
				tryToAddItem("POLIMENTO, CRISTALIZAÇÃO E ESPELHAMENTO", osov);
			}
		});
		btnpolimCristEespelhamento.setFont(new Font("Monospaced", Font.PLAIN, 13));

		JButton btnvitrificaodePintura = new JButton("<html><center>VITRIFICAÇÃO<br/>DE PINTURA");
		btnvitrificaodePintura.setBounds(530, 353, 130, 50);
		contentPane.add(btnvitrificaodePintura);
		btnvitrificaodePintura.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tryToAddItem("VITRIFICAÇÃO DE PINTURA", osov);
			}
		});
		btnvitrificaodePintura.setFont(new Font("Monospaced", Font.PLAIN, 13));
		nomeDaParteSelecionadaLBL.setForeground(new Color(255, 255, 255));
		nomeDaParteSelecionadaLBL.setFont(new Font("Monospaced", Font.BOLD, 18));
		nomeDaParteSelecionadaLBL.setHorizontalAlignment(SwingConstants.CENTER);
		// Centred under the polishing row at y 413. It is updated only by
		// updateFieldAfterSelection and is not reset after an item is added.
		nomeDaParteSelecionadaLBL.setBounds(179, 413, 329, 27);
		contentPane.add(nomeDaParteSelecionadaLBL);
	}

	/**
	 * Adds one item to the given order. First it chooses 'P' or 'S' and builds the description,
	 * then asks for the price, builds an `Item` and inserts it. Finally it refreshes the order
	 * display through CadastroEasyOSOV.updateOSOVFields.
	 */
	void tryToAddItem(String btnClicked, Ordem osov) {
		System.out.println("neste lugarzim o numero da os eh " + osov.getNumeroOSOV());
		// The price is asked for and the item added only when this becomes true, i.e. when a radio
		// is selected or the button is a polishing one.
		boolean right1 = false;
		// The radio buttons are checked before the polishing test. With a radio selected, even a
		// polishing button keeps the current part name in its description.
		if (pecaRBTN.isSelected()) {
			pecaServico = 'P';
			right1 = true;
		} else if (servicoRBTN.isSelected()) {
			pecaServico = 'S';
			right1 = true;
		} else if (btnClicked.contains("BÁSICO") || btnClicked.contains("TÉCNICO")
				|| btnClicked.contains("CRISTALIZAÇÃO") || btnClicked.contains(">ESPELHAMENTO")
				|| btnClicked.contains("VITRIFICAÇÃO")) {
			// caso clique em qualquer um dos botões responsáveis por
			// polimento, o caractere é setado 'S' e o nome da parte é setado
			// como vazio
			nomeDaParteFunilaria = "";
			// Polishing is always recorded as a service. Because the part name was set to empty,
			// the description becomes e.g. "POLIMENTO BÁSICO " with a trailing space.
			pecaServico = 'S';
			right1 = true;
		} else {
			// pede ao usuário que selecione se o item é peça ou serviço
			Warn.warn("SELECIONE SE ESTE ITEM É SERVIÇO OU PEÇA", "PLEASE");
		}
		// Service example: button "RECUPERAÇÃO" with part "PARALAMA DIREITO" gives "RECUPERAÇÃO
		// PARALAMA DIREITO".
		String descricao = btnClicked + " " + nomeDaParteFunilaria;
		// For a part, the operation is dropped: PEÇA with part "CAPÔ" gives just "CAPÔ", whatever
		// operation was clicked.
		if (pecaServico == 'P') {
			descricao = nomeDaParteFunilaria;
		}
		if (right1) {
			try {
				// A comma becomes a dot before parsing, so an answer of "150,50" parses as 150.5.
				// Double.parseDouble also accepts "NaN" or "Infinity", but the BigDecimal
				// constructor then throws NumberFormatException, which is caught below.
				BigDecimal valor = new BigDecimal(Double.parseDouble(
						FilterString.getOffStartAndFinalSpaces(Warn.input("QUAL O VALOR COBRADO?", "QUESTION").replace(',', '.'))));
				// The new item's number is one past the order's current item count: an order with
				// 3 items gets item 4.
				Item toAdd = new Item(osov.getNumeroOSOV(), osov.getListaItensOSOV().size() + 1, pecaServico, descricao,
						valor);
				// Runs only after the price parsed. If the input fails, the radio choice and the
				// operation panel stay as they were so the user can try again.
				bg.clearSelection();
				trocaRecPanel.setVisible(false);
				// A false return from the insert shows a warning. Execution still continues to the
				// field refresh below.
				if (!toAdd.insertIntoDatabase(osov, BigDecimal.valueOf(0)))
					Warn.warn("<html><center>NÃO FOI POSSÍVEL ADICIONAR O ITEM.", "WARNING");
				// Refreshes the order's fields whether or not the insert succeeded.
				CadastroEasyOSOV.updateOSOVFields(osov);
			} catch (NullPointerException npe) {
				Warn.warn("<html><center>O VALOR DO SERVIÇO INVÁLIDO.", "WARNING");
			} catch (NumberFormatException nfe) {
				Warn.warn("<html><center>O VALOR DO SERVIÇO INVÁLIDO.", "WARNING");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * atualiza o texto na labelzinha e exibe painelzinho contendo os botões dos
	 * verbos de serviço de funilaria
	 * 
	 * @param nomeDaParteSelecionada
	 */
	void updateFieldAfterSelection(String nomeDaParteSelecionada) {
		// Overwrites the shared part name. The next operation click in tryToAddItem uses whichever
		// part was clicked last.
		nomeDaParteFunilaria = nomeDaParteSelecionada;
		nomeDaParteSelecionadaLBL.setText(nomeDaParteSelecionada);// atualiza
		// Shows the operation buttons and radios. Calling it again while already visible changes
		// only the stored name and the label.
		trocaRecPanel.setVisible(true);
	}
}
