package documents;

import java.util.InputMismatchException;

import strings.FilterString;

@SuppressWarnings("unused")
public class Cpf {
	
	/**
	 * Verifica se a String digitada é válida para ser um Cadastro de Pessoa Física ou "CPF".<br/>
	 * Em suma, verifica se existem 11 dígitos, para ser totalmente válido.<br>
	 * OBS.: Ainda existe a possibilidade deste CPF não existir de verdade a partir de cálculo.<br/>
	 * 
	 * @param toCheck - CPF Pessoa Física a ser testado se é válido.
	 * @return True - Se é válido.<br/> False - Se não é válido.
	 */
	public static boolean isValidCpf(String toCheck){
		try{
			// Only dots and dashes are removed; any other non-digit is then dropped by the digit
			// count.
			toCheck = toCheck.replace(".", "").replace("-", "");
			if(FilterString.getOnlyTheDigits(toCheck).length()!=11){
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
	 * Ressalta-se que verifica o CPF com base nos dígitos verificadores. NÃO é
	 * capaz de verificar o CNPJ real. Somente ver se possui 14 dígitos.
	 * 
	 * @param toCheck
	 *            - Documento: CNPJ ou CPF a ser testado se é válido.
	 * @return True - Se é válido.<br/> False - Se não é válido.
	 * @see {@link Cpf#isTrulyValidCpf(String)}
	 */
	public static boolean isValidCpfOrCnpj(String toCheck){
		try{
			toCheck = toCheck.replace(".", "").replace("-", "").replace("/", "");
			// The CPF branch uses the check-digit test, but the 14-digit branch only counts
			// digits.
			if(		isTrulyValidCpf(toCheck)	
						||
					FilterString.getOnlyTheDigits(toCheck).length()==14){
				return true;
			}
			return false;
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
	}
	
	
	/**
	 * Checar o CPF genuinamente, de verdade, tendo base nos dígitos verificadores.<br/>
	 * É feita a análise dos 2 últimos dígitos como referência de acordo com os
	 * demais do próprio CPF.<br/>
	 * OBS.: Ressalva que não deve ser usado para validar o CNPJ, pois esta
	 * função não é compatível com os Dígitos verificadores já que ele funciona de acordo com o CPF.<br/> 
	 * Caso deseje verificar somente a quantidade de dígitos do CNPJ, use a
	 * função "isValidCpfOrCnpj".
	 * 
	 * É um algoritmo real que testa o CPF genuinamente de verdade, retornando
	 * isso mesmo, tendo como base os dígitos informados em um dos parâmetros. E
	 * testa com base no cálculo dos dígitos verificadores (os dois últimos de
	 * todo este CPF).<br/>
	 * Além disso, checa CPF compostos nunca possíveis, retornando false, pois
	 * não é válido (os dígitos são todos iguais) como 00000000000,
	 * 11111111111, 22222222222, ... , 99999999999. <br/>
	 * Realiza a manipulação em Unicode com base nas respectivas posições do
	 * CPF. <br/>
	 * Nunca um CPF pode ter <u><b>MAIS</b></u> do que 11 dígitos.
	 * 
	 * @param toCheck
	 *            CPF a ser checado se é de fato realmente válido.
	 * @return True caso exista de verdade.<br/>
	 *		   False caso não.
	 */
	public static boolean isTrulyValidCpf(String toCheck){
		// REMOVENDO OS PONTOS E O TRAÇOS E POSSÍVEIS ESPAÇOS.
		toCheck = toCheck.replace(".", "").replace("-", "").replace(" ", "");
		
		//VERIFICA SE SÃO 11 DÍGITOS IGUAIS OU SE O TAMANHO NÃO É 11:
		boolean realCpf = true;
		// All-equal sequences pass the check-digit math, so they are rejected explicitly; the
		// length test also guarantees charAt(0..10) below cannot go out of range.
		if(toCheck.equals("00000000000") || toCheck.equals("11111111111") || toCheck.equals("22222222222") || toCheck.equals("33333333333")
				|| toCheck.equals("44444444444") || toCheck.equals("55555555555") || toCheck.equals("66666666666") || toCheck.equals("77777777777")
				|| toCheck.equals("88888888888") || toCheck.equals("99999999999") || toCheck.length()!=11 ) {
			realCpf = false;
		} else try {
			
			int sm;
			int peso;
			realCpf = true;
			sm = 0;
			peso = 10;
			//EXECUTA NOVE VEZES:
			int num;
			for (int i = 0; i < 9; i++) {
				//PEGA O VALOR DE ACORDO COM A POSIÇÃO:
				num = toCheck.charAt(i)-48;
				if (num < 0 || num > 9)
					throw new InputMismatchException();
				
				sm = sm + (num * peso);
				peso = peso - 1;
			}
			
			// Weights 10 down to 2 over the first nine digits; a remainder of 0 or 1 gives r = 11
			// or 10, both mapped to '0'.
			int r = 11 - (sm % 11);
			char dig10;
			if ((r == 10) || (r == 11))
				dig10 = '0';
			else
				//CONVERTE DE INT PRA CHAR, DANDO O ÚLTIMO DÍGITO QUE FICA FALTANDO.
				dig10 = (char) (r + 48);

			//RECALCULA AGORA ATÉ O DÍGITO CALCULADO, TENDO MAIS UM DE PESO:
			sm = 0;
			// The second check digit uses weights 11 down to 2 over ten digits, which include the
			// first check digit itself.
			peso = 11;
			for (int i = 0; i < 10; i++) {
				//PEGA O VALOR DE ACORDO COM A POSIÇÃO:
				num = toCheck.charAt(i)-48;
				
				sm = sm + (num * peso);
				peso = peso - 1;
			}

			r = 11 - (sm % 11);
			char dig11;
			if ((r == 10) || (r == 11))
				dig11 = '0';
			else
				dig11 = (char) (r + 48);

			// COMPARA OS DÍGITOS CALCULADOS COM OS DOIS ÚLTIMOS DO CPF:
			if ((dig10 == toCheck.charAt(9)) && (dig11 == toCheck.charAt(10)))
				realCpf = true;
			else
				realCpf = false;
		} catch (InputMismatchException ime) {
			realCpf = false;
		}
		return realCpf;
	}

	/**
	 * Formata a String que representa um CPF, deixando no formato <br/>
	 * 000.000.000-00.
	 * OBS.: Ela já deveria ter sido verificada se é válida.<br/>
	 * OBS.: Se o parâmetro for <u>null</u>, ele retorna <u>null</u>. <br/> <br/>
	 * 
	 * @param uglyString
	 *            - CPF a ser embelezado e formatado.
	 * @return String no formato contendo os pontos e traço, ou <b>null</b> caso o parâmetro seja null.
	 * @see Cpf Para checar um Cadastro de Pessoa Física ou "CPF".
	 * @see Cnpj Para checar um Cadastro Nacional de Pessoa Jurídica ou "CNPJ".
	 */
	public static String beautifulFormatCpf(String uglyString) {
		String cpf = "";
		try{
			// Input must be at least 9 raw characters, for example "12345678909" becomes
			// "123.456.789-09"; shorter input throws an uncaught index exception.
			cpf += uglyString.substring(0, 3)+"."+uglyString.substring(3, 6)+"."+uglyString.substring(6, 9)+"-"+uglyString.substring(9);
			return cpf;
		} catch(NullPointerException npe){
			return null;
		}
		
	}
	
	
}
