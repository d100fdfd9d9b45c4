/*
 * Host stand-in: stands in for the devices' sites on the network, by IP address.
 */
package net.xoaframework.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.HttpDeviceIntendedMessage;

import net.xoaframework.xoacommunication.CommunicationException;

public class DeviceSites {
	private final Map<String, DeviceSite> sites = new ConcurrentHashMap<String, DeviceSite>();

	public void add(DeviceSite site) {
		sites.put(site.getIpAddress(), site);
	}

	public DeviceSite get(String ipAddress) {
		return ipAddress == null ? null : sites.get(ipAddress);
	}

	/** The site at the message's address, which records the message as received. */
	DeviceSite deliver(HttpDeviceIntendedMessage message) throws CommunicationException {
		DeviceSite site = get(message.getDeviceIpAddress());
		if (site == null) {
			throw new CommunicationException("No site answers at " + message.getDeviceIpAddress());
		}
		site.receive(message);
		return site;
	}
}
