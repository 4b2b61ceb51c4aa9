/*
 * Holds one service order's vehicle checklist in memory and writes it to the CHECKLISTS table,
 * where a row is identified by the workshop id from Main.EASY_OFICINA together with osRef. Saving
 * first asks osHasChecklistInDatabase whether that row exists, then runs an INSERT or an UPDATE
 * whose item values are bound by setChecklistParameters in one fixed order. Every database call
 * uses the shared connection Main.con. On a CommunicationsException the code reconnects with
 * Connect.connect(Main.DBC), stores the new connection back in Main.con, and repeats the work
 * once. Failures are reported through Warn.warn and a false result instead of being thrown.
 */
package checkList;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Classe responsável por gerenciar a checklist de OS
 * 
 */

public class Checklist 
{
	int osRef;									//referência da OS à qual a checklist pertence
	int fuel;									//indicador do tanque de combustível
	/**
	 * Each item flag is a single char that is saved as a one-character string through
	 * String.valueOf.
	 */
	char acendedor,
		 adesivos, 
		 antena,
		 autoFalantes,
		 calotas,
		 cintoSeguranca,
		 chaveReserva,
		 chaveRoda;
	String documento;							//informações sobre os documentos
	/**
	 * pdd, pde, ptd and pte are bound, in that order, to the PNEU_DIANTEIRO_DIREITO,
	 * PNEU_DIANTEIRO_ESQUERDO, PNEU_TRASEIRO_DIREITO and PNEU_TRASEIRO_ESQUERDO columns.
	 */
	char estepe,
		 extintor,
		 jogoTapetes, 
		 macaco,
		 manual, 
		 radio, 
		 triangulo,
		 pdd,
		 pde,
		 ptd,
		 pte;
	char estadoEstepe;
	char tapecaria;
	char higienizacao;
	String obsChecklist;						//armazena observações inseridas pela oficina
	
	
	public Checklist() 
	{
		
	}
	
	/**
	 * Starts fuel at -1, every flag at '0', documento at the four-character "0000" and the notes
	 * empty; these are the values written if a save happens before any field is changed.
	 */
	public Checklist(int osRef)
	{
		this.osRef = osRef;
		this.fuel = -1;
		acendedor = '0';
		adesivos = '0';
		antena = '0';
		autoFalantes = '0';
		calotas = '0';
		cintoSeguranca = '0';
		chaveReserva = '0';
		chaveRoda = '0';
		documento = "0000";
		estepe = '0';
		extintor = '0';
		jogoTapetes = '0';
		macaco = '0';
		manual = '0';
		radio = '0';
		triangulo = '0';
		pdd = '0';
		pde = '0';
		ptd = '0';
		pte = '0';
		estadoEstepe = '0';
		tapecaria = '0';
		higienizacao = '0';
		obsChecklist = "";
	}
	
	/**
	 * Copies every argument unchanged with no checks, so fuel and the flags reach the database
	 * exactly as given.
	 */
	public Checklist(int osRef, 
					int fuel, 
					char acendedor, 
					char adesivos, 
					char antena, 
					char autoFalantes, 
					char calotas, 
					char cintoSeguranca, 
					char chaveReserva, 
					char chaveRoda, 
					String documento,
					char estepe,
					char extintor, 
					char jogoTapetes, 
					char macaco, 
					char manual, 
					char radio, 
					char triangulo,
					char pdd,
					char pde,
					char ptd,
					char pte,
					char estadoEstepe,
					char tapecaria,
					char higienizacao,
					String obsChecklist) 
	{
		this.osRef = osRef;
		this.fuel = fuel;
		this.acendedor = acendedor;
		this.adesivos = adesivos;
		this.antena = antena;
		this.autoFalantes = autoFalantes;
		this.calotas = calotas;
		this.cintoSeguranca = cintoSeguranca;
		this.chaveReserva = chaveReserva;
		this.chaveRoda = chaveRoda;
		this.documento = documento;
		this.estepe = estepe;
		this.extintor = extintor;
		this.jogoTapetes = jogoTapetes;
		this.macaco = macaco;
		this.manual = manual;
		this.radio = radio;
		this.triangulo = triangulo;
		this.pdd = pdd;
		this.pde = pde;
		this.ptd = ptd;
		this.pte = pte;
		this.estadoEstepe = estadoEstepe;
		this.tapecaria = tapecaria;
		this.higienizacao = higienizacao;
		this.obsChecklist = obsChecklist;
	}

	/**
	 * Preenche os parâmetros dos campos da checklist, de FUEL até OBS_CHECKLIST, a partir do índice informado
	 * @return o índice do próximo parâmetro
	 */
	private int setChecklistParameters(PreparedStatement ps, int index) throws SQLException
	{
		// Binding order must match the column order in both the INSERT and the UPDATE, because
		// parameters are matched by position only. Reordering a line here shifts every later value
		// into the wrong column.
		ps.setInt(index++, fuel);
		ps.setString(index++, String.valueOf(acendedor));
		ps.setString(index++, String.valueOf(adesivos));
		ps.setString(index++, String.valueOf(antena));
		ps.setString(index++, String.valueOf(autoFalantes));
		ps.setString(index++, String.valueOf(calotas));
		// chaveReserva and chaveRoda are bound before cintoSeguranca, following the SQL column
		// lists rather than the field declarations.
		ps.setString(index++, String.valueOf(chaveReserva));
		ps.setString(index++, String.valueOf(chaveRoda));
		ps.setString(index++, String.valueOf(cintoSeguranca));
		ps.setString(index++, String.valueOf(documento));
		ps.setString(index++, String.valueOf(estepe));
		ps.setString(index++, String.valueOf(extintor));
		ps.setString(index++, String.valueOf(jogoTapetes));
		ps.setString(index++, String.valueOf(macaco));
		ps.setString(index++, String.valueOf(manual));
		ps.setString(index++, String.valueOf(radio));
		ps.setString(index++, String.valueOf(triangulo));
		ps.setString(index++, String.valueOf(pdd));
		ps.setString(index++, String.valueOf(pde));
		ps.setString(index++, String.valueOf(ptd));
		ps.setString(index++, String.valueOf(pte));
		ps.setString(index++, String.valueOf(estadoEstepe));
		ps.setString(index++, String.valueOf(tapecaria));
		ps.setString(index++, String.valueOf(higienizacao));
		ps.setString(index++, String.valueOf(obsChecklist));
		// Binds 25 values, so a call starting at 3 fills 3 to 27 and returns 28, and a call
		// starting at 1 returns 26.
		return index;
	}

	/**
	 * Método responsável por salvar no banco de dados a Checklist do cliente. Para isso, primeiramente é realizado 
	 * uma pesquisa para verificar se esta OS já possui uma checklist. Caso não possua, é feito o INSERT de todos
	 * os dados. Caso já possua, é feito o UPDATE, ou seja, sobrescrevendo os dados com os que foram atualmente salvos
	 * @return true se a checklist foi salva, false caso contrário
	 */
	public boolean insertOrReplaceCheckListInDatabase()
	{
		// The outer catch receives anything the retry throws, including a second
		// CommunicationsException.
		try
		{
			try
			{
				// This check reads this object's osRef.
				if(!osHasChecklistInDatabase(osRef))										//se não existe esta checklist no banco
				{
					// Has 27 placeholders: 1 is the workshop id, 2 is osRef, and 3 to 27 are
					// filled by setChecklistParameters.
					PreparedStatement ps = Main.con.prepareStatement("INSERT INTO CHECKLISTS (ID_OFICINA, OS_REF, FUEL, ACENDEDOR, ADESIVOS, ANTENA, "
							+ "AUTO_FALANTES, CALOTAS, CHAVE_RESERVA, CHAVE_RODA, CINTO_SEGURANCA, DOCUMENTO, "
							+ "ESTEPE, EXTINTOR, JOGO_TAPETES, MACACO, MANUAL, RADIO, TRIANGULO, PNEU_DIANTEIRO_DIREITO, "
							+ "PNEU_DIANTEIRO_ESQUERDO, PNEU_TRASEIRO_DIREITO, PNEU_TRASEIRO_ESQUERDO, ESTADO_ESTEPE, "
							+ "TAPECARIA, HIGIENIZACAO, OBS_CHECKLIST) "
							+ "VALUES ("
							+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
							+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
							+ "?, ?, ?, ?, ?, ?, ?"
							+ ")");
					// setObject binds whatever type getIdOficina returns without converting it.
					ps.setObject(1, Main.EASY_OFICINA.getIdOficina());
					ps.setInt(2, osRef);
					setChecklistParameters(ps, 3);
					ps.executeUpdate();
					return true;
				}
				else
				{	
					PreparedStatement ps = Main.con.prepareStatement("UPDATE CHECKLISTS SET FUEL = ?, " +
							"ACENDEDOR = ? , " +
							"ADESIVOS = ?, " +
							"ANTENA = ?, " +
							"AUTO_FALANTES = ?, " +
							"CALOTAS = ?, " + 
							"CHAVE_RESERVA = ?, " +
							"CHAVE_RODA = ?, " +
							"CINTO_SEGURANCA = ?, " +
							"DOCUMENTO = ?, " +
							"ESTEPE = ?, " +
							"EXTINTOR = ?, " +
							"JOGO_TAPETES = ?, " +
							"MACACO = ?, " +
							"MANUAL = ?, " +
							"RADIO = ?, " +
							"TRIANGULO = ?, " +
							"PNEU_DIANTEIRO_DIREITO = ?, " +
							"PNEU_DIANTEIRO_ESQUERDO = ?, " +
							"PNEU_TRASEIRO_DIREITO = ?, " +
							"PNEU_TRASEIRO_ESQUERDO = ?, " +
							"ESTADO_ESTEPE = ?, " +
							"TAPECARIA = ?, " +
							"HIGIENIZACAO = ?, " +
							"OBS_CHECKLIST = ? " +
							"WHERE ID_OFICINA = ? AND OS_REF = ?");
					// The SET values take 1 to 25, so the returned index is 26 and goes to
					// ID_OFICINA, and 27 goes to OS_REF. For example, this call writes only the
					// row matching this workshop and osRef.
					int index = setChecklistParameters(ps, 1);
					ps.setObject(index++, Main.EASY_OFICINA.getIdOficina());
					ps.setInt(index, osRef);
					ps.executeUpdate();
					return true;
				}
			}
			catch(CommunicationsException ce)
			{
				// Replaces the global connection before retrying, so later callers also use the
				// new one. The existence check is repeated because the first attempt may have
				// failed at any step.
				Main.con = Connect.connect(Main.DBC);
				if(!osHasChecklistInDatabase(osRef))
				{
					PreparedStatement ps = Main.con.prepareStatement("INSERT INTO CHECKLISTS (ID_OFICINA, OS_REF, FUEL, ACENDEDOR, ADESIVOS, ANTENA, "
							+ "AUTO_FALANTES, CALOTAS, CHAVE_RESERVA, CHAVE_RODA, CINTO_SEGURANCA, DOCUMENTO, "
							+ "ESTEPE, EXTINTOR, JOGO_TAPETES, MACACO, MANUAL, RADIO, TRIANGULO, PNEU_DIANTEIRO_DIREITO, "
							+ "PNEU_DIANTEIRO_ESQUERDO, PNEU_TRASEIRO_DIREITO, PNEU_TRASEIRO_ESQUERDO, ESTADO_ESTEPE, "
							+ "TAPECARIA, HIGIENIZACAO, OBS_CHECKLIST) "
							+ "VALUES ("
							+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
							+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
							+ "?, ?, ?, ?, ?, ?, ?"
							+ ")");
					ps.setObject(1, Main.EASY_OFICINA.getIdOficina());
					ps.setInt(2, osRef);
					setChecklistParameters(ps, 3);
					ps.executeUpdate();
					return true;
				}
				else
				{	
					PreparedStatement ps = Main.con.prepareStatement("UPDATE CHECKLISTS SET FUEL = ?, " +
							"ACENDEDOR = ? , " +
							"ADESIVOS = ?, " +
							"ANTENA = ?, " +
							"AUTO_FALANTES = ?, " +
							"CALOTAS = ?, " + 
							"CHAVE_RESERVA = ?, " +
							"CHAVE_RODA = ?, " +
							"CINTO_SEGURANCA = ?, " +
							"DOCUMENTO = ?, " +
							"ESTEPE = ?, " +
							"EXTINTOR = ?, " +
							"JOGO_TAPETES = ?, " +
							"MACACO = ?, " +
							"MANUAL = ?, " +
							"RADIO = ?, " +
							"TRIANGULO = ?, " +
							"PNEU_DIANTEIRO_DIREITO = ?, " +
							"PNEU_DIANTEIRO_ESQUERDO = ?, " +
							"PNEU_TRASEIRO_DIREITO = ?, " +
							"PNEU_TRASEIRO_ESQUERDO = ?, " +
							"ESTADO_ESTEPE = ?, " +
							"TAPECARIA = ?, " +
							"HIGIENIZACAO = ?, " +
							"OBS_CHECKLIST = ? " +
							"WHERE ID_OFICINA = ? AND OS_REF = ?");
					int index = setChecklistParameters(ps, 1);
					ps.setObject(index++, Main.EASY_OFICINA.getIdOficina());
					ps.setInt(index, osRef);
					ps.executeUpdate();
					return true;
				}
			}
		}
		catch(Exception e)
		{
			// Any failure ends here, and the caller gets false after the warning is shown.
			e.printStackTrace();
			Warn.warn("NÃO FOI POSSÍVEL SALVAR A CHECKLIST DESTA O.S.", "WARNING");
			return false;
		}
		
		
	}
	
	/**
	 * Método responsável por verificar se já existe no BD uma checklist para a OS da checklist global
	 * @return true se a checklist já existe, false caso contrário
	 */
	public static boolean thisOSHasChecklistInDatabase()
	{
		// Reads osRef from AppFrame.globalChecklist, so that global must be set first. If it is
		// null, the resulting exception is caught below and the method reports false.
		try
		{
			Statement st = Main.con.createStatement();
			ResultSet rs;
			try
			{
				rs = st.executeQuery("SELECT OS_REF FROM CHECKLISTS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OS_REF = " + AppFrame.globalChecklist.osRef);
			}
			catch(CommunicationsException ce)
			{
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery("SELECT OS_REF FROM CHECKLISTS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OS_REF = " + AppFrame.globalChecklist.osRef);
			}
			
			// isBeforeFirst is true only when the query returned at least one row, so an empty
			// result means no checklist exists.
			if(!rs.isBeforeFirst())
			{
				return false;
			}
			st.close();
			rs.close();
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Warn.warn("ERRO AO VERIFICAR SE ESTA OS JÁ TEM UMA CHECKLIST.", "WARNING");
			return false;
		}
		
	}

	
	
	
	/**
	 * Runs the same lookup as thisOSHasChecklistInDatabase but for the osRef passed in. On any
	 * error it warns and returns false, which sends insertOrReplaceCheckListInDatabase down its
	 * INSERT branch.
	 */
	private static boolean osHasChecklistInDatabase(int osRef)
	{
		try
		{
			Statement st = Main.con.createStatement();
			ResultSet rs;
			try
			{
				rs = st.executeQuery("SELECT OS_REF FROM CHECKLISTS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OS_REF = " + osRef);
			}
			catch(CommunicationsException ce)
			{
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery("SELECT OS_REF FROM CHECKLISTS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND OS_REF = " + osRef);
			}
			// The row test is read before closing, because a closed ResultSet can no longer be
			// queried.
			boolean exists = rs.isBeforeFirst();
			rs.close();
			st.close();
			return exists;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Warn.warn("ERRO AO VERIFICAR SE ESTA OS JÁ TEM UMA CHECKLIST.", "WARNING");
			return false;
		}
	}

	public void getData() 
	{
		
	}
	
}
