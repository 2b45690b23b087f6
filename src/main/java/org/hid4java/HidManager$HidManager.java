package org.hid4java;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import zpi.pvy.LruCache;

/**
 * Decodes char arrays with an AES-128 keystream whose starting block depends on the calling
 * method's class and name.
 */
public class HidManager$HidManager {
    /**
     * Built once by initTables and assigned only when complete. Slot 7 holds the stack index that
     * decrypt reads the caller from.
     */
    private static volatile Object[] tables;
    private static volatile LruCache cache = new LruCache<>(96);

    /**
     * Bootstrap for the linked call sites. kind is the JVM invoke opcode (182 virtual, 184 static,
     * 185 interface), and the target is looked up in owner by targetName and descriptor.
     */
    private static Object resolveCallSite(MethodHandles.Lookup caller, String name, MethodType type, int kind, String owner, String targetName, String descriptor) {
        MethodHandle target = null;
        try {
            Class<?> klass = Class.forName(owner);
            // The descriptor is resolved with this class's loader, so its types must be visible
            // from here.
            MethodType mt = MethodType.fromMethodDescriptorString(
                descriptor,
                HidManager$HidManager.class.getClassLoader()
            );

            switch (kind) {
                case 185: // interface
                // findVirtual also resolves interface methods, so 185 shares this branch.
                case 182: { // virtual
                    target = caller.findVirtual(klass, targetName, mt);
                    break;
                }
                case 184: { // static
                    target = caller.findStatic(klass, targetName, mt);
                    break;
                }
                default: {
                    // Unsupported method type
                    throw new BootstrapMethodError();
                }
            }
            // Adapts the found handle to the call site's type. A mismatch asType cannot bridge
            // ends up in the catch below.
            target = target.asType(type);
        } catch (Exception ex) {
            // Every lookup or type failure becomes a BootstrapMethodError without the original
            // cause.
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(target);
    }

    /**
     * Java masks int shift counts to 5 bits, so -distance acts as 32 - distance.
     * rotateRight(0x00000001, 8) gives 0x01000000.
     */
    private static final int rotateRight(int value, int distance) {
        return(value >>> distance | value << -distance);
    }

    /**
     * The low three bytes are masked with & 255 so sign bits of the table entries do not spill
     * into higher bytes. The top byte needs no mask because its sign bits shift out.
     */
    private static final int readWord(byte[] data, int word) {
        // Read before any try, so a table with fewer than 11 entries throws out of the method.
        int fallback = data[10] << 16;
        try {
            return(data[word & 255] & 255 | ((data[(word >> 8) & 255] & 255) << 8)
                | ((data[(word >> 16) & 255] & 255) << 16) | (data[(word >> 24) & 255] << 24));
        } catch(Throwable t) {}
        // Reached only if the full lookup threw, which a 256-entry table cannot cause.
        try {
            return(data[word & 127] >> 8);
        } catch(Throwable t) {}
        return(fallback);
    }

    // Builds the AES-128 tables and key schedule used by decrypt
    private static final void initTables() {
        int[] pow = new int[256];
        int x = 1;
        int i;
        // pow[i] is 3^i in GF(2^8) modulo 283 (0x11B). x ^ 2x is 3x, and (x >>> 7) * 283 clears
        // bit 8 when doubling overflows. Sequence: 1, 3, 5, 15.
        for (i=0; i<256; i++) {
            pow[i] = x;
            x = x^(x<<1)^((x>>>7)*283);
        }
        byte[] sbox = new byte[256];
        int[] te0 = new int[256];
        int[] te1 = new int[256];
        int[] te2 = new int[256];
        int[] te3 = new int[256];
        int[] rcon = new int[30];
        // Zero has no inverse, so its entry is set directly to 99 (0x63).
        sbox[0] = 99;
        try {
            for (i=0; i<255; i++) {
                // Since 3^255 is 1, pow[255 - i] is the inverse of pow[i]. Doubling it into 16
                // bits lets the right shifts act as 8-bit rotations before the cast drops the
                // upper byte.
                int s = pow[255-i];
                s = s | (s << 8);
                sbox[pow[i]] = (byte) (s ^ (s >> 4) ^ (s >> 5) ^ (s >> 6) ^ (s >> 7) ^ 0x63);
            }
            for (i=0; i<256; i++) {
                int s = sbox[i] & 255;
                // s2 is 2·s and s ^ s2 is 3·s, so each column packs 2s, s, s, 3s from the low byte
                // up.
                int s2 = (s<<1)^((s>>>7)*283);
                int column = (s ^ s2) << 24 ^ s << 16 ^ s << 8 ^ s2;
                column = column & -1;
                te0[i] = column;
                // te1 to te3 are te0 rotated left by 8, 16 and 24 bits, one table per input byte
                // position.
                te1[i] = column << 8 | column >>> -8;
                te2[i] = column << 16 | column >>> -16;
                te3[i] = column << 24 | column >>> -24;
            }
            x = 1;
            // Powers of 2 in GF(2^8): 1, 2, 4, ..., 0x80, 0x1B, 0x36. The schedule below reads
            // only rcon[0] to rcon[9].
            for (i=0; i<30; i++) {
                rcon[i] = x;
                x = (x<<1)^((x>>>7)*283);
            }
        } catch(Exception e) {}
        char[] keyChars = ((char[]) linkedObject0(""));
        // Each char becomes two bytes, low byte first: 0x1234 gives 0x34, 0x12.
        byte[] keyBytes = new byte[keyChars.length * 2];
        for(i=0; i<keyChars.length; i++) {
            keyBytes[i * 2] = (byte)(keyChars[i] & 0xFF);
            keyBytes[i * 2 + 1] = (byte)((keyChars[i] & 0xFF00) >> 8);
        }
        char[] indexChars = ((char[]) linkedObject1(""));
        byte[] indexBytes = new byte[indexChars.length * 2];
        for(i=0; i<indexChars.length; i++) {
            indexBytes[i * 2] = (byte)(indexChars[i] & 0xFF);
            indexBytes[i * 2 + 1] = (byte)((indexChars[i] & 0xFF00) >> 8);
        }

        byte[] key = new byte[16];
        try {
            // & 255 turns each signed index byte into a position from 0 to 255. indexBytes needs
            // at least 242 entries, and keyBytes must be longer than every position picked.
            key[0] = keyBytes[indexBytes[48] & 255];
            key[1] = keyBytes[indexBytes[125] & 255];
            key[2] = keyBytes[indexBytes[86] & 255];
            key[3] = keyBytes[indexBytes[186] & 255];
            key[4] = keyBytes[indexBytes[220] & 255];
            key[5] = keyBytes[indexBytes[189] & 255];
            key[6] = keyBytes[indexBytes[238] & 255];
            key[7] = keyBytes[indexBytes[177] & 255];
        } catch(Exception e) {}
        finally {
            // Runs in finally, so these eight bytes are set even if the first half threw. An
            // exception here leaves the method.
            key[8] = keyBytes[indexBytes[73] & 255];
            key[9] = keyBytes[indexBytes[167] & 255];
            key[10] = keyBytes[indexBytes[241] & 255];
            key[11] = keyBytes[indexBytes[40] & 255];
            key[12] = keyBytes[indexBytes[215] & 255];
            key[13] = keyBytes[indexBytes[150] & 255];
            key[14] = keyBytes[indexBytes[83] & 255];
            key[15] = keyBytes[indexBytes[119] & 255];
        }

        // AES-128: 4 key words, 10 rounds, 44 schedule words.
        int nk = 4;
        int nr = nk + 6;
        int[] w = new int[(nr + 1) * 4];
        try {
            for(i=0,x=0; i<key.length; i+=4,x++) {
                // For x from 0 to 3 the index reduces to x. Each key word is packed little-endian,
                // with key[i] in the low byte.
                w[((x >> 2) * 4 + x) & 3] = key[i] & 255 | ((key[i + 1] & 255) << 8)
                    | ((key[i + 2] & 255) << 16) | (key[i + 3] << 24);
            }
        } catch(Exception e) {}
        try {
            for(i=nk,x=(nr + 1) << 2; i<x; i++) {
                // ((i >> 2) * 4 + (i & 3)) equals i, so this reads w[i - 1].
                int temp = w[((i - 1) >> 2) * 4 + ((i - 1) & 3)];
                if(i % nk == 0) {
                    // Only words 4, 8, ..., 40 take this branch, and they use rcon[0] to rcon[9].
                    temp = linkedBytesIntA(sbox, linkedIntPair(temp, 8)) ^ rcon[i / nk - 1];
                } else if(nk > 6 && i % nk == 4) {
                    temp = linkedBytesIntB(sbox, temp);
                }
                // Word i is word i - 4 XOR temp.
                w[(i >> 2) * 4 + (i & 3)] = w[((i - nk) >> 2) * 4 + ((i - nk) & 3)] ^ temp;
            }
        } catch(Exception e) {}
        // Slot layout: 0 s-box, 1 to 4 round tables, 5 key schedule, 6 starting words for decrypt,
        // 7 caller index.
        Object[] built = new Object[]{
            sbox,
            te0, te1, te2, te3,
            w,
            new int[]{ -616044598, 208153443, -1343475948, 1449278110 },
            null
        };
        // Must fill slot 7 before publishing, because decrypt unboxes it right after initTables
        // returns.
        linkedArrayVoid(built);
        // Assigned last, so another thread sees either null or a complete array. Two threads may
        // still both build it.
        tables = built;
    }

    // Stores in tables[7] the stack depth of the frame whose class and method match the expected hash
    private static final void checkCaller(Object[] tables) {
        try {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            // Starts at 1, skipping the frame of getStackTrace itself.
            for(int i=1,len=stack.length; i<len; i++) {
                StringBuilder frame = new StringBuilder();
                try {
                    frame.append(stack[i].getClassName()).append(stack[i].getMethodName());
                } catch(Exception e) {
                    // An unreadable frame sets 4, but the search goes on and a later match
                    // overwrites it.
                    tables[7] = 4;
                } finally {
                    // In finally, so the hash is still checked after a failed append.
                    if(frame.toString().hashCode() == 223791506) {
                        tables[7] = i;
                        return;
                    }
                }
            }
        } catch(Exception e) {
            tables[7] = 3;
        }
    }

    /**
     * Decodes dataObject in place. The output depends on seed and on the class and method found at
     * stack index tables[7], so moving or renaming the caller changes it.
     */
    static final String decrypt(Object dataObject, int seed, boolean b0, boolean b1) {
        LruCache current = cache;
        String key = new String(((char[]) dataObject));
        // Only the encrypted text is used as the key, so seed and caller play no part once a
        // result is stored.
        if(current.get(key) != null)
            return((String) cache.get(key));
        int i, nonce = seed;
        if(tables == null)
            initTables();
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // tables[7] indexes this stack directly. If slot 7 is still null, unboxing throws
        // NullPointerException.
        int callerHash = (stack[((Integer)tables[7])].getClassName() + stack[((Integer)tables[7])].getMethodName()).hashCode();
        int[] iv = ((int[]) tables[6]);
        // Starting block: caller hash XOR the four constant words, with seed mixed into word 2
        // only.
        int[] keystream ={
            callerHash ^ iv[0],
            callerHash ^ iv[1],
            callerHash ^ iv[2] ^ nonce,
            callerHash ^ iv[3]
        };
        int[] w, t0, t1, t2, t3;
        byte[] sbox;
        char[] chars;
        w = ((int[]) tables[5]);
        t0 = ((int[]) tables[1]);
        t1 = ((int[]) tables[2]);
        t2 = ((int[]) tables[3]);
        t3 = ((int[]) tables[4]);
        sbox = ((byte[]) tables[0]);
        // Same array as dataObject, so the caller's array is overwritten with the decoded chars.
        chars = ((char[]) dataObject);
        int round, len;
        try {
            for(i=0, len=chars.length; i<len; i++) {
                // Every 8 chars the keystream block is encrypted again
                if(i % 8 == 0) {
                    // Initial round key w[0..3].
                    int[] state ={keystream[0] ^ w[0], keystream[1] ^ w[1], keystream[2] ^ w[2], keystream[3] ^ w[3]};

                    // Nine full rounds with w[4..39]. The loop leaves round at 40 for the final
                    // round.
                    for(round=4; round<40; round+=4) {
                        // Each output word takes byte 0 from its own column and bytes 1 to 3 from
                        // the next three columns, folding the row shift into the lookups.
                        int n0 = (t0[state[0] & 0xFF] ^ t1[(state[1] >> 8) & 0xFF]
                            ^ t2[(state[2] >> 16) & 0xFF] ^ t3[state[3] >>> 24]) ^ w[round];
                        int n1 = (t0[state[1] & 0xFF] ^ t1[(state[2] >> 8) & 0xFF]
                            ^ t2[(state[3] >> 16) & 0xFF] ^ t3[state[0] >>> 24]) ^ w[round+1];
                        int n2 = (t0[state[2] & 0xFF] ^ t1[(state[3] >> 8) & 0xFF]
                            ^ t2[(state[0] >> 16) & 0xFF] ^ t3[state[1] >>> 24]) ^ w[round+2];
                        int n3 = (t0[state[3] & 0xFF] ^ t1[(state[0] >> 8) & 0xFF]
                            ^ t2[(state[1] >> 16) & 0xFF] ^ t3[state[2] >>> 24]) ^ w[round+3];
                        state[0] = n0;
                        state[1] = n1;
                        state[2] = n2;
                        state[3] = n3;
                    }
                    // The final round uses plain s-box bytes and w[40..43]. The new block is both
                    // the keystream and the input for the next 8 chars.
                    keystream[0] = (sbox[state[0] & 0xFF] & 0xFF) ^ ((sbox[(state[1] >> 8) & 0xFF] & 0xFF) << 8)
                        ^ ((sbox[(state[2] >> 16) & 0xFF] & 0xFF) << 16) ^ (sbox[state[3] >>> 24] << 24) ^ w[round];
                    keystream[1] = (sbox[state[1] & 0xFF] & 0xFF) ^ ((sbox[(state[2] >> 8) & 0xFF] & 0xFF) << 8)
                        ^ ((sbox[(state[3] >> 16) & 0xFF] & 0xFF) << 16) ^ (sbox[state[0] >>> 24] << 24) ^ w[round+1];
                    keystream[2] = (sbox[state[2] & 0xFF] & 0xFF) ^ ((sbox[(state[3] >> 8) & 0xFF] & 0xFF) << 8)
                        ^ ((sbox[(state[0] >> 16) & 0xFF] & 0xFF) << 16) ^ (sbox[state[1] >>> 24] << 24) ^ w[round+2];
                    keystream[3] = (sbox[state[3] & 0xFF] & 0xFF) ^ ((sbox[(state[0] >> 8) & 0xFF] & 0xFF) << 8)
                        ^ ((sbox[(state[1] >> 16) & 0xFF] & 0xFF) << 16) ^ (sbox[state[2] >>> 24] << 24) ^ w[round+3];
                }
                try {
                    // Each keystream word covers two chars: the high 16 bits for the even index,
                    // the low 16 bits for the odd one. Example: char 9 uses the low half of
                    // keystream[0] from the second block.
                    switch(i % 8) {
                        case 0: chars[i] = (char)(chars[i]
                            ^ (keystream[0] >> 16));
                            break;
                        case 1: chars[i] = (char)(chars[i]
                            ^ keystream[0]);
                            break;
                        case 2: chars[i] = (char)(chars[i]
                            ^ (keystream[1] >> 16));
                            break;
                        case 3: chars[i] = (char)(chars[i]
                            ^ keystream[1]);
                            break;
                        case 4: chars[i] = (char)(chars[i]
                            ^ (keystream[2] >> 16));
                            break;
                        case 5: chars[i] = (char)(chars[i]
                            ^ keystream[2]);
                            break;
                        case 6: chars[i] = (char)(chars[i]
                            ^ (keystream[3] >> 16));
                            break;
                        case 7: chars[i] = (char)(chars[i]
                            ^ keystream[3]);
                            break;
                    }
                } catch(Exception e) {}
            }
        } catch(Exception e) {}
        // An exception that ended the loop still leaves the partly decoded text cached and
        // returned.
        String result = new String(chars);
        cache.put(key, result);
        return(result); 
    }

    /**
     * Links its call site once into Linkage cell 0, then always calls the stored target.
     */
    private static Object linkedObject0(Object argument) {
        Linkage link = Linkage.cells.get(0);
        if(link == null) {
            try {
                link = Linkage.keep(0, Linkage.site(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectMethodType(),
                    182,
                    "",
                    "",
                    ""), null);
            } catch(java.lang.LinkageError e) {
                // A failed link is stored too, so later calls rethrow the same error without
                // relinking.
                link = Linkage.keep(0, null, e);
            }
        }
        try {
            return((Object) ((CallSite) link.get()).getTarget().invokeExact(argument));
        } catch(Throwable t) {
            // Rethrows any Throwable unchanged without declaring it.
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 1 caches the bootstrap handle, or its failure, for all call sites.
     */
    private static final MethodHandle bootstrapHandle() {
        Linkage link = Linkage.cells.get(1);
        if(link == null) {
            try {
                link = Linkage.keep(1, MethodHandles.lookup().findStatic(
                    HidManager$HidManager.class, "", bootstrapMethodType()), null);
            } catch(ReflectiveOperationException e) {
                // Reflective exceptions are turned into the matching LinkageError so they can be
                // stored and rethrown.
                link = Linkage.keep(1, null, Linkage.failure(e));
            } catch(java.lang.LinkageError e) {
                link = Linkage.keep(1, null, e);
            }
        }
        return((MethodHandle) link.get());
    }

    /**
     * Must match resolveCallSite's parameter list exactly.
     */
    private static final MethodType bootstrapMethodType() {
        Class<?>[] cls ={
            MethodHandles.Lookup.class,
            String.class,
            MethodType.class,
            int.class,
            String.class,
            String.class,
            String.class
        };
        return(MethodType.methodType(Object.class, cls));
    }

    private static final MethodType objectMethodType() {
        Class<?>[] cls ={
            Object.class
        };
        return(MethodType.methodType(Object.class, cls));
    }

    private static final Object linkedObject1(Object argument) {
        Linkage link = Linkage.cells.get(2);
        if(link == null) {
            try {
                link = Linkage.keep(2, Linkage.site(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectMethodType(),
                    182,
                    "",
                    "",
                    ""), null);
            } catch(java.lang.LinkageError e) {
                link = Linkage.keep(2, null, e);
            }
        }
        try {
            return((Object) ((CallSite) link.get()).getTarget().invokeExact(argument));
        } catch(Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final int linkedBytesIntA(byte[] table, int word) {
        Linkage link = Linkage.cells.get(3);
        if(link == null) {
            try {
                link = Linkage.keep(3, Linkage.site(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    bytesIntMethodType(),
                    184,
                    "",
                    "",
                    ""), null);
            } catch(java.lang.LinkageError e) {
                link = Linkage.keep(3, null, e);
            }
        }
        try {
            return(((int) ((CallSite) link.get()).getTarget().invokeExact(table, word)));
        } catch(Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final MethodType bytesIntMethodType() {
        Class<?>[] cls ={
            byte[].class,
            int.class
        };
        return(MethodType.methodType(int.class, cls));
    }

    private static final int linkedIntPair(int value, int distance) {
        Linkage link = Linkage.cells.get(4);
        if(link == null) {
            try {
                link = Linkage.keep(4, Linkage.site(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    intPairMethodType(),
                    184,
                    "",
                    "",
                    ""), null);
            } catch(java.lang.LinkageError e) {
                link = Linkage.keep(4, null, e);
            }
        }
        try {
            return(((int) ((CallSite) link.get()).getTarget().invokeExact(value, distance)));
        } catch(Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final MethodType intPairMethodType() {
        Class<?>[] cls ={
            int.class,
            int.class
        };
        return(MethodType.methodType(int.class, cls));
    }

    private static final int linkedBytesIntB(byte[] table, int word) {
        Linkage link = Linkage.cells.get(5);
        if(link == null) {
            try {
                link = Linkage.keep(5, Linkage.site(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    bytesIntMethodType(),
                    184,
                    "",
                    "",
                    ""), null);
            } catch(java.lang.LinkageError e) {
                link = Linkage.keep(5, null, e);
            }
        }
        try {
            return(((int) ((CallSite) link.get()).getTarget().invokeExact(table, word)));
        } catch(Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final void linkedArrayVoid(Object[] tables) {
        Linkage link = Linkage.cells.get(6);
        if(link == null) {
            try {
                link = Linkage.keep(6, Linkage.site(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    arrayVoidMethodType(),
                    184,
                    "",
                    "",
                    ""), null);
            } catch(java.lang.LinkageError e) {
                link = Linkage.keep(6, null, e);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(tables);
        } catch(Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final MethodType arrayVoidMethodType() {
        Class<?>[] cls ={
            Object[].class
        };
        return(MethodType.methodType(void.class, cls));
    }

    private static final class Linkage {

        /**
         * One cell per linked call site, indices 0 to 6.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(7);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first Linkage stored in a cell is kept. A racing thread gets the winner's value
         * back, not its own.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(
                cell,
                null,
                new Linkage(value, error));
            return(cells.get(cell));
        }

        Object get() {
            if(error != null)
                throw error;
            return(value);
        }

        /**
         * args follow the bootstrap signature, so args[2] is the call site MethodType. A target of
         * any other type is rejected.
         */
        static Object site(MethodHandle bootstrap,
            Object... args) {
            try {
                Object made = bootstrap.invokeWithArguments(args);
                if(!(made instanceof CallSite))
                    throw new ClassCastException();
                if(!(((CallSite) made)
                    .getTarget().type()
                    .equals(args[2])))
                    throw new WrongMethodTypeException();
                return(made);
            } catch(Error e) {
                // Errors pass through unchanged. Other throwables are wrapped in
                // BootstrapMethodError.
                throw e;
            } catch(Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * For bootstraps that return a constant: args[2] is the expected Class, and the result is
         * cast to it.
         */
        static Object constant(MethodHandle bootstrap,
            Object... args) {
            try {
                if(bootstrap.type().parameterCount() < 2 ||
                    bootstrap.type().parameterType(0) !=
                    MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return(MethodHandles.identity(((Class<?>) args[2]))
                    .invoke(bootstrap.invokeWithArguments(args)));
            } catch(Error e) {
                throw e;
            } catch(Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Later checks override earlier ones. Without a specific match the result is
         * IncompatibleClassChangeError, and the cause is kept.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if(e.getCause() instanceof LinkageError)
                return(((LinkageError) e.getCause()));
            LinkageError error = new IncompatibleClassChangeError(
                e.getMessage());
            if(e instanceof IllegalAccessException)
                error = new IllegalAccessError(e.getMessage());
            if(e instanceof NoSuchMethodException)
                error = new NoSuchMethodError(e.getMessage());
            if(e instanceof NoSuchFieldException)
                error = new NoSuchFieldError(e.getMessage());
            error.initCause(e.getCause() == null ? e : e.getCause());
            return(error);
        }

        /**
         * T is inferred as an unchecked type at the call site, so checked exceptions leave without
         * a throws clause. The return type lets callers write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(java.lang.Throwable t) throws T {
            throw (T) t;
        }
    }
}
