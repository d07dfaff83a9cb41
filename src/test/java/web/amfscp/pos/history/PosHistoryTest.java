/*
 * Drives the list and detail portlets end to end through one portal object shared by every test,
 * checking the attributes that a render prints and the JSON that the load and filter resources
 * answer. The portal's users, sessions and in-memory stores last for the whole class. Tests that
 * need stored rows or a session list therefore run their own load for the same user first, rather
 * than relying on test order.
 */
package web.amfscp.pos.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.PortalStandIn;

// Runs the portlets through the portal stand-in on stubs/data.json.
public class PosHistoryTest {

	private static PortalStandIn portal;

	@BeforeClass
	public static void setUp() throws Exception {
		portal = new PortalStandIn();
	}

	@Test
	public void viewShowsPoliciesStatusesAndCarriedFilters() throws Exception {
		// Values are URL-decoded before they reach the portlet, so "03%2F15%2F2024" arrives as
		// 03/15/2024, as the last assertion shows.
		String out = portal.serve("view budi policyNo=10012345 fromDate=03%2F15%2F2024");
		assertTrue(out.startsWith("include /view.jsp\n"));
		assertTrue(out.contains("listPolicy[0] = {\"policyNumber\":\"10012345\"}\n"));
		assertTrue(out.contains("listPolicy[1] = {\"policyNumber\":\"20054321\"}\n"));
		assertTrue(out.contains("statuses[13] = \"E\"\n"));
		// Filters missing from the request are carried as empty strings rather than left out.
		assertTrue(out.contains("policyNo = \"10012345\"\nposStatus = \"\"\nfromDate = \"03/15/2024\"\ntoDate = \"\"\n"));
	}

	@Test
	public void loadAnswersEveryPolicyOfTheUser() throws Exception {
		JsonObject out = serve("load budi");
		assertTrue(out.get("status").getAsBoolean());
		// Results are compared as sets, so the order in which the policy threads add their
		// requests does not matter.
		assertEquals(refs("POS/2403/001", "POS/2404/002", "POS/2403/003"), refs(out));
		for (JsonElement pos : out.getAsJsonArray("data")) {
			if (pos.getAsJsonObject().get("referenceNo").getAsString().equals("POS/2403/001")) {
				// The slashes of the reference number are encoded as %2F, while the path before
				// the query keeps its own slashes.
				assertEquals("/group/nasabah/detail-pos?policy=10012345&referenceNo=POS%2F2403%2F001"
						+ "&asmtStatus=disetujui&redirect=%2Fhistory-policy-service",
						pos.getAsJsonObject().get("urlDetail").getAsString());
			}
		}
	}

	@Test
	public void loadFiltersByPolicyStatusAndInclusiveDates() throws Exception {
		assertEquals(refs("POS/2403/003"), refs(serve("load budi policyNo=20054321")));
		assertEquals(refs("POS/2404/002"), refs(serve("load budi posStatus=menunggu-dokumen")));
		// Each bound is tried together with the other and alone. The toDate=03/15 and
		// fromDate=03/31 lines check that a request falling on the bound day itself still passes,
		// so both ends are inclusive.
		assertEquals(refs("POS/2403/001", "POS/2403/003"),
				refs(serve("load budi fromDate=03/15/2024 toDate=03/31/2024")));
		assertEquals(refs("POS/2403/003", "POS/2404/002"), refs(serve("load budi fromDate=03/31/2024")));
		assertEquals(refs("POS/2403/001"), refs(serve("load budi toDate=03/15/2024")));
	}

	@Test
	public void loadForUnknownUserAnswersNothing() throws Exception {
		// Compared as an exact string, so field order and the false status for a user with no
		// policies both count.
		assertEquals("{\"data\":[],\"status\":false}", portal.serve("load nobody").trim());
	}

	@Test
	public void filterNarrowsTheSessionListAndCarriesFiltersIntoLinks() throws Exception {
		// The filter reads the session list that this load filled, so the load must come first for
		// the same screen name.
		serve("load budi");
		JsonObject out = serve("filter budi policyNo=10012345 posStatus=menunggu-dokumen fromDate=04/01/2024");
		assertEquals(refs("POS/2404/002"), refs(out));
		assertTrue(out.getAsJsonArray("data").get(0).getAsJsonObject().get("urlDetail").getAsString()
				.endsWith("%2Fhistory-policy-service&policyNo=10012345&posStatus=menunggu-dokumen&fromDate=04/01/2024"));
		// A later filter's links carry its own filters alone.
		out = serve("filter budi posStatus=menunggu-dokumen");
		assertTrue(out.getAsJsonArray("data").get(0).getAsJsonObject().get("urlDetail").getAsString()
				.endsWith("%2Fhistory-policy-service&posStatus=menunggu-dokumen"));
	}

	@Test
	public void datesOfRequestsServedAtOnceStayApart() throws Exception {
		// Both users are created before the second thread starts. From then on, the portal's user
		// and session maps are only read while the two threads run.
		serve("load budi");
		portal.serve("load nobody");
		// Logging is quieted so that the requests do overlap.
		Logger logger = Logger.getLogger("web.amfscp");
		logger.setLevel(Level.WARNING);
		AtomicBoolean done = new AtomicBoolean();
		Thread other = new Thread(() -> {
			while (!done.get()) {
				try {
					// A range that ends before it starts matches nothing. If these dates leaked
					// into budi's requests, budi's result would come back empty and the assertions
					// below would fail.
					portal.serve("load nobody fromDate=11/28/2031 toDate=07/09/2029");
					portal.serve("filter nobody fromDate=11/28/2031 toDate=07/09/2029");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		other.start();
		try {
			// Many rounds give the two threads' requests room to overlap.
			for (int i = 0; i < 200; i++) {
				assertEquals(refs("POS/2403/001", "POS/2403/003"),
						refs(serve("load budi fromDate=03/15/2024 toDate=03/31/2024")));
				assertEquals(refs("POS/2403/001", "POS/2403/003"),
						refs(serve("filter budi fromDate=03/15/2024 toDate=03/31/2024")));
			}
		} finally {
			done.set(true);
			other.join();
			// A null level makes the logger inherit its level again, so later tests log as before.
			logger.setLevel(null);
		}
	}

	@Test
	public void detailShowsTranslatedRowsDescriptionAndBackLink() throws Exception {
		serve("load budi");
		// The policy, referenceNo and asmtStatus parameters pick the request. The redirect and the
		// carried filters only shape the back link.
		String out = portal.serve("detail budi policy=10012345 referenceNo=POS%2F2403%2F001 asmtStatus=disetujui"
				+ " redirect=/history-policy-service policyNo=10012345 fromDate=03%2F15%2F2024");
		assertTrue(out.startsWith("include /detail.jsp\n"));
		assertTrue(out.contains("backUrl = \"/group/nasabah/history-policy-service?policyNo=10012345"
				+ "&fromDate=03%2F15%2F2024\"\n"));
		assertTrue(out.contains("statusDescription = \"Perubahan data polis Anda telah disetujui.\"\n"));
		assertTrue(out.contains("\"assessmentDetailDesc\":\"Pengajuan diterima\",\"assessmentDetailStatus\":\"Terdaftar\"}"));
		// Exactly two detail rows: list[1] is printed and list[2] is not.
		assertTrue(out.contains("list[1] = ") && !out.contains("list[2] = "));
	}

	@Test
	public void detailBackLinkEncodesEachRedirectSegment() throws Exception {
		// The decoded redirect is "/a?b/c&d/". The back link encodes each segment but keeps the
		// slashes between them, giving a%3Fb and c%26d.
		String out = portal.serve("detail budi policy=10012345 referenceNo=X redirect=/a%3Fb/c%26d/ posStatus=selesai");
		assertTrue(out.contains("backUrl = \"/group/nasabah/a%3Fb/c%26d/?posStatus=selesai\"\n"));
	}

	@Test
	public void storedRowsAreReplacedOnEachLoad() throws Exception {
		serve("load budi");
		// A second load of the same user must not double the stored rows; the single list[0] below
		// checks that.
		serve("load budi");
		String out = portal.serve("detail budi policy=10012345 referenceNo=POS%2F2404%2F002 asmtStatus=menunggu-dokumen");
		assertTrue(out.contains("list[0] = ") && !out.contains("list[1] = "));
		// WDR with code 25 has no status description.
		assertFalse(out.contains("statusDescription"));
	}

	@Test
	public void detailWithoutReferenceNoFindsThePosByStatus() throws Exception {
		serve("load budi");
		// Without a referenceNo, the detail page finds the POS by its status instead.
		String out = portal.serve("detail budi policy=10012345 asmtStatus=menunggu-dokumen redirect=/history-policy-service");
		assertFalse(out.contains("statusDescription"));
		assertTrue(out.contains("list = []\n"));
	}

	private static JsonObject serve(String line) throws Exception {
		return JsonParser.parseString(portal.serve(line)).getAsJsonObject();
	}

	private static Set<String> refs(String... referenceNos) {
		return new HashSet<String>(Arrays.asList(referenceNos));
	}

	/**
	 * Duplicate reference numbers collapse into one, so these checks show which requests came
	 * back, not how many times each did.
	 */
	private static Set<String> refs(JsonObject out) {
		Set<String> refs = new HashSet<String>();
		out.getAsJsonArray("data").forEach(pos -> refs.add(pos.getAsJsonObject().get("referenceNo").getAsString()));
		return refs;
	}

}
