/*
 * Meter command that sends the UnlockMeter message code for one meter.
 */
package si.galsavo.mm.util.puls;

public class UnlockMeterCmd extends MeterCmd {

	public UnlockMeterCmd(byte meterNumber) {
		super(MeterCmdType.UnlockMeter, meterNumber);
	}

}
