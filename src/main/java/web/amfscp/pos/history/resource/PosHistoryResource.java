/*
 * Answers filter requests from the POS history page using only the list the load command left in
 * the portlet session. It applies the same policy, status and inclusive date filters, clones each
 * surviving item, and appends the current filters to each copy's detail URL through generateUrl
 * before returning JSON {status, data}. No service is called here, so the result reflects whatever
 * the last load stored.
 */
package web.amfscp.pos.history.resource;

import api.common.amfscp.util.DateUtil;
import api.common.amfscp.util.GsonUtil;

import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.portlet.PortletConfigFactoryUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCResourceCommand;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.StringBundler;
import com.liferay.portal.kernel.util.URLCodec;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.PortletSession;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;

import org.osgi.service.component.annotations.Component;

import svc.amfscp.claim.dto.PosHistoryDto;

import web.amfscp.pos.history.constants.PosHistoryPortletKeys;

/**
 * Filters the list that posHistoryLoadResource stored in the session and does not reload it. The
 * load command must have run in this session first, or the answer is status false.
 */
@Component(property = {
		"javax.portlet.name=" + PosHistoryPortletKeys.POSHISTORY,
		"mvc.command.name=posHistoryResource" }, service = MVCResourceCommand.class)

public class PosHistoryResource implements MVCResourceCommand {

	private Log log = LogFactoryUtil.getLog(getClass());

	SimpleDateFormat fmtDate = new SimpleDateFormat("dd MMM yyyy");
	SimpleDateFormat fmtSort = new SimpleDateFormat("yyyyMMdd");

	@Override
	public boolean serveResource(ResourceRequest resourceRequest, ResourceResponse resourceResponse)
			throws PortletException {
		try {
			log.info("PosHistoryResource start .....");
			ThemeDisplay themeDisplay = (ThemeDisplay) resourceRequest.getAttribute(WebKeys.THEME_DISPLAY);
			PortletConfig portletConfig = PortletConfigFactoryUtil.get(themeDisplay.getPortletDisplay().getId());
			portletConfig.getResourceBundle(themeDisplay.getLocale());

			Set<String> set = new HashSet<String>();
			set.add("menunggu-dokumen");
			set.add("menunggu-konfirmasi");
			set.add("menunggu-data");

			String policyNo = ParamUtil.getString(resourceRequest, "policyNo");
			String posStatus = ParamUtil.getString(resourceRequest, "posStatus");
			// Dates use MM/dd/yyyy, such as 03/15/2024, and are null when the parameter is absent.
			// One formatter a request, as this component serves every user's requests at once.
			SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy");
			Date fromDate = ParamUtil.getDate(resourceRequest, "fromDate", fmt, null);
			Date toDate = ParamUtil.getDate(resourceRequest, "toDate", fmt, null);

			log.info("policyNo : " + policyNo);
			log.info("posStatus : " + posStatus);
			log.info("fromDate : " + fromDate);
			log.info("toDate : " + toDate);

			JSONArray jsonArray = JSONFactoryUtil.createJSONArray();
			JSONObject output = JSONFactoryUtil.createJSONObject();
			StringBundler nextUrl = new StringBundler();
			nextUrl.append(themeDisplay.getPathFriendlyURLPrivateGroup());
			nextUrl.append(themeDisplay.getSiteGroup().getFriendlyURL());
			nextUrl.append(PosHistoryPortletKeys.URL_DETAIL);
			String redirect = "/history-policy-service";

			PortletSession portletSession = resourceRequest.getPortletSession();
			List<PosHistoryDto> listPos = (List<PosHistoryDto>) portletSession.getAttribute("listPos");

			// A missing or empty session list yields status false with data [].
			if (listPos != null && !listPos.isEmpty()) {
				// Exact, case-sensitive match on the policy number via String.equals.
				if (Validator.isNotNull(policyNo)) {
					listPos = listPos.stream().filter(temp -> temp.getPolicyNo().equals(policyNo))
							.collect(Collectors.toList());
				}

				if (Validator.isNotNull(posStatus)) {
					listPos = listPos.stream().filter(temp -> temp.getAssessmentStatus().equals(posStatus))
							.collect(Collectors.toList());
				}

				// Inclusive at both ends: for fromDate 03/01/2024 and toDate 03/15/2024 an item
				// passes when its assessment input date is at or after DateUtil.setDate(fromDate)
				// and at or before DateUtil.setEndDate(toDate); a single bound checks only its own
				// side.
				if (Validator.isNotNull(fromDate) || Validator.isNotNull(toDate)) {
					listPos = listPos.stream().filter(temp -> {
						if (Validator.isNotNull(fromDate) && Validator.isNotNull(toDate)) {
							Calendar calStart = DateUtil.setDate(fromDate);
							Calendar calEnd = DateUtil.setEndDate(toDate);
							return ((temp.getAssessmentInputDate().after(calStart.getTime()))
									|| (temp.getAssessmentInputDate().equals(calStart.getTime())))
									&& ((temp.getAssessmentInputDate().before(calEnd.getTime()))
									|| (temp.getAssessmentInputDate().equals(calEnd.getTime())));
						} else if (Validator.isNotNull(fromDate) && Validator.isNull(toDate)) {
							Calendar calStart = DateUtil.setDate(fromDate);
							return (temp.getAssessmentInputDate().after(calStart.getTime()))
									|| (temp.getAssessmentInputDate().equals(calStart.getTime()));
						} else if (Validator.isNull(fromDate) && Validator.isNotNull(toDate)) {
							Calendar calEnd = DateUtil.setEndDate(toDate);
							return (temp.getAssessmentInputDate().before(calEnd.getTime()))
									|| (temp.getAssessmentInputDate().equals(calEnd.getTime()));
						} else {
							return true;
						}
					}).collect(Collectors.toList());
				}

				// carry the current filter over to each detail link
				// (on copies, so the session's links keep no earlier call's filters)
				listPos = listPos.stream().map(PosHistoryDto::clone).collect(Collectors.toList());
				// The suffix begins with "&", so a detail URL of "/detail?id=7" with policyNo P01
				// and fromDate 03/01/2024 becomes "/detail?id=7&policyNo=P01&fromDate=03/01/2024";
				// with no filters the URL is unchanged.
				listPos.stream().forEach(temp -> {
					temp.setUrlDetail(temp.getUrlDetail().concat(generateUrl(policyNo, posStatus, fromDate, toDate)));
				});

				// Serializes the modified copies, so the links in the response carry this call's
				// filters.
				String json = GsonUtil.toJson(listPos);
				log.info("JSON : " + json);
				jsonArray = JSONFactoryUtil.createJSONArray(json);

				output.put("status", true);
			} else {
				// Reached when the load command has not stored a list yet or stored an empty one.
				output.put("status", false);
			}
			output.put("data", jsonArray);
			resourceResponse.getWriter().println(output.toString());
			log.info("PosHistoryResource end .....");
		} catch (Exception e) {
			log.error("Error PosHistoryResource : " + e.getMessage());
		}
		// Always returns false, also when an exception was logged and nothing was written.
		return false;
	}

	// Builds the query suffix from the filters in a fixed order (policyNo, posStatus, fromDate,
	// toDate), skipping blank or null values and returning an empty string when none is set.
	private static String generateUrl(String policyNo, String posStatus, Date fromDate, Date toDate) {
		// A local formatter per call, as several requests may call this static method at once; it
		// uses the same MM/dd/yyyy pattern that serveResource parses, so dates go out in the form
		// they came in.
		SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy");
		String url = "";
		if (Validator.isNotNull(policyNo)) {
			// Text values are URL-encoded so that characters such as "&" in a value cannot split
			// the query string.
			url = url + "&policyNo=" + URLCodec.encodeURL(policyNo);
		}
		if (Validator.isNotNull(posStatus)) {
			url = url + "&posStatus=" + URLCodec.encodeURL(posStatus);
		}
		if (Validator.isNotNull(fromDate)) {
			url = url + "&fromDate=" + fmt.format(fromDate);
		}
		if (Validator.isNotNull(toDate)) {
			url = url + "&toDate=" + fmt.format(toDate);
		}
		return url;
	}

}
