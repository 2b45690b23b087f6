/*
 * Loads the unit catalogue from JSON and fills two shared static maps: products keyed by product
 * id, and commands keyed by their name. import_config_files picks the source: a readable local
 * file first, then a download that is also saved into the local folder, then that saved copy. It
 * hands the text to parse. parse replaces both maps only when the JSON holds a Units array, and
 * links each command to the products whose lists contain its hex id.
 */
package pridavan;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * The unit catalogue: the product prototypes and the Skyport commands, read from units_features.json.
 */
public class Skyport_Module {
    public static final String CONFIG_FILE_NAME = "units_features.json";

    /**
     * Keyed by product id in ascending order; a later unit with the same id replaces an earlier
     * one.
     */
    public static Map<Integer, Unit_Prototype_Json> pridavan_units_prototypes = new TreeMap<>();
    /**
     * Keyed by the command's name from the JSON and rebuilt on each parse that gets past the Units
     * check.
     */
    public static Map<String, Skyport_Command> skyport_commands = new TreeMap<>();

    // Shape of units_features.json
    private static class Catalogue {
        /**
         * Field names match the JSON keys exactly, because Gson binds fields by name.
         */
        Unit_Prototype_Json[] Units;
        Map<String, String> Skyport_commands;
    }

    /**
     * Imports the unit catalogue from the given local file when readable, else from the online address
     * (keeping a copy in the local folder), else from that copy.
     * @param localPath path of the catalogue next to the program, may be null
     * @return 0 when no catalogue could be had, the number of products otherwise
     */
    public static int import_config_files(String localPath) {
        File localFolder = new File(Identifiers.PRIDAVAN_LOCAL_FOLDER);
        File keptCopy = new File(localFolder, CONFIG_FILE_NAME);
        // Creates the folder before anything else, so that the downloaded copy can be written into
        // it later.
        localFolder.mkdirs();
        String json = null;
        try {
            // Any read failure leaves json null, and the method moves on to the download.
            if (localPath != null && new File(localPath).canRead())
                json = new String(Files.readAllBytes(new File(localPath).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) { }
        if (json == null) {
            try {
                // Each timeout bounds its step, connecting or a single read, to five seconds
                // before the method falls back to the saved copy.
                URLConnection connection = new URL(Identifiers.PRIDAVAN_CONFIG_FILES_URL + CONFIG_FILE_NAME).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // The copy is written only after the whole download succeeded; if this write
                // throws, json is already set and still gets parsed.
                Files.write(keptCopy.toPath(), json.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) { }
        }
        try {
            // The saved copy is used only when neither the local file nor the download gave any
            // text.
            if (json == null && keptCopy.canRead())
                json = new String(Files.readAllBytes(keptCopy.toPath()), StandardCharsets.UTF_8);
            // On malformed JSON, Gson throws before the maps are cleared, so 0 comes back and the
            // maps keep their previous contents.
            return json == null ? 0 : parse(json);
        } catch (Exception e) {
            return 0;
        }
    }

    private static int parse(String json) {
        Catalogue catalogue = new Gson().fromJson(json, Catalogue.class);
        // A missing Units array returns 0 and leaves both maps untouched.
        if (catalogue == null || catalogue.Units == null) return 0;
        pridavan_units_prototypes.clear();
        skyport_commands.clear();
        // The return value counts distinct product ids: three units with ids 6, 16 and 6 give 2.
        for (Unit_Prototype_Json unit : catalogue.Units)
            pridavan_units_prototypes.put(unit.getProduct_id(), unit);
        if (catalogue.Skyport_commands != null) {
            for (Map.Entry<String, String> c : catalogue.Skyport_commands.entrySet()) {
                ArrayList<Integer> units = new ArrayList<>();
                // Every unit is scanned for every command, so a command that no unit lists still
                // gets an entry with an empty unit list.
                for (Unit_Prototype_Json unit : catalogue.Units)
                    if (holdsCommand(unit, c.getValue())) units.add(unit.getProduct_id());
                Skyport_Command command = new Skyport_Command(c.getKey(), c.getValue(), units);
                command.setCmd_id_byte();
                skyport_commands.put(c.getKey(), command);
            }
        }
        return pridavan_units_prototypes.size();
    }

    /**
     * Looks through each versioned command list, then through what getVersionedCommands returns
     * for null, and returns true on the first match; case is ignored, so "0a" matches "0A".
     */
    private static boolean holdsCommand(Unit_Prototype_Json unit, String hexId) {
        if (unit.Versioned_skyport_commands != null)
            for (Unit_Prototype_Json.Versioned_skyport_commands vsc : unit.Versioned_skyport_commands)
                if (vsc.Commands != null && Arrays.stream(vsc.Commands).anyMatch(hexId::equalsIgnoreCase)) return true;
        String[] supported = unit.getVersionedCommands(null);
        return supported != null && Arrays.stream(supported).anyMatch(hexId::equalsIgnoreCase);
    }
}
