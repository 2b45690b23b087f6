package pridavan;

/**
 * Conversions between hex strings and bytes.
 */
public class Functions {

    /**
     * Converts a string of hex digits, two a byte, to its bytes.
     * @param s the hex string
     * @return the bytes, or null when the string is not made of hex digit pairs
     */
    public static byte[] hexStringToByteArray(String s) {
        // Odd lengths are refused before any digit is read, so each byte always has a high and a
        // low digit.
        if (s == null || s.length() % 2 != 0) return null;
        byte[] data = new byte[s.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Character.digit gives -1 for a character that is no hex digit, in either case.
            int high = Character.digit(s.charAt(2 * i), 16);
            int low = Character.digit(s.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) return null;
            // For example, "A7" gives high 10 and low 7, which is 167 and is stored as the byte
            // -89.
            data[i] = (byte) ((high << 4) + low);
        }
        return data;
    }

    /**
     * Converts bytes to a string of upper-case hex digits, two a byte.
     * @param bytes the bytes
     * @return the hex string
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // The mask turns a negative byte into 0..255, so -89 prints as "A7".
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
