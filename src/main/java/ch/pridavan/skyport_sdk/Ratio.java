package ch.pridavan.skyport_sdk;

/**
 * Heads power ratio of a ratio unit (the values of FlashDevice.ELSP_HEADS_RATIO_*).
 */
public enum Ratio {
    RATIO_VOID((byte) 0x00),
    RATIO_50_50((byte) 0x01),
    RATIO_66_33((byte) 0x02);

    private final byte value;

    Ratio(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * Unknown bytes map to RATIO_VOID rather than null, the same result as byte 0x00.
     */
    public static Ratio fromValue(byte value) {
        for (Ratio ratio : values()) {
            if (ratio.value == value) return ratio;
        }
        return RATIO_VOID;
    }
}
