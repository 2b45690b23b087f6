package pridavan;

import java.util.ArrayList;

/**
 * Class representing a Skyport command
 */
public class Skyport_Command {
    private String cmd_name;
    private String cmd_id_hexString;
    private byte cmd_id_byte;
    private ArrayList<Integer> units_supported;
    
    /**
     * Constructor. Takes the ID and name of the command and links them with the units supported by this command.
     * @param cmd_id The command ID
     * @param cmd_id_hexString The command ID in hex format
     * @param units The ArrayList with the integer IDs of the units supported by this command.
     */
    public Skyport_Command(String cmd_id, String cmd_id_hexString, ArrayList<Integer> units){
        this.cmd_name=cmd_id;
        this.cmd_id_hexString=cmd_id_hexString;
        
        this.units_supported=units;
    }

    public String getCmd_id_hexString() {
        return cmd_id_hexString;
    }

    public void setCmd_id_hexString(String cmd_id_hexString) {
        this.cmd_id_hexString = cmd_id_hexString;
    }

    public ArrayList getUnits_supporting() {
        return units_supported;
    }

    public void setUnits_supporting(ArrayList units_supporting) {
        this.units_supported = units_supporting;
    }

    public String getCmd_name() {
        return cmd_name;
    }

    public void setCmd_id(String cmd_id) {
        this.cmd_name = cmd_id;
    }

    public byte getCmd_id_byte() {
        return cmd_id_byte;
    }

    public void setCmd_id_byte() {
        this.cmd_id_byte = Functions.hexStringToByteArray(this.cmd_id_hexString)[0];
    }
    
    /**
     * Returns a string with the command name, the command ID byte and the supported units, separated.
     * @return A string with all Skyport_Command elements in a row
     */
    @Override
    public String toString(){
        String retVal = cmd_name    +" : ";
        retVal+=cmd_id_byte;
        retVal+=" : units ";
        for (int i=0; i<units_supported.size(); i++){
            if (i!=0){
                retVal+= ", "+units_supported.get(i).toString();}
            else retVal+=units_supported.get(i).toString();
        }
        return retVal;
    }
}
