/*
 * Base for meter commands: the chosen MeterCmdType supplies the message code, and the meter number
 * becomes the port number that PortCmd writes into the command string.
 */
package si.galsavo.mm.util.puls;

public abstract class MeterCmd extends PortCmd {

	public static enum MeterCmdType {
		/**
		 * Each code is sent as the message-code field; for example, ReadMeter for meter 2 builds
		 * "10;2;33".
		 */
		ReadMeter("10"), LockMeter("20"), UnlockMeter("21");

		private final String code;

		private MeterCmdType(String code) {
			this.code = code;
		}

		public String code() {
			return this.code;
		}
	}

	private MeterCmdType meterCmdType;
	private byte meterNumber;

	protected MeterCmd(MeterCmdType meterCmdType, byte meterNumber) {
		this.meterCmdType = meterCmdType;
		this.meterNumber = meterNumber;
	}

	@Override
	protected int getPortNumber() {
		return meterNumber;
	}

	public byte getMeterNumber() {
		return meterNumber;
	}

	public void setMeterNumber(byte meterNumber) {
		this.meterNumber = meterNumber;
	}

	@Override
	public String getMessageCode() {
		return meterCmdType.code();
	}

}
