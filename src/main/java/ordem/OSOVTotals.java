package ordem;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import brasaTo.LogStackTrace;

/**
 * 
 * <h1>Classe com métodos de validação e cálculo dos valores de desconto dos
 * itens e dos totais de OS/OV.</h1>
 */
public class OSOVTotals {

	/**
	 * 
	 * <h1>Método que checa a validade dos dados informados no input de desconto do
	 * item: o desconto não pode ser maior que o valor do item.</h1>
	 * 
	 * @param valorUnitarioTF valor unitário do item.
	 * @param quantidadeTF    quantidade/peso do item.
	 * @param valorDescontoTF valor de desconto informado.
	 * @param porcentoCKB     valor em Reais ou porcentagem sobre o item?
	 * @return {@link Boolean} true ou false
	 */
	public static boolean checkDiscountItem(JTextField valorUnitarioTF, JTextField quantidadeTF,
			JTextField valorDescontoTF, JCheckBox porcentoCKB) {

		// An empty discount field means no discount and is accepted.
		if (valorDescontoTF.getText().length() == 0) {
			return true;
		}

		try {
			// The comma is swapped for a dot so Brazilian input parses, e.g. "1,5" becomes 1.5.
			BigDecimal subtotalItem = BigDecimal.valueOf(Double.parseDouble(valorUnitarioTF.getText().replace(',', '.')))
					.multiply(BigDecimal.valueOf(Double.parseDouble(quantidadeTF.getText().replace(',', '.'))));
			BigDecimal valorDesconto = BigDecimal.valueOf(Double.parseDouble(valorDescontoTF.getText().replace(',', '.')));

			// A percentage is valid from 0 to 100 inclusive, whatever the item subtotal.
			if (porcentoCKB.isSelected()) {
				if (valorDesconto.compareTo(BigDecimal.valueOf(0)) < 0
						|| valorDesconto.compareTo(BigDecimal.valueOf(100)) > 0) {
					return false;
				} else {
					return true;
				}
			} else {
				// An amount in Reais is valid from 0 up to the subtotal. For example, 10,00 × 3
				// allows up to 30.
				if (valorDesconto.compareTo(BigDecimal.valueOf(0)) < 0
						|| valorDesconto.compareTo(subtotalItem) > 0) {
					return false;
				} else {
					return true;
				}
			}
		} catch (NumberFormatException nfe) {
			// Any unparseable field, including an empty price or quantity, makes the discount
			// invalid.
			return false;
		}
	}

	/**
	 * 
	 * <h1>Método que checa a validade dos dados informados no input de desconto de
	 * OS/OV: o desconto não pode ser maior que o subtotal dos itens.</h1>
	 * 
	 * @param subtotal        subtotal dos itens.
	 * @param valorDesconto   valor de desconto informado.
	 * @param porcento     valor em Reais ou porcentagem sobre o subtotal?
	 * @return {@link Boolean} true ou false
	 */
	public static boolean checkDiscountOSOV(BigDecimal subtotal, BigDecimal valorDesconto, boolean porcento) {

		try {
			// The same limits as for an item apply: 0–100 for a percentage, 0 up to the subtotal
			// for Reais.
			if (porcento) {
				if (valorDesconto.compareTo(BigDecimal.valueOf(0)) < 0
						|| valorDesconto.compareTo(BigDecimal.valueOf(100)) > 0) {
					return false;
				} else {
					return true;
				}
			} else {
				if (valorDesconto.compareTo(BigDecimal.valueOf(0)) < 0
						|| valorDesconto.compareTo(subtotal) > 0) {
					return false;
				} else {
					return true;
				}
			}
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * 
	 * <h1>Método que retorna valor em R$ (Reais) do desconto de um item com base em
	 * seu número e valor de desconto informado.</h1>
	 * 
	 * @param valorUnitario valor unitário do item.
	 * @param quantidade    quantidade/peso do item.
	 * @param valorDesconto valor de desconto informado.
	 * @param porcento       valor em Reais ou porcentagem sobre o item?
	 * @return {@link BigDecimal} valor do desconto em Reais, ou zero em caso de erro
	 */
	public static BigDecimal getValorDescontoRealItem(BigDecimal valorUnitario, BigDecimal quantidade,
			BigDecimal valorDesconto, boolean porcento) {
		try {
			// In Reais mode the informed value is returned unchanged.
			BigDecimal toReturn = valorDesconto;
			if (porcento) {
				BigDecimal subtotalItem = valorUnitario.multiply(quantidade);
				// The rate is divided exactly before multiplying. For example, 12.5%
				// becomes 0.125, so a subtotal of 100 gives 12.5.
				toReturn = subtotalItem.multiply(valorDesconto.divide(BigDecimal.valueOf(100)));
			}
			return toReturn;
		} catch (Exception e) {
			// Any failure, such as a null argument, yields a zero discount.
			return BigDecimal.valueOf(0);
		}
	}

	/**
	 * 
	 * <h1>Método que retorna a porcentagem sobre o subtotal do desconto de um item
	 * com base em seu número e valor de desconto informado.</h1>
	 * 
	 * @param valorUnitario    valor unitário do item.
	 * @param quantidade       quantidade/peso do item.
	 * @param valorDesconto    valor de desconto informado.
	 * 
	 * @return {@link BigDecimal} valor percentual para cálculo de comissão em
	 *         quadros de comissão por OV/OS de acordo com os descontos inseridos no
	 *         input de desconto do item selecionado.
	 */
	public static BigDecimal getPorcentagemDescontoParaCalculoDeComissaoAutocenter(BigDecimal valorUnitario, BigDecimal quantidade,
			BigDecimal valorDesconto) {
		try {
			BigDecimal subtotalItem = valorUnitario.multiply(quantidade);
			// The percentage is rounded to two decimals. For example, 15 of 200 gives 7.50. A zero
			// subtotal throws here.
			BigDecimal toReturn = valorDesconto.multiply(BigDecimal.valueOf(100)).divide(subtotalItem, 2, RoundingMode.HALF_EVEN);
			return toReturn;
		} catch (Exception e) {
			e.printStackTrace();
			// Besides printing, the error is written to the offline log before zero is returned.
			LogStackTrace lst = new LogStackTrace(e);
			lst.logStacktrace();
			return BigDecimal.valueOf(0);
		}
	}

}
