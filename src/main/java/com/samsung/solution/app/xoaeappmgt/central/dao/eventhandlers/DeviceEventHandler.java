/*
 * Keeps each device's app-management settings in step with device lifecycle and property events
 * received through OSGi event delivery. An added device, or a connected device whose settings are
 * missing, Unknown or whose firmware changed, gets a background re-evaluation of its supported
 * status on the executor. Deleted devices lose their settings, and connection-settings changes
 * reset the status to Unknown for one device or for every device in a managed domain. Background
 * tasks for the same device id run one at a time because they synchronize on a shared lock object
 * from lockMap. getEventTopics lists exactly the five topics that handleEvent branches on.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.eventhandlers;

import com.samsung.solution.app.xoaeappmgt.central.dao.devicesettings.DeviceXoaeAppMgtSettingsManager;
import com.samsung.solution.app.xoaeappmgt.central.dao.deviceutils.XoaeAppMgtDeviceSupport;
import com.samsung.solution.app.xoaeappmgt.central.localapi.appinfo.IApplicationInfoService;
import com.samsung.solution.app.xoaeappmgt.central.localapi.device.DeviceXoaeAppMgtSettings;
import com.samsung.solution.app.xoaeappmgt.central.localapi.device.IsSupportedStatus;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;

import net.xoaframework.devicemanagement.properties.IDeviceProperties;
import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.ext.event.XoaPropertyChangedEvent;
import net.xoaframework.ext.types.IResource;
import net.xoaframework.listing.IListingManagerService;
import net.xoaframework.listing.IListingService;
import net.xoaframework.listing.IRestrictionFactory;
import net.xoaframework.listing.ListingException;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class DeviceEventHandler implements EventHandler {

    private static final Logger logger = Logger.getLogger(DeviceEventHandler.class);

    private static final String LAST_OP_DATETIME_UNKNOWN = "Unknown"; //$NON-NLS-1$

    private IDeviceInfoRetreiver deviceInfoRetreiver;

    private IApplicationInfoService applicationInfoService;

    private DeviceXoaeAppMgtSettingsManager settingsManager;

    private ExecutorService executorService;

    private final IListingManagerService listingManagerService;

    /**
     * Maps a device resource id to the lock object its background update tasks synchronize on, so
     * two tasks for one device never read and write its settings at the same time.
     */
    private final ConcurrentMap<Long, Object> lockMap = new ConcurrentHashMap<>();

    public DeviceEventHandler(IDeviceInfoRetreiver deviceInfoRetriever,
            IListingManagerService listingManagerService, IApplicationInfoService applicationInfoService,
            DeviceXoaeAppMgtSettingsManager settingsManager, ExecutorService executorService) {
        this.deviceInfoRetreiver = deviceInfoRetriever;
        this.listingManagerService = listingManagerService;
        this.applicationInfoService = applicationInfoService;
        this.settingsManager = settingsManager;
        this.executorService = executorService;
    }

    @Override
    public void handleEvent(Event event) {

        // Only the DEFAULT_CONNECTION_SETTINGS_UPDATED branch ignores this device; every other
        // branch reads its resource id.
        final IDevice device = (IDevice) event.getProperty("EventResourceKey");

        if (match(event, "net/xoaframework/devicemanagement/device/ADDED")) {
            // The supported-status check is only queued here, so handleEvent returns without
            // waiting for it.
            threadedUpdate(device.getResourceId());

        } else if (match(event, "net/xoaframework/devicemanagement/device/DELETED")) {
            settingsManager.remove(device.getResourceId());

        } else if (match(event, "net/xoaframework/devicemanagement/device/properties/UPDATED_MULTIPLE")) {
            handleMultiplePropertiesUpdated(event, device);

        } else if (match(event, "samsung/unithru/devicemanagement/device/CONNECTION_SETTINGS_UPDATED")) {
            // Only this device is reset; a later UPDATED_MULTIPLE for it while connected sees the
            // Unknown status and queues a re-evaluation.
            settingsManager.setUnknown(device.getResourceId());
        } else if (match(event,
                "samsung/unithru/devicemanagement/connectionsettings/DEFAULT_CONNECTION_SETTINGS_UPDATED")) {
            // The domain id comes from the event's ManagedDomainResourceId property, not from the
            // device.
            handleDefaultConnectionSettingsUpdated(event.getProperty(IResource.IResourcePropertyIds.ManagedDomainResourceId.getId()));
        }
    }

    /**
     * Only a Long domain id is handled. Any other value, or a ListingException (logged), leaves
     * all settings unchanged.
     */
    private void handleDefaultConnectionSettingsUpdated(Object eventValue) {
        if (eventValue instanceof Long) {

            try {
                IListingService<IDevice> deviceListingService = listingManagerService.getService(IDevice.class.getName());

                IRestrictionFactory deviceRestrictionFactory = deviceListingService.getRestrictionFactory();

                // An equality restriction on the domain id selects every listed device that
                // belongs to the updated domain.
                List<Object> criteriaList = Collections.singletonList(deviceRestrictionFactory.eq(
                        IResource.IResourcePropertyIds.ManagedDomainResourceId.getId(), eventValue));

                Iterator<IDevice> devicesIterator = deviceListingService.getIterator(criteriaList);

                while (devicesIterator.hasNext()) {
                    settingsManager.setUnknown(devicesIterator.next().getResourceId());
                }
            } catch (ListingException e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Any connection state other than Disconnected counts as connected. If connected with no
     * settings or an Unknown status, a full update is queued; otherwise one is queued only if a
     * firmware version changed. If disconnected, default settings are stored when none exist and
     * nothing is evaluated, so the Unknown default makes the first later connected update trigger
     * an evaluation.
     */
    private void handleMultiplePropertiesUpdated(Event event, IDevice device) {
        long deviceResourceId = device.getResourceId();
        DeviceXoaeAppMgtSettings settings = settingsManager.getSettingsById(deviceResourceId);
        if (device.getPropertyValue(IDeviceProperties.ConnectionState) != IDeviceProperties.DeviceConnectionStateEnum.Disconnected) {
            if (settings == null
                    || IsSupportedStatus.Unknown.toString().equals(settings.getDeviceXoaeAppMgtIsSupported())) {
                threadedUpdate(device.getResourceId());
            } else {
                // The map is keyed by property id, with one change event per changed property; a
                // null map counts as no firmware change.
                Map<String, XoaPropertyChangedEvent> props = (Map<String, XoaPropertyChangedEvent>) event
                        .getProperty("DeviceUpdatedMultiplePropertiesKey");
                if (anyFirmwareVersionChanged(props)) {
                    threadedUpdate(device.getResourceId());
                }
            }
        } else if (settings == null) {
            settingsManager.add(createDefaultSettings(deviceResourceId));
        }
    }

    /**
     * Returns false for a null event, topic or topics array, so an event without a topic falls
     * through every branch of handleEvent.
     */
    private static boolean match(Event event, String... topics) {
        if (event == null || event.getTopic() == null || topics == null) {
            return false;
        }
        String topic = event.getTopic();
        int len = topics.length;
        for (int i = 0; i < len; i++) {
            if (topic.equals(topics[i])) {
                return true;
            }
        }
        return false;
    }

    private boolean anyFirmwareVersionChanged(Map<String, XoaPropertyChangedEvent> props) {
        if (props == null || props.isEmpty()) {
            return false;
        }
        // Short-circuiting stops at the first changed firmware property: engine, then NIC, then
        // OS.
        boolean result = isPropertyValueChanged(props, IDeviceProperties.EngineFirmwareVersion.getId());
        result = result || isPropertyValueChanged(props, IDeviceProperties.NicFirmwareVersion.getId());
        result = result || isPropertyValueChanged(props, IDeviceProperties.OsFirmwareVersion.getId());
        return result;
    }

    /**
     * A property counts as changed only if it is in the map and its values differ. A null old
     * value counts only if the new one is non-null: old null and new null gives false, old "1.0"
     * and new null gives true because "1.0".equals(null) is false.
     */
    private boolean isPropertyValueChanged(Map<String, XoaPropertyChangedEvent> props, String propName) {
        XoaPropertyChangedEvent propEvent = props.get(propName);
        boolean result = propEvent != null;
        if (result) {
            if (propEvent.getOldValue() == null) {
                result = propEvent.getNewValue() != null;
            } else {
                result = !propEvent.getOldValue().equals(propEvent.getNewValue());
            }
        }
        return result;
    }

    private void threadedUpdate(long deviceResourceId) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                boolean persistSettings = false;
                Object lock = new Object();
                // If two tasks race, putIfAbsent stores only the first new object; the second gets
                // that stored object back and drops its own, so both synchronize on the same lock.
                Object mapLock = lockMap.putIfAbsent(deviceResourceId, lock);
                if (mapLock != null) {
                    lock = mapLock;
                }
                synchronized (lock) {
                    DeviceXoaeAppMgtSettings settings = settingsManager.getSettingsById(deviceResourceId);
                    // Settings and device are both read inside the lock, so this task sees any
                    // settings an earlier task for the same device has just stored.
                    IDevice device = deviceInfoRetreiver.getDeviceById(deviceResourceId);
                    // Missing settings are created with defaults and persisted, unless the device
                    // cannot be found (it may have been deleted since the task was queued).
                    if (settings == null && null != device) {
                        settings = createDefaultSettings(deviceResourceId);
                        persistSettings = true;
                    }
                    // With no device, existing settings stay as they are and nothing is stored.
                    if (null != device) {

                        String isSupportedStatus = XoaeAppMgtDeviceSupport.getSupportedStatus(applicationInfoService,
                                device).toString();

                        // Comparing as strings means an unchanged status causes no write when
                        // settings already existed.
                        if (!isSupportedStatus.equals(settings.getDeviceXoaeAppMgtIsSupported())) {
                            settings.setDeviceXoaeAppMgtIsSupported(isSupportedStatus);
                            persistSettings = true;
                        }
                    }
                    // Settings are stored only when newly created or when their status changed.
                    if (persistSettings) {
                        settingsManager.add(settings);
                    }
                }
            }
        });
    }

    /**
     * Both the supported status and the last-operation time start as Unknown;
     * handleMultiplePropertiesUpdated treats the Unknown status as a reason to re-evaluate.
     */
    private DeviceXoaeAppMgtSettings createDefaultSettings(long deviceResourceId) {
        DeviceXoaeAppMgtSettings settings = new DeviceXoaeAppMgtSettings();
        settings.setResourceId(deviceResourceId);
        settings.setDeviceXoaeAppMgtIsSupported(IsSupportedStatus.Unknown.toString());
        settings.setDeviceXoaeAppMgtLastOpDateTime(LAST_OP_DATETIME_UNKNOWN);
        return settings;
    }

    /**
     * A topic added here without a matching branch in handleEvent is received but ignored.
     */
    public String[] getEventTopics() {
        return new String[] { "net/xoaframework/devicemanagement/device/ADDED",
                "net/xoaframework/devicemanagement/device/DELETED",
                "net/xoaframework/devicemanagement/device/properties/UPDATED_MULTIPLE",
                "samsung/unithru/devicemanagement/device/CONNECTION_SETTINGS_UPDATED",
                "samsung/unithru/devicemanagement/connectionsettings/DEFAULT_CONNECTION_SETTINGS_UPDATED" };
    }

}
