package com.samsung.voiceserviceplatform.upload;

import java.math.BigInteger;

/**
 * Base62 coding of the ids that PLM uploads carry, for example "con_00000000001C" for contact id
 * 100. The digit order is 0-9, then a-z, then A-Z, so "0" is zero and "Z" is 61.
 */
public class Base62 {
    private static final String DIGITS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int RADIX = DIGITS.length();
    private static final BigInteger BIG_RADIX = BigInteger.valueOf(RADIX);

    /**
     * Returns prefix followed by id in base62, left-padded with "0" to at least len digits. id
     * must not be negative.
     */
    public static String encodeWithPading(long id, int len, String prefix) {
        StringBuilder digits = new StringBuilder();
        long value = id;
        do {
            digits.append(DIGITS.charAt((int) (value % RADIX)));
            value /= RADIX;
        } while (value > 0);
        while (digits.length() < len) {
            digits.append(DIGITS.charAt(0));
        }
        return prefix + digits.reverse().toString();
    }

    /**
     * Decodes base62 digits (no prefix); leading "0" padding is ignored. A character outside
     * 0-9a-zA-Z throws IllegalArgumentException.
     */
    public static BigInteger decode(String encoded) {
        BigInteger result = BigInteger.ZERO;
        for (int i = 0; i < encoded.length(); i++) {
            int digit = DIGITS.indexOf(encoded.charAt(i));
            if (digit < 0) {
                throw new IllegalArgumentException("Not a base62 digit: " + encoded.charAt(i));
            }
            result = result.multiply(BIG_RADIX).add(BigInteger.valueOf(digit));
        }
        return result;
    }
}
