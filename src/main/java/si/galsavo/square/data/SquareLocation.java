/*
 * Binds a location's id and name keys through Jackson; no other key of a location is mapped here,
 * and toString prints the two values.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A business location of the Square account.
 */
public class SquareLocation {

	private String id;
	private String name;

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

	@Override
	public String toString() {
		return new StringBuilder("SquareLocation [id=").append(id).append(", name=").append(name).append("]").toString();
	}
}
