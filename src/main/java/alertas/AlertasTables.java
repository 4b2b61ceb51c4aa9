/*
 * Starts the three alert threads, polls every 100 ms until all three flags are raised, then clears
 * them for the next run. For ADMIN users it sets main tab 5 to the total, recomputing the birthday
 * count by a fresh call while the other two come from stored fields.
 */
package alertas;

import windowApp.AppFrame;
import windowApp.Main;

public class AlertasTables extends Thread {
	public static boolean alerta1 = false, alerta2 = false, alerta3 = false;
	public void run() {
		atualizarListasDeAlertas();
		while (!alerta1 || !alerta2 || !alerta3) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		alerta1 = false;
		alerta2 = false;
		alerta3 = false;
		if (Main.EASY_OFICINA.getUserLogged().getLevel().equals("ADMIN")) AppFrame.tabbedPanel.setTitleAt(5, "  ALERTAS(" + (AlertasAniversariantes.updateAniversariantesTable() +
				AlertasServicosAgendados.alertasServicosAgendados +
				AlertasTitulos.alertasTitulos) + ")  ");
	}
	public static synchronized void atualizarListasDeAlertas() {
		Thread alertas1 = new AlertasAniversariantes();
		alertas1.start();
		Thread alertas2 = new AlertasServicosAgendados();
		alertas2.start();
		Thread alertas3 = new AlertasTitulos();
		alertas3.start();
	}
}
