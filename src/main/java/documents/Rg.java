package documents;

import strings.FilterString;

@SuppressWarnings("unused")
public class Rg{

	/**
	 * Verifica se a String digitada é válida para ser um Registro Geral
	 * ou "RG".<br/>
	 * Em suma, verifica se existem 8 ou 9 dígitos, para ser totalmente válido.<br>
	 * OBS.: Ainda existe a possibilidade deste RG não existir de verdade a partir de cálculo.<br/>
	 * 
	 * @param toCheck - RG a ser testado se é válido.
	 * @return True - Se é válido.<br/> False - Se não é válido, isto é, fora do formato.
	 */
	public static boolean isValidRg(String toCheck){
		try{
			// Separators are removed before counting, so both "12.345.678-9" and "123456789" pass.
			toCheck = toCheck.replace(".", "").replace("-", "").replace("/", "");
			if(!(FilterString.getOnlyTheDigits(toCheck).length()==8
					||FilterString.getOnlyTheDigits(toCheck).length()==9)){
				return false;
			}
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Formata a String que representa um RG de acordo com a quantidade de
	 * dígitos colocada.<br/>
	 * <b>0</b>8 dígitos: exemplo 00.000.000.<br/>
	 * <b>0</b>9 dígitos: exemplo 00.000.000-0.<br/>
	 * OBS.: Ela já deveria ter sido verificada se é válida.<br/>
	 * 
	 * OBS.: Se o parâmetro for <u>null</u>, ele retorna <u>null</u>. <br/>
	 * 
	 * @param uglyString - RG DEVIDAMENTE FEIO (TALVEZ NÃO FORMATADO) a ser embelezado e formatado de acordo se tiver 8 ou 9 dígitos.
	 * @return String no formato contendo os pontos e traço, ou <b>null</b> caso o parâmetro seja null.
	 */
	public static String beautifulFormatRg(String uglyString) {
		String rg = "";
		try{
			// Expects raw digits: 8 characters gives "12.345.678" and 9 gives "12.345.678-9".
			if(uglyString.length()==8){
				rg += uglyString.substring(0, 2);
				rg+=".";
				rg+=uglyString.substring(2, 5);
				rg+=".";
				rg+=uglyString.substring(5);
				return rg;
			}
			
			//TAMANHO DO RG DIFERENTE DE 8 (ESPERADO 9).
			rg += uglyString.substring(0, 2)+
					"."+uglyString.substring(2, 5)+"."+uglyString.substring(5, 8)+"-"+uglyString.substring(8);
			return rg;
		} catch(NullPointerException npe){
			return null;
		}
	}
	
	
}
