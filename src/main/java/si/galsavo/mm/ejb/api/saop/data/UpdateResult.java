/*
 * Result of an update call, holding only the numeric result code; CreateResult extends it and adds
 * the keys of a new record.
 */
package si.galsavo.mm.ejb.api.saop.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "UpdateResult")
@XmlAccessorType(XmlAccessType.FIELD)
public class UpdateResult {

	/**
	 * Stays null if the response has no ResultCode element.
	 */
	@XmlElement(name = "ResultCode")
	private Integer resultCode;

	public Integer getResultCode() {
		return resultCode;
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}
}
