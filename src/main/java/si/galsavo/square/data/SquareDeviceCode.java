/*
 * Binds a device code through Jackson under snake_case keys, and keeps its status as the raw
 * string of the reply. DeviceCodeStatus maps that string on each call to getDeviceCodeStatus, so a
 * status check reads getDeviceCodeStatus().isPaired() rather than comparing text.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import si.galsavo.payment.utils.StringUtils;

/**
 * A code that pairs a terminal: sent with its name, product type and location, read back with
 * its id, code, status and, once paired, the device id.
 */
public class SquareDeviceCode {

	/**
	 * UNKNOWN's code is null, which areTrimmedStrEql compares as "".
	 */
	public enum DeviceCodeStatus {
		UNKNOWN(null),
		UNPAIRED("UNPAIRED"),
		PAIRED("PAIRED"),
		EXPIRED("EXPIRED");

		private final String code;

		private DeviceCodeStatus(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isPaired() {
			return this == PAIRED;
		}

		public static DeviceCodeStatus fromCode(String code) {
			for (DeviceCodeStatus type : DeviceCodeStatus.values()) {
				// There is no null guard: a null or blank status compares as "" with UNKNOWN's
				// code and matches it first; " PAIRED " gives PAIRED, but "paired" gives UNKNOWN
				// because the match is case-sensitive.
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private String id;
	private String name;
	private String code;
	private String productType;
	private String locationId;
	private String deviceId;
	private String status;

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@JsonProperty("product_type")
	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	@JsonProperty("location_id")
	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	@JsonProperty("device_id")
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@JsonProperty("status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@JsonIgnore
	public DeviceCodeStatus getDeviceCodeStatus() {
		return DeviceCodeStatus.fromCode(status);
	}

	@Override
	public String toString() {
		return new StringBuilder("SquareDeviceCode [id=").append(id).append(", name=").append(name).append(", code=").append(code)
				.append(", productType=").append(productType).append(", locationId=").append(locationId).append(", deviceId=")
				.append(deviceId).append(", status=").append(status).append("]").toString();
	}

}
