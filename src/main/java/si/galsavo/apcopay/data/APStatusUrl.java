/*
 * Maps a status_url XML element whose text is the URL and whose urlEncode attribute starts as true
 * unless set otherwise. The no-argument constructor is there for JAXB; the other one sets only the
 * text.
 */
package si.galsavo.apcopay.data;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

@XmlRootElement(name = "status_url")
public class APStatusUrl {

	private Boolean urlEncode = true;
	private String value;
	
	public APStatusUrl() {
		
	}
	
	public APStatusUrl(String value) {
		this.value = value;
	}
	
	
	@XmlAttribute(name = "urlEncode")
	public Boolean getUrlEncode() {
		return urlEncode;
	}

	public void setUrlEncode(Boolean urlEncode) {
		this.urlEncode = urlEncode;
	}

	@XmlValue
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
