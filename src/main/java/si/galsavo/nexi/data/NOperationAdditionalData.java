package si.galsavo.nexi.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra data of an operation; only the masked card number is read.
 */
public class NOperationAdditionalData {

	private String maskedPan;

	@JsonProperty("maskedPan")
	public String getMaskedPan() {
		return maskedPan;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	@Override
	public String toString() {
		return new StringBuilder("NOperationAdditionalData [maskedPan=").append(maskedPan).append("]").toString();
	}
}
