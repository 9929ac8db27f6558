/*
 * Client for a remote REST API that exchanges XML over HTTPS with Basic authentication. The
 * constructor takes each setting from its argument or, when that is null, from configuration, and
 * builds the TLS socket factory; the HTTP client is made on first use and reused. Every public
 * call builds a URL from baseUrl and a fixed path, adds the same headers, executes the request,
 * reads the body as UTF-8 and unmarshals it on a success status. Any other status goes to
 * handleResponseError, which always throws. createCustomerXml and createJournalXml produce the
 * body that addCustomer and addJournal send.
 */
package si.galsavo.mm.ejb.api.saop.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.api.saop.data.Accounting;
import si.galsavo.mm.ejb.api.saop.data.CreateResult;
import si.galsavo.mm.ejb.api.saop.data.Customer;
import si.galsavo.mm.ejb.api.saop.data.CustomerSearchQuery;
import si.galsavo.mm.ejb.api.saop.data.Customers;
import si.galsavo.mm.ejb.api.saop.data.DeleteResult;
import si.galsavo.mm.ejb.api.saop.data.LocationDeleteQuery;
import si.galsavo.mm.ejb.api.saop.data.ResponseError;
import si.galsavo.mm.ejb.api.saop.data.ResponseErrors;
import si.galsavo.mm.ejb.api.saop.data.UpdateResult;
import si.galsavo.mm.ejb.api.saop.utils.MarshallHelper;
import si.galsavo.mm.ejb.api.saop.utils.SaopResponseError;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.ConfigUtils;

public class ConnectionHelper {

	/**
	 * These paths are appended directly to baseUrl, so baseUrl must end with a slash.
	 */
	private static final String CUSTOMERS = "Customers/";
	private static final String CUSTOMERS_ADD_CUSTOMER = "Customers/AddCustomer";
	private static final String CUSTOMERS_UPDATE_CUSTOMER = "Customers/UpdateCustomer";
	private static final String CUSTOMERS_GET_CUSTOMERS = "Customers/GetCustomers";
	private static final String CUSTOMERS_DELETE_CUSTOMER_LOCATION = "Customers/DeleteCustomerLocations";
	private static final String ACCOUNTING_ADD_JOURNAL = "journals/AddJournal";

	private String baseUrl;
	private String user;
	private String pass;
	private String organisationId;
	private SSLConnectionSocketFactory sslConnFactory;
	/**
	 * Built lazily by getHttpClient from sslConnFactory and kept for every later call on this
	 * instance.
	 */
	private HttpClient httpClient;
	/**
	 * Threshold for log: a message is written only when its level is at or above this one.
	 */
	private Level debugLevel;

	public ConnectionHelper(String baseUrl, String user, String pass, String organisationId, Level debugLevel)
			throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		// Only null falls back to configuration; an empty string is kept as given.
		this.baseUrl = Objects.isNull(baseUrl) ? getSaopServerUrl() : baseUrl;
		this.user = Objects.isNull(user) ? getSaopUsername() : user;
		this.pass = Objects.isNull(pass) ? getSaopPassword() : pass;
		// The header value defaults to the saop.company property.
		this.organisationId = Objects.isNull(organisationId) ? getSaopCompany() : organisationId;
		this.debugLevel = debugLevel != null ? debugLevel : Level.INFO;
		// Must run in the constructor, because getHttpClient needs sslConnFactory on the first
		// request.
		initTls();
	}

	/**
	 * Passing null for every setting makes each one come from configuration.
	 */
	public ConnectionHelper(Level debugLevel) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		this(null, null, null, null, debugLevel);
	}
	
	private String getSaopUsername() {
		return ConfigUtils.getProperty("saop.user", "api-user");
	}
	
	private String getSaopPassword() {
		return ConfigUtils.getProperty("saop.pw", "CHANGE_ME");
	}
	
	public String getSaopCompany() {
		return ConfigUtils.getProperty("saop.company", "36");
	}
	
	public String getSaopOrganizationId() {
		return ConfigUtils.getProperty("saop.organization", "2");
	}
	
	private String getSaopServerUrl() {
		return ConfigUtils.getProperty("saop.server", "https://192.168.1.106:8282/iCenterAPI/api/");
	}

	public Customers getCustomers(CustomerSearchQuery searchQuery)
			throws ClientProtocolException, IOException, UnsupportedOperationException, JAXBException, SaopResponseError, IrmException {
		Customers result = null;

		// A null query calls the endpoint with no parameters; otherwise the parameter string is
		// appended exactly as returned, with no separator added here.
		String queryString = (searchQuery != null) ? searchQuery.getUrlParameters() : "";
		String url = new StringBuilder(baseUrl)
				.append(CUSTOMERS_GET_CUSTOMERS)
				.append(queryString)
				.toString();
		
		log("getCustomers", url, Level.FINE);

		HttpGet request = new HttpGet(url);
		addRequestHeaders(request);
		
		HttpResponse response = getHttpClient().execute(request);
		HttpEntity responseEntity = response.getEntity();

		int statusCode = response.getStatusLine().getStatusCode();
		// Logged at WARNING, so with the default INFO threshold the status appears in the log
		// while the FINE url line does not.
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		// Only 200 is treated as success; any other status, including other 2xx codes, ends in an
		// exception from handleResponseError.
		if (statusCode == HttpStatus.SC_OK) {
			String xml = getEntityContentString(responseEntity);
			log("getCustomers", xml, Level.INFO);
			result = MarshallHelper.convertFromXml(xml, Customers.class);
		}
		else {
			handleResponseError(responseEntity);
		}
		
		return result;
	}

	public UpdateResult updateCustomer(Customer customer)
			throws SaopResponseError, JAXBException, UnsupportedOperationException, IOException, IrmException {
		UpdateResult result = null;

		// Unlike addCustomer, the customer is marshalled here, so callers pass the object only.
		String customerXml = MarshallHelper.convertToXml(Customer.class, customer);
		log("updateCustomer customerXml", customerXml, Level.INFO);
		
		StringEntity entity = new StringEntity(customerXml, ContentType.APPLICATION_XML);

		String url = new StringBuilder(baseUrl)
				.append(CUSTOMERS_UPDATE_CUSTOMER)
				.toString();
		
		log("updateCustomer", url, Level.FINE);

		HttpPost request = new HttpPost(url);
		request.setEntity(entity);
		addRequestHeaders(request);

		HttpResponse response = getHttpClient().execute(request);

		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		HttpEntity responseEntity = response.getEntity();

		// Both 200 and 203 count as success for an update.
		if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION) {
			String xml = getEntityContentString(responseEntity);
			log("updateCustomer", xml, Level.INFO);
			result = MarshallHelper.convertFromXml(xml, UpdateResult.class);
		}
		else {
			handleResponseError(responseEntity);
		}

		return result;
	}

	public CreateResult addCustomer(Customer customer, String customerXml)
			throws SaopResponseError, JAXBException, UnsupportedOperationException, IOException, IrmException {
		CreateResult result = null;
		
		// The body is the given XML as is, usually the string from createCustomerXml.
		StringEntity entity = new StringEntity(customerXml, ContentType.APPLICATION_XML);

		String url = new StringBuilder(baseUrl)
				.append(CUSTOMERS_ADD_CUSTOMER)
				.toString();
		
		log("addCustomer", url, Level.FINE);

		HttpPost request = new HttpPost(url);
		request.setEntity(entity);
		addRequestHeaders(request);

		HttpResponse response = getHttpClient().execute(request);

		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		HttpEntity responseEntity = response.getEntity();
		
		if (statusCode == HttpStatus.SC_OK) {
			String xml = getEntityContentString(responseEntity);
			log("addCustomer", xml, Level.INFO);
			result = MarshallHelper.convertFromXml(xml, CreateResult.class);
		}
		else {
			handleResponseError(responseEntity);
		}
		
		return result;
	}
	
	public String createCustomerXml(Customer customer) throws JAXBException {
		String customerXml = MarshallHelper.convertToXml(Customer.class, customer);
		log("addCustomer customerXml", customerXml, Level.INFO);
		return customerXml;
	}
	
	public Customer getCustomer(String code) throws ClientProtocolException, IOException, JAXBException, SaopResponseError, IrmException {
		Customer result = null;

		String url = new StringBuilder(baseUrl)
				.append(CUSTOMERS)
				.append(URLEncoder.encode(code, "UTF-8").replace("+", "%20"))
				.toString();
		
		log("getCustomer", url, Level.FINE);

		HttpGet request = new HttpGet(url);
		addRequestHeaders(request);

		HttpResponse response = getHttpClient().execute(request);
		
		HttpEntity responseEntity = response.getEntity();

		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		if (statusCode == HttpStatus.SC_OK) {
			String xml = getEntityContentString(responseEntity);
			log("getCustomer", xml, Level.INFO);
			result = MarshallHelper.convertFromXml(xml, Customer.class);
		}
		else {
			handleResponseError(responseEntity);
		}

		return result;
	}
	
	public DeleteResult deleteCustomerLocation(LocationDeleteQuery deleteQuery)
			throws ClientProtocolException, IOException, UnsupportedOperationException, JAXBException, SaopResponseError, IrmException {
		DeleteResult result = null;

		String queryString = (deleteQuery != null) ? deleteQuery.getUrlParameters() : "";
		String url = new StringBuilder(baseUrl)
				.append(CUSTOMERS_DELETE_CUSTOMER_LOCATION)
				.append(queryString)
				.toString();
		
		log("deleteCustomerLocation", url, Level.FINE);

		// The delete is sent with no body; all its conditions travel in the query string.
		HttpDelete request = new HttpDelete(url);
		addRequestHeaders(request);
		
		HttpResponse response = getHttpClient().execute(request);
		HttpEntity responseEntity = response.getEntity();

		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		if (statusCode == HttpStatus.SC_OK) {
			String xml = getEntityContentString(responseEntity);
			log("deleteCustomerLocation", xml, Level.INFO);
			result = MarshallHelper.convertFromXml(xml, DeleteResult.class);
		}
		else {
			handleResponseError(responseEntity);
		}
		
		return result;
	}
	
	public CreateResult addJournal(Accounting accounting, String accountingXml)
			throws SaopResponseError, JAXBException, UnsupportedOperationException, IOException, IrmException {
		CreateResult result = null;
		
		// Sent as given, usually the string built by createJournalXml.
		StringEntity entity = new StringEntity(accountingXml, ContentType.APPLICATION_XML);

		String url = new StringBuilder(baseUrl)
				.append(ACCOUNTING_ADD_JOURNAL)
				.toString();
		
		log("addJournal", url, Level.FINE);

		HttpPost request = new HttpPost(url);
		request.setEntity(entity);
		addRequestHeaders(request);

		HttpResponse response = getHttpClient().execute(request);

		int statusCode = response.getStatusLine().getStatusCode();
		log("HTTP Status Code", String.valueOf(statusCode), Level.WARNING);
		
		HttpEntity responseEntity = response.getEntity();
		
		if (statusCode == HttpStatus.SC_OK) {
			String xml = getEntityContentString(responseEntity);
			log("addJournal", xml, Level.INFO);
			result = MarshallHelper.convertFromXml(xml, CreateResult.class);
		}
		else {
			handleResponseError(responseEntity);
		}
		
		return result;
	}

	
	public String createJournalXml(Accounting accounting) throws JAXBException {
		String accountingXml = MarshallHelper.convertToXml(Accounting.class, accounting);
		log("addJournal accountingXml", accountingXml, Level.INFO);
		return accountingXml;
	}
	
	private String getEntityContentString(HttpEntity entity) throws UnsupportedOperationException, IOException {
		// The body is always decoded as UTF-8, whatever charset the response declares. Lines are
		// joined with "\n", so CRLF endings become LF and a trailing newline is dropped. The
		// stream is closed when reading ends.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), StandardCharsets.UTF_8))) {
			return reader.lines()
					.collect(Collectors.joining("\n"));
		}
	}

	private String getAuthHeader() {
		// Built on every request from user and pass; for example "a:b" gives "Basic YTpi".
		// Characters outside ISO-8859-1 are replaced before encoding.
		String usrPass = new StringBuilder(user).append(":").append(pass).toString();
		byte[] usrPassEncoded = Base64.encodeBase64(usrPass.getBytes(StandardCharsets.ISO_8859_1));

		return new StringBuilder("Basic ").append(new String(usrPassEncoded)).toString();
	}

	private void initTls() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
		// No key or trust material is loaded, so the JVM's default trust store is used, and the
		// default hostname verifier checks the server name.
		SSLContextBuilder builder = new SSLContextBuilder();
		sslConnFactory = new SSLConnectionSocketFactory(builder.build(), SSLConnectionSocketFactory.getDefaultHostnameVerifier());
	}
	
	private void addRequestHeaders(HttpRequestBase request) {
		String authHeader = getAuthHeader();
		
		// setHeader replaces any earlier value, so calling this twice on one request leaves one
		// header each.
		request.setHeader("Authorization", authHeader);
		request.setHeader("OrganisationId", organisationId);
		request.setHeader("Accept", "application/xml");
	}

	private HttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = HttpClients.custom().setSSLSocketFactory(sslConnFactory).build();
		}
		return httpClient;
	}
	
	/**
	 * Always throws. It first parses the body as a list of errors; only a JAXBException there
	 * leads to a second try as a single error. If that also fails, or the first parse throws
	 * anything else, the raw body becomes the IrmException message. An empty body therefore gives
	 * IrmException with an empty message.
	 */
	private void handleResponseError(HttpEntity responseEntity)
			throws UnsupportedOperationException, IOException, JAXBException, SaopResponseError, IrmException {
		String errorXml = getEntityContentString(responseEntity);
		log("handleResponseError", errorXml, Level.INFO);

		ResponseErrors errors = null;
		ResponseError error = null;
		try {
			errors = MarshallHelper.convertFromXml(errorXml, ResponseErrors.class);
		}
		catch (JAXBException e) {
			try {
				error = MarshallHelper.convertFromXml(errorXml, ResponseError.class);
			}
			catch (Exception e1) {
			}
		}
		catch (Exception e) {
			throw new IrmException(errorXml);
		}
		
		// The list form wins when both could apply, because the single form is tried only after
		// the list parse fails.
		if (Objects.nonNull(errors)) {
			throw new SaopResponseError(errors);
		}
		if (Objects.nonNull(error)) {
			throw new SaopResponseError(error);
		}
		
		throw new IrmException(errorXml);
	}
	
	private void log(String title, String text, Level level) {
		// Compares Level integer values: with threshold INFO, FINE messages are skipped while INFO
		// and WARNING are written.
		if (debugLevel.intValue() <= level.intValue()) {
			Logger.log(text);
		}
	}
}
