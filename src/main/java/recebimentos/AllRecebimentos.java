/*
 * Loads receipt rows for the ID_OFICINA of Main.EASY_OFICINA into three shared static lists, then
 * shows a filtered view of them in the Swing receipts table with a total. run() calls the loader
 * and then the table builder, in that order. The table builder reads only the in-memory
 * allRecebimentos list, so it shows the previous load unless updateAllRecebimentos ran first. Its
 * filters come from AppFrame widgets: a date range, payment-type checkboxes, OS/OV checkboxes and
 * a reference number.
 */
package recebimentos;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import money.Display;

import windowApp.AppFrame;
import windowApp.Main;
import javax.swing.SwingConstants;

public class AllRecebimentos extends Thread{
    
    /**
     * Holds every loaded row, newest DATA_RECEBIMENTO first, and is the only list the table filter
     * reads.
     */
    public static ArrayList<Recebimento> allRecebimentos = new ArrayList<>();
    /**
     * Holds separate copies of the rows whose OSOV column is exactly "S".
     */
    public static ArrayList<Recebimento> allRecebimentosOS = new ArrayList<>();
    /**
     * Holds every other row, each stored with osov 'V' whatever the column held.
     */
    public static ArrayList<Recebimento> allRecebimentosOV = new ArrayList<>();

    @Override
    public void run() {
        updateAllRecebimentos();
        updateRecebimentosTable();
    }
    
    public static void updateAllRecebimentos() {
    try {
      Statement st = Main.con.createStatement();
      String sql = "SELECT * FROM RECEBIMENTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " ORDER BY DATA_RECEBIMENTO DESC";
      ResultSet rs; 
      try {
        // If this query fails, nothing below runs, so the lists keep their previous contents.
        rs = st.executeQuery(sql);
      } catch (CommunicationsException ce) {
        // reconnect and retry once on a fresh statement
        Main.con = Connect.connect(Main.DBC);
        // A CommunicationsException replaces the shared Main.con and repeats the query once; a
        // second failure goes to the outer catch.
        st = Main.con.createStatement();
        rs = st.executeQuery(sql);
      } 
      // The lists are cleared only after a query has succeeded. An exception while reading rows
      // leaves them partly filled.
      allRecebimentos.clear();
      allRecebimentosOS.clear();
      allRecebimentosOV.clear();
      while (rs.next()) {
        // Only the first character of OSOV is kept. An empty value throws, and the outer catch
        // stops the load at that row.
        allRecebimentos.add(new Recebimento(rs.getString("OSOV").charAt(0), rs.getInt("OSOV_REF"), 
          rs.getString("TIPO_PAGAMENTO"), 
          DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_CLIENTE_PAGOU")), 
          DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_RECEBIMENTO")), 
          BigDecimal.valueOf(rs.getDouble("VALOR_RECEBIDO"))));
        // Each row is built twice, once for allRecebimentos and once for either the OS list or the
        // OV list.
        if(rs.getString("OSOV").equals("S")){
          allRecebimentosOS.add(new Recebimento('S', rs.getInt("OSOV_REF"), 
          rs.getString("TIPO_PAGAMENTO"), 
          DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_CLIENTE_PAGOU")), 
          DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_RECEBIMENTO")), 
          BigDecimal.valueOf(rs.getDouble("VALOR_RECEBIDO"))));
        } else {
          allRecebimentosOV.add(new Recebimento('V', rs.getInt("OSOV_REF"), 
          rs.getString("TIPO_PAGAMENTO"), 
          DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_CLIENTE_PAGOU")), 
          DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_RECEBIMENTO")), 
          BigDecimal.valueOf(rs.getDouble("VALOR_RECEBIDO"))));
        }
        
      } 
      st.close();
      rs.close();
    } catch (Exception e) {
      // Failures are printed and swallowed, so callers get no signal and the table shows whatever
      // the lists hold.
      e.printStackTrace();
    } 
  }
  
  public static void updateRecebimentosTable() {
    BigDecimal total = BigDecimal.valueOf(0L);
    // Wide fallback bounds apply when a date picker yields a NullPointerException, which is caught
    // below.
    LocalDate start = LocalDate.of(1900, 1, 1);
    LocalDate end = LocalDate.of(2100, 12, 31);
    try{
      start = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerStartRecebimentos);
    } catch(NullPointerException e){}
    try {
      end = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerEndRecebimentos);
    } catch(NullPointerException e){}
    boolean dinheiro = AppFrame.dinheiroFilterCKB.isSelected();
    boolean debito = AppFrame.debitoFilterCKB.isSelected();
    boolean credito = AppFrame.creditoFilterCKB.isSelected();
    boolean parcelado = AppFrame.parceladoFilterCKB.isSelected();
    boolean boleto = AppFrame.boletoFilterCKB.isSelected();
    boolean outros = AppFrame.outrosFilterCKB.isSelected();
    // A reference of 0 means no reference filter. Empty or non-numeric text leaves it at 0.
    int osovRef = 0;
    try {
      osovRef = Integer.parseInt(AppFrame.naOSNRecebimentosTF.getText());
    } catch(NumberFormatException niNFE){}
    boolean os = AppFrame.recebimentosOSsCKB.isSelected();
    boolean ov = AppFrame.recebimentosOVsCKB.isSelected();
    ArrayList<Recebimento> selectedRecebimentos = new ArrayList<>();
    // A row passes when its kind is ticked, its date falls within start and end inclusive, and a
    // ticked type's keyword appears. For example, "CREDITO PARCELADO" contains both "CR" and "PA",
    // so ticking either credito or parcelado selects it.
    for (int x = 0; x < allRecebimentos.size(); x++) {
      // payment types are matched by keywords within TIPO_PAGAMENTO
      if (((allRecebimentos.get(x).getOsov() == 'S' && os) || (allRecebimentos.get(x).getOsov() == 'V' && ov)) && 
        (allRecebimentos.get(x).getDataRecebimento().equals(start) || allRecebimentos.get(x).getDataRecebimento().isAfter(start)) && 
        (allRecebimentos.get(x).getDataRecebimento().equals(end) || allRecebimentos.get(x).getDataRecebimento().isBefore(end)) && ((dinheiro && allRecebimentos.get(x).getTipoPagamento().contains("DINHEIRO")) || (debito && allRecebimentos.get(x).getTipoPagamento().contains("BI")) || (credito && allRecebimentos.get(x).getTipoPagamento().contains("CR")) || (parcelado && allRecebimentos.get(x).getTipoPagamento().contains("PA")) || (boleto && allRecebimentos.get(x).getTipoPagamento().contains("BO")) || (outros && (allRecebimentos.get(x).getTipoPagamento().contains("CH") || allRecebimentos.get(x).getTipoPagamento().contains("DEP") || allRecebimentos.get(x).getTipoPagamento().contains("TRANSF") || allRecebimentos.get(x).getTipoPagamento().contains("PIX")))))
        if (osovRef == 0) {
          selectedRecebimentos.add(allRecebimentos.get(x));
        } else if (allRecebimentos.get(x).getOsovRef() == osovRef) {
          selectedRecebimentos.add(allRecebimentos.get(x));
         } 
    } 
    // Builds four display columns per selected row; row and i always advance together.
    String[][] toInsertInTable = new String[selectedRecebimentos.size()][4];
    int row = 0;
    for (int i = 0; i < selectedRecebimentos.size(); row++, i++) {
      // With osov 'S' and reference 42, this gives "O.S. 42".
      toInsertInTable[row][0] = "O." + selectedRecebimentos.get(i).getOsov() + ". " + String.valueOf(selectedRecebimentos.get(i).getOsovRef());
      toInsertInTable[row][1] = DateFormatConverter.fromLocalDateToBrazil(selectedRecebimentos.get(i).getDataRecebimento());
      toInsertInTable[row][2] = selectedRecebimentos.get(i).getTipoPagamento();
      toInsertInTable[row][3] = Display.valorFormat(Double.valueOf(selectedRecebimentos.get(i).getValorRecebido().doubleValue()), true);
      // The total is summed exactly in BigDecimal and converted to double only for display.
      total = total.add(selectedRecebimentos.get(i).getValorRecebido());
    } 
    // Installing a new model resets the column renderers and widths, so they are set again after
    // this call.
    AppFrame.tabelaDeRecebimentos.setModel(new DefaultTableModel(toInsertInTable, new String[] { "OS/OV REFER.", "DATA", "FORMA DE PAGAMENTO", "VALOR" }));
    DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
    // Right-aligns the value column.
    ra.setHorizontalAlignment(SwingConstants.RIGHT);
    AppFrame.tabelaDeRecebimentos.getColumnModel().getColumn(3).setCellRenderer(ra);
    AppFrame.tabelaDeRecebimentos.getColumnModel().getColumn(0).setPreferredWidth(30);
    AppFrame.tabelaDeRecebimentos.getColumnModel().getColumn(1).setPreferredWidth(80);
    AppFrame.tabelaDeRecebimentos.getColumnModel().getColumn(2).setPreferredWidth(500);
    AppFrame.tabelaDeRecebimentos.getColumnModel().getColumn(3).setPreferredWidth(80);
    AppFrame.totalRecebimentosLBL.setText("TOTAL: " + Display.valorFormat(Double.valueOf(total.doubleValue()), true));
  }
}
