/*
 * Static checks on a String's chars: whether all are ASCII digits, how many ASCII digits or copies
 * of one char it holds, and whether its length lies in an inclusive range. The methods share no
 * state.
 */
package strings;

/**
 * Static help methods for checking of chars and chains of chars.
 */
public class CheckString {

    public static boolean hasOnlyDigits(String toCheck) {
        
        boolean toReturn = true;
        
        // Stops with false at the first char outside '0' to '9'. An empty string never enters the
        // loop and gives true.
        for(int x = 0; x < toCheck.length(); x++)
            if(toCheck.charAt(x) != '0' && toCheck.charAt(x) != '1' &&
                    toCheck.charAt(x) != '2' && toCheck.charAt(x) != '3' &&
                    toCheck.charAt(x) != '4' && toCheck.charAt(x) != '5' &&
                    toCheck.charAt(x) != '6' && toCheck.charAt(x) != '7' &&
                    toCheck.charAt(x) != '8' && toCheck.charAt(x) != '9')
                return false;
        
        return toReturn;
    }
 
    public static int howManyDigits(String toCheck) {
        
        int toReturn = 0;
        
        // Counts only '0' to '9', so "a1b22" gives 3.
        for(int x = 0; x < toCheck.length(); x++)
            if(toCheck.charAt(x) == '0' || toCheck.charAt(x) == '1' ||
                    toCheck.charAt(x) == '2' || toCheck.charAt(x) == '3' ||
                    toCheck.charAt(x) == '4' || toCheck.charAt(x) == '5' ||
                    toCheck.charAt(x) == '6' || toCheck.charAt(x) == '7' ||
                    toCheck.charAt(x) == '8' || toCheck.charAt(x) == '9')
                toReturn++;
        
        return toReturn;
    }
    
    public static boolean hasLengthBetween(String toCheck, int min, int max) {
        
        // Both bounds are inclusive. With min 2 and max 4, both "ab" and "abcd" pass. If min is
        // greater than max, it always returns false.
        if(toCheck.length() >= min && toCheck.length() <= max)
            return true;
        return false;
    }
    
    public static int howManyOfChar(String toCheck, char toCount) {
        
        int toReturn = 0;
        
        // The comparison is exact and case-sensitive, so 'a' does not match 'A'.
        for(int x = 0; x < toCheck.length(); x++)
            if(toCheck.charAt(x) == toCount) toReturn++;
        
        return toReturn;
    }
}
