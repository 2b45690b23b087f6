/*
 * Reads typed settings from a Java ResourceBundle. The constructor loads the bundle, either for
 * the default locale or for an explicit language and country pair. The lookup methods then fetch a
 * key, trim the text and turn it into a String, a String or number array, a token position, an AWT
 * key code, a font style, a Color, an Integer, a Long or a boolean. A missing key becomes null, -1
 * or false instead of an exception, and most getters reload the bundle by name when the field is
 * null. The list getters split values with StringTokenizer on top of getStringProperty, and
 * getKeyCodeProperty upper-cases the value before the static getKeyCodeValue maps it to a KeyEvent
 * constant; numbers go through Integer.decode or Long.decode.
 */
package ch.infoteam.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Stellt Methoden für das Auslesen von Resource-Bundles zur Verfügung.
 */

public class ResourceBundleHandler
{
    /**
     * Assigned exactly once, while the class is initialised, from the result of x; being final it
     * cannot change afterwards.
     */
    public static final String version;

    /**
     * Runs once when the class is initialised, before any constructor or static method of the
     * class can run, so version is set by the time any other code sees the class.
     */
    static
    {
        char[] encoded = "".toCharArray();
        encoded[1] ^= 0x27a3;
        version = PrefStoreVolatile$ResourceBundleHandler.x( encoded, 2554 << 16 | 0x26b, 4, 0 );
    }

    /**
     * Base name handed to ResourceBundle.getBundle. The getters keep it so they can reload the
     * bundle by name, and getResourceBundleName reports it unchanged.
     */
    private String resourceBundleName = null;
    /**
     * Loaded by the constructor. The getters test it for null and reload it with the default
     * locale only, so such a reload never uses the language and country chosen at construction.
     */
    private ResourceBundle resourceBundle = null;
    /**
     * Preset by the constructor from the value of G, and replaced by the caller's language only
     * when both language and country were passed.
     */
    private String language;
    /**
     * Preset from G like language, and replaced by the caller's country under the same
     * both-or-neither rule.
     */
    private String country;

    /**
     * Delegates with a null language and country, which sends the three-argument constructor down
     * its default-locale branch.
     */
    public ResourceBundleHandler( String resourceBundleName )
    {
        this(null, null, resourceBundleName );
    }

    /**
     * Fills language and country with their preset values first, then replaces them only when both
     * arguments are non-null. If either one is null, both are ignored, so a language without a
     * country still loads the default-locale bundle. getBundle throws MissingResourceException
     * when no bundle of that base name exists and NullPointerException for a null base name.
     * Neither is caught here, so construction fails rather than leaving a handler without a
     * bundle.
     */
    public ResourceBundleHandler( String language, String country, String resourceBundleName )
    {
        char[] encodedLanguage = "".toCharArray();
        encodedLanguage[1] ^= 0x3857;
        // Preset language value, kept whenever the caller does not supply both locale parts.
        this.language = PrefStoreNode$PropStoreFile.G( encodedLanguage, 4600 << 16 | 0xfc2, 0, 1 );
        char[] encodedCountry = "".toCharArray();
        encodedCountry[0] ^= 0x5114;
        // Preset country value, kept under the same condition as the language above.
        this.country = PrefStoreNode$PropStoreFile.G( encodedCountry, 8427 << 16 | 0x6a57, 1, 4 );
        this.resourceBundleName = resourceBundleName;
        // A half-given locale falls back to the default-locale lookup instead of reaching new
        // Locale with a null part, which that constructor rejects with NullPointerException.
        if( language == null || country == null )
        {
            // Without an explicit locale, getBundle resolves against Locale.getDefault() at this
            // moment. Later changes of the default therefore do not affect the bundle already
            // loaded.
            resourceBundle = ResourceBundle.getBundle( resourceBundleName );
        }
        else
        {
            this.language = language;
            this.country = country;
            // Uses the standard ResourceBundle search. For base name msgs with de and CH, it tries
            // msgs_de_CH before msgs_de and falls back further when neither exists.
            resourceBundle = ResourceBundle.getBundle( resourceBundleName, new Locale( language, country ) );
        }
    }

    /**
     * Central text lookup that the list, index and key-code getters build on. The value is
     * trimmed, so surrounding blanks in the source never reach callers, and a missing key yields
     * null instead of MissingResourceException. A null key still throws NullPointerException from
     * getString, and a non-String object stored under the key throws ClassCastException; neither
     * is caught.
     */
    public String getStringProperty( String propertyName )
    {
        String propertyValue = null;
        try
        {
            // Reload uses the default locale only. After a successful constructor the field is
            // already set, so this path is taken only if the field is null.
            if( resourceBundle == null )
            {
                resourceBundle = ResourceBundle.getBundle( resourceBundleName );
            }
            // Trimming turns a stored value of "  Save  " into "Save"; a value made only of blanks
            // becomes the empty string, not null.
            propertyValue = resourceBundle.getString( propertyName ).trim();
        }
        catch ( MissingResourceException e )
        {
            // The exception is the bundle's signal for an absent key; the null returned here is
            // what every caller of this method tests for.
            propertyValue = null;
        }
        return propertyValue;
    }

    /**
     * Splits the trimmed value with StringTokenizer, then trims every token. Each character of
     * delimiter is a separator on its own, and runs of separators produce no empty tokens, so "a,
     * b ,,c" with "," gives {"a", "b", "c"}. Returns null when the key is missing or the value
     * holds only separators. Returns an empty array only when the value is a single token equal to
     * one of the two reserved words tested below.
     */
    public String[] getStringProperties( String name, String delimiter )
    {
        String[] properties = null;
        String property = getStringProperty( name );
        // Absent key gives null; the empty-array result is reserved for the keyword case further
        // down.
        if( property == null )
        {
            return properties;
        }
        try
        {
            StringTokenizer tokenizer = new StringTokenizer( getStringProperty( name ), delimiter );
            // countTokens fixes the array size before any token is consumed, so the loop below
            // fills exactly numberOfElements slots and never overruns.
            int numberOfElements = tokenizer.countTokens();
            // An empty value, or one made only of separator characters, leaves zero tokens and is
            // reported as null, the same as a missing key.
            if( numberOfElements == 0 )
            {
                return properties;
            }
            properties = new String[numberOfElements];
            int index = 0;
            while( tokenizer.hasMoreTokens() )
            {
                // Each token is trimmed again because StringTokenizer splits only on the delimiter
                // characters. With "," as delimiter, the token " b " keeps its blanks until this
                // point.
                properties[index] = tokenizer.nextToken().trim();
                index++;
            }
            // a single reserved keyword yields an empty array
            if( numberOfElements == 1 )
            {
                // Lower-casing makes both reserved-word tests ignore case. It uses the default
                // locale, unlike the Locale.ROOT conversion in getKeyCodeProperty.
                String firstValue = properties[0].toLowerCase();
                char[] encoded = "".toCharArray();
                encoded[1] ^= 0x5038;
                // A token matching neither word returns the one-element array unchanged. A match
                // with either word skips both returns and falls through to the empty array.
                if( !firstValue.equals( PrefStoreNode$PropStoreFile.G( encoded, 4726 << 16 | 0x2927, 1, 2 ) ) )
                {
                    // Second reserved word, tested only after the first comparison has failed.
                    String firstValueLower = properties[0].toLowerCase();
                    char[] encoded1 = "".toCharArray();
                    encoded1[1] ^= 0x4df8;
                    if( !firstValueLower.equals( PrefStoreNode$PropStoreFile.G( encoded1, 21023 << 16 | 0x6e92, 1, 4 ) ) )
                    {
                        return properties;
                    }
                }
                // Replaces the one-element array, so a value holding just a reserved word reads as
                // an explicit empty list rather than a list with one entry.
                properties = new String[0];
            }
        }
        catch ( MissingResourceException e )
        {
            properties = null;
        }
        return properties;
    }

    /**
     * Returns the zero-based position of name among the trimmed tokens of the property value, or
     * -1. For value "red, green, blue", delimiter "," and name "green", the loop sees red at 0 and
     * green at 1, and returns 1. The match is exact and case-sensitive. A missing key becomes an
     * empty string through Objects.toString, so it yields no tokens and -1.
     */
    public int getStringPropertyIndex( String property, String name, String delimiter )
    {
        int propertyIndex = -1;
        StringTokenizer tokenizer = new StringTokenizer( Objects.toString( getStringProperty( property ), "" ), delimiter );
        // Starts at -1 and is incremented before each comparison, so the first token is counted as
        // position 0.
        int index = -1;
        while( tokenizer.hasMoreTokens() )
        {
            String nextToken = tokenizer.nextToken().trim();
            index = index + 1;
            // name is the receiver, so a null name throws NullPointerException as soon as there is
            // at least one token. With no tokens, the method returns -1 without touching name.
            if( name.equals( nextToken ) )
            {
                propertyIndex = index;
                // Stops at the first hit, so a duplicate later in the list is never reported.
                break;
            }
        }
        return propertyIndex;
    }

    /**
     * Translates a key name into a key code as defined in java.awt.event.KeyEvent.
     * @param name
     * @return int keycode, -1 if the property or the key name is unknown
     */
    public int getKeyCodeProperty( String name )
    {
        int keyCode = -1;
        // Goes through getStringProperty, so a missing key arrives as null and leaves keyCode at
        // -1.
        String property = getStringProperty( name );
        if( property != null )
        {
            // Upper-casing with Locale.ROOT keeps the result independent of the default locale.
            // Under a Turkish default, a lower-case i would otherwise become a dotted capital and
            // match no comparison. Because getKeyCodeValue compares case-sensitively, this step is
            // what lets lower- or mixed-case spellings in the bundle match. The trim repeats what
            // getStringProperty already did.
            String value = property.trim().toUpperCase( Locale.ROOT );
            keyCode = getKeyCodeValue( value );
        }
        return keyCode;
    }

    /**
     * Maps an upper-case key name to a KeyEvent VK_ constant. It tests keyName against one
     * computed string after another in a nested if-else chain. The first equal string decides the
     * code, and no later test runs. The test is String.equals, so it is exact, case-sensitive and
     * does no trimming; code calling this static method directly must normalise the name itself. A
     * null name, or one that matches nothing, gives -1.
     */
    public static int getKeyCodeValue( String keyName )
    {
        int keyCode = -1;

        // The guard lets the method take an unchecked value; without it the first equals call
        // would throw NullPointerException on a null name.
        if( keyName != null )
        {
            char[] encoded = "".toCharArray();
            encoded[1] ^= 0x5985;
            // The order of the tests is VK_0 to VK_9, then VK_A to VK_Z, then editing, modifier,
            // navigation, keypad, function and a few special keys. Every test builds its
            // comparison string anew, so a name near the end of the chain pays for all the earlier
            // tests first.
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded, 26293 << 16 | 0x39d8, 0, 0 ) ) )
            {
                keyCode = KeyEvent.VK_0;
            }
            else
            {
            char[] encoded1 = "".toCharArray();
            encoded1[2] ^= 0x555;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded1, 15076 << 16 | 0x73a3, 2, 3 ) ) )
            {
                keyCode = KeyEvent.VK_1;
            }
            else
            {
            char[] encoded2 = "".toCharArray();
            encoded2[3] ^= 0x3666;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded2, 13023 << 16 | 0x1b46, 1, 0 ) ) )
            {
                keyCode = KeyEvent.VK_2;
            }
            else
            {
            char[] encoded3 = "".toCharArray();
            encoded3[0] ^= 0x28f3;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded3, 8486 << 16 | 0x242, 3, 3 ) ) )
            {
                keyCode = KeyEvent.VK_3;
            }
            else
            {
            char[] encoded4 = "".toCharArray();
            encoded4[3] ^= 0x2567;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded4, 28100 << 16 | 0x4c92, 3, 5 ) ) )
            {
                keyCode = KeyEvent.VK_4;
            }
            else
            {
            char[] encoded5 = "".toCharArray();
            encoded5[3] ^= 0x24f6;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded5, 16111 << 16 | 0x7a16, 2, 3 ) ) )
            {
                keyCode = KeyEvent.VK_5;
            }
            else
            {
            char[] encoded6 = "".toCharArray();
            encoded6[0] ^= 0x156d;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded6, 28368 << 16 | 0x36ab, 0, 5 ) ) )
            {
                keyCode = KeyEvent.VK_6;
            }
            else
            {
            char[] encoded7 = "".toCharArray();
            encoded7[0] ^= 0x19a4;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded7, 14820 << 16 | 0x4cfb, 2, 3 ) ) )
            {
                keyCode = KeyEvent.VK_7;
            }
            else
            {
            char[] encoded8 = "".toCharArray();
            encoded8[2] ^= 0x4e8e;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded8, 17696 << 16 | 0x10eb, 5, 1 ) ) )
            {
                keyCode = KeyEvent.VK_8;
            }
            else
            {
            char[] encoded9 = "".toCharArray();
            encoded9[1] ^= 0x28ec;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded9, 27642 << 16 | 0x4b06, 3, 3 ) ) )
            {
                keyCode = KeyEvent.VK_9;
            }
            else
            {
            char[] encoded10 = "".toCharArray();
            encoded10[3] ^= 0x36d3;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded10, 8796 << 16 | 0x77ba, 5, 4 ) ) )
            {
                keyCode = KeyEvent.VK_A;
            }
            else
            {
            char[] encoded11 = "".toCharArray();
            encoded11[0] ^= 0x5a74;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded11, 8819 << 16 | 0x45b0, 2, 2 ) ) )
            {
                keyCode = KeyEvent.VK_B;
            }
            else
            {
            char[] encoded12 = "".toCharArray();
            encoded12[3] ^= 0x6693;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded12, 9383 << 16 | 0x5592, 5, 2 ) ) )
            {
                keyCode = KeyEvent.VK_C;
            }
            else
            {
            char[] encoded13 = "".toCharArray();
            encoded13[0] ^= 0x261f;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded13, 24348 << 16 | 0x5af1, 5, 3 ) ) )
            {
                keyCode = KeyEvent.VK_D;
            }
            else
            {
            char[] encoded14 = "".toCharArray();
            encoded14[1] ^= 0x1f0b;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded14, 20441 << 16 | 0x612, 4, 5 ) ) )
            {
                keyCode = KeyEvent.VK_E;
            }
            else
            {
            char[] encoded15 = "".toCharArray();
            encoded15[0] ^= 0x3b68;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded15, 8156 << 16 | 0x2ad5, 1, 2 ) ) )
            {
                keyCode = KeyEvent.VK_F;
            }
            else
            {
            char[] encoded16 = "".toCharArray();
            encoded16[2] ^= 0x7c58;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded16, 4692 << 16 | 0x6baf, 1, 4 ) ) )
            {
                keyCode = KeyEvent.VK_G;
            }
            else
            {
            char[] encoded17 = "".toCharArray();
            encoded17[2] ^= 0x100a;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded17, 2918 << 16 | 0x2835, 1, 5 ) ) )
            {
                keyCode = KeyEvent.VK_H;
            }
            else
            {
            char[] encoded18 = "".toCharArray();
            encoded18[0] ^= 0x1685;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded18, 3007 << 16 | 0x4689, 5, 3 ) ) )
            {
                keyCode = KeyEvent.VK_I;
            }
            else
            {
            char[] encoded19 = "".toCharArray();
            encoded19[3] ^= 0x2dd8;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded19, 19792 << 16 | 0x3832, 0, 4 ) ) )
            {
                keyCode = KeyEvent.VK_J;
            }
            else
            {
            char[] encoded20 = "".toCharArray();
            encoded20[0] ^= 0x4d8d;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded20, 6536 << 16 | 0x4734, 1, 4 ) ) )
            {
                keyCode = KeyEvent.VK_K;
            }
            else
            {
            char[] encoded21 = "".toCharArray();
            encoded21[3] ^= 0x2ece;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded21, 17035 << 16 | 0x28f4, 4, 1 ) ) )
            {
                keyCode = KeyEvent.VK_L;
            }
            else
            {
            char[] encoded22 = "".toCharArray();
            encoded22[1] ^= 0x2135;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded22, 1538 << 16 | 0x735, 1, 4 ) ) )
            {
                keyCode = KeyEvent.VK_M;
            }
            else
            {
            char[] encoded23 = "".toCharArray();
            encoded23[0] ^= 6;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded23, 15092 << 16 | 0x3bf7, 3, 1 ) ) )
            {
                keyCode = KeyEvent.VK_N;
            }
            else
            {
            char[] encoded24 = "".toCharArray();
            encoded24[0] ^= 0x185d;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded24, 32325 << 16 | 0x7579, 1, 3 ) ) )
            {
                keyCode = KeyEvent.VK_O;
            }
            else
            {
            char[] encoded25 = "".toCharArray();
            encoded25[1] ^= 0x6288;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded25, 14980 << 16 | 0x348, 0, 1 ) ) )
            {
                keyCode = KeyEvent.VK_P;
            }
            else
            {
            char[] encoded26 = "".toCharArray();
            encoded26[2] ^= 0xf2e;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded26, 4803 << 16 | 0x63dd, 4, 2 ) ) )
            {
                keyCode = KeyEvent.VK_Q;
            }
            else
            {
            char[] encoded27 = "".toCharArray();
            encoded27[3] ^= 0x2799;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded27, 3080 << 16 | 0xd4a, 5, 4 ) ) )
            {
                keyCode = KeyEvent.VK_R;
            }
            else
            {
            char[] encoded28 = "".toCharArray();
            encoded28[3] ^= 0x5a14;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded28, 25544 << 16 | 0x265, 3, 0 ) ) )
            {
                keyCode = KeyEvent.VK_S;
            }
            else
            {
            char[] encoded29 = "".toCharArray();
            encoded29[0] ^= 0x127f;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded29, 15135 << 16 | 0x3475, 1, 0 ) ) )
            {
                keyCode = KeyEvent.VK_T;
            }
            else
            {
            char[] encoded30 = "".toCharArray();
            encoded30[0] ^= 0x1722;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded30, 7695 << 16 | 0x5b15, 1, 0 ) ) )
            {
                keyCode = KeyEvent.VK_U;
            }
            else
            {
            char[] encoded31 = "".toCharArray();
            encoded31[2] ^= 0x7875;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded31, 24923 << 16 | 0x55d4, 1, 0 ) ) )
            {
                keyCode = KeyEvent.VK_V;
            }
            else
            {
            char[] encoded32 = "".toCharArray();
            encoded32[3] ^= 0x7d04;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded32, 12385 << 16 | 0x141c, 0, 1 ) ) )
            {
                keyCode = KeyEvent.VK_W;
            }
            else
            {
            char[] encoded33 = "".toCharArray();
            encoded33[0] ^= 0x3874;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded33, 20949 << 16 | 0xb0, 1, 3 ) ) )
            {
                keyCode = KeyEvent.VK_X;
            }
            else
            {
            char[] encoded34 = "".toCharArray();
            encoded34[3] ^= 0x2924;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded34, 7181 << 16 | 0x4023, 5, 0 ) ) )
            {
                keyCode = KeyEvent.VK_Y;
            }
            else
            {
            char[] encoded35 = "".toCharArray();
            encoded35[0] ^= 0x4337;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded35, 18980 << 16 | 0x45dd, 3, 1 ) ) )
            {
                keyCode = KeyEvent.VK_Z;
            }
            else
            {
            char[] encoded36 = "".toCharArray();
            encoded36[1] ^= 0x282d;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded36, 12330 << 16 | 0x55d6, 4, 3 ) ) )
            {
                // From here the chain leaves the digits and letters and yields editing and control
                // keys, starting with VK_ENTER, VK_BACK_SPACE and VK_TAB.
                keyCode = KeyEvent.VK_ENTER;
            }
            else
            {
            char[] encoded37 = "".toCharArray();
            encoded37[10] ^= 0x12a9;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded37, 21678 << 16 | 0x4a4f, 5, 5 ) ) )
            {
                keyCode = KeyEvent.VK_BACK_SPACE;
            }
            else
            {
            char[] encoded38 = "".toCharArray();
            encoded38[3] ^= 0x7130;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded38, 20794 << 16 | 0x68d, 3, 5 ) ) )
            {
                keyCode = KeyEvent.VK_TAB;
            }
            else
            {
            char[] encoded39 = "".toCharArray();
            encoded39[6] ^= 0x5a0;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded39, 12756 << 16 | 0x3320, 1, 0 ) ) )
            {
                keyCode = KeyEvent.VK_CANCEL;
            }
            else
            {
            char[] encoded40 = "".toCharArray();
            encoded40[6] ^= 0x6322;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded40, 21055 << 16 | 0x1953, 2, 0 ) ) )
            {
                keyCode = KeyEvent.VK_CLEAR;
            }
            else
            {
            char[] encoded41 = "".toCharArray();
            encoded41[1] ^= 0x7d5;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded41, 4583 << 16 | 0x15a6, 5, 0 ) ) )
            {
                // VK_SHIFT, VK_CONTROL and VK_ALT returned here are key codes, not InputEvent
                // modifier masks.
                keyCode = KeyEvent.VK_SHIFT;
            }
            else
            {
            char[] encoded42 = "".toCharArray();
            encoded42[1] ^= 0x5aee;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded42, 6792 << 16 | 0x2e4a, 1, 4 ) ) )
            {
                keyCode = KeyEvent.VK_CONTROL;
            }
            else
            {
            char[] encoded43 = "".toCharArray();
            encoded43[3] ^= 0x4255;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded43, 27296 << 16 | 0x38f6, 2, 3 ) ) )
            {
                keyCode = KeyEvent.VK_ALT;
            }
            else
            {
            char[] encoded44 = "".toCharArray();
            encoded44[3] ^= 0x22b7;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded44, 21428 << 16 | 0x7c36, 0, 5 ) ) )
            {
                keyCode = KeyEvent.VK_CAPS_LOCK;
            }
            else
            {
            char[] encoded45 = "".toCharArray();
            encoded45[4] ^= 0x446b;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded45, 22840 << 16 | 0x6b2b, 4, 1 ) ) )
            {
                keyCode = KeyEvent.VK_PAUSE;
            }
            else
            {
            char[] encoded46 = "".toCharArray();
            encoded46[8] ^= 0x42cc;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded46, 16146 << 16 | 0xfa4, 3, 5 ) ) )
            {
                keyCode = KeyEvent.VK_ESCAPE;
            }
            else
            {
            char[] encoded47 = "".toCharArray();
            encoded47[5] ^= 0x6212;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded47, 21843 << 16 | 0x43bf, 0, 0 ) ) )
            {
                keyCode = KeyEvent.VK_SPACE;
            }
            else
            {
            char[] encoded48 = "".toCharArray();
            encoded48[6] ^= 0xd1d;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded48, 14385 << 16 | 0x69f2, 2, 1 ) ) )
            {
                // Navigation keys follow, VK_PAGE_UP through the arrow keys ending with VK_DOWN.
                keyCode = KeyEvent.VK_PAGE_UP;
            }
            else
            {
            char[] encoded49 = "".toCharArray();
            encoded49[11] ^= 0x73bb;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded49, 1990 << 16 | 0x18a4, 3, 0 ) ) )
            {
                keyCode = KeyEvent.VK_PAGE_DOWN;
            }
            else
            {
            char[] encoded50 = "".toCharArray();
            encoded50[4] ^= 0xded;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded50, 2715 << 16 | 0x25d3, 0, 5 ) ) )
            {
                keyCode = KeyEvent.VK_END;
            }
            else
            {
            char[] encoded51 = "".toCharArray();
            encoded51[1] ^= 0x6e4c;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded51, 31925 << 16 | 0x368, 1, 4 ) ) )
            {
                keyCode = KeyEvent.VK_HOME;
            }
            else
            {
            char[] encoded52 = "".toCharArray();
            encoded52[6] ^= 0x65ec;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded52, 31832 << 16 | 0x5aa6, 2, 3 ) ) )
            {
                keyCode = KeyEvent.VK_LEFT;
            }
            else
            {
            char[] encoded53 = "".toCharArray();
            encoded53[1] ^= 0x76cc;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded53, 25743 << 16 | 0x2411, 0, 4 ) ) )
            {
                keyCode = KeyEvent.VK_UP;
            }
            else
            {
            char[] encoded54 = "".toCharArray();
            encoded54[7] ^= 0xf4c;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded54, 5752 << 16 | 0x76d6, 3, 1 ) ) )
            {
                keyCode = KeyEvent.VK_RIGHT;
            }
            else
            {
            char[] encoded55 = "".toCharArray();
            encoded55[3] ^= 0x6960;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded55, 7735 << 16 | 0x6de8, 1, 3 ) ) )
            {
                keyCode = KeyEvent.VK_DOWN;
            }
            else
            {
            char[] encoded56 = "".toCharArray();
            encoded56[6] ^= 0x318f;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded56, 4435 << 16 | 0x3dea, 5, 4 ) ) )
            {
                // Numeric-keypad operators VK_MULTIPLY to VK_DIVIDE come next, followed by
                // VK_DELETE and the lock keys.
                keyCode = KeyEvent.VK_MULTIPLY;
            }
            else
            {
            char[] encoded57 = "".toCharArray();
            encoded57[5] ^= 0x6a44;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded57, 18507 << 16 | 0x3626, 0, 1 ) ) )
            {
                keyCode = KeyEvent.VK_ADD;
            }
            else
            {
            char[] encoded58 = "".toCharArray();
            encoded58[7] ^= 0x3d11;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded58, 9927 << 16 | 0x4d1c, 5, 4 ) ) )
            {
                keyCode = KeyEvent.VK_SEPARATOR;
            }
            else
            {
            char[] encoded59 = "".toCharArray();
            encoded59[7] ^= 0x7a27;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded59, 13291 << 16 | 0x3501, 5, 1 ) ) )
            {
                keyCode = KeyEvent.VK_SUBTRACT;
            }
            else
            {
            char[] encoded60 = "".toCharArray();
            encoded60[5] ^= 0xf0a;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded60, 14181 << 16 | 0x562e, 2, 2 ) ) )
            {
                keyCode = KeyEvent.VK_DECIMAL;
            }
            else
            {
            char[] encoded61 = "".toCharArray();
            encoded61[6] ^= 0x2abb;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded61, 14093 << 16 | 0x7ed4, 0, 4 ) ) )
            {
                keyCode = KeyEvent.VK_DIVIDE;
            }
            else
            {
            char[] encoded62 = "".toCharArray();
            encoded62[1] ^= 0x43d3;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded62, 20812 << 16 | 0x3587, 3, 1 ) ) )
            {
                keyCode = KeyEvent.VK_DELETE;
            }
            else
            {
            char[] encoded63 = "".toCharArray();
            encoded63[8] ^= 0x7074;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded63, 15696 << 16 | 0x9ac, 3, 4 ) ) )
            {
                keyCode = KeyEvent.VK_NUM_LOCK;
            }
            else
            {
            char[] encoded64 = "".toCharArray();
            encoded64[12] ^= 0x1b38;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded64, 22903 << 16 | 0x2051, 5, 5 ) ) )
            {
                keyCode = KeyEvent.VK_SCROLL_LOCK;
            }
            else
            {
            char[] encoded65 = "".toCharArray();
            encoded65[3] ^= 0x5ee2;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded65, 13526 << 16 | 0x1f27, 1, 0 ) ) )
            {
                // Function keys VK_F1 to VK_F24 are tested in ascending order.
                keyCode = KeyEvent.VK_F1;
            }
            else
            {
            char[] encoded66 = "".toCharArray();
            encoded66[3] ^= 0x1229;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded66, 15096 << 16 | 0x37ef, 2, 5 ) ) )
            {
                keyCode = KeyEvent.VK_F2;
            }
            else
            {
            char[] encoded67 = "".toCharArray();
            encoded67[1] ^= 0x793b;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded67, 4034 << 16 | 0x1133, 2, 1 ) ) )
            {
                keyCode = KeyEvent.VK_F3;
            }
            else
            {
            char[] encoded68 = "".toCharArray();
            encoded68[1] ^= 0x6427;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded68, 25267 << 16 | 0x268d, 0, 2 ) ) )
            {
                keyCode = KeyEvent.VK_F4;
            }
            else
            {
            char[] encoded69 = "".toCharArray();
            encoded69[3] ^= 0x7d;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded69, 10870 << 16 | 0x3143, 3, 0 ) ) )
            {
                keyCode = KeyEvent.VK_F5;
            }
            else
            {
            char[] encoded70 = "".toCharArray();
            encoded70[0] ^= 0x4423;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded70, 31162 << 16 | 0x475d, 3, 3 ) ) )
            {
                keyCode = KeyEvent.VK_F6;
            }
            else
            {
            char[] encoded71 = "".toCharArray();
            encoded71[2] ^= 0x121d;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded71, 7810 << 16 | 0x266b, 3, 5 ) ) )
            {
                keyCode = KeyEvent.VK_F7;
            }
            else
            {
            char[] encoded72 = "".toCharArray();
            encoded72[3] ^= 0x4dd6;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded72, 20506 << 16 | 0x6f0c, 4, 2 ) ) )
            {
                keyCode = KeyEvent.VK_F8;
            }
            else
            {
            char[] encoded73 = "".toCharArray();
            encoded73[2] ^= 0x67b7;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded73, 10967 << 16 | 0x54af, 0, 2 ) ) )
            {
                keyCode = KeyEvent.VK_F9;
            }
            else
            {
            char[] encoded74 = "".toCharArray();
            encoded74[4] ^= 0x6127;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded74, 5010 << 16 | 0x6cd0, 1, 5 ) ) )
            {
                keyCode = KeyEvent.VK_F10;
            }
            else
            {
            char[] encoded75 = "".toCharArray();
            encoded75[5] ^= 0x6f7;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded75, 24393 << 16 | 0x54bb, 1, 4 ) ) )
            {
                keyCode = KeyEvent.VK_F11;
            }
            else
            {
            char[] encoded76 = "".toCharArray();
            encoded76[4] ^= 0x19db;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded76, 8962 << 16 | 0x7aa8, 3, 5 ) ) )
            {
                keyCode = KeyEvent.VK_F12;
            }
            else
            {
            char[] encoded77 = "".toCharArray();
            encoded77[0] ^= 0x437f;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded77, 3800 << 16 | 0x5468, 3, 3 ) ) )
            {
                keyCode = KeyEvent.VK_F13;
            }
            else
            {
            char[] encoded78 = "".toCharArray();
            encoded78[5] ^= 0x73ec;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded78, 17163 << 16 | 0xe40, 3, 3 ) ) )
            {
                keyCode = KeyEvent.VK_F14;
            }
            else
            {
            char[] encoded79 = "".toCharArray();
            encoded79[0] ^= 0x21b4;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded79, 29927 << 16 | 0x5619, 2, 0 ) ) )
            {
                keyCode = KeyEvent.VK_F15;
            }
            else
            {
            char[] encoded80 = "".toCharArray();
            encoded80[4] ^= 0x3d78;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded80, 27423 << 16 | 0x3569, 3, 0 ) ) )
            {
                keyCode = KeyEvent.VK_F16;
            }
            else
            {
            char[] encoded81 = "".toCharArray();
            encoded81[1] ^= 0x765;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded81, 14629 << 16 | 0x479c, 2, 2 ) ) )
            {
                keyCode = KeyEvent.VK_F17;
            }
            else
            {
            char[] encoded82 = "".toCharArray();
            encoded82[1] ^= 0x489b;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded82, 8712 << 16 | 0x7f0e, 1, 5 ) ) )
            {
                keyCode = KeyEvent.VK_F18;
            }
            else
            {
            char[] encoded83 = "".toCharArray();
            encoded83[4] ^= 0x678a;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded83, 30937 << 16 | 0x7ef6, 5, 0 ) ) )
            {
                keyCode = KeyEvent.VK_F19;
            }
            else
            {
            char[] encoded84 = "".toCharArray();
            encoded84[4] ^= 0x5b66;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded84, 3238 << 16 | 0x6d2b, 0, 4 ) ) )
            {
                keyCode = KeyEvent.VK_F20;
            }
            else
            {
            char[] encoded85 = "".toCharArray();
            encoded85[0] ^= 0x4008;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded85, 10965 << 16 | 0x45c3, 2, 0 ) ) )
            {
                keyCode = KeyEvent.VK_F21;
            }
            else
            {
            char[] encoded86 = "".toCharArray();
            encoded86[4] ^= 0x6ef2;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded86, 20155 << 16 | 0x3cdc, 4, 3 ) ) )
            {
                keyCode = KeyEvent.VK_F22;
            }
            else
            {
            char[] encoded87 = "".toCharArray();
            encoded87[4] ^= 0x3eec;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded87, 25804 << 16 | 0x1ea2, 4, 2 ) ) )
            {
                keyCode = KeyEvent.VK_F23;
            }
            else
            {
            char[] encoded88 = "".toCharArray();
            encoded88[3] ^= 0x5e92;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded88, 29570 << 16 | 0x6d24, 3, 0 ) ) )
            {
                keyCode = KeyEvent.VK_F24;
            }
            else
            {
            char[] encoded89 = "".toCharArray();
            encoded89[7] ^= 0xfc3;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded89, 26776 << 16 | 0x7f5, 2, 4 ) ) )
            {
                // VK_PRINTSCREEN is produced here and again by the last two tests, so three
                // different names map to the same code.
                keyCode = KeyEvent.VK_PRINTSCREEN;
            }
            else
            {
            char[] encoded90 = "".toCharArray();
            encoded90[1] ^= 0x3235;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded90, 26300 << 16 | 0x3e47, 2, 5 ) ) )
            {
                keyCode = KeyEvent.VK_INSERT;
            }
            else
            {
            char[] encoded91 = "".toCharArray();
            encoded91[1] ^= 0x514e;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded91, 11040 << 16 | 0xc01, 2, 0 ) ) )
            {
                keyCode = KeyEvent.VK_HELP;
            }
            else
            {
            char[] encoded92 = "".toCharArray();
            encoded92[3] ^= 0x40a7;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded92, 29203 << 16 | 0x4b62, 3, 5 ) ) )
            {
                keyCode = KeyEvent.VK_META;
            }
            else
            {
            char[] encoded93 = "".toCharArray();
            encoded93[4] ^= 0xaba;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded93, 8475 << 16 | 0x3114, 1, 4 ) ) )
            {
                // Second comparison that yields VK_PRINTSCREEN.
                keyCode = KeyEvent.VK_PRINTSCREEN;
            }
            else
            {
            char[] encoded94 = "".toCharArray();
            encoded94[4] ^= 0x4f0a;
            if( keyName.equals( PrefStoreVolatile$ResourceBundleHandler.x( encoded94, 15141 << 16 | 0x58e7, 3, 0 ) ) )
            {
                // Last test in the chain; when it fails as well, keyCode keeps its initial -1.
                keyCode = KeyEvent.VK_PRINTSCREEN;
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
            }
        }
        // Holds the code of the first matching test, or -1 when the name was null or matched
        // nothing.
        return keyCode;
    }

    /**
     * Compares the trimmed value exactly, with case, against three computed strings in turn. It
     * returns Font.PLAIN, Font.BOLD or Font.ITALIC, the values 0, 1 and 2. An unmatched value and
     * a missing key both give -1, so the caller cannot tell them apart. Unlike getBooleanProperty,
     * no lower-casing is done first.
     */
    public int getFontStyleProperty( String name )
    {
        int fontStyle = -1;
        try
        {
            // Same default-locale reload as in getStringProperty. This method reads the bundle
            // directly, so it needs its own guard and its own catch.
            if( resourceBundle == null )
            {
                resourceBundle = ResourceBundle.getBundle( resourceBundleName );
            }
            // Trimming is repeated here because the value does not pass through getStringProperty.
            String fontStyleString = resourceBundle.getString( name ).trim();
            char[] encoded = "".toCharArray();
            encoded[0] ^= 0x68cd;
            // First of three tests; the first match wins and the others are skipped.
            if( fontStyleString.equals( PrefStoreNode$PropStoreFile.G( encoded, 6306 << 16 | 0x10c4, 3, 1 ) ) )
            {
                fontStyle = Font.PLAIN;
            }
            else
            {
                char[] encoded1 = "".toCharArray();
                encoded1[1] ^= 0x4702;
                if( fontStyleString.equals( PrefStoreNode$PropStoreFile.G( encoded1, 20742 << 16 | 0x5e3c, 3, 5 ) ) )
                {
                    fontStyle = Font.BOLD;
                }
                else
                {
                    char[] encoded2 = "".toCharArray();
                    encoded2[4] ^= 0x5342;
                    if( fontStyleString.equals( PrefStoreNode$PropStoreFile.G( encoded2, 5595 << 16 | 0x16c6, 0, 0 ) ) )
                    {
                        fontStyle = Font.ITALIC;
                    }
                }
            }
        }
        catch ( MissingResourceException e )
        {
            // -1 is none of the Font style constants 0, 1 and 2, so it serves as the not-found
            // marker.
            fontStyle = -1;
        }
        return fontStyle;
    }

    /**
     * Decodes the trimmed value with Integer.decode and builds a Color from it. decode accepts
     * decimal, 0x, 0X and # hex, and a leading 0 for octal. For example, #FF8000 decodes to
     * 16744448, giving red 255, green 128 and blue 0. A missing key returns null. A malformed
     * number throws NumberFormatException, which is not caught.
     */
    public Color getColorProperty( String name )
    {
        Color color = null;
        try
        {
            if( resourceBundle == null )
            {
                resourceBundle = ResourceBundle.getBundle( resourceBundleName );
            }
            // intValue unboxes the Integer that decode returns; decode either yields a value or
            // throws, so the unboxing itself cannot fail.
            int colorValue = Integer.decode( resourceBundle.getString( name ).trim() ).intValue();
            // Color(int) keeps only bits 0 to 23 and always sets alpha to 255. An eight-digit hex
            // value with the top bit set, such as 0x80FF0000, never reaches this line because
            // Integer.decode rejects it as out of range.
            color = new Color( colorValue );
        }
        catch ( MissingResourceException e )
        {
            color = null;
        }
        return color;
    }

    /**
     * Returns the decoded Integer, or null when the key is missing. decode honours sign and radix
     * prefixes, so 0x1F gives 31, 010 gives 8 rather than 10, and -010 gives -8. A value outside
     * the int range or with stray characters throws NumberFormatException to the caller.
     */
    public Integer getIntegerProperty( String name )
    {
        Integer integerObject = null;
        try
        {
            if( resourceBundle == null )
            {
                resourceBundle = ResourceBundle.getBundle( resourceBundleName );
            }
            integerObject = Integer.decode( resourceBundle.getString( name ).trim() );
        }
        catch ( MissingResourceException e )
        {
            integerObject = null;
        }
        return integerObject;
    }

    /**
     * Tokenizes like getStringProperties and decodes each trimmed token, so "1, 0x10, 010" with
     * delimiter "," becomes {1, 16, 8}. Returns null for a missing key or a value with no tokens.
     * There is no reserved-word case, so this method never returns an empty array. A single bad
     * token throws NumberFormatException and discards the whole result.
     */
    public Integer[] getIntegerProperties( String name, String delimiter )
    {
        Integer[] properties = null;
        String property = getStringProperty( name );
        if( property == null )
        {
            return properties;
        }
        try
        {
            StringTokenizer tokenizer = new StringTokenizer( getStringProperty( name ), delimiter );
            int numberOfElements = tokenizer.countTokens();
            if( numberOfElements == 0 )
            {
                return properties;
            }
            // Sized from countTokens before any token is read, as in getStringProperties.
            properties = new Integer[numberOfElements];
            int index = 0;
            while( tokenizer.hasMoreTokens() )
            {
                // Tokens are trimmed before decoding because decode rejects surrounding blanks,
                // such as the space left after a comma.
                properties[index] = Integer.decode( tokenizer.nextToken().trim() );
                index++;
            }
        }
        catch ( MissingResourceException e )
        {
            properties = null;
        }
        return properties;
    }

    /**
     * Parses exactly like getIntegerProperties but fills a primitive int array. The null results
     * for a missing or token-free value and the NumberFormatException on a bad token are the same.
     */
    public int[] getIntProperties( String name, String delimiter )
    {
        int[] properties = null;
        String property = getStringProperty( name );
        if( property == null )
        {
            return properties;
        }
        try
        {
            StringTokenizer tokenizer = new StringTokenizer( getStringProperty( name ), delimiter );
            int numberOfElements = tokenizer.countTokens();
            if( numberOfElements == 0 )
            {
                return properties;
            }
            properties = new int[numberOfElements];
            int index = 0;
            while( tokenizer.hasMoreTokens() )
            {
                // decode never returns null, so intValue cannot throw here; parse errors surface
                // only as NumberFormatException from decode.
                properties[index] = (Integer.decode( tokenizer.nextToken().trim() )).intValue();
                index++;
            }
        }
        catch ( MissingResourceException e )
        {
            properties = null;
        }
        return properties;
    }

    /**
     * Long counterpart of getIntegerProperty using Long.decode. Values beyond the int range, such
     * as 0x100000000 (4294967296), are accepted. A missing key gives null, and a malformed value
     * throws NumberFormatException.
     */
    public Long getLongProperty( String name )
    {
        Long longValue = null;
        try
        {
            if( resourceBundle == null )
            {
                resourceBundle = ResourceBundle.getBundle( resourceBundleName );
            }
            longValue = Long.decode( resourceBundle.getString( name ).trim() );
        }
        catch ( MissingResourceException e )
        {
            longValue = null;
        }
        return longValue;
    }

    /**
     * Trims and lower-cases the value with the default locale, then compares it with one computed
     * string. Only that string, in any letter case, yields true. Every other value, and a missing
     * key, yields false, so the result cannot distinguish an absent setting from a false one.
     */
    public boolean getBooleanProperty( String name )
    {
        boolean booleanValue = false;
        try
        {
            if( resourceBundle == null )
            {
                // Same default-locale reload as the other direct readers of the bundle.
                resourceBundle = ResourceBundle.getBundle( resourceBundleName );
            }
            String stringValue = resourceBundle.getString( name ).trim().toLowerCase();
            char[] encoded = "".toCharArray();
            encoded[3] ^= 0x4c47;
            if( stringValue.equals( PrefStoreNode$PropStoreFile.G( encoded, 29590 << 16 | 0x23ef, 1, 4 ) ) )
            {
                booleanValue = true;
            }
        }
        catch ( MissingResourceException e )
        {
            booleanValue = false;
        }
        return booleanValue;
    }

    /**
     * Returns the base name given to the constructor, not the name of the locale-specific bundle
     * that getBundle actually resolved.
     */
    public String getResourceBundleName()
    {
        return resourceBundleName;
    }
}
