/*
 * Exercises the package catalogue behind parInfoManager end to end. Packages are built on disk,
 * PAR jars directly and APKs through the external aapt tool. putPackage stores them in the host's
 * Default repository, and add parses each into a package row and its application rows. The tests
 * read these back through listing, paging, search, sort, filter, lookup by id and removal. They
 * also check that broken packages leave nothing stored. Each test gets a fresh host and temporary
 * folder, so entries and rows never carry over.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.packageinfomanager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.IParInfoManager;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities.ApplicationInfo;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities.PackageInfo;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities.ParInfo;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.exceptions.PackageInfoManagerException;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.exceptions.PackageInfoManagerException.PackageInfoManagerExceptionCode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import net.xoaframework.host.XoaHost;
import net.xoaframework.software.repository.IRepository;
import net.xoaframework.software.repository.IRepositoryEntry;
import net.xoaframework.software.repository.IRepositoryService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The package catalogue through the bundle's parInfoManager on XoaHost, on packages made here. */
public class ParInfoManagerTest {

	/**
	 * The code the manager reports for a package it cannot parse, whether the file is absent, is
	 * not an archive or lacks app.xml.
	 */
	private static final PackageInfoManagerExceptionCode PARSING = PackageInfoManagerExceptionCode.XOAAppContainerException;

	/**
	 * TemporaryFolder deletes the built packages after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private XoaHost host;
	private IParInfoManager pim;

	@Before
	public void setUp() {
		host = new XoaHost();
		host.start();
		pim = host.getBean("parInfoManager", IParInfoManager.class);
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void legacyParIsAdded() throws Exception {
		// Release, provider and description come from the manifest that par writes; the package
		// name and version come from the repository entry.
		add(par("hello.par", "app.xml", appXml("Hello", "1.0.2")), "hello", "1.0.2", "par");

		List<ParInfo> all = pim.getAll();
		assertEquals(1, all.size());
		PackageInfo p = all.get(0).getPackageInfo();
		assertEquals(Arrays.asList("Default", "hello", "hello", "1.0.2", "par", "3", "Acme Corp", "Demo package"),
				Arrays.asList(p.getRepositoryName(), p.getRepositoryFileName(), p.getInfoName(),
						p.getRepositoryFileVersion(), p.getType(), p.getInfoRelease(), p.getInfoProvider(),
						p.getInfoDescription()));
		assertEquals(1, all.get(0).getApplicationInfoList().size());
		ApplicationInfo a = all.get(0).getApplicationInfoList().get(0);
		// Application fields come from app.xml, and release is R plus the version. applicationId
		// joins vendorRegId and appRegId with an underscore, so V1 and A-Hello give V1_A-Hello.
		// New applications are unverified.
		assertEquals(Arrays.<Object>asList("Hello", "R1.0.2", "Acme", "About Hello", "V1_A-Hello", "A-Hello", "V1",
				"1.0.2", "par", p.getId(), "Default", "hello", "1.0.2", false),
				Arrays.<Object>asList(a.getInfoName(), a.getInfoRelease(), a.getInfoProvider(), a.getInfoDescription(),
						a.getApplicationId(), a.getAppRegId(), a.getVendorRegId(), a.getVersion(), a.getType(),
						a.getPackageId(), a.getRepositoryName(), a.getRepositoryFileName(),
						a.getRepositoryFileVersion(), a.getIsVerified()));
	}

	@Test
	public void newSchemeParIsReadAndMultipleApplicationsAreRefused() throws Exception {
		// app.xml inside a folder takes the new-scheme path, and entry version 2 comes back as
		// 2.0.0 for the repository file version.
		ParInfo added = add(par("nova.par", "nova/app.xml", appXml("Nova", "2.0")), "nova", "2", "par");
		ApplicationInfo a = pim.getApplicationInfoById(added.getApplicationInfoList().get(0).getId());
		assertEquals(Arrays.asList("Nova", "2.0", "V1_A-Nova", "2.0.0"),
				Arrays.asList(a.getInfoName(), a.getVersion(), a.getApplicationId(), a.getRepositoryFileVersion()));
		assertEquals("Acme Corp", pim.getAll().get(0).getPackageInfo().getInfoProvider());

		// Two app.xml files in separate folders are refused with the multiple-application code,
		// and the count of 1 shows nothing of them was kept.
		File two = par("two.par", "a/app.xml", appXml("A", "1"), "b/app.xml", appXml("B", "1"));
		assertEquals(PackageInfoManagerExceptionCode.NonSupportedMultipleAppParFile, refusal(two, "two", "par"));
		assertEquals(1, pim.getAllSize(null, null, null, null));
	}

	@Test
	public void apkGetsVersionAndNameFromApktool() throws Exception {
		// An APK has no release. Its name and version come from the decoded app_name and
		// versionName, and applicationId is the entry name. Both registration ids are three
		// spaces.
		ParInfo added = add(apk("hello", "2.5.1", "Hello Apk"), "helloapk", "1.0", "apk");
		assertNull(added.getPackageInfo().getInfoRelease());
		ApplicationInfo a = pim.getApplicationInfoById(added.getApplicationInfoList().get(0).getId());
		assertEquals(Arrays.<Object>asList("Hello Apk", "2.5.1", "helloapk", "   ", "   ", "apk", false),
				Arrays.<Object>asList(a.getInfoName(), a.getVersion(), a.getApplicationId(), a.getAppRegId(),
						a.getVendorRegId(), a.getType(), a.getIsVerified()));

		// Without a versionName the decoder's result is dropped: the entry name stands for name and version.
		ParInfo bare = add(apk("bare", null, "Bare Apk"), "bareapk", "1.0", "apk");
		// With no versionName, vendorRegId also takes the entry name instead of the three spaces.
		a = pim.getApplicationInfoById(bare.getApplicationInfoList().get(0).getId());
		assertEquals(Arrays.asList("bareapk", "bareapk", "bareapk"),
				Arrays.asList(a.getInfoName(), a.getVersion(), a.getVendorRegId()));
	}

	@Test
	public void packagesAreListedPagedSearchedSortedAndFiltered() throws Exception {
		add(par("b.par", "app.xml", appXml("Bravo", "1.1")), "beta", "1.1", "par");
		// gamma is put and added in two steps so its repository entry can be removed directly
		// later.
		IRepositoryEntry gamma = host.putPackage(par("c.par", "app.xml", appXml("Charlie", "3.0")), "gamma", "3.0", "par");
		pim.add(gamma);
		add(apk("zulu", "4.2", "Zulu"), "alpha", "4.2", "apk");

		// getAll keeps insertion order.
		assertEquals(Arrays.asList("beta", "gamma", "alpha"), names(pim.getAll()));
		// Page 0 with size -1 returns every row, sorted here by name.
		assertEquals(Arrays.asList("alpha", "beta", "gamma"), names(pim.getPackagesPaged(0, -1, null, "infoName", "ASC", null)));
		// A direction of "down" also sorts descending, and size 2 keeps the first two rows.
		assertEquals(Arrays.asList("gamma", "beta"), names(pim.getPackagesPaged(0, 2, null, "infoName", "down", null)));
		// Page 1 of size 1 is the second row; an empty search filters nothing, and lowercase asc
		// sorts ascending.
		assertEquals(Arrays.asList("beta"), names(pim.getPackagesPaged(1, 1, "", "infoName", "asc", null)));
		// Sorting on the application name gives Bravo, Charlie, Zulu, hence beta, gamma, alpha.
		assertEquals(Arrays.asList("beta", "gamma", "alpha"),
				names(pim.getPackagesPaged(0, -1, null, "appInfo.infoName", "ASC", null)));
		// Search: application name and version, package type, case-insensitive.
		assertEquals(Arrays.asList("alpha"), names(pim.getPackagesPaged(0, -1, "zUL", null, null, null)));
		// 3.0 matches only Charlie's version.
		assertEquals(Arrays.asList("gamma"), names(pim.getPackagesPaged(0, -1, "3.0", null, null, null)));
		assertEquals(Arrays.asList("alpha"), names(pim.getPackagesPaged(0, -1, "APK", null, null, null)));
		// The last argument filters by package type.
		assertEquals(Arrays.asList("alpha"), names(pim.getPackagesPaged(0, -1, null, null, null, "apk")));
		assertEquals(2, pim.getAllSize(null, null, null, "par"));
		// Search ignores case: charlie finds Charlie.
		assertEquals(1, pim.getAllSize("charlie", null, null, null));

		// A package whose repository entry is gone is dropped from the list and from the database.
		repository().remove(gamma);
		// After the entry is removed from the repository, the next reads drop gamma and its
		// application, so both counts fall to 2.
		assertEquals(2, pim.getAllSize(null, null, null, null));
		assertEquals(2, pim.getPagedApplicationListTotalCount(null));
		assertEquals(Arrays.asList("alpha", "beta"), names(pim.getPackagesPaged(0, -1, null, "infoName", "ASC", null)));
		assertEquals(2, pim.getAll().size());
	}

	@Test
	public void applicationsAreListedPagedSearchedAndFoundById() throws Exception {
		add(par("b.par", "app.xml", appXml("Bravo", "1.1")), "beta", "1.1", "par");
		ParInfo charlie = add(par("c.par", "app.xml", appXml("Charlie", "3.0")), "gamma", "3.0", "par");
		add(par("d.par", "app.xml", appXml("Delta", "1.10")), "delta", "1.10", "par");

		// Application paging takes page, size (-1 for all), search, sort field and direction, like
		// package paging without the type filter.
		assertEquals(Arrays.asList("Bravo", "Charlie", "Delta"), appNames(pim.getPagedApplicationList(0, -1, null, "infoName", "ASC")));
		assertEquals(Arrays.asList("Charlie"), appNames(pim.getPagedApplicationList(1, 1, null, "infoName", "desc")));
		// Search matches substrings, so 1.1 finds both 1.1 and 1.10, and LTA finds Delta below.
		assertEquals(Arrays.asList("Bravo", "Delta"), appNames(pim.getPagedApplicationList(0, -1, "1.1", "infoName", "ASC")));
		assertEquals(Arrays.asList("Delta"), appNames(pim.getPagedApplicationList(0, -1, "LTA", null, null)));
		assertEquals(3, pim.getPagedApplicationListTotalCount(""));
		assertEquals(2, pim.getPagedApplicationListTotalCount("1.1"));

		long id = charlie.getApplicationInfoList().get(0).getId();
		assertEquals("Charlie", pim.getApplicationInfoById(id).getInfoName());
		// An unknown id gives null, not an exception.
		assertNull(pim.getApplicationInfoById(-1));
	}

	@Test
	public void removeDropsPackageApplicationsAndRepositoryEntry() throws Exception {
		ParInfo beta = add(par("b.par", "app.xml", appXml("Bravo", "1.1")), "beta", "1.1", "par");
		add(par("c.par", "app.xml", appXml("Charlie", "3.0")), "gamma", "3.0", "par");

		// Removal drops the package row, its applications and its repository entry; the unknown id
		// -1 is ignored without error.
		pim.removeByPackageInfoId(beta.getPackageInfo().getId());
		pim.removeByPackageInfoId(-1);
		assertEquals(Arrays.asList("gamma"), names(pim.getAll()));
		assertNull(pim.getApplicationInfoById(beta.getApplicationInfoList().get(0).getId()));
		assertEquals(Arrays.asList("gamma"), entryNames());

		// removeAll empties the rows and the repository alike.
		pim.removeAll();
		assertEquals(0, pim.getAll().size());
		assertEquals(0, pim.getPagedApplicationListTotalCount(null));
		assertEquals(0, entryNames().size());
	}

	@Test
	public void brokenPackagesAreRefusedAndNothingIsKept() throws Exception {
		// An absent file, a text file named .par or .apk, and a jar without app.xml all give the
		// parse code.
		assertEquals(PARSING, refusal(new File(tmp.getRoot(), "missing.par"), "missing", "par"));
		File text = tmp.newFile("text.par");
		Files.write(text.toPath(), "not an archive".getBytes(StandardCharsets.UTF_8));
		assertEquals(PARSING, refusal(text, "text", "par"));
		assertEquals(PARSING, refusal(text, "textapk", "apk"));
		assertEquals(PARSING, refusal(par("none.par", "readme.txt", "no app"), "none", "par"));

		// Two app.xml files: the new-scheme retry saves the package, then the application step fails;
		// add rolls the package row back.
		try {
			// A nested app.xml next to a top-level one fails as a plain RuntimeException rather
			// than a PackageInfoManagerException. The zero counts after it prove no package or
			// application row survived.
			pim.add(host.putPackage(par("both.par", "app.xml", appXml("A", "1"), "x/app.xml", appXml("X", "1")), "both", "1", "par"));
			fail("two app.xml files are refused");
		} catch (RuntimeException expected) {
			// "Wrong par file"
		}
		assertEquals(0, pim.getAll().size());
		assertEquals(0, pim.getPagedApplicationListTotalCount(null));
	}

	/**
	 * Stores the file in the repository under the entry name and version, then parses it;
	 * exceptions from either step propagate.
	 */
	private ParInfo add(File file, String name, String version, String type) throws Exception {
		return pim.add(host.putPackage(file, name, version, type));
	}

	private PackageInfoManagerExceptionCode refusal(File file, String name, String type) {
		try {
			// apk entries get version 1 and others 1.0. Only a PackageInfoManagerException counts
			// as a refusal; any other exception, or a success, fails the test.
			add(file, name, type.equals("apk") ? "1" : "1.0", type);
		} catch (PackageInfoManagerException e) {
			return e.getPackageInfoManagerExceptionCode();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError(name + " was added");
	}

	private static String appXml(String name, String version) {
		// Release is R plus the version and appRegId is A- plus the name, which the applicationId
		// checks depend on.
		return "<app><name>" + name + "</name><version>" + version + "</version><release>R" + version
				+ "</release><provider>Acme</provider><description>About " + name + "</description>"
				+ "<vendorRegId>V1</vendorRegId><appRegId>A-" + name + "</appRegId></app>";
	}

	/** A PAR: a jar with the package meta in its manifest and the given entries (path, text, ...). */
	private File par(String fileName, String... entries) throws Exception {
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue("Package-Release", "3");
		main.putValue("Package-Provider", "Acme Corp");
		main.putValue("Package-Description", "Demo package");
		File file = new File(tmp.getRoot(), fileName);
		// Entries are path and text pairs, so an odd count runs past the array; try-with-resources
		// closes the jar so the file is complete before use.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest)) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new JarEntry(entries[i]));
				out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return file;
	}

	/** An APK built by aapt, with the versionName (none when null) and the string app_name. */
	private File apk(String name, String versionName, String appName) throws Exception {
		File dir = tmp.newFolder(name);
		File values = new File(dir, "res/values");
		values.mkdirs();
		Files.write(new File(values, "strings.xml").toPath(), ("<resources><string name=\"app_name\">" + appName
				+ "</string></resources>").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android="
				+ "\"http://schemas.android.com/apk/res/android\" package=\"org.example." + name + "\""
				+ (versionName == null ? "" : " android:versionName=\"" + versionName + "\"")
				+ "><application android:label=\"@string/app_name\"/></manifest>").getBytes(StandardCharsets.UTF_8));
		File apk = new File(dir, name + ".apk");
		// Needs aapt on the PATH and the framework resources at that path; output goes to aapt.log
		// and any nonzero exit fails the test.
		Process aapt = new ProcessBuilder("aapt", "package", "-M", "AndroidManifest.xml", "-S", "res", "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getName()).directory(dir)
				.redirectErrorStream(true).redirectOutput(new File(dir, "aapt.log")).start();
		assertEquals(0, aapt.waitFor());
		return apk;
	}

	private IRepository repository() {
		// Default is the repository name the stored packages report, so entries are looked up
		// there.
		return host.getBean("repositoryService", IRepositoryService.class).getRepository("Default");
	}

	private List<String> entryNames() {
		List<String> names = new ArrayList<String>();
		// Lists entry names in the repository itself, to show removal reaches the stored files and
		// not just the rows.
		for (Iterator<IRepositoryEntry> it = repository().getListingService().getIterator(); it.hasNext();) {
			names.add(it.next().getName());
		}
		return names;
	}

	private static List<String> names(List<ParInfo> parInfos) {
		List<String> names = new ArrayList<String>();
		for (ParInfo parInfo : parInfos) {
			// Packages are identified by their repository entry name, the name given to
			// putPackage.
			names.add(parInfo.getPackageInfo().getRepositoryFileName());
		}
		return names;
	}

	private static List<String> appNames(List<ApplicationInfo> applications) {
		List<String> names = new ArrayList<String>();
		for (ApplicationInfo application : applications) {
			names.add(application.getInfoName());
		}
		return names;
	}
}
