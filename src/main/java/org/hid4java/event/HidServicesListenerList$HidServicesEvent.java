package org.hid4java.event;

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
public class HidServicesListenerList$HidServicesEvent {

   // [0] s-box, [1..4] round tables, [5] key schedule, [6] counter seed, [7] caller frame index
   private static volatile Object[] data;
   private static volatile LruCache
      decoded = new LruCache(96);

   /**
    * kind is the JVM invoke opcode (182 virtual, 184 static, 185 interface). Any failure becomes a
    * BootstrapMethodError without its cause.
    */
   private static Object bootstrap(MethodHandles.Lookup lookup, String callName, MethodType callType, int kind, String owner, String name, String desc) {
      Object target = null;

      try {
         Class cls = Class.forName(owner);
         // Resolved with this class's loader, so the descriptor's types must be visible from here.
         MethodType targetType = MethodType.fromMethodDescriptorString(
            desc, HidServicesListenerList$HidServicesEvent.class.getClassLoader()
         );
         switch(kind) {
            case 182:
            case 185:
               target = lookup.findVirtual(cls, name, targetType);
               break;
            case 184:
               target = lookup.findStatic(cls, name, targetType);
               break;
            default:
               throw new BootstrapMethodError();
         }

         // Adapts the handle to the call site type. The ConstantCallSite below never changes
         // target.
         target = ((MethodHandle)target).asType(callType);
      } catch (Exception e) {
         throw new BootstrapMethodError();
      }

      return new ConstantCallSite((MethodHandle)target);
   }

   private static final int rotateRight(int value, int distance) {
      // Shift counts are masked to 5 bits, so -distance means 32 - distance.
      // rotateRight(0x00000001, 8) gives 0x01000000.
      return value >>> distance | value << -distance;
   }

   // Substitutes each byte of the word through the s-box.
   private static final int readWord(byte[] table, int word) {
      // Read outside the try, so a table shorter than 11 entries throws out of the method.
      int fallback = table[10] << 16;

      try {
         // & 255 keeps sign bits out of the higher bytes. The top byte needs no mask because its
         // sign bits shift out.
         return table[word & 255] & 255
            | (table[word >> 8 & 255] & 255) << 8
            | (table[word >> 16 & 255] & 255) << 16
            | table[word >> 24 & 255] << 24;
      } catch (Throwable e) {
         try {
            // Reached only if the table is shorter than 256 entries.
            return table[word & 127] >> 8;
         } catch (Throwable e2) {
            return fallback;
         }
      }
   }

   private static final void initTables() {
      int[] powers = new int[256];
      byte[] sbox = new byte[256];
      int[] table0 = new int[256];
      int[] table1 = new int[256];
      int[] table2 = new int[256];
      int[] table3 = new int[256];
      int[] roundConstants = new int[30];
      int value = 1;

      for (int index = 0; index < 256; ++index) {
         powers[index] = value;
         // powers[i] is 3^i in GF(2^8) modulo 283 (0x11B). value ^ 2·value is 3·value, and (value
         // >>> 7) * 283 reduces the overflow. Sequence: 1, 3, 5, 15.
         value ^= value << 1 ^ (value >>> 7) * 283;
      }

      // Zero has no inverse, so its entry is set directly to 99 (0x63).
      sbox[0] = 99;
      int index = 0;

      try {
         for (; index < 255; ++index) {
            // Since 3^255 is 1, powers[255 - index] inverts powers[index]. Duplicating it into 16
            // bits turns the right shifts into 8-bit rotations before the cast.
            int inverse = powers[255 - index];
            int doubled = inverse | inverse << 8;
            sbox[powers[index]] = (byte)(doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 99);
         }

         for (int entry = 0; entry < 256; ++entry) {
            int s = sbox[entry] & 255;
            // s2 is 2·s and s ^ s2 is 3·s, so each column holds 2s, s, s, 3s from the low byte up.
            int s2 = s << 1 ^ (s >>> 7) * 283;
            int column = ((s ^ s2) << 24 ^ s << 16 ^ s << 8 ^ s2) & -1;
            table0[entry] = column;
            // Rotated left by 8, 16 and 24 bits, one table per input byte position.
            table1[entry] = column << 8 | column >>> -8;
            table2[entry] = column << 16 | column >>> -16;
            table3[entry] = column << 24 | column >>> -24;
         }

         int constant = 1;

         // Powers of 2 in GF(2^8). The schedule reads only the first ten.
         for (int entry = 0; entry < 30; ++entry) {
            roundConstants[entry] = constant;
            constant = constant << 1 ^ (constant >>> 7) * 283;
         }
      } catch (Exception e) {
      }

      char[] sourceChars = (char[])callToCharArray("");
      byte[] source = new byte[sourceChars.length * 2];

      for (int position = 0; position < sourceChars.length; ++position) {
         // Low byte first: char 0x1234 yields 0x34, 0x12.
         source[position * 2] = (byte)(sourceChars[position] & 255);
         source[position * 2 + 1] = (byte)((sourceChars[position] & '\uff00') >> 8);
      }

      char[] indexChars = (char[])callToCharArrayAlt("");
      byte[] indices = new byte[indexChars.length * 2];

      for (int position = 0; position < indexChars.length; ++position) {
         indices[position * 2] = (byte)(indexChars[position] & 255);
         indices[position * 2 + 1] = (byte)((indexChars[position] & '\uff00') >> 8);
      }

      byte[] key = new byte[16];

      try {
         // & 255 gives positions from 0 to 255. indices needs at least 216 entries, and source
         // must be longer than every position picked.
         key[0] = source[indices[164] & 255];
         key[1] = source[indices[127] & 255];
         key[2] = source[indices[178] & 255];
         key[3] = source[indices[24] & 255];
         key[4] = source[indices[170] & 255];
         key[5] = source[indices[142] & 255];
         key[6] = source[indices[74] & 255];
         key[7] = source[indices[174] & 255];
      } catch (Exception e) {
      } finally {
         // In finally, so these bytes are set even if the first half threw. An exception here
         // leaves the method.
         key[8] = source[indices[111] & 255];
         key[9] = source[indices[26] & 255];
         key[10] = source[indices[189] & 255];
         key[11] = source[indices[6] & 255];
         key[12] = source[indices[71] & 255];
         key[13] = source[indices[36] & 255];
         key[14] = source[indices[215] & 255];
         key[15] = source[indices[105] & 255];
      }

      // AES-128: 4 key words, 10 rounds, 44 schedule words.
      int keyWords = 4;
      int rounds = keyWords + 6;
      int[] schedule = new int[(rounds + 1) * 4];

      try {
         int word = 0;
         int offset = 0;

         try {
            while (offset < 16) {
               // + binds tighter than &, so the index is ((word >> 2) * 4 + word) & 3, which
               // equals word for 0 to 3. Words are little-endian.
               schedule[(word >> 2) * 4 + word & 3] = key[offset] & 255
                  | (key[offset + 1] & 255) << 8
                  | (key[offset + 2] & 255) << 16
                  | key[offset + 3] << 24;
               offset += 4;
               ++word;
            }
         } catch (Exception e) {
         }

         // + binds before <<, so total is (10 + 1) << 2 = 44.
         int total = rounds + 1 << 2;

         for (int position = keyWords; position < total; ++position) {
            // The index expression equals position - 1.
            int previous = schedule[(position - 1 >> 2) * 4 + (position - 1 & 3)];
            if (position % keyWords == 0) {
               // Only positions 4, 8, ..., 40 take this branch, using roundConstants[0] to [9].
               previous = callReadWord(sbox, callRotateRight(previous, 8))
                  ^ roundConstants[position / keyWords - 1];
            } else if (keyWords > 6 && position % keyWords == 4) {
               previous = callReadWordAlt(sbox, previous);
            }

            // Word position is word position - 4 XOR previous.
            schedule[(position >> 2) * 4 + (position & 3)] = schedule[(position - keyWords >> 2) * 4
                  + (position - keyWords & 3)]
               ^ previous;
         }
      } catch (Exception e) {
      }

      // Slot 6: words XORed into the starting block in decrypt.
      int[] counterSeed = new int[]{0, 0, 0, 0};
      Object[] tables = new Object[]{sbox, table0, table1, table2, table3, schedule, counterSeed, null};
      // Slot 7 is filled here, before data is published, because decrypt unboxes it.
      callFindFrameIndex(tables);
      // Assigned last, so readers see null or a complete array. Concurrent first calls may both
      // build it.
      data = tables;
   }

   // Stores in slot 7 the index of the stack frame whose class and method name hash to the expected value.
   private static final void findFrameIndex(Object[] tables) {
      try {
         StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
         int length = stackTrace.length;
         int expectedHash = 1596050459;

         // Frame 0 is getStackTrace itself.
         for (int frame = 1; frame < length; ++frame) {
            StringBuilder builder = new StringBuilder();

            try {
               builder = builder.append(stackTrace[frame].getClassName())
                  .append(stackTrace[frame].getMethodName());
            } catch (Exception e) {
               // Marks slot 7 with 4, but a later matching frame still overwrites it.
               tables[7] = 4;
            }

            // Checked even when the append threw.
            if (builder.toString().hashCode() == expectedHash) {
               tables[7] = frame;
               return;
            }
         }
      } catch (Exception e) {
         tables[7] = 3;
      }
   }

   /**
    * Decodes encrypted in place. The result depends on seed and on the class and method at stack
    * index data[7], so moving or renaming the caller changes it.
    */
   static final String decrypt(Object encrypted, int seed, byte marker, boolean flag) {
      LruCache cache = decoded;
      String key = new String((char[])encrypted);
      // Keyed only by the encrypted text, so seed and caller play no part on a hit.
      if (cache.get(key) != null) {
         return (String)decoded.get(key);
      }

      if (data == null) {
         initTables();
      }

      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      // data[7] indexes this stack directly. A null slot throws on unboxing.
      int callerHash = (
            stackTrace[(Integer)data[7]].getClassName()
               + stackTrace[(Integer)data[7]].getMethodName()
         )
         .hashCode();
      int[] counterSeed = (int[])data[6];
      // Starting block: caller hash XOR slot 6, with seed mixed into the third word only.
      int state0 = callerHash ^ counterSeed[0];
      int state1 = callerHash ^ counterSeed[1];
      int state2 = callerHash ^ counterSeed[2] ^ seed;
      int state3 = callerHash ^ counterSeed[3];
      int[] roundKeys = (int[])data[5];
      int[] table0 = (int[])data[1];
      int[] table1 = (int[])data[2];
      int[] table2 = (int[])data[3];
      int[] table3 = (int[])data[4];
      byte[] sbox = (byte[])data[0];
      // Same array as encrypted, so the caller's chars are overwritten.
      char[] chars = (char[])encrypted;

      try {
         int length = chars.length;
         int index = 0;

         while (index < length) {
            // Every eight characters the state block is replaced by its encryption.
            if (index % 8 == 0) {
               // Initial round key roundKeys[0..3].
               int a0 = state0 ^ roundKeys[0];
               int a1 = state1 ^ roundKeys[1];
               int a2 = state2 ^ roundKeys[2];
               int a3 = state3 ^ roundKeys[3];
               int round;

               // Two rounds per pass, keyed at round and round + 4. Passes at 4, 12, 20, 28 use
               // words 4 to 35 and leave round at 36.
               for (round = 4; round < 36; round += 8) {
                  // Byte 0 comes from the word's own column and bytes 1 to 3 from the next three,
                  // folding the row shift into the lookups.
                  int b0 = table0[a0 & 0xFF] ^ table1[a1 >> 8 & 0xFF] ^ table2[a2 >> 16 & 0xFF] ^ table3[a3 >>> 24]
                     ^ roundKeys[round];
                  int b1 = table0[a1 & 0xFF] ^ table1[a2 >> 8 & 0xFF] ^ table2[a3 >> 16 & 0xFF] ^ table3[a0 >>> 24]
                     ^ roundKeys[round + 1];
                  int b2 = table0[a2 & 0xFF] ^ table1[a3 >> 8 & 0xFF] ^ table2[a0 >> 16 & 0xFF] ^ table3[a1 >>> 24]
                     ^ roundKeys[round + 2];
                  int b3 = table0[a3 & 0xFF] ^ table1[a0 >> 8 & 0xFF] ^ table2[a1 >> 16 & 0xFF] ^ table3[a2 >>> 24]
                     ^ roundKeys[round + 3];
                  int next = round + 4;
                  a0 = table0[b0 & 0xFF] ^ table1[b1 >> 8 & 0xFF] ^ table2[b2 >> 16 & 0xFF] ^ table3[b3 >>> 24]
                     ^ roundKeys[next];
                  a1 = table0[b1 & 0xFF] ^ table1[b2 >> 8 & 0xFF] ^ table2[b3 >> 16 & 0xFF] ^ table3[b0 >>> 24]
                     ^ roundKeys[next + 1];
                  a2 = table0[b2 & 0xFF] ^ table1[b3 >> 8 & 0xFF] ^ table2[b0 >> 16 & 0xFF] ^ table3[b1 >>> 24]
                     ^ roundKeys[next + 2];
                  a3 = table0[b3 & 0xFF] ^ table1[b0 >> 8 & 0xFF] ^ table2[b1 >> 16 & 0xFF] ^ table3[b2 >>> 24]
                     ^ roundKeys[next + 3];
               }

               // Ninth full round with words 36 to 39.
               int b0 = table0[a0 & 0xFF] ^ table1[a1 >> 8 & 0xFF] ^ table2[a2 >> 16 & 0xFF] ^ table3[a3 >>> 24]
                  ^ roundKeys[round];
               int b1 = table0[a1 & 0xFF] ^ table1[a2 >> 8 & 0xFF] ^ table2[a3 >> 16 & 0xFF] ^ table3[a0 >>> 24]
                  ^ roundKeys[round + 1];
               int b2 = table0[a2 & 0xFF] ^ table1[a3 >> 8 & 0xFF] ^ table2[a0 >> 16 & 0xFF] ^ table3[a1 >>> 24]
                  ^ roundKeys[round + 2];
               int b3 = table0[a3 & 0xFF] ^ table1[a0 >> 8 & 0xFF] ^ table2[a1 >> 16 & 0xFF] ^ table3[a2 >>> 24]
                  ^ roundKeys[round + 3];
               int last = round + 4;
               // The final round uses plain s-box bytes and words 40 to 43. The result is the
               // keystream and also the input for the next block.
               state0 = sbox[b0 & 0xFF] & 255
                  ^ (sbox[b1 >> 8 & 0xFF] & 255) << 8
                  ^ (sbox[b2 >> 16 & 0xFF] & 255) << 16
                  ^ sbox[b3 >>> 24] << 24
                  ^ roundKeys[last];
               state1 = sbox[b1 & 0xFF] & 255
                  ^ (sbox[b2 >> 8 & 0xFF] & 255) << 8
                  ^ (sbox[b3 >> 16 & 0xFF] & 255) << 16
                  ^ sbox[b0 >>> 24] << 24
                  ^ roundKeys[last + 1];
               state2 = sbox[b2 & 0xFF] & 255
                  ^ (sbox[b3 >> 8 & 0xFF] & 255) << 8
                  ^ (sbox[b0 >> 16 & 0xFF] & 255) << 16
                  ^ sbox[b1 >>> 24] << 24
                  ^ roundKeys[last + 2];
               state3 = sbox[b3 & 0xFF] & 255
                  ^ (sbox[b0 >> 8 & 0xFF] & 255) << 8
                  ^ (sbox[b1 >> 16 & 0xFF] & 255) << 16
                  ^ sbox[b2 >>> 24] << 24
                  ^ roundKeys[last + 3];
            }

            try {
               // High 16 bits for even indices, low 16 bits for odd ones. Example: index 9 takes
               // the low half of state0 from the second block.
               switch(index % 8) {
                  case 0:
                     chars[index] = (char)(state0 >> 16 ^ chars[index]);
                     break;
                  case 1:
                     chars[index] = (char)(state0 ^ chars[index]);
                     break;
                  case 2:
                     chars[index] = (char)(state1 >> 16 ^ chars[index]);
                     break;
                  case 3:
                     chars[index] = (char)(state1 ^ chars[index]);
                     break;
                  case 4:
                     chars[index] = (char)(state2 >> 16 ^ chars[index]);
                     break;
                  case 5:
                     chars[index] = (char)(state2 ^ chars[index]);
                     break;
                  case 6:
                     chars[index] = (char)(state3 >> 16 ^ chars[index]);
                     break;
                  case 7:
                     chars[index] = (char)(state3 ^ chars[index]);
                     break;
                  default:
                     break;
               }
            } catch (Exception e) {
            }

            ++index;
         }
      } catch (Exception e) {
      }

      // If an exception ended the loop early, the partial text is still cached and returned.
      String result = new String(chars);
      decoded.put(key, result);
      return result;
   }

   /**
    * Links cell 0 once, then always calls the stored target with argument.
    */
   private static Object callToCharArray(Object argument) {
      Linkage linked = Linkage.cells.get(0);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               0,
               Linkage.link(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "",
                  objectToObjectType(),
                  182,
                  "java.lang.String",
                  "toCharArray",
                  ""
               ),
               null
            );
         } catch (LinkageError error) {
            // Failures are stored too, so later calls rethrow the same error without relinking.
            linked = Linkage.keep(0, null, error);
         }
      }

      try {
         return (Object)((CallSite)linked.get()).getTarget().invokeExact(argument);
      } catch (Throwable thrown) {
         // Rethrows any Throwable unchanged without declaring it.
         throw Linkage.pass(thrown);
      }
   }

   /**
    * Cell 1 holds the bootstrap handle, or its failure, for all call sites.
    */
   private static MethodHandle bootstrapHandle() {
      Linkage linked = Linkage.cells.get(1);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               1,
               MethodHandles.lookup()
                  .findStatic(HidServicesListenerList$HidServicesEvent.class, "", bootstrapType()),
               null
            );
         } catch (ReflectiveOperationException error) {
            // Converted to the matching LinkageError so it can be stored.
            linked = Linkage.keep(1, null, Linkage.failure(error));
         } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
         }
      }

      return (MethodHandle)linked.get();
   }

   private static MethodType bootstrapType() {
      // Must match bootstrap's parameter list exactly.
      Class[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class, int.class, String.class, String.class, String.class};
      return MethodType.methodType(Object.class, parameters);
   }

   private static MethodType objectToObjectType() {
      Class[] parameters = new Class[]{Object.class};
      return MethodType.methodType(Object.class, parameters);
   }

   private static Object callToCharArrayAlt(Object argument) {
      Linkage linked = Linkage.cells.get(2);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               2,
               Linkage.link(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "csoolbDsEccag",
                  objectToObjectType(),
                  182,
                  "java.lang.String",
                  "toCharArray",
                  ""
               ),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
         }
      }

      try {
         return (Object)((CallSite)linked.get()).getTarget().invokeExact(argument);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static int callReadWord(byte[] table, int word) {
      Linkage linked = Linkage.cells.get(3);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               3,
               Linkage.link(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "gyccrAyshafDx",
                  bytesIntToIntType(),
                  184,
                  "org.hid4java.event.HidServicesListenerList$HidServicesEvent",
                  "",
                  ""
               ),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
         }
      }

      try {
         return (int)((CallSite)linked.get()).getTarget().invokeExact(table, word);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType bytesIntToIntType() {
      Class[] parameters = new Class[]{byte[].class, int.class};
      return MethodType.methodType(int.class, parameters);
   }

   private static int callRotateRight(int value, int distance) {
      Linkage linked = Linkage.cells.get(4);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               4,
               Linkage.link(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "",
                  intIntToIntType(),
                  184,
                  "org.hid4java.event.HidServicesListenerList$HidServicesEvent",
                  "",
                  ""
               ),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
         }
      }

      try {
         return (int)((CallSite)linked.get()).getTarget().invokeExact(value, distance);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType intIntToIntType() {
      Class[] parameters = new Class[]{int.class, int.class};
      return MethodType.methodType(int.class, parameters);
   }

   private static int callReadWordAlt(byte[] table, int word) {
      Linkage linked = Linkage.cells.get(5);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               5,
               Linkage.link(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "",
                  bytesIntToIntType(),
                  184,
                  "org.hid4java.event.HidServicesListenerList$HidServicesEvent",
                  "",
                  ""
               ),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
         }
      }

      try {
         return (int)((CallSite)linked.get()).getTarget().invokeExact(table, word);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static void callFindFrameIndex(Object[] tables) {
      Linkage linked = Linkage.cells.get(6);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               6,
               Linkage.link(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "",
                  objectArrayToVoidType(),
                  184,
                  "org.hid4java.event.HidServicesListenerList$HidServicesEvent",
                  "",
                  "([Ljava/lang/Object;)V"
               ),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(tables);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType objectArrayToVoidType() {
      Class[] parameters = new Class[]{Object[].class};
      return MethodType.methodType(Void.TYPE, parameters);
   }

   private static final class Linkage {

      /**
       * One cell per linked call site, indices 0 to 6.
       */
      static final AtomicReferenceArray<Linkage>
         cells = new AtomicReferenceArray<>(7);
      final Object value;
      final LinkageError error;

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      static Linkage keep(int cell, Object value, LinkageError error) {
         // Only the first Linkage stored wins. A racing thread gets the winner's value back.
         cells.compareAndSet(cell, null, new Linkage(value, error));
         return cells.get(cell);
      }

      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      static Object link(MethodHandle bootstrap, Object... arguments) {
         try {
            // arguments follow the bootstrap signature, so arguments[2] is the call site
            // MethodType the target must equal.
            Object made = bootstrap.invokeWithArguments(arguments);
            if (!(made instanceof CallSite)) {
               throw new ClassCastException();
            } else if (((CallSite)made).getTarget().type().equals(arguments[2])) {
               return made;
            } else {
               throw new WrongMethodTypeException();
            }
         } catch (Error error) {
            // Errors pass through unchanged. Other throwables are wrapped.
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * For constant bootstraps: arguments[2] is the expected Class, and the result is cast to it.
       */
      static Object constant(MethodHandle bootstrap, Object... arguments) {
         try {
            if (bootstrap.type().parameterCount() < 2
               || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            }

            return MethodHandles.identity((Class)arguments[2])
               .invoke(bootstrap.invokeWithArguments(arguments));
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static LinkageError failure(ReflectiveOperationException thrown) {
         if (thrown.getCause() instanceof LinkageError) {
            return (LinkageError)thrown.getCause();
         }

         // Later checks override this default. The original cause is kept below.
         LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
         if (thrown instanceof IllegalAccessException) {
            error = new IllegalAccessError(thrown.getMessage());
         }

         if (thrown instanceof NoSuchMethodException) {
            error = new NoSuchMethodError(thrown.getMessage());
         }

         if (thrown instanceof NoSuchFieldException) {
            error = new NoSuchFieldError(thrown.getMessage());
         }

         error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
         return error;
      }

      /**
       * T is inferred as an unchecked type at the call site, so checked exceptions escape
       * undeclared. The return type allows throw pass(thrown).
       */
      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
         throw (T)thrown;
      }
   }
}
