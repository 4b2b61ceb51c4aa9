package nota;

import brabeza.AllNFes;
import brabeza.ConsultaNFe;
import brabeza.NFeObject;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.SwingUtilities;

import raldedor.AllNFDevs;

import warns.Warn;

import windowApp.Main;

/**
 * Asks the API for a note's status (NF-e, NFC-e and NFD refs), writes it to NOTAS_FISCAIS as
 * LAST_STATUS ("PROCESSANDO", "AUTORIZADO", "CANCELADO", "ERRO_AUTORIZACAO", ...) with the
 * message in ERRO, and reloads the list when the status changed.
 */
public class NFEStatusThread extends Thread {
	protected String ref;
	protected String shown;
	//iniciada por um clique do usuario (na thread da interface)
	private boolean pedidoDoUsuario;

	public NFEStatusThread(String ref, String shown) {
		this.ref = ref;
		this.shown = shown;
		// Captured here, since run() executes on another thread.
		this.pedidoDoUsuario = SwingUtilities.isEventDispatchThread();
	}

	@Override
	public void run() {
		try {
			String[] consulta = consulta();
			// Any status beginning with PROCESSANDO collapses to "PROCESSANDO"; the others are
			// uppercased as they come.
			String status = consulta[0].toUpperCase().startsWith("PROCESSANDO") ? "PROCESSANDO" : consulta[0].toUpperCase();
			boolean mudou;
			try {
				mudou = updateStatus(status, consulta[1]);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				mudou = updateStatus(status, consulta[1]);
			}
			// Also reload when the table shows a different status, even if the database already
			// had the new one.
			mudou = mudou || !status.equals(shown);
			if (mudou) {
				recarregaLista();
			}
			// Processing is never announced; final states are announced when they changed or when
			// the user asked.
			if ((mudou || pedidoDoUsuario) && !status.equals("PROCESSANDO")) {
				Warn.warn("NOTA " + ref + ": " + status + (consulta[1] == null ? "" : "<br/>" + consulta[1]),
						status.equals("AUTORIZADO") ? "OK" : "WARNING");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//true se o status gravado era outro
	private boolean updateStatus(String status, String erro) throws SQLException {
		PreparedStatement st = Main.con.prepareStatement("UPDATE NOTAS_FISCAIS SET LAST_STATUS = ?, ERRO = ? "
				+ "WHERE REF = ? AND ID_OFICINA = ? AND NOT (LAST_STATUS <=> ?)");
		st.setString(1, status);
		st.setString(2, erro);
		st.setString(3, ref);
		st.setInt(4, Main.EASY_OFICINA.getIdOficina());
		st.setString(5, status);
		int linhas = st.executeUpdate();
		st.close();
		return linhas > 0;
	}

	//{status da API, mensagem}
	protected String[] consulta() throws Exception {
		NFeObject nfe = new ConsultaNFe(ref).getNfe();
		return new String[] {nfe.getStatus(), nfe.getMensagem_sefaz()};
	}

	protected void recarregaLista() {
		// Refs containing "NFD" reload the NFD list; all others reload the NF-e list.
		Thread update = ref.contains("NFD") ? new AllNFDevs() : new AllNFes();
		update.start();
	}
}
