package money;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class Totals{
    
    
    /**
     * Empty discount counts as valid. A fixed discount is allowed from 0 up to unit price times
     * quantity; quantity must be an integer, so "2,5" or an empty quantity fails as invalid.
     */
    public static boolean checkDiscountWithQuantity(JTextField subtotalUnitTF, JTextField quantityTF, JTextField discountNumberTF, JCheckBox percent){
        
        if(discountNumberTF.getText().length() == 0){
            
            return true;
            
        }
            
        try{
            
            // Percent discounts are checked only against 0 to 100, independent of price and
            // quantity.
            if(percent.isSelected()){
                
                //DESCONTO EM %
                if((Double.parseDouble(discountNumberTF.getText().replace(",", ".")) >= 0.0) && (Double.parseDouble(discountNumberTF.getText().replace(",", ".")) <= 100.0)){

                    return true;

                }else{

                    return false;

                }
                
            }else{
                
                //DESCONTO EM R$
                if((Double.parseDouble(discountNumberTF.getText().replace(",", ".")) >= 0.0) && (Double.parseDouble(discountNumberTF.getText().replace(",", ".")) <= (Double.parseDouble(subtotalUnitTF.getText().replace(",", ".")) * Integer.parseInt(quantityTF.getText())))){

                    return true;

                }else{

                    return false;

                }
                
            }
            
            
        }catch(NumberFormatException nfe){

            return false;

        }
        
    }
    
    
    /**
     * Same rules as checkDiscountWithQuantity, with the cap being the subtotal field itself.
     */
    public static boolean checkDiscountNoQuantity(JTextField subtotalTF, JTextField discountNumberTF, JCheckBox percent){
        
        if(discountNumberTF.getText().length() == 0){
            
            return true;
            
        }
            
        try{
            
            if(percent.isSelected()){
                
                //DESCONTO EM %
                if((Double.parseDouble(discountNumberTF.getText().replace(",", ".")) >= 0.0) && (Double.parseDouble(discountNumberTF.getText().replace(",", ".")) <= 100.0)){

                    return true;

                }else{

                    return false;

                }
                
            }else{
                
                //DESCONTO EM R$
                if((Double.parseDouble(discountNumberTF.getText().replace(",", ".")) >= 0.0) && (Double.parseDouble(discountNumberTF.getText().replace(",", ".")) <= Double.parseDouble(subtotalTF.getText().replace(",", ".")))){

                    return true;

                }else{

                    return false;

                }
                
            }
            
            
        }catch(NumberFormatException nfe){

            return false;

        }
        
    }
    
    
    //CALCULADOR DE DESCONTO SEM OS REQUISITOS A FRENTE (APENAS FORMATOS VÁLIDOS E CHECK DE PERCENTUAL)
    public static double getDiscountValueWithQuantity(JTextField subtotalUnitarioTF, JTextField quantityTF, JTextField discountNumberTF, JCheckBox percentCKB){
        
        double subtotalUnitario = Double.parseDouble(subtotalUnitarioTF.getText().replace(",", "."));
        int quantity = Integer.parseInt(quantityTF.getText());
        double discountNumber = Double.parseDouble(discountNumberTF.getText().replace(",", "."));
        boolean percent = false;
        
        if(percentCKB.isSelected()){
            
            percent = true;
            
        }
        
        double totalDiscount = discountNumber;
        
        if(percent){
            
            double generalSubtotal = (subtotalUnitario * quantity);
            
            totalDiscount = (generalSubtotal / 100) * discountNumber;
            
        }
        
        return totalDiscount;
        
    }
    
    
    //CALCULADOR DE DESCONTO SEM OS REQUISITOS A FRENTE NA NOTA DE SERVIÇO
    public static double getDiscountValueNoQuantity(JTextField subtotalTF, JTextField discountNumberTF, JCheckBox percentCKB){
        
        // Unparsable subtotal or discount, including an empty discount, yields a zero discount
        // instead of throwing.
        try{
            
            double subtotal = Double.parseDouble(subtotalTF.getText().replace(",", "."));;
            double discountNumber = Double.parseDouble(discountNumberTF.getText().replace(",", "."));
            boolean percent = false;

            if(percentCKB.isSelected()){

                percent = true;

            }

            double totalDiscount = discountNumber;

            if(percent){

                totalDiscount = (subtotal / 100) * discountNumber;

            }

            return totalDiscount;
            
        }catch(NumberFormatException nfe){
            
            return 0.0;
            
        }catch(Exception e){
            
            e.printStackTrace();
            
            return 0.0;
            
        }
        
    }
    
    
    //FUNÇÃO QUE ATUALIZA OS TEXTFIELDS DE TOTAIS DOS ITENS
    public static void updateTotalsOfItemTextFields(JTextField subtotalUnitarioTF, JTextField quantidadeTF, JTextField subtotalTF, JTextField descontoTF, JCheckBox porcentoCKB, JTextField totalTF){
        
        double subtotalUnitario = 0.0;
        double quantidade = 0.0;
        double subtotal = 0.0;
        double totalDesconto = 0.0;
        
        //PEGA O DESCONTO SE ESTIVER OK (SE FOR ILEGÍVEL GERA NUMBERFORMATEXCEPTION E DESCONSIDERA O CÁLCULO DO DESCONTO)
        try{
            
            // Runs before the subtotal is computed, so a percent discount is based on the
            // unrounded unit price while the subtotal uses the rounded one.
            totalDesconto = getDiscountValueWithQuantity(subtotalUnitarioTF, quantidadeTF, descontoTF, porcentoCKB);

        }catch(NumberFormatException e){
            
            //MAL FORMATADO
            
        }catch(Exception e){
            
            e.printStackTrace();
            
        }
        
        //SE O SUBTOTAL UNITÁRIO E QUANTIDADE FOREM LEGÍVEIS, CALCULA O TOTAL DO ITEM
        try{
            
            subtotalUnitario = Double.parseDouble(subtotalUnitarioTF.getText().replace(",", "."));
            // Quantity is parsed as a double here, but the discount step parses it as an integer;
            // a fractional quantity gives a subtotal with no discount.
            quantidade = Double.parseDouble(quantidadeTF.getText().replace(',', '.'));
            
            //ARREDONDA O SUBTOTALUNITARIO PARA DUAS CASAS ANTES DO CÁLCULO
            subtotalUnitario = Math.round(subtotalUnitario * 100d) / 100d;
            
            //CALCULA SUBTOTAL
            subtotal = subtotalUnitario * quantidade;
            
            //SETA O SUBTOTAL
            subtotalTF.setText(Display.valorFormat(subtotal, false));
            
            //CALCULA TOTAL
            totalTF.setText(Display.valorFormat((subtotal - totalDesconto), false));
            
        }catch(NumberFormatException e){
            
            //MAL FORMATADO
            
        }catch(Exception e){
            
            e.printStackTrace();
            
        }
        
    }
    
    
    //FUNÇÃO QUE ATUALIZA OS TEXTFIELDS DE TOTAIS DA NOTA DE SERVIÇO
    public static void updateTotalsOSTextFields(JTextField subtotalTF, JTextField descontoTF, JCheckBox porcentoCKB, JTextField totalTF){
        
        double subtotal = 0.0;
        double totalDesconto = 0.0;
        
        //PEGA O DESCONTO SE ESTIVER OK (SE FOR ILEGÍVEL GERA NUMBERFORMATEXCEPTION E DESCONSIDERA O CÁLCULO DO DESCONTO)
        try{
            
            totalDesconto = getDiscountValueNoQuantity(subtotalTF, descontoTF, porcentoCKB);

        }catch(NumberFormatException e){
            
            //MAL FORMATADO
            
        }catch(Exception e){
            
            e.printStackTrace();
            
        }
        
        //SE O SUBTOTAL FOR LEGÍVEL, CALCULA O TOTAL DE OS
        try{
            
            // If the subtotal is unreadable, the total field is left as it was.
            subtotal = Double.parseDouble(subtotalTF.getText().replace(",", "."));
            
            //CALCULA TOTAL
            totalTF.setText(Display.valorFormat((subtotal - totalDesconto), false));
            
        }catch(NumberFormatException e){
            
            //MAL FORMATADO
            
        }catch(Exception e){
            
            e.printStackTrace();
            
        }
        
    }
    
    
    //FUNÇÃO QUE ATUALIZA OS LABELS DE TOTAIS DA NOTA DE SERVIÇO
    public static void updateTotalsOSLabels(JLabel subtotalLBL, JTextField descontoTF, JCheckBox porcentoCKB, JLabel totalLBL){
        
        double subtotal = 0.0;
        double totalDesconto = 0.0;
        
        //PEGA O DESCONTO SE ESTIVER OK (SE FOR ILEGÍVEL GERA NUMBERFORMATEXCEPTION E DESCONSIDERA O CÁLCULO DO DESCONTO)
        try{
            
            // Reads the subtotal from the label text, which must hold a plain number without a
            // currency prefix, so showCurrency false output fits.
            totalDesconto = getDiscountValueNoQuantityLabel(subtotalLBL, descontoTF, porcentoCKB);

        }catch(NumberFormatException e){
            
            //MAL FORMATADO
            
        }catch(Exception e){
            
            e.printStackTrace();
            
        }
        
        //SE O SUBTOTAL FOR LEGÍVEL, CALCULA O TOTAL DE OS
        try{
            
            subtotal = Double.parseDouble(subtotalLBL.getText().replace(",", "."));
            
            //CALCULA TOTAL
            totalLBL.setText(Display.valorFormat((subtotal - totalDesconto), false));
            
        }catch(NumberFormatException e){
            
            //MAL FORMATADO
            
        }catch(Exception e){
            
            e.printStackTrace();
            
        }
        
    }
    
    
    //CALCULADOR DE DESCONTO SEM OS REQUISITOS A FRENTE NA NOTA DE SERVIÇO
    public static double getDiscountValueNoQuantityLabel(JLabel subtotalLBL, JTextField discountNumberTF, JCheckBox percentCKB){
        
        try{
            
            double subtotal = Double.parseDouble(subtotalLBL.getText().replace(",", "."));;
            double discountNumber = Double.parseDouble(discountNumberTF.getText().replace(",", "."));
            boolean percent = false;

            if(percentCKB.isSelected()){

                percent = true;

            }

            double totalDiscount = discountNumber;

            if(percent){

                totalDiscount = (subtotal / 100) * discountNumber;

            }

            return totalDiscount;
            
        }catch(NumberFormatException nfe){
            
            return 0.0;
            
        }catch(Exception e){
            
            e.printStackTrace();
            
            return 0.0;
            
        }
        
    }
    
    
}
