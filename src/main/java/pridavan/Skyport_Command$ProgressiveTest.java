/*
 * Decodes char arrays into strings by XORing them with a keystream from AES-128, and caches each
 * result in an LRU cache of 96 entries keyed by the encoded text. On first use, init builds the
 * S-box, T-tables, round constants and key schedule, records a stack-frame index, and publishes
 * all of it through the volatile tables array, which j reads by fixed slot. Several helper calls
 * go through method-handle call sites made by bootstrap. Each call site is cached once per slot in
 * Linkage.cells, where a failed link is also kept and rethrown on every later call.
 */
package pridavan;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import zpi.pvy.LruCache;

public class Skyport_Command$ProgressiveTest
{
    /**
     * Maps an input's original text to its decoded string, so a repeated call with the same
     * contents skips the cipher.
     */
    private static volatile LruCache cache = new LruCache<>(96);
    /**
     * Null until init finishes. Slots 0 to 7 hold the S-box, the four T-tables, the expanded key,
     * the fixed seed words and the frame index. Because the field is volatile, a thread that sees
     * it non-null also sees the filled array.
     */
    private static volatile Object[] tables = null;
    
    /**
     * Resolves member of class cls with descriptor sig, treating kind as a JVM invoke opcode: 184
     * is invokestatic, and 182 (invokevirtual) and 185 (invokeinterface) both use findVirtual.
     * asType then adapts the handle to the call site's type, for example a (String)char[] virtual
     * to (Object)Object. Any failure, including an unknown kind, becomes a BootstrapMethodError.
     */
    private static Object bootstrap(java.lang.invoke.MethodHandles.Lookup lookup, String name,
    java.lang.invoke.MethodType type, int kind, String cls, String member, String sig) {
        java.lang.invoke.MethodHandle resolved = null;
        try {
            Class<?> c = Class.forName(cls);
            java.lang.invoke.MethodType mt = java.lang.invoke.MethodType.fromMethodDescriptorString(sig,
            Skyport_Command$ProgressiveTest.class.getClassLoader());
            switch (kind) {
                case 184: resolved = lookup.findStatic(c, member, mt); break;
                case 182: case 185: resolved = lookup.findVirtual(c, member, mt); break;
                default: throw new BootstrapMethodError();
            }
            resolved = resolved.asType(type);
        } catch (Exception e) { throw new BootstrapMethodError(); }
        return new java.lang.invoke.ConstantCallSite(resolved);
    }
    
    /**
     * Java uses only the low five bits of a shift count, so x << -n shifts left by 32 - n; n = 8
     * gives x >>> 8 | x << 24.
     */
    private static final int rotr(int x, int n) {
        return x >>> n | x << -n;
    }
    
    /**
     * Replaces each byte of wi with z at that index and reassembles the word little-endian, which
     * is AES SubWord when z is the S-box.
     */
    private static final int readWord(byte[] z, int wi) {
        int fallback = z[10] << 16;
        try {
            // The top byte needs no mask, because shifting by 24 discards its sign-extended bits.
            return z[wi & 0xff] & 0xff | (z[wi >> 8 & 0xff] & 0xff) << 8 | (z[wi >> 16 & 0xff] & 0xff) << 16
                    | z[wi >> 24 & 0xff] << 24;
        } catch (Throwable t) {
            try {
                return z[wi & 0x7f] >> 8;
            } catch (Throwable t2) {
            }
        }
        return fallback;
    }
    
    /**
     * Builds the cipher tables at run time, then derives the 16-byte key and its 44-word schedule.
     * The order matters: the S-box needs the powers table, and the schedule needs both the S-box
     * and rcon.
     */
    private static final void init() {
        int[] powers = new int[256];
        byte[] SBOX = new byte[256];
        int[] te0 = new int[256];
        int[] te1 = new int[256];
        int[] te2 = new int[256];
        int[] te3 = new int[256];
        int[] rcon = new int[30];
        // successive powers of 3 in GF(2^8)
        int p = 1;
        for (int k = 0; k < 256; k++) {
            powers[k] = p;
            // Multiplies p by 3 as p ^ 2p, where doubling XORs 0x11B when bit 7 was set; p = 0x80
            // gives 0x80 ^ (0x100 ^ 0x11B) = 0x80 ^ 0x1B = 0x9B.
            p ^= p << 1 ^ (p >>> 7) * 0x11B;
        }
        // Zero has no inverse, so its entry is set directly; the loop fills only nonzero inputs.
        SBOX[0] = 0x63;
        int i = 0;
        try {
            for (; i < 0xFF; i++) {
                // Since 3 has order 255, powers[255 - i] is the inverse of powers[i]; for i = 0
                // both equal 1.
                int u = powers[255 - i];
                // Copying u into bits 8 to 15 turns each right shift by 4 to 7 into an 8-bit left
                // rotation by 4 down to 1, so the XOR plus 0x63 is the AES affine transform; the
                // byte cast drops the upper copy.
                int scale = u | u << 8;
                SBOX[powers[i]] = (byte) (scale ^ (scale >> 4 ^ scale >> 5 ^ scale >> 6 ^ scale >> 7) ^ 0x63);
            }
            for (int k = 0; k < 256; k++) {
                int value = SBOX[k] & 0xff;
                // doubled is 2·value in GF(2^8), reduced as in the powers loop, so value ^ doubled
                // is 3·value.
                int doubled = value << 1 ^ (value >>> 7) * 0x11B;
                // Packs the MixColumns column from high byte to low as 3·s, s, s, 2·s, matching
                // the little-endian state words in j. te1 to te3 hold the same word rotated left
                // by 8, 16 and 24.
                int word = ((value ^ doubled) << 24 ^ value << 16 ^ value << 8 ^ doubled) & -1;
                te0[k] = word;
                te1[k] = word << 8 | word >>> -8;
                te2[k] = word << 16 | word >>> -16;
                te3[k] = word << 24 | word >>> -24;
            }
            int r = 1;
            for (int k = 0; k < 30; k++) {
                // The expansion reads only rcon[0] to rcon[9], one per round.
                rcon[k] = r;
                r = r << 1 ^ (r >>> 7) * 0x11B;
            }
        } catch (Exception e) {}
        // Each char becomes two bytes, low byte first, so 0x4142 gives 0x42 then 0x41. keyIndices
        // is built the same way and selects which material bytes form the key.
        char[] keyChars = (char[]) toCharsA("");
        byte[] keyMaterial = new byte[keyChars.length * 2];
        for (int k = 0; k < keyChars.length; k++) {
            keyMaterial[k * 2] = (byte) (keyChars[k] & 0xff);
            keyMaterial[k * 2 + 1] = (byte) ((keyChars[k] & 0xff00) >> 8);
        }
        char[] indexChars = (char[]) toCharsB("");
        byte[] keyIndices = new byte[indexChars.length * 2];
        for (int k = 0; k < indexChars.length; k++) {
            keyIndices[k * 2] = (byte) (indexChars[k] & 0xff);
            keyIndices[k * 2 + 1] = (byte) ((indexChars[k] & 0xff00) >> 8);
        }
        byte[] key = new byte[16];
        try {
            // Each key byte is taken from keyMaterial at an unsigned index stored at a fixed
            // position in keyIndices.
            key[0] = keyMaterial[keyIndices[84] & 0xff];
            key[1] = keyMaterial[keyIndices[159] & 0xff];
            key[2] = keyMaterial[keyIndices[239] & 0xff];
            key[3] = keyMaterial[keyIndices[219] & 0xff];
            key[4] = keyMaterial[keyIndices[42] & 0xff];
            key[5] = keyMaterial[keyIndices[210] & 0xff];
            key[6] = keyMaterial[keyIndices[21] & 0xff];
            key[7] = keyMaterial[keyIndices[250] & 0xff];
        } catch (Exception e) {} finally {
            // Bytes 8 to 15 sit in finally, so they are assigned even if an earlier lookup threw.
            key[8] = keyMaterial[keyIndices[71] & 0xff];
            key[9] = keyMaterial[keyIndices[104] & 0xff];
            key[10] = keyMaterial[keyIndices[109] & 0xff];
            key[11] = keyMaterial[keyIndices[150] & 0xff];
            key[12] = keyMaterial[keyIndices[36] & 0xff];
            key[13] = keyMaterial[keyIndices[82] & 0xff];
            key[14] = keyMaterial[keyIndices[156] & 0xff];
            key[15] = keyMaterial[keyIndices[212] & 0xff];
        }
        // keyLength counts 32-bit key words: 4 words means 10 rounds and (10 + 1) * 4 = 44
        // schedule words.
        int keyLength = 4;
        int rounds = keyLength + 6;
        int[] keySchedule = new int[(rounds + 1) * 4];
        try {
            int word = 0;
            int j = 0;
            try {
                while (j < 16) {
                    // Loads four key bytes little-endian per word. The index parses as ((word >>
                    // 2) * 4 + word) & 3, which equals word for 0 to 3.
                    keySchedule[(word >> 2) * 4 + word & 3] = key[j] & 0xff | (key[j + 1] & 0xff) << 8
                            | (key[j + 2] & 0xff) << 16 | key[j + 3] << 24;
                    j += 4;
                    word++;
                }
            } catch (Exception e) {}
            // Parsed as (rounds + 1) << 2, which is 44.
            int total = rounds + 1 << 2;
            for (int w = keyLength; w < total; w++) {
                // (w >> 2) * 4 + (w & 3) equals w, so tt is the previous schedule word.
                int tt = keySchedule[(w - 1 >> 2) * 4 + (w - 1 & 3)];
                if (w % keyLength == 0) {
                    // Every fourth word passes through the rotrSite and readWordSite call sites
                    // and is then XORed with rcon[w / 4 - 1], so w = 4 uses rcon[0] = 1.
                    tt = readWordSite(SBOX, rotrSite(tt, 8)) ^ rcon[w / keyLength - 1];
                } else if (keyLength > 6 && w % keyLength == 4) {
                    tt = readWordSiteB(SBOX, tt);
                }
                // Each new word is the word four positions back XOR tt.
                keySchedule[(w >> 2) * 4 + (w & 3)] = keySchedule[(w - keyLength >> 2) * 4 + (w - keyLength & 3)] ^ tt;
            }
        } catch (Exception e) {}
        // Fixed words that j XORs with the frame hash to form the starting block.
        int[] clock = new int[0x4];
        clock[0] = 2130094688;
        clock[1] = -1657606039;
        clock[2] = 1027485333;
        clock[3] = 647878203;
        Object[] ka = new Object[8];
        ka[0] = SBOX;
        ka[1] = te0;
        ka[2] = te1;
        ka[3] = te2;
        ka[4] = te3;
        ka[5] = keySchedule;
        ka[6] = clock;
        // This must run before tables is assigned, because j reads tables[7] as soon as tables is
        // non-null.
        checkStackSite(ka);
        tables = ka;
    }
    
    // Stores in ka[7] the index of the stack frame whose class and method name hash to the marker.
    private static final void checkStack(Object[] ka) {
        try {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            // Frame 0 is the getStackTrace call itself, so the scan starts at 1.
            int stack_length = stack.length, stack_hash = -745677145;
            for (int i = 1; i < stack_length; i++) {
                StringBuilder sb = new StringBuilder();
                try {
                    sb = sb.append(stack[i].getClassName()).append(stack[i].getMethodName());
                } catch (Exception e) {
                    // A frame whose names cannot be read stores 4, but the scan continues, so a
                    // later match overwrites it.
                    ka[7] = 4;
                } finally {
                    // Placed in finally, so the hash test runs even after a failed append, on
                    // whatever sb holds.
                    if (sb.toString().hashCode() == stack_hash) {
                        ka[7] = i;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // If the walk itself fails, 3 is stored.
            ka[7] = 3;
        }
    }
    
    /**
     * Decodes input in place and returns it as a string; n1 changes the starting block.
     */
    static final String j(Object input, int n1, boolean Z0, int m) {
        // new String copies the chars before decoding overwrites them, so the cache key is the
        // encoded text.
        String key = new String((char[]) input);
        if (cache.get(key) != null) {
            return (String) cache.get(key);
        }
        // Two threads may both run init; each one publishes a complete table set.
        if (tables == null) init();
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // the frame found by checkStack seeds the keystream
        int y = (stack[((Integer) tables[7]).intValue()].getClassName()
                + stack[((Integer) tables[7]).intValue()].getMethodName()).hashCode();
        int[] clock = (int[]) tables[6];
        // The starting block is the frame hash XORed with the fixed words, with n1 also folded
        // into the third word.
        int k0 = y ^ clock[0];
        int k1 = y ^ clock[1];
        int k2 = y ^ clock[2] ^ n1;
        int k3 = y ^ clock[3];
        int[] keySchedule = (int[]) tables[5];
        int[] te0 = (int[]) tables[1];
        int[] te1 = (int[]) tables[2];
        int[] te2 = (int[]) tables[3];
        int[] te3 = (int[]) tables[4];
        byte[] SBOX = (byte[]) tables[0];
        // This is the same array as input, so the caller's array ends up holding the decoded
        // chars.
        char[] chars = (char[]) input;
        try {
            int l = chars.length;
            int i = 0;
            while (i < l) {
                // One block gives four 32-bit words, which is eight 16-bit chars. The output
                // replaces k0 to k3, so each block encrypts the one before it.
                if (i % 8 == 0) {
                    // encrypt the counter state with AES-128 to get the next 8 keystream chars
                    int s0 = k0 ^ keySchedule[0];
                    // Round 0 adds key words 0 to 3.
                    int s1 = k1 ^ keySchedule[1];
                    int s2 = k2 ^ keySchedule[2];
                    int s3 = k3 ^ keySchedule[3];
                    int r;
                    int next;
                    // r takes 4, 12, 20 and 28, and each pass does two rounds, so the loop covers
                    // rounds 1 to 8 and exits with r = 36.
                    for (r = 4; r < 36; r = next + 4) {
                        // Each output word takes byte 0 of one state word, byte 1 of the next, and
                        // so on, which folds ShiftRows into the table lookups.
                        int a0 = te0[s0 & 0xff] ^ te1[s1 >> 8 & 0xff] ^ te2[s2 >> 16 & 0xff] ^ te3[s3 >>> 24]
                                ^ keySchedule[r];
                        int a1 = te0[s1 & 0xff] ^ te1[s2 >> 8 & 0xff] ^ te2[s3 >> 16 & 0xff] ^ te3[s0 >>> 24]
                                ^ keySchedule[r + 1];
                        int a2 = te0[s2 & 0xff] ^ te1[s3 >> 8 & 0xff] ^ te2[s0 >> 16 & 0xff] ^ te3[s1 >>> 24]
                                ^ keySchedule[r + 2];
                        int a3 = te0[s3 & 0xff] ^ te1[s0 >> 8 & 0xff] ^ te2[s1 >> 16 & 0xff] ^ te3[s2 >>> 24]
                                ^ keySchedule[r + 3];
                        next = r + 4;
                        s0 = te0[a0 & 0xff] ^ te1[a1 >> 8 & 0xff] ^ te2[a2 >> 16 & 0xff] ^ te3[a3 >>> 24]
                                ^ keySchedule[next];
                        s1 = te0[a1 & 0xff] ^ te1[a2 >> 8 & 0xff] ^ te2[a3 >> 16 & 0xff] ^ te3[a0 >>> 24]
                                ^ keySchedule[next + 1];
                        s2 = te0[a2 & 0xff] ^ te1[a3 >> 8 & 0xff] ^ te2[a0 >> 16 & 0xff] ^ te3[a1 >>> 24]
                                ^ keySchedule[next + 2];
                        s3 = te0[a3 & 0xff] ^ te1[a0 >> 8 & 0xff] ^ te2[a1 >> 16 & 0xff] ^ te3[a2 >>> 24]
                                ^ keySchedule[next + 3];
                    }
                    // Round 9 uses key words 36 to 39.
                    int a0 = te0[s0 & 0xff] ^ te1[s1 >> 8 & 0xff] ^ te2[s2 >> 16 & 0xff] ^ te3[s3 >>> 24]
                            ^ keySchedule[r];
                    int a1 = te0[s1 & 0xff] ^ te1[s2 >> 8 & 0xff] ^ te2[s3 >> 16 & 0xff] ^ te3[s0 >>> 24]
                            ^ keySchedule[r + 1];
                    int a2 = te0[s2 & 0xff] ^ te1[s3 >> 8 & 0xff] ^ te2[s0 >> 16 & 0xff] ^ te3[s1 >>> 24]
                            ^ keySchedule[r + 2];
                    int a3 = te0[s3 & 0xff] ^ te1[s0 >> 8 & 0xff] ^ te2[s1 >> 16 & 0xff] ^ te3[s2 >>> 24]
                            ^ keySchedule[r + 3];
                    // last is 40, the start of the final four words in the 44-word schedule.
                    int last = r + 4;
                    // final round: S-box only
                    k0 = SBOX[a0 & 0xff] & 0xff ^ (SBOX[a1 >> 8 & 0xff] & 0xff) << 8
                            ^ (SBOX[a2 >> 16 & 0xff] & 0xff) << 16 ^ SBOX[a3 >>> 24] << 24 ^ keySchedule[last + 0];
                    // SBOX bytes are signed, so the low three are masked; the top one needs no
                    // mask because shifting by 24 drops its sign bits.
                    k1 = SBOX[a1 & 0xff] & 0xff ^ (SBOX[a2 >> 8 & 0xff] & 0xff) << 8
                            ^ (SBOX[a3 >> 16 & 0xff] & 0xff) << 16 ^ SBOX[a0 >>> 24] << 24 ^ keySchedule[last + 1];
                    k2 = SBOX[a2 & 0xff] & 0xff ^ (SBOX[a3 >> 8 & 0xff] & 0xff) << 8
                            ^ (SBOX[a0 >> 16 & 0xff] & 0xff) << 16 ^ SBOX[a1 >>> 24] << 24 ^ keySchedule[last + 2];
                    k3 = SBOX[a3 & 0xff] & 0xff ^ (SBOX[a0 >> 8 & 0xff] & 0xff) << 8
                            ^ (SBOX[a1 >> 16 & 0xff] & 0xff) << 16 ^ SBOX[a2 >>> 24] << 24 ^ keySchedule[last + 3];
                }
                try {
                    // Even positions take the high 16 bits of a word and odd positions the low 16;
                    // i = 5 gives 5 % 8 = 5, the low half of k2.
                    switch (i % 8) {
                        case 0:
                            // The char cast keeps only 16 bits, so the sign bits from the
                            // arithmetic shift do not matter.
                            chars[i] = (char) (k0 >> 16 ^ chars[i]);
                            break;
                        case 1:
                            chars[i] = (char) (k0 ^ chars[i]);
                            break;
                        case 2:
                            chars[i] = (char) (k1 >> 16 ^ chars[i]);
                            break;
                        case 3:
                            chars[i] = (char) (k1 ^ chars[i]);
                            break;
                        case 4:
                            chars[i] = (char) (k2 >> 16 ^ chars[i]);
                            break;
                        case 5:
                            chars[i] = (char) (k2 ^ chars[i]);
                            break;
                        case 6:
                            chars[i] = (char) (k3 >> 16 ^ chars[i]);
                            break;
                        case 7:
                            chars[i] = (char) (k3 ^ chars[i]);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {}
                i++;
            }
        } catch (Exception e) {}
        String ret = new String(chars);
        // The cache ignores n1, so a later call with the same array contents returns this result
        // whatever its n1.
        cache.put(key, ret);
        return ret;
    }
    
    /**
     * Calls String.toCharArray through a call site made by bootstrap with kind 182 and type
     * (Object)Object, cached in cell 0. A LinkageError from linking is cached as well, so every
     * later call rethrows it.
     */
    private static Object toCharsA(Object string) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toCharsType(), 182,
                        "java.lang.String", "toCharArray", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the exact (Object)Object type that toCharsType describes.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(string);
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, propagates unchanged through pass.
            throw Linkage.pass(thrown);
        }
    }
    
    /**
     * Looks up a static handle of this class with bootstrapType once and keeps it in cell 1. A
     * reflective failure is turned into the matching LinkageError by failure.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1,
                        MethodHandles.lookup().findStatic(Skyport_Command$ProgressiveTest.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }
    
    /**
     * Matches bootstrap's parameter list and its Object return type.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, int.class, String.class,
                String.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }
    
    private static MethodType toCharsType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }
    
    /**
     * Works like toCharsA but is cached in cell 2, so the two call sites link independently.
     */
    private static Object toCharsB(Object string) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toCharsType(), 182,
                        "java.lang.String", "toCharArray", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(string);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    
    /**
     * Links a static method of this class typed (byte[], int)int, keeps the call site in cell 3
     * and calls it.
     */
    private static int readWordSite(byte[] box, int word) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bytesIntType(), 184,
                        "pridavan.Skyport_Command$ProgressiveTest", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(box, word);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType bytesIntType() {
        Class<?>[] parameters = {byte[].class, int.class};
        return MethodType.methodType(int.class, parameters);
    }
    
    /**
     * Links a static method of this class typed (int, int)int in cell 4.
     */
    private static int rotrSite(int word, int shift) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intIntType(), 184,
                        "pridavan.Skyport_Command$ProgressiveTest", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(word, shift);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType intIntType() {
        Class<?>[] parameters = {int.class, int.class};
        return MethodType.methodType(int.class, parameters);
    }
    
    /**
     * Has the same type as readWordSite but uses its own cell, 5.
     */
    private static int readWordSiteB(byte[] box, int word) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bytesIntType(), 184,
                        "pridavan.Skyport_Command$ProgressiveTest", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(box, word);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    
    /**
     * Links a static (Object[])void method of this class in cell 6.
     */
    private static void checkStackSite(Object[] ka) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsType(), 184,
                        "pridavan.Skyport_Command$ProgressiveTest", "", "([Ljava/lang/Object;)V"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(ka);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType objectsType() {
        Class<?>[] parameters = {Object[].class};
        return MethodType.methodType(void.class, parameters);
    }
    
    /**
     * Holds one link outcome: either a value or the LinkageError the link failed with.
     */
    private static final class Linkage
    {
        /**
         * Seven slots, indexed 0 to 6 by the call-site methods above.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(7);
        
        final Object value;
        
        final LinkageError error;
        
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        static Linkage keep(int index, Object value, LinkageError error) {
            // compareAndSet keeps only the first stored outcome; a thread that loses the race gets
            // the winner's, so all callers share one result.
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }
        
        Object get() {
            // A failed link throws the same stored error on every call.
            if( error != null ) throw error;
            else return( value );
        }
        
        /**
         * Runs the bootstrap and checks that the result is a CallSite whose target type equals
         * args[2]. Both checks throw exceptions rather than errors, so they are wrapped in
         * BootstrapMethodError like any non-Error throwable.
         */
        static Object site( MethodHandle bsm, Object... args ) {
            try {
                Object callSite = bsm.invokeWithArguments(args);
                if(callSite instanceof CallSite) {
                    if(!((CallSite) callSite).getTarget().type().equals(args[2]))
                        throw new WrongMethodTypeException();
                } else throw new ClassCastException();
                return callSite;
            }
            catch (Error e) {
                throw e;
            }
            catch( Throwable t )
            {
                throw new BootstrapMethodError( t );
            }
        }
        
        /**
         * Requires a bootstrap with at least two parameters and a Lookup first, runs it, then
         * converts the result through identity on args[2] as a Class.
         */
        static Object constant( MethodHandle bsm, Object... args ) {
            try {
                if (bsm.type().parameterCount() < 2) throw new BootstrapMethodError();
                if (bsm.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bsm.invokeWithArguments( args ));
            }
            catch (Error e) {throw e;}
            catch (Throwable t)
            {
                throw new BootstrapMethodError(t);
            }
        }
        
        /**
         * Returns a LinkageError already present as the cause. Otherwise it picks a subtype from
         * the exception class, with IncompatibleClassChangeError as the default.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if(cause.getCause() instanceof LinkageError)
                return ((LinkageError) cause.getCause());
            LinkageError le = new IncompatibleClassChangeError(cause.getMessage());
            // determine relevant LinkageError
            if(cause instanceof IllegalAccessException)
                le = new IllegalAccessError(cause.getMessage());
            if(cause instanceof NoSuchMethodException)
                le = new NoSuchMethodError(cause.getMessage());
            if(cause instanceof NoSuchFieldException)
                le = new NoSuchFieldError(cause.getMessage());
            // Records the inner cause when there is one, otherwise the reflective exception
            // itself.
            le.initCause((cause.getCause() == null) ? cause : cause.getCause());
            return le;
        }
        
        /**
        * Rethrows the given {@code Throwable} without the compiler requiring it to be declared.
        */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            // The RuntimeException return type lets callers write throw pass(t), so the compiler
            // sees the path end. T is inferred as unchecked, so nothing needs declaring.
            throw (T) throwable;
        }
    }
}
