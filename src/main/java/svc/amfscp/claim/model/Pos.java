/*
 * Holds one stored POS request. The constructor sets every field and the class has no setters, so
 * a row keeps its values once made. InsertPosDto builds one per request, with reffNo taken from
 * the request's referenceNo. PosLocalServiceUtil matches rows on userId and policyNo, then on
 * either reffNo or assessmentStatus.
 */
package svc.amfscp.claim.model;

/**
 * A POS request stored for the user who loaded it.
 */
public class Pos {

	private long userId;
	private String policyNo;
	private String reffNo;
	private String assessmentType;
	private String assessmentStatusCd;
	private String assessmentStatus;

	public Pos(long userId, String policyNo, String reffNo, String assessmentType, String assessmentStatusCd,
			String assessmentStatus) {
		this.userId = userId;
		this.policyNo = policyNo;
		this.reffNo = reffNo;
		this.assessmentType = assessmentType;
		this.assessmentStatusCd = assessmentStatusCd;
		this.assessmentStatus = assessmentStatus;
	}

	public long getUserId() {
		return userId;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public String getReffNo() {
		return reffNo;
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

}
