/*
 * Keeps database records of application packages (PAR or APK files held in a software repository)
 * and the application they contain. add copies the repository file to a temporary file, loads it
 * with a processor into a temporary directory, saves one PackageInfo and one ApplicationInfo
 * through the Hibernate current session, then deletes both temporary paths. The listing methods
 * read PackageInfo rows, delete any whose repository entry can no longer be found, and attach the
 * ApplicationInfo rows whose packageId matches. Removing a package deletes its row, its
 * application rows and its repository entry. One add call derives every temporary path from a
 * single UUID-based base path, and fillApkMetaData relies on that naming.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.packageinfomanager.impl;

import brut.androlib.ApkDecoder;
import brut.androlib.res.data.ResTable;
import brut.common.BrutException;

import com.samsung.solution.app.xoaeappmgt.central.dao.vv.IValidationVerificationChecker;
import com.samsung.solution.app.xoaeappmgt.central.dao.vv.impl.ValidationVerificationChecker;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.IParInfoManager;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities.ApplicationInfo;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities.PackageInfo;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities.ParInfo;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.exceptions.PackageInfoManagerException;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.exceptions.PackageInfoManagerException.PackageInfoManagerExceptionCode;
import com.samsung.solution.app.xoaeappmgt.central.localapi.par.NewSchemeParProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import net.xoaframework.app.XOAAppException;
import net.xoaframework.app.application.Application;
import net.xoaframework.app.par.AppPackage;
import net.xoaframework.app.par.EAppPackageKey;
import net.xoaframework.listing.IListingService;
import net.xoaframework.listing.IQueryFilter;
import net.xoaframework.listing.IRestrictionFactory;
import net.xoaframework.listing.ListingException;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;
import net.xoaframework.software.repository.IRepository;
import net.xoaframework.software.repository.IRepositoryEntry;
import net.xoaframework.software.repository.IRepositoryService;
import net.xoaframework.software.repository.RepositoryException;
import net.xoaframework.solutionplatform.ipc.par.IParProcessor;
import net.xoaframework.solutionplatform.ipc.par.impl.ApkProcessorImpl;
import net.xoaframework.solutionplatform.ipc.par.impl.ParInputStreamReader;
import net.xoaframework.solutionplatform.ipc.par.impl.ParProcessorImpl;
import net.xoaframework.solutionplatform.ipc.xml.AppInfoXml;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.osgi.framework.Version;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@Transactional(propagation = Propagation.SUPPORTS, readOnly = false)
public class ParInfoManager implements IParInfoManager {

	private final static Logger logger = Logger.getLogger(ParInfoManager.class);
	/**
	 * File name searched for recursively in an extracted PAR directory; exactly one match is
	 * required by findApplicationXml.
	 */
	private static final String APP_XML_FILENAME = "app.xml";
	private static final String TEMP_PAR_EXTENSION = ".par";
	/**
	 * Suffix of the temporary APK copy; fillApkMetaData rebuilds the same path from extractionPath
	 * to decode the file again.
	 */
	private static final String TEMP_APK_EXTENSION = ".apk";
	/**
	 * Compared case-insensitively with IRepositoryEntry.getType() to choose the APK or the PAR
	 * handling everywhere in this class.
	 */
	private static final String APK_TYPE = "apk";
	/**
	 * Folder under java.io.tmpdir that holds all temporary copies and extraction directories.
	 */
	private static final String APP_TEMP_SUBFOLDER = "DeviceAppMgt";

	private SessionFactory sessionFactory;
	private IRepositoryService repositoryService;
	private IMessageCodeManagerService messageCodeManagerService;

	public ParInfoManager(SessionFactory sessionFactory, IRepositoryService repositoryService, IMessageCodeManagerService messageCodeManagerService) {
		this.sessionFactory = sessionFactory;
		this.repositoryService = repositoryService;
		this.messageCodeManagerService = messageCodeManagerService;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false,
			rollbackFor = PackageInfoManagerException.class)
	public ParInfo add(IRepositoryEntry repositoryEntry) throws PackageInfoManagerException {
		// Every failure inside is reported as PackageInfoManagerException, and rollbackFor makes
		// that checked exception roll back the saved rows.
		return persistParRepositoryEntry(repositoryEntry);
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public List<ParInfo> getAll() throws PackageInfoManagerException {
		List<ParInfo> parList = new ArrayList<ParInfo>();
		// getCurrentSession needs a session bound to the running transaction, which the REQUIRED
		// propagation on the public methods supplies.
		Session session = this.sessionFactory.getCurrentSession();
		Criteria packageInfoCriteria = session.createCriteria(PackageInfo.class);
		packageInfoCriteria.addOrder(Order.asc("id"));

		// The sync step can delete stale packages, so even this read method writes to the database
		// and the repository.
		List<PackageInfo> packageInfoList = getListSyncronizedWithRepo(packageInfoCriteria.list());
		for (PackageInfo packageInfo : packageInfoList) {

			Criteria applicationInfoCriteria = session.createCriteria(ApplicationInfo.class);
			applicationInfoCriteria.addOrder(Order.asc("id"));
			// One extra query per package fetches its applications, ordered by id.
			applicationInfoCriteria.add(Restrictions.eq("packageId", packageInfo.getId()));
			List<ApplicationInfo> applicationInfoList = applicationInfoCriteria.list();
			ParInfo parInfo = new ParInfo();

			parInfo.setPackageInfo(packageInfo);
			parInfo.setApplicationInfoList(applicationInfoList);
			parList.add(parInfo);
		}

		return parList;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public int getAllSize(String search, String sort, String dir, String filter) throws PackageInfoManagerException {
		// A limit of -1 turns off the row cap, so the count comes from loading every matching row
		// and includes the sync step, which removes stale rows first.
		return getPackagesPaged(0, -1, search, sort, dir, filter).size();
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public List<ParInfo> getPackagesPaged(int start, int limit, String search, String sort, String dir, String filter) throws PackageInfoManagerException {
		List<ParInfo> parList = new ArrayList<ParInfo>();
		Session session = this.sessionFactory.getCurrentSession();

		Criteria packageInfoCriteria = createPackageInfoCriteria(start, limit, search, sort, dir, session, filter);

		// Paging is applied in the database before the repository sync, so a page can hold fewer
		// than limit entries: with limit 10 and two stale rows in the page, eight ParInfo objects
		// come back.
		List<PackageInfo> notSyncedList = packageInfoCriteria.list();
		List<PackageInfo> packageInfoList = getListSyncronizedWithRepo(notSyncedList);
		for (PackageInfo packageInfo : packageInfoList) {

			Criteria applicationInfoCriteria = session.createCriteria(ApplicationInfo.class);
			applicationInfoCriteria.addOrder(Order.asc("id"));
			applicationInfoCriteria.add(Restrictions.eq("packageId", packageInfo.getId()));
			List<ApplicationInfo> applicationInfoList = applicationInfoCriteria.list();
			ParInfo parInfo = new ParInfo();

			parInfo.setPackageInfo(packageInfo);
			parInfo.setApplicationInfoList(applicationInfoList);
			parList.add(parInfo);
		}

		return parList;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void removeByPackageInfoId(long id) throws PackageInfoManagerException {
		Session session = this.sessionFactory.getCurrentSession();
		Criteria packageInfoCriteria = session.createCriteria(PackageInfo.class);
		packageInfoCriteria.add(Restrictions.eq("id", id));
		// An unknown id yields an empty list, and the method then does nothing.
		packageInfoCriteria.setMaxResults(1);

		List<PackageInfo> packageInfoList = packageInfoCriteria.list();
		if (packageInfoList != null && packageInfoList.size() > 0) {
			PackageInfo packageInfo = packageInfoList.get(0);

			Criteria applicationInfoCriteria = session.createCriteria(ApplicationInfo.class);
			applicationInfoCriteria.addOrder(Order.asc("id"));
			applicationInfoCriteria.add(Restrictions.eq("packageId", packageInfo.getId()));
			// The application rows are read before their package is deleted, because the lookup
			// uses the package's id.
			List<ApplicationInfo> applicationInfoList = applicationInfoCriteria.list();

			session.delete(packageInfo);

			for (ApplicationInfo applicationInfo : applicationInfoList) {
				session.delete(applicationInfo);
			}

			// Repository removal runs last, and its failures are only logged, so the database
			// deletes still commit.
			deleteRepositoryEntriesByPackage(packageInfo);
		}
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public ApplicationInfo getApplicationInfoById(long id) throws PackageInfoManagerException {
		Session session = this.sessionFactory.getCurrentSession();
		Criteria applicationInfoCriteria = session.createCriteria(ApplicationInfo.class);
		applicationInfoCriteria.add(Restrictions.eq("id", id));
		applicationInfoCriteria.setMaxResults(1);

		List<ApplicationInfo> applicationInfoList = applicationInfoCriteria.list();

		// Returns null when no row has the given id.
		return applicationInfoList != null && applicationInfoList.size() == 1 ? applicationInfoList.get(0) : null;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public List<ApplicationInfo> getPagedApplicationList(int start, int limit, String search, String sort, String dir) throws PackageInfoManagerException {
		Session session = this.sessionFactory.getCurrentSession();
		// A null filter leaves out the type restriction; with start 0 and limit -1 every matching
		// row is returned.
		Criteria applicationInfoCriteria = createAppInfoCriteria(start, limit, search, sort, dir, session, null);
		return applicationInfoCriteria.list();
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public int getPagedApplicationListTotalCount(String search) throws PackageInfoManagerException {
		// The total is the size of the full unpaged list for the same search.
		return getPagedApplicationList(0, -1, search, null, null).size();
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void removeAll() throws PackageInfoManagerException {
		// getAll already deletes stale packages; each one it returns is then removed by id,
		// together with its applications and repository entry.
		List<ParInfo> parInfoList = this.getAll();
		if (parInfoList != null) {
			for (ParInfo parInfo : parInfoList) {
				PackageInfo packageInfo = parInfo.getPackageInfo();
				if (packageInfo != null) {
					this.removeByPackageInfoId(packageInfo.getId());
				}
			}
		}
	}

	/**************************************************************************************************************
	 ***            								Private functions below											***
	 **************************************************************************************************************/

	@Transactional(propagation = Propagation.NESTED, readOnly = false)
	private PackageInfo persistPackageInfo(IParProcessor parProcessor, IRepositoryEntry repositoryEntry, String extractionPath, boolean silent)
			throws PackageInfoManagerException {

		// Clears the extraction directory so the processor loads into an empty location; the retry
		// with the new scheme processor reuses the same path after a failed first attempt.
		removeDiskEntity(new File(extractionPath));

		PackageInfo result = null;
		// Returns null when an argument is null or the processor yields no package;
		// persistParRepositoryEntry then raises the parsing error.
		if (parProcessor != null && repositoryEntry != null && extractionPath != null) {
			AppPackage appPackage = getRepositoryAppPackage(extractionPath, parProcessor, silent);
			if (appPackage != null) {
				List<Application> applicationList = appPackage.getAllApplications();
				// A null list or more than one application is rejected; an empty list passes this
				// check.
				if (applicationList == null || applicationList.size() > 1) {
					IMessageCode messageCode = this.messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
							"xoaeappmgt.par.info.manager.format.error");
					throw new PackageInfoManagerException(messageCode,
							PackageInfoManagerExceptionCode.NonSupportedMultipleAppParFile);
				}
				// Repository fields are set first; package metadata then overwrites only the
				// values that are not null.
				PackageInfo packageInfo = fillPackageRepositoryInfo(repositoryEntry);
				packageInfo = fillAppPackageInfo(appPackage, packageInfo);

				Session session = this.sessionFactory.getCurrentSession();
				// After save, getApplicationInfo reads packageInfo.getId() as the packageId of the
				// application row, so the package must be saved before the application.
				session.save(packageInfo);

				result = packageInfo;
			}
		}

		return result;
	}

	@Transactional(propagation = Propagation.NESTED, readOnly = false)
	private List<ApplicationInfo> persistApplicationInfo(IRepositoryEntry repositoryEntry, String extractionPath, PackageInfo packageInfo)
			throws PackageInfoManagerException {
		List<ApplicationInfo> applicationInfoList = null;

		if (repositoryEntry != null && extractionPath != null && packageInfo != null) {
			// Exactly one ApplicationInfo is created per package, matching the single-application
			// check in persistPackageInfo.
			ApplicationInfo applicationInfo = getApplicationInfo(extractionPath, repositoryEntry, packageInfo, null);

			Session session = this.sessionFactory.getCurrentSession();
			session.save(applicationInfo);

			applicationInfoList = new ArrayList<ApplicationInfo>();
			applicationInfoList.add(applicationInfo);
		}
		// Null when any argument is null; the caller then produces no ParInfo and raises the
		// parsing error.
		return applicationInfoList;
	}

	@Transactional(propagation = Propagation.NESTED, readOnly = false)
	private ParInfo persistParRepositoryEntry(IRepositoryEntry repositoryEntry) throws PackageInfoManagerException {
		ParInfo parInfo = null;
		IParProcessor parProcessor = null;

		// For example java.io.tmpdir/DeviceAppMgt/<uuid>; the temporary copy becomes that path
		// plus .apk or .par.
		String extractionPath = createExtractionPath();
		File tempAppFile = null;
		String appType = null;
		InputStream repoStream = null;
		try {
			File repositoryFile = getRepositoryParFile(repositoryEntry);
			// A null entry URI gives no file; the exception thrown here is caught below and turned
			// into the parsing error.
			if (repositoryFile == null) {
				throw new FileNotFoundException("Repository application file not found. Name = " + repositoryEntry.getName());
			}
			repoStream = new FileInputStream(repositoryFile);
			appType = repositoryEntry.getType();
			String tempAppPath = null;
			if (APK_TYPE.equalsIgnoreCase(appType)) {
				tempAppPath = extractionPath + TEMP_APK_EXTENSION;
			} else {
				tempAppPath = extractionPath + TEMP_PAR_EXTENSION;
			}
			ParInputStreamReader reader = new ParInputStreamReader();
			// Copies the repository stream into the temporary file that the processors read.
			tempAppFile = reader.downloadFile(tempAppPath, repoStream);
		} catch (RuntimeException | FileNotFoundException | XOAAppException ex) {
			logger.error(ex.getMessage(), ex);
			raiseIpcParsingError();
		} finally {
			// The repository stream is closed on both success and failure; the temporary copy
			// stays until the cleanup below.
			IOUtils.closeQuietly(repoStream);
		}

		try {
			PackageInfo packageInfo = null;

			try {
				if (APK_TYPE.equalsIgnoreCase(appType)) {
					// The first attempt runs with silent set to true; only the new scheme retry
					// passes false.
					packageInfo = persistPackageInfo(new ApkProcessorImpl(tempAppFile), repositoryEntry, extractionPath, true);
				} else {
					packageInfo = persistPackageInfo(new ParProcessorImpl(tempAppFile), repositoryEntry, extractionPath, true);
				}
			} catch (PackageInfoManagerException e) {
				// PAR files that the legacy processor rejects are retried with the new scheme processor
				if (APK_TYPE.equalsIgnoreCase(appType)) {
					// APK failures are not retried: the parsing error is thrown here, so only PAR
					// files reach the new scheme processor. A rejected multi-application PAR also
					// ends up here and is retried.
					raiseIpcParsingError();
				}
				parProcessor = new NewSchemeParProcessor(tempAppFile);
				// If the retry fails too, its exception leaves the method after the cleanup below.
				packageInfo = persistPackageInfo(parProcessor, repositoryEntry, extractionPath, false);
			}

			if (packageInfo != null) {
				// The package row already carries its id from save, which the application row
				// stores as packageId.
				List<ApplicationInfo> applicationInfoList = persistApplicationInfo(repositoryEntry, extractionPath, packageInfo);
				if (applicationInfoList != null) {
					parInfo = new ParInfo();
					parInfo.setPackageInfo(packageInfo);
					parInfo.setApplicationInfoList(applicationInfoList);
				}
			}

		} finally {
			// Cleanup also runs when an exception propagates; removeDiskEntity ignores paths that
			// do not exist.
			removeDiskEntity(tempAppFile);
			removeDiskEntity(new File(extractionPath));
		}

		// Reached when no package or no application list was produced; the caller gets an
		// exception instead of null.
		if (parInfo == null) {
			raiseIpcParsingError();
		}

		return parInfo;
	}

	/**
	 * Always throws, so callers can treat a call to it as the end of their normal flow.
	 */
	private void raiseIpcParsingError() throws PackageInfoManagerException {
		IMessageCode messageCode = this.messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
				"xoaeappmgt.par.info.manager.ipc.parsing.error");

		throw new PackageInfoManagerException(messageCode,
				PackageInfoManagerExceptionCode.XOAAppContainerException);
	}

	private void removeDiskEntity(File file) {
		try {
			// forceDelete removes a directory with its contents as well as a single file.
			FileUtils.forceDelete(file);
		} catch (FileNotFoundException e) {
			// skip - nothing to delete
		} catch (IOException | RuntimeException ex) {
			// Delete failures are only logged, so cleanup never hides the exception that caused
			// it.
			logger.warn("Failed to delete a temp disk entity. Full path = " + file.getAbsolutePath(), ex);
		}
	}

	/**
	 * Keeps only packages whose repository entry, matched by name and file version, still exists;
	 * the others are deleted from the database in place. Null or empty input gives an empty list.
	 */
	private List<PackageInfo> getListSyncronizedWithRepo(List<PackageInfo> packageInfoList) {
		List<PackageInfo> actualPackageInfoList = new ArrayList<PackageInfo>();

		if (packageInfoList != null && packageInfoList.size() > 0) {
			for (PackageInfo packageInfo : packageInfoList) {
				boolean needToRemove = true;

				IRepository repository = repositoryService.getRepository(packageInfo.getRepositoryName());
				String name = packageInfo.getRepositoryFileName();
				String version = packageInfo.getRepositoryFileVersion();

				// A ListingException inside getRepositoryEntry also yields null, so the row is
				// removed in that case too.
				IRepositoryEntry repositoryEntry = getRepositoryEntry(repository, name, version);

				if (repositoryEntry != null) {
					actualPackageInfoList.add(packageInfo);
					needToRemove = false;
				}

				if (needToRemove) {
					try {
						removeByPackageInfoId(packageInfo.getId());
					} catch (PackageInfoManagerException e) {
						// Errors are logged and the scan goes on with the next package.
						logger.error(e.getMessage(), e);
					}
				}
			}
		}

		return actualPackageInfoList;
	}

	/**
	 * Returns null when the repository, its listing service or its restriction factory is null, on
	 * a listing error, or unless exactly one entry matches.
	 */
	private IRepositoryEntry getRepositoryEntry(IRepository repository,
			String name, String version) {
		IRepositoryEntry repositoryEntry = null;
		if (repository != null) {
			IListingService<IRepositoryEntry> listingService = repository.getListingService();
			if (listingService != null) {
				IRestrictionFactory restrictionFactory = listingService.getRestrictionFactory();
				if (restrictionFactory != null) {
					List<IRepositoryEntry> resultList;
					try {
						List<Object> criteria = new ArrayList<Object>();
						criteria.add(restrictionFactory.eq("name", name));
						// fileVersion is compared with the string stored by
						// fillPackageRepositoryInfo from Version.toString().
						criteria.add(restrictionFactory.eq("fileVersion", version));

						IQueryFilter filter = listingService.instanceQueryFilter(0, 1, null, criteria);
						resultList = listingService.getListing(filter);
						if (resultList != null && resultList.size() == 1) {
							repositoryEntry = resultList.get(0);
						}
					} catch (ListingException e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
		}
		return repositoryEntry;
	}

	/**
	 * Finds the entry the same way the sync does; if none is found, nothing is removed.
	 */
	private void deleteRepositoryEntriesByPackage(PackageInfo packageInfo) {
		IRepository repository = repositoryService.getRepository(packageInfo.getRepositoryName());
		if (repository != null) {
			String name = packageInfo.getRepositoryFileName();
			String version = packageInfo.getRepositoryFileVersion();

			IRepositoryEntry repositoryEntry = getRepositoryEntry(repository, name, version);

			if (repositoryEntry != null) {
				try {
					repository.remove(repositoryEntry);
				} catch (RepositoryException e) {
					// Logged only, so the database deletes made by the caller still stand.
					logger.error(e.getMessage(), e);
				}
			}
		}
	}

	private Criteria createAppInfoCriteria(int start, int limit,
			String search, String sort, String dir, Session session,
			String filter) {
		Criteria applicationInfoCriteria = session.createCriteria(ApplicationInfo.class);

		// start is an offset in rows; a limit of zero or less leaves the result uncapped, which is
		// how the count methods pass -1.
		applicationInfoCriteria.setFirstResult(start);
		if (limit > 0) {
			applicationInfoCriteria.setMaxResults(limit);
		}

		if (sort != null && dir != null) {
        	// Any dir other than ASC in any case sorts descending; sort is used as a property name
        	// as given.
        	Order order = dir.equalsIgnoreCase("ASC") ? Order.asc(sort) : Order.desc(sort);
        	applicationInfoCriteria.addOrder(order);
        }

		if (search != null) {
			// Case-insensitive substring match on name or version: a search of 1.2 matches version
			// v1.2.0.
			applicationInfoCriteria.add(Restrictions.disjunction()
					.add(Restrictions.ilike("infoName", "%" + search + "%"))
					.add(Restrictions.ilike("version", "%" + search + "%")));
		}

		if (filter != null) {
			// Exact match on type, for example apk.
			Criterion criterion = Restrictions.eq("type", filter);
			applicationInfoCriteria.add(criterion);
		}
		return applicationInfoCriteria;
	}

	private Criteria createPackageInfoCriteria(int start, int limit,
			String search, String sort, String dir, Session session,
			String filter) {
		Criteria packageInfoCriteria = session.createCriteria(PackageInfo.class);

		packageInfoCriteria.setFirstResult(start);
		if (limit > 0) {
			packageInfoCriteria.setMaxResults(limit);
		}

		// Because && binds tighter than ||, the alias is created when the sort targets an appInfo.
		// property, or when search is non-empty whatever the sort. Hibernate's createAlias
		// defaults to an inner join, so packages without appInfo drop out of these results.
		if (sort != null && dir != null && sort.startsWith("appInfo.") || StringUtils.isNotEmpty(search)) {
			packageInfoCriteria.createAlias("appInfo", "appInfo");
		}

		if (sort != null && dir != null) {
			// A sort such as appInfo.infoName works only because of the alias created above.
			Order order = dir.equalsIgnoreCase("ASC") ? Order.asc(sort) : Order.desc(sort);
			packageInfoCriteria.addOrder(order);
		}

		// Unlike the application query, an empty search string adds no restriction here.
		if (StringUtils.isNotEmpty(search)) {
			packageInfoCriteria.add(Restrictions.disjunction()
					.add(Restrictions.ilike("infoDescription", "%" + search + "%"))
					.add(Restrictions.ilike("infoName", "%" + search + "%"))
					.add(Restrictions.ilike("type", "%" + search + "%"))
					.add(Restrictions.ilike("appInfo.infoName", "%" + search + "%"))
					.add(Restrictions.ilike("appInfo.version", "%" + search + "%")));
		}

		if (filter != null) {
			Criterion criterion = Restrictions.eq("type", filter);
			packageInfoCriteria.add(criterion);
		}
		return packageInfoCriteria;
	}

	/**
	 * A random UUID makes each call's path unique; the directory is not created here.
	 */
	private static String createExtractionPath() {
		return System.getProperty("java.io.tmpdir") + File.separator + APP_TEMP_SUBFOLDER + File.separator
				+ UUID.randomUUID().toString();
	}

	private static File findApplicationXml(String dirPath) {
		File srcDir = new File(dirPath);
		// Callers pass the extraction path, which must already exist as a directory.
		if (!srcDir.isDirectory()) { throw new IllegalArgumentException("Not directory path"); }

		// Searches every subdirectory; zero or several app.xml files both lead to the
		// RuntimeException below.
		Collection<File> appFiles = FileUtils.listFiles(srcDir, FileFilterUtils.nameFileFilter(APP_XML_FILENAME), TrueFileFilter.INSTANCE);
		if (appFiles != null && appFiles.size() == 1) {
			Iterator<File> fileIterator = appFiles.iterator();
			return fileIterator.next();
		}
		// getApplicationInfo catches only FileNotFoundException, so this unchecked exception
		// leaves add untranslated.
		throw new RuntimeException("Wrong par file");
	}

	private static PackageInfo fillPackageRepositoryInfo(IRepositoryEntry repositoryEntry, PackageInfo packageInfo) {
		if (packageInfo == null) packageInfo = new PackageInfo();

		String repositoryName = repositoryEntry.getRepositoryName();
		String repositoryFileName = repositoryEntry.getName();
		Version repositoryFileVersion = repositoryEntry.getVersion();
		String type = repositoryEntry.getType();

		packageInfo.setRepositoryFileName(repositoryFileName);
		packageInfo.setRepositoryFileVersion(repositoryFileVersion.toString());
		packageInfo.setRepositoryName(repositoryName);
		// The repository file name also serves as the package's display name.
		packageInfo.setInfoName(repositoryFileName);
		packageInfo.setType(type);

		return packageInfo;
	}

	private static PackageInfo fillPackageRepositoryInfo(IRepositoryEntry repositoryEntry) {
		return fillPackageRepositoryInfo(repositoryEntry, null);
	}

	private static PackageInfo fillAppPackageInfo(AppPackage appPackage, PackageInfo packageInfo) {
		if (packageInfo == null) {
			packageInfo = new PackageInfo();
		}
		// Only metadata values that are present overwrite the package fields.
		String infoRelease = appPackage.getMetaInfo(EAppPackageKey.RELEASE);
		String infoProvider = appPackage.getMetaInfo(EAppPackageKey.PROVIDER);
		String infoDescription = appPackage.getMetaInfo(EAppPackageKey.DESCRIPTION);

		if (infoRelease != null) {
			packageInfo.setInfoRelease(infoRelease);
		}
		if (infoProvider != null) {
			packageInfo.setInfoProvider(infoProvider);
		}
		if (infoDescription != null) {
			packageInfo.setInfoDescription(infoDescription);
		}

		return packageInfo;
	}

	private static ApplicationInfo fillAppRepositoryInfo(IRepositoryEntry repositoryEntry, ApplicationInfo applicationInfo) {
		if (null == applicationInfo) {
			applicationInfo = new ApplicationInfo();
		}

		String repositoryName = repositoryEntry.getRepositoryName();
		String repositoryFileName = repositoryEntry.getName();
		Version repositoryFileVersion = repositoryEntry.getVersion();

		applicationInfo.setRepositoryFileName(repositoryFileName);
		applicationInfo.setRepositoryFileVersion(repositoryFileVersion.toString());
		applicationInfo.setRepositoryName(repositoryName);

		return applicationInfo;
	}

	private static ApplicationInfo fillAppMetaInfo(AppInfoXml appInfoXml, ApplicationInfo applicationInfo) {
		if (applicationInfo == null) {
			applicationInfo = new ApplicationInfo();
		}

		String appInfoName = appInfoXml.getName();
		String appInfoRelease = appInfoXml.getRelease();
		String appInfoProvider = appInfoXml.getProvider();
		String appInfoDescription = appInfoXml.getDescription();
		// Joins vendor and application ids with an underscore: vendor V1 and app A9 give V1_A9.
		String appInfoId = appInfoXml.getVendorRegId() + "_" + appInfoXml.getAppRegId();
		String appRegId = appInfoXml.getAppRegId();
		String vendorRegId = appInfoXml.getVendorRegId();
		String version = appInfoXml.getVersion();

		applicationInfo.setInfoName(appInfoName);
		applicationInfo.setInfoRelease(appInfoRelease);
		applicationInfo.setInfoProvider(appInfoProvider);
		applicationInfo.setInfoDescription(appInfoDescription);
		applicationInfo.setApplicationId(appInfoId);
		applicationInfo.setAppRegId(appRegId);
		applicationInfo.setVendorRegId(vendorRegId);
		applicationInfo.setVersion(version);

		return applicationInfo;
	}

	private static File getRepositoryParFile(IRepositoryEntry repositoryEntry) {
		File file = null;
		if (repositoryEntry != null) {
			String repositoryFileUri = repositoryEntry.getUri();
			if (repositoryFileUri != null) {
				// The URI string is used directly as a file path; a null entry or URI returns
				// null.
				file = new File(repositoryFileUri);
			}
		}
		return file;
	}

	private AppPackage getRepositoryAppPackage(String extractionPath, IParProcessor parProcessor,
			boolean silent) throws PackageInfoManagerException {
		try {
			// The processor extracts into extractionPath; the result is cast to AppPackage.
			return (AppPackage) parProcessor.load(extractionPath, silent);
		} catch (XOAAppException e) {
			// The same message key as raiseIpcParsingError, but the original cause is kept; this
			// exception is what triggers the PAR retry.
			IMessageCode messageCode = this.messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
					"xoaeappmgt.par.info.manager.ipc.parsing.error");

			throw new PackageInfoManagerException(messageCode,
					PackageInfoManagerExceptionCode.XOAAppContainerException, e);
		}
	}

	private ApplicationInfo getApplicationInfo(String extractionPath, IRepositoryEntry repositoryEntry, PackageInfo packageInfo,
			ApplicationInfo applicationInfo) throws PackageInfoManagerException {
		if (applicationInfo == null) {
			applicationInfo = new ApplicationInfo();
		}
		// The type comes from the package, which copied it from the repository entry.
		applicationInfo.setType(packageInfo.getType());
		if (APK_TYPE.equalsIgnoreCase(repositoryEntry.getType())) {

			applicationInfo = fillAppRepositoryInfo(repositoryEntry, applicationInfo);

			applicationInfo.setPackageId(packageInfo.getId());

			// For APKs every name field defaults to the repository entry name; fillApkMetaData may
			// then replace the version and name.
			applicationInfo.setInfoName(repositoryEntry.getName());
			applicationInfo.setInfoDescription(repositoryEntry.getName());
			applicationInfo.setApplicationId(repositoryEntry.getName());
			applicationInfo.setAppRegId(repositoryEntry.getName());
			applicationInfo.setVendorRegId(repositoryEntry.getName());

			if (!fillApkMetaData(extractionPath, repositoryEntry, applicationInfo)) {
				// When decoding fails, the entry name is also used as the version.
				applicationInfo.setVersion(repositoryEntry.getName());
			}

			applicationInfo.setIsVerified(isApplicationVerified(repositoryEntry));
		} else {

			InputStream appInfoXmlIs = null;
			try {
				// Reads app.xml from the directory the PAR processor extracted into; this must run
				// before persistParRepositoryEntry's cleanup.
				File appXmlFile = findApplicationXml(extractionPath);
				appInfoXmlIs = new FileInputStream(appXmlFile);
				AppInfoXml appInfoXml = AppInfoXml.parseXoae(false, appInfoXmlIs);

				applicationInfo = fillAppRepositoryInfo(repositoryEntry, applicationInfo);
				applicationInfo = fillAppMetaInfo(appInfoXml, applicationInfo);
				applicationInfo.setPackageId(packageInfo.getId());
				applicationInfo.setIsVerified(isApplicationVerified(repositoryEntry));
			} catch (FileNotFoundException e) {
				// Only opening the found file can throw FileNotFoundException here; search
				// failures are unchecked.
				IMessageCode messageCode = this.messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
						"xoaeappmgt.par.info.manager.repository.entry.not.found");

				throw new PackageInfoManagerException(messageCode,
						PackageInfoManagerExceptionCode.RepositoryFileNotFound, e);

			} finally {
				IOUtils.closeQuietly(appInfoXmlIs);
			}
		}

		return applicationInfo;
	}

	/**
	 * Appended to a decoded APK directory, giving for example
	 * extractionPath/res/values/strings.xml.
	 */
	private static final String apkAppNameXmlPath = File.separator + "res" + File.separator + "values" + File.separator + "strings.xml";

	private static String parseApplicationName(String apkDirPath) {
		String xmlPath = apkDirPath + apkAppNameXmlPath;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// A document with a DOCTYPE then fails to parse; the SAXException is logged below and
			// null is returned.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			File file = new File(xmlPath);
			Document doc = builder.parse(file);
			doc.getDocumentElement().normalize();
			NodeList rootChilds = doc.getElementsByTagName("string");
			for (int i = 0; i < rootChilds.getLength(); i++) {
				Node childNode = rootChilds.item(i);
				if (childNode != null) {
					NamedNodeMap attrNodeMap = childNode.getAttributes();
					// Only string elements whose single attribute is name count, so one that also
					// has translatable="false" is skipped.
					if (attrNodeMap.getLength() == 1) { // name only
						Node attrName = attrNodeMap.getNamedItem("name");
						if (attrName != null) {
							String attrVal = attrName.getNodeValue();
							// The first app_name or common_app_name element in document order
							// wins.
							if (attrVal != null && (attrVal.equals("app_name") || attrVal.equals("common_app_name"))) {
								return childNode.getTextContent();
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException | FactoryConfigurationError
				| SAXException | RuntimeException | IOException ex) {
			logger.warn("Error occurs while parsing APK application name.", ex);
		} catch (Throwable trw) {
			logger.warn("Fatal error occurs while parsing APK application name.", trw);
		}
		return null;
	}

	private boolean fillApkMetaData(String extractionPath,
			IRepositoryEntry repositoryEntry,
			ApplicationInfo applicationInfo) {
		File extractionDir = new File(extractionPath);
		// Empties the extraction directory again because the APK processor may already have
		// extracted there.
		removeDiskEntity(extractionDir);
		ApkDecoder decoder = null;
		// The temporary copy downloaded in persistParRepositoryEntry still exists here because
		// cleanup runs only after persistApplicationInfo.
		String apkPath = extractionPath + TEMP_APK_EXTENSION;
		try {
			logger.info("APK decoder started ...");
			decoder = new ApkDecoder();
			decoder.setApkFile(new File(apkPath));
			decoder.setOutDir(extractionDir);
			decoder.setForceDelete(true);
			decoder.setDecodeSources((short) 0);
			decoder.decode();
			ResTable resTable = decoder.getResTable();
			// An empty versionName is caught as Throwable below, so the method returns false and
			// the entry name becomes the version.
			if (resTable.getVersionInfo().versionName.length() == 0) { throw new RuntimeException("APK version is empty."); }
			applicationInfo.setVersion(resTable.getVersionInfo().versionName);
			String appName = parseApplicationName(extractionPath);
			if (appName != null) {
				applicationInfo.setInfoName(appName);
				// When a name was found, the registration ids are set to three spaces instead of
				// the entry name.
				applicationInfo.setVendorRegId("   ");
				applicationInfo.setAppRegId("   ");
			}
			logger.info("APK decoder completed successfully.");
			return true;
		} catch (IOException | BrutException ex) {
			logger.warn("Error occurs while parsing APK details.", ex);
		} catch (Throwable trw) {
			logger.warn("Fatal error occurs in APK decoder.", trw);
		} finally {
			if (decoder != null) {
				try {
					decoder.close();
				} catch (IOException e) {
					logger.warn("Error occurs while closing APK decoder.", e);
				}
			}
		}
		// Any decode failure ends here; getApplicationInfo then falls back to the entry name for
		// the version.
		return false;
	}

	private boolean isApplicationVerified(IRepositoryEntry repositoryEntry) {
		boolean verified = false;

		// Validates the original repository file, not the temporary copy, which may already be
		// deleted.
		File repoParFile = getRepositoryParFile(repositoryEntry);
		if (repoParFile != null) {
			IValidationVerificationChecker vvChecker = new ValidationVerificationChecker();

			if (APK_TYPE.equalsIgnoreCase(repositoryEntry.getType())) {
				// The checker used depends on the entry type; without a repository file the
				// application counts as unverified.
				verified = vvChecker.validateApk(repoParFile);
			} else {
				verified = vvChecker.validatePar(repoParFile);
			}
		}
		return verified;
	}
}
