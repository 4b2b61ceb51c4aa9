/*
 * Checks that saving a new vehicle through the CadastroEstoqueVeiculo form stores its sale value
 * in ZENTARIO and shows the vehicle in the first row of the stock table.
 */
package zentario;

import static ordem.CadastroEasyOSOVTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ixletor.AllModelos;
import testes.Programa;
import windowApp.AppFrame;
import windowApp.Main;

class CadastroEstoqueVeiculoTest {

	@Test
	void carroNovoParaVendaEntraNoEstoqueENaLista() throws Exception {
		Programa.entrar();
		// Each seed insert is guarded by NOT EXISTS or INSERT IGNORE, so running the test again
		// against the same database adds no duplicate brand, model or colour.
		Main.con.createStatement().execute("INSERT INTO MARCAS SELECT 1, 'MARCA C8' FROM DUAL WHERE NOT EXISTS (SELECT * FROM MARCAS WHERE NOME_MARCA = 'MARCA C8')");
		Main.con.createStatement().execute("INSERT INTO MODELOS SELECT 1, 'MARCA C8', 'MODELO C8' FROM DUAL WHERE NOT EXISTS (SELECT * FROM MODELOS WHERE NOME_MODELO = 'MODELO C8')");
		Main.con.createStatement().execute("INSERT IGNORE INTO CORES VALUES (1, 'COR C8')");
		AllModelos.updateAllMarcasModelos();
		edt(() -> {
			CadastroEstoqueVeiculo cev = new CadastroEstoqueVeiculo(new EstoqueVeiculo(""));
			cev.placaTF.setText("EST8C95");
			cev.marcaCB.setSelectedItem("MARCA C8");
			cev.modeloCB.setSelectedItem("MODELO C8");
			cev.corCB.setSelectedItem("COR C8");
			cev.valorCompraTF.setText("30000");
			// The value is typed with a decimal comma, and the assertion below expects it stored
			// as 36500.5.
			cev.valorVendaTF.setText("36500,50");
			cev.addEsteVeiculoBTN.doClick();
		});
		assertEquals(36500.5, linhaDoBanco("SELECT VALOR_VENDA FROM ZENTARIO WHERE ID_OFICINA = 1 AND PLACA = 'EST8C95' AND MODELO = 'MODELO C8'").getDouble(1));
		// The plate typed as EST8C95 is expected to appear with a hyphen, as EST-8C95.
		linha(AppFrame.estoqueVeiculosTable, 0, "EST-8C95");
	}
}
