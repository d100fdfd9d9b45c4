/*
 * Checks a signature over several byte arrays with the given algorithm name and public key, and
 * passes algorithm, key and signature exceptions on to the caller.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

public class SignatureHelper {
	public static boolean verify(byte[][] data, byte[] signedData, String algorithm,
            PublicKey pk) throws NoSuchAlgorithmException,
            InvalidKeyException, SignatureException {
        boolean isVerified = false;
       
        Signature sig = null;
        sig = Signature.getInstance(algorithm);

        sig.initVerify(pk);
        
        // The arrays are fed in order, so the signature must cover their concatenation in exactly
        // this order.
        for(byte[] source: data){
            sig.update(source);
        }

        isVerified = sig.verify(signedData);

        return isVerified;

    }
}
