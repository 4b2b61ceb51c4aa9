// Stand-in for the outside SMTP servers that email.EmailSender (smtp.mailer.example) and
// jalvoto.EmailSenderThread (mail.workshop-mail.example) send through: SMTP over SSL on port 465,
// served by GreenMail. The JVM that sends reaches it through -Djdk.net.hosts.file (both names on
// 127.0.0.1) and trusts its certificate through -Djavax.net.ssl.trustStore=stubs/truststore.p12.
// Each message received is written as <time>-<n>-<recipient>.eml in the folder of -Dmail.dir
// (default target/mail).
package mail;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.user.MessageDeliveryHandler;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MailServer {

	static int recebidas = 0;

	public static void main(String[] args) throws Exception {
		File pasta = new File(System.getProperty("mail.dir", "target/mail"));
		pasta.mkdirs();
		// certificate for both host names, made with keytool
		System.setProperty("greenmail.tls.keystore.file", System.getProperty("mail.keystore", "stubs/mail/mail-server.p12"));
		System.setProperty("greenmail.tls.keystore.password", System.getProperty("mail.keystore.password", "changeit"));
		GreenMail greenMail = new GreenMail(new ServerSetup(Integer.parseInt(System.getProperty("mail.port", "465")),
				System.getProperty("mail.bind", "127.0.0.1"), ServerSetup.PROTOCOL_SMTPS));
		// the accounts and passwords the sending code logs in with
		greenMail.withConfiguration(GreenMailConfiguration.aConfig()
				.withUser("ordem_de_servico@mailer.example", "ordem_de_servico@mailer.example", "<PASSWORD>")
				.withUser("nota_fiscal@mailer.example", "nota_fiscal@mailer.example", "<PASSWORD>")
				.withUser("financeiro@mailer.example", "financeiro@mailer.example", "<PASSWORD_FINANCEIRO>")
				.withUser("financeiro@workshop-mail.example", "financeiro@workshop-mail.example", "YOUR_PASSWORD_HERE"));
		greenMail.start();
		MessageDeliveryHandler entrega = greenMail.getUserManager().getMessageDeliveryHandler();
		greenMail.getUserManager().setMessageDeliveryHandler((mensagem, destinatario) -> {
			synchronized (MailServer.class) {
				File eml = new File(pasta, System.currentTimeMillis() + "-" + (++recebidas) + "-" + destinatario.getEmail() + ".eml");
				try (OutputStream out = new FileOutputStream(eml)) {
					mensagem.getMessage().writeTo(out);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("MAIL " + eml.getPath());
			}
			return entrega.handle(mensagem, destinatario);
		});
		System.out.println("MAIL SERVER SMTPS " + greenMail.getSmtps().getBindTo() + ":" + greenMail.getSmtps().getPort() + " -> " + pasta.getAbsolutePath());
	}
}
