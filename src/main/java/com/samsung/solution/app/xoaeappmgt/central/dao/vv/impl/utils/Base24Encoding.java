/*
 * Decodes text written in a 24-symbol alphabet into bytes. Hyphens are dropped first. Each block
 * of seven characters becomes one number, with the first character as the lowest base-24 digit,
 * and that number is written out as four bytes, highest byte first. getValue maps each character
 * to its digit and rejects any character outside the alphabet.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils;

import java.io.ByteArrayOutputStream;

import org.apache.commons.io.IOUtils;

public class Base24Encoding {
	private Base24Encoding() {
	}

	/**
	 * A digit's value is its index, so 'B' is 0, 'C' is 1 and '9' is 23; the lookup is
	 * case-sensitive.
	 */
	private static final char[] ALPHABET = { 'B', 'C', 'D', 'F', 'G', 'H', 'J', 'K', 'M', 'P', 'Q', 'R', 'T', 'V', 'W', 'X', 'Y', '2', '3', '4', '6', '7', '8', '9' };

	private static final long[] POW24 = { 1, 24, 576, 13824, 331776, 7962624, 191102976 };

	public static byte[] decode(String encoded) throws InvalidCharacter,
			InvalidLength {
		ByteArrayOutputStream outputs = new ByteArrayOutputStream();

		byte[] result = null;

		try {
			String src = encoded.replaceAll("-", "");

			if ((src.length() % 7) != 0) {
				throw new InvalidLength("Invalid encoded string");
			}

			for (int group = 0; group < (src.length() / 7); group++) {
				long res = 0;

				for (int i = 0; i < 7; i++) {
					// For example, the block "CBBBBBB" gives 1*1 = 1, which is written as the
					// bytes 0, 0, 0, 1.
					int val = getValue(src.charAt((group * 7) + i));

					if (val > 0) {
						res += POW24[i] * val;
					}
				}

				outputs.write((int) res >> 24);
				outputs.write((int) res >> 16);
				outputs.write((int) res >> 8);
				outputs.write((int) res);
			}

			result = outputs.toByteArray();

		}finally{
			IOUtils.closeQuietly(outputs);
		}

		return result;
	}

	private static int getValue(char ch) throws InvalidCharacter {
		int value = -1;

		for (int i = 0; i < ALPHABET.length; i++) {
			if (ch == ALPHABET[i]) {
				value = i;
				break;
			}
		}

		if (value < 0) {
			throw new InvalidCharacter("Invalid character: " + ch);
		}

		return value;
	}
}
