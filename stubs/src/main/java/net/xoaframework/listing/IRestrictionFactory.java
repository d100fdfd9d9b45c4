/*
 * Host stand-in: stands in for the host platform's listing restriction factory.
 */
package net.xoaframework.listing;

public interface IRestrictionFactory {

	Object eq(String propertyId, Object value) throws ListingException;

	Object lt(String propertyId, Object value) throws ListingException;

	Object ge(String propertyId, Object value) throws ListingException;
}
