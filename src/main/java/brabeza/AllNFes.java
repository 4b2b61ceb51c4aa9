/*
 * Keeps an in-memory list of the workshop's NFe records, loaded from the NOTAS_FISCAIS table, and
 * shows a filtered, sorted view of it in the notes table of the main window. updateAllNFes refills
 * the shared static list from the database. updateNFesTable reads that list together with the
 * search field, the search-scope combo box and the three status checkboxes, then builds a
 * read-only five-column model. run calls the two in that order, so the table reflects a fresh
 * load; calling updateNFesTable alone re-filters whatever was last loaded.
 */
package brabeza;

import cliente.Cliente;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import documents.Placa;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

import nota.NFEStatusThread;
import nota.NFObject;

import ordem.Ordem;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Extending Thread lets start() run the load and table rebuild on a separate thread, and the
 * static methods can also be called directly.
 */
public class AllNFes extends Thread {

    /**
     * Shared list that updateAllNFes clears and refills and updateNFesTable reads; its contents
     * persist between calls.
     */
    public static ArrayList<NFeObject> allNFes = new ArrayList<NFeObject>();
    
    @Override
    public void run() {
     
        // The load must come before the render, otherwise the table is built from the previous
        // list.
        updateAllNFes();
        updateNFesTable(); 
        
    }
    

    public static void updateAllNFes() {
        try {
            Statement st = Main.con.createStatement();
            // Only rows of the current workshop with TIPO 'NFE' are selected; the workshop id is
            // concatenated into the SQL text.
            String sql = "SELECT * FROM " + "NOTAS_FISCAIS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina()
                    + " AND TIPO = 'NFE'";
            ResultSet rs;
            try {
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce){
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }
            
            // The list is cleared only after the query succeeds, so a failed query keeps the
            // previous contents; an exception inside the loop below leaves it partly filled.
            allNFes.clear();
            
                while (rs.next()){
                    Ordem ordem1 = new Ordem();
                    // Only the first character of OSOV is kept; an empty value throws and aborts
                    // the whole load through the outer catch.
                    ordem1.setOsov(rs.getString("OSOV").charAt(0));
                    ordem1.setNumeroOSOV(rs.getInt("OSOV_REF"));
                    // Status and destination start as empty strings and keep that value only when
                    // reading them throws; a SQL NULL comes back from getString as null instead.
                    String lastStatus = "";
                    try{
                    lastStatus = rs.getString("LAST_STATUS");
                 } catch (NullPointerException npe){
                     rs.getString("ERRO");
                 }
                    
                    String destinatario = "";
                    try{
                    destinatario = rs.getString("DESTINATARIO");
                    } catch (Exception e){}
                    // DATA_EMISSAO is converted from the MySQL text form to a LocalDate before the
                    // record is stored.
                    allNFes.add(new NFeObject(
                            rs.getString("REF"),
                            DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_EMISSAO")),
                            ordem1, destinatario, lastStatus));
                }

            st.close();
            rs.close();
        } catch (Exception e) {
            // Failures are only printed, so callers get no signal and the table is later built
            // from whatever the list holds.
            e.printStackTrace();
        }

    }

    public static void updateNFesTable() {
        // The search text is upper-cased and stripped of accents, so names and plates are matched
        // against that normalized form; an empty result takes the checkbox-only branch.
        String toGet = FilterString.removeAcentos(AppFrame.buscarNotaTF.getText().toUpperCase());
        ArrayList<NFeObject> selectedNFes = new ArrayList<NFeObject>();
        // Filtra as notas carregadas da base local de dados //
        if(toGet.length() == 0){
            for (int x = 0; x < allNFes.size(); x++) {
                try{
                // Without search text, a record is listed when its status matches a ticked
                // checkbox: exactly 'AUTORIZADO', or containing 'ERRO_AUTORIZA' or 'CANCELAD'.
                if (((allNFes.get(x).getStatus().equals("AUTORIZADO") && AppFrame.autorizadasCKB.isSelected())) ||
                      ( allNFes.get(x).getStatus().contains("ERRO_AUTORIZA") && AppFrame.erroAutorizacaoCKB.isSelected())|| 
                        (allNFes.get(x).getStatus().contains("CANCELAD") && AppFrame.canceladasCKB.isSelected())){
                    selectedNFes.add(allNFes.get(x));
                      }
                    else if (allNFes.get(x).getStatus().equals("PROCESSANDO")){
                        selectedNFes.add(allNFes.get(x));
                        
                            NFEStatusThread nfst = new NFEStatusThread(allNFes.get(x).getRef(), "PROCESSANDO");
                            nfst.start();    
                        
                    }
            } catch (NullPointerException npe){
                     NFEStatusThread nfst = new NFEStatusThread(allNFes.get(x).getRef(), "PROCESSANDO");
                            nfst.start();   
                 }
            }
            // Newest first: the list is sorted by OS/OV reference in descending order.
            Collections.sort(selectedNFes, Comparator.comparing(NFObject::getOsovRef).reversed());
        } else {
            // With search text, the combo box decides which field is matched. In every branch only
            // the three checkbox statuses qualify, so 'PROCESSANDO' records never appear in search
            // results.
            switch(AppFrame.whereToSearchNotaCB.getSelectedItem().toString()) {
                case "TODOS":
                    try {
                        Integer osovToGet = null;
                        try {
                            // Non-numeric text leaves osovToGet null, so only name and plate
                            // matches count. For example, '123' matches order 123 and any client
                            // name or plate containing '123'.
                            osovToGet = Integer.parseInt(toGet);
                        } catch (NumberFormatException nfe) {}
                        for (int x = 0; x < allNFes.size(); x++) {
                            if (((osovToGet != null && allNFes.get(x).getOrdem().getNumeroOSOV() == osovToGet) ||
                                   (allNFes.get(x).getClienteNF() != null && allNFes.get(x).getClienteNF().getNome().contains(toGet)) ||
                                   (allNFes.get(x).getPlacaRef() != null && allNFes.get(x).getPlacaRef().contains(toGet)))
                                    &&
                                    ((allNFes.get(x).getStatus().equals("AUTORIZADO") && AppFrame.autorizadasCKB.isSelected())
                                            || (allNFes.get(x).getStatus().contains("ERRO_AUTORIZA") && AppFrame.erroAutorizacaoCKB.isSelected())
                                            || (allNFes.get(x).getStatus().contains("CANCELAD") && AppFrame.canceladasCKB.isSelected()))) {
                                selectedNFes.add(allNFes.get(x));
                            }
                        }                  
                        Collections.sort(selectedNFes, Comparator.comparing(NFObject::getOsovRef).reversed());
                    } catch (NumberFormatException e){}
                    break;
                case "Nº DA OS / OV":

                    try {
                        // Non-numeric text throws here and is caught below, which leaves the table
                        // empty.
                        int osovToGet = Integer.parseInt(toGet);
                        for (int x = 0; x < allNFes.size(); x++) {
                            if (allNFes.get(x).getOrdem().getNumeroOSOV() == osovToGet &&  
                                    ((allNFes.get(x).getStatus().equals("AUTORIZADO") && AppFrame.autorizadasCKB.isSelected())
                                            || (allNFes.get(x).getStatus().contains("ERRO_AUTORIZA") && AppFrame.erroAutorizacaoCKB.isSelected())
                                            || (allNFes.get(x).getStatus().contains("CANCELAD") && AppFrame.canceladasCKB.isSelected()))) {
                                selectedNFes.add(allNFes.get(x));
                            }
                        }
                        Collections.sort(selectedNFes, Comparator.comparing(NFObject::getOsovRef).reversed());
                    }catch (NumberFormatException e){}
                            break;
                case "NOME CLIENTE":

                    try {
                        for (int x = 0; x < allNFes.size(); x++) {
                            
                            try {
                                if (allNFes.get(x).getClienteNF().getNome().contains(toGet) &&  
                                        ((allNFes.get(x).getStatus().equals("AUTORIZADO") && AppFrame.autorizadasCKB.isSelected())
                                                || (allNFes.get(x).getStatus().contains("ERRO_AUTORIZA") && AppFrame.erroAutorizacaoCKB.isSelected())
                                                || (allNFes.get(x).getStatus().contains("CANCELAD") && AppFrame.canceladasCKB.isSelected()))) {
                                    selectedNFes.add(allNFes.get(x));
                                }
                            } catch (NullPointerException npe){
                               // A record whose client or client name is null is logged and
                               // skipped.
                               System.out.println("SEM NOME CLIENTE NA NOTA INDEX " + x);
                            }
                        }
                        // This branch sorts alphabetically by client name instead of by OS/OV.
                        Collections.sort(selectedNFes, Comparator.comparing(NFObject::getClienteNF,
                                Comparator.comparing(Cliente::getNome)));
                    }catch (NumberFormatException e){}
                    break;
                case "PLACA":
                    try{
                    for (int x = 0; x < allNFes.size(); x++) {
                        // Plate matching is a substring test, so 'ABC' matches 'ABC1234'.
                        if (allNFes.get(x).getPlacaRef().contains(toGet) &&  
                                ((allNFes.get(x).getStatus().equals("AUTORIZADO") && AppFrame.autorizadasCKB.isSelected())
                                        || (allNFes.get(x).getStatus().contains("ERRO_AUTORIZA") && AppFrame.erroAutorizacaoCKB.isSelected())
                                        || (allNFes.get(x).getStatus().contains("CANCELAD") && AppFrame.canceladasCKB.isSelected()))) {
                            selectedNFes.add(allNFes.get(x));
                        }
                    }
                    // This branch sorts by plate in ascending order.
                    Collections.sort(selectedNFes, Comparator.comparing(NFObject::getPlacaRef));
                } catch (NumberFormatException e){}
                break;
            }
        }
        // There is one row per selected record and five columns, in the same order as the header
        // array below.
        String[][] toModel = new String[selectedNFes.size()][5];

        for (int x = 0; x < selectedNFes.size(); x++) {

            // The reference is stored with a leading space.
            toModel[x][0] = (" " + selectedNFes.get(x).getRef());
            toModel[x][1] = String.valueOf(selectedNFes.get(x).getOsovRef());
            toModel[x][2] = (DateFormatConverter.fromLocalDateToBrazil(selectedNFes.get(x).getDataEmissao()));
            try{
            // The client column prefers the stored destination text. When that text is empty, it
            // shows the client id and name, plus the formatted plate in brackets unless the plate
            // equals '0000000', for example '7 - NAME   [plate]'.
            toModel[x][3] = (selectedNFes.get(x).destinatarioString);
            if (selectedNFes.get(x).destinatarioString.isEmpty()){
                try{
                toModel[x][3] = (selectedNFes.get(x).getClienteNF().getId() + " - " +
                                selectedNFes.get(x).getClienteNF().getNome() +
                                (selectedNFes.get(x).getPlacaRef().equals("0000000") ? "" :
                                ( "   [" + Placa.beautifulFormatPlaca(selectedNFes.get(x).getPlacaRef()) + "]")));
                } catch (NullPointerException npe){
                    // 'erro' is shown when the client or plate needed for the fallback is null.
                    toModel[x][3] = ("erro");
                }
            }
           } 
            catch(Exception e){
                // This is reached mainly when destinatarioString is null, so isEmpty throws; the
                // same client-based text is built instead.
                try{
                toModel[x][3] = selectedNFes.get(x).getClienteNF().getId() + " - " +
                                selectedNFes.get(x).getClienteNF().getNome() +
                                (selectedNFes.get(x).getPlacaRef().equals("0000000") ? "" :
                                ( "   [" + Placa.beautifulFormatPlaca(selectedNFes.get(x).getPlacaRef()) + "]"));
                } catch (NullPointerException npe){
                    toModel[x][3] = ("erro");
                } 
            }
            // The raw status string goes into the last column unchanged.
            toModel[x][4] = (selectedNFes.get(x).getStatus());

        }
        
        // The model is built from the row array with fixed headers, and the override makes every
        // cell read-only.
        DefaultTableModel tableModel = new DefaultTableModel(toModel , new String[]{"CÓDIGO INTERNO", "OS/OV REF.", "DATA DE EMISSÃO", "CLIENTE", "STATUS"}){
            @Override
            public boolean isCellEditable(int row, int column) {
              return false;
            }};
        
        // Setting a new model makes the table recreate its columns, so the preferred widths are
        // applied afterwards, with the client column given the most room.
        AppFrame.tabelaDeNFes.setModel(tableModel);
        AppFrame.tabelaDeNFes.getColumnModel().getColumn(0).setPreferredWidth(110);
        AppFrame.tabelaDeNFes.getColumnModel().getColumn(1).setPreferredWidth(20);
        AppFrame.tabelaDeNFes.getColumnModel().getColumn(2).setPreferredWidth(60);
        AppFrame.tabelaDeNFes.getColumnModel().getColumn(3).setPreferredWidth(550);
        AppFrame.tabelaDeNFes.getColumnModel().getColumn(4).setPreferredWidth(50);

    }
}
