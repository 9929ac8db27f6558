package si.galsavo.common.data;

/**
 * A mutable boolean, handed to methods that report a finding back through it.
 */
public class BooleanData {

	private boolean boolVal;

	public BooleanData(boolean boolVal) {
		this.boolVal = boolVal;
	}

	public boolean isBoolVal() {
		return boolVal;
	}

	public void setBoolVal(boolean boolVal) {
		this.boolVal = boolVal;
	}
}
