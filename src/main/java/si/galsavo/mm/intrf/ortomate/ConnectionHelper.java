/*
 * Talks to a meter service over HTTP. Each public method builds a URL from the base URL and a path
 * template, then sends a GET with Basic authentication and an XML Accept header. The body is
 * either returned as text or handed to MarshallHelper to unmarshal into a sites, meters or
 * readings reply. Every request goes through getPathResponse, which gives the body only on HTTP
 * 200 and null for any other status. Site codes are form-encoded into query strings, and meter ids
 * are encoded as a single path segment. Output is printed to standard output, filtered by the
 * level given at construction.
 */
package si.galsavo.mm.intrf.ortomate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.api.saop.utils.MarshallHelper;
import si.galsavo.mm.intrf.ortomate.data.MeterReadingsResponse;
import si.galsavo.mm.intrf.ortomate.data.MetersResponse;
import si.galsavo.mm.intrf.ortomate.data.SitesResponse;

public class ConnectionHelper {

	/**
	 * These paths are relative to baseUrl, which always ends in '/'. Each %s is filled with an
	 * encoded site code or meter id; for example, METERS with site code "A 1" gives
	 * "meters?SiteCode=A+1".
	 */
	private final String METER_TYPES = "metertypes";
	private final String SITES = "sites";
	private final String METERS = "meters?SiteCode=%s";
	private final String METERS_METER = "meters/%s";
	private final String METER_READINGS = "meterreadings?SiteCode=%s";
	private final String COMMIT_SITE_METER = "meterreadings/commit?SiteCode=%s";
	private final String SWITCH_SITE_METER_ON = "meters/switch/on?SiteCode=%s";
	private final String SWITCH_SITE_METER_OFF = "meters/switch/off?SiteCode=%s";

	private String baseUrl, user, pass;
	private Level debugLevel;
	/**
	 * Created once per helper and shared by all its calls. Connections go back for reuse only
	 * because getPathResponse consumes every response entity.
	 */
	private final HttpClient httpClient = HttpClients.createDefault();

	public ConnectionHelper(String baseUrl, String user, String pass, Level debugLevel) {
		// The base is normalized so templates can be appended directly: "host/api" becomes
		// "host/api/", and a value already ending in '/' is kept as it is.
		this.baseUrl = getBaseUrl(baseUrl);
		this.user = user;
		this.pass = pass;
		// A null level falls back to INFO. URLs and bodies, logged at FINE, are then hidden, while
		// status codes, logged at WARNING, are printed.
		this.debugLevel = debugLevel != null ? debugLevel : Level.INFO;
	}

	public String switchSiteMeterOn(String siteCode) throws Exception {
		return switchSiteMeter(siteCode, SWITCH_SITE_METER_ON);
	}

	public String switchSiteMeterOff(String siteCode) throws Exception {
		return switchSiteMeter(siteCode, SWITCH_SITE_METER_OFF);
	}
	
	private String switchSiteMeter(String siteCode, String switchPath) throws Exception  {//NOSONAR
		// The switch-on, switch-off and commit calls are plain GETs, like the reads; only the path
		// template differs.
		String path = baseUrl + String.format(switchPath, URLEncoder.encode(siteCode, "UTF-8"));
		log("switchSiteMeter", path, Level.FINE);
		return getPathResponse(path, "switchSiteMeter", url -> new HttpGet(url));
	}
	
	public String commitSiteMeter(String siteCode) throws Exception {//NOSONAR
		String path = baseUrl + String.format(COMMIT_SITE_METER, URLEncoder.encode(siteCode, "UTF-8"));
		log("commitSiteMeter", path, Level.FINE);
		return getPathResponse(path, "commitSiteMeter", url -> new HttpGet(url));
	}

	
	public MeterReadingsResponse getMeterReadings(String siteCode) throws Exception {//NOSONAR
		String path = baseUrl + String.format(METER_READINGS, URLEncoder.encode(siteCode, "UTF-8"));
		log("getMeterReadings", path, Level.FINE);
		String response = getPathResponse(path, "getMeterReadings", url -> new HttpGet(url));
		// On any status other than 200, the response text is null, and that null is what
		// convertFromXml receives.
		return MarshallHelper.convertFromXml(response, MeterReadingsResponse.class);
	}
	
	public SitesResponse getSites() throws Exception {//NOSONAR
		String path = baseUrl + SITES;
		log("getSites", path, Level.FINE);
		String response = getPathResponse(path, "getMeterTypes", url -> new HttpGet(url));
		return MarshallHelper.convertFromXml(response, SitesResponse.class);
	}
	
	public MetersResponse getMeters(String siteCode) throws Exception {//NOSONAR
		String path = baseUrl + String.format(METERS, URLEncoder.encode(siteCode, "UTF-8"));
		log("getMeters", path, Level.FINE);
		String response = getPathResponse(path, "getMeters", url -> new HttpGet(url));
		return MarshallHelper.convertFromXml(response, MetersResponse.class);
	}
	
	public MetersResponse getMeter(String meterId) throws Exception {//NOSONAR
		// The meter id goes into the path, not the query, so it is encoded as a path segment
		// rather than query-style.
		String path = baseUrl + String.format(METERS_METER, encodePathSegment(meterId));
		log("getMeters", path, Level.FINE);
		String response = getPathResponse(path, "getMeter", url -> new HttpGet(url));
		return MarshallHelper.convertFromXml(response, MetersResponse.class);
	}

	public String getMeterTypes() throws Exception {//NOSONAR
		String path = baseUrl + METER_TYPES;
		log("getMeterTypes", path, Level.FINE);
		return getPathResponse(path, "getMeterTypes", url -> new HttpGet(url));
	}

	private String getPathResponse(String path, String logPrefix, Function<String, HttpRequestBase> requestSupplier)
			throws ClientProtocolException, IOException, UnsupportedOperationException, JAXBException {
		
		String result = null;
		// The function builds the request from the finished URL. Every caller passes HttpGet, so
		// all traffic uses GET.
		HttpRequestBase request = requestSupplier.apply(path);
		addRequestHeaders(request);
		HttpResponse response = getHttpClient().execute(request);
		HttpEntity responseEntity = response.getEntity();
		try {
			int statusCode = response.getStatusLine().getStatusCode();
			// The status is logged at WARNING so it shows at the default INFO level, while the
			// body is logged at FINE.
			log(logPrefix + " HTTP Status Code", String.valueOf(statusCode), Level.WARNING);

			if (statusCode == HttpStatus.SC_OK) {
				String xml = getEntityContentString(responseEntity);
				log(logPrefix, xml, Level.FINE);
				result = xml;
			} else {
				handleResponseError(responseEntity);
			}
		} finally {
			// Consuming the entity in finally releases the connection back to the shared client,
			// even when reading the body throws.
			EntityUtils.consumeQuietly(responseEntity);
		}
		return result;
	}

	private void handleResponseError(HttpEntity responseEntity) {
		// non-OK responses are ignored; the caller receives null
	}

	private String getEntityContentString(HttpEntity entity) throws IOException {
		// The body is decoded as UTF-8 whatever charset the response declares, and lines are
		// rejoined with "\n". CRLF endings therefore become LF, and a final line break is dropped.
		return new BufferedReader(new InputStreamReader(entity.getContent(), StandardCharsets.UTF_8)).lines()
				.collect(Collectors.joining("\n"));
	}
	
	private String getAuthHeader() {
		String usrPass = user + ":" + pass;
		// The Basic credentials come from "user:pass" encoded as ISO-8859-1 bytes; for user "a"
		// and password "b" the header is "Basic YTpi". Characters outside Latin-1 turn into '?'
		// before the Base64 step.
		byte[] usrPassEncoded = Base64.encodeBase64(usrPass.getBytes(StandardCharsets.ISO_8859_1));
		return "Basic " + new String(usrPassEncoded);
	}

	private void addRequestHeaders(HttpRequestBase request) {
		String authHeader = getAuthHeader();
		request.setHeader(HttpHeaders.AUTHORIZATION, authHeader);
		request.setHeader(HttpHeaders.ACCEPT, "application/xml");
	}

	private HttpClient getHttpClient() {
		return httpClient;
	}

	private String encodePathSegment(String value) throws UnsupportedEncodingException {
		// Query-style encoding turns a space into '+', which a path reads literally, so it becomes
		// %20. A literal '+' in the input was already encoded as %2B and is left alone. For
		// example, "A 1" gives "A%201".
		String encoded = URLEncoder.encode(StringUtils.emptyIfNull(value), "UTF-8").replace("+", "%20");
		// URLEncoder leaves '.' unchanged, so a whole segment of "." or ".." would act as a
		// relative path step; it becomes "%2E" or "%2E%2E". A null id becomes an empty segment.
		if (".".equals(encoded) || "..".equals(encoded)) {
			encoded = encoded.replace(".", "%2E");
		}
		return encoded;
	}

	private String getBaseUrl(String baseUrl) {
		baseUrl = StringUtils.emptyIfNull(baseUrl);
		return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
	}

	private void log(String title, String text, Level level) {
		// Prints when the message level is at or above debugLevel. For example, with INFO (800),
		// FINE (500) is skipped and WARNING (900) is printed.
		if (debugLevel.intValue() <= level.intValue()) {
			System.out.println(text);
		}
	}


}
