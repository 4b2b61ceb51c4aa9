/*
 * Shows a fixed-layout form for receiving one charge of a service order: payment date, credit
 * date, payment method, card machine, fee and value, with the value prefilled from the charge. The
 * fee field is read-only and is recomputed by Recebimento.updateGastosComTaxasTF whenever the
 * method, the machine or the value changes. On confirm, Recebimento.checkForDatabase builds a
 * receipt from the form. Only when it returns one is the receipt inserted, the charge deleted and
 * the window closed.
 */
package recebimentos;

import static quarelin.CadastroMaquininha.updateQuarelinComboBox;
import static recebimentos.Recebimento.updateGastosComTaxasTF;
import static windowApp.Main.FONT_13;

import convert.DateFormatConverter;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import money.Display;

import obsaTro.ObsaTro;

import org.jdesktop.swingx.JXDatePicker;

import titulos.Titulo;

import windowApp.AppFrame;

/**
 * Recebe uma cobrança (duplo clique em ALERTAS -> COBRANÇAS): registra o recebimento na OS com o
 * valor da cobrança, como CadastroRecebimento, e então exclui a cobrança.
 */
public class TransformaTituloEmRecebimento extends JFrame {

	private static final long serialVersionUID = 1L;
	JComboBox<String> formaDePagamentoCB = new JComboBox<String>();
	JComboBox<String> quarelinCB = new JComboBox<String>();
	JTextField valorRecebimentoTF = new JTextField();
	JTextField gastoComTaxasTF = new JTextField();
	JXDatePicker dataClientePagouDP = new JXDatePicker();
	JXDatePicker dataRecebimentoDP = new JXDatePicker();

	public TransformaTituloEmRecebimento(ObsaTro os, Titulo titulo) {
		setTitle("COBRANÇA DA O.S. " + os.getNumeroOSOV() + " DE " + DateFormatConverter.fromLocalDateToBrazil(titulo.getDataTitulo()));
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/US-dollar-icon32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(360, 330);
		setLocationRelativeTo(null);
		setResizable(false);
		JPanel contentPane = new JPanel();
		contentPane.setBackground(new Color(204, 255, 153));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(null);
		setContentPane(contentPane);

		// Labels are stacked 35 px apart from y = 11, and each input below sits at the same y in
		// the same order. For example, the fourth label, MAQUININHA, is at 11 + 35 × 3 = 116,
		// which matches quarelinCB.
		String[] rotulos = { "DATA PAGAMENTO", "CRÉDITO EM CONTA", "FORMA DE PAGAMENTO", "MAQUININHA", "GASTO COM TAXAS", "VALOR" };
		for (int x = 0; x < rotulos.length; x++) {
			JLabel lbl = new JLabel(rotulos[x]);
			lbl.setFont(FONT_13);
			lbl.setBounds(10, 11 + 35 * x, 160, 25);
			contentPane.add(lbl);
		}
		// Both dates default to the current moment and can be changed before confirming.
		dataClientePagouDP.setDate(Calendar.getInstance().getTime());
		dataClientePagouDP.setBounds(180, 11, 150, 25);
		dataRecebimentoDP.setDate(Calendar.getInstance().getTime());
		dataRecebimentoDP.setBounds(180, 46, 150, 25);
		formaDePagamentoCB.setModel(new DefaultComboBoxModel<String>(new String[] {"DINHEIRO", "PIX", "DÉBITO", "CRÉDITO", "PARCELADO 2X", "PARCELADO 3X", "PARCELADO 4X", "PARCELADO 5X", "PARCELADO 6X", "PARCELADO 7X", "PARCELADO 8X", "PARCELADO 9X", "PARCELADO 10X", "PARCELADO 11X", "PARCELADO 12X", "TRANSFERÊNCIA", "DEPÓSITO", "BOLETO", "CHEQUE", "PERMUTA"}));
		formaDePagamentoCB.setBounds(180, 81, 150, 25);
		updateQuarelinComboBox(quarelinCB, false);
		quarelinCB.setBounds(180, 116, 150, 25);
		// The fee field is not editable because its content is always derived from the method, the
		// machine and the value.
		gastoComTaxasTF.setEditable(false);
		gastoComTaxasTF.setForeground(Color.RED);
		gastoComTaxasTF.setBounds(180, 151, 150, 25);
		// The field is prefilled with the charge's amount and stays editable, so a different
		// amount can be entered.
		valorRecebimentoTF.setText(Display.valorFormat(titulo.getValorTitulo(), false));
		valorRecebimentoTF.setBounds(180, 186, 150, 25);
		// Font and parent are set in one pass; the pickers' editors get the font separately just
		// below.
		for (JComponent c : new JComponent[] { dataClientePagouDP, dataRecebimentoDP, formaDePagamentoCB, quarelinCB, gastoComTaxasTF, valorRecebimentoTF }) {
			c.setFont(FONT_13);
			contentPane.add(c);
		}
		dataClientePagouDP.getEditor().setFont(FONT_13);
		dataRecebimentoDP.getEditor().setFont(FONT_13);
		gastoComTaxasTF.setHorizontalAlignment(SwingConstants.RIGHT);
		valorRecebimentoTF.setHorizontalAlignment(SwingConstants.RIGHT);

		// A taxa é recalculada a cada troca de forma de pagamento, maquininha ou valor, como em CadastroRecebimento.
		ItemListener recalcula = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				// Only SELECTED events recalculate. A combo change also fires DESELECTED for the
				// old item, so handling both would compute twice.
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					updateGastosComTaxasTF(formaDePagamentoCB, quarelinCB, valorRecebimentoTF, gastoComTaxasTF);
				}
			}
		};
		formaDePagamentoCB.addItemListener(recalcula);
		quarelinCB.addItemListener(recalcula);
		// The caret listener fires on every caret move, including each keystroke, so the fee
		// follows the value as it is typed.
		valorRecebimentoTF.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				updateGastosComTaxasTF(formaDePagamentoCB, quarelinCB, valorRecebimentoTF, gastoComTaxasTF);
			}
		});
		// Runs once at start so the fee matches the initial selection and the prefilled value
		// before any event fires. The listeners are added after the models are set, so filling the
		// combos triggered no recalculation.
		updateGastosComTaxasTF(formaDePagamentoCB, quarelinCB, valorRecebimentoTF, gastoComTaxasTF);

		JButton receberBTN = new JButton("<html><center>RECEBER<br/>PAGAMENTO");
		receberBTN.setIcon(new ImageIcon(TransformaTituloEmRecebimento.class.getResource("/img/check24.png")));
		receberBTN.setForeground(new Color(0, 204, 0));
		receberBTN.setFont(FONT_13);
		receberBTN.setBounds(180, 221, 150, 50);
		receberBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A null result leaves the database untouched and keeps the window open for
				// correction.
				Recebimento recebimento = Recebimento.checkForDatabase(os, formaDePagamentoCB, dataClientePagouDP, dataRecebimentoDP, valorRecebimentoTF,
						gastoComTaxasTF, quarelinCB, true);
				if (recebimento != null) {
					recebimento.insertRecebimentoIntoDatabase(dataRecebimentoDP, formaDePagamentoCB, gastoComTaxasTF, quarelinCB);
					// The charge is removed only after the receipt row has been written from the
					// same form values; that pair of steps is what turns the charge into a
					// receipt.
					titulo.deleteFromDatabase();
					dispose();
				}
			}
		});
		contentPane.add(receberBTN);
	}
}
