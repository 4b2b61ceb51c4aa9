/*
 * Joins the ceps into one Google Maps search URL with a fixed map view and opens it in the default
 * browser; failures are only printed.
 */
package clientes;

import java.awt.Desktop;
import java.net.URI;
import java.util.ArrayList;

public class ShowMaps {

	public static void ShowInGoogleMaps(ArrayList<String> ceps) {

		String allCeps = "";

		for (int x = 0; x < ceps.size(); x++) {

			allCeps += ceps.get(x);

			if (x == ceps.size() - 1)
				break;

			// The separator goes only between entries: [a, b] gives a;+b.
			allCeps += ";+";
		}

		try {
			URI uri = new URI("https://www.google.com.br/maps/search/" + allCeps + "/@-23.5783607,-46.7703634,11z");
			Desktop.getDesktop().browse(uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
