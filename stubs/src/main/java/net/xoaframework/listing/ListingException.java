/*
 * Host stand-in: stands in for the host platform's listing exception.
 */
package net.xoaframework.listing;

public class ListingException extends Exception {

	private static final long serialVersionUID = 1L;

	public ListingException(String message) {
		super(message);
	}
}
