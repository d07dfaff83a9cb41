package web.amfscp.dashboard.history.util;

import api.impl.amfscp.EIPImplApiUtil;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.URLCodec;

import java.util.List;

import javax.portlet.PortletSession;

import svc.amfscp.claim.dto.PosHistoryDto;

import web.amfscp.pos.history.constants.PosHistoryPortletKeys;

/**
 * Asks the EIP API for one policy's POS requests, links each to the detail page and adds them to
 * the session's "listPos" list, which the threads of the user's other policies fill too.
 */
public class CheckPolicyPos implements Runnable {

	private static Log log = LogFactoryUtil.getLog(CheckPolicyPos.class);

	private String policyNo;
	private ThemeDisplay td;
	private PortletSession portletSession;

	// The boolean is the dashboard's flag; this page passes false and it means nothing here.
	public CheckPolicyPos(String policyNo, ThemeDisplay td, PortletSession portletSession, boolean dashboard) {
		this.policyNo = policyNo;
		this.td = td;
		this.portletSession = portletSession;
	}

	@Override
	public void run() {
		try {
			log.info("CheckPolicyPos Start ..... " + policyNo);
			List<PosHistoryDto> list = EIPImplApiUtil.getPosHistory(policyNo);
			String detailUrl = td.getPathFriendlyURLPrivateGroup() + td.getSiteGroup().getFriendlyURL()
					+ PosHistoryPortletKeys.URL_DETAIL;

			for (PosHistoryDto dto : list) {
				dto.setUrlDetail(detailUrl + "?policy=" + URLCodec.encodeURL(dto.getPolicyNo()) + "&referenceNo="
						+ URLCodec.encodeURL(dto.getReferenceNo()) + "&asmtStatus="
						+ URLCodec.encodeURL(dto.getAssessmentStatus()) + "&redirect="
						+ URLCodec.encodeURL("/history-policy-service"));
			}

			List<PosHistoryDto> listPos = (List<PosHistoryDto>) portletSession.getAttribute("listPos");
			synchronized (listPos) {
				listPos.addAll(list);
			}
			log.info("CheckPolicyPos End ..... " + policyNo);
		} catch (Exception e) {
			log.error("Error CheckPolicyPos : " + e.getMessage());
		}
	}

}
