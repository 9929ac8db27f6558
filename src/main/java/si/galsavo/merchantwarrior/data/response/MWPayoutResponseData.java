/*
 * Maps one payout from a payout endpoint's JSON reply and adds derived checks that Jackson skips
 * through @JsonIgnore. These checks report whether the status reads approved or declined, and find
 * the first invalid summary detail. The status checks trim the status and ignore case, so "
 * Approved " counts as approved; a null status counts as neither.
 */
package si.galsavo.merchantwarrior.data.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * One payout as the payout endpoints return it: its id, reference and status, and the summaries of
 * its valid and invalid parts.
 */
public class MWPayoutResponseData {

	/**
	 * Both constants are compared case-insensitively against the trimmed status. A status matching
	 * neither, such as "pending", makes both checks false.
	 */
	private static final String APPROVED_STATUS = "approved";
	private static final String DECLINED_STATUS = "declined";

	private String payoutId;
	private String reference;
	private String status;
	private List<MWPayoutSummaryData> summary;

	public MWPayoutResponseData() {
		
	}

	@JsonProperty("payoutId")
	public String getPayoutId() {
		return payoutId;
	}

	public void setPayoutId(String payoutId) {
		this.payoutId = payoutId;
	}

	@JsonProperty("reference")
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	@JsonProperty("status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@JsonProperty("summary")
	public List<MWPayoutSummaryData> getSummary() {
		return summary;
	}

	public void setSummary(List<MWPayoutSummaryData> summary) {
		this.summary = summary;
	}

	/**
	 * The invalid detail of the first summary that has one, or null when no summary has one.
	 */
	@JsonIgnore
	public MWPayoutSummaryDetailData getFirstInvalidPayoutSummaryDetail() {
		if (Objects.isNull(summary)) {
			return null;
		}
		// Skips null summaries and summaries without an invalid detail. With summaries [valid
		// only, invalid A, invalid B] it returns A, and an empty list gives null.
		return summary.stream().filter(s -> Objects.nonNull(s) && Objects.nonNull(s.getInvalid()))
				.map(MWPayoutSummaryData::getInvalid).findFirst().orElse(null);
	}

	@JsonIgnore
	public boolean isApprovedStatus() {
		// The null check comes first, because trim on a null status would throw.
		return Objects.nonNull(status) && APPROVED_STATUS.equalsIgnoreCase(status.trim());
	}

	@JsonIgnore
	public boolean isDeclinedStatus() {
		return Objects.nonNull(status) && DECLINED_STATUS.equalsIgnoreCase(status.trim());
	}

	@Override
	public String toString() {
		return "MWPayoutResponseData [payoutId=" + payoutId + ", reference=" + reference + ", status=" + status
				+ ", summary=" + summary + "]";
	}

}
