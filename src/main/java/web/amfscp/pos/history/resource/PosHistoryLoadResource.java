/*
 * Serves the POS history load request: it finds the user's loyalty account, clears the user's
 * stored POS rows, runs one CheckPolicyPos task per policy against the session list "listPos",
 * then filters that list by policy number, assessment status and an inclusive date range. The
 * filtered list goes back as JSON {status, data}, while InsertPosDto is handed the full,
 * unfiltered session list on its own thread. PosHistoryResource re-filters the same session
 * attribute later, so this command has to run first in a session.
 */
package web.amfscp.pos.history.resource;

import api.common.amfscp.util.DateUtil;
import api.common.amfscp.util.GsonUtil;

import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCResourceCommand;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.portlet.PortletException;
import javax.portlet.PortletSession;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;

import org.osgi.service.component.annotations.Component;

import svc.amfscp.claim.dto.PosHistoryDto;
import svc.amfscp.loyalty.dto.LoyaltyAccountDto;
import svc.amfscp.loyalty.dto.PolicyDto;
import svc.amfscp.loyalty.service.LoyaltyLocalServiceUtil;

import web.amfscp.dashboard.history.util.CheckPolicyPos;
import web.amfscp.dashboard.history.util.DashBoardHistoryUtil;
import web.amfscp.dashboard.history.util.InsertPosDto;
import web.amfscp.pos.history.constants.PosHistoryPortletKeys;

@Component(property = {
		"javax.portlet.name=" + PosHistoryPortletKeys.POSHISTORY,
		"mvc.command.name=posHistoryLoadResource" }, service = MVCResourceCommand.class)
public class PosHistoryLoadResource implements MVCResourceCommand {

	private Log log = LogFactoryUtil.getLog(getClass());

	SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy");

	@Override
	public boolean serveResource(ResourceRequest resourceRequest, ResourceResponse resourceResponse)
			throws PortletException {
		try {
			log.info("PosHistoryLoadResource start .....");
			ThemeDisplay td = (ThemeDisplay) resourceRequest.getAttribute(WebKeys.THEME_DISPLAY);
			User user = td.getUser();
			String userName = user.getScreenName();
			// The account is looked up by screen name; when none is found, no policies are checked
			// and the answer is status false with data [].
			LoyaltyAccountDto dto = LoyaltyLocalServiceUtil.getLoyaltyAccountByUsername(userName);
			JSONArray jsonArray = JSONFactoryUtil.createJSONArray();
			JSONObject output = JSONFactoryUtil.createJSONObject();
			PortletSession portletSession = resourceRequest.getPortletSession();
			// Any list left by an earlier call is replaced by an empty one before the workers
			// start, and this same attribute is read back once they finish.
			portletSession.setAttribute("listPos", new ArrayList<PosHistoryDto>());

			String policyNo = ParamUtil.getString(resourceRequest, "policyNo");
			String posStatus = ParamUtil.getString(resourceRequest, "posStatus");
			String fromDate = ParamUtil.getString(resourceRequest, "fromDate");
			String toDate = ParamUtil.getString(resourceRequest, "toDate");
			// Dates arrive as MM/dd/yyyy, such as 03/15/2024, and a blank value gives null. A
			// parse failure goes to the catch block, which writes no response.
			// One formatter a request, as this component serves every user's requests at once.
			SimpleDateFormat fmtDate = new SimpleDateFormat("MM/dd/yyyy");
			Date from = Validator.isNotNull(fromDate) ? fmtDate.parse(fromDate) : null;
			Date to = Validator.isNotNull(toDate) ? fmtDate.parse(toDate) : null;

			log.info("policyNo : " + policyNo);

			if (null != dto) {
				List<PolicyDto> list = LoyaltyLocalServiceUtil.getPolicyByUserId(dto.getUserId());

				// delete previous data
				DashBoardHistoryUtil.deletePosByUser(user.getUserId());
				DashBoardHistoryUtil.deletePosDetailByUser(user.getUserId());

				if (!list.isEmpty()) {
					// One thread per policy, so three policies give a pool of three, each task
					// getting its policy number, the theme display and the shared session.
					ExecutorService executor = Executors.newFixedThreadPool(list.size());
					for (int i = 0; i < list.size(); i++) {
						Runnable worker = new CheckPolicyPos(list.get(i).getPolicyNumber(), td, portletSession, false);
						executor.execute(worker);
					}

					// wait until all policy checks have filled the session list
					executor.shutdown();
					// Spins until every task has ended; isTerminated can only turn true after the
					// shutdown call above, so dropping that call would leave this loop running
					// forever.
					while (!executor.isTerminated()) {
					}

					List<PosHistoryDto> listPos = (List<PosHistoryDto>) portletSession.getAttribute("listPos");

					// An empty list skips the filters and still answers status true with data [].
					if (!listPos.isEmpty()) {
						if (Validator.isNotNull(policyNo)) {
							// Exact, case-sensitive match via String.equals.
							listPos = listPos.stream().filter(temp -> temp.getPolicyNo().equals(policyNo))
									.collect(Collectors.toList());
						}

						if (Validator.isNotNull(posStatus)) {
							listPos = listPos.stream().filter(temp -> temp.getAssessmentStatus().equals(posStatus))
									.collect(Collectors.toList());
						}

						// Both bounds are inclusive: with from 03/01/2024 and to 03/15/2024, an
						// item is kept when its assessment input date is at or after
						// DateUtil.setDate(from) and at or before DateUtil.setEndDate(to); with
						// only one date given, only that side is checked.
						if (Validator.isNotNull(fromDate) || Validator.isNotNull(toDate)) {
							listPos = listPos.stream().filter(temp -> {
								if (Validator.isNotNull(fromDate) && Validator.isNotNull(toDate)) {
									Calendar calStart = DateUtil.setDate(from);
									Calendar calEnd = DateUtil.setEndDate(to);
									return ((temp.getAssessmentInputDate().after(calStart.getTime()))
											|| (temp.getAssessmentInputDate().equals(calStart.getTime())))
											&& ((temp.getAssessmentInputDate().before(calEnd.getTime()))
											|| (temp.getAssessmentInputDate().equals(calEnd.getTime())));
								} else if (Validator.isNotNull(fromDate) && Validator.isNull(toDate)) {
									Calendar calStart = DateUtil.setDate(from);
									return (temp.getAssessmentInputDate().after(calStart.getTime()))
											|| (temp.getAssessmentInputDate().equals(calStart.getTime()));
								} else if (Validator.isNull(fromDate) && Validator.isNotNull(toDate)) {
									Calendar calEnd = DateUtil.setEndDate(to);
									return (temp.getAssessmentInputDate().before(calEnd.getTime()))
											|| (temp.getAssessmentInputDate().equals(calEnd.getTime()));
								} else {
									return true;
								}
							}).collect(Collectors.toList());
						}
					}

					String json = GsonUtil.toJson(listPos);
					log.info("JSON : " + json);
					jsonArray = JSONFactoryUtil.createJSONArray(json);

					// Gets the session list itself, not the filtered copy, so every loaded item is
					// passed on whatever the filters were; it runs on a thread named by a random
					// UUID, and the response does not wait for it.
					Thread process = new Thread(new InsertPosDto(td,
							(List<PosHistoryDto>) portletSession.getAttribute("listPos")), UUID.randomUUID().toString());
					process.start();

					output.put("status", true);
				} else {
					output.put("status", false);
				}
			} else {
				output.put("status", false);
			}
			// When status is false this stays the empty array created at the start.
			output.put("data", jsonArray);
			resourceResponse.getWriter().println(output.toString());
			log.info("PosHistoryLoadResource end .....");
		} catch (Exception e) {
			log.error("Error PosHistoryResource : " + e.getMessage());
		}
		// Always returns false, including after an exception.
		return false;
	}

}
