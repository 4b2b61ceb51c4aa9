/*
 * Sends one e-mail from a fixed SMTP account on its own thread, so the caller is not blocked. The
 * body depends on the recipient: either a detailed summary of the request with its amounts and an
 * estimate, or a short notice. Send errors are printed and shown to the user through Warn.
 */
package jalvoto;

import java.math.BigDecimal;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import solicitacao.Solicitacao;

import warns.Warn;

import windowApp.Main;

public class EmailSenderThread extends Thread{
    
    static final String USERNAME_FINANCEIRO = "financeiro@workshop-mail.example";
    static final String PASSWORD_FINANCEIRO = "YOUR_PASSWORD_HERE";
    static final String HOST = "mail.workshop-mail.example";
    static final String PORT = "465";
    private String destinatario;
    private Solicitacao solicitacao;

    public EmailSenderThread(String emailToSend, Solicitacao solicitacao) {
        this.destinatario = emailToSend;
        this.solicitacao = solicitacao;
    }
    
    @Override
    public void run(){
        
        // SSL socket on the given port with no fallback to a plain socket, and authentication
        // required.
        Properties props = new Properties();
        props.put("mail.smtp.user", USERNAME_FINANCEIRO);
        props.put("mail.smtp.host", HOST);
        props.put("mail.smtp.port", PORT);
        props.put("mail.smtp.starttls.enable", true);
        props.put("mail.smtp.auth", true);
        props.put("mail.smtp.debug", true);
        props.put("mail.smtp.socketFactory.port", PORT);
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.socketFactory.fallback", false);
        
        // The session asks this authenticator for the fixed account credentials when it logs in.
        Session session = Session.getInstance(props, 
                new Authenticator() {
              @Override
              protected PasswordAuthentication getPasswordAuthentication() {
                  return new PasswordAuthentication(USERNAME_FINANCEIRO, PASSWORD_FINANCEIRO);
              }
            });
        
        try{
            
            // INICIA FUNÇÂO DE MANDAR E-MAIL.
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(USERNAME_FINANCEIRO));
            // parse accepts a comma-separated list, so destinatario may hold several addresses;
            // bad syntax throws a MessagingException.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(destinatario));
            
            // The detailed summary goes only to recipients containing this fixed text; all others
            // get the short notice.
            if(destinatario.contains("anapereira")){
                // Amounts use BigDecimal.toString with the dot swapped for a comma, e.g. 1500.00
                // becomes "1500,00".
                message.setSubject("NOVA SOLICITAÇÃO DE R$ "+solicitacao.getValorSolicitado().toString().replace(".", ",")+".");
                // The estimate is 0.05 times the requested value, printed without the comma swap:
                // 1000.00 gives 50.0000.
                message.setText(""
                        + "DADOS DA SOLICITAÇÃO:\n\n"
                        + "OFICINA = "+Main.EASY_OFICINA.getIdOficina()+" - "+Main.EASY_OFICINA.getNomeFantasia()+"\n"
                        + "SOLIC. REF.: O."+solicitacao.getOsov()+". "+solicitacao.getOsovRef()+" ("+solicitacao.getSolicitacao()+")."+"\n"
                        + "VALOR DA O."+solicitacao.getOsov()+": R$ "+solicitacao.getValorTotalOSOV().toString().replace(".", ",")+"."+"\n"
                        + "VALOR SOLICITADO: R$ "+solicitacao.getValorSolicitado().toString().replace(".", ",")+"."+"\n"
                        + "OBS: "+solicitacao.getObs()+"\n\n"
                        + "ESTIMATIVA 5% = "+BigDecimal.valueOf(0.05).multiply(solicitacao.getValorSolicitado()));
            }else{
                message.setSubject("RECEBERAM UMA SOLICITAÇÃO!!!!!!!!!");
                message.setText("SHALOM! A EMPRESA EXEMPLO FOI ABENCOADA COM UMA SOLICITACAO DE FINANCIAMENTO DE REPARO DE UM VEICULO!\n\n"
                        + "ABRA O MELHOR PROGRAMA DO MUNDO PARA VERIFICAR ESSA SOLICITAÇÃO, AVISA A TEREZINHA.");
            }
            
            System.out.print("ENVIANADO E-MAIL PARA "+destinatario+"... ");
            Transport.send(message);
            System.out.println("CONCLUÍDO!");
        }catch(MessagingException me){
            // Only MessagingException is handled here; runtime errors such as a null request end
            // the thread.
            me.printStackTrace();
            Warn.warn(me.getMessage(), "ERROR");
        }
    }
}
