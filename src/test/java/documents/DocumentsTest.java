/*
 * Checks CPF check digits, the rejection of all-equal digits, and that an e-mail needs an @ and a
 * domain even with spaces around it.
 */
package documents;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DocumentsTest {

	@Test
	void cpfCheckDigitsAndRepeatedDigits() {
		assertTrue(Cpf.isTrulyValidCpf("529.982.247-25"));
		assertFalse(Cpf.isTrulyValidCpf("529.982.247-24"));
		assertFalse(Cpf.isTrulyValidCpf("111.111.111-11"));
	}

	@Test
	void emailNeedsAtAndDomain() {
		assertTrue(Email.isValidEmail(" cliente@oficina.com.br "));
		assertFalse(Email.isValidEmail("cliente.oficina.com"));
	}
}
