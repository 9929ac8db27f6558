package si.galsavo.mm.util.mailchimp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;

/**
 * Helper class for connecting to MailChimp API using REST methods.
 * 
 */
public class ConnectionHelper {

	// REST resources
	private final String PING = "ping";
	/**
	 * Resource names are appended straight onto baseUrl, so baseUrl must end with a slash.
	 */
	private final String LISTS = "lists";
	private final String MEMBERS = "members";
	private final String MERGE_FIELDS = "merge-fields";
	private final String TAG_SEARCH = "tag-search";
	private final String TAGS = "tags";

	private String baseUrl;
    private String user;
    private String apiKey;
	private SSLConnectionSocketFactory sslConnFactory;
	private HttpClient httpClient;
	private Level debugLevel;
    
	/**
	 * A null debugLevel falls back to INFO, which hides the FINE logs of URLs and request bodies.
	 */
	public ConnectionHelper(String baseUrl, String user, String apiKey, Level debugLevel) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		this.baseUrl = baseUrl;
		this.user = user;
		this.apiKey = apiKey;
		this.debugLevel = debugLevel != null ? debugLevel : Level.INFO;

		// TLS setup runs once. Every request reuses the resulting socket factory.
		initTls();
		httpClient = HttpClients.custom().setSSLSocketFactory(sslConnFactory).build();
	}
	
	/**
	 * Posts new or existing tags to specific audience member. 
	 * 
	 * @param audienceId id for desired list.
	 * @param memberId unique identifier for the list member record.
	 * @param tags object containing array of tags to update.
	 * @throws ClientProtocolException network error.
	 * @throws IOException input or output error.
	 * @throws MailChimpResponseError result from MailChimp API is an error.
	 */
	public void updateMemberTag(String audienceId, String memberId, MemberTags tags) throws ClientProtocolException, IOException, MailChimpResponseError {

		// Neither audienceId nor memberId is URL-encoded, so both must already be path-safe.
		String url = baseUrl + LISTS + "/" + audienceId + "/" + MEMBERS + "/" + memberId + "/" + TAGS;
		log("updateMemberTag", url, Level.FINE);
		
		String requestJson = toJson(tags);
		log("updateMemberTag", requestJson, Level.FINE);

		StringEntity entity = new StringEntity(requestJson, ContentType.APPLICATION_JSON);
        HttpPost request = new HttpPost(url);
        request.setEntity(entity);
        addRequestHeaders(request);
        
        HttpResponse response = getHttpClient().execute(request);
        HttpEntity responseEntity = response.getEntity();
        
		int statusCode = response.getStatusLine().getStatusCode();
		// Logged at WARNING so the status shows under any debugLevel up to WARNING.
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		// Unlike the other calls, 204 also counts as success here. A body on success is not read,
		// only discarded, because a 204 carries none.
		if(statusCode != 200 && statusCode != 204) {
			handleResponseError(responseEntity);
		}
		EntityUtils.consume(responseEntity);
	}

	/**
	 * Returns search results for specific audience tag names.
	 * 
	 * @param audienceId id for desired list.
	 * @return useful information for the search results if response status code was success, null otherwise.
	 * @throws ClientProtocolException network error.
	 * @throws IOException input or output error.
	 * @throws MailChimpResponseError result from MailChimp API is an error.
	 */
	public TagList getTags(String audienceId) throws ClientProtocolException, IOException, MailChimpResponseError {

        String url = baseUrl + LISTS + "/" + audienceId + "/" + TAG_SEARCH;
		log("getTags", url, Level.FINE);
		
        HttpGet request = new HttpGet(url);
        addRequestHeaders(request);
        
        HttpResponse response = getHttpClient().execute(request);
        HttpEntity responseEntity = response.getEntity();
        
		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		// Any status other than 200 makes handleResponseError throw, so the trailing return null
		// is reached only if it did not throw.
		if(statusCode == 200) {
			String json = getEntityContentString(responseEntity);
			log("getTags", json, Level.INFO);
			return fromJson(json, TagList.class);
		} else {
			handleResponseError(responseEntity);
		}
			
		return null;
	}
	
	/**
	 * Returns information about merge_fields that can be set.
	 * 
	 * @param audienceId id for desired list.
	 * @return useful information for the search results if response status code was success, null otherwise.
	 * @throws ClientProtocolException network error.
	 * @throws IOException input or output error.
	 * @throws MailChimpResponseError result from MailChimp API is an error.
	 */
	public MergeFieldList getMergeFields(String audienceId) throws ClientProtocolException, IOException, MailChimpResponseError {

        String url = baseUrl + LISTS + "/" + audienceId + "/" + MERGE_FIELDS;
		log("getMergeFields", url, Level.FINE);
		
        HttpGet request = new HttpGet(url);
        addRequestHeaders(request);
        
        HttpResponse response = getHttpClient().execute(request);
        HttpEntity responseEntity = response.getEntity();
        
		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		if(statusCode == 200) {
			String json = getEntityContentString(responseEntity);
			log("getMergeFields", json, Level.INFO);
			return fromJson(json, MergeFieldList.class);
		} else {
			handleResponseError(responseEntity);
		}
			
		return null;
	}
	
	/**
	 * If a member exists, updates the details of a list member.
	 * If the member does not exist, it will be added to the list.
	 * 
	 * @param audienceId id for desired list.
	 * @param memberId unique identifier for the list member record.
	 * @param member better friendly non-JSON object to attempt to parse as JSON.
	 * @return useful information for the added or updated member if response status code was success, null otherwise.
	 * @throws ClientProtocolException network error.
	 * @throws IOException input or output error.
	 * @throws MailChimpResponseError result from MailChimp API is an error.
	 */
	public Member addOrUpdateMember(String audienceId, String memberId, NewOrExistingMember member) throws ClientProtocolException, IOException, MailChimpResponseError {

		// PUT on the member's own path performs the add-or-update. memberId identifies the record
		// being upserted.
		String url = baseUrl + LISTS + "/" + audienceId + "/" + MEMBERS + "/" + memberId;
		log("addOrUpdateMember", url, Level.FINE);
		
		// Gson leaves out null fields, so unset fields of member are not sent.
		String requestJson = toJson(member);
		log("addOrUpdateMember", requestJson, Level.FINE);

		StringEntity entity = new StringEntity(requestJson, ContentType.APPLICATION_JSON);
        HttpPut request = new HttpPut(url);
        request.setEntity(entity);
        addRequestHeaders(request);
        
        HttpResponse response = getHttpClient().execute(request);
        HttpEntity responseEntity = response.getEntity();
        
		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		if(statusCode == 200) {
			String json = getEntityContentString(responseEntity);
			log("addOrUpdateMember", json, Level.INFO);
			return fromJson(json, Member.class);
		} else {
			handleResponseError(responseEntity);
		}
		
		return null;
	}
	
	/**
	 * Updates an existing member of the list. 
	 * 
	 * @param audienceId id for desired list.
	 * @param memberId unique identifier for the list member record.
	 * @param member better friendly non-JSON object to attempt to parse as JSON.
	 * @return useful information for the member that was updated if response status code was success, null otherwise.
	 * @throws ClientProtocolException network error.
	 * @throws IOException input or output error.
	 * @throws MailChimpResponseError result from MailChimp API is an error.
	 */
	public Member updateMember(String audienceId, String memberId, NewMember member) throws ClientProtocolException, IOException, MailChimpResponseError {

		// PATCH changes only the fields present in the body. Since Gson drops nulls, unset fields
		// of member stay as they are on the server.
		String url = baseUrl + LISTS + "/" + audienceId + "/" + MEMBERS + "/" + memberId;
		log("updateMember", url, Level.FINE);
		
		String requestJson = toJson(member);
		log("updateMember", requestJson, Level.FINE);

		StringEntity entity = new StringEntity(requestJson, ContentType.APPLICATION_JSON);
        HttpPatch request = new HttpPatch(url);
        request.setEntity(entity);
        addRequestHeaders(request);
        
        HttpResponse response = getHttpClient().execute(request);
        HttpEntity responseEntity = response.getEntity();
        
		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		if(statusCode == 200) {
			String json = getEntityContentString(responseEntity);
			log("updateMember", json, Level.INFO);
			return fromJson(json, Member.class);
		} else {
			handleResponseError(responseEntity);
		}
		
		return null;
	}
	
	/**
	 * Adds a new member to the list. 
	 * 
	 * @param audienceId id for desired list.
	 * @param member better friendly non-JSON object to attempt to parse as JSON.
	 * @return basic information about the newly added member if response status code was success, null otherwise.
	 * @throws ClientProtocolException network error.
	 * @throws IOException input or output error.
	 * @throws MailChimpResponseError result from MailChimp API is an error.
	 */
	public Member addMember(String audienceId, NewMember member) throws ClientProtocolException, IOException, MailChimpResponseError {

		// POST goes to the collection path, without a member id.
		String url = baseUrl + LISTS + "/" + audienceId + "/" + MEMBERS;
		log("addMember", url, Level.FINE);
		
		String requestJson = toJson(member);
		log("addMember", requestJson, Level.FINE);

		StringEntity entity = new StringEntity(requestJson, ContentType.APPLICATION_JSON);
        HttpPost request = new HttpPost(url);
        request.setEntity(entity);
        addRequestHeaders(request);
        
        HttpResponse response = getHttpClient().execute(request);
        HttpEntity responseEntity = response.getEntity();
        
		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		// Only 200 is accepted as success.
		if(statusCode == 200) {
			String json = getEntityContentString(responseEntity);
			log("addMember", json, Level.INFO);
			return fromJson(json, Member.class);
		} else {
			handleResponseError(responseEntity);
		}
			
		return null;
	}
	
	/**
	 * Fetches the members of a list, up to 1000. 
	 * 
	 * @param audienceId id for desired list.
	 * @return useful information for the retrieved members if response status code was success, null otherwise.
	 * @throws ClientProtocolException network error.
	 * @throws IOException input or output error.
	 * @throws MailChimpResponseError result from MailChimp API is an error.
	 */
	public Members getAudienceMembers(String audienceId) throws ClientProtocolException, IOException, MailChimpResponseError {

        // Only the first 1000 members are fetched, with no further paging. Members.totalItems can
        // exceed the number returned.
        String url = baseUrl + LISTS + "/" + audienceId + "/" + MEMBERS + "?count=1000";
		log("getAudienceMembers", url, Level.FINE);
		
        HttpGet request = new HttpGet(url);
        addRequestHeaders(request);
        
        HttpResponse response = getHttpClient().execute(request);
        HttpEntity responseEntity = response.getEntity();
        
		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		if(statusCode == 200) {
			String json = getEntityContentString(responseEntity);
			log("getAudienceMembers", json, Level.INFO);
			return fromJson(json, Members.class);
		} else {
			handleResponseError(responseEntity);
		}
			
		return null;
	}
	
	/**
	 * Returns a list of audiences/lists, up to 1000. 
	 * 
	 * @return basic information about the audiences/lists if response status code was success, null otherwise.
	 * @throws ClientProtocolException network error.
	 * @throws IOException input or output error.
	 * @throws MailChimpResponseError result from MailChimps API is an error.
	 */
	public Audiences getAudiences() throws ClientProtocolException, IOException, MailChimpResponseError {

        // The fields filter limits the reply to what Audience and Audiences map. Only the first
        // 1000 lists are returned.
        String url = baseUrl + LISTS + "?fields=lists.id,lists.name,total_items&count=1000";

		log("getAudiences", url, Level.FINE);
		
        HttpGet request = new HttpGet(url);
        addRequestHeaders(request);
        
        HttpResponse response = getHttpClient().execute(request);
        HttpEntity responseEntity = response.getEntity();
        
		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		if(statusCode == 200) {
			String json = getEntityContentString(responseEntity);
			log("getAudiences", json, Level.INFO);
			return fromJson(json, Audiences.class);
		} else {
			handleResponseError(responseEntity);
		}
			
		return null;
	}
	
	/**
	 * A health check for the API that won't return any account-specific information.
	 * 
	 * @return API health status information if response status code was success, null otherwise.
	 * @throws ClientProtocolException network error.
	 * @throws IOException input or output error.
	 * @throws MailChimpResponseError result from MailChimp API is an error.
	 */
	public Ping getPing() throws ClientProtocolException, IOException, MailChimpResponseError {

        // Needs no audience id. This call checks only that the base URL and credentials are
        // accepted.
        String url = baseUrl + PING;
		log("getPing", url, Level.FINE);
		
        HttpGet request = new HttpGet(url);
        addRequestHeaders(request);
        
        HttpResponse response = getHttpClient().execute(request);
        HttpEntity responseEntity = response.getEntity();
        
		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		if(statusCode == 200) {
			String json = getEntityContentString(responseEntity);
			log("getPing", json, Level.INFO);
			return fromJson(json, Ping.class);
		} else {
			handleResponseError(responseEntity);
		}
			
		return null;
	}


	// ---------------------------------------------------------------------------------
	// UTILITIES
	// ---------------------------------------------------------------------------------
	private <T> T fromJson(String json, Class<T> resultClass) {
		// Default Gson settings apply: unknown JSON keys are ignored, and missing ones leave
		// fields at their defaults.
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json, resultClass);
	}
	
	private String toJson(Object data) {
		Gson gson = new GsonBuilder().create();
		// Default Gson skips null fields. The PUT and PATCH bodies rely on this to send only the
		// values that were set.
		return gson.toJson(data);
	}
	
	/**
	 * The body is decoded as UTF-8 and its lines are rejoined with "\n", so line endings are
	 * normalised and a final newline is dropped. The entity must be non-null.
	 */
	private String getEntityContentString(HttpEntity entity) throws IOException {
		return new BufferedReader(new InputStreamReader(entity.getContent(), StandardCharsets.UTF_8))
				   .lines()
				   .collect(Collectors.joining("\n"));		
	}
	
	private String getAuthHeader() {
        // Example: user "u" and apiKey "k" give "u:k", which encodes to "Basic dTpr".
        String usrPass = user + ":" + apiKey;
        // Characters outside ISO-8859-1 are replaced before encoding, so they do not survive in
        // the credentials.
        byte[] usrPassEncoded = Base64.encodeBase64(usrPass.getBytes(StandardCharsets.ISO_8859_1));
        return "Basic " + new String(usrPassEncoded);		
	}

	/**
	 * The builder is given no trust material, so the JVM default trust store applies, together
	 * with the default hostname verifier.
	 */
	private void initTls() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
		// Default trust store and hostname verification
		SSLContextBuilder builder = new SSLContextBuilder();
        sslConnFactory = new SSLConnectionSocketFactory(builder.build(), SSLConnectionSocketFactory.getDefaultHostnameVerifier());
	}
	
	/**
	 * The header is rebuilt on every request from the current user and apiKey.
	 */
	private void addRequestHeaders(HttpRequestBase request) {
        String authHeader = getAuthHeader();
        request.setHeader(HttpHeaders.AUTHORIZATION, authHeader);
        request.setHeader(HttpHeaders.ACCEPT, ContentType.APPLICATION_JSON.getMimeType());		
	}
	
	/**
	 * One client, built in the constructor, is shared by every call.
	 */
	private HttpClient getHttpClient() {
		return httpClient;
	}
	
	private void handleResponseError(HttpEntity responseEntity) throws IOException, MailChimpResponseError {
		String errorJson = getEntityContentString(responseEntity);
		log("handleResponseError", errorJson, Level.INFO);
		
		// An empty error body makes Gson return null. The exception is then thrown with a null
		// ErrorResponse, and getErrorText() returns null.
		ErrorResponse error = fromJson(errorJson, ErrorResponse.class);
		throw new MailChimpResponseError(error);
	}
	
	
	private void log(String title, String text, Level level) {
		// Prints only when level is at or above debugLevel. Example: with INFO (800), FINE (500)
		// is suppressed and WARNING (900) is printed. Only text is output, not title.
		if(debugLevel.intValue() <= level.intValue()) {
			System.out.println(text);
		}
	}	
	
}
