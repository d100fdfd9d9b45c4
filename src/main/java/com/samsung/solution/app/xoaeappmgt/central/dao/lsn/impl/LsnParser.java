/*
 * Turns a license serial number string into the vendor and application registration ids it
 * carries. getLsnInfo Base24-decodes the string, requires at least 24 bytes, and decrypts them
 * with AES in CFB8 mode through the BouncyCastle provider. It then checks a CRC-16 stored in the
 * first two bytes and reads two big-endian 16-bit ids with getIntValue. Every failure ends as an
 * LsnParserException built from the same parse-error message code, and the failure is logged
 * through the injected LogService.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.lsn.impl;

import com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils.Base24Encoding;
import com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils.InvalidCharacter;
import com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils.InvalidLength;
import com.samsung.solution.app.xoaeappmgt.central.localapi.lsn.ILsnParser;
import com.samsung.solution.app.xoaeappmgt.central.localapi.lsn.LsnInfo;
import com.samsung.solution.app.xoaeappmgt.central.localapi.lsn.LsnParserException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

import org.osgi.service.log.LogService;

/**
 * LSN's parser implementation.
 */
public class LsnParser implements ILsnParser {

    /**
     * Key material for the AES cipher; getLsnInfo uses exactly its first 16 bytes, giving an
     * AES-128 key.
     */
    private static final byte[] LICENSE_NUMBER_KEY_BYTES = {(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0};

    // Fields sizes.
    private static final int LFT_SIZE = 1;

    private static final int LKT_SIZE = 1;

    private static final int POT_SIZE = 2;

    private static final int NOC_SIZE = 1;

    private static final int NOU_SIZE = 1;

    private static final int EXPIRY_SIZE = 3;

    private static final int DISTRIB_SIZE = 1;

    private static final int CERT_TYPE_SIZE = 1;

    private static final int RND_SIZE = 1;

    private static final int LIC_ID_SIZE = 4;

    private static final int VENDOR_ID_SIZE = 2;

    private static final int APP_ID_SIZE = 2;

    private static final int ACTIV_NUMS_SIZE = 2;

    private static final int LIC_NUM_SIZE = 22;

    private static final int PTY_SIZE = 2;

    /**
     * Minimum decoded length; shorter input is rejected before decryption.
     */
    private static final int LIC_NUM_BIN_SIZE = 24;

    /**
     * CFB8 acts as a stream mode, so no padding is needed and the decrypted array has the same
     * length as the encrypted one.
     */
    private static final String AES_SETTING = "AES/CFB8/NoPadding";

    /**
     * BouncyCastle must be registered as a security provider, or Cipher.getInstance fails with
     * NoSuchProviderException.
     */
    private static final String PROVIDER_BC = "BC";

    private static final byte[] IV = {(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};

    public static final String ALGORITHM = "AES";

    private LogService logService;

    private IMessageCodeManagerService messageCodeManagerService;

    public LsnParser(LogService logService, IMessageCodeManagerService messageCodeManagerService) {
        this.logService = logService;
        this.messageCodeManagerService = messageCodeManagerService;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LsnInfo getLsnInfo(String lsn) throws LsnParserException {
        // Stays null on every failure that reaches the outer catch blocks; the check after the try
        // turns that into the exception.
        LsnInfo result = null;
        try {
            SecretKey secretKey = new SecretKeySpec(LICENSE_NUMBER_KEY_BYTES, 0, 16, ALGORITHM);
            byte[] binary = null;
            try {
                // InvalidCharacter and InvalidLength are rethrown unchanged so the outer handler
                // logs their own messages. Any other Throwable from decoding, including runtime
                // errors, becomes a parse-error exception here.
                binary = Base24Encoding.decode(lsn);
            } catch (InvalidCharacter e) {
                throw e;
            } catch (InvalidLength e) {
                throw e;
            } catch (Throwable e) {
                logService.log(LogService.LOG_ERROR, "LSN cannot be decoded.");
                IMessageCode messageCode =
                        messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
                                "xoaeappmgt.license.serial.number.parse.error");
                throw new LsnParserException(messageCode.getMessageFormat().format(null), messageCode);
            }

            // Guards the fixed offsets read below; with 24 or more bytes, indexes 0 to 10 always
            // exist.
            if (binary.length < LIC_NUM_BIN_SIZE) {
                logService.log(LogService.LOG_ERROR, "LSN's length is less than minimal.");
                IMessageCode messageCode =
                        messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
                                "xoaeappmgt.license.serial.number.parse.error");
                throw new LsnParserException(messageCode.getMessageFormat().format(null), messageCode);
            }

            Cipher aes = Cipher.getInstance(AES_SETTING, PROVIDER_BC);
            IvParameterSpec ivSpec = new IvParameterSpec(IV);
            aes.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

            // Any remaining bytes follow the first two, so the CRC computed next covers the whole
            // payload.
            byte[] decrypted = aes.doFinal(binary);
            CRC16 crc16 = new CRC16();
            int crcFromMessage = 0;
            // The first two bytes hold the CRC of the remaining data.
            crc16.update(decrypted, PTY_SIZE, decrypted.length - PTY_SIZE);
            // Builds the stored CRC big-endian: bytes 0x12 and 0x34 give 0x1234, which is 4660.
            crcFromMessage = (decrypted[0] & 0xff) << 8 | (decrypted[1] & 0xff);

            int crcCalculated = crc16.getValue();
            // A wrong key, a changed string or a mistyped but still decodable number shows up here
            // as a mismatch.
            if (crcCalculated != crcFromMessage) {
                logService.log(LogService.LOG_ERROR, "LSN's crc checking has been failed.");
                IMessageCode messageCode =
                        messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
                                "xoaeappmgt.license.serial.number.parse.error");
                throw new LsnParserException(messageCode.getMessageFormat().format(null), messageCode);
            }

            // Offset of the vendor id in the decrypted data.
            int index = 7;

            // Reads the vendor id from bytes 7 and 8; the application id follows in bytes 9 and
            // 10.
            int vendorId = getIntValue(decrypted, index);
            index += VENDOR_ID_SIZE;

            int applicationId = getIntValue(decrypted, index);

            result = new LsnInfo();
            result.setAppRegId(applicationId);
            result.setVendorRegId(vendorId);

        } catch (InvalidCharacter e) {
            logService.log(LogService.LOG_ERROR, e.getMessage());
        } catch (InvalidLength e) {
            logService.log(LogService.LOG_ERROR, e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            logService.log(LogService.LOG_ERROR, e.getMessage());
        } catch (NoSuchProviderException e) {
            logService.log(LogService.LOG_ERROR, e.getMessage());
        } catch (NoSuchPaddingException e) {
            logService.log(LogService.LOG_ERROR, e.getMessage());
        } catch (InvalidKeyException e) {
            logService.log(LogService.LOG_ERROR, e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            logService.log(LogService.LOG_ERROR, e.getMessage());
        } catch (IllegalBlockSizeException e) {
            logService.log(LogService.LOG_ERROR, e.getMessage());
        } catch (BadPaddingException e) {
            logService.log(LogService.LOG_ERROR, e.getMessage());
        }
        // The LsnParserExceptions thrown inside the try leave the method before this check, so it
        // handles only the logged exceptions.
        if (result == null) {
            logService.log(LogService.LOG_ERROR, "LSN's parsing has been failed.");
            IMessageCode messageCode =
                    messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
                            "xoaeappmgt.license.serial.number.parse.error");
            throw new LsnParserException(messageCode.getMessageFormat().format(null), messageCode);
        }
        return result;
    }

    /**
     * Integer value for two bytes.
     */
    private int getIntValue(byte[] src, int startIndex) {
        // Combines two bytes as an unsigned big-endian value from 0 to 65535. For example, 0x01
        // and 0x02 give 258, and 0xFF and 0xFF give 65535. Masking with 0xff stops a negative byte
        // from sign-extending.
        int result = 0;
        result = (src[startIndex] & 0xff) << 8;
        result |= src[startIndex + 1] & 0xff;
        return result;
    }
}
