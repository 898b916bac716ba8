/*
 * Reversible character shift: characters at even indexes move up by 3 code points and those at odd
 * indexes by 5, and removeEncriptation subtracts the same amounts, so ab becomes dg and back.
 */
package br.com.evvotec.tracker_old.Util;

public class Crypt {
    public static String addEncriptation(String pass){
        String newpass="";

        for (int n=0;n<pass.length();n++){
            // True when n+1 is even, that is, for odd indexes.
            if ((double)(n+1)/2==(n+1)/2){
                newpass += ((char)(pass.substring(n,n+1).toCharArray()[0]+5));
            }else{
                newpass += ((char)(pass.substring(n,n+1).toCharArray()[0]+3));
            }
        }

        return newpass;
    }

    public static String removeEncriptation(String pass){
        String newpass="";

        for (int n=0;n<pass.length();n++){
            if ((double)(n+1)/2==(n+1)/2){
                newpass += ((char)(pass.substring(n,n+1).toCharArray()[0]-5));
            }else{
                newpass += ((char)(pass.substring(n,n+1).toCharArray()[0]-3));
            }
        }

        return newpass;
    }
}
