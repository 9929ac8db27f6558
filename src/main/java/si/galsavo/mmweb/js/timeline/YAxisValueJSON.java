package si.galsavo.mmweb.js.timeline;

import java.io.Serializable;

/**
 * One row of the timeline: its key, label and the colour of its label cell.
 */
public class YAxisValueJSON implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long key;
	private String label;
	private String backgroundColor;

	public YAxisValueJSON(Long key, String label) {
		this.key = key;
		this.label = label;
	}

	public Long getKey() {
		return key;
	}

	public void setKey(Long key) {
		this.key = key;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
