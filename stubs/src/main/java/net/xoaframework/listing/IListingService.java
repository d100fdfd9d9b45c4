/*
 * Host stand-in: stands in for the host platform's listing service.
 */
package net.xoaframework.listing;

import java.util.Iterator;
import java.util.List;

public interface IListingService<T> {

	IRestrictionFactory getRestrictionFactory();

	IQueryFilter instanceQueryFilter(int start, int limit, List<ListingOrder> order, List<Object> criteria);

	List<T> getListing(IQueryFilter queryFilter) throws ListingException;

	Iterator<T> getIterator();

	Iterator<T> getIterator(List<Object> criteria);

	Iterator<T> getIterator(List<Object> criteria, List<ListingOrder> order);
}
