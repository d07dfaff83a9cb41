package svc.amfscp.loyalty.service;

import java.util.List;

import standin.StubData;

import svc.amfscp.loyalty.dto.LoyaltyAccountDto;
import svc.amfscp.loyalty.dto.PolicyDto;

/**
 * Stand-in for the insurer's loyalty system, answering from stubs/data.json.
 */
public class LoyaltyLocalServiceUtil {

	// null for an unknown screen name.
	public static LoyaltyAccountDto getLoyaltyAccountByUsername(String screenName) {
		return StubData.findFirst("loyaltyAccounts", LoyaltyAccountDto.class, "screenName", screenName);
	}

	public static List<PolicyDto> getPolicyByUserId(long userId) {
		return StubData.find("policies", PolicyDto.class, "userId", userId);
	}

}
