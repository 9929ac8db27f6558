/*
 * Holds a single flag, checkBoat, which starts as true until set otherwise.
 */
package si.galsavo.mm.utils.data;

public class AppFormStatusChangeCheckData {

	private boolean checkBoat = true;

	public boolean isCheckBoat() {
		return checkBoat;
	}

	public void setCheckBoat(boolean checkBoat) {
		this.checkBoat = checkBoat;
	}

}
