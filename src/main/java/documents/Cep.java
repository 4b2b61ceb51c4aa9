package documents;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import strings.FilterString;

import warns.Warn;

@SuppressWarnings("unused")
public class Cep {
	

	/**
	 * Checa se o CEP (Código de Endereçamento Postal) é válido.<br/>
	 * OBS.: <b><u>NÃO</u></b> é uma checagem real, em um servidor exterior, de CEP,
	 * mas sim uma checagem simples, que considera válido, se tiver 8 dígitos.<br/>
	 * 
	 * 
	 *
	 * @param toCheck CEP a ser checado se é válido.
	 * @return True se for válido e false caso não.
	 */
	public static boolean isValidCep(String toCheck){
		// Non-digits are removed first, so "01001-000" and "01001000" both count as valid; a null
		// argument depends on getOnlyTheDigits.
		if(FilterString.getOnlyTheDigits(toCheck).length()==8){
			return true;
		} else return false;
	}
	
	/**
	 * Formata o CEP pro formato 00000-000 a partir de um <u>Devidamente Feio</u> (String uglyString). Uma String tal que, já foi verificada se é válida (isValidCep).<br/>
	 * OBS.: <b>Não é uma checagem real expressa do CEP</b>, a partir dele em um servidor exterior, apenas checa se tem 8 dígitos.<br/>
	 *
	 * 
	 * @param uglyString String a ser formatada e embelezada.
	 * @return String tipo de formato 00000-000.
	 */
	public static String beautifulFormatCep(String uglyString){
		String cep = "";
		try{
			// Expects eight digits with no dash: "01001000" becomes "01001-000"; a string shorter
			// than 5 throws and falls into the generic catch, which returns "".
			cep += uglyString.substring(0, 5)+"-"+uglyString.substring(5);
			return cep;
		} catch(NullPointerException npe){
			return null;
		} catch(Exception e){
			return "";
		}
	}
	
	/**
	 * Dado um CEP de acordo com o formato "00000-000" ou também sem o traço,
	 * acessa uma página de internet no site "qualocep" e traz os dados do
	 * endereço relacionado ao CEP passado por parâmetro, auto-completando
	 * nos campos: logradouro, bairro, cidade e UF (preenchendo pela mesma ordem
	 * que está nos parâmetros da função; em primeiro logradouro e assim em
	 * diante).
	 * <br/>
	 * Ou seja, nada retorna.
	 * <br/>
	 * Usa a função <b>getAllInfo</b>.
	 * <br/>
	 * OBS.: A UF é um campo de seleção (JComboBox), ou seja, como não tem
	 * retorno, deve ser chamada esta função passando como parâmetro um
	 * ComboBox sendo:<br/>
	 * - Do tipo JComboBox<br/>
	 * - De nome algo como "ufCB"<br/>
	 * - Já prontamente carregado com os UFs brasileiros, como "select uf from
	 * tabela"<br/>
	 * - Que não tenha o atributo "setEditable" ativado.<br/>
	 * 
	 * @param cepTF - Campo que contém o CEP do endereço.
	 * @param logradouroTF - Campo onde irá aparecer o logradouro relativo ao CEP.
	 * @param bairroTF - Campo onde irá aparecer o bairro relativo ao CEP.
	 * @param cidadeTF - Campo onde irá aparecer a cidade relativa ao CEP.
	 * @param ufCB - Campo onde irá aparecer UF relativa ao CEP.
	 */
	public static void autocompleteFieldsByCEP(JTextField cepTF, JTextField logradouroTF, JTextField bairroTF, JTextField cidadeTF, JComboBox<String> ufCB){
		// getAllInfo never returns null, so a failed lookup surfaces here as a null element.
		String[] allInfo = getAllInfo(cepTF.getText());
		
		// Fields are filled in order, so when a later slot is null the earlier fields have already
		// been overwritten before the warning appears.
		try{
			logradouroTF.setText(allInfo[0]);
			bairroTF.setText(allInfo[1]);
			cidadeTF.setText(allInfo[2]);
			// A null UF throws on toString and lands in the catch below; a UF not present in the
			// combo box is simply not selected.
			ufCB.setSelectedItem(allInfo[3].toString());
		} catch(NullPointerException npe){
			Warn.warn("CEP INVÁLIDO.<br/>NÃO FOI POSSÍVEL AUTO-COMPLETAR OS CAMPOS DE ENDEREÇO.", "ERROR");
		}
		
	}

	/**
	 * Dado um CEP de acordo com o formato "00000-000" ou também sem o traço,
	 * acessa uma página de internet no site "qualocep" e traz os dados do
	 * endereço relacionado ao CEP passado por parâmetro, colocando em um
	 * vetor de String sendo:<br/>
	 * [0] = Logradouro<br/>
	 * [1] = Bairro<br/>
	 * [2] = Cidade<br/>
	 * [3] = UF<br/>
	 * 
	 * 
	 * @param cep - CEP do endereço.
	 * @return Vetor de String com os dados disponíveis do CEP desejado. Onde:
	 * 		   [0] = Logradouro
	 * 		   [1] = Bairro
	 * 		   [2] = Cidade
	 * 		   [3] = UF
	 */
	public static String[] getAllInfo(String cep){
		String[] toReturn = new String[4];
		try {
			// Each call makes a fresh HTTP request and may block up to 120000 ms (two minutes), so
			// calling this on the Swing event thread freezes the UI while it waits.
			Document doc = Jsoup.connect("http://www.qualocep.com/busca-cep/"+cep).timeout(120000).get();
			// If a selector matches several spans, the loop keeps only the last match; if none
			// match, the slot stays null.
			Elements urlPesquisa = doc.select("span[itemprop=streetAddress]");
			for(Element urlEndereco : urlPesquisa){
				// Keeps the text before the first '-', then strips trailing spaces and uppercases
				// it.
				toReturn[0] = FilterString.getOffFinalSpaces(FilterString.truncateAtChar(urlEndereco.text().toString(), '-', false)).toUpperCase();
			}
			
			// getBairro fetches the same page a second time, so a lookup costs two requests; when
			// no neighbourhood is found it returns the CEP itself, so index 1 may hold the CEP.
			toReturn[1] = getBairro(cep);
			
			Elements urlPesquisaCidade = doc.select("span[itemprop=addressLocality]");
			for(Element urlCidade : urlPesquisaCidade){
				toReturn[2] = urlCidade.text().toUpperCase();
			}
			
			Elements urlPesquisaUF = doc.select("span[itemprop=addressRegion]");
			for(Element urlUF : urlPesquisaUF){
				toReturn[3] = urlUF.text().toUpperCase();
			}
			
			return toReturn;
		} catch(UnknownHostException uhe){
			Warn.warn("VOCÊ NÃO ESTÁ CONECTADO À INTERNET.<br/>NÃO FOI POSSÍVEL CARREGAR O ENDEREÇO COM BASE NO CEP.", "ERROR");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return toReturn;
	}

	
	/**
	 * Dado um CEP de acordo com o formato "00000-000" ou também sem o traço,
	 * acessa uma página de internet no site "qualocep" e traz o nome do bairro
	 * relacionado ao CEP passado por parâmetro.
	 * <br/> OBS.: Se o bairro não for encontrado, ou se ocorrer
	 * <b>SocketTimeoutException</b> ou <b>HttpStatusException</b>, é
	 * devolvido o próprio CEP passado.
	 * 
	 * @param cep
	 *            - CEP do endereço.
	 * @throws IOException - Devido ao não estabelecimento da conexão com à Internet.
	 * @return String com o nome do bairro, ou o próprio CEP caso não exista
	 * 		   ou caso erro de timeout.
	 */
	public static String getBairro(String cep) throws IOException{
		try {
			Document doc = Jsoup.connect("http://www.qualocep.com/busca-cep/"+cep).timeout(120000).get();
			
			// Selects cells after the second td and returns the first one's text; this depends on
			// the page's table layout.
			Elements urlPesquisa = doc.select("td:gt(1)");
			for(Element urlBairro : urlPesquisa){
				return urlBairro.text().toUpperCase();
			}
			return cep;
		} catch(SocketTimeoutException | HttpStatusException ste){
			return cep;
		}
		
	}
	
	
}
