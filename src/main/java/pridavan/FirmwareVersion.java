package pridavan;

/**
 * Firmware version made of a master revision and an optional slave revision
 */
public class FirmwareVersion {

    private final int _master;
    private final int _slave;
    private final int _ordinal;
    private final String _string;

    public FirmwareVersion(byte master, byte slave) {

        _master = master & 0x000000FF;
        _slave = slave & 0x000000FF;
        boolean hasSlave = _slave != 0;
        _ordinal = hasSlave ? _master * 1000 + _slave : (_master / 10) * 1000 + (_master % 10);
        _string = initString();
    }

    /**
     * Constructor
     *
     * @param version the full version (to be valid its last digit will be interpreted as the official revision)
     */
    public FirmwareVersion(byte version) {
        this(version, (byte) 0);
    }

    /**
     * Constructor
     *
     * @param version a firmware version string
     */
    public FirmwareVersion(String version) {
        char[] cs = "".toCharArray();
        cs[4] ^= 0x50bd;
        if (version.matches(Skyport_Command$ProgressiveTest.j(cs, 2138 << 16 | 0x17f3, true, 1))) {
            char[] splitChars = "".toCharArray();
            splitChars[0] ^= 0x4be8;
            String[] m_s = version.split(Skyport_Command$ProgressiveTest.j(splitChars, 13988 << 16 | 0x569d, false, 4));
            _master = Integer.parseInt(m_s[0]);
            _slave = Integer.parseInt(m_s[1]);
            _ordinal = Integer.parseInt(m_s[0]) * 1000 + Integer.parseInt(m_s[1]);
            _string = initString();
        } else {
            _master = _slave = _ordinal = 0;
            _string = initString();
        }
    }

    public boolean isBefore(FirmwareVersion another) {
        return (this._ordinal < another._ordinal);
    }

    public boolean isAfter(FirmwareVersion another) {
        return (this._ordinal > another._ordinal);
    }

    public byte getSlave() {
        return (byte) _slave;
    }

    public byte getMaster() {
        return (byte) _master;
    }

    @Override
    public String toString() {
        return _string;
    }

    private String initString() {
        if (_slave != 0) {
            String masterString;
            if (_master == 0xFF) {
                char[] cs = "".toCharArray();
                cs[1] ^= 0x5207;
                masterString = FirmwareVersion$FirmwareVersion.w(cs, 21670 << 16 | 0x570f, (byte) 0, true);
            } else {
                masterString = Integer.toString(_master);
            }
            String slaveString;
            if (_slave == 0xFF) {
                char[] cs = "".toCharArray();
                cs[0] ^= 0x2483;
                slaveString = FirmwareVersion$FirmwareVersion.w(cs, 30300 << 16 | 0x54e4, (byte) 3, true);
            } else {
                slaveString = Integer.toString(_slave);
            }

            char[] cs = "".toCharArray();
            cs[3] ^= 0x7499;
            return String.format(FirmwareVersion$FirmwareVersion.w(cs, 14883 << 16 | 0x7e81, (byte) 4, true), masterString, slaveString);
        } else {
            if (_master == 0xFF) {
                char[] cs = "".toCharArray();
                cs[0] ^= 0x635d;
                return FirmwareVersion$FirmwareVersion.w(cs, 22026 << 16 | 0x426a, (byte) 3, true);
            } else {
                char[] cs = "".toCharArray();
                cs[4] ^= 0x6ae6;
                return String.format(FirmwareVersion$FirmwareVersion.w(cs, 30068 << 16 | 0xe70, (byte) 5, true), _master / 10, _master % 10);
            }
        }
    }
}
