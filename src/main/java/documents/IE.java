package documents;

import strings.FilterString;

public class IE{

	/**
	 * Verifica se a String digitada é válida para ser uma Inscrição Estadual
	 * ou "IE".<br/>
	 * Em suma, verifica se existem 12 dígitos, para ser totalmente válida.<br>
	 * OBS.: Ainda existe a possibilidade desta IE não existir de verdade a partir de cálculo.<br/>
	 * 
	 * @param toCheck - IE a ser testada se é válida.
	 * @return True - Se é válida.<br/> False - Se não é válida, isto é, fora do formato.
	 */
	public static boolean isValidIE(String toCheck){
		try{
			// Separators are removed, then exactly 12 digits are required; no check digit is
			// verified.
			toCheck = toCheck.replace(".", "").replace("-", "").replace("/", "");
			if(FilterString.getOnlyTheDigits(toCheck).length()!=12){
				return false;
			}
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Formata a String que representa uma Inscrição Estadual, deixando no
	 * formato 00.000.000.0000.<br/>
	 * OBS.: Ela já deveria ter sido verificada se é válida.<br/>
	 * 
	 * OBS.: Se o parâmetro for <u>null</u>, ele retorna <u>null</u>. <br/>
	 * 
	 * @param uglyString - IE DEVIDAMENTE FEIA (TALVEZ NÃO FORMATADA) a ser embelezada e formatada.
	 * @return String no formato contendo os pontos, ou <b>null</b> caso o parâmetro seja null.
	 */
	public static String beautifulFormatIE(String uglyString) {
		String rg = "";
		try{
			// Splits 2.3.3.rest, for example "123456789012" becomes "12.345.678.9012"; fewer than
			// 8 characters throws an uncaught index exception.
			rg += uglyString.substring(0, 2)+
					"."+uglyString.substring(2, 5)+"."+uglyString.substring(5, 8)+"."+uglyString.substring(8);
			return rg;
		} catch(NullPointerException npe){
			return null;
		}
	}

}
