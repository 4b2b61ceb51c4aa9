package documents;

import strings.FilterString;

public class Email {
	
	/**
	 * Checa se o e-mail é válido.<br/>
	 * Testando para vários pontos, tais como:<br/>
	 * <ul>
	 * 		<li> Se tem espaços em branco ou não
	 * 		<li> Se tem o arroba (@)
	 * 		<li> Se ao menos 2 caracteres antes do @
	 * 		<li> Se tem o ponto (.) depois do @
	 * 		<li> Se tem ao menos 2 caracteres depois do ponto
	 * </ul>
	 * 
	 * Exemplos:<br/>
	 * - fulano@hotmail.com -&gt; is valid!<br/>
	 * - fulano@hotmail.com.br -&gt; is valid.<br/>
	 * - @hotmail -&gt; <u>INVALID</u>.<br/>
	 * - fulano%alunos.exemplo.example -&gt; <u>INVALID</u>.<br/>
	 * - f@.br <- <u>INVALID</u>.<br/>
	 * - f@gma . com <- <u>INVALID</u>.<br/>
	 * 
	 * 
	 * @param toCheck
	 *            String contendo o e-mail a ser checado se é válido.
	 * @return True se for válido e false caso não.
	 */
	public static boolean isValidEmail(String toCheck){
		// A null argument depends on FilterString; leading and trailing spaces are removed first,
		// so only inner spaces fail the check.
		toCheck = FilterString.getOffStartAndFinalSpaces(toCheck);
		if(!toCheck.contains(" ")&&FilterString.truncateAtChar(toCheck, '@', false).length()>=2&&toCheck.contains("@")&&FilterString.startAtChar(toCheck, '@', false).contains(".")&&FilterString.startAtLast(toCheck, '.', false).length()>=2){
			return true;
		} else return false;
		
	}
	

}
