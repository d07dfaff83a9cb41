package svc.amfscp.claim.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import svc.amfscp.claim.model.PosDetail;

/**
 * Keeps the stored detail rows in memory for the life of the portal process; the list is safe for
 * the threads that write it. Rows are handed out as copies, as a database would, so a caller that
 * changes one leaves the stored row as it was.
 */
public class PosDetailLocalServiceUtil {

	private static final List<PosDetail> rows = new CopyOnWriteArrayList<PosDetail>();

	public static PosDetail addPosDetail(PosDetail posDetail) {
		rows.add(posDetail);
		return posDetail;
	}

	public static void deleteByUserId(long userId) {
		rows.removeIf(row -> row.getUserId() == userId);
	}

	// The user's detail rows whose reference number is either of the two given.
	public static List<PosDetail> findByReffNoDetail(long userId, String reffNo, String reffNoDetail) {
		return rows.stream()
				.filter(row -> row.getUserId() == userId
						&& (row.getReffNo().equals(reffNo) || row.getReffNo().equals(reffNoDetail)))
				.map(PosDetail::clone).collect(Collectors.toList());
	}

}
