package svc.amfscp.claim.model;

import java.util.Date;

/**
 * One step of a POS request, stored for the user who loaded it.
 */
public class PosDetail implements Cloneable {

	private long userId;
	private String reffNo;
	private Date assessmentDetailDate;
	private String assessmentDetailDesc;
	// A language key until the detail portlet replaces it with its text.
	private String assessmentDetailStatus;

	@Override
	public PosDetail clone() {
		try {
			return (PosDetail) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getReffNo() {
		return reffNo;
	}

	public void setReffNo(String reffNo) {
		this.reffNo = reffNo;
	}

	public Date getAssessmentDetailDate() {
		return assessmentDetailDate;
	}

	public String getAssessmentDetailDesc() {
		return assessmentDetailDesc;
	}

	public String getAssessmentDetailStatus() {
		return assessmentDetailStatus;
	}

	public void setAssessmentDetailStatus(String assessmentDetailStatus) {
		this.assessmentDetailStatus = assessmentDetailStatus;
	}

}
