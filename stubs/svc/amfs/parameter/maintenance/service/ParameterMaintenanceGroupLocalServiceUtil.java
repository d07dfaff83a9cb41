package svc.amfs.parameter.maintenance.service;

import standin.StubData;

import svc.amfs.parameter.maintenance.model.ParameterMaintenanceGroup;

/**
 * Stand-in for the shared parameter-maintenance service's groups, answering from stubs/data.json.
 */
public class ParameterMaintenanceGroupLocalServiceUtil {

	// null when no group has the code.
	public static ParameterMaintenanceGroup findByCode(String code) {
		return StubData.findFirst("parameterGroups", ParameterMaintenanceGroup.class, "code", code);
	}

}
