/*
 * Two mutable properties, both null until set; the Long id lets a missing id stay null rather than
 * zero.
 */
package si.galsavo.mm.utils.data;

/**
 * An id with a description text.
 */
public class IdDescriptionData {

	private Long id;
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
