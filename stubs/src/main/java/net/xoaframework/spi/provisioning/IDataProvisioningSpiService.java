/*
 * Host stand-in: stands in for the host platform's data provisioning hook.
 */
package net.xoaframework.spi.provisioning;

import java.util.Calendar;

import net.xoaframework.provisioning.DataProvisioningException;

public interface IDataProvisioningSpiService {

	void cleanup(Calendar startDate, Calendar endDate) throws DataProvisioningException;
}
