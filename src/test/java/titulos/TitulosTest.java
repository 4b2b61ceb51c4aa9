package titulos;

import static item.AprovacaoTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import obsaTro.ObsaTro;
import ordem.CadastroEasyOSOV;
import testes.Programa;
import windowApp.AppFrame;

class TitulosTest {

	/** The row of the COBRANÇAS table holding this order's amount. */
	private static int linha(ObsaTro os, String valor) {
		for (int r = 0; r < AppFrame.tabelaDeCobrancas.getRowCount(); r++) {
			if (AppFrame.tabelaDeCobrancas.getValueAt(r, 1).equals("OS " + os.getNumeroOSOV()) && AppFrame.tabelaDeCobrancas.getValueAt(r, 4).equals(valor)) return r;
		}
		return -1;
	}

	@Test
	void cobrancasDaOSListarExcluirEReceber() throws Exception {
		ObsaTro os = osAprovada("C7T0001", "00000000000");
		CadastroEasyOSOV janela = new CadastroEasyOSOV(os);
		edt(() -> {
			janela.setVisible(true);
			Programa.botao(janela, "PAGAMENTOS").doClick();
			for (String valor : new String[] { "30", "" }) { // the second keeps the open amount it starts with
				Programa.botao(Programa.janela("O.S. " + os.getNumeroOSOV() + " - "), "A RECEBER").doClick();
				CadastroTitulo ct = (CadastroTitulo) Programa.janela("A RECEBER DA O.S. " + os.getNumeroOSOV());
				if (!valor.isEmpty()) ct.valorTituloTF.setText(valor);
				Programa.botao(ct, "ADICIONAR").doClick();
			}
			Programa.janela("O.S. " + os.getNumeroOSOV() + " - ").dispose();
			Programa.botao(janela, "SALVAR").doClick();
		});
		assertEquals("CLIENTE C7T0001", AppFrame.tabelaDeCobrancas.getValueAt(linha(os, "R$ 80,00"), 2));
		Programa.respostas.add(true);
		edt(() -> {
			mostrar(AppFrame.tabelaDeCobrancas);
			clicar(AppFrame.tabelaDeCobrancas, linha(os, "R$ 30,00"), 1, MouseEvent.BUTTON3);
			Programa.botao(Programa.janela("Licenciado"), "EXCLUIR T").doClick();
		});
		assertEquals(-1, linha(os, "R$ 30,00"));
		CadastroEasyOSOV.ordemStatic = null; // no OS window opened yet, as right after the program starts
		edt(() -> clicar(AppFrame.tabelaDeCobrancas, linha(os, "R$ 80,00"), 2, MouseEvent.BUTTON1));
		edt(Programa.botao(Programa.janela("COBRANÇA DA O.S. " + os.getNumeroOSOV()), "RECEBER")::doClick);
		assertEquals(-1, linha(os, "R$ 80,00"));
		assertEquals("DINHEIRO 80 1", valor("SELECT CONCAT(TIPO_PAGAMENTO, ' ', VALOR_RECEBIDO, ' ', QUITADA) FROM RECEBIMENTOS JOIN ORDENS_DE_SERVICO"
				+ " ON NUMERO_DA_OS = OSOV_REF AND ORDENS_DE_SERVICO.ID_OFICINA = RECEBIMENTOS.ID_OFICINA WHERE OSOV_REF = " + os.getNumeroOSOV()));
		// an O.S. just made for the car, as the payments window gets it when it approves a new one: the charge is the owner's
		ObsaTro nova = new ObsaTro(os.getVeiculo());
		edt(() -> {
			CadastroTitulo ct = new CadastroTitulo(nova);
			ct.valorTituloTF.setText("10");
			Programa.botao(ct, "ADICIONAR").doClick();
		});
		assertEquals(String.valueOf(os.getIdCliente()), valor("SELECT ID_CLIENTE FROM TITULOS WHERE OSOV = 'S' AND OSOV_REF = " + nova.getNumeroOSOV()));
	}
}
