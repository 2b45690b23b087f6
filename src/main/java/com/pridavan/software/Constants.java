/*
 * Gathers the numeric codes, byte offsets, payload sizes and strings the rest of the program
 * shares, as compile-time constants in one class with no methods or state. Several sequences are
 * built by adding to an earlier constant. Command indices, per-unit info slots, command extras and
 * module slots therefore form one numbering that grows out of COUNT_IOT_COMMANDS, and changing a
 * base value shifts every constant derived from it. The arrays IOT_DATA_SIZE and BRIDGE_DATA_SIZE
 * are indexed by the matching index constants and must stay aligned with them. Being final only
 * stops the arrays from being reassigned; their elements can still be changed at run time.
 */
package com.pridavan.software;

public class Constants {

    /**
     * A bare file name with no directory part.
     */
    public final static String LOCAL_PREFERENCES_FILE = "local_preferences.json";

    // Group colors
    public final static String group_1_color = "#50C4C3";
    /**
     * Each color is a six-digit hex RGB string with a leading '#', a form JavaFX Color.web parses.
     */
    public final static String group_2_color = "#fbb04b";
    public final static String group_3_color = "#f05654";
    public final static String group_4_color = "#21b894";
    public final static String all_color = "#33363b";

    // Generations for Flash/CellPower
    public final static byte FIRST_GENERATION = 0x02;
    /**
     * The generation codes are not in ascending order (first is 0x02, second 0x00, third 0x01), so
     * compare them only for equality, never with < or > to rank generations.
     */
    public final static byte SECOND_GENERATION = 0x00;
    public final static byte THIRD_GENERATION = 0x01;

    // Refresh modes for Skyport Module
    public final static byte REFRESH_MODE_MANUAL = 0x00;
    public final static byte REFRESH_MODE_AUTO = 0x01;

    // Loading config mode for Skyport Module
    public final static byte LOADING_CONFIG_OFF = 0x00;
    public final static byte LOADING_CONFIG_ON = 0x01;

    // Auto off mode for Skyport Module
    public final static byte ELSP_AUTO_OFF_OFF = 0x00;
    public final static byte ELSP_AUTO_OFF_ON = 0x01;

    // Supported Head Ratios
    public final static byte ELSP_HEADS_RATIO_VOID = 0x00;
    public final static byte ELSP_HEADS_RATIO_50_50 = 0x01;
    public final static byte ELSP_HEADS_RATIO_66_33 = 0x02;

    /**
     * Lamp states are consecutive values 0 to 3, not bit flags, so they cannot be combined with |.
     */
    public final static int IOT_LAMP_OFF = 0;
    public final static int IOT_LAMP_ON = 1;
    public final static int IOT_LAMP_PROP = 2;
    public final static int IOT_LAMP_FREE = 3;

    /**
     * Parameter indices 0 to 14 also select each parameter's payload length in IOT_DATA_SIZE, so
     * adding one here needs a matching size entry and a larger COUNT_IOT_INDEX.
     */
    public final static int IOT_INDEX_AUDIO = 0;
    public final static int IOT_INDEX_CHARGE_MODE = 1;
    public final static int IOT_INDEX_FLASH_MODE = 2;
    public final static int IOT_INDEX_FLASH_FSTOP = 3;
    public final static int IOT_INDEX_FRIENDLY_NAME = 4;
    public final static int IOT_INDEX_GROUP = 5;
    public final static int IOT_INDEX_HEAD_STATUS = 6;
    public final static int IOT_INDEX_MOD_FSTOP = 7;
    public final static int IOT_INDEX_MOD_PERCENTAGE = 8;
    public final static int IOT_INDEX_MOD_STATUS = 9;
    public final static int IOT_INDEX_CELL_STATUS = 10;
    public final static int IOT_INDEX_PWR_CTRL = 11;
    public final static int IOT_INDEX_SKYPORT_STATUS = 12;
    public final static int IOT_INDEX_FLASH_COUNT = 13;
    public final static int IOT_INDEX_AUTO_OFF = 14;
    public final static int COUNT_IOT_INDEX = 15;
    /**
     * Payload byte length per parameter, indexed by IOT_INDEX_* with exactly COUNT_IOT_INDEX (15)
     * entries. For example IOT_DATA_SIZE[IOT_INDEX_FRIENDLY_NAME] is IOT_DATA_SIZE[4] = 16,
     * matching MAX_MODEL_NAME_LENGTH, and IOT_DATA_SIZE[IOT_INDEX_FLASH_MODE] is 11, one byte for
     * each IOT_FLASH_MODE_INDEX_* offset 0 to 10. Indices 15 and up have no entry, so reading a
     * size for them throws ArrayIndexOutOfBoundsException.
     */
    public final static int[] IOT_DATA_SIZE = {
        1, 1, 11, 3, 16, 1, 6, 2, 1, 2, 2, 2, 3, 4, 3
    };
    /**
     * Command indices continue at 15, right after the parameters, so one int space covers both;
     * COUNT_IOT_COMMANDS (23) is one past the last command.
     */
    public final static int IOT_INDEX_TRIGGER = 15;
    public final static int IOT_INDEX_OLD_UNIT_STANDBY = 16;
    public final static int IOT_INDEX_RADIO_INFO = 17;
    public final static int IOT_INDEX_UNIT_INFO = 18;
    public final static int IOT_INDEX_SCAN_UNIT = 19;
    public final static int IOT_INDEX_WRITE_EEPROM = 20;
    public final static int IOT_INDEX_ADDRESS = 21;
    public final static int IOT_INDEX_RESTART = 22;
    public final static int COUNT_IOT_COMMANDS = 23;

    // Extra unit info
    public final static int IOT_FLASH_UNIT_ID_0 = COUNT_IOT_COMMANDS;
    /**
     * Per-unit info slots start at COUNT_IOT_COMMANDS, so IOT_FLASH_UNIT_ID_0 is 23 and this one
     * is 24; slots 23 to 44 never clash with command indices 0 to 22.
     */
    public final static int IOT_FLASH_UNIT_ID_1 = IOT_FLASH_UNIT_ID_0 + 1;
    public final static int IOT_FLASH_UNIT_ID_2 = IOT_FLASH_UNIT_ID_0 + 2;
    public final static int IOT_FLASH_UNIT_CATEGORY = IOT_FLASH_UNIT_ID_0 + 3;
    public final static int IOT_FLASH_UNIT_PRODUCT_ID = IOT_FLASH_UNIT_ID_0 + 4;
    public final static int IOT_FLASH_UNIT_GENERATION = IOT_FLASH_UNIT_ID_0 + 5;
    public final static int IOT_FLASH_UNIT_USB_PID_0 = IOT_FLASH_UNIT_ID_0 + 6;
    public final static int IOT_FLASH_UNIT_USB_PID_1 = IOT_FLASH_UNIT_ID_0 + 7;
    public final static int IOT_FLASH_UNIT_USB_PID_2 = IOT_FLASH_UNIT_ID_0 + 8;
    public final static int IOT_FLASH_UNIT_USB_PID_3 = IOT_FLASH_UNIT_ID_0 + 9;
    public final static int IOT_FLASH_UNIT_MIN_FLASH_POWER = IOT_FLASH_UNIT_ID_0 + 10;
    public final static int IOT_FLASH_UNIT_MAX_FLASH_POWER = IOT_FLASH_UNIT_ID_0 + 11;
    public final static int IOT_FLASH_UNIT_MIN_LAMP_POWER = IOT_FLASH_UNIT_ID_0 + 12;
    public final static int IOT_FLASH_UNIT_MAX_LAMP_POWER = IOT_FLASH_UNIT_ID_0 + 13;
    public final static int IOT_FLASH_UNIT_FIRMWARE_MASTER = IOT_FLASH_UNIT_ID_0 + 14;
    public final static int IOT_FLASH_UNIT_FIRMWARE_SLAVE = IOT_FLASH_UNIT_ID_0 + 15;
    public final static int IOT_FLASH_UNIT_MAX_BATTERY_LEVEL = IOT_FLASH_UNIT_ID_0 + 16;
    /**
     * COUNT_FLASH_UNIT_PROTOTYPE_VALUES is 23 + 17 = 40, the same number as
     * IOT_FLASH_UNIT_SIGNAL_STRENGTH below. It marks a boundary: slots 23 to 39 are the prototype
     * values and 40 onward are the other unit info, so a loop bounded by this count stops before
     * signal strength.
     */
    public final static int COUNT_FLASH_UNIT_PROTOTYPE_VALUES = IOT_FLASH_UNIT_ID_0 + 17;
    public final static int IOT_FLASH_UNIT_SIGNAL_STRENGTH = IOT_FLASH_UNIT_ID_0 + 17;
    public final static int IOT_FLASH_UNIT_IS_UNRESPONSIVE = IOT_FLASH_UNIT_ID_0 + 18;
    public final static int IOT_FLASH_UNIT_IS_UNRECHABLE = IOT_FLASH_UNIT_ID_0 + 19;
    public final static int IOT_FLASH_UNIT_ADDRESS = IOT_FLASH_UNIT_ID_0 + 20;
    public final static int IOT_FLASH_UNIT_FOUND_STATE = IOT_FLASH_UNIT_ID_0 + 21;
    /**
     * 23 + 22 = 45, one past IOT_FLASH_UNIT_FOUND_STATE (44).
     */
    public final static int COUNT_FLASH_UNIT_CONSTANT = IOT_FLASH_UNIT_ID_0 + 22;

    // Extra command info
    public final static int IOT_INDEX_PADDING = IOT_FLASH_UNIT_ID_0 + 0;
    /**
     * These command extras reuse the base 23, so IOT_INDEX_PADDING equals IOT_FLASH_UNIT_ID_0, and
     * IOT_INDEX_SCAN_NEW_PNP (33) equals IOT_FLASH_UNIT_MIN_FLASH_POWER. Because the two sets
     * share values, a bare int cannot tell which set it came from.
     */
    public final static int IOT_INDEX_FILLER = IOT_FLASH_UNIT_ID_0 + 1;
    public final static int IOT_INDEX_WRITE = IOT_FLASH_UNIT_ID_0 + 2;
    public final static int IOT_INDEX_TO_ALL = IOT_FLASH_UNIT_ID_0 + 3;
    public final static int IOT_INDEX_TO_SINGLE = IOT_FLASH_UNIT_ID_0 + 4;
    public final static int IOT_INDEX_EXTRA_ENCRYPTION = IOT_FLASH_UNIT_ID_0 + 5;
    public final static int IOT_INDEX_FRIENDLY_NAME_PARAM = IOT_FLASH_UNIT_ID_0 + 6;
    public final static int IOT_INDEX_FRIENDLY_NAME_OFFSET = IOT_FLASH_UNIT_ID_0 + 7;
    public final static int IOT_INDEX_SCAN_ALL_PNP = IOT_FLASH_UNIT_ID_0 + 8;
    public final static int IOT_INDEX_SCAN_ALL_ONCE = IOT_FLASH_UNIT_ID_0 + 9;
    public final static int IOT_INDEX_SCAN_NEW_PNP = IOT_FLASH_UNIT_ID_0 + 10;

    // Extra module info
    public final static int IOT_SKYPORT_MODULE_PRODUCT_ID = IOT_INDEX_SCAN_NEW_PNP + 1;
    /**
     * Module slots start one past IOT_INDEX_SCAN_NEW_PNP, so IOT_SKYPORT_MODULE_PRODUCT_ID is 34
     * and this one is 35. Module slots 34 to 44 therefore overlap the per-unit info numbers 34 to
     * 44.
     */
    public final static int IOT_SKYPORT_MODULE_CURRENT_CHANNEL = IOT_SKYPORT_MODULE_PRODUCT_ID + 1;
    public final static int IOT_SKYPORT_MODULE_CURRENT_MODE = IOT_SKYPORT_MODULE_PRODUCT_ID + 2;
    public final static int IOT_SKYPORT_MODULE_CURRENT_POWER = IOT_SKYPORT_MODULE_PRODUCT_ID + 3;
    public final static int IOT_SKYPORT_MODULE_MAX_WRITE_RETRIES = IOT_SKYPORT_MODULE_PRODUCT_ID + 4;
    public final static int IOT_SKYPORT_MODULE_AUTO_OFF_MODE = IOT_SKYPORT_MODULE_PRODUCT_ID + 5;
    public final static int IOT_SKYPORT_MODULE_AUTO_OFF_MINUTES = IOT_SKYPORT_MODULE_PRODUCT_ID + 6;
    public final static int IOT_SKYPORT_MODULE_IS_UNRESPONSIVE = IOT_SKYPORT_MODULE_PRODUCT_ID + 7;
    public final static int IOT_SKYPORT_MODULE_IS_UNRECHABLE = IOT_SKYPORT_MODULE_PRODUCT_ID + 8;
    public final static int IOT_SKYPORT_MODULE_PERIODIC_TARGET = IOT_SKYPORT_MODULE_PRODUCT_ID + 9;
    public final static int IOT_SKYPORT_MODULE_PERIODIC_PROGRESS = IOT_SKYPORT_MODULE_PRODUCT_ID + 10;
    public final static int IOT_SKYPORT_MODULE_REFRESH_MODE = IOT_SKYPORT_MODULE_PRODUCT_ID + 11;
    public final static int IOT_SKYPORT_MODULE_SIGNAL_STRENGTH = IOT_SKYPORT_MODULE_PRODUCT_ID + 12;
    public final static int IOT_SKYPORT_MODULE_IS_LOADING_CONFIG = IOT_SKYPORT_MODULE_PRODUCT_ID + 13;
    public final static int IOT_SKYPORT_MODULE_FIRMWARE_MAJOR = IOT_SKYPORT_MODULE_PRODUCT_ID + 14;
    public final static int IOT_SKYPORT_MODULE_FIRMWARE_MINOR = IOT_SKYPORT_MODULE_PRODUCT_ID + 15;
    public final static int IOT_SKYPORT_MODULE_BOOTLOADER_MAJOR = IOT_SKYPORT_MODULE_PRODUCT_ID + 16;
    public final static int IOT_SKYPORT_MODULE_BOOTLOADER_MINOR = IOT_SKYPORT_MODULE_PRODUCT_ID + 17;
    public final static int IOT_SKYPORT_MODULE_BATTERY_LEVEL = IOT_SKYPORT_MODULE_PRODUCT_ID + 18;
    /**
     * 34 + 19 = 53, one past IOT_SKYPORT_MODULE_BATTERY_LEVEL (52).
     */
    public final static int COUNT_SKYPORT_MODULE_CONSTANT = IOT_SKYPORT_MODULE_PRODUCT_ID + 19;

    // Flash mode fields
    public final static int IOT_FLASH_MODE_INDEX_FLASH_MODE = 0;
    /**
     * These are byte offsets 0 to 10 inside the 11-byte IOT_INDEX_FLASH_MODE payload.
     */
    public final static int IOT_FLASH_MODE_INDEX_HEADS_RATIO = 1;
    public final static int IOT_FLASH_MODE_INDEX_SEQUENCE_ADDRESS = 2;
    public final static int IOT_FLASH_MODE_INDEX_NUM_SEQUENCE_UNITS = 3;
    /**
     * Each MSB/LSB pair holds one 16-bit value, high byte first; for example 500 (0x01F4) is 0x01
     * at offset 4 and 0xF4 at offset 5.
     */
    public final static int IOT_FLASH_MODE_INDEX_SEQUENCE_TIMEOUT_MSB = 4;
    public final static int IOT_FLASH_MODE_INDEX_SEQUENCE_TIMEOUT_LSB = 5;
    public final static int IOT_FLASH_MODE_INDEX_DELAY_TIME_MSB = 6;
    public final static int IOT_FLASH_MODE_INDEX_DELAY_TIME_LSB = 7;
    public final static int IOT_FLASH_MODE_INDEX_STROBO_FREQUENCY = 8;
    public final static int IOT_FLASH_MODE_INDEX_STROBO_DURATION_MSB = 9;
    public final static int IOT_FLASH_MODE_INDEX_STROBO_DURATION_LSB = 10;

    // Head Status fields
    public final static int IOT_HEAD_STATUS_INDEX_ON_OFF = 0;
    /**
     * Offsets 0 to 5 inside the 6-byte IOT_INDEX_HEAD_STATUS payload, with one type byte for each
     * of heads A to D after the on/off and plugged bytes.
     */
    public final static int IOT_HEAD_STATUS_INDEX_PLUGGED = 1;
    public final static int IOT_HEAD_STATUS_INDEX_HEAD_A_TYPE = 2;
    public final static int IOT_HEAD_STATUS_INDEX_HEAD_B_TYPE = 3;
    public final static int IOT_HEAD_STATUS_INDEX_HEAD_C_TYPE = 4;
    public final static int IOT_HEAD_STATUS_INDEX_HEAD_D_TYPE = 5;

    // Modelight Status fields
    public final static int IOT_MOD_STATUS_INDEX_MOD_MODE = 0;
    /**
     * Offsets 0 and 1 inside the 2-byte IOT_INDEX_MOD_STATUS payload.
     */
    public final static int IOT_MOD_STATUS_INDEX_MOD_TIMER = 1;

    // Flash FStop fields
    public final static int IOT_FLASH_FSTOP_INDEX_MAIN = 0;
    /**
     * Offsets 0 to 2 inside the 3-byte IOT_INDEX_FLASH_FSTOP payload.
     */
    public final static int IOT_FLASH_FSTOP_INDEX_A = 1;
    public final static int IOT_FLASH_FSTOP_INDEX_B = 2;

    // Modelight FStop fields
    public final static int IOT_MOD_FSTOP_INDEX_A = 0;
    /**
     * Offsets 0 and 1 inside the 2-byte IOT_INDEX_MOD_FSTOP payload; there is no main value here,
     * so A sits at 0.
     */
    public final static int IOT_MOD_FSTOP_INDEX_B = 1;

    /**
     * Task kinds run 0 to 12; the IOT_TASK_STATE_* values below are a separate numbering for a
     * task's progress.
     */
    public final static int IOT_TASK_RECEIVE = 0;
    public final static int IOT_TASK_UPDATE = 1;
    public final static int IOT_TASK_WRITE = 2;
    public final static int IOT_TASK_VALIDATE = 3;
    public final static int IOT_TASK_INIT = 4;
    public final static int IOT_TASK_REINIT = 5;
    public final static int IOT_TASK_INSERT = 6;
    public final static int IOT_TASK_SCAN = 7;
    public final static int IOT_TASK_STATUS = 8;
    public final static int IOT_TASK_TRIGGER = 9;
    public final static int IOT_TASK_REFRESH_MODULE = 10;
    public final static int IOT_TASK_REFRESH_UNIT = 11;
    public final static int IOT_TASK_UNIT_CHANGED = 12;

    public final static int IOT_TASK_STATE_DONE = 0;
    public final static int IOT_TASK_STATE_STARTED = 1;
    public final static int IOT_TASK_STATE_PENDING = 2;

    /**
     * INIT_TASK_STATE_0 to 5 take 0 to 5 and the TASK_INIT_STATE_* values continue at 6 to 13, so
     * the two init sequences never share a number.
     */
    public final static int INIT_TASK_STATE_0 = 0;
    public final static int INIT_TASK_STATE_1 = 1;
    public final static int INIT_TASK_STATE_2 = 2;
    public final static int INIT_TASK_STATE_3 = 3;
    public final static int INIT_TASK_STATE_4 = 4;
    public final static int INIT_TASK_STATE_5 = 5;

    public final static int TASK_INIT_STATE_START = 6;
    public final static int TASK_INIT_STATE_CHECK_USB_BRIDGE = 7;
    public final static int TASK_INIT_STATE_RETRY_CHECK_USB_BRIDGE = 8;
    public final static int TASK_INIT_STATE_NO_USB_BRIDGE = 9;
    public final static int TASK_INIT_STATE_USB_BRIDGE_FOUND = 10;
    public final static int TASK_INIT_STATE_DETECT = 11;
    public final static int TASK_INIT_STATE_SCAN = 12;
    public final static int TASK_INIT_STATE_DEFAULT_UNIT_DATA = 13;

    /**
     * Each TASK_*_STATE_* group below restarts at 0, so a state only has meaning together with its
     * task kind; insert state 2 and scan state 2 are different steps.
     */
    public final static int TASK_INSERT_STATE_NEW_UNIT = 0;
    public final static int TASK_INSERT_STATE_REFRESH_UNIT = 1;
    public final static int TASK_INSERT_STATE_CHECK_BRIDGE = 2;
    public final static int TASK_INSERT_STATE_ADD_BRIDGE = 3;
    public final static int TASK_INSERT_STATE_INIT_BRIDGE = 4;
    public final static int TASK_INSERT_STATE_DISPLAY_BRIDGE = 5;

    public final static int TASK_SCAN_STATE_INITIALIZE = 0;
    public final static int TASK_SCAN_STATE_INIT_BRIDGE = 1;
    public final static int TASK_SCAN_STATE_INIT_GATT = 2;
    public final static int TASK_SCAN_STATE_INIT_RF = 3;
    public final static int TASK_SCAN_STATE_RESET_FOUND_FLAG = 4;
    public final static int TASK_SCAN_STATE_RESTORE_FOUND_FLAG = 5;
    public final static int TASK_SCAN_STATE_ALL_UNITS = 6;
    public final static int TASK_SCAN_STATE_NEW_UNITS = 7;

    public final static int TASK_STATUS_STATE_WRITE = 0;
    public final static int TASK_STATUS_STATE_BATTERY_LEVEL = 1;

    public final static int TASK_TRIGGER_STATE_SEND_TRIG = 0;

    public final static int TASK_UNIT_CHANGED_STATE_NEW_VALUE_RECEIVED = 0;
    public final static int TASK_UNIT_CHANGED_STATE_SENDING_VALUE = 1;
    public final static int TASK_UNIT_CHANGED_STATE_FAILURE_SENDING_VALUE = 2;
    public final static int TASK_UNIT_CHANGED_STATE_SUCCESS_SENDING_VALUE = 3;

    public final static int BRIDGE_STATE_DETECTED = 0;
    public final static int BRIDGE_STATE_INITIALIZED = 1;
    public final static int BRIDGE_STATE_HAS_CHARACTERISTICS = 2;

    public final static int BRIDGE_TYPE_USB = 0;
    public final static int BRIDGE_TYPE_BLE = 1;

    // SdkBridge constant fields
    public final static int BRIDGE_INDEX_PRODUCT_ID = 0;
    public final static int BRIDGE_INDEX_SERVICES_STATE = 1;
    public final static int COUNT_SDKBRIDGE_INDEX = 2;

    // BleBridge specific constant fields
    public final static int BRIDGE_INDEX_BLE_PRODUCT_ID = COUNT_SDKBRIDGE_INDEX + 0;
    /**
     * BLE-only slots continue from COUNT_SDKBRIDGE_INDEX (2), giving 2, 3 and 4, so
     * COUNT_BLEBRIDGE_INDEX is 5.
     */
    public final static int BRIDGE_INDEX_LOCAL_NAME = COUNT_SDKBRIDGE_INDEX + 1;
    public final static int BRIDGE_INDEX_BLUETOOTH_ADDRESS = COUNT_SDKBRIDGE_INDEX + 2;
    public final static int COUNT_BLEBRIDGE_INDEX = COUNT_SDKBRIDGE_INDEX + 3;

    /**
     * Byte length per bridge slot, indexed by BRIDGE_INDEX_* with COUNT_BLEBRIDGE_INDEX (5)
     * entries; for example BRIDGE_DATA_SIZE[BRIDGE_INDEX_LOCAL_NAME] is 32 and
     * BRIDGE_DATA_SIZE[BRIDGE_INDEX_BLUETOOTH_ADDRESS] is 4.
     */
    public final static int[] BRIDGE_DATA_SIZE = {
        1, 1, 1, 32, 4
    };


    // pridavan.iot constants
    public final static int IOT_RESULT_SUCCESS = 0x000;
    /**
     * 0 is success and 1 to 9 are distinct failure codes, so success is tested with ==
     * IOT_RESULT_SUCCESS.
     */
    public final static int IOT_RESULT_UNKNOWN_ERROR = 0x001;
    public final static int IOT_RESULT_WRONG_DATA_SIZE = 0x002;
    public final static int IOT_RESULT_NULL_PARAM = 0x003;
    public final static int IOT_RESULT_BAD_PARAM = 0x004;
    public final static int IOT_RESULT_UNKNOWN_UNIT = 0x005;
    public final static int IOT_RESULT_COMMAND_NOT_SUPPORTED = 0x006;
    public final static int IOT_RESULT_HID_ERROR = 0x007;
    public final static int IOT_RESULT_NOT_INITIALIZED = 0x008;
    public final static int IOT_RESULT_NO_MODULE = 0x009;

    // Fields for Device products
    public final static byte IOT_PRODUCT_PROTOTYPE = 0;
    public final static byte IOT_PRODUCT_SUPPORTED_RATIOS = 1;
    public final static byte IOT_PRODUCT_SUPPORTED_COMMANDS = 2;
    public final static byte IOT_PRODUCT_MODEL_FULL_NAME = 3;
    public final static byte IOT_PRODUCT_BRIDGE_BLUETOOTH_NAME = 4;
    public final static byte IOT_PRODUCT_BRIDGE_DISPLAY_NAME = 5;
    public final static byte IOT_PRODUCT_HEAD_TYPES = 6;

    // Power last use fields
    public final static byte POWER_LAST_USE_SINGLE_HEAD = 0;
    public final static byte POWER_LAST_USE_BOTH_HEADS = 1;

    // Arraylist index of listFlashDevices
    public final static byte ARRAY_INDEX_FLASH_COUNTER = 0;
    public final static byte ARRAY_INDEX_HEAD_INFO = 1;
    public final static byte ARRAY_INDEX_MODLAMP_MODE = 2;
    public final static byte ARRAY_INDEX_FLASH_MODE = 3;

    // Entry index of listFlashDevices for ArrayList
    public final static byte ENTRY_INDEX_GROUP = 0;
    /**
     * Despite its ARRAY_ prefix, ARRAY_INDEX_MODLAMP_FSTOP takes position 1 in this entry
     * sequence, the same value as ARRAY_INDEX_HEAD_INFO above.
     */
    public final static byte ARRAY_INDEX_MODLAMP_FSTOP = 1;
    public final static byte ENTRY_INDEX_MODLAMP_PERCENTAGE = 2;
    public final static byte ENTRY_INDEX_PHOTOCELL_MODE = 3;
    public final static byte ENTRY_INDEX_AUDIO_MODE = 4;
    public final static byte ENTRY_INDEX_CHARGE_MODE = 5;
    public final static byte ENTRY_INDEX_STANDBY = 6;


    /**
     * UNREACHABLE_DURATION is twice NO_ANSWER_DURATION (30000 against 15000), so a silent unit
     * passes the no-answer limit first.
     */
    public final static int NO_ANSWER_DURATION = 15000;
    public final static int UNREACHABLE_DURATION = 30000;
    public final static int NO_ANSWER_BRIDGE_DURATION = 15000;

    public final static int MAX_MODEL_NAME_LENGTH = 16;
    public final static int MAX_WRITE_RETRY_COUNT = 7;
    /**
     * 0x2AAC (10924) and 0x0004 both fit in a signed short, so the casts keep their values.
     */
    public final static short PRIDAVAN_VID = (short) 0x2AAC;
    public final static short PRIDAVAN_PID = (short) 0x0004;
    /**
     * One true and one false, naming the two values of a single flag so call sites avoid bare
     * literals.
     */
    public final static boolean RESET_FOUND_DEVICES = true;
    public final static boolean NEW_DEVICES_ONLY = false;

    // Tasks states for threadCore
    public final static int SDK_TASK_INITIALIZE = 0;
    /**
     * Core thread task steps take the values 0 to 3.
     */
    public final static int SDK_TASK_RETRY_INITIALIZE = 1;
    public final static int SDK_TASK_DETECT_BRIDGES = 2;
    public final static int SDK_TASK_LAUNCH_SCAN = 3;

    // Fields for Group
    public final static int SDK_SINGLE_UNIT = 0x0000;
    /**
     * Groups are single bits (1, 2, 4, 8), so they combine with |; groups 1 and 3 give 0x05, and
     * (mask & SDK_GROUP_3) != 0 tests one group. SDK_SINGLE_UNIT has no bits set.
     */
    public final static int SDK_GROUP_1 = 0x0001;
    public final static int SDK_GROUP_2 = 0x0002;
    public final static int SDK_GROUP_3 = 0x0004;
    public final static int SDK_GROUP_4 = 0x0008;
    /**
     * 0xFF sets the low eight bits, which include all four group bits, so mask & SDK_GROUP_n is
     * non-zero for every n.
     */
    public final static int SDK_ALL_UNITS = 0x00ff;

    // Fields for trigger command
    public final static int SDK_COMMAND_TRIGGER_FLASH = 0;
    /**
     * Trigger command codes 0 to 2 are distinct values, not flags.
     */
    public final static int SDK_COMMAND_TRIGGER_FLASH_POWER_PLUS = 1;
    public final static int SDK_COMMAND_TRIGGER_FLASH_POWER_MINUS = 2;

    // Index of download URLs
    public final static byte ARRAY_INDEX_WINDOWS_DOWNLOAD_URL = 0;
    public final static byte ARRAY_INDEX_MACOS_DOWNLOAD_URL = 1;

    // Fields for unit categories
    public final static int SDK_PRODUCT_STYLE_300_RX = 0x0008;
    /**
     * Product codes are not contiguous (0x0008 to 0x000A, then 0x0010 to 0x0013, and so on), so
     * match them by equality rather than by range.
     */
    public final static int SDK_PRODUCT_STYLE_600_RX = 0x0009;
    public final static int SDK_PRODUCT_STYLE_1200_RX = 0x000A;
    public final static int SDK_PRODUCT_RANGER_RX = 0x0010;
    public final static int SDK_PRODUCT_RANGER_RX_AS = 0x0011;
    public final static int SDK_PRODUCT_RANGER_RX_SPEED = 0x0012;
    public final static int SDK_PRODUCT_RANGER_RX_SPEED_AS = 0x0013;
    public final static int SDK_PRODUCT_ELC_125 = 0x0049;
    public final static int SDK_PRODUCT_ELC_500 = 0x004B;
    public final static int SDK_PRODUCT_ONE = 0x004D;
    public final static int SDK_PRODUCT_ELC_PRO_HD_500 = 0x0032;
    public final static int SDK_PRODUCT_ELC_PRO_HD_1000 = 0x0033;
    public final static int SDK_PRODUCT_ELB_500_TTL = 0x0046;
    public final static int SDK_PRODUCT_ELB_1200 = 0x003C;
    public final static int SDK_PRODUCT_ELM8 = 0x0040;
    public final static int SDK_PRODUCT_ELSP_BLUETOOTH = 0x00C7;
}
