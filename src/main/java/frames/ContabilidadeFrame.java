/*
 * Builds a small window for picking a date range and hands that range to GetXMLsByPeriod. The "DE"
 * picker starts on the first day of the current month and the "ATÉ" picker starts on today. When
 * the button is pressed, both dates are converted and written into static fields of
 * GetXMLsByPeriod. Only after that is a new instance created and started, and then the window
 * closes.
 */
package frames;

import contabilidade.GetXMLsByPeriod;

import convert.DateFormatConverter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXDatePicker;

public class ContabilidadeFrame extends JFrame {
	
	private JPanel contentPane;

	public ContabilidadeFrame() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(ContabilidadeFrame.class.getResource("/img/archive-icon32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(301, 212);
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, each component appears only where its own setBounds call puts it, so
		// resizing the frame does not move anything.
		contentPane.setLayout(null);
		
		JLabel lblDe = new JLabel("DE");
		lblDe.setForeground(Color.BLACK);
		lblDe.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblDe.setBounds(10, 11, 50, 25);
		contentPane.add(lblDe);
		
		Date todayDate = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(todayDate);
		
		// The "ATÉ" picker is filled from todayDate directly, before cal is moved back to the
		// start of the month below.
		JXDatePicker xmlsAteDatePicker = new JXDatePicker();
		xmlsAteDatePicker.setDate(todayDate);
		xmlsAteDatePicker.getEditor().setFont(new Font("Monospaced", Font.PLAIN, 13));
		xmlsAteDatePicker.setBounds(60, 60, 200, 30);
		contentPane.add(xmlsAteDatePicker);
		
		
		JXDatePicker xmlsDeDatePicker = new JXDatePicker();
		// volta para o primeiro dia do mês atual
		cal.add(cal.DAY_OF_MONTH, (-1 * cal.get(cal.DAY_OF_MONTH)) + 1);
		// The offset added above is one minus the day of month, so on the 17th it adds -16 and
		// lands on the 1st. The time of day taken from todayDate is kept.
		Date firstOfThisMonth = cal.getTime();
		xmlsDeDatePicker.setDate(firstOfThisMonth);
		xmlsDeDatePicker.getEditor().setFont(new Font("Monospaced", Font.PLAIN, 13));
		xmlsDeDatePicker.setBounds(60, 11, 200, 30);
		contentPane.add(xmlsDeDatePicker);
		
		
		JLabel lblAt = new JLabel("AT\u00C9");
		lblAt.setForeground(Color.BLACK);
		lblAt.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblAt.setBounds(10, 63, 40, 25);
		contentPane.add(lblAt);
		
		
		JButton btngerarXmls = new JButton("<html><center>GERAR<br/>XMLS");
		btngerarXmls.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The range travels through static fields rather than the constructor, so both
				// must be assigned before the instance below is created and started.
				GetXMLsByPeriod.startDate = DateFormatConverter.fromDatePickerToLocalDate(xmlsDeDatePicker);
				GetXMLsByPeriod.endDate = DateFormatConverter.fromDatePickerToLocalDate(xmlsAteDatePicker);
				GetXMLsByPeriod criaXMLs = new GetXMLsByPeriod();
				criaXMLs.start();
				// The window closes as soon as start() returns, without waiting for any result
				// from the started work.
				ContabilidadeFrame.this.dispose();
			}
		});	
		btngerarXmls.setIcon(new ImageIcon(ContabilidadeFrame.class.getResource("/img/File-Adobe-Dreamweaver-XML-01-icon32.png")));
		btngerarXmls.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btngerarXmls.setBounds(110, 102, 150, 60);
		contentPane.add(btngerarXmls);
		
	}
}
