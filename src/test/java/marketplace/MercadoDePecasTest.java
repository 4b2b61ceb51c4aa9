/*
 * Exercises the parts marketplace opened from the main window, using parts of offices 910 and 911
 * inserted with OFERECER '1'. The first test takes one part from the shop's table to the cart
 * through the quantity window, changes its quantity, buys it, and checks the order in PEDIDOS,
 * ITENS_PEDIDOS and MEUS PEDIDOS. The second checks the zero-stock refusal, the shop's checkbox
 * filter and emptying the cart. selecionar selects a table row by a cell's value, quantidade
 * chooses a quantity and confirms, and clicks run on the event thread via invokeAndWait.
 */
package marketplace;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.AppFrame;
import windowApp.Main;

class MercadoDePecasTest {

	@Test
	void pecaDeOutraOficinaVaiDoCarrinhoAoPedido() throws Exception {
		Programa.entrar();
		// INSERT IGNORE lets a rerun keep the part already stored.
		Main.con.createStatement().execute("INSERT IGNORE INTO PECAS (ID_OFICINA, NOME_DA_PECA, CODIGO_INTERNO, QUANTIDADE_EM_ESTOQUE, VALOR_DE_VENDA, OFERECER)"
				+ " VALUES (910, 'BOMBA C10 MERCADO', 'M910', 5, 40, '1')");
		SwingUtilities.invokeAndWait(() -> AppFrame.mercadoDePecasBTN.doClick());
		Window loja = Programa.janela("LOJA DE PE\u00c7AS");
		// Column 1 of the shop's table holds the part name.
		selecionar(Programa.achar(loja, JTable.class, 0), 1, "BOMBA C10 MERCADO");
		SwingUtilities.invokeAndWait(() -> Programa.botao(loja, "ADD AO").doClick());
		quantidade("2");
		assertEquals("ITEM ADICIONADO COM SUCESSO!", Programa.ultimoAviso());
		SwingUtilities.invokeAndWait(() -> Programa.botao(loja, "VER MEU").doClick());
		Window carrinho = Programa.janela("MEU CARRINHO");
		JTable itens = Programa.achar(carrinho, JTable.class, 0);
		SwingUtilities.invokeAndWait(() -> {
			int linha = selecionar(itens, 0, "BOMBA C10 MERCADO");
			Rectangle r = itens.getCellRect(linha, 0, true);
			// A two-click press on the cart row reopens the quantity window; choosing 3 then
			// replaces the 2, as QUANTIDADE 3 in the database shows.
			itens.dispatchEvent(new MouseEvent(itens, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
		});
		quantidade("3");
		assertEquals("ITEM ALTERADO COM SUCESSO!", Programa.ultimoAviso());
		SwingUtilities.invokeAndWait(() -> Programa.botao(carrinho, "COMPRA").doClick());
		// The join matches items by part name, not by order number, so PEDIDO_REF is compared with
		// NUMERO_DO_PEDIDO to show the item belongs to the order.
		ResultSet rs = Main.con.createStatement().executeQuery("SELECT P.NUMERO_DO_PEDIDO, I.PEDIDO_REF, I.QUANTIDADE FROM PEDIDOS P LEFT JOIN ITENS_PEDIDOS I"
				+ " ON I.NOME_PECA = 'BOMBA C10 MERCADO' WHERE P.ID_OFICINA_COMPRADORA = 1 AND P.ID_OFICINA_VENDEDORA = 910");
		assertTrue(rs.next());
		assertEquals(rs.getInt(1), rs.getInt(2));
		assertEquals(3, rs.getInt(3));
		SwingUtilities.invokeAndWait(() -> Programa.botao(loja, "MEUS").doClick());
		Window pedidos = Programa.janela("MEUS PEDIDOS");
		JTable lista = Programa.achar(pedidos, JTable.class, 0);
		// Column 0 shows the seller id with a leading space, and a new order waits for the
		// seller's confirmation.
		assertEquals("AGUARDANDO CONFIRMA\u00c7\u00c3O", lista.getValueAt(selecionar(lista, 0, " 910"), 1));
		SwingUtilities.invokeAndWait(() -> { pedidos.dispose(); loja.dispose(); });
	}

	@Test
	void semEstoqueRecusaECarrinhoEsvazia() throws Exception {
		Programa.entrar();
		Main.con.createStatement().execute("INSERT IGNORE INTO PECAS (ID_OFICINA, NOME_DA_PECA, CODIGO_INTERNO, QUANTIDADE_EM_ESTOQUE, VALOR_DE_VENDA, OFERECER)"
				+ " VALUES (911, 'VELA C10 SEM ESTOQUE', 'V911', 0, 15, '1'), (911, 'CORREIA C10 MERCADO', 'C911', 3, 60, '1')");
		SwingUtilities.invokeAndWait(() -> AppFrame.mercadoDePecasBTN.doClick());
		Window loja = Programa.janela("LOJA DE PE\u00c7AS");
		JTable pecas = Programa.achar(loja, JTable.class, 0);
		// Ticks the shop's first checkbox; after it, every row of the table belongs to office 911.
		SwingUtilities.invokeAndWait(() -> Programa.achar(loja, JCheckBox.class, 0).doClick());
		selecionar(pecas, 1, "VELA C10 SEM ESTOQUE");
		SwingUtilities.invokeAndWait(() -> Programa.botao(loja, "ADD AO").doClick());
		// A part with zero stock gives this warning and no quantity window.
		assertEquals("A LOJA ESCOLHIDA N\u00c3O POSSUI ESTOQUE DESTE PRODUTO NESTE MOMENTO!", Programa.ultimoAviso());
		selecionar(pecas, 1, "CORREIA C10 MERCADO");
		SwingUtilities.invokeAndWait(() -> Programa.botao(loja, "ADD AO").doClick());
		quantidade("1");
		// After adding, the shop's table still shows only office 911's parts.
		for (int x = 0; x < pecas.getRowCount(); x++) assertEquals(" 911", pecas.getValueAt(x, 0));
		SwingUtilities.invokeAndWait(() -> Programa.botao(loja, "VER MEU").doClick());
		// Queued so the emptying confirmation is answered yes.
		Programa.respostas.add(true);
		SwingUtilities.invokeAndWait(() -> Programa.botao(Programa.janela("MEU CARRINHO"), "ESVAZIAR").doClick());
		ResultSet rs = Main.con.createStatement().executeQuery("SELECT COUNT(*) FROM CARRINHOS WHERE ID_OFICINA_COMPRADORA = 1");
		rs.next();
		assertEquals(0, rs.getInt(1));
		// The cart is emptied both in CARRINHOS and in the program's in-memory cart.
		assertTrue(AppFrame.meuCarrinho.getItensDoCarrinho().isEmpty());
		SwingUtilities.invokeAndWait(() -> loja.dispose());
	}

	/** Picks the quantity in the SelectQuantidade window and adds. */
	private static void quantidade(String qtd) throws Exception {
		// The window is looked up by title each time, as it opens anew for adding and for changing
		// an item.
		Window sq = Programa.janela("SELECIONE A QUANTIDADE");
		SwingUtilities.invokeAndWait(() -> {
			Programa.achar(sq, JComboBox.class, 0).setSelectedItem(qtd);
			Programa.botao(sq, "ADICIONAR").doClick();
		});
	}

	/**
	 * Selects and returns the first row whose cell in this column equals the value; no match fails
	 * with the value in the message.
	 */
	private static int selecionar(JTable tabela, int coluna, String valor) {
		for (int x = 0; x < tabela.getRowCount(); x++) {
			if (valor.equals(tabela.getValueAt(x, coluna))) {
				tabela.setRowSelectionInterval(x, x);
				return x;
			}
		}
		throw new AssertionError(valor + " fora da tabela");
	}
}
