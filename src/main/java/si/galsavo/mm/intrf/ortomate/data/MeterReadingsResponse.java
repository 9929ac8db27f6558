package si.galsavo.mm.intrf.ortomate.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * OrtoMate reply with the current readings of a site's meters.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class MeterReadingsResponse {

	private Result result;

	public Result getResult() {
		return result;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Result {

		@XmlElement(name = "meterReading")
		private List<MeterReadingType> meterReadings;

		public List<MeterReadingType> getMeterReadings() {
			return meterReadings;
		}
	}

	/**
	 * One reading: the meter, its closing state and the usage since the last commit, as decimal
	 * texts.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class MeterReadingType {

		public MetersResponse.Meter meter;
		public String closeMeter;
		public String usage;
	}
}
