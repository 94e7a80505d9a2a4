/*
 * Static numeric helpers: md5Score reduces a string to a double by summing the 32 ASCII character
 * codes of its MD5 hex digest and scaling the sum, computeChecksum scores a word with a fixed
 * suffix appended, and addAndMultiply combines a value with such a score, which is how
 * RangeUtils.uploadCourse transforms stop coordinates.
 */
package com.ralrovia.android.rangefinder.util;

import java.security.MessageDigest;

public class ChecksumUtils {
    public static double divideMinus(double numerator, double divisor) {
        return numerator / divisor - divisor;
    }

    public static double computeChecksum(String word) {
        return md5Score(word + "JWGK");
    }
    /**
     * Masking with 0xFF keeps negative bytes positive and short results are zero-padded, so byte
     * 0x0A becomes "0a" and MD5 yields exactly 32 characters; digest() also resets d.
     */
    public static String toHexDigest(MessageDigest d, String word){
        d.update(word.getBytes());
        byte [] digest = d.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            String digitHex = Integer.toHexString(b & 0xFF);
            while (digitHex.length() < 2) {
                digitHex = "0" + digitHex;
            }
            sb.append(digitHex);
        }
        return sb.toString();
    }
    /**
     * Example: x = 2, y = 3 gives (2 + 3) * 3 = 15.
     */
    public static double addAndMultiply(double x, double y) {
        return (x + y) * y;
    }
    public static double md5Score(String word){
        String md5 = null;
        int sum=0;
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            md5 = toHexDigest(digest,word);
            byte[] bytes = md5.getBytes("US-ASCII");
            for(int i=0;i<32;i++){
                sum=sum+bytes[i];
            }
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
        return ((double)sum/9040.1791)*88.8;
    }
}
