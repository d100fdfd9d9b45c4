/*
 * Host stand-in: stands in for the host platform's request of a device's application list.
 */
package net.xoaframework.host;

import java.util.Arrays;
import java.util.List;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationInfoMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.HttpDeviceIntendedMessage;

import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.IReply;
import net.xoaframework.xoacommunication.IRequester;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

/** Replies [applications, null], or [null, error name] when the credentials are refused. */
public class AppInfoListRequester implements IRequester<HttpDeviceIntendedMessage, List<Object>> {
	private final DeviceSites sites;

	public AppInfoListRequester(DeviceSites sites) {
		this.sites = sites;
	}

	@Override
	public IReply<List<Object>> sendRequest(IXoaSiteConnectionSetting connection, HttpDeviceIntendedMessage request)
			throws CommunicationException {
		DeviceSite site = sites.deliver(request);
		final List<Object> reply;
		if (site.accepts(request.getUserName(), request.getPassword())) {
			reply = Arrays.<Object>asList(site.getApplications(), null);
		} else {
			reply = Arrays.<Object>asList(null, ApplicationInfoMessage.ErrorCode.EraAuthenticationException.name());
		}
		return () -> reply;
	}
}
