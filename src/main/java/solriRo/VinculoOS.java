/*
 * Finds and makes links between a service order of this workshop and one from another workshop for
 * the same vehicle. checkPossibilities queries the other workshop's undeleted orders with the
 * order's plate and, if any exist, opens VincularOSFrame with them; that frame later calls
 * createVinculo with the chosen number. createVinculo copies each item of the chosen order into
 * this one, appends its observation text, and refreshes the order list. Every query uses the
 * shared Main.con and, on CommunicationsException, reconnects once and retries.
 */
package solriRo;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import item.Item;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import obsaTro.AllOSOrcamentos;
import obsaTro.ObsaTro;

import warns.Warn;

import windowApp.Main;

public class VinculoOS {

	/**
	 * Two values set by the constructor and accessors; neither static method reads them.
	 */
	private int		bts, batistinha;

	public VinculoOS(int bts, int batistinha) {
		this.bts = bts;
		this.batistinha = batistinha;
	}

	/**
	 * Failures print a stack trace and open no window; the caller gets no result either way.
	 */
	public static void checkPossibilities(ObsaTro os, int outraOficina) {
		ArrayList<ObsaTro> allPossibilities = new ArrayList<>();

		// Used only in the no-result warning; any id other than 200 or 201 gets the third name.
		String nomeOutraOficina = outraOficina == 200 ? "ALFA" : (outraOficina == 201 ? "BETA" : "GAMA");
		
		try {
			// Matches by plate through VEICULO_REF, limited to the other workshop and to rows
			// whose DELETED is not '1'.
			String sql = "SELECT NUMERO_DA_OS, DATA_DO_ORCAMENTO, DATA_DA_APROVACAO " + "FROM ORDENS_DE_SERVICO " + "WHERE ID_OFICINA = '" + outraOficina + "' " + "AND VEICULO_REF = ? " + "AND DELETED != '1'";
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setString(1, os.getVeiculo().getPlaca());
			ResultSet rs;
			try {
				rs = st.executeQuery();
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.prepareStatement(sql);
				st.setString(1, os.getVeiculo().getPlaca());
				rs = st.executeQuery();
			}

			while (rs.next()) {
				allPossibilities.add(new ObsaTro(rs.getInt("NUMERO_DA_OS"),
						DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_DO_ORCAMENTO")),
						DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_DA_APROVACAO"))));
			}
			st.close();
			rs.close();

			// With no candidates the method stops here with a warning, so the frame never opens
			// with an empty table.
			if (allPossibilities.size() == 0) {
				Warn.warn("NÃO HÁ NA " + nomeOutraOficina + " NENHUMA O.S. CUJOS ITENS SÃO ADICIONÁVEIS À ESTA.", "WARNING");
				return;
			}

			VincularOSFrame vosf = new VincularOSFrame(os, allPossibilities, outraOficina);
			vosf.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the items are copied, the observation text is appended and the list
	 * is refreshed; any exception returns false.
	 */
	public static boolean createVinculo(ObsaTro osOriginal, int outraOficina, int numeroDaOSOutraOficina) {
		// Supplier id stored on each copied item, chosen by the other workshop id, with the first
		// value used for any id besides 201 and 207.
		String cnpjFornecedor = "11111111000111";
		
		if(outraOficina == 201)
			cnpjFornecedor = "22222222000122";
		else if(outraOficina == 207)
			cnpjFornecedor = "33333333000133";
		
		// Copies are numbered after the existing items: with 3 items already on the order, copies
		// get 4, 5 and so on, in the source's ITEM_NUM order.
		int nextItemNum = osOriginal.getListaItensOSOV().size() + 1;

		try {
			Statement st = Main.con.createStatement();
			String sql = "SELECT * FROM ITENS WHERE ID_OFICINA = " + outraOficina + " AND OSOV = 'S' AND OSOV_REF = "
					+ numeroDaOSOutraOficina + " ORDER BY ITEM_NUM";
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}

			Statement st2 = Main.con.createStatement();
			while (rs.next()) {
				BigDecimal custo = BigDecimal.valueOf(rs.getDouble("VALOR_UNITARIO"));
				// The sale price equals the source unit price, and type S is stored as E.
				BigDecimal venda = custo;
				char tipoItem = rs.getString("TIPO").charAt(0);
				if (tipoItem == 'S')
					tipoItem = 'E';

				BigDecimal quantidade = BigDecimal.valueOf(rs.getDouble("QUANTIDADE"));
				
				// quantidade.intValue() drops the fraction, so 1.5 becomes 1, while the cost total
				// is the exact product, for example 12.50 times 2 gives 25.0.
				Item toCopy = new Item(
						rs.getString("OSOV").charAt(0),
						osOriginal.getNumeroOSOV(),
						nextItemNum,
						tipoItem,
						rs.getString("DESCRICAO"),
						rs.getString("CODIGO_INTERNO"),
						rs.getString("CATEGORIA"),
						venda,
						quantidade,
						BigDecimal.valueOf(rs.getDouble("VALOR_DESCONTO")),
						rs.getString("TIPO_DESCONTO").charAt(0),
						rs.getInt("GARANTIA"),
						quantidade.intValue(),
						"",
						(custo.multiply(quantidade)).doubleValue(),
						cnpjFornecedor,
						"00000000000"
						);
				
				// Each copy is inserted as soon as it is built, with zero passed as the second
				// argument.
				toCopy.insertIntoDatabase(osOriginal, BigDecimal.valueOf(0));
				nextItemNum++;
			}

			try {
				Statement st3 = Main.con.createStatement();
				String sql3 = "SELECT OBS_OS FROM ORDENS_DE_SERVICO WHERE ID_OFICINA = " + outraOficina
						+ " AND NUMERO_DA_OS = " + numeroDaOSOutraOficina + " ORDER BY ID_OFICINA ASC";
				ResultSet rs3;
				try {
					rs3 = st3.executeQuery(sql3);
				} catch (CommunicationsException ce) {
					Main.con = Connect.connect(Main.DBC);
					st3 = Main.con.createStatement();
					rs3 = st3.executeQuery(sql3);
				}

				// The observation text of every matching row is joined in order, then appended
				// once to this workshop's order, keyed by Main.EASY_OFICINA's id.
				String obsToAdd = "";
				while (rs3.next())
					obsToAdd += rs3.getString("OBS_OS");
				st3.close();
				rs3.close();

				String sql4 = "UPDATE ORDENS_DE_SERVICO SET OBS_OS = CONCAT(OBS_OS, ?) " + "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina()
						+ " AND NUMERO_DA_OS = " + osOriginal.getNumeroOSOV();
				PreparedStatement st4 = Main.con.prepareStatement(sql4);
				st4.setString(1, obsToAdd);

				st4.executeUpdate();
				Thread log = new EasyLog(sql4);
				// run() executes the log on the current thread, so logging finishes before the
				// statement is closed.
				log.run();
				st4.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			st2.close();
			st.close();
			rs.close();

			// The list is refreshed only after every earlier step has succeeded.
			AllOSOrcamentos.updateAllOSOrcamentos(false);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public int getBts() {
		return bts;
	}

	public void setBts(int bts) {
		this.bts = bts;
	}

	public int getBatistinha() {
		return batistinha;
	}

	public void setBatistinha(int batistinha) {
		this.batistinha = batistinha;
	}

}
