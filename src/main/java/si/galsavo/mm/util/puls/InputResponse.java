/*
 * Port response for inputs: each port carries only a status and no reading, and a port-number-0
 * reply holds MAX_INPUT_COUNT ports.
 */
package si.galsavo.mm.util.puls;

public class InputResponse extends PortResponse {

	public int getInputNumber() {
		return super.getPortNumber();
	}

	@Override
	protected boolean hasReading() {
		return false;
	}

	@Override
	protected byte getPortCount() {
		return PulsConsts.MAX_INPUT_COUNT;
	}

	/**
	 * Any status other than STATUS_INPUT_NO_ALARM counts as an alarm.
	 */
	public boolean getInputAlarm(final byte inputNumber) {
		return !PulsConsts.STATUS_INPUT_NO_ALARM.equals(getPortInfo(inputNumber).getStatus());
	}

}
