/*
 * Records an incoming nota fiscal and applies it to stock, or undoes it. insertIntoDatabase works
 * in a fixed order. It first writes name and code translations for each product and inserts the
 * NFS_ENTRADA header. For each product it then updates the matching Peca in AllPecas.allPecas, or
 * creates one, and logs an EntradasPecas row. Last, it optionally inserts the duplicata contas and
 * starts background reloads of the shared lists. deleteFromDatabase deletes the header, adjusts
 * stock from the logged entries, then deletes those entries. All work goes through the shared
 * Main.con, which is replaced on a CommunicationsException.
 */
package qualetix;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import contas.AllContas;
import contas.Conta;

import database.Connect;
import database.EasyLog;

import dalroLor.EntradasPecas;

import fornecedores.Fornecedor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;

import pecas.AllPecas;
import pecas.AllTranslations;
import pecas.Peca;

import warns.Warn;

import windowApp.Main;

public class NFEntrada {
	protected String chave;
	protected String numeroNota;
	protected Fornecedor fornecedor;
	protected String cpfCnpjFornecedor;
	protected String nomeFornecedor;
	protected LocalDate dataNota;
	protected ArrayList<ProdutoXML> produtosAL;
	protected ArrayList<Conta> contasAL; // DUPLICATAS
	
	/**
	 * Builds a nota ready for insertIntoDatabase, which reads fornecedor for the header and each
	 * Peca, walks produtosAL, and walks contasAL when duplicatas are inserted; cpfCnpjFornecedor
	 * and nomeFornecedor stay null here.
	 */
	public NFEntrada(String chave, String numeroNota, Fornecedor fornecedor, LocalDate dataNota,
				 	 ArrayList<ProdutoXML> produtosAL, ArrayList<Conta> contasAL) {
		super();
		this.chave = chave;
		this.numeroNota = numeroNota;
		this.fornecedor = fornecedor;
		this.dataNota = dataNota;
		this.produtosAL = produtosAL;
		this.contasAL = contasAL;
	}
	
	/**
	 * Builds a header-only nota: fornecedor, produtosAL and contasAL stay null, so
	 * insertIntoDatabase, which reads all three, needs an object made by the other constructor.
	 */
	public NFEntrada(String chave, String numeroNota, String cpfCnpjFornecedor,
			         String nomeFornecedor, LocalDate dataNota) {
		super();
		this.chave = chave;
		this.numeroNota = numeroNota;
		this.cpfCnpjFornecedor = cpfCnpjFornecedor;
		try {
			this.nomeFornecedor = nomeFornecedor;
		} catch (NullPointerException npe) {
			this.nomeFornecedor = "---";
		}
		this.dataNota = dataNota;
	}
	
	/**
	 * Insert a NFEntrada into the database
	 * @param inserirDuplicatas whether the duplicatas (contas) of this nota are inserted too
	 * @return 
	 * 			FALSE	: if an error escapes the inner handlers
	 * 		  	TRUE 	: otherwise
	 */
	public boolean insertIntoDatabase(boolean inserirDuplicatas) {
		try {
			/**
			 * SE A TRADUCAO JA EXISTE, ATUALIZA NA TABELA; SENAO, INSERE
			 */
			try {
				boolean insert;
				// Each product is matched against the in-memory AllTranslations list by both its
				// name and its code on the note, and the first match ends the inner search.
				for (int x = 0; x < produtosAL.size(); x++) {
					insert = true;
					for (int y = 0; y < AllTranslations.allTranslations.size(); y++) {
						if (produtosAL.get(x).nomeNaNota.equals(AllTranslations.allTranslations.get(y).getNomeNota()) &&
							produtosAL.get(x).codigoNota.equals(AllTranslations.allTranslations.get(y).getCodigoNota())) {
							// Writing is skipped only when both the name and the code carry the
							// use-the-note-value markers; if just one of them is a marker the
							// translation is still written.
							if (!(produtosAL.get(x).nomeInterno.equals("### USA O MESMO NOME ###") &&
								  produtosAL.get(x).codigoInterno.equals("######"))) {
								produtosAL.get(x).updateInTranslationTable();
							}
							insert = false;
							break;
						}
					}
					if (insert) {
						if (!(produtosAL.get(x).nomeInterno.equals("### USA O MESMO NOME ###") &&
							  produtosAL.get(x).codigoInterno.equals("######"))) {
							produtosAL.get(x).insertIntoTranslationTable();
						}
					}
				}
			} catch (Exception e) {
				// A failure in the translation pass is only printed, so the header and stock steps
				// below still run.
				e.printStackTrace();
			}
			
			try {
				// The header is inserted before any stock change, so a nota the database rejects
				// as already added throws here and leaves stock and entries untouched;
				// translations from the pass above are already written by then.
				String sql =
						"INSERT INTO NFS_ENTRADA " +
						"(ID_OFICINA, " +
						 "CHAVE_NOTA, " +
						 "NUMERO_NOTA, " +
						 "NOME_FORNECEDOR, " +
						 "DATA_NOTA, " +
						 "DATA_INSERCAO) " +
						" VALUES " +
						"(" + Main.EASY_OFICINA.getIdOficina() + ", " +
						 "?, " +
						 "?, " +
						 "?, " +
						 "?, " +
						 "?)";
				PreparedStatement st = Main.con.prepareStatement(sql);
				st.setString(1, chave);
				st.setString(2, numeroNota);
				st.setString(3, fornecedor.getNomeFantasia());
				// Dates are sent as LocalDate text in yyyy-MM-dd form, and DATA_INSERCAO is
				// today's date on this machine.
				st.setString(4, String.valueOf(dataNota));
				st.setString(5, String.valueOf(LocalDate.now()));
				try {
					st.executeUpdate();
				} catch (CommunicationsException ce) {
					// RECONNECT TO DATABASE
					Main.con = Connect.connect(Main.DBC);
					// On a dropped connection the statement is prepared again on the new
					// connection and executed once more.
					st = Connect.prepara(sql, chave, numeroNota, fornecedor.getNomeFantasia(), String.valueOf(dataNota), String.valueOf(LocalDate.now()));
					st.executeUpdate();
				}
				st.close();
				
				/**
				 * VARIABLES:
				 * 
				 * nomeDaPeca		:: STRING HOLDING THE INTERNAL NAME
				 * codigoInterno	:: STRING HOLDING THE INTERNAL CODE
				 * pecaJaExiste		:: BOOLEAN HOLDING IF PECA ALREADY EXISTS OR NOT
				 * valorVenda		:: BIGDECIMAL HOLDING THE SALE PRICE
				 * toUpdate / toAdd	:: PECA OBJECT TO UPDATE (IF IN DATABASE) OR INSERT IN DATABASE
				 * esp				:: ENTRADAS_PECAS OBJECT TO CREATE AND INSERT IN DATABASE
				 */
				for (int x = 0; x < produtosAL.size(); x++) {
					// The markers on nomeInterno and codigoInterno are replaced independently by
					// the note's own name or code, so a part is identified by the internal values
					// where given and by the note's values otherwise.
					String nomeDaPeca = produtosAL.get(x).nomeInterno;
					String codigoInterno = produtosAL.get(x).codigoInterno;
					if (produtosAL.get(x).nomeInterno.equals("### USA O MESMO NOME ###")) {
						nomeDaPeca = produtosAL.get(x).nomeNaNota;
					}
					if (produtosAL.get(x).codigoInterno.equals("######")) {
						codigoInterno = produtosAL.get(x).codigoNota;
					}
					boolean pecaJaExiste = false;
					// Only the first Peca in AllPecas.allPecas with the same name and internal
					// code is updated; the loop breaks after it.
					for (int y = 0; y < AllPecas.allPecas.size(); y++) {
						if (AllPecas.allPecas.get(y).getNomeDaPeca().equals(nomeDaPeca)
								&& AllPecas.allPecas.get(y).getCodigoInterno().equals(codigoInterno)) {
							BigDecimal valorVenda = AllPecas.allPecas.get(y).getValorVenda();
							// With a positive margin the sale price is recomputed from the
							// purchase price held before this note as compra + compra/100 × margem
							// at 2 decimals, e.g. compra 50.00 and margem 30 give 50.00 + 0.50 ×
							// 30 = 65.00; otherwise the stored sale price is kept.
							if (AllPecas.allPecas.get(y).getMargemLucro().compareTo(BigDecimal.valueOf(0)) > 0) {
								valorVenda =
										AllPecas.allPecas.get(y).getValorCompra().add(
											AllPecas.allPecas.get(y).getValorCompra().divide(BigDecimal.valueOf(100)).
												multiply(
													AllPecas.allPecas.get(y).getMargemLucro()
												)
										).setScale(2, RoundingMode.HALF_EVEN);
							}
							// Stock becomes the held quantity plus the note quantity, and the
							// purchase price becomes the line total over its quantity, e.g. valor
							// "150,00" and quantidade 4 give 150.00 / 4 = 37.50; a quantidade of 0
							// makes divide throw ArithmeticException, which ends the method with
							// false.
							Peca toUpdate =
									new Peca(nomeDaPeca,
											 codigoInterno,
											 AllPecas.allPecas.get(y).getCategoria(),
											 (AllPecas.allPecas.get(y).getQuantidadeEmEstoque() + produtosAL.get(x).quantidade),
											 AllPecas.allPecas.get(y).getQuantidadeMinima(),
											 BigDecimal.valueOf(
													 Double.parseDouble(
															 produtosAL.get(x).valor.replace(',', '.')
															 )
											 ).divide(
													 BigDecimal.valueOf(
															 produtosAL.get(x).quantidade
													 ), 2, RoundingMode.HALF_EVEN
											 ),
											 AllPecas.allPecas.get(y).getMargemLucro(),
											 valorVenda,
											 AllPecas.allPecas.get(y).getValorDolares(),
											 AllPecas.allPecas.get(y).getPartNumber(),
											 fornecedor.getCpfCnpj(),
											 AllPecas.allPecas.get(y).getLocalizacao(),
											 produtosAL.get(x).ncm,
											 '0',
											 AllPecas.allPecas.get(y).getObs(),
											 '0',
											 dataNota,
											 BigDecimal.valueOf(0),
											 'R');
							// The old Peca from the list is passed alongside the new values; the
							// EntradasPecas row logged next is what deleteFromDatabase later reads
							// to adjust stock back.
							toUpdate.updateInDatabase(AllPecas.allPecas.get(y), false);
							EntradasPecas esp = 
									new EntradasPecas(
									this,
									toUpdate,
									BigDecimal.valueOf(produtosAL.get(x).quantidade)); 
							esp.inserIntoDatabase();
							pecaJaExiste = true;
							break;
						}
					}
					if (pecaJaExiste == false) {
						// A part not found in the list is created with category "N/D", minimum 0,
						// zero margin, sale and dollar values and empty text fields, carrying the
						// note's quantity and unit cost.
						Peca toAdd =  new Peca(nomeDaPeca,
								 codigoInterno,
								 "N/D",
								 produtosAL.get(x).quantidade,
								 0,
								 BigDecimal.valueOf(
										 Double.parseDouble(
											produtosAL.get(x).valor.replace(',', '.')
										 )
								 ).divide(
										 BigDecimal.valueOf(
												 produtosAL.get(x).quantidade
										 ), 2, RoundingMode.HALF_EVEN
								),
								BigDecimal.valueOf(0),
								BigDecimal.valueOf(0),
								BigDecimal.valueOf(0),
								"",
								fornecedor.getCpfCnpj(),
								"",
								produtosAL.get(x).ncm,
								'0',
								"",
								'0',
								dataNota,
								BigDecimal.valueOf(0),
								'R'); 
						toAdd.insertPecaIntoDatabase(false);
						EntradasPecas esp =
								new EntradasPecas(
								this,
								toAdd,
								BigDecimal.valueOf(produtosAL.get(x).quantidade));
						esp.inserIntoDatabase();
					}
				}
				
				// Duplicatas are inserted only after every product is processed and only when
				// asked; AllContas runs as a separate thread, so this method does not wait for the
				// reload.
				if (inserirDuplicatas) {
					for (int x = 0; x < contasAL.size(); x++) {
						contasAL.get(x).insertContaIntoDatabase(); 
					}
					// UPDATE CONTAS
					Thread updateAllContas = new AllContas();
					updateAllContas.start();
				}
				// UPDATE NFS_ENTRADA ARRAYLIST
				Thread updateAllNFEntradas = new AllNFEntradas();
				updateAllNFEntradas.start();
			} catch (SQLIntegrityConstraintViolationException sqlicve) {
				Warn.warn("A NOTA FISCAL DE CHAVE<br/>" +
									  "'" + chave + "'<br/>" +
										"J" + "\u00C1" + 
										" FOI ADICIONADA ANTERIORMENTE.", 
										"WARNING");
			} catch (Exception e) {
				// Any other failure, such as an unparsable value or a zero quantity, is printed
				// and reported as false; rows written before it stay in the database.
				e.printStackTrace();
				return false;
			}
			// This still returns true after the nota was found already added; any other error
			// returns false, so the caller keeps its window open.
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Delete a NFEntrada from the database
	 * @param chave chave of the nota to delete
	 * @return
	 * 			TRUE	: if this NFEntrada was deleted successfully
	 * 		  	FALSE 	: otherwise
	 */
	public static boolean deleteFromDatabase(String chave) {
		// Order matters: the header goes first, then the logged entries are read and used to
		// adjust stock, and only then are the entries deleted, since deleting them earlier would
		// leave nothing to read.
		try {
			Statement st = Main.con.createStatement();
			String sql =
					"DELETE FROM NFS_ENTRADA " +
					"WHERE ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' " +
					"AND CHAVE_NOTA = ?";
			try {
				// EasyLog is invoked with run(), not start(), so the logging executes on this
				// thread before the delete.
				Thread log = new EasyLog(sql);
				log.run();
				executeDeleteByChave(sql, chave);
			} catch (CommunicationsException ce) {
				// RECONNECT TO DATABASE
				Main.con = Connect.connect(Main.DBC);
				// After a reconnect the plain Statement handed to changeQuantity below is
				// recreated on the new connection; executeDeleteByChave picks up the new Main.con
				// by itself.
				st = Main.con.createStatement();
				executeDeleteByChave(sql, chave);
			}
			
			/**
			 * VARIABLES:
			 * 
			 * entradasPecas	:: ARRAYLIST OF ENTRADASPECAS HOLDING ALL ENTRADAS_PECAS FROM THIS NF
			 */
			ArrayList<EntradasPecas> entradasPecas = EntradasPecas.loadEntradasPecas(chave);
			for (int x = 0; x < entradasPecas.size(); x++) {
				String codigo = entradasPecas.get(x).getCodigoInterno();
				String nome = entradasPecas.get(x).getNome();
				BigDecimal quantidade = entradasPecas.get(x).getQuantidade();
				// Every Peca with the same code and name and stock above zero gets changeQuantity
				// with the entry quantity, not just the first match; parts with zero or negative
				// stock are skipped.
				for (int y = 0; y < AllPecas.allPecas.size(); y++) {
					if (AllPecas.allPecas.get(y).getCodigoInterno().equals(codigo) &&
						AllPecas.allPecas.get(y).getNomeDaPeca().equals(nome) &&
						AllPecas.allPecas.get(y).getQuantidadeEmEstoque() > 0) {
						AllPecas.allPecas.get(y).changeQuantity(st, quantidade.doubleValue(), false);
					}
				}
			}
			// The reload runs on its own thread and is not awaited.
			Thread updateAllPecas = new AllPecas();
			updateAllPecas.start();
			
			sql =
					"DELETE FROM ENTRADAS_PECAS " +
					"WHERE ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' " +
					"AND CHAVE_NOTA = ?";
			try {
				Thread log = new EasyLog(sql);
				log.run();
				executeDeleteByChave(sql, chave);
			} catch (CommunicationsException ce) {
				// RECONNECT TO DATABASE
				Main.con = Connect.connect(Main.DBC);
				executeDeleteByChave(sql, chave);
			}
			st.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Prepares on whatever Main.con holds at call time, so calls after a reconnect use the new
	 * connection; the statement is closed even when the update throws, and the exception still
	 * reaches the caller's reconnect handler.
	 */
	private static void executeDeleteByChave(String sql, String chave) throws SQLException {
		PreparedStatement ps = Main.con.prepareStatement(sql);
		try {
			ps.setString(1, chave);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
	
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public String getNomeFornecedor() {
		return nomeFornecedor;
	}

	public void setNomeFornecedor(String nomeFornecedor) {
		this.nomeFornecedor = nomeFornecedor;
	}

	public LocalDate getDataNota() {
		return dataNota;
	}

	public void setDataNota(LocalDate dataNota) {
		this.dataNota = dataNota;
	}

	public ArrayList<ProdutoXML> getProdutosAL() {
		return produtosAL;
	}

	public void setProdutosAL(ArrayList<ProdutoXML> produtosAL) {
		this.produtosAL = produtosAL;
	}

	public ArrayList<Conta> getContasAL() {
		return contasAL;
	}

	public void setContasAL(ArrayList<Conta> contasAL) {
		this.contasAL = contasAL;
	}
}
