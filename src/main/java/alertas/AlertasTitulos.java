/*
 * Refreshes the title list, keeps titles dated within the collection pickers' inclusive range and
 * shows them in a read-only five-column table with the value right-aligned. When run as a thread
 * it stores the count in a static field and then sets AlertasTables.alerta3 so the coordinator can
 * finish.
 */
package alertas;

import convert.DateFormatConverter;

import documents.TelCel;

import java.time.LocalDate;
import java.util.ArrayList;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import money.Display;

import titulos.AllTitulos;
import titulos.Titulo;

import windowApp.AppFrame;

public class AlertasTitulos extends Thread {
	public static int alertasTitulos;
	public void run() {
		// Reload before filtering so the table reflects current titles.
		AllTitulos.updateAllTitulos();
		alertasTitulos = atualizarTabelaAlertasTitulosComDates();
		AlertasTables.alerta3 = true;
	}
	 public static int atualizarTabelaAlertasTitulosComDates() {
	        try {
	            ArrayList<Titulo> selectedTitulos = new ArrayList<>();
	            int toReturn = 0;
	            LocalDate start, end;
	            // Fallback range for any picker that fails to convert.
	            start = LocalDate.of(1900, 1, 1);
	            end = LocalDate.of(2100, 12, 31);
	            try {
	                start = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.startAlertasCobrancasDP);
	            } catch (Exception e) {}
	            try {
	                end = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.endAlertasCobrancasDP);
	            } catch (Exception e) {}
	            String osovString = "";
	            for (int x = 0; x < AllTitulos.allTitulos.size(); x++) {
	                // Inclusive bounds: isAfter(start - 1 day) and isBefore(end + 1 day) both
	                // accept the boundary days.
	                if (AllTitulos.allTitulos.get(x).getDataTitulo().isAfter(start.minusDays(1)) && AllTitulos.allTitulos.get(x).getDataTitulo().isBefore(end.plusDays(1))) {
	                	selectedTitulos.add(AllTitulos.allTitulos.get(x));
	                }
	            }
	            String[][] toInsertInTable = new String[selectedTitulos.size()][5];
	            for (int index = 0; index < selectedTitulos.size(); index++) {
	                // An osov value of 'S' labels the reference "OS ", any other value "OV ".
	                if (selectedTitulos.get(index).getOsov() == 'S') osovString = "OS ";
	                else osovString = "OV ";
	                toInsertInTable[index][0] = DateFormatConverter.fromLocalDateToBrazil(selectedTitulos.get(index).getDataTitulo());
	                toInsertInTable[index][1] = osovString + selectedTitulos.get(index).getOsovRef();
	                toInsertInTable[index][2] = selectedTitulos.get(index).getNomeCliente();
	                // Here the " [WT]" marker is concatenated to the raw number before it is
	                // passed to beautifulFormatTelCel.
	                toInsertInTable[index][3] = TelCel.beautifulFormatTelCel(selectedTitulos.get(index).getCelCliente() + (selectedTitulos.get(index).getWhatsappCliente() == '1' ? " [WT]" : ""));
	                // The value goes through Double.valueOf and is formatted by
	                // Display.valorFormat with its flag set to true.
	                toInsertInTable[index][4] = Display.valorFormat(Double.valueOf(selectedTitulos.get(index).getValorTitulo()), true);
	                toReturn ++;
	            }
	            DefaultTableModel tableModel = new DefaultTableModel(toInsertInTable, new String[]{"DATA DA COBRANÇA", "OS Nº", "CLIENTE", "CELULAR", "VALOR DA COBRANÇA"}) {
	                @Override
	                public boolean isCellEditable(int row, int column) {
	                    return false;
	                }
	            };
	            // Tab 2 shows the count only when some title matched.
	            if (toReturn == 0) AppFrame.alertasTabbedPanel.setTitleAt(2, "  COBRANÇAS  ");
	            else AppFrame.alertasTabbedPanel.setTitleAt(2, "  COBRANÇAS(" + toReturn + ")  ");
	            AppFrame.tabelaDeCobrancas.setModel(tableModel);
	            AppFrame.tabelaDeCobrancas.getColumnModel().getColumn(0).setPreferredWidth(100);
	            AppFrame.tabelaDeCobrancas.getColumnModel().getColumn(1).setPreferredWidth(50);
	            AppFrame.tabelaDeCobrancas.getColumnModel().getColumn(2).setPreferredWidth(500);
	            AppFrame.tabelaDeCobrancas.getColumnModel().getColumn(3).setPreferredWidth(320);
	            AppFrame.tabelaDeCobrancas.getColumnModel().getColumn(4).setPreferredWidth(130);
	            // The renderer is attached after setModel, because a table that builds its columns
	            // from the model recreates them with default renderers when the model changes.
	            DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
	            ra.setHorizontalAlignment(SwingConstants.RIGHT);
	            AppFrame.tabelaDeCobrancas.getColumnModel().getColumn(4).setCellRenderer(ra);
	            return toReturn;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // Any exception prints its trace and reports zero titles.
	        return 0;
	    }
}
