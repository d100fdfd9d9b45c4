package com.samsung.solution.app.xoaeappmgt.central.dao.task.common;

import com.samsung.solution.app.xoaeappmgt.central.localapi.common.history.XoaeAppMgtActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.connection.HttpConnectionSetting;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.xoaframework.devicemanagement.properties.IDeviceProperties;
import net.xoaframework.host.Device;
import net.xoaframework.host.DeviceSite;
import net.xoaframework.host.XoaHost;

import org.junit.After;
import org.junit.Before;

/** Not a test: a started host with devices 1 and 2, known before the bundle started (so they have no settings row). */
public abstract class DeviceTaskTestBase {

	protected final XoaHost host = new XoaHost();
	protected DeviceSite site1;
	protected DeviceSite site2;

	@Before
	public void startHost() {
		site1 = addDevice(1);
		site2 = addDevice(2);
		host.start();
	}

	@After
	public void closeHost() {
		host.close();
	}

	/** Device n at 127.0.0.n, serial SNn, HTTP settings usern/pwn, port 8000+n, SSL for odd n; its site. */
	protected DeviceSite addDevice(int n) {
		Device device = new Device(n, 1L, "127.0.0." + n);
		device.setPropertyValue(IDeviceProperties.SerialNumber, "SN" + n);
		HttpConnectionSetting http = new HttpConnectionSetting();
		http.setUserName("user" + n);
		http.setPassword("pw" + n);
		http.setPort(8000 + n);
		http.setForceSsl(n % 2 == 1);
		device.addConnectionSetting(http);
		DeviceSite site = new DeviceSite("127.0.0." + n, "user" + n, "pw" + n);
		host.addDevice(device, site);
		return site;
	}

	/** The record for application app1 ("App One") on device n. */
	protected static <A extends XoaeAppMgtActionRecord> A record(A record, int n) {
		record.setDeviceResourceId((long) n);
		record.setDeviceIpAddress("127.0.0." + n);
		record.setDeviceSerialNumber("SN" + n);
		record.setApplicationId("app1");
		record.setApplicationName("App One");
		return record;
	}

	/** Runs a task of the operation on the records; answers their outcomes in order. */
	@SafeVarargs
	protected final <A extends ActionRecord> List<Boolean> run(String operation, A... records) {
		TaskRecord task = new TaskRecord();
		task.setTaskId(UUID.randomUUID().toString());
		return new ArrayList<Boolean>(host.runTask(operation, task, Arrays.asList(records)).values());
	}
}
