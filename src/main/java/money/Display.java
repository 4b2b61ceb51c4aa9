/*
 * Turns an amount into text with a comma as decimal separator and two decimals, optionally
 * prefixed by a dollar or real sign. Each Double overload rounds half-up at the cent, then copies
 * and pads the digits, and each String overload parses its text and delegates. preciseDouble sends
 * a value through valorFormat and parses it back, giving a double rounded to cents. No thousands
 * grouping is added, so 1234567.5 becomes "1234567,50".
 */
package money;

public class Display{
    
    
    //DOLAR FORMAT
    public static String dolarFormat(String toFormat, boolean showCurrency){
        
        // Double.parseDouble needs a dot as separator, so comma text such as "12,50" throws
        // NumberFormatException.
        return dolarFormat(Double.valueOf(Double.parseDouble(toFormat)), showCurrency);
        
    }
    
    
    /**
     * A null argument throws NullPointerException when unboxed by Double.isNaN. Rounding uses the
     * shortest decimal text of the double, so 2.675 gives "2,68" and -1.005 gives "-1,01", because
     * HALF_UP rounds ties away from zero.
     */
    public static String dolarFormat(Double toFormat, boolean showCurrency){
        
        // The value is rounded to cents and written without exponent, so 1.0E7 becomes
        // "10000000,00"; the dot becomes the comma separator.
        String toParse = (Double.isNaN(toFormat) || Double.isInfinite(toFormat) ? String.valueOf(toFormat) : new java.math.BigDecimal(String.valueOf(toFormat)).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()).replace(".", ",");
        String toReturn = "";
        
        // NaN and infinities skip rounding and keep their Java text, "NaN" or "-Infinity", which
        // holds no comma, so neither loop changes it.
        boolean count = false;
        int countDown = 3;
        
        // Copies characters up to and including the comma plus two digits after it; the value is
        // already rounded to cents above, so 12.346 gives "12,35" and 12.999 gives "13,00".
        for(int x = 0 ; x < toParse.length() ; x++){
            
            if(toParse.charAt(x) == ','){
                
                count = true;
                
            }
            if(countDown == 0){
                
                break;
                
            }
            if(count == true){
                
                countDown --;
                
            }
            toReturn += toParse.charAt(x);
            
        }
        
        // Pads the cents when the comma is last or has one digit after it: "5," gets "00" and
        // "5,3" gets "0". Appending inside the loop adds only zeros, never another comma.
        for(int x = 0 ; x < toReturn.length() ; x++){
            
            if(toReturn.charAt(x) == ','){
                
                if(toReturn.substring(x).length() == 1){
                    
                    toReturn += "00";
                    
                }else if(toReturn.substring(x).length() == 2){
                    
                    toReturn += "0";
                    
                }
                
            }
            
        }
        
        // The prefix includes a space, so 10 gives "$ 10,00".
        if(showCurrency){
        
            return "$ "+ toReturn;
            
        }else{
            
            return toReturn;
            
        }
        
    }
    
    
    //R$ VALOR FORMAT
    public static String valorFormat(String toFormat, boolean showCurrency){
        
        return valorFormat(Double.valueOf(Double.parseDouble(toFormat)), showCurrency);
        
    }
    
    
    /**
     * Same rounding and padding as dolarFormat, differing only in the "R$ " prefix.
     */
    public static String valorFormat(Double toFormat, boolean showCurrency){
        
        String toParse = (Double.isNaN(toFormat) || Double.isInfinite(toFormat) ? String.valueOf(toFormat) : new java.math.BigDecimal(String.valueOf(toFormat)).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()).replace(".", ",");
        String toReturn = "";
        
        boolean count = false;
        int countDown = 3;
        
        for(int x = 0 ; x < toParse.length() ; x++){
            
            if(toParse.charAt(x) == ','){
                
                count = true;
                
            }
            if(countDown == 0){
                
                break;
                
            }
            if(count == true){
                
                countDown --;
                
            }
            toReturn += toParse.charAt(x);
            
        }
        
        for(int x = 0 ; x < toReturn.length() ; x++){
            
            if(toReturn.charAt(x) == ','){
                
                if(toReturn.substring(x).length() == 1){
                    
                    toReturn += "00";
                    
                }else if(toReturn.substring(x).length() == 2){
                    
                    toReturn += "0";
                    
                }
                
            }
            
        }
        
        if(showCurrency){
        
            return "R$ "+ toReturn;
            
        }else{
            
            return toReturn;
            
        }
        
    }
    
    
    /**
     * Round-trips through the display text, so the result is rounded to two decimals: 2.019
     * becomes 2.02.
     */
    public static double preciseDouble(double wrong){
        
        // With no prefix the text holds only sign, digits and comma, so swapping the comma back to
        // a dot makes it parseable. NaN and infinities come back unchanged.
        return Double.parseDouble(Display.valorFormat(Double.valueOf(wrong), false).replace(",", "."));
        
    }
    
}
