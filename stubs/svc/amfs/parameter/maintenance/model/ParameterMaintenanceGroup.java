package svc.amfs.parameter.maintenance.model;

/**
 * Stand-in for the parameter-maintenance service's group: an entry of "parameterGroups" in
 * stubs/data.json.
 */
public class ParameterMaintenanceGroup {

	private long primaryKey;
	private long groupId;

	public long getPrimaryKey() {
		return primaryKey;
	}

	public long getGroupId() {
		return groupId;
	}

}
