package qualetix;

import contas.Conta;

import convert.DateFormatConverter;

import fornecedores.AllFornecedores;
import fornecedores.Fornecedor;

import java.awt.FileDialog;
import java.io.File;
import java.io.FileReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;

import javax.swing.JFrame;

import nf_servico.MunicipioIbge;

import pecas.Translation;

import strings.CheckString;

public class XMLParser {

	/**
	 * Método que recebe arquivo XML de NFE e retorna um objeto do tipo NFEntrada.
	 * @return (NFEntrada) - Nota Fiscal de Entrada (NFE) do XML selecionado.
	 */
	public static NFEntrada getNFEntrada() {
		
		// lê o NF-XML e guarda em uma String.
		FileDialog fd = new FileDialog(new JFrame(),"SELECIONE A SUA LOGO",FileDialog.LOAD);
		// The path is the literal text "user.home\downloads", not the system property.
		fd.setDirectory("user.home\\downloads");
		fd.setLocationRelativeTo(null);
		fd.setFile("*.xml;*.XML");
		fd.setVisible(true);
		// If the dialog is cancelled, getDirectory and getFile are null and the path becomes
		// "nullnull", so FileReader fails and the method returns null.
		File xmlFile = new File(fd.getDirectory()+fd.getFile());
		System.out.println(xmlFile.getAbsolutePath());
		
		try {
			InputStreamReader fr = new InputStreamReader(new FileInputStream(xmlFile), StandardCharsets.UTF_8);
			int lendoCharNumero = 0;
			String xmlString = "";
			while ((lendoCharNumero = fr.read()) != -1) {		
				xmlString += (char) lendoCharNumero;
			}
			
			fr.close();
			
			// Tags are looked up in the whole document, so the first match anywhere in the file
			// wins.
			String chave = Tag.getTagContent(xmlString, "chNFe");
			String numeroNota = Tag.getTagContent(xmlString, "nNF");
			Fornecedor fornecedor=null;
			// pega a tag entre '<emit>' e '</emit>' na String que veio do XML.
			String fornecedorXML = Tag.getTagContent(xmlString, "emit");
			// pega o conteúdo da tag <CNPJ>
			String cnpjFornecedor = Tag.getTagContent(fornecedorXML, "CNPJ");
			LocalDate dataNota;
			try {
				// FORMATO DA DATA: AAAA-MM-DD
				dataNota = DateFormatConverter.fromMySQLToLocalDate (Tag.getTagContent(xmlString, "dEmi"));
			} catch (Exception e) {
				// sem a tag <dEmi>, usa os 10 primeiros caracteres (a data) da tag <dhEmi>.
				dataNota = DateFormatConverter.fromMySQLToLocalDate (Tag.getTagContent(xmlString, "dhEmi").substring(0, 10));
			}
			boolean fornecedorJaExiste = false;
			// Suppliers are matched by exact CNPJ text, so a known supplier is reused and not
			// inserted again.
			for(int x=0; x<AllFornecedores.allFornecedores.size(); x++) {
				if (AllFornecedores.allFornecedores.get(x).getCpfCnpj().equals(cnpjFornecedor)) {
					fornecedor = AllFornecedores.allFornecedores.get(x);
					fornecedorJaExiste = true;
					break;
				}
			}
			if (!fornecedorJaExiste) {
				// se a tag trouxer o código ibge, converte na cidade correspondente.
				String cidade = Tag.getTagContent(fornecedorXML, "cMun").toUpperCase();
				// A numeric cMun is treated as an IBGE code and turned into a city name; otherwise
				// the text is kept as it is.
				if (CheckString.hasOnlyDigits(cidade)) {
					cidade = MunicipioIbge.getCidadeByCodigoIbge(cidade);
				}
				
				fornecedor = new Fornecedor(
						cnpjFornecedor, // CPF_CNPJ
						Tag.getTagContent(fornecedorXML, "xNome").toUpperCase(), // RAZÃO SOCIAL
						Tag.getTagContent(fornecedorXML, "xFant").toUpperCase(), // NOME FANTASIA
						Tag.getTagContent(fornecedorXML, "fone"), // TELCEL
						"",
						"",
						Tag.getTagContent(fornecedorXML, "IE"), // IE
						"",
						Tag.getTagContent(fornecedorXML, "CEP"), // CEP
						Tag.getTagContent(fornecedorXML, "xLgr").toUpperCase(), // LOGRADOURO
						Tag.getTagContent(fornecedorXML, "nro"), // NUMERO
						Tag.getTagContent(fornecedorXML, "xBairro").toUpperCase(), // BAIRRO
						cidade, // CIDADE
						Tag.getTagContent(fornecedorXML, "UF").toUpperCase(), // UF
						"");
				
				// remover iniciais '55' digitados na emissão das notas eletrônicas.
				if (fornecedor.getTelCel().startsWith("55")) {
					fornecedor.setTelCel(fornecedor.getTelCel().substring(2));
				}
				
				// Supplier caches and table are reloaded only when the insert reports success.
				if (fornecedor.insertIntoDatabase()) {
					AllFornecedores.updateAllFornecedores();
					AllFornecedores.updateFornecedoresTable();
				}
			}
			return new NFEntrada(
					chave, // CHAVE DA NOTA
					numeroNota,  // CAMPO DE NÚMERO DA NOTA DOS ARQUIVOS XML'S.
					fornecedor, // FORNECEDOR
					dataNota, // DATA DA NOTA
					getProducts(xmlFile), // LISTA DE PRODUTOS
					XMLParser.getContas(xmlFile, chave, fornecedor.getCpfCnpj())); // LISTA DE CONTAS
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Metodo que percorre um XML, procura por tags '<prod>'.<br/>
	 * Quando encontradas, joga para um array de conteúdos dentro daquelas tags.<br/>
	 * Até encontrar a tag '</prod>', para então repetir o processo.
	 * @param xmlFile - Arquivo XML da nota.
	 * @return (ArrayList de ProdutoXML) - Lista de produtos.
	 */
	public static ArrayList<ProdutoXML> getProducts(File xmlFile){
		
		boolean getContent = false;
		ArrayList<String> productsContent = new ArrayList<>();
		String productContent = "";
		
		try {
			InputStreamReader fr = new InputStreamReader(new FileInputStream(xmlFile), StandardCharsets.UTF_8);
			int lendoCharNumero = 0;
			
			Action action = new Action();
			String tagName = "";
			
			while ((lendoCharNumero = fr.read()) != -1) {		
				
				if ((char) lendoCharNumero == '<') {
					action.setAction(Action.TAG_NAME);
				}
				
				if ((char) lendoCharNumero == '>') {
					action.setAction(Action.END_NAME);
				}
				
				if (action.getAction().equals("TAG_NAME") && (char) lendoCharNumero != '<' && (char) lendoCharNumero != '>') {
					tagName += (char) lendoCharNumero;
				}
				
				if (action.getAction().equals("END_NAME")) {
					// Tag names are compared case-insensitively and must be exactly "prod", so a
					// prod tag with attributes is never collected.
					if (tagName.toUpperCase().equals("PROD")) {
						getContent = true;
					}
					if (tagName.toUpperCase().equals("/PROD")) {
						productsContent.add(productContent);
						productContent = "";
						getContent = false;
					}
					tagName = "";
				}
				
				if (getContent) {
					// The collected text starts with the '>' of the opening tag and ends with the
					// '<' of the closing tag, and getTagContent still finds the inner tags within
					// it.
					productContent += (char) lendoCharNumero;
				}
			}
			
			fr.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ArrayList<ProdutoXML> productsAL = new ArrayList<ProdutoXML>();
		for (int x = 0; x<productsContent.size();x++) {
			String codigoNota = Tag.getTagContent(productsContent.get(x), "cProd");
			// Internal code and name come from the translation table lookups and are passed on as
			// returned.
			String codigoInterno = Translation.getCodigotInternoByCodigoNota (codigoNota);
			String nomeNota = Tag.getTagContent(productsContent.get(x), "xProd").toUpperCase();
			ProdutoXML pxml = new ProdutoXML(
					codigoNota,
					codigoInterno,
					nomeNota,
					Translation.getNometInternoByNomeNota(nomeNota),
					Tag.getTagContent(productsContent.get(x), "qCom"),  // tag das quantidades.
					Tag.getTagContent(productsContent.get(x), "NCM"),
					Tag.getTagContent(productsContent.get(x), "vProd"));
			productsAL.add(pxml);
		}
		return productsAL;
	}
	
	/**
	 * Metodo que percorre um XML, procura por tags '<dup>'.<br/>
	 * Quando encontradas, adiciona como objeto do tipo Conta.<br/>
	 * Até encontrar a tag '</dup>', para então repetir o processo.
	 * @param xmlFile - Arquivo XML da nota.
	 * @return (ArrayList de Conta) - Lista de contas baseadas nas DUP's do XML.
	 */
	static ArrayList<Conta> getContas(File xmlFile, String chave, String fornecedor) { // tem q bater com o fornecedor da nota
		
		boolean getContent = false;
		ArrayList<String> contasContent = new ArrayList<>();
		String contaContent = "";
		
		try {
			InputStreamReader fr = new InputStreamReader(new FileInputStream(xmlFile), StandardCharsets.UTF_8);
			int lendoCharNumero = 0;
			
			Action action = new Action();
			String tagName = "";
			
			while ((lendoCharNumero = fr.read()) != -1) {		
				
				if ((char) lendoCharNumero == '<') {
					action.setAction(Action.TAG_NAME);
				}
				
				if ((char) lendoCharNumero == '>') {
					action.setAction(Action.END_NAME);
				}
				
				if (action.getAction().equals("TAG_NAME") && (char) lendoCharNumero != '<' && (char) lendoCharNumero != '>') {
					tagName += (char) lendoCharNumero;
				}
				
				if (action.getAction().equals("END_NAME")) {
					// Same scan as getProducts, collecting each dup block.
					if (tagName.toUpperCase().equals("DUP")) {
						getContent = true;
					}
					if (tagName.toUpperCase().equals("/DUP")) {
						contasContent.add(contaContent);
						contaContent = "";
						getContent = false;
					}
					tagName = "";
				}
				
				if (getContent) {
					contaContent += (char) lendoCharNumero;
				}
			}
			
			fr.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ArrayList<Conta> contasAL = new ArrayList<Conta>();
		for (int x = 0; x<contasContent.size();x++) {

			String numero = Tag.getTagContent(contasContent.get(x), "nDup");
			String dataString = Tag.getTagContent(contasContent.get(x), "dVenc");
			// dVenc is in year-month-day form and is converted to the Brazilian format and then to
			// LocalDate.
			LocalDate dataVencimento = DateFormatConverter.fromBrazilToLocalDate(DateFormatConverter.fromMySQLToBrazil(dataString));
			String valor = Tag.getTagContent(contasContent.get(x), "vDup");
			// A missing vDup yields the marker string, so parseDouble throws here and the
			// exception propagates to the caller.
			double valorDuplicata = Double.parseDouble(valor);
			Conta conta = new Conta (
					numero,
					fornecedor,
					chave,
					dataVencimento,
					valorDuplicata);
			contasAL.add(conta);
		}
		return contasAL;
	}
}
