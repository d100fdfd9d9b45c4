/*
 * Runs the uninstall variant of a historical task. The base class receives the record managers,
 * task properties, device info, converter and message code services, while this class keeps only
 * the sender. When an action record is committed for a site connection, onCommit turns it into an
 * ApplicationRunStateMessage through the inherited converter and sends it over that connection.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.uninstall.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.uninstall.history.ApplicationUninstallActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.uninstall.history.ApplicationUninstallTaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationRunStateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.AbstractHistoricalTaskActivity;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.ActionRecordToSiteMessageException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.HistoricalTaskProperties;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.IActionRecordToSiteMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IMessageCodeRetriever;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskActionRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskRecordManager;

import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.ISender;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

public class ApplicationUninstallTaskActivity extends AbstractHistoricalTaskActivity<ApplicationUninstallTaskRecord, ApplicationUninstallActionRecord, ApplicationRunStateMessage> {
    /**
     * Used only in onCommit; it is filled from the constructor parameter named appStartSender.
     */
    private ISender<ApplicationRunStateMessage> appUninstallSender;
    public ApplicationUninstallTaskActivity(ITaskRecordManager<ApplicationUninstallTaskRecord> taskRecordMgr,
                                   ITaskActionRecordManager<ApplicationUninstallActionRecord> taskActionRecordMgr,
                                   HistoricalTaskProperties<ApplicationUninstallActionRecord> taskProps,
                                   ISender<ApplicationRunStateMessage> appStartSender,
                                   IDeviceInfoRetreiver deviceInfoRetreiver,
                                   IActionRecordToSiteMessage<ApplicationUninstallActionRecord, ApplicationRunStateMessage> actionRecordToSiteMessage
            , IMessageCodeRetriever messageCodeRetriever) {
        // The sender is not passed to super, so it has to be kept in this class for onCommit to
        // use.
        super(taskRecordMgr, taskActionRecordMgr, taskProps, deviceInfoRetreiver, actionRecordToSiteMessage, messageCodeRetriever);
        this.appUninstallSender = appStartSender;
    }

    @Override
    public void onCommit(IXoaSiteConnectionSetting connection, ApplicationUninstallActionRecord actionRecord) throws ActionRecordToSiteMessageException, CommunicationException {
        // Conversion happens first, so an ActionRecordToSiteMessageException stops the commit
        // before anything is sent. A send failure comes back as a CommunicationException, and
        // neither exception is caught here.
        appUninstallSender.send(connection, actionRecordToSiteMessage.createMessage(actionRecord));
    }
}
