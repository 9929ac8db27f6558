/*
 * JAXB maps an AccessControl XML element onto two flags, read through the annotated getters as
 * isSupportUserInfo and isSupportFDLib. Each flag starts false, so an element missing from the XML
 * reads as unsupported.
 */
package si.galsavo.mm.util.hikvision;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="AccessControl")
public class AccessControlCapabilities {
	
	private boolean supportsUserInfo = false;
	private boolean supportsFDLib = false;
	
	public AccessControlCapabilities() {};
	
	@XmlElement(name="isSupportUserInfo")
	public boolean getSupportsUserInfo() {
		return supportsUserInfo;
	}
	
	public void setSupportsUserInfo(boolean supportsUserInfo) {
		this.supportsUserInfo = supportsUserInfo;;
	}
	
	@XmlElement(name="isSupportFDLib")
	public boolean getSupportsFDLib() {
		return supportsFDLib;
	}
	
	public void setSupportsFDLib(boolean supportsFDLib) {
		this.supportsFDLib = supportsFDLib;;
	}

}
