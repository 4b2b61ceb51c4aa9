/*
 * Registers labour types and services through the forms, then edits, deletes and searches
 * services. maoDeObra returns at once when the type is already in the combo, so tests can share
 * it. cadastrado makes sure "MECANICA C6" exists, fills and saves the form, waits until the
 * service can be read and filters the table to its name; editar and deletar then click row 0.
 */
package servicos;

import static org.junit.jupiter.api.Assertions.*;
import static pecas.PecasTest.*;
import static testes.Programa.*;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;

import org.junit.jupiter.api.Test;

import pelsaZo.DTextField;
import windowApp.AppFrame;

public class ServicosTest {

	/** A labour type added through the "..." button of the service form. */
	static void maoDeObra(String nome) throws Exception {
		edt(() -> {
			// tipoValtaVanCB is static, so its model tells whether the type was added in any
			// earlier test.
			if (((DefaultComboBoxModel<String>) CadastroServico.tipoValtaVanCB.getModel()).getIndexOf(nome) >= 0) return;
			botao(principal(), "CADASTRAR<br/>SERVI").doClick();
			Window cs = janela("NOVO SERVIÇO");
			botao(cs, "...").doClick();
			Window cv = janela("TIPOS DE MÃO DE OBRA");
			achar(cv, DTextField.class, 0).setText(nome);
			// Field 0 takes the name and field 1 the value 120.
			achar(cv, DTextField.class, 1).setText("120");
			botao(cv, "ADICIONAR").doClick();
			// Only the labour dialog was needed, so the service form it came from is closed.
			cs.dispose();
		});
		// The combo is polled outside edt until the new type shows up in it.
		esperar(() -> ((DefaultComboBoxModel<String>) CadastroServico.tipoValtaVanCB.getModel()).getIndexOf(nome) >= 0);
	}

	/** A service saved through the CADASTRAR SERVIÇO form. */
	static Servico cadastrado(String nome) throws Exception {
		maoDeObra("MECANICA C6");
		edt(() -> {
			botao(principal(), "CADASTRAR<br/>SERVI").doClick();
			CadastroServico cs = (CadastroServico) janela("NOVO SERVIÇO");
			cs.nomeServicoTF.setText(nome);
			CadastroServico.tipoValtaVanCB.setSelectedItem("MECANICA C6");
			// One hour and 30 minutes is read back by getTempo as 1.5.
			CadastroServico.horasCB.setSelectedItem("1");
			CadastroServico.minutosCB.setSelectedItem("30");
			cs.validadeDiasTF.setText("90");
			cs.valorServicoTF.setText("150");
			botao(cs, "ADD ESTE").doClick();
		});
		// achado retries the lookup until it returns a service.
		Servico s = achado(() -> Servico.getServicoById(nome));
		buscar(nome);
		return s;
	}

	static void buscar(String texto) throws Exception {
		edt(() -> {
			AppFrame.buscarServicoTF.setText(texto);
			AllServicos.updateServicosTable();
		});
	}

	@Test
	void tiposDeMaoDeObra() throws Exception {
		maoDeObra("FUNILARIA C6");
		assertNotNull(valor("SELECT NOME FROM MAO_DE_OBRA WHERE ID_OFICINA = 1 AND NOME = 'FUNILARIA C6'"));
	}

	@Test
	void novoServico() throws Exception {
		Servico s = cadastrado("TROCA DE OLEO C6");
		assertEquals("MECANICA C6", s.getNomeValtaVan());
		assertEquals(1.5, s.getTempo());
		assertEquals(150.0, s.getValorServico());
	}

	@Test
	void editarServico() throws Exception {
		cadastrado("ALINHAMENTO C6");
		// A left double click on the name cell opens the edit window titled with the service name.
		clicar(AppFrame.servicosTable, 0, "ALINHAMENTO C6", MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 2);
		edt(() -> {
			CadastroServico cs = (CadastroServico) janela("EDITANDO O SERVIÇO: ALINHAMENTO C6");
			// The comma-decimal text "180,00" is stored as 180.0.
			cs.valorServicoTF.setText("180,00");
			botao(cs, "SALVAR").doClick();
		});
		// The lookup returns null until the stored value is 180, so achado keeps trying; the time
		// must still be 1.5.
		Servico s = achado(() -> Servico.getServicoById("ALINHAMENTO C6").getValorServico() == 180.0 ? Servico.getServicoById("ALINHAMENTO C6") : null);
		assertEquals(1.5, s.getTempo());
	}

	@Test
	void deletarServico() throws Exception {
		cadastrado("BALANCEAMENTO C6");
		respostas.add(true);
		// A right press on the name cell opens the delete prompt, which the queued true confirms.
		clicar(AppFrame.servicosTable, 0, "BALANCEAMENTO C6", MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 1);
		assertEquals("REALMENTE DESEJA EXCLUIR O SERVIÇO 'BALANCEAMENTO C6'?", ultimoAviso());
		assertNull(valor("SELECT NOME_SERVICO FROM SERVICOS WHERE ID_OFICINA = 1 AND NOME_SERVICO = 'BALANCEAMENTO C6'"));
	}

	@Test
	void buscarServicos() throws Exception {
		cadastrado("REVISAO FREIOS C6");
		// The lowercase search still leaves exactly one row, so matching ignores case.
		buscar("revisao freios c6");
		assertEquals(1, AppFrame.servicosTable.getRowCount());
		buscar("REVISAO FREIOS C6 NAO EXISTE");
		assertEquals(0, AppFrame.servicosTable.getRowCount());
	}
}
