package pecas;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Ranking PDF of the services (items of type 'S') sold in the period; see PecasMaisVendidas.
 */
public class ServicosMaisVendidos {

	public static void generatePDF(JXDatePicker datePickerStart, JXDatePicker datePickerEnd) throws Exception {
		// The same query and layout as the parts ranking; only the item type and the title differ.
		PecasMaisVendidas.generatePDF(datePickerStart, datePickerEnd, 'S', "SERVIÇOS MAIS VENDIDOS");
	}
}
