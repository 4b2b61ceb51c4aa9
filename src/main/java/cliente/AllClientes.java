/*
 * Loads the current workshop's clients from the CLIENTES table into a shared static list, then
 * shows a filtered and sorted view of that list in the main window's clients table. run reloads
 * the list and then redraws the table, so it can be started as a thread. After a successful load,
 * updateAllClientes may also start the vehicle and pre-sale refresh threads. updateClientesTable
 * reads the search text and the chosen search field, picks the matching clients, and builds a
 * read-only table of id, name, formatted CPF/CNPJ and first phone.
 */
package cliente;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import documents.Cnpj;
import documents.Cpf;
import documents.TelCel;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

import talmeNia.AllOVPreVendas;

import strings.FilterString;

import veiculos.AllVeiculos;

import windowApp.AppFrame;
import windowApp.Main;

public class AllClientes extends Thread {
    /**
     * Shared cache of clients that updateAllClientes clears and refills; when the search text is
     * empty, this same list is passed to the table builder and sorted in place.
     */
    public static ArrayList<Cliente> allClientes = new ArrayList<>();
    /**
     * Set to false at the end of each updateClientesTable call; nothing in this class sets it back
     * to true.
     */
    public static boolean loadingFirstTime = true;

    @Override
    public void run(){
        // Passing true also starts the vehicle and pre-sale refresh threads once the client list
        // has been reloaded.
        updateAllClientes(true);
        updateClientesTable();
    }

    /**
     * With downTheRoad true, the dependent refresh threads start only if every row loaded; any
     * exception is printed and swallowed.
     */
    public static void updateAllClientes(boolean downTheRoad){
        try{
            Statement st = Main.con.createStatement();
            String sql = ("SELECT * FROM CLIENTES WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina());
            ResultSet rs;
            try {
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce) {
                // On a communications failure the shared connection is replaced from Main.DBC and
                // the query is retried once; a second failure falls through to the outer catch.
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }
            // Cleared only after the query returns, so a failed query leaves the previous list as
            // it was.
            allClientes.clear();
            while(rs.next()){
                // Each WhatsApp flag is the first character of its column, so an empty or null
                // value throws and stops the load with the list only partly filled.
                allClientes.add(
                    new Cliente(
                        rs.getInt("ID_CLIENTE"),
                        rs.getString("NOME_CLIENTE"),
                        rs.getString("TELCEL1_CLIENTE"),
                        rs.getString("TELCEL1_WHATSAPP").charAt(0),
                        rs.getString("TELCEL2_CLIENTE"),
                        rs.getString("TELCEL2_WHATSAPP").charAt(0),
                        rs.getString("EMAIL_CLIENTE"),
                        rs.getString("CEP"),
                        rs.getString("LOGRADOURO"),
                        rs.getString("NUMERO"),
                        rs.getString("COMPLEMENTO"),
                        rs.getString("BAIRRO"),
                        rs.getString("CIDADE"),
                        rs.getString("UF"),
                        rs.getString("CPF_CLIENTE"),
                        rs.getString("INSCRICAO_ESTADUAL"),
                        rs.getString("INSCRICAO_MUNICIPAL"),
                        DateFormatConverter.fromMySQLToLocalDate(rs.getString("ANIVERSARIO")),
                        rs.getString("COMO_NOS_CONHECEU"),
                        rs.getString("OBS")
                    )
                );
            }
            st.close();
            rs.close();
            // Reached only when every row was read without an exception.
            if (downTheRoad) {
                Thread updateVeiculos = new AllVeiculos();
                updateVeiculos.start();
                Thread updatePreVendasTable = new AllOVPreVendas();
                updatePreVendasTable.start();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void updateClientesTable(){

        // Search text is upper-cased and stripped of accents; client names go through
        // removeAcentos but are not upper-cased before comparison.
        String toGet = FilterString.removeAcentos(AppFrame.buscarClienteTF.getText().toUpperCase());
        ArrayList<Cliente> selectedClientes = new ArrayList<>();
        //APLICAR FILTRO
            if (toGet.length() == 0) {
                // Points to the shared list rather than copying it, so this sort reorders
                // allClientes itself, with the highest id first.
                selectedClientes = allClientes;
                Collections.sort(selectedClientes, Comparator.comparing(Cliente::getId).reversed()); //ordena a partir do número do cliente
            } else {
                // The combo box label chooses the field to search; a label that no case matches
                // leaves the result empty.
                switch (AppFrame.whereToSearchClienteCB.getSelectedItem().toString()){
                    case "TODOS":
                        try {
                            // Text that is not a number leaves the id at 0. For example, "SILVA"
                            // matches only through name, CPF or phone, while "123" matches id 123
                            // plus any name, CPF or phone containing "123".
                            int idClienteToGet = 0;
                            try {
                                idClienteToGet = Integer.parseInt(toGet);
                            } catch (NumberFormatException n){
                            }
                            for (int x = 0; x < allClientes.size(); x++) {
                                // CPF and both phone values must be non-null, or contains throws
                                // here.
                                if (
                                    (allClientes.get(x).getId() == idClienteToGet)
                                    || FilterString.removeAcentos(allClientes.get(x).getNome()).contains(toGet)
                                    || allClientes.get(x).getCpf().contains(toGet)
                                    || allClientes.get(x).getTelCel1().contains(toGet)
                                    || allClientes.get(x).getTelCel2().contains(toGet)
                                ) {
                                    selectedClientes.add(allClientes.get(x));
                                }
                            }
                            Collections.sort(selectedClientes, Comparator.comparing(Cliente::getNome)); //ordena a partir do nome do CLIENTE
                        } catch (NumberFormatException n){
                        }
                        
                    break;

                    case "NOME":
                        for (int x = 0; x < allClientes.size(); x++) {
                            if (FilterString.removeAcentos(allClientes.get(x).getNome()).contains(toGet)) {
                                selectedClientes.add(allClientes.get(x));
                            }
                        }
                        Collections.sort(selectedClientes, Comparator.comparing(Cliente::getNome)); //ordena a partir do nome do CLIENTE
                        break;

                        case "TELEFONES":
                        for (int x = 0; x < allClientes.size(); x++) {
                            if (allClientes.get(x).getTelCel1().contains(toGet) || allClientes.get(x).getTelCel2().contains(toGet)) {
                                selectedClientes.add(allClientes.get(x));
                            }
                        }
                        Collections.sort(selectedClientes, Comparator.comparing(Cliente::getNome)); //ordena a partir do nome do CLIENTE
                        break;

                    case "Nº DE CLIENTE":
                        try {
                            // Always true, because empty text is handled before the switch.
                            if (toGet.length() > 0){
                                // Text that is not a number throws and is caught, leaving the
                                // table empty.
                                int idClienteToGet = Integer.parseInt(toGet);
                                for (int x = 0; x < allClientes.size(); x++) {
                                    if (allClientes.get(x).getId() == idClienteToGet) {
                                        selectedClientes.add(allClientes.get(x));
                                    }
                                }
                            } else {
                                selectedClientes = allClientes;
                            }
                            // Matches are listed with the highest id first.
                            Collections.sort(selectedClientes, Comparator.comparing(Cliente::getId).reversed());
                        } catch (NumberFormatException n){
                        }
                        break;

                    case "CEP":
                        for (int x = 0; x < allClientes.size(); x++) {
                            if (allClientes.get(x).getCep().contains(toGet)) {
                                selectedClientes.add(allClientes.get(x));
                            }
                        }
                        // CEP matches keep the order in which they were loaded; no sort is
                        // applied.
                        break;

                    case "CPF":
                        for (int x = 0; x < allClientes.size(); x++) {
                            if (allClientes.get(x).getCpf().contains(toGet)) {
                                selectedClientes.add(allClientes.get(x));
                            }
                        }
                        Collections.sort(selectedClientes, Comparator.comparing(Cliente::getCpf)); //ordena a partir do CPF
                        break;
                }

            }
        
        

        //######################### MONTAR A TABELA DE CLIENTES
        String[][] toModel = new String[selectedClientes.size()][4];
        // Reused for every row. A value that is neither 11 (CPF) nor 14 (CNPJ) characters long
        // leaves column 2 null, so the cell shows blank.
        String cpfCnpj = "";
        for (int x = 0; x < selectedClientes.size(); x++){
            // A leading space pads the id inside the narrow first column.
            toModel[x][0] = " " + String.valueOf(selectedClientes.get(x).getId());
            toModel[x][1] = selectedClientes.get(x).getNome();
            try {
                cpfCnpj = selectedClientes.get(x).getCpf();
                if (cpfCnpj.length() == 11){
                    toModel[x][2] = Cpf.beautifulFormatCpf(cpfCnpj);
                } else if (cpfCnpj.length() == 14){
                    toModel[x][2] = Cnpj.beautifulFormatCnpj(cpfCnpj);
                }
            } catch (Exception e){
                // Placeholder shown when the document is null or a formatter throws.
                toModel[x][2] = "---.---.--- --";
            }
            toModel[x][3] = TelCel.beautifulFormatTelCel(selectedClientes.get(x).getTelCel1());
        }

        // The anonymous subclass makes every cell read-only.
        DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{"Nº", "NOME", "CPF / CNPJ", "CELULAR"}){
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        AppFrame.tabelaDeClientes.setModel(tableModel);
        // Preferred widths only; the table can still resize the columns.
        AppFrame.tabelaDeClientes.getColumnModel().getColumn(0).setPreferredWidth(5);
        AppFrame.tabelaDeClientes.getColumnModel().getColumn(1).setPreferredWidth(280);
        AppFrame.tabelaDeClientes.getColumnModel().getColumn(2).setPreferredWidth(95);
        AppFrame.tabelaDeClientes.getColumnModel().getColumn(3).setPreferredWidth(95);

        // Cleared after the first table render and on every later one.
        loadingFirstTime = false;
    }
}
