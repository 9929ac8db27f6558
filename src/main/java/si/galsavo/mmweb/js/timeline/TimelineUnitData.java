package si.galsavo.mmweb.js.timeline;

import java.io.Serializable;

/**
 * One row of the timeline: its key and the label shown on the y axis.
 */
public class TimelineUnitData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String label;

	public TimelineUnitData(String key, String label) {
		this.key = key;
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
