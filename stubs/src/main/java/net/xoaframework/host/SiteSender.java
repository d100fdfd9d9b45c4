/*
 * Host stand-in: stands in for the host platform's senders of application commands to device sites.
 */
package net.xoaframework.host;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationActivateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationDeactivateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationInstallMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationRunStateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.BatchLicensingActivationMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.HttpDeviceIntendedMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.messaging.handler.CommandReceivedHandler;

import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.ISender;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

/** Delivers one kind of command to the site at the message's IP address. */
public class SiteSender<M extends HttpDeviceIntendedMessage> implements ISender<M> {

	/** The operations; each names its host beans ("install" gives installSender, installTaskRecordManager, ...). */
	public enum Operation {
		INSTALL("install"), UNINSTALL("uninstall"), START("start"), STOP("stop"), ACTIVATE("activate"),
		DEACTIVATE("deactivate"), BATCH_LICENSING("batchLicensing");

		private final String beanPrefix;

		Operation(String beanPrefix) {
			this.beanPrefix = beanPrefix;
		}

		public String getBeanPrefix() {
			return beanPrefix;
		}
	}

	private final DeviceSites sites;
	private final Operation operation;
	private final long timeout;
	private final CommandReceivedHandler commandReceivedHandler;

	/** @param commandReceivedHandler receives the install confirmations; used by INSTALL only */
	public SiteSender(DeviceSites sites, Operation operation, long timeout, CommandReceivedHandler commandReceivedHandler) {
		this.sites = sites;
		this.operation = operation;
		this.timeout = timeout;
		this.commandReceivedHandler = commandReceivedHandler;
	}

	/** Milliseconds. */
	@Override
	public long getTimeout() {
		return timeout;
	}

	@Override
	public void send(IXoaSiteConnectionSetting connection, M message) throws CommunicationException {
		DeviceSite site = sites.deliver(message);
		switch (operation) {
		case INSTALL:
			ApplicationInstallMessage install = (ApplicationInstallMessage) message;
			site.install(install.getApplicationId(), install.getFileName(), install.getFileVersion());
			commandReceivedHandler.confirm(install.getId());
			break;
		case UNINSTALL:
			site.uninstall(((ApplicationRunStateMessage) message).getApplicationId());
			break;
		case START:
		case STOP:
			site.setRunning(((ApplicationRunStateMessage) message).getApplicationId(), operation == Operation.START);
			break;
		case ACTIVATE:
			ApplicationActivateMessage activate = (ApplicationActivateMessage) message;
			synchronized (site) {
				DeviceSite.Licence licence = site.licence(activate.getApplicationId());
				licence.lsn = activate.getLsn();
				licence.activationRequest = activate.getActivationRequest();
				licence.activationKey = activate.getActivationKey();
			}
			break;
		case DEACTIVATE:
			ApplicationDeactivateMessage deactivate = (ApplicationDeactivateMessage) message;
			synchronized (site) {
				DeviceSite.Licence licence = site.licence(deactivate.getApplicationId());
				licence.activationReturn = deactivate.getActivationReturn();
			}
			break;
		case BATCH_LICENSING:
			BatchLicensingActivationMessage batch = (BatchLicensingActivationMessage) message;
			synchronized (site) {
				DeviceSite.Licence licence = site.licence(batch.getApplicationId());
				licence.lsn = batch.getLsn();
				licence.activationKey = batch.getActivationKey();
			}
			break;
		}
	}
}
