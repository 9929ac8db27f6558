/*
 * Provides static helpers for calling JSON HTTP services and for converting between objects and
 * JSON text. Two client stacks exist: JAX-RS WebTargets from cached Jersey clients chosen by a
 * config property, and one lazily built Apache HttpClient that every request method shares. Each
 * request method builds the request, adds headers (bearer, basic, API key or none), executes it,
 * reads the whole body as UTF-8 text, appends a line to a daily API-call log through logApiCall,
 * writes the body to a file under the deployments path, and only then checks the status code. The
 * JSON converters create a fresh Jackson ObjectMapper per call, or use Gson for re-indenting, and
 * turn failures into a logged null instead of an exception. Shared clients live in static fields
 * set up by synchronized lazy initializers.
 */
package si.galsavo.common.utils;

import static org.apache.http.HttpStatus.SC_ACCEPTED;
import static org.apache.http.HttpStatus.SC_CREATED;
import static org.apache.http.HttpStatus.SC_NO_CONTENT;
import static org.apache.http.HttpStatus.SC_OK;
import static org.apache.http.HttpStatus.SC_PARTIAL_CONTENT;
import static org.apache.http.HttpStatus.SC_RESET_CONTENT;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.net.ssl.SSLContext;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContextBuilder;
import org.glassfish.jersey.client.JerseyClientBuilder;
import org.glassfish.jersey.media.multipart.MultiPartFeature;

import si.galsavo.common.data.BasicResponse;

/**
 * Stateless apart from the three cached client fields, so every method is static.
 */
public class RestUtils {

	/**
	 * Command tags written into each logApiCall line to show which HTTP verb was sent.
	 */
	public static final String POST_COMMAND = "post";
	public static final String PATCH_COMMAND = "patch";
	public static final String PUT_COMMAND = "put";
	public static final String GET_COMMAND = "get";
	public static final String DELETE_COMMAND = "delete";

    /**
     * Only the exact, case-sensitive value "false" for rest.ssl selects the client built from an
     * explicitly initialised TLS context; any other value, including the default "true", selects
     * the plain Jersey client.
     */
    public static WebTarget getWebTargetClientInstance(URL url) {
        if (ConfigUtils.getProperty("rest.ssl", "true").equals("false")) {
            return buildUnsecureWebTarget(url);
        } else {
            return buildSecureWebTarget(url);
        }
    }
    
    /**
     * Both clients are created on first use and then reused for every later WebTarget; they are
     * read and written only inside the synchronized builders below.
     */
    private static Client secureClient;
    private static Client unsecureClient;

    /**
     * Static synchronized, so the null check and assignment run under the class lock and at most
     * one client is created even with concurrent callers.
     */
    private static synchronized WebTarget buildSecureWebTarget(URL url) {
        if (secureClient == null) {
            secureClient = JerseyClientBuilder.newClient().register(MultiPartFeature.class);
        }
        return secureClient.target(url.toString());
    }


    /**
     * Any exception while creating the TLS context or the client falls back to the other cached
     * client; unsecureClient stays null in that case, so the next call tries the TLS setup again.
     */
    private static synchronized WebTarget buildUnsecureWebTarget(URL url) {
        try {
            if (unsecureClient == null) {
                SSLContext context = SSLContext.getInstance("TLS");
                // Passing null key managers, trust managers and random source makes the JDK use
                // its default implementations for each.
                context.init(null, null, null);
                unsecureClient = ClientBuilder.newBuilder().sslContext(context).build();
            }
            return unsecureClient.target(url.toString());
        } catch (Exception ex) {
            // Calling another static synchronized method while already holding the class lock is
            // allowed because Java monitors are reentrant.
            return buildSecureWebTarget(url);
        }
    }

    /**
     * Serialises with Jackson's default settings; a serialisation failure is printed, logged and
     * reported to the caller only as a null return.
     */
    public static String getJsonFromObject(Object object) {
        ObjectMapper mapper = new ObjectMapper();

        String json = null;
        try {
            json = mapper.writeValueAsString(object);
		} catch (Exception e) {
			e.printStackTrace();
            Logger.error("RestUtils.java", "getJsonFromObject error: " + e.getMessage());
		}

    	return json;
    }

    /**
     * Same contract as getJsonFromObject but with indented multi-line output; failures also yield
     * null.
     */
    public static String getPrettyJsonFromObject(Object object) {
        ObjectMapper mapper = new ObjectMapper();

        String json = null;
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("RestUtils.java", "getJsonFromObject error: " + e.getMessage());
        }

        return json;

    }

    /**
     * Re-indents existing JSON text by parsing it into a Gson tree and printing it again, so the
     * object is never mapped to a Java type; input that fails to parse yields null.
     */
    public static String getPrettyJsonFromJson(String jsonIn) {
        String json = null;

        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(jsonIn);
            json = gson.toJson(je);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("RestUtils.java", "getJsonFromObject error: " + e.getMessage());
        }

        return json;

    }

	/**
	 * Logs the raw input before parsing; a null, empty or malformed string ends in the catch block
	 * and returns null, so callers cannot tell bad input from a JSON literal null.
	 */
	public static <T> T getObjectFromJson(String json, Class<T> entityClass) {
		Logger.log("getObjectFromJson: " + json);

		ObjectMapper mapper = new ObjectMapper();

        T object = null;
        try {
	        object = mapper.readValue(json, entityClass);
		} catch (Exception e) {
			e.printStackTrace();
            Logger.error("RestUtils.java", "getObjectFromJson error: " + e.getMessage());
		}

    	return object;
	}

    /**
     * Takes a JavaType so generic targets such as lists of a class can be described; the returned
     * T is an unchecked cast decided by the caller's assignment.
     */
    public static <T> T getObjectFromJsonByJavaType(String json, JavaType javaType) {
        Logger.log("getObjectFromJson: " + json);
        // Blank or null input returns null before any mapper is built, so only non-blank text can
        // reach the error log below.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();

        T object = null;
        try {
            object = mapper.readValue(json, javaType);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("RestUtils.java", "getObjectFromJson error: " + e.getMessage());
        }

        return object;
    }
	
    /**
     * Accepted set for the bearer methods: 200, 201, 202, 204, 205 and 206. The API-key,
     * no-security, basic and form methods test only 200, 201 and 202 inline, so a 204 there raises
     * an exception.
     */
    private static boolean isStatusCodeOk(int statusCode) {
        return (statusCode == SC_OK || 
				statusCode == SC_ACCEPTED || 
				statusCode == SC_CREATED || 
				statusCode == SC_NO_CONTENT ||
				statusCode == SC_PARTIAL_CONTENT || 
				statusCode == SC_RESET_CONTENT);
    }
    
    /**
     * Sends the JSON body as application/json with a bearer token. With throwException false, an
     * error body is returned exactly like a success body, so the caller sees no status code.
     */
    public static String postJsonToUrlWithBearerSecurity(String url, String token, String jsonRequest, boolean throwException) throws Exception {
        StringEntity entity = new StringEntity(jsonRequest, ContentType.APPLICATION_JSON);

        HttpPost request = new HttpPost(url);
        request.setEntity(entity);
        addRequestHeaders(request, token);

        HttpResponse response = getHttpClient().execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        // A response without an entity is treated as an empty body, so logging and file output
        // still receive a non-null string.
        String responseString = Objects.nonNull(responseEntity) ?  getEntityContentString(responseEntity) : "";

        // Logging and file output happen before the status check, so failed calls are recorded
        // too.
        logApiCall(POST_COMMAND, url, jsonRequest, responseString);
        FileUtils.writeStringToFile(responseString, "ReponseBearerSecurity.json", Utils.getDeploymentsPath());

        if (isStatusCodeOk(statusCode)) {
            return responseString;
		} else {
			// The logged error line carries the status prefix, for example "500: body", while the
			// thrown exception carries only the body text.
			if (throwException) {
				String errorResponse = statusCode + ": " + responseString;
				Logger.error("RestUtils.java", errorResponse);
				throw new Exception(responseString);
			}
			return responseString;
		}
    }
    
    /**
     * Same request flow as the String variant, but the status code and raw HttpResponse travel
     * back in a BasicResponse, so with throwException false the caller can still check the status.
     */
    public static BasicResponse postJsonToUrlWithBearerSecurityWithResponse(String url, String token, String jsonRequest, boolean throwException) throws Exception {
        StringEntity entity = new StringEntity(jsonRequest, ContentType.APPLICATION_JSON);

        HttpPost request = new HttpPost(url);
        request.setEntity(entity);
        addRequestHeaders(request, token);

        HttpResponse response = getHttpClient().execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        String responseString = Objects.nonNull(responseEntity) ?  getEntityContentString(responseEntity) : "";

        logApiCall(POST_COMMAND, url, jsonRequest, responseString);
        FileUtils.writeStringToFile(responseString, "ReponseBearerSecurity.json", Utils.getDeploymentsPath());

        if (isStatusCodeOk(statusCode)) {
            return new BasicResponse(statusCode, responseString, response);
		} else {
			if (throwException) {
				String errorResponse = statusCode + ": " + responseString;
				Logger.error("RestUtils.java", errorResponse);
				throw new Exception(responseString);
			}
    		return new BasicResponse(statusCode, responseString, response);
		}
    }
    
    /**
     * PUT counterpart of postJsonToUrlWithBearerSecurity with the same status set and
     * throwException handling.
     */
    public static String putJsonToUrlWithBearerSecurity(String url, String token, String jsonRequest, boolean throwException) throws Exception {
        StringEntity entity = new StringEntity(jsonRequest, ContentType.APPLICATION_JSON);

        HttpPut request = new HttpPut(url);
        request.setEntity(entity);
        addRequestHeaders(request, token);

        HttpResponse response = getHttpClient().execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        String responseString = Objects.nonNull(responseEntity) ?  getEntityContentString(responseEntity) : "";

        logApiCall(PUT_COMMAND, url, jsonRequest, responseString);
        FileUtils.writeStringToFile(responseString, "ReponseBearerSecurity.json", Utils.getDeploymentsPath());

        if (isStatusCodeOk(statusCode)) {
            return responseString;
		} else {
			if (throwException) {
				String errorResponse = statusCode + ": " + responseString;
				Logger.error("RestUtils.java", errorResponse);
				throw new Exception(responseString);				
			}
			return responseString;
		}
    }
    
    /**
     * PUT counterpart of postJsonToUrlWithBearerSecurityWithResponse.
     */
    public static BasicResponse putJsonToUrlWithBearerSecurityWithResponse(String url, String token, String jsonRequest, boolean throwException) throws Exception {
        StringEntity entity = new StringEntity(jsonRequest, ContentType.APPLICATION_JSON);

        HttpPut request = new HttpPut(url);
        request.setEntity(entity);
        addRequestHeaders(request, token);

        HttpResponse response = getHttpClient().execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        String responseString = Objects.nonNull(responseEntity) ?  getEntityContentString(responseEntity) : "";

        logApiCall(PUT_COMMAND, url, jsonRequest, responseString);
        FileUtils.writeStringToFile(responseString, "ReponseBearerSecurity.json", Utils.getDeploymentsPath());

        if (isStatusCodeOk(statusCode)) {
            String jsonResponse = responseString;
            return new BasicResponse(statusCode, jsonResponse, response);
		} else {
			if (throwException) {
				String errorResponse = statusCode + ": " + responseString;
				Logger.error("RestUtils.java", errorResponse);
				throw new Exception(responseString);
			}
			// Unlike the POST variant, the non-success result here is built from status and body
			// alone, without the HttpResponse.
			return new BasicResponse(statusCode, responseString);
		}
    }

    /**
     * PATCH with a bearer token; there is no throwException flag, so any status outside
     * isStatusCodeOk always throws after logging.
     */
    public static String patchJsonToUrlWithBearerSecurity(String url, String token, String jsonRequest) throws Exception {
        StringEntity entity = new StringEntity(jsonRequest, ContentType.APPLICATION_JSON);

        HttpPatch request = new HttpPatch(url);
        request.setEntity(entity);
        addRequestHeaders(request, token);

        HttpResponse response = getHttpClient().execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        String responseString = Objects.nonNull(responseEntity) ?  getEntityContentString(responseEntity) : "";

        logApiCall(PATCH_COMMAND, url, jsonRequest, responseString);
        FileUtils.writeStringToFile(responseString, "ReponseBearerSecurity.json", Utils.getDeploymentsPath());

        if (isStatusCodeOk(statusCode)) {
            return responseString;
		} else {
			String errorResponse = statusCode + ": " + responseString;
			Logger.error("RestUtils.java", errorResponse);
			throw new Exception(responseString);
		}
    }

    /**
     * DELETE sends no body, so an empty payload is logged; any status outside the accepted set
     * throws with the body as the message.
     */
    public static String deleteJsonToUrlWithBearerSecurity(String url, String token) throws Exception {
        HttpDelete request = new HttpDelete(url);
        addRequestHeaders(request, token);

        HttpResponse response = getHttpClient().execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        String responseString = Objects.nonNull(responseEntity) ?  getEntityContentString(responseEntity) : "";

        logApiCall(DELETE_COMMAND, url, "", responseString);
        FileUtils.writeStringToFile(responseString, "ReponseBearerSecurity.json", Utils.getDeploymentsPath());

        if (isStatusCodeOk(statusCode)) {
            return responseString;
		} else {
			String errorResponse = statusCode + ": " + responseString;
			Logger.error("RestUtils.java", errorResponse);
			throw new Exception(responseString);				
		}
    }

    /**
     * Three-argument PUT overload that behaves like the four-argument one with throwException set
     * to true.
     */
    public static String putJsonToUrlWithBearerSecurity(String url, String token, String jsonRequest) throws Exception {
        StringEntity entity = new StringEntity(jsonRequest, ContentType.APPLICATION_JSON);

        HttpPut request = new HttpPut(url);
        request.setEntity(entity);
        addRequestHeaders(request, token);

        HttpResponse response = getHttpClient().execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        String responseString = Objects.nonNull(responseEntity) ?  getEntityContentString(responseEntity) : "";

        logApiCall(PUT_COMMAND, url, jsonRequest, responseString);
        FileUtils.writeStringToFile(responseString, "ReponseBearerSecurity.json", Utils.getDeploymentsPath());

        if (isStatusCodeOk(statusCode)) {
            return responseString;
		} else {
			String errorResponse = statusCode + ": " + responseString;
			Logger.error("RestUtils.java", errorResponse);
			throw new Exception(responseString);				
		}
    }

    /**
     * GET with a bearer token whose body is saved under the given file name; on failure it throws
     * with the body text alone and writes no error log line.
     */
    public static String getUrlWithBearerSecurity(String url, String token, String filename) throws Exception {
    	// A null filename falls back to the fixed name GetResponse.json.
    	String saveFile = Objects.isNull(filename)  ? "GetResponse.json" : filename;

        HttpGet request = new HttpGet(url);
        addRequestHeaders(request, token);

        HttpResponse response = getHttpClient().execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        String responseString = Objects.nonNull(responseEntity) ?  getEntityContentString(responseEntity) : "";

        // The URL is passed in the payload slot of logApiCall because the request has no body.
        logApiCall(GET_COMMAND, url, url, responseString);
        FileUtils.writeStringToFile(responseString, saveFile, Utils.getDeploymentsPath());

        if (isStatusCodeOk(statusCode)) {
            return responseString;
		} else {
			String errorResponse = responseString;
			throw new Exception(errorResponse);
		}
    }

    /**
     * Reads the whole stream as UTF-8 lines and rejoins them with "\n", so line endings are
     * normalised and a final newline is dropped: "a\r\nb\n" becomes "a\nb". The entity content is
     * consumed by this read.
     */
    private static String getEntityContentString(HttpEntity entity) throws UnsupportedOperationException, IOException {
    	return new BufferedReader(new InputStreamReader(entity.getContent(), StandardCharsets.UTF_8)).lines()
	      .collect(Collectors.joining("\n"));
    }

    /**
     * The token is inserted as given, so a null token produces the text "Bearer null".
     */
    private static String getAuthHeader(String token) {
        return "Bearer " + token;
    }
    
    /**
     * setHeader replaces any existing Authorization or Accept header instead of adding a second
     * one.
     */
    private static void addRequestHeaders(HttpRequestBase request, String token) {
		String authHeader = getAuthHeader(token);
		request.setHeader(HttpHeaders.AUTHORIZATION, authHeader);
		request.setHeader(HttpHeaders.ACCEPT, MediaType.APPLICATION_JSON);
    }
    
    /**
     * SSLContextBuilder with nothing loaded builds a context with the JVM defaults, and the
     * default hostname verifier checks the server name against its certificate.
     */
    private static SSLConnectionSocketFactory initTls() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
		SSLContextBuilder builder = new SSLContextBuilder();
		return new SSLConnectionSocketFactory(builder.build(), SSLConnectionSocketFactory.getDefaultHostnameVerifier());
    }
    
    /**
     * Single Apache client shared by all request methods in this class; created on first request
     * and kept for the life of the class.
     */
    private static HttpClient httpClient;

    /**
     * Synchronized lazy creation, so concurrent first calls build the client once; a TLS setup
     * exception propagates to the request method that triggered it.
     */
    private static synchronized HttpClient getHttpClient() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
    	if (httpClient == null) {
    		httpClient = HttpClients.custom().setSSLSocketFactory(initTls()).build();
    	}
    	return httpClient;
    }
    
    /**
     * POST with an API key sent in a header whose name the caller chooses; the key is not added to
     * the URL.
     */
    public static String postJsonToUrlWithApiKey(String url, String keyName, String apiKey, String jsonRequest) throws Exception {
        StringEntity entity = new StringEntity(jsonRequest, ContentType.APPLICATION_JSON);

        HttpPost request = new HttpPost(url);
        request.setEntity(entity);
        addApiKeyHeaders(request, keyName, apiKey);

        HttpResponse response = getHttpClient().execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        String responseString = Objects.nonNull(responseEntity) ?  getEntityContentString(responseEntity) : "";

        logApiCall(POST_COMMAND, url, jsonRequest, responseString);
        FileUtils.writeStringToFile(responseString, "ReponseApiKey.json", Utils.getDeploymentsPath());

        // Narrower success set than isStatusCodeOk: only 200, 202 and 201 return the body;
        // anything else, including 204, throws with the body text.
        if (statusCode == SC_OK || statusCode == SC_ACCEPTED || statusCode == SC_CREATED) {
            return responseString;
		} else {
			String errorResponse = responseString;
			throw new Exception(errorResponse);
		}
    }
    
    /**
     * keyName is used verbatim as the header name, and setHeader replaces an earlier header of
     * that name.
     */
    private static void addApiKeyHeaders(HttpRequestBase request, String keyName, String apiKey) {
		request.setHeader(keyName, apiKey);
		request.setHeader(HttpHeaders.ACCEPT, MediaType.APPLICATION_JSON);
    }
    
    /**
     * POST with no Authorization header; the Accept header is also not set here, unlike the
     * secured variants.
     */
    public static String postJsonToUrlWithNoSecurity(String url, String jsonRequest) throws Exception {
        StringEntity entity = new StringEntity(jsonRequest, ContentType.APPLICATION_JSON);

        HttpPost request = new HttpPost(url);
        request.setEntity(entity);

        HttpResponse response = getHttpClient().execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        String responseString = Objects.nonNull(responseEntity) ?  getEntityContentString(responseEntity) : "";

        logApiCall(POST_COMMAND, url, jsonRequest, responseString);
        FileUtils.writeStringToFile(responseString, "ReponseNoSecurity.json", Utils.getDeploymentsPath());

        // Same three accepted codes as the API-key method; failure throws with the body but writes
        // no log line through Logger.
        if (statusCode == SC_OK || statusCode == SC_ACCEPTED || statusCode == SC_CREATED) {
            return responseString;
		} else {
			String errorResponse = responseString;
			throw new Exception(errorResponse);
		}
    }

    /**
     * POST with Basic authentication; basicParams is the full credential text to encode, and
     * failures are passed to Logger.log before the exception is thrown.
     */
    public static String postJsonToUrlWithBasicSecurity(String url, String jsonRequest, String basicParams) throws Exception {
        StringEntity entity = new StringEntity(jsonRequest, ContentType.APPLICATION_JSON);

        HttpPost request = new HttpPost(url);
        request.setEntity(entity);
        addBasicRequestHeaders(request, basicParams);

        HttpResponse response = getHttpClient().execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        String responseString = Objects.nonNull(responseEntity) ?  getEntityContentString(responseEntity) : "";

        logApiCall(POST_COMMAND, url, jsonRequest, responseString);
        FileUtils.writeStringToFile(responseString, "Reponse.json", Utils.getDeploymentsPath());

        if (statusCode == SC_OK || statusCode == SC_ACCEPTED || statusCode == SC_CREATED) {
            return responseString;
		} else {
			String errorResponse = responseString;
			Logger.log(errorResponse);
			throw new Exception(errorResponse);
		}

    }
    
    /**
     * Encodes the caller's credential text with standard Base64 after converting it with the
     * platform default charset, so non-ASCII characters depend on the JVM's encoding.
     */
    private static String getBasicAuthHeader(String params) {
        return "Basic " + java.util.Base64.getEncoder().encodeToString(params.getBytes());
    }
    
    private static void addBasicRequestHeaders(HttpRequestBase request, String token) {
		String authHeader = getBasicAuthHeader(token);
		request.setHeader(HttpHeaders.AUTHORIZATION, authHeader);
		request.setHeader(HttpHeaders.ACCEPT, MediaType.APPLICATION_JSON);
    }
    
    /**
     * Posts an already built form entity; the failure message includes the status prefix, unlike
     * the JSON POST methods.
     */
    public static String postFormDataToUrlWithNoSecurity(String url, UrlEncodedFormEntity entity) throws Exception {
        HttpPost request = new HttpPost(url);
        request.setEntity(entity);

        HttpResponse response = getHttpClient().execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        String responseString = Objects.nonNull(responseEntity) ?  getEntityContentString(responseEntity) : "";

        // The entity's toString is logged instead of its encoded form content.
        logApiCall(POST_COMMAND, url, entity.toString(), responseString);
        FileUtils.writeStringToFile(responseString, "Reponse.json", Utils.getDeploymentsPath());

        if (statusCode == SC_OK || statusCode == SC_ACCEPTED || statusCode == SC_CREATED) {
            return responseString;
		} else {
			String errorResponse = statusCode + ": " + responseString;
			Logger.log(errorResponse);
			throw new Exception(errorResponse);
		}

    }
    
    /**
     * Builds a URL-encoded form body from a map; pair order follows the map's iteration order,
     * which is unspecified for the HashMap made by addFormDataKeyAndValue.
     */
    public static UrlEncodedFormEntity createFormDataEntity(Map<String, String> values) {
    	List<NameValuePair> urlParameters = new ArrayList<>();
    	// Each key is looked up again with get, so a key mapped to null becomes a pair with a null
    	// value.
    	for (String name : values.keySet()) {
            urlParameters.add(new BasicNameValuePair(name, values.get(name)));
    	}

    	// If the default form encoding is unsupported, the exception is printed and the method
    	// returns null instead of throwing.
    	try {
			return new UrlEncodedFormEntity(urlParameters);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    /**
     * Creates a HashMap when given null and always returns the map it changed, so calls can be
     * chained; putting an existing name replaces its earlier value.
     */
    public static Map<String, String> addFormDataKeyAndValue(Map<String, String> values, String name, String value) {
    	if (Objects.isNull(values)) {
    		values = new HashMap<>();
    	}
    	values.put(name, value);
    	return values;
    }

    /**
     * Creates a new connection object for every call and returns whatever its sendJson returns;
     * its exceptions pass straight to the caller.
     */
    public static String postJsonToNetsuite(String json) throws Exception {
        NetsuiteConnection netsuiteConnection = new NetsuiteConnection();
        return netsuiteConnection.sendJson(json);
    }

    /**
     * Builds one line with a second-resolution timestamp, the command, URL, request and response,
     * and appends it to a file named api_calls_ followed by the date in yyyy_MM_dd form and .txt,
     * so each day gets its own file.
     */
    public static void logApiCall(String command, String url, String payload, String response) {
        String apiCallLine = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH:mm:ss")) + " " +
                command + ":" + url + " Request: " + payload + " Response: " + response;
        String filename = "api_calls_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy_MM_dd")) + ".txt";

        // Only an IOException from the append is caught and printed, so a logging failure does not
        // stop the HTTP call that invoked this method.
        try {
            FileUtils.appendStringToFile(apiCallLine, filename, Utils.getLogPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
