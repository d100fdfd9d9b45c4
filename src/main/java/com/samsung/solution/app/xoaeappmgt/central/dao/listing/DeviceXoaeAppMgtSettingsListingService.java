/*
 * Configures a Hibernate-backed listing of IDevice resources that draws on
 * DeviceXoaeAppMgtSettings records and exposes the settings' supported properties. All behaviour
 * comes from HibernateListingService; this subclass only supplies constructor arguments and a join
 * type.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.listing;

import com.samsung.solution.app.xoaeappmgt.central.localapi.device.DeviceXoaeAppMgtSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.listing.ListingOrder;
import net.xoaframework.solutionplatform.listing.HibernateListingService;
import net.xoaframework.solutionplatform.listing.IJoinListingServiceSupport;

import org.hibernate.SessionFactory;
import org.osgi.service.log.LogService;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * {@link DeviceXoaeAppMgtSettings} listing service to be used for {@link IDevice}s.
 */
public class DeviceXoaeAppMgtSettingsListingService extends HibernateListingService<IDevice> {

    /**
     * Default sort used when a caller gives no order: ascending by resourceId, the boolean being
     * the ascending flag. The list is wrapped unmodifiable so the shared static instance cannot be
     * changed by the base class or callers.
     */
    private static final List<ListingOrder> DEFAULT_LISTING_ORDER =
            Collections.unmodifiableList(Arrays.asList(new ListingOrder("resourceId", true)));


    /**
     * The three services are passed straight to the base class, which keeps them for session and
     * transaction handling.
     */
    public DeviceXoaeAppMgtSettingsListingService(LogService logService,
                                                  SessionFactory sessionFactory,
                                                  PlatformTransactionManager platformTransactionManager) {
        // Arguments in order: the listed type, a false flag, the entity class and its supported
        // property set, a namespace string, this class's name as the service identifier, and the
        // default order.
        super(logService,
                sessionFactory,
                platformTransactionManager,
                IDevice.class,
                false,
                DeviceXoaeAppMgtSettings.class,
                DeviceXoaeAppMgtSettings.SUPPORTED_PROPERTIES,
                "Samsung.UniThru",
                DeviceXoaeAppMgtSettingsListingService.class.getName(),
                DEFAULT_LISTING_ORDER);
    }

    /**
     * Asks for a left outer join, so a device row is kept even when it has no matching settings
     * row.
     */
    public IJoinListingServiceSupport.JoinType getJoinType() {
        return IJoinListingServiceSupport.JoinType.LEFT_OUTER_JOIN;
    }
}
