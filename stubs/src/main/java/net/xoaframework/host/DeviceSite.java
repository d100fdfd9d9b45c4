/*
 * Host stand-in: stands in for a device's site: its credentials, installed applications,
 * licences and the messages it received.
 */
package net.xoaframework.host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationInfoMessage;

import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

public class DeviceSite implements IXoaSiteConnectionSetting {

	/** The licence fields an application received. */
	public static class Licence {
		String lsn;
		String activationRequest;
		String activationKey;
		String activationReturn;

		public String getLsn() {
			return lsn;
		}

		public String getActivationRequest() {
			return activationRequest;
		}

		public String getActivationKey() {
			return activationKey;
		}

		public String getActivationReturn() {
			return activationReturn;
		}
	}

	private final String ipAddress;
	private String userName;
	private String password;
	private final Map<String, ApplicationInfoMessage> applications = new LinkedHashMap<String, ApplicationInfoMessage>();
	private final Map<String, Licence> licences = new HashMap<String, Licence>();
	private final List<Object> receivedMessages = new ArrayList<Object>();

	public DeviceSite(String ipAddress, String userName, String password) {
		this.ipAddress = ipAddress;
		this.userName = userName;
		this.password = password;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public synchronized void setCredentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	synchronized boolean accepts(String userName, String password) {
		return Objects.equals(this.userName, userName) && Objects.equals(this.password, password);
	}

	synchronized void receive(Object message) {
		receivedMessages.add(message);
	}

	public synchronized List<Object> getReceivedMessages() {
		return new ArrayList<Object>(receivedMessages);
	}

	/** Installs (or replaces) an application; it is not running. */
	public synchronized void install(String applicationId, String fileName, String version) {
		ApplicationInfoMessage application = new ApplicationInfoMessage();
		application.setApplicationId(applicationId);
		application.setFileName(fileName);
		application.setVersion(version);
		applications.put(applicationId, application);
	}

	public synchronized void uninstall(String applicationId) throws CommunicationException {
		installed(applicationId);
		applications.remove(applicationId);
		licences.remove(applicationId);
	}

	public synchronized void setRunning(String applicationId, boolean running) throws CommunicationException {
		installed(applicationId).setRunning(running);
	}

	/** Copies of the installed applications. */
	public synchronized List<ApplicationInfoMessage> getApplications() {
		List<ApplicationInfoMessage> result = new ArrayList<ApplicationInfoMessage>();
		for (ApplicationInfoMessage application : applications.values()) {
			result.add(copy(application));
		}
		return result;
	}

	/** A copy of the installed application, null when it is not installed. */
	public synchronized ApplicationInfoMessage getApplication(String applicationId) {
		ApplicationInfoMessage application = applications.get(applicationId);
		return application == null ? null : copy(application);
	}

	/** The licence fields the application received, null when none. */
	public synchronized Licence getLicence(String applicationId) {
		return licences.get(applicationId);
	}

	/** The licence record of an installed application, created when missing. */
	synchronized Licence licence(String applicationId) throws CommunicationException {
		installed(applicationId);
		Licence licence = licences.get(applicationId);
		if (licence == null) {
			licence = new Licence();
			licences.put(applicationId, licence);
		}
		return licence;
	}

	private ApplicationInfoMessage installed(String applicationId) throws CommunicationException {
		ApplicationInfoMessage application = applications.get(applicationId);
		if (application == null) {
			throw new CommunicationException("Application " + applicationId + " is not installed on " + ipAddress);
		}
		return application;
	}

	private static ApplicationInfoMessage copy(ApplicationInfoMessage application) {
		ApplicationInfoMessage copy = new ApplicationInfoMessage();
		copy.setApplicationId(application.getApplicationId());
		copy.setFileName(application.getFileName());
		copy.setVersion(application.getVersion());
		copy.setRunning(application.isRunning());
		return copy;
	}
}
