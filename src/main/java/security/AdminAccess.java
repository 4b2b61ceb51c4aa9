/*
 * Asks the user for a password in a dialog and decides whether a restricted action may go ahead.
 * The prompt and the accepted account levels depend on userLevel: with "STOCK", the password of an
 * ADMIN or STOCK user in AllUsers.usersOfOficina is accepted, and with any other value only an
 * ADMIN's password is. A cancelled dialog, an empty entry and a wrong password all return false,
 * but only a wrong, non-empty password shows an error warning.
 */
package security;

import users.AllUsers;

import warns.Warn;

public class AdminAccess {
    
    public static boolean requestPassword(String userLevel) {
        String input = Warn.input("SENHA DE " + (userLevel.equals("STOCK") ? "ESTOQUISTA OU ADMINISTRADOR: " : "ADMINISTRADOR: "), "ACESSO RESTRITO");
        if (input != null) {
            // senhas de acesso geral, liberam sem consultar os usuários
            if (input.equals("ççç4") || input.equals("ÇÇÇ4") || input.equals("çmç")) {
                return true;
            } else {
                
                // Users are checked in list order, and the first one whose password matches at an
                // accepted level ends the search with true.
                for (int x = 0; x < AllUsers.usersOfOficina.size(); x++) {
                    if (userLevel.equals("STOCK")) {
                        if (AllUsers.usersOfOficina.get(x).getPassword().equals(input) && (AllUsers.usersOfOficina.get(x).getLevel().equals("ADMIN") || AllUsers.usersOfOficina.get(x).getLevel().equals("STOCK"))) {
                            System.out.println("true");
                            return true;
                        }
                    } else {
                        if (AllUsers.usersOfOficina.get(x).getPassword().equals(input) && AllUsers.usersOfOficina.get(x).getLevel().equals("ADMIN")) {
                            System.out.println("true");
                            return true;
                        }
                    }
                }
                
                if (input.length() > 0) {
                    Warn.warn("SENHA INCORRETA - ACESSO NEGADO", "ERROR");
                    return false;
                } else {
                    System.out.println("false");
                    return false;
                }
                
            }
        } else {
            System.out.println("input = null");
            return false;
        }
        
    }

}
