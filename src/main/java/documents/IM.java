package documents;

import strings.FilterString;

public class IM {

	/**
	 * Verifica se a String digitada é válida para ser uma Inscrição Municipal
	 * ou "IM".<br/>
	 * Em suma, verifica se existem no máximo 8 dígitos, para ser totalmente válida.<br>
	 * OBS.: Ainda existe a possibilidade desta IM não existir de verdade a partir de cálculo.<br/>
	 * 
	 * @param toCheck - IM a ser testada se é válida.
	 * @return True - Se é válida.<br/> False - Se não é válida, isto é, fora do formato.
	 */
	public static boolean isValidIM(String toCheck){
		try{
			toCheck = toCheck.replace(".", "").replace("-", "").replace("/", "");
			// Only an upper bound is applied, so an empty or all-symbol input (0 digits) counts as
			// valid.
			if(!(FilterString.getOnlyTheDigits(toCheck).length()<=8)){
				return false;
			}
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Formata a String que representa uma Inscrição Municipal de acordo com a quantidade de
	 * dígitos que tenha.<br/>
	 * Porém esta função não considera tamanho, e sim somente o DV.<br/>
	 * Exemplo: 0034059-4.<br/>
	 * OBS.: Ela já deveria ter sido verificada se é válida.<br/>
	 * CONTUDO, se não estiver em formato válido, pelo menos coloca o traço
	 * antecedendo o dígito verificador (DV).<br/>
	 * 
	 * 
	 * @param uglyString - Inscrição Municipal DEVIDAMENTE FEIO (TALVEZ NÃO FORMATADO) a ser embelezado e formatado somente o DV
	 * @return String no formato contendo o traço.
	 */
	public static String beautifulFormatIM(String uglyString) {
		String im = "";
		try{
			// The last character is treated as the check digit, as in "00340594" becoming
			// "0034059-4"; the max(0, ...) lets an empty string produce "-" instead of throwing.
			int dvPosition = Math.max(0, uglyString.length()-1);
			im += uglyString.substring(0, dvPosition)+
					"-"+uglyString.substring(dvPosition);
			return im;
		} catch(NullPointerException npe){
			return null;
		}
	}

	
}
