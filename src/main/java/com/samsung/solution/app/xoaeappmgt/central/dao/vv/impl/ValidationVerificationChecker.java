/*
 * Checks application archives in two independent ways. validatePar and validateApk read every
 * entry of the JAR so the JDK can attach signer certificates. They then require each file outside
 * META-INF to carry a certificate signed by the bundled root certificate for that archive kind.
 * verifyApp instead reads a properties entry named verification.key and matches its ids. It then
 * passes the remaining values to VerificationKeyString.verify. Both paths return false on failure
 * and log I/O errors instead of throwing them.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl;

import com.samsung.solution.app.xoaeappmgt.central.dao.vv.IValidationVerificationChecker;
import com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils.VerificationKeyString;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class ValidationVerificationChecker implements IValidationVerificationChecker {
    private static final Logger logger = Logger.getLogger(ValidationVerificationChecker.class);
    private static final int READ_BUFFER_SIZE = 1024;
    private static final String VERIFICATION_ENTRY = "verification.key";
    private static final String CERT_RES_NAME = "/certStore/Root_Samsung.cer";
    private static final String CERT_APK_RES_NAME = "/certStore/Root_Samsung_Apk.cer";
    private static final String X509 = "X.509";
    private static final String META_INF_STRING = "META-INF";
    /**
     * Both root certificates are loaded once, when the class initializes; loadCert returns null
     * for a resource it cannot parse.
     */
    private static final X509Certificate X509_CERTIFICATE = loadCert(CERT_RES_NAME);
    private static final X509Certificate X509_APK_CERTIFICATE = loadCert(CERT_APK_RES_NAME);

    @Override
    public boolean validatePar(File transFile) {
        return validateApplication(transFile, X509_CERTIFICATE);
    }

    @Override
    public boolean validateApk(File apkFile) {
        return validateApplication(apkFile, X509_APK_CERTIFICATE);
    }

    /**
     * Returns true only if the archive has a manifest, opens and reads without an IOException, and
     * every checked entry passes the signer check. An archive whose only files sit under META-INF
     * yields false, because result never becomes true.
     */
    private boolean validateApplication(File transFile, X509Certificate x509Cert)  {
        boolean result = false;
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(transFile);
            if (null == jarFile.getManifest()) {
                //Manifest not found
            } else {
                // Entries are collected in this first pass and checked in a second pass, after
                // each one has been read to its end.
                Vector<JarEntry> entriesVec = new Vector<JarEntry>();
                byte[] buffer = new byte[READ_BUFFER_SIZE];
                Enumeration<JarEntry> entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    JarEntry je = entries.nextElement();
                    if (je.isDirectory()) continue;
                    entriesVec.addElement(je);
                    // reading the entry fully lets JarFile verify it and fill in its certificates
                    InputStream is = jarFile.getInputStream(je);
                    try {
                        for (int read = 0; (read != -1); ) {
                            read = is.read(buffer, 0, buffer.length);
                        }
                    } finally {
                        IOUtils.closeQuietly(is);
                    }
                }
                Enumeration<JarEntry> e = entriesVec.elements();
                while (e.hasMoreElements()) {
                    JarEntry je = e.nextElement();
                    // Signature files and the manifest under META-INF are not themselves signed
                    // entries, so they are skipped.
                    if (je.getName().startsWith(META_INF_STRING)) {
                        continue;
                    }
                    result = isSignedBySamsung(je, x509Cert);
                    // The first entry that fails ends the check with result false; later entries
                    // are not examined.
                    if (!result) {
                        break;
                    }
                }
        }
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        } finally {
            // The JarFile is closed on every path; a failure to close is only logged and leaves
            // result as it is.
            if (null != jarFile) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return result;
    }

    @Override
    public boolean verifyApp(File transFile, String appId, String vendorId) {
        boolean result = false;
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(transFile);
            ZipEntry zipEntry = jarFile.getEntry(VERIFICATION_ENTRY);
            if (null != zipEntry) {
                InputStream inputStream = jarFile.getInputStream(zipEntry);
                try {
                    // An IOException while loading still closes the stream here; the outer catch
                    // then logs it and false is returned.
                    Map<VerificationPropKey, String> verifProps = extractVerificationProperties(inputStream);
                    result = checkVerificationProperties(verifProps, appId, vendorId);
                }  finally {
                    IOUtils.closeQuietly(inputStream);
                }
            }
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        } finally {
            if (null != jarFile) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return result;
    }

    /**
     * Returns true if any certificate in any chain of the entry verifies against x509Cert's public
     * key and is within its validity period now. An entry with no certificates returns false.
     */
    private static boolean isSignedBySamsung(JarEntry jarEntry, X509Certificate x509Cert) {
        boolean result = false;
        Certificate[] certificates = jarEntry.getCertificates();
        if(null != certificates && certificates.length > 0) {
            X509Certificate[] certChain = null;
            // Each pass takes the next chain, starting right after the previous one, until
            // getAChain returns null past the end of the array.
            for(int startIndex = 0; (certChain = getAChain(certificates, startIndex)) != null; startIndex += certChain.length) {
                for(X509Certificate curCert : certChain){
                    try {
                        // The signature is checked before validity, so a correctly signed but
                        // expired certificate still throws from checkValidity and is skipped.
                        curCert.verify(x509Cert.getPublicKey());
                        curCert.checkValidity();
                        result = true;
                        break;

                    } catch (InvalidKeyException e) {
                        // Failures are only logged as warnings and the loop moves to the next
                        // certificate, so one bad certificate does not reject the entry.
                        logger.warn(e.getMessage(), e);
                    } catch (CertificateException e) {
                        logger.warn(e.getMessage(), e);
                    } catch (NoSuchAlgorithmException e) {
                        logger.warn(e.getMessage(), e);
                    } catch (NoSuchProviderException e) {
                        logger.warn(e.getMessage(), e);
                    } catch (SignatureException e) {
                        logger.warn(e.getMessage(), e);
                    }
                }
                if(result){
                    break;
                }
            }
        }
        return result;
    }
    /**
     * Cuts the flat certificate array into chains, extending from startIndex while the next
     * certificate's subject equals the current one's issuer. Take certs [A, B, C], where B is A's
     * issuer but C is not B's. Then startIndex 0 gives [A, B], startIndex 2 gives [C], and
     * startIndex 3 gives null.
     */
    private static X509Certificate[] getAChain(Certificate[] certs,int startIndex) {
        if(startIndex > certs.length - 1) {
            return null;
        }
        int i = startIndex;
        while(i < certs.length - 1) {
            if(((X509Certificate)certs[i + 1]).getSubjectDN().equals(((X509Certificate)certs[i]).getIssuerDN())) {
                i++;
            } else {
                break;
            }
        }
        int certChainSize = (i - startIndex) + 1;
        X509Certificate[] ret = new X509Certificate[certChainSize];
        for(int j = 0; j < certChainSize ; j++ ) {
            ret[j] = (X509Certificate) certs[startIndex + j];
        }
        return ret;
    }

    /**
     * A CertificateException is logged and null is returned; the stream is closed on every path.
     */
    private static X509Certificate loadCert(String certPath) {
        X509Certificate certificate = null;
        InputStream fis = null;
        try {
            fis = ValidationVerificationChecker.class.getResourceAsStream(certPath);
            CertificateFactory cf = CertificateFactory.getInstance(X509);
            certificate = (X509Certificate) cf.generateCertificate(fis);
        }
        catch(CertificateException e){
            logger.error(e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(fis);
        }
        return certificate;
    }

    /**
     * Every enum key is put into the map, with null for a property absent from the file, so
     * containsKey later holds for all of them.
     */
    private static Map<VerificationPropKey, String> extractVerificationProperties(InputStream fis) throws IOException {
        Map<VerificationPropKey, String> kvpairs = new HashMap<VerificationPropKey,  String>();
        Properties props = new Properties();
        props.load(fis);
        for (VerificationPropKey key : VerificationPropKey.values()) {
            kvpairs.put(key, props.getProperty(key.getKey()));
        }
        return kvpairs;
    }

    /**
     * A null property or a null argument fails the comparison and returns false before the key is
     * checked.
     */
    private static boolean checkVerificationProperties(Map<VerificationPropKey, String> verifProps, String appId, String vendorId) {
        if(!checkStringEquality(verifProps.get(VerificationPropKey.KEY_APPLICATION_ID), appId)) {
            return false;
        }
        if(!checkStringEquality(verifProps.get(VerificationPropKey.KEY_VENDOR_ID), vendorId)) {
            return false;
        }
        String[] verifValues = fetchVerificationValues(verifProps);
        String verifKey = verifProps.get(VerificationPropKey.KEY_VERIFICATION_KEY);
        boolean result = verifyValues(verifValues, verifKey);
        return result;
    }

    /**
     * A null or zero-length value array, or a null or empty key, yields false without calling
     * VerificationKeyString.verify.
     */
    private static boolean verifyValues(String[] verifValues, String verifKey) {
        boolean result =false;
        if(null != verifValues && verifValues.length != 0) {
            if(null != verifKey && !verifKey.equals("")) {
                result = VerificationKeyString.verify(verifValues, verifKey);
            }
        }
        return result;
    }

    /**
     * Builds the values in enum declaration order, leaving out Verification-Key itself. With a map
     * from extractVerificationProperties this gives eight strings. An absent property becomes an
     * empty string rather than being dropped, and an empty list returns null.
     */
    private static String[] fetchVerificationValues(Map<VerificationPropKey, String> verifProps) {
        String[] sources = null;
        String value = null;
        List<String> sourceList = new ArrayList<String>();
        for (VerificationPropKey key : VerificationPropKey.values()) {
            if(key != VerificationPropKey.KEY_VERIFICATION_KEY && verifProps.containsKey(key)) {
                value = verifProps.get(key);
                if(null != value) {
                    sourceList.add(value);
                } else {
                    sourceList.add("");
                }
            }
        }
        if(sourceList.size() > 0) {
            sources = sourceList.toArray(new String[sourceList.size()]);
        }
        return sources;
    }

    /**
     * A null srcString returns false, and a null trgString makes equals return false.
     */
    private static boolean checkStringEquality(final String srcString, final String trgString) {
        return (null != srcString && srcString.equals(trgString));
    }

    /**
     * Maps each field of the verification.key entry to its property name. The declaration order
     * also fixes the order of the values given to VerificationKeyString.verify.
     */
    enum VerificationPropKey {
        KEY_VENDOR_NAME("Vendor-Name"),
        KEY_VENDOR_EMAIL("Vendor-Email"),
        KEY_APPLICATION_NAME("Application-Name"),
        KEY_VERIFIED_DATE("Verified-Date"),
        KEY_VENDOR_ID("Vendor-ID"),
        KEY_APPLICATION_ID("App-ID"),
        KEY_APPLICATION_VERSION("App-Version"),
        KEY_TARGET_DEVICES("Target-Devices"),
        KEY_VERIFICATION_KEY("Verification-Key");

        VerificationPropKey(String key) {
            this.key = key;
        }

        String getKey() {
            return this.key;
        }
        private String key;
    }

}
