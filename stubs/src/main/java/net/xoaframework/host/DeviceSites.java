/*
 * Host stand-in: stands in for the devices' sites on the network, by IP address.
 */
package net.xoaframework.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.xoaframework.xoacommunication.CommunicationException;

public class DeviceSites {
	private final Map<String, DeviceSite> sites = new ConcurrentHashMap<String, DeviceSite>();

	public void add(DeviceSite site) {
		sites.put(site.getIpAddress(), site);
	}

	public DeviceSite get(String ipAddress) {
		return ipAddress == null ? null : sites.get(ipAddress);
	}

	/** The site at the address, as a message sent there would reach it. */
	DeviceSite reach(String ipAddress) throws CommunicationException {
		DeviceSite site = get(ipAddress);
		if (site == null) {
			throw new CommunicationException("No site answers at " + ipAddress);
		}
		return site;
	}
}
