/*
 * Turns encoded char arrays back into strings by XORing them with an AES-128 keystream in
 * output-feedback style, and caches each result under its encoded text. On the first call to x,
 * t31157 builds the S-box, the four round tables and the round constants. It then derives a
 * 16-byte key from two char arrays, expands it into 44 round-key words and publishes everything,
 * with four seed words, through the tables field. Each call's seed also mixes in the hash of a
 * caller frame whose stack depth sits in slot 7 of that array. Helper calls go through lazily
 * linked method-handle call sites, and each link is stored once in the Linkage cells.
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

public class PrefStoreVolatile$ResourceBundleHandler {
	/**
	 * Decoded strings keyed by their encoded text, shared by every call to x.
	 */
	private static volatile LruCache cache = new LruCache<>(96);
	/**
	 * Null until t31157 has run; afterwards slots 0 to 6 hold the S-box, four round tables, round
	 * keys and seed words, and slot 7 holds the depth x reads. It is assigned only after the array
	 * is filled, and the volatile write means a reader that sees it non-null also sees the
	 * contents.
	 */
	private static volatile Object[] tables;

	// Bootstrap for the call sites: 182 and 185 link a virtual or interface method, 184 a static one.
	private static Object l(MethodHandles.Lookup lookup, String name, MethodType type, int kind, String owner,
			String methodName, String descriptor) {
		MethodHandle handle;
		try {
			Class<?> ownerClass = Class.forName(owner);
			MethodType targetType = MethodType.fromMethodDescriptorString(descriptor,
					PrefStoreVolatile$ResourceBundleHandler.class.getClassLoader());
			MethodHandle target;
			switch (kind) {
				case 182:
				case 185:
					target = lookup.findVirtual(ownerClass, methodName, targetType);
					break;
				case 184:
					target = lookup.findStatic(ownerClass, methodName, targetType);
					break;
				default:
					throw new BootstrapMethodError();
			}
			// asType adapts the found handle to the call site's own type, so the ConstantCallSite
			// target matches the invokeExact in the callSite methods exactly.
			handle = target.asType(type);
		} catch (Exception e) {
			throw new BootstrapMethodError();
		}
		return new ConstantCallSite(handle);
	}

	// Rotates the word right by the given distance.
	private static final int m(int x, int n) {
		// A negative shift count uses only its low five bits, so x << -n equals x << (32 - n); for
		// n = 8, 0x11223344 becomes 0x44112233.
		return x >>> n | x << -n;
	}

	// Substitutes every byte of the word through the S-box.
	private static final int H(byte[] b, int i) {
		int fallback = b[10] << 16;
		try {
			// Each byte of i indexes the table and lands back in its own byte position; the top
			// byte needs no mask because shifting a sign-extended byte left by 24 discards the
			// extra bits.
			return b[i & 0xff] & 0xff | (b[i >> 8 & 0xff] & 0xff) << 8 | (b[i >> 16 & 0xff] & 0xff) << 16
					| b[i >> 24 & 0xff] << 24;
		} catch (Throwable e) {
			try {
				return b[i & 0x7f] >> 8;
			} catch (Throwable e2) {
				return fallback;
			}
		}
	}

	private static final void t31157() {
		int[] powers = new int[256];
		byte[] map = new byte[256];
		int[] table0 = new int[256];
		int[] table1 = new int[256];
		int[] table2 = new int[256];
		int[] table3 = new int[256];
		int[] rcon = new int[30];

		// Fills powers with successive powers of 3 in GF(2^8): tmp ^ (tmp << 1) multiplies by 3,
		// and (tmp >>> 7) * 0x11b reduces by the AES polynomial when bit 8 would be set, giving 1,
		// 3, 5, 15, 17, and so on.
		for (int i = 0, tmp = 1; i < 256; i++) {
			powers[i] = tmp;
			tmp ^= (tmp << 1) ^ ((tmp >>> 7) * 0x11b);
		}
		// Zero has no inverse, so its S-box entry is set directly; the loop covers the other 255
		// values.
		map[0x00] = 0x63;

		try {
			for (int i = 0; i < 255; i++) {
				// powers[255 - i] is the inverse of powers[i] because 3 has order 255; doubling
				// the byte into 16 bits makes the right shifts act as byte rotations, which yields
				// the AES affine transform, and the byte cast keeps the low 8 bits.
				int inverse = powers[255 - i];
				int r = inverse | inverse << 8;
				map[powers[i]] = (byte) (r ^ (r >> 4 ^ r >> 5 ^ r >> 6 ^ r >> 7) ^ 0x63);
			}

			for (int i = 0; i < 256; i++) {
				int a = map[i] & 0xff;
				// doubled is 2·a in GF(2^8); the word packs the mixing column 3a, a, a, 2a from
				// high byte to low, so table0 merges substitution and column mixing for one byte,
				// and table1 to table3 are that word rotated left by 8, 16 and 24 bits for the
				// other positions.
				int doubled = (a << 1) ^ ((a >>> 7) * 0x11b);
				int word = ((a ^ doubled) << 24) ^ (a << 16) ^ (a << 8) ^ doubled;
				table0[i] = word;
				table1[i] = (word << 8) | (word >>> 24);
				table2[i] = (word << 16) | (word >>> 16);
				table3[i] = (word << 24) | (word >>> 8);
			}

			// Successive doublings of 1: 1, 2, 4, ..., 0x80, 0x1b, 0x36; the ten-round schedule
			// reads only the first ten.
			for (int i = 0, x = 1; i < 30; i++) {
				rcon[i] = x;
				x = (x << 1) ^ ((x >>> 7) * 0x11b);
			}
		} catch (Exception e) {}

		char[] sourceChars = ((char[]) callSite0(""));
		// Each char splits into two bytes, low byte first, so L chars give 2L bytes.
		byte[] sourceBytes = new byte[sourceChars.length * 2];
		for (int i = 0; i < sourceChars.length; i++) {
			sourceBytes[i * 2] = (byte) (sourceChars[i] & 0xff);
			sourceBytes[i * 2 + 1] = (byte) ((sourceChars[i] & 0xff00) >> 8);
		}
		char[] indexChars = ((char[]) callSite1(""));
		byte[] indexBytes = new byte[indexChars.length * 2];
		for (int i = 0; i < indexChars.length; i++) {
			indexBytes[i * 2] = (byte) (indexChars[i] & 0xff);
			indexBytes[i * 2 + 1] = (byte) ((indexChars[i] & 0xff00) >> 8);
		}
		byte[] key = new byte[16];

		try {
			// Each key byte comes from sourceBytes at a position read from indexBytes, so
			// indexBytes needs at least 254 bytes; the masks keep the positions between 0 and 255.
			key[0] = sourceBytes[indexBytes[172] & 0xff];
			key[1] = sourceBytes[indexBytes[165] & 0xff];
			key[2] = sourceBytes[indexBytes[187] & 0xff];
			key[3] = sourceBytes[indexBytes[129] & 0xff];
			key[4] = sourceBytes[indexBytes[46] & 0xff];
			key[5] = sourceBytes[indexBytes[155] & 0xff];
			key[6] = sourceBytes[indexBytes[226] & 0xff];
			key[7] = sourceBytes[indexBytes[43] & 0xff];
		} catch (Exception e) {
		} finally {
			key[8] = sourceBytes[indexBytes[253] & 0xff];
			key[9] = sourceBytes[indexBytes[208] & 0xff];
			key[10] = sourceBytes[indexBytes[197] & 0xff];
			key[11] = sourceBytes[indexBytes[174] & 0xff];
			key[12] = sourceBytes[indexBytes[83] & 0xff];
			key[13] = sourceBytes[indexBytes[109] & 0xff];
			key[14] = sourceBytes[indexBytes[122] & 0xff];
			key[15] = sourceBytes[indexBytes[230] & 0xff];
		}

		// Four key words give 10 rounds and 4 × 11 = 44 schedule words, the layout x walks
		// through.
		int keyLength = 4;
		int rounds = keyLength + 6;
		int keySchedule[] = new int[4 * (rounds + 1)];
		try {
			try {
				// Loads the key as four little-endian words; q counts words and stays below 4, so
				// the index is just q.
				for (int i = 0, q = 0; i < 16; i += 4, q++) {
					keySchedule[4 * (q >> 2) + q] =
							(int) (key[i] & 0xff) |
									(int) (key[i + 1] & 0xff) << 8 |
									(int) (key[i + 2] & 0xff) << 16 |
									(key[i + 3] << 24);
				}
			} catch (Exception e) {}
			// Word i is word i - 4 XOR a transform of word i - 1; for every fourth word that
			// transform runs through callSite3 with 8, then callSite2 with the S-box, then the
			// round constant i / 4 - 1. The keyLength > 6 branch is never taken with four words.
			for (int i = keyLength, temp; i < (4 * (rounds + 1)); i++) {
				temp = keySchedule[(4 * ((i - 1) >> 2)) + ((i - 1) & 3)];
				if (i % keyLength == 0) {
					temp = callSite2(map, callSite3(temp, 8)) ^ rcon[(i / keyLength) - 1];
				} else if (keyLength > 6 && i % keyLength == 4) {
					temp = callSite4(map, temp);
				}
				keySchedule[(4 * (i >> 2)) + (i & 3)] =
						keySchedule[(4 * ((i - keyLength) >> 2)) + ((i - keyLength) & 3)] ^ temp;
			}
		} catch (Exception e) {}

		// Fixed seed words; x XORs them with the caller hash to form the first input block.
		int ivInt[] = new int[4];
		ivInt[0] = -73721346;
		ivInt[1] = 1480282225;
		ivInt[2] = -1897952896;
		ivInt[3] = -551697523;
		Object[] state = new Object[8];
		state[0] = map;
		state[1] = table0;
		state[2] = table1;
		state[3] = table2;
		state[4] = table3;
		state[5] = keySchedule;
		state[6] = ivInt;
		// Runs before tables is assigned, so whatever it writes into the array is in place once
		// tables is non-null; x reads slot 7 as an Integer, and in this class only l(Object[])
		// writes that slot.
		callSite5(state);
		tables = state;
	}

	// Stores in slot 7 the stack depth of the frame whose class and method name match the expected hash.
	private static final void l(Object[] state) {
		try {
			StackTraceElement[] arr = Thread.currentThread().getStackTrace();
			int expectedHash = 913418586;
			// Starts at 1 to skip the getStackTrace frame; the first frame whose class name
			// followed by method name matches the hash wins, and with no match and no exception
			// slot 7 keeps its value.
			for (int i = 1; i < arr.length; i++) {
				StringBuilder frame = new StringBuilder();
				try {
					try {
						frame.append(arr[i].getClassName()).append(arr[i].getMethodName());
					} catch (Exception e) {
						state[7] = 4;
					}
				} finally {
					if (frame.toString().hashCode() == expectedHash) {
						state[7] = i;
						return;
					}
				}
			}
		} catch (Exception e) {
			state[7] = 3;
		}
	}

	// Decodes the characters in place with an AES-based keystream; results are cached by their encoded form.
	static final String x(Object encrypted, int initSeed, int n, int m) {
		int q, r, i, j, k;

		LruCache store = cache;
		// The key is built before decoding because new String copies the chars, while decodeMe is
		// the same array and gets overwritten in place; the caller's array holds the decoded text
		// afterwards.
		String key = new String((char[]) encrypted);
		if (store.get(key) != null) {
			return ((String) cache.get(key));
		}
		// First use builds the shared state; because tables is volatile, a non-null value comes
		// with its contents.
		if (tables == null) t31157();
		StackTraceElement arr[] = Thread.currentThread().getStackTrace();
		// The keystream depends on the class and method name of the frame at the stored depth of
		// this thread's stack, so the same encoded chars decode differently from a different
		// caller.
		int hash = (arr[((Integer) tables[7]).intValue()].getClassName() + arr[((Integer) tables[7]).intValue()].getMethodName()).hashCode();

		int[] roundKeys = (int[]) tables[5];
		// These four words are the first input block; initSeed perturbs only the third one.
		int seed0 = hash ^ ((int[]) tables[6])[0];
		int seed1 = hash ^ ((int[]) tables[6])[1];
		int seed2 = hash ^ ((int[]) tables[6])[2] ^ initSeed;
		int seed3 = hash ^ ((int[]) tables[6])[3];
		int[] table0 = (int[]) tables[1];
		int[] table1 = (int[]) tables[2];
		int[] table2 = (int[]) tables[3];
		int[] table3 = (int[]) tables[4];
		byte[] map = (byte[]) tables[0];

		char[] decodeMe = (char[]) encrypted;
		int a, b, c, d;
		try {
			for (i = 0, j = decodeMe.length; i < j; i++) {
				// every eight characters the seed block is encrypted to give the next keystream block
				if (i % 8 == 0) {
					// Initial round-key XOR uses words 0 to 3. Each loop pass does two rounds, so
					// q = 4, 12, 20 and 28 give eight rounds; the block after the loop is the
					// ninth round with words 36 to 39, and the S-box-only round uses 40 to 43, ten
					// rounds in all.
					r = seed0 ^ roundKeys[0];
					k = seed1 ^ roundKeys[1];
					n = seed2 ^ roundKeys[2];
					m = seed3 ^ roundKeys[3];
					q = 4;

					while (q < 36) {
						// Each output word takes byte 0 of one state word, byte 1 of the next,
						// byte 2 of the one after and byte 3 of the last, which shifts the rows
						// while the tables substitute and mix.
						a = table0[r & 0xff] ^
								table1[(k >> 8) & 0xff] ^
								table2[(n >> 16) & 0xff] ^
								table3[m >>> 24] ^
								roundKeys[q];
						b = table0[k & 0xff] ^
								table1[(n >> 8) & 0xff] ^
								table2[(m >> 16) & 0xff] ^
								table3[r >>> 24] ^
								roundKeys[q + 1];
						c = table0[n & 0xff] ^
								table1[(m >> 8) & 0xff] ^
								table2[(r >> 16) & 0xff] ^
								table3[k >>> 24] ^
								roundKeys[q + 2];
						d = table0[m & 0xff] ^
								table1[(r >> 8) & 0xff] ^
								table2[(k >> 16) & 0xff] ^
								table3[n >>> 24] ^
								roundKeys[q + 3];
						q += 4;

						r = table0[a & 0xff] ^
								table1[(b >> 8) & 0xff] ^
								table2[(c >> 16) & 0xff] ^
								table3[d >>> 24] ^
								roundKeys[q];
						k = table0[b & 0xff] ^
								table1[(c >> 8) & 0xff] ^
								table2[(d >> 16) & 0xff] ^
								table3[a >>> 24] ^
								roundKeys[q + 1];
						n = table0[c & 0xff] ^
								table1[(d >> 8) & 0xff] ^
								table2[(a >> 16) & 0xff] ^
								table3[b >>> 24] ^
								roundKeys[q + 2];
						m = table0[d & 0xff] ^
								table1[(a >> 8) & 0xff] ^
								table2[(b >> 16) & 0xff] ^
								table3[c >>> 24] ^
								roundKeys[q + 3];
						q += 4;
					}

					a = table0[r & 0xff] ^
							table1[(k >> 8) & 0xff] ^
							table2[(n >> 16) & 0xff] ^
							table3[m >>> 24] ^
							roundKeys[q];
					b = table0[k & 0xff] ^
							table1[(n >> 8) & 0xff] ^
							table2[(m >> 16) & 0xff] ^
							table3[r >>> 24] ^
							roundKeys[q + 1];
					c = table0[n & 0xff] ^
							table1[(m >> 8) & 0xff] ^
							table2[(r >> 16) & 0xff] ^
							table3[k >>> 24] ^
							roundKeys[q + 2];
					d = table0[m & 0xff] ^
							table1[(r >> 8) & 0xff] ^
							table2[(k >> 16) & 0xff] ^
							table3[n >>> 24] ^
							roundKeys[q + 3];

					q += 4;
					// The last round has no column mixing and uses the S-box alone; its output
					// replaces the seed, so the next eight characters use this block encrypted
					// again.
					seed0 = ((int) map[a & 0xff] & 0xff) ^
							(((int) map[(b >> 8) & 0xff] & 0xff) << 8) ^
							(((int) map[(c >> 16) & 0xff] & 0xff) << 16) ^
							(map[d >>> 24] << 24) ^
							roundKeys[q + 0];
					seed1 = ((int) map[b & 0xff] & 0xff) ^
							(((int) map[(c >> 8) & 0xff] & 0xff) << 8) ^
							(((int) map[(d >> 16) & 0xff] & 0xff) << 16) ^
							(map[a >>> 24] << 24) ^
							roundKeys[q + 1];
					seed2 = ((int) map[c & 0xff] & 0xff) ^
							(((int) map[(d >> 8) & 0xff] & 0xff) << 8) ^
							(((int) map[(a >> 16) & 0xff] & 0xff) << 16) ^
							(map[b >>> 24] << 24) ^
							roundKeys[q + 2];
					seed3 = ((int) map[d & 0xff] & 0xff) ^
							(((int) map[(a >> 8) & 0xff] & 0xff) << 8) ^
							(((int) map[(b >> 16) & 0xff] & 0xff) << 16) ^
							(map[c >>> 24] << 24) ^
							roundKeys[q + 3];
				}

				try {
					// Each keystream word covers two characters, high half first: for i = 9 the
					// second block is active and the char is XORed with the low 16 bits of seed0,
					// since the char cast drops higher bits. Applying the same XOR twice restores
					// the input.
					switch (i % 8) {
						case 0:
							decodeMe[i] = (char) ((seed0 >> 16) ^ decodeMe[i]);
							break;
						case 1:
							decodeMe[i] = (char) (seed0 ^ decodeMe[i]);
							break;
						case 2:
							decodeMe[i] = (char) ((seed1 >> 16) ^ decodeMe[i]);
							break;
						case 3:
							decodeMe[i] = (char) (seed1 ^ decodeMe[i]);
							break;
						case 4:
							decodeMe[i] = (char) ((seed2 >> 16) ^ decodeMe[i]);
							break;
						case 5:
							decodeMe[i] = (char) (seed2 ^ decodeMe[i]);
							break;
						case 6:
							decodeMe[i] = (char) ((seed3 >> 16) ^ decodeMe[i]);
							break;
						case 7:
							decodeMe[i] = (char) (seed3 ^ decodeMe[i]);
							break;
						default:
							break;
					}
				} catch (Exception e) {}
			}
		} catch (Exception e) {}
		String s0 = new String(decodeMe);
		cache.put(key, s0);
		return s0;
	}

	private static Object callSite0(Object boot0) {
		// Slot 0 is this site's cell; the first call links it through the bootstrap, and a linkage
		// error is stored so every later call rethrows it.
		Linkage linkage = Linkage.cells.get(0);
		if(linkage == null) {
			try{
				linkage = Linkage.keep(0, Linkage.site(bootstrapHandle0(), MethodHandles.lookup(), "", methodType1(), 182, "java.lang.String", "toCharArray", ""), null);
			} catch (LinkageError e){
				linkage = Linkage.keep(0, null, e);
			}
		}
		try{
			// invokeExact needs the static argument and return types to match the site type
			// exactly, which the Object cast provides; any Throwable, checked or not, is rethrown
			// unchanged through pass.
			return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(boot0);
		} catch (Throwable t3){
			throw Linkage.pass(t3);
		}
	}

	private static MethodHandle bootstrapHandle0() {
		// Slot 1 holds the bootstrap handle shared by every call site; reflective failures become
		// the matching LinkageError through failure before being stored.
		Linkage linkage = Linkage.cells.get(1);
		if(linkage == null) {
			try{
				linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(PrefStoreVolatile$ResourceBundleHandler.class, "", methodType0()), null);
			} catch (ReflectiveOperationException e){
				linkage =  Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError e){
				linkage =  Linkage.keep(1, null, e);
			}
		}
		return (MethodHandle) linkage.get();
	}

	private static MethodType methodType0() {
		// Mirrors the bootstrap parameters: lookup, name, call-site type, kind, owner, method name
		// and descriptor, returning Object.
		Class<?>[] types = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class, Integer.TYPE, String.class, String.class, String.class};
		return MethodType.methodType(Object.class, types);
	}

	private static MethodType methodType1() {
		Class<?>[] types = new Class<?>[]{Object.class};
		return MethodType.methodType(Object.class, types);
	}

	private static Object callSite1(Object boot1) {
		// Same pattern as callSite0 with slot 2 and a separately linked site.
		Linkage linkage = Linkage.cells.get(2);
		if(linkage == null) {
			try{
				linkage = Linkage.keep(2, Linkage.site(bootstrapHandle0(), MethodHandles.lookup(), "", methodType1(), 182, "java.lang.String", "toCharArray", ""), null);
			} catch (LinkageError e){
				linkage = Linkage.keep(2, null, e);
			}
		}
		try{
			return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(boot1);
		} catch (Throwable t3){
			throw Linkage.pass(t3);
		}
	}

	private static int callSite2(byte[] boot2, int boot3) {
		// Slot 3; links a static method of this class of type (byte[], int) int, the shape also
		// used by callSite4.
		Linkage linkage = Linkage.cells.get(3);
		if(linkage == null) {
			try{
				linkage = Linkage.keep(3, Linkage.site(bootstrapHandle0(), MethodHandles.lookup(), "", methodType2(), 184, "ch.infoteam.utils.PrefStoreVolatile$ResourceBundleHandler", "", ""), null);
			} catch (LinkageError e){
				linkage = Linkage.keep(3, null, e);
			}
		}
		try{
			return (int) ((CallSite) linkage.get()).getTarget().invokeExact(boot2, boot3);
		} catch (Throwable t3){
			throw Linkage.pass(t3);
		}
	}

	private static MethodType methodType2() {
		Class<?>[] types = new Class<?>[]{byte[].class, Integer.TYPE};
		return MethodType.methodType(Integer.TYPE, types);
	}

	private static int callSite3(int boot4, int boot5) {
		// Slot 4; links a static method of this class of type (int, int) int.
		Linkage linkage = Linkage.cells.get(4);
		if(linkage == null) {
			try{
				linkage = Linkage.keep(4, Linkage.site(bootstrapHandle0(), MethodHandles.lookup(), "", methodType3(), 184, "ch.infoteam.utils.PrefStoreVolatile$ResourceBundleHandler", "", ""), null);
			} catch (LinkageError e){
				linkage = Linkage.keep(4, null, e);
			}
		}
		try{
			return (int) ((CallSite) linkage.get()).getTarget().invokeExact(boot4, boot5);
		} catch (Throwable t3){
			throw Linkage.pass(t3);
		}
	}

	private static MethodType methodType3() {
		Class<?>[] types = new Class<?>[]{Integer.TYPE, Integer.TYPE};
		return MethodType.methodType(Integer.TYPE, types);
	}

	private static int callSite4(byte[] boot6, int boot7) {
		Linkage linkage = Linkage.cells.get(5);
		if(linkage == null) {
			try{
				linkage = Linkage.keep(5, Linkage.site(bootstrapHandle0(), MethodHandles.lookup(), "", methodType2(), 184, "ch.infoteam.utils.PrefStoreVolatile$ResourceBundleHandler", "", ""), null);
			} catch (LinkageError e){
				linkage = Linkage.keep(5, null, e);
			}
		}
		try{
			return (int) ((CallSite) linkage.get()).getTarget().invokeExact(boot6, boot7);
		} catch (Throwable t3){
			throw Linkage.pass(t3);
		}
	}

	private static void callSite5(Object[] boot8) {
		// Slot 6; links a static method of this class taking Object[] and returning void.
		Linkage linkage = Linkage.cells.get(6);
		if(linkage == null) {
			try{
				linkage = Linkage.keep(6, Linkage.site(bootstrapHandle0(), MethodHandles.lookup(), "", methodType4(), 184, "ch.infoteam.utils.PrefStoreVolatile$ResourceBundleHandler", "", "([Ljava/lang/Object;)V"), null);
			} catch (LinkageError e){
				linkage = Linkage.keep(6, null, e);
			}
		}
		try{
			((CallSite) linkage.get()).getTarget().invokeExact(boot8);
			return ;
		} catch (Throwable t3){
			throw Linkage.pass(t3);
		}
	}

	private static MethodType methodType4() {
		Class<?>[] types = new Class<?>[]{Object[].class};
		return MethodType.methodType(Void.TYPE, types);
	}

	/**
	 * One cell per call site or handle, holding either the linked value or the error raised while
	 * linking.
	 */
	private static final class Linkage {
		final Object value;
		final LinkageError failure;

		/**
		 * Seven cells: 0 and 2 to 6 for the six call sites, 1 for the bootstrap handle.
		 */
		final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(7);

		Linkage(Object value, LinkageError failure) {
			this.value = value;
			this.failure = failure;
		}

		static Linkage keep(int n, Object value, LinkageError failure) {
			// Only the first linker's compareAndSet succeeds; a thread that loses the race reads
			// back the winner's Linkage, so every caller shares one result.
			cells.compareAndSet(n, null, new Linkage(value, failure));
			return cells.get(n);
		}

		Object get() {
			// A stored failure is rethrown on every call, so a site that failed to link keeps
			// failing the same way.
			if (failure != null) {
				throw failure;
			}
			return value;
		}

		static Object site(MethodHandle self, Object ...args) {
			try {
				Object x = self.invokeWithArguments(args);

				// The result must be a CallSite whose target type equals args[2], the requested
				// MethodType; Errors pass through, and other throwables are wrapped in
				// BootstrapMethodError.
				if (!(x instanceof CallSite)) {
					throw new ClassCastException();
				}

				if (!((CallSite) x).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}

				return x;
			} catch (final Error e) {
				throw e;
			} catch (final Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(MethodHandle self, Object ...args) {
			try {
				// The bootstrap must take a Lookup first and at least two parameters; its result
				// passes through identity of the class in args[2], which casts it to that type.
				if (self.type().parameterCount() < 2 ||
						self.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}

				return MethodHandles.
						identity((Class<?>) args[2]).
						invoke(self.invokeWithArguments(args));

			} catch (final Error e) {
				throw e;
			} catch (final Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(ReflectiveOperationException thrown) {
			// A LinkageError already in the cause is returned as is; otherwise later checks
			// overwrite the IncompatibleClassChangeError default, so a NoSuchMethodException
			// becomes NoSuchMethodError, with the original cause or the exception itself as cause.
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}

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

			error.initCause(thrown.getCause() != null ? thrown.getCause() : thrown);

			return error;
		}

		static <R extends Throwable> RuntimeException pass(Throwable after) throws R {
			// The cast to R is erased, so any Throwable, checked ones included, is thrown as is
			// without a throws clause; the RuntimeException return type only lets callers write
			// throw pass(t).
			throw (R) after;
		}
	}
}
