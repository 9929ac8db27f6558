/*
 * Meter command that sends the ReadMeter message code for one meter.
 */
package si.galsavo.mm.util.puls;

public class ReadMeterCmd extends MeterCmd {

	public ReadMeterCmd(byte meterNumber) {
		super(MeterCmdType.ReadMeter, meterNumber);
	}

}
