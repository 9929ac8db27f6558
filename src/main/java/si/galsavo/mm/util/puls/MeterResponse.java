/*
 * Port response for meters: each port has a status followed by a numeric reading, and a
 * port-number-0 reply holds MAX_METER_COUNT ports.
 */
package si.galsavo.mm.util.puls;

public class MeterResponse extends PortResponse {

	public int getMeterNumber() {
		return super.getPortNumber();
	}

	@Override
	protected boolean hasReading() {
		return true;
	}

	@Override
	protected byte getPortCount() {
		return PulsConsts.MAX_METER_COUNT;
	}

	/**
	 * A meter counts as locked when its status equals STATUS_METER_LOCKED; unknown meter numbers
	 * throw from getPortInfo.
	 */
	public boolean getMeterLocked(final byte meterNumber) {
		return PulsConsts.STATUS_METER_LOCKED.equals(getPortInfo(meterNumber).getStatus());
	}

	public int getMeterReading(final byte meterNumber) {
		return getPortInfo(meterNumber).getReading();
	}

}
