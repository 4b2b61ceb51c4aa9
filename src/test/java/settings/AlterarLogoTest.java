/*
 * Picks a made-up JPEG through ALTERAR LOGO and checks that LOGOIMG.JPG holds the same bytes. It
 * then prints a sale order for a new client and checks that the PDF contains those same bytes.
 */
package settings;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import cliente.Cliente;
import ovs.PDFClienteOV;
import talmeNia.TalmeNia;
import testes.Programa;
import windowApp.Main;

class AlterarLogoTest {

	@Test
	void logoEscolhidaVaiParaOBancoEParaOsPdfs() throws Exception {
		Programa.entrar();
		// A 37 × 13 image with one orange pixel gives the JPEG its own bytes.
		BufferedImage imagem = new BufferedImage(37, 13, BufferedImage.TYPE_INT_RGB);
		imagem.setRGB(5, 5, Color.ORANGE.getRGB());
		File logo = File.createTempFile("logo-c10", ".jpg");
		ImageIO.write(imagem, "jpg", logo);
		byte[] bytes = Files.readAllBytes(logo.toPath());
		// invokeLater rather than waiting for the click, because the click opens the file dialog
		// that abrir has to answer.
		SwingUtilities.invokeLater(() -> Programa.botao(Programa.janela("Licenciado"), "ALTERAR<br/>LOGO").doClick());
		Programa.abrir(logo);
		Programa.esperar(() -> Programa.ultimoAviso().equals("LOGO ALTERADO COM SUCESSO!"));
		assertArrayEquals(bytes, Files.readAllBytes(new File(Main.SETTINGS.PATH + "LOGOIMG.JPG").toPath()));

		// The new id is the current maximum plus 91012, so reading MAX(ID_CLIENTE) right after
		// gives that client.
		Main.con.createStatement().execute("INSERT INTO CLIENTES (ID_OFICINA, ID_CLIENTE, NOME_CLIENTE, TELCEL1_CLIENTE)"
				+ " SELECT 1, MAX(ID_CLIENTE) + 91012, 'CLIENTE C10 LOGO', '11933332222' FROM CLIENTES");
		java.sql.ResultSet rs = Main.con.createStatement().executeQuery("SELECT MAX(ID_CLIENTE) FROM CLIENTES");
		rs.next();
		TalmeNia ov = new TalmeNia(new Cliente(rs.getInt(1)));
		PDFClienteOV.generatePDFOV(ov, false);
		byte[] pdf = Files.readAllBytes(new File(Main.SETTINGS.PATH + "ORDEM_DE_VENDA_" + ov.getNumeroOSOV() + " (CLIENTE C10 LOGO).pdf").toPath());
		// ISO-8859-1 maps bytes to chars one to one, so the whole JPEG can be searched for inside
		// the raw PDF.
		assertTrue(new String(pdf, "ISO-8859-1").contains(new String(bytes, "ISO-8859-1")));
	}
}
