package strings;

/**
 * Encoder. Works on the capital letters of a text.
 */
public class Encode {
    
    public static final String AG = "\u00C1"; //A with acute symbol
    public static final String ACR = "\u00C0"; //A with grave symbol
    public static final String AC = "\u00C2"; //A with circumflex
    public static final String AT = "\u00C3"; //A with like a "swirl" on top
    public static final String EG = "\u00C9"; //E with acute symbol
    public static final String EC = "\u00CA"; //E with circumflex
    public static final String IG = "\u00CD"; //I with acute symbol
    public static final String OG = "\u00D3"; //O with acute symbol
    public static final String OC = "\u00D4"; //O with circumflex
    public static final String OT = "\u00D5"; //O with swirl on top
    public static final String UG = "\u00DA"; //U with acute symbol
    public static final String CC = "\u00C7"; //C with cedilla
    /**
     * Not used by toEscape below.
     */
    public static final String NO = "\u00BA";
    
    /**
     * Converts the text to upper case and copies it char by char, printing it before and after.
     * @param toChange
     * @return String in upper case.
     */
    public static String toEscape (String toChange) {
        
        // Upper-casing comes first, so lower-case accented letters such as 'ç' also reach the
        // cases below.
        toChange = toChange.toUpperCase();
        
        // Writes the upper-cased input to standard output on every call.
        System.out.print("capslovsky= " + toChange + "; ");
        
        String toReturn = "";
        boolean normalChar = true;
        for (int x = 0; x < toChange.length(); x++) {
            // Reset on each char, so a mapped char never blocks the next one from being copied.
            normalChar = true;
            
            // Each case appends a char equal to the one read, so the result is the upper-cased
            // input; 'Ë', 'Ô' and 'Ñ' are appended from literals instead of constants.
            switch (toChange.charAt(x)) {
                case 'Ç': toReturn += CC; normalChar=false; break;
                case '&': toReturn += "&"; normalChar=false; break;
                case 'Ã': toReturn += AT; normalChar=false; break;
                case 'Ó': toReturn += OG; normalChar=false; break;
                case 'É': toReturn += EG; normalChar=false; break;
                case 'Ê': toReturn += EC; normalChar=false; break;
                case 'Ë': toReturn += "Ë"; normalChar=false; break;
                case 'Â': toReturn += AC; normalChar=false; break;
                case 'Ô': toReturn += "Ô"; normalChar=false; break;
                case 'À': toReturn += ACR; normalChar=false; break;
                case 'Õ': toReturn += OT; normalChar=false; break;
                case 'Ñ': toReturn += "Ñ"; normalChar=false; break;
                case 'Á': toReturn += AG; normalChar=false; break;
                case 'Ú': toReturn += UG; normalChar=false; break;
                case 'Í': toReturn += IG; normalChar=false; break;
            }
            
            // Chars with no case above are copied as they are, so "a&b" gives "A&B".
            if (normalChar)
                toReturn += toChange.charAt(x);
        }
        
        // Writes the result to standard output as well.
        System.out.println("retornovsky= " + toReturn);
        
        return toReturn;
    }
}
