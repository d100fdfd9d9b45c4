/*
 * Host stand-in: stands in for the host platform's listing manager service.
 */
package net.xoaframework.listing;

import java.util.List;

public interface IListingManagerService {

	<T> IListingService<T> getService(String resourceClassName);

	<T> List<IListingService<T>> getAllServicesByResourceClassName(String resourceClassName);
}
