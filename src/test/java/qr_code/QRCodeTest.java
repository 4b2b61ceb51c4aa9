/*
 * Stores a client and a car straight in the database and checks two QR outputs: the car's JPEG
 * saved from the vehicle list and then embedded in the service-order PDF, and the office-wide
 * sheet of 240 numbered codes. carro is public and static, so RelatoriosDeEstoqueTest reuses it to
 * get an order's car. The sheet test compares the office counter before and after pressing the
 * button.
 */
package qr_code;

import static org.junit.jupiter.api.Assertions.*;
import static pecas.PecasTest.*;
import static testes.Programa.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import cliente.AllClientes;
import obsaTro.ObsaTro;
import oss.OS;
import ralneNo.RalneNo;
import veiculos.AllVeiculos;
import veiculos.Veiculo;
import windowApp.AppFrame;
import windowApp.Main;

public class QRCodeTest {

	/** A client and its car of these tests, in the tables and lists the program reads. */
	public static Veiculo carro(String placa, int idCliente, String cliente) throws Exception {
		edt(() -> {});
		// INSERT IGNORE lets a second call with the same client id or plate pass silently; the
		// client and vehicle lists are reloaded afterwards so getVeiculoById finds the new car.
		Main.con.createStatement().execute("INSERT IGNORE INTO CLIENTES (ID_OFICINA, ID_CLIENTE, NOME_CLIENTE, TELCEL1_CLIENTE) VALUES (1, "
				+ idCliente + ", '" + cliente + "', '11912345678')");
		Main.con.createStatement().execute("INSERT IGNORE INTO VEICULOS (ID_OFICINA, PLACA, ID_DONO, MARCA, MODELO, COR, ANO_MODELO, COMBUSTIVEL)"
				+ " VALUES (1, '" + placa + "', " + idCliente + ", 'FIAT', 'UNO', 'PRATA', '2015', 'F')");
		AllClientes.updateAllClientes(false);
		AllVeiculos.updateAllVeiculos(false);
		return Veiculo.getVeiculoById(placa);
	}

	/** The car's QR button, and the service order PDF that prints that QR. */
	@Test
	void qrCodeDoCarro() throws Exception {
		Veiculo v = carro("QRC6A01", 9061, "DONO QR C6");
		edt(() -> {
			// Filtering the table by plate leaves this car as row 0, which is selected because the
			// QR button acts on the selected row.
			AppFrame.buscarCarroTF.setText("QRC6A01");
			AppFrame.whereToSearchVeiculoCB.setSelectedItem("PLACA");
			AllVeiculos.updateCarrosTable();
			AppFrame.veiculosTable.setRowSelectionInterval(0, 0);
			botao(principal(), "GERAR<br/>QR CODE").doClick();
		});
		// The expected file name shows the plate with a dash after its third character; the notice
		// must name that exact path and the file must not be empty.
		File qr = new File(Main.SETTINGS.PATH + "QR_CODES\\QRC-6A01.jpg");
		assertEquals("QR CODE SALVO EM: " + qr.getPath(), ultimoAviso());
		assertTrue(qr.length() > 0);

		ObsaTro os = new ObsaTro(v);
		OS.generatePDFOS(os, false);
		File pdf = new File(Main.SETTINGS.PATH + "OS_" + os.getNumeroOSOV() + " (UNO - DONO QR C6).pdf");
		// ISO-8859-1 turns each byte into one char, so the raw PDF can be searched for
		// "/DCTDecode", the filter PDF uses for JPEG image streams.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("/DCTDecode"));
	}

	/** SISTEMA → QR CODE GLOBAL: a sheet of 240 codes numbered from the next free number. */
	@Test
	void folhaDeQRCodesDaOficina() throws Exception {
		// The sheet starts at the current last number, holds primeiro to primeiro + 239 (240
		// codes), and afterwards the counter must be exactly one higher.
		int primeiro = RalneNo.getLastRalneNo();
		edt(() -> botao(principal(), "QR CODE<br/>GLOBAL").doClick());
		assertTrue(new File(Main.SETTINGS.PATH + "QR_CODES\\" + primeiro + "\\\\ID.1_STARTING.AT." + primeiro + ".pdf").length() > 0);
		assertTrue(new File(Main.SETTINGS.PATH + "QR_CODES\\" + primeiro + "\\\\qr.code_" + (primeiro + 239) + ".jpg").length() > 0);
		assertEquals(primeiro + 1, RalneNo.getLastRalneNo());
	}
}
