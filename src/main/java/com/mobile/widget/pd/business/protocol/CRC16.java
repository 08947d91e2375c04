/*
 * Computes a 16-bit CRC over a byte array, one bit at a time, starting from each byte's top bit.
 */
package com.mobile.widget.pd.business.protocol;

public class CRC16 {

    /** CRC-16/XMODEM: polynomial 0x1021, initial value 0, no reflection, no final xor. */
    public static int CRC_XModem(byte[] bytes) {
        int crc = 0x0000;
        int polynomial = 0x1021;
        for (byte b : bytes) {
            for (int i = 0; i < 8; i++) {
                boolean bit = ((b >> (7 - i) & 1) == 1);
                boolean c15 = ((crc >> 15 & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit) {
                    crc ^= polynomial;
                }
            }
        }
        // Bits above 15 build up in the int during shifting, and this mask drops them; empty input
        // returns 0.
        return crc & 0xFFFF;
    }
}
