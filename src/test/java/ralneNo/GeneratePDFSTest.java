/*
 * Generates the office QR sheet and checks it beyond file sizes: the last of its 240 JPEGs is
 * decoded with ZXing and must carry its own number and office id 1, and the sheet PDF must hold at
 * least 240 image objects. It logs in itself and starts from the current counter value.
 */
package ralneNo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import testes.Programa;
import windowApp.Main;

class GeneratePDFSTest {

	@Test
	void folhaGlobalCom240QrCodesNumeradosAPartirDoProximo() throws Exception {
		Programa.entrar();
		int primeiro = RalneNo.getLastRalneNo();
		Programa.agir(() -> Programa.botao(Programa.janela("Licenciado"), "QR CODE<br/>GLOBAL").doClick());
		File pasta = new File(Main.SETTINGS.PATH + "QR_CODES\\" + primeiro + "\\");
		// The last code is primeiro + 239; starting at 500, for example, it would be
		// qr.code_739.jpg.
		File ultimo = new File(pasta + "\\qr.code_" + (primeiro + 239) + ".jpg");
		String lido = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(ImageIO.read(ultimo))))).getText();
		assertEquals("https://www.qr-service.example/qr.php?idQR=" + (primeiro + 239) + "&idOficina=1", lido);
		PdfReader pdf = new PdfReader(pasta + "\\ID.1_STARTING.AT." + primeiro + ".pdf");
		int imagens = 0;
		// Every object in the cross-reference table is checked; streams whose Subtype is /Image
		// are counted, and the test needs at least 240, not exactly 240.
		for (int i = 0; i < pdf.getXrefSize(); i++)
			if (pdf.getPdfObject(i) instanceof PRStream s && PdfName.IMAGE.equals(s.get(PdfName.SUBTYPE)))
				imagens++;
		assertTrue(imagens >= 240, imagens + " imagens");
	}
}
