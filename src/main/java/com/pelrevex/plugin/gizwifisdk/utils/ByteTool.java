/*
 * Converts between hex strings and byte arrays at two digits per byte. The array methods are built
 * on the single-byte helpers.
 */
package com.pelrevex.plugin.gizwifisdk.utils;

public class ByteTool {
	public static byte Hex2Byte(String hex) {
		// parseInt gives 0 to 255, and the cast wraps anything above 127, so "FF" becomes -1.
		return (byte) Integer.parseInt(hex, 16);
	}

	public static byte[] Hex2Bytes(String hex) {
		if (hex.length() < 1) {
			return null;
		}
		// Expects an even number of digits: "0aFF" gives {10, -1}.
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0, j = 0; j < hex.length(); i++, j += 2) {
			result[i] = Hex2Byte(hex.substring(j, j + 2));
		}
		return result;
	}

	public static String Byte2Hex(byte b) {
		// Masking makes -1 print as "ff". The padding makes 5 print as "05".
		String s = Integer.toHexString(b & 0xFF);
		if (s.length() < 2) {
			s = "0" + s;
		}
		return s;
	}

	public static String Bytes2Hex(byte[] b, int start, int end) {
		StringBuilder str = new StringBuilder("");
		// Only end is clamped. Output is upper case, e.g. "0AFF".
		if (end > b.length) {
			end = b.length;
		}
		for (int i = start; i < end; i++) {
			String s = Byte2Hex(b[i]);
			if (s.length() < 2) {
				s = "0" + s;
			}
			str.append(s.toUpperCase());
		}
		return str.toString();
	}

	public static String Bytes2Hex(byte[] bs) {
		return Bytes2Hex(bs, 0, bs.length);
	}
}
