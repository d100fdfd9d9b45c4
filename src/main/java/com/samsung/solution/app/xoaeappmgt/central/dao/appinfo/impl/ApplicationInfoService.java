/*
 * Fetches application information from a device through a site connection, either for one
 * application or as the device's full list. Both methods follow the same path. They resolve the
 * site connection and device IP through the device info retriever, copy HTTP connection settings
 * from DeviceConUtils into a request message, send it with the matching requester and block on
 * reply.get(). The single-application lookup logs failures and returns null. The list lookup turns
 * missing settings, device-side errors and communication failures into
 * ApplicationInfoServiceException carrying a message code from the message code manager service.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.appinfo.impl;

import com.samsung.solution.app.xoaeappmgt.central.dao.concommons.DeviceConUtils;
import com.samsung.solution.app.xoaeappmgt.central.localapi.appinfo.ApplicationInfoServiceException;
import com.samsung.solution.app.xoaeappmgt.central.localapi.appinfo.IApplicationInfoService;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.connection.HttpConnectionSetting;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationInfoMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.GetApplicationInfoMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.HttpDeviceIntendedMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

import java.util.List;
import java.util.concurrent.TimeoutException;

import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;
import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.IReply;
import net.xoaframework.xoacommunication.IRequester;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

import org.apache.log4j.Logger;

/**
 * Service that can get application information from a device.
 */
public class ApplicationInfoService implements IApplicationInfoService {
    
    /** Logger */
    private static final Logger logger = Logger.getLogger(ApplicationInfoService.class);
    
    /** The device info retreiver */
    private IDeviceInfoRetreiver deviceInfoRetreiver;
    
    /** The message code manager service */
    private IMessageCodeManagerService messageCodeManagerService;
    
    /**
     * Sends a single-application request whose reply carries one ApplicationInfoMessage.
     */
    private IRequester<GetApplicationInfoMessage, ApplicationInfoMessage> appInfoRequestor;
    
    /**
     * Sends the application list request. Its reply is a positional list read in
     * getDeviceApplicationsInfo: index 0 holds the application list or null, and index 1 holds an
     * error string.
     */
    private IRequester<HttpDeviceIntendedMessage, List<Object>> appInfoListRequestor;
    
    /**
     * Constructor
     * 
     * @param deviceInfoRetreiver The device info retreiver
     * @param messageCodeManagerService The message code manager service
     */
    public ApplicationInfoService(IDeviceInfoRetreiver deviceInfoRetreiver,
    		IMessageCodeManagerService messageCodeManagerService,
    		IRequester<GetApplicationInfoMessage, ApplicationInfoMessage> appInfoRequestor,
    		IRequester<HttpDeviceIntendedMessage, List<Object>> appInfoListRequestor) {
        this.deviceInfoRetreiver = deviceInfoRetreiver;
        this.messageCodeManagerService = messageCodeManagerService;
        
        // Both requesters are stored as given, with no null check, so a null one fails only when
        // the method using it is first called.
        this.appInfoRequestor = appInfoRequestor;   
        this.appInfoListRequestor = appInfoListRequestor;
    }

    /**
     * Returns null rather than throwing when the request fails with a communication, interruption
     * or timeout error, and logs each at error level. Callers must treat null as no information
     * available.
     */
    public ApplicationInfoMessage getApplicationInfo(IDevice device, String appId) {
        IXoaSiteConnectionSetting siteConn = deviceInfoRetreiver.getIXoaSiteConnectionSetting(device);
        IReply<ApplicationInfoMessage> reply = null;
        ApplicationInfoMessage message = null;
        GetApplicationInfoMessage getMessage = new GetApplicationInfoMessage();
        
        getMessage.setApplicationId(appId);
        getMessage.setDeviceIpAddress(deviceInfoRetreiver.getDeviceIpAddress(device));
        
        // When no HTTP settings are found, the request still goes out with only the application id
        // and IP address set. Unlike in the list lookup, missing settings are not an error here.
        HttpConnectionSetting devConn = DeviceConUtils.getConSettings(deviceInfoRetreiver, device);
        if (devConn != null) {
                // Populate HTTP connection settings
                getMessage.setPassword(devConn.getPassword());
                getMessage.setUserName(devConn.getUserName());                   
                getMessage.setPort(devConn.getPort());
                // Only isForceSsl decides SSL here, whereas the list request also forces SSL when
                // HTTP-first checking is off.
                getMessage.setForceSsl(devConn.isForceSsl());
        }
        
        try {
        	reply = appInfoRequestor.sendRequest(siteConn, getMessage);
        	// Blocks until the reply arrives or the requester raises TimeoutException.
        	message = reply.get();
		} catch (CommunicationException e) {
			logger.error("Couldn't get application info", e);
		} catch (InterruptedException e) {
			logger.error("Couldn't get application info", e);
		} catch (TimeoutException e) {
			logger.error("Couldn't get application info", e);
		}
        
        return message;
    }
    
    /**
     * Every failure path ends in ApplicationInfoServiceException, so a returned list is never
     * null. An empty list from the device is returned as it is and is not treated as an error.
     */
    @Override
    public List<ApplicationInfoMessage> getDeviceApplicationsInfo(IDevice device)
            throws ApplicationInfoServiceException {
        IXoaSiteConnectionSetting siteConn = deviceInfoRetreiver.getIXoaSiteConnectionSetting(device);
        IReply<List<Object>> reply = null;
        List<Object> replyMessage = null;
        List<ApplicationInfoMessage> list = null;
        IMessageCode messageCode;
        String errorMessage = null;
        
        HttpDeviceIntendedMessage getMessage = new HttpDeviceIntendedMessage();
        getMessage.setDeviceIpAddress(deviceInfoRetreiver.getDeviceIpAddress(device));
        
        HttpConnectionSetting devConn = DeviceConUtils.getConSettings(deviceInfoRetreiver, device);
        if (devConn != null) {
                // Populate HTTP connection settings
                getMessage.setPassword(devConn.getPassword());
                getMessage.setUserName(devConn.getUserName());                   
                getMessage.setPort(devConn.getPort());
                // SSL is forced when either flag asks for it. forceSsl false with checkHttpFirst
                // false still gives true, and only forceSsl false with checkHttpFirst true leaves
                // plain HTTP allowed.
                getMessage.setForceSsl(devConn.isForceSsl() 
                        || !devConn.isCheckHttpFirst());
        } else {
                // If there are no connection settings cancel the request
                messageCode =
                        messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.Normal,
                        		"xoaeappmgt.dao.era.client.http.connection.settings.not.specified.error");
                // Thrown before any request is sent, so a device without connection settings
                // causes no traffic to the site.
                throw new ApplicationInfoServiceException(messageCode,
                        ApplicationInfoServiceException.ApplicationInfoServiceExceptionCode.ConnectionSettingsUnspecifiedError,
                        messageCode.getMessageFormat().format(null), new Exception(""));
        }
        
        try {
            reply = appInfoListRequestor.sendRequest(siteConn, getMessage);
            replyMessage = reply.get();
            // The reply is positional: element 0 is the application list and element 1 the error
            // text. A null list signals failure, and the text then names the cause.
            list = (List<ApplicationInfoMessage>)replyMessage.get(0);
            errorMessage = (String) replyMessage.get(1);
            if (null == list) {
                ApplicationInfoMessage.ErrorCode errorCode = null;
                if (errorMessage != null) {
	                try {
	                	// valueOf needs the exact constant name, so "EraAuthenticationException"
	                	// maps to the authentication case. Any other text, for example "Timeout",
	                	// throws IllegalArgumentException and leaves errorCode null.
	                	errorCode = ApplicationInfoMessage.ErrorCode.valueOf(errorMessage);
	                } catch (IllegalArgumentException e) {    
	                	// errorCode string was not one of the expected errorCodes, so errorCode remains null
	                }
                }
				// Calling equals on the constant copes with a null errorCode. Null, missing or
				// unmatched text all fall through to the generic client error branch.
				if (ApplicationInfoMessage.ErrorCode.EraAuthenticationException.equals(errorCode)) {
                    messageCode =
                            messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.Normal,
                            		"xoaeappmgt.dao.era.client.authentication.error");
                    throw new ApplicationInfoServiceException(messageCode,
                            ApplicationInfoServiceException.ApplicationInfoServiceExceptionCode.EraClientAuthenticationError,
                            messageCode.getMessageFormat().format(null));
				} else {
					// The generic case uses High severity, while authentication failure uses
					// Normal. The raw error text becomes the cause's message, so it reaches the
					// caller.
					messageCode =
	                        messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
	                        		"xoaeappmgt.dao.era.client.error");
	                throw new ApplicationInfoServiceException(messageCode,
	                        ApplicationInfoServiceException.ApplicationInfoServiceExceptionCode.EraClientError,
	                        messageCode.getMessageFormat().format(null), new Exception(errorMessage));
				}
            }
        }
        catch (CommunicationException e) {
        	// Communication and timeout failures log at warn and interruption at error. Each is
        	// rethrown with its own exception code and the original exception as cause.
        	logger.warn("Couldn't get application list", e);
            messageCode =
                    messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
                    		"xoaeappmgt.dao.site.communication.error");
            throw new ApplicationInfoServiceException(messageCode,
                    ApplicationInfoServiceException.ApplicationInfoServiceExceptionCode.CommunicationException,
                    messageCode.getMessageFormat().format(null), e);
        }
        catch (InterruptedException e) {
            logger.error("Couldn't get application list", e);
            messageCode =
                    messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
                    		"xoaeappmgt.dao.site.interrupted.error");
            throw new ApplicationInfoServiceException(messageCode,
                    ApplicationInfoServiceException.ApplicationInfoServiceExceptionCode.InterruptedException,
                    messageCode.getMessageFormat().format(null), e);
        }
        catch (TimeoutException e) {
            logger.warn("Couldn't get application list", e);
            messageCode =
                    messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
                    		"xoaeappmgt.dao.site.timeout.error");
            throw new ApplicationInfoServiceException(messageCode,
                    ApplicationInfoServiceException.ApplicationInfoServiceExceptionCode.TimeoutException,
                    messageCode.getMessageFormat().format(null), e);
        }
        
        // Reached only with a non-null list taken from element 0 of the reply.
        return list;
    }

}
