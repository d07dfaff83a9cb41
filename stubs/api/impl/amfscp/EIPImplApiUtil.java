package api.impl.amfscp;

import com.google.gson.JsonObject;

import java.util.List;

import standin.StubData;

import svc.amfscp.claim.dto.PosHistoryDto;

/**
 * Stand-in for the EIP API, through which the insurer's core systems are reached, answering from
 * stubs/data.json.
 */
public class EIPImplApiUtil {

	// The application that holds the policy, or null for an unknown policy.
	public static String getAppId(String policyNo) {
		JsonObject policy = StubData.findFirst("policies", JsonObject.class, "policyNumber", policyNo);
		return policy == null ? null : policy.get("appId").getAsString();
	}

	// The policy's POS requests with their detail rows.
	public static List<PosHistoryDto> getPosHistory(String policyNo) {
		return StubData.find("posRequests", PosHistoryDto.class, "policyNo", policyNo);
	}

}
