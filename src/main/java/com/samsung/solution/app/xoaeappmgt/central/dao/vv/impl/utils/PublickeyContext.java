/*
 * Holds the public key taken from an X.509 certificate read from a stream; if the certificate
 * cannot be parsed, the key stays null and toString returns "null".
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils;

import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

public class PublickeyContext {
	private PublicKey pk;
	
	public PublickeyContext(InputStream is){
		X509CertificateContext certContext = new X509CertificateContext(is);
		X509Certificate cert = certContext.getX509Certificate();
		
		if(null != cert){
			this.pk = cert.getPublicKey();
		}
	
	}
	
	public PublicKey getPublickey(){
		return pk;
	}
	
	@Override
	public String toString(){
		return String.valueOf(pk);
	}
}
