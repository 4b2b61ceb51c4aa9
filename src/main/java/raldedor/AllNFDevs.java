package raldedor;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import fornecedores.Fornecedor;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

import nota.NFEStatusThread;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Runs the reload and table refresh off the event thread; the table update still touches Swing
 * components from this thread.
 */
public class AllNFDevs extends Thread{
    
    /**
     * Shared static cache; every reload clears and refills it, so readers during a reload can see
     * a partial list.
     */
    public static ArrayList<NFDevObject> allNFDevs = new ArrayList<>();
    
    @Override
    public void run(){
        
        updateAllNFDevs();
        updateNFDevsTable();
        
    }
    
    //ATUALIZA A VARIÁVEL STATIC DE TODAS AS NF'S DE DEVOLUÇÃO
    public static void updateAllNFDevs(){
        
        try{
            
            Statement st = Main.con.createStatement();

            String sql = "SELECT * FROM NOTAS_FISCAIS WHERE ID_OFICINA = "+ Main.EASY_OFICINA.getIdOficina()+ " AND TIPO = 'NFD'";
            
            ResultSet rs;
            
            try{

                rs = st.executeQuery(sql);

            }catch(CommunicationsException ce){

                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);

            }
            
            //LIMPA O ALLNFDEVS E SETA DE NOVO
            allNFDevs.clear();
            
            while(rs.next()){
                
                String lastStatus = "";
                
                try{
                    
                    // A NULL column comes back as null, not an exception, so lastStatus can be
                    // null and the table code relies on its own NullPointerException handling.
                    lastStatus = rs.getString("LAST_STATUS");
                    
                }catch(NullPointerException npe){
                    
                    rs.getString("ERRO");
                    
                }
                
                allNFDevs.add(new NFDevObject(rs.getString("REF"), DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_EMISSAO")), lastStatus, rs.getString("DESTINATARIO")));
                
            }
            
            // rs and st are closed only on success; an exception earlier leaves them open.
            st.close();
            rs.close();
            
        }catch(Exception e){
            
            e.printStackTrace();
            
        }
        
    }
    
    //ATUALIZA A TABELA DE ACORDO COM O FILTRO (ATUALIZA A TABELA PROPRIAMENTE DITA)
    public static void updateNFDevsTable(){
        
        String toGet = FilterString.removeAcentos(AppFrame.buscarNotaTF.getText().toUpperCase());

        //ARRAYLIST DE NFDEVOBJECT -> VAI POPULAR ESSA LISTA E CONVERTER DEPOIS
        ArrayList<NFDevObject> selectedNFDevs = new ArrayList<>();

        //CASO ESTEJA VAZIO, MOSTRA TODAS AS NOTAS
        if(toGet.length() == 0){
            
            for(int x = 0 ; x < AllNFDevs.allNFDevs.size() ; x++){

                try{
                    
                    // Status text must match exactly: "AUTORIZADO" by equality, errors and
                    // cancellations by substring.
                    if((AllNFDevs.allNFDevs.get(x).getStatus().equals("AUTORIZADO") && AppFrame.autorizadasCKB.isSelected()) || (AllNFDevs.allNFDevs.get(x).getStatus().contains("ERRO_AUTORIZA") && AppFrame.erroAutorizacaoCKB.isSelected()) || (AllNFDevs.allNFDevs.get(x).getStatus().contains("CANCELAD") && AppFrame.canceladasCKB.isSelected())){

                        selectedNFDevs.add(AllNFDevs.allNFDevs.get(x));


                    }else if(AllNFDevs.allNFDevs.get(x).getStatus().equals("PROCESSANDO")){

                        selectedNFDevs.add(AllNFDevs.allNFDevs.get(x));

                        //CHAMA A THREAD QUE CHECA STATUS DA NFE
                        NFEStatusThread nfst = new NFEStatusThread(AllNFDevs.allNFDevs.get(x).getRef(), "PROCESSANDO");
                        nfst.start();

                    }
                    
                }catch(NullPointerException npe){
                    
                    //STATUS NULO: CHAMA A THREAD QUE CHECA STATUS DA NFE
                    NFEStatusThread nfst = new NFEStatusThread(AllNFDevs.allNFDevs.get(x).getRef(), "PROCESSANDO");
                    nfst.start();
                    
                }

            }
            
            //ORDENA DEVOLTA POR NUMERO DA NOTAFISCALDEV, DESCENDENTE
            Collections.sort(selectedNFDevs, Comparator.comparing(NFDevObject::getNumeroNotaDev).reversed());

        }else{

            //FILTRO POR [BUSCAR NOTA NO]
            switch(AppFrame.whereToSearchNotaCB.getSelectedItem().toString()){

                case "Nº DA OS / OV":

                    try{

                        //SEPARA, NA LISTA SELECTEDNFDEVS, AS NOTAS CUJO STATUS ESTÁ MARCADO NOS FILTROS
                        for(int x = 0 ; x < AllNFDevs.allNFDevs.size() ; x++){

                            if(AllNFDevs.allNFDevs.get(x).getNumeroNotaDev() == Integer.parseInt(toGet) && ((AllNFDevs.allNFDevs.get(x).getStatus().equals("AUTORIZADO") && AppFrame.autorizadasCKB.isSelected()) || (AllNFDevs.allNFDevs.get(x).getStatus().contains("ERRO_AUTORIZA") && AppFrame.erroAutorizacaoCKB.isSelected()) || (AllNFDevs.allNFDevs.get(x).getStatus().contains("CANCELAD") && AppFrame.canceladasCKB.isSelected()))){

                                selectedNFDevs.add(AllNFDevs.allNFDevs.get(x));

                            }

                        }

                        //ORDENA DEVOLTA POR NUMERO DA NOTAFISCALDEV [DESCENDENTE]
                        Collections.sort(selectedNFDevs, Comparator.comparing(NFDevObject::getNumeroNotaDev).reversed());

                    }catch(NumberFormatException nfe){}

                    break;

            }

        }


        //CRIA UM DEFAULTTABLEMODEL E SETA ELE NO MÉTODO [setModel] DA TABELADENFDEVS -> SEPARA OS FILHOS DO ARRAYLIST E SETA NA MATRIZ QUE ALIMENTA O DEFAULTTABLEMODEL
        String[][] toModel = new String[selectedNFDevs.size()][5];

        for(int x = 0 ; x < selectedNFDevs.size() ; x ++){

            toModel[x][0] = " "+ String.valueOf(selectedNFDevs.get(x).getRef());
            toModel[x][1] = DateFormatConverter.fromLocalDateToBrazil(selectedNFDevs.get(x).getDataEmissao());

            // One supplier lookup per row.
            Fornecedor fornecedor = Fornecedor.getFornecedorByCpfCnpj(selectedNFDevs.get(x).getCnpjFornecedor());
            
            //SE O FORNECEDOR FOR ENCONTRADO PELO CNPJ, SETA O NOME FANTASIA, SENÃO RECEBE ---
            if(fornecedor != null){

                toModel[x][2] = fornecedor.getNomeFantasia();

            }else{

                toModel[x][2] = " ---";

            }

            toModel[x][3] = selectedNFDevs.get(x).getStatus();

        }


        //CRIA O OBJETO TABLEMODEL
        DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{"CÓDIGO INTERNO", "DATA DE EMISSÃO", "FORNECEDOR", "STATUS"}){
            @Override

            //MÉTODO PARA DESABILITAR A EDIÇÃO DAS CELULAS DA TABELA
            public boolean isCellEditable(int row, int column){
                //all cells false
                return false;
            }

        };

        //SETA O TABLEMODEL NA TABELADENFDEVS
        AppFrame.tabelaDeNFDevs.setModel(tableModel);
        // Widths are relative preferences; the table's resize mode spreads any extra space.
        AppFrame.tabelaDeNFDevs.getColumnModel().getColumn(0).setPreferredWidth(110);
        AppFrame.tabelaDeNFDevs.getColumnModel().getColumn(1).setPreferredWidth(60);
        AppFrame.tabelaDeNFDevs.getColumnModel().getColumn(2).setPreferredWidth(550);
        AppFrame.tabelaDeNFDevs.getColumnModel().getColumn(3).setPreferredWidth(50);

    }
    
}
