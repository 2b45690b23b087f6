/*
 * Gathers helpers that the rest of the program reaches through a shared Context. They cover
 * platform checks on the os.name property, byte and UTF-8 conversion for unit API data, building
 * the FlashDevice subclass for a unit id, comparing firmware revisions with the online firmware
 * list, finding the application folder and on-disk resource overrides, opening links, and
 * restyling a unit's big layout for its group. Most methods read state held by the Context: the
 * SDK handle, the JavaFX Application, the app directory and the context's own Util. Firmware
 * checks also read the static ApplicationMain.newest_firmwares list and the static internet flag.
 * update_group_colors_gui first strips every group style class from the layout and then adds the
 * class for the unit's current group.
 */
package com.pridavan.software;

import pridavan.Skyport_Module;
import pridavan.Unit_Prototype_Json;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;

import javafx.scene.layout.StackPane;

/**
 * Instances are built with a Context and keep it for later calls; only isWindows and isWindows10
 * work without an instance.
 */
public class Util {
    /**
     * The constant OS_NAME.
     */
    public static final String OS_NAME = System.getProperty("os.name").toLowerCase();
    /**
     * Shared application context; the SDK, the JavaFX Application, the app directory and the
     * context's Util are all read through it, so it must not be null when those methods run.
     */
    public Context mContext;

    public Util(Context context) {
        // Only the reference is stored, and the context's fields are read again on each call, so
        // changes made to the context after construction are seen here.
        mContext = context;
    }

    /**
     * Checks whether the code is running on Windows.
     *
     * @return true if the os name contains "win"
     */
    static public boolean isWindows() {
        // A substring test, so any lowercased name containing win matches, such as "windows 11" as
        // well as "windows 10".
        return OS_NAME.contains("win");
    }

    /**
     * Checks whether the code is running on Windows 10.
     *
     * @return true if the os name is "windows 10"
     */
    static public boolean isWindows10() {
        // Matches only the whole lowercased name, so "windows 11" or "windows 10 pro" return false
        // even though isWindows is true for them.
        return OS_NAME.equals("windows 10");
    }

    public void check_new_software_available() {
    }

    /**
     * This function removes trailing FF bytes from a byte array and replaces
     * any remaining FF bytes with spaces, since FF values cannot be part of a
     * string anyway
     * <p>
     * if null or 0 byte array return empty byte array
     *
     * @param raw the send in byte array
     * @return the sent in byte array without trailing FF bytes and with spaces
     * instead of other FF bytes
     */
    public byte[] cleanBytes(byte[] raw) {
        // Stays null until the backward scan meets the first byte that is not 0xFF; still null
        // afterwards means the array was empty or held only 0xFF bytes.
        byte[] output = null;
        // A null argument is treated as an empty array, which produces an empty result further
        // down.
        if (raw == null) {
            raw = new byte[]{};
        }
        int size = raw.length;
        // Length of the prefix that is kept; each trailing 0xFF seen before any other byte
        // shortens it by one.
        int emptyFound = size;
        try {
            // Walks backwards so trailing 0xFF bytes are counted off before the copy is made.
            // Example: for {0x41, 0xFF, 0x42, 0xFF, 0xFF} the last two bytes drop (emptyFound 3).
            // At index 2 the copy {0x41, 0xFF, 0x42} is made, then index 1 becomes a space, giving
            // {0x41, 0x20, 0x42}.
            for (int i = raw.length - 1; i >= 0; i--) {
                // The cast is needed because Java bytes are signed: the literal 0xFF is the int
                // 255, while the stored byte reads as -1.
                if (raw[i] == (byte) 0xFF) {
                    if (output == null) {
                        emptyFound--;
                    } else {
                        // Writes into the copy, not into raw, so the caller's array is unchanged;
                        // i is always below emptyFound here, so the index is inside the copy.
                        output[i] = ' ';
                    }
                } else {
                    if (output == null) {
                        // Made only once, at the last byte that is not 0xFF; the copy covers
                        // indexes 0 to emptyFound - 1.
                        output = Arrays.copyOfRange(raw, 0, emptyFound);
                    }
                }
            }
        } catch (Exception e) {
            // Any error during the scan yields an empty array rather than a partly cleaned one.
            output = new byte[]{};
        }
        // Covers empty input and input made only of 0xFF bytes; for example {0xFF, 0xFF} returns a
        // zero-length array.
        if (output == null) {
            output = new byte[]{};
        }
        return output;
    }

    /**
     * Takes a byte array of RAW data and returns it as a UTF-8 string,
     * falling back to the platform default charset
     *
     * @param dirty raw data from API
     * @return UTF-8 converted string
     */
    public String convertBytesToUtf8String(byte[] dirty) {
        String output;
        try {
            // Decoding by charset name declares the checked UnsupportedEncodingException. UTF-8
            // must be supported on every Java platform, so the default-charset fallback runs only
            // if that lookup fails. Byte sequences that are not valid UTF-8 are replaced with the
            // replacement character, not reported.
            output = new String(dirty, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            output = new String(dirty);
        }
        return output;
    }

    /**
     * Converts a string to UTF-8 bytes.
     *
     * @param dirty the dirty
     * @return the byte [ ]
     */
    public byte[] converUtf8StringtToBytes(String dirty) {
        byte[] dirtyBytes;
        try {
            // The reverse of convertBytesToUtf8String: characters outside ASCII take two to four
            // bytes, so "é" becomes 0xC3 0xA9. The platform default charset is used only if the
            // named lookup throws.
            dirtyBytes = dirty.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            dirtyBytes = dirty.getBytes();
        }
        return dirtyBytes;
    }

    /**
     * Method returns a unit for every API unit ID it is called with
     *
     * @param local_api_id - the work unit ID for the unit
     * @return - a unit object class instance for the unit requested
     */
    public FlashDevice factoryFlashUnit(long local_api_id) {
        // Stays null when the category read below matches none of the cases, so callers get null
        // for a category this switch does not list.
        FlashDevice output = null;
        Unit_Prototype_Json unitPrototypeJson;
        // parameter 27 is the product id
        byte localProductId = mContext.mPridavanSdk.get(local_api_id, Constants.IOT_FLASH_UNIT_PRODUCT_ID);
        // The SDK returns the product id as a signed byte, and masking with 0xFF turns it into 0
        // to 255 before the prototype lookup; byte -100 becomes key 156. A prototype must exist
        // for that key, because its category is read on the next line without a check.
        unitPrototypeJson = Skyport_Module.pridavan_units_prototypes.get(localProductId & 0xFF);
        byte unitCategory = unitPrototypeJson.getUnit_category();

        // Each case passes the same context and API id to the subclass for that category; any
        // other category value falls through and leaves output null.
        switch (unitCategory) {

            case FlashDevice.UNIT_CLASS_COMPACT:
                output = new FlashDeviceCompact(mContext, local_api_id);
                break;

            case FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO:
                output = new FlashDeviceSingleRatio(mContext, local_api_id);
                break;

            case FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP:
                output = new FlashDeviceMultipleRatio(mContext, local_api_id);
                break;

            case FlashDevice.UNIT_CLASS_VIDEO_LIGHT:
                output = new FlashDeviceVideoLight(mContext, local_api_id);
                break;

            case FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC:
                output = new FlashDeviceFullyAsymmetric(mContext, local_api_id);
                break;

            case FlashDevice.UNIT_CLASS_POWER_PACK:
                output = new FlashDevicePowerPack(mContext, local_api_id);
                break;
        }
        return output;
    }

    /**
     * Helper method that checks if a provided firmware family ID (product ID)
     * will find the newest firmware available on the online JSON. If not found
     * return null.
     * <p>
     * A firmware entry can map several product IDs, given as a comma separated
     * list.
     *
     * @param productFamilyId the product id we looking what newest firmware is
     *                        for
     * @return the newest firmware info, or null if not found
     */
    public FirmwareOnline findLatestFirmware(int productFamilyId, int fwMajor, int fwMinor) {
        // Null unless an entry maps the id; the first matching entry in list order is returned and
        // later entries are not examined.
        FirmwareOnline output = null;
        for (FirmwareOnline firmwareItem : ApplicationMain.newest_firmwares) {
            // Family ids are split on commas with no trimming, then compared as exact strings with
            // the decimal form of productFamilyId; 305 matches "12,305" but not "3050".
            String[] allProductMappingIds = firmwareItem.getFamilyID().split(",");
            if (Arrays.asList(allProductMappingIds).contains(Integer.toString(productFamilyId))) {
                output = firmwareItem;
                break;
            }
        }
        return output;
    }

    /**
     * Gets app directory. the directory of the jar or exe
     *
     * @return the app directory the root directory of the app
     */
    public String getAppDirectory() {
        // Null is returned if any step below throws, for example when the code source location
        // cannot be turned into a URI or a parent folder is missing.
        String markedSharingDirectory = null;
        try {
            // Location of the jar or class folder this class was loaded from, turned into a file
            // path via its URI so that escapes such as %20 are decoded.
            File jarPath = new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
            File jarFolder = new File(jarPath.getParent());
            // How many levels to climb depends on the platform. On Windows a jar at
            // C:/app/lib/x.jar gives folder C:/app/lib and the result C:/app. Elsewhere
            // /a/b/c/d/x.jar gives folder /a/b/c/d and climbs three more levels to /a.
            if (isWindows()) {
                markedSharingDirectory = jarFolder.getParent();
            } else {
                // getParentFile returns null once the root is passed, so a shallow path such as
                // /b/x.jar throws here, and the result stays null.
                markedSharingDirectory = jarFolder.getParentFile().getParentFile().getParent();
            }
        } catch (Exception e) {

        } catch (Throwable e) {

        }
        return markedSharingDirectory;
    }

    /**
     * Determine a new firmware is available
     *
     * @param productId         the product id
     * @param fwMajor the fw major
     * @param fwMinor the fw minor
     * @return 0 nothing, 1 new available, 2 no newer version online
     */
    public int hasNewFirmware(int productId, int fwMajor, int fwMinor) {
        // Looked up through the context's Util before the connection check; a null result leaves
        // the default outcome in place.
        FirmwareOnline findNewFw = mContext.mUtil.findLatestFirmware(productId, fwMajor, fwMinor);
        // Default outcome. It is also returned when no list entry matches the id or the online
        // revision has fewer than two dot-separated parts.
        int outcome = FlashDevice.NO_INTERNET_CONNECTION;
        if (ApplicationMain.isInternet_connection()) {
            if (findNewFw != null) {
                // The dot is escaped because split takes a regular expression; "2.10" splits into
                // {"2", "10"}. A part that is not numeric makes parseInt throw
                // NumberFormatException to the caller.
                String[] offlineRevision = findNewFw.getRevision().split("\\.");
                if (offlineRevision.length > 1) {
                    outcome = FlashDevice.UNIT_UPDATED_TO_LAST_FIRMWARE;// not newer
                    // Only the first two parts are compared, so a third part as in "2.10.5" has no
                    // effect on the outcome.
                    int offlineMajor = Integer.parseInt(offlineRevision[0]);
                    int offlineMinor = Integer.parseInt(offlineRevision[1]);

                    // Major decides first and minor only breaks a tie. Example: online 2.10
                    // against device 2.9 gives 10 > 9, so new firmware; device 3.0 against online
                    // 2.10 gives 2 < 3, so not newer.
                    if ((offlineMajor > fwMajor)
                            || (offlineMajor == fwMajor && offlineMinor > fwMinor)) {
                        outcome = FlashDevice.NEW_FIRMWARE_ON_WEBSITE;// new available
                    }
                }
            }
        }
        return outcome;
    }

    /**
     * Open webpage.
     *
     * @param url Open a url in the default browser of this PC
     */
    public void openWebpage(URL url) {
        try {
            // Without a JavaFX Application in the context there are no HostServices, so nothing is
            // opened.
            if (mContext.mApplication != null) {
                // toURI throws URISyntaxException for a URL that is not a valid URI; that error,
                // and any from showDocument, ends the call without opening anything.
                URI uri = url.toURI();
                // HostServices.showDocument passes the URI string to the desktop's default
                // handler, normally the browser.
                mContext.mApplication.getHostServices().showDocument(uri.toString());
            }
        } catch (Exception e) {
            // do nothing let's not crash this
        }
    }

    /**
     * Semantic version to long.
     *
     * @param rev the semantic str revision
     * @return the long converted version
     */

    public long semanticVersionToLong(String rev) {
        // Packs major into bits 24 to 31, minor into bits 16 to 23 and the third part into bits 0
        // to 15. Example: "1.2.3" gives 0x01020003, which is 16908291, and 1.3.0 (0x01030000) is
        // larger than 1.2.65535 (0x0102FFFF).
        long myValue = 0;
        String[] offlineRevision = rev.split("\\.");
        // Each part has its own length check and try block, so a part that fails to parse only
        // contributes zero; "1.x.3" gives 0x01000003.
        if (offlineRevision.length > 0) {
            try {
                myValue |= ((Integer.parseInt(offlineRevision[0]) & 0xFF) << 24);
            } catch (Exception e) {

            } catch (Throwable e) {

            }
        }
        if (offlineRevision.length > 1) {
            try {
                // Masking keeps only the low 8 bits, so a larger part wraps; a minor of 300
                // contributes 300 & 0xFF = 44.
                myValue |= ((Integer.parseInt(offlineRevision[1]) & 0xFF) << 16);
            } catch (Exception e) {

            } catch (Throwable e) {

            }
        }
        if (offlineRevision.length > 2) {
            try {
                // The third part gets 16 bits, so values up to 65535 fit whole; "4.0.1234" adds
                // 1234 to 0x04000000.
                myValue |= ((Integer.parseInt(offlineRevision[2]) & 0xFFFF) << 0);
            } catch (Exception e) {

            } catch (Throwable e) {

            }
        }
        return myValue;
    }


    /**
     * This method is used to check if there is a local NON PACKED JAR/EXE
     * override in case needed for testing or overwriting a resource in a packed
     * JAR from the outside as it is done for normal JAR files
     *
     * @param path_and_file the relative path and file to the root of the JAR
     * @param jar_embed     use this path to JAR embedded resources if found
     * @return the path link to either local or jar embedded resource
     */
    protected String tryGetLocalFile(String path_and_file, String jar_embed) {
        // Defaults to the embedded path; only a readable file on disk replaces it.
        String output = jar_embed;
        try {
            // Resolved against the directory held by the context, so a path_and_file of
            // "css/main.css" is looked for as that directory plus the separator plus
            // "css/main.css".
            File testCssJFX = new File(mContext.mAppDirectory + System.getProperty("file.separator") + path_and_file);
            // canRead is false for a missing file as well as for an unreadable one, so both cases
            // fall back to jar_embed.
            if (testCssJFX.canRead()) {
                output = testCssJFX.toURI().toString(); // to get file:///
            }
        } catch (Exception ex) {

            // if there is an issue, use embedded resouce
            output = jar_embed;
        }
        return output;
    }

    /**
     * Update group colors gui Either power slider, button for for brand new
     * unit or switched group
     *
     * @param localBigUnit the current big unit layout gui instance
     */
    public void update_group_colors_gui(LayoutViewBigUnit localBigUnit) {
        // Group and category are read once; the category decides which controls are restyled and
        // the group decides which style class and colour they get.
        FlashDevice myLocalUnit = localBigUnit.getUnit();
        // Groups 1 to 4 are styled in the switch below; any other value only clears the group
        // classes.
        byte unitGroup = myLocalUnit.getGroup();

        // Fill nodes inside the power sliders; each is assigned only in the category branches that
        // use it and stays null otherwise, which the null checks further down rely on.
        StackPane power_slider_fill = null;
        StackPane modlamp_slider_fill = null;
        StackPane modlamp_slider_b_fill = null;
        StackPane power_slider_headA_fill = null;
        StackPane power_slider_headB_fill = null;

        // First pass: remove every g1 to g4 class from this category's controls. removeAll drops
        // every occurrence, so classes from an earlier group do not pile up when add runs again in
        // the second pass.
        if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP) {
            localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");
            // lookup returns the first node matching the CSS selector .fill inside the slider, or
            // null when there is none, hence the null checks before each fill is styled.
            power_slider_fill = (StackPane) localBigUnit.getFx_unit_power_slider().lookup(".fill");
            modlamp_slider_fill = (StackPane) localBigUnit.getFx_modlamp_a_power_slider().lookup(".fill");
            modlamp_slider_b_fill = (StackPane) localBigUnit.getFx_modlamp_b_power_slider().lookup(".fill");
            localBigUnit.getFx_head_a_onofff_btn().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_head_b_onofff_btn().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_ratio_5050_radiobtn().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_ratio_6633_radiobtn().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_modlamp_a_power_slider().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_modlamp_b_power_slider().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");

        } else if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC) {
            // The fully asymmetric category also clears the head A and head B sliders and looks up
            // their fills, which no other branch does.
            localBigUnit.getFx_modlamp_a_power_slider().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_modlamp_b_power_slider().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_headA_power_slider().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_headB_power_slider().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");
            power_slider_fill = (StackPane) localBigUnit.getFx_unit_power_slider().lookup(".fill");
            modlamp_slider_fill = (StackPane) localBigUnit.getFx_modlamp_a_power_slider().lookup(".fill");
            modlamp_slider_b_fill = (StackPane) localBigUnit.getFx_modlamp_b_power_slider().lookup(".fill");
            power_slider_headA_fill = (StackPane) localBigUnit.getFx_headA_power_slider().lookup(".fill");
            power_slider_headB_fill = (StackPane) localBigUnit.getFx_headB_power_slider().lookup(".fill");
            localBigUnit.getFx_head_a_onofff_btn().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_head_b_onofff_btn().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");

        } else if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO) {
            // power slider
            power_slider_fill = (StackPane) localBigUnit.getFx_unit_power_slider().lookup(".fill");
            // Single fixed ratio units use one modlamp on/off button instead of the off, prop and
            // free trio, and only the main slider fill is looked up.
            localBigUnit.getFx_modlamp_on_off_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_head_a_onofff_btn().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_head_b_onofff_btn().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");

        } else if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_POWER_PACK) {
            // Power pack units clear the modlamp trio and look up the single modlamp slider fill
            // instead of the A and B fills.
            localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");
            // power slider
            power_slider_fill = (StackPane) localBigUnit.getFx_unit_power_slider().lookup(".fill");
            modlamp_slider_fill = (StackPane) localBigUnit.getFx_modlamp_power_slider().lookup(".fill");
            localBigUnit.getFx_head_a_onofff_btn().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_head_b_onofff_btn().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");

        } else {
            // power slider
            power_slider_fill = (StackPane) localBigUnit.getFx_unit_power_slider().lookup(".fill");
            // lamp power
            modlamp_slider_fill = (StackPane) localBigUnit.getFx_modlamp_power_slider().lookup(".fill");
            // Every category not matched above, including compact and video light, is handled
            // here.
            localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");
            localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().removeAll("g1-radio-button",
                    "g2-radio-button", "g3-radio-button", "g4-radio-button");

            // Only this branch also refreshes the lamp power from the unit:
            // convertPowerToDottedValue formats the f-stop value for the label, and setValue moves
            // the slider to the same value.
            localBigUnit.getFx_modlamp_power_label().setText(
                UtilFunctions.convertPowerToDottedValue(myLocalUnit.getLamp_power_fstop()));
            localBigUnit.getFx_modlamp_power_slider().setValue(myLocalUnit.getLamp_power_fstop());

        }

        // Controls shared by all categories are cleared after the category branch, so they are
        // reset whichever branch ran.
        localBigUnit.getFx_standby_radiobutton().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                "g3-radio-button", "g4-radio-button");
        localBigUnit.getFx_photocell_radiobutton().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                "g3-radio-button", "g4-radio-button");
        // The eyecell button is skipped for fully asymmetric and power pack units, both here and
        // when classes are added, so its classes stay as they were for those units.
        if (myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC
                && myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_POWER_PACK) {
            localBigUnit.getFx_eyecell_radiobutton().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                    "g3-radio-button", "g4-radio-button");
        }

        localBigUnit.getFx_sound_radiobutton().getStyleClass().removeAll("g1-radio-button", "g2-radio-button",
                "g3-radio-button", "g4-radio-button");

        // Second pass: add the class for the current group and set inline background colours. Each
        // case runs in the same order: category controls, shared buttons, group labels, tab
        // backgrounds, then the main slider fill. The four cases differ in class name, colour,
        // label text and null checks, so a change to one case needs matching changes in the
        // others.
        switch (unitGroup) {
            case 1: {

                // Tested in this order so the last else-if catches every category except single
                // fixed ratio, and the final else handles single fixed ratio alone.
                if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP) {
                    // Ratio buttons are styled only for this category, matching the first pass,
                    // which cleared them only for this category.
                    localBigUnit.getFx_ratio_5050_radiobtn().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_ratio_6633_radiobtn().getStyleClass().add("g1-radio-button");

                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g1-radio-button");

                    localBigUnit.getFx_modlamp_a_power_slider().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_modlamp_b_power_slider().getStyleClass().add("g1-radio-button");

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g1-radio-button");

                    // Fills come from lookup and may be null, so each is styled only when found;
                    // setStyle replaces the node's whole previous inline style.
                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#50C4C3;");
                    }

                    if (modlamp_slider_b_fill != null) {
                        modlamp_slider_b_fill.setStyle("-fx-background-color:#50C4C3;");
                    }

                } else if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC) {

                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g1-radio-button");

                    localBigUnit.getFx_modlamp_a_power_slider().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_modlamp_b_power_slider().getStyleClass().add("g1-radio-button");

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g1-radio-button");

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#50C4C3;");
                    }

                    if (modlamp_slider_b_fill != null) {
                        modlamp_slider_b_fill.setStyle("-fx-background-color:#50C4C3;");
                    }

                    if (power_slider_headA_fill != null) {
                        power_slider_headA_fill.setStyle("-fx-background-color:#50C4C3;");
                    }

                    if (power_slider_headB_fill != null) {
                        power_slider_headB_fill.setStyle("-fx-background-color:#50C4C3;");
                    }

                } else if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_POWER_PACK) {

                    // Power pack: head buttons, the single modlamp slider and the modlamp trio get
                    // the class, and the lamp button is tinted.
                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g1-radio-button");

                    localBigUnit.getFx_modlamp_power_slider().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g1-radio-button");

                    // tintLampButton takes an index one less than the group number, so group 1
                    // passes 0 and group 4 passes 3.
                    localBigUnit.tintLampButton(0);

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#50C4C3;");
                    }

                    if (power_slider_headA_fill != null) {
                        power_slider_headA_fill.setStyle("-fx-background-color:#50C4C3;");
                    }

                    if (power_slider_headB_fill != null) {
                        power_slider_headB_fill.setStyle("-fx-background-color:#50C4C3;");
                    }

                } else if (myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO) {

                    // Compact, video light and other categories: the modlamp trio and the single
                    // modlamp slider fill.
                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g1-radio-button");
                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#50C4C3;");
                    }

                } else {
                    // Single fixed ratio: the on/off modlamp button and both head buttons,
                    // matching what the first pass cleared for this category.
                    localBigUnit.getFx_modlamp_on_off_radiobutton().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g1-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g1-radio-button");
                }

                // Standby and photocell buttons get the group class for every category; eyecell
                // follows the same exclusion as in the first pass.
                localBigUnit.getFx_standby_radiobutton().getStyleClass().add("g1-radio-button");
                localBigUnit.getFx_photocell_radiobutton().getStyleClass().add("g1-radio-button");
                if (myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC
                        && myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_POWER_PACK) {
                    localBigUnit.getFx_eyecell_radiobutton().getStyleClass().add("g1-radio-button");
                }

                // In this case the sound button and the group labels are used only when their
                // getters return non-null.
                if (localBigUnit.getFx_sound_radiobutton() != null) {
                    localBigUnit.getFx_sound_radiobutton().getStyleClass().add("g1-radio-button");
                }

                if (localBigUnit.getFx_group_label_dashboard() != null) {
                    localBigUnit.getFx_group_label_dashboard().setStyle("-fx-background-color:#50C4C3;");
                }
                if (localBigUnit.getFx_group_label_settings() != null) {
                    localBigUnit.getFx_group_label_settings().setStyle("-fx-background-color:#50C4C3;");
                }
                if (localBigUnit.getFx_group_label_statistics() != null) {
                    localBigUnit.getFx_group_label_statistics().setStyle("-fx-background-color:#50C4C3;");
                }

                // All three tabs are first reset to one shared background colour, then the current
                // tab gets the group colour. If the current tab is one of the three, reversing
                // these steps would wipe its group colour.
                localBigUnit.getFx_dashboard_tab().setStyle("-fx-background-color:#33363b;");
                if (localBigUnit.getFx_settings_tab() != null) {
                    localBigUnit.getFx_settings_tab().setStyle("-fx-background-color:#33363b;");
                }
                localBigUnit.getFx_statistics_tab().setStyle("-fx-background-color:#33363b;");

                localBigUnit.getFx_current_tab().setStyle("-fx-background-color:#50C4C3;");

                if (localBigUnit.getFx_group_label_dashboard() != null) {
                    // Label text carries the group number; the other cases set the same labels to
                    // "Group 2", "Group 3" and "Group 4".
                    localBigUnit.getFx_group_label_dashboard().setText("Group 1");
                }
                if (localBigUnit.getFx_group_label_settings() != null) {
                    localBigUnit.getFx_group_label_settings().setText("Group 1");
                }
                if (localBigUnit.getFx_group_label_statistics() != null) {
                    localBigUnit.getFx_group_label_statistics().setText("Group 1");
                }
                // The main power slider fill is coloured last; every category branch of the first
                // pass assigned it.
                if (power_slider_fill != null) {
                    power_slider_fill.setStyle("-fx-background-color:#50C4C3;");
                }

            }
            break;
            // Group 2 mirrors group 1 with the g2 class and its own colour; here each group label
            // gets its colour and text together under one null check.
            case 2: {
                if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP) {

                    localBigUnit.getFx_ratio_5050_radiobtn().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_ratio_6633_radiobtn().getStyleClass().add("g2-radio-button");

                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g2-radio-button");

                    localBigUnit.getFx_modlamp_a_power_slider().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_modlamp_b_power_slider().getStyleClass().add("g2-radio-button");

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g2-radio-button");

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#fbb04b;");
                    }

                    if (modlamp_slider_b_fill != null) {
                        modlamp_slider_b_fill.setStyle("-fx-background-color:#fbb04b;");
                    }

                } else if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC) {

                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g2-radio-button");

                    localBigUnit.getFx_modlamp_a_power_slider().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_modlamp_b_power_slider().getStyleClass().add("g2-radio-button");

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g2-radio-button");

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#fbb04b;");
                    }

                    if (modlamp_slider_b_fill != null) {
                        modlamp_slider_b_fill.setStyle("-fx-background-color:#fbb04b;");
                    }

                    if (power_slider_headA_fill != null) {
                        power_slider_headA_fill.setStyle("-fx-background-color:#fbb04b;");
                    }

                    if (power_slider_headB_fill != null) {
                        power_slider_headB_fill.setStyle("-fx-background-color:#fbb04b;");
                    }
                } else if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_POWER_PACK) {

                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g2-radio-button");

                    localBigUnit.getFx_modlamp_power_slider().getStyleClass().add("g2-radio-button");

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g2-radio-button");

                    // Index 1 for group 2.
                    localBigUnit.tintLampButton(1);

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#fbb04b;");
                    }

                    if (power_slider_headA_fill != null) {
                        power_slider_headA_fill.setStyle("-fx-background-color:#fbb04b;");
                    }

                    if (power_slider_headB_fill != null) {
                        power_slider_headB_fill.setStyle("-fx-background-color:#fbb04b;");
                    }

                } else if (myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO) {

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g2-radio-button");

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#fbb04b;");
                    }

                } else {
                    localBigUnit.getFx_modlamp_on_off_radiobutton().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g2-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g2-radio-button");
                }

                localBigUnit.getFx_standby_radiobutton().getStyleClass().add("g2-radio-button");
                localBigUnit.getFx_photocell_radiobutton().getStyleClass().add("g2-radio-button");
                if (myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC
                        && myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_POWER_PACK) {
                    localBigUnit.getFx_eyecell_radiobutton().getStyleClass().add("g2-radio-button");
                }

                if (localBigUnit.getFx_sound_radiobutton() != null) {
                    localBigUnit.getFx_sound_radiobutton().getStyleClass().add("g2-radio-button");
                }

                // As in group 1 the tabs are reset before the current tab is coloured; here the
                // statistics and current tabs are also checked for null.
                localBigUnit.getFx_dashboard_tab().setStyle("-fx-background-color:#33363b;");
                if (localBigUnit.getFx_settings_tab() != null) {
                    localBigUnit.getFx_settings_tab().setStyle("-fx-background-color:#33363b;");
                }
                if (localBigUnit.getFx_statistics_tab() != null) {
                    localBigUnit.getFx_statistics_tab().setStyle("-fx-background-color:#33363b;");
                }

                if (localBigUnit.getFx_current_tab() != null) {
                    localBigUnit.getFx_current_tab().setStyle("-fx-background-color:#fbb04b;");
                }

                if (localBigUnit.getFx_group_label_dashboard() != null) {
                    localBigUnit.getFx_group_label_dashboard().setStyle("-fx-background-color:#fbb04b;");
                    localBigUnit.getFx_group_label_dashboard().setText("Group 2");
                }
                if (localBigUnit.getFx_group_label_settings() != null) {
                    localBigUnit.getFx_group_label_settings().setStyle("-fx-background-color:#fbb04b;");
                    localBigUnit.getFx_group_label_settings().setText("Group 2");
                }
                if (localBigUnit.getFx_group_label_statistics() != null) {
                    localBigUnit.getFx_group_label_statistics().setStyle("-fx-background-color:#fbb04b;");
                    localBigUnit.getFx_group_label_statistics().setText("Group 2");
                }

                if (power_slider_fill != null) {
                    power_slider_fill.setStyle("-fx-background-color:#fbb04b;");
                }

            }
            break;
            // Group 3 mirrors group 1 with the g3 class and its own colour. The getters for the
            // sound button, group labels, statistics tab and current tab must return non-null
            // here, since they are used directly.
            case 3: {
                if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP) {

                    localBigUnit.getFx_ratio_5050_radiobtn().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_ratio_6633_radiobtn().getStyleClass().add("g3-radio-button");

                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g3-radio-button");

                    localBigUnit.getFx_modlamp_a_power_slider().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_modlamp_b_power_slider().getStyleClass().add("g3-radio-button");

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g3-radio-button");

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#f05654;");
                    }

                    if (modlamp_slider_b_fill != null) {
                        modlamp_slider_b_fill.setStyle("-fx-background-color:#f05654;");
                    }

                } else if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC) {

                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g3-radio-button");

                    localBigUnit.getFx_modlamp_a_power_slider().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_modlamp_b_power_slider().getStyleClass().add("g3-radio-button");

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g3-radio-button");

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#f05654;");
                    }

                    if (modlamp_slider_b_fill != null) {
                        modlamp_slider_b_fill.setStyle("-fx-background-color:#f05654;");
                    }

                    if (power_slider_headA_fill != null) {
                        power_slider_headA_fill.setStyle("-fx-background-color:#f05654;");
                    }

                    if (power_slider_headB_fill != null) {
                        power_slider_headB_fill.setStyle("-fx-background-color:#f05654;");
                    }

                } else if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_POWER_PACK) {

                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g3-radio-button");

                    localBigUnit.getFx_modlamp_power_slider().getStyleClass().add("g3-radio-button");

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g3-radio-button");

                    // Index 2 for group 3.
                    localBigUnit.tintLampButton(2);

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#f05654;");
                    }

                    if (power_slider_headA_fill != null) {
                        power_slider_headA_fill.setStyle("-fx-background-color:#f05654;");
                    }

                    if (power_slider_headB_fill != null) {
                        power_slider_headB_fill.setStyle("-fx-background-color:#f05654;");
                    }

                } else if (myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO) {

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g3-radio-button");

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#f05654;");
                    }

                } else {
                    localBigUnit.getFx_modlamp_on_off_radiobutton().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g3-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g3-radio-button");
                }

                localBigUnit.getFx_standby_radiobutton().getStyleClass().add("g3-radio-button");
                localBigUnit.getFx_photocell_radiobutton().getStyleClass().add("g3-radio-button");
                if (myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC
                        && myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_POWER_PACK) {
                    localBigUnit.getFx_eyecell_radiobutton().getStyleClass().add("g3-radio-button");
                }

                localBigUnit.getFx_sound_radiobutton().getStyleClass().add("g3-radio-button");

                // The labels are coloured here, and their text is set further down, after the
                // tabs.
                localBigUnit.getFx_group_label_dashboard().setStyle("-fx-background-color:#f05654;");
                localBigUnit.getFx_group_label_settings().setStyle("-fx-background-color:#f05654;");
                localBigUnit.getFx_group_label_statistics().setStyle("-fx-background-color:#f05654;");

                localBigUnit.getFx_dashboard_tab().setStyle("-fx-background-color:#33363b;");
                if (localBigUnit.getFx_settings_tab() != null) {
                    localBigUnit.getFx_settings_tab().setStyle("-fx-background-color:#33363b;");
                }
                localBigUnit.getFx_statistics_tab().setStyle("-fx-background-color:#33363b;");

                localBigUnit.getFx_current_tab().setStyle("-fx-background-color:#f05654;");

                localBigUnit.getFx_group_label_dashboard().setText("Group 3");
                localBigUnit.getFx_group_label_settings().setText("Group 3");
                localBigUnit.getFx_group_label_statistics().setText("Group 3");

                if (power_slider_fill != null) {
                    power_slider_fill.setStyle("-fx-background-color:#f05654;");
                }

            }
            break;
            // Group 4 follows group 3, including its direct use of the sound button, labels and
            // tabs, with the g4 class and its own colour.
            case 4: {
                if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP) {

                    localBigUnit.getFx_ratio_5050_radiobtn().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_ratio_6633_radiobtn().getStyleClass().add("g4-radio-button");

                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g4-radio-button");

                    localBigUnit.getFx_modlamp_a_power_slider().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_modlamp_b_power_slider().getStyleClass().add("g4-radio-button");

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g4-radio-button");

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#21b894;");
                    }

                    if (modlamp_slider_b_fill != null) {
                        modlamp_slider_b_fill.setStyle("-fx-background-color:#21b894;");
                    }

                } else if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC) {

                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g4-radio-button");

                    localBigUnit.getFx_modlamp_a_power_slider().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_modlamp_b_power_slider().getStyleClass().add("g4-radio-button");

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g4-radio-button");

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#21b894;");
                    }

                    if (modlamp_slider_b_fill != null) {
                        modlamp_slider_b_fill.setStyle("-fx-background-color:#21b894;");
                    }

                    if (power_slider_headA_fill != null) {
                        power_slider_headA_fill.setStyle("-fx-background-color:#21b894;");
                    }

                    if (power_slider_headB_fill != null) {
                        power_slider_headB_fill.setStyle("-fx-background-color:#21b894;");
                    }

                } else if (myLocalUnit.getUnit_category() == FlashDevice.UNIT_CLASS_POWER_PACK) {

                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g4-radio-button");

                    localBigUnit.getFx_modlamp_power_slider().getStyleClass().add("g4-radio-button");

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g4-radio-button");

                    // Index 3 for group 4.
                    localBigUnit.tintLampButton(3);

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#21b894;");
                    }

                    if (power_slider_headA_fill != null) {
                        power_slider_headA_fill.setStyle("-fx-background-color:#21b894;");
                    }

                    if (power_slider_headB_fill != null) {
                        power_slider_headB_fill.setStyle("-fx-background-color:#21b894;");
                    }

                } else if (myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO) {

                    localBigUnit.getFx_modlamp_off_radiobutton().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_modlamp_prop_radiobutton().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_modlamp_free_radiobutton().getStyleClass().add("g4-radio-button");

                    if (modlamp_slider_fill != null) {
                        modlamp_slider_fill.setStyle("-fx-background-color:#21b894;");
                    }

                } else {
                    localBigUnit.getFx_modlamp_on_off_radiobutton().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_head_a_onofff_btn().getStyleClass().add("g4-radio-button");
                    localBigUnit.getFx_head_b_onofff_btn().getStyleClass().add("g4-radio-button");
                }

                localBigUnit.getFx_standby_radiobutton().getStyleClass().add("g4-radio-button");
                localBigUnit.getFx_photocell_radiobutton().getStyleClass().add("g4-radio-button");
                if (myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC
                        && myLocalUnit.getUnit_category() != FlashDevice.UNIT_CLASS_POWER_PACK) {
                    localBigUnit.getFx_eyecell_radiobutton().getStyleClass().add("g4-radio-button");
                }

                localBigUnit.getFx_sound_radiobutton().getStyleClass().add("g4-radio-button");

                localBigUnit.getFx_group_label_dashboard().setStyle("-fx-background-color:#21b894;");
                localBigUnit.getFx_group_label_settings().setStyle("-fx-background-color:#21b894;");
                localBigUnit.getFx_group_label_statistics().setStyle("-fx-background-color:#21b894;");

                localBigUnit.getFx_dashboard_tab().setStyle("-fx-background-color:#33363b;");
                if (localBigUnit.getFx_settings_tab() != null) {
                    localBigUnit.getFx_settings_tab().setStyle("-fx-background-color:#33363b;");
                }
                localBigUnit.getFx_statistics_tab().setStyle("-fx-background-color:#33363b;");

                localBigUnit.getFx_current_tab().setStyle("-fx-background-color:#21b894;");

                localBigUnit.getFx_group_label_dashboard().setText("Group 4");
                localBigUnit.getFx_group_label_settings().setText("Group 4");
                localBigUnit.getFx_group_label_statistics().setText("Group 4");

                if (power_slider_fill != null) {
                    power_slider_fill.setStyle("-fx-background-color:#21b894;");
                }

            }
            break;

            // Any other group value, such as 0, leaves the controls with no group class after the
            // first pass and keeps any inline colours set by an earlier call.
            default:
                break;
        }

    }

}
