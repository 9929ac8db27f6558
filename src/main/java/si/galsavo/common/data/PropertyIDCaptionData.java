package si.galsavo.common.data;

/**
 * An item of a selection list given by its property id and its caption.
 */
public class PropertyIDCaptionData {

	private final String propertyId;
	private final String caption;

	public PropertyIDCaptionData(String propertyId, String caption) {
		this.propertyId = propertyId;
		this.caption = caption;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public String getCaption() {
		return caption;
	}
}
