/*
 * Converts bytes to hex text and back, two digits per byte, high nibble first.
 */
package com.fitsleep.sunshinelibrary.utils;

/**
 * Bytes to upper-case hex and back.
 */
public class HexUtils {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits of the shift: byte 0xA5 (-91) >> 4 gives -6, & 0x0F
            // gives 10, "A"; the low nibble gives "5".
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * @param hex two digits per byte, either case
     */
    public static byte[] hexToBytes(String hex) {
        // Odd length drops the last digit; a non-hex pair throws NumberFormatException, and "FF"
        // parses to 255, cast to -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
