/*
 * Request body for voiding an earlier transaction. Jackson serializes it using the capitalised
 * property names on the getters. The raw JSON text is stored alongside it but left out of
 * serialization.
 */
package si.galsavo.webecr.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import si.galsavo.payment.data.RawContentSettable;

public class WETransactionVoidRequestData implements RawContentSettable {
	
	private String originalIdentifier;
	private Integer originalIdentifierType;
	private Integer timeout;
	
	private String rawContent;
	
	/**
	 * Defaults the timeout to 180 and the identifier type to 2, so a caller only has to supply the
	 * transaction id. The setters can override both values before the object is serialized.
	 */
	public WETransactionVoidRequestData(String transactionId) {
		this.timeout = 180;
		this.originalIdentifier = transactionId;
		this.originalIdentifierType = 2;
	}
	
	@JsonProperty("OriginalIdentifier")
	public String getOriginalIdentifier() {
		return originalIdentifier;
	}

	public void setOriginalIdentifier(String originalIdentifier) {
		this.originalIdentifier = originalIdentifier;
	}
	
	@JsonProperty("OriginalIdentifierType")
	public Integer getOriginalIdentifierType() {
		return originalIdentifierType;
	}

	public void setOriginalIdentifierType(Integer originalIdentifierType) {
		this.originalIdentifierType = originalIdentifierType;
	}

	@JsonProperty("Timeout")
	public Integer getTimeout() {
		return timeout;
	}
	
	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}
	
	/**
	 * Excluded from the JSON so that the stored text is not sent itself; WebEcrUtils fills it with
	 * the serialized request before posting.
	 */
	@Override
	@JsonIgnore
	public String getRawContent() {
		return rawContent;
	}
	
	@Override
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}
	
}
