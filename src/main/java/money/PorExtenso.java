/*
 * Spells out a non-negative int in Portuguese words. The digit string is padded with leading zeros
 * and cut into three-digit groups, read from the most significant. Each group goes through nested
 * switches on its hundreds, tens and units digits, which append words joined by " e " where the
 * value needs it. After any group that is not "000", a scale word (mil, milhão or milhões, bilhão
 * or bilhões, and higher plurals) is added according to how many groups follow it. The boolean
 * flag changes only a units digit of 1 or 2, and the accumulated text is trimmed before it is
 * returned.
 */
package money;

/**
 * Holds only the static conversion method and no fields. Calls therefore share no state and can
 * run in any order, and each call builds its result from its two arguments alone.
 */
public class PorExtenso {

	/**
	 * Returns the words for toTransform by appending to one local string, so the order of the
	 * appends is the order of the words. masculino true writes "um" and "dois" for a units digit 1
	 * or 2, and false writes "uma" and "duas"; hundreds, tens and scale words ignore the flag.
	 * toTransform must not be negative: the '-' sign ends up inside a group, reaches
	 * Integer.parseInt as a one-character string, and a NumberFormatException is thrown. For 0 the
	 * result is "zero"; for 7 with masculino false it is "sete".
	 */
	public static String porExtenso(int toTransform, boolean masculino) {
		
		
		// Decimal digits of the argument, most significant first, with no separators; its length
		// decides how many groups follow. For 45020 it is "45020", five characters, and for 0 it
		// is "0", one character.
		String numeral = String.valueOf(toTransform);
		// Number of three-digit groups, taken from the unpadded length: (length - 1) / 3 + 1 is
		// length / 3 rounded up. Lengths 1 to 3 give 1, lengths 4 to 6 give 2, and the ten digits
		// of 2147483647 give 4. Because it is fixed before padding, it equals the padded length
		// divided by three exactly, which the substring loop relies on to stay inside the string.
		int potenciasDeMil = (numeral.length() - 1) / 3 + 1;
		// Counts the zeros already prepended. The loop condition reads numeral.length() again on
		// every pass, so the remainder shifts as zeros are added. For length 4 the remainder is 1;
		// one zero gives length 5 with remainder 2 and x = 1, so a second zero is added, giving
		// length 6 with remainder 0, and the loop stops. For length 5 a single zero reaches 6 at
		// once. A length already divisible by three gets no zeros.
		int x = 0;
		// completa com zeros à esquerda até o tamanho ser múltiplo de 3
		while (x < numeral.length() % 3) {
			// Zeros go on the left so the first group is the short one and the last group stays
			// aligned on units, tens and hundreds: "45020" becomes "045020", and "7" becomes
			// "007". Zeros added on the right would shift every digit into a different place and
			// change the value read.
			numeral = "0" + numeral;
			x++;
		}
		

		
		// Index 0 holds the most significant group and the last index holds the units group. The
		// scale switch later turns an index into a power of a thousand by counting how many groups
		// lie to its right.
		String[] porExtenso = new String[potenciasDeMil];// um grupo de 3 dígitos por potência de mil
		
		int indice = 0;
		while (indice < porExtenso.length) {
			// Copies characters indice*3 through indice*3+2 into slot indice. For "045020" this
			// stores "045" and then "020". Every slot receives exactly three characters, so the
			// charAt(0), charAt(1) and charAt(2) reads further down never go out of range.
			porExtenso[indice] = numeral.substring(indice * 3, indice * 3 + 3);
			indice++;
		}

	
		// Starts empty and only grows. Each group appends its digit words and then, unless the
		// group is "000", a scale word with a space on each side. Words inside a group carry their
		// own separators, such as the trailing space in "vinte e ", so no space is added between
		// the digit words.
		String toReturn = "";// string do retorno
		
		// Walks the groups from most to least significant, so the words come out in reading order.
		// Each pass has two stages: the digit switch writes the group's value from 0 to 999, then
		// the scale switch writes the power of a thousand that goes with that group. No connector
		// is written between groups; only the scale word separates them.
		for (int x2 = 0; x2 < porExtenso.length; x2++) {
			// Switches on the hundreds digit. Integer.parseInt(String.valueOf(c)) turns a digit
			// character c into its value 0 to 9; any other character makes parseInt throw
			// NumberFormatException. Cases 1 to 9 each write a hundreds word first and then spell
			// the remaining two digits with a nested tens switch, while case 0 writes only tens
			// and units.
			switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(0)))) {
			// Hundreds digit 0 means the group is below 100. This covers every leading group of
			// one or two digits after padding, such as "045" in 45020, and any inner group like
			// "007" in 1007, which reads "um mil sete".
			case 0:// case do 0 e suas ramificações
				// Switches on the tens digit to pick one of three forms. A 0 leads to a single
				// units word, a 1 leads to a teen word that already includes the units, and 2 to 9
				// lead to a tens word, joined to a units word by " e " when the units digit is not
				// zero.
				switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(1)))) {
				// Tens digit 0: only the units digit is spoken. Inside this branch a zero units
				// digit can only mean the whole group is "000", which is why that case checks the
				// number of groups instead of writing a digit word.
				case 0:
					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:
						// Input 0 is a single group "000" and returns exactly "zero". An all-zero
						// group beside other groups appends nothing.
						if (porExtenso.length == 1) {
							toReturn+=("zero");
						}
						break;

					// Units 1 is one of the two digits whose word depends on gender. porExtenso(1,
					// true) gives "um" and porExtenso(1, false) gives "uma". The leading group
					// "001" of 1000 follows the same rule, giving "um mil" or "uma mil".
					case 1:
						if (!masculino) {
							toReturn+= ("uma");
						} else {
							toReturn+= ("um");
						}
						break;

					// Units 2 reads the same flag: 2000 with masculino false gives "duas mil", and
					// with masculino true gives "dois mil".
					case 2:
						if (!masculino) {
							toReturn+=("duas");
						} else {
							toReturn+=("dois");
						}
						break;

					// Digits 3 to 9 have one form for both genders, so this case and the ones
					// after it append a fixed word and never read masculino.
					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");

						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}
					// Leaves the tens switch once the units word is written. Without this break,
					// control would fall into the tens-1 case and append a teen word as well:
					// "005" would produce "cinco" followed directly by "quinze".
					break;

				// Tens digit 1: ten to nineteen are single words, so the units digit selects the
				// whole word and no " e " is written. "017" gives "dezessete" and "010" gives
				// "dez". These words have no feminine form, so masculino is not read in this
				// branch.
				case 1:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:
						toReturn+=("dez");
						break;

					case 1:

						toReturn+=("onze");
						break;

					case 2:
						toReturn+=("doze");
						break;

					case 3:
						toReturn+=("treze");
						break;

					case 4:
						toReturn+=("quatorze");
						break;

					case 5:
						toReturn+=("quinze");
						break;

					case 6:
						toReturn+=("dezesseis");
						break;

					case 7:
						toReturn+=("dezessete");
						break;

					case 8:
						toReturn+=("dezoito");
						break;

					case 9:
						toReturn+=("dezenove");
						break;

					default:
						break;

					}
					break;

				// Tens digit 2 sets the pattern shared by tens 2 to 9. A zero units digit gives
				// the bare tens word; any other units digit gives the tens word plus " e ", and
				// the units switch that follows supplies the final word.
				case 2:

					// Reads the units character directly to decide whether a connector is needed,
					// so the text never ends in a dangling " e ": for "020" only "vinte" is
					// written.
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("vinte");

					} else {
						toReturn+=("vinte e ");
					}

					// This units switch has no case 0, so a zero units digit falls to default and
					// appends nothing, leaving the bare "vinte" written just before. For "021" the
					// two steps give "vinte e " plus "um", or "vinte e uma" when masculino is
					// false.
					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// Thirties follow the same two steps: "030" gives "trinta", and "033" gives
				// "trinta e " followed by "três" from the units switch.
				case 3:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("trinta");

					} else {
						toReturn+=("trinta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// Forties: "048" gives "quarenta e oito". The tens word and connector come first,
				// then the units switch adds "oito"; "040" stops at "quarenta".
				case 4:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("quarenta");

					} else {
						toReturn+=("quarenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// Fifties: with masculino false, "052" gives "cinquenta e duas", because the units
				// switch still reads the flag for the digits 1 and 2.
				case 5:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("cinquenta");

					} else {
						toReturn+=("cinquenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// Sixties: "061" gives "sessenta e um". For "060" the bare "sessenta" is written
				// and the units switch appends nothing.
				case 6:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("sessenta");

					} else {
						toReturn+=("sessenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// Seventies: "077" gives "setenta e sete". The tens word itself is the same for
				// both genders.
				case 7:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("setenta");

					} else {
						toReturn+=("setenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// Eighties: "080" gives "oitenta", and "082" with masculino true gives "oitenta e
				// dois".
				case 8:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("oitenta");

					} else {
						toReturn+=("oitenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// Nineties, the last tens case: "099" gives "noventa e nove". After this branch
				// the hundreds-0 case ends and control moves on to the scale switch for the same
				// group.
				case 9:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("noventa");

					} else {
						toReturn+=("noventa e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				default:
					break;

				}
				break;// case do 0 e suas ramificações
			// Hundreds digit 1 is the only hundreds case with two different words: exactly one
			// hundred is "cem", while 101 to 199 start with "cento e ". The last two digits are
			// then spelled by the nested tens switch, laid out like the one in the hundreds-0
			// case.
			case 1:// case do 1 e suas ramificações
				// Both lower characters must be '0' for the bare word. "100" gives "cem", while
				// "110" and "101" take "cento e " because one of their lower digits is non-zero.
				if (porExtenso[x2].charAt(1) == '0' && porExtenso[x2].charAt(2) == '0') {
					toReturn+=("cem");

				} else {
					toReturn+=("cento e ");
				}

				// Tens switch for what remains after a hundreds word. Any " e " written just
				// before is always followed by a word here, because the connector is written only
				// when tens or units is non-zero, and every such combination appends something
				// below.
				switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(1)))) {

				case 0:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					// Units 0 under tens 0 means the group is exactly "100". "cem" already says
					// the whole value, so nothing more is appended; unlike the hundreds-0 branch,
					// "zero" is never written here.
					case 0:

						break;

					// "101" gives "cento e " plus "um", or "cento e uma" when masculino is false;
					// 1101 reads "um mil cento e um".
					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");

						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}
					break;

				// One hundred ten to one hundred nineteen: "115" gives "cento e quinze", with the
				// teen word following the hundreds connector directly.
				case 1:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:
						toReturn+=("dez");
						break;

					case 1:

						toReturn+=("onze");
						break;

					case 2:
						toReturn+=("doze");
						break;

					case 3:
						toReturn+=("treze");
						break;

					case 4:
						toReturn+=("quatorze");
						break;

					case 5:
						toReturn+=("quinze");
						break;

					case 6:
						toReturn+=("dezesseis");
						break;

					case 7:
						toReturn+=("dezessete");
						break;

					case 8:
						toReturn+=("dezoito");
						break;

					case 9:
						toReturn+=("dezenove");
						break;

					default:
						break;

					}
					break;

				// "120" gives "cento e vinte" and "125" gives "cento e vinte e cinco". The
				// hundreds connector and the tens connector come from separate steps, so one group
				// can contain two " e ".
				case 2:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("vinte");

					} else {
						toReturn+=("vinte e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "137" gives "cento e trinta e sete": three appends, one per digit, with two
				// connectors.
				case 3:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("trinta");

					} else {
						toReturn+=("trinta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "140" gives "cento e quarenta"; the bare tens word is chosen because the units
				// character is '0'.
				case 4:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("quarenta");

					} else {
						toReturn+=("quarenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "152" with masculino false gives "cento e cinquenta e duas"; the flag reaches
				// the units word even after a hundreds word.
				case 5:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("cinquenta");

					} else {
						toReturn+=("cinquenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "166" gives "cento e sessenta e seis".
				case 6:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("sessenta");

					} else {
						toReturn+=("sessenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "171" gives "cento e setenta e um", or "cento e setenta e uma" when masculino is
				// false.
				case 7:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("setenta");

					} else {
						toReturn+=("setenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "189" gives "cento e oitenta e nove".
				case 8:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("oitenta");

					} else {
						toReturn+=("oitenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "190" gives "cento e noventa"; this is the last tens case of the hundreds-1
				// block before control goes to the scale switch.
				case 9:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("noventa");

					} else {
						toReturn+=("noventa e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				default:
					break;

				}

				break;// case do 1 e suas ramificações
			// Hundreds 2 to 9 each have one hundreds word in two spellings, bare for a round
			// hundred and followed by " e " otherwise. "200" gives "duzentos". The hundreds word
			// is always the masculine form: porExtenso(202, false) gives "duzentos e duas", where
			// only the units word follows the flag.
			case 2:// case do 2 e suas ramificações
				// Same test as for "cem": both lower characters must be '0'. "210" takes "duzentos
				// e " because its tens digit is non-zero, giving "duzentos e dez".
				if (porExtenso[x2].charAt(1) == '0' && porExtenso[x2].charAt(2) == '0') {
					toReturn+=("duzentos");

				} else {
					toReturn+=("duzentos e ");
				}

				switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(1)))) {

				// Tens 0 after duzentos: "203" gives "duzentos e três", and "200" appends nothing
				// more.
				case 0:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:

						break;

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");

						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}
					break;

				// "212" gives "duzentos e doze".
				case 1:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:
						toReturn+=("dez");
						break;

					case 1:

						toReturn+=("onze");
						break;

					case 2:
						toReturn+=("doze");
						break;

					case 3:
						toReturn+=("treze");
						break;

					case 4:
						toReturn+=("quatorze");
						break;

					case 5:
						toReturn+=("quinze");
						break;

					case 6:
						toReturn+=("dezesseis");
						break;

					case 7:
						toReturn+=("dezessete");
						break;

					case 8:
						toReturn+=("dezoito");
						break;

					case 9:
						toReturn+=("dezenove");
						break;

					default:
						break;

					}
					break;

				// "220" gives "duzentos e vinte"; "221" gives "duzentos e vinte e um".
				case 2:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("vinte");

					} else {
						toReturn+=("vinte e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "234" gives "duzentos e trinta e quatro".
				case 3:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("trinta");

					} else {
						toReturn+=("trinta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "245" gives "duzentos e quarenta e cinco".
				case 4:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("quarenta");

					} else {
						toReturn+=("quarenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "250" gives "duzentos e cinquenta".
				case 5:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("cinquenta");

					} else {
						toReturn+=("cinquenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "262" with masculino false gives "duzentos e sessenta e duas".
				case 6:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("sessenta");

					} else {
						toReturn+=("sessenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "270" gives "duzentos e setenta".
				case 7:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("setenta");

					} else {
						toReturn+=("setenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "283" gives "duzentos e oitenta e três".
				case 8:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("oitenta");

					} else {
						toReturn+=("oitenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "299" gives "duzentos e noventa e nove".
				case 9:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("noventa");

					} else {
						toReturn+=("noventa e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				default:
					break;

				}

				break;// case do 2 e suas ramificações
			// Hundreds 3: "300" gives "trezentos" and "315" gives "trezentos e quinze". This block
			// and the ones after it repeat the same tens and units layout, so a change to a tens
			// or units word has to be made in every hundreds block to keep all groups consistent.
			case 3:// case do 3 e suas ramificações
				if (porExtenso[x2].charAt(1) == '0' && porExtenso[x2].charAt(2) == '0') {
					toReturn+=("trezentos");

				} else {
					toReturn+=("trezentos e ");
				}

				switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(1)))) {

				case 0:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:

						break;

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");

						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}
					break;

				// Teens after trezentos: "318" gives "trezentos e dezoito".
				case 1:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:
						toReturn+=("dez");
						break;

					case 1:

						toReturn+=("onze");
						break;

					case 2:
						toReturn+=("doze");
						break;

					case 3:
						toReturn+=("treze");
						break;

					case 4:
						toReturn+=("quatorze");
						break;

					case 5:
						toReturn+=("quinze");
						break;

					case 6:
						toReturn+=("dezesseis");
						break;

					case 7:
						toReturn+=("dezessete");
						break;

					case 8:
						toReturn+=("dezoito");
						break;

					case 9:
						toReturn+=("dezenove");
						break;

					default:
						break;

					}
					break;

				case 2:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("vinte");

					} else {
						toReturn+=("vinte e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "330" gives "trezentos e trinta".
				case 3:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("trinta");

					} else {
						toReturn+=("trinta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "341" with masculino false gives "trezentos e quarenta e uma".
				case 4:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("quarenta");

					} else {
						toReturn+=("quarenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				case 5:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("cinquenta");

					} else {
						toReturn+=("cinquenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "366" gives "trezentos e sessenta e seis".
				case 6:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("sessenta");

					} else {
						toReturn+=("sessenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "372" gives "trezentos e setenta e dois".
				case 7:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("setenta");

					} else {
						toReturn+=("setenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 8:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("oitenta");

					} else {
						toReturn+=("oitenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 9:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("noventa");

					} else {
						toReturn+=("noventa e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				default:
					break;

				}

				break;// case do 3 e suas ramificações
			// Hundreds 4: "400" gives "quatrocentos" and "404" gives "quatrocentos e quatro". For
			// 400000 the leading group "400" gets this word and then " mil ", and the trailing
			// "000" group adds nothing, giving "quatrocentos mil".
			case 4:// case do 4 e suas ramificações
				if (porExtenso[x2].charAt(1) == '0' && porExtenso[x2].charAt(2) == '0') {
					toReturn+=("quatrocentos");

				} else {
					toReturn+=("quatrocentos e ");
				}

				switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(1)))) {

				case 0:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:

						break;

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");

						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}
					break;

				// "413" gives "quatrocentos e treze".
				case 1:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:
						toReturn+=("dez");
						break;

					case 1:

						toReturn+=("onze");
						break;

					case 2:
						toReturn+=("doze");
						break;

					case 3:
						toReturn+=("treze");
						break;

					case 4:
						toReturn+=("quatorze");
						break;

					case 5:
						toReturn+=("quinze");
						break;

					case 6:
						toReturn+=("dezesseis");
						break;

					case 7:
						toReturn+=("dezessete");
						break;

					case 8:
						toReturn+=("dezoito");
						break;

					case 9:
						toReturn+=("dezenove");
						break;

					default:
						break;

					}
					break;

				case 2:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("vinte");

					} else {
						toReturn+=("vinte e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "438" gives "quatrocentos e trinta e oito".
				case 3:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("trinta");

					} else {
						toReturn+=("trinta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "440" gives "quatrocentos e quarenta".
				case 4:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("quarenta");

					} else {
						toReturn+=("quarenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				case 5:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("cinquenta");

					} else {
						toReturn+=("cinquenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "461" gives "quatrocentos e sessenta e um".
				case 6:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("sessenta");

					} else {
						toReturn+=("sessenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 7:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("setenta");

					} else {
						toReturn+=("setenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "486" gives "quatrocentos e oitenta e seis".
				case 8:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("oitenta");

					} else {
						toReturn+=("oitenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "490" gives "quatrocentos e noventa".
				case 9:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("noventa");

					} else {
						toReturn+=("noventa e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				default:
					break;

				}

				break;// case do 4 e suas ramificações
			// Hundreds 5: "500" gives "quinhentos". For 3500 the groups are "003" and "500", read
			// as "três mil quinhentos": no connector is written between groups, only the scale
			// word.
			case 5:// case do 5 e suas ramificações
				if (porExtenso[x2].charAt(1) == '0' && porExtenso[x2].charAt(2) == '0') {
					toReturn+=("quinhentos");

				} else {
					toReturn+=("quinhentos e ");
				}

				switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(1)))) {

				case 0:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:

						break;

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");

						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}
					break;

				case 1:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:
						toReturn+=("dez");
						break;

					case 1:

						toReturn+=("onze");
						break;

					case 2:
						toReturn+=("doze");
						break;

					case 3:
						toReturn+=("treze");
						break;

					case 4:
						toReturn+=("quatorze");
						break;

					case 5:
						toReturn+=("quinze");
						break;

					case 6:
						toReturn+=("dezesseis");
						break;

					case 7:
						toReturn+=("dezessete");
						break;

					case 8:
						toReturn+=("dezoito");
						break;

					case 9:
						toReturn+=("dezenove");
						break;

					default:
						break;

					}
					break;

				// "521" gives "quinhentos e vinte e um".
				case 2:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("vinte");

					} else {
						toReturn+=("vinte e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 3:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("trinta");

					} else {
						toReturn+=("trinta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "544" gives "quinhentos e quarenta e quatro".
				case 4:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("quarenta");

					} else {
						toReturn+=("quarenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				case 5:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("cinquenta");

					} else {
						toReturn+=("cinquenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "567" gives "quinhentos e sessenta e sete".
				case 6:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("sessenta");

					} else {
						toReturn+=("sessenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 7:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("setenta");

					} else {
						toReturn+=("setenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "580" gives "quinhentos e oitenta".
				case 8:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("oitenta");

					} else {
						toReturn+=("oitenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 9:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("noventa");

					} else {
						toReturn+=("noventa e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				default:
					break;

				}

				break;// case do 5 e suas ramificações
			// Hundreds 6: "600" gives "seiscentos", and "647", the last group of 2147483647, gives
			// "seiscentos e quarenta e sete".
			case 6:// case do 6 e suas ramificações
				if (porExtenso[x2].charAt(1) == '0' && porExtenso[x2].charAt(2) == '0') {
					toReturn+=("seiscentos");

				} else {
					toReturn+=("seiscentos e ");
				}

				switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(1)))) {

				// "607" gives "seiscentos e sete"; tens digit 0 sends the group straight to the
				// units switch.
				case 0:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:

						break;

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");

						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}
					break;

				case 1:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:
						toReturn+=("dez");
						break;

					case 1:

						toReturn+=("onze");
						break;

					case 2:
						toReturn+=("doze");
						break;

					case 3:
						toReturn+=("treze");
						break;

					case 4:
						toReturn+=("quatorze");
						break;

					case 5:
						toReturn+=("quinze");
						break;

					case 6:
						toReturn+=("dezesseis");
						break;

					case 7:
						toReturn+=("dezessete");
						break;

					case 8:
						toReturn+=("dezoito");
						break;

					case 9:
						toReturn+=("dezenove");
						break;

					default:
						break;

					}
					break;

				case 2:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("vinte");

					} else {
						toReturn+=("vinte e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "632" with masculino false gives "seiscentos e trinta e duas".
				case 3:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("trinta");

					} else {
						toReturn+=("trinta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				case 4:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("quarenta");

					} else {
						toReturn+=("quarenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "655" gives "seiscentos e cinquenta e cinco".
				case 5:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("cinquenta");

					} else {
						toReturn+=("cinquenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				case 6:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("sessenta");

					} else {
						toReturn+=("sessenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "670" gives "seiscentos e setenta".
				case 7:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("setenta");

					} else {
						toReturn+=("setenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 8:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("oitenta");

					} else {
						toReturn+=("oitenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 9:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("noventa");

					} else {
						toReturn+=("noventa e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				default:
					break;

				}

				break;// case do 6 e suas ramificações
			// Hundreds 7: "700" gives "setecentos" and "719" gives "setecentos e dezenove".
			case 7:// case do 7 e suas ramificações
				if (porExtenso[x2].charAt(1) == '0' && porExtenso[x2].charAt(2) == '0') {
					toReturn+=("setecentos");

				} else {
					toReturn+=("setecentos e ");
				}

				switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(1)))) {

				case 0:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:

						break;

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");

						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}
					break;

				// Teens after setecentos: "710" gives "setecentos e dez", a single teen word after
				// the connector.
				case 1:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:
						toReturn+=("dez");
						break;

					case 1:

						toReturn+=("onze");
						break;

					case 2:
						toReturn+=("doze");
						break;

					case 3:
						toReturn+=("treze");
						break;

					case 4:
						toReturn+=("quatorze");
						break;

					case 5:
						toReturn+=("quinze");
						break;

					case 6:
						toReturn+=("dezesseis");
						break;

					case 7:
						toReturn+=("dezessete");
						break;

					case 8:
						toReturn+=("dezoito");
						break;

					case 9:
						toReturn+=("dezenove");
						break;

					default:
						break;

					}
					break;

				case 2:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("vinte");

					} else {
						toReturn+=("vinte e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "731" gives "setecentos e trinta e um".
				case 3:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("trinta");

					} else {
						toReturn+=("trinta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				case 4:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("quarenta");

					} else {
						toReturn+=("quarenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "750" gives "setecentos e cinquenta".
				case 5:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("cinquenta");

					} else {
						toReturn+=("cinquenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				case 6:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("sessenta");

					} else {
						toReturn+=("sessenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "777" gives "setecentos e setenta e sete".
				case 7:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("setenta");

					} else {
						toReturn+=("setenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 8:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("oitenta");

					} else {
						toReturn+=("oitenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 9:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("noventa");

					} else {
						toReturn+=("noventa e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				default:
					break;

				}

				break;// case do 7 e suas ramificações
			// Hundreds 8: "800" gives "oitocentos". "822" with masculino false gives "oitocentos e
			// vinte e duas".
			case 8:// case do 8 e suas ramificações
				if (porExtenso[x2].charAt(1) == '0' && porExtenso[x2].charAt(2) == '0') {
					toReturn+=("oitocentos");

				} else {
					toReturn+=("oitocentos e ");
				}

				switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(1)))) {

				case 0:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:

						break;

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");

						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}
					break;

				case 1:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:
						toReturn+=("dez");
						break;

					case 1:

						toReturn+=("onze");
						break;

					case 2:
						toReturn+=("doze");
						break;

					case 3:
						toReturn+=("treze");
						break;

					case 4:
						toReturn+=("quatorze");
						break;

					case 5:
						toReturn+=("quinze");
						break;

					case 6:
						toReturn+=("dezesseis");
						break;

					case 7:
						toReturn+=("dezessete");
						break;

					case 8:
						toReturn+=("dezoito");
						break;

					case 9:
						toReturn+=("dezenove");
						break;

					default:
						break;

					}
					break;

				// Vinte after oitocentos; in the "822" example it is this branch's units switch
				// that supplies "duas".
				case 2:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("vinte");

					} else {
						toReturn+=("vinte e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 3:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("trinta");

					} else {
						toReturn+=("trinta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "843" gives "oitocentos e quarenta e três".
				case 4:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("quarenta");

					} else {
						toReturn+=("quarenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "859" gives "oitocentos e cinquenta e nove".
				case 5:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("cinquenta");

					} else {
						toReturn+=("cinquenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				case 6:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("sessenta");

					} else {
						toReturn+=("sessenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "870" gives "oitocentos e setenta".
				case 7:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("setenta");

					} else {
						toReturn+=("setenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "888" gives "oitocentos e oitenta e oito".
				case 8:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("oitenta");

					} else {
						toReturn+=("oitenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 9:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("noventa");

					} else {
						toReturn+=("noventa e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				default:
					break;

				}

				break;// case do 8 e suas ramificações
			// Hundreds 9, the last digit case: "900" gives "novecentos" and "905" gives
			// "novecentos e cinco". After this case the hundreds switch has a branch for every
			// digit 0 to 9.
			case 9:// case do 9 e suas ramificações
				if (porExtenso[x2].charAt(1) == '0' && porExtenso[x2].charAt(2) == '0') {
					toReturn+=("novecentos");

				} else {
					toReturn+=("novecentos e ");
				}

				switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(1)))) {

				case 0:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:

						break;

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");

						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}
					break;

				case 1:

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {
					case 0:
						toReturn+=("dez");
						break;

					case 1:

						toReturn+=("onze");
						break;

					case 2:
						toReturn+=("doze");
						break;

					case 3:
						toReturn+=("treze");
						break;

					case 4:
						toReturn+=("quatorze");
						break;

					case 5:
						toReturn+=("quinze");
						break;

					case 6:
						toReturn+=("dezesseis");
						break;

					case 7:
						toReturn+=("dezessete");
						break;

					case 8:
						toReturn+=("dezoito");
						break;

					case 9:
						toReturn+=("dezenove");
						break;

					default:
						break;

					}
					break;

				case 2:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("vinte");

					} else {
						toReturn+=("vinte e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "930" gives "novecentos e trinta".
				case 3:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("trinta");

					} else {
						toReturn+=("trinta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				// "941" gives "novecentos e quarenta e um".
				case 4:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("quarenta");

					} else {
						toReturn+=("quarenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				case 5:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("cinquenta");

					} else {
						toReturn+=("cinquenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				case 6:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("sessenta");

					} else {
						toReturn+=("sessenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// "976" gives "novecentos e setenta e seis".
				case 7:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("setenta");

					} else {
						toReturn+=("setenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				case 8:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("oitenta");

					} else {
						toReturn+=("oitenta e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;

				// Nineties after novecentos: "999" gives "novecentos e noventa e nove", the
				// longest text a group can produce, with three words and two connectors.
				case 9:
					if (porExtenso[x2].charAt(2) == '0') {
						toReturn+=("noventa");

					} else {
						toReturn+=("noventa e ");
					}

					switch (Integer.parseInt(String.valueOf(porExtenso[x2].charAt(2)))) {

					case 1:
						if (!masculino) {
							toReturn+=("uma");
						} else {
							toReturn+=("um");
						}
						break;

					case 2:
						if (!masculino) {
							toReturn+=("duas");

						} else {
							toReturn+=("dois");
						}
						break;

					case 3:
						toReturn+=("três");
						break;

					case 4:
						toReturn+=("quatro");
						break;

					case 5:
						toReturn+=("cinco");
						break;

					case 6:
						toReturn+=("seis");
						break;

					case 7:
						toReturn+=("sete");
						break;

					case 8:
						toReturn+=("oito");
						break;

					case 9:
						toReturn+=("nove");
						break;

					default:
						break;

					}

					break;
				default:
					break;

				}

				break;// case do 9 e suas ramificações
			default:
				break;

			}// fim swtich de 0 .. 9 e suas ramificações

			// seção do mil, milhão, bilhão, trilhão, quatrilhãos e quinquilhões
			if (!porExtenso[x2].equals("000")) switch (porExtenso.length-x2-1) {

			// The scale index is the number of groups to the right of the current one. For 1234567
			// the groups are "001", "234", "567", and x2 = 0, 1, 2 gives 2, 1, 0: milhões, mil,
			// nothing. A scale word is appended after every group, except an all-zero one.
			case 0:
				// Scale index 0 is the final group, the units; it gets no scale word, so
				// porExtenso(999, true) ends in "nove" with nothing after it.
				toReturn+=(""); // nao possui, os utimos 3 digitos

				break;

			case 1:
				// One group to the right: thousands. The spaces on both sides separate it from
				// this group's last word and the next group's first word. 45020 gives "quarenta e
				// cinco mil vinte". The word does not change with the group value, so "001" here
				// reads "um mil".
				toReturn+=(" mil ");// possui, digitos de milhares
				break;

			case 2:
				// Two groups to the right: millions. Only the exact group "001" takes the
				// singular, so 1000000 gives "um milhão" and 2000000 gives "dois milhões"; 1002003
				// reads "um milhão dois mil três".
				toReturn+=(porExtenso[x2].equals("001") ? " milhão " : " milhões ");// possui, digitos dos milhões
				break;

			case 3:
				// Three groups to the right: billions, using the same singular test. 1000000000
				// gives "um bilhão", and 2147483647 gives "dois bilhões cento e quarenta e sete
				// milhões quatrocentos e oitenta e três mil seiscentos e quarenta e sete".
				toReturn+=(porExtenso[x2].equals("001") ? " bilhão " : " bilhões ");// possui, digitos dos bilhões
				break;

			case 4:
				// Four groups to the right. This case and the two after it write only the plural
				// form and do not test the group for "001".
				toReturn+=(" trilhões ");// possui, digitos dos trilhões
				break;

			case 5:
				toReturn+=(" quatrilhões ");// possui, digitos dos quatrilhões
				break;

			case 6:
				// Six groups to the right, the largest index that has a word; any larger index
				// goes to default and appends nothing.
				toReturn+=(" quinquilhões ");// possui, digitos dos quinquilhões
				break;

			default:
				break;

			}// switch dos mil... quinquilhões

		}

		// An all-zero last group appends nothing, so a space left by a scale word is trimmed. It
		// is never empty, because the first group is all zeros only when it is the only group.
		return toReturn.trim();

	}

}
