/*
 * Recomputes the bounds of the main window's components from the frame's current size, reading and
 * writing the static fields imported from AppFrame. Most buttons and search panels are anchored to
 * the bottom or right edge by subtracting fixed offsets. Many components take their size from a
 * container resized earlier in the same run, so statement order matters: moving a container's
 * resize below its children leaves them sized from its old dimensions.
 */
package windowApp;

import static windowApp.AppFrame.*;

public class Resize extends Thread {
	@Override
	public void run() {
		
		//----------------------------------CLIENTES-------------------------------------------------------
				clientesSCP.setSize(frame.getWidth() - 380, frame.getHeight() - 170);
				// Reads the width just given to clientesSCP (frame width minus 380). With a
				// 1366-pixel frame the scroll pane is 986 wide, so this panel starts at 1006 and
				// ends 30 pixels short of the frame's right edge. Its height follows tabbedPanel,
				// not the frame.
				clienteInfoPanel.setBounds(clientesSCP.getWidth() + 20, 11, 330, tabbedPanel.getHeight() - 170);
				localizarClientePanel.setBounds(10, frame.getHeight() - 172, 380, 120);
				// The four buttons are 150 wide at offsets 690, 520, 350 and 180 from the frame's
				// right edge, which leaves 20-pixel gaps and a 30-pixel right margin. On a
				// 768-pixel-high frame they sit at y 623, beside the search panel that starts at
				// 596.
				cadastrarClienteBTN.setBounds(frame.getWidth() - 690, frame.getHeight() - 145, 150, 60);
				cadastrarCarroBTN.setBounds(frame.getWidth() - 520, frame.getHeight() - 145, 150, 60);
				novaOSClienteBTN.setBounds(frame.getWidth() - 350, frame.getHeight() - 145, 150, 60);
				gerarTalmeNiaBTN.setBounds(frame.getWidth() - 180, frame.getHeight() - 145, 150, 60);
				
				//----------------------------------VEICULOS-------------------------------------------------------
				veiculosSCP.setSize(frame.getWidth() - 40, frame.getHeight() - 170);
				// The vehicle scroll pane above is only 40 narrower than the frame because this
				// tab has no side panel. Its search panel and buttons reuse the client tab's
				// positions.
				localizarVeiculoPanel.setBounds(10, frame.getHeight() - 172, 380, 120);
				novoCarroBTN.setBounds(frame.getWidth() - 690, frame.getHeight() - 145, 150, 60);
				novaOSCarroBTN.setBounds(frame.getWidth() - 520, frame.getHeight() - 145, 150, 60);
				agendarServicoBTN.setBounds(frame.getWidth() - 350, frame.getHeight() - 145, 150, 60);
				generateQRCodeBTN.setBounds(frame.getWidth() - 180, frame.getHeight() - 145, 150, 60);
				
				//----------------------------------ORDENS DE SERVIÇO-------------------------------------------------------
				ossTabbedPanel.setSize(tabbedPanel.getWidth() - 18, frame.getHeight() - 160);
				// ossTabbedPanel was just resized, so these scroll panes take its new width minus
				// 22. Their heights come from the frame directly.
				ossSCP.setSize(ossTabbedPanel.getWidth() - 22, frame.getHeight() - 205);
				ordensDeVendaSCP.setSize(ossTabbedPanel.getWidth() - 22, frame.getHeight() - 205);
				localizarOSPanel.setBounds(10, frame.getHeight() - 172, 600, 120);
				// Only two buttons here, and they take the two rightmost slots of the four-button
				// row.
				novaOSBTN.setBounds(frame.getWidth() - 350, frame.getHeight() - 145, 150, 60);
				carregarOSOVsAntigasBTN.setBounds(frame.getWidth() - 180, frame.getHeight() - 145, 150, 60);
				solicitationsSCP.setSize(ossTabbedPanel.getWidth() - 22, frame.getHeight() - 205);
				
				//----------------------------------PEÇAS & SERVIÇOS-------------------------------------------------------
				pecasServicosTabbedPanel.setSize(tabbedPanel.getWidth() - 18, frame.getHeight());
				// pecasServicosTabbedPanel was just made as tall as the frame, so this height is
				// frame height minus 197. Its width minus 508, 338 and 168 places the buttons
				// below with 20-pixel gaps and an 18-pixel right margin.
				estoqueSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 197);
				cadastrarPecaBTN.setBounds(pecasServicosTabbedPanel.getWidth() - 508, frame.getHeight() - 171, 150, 60);
				mercadoDePecasBTN.setBounds(pecasServicosTabbedPanel.getWidth() - 338, frame.getHeight() - 171, 150, 60);
				nfEntradaBTN.setBounds(pecasServicosTabbedPanel.getWidth() - 168, frame.getHeight() - 171, 150, 60);
				// The three totals labels stack 25 pixels apart at x 612, just right of the stock
				// search panel, which spans x 8 to 608.
				valorTotalEmEstoqueLBL.setBounds(612, frame.getHeight() - 192, 230, 60);
				valorTotalVendaEstoqueLBL.setBounds(612, frame.getHeight() - 167, 230, 60);
				totalPecasLBL.setBounds(612, frame.getHeight() - 142, 230, 60);
				servicosSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 197);
				localizarEstoquePanel.setBounds(8, frame.getHeight() - 198, 600, 120);
				buscarServicoPanel.setBounds(8, frame.getHeight() - 198, 600, 120);
				cadastrarServicoBTN.setBounds(pecasServicosTabbedPanel.getWidth() - 168, frame.getHeight() - 171, 150, 60);
				
				// The market and industry tabbed panels take the parts-and-services width minus 5,
				// and their scroll panes lose 225 in height instead of 197.
				marketTabbedPanel.setSize(pecasServicosTabbedPanel.getWidth() - 5, frame.getHeight());
				minhasVendasSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 225);
				localizarVendasPanel.setBounds(6, frame.getHeight() - 223, 600, 120);
				minhasComprasSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 225);
				localizarComprasPanel.setBounds(6, frame.getHeight() - 223, 600, 120);
				
				industriaTabbedPanel.setSize(pecasServicosTabbedPanel.getWidth() - 5, frame.getHeight());
				pecasProduzidasSCP.setSize(pecasServicosTabbedPanel.getWidth() - 29, pecasServicosTabbedPanel.getHeight() - 225);
				localizarPecaIndustriaPanel.setBounds(6, frame.getHeight() - 223, 600, 120);
				// These buttons read industriaTabbedPanel's width, so it must be set first. The
				// two produce buttons get identical bounds, as do criarReceitaBTN and
				// novoInsumoBTN.
				produzirPecaIndustriaBTN.setBounds(industriaTabbedPanel.getWidth() - 336, frame.getHeight() - 197, 150, 60);
				criarReceitaBTN.setBounds(industriaTabbedPanel.getWidth() - 166, frame.getHeight() - 197, 150, 60);
				
				insumosSCP.setSize(pecasServicosTabbedPanel.getWidth() - 29, pecasServicosTabbedPanel.getHeight() - 225);
				localizarInsumoPanel.setBounds(6, frame.getHeight() - 223, 600, 120);
				produzirPecaBTN.setBounds(industriaTabbedPanel.getWidth() - 336, frame.getHeight() - 197, 150, 60);
				novoInsumoBTN.setBounds(industriaTabbedPanel.getWidth() - 166, frame.getHeight() - 197, 150, 60);
				
				// estoqueVeiculosPanel is not resized in this method, so this scroll pane and its
				// button follow whatever size that panel already has.
				estoqueVeiculosSCP.setSize(estoqueVeiculosPanel.getWidth() - 20, estoqueVeiculosPanel.getHeight() - 185);
				novoEstoqueVeiculoBTN.setBounds(estoqueVeiculosPanel.getWidth() - 166, frame.getHeight() - 171, 150, 60);
				//----------------------------------FINANCEIRO-------------------------------------------------------
				financeiroTabbedPanel.setSize(tabbedPanel.getWidth() - 18, frame.getHeight());
				// The finance and invoice scroll panes are sized from pecasServicosTabbedPanel
				// rather than from their own tabbed panels, which gives frame height minus 278.
				recebimentosSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 278);
				gastosSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 278);
				contasEBoletosSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 278);
				funcionariosSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 278);
				fornecedoresSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 278);
				// These search panels read the height just set on financeiroTabbedPanel, which
				// equals the frame height, so they sit 250 pixels above the bottom.
				localizarRecebimentosPanel.setBounds(10, financeiroTabbedPanel.getHeight() - 250, 812, 180);
				localizarPagamentosPanel.setBounds(10, financeiroTabbedPanel.getHeight() - 250, 812, 180);
				localizarContasPanel.setBounds(10, financeiroTabbedPanel.getHeight() - 250, 812, 180);
				addContaBTN.setBounds(pecasServicosTabbedPanel.getWidth() - 168, frame.getHeight() - 171, 150, 60);
				localizarFuncionarioPanel.setBounds(10, frame.getHeight() - 198, 380, 120);
				funcionariosSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 278);
				addFuncionarioBTN.setBounds(pecasServicosTabbedPanel.getWidth() - 168, frame.getHeight() - 171, 150, 60);
				localizarFornecedorPanel.setBounds(10, frame.getHeight() - 198, 380, 120);
				emitirNfDevolucaoBTN.setBounds(pecasServicosTabbedPanel.getWidth() - 338, frame.getHeight() - 171, 150, 60);
				addFornecedorBTN.setBounds(pecasServicosTabbedPanel.getWidth() - 168, frame.getHeight() - 171, 150, 60);
				
				notasFiscaisTabbedPanel.setSize(tabbedPanel.getWidth() - 18, frame.getHeight() - 205);
				nfesSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 278);
				nfsesSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 278);
				nfDevsSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 278);
				nfEntradaSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 278);
				localizarNotaPanel.setBounds(10, frame.getHeight() - 198, 520, 120);
				
				contabilidadeBTN.setBounds(pecasServicosTabbedPanel.getWidth() - 168, frame.getHeight() - 171, 150, 60);
				
				//----------------------------------RELATORIOS-------------------------------------------------------
				relatoriosPanel.setSize(financeiroTabbedPanel.getWidth(), financeiroTabbedPanel.getHeight());
				
				//----------------------------------ALERTAS-------------------------------------------------------
				alertasTabbedPanel.setSize(tabbedPanel.getWidth() - 18, frame.getHeight());
				
				alertasAniversariantesSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 197);
				// y is the scroll pane's height plus 25. With a 768-pixel frame that is 571 + 25 =
				// 596, which puts the 30-pixel search bar just under the table area.
				localizarAlertasAniversariantesPanel.setBounds(10, pecasServicosTabbedPanel.getHeight() - 197 + 25, 695, 30);
				tabelaAlertasAniversariantes.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight());
				
				alertasServicosAgendadosSCR.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 197);
				// Reads the height already set on alertasAniversariantesSCP. It uses the same
				// formula as this tab's scroll pane, so both alert search bars land at the same y.
				localizarAlertasServicosAgendadosPanel.setBounds(10, alertasAniversariantesSCP.getHeight() + 25, 695, 30);
				tabelaDeServicosAgendados.setSize(alertasAniversariantesSCP.getWidth(), alertasAniversariantesSCP.getHeight());
				
				cobrancasTableSCP.setSize(pecasServicosTabbedPanel.getWidth() - 27, pecasServicosTabbedPanel.getHeight() - 197);
				localizarAlertasCobrancasPanel.setBounds(10, cobrancasTableSCP.getHeight() + 25, 695, 30);
				// The charges table copies the birthday scroll pane's size, which matches its own
				// pane because both use the same formula.
				tabelaDeCobrancas.setSize(alertasAniversariantesSCP.getWidth(), alertasAniversariantesSCP.getHeight());
				concretizarCobrancaBTN.setBounds(pecasServicosTabbedPanel.getWidth() - 168, frame.getHeight() - 171, 150, 60);
				
				//----------------------------------BOTÕES GLOBAIS-------------------------------------------------------
				gerarQRCodeGlobalBTN.setBounds(frame.getWidth() - 210, frame.getHeight() - 230, 150, 60);
				// The help, update and logo buttons sit 200 apart, leaving 50-pixel gaps.
				// gerarQRCodeGlobalBTN shares the logo button's x and sits 85 pixels higher.
				helpsBTN.setBounds(frame.getWidth() - 610, frame.getHeight() - 145, 150, 60);
				atualizarVersaoBTN.setBounds(frame.getWidth() - 410, frame.getHeight() - 145, 150, 60);
				alterarLogoBTN.setBounds(frame.getWidth() - 210, frame.getHeight() - 145, 150, 60);
	}
}
