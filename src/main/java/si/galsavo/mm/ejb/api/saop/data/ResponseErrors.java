/*
 * Root element for a list of errors in a failed response; ConnectionHelper tries this form before
 * the single ResponseError form.
 */
package si.galsavo.mm.ejb.api.saop.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ResponseErrors")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResponseErrors {

	@XmlElement(name = "ResponseError")
	private List<ResponseError> responseErrors;

	/**
	 * Returns an empty list instead of null when the XML has no ResponseError elements, so callers
	 * can iterate without a check.
	 */
	public List<ResponseError> getResponseErrors() {
		if (responseErrors == null) {
			responseErrors = new ArrayList<>();
		}
		return responseErrors;
	}

	public void setResponseErrors(List<ResponseError> responseErrors) {
		this.responseErrors = responseErrors;
	}
}
