/*
 * Holds one workshop record. The constructor receives the IXNENO columns in the order
 * AllEasyOficinas reads them, and the linked address, license, settings, issuer and logged-in user
 * objects start null until their setters are called. Instances live in the shared list built by
 * AllEasyOficinas, and getOficinaById searches that list by id. The getters and setters read and
 * write fields directly, with no checks.
 */
package ixneno;

import easy_enderecos.EasyEndereco;

import renlevo.EasyLicense;

import settings.EasyEmitente;
import settings.EasySettings;

import users.User;

public class EasyOficina {
	
	private int idOficina;
	private String tipo;
	private String razaoSocial;
	private String nomeFantasia;
	private String nomeCurto;
	private String cpfCnpj;
	private String ie;
	private String im;
	private String telCel1;
	private String telCel2;
	/**
	 * LoginEasyOficina.tryLogin compares this value with String.equals against the typed password.
	 */
	private String passwordOficina;
	private String obs;
	private String nomeContato;
	/**
	 * Receives the TELCEL_CONTATO column, which is the fourteenth constructor argument.
	 */
	private String whatsappContato;
	private String dadosBancarios;
	
	/**
	 * These four fields are never set by the constructor, so, for example, getEasyLicense returns
	 * null until setEasyLicense has been called.
	 */
	private EasyEndereco easyEndereco;
	private EasyLicense easyLicense;
	private EasySettings easySettings;
	private EasyEmitente easyEmitente;
	
	/**
	 * Null until login. LoginEasyOficina sets it to an ADMIN-level user when the workshop has at
	 * most one user.
	 */
	private User userLogged;
	
	/**
	 * The parameter order must match the column order used in AllEasyOficinas. Swapping two String
	 * parameters still compiles, but it stores the values in the wrong fields.
	 */
	public EasyOficina(int idOficina, String tipo, String razaoSocial, String nomeFantasia, String nomeCurto, String cpfCnpj, String ie, String im, String telCel1, String telCel2, String passwordOficina, String obs, String nomeContato, String whatsappContato, String dadosBancarios) {
		this.idOficina = idOficina;
		this.tipo = tipo;
		this.razaoSocial = razaoSocial;
		this.nomeFantasia = nomeFantasia;
		this.nomeCurto = nomeCurto;
		this.cpfCnpj = cpfCnpj;
		this.ie = ie;
		this.im = im;
		this.telCel1 = telCel1;
		this.telCel2 = telCel2;
		this.passwordOficina = passwordOficina;
		this.obs = obs;
		this.nomeContato = nomeContato;
		this.whatsappContato = whatsappContato;
		this.dadosBancarios = dadosBancarios;
	}//end EasyOficina
	
	/**
	 * Scans AllEasyOficinas.allEasyOficinas from the start and returns the first entry whose id
	 * matches. It returns null when nothing matches, which includes an empty or not-yet-loaded
	 * list. Example: with ids 200 and 201 loaded, asking for 201 returns the second entry after
	 * two comparisons, and asking for 5 returns null.
	 */
	public static EasyOficina getOficinaById(int idOficina) {
		for(int x = 0; x < AllEasyOficinas.allEasyOficinas.size(); x++) {
			if(AllEasyOficinas.allEasyOficinas.get(x).idOficina == idOficina) {
				return AllEasyOficinas.allEasyOficinas.get(x);
			}//end if
		}//end for
		return null;
	}//end getOficinaById
	
	public int getIdOficina() {
		return idOficina;
	}//end getId

	/**
	 * Changing the id does not reorder the shared list; getOficinaById sees the new value on its
	 * next scan.
	 */
	public void setIdOficina(int idOficina) {
		this.idOficina = idOficina;
	}//end setId

	public String getTipo() {
		return tipo;
	}//end getTipo

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}//end setTipo

	public String getRazaoSocial() {
		return razaoSocial;
	}//end getRazaoSocial

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}//end setRazaoSocial

	public String getNomeFantasia() {
		return nomeFantasia;
	}//end getNomeFantasia

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}//end setNomeFantasia

	public String getNomeCurto() {
		return nomeCurto;
	}//end getNomeCurto

	public void setNomeCurto(String nomeCurto) {
		this.nomeCurto = nomeCurto;
	}//end setNomeCurto

	public String getCpfCnpj() {
		return cpfCnpj;
	}//end getCpfCnpj

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}//end setCpfCnpj

	public String getIe() {
		return ie;
	}//end getIe

	public void setIe(String ie) {
		this.ie = ie;
	}//end setIe

	public String getIm() {
		return im;
	}//end getIm

	public void setIm(String im) {
		this.im = im;
	}//end setIm

	public String getTelCel1() {
		return telCel1;
	}//end getTelCel1

	public void setTelCel1(String telCel1) {
		this.telCel1 = telCel1;
	}//end setTelCel1

	public String getTelCel2() {
		return telCel2;
	}//end getTelCel2

	public void setTelCel2(String telCel2) {
		this.telCel2 = telCel2;
	}//end setTelCel2

	public String getPasswordOficina() {
		return passwordOficina;
	}//end getPasswordOficina

	public void setPasswordOficina(String passwordOficina) {
		this.passwordOficina = passwordOficina;
	}//end setPasswordOficina

	public String getObs() {
		return obs;
	}//end getObs

	public void setObs(String obs) {
		this.obs = obs;
	}//end setObs

	public EasyEndereco getEasyEndereco() {
		return easyEndereco;
	}//end getEasyEndereco

	public void setEasyEndereco(EasyEndereco easyEndereco) {
		this.easyEndereco = easyEndereco;
	}//end setEasyEndereco

	public EasyLicense getEasyLicense() {
		return easyLicense;
	}//end getEasyLicense

	public void setEasyLicense(EasyLicense easyLicense) {
		this.easyLicense = easyLicense;
	}//end setEasyLicense

	public EasySettings getEasySettings() {
		return easySettings;
	}//end getEasySettings

	public void setEasySettings(EasySettings easySettings) {
		this.easySettings = easySettings;
	}//end setEasySettings

	public EasyEmitente getEasyEmitente() {
		return easyEmitente;
	}//end getEasyEmitente

	public void setEasyEmitente(EasyEmitente easyEmitente) {
		this.easyEmitente = easyEmitente;
	}//end setEasyEmitente

	public User getUserLogged() {
		return userLogged;
	}//end getUserLogged

	public void setUserLogged(User userLogged) {
		this.userLogged = userLogged;
	}//end setUserLogged

	public String getDadosBancarios() {
		return dadosBancarios;
	}//end getDadosBancarios

	public void setDadosBancarios(String dadosBancarios) {
		this.dadosBancarios = dadosBancarios;
	}//end setDadosBancarios

	public String getNomeContato() {
		return nomeContato;
	}//end getNomeContato

	public void setNomeContato(String nomeContato) {
		this.nomeContato = nomeContato;
	}//end setNomeContato

	public String getWhatsappContato() {
		return whatsappContato;
	}//end getWhatsappContato

	public void setWhatsappContato(String whatsappContato) {
		this.whatsappContato = whatsappContato;
	}//end setWhatsappContato

}//end EasyOficina
