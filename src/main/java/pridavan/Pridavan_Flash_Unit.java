/*
 * Holds the state of one flash unit as plain fields, filled by one of three constructors and then
 * kept current through getters and setters, while the superclass Unit_Prototype_Json holds the
 * model name, product id, generation, unit category and power limits. The firmware revision lives
 * only in an immutable FirmwareVersion, which the master and slave setters replace as a whole.
 * Per-head flash powers are derived from flash_power, head_on or head_plugged and heads_ratio, so
 * those must be set before setHead_a_power, setHead_b_power or calculate_flash_power_fstop run.
 * Supported commands are sorted when stored so that lookups can use binary search.
 */
package pridavan;

import java.util.Arrays;

public class Pridavan_Flash_Unit extends Unit_Prototype_Json {

    /**
     * Equality between units rests on this string alone; setSkyport_id changes only it, and the
     * byte array keeps whatever the constructor gave it.
     */
    private String skyport_id;

    /**
     * Returns the skyport id of this unit as a string
     *
     * @return skyport id string
     */
    public String getSkyport_id() {
        return skyport_id;
    }

    /**
     * Sets the skyport id for this unit
     *
     * @param skyport_id
     */
    public void setSkyport_id(String skyport_id) {
        this.skyport_id = skyport_id;
    }

    /**
     * The full constructor takes this array as given; the two shorter constructors build it from
     * skyport_id with Functions.hexStringToByteArray.
     */
    private byte[] skyport_id_byte_array;

    /**
     * Returns the byte[] equivalent of the skyport id of this unit
     *
     * @return the byte[] of the id of the unit
     */
    public byte[] getSkyport_id_byte_array() {
        return skyport_id_byte_array;
    }

    private byte group;

    /**
     * Stored by reference, so the caller's array and this unit share the same bytes.
     */
    private byte[] friendly_name;
    private byte flash_power;
    private byte head_a_power;
    private byte head_b_power;
    private byte head_on;
    private byte head_a_type;
    private byte head_b_type;
    private byte head_c_type;
    private byte head_d_type;
    private byte head_plugged;
    private byte modlamp_a_power;
    private byte modlamp_b_power;
    /**
     * All three constructors assign this, so the master and slave accessors can dereference it;
     * only setVersion can replace it with another object.
     */
    private FirmwareVersion version;

    public byte getModlamp_a_power() {
        return modlamp_a_power;
    }

    public void setModlamp_a_power(byte modlamp_a_power) {
        this.modlamp_a_power = modlamp_a_power;
    }

    public byte getModlamp_b_power() {
        return modlamp_b_power;
    }

    public void setModlamp_b_power(byte modlamp_b_power) {
        this.modlamp_b_power = modlamp_b_power;
    }

    public byte getHead_a_type() {
        return head_a_type;
    }

    public void setHead_a_type(byte head_a_type) {
        this.head_a_type = head_a_type;
    }

    public byte getHead_b_type() {
        return head_b_type;
    }

    public void setHead_b_type(byte head_b_type) {
        this.head_b_type = head_b_type;
    }

    public byte getHead_c_type() {
        return head_c_type;
    }

    public void setHead_c_type(byte head_c_type) {
        this.head_c_type = head_c_type;
    }

    public byte getHead_d_type() {
        return head_d_type;
    }

    public void setHead_d_type(byte head_d_type) {
        this.head_d_type = head_d_type;
    }

    public boolean isUnit_standby() {
        return unit_standby;
    }

    public void setUnit_standby(boolean unit_standby) {
        this.unit_standby = unit_standby;
    }
    /**
     * Stays null until setUnitSupportedCommands runs, and is kept in ascending order after that
     * for isCommandSupported.
     */
    private byte[] supported_commands;

    protected boolean isUnit_found() {
        return unit_found;
    }

    /**
     * Read by calculate_flash_power_fstop, where only the values 0x08 and 0x16 change any head
     * power.
     */
    public byte getHeads_ratio() {
        return heads_ratio;
    }

    /**
     * Set this before calling calculate_flash_power_fstop, which reads it and does not recompute
     * on its own.
     */
    public void setHeads_ratio(byte heads_ratio) {
        this.heads_ratio = heads_ratio;
    }

    protected void setUnit_found(boolean unit_found) {
        this.unit_found = unit_found;
    }

    private byte lamp_power_fstop;
    private byte lamp_mode;
    private byte lamp_timer;
    private byte lamp_power_percentage;
    private byte flash_mode;
    private byte sequence_address;
    private byte num_sequence_units;
    /**
     * The full constructor receives this and the other short fields (delay_time, strobo_duration)
     * as bytes and widens them with sign kept, so a byte 0xF0 arrives as -16; only the short
     * setters reach values outside -128 to 127.
     */
    private short sequence_timeout;
    private boolean second_gen_seq_on;
    private byte second_gen_seq_count;
    private byte second_gen_seq_time;
    private short delay_time;
    private byte strobo_frequency;
    private short strobo_duration;
    private byte auto_off_minutes;
    private byte auto_off_hours;
    private byte num_outlets;
    private byte unit_category;
    private boolean update_mode;
    private boolean elc_update_master;
    private boolean elc_update_slave;

    /* Fields related to system parameters of the device */
    private byte photocell_mode;
    private byte num_preflashes;
    private byte charge_mode;
    private byte audio_mode;
    private byte auto_off;
    private byte radio_channel;
    private byte radio_mode;
    private boolean unit_standby;
    private boolean unit_found;
    private boolean vfc;
    /**
     * Held as an int, while the full constructor takes a byte, so a byte 0xFF passed there is
     * stored as -1, not 255.
     */
    private int new_firmware_available;
    /**
     * Stored by reference, like friendly_name; setFlash_counter also keeps the caller's array.
     */
    private byte[] flash_counter;
    private byte heads_ratio;

    public byte getSecond_gen_seq_count() {
        return second_gen_seq_count;
    }

    public void setSecond_gen_seq_count(byte second_gen_seq_count) {
        this.second_gen_seq_count = second_gen_seq_count;
    }

    public byte getSecond_gen_seq_time() {
        return second_gen_seq_time;
    }

    public void setSecond_gen_seq_time(byte second_gen_seq_time) {
        this.second_gen_seq_time = second_gen_seq_time;
    }

    public byte[] getFlash_counter() {
        return flash_counter;
    }

    public void setFlash_counter(byte[] flash_counter) {
        this.flash_counter = flash_counter;
    }

    public boolean isSecond_gen_seq_on() {
        return second_gen_seq_on;
    }

    public void setSecond_gen_seq_on(boolean second_gen_seq_on) {
        this.second_gen_seq_on = second_gen_seq_on;
    }

    public void setRadio_mode(byte radio_mode) {
        this.radio_mode = radio_mode;
    }

    public byte getRadio_mode() {
        return radio_mode;
    }

    public byte getRadio_channel() {
        return radio_channel;
    }

    public void setRadio_channel(byte radio_channel) {
        this.radio_channel = radio_channel;
    }

    public byte getLamp_timer() {
        return lamp_timer;
    }

    public void setLamp_timer(byte lamp_timer) {
        this.lamp_timer = lamp_timer;
    }

    public byte getAuto_off() {
        return auto_off;
    }

    public void setAuto_off(byte auto_off) {
        this.auto_off = auto_off;
    }

    public byte getHead_on() {
        return head_on;
    }

    public void setHead_on(byte head_on) {
        this.head_on = head_on;
    }

    public byte getHead_plugged() {
        return head_plugged;
    }

    public void setHead_plugged(byte head_plugged) {
        this.head_plugged = head_plugged;
    }

    public static final int UNIT_CLASS_COMPACT = 1;
    public static final int UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO = 2;
    public static final int UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP = 3;
    public static final int UNIT_CLASS_VIDEO_LIGHT = 4;
    public static final int UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC = 5;
    public static final int UNIT_CLASS_SKYPORT_DEVICES = 6;

    //Possible head types
    public static final int HEAD_TYPE_NOT_COMPATIBLE = 0;
    public static final int HEAD_TYPE_ELB1200_PRO = 1;
    public static final int HEAD_TYPE_ELB1200_ACTION = 2;
    public static final int HEAD_TYPE_ELB1200_HS = 3;
    public static final int HEAD_TYPE_ELB1200_VIDEO = 4;

    /**
     * int codes, matching the int type returned by isNew_firmware_available.
     */
    public static final int NO_INTERNET_CONNECTION = 0;
    public static final int NEW_FIRMWARE_ON_WEBSITE = 1;
    public static final int UNIT_UPDATED_TO_LAST_FIRMWARE = 2;

    /**
     * Copies every field directly, so head_a_power and head_b_power bypass the derivation done by
     * their setters, and supported_commands stays null. Model name, product id, generation and the
     * flash and lamp power limits go to the superclass, and the firmware revision is built from
     * the master and slave bytes.
     */
    public Pridavan_Flash_Unit(String model_full_name, byte product_id, String skyport_id, byte[] skyport_id_byte_array, int generation, byte group, byte[] friendly_name, byte flash_power, byte head_a_power, byte head_b_power, byte head_on, byte head_plugged, byte master_fw_rev, byte slave_fw_rev, byte lamp_power_fstop, byte lamp_mode, byte lamp_timer, byte lamp_power_percentage, byte flash_mode, byte sequence_address, byte num_sequence_units, byte sequence_timeout, boolean second_gen_seq_on, byte second_gen_seq_count, byte second_gen_seq_time, byte delay_time, byte strobo_frequency, byte strobo_duration, byte auto_off_minutes, byte auto_off_hours, byte num_outlets, byte max_power, byte min_power, byte photocell_mode, byte num_preflashes, byte charge_mode, byte audio_mode, byte auto_off, byte radio_channel, byte radio_mode, boolean unit_standby, boolean unit_found, byte new_firmware_available, byte[] flash_counter, boolean vfc, byte modlamp_a_power, byte modlamp_b_power, byte head_a_type, byte head_b_type, byte head_c_type, byte head_d_type, byte unit_category, byte max_lamp_power, byte min_lamp_power) {
        super(model_full_name, product_id);
        // The int generation is narrowed to a byte, so values above 127 wrap; 200 becomes -56.
        super.setGeneration((byte) generation);
        super.setMax_flash_power(max_power);
        super.setMin_flash_power(min_power);
        super.setMax_lamp_power(max_lamp_power);
        super.setMin_lamp_power(min_lamp_power);
        this.skyport_id = skyport_id;
        this.skyport_id_byte_array = skyport_id_byte_array;

        this.group = group;
        this.friendly_name = friendly_name;
        this.flash_power = flash_power;
        this.head_a_power = head_a_power;
        this.head_b_power = head_b_power;
        this.head_on = head_on;
        this.head_plugged = head_plugged;

        // With slave 0 the master byte is read as two packed digits: master 0x21 (33) gives "3.3"
        // and ordinal 3003, while master 2 with slave 5 gives "2.5" and ordinal 2005.
        this.version = new FirmwareVersion(master_fw_rev, slave_fw_rev);

        this.lamp_power_fstop = lamp_power_fstop;
        this.lamp_mode = lamp_mode;
        this.lamp_timer = lamp_timer;
        this.lamp_power_percentage = lamp_power_percentage;

        this.flash_mode = flash_mode;

        this.sequence_address = sequence_address;
        this.num_sequence_units = num_sequence_units;
        this.sequence_timeout = sequence_timeout;
        this.second_gen_seq_on = second_gen_seq_on;
        this.second_gen_seq_count = second_gen_seq_count;
        this.second_gen_seq_time = second_gen_seq_time;
        this.delay_time = delay_time;
        this.strobo_frequency = strobo_frequency;
        this.strobo_duration = strobo_duration;
        this.auto_off_minutes = auto_off_minutes;
        this.auto_off_hours = auto_off_hours;

        this.num_outlets = num_outlets;

        this.photocell_mode = photocell_mode;
        this.num_preflashes = num_preflashes;
        this.charge_mode = charge_mode;
        this.audio_mode = audio_mode;
        this.auto_off = auto_off;
        this.radio_channel = radio_channel;
        this.radio_mode = radio_mode;
        this.unit_standby = unit_standby;
        this.unit_found = unit_found;
        this.new_firmware_available = new_firmware_available;

        this.flash_counter = flash_counter;
        this.vfc = vfc;
        this.modlamp_a_power = modlamp_a_power;
        this.modlamp_b_power = modlamp_b_power;
        this.head_a_type = head_a_type;
        this.head_b_type = head_b_type;
        this.head_c_type = head_c_type;
        this.head_d_type = head_d_type;
        this.unit_category = unit_category;
    }

    /**
     * Answers from this class's own unit_category field, which only the full constructor and
     * setUnit_category assign; units built by the two shorter constructors report 0 until it is
     * set.
     */
    @Override
    public byte getUnit_category() {
        return unit_category;
    }

    @Override
    public void setUnit_category(byte unit_category) {
        this.unit_category = unit_category;
    }

    /**
     * Builds a unit from an id and generation only; every other field keeps its Java default, for
     * example 0, false or null.
     */
    public Pridavan_Flash_Unit(byte product_id, String skyport_id, byte generation)
    {
        super(product_id);
        this.skyport_id = skyport_id;
        super.setGeneration(generation);
        skyport_id_byte_array = Functions.hexStringToByteArray(skyport_id);
        // A version of byte 0 with slave 0 prints "0.0" and has ordinal 0, so any version with a
        // positive ordinal isAfter it.
        this.version = new FirmwareVersion((byte) 0x00);
    }

    /**
     * Unlike the other short constructor, this one leaves the generation unset and keeps only the
     * master revision, with the slave taken as 0.
     */
    public Pridavan_Flash_Unit(String skyport_id, byte product_id, byte master_fw_rev)
    {
        super(product_id);
        this.skyport_id = skyport_id;
        skyport_id_byte_array = Functions.hexStringToByteArray(skyport_id);
        this.version = new FirmwareVersion(master_fw_rev);
        this.update_mode = false;
    }

    public boolean getVfc() {
        return vfc;
    }

    public void setVfc(boolean vfc) {
        this.vfc = vfc;
    }

    /**
     * Shows the model name, not the skyport id, so two distinct units of one model print the same
     * text.
     */
    @Override
    public String toString() {
        return getModel_full_name();
    }

    public short getStrobo_duration() {
        return strobo_duration;
    }

    public void setStrobo_duration(short strobo_duration) {
        this.strobo_duration = strobo_duration;
    }

    public byte getStrobo_frequency() {
        return strobo_frequency;
    }

    public void setStrobo_frequency(byte strobo_frequency) {
        this.strobo_frequency = strobo_frequency;
    }

    public short getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(short delay_time) {
        this.delay_time = delay_time;
    }

    public boolean getUpdateMode() {
        return this.update_mode;
    }

    public void setUpdateMode(boolean mode) {
        this.update_mode = mode;
    }

    public boolean getELC_update_master() {
        return this.elc_update_master;
    }

    public void setELC_update_master(boolean update_master) {
        this.elc_update_master = update_master;
    }

    public boolean getELC_update_slave() {
        return this.elc_update_slave;
    }

    public void setELC_update_slave(boolean update_slave) {
        this.elc_update_slave = update_slave;
    }

    public byte getGroup() {
        return group;
    }

    public void setGroup(byte group) {
        this.group = group;
    }

    public byte[] getFriendly_name() {
        return friendly_name;
    }

    public void setFriendly_name(byte[] friendly_name) {
        this.friendly_name = friendly_name;
    }

    public byte getFlash_power() {
        return flash_power;
    }

    public void setFlash_power(byte flash_power) {
        this.flash_power = flash_power;
    }

    public byte getHead_a_power() {
        return head_a_power;
    }

    // Products 60 and 70 take the value as given; others derive it from the flash power
    public void setHead_a_power(byte head_a_power) {
        if ((this.getProduct_id() == 60) || (this.getProduct_id() == 70)) {
            this.head_a_power = head_a_power;
        } else {
            // For these products the argument only decides zero or not: zero clears head A, and
            // any other value is replaced by the flash power, minus 6 if head B is already
            // nonzero. With flash power 40 and head B at 24 the result is 34, so calling
            // setHead_b_power first changes the outcome.
            if (head_a_power == 0) {
                this.head_a_power = head_a_power;
            } else {
                if (this.head_b_power != 0) {
                    this.head_a_power = (byte) (this.getFlash_power() - 6);
                } else {
                    this.head_a_power = this.getFlash_power();
                }

            }
        }
    }

    public byte getHead_b_power() {
        return head_b_power;
    }

    // Products 60 and 70 take the value as given; others derive it from the flash power
    public void setHead_b_power(byte head_b_power) {
        if ((this.getProduct_id() == 60) || (this.getProduct_id() == 70)) {
            this.head_b_power = head_b_power;
        } else {
            // For these products a nonzero argument is likewise replaced by a value derived from
            // flash_power, and head_a_power decides which one.
            if (head_b_power == 0) {
                this.head_b_power = head_b_power;
            } else {
                // With head A nonzero the result is flash power minus 16; with head A at zero it
                // is minus 16 only when flash power exceeds 16, else the flash power itself. Flash
                // power 40 gives 24 either way, while flash power 12 with head A at zero stays 12.
                if (this.head_a_power != 0) {
                    this.head_b_power = (byte) (this.getFlash_power() - 16);
                } else {
                    if (this.flash_power > 16) {
                        this.head_b_power = (byte) (this.flash_power - 16);
                    } else {
                        this.head_b_power = this.flash_power;
                    }
                }
            }
        }
    }

    public byte getLamp_power_fstop() {
        return lamp_power_fstop;
    }

    public void setLamp_power_fstop(byte lamp_power_fstop) {
        this.lamp_power_fstop = lamp_power_fstop;
    }

    public byte getLamp_power_percentage() {
        return lamp_power_percentage;
    }

    public void setLamp_power_percentage(byte lamp_power_percentage) {
        this.lamp_power_percentage = lamp_power_percentage;
    }

    /**
     * Despite the boolean-style name this returns the int code stored in new_firmware_available.
     */
    public int isNew_firmware_available() {
        return new_firmware_available;
    }

    public void setNew_firmware_available(int new_firmware_available) {
        this.new_firmware_available = new_firmware_available;
    }

    public byte getLamp_mode() {
        return lamp_mode;
    }

    public void setLamp_mode(byte lamp_mode) {
        this.lamp_mode = lamp_mode;
    }

    public byte getFlash_mode() {
        return flash_mode;
    }

    public void setFlash_mode(byte flash_mode) {
        this.flash_mode = flash_mode;
    }

    public byte getSequence_address() {
        return sequence_address;
    }

    public void setSequence_address(byte sequence_address) {
        this.sequence_address = sequence_address;
    }

    public short getSequence_timeout() {
        return sequence_timeout;
    }

    public void setSequence_timeout(short sequence_timeout) {
        this.sequence_timeout = sequence_timeout;
    }

    public byte getNum_sequence_units() {
        return num_sequence_units;
    }

    public void setNum_sequence_units(byte num_sequence_units) {
        this.num_sequence_units = num_sequence_units;
    }

    public byte getPhotocell_mode() {
        return photocell_mode;
    }

    public void setPhotocell_mode(byte photocell_mode) {
        this.photocell_mode = photocell_mode;
    }

    public byte getNum_preflashes() {
        return num_preflashes;
    }

    public void setNum_preflashes(byte num_preflashes) {
        this.num_preflashes = num_preflashes;
    }

    public byte getCharge_mode() {
        return charge_mode;
    }

    public void setCharge_mode(byte charge_mode) {
        this.charge_mode = charge_mode;
    }

    public byte getAudio_mode() {
        return audio_mode;
    }

    public void setAudio_mode(byte audio_mode) {
        this.audio_mode = audio_mode;
    }

    public byte getAuto_off_minutes() {
        return auto_off_minutes;
    }

    public void setAuto_off_minutes(byte auto_off_minutes) {
        this.auto_off_minutes = auto_off_minutes;
    }

    public byte getAuto_off_hours() {
        return auto_off_hours;
    }

    public void setAuto_off_hours(byte auto_off_hours) {
        this.auto_off_hours = auto_off_hours;
    }

    /**
     * Returns the shared object; its fields are final, so callers cannot change this unit's
     * revision through it.
     */
    public FirmwareVersion getVersion() {
        return version;

    }

    public void setVersion(FirmwareVersion v) {
        this.version = v;
    }

    public byte getMaster_fw_rev() {
        return this.version.getMaster();
    }

    /**
     * Builds a new version from the new master and the current slave. Since the slave decides the
     * format, going from slave 0 to slave 3 with master 33 turns "3.3" into "33.3".
     */
    public void setMaster_fw_rev(byte master_fw_rev) {
        this.version = new FirmwareVersion(master_fw_rev, this.version.getSlave());
    }

    public byte getSlave_fw_rev() {
        return this.version.getSlave();
    }

    /**
     * Same rebuild as setMaster_fw_rev, here keeping the current master byte.
     */
    public void setSlave_fw_rev(byte slave_fw_rev) {
        this.version = new FirmwareVersion(this.version.getMaster(), slave_fw_rev);
    }

    /**
     * Arrays.sort works in place on the stored reference, so the caller's array is reordered as
     * well.
     */
    public void setUnitSupportedCommands(byte[] cmds) {
        this.supported_commands = cmds;
        Arrays.sort(this.supported_commands);
    }

    /**
     * Binary search needs the sorted order set up by setUnitSupportedCommands, and returns a
     * non-negative index only when cmd is present; if that setter never ran the array is null and
     * Arrays.binarySearch throws NullPointerException.
     */
    public boolean isCommandSupported(byte cmd) {
        return (Arrays.binarySearch(this.supported_commands, cmd) >= 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Compares exact runtime classes rather than using instanceof, so a subclass instance
        // never equals a plain Pridavan_Flash_Unit with the same id.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        //Compare the data members and return accordingly
        final Pridavan_Flash_Unit other = (Pridavan_Flash_Unit) obj;
        // Ignores every field other than the skyport id; two units with different settings but the
        // same id are equal.
        return this.getSkyport_id().equals(other.getSkyport_id());
    }

    // Derives the per-head powers from the flash power, the active heads and the heads ratio
    public void calculate_flash_power_fstop() {
        // Product 60 chooses head powers by head_on, where 1 means head A only, 2 head B only and
        // 3 both; other head_on values leave both powers untouched.
        if (this.getProduct_id() == 60) {
            if (this.head_on == 0) {
                this.head_a_power = 0;
                this.head_b_power = 0;
            } else if (this.head_on == 1) {
                this.head_a_power = this.flash_power;
                this.head_b_power = 0;
            } else if (this.head_on == 2) {
                this.head_a_power = 0;
                switch (this.heads_ratio) {
                    case 0x08:
                        this.head_b_power = (byte) (this.flash_power - 10);
                        break;
                    case 0x16:
                        this.head_b_power = (byte) (this.flash_power - 16);
                        break;
                    default:
                        break;
                }
            } else if (this.head_on == 3) {
                // With both heads, ratio 0x08 takes 10 from each, while 0x16 takes 6 from A and 16
                // from B; flash power 50 with 0x16 gives A 44 and B 34. Nothing clamps these
                // results.
                switch (this.heads_ratio) {
                    case 0x08:
                        this.head_a_power = (byte) (this.flash_power - 10);
                        this.head_b_power = (byte) (this.flash_power - 10);
                        break;
                    case 0x16:
                        this.head_a_power = (byte) (this.flash_power - 6);
                        this.head_b_power = (byte) (this.flash_power - 16);
                        break;
                    default:
                        break;
                }
            }
        } else if ((this.getProduct_id() == 20) || (this.getProduct_id() == 21) || (this.getProduct_id() == 22) || (this.getProduct_id() == 56)) {
            if (this.head_plugged == 0) {
                this.head_a_power = 0;
                this.head_b_power = 0;
            } else if (this.head_plugged == 1) {
                this.head_a_power = this.flash_power;
                this.head_b_power = 0;
            } else if (this.head_plugged == 2) {
                this.head_a_power = 0;
                this.head_b_power = this.flash_power;
            } else if (this.head_plugged == 3) {
                switch (this.heads_ratio) {
                    case 0x08:
                        this.head_a_power = (byte) (this.flash_power - 10);
                        this.head_b_power = (byte) (this.flash_power - 10);
                        break;
                    case 0x16:
                        this.head_a_power = (byte) (this.flash_power - 6);
                        this.head_b_power = (byte) (this.flash_power - 16);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
