package pecas;

/**
 * One TRANSLATION row: the code and name of a part in a supplier's invoice and the internal ones.
 * With no translation the lookups return the markers NFEntrada reads as "use the invoice's value".
 */
public class Translation {

	String codigoNota;
	String codigoInterno;
	String nomeNota;
	String nomeInterno;

	public Translation(String codigoNota, String codigoInterno, String nomeNota, String nomeInterno) {
		this.codigoNota = codigoNota;
		this.codigoInterno = codigoInterno;
		this.nomeNota = nomeNota;
		this.nomeInterno = nomeInterno;
	}

	/**
	 * Linear scan in which the first matching row wins; with no match it returns the marker
	 * "######".
	 */
	public static String getCodigotInternoByCodigoNota(String codigoNota) {
		for (int x = 0; x < AllTranslations.allTranslations.size(); x++) {
			if (AllTranslations.allTranslations.get(x).codigoNota.equals(codigoNota)) {
				return AllTranslations.allTranslations.get(x).codigoInterno;
			}
		}
		return "######";
	}

	/**
	 * The same first-match scan on the names; with no match it returns the marker that keeps the
	 * invoice's name.
	 */
	public static String getNometInternoByNomeNota(String nomeNota) {
		for (int x = 0; x < AllTranslations.allTranslations.size(); x++) {
			if (AllTranslations.allTranslations.get(x).nomeNota.equals(nomeNota)) {
				return AllTranslations.allTranslations.get(x).nomeInterno;
			}
		}
		return "### USA O MESMO NOME ###";
	}

	public String getCodigoNota() {
		return codigoNota;
	}

	public String getNomeNota() {
		return nomeNota;
	}
}
