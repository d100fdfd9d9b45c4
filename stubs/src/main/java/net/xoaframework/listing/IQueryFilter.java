/*
 * Host stand-in: stands in for the host platform's listing query filter.
 */
package net.xoaframework.listing;

import java.util.List;

public interface IQueryFilter {

	List<Object> getCriteria();

	List<ListingOrder> getOrder();
}
