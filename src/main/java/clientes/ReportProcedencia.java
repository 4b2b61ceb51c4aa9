/*
 * Builds a report of where clients came from, using the in-memory list AllClientes.allClientes.
 * One pass tallies clients by how they heard of the company (Procedencia) and by the first three
 * characters of their cep (Bairro). Both lists are sorted by count, and the top ten bairros get a
 * full cep and a name from Cep.getBairro. Those ceps are shown on a map through ShowMaps, then an
 * A4 PDF of both tallies is written to Main.SETTINGS.PATH and opened.
 */
package clientes;

import cliente.AllClientes;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;

import convert.DateFormatConverter;

import documents.Cep;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import money.Display;

import windowApp.Main;

public class ReportProcedencia {

	public static void printReportProcedencia() {

		ArrayList<Bairro> allBairros = new ArrayList<Bairro>();
		ArrayList<Procedencia> allProcedencias = new ArrayList<Procedencia>();
		boolean bairroFound = false;
		boolean procedenciaFound = false;

		// Each client increments every entry it matches by linear search; a client with no match
		// starts a new entry.
		for (int x = 0; x < AllClientes.allClientes.size(); x++) {

			bairroFound = false;
			procedenciaFound = false;

			for (int y = 0; y < allBairros.size(); y++) {

				// Any exception here, such as a null cep or one shorter than three characters, is
				// ignored and leaves bairroFound false. The client then goes to the Bairro
				// constructor, and if that also throws, the client is left out of every bairro
				// count.
				try {
					if (AllClientes.allClientes.get(x).getCep().substring(0, 3).equals(allBairros.get(y).cepSub)) {
						allBairros.get(y).quantidade++;
						bairroFound = true;
					}
				} catch (Exception e) {
				}
			}
			if (bairroFound == false) {
				try {
					allBairros.add(new Bairro(AllClientes.allClientes.get(x).getCep()));
				} catch (Exception e) {
				}
			}

			for (int y = 0; y < allProcedencias.size(); y++) {
				if (AllClientes.allClientes.get(x).getComoNosConheceu().equals(allProcedencias.get(y).nome)) {
					allProcedencias.get(y).quantidade++;
					procedenciaFound = true;
				}
			}
			if (procedenciaFound == false) {
				allProcedencias.add(new Procedencia(AllClientes.allClientes.get(x).getComoNosConheceu()));
			}

		}

		// Largest count first; Collections.sort is stable, so ties keep the order in which they
		// were first met.
		Collections.sort(allProcedencias, Comparator.comparing(Procedencia::getQuantidade).reversed());
		Collections.sort(allBairros, Comparator.comparing(Bairro::getQuantidade).reversed());

		ArrayList<Bairro> upToTenBairros = new ArrayList<Bairro>();

		// adiciona no array list de bairros os primeiros 10 bairros (os mais comuns)
		for (int i = 0; i < 10; i++) {
			try {
				// Reading past the end throws and ends the loop, so with fewer than ten bairros
				// all of them are taken.
				upToTenBairros.add(allBairros.get(i));
			} catch (IndexOutOfBoundsException ioobe) {
				break;
			}
		}

		// gera o cep completo para passar aos mapas
		for (int i = 0; i < upToTenBairros.size(); i++) {
			// percorre todos os bairros de mesmo prefixo de cep
			for (int j = 0; j < allBairros.size(); j++) {
				// upToTenBairros holds the same objects as allBairros, so these writes change both
				// lists. When several entries share the prefix, the last one scanned supplies the
				// cep. If the name lookup fails, the old nomeBairro stays.
				if (upToTenBairros.get(i).cep.substring(0, 3).equals(allBairros.get(j).cepSub)) {
					// atualiza o cep a partir do sub cep
					upToTenBairros.get(i).cep = allBairros.get(j).cep;
					// atualiza o nome do bairro de acordo com o novo cep
					try {
						upToTenBairros.get(i).nomeBairro = Cep.getBairro(upToTenBairros.get(i).cep);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		ArrayList<String> ceps = new ArrayList<String>();
		for (int i = 0; i < upToTenBairros.size(); i++) {
			ceps.add(upToTenBairros.get(i).cep);
		}
		// The map opens before the PDF is written, so it still appears if writing fails.
		ShowMaps.ShowInGoogleMaps(ceps);

		try {

			// PATH is joined to the file name with no separator added, so it must end with one.
			File testDir = new File(Main.SETTINGS.PATH);
			if (testDir.isDirectory() == false) {
				testDir.mkdirs();
			}

			// LocalDate.toString gives the ISO year-month-day form, so a second report on the same
			// day reuses the name.
			String fileName = "RELATORIO_PROCEDENCIA_" + LocalDate.now() + ".pdf";
			PdfWriter pdfw = new PdfWriter(Main.SETTINGS.PATH + fileName);
			PdfDocument pdfd = new PdfDocument(pdfw);
			pdfd.setDefaultPageSize(PageSize.A4);
			Document doc = new Document(pdfd);

			PdfFont font = PdfFontFactory.createFont("Courier");

			Table relatorioHeaderTable = new Table(1).setWidth(UnitValue.createPercentValue(100))
					.setBorder(Border.NO_BORDER).setMarginBottom(5);
			Paragraph titleParagraph = new Paragraph(
					"RELATÓRIO DE PROCEDÊNCIA (" + DateFormatConverter.fromLocalDateToBrazil(LocalDate.now()) + ")")
							.setFont(font).setFontSize(18).setTextAlignment(TextAlignment.CENTER).setBold();
			Cell titleCell = new Cell().add(titleParagraph).setWidth(UnitValue.createPercentValue(100))
					.setBorder(Border.NO_BORDER);
			relatorioHeaderTable.addCell(titleCell);

			Table procedenciasTable = new Table(1).setWidth(UnitValue.createPercentValue(100))
					.setBorder(Border.NO_BORDER).setMarginBottom(5);
			Cell procedenciasCELL = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(50));
			Paragraph p = new Paragraph();

			for (int i = 0; i < allProcedencias.size(); i++) {

				// Share of all clients, not only those counted here: 3 of 12 gives 25.0.
				double porcentagem = (allProcedencias.get(i).getQuantidade() / (double) AllClientes.allClientes.size()) * 100;

				// Underscores pad the name to 25 characters so counts line up in monospaced
				// Courier: GOOGLE (6 characters) gets 19, and names of 25 or more get only the
				// space.
				int spaceInt = 25 - allProcedencias.get(i).nome.length();
				String spaces = "";
				for (int c = 0; c < spaceInt; c++) {
					spaces += "_";
				}
				spaces += " ";

				p = new Paragraph(allProcedencias.get(i).nome + spaces + (int) allProcedencias.get(i).quantidade + " ("
						+ Display.valorFormat(porcentagem, false) + "%)").setFont(font).setFontSize(10);
				procedenciasCELL.add(p);
				procedenciasTable.addCell(procedenciasCELL);
			}

			Table bairrosTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER)
					.setMarginBottom(5);
			Cell bairrosCELL = new Cell().setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(50));

			for (int i = 0; i < upToTenBairros.size(); i++) {

				double porcentagem = (upToTenBairros.get(i).getQuantidade() / (double) AllClientes.allClientes.size()) * 100;

				// Padding counts only the name, up to 31 characters, so the cep in parentheses
				// moves the count column by its own length.
				int spaceInt = 31 - upToTenBairros.get(i).nomeBairro.length();
				String spaces = "";
				for (int c = 0; c < spaceInt; c++) {
					spaces += "_";
				}
				spaces += " ";

				p = new Paragraph(upToTenBairros.get(i).nomeBairro + " (" + upToTenBairros.get(i).cep + ")" + spaces
						+ (int) upToTenBairros.get(i).quantidade + " (" + Display.valorFormat(porcentagem, false) + "%)")
								.setFont(font).setFontSize(10);
				bairrosCELL.add(p);
				bairrosTable.addCell(bairrosCELL);
			}

			doc.add(relatorioHeaderTable);
			p = new Paragraph(System.lineSeparator() + "COMO OS CLIENTES CONHECERAM A EMPRESA?").setFont(font)
					.setFontSize(12).setBold();
			doc.add(p);
			doc.add(procedenciasTable);
			p = new Paragraph(System.lineSeparator() + "DE QUE REGIÕES OS CLIENTES ESTÃO VINDO?").setFont(font)
					.setFontSize(12).setBold();
			doc.add(p);
			doc.add(bairrosTable);
			doc.close();

			// This goes through cmd.exe and explorer, so this step works only on Windows.
			ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", "explorer " + Main.SETTINGS.PATH + fileName);
			pb.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
