package strings;

/**
 * Static help methods for filtering String/Chars.
 */

public class FilterString {
    
     /**
    * Return in String all digits in input String in the input order.
    * @param toParse String to parse.
    * @return String with all digits in toParse in the input order or "" if toParse has length = 0 or hasn't digits.
    */

    public static String getOnlyTheDigits (String toParse) {        
        String toReturn = "";
        
        for(int x = 0; x < toParse.length(); x++)
            if(toParse.charAt(x) == '0' || toParse.charAt(x) == '1' ||
                    toParse.charAt(x) == '2' || toParse.charAt(x) == '3' ||
                    toParse.charAt(x) == '4' || toParse.charAt(x) == '5' ||
                    toParse.charAt(x) == '6' || toParse.charAt(x) == '7' ||
                    toParse.charAt(x) == '8' || toParse.charAt(x) == '9')
                toReturn += toParse.charAt(x);

        return toReturn;
    }
    
    /**
    * Return in String all letters in input String, in upper case, in the input order.
    * @param toParse String to parse.
    * @return String with all letters in toParse in the input order or "" if toParse has length = 0 or hasn't letters.
    */
    public static String getOnlyLetters (String toParse) {
        // Upper-casing first lets lower-case letters pass the A to Z test, so "ab1" gives "AB".
        toParse = toParse.toUpperCase();
        String toReturn = "";
        
        for(int x = 0; x < toParse.length(); x++)
            if(toParse.charAt(x) == 'A' || toParse.charAt(x) == 'B' || toParse.charAt(x) == 'C' ||
                    toParse.charAt(x) == 'D' || toParse.charAt(x) == 'E' || toParse.charAt(x) == 'F' ||
                    toParse.charAt(x) == 'G' || toParse.charAt(x) == 'H' || toParse.charAt(x) == 'I' ||
                    toParse.charAt(x) == 'J' || toParse.charAt(x) == 'K' || toParse.charAt(x) == 'L' ||
                    toParse.charAt(x) == 'M' || toParse.charAt(x) == 'N' || toParse.charAt(x) == 'O' ||
                    toParse.charAt(x) == 'P' || toParse.charAt(x) == 'Q' || toParse.charAt(x) == 'R' ||
                    toParse.charAt(x) == 'S' || toParse.charAt(x) == 'T' || toParse.charAt(x) == 'U' ||
                    toParse.charAt(x) == 'V' || toParse.charAt(x) == 'W' || toParse.charAt(x) == 'X' ||
                    toParse.charAt(x) == 'Y' || toParse.charAt(x) == 'Z')
                toReturn += toParse.charAt(x);
        
        return toReturn;
    }
    
    
    /**
    * Return in String the input String filtered only by upper-case letters and digits, without spaces and other chars.
    * @param toParse String to parse.
    * @return String with only digits and upper-case letters in toParse in the input order or "" if toParse has length = 0 or hasn't this chars.
    */
    public static String getOnlyDigitsAndLetters(String toParse) {
        String toReturn = "";
        
        // No upper-casing here, unlike getOnlyLetters: lower-case letters are dropped, so "aB1"
        // gives "B1".
        for(int x = 0; x < toParse.length(); x++)
            if(toParse.charAt(x) == 'A' || toParse.charAt(x) == 'B' || toParse.charAt(x) == 'C' ||
                    toParse.charAt(x) == 'D' || toParse.charAt(x) == 'E' || toParse.charAt(x) == 'F' ||
                    toParse.charAt(x) == 'G' || toParse.charAt(x) == 'H' || toParse.charAt(x) == 'I' ||
                    toParse.charAt(x) == 'J' || toParse.charAt(x) == 'K' || toParse.charAt(x) == 'L' ||
                    toParse.charAt(x) == 'M' || toParse.charAt(x) == 'N' || toParse.charAt(x) == 'O' ||
                    toParse.charAt(x) == 'P' || toParse.charAt(x) == 'Q' || toParse.charAt(x) == 'R' ||
                    toParse.charAt(x) == 'S' || toParse.charAt(x) == 'T' || toParse.charAt(x) == 'U' ||
                    toParse.charAt(x) == 'V' || toParse.charAt(x) == 'W' || toParse.charAt(x) == 'X' ||
                    toParse.charAt(x) == 'Y' || toParse.charAt(x) == 'Z' ||
                    toParse.charAt(x) == '0' || toParse.charAt(x) == '1' ||
                    toParse.charAt(x) == '2' || toParse.charAt(x) == '3' ||
                    toParse.charAt(x) == '4' || toParse.charAt(x) == '5' ||
                    toParse.charAt(x) == '6' || toParse.charAt(x) == '7' ||
                    toParse.charAt(x) == '8' || toParse.charAt(x) == '9')
                toReturn += toParse.charAt(x);
        
        return toReturn;
    }
    
    /**
    * Return in String the input String filtered only by upper-case letters, digits and spaces, in the input order.
    * @param toParse String to parse.
    * @return String with only digits, upper-case letters and spaces, preserving the input order, or "" if toParse has length = 0 or hasn't such chars.
    */
    public static String getOnlyDigitsLettersAndSpaces(String toParse) {
        String toReturn = "";
        
        // Same test as getOnlyDigitsAndLetters plus the plain space; tabs and other blanks are
        // dropped.
        for(int x = 0; x < toParse.length(); x++)
            if(toParse.charAt(x) == 'A' || toParse.charAt(x) == 'B' || toParse.charAt(x) == 'C' ||
                    toParse.charAt(x) == 'D' || toParse.charAt(x) == 'E' || toParse.charAt(x) == 'F' ||
                    toParse.charAt(x) == 'G' || toParse.charAt(x) == 'H' || toParse.charAt(x) == 'I' ||
                    toParse.charAt(x) == 'J' || toParse.charAt(x) == 'K' || toParse.charAt(x) == 'L' ||
                    toParse.charAt(x) == 'M' || toParse.charAt(x) == 'N' || toParse.charAt(x) == 'O' ||
                    toParse.charAt(x) == 'P' || toParse.charAt(x) == 'Q' || toParse.charAt(x) == 'R' ||
                    toParse.charAt(x) == 'S' || toParse.charAt(x) == 'T' || toParse.charAt(x) == 'U' ||
                    toParse.charAt(x) == 'V' || toParse.charAt(x) == 'W' || toParse.charAt(x) == 'X' ||
                    toParse.charAt(x) == 'Y' || toParse.charAt(x) == 'Z' ||
                    toParse.charAt(x) == '0' || toParse.charAt(x) == '1' ||
                    toParse.charAt(x) == '2' || toParse.charAt(x) == '3' ||
                    toParse.charAt(x) == '4' || toParse.charAt(x) == '5' ||
                    toParse.charAt(x) == '6' || toParse.charAt(x) == '7' ||
                    toParse.charAt(x) == '8' || toParse.charAt(x) == '9' ||
                    toParse.charAt(x) == ' ')
                toReturn += toParse.charAt(x);
        
        return toReturn;
    }
    
    /**
    * Return in String the input String filtered by initial and final spaces.
    * @param toParse String to parse.
    * @return String without initial and final spaces, or with length 0 if toParse only has spaces or has length = 0.
    */
    public static String getOffStartAndFinalSpaces(String toParse) {
        
        // Guards charAt(0) on an empty string; the loop condition checks the length again as chars
        // are removed.
        if(toParse.length() > 0) {
            int index = 0;
            // index stays 0, so this always looks at the current first char. Only ' ' is removed,
            // not tabs.
            while(toParse.length() > 0 && toParse.charAt(index) == ' ') {
                toParse = toParse.substring(1, toParse.length());
            }   
        }
        
        // Trailing spaces go last; on an all-space input the loop above already leaves "".
        return FilterString.getOffFinalSpaces(toParse);
    }
    
    /**
    * Return in String the input String filtered by final spaces.
    * @param toParse String to parse.
    * @return String without final spaces, or the same String if it has no final spaces, or "" if toParse has length = 0.
    */
    public static String getOffFinalSpaces(String toParse) {
        String reverse = "", toReturn = "";
        
        boolean stillSpaces = true;
        
        // Walks from the end; once a non-space is seen, every char is kept, inner spaces too. "a b
        // " gives reverse "b a".
        for(int x = toParse.length() - 1; x >= 0; x--) {
            if(toParse.charAt(x) != ' ')
                stillSpaces = false;
            
            if(!stillSpaces)
                 reverse += toParse.charAt(x);
        }
        
        // Reverses back to the input order, so "b a" gives "a b".
        for(int x = reverse.length() - 1; x >= 0; x--)
            toReturn += reverse.charAt(x);
        
        return toReturn;
    }
    
    /**
    * Return in String the input String cutted at first occurrence of toStop char.
    * @param toParse String to parse.
     * @param toStop Char that will truncate the string.
     * @param include boolean that indicates if toStop char is included on return.
    * @return String truncated, the whole toParse if it doesn't have the toStop char, or "" if toParse has length = 0.
    */
    public static String truncateAtChar(String toParse, char toStop, boolean include) {   
        String toReturn = "";
        
        // Only the first match ends the copy; with no match the whole input is returned.
        for(int x = 0; x < toParse.length(); x++) {
            if(toParse.charAt(x) == toStop) {
                if(include)
                    toReturn += toParse.charAt(x);
                
                return toReturn;
            }

            toReturn += toParse.charAt(x);
        }
        
        return toReturn;
    }
    
    /**
     * Cuts at the last toStop. truncatedChars counts the chars after it, so "a.b.c" with '.' and
     * include false gives "a.b". The loop stops before index 0, so a toStop only at position 0 is
     * not found and the input is returned whole.
     */
    public static String truncateAtLast(String toParse, char toStop, boolean include) {
        int truncatedChars = 0;
        for(int x = toParse.length() - 1; x > 0; x--) {    
            if(toParse.charAt(x) == toStop) {
                if(include)
                    return toParse.substring(0, toParse.length() - truncatedChars);
                else 
                    return toParse.substring(0, toParse.length() - truncatedChars - 1);
            } else {
                truncatedChars++;
            }
        }
        
        return toParse;
    }
   
    /**
    * Return in String the input String starting at first occurrence of toStart char.
    * @param toParse String to parse.
     * @param toStart Char that will start the string.
     * @param include boolean that indicates if toStart char is included on return.
    * @return String whit start in toStart position. "" if toParse has length = 0 or doesn't have the toStart char.
    */    
    public static String startAtChar(String toParse, char toStart, boolean include) {
        String toReturn = "";
        boolean getChar = false;
        
        for(int x = 0; x < toParse.length(); x++) {
            // getChar makes only the first toStart act as the start; later ones are copied as
            // normal chars.
            if(!getChar && toParse.charAt(x) == toStart) {
                getChar = true;
                if(include)
                    toReturn += toParse.charAt(x);
                continue;
            }
            
            if(getChar)
                toReturn += toParse.charAt(x);
        }
        
        return toReturn;
    }
    
    /**
     * Text after the last toStart; "" if the char is absent, so "a.b.c" with '.' and include false
     * gives "c".
     */
    public static String startAtLast(String toParse, char toStart, boolean include) {
        for(int x = toParse.length()-1; x >=0; x--) {
            if(toParse.charAt(x) == toStart) {
                if(include)
                    return toParse.substring(x);
                else
                    return toParse.substring(x+1);
            }
        }
        
        return "";
    }
    
    /**
    * Removes the characters \ | / ' " * ~ ; from the input.
    * Does not cover all harmful input.
    * @param toParse String to parse.
     * @return toParse without those characters.
    */
    public static String againstSQLInjection(String toParse) {
        // Each replace removes every copy of that char; order does not matter since none of the
        // replacements adds chars.
        return toParse.replace("\\", "").replace("|", "").replace("/", "").replace("'", "").replace("\"", "").replace("*", "").replace("~", "").replace(";", "");
    }
    
    /**
     * Maps only the accented letters listed below to their base letter; any other char, including
     * 'Ñ' and 'ñ', is copied as it is.
     */
    public static String removeAcentos(String toRemove) {
        String toReturn = "";
        for (int x = 0; x < toRemove.length(); x++) {
            if(toRemove.charAt(x) == 'Á' || toRemove.charAt(x) == 'Ã' || toRemove.charAt(x) == 'À' || toRemove.charAt(x) == 'Â')
                toReturn += "A";
            else if(toRemove.charAt(x) == 'É' || toRemove.charAt(x) == 'Ë' || toRemove.charAt(x) == 'Ê' || toRemove.charAt(x) == 'È')
                toReturn += "E";
            else if(toRemove.charAt(x) == 'Í')
                toReturn += "I";
            else if(toRemove.charAt(x) == 'Õ' || toRemove.charAt(x) == 'Ô' || toRemove.charAt(x) == 'Ó' || toRemove.charAt(x) == 'Ö')
                toReturn += "O";
            else if(toRemove.charAt(x) == 'Ú' || toRemove.charAt(x) == 'Ü')
                toReturn += "U";
            else if(toRemove.charAt(x) == 'Ç')
                toReturn += "C";
            else if(toRemove.charAt(x) == 'á' || toRemove.charAt(x) == 'ã' || toRemove.charAt(x) == 'à' || toRemove.charAt(x) == 'â')
                toReturn += "a";
            else if(toRemove.charAt(x) == 'é' || toRemove.charAt(x) == 'ë' || toRemove.charAt(x) == 'ê' || toRemove.charAt(x) == 'è')
                toReturn += "e";
            else if(toRemove.charAt(x) == 'í')
                toReturn += "i";
            else if(toRemove.charAt(x) == 'õ' || toRemove.charAt(x) == 'ô' || toRemove.charAt(x) == 'ó' || toRemove.charAt(x) == 'ö')
                toReturn += "o";
            else if(toRemove.charAt(x) == 'ú' || toRemove.charAt(x) == 'ü')
                toReturn += "u";
            else if(toRemove.charAt(x) == 'ç')
                toReturn += "c";
            else
                toReturn += toRemove.charAt(x);
        }
        
        return toReturn;
    }
    
    public static String startAt(String toParse, String toStart, boolean include) {
        // Set to the full length on a mismatch, so a later failed partial match gives no stale
        // start.
        int indexStart = toParse.length();
        for(int x = 0; x < toParse.length(); x++) {
            // toStart.charAt(0) throws on an empty toStart.
            if(toParse.charAt(x) == toStart.charAt(0)) {
                for(int y = 0; y < toStart.length(); y++) {
                    try {
                        // When x+y runs past the end of toParse the exception is caught below and
                        // "-" is returned, as for no match.
                        if(toParse.charAt(x+y) == toStart.charAt(y)) {
                            // With include, the result starts at the match start; "xabc" with
                            // "ab" gives "abc" with include, and "c" without it.
                            if(include)
                                indexStart = x;
                            else
                                indexStart = x + y + 1;
                            if(y == toStart.length()-1)
                                return toParse.substring(indexStart);
                        } else {
                            indexStart = toParse.length();
                            break;
                        }
                    } catch (StringIndexOutOfBoundsException sioobe) {
                        return "-";
                    }
                }
            }
        }
        
        // "-" is returned when no full match is found, not "".
        return "-";
    }
    
    public static String truncateAt(String toParse, String toStop, boolean include) {
        int indexStop = 0;
        for(int x = 0; x < toParse.length(); x++) {
            // toStop.charAt(0) throws on an empty toStop.
            if(toParse.charAt(x) == toStop.charAt(0)) {
                for(int y = 0; y < toStop.length(); y++) {
                    try {
                        if(toParse.charAt(x+y) == toStop.charAt(y)) {
                            // include keeps the matched text: "xaby" with "ab" gives "xab";
                            // without it, "x".
                            if(include)
                                indexStop = x + y + 1;
                            else
                                indexStop = x;
                            if(y == toStop.length()-1)
                                return toParse.substring(0, indexStop);
                        } else {
                            indexStop = 0;
                            break;
                        }
                    } catch (StringIndexOutOfBoundsException sioobe) {
                        // A match cut off by the end of toParse returns toParse whole, same as no
                        // match.
                        return toParse;
                    }
                }
            }
        }
        
        return toParse;
    }
}
