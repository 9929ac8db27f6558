/*
 * Carries a location's numeric id, short code and name as plain fields with getters and setters.
 * Nothing is validated, and every field starts null.
 */
package si.galsavo.mm.api.common.data;

/**
 * A marina location, as the REST API returns it.
 */
public class Location {

	private Long locationId;
	private String code;
	private String name;

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
