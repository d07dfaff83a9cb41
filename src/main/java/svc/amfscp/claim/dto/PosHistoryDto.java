/*
 * Carries one POS request from the reading code to the storing code. CheckPolicyPos fills in only
 * its detail link, through the one setter. InsertPosDto copies the other fields into a Pos row and
 * the detail rows into PosDetail rows. Every other field has a getter and no setter.
 */
package svc.amfscp.claim.dto;

import java.util.Date;
import java.util.List;

import svc.amfscp.claim.model.PosDetail;

/**
 * One POS request of a policy, as the core system reports it, with its detail rows.
 */
public class PosHistoryDto implements Cloneable {

	private String policyNo;
	private String referenceNo;
	private String assessmentType;
	// The core system's status code.
	private String assessmentStatusCd;
	// A StatusPosEnum key.
	private String assessmentStatus;
	private Date assessmentInputDate;
	private String urlDetail;
	private List<PosDetail> details;

	@Override
	public PosHistoryDto clone() {
		// Object.clone copies field by field, so the copy shares this object's details list and
		// input Date; a change made to a detail row through either object shows in both.
		try {
			return (PosHistoryDto) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public String getReferenceNo() {
		return referenceNo;
	}

	public String getAssessmentType() {
		return assessmentType;
	}

	public String getAssessmentStatusCd() {
		return assessmentStatusCd;
	}

	public String getAssessmentStatus() {
		return assessmentStatus;
	}

	public Date getAssessmentInputDate() {
		return assessmentInputDate;
	}

	public String getUrlDetail() {
		return urlDetail;
	}

	public void setUrlDetail(String urlDetail) {
		this.urlDetail = urlDetail;
	}

	public List<PosDetail> getDetails() {
		return details;
	}

}
