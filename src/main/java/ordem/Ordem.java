/*
 * Models one order of either kind ('S' or 'V') for the current workshop and keeps it in step with
 * the database through the shared static connection Main.con. Numbering, item loading, payment
 * status, receipt totals and deletion each build a SQL string from osov, numeroOSOV and
 * Main.EASY_OFICINA.getIdOficina(). A CommunicationsException triggers one reconnect through
 * Connect.connect(Main.DBC) and one retry. Totals come from listaItensOSOV, but the discount is
 * read from the matching cached entry in AllOSOrcamentos or AllOVPreVendas. Because of this,
 * updateItens must fill the list before the money methods give real figures.
 */
package ordem;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import item.Item;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;

import obsaTro.AllOSOrcamentos;
import obsaTro.ObsaTro;

import talmeNia.AllOVPreVendas;
import talmeNia.TalmeNia;

import warns.Warn;

import windowApp.Main;

/**
 * Base type of the ObsaTro and TalmeNia objects, since static ordem returns either of them as an
 * Ordem.
 */
public class Ordem
{
	protected int idCliente;
	protected String nomeClienteOS;
	protected String modelo;
	protected String complementoCarro;
	protected char osov; // 'S' = Servico / 'V' = Venda
	protected int numeroOSOV;
	protected LocalDate dataOrcamentoOSOV;
	protected LocalDate dataVendaOSOV;
	protected String horaDoOrcamentoOSOV;
	protected String horaDaAprovacaoOSOV;
	/**
	 * Full item list; listaPecasOSOV and listaServicosOSOV are rebuilt from it by
	 * setListaItensOSOV, so assign it only through that setter to keep the three lists consistent.
	 */
	protected ArrayList<Item> listaItensOSOV;
	protected ArrayList<Item> listaPecasOSOV;
	protected ArrayList<Item> listaServicosOSOV;
	/**
	 * Read with tipoDescontoOSOV: when that is '%' this is a percentage of the subtotal, otherwise
	 * a plain amount (see getValorDescontoFromOrdem).
	 */
	protected double descontoRusticoOSOV;
	protected char tipoDescontoOSOV;
	protected int garantiaOSOV;
	protected String obsOSOV;
	protected String obsInternaOSOV;
	protected String vendedorOSOV;
	protected String executorOSOV;
	/**
	 * '1' means paid, as tested by isQuitada; quitaOSOVInDatabase writes '0' or '1'.
	 */
	private char quitadaOSOV;	
	protected char deleted;
	
	public static boolean janelaAberta = false;	

	/**
	 * Sets numeroOSOV to one more than the number of orders of this kind the workshop already has,
	 * returning true on success; on any failure it sets 0 and returns false.
	 */
	protected boolean getNextNumero()
	{
		int toReturn = 1;
		
		try
		{
			Statement st = Main.con.createStatement();
			
			// Any osov other than 'S' selects the VENDA table.
			String sql = "SELECT COUNT(*) FROM ORDENS_DE_" + (osov == 'S' ? "SERVICO" : "VENDA")
					+ " WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina();
			
			ResultSet rs;
			
			try
			{
				rs = st.executeQuery(sql);
			}
			catch (CommunicationsException ce)
			{
				// Replaces the shared connection for every caller, then retries the query once; a
				// second failure falls to the outer catch.
				Main.con = Connect.connect(Main.DBC);
				
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			
			// COUNT(*) always yields one row, so this guard only matters if the query returns
			// nothing; the default of 1 then stands.
			if (rs.isBeforeFirst())
			{
				rs.next();
				
				// Example: 7 existing orders give number 8.
				toReturn = rs.getInt(1) + 1; // O getNextNumero() era para pegar o próximo número, daí da soma mais 1
			}
			
			st.close();
			rs.close();
			
			// ESSA LINHA É O NUMERO QUE FARÁ PARTE DA ORDEM ATUAL
			setNumeroOSOV(toReturn);
			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			setNumeroOSOV(0);
		}
		
		return false;
	}

	/**
	 * Builds a new Item for each ITEMS row matching this workshop, osov and numeroOSOV, then
	 * installs the list through setListaItensOSOV so the parts and services sublists are rebuilt
	 * too. Returns false on any exception, leaving the old lists untouched.
	 */
	public boolean updateItens() // RECARREGA DO BANCO OS ITENS DESTA ORDEM
	{
		try
		{
			Statement st = Main.con.createStatement();
			
			// ORDER BY 1 sorts by ITEM_NUM, so the list keeps item order.
			String sql = "SELECT ITEM_NUM, TIPO, DESCRICAO, CODIGO_INTERNO, CATEGORIA, VALOR_UNITARIO, QUANTIDADE, VALOR_DESCONTO, TIPO_DESCONTO, GARANTIA, JA_SUBTRAIDO_DO_ESTOQUE, DESCRICAO_GASTO, TOTAL_GASTO, FORNECEDOR, EXECUTOR"
					+ " FROM ITENS"
					+ " WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
					+ "AND OSOV = '" + osov + "' "
					+ "AND OSOV_REF = " + numeroOSOV + " "
					+ "ORDER BY 1";
			
			ResultSet rs = null;
			
			try
			{
				rs = st.executeQuery(sql);
			}
			catch (CommunicationsException ce)
			{
				Main.con = Connect.connect(Main.DBC);
				
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			
			final ArrayList<Item> ofThisOSOV = new ArrayList<Item>();
			
			while (rs.next())
			{				
				// VALOR_UNITARIO is read as text and any comma becomes a dot before parsing, e.g.
				// "12,50" gives 12.50. TIPO and TIPO_DESCONTO keep only their first character.
				Item toAdd = new Item(osov,
						numeroOSOV,
						rs.getInt("ITEM_NUM"),
						rs.getString("TIPO").charAt(0),
						rs.getString("DESCRICAO"),
						rs.getString("CODIGO_INTERNO"),
						rs.getString("CATEGORIA"),
						BigDecimal.valueOf(Double.parseDouble(rs.getString("VALOR_UNITARIO").replace(',', '.'))),
						BigDecimal.valueOf(rs.getDouble("QUANTIDADE")),
						BigDecimal.valueOf(rs.getDouble("VALOR_DESCONTO")),
						rs.getString("TIPO_DESCONTO").charAt(0),
						rs.getInt("GARANTIA"),
						rs.getInt("JA_SUBTRAIDO_DO_ESTOQUE"),
						rs.getString("DESCRICAO_GASTO"),
						rs.getDouble("TOTAL_GASTO"),
						rs.getString("FORNECEDOR"),
						rs.getString("EXECUTOR"));
				
				ofThisOSOV.add(toAdd);
			}
			
			st.close();
			rs.close();
			
			// ATUALIZA A LISTA "COMUM" DE ITENS
			setListaItensOSOV(ofThisOSOV);
			
			System.out.println("ATUALIZOU OS ITENS DA FORMA CORRETA!!");
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Looks the number up only in the in-memory lists, not the database, and returns null for an
	 * unknown kind or number. The returned object is the cached instance itself, now holding an
	 * empty item list, so callers see no items until updateItens runs on it.
	 */
	public static Ordem ordem(char osov, int osovRef) // MÉTODO PARA RETORNAR UMA ORDEM ESPECIFICA
	{
		ArrayList<Item> listaItens = new ArrayList<>();
		
		if (osov == 'S')
		{
			for (int x = 0; x < AllOSOrcamentos.allOSOrcamentos.size(); x++)
			{
				if (AllOSOrcamentos.allOSOrcamentos.get(x).getNumeroOSOV() == osovRef)
				{
					final ObsaTro os = AllOSOrcamentos.allOSOrcamentos.get(x);
					
					os.setListaItensOSOV(listaItens); // NÃO É UMA FORMA MUITO BOA DE ZERAR A LISTA DE ITENS, MAS, VAI FUNCIONAR POR HORA
					
					return os;
				}
			}
		}
		else if (osov == 'V')
		{
			for (int x = 0; x < AllOVPreVendas.allOVPreVendas.size(); x++)
			{
				if (AllOVPreVendas.allOVPreVendas.get(x).getNumeroOSOV() == osovRef)
				{
					final TalmeNia ov = AllOVPreVendas.allOVPreVendas.get(x);
					
					ov.setListaItensOSOV(listaItens); // NÃO É UMA FORMA MUITO BOA DE ZERAR A LISTA DE ITENS, MAS, VAI FUNCIONAR POR HORA
					
					return AllOVPreVendas.allOVPreVendas.get(x);
				}
			}
		}
		
		// Nenhuma ordem encontrada
		return null;
	}
	
	/**
	 * Sum of getTotalRealDoItem over the current item list; an empty list gives 0.
	 */
	public BigDecimal getSubtotalFromItensOSOV()
	{
		BigDecimal toReturn = BigDecimal.valueOf(0);
		
		for (int x = 0; x < getListaItensOSOV().size(); x++)
			toReturn = toReturn.add(getListaItensOSOV().get(x).getTotalRealDoItem());
		
		return toReturn;
	}
	
	/**
	 * Same sum limited to items whose type equals kind, such as 'P' or 'S'.
	 */
	public BigDecimal getSubtotalKindFromListaItens(char kind)
	{
		BigDecimal toReturn = BigDecimal.valueOf(0);
		
		for (int x = 0; x < getListaItensOSOV().size(); x++)
			if (getListaItensOSOV().get(x).getTipo() == kind)
				toReturn = toReturn.add(getListaItensOSOV().get(x).getTotalRealDoItem());
		
		return toReturn;
	}
	
	/**
	 * The discount type and value come from the cached order with the same number in the static
	 * list, not from this object's fields, which the locals shadow. When no match is found the
	 * defaults 'R' and 0 give a discount of 0.
	 */
	public BigDecimal getValorDescontoFromOrdem()
	{
		char tipoDescontoOSOV = 'R';
		BigDecimal descontoRusticoOSOV = BigDecimal.valueOf(0);
		
		if (getOsov() == 'S')
		{
			for (int x = 0; x < AllOSOrcamentos.allOSOrcamentos.size(); x++)
			{
				if (AllOSOrcamentos.allOSOrcamentos.get(x).getNumeroOSOV() == getNumeroOSOV())
				{
					tipoDescontoOSOV = AllOSOrcamentos.allOSOrcamentos.get(x).getTipoDescontoOSOV();
					descontoRusticoOSOV = BigDecimal.valueOf(AllOSOrcamentos.allOSOrcamentos.get(x).getDescontoRusticoOSOV());
					
					break;
				}
			}
		}
		else if (getOsov() == 'V')
		{
			for (int x = 0; x < AllOVPreVendas.allOVPreVendas.size(); x++)
			{
				if (AllOVPreVendas.allOVPreVendas.get(x).getNumeroOSOV() == getNumeroOSOV())
				{
					tipoDescontoOSOV = AllOVPreVendas.allOVPreVendas.get(x).getTipoDescontoOSOV();
					descontoRusticoOSOV = BigDecimal.valueOf(AllOVPreVendas.allOVPreVendas.get(x).getDescontoRusticoOSOV());
					
					break;
				}
			}			
		}						
		
		BigDecimal toReturn;
		
		// Example: subtotal 250 with '%' and value 10 gives 250 / 100 = 2.5, times 10 = 25.
		// Dividing by 100 always ends, so the exact BigDecimal divide cannot throw.
		if (tipoDescontoOSOV == '%')
		{
			toReturn = getSubtotalFromItensOSOV().divide(BigDecimal.valueOf(100));
			
			toReturn = toReturn.multiply(descontoRusticoOSOV);
		}
		else
		{
			// Any type other than '%' treats the value as a fixed amount.
			toReturn = descontoRusticoOSOV;
		}
		
		return toReturn;
	}

	/**
	 * Static form of getSubtotalFromItensOSOV for any list, such as one not yet attached to an
	 * order.
	 */
	public static BigDecimal getSubtotalOrdemFromArrayList(ArrayList<Item> listaItens)
	{
		BigDecimal toReturn = BigDecimal.valueOf(0);

		for (int x = 0; x < listaItens.size(); x++)
		{
			toReturn = toReturn.add(listaItens.get(x).getTotalRealDoItem());
		}

		return toReturn;
	}

	/**
	 * Example: subtotal 250 minus a discount of 25 gives 225.
	 */
	public BigDecimal getTotalRealDaOrdem()
	{
		return getSubtotalFromItensOSOV().subtract(getValorDescontoFromOrdem());
	}

	/**
	 * Adds up every VALOR_RECEBIDO row for this order, so no rows gives 0.
	 */
	public BigDecimal getTotalRecebidoReal()
	{
		try
		{
			Statement st = Main.con.createStatement();
			
			String sql = "SELECT VALOR_RECEBIDO FROM RECEBIMENTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina()
					+ " AND OSOV = '" + getOsov() +"' AND OSOV_REF = '" + getNumeroOSOV() + "'";
			
			ResultSet rs = null;
			
			try
			{
				rs = st.executeQuery(sql);
			}
			catch (CommunicationsException ce)
			{
				Main.con = Connect.connect(Main.DBC);
				
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			
			BigDecimal totalRecebido = BigDecimal.valueOf(0);
			
			while (rs.next())
			{					
				totalRecebido = totalRecebido.add(BigDecimal.valueOf(rs.getDouble("VALOR_RECEBIDO")));
			}					
			
			st.close();
			rs.close();
			
			return totalRecebido;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			// The error value is large and non-zero, so a failed read cannot pass for an order
			// with nothing received.
			return BigDecimal.valueOf(999999); // Em caso de erro retorna um valor diferente de zero
		}
	}	

	/**
	 * Changes only the in-memory flag; quitaOSOVInDatabase also writes it to the database.
	 */
	public void quita()
	{
		setQuitadaOSOV('1');
	}
	
	public boolean isQuitada()
	{
		if (getQuitadaOSOV() == '1')
			return true;
		
		return false;
	}
	
	/**
	 * Writes QUITADA as '1' or '0', refreshes the matching order table and shows a notice only
	 * when marking as paid. The column name is built from osov, e.g. 'S' gives NUMERO_DA_OS.
	 */
	public void quitaOSOVInDatabase(boolean oneOrZero, String origemParaLogTirarDepois)
	{	
		String toQuitar = (getOsov() == 'S' ? "SERVICO" : "VENDA");
		
		try
		{
			Statement st = Main.con.createStatement();
			
			String sql = "UPDATE ORDENS_DE_" + toQuitar + " SET QUITADA = '" + (oneOrZero ? "1" : "0" ) +
					"' WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() +
					" AND NUMERO_DA_O" + getOsov() + " = " + getNumeroOSOV();
			
			// The in-memory flag is set before the update runs, so it keeps the new value even if
			// the statement throws.
			setQuitadaOSOV(oneOrZero ? '1' : '0');
						
			try
			{
				final Thread log = new EasyLog("classe ORDEM linha 284 - (" + origemParaLogTirarDepois+ ")" + sql);
				log.run();
		        st.executeUpdate(sql);
			}
			catch (CommunicationsException ce)
			{
				Main.con = Connect.connect(Main.DBC);
				
				st = Main.con.createStatement();
		        st.executeUpdate(sql);
			}

			if (getOsov() == 'S')
				AllOSOrcamentos.updateOSsTable();
			else if (getOsov() == 'V')
				AllOVPreVendas.updateOVsTable();

			if (oneOrZero)
				Warn.warn("ORDEM DE " + (getOsov() == 'S' ? "SERVIÇO" : "VENDA") + " SALDADA!", "OK");				
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}

	/**
	 * Expired means not approved and the quote date plus the configured validity days is before
	 * today. Example: quoted on day 1 with 10 days of validity, it expires from day 12 on.
	 */
	public boolean orcamentoVencido()
	{
		if (!isAprovada() && getDataOrcamentoOSOV().plusDays(Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento()).isBefore(LocalDate.now()))
			return true;
		
		return false;
	}

	/**
	 * Approval is inferred from the sale date lying after a fixed early cutoff date.
	 */
	public boolean isAprovada()
	{
		return getDataVendaOSOV().isAfter(LocalDate.of(1900, 1, 1));
	}

	/**
	 * Soft delete: the order row is only flagged DELETED = '1', while its receipts and expenses
	 * are removed for good. Afterwards a background thread reloads the in-memory list for this
	 * kind.
	 */
	public void deleteFromDatabase()
	{		
		String toDelete = (getOsov() == 'S' ? "SERVICO" : "VENDA");
		
		try
		{
			Statement st = Main.con.createStatement();
			
			// Ao invés de excluir a ordem, marco a Ordem como "deleted = 1" e removo os dados da ordem das tabelas de Recebimentos e Gastos
			
			String sql1 = "UPDATE ORDENS_DE_" + toDelete + " SET DELETED = '1' WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() +
					" AND NUMERO_DA_O" + getOsov() + " = " + getNumeroOSOV();
			
			String sql2 = "DELETE FROM RECEBIMENTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OSOV = '"
					+ getOsov() + "' AND OSOV_REF = " + getNumeroOSOV();
			
			String sql3 = "DELETE FROM GASTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OSOV = '"
					+ getOsov() + "' AND OSOV_REF = " + getNumeroOSOV();
						
			try
			{
				Thread log = new EasyLog(sql1);
				log.run();
		        st.executeUpdate(sql1);
				
				log = new EasyLog(sql2);
				log.run();
		        st.executeUpdate(sql2);
				
				log = new EasyLog(sql3);
				log.run();
		        st.executeUpdate(sql3);
			}
			catch (CommunicationsException ce)
			{
				// After reconnecting, all three statements run again, including any that had
				// already succeeded.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				
				st.executeUpdate(sql1);
				
				Thread log = new EasyLog(sql2);
				log.run();
		        st.executeUpdate(sql2);
				
				log = new EasyLog(sql3);
				log.run();
		        st.executeUpdate(sql3);
			}
			
			// The reload runs on its own thread, so the in-memory lists may still hold this order
			// when the notice below appears.
			if (getOsov() == 'S')
			{
				Thread updateOSOrcamentos = new AllOSOrcamentos(false);
				updateOSOrcamentos.start();
			}
			else if (getOsov() == 'V')
			{
				Thread updateOVPreVendas = new AllOVPreVendas();
				updateOVPreVendas.start();
			}
			
			st.close();

			Warn.warn("ORDEM DE " + (getOsov() == 'S' ? "SERVIÇO" : "VENDA") + " N" + "º" + " " +
					getNumeroOSOV() + " EXCLUÍDA PERMANENTEMENTE!", "OK");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public int getNumeroOSOV()
	{
		return numeroOSOV;
	}

	public void setNumeroOSOV(int numeroOSOV)
	{
		this.numeroOSOV = numeroOSOV;
	}

	public LocalDate getDataOrcamentoOSOV()
	{
		return dataOrcamentoOSOV;
	}

	public void setDataOrcamentoOSOV(LocalDate dataOrcamentoOSOV)
	{
		this.dataOrcamentoOSOV = dataOrcamentoOSOV;
	}

	public LocalDate getDataVendaOSOV()
	{
		return dataVendaOSOV;
	}

	public void setDataVendaOSOV(LocalDate dataVendaOSOV)
	{
		this.dataVendaOSOV = dataVendaOSOV;
	}

	public ArrayList<Item> getListaItensOSOV()
	{
		return listaItensOSOV;
	}

	/**
	 * Splits items by type: 'P' goes to the parts list, 'S' to the services list, and any other
	 * type stays only in the full list. The sublists are new lists each call.
	 */
	public void setListaItensOSOV(ArrayList<Item> listaItensOSOV)
	{
		this.listaItensOSOV = listaItensOSOV;
		
		// Ao preencher a listaItensOSOV, já preencho listaPecasOSOV
		final ArrayList<Item> listaPecas = new ArrayList<Item>();
		
		// Ao preencher a listaItensOSOV, já preencho listaServicosOSOV
		final ArrayList<Item> listaServicos = new ArrayList<Item>();
		
		for (int x = 0; x < listaItensOSOV.size(); x++)
		{
			if (listaItensOSOV.get(x).getTipo() == 'P')
				listaPecas.add(listaItensOSOV.get(x));
			else if (listaItensOSOV.get(x).getTipo() == 'S')
				listaServicos.add(listaItensOSOV.get(x));
		}
		
		setListaPecasOSOV(listaPecas);
		setListaServicosOSOV(listaServicos);
	}
	
	public double getDescontoRusticoOSOV()
	{
		return descontoRusticoOSOV;
	}

	public void setDescontoRusticoOSOV(double descontoRusticoOSOV)
	{
		this.descontoRusticoOSOV = descontoRusticoOSOV;
	}

	public char getTipoDescontoOSOV()
	{
		return tipoDescontoOSOV;
	}

	public void setTipoDescontoOSOV(char tipoDescontoOSOV)
	{
		this.tipoDescontoOSOV = tipoDescontoOSOV;
	}

	public int getGarantiaOSOV()
	{
		return garantiaOSOV;
	}

	public void setGarantiaOSOV(int garantiaOSOV)
	{
		this.garantiaOSOV = garantiaOSOV;
	}

	public String getObsOSOV()
	{
		return obsOSOV;
	}

	public void setObsOSOV(String obsOSOV)
	{
		this.obsOSOV = obsOSOV;
	}

	public String getVendedorOSOV()
	{
		return vendedorOSOV;
	}

	public void setVendedorOSOV(String vendedorOSOV)
	{
		this.vendedorOSOV = vendedorOSOV;
	}

	public String getExecutorOSOV()
	{
		return executorOSOV;
	}

	public void setExecutorOSOV(String executorOSOV)
	{
		this.executorOSOV = executorOSOV;
	}

	public ArrayList<Item> getListaPecasOSOV()
	{
		return listaPecasOSOV;
	}

	public void setListaPecasOSOV(ArrayList<Item> listaPecasOSOV)
	{
		this.listaPecasOSOV = listaPecasOSOV;
	}

	public ArrayList<Item> getListaServicosOSOV()
	{
		return listaServicosOSOV;
	}

	public void setListaServicosOSOV(ArrayList<Item> listaServicosOSOV)
	{
		this.listaServicosOSOV = listaServicosOSOV;
	}

	public char getOsov()
	{
		return osov;
	}

	public void setOsov(char osov)
	{
		this.osov = osov;
	}

	public String getObsInternaOSOV()
	{
		return obsInternaOSOV;
	}

	public void setObsInternaOSOV(String obsInternaOSOV)
	{
		this.obsInternaOSOV = obsInternaOSOV;
	}

	public int getIdCliente()
	{
		return idCliente;
	}

	public void setIdCliente(int idCliente)
	{
		this.idCliente = idCliente;
	}

	public String getHoraDoOrcamentoOSOV()
	{
		return horaDoOrcamentoOSOV;
	}

	public void setHoraDoOrcamentoOSOV(String horaDoOrcamentoOSOV)
	{
		this.horaDoOrcamentoOSOV = horaDoOrcamentoOSOV;
	}

	public String getHoraDaAprovacaoOSOV()
	{
		return horaDaAprovacaoOSOV;
	}

	public void setHoraDaAprovacaoOSOV(String horaDaAprovacaoOSOV)
	{
		this.horaDaAprovacaoOSOV = horaDaAprovacaoOSOV;
	}

	public char getQuitadaOSOV()
	{
		return quitadaOSOV;
	}

	public void setQuitadaOSOV(char quitadaOSOV)
	{
		this.quitadaOSOV = quitadaOSOV;
	}

	public char getDeleted()
	{
		return deleted;
	}

	public void setDeleted(char deleted)
	{
		this.deleted = deleted;
	}	
}
