package si.galsavo.common.data;

/**
 * A mutable int, handed to methods that count on from where the last one stopped.
 */
public class IntegerData {

	private int intVal;

	public IntegerData(int intVal) {
		this.intVal = intVal;
	}

	public int getIntVal() {
		return intVal;
	}

	public void setIntVal(int intVal) {
		this.intVal = intVal;
	}
}
