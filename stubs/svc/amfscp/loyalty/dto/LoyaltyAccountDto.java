package svc.amfscp.loyalty.dto;

/**
 * Stand-in for the loyalty system's account: an entry of "loyaltyAccounts" in stubs/data.json.
 */
public class LoyaltyAccountDto {

	private long userId;

	public long getUserId() {
		return userId;
	}

}
