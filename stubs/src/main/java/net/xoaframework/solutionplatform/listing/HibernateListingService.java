/*
 * Host stand-in: stands in for the host platform's Hibernate-backed listing joined to a resource listing.
 */
package net.xoaframework.solutionplatform.listing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.xoaframework.listing.ListingOrder;

import org.hibernate.SessionFactory;
import org.osgi.service.log.LogService;
import org.springframework.beans.PropertyAccessor;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Lists resources of type T joined with the rows of a Hibernate entity whose id is the resource id.
 */
public abstract class HibernateListingService<T> implements IJoinListingServiceSupport {

	protected final LogService logService;
	protected final SessionFactory sessionFactory;
	protected final PlatformTransactionManager transactionManager;
	protected final Class<T> resourceClass;
	protected final boolean primary;
	protected final Class<?> entityClass;
	protected final List<String> supportedProperties;
	protected final String providerId;
	protected final String id;
	protected final List<ListingOrder> defaultListingOrder;

	protected HibernateListingService(LogService logService, SessionFactory sessionFactory,
			PlatformTransactionManager transactionManager, Class<T> resourceClass, boolean primary,
			Class<?> entityClass, String[] supportedProperties, String providerId, String id,
			List<ListingOrder> defaultListingOrder) {
		this.logService = logService;
		this.sessionFactory = sessionFactory;
		this.transactionManager = transactionManager;
		this.resourceClass = resourceClass;
		this.primary = primary;
		this.entityClass = entityClass;
		this.supportedProperties = Collections.unmodifiableList(new ArrayList<String>(Arrays.asList(supportedProperties)));
		this.providerId = providerId;
		this.id = id;
		this.defaultListingOrder = defaultListingOrder;
	}

	@Override
	public Map<String, Object> getJoinedValues(long resourceId) {
		TransactionTemplate template = new TransactionTemplate(transactionManager);
		template.setReadOnly(true);
		return template.execute(status -> {
			Object row = sessionFactory.getCurrentSession().get(entityClass, (Serializable) Long.valueOf(resourceId));
			if (row == null) {
				return getJoinType() == JoinType.LEFT_OUTER_JOIN ? new LinkedHashMap<String, Object>() : null;
			}
			PropertyAccessor accessor = PropertyAccessorFactory.forBeanPropertyAccess(row);
			Map<String, Object> values = new LinkedHashMap<String, Object>();
			for (String property : supportedProperties) {
				values.put(property, accessor.getPropertyValue(property));
			}
			return values;
		});
	}
}
