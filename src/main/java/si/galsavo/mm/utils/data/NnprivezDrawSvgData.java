/*
 * Pairs a userSelectDraw flag with a list of NnprivezSvgData; both are fixed at construction with
 * no setters, and the list reference is stored and returned exactly as passed.
 */
package si.galsavo.mm.utils.data;

import java.util.List;

public class NnprivezDrawSvgData {
	
	private boolean userSelectDraw;
	private List<NnprivezSvgData> nnprivezSvgData;
	
	public NnprivezDrawSvgData(boolean userSelectDraw, List<NnprivezSvgData> nnprivezSvgData) {
		this.userSelectDraw = userSelectDraw;
		this.nnprivezSvgData = nnprivezSvgData;
	}

	public boolean isUserSelectDraw() {
		return userSelectDraw;
	}
	
	public List<NnprivezSvgData> getNnprivezSvgData() {
		return nnprivezSvgData;
	}
}
