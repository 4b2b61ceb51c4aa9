package database;

import help.WarnHelps;

import windowApp.Main;

/**
 * <p class='titulo'>Thread que mantém a conexão com o servidor ativa,
 * executando periodicamente uma consulta.</p><hr>
 */
public class KeepAlive extends Thread{
    
    @Override
    public void run(){
        
        // Runs 251-70 = 181 cycles of 239 s each, about 12 hours in total, and then the
        // application exits.
        for(int vezes = 0; vezes < (251-70); vezes++){
            
            try{

                Thread.sleep(240000-1000); //ESPERA 239 SEG.
                
                // Even cycles start the warnings thread and odd cycles send a light query, so each
                // alternates every 478 s.
                if((vezes%2)==0){
                    
                    //NAS ITERACOES PARES, INICIA A THREAD DE AVISOS.
                    Thread warnHelps = new WarnHelps();
                    warnHelps.start();
                    
                }
                else{

                    //CHAMA UM MÉTODO BEM LEVE NO BANCO DE DADOS PARA MANTER A CONEXÃO ATIVA.
                    Main.EASY_OFICINA.getEasyLicense().testStatusKeepAlive();
                
                }
                
            }catch (Exception e){
                
                Main.con = Connect.connect(Main.DBC);
                e.printStackTrace();
                
            }
        
        }
            
        System.exit(0);
        
    }
    
}
