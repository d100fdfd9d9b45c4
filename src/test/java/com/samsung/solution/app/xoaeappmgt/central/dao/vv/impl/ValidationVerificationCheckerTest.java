/*
 * Builds small jar files in a temporary folder and checks that the checker refuses each one; every
 * assertion expects a refusal. validatePar and validateApk get an unsigned jar and a jar signed
 * with a fresh key. verifyApp gets jars whose verification.key entry either has ids that differ
 * from the ones asked for or a key with a character outside the Base24 alphabet. Signing runs
 * keytool and jarsigner from the running JDK as child processes.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils.Base24Encoding;
import com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.utils.InvalidCharacter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The checker refuses packages that are not signed by the maker's root and verification keys
 * that do not match. The roots in certStore are placeholders, so no package passes.
 */
public class ValidationVerificationCheckerTest {

	/**
	 * The verification.key properties. App-ID A7 and Vendor-ID V1 are the ids the tests pass or
	 * vary, and each test appends its own Verification-Key line.
	 */
	private static final String VERIFICATION_PROPS = "Vendor-Name=Vendor\nVendor-Email=v@example.org\n"
			+ "Application-Name=App\nVerified-Date=2024-01-01\nVendor-ID=V1\nApp-ID=A7\nApp-Version=1.0\n"
			+ "Target-Devices=all\n";

	/**
	 * A new folder for each test holds the jars and the keystore, and serves as the tools' working
	 * directory.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Built with its no-argument constructor; these tests start no host.
	 */
	private final ValidationVerificationChecker checker = new ValidationVerificationChecker();

	@Test
	public void unsignedJarIsRefused() throws Exception {
		File jar = makeJar("unsigned.jar", "app.xml", "<app/>");
		assertFalse(checker.validatePar(jar));
		assertFalse(checker.validateApk(jar));
	}

	@Test
	public void jarSignedByAnotherKeyIsRefused() throws Exception {
		File jar = makeJar("signed.jar", "app.xml", "<app/>");
		File keystore = new File(tmp.getRoot(), "test.p12");
		// Creates a throwaway RSA key pair with a self-signed certificate, valid 30 days, in a
		// PKCS12 keystore, and then signs the jar with it.
		run("keytool", "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-alias", "test",
				"-dname", "CN=Test signer", "-keystore", keystore.getPath(), "-storetype", "PKCS12",
				"-storepass", "testpass", "-keypass", "testpass", "-noprompt");
		run("jarsigner", "-keystore", keystore.getPath(), "-storetype", "PKCS12", "-storepass", "testpass",
				jar.getPath(), "test");
		// Makes sure the jar really is signed, so the refusal below is about the signer and not
		// about a signature that never happened.
		assertSigned(jar);

		assertFalse(checker.validatePar(jar));
		assertFalse(checker.validateApk(jar));
	}

	@Test
	public void verificationKeyWithOtherIdsIsRefused() throws Exception {
		File jar = makeJar("ids.jar", "verification.key", VERIFICATION_PROPS + "Verification-Key=BCDFGHJ-KMPQRTV\n");
		// Each call changes one thing: app A8 instead of A7, vendor V2 instead of V1, then null
		// for both.
		assertFalse(checker.verifyApp(jar, "A8", "V1"));
		assertFalse(checker.verifyApp(jar, "A7", "V2"));
		assertFalse(checker.verifyApp(jar, null, null));
	}

	@Test
	public void verificationKeyWithCharacterOutsideBase24IsRefused() throws Exception {
		// The key keeps the form of the valid one above and differs only in its last character.
		String badKey = "BCDFGHJ-KMPQRTA";
		File jar = makeJar("badkey.jar", "verification.key", VERIFICATION_PROPS + "Verification-Key=" + badKey + "\n");
		assertFalse(checker.verifyApp(jar, "A7", "V1"));
		// decode has to throw; reaching fail means the key decoded.
		try {
			Base24Encoding.decode(badKey);
			fail("'A' is outside the Base24 alphabet");
		} catch (InvalidCharacter expected) {
			// the refusal's cause
		}
	}

	private File makeJar(String name, String entryName, String content) throws IOException {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		File file = new File(tmp.getRoot(), name);
		// Closing the stream through try-with-resources finishes the jar before the checker or the
		// tools read it.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest)) {
			out.putNextEntry(new JarEntry(entryName));
			out.write(content.getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		return file;
	}

	private void run(String tool, String... args) throws Exception {
		// The path is built from java.home/bin, so the test depends on the running Java having
		// keytool and jarsigner there.
		File exe = new File(new File(System.getProperty("java.home"), "bin"), tool);
		List<String> command = new java.util.ArrayList<String>();
		command.add(exe.getPath());
		command.addAll(Arrays.asList(args));
		// Standard error is merged into standard output, which is read to the end before waitFor.
		// This keeps a full pipe from blocking the tool and puts its output in the failure
		// message.
		Process process = new ProcessBuilder(command).directory(tmp.getRoot()).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(tool + " failed: " + output, 0, process.waitFor());
	}

	private static void assertSigned(File jar) throws IOException {
		try (JarFile jarFile = new JarFile(jar)) {
			JarEntry entry = jarFile.getJarEntry("app.xml");
			try (InputStream in = jarFile.getInputStream(entry)) {
				// JarEntry.getCertificates gives certificates only after the entry's data has been
				// read to the end, so the data is read first.
				in.readAllBytes();
			}
			// A null result would mean the entry carries no signature.
			assertNotNull("the test jar is signed", entry.getCertificates());
		}
	}
}
