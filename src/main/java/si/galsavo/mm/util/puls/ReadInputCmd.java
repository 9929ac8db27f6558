/*
 * Port command with message code 30 whose port number is the input number; getCommand then yields,
 * for example, "30;3;33" for input 3.
 */
package si.galsavo.mm.util.puls;

public class ReadInputCmd extends PortCmd {

	private static final String READ_INPUT_STATUS_CODE = "30";

	private byte inputNumber;

	/**
	 * The constructor argument is stored as the input number.
	 */
	public ReadInputCmd(byte meterNumber) {
		this.inputNumber = meterNumber;
	}

	@Override
	protected int getPortNumber() {
		return inputNumber;
	}

	public byte getInputNumber() {
		return inputNumber;
	}

	public void setInputNumber(byte inputNumber) {
		this.inputNumber = inputNumber;
	}

	@Override
	public String getMessageCode() {
		return READ_INPUT_STATUS_CODE;
	}

}
