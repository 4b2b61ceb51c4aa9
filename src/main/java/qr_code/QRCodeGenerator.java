package qr_code;

import documents.Placa;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.glxn.qrgen.QRCode;
import net.glxn.qrgen.image.ImageType;

import ralneNo.GeneratePDFS;
import ralneNo.RalneNo;

import strings.FilterString;

import warns.Warn;

import windowApp.Main;

/**
 * QR codes as JPG images in the QR_CODES folder of the office folder (Main.SETTINGS.PATH), where
 * the service-order PDFs load the plate's image from, and the office's sheet of QR codes.
 */
public class QRCodeGenerator {

	/**
	 * Encodes the text (a plate) into QR_CODES\ABC-1234.jpg. A width or height of 0 keeps qrgen's
	 * default size; abrir opens the image and avisar tells the user where it was saved.
	 */
	public static void generateQRCodeImgFromString(String texto, int largura, int altura, boolean abrir, boolean avisar) throws IOException {
		// Named after the formatted plate, so a plate's image is overwritten each time it is
		// generated.
		File arquivo = gravar(texto, largura, altura, Placa.beautifulFormatPlaca(texto));
		if (avisar) {
			Warn.warn("QR CODE SALVO EM: " + arquivo.getPath(), "OK");
		}
		if (abrir) {
			new ProcessBuilder("explorer.exe", arquivo.getPath()).start();
		}
	}

	// The part's QR encodes its internal code; the image is named after the part and opened.
	public static void generateQRCodeImgFromStringPeca(String codigoInterno, String nomeDaPeca) {
		try {
			// 0 x 0 keeps qrgen's default size. The "PECA " prefix keeps part images apart from
			// plate images in the same folder.
			File arquivo = gravar(codigoInterno, 0, 0, "PECA " + FilterString.getOnlyDigitsLettersAndSpaces(nomeDaPeca));
			new ProcessBuilder("explorer.exe", arquivo.getPath()).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The office's sheet of 240 QR codes, numbered from the next free QR number (0 means the number
	 * could not be read, and no sheet is made).
	 */
	public static void generateQRCodeImgFromIdOficina() {
		int primeiroQR = RalneNo.getLastRalneNo();
		// Only a positive number produces a sheet.
		if (primeiroQR > 0) {
			GeneratePDFS.generateEasyQRPDFIdOficina(primeiroQR);
		}
	}

	private static File gravar(String texto, int largura, int altura, String nome) throws IOException {
		// Backslash separators make this a Windows path, and PATH must end with a separator.
		File pasta = new File(Main.SETTINGS.PATH + "QR_CODES\\");
		if (!pasta.isDirectory()) {
			pasta.mkdirs();
		}
		File arquivo = new File(Main.SETTINGS.PATH + "QR_CODES\\" + nome + ".jpg");
		QRCode qrCode = QRCode.from(texto).to(ImageType.JPG);
		// Both sides must be positive; a single 0 keeps the default size.
		if (largura > 0 && altura > 0) {
			qrCode.withSize(largura, altura);
		}
		// An existing image of the same name is overwritten.
		FileOutputStream fos = new FileOutputStream(arquivo);
		qrCode.writeTo(fos);
		fos.close();
		return arquivo;
	}
}
