/*
 * Host stand-in: stands in for the host platform's listing service, over an in-memory collection of beans.
 */
package net.xoaframework.host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.xoaframework.listing.IListingService;
import net.xoaframework.listing.IQueryFilter;
import net.xoaframework.listing.IRestrictionFactory;
import net.xoaframework.listing.ListingException;
import net.xoaframework.listing.ListingOrder;

import org.springframework.beans.PropertyAccessorFactory;

public class InMemoryListingService<T> implements IListingService<T> {

	private final Supplier<? extends Collection<? extends T>> source;

	private final IRestrictionFactory restrictionFactory = new IRestrictionFactory() {
		public Object eq(String propertyId, Object value) throws ListingException {
			return new Restriction(checkId(propertyId), 0, value);
		}

		public Object lt(String propertyId, Object value) throws ListingException {
			return ordered("lt", propertyId, value, -1);
		}

		public Object ge(String propertyId, Object value) throws ListingException {
			return ordered("ge", propertyId, value, 1);
		}

		private Object ordered(String name, String propertyId, Object value, int order) throws ListingException {
			if (value == null) {
				throw new ListingException(name + " needs a value for " + propertyId);
			}
			if (!(value instanceof Comparable)) {
				throw new ListingException(name + " needs a comparable value for " + propertyId);
			}
			return new Restriction(checkId(propertyId), order, value);
		}
	};

	/** A listing over the live collection. */
	public InMemoryListingService(Collection<? extends T> items) {
		this(() -> items);
	}

	/** A listing over whatever the supplier hands out at each query. */
	public InMemoryListingService(Supplier<? extends Collection<? extends T>> source) {
		this.source = source;
	}

	public IRestrictionFactory getRestrictionFactory() {
		return restrictionFactory;
	}

	public IQueryFilter instanceQueryFilter(int start, int limit, List<ListingOrder> order, List<Object> criteria) {
		return new QueryFilter(start, limit, order, criteria);
	}

	public List<T> getListing(IQueryFilter queryFilter) throws ListingException {
		List<T> all = query(queryFilter.getCriteria(), queryFilter.getOrder());
		int start = 0;
		int limit = -1;
		if (queryFilter instanceof QueryFilter) {
			start = ((QueryFilter) queryFilter).getStart();
			limit = ((QueryFilter) queryFilter).getLimit();
		}
		if (start < 0 || start > all.size()) {
			throw new ListingException("start " + start + " out of range 0.." + all.size());
		}
		int end = limit < 0 ? all.size() : Math.min(all.size(), start + limit);
		return new ArrayList<T>(all.subList(start, end));
	}

	public Iterator<T> getIterator() {
		return getIterator(null, null);
	}

	public Iterator<T> getIterator(List<Object> criteria) {
		return getIterator(criteria, null);
	}

	public Iterator<T> getIterator(List<Object> criteria, List<ListingOrder> order) {
		return Collections.unmodifiableList(query(criteria, order)).iterator();
	}

	private List<T> query(List<Object> criteria, List<ListingOrder> order) {
		List<T> result = new ArrayList<T>();
		Collection<? extends T> items = source.get();
		if (items != null) {
			for (T item : new ArrayList<T>(items)) {
				if (matches(item, criteria)) {
					result.add(item);
				}
			}
		}
		if (order != null && !order.isEmpty()) {
			result.sort(comparator(order));
		}
		return result;
	}

	private static boolean matches(Object item, List<Object> criteria) {
		if (criteria != null) {
			for (Object criterion : criteria) {
				if (!(criterion instanceof Restriction)) {
					throw new IllegalArgumentException("not a criterion of this listing: " + criterion);
				}
				if (!((Restriction) criterion).test(item)) {
					return false;
				}
			}
		}
		return true;
	}

	private static <T> Comparator<T> comparator(List<ListingOrder> order) {
		return (a, b) -> {
			for (ListingOrder o : order) {
				Object va = property(a, o.getId());
				Object vb = property(b, o.getId());
				int c;
				if (va == null || vb == null) {
					c = va == null ? (vb == null ? 0 : -1) : 1;
				} else {
					c = compare(va, vb);
				}
				if (c != 0) {
					return o.isAscending() ? c : -c;
				}
			}
			return 0;
		};
	}

	private static String checkId(String propertyId) throws ListingException {
		if (propertyId == null || propertyId.isEmpty()) {
			throw new ListingException("no property id");
		}
		return propertyId;
	}

	/** Value of the bean property named by the property id. */
	static Object property(Object bean, String propertyId) {
		return PropertyAccessorFactory.forBeanPropertyAccess(bean).getPropertyValue(propertyId);
	}

	private static boolean isIntegral(Number n) {
		return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compare(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			Number na = (Number) a;
			Number nb = (Number) b;
			if (isIntegral(na) && isIntegral(nb)) {
				return Long.compare(na.longValue(), nb.longValue());
			}
			return Double.compare(na.doubleValue(), nb.doubleValue());
		}
		if (a instanceof Date && b instanceof Date) {
			return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
		}
		if (a instanceof Comparable && a.getClass().isInstance(b)) {
			return ((Comparable) a).compareTo(b);
		}
		throw new IllegalArgumentException("cannot compare " + a.getClass().getName() + " with " + b.getClass().getName());
	}

	private static final class Restriction {
		private final String propertyId;
		/** 0: equal to the value; -1: less than it; 1: greater than or equal to it. */
		private final int order;
		private final Object value;

		Restriction(String propertyId, int order, Object value) {
			this.propertyId = propertyId;
			this.order = order;
			this.value = value;
		}

		boolean test(Object item) {
			Object actual = property(item, propertyId);
			if (order != 0) {
				return actual != null && (compare(actual, value) < 0) == (order < 0);
			}
			if (actual == null || value == null) {
				return actual == value;
			}
			if ((actual instanceof Number && value instanceof Number) || (actual instanceof Date && value instanceof Date)) {
				return compare(actual, value) == 0;
			}
			return Objects.equals(actual, value);
		}
	}

	/** The filter handed out by instanceQueryFilter; limit -1 means all. */
	public static final class QueryFilter implements IQueryFilter {
		private final int start;
		private final int limit;
		private final List<ListingOrder> order;
		private final List<Object> criteria;

		QueryFilter(int start, int limit, List<ListingOrder> order, List<Object> criteria) {
			this.start = start;
			this.limit = limit;
			this.order = order;
			this.criteria = criteria;
		}

		public int getStart() {
			return start;
		}

		public int getLimit() {
			return limit;
		}

		public List<ListingOrder> getOrder() {
			return order;
		}

		public List<Object> getCriteria() {
			return criteria;
		}
	}
}
