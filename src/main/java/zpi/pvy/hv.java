/*
 * Turns encrypted char arrays back into strings with an AES-128-style keystream and caches the
 * results. On a cache miss, r has init build the GF(2^8) tables, the S-box, four T-tables and the
 * 44-word key schedule once, and store them with a fixed IV in the volatile data array. r then
 * encrypts a seed block made from the IV, a caller-frame hash and the nonce, feeds each output
 * back in as the next input, and XORs the output into the chars. Key material and helper calls
 * reach init through method-handle call sites that the link helpers create lazily via the
 * bootstrap, each kept in one Linkage cell, a link failure included.
 */
package zpi.pvy;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class hv {
    /**
     * JVM opcode numbers for invokevirtual, invokestatic and invokeinterface; the bootstrap uses
     * findStatic for 184 and findVirtual for the other two.
     */
    private static final int INVOKE_VIRTUAL = 182;
    private static final int INVOKE_STATIC = 184;
    private static final int INVOKE_INTERFACE = 185;

    // Hash of the class name plus method name of the stack frame used as decoding salt
    private static final int CALLER_HASH = 797382480;

    @SuppressWarnings("unchecked")
    private static volatile LruCache cache = new LruCache(96);
    /**
     * Tables built by init, in order: S-box, T-tables t0 to t3, round keys, IV, and caller frame
     * depth in slot 7; it stays null until init finishes, which is what r checks to decide whether
     * to build them.
     */
    private static volatile Object[] data;

    // Bootstrap for the linked call sites; resolved by name, so it keeps its name
    @SuppressWarnings("unused")
    private static Object a(MethodHandles.Lookup caller,
                            String invokedName, MethodType invokedType,
                            int tag, String ownerClass, String name, String descriptor)  {
        MethodHandle handle;
        try {
            // Class.forName loads with hv's own loader, and the descriptor is parsed with the same
            // loader so the types in it resolve to the same classes.
            Class<?> cls = Class.forName(ownerClass);
            MethodType mt_descriptor = MethodType.fromMethodDescriptorString(descriptor, hv.class.getClassLoader());
            switch (tag) {
                case INVOKE_STATIC:
                    // asType adapts the found handle to the call site's type; a mismatch throws
                    // and becomes a BootstrapMethodError in the catch below.
                    handle = caller.findStatic(cls, name, mt_descriptor)
                            .asType(invokedType);
                    break;
                case INVOKE_VIRTUAL:
                case INVOKE_INTERFACE:
                    handle = caller.findVirtual(cls, name, mt_descriptor)
                            .asType(invokedType);
                    break;
                default:
                    throw new BootstrapMethodError();
            }
        } catch (Exception ex) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite fixes its target, so each site is resolved only once.
        return new ConstantCallSite(handle);
    }

    private static final class Linkage {
        /**
         * One cell per link helper: 0 linkObject, 1 bootstrapHandle, 2 linkObjectCopy, 3 linkSbox,
         * 4 linkRotate, 5 linkSub, 6 linkInstall.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(7);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        /**
         * Only the first compareAndSet on an empty cell wins; a racing thread's Linkage is dropped
         * and the stored one is returned, so all callers share one value or one error.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }
        Object get() {
            // A stored link failure is rethrown on every later call instead of retrying the link.
            if (error != null) throw error;
            return value;
        }
        /**
         * Runs the bootstrap with linkInfo (lookup, name, type, tag and three strings) and insists
         * the result is a CallSite whose target type equals linkInfo[2], the requested type;
         * Errors pass through unchanged and any other throwable is wrapped in
         * BootstrapMethodError.
         */
        static Object site(MethodHandle recipe, Object... linkInfo) {
            try {
                Object result = recipe.invokeWithArguments(linkInfo);
                if (!(result instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) result).getTarget().type().equals(linkInfo[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        static Object constant(MethodHandle recipe, Object... linkInfo) {
            try {
                if (recipe.type().parameterCount() < 2 ||
                        recipe.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object result = recipe.invokeWithArguments(linkInfo);
                return MethodHandles.identity((Class<?>) linkInfo[2]).invoke(result);
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        /**
         * Maps a reflective lookup failure to a LinkageError: a cause that is already a
         * LinkageError is returned as is; otherwise IllegalAccessException, NoSuchMethodException
         * and NoSuchFieldException become the matching Error and anything else becomes
         * IncompatibleClassChangeError, with the cause attached, or the exception itself if it has
         * no cause.
         */
        static LinkageError failure(ReflectiveOperationException prob) {
            if (prob.getCause() instanceof LinkageError) return (LinkageError) prob.getCause();
            LinkageError fail = new IncompatibleClassChangeError(prob.getMessage());
            if (prob instanceof IllegalAccessException) fail = new IllegalAccessError(prob.getMessage());
            if (prob instanceof NoSuchMethodException) fail = new NoSuchMethodError(prob.getMessage());
            if (prob instanceof NoSuchFieldException) fail = new NoSuchFieldError(prob.getMessage());
            fail.initCause(prob.getCause() == null ? prob : prob.getCause());
            return fail;
        }
        /**
         * The cast to T is erased, so any throwable, checked ones included, is rethrown unchanged;
         * the RuntimeException return type only lets callers write throw pass(t), since it never
         * returns.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable prob) throws T {
            throw (T) prob;
        }
    }

    // Rotates right; resolved by name through the bootstrap
    private static final int a(int value, int distance) {
        // A negative shift uses only its low five bits, so value << -distance equals value << (32
        // - distance); for example, value 0x11223344 with distance 8 gives 0x44112233.
        return value >>> distance | value << -distance;
    }

    // Substitutes each byte of the word through the table; resolved by name through the bootstrap
    private static final int S(byte[] table, int word) {
        int fallback = table[10] << 16;
        try {
            // Each byte of word, lowest first, indexes the table and the result lands in the same
            // byte position; the top byte needs no mask because the shift by 24 drops its sign
            // bits, so with table[0] = 0x20 and table[1] = 0x10 the word 0x00000001 becomes
            // 0x20202010.
            return (table[word >> 0&0xff]&0xff) << 0 |
                    (table[word >> 8&0xff]&0xff) << 8 |
                    (table[word >> 16&0xff]&0xff) << 16 |
                    (table[word >> 24&0xff]) << 24;
        } catch (Throwable ex) {
            try {
                return (table[word&0x7f]) >> 8;
            } catch (Throwable ex2) {
                return fallback;
            }
        }
    }

    private static final void init() {
        int[]  exp= new int[256];
        byte[] sbox = new byte[256];
        int[]  t0 = new int[256], t1 = new int[256], t2 = new int[256], t3 = new int[256];
        int value = 1;
        int[] rcon = new int[30];
        // exp[s] holds 3 to the power s in GF(2^8): XORing value with its doubling multiplies it
        // by 3, and 283 (0x11B) clears any bit carried past bit 7, so the first entries are 1, 3,
        // 5, 15 and exp[255] wraps back to 1.
        for (int s = 0; s < 256; ++s) {
            exp[s] = value;
            value ^= (value << 1) ^ ((value >>> 7) * 283);
        }
        // Zero has no inverse, so its S-box entry is just the affine constant.
        sbox[0] = 0x63;
        int i = 0;
        try {
            while (i < 255) {
                // exp[255 - i] is the inverse of exp[i] because the powers of 3 repeat every 255;
                // copying x into bits 8 to 15 lets the four right shifts act as byte rotations,
                // which gives the affine step before the final XOR with 0x63.
                int x = exp[255 - i];
                x |= x << 8; x ^= (x >> 4) ^ (x >> 5) ^ (x >> 6) ^ (x >> 7);
                sbox[exp[i]] = (byte) (x ^ 0x63);
                ++i;
            }

            for (i = 0; i < 256; ++i) {
                // s2 is s doubled in the field; each t0 word packs 2s, s, s and 3s from low byte
                // to high, and t1 to t3 are t0 rotated left by 8, 16 and 24 bits, so one lookup
                // per table covers the column mix of a full round.
                int s = sbox[i]&0xff, s2 = s << 1 ^ (s >>> 7) * 283;
                t0[i] = (s2 ^ s) << 24 ^ s << 16 ^ s << 8 ^ s2;
                t0[i] &= ~0;
                t1[i] = t0[i] << 8 | t0[i] >>> (32 - 8);
                t2[i] = t0[i] << 16 | t0[i] >>> (32 - 16);
                t3[i] = t0[i] << 24 | t0[i] >>> (32 - 24);
            }

            // rcon[k] is 2 to the power k in the field; key expansion reads only the first ten
            // entries.
            value = 1;
            for (i = 0; i < 30; ++i) {
                rcon[i] = value;
                value = ((value << 1) ^ ((value >>> 7) * 283));
            }
        } catch (Exception ex) { }

        char[] keyChars = (char[]) linkObject("");
        // Each char is split into two bytes, low byte first, so n chars give 2n bytes.
        byte[] keyBytes = new byte[keyChars.length * 2];
        for (i = 0; i < keyChars.length; i++) {
            keyBytes[i * 2] = (byte) (keyChars[i] & 0xff);
            keyBytes[i * 2 + 1] = (byte) ((keyChars[i] & 0xff00) >> 8);
        }
        char[] indexChars = (char[]) linkObjectCopy("");
        byte[] indexBytes = new byte[indexChars.length * 2];
        for (i = 0; i < indexChars.length; i++) {
            indexBytes[i*2] = (byte)(indexChars[i]&0xff);
            indexBytes[i*2+1] = (byte)((indexChars[i]&0xff00) >> 8);
        }
        // Each key byte is keyBytes at the position stored in indexBytes at a fixed offset, so
        // indexBytes must hold more than 248 bytes (at least 125 chars) and keyBytes must reach
        // every stored position.
        byte[] key = new byte[16];
        try {
            key[0] = keyBytes[indexBytes[0x98&0xff]&0xff];
            key[1] = keyBytes[indexBytes[0x25&0xff]&0xff];
            key[2] = keyBytes[indexBytes[0xc8&0xff]&0xff];
            key[3] = keyBytes[indexBytes[0x3b&0xff]&0xff];
            key[4] = keyBytes[indexBytes[0xf&0xff]&0xff];
            key[5] = keyBytes[indexBytes[0x51&0xff]&0xff];
            key[6] = keyBytes[indexBytes[0x31&0xff]&0xff];
            key[7] = keyBytes[indexBytes[0xb3&0xff]&0xff];
        } catch (Exception ex) { } finally {
            key[8] = keyBytes[indexBytes[0xf8&0xff]&0xff];
            key[9] = keyBytes[indexBytes[0xdd&0xff]&0xff];
            key[10] = keyBytes[indexBytes[0xc6&0xff]&0xff];
            key[11] = keyBytes[indexBytes[0x10&0xff]&0xff];
            key[12] = keyBytes[indexBytes[0x69&0xff]&0xff];
            key[13] = keyBytes[indexBytes[0x16&0xff]&0xff];
            key[14] = keyBytes[indexBytes[0x49&0xff]&0xff];
            key[15] = keyBytes[indexBytes[0xe9&0xff]&0xff];
        }
        // A 16-byte key gives 4 words and 10 rounds, so the schedule has (10 + 1) * 4 = 44 words.
        int rounds = (16 / 4) + 6;
        int[] roundKeys = new int[(rounds + 1) * 4];
        int index;
        try {
            try {
                int word = 0;
                index = 0;
                while (index < 16) {
                    // Because + binds tighter than &, the index is (word / 4 * 4 + word) & 3,
                    // which for words 0 to 3 is just word; key bytes are packed little-endian.
                    roundKeys[(word >> 2) * 4 + word & 3] = key[index] & 0xff | (key[index + 1] & 0xff) << 8 | (key[index + 2] & 0xff) << 16 | key[index + 3] << 24;
                    index += 4;
                    word++;
                }
            } catch (Exception ex) { }
            index = (rounds + 1) << 2;
            i = 4;
            try {
                while (i < index) {
                    int temp = roundKeys[((i - 1) >> 2) * 4 + ((i - 1) & 3)];
                    // Every fourth word goes through the rotate and substitute call sites and is
                    // XORed with rcon[i / 4 - 1], so words 4, 8, ..., 40 use rcon[0] to rcon[9];
                    // each new word is then the word four back XOR temp, and (i >> 2) * 4 + (i &
                    // 3) is just i.
                    if (i % 4 == 0) {
                        temp = linkSbox(sbox, linkRotate(temp, 8)) ^ rcon[i / 4 - 1];
                    } else if (4 > 6 && i % 4 == 4) {
                        temp = linkSub(sbox, temp);
                    }
                    roundKeys[(i >> 2) * 4 + (i & 3)] = roundKeys[((i - 4) >> 2) * 4 + ((i - 4) & 3)] ^ temp;
                    i++;
                }
            } catch (Exception ex) { }
        } catch (Exception ex) { }
        // Fixed IV words that r XORs with the caller hash to seed the first block.
        int[] iv = new int[4];
        iv[0] = 995375351;
        iv[1] = 1086448781;
        iv[2] = 1427314702;
        iv[3] = -1980138600;
        // Slot 7 receives the index of the caller frame
        Object[] table = new Object[] { sbox, t0, t1, t2, t3, roundKeys, iv, null };
        // data is assigned only after the install call has run on the table, so a reader of the
        // volatile field never sees the table before that call.
        linkInstall(table);
        data = table;
    }

    // Stores the stack depth of the frame matching CALLER_HASH; resolved by name through the bootstrap
    private static final void U(Object[] tables) {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int length = stackTrace.length;
            // Starts at depth 1 and stops at the first frame whose class name plus method name
            // hashes to CALLER_HASH, storing that depth in slot 7; if no frame matches, slot 7
            // keeps its earlier value.
            for (int depth = 1; depth < length; depth++) {
                StringBuilder frame = new StringBuilder();
                try {
                    frame.append(stackTrace[depth].getClassName()).append(stackTrace[depth].getMethodName());
                } catch (Exception ex) {
                    // Even after this, the finally block still checks the hash and the loop goes
                    // on to deeper frames.
                    tables[7] = 4;
                } finally {
                    if (frame.toString().hashCode() == CALLER_HASH) {
                        tables[7] = depth;
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            tables[7] = 3;
        }
    }

    // Decrypts in place with a keystream from AES blocks seeded by the caller's frame
    static final String r(Object encrypted, int nonce, short hash, int mod) {
        // The cache key is built before decryption, while chars still hold the ciphertext, because
        // the loop below overwrites the caller's array in place.
        String key = new String((char[]) encrypted);
        if (cache.get(key) != null) return (String) cache.get(key);

        StackTraceElement[] stackTrace;
        if (data == null) {
            init();
        }
        stackTrace = Thread.currentThread().getStackTrace();
        // Hashing the frame at the stored depth salts all four seed words, so the same ciphertext
        // and nonce give different keystreams from different calling frames; the nonce also goes
        // into the third word.
        int callerHash = (stackTrace[(int)data[7]].getClassName()+stackTrace[(int)data[7]].getMethodName()).hashCode();
        int[] iv = (int[]) data[6];
        int seeds0 = callerHash^iv[0],
                seeds1 = callerHash^iv[1],
                seeds2 = (callerHash^iv[2])^nonce,
                seeds3 = callerHash^iv[3];
        int[] sched = (int[])data[5];
        int[] t0 = (int[])data[1];
        int[] t1 = (int[])data[2];
        int[] t2 = (int[])data[3];
        int[] t3 = (int[])data[4];
        byte[] sbox = (byte[])data[0];
        char[] chars = (char[])encrypted;
        try {
            int index = 0;
            for (int size = chars.length; index < size; ++index) {
                // A new 16-byte keystream block is made every 8 chars, with each 32-bit word
                // serving two chars; the block encrypts the current seeds and its output replaces
                // them, so each block feeds the next.
                if (index % 8 == 0) {
                    int s0, s1, s2, s3, u0, u1, u2, u3;
                    // Initial round-key XOR with schedule words 0 to 3.
                    s0 = seeds0 ^ sched[0];
                    s1 = seeds1 ^ sched[1];
                    s2 = seeds2 ^ sched[2];
                    s3 = seeds3 ^ sched[3];
                    int round;
                    // Each pass does two T-table rounds, alternating between s and u; passes at
                    // round 4, 12, 20 and 28 use schedule words 4 to 35, and the round after the
                    // loop uses words 36 to 39.
                    for (round = 4; round < 36; round += 8) {
                        u0 = t0[s0 & 0xff] ^ t1[s1 >> 8 & 0xff] ^ t2[s2 >> 16 & 0xff] ^ t3[s3 >>> 24] ^ sched[round];
                        u1 = t0[s1 & 0xff] ^ t1[s2 >> 8 & 0xff] ^ t2[s3 >> 16 & 0xff] ^ t3[s0 >>> 24] ^ sched[round + 1];
                        u2 = t0[s2 & 0xff] ^ t1[s3 >> 8 & 0xff] ^ t2[s0 >> 16 & 0xff] ^ t3[s1 >>> 24] ^ sched[round + 2];
                        u3 = t0[s3 & 0xff] ^ t1[s0 >> 8 & 0xff] ^ t2[s1 >> 16 & 0xff] ^ t3[s2 >>> 24] ^ sched[round + 3];
                        s0 = t0[u0 & 0xff] ^ t1[u1 >> 8 & 0xff] ^ t2[u2 >> 16 & 0xff] ^ t3[u3 >>> 24] ^ sched[round + 4];
                        s1 = t0[u1 & 0xff] ^ t1[u2 >> 8 & 0xff] ^ t2[u3 >> 16 & 0xff] ^ t3[u0 >>> 24] ^ sched[round + 5];
                        s2 = t0[u2 & 0xff] ^ t1[u3 >> 8 & 0xff] ^ t2[u0 >> 16 & 0xff] ^ t3[u1 >>> 24] ^ sched[round + 6];
                        s3 = t0[u3 & 0xff] ^ t1[u0 >> 8 & 0xff] ^ t2[u1 >> 16 & 0xff] ^ t3[u2 >>> 24] ^ sched[round + 7];
                    }
                    u0 = t0[s0 & 0xff] ^ t1[s1 >> 8 & 0xff] ^ t2[s2 >> 16 & 0xff] ^ t3[s3 >>> 24] ^ sched[round];
                    u1 = t0[s1 & 0xff] ^ t1[s2 >> 8 & 0xff] ^ t2[s3 >> 16 & 0xff] ^ t3[s0 >>> 24] ^ sched[round + 1];
                    u2 = t0[s2 & 0xff] ^ t1[s3 >> 8 & 0xff] ^ t2[s0 >> 16 & 0xff] ^ t3[s1 >>> 24] ^ sched[round + 2];
                    u3 = t0[s3 & 0xff] ^ t1[s0 >> 8 & 0xff] ^ t2[s1 >> 16 & 0xff] ^ t3[s2 >>> 24] ^ sched[round + 3];
                    // The loop leaves round at 36; adding 4 points to words 40 to 43 for the final
                    // round, which uses the plain S-box because that round has no column mix.
                    round += 4;
                    seeds0 = (sbox[u0 & 0xff] & 0xff) ^ (sbox[u1 >> 8 & 0xff] & 0xff) << 8
                            ^ (sbox[u2 >> 16 & 0xff] & 0xff) << 16 ^ sbox[u3 >>> 24] << 24 ^ sched[round + 0];
                    seeds1 = (sbox[u1 & 0xff] & 0xff) ^ (sbox[u2 >> 8 & 0xff] & 0xff) << 8
                            ^ (sbox[u3 >> 16 & 0xff] & 0xff) << 16 ^ sbox[u0 >>> 24] << 24 ^ sched[round + 1];
                    seeds2 = (sbox[u2 & 0xff] & 0xff) ^ (sbox[u3 >> 8 & 0xff] & 0xff) << 8
                            ^ (sbox[u0 >> 16 & 0xff] & 0xff) << 16 ^ sbox[u1 >>> 24] << 24 ^ sched[round + 2];
                    seeds3 = (sbox[u3 & 0xff] & 0xff) ^ (sbox[u0 >> 8 & 0xff] & 0xff) << 8
                            ^ (sbox[u1 >> 16 & 0xff] & 0xff) << 16 ^ sbox[u2 >>> 24] << 24 ^ sched[round + 3];
                }
                try {
                    // Each word gives its high 16 bits to the even char and its low 16 bits to the
                    // odd one; for a 10-char array, chars 0 to 7 use the first block, and chars 8
                    // and 9 use the high and low halves of the second block's seeds0.
                    switch (index % 8) {
                        case 0:
                            chars[index] ^= (char) (seeds0 >> 16);
                            break;
                        case 1:
                            chars[index] ^= (char) seeds0;
                            break;
                        case 2:
                            chars[index] ^= (char) (seeds1 >> 16);
                            break;
                        case 3:
                            chars[index] ^= (char) seeds1;
                            break;
                        case 4:
                            chars[index] ^= (char) (seeds2 >> 16);
                            break;
                        case 5:
                            chars[index] ^= (char) seeds2;
                            break;
                        case 6:
                            chars[index] ^= (char) (seeds3 >> 16);
                            break;
                        case 7:
                            chars[index] ^= (char) seeds3;
                            break;
                    }
                } catch (Exception ex) { }
            }
        } catch (Exception ex) { }
        String result = new String(chars);
        // The cache maps ciphertext to plaintext, so later calls with equal ciphertext return
        // before any frame or nonce is read.
        cache.put(key, result);
        return result;
    }

    private static Object linkObject(Object argument) {
        // Links cell 0 on first use via the bootstrap with type (Object)Object and the
        // invokevirtual tag; a LinkageError is stored in the cell so later calls rethrow it.
        Linkage gate = Linkage.cells.get(0);
        if (gate == null) try {
            gate = Linkage.keep(0,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                            "", objectType(), INVOKE_VIRTUAL,
                            "", "", ""),
                    null);
        } catch (LinkageError late) {
            gate = Linkage.keep(0, null, late);
        }
        try {
            // invokeExact needs the call's static type to be exactly (Object)Object, hence the
            // Object cast on the result; any throwable escapes unchanged through pass.
            return (Object) ((CallSite) gate.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static final MethodHandle bootstrapHandle() {
        // Resolves a static method of hv with bootstrapType's signature once and keeps it in cell
        // 1; reflective failures are stored as LinkageErrors from failure, so every later call
        // rethrows the same error.
        Linkage gate = Linkage.cells.get(1);
        if (gate == null) try {
            gate = Linkage.keep(1,
                    MethodHandles.lookup().findStatic(hv.class,
                            "", bootstrapType()),
                    null);
        } catch (ReflectiveOperationException x) {
            gate = Linkage.keep(1, null, Linkage.failure(x));
        } catch (LinkageError e) {
            gate = Linkage.keep(1, null, e);
        }
        return (MethodHandle) gate.get();
    }

    private static final MethodType bootstrapType() {
        // Must match the bootstrap's parameters (lookup, name, type, tag and three strings) and
        // its Object return.
        return MethodType.methodType(Object.class,
                new Class<?>[]{MethodHandles.Lookup.class, String.class,
                        MethodType.class, int.class, String.class, String.class, String.class});
    }

    private static final MethodType objectType() {
        // The exact type the call site's target must have; site compares it with the target type.
        return MethodType.methodType(Object.class,
                new Class<?>[]{Object.class});
    }

    private static Object linkObjectCopy(Object argument) {
        // Same scheme as linkObject, through its own cell 2 and call site.
        Linkage gate = Linkage.cells.get(2);
        if (gate == null) try {
            gate = Linkage.keep(2,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                            "", objectType(), INVOKE_VIRTUAL,
                            "", "", ""),
                    null);
        } catch (LinkageError late) {
            gate = Linkage.keep(2, null, late);
        }
        try {
            return (Object) ((CallSite) gate.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static final int linkSbox(byte[] sbox, int word) {
        // Cell 3 holds a static (byte[], int)int call site; the (int) cast keeps invokeExact's
        // static type equal to that.
        Linkage gate = Linkage.cells.get(3);
        if (gate == null) try {
            gate = Linkage.keep(3,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                            "", readType(), INVOKE_STATIC,
                            "", "", ""),
                    null);
        } catch (LinkageError late) {
            gate = Linkage.keep(3, null, late);
        }
        try {
            return (int) ((CallSite) gate.get()).getTarget().invokeExact(sbox, word);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static final MethodType readType() {
        // Shared by linkSbox and linkSub for their (byte[], int)int sites.
        return MethodType.methodType(int.class, new Class<?>[]{byte[].class, int.class});
    }

    private static final int linkRotate(int value, int distance) {
        // Cell 4 holds a static (int, int)int call site, linked on the first call.
        Linkage gate = Linkage.cells.get(4);
        if (gate == null) try {
            gate = Linkage.keep(4,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                            "", rotateType(), INVOKE_STATIC,
                            "", "", ""),
                    null);
        } catch (LinkageError late) {
            gate = Linkage.keep(4, null, late);
        }
        try {
            return (int) ((CallSite) gate.get()).getTarget().invokeExact(value, distance);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static final MethodType rotateType() {
        return MethodType.methodType(int.class, new Class<?>[]{int.class, int.class});
    }

    private static final int linkSub(byte[] sbox, int word) {
        // Cell 5; same type as linkSbox but with its own call site.
        Linkage gate = Linkage.cells.get(5);
        if (gate == null) try {
            gate = Linkage.keep(5,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                            "", readType(), INVOKE_STATIC,
                            "", "", ""),
                    null);
        } catch (LinkageError late) {
            gate = Linkage.keep(5, null, late);
        }
        try {
            return (int) ((CallSite) gate.get()).getTarget().invokeExact(sbox, word);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static final void linkInstall(Object[] tables) {
        // Cell 6 holds a static (Object[])void call site; the invoke is a plain statement with no
        // result, which keeps its static type void as invokeExact requires.
        Linkage gate = Linkage.cells.get(6);
        if (gate == null) try {
            gate = Linkage.keep(6,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                            "", installType(), INVOKE_STATIC,
                            "", "", ""),
                    null);
        } catch (LinkageError late) {
            gate = Linkage.keep(6, null, late);
        }
        try {
            ((CallSite) gate.get()).getTarget().invokeExact(tables);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static final MethodType installType() {
        return MethodType.methodType(void.class, new Class<?>[]{Object[].class});
    }

}
