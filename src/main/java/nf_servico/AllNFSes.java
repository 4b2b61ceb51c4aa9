/*
 * Loads the workshop's service notes (TIPO 'NFS') from NOTAS_FISCAIS into the shared static list
 * allNFSes, then renders a filtered, sorted view of that list into AppFrame.tabelaDeNFSes. Running
 * the thread does both steps in order. The two static methods can also be called separately, but
 * the table is only as fresh as the last load. Filtering reads the search field, the search-scope
 * combo box and the three status checkboxes on AppFrame. Each note's client and plate come from
 * the loaded OS and OV lists through the NFSeObject constructor.
 */
package nf_servico;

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

import nota.NFSStatusThread;
import nota.NFObject;

import ordem.Ordem;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

public class AllNFSes extends Thread {

    /**
     * Shared between the loader and the table builder. It is cleared and refilled in place on each
     * load, so code holding this reference sees the new content.
     */
    public static ArrayList<NFSeObject> allNFSes = new ArrayList<NFSeObject>();
    
    @Override
    public void run() {
     
        // Loading must finish before the table is built, because updateNFSesTable reads nothing
        // but allNFSes.
        updateAllNFSes();
        updateNFSesTable(); 
        
    }
    

    public static void updateAllNFSes() {
        try {
            Statement st = Main.con.createStatement();
            String sql = "SELECT * FROM " + "NOTAS_FISCAIS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina()
                    + " AND TIPO = 'NFS'";
            ResultSet rs;
            // A dropped connection surfaces as CommunicationsException. The shared Main.con is
            // then reconnected once and the query repeated; a second failure falls to the outer
            // catch, which only prints it.
            try {
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce){
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }
            
            // Cleared only after a query succeeded, so a failed load keeps the previous list. An
            // error while reading rows leaves the list partly filled.
            allNFSes.clear();
            
                while (rs.next()){
                    Ordem ordem1 = new Ordem();
                    // OSOV stores the order type as its first character (S or V for
                    // setClienteEPlaca). An empty value throws and ends the load in the outer
                    // catch.
                    ordem1.setOsov(rs.getString("OSOV").charAt(0));
                    ordem1.setNumeroOSOV(rs.getInt("OSOV_REF"));
                    String lastStatus = "";
                    // A NULL LAST_STATUS yields null, not an exception. With an empty search,
                    // updateNFSesTable then starts a status query for that note.
                    try{
                    lastStatus = rs.getString("LAST_STATUS");
                 } catch (NullPointerException npe){
                     rs.getString("ERRO");
                 }
                    
                    String destinatario = "";
                    // Any failure reading DESTINATARIO keeps the empty string, which makes the
                    // table fall back to the client's id and name.
                    try{
                    destinatario = rs.getString("DESTINATARIO");
                    } catch (Exception e){}
                    // The constructor searches the loaded OS/OV lists for the note's client and
                    // plate. Those lists must be loaded first, or the CLIENTE column and the name
                    // and plate searches find nothing.
                    allNFSes.add(new NFSeObject(
                            rs.getString("REF"),
                            DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_EMISSAO")),
                            ordem1, destinatario, lastStatus));
                }

            st.close();
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the table rows from allNFSes. With an empty search, notes are chosen by the status
     * checkboxes alone; otherwise the combo box picks which field the text is matched against, and
     * the checkboxes still apply.
     */
    public static void updateNFSesTable() {
        // The text is uppercased and passed through removeAcentos. Names and plates are tested
        // against it with contains, which is case-sensitive on their side.
        String toGet = FilterString.removeAcentos(AppFrame.buscarNotaTF.getText().toUpperCase());
        ArrayList<NFSeObject> selectedNFSes = new ArrayList<NFSeObject>();
        // AUTORIZADO must match exactly, while ERRO_AUTORIZA and CANCELAD are found with contains,
        // so ERRO_AUTORIZACAO and CANCELADO both count.
        if(toGet.length() == 0){
            for (int x = 0; x < allNFSes.size(); x++) {
                try{
                if (((allNFSes.get(x).getStatus().equals("AUTORIZADO") && AppFrame.autorizadasCKB.isSelected())) ||
                      ( allNFSes.get(x).getStatus().contains("ERRO_AUTORIZA") && AppFrame.erroAutorizacaoCKB.isSelected())|| 
                        (allNFSes.get(x).getStatus().contains("CANCELAD") && AppFrame.canceladasCKB.isSelected())){
                    selectedNFSes.add(allNFSes.get(x));
                      }
                    else if (allNFSes.get(x).getStatus().equals("PROCESSANDO")){
                        selectedNFSes.add(allNFSes.get(x));
                        
                            NFSStatusThread nfst = new NFSStatusThread(allNFSes.get(x).getRef(), "PROCESSANDO");
                            nfst.start();    
                        
                    }
            } catch (NullPointerException npe){
                     NFSStatusThread nfst = new NFSStatusThread(allNFSes.get(x).getRef(), "PROCESSANDO");
                            nfst.start();   
                 }
            }
            // Highest OS/OV number first.
            Collections.sort(selectedNFSes, Comparator.comparing(NFObject::getOsovRef).reversed());
        } else {
            // With search text, PROCESSANDO notes are not listed, since every case below requires
            // one of the three checkbox statuses.
            switch(AppFrame.whereToSearchNotaCB.getSelectedItem().toString()) {
                case "TODOS":
                    try {
                        // Non-numeric text leaves osovToGet null, so only the name and plate tests
                        // can match. With the text 123, a note matches by OS/OV number 123 or by a
                        // client name or plate containing 123.
                        Integer osovToGet = null;
                        try {
                            osovToGet = Integer.parseInt(toGet);
                        } catch (NumberFormatException nfe) {}
                        for (int x = 0; x < allNFSes.size(); x++) {
                            if (((osovToGet != null && allNFSes.get(x).getOrdem().getNumeroOSOV() == osovToGet) ||
                                   (allNFSes.get(x).getClienteNF() != null && allNFSes.get(x).getClienteNF().getNome().contains(toGet)) ||
                                   (allNFSes.get(x).getPlacaRef() != null && allNFSes.get(x).getPlacaRef().contains(toGet)))
                                    &&
                                    ((allNFSes.get(x).getStatus().equals("AUTORIZADO") && AppFrame.autorizadasCKB.isSelected())
                                            || (allNFSes.get(x).getStatus().contains("ERRO_AUTORIZA") && AppFrame.erroAutorizacaoCKB.isSelected())
                                            || (allNFSes.get(x).getStatus().contains("CANCELAD") && AppFrame.canceladasCKB.isSelected()))) {
                                selectedNFSes.add(allNFSes.get(x));
                            }
                        }                  
                        Collections.sort(selectedNFSes, Comparator.comparing(NFObject::getOsovRef).reversed());
                    } catch (NumberFormatException e){}
                    break;
                case "Nº DA OS / OV":

                    try {
                        // Non-numeric text throws here and is caught below, leaving the table
                        // empty.
                        int osovToGet = Integer.parseInt(toGet);
                        for (int x = 0; x < allNFSes.size(); x++) {
                            if (allNFSes.get(x).getOrdem().getNumeroOSOV() == osovToGet &&  
                                    ((allNFSes.get(x).getStatus().equals("AUTORIZADO") && AppFrame.autorizadasCKB.isSelected())
                                            || (allNFSes.get(x).getStatus().contains("ERRO_AUTORIZA") && AppFrame.erroAutorizacaoCKB.isSelected())
                                            || (allNFSes.get(x).getStatus().contains("CANCELAD") && AppFrame.canceladasCKB.isSelected()))) {
                                selectedNFSes.add(allNFSes.get(x));
                            }
                        }
                        Collections.sort(selectedNFSes, Comparator.comparing(NFObject::getOsovRef).reversed());
                    }catch (NumberFormatException e){}
                            break;
                case "NOME CLIENTE":

                    try {
                        for (int x = 0; x < allNFSes.size(); x++) {
                            
                            // A note without a client throws inside the test; it is logged with
                            // its index and skipped.
                            try {
                                if (allNFSes.get(x).getClienteNF().getNome().contains(toGet) &&  
                                        ((allNFSes.get(x).getStatus().equals("AUTORIZADO") && AppFrame.autorizadasCKB.isSelected())
                                                || (allNFSes.get(x).getStatus().contains("ERRO_AUTORIZA") && AppFrame.erroAutorizacaoCKB.isSelected())
                                                || (allNFSes.get(x).getStatus().contains("CANCELAD") && AppFrame.canceladasCKB.isSelected()))) {
                                    selectedNFSes.add(allNFSes.get(x));
                                }
                            } catch (NullPointerException npe){
                               System.out.println("SEM NOME CLIENTE NA NOTA INDEX " + x);
                            }
                        }
                        // Sorted by client name. Every selected note has a client, because notes
                        // without one were skipped above.
                        Collections.sort(selectedNFSes, Comparator.comparing(NFObject::getClienteNF,
                                Comparator.comparing(Cliente::getNome)));
                    }catch (NumberFormatException e){}
                    break;
                case "PLACA":
                    try{
                    for (int x = 0; x < allNFSes.size(); x++) {
                        // Notes without a plate carry 0000000, so a search made only of zeros
                        // matches them.
                        if (allNFSes.get(x).getPlacaRef().contains(toGet) &&  
                                ((allNFSes.get(x).getStatus().equals("AUTORIZADO") && AppFrame.autorizadasCKB.isSelected())
                                        || (allNFSes.get(x).getStatus().contains("ERRO_AUTORIZA") && AppFrame.erroAutorizacaoCKB.isSelected())
                                        || (allNFSes.get(x).getStatus().contains("CANCELAD") && AppFrame.canceladasCKB.isSelected()))) {
                            selectedNFSes.add(allNFSes.get(x));
                        }
                    }
                    // Ascending by plate text.
                    Collections.sort(selectedNFSes, Comparator.comparing(NFObject::getPlacaRef));
                } catch (NumberFormatException e){}
                break;
            }
        }
        // Five columns, in the order of the header array below.
        String[][] toModel = new String[selectedNFSes.size()][5];

        for (int x = 0; x < selectedNFSes.size(); x++) {

            toModel[x][0] = (" " + selectedNFSes.get(x).getRef());
            toModel[x][1] = String.valueOf(selectedNFSes.get(x).getOsovRef());
            toModel[x][2] = (DateFormatConverter.fromLocalDateToBrazil(selectedNFSes.get(x).getDataEmissao()));
            try{
            // A null destinatarioString throws at isEmpty and goes to the outer catch, which
            // builds the same fallback. An empty one is replaced by id - name, plus the formatted
            // plate in brackets unless the plate is 0000000.
            toModel[x][3] = (selectedNFSes.get(x).destinatarioString);
            if (selectedNFSes.get(x).destinatarioString.isEmpty()){
                try{
                toModel[x][3] = (selectedNFSes.get(x).getClienteNF().getId() + " - " +
                                selectedNFSes.get(x).getClienteNF().getNome() +
                                (selectedNFSes.get(x).getPlacaRef().equals("0000000") ? "" :
                                ( "   [" + Placa.beautifulFormatPlaca(selectedNFSes.get(x).getPlacaRef()) + "]")));
                } catch (NullPointerException npe){
                    // No client was found for the note.
                    toModel[x][3] = ("erro");
                }
            }
           } 
            catch(Exception e){
                try{
                toModel[x][3] = selectedNFSes.get(x).getClienteNF().getId() + " - " +
                                selectedNFSes.get(x).getClienteNF().getNome() +
                                (selectedNFSes.get(x).getPlacaRef().equals("0000000") ? "" :
                                ( "   [" + Placa.beautifulFormatPlaca(selectedNFSes.get(x).getPlacaRef()) + "]"));
                } catch (NullPointerException npe){
                    toModel[x][3] = ("erro");
                } 
            }
            toModel[x][4] = (selectedNFSes.get(x).getStatus());

        }
        
        // Cells are read-only, and the whole model is replaced on each rebuild.
        DefaultTableModel tableModel = new DefaultTableModel(toModel , new String[]{"CÓDIGO INTERNO", "OS/OV REF.", "DATA DE EMISSÃO", "CLIENTE", "STATUS"}){
            @Override
            public boolean isCellEditable(int row, int column) {
              return false;
            }};
        
        // Setting a new model recreates the columns and their widths, so the preferred widths are
        // applied after it. The client column gets most of the space.
        AppFrame.tabelaDeNFSes.setModel(tableModel);
        AppFrame.tabelaDeNFSes.getColumnModel().getColumn(0).setPreferredWidth(110);
        AppFrame.tabelaDeNFSes.getColumnModel().getColumn(1).setPreferredWidth(20);
        AppFrame.tabelaDeNFSes.getColumnModel().getColumn(2).setPreferredWidth(60);
        AppFrame.tabelaDeNFSes.getColumnModel().getColumn(3).setPreferredWidth(550);
        AppFrame.tabelaDeNFSes.getColumnModel().getColumn(4).setPreferredWidth(50);

    }
}
