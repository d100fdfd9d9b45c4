/*
 * Host stand-in: stands in for the host platform's support for listings joined to a resource listing.
 */
package net.xoaframework.solutionplatform.listing;

import java.util.Map;

public interface IJoinListingServiceSupport {

	enum JoinType {
		LEFT_OUTER_JOIN
	}

	JoinType getJoinType();

	/**
	 * The joined entity's supported property values for the resource. Without a row: an empty map
	 * (LEFT_OUTER_JOIN).
	 */
	Map<String, Object> getJoinedValues(long resourceId);
}
