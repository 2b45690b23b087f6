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
        if (version.matches("\\d+\\.\\d+")) {
            String[] m_s = version.split("\\.");
            _master = Integer.parseInt(m_s[0]);
            _slave = Integer.parseInt(m_s[1]);
            _ordinal = Integer.parseInt(m_s[0]) * 1000 + Integer.parseInt(m_s[1]);
            // the master is the whole major number here, not packed digits
            _string = _slave != 0 ? initString() : _master + ".0";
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
                masterString = "NA";
            } else {
                masterString = Integer.toString(_master);
            }
            String slaveString;
            if (_slave == 0xFF) {
                slaveString = "NA";
            } else {
                slaveString = Integer.toString(_slave);
            }

            return String.format("%s.%s", masterString, slaveString);
        } else {
            if (_master == 0xFF) {
                return "NA";
            } else {
                return String.format("%d.%d", _master / 10, _master % 10);
            }
        }
    }
}
