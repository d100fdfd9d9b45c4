/*
 * Host stand-in: the host example. It builds the host's context (the beans the bundle's start
 * file refers to, over an H2 in-memory database of its own), loads the bundle's start file as a
 * child context, delivers events by the bundle's eventHandlerTopics map, and offers the host's
 * side to callers.
 */
package net.xoaframework.host;

import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.IParInfoManager;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities.ApplicationInfo;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities.PackageInfo;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities.ParInfo;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.AbstractHistoricalTaskFactory;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.HistoricalTaskProperties;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.messaging.handler.CommandReceivedHandler;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.expchecker.ExpCheckerTaskProps;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.ext.types.IServiceType;
import net.xoaframework.manageddomain.IManagedDomain;
import net.xoaframework.rbta.IRule;
import net.xoaframework.software.repository.IRepositoryEntry;
import net.xoaframework.spi.scheduler.ITaskFactorySpiService;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.h2.jdbcx.JdbcDataSource;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventHandler;
import org.osgi.service.log.LogService;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

public class XoaHost implements EventAdmin, AutoCloseable {

	public static final String START_FILE = "META-INF/spring/xoaeappmgt-dao-context.xml";
	public static final String EVENT_RESOURCE_KEY = "EventResourceKey";
	/** Sender timeout in milliseconds; the install activity waits twice that for a confirmation. */
	public static final long SENDER_TIMEOUT = 500;

	private static final Logger logger = Logger.getLogger(XoaHost.class);

	private final GenericApplicationContext hostContext = new GenericApplicationContext();
	private ClassPathXmlApplicationContext bundleContext;
	private Map<EventHandler, String[]> eventHandlerTopics = Collections.emptyMap();
	private final JdbcDataSource dataSource = new JdbcDataSource();

	private final ListingManagerService listingManager = new ListingManagerService();
	private final XoaContextHolderService contextHolder = new XoaContextHolderService();
	private final TaskSchedulerService scheduler = new TaskSchedulerService(contextHolder, listingManager, this);
	private final RepositoryService repository = new RepositoryService("Default");
	private final DeviceSites sites = new DeviceSites();
	private final DeviceRegistry devices = new DeviceRegistry(sites);
	private final CommandReceivedHandler commandReceivedHandler = new CommandReceivedHandler();
	private final List<IManagedDomain> managedDomains = new CopyOnWriteArrayList<IManagedDomain>();
	private final List<IRule> rules = new CopyOnWriteArrayList<IRule>();

	/** The host's expiration-checker task factory; ExpChecker reads its ids. */
	public static class ExpCheckerTaskFactory implements ITaskFactorySpiService<ExpCheckerTaskProps>, IServiceType {
		public String getId() {
			return ExpCheckerTaskFactory.class.getName();
		}

		public String getProviderId() {
			return "net.xoaframework.host";
		}
	}

	public XoaHost() {
		dataSource.setURL("jdbc:h2:mem:xoahost-" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
		listingManager.register(IManagedDomain.class.getName(), new InMemoryListingService<IManagedDomain>(managedDomains));
		listingManager.register(IRule.class.getName(), new InMemoryListingService<IRule>(rules));
		listingManager.register(IDevice.class.getName(), new InMemoryListingService<IDevice>(devices::getAll));

		DefaultListableBeanFactory beans = hostContext.getDefaultListableBeanFactory();
		beans.registerSingleton("dataSource", dataSource);
		beans.registerSingleton("listingManagerService", listingManager);
		beans.registerSingleton("messageCodeManagerService", new MessageCodeManagerService());
		beans.registerSingleton("taskSchedulerService", scheduler);
		beans.registerSingleton("repositoryService", repository);
		beans.registerSingleton("eventLogService", new EventLogService());
		beans.registerSingleton("eventAdmin", this);
		beans.registerSingleton("logService", new Log4jLogService());
		beans.registerSingleton("deviceInfoRetreiver", devices);
		beans.registerSingleton("xoaContextHolderService", contextHolder);
		beans.registerSingleton("expCheckerTaskFactory", new ExpCheckerTaskFactory());
		beans.registerSingleton("systemLicenseSettingsService", new SystemLicenseSettingsService());
		beans.registerSingleton("lmsConnectionFactory", new LmsConnectionFactory());
		beans.registerSingleton("messageCodeRetriever", new MessageCodeRetriever());
		beans.registerSingleton("commandReceivedHandler", commandReceivedHandler);
		beans.registerSingleton("appInfoRequester", new AppInfoRequester(sites));
		beans.registerSingleton("appInfoListRequester", new AppInfoListRequester(sites));
		beans.registerSingleton("deviceSites", sites);
		for (SiteSender.Operation operation : SiteSender.Operation.values()) {
			String prefix = operation.getBeanPrefix();
			beans.registerSingleton(prefix + "TaskRecordManager", new TaskRecordManager<TaskRecord>());
			beans.registerSingleton(prefix + "ActionRecordManager", new ActionRecordManager<ActionRecord>());
			beans.registerSingleton(prefix + "Sender", new SiteSender<>(sites, operation, SENDER_TIMEOUT, commandReceivedHandler));
		}
		hostContext.refresh();
	}

	/** Starts the bundle (again): loads its start file as a child of the host's context. */
	@SuppressWarnings("unchecked")
	public void start() {
		if (bundleContext != null) {
			bundleContext.close();
		}
		bundleContext = new ClassPathXmlApplicationContext(new String[] { START_FILE }, hostContext);
		eventHandlerTopics = bundleContext.getBean("eventHandlerTopics", Map.class);
	}

	/** A bean of the bundle once started, else of the host. */
	public <T> T getBean(String name, Class<T> type) {
		return (bundleContext != null ? bundleContext : hostContext).getBean(name, type);
	}

	/**
	 * Delivery here is synchronous, on the caller's thread, and finishes before this returns. OSGi
	 * EventAdmin instead delivers postEvent asynchronously and keeps sendEvent for synchronous
	 * delivery.
	 */
	@Override
	public void postEvent(Event event) {
		sendEvent(event);
	}

	/** Delivers the event to each handler registered for its topic: exact, or a trailing "/*". */
	@Override
	public void sendEvent(Event event) {
		for (Map.Entry<EventHandler, String[]> registration : eventHandlerTopics.entrySet()) {
			for (String topic : registration.getValue()) {
				boolean matches = topic.endsWith("/*")
						? event.getTopic().startsWith(topic.substring(0, topic.length() - 1))
						: topic.equals(event.getTopic());
				if (matches) {
					try {
						registration.getKey().handleEvent(event);
					} catch (RuntimeException e) {
						logger.error("Event handler failed on " + event.getTopic(), e);
					}
					break;
				}
			}
		}
	}

	public void postEvent(String topic, Map<String, ?> properties) {
		postEvent(new Event(topic, properties));
	}

	public void postResourceEvent(String topic, Object resource) {
		postEvent(topic, Collections.singletonMap(EVENT_RESOURCE_KEY, resource));
	}

	public IRepositoryEntry putPackage(File file, String name, String versionText, String type) {
		return repository.put(file, name, versionText, type);
	}

	/** Adds a device and its site (null for a device no site answers for), and posts device ADDED. */
	public void addDevice(Device device, DeviceSite site) {
		if (site != null) {
			sites.add(site);
		}
		devices.add(device);
		postResourceEvent("net/xoaframework/devicemanagement/device/ADDED", device);
	}

	public void addManagedDomain(IManagedDomain managedDomain) {
		managedDomains.add(managedDomain);
		postResourceEvent("net/xoaframework/manageddomain/ADDED", managedDomain);
	}

	public void deleteManagedDomain(IManagedDomain managedDomain) {
		managedDomains.remove(managedDomain);
		postResourceEvent("net/xoaframework/manageddomain/DELETED", managedDomain);
	}

	public void addRule(IRule rule) {
		rules.add(rule);
	}

	/**
	 * Runs a task of an operation (a SiteSender.Operation's bean prefix) through the bundle's factory: stores the task
	 * record and the action records, then runs them; answers each record's outcome.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <A extends ActionRecord> Map<A, Boolean> runTask(String operation, TaskRecord taskRecord, List<A> actionRecords) {
		getBean(operation + "TaskRecordManager", TaskRecordManager.class).add(taskRecord);
		ActionRecordManager<A> actionRecordManager = getBean(operation + "ActionRecordManager", ActionRecordManager.class);
		for (A actionRecord : actionRecords) {
			actionRecord.setTaskId(taskRecord.getTaskId());
			actionRecordManager.add(actionRecord);
		}
		AbstractHistoricalTaskFactory factory = getBean(operation + "TaskFactory", AbstractHistoricalTaskFactory.class);
		return factory.runTask(new HistoricalTaskProperties<A>(actionRecords));
	}

	@Override
	public void close() {
		if (bundleContext != null) {
			bundleContext.close();
		}
		hostContext.close();
		try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
			statement.execute("SHUTDOWN");
		} catch (SQLException e) {
			logger.warn("Database shutdown failed.", e);
		}
	}

	/** Forwards the OSGi log to log4j. */
	private static class Log4jLogService implements LogService {
		private static final Logger log = Logger.getLogger(LogService.class);

		public void log(int level, String message) {
			log(null, level, message, null);
		}

		public void log(int level, String message, Throwable exception) {
			log(null, level, message, exception);
		}

		@SuppressWarnings("rawtypes")
		public void log(ServiceReference sr, int level, String message) {
			log(sr, level, message, null);
		}

		@SuppressWarnings("rawtypes")
		public void log(ServiceReference sr, int level, String message, Throwable exception) {
			// The service reference is ignored here and the message goes to log4j at once. The
			// OSGi log service keeps the reference with each log entry it records.
			log.log(level <= LOG_ERROR ? Level.ERROR : level == LOG_WARNING ? Level.WARN
					: level == LOG_INFO ? Level.INFO : Level.DEBUG, message, exception);
		}
	}

	private static final Pattern NAME_AND_VERSION = Pattern.compile("(.+?)[-_](\\d+(\\.\\d+){0,2})\\.(par|apk|jar)$",
			Pattern.CASE_INSENSITIVE);

	/**
	 * Starts the bundle, puts the package files named as arguments into the software repository
	 * (name and version from "name-1.2.3.par", else the file name and 0.0.0; type apk for .apk
	 * files, else par), adds them to the catalogue and prints it.
	 */
	public static void main(String[] args) throws Exception {
		try (XoaHost host = new XoaHost()) {
			host.start();
			IParInfoManager parInfoManager = host.getBean("parInfoManager", IParInfoManager.class);
			for (String arg : args) {
				File file = new File(arg);
				Matcher matcher = NAME_AND_VERSION.matcher(file.getName());
				String name = matcher.matches() ? matcher.group(1) : file.getName();
				String version = matcher.matches() ? matcher.group(2) : "0.0.0";
				String type = file.getName().toLowerCase().endsWith(".apk") ? "apk" : "par";
				try {
					parInfoManager.add(host.putPackage(file, name, version, type));
				} catch (Exception e) {
					System.out.println("Not added: " + file + ": " + e.getMessage());
				}
			}
			List<ParInfo> catalogue = parInfoManager.getAll();
			System.out.println("Catalogue: " + catalogue.size() + " package(s)");
			for (ParInfo parInfo : catalogue) {
				PackageInfo p = parInfo.getPackageInfo();
				System.out.println("- package " + p.getId() + ": " + p.getRepositoryFileName() + " "
						+ p.getRepositoryFileVersion() + " (" + p.getType() + ", repository " + p.getRepositoryName() + ")");
				for (ApplicationInfo a : parInfo.getApplicationInfoList()) {
					System.out.println("    application " + a.getId() + ": " + a.getInfoName() + " " + a.getVersion()
							+ ", id " + a.getApplicationId() + ", provider " + a.getInfoProvider() + ", verified "
							+ a.getIsVerified());
				}
			}
		}
	}
}
