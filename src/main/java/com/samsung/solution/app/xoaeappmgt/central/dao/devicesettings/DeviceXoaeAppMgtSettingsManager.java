package com.samsung.solution.app.xoaeappmgt.central.dao.devicesettings;

import com.samsung.solution.app.xoaeappmgt.central.localapi.device.DeviceXoaeAppMgtSettings;
import com.samsung.solution.app.xoaeappmgt.central.localapi.device.IsSupportedStatus;

import java.util.List;

import net.xoaframework.solutionplatform.utils.ObjectUtils;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Hibernate data access for DeviceXoaeAppMgtSettings rows keyed by resourceId. The session factory
 * must be injected through setSessionFactory before any call, and each method uses the session
 * bound to the current transaction.
 */
public class DeviceXoaeAppMgtSettingsManager {

    private SessionFactory sessionFactory;

    /**
     * Appends provided settings to the database if such item is not found,
     * otherwise updates the existing item.
     * 
     * @param deviceXoaeAppMgtSettings
     */
    @Transactional(propagation=Propagation.REQUIRED,readOnly=false)
    public DeviceXoaeAppMgtSettings add(DeviceXoaeAppMgtSettings deviceXoaeAppMgtSettings) {
        Session session = sessionFactory.getCurrentSession();
        // The lookup uses the argument's resourceId, so that id must be set before calling.
        DeviceXoaeAppMgtSettings existingObj = 
                ObjectUtils.uncheckedCast(session.get(DeviceXoaeAppMgtSettings.class, deviceXoaeAppMgtSettings.getResourceId()));

        if (existingObj != null) {
            // Only the support status and last operation time are copied onto the stored row;
            // other fields of the argument are not applied.
            existingObj.setDeviceXoaeAppMgtIsSupported(deviceXoaeAppMgtSettings.getDeviceXoaeAppMgtIsSupported());
            existingObj.setDeviceXoaeAppMgtLastOpDateTime(deviceXoaeAppMgtSettings.getDeviceXoaeAppMgtLastOpDateTime());
            session.update(existingObj);
        } else {
            session.save(deviceXoaeAppMgtSettings);
        }

        // Returns the argument in both branches, not the stored instance that was updated.
        return deviceXoaeAppMgtSettings;
    }

    /**
     * Removes settings item from database by its id if available there.
     * 
     * @param resourceId
     */
    @Transactional(propagation=Propagation.REQUIRED,readOnly=false)
    public void remove(Long resourceId) {
        Session session = sessionFactory.getCurrentSession();
        // Unknown ids are ignored, so removing the same id twice does nothing the second time.
        DeviceXoaeAppMgtSettings settings = getSettingsById(resourceId);
        if(null != settings) {
            session.delete(settings);
        }
    }
    
    /**
     * Sets Unknown support status for settings item in database by its resourceId if available there.
     * 
     * @param resourceId
     */
    @Transactional(propagation=Propagation.REQUIRED,readOnly=false)
    public void setUnknown(Long resourceId) {
        Session session = sessionFactory.getCurrentSession();
        DeviceXoaeAppMgtSettings settings = getSettingsById(resourceId);
        if(null != settings) {
            // The status is persisted as the enum's string form.
            settings.setDeviceXoaeAppMgtIsSupported(IsSupportedStatus.Unknown.toString());
            session.update(settings);
        }
    }

    /**
     * Returns settings item from database by its id if available there.
     * If item is not found returns null.
     * 
     * @param resourceId
     * @return
     */
    @Transactional(propagation=Propagation.REQUIRED,readOnly=true)
    public DeviceXoaeAppMgtSettings getSettingsById(Long resourceId) {
        DeviceXoaeAppMgtSettings result = null;

        Session session = sessionFactory.getCurrentSession();

        Criteria settingsCriteria = session.createCriteria(DeviceXoaeAppMgtSettings.class);
        settingsCriteria.add(Restrictions.eq("resourceId", resourceId));
        // With at most one result the list holds zero or one item, and an empty result leaves
        // null.
        settingsCriteria.setMaxResults(1);
        List<DeviceXoaeAppMgtSettings> settingsList = settingsCriteria.list();

        if (null != settingsList && settingsList.size() == 1) {
            result = settingsList.get(0);
        }

        return result;
    }

    /**
     * @param sessionFactory the sessionFactory to set
     */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * @return the sessionFactory
     */
    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

}
