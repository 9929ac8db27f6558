/*
 * Builds the query string that names a customer location to delete from whichever of the two IDs
 * are set. It uses the same chaining as the search query: "?" before the first pair and "&" before
 * later ones.
 */
package si.galsavo.mm.ejb.api.saop.data;

public class LocationDeleteQuery {
	
	private String customerId;
	private String locationId;
	
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getUrlParameters() {
		StringBuilder sb = new StringBuilder("");
		String prefix = "?";
		if (customerId != null) {
			prefix = addParameter(sb, "deleteQuery.customerID", customerId, prefix);
		}
		if (locationId != null) {
			prefix = addParameter(sb, "deleteQuery.locationID", locationId, prefix);
		}
		return sb.toString();
	}

	/**
	 * Unlike the customer search query, this appends the value's text without URL encoding, so IDs
	 * go out exactly as they are stored.
	 */
	private String addParameter(StringBuilder stringBuilder, String paramName, Object value, String prefix) {
		stringBuilder.append(prefix).append(paramName).append("=").append(value);
		return "&";
	}
}
