/*
 * Dumps tables of the current MySQL schema into one text file per table, in a folder named after
 * today's date under the configured path, and lists such text files for a later import. Both
 * export methods follow the same steps: list the schema's tables, build a header from each table's
 * column names, choose which rows to select, then write the header and the rows in one
 * *value~value; line format. Both use the shared connection Main.con and may replace it,
 * reconnecting through Connect with Main.DBC when the server connection drops. The per-client
 * export selects rows by the current office id; the offline one selects rows of office 0.
 */
package backups;

import database.Connect;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.time.LocalDate;

import windowApp.Main;

public class Backups {
	/** The header line of a table that has an ID_OFICINA column. */
	private static final String COM_ID_OFICINA = "[*](.*~)?ID_OFICINA[~;].*";

	/**
	 * Exports tables for the office in Main.EASY_OFICINA. A table with an ID_OFICINA column, other
	 * than the six names tested below, gets only that office's rows, ordered by its second column.
	 * Any other table is exported whole, ordered by its first column, and only when the office id
	 * is 1; other offices skip it. ERROR_LOG and CFOPS are compared case-insensitively, the other
	 * four names exactly.
	 */
	public static void generateBackupCluoudOfOneCliente() {
		// The yyyy-MM-dd text of LocalDate is cut at fixed offsets into yyyy_MM_dd, so every run
		// on one day writes into the same folder.
		LocalDate todayLD = LocalDate.now();// data atual
		// data atual para nomear o diretorio de backup
		String today = String.valueOf(todayLD).substring(0, 4) + "_" + String.valueOf(todayLD).substring(5, 7) + "_"
				+ String.valueOf(todayLD).substring(8, 10);
		try {
			Statement existentTablesSt = Main.con.createStatement();
			ResultSet existentTablesRs = null;
			// Only this first query is retried: a dropped connection is reopened once into
			// Main.con and the query repeated. A failure in the retry or in any later query ends
			// the whole export in the outer catch.
			try {
			existentTablesRs = existentTablesSt
					.executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = '"
							+ Main.DBC.getDbName() + "'");
			}catch(com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				existentTablesSt = Main.con.createStatement();
				existentTablesRs = existentTablesSt
						.executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = '"
								+ Main.DBC.getDbName() + "'");
			}
			while (existentTablesRs.next()) {
				Statement columnsOfThisTableSt = Main.con.createStatement();
				ResultSet columnsOfThisTableRs = columnsOfThisTableSt
						.executeQuery("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = '"
								+ Main.DBC.getDbName() + "' AND TABLE_NAME = '" + existentTablesRs.getString(1)
								+ "' ORDER BY ORDINAL_POSITION");
				// For columns ID and NOME the loop builds *ID~NOME~, and the trailing ~ is then
				// swapped for ;, giving *ID~NOME;. Matching COM_ID_OFICINA against this string is
				// how an ID_OFICINA column is detected.
				String columnNames = "*";
				while (columnsOfThisTableRs.next())
					columnNames += columnsOfThisTableRs.getString("COLUMN_NAME") + "~";
				columnNames = columnNames.substring(0, columnNames.length() - 1);
				columnNames += ";";
				Statement thisTableBackupSt = Main.con.createStatement();
				ResultSet thisTableBackupRs = null;
				// A table without an ID_OFICINA column is handled like the six names below.
				if ((!existentTablesRs.getString("TABLE_NAME").equals("MECANICAS")) && columnNames.matches(COM_ID_OFICINA))
					if (!existentTablesRs.getString("TABLE_NAME").equals("CONTATOS"))
						if (!existentTablesRs.getString("TABLE_NAME").equals("PROSPECTS"))
							if (!existentTablesRs.getString("TABLE_NAME").equals("AUTOC_SYSTEM"))
								if (!existentTablesRs.getString("TABLE_NAME").toUpperCase().equals("ERROR_LOG"))
									if (!existentTablesRs.getString("TABLE_NAME").toUpperCase().equals("CFOPS")) {
										// Tables outside the six names are filtered by their
										// ID_OFICINA column.
										thisTableBackupRs = thisTableBackupSt
												.executeQuery("SELECT * FROM " + existentTablesRs.getString("TABLE_NAME")
														+ " WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina()+" ORDER BY 2");
									} else if (Main.EASY_OFICINA.getIdOficina() == 1) {
										// Reached for CFOPS. Like each else-if below, it reads the
										// whole table for office 1 and skips the table with
										// continue for any other office, so no file is written for
										// it.
										thisTableBackupRs = thisTableBackupSt.executeQuery("SELECT * FROM "
												+ existentTablesRs.getString("TABLE_NAME")+" ORDER BY 1");
									} else
										continue;
								else if (Main.EASY_OFICINA.getIdOficina() == 1) {
									thisTableBackupRs = thisTableBackupSt.executeQuery(
											"SELECT * FROM " + existentTablesRs.getString("TABLE_NAME")+" ORDER BY 1");
								} else
									continue;
							else if (Main.EASY_OFICINA.getIdOficina() == 1) {
								thisTableBackupRs = thisTableBackupSt.executeQuery(
										"SELECT * FROM " + existentTablesRs.getString("TABLE_NAME")+" ORDER BY 1");
							} else
								continue;
						else if (Main.EASY_OFICINA.getIdOficina() == 1) {
							thisTableBackupRs = thisTableBackupSt
									.executeQuery("SELECT * FROM " + existentTablesRs.getString("TABLE_NAME")+" ORDER BY 1");
						} else
							continue;
					else if (Main.EASY_OFICINA.getIdOficina() == 1) {
						thisTableBackupRs = thisTableBackupSt
								.executeQuery("SELECT * FROM " + existentTablesRs.getString("TABLE_NAME")+" ORDER BY 1");
					} else
						continue;
				else if (Main.EASY_OFICINA.getIdOficina() == 1) {
					// Outermost else: reached for MECANICAS, or for any table whose header lacks
					// ID_OFICINA.
					thisTableBackupRs = thisTableBackupSt
							.executeQuery("SELECT * FROM " + existentTablesRs.getString("TABLE_NAME")+" ORDER BY 1");
				} else
					continue;
				ResultSetMetaData thisTableBackupRsmt = thisTableBackupRs.getMetaData();
				// The count comes from the row query, not the header query, and bounds the per-row
				// loop.
				int quantityOfColumns = thisTableBackupRsmt.getColumnCount();
				File thisTableBackupFile = null;
				// The folder is PATH plus BACKUPS\ plus the date, with Windows separators. mkdirs
				// creates any missing parents on first use, and both branches then create the
				// table's file if it is missing.
				File backupDir = new File(Main.SETTINGS.PATH + "BACKUPS\\" + today.replace("/", "."));
				if (backupDir.isDirectory()) {
					thisTableBackupFile = new File(backupDir.getAbsolutePath() + "\\"
							+ existentTablesRs.getString("TABLE_NAME") + ".txt");
					if (!thisTableBackupFile.isFile())
						thisTableBackupFile.createNewFile();

				} else {
					backupDir.mkdirs();
					thisTableBackupFile = new File(backupDir.getAbsolutePath() + "\\"
							+ existentTablesRs.getString("TABLE_NAME") + ".txt");
					if (!thisTableBackupFile.isFile())
						thisTableBackupFile.createNewFile();
				}
				// Opened with append false, so a file left by an earlier run that day is truncated
				// and rewritten.
				PrintWriter pw = new PrintWriter(new FileWriter(thisTableBackupFile.getAbsolutePath(), false));
				pw.println(columnNames);
				while (thisTableBackupRs.next()) {
					// Each row uses the header's format. getString returns null for SQL NULL,
					// which concatenation writes as the text null, so a row of 7 and NULL becomes
					// *7~null;.
					String rowContent = "*";
					int columnToGetData = 1;
					do {
						rowContent += thisTableBackupRs.getString(columnToGetData) + "~";
						columnToGetData++;
					} while (columnToGetData <= quantityOfColumns);
					rowContent = rowContent.substring(0, rowContent.length() - 1);
					rowContent += ";";
					pw.println(rowContent);
				}
				pw.close();
				columnsOfThisTableSt.close();
				columnsOfThisTableRs.close();
				thisTableBackupSt.close();
				thisTableBackupRs.close();
			}
			existentTablesSt.close();
			existentTablesRs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exports every table of the schema that has an ID_OFICINA column, keeping only rows with
	 * ID_OFICINA = 0 and ordering them by the first column. Unlike the per-client export there is
	 * no exclusion by table name.
	 */
	public static void generateBackupOffLine() {
		// Uses the same date folder and file names as the per-client export, so a table exported
		// by both on one day keeps whichever ran last.
		LocalDate todayLD = LocalDate.now();// data atual
		// data atual para nomear o diretorio de backup
		String today = String.valueOf(todayLD).substring(0, 4) + "_" + String.valueOf(todayLD).substring(5, 7) + "_"
				+ String.valueOf(todayLD).substring(8, 10);
		try {
			Statement existentTablesSt = Main.con.createStatement();
			ResultSet existentTablesRs = null;
			try {
			existentTablesRs = existentTablesSt
					.executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = '"
							+ Main.DBC.getDbName() + "'");
			}catch(com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				existentTablesSt = Main.con.createStatement();
				existentTablesRs = existentTablesSt
						.executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = '"
								+ Main.DBC.getDbName() + "'");
			}
			while (existentTablesRs.next()) {
				Statement columnsOfThisTableSt = Main.con.createStatement();
				ResultSet columnsOfThisTableRs = null;
				// Unlike the per-client export, the column query and the row query here are each
				// retried once after reconnecting, and the new Main.con is then used for the rest
				// of the loop.
				try {
				columnsOfThisTableRs = columnsOfThisTableSt
						.executeQuery("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = '"
								+ Main.DBC.getDbName() + "' AND TABLE_NAME = '" + existentTablesRs.getString(1)
								+ "' ORDER BY ORDINAL_POSITION");
				}catch(com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
					Main.con = Connect.connect(Main.DBC);
					columnsOfThisTableSt = Main.con.createStatement();
					columnsOfThisTableRs = columnsOfThisTableSt
							.executeQuery("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = '"
									+ Main.DBC.getDbName() + "' AND TABLE_NAME = '" + existentTablesRs.getString(1)
									+ "' ORDER BY ORDINAL_POSITION");
				}
				String columnNames = "*";
				while (columnsOfThisTableRs.next())
					columnNames += columnsOfThisTableRs.getString("COLUMN_NAME") + "~";
				columnNames = columnNames.substring(0, columnNames.length() - 1);
				columnNames += ";";
				// A table without an ID_OFICINA column has no rows of office 0 to export.
				if (!columnNames.matches(COM_ID_OFICINA))
					continue;
				Statement thisTableBackupSt = Main.con.createStatement();
				ResultSet thisTableBackupRs = null;
				try {
					// The row query is echoed to standard output before it runs.
					System.out.println("SELECT * FROM " + existentTablesRs.getString("TABLE_NAME")+" WHERE ID_OFICINA = 0 ORDER BY 1");
					thisTableBackupRs = thisTableBackupSt
							.executeQuery("SELECT * FROM " + existentTablesRs.getString("TABLE_NAME")+" WHERE ID_OFICINA = 0 ORDER BY 1");
					}catch(com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
						Main.con = Connect.connect(Main.DBC);
						thisTableBackupSt = Main.con.createStatement();
						thisTableBackupRs = thisTableBackupSt
								.executeQuery("SELECT * FROM " + existentTablesRs.getString("TABLE_NAME")+" WHERE ID_OFICINA = 0 ORDER BY 1");
				}
				ResultSetMetaData thisTableBackupRsmt = thisTableBackupRs.getMetaData();
				int quantityOfColumns = thisTableBackupRsmt.getColumnCount();
				File thisTableBackupFile = null;
				File backupDir = new File(Main.SETTINGS.PATH + "BACKUPS\\" + today.replace("/", "."));
				if (backupDir.isDirectory()) {
					thisTableBackupFile = new File(backupDir.getAbsolutePath() + "\\"
							+ existentTablesRs.getString("TABLE_NAME") + ".txt");
					if (!thisTableBackupFile.isFile())
						thisTableBackupFile.createNewFile();

				} else {
					backupDir.mkdirs();
					thisTableBackupFile = new File(backupDir.getAbsolutePath() + "\\"
							+ existentTablesRs.getString("TABLE_NAME") + ".txt");
					if (!thisTableBackupFile.isFile())
						thisTableBackupFile.createNewFile();
				}
				// Truncates any existing file before writing the header and rows.
				PrintWriter pw = new PrintWriter(new FileWriter(thisTableBackupFile.getAbsolutePath(), false));
				pw.println(columnNames);
				while (thisTableBackupRs.next()) {
					String rowContent = "*";
					int columnToGetData = 1;
					do {
						rowContent += thisTableBackupRs.getString(columnToGetData) + "~";
						columnToGetData++;
					} while (columnToGetData <= quantityOfColumns);
					rowContent = rowContent.substring(0, rowContent.length() - 1);
					rowContent += ";";
					pw.println(rowContent);
				}
				pw.close();
				columnsOfThisTableSt.close();
				columnsOfThisTableRs.close();
				thisTableBackupSt.close();
				thisTableBackupRs.close();
			}
			existentTablesSt.close();
			existentTablesRs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the entries of dir whose names end in .txt in any letter case, such as the files
	 * written above. File.listFiles returns null when dir is not a directory or cannot be read,
	 * and its order is not guaranteed.
	 */
	public static File[] getTxtFilesToImportBackup(File dir) {
		return dir.listFiles(new FilenameFilter() { 
		         public boolean accept(File dir, String filename) {
		        	 return filename.toUpperCase().endsWith(".TXT");
		         }
		} );

	}
}
