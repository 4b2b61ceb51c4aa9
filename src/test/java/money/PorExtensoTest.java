/*
 * Checks that PorExtenso.porExtenso spells whole numbers in Portuguese words, with the boolean
 * choosing masculine (true) or feminine (false) forms such as dois/duas and um/uma.
 */
package money;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PorExtensoTest {

	@Test
	void numeroEscritoPorExtensoNosDoisGeneros() {
		assertEquals("dois mil trezentos e quarenta e cinco", PorExtenso.porExtenso(2345, true));
		assertEquals("duas mil trezentos e quarenta e cinco", PorExtenso.porExtenso(2345, false));
		assertEquals("cento e vinte e uma", PorExtenso.porExtenso(121, false));
		// Empty hundreds are left out, so 1200000 reads as million then thousands with no "e"
		// between them.
		assertEquals("um milhão duzentos mil", PorExtenso.porExtenso(1200000, true));
		assertEquals("três", PorExtenso.porExtenso(3, true));
	}
}
