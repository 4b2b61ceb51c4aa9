/*
 * Swing form that creates a service when given null and edits the given one otherwise. The
 * constructor places labelled fields at absolute coordinates through addLinha. When editing, it
 * fills them from the service and splits the stored fractional hours into an hour choice and a
 * quarter-hour choice. salvar checks the fields through Servico.checkForDatabase, then inserts or
 * updates, reloads AllServicos and closes the window. The labour-type, hour and minute boxes are
 * static, so every open form shares them, and getTempo reads them.
 */
package servicos;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import money.Display;

import valtaVan.CadastroValtaVan;

import warns.Warn;

import windowApp.Main;

/**
 * Formulário de um serviço: novo quando recebe null, edição quando recebe o serviço. As caixas de
 * mão de obra, horas e minutos são estáticas: AllMaoDeObras enche a de mão de obra já na partida e
 * Servico.checkForDatabase lê o tempo por getTempo().
 */
public class CadastroServico extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every instance; its items are labour-type names, and the name stored in the
	 * service is what gets selected.
	 */
	public static JComboBox<String> tipoValtaVanCB = new JComboBox<String>();
	static JComboBox<String> horasCB = new JComboBox<String>();
	/**
	 * Minutes come only in quarter hours. A stored time whose fraction has no match leaves this
	 * box on the "00" it was reset to.
	 */
	static JComboBox<String> minutosCB = new JComboBox<String>(new String[] { "00", "15", "30", "45" });
	JTextField nomeServicoTF = new JTextField();
	JTextField validadeDiasTF = new JTextField();
	JTextField validadeKmTF = new JTextField();
	JTextField valorServicoTF = new JTextField();
	JTextField valorComissaoTF = new JTextField();
	JCheckBox tipoComissaoCKB = new JCheckBox("%");
	Servico servico;

	static {
		// Hours run from 0 to 24, giving 25 choices.
		for (int x = 0; x <= 24; x++) {
			horasCB.addItem(String.valueOf(x));
		}
	}

	public CadastroServico(Servico servicoSelecionado) {
		servico = servicoSelecionado;
		setTitle(servico == null ? "NOVO SERVIÇO" : "EDITANDO O SERVIÇO: " + servico.getNomeServico());
		setIconImage(Toolkit.getDefaultToolkit().getImage(CadastroServico.class.getResource("/img/Muscles-icon32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(620, 290);
		setLocationRelativeTo(null);
		JPanel contentPane = new JPanel();
		contentPane.setBackground(new Color(204, 204, 0));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		addLinha(contentPane, "NOME DO SERVIÇO", 10, nomeServicoTF, 180, 410);
		addLinha(contentPane, "MÃO DE OBRA", 45, tipoValtaVanCB, 180, 300);
		addLinha(contentPane, "TEMPO (H : MIN)", 80, horasCB, 180, 60);
		minutosCB.setFont(Main.FONT_13);
		minutosCB.setBounds(250, 80, 60, 25);
		contentPane.add(minutosCB);
		addLinha(contentPane, "VALIDADE (DIAS)", 115, validadeDiasTF, 180, 100);
		addLinha(contentPane, "VALIDADE (KM)", 150, validadeKmTF, 180, 100);
		addLinha(contentPane, "VALOR R$", 185, valorServicoTF, 180, 100);
		addLinha(contentPane, "COMISSÃO", 220, valorComissaoTF, 180, 100);
		tipoComissaoCKB.setFont(Main.FONT_13);
		tipoComissaoCKB.setOpaque(false);
		tipoComissaoCKB.setBounds(290, 220, 60, 25);
		contentPane.add(tipoComissaoCKB);

		// Abre o cadastro dos tipos de mão de obra que esta caixa lista; AllMaoDeObras a recarrega.
		JButton maoDeObraBTN = new JButton("...");
		maoDeObraBTN.setToolTipText("TIPOS DE MÃO DE OBRA");
		maoDeObraBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new CadastroValtaVan().setVisible(true);
			}
		});
		maoDeObraBTN.setFont(Main.FONT_13);
		maoDeObraBTN.setBounds(490, 45, 100, 25);
		contentPane.add(maoDeObraBTN);

		JButton salvarBTN = new JButton(servico == null ? "<html><center>ADD ESTE<br/>SERVIÇO" : "<html><center>SALVAR<br/>ALTERAÇÕES");
		salvarBTN.setIcon(new ImageIcon(CadastroServico.class.getResource("/img/check24.png")));
		salvarBTN.setForeground(new Color(0, 204, 0));
		salvarBTN.setFont(Main.FONT_13);
		salvarBTN.setBounds(440, 185, 150, 50);
		salvarBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				salvar();
			}
		});
		contentPane.add(salvarBTN);

		// The boxes are shared, so they are reset first; otherwise they would keep the previous
		// form's choice.
		horasCB.setSelectedIndex(0);
		minutosCB.setSelectedIndex(0);
		if (servico != null) {
			nomeServicoTF.setText(servico.getNomeServico());
			tipoValtaVanCB.setSelectedItem(servico.getNomeValtaVan());
			// Example: a time of 1.75 gives 1 hour, and 0.75 × 60 = 45 is formatted as "45"; 0.5
			// gives "0" and "30".
			int horas = (int) servico.getTempo();
			horasCB.setSelectedItem(String.valueOf(horas));
			minutosCB.setSelectedItem(String.format("%02d", Math.round((servico.getTempo() - horas) * 60)));
			validadeDiasTF.setText(String.valueOf(servico.getValidadeDias()));
			validadeKmTF.setText(String.valueOf(servico.getValidadeKm()));
			valorServicoTF.setText(Display.valorFormat(servico.getValorServico(), false));
			// The commission is shown with a comma in place of the dot, matching the other money
			// fields.
			valorComissaoTF.setText(servico.getValorComissao().toString().replace('.', ','));
			tipoComissaoCKB.setSelected(servico.getTipoComissao() == '%');
		}
	}

	/**
	 * The label is placed at x 10 with width 165, and the field at the given x and width, both 25
	 * high at the same y. Text fields are left-aligned.
	 */
	private static void addLinha(JPanel contentPane, String texto, int y, JComponent campo, int x, int largura) {
		JLabel label = new JLabel(texto);
		label.setFont(Main.FONT_13);
		label.setBounds(10, y, 165, 25);
		contentPane.add(label);
		campo.setFont(Main.FONT_13);
		campo.setBounds(x, y, largura, 25);
		if (campo instanceof JTextField) ((JTextField) campo).setHorizontalAlignment(SwingConstants.LEFT);
		contentPane.add(campo);
	}

	private void salvar() {
		// Sem tipo de mão de obra cadastrado a caixa fica vazia e checkForDatabase não teria o que ler.
		if (tipoValtaVanCB.getSelectedItem() == null) {
			Warn.warn("CADASTRE E ESCOLHA UM TIPO DE MÃO DE OBRA.", "PLEASE");
			return;
		}
		Servico novo = Servico.checkForDatabase(nomeServicoTF, tipoValtaVanCB, horasCB, minutosCB, validadeDiasTF, validadeKmTF,
				valorServicoTF, valorComissaoTF, tipoComissaoCKB);
		if (novo == null) {
			return;
		}
		// A new service is inserted; an edit updates the original. If the save returns false, the
		// window stays open so the user can correct it.
		if (servico == null ? novo.insertIntoDatabase() : novo.updateInDatabase(servico)) {
			new AllServicos().start();
			dispose();
		}
	}

	/**
	 * Tempo escolhido em horas: 1 hora e 45 minutos dá 1,75.
	 */
	public static double getTempo() {
		// Example: "2" and "30" give 2 + 30 / 60.0 = 2.5. Dividing by 60.0 keeps the fraction. It
		// reads the shared boxes, so the value reflects the last form that changed them.
		return Integer.parseInt(horasCB.getSelectedItem().toString()) + Integer.parseInt(minutosCB.getSelectedItem().toString()) / 60.0;
	}
}
