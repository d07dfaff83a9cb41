/*
 * For each request in the list it adds one Pos row, then a copy of each of its detail rows, all
 * under the theme display's user id. Rows are only ever added, so running it twice over the same
 * list stores every row twice unless the user's rows are deleted in between.
 */
package web.amfscp.dashboard.history.util;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;

import java.util.List;

import svc.amfscp.claim.dto.PosHistoryDto;
import svc.amfscp.claim.model.Pos;
import svc.amfscp.claim.model.PosDetail;
import svc.amfscp.claim.service.PosDetailLocalServiceUtil;
import svc.amfscp.claim.service.PosLocalServiceUtil;

/**
 * Stores each POS request as a Pos row, and its detail rows as PosDetail rows, under the theme
 * display's user, for the detail page to read.
 */
public class InsertPosDto implements Runnable {

	private static Log log = LogFactoryUtil.getLog(InsertPosDto.class);

	private ThemeDisplay td;
	private List<PosHistoryDto> listPos;

	public InsertPosDto(ThemeDisplay td, List<PosHistoryDto> listPos) {
		this.td = td;
		this.listPos = listPos;
	}

	@Override
	public void run() {
		try {
			log.info("InsertPosDto Start .....");
			long userId = td.getUserId();

			for (PosHistoryDto dto : listPos) {
				PosLocalServiceUtil.addPos(new Pos(userId, dto.getPolicyNo(), dto.getReferenceNo(),
						dto.getAssessmentType(), dto.getAssessmentStatusCd(), dto.getAssessmentStatus()));

				for (PosDetail detail : dto.getDetails()) {
					// The copy is changed, not the DTO's own detail object. A shallow clone is
					// enough because only the user id and the reference number are set on it.
					PosDetail row = detail.clone();
					row.setUserId(userId);
					row.setReffNo(dto.getReferenceNo());
					PosDetailLocalServiceUtil.addPosDetail(row);
				}
			}
			log.info("InsertPosDto End .....");
		} catch (Exception e) {
			log.error("Error InsertPosDto : " + e.getMessage());
		}
	}

}
