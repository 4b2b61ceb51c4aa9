/*
 * Holds a mutable amount and updates it in place through plus, minus, multiply and divide, each
 * taking another Value, a double or text. Every one of the twelve operations uses plain double
 * arithmetic and then passes the result through precise, which rounds half-up to two decimals, so
 * chained steps carry only cents. Text inputs accept a comma or a dot as decimal separator.
 */
package money;

public class Value {

    /**
     * Callers may read or set it directly, and it is rounded only by the operation methods.
     */
    public double value;

    public Value(String value){

        // Accepts either comma or dot as decimal separator; the value is not rounded on
        // construction, only after operations.
        this.value = Double.parseDouble(value.replace(',', '.'));

    }

    public Value(Double value){

        // A null argument becomes the text "null", which throws NumberFormatException.
        this.value = Double.parseDouble(String.valueOf(value).replace(',', '.'));
        
    }
    
    
    //OPERAÇÕES ENTRE VALORES
    public void plus(Value valueToAdd){

        this.value = precise(this.value + valueToAdd.value);

    }
    

    public void minus(Value valueToAdd){

        this.value = precise(this.value - valueToAdd.value);

    }


    public void multiply(Value valueToAdd){

        this.value = precise(this.value * valueToAdd.value);

    }


    public void divide(Value valueToAdd){

        // Dividing by zero does not throw: precise keeps Infinity or NaN as they are, so 5 / 0
        // stays Infinity.
        this.value = precise(this.value / valueToAdd.value);

    }
    
    
    //OPERAÇÕES COM DOUBLE
    public void plus(double valueToAdd){

        this.value = precise(this.value + valueToAdd);

    }
    

    public void minus(double valueToAdd){

        this.value = precise(this.value - valueToAdd);

    }


    public void multiply(double valueToAdd){

        this.value = precise(this.value * valueToAdd);

    }


    public void divide(double valueToAdd){

        this.value = precise(this.value / valueToAdd);

    }
    
    
    //OPERAÇÕES COM STRING
    public void plus(String valueToAdd){

        // Text with both separators, such as "1.234,56", becomes "1.234.56" and throws
        // NumberFormatException, which leaves the value unchanged.
        this.value = precise(this.value + Double.parseDouble(valueToAdd.replace(',', '.')));

    }
    

    public void minus(String valueToAdd){

        this.value = precise(this.value - Double.parseDouble(valueToAdd.replace(',', '.')));

    }


    public void multiply(String valueToAdd){

        this.value = precise(this.value * Double.parseDouble(valueToAdd.replace(',', '.')));

    }


    public void divide(String valueToAdd){

        this.value = precise(this.value / Double.parseDouble(valueToAdd.replace(',', '.')));

    }

    
    //ARREDONDA PARA DUAS CASAS DECIMAIS
    public Double precise(double toFormat){
        
        // For example, 0.1 + 0.2 gives 0.30000000000000004, which rounds to "0,30" and is parsed
        // back as 0.3.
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
        
        return Double.parseDouble(toReturn.replace(',', '.'));
        
    }
    
    
}
