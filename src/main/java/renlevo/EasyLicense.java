/*
 * Decides whether a workshop's license is current or blocked, based on the earliest date of its
 * next amount due. The constructor loads the workshop's titles and builds a ParcelaTotal from this
 * object. testStatus turns the days until that date into reminders, overdue warnings or a block,
 * while testStatusKeepAlive reloads the same data and ends the program once the date is more than
 * five days past. The getNext lookups scan the loaded titles by type, and plus1MonthInWeekDay
 * computes a following due date that falls on a weekday outside a fixed list of holidays.
 */
package renlevo;

import convert.DateFormatConverter;

import briraria.EasyTitulo;
import briraria.ParcelaTotal;

import java.math.BigDecimal;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;

import warnings.LWarn;

public class EasyLicense extends Thread{

    /**
     * The constructor replaces this initial list with the loaded one; setTitulos can swap it again
     * later.
     */
    private ArrayList<EasyTitulo> titulos=new ArrayList<>();
    private int idOficina;
    private ParcelaTotal nextParcelaTotal;//next debt to pay
    /**
     * Holds EM_DIA or BLOQUEADA once a status check has assigned it, and null before that.
     */
    private String easyLicenseStatus;
    
    public EasyLicense(int idOficina){
    
        this.idOficina=idOficina;
        // The titles are assigned before ParcelaTotal receives this, so getTitulos already returns
        // them when it is built; nextParcelaTotal is still null while getEasyTitulosFromLicense
        // runs.
        ArrayList<EasyTitulo> easyTitulosOfThisOficina=EasyTitulo.getEasyTitulosFromLicense(this);
        this.titulos=easyTitulosOfThisOficina;
        
        nextParcelaTotal= new ParcelaTotal(this);
            
    }
    
    
    
    
    /**
     * Returns the first unpaid IMPLEMENTACAO title in list order, so "next" depends on the order
     * the titles were loaded in; returns null when no such title is unpaid.
     */
    public EasyTitulo getNextImplementacaoDebt(){
    
        for(int x=0; x<getTitulos().size(); x++){
        
            if ( getTitulos().get(x).getTipo().equals("IMPLEMENTACAO") && !getTitulos().get(x).isPago()){ 
                
                return getTitulos().get(x);
            
            }
        }
        
        return null;
    }
    /**
     * Same scan as above, for MENSALIDADE titles.
     */
    public EasyTitulo getNextMensalidadeDebt(){
    
        for(int x=0; x<getTitulos().size(); x++){
        
            if ( getTitulos().get(x).getTipo().equals("MENSALIDADE") && !getTitulos().get(x).isPago()){
            
                return getTitulos().get(x);
            
            }
        }
        
        return null;
    }
    
    /**
     * Same scan for NOTA FISCAL; the type string must match exactly, including the space.
     */
    public EasyTitulo getNextNotaFiscalDebt(){
    
        for(int x=0; x<getTitulos().size(); x++){
        
            if ( getTitulos().get(x).getTipo().equals("NOTA FISCAL") && !getTitulos().get(x).isPago())   return getTitulos().get(x);
        
        }
        
        return null;
    }
    
    
    /**
     * Unlike the unpaid scans, this ignores isPago and returns the first IMPLEMENTACAO title whose
     * charge date is strictly after from, so a title due on from itself is skipped; null if none
     * qualifies.
     */
    public EasyTitulo getNextImplementacaoDebtFrom(LocalDate from){
    
        for(int x=0; x<getTitulos().size(); x++){
        
            if ( getTitulos().get(x).getTipo().equals("IMPLEMENTACAO") && getTitulos().get(x).getDataCobranca().isAfter(from))   return getTitulos().get(x);
        
        }
        
        return null;
    }
    /**
     * Same date rule as above, for MENSALIDADE titles.
     */
    public EasyTitulo getNextMensalidadeDebtFrom(LocalDate from){
    
        for(int x=0; x<getTitulos().size(); x++){
        
            if ( getTitulos().get(x).getTipo().equals("MENSALIDADE") && getTitulos().get(x).getDataCobranca().isAfter(from))  return getTitulos().get(x);
        
        }
        
        return null;
    }
    
    /**
     * Same date rule as above, for NOTA FISCAL titles.
     */
    public EasyTitulo getNextNotaFiscalDebtFrom(LocalDate from){
    
        for(int x=0; x<getTitulos().size(); x++){
        
            if ( getTitulos().get(x).getTipo().equals("NOTA FISCAL") && getTitulos().get(x).getDataCobranca().isAfter(from))  return getTitulos().get(x);
        
        }
        
        return null;
    }
    
    
     

    
    
    /**
     * These are the only two values the status checks assign to easyLicenseStatus.
     */
    public final static String EM_DIA="EM_DIA"; public final static String BLOQUEADA="BLOQUEADA";//estatus dessa classe
    
 
    
    /**
     * Picks the due date that follows oldDate for a title due on day payday, then moves it past
     * weekends and the listed dates; every branch overwrites the initial now() value.
     */
    public static LocalDate plus1MonthInWeekDay(int payday,  LocalDate oldDate){
    
        System.out.println("A DATA ANTIGA NO METODO 'PLUS 1 MONTH IN WEEKDAY ERA: "+oldDate);
        
        LocalDate newDate=LocalDate.now();
        
        if(oldDate.getDayOfMonth()==payday){
        
            // When the day already equals the payday, plusMonths keeps that day, clamping it to
            // the month's last day when the next month is shorter, e.g. day 31 becomes the 30th of
            // a 30-day month.
            newDate= oldDate.plusMonths(1);        
        
        }
        else if(oldDate.getDayOfMonth()>payday){
        
            // oldDate is past the payday, so the result is the payday in the next month; payday 30
            // with February next gives the 29th in a leap year, otherwise the 28th.
            try{ newDate= LocalDate.of(oldDate.plusMonths(1).getYear(),oldDate.plusMonths(1).getMonthValue(),payday);}
            catch(DateTimeException dte3029){
            
                System.out.println("ERA 29 ou 30!!!!!!!!!!!!!!!!!!!!!!!");
                try{ newDate= LocalDate.of(oldDate.plusMonths(1).getYear(),oldDate.plusMonths(1).getMonthValue(),29);}
                catch(DateTimeException dte29){
                
                    System.out.println("ERA 30!!!!!!!!!!!!!!!!!!!!!!! AI MUDOU PRA 29 E AGORA 28!!!!!!!!!!!!!!");
                    newDate= LocalDate.of(oldDate.plusMonths(1).getYear(),oldDate.plusMonths(1).getMonthValue(),28);
                
                }
            }
            
        }
        else if(oldDate.getMonthValue()==1)// if month is January
        {

            // In January, a date before the payday moves to the payday in the same January, e.g.
            // the 5th with payday 20 gives the 20th.
            newDate=LocalDate.of(oldDate.getYear(), 1, payday);//mesmo M~es 
            
        }
        else if(oldDate.getDayOfMonth()<15){  //dia 1 a 14
        
            // Days 1 to 14 before the payday stay in the same month; both branches set the flag,
            // so the body runs once, and an invalid payday drops by one day, e.g. payday 31 in
            // April gives the 30th.
            boolean lastDayOfMonth=false;
            while (!lastDayOfMonth) {
            
                
                try{   
                    newDate=LocalDate.of(oldDate.getYear(), oldDate.getMonthValue(), payday);//mesmo M~es 
                    lastDayOfMonth=true;
                }catch(DateTimeException dte){
                    
                    newDate=LocalDate.of(oldDate.getYear(), oldDate.getMonthValue(), payday-1);//mesmo M~es 
                    lastDayOfMonth=true;
                }   
            }
        }
        else {//dia 15 or later and not January: moves to the next month
        
            // Day 15 or later but before the payday gives the payday in the next month, with no
            // fallback for shorter months.
            newDate= LocalDate.of(oldDate.plusMonths(1).getYear(),oldDate.plusMonths(1).getMonthValue(),payday);
            
        }
        
        // skips weekends and fixed holidays
        while(newDate.getDayOfWeek()==DayOfWeek.SATURDAY || newDate.getDayOfWeek()==DayOfWeek.SUNDAY 
                
                || (newDate.getMonthValue()==1 && newDate.getDayOfMonth()==1) || 

                (newDate.getMonthValue()==4 && newDate.getDayOfMonth()==21) ||
                 
                (newDate.getMonthValue()==5 && newDate.getDayOfMonth()==1) || 

                (newDate.getMonthValue()==9 && newDate.getDayOfMonth()==7) ||
                
                (newDate.getMonthValue()==10 && newDate.getDayOfMonth()==12) || 
                
                (newDate.getMonthValue()==11 && newDate.getDayOfMonth()==2) || 
                
                (newDate.getMonthValue()==11 && newDate.getDayOfMonth()==15) ||

                (newDate.getMonthValue()==12 && newDate.getDayOfMonth()==25))
            
            newDate=newDate.plusDays(1);
        
        
        // Each failed check advances one day, so a Saturday ends on Monday, or on Tuesday when
        // that Monday is a listed date.
        return newDate;
    
    }
    
    
    
    /**
     * Uses the nextParcelaTotal built by the constructor without reloading it, prints one status
     * line, and may show a dialog through LWarn.
     */
    public void testStatus(){
    
        Period fromValidUntilDate =Period.between(LocalDate.now(), nextParcelaTotal.getEarliestDate());    
        // Approximate day count, with years counted as 365 days and months as 30, e.g. 1 year 1
        // month 2 days gives 397; a positive value means the date is still ahead and a negative
        // one means it has passed.
        int days=fromValidUntilDate.getYears()*365+fromValidUntilDate.getMonths()*30+fromValidUntilDate.getDays();
        
        if(days>=0) System.out.print(" -> "+DateFormatConverter.fromLocalDateToBrazil(nextParcelaTotal.getEarliestDate())+" ("+days+" DAYS LEFT - ");
        else System.out.print(" -> "+DateFormatConverter.fromLocalDateToBrazil(nextParcelaTotal.getEarliestDate())+" ("+Math.abs(days)+" DAYS LATE - ");
  
        BigDecimal valorNextParcelaTotal=getNextParcelaTotal().getTotalParcelaTotal();
            
        // More than 5 days ahead sets EM_DIA without any warning.
        if(days>5){ 
            
           easyLicenseStatus=EM_DIA; 
           
        }
        else if(days>=0 && days<=5){
        
            // From 0 to 5 days ahead, a reminder names today, tomorrow or the number of days left,
            // and the status stays EM_DIA.
            if(days==0){ 
            
                LWarn.warn("AVISO: SUA FATURA VENCE HOJE!", "LIDO!", 0L, valorNextParcelaTotal); 
                easyLicenseStatus=EM_DIA;
            
            }
            else if(days==1){ 
            
                LWarn.warn("LEMBRETE: SUA FATURA VENCE AMANHÃ.", "LIDO!", 0L, valorNextParcelaTotal); 
                easyLicenseStatus=EM_DIA;
            
            }
            else{ 
            
                LWarn.warn("LEMBRETE: FALTAM "+days+" DIAS PARA O VENCIMENTO DA SUA FATURA.", "LIDO!", 0L,valorNextParcelaTotal); 
                easyLicenseStatus=EM_DIA;
            }
        
        }
        else if(days>-5){
            
            // From 1 to 4 days late the status stays EM_DIA with a warning; Thread.start throws
            // IllegalThreadStateException on a second call, so this branch can run only once per
            // instance.
            start();
            
            // The plural S is left off only when the title is exactly one day late.
            LWarn.warn("SUA FATURA VENCEU HÁ "+(Math.abs(days))+" DIA"+(Math.abs(days)==1?"":"S")
            +".<br/>"
            +"APÓS O PRAZO DE 5 DIAS SEM A CONFIRMAÇÃO DO PAGAMENTO, O SISTEMA É BLOQUEADO AUTOMATICAMENTE."
            +"<br/>"
            +"CASO JÁ TENHA EFETUADO O PAGAMENTO REFERENTE AO PRÓXIMO MÊS, FAVOR DESCONSIDERAR ESTE AVISO.","LIDO!",6000L, valorNextParcelaTotal); 
            easyLicenseStatus=EM_DIA;
        }
        else{
            // 5 or more days late reports the license as BLOQUEADA.
            LWarn.warn("SEU SISTEMA ESTÁ BLOQUEADO POR CONTA DA FATURA EM ABERTO QUE VENCEU HÁ "+(Math.abs(days))+" DIAS.<br/>"
            +"APÓS O PRAZO DE 5 DIAS SEM A CONFIRMAÇÃO DO PAGAMENTO, O SISTEMA É BLOQUEADO AUTOMATICAMENTE."
            +"<br/>"
            +"CASO JÁ TENHA EFETUADO O PAGAMENTO REFERENTE AO PRÓXIMO MÊS, FAVOR ENTRAR EM CONTATO COM A SHOP MANAGER.","SAIR", 5000, valorNextParcelaTotal); 
            easyLicenseStatus=BLOQUEADA;
        }
        
        
    
        // Ends the output line begun by the print above.
        System.out.println("[STATUS: "+easyLicenseStatus+"])");  
        
    }
    //reloads the titles and exits the program when the license is blocked
    public void testStatusKeepAlive(){
        
        // Reloads the titles and rebuilds nextParcelaTotal in the same order as the constructor,
        // so payments recorded since the last check are counted.
        ArrayList<EasyTitulo> easyTitulosOfThisOficina=EasyTitulo.getEasyTitulosFromLicense(this);
        this.titulos=easyTitulosOfThisOficina;
        nextParcelaTotal= new ParcelaTotal(this);
        
        Period fromValidUntilDate =Period.between(LocalDate.now(), nextParcelaTotal.getEarliestDate());    
        int days=fromValidUntilDate.getYears()*365+fromValidUntilDate.getMonths()*30+fromValidUntilDate.getDays();
        
        // The cut-off here is below -5, one day later than the BLOQUEADA branch of testStatus, so
        // at exactly 5 days late testStatus blocks but this method keeps the program running.
        if(days<-5){
        
            easyLicenseStatus=BLOQUEADA;
            // Exits the JVM with status 0 immediately after the status is set.
            System.exit(0);
        }
    }
    

    public ArrayList<EasyTitulo> getTitulos() {
        return titulos;
    }

    public void setTitulos(ArrayList<EasyTitulo> titulos) {
        this.titulos = titulos;
    }

    public int getIdOficina() {
        return idOficina;
    }

    public void setIdOficina(int idOficina) {
        this.idOficina = idOficina;
    }

    public ParcelaTotal getNextParcelaTotal() {
        return nextParcelaTotal;
    }

    public void setNextParcelaTotal(ParcelaTotal nextParcelaTotal) {
        this.nextParcelaTotal = nextParcelaTotal;
    }

    public String getEasyLicenseStatus() {
        return easyLicenseStatus;
    }

    public void setEasyLicenseStatus(String easyLicenseStatus) {
        this.easyLicenseStatus = easyLicenseStatus;
    }

}
