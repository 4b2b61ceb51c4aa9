/*
 * Holds the identity, contact and address data of one service taker as plain strings. The
 * constructor sorts a single document number into either the CPF or the CNPJ field by its length,
 * and resolves the municipality code from the state and municipality name through MunicipioIbge.
 * Everything else is stored as given and exposed through plain getters and setters.
 */
package tomador;

import nf_servico.MunicipioIbge;

public class Tomador {

	/**
	 * Holds the document only when the constructor received 11 characters; it is set to an empty
	 * string when 14 arrived, and left null for any other length.
	 */
	private String cpf_tomador;
	/**
	 * Mirror of the CPF field: filled for 14 characters, empty for 11, and null for any other
	 * length.
	 */
	private String cnpj_tomador;
	private String nome_tomador;
	private String email_tomador;
	private String cep_tomador;
	private String numero_tomador;
	private String logradouro_tomador;
	private String bairro_tomador;
	/**
	 * Holds the code returned by MunicipioIbge, not the municipality name the constructor
	 * received.
	 */
	private String codigo_municipio;
	private String uf_tomador;
	private String inscricao_municipal;

	/**
	 * The first argument carries either kind of document. A null value throws NullPointerException
	 * at the length check.
	 */
	public Tomador(String cpf_tomador, String nome_tomador, String email_tomador, String cep_tomador,
			String numero_tomador, String logradouro_tomador, String bairro_tomador, String nomeMunicipio,
			String uf_tomador, String inscricao_municipal) {
		super();

		// Length decides the type. For example, "12345678000199" has 14 characters, so it lands in
		// cnpj_tomador and cpf_tomador becomes empty.
		if (cpf_tomador.length() == 11) {
			this.cpf_tomador = cpf_tomador;
			this.cnpj_tomador = "";
		} else if (cpf_tomador.length() == 14) {
			this.cnpj_tomador = cpf_tomador;
			this.cpf_tomador = "";
		}
		this.nome_tomador = nome_tomador;
		this.email_tomador = email_tomador;
		this.bairro_tomador = bairro_tomador;
		this.cep_tomador = cep_tomador;
		this.logradouro_tomador = logradouro_tomador;
		this.numero_tomador = numero_tomador;
		this.uf_tomador = uf_tomador;
		// The lookup happens only here, so a later call to setUf_tomador does not change the
		// stored code.
		this.codigo_municipio = MunicipioIbge.getCodigoMunicipio(uf_tomador, nomeMunicipio);
		this.inscricao_municipal = inscricao_municipal;
	}

	public String getCpf_tomador() {
		return cpf_tomador;
	}

	/**
	 * Setting one document does not clear the other, so both fields can end up non-empty.
	 */
	public void setCpf_tomador(String cpf_tomador) {
		this.cpf_tomador = cpf_tomador;
	}

	public String getNome_tomador() {
		return nome_tomador;
	}

	public void setNome_tomador(String nome_tomador) {
		this.nome_tomador = nome_tomador;
	}

	public String getEmail_tomador() {
		return email_tomador;
	}

	public void setEmail_tomador(String email_tomador) {
		this.email_tomador = email_tomador;
	}

	public String getBairro_tomador() {
		return bairro_tomador;
	}

	public void setBairro_tomador(String bairro_tomador) {
		this.bairro_tomador = bairro_tomador;
	}

	public String getCep_tomador() {
		return cep_tomador;
	}

	public void setCep_tomador(String cep_tomador) {
		this.cep_tomador = cep_tomador;
	}

	public String getLogradouro_tomador() {
		return logradouro_tomador;
	}

	public void setLogradouro_tomador(String logradouro_tomador) {
		this.logradouro_tomador = logradouro_tomador;
	}

	public String getNumero_tomador() {
		return numero_tomador;
	}

	public void setNumero_tomador(String numero_tomador) {
		this.numero_tomador = numero_tomador;
	}

	public String getUf_tomador() {
		return uf_tomador;
	}

	public void setUf_tomador(String uf_tomador) {
		this.uf_tomador = uf_tomador;
	}

	public String getCodigo_municipio() {
		return codigo_municipio;
	}

	public void setCodigo_municipio(String codigo_municipio) {
		this.codigo_municipio = codigo_municipio;
	}

	public String getCnpj_tomador() {
		return cnpj_tomador;
	}

	public void setCnpj_tomador(String cnpj_tomador) {
		this.cnpj_tomador = cnpj_tomador;
	}

	public String getInscricao_municipal() {
		return inscricao_municipal;
	}

	public void setInscricao_municipal(String inscricao_municipal) {
		this.inscricao_municipal = inscricao_municipal;
	}
}
