/*
 * Sends authenticated HTTP requests to a camera's REST paths and turns the answers into typed
 * objects or raw strings. Each public method builds a path relative to baseUrl, optionally
 * serialises a request object to JSON, and passes a request factory to getPathResponse.
 * getPathResponse builds a fresh client from the stored credentials and TLS settings, executes the
 * request and returns the body on status 200. On any other status it delegates to
 * handleResponseError, which always throws an HIKResponseError decoded from the body.
 * findAllEvents builds on findEvents, paging through results by rewriting the caller's search
 * condition between calls.
 */
package si.galsavo.mm.util.hikvision;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.net.ssl.SSLContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.ssl.SSLContexts;
import org.xml.sax.SAXException;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.enums.SNastavitveNaziv;

public class ConnectionHelper {
	/**
	 * Every URL constant is a path relative to baseUrl; getUrl supplies the separating slash.
	 * Paths with "format=json" ask for a JSON answer; the others are read as XML.
	 */
	private static final String URL_AC_CAPABILITIES = "AccessControl/capabilities";
	private static final String URL_AC_USERINFO_CAPABILITIES = "AccessControl/UserInfo/capabilities?format=json";
	private static final String URL_AC_USERINFO_COUNT = "AccessControl/UserInfo/Count?format=json";

	private static final String URL_INTEL_PICTURE_LIBRARIES = "Intelligent/FDLib?format=json";
	
	private static final String URL_SYS_DEVICE_INFO = "System/deviceInfo";
	
	private static final String URL_AC_WEEK_PLAN_CAPABILITIES = "AccessControl/UserRightWeekPlanCfg/capabilities?format=json";
	/**
	 * The %d is filled with the plan number, so planNo 1 gives
	 * "AccessControl/UserRightWeekPlanCfg/1?format=json".
	 */
	private static final String URL_AC_WEEK_PLAN_CFG = "AccessControl/UserRightWeekPlanCfg/%d?format=json";
	
	private static final String URL_AC_USERINFO_ADDUSER = "AccessControl/UserInfo/Record?format=json";
    private static final String URL_INTEL_FACE_DATA_RECORD = "Intelligent/FDLib/FaceDataRecord?format=json";

    private static final String URL_AC_USERINFO_SEARCH = "AccessControl/UserInfo/Search?format=json";
    private static final String URL_AC_EVENT_SEARCH = "AccessControl/AcsEvent?format=json";


    private static final String URL_AC_USERINFO_ADD_OR_UPDATE_USER = "AccessControl/UserInfo/SetUp?format=json";

    /**
     * Both %s values are inserted as they are, without URL encoding, so faceLibId and faceLibType
     * must already be safe inside a query string.
     */
    private static final String URL_INTEL_FACE_RECORD_DELETE = "Intelligent/FDLib/FDSearch/Delete?format=json&FDID=%s&faceLibType=%s";

    private static final String URL_AC_USERINFODETAIL_DELETE_USER = "AccessControl/UserInfoDetail/Delete?format=json";

    /**
     * Page size for findAllEvents: each findEvents call asks for at most this many events.
     */
    private static final int EVENT_SEARCH_MAX_RESULTS_SINGLE_FETCH = 20;

	/**
	 * Credentials and settings below are read by getHttpClient, which builds a new client from
	 * them on every request.
	 */
	private String baseUrl;
	private String user;
	private String pass;

	/**
	 * Threshold for log: messages below this level are dropped.
	 */
	private Level debugLevel;
	private boolean enableTls;
	private boolean noHttpConnectionReuse;
	/**
	 * Chooses which error decoder handleResponseError tries first for a non-200 answer; it does
	 * not affect how a successful body is returned.
	 */
	private enum ResponseFormat {
		JSON, XML;
	}

	public ConnectionHelper(String baseUrl, String user,
			String pass, Boolean enableTls, Boolean noHttpConnectionReuse, Level debugLevel) throws KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException {
		super();
		this.baseUrl = baseUrl;
		this.user = user;
		this.pass = pass;
		// A null Boolean falls back to the application setting's default value, which the cast
		// assumes is a Boolean.
		this.enableTls = enableTls != null ? enableTls : (Boolean) SNastavitveNaziv.HIKVISION_CAMERA_ENABLE_TLS.getDefaultValue();
		this.noHttpConnectionReuse = noHttpConnectionReuse != null ? noHttpConnectionReuse : (Boolean) SNastavitveNaziv.HIKVISION_CAMERA_NO_HTTP_CONNECTION_REUSE.getDefaultValue();
		// Null defaults to INFO, which hides the FINE logs of URLs and response bodies but still
		// shows the WARNING status code.
		this.debugLevel = debugLevel != null ? debugLevel : Level.INFO;
	}

	public String setWeekPlanConfig(int planNo, WeekPlanConfig weekPlanConfig) throws Exception {
		// The JSON is built once, before the request; the lambda only attaches this entity to the
		// PUT.
		StringEntity se = new StringEntity(JsonMarshallHelper.convertToJson(weekPlanConfig), ContentType.APPLICATION_JSON);

		String urlPathWeekPlanCfg = String.format(URL_AC_WEEK_PLAN_CFG, planNo);
		
		return getPathResponse(urlPathWeekPlanCfg, "setWeekPlanConfig",
				path -> {
					HttpPut request = new HttpPut(path);
					request.setEntity(se);
					return request;
				},
				ResponseFormat.JSON);
	}

	public WeekPlanConfig getWeekPlanConfig(int planNo) throws Exception {
		String urlPathWeekPlanCfg = String.format(URL_AC_WEEK_PLAN_CFG, planNo);
		// Uses the GET overload; the JSON body is then mapped onto WeekPlanConfig.
		String result = getPathResponse(urlPathWeekPlanCfg, "getWeekPlanConfig", ResponseFormat.JSON);
		
		return JsonMarshallHelper.convertFromJson(result, WeekPlanConfig.class);
	}

	public DeviceInfo getDeviceInfo() throws KeyManagementException, ClientProtocolException, UnsupportedOperationException, NoSuchAlgorithmException, KeyStoreException, IOException,
			JAXBException, HIKResponseError, ParserConfigurationException, SAXException {
		// Parsed as XML, not JSON, and an error answer is also decoded as XML first.
		String result = getPathResponse(URL_SYS_DEVICE_INFO, "getDeviceInfo", ResponseFormat.XML);
		
		return XmlMarshallHelper.convertFromXml(result, DeviceInfo.class);
	}

	public WeekPlanCapabilities getWeekPlanCapabilities() throws Exception {
		String result = getPathResponse(URL_AC_WEEK_PLAN_CAPABILITIES, "getWeekPlanCapabilities", ResponseFormat.JSON);
		
		return JsonMarshallHelper.convertFromJson(result, WeekPlanCapabilities.class);
	}
	
	public EventSearchResult findEvents(EventSearchCond eventSearchCond) throws ClientProtocolException, IOException,
			UnsupportedOperationException, JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		// The search condition goes out as a JSON POST body; the reply is mapped to
		// EventSearchResult.
		StringEntity se = new StringEntity(JsonMarshallHelper.convertToJson(eventSearchCond), ContentType.APPLICATION_JSON);
		
		String result = getPathResponse(URL_AC_EVENT_SEARCH, "findEvents",
				path -> {
					HttpPost request = new HttpPost(path);
					request.setEntity(se);
					return request;
				},
				ResponseFormat.JSON);

		return JsonMarshallHelper.convertFromJson(result, EventSearchResult.class);
	}

	public List<EventSearchResult.EventInfo> findAllEvents(EventSearchCond eventSearchCond) throws ClientProtocolException, 
			UnsupportedOperationException, IOException, JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		List<EventSearchResult.EventInfo> eventInfoList = new ArrayList<>();
		
		EventSearchResult resultEvents = null;
		// These writes change the caller's eventSearchCond, so after the call it holds the last
		// page position, not the one passed in.
		eventSearchCond.acsEventCond.searchResultPosition = 0;
		eventSearchCond.acsEventCond.maxResults = EVENT_SEARCH_MAX_RESULTS_SINGLE_FETCH;

		// fetch page by page until all matches have been collected
		int resultCount = 0, totalMatches = 0;
		// Example: totalMatches 45 gives pages of 20, 20 and 5; resultCount goes 20, 40, 45 and
		// the loop ends because 45 is not below 45.
		do{
			resultEvents = findEvents(eventSearchCond);

			log("findAllEvents", "responseStatusStrg: "+resultEvents.acsEvent.responseStatusStrg, Level.INFO);
			log("findAllEvents", "numOfMatches: "+resultEvents.acsEvent.numOfMatches, Level.INFO);
			log("findAllEvents", "totalMatches: "+resultEvents.acsEvent.totalMatches, Level.INFO);
			
			// totalMatches is re-read from every page, so the loop follows the latest count the
			// device reports.
			totalMatches = resultEvents.acsEvent.totalMatches;
			int tmpResultCount = resultEvents.acsEvent.numOfMatches;
			if(tmpResultCount > 0) {
				for(EventSearchResult.EventInfo eventInfo : resultEvents.acsEvent.eventInfo) {
					eventInfoList.add(eventInfo);
				}
			}
			
			// The next page starts after everything counted so far; the count comes from
			// numOfMatches, not from the size of the returned list.
			resultCount += tmpResultCount;
			eventSearchCond.acsEventCond.searchResultPosition = resultCount;
			// A page with no matches ends the loop even if totalMatches is still higher, which
			// prevents an endless loop when the reported total never becomes reachable.
			if(tmpResultCount == 0) {
				break;
			}
		}while(resultCount < totalMatches);

		return eventInfoList;
	}
	
	public String deleteUserAndData(String employeeNo)
			throws ClientProtocolException, UnsupportedOperationException, IOException, JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException {
		// The body names the user twice: in employeeNo with mode "byEmployeeNo", and as the only
		// entry of employeeNoList.
		UserInfoDetail userInfoDetail = new UserInfoDetail();
		userInfoDetail.userInfo = new UserInfoDetail.UserInfo();
		userInfoDetail.userInfo.mode = "byEmployeeNo";
		userInfoDetail.userInfo.employeeNo = employeeNo;
		userInfoDetail.userInfo.employeeNoList = new ArrayList<>();
		userInfoDetail.userInfo.employeeNoList.add(new UserInfoDetail.EmployeeNo(employeeNo));

		StringEntity se = new StringEntity(JsonMarshallHelper.convertToJson(userInfoDetail), ContentType.APPLICATION_JSON);

		// The constant has no format placeholders, so the path passes through unchanged.
		String urlPath = String.format(URL_AC_USERINFODETAIL_DELETE_USER);

		return getPathResponse(urlPath, "deleteUserAndData", path -> {
					HttpPut request = new HttpPut(path);
					request.setEntity(se);
					return request;
				},
				ResponseFormat.JSON);
	}

	public UserInfoSearchResult findUser(UserInfoSearchCond userInfoSearchCond) throws UnsupportedCharsetException,
			ClientProtocolException, UnsupportedOperationException, IOException, JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		StringEntity se = new StringEntity(JsonMarshallHelper.convertToJson(userInfoSearchCond), ContentType.APPLICATION_JSON);
		String result = null;
		
		// POST with the search condition as JSON; a non-200 answer throws before the mapping below
		// is reached.
		result = getPathResponse(URL_AC_USERINFO_SEARCH, "findUser",
				path -> {
					HttpPost request = new HttpPost(path);
					request.setEntity(se);
					return request;
				},
				ResponseFormat.JSON);

		return JsonMarshallHelper.convertFromJson(result, UserInfoSearchResult.class);
	}

	public String deleteFaceRecord(String faceLibId, String faceLibType, DelFaceRecord delFaceRecord)
			throws ClientProtocolException, UnsupportedOperationException, IOException, JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException {
		StringEntity se = new StringEntity(JsonMarshallHelper.convertToJson(delFaceRecord), ContentType.APPLICATION_JSON);

		// Example: faceLibId "1" and faceLibType "blackFD" fill the two %s slots of the delete
		// path.
		String urlPath = String.format(URL_INTEL_FACE_RECORD_DELETE, faceLibId, faceLibType);
		
		return getPathResponse(urlPath, "deleteFaceRecord",
				path -> {
					HttpPut request = new HttpPut(path);
					request.setEntity(se);
					return request;
				},
				ResponseFormat.JSON);
	}

	public FaceLibraries getFaceLibraries() throws ClientProtocolException, UnsupportedOperationException, IOException,
			JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		// Returns the face libraries mapped from the JSON answer to FaceLibraries.
		String result = getPathResponse(URL_INTEL_PICTURE_LIBRARIES, "getFaceLibraries", ResponseFormat.JSON);
		
		return JsonMarshallHelper.convertFromJson(result, FaceLibraries.class);
	}

	public String addFaceDataRecord(FaceDataRecord faceDataRecord, byte[] imageData, String imageFilename, boolean saveAddFaceDataRecordToFileOnError) throws Exception {
		// The File is used only for its name: getName drops any directory part, and that name sets
		// both the part's filename and its content type.
		File file = new File(imageFilename);

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		
		// Two parts are sent: "FaceDataRecord" carries the record as JSON text and "FaceImage"
		// carries the raw image bytes.
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		builder.addTextBody("FaceDataRecord", JsonMarshallHelper.convertToJson(faceDataRecord), ContentType.APPLICATION_JSON);
		builder.addBinaryBody("FaceImage", imageData, getImageContentType(file.getName()), file.getName());

		HttpEntity reqEntity = builder.build();
		
		// BufferedHttpEntity is repeatable, so the body can be written more than once; reqEntity
		// itself may also be written to a file below.
		HttpEntity bufEntity = new BufferedHttpEntity(reqEntity);
		
		// With the flag set, the request is saved before it is sent, with no prefix, even if the
		// upload later succeeds.
		if(saveAddFaceDataRecordToFileOnError) {
			saveRequestToFile(faceDataRecord, reqEntity, "");
		}
		
		try {
			return getPathResponse(URL_INTEL_FACE_DATA_RECORD, "addFaceDataRecord",
					path -> {
						HttpPost request = new HttpPost(path);
						request.setEntity(bufEntity);
						return request;
					},
					ResponseFormat.JSON);
		} catch(Exception e) {
			// Any failure, including an HIKResponseError from the device, is saved with the
			// "error_" prefix whatever the flag says, and is then rethrown unchanged.
			saveRequestToFile(faceDataRecord, reqEntity, "error_");	
			throw e;
		}
	}

	private void saveRequestToFile(FaceDataRecord faceDataRecord, HttpEntity reqEntity, String errorTag) {
		try {
			String serverPath = Utils.getServerPath();
			String filesPath = serverPath + File.separator + "files";

			// The name is built from errorTag, employeeNo, faceLibId and the current time to the
			// millisecond, then ".dat", under the "files" folder of the server path.
			String filename = filesPath + File.separator + errorTag+faceDataRecord.employeeNo + "_" + faceDataRecord.faceLibId + "_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_hhmmss_SSS"))+".dat";
			File outputFile = new File(filename);

			try(FileOutputStream fos = new FileOutputStream(outputFile)) {
				reqEntity.writeTo(fos);
		    }
		} catch (Exception e) {
			//catch all exceptions and only log. do not interfere with normal task of addFaceDataRecord
			System.out.println("addFaceDataRecord.saveEntityToFile:");
			// Saving is best effort: every exception is printed and swallowed, so the caller's
			// upload or rethrow proceeds regardless.
			e.printStackTrace();
		}
	}

	private ContentType getImageContentType(String filename) {
		// A blank name is replaced by ".jpg", so it ends in the JPEG default.
		if(StringUtils.isBlank(filename)) {
			filename = ".jpg";
		} else {
			// Lower-casing makes the match case-insensitive: "FACE.PNG" gives IMAGE_PNG.
			filename = filename.toLowerCase();
		}
		
		if (filename.endsWith(".png")) {
			return ContentType.IMAGE_PNG;
		} else if (filename.endsWith(".bmp")) {
			return ContentType.IMAGE_BMP;
		} else if (filename.endsWith(".gif")) {
			return ContentType.IMAGE_GIF;
		} else if (filename.endsWith(".tiff")) {
			return ContentType.IMAGE_TIFF;
		}
		
		// Any other ending, including ".jpeg", ".tif" or no extension, is sent as IMAGE_JPEG.
		return ContentType.IMAGE_JPEG;
	}

	public String addUser(AccessControlUserInfo accessControlUserInfo)
			throws ClientProtocolException, IOException, UnsupportedOperationException, JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		StringEntity se = new StringEntity(JsonMarshallHelper.convertToJson(accessControlUserInfo), ContentType.APPLICATION_JSON);

		// POST to the Record path; addOrUpdateUser sends the same JSON body as a PUT to the SetUp
		// path instead.
		return getPathResponse(URL_AC_USERINFO_ADDUSER, "addUser",
				path -> {
					HttpPost request = new HttpPost(path);
					request.setEntity(se);
					return request;
				},
				ResponseFormat.JSON);
	}

	public String addOrUpdateUser(AccessControlUserInfo accessControlUserInfo)
			throws ClientProtocolException, IOException, UnsupportedOperationException, JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		StringEntity se = new StringEntity(JsonMarshallHelper.convertToJson(accessControlUserInfo), ContentType.APPLICATION_JSON);

		return getPathResponse(URL_AC_USERINFO_ADD_OR_UPDATE_USER, "addOrUpdateUser",
				path -> {
					HttpPut request = new HttpPut(path);
					request.setEntity(se);
					return request;
				},
				ResponseFormat.JSON);
	}

	public AccessControlCapabilities getAccessControlCapabilities() throws ClientProtocolException, IOException,
			UnsupportedOperationException, JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		// Read as XML and mapped to AccessControlCapabilities.
		String result = getPathResponse(URL_AC_CAPABILITIES, "getAccessControlCapabilities", ResponseFormat.XML);

		return XmlMarshallHelper.convertFromXml(result, AccessControlCapabilities.class);
	}

	public String getUserInfoCapabilities() throws ClientProtocolException, IOException, UnsupportedOperationException,
			JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		// Returns the raw JSON text with no mapping to a class.
		return getPathResponse(URL_AC_USERINFO_CAPABILITIES, "getUserInfoCapabilities", ResponseFormat.JSON);
	}

	public String getUserCount() throws ClientProtocolException, IOException, UnsupportedOperationException,
			JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException {
		return getPathResponse(URL_AC_USERINFO_COUNT, "getUserCount", ResponseFormat.JSON);
	}

	public String getResponse(String path)
			throws ClientProtocolException, IOException, UnsupportedOperationException, JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		// GET of any path relative to baseUrl; an error answer is decoded as JSON first.
		return getPathResponse(path, "getResponse", ResponseFormat.JSON);
	}

	private String getPathResponse(String partialUrl, String prefixStr,
			ResponseFormat responseFormat) throws ClientProtocolException, IOException,
			UnsupportedOperationException, JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		// Convenience overload: the request factory produces a plain GET with no body.
		return getPathResponse(partialUrl, prefixStr, request -> new HttpGet(request), responseFormat);
	}

	private String getPathResponse(String partialUrl, String prefixStr,
			Function<String, HttpRequestBase> requestMethod, ResponseFormat responseFormat) throws ClientProtocolException, 
			IOException, UnsupportedOperationException, JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		// Stays null only until a 200 body is read; every other status throws inside
		// handleResponseError, so a returned value is always the body.
		String statusLine = null;
		
		String url =  getUrl(partialUrl);
		log(prefixStr, url, Level.FINE);

		// The factory receives the full URL and returns the configured request, which lets each
		// caller choose the method and attach its body.
		HttpRequestBase request = requestMethod.apply(url);

		// try-with-resources closes both the response and the per-call client, so no connection
		// outlives a single request.
		try (CloseableHttpClient httpClient = getHttpClient();
				CloseableHttpResponse response = httpClient.execute(request)) {

			HttpEntity responseEntity = response.getEntity();

			int status = response.getStatusLine().getStatusCode();
			// Logged at WARNING so the status shows under any debugLevel up to WARNING.
			log(prefixStr + " HTTP Status Code", String.valueOf(status), Level.WARNING);
			if (status == 200) {
				// Read the contents of an entity and return it as a String.
				String respString = getEntityContentString(responseEntity);
				statusLine = respString;
				log(prefixStr, statusLine, Level.FINE);
			} else {
				// This never returns normally: it throws an HIKResponseError, or an IOException if
				// the body cannot be read.
				handleResponseError(status, responseEntity, responseFormat);
			}
		}
		
		return statusLine;
	}

	private String getEntityContentString(HttpEntity responseEntity) throws UnsupportedOperationException, IOException {
		// The body is decoded as UTF-8 and its lines are rejoined with "\n", so line endings are
		// normalised and a final newline is dropped.
		return new BufferedReader(new InputStreamReader(responseEntity.getContent(), StandardCharsets.UTF_8)).lines()
				.collect(Collectors.joining("\n"));
	}

	private CloseableHttpClient getHttpClient() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		// set auth
		CredentialsProvider provider = new BasicCredentialsProvider();
		UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(user, pass);
		// AuthScope.ANY offers these credentials to every host and realm that challenges the
		// request.
		provider.setCredentials(AuthScope.ANY, credentials);
		
		HttpClientBuilder httpClientBuilder = null;
		if(enableTls) {
			// The builder gets no trust material, so the JVM default trust store applies, together
			// with the default hostname verifier.
			SSLContext sslContext = SSLContexts.custom().build();
	
			SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContext,
					SSLConnectionSocketFactory.getDefaultHostnameVerifier());
			
			// The registry keeps plain "http" working while TLS is enabled, so baseUrl may use
			// either scheme.
			Registry<ConnectionSocketFactory> socketFactoryRegistry =
	                RegistryBuilder.<ConnectionSocketFactory> create()
	                        .register("https", sslsf)
	                        .register("http", new PlainConnectionSocketFactory())
	                        .build();
	 
	        // A basic connection manager holds one connection at a time, which fits a client that
	        // serves a single request and is then closed.
	        BasicHttpClientConnectionManager connectionManager = new BasicHttpClientConnectionManager(socketFactoryRegistry);
	        
			httpClientBuilder = HttpClientBuilder.create().setDefaultCredentialsProvider(provider)
					.setSSLSocketFactory(sslsf).setConnectionManager(connectionManager);
		} else {
			httpClientBuilder = HttpClientBuilder.create().setDefaultCredentialsProvider(provider);	
		}
		
		if(noHttpConnectionReuse) {
			// With this flag every connection is closed after its response, not kept alive for
			// reuse.
			httpClientBuilder.setConnectionReuseStrategy(new NoConnectionReuseStrategy());
		}
		
		return httpClientBuilder.build();
	}

	private void handleResponseError(int status, HttpEntity responseEntity, ResponseFormat responseFormat) throws HIKResponseError, UnsupportedOperationException, IOException, JAXBException, ParserConfigurationException, SAXException {
		// The body is read once here and that text feeds every decoding attempt below.
		String error = getEntityContentString(responseEntity);
		log("handleResponseError", "HTTP status: "+status, Level.SEVERE);
		log("handleResponseError", error, Level.SEVERE);//TODO write statuscode to error?
		
		HIKResponseError result = null;

		// JSON answers try JsonStatusResponse first; if that fails, result stays null and the XML
		// decoders are tried next.
		if(ResponseFormat.JSON.equals(responseFormat)) {
			try {
				JsonStatusResponse jsonStatus2 = JsonMarshallHelper.convertFromJson(error, JsonStatusResponse.class);
				result = new HIKResponseError(jsonStatus2);
			} catch (Exception e) {
				Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "handleResponseError HTTP status: "+status, e);
			}
		}
		
		// For XML this always runs. For JSON it runs only when JSON decoding failed.
		if(result == null || ResponseFormat.XML.equals(responseFormat)) {
			try {
				XmlStatusResponse xmlStatus = XmlMarshallHelper.convertFromXml(error, XmlStatusResponse.class);
				result = new HIKResponseError(xmlStatus);
			} catch (Exception e) {
				Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "handleResponseError HTTP status: "+status, e);
			}
		}
		
		// For XML this also runs after a successful XmlStatusResponse parse, and a second success
		// replaces the earlier result.
		if(result == null || ResponseFormat.XML.equals(responseFormat)) {
			try {
				XmlUserCheckResponse xmlStatus2 = XmlMarshallHelper.convertFromXml(error, XmlUserCheckResponse.class);
				result = new HIKResponseError(xmlStatus2);
			} catch (Exception e) {
				Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "handleResponseError HTTP status: "+status, e);
			}
		}

		// If no decoder succeeded, the raw body text becomes the error, so some HIKResponseError
		// is always thrown.
		if(result == null) {
			result = new HIKResponseError(error);
		}
		
		throw result;
	}
	
	private void log(String prefix, String text, Level level) {
		// Example: with debugLevel INFO (800), FINE (500) is dropped, WARNING (900) is printed,
		// and SEVERE (1000) is printed and also logged.
		if(debugLevel.intValue() <= level.intValue()) {
			// Only SEVERE and above go to java.util.logging with the prefix; standard output gets
			// the text alone.
			if(level.intValue() >= Level.SEVERE.intValue()) {
				Logger.getLogger(this.getClass().getName()).severe(prefix+": "+text);
			}
			System.out.println(text);
		}
	}

	private String getUrl(String partialUrl) {
		// Example: baseUrl "b" or "b/" with "System/deviceInfo" both give "b/System/deviceInfo",
		// because a slash is added only when missing.
		return baseUrl + (baseUrl.endsWith("/") ? "" : "/") + partialUrl;
	}
}
