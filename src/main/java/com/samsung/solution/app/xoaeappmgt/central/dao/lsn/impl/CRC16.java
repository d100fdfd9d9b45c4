package com.samsung.solution.app.xoaeappmgt.central.dao.lsn.impl;

/**
 * CRC-16/CCITT: polynomial 0x1021, start value 0xFFFF, no reflection, no final xor.
 */
public class CRC16 {
	private static final int POLYNOMIAL = 0x1021;

	private int crc = 0xFFFF;

	public void update(byte[] data, int off, int len) {
		for (int i = off; i < off + len; i++) {
			crc ^= (data[i] & 0xff) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = ((crc & 0x8000) != 0) ? ((crc << 1) ^ POLYNOMIAL) : (crc << 1);
				crc &= 0xFFFF;
			}
		}
	}

	public int getValue() {
		return crc;
	}
}
