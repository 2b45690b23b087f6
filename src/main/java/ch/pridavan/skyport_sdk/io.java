/*
 * Turns encrypted char arrays into strings with AES-128 and caches each result by its encrypted
 * text. The first decode builds the S-box, four round tables and round constants. It derives a
 * 16-byte key by picking bytes out of two char sequences, expands it into 44 round-key words, and
 * publishes these with a fixed nonce and a recorded stack depth in the shared tables array. Each
 * decode hashes the class and method name at that stack depth, mixes the hash with the nonce and
 * the seed into a first block, and XORs a keystream from it into the characters in place. Several
 * helpers reach their targets through method handles that are linked once by the bootstrap method
 * and kept in the Linkage cells, which also keep and rethrow any link failure.
 */
package ch.pridavan.skyport_sdk;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import zpi.pvy.LruCache;

public class io {
  /**
   * Slots 0-4 hold the S-box and the four round tables, 5 the round keys, 6 the nonce and 7 the
   * boxed stack depth; the array is assigned only after initTables has built it.
   */
  private static volatile Object[] tables;

  /**
   * Keyed by the encrypted text as a String; 96 is the size passed to the cache.
   */
  private static volatile LruCache cache = new LruCache<>(96);

  /**
   * kind follows the JVM invoke opcodes: 182 and 185 (invokevirtual, invokeinterface) look up an
   * instance method, whose handle takes the receiver as first argument, and 184 (invokestatic) a
   * static one. Any other kind, and any lookup or adaptation failure, becomes a
   * BootstrapMethodError without a cause.
   */
  private static Object bootstrap(MethodHandles.Lookup lookup, String name, MethodType callType, int kind, String owner, String member, String descriptor) {
    MethodHandle target;
    try {
      Class<?> clazz = Class.forName(owner);
      MethodType memberType = MethodType.fromMethodDescriptorString(descriptor, io.class.getClassLoader());
      MethodHandle found;
      switch (kind) {
        case 182:
        case 185:
          found = lookup.findVirtual(clazz, member, memberType);
          break;
        case 184:
          found = lookup.findStatic(clazz, member, memberType);
          break;
        default:
          throw new BootstrapMethodError();
      } 
      // asType inserts the casts that let a call typed more loosely reach the found method; a type
      // it cannot adapt throws here and turns into BootstrapMethodError.
      target = found.asType(callType);
    } catch (Exception exception) {
      throw new BootstrapMethodError();
    } 
    return new ConstantCallSite(target);
  }
  
  /**
   * A negative shift distance uses its low five bits, so -distance acts as 32 - distance;
   * rotr(0x00000001, 8) gives 0x01000000.
   */
  private static final int rotr(int value, int distance) { return value >>> distance | value << -distance; }
  
  // Substitutes each byte of the word through the given table.
  private static final int readWord(byte[] fb, int off) {
    int fallback = fb[10] << 16;
    try {
      // Each byte of off, low to high, indexes fb, and the looked-up byte lands in the same
      // position; the top byte needs no mask because shifting by 24 drops its sign bits.
      return fb[off & 0xff] & 0xFF |
        (fb[off >> 8 & 0xff] & 0xFF) << 8 |
        (fb[off >> 16 & 0xff] & 0xFF) << 16 |
        fb[off >> 24 & 0xff] << 24;
    } catch (Throwable first) {
      try {
        return fb[off & 0x7f] >> 8;
      } catch (Throwable second) {
        return fallback;
      }
    }
  }
  
  /**
   * Runs lazily from decode while tables is null; two racing threads each build their own array
   * and the later assignment stays.
   */
  private static final void initTables() {
    byte[] sBox = new byte[256];
    int[] powers = new int[256];
    int[] t0 = new int[256];
    int[] t1 = new int[256];
    int[] t2 = new int[256];
    int[] t3 = new int[256];
    int[] rcon = new int[30];
    int i = 1;
    // Successive powers of 3 in GF(2^8)
    for (int j = 0; j < 256; j++) {
      powers[j] = i;
      // Multiplies by 3 in GF(2^8): i ^ (i << 1) is i times 3, and when bit 7 was set, XOR with
      // 283 (0x11B) clears bit 8 again; 1 gives 3, then 5, then 15.
      i = i ^ i << 1 ^ (i >>> 7) * 283;
    } 
    // Zero has no inverse, so its entry is set directly to 0x63.
    sBox[0] = 99;
    try {
      // The inverse of powers[n] is powers[255 - n]; the affine transform of it gives the S-box entry
      for (int n = 0; n < 255; n++) {
        int inverse = powers[255 - n];
        // Doubling the byte into v lets right shifts act as rotations: the low byte of v >> 7 is
        // the inverse rotated left by 1, and that of v >> 4 is it rotated left by 4; the byte cast
        // keeps only that low byte.
        int v = inverse | inverse << 8;
        sBox[powers[n]] = (byte)(v ^ (v >> 4 ^ v >> 5 ^ v >> 6 ^ v >> 7) ^ 0x63);
      } 
      for (int n = 0; n < 256; n++) {
        int s = sBox[n] & 0xFF;
        // Doubles s in GF(2^8); for s = 0x80 this gives 0x100 ^ 0x11B = 0x1B.
        int s2 = s << 1 ^ (s >>> 7) * 283;
        // Packs the column 2s, s, s, 3s from low byte to high so one lookup yields a whole mixed
        // column; t1 to t3 are the same word rotated left by 8, 16 and 24 bits.
        int word = ((s ^ s2) << 24) ^ (s << 16) ^ (s << 8) ^ s2;
        t0[n] = word;
        t1[n] = word << 8 | word >>> -8;
        t2[n] = word << 16 | word >>> -16;
        t3[n] = word << 24 | word >>> -24;
      } 
      int r = 1;
      // Yields 1, 2, 4 and so on up to 128, then 27 after the overflow; key expansion reads only
      // indices 0 to 9.
      for (int k = 0; k < 30; k++) {
        rcon[k] = r;
        r = r << 1 ^ (r >>> 7) * 283;
      } 
    } catch (Exception e) {}
    char[] dKey = (char[])toCharArrayA("");
    // Each char becomes two bytes, low byte first: 0x4142 gives 0x42 and then 0x41.
    byte[] keyBytes = new byte[dKey.length * 2];
    for (int k = 0; k < dKey.length; k++) {
      keyBytes[k * 2] = (byte)(dKey[k] & 0xFF);
      keyBytes[k * 2 + 1] = (byte)((dKey[k] & 0xFF00) >> 8);
    } 
    dKey = (char[])toCharArrayB("");
    byte[] indexBytes = new byte[dKey.length * 2];
    for (int k = 0; k < dKey.length; k++) {
      indexBytes[k * 2] = (byte)(dKey[k] & 0xFF);
      indexBytes[k * 2 + 1] = (byte)((dKey[k] & 0xFF00) >> 8);
    } 
    byte[] key = new byte[16];
    try {
      // Each key byte is the byte of keyBytes at the position held in a byte of indexBytes; & 0xFF
      // turns that signed byte into an index from 0 to 255.
      key[0] = keyBytes[indexBytes[217] & 0xFF];
      key[1] = keyBytes[indexBytes[168] & 0xFF];
      key[2] = keyBytes[indexBytes[220] & 0xFF];
      key[3] = keyBytes[indexBytes[142] & 0xFF];
      key[4] = keyBytes[indexBytes[60] & 0xFF];
      key[5] = keyBytes[indexBytes[200] & 0xFF];
      key[6] = keyBytes[indexBytes[222] & 0xFF];
      key[7] = keyBytes[indexBytes[185] & 0xFF];
    } catch (Exception e) {

    } finally {
      // The finally block runs even when an index above throws, so bytes 8 to 15 are still filled;
      // a throw here leaves initTables.
      key[8] = keyBytes[indexBytes[38] & 0xFF];
      key[9] = keyBytes[indexBytes[247] & 0xFF];
      key[10] = keyBytes[indexBytes[30] & 0xFF];
      key[11] = keyBytes[indexBytes[188] & 0xFF];
      key[12] = keyBytes[indexBytes[221] & 0xFF];
      key[13] = keyBytes[indexBytes[68] & 0xFF];
      key[14] = keyBytes[indexBytes[215] & 0xFF];
      key[15] = keyBytes[indexBytes[19] & 0xFF];
    } 
    // Four key words give ten rounds, so the schedule holds 11 round keys of four words, 44 words
    // in all.
    int nk = 4;
    int rounds = nk + 6;
    int[] roundKeys = new int[(rounds + 1) * 4];
    try {
      int word = 0;
      int off = 0;
      try {
        while (off < 16) {
          // Key bytes are read four at a time, low byte first, into words 0 to 3.
          roundKeys[(word >> 2) * 4 + word & 3] = key[off] & 0xFF | (key[off + 1] & 0xFF) << 8 | (key[off + 2] & 0xFF) << 16 | key[off + 3] << 24;
          off += 4;
          word++;
        } 
      } catch (Exception e) {}
      int total = rounds + 1 << 2;
      for (int w = nk; w < total; w++) {
        // (w >> 2) * 4 + (w & 3) equals w, so this reads the previous word.
        int temp = roundKeys[(w - 1 >> 2) * 4 + (w - 1 & 3)];
        if (w % nk == 0) {
          // At every fourth word the previous word is rotated by 8 bits, passed with the S-box
          // through readWordA, and XORed with rcon[w / 4 - 1]; for w = 4 that constant is 1.
          temp = readWordA(sBox, rotrSite(temp, 8)) ^ rcon[w / nk - 1];
        } else if (nk > 6 && w % nk == 4) {
          temp = readWordB(sBox, temp);
        } 
        // Each new word is the word four places back XOR temp.
        roundKeys[(w >> 2) * 4 + (w & 3)] = roundKeys[(w - nk >> 2) * 4 + (w - nk & 3)] ^ temp;
      } 
    } catch (Exception e) {}
    int[] nonce = new int[4];
    // These fixed words are XORed with the caller hash in decode to form the first input block.
    nonce[0] = 671162948;
    nonce[1] = -1583227114;
    nonce[2] = 885378567;
    nonce[3] = -456079347;
    Object[] os = new Object[8];
    os[0] = sBox;
    os[1] = t0;
    os[2] = t1;
    os[3] = t2;
    os[4] = t3;
    os[5] = roundKeys;
    os[6] = nonce;
    // decode reads slot 7 as an Integer stack index, so it has to be set before the array is
    // published.
    locateFrameSite(os);
    // The volatile write comes last, so a thread that sees a non-null tables also sees every slot
    // written above.
    tables = os;
  }
  
  // Stores in og[7] the stack depth of the frame whose class and method name hash to the expected value.
  private static final void locateFrame(Object[] og) {
    try {
      // Index 0 is normally getStackTrace itself, so the search starts at 1; the first frame whose
      // class name plus method name hashes to target wins.
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      int length = stackTrace.length;
      int target = -1859715861;
      for (int i = 1; i < length; i++) {
        StringBuilder sb = new StringBuilder();
        try {
          sb = sb.append(stackTrace[i].getClassName()).append(stackTrace[i].getMethodName());
        } catch (Exception e) {
          og[7] = 4;
        } finally {
          // Because this sits in finally, the hash is compared even after a failed append, using
          // whatever the builder holds by then.
          if (sb.toString().hashCode() == target) {
            og[7] = i;
            return;
          } 
        } 
      } 
    } catch (Exception e) {
      // Any other failure while walking the stack records depth 3.
      og[7] = 3;
    } 
  } 
  
  // Decrypts the characters in place with AES in counter mode, the counter seeded from the calling frame.
  static final String decode(Object data, int seed, boolean flagA, boolean flagB) {
    // The chars are decrypted in place below, so the cache key has to be copied out as a String
    // first; lookup is by encrypted text alone, so the seed and caller matter only on the first
    // decode of given content.
    String str = new String((char[])data);
    if (cache.get(str) != null)
      return (String)cache.get(str); 
    if (tables == null)
      initTables(); 
    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    // The same depth is indexed in this call's own stack, and its class plus method name becomes
    // the hash that keys the first block.
    int callerHash = (stackTrace[((Integer)tables[7]).intValue()].getClassName() + stackTrace[((Integer)tables[7]).intValue()].getMethodName()).hashCode();
    int[] nonce = (int[])tables[6];
    int c0 = callerHash ^ nonce[0];
    int c1 = callerHash ^ nonce[1];
    // Only the third word takes the seed, so seeds 0 and 5 give first blocks that differ in c2
    // alone.
    int c2 = callerHash ^ nonce[2] ^ seed;
    int c3 = callerHash ^ nonce[3];
    int[] roundKeys = (int[])tables[5];
    int[] t0 = (int[])tables[1];
    int[] t1 = (int[])tables[2];
    int[] t2 = (int[])tables[3];
    int[] t3 = (int[])tables[4];
    byte[] sBox = (byte[])tables[0];
    char[] chars = (char[])data;
    try {
      int length = chars.length;
      for (int i = 0; i < length; i++) {
        // One 128-bit block covers eight chars, so a fresh block is made at i = 0, 8, 16 and so
        // on, each from the previous block's output.
        if (i % 8 == 0) {
          int s0 = c0 ^ roundKeys[0];
          int s1 = c1 ^ roundKeys[1];
          int s2 = c2 ^ roundKeys[2];
          int s3 = c3 ^ roundKeys[3];
          int j;
          // j takes 4, 12, 20 and 28, two rounds per pass, so eight rounds use key words 4 to 35.
          for (j = 4; j < 36; j += 8) {
            int r0 = t0[s0 & 0xFF] ^ t1[s1 >> 8 & 0xFF] ^ t2[s2 >> 16 & 0xFF] ^ t3[s3 >>> 24] ^ roundKeys[j];
            int r1 = t0[s1 & 0xFF] ^ t1[s2 >> 8 & 0xFF] ^ t2[s3 >> 16 & 0xFF] ^ t3[s0 >>> 24] ^ roundKeys[j + 1];
            int r2 = t0[s2 & 0xFF] ^ t1[s3 >> 8 & 0xFF] ^ t2[s0 >> 16 & 0xFF] ^ t3[s1 >>> 24] ^ roundKeys[j + 2];
            int r3 = t0[s3 & 0xFF] ^ t1[s0 >> 8 & 0xFF] ^ t2[s1 >> 16 & 0xFF] ^ t3[s2 >>> 24] ^ roundKeys[j + 3];
            s0 = t0[r0 & 0xFF] ^ t1[r1 >> 8 & 0xFF] ^ t2[r2 >> 16 & 0xFF] ^ t3[r3 >>> 24] ^ roundKeys[j + 4];
            s1 = t0[r1 & 0xFF] ^ t1[r2 >> 8 & 0xFF] ^ t2[r3 >> 16 & 0xFF] ^ t3[r0 >>> 24] ^ roundKeys[j + 5];
            s2 = t0[r2 & 0xFF] ^ t1[r3 >> 8 & 0xFF] ^ t2[r0 >> 16 & 0xFF] ^ t3[r1 >>> 24] ^ roundKeys[j + 6];
            s3 = t0[r3 & 0xFF] ^ t1[r0 >> 8 & 0xFF] ^ t2[r1 >> 16 & 0xFF] ^ t3[r2 >>> 24] ^ roundKeys[j + 7];
          } 
          // The ninth round uses key words 36 to 39.
          int r0 = t0[s0 & 0xFF] ^ t1[s1 >> 8 & 0xFF] ^ t2[s2 >> 16 & 0xFF] ^ t3[s3 >>> 24] ^ roundKeys[j];
          int r1 = t0[s1 & 0xFF] ^ t1[s2 >> 8 & 0xFF] ^ t2[s3 >> 16 & 0xFF] ^ t3[s0 >>> 24] ^ roundKeys[j + 1];
          int r2 = t0[s2 & 0xFF] ^ t1[s3 >> 8 & 0xFF] ^ t2[s0 >> 16 & 0xFF] ^ t3[s1 >>> 24] ^ roundKeys[j + 2];
          int r3 = t0[s3 & 0xFF] ^ t1[s0 >> 8 & 0xFF] ^ t2[s1 >> 16 & 0xFF] ^ t3[s2 >>> 24] ^ roundKeys[j + 3];
          // The last round skips column mixing by reading the plain S-box, adds key words 40 to
          // 43, and its output serves as both keystream and the next input.
          c0 = sBox[r0 & 0xFF] & 0xFF ^ (sBox[r1 >> 8 & 0xFF] & 0xFF) << 8 ^ (sBox[r2 >> 16 & 0xFF] & 0xFF) << 16 ^ sBox[r3 >>> 24] << 24 ^ roundKeys[j + 4 + 0];
          c1 = sBox[r1 & 0xFF] & 0xFF ^ (sBox[r2 >> 8 & 0xFF] & 0xFF) << 8 ^ (sBox[r3 >> 16 & 0xFF] & 0xFF) << 16 ^ sBox[r0 >>> 24] << 24 ^ roundKeys[j + 4 + 1];
          c2 = sBox[r2 & 0xFF] & 0xFF ^ (sBox[r3 >> 8 & 0xFF] & 0xFF) << 8 ^ (sBox[r0 >> 16 & 0xFF] & 0xFF) << 16 ^ sBox[r1 >>> 24] << 24 ^ roundKeys[j + 4 + 2];
          c3 = sBox[r3 & 0xFF] & 0xFF ^ (sBox[r0 >> 8 & 0xFF] & 0xFF) << 8 ^ (sBox[r1 >> 16 & 0xFF] & 0xFF) << 16 ^ sBox[r2 >>> 24] << 24 ^ roundKeys[j + 4 + 3];
        } 
        // Each keystream word covers two chars, high half first: chars 0 and 1 use c0, and a
        // 10-char array uses the second block's c0 for chars 8 and 9.
        switch (i % 8) {
          case 0:
            chars[i] = (char)(chars[i] ^ c0 >> 16);
            continue;
          case 1:
            chars[i] = (char)(chars[i] ^ c0);
            continue;
          case 2:
            chars[i] = (char)(chars[i] ^ c1 >> 16);
            continue;
          case 3:
            chars[i] = (char)(chars[i] ^ c1);
            continue;
          case 4:
            chars[i] = (char)(chars[i] ^ c2 >> 16);
            continue;
          case 5:
            chars[i] = (char)(chars[i] ^ c2);
            continue;
          case 6:
            chars[i] = (char)(chars[i] ^ c3 >> 16);
            continue;
          case 7:
            chars[i] = (char)(chars[i] ^ c3);
            continue;
        } 
      } 
    } catch (Exception e) {}
    String string = new String(chars);
    // Stores the result under the encrypted text so a later decode of the same content skips the
    // cipher.
    cache.put(str, string);
    return string;
  }
  
  /**
   * Links cell 0 on first use through the bootstrap handle as an instance call of
   * String.toCharArray typed (Object)Object; later calls reuse the stored call site, and a stored
   * LinkageError is thrown again on each call.
   */
  private static Object toCharArrayA(Object ca) {
    Linkage l = Linkage.cells.get(0);
    if (l == null)
      try {
        l = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), 182, "java.lang.String", "toCharArray", ""), null);
      } catch (LinkageError ce) {
        l = Linkage.keep(0, null, ce);
      }  
    try {
      // invokeExact needs exactly (Object)Object, the type that Linkage.site checked against the
      // target.
      return ((CallSite)l.get()).getTarget().invokeExact(ca);
    } catch (Throwable ta) {
      throw Linkage.<RuntimeException>pass(ta);
    } 
  }
  
  /**
   * Finds the static method of io with the bootstrap shape once, in cell 1; a reflective failure
   * is stored as the matching LinkageError and thrown by get on every call.
   */
  private static MethodHandle bootstrapHandle() {
    Linkage l = Linkage.cells.get(1);
    if (l == null)
      try {
        l = Linkage.keep(1, MethodHandles.lookup().findStatic(io.class, "", bootstrapType()), null);
      } catch (ReflectiveOperationException re) {
        l = Linkage.keep(1, null, Linkage.failure(re));
      } catch (LinkageError ce) {
        l = Linkage.keep(1, null, ce);
      }  
    return (MethodHandle)l.get();
  }
  
  private static MethodType bootstrapType() {
    // Lookup, name, call type, kind, owner, member and descriptor, in the same order bootstrap
    // declares them.
    Class<?>[] clArray = { MethodHandles.Lookup.class, String.class, MethodType.class, int.class, String.class, String.class, String.class };
    return MethodType.methodType(Object.class, clArray);
  }
  
  private static MethodType objectToObjectType() {
    Class<?>[] clArray = { Object.class };
    return MethodType.methodType(Object.class, clArray);
  }
  
  /**
   * Same as toCharArrayA but kept in cell 2.
   */
  private static Object toCharArrayB(Object ca) {
    Linkage l = Linkage.cells.get(2);
    if (l == null)
      try {
        l = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), 182, "java.lang.String", "toCharArray", ""), null);
      } catch (LinkageError ce) {
        l = Linkage.keep(2, null, ce);
      }  
    try {
      return ((CallSite)l.get()).getTarget().invokeExact(ca);
    } catch (Throwable ta) {
      throw Linkage.<RuntimeException>pass(ta);
    } 
  }
  
  private static int readWordA(byte[] fb, int off) {
    Linkage l = Linkage.cells.get(3);
    if (l == null)
      try {
        // Links, in cell 3, a static method of io typed (byte[], int)int.
        l = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", byteIntToIntType(), 184, "ch.pridavan.skyport_sdk.io", "", ""), null);
      } catch (LinkageError ce) {
        l = Linkage.keep(3, null, ce);
      }  
    try {
      return (int)((CallSite)l.get()).getTarget().invokeExact(fb, off);
    } catch (Throwable ta) {
      throw Linkage.<RuntimeException>pass(ta);
    } 
  }
  
  private static MethodType byteIntToIntType() {
    Class<?>[] clArray = { byte[].class, int.class };
    return MethodType.methodType(int.class, clArray);
  }
  
  private static int rotrSite(int value, int shift) {
    Linkage l = Linkage.cells.get(4);
    if (l == null)
      try {
        // Links, in cell 4, a static method of io typed (int, int)int.
        l = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intPairType(), 184, "ch.pridavan.skyport_sdk.io", "", ""), null);
      } catch (LinkageError ce) {
        l = Linkage.keep(4, null, ce);
      }  
    try {
      return (int)((CallSite)l.get()).getTarget().invokeExact(value, shift);
    } catch (Throwable ta) {
      throw Linkage.<RuntimeException>pass(ta);
    } 
  }
  
  private static MethodType intPairType() {
    Class<?>[] clArray = { int.class, int.class };
    return MethodType.methodType(int.class, clArray);
  }
  
  private static int readWordB(byte[] fb, int off) {
    Linkage l = Linkage.cells.get(5);
    if (l == null)
      try {
        // Links, in cell 5, a static method of io typed (byte[], int)int, in the same way as
        // readWordA.
        l = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", byteIntToIntType(), 184, "ch.pridavan.skyport_sdk.io", "", ""), null);
      } catch (LinkageError ce) {
        l = Linkage.keep(5, null, ce);
      }  
    try {
      return (int)((CallSite)l.get()).getTarget().invokeExact(fb, off);
    } catch (Throwable ta) {
      throw Linkage.<RuntimeException>pass(ta);
    } 
  }
  
  private static void locateFrameSite(Object[] og) {
    Linkage l = Linkage.cells.get(6);
    if (l == null)
      try {
        // Links, in cell 6, a static method of io that takes the tables array and returns nothing.
        l = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", tablesToVoidType(), 184, "ch.pridavan.skyport_sdk.io", "", "([Ljava/lang/Object;)V"), null);
      } catch (LinkageError ce) {
        l = Linkage.keep(6, null, ce);
      }  
    try {
      ((CallSite)l.get()).getTarget().invokeExact(og);
    } catch (Throwable ta) {
      throw Linkage.<RuntimeException>pass(ta);
    } 
  }
  
  private static MethodType tablesToVoidType() {
    Class<?>[] clArray = { Object[].class };
    return MethodType.methodType(void.class, clArray);
  }
  
  /**
   * Holds either a linked value or the LinkageError met while linking it, one per call point.
   */
  private static final class Linkage {
    /**
     * Cells 0 to 6 each serve one helper above and stay null until that helper first runs.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(7);
    
    final Object value;
    
    final LinkageError error;
    
    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }
    
    static Linkage keep(int index, Object value, LinkageError error) {
      // compareAndSet keeps the first value stored, and reading the cell back hands racing threads
      // that same one.
      cells.compareAndSet(index, null, new Linkage(value, error));
      return cells.get(index);
    }
    
    /**
     * Rethrows a stored link failure each time, so a failed link never retries.
     */
    Object get() {
      if (this.error != null)
        throw this.error; 
      return this.value;
    }
    
    static Object site(MethodHandle bootstrap, Object... arguments) {
      try {
        Object result = bootstrap.invokeWithArguments(arguments);
        if (!(result instanceof CallSite))
          throw new ClassCastException(); 
        // arguments[2] is the call type the bootstrap received, so the call site has to match it
        // exactly for invokeExact.
        if (!((CallSite)result).getTarget().type().equals(arguments[2]))
          throw new WrongMethodTypeException(); 
        return result;
      } catch (Error e) {
        throw e;
      } catch (Throwable ta) {
        throw new BootstrapMethodError(ta);
      } 
    }
    
    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
          throw new BootstrapMethodError(); 
        return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
      } catch (Error e) {
        throw e;
      } catch (Throwable ta) {
        throw new BootstrapMethodError(ta);
      } 
    }
    
    /**
     * Keeps a LinkageError cause as it is; otherwise maps access, method and field lookup failures
     * to their matching errors, falling back to IncompatibleClassChangeError with the exception as
     * cause.
     */
    static LinkageError failure(ReflectiveOperationException re) {
      if (re.getCause() instanceof LinkageError)
        return (LinkageError)re.getCause(); 
      LinkageError ce = new IncompatibleClassChangeError(re.getMessage());
      if (re instanceof IllegalAccessException)
        ce = new IllegalAccessError(re.getMessage()); 
      if (re instanceof NoSuchMethodException)
        ce = new NoSuchMethodError(re.getMessage()); 
      if (re instanceof NoSuchFieldException)
        ce = new NoSuchFieldError(re.getMessage()); 
      ce.initCause((re.getCause() != null) ? re.getCause() : re);
      return ce;
    }
    
    /**
     * The cast to T is erased, so the original throwable leaves unchanged and unchecked; the
     * return type lets callers write throw.
     */
    static <T extends Throwable> RuntimeException pass(Throwable ta) throws T { throw (T)ta; }
  }
}
