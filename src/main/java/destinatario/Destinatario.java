/*
 * Holds a recipient's identity, contact and address data as eleven string fields. The constructor
 * sets all of them at once, and matching getter and setter pairs read or replace one field at a
 * time. No method checks, trims or reformats a value, so any text a caller passes, including null
 * or empty, is stored and returned unchanged.
 */
package destinatario;

public class Destinatario {
	//Atributos
	private String nome_destinatario;
	/**
	 * Holds whatever text the caller supplies. No digit count, punctuation or check-digit rule is
	 * enforced here.
	 */
	private String cpf_destinatario;
	private String inscricao_estadual_destinatario;
	private String telefone_destinatario;
	private String logradouro_destinatario;
	/**
	 * Kept as text rather than a number, so leading zeros and non-numeric entries survive
	 * unchanged.
	 */
	private String numero_destinatario;
	private String bairro_destinatario;
	private String municipio_destinatario;
	private String uf_destinatario;
	/**
	 * Stored exactly as given, with or without a hyphen. Any formatting must happen before the
	 * value reaches this object.
	 */
	private String cep_destinatario;
	private String email_destinatario;
	
	/**
	 * All eleven parameters are Strings and positional. Swapping two of them, such as logradouro
	 * and numero or cep and email, still compiles and silently stores values in the wrong fields,
	 * so call sites must follow this declared order.
	 */
	public Destinatario(String nome_destinatario, String cpf_destinatario, String inscricao_estadual_destinatario,
			String telefone_destinatario, String logradouro_destinatario, String numero_destinatario,
			String bairro_destinatario, String municipio_destinatario, String uf_destinatario, String cep_destinatario,
			String email_destinatario) {
		// Calls Object's no-argument constructor explicitly. Leaving it out would behave the same.
		super();
		this.nome_destinatario = nome_destinatario;
		this.cpf_destinatario = cpf_destinatario;
		this.inscricao_estadual_destinatario = inscricao_estadual_destinatario;
		this.telefone_destinatario = telefone_destinatario;
		this.logradouro_destinatario = logradouro_destinatario;
		this.numero_destinatario = numero_destinatario;
		this.bairro_destinatario = bairro_destinatario;
		this.municipio_destinatario = municipio_destinatario;
		this.uf_destinatario = uf_destinatario;
		this.cep_destinatario = cep_destinatario;
		this.email_destinatario = email_destinatario;
	}
	
	public String getNome_destinatario() {
		return nome_destinatario;
	}
	/**
	 * Each setter overwrites its field with no check, so a null passed here later comes back from
	 * the matching getter as null.
	 */
	public void setNome_destinatario(String nome_destinatario) {
		this.nome_destinatario = nome_destinatario;
	}
	public String getCpf_destinatario() {
		return cpf_destinatario;
	}
	public void setCpf_destinatario(String cpf_destinatario) {
		this.cpf_destinatario = cpf_destinatario;
	}
	public String getInscricao_estadual_destinatario() {
		return inscricao_estadual_destinatario;
	}
	public void setInscricao_estadual_destinatario(String inscricao_estadual_destinatario) {
		this.inscricao_estadual_destinatario = inscricao_estadual_destinatario;
	}
	public String getTelefone_destinatario() {
		return telefone_destinatario;
	}
	public void setTelefone_destinatario(String telefone_destinatario) {
		this.telefone_destinatario = telefone_destinatario;
	}
	public String getLogradouro_destinatario() {
		return logradouro_destinatario;
	}
	public void setLogradouro_destinatario(String logradouro_destinatario) {
		this.logradouro_destinatario = logradouro_destinatario;
	}
	public String getNumero_destinatario() {
		return numero_destinatario;
	}
	public void setNumero_destinatario(String numero_destinatario) {
		this.numero_destinatario = numero_destinatario;
	}
	public String getBairro_destinatario() {
		return bairro_destinatario;
	}
	public void setBairro_destinatario(String bairro_destinatario) {
		this.bairro_destinatario = bairro_destinatario;
	}
	public String getMunicipio_destinatario() {
		return municipio_destinatario;
	}
	public void setMunicipio_destinatario(String municipio_destinatario) {
		this.municipio_destinatario = municipio_destinatario;
	}
	public String getUf_destinatario() {
		return uf_destinatario;
	}
	public void setUf_destinatario(String uf_destinatario) {
		this.uf_destinatario = uf_destinatario;
	}
	public String getCep_destinatario() {
		return cep_destinatario;
	}
	public void setCep_destinatario(String cep_destinatario) {
		this.cep_destinatario = cep_destinatario;
	}
	public String getEmail_destinatario() {
		return email_destinatario;
	}
	public void setEmail_destinatario(String email_destinatario) {
		this.email_destinatario = email_destinatario;
	}
	
	
}
