package svc.amfscp.loyalty.dto;

/**
 * Stand-in for the loyalty system's policy: an entry of "policies" in stubs/data.json.
 */
public class PolicyDto {

	private String policyNumber;

	public String getPolicyNumber() {
		return policyNumber;
	}

}
