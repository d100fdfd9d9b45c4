/*
 * Host stand-in: stands in for the host platform's listing order.
 */
package net.xoaframework.listing;

public class ListingOrder {

	private final String id;
	private final boolean ascending;

	public ListingOrder(String id, boolean ascending) {
		this.id = id;
		this.ascending = ascending;
	}

	public String getId() {
		return id;
	}

	public boolean isAscending() {
		return ascending;
	}
}
