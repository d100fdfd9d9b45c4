/*
 * Checks a hyphenated base-24 key string as a SHA1withRSA signature over the UTF-8 bytes of the
 * given strings, using the public key of a certificate loaded from the classpath. Decoding,
 * encoding, key and signature errors are logged and give false instead of being thrown.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class VerificationKeyString {
	private static final Logger logger = Logger.getLogger(VerificationKeyString.class);
	private static final String PATH = "/certStore/Root_Samsung.cer";
	private static final String ALGORITHM = "SHA1withRSA";
	private static final String CHAR_ENCODING_UTF8 = "UTF-8";
	
	public static boolean verify(String[] sources, String verifyKeyString){
		boolean result = false;
		InputStream is = VerificationKeyString.class.getResourceAsStream(PATH);
		try{
			PublickeyContext publickeyContext = new PublickeyContext(is);
			PublicKey pk = publickeyContext.getPublickey();
			byte[] signed = Base24Encoding.decode(verifyKeyString);
			byte[][] data = new byte[sources.length][];
			
			for(int i=0; i < sources.length; i++){
				data[i] =sources[i].getBytes(CHAR_ENCODING_UTF8);
			}
			
			// An empty decoded array leaves the result false and logs nothing.
			if(signed.length > 0){
				// first byte holds the number of padding bytes at the end
				int padding = signed[0];
				// Byte values above 127 read as negative and are rejected; a padding equal to the
				// length minus one leaves an empty signature.
				if(padding < 0 || padding > signed.length - 1){
					logger.error("Invalid padding.");
				}else{
					// For example, 132 decoded bytes with padding 3 keep bytes 1 to 128, giving a
					// 128-byte signature.
					byte[] signedWoPadding = new byte[signed.length-1-padding];
					
					System.arraycopy(signed, 1, signedWoPadding, 0, signedWoPadding.length);
					
					result = SignatureHelper.verify(data, signedWoPadding, ALGORITHM, pk);
				}
			}
		}catch(InvalidCharacter e){
			logger.error("Invalid character.",e);	
		}catch(InvalidLength e){
			logger.error("Invalid length.",e);	
		}catch(InvalidKeyException e){
			logger.error("Invalid key.",e);	
		}catch(NoSuchAlgorithmException e){
			logger.error("No such algorithm.",e);	
		}catch(SignatureException e){
			logger.error("Invalid signature.",e);	
		}catch(UnsupportedEncodingException e){
			logger.error("Unsupported encoding.",e);	
		}finally{
			IOUtils.closeQuietly(is);
		}
		
		return result;
	}
}
