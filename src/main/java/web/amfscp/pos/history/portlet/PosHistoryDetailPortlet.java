/*
 * Renders the POS detail view for the signed-in user and hands the results to detail.jsp as
 * request attributes. It reads filter parameters from the raw servlet request and loads detail
 * rows and POS records through the claim services. It then builds a back link that carries the
 * list filters and looks up a status description from parameter maintenance. Any exception is
 * logged and swallowed, so super.render still shows the JSP with whatever attributes were set
 * before the failure.
 */
package web.amfscp.pos.history.portlet;

import api.impl.amfscp.EIPImplApiUtil;

import com.liferay.portal.kernel.language.LanguageUtil;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.portlet.PortletConfigFactoryUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.URLCodec;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.portlet.Portlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.http.HttpServletRequest;

import org.osgi.service.component.annotations.Component;

import svc.amfs.parameter.maintenance.model.ParameterMaintenance;
import svc.amfs.parameter.maintenance.model.ParameterMaintenanceGroup;
import svc.amfs.parameter.maintenance.service.ParameterMaintenanceGroupLocalServiceUtil;
import svc.amfs.parameter.maintenance.service.ParameterMaintenanceLocalServiceUtil;
import svc.amfscp.claim.model.Pos;
import svc.amfscp.claim.model.PosDetail;
import svc.amfscp.claim.service.PosDetailLocalServiceUtil;
import svc.amfscp.claim.service.PosLocalServiceUtil;

import web.amfscp.pos.history.constants.PosHistoryPortletKeys;

@Component(immediate = true, property = {
	"com.liferay.portlet.display-category=" + PosHistoryPortletKeys.CATEGORY,
	"com.liferay.portlet.header-portlet-css=/css/main.css",
	"com.liferay.portlet.instanceable=true",
	"javax.portlet.display-name=" + PosHistoryPortletKeys.DISPLAY_NAME_DETAIL,
	"javax.portlet.init-param.template-path=/",
	"javax.portlet.init-param.view-template=/detail.jsp",
	"javax.portlet.name=" + PosHistoryPortletKeys.POSHISTORY_DETAIL,
	"javax.portlet.resource-bundle=content.Language",
	"javax.portlet.security-role-ref=power-user,user" }, service = Portlet.class)
public class PosHistoryDetailPortlet extends MVCPortlet {
	
	private static Log log =LogFactoryUtil.getLog(PosHistoryDetailPortlet.class);
	
	@Override
	public void render(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException, PortletException {
	
		try {
			log.info("PosHistoryDetailPortlet Start .....");
			
			ThemeDisplay themeDisplay = (ThemeDisplay)renderRequest.getAttribute(WebKeys.THEME_DISPLAY);
			PortletConfig portletConfig = PortletConfigFactoryUtil.get(themeDisplay.getPortletDisplay().getId());
			ResourceBundle resourceBundle = portletConfig.getResourceBundle(themeDisplay.getLocale());
			// The original servlet request is used so the plain query parameters can be read
			// without the portlet namespace.
			HttpServletRequest request = PortalUtil.getOriginalServletRequest(PortalUtil.getHttpServletRequest(renderRequest));
			
			long userId = themeDisplay.getUserId();
	        
			String policy = request.getParameter("policy");
			String referenceNo = request.getParameter("referenceNo");
			String asmtStatus = request.getParameter("asmtStatus");
			String redirect = request.getParameter("redirect");
			
			String policyNo = request.getParameter("policyNo");
			String posStatus = request.getParameter("posStatus");
			String fromDate = request.getParameter("fromDate");
			String toDate = request.getParameter("toDate");

			List<PosDetail> list = new ArrayList<PosDetail>();
			List<Pos> pos = new ArrayList<Pos>();
			
			// With a reference number, detail rows are loaded and POS records are matched by
			// policy and reference; without one, only POS records are matched by policy and
			// assessment status, and list stays empty.
			if (Validator.isNotNull(referenceNo)) {
				
				list = PosDetailLocalServiceUtil.findByReffNoDetail(userId, referenceNo, referenceNo);

				if (list.size() > 0) {
					// The stream is run for its side effect: each row's status key is replaced in
					// place by its translated text from the resource bundle, so list holds the
					// same, now updated, objects.
					list.stream().map(temp -> {
						String status = temp.getAssessmentDetailStatus();
						if (Validator.isNotNull(status)) {
							temp.setAssessmentDetailStatus(LanguageUtil.get(resourceBundle, status));
						}
						return temp;
					}).collect(Collectors.toList());
				}
				pos = PosLocalServiceUtil.findByUserIdPolicyNoAndReffNo(userId, policy, referenceNo);
			} else {
							
				pos = PosLocalServiceUtil.findByUserIdPolicyNoAndAssessment(userId, policy, asmtStatus);					
			}

			StringBuilder editUrl = new StringBuilder();
			editUrl.append(themeDisplay.getPathFriendlyURLPrivateGroup());
			editUrl.append(themeDisplay.getSiteGroup().getFriendlyURL());
			// The redirect is encoded segment by segment; a null redirect makes encodePath return
			// null, which StringBuilder appends as the text "null".
			editUrl.append(encodePath(redirect));
			String backUrl = editUrl.toString();
			String urlNext = "";
			
			// Each present filter adds "&name=value", and the leading "&" is dropped below. For
			// example, policyNo P1 and posStatus selesai give "?policyNo=P1&posStatus=selesai".
			if (Validator.isNotNull(policyNo)) {
				urlNext += "&policyNo=" + URLCodec.encodeURL(policyNo);
			}
			if (Validator.isNotNull(posStatus)) {
				urlNext += "&posStatus=" + URLCodec.encodeURL(posStatus);
			}
			if (Validator.isNotNull(fromDate)) {
				urlNext += "&fromDate=" + URLCodec.encodeURL(fromDate);
			}
			if (Validator.isNotNull(toDate)) {
				urlNext += "&toDate=" + URLCodec.encodeURL(toDate);
			}
			
			if(urlNext.length() > 0) {
				backUrl = backUrl.concat("?").concat(urlNext.substring(1));
			}
			
			renderRequest.setAttribute("backUrl", backUrl);
				
			// Only the first POS record is used. The app id comes from its policy number, the
			// group code is "SUMMARY_POS_STATUS_<APPID>_DESC", and the parameter code is
			// "<APPID>_<type>_<status>_DESC". If the group or the parameter is missing, no
			// statusDescription is set.
			if (!pos.isEmpty()) {
				
				String appId = EIPImplApiUtil.getAppId(pos.get(0).getPolicyNo()).toUpperCase();
				
				ParameterMaintenanceGroup pg = ParameterMaintenanceGroupLocalServiceUtil.findByCode("SUMMARY_POS_STATUS_"+appId+"_DESC");
				
				if(pg != null) {
					String paramCode = appId.concat("_").concat(pos.get(0).getAssessmentType()).concat("_").concat(pos.get(0).getAssessmentStatusCd()).concat("_DESC");
					ParameterMaintenance pm = ParameterMaintenanceLocalServiceUtil.findByCode(pg.getPrimaryKey(), pg.getGroupId(), paramCode);
					if(pm != null) {
						renderRequest.setAttribute("statusDescription", pm.getParamName(themeDisplay.getLocale()));
					}
				}
			}
			
			// This is set last, so an exception anywhere above leaves the list attribute unset.
			renderRequest.setAttribute("list", list);
			
			log.info("PosHistoryDetailPortlet End .....");
			
		} catch (Exception e) {
			log.error("Error While Rendering PosHistoryDetailPortlet : " + e.getMessage());
		}
		super.render(renderRequest, renderResponse);
	}

	// Splitting with limit -1 keeps empty leading and trailing segments, so "/pos/history/"
	// becomes "", "pos", "history", "" and is rejoined as "/pos/history/", with only the segment
	// text encoded and the slashes kept. A null path is returned as null.
	private static String encodePath(String path) {
		if (path == null) {
			return path;
		}
		String[] segments = path.split("/", -1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < segments.length; i++) {
			if (i > 0) {
				sb.append('/');
			}
			sb.append(URLCodec.encodeURL(segments[i]));
		}
		return sb.toString();
	}
	
}
