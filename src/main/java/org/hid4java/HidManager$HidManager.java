package org.hid4java;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import zpi.pvy.LruCache;

public class HidManager$HidManager {
    private static volatile Object[] tables;
    private static volatile LruCache cache = new LruCache<>(96);

    private static Object resolveCallSite(MethodHandles.Lookup caller, String name, MethodType type, int kind, String owner, String targetName, String descriptor) {
        MethodHandle target = null;
        try {
            Class<?> klass = Class.forName(owner);
            MethodType mt = MethodType.fromMethodDescriptorString(
                descriptor,
                HidManager$HidManager.class.getClassLoader()
            );

            switch (kind) {
                case 185: // interface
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
            target = target.asType(type);
        } catch (Exception ex) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(target);
    }

    private static final int rotateRight(int x, int r) {
        return(x >>> r | x << -r);
    }

    private static final int readWord(byte[] data, int o) {
        int fallback = data[10] << 16;
        try {
            return(data[o & 255] & 255 | ((data[(o >> 8) & 255] & 255) << 8)
                | ((data[(o >> 16) & 255] & 255) << 16) | (data[(o >> 24) & 255] << 24));
        } catch(Throwable t) {}
        try {
            return(data[o & 127] >> 8);
        } catch(Throwable t) {}
        return(fallback);
    }

    // Builds the AES-128 tables and key schedule used by decrypt
    private static final void initTables() {
        int[] pow = new int[256];
        int x = 1;
        int i;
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
        sbox[0] = 99;
        try {
            for (i=0; i<255; i++) {
                int s = pow[255-i];
                s = s | (s << 8);
                sbox[pow[i]] = (byte) (s ^ (s >> 4) ^ (s >> 5) ^ (s >> 6) ^ (s >> 7) ^ 0x63);
            }
            for (i=0; i<256; i++) {
                int s = sbox[i] & 255;
                int s2 = (s<<1)^((s>>>7)*283);
                int t = (s ^ s2) << 24 ^ s << 16 ^ s << 8 ^ s2;
                t = t & -1;
                te0[i] = t;
                te1[i] = t << 8 | t >>> -8;
                te2[i] = t << 16 | t >>> -16;
                te3[i] = t << 24 | t >>> -24;
            }
            x = 1;
            for (i=0; i<30; i++) {
                rcon[i] = x;
                x = (x<<1)^((x>>>7)*283);
            }
        } catch(Exception e) {}
        char[] c0 = ((char[]) linkedObject0(""));
        byte[] b0 = new byte[c0.length * 2];
        for(i=0; i<c0.length; i++) {
            b0[i * 2] = (byte)(c0[i] & 0xFF);
            b0[i * 2 + 1] = (byte)((c0[i] & 0xFF00) >> 8);
        }
        char[] c1 = ((char[]) linkedObject1(""));
        byte[] b1 = new byte[c1.length * 2];
        for(i=0; i<c1.length; i++) {
            b1[i * 2] = (byte)(c1[i] & 0xFF);
            b1[i * 2 + 1] = (byte)((c1[i] & 0xFF00) >> 8);
        }

        byte[] a = new byte[16];
        try {
            a[0] = b0[b1[48] & 255];
            a[1] = b0[b1[125] & 255];
            a[2] = b0[b1[86] & 255];
            a[3] = b0[b1[186] & 255];
            a[4] = b0[b1[220] & 255];
            a[5] = b0[b1[189] & 255];
            a[6] = b0[b1[238] & 255];
            a[7] = b0[b1[177] & 255];
        } catch(Exception e) {}
        finally {
            a[8] = b0[b1[73] & 255];
            a[9] = b0[b1[167] & 255];
            a[10] = b0[b1[241] & 255];
            a[11] = b0[b1[40] & 255];
            a[12] = b0[b1[215] & 255];
            a[13] = b0[b1[150] & 255];
            a[14] = b0[b1[83] & 255];
            a[15] = b0[b1[119] & 255];
        }

        int nk = 4;
        int nr = nk + 6;
        int[] w = new int[(nr + 1) * 4];
        try {
            for(i=0,x=0; i<a.length; i+=4,x++) {
                w[((x >> 2) * 4 + x) & 3] = a[i] & 255 | ((a[i + 1] & 255) << 8)
                    | ((a[i + 2] & 255) << 16) | (a[i + 3] << 24);
            }
        } catch(Exception e) {}
        try {
            for(i=nk,x=(nr + 1) << 2; i<x; i++) {
                int t = w[((i - 1) >> 2) * 4 + ((i - 1) & 3)];
                if(i % nk == 0) {
                    t = linkedBytesIntA(sbox, linkedIntPair(t, 8)) ^ rcon[i / nk - 1];
                } else if(nk > 6 && i % nk == 4) {
                    t = linkedBytesIntB(sbox, t);
                }
                w[(i >> 2) * 4 + (i & 3)] = w[((i - nk) >> 2) * 4 + ((i - nk) & 3)] ^ t;
            }
        } catch(Exception e) {}
        Object[] built = new Object[]{
            sbox,
            te0, te1, te2, te3,
            w,
            new int[]{ -616044598, 208153443, -1343475948, 1449278110 },
            null
        };
        linkedArrayVoid(built);
        tables = built;
    }

    // Stores in tables[7] the stack depth of the frame whose class and method match the expected hash
    private static final void checkCaller(Object[] tables) {
        try {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            for(int i=1,len=stack.length; i<len; i++) {
                StringBuilder s = new StringBuilder();
                try {
                    s.append(stack[i].getClassName()).append(stack[i].getMethodName());
                } catch(Exception e) {
                    tables[7] = 4;
                } finally {
                    if(s.toString().hashCode() == 223791506) {
                        tables[7] = i;
                        return;
                    }
                }
            }
        } catch(Exception e) {
            tables[7] = 3;
        }
    }

    static final String decrypt(Object dataObject, int key, boolean b0, boolean b1) {
        LruCache c = cache;
        String key1 = new String(((char[]) dataObject));
        if(c.get(key1) != null)
            return((String) cache.get(key1));
        int i, xor = key;
        if(tables == null)
            initTables();
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int xkey = (stack[((Integer)tables[7])].getClassName() + stack[((Integer)tables[7])].getMethodName()).hashCode();
        int[] seed = ((int[]) tables[6]);
        int[] k ={
            xkey ^ seed[0],
            xkey ^ seed[1],
            xkey ^ seed[2] ^ xor,
            xkey ^ seed[3]
        };
        int[] w, t0, t1, t2, t3;
        byte[] sbox;
        char[] dc;
        w = ((int[]) tables[5]);
        t0 = ((int[]) tables[1]);
        t1 = ((int[]) tables[2]);
        t2 = ((int[]) tables[3]);
        t3 = ((int[]) tables[4]);
        sbox = ((byte[]) tables[0]);
        dc = ((char[]) dataObject);
        int x, len;
        try {
            for(i=0, len=dc.length; i<len; i++) {
                // Every 8 chars the keystream block is encrypted again
                if(i % 8 == 0) {
                    int[] state ={k[0] ^ w[0], k[1] ^ w[1], k[2] ^ w[2], k[3] ^ w[3]};

                    for(x=4; x<40; x+=4) {
                        int n0 = (t0[state[0] & 0xFF] ^ t1[(state[1] >> 8) & 0xFF]
                            ^ t2[(state[2] >> 16) & 0xFF] ^ t3[state[3] >>> 24]) ^ w[x];
                        int n1 = (t0[state[1] & 0xFF] ^ t1[(state[2] >> 8) & 0xFF]
                            ^ t2[(state[3] >> 16) & 0xFF] ^ t3[state[0] >>> 24]) ^ w[x+1];
                        int n2 = (t0[state[2] & 0xFF] ^ t1[(state[3] >> 8) & 0xFF]
                            ^ t2[(state[0] >> 16) & 0xFF] ^ t3[state[1] >>> 24]) ^ w[x+2];
                        int n3 = (t0[state[3] & 0xFF] ^ t1[(state[0] >> 8) & 0xFF]
                            ^ t2[(state[1] >> 16) & 0xFF] ^ t3[state[2] >>> 24]) ^ w[x+3];
                        state[0] = n0;
                        state[1] = n1;
                        state[2] = n2;
                        state[3] = n3;
                    }
                    k[0] = (sbox[state[0] & 0xFF] & 0xFF) ^ ((sbox[(state[1] >> 8) & 0xFF] & 0xFF) << 8)
                        ^ ((sbox[(state[2] >> 16) & 0xFF] & 0xFF) << 16) ^ (sbox[state[3] >>> 24] << 24) ^ w[x];
                    k[1] = (sbox[state[1] & 0xFF] & 0xFF) ^ ((sbox[(state[2] >> 8) & 0xFF] & 0xFF) << 8)
                        ^ ((sbox[(state[3] >> 16) & 0xFF] & 0xFF) << 16) ^ (sbox[state[0] >>> 24] << 24) ^ w[x+1];
                    k[2] = (sbox[state[2] & 0xFF] & 0xFF) ^ ((sbox[(state[3] >> 8) & 0xFF] & 0xFF) << 8)
                        ^ ((sbox[(state[0] >> 16) & 0xFF] & 0xFF) << 16) ^ (sbox[state[1] >>> 24] << 24) ^ w[x+2];
                    k[3] = (sbox[state[3] & 0xFF] & 0xFF) ^ ((sbox[(state[0] >> 8) & 0xFF] & 0xFF) << 8)
                        ^ ((sbox[(state[1] >> 16) & 0xFF] & 0xFF) << 16) ^ (sbox[state[2] >>> 24] << 24) ^ w[x+3];
                }
                try {
                    switch(i % 8) {
                        case 0: dc[i] = (char)(dc[i]
                            ^ ((int)(k[0] >> 16)));
                            break;
                        case 1: dc[i] = (char)(dc[i]
                            ^ ((int)(k[0])));
                            break;
                        case 2: dc[i] = (char)(dc[i]
                            ^ ((int)(k[1] >> 16)));
                            break;
                        case 3: dc[i] = (char)(dc[i]
                            ^ ((int)(k[1])));
                            break;
                        case 4: dc[i] = (char)(dc[i]
                            ^ ((int)(k[2] >> 16)));
                            break;
                        case 5: dc[i] = (char)(dc[i]
                            ^ ((int)(k[2])));
                            break;
                        case 6: dc[i] = (char)(dc[i]
                            ^ ((int)(k[3] >> 16)));
                            break;
                        case 7: dc[i] = (char)(dc[i]
                            ^ ((int)(k[3])));
                            break;
                    }
                } catch(Exception e) {}
            }
        } catch(Exception e) {}
        String returnVal = new String(dc);
        cache.put(key1, returnVal);
        return(returnVal); 
    }

    private static Object linkedObject0(Object v) {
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
                link = Linkage.keep(0, null, e);
            }
        }
        try {
            return((Object) ((CallSite) link.get()).getTarget().invokeExact(v));
        } catch(Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final MethodHandle bootstrapHandle() {
        Linkage link = Linkage.cells.get(1);
        if(link == null) {
            try {
                link = Linkage.keep(1, MethodHandles.lookup().findStatic(
                    HidManager$HidManager.class, "", bootstrapMethodType()), null);
            } catch(ReflectiveOperationException e) {
                link = Linkage.keep(1, null, Linkage.failure(e));
            } catch(java.lang.LinkageError e) {
                link = Linkage.keep(1, null, e);
            }
        }
        return((MethodHandle) link.get());
    }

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

    private static final Object linkedObject1(Object v) {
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
            return((Object) ((CallSite) link.get()).getTarget().invokeExact(v));
        } catch(Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final int linkedBytesIntA(byte[] s, int idx) {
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
            return(((int) ((CallSite) link.get()).getTarget().invokeExact(s, idx)));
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

    private static final int linkedIntPair(int r, int amt) {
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
            return(((int) ((CallSite) link.get()).getTarget().invokeExact(r, amt)));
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

    private static final int linkedBytesIntB(byte[] s, int idx) {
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
            return(((int) ((CallSite) link.get()).getTarget().invokeExact(s, idx)));
        } catch(Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final void linkedArrayVoid(Object[] a) {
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
            ((CallSite) link.get()).getTarget().invokeExact(a);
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

        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(7);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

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

        static Object site(MethodHandle bootstrap,
            Object... args) {
            try {
                Object v = bootstrap.invokeWithArguments(args);
                if(!(v instanceof CallSite))
                    throw new ClassCastException();
                if(!(((CallSite) v)
                    .getTarget().type()
                    .equals(args[2])))
                    throw new WrongMethodTypeException();
                return(v);
            } catch(Error e) {
                throw e;
            } catch(Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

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

        static LinkageError failure(ReflectiveOperationException e) {
            if(e.getCause() instanceof LinkageError)
                return(((LinkageError) e.getCause()));
            LinkageError el = new IncompatibleClassChangeError(
                e.getMessage());
            if(e instanceof IllegalAccessException)
                el = new IllegalAccessError(e.getMessage());
            if(e instanceof NoSuchMethodException)
                el = new NoSuchMethodError(e.getMessage());
            if(e instanceof NoSuchFieldException)
                el = new NoSuchFieldError(e.getMessage());
            el.initCause(e.getCause() == null ? e : e.getCause());
            return(el);
        }

        static <T extends Throwable> RuntimeException pass(java.lang.Throwable t) throws T {
            throw (T) t;
        }
    }
}
