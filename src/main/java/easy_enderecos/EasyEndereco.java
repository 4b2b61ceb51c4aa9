package easy_enderecos;

/**
 * Address of one office, one row of EASY_ENDERECOS.
 */
public class EasyEndereco {
	
	private int idOficina;
	private String cep;
	private String logradouro;
	private String numero;
	private String bairro;
	private String cidade;
	private String uf;
	
	/**
	 * Keeps the values as given; nothing is checked or formatted here.
	 */
	public EasyEndereco(int idOficina, String cep, String logradouro, String numero, String bairro, String cidade, String uf) {
		this.idOficina = idOficina;
		this.cep = cep;
		this.logradouro = logradouro;
		this.numero = numero;
		this.bairro = bairro;
		this.cidade = cidade;
		this.uf = uf;
	}//end EasyEndereco

	public String getCep() {
		return cep;
	}//end getCep

	public String getLogradouro() {
		return logradouro;
	}//end getLogradouro

	public String getNumero() {
		return numero;
	}//end getNumero

	public String getBairro() {
		return bairro;
	}//end getBairro

	public String getCidade() {
		return cidade;
	}//end getCidade

	public String getUf() {
		return uf;
	}//end getUf

}//end EasyEndereco
