/*
 * Decrypts string constants held as char arrays, using an AES-128 style block cipher as a key
 * stream, and links invokedynamic call sites to methods named by strings. On the first decryption,
 * initTables builds the S-box, the combined round tables, the round constants and 44 round-key
 * words, then locateCaller records a stack depth, and everything is published through the volatile
 * tables field. Each decryption seeds a four-word state from the hash of a stack frame's class and
 * method name, the fixed initial words and l. It re-encrypts that state every 8 chars and XORs its
 * 16-bit halves into the text. Results are cached under the encrypted text.
 */
package ch.infoteam.util;

import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import zpi.pvy.LruCache;

public class StringCrypt {
    // Substitution table, round tables, round keys, initial state and caller frame depth
    private static volatile Object[] tables;

    // Already decrypted strings, keyed by their encrypted form
    private static volatile LruCache cache = new LruCache(96);
    
    // Bootstrap method that links a call site to a virtual or static method
    private static Object bootstrap(MethodHandles.Lookup lookup, String name, MethodType type, int k, String cName, String eName, String e2Name) {
        MethodHandle _mh;
        Class<?> cref;
        MethodType mt;
        try {
            // Class.forName with one argument resolves through the loader of StringCrypt, and
            // e2Name is parsed as a method descriptor against that same loader.
            cref = Class.forName(cName);
            mt = MethodType.fromMethodDescriptorString(e2Name, StringCrypt.class.getClassLoader());
            // k is a JVM invoke opcode: 182 and 185 resolve an instance method, so the handle
            // takes the receiver as its first parameter; 184 resolves a static one, and any other
            // value fails linking.
            switch(k) {
                case 182/* invokevirtual */:
                case 185/* invokeinterface */:
                    _mh = lookup.findVirtual(cref, eName, mt);
                    break;
                case 184/* invokestatic */:
                    _mh = lookup.findStatic(cref, eName, mt);
                    break;
                default:
                    throw new BootstrapMethodError();
            }
            // asType converts parameter and return types to the call site's type; if no conversion
            // exists it throws, and the catch turns that into BootstrapMethodError like every
            // other lookup failure.
            _mh = _mh.asType(type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite is linked once and its target never changes.
        return new ConstantCallSite(_mh);
    }
    
private static final int rotateRight(int value, int distance) {
		// Java masks int shift counts to 5 bits, so shifting left by -distance shifts by
		// 32-distance; e.g. rotateRight(0x11223344, 8) = 0x44112233.
		return value >>> distance | value << -distance;
    }
    
private    static final int readWord(byte[] table, int word) {
	    // Substitutes each byte of the word through the table
	    int r = table[10] << 16;
	    try {
        // Each byte of the word is replaced through the table; the top byte is not masked because
        // shifting it left by 24 drops its sign-extension bits.
        return table[word &
        0xff] & 0xff |
                (table[word >> 8 &
                        0xff] & 0xff) << 8 |
                (table[word >> 16 &
                        0xff] & 0xff) << 16 | table[word >> 24 &
                0xff] << 24;
	    } catch (Throwable ex) {
		    try  {
			    // If the lookups throw, the result is the entry at the low 7 bits shifted right by
			    // 8, which is 0 or -1 from the byte's sign, and failing that the value r.
			    return table[word & 0x7f] >> 8;
		    } catch(Throwable ex2) {
			    return r;
		    }
	
	    }
    }

    /* Initialize the tables that apply the keys to the data
     */
private static void initTables() {
		int[] powTbl = new int[256];
		byte[] logTbl = new byte[256];
		int[] te0 = new int[256];
		int[] te1 = new int[256];
		int[] te2 = new int[256];
		int[] te3 = new int[256];
		int[] rcon = new int[30];
		
        int crypt = 1;
        
        /*
            Powers of 3 in GF(2^8).
         */
        for (int i = 0; i < powTbl.length; i++) {
             powTbl[i]=crypt;
            // Multiplying by 3 in GF(2^8) is x ^ 2x, reduced by 0x11b when bit 7 shifts out; e.g.
            // 1, 3, 5, 15, and after 255 steps back to 1, so powTbl[255] = 1.
            crypt = crypt ^ (crypt << 1)^(crypt >>>7)*0x11b;
        }
        /* Substitution table: inverse of each element followed by the affine transform
         */
        logTbl[0] = 0x63;
        
        try  {
        for (int i = 0; i < 255; i++) {
	        // powTbl[255-i] is the inverse of powTbl[i] because their product is 3^255 = 1; i runs
	        // 0..254, so every nonzero element gets an entry and 0 keeps 0x63.
	        int ix= powTbl[255-i];
	        // Copying the byte into bits 8-15 makes the right shifts by 4..7 act as left rotations
	        // by 4..1 of the low byte, which the byte cast keeps; e.g. i=0 gives 0x101, then
	        // 0x101^0x10^0x08^0x04^0x02^0x63 = 0x17c, stored as 0x7c.
	        ix |= ix << 8;
            logTbl[powTbl[i]] = (byte) (
                    ix^
                            (ix >> 4
                                    ^
                                    ix >> 5
                                    ^
                                    ix >> 6
                                    ^
                                    ix >> 7)^0x63);
        }
        /*
            Combined substitution and column mixing tables
         */
        for (int i = 0; i < 256; i++) {
            int s = logTbl[i] & 0xff;
            // q is 2s in GF(2^8), with 283 = 0x11b as the reduction.
            int q = s << 1 ^ (s >>> 7) * 283;

            // From low byte to high the word holds 2s, s, s and 3s (s^q); e.g. s=0x63 gives q=0xc6
            // and val=0xa56363c6.
            int val =
                    ((s ^ q) << 24) ^ (s << 16) ^ (s << 8) ^ q;

            te0[i] = val;
            // te1..te3 are val rotated left by 8, 16 and 24 bits, so one lookup per state byte
            // covers each byte position of a column.
            te1[i] = ((val << 8|val >>>-8));
            te2[i]=(val << 16 | val >>>-16);

            te3[i] = (val << 24 | val >>>-24);
        }
        crypt = 1;
        /*
            Round constants.
         */
        for (int i = 0; i < 30; i++) {
            // Gives 1, 2, 4 up to 0x80, then (0x80<<1)^283 = 0x1b; key expansion reads only
            // rcon[0..9].
            rcon[i] = crypt;
             crypt= ((crypt << 1) ^ ((crypt >>> 7) * 283));
        }
   } catch (Exception k){
        }
    /*
        Key material as little-endian bytes
     */
        char[] sym = "".toCharArray();
        
        // Each char becomes two bytes, low byte first; e.g. 0x1234 gives 0x34, 0x12.
        byte[] kB = new byte[sym.length*2];
   for(int i=0; i<sym.length; i++){
       kB[2*i]=(byte)(sym[i] & 0xff);
       kB[2*i+1]=(byte)(sym[i] >> 8 & 0xff);
   }

        sym = "".toCharArray();
       byte[] bB = new byte[sym.length*2];
   for(int i=0; i<sym.length; i++){
       bB[2*i]=(byte)(sym[i] & 0xff);
       bB[2*i+1]=(byte)(sym[i] >> 8 & 0xff);
   }


    // The 16 key bytes are picked from the first array through indices taken from the second
    byte[] k=new byte[16];
        try {
    // Each byte of bB, masked to 0..255, selects one byte of kB; an exception in these first eight
    // picks is swallowed and leaves the rest zero, while the picks in the finally block run in
    // every case and are not caught here.
    k[0]=kB[bB[55] & 0xff];
    k[1]=kB[bB[198] & 0xff];
    k[2]=kB[bB[150] & 0xff];
    k[3]=kB[bB[33] & 0xff];
    k[4]=kB[bB[221] & 0xff];
    k[5]=kB[bB[228] & 0xff];
    k[6]=kB[bB[239] & 0xff];
    k[7]=kB[bB[136] & 0xff];
   }catch (Exception e){} finally {
    k[8]=kB[bB[130] & 0xff];
    k[9]=kB[bB[110] & 0xff];
    k[10]=kB[bB[142] & 0xff];
    k[11]=kB[bB[23] & 0xff];
    k[12]=kB[bB[125] & 0xff];
    k[13]=kB[bB[223] & 0xff];
    k[14]=kB[bB[8] & 0xff];
    k[15]=kB[bB[243] & 0xff];
   }
        
        
/*
        Expand the key into the round keys
     */
        int rI=4+6;
        // Holds (10+1)*4 = 44 round-key words in order, word i at index i.
        int[] int0= new int[(rI+1)*4];
       try {
        int j = 0;
        try {
        for (int i = 0; i<16; i+=4) {
            // By precedence the index is ((j>>2)*4 + j) & 3, which equals j for j in 0..3; words
            // are assembled little-endian from k.
            int0[(j>>2)*4 + j & 3] =k[i] & 0xff|
                            (k[i + 1] &
                                    0xff) << 8 |
                            (k[i + 2] &
                                    0xff) << 16 | k[i + 3] << 24;
            j++;
        } }catch(Exception e){}
        
        int total=rI+1 << 2;
        for (int i = 4; i < total; i++) {
            crypt = int0[(i - 1 >>2)*4 +(i - 1 & 3)];

            // For every fourth word, rotating right by 8 moves the lowest byte to the top, each
            // byte goes through the S-box and the result is XORed with rcon[i/4-1]; e.g. i=4 uses
            // rcon[0] = 1.
            if (i % 4 == 0) {
                crypt =
                        readWord(logTbl,
                                rotateRight(crypt, 8)) ^
                                rcon[i / 4 - 1];
            } else if (4 > 6 && i % 4 == 4) {
                crypt = readWord(logTbl, crypt);
            }
             // Word i is word i-4 XOR the value derived above.
             int0[(i >> 2)*4 + (i & 3)] =int0[(i - 4 >> 2)*4 +( (i - 4 & 3))] ^ crypt;
        }
       } catch (Exception e) {}
        
        // Initial cipher state, combined with the caller hash on each decryption
        int[] iv = new int[4];
        iv[0]=(int) -856173460;
        iv[1]=(int) 671532393;
        iv[2]=(int) 1769772326;
        iv[3]=(int) -1394845764;
         
        // Final table set
        Object[] built =
        new Object[]{
               logTbl, te0, te1, te2, te3, int0,iv,null,
        };
    
        locateCaller(built);
        
        // Assigned only after every slot is filled, so a thread that reads a non-null value
        // through the volatile field sees complete tables; concurrent first calls may each build
        // their own set.
        tables = built;
    }
private static final void locateCaller(Object[] tt){
    Object[] zpic=tt;
    // Find the stack depth of the frame whose class and method name hash to the marker value
    try {
        StackTraceElement[] trace =
                Thread
                        .currentThread()
                        .getStackTrace();
        int ll=trace.length;
        // Starts at 1, skipping trace[0]; the first frame whose class name plus method name hashes
        // to the marker wins. If append throws, slot 7 becomes 4 but the hash check in finally
        // still runs. If nothing matches, slot 7 keeps its value, null for a fresh array.
        for(int depth=1;depth<ll;depth++){
            StringBuilder b=new StringBuilder();
        try {
        b.append(trace[depth].getClassName()).append(trace[depth].getMethodName());
        } catch (Exception ex) {
            zpic[7] = 4;
        } finally {
            if (b.toString().hashCode() == -37544404) {
                zpic[7] = depth;
                return;
            }
        }
    }
    
    } catch (Exception ex) {
        zpic[7] = 3;
    }
    return;
    
}
    /* Decrypt a string in place; the key stream depends on the caller frame and the flag value
     */

static final String decrypt(Object c,int l,
                            boolean
                                    async, int f){
  LruCache v;
        v=cache;
        String key;
        // The key is a copy made before the in-place XOR, so the cache is keyed on the encrypted
        // text, and a hit returns without touching the array.
        if(v.get(key = new String((char[]) c))!=null) {
            return (String) cache.get(key);
        }
        int tt=l;
        // The first call builds the tables; later calls reuse them.
        if(tables==null)
            initTables();       
        
        // Hash of the frame found at the recorded stack depth
        StackTraceElement[] trace =
                Thread
                        .currentThread()
                        .getStackTrace();
    // The recorded index is applied to this method's own stack, not the deeper one seen inside
    // locateCaller, so the frame read and the hash depend on the call path; a different frame
    // gives a different key stream.
    int e= (trace[(Integer) tables[7]]
                .getClassName() + trace[(Integer) tables[7]]
                .getMethodName()).hashCode();
    
       int[] zic=(int[]) tables[6];
        // Every state word mixes in e, and s2 also mixes in l, so the same ciphertext with a
        // different l decrypts differently.
        int s0 = e ^ zic[0],
                s1 = e ^ zic[1],
                s2 = e ^ zic[2] ^ tt,
                s3 = e ^ zic[3];

        int[] int0=(int[]) tables[5];
    
        int[] te0 = (int[]) tables[1];
        int[] te1 = (int[]) tables[2];
        int[] te2 = (int[]) tables[3];
        int[] te3 = (int[]) tables[4];
        
        byte[] sym = (byte[]) tables[0];
        
        // bytes is the same array as c, so the caller's array is overwritten with the result.
        char[] bytes = (char[]) c;
    try {
        int len = bytes.length;

        for (int j = 0; j < len; j++) {
            // Every 8 chars the state is encrypted again to give the next key block
            if (j % 8 == 0) {

                int z0 = 0;
                int z1 = 0;
                int z2 = 0;
                int z3 = 0;
                // The first round-key addition uses words 0..3.
                int e0 = s0^int0[0];
                int e1 = s1^int0[1];
                int e2 = s2^int0[2];
                int e3 = s3^int0[3];
                int r;
                // r takes 4, 12, 20 and 28, each pass doing two rounds with words r..r+7; the pass
                // after the loop uses r = 36, and the last round uses words 40..43, for ten rounds
                // over the 44 words.
                for (r = 4; r < 36; r += 8) {

                    // Taking byte 0 from one word, byte 1 from the next and so on folds the row
                    // shift into the choice of source words.
                    z0 = te0[e0 & 0xff]
                            ^
                            te1[e1 >> 8 & 0xff]
                            ^
                            te2[e2 >> 16 & 0xff]
                            ^
                            te3[e3 >>> 24]^int0[r]
                    ;
                    z1 = te0[e1 & 0xff] ^
                    te1[e2 >> 8 & 0xff]
                    ^
                    te2[e3 >> 16 & 0xff]^
                    te3[e0 >>> 24]^int0[r+1];
                    z2 = te0[e2 & 0xff]
                    ^ te1[e3 >> 8 & 0xff]^
                    te2[e0 >> 16 & 0xff]
                    ^
                    te3[e1 >>> 24]^int0[r+2];
                    z3 = te0[e3 & 0xff]
                    ^
                            te1[e0 >> 8 & 0xff]
                            ^
                            te2[e1 >> 16 & 0xff]^ te3[e2 >>> 24]

                            ^int0[r+3];

                    e0 = te0[z0 & 0xff] ^
                            te1[z1 >> 8 & 0xff] ^
                            te2[z2 >> 16 & 0xff]^ te3[z3 >>> 24]^int0[r+4];
                  
                    e1 = te0[z1 & 0xff] ^
                            te1[z2 >> 8 & 0xff] ^
                            te2[z3 >> 16 & 0xff]^ te3[z0 >>> 24]^int0[r+5];
                   
                    e2 = te0[z2 & 0xff]
                            ^ te1[z3 >> 8 & 0xff]^
                            te2[z0 >> 16 & 0xff]
                            ^
                            te3[z1 >>> 24]^int0[r+6];

                    e3 = te0[z3 & 0xff]
                            ^
                            te1[z0 >> 8 & 0xff]
                            ^
                            te2[z1 >> 16 & 0xff]^ te3[z2 >>> 24]^int0[r+7];
                  
                }
          
                z0 = te0[e0 & 0xff]
                        ^
                        te1[e1 >> 8 & 0xff]
                        ^
                        te2[e2 >> 16 & 0xff]^ te3[e3 >>> 24]^int0[r];
              
                z1 = te0[e1 & 0xff]
                        ^
                        te1[e2 >> 8 & 0xff]
                        ^
                        te2[e3 >> 16 & 0xff]^ te3[e0 >>> 24]^int0[r+1];
                z2 = te0[e2 & 0xff]
                        ^ te1[e3 >> 8 & 0xff]^
                        te2[e0 >> 16 & 0xff]
                        ^
                        te3[e1 >>> 24]^int0[r+2];

                z3 = te0[e3 & 0xff]
                        ^
                        te1[e0 >> 8 & 0xff]
                        ^
                        te2[e1 >> 16 & 0xff]^ te3[e2 >>> 24]^int0[r+3];

                // Last round uses the plain substitution table
                s0 = (int) ((
                        sym[z0 & 0xff]&0xff ^
                                (sym[(z1 >> 8)& 0xff]&0xff) << 8
                                ^
                                ((sym[(z2 >> 16)& 0xff])&0xff) << 16
                                ^
                                (sym[(z3 >>> 24)])<< 24 ^
                                int0[r+4])
                );
                
                // The output replaces the state, so the next 8 chars use the encryption of this
                // block, and as in the lines above the top byte needs no mask.
                s1 = (int) (
                        (sym[z1 & 0xff]&0xff ^
                                (sym[(z2 >> 8)& 0xff]&0xff) << 8
                                ^
                                ((sym[(z3 >> 16)& 0xff])&0xff) << 16
                                ^
                                (sym[(z0 >>> 24)])<< 24 ^ int0[r + 5])
                );
                
                s2 = (int) ((
                        sym[z2 & 0xff]&0xff ^
                                (sym[(z3 >> 8)& 0xff]&0xff) << 8
                                ^
                                ((sym[(z0 >> 16)& 0xff])&0xff) << 16
                                ^
                                (sym[(z1 >>> 24)])<< 24 ^
                                int0[r+6])
                );
               
                
                s3 = (int) ((
                        sym[z3 & 0xff]&0xff ^
                                (sym[(z0 >> 8)& 0xff]&0xff) << 8
                                ^
                                ((sym[(z1 >> 16)& 0xff])&0xff) << 16
                                ^
                                (sym[(z2 >>> 24)])<< 24 ^
                                int0[r + 7])
                );
                
            }


                    // Even positions take the high 16 bits of a word through the shift and char
                    // cast, odd ones the low 16 bits through the compound assignment; e.g. j=2
                    // uses s1>>16 and j=3 the low half of s1. XOR makes the same routine encrypt
                    // and decrypt.
                    switch (j % 8) {
                            case 0:
                                bytes[j] =
                                        (char) (bytes[j] ^ s0 >> 16);
                                break;
                            case 1:
                                bytes[j] ^= s0;
                                    break;
                            case 2:
                                bytes[j] =
                                        (char) (bytes[j] ^ s1 >> 16);
                                break;
                            case 3:
                                bytes[j] ^= s1;
                                    break;
                            case 4:
                                bytes[j] =
                                        (char) (bytes[j] ^ s2 >> 16);
                                break;
                            case 5:
                                bytes[j] ^= s2;
                                    break;
                            case 6:
                                bytes[j] =
                                        (char) (bytes[j] ^ s3 >> 16);
                                break;
                            case 7:
                                bytes[j]^= s3;
                                break;
                        }

        }
            
    }
        catch (Exception e1){
        
        }
    
         // An exception inside the loop is swallowed, so the array as it stands at that point is
         // turned into the result and cached.
         String result= new String(bytes);
      cache.put(key,result);
        return result;
}
}
