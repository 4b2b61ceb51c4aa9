package solicitacao;

import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.DottedBorder;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;

import convert.DateFormatConverter;
import convert.TimestampConverter;

import database.Connect;

import documents.Cep;
import documents.Cnpj;
import documents.Cpf;
import documents.Rg;
import documents.TelCel;

import item.Item;

import java.io.File;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import money.Display;

import strings.FilterString;

import transferencias.Transferencia;

import windowApp.AppFrame;
import windowApp.Main;

public class PrintSolicitacao {
    
	/**
	 * Builds the PDF for one request (solicitacao) of an OS/OV from three queries: its items, its
	 * own row and its transfers. It saves the file under Main.SETTINGS.PATH and opens it in
	 * Explorer. Any exception is printed and the method returns without rethrowing, so callers
	 * cannot tell if the PDF was made.
	 */
	public static void generatePDFSolicitacaoOS (Solicitacao solicitacao) {
		ArrayList<Item> itemsForPDF = new ArrayList<>();
		try {
			String sql = "SELECT * FROM JALVOTO_ITENS WHERE ID_OFICINA = ? AND OSOV = ? AND OSOV_REF = ? AND SOLICITACAO = ?";
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
			st.setString(2, String.valueOf(solicitacao.getOsov()));
			st.setString(3, String.valueOf(solicitacao.getOsovRef()));
			st.setString(4, String.valueOf(solicitacao.getSolicitacao()));
			ResultSet rs;
			try {
				// On a dropped MySQL link the connection is rebuilt and the query retried once.
				// The retry prepares the statement again on the new connection; a second failure
				// falls through to the outer catch.
				rs = st.executeQuery();
			} catch (com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
				// Main.con is replaced here for the rest of the program, and st is prepared again
				// on it.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.prepareStatement(sql);
				st.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
				st.setString(2, String.valueOf(solicitacao.getOsov()));
				st.setString(3, String.valueOf(solicitacao.getOsovRef()));
				st.setString(4, String.valueOf(solicitacao.getSolicitacao()));
				rs = st.executeQuery();
			}
			while(rs.next()) {
				// TIPO and TIPO_DESCONTO must be non-empty, since charAt(0) on an empty string
				// throws and aborts the whole PDF. A null in either column throws too.
				itemsForPDF.add(new Item(rs.getInt("ITEM_NUM"),
						                 rs.getString("TIPO").charAt(0),
										 rs.getString("DESCRICAO"),
										 BigDecimal.valueOf(rs.getDouble("VALOR_UNITARIO")),
										 BigDecimal.valueOf(rs.getDouble("QUANTIDADE")),
										 BigDecimal.valueOf(rs.getDouble("VALOR_DESCONTO")),
										 rs.getString("TIPO_DESCONTO").charAt(0)));
			}
			// The statement is closed before its result set; JDBC closing a statement also closes
			// its open result set, so the second close is redundant.
			st.close();
			rs.close();
			
			String sqlSolicitacao = "SELECT * FROM JALVOTO_SOLICITACOES WHERE ID_OFICINA = ? AND OSOV = ? AND OSOV_REF = ? AND SOLICITACAO = ?";
			PreparedStatement stSolicitacao = Main.con.prepareStatement(sqlSolicitacao);
			stSolicitacao.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
			stSolicitacao.setString(2, String.valueOf(solicitacao.getOsov()));
			stSolicitacao.setString(3, String.valueOf(solicitacao.getOsovRef()));
			stSolicitacao.setString(4, String.valueOf(solicitacao.getSolicitacao()));
			ResultSet rsSolicitacao;
			try {
				rsSolicitacao = stSolicitacao.executeQuery();
			} catch (com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				stSolicitacao = Main.con.prepareStatement(sqlSolicitacao);
				stSolicitacao.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
				stSolicitacao.setString(2, String.valueOf(solicitacao.getOsov()));
				stSolicitacao.setString(3, String.valueOf(solicitacao.getOsovRef()));
				stSolicitacao.setString(4, String.valueOf(solicitacao.getSolicitacao()));
				rsSolicitacao = stSolicitacao.executeQuery();
			}
			// Only the first row is read and the return value is ignored. If no row matches, every
			// later getString on rsSolicitacao throws and the PDF is not created.
			rsSolicitacao.next();
			
			// PATH must already end in a separator, because the folder name is appended directly.
			// The backslash ties the path to Windows, matching the cmd.exe/explorer call at the
			// end.
			File testDir = new File((new StringBuilder()).append(Main.SETTINGS.PATH).append("ACME - SOLICITACOES\\").toString());
			if (!testDir.isDirectory()) {
				testDir.mkdirs();
			}
			
			// The name is built from office id, OSOV, OSOV_REF and the SOLICITACAO column, e.g.
			// office 3, O5_12, request 2 gives "SOLICITACAO 3.O5_12 (2).pdf". Regenerating the
			// same request overwrites the earlier file.
			String fileName = (new StringBuilder()).append("SOLICITACAO ")
												   .append(Main.EASY_OFICINA.getIdOficina()).append(".O")
												   .append(solicitacao.getOsov()).append("_")
												   .append(solicitacao.getOsovRef()).append(" (")
												   .append(rsSolicitacao.getString("SOLICITACAO")).append(").pdf")
												   .toString();
			
			PdfWriter pdfw = new PdfWriter((new StringBuilder())
								    	 .append(Main.SETTINGS.PATH).append("ACME - SOLICITACOES\\")
								    	 .append(fileName).toString());//Cria o PDF
			PdfDocument pdfd = new PdfDocument(pdfw);//Cria o Documento PDF
		    pdfd.setDefaultPageSize(PageSize.A4);
			Document doc = new Document(pdfd);//Inicia o documento PDF
			PdfFont font = PdfFontFactory.createFont("Courier");//Seta a fonte que vai ser usada para escrever em todo o documento
			// The logo is loaded from the classpath; if the resource is missing, getResource
			// returns null and image creation throws, so no PDF is written.
			Image logotipo = new Image(ImageDataFactory.create(AppFrame.class.getResource("/img/bank48.png")))
					                           .setHeight(52f);//Logo do MEC
			//CABECALHO MEC - Divide a linha em duas colunas. Coluna esquerda (10% da linha) contendo a logo do Mec; coluna direita (90%) contendo o nome do MEC e o endereco
			Table cabecalhoMec = new Table(2);//Cria tabela em duas colunas
			cabecalhoMec.setBorder(Border.NO_BORDER);//Seta as bordas da LINHA para nenhuma (no border) 
			cabecalhoMec.setBorderBottom(new SolidBorder(1));//Seta borda inferior da tabela
			cabecalhoMec.setWidth(UnitValue.createPercentValue(100));
			Cell logoCell = new Cell().setBorder(Border.NO_BORDER)
									  .setWidth(UnitValue.createPercentValue(10));//Setando a largura da celula
			Paragraph p = new Paragraph();//Cria um paragrafo
			p.add(logotipo);//Coloca o logotipo no paragrafo
    		logoCell.add(p);//Coloca o paragrafo na celula
    		Cell nomeEndereco = new Cell().setBorder(Border.NO_BORDER)
    									  .setTextAlignment(TextAlignment.CENTER)
    									  .setWidth(UnitValue.createPercentValue(90));//Setando a largura da celula
    		p = new Paragraph("ACME RECEBIVEIS LTDA");//Cria um paragrafo com nome da empresa
    		p.setFont(font).setBold().setFontSize(12f);//Seta a fonte, em negrito, tamanho 12
    		nomeEndereco.add(p);//coloca o paragrafo na celula
    		Text line1 = new Text((new StringBuilder()).append("RUA EXEMPLO, 100 - CENTRO")
        											   	   .append(System.lineSeparator()).toString());
    		Text line2 = new Text((new StringBuilder()).append("CIDADE EXEMPLO - SP; CEP: 00000-000; TEL.: (00) 00000-0000")
    											           .append(System.lineSeparator()).toString());
    		Text line3 = new Text("CNPJ.: 00.000.000-0000/00");
    		p = new Paragraph().add(line1).add(line2).add(line3);//Cria um paragrafo com o endereco
    		p.setFont(font).setFontSize(10);//Seta fonte do paragrafo com a fonte do documento (Courier), tamanho da fonte
    		nomeEndereco.add(p);//Coloca o paragrafo na celula
    		//Coloca as duas celulas na linha e coloca as linha na tabela cabecalhoMec
    		cabecalhoMec.addCell(logoCell);
    		cabecalhoMec.addCell(nomeEndereco);
    		
    		//CABECALHO DA SOLICITACAO. Divide a linha em duas colunas. Coluna esquerda (30% da linha) contendo o numero da solicitacao; coluna direita (70%) contendo o status atual e a data
			Table cabecalhoOS = new Table(2);//Cria tabela em duas colunas
			cabecalhoOS.setBorder(Border.NO_BORDER)
					   .setWidth(UnitValue.createPercentValue(100))//Seta bordas para 'nenhuma'
					   .setMarginBottom(15);
			Cell osN = new Cell().setWidth(UnitValue.createPercentValue(30))
					     		 .setBorder(Border.NO_BORDER);//Seta bordas para 'nenhuma'
			Cell horaOS = new Cell().setWidth(UnitValue.createPercentValue(70))
						            .setBorder(Border.NO_BORDER);//Seta bordas para 'nenhuma'
			//Cria paragrafo com a informacacao no tamanho da largura da celula
			p = new Paragraph((new StringBuilder("SOLICIT. P/ O"))
								.append(solicitacao.getOsov()).append(": ")
								.append(solicitacao.getOsovRef()).append(" (")
								.append(solicitacao.getSolicitacao()).append(")")
								.toString())
						 .setFont(font)//Seta a fonte para a fonte do documento (Courier)
						 .setFontSize(11)
						 .setBold();//Seta o tamanho da fonte, negrito
			osN.add(p).setTextAlignment(TextAlignment.LEFT)
					  .setVerticalAlignment(VerticalAlignment.MIDDLE);//Alinha o texto ao meio na vertical
			cabecalhoOS.addCell(osN);//Coloca a celula na linha posicao 1
			String statusAtual = rsSolicitacao.getString("STATUS_ATUAL");
			String colunaAMostrar = "";
			// Each status picks the date column that marks when that status began. An unlisted
			// status leaves colunaAMostrar empty, and getTimestamp("") below throws. A null status
			// makes the switch itself throw a NullPointerException.
			switch (statusAtual) {
				case "AGUARDANDO LEITURA":
					colunaAMostrar = "DATA_SOLICITACAO";
					break;
				// The escape matches the accented status text exactly, so the source encoding does
				// not change the comparison.
				case "EM AN\u00c1LISE":
					colunaAMostrar = "DATA_LEITURA";
					break;
				case "AGUARDANDO DOCUMENTOS":
					colunaAMostrar = "DATA_ANALISE";
					break;
				// APROVADO and NEGADO both end the request, so both show the final answer date.
				case "APROVADO":
					colunaAMostrar = "DATA_RESPOSTA_FINAL";
					break;
				case "NEGADO":
					colunaAMostrar = "DATA_RESPOSTA_FINAL";
					break;
			}
			Text statusTitulo = new Text("STATUS: ").setBold();//Cria um texto 'STATUS' em negrito
			//Cria paragrafo com o status e a data no tamanho da largura da celula
			p = new Paragraph()
					.add(statusTitulo)//Adiciona o texto 'STATUS' criado em negrito
					.add((new StringBuilder()).append(statusAtual)
											  .append(" DESDE ")
											  .append(TimestampConverter.fromTimestampToBrazilDataHora(rsSolicitacao.getTimestamp(colunaAMostrar)))
											  .toString());//Pega o timestamp da coluna correspondente ao status e formata
			p.setFont(font)//Seta a fonte para a fonte do documento (Courier)
			 .setFontSize(11);//Seta o tamanho da fonte
			horaOS.add(p).setTextAlignment(TextAlignment.RIGHT)
			             .setVerticalAlignment(VerticalAlignment.MIDDLE);//Alinha o texto ao meio na vertical
			cabecalhoOS.addCell(horaOS);//Coloca a celula na linha posicao 2

	    	//Tabela com o nome e o numero do cliente; em seguida tabela em duas colunas com os celulares 1 e 2, RG e CPF
			Table clienteNome = new Table(1).setBorder(Border.NO_BORDER)//Cria tabela em 1 coluna para nome e numero cliente
					       .setWidth(UnitValue.createPercentValue(100));//Seta bordas para 'nenhuma'
			String nomeCliente = rsSolicitacao.getString("NOME_CLIENTE");
									 
			Text clienteTitulo = new Text("NOME: ").setBold();//Cria um texto 'NOME' em negrito
			//Cria paragrafo com o nome cliente no tamanho da largura da celula
			p = new Paragraph()
					.add(clienteTitulo)//Adiciona o texto 'NOME' criado em negrito
					.add((new StringBuilder()).append(nomeCliente)
											  .append(" (N\u00ba ")
											  .append(rsSolicitacao.getString("ID_CLIENTE")).append(")").toString());//Pega o ID cliente 
			p.setFont(font)//Seta a fonte para a fonte do documento (Courier)
			 .setFontSize(11);//Seta o tamanho da fonte
			Cell clienteNomeCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT)//Alinha o texto a esquerda da celula
							            	 .setBorder(Border.NO_BORDER)//Seta bordas para 'nenhuma'
							            	 .setMarginBottom(10);//Seta a margem inferior
			clienteNome.addCell(clienteNomeCell);//Adiciona a celula na tabela
			Table clienteInfo = new Table(2).setBorder(Border.NO_BORDER)//Cria tabela em 2 colunas para CEL 1, CEL 2, RG e CPF
	       								      .setWidth(UnitValue.createPercentValue(100));//Seta bordas para 'nenhuma'
									    	 
			String cel1 = rsSolicitacao.getString("TELCEL1_CLIENTE");
			Text celTitulo = new Text("CEL 1: ").setBold();//Cria um texto 'CEL 1' em negrito
			//Cria paragrafo com o celular 1 no tamanho da largura da celula
			p = new Paragraph()
					.add(celTitulo)//Adiciona o texto 'CEL 1' criado em negrito
					.add((new StringBuilder("(")).append(cel1.substring(0, 2)).append(") ")
											  .append(cel1.substring(2, 7)).append("-")
											  .append(cel1.substring(7)).toString());//Formata e concatena
			p.setFont(font)//Seta a fonte para a fonte do documento (Courier)
			 .setFontSize(11);//Seta o tamanho da fonte
			Cell clienteCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT)//Alinha o texto a esquerda da celula
							            .setBorder(Border.NO_BORDER).setFont(font)//Seta bordas para 'nenhuma'
							            .setFontSize(11);//Seta o tamanho da fonte
			clienteInfo.addCell(clienteCell);//Adiciona a celula na linha 1, coluna 1
			
			String cel2 = rsSolicitacao.getString("TELCEL2_CLIENTE");
			celTitulo = new Text("CEL 2: ").setBold();//Cria um texto 'CEL 2' em negrito
			// Only 10 or 11 digits are formatted; anything else shows " --- ". A null cel2 still
			// throws here, because length() is called before the check.
			if (cel2.length() == 10 || cel2.length() == 11) {
				// With 10 digits the split still takes 5 after the area code, e.g. 1132345678
				// gives (11) 32345-678.
				cel2 = (new StringBuilder("(")).append(cel2.substring(0, 2)).append(") ")
				  						       .append(cel2.substring(2, 7)).append("-")
				  						       .append(cel2.substring(7)).toString();
			} else {
				cel2 = " --- ";
			}
			//Cria paragrafo com o celular 2 no tamanho da largura da celula
			p = new Paragraph()
					.add(celTitulo)//Adiciona o texto 'CEL 2' criado em negrito
					.add(cel2);
			p.setFont(font)//Seta a fonte para a fonte do documento (Courier)
			 .setFontSize(11);//Seta o tamanho da fonte
			clienteCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT)//Alinha o texto a direita da celula
							        .setBorder(Border.NO_BORDER).setFont(font)//Seta bordas para 'nenhuma'
							        .setFontSize(11);//Seta o tamanho da fonte
			clienteInfo.addCell(clienteCell);//Adiciona a celula na linha 1, coluna 2
			
			String rg = " --- ";
			// On any failure in formatting, including null, the " --- " placeholder stays. The
			// same pattern is used for CPF, CNPJ, RENAVAM, CHASSIS and KM.
			try {
				rg = Rg.beautifulFormatRg(rsSolicitacao.getString("RG"));
			} catch (Exception e) {}
			Text rgTitulo = new Text("RG: ").setBold();//Cria um texto 'RG' em negrito
			p = new Paragraph()
					.add(rgTitulo)
					.add(rg);
			p.setFont(font)//Seta a fonte para a fonte do documento (Courier)
			 .setFontSize(11);//Seta o tamanho da fonte
			clienteCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT)//Alinha o texto a esquerda da celula
							            .setBorder(Border.NO_BORDER);//Seta bordas para 'nenhuma'
			clienteInfo.addCell(clienteCell);//Adiciona a celula na linha 2, coluna 1
			
			String cpf = " --- ";
			try {
				cpf = Cpf.beautifulFormatCpf(rsSolicitacao.getString("CPF"));
			} catch (Exception e) {}
			Text cpfTitulo = new Text("CPF: ").setBold();//Cria um texto 'CPF' em negrito
			p = new Paragraph()
					.add(cpfTitulo)
					.add(cpf);
			p.setFont(font)//Seta a fonte para a fonte do documento (Courier)
			 .setFontSize(11);//Seta o tamanho da fonte
			clienteCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT)//Alinha o texto a direita da celula
							            .setBorder(Border.NO_BORDER)//Seta bordas para 'nenhuma'
							            .setFont(font).setFontSize(11);//Seta o tamanho da fonte
			clienteInfo.addCell(clienteCell);//Adiciona a celula na linha 2, coluna 2
			
		    //TABELA endereco cliente DE UMA LINHA: contendo as informacoes: endereco cliente
			Table enderecoClienteInfo = new Table(1).setBorder(Border.NO_BORDER)//Cria tabela em 1 colunas com endereco completo (logradouro, numero, bairro, cidade, estado, cep)
										            .setWidth(UnitValue.createPercentValue(100))//Seta bordas para 'nenhuma'
										            .setMarginBottom(10);//Seta a margem inferior
			Text enderecoTitulo = new Text("ENDERE\u00c7O: ").setBold();//Cria um texto 'ENDERECO' em negrito
			//Cria paragrafo com o endereco cliente no tamanho da largura da celula
			p = new Paragraph()
					.setFont(font)//Seta a fonte para a fonte do documento (Courier)
					.setFontSize(11)//Seta o tamanho da fonte
					.setWidth(UnitValue.createPercentValue(100));//Seta a largura do paragrafo
			p.add(enderecoTitulo);
			// Unlike the fields above, CEP formatting is not guarded. A failure there aborts the
			// PDF, and a null part of the address prints as "null".
			String enderecoCompletoCliente = (new StringBuilder()).append(rsSolicitacao.getString("LOGRADOURO_CLIENTE"))
																  .append(", ")
																  .append(rsSolicitacao.getString("NUMERO_CLIENTE"))
																  .append(" - ")
																  .append(rsSolicitacao.getString("BAIRRO_CLIENTE"))
																  .append(", ")
																  .append(rsSolicitacao.getString("CIDADE_CLIENTE"))
																  .append(" - ")
																  .append(rsSolicitacao.getString("UF_CLIENTE"))
																  .append(". CEP: ")
																  .append(Cep.beautifulFormatCep(rsSolicitacao.getString("CEP_CLIENTE")))
																  .toString();
			p.add(enderecoCompletoCliente).setWidth(UnitValue.createPercentValue(100));//Adiciona o endereco completo no paragrafo
			Cell enderecoClienteCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT)//Alinha o texto a esquerda da celula
										             .setBorder(Border.NO_BORDER)//Seta bordas para 'nenhuma'
										             .setWidth(UnitValue.createPercentValue(100))
										             .setMarginBottom(10);//Seta a margem inferior
			enderecoClienteInfo.addCell(enderecoClienteCell).setWidth(UnitValue.createPercentValue(100));//Adiciona a celula na tabela
			
			//TABELA PEDIDO - Contendo: Total solicitado, Valor aprovado 
			Table solicitacaoTable = new Table(2).setBorder(Border.NO_BORDER)//Cria tabela em 2 colunas com os valores solicitado e aprovado
												 .setWidth(UnitValue.createPercentValue(100));//Seta bordas para 'nenhuma'
			Text totalSolicitadoTitulo = new Text("SOLICITADO: ").setBold();//Cria um texto 'SOLICITADO' em negrito
			p = new Paragraph()
					.add(totalSolicitadoTitulo)
					.add(Display.valorFormat(rsSolicitacao.getDouble("VALOR_SOLICITADO"), true));//Adiciona o valor solicitado no paragrafo
			p.setFont(font)//Seta a fonte para a fonte do documento (Courier)
			 .setFontSize(11);//Seta o tamanho da fonte
			Cell totalSolicitadoCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT)
										         .setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);//Seta bordas para 'nenhuma'
			solicitacaoTable.addCell(totalSolicitadoCell);//Adiciona a celula na coluna 1
			
			
			Text totalAprovadoTitulo = new Text("APROVADO: ").setBold();//Cria um texto 'APROVADO' em negrito
			p = new Paragraph()
					.add(totalAprovadoTitulo)
					.add(Display.valorFormat(rsSolicitacao.getDouble("VALOR_APROVADO"), true));
			p.setFont(font)//Seta a fonte para a fonte do documento (Courier)
			 .setFontSize(11);//Seta o tamanho da fonte
			totalSolicitadoCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT)
										     .setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);//Seta bordas para 'nenhuma'
			solicitacaoTable.addCell(totalSolicitadoCell);//Adiciona a celula na coluna 2
			
			//TABELA TRANSFERENCIAS
			ArrayList<Transferencia> transferenciasForPDF = new ArrayList<>();
			// Ordered by date, so the list reads chronologically. Only date, amount and note are
			// read; the other constructor arguments are fixed placeholders.
			String sqlTransferencias = "SELECT * FROM JALVOTO_TRANSFERENCIAS WHERE ID_OFICINA = ? AND OSOV = ? AND OSOV_REF = ? AND SOLICITACAO = ? ORDER BY DATA_TRANSFERENCIA";
			PreparedStatement stTransferencias = Main.con.prepareStatement(sqlTransferencias);
			stTransferencias.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
			stTransferencias.setString(2, String.valueOf(solicitacao.getOsov()));
			stTransferencias.setString(3, String.valueOf(solicitacao.getOsovRef()));
			stTransferencias.setString(4, String.valueOf(solicitacao.getSolicitacao()));
			ResultSet rsTransferencias;
			try {
				rsTransferencias = stTransferencias.executeQuery();
			} catch (com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				stTransferencias = Main.con.prepareStatement(sqlTransferencias);
				stTransferencias.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
				stTransferencias.setString(2, String.valueOf(solicitacao.getOsov()));
				stTransferencias.setString(3, String.valueOf(solicitacao.getOsovRef()));
				stTransferencias.setString(4, String.valueOf(solicitacao.getSolicitacao()));
				rsTransferencias = stTransferencias.executeQuery();
			}
			while(rsTransferencias.next()) {
				// OBS_TRANSFERENCIA is stored in each Transferencia but is not printed in the loop
				// below.
				transferenciasForPDF.add(new Transferencia(0,
														   'S',
														   0,
														   0,
														   DateFormatConverter.fromMySQLToLocalDate(rsTransferencias.getString("DATA_TRANSFERENCIA")),
														   BigDecimal.valueOf(rsTransferencias.getDouble("VALOR_TRANSFERENCIA")),
														   rsTransferencias.getString("OBS_TRANSFERENCIA")));
			}
			stTransferencias.close();
			rsTransferencias.close();
			Table transferenciasTable = new Table(1).setBorder(Border.NO_BORDER)//Cria tabela com as transferencias recebidas pela oficina mecanica
					.setWidth(UnitValue.createPercentValue(100));//Seta bordas para 'nenhuma'
			
			// With no transfers, a single notice row is shown so the section is never empty under
			// its title.
			if (transferenciasForPDF.size() == 0) {
				p = new Paragraph().add("NENHUMA TRANSFER\u00caNCIA REALIZADA AT\u00c9 O MOMENTO.")
						   .setFont(font).setFontSize(11);
				Cell transferenciasCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT)
											        .setBorder(Border.NO_BORDER)
											        .setFont(font).setFontSize(11);//Seta o tamanho da fonte
				transferenciasTable.addCell(transferenciasCell);//Adiciona a celula na tabela
			}
			for (int x=0; x<transferenciasForPDF.size(); x++) {
				p = new Paragraph()
						   .add((new StringBuilder())
						   .append(DateFormatConverter.fromLocalDateToBrazil(transferenciasForPDF.get(x).getDataTransferencia()))
						   .append(" - ")
						   .append(Display.valorFormat(transferenciasForPDF.get(x).getValorTransferencia().doubleValue(), true)).toString())
						   .setFont(font).setFontSize(11);
				Cell transferenciasCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT)
								 .setBorder(Border.NO_BORDER)
								 .setFont(font).setFontSize(11);//Seta o tamanho da fonte
				transferenciasTable.addCell(transferenciasCell);//Adiciona a celula na tabela
			}
			
			//TABELA OFICINA - Dados da oficina e dados bancarios
			Table oficinaTable = new Table(1).setBorder(Border.NO_BORDER)//Cria tabela da oficina mecanica
					  .setWidth(UnitValue.createPercentValue(100))
					  .setTextAlignment(TextAlignment.JUSTIFIED);//Seta bordas para 'nenhuma'
			Text oficinaTitulo = new Text("DADOS DA OFICINA: ").setBold().setFontSize(11);//Cria um texto 'DADOS DA OFICINA:' em negrito
			Text bancoTitulo = new Text("DADOS BANC\u00c1RIOS: ").setBold().setFontSize(11);//Cria um texto 'DADOS BANCARIOS:' em negrito
			String cnpjOficina = " --- ";
			try {
				cnpjOficina = Cnpj.beautifulFormatCnpj(rsSolicitacao.getString("CNPJ"));
			} catch (Exception e) {}
			String dadosOficina = (new StringBuilder())
					.append("\nID: ").append(String.valueOf(rsSolicitacao.getInt("ID_OFICINA")))
					.append(" - ").append(rsSolicitacao.getString("NOME_OFICINA"))
					.append("\n TEL: ").append(TelCel.beautifulFormatTelCel(rsSolicitacao.getString("TELCEL_OFICINA")))
					.append("\n ENDERE\u00c7O: ").append(rsSolicitacao.getString("ENDERECO_COMPLETO_OFICINA"))
					.append("\n CNPJ: ").append(cnpjOficina)
					.append("\n\n").toString();
			p = new Paragraph()
					.add(oficinaTitulo)
					.add(dadosOficina)
					.add(bancoTitulo)
					.add(rsSolicitacao.getString("CONTA_BANCARIA"));
			p.setFont(font).setFontSize(11);
			Cell oficinaCell = new Cell().add(p).setBorder(Border.NO_BORDER)
					 .setWidth(UnitValue.createPercentValue(100));
			oficinaTable.addCell(oficinaCell);
			
			//TABELA INFORMACOES DO VEICULO
			Table carroInfo = new Table(3).setBorder(Border.NO_BORDER)//Cria tabela com as informacoes do carro
					 .setWidth(UnitValue.createPercentValue(100))
					 .setMarginBottom(15);
			Text modeloTitulo = new Text("MODELO: ").setBold();//Cria um texto modelo
			Text anoTitulo = new Text("ANO: ").setBold();//Cria um texto ano
			Text placaTitulo = new Text("PLACA: ").setBold();//Cria um texto placa
			Text renavamTitulo = new Text("RENAVAM: ").setBold();//Cria um texto renavam
			Text chassisTitulo = new Text("CHASSIS: ").setBold();//Cria um texto chassis
			Text kmTitulo = new Text("KM: ").setBold();//Cria um texto km
			
			String renavam = " ----- ";
			try {
				// Only an 11-character RENAVAM is shown; any other length, or a null caught by the
				// try, keeps the dash placeholder.
				if(rsSolicitacao.getString("RENAVAM").length() == 11) {
					renavam = rsSolicitacao.getString("RENAVAM");
				}
			} catch (Exception e) {}
			String chassis = " ----- ";
			try {
				// Only a 17-character chassis is shown; any other length keeps the placeholder.
				if(rsSolicitacao.getString("CHASSIS").length() == 17) {
					chassis = rsSolicitacao.getString("CHASSIS");
				}
			} catch (Exception e) {}
			String km = " --- ";
			try {
				// The decimal part of KM is cut off at the first '.', e.g. "45210.0" shows as
				// "45210".
				km = FilterString.truncateAtChar(rsSolicitacao.getString("KM"), '.', false);
			} catch (Exception e) {}
			
			p = new Paragraph().add(modeloTitulo)
					   .add(rsSolicitacao.getString("MARCA_MODELO"));
			Cell carroCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT)
							 .setBorder(Border.NO_BORDER)
							 .setFont(font).setFontSize(11);//Seta o tamanho da fonte
			carroInfo.addCell(carroCell);
			
			p = new Paragraph().add(anoTitulo)
					   .add(rsSolicitacao.getString("ANO"));
			carroCell = new Cell().add(p).setTextAlignment(TextAlignment.CENTER)
					              .setBorder(Border.NO_BORDER)
			                      .setFont(font).setFontSize(11);//Seta o tamanho da fonte
			carroInfo.addCell(carroCell);
			
			p = new Paragraph().add(placaTitulo)
					   .add(rsSolicitacao.getString("PLACA"));
			carroCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT)
								  .setBorder(Border.NO_BORDER)
			                      .setFont(font).setFontSize(11);//Seta o tamanho da fonte
			carroInfo.addCell(carroCell);
			
			p = new Paragraph().add(renavamTitulo)
					   .add(renavam);
			carroCell = new Cell().add(p).setTextAlignment(TextAlignment.LEFT)
					              .setBorder(Border.NO_BORDER)
								  .setFont(font).setFontSize(11);//Seta o tamanho da fonte
			carroInfo.addCell(carroCell);
			
			p = new Paragraph().add(chassisTitulo)
					   .add(chassis);
			carroCell = new Cell().add(p).setTextAlignment(TextAlignment.CENTER)
					              .setBorder(Border.NO_BORDER)
					              .setFont(font).setFontSize(11);//Seta o tamanho da fonte
			carroInfo.addCell(carroCell);
			
			p = new Paragraph().add(kmTitulo)
			                   .add(km);
			carroCell = new Cell().add(p).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER).setFont(font).setFontSize(11);
			carroInfo.addCell(carroCell);
			
			/* ORCAMENTO CABECALHO DA TABELA DE ITENS */
			Table itensHeaderHeader = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
			// Both the header and the item tables have 7 columns. Their cell widths,
			// 3+38+15+5+12+12+12 = 97%, must stay equal between the two so the columns line up.
			Table itensHeader = new Table(7).setBorder(Border.NO_BORDER).setBorderBottom(new DottedBorder(1)).setWidth(UnitValue.createPercentValue(100)).setFont(font);
			
			p = new Paragraph("TP").setFontSize(10);
			Cell itensHeaderCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
			itensHeader.addCell(itensHeaderCell);
			
			p = new Paragraph("DESCRI\u00c7\u00c3O").setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(38));
			itensHeader.addCell(itensHeaderCell);
			
			p = new Paragraph("VALOR UN.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
			itensHeader.addCell(itensHeaderCell);
			
			p = new Paragraph("QTD.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(5));
			itensHeader.addCell(itensHeaderCell);
			
			p = new Paragraph("SUBTOTAL").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
			itensHeader.addCell(itensHeaderCell);
			
			p = new Paragraph("DESC.").setTextAlignment(TextAlignment.CENTER).setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
			itensHeader.addCell(itensHeaderCell);
			
			p = new Paragraph("TOTAL").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
			itensHeaderCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
			itensHeader.addCell(itensHeaderCell);
			
			Table itens = new Table(7).setBorder(Border.NO_BORDER).setBorderBottom(new SolidBorder(1)).setWidth(UnitValue.createPercentValue(100)).setFont(font);
			//TABELA ITENS
			for (int x=0;x<itemsForPDF.size();x++) {
				String tipo = String.valueOf(itemsForPDF.get(x).getTipo());
				
				p = new Paragraph(tipo).setFontSize(8);
				Cell itensCell = new Cell().add(p).setFont(font).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(3));
				itens.addCell(itensCell);
				
				p = new Paragraph(itemsForPDF.get(x).getDescricao()).setFontSize(8);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(38));
				itens.addCell(itensCell);
				
				p = new Paragraph(Display.valorFormat(itemsForPDF.get(x).getValorUnitario().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(15));
				itens.addCell(itensCell);
				
				String quantidade = String.valueOf(itemsForPDF.get(x).getQuantidade());
				// BigDecimal.valueOf(double) keeps one decimal for whole numbers. So 2.0 is shown
				// as 2, while 2.5 stays as is.
				if (quantidade.endsWith(".0")) {quantidade = String.valueOf((int) itemsForPDF.get(x).getQuantidade().doubleValue());}
				p = new Paragraph(quantidade).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(5));
				itens.addCell(itensCell);
				
				// The subtotal is unit price times quantity before discount; the discounted figure
				// comes from getTotalRealDoItem.
				p = new Paragraph(Display.valorFormat(itemsForPDF.get(x).getValorUnitario().multiply(itemsForPDF.get(x).getQuantidade()).doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
				itens.addCell(itensCell);
				
				String desconto = "";
				// compareTo is used instead of equals, so 0.0 and 0 both count as no discount and
				// leave the cell blank.
				if(itemsForPDF.get(x).getValorDesconto().compareTo(BigDecimal.valueOf(0)) != 0) {
					// A '%' discount shows the raw number with a percent sign, e.g. "10.0%". Any
					// other type is formatted as money.
					if (itemsForPDF.get(x).getTipoDesconto()=='%') {
						desconto = itemsForPDF.get(x).getValorDesconto() + "%";
					} else {
						desconto = Display.valorFormat(itemsForPDF.get(x).getValorDesconto().doubleValue(), false);
					}
				}
				p = new Paragraph(desconto).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
				itens.addCell(itensCell);
				
				p = new Paragraph(Display.valorFormat(itemsForPDF.get(x).getTotalRealDoItem().doubleValue(), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(8);
				itensCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(12));
				itens.addCell(itensCell);
			}
			
			//TABELA DE TOTAIS (a direita), com uma celula vazia de espacamento a esquerda
			Table todaAParteDeBaixo = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
			// The 60% empty cell pushes the totals table into the right 40% of the row.
			Cell celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoes = new Cell().setWidth(UnitValue.createPercentValue(60)).setFont(font).setBorder(Border.NO_BORDER);
			
			Cell celulaQueRecebeATabelaDeTotaisDaOS = new Cell().setWidth(UnitValue.createPercentValue(40)).setFont(font).setBorder(Border.NO_BORDER);
			Table totaisTable = new Table(2).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setFont(font);
			
			p = new Paragraph("TOTAL PE\u00c7AS: ").setFontSize(10);
		    Cell totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
			totaisTable.addCell(totaisCell);
			
			p = new Paragraph(Display.valorFormat(rsSolicitacao.getDouble("VALOR_PECAS"), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
			totaisTable.addCell(totaisCell);
			
		    p = new Paragraph("TOTAL SERVI\u00c7OS: ").setFontSize(10);
		    totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
			totaisTable.addCell(totaisCell);
			
			p = new Paragraph(Display.valorFormat(rsSolicitacao.getDouble("VALOR_SERVICOS"), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
			totaisTable.addCell(totaisCell);
			
		    p = new Paragraph("DESCONTOS: ").setFontSize(10);
		    totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
			totaisTable.addCell(totaisCell);
			
			// A non-zero discount is printed with a leading minus. Zero, or any read error, shows
			// "-----".
			try {
				if (BigDecimal.valueOf(rsSolicitacao.getDouble("VALOR_DESCONTO")).compareTo(BigDecimal.valueOf(0)) != 0) {
					p = new Paragraph("- " + Display.valorFormat(rsSolicitacao.getDouble("VALOR_DESCONTO"), false)).setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
				} else {
					p = new Paragraph("-----").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
				}
			} catch (Exception e) {
				p = new Paragraph("-----").setTextAlignment(TextAlignment.RIGHT).setFontSize(10);
				e.printStackTrace();
			}
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
			totaisTable.addCell(totaisCell);
		    
		    p = new Paragraph("TOTAL:").setBold().setFontSize(11);
		    totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(55));
			totaisTable.addCell(totaisCell);
			
			// The total comes from the Solicitacao object, not from the row just read, so it may
			// differ from the parts, services and discount lines above it.
			p = new Paragraph(Display.valorFormat(solicitacao.getValorTotalOSOV().doubleValue(), true)).setBold().setTextAlignment(TextAlignment.RIGHT).setFontSize(11);
			totaisCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(45));
			totaisTable.addCell(totaisCell);
		    
		    celulaQueRecebeATabelaDeTotaisDaOS.add(totaisTable);
		    
		    todaAParteDeBaixo.addCell(celulaDeEspacamentoParaColocarATabelaDeRecebimentosJuntoDasObservacoes);
		    todaAParteDeBaixo.addCell(celulaQueRecebeATabelaDeTotaisDaOS);
			
			/* OBSERVACOES */
			Table obsTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.JUSTIFIED);
			Text obsOficinaTitulo = new Text("OBSERVA\u00c7\u00d5ES OFICINA: ").setBold().setFontSize(11);
			// A null OBS prints as "null", since StringBuilder appends null as text.
			p = new Paragraph().add(obsOficinaTitulo).add((new StringBuilder()).append(rsSolicitacao.getString("OBS")).append("\n\n").toString()).setFont(font).setFontSize(11);
			Cell obsCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
			obsTable.addCell(obsCell);
			
			//Comunicados
			Table comunicadosTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.JUSTIFIED);
			Text comunicadosTitulo = new Text("COMUNICADOS: ").setBold().setFontSize(11);
			p = new Paragraph().add(comunicadosTitulo).add(rsSolicitacao.getString("COMUNICADOS")).setFont(font).setFontSize(11);
			Cell comunicadosCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
			comunicadosTable.addCell(comunicadosCell);
			
			//REGRAS
			Table regrasTable = new Table(1).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.JUSTIFIED);
			Text regrasTitulo = new Text("REGRAS: ").setBold().setFontSize(11);
			String regras = (new StringBuilder())
							 .append("1.\tOs valores contratados ser\u00e3o pagos diretamente \u00e0 oficina mec\u00e2nica, em sua conta informada, nos prazos negociados entre a empresa e a oficina.\n")
							 .append("2. O pagamento final \u00e0 oficina dever\u00e1 ser liberado pelo cliente quando do recebimento de seu ve\u00edculo devidamente reparado e em perfeitas condi\u00e7\u00f5es de uso, limitado aos reparos realizados nessa oficina, como figura sob o t\u00edtulo \"Dados da O.")
							 .append(solicitacao.getOsov()).append(".\".\n")
							 .append("3. O cliente se compromete com o pagamento nas condi\u00e7\u00f5es expressas na solicita\u00e7\u00e3o aprovada na forma como arrolado sob o t\u00edtulo \"Condi\u00e7\u00f5es da Solicita\u00e7\u00e3o\".\n")
							 .append("4. O atraso no pagamento de quaisquer dos haveres vencidos pelo cliente nas suas respectivas datas ensejar\u00e1 na incid\u00eancia das multas contidas nesse t\u00edtulo.\n")
							 .append("5. A cobran\u00e7a ser\u00e1 efetuada por meios eletr\u00f4nicos de mensageria (WhatsApp ou outro que venha a substitu\u00ed-lo) e o pagamento por PIX na conta da empresa de cobran\u00e7a (chave 00000000000).")
							 .toString();
			// Upper-casing keeps the rules in the same all-caps style as the rest of the document;
			// it also changes the quoted titles in rules 2 and 3.
			regras = regras.toUpperCase();
			p = new Paragraph().add(regrasTitulo).add(regras).setFont(font).setFontSize(11);
			Cell regrasCell = new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
			regrasTable.addCell(regrasCell);
			
		    //TABELAS DE TITULOS (CLIENTE, VEICULO, SOLICITACAO, TRANSFERENCIAS, OFICINA, OS, COMUNICADOS, REGRAS)
		    Table tituloClienteTable = new Table(1).setBorder(Border.NO_BORDER)
		    									   .setBorderTop(new SolidBorder(3))
		    									   .setBorderBottom(new DottedBorder(1))
		    									   .setBorderLeft(new SolidBorder(2))
		    									   .setBorderRight(new SolidBorder(2))
		    									   .setWidth(UnitValue.createPercentValue(100))
		    									   .setTextAlignment(TextAlignment.CENTER);
		    Cell tituloClienteTableCell = new Cell().add(new Paragraph().add(new Text("DADOS DO CLIENTE"))
  		    		 									  .setBold().setFont(font).setFontSize(11)
  		    		 									  .setTextAlignment(TextAlignment.CENTER))
  		    				                            .setBorder(Border.NO_BORDER)
  		    				                            .setWidth(UnitValue.createPercentValue(100));
		    tituloClienteTable.addCell(tituloClienteTableCell);
		    
		    Table tituloVeiculoTable = new Table(1).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(3)).setBorderBottom(new DottedBorder(1)).setBorderLeft(new SolidBorder(2)).setBorderRight(new SolidBorder(2)).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.CENTER);
		    Cell tituloVeiculoTableCell = new Cell().add(new Paragraph().add(new Text("DADOS DO VE\u00cdCULO")).setBold().setFont(font).setFontSize(11).setTextAlignment(TextAlignment.CENTER)).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
		    tituloVeiculoTable.addCell(tituloVeiculoTableCell);
		    
		    Table tituloSolicitacaoTable = new Table(1).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(3)).setBorderBottom(new DottedBorder(1)).setBorderLeft(new SolidBorder(2)).setBorderRight(new SolidBorder(2)).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.CENTER);
		    Cell tituloSolicitacaoTableCell = new Cell().add(new Paragraph().add(new Text((new StringBuilder("DADOS DA SOLICITA\u00c7\u00c3O - ID: "))
		    		 		                                 .append(Main.EASY_OFICINA.getIdOficina())
		    		 		                                 .append(" O.").append(solicitacao.getOsov()).append(". ")
		    		 		                                 .append(solicitacao.getOsovRef()).append("(")
		    		 		                                 .append(solicitacao.getSolicitacao()).append(")").toString()))
		    		 		                                 .setBold().setFont(font).setFontSize(11)
		    		 		                                 .setTextAlignment(TextAlignment.CENTER))
		    				                     .setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
		    tituloSolicitacaoTable.addCell(tituloSolicitacaoTableCell);
		    
		    Table tituloTransferenciasTable = new Table(1).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(3)).setBorderBottom(new DottedBorder(1)).setBorderLeft(new SolidBorder(2)).setBorderRight(new SolidBorder(2)).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.CENTER);
		    Cell tituloTransferenciasTableCell = new Cell().add(new Paragraph().add(new Text("TRANSFER\u00caNCIAS")).setBold().setFont(font).setFontSize(11).setTextAlignment(TextAlignment.CENTER)).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
		    tituloTransferenciasTable.addCell(tituloTransferenciasTableCell);
		    
		    Table tituloOficinaTable = new Table(1).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(3)).setBorderBottom(new DottedBorder(1)).setBorderLeft(new SolidBorder(2)).setBorderRight(new SolidBorder(2)).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.CENTER);
		    Cell tituloOficinaTableCell = new Cell().add(new Paragraph().add(new Text("DADOS DA OFICINA")).setBold().setFont(font).setFontSize(11).setTextAlignment(TextAlignment.CENTER)).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
		    tituloOficinaTable.addCell(tituloOficinaTableCell);
		    
		    Table tituloOSOVTable = new Table(1).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(3)).setBorderBottom(new DottedBorder(1)).setBorderLeft(new SolidBorder(2)).setBorderRight(new SolidBorder(2)).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.CENTER);
		    // This reads OSOV from the row, while the titles above use the Solicitacao object; the
		    // two are expected to match through the query filter.
		    Cell tituloOSOVTableCell = new Cell().add(new Paragraph().add(new Text((new StringBuilder("DADOS DA O."))
		    												      		.append(rsSolicitacao.getString("OSOV")).append(".").toString()))
		    												      		.setBold().setFont(font).setFontSize(11).setTextAlignment(TextAlignment.CENTER))
		    												      		.setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
		    tituloOSOVTable.addCell(tituloOSOVTableCell);
		    
		    Table tituloComunicadosTable = new Table(1).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(3)).setBorderBottom(new DottedBorder(1)).setBorderLeft(new SolidBorder(2)).setBorderRight(new SolidBorder(2)).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.CENTER);
		    Cell tituloComunicadosTableCell = new Cell().add(new Paragraph().add(new Text("COMUNICADOS")).setBold().setFont(font).setFontSize(11).setTextAlignment(TextAlignment.CENTER)).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
			tituloComunicadosTable.addCell(tituloComunicadosTableCell);
		    
		    Table tituloRegrasTable = new Table(1).setBorder(Border.NO_BORDER).setBorderTop(new SolidBorder(3)).setBorderBottom(new DottedBorder(1)).setBorderLeft(new SolidBorder(2)).setBorderRight(new SolidBorder(2)).setWidth(UnitValue.createPercentValue(100)).setTextAlignment(TextAlignment.CENTER);
		    Cell tituloRegrasTableCell = new Cell().add(new Paragraph().add(new Text("REGRAS")).setBold().setFont(font).setFontSize(11).setTextAlignment(TextAlignment.CENTER)).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(100));
		    tituloRegrasTable.addCell(tituloRegrasTableCell);
			
			//ORDEM DO DOCUMENTO
			doc.add(cabecalhoMec);//Cabecalho MEC
			doc.add(cabecalhoOS);//Cabecalho OS
			
			doc.add(tituloClienteTable);//Titulo informacoes cliente
			doc.add(clienteNome);//Nome e numero do cliente
			doc.add(clienteInfo);//Tabela de informacoes do cliente (celulares, RG, CPF)
			doc.add(enderecoClienteInfo);//Endereco completo cliente
			
			doc.add(tituloSolicitacaoTable);//Titulo dados da solicitacao
			doc.add(solicitacaoTable);//Total solicitado e aprovado
			
			doc.add(tituloTransferenciasTable);//Titulo Transferencias
			doc.add(transferenciasTable);//Todos os pagamentos recebidos
			
			doc.add(tituloOficinaTable);//Titulo Oficina mecanica
			doc.add(oficinaTable);
			
			doc.add(tituloVeiculoTable);//Titulo informacoes do veiculo
			doc.add(carroInfo);//Informacoes do carro
			
			doc.add(tituloOSOVTable);//Titulo itens do ORCAMENTO
			doc.add(itensHeaderHeader);//Itens do ORCAMENTO header
			doc.add(itensHeader);//Itens do ORCAMENTO header
			doc.add(itens);//Itens do ORCAMENTO
			doc.add(todaAParteDeBaixo);//Totais (a direita)
			
			doc.add(obsTable);//OBSERVACOES
			
			doc.add(tituloComunicadosTable);//Titulo comunicados da empresa
			doc.add(comunicadosTable);//MENSAGENS DE COMUNICADOS
			
			doc.add(tituloRegrasTable);//Titulo regras
			doc.add(regrasTable);//MENSAGENS REGRAS
			
		    // Closing the Document writes out and closes the PDF. The file must be complete before
		    // Explorer opens it below.
		    doc.close();
		    // These closes run only on success; on any earlier exception the statement, result set
		    // and writer stay open.
		    stSolicitacao.close();
		    rsSolicitacao.close();
		    // Opens the file through Explorer with its default viewer; this works on Windows only.
		    // The path is not quoted, and the file name always contains spaces.
		    ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", (new StringBuilder("explorer "))
		    													   .append(Main.SETTINGS.PATH).append("ACME - SOLICITACOES\\").append(fileName)
		    													   .toString());
		    pb.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
