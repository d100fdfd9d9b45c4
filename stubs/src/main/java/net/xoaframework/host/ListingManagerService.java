/*
 * Host stand-in: stands in for the host platform's listing manager service.
 */
package net.xoaframework.host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.xoaframework.listing.IListingManagerService;
import net.xoaframework.listing.IListingService;

public class ListingManagerService implements IListingManagerService {

	private final Map<String, List<IListingService<?>>> services = new ConcurrentHashMap<String, List<IListingService<?>>>();

	/** Host side: adds a listing service for the resource class name. */
	public void register(String resourceClassName, IListingService<?> service) {
		services.computeIfAbsent(resourceClassName, k -> new CopyOnWriteArrayList<IListingService<?>>()).add(service);
	}

	/** The first service registered for the name, or null when there is none. */
	@SuppressWarnings("unchecked")
	public <T> IListingService<T> getService(String resourceClassName) {
		List<IListingService<?>> list = services.get(resourceClassName);
		return list == null || list.isEmpty() ? null : (IListingService<T>) list.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> List<IListingService<T>> getAllServicesByResourceClassName(String resourceClassName) {
		List<IListingService<T>> result = new ArrayList<IListingService<T>>();
		List<IListingService<?>> list = services.get(resourceClassName);
		if (list != null) {
			for (IListingService<?> service : list) {
				result.add((IListingService<T>) service);
			}
		}
		return result;
	}
}
