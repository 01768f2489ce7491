/*
 * Computes an MD5 digest of a string and returns it as 32 lowercase hex characters, also kept in
 * hexDigest. digest resets the chaining state and feeds the bytes through update, which buffers
 * partial 64-byte blocks and runs processBlock on each full one. finish then appends padding and
 * the bit length and writes out the 16 digest bytes. Each 32-bit word is held in a long, but only
 * its low 32 bits matter: the int casts while rotating and the byte extraction at the end discard
 * the rest.
 */
package com.elvano.sdk.platform.common.util;

/**
 * MD5加密类
 */
public class Md5 {
	public String hexDigest;
	static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	final static int S11 = 7;
	final static int S12 = 12;
	final static int S13 = 17;
	final static int S14 = 22;
	final static int S21 = 5;
	final static int S22 = 9;
	final static int S23 = 14;
	final static int S24 = 20;
	final static int S31 = 4;
	final static int S32 = 11;
	final static int S33 = 16;
	final static int S34 = 23;
	final static int S41 = 6;
	final static int S42 = 10;
	final static int S43 = 15;
	final static int S44 = 21;

	static final byte[] PADDING = { -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0 };

	/**
	 * state holds the four chaining words; count holds the message length in bits across two
	 * words, with count[0] as the low part; buffer holds the bytes of an unfinished block.
	 */
	private long state[];
	private long count[];
	private byte buffer[];
	private byte digestBytes[];

	public Md5() {
		state = new long[4];
		count = new long[2];
		buffer = new byte[64];
		digestBytes = new byte[16];
		reset();
	}

	/**
	 * Reads a byte as 0 to 255, so -1 becomes 255 instead of staying negative.
	 */
	public static long toUnsignedLong(byte i) {
		if (i >= 0)
			return i;
		else
			return 0xff & i;
	}

	private long F(long x, long y, long z) {
		// XOR with all ones is a bitwise NOT; the high bits it sets are dropped later by the int
		// cast.
		return x & y | (x ^ 0xffffffffffffffffL) & z;
	}

	private long G(long x, long y, long z) {
		return x & z | y & (z ^ 0xffffffffffffffffL);
	}

	private long H(long x, long y, long z) {
		return x ^ y ^ z;
	}

	private long I(long x, long y, long z) {
		return y ^ (x | z ^ 0xffffffffffffffffL);
	}

	private long transformFF(long a, long b, long c, long d, long x, long s,
			long ac) {
		a += F(b, c, d) + x + ac;
		// Casting to int first makes this a 32-bit rotate left by s, with bits pushed past bit 31
		// wrapping to the bottom; the int result widens back to long before b is added.
		a = (int) a << (int) s | (int) a >>> (int) (32L - s);
		a += b;
		return a;
	}

	private long transformGG(long a, long b, long c, long d, long x, long s,
			long ac) {
		a += G(b, c, d) + x + ac;
		a = (int) a << (int) s | (int) a >>> (int) (32L - s);
		a += b;
		return a;
	}

	private long transformHH(long a, long b, long c, long d, long x, long s,
			long ac) {
		a += H(b, c, d) + x + ac;
		a = (int) a << (int) s | (int) a >>> (int) (32L - s);
		a += b;
		return a;
	}

	private long transformII(long a, long b, long c, long d, long x, long s,
			long ac) {
		a += I(b, c, d) + x + ac;
		a = (int) a << (int) s | (int) a >>> (int) (32L - s);
		a += b;
		return a;
	}

	private void reset() {
		count[0] = 0L;
		count[1] = 0L;
		state[0] = 0x67452301L;
		state[1] = 0xefcdab89L;
		state[2] = 0x98badcfeL;
		state[3] = 0x10325476L;
	}

	/**
	 * Runs 64 steps on one 64-byte block in four rounds of 16. Each round has its own mixing
	 * function, shift amounts and message word order, and a, b, c and d take turns as the word
	 * being updated. The results are added into state rather than replacing it, which chains each
	 * block onto the previous ones.
	 */
	private void processBlock(byte bytes[]) {
		long a = state[0];
		long b = state[1];
		long c = state[2];
		long d = state[3];
		long x[] = new long[16];
		bytesToLongs(x, bytes, 64);
		a = transformFF(a, b, c, d, x[0], 7L, 0xd76aa478L);
		d = transformFF(d, a, b, c, x[1], 12L, 0xe8c7b756L);
		c = transformFF(c, d, a, b, x[2], 17L, 0x242070dbL);
		b = transformFF(b, c, d, a, x[3], 22L, 0xc1bdceeeL);
		a = transformFF(a, b, c, d, x[4], 7L, 0xf57c0fafL);
		d = transformFF(d, a, b, c, x[5], 12L, 0x4787c62aL);
		c = transformFF(c, d, a, b, x[6], 17L, 0xa8304613L);
		b = transformFF(b, c, d, a, x[7], 22L, 0xfd469501L);
		a = transformFF(a, b, c, d, x[8], 7L, 0x698098d8L);
		d = transformFF(d, a, b, c, x[9], 12L, 0x8b44f7afL);
		c = transformFF(c, d, a, b, x[10], 17L, 0xffff5bb1L);
		b = transformFF(b, c, d, a, x[11], 22L, 0x895cd7beL);
		a = transformFF(a, b, c, d, x[12], 7L, 0x6b901122L);
		d = transformFF(d, a, b, c, x[13], 12L, 0xfd987193L);
		c = transformFF(c, d, a, b, x[14], 17L, 0xa679438eL);
		b = transformFF(b, c, d, a, x[15], 22L, 0x49b40821L);
		a = transformGG(a, b, c, d, x[1], 5L, 0xf61e2562L);
		d = transformGG(d, a, b, c, x[6], 9L, 0xc040b340L);
		c = transformGG(c, d, a, b, x[11], 14L, 0x265e5a51L);
		b = transformGG(b, c, d, a, x[0], 20L, 0xe9b6c7aaL);
		a = transformGG(a, b, c, d, x[5], 5L, 0xd62f105dL);
		d = transformGG(d, a, b, c, x[10], 9L, 0x2441453L);
		c = transformGG(c, d, a, b, x[15], 14L, 0xd8a1e681L);
		b = transformGG(b, c, d, a, x[4], 20L, 0xe7d3fbc8L);
		a = transformGG(a, b, c, d, x[9], 5L, 0x21e1cde6L);
		d = transformGG(d, a, b, c, x[14], 9L, 0xc33707d6L);
		c = transformGG(c, d, a, b, x[3], 14L, 0xf4d50d87L);
		b = transformGG(b, c, d, a, x[8], 20L, 0x455a14edL);
		a = transformGG(a, b, c, d, x[13], 5L, 0xa9e3e905L);
		d = transformGG(d, a, b, c, x[2], 9L, 0xfcefa3f8L);
		c = transformGG(c, d, a, b, x[7], 14L, 0x676f02d9L);
		b = transformGG(b, c, d, a, x[12], 20L, 0x8d2a4c8aL);
		a = transformHH(a, b, c, d, x[5], 4L, 0xfffa3942L);
		d = transformHH(d, a, b, c, x[8], 11L, 0x8771f681L);
		c = transformHH(c, d, a, b, x[11], 16L, 0x6d9d6122L);
		b = transformHH(b, c, d, a, x[14], 23L, 0xfde5380cL);
		a = transformHH(a, b, c, d, x[1], 4L, 0xa4beea44L);
		d = transformHH(d, a, b, c, x[4], 11L, 0x4bdecfa9L);
		c = transformHH(c, d, a, b, x[7], 16L, 0xf6bb4b60L);
		b = transformHH(b, c, d, a, x[10], 23L, 0xbebfbc70L);
		a = transformHH(a, b, c, d, x[13], 4L, 0x289b7ec6L);
		d = transformHH(d, a, b, c, x[0], 11L, 0xeaa127faL);
		c = transformHH(c, d, a, b, x[3], 16L, 0xd4ef3085L);
		b = transformHH(b, c, d, a, x[6], 23L, 0x4881d05L);
		a = transformHH(a, b, c, d, x[9], 4L, 0xd9d4d039L);
		d = transformHH(d, a, b, c, x[12], 11L, 0xe6db99e5L);
		c = transformHH(c, d, a, b, x[15], 16L, 0x1fa27cf8L);
		b = transformHH(b, c, d, a, x[2], 23L, 0xc4ac5665L);
		a = transformII(a, b, c, d, x[0], 6L, 0xf4292244L);
		d = transformII(d, a, b, c, x[7], 10L, 0x432aff97L);
		c = transformII(c, d, a, b, x[14], 15L, 0xab9423a7L);
		b = transformII(b, c, d, a, x[5], 21L, 0xfc93a039L);
		a = transformII(a, b, c, d, x[12], 6L, 0x655b59c3L);
		d = transformII(d, a, b, c, x[3], 10L, 0x8f0ccc92L);
		c = transformII(c, d, a, b, x[10], 15L, 0xffeff47dL);
		b = transformII(b, c, d, a, x[1], 21L, 0x85845dd1L);
		a = transformII(a, b, c, d, x[8], 6L, 0x6fa87e4fL);
		d = transformII(d, a, b, c, x[15], 10L, 0xfe2ce6e0L);
		c = transformII(c, d, a, b, x[6], 15L, 0xa3014314L);
		b = transformII(b, c, d, a, x[13], 21L, 0x4e0811a1L);
		a = transformII(a, b, c, d, x[4], 6L, 0xf7537e82L);
		d = transformII(d, a, b, c, x[11], 10L, 0xbd3af235L);
		c = transformII(c, d, a, b, x[2], 15L, 0x2ad7d2bbL);
		b = transformII(b, c, d, a, x[9], 21L, 0xeb86d391L);
		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
	}

	private void update(byte bytes[], int length) {
		byte block[] = new byte[64];
		// index is the number of bytes already waiting in buffer: the byte count modulo 64.
		int index = (int) (count[0] >>> 3) & 0x3f;
		if ((count[0] += length << 3) < (length << 3))
			count[1]++;
		count[1] += length >>> 29;
		// Example: with 10 bytes buffered and 60 new ones, firstPart is 54. Those 54 bytes fill
		// buffer and are processed. The loop runs no full block, since 54 + 63 is not below 60,
		// and the last 6 bytes are copied to the start of buffer.
		int firstPart = 64 - index;
		int i;
		if (length >= firstPart) {
			copyBytes(buffer, bytes, index, 0, firstPart);
			processBlock(buffer);
			for (i = firstPart; i + 63 < length; i += 64) {
				copyBytes(block, bytes, 0, i, 64);
				processBlock(block);
			}

			index = 0;
		} else {
			i = 0;
		}
		copyBytes(buffer, bytes, index, i, length - i);
	}

	private void finish() {
		byte bits[] = new byte[8];
		// The length bytes are captured before padding, because the update calls below also
		// advance count.
		longsToBytes(bits, count, 8);
		int index = (int) (count[0] >>> 3) & 0x3f;
		// Pads until the byte count reaches 56 modulo 64, leaving room for 8 length bytes to end a
		// block. For example, 3 bytes get 53 bytes of padding and make one 64-byte block, while 60
		// bytes get 60 and reach 120, needing two blocks.
		int padLen = index >= 56 ? 120 - index : 56 - index;
		update(PADDING, padLen);
		update(bits, 8);
		longsToBytes(digestBytes, state, 16);
	}

	private void copyBytes(byte output[], byte input[], int spos, int offset,
			int len) {
		for (int i = 0; i < len; i++)
			output[spos + i] = input[offset + i];

	}

	/**
	 * Writes the low 32 bits of each long as four bytes, least significant first; len counts
	 * bytes, so 16 covers all four state words.
	 */
	private void longsToBytes(byte output[], long input[], int len) {
		int i = 0;
		for (int j = 0; j < len; j += 4) {
			output[j] = (byte) (input[i] & 0xffL);
			output[j + 1] = (byte) (input[i] >>> 8 & 0xffL);
			output[j + 2] = (byte) (input[i] >>> 16 & 0xffL);
			output[j + 3] = (byte) (input[i] >>> 24 & 0xffL);
			i++;
		}

	}

	private void bytesToLongs(long output[], byte input[], int len) {
		int i = 0;
		for (int j = 0; j < len; j += 4) {
			// Assembles four bytes into one word, least significant first: bytes 01 02 03 04 give
			// 0x04030201.
			output[i] = toUnsignedLong(input[j]) | toUnsignedLong(input[j + 1])
					<< 8 | toUnsignedLong(input[j + 2]) << 16
					| toUnsignedLong(input[j + 3]) << 24;
			i++;
		}

	}

	/**
	 * 单字节转为两位小写十六进制字符串
	 */
	public static String byteToHex(byte b) {
		char Digit[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
				'b', 'c', 'd', 'e', 'f' };
		char ob[] = new char[2];
		// The byte widens to an int with its sign, but masking with 0x0F keeps only the nibble, so
		// -1 gives "ff".
		ob[0] = Digit[(b >>> 4) & 0x0F];
		ob[1] = Digit[b & 0x0F];
		return new String(ob);
	}

	/**
	 * 计算字符串的MD5值
	 */
	public static String md5(String s) {
		return new Md5().digest(s);
	}

	public String digest(String s) {
		reset();
		// getBytes uses the platform default charset, so non-ASCII text hashes according to that
		// charset; a null string throws.
		byte[] bytes = s.getBytes();
		update(bytes, bytes.length);
		finish();
		hexDigest = "";
		for (int i = 0; i < 16; i++)
			hexDigest += byteToHex(digestBytes[i]);

		return hexDigest;
	}

}
