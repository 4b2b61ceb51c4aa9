package qualetix;

public class Tag {
	
	/**
	 * Método que retorna o conteúdo dentro de uma tag XML.<br/><br/>
	 * @param toParse - (String) - String xml completa (sem linebreak).
	 * @param tagName - (String) - Nome da tag procurada.
	 * @return (String) - Conteúdo dentro da tag.
	 */
	public static String getTagContent(String toParse, String tagName) {
		String contentToReturn = "";
		boolean getChar = false;
		boolean tagFound = false;
		for(int x = 0; x<toParse.length(); x ++) {
			// verifica se encontrou o início da tag.
			if (toParse.charAt(x) == '<' && !tagFound && getTagName(toParse.substring(x+1)).equals(tagName)) {
				tagFound = true;
				getChar = true;
			}
			// verifica se encontrou o fim da tag.
			if (toParse.charAt(x) == '<' && tagFound && getTagName(toParse.substring(x+1)).equals("/"+tagName)) {
				// The collected text starts at the opening '<', so tagName.length()+2 skips
				// "<name>"; for "<nNF>12</nNF>" it returns "12". A tag with attributes has a
				// longer name and never matches.
				return contentToReturn.substring(tagName.length()+2);
			}
			// lê/adiciona o caracter no conteúdo.
			if (getChar) {
				contentToReturn += toParse.charAt(x);
			}
		}
		
		// A missing xFant falls back to xNome; every other missing tag returns a marker string
		// instead of null.
		if (tagName.equals("xFant")) {
			// sem nome fantasia, usa o conteúdo da tag xNome.
			return getTagContent(toParse,"xNome");
		}
		
		if (tagName.equals("fone")) {
			// telefone padrão quando a tag não existe.
			return "0000000000";
		}
		return "TAG NAO ENCONTRADA: *"+tagName+"*";
	}
	
	/*
	 * Retorna o nome da tag até encontrar o caracter '>'.
	 */
	public static String getTagName(String toParse) {
		
		String tagName = "";
		
		for (int x = 0; x<toParse.length(); x ++) {
			if (toParse.charAt(x) == '>') {
				return tagName;
			}
			tagName += toParse.charAt(x);
		}
		
		return tagName;
	}
	
}
