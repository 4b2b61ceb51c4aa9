package documents;

import strings.FilterString;

public class Cnpj {

	/**
	 * Verifica se a String digitada é válida para ser um Cadastro Nacional de Pessoa Jurídica ou "CNPJ".<br/>
	 * Em suma, verifica se existem 14 dígitos, para ser totalmente válido.<br>
	 * OBS.: Ainda existe a possibilidade deste CNPJ não existir de verdade a partir de cálculo.<br/>
	 * 
	 * @param toCheck - CNPJ Pessoa Jurídica a ser testado se é válido.
	 * @return True - Se é válido.<br/> False - Se não é válido.
	 */
	public static boolean isValidCnpj(String toCheck){
		try{
			// Separators are removed before counting, so "11.222.333/0001-81" gives 14 digits; no
			// check digits are computed.
			toCheck = toCheck.replace(".", "").replace("-", "").replace("/", "");
			if(FilterString.getOnlyTheDigits(toCheck).length()!=14){
				return false;
			}
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * Verifica se a String digitada é válida para ser um Cadastro de Pessoa Física ou "CPF", <u>ou</u> de Pessoa Jurídica ou "CNPJ".<br/>
	 * Em suma, verifica se existem 11 ou 14 dígitos, para ser totalmente válido.<br>
	 * OBS.: Ainda existe a possibilidade deste CPF/CNPJ não existir de verdade a partir de cálculo.<br/>
	 * O bom desta função é que funciona tanto se digitar um ou outro.
	 * @param toCheck - Documento: CNPJ ou CPF a ser testado se é válido.
	 * @return True - Se é válido.<br/> False - Se não é válido.
	 */
	public static boolean isValidCpfOrCnpj(String toCheck){
		try{
			toCheck = toCheck.replace(".", "").replace("-", "").replace("/", "");
			// Accepts either length, 11 (CPF) or 14 (CNPJ), with no checksum for either.
			if(FilterString.getOnlyTheDigits(toCheck).length()!=11
							&&
						FilterString.getOnlyTheDigits(toCheck).length()!=14){
				return false;
			}
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * Formata a String que representa um CNPJ, deixando no formato <br/>
	 * 00.000.000/0000-00.
	 * OBS.: Ela já deveria ter sido verificada se é válida.<br/>
	 * OBS.: Se o parâmetro for <u>null</u>, ele retorna <u>null</u>. <br/>
	 * 
	 * @param uglyString
	 *            CNPJ a ser embelezado e formatado.
	 * @return String no formato contendo os pontos, barra e traço, ou <b>null</b> caso o parâmetro seja null.
	 * @see Cpf Para checar um Cadastro de Pessoa Física ou "CPF".
	 * @see Cep Para checar um Código de Endereçamento Postal ou "CEP".
	 */
	public static String beautifulFormatCnpj(String uglyString) {
		String cnpj = "";
		try{
			// Needs at least 12 characters with no separators, for example "11222333000181"
			// becomes "11.222.333/0001-81"; shorter input throws StringIndexOutOfBoundsException,
			// which is not caught.
			cnpj += uglyString.substring(0, 2)+"."+uglyString.substring(2, 5)+"."+uglyString.substring(5, 8)+"/"+uglyString.substring(8, 12)+"-"+uglyString.substring(12);
			return cnpj;
		} catch(NullPointerException npe){
			return null;
		} 
	}
	
	
}
