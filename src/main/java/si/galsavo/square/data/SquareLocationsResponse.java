package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Response body holding the "locations" list in addition to the fields of SquareResponse. Its
 * toString labels the text "SquareLocations".
 */
public class SquareLocationsResponse extends SquareResponse {

	private List<SquareLocation> locations;

	@JsonProperty("locations")
	public List<SquareLocation> getLocations() {
		return locations;
	}

	public void setLocations(List<SquareLocation> locations) {
		this.locations = locations;
	}

	@Override
	public String toString() {
		return new StringBuilder("SquareLocations [locations=").append(locations).append("]").toString();
	}
	
}
