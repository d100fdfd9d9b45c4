package com.samsung.solution.app.xoaeappmgt.central.dao.eventhandlers;

import com.samsung.solution.app.xoaeappmgt.central.dao.devicesettings.DeviceXoaeAppMgtSettingsManager;
import com.samsung.solution.app.xoaeappmgt.central.localapi.common.history.XoaeAppMgtActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.device.DeviceXoaeAppMgtSettings;
import com.samsung.solution.app.xoaeappmgt.central.localapi.device.IsSupportedStatus;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.ResultEventNamesEnum;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.xoaframework.devicemanagement.properties.IDeviceProperties;
import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.ext.log.EventTypeEnum;
import net.xoaframework.ext.log.IEventLogEntry;
import net.xoaframework.ext.log.IEventLogService;
import net.xoaframework.ext.log.LogException;
import net.xoaframework.solutionplatform.aa.SecurityUtils;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * EventHandler interface implementation, which makes an LOG entry according to received events.
 */
public abstract class AbstractCompletionHandler implements EventHandler {

    /** Logger instance */
    private static final Logger logger = Logger.getLogger(AbstractCompletionHandler.class);

    /** Receives occured event with its parameters and takes appropriate action */
    public void handleEvent(Event event) {
        // Both properties are cast directly; IS_SUCCEED must be present because onHandleEvent
        // unboxes it.
        Long deviceResourceId = (Long) event.getProperty(ResultEventNamesEnum.DEVICE_RESOURCE_ID.getName());
        Boolean opResult = (Boolean) event.getProperty(ResultEventNamesEnum.IS_SUCCEED.getName());

        IDevice device = deviceInfoRetreiver.getDeviceById(deviceResourceId);

        // No sense to run operation if device is not found.
        if (null != device) {

            // Must run before onHandleEvent, which builds the description from msgSuccess or
            // msgFail.
            initDetails(); // init according details

            String packageName = "<unknown>";
            try {
                // A missing or wrongly typed ENTITY_NAME raises a RuntimeException here and leaves
                // the placeholder package name.
                XoaeAppMgtActionRecord actionRecord = (XoaeAppMgtActionRecord) event.getProperty(ResultEventNamesEnum.ENTITY_NAME.getName());
                packageName = actionRecord.getApplicationName();
            } catch (RuntimeException e1) {
                // If some error occurs during processing log it and use "<unknown>" as package name for eventlog.
                logger.error(e1.getMessage(), e1);
            }

            onHandleEvent(device, opResult, packageName);
        }
    }

    /**
     * Log event itself and if succeed update the device's settings.
     * 
     * @param device
     * @param result
     * @param entityName
     */
    public synchronized void onHandleEvent(IDevice device, Boolean result, String entityName) {
        // Getting devices serial number.
        devSerialNumber = (String) device.getPropertyValue(IDeviceProperties.SerialNumber);

        // Getting user ID, defined in security context.
        userId = SecurityUtils.getUserId();

        // Forming description with serial number of affected device and package name.
        final String prefixPackage = "Package Name = ";
        // For example, the activate handler with serial X1 and package p gives "Application
        // activated successfully on device X1. Package Name = p".
        String packageInfo = prefixPackage + entityName;

        if (result) {
            eventType = EventTypeEnum.Information;
            description = msgSuccess + devSerialNumber + ". " + packageInfo;

            // store time of last successful operation and mark device as supported
            DeviceXoaeAppMgtSettings settings = deviceXoaeAppMgtSettingsManager.getSettingsById(device.getResourceId());
            // Only an existing settings row is updated; no row is created here, and add() then
            // takes its update branch.
            if(null != settings) {
                settings.setDeviceXoaeAppMgtLastOpDateTime(getCurrentDateTime());
                settings.setDeviceXoaeAppMgtIsSupported(IsSupportedStatus.Supported.toString());
                deviceXoaeAppMgtSettingsManager.add(settings);
            }
        } else {
            eventType = EventTypeEnum.Error;
            description = msgFail + devSerialNumber + ". " + packageInfo;
        }

        // IEventLogEntry creation.
        IEventLogEntry eventLogEntry = eventLogService.instance(IEventLogService.SystemEventLogIds.Application.toString(), source,
                eventType, description, category, userId);

        // Eventually adding event to EventLog
        try {
            // A logging failure is only written to the logger; the settings update above is not
            // undone.
            eventLogService.addEvent(IEventLogService.SystemEventLogIds.Application.toString(), eventLogEntry);
        } catch (LogException e) {
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Full constructor.
     * 
     * @param deviceInfoRetreiver
     * @param eventLogService
     * @param deviceXoaeAppMgtSettingsManager
     */
    public AbstractCompletionHandler(IDeviceInfoRetreiver deviceInfoRetreiver,
                                     IEventLogService eventLogService,
                                     DeviceXoaeAppMgtSettingsManager deviceXoaeAppMgtSettingsManager) {

        this.deviceInfoRetreiver = deviceInfoRetreiver;
        this.eventLogService = eventLogService;
        this.deviceXoaeAppMgtSettingsManager = deviceXoaeAppMgtSettingsManager;
        // Source and category are the same fixed text for every subclass.
        source = "Enterprise Application Management";
        category = "Enterprise Application Management";
    }

    public abstract void initDetails();

    // event's details
    protected String msgSuccess;
    protected String msgFail;
    protected String descSuccess;
    protected String descFail;

    protected IDeviceInfoRetreiver deviceInfoRetreiver;

    protected IEventLogService eventLogService;
    protected DeviceXoaeAppMgtSettingsManager deviceXoaeAppMgtSettingsManager;

    // Device serial number
    private String devSerialNumber;

    // Type of an event.
    private EventTypeEnum eventType;

    // Description, that will be added to EventLog.
    private String description;

    // UserId, which is added to EventLog.
    private String userId;

    // EventLog source
    private String source;

    // EventLog category
    private String category;

    /** Date format, e.g. year/month/day hours:minutes:seconds */
    private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    /**
     * Returns current date time in format {@link #DATE_FORMAT}
     * 
     * @return
     */
    private String getCurrentDateTime() {
        // A new formatter is made per call because SimpleDateFormat instances are not thread-safe.
        // It uses the default time zone and a 24-hour clock.
        DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        Date date = new Date();
        return dateFormat.format(date);
    }
}
