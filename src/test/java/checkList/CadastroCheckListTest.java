/*
 * Saves a checklist for OS 91020, then saves it again with a changed observation. It opens the
 * checklist window and checks that the title, the replaced observation and several option buttons
 * show the stored values.
 */
package checkList;

import static org.junit.jupiter.api.Assertions.*;


import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.AppFrame;

class CadastroCheckListTest {

	@Test
	void checkListGravadaESobrescritaVoltaNaJanela() throws Exception {
		Programa.entrar();
		AppFrame.globalChecklist = new Checklist(91020, 75, 'S', 'N', 'S', '0', 'S', 'S', 'N', 'S', "0001", 'S', 'S', 'N', 'S', 'S', 'N', 'S',
				'B', 'M', 'R', 'B', 'B', 'M', 'B', "RISCO NA PORTA C10");
		assertTrue(AppFrame.globalChecklist.insertOrReplaceCheckListInDatabase());
		AppFrame.globalChecklist.obsChecklist = "RISCO E AMASSADO C10";
		// The second save for the same OS must also return true, and the window must show its
		// observation rather than the first one.
		assertTrue(AppFrame.globalChecklist.insertOrReplaceCheckListInDatabase());
		// A one-element array lets the lambda store the window it builds.
		CadastroCheckList[] janela = new CadastroCheckList[1];
		Programa.agir(() -> janela[0] = new CadastroCheckList(null));
		assertEquals("EDITANDO O CHECK-LIST DA OS: 91020", janela[0].getTitle());
		assertEquals("RISCO E AMASSADO C10", CadastroCheckList.obsChecklistTA.getText());
		assertTrue(janela[0].acendedorS.isSelected() && janela[0].adesivosN.isSelected() && CadastroCheckList.autoFalantes0.isSelected());
		assertTrue(janela[0].pddB.isSelected() && janela[0].pdeM.isSelected() && janela[0].ptdR.isSelected() && CadastroCheckList.estB.isSelected());
		Programa.agir(() -> janela[0].dispose());
	}
}
