/*
 * Renders the POS history list view. It finds the user's loyalty account by screen name, loads
 * that account's policies and passes them to view.jsp. It also passes every StatusPosEnum constant
 * for the status choices and echoes the policy, status and date filters back so the form keeps its
 * values. Any exception is logged and swallowed, and super.render still runs.
 */
package web.amfscp.pos.history.portlet;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.http.HttpServletRequest;

import org.osgi.service.component.annotations.Component;

import svc.amfscp.loyalty.dto.LoyaltyAccountDto;
import svc.amfscp.loyalty.dto.PolicyDto;
import svc.amfscp.loyalty.service.LoyaltyLocalServiceUtil;

import web.amfscp.pos.history.constants.PosHistoryPortletKeys;
import web.amfscp.pos.history.enums.StatusPosEnum;

@Component(immediate = true, property = {
		"com.liferay.portlet.display-category=" + PosHistoryPortletKeys.CATEGORY,
		"com.liferay.portlet.header-portlet-css=/css/main.css",
		"com.liferay.portlet.instanceable=true",
		"javax.portlet.display-name=" + PosHistoryPortletKeys.DISPLAY_NAME,
		"javax.portlet.init-param.template-path=/",
		"javax.portlet.init-param.view-template=/view.jsp",
		"javax.portlet.name=" + PosHistoryPortletKeys.POSHISTORY,
		"javax.portlet.resource-bundle=content.Language",
		"javax.portlet.security-role-ref=power-user,user" }, service = Portlet.class)
public class PosHistoryPortlet extends MVCPortlet {

	private static Log log =LogFactoryUtil.getLog(PosHistoryPortlet.class);
	SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy");
	
	@Override
	public void render(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException, PortletException {
	
		try {
			log.info("PosHistoryPortlet Start .....");
			
			ThemeDisplay td = (ThemeDisplay) renderRequest.getAttribute(WebKeys.THEME_DISPLAY);
			
			User user = td.getUser();
			String userName = user.getScreenName();
			
			// If no account is found, dto is null and the next call throws; the catch absorbs it
			// and none of the attributes below are set.
			LoyaltyAccountDto dto = LoyaltyLocalServiceUtil.getLoyaltyAccountByUsername(userName);
			List<PolicyDto> list = LoyaltyLocalServiceUtil.getPolicyByUserId(dto.getUserId());

			// The plain query parameters come from the original servlet request rather than the
			// namespaced portlet parameters.
			HttpServletRequest request = PortalUtil.getOriginalServletRequest(PortalUtil.getHttpServletRequest(renderRequest));
			
			String policyNo = request.getParameter("policyNo");
			String posStatus = request.getParameter("posStatus");
			String fromDate = request.getParameter("fromDate");
			String toDate = request.getParameter("toDate");
			
			log.info("policyNo : " + policyNo);
			
			// Passed as the whole values() array, so the view receives the statuses in declaration
			// order.
			renderRequest.setAttribute("statuses", StatusPosEnum.values());
			renderRequest.setAttribute("listPolicy", list);
			// A filter that is not present is passed on as an empty string, so the JSP never
			// receives null for these four attributes.
			renderRequest.setAttribute("policyNo", Validator.isNotNull(policyNo) ? policyNo : "");
			renderRequest.setAttribute("posStatus", Validator.isNotNull(posStatus) ? posStatus : "");
			renderRequest.setAttribute("fromDate", Validator.isNotNull(fromDate) ? fromDate : "");
			renderRequest.setAttribute("toDate", Validator.isNotNull(toDate) ? toDate : "");
			
			log.info("PosHistoryPortlet End .....");
			
		} catch (Exception e) {
			log.error("Error While Rendering PosHistoryPortlet : " + e.getMessage());
		}
		super.render(renderRequest, renderResponse);
	}

}
