/*
 * Holds one customer's insurance record: its id, the customer id, the insurer's name, the policy
 * number and the expiry date. The project's LocalDateSerializer and LocalDateDeserializer, named
 * on the getter, produce and read the date's JSON text.
 */
package si.galsavo.mm.api.common.data;

import java.time.LocalDate;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import si.galsavo.mm.utils.LocalDateDeserializer;
import si.galsavo.mm.utils.LocalDateSerializer;

/**
 * A customer's insurance, as the REST API returns it.
 */
public class InsuranceData {

	private Long insuranceId;
	private Long customerId;
	private String company;
	private String policyNumber;
	/**
	 * A LocalDate with no time or zone. Null means not set, and nothing here compares it with the
	 * current date.
	 */
	private LocalDate expiryDate;

	public Long getInsuranceId() {
		return insuranceId;
	}

	public void setInsuranceId(Long insuranceId) {
		this.insuranceId = insuranceId;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPolicyNumber() {
		return policyNumber;
	}

	public void setPolicyNumber(String policyNumber) {
		this.policyNumber = policyNumber;
	}

	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(LocalDate expiryDate) {
		this.expiryDate = expiryDate;
	}
}
