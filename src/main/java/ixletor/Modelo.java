package ixletor;

/**
 * One row of table MODELOS: a model name and the brand it belongs to.
 */
public class Modelo {
	private String marca;
	private String modelo;

	/**
	 * Values are kept exactly as given; no case change happens here.
	 */
	public Modelo(String marca, String modelo) {
		this.marca = marca;
		this.modelo = modelo;
	}

	public String getMarca() {
		return marca;
	}

	public String getModelo() {
		return modelo;
	}
}
