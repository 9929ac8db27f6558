/*
 * JAXB model of a device's DeviceInfo XML reply, holding its name, id, model, firmware and type
 * details.
 */
package si.galsavo.mm.util.hikvision;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "DeviceInfo")
public class DeviceInfo {
	/**
	 * Read from an attribute of the root element rather than a child element; deviceId is bound to
	 * the exact element name deviceID.
	 */
	@XmlAttribute
	public String version;
	public String deviceName;
	@XmlElement(name = "deviceID")
	public String deviceId;
	public String model;
	public String firmwareVersion;
	public String firmwareReleasedDate;
	public String deviceType;
	public String manufacturer;
}
