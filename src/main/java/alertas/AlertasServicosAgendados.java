/*
 * Refreshes the scheduled services list, keeps those dated inside the alert pickers' inclusive
 * range and shows them in a read-only five-column table. Unlike the birthday filter, full dates
 * are compared here, with no year shift and no wrap-around. When run as a thread it stores the
 * count in a static field and then sets AlertasTables.alerta2.
 */
package alertas;

import convert.DateFormatConverter;

import documents.Placa;
import documents.TelCel;

import java.time.LocalDate;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import talvelia.AllServicosAgendados;
import talvelia.ServicoAgendado;

import windowApp.AppFrame;
import windowApp.Main;

public class AlertasServicosAgendados extends Thread {
	public static int alertasServicosAgendados;
	public void run() {
		// The list must be refreshed before filtering, or the table would show the previous
		// snapshot.
		AllServicosAgendados.updateAllServicosAgendados();
		alertasServicosAgendados = atualizarTabelaAlertasServicosAgendadosComDates();
		AlertasTables.alerta2 = true;
	}
	public static int atualizarTabelaAlertasServicosAgendadosComDates() {
		try {
			ArrayList<ServicoAgendado> selectedServicosAgendados = new ArrayList<>();
			int toReturn = 0;
			LocalDate start;
			LocalDate end;
			// Fallback range used for any picker that fails to convert.
			start = LocalDate.of(1900, 1, 1);
			end = LocalDate.of(2100, 12, 31);
			try {
				start = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.startAlertasServicosAgendadosDP);
			}catch (Exception e){}
			try {
				end = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.endAlertasServicosAgendadosDP);
			}catch (Exception e){}
			for (int x = 0; x < AllServicosAgendados.allServicosAgendados.size(); x++) {
				// Inclusive on both ends: a service dated on the end day passes isBefore(end + 1
				// day).
				if (AllServicosAgendados.allServicosAgendados.get(x).getDataDoServicoAgendado().isAfter(start.minusDays(1)) && AllServicosAgendados.allServicosAgendados.get(x).getDataDoServicoAgendado().isBefore(end.plusDays(1))){
					selectedServicosAgendados.add(AllServicosAgendados.allServicosAgendados.get(x));
				}
			}
			String[][] toModel = new String[selectedServicosAgendados.size()][5];
			for (int index = 0; index < selectedServicosAgendados.size(); index++) {
				// Date followed by the mileage, e.g. "10/03/2024 (15000 KM)".
				toModel[index][0] = String.valueOf(DateFormatConverter.fromLocalDateToBrazil(selectedServicosAgendados.get(index).getDataDoServicoAgendado())) + " (" + selectedServicosAgendados.get(index).getKmServicoAgendado() + " KM)";
				toModel[index][1] = Placa.beautifulFormatPlaca(selectedServicosAgendados.get(index).getVeiculoRef());
				toModel[index][2] = selectedServicosAgendados.get(index).getNomeDoServicoAgendado();
				toModel[index][3] = selectedServicosAgendados.get(index).getNomeCliente();
				// A WhatsApp flag of '1' appends " [WT]" after the formatted number.
				toModel[index][4] = String.valueOf(TelCel.beautifulFormatTelCel(selectedServicosAgendados.get(index).getCelCliente())) + (selectedServicosAgendados.get(index).getWhatsappCliente() == '1' ? " [WT]" : "");
				// Counts rows, so toReturn ends equal to the selection size.
				toReturn++;
			}

			// The vehicle column header takes its prefix from Main.EASY_OFICINA.getTipo();
			// isCellEditable returning false makes the table read-only.
			DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{"DATA AGENDADA", String.valueOf(Main.EASY_OFICINA.getTipo()) + " REF.", "DESCRIÇÃO DO SERVIÇO", "CLIENTE", "CELULAR"}) {
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			AppFrame.tabelaDeServicosAgendados.setModel(tableModel);
			// Tab 1 carries the count only when nonzero.
			if (toReturn == 0)AppFrame.alertasTabbedPanel.setTitleAt(1, "  SERVIÇOS AGENDADOS  ");
			else AppFrame.alertasTabbedPanel.setTitleAt(1, "  SERVIÇOS AGENDADOS(" + toReturn + ")  ");
			AppFrame.tabelaDeServicosAgendados.getColumnModel().getColumn(0).setPreferredWidth(100);
			AppFrame.tabelaDeServicosAgendados.getColumnModel().getColumn(1).setPreferredWidth(50);
			AppFrame.tabelaDeServicosAgendados.getColumnModel().getColumn(2).setPreferredWidth(260);
			AppFrame.tabelaDeServicosAgendados.getColumnModel().getColumn(3).setPreferredWidth(220);
			AppFrame.tabelaDeServicosAgendados.getColumnModel().getColumn(4).setPreferredWidth(130);
			return toReturn;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
