/*
 * Small window that records an amount to collect on a date for one order. The date starts at today
 * and the value at the order's real total minus what it has already received. ADICIONAR checks the
 * value and the date, inserts a Titulo linked to the order's client, and closes the window only
 * when the insert succeeds.
 */
package titulos;

import convert.DateFormatConverter;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.LocalDate;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import money.Display;

import ordem.Ordem;

import org.jdesktop.swingx.JXDatePicker;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Registra uma cobrança (valor a receber numa data) para a ordem, que depois aparece em ALERTAS
 * -> COBRANÇAS. O valor começa com o que está em aberto na ordem.
 */
public class CadastroTitulo extends JFrame {

	private static final long serialVersionUID = 1L;
	JXDatePicker dataTituloDP = new JXDatePicker();
	JTextField valorTituloTF = new JTextField();

	public CadastroTitulo(Ordem ordem) {
		setTitle("A RECEBER DA O." + ordem.getOsov() + ". " + ordem.getNumeroOSOV());
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/Income-icon32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(360, 180);
		setLocationRelativeTo(null);
		setResizable(false);
		JPanel contentPane = new JPanel();
		contentPane.setBackground(new Color(204, 255, 153));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(null);
		setContentPane(contentPane);

		JLabel lblData = new JLabel("DATA DA COBRANÇA");
		lblData.setFont(Main.FONT_13);
		lblData.setBounds(10, 11, 150, 25);
		contentPane.add(lblData);
		dataTituloDP.setDate(Calendar.getInstance().getTime());
		dataTituloDP.getEditor().setFont(Main.FONT_13);
		dataTituloDP.setBounds(170, 11, 160, 25);
		contentPane.add(dataTituloDP);

		JLabel lblValor = new JLabel("VALOR");
		lblValor.setFont(Main.FONT_13);
		lblValor.setBounds(10, 46, 150, 25);
		contentPane.add(lblValor);
		// Example: a total of 500 with 200 received starts the field at 300.
		valorTituloTF.setText(Display.valorFormat(ordem.getTotalRealDaOrdem().subtract(ordem.getTotalRecebidoReal()).doubleValue(), false));
		valorTituloTF.setHorizontalAlignment(SwingConstants.RIGHT);
		valorTituloTF.setFont(Main.FONT_13);
		valorTituloTF.setBounds(170, 46, 160, 25);
		contentPane.add(valorTituloTF);

		JButton adicionarBTN = new JButton("ADICIONAR");
		adicionarBTN.setIcon(new ImageIcon(CadastroTitulo.class.getResource("/img/check24.png")));
		adicionarBTN.setForeground(new Color(0, 204, 0));
		adicionarBTN.setFont(Main.FONT_13);
		adicionarBTN.setBounds(180, 86, 150, 40);
		adicionarBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				double valor;
				try {
					// Cortado em 2 casas como a tabela de COBRANÇAS mostra, que é de onde ele é achado para excluir.
					valor = Display.preciseDouble(Double.parseDouble(valorTituloTF.getText().replace(",", ".")));
				} catch (NumberFormatException nfe) {
					// Unparseable text counts as 0 so that it gets the same warning as a
					// non-positive value; "1.234,56" turns into "1.234.56" after the replace,
					// fails to parse and is rejected.
					valor = 0;
				}
				if (valor <= 0) {
					Warn.warn("O VALOR DA COBRANÇA É INVÁLIDO.", "ERROR");
					return;
				}
				LocalDate data;
				try {
					// An empty picker makes the conversion throw NullPointerException, which is
					// reported as a missing date.
					data = DateFormatConverter.fromDatePickerToLocalDate(dataTituloDP);
				} catch (NullPointerException npe) {
					Warn.warn("ESCOLHA A DATA DA COBRANÇA.", "ERROR");
					return;
				}
				// If the insert fails, the window stays open with what the user typed.
				if (new Titulo(ordem.getOsov(), ordem.getNumeroOSOV(), data, valor).insertIntoDatabase(ordem.getIdCliente())) {
					dispose();
				}
			}
		});
		contentPane.add(adicionarBTN);
	}
}
