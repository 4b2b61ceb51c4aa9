package brabeza;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import windowApp.Main;

public class PrintNF {

	/**
	 * Downloads the note's DANFE (the PDF the API keeps at caminho_danfe) into the workshop's
	 * folder and returns the file. A note without a DANFE throws with the SEFAZ message.
	 */
	public static File generatePDFNF(NFeObject nf, char osov, int numeroOSOV, boolean producao, String mensagemSefaz) throws Exception {
		// Checked before any download, so a rejected note fails with the SEFAZ message instead of
		// a request to an empty path.
		if (nf.getCaminho_danfe() == null) {
			throw new Exception("NOTA SEM DANFE: " + mensagemSefaz);
		}
		// The DANFE path is relative to the API host, so the host must match where the note was
		// issued.
		String server = producao ? "https://api.focusnfe.com.br/" : "https://homologacao.focusnfe.com.br/";
		File pdf = new File(Main.SETTINGS.PATH + "NOTA FISCAL O" + osov + " " + numeroOSOV + " (" + nf.getRef() + ").pdf");
		try (InputStream in = new URL(server + nf.getCaminho_danfe()).openStream()) {
			// Printing the same note again overwrites the file with the same name.
			Files.copy(in, pdf.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return pdf;
	}
}
