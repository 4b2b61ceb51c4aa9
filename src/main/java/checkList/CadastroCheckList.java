/*
 * Builds a fixed-layout window for filling in or editing a vehicle checklist tied to a service
 * order, and loads any saved answers from the CHECKLISTS table. Sixteen items get a three-way
 * choice (S, N, N/D) and seven conditions get a four-way choice (B, M, R, N/D); each choice is
 * held by its own ButtonGroup. Fuel is a slider shown in steps of five, and there is a free-text
 * note. The constructor lays out every component, wires the listeners that reveal extra controls
 * and groups the buttons. Only then does it call setFieldsForEditingChecklist, which fills the
 * controls from the stored row for AppFrame.globalChecklist.osRef or resets them all to N/D.
 * Several controls are static, so one set of them is shared by every instance of the window.
 */
package checkList;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import obsaTro.ObsaTro;

import veiculos.CadastroVeiculo;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Checklist entry frame; it keeps no separate model object, so the answers exist only as the
 * selection state of its radio buttons, the slider value and the text in the note area.
 */
public class CadastroCheckList extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	/**
	 * Applied to the content pane and to the item radio buttons. The 000 is an octal literal equal
	 * to 0, so this is RGB (204, 255, 0). The condition buttons further down build equal Color
	 * objects of their own instead of using this field.
	 */
	Color frameBGColor = new Color(204,255,000);
	/**
	 * Instance S and N buttons for each item, placed in the S column at x=180 and the N column at
	 * x=210; each pair is joined with the matching static ...0 button into one ButtonGroup in the
	 * constructor.
	 */
	JRadioButton acendedorS = new JRadioButton(""); JRadioButton acendedorN = new JRadioButton("");
	JRadioButton antenaS = new JRadioButton(""); JRadioButton antenaN = new JRadioButton("");
	JRadioButton cintoSegurancaS = new JRadioButton(""); JRadioButton cintoSegurancaN = new JRadioButton("");
	JRadioButton chaveReservaS = new JRadioButton(""); JRadioButton chaveReservaN = new JRadioButton("");
	JRadioButton estepeS = new JRadioButton(""); JRadioButton chaveRodaS = new JRadioButton("");
	JRadioButton calotasS = new JRadioButton(""); JRadioButton manualS = new JRadioButton("");
	JRadioButton manualN = new JRadioButton(""); JRadioButton calotasN = new JRadioButton("");
	JRadioButton chaveRodaN = new JRadioButton(""); JRadioButton estepeN = new JRadioButton("");
	JRadioButton trianguloS = new JRadioButton(""); JRadioButton macacoS = new JRadioButton("");
	JRadioButton extintorS = new JRadioButton(""); JRadioButton adesivosS = new JRadioButton("");
	JRadioButton adesivosN = new JRadioButton("");	JRadioButton extintorN = new JRadioButton("");
	JRadioButton macacoN = new JRadioButton(""); JRadioButton trianguloN = new JRadioButton("");
	JRadioButton autoFalantesS = new JRadioButton(""); JRadioButton radioS = new JRadioButton("");
	JRadioButton jogoTapetesS = new JRadioButton(""); JRadioButton jogoTapetesN = new JRadioButton("");
	JRadioButton radioN = new JRadioButton(""); JRadioButton autoFalantesN = new JRadioButton("");
	JRadioButton documentoS = new JRadioButton(""); JRadioButton documentoN = new JRadioButton("");
	/**
	 * The N/D buttons (column x=250) are static, so a single set exists for the whole class. Every
	 * new frame adds these same objects to its own content pane and groups, and because a Swing
	 * component has only one parent, adding them to a newer frame removes them from the older one.
	 */
	static JRadioButton acendedor0 = new JRadioButton(""); static JRadioButton antena0 = new JRadioButton("");
	static JRadioButton cintoSeguranca0 = new JRadioButton(""); static JRadioButton chaveReserva0 = new JRadioButton("");
	static JRadioButton manual0 = new JRadioButton(""); static JRadioButton calotas0 = new JRadioButton("");
	static JRadioButton chaveRoda0 = new JRadioButton(""); static JRadioButton estepe0 = new JRadioButton("");
	static JRadioButton adesivos0 = new JRadioButton(""); static JRadioButton extintor0 = new JRadioButton("");
	static JRadioButton macaco0 = new JRadioButton(""); static JRadioButton triangulo0 = new JRadioButton("");
	static JRadioButton jogoTapetes0 = new JRadioButton(""); static JRadioButton radio0 = new JRadioButton("");
	static JRadioButton autoFalantes0 = new JRadioButton(""); static JRadioButton documento0 = new JRadioButton("");
	/**
	 * Four-way condition buttons for the four tire rows; the B, M and R suffixes sit at x=435, 465
	 * and 495 under the column headers +, M and -, and each row's ND button completes its group.
	 */
	JRadioButton pddB = new JRadioButton(""); JRadioButton pddM = new JRadioButton(""); 
	JRadioButton pddR = new JRadioButton(""); JRadioButton pdeB = new JRadioButton("");
	JRadioButton pdeM = new JRadioButton(""); JRadioButton pdeR = new JRadioButton("");
	JRadioButton ptdB = new JRadioButton(""); JRadioButton ptdM = new JRadioButton("");
	JRadioButton ptdR = new JRadioButton(""); JRadioButton pteB = new JRadioButton("");
	JRadioButton pteM = new JRadioButton(""); JRadioButton pteR = new JRadioButton("");
	/**
	 * Static like the N/D buttons, so the tapecaria and higienizacao choices are shared by all
	 * frames of this class.
	 */
	static JRadioButton tapecariaB = new JRadioButton(""); static JRadioButton tapecariaM = new JRadioButton("");
	static JRadioButton tapecariaR = new JRadioButton(""); static JRadioButton higienizacaoB = new JRadioButton("");
	static JRadioButton higienizacaoM = new JRadioButton(""); static JRadioButton higienizacaoR = new JRadioButton("");
	
	/**
	 * ND buttons for the four tire rows, placed in the extra column at x=535.
	 */
	static JRadioButton pddND = new JRadioButton("");
	static JRadioButton pdeND = new JRadioButton("");
	static JRadioButton ptdND = new JRadioButton("");
	static JRadioButton pteND = new JRadioButton("");
	/**
	 * Spare-condition buttons. They are added to estadoDaEstepePanel rather than to the content
	 * pane, so they can be seen only while that panel is visible.
	 */
	static JRadioButton estB = new JRadioButton(""); static JRadioButton estM = new JRadioButton("");
	static JRadioButton estR = new JRadioButton(""); static JRadioButton estND = new JRadioButton("");
	static JRadioButton tapecariaND = new JRadioButton(""); static JRadioButton higienizacaoND = new JRadioButton("");
	/**
	 * Shows the slider value rounded down to a multiple of five, or N/D when no level has been
	 * read or the user has not yet moved the slider.
	 */
	JLabel fuelLBL = new JLabel("N/D");
	/**
	 * Year choice for the DOCUMENTO row, hidden unless documentoS is selected; although static, it
	 * gets a new model on every construction.
	 */
	static JComboBox<String> anoExercicioCB = new JComboBox<>();
	/**
	 * Free-text note. It is static, so text typed in one frame is still present in the next until
	 * setFieldsForEditingChecklist overwrites or clears it.
	 */
	static JTextArea obsChecklistTA = new JTextArea();
	/**
	 * A default JSlider, with range 0 to 100 and a starting value of 50; the stored fuel level is
	 * later applied to it through setValue.
	 */
	private JSlider fuelSlider;

	/**
	 * Create the frame.
	 * @param os 
	 */
	public CadastroCheckList(ObsaTro os) {
		// The leading slash resolves the icon path from the classpath root rather than relative to
		// the checkList package.
		setIconImage(Toolkit.getDefaultToolkit().getImage(CadastroCheckList.class.getResource("/img/Checkbox-Full-icon32.png")));
		// Closing disposes only this frame instead of ending the program.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(582,588);
		// Centering comes after setSize so that it uses the final 582x588 size.
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBackground(frameBGColor);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Null layout, so every component below is positioned with setBounds in pixels. Item
		// labels and their buttons share y values spaced 25 apart, starting at 36, so moving a row
		// means changing its y in every matching call.
		contentPane.setLayout(null);

		// Header row at y=11; the S and N headers sit above the x=180 and x=210 button columns.
		JLabel lblItem = new JLabel("ITEM"); lblItem.setFont(new Font("Monospaced", Font.BOLD, 14)); lblItem.setBounds(10, 11, 46, 22); contentPane.add(lblItem);

		// First item row: the label is at x=10 and the S, N and N/D buttons are at x=180, 210 and
		// 250 on the same y.
		acendedorS.setForeground(new Color(0, 0, 0)); acendedorS.setBackground(frameBGColor); acendedorS.setHorizontalAlignment(SwingConstants.CENTER); acendedorS.setBounds(180, 36, 23, 23); contentPane.add(acendedorS);
		acendedorN.setBackground(frameBGColor); acendedorN.setHorizontalAlignment(SwingConstants.CENTER); acendedorN.setBounds(210, 36, 23, 23); contentPane.add(acendedorN);

		JLabel lblS = new JLabel("S"); lblS.setHorizontalAlignment(SwingConstants.CENTER); lblS.setFont(new Font("Monospaced", Font.BOLD, 14)); lblS.setBounds(180, 11, 23, 22); contentPane.add(lblS);

		JLabel lblN = new JLabel("N"); lblN.setHorizontalAlignment(SwingConstants.CENTER); lblN.setFont(new Font("Monospaced", Font.BOLD, 14)); lblN.setBounds(210, 11, 23, 22); contentPane.add(lblN);

		// Item labels, one per 25-pixel row, from y=36 down to y=286 in this block.
		JLabel lblAcendDeCigarro = new JLabel("ACEND. DE CIGARRO"); lblAcendDeCigarro.setFont(Main.FONT_13); lblAcendDeCigarro.setBounds(10, 36, 150, 22); contentPane.add(lblAcendDeCigarro);

		JLabel lblAntena = new JLabel("ANTENA"); lblAntena.setFont(Main.FONT_13); lblAntena.setBounds(10, 61, 150, 22); contentPane.add(lblAntena);

		JLabel lblCintoDeSegur = new JLabel("CINTO DE SEGURANÇA"); lblCintoDeSegur.setFont(Main.FONT_13); lblCintoDeSegur.setBounds(10, 86, 150, 22); contentPane.add(lblCintoDeSegur);

		JLabel lblChaveReserva = new JLabel("CHAVE RESERVA"); lblChaveReserva.setFont(Main.FONT_13); lblChaveReserva.setBounds(10, 111, 150, 22); contentPane.add(lblChaveReserva);

		// The label held in lblCalotas reads MANUAL and sits at y=136, the row of the manual
		// buttons; the one held in label reads CALOTAS at y=161, the row of the calotas buttons.
		JLabel lblCalotas = new JLabel("MANUAL"); lblCalotas.setFont(Main.FONT_13); lblCalotas.setBounds(10, 136, 150, 22); contentPane.add(lblCalotas);

		JLabel label = new JLabel("CALOTAS"); label.setFont(Main.FONT_13); label.setBounds(10, 161, 150, 22); contentPane.add(label);

		JLabel lblChaveDeRoda = new JLabel("CHAVE DE RODA"); lblChaveDeRoda.setFont(Main.FONT_13); lblChaveDeRoda.setBounds(10, 186, 150, 22); contentPane.add(lblChaveDeRoda);

		JLabel lblEstepe = new JLabel("ESTEPE"); lblEstepe.setFont(Main.FONT_13); lblEstepe.setBounds(10, 211, 150, 22); contentPane.add(lblEstepe);

		JLabel lblAdesivos = new JLabel("ADESIVOS"); lblAdesivos.setFont(Main.FONT_13); lblAdesivos.setBounds(10, 236, 150, 22); contentPane.add(lblAdesivos);

		JLabel lblExtintor = new JLabel("EXTINTOR"); lblExtintor.setFont(Main.FONT_13); lblExtintor.setBounds(10, 261, 150, 22); contentPane.add(lblExtintor);

		JLabel lblMacaco = new JLabel("MACACO"); lblMacaco.setFont(Main.FONT_13); lblMacaco.setBounds(10, 286, 150, 22); contentPane.add(lblMacaco);
		// S and N buttons for the antena, cintoSeguranca and chaveReserva rows, at y=61, 86 and
		// 111.
		antenaS.setBackground(frameBGColor); antenaS.setHorizontalAlignment(SwingConstants.CENTER); antenaS.setBounds(180, 61, 23, 23); contentPane.add(antenaS);
		antenaN.setBackground(frameBGColor); antenaN.setHorizontalAlignment(SwingConstants.CENTER); antenaN.setBounds(210, 61, 23, 23); contentPane.add(antenaN);
		cintoSegurancaS.setBackground(frameBGColor); cintoSegurancaS.setHorizontalAlignment(SwingConstants.CENTER); cintoSegurancaS.setBounds(180, 86, 23, 23); contentPane.add(cintoSegurancaS);
		cintoSegurancaN.setBackground(frameBGColor); cintoSegurancaN.setHorizontalAlignment(SwingConstants.CENTER); cintoSegurancaN.setBounds(210, 86, 23, 23); contentPane.add(cintoSegurancaN);
		chaveReservaS.setBackground(frameBGColor); chaveReservaS.setHorizontalAlignment(SwingConstants.CENTER); chaveReservaS.setBounds(180, 111, 23, 23); contentPane.add(chaveReservaS);
		chaveReservaN.setBackground(frameBGColor); chaveReservaN.setHorizontalAlignment(SwingConstants.CENTER); chaveReservaN.setBounds(210, 111, 23, 23); contentPane.add(chaveReservaN);

		JLabel lblTringulo = new JLabel("TRIÂNGULO"); lblTringulo.setFont(Main.FONT_13); lblTringulo.setBounds(10, 311, 150, 22); contentPane.add(lblTringulo);

		JLabel lblJogoDeTapetes = new JLabel("JOGO DE TAPETES"); lblJogoDeTapetes.setFont(Main.FONT_13); lblJogoDeTapetes.setBounds(10, 336, 150, 22); contentPane.add(lblJogoDeTapetes);

		JLabel lblRdio = new JLabel("RÁDIO"); lblRdio.setFont(Main.FONT_13); lblRdio.setBounds(10, 361, 150, 22); contentPane.add(lblRdio);

		JLabel lblAutofalantes = new JLabel("AUTO-FALANTES"); lblAutofalantes.setFont(Main.FONT_13); lblAutofalantes.setBounds(10, 386, 150, 22); contentPane.add(lblAutofalantes);

		// Holds the spare-condition row and starts hidden. It has its own null layout, so estB to
		// estND are positioned in its coordinates, and it is final so that the listener below can
		// refer to it.
		final JPanel estadoDaEstepePanel = new JPanel(); estadoDaEstepePanel.setVisible(false); estadoDaEstepePanel.setBackground(new Color(204,255,000)); estadoDaEstepePanel.setBounds(308, 261, 248, 23); contentPane.add(estadoDaEstepePanel);
		estadoDaEstepePanel.setLayout(null);

		// Shows the spare-condition panel only while estepeS is selected. Selecting estepeN or
		// estepe0 deselects estepeS through their shared group, which fires DESELECTED and hides
		// the panel. Because the listener is attached before setFieldsForEditingChecklist runs,
		// loading a stored S also reveals the panel.
		estepeS.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					estadoDaEstepePanel.setVisible(true);
				} else {
					estadoDaEstepePanel.setVisible(false);
				}
			}
		});
		// Remaining S and N buttons; their order here does not matter, because each one's position
		// comes from its own setBounds.
		estepeS.setBackground(frameBGColor); estepeS.setHorizontalAlignment(SwingConstants.CENTER); estepeS.setBounds(180, 211, 23, 23); contentPane.add(estepeS);
		chaveRodaS.setBackground(frameBGColor); chaveRodaS.setHorizontalAlignment(SwingConstants.CENTER); chaveRodaS.setBounds(180, 186, 23, 23); contentPane.add(chaveRodaS);
		calotasS.setBackground(frameBGColor); calotasS.setHorizontalAlignment(SwingConstants.CENTER); calotasS.setBounds(180, 161, 23, 23); contentPane.add(calotasS);
		manualS.setBackground(frameBGColor); manualS.setHorizontalAlignment(SwingConstants.CENTER); manualS.setBounds(180, 136, 23, 23); contentPane.add(manualS);
		manualN.setBackground(frameBGColor); manualN.setHorizontalAlignment(SwingConstants.CENTER); manualN.setBounds(210, 136, 23, 23); contentPane.add(manualN);
		calotasN.setBackground(frameBGColor); calotasN.setHorizontalAlignment(SwingConstants.CENTER); calotasN.setBounds(210, 161, 23, 23); contentPane.add(calotasN);
		chaveRodaN.setBackground(frameBGColor); chaveRodaN.setHorizontalAlignment(SwingConstants.CENTER); chaveRodaN.setBounds(210, 186, 23, 23); contentPane.add(chaveRodaN);
		estepeN.setBackground(frameBGColor); estepeN.setHorizontalAlignment(SwingConstants.CENTER); estepeN.setBounds(210, 211, 23, 23); contentPane.add(estepeN);
		trianguloS.setBackground(frameBGColor); trianguloS.setHorizontalAlignment(SwingConstants.CENTER); trianguloS.setBounds(180, 311, 23, 23); contentPane.add(trianguloS);
		macacoS.setBackground(frameBGColor); macacoS.setHorizontalAlignment(SwingConstants.CENTER); macacoS.setBounds(180, 286, 23, 23); contentPane.add(macacoS);
		extintorS.setBackground(frameBGColor); extintorS.setHorizontalAlignment(SwingConstants.CENTER); extintorS.setBounds(180, 261, 23, 23); contentPane.add(extintorS);
		adesivosS.setBackground(frameBGColor); adesivosS.setHorizontalAlignment(SwingConstants.CENTER); adesivosS.setBounds(180, 236, 23, 23); contentPane.add(adesivosS);
		adesivosN.setBackground(frameBGColor); adesivosN.setHorizontalAlignment(SwingConstants.CENTER); adesivosN.setBounds(210, 236, 23, 23); contentPane.add(adesivosN);
		extintorN.setBackground(frameBGColor); extintorN.setHorizontalAlignment(SwingConstants.CENTER); extintorN.setBounds(210, 261, 23, 23); contentPane.add(extintorN);
		macacoN.setBackground(frameBGColor); macacoN.setHorizontalAlignment(SwingConstants.CENTER); macacoN.setBounds(210, 286, 23, 23); contentPane.add(macacoN);
		trianguloN.setBackground(frameBGColor); trianguloN.setHorizontalAlignment(SwingConstants.CENTER); trianguloN.setBounds(210, 311, 23, 23); contentPane.add(trianguloN);
		autoFalantesS.setBackground(frameBGColor); autoFalantesS.setHorizontalAlignment(SwingConstants.CENTER); autoFalantesS.setBounds(180, 386, 23, 23); contentPane.add(autoFalantesS);
		radioS.setBackground(frameBGColor); radioS.setHorizontalAlignment(SwingConstants.CENTER); radioS.setBounds(180, 361, 23, 23); contentPane.add(radioS);
		jogoTapetesS.setBackground(frameBGColor); jogoTapetesS.setHorizontalAlignment(SwingConstants.CENTER); jogoTapetesS.setBounds(180, 336, 23, 23); contentPane.add(jogoTapetesS);
		jogoTapetesN.setBackground(frameBGColor); jogoTapetesN.setHorizontalAlignment(SwingConstants.CENTER); jogoTapetesN.setBounds(210, 336, 23, 23); contentPane.add(jogoTapetesN);
		radioN.setBackground(frameBGColor); radioN.setHorizontalAlignment(SwingConstants.CENTER); radioN.setBounds(210, 361, 23, 23); contentPane.add(radioN);
		autoFalantesN.setBackground(frameBGColor); autoFalantesN.setHorizontalAlignment(SwingConstants.CENTER); autoFalantesN.setBounds(210, 386, 23, 23); contentPane.add(autoFalantesN);

		// Centered under the slider at y=102, across the same 248-pixel width.
		fuelLBL.setHorizontalAlignment(SwingConstants.CENTER); fuelLBL.setFont(Main.FONT_13); fuelLBL.setBounds(308, 102, 248, 22); contentPane.add(fuelLBL);

		// Turns the slider value into a label in steps of five: 73 gives 73 - 73 % 5 = 70, shown
		// as 70%, and 100 stays 100%. JSlider fires this only when the value actually changes.
		fuelSlider = new JSlider(); fuelSlider.setFont(Main.FONT_13); fuelSlider.setBackground(frameBGColor); fuelSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) { fuelLBL.setText(String.valueOf(fuelSlider.getValue() - fuelSlider.getValue()%5 + "%"));
			}
		});
		fuelSlider.setBounds(308, 69, 248, 26); contentPane.add(fuelSlider);

		JLabel lblNvelDoCombustvel = new JLabel("NÍVEL DO COMBUSTÍDVEL"); lblNvelDoCombustvel.setFont(Main.FONT_13); lblNvelDoCombustvel.setBounds(308, 36, 248, 22); contentPane.add(lblNvelDoCombustvel);

		// DOCUMENTO is the last item row, at y=411.
		JLabel lblDocumento = new JLabel("DOCUMENTO"); lblDocumento.setFont(Main.FONT_13); lblDocumento.setBounds(10, 411, 150, 22); contentPane.add(lblDocumento);

		// Hidden together with the combo until documentoS is selected; it is final so that the
		// listener can toggle it.
		final JLabel lblAnoExerc = new JLabel("ANO EXERC."); lblAnoExerc.setBounds(290, 411, 107, 22); contentPane.add(lblAnoExerc); lblAnoExerc.setFont(Main.FONT_13); lblAnoExerc.setVisible(false);

		// Options come from CadastroVeiculo.getAnosModeloParaComboBox, and each construction
		// installs a new model, replacing the static combo's previous list and selection.
		anoExercicioCB.setModel(new DefaultComboBoxModel<>(CadastroVeiculo.getAnosModeloParaComboBox()));
		anoExercicioCB.setFont(Main.FONT_13); anoExercicioCB.setBounds(375, 410, 89, 25); contentPane.add(anoExercicioCB); anoExercicioCB.setVisible(false);

		// Same pattern as the spare: selecting documentoS reveals the year label and combo, and
		// any other choice in its group hides them. The listener is registered before the data
		// load, so a stored S also reveals them.
		documentoS.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					lblAnoExerc.setVisible(true);
					anoExercicioCB.setVisible(true);
				} else {
					lblAnoExerc.setVisible(false);
					anoExercicioCB.setVisible(false);
				}
			}
		});
		documentoS.setBackground(frameBGColor); documentoS.setHorizontalAlignment(SwingConstants.CENTER); documentoS.setBounds(180, 411, 23, 23); contentPane.add(documentoS);
		documentoN.setBackground(frameBGColor); documentoN.setHorizontalAlignment(SwingConstants.CENTER); documentoN.setBounds(210, 411, 23, 23); contentPane.add(documentoN);

		// OK calls prepareGlobalCheckList with the order passed to the constructor; the anonymous
		// class can capture os because the parameter is never reassigned.
		JButton okBTN = new JButton("OK"); okBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				prepareGlobalCheckList(os); 
			}
		});
		okBTN.setIcon(new ImageIcon(CadastroCheckList.class.getResource("/img/check24.png"))); okBTN.setForeground(new Color(0, 204, 0));
		okBTN.setFont(Main.FONT_13); okBTN.setBounds(438, 498, 120, 40); contentPane.add(okBTN);

		// Header for the N/D column of the item rows, centered over x=250.
		JLabel lblNd = new JLabel("N/D"); lblNd.setHorizontalAlignment(SwingConstants.CENTER); lblNd.setFont(new Font("Monospaced", Font.BOLD, 14)); lblNd.setBounds(
		240, 11, 40, 22); contentPane.add(lblNd);

		// N/D buttons for each item row, on the same y as that item's S and N buttons.
		acendedor0.setBackground(frameBGColor); acendedor0.setHorizontalAlignment(SwingConstants.CENTER); acendedor0.setBounds(250, 36, 23, 23); contentPane.add(acendedor0);

		antena0.setBackground(frameBGColor); antena0.setHorizontalAlignment(SwingConstants.CENTER); antena0.setBounds(250, 61, 23, 23); contentPane.add(antena0);

		cintoSeguranca0.setBackground(frameBGColor); cintoSeguranca0.setHorizontalAlignment(SwingConstants.CENTER); cintoSeguranca0.setBounds(250, 86, 23, 23); contentPane.add(cintoSeguranca0);

		chaveReserva0.setBackground(frameBGColor); chaveReserva0.setHorizontalAlignment(SwingConstants.CENTER); chaveReserva0.setBounds(250, 111, 23, 23); contentPane.add(chaveReserva0);

		manual0.setBackground(frameBGColor); manual0.setHorizontalAlignment(SwingConstants.CENTER); manual0.setBounds(250, 136, 23, 23); contentPane.add(manual0);

		calotas0.setBackground(frameBGColor); calotas0.setHorizontalAlignment(SwingConstants.CENTER); calotas0.setBounds(250, 161, 23, 23); contentPane.add(calotas0);

		chaveRoda0.setBackground(frameBGColor); chaveRoda0.setHorizontalAlignment(SwingConstants.CENTER); chaveRoda0.setBounds(250, 186, 23, 23); contentPane.add(chaveRoda0);

		estepe0.setBackground(frameBGColor); estepe0.setHorizontalAlignment(SwingConstants.CENTER); estepe0.setBounds(250, 211, 23, 23); contentPane.add(estepe0);

		adesivos0.setBackground(frameBGColor); adesivos0.setHorizontalAlignment(SwingConstants.CENTER); adesivos0.setBounds(250, 236, 23, 23); contentPane.add(adesivos0);

		extintor0.setBackground(frameBGColor); extintor0.setHorizontalAlignment(SwingConstants.CENTER); extintor0.setBounds(250, 261, 23, 23); contentPane.add(extintor0);

		macaco0.setBackground(frameBGColor); macaco0.setHorizontalAlignment(SwingConstants.CENTER); macaco0.setBounds(250, 286, 23, 23); contentPane.add(macaco0);

		triangulo0.setBackground(frameBGColor); triangulo0.setHorizontalAlignment(SwingConstants.CENTER); triangulo0.setBounds(250, 311, 23, 23); contentPane.add(triangulo0);

		jogoTapetes0.setBackground(frameBGColor); jogoTapetes0.setHorizontalAlignment(SwingConstants.CENTER); jogoTapetes0.setBounds(250, 336, 23, 23); contentPane.add(jogoTapetes0);

		radio0.setBackground(frameBGColor); radio0.setHorizontalAlignment(SwingConstants.CENTER); radio0.setBounds(250, 361, 23, 23); contentPane.add(radio0);

		autoFalantes0.setBackground(frameBGColor); autoFalantes0.setHorizontalAlignment(SwingConstants.CENTER); autoFalantes0.setBounds(250, 386, 23, 23); contentPane.add(autoFalantes0);

		documento0.setBackground(frameBGColor); documento0.setHorizontalAlignment(SwingConstants.CENTER); documento0.setBounds(250, 411, 23, 23); contentPane.add(documento0);

		// One group per item, so at most one of S, N and N/D is selected. The groups are local
		// variables, but ButtonGroup.add stores the group in each button's model, so the
		// exclusivity stays in effect after the constructor returns. They must exist before
		// setFieldsForEditingChecklist selects buttons; otherwise a loaded choice would not clear
		// the others in its row.
		ButtonGroup acendedorG = new ButtonGroup(); acendedorG.add(acendedorS); acendedorG.add(acendedorN); acendedorG.add(acendedor0);
		ButtonGroup antenaG = new ButtonGroup(); antenaG.add(antenaS); antenaG.add(antenaN); antenaG.add(antena0);
		ButtonGroup cintoSegurancaG = new ButtonGroup(); cintoSegurancaG.add(cintoSegurancaS); cintoSegurancaG.add(cintoSegurancaN); cintoSegurancaG.add(cintoSeguranca0);
		ButtonGroup chaveReservaG = new ButtonGroup(); chaveReservaG.add(chaveReservaS); chaveReservaG.add(chaveReservaN); chaveReservaG.add(chaveReserva0);
		ButtonGroup manualG = new ButtonGroup(); manualG.add(manualS); manualG.add(manualN); manualG.add(manual0);
		ButtonGroup calotasG = new ButtonGroup(); calotasG.add(calotasS); calotasG.add(calotasN); calotasG.add(calotas0);
		ButtonGroup chaveRodaG = new ButtonGroup(); chaveRodaG.add(chaveRodaS); chaveRodaG.add(chaveRodaN); chaveRodaG.add(chaveRoda0);
		ButtonGroup estepeG = new ButtonGroup(); estepeG.add(estepeS); estepeG.add(estepeN); estepeG.add(estepe0);
		ButtonGroup adesivosG = new ButtonGroup(); adesivosG.add(adesivosS); adesivosG.add(adesivosN); adesivosG.add(adesivos0);
		ButtonGroup extintorG = new ButtonGroup(); extintorG.add(extintorS); extintorG.add(extintorN); extintorG.add(extintor0);
		ButtonGroup macacoG = new ButtonGroup(); macacoG.add(macacoS); macacoG.add(macacoN); macacoG.add(macaco0);
		ButtonGroup trianguloG = new ButtonGroup(); trianguloG.add(trianguloS); trianguloG.add(trianguloN); trianguloG.add(triangulo0);
		ButtonGroup jogoTapetesG = new ButtonGroup(); jogoTapetesG.add(jogoTapetesS); jogoTapetesG.add(jogoTapetesN); jogoTapetesG.add(jogoTapetes0);
		ButtonGroup radioG = new ButtonGroup(); radioG.add(radioS); radioG.add(radioN); radioG.add(radio0);
		ButtonGroup autoFalantesG = new ButtonGroup(); autoFalantesG.add(autoFalantesS); autoFalantesG.add(autoFalantesN); autoFalantesG.add(autoFalantes0);
		ButtonGroup documentoG = new ButtonGroup(); documentoG.add(documentoS); documentoG.add(documentoN); documentoG.add(documento0);

		// Tire labels. The rear-right label is at y=211 and the rear-left at y=236, matching the
		// ptd and pte button rows.
		JLabel lblPneuDiantD = new JLabel("PNEU DIANT. D."); lblPneuDiantD.setFont(Main.FONT_13); lblPneuDiantD.setBounds(308, 161, 125, 22); contentPane.add(lblPneuDiantD);

		JLabel lblPneuDiantE = new JLabel("PNEU DIANT. E."); lblPneuDiantE.setFont(Main.FONT_13); lblPneuDiantE.setBounds(308, 186, 125, 22); contentPane.add(lblPneuDiantE);

		JLabel lblPneuTrasE = new JLabel("PNEU TRAS. E."); lblPneuTrasE.setFont(Main.FONT_13); lblPneuTrasE.setBounds(308, 236, 125, 22); contentPane.add(lblPneuTrasE);

		JLabel lblPneuTrasD = new JLabel("PNEU TRAS. D."); lblPneuTrasD.setFont(Main.FONT_13); lblPneuTrasD.setBounds(308, 211, 125, 22); contentPane.add(lblPneuTrasD);

		// Tire grid: columns B, M and R at x=435, 465 and 495, with rows about 25 pixels apart
		// starting at y=162.
		pddB.setHorizontalAlignment(SwingConstants.CENTER); pddB.setBackground(new Color(204, 255, 0)); pddB.setBounds(435, 162, 23, 23); contentPane.add(pddB);

		pddM.setHorizontalAlignment(SwingConstants.CENTER); pddM.setBackground(new Color(204, 255, 0)); pddM.setBounds(465, 162, 23, 23); contentPane.add(pddM);

		pddR.setHorizontalAlignment(SwingConstants.CENTER); pddR.setBackground(new Color(204, 255, 0)); pddR.setBounds(495, 162, 23, 23); contentPane.add(pddR);

		pdeB.setHorizontalAlignment(SwingConstants.CENTER); pdeB.setBackground(new Color(204, 255, 0)); pdeB.setBounds(435, 186, 23, 23); contentPane.add(pdeB);

		pdeM.setHorizontalAlignment(SwingConstants.CENTER); pdeM.setBackground(new Color(204, 255, 0)); pdeM.setBounds(465, 186, 23, 23); contentPane.add(pdeM);

		pdeR.setHorizontalAlignment(SwingConstants.CENTER); pdeR.setBackground(new Color(204, 255, 0)); pdeR.setBounds(495, 186, 23, 23); contentPane.add(pdeR);

		ptdB.setHorizontalAlignment(SwingConstants.CENTER); ptdB.setBackground(new Color(204, 255, 0)); ptdB.setBounds(435, 211, 23, 23); contentPane.add(ptdB);

		ptdM.setHorizontalAlignment(SwingConstants.CENTER); ptdM.setBackground(new Color(204, 255, 0)); ptdM.setBounds(465, 211, 23, 23); contentPane.add(ptdM);

		ptdR.setHorizontalAlignment(SwingConstants.CENTER); ptdR.setBackground(new Color(204, 255, 0)); ptdR.setBounds(495, 211, 23, 23); contentPane.add(ptdR);

		pteB.setHorizontalAlignment(SwingConstants.CENTER); pteB.setBackground(new Color(204, 255, 0)); pteB.setBounds(435, 235, 23, 23); contentPane.add(pteB);

		pteM.setHorizontalAlignment(SwingConstants.CENTER); pteM.setBackground(new Color(204, 255, 0)); pteM.setBounds(465, 235, 23, 23); contentPane.add(pteM);

		pteR.setHorizontalAlignment(SwingConstants.CENTER); pteR.setBackground(new Color(204, 255, 0)); pteR.setBounds(495, 235, 23, 23); contentPane.add(pteR);

		// Column headers +, M and -, drawn above the B, M and R buttons.
		JLabel lblB = new JLabel("+"); lblB.setHorizontalAlignment(SwingConstants.CENTER); lblB.setFont(new Font("Monospaced", Font.BOLD, 14)); lblB.setBounds(435, 141,
		23, 22); contentPane.add(lblB);

		JLabel lblR = new JLabel("M"); lblR.setHorizontalAlignment(SwingConstants.CENTER); lblR.setFont(new Font("Monospaced", Font.BOLD, 14)); lblR.setBounds(465, 141,
		23, 22); contentPane.add(lblR);

		JLabel label_1 = new JLabel("-"); label_1.setHorizontalAlignment(SwingConstants.CENTER); label_1.setFont(new Font("Monospaced", Font.BOLD, 14)); label_1.setBounds(
		495, 141, 23, 22); contentPane.add(label_1);

		// The tapecaria and higienizacao rows reuse the tire columns at y=311 and y=336.
		JLabel lblTapecaria = new JLabel("TAPECARIA"); lblTapecaria.setFont(Main.FONT_13); lblTapecaria.setBounds(308, 311, 125, 22); contentPane.add(lblTapecaria);

		tapecariaB.setHorizontalAlignment(SwingConstants.CENTER); tapecariaB.setBackground(new Color(204, 255, 0)); tapecariaB.setBounds(435, 311, 23, 23); contentPane.add(tapecariaB);

		tapecariaM.setHorizontalAlignment(SwingConstants.CENTER); tapecariaM.setBackground(new Color(204, 255, 0)); tapecariaM.setBounds(465, 311, 23, 23); contentPane.add(tapecariaM);

		tapecariaR.setHorizontalAlignment(SwingConstants.CENTER); tapecariaR.setBackground(new Color(204, 255, 0)); tapecariaR.setBounds(495, 311, 23, 23); contentPane.add(tapecariaR);

		JLabel lblHigienizacao = new JLabel("HIGIENIZACAO"); lblHigienizacao.setFont(Main.FONT_13); lblHigienizacao.setBounds(308, 336, 125, 22); contentPane.add(lblHigienizacao);

		higienizacaoB.setHorizontalAlignment(SwingConstants.CENTER); higienizacaoB.setBackground(new Color(204, 255, 0)); higienizacaoB.setBounds(435, 336, 23, 23); contentPane.add(higienizacaoB);

		higienizacaoM.setHorizontalAlignment(SwingConstants.CENTER); higienizacaoM.setBackground(new Color(204, 255, 0)); higienizacaoM.setBounds(465, 336, 23, 23); contentPane.add(higienizacaoM);

		higienizacaoR.setHorizontalAlignment(SwingConstants.CENTER); higienizacaoR.setBackground(new Color(204, 255, 0)); higienizacaoR.setBounds(495, 336, 23, 23); contentPane.add(higienizacaoR);

		JLabel lblObs = new JLabel("OBS."); lblObs.setFont(new Font("Monospaced", Font.PLAIN, 13)); lblObs.setBounds(10, 436, 40, 22); contentPane.add(lblObs);

		// The note area wraps long lines at word boundaries and is placed directly on the content
		// pane at a fixed 369x93 size.
		obsChecklistTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null)); obsChecklistTA.setFont(Main.FONT_13); obsChecklistTA.setLineWrap(true); obsChecklistTA.setWrapStyleWord(true); obsChecklistTA.setBounds(60, 445, 369, 93); contentPane.add(obsChecklistTA);

		// N/D header for the condition grid, centered over the x=535 buttons.
		JLabel label_2 = new JLabel("N/D");label_2.setHorizontalAlignment(SwingConstants.CENTER);label_2.setFont(new Font("Monospaced", Font.BOLD, 14));label_2.setBounds(525, 141, 40, 22); contentPane.add(label_2);

		// ND buttons for the tires, one per row, in the column at x=535.
		pddND.setHorizontalAlignment(SwingConstants.CENTER);pddND.setBackground(new Color(204, 255, 0));pddND.setBounds(535, 162, 23, 23); contentPane.add(pddND);

		pdeND.setHorizontalAlignment(SwingConstants.CENTER);pdeND.setBackground(new Color(204, 255, 0));pdeND.setBounds(535, 187, 23, 23); contentPane.add(pdeND);

		ptdND.setHorizontalAlignment(SwingConstants.CENTER);ptdND.setBackground(new Color(204, 255, 0));ptdND.setBounds(535, 212, 23, 23); contentPane.add(ptdND);

		pteND.setHorizontalAlignment(SwingConstants.CENTER);pteND.setBackground(new Color(204, 255, 0));pteND.setBounds(535, 237, 23, 23); contentPane.add(pteND);

		// Contents of the spare panel, in the panel's own coordinates: the label at x=0 and estB,
		// estM, estR and estND at x=127, 157, 187 and 227.
		JLabel lblEstepe_1 = new JLabel("ESTEPE"); lblEstepe_1.setBounds(0, 0, 89, 22); estadoDaEstepePanel.add(lblEstepe_1); lblEstepe_1.setFont(new Font("Monospaced", Font.PLAIN, 13));

		estB.setBounds(127, 0, 23, 23); estadoDaEstepePanel.add(estB);estB.setHorizontalAlignment(SwingConstants.CENTER);estB.setBackground(
		new Color(204, 255, 0));

		estM.setBounds(157, 0, 23, 23); estadoDaEstepePanel.add(estM);estM.setHorizontalAlignment(SwingConstants.CENTER);estM.setBackground(
		new Color(204, 255, 0));

		estR.setBounds(187, 0, 23, 23); estadoDaEstepePanel.add(estR);estR.setHorizontalAlignment(SwingConstants.CENTER);estR.setBackground(
		new Color(204, 255, 0));

		estND.setBounds(227, 0, 23, 23); estadoDaEstepePanel.add(estND);estND.setHorizontalAlignment(SwingConstants.CENTER);estND.setBackground(
		new Color(204, 255, 0));

		// ND buttons for tapecaria and higienizacao complete their rows in the x=535 column.
		tapecariaND.setHorizontalAlignment(SwingConstants.CENTER);tapecariaND.setBackground(new Color(204, 255, 0));tapecariaND.setBounds(
		535, 311, 23, 23); contentPane.add(tapecariaND);

		higienizacaoND.setHorizontalAlignment(SwingConstants.CENTER);higienizacaoND.setBackground(new Color(204, 255, 0));
		higienizacaoND.setBounds(535, 337, 23, 23); contentPane.add(higienizacaoND);

		// Four-way groups, each allowing at most one of B, M, R and ND: one for each tire, one for
		// the spare, one for tapecaria and one for higienizacao.
		ButtonGroup pddG = new ButtonGroup();pddG.add(pddB);pddG.add(pddM);pddG.add(pddR);pddG.add(pddND);

		ButtonGroup pdeG = new ButtonGroup();pdeG.add(pdeB);pdeG.add(pdeM);pdeG.add(pdeR);pdeG.add(pdeND);

		ButtonGroup ptdG = new ButtonGroup();ptdG.add(ptdB);ptdG.add(ptdM);ptdG.add(ptdR);ptdG.add(ptdND);

		ButtonGroup pteG = new ButtonGroup();pteG.add(pteB);pteG.add(pteM);pteG.add(pteR);pteG.add(pteND);

		ButtonGroup estG = new ButtonGroup();estG.add(estB);estG.add(estM);estG.add(estR);estG.add(estND);
		ButtonGroup tapecariaG = new ButtonGroup();tapecariaG.add(tapecariaB);tapecariaG.add(tapecariaM);tapecariaG.add(tapecariaR);tapecariaG.add(tapecariaND);
		ButtonGroup higienizacaoG = new ButtonGroup();higienizacaoG.add(higienizacaoB);higienizacaoG.add(higienizacaoM);higienizacaoG.add(higienizacaoR);higienizacaoG.add(higienizacaoND);
		// Runs last, so every listener and group above is already in place when the stored values
		// are selected.
		setFieldsForEditingChecklist(os);
	}
	
	/**
	 * Chooses between editing and a new entry by calling Checklist.thisOSHasChecklistInDatabase.
	 * The order number used in the title and the query comes from AppFrame.globalChecklist.osRef,
	 * not from os.
	 */
	public void setFieldsForEditingChecklist(ObsaTro os) {
		if(Checklist.thisOSHasChecklistInDatabase()) { // PREENCHER COM DADOS DO BD
			setTitle("EDITANDO O CHECK-LIST DA OS: " + AppFrame.globalChecklist.osRef);
			Statement st;
ResultSet rs;
try {
	// Uses the shared static connection Main.con.
	st = Main.con.createStatement();
	try {
		// Filters by the workshop id from Main.EASY_OFICINA and by the order's osRef, both
		// concatenated into the SQL text.
		rs = st.executeQuery("SELECT * FROM CHECKLISTS WHERE ID_OFICINA = "
				+Main.EASY_OFICINA.getIdOficina()+" AND OS_REF = "+AppFrame.globalChecklist.osRef);
	} catch (CommunicationsException ce) {
		// On a CommunicationsException, Main.con is replaced by a new connection from
		// Connect.connect(Main.DBC) and the query is retried once. A second failure, or a failure
		// in the createStatement call before the inner try, reaches the outer catch, which prints
		// the stack trace and leaves the controls as they were.
		Main.con = Connect.connect(Main.DBC);
		st = Main.con.createStatement();
		rs = st.executeQuery("SELECT * FROM CHECKLISTS WHERE ID_OFICINA = "
				+Main.EASY_OFICINA.getIdOficina()+" AND OS_REF = "+AppFrame.globalChecklist.osRef);
	}
	// Moves to the first matching row; every read below uses that one row.
	rs.next();
	// Each three-way item maps its column onto the S, N and N/D buttons of its group.
	setHasFromDatabase(rs, "ACENDEDOR",acendedorS, acendedorN, acendedor0); 
	setHasFromDatabase(rs, "ADESIVOS", adesivosS, adesivosN, adesivos0); 
	setHasFromDatabase(rs, "ANTENA", antenaS, antenaN, antena0);
	setHasFromDatabase(rs, "AUTO_FALANTES", autoFalantesS, autoFalantesN, autoFalantes0); 
	setHasFromDatabase(rs, "CALOTAS", calotasS, calotasN, calotas0); 
	setHasFromDatabase(rs, "CHAVE_RESERVA", chaveReservaS, chaveReservaN, chaveReserva0); 
	setHasFromDatabase(rs, "CHAVE_RODA", chaveRodaS, chaveRodaN, chaveRoda0); 
	setHasFromDatabase(rs, "CINTO_SEGURANCA", cintoSegurancaS, cintoSegurancaN, cintoSeguranca0); 
	// DOCUMENTO also drives the year combo, so it goes through its own helper.
	setHasFromDatabaseDoc(rs);
	setHasFromDatabase(rs, "ESTEPE", estepeS, estepeN, estepe0); 
	setHasFromDatabase(rs, "EXTINTOR", extintorS, extintorN, extintor0); 
	setHasFromDatabase(rs, "JOGO_TAPETES", jogoTapetesS, jogoTapetesN, jogoTapetes0); 
	setHasFromDatabase(rs, "MACACO", macacoS, macacoN, macaco0); 
	setHasFromDatabase(rs, "MANUAL", manualS, manualN, manual0); 
	setHasFromDatabase(rs, "RADIO", radioS, radioN, radio0); 
	setHasFromDatabase(rs, "TRIANGULO", trianguloS, trianguloN, triangulo0); 
	// If reading FUEL throws NumberFormatException, the slider returns to 50 and the label is set
	// to N/D afterwards. This order matters because setValue(50) can fire the listener and write
	// 50%, which the following line then overwrites.
	try {
		fuelSlider.setValue(rs.getInt("FUEL"));
	} catch (NumberFormatException nfe) {
		fuelSlider.setValue(50);
		fuelLBL.setText("N/D");	
	}
	// Four-way conditions map B, M and R to their buttons and any other value to ND.
	setStateFromDatabase(rs, "PNEU_DIANTEIRO_DIREITO", pddB, pddM, pddR, pddND);
	setStateFromDatabase(rs, "PNEU_DIANTEIRO_ESQUERDO", pdeB, pdeM, pdeR, pdeND);
	setStateFromDatabase(rs, "PNEU_TRASEIRO_DIREITO", ptdB, ptdM, ptdR, ptdND);
	setStateFromDatabase(rs, "PNEU_TRASEIRO_ESQUERDO", pteB, pteM, pteR, pteND);
	// The spare's condition (B/M/R) has its own column; ESTEPE above holds its presence (S/N).
	setStateFromDatabase(rs, "ESTADO_ESTEPE", estB, estM, estR, estND);
	setStateFromDatabase(rs, "TAPECARIA", tapecariaB, tapecariaM, tapecariaR, tapecariaND);
	setStateFromDatabase(rs, "HIGIENIZACAO", higienizacaoB, higienizacaoM, higienizacaoR, higienizacaoND);
	// A failure reading OBS_CHECKLIST empties the note instead of aborting the rest of the load.
	try {
		obsChecklistTA.setText(rs.getString("OBS_CHECKLIST"));
	} catch (SQLException sqle) {
		obsChecklistTA.setText("");
	}
	st.close();
	rs.close();
	prepareGlobalCheckList(os);
} catch (Exception e) {
	e.printStackTrace();
}
		} else {
			// New checklist: every group starts at N/D. This reset matters for the static
			// controls, which would otherwise keep whatever a previous frame left selected or
			// typed.
			setTitle("PREENCHENDO CHECK-LIST DA OS: " + AppFrame.globalChecklist.osRef);
			acendedor0.setSelected(true);
			adesivos0.setSelected(true);
			antena0.setSelected(true);
			autoFalantes0.setSelected(true);
			calotas0.setSelected(true);
			cintoSeguranca0.setSelected(true);
			chaveReserva0.setSelected(true);
			chaveRoda0.setSelected(true);
			documento0.setSelected(true);
			estepe0.setSelected(true);
			extintor0.setSelected(true);
			jogoTapetes0.setSelected(true);
			macaco0.setSelected(true);
			manual0.setSelected(true);
			radio0.setSelected(true);
			triangulo0.setSelected(true);
			// The slider keeps its starting value of 50, but the label reads N/D until the slider
			// is moved.
			fuelLBL.setText("N/D");
			pddND.setSelected(true);
			pdeND.setSelected(true);
			ptdND.setSelected(true);
			pteND.setSelected(true);
			// estND is selected even though its panel stays hidden until estepeS is chosen.
			estND.setSelected(true);
			
			tapecariaND.setSelected(true);
			higienizacaoND.setSelected(true);
			
			obsChecklistTA.setText("");
		}
	}

	private void prepareGlobalCheckList(ObsaTro os) {
	}

	/**
	 * Selects s only when the column equals "S" exactly and n only when it equals "N" exactly; any
	 * other value, such as a lowercase s, selects nd. The comparison is case-sensitive, and the
	 * column is read again for the second test. An SQLException while reading, such as one raised
	 * for a column label the row does not have, also selects nd. Using setSelected lets the
	 * buttons' group clear the other two choices.
	 */
	private void setHasFromDatabase(ResultSet rs, String columnName, JRadioButton s, JRadioButton n, JRadioButton nd) throws Exception {
		try {
			if(rs.getString(columnName).equals("S")) {
				s.setSelected(true);
			} else if (rs.getString(columnName).equals("N")) {
				n.setSelected(true);
			}	
			else {
				nd.setSelected(true);
			}
		} catch (SQLException sqle) {
			nd.setSelected(true);
		}
	}
	
	/**
	 * Works like setHasFromDatabase but with four outcomes: exactly "B", "M" or "R" selects b, m
	 * or r, and any other value selects nd. An SQLException while reading also selects nd.
	 */
	private void setStateFromDatabase(ResultSet rs, String columnName, JRadioButton b, JRadioButton m, JRadioButton r, JRadioButton nd) throws Exception {
		try {
			if(rs.getString(columnName).equals("B")) {
				b.setSelected(true);
			} else if (rs.getString(columnName).equals("M")) {
				m.setSelected(true);
			} else if (rs.getString(columnName).equals("R")) {
				r.setSelected(true);
			} else {
				nd.setSelected(true);
			}
		} catch (SQLException sqle) {
			nd.setSelected(true);
		}
	}
	
	/**
	 * Handles DOCUMENTO, whose value also drives the year combo. First compares the column with
	 * the literals 0000 and 0001. In both branches the buttons follow the exact-match rule of
	 * setHasFromDatabase, so only a stored S or N selects documentoS or documentoN. Any other
	 * value is also passed to anoExercicioCB.setSelectedItem. On a combo that is not editable,
	 * this changes the selection only when the value is one of its items.
	 */
	private void setHasFromDatabaseDoc(ResultSet rs) throws Exception {
		try {
			if(rs.getString("DOCUMENTO").equals("0000") || rs.getString("DOCUMENTO").equals("0001") ) {
				setHasFromDatabase(rs, "DOCUMENTO",documentoS, documentoN, documento0);
			} else {
				setHasFromDatabase(rs, "DOCUMENTO",documentoS, documentoN, documento0);
				anoExercicioCB.setSelectedItem(rs.getString("DOCUMENTO"));
			}
		} catch (SQLException sqle) {
			// On an SQLException, the buttons fall back to N/D and the combo to its first entry.
			documento0.setSelected(true);
			anoExercicioCB.setSelectedIndex(0);
		}
	}
}
