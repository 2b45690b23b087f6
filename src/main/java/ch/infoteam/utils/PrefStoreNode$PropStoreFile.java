/*
 * Decodes strings stored as encoded char arrays by XORing each char with a keystream from a
 * table-driven block cipher whose output is fed back as its next input, caching each result by its
 * encoded text. The first call to G runs initTables, which builds the S-box, four round tables and
 * round constants, expands a 16-byte key into 44 round-key words, and publishes everything with
 * seed words and a recorded stack depth in the static state array. Calls to the helper methods go
 * through method handles resolved by createCallSite. Each resolved handle, or its linkage error,
 * is kept once per slot in CallLinkage.cells.
 */
package ch.infoteam.utils;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import zpi.pvy.LruCache;

public class PrefStoreNode$PropStoreFile {
    /**
     * Slots 0 to 7 hold the S-box, the four round tables, the round keys, the four seed words and
     * the caller depth as an Integer. The array is assigned only after all slots are filled, so a
     * thread that reads a non-null value sees a complete array.
     */
    private static volatile Object[] state;
    /**
     * Maps the encoded text to its decoded string, so repeat calls skip the cipher and the stack
     * walk.
     */
    private static volatile LruCache cache = new LruCache<>(96);

    /**
     * Acts as the bootstrap for the invoke helpers: it resolves the named method on the named
     * class with the lookup it is given, then adapts it to the caller's type. Any failure,
     * including an unknown class or method, surfaces as a BootstrapMethodError with no cause
     * attached.
     */
    private static Object createCallSite(MethodHandles.Lookup lookup, String callerName, MethodType callerType, int opcode, String className, String methodName, String descriptor) {
        MethodHandle retval;
        try {
            Class owner = Class.forName(className);
            MethodType methodType = MethodType.fromMethodDescriptorString(descriptor, PrefStoreNode$PropStoreFile.class.getClassLoader());
            MethodHandle mh;
            // 182, 185 and 184 are the JVM opcodes invokevirtual, invokeinterface and
            // invokestatic. Both virtual and interface calls resolve through findVirtual.
            switch (opcode) {
                case 182:
                case 185:
                    mh = lookup.findVirtual(owner, methodName, methodType);
                    break;
                case 184:
                    mh = lookup.findStatic(owner, methodName, methodType);
                    break;
                default:
                    throw new BootstrapMethodError();
            }
            // Adapts the handle to the call-site type, for example String.toCharArray of type
            // (String)char[] becomes (Object)Object so that the helpers' invokeExact matches.
            retval = mh.asType(callerType);
        }
        catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(retval);
    }

    /**
     * Rotates a right by b bits, because Java masks shift counts to five bits, so a << -b equals a
     * << (32 - b).
     */
    private static final int rotateRight(int a, int b) {
        int count = 0;
        switch (count) {
            case 0: {
                count++;
                // Example: a = 0x12345678, b = 8 gives 0x78123456.
                a = a << -b | a >>> b;
            }
        }
        return a;
    }

    /**
     * Applies src as a byte substitution table to each of the four bytes of i0 and reassembles
     * them in the same byte positions. This is how the key schedule runs the S-box over a whole
     * word.
     */
    private static final int readWord(byte[] src, int i0) {
        // Reads src[10] before the try, so a table shorter than 11 bytes throws out of this
        // method.
        int retval = src[10] << 16;
        try {
            byte a = src[i0 & 0xFF];
            byte b = src[i0 >> 8 & 0xFF];
            byte c = src[i0 >> 16 & 0xFF];
            byte d = src[i0 >> 24 & 0xFF];
            // Example with the S-box: i0 = 0x00000001 gives S[1] = 0x7C in the low byte and S[0] =
            // 0x63 in the three higher bytes, so the result is 0x6363637C.
            retval = a & 0xFF | (b & 0xFF) << 8 | (c & 0xFF) << 16 | d << 24;
        }
        catch (Throwable e) {
            try {
                return src[i0 & 0x7F] >> 8;
            }
            catch (Throwable e2) {
                return retval;
            }
        }
        return retval;
    }

    // Builds the AES-128 encryption tables and round keys used by decrypt
    private static final void initTables() {
        int[] pow = new int[256];
        byte[] sbox = new byte[256];
        int[] te0 = new int[256];
        int[] te1 = new int[256];
        int[] te2 = new int[256];
        int[] te3 = new int[256];
        int[] rcon = new int[30];
        long i = Long.MAX_VALUE;
        int val = 1;
        // Fills pow with successive powers of 3 in GF(2^8): val ^ (val << 1) multiplies by 3, and
        // (val >>> 7) * 283 XORs in 0x11B whenever bit 8 is set, reducing the product back to a
        // byte.
        for (int m = 0; m < 256; ++m) {
            pow[m] = val;
            val ^= val << 1 ^ (val >>> 7) * 283;
        }
        // Zero has no multiplicative inverse, so its entry is set directly to 0x63.
        sbox[0] = 99;
        int m = 0;
        try {
            for (; m < 255; ++m) {
                // pow[255 - m] is the inverse of pow[m]. Doubling the byte into b | b << 8 lets
                // the right shifts act as rotations for the affine step. Example: m = 0 gives b =
                // 0x101, the shifts XOR to 0x1E, 0x11F ^ 0x63 = 0x17C, so the byte stored is
                // sbox[1] = 0x7C.
                int b = pow[255 - m];
                b |= b << 8;
                sbox[pow[m]] = (byte)(b ^ (b >> 4 ^ b >> 5 ^ b >> 6 ^ b >> 7) ^ 0x63);
            }
            // Each te0 entry packs 3·S[n], S[n], S[n] and 2·S[n] from the high byte down. te1, te2
            // and te3 are the same word rotated left by 8, 16 and 24 bits, so one round needs four
            // lookups per output word.
            for (int n = 0; n < 256; ++n) {
                int x = sbox[n] & 0xFF;
                int x2 = x << 1 ^ (x >>> 7) * 283;
                int word = ((x ^ x2) << 24 ^ x << 16 ^ x << 8 ^ x2) & ~0;
                te0[n] = word;
                // word >>> -8 shifts by 24 because the shift count is masked, which makes this a
                // rotation.
                te1[n] = word << 8 | word >>> -8;
                te2[n] = word << 16 | word >>> -16;
                te3[n] = word << 24 | word >>> -24;
            }
            int r = 1;
            // Round constants are successive doublings of 1 in the same field: 1, 2, 4, ... 0x80,
            // then 0x1B. Only the first ten entries are read by the key expansion.
            for (int k = 0; k < 30; ++k) {
                rcon[k] = r;
                r = r << 1 ^ (r >>> 7) * 283;
            }
        }
        catch (Exception e) {
        }
        char[] first = (char[]) toCharsFirst("");
        // Each char of the returned array becomes two bytes with the low byte first, for example
        // 0x1234 becomes 0x34 then 0x12.
        byte[] table = new byte[first.length * 2];
        for (int k = 0; k < first.length; ++k) {
            table[k * 2] = (byte)(first[k] & 0xFF);
            table[k * 2 + 1] = (byte)((first[k] & 0xFF00) >> 8);
        }
        char[] second = (char[]) toCharsSecond("");
        byte[] picks = new byte[second.length * 2];
        for (int k = 0; k < second.length; ++k) {
            picks[k * 2] = (byte)(second[k] & 0xFF);
            picks[k * 2 + 1] = (byte)((second[k] & 0xFF00) >> 8);
        }
        // the key bytes are taken from the first table at positions given by the second
        byte[] key = new byte[16];
        try {
            key[0] = table[picks[26] & 0xFF];
            key[1] = table[picks[42] & 0xFF];
            key[2] = table[picks[165] & 0xFF];
            key[3] = table[picks[63] & 0xFF];
            key[4] = table[picks[17] & 0xFF];
            key[5] = table[picks[107] & 0xFF];
            key[6] = table[picks[190] & 0xFF];
            key[7] = table[picks[210] & 0xFF];
        }
        catch (Exception e) {
        }
        finally {
            // These eight assignments sit in finally, so they run even when an exception skips the
            // first eight picks.
            key[8] = table[picks[202] & 0xFF];
            key[9] = table[picks[15] & 0xFF];
            key[10] = table[picks[225] & 0xFF];
            key[11] = table[picks[253] & 0xFF];
            key[12] = table[picks[92] & 0xFF];
            key[13] = table[picks[104] & 0xFF];
            key[14] = table[picks[229] & 0xFF];
            key[15] = table[picks[119] & 0xFF];
        }
        // i5 is the key length in words and i6 the round count, so the schedule holds (10 + 1) * 4
        // = 44 words.
        int i5 = 4;
        int i6 = i5 + 6;
        int[] roundKeys = new int[(i6 + 1) * 4];
        try {
            int word = 0;
            int offset = 0;
            try {
                // Loads the key as four little-endian words: key[offset] becomes the lowest byte
                // of each word.
                while (offset < 16) {
                    roundKeys[(word >> 2) * 4 + word & 3] = key[offset] & 0xFF | (key[offset + 1] & 0xFF) << 8 | (key[offset + 2] & 0xFF) << 16 | key[offset + 3] << 24;
                    offset += 4;
                    ++word;
                }
            }
            catch (Exception e) {
            }
            // Shift binds looser than addition here, so total = 11 << 2 = 44.
            int total = i6 + 1 << 2;
            for (int i10 = i5; i10 < total; ++i10) {
                int i11 = roundKeys[(i10 - 1 >> 2) * 4 + (i10 - 1 & 3)];
                if (i10 % i5 == 0) {
                    // At the start of each four-word group, the previous word is rotated right by
                    // 8, passed through the S-box and XORed with a round constant. Example: i10 =
                    // 4 uses rcon[0] = 1, and i10 = 40 uses rcon[9] = 0x36.
                    i11 = invokeReadWord(sbox, invokeRotate(i11, 8)) ^ rcon[i10 / i5 - 1];
                } else if (i5 > 6 && i10 % i5 == 4) {
                    i11 = invokeReadWordSecond(sbox, i11);
                }
                // Each new word is the word four places back XORed with the transformed previous
                // word. Because (i >> 2) * 4 + (i & 3) equals i, this indexing is plain
                // sequential.
                roundKeys[(i10 >> 2) * 4 + (i10 & 3)] = roundKeys[(i10 - i5 >> 2) * 4 + (i10 - i5 & 3)] ^ i11;
            }
        }
        catch (Exception e) {
        }
        // Fixed seed words. G XORs these with the caller hash to form the first cipher input.
        int[] seed = new int[4];
        seed[0] = 751753310;
        seed[1] = 246474575;
        seed[2] = -1976237678;
        seed[3] = 672888562;
        Object[] organizedState = new Object[8];
        organizedState[0] = sbox;
        organizedState[1] = te0;
        organizedState[2] = te1;
        organizedState[3] = te2;
        organizedState[4] = te3;
        organizedState[5] = roundKeys;
        organizedState[6] = seed;
        // Runs before state is published, so slot 7 is set before any G call can read it.
        invokeCheckCaller(organizedState);
        state = organizedState;
    }

    // Stores in slot 7 the stack depth of the frame whose class and method name match the expected hash
    private static final void checkCaller(Object[] state) {
        // Walks the current thread's stack and stores the index of the first frame whose class
        // name plus method name hashes to the constant. On a match it returns at once. Otherwise
        // slot 7 is left unset.
        try {
            StackTraceElement[] sts = Thread.currentThread().getStackTrace();
            int hash = 684899103;
            // Starting at 1 skips index 0, which is normally the getStackTrace frame itself.
            for (int i = 1; i < sts.length; ++i) {
                StringBuilder sb = new StringBuilder();
                try {
                    try {
                        sb = sb.append(sts[i].getClassName()).append(sts[i].getMethodName());
                    }
                    catch (Exception e) {
                        state[7] = 4;
                    }
                }
                finally {
                    // The finally block tests the name even when append threw and slot 7 was set
                    // to 4, so a later match still overwrites that value.
                    if (sb.toString().hashCode() == hash) {
                        state[7] = i;
                        return;
                    }
                }
            }
        }
        catch (Exception e) {
            state[7] = 3;
        }
    }

    /**
     * Decodes the encoded char array. The array is changed in place on a cache miss, and the
     * decoded string is returned.
     */
    static final String G(Object encrypted, int iv, int reserved1, int reserved2) {
        LruCache decryptionCache = cache;
        // The cache key is copied before the in-place XOR, so it holds the encoded text rather
        // than the decoded text.
        String key = new String((char[])encrypted);
        if (decryptionCache.get(key) != null) {
            return (String)cache.get(key);
        }
        // Concurrent first calls may each build the tables. Whichever assignment to state lands
        // last is the one kept.
        if (state == null) {
            initTables();
        }
        // the keystream is seeded with the hash of the recorded caller's class and method name
        StackTraceElement[] s = Thread.currentThread().getStackTrace();
        String prov = s[((Integer)state[7]).intValue()].getClassName() + s[((Integer)state[7]).intValue()].getMethodName();
        int n = prov.hashCode();
        int[] sk = (int[])state[6];
        // The same caller hash enters all four words, and iv is mixed only into the third word, so
        // equal text with a different iv yields a different keystream.
        int s0 = n ^ sk[0];
        int s1 = n ^ sk[1];
        int s2 = n ^ sk[2] ^ iv;
        int s3 = n ^ sk[3];
        int[] W = (int[])state[5];
        int[] T0 = (int[])state[1];
        int[] T1 = (int[])state[2];
        int[] T2 = (int[])state[3];
        int[] T3 = (int[])state[4];
        byte[] sbox = (byte[])state[0];
        char[] enc = (char[])encrypted;
        try {
            int l = enc.length;
            for (int i = 0; i < l; ++i) {
                // Every eight chars the current four words are encrypted with the full round-key
                // set, and the output becomes the next keystream block. Example: chars 0 to 7 use
                // the first block and chars 8 to 15 use the second.
                if (i % 8 == 0) {
                    // encrypt the previous block again to get the next 8 keystream chars
                    int x0 = s0 ^ W[0];
                    int x1 = s1 ^ W[1];
                    int x2 = s2 ^ W[2];
                    int x3 = s3 ^ W[3];
                    int r;
                    // Each pass applies two table rounds using W[r..r+7], so r = 4, 12, 20 and 28
                    // give eight rounds. The rounds after the loop then use W[36..43].
                    for (r = 4; r < 36; r += 8) {
                        int y0 = T0[x0 & 255] ^ T1[x1 >> 8 & 255] ^ T2[x2 >> 16 & 255] ^ T3[x3 >>> 24] ^ W[r];
                        int y1 = T0[x1 & 255] ^ T1[x2 >> 8 & 255] ^ T2[x3 >> 16 & 255] ^ T3[x0 >>> 24] ^ W[r + 1];
                        int y2 = T0[x2 & 255] ^ T1[x3 >> 8 & 255] ^ T2[x0 >> 16 & 255] ^ T3[x1 >>> 24] ^ W[r + 2];
                        int y3 = T0[x3 & 255] ^ T1[x0 >> 8 & 255] ^ T2[x1 >> 16 & 255] ^ T3[x2 >>> 24] ^ W[r + 3];
                        x0 = T0[y0 & 255] ^ T1[y1 >> 8 & 255] ^ T2[y2 >> 16 & 255] ^ T3[y3 >>> 24] ^ W[r + 4];
                        x1 = T0[y1 & 255] ^ T1[y2 >> 8 & 255] ^ T2[y3 >> 16 & 255] ^ T3[y0 >>> 24] ^ W[r + 5];
                        x2 = T0[y2 & 255] ^ T1[y3 >> 8 & 255] ^ T2[y0 >> 16 & 255] ^ T3[y1 >>> 24] ^ W[r + 6];
                        x3 = T0[y3 & 255] ^ T1[y0 >> 8 & 255] ^ T2[y1 >> 16 & 255] ^ T3[y2 >>> 24] ^ W[r + 7];
                    }
                    int y0 = T0[x0 & 255] ^ T1[x1 >> 8 & 255] ^ T2[x2 >> 16 & 255] ^ T3[x3 >>> 24] ^ W[r];
                    int y1 = T0[x1 & 255] ^ T1[x2 >> 8 & 255] ^ T2[x3 >> 16 & 255] ^ T3[x0 >>> 24] ^ W[r + 1];
                    int y2 = T0[x2 & 255] ^ T1[x3 >> 8 & 255] ^ T2[x0 >> 16 & 255] ^ T3[x1 >>> 24] ^ W[r + 2];
                    int y3 = T0[x3 & 255] ^ T1[x0 >> 8 & 255] ^ T2[x1 >> 16 & 255] ^ T3[x2 >>> 24] ^ W[r + 3];
                    int last = r + 4;
                    // The last round uses only the S-box, with no column-mixing tables, and its
                    // output replaces s0 to s3 as the keystream block.
                    s0 = sbox[y0 & 255] & 255 ^ (sbox[y1 >> 8 & 255] & 255) << 8 ^ (sbox[y2 >> 16 & 255] & 255) << 16 ^ sbox[y3 >>> 24] << 24 ^ W[last];
                    s1 = sbox[y1 & 255] & 255 ^ (sbox[y2 >> 8 & 255] & 255) << 8 ^ (sbox[y3 >> 16 & 255] & 255) << 16 ^ sbox[y0 >>> 24] << 24 ^ W[last + 1];
                    s2 = sbox[y2 & 255] & 255 ^ (sbox[y3 >> 8 & 255] & 255) << 8 ^ (sbox[y0 >> 16 & 255] & 255) << 16 ^ sbox[y1 >>> 24] << 24 ^ W[last + 2];
                    s3 = sbox[y3 & 255] & 255 ^ (sbox[y0 >> 8 & 255] & 255) << 8 ^ (sbox[y1 >> 16 & 255] & 255) << 16 ^ sbox[y2 >>> 24] << 24 ^ W[last + 3];
                }
                try {
                    // Each 32-bit word supplies two chars, the high half for the even position and
                    // the low half for the odd one. Example: i = 10 gives i % 8 = 2, so the char
                    // is XORed with s1 >> 16. The char cast keeps the low 16 bits.
                    switch (i % 8) {
                        case 7: {
                            enc[i] = (char)(enc[i] ^ s3);
                            break;
                        }
                        case 6: {
                            enc[i] = (char)(enc[i] ^ s3 >> 16);
                            break;
                        }
                        case 5: {
                            enc[i] = (char)(enc[i] ^ s2);
                            break;
                        }
                        case 4: {
                            enc[i] = (char)(enc[i] ^ s2 >> 16);
                            break;
                        }
                        case 3: {
                            enc[i] = (char)(enc[i] ^ s1);
                            break;
                        }
                        case 2: {
                            enc[i] = (char)(enc[i] ^ s1 >> 16);
                            break;
                        }
                        case 1: {
                            enc[i] = (char)(enc[i] ^ s0);
                            break;
                        }
                        case 0: {
                            enc[i] = (char)(enc[i] ^ s0 >> 16);
                        }
                    }
                }
                catch (Exception e) {
                    // the character is left as it is
                }
            }
        }
        catch (Exception e) {
            // the remaining characters are left undecoded
        }
        // On a cache hit, later calls with the same encoded text return this string and leave
        // their own array unchanged.
        String str = new String(enc);
        cache.put(key, str);
        return str;
    }

    /**
     * Calls String.toCharArray on the receiver through a call site that is linked on the first
     * call and kept in slot 0. A linkage failure is also kept there, so every later call rethrows
     * the same error.
     */
    private static Object toCharsFirst(Object receiver0) {
        CallLinkage _linkage0 = CallLinkage.cells.get(0);
        if (_linkage0 == null) {
            try {
                _linkage0 = CallLinkage.keep(0, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), 182, "java.lang.String", "toCharArray", ""), null);
            }
            catch (LinkageError _linkageError0) {
                _linkage0 = CallLinkage.keep(0, null, _linkageError0);
            }
        }
        try {
            CallSite _callSite0 = (CallSite)_linkage0.get();
            // invokeExact requires the static call type to match (Object)Object exactly, which is
            // why both the argument and the result are typed as Object.
            return (Object) _callSite0.getTarget().invokeExact(receiver0);
        }
        catch (Throwable _throwable0) {
            throw CallLinkage.pass(_throwable0);
        }
    }

    /**
     * Resolves, once, a handle to a static method of this class whose signature matches
     * createCallSite, and keeps it in slot 1.
     */
    private static MethodHandle bootstrapHandle() {
        CallLinkage _linkage1 = CallLinkage.cells.get(1);
        if (_linkage1 == null) {
            try {
                _linkage1 = CallLinkage.keep(1, MethodHandles.lookup().findStatic(PrefStoreNode$PropStoreFile.class, "", bootstrapType()), null);
            }
            catch (ReflectiveOperationException _reflectiveOperationException0) {
                // Reflective exceptions are converted to LinkageError so they can be kept in the
                // slot and rethrown unchecked.
                _linkage1 = CallLinkage.keep(1, null, CallLinkage.failure(_reflectiveOperationException0));
            }
            catch (LinkageError _linkageError1) {
                _linkage1 = CallLinkage.keep(1, null, _linkageError1);
            }
        }
        return (MethodHandle)_linkage1.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] _parameters0 = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class, int.class, String.class, String.class, String.class};
        return MethodType.methodType((Class<?>)Object.class, _parameters0);
    }

    private static MethodType objectToObjectType() {
        Class<?>[] _parameters1 = new Class[]{Object.class};
        return MethodType.methodType((Class<?>)Object.class, _parameters1);
    }

    /**
     * Same linkage pattern as toCharsFirst, but cached in slot 2.
     */
    private static Object toCharsSecond(Object receiver1) {
        CallLinkage _linkage2 = CallLinkage.cells.get(2);
        if (_linkage2 == null) {
            try {
                _linkage2 = CallLinkage.keep(2, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), 182, "java.lang.String", "toCharArray", ""), null);
            }
            catch (LinkageError _linkageError2) {
                _linkage2 = CallLinkage.keep(2, null, _linkageError2);
            }
        }
        try {
            CallSite _callSite1 = (CallSite)_linkage2.get();
            return (Object) _callSite1.getTarget().invokeExact(receiver1);
        }
        catch (Throwable _throwable1) {
            throw CallLinkage.pass(_throwable1);
        }
    }

    /**
     * Calls a static method of this class of type (byte[], int)int through the call site kept in
     * slot 3.
     */
    private static int invokeReadWord(byte[] src, int i0) {
        CallLinkage _linkage3 = CallLinkage.cells.get(3);
        if (_linkage3 == null) {
            try {
                _linkage3 = CallLinkage.keep(3, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", byteArrayIntToIntType(), 184, "ch.infoteam.utils.PrefStoreNode$PropStoreFile", "", ""), null);
            }
            catch (LinkageError _linkageError3) {
                _linkage3 = CallLinkage.keep(3, null, _linkageError3);
            }
        }
        try {
            CallSite _callSite2 = (CallSite)_linkage3.get();
            return (int) _callSite2.getTarget().invokeExact(src, i0);
        }
        catch (Throwable _throwable2) {
            throw CallLinkage.pass(_throwable2);
        }
    }

    private static MethodType byteArrayIntToIntType() {
        Class<?>[] _parameters2 = new Class[]{byte[].class, int.class};
        return MethodType.methodType((Class<?>)Integer.TYPE, _parameters2);
    }

    /**
     * Calls a static (int, int)int method of this class through the call site in slot 4. The key
     * schedule uses it with a shift of 8.
     */
    private static int invokeRotate(int a, int b) {
        CallLinkage _linkage4 = CallLinkage.cells.get(4);
        if (_linkage4 == null) {
            try {
                _linkage4 = CallLinkage.keep(4, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intIntToIntType(), 184, "ch.infoteam.utils.PrefStoreNode$PropStoreFile", "", ""), null);
            }
            catch (LinkageError _linkageError4) {
                _linkage4 = CallLinkage.keep(4, null, _linkageError4);
            }
        }
        try {
            CallSite _callSite3 = (CallSite)_linkage4.get();
            return (int) _callSite3.getTarget().invokeExact(a, b);
        }
        catch (Throwable _throwable3) {
            throw CallLinkage.pass(_throwable3);
        }
    }

    private static MethodType intIntToIntType() {
        Class<?>[] _parameters3 = new Class[]{Integer.TYPE, Integer.TYPE};
        return MethodType.methodType((Class<?>)Integer.TYPE, _parameters3);
    }

    /**
     * Same call type as invokeReadWord, but linked and cached separately in slot 5.
     */
    private static int invokeReadWordSecond(byte[] src, int i0) {
        CallLinkage _linkage5 = CallLinkage.cells.get(5);
        if (_linkage5 == null) {
            try {
                _linkage5 = CallLinkage.keep(5, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", byteArrayIntToIntType(), 184, "ch.infoteam.utils.PrefStoreNode$PropStoreFile", "", ""), null);
            }
            catch (LinkageError _linkageError5) {
                _linkage5 = CallLinkage.keep(5, null, _linkageError5);
            }
        }
        try {
            CallSite _callSite4 = (CallSite)_linkage5.get();
            return (int) _callSite4.getTarget().invokeExact(src, i0);
        }
        catch (Throwable _throwable4) {
            throw CallLinkage.pass(_throwable4);
        }
    }

    /**
     * Links a static method of this class taking Object[] and returning void, and keeps it in slot
     * 6. The descriptor string matches objectArrayToVoidType.
     */
    private static void invokeCheckCaller(Object[] state) {
        CallLinkage _linkage6 = CallLinkage.cells.get(6);
        if (_linkage6 == null) {
            try {
                _linkage6 = CallLinkage.keep(6, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectArrayToVoidType(), 184, "ch.infoteam.utils.PrefStoreNode$PropStoreFile", "", "([Ljava/lang/Object;)V"), null);
            }
            catch (LinkageError _linkageError6) {
                _linkage6 = CallLinkage.keep(6, null, _linkageError6);
            }
        }
        try {
            CallSite _callSite5 = (CallSite)_linkage6.get();
            _callSite5.getTarget().invokeExact(state);
        }
        catch (Throwable _throwable5) {
            throw CallLinkage.pass(_throwable5);
        }
    }

    private static MethodType objectArrayToVoidType() {
        Class<?>[] _parameters4 = new Class[]{Object[].class};
        return MethodType.methodType((Class<?>)Void.TYPE, _parameters4);
    }

    /**
     * Holds one linkage outcome, either a value or the error raised while producing it.
     */
    private static final class CallLinkage {
        /**
         * There are seven slots, indexed 0 to 6, one per helper above. A null slot means not yet
         * linked.
         */
        static final AtomicReferenceArray<CallLinkage> cells;
        final Object value;
        final LinkageError error;

        CallLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet keeps only the first outcome stored. When threads race, each caller gets
         * whichever value won, not necessarily its own.
         */
        static CallLinkage keep(int invokeIndex, Object value, LinkageError error) {
            cells.compareAndSet(invokeIndex, null, new CallLinkage(value, error));
            return cells.get(invokeIndex);
        }

        /**
         * A stored error is rethrown on every call, so a failed link is never retried.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Runs the bootstrap and accepts its result only if it is a CallSite whose target type
         * equals the requested type. Errors pass through unchanged, and any other Throwable is
         * wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object ... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (result instanceof CallSite) {
                    CallSite callSite = (CallSite)result;
                    // args[2] is the MethodType passed after the lookup and the name.
                    if (callSite.getTarget().type().equals(args[2])) {
                        return result;
                    }
                    throw new WrongMethodTypeException();
                }
                throw new ClassCastException();
            }
            catch (Error e) {
                throw e;
            }
            catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Runs a bootstrap whose first parameter is a Lookup, then passes the result through an
         * identity handle of the class in args[2], which checks it against that type.
         */
        static Object constant(MethodHandle bootstrap, Object ... args) {
            try {
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class)((Class)args[2])).invoke(bootstrap.invokeWithArguments(args));
                }
                throw new BootstrapMethodError();
            }
            catch (Error e) {
                throw e;
            }
            catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Maps a reflective exception to the matching linkage error: access to IllegalAccessError,
         * missing method or field to the NoSuch errors, anything else to
         * IncompatibleClassChangeError. A LinkageError cause is returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError)cause.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }
            // Uses the underlying cause when there is one, so the chain skips the reflective
            // wrapper.
            error.initCause(cause.getCause() != null ? cause.getCause() : cause);
            return error;
        }

        /**
         * Rethrows any Throwable without a checked declaration because the cast to X is erased.
         * The RuntimeException return type lets callers write throw pass(t).
         */
        static <X extends Throwable> RuntimeException pass(Throwable throwable) throws X {
            throw (X) throwable;
        }

        static {
            cells = new AtomicReferenceArray(7);
        }
    }

}
