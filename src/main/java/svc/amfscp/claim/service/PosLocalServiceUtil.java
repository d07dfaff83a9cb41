package svc.amfscp.claim.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import svc.amfscp.claim.model.Pos;

/**
 * Keeps the stored POS requests in memory for the life of the portal process; the list is safe
 * for the threads that write it.
 */
public class PosLocalServiceUtil {

	private static final List<Pos> rows = new CopyOnWriteArrayList<Pos>();

	public static Pos addPos(Pos pos) {
		rows.add(pos);
		return pos;
	}

	public static void deleteByUserId(long userId) {
		rows.removeIf(pos -> pos.getUserId() == userId);
	}

	public static List<Pos> findByUserIdPolicyNoAndReffNo(long userId, String policyNo, String reffNo) {
		return find(userId, policyNo, pos -> pos.getReffNo().equals(reffNo));
	}

	public static List<Pos> findByUserIdPolicyNoAndAssessment(long userId, String policyNo, String assessmentStatus) {
		return find(userId, policyNo, pos -> pos.getAssessmentStatus().equals(assessmentStatus));
	}

	private static List<Pos> find(long userId, String policyNo, Predicate<Pos> predicate) {
		return rows.stream().filter(pos -> pos.getUserId() == userId && pos.getPolicyNo().equals(policyNo))
				.filter(predicate).collect(Collectors.toList());
	}

}
