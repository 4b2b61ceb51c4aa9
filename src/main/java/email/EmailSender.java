/*
 * Sends workshop documents and a payment notice by SMTP through JavaMail. Each public method
 * builds its own authenticated session from the class constants and returns true only after
 * Transport.send succeeds. The OS and OV senders first look up the client's e-mail and the PDF
 * name in the database. The NF sender finds the e-mail in the loaded NFe list, and the NFS sender
 * reads it from the object it is given. All four client senders fall back to a typed-in address,
 * apply the same minimal '@' and '.' check, and report success and failure through Warn. Database
 * steps share Main.con and replace it with a fresh connection when a statement hits a dropped
 * link; the two fiscal-note senders also flag the note as e-mailed in NOTAS_FISCAIS.
 */
package email;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import documents.TelCel;

import briraria.ParcelaTotal;

import java.io.File;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import money.Display;

import brabeza.AllNFes;
import brabeza.NFeObject;

import nf_servico.NFSeObject;

import strings.FilterString;

import warns.Warn;

import windowApp.Main;

/**
 * Holds no instance state; every method is static and reads the current workshop from
 * Main.EASY_OFICINA for the subject and the body, and in sendOS and sendOV also for the SQL
 * filter.
 */
public class EmailSender {

	//strings usadas no processo
	static final String USERNAME_OSOV = "ordem_de_servico@mailer.example";
    /**
     * Sender and login for both fiscal-note methods; it shares PASSWORD with the OS/OV account.
     */
    static final String USERNAME_NF = "nota_fiscal@mailer.example";
    /**
     * Sender and login used only by sendPaymentAlert, paired with PASSWORD_FINANCEIRO.
     */
    static final String USERNAME_FINANCEIRO = "financeiro@mailer.example";
    /**
     * Given to the authenticators of both the USERNAME_OSOV and USERNAME_NF accounts.
     */
    static final String PASSWORD = "<PASSWORD>";
    static final String PASSWORD_FINANCEIRO = "<PASSWORD_FINANCEIRO>";
    /**
     * Every method connects to this single host; only the login account changes with the kind of
     * document.
     */
    static final String HOST = "smtp.mailer.example";
    /**
     * Used both as the SMTP port and as the SSL socket factory port, so a change here moves both
     * settings together.
     */
    static final String PORT = "465"; // usando SSL
    
    //comando para envio de e-mail com PDF da OS e mensagem predefinida, dados retirados do banco pelo número da OS
	public static boolean sendOS(String numeroDaOS) {
    	
    	//criação do statement
        PreparedStatement st;
        // Stays empty if the lookup throws before this is assigned, and the validation below then
        // rejects it.
        String destinatario = "";
        // Stays empty when the lookup fails before the name is built; the attachment step tests
        // for that and gives up with an error.
        String fileName = "";
        
        //busca do banco de dados
        try {
            // Joins client, vehicle and order so one row gives the vehicle model, the client name
            // and the e-mail. Both joins also match ID_OFICINA, so rows of other workshops with
            // the same plate or client id are excluded; only the OS number is bound as a
            // parameter.
            String sql = "SELECT VEICULOS.MODELO, NOME_CLIENTE, EMAIL_CLIENTE FROM CLIENTES "
            		+ "INNER JOIN VEICULOS ON CLIENTES.ID_CLIENTE = VEICULOS.ID_DONO AND CLIENTES.ID_OFICINA = VEICULOS.ID_OFICINA "
            		+ "INNER JOIN ORDENS_DE_SERVICO "
            		+ "ON ORDENS_DE_SERVICO.VEICULO_REF = VEICULOS.PLACA "
            		+ "AND ORDENS_DE_SERVICO.ID_OFICINA = VEICULOS.ID_OFICINA "
            		+ "WHERE CLIENTES.ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' "
            		+ "AND NUMERO_DA_OS = ?";
            st = Main.con.prepareStatement(sql);
            st.setString(1, numeroDaOS);
            ResultSet rs;
            try { rs = st.executeQuery(); }
			catch (CommunicationsException ce) {
				// On a dropped connection, Main.con is replaced and the statement is prepared
				// again on the new connection before the retry.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.prepareStatement(sql);
				st.setString(1, numeroDaOS);
				// A second failure here goes to the outer catch, leaving the values as they were.
				rs = st.executeQuery();
			}
			// The first matching row is used; if there is none, the next getString throws and the
			// outer catch leaves destinatario empty, so the method ends with the invalid-address
			// warning.
			rs.next();
			destinatario = rs.getString("EMAIL_CLIENTE");//recebe o email
			
			// A NULL column makes isEmpty throw a NullPointerException here; the outer catch then
			// leaves destinatario null, and the validation rejects it.
			if (destinatario.isEmpty()) {
				destinatario = Warn.input("INSIRA O E-MAIL DO DESTINATÁRIO", "ex.: cliente@gmail.com");//input caso não tenha email
			}
			
			//monta o nome do arquivo a partir do modelo do veículo e do nome do cliente
            fileName = "OS_" + numeroDaOS + " (" + String.valueOf(rs.getString("VEICULOS.MODELO")).replace('/', '-').replace('\\', '-') + " - " + FilterString.getOnlyDigitsLettersAndSpaces(rs.getString("CLIENTES.NOME_CLIENTE")) + ").pdf";
            
            // Slashes and backslashes in the model become hyphens so they cannot act as path
            // separators. For example, OS '57', model 'GOL 1.0/16V' and a client name the filter
            // leaves as 'CLIENTE' give 'OS_57 (GOL 1.0-16V - CLIENTE).pdf'; a NULL model prints as
            // 'null' through String.valueOf.
            st.close();//fecha o statement
            rs.close();//fecha o result set
		} catch (Exception e) {
			// Any lookup failure is only printed; the method goes on with whatever values were
			// already set, and the checks below decide the outcome.
			e.printStackTrace();
		}
        
        //valida o e-mail do cliente
        if (destinatario == null || destinatario.isEmpty() || !destinatario.contains("@") || !destinatario.contains(".")) {
			Warn.warn("ENDEREÇO DE E-MAIL INVÁLIDO!", "WARNING");
			return false;
		}
        
        //declaração das propriedades do objeto properties
        java.util.Properties props = new java.util.Properties();
        // The account named here must match the one given to the authenticator and the From
        // address below.
        props.put("mail.smtp.user", USERNAME_OSOV);
        props.put("mail.smtp.host", HOST);
        props.put("mail.smtp.port", PORT);
        props.put("mail.smtp.starttls.enable",true);
        props.put("mail.smtp.auth", true);
        props.put("mail.smtp.debug", true);
        props.put("mail.smtp.socketFactory.port", PORT);
        // With the SSL socket factory on the same port, the connection is TLS from the start;
        // fallback false stops a retry over a plain socket if the handshake fails.
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.socketFactory.fallback", false);
        
        //sessão autenticada criada com as propriedades definidas anteriormente
        Session session = Session.getInstance(props,
            new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                // JavaMail asks for these credentials when the transport logs in, which it does
                // because mail.smtp.auth is true.
                return new PasswordAuthentication(USERNAME_OSOV, PASSWORD);
            }
        });
        
        //inicia-se o processo para envio do email com anexo
        try {
            MimeMessage message = new MimeMessage(session);
            
            //informações sobre remetente e destinatário
            message.setFrom(new InternetAddress(USERNAME_OSOV));
            // InternetAddress.parse accepts a comma-separated list, so a typed-in value with
            // several addresses sends to each one; a malformed value throws AddressException, a
            // MessagingException caught below.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(destinatario));
            message.setSubject("Ordem de Serviço [" + numeroDaOS + "] - " + Main.EASY_OFICINA.getNomeFantasia() + " - NÃO RESPONDER");
            
            //textos
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            // The workshop's first phone number is formatted by TelCel.beautifulFormatTelCel,
            // since replies to this sender are not wanted.
            messageBodyPart.setText("NÃO RESPONDER ESTE E-MAIL.\nE-mail gerado automaticamente.\nPara entrar em contato com a oficina, TELEFONE: " + TelCel.beautifulFormatTelCel(Main.EASY_OFICINA.getTelCel1()));
            
            //anexa o PDF junto ao texto da mensagem
            Multipart multipart = new MimeMultipart();
            MimeBodyPart attachmentPart = new MimeBodyPart();
            // fileName is empty only when the lookup threw after reading the e-mail but before the
            // name was built; in that case nothing is sent and the method returns false.
            if (!fileName.isEmpty()) {
            	// Plain concatenation, so Main.SETTINGS.PATH must already end with a separator for
            	// the file to be found.
            	String file = Main.SETTINGS.PATH + fileName;
                // FileDataSource does not read the file until Transport.send writes the message,
                // so a missing PDF surfaces during the send, not here.
                DataSource source = new FileDataSource(file);
                attachmentPart.setDataHandler(new DataHandler(source));
                attachmentPart.setFileName(fileName);
                // The text part goes first and the PDF second, so mail clients show the text as
                // the body.
                multipart.addBodyPart(messageBodyPart);
                multipart.addBodyPart(attachmentPart);
                message.setContent(multipart);
                System.out.print("ENVIANADO E-MAIL PARA " + destinatario + "... ");
                // Blocks until the server accepts the message; any MessagingException skips the
                // success warning and goes to the handler below.
                Transport.send(message);
                System.out.println("CONCLUÍDO!");
            }
            else {
            	Warn.warn("<html><center>PDF NÃO ENCONTRADO.<br/>ENTRE EM CONTATO COM O DESENVOLVEDOR DO "
            			+ "SISTEMA.<br/>CEL.: (00) 00000-0000", "ERROR");
    			return false;
            }
            
            Warn.warn("<html><center>E-MAIL ENVIADO COM SUCESSO PARA: " + destinatario.toUpperCase()
                + "<br/>CASO O CLIENTE N" + "Ã" + "O O ENCONTRE NA CAIXA DE ENTRADA, SUGIRA QUE VERIFIQUE "
                + "NA CAIXA DE SPAM.", "OK");
            
            return true;
        } 
        
        catch (MessagingException me) {
            // Only MessagingException is caught here; other runtime exceptions from this block
            // reach the caller.
            me.printStackTrace();
            Warn.warn(me.getMessage(), "ERROR");
            
            return false;
        }
        
    }
    
    
    //comando para envio de e-mail com PDF da OV e mensagem predefinida, dados retirados do banco pelo número da OV
	public static boolean sendOV(String numeroDaOV) {
    	
    	//criação do statement
        PreparedStatement st;
        String destinatario = "";
        String fileName = "";
        
        //busca dados no banco
        try {
            // Unlike sendOS there is no vehicle join: the order is linked straight to the client
            // by ID_CLIENTE and ID_OFICINA, and only the OV number is bound.
            String sql = "SELECT NOME_CLIENTE, EMAIL_CLIENTE FROM CLIENTES "
            		+ "INNER JOIN ORDENS_DE_VENDA ON ORDENS_DE_VENDA.ID_CLIENTE = CLIENTES.ID_CLIENTE "
            		+ "AND ORDENS_DE_VENDA.ID_OFICINA = CLIENTES.ID_OFICINA "
            		+ "WHERE CLIENTES.ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' "
            		+ "AND NUMERO_DA_OV = ?";
            st = Main.con.prepareStatement(sql);
            st.setString(1, numeroDaOV);
            ResultSet rs;
            try { rs = st.executeQuery(); }
			catch (CommunicationsException ce) {
				// Main.con is replaced and the statement is prepared again on the new connection
				// before the retry.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.prepareStatement(sql);
				st.setString(1, numeroDaOV);
				// As in sendOS, a second failure here goes to the outer catch.
				rs = st.executeQuery();
			}
			// With no row for this number, the next getString throws and both values stay empty.
			rs.next();
			destinatario = rs.getString("EMAIL_CLIENTE");//recebe o email
			
			// A NULL e-mail throws here as in sendOS, leaving destinatario null for the validation
			// to reject.
			if (destinatario.isEmpty()) {
				destinatario = Warn.input("INSIRA O E-MAIL DO DESTINATÁRIO", "ex.: cliente@gmail.com");
			}
            
			//monta o nome do arquivo a partir do nome do cliente
            fileName = "ORDEM_DE_VENDA_" + numeroDaOV + " (" + FilterString.getOnlyDigitsLettersAndSpaces(rs.getString("NOME_CLIENTE")) + ").pdf";
            // For example, OV '8' for a client name the filter leaves as 'CLIENTE' gives
            // 'ORDEM_DE_VENDA_8 (CLIENTE).pdf', which has to be the name of the PDF under
            // Main.SETTINGS.PATH.
            st.close();
            rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        //valida o e-mail do cliente
        if (destinatario == null || destinatario.isEmpty() || !destinatario.contains("@") || !destinatario.contains(".")) {
			Warn.warn("ENDEREÇO DE E-MAIL INVÁLIDO!", "WARNING");
			return false;
		}
        
        //declaração das propriedades do objeto properties
        java.util.Properties props = new java.util.Properties();
        // The OV mail reuses the OS account for both the login and the sender.
        props.put("mail.smtp.user", USERNAME_OSOV);
        props.put("mail.smtp.host", HOST);
        props.put("mail.smtp.port", PORT);
        props.put("mail.smtp.starttls.enable",true);
        props.put("mail.smtp.auth", true);
        props.put("mail.smtp.debug", true);
        props.put("mail.smtp.socketFactory.port", PORT);
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.socketFactory.fallback", false);
        
        //sessão autenticada criada com as propriedades definidas anteriormente
        Session session = Session.getInstance(props,
            new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(USERNAME_OSOV, PASSWORD);
            }
        });
        
        //inicia-se o processo para envio do email com anexo
        try {
            MimeMessage message = new MimeMessage(session);
            
          //informações sobre remetente e destinatário
            message.setFrom(new InternetAddress(USERNAME_OSOV));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(destinatario));
            message.setSubject("Ordem de Venda [" + numeroDaOV + "] - " + Main.EASY_OFICINA.getNomeFantasia() + " - NÃO RESPONDER");
            
            //textos
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText("NÃO RESPONDER ESTE E-MAIL.\nE-mail gerado automaticamente.\nPara entrar em contato com a oficina, TELEFONE: " + TelCel.beautifulFormatTelCel(Main.EASY_OFICINA.getTelCel1()));
            
            //anexa o PDF junto ao texto da mensagem
            Multipart multipart = new MimeMultipart();
            MimeBodyPart attachmentPart = new MimeBodyPart();
            // Same empty-name guard as in sendOS: a lookup that failed before building the name
            // stops the send.
            if (!fileName.isEmpty()) {
                String file = Main.SETTINGS.PATH + fileName;
                DataSource source = new FileDataSource(file);
                attachmentPart.setDataHandler(new DataHandler(source));
                attachmentPart.setFileName(fileName);
                multipart.addBodyPart(messageBodyPart);
                multipart.addBodyPart(attachmentPart);
                message.setContent(multipart);
                System.out.print("ENVIANADO E-MAIL PARA " + destinatario + "... ");
                Transport.send(message);
                System.out.println("CONCLUÍDO!");
                
            }
            else {
            	Warn.warn("<html><center>PDF NÃO ENCONTRADO.<br/>ENTRE EM CONTATO COM O DESENVOLVEDOR DO "
            			+ "SISTEMA.<br/>CEL.: (00) 00000-0000", "ERROR");
    			return false;
            }
            
            Warn.warn("<html><center>E-MAIL ENVIADO COM SUCESSO PARA: " + destinatario.toUpperCase()
                + "<br/>CASO O CLIENTE N" + "Ã" + "O O ENCONTRE NA CAIXA DE ENTRADA, SUGIRA QUE VERIFIQUE "
                + "NA CAIXA DE SPAM.", "OK");
            
            return true;
        }
        
        catch (MessagingException me) {
            me.printStackTrace();
            Warn.warn(me.getMessage(), "ERROR");
            
            return false;
        }
        
    }

	//comando para envio de e-mail com PDF da nota fiscal e corpo predefinido
	public static boolean sendNF(File file, String ref) {
    	
    	//nome do pdf
    	String fileName = "Nota Fiscal " + ref
    	+ " [" + Main.EASY_OFICINA.getNomeFantasia() + "].pdf";
    	
    	//variável para receber o e-mail do cliente
        String destinatario = "";
        
        //busca pelo cliente no arraylist de notas emitidas
    	NFeObject nf = null;
        // The first NFe whose ref equals the given ref wins; if none matches, nf stays null and
        // the user is asked for the address.
        for (int x = 0; x < AllNFes.allNFes.size(); x++) {
        	// The ref must match exactly, including case and spaces, or the user is asked for the
        	// address.
        	if (AllNFes.allNFes.get(x).getRef().equals(ref)) {
        		nf = AllNFes.allNFes.get(x);
        		break;
        	}
        }
        
        //recebe o e-mail do cliente no arraylist
        if (nf != null && nf.getClienteNF() != null)
        	destinatario = nf.getClienteNF().getEmail();
        // A missing client or a null or empty e-mail leads to the manual input.
        if (destinatario == null || destinatario.isEmpty()) {
			destinatario = Warn.input("INSIRA O E-MAIL DO DESTINATÁRIO", "ex.: cliente@gmail.com");
		}
        
        //valida o e-mail do cliente
        if (destinatario == null || destinatario.isEmpty() || !destinatario.contains("@") || !destinatario.contains(".")) {
			// Reported as an error here, where the OS and OV senders use a warning.
			Warn.warn("ENDEREÇO DE E-MAIL INVÁLIDO!", "ERROR");
			return false;
		}
        
        //declaração das propriedades do objeto properties
        java.util.Properties props = new java.util.Properties();
        // The fiscal-note account replaces the OS/OV one for the login, the sender and the
        // authenticator.
        props.put("mail.smtp.user", USERNAME_NF);
        props.put("mail.smtp.host", HOST);
        props.put("mail.smtp.port", PORT);
        props.put("mail.smtp.starttls.enable", true);
        props.put("mail.smtp.auth", true);
        props.put("mail.smtp.debug", true);
        props.put("mail.smtp.socketFactory.port", PORT);
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.socketFactory.fallback", false);
        
      //sessão autenticada criada com as propriedades definidas anteriormente
        Session session = Session.getInstance(props,
            new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(USERNAME_NF, PASSWORD);
            }
        });
        
        //inicia-se o processo para envio do email com anexo
        try {
            MimeMessage message = new MimeMessage(session);
            
            //informações sobre remetente e destinatário
            message.setFrom(new InternetAddress(USERNAME_NF));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(destinatario));
            // The subject carries only the workshop name, not the note's ref.
            message.setSubject("Nota Fiscal [" + Main.EASY_OFICINA.getNomeFantasia() + "] - NÃO RESPONDER");
            
            //textos
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText("NÃO RESPONDER ESTE E-MAIL.\nE-mail gerado automaticamente.\nPara entrar em contato com a oficina, TELEFONE: " + TelCel.beautifulFormatTelCel(Main.EASY_OFICINA.getTelCel1()));
            
            //anexa o PDF junto ao texto da mensagem
            Multipart multipart = new MimeMultipart();
            MimeBodyPart attachmentPart = new MimeBodyPart();
            if (!fileName.isEmpty()) {
                // Reads the File passed in; fileName only sets the attachment name the recipient
                // sees, so the file on disk may have any name.
                DataSource source = new FileDataSource(file);
                attachmentPart.setDataHandler(new DataHandler(source));
                attachmentPart.setFileName(fileName);
                multipart.addBodyPart(messageBodyPart);
                multipart.addBodyPart(attachmentPart);
                message.setContent(multipart);
                System.out.print("ENVIANADO E-MAIL PARA " + destinatario + "... ");
                Transport.send(message);
                System.out.println("CONCLUÍDO!");
            }
            else {
            	Warn.warn("<html><center>PDF NÃO ENCONTRADO.<br/>ENTRE EM CONTATO COM O DESENVOLVEDOR DO "
            			+ "SISTEMA.<br/>CEL.: (00) 00000-0000", "ERROR");
    			return false;
            }
            
            // The success message is shown before the database flag is written, so a later update
            // failure is only printed.
            Warn.warn("<html><center>E-MAIL ENVIADO COM SUCESSO PARA: " + destinatario.toUpperCase()
                + "<br/>CASO O CLIENTE N" + "Ã" + "O O ENCONTRE NA CAIXA DE ENTRADA, SUGIRA QUE VERIFIQUE "
                + "NA CAIXA DE SPAM.", "OK");
            
            //após o processo de email, marca no banco de dados que o e-mail foi enviado
            try {
                // REF alone selects the row, with no ID_OFICINA filter.
                String sql = "UPDATE NOTAS_FISCAIS SET EMAIL_ENVIADO = '1' WHERE REF = ?";
            	PreparedStatement st = Main.con.prepareStatement(sql);
            	st.setString(1, ref);
                try { 
                	// EasyLog is a Thread, but run() is called directly, so logging finishes on
                	// this thread before the update runs.
                	Thread log = new EasyLog(sql);
    				log.run();
    				st.executeUpdate(); 
    			} catch (CommunicationsException ce) {
    				// On a dropped connection the update is prepared and run again once on a fresh
    				// Main.con.
    				Main.con = Connect.connect(Main.DBC);
    				st = Main.con.prepareStatement(sql);
    				st.setString(1, ref);
    				st.executeUpdate();
    			}
                st.close();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            
            // The result reflects only the send; a failed flag update does not change it.
            return true;
        }
        
        catch (MessagingException me) {
            me.printStackTrace();
            Warn.warn(me.getMessage(), "ERROR");
            
            return false;
        }
        
    }
	
	/**
	 * Sends a plain-text e-mail that carries the note's URL instead of an attachment, then flags
	 * the note as e-mailed by its ref.
	 */
	public static boolean sendNFS(NFSeObject nfs) {

		//variável para receber o e-mail do cliente
        String destinatario = "";
        
        //recebe o e-mail do cliente da nota de serviço
        try {
        	// A null client or a null e-mail throws a NullPointerException here, which is caught
        	// below and falls back to manual input, just like an empty e-mail.
        	destinatario = nfs.getClienteNF().getEmail();
        	if (destinatario.isEmpty()) {
    			destinatario = Warn.input("INSIRA O E-MAIL DO DESTINATÁRIO", "ex.: cliente@gmail.com");
    		}
        } catch (NullPointerException npe) {
        	destinatario = Warn.input("INSIRA O E-MAIL DO DESTINATÁRIO", "ex.: cliente@gmail.com");
        }
        
        //valida o e-mail do cliente
        if (destinatario == null || destinatario.isEmpty() || !destinatario.contains("@") || !destinatario.contains(".")) {
			Warn.warn("ENDEREÇO DE E-MAIL INVÁLIDO!", "ERROR");
			return false;
		}
        
        //declaração das propriedades do objeto properties
        java.util.Properties props = new java.util.Properties();
        props.put("mail.smtp.user", USERNAME_NF);
        props.put("mail.smtp.host", HOST);
        props.put("mail.smtp.port", PORT);
        props.put("mail.smtp.starttls.enable", true);
        props.put("mail.smtp.auth", true);
        props.put("mail.smtp.debug", true);
        props.put("mail.smtp.socketFactory.port", PORT);
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.socketFactory.fallback", false);
        
      //sessão autenticada criada com as propriedades definidas anteriormente
        Session session = Session.getInstance(props,
            new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(USERNAME_NF, PASSWORD);
            }
        });
        
        //inicia-se o processo para envio do email com o link da nota
        try {
            MimeMessage message = new MimeMessage(session);
            
            //informações sobre remetente e destinatário
            message.setFrom(new InternetAddress(USERNAME_NF));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(destinatario));
            message.setSubject("Nota Fiscal [" + Main.EASY_OFICINA.getNomeFantasia() + "] - NÃO RESPONDER");
            // setText makes the whole message a single text part, so no Multipart is built here.
            message.setText("LINK PARA VISUALIZAÇÃO DA NOTA FISCAL DE SERVIÇO EMITIDA PELA OFICINA "
            		+ Main.EASY_OFICINA.getNomeFantasia() + ":" 
                    + "\n " + nfs.getUrl() + "."
                    + "\n"
                    + "\nNÃO RESPONDER ESTE E-MAIL.\nE-mail gerado automaticamente."
                    + "\nPara entrar em contato com a oficina, TELEFONE: " 
                    + TelCel.beautifulFormatTelCel(Main.EASY_OFICINA.getTelCel1()));
            
            System.out.print("ENVIANADO E-MAIL PARA " + destinatario + "... ");
            Transport.send(message);
            System.out.println("CONCLUÍDO!");
            
            Warn.warn("<html><center>E-MAIL ENVIADO COM SUCESSO PARA: " + destinatario.toUpperCase()
                    + "<br/>CASO O CLIENTE N" + "Ã" + "O O ENCONTRE NA CAIXA DE ENTRADA, SUGIRA QUE VERIFIQUE "
                    + "NA CAIXA DE SPAM.", "OK");
                
            //após o processo de email, marca no banco de dados que o e-mail foi enviado
            try {
                String sql = "UPDATE NOTAS_FISCAIS SET EMAIL_ENVIADO = '1' WHERE REF = ?";
            	PreparedStatement st = Main.con.prepareStatement(sql);
            	// Same flag as in sendNF, keyed by the ref taken from the note object.
            	st.setString(1, nfs.getRef());
                try { 
                	Thread log = new EasyLog(sql);
    				log.run();
    				st.executeUpdate(); 
    			} catch (CommunicationsException ce) {
    				Main.con = Connect.connect(Main.DBC);
    				st = Main.con.prepareStatement(sql);
    				st.setString(1, nfs.getRef());
    				st.executeUpdate();
    			}
                st.close();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            
            // True reflects the send only; the flag update above can fail without changing it.
            return true;
        }
        
        catch (MessagingException me) {
            me.printStackTrace();
            Warn.warn(me.getMessage(), "ERROR");
            
            return false;
        }
        
    }
	
/**
 * Notifies the billing side that the current workshop paid its next installment; the recipient is
 * fixed in code, not taken from any client.
 */
public static boolean sendPaymentAlert() {
    	
    	//destinatário do aviso de pagamento, definido pelo id da oficina
        String destinatario = "pagamentos@billing.example";
        // Workshops with an id up to 300 go to the alternate address; for example, id 300 uses it
        // and id 301 keeps the default.
        if (Main.EASY_OFICINA.getIdOficina() <= 300)
        	destinatario = "financeiro.alt@billing.example";
        
        //declaração das propriedades do objeto properties
        java.util.Properties props = new java.util.Properties();
        props.put("mail.smtp.user", USERNAME_FINANCEIRO);
        props.put("mail.smtp.host", HOST);
        props.put("mail.smtp.port", PORT);
        props.put("mail.smtp.starttls.enable",true);
        props.put("mail.smtp.auth", true);
        props.put("mail.smtp.debug", true);
        props.put("mail.smtp.socketFactory.port", PORT);
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.socketFactory.fallback", false);
        
        //sessão autenticada criada com as propriedades definidas anteriormente
        Session session = Session.getInstance(props,
            new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                // The only place the finance credentials are used.
                return new PasswordAuthentication(USERNAME_FINANCEIRO, PASSWORD_FINANCEIRO);
            }
        });
        
        //inicia-se o processo para envio do email
        try {
            MimeMessage message = new MimeMessage(session);
            
            //informações sobre remetente e destinatário
            message.setFrom(new InternetAddress(USERNAME_FINANCEIRO));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(destinatario));
            message.setSubject("INFORME DE PAGAMENTO REALIZADO [E.O. " + Main.EASY_OFICINA.getIdOficina() + "]");
            
            // The due date and the amount in the body both come from this next installment, taken
            // from the workshop's license.
            ParcelaTotal nextParcelaTotal = Main.EASY_OFICINA.getEasyLicense().getNextParcelaTotal();
            
            // Converted to double only for Display.valorFormat, so the amount shown is the
            // BigDecimal rounded to double precision.
            BigDecimal valorTotal = nextParcelaTotal.getTotalParcelaTotal();
            
            // The contact link appends getTelCel1 exactly as stored after a fixed prefix, so any
            // formatting characters in it end up in the link.
            message.setText(
            		"Olá, Ilustríssimo Senhor Doutor Mestre e Soberano do Financeiro."
            		+ "\n\nSou eu, seu humilde cliente número " + Main.EASY_OFICINA.getIdOficina() 
            		+ " (" + Main.EASY_OFICINA.getNomeFantasia() 
            		+ ") que vem diante de sua extrema magnificência para suplicar que seja anotado no meu cadastro que "
            		+ "paguei a minha mensalidade hoje (ou outro dia)."
            		+ "\n\nSe o estimo for suficiente, peço-lhe que aceite minha ínfima contribuição e mantenha meu acesso ao seu magnífico "
            		+ "sistema ao qual sou grato de ter sido dado acesso."
            		+ "\n\nO vencimento original é em " + DateFormatConverter.fromLocalDateToBrazil(nextParcelaTotal.getEarliestDate()) 
            		+ " e em tese, o valor pago deve ser de " + Display.valorFormat(valorTotal.doubleValue(), true) + "."
            		+ "\n\nPara entrar em contato com nosso whatsapp: "
            		+ "\n\nhttps://wa.me/55" + Main.EASY_OFICINA.getTelCel1()
            		+ "\n\n\n *** E NÃO SE ESQUEÇA: SOMENTE A MELHOR E MAIS GENIAL C.T.O. DO MUNDO PODERIA FACILITAR A SUA VIDA DESSE JEITO! ***"
            		);
            
            System.out.print("ENVIANADO E-MAIL PARA " + destinatario + "... ");
            Transport.send(message);
            System.out.println("CONCLUÍDO!");
            
            // No success warning is shown here, unlike the client senders; only the console line
            // confirms the send.
            return true;
        }
        
        catch (MessagingException me) {
            me.printStackTrace();
            Warn.warn(me.getMessage(), "ERROR");
            
            return false;
        }
        
    }
    
}
