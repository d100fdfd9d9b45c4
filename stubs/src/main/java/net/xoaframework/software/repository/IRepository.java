/*
 * Host stand-in: stands in for the host platform's software repository.
 */
package net.xoaframework.software.repository;

import net.xoaframework.listing.IListingService;

public interface IRepository {

	IListingService<IRepositoryEntry> getListingService();

	void remove(IRepositoryEntry entry) throws RepositoryException;
}
