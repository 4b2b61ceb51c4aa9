package nota;

import cliente.Cliente;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.time.LocalDate;

import obsaTro.AllOSOrcamentos;

import strings.FilterString;

import talmeNia.AllOVPreVendas;

import windowApp.Main;

/**
 * Base of the fiscal notes (NFE, NFS, NFD). Gson fills the subclasses from the API's answers, so
 * the status and file fields live in the subclasses under the API's names, and LocalDate and
 * object fields are transient.
 */
public abstract class NFObject {
	protected String tipo;
	protected String ref;
	protected transient LocalDate dataEmissao;
	protected String dataHora;
	protected int osovRef;
	protected transient Cliente clienteNF;
	protected String placaRef;

	public abstract void getNextRef(boolean producao);
	public abstract String getCaminho_danfe();
	public abstract void setCaminho_danfe(String caminho_danfe);
	public abstract String getCaminho_xml_nota_fiscal();
	public abstract void setCaminho_xml_nota_fiscal(String caminho_xml_nota_fiscal);
	public abstract String getStatus();
	public abstract void setStatus(String status);
	public abstract String getMensagem_sefaz();
	public abstract void setMensagem_sefaz(String mensagem_sefaz);

	//O. e numero da ordem gravados na ref: "NFE-3_S12(2)-H" -> 'S' e 12; "NFD-3_5-H" -> 'D' e 5
	protected char getOsovFromRef() {
		String s = FilterString.startAtChar(ref, '_', false);
		// A digit right after the '_' means the ref carries no letter, and that is read as 'D'.
		return Character.isDigit(s.charAt(0)) ? 'D' : s.charAt(0);
	}

	/**
	 * Reads the first run of digits after the '_', so "S12(2)-H" gives 12. With no digits there,
	 * parseInt throws.
	 */
	protected int getNumeroFromRef() {
		return Integer.parseInt(FilterString.startAtChar(ref, '_', false).replaceAll("^\\D*(\\d+).*$", "$1"));
	}

	//busca cliente e placa da ordem nas listas carregadas; sem placa fica "0000000"
	protected void setClienteEPlaca(char osov, int numero) {
		// Set before the search. An order that is not found, or a sale order (which has no
		// vehicle), keeps "0000000".
		placaRef = "0000000";
		try {
			// Any other letter, such as 'D', leaves clienteNF as it was.
			if (osov == 'S') {
				for (int x = 0; x < AllOSOrcamentos.allOSOrcamentos.size(); x++) {
					if (AllOSOrcamentos.allOSOrcamentos.get(x).getNumeroOSOV() == numero) {
						clienteNF = Cliente.getClienteById(AllOSOrcamentos.allOSOrcamentos.get(x).getIdCliente());
						placaRef = AllOSOrcamentos.allOSOrcamentos.get(x).getVeiculo().getPlaca();
						break;
					}
				}
			} else if (osov == 'V') {
				for (int x = 0; x < AllOVPreVendas.allOVPreVendas.size(); x++) {
					if (AllOVPreVendas.allOVPreVendas.get(x).getNumeroOSOV() == numero) {
						clienteNF = Cliente.getClienteById(AllOVPreVendas.allOVPreVendas.get(x).getIdCliente());
						break;
					}
				}
			}
		} catch (Exception e) {
			// A failed lookup is only printed, and fields already set by then keep their values.
			e.printStackTrace();
		}
	}

	/**
	 * Inserts this note's row as PROCESSANDO, the state the API answers on a new note; a ref sent
	 * again (after an error) only goes back to PROCESSANDO.
	 */
	protected boolean insertNFIntoDatabase(char osov, int osovRef, String destinatario) {
		String sql = "INSERT INTO NOTAS_FISCAIS (ID_OFICINA, REF, TIPO, DATA_EMISSAO, OSOV, OSOV_REF, DESTINATARIO, LAST_STATUS) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, 'PROCESSANDO') ON DUPLICATE KEY UPDATE LAST_STATUS = 'PROCESSANDO'";
		try {
			// This calls run() instead of start(), so the log is written on this thread before the
			// insert.
			Thread log = new EasyLog(sql);
			log.run();
			// On a dropped connection it reconnects and retries once. A second failure reaches the
			// outer catch and returns false.
			try {
				prepareInsert(sql, osov, osovRef, destinatario).execute();
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				prepareInsert(sql, osov, osovRef, destinatario).execute();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private PreparedStatement prepareInsert(String sql, char osov, int osovRef, String destinatario) throws SQLException {
		PreparedStatement st = Main.con.prepareStatement(sql);
		st.setInt(1, Main.EASY_OFICINA.getIdOficina());
		st.setString(2, ref);
		st.setString(3, tipo);
		st.setString(4, String.valueOf(dataEmissao));
		st.setString(5, String.valueOf(osov));
		// This takes the osovRef argument, not the field of the same name.
		st.setInt(6, osovRef);
		st.setString(7, destinatario);
		return st;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public LocalDate getDataEmissao() {
		return dataEmissao;
	}

	public String getDataHora() {
		return dataHora;
	}

	public int getOsovRef() {
		return osovRef;
	}

	public Cliente getClienteNF() {
		return clienteNF;
	}

	public void setClienteNF(Cliente clienteNF) {
		this.clienteNF = clienteNF;
	}

	public String getPlacaRef() {
		return placaRef;
	}

	public void setPlacaRef(String placaRef) {
		this.placaRef = placaRef;
	}
}
