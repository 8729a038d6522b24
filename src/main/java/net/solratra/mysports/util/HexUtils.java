/*
 * Converts between byte arrays and strings of two hex digits per byte.
 */
package net.solratra.mysports.util;

public class HexUtils {

    /**
     * @returns a hexa decimal String from a byte array
     */

    public static String bytesToHexString(byte[] arg) {
        String stmp = "";
        StringBuilder result = new StringBuilder("");

        if(arg != null && arg.length > 0){
            for (int n = 0; n < arg.length; n++) {
                // Masking with 0xFF makes negative bytes positive, so -1 gives "ff" instead of
                // "ffffffff", and a single digit gets a leading zero.
                stmp = (Integer.toHexString(arg[n] & 0XFF));
                result.append((stmp.length() == 1) ? "0" + stmp : stmp);
            }
            return result.toString();
        }else {
            // Null or empty input gives null, not an empty string.
            return null;
        }


    }


    /**
     *
     * @param src   hexa decimal String
     * @return      byte Array
     */
    public static byte[] hexStringToBytes(String src) {
        if(src == null || src.equals("")){
            return null;
        }
        // Upper-casing lets lowercase digits match the lookup in charToByte.
        src = src.toUpperCase();

        // An odd length drops the last character; "ABC" yields the single byte 0xAB.
        int nBytes = src.length() / 2;
        char[] hex = src.toCharArray();

        byte[] result = new byte[nBytes];
        for (int i = 0; i < nBytes; i++) {
            // convert 1st hexa decimal to binary
            result[i] = (byte) (charToByte(hex[2 * i]) << 4);
            // convert 2nd hexa decimal to binary
            result[i] |= charToByte(hex[2 * i + 1]);
        }
        return result;
    }

    private static byte charToByte(char c) {
        // A character outside 0-9A-F gives -1 and raises no exception; a bad second digit
        // therefore makes its byte 0xFF.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

}
