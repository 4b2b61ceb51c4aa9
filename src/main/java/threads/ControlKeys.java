package threads;

import item.CadastroItem;

import java.awt.event.KeyEvent;

import ordem.Ordem;

import version.VersionUpdate;

import warns.Warn;

/**
 * Keys handled for every window (AppFrame.MyDispatcher): F12 starts the update, as the
 * ATUALIZAR VERSÃO button does. Any other key returns false and goes on as usual.
 */
public class ControlKeys {

	public static boolean pressed(KeyEvent e) {
		if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_F12) {
			// F12 starts the update only while no service order window and no item registration
			// window is open. Otherwise it only warns.
			if (!Ordem.janelaAberta && !CadastroItem.jaTemJanelaItemAberta) {
				VersionUpdate.download(true);
			} else {
				Warn.warn("HÁ UMA JANELA DE ORDEM DE SERVIÇO ABERTA.<br/>"
						+ "SALVE O TRABALHO QUE DESEJA E FECHE-A PARA PODER FAZER A ATUALIZAÇÃO DO SISTEMA.", "WARNING");
			}
			// Returns true in both branches, so F12 is consumed even when the update is refused.
			return true;
		}
		return false;
	}

}
