/*
 * Describes one unit model as a flat record of fields, most of them read and written through plain
 * getters and setters. The supported command list comes in two shapes: one
 * Supported_skyport_commands array for any firmware, or Versioned_skyport_commands entries that
 * each apply from a firmware version upward. getVersionedCommands picks the array that fits a
 * given FirmwareVersion, getSupportedCommands turns those hex strings into command bytes, and
 * toString prints one line for the flat list or one line per versioned entry. Wherever the flat
 * array is non-null, it is used and the versioned entries are ignored.
 */
package pridavan;

import java.util.Arrays;
import java.util.Objects;

public class Unit_Prototype_Json {
    public int Info_format_version = 0;
    private int Product_id;
    private String Model_full_name;
    private byte Min_flash_power;
    private byte Max_flash_power;
    private byte Min_lamp_power;
    private byte Max_lamp_power;
    private byte Max_battery_level;
    private byte []Supported_ratios;
    /**
     * Hex strings, one per command; when non-null this list takes priority over
     * Versioned_skyport_commands in every method below.
     */
    private String[] Supported_skyport_commands;
    /**
     * Consulted only while Supported_skyport_commands is null; each entry covers firmware from its
     * From_version upward.
     */
    public Versioned_skyport_commands[] Versioned_skyport_commands;
    private byte Num_outlets;
    private byte Generation;
    private byte []Head_types;
    private byte Unit_category;
    private String Address_Crypto_Key;
    private String Payload_Crypto_Key;
    private String Bridge_bluetooth_name;
    private String Bridge_display_name;
    private String Image_URL;
    private int USB_PID;
    
    // Nested class for complex Versioned_skyport_commands
    public class Versioned_skyport_commands {
        /**
         * Parsed with FirmwareVersion when commands are looked up, so it must be in a form that
         * constructor accepts.
         */
        public String From_version;
        public String[] Commands;
        /**
         * Being a non-static inner class, each instance is tied to an enclosing
         * Unit_Prototype_Json.
         */
        public Versioned_skyport_commands(String From_version, String[] Commands){
            this.From_version=From_version;
            this.Commands=Commands;
        }
    };

    public Unit_Prototype_Json() {
    }
    
    public Unit_Prototype_Json(int Product_id){
        this.Product_id=Product_id;
    }

    /**
     * The byte id is sign-extended into the int field, so a byte of -1 stores -1, not 255.
     */
    public Unit_Prototype_Json(String Model_full_name, byte Product_id){
        this.Model_full_name=Model_full_name;
        this.Product_id=Product_id;
    }

    /**
     * Max_battery_level, the bridge names and Versioned_skyport_commands are not taken here and
     * keep their defaults of 0 or null.
     */
    public Unit_Prototype_Json(int Product_id, String Model_full_name, byte Min_flash_power, byte Max_flash_power, byte Min_lamp_power, byte Max_lamp_power, byte[] Supported_ratios, String[] Supported_skyport_commands, byte Num_outlets, byte Generation, byte[] Head_types, byte Unit_category, String Address_Crypto_Key, String Payload_Crypto_Key, String Image_URL, int USB_PID) {
        this.Product_id = Product_id;
        this.Model_full_name = Model_full_name;
        this.Min_flash_power = Min_flash_power;
        this.Max_flash_power = Max_flash_power;
        this.Min_lamp_power = Min_lamp_power;
        this.Max_lamp_power = Max_lamp_power;
        this.Supported_ratios = Supported_ratios;
        this.Supported_skyport_commands = Supported_skyport_commands;
        this.Num_outlets = Num_outlets;
        this.Generation = Generation;
        this.Head_types = Head_types;
        this.Unit_category = Unit_category;
        this.Address_Crypto_Key = Address_Crypto_Key;
        this.Payload_Crypto_Key = Payload_Crypto_Key;
        this.Image_URL = Image_URL;
        this.USB_PID = USB_PID;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        // The flat list is printed with "any" as its version; if neither list is set the result is
        // an empty string.
        if(Supported_skyport_commands != null) {
            String s = "Product %d, %s, generation %d, from version %s, commands %s";
            sb.append(String.format(s, Product_id, Model_full_name, Generation, "any", Arrays.toString(Supported_skyport_commands)));
        }
        else if(Versioned_skyport_commands != null) {
            for(Versioned_skyport_commands vsc: Versioned_skyport_commands) {
                // The newline goes before every entry but the first, so the text has no trailing
                // newline.
                if(sb.length()>0) {
                    sb.append("\n");
                }
                String s = "Product %d, %s, generation %d, from version %s, commands %s";
                sb.append(String.format(s, Product_id, Model_full_name, Generation, vsc.From_version, Arrays.toString(vsc.Commands)));
            }
        }

        return sb.toString();
    }

    public String[] getVersionedCommands(FirmwareVersion version) {
        // A null version, or a non-null flat list, falls through to the else branch, which returns
        // Supported_skyport_commands as it is, possibly null.
        if(Supported_skyport_commands==null && version != null) {
            // Starts empty, so firmware older than every From_version gets no commands.
            String[] retCmd = new String[0];
            FirmwareVersion retVer = new FirmwareVersion("0.0");
            for (Versioned_skyport_commands vsc : Versioned_skyport_commands) {
                FirmwareVersion from = new FirmwareVersion(vsc.From_version);
                // Keeps the entry with the highest From_version the firmware is not before; with
                // entries 1.0 and 2.0, firmware 1.5 takes the 1.0 list and 2.3 takes the 2.0 list,
                // whatever their order. Among equal From_version values the later entry wins.
                if(!version.isBefore(from) && !from.isBefore(retVer)) {
                    retVer = from;
                    retCmd = vsc.Commands;
                }
            }
            return retCmd;
        }
        else return Supported_skyport_commands;
    }

    public byte[] getSupportedCommands(FirmwareVersion version) {
        // no list for an unknown version of a unit with versioned lists only
        String[] cmds = Objects.requireNonNullElse(getVersionedCommands(version), new String[0]);
        byte[] retVal = new byte[cmds.length];
        for(int i=0;i<cmds.length;i++) {
            try {
                // Parsed as base 16, then cast, which keeps only the low eight bits: "A0" gives
                // 160 and then -96, "1FF" gives 511 and then -1.
                retVal[i] = (byte) Integer.parseInt(cmds[i], 16);
            } catch (NumberFormatException nfe) {
                // An unparsable string still takes its slot as 0, so each result index matches the
                // same index in the command list.
                retVal[i] = (byte) 0;
            }
        }
        return retVal;
    }

    public int getProduct_id() {
        return Product_id;
    }

    public void setProduct_id(int product_id) {
        this.Product_id = product_id;
    }

    public String getModel_full_name() {
        return Model_full_name;
    }

    public void setModel_full_name(String model_full_name) {
        this.Model_full_name = model_full_name;
    }

    public byte getMin_flash_power() {
        return Min_flash_power;
    }

    public void setMin_flash_power(byte min_flash_power) {
        this.Min_flash_power = min_flash_power;
    }

    public byte getMax_flash_power() {
        return Max_flash_power;
    }

    public void setMax_flash_power(byte max_flash_power) {
        this.Max_flash_power = max_flash_power;
    }

    public byte getMin_lamp_power() {
        return Min_lamp_power;
    }

    public void setMin_lamp_power(byte min_lamp_power) {
        this.Min_lamp_power = min_lamp_power;
    }

    public byte getMax_lamp_power() {
        return Max_lamp_power;
    }

    public void setMax_lamp_power(byte max_lamp_power) {
        this.Max_lamp_power = max_lamp_power;
    }
    
    public byte getMax_battery_level() {
        return Max_battery_level;
    }

    public void setMax_battery_level(byte max_battery_level) {
        this.Max_battery_level = max_battery_level;
    }

    public byte[] getSupported_ratios() {
        return Supported_ratios;
    }

    public void setSupported_ratios(byte[] supported_ratios) {
        this.Supported_ratios = supported_ratios;
    }

    public byte getNum_outlets() {
        return Num_outlets;
    }

    public void setNum_outlets(byte num_outlets) {
        this.Num_outlets = num_outlets;
    }

    public byte getGeneration() {
        return Generation;
    }

    public void setGeneration(byte generation) {
        this.Generation = generation;
    }

    public byte[] getHead_types() {
        return Head_types;
    }

    public void setHead_types(byte[] head_types) {
        this.Head_types = head_types;
    }

    public byte getUnit_category() {
        return Unit_category;
    }

    public void setUnit_category(byte unit_category) {
        this.Unit_category = unit_category;
    }

    /**
     * Writes the same field as setAddress_Crypto_Key.
     */
    public void setAddress_crypto_key(String Address_Crypto_Key) {
        this.Address_Crypto_Key=Address_Crypto_Key;
    }
    
    /**
     * Writes the same field as setPayload_Crypto_Key.
     */
    public void setPayload_crypto_key(String Payload_Crypto_Key) {
        this.Payload_Crypto_Key=Payload_Crypto_Key;
    }

    public String getAddress_Crypto_Key() {
        return Address_Crypto_Key;
    }

    public void setAddress_Crypto_Key(String address_Crypto_Key) {
        Address_Crypto_Key = address_Crypto_Key;
    }

    public String getPayload_Crypto_Key() {
        return Payload_Crypto_Key;
    }

    public void setPayload_Crypto_Key(String payload_Crypto_Key) {
        Payload_Crypto_Key = payload_Crypto_Key;
    }
    
    public String getBridge_bluetooth_name() {
        return Bridge_bluetooth_name;
    }

    public void setBridge_bluetooth_name(String bridge_bluetooth_name) {
        this.Bridge_bluetooth_name = bridge_bluetooth_name;
    }

    public String getBridge_display_name() {
        return Bridge_display_name;
    }

    public void setBridge_display_name(String bridge_display_name) {
        this.Bridge_display_name = bridge_display_name;
    }

    public String getImage_URL() {
        return Image_URL;
    }

    public void setImage_URL(String image_URL) {
        this.Image_URL = image_URL;
    }

    public int getUSB_PID() {
        return USB_PID;
    }

    public void setUSB_PID(int USB_PID) {
        this.USB_PID = USB_PID;
    }
}
