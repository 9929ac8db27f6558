/*
 * Meter command that sends the LockMeter message code for one meter.
 */
package si.galsavo.mm.util.puls;

public class LockMeterCmd extends MeterCmd {

	public LockMeterCmd(byte meterNumber) {
		super(MeterCmdType.LockMeter, meterNumber);
	}

}
