package si.galsavo.mmweb.js.marina;

import java.io.Serializable;

/**
 * Colour of the texts drawn beside the berths.
 */
public class BerthInfoDrawConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String berthInfoColor;

	public String getBerthInfoColor() {
		return berthInfoColor;
	}

	public void setBerthInfoColor(String berthInfoColor) {
		this.berthInfoColor = berthInfoColor;
	}
}
