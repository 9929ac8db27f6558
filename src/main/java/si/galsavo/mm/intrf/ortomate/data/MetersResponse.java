package si.galsavo.mm.intrf.ortomate.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * OrtoMate reply listing meters, of a site or the one asked for by id.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class MetersResponse {

	private Result result;

	public Result getResult() {
		return result;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Result {

		@XmlElement(name = "meter")
		private List<Meter> meters;

		public List<Meter> getMeters() {
			return meters;
		}
	}

	/**
	 * A meter: its id, name and type (e.g. Electricity) and the site it belongs to.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Meter {

		public String id;
		public String name;
		public String meterType;
		public SitesResponse.Site site;
	}
}
