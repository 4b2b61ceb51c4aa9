package documents;

public class Placa {

	
	/**
	 * Assumes at least 3 characters, as in "ABC1234" becoming "ABC-1234"; a null or shorter input
	 * throws.
	 */
	public static String beautifulFormatPlaca(String uglyPlaca){
		return uglyPlaca.substring(0, 3) + "-" + uglyPlaca.substring(3);
	}
	
	/**
	 * Verifica se a String digitada é válida para ser uma Placa.<br/>
	 * Em suma, verifica se existem 7 dígitos, não podendo ter caractes não-alfanuméricos.<br>
	 * OBS.: Ainda existe a possibilidade desta Placa não existir de verdade a partir de cálculo.<br/>
	 * 
	 * <br/> OBS.: Levando em consideração a junção das recentes placas
	 * normais: 3 letras e 4 números (Ex.: ABC-1234); e das Placas
	 * Mercosul: 3 letras, 1 números, 1 letra, 2 número (Ex.: ABC-1A34).
	 * Isto é, colocando o contador de cada letra e número em cada casa, é como
	 * se fosse este modelo: AAA_NAN_NN.
	 * 
	 * @param placa - Placa a ser testada se é válida.
	 * @return True - Se é válida.
	 *		   False - Se não é válida.
	 */
	public static boolean isValidPlaca(String placa){
		// Input must be exactly 7 characters with no dash; "ABC-1234" is rejected. A null argument
		// throws.
		if (placa.length() != 7) {
			return false;
		} else {
			//TESTA POSIÇÃO POR POSIÇÃO.
			for(int x = 0 ; x < placa.length() ; x++){
				//CASO FOR UMA DAS 3 PRIMEIRAS POSIÇÕES, OBRIGATORIAMENTE É UMA LETRA MAIÚSCULA.
				if(x < 3){
					//SE NÃO FOR GGRRAAANDE LETRA MAIÚSCULA:
					if( (placa.charAt(x) == 'A') || (placa.charAt(x) == 'B')
							|| (placa.charAt(x) == 'C') || (placa.charAt(x) == 'D')
							|| (placa.charAt(x) == 'E') || (placa.charAt(x) == 'F')
							|| (placa.charAt(x) == 'G') || (placa.charAt(x) == 'H')
							|| (placa.charAt(x) == 'I') || (placa.charAt(x) == 'J')
							|| (placa.charAt(x) == 'K') || (placa.charAt(x) == 'L')
							|| (placa.charAt(x) == 'M') || (placa.charAt(x) == 'N')
							|| (placa.charAt(x) == 'O') || (placa.charAt(x) == 'P')
							|| (placa.charAt(x) == 'Q') || (placa.charAt(x) == 'R')
							|| (placa.charAt(x) == 'S') || (placa.charAt(x) == 'T') 
							|| (placa.charAt(x) == 'U') || (placa.charAt(x) == 'V')
							|| (placa.charAt(x) == 'W') || (placa.charAt(x) == 'X')
							|| (placa.charAt(x) == 'Y') || (placa.charAt(x) == 'Z')
						){				
						// TUDO BEM, NÃO FAZ NADA, ELA ESTÁ SENDO UMA GRANDE LETRA MAIÚSCULA.
					} else {
						return false;
					}
					
				//POS. 3, 5 E 6 --> NÚMERO.
				} else if(x == 3 || x == 5 || x == 6){
						//TESTANDO SE É POSSÍVEL COMO DÍGITOS:
						if (   (placa.charAt(x) == '0') || (placa.charAt(x) == '1')
							|| (placa.charAt(x) == '2') || (placa.charAt(x) == '3')
							|| (placa.charAt(x) == '4') || (placa.charAt(x) == '5')
							|| (placa.charAt(x) == '6') || (placa.charAt(x) == '7')
							|| (placa.charAt(x) == '8') || (placa.charAt(x) == '9')
							) {
							// TUDO BEM, NÃO FAZ NADA, É UM DIGITO.
						} else {
							return false;
						}
					
				} else if(x == 4){
					//É ALPHANUMÉRICO AQUI, POIS NA PLACA MERCOSUL SE APRESENTA DESSE JEITO!
					//TESTANDO SE É LETRA MAIÚSCULA OU DÍGITO:
					if( 
								(placa.charAt(x) == 'A') || (placa.charAt(x) == 'B')
							|| (placa.charAt(x) == 'C') || (placa.charAt(x) == 'D')
							|| (placa.charAt(x) == 'E') || (placa.charAt(x) == 'F')
							|| (placa.charAt(x) == 'G') || (placa.charAt(x) == 'H')
							|| (placa.charAt(x) == 'I') || (placa.charAt(x) == 'J')
							|| (placa.charAt(x) == 'K') || (placa.charAt(x) == 'L')
							|| (placa.charAt(x) == 'M') || (placa.charAt(x) == 'N')
							|| (placa.charAt(x) == 'O') || (placa.charAt(x) == 'P')
							|| (placa.charAt(x) == 'Q') || (placa.charAt(x) == 'R')
							|| (placa.charAt(x) == 'S') || (placa.charAt(x) == 'T') 
							|| (placa.charAt(x) == 'U') || (placa.charAt(x) == 'V')
							|| (placa.charAt(x) == 'W') || (placa.charAt(x) == 'X')
							|| (placa.charAt(x) == 'Y') || (placa.charAt(x) == 'Z')
							|| (placa.charAt(x) == '0') || (placa.charAt(x) == '1')
							|| (placa.charAt(x) == '2') || (placa.charAt(x) == '3')
							|| (placa.charAt(x) == '4') || (placa.charAt(x) == '5')
							|| (placa.charAt(x) == '6') || (placa.charAt(x) == '7')
							|| (placa.charAt(x) == '8') || (placa.charAt(x) == '9')
						){
						// TUDO BEM, NÃO FAZ NADA, É UMA LETRA OU NÚMERO.
					} else {
						return false;
					}
				}

			}

		}
		
		
		return true;
	}

	
}
