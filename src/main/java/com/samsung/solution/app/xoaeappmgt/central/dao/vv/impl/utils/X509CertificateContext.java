/*
 * Parses one X.509 certificate from a stream through the standard CertificateFactory; a parse
 * failure is logged and leaves the certificate null, which callers must handle.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.log4j.Logger;

public class X509CertificateContext {
	private static final Logger logger = Logger.getLogger(X509CertificateContext.class);
	private X509Certificate cert;
	public X509CertificateContext(InputStream is){
		CertificateFactory cf;
		try {
			cf = CertificateFactory.getInstance("X.509");
			// The stream is read but not closed here; the caller keeps ownership of it and closes
			// it.
			this.cert = (X509Certificate) cf.generateCertificate(is);
		} catch (CertificateException e) {
			logger.error(e.getMessage(),e);
		}
	}
	
	@Override
	public String toString(){
		return String.valueOf(this.cert);
	}
	
	public X509Certificate getX509Certificate(){
		return this.cert;
	}
}
