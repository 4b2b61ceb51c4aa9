/*
 * Builds the birthday alert table from the client list and reports how many clients matched. The
 * start and end date pickers are read and moved to the year 2012, so only day and month are
 * compared. Clients are selected by an inclusive day window, which wraps past the year end when
 * start comes after end. The method then fills a four-column model and shows the count in the
 * first alerts tab title. As a thread, it stores the count in a static field and then raises
 * AlertasTables.alerta1 for the waiting coordinator.
 */
package alertas;

import cliente.AllClientes;
import cliente.Cliente;

import convert.DateFormatConverter;

import documents.TelCel;

import java.time.LocalDate;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import windowApp.AppFrame;

public class AlertasAniversariantes extends Thread {
	/**
	 * Count from the latest run, written before alerta1 is raised.
	 */
	public static int alertasAniversariantes;
	public void run() {
		alertasAniversariantes = updateAniversariantesTable();
		AlertasTables.alerta1 = true;
	}
	 public static int updateAniversariantesTable() {
	        try {
	            String[][] toInsertInTable;
	            ArrayList<Cliente> selectedAniversariantes = new ArrayList<>();
	            LocalDate start;
	            LocalDate end;
	            // Fallback bounds kept when a picker throws; the start default makes minusDays(1)
	            // equal 1900-01-01, which no-birthday clients cannot pass.
	            start = LocalDate.of(1900, 1, 2);
	            end = LocalDate.of(2100, 12, 31);
	            // usa 2012 (ano bissexto) como ano de referência para comparar dia e mês
	            try {
	                // A picker that throws leaves its bound at the fallback, which is not moved to
	                // 2012.
	                start = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.startAlertasAniversariantesDP);
	                start = start.withYear(2012);
	            }catch (Exception e){}
	            try {
	                end = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.endAlertasAniversariantesDP);
	                end = end.withYear(2012);
	            }catch (Exception e){}
	            for (int x = 0; x < AllClientes.allClientes.size(); x++) {
	                // Both bounds are inclusive: isAfter(start - 1 day) and isBefore(end + 1 day).
	                // For example, a start of 10/03 still matches a birthday on 10/03.
	                // When start falls after end the range crosses the year end, so either side matches; a
	                // client with no birthday (1900-01-01) matches neither.
	                boolean afterStart = AllClientes.allClientes.get(x).getAniversario().isAfter(start.minusDays(1));
	                boolean beforeEnd = AllClientes.allClientes.get(x).getAniversario().isBefore(end.plusDays(1))
	                        && AllClientes.allClientes.get(x).getAniversario().isAfter(LocalDate.of(1900, 1, 1));
	                if (start.isAfter(end) ? (afterStart || beforeEnd) : (afterStart && beforeEnd)){
	                    selectedAniversariantes.add(AllClientes.allClientes.get(x));
	                }
	            }
	            // Columns: id, name, day/month of birthday, formatted mobile.
	            toInsertInTable = new String[selectedAniversariantes.size()][4];
	            for (int x = 0; x < selectedAniversariantes.size(); x++) {
	                toInsertInTable[x][0] = String.valueOf(selectedAniversariantes.get(x).getId());
	                toInsertInTable[x][1] = selectedAniversariantes.get(x).getNome();
	                // Takes characters 0-1 and 3-4, skipping index 2, so a dd/MM/yyyy string such
	                // as 25/12/2012 gives 25/12.
	                toInsertInTable[x][2] = DateFormatConverter.fromLocalDateToBrazil(selectedAniversariantes.get(x).getAniversario()).substring(0, 2) + "/" + DateFormatConverter.fromLocalDateToBrazil(selectedAniversariantes.get(x).getAniversario()).substring(3, 5);
	                toInsertInTable[x][3] = TelCel.beautifulFormatTelCel(selectedAniversariantes.get(x).getTelCel1());
	            }
	            DefaultTableModel tableModel = new DefaultTableModel(toInsertInTable, new String[]{"Nº CLIENTE", "NOME DO CLIENTE", "DATA DO ANIVERSÁRIO", "CELULAR"});
	            AppFrame.tabelaAlertasAniversariantes.setModel(tableModel);
	            // Tab 0 shows the count only when at least one client matched.
	            if (selectedAniversariantes.size() == 0) AppFrame.alertasTabbedPanel.setTitleAt(0, "  ANIVERSARIANTES  ");
	            else AppFrame.alertasTabbedPanel.setTitleAt(0, "  ANIVERSARIANTES(" + selectedAniversariantes.size() + ")  ");
	            AppFrame.tabelaAlertasAniversariantes.getColumnModel().getColumn(0).setPreferredWidth(100);
	            AppFrame.tabelaAlertasAniversariantes.getColumnModel().getColumn(1).setPreferredWidth(380);
	            AppFrame.tabelaAlertasAniversariantes.getColumnModel().getColumn(2).setPreferredWidth(100);
	            AppFrame.tabelaAlertasAniversariantes.getColumnModel().getColumn(3).setPreferredWidth(100);
	            return selectedAniversariantes.size();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // Any exception inside the block prints its trace and yields 0.
	        return 0;
	    }
}
