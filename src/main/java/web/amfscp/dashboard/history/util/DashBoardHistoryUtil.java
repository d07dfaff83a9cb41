/*
 * Deletes one user's stored POS rows or detail rows; each method clears only one of the two
 * stores, so clearing both takes both calls.
 */
package web.amfscp.dashboard.history.util;

import svc.amfscp.claim.service.PosDetailLocalServiceUtil;
import svc.amfscp.claim.service.PosLocalServiceUtil;

public class DashBoardHistoryUtil {

	public static void deletePosByUser(long userId) {
		PosLocalServiceUtil.deleteByUserId(userId);
	}

	public static void deletePosDetailByUser(long userId) {
		PosDetailLocalServiceUtil.deleteByUserId(userId);
	}

}
