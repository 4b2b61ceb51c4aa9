package documents;

import javax.swing.JTextField;

import strings.CheckString;
import strings.FilterString;

public class TelCel {

	/**
	 * Checa só o DDD para verificar se tem 2 caracteres/dígitos.<br/>
	 * O bom é não precisar passar traços e/ou espaços, além de que no DDD
	 * não possível lidar com ambas as coisas acima<br/>
	 * OBS.: Não checa realmente no servidor.<br/>
	 *
	 * @param numeroDdd
	 *            - O DDD com somente os números, sem traços ou espaços.
	 * @return True - É válido em 2 dígitos, somente números.<br/>
	 *         False - Não é válido em 2 dígitos ou tem valores não-numéricos.
	 */
	public static boolean isValidDdd(String numeroDdd){
		// A null argument throws; "011" or "1a" are rejected.
		if(numeroDdd.length()==2&& CheckString.hasOnlyDigits(numeroDdd)){
			return true;
		} else return false;
	}
	
	/**
	 * Checa se o telefone é válido, se tiver 8 dígitos.<br>
	 * É de acordo com o formato (00) 0000-0000.<br/>
	 * OBS.: O bom é não precisar passar traços e/ou espaços.<br/>
	 * 
	 * @param tel
	 *            - Telefone com somente os números.
	 * @return True - É válido em 8 dígitos, somente números ou também
	 *         "0800..." <br/>
	 *         False - Não é válido em 8 dígitos ou tem valores não-numéricos.
	 */
	public static boolean isValidTel(String tel){
		// Only dashes are removed, so spaces or parentheses make the 8-digit check fail.
		tel = tel.replace("-", "");
		if(tel.length()==8&&CheckString.hasOnlyDigits(tel)){
			return true;
		}
		// Any string that starts with "0800" passes regardless of length or other characters.
		if(tel.startsWith("0800")){
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Checa se o Celular é válido, se tiver 9 dígitos.<br>
	 * É de acordo com o formato (00) 90000-0000.<br/>
	 * OBS.: O bom é não precisar passar traços e/ou espaços.<br/>
	 * 
	 * @param cel  - Celular com somente os números.
	 * @return True - É válido em 9 dígitos, somente números.<br/>
	 * 		   False - Não é válido em 9 dígitos ou tem valores não-numéricos.
	 */
	public static boolean isValidCel(String cel){
		cel = cel.replace("-", "");
		if(cel.length()==9&&CheckString.hasOnlyDigits(cel)){
			return true;
		} else return false;
	}
	
	/**
	 * Checa se o Telefone ou Celular é válido somente testando o quesito
	 * números somente e 8 ou 9 dígitos.<br/>
	 * O bom é não precisar passar traços e/ou espaços.<br/>
	 * 
	 * @param telCel  - Telefone ou Celular com somente os números.
	 * @return True - É válido em 9 dígitos, somente números; ou em 8 dígitos, somente números.<br/> 
			   False - Não é válido em 9 dígitos ou tem valores não-numéricos. <br/> 
			   False - Não é válido em 8 dígitos ou tem valores não-numéricos.
	 */
	public static boolean isValidTelCel(String telCel){ 
		// True when either the 8-digit (or 0800) rule or the 9-digit rule passes.
		if(!isValidTel(telCel)&&!isValidCel(telCel)){
			return false;
		} else return true;
	}
	
	/**
	 * Checa o DDD e o Telefone<br/>
	 * O bom é <b>não</b> precisar passar traços e/ou espaços.<br/>
	 * 
	 * @param ddd
	 *            - DDD do seu telefone.
	 * @param tel
	 *            - Seu telefone.
	 * @return true - Se está de acordo com DDD e telefone ({@linkplain #isValidDdd(String)} && {@linkplain #isValidTel(String)}).<br/>
	 * 		   false - Sem nem ao menos, está de acordo com DDD ou com o telefone.
	 * @see {@link TelCel#isValidDdd(String)} Para saber somente de DDD.
	 * @see {@link TelCel#isValidTel(String)} Para saber somente de Telefone.
	 */
	public static boolean isValidTelComplete(String ddd, String tel){ 
		if(	isValidDdd(ddd)
				&&
			isValidTel(tel)
			){
			return true;
		} else return false;
	}
	
	/**
	 * Checa o DDD e o Celular<br/>
	 * O bom é <b>não</b> precisar passar traços e/ou espaços.<br/>
	 * Ele passa por referência ao {@linkplain #isValidCel(String) isValidCel}.
	 * 
	 * @param ddd
	 *            - DDD do seu telefone.
	 * @param cel
	 *            - Seu celular.
	 * @return true - Se está de acordo com DDD e celular (
	 *         {@linkplain #isValidDdd(String) isValidDdd} &&
	 *         {@linkplain #isValidCel(String) isValidCel}).<br/>
	 *         false - Sem nem ao menos, está de acordo com DDD ou com o
	 *         celular.
	 * @see {@link TelCel#isValidCel(String)} Pela função interna.
	 */
	public static boolean isValidCelComplete(String ddd, String cel){ 
		if(	isValidDdd(ddd)
				&&
			isValidCel(cel)
			){
			return true;
		} else return false;
	}
	
	/**
	 * Checa o DDD e o Telefone ou o DDD e o Celular (função
	 * "TelCel.isValidTelCel").<br/>
	 * O bom é <b>não</b> precisar passar traços e/ou espaços.<br/>
	 * 
	 * @param ddd - DDD do seu telefone ou celular.
	 * @param telCel - Seu telefone ou celular.
	 * @return true -
	 *  Se está de acordo com DDD e telefone ou celular:<br/> 
	 *  ( {@linkplain #isValidDdd(String) isValidDdd} && ( {@linkplain #isValidTel(String) isValidTel} || {@linkplain #isValidCel(String) isValidCel} ) )
	 * @see {@link TelCel#isValidDdd(String)} Para saber somente de DDD.
	 * @see {@link TelCel#isValidTelCel(String)} Para saber somente de Telefone/Celular.
	 */
	public static boolean isValidTelCelComplete(String ddd, String telCel){
		if(	isValidDdd(ddd)
				&&
			isValidTelCel(telCel)
			) {
			return true;
		} else
			return false;
	}
	
	/**
	 * Formata o telefone/celular a partir de dados devidamente feios, inclusive
	 * até com DDD.
	 * <br/>
	 * <b>MAS DEVE SER PASSADO A PARTIR DE UM TELEFONE DEVIDAMENTE CORRETO.</b> <br/>
	 * Algo como com o <b>DDD</b> e sem espaços e traços, se possível.<br/>
	 * Não é necessário, mas o ideal é que não possua nenhum parênteses ou
	 * espaço ou traço.<br/>
	 * Tudo será devidamente montado, tanto o telefone/celular.<br/>
	 * 
	 * @param uglyString
	 *            - Número do telefone/celular devidamente feio, isto é, ele
	 *            deve ficar sem traços e espaços e até com DDD.
	 * @return Telefone ou Celular formatado.
	 */
	public static String beautifulFormatTelCel(String uglyString) {
		String telCel = "";
		try{
			// Non-digits are removed first, so the branches below are chosen by digit count alone.
			uglyString = FilterString.getOnlyTheDigits(uglyString);
			int realLenght = uglyString.length();
			//TELEFONE SEM DDD:
			if(realLenght==8){
				telCel += uglyString.substring(0, 4)+
						"-"+uglyString.substring(4);
				return telCel;
			} 
			
			//TELEFONE COM DDD:
			if(realLenght==10){
				// Ten digits means DDD plus landline, for example "1133334444" becomes "(11)
				// 3333-4444".
				telCel += "("+uglyString.substring(0, 2)+") "+uglyString.substring(2, 6)+
						"-"+uglyString.substring(6);
				return telCel;
			}
			
			//CELULAR SEM DDD:
			if(realLenght==9){
				telCel += uglyString.substring(0, 5)+
						"-"+uglyString.substring(5);
				return telCel;
			}
			
			//CELULAR COM DDD:
			if(realLenght==11){
				// Eleven digits means DDD plus mobile, for example "11933334444" becomes "(11)
				// 93333-4444".
				telCel += "("+uglyString.substring(0, 2)+") "+uglyString.substring(2, 7)+
						"-"+uglyString.substring(7);
				return telCel;
			}
			
			//O TELEFONE NÃO DÁ CERTO.
			if(realLenght<8 || !uglyString.substring(2, 6).equals("0800")){
				return null;
			}
			
			// Splits a DDD followed by a 0800 number, for example "110800123456" becomes "(11)
			// 0800 123 456".
			telCel += "("+uglyString.substring(0, 2)+") "+uglyString.substring(2, 6)+
					" "+uglyString.substring(6,9)+" "+uglyString.substring(9);
			return telCel;
		} catch(NullPointerException npe){
			return null;
		}
	}
	
	/**
	 * Insere um DDD na tela, em texto de Text Field.
	 * 
	 * @param dddTF - Campo de texto que irá ser inserido o DDD.
	 * @param ddd - DDD a ser inserido em Text Field.
	 */
	public static void setDDDAsText(JTextField dddTF, String ddd){
		dddTF.setText(ddd);
	}
}
