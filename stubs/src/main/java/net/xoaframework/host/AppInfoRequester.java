/*
 * Host stand-in: stands in for the host platform's request of one application's info from a device.
 */
package net.xoaframework.host;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationInfoMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.GetApplicationInfoMessage;

import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.IReply;
import net.xoaframework.xoacommunication.IRequester;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

/** Replies the application's info, null when it is not installed; refused credentials fail the request. */
public class AppInfoRequester implements IRequester<GetApplicationInfoMessage, ApplicationInfoMessage> {
	private final DeviceSites sites;

	public AppInfoRequester(DeviceSites sites) {
		this.sites = sites;
	}

	@Override
	public IReply<ApplicationInfoMessage> sendRequest(IXoaSiteConnectionSetting connection,
			GetApplicationInfoMessage request) throws CommunicationException {
		DeviceSite site = sites.deliver(request);
		if (!site.accepts(request.getUserName(), request.getPassword())) {
			throw new CommunicationException("Authentication refused by " + site.getIpAddress());
		}
		final ApplicationInfoMessage reply = site.getApplication(request.getApplicationId());
		return () -> reply;
	}
}
