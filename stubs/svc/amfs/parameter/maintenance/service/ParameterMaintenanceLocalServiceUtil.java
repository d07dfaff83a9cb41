package svc.amfs.parameter.maintenance.service;

import standin.StubData;

import svc.amfs.parameter.maintenance.model.ParameterMaintenance;

/**
 * Stand-in for the shared parameter-maintenance service's parameters, answering from
 * stubs/data.json.
 */
public class ParameterMaintenanceLocalServiceUtil {

	// null when the group holds no parameter with the code.
	public static ParameterMaintenance findByCode(long groupPrimaryKey, long groupId, String code) {
		return StubData.findFirst("parameters", ParameterMaintenance.class, "groupPrimaryKey", groupPrimaryKey,
				"groupId", groupId, "code", code);
	}

}
