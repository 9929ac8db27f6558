package si.galsavo.mm.intrf.ortomate.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * OrtoMate reply listing the sites (piers) of a location.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class SitesResponse {

	private Result result;

	public Result getResult() {
		return result;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Result {

		@XmlElement(name = "site")
		private List<Site> sites;

		public List<Site> getSites() {
			return sites;
		}
	}

	/**
	 * A site: its code, used to ask for its meters and readings, and its description.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Site {

		public String code;
		public String description;
	}
}
