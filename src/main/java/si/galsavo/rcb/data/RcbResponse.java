/*
 * Response side under the same TKKPG root, holding one Response element.
 */
package si.galsavo.rcb.data;

import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TKKPG")
public class RcbResponse {

	private RcbResponseData data;

	@XmlElement(name = "Response")
	public RcbResponseData getData() {
		return data;
	}

	public void setData(RcbResponseData data) {
		this.data = data;
	}
	
	/**
	 * False when no Response element was read; otherwise the response status decides the result.
	 */
	public boolean isSuccessful() {
		if (Objects.nonNull(data) && data.getResponseStatus().isSuccess()) {
			return true;
		} else {
			return false;
		}
	}
}
