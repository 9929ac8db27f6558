/*
 * Forwards marina operations to external HTTP services and returns their parsed results. Most
 * public methods fill an InterfaceRestData from settings and arguments and pass it with a command
 * code to callInterfaceCommand. That method wraps the data in an InterfaceRequest, posts it as
 * JSON to a URL read from settings, and parses an InterfaceResponse; each caller then checks Data
 * and Errors before converting Data to its own result type. Qualtrics survey sending and the
 * token-reader calls use the shared Jersey CLIENT directly, with URLs and credentials read from
 * ConfigUtils properties; the token-reader keys can carry a per-reader suffix. Request and
 * response bodies are also written to fixed-name JSON files in the deployments path, so each call
 * overwrites the copy left by the one before.
 */
package si.galsavo.mm.ejb;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.JerseyClientBuilder;
import org.glassfish.jersey.media.multipart.MultiPart;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.media.multipart.file.FileDataBodyPart;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.RestUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.SurveyEventDetails;
import si.galsavo.mm.entities.SurveyEvents;
import si.galsavo.mm.entities.SurveySend;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.intrf.data.ExportData;
import si.galsavo.mm.plusmarine.data.PlusMarineResponse;
import si.galsavo.mm.qualtrics.data.QualtricsCustomerResponse;
import si.galsavo.mm.qualtrics.data.QualtricsSurveyData;
import si.galsavo.mm.qualtrics.data.QualtriscSurveyDetails;
import si.galsavo.mm.sensipro.data.SensiAccessCardData;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.util.RestConverter;
import si.galsavo.mm.utils.data.AttachmentCodebookData;
import si.galsavo.mm.utils.data.AttachmentData;
import si.galsavo.mm.utils.data.InterfaceRequest;
import si.galsavo.mm.utils.data.InterfaceResponse;
import si.galsavo.mm.utils.data.InterfaceRestData;
import si.galsavo.mm.utils.data.InvoiceData;
import si.galsavo.mm.utils.enums.AttachmentSystemType;


/**
 * Stateless bean, so nothing is kept per caller between calls; the only state shared by all
 * instances is the static CLIENT.
 */
@Stateless
@LocalBean
public class MarinaRestClient implements MarinaRestClientLocal {
	
	/**
	 * Used only by sendQualtricsSurvey, to merge the updated SurveyEventDetails.
	 */
	@PersistenceContext
	private EntityManager em;	
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Supplies the interface URL, the ATTACHMENT_SYSTEM type code and the MARINE_PLUS database
	 * path and filename that the attachment methods read.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	/**
	 * Built once when the class loads and shared by every instance and call; MultiPartFeature is
	 * registered here so that MultiPart entities can be written.
	 */
	private static final Client CLIENT = JerseyClientBuilder.newClient().register(MultiPartFeature.class);
	
	/**
	 * Returns null when anything fails (building, posting or parsing), because every exception is
	 * caught here and only printed, so callers must treat null as "no answer".
	 */
	private InterfaceResponse callInterfaceCommand(String command, InterfaceRestData restData) {
		String restUrl = "http://localhost:18080/MarinaInterfaceRest/rest/interface/post";
		// The URL actually used comes from the MARINA_INTERFACE_REST_URL setting.
		restUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MARINA_INTERFACE_REST_URL, true);
		Logger.log(restUrl);
		InterfaceResponse response = null;
		String input=null;
        InterfaceRequest request = new InterfaceRequest();
        request.setCommand(command);        
        // restData becomes a JSON string stored inside the request, and the whole request is
        // serialized again at the next step, so the posted body is JSON that carries the payload
        // as an embedded JSON string.
        request.setJsonData(RestConverter.classToJson(restData,InterfaceRestData.class));
		try {
			Logger.log(request.getJsonData());
			// Keeps a copy of the last payload in RestInterfaceRequest.json; every call overwrites
			// it.
			FileUtils.writeStringToFile(request.getJsonData(), "RestInterfaceRequest.json", ConfigUtils.getDeploymentsPath());
			input = RestConverter.classToJson(request,InterfaceRequest.class);
			Logger.log("Post Rest server. " + input);
			String output = RestUtils.postJsonToUrlWithNoSecurity(restUrl, input);
			// This inner catch covers only the logging, file write and parsing of the reply, so
			// unparseable output leaves response null.
			try {
				Logger.log(output);
				FileUtils.writeStringToFile(output, "RestInterfaceResponse.json", ConfigUtils.getDeploymentsPath());
				response =  RestConverter.jsonToClass(output, InterfaceResponse.class);
			} catch (CheckException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			System.out.println("Error: " + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("Error: " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Same lookup with invalid OrtoMate readings left out (flag false).
	 */
	@Override
	public AttachmentData getAttachmentData(String systemType, String extId, String extPontoon, String extSocket, Long locationId, String oznaka, LocalDate date) {
		return getAttachmentData(systemType, extId, extPontoon, extSocket, locationId, oznaka, date, false);
	}
	
	@Override
	public AttachmentData getAttachmentData(String systemType, String extId, String extPontoon, String extSocket, Long locationId, String oznaka, LocalDate date, boolean returnOrtoMateInvalidReadings) {
		// An explicit systemType takes precedence over the ATTACHMENT_SYSTEM setting; with
		// neither, no call is made and null is returned.
		String type = Objects.nonNull(systemType) ? systemType : settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false);
		if(Objects.isNull(type)) {
			return null;
		}
		Logger.log("getAttachmentData");
		String path = null;
		String dbname = null;
		// Codes that fromCode cannot match give UNKNOWN, which also ends with null before any
		// request.
		AttachmentSystemType asType = AttachmentSystemType.fromCode(type);
		if(asType == AttachmentSystemType.UNKNOWN) {
			return null;
		}
		// MARINE_PLUS needs both the database path and the filename; if either setting is missing,
		// null is returned without calling the interface.
		if(asType == AttachmentSystemType.MARINE_PLUS) {
			path = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MARINE_PLUS_DB_PATH, true);
			dbname = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MARINE_PLUS_DB_FILENAME, true);
			if(Objects.isNull(path) || Objects.isNull(dbname)) {
				return null;
			}
		}
		// For SENSI_PRO the oznaka travels in the path slot and dbname stays null; other types
		// send both as null.
		if(asType == AttachmentSystemType.SENSI_PRO) {
			path = oznaka; 
		}
		
		AttachmentData attachment = null;
		
		// Constructor slots in order: location, external id, path, database name, pontoon, socket,
		// type. Other methods reuse the same slots for different data.
		InterfaceRestData restData = new InterfaceRestData(locationId, extId, path, dbname, extPontoon, extSocket, type);
		restData.setDate(date);
		restData.setReturnOrtoMateInvalidReadings(returnOrtoMateInvalidReadings);
		
		try {
			InterfaceResponse response = callInterfaceCommand(InterfaceRestData.InterfaceCommandType.ATTACHMENT.getCode(), restData);
			// Blank Data is treated like an error: attachment stays null.
			if(Objects.nonNull(response) && !StringUtils.isBlank(response.Data) && !response.Errors) {
				attachment = RestConverter.jsonToClass(response.Data, AttachmentData.class);
			}
		} catch (CheckException e) {
			e.printStackTrace();
		}
		
		return attachment;
	}

	/**
	 * Reads the settings with false as the second argument, unlike the single lookup, and sends no
	 * id, pontoon or socket.
	 */
	@Override
	public List<AttachmentData> getAllAttachmentData(Long locationId) {
		String path = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MARINE_PLUS_DB_PATH, false);
		String dbname = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MARINE_PLUS_DB_FILENAME, false);
		String type = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false);
		// The path and filename check applies only when the type is MARINE_PLUS; a null or other
		// type still goes to the interface.
		if(AttachmentSystemType.MARINE_PLUS.getCode().equals(type) && (Objects.isNull(path) || Objects.isNull(dbname))){
			return null;
		}
		
		List<AttachmentData> attachments = null;
		
		InterfaceRestData restData = new InterfaceRestData(locationId, null, path, dbname, null, null, type);
		
		try {
			InterfaceResponse response = callInterfaceCommand(InterfaceRestData.InterfaceCommandType.ATTACHMENTS_ALL.getCode(), restData);
			// Only null Data is excluded here; text that does not parse as an array raises
			// CheckException and the method returns null.
			if(Objects.nonNull(response) && Objects.nonNull(response.Data) && !response.Errors) {
				AttachmentData[] attachmentsArray = RestConverter.jsonToClass(response.Data, AttachmentData[].class);
				// Arrays.asList returns a fixed-size list backed by the array, so callers cannot
				// add or remove entries.
				attachments = Arrays.asList(attachmentsArray);
			}
		} catch (CheckException e) {
			e.printStackTrace();
		}
		
		return attachments;
	}
	
	@Override
	public List<AttachmentCodebookData> getAttachmentsCodebookData(String pier, String description, Long locationId) {
		String path = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MARINE_PLUS_DB_PATH, true);
		String dbname = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MARINE_PLUS_DB_FILENAME, true);
		String type = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false);
		if(AttachmentSystemType.MARINE_PLUS.getCode().equals(type) && (Objects.isNull(path) || Objects.isNull(dbname))){
			return null;
		}
		
		List<AttachmentCodebookData> attachments = null;
		
		InterfaceRestData restData = new InterfaceRestData(locationId, pier, path, dbname, description, null, type);

		try {
			InterfaceResponse response = callInterfaceCommand(InterfaceRestData.InterfaceCommandType.ATTACHMENT_CODEBOOK.getCode(), restData);
			if(Objects.nonNull(response) && Objects.nonNull(response.Data) && !response.Errors) {
				AttachmentCodebookData[] attachmentsArray = RestConverter.jsonToClass(response.Data, AttachmentCodebookData[].class);
				attachments = Arrays.asList(attachmentsArray);
			}
		} catch (CheckException e) {
			e.printStackTrace();
		}
		
		return attachments;
	}
	
	/**
	 * Outcomes: true when Data reads OK in any letter case; InternalNRException carrying Data when
	 * Data holds other text; InternalNRException carrying ErrorMessage when Errors is set; false
	 * otherwise, e.g. with no response.
	 */
	@Override
	public boolean setAttachmentOn(String systemType, String extId, String extPontoon, String extSocket,Long locationId, String oznaka, String boatName, String boatRegNo) throws InternalNRException {
		String type = Objects.nonNull(systemType) ? systemType : settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false);
		if(Objects.isNull(type)) {
			return false;
		}
		String path = null;
		String dbname = null;
		AttachmentSystemType asType = AttachmentSystemType.fromCode(type);
		if(asType == AttachmentSystemType.UNKNOWN) {
			return false;
		}
		if(asType == AttachmentSystemType.MARINE_PLUS) {
			path = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MARINE_PLUS_DB_PATH, true);
			dbname = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MARINE_PLUS_DB_FILENAME, true);
			if(Objects.isNull(path) || Objects.isNull(dbname)) {
				return false;
			}
		}
		if(asType == AttachmentSystemType.SENSI_PRO) {
			path = oznaka; 
		}
		// Boat name and registration number are sent as well, in addition to the fields used by
		// the lookup.
		InterfaceRestData restData = new InterfaceRestData(locationId, extId, path, dbname, extPontoon, extSocket, type);
		restData.setBoatName(boatName);
		restData.setBoatRegNo(boatRegNo);
		
		InterfaceResponse response = null;
		try {
			response = callInterfaceCommand(InterfaceRestData.InterfaceCommandType.ATTACHMENT_ON.getCode(), restData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(Objects.nonNull(response) && Objects.nonNull(response.Data) && !response.Errors) {
			// Data is upper-cased before the comparison, so a reply of "ok" or "Ok" also returns
			// true.
			if(response.Data.toUpperCase().equals("OK")) {
				return true;
			} if(!StringUtils.isBlank(response.Data)) {
				throw new InternalNRException(response.Data);
			}
		} 
		// Throws even when ErrorMessage is null, in which case the exception carries no message.
		if(Objects.nonNull(response) && response.Errors){
			throw new InternalNRException(response.ErrorMessage);
		}
		return false;
	}

	@Override
	public boolean setAttachmentOff(String systemType, String extId, String extPontoon, String extSocket, Long locationId, String oznaka, String boatName, String boatRegNo) throws InternalNRException {
		String type = Objects.nonNull(systemType) ? systemType : settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false);
		if(Objects.isNull(type)) {
			return false;
		}
		String path = null;
		String dbname = null;
		AttachmentSystemType asType = AttachmentSystemType.fromCode(type);
		if(asType == AttachmentSystemType.UNKNOWN) {
			return false;
		}
		if(asType == AttachmentSystemType.MARINE_PLUS) {
			path = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MARINE_PLUS_DB_PATH, true);
			dbname = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MARINE_PLUS_DB_FILENAME, true);
			if(Objects.isNull(path) || Objects.isNull(dbname)) {
				return false;
			}
		}
		if(asType == AttachmentSystemType.SENSI_PRO) {
			path = oznaka; 
		}
		InterfaceRestData restData = new InterfaceRestData(locationId, extId, path, dbname, extPontoon, extSocket, type);
		restData.setBoatName(boatName);
		restData.setBoatRegNo(boatRegNo);
		
		InterfaceResponse response = null;
		try {
			response = callInterfaceCommand(InterfaceRestData.InterfaceCommandType.ATTACHMENT_OFF.getCode(), restData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Blank Data skips straight to the Errors check, so an empty reply without errors returns
		// false.
		if(Objects.nonNull(response) && !StringUtils.isBlank(response.Data) && !response.Errors) {
			if(response.Data.toUpperCase().equals("OK")) {
				return true;
			} if(!StringUtils.isBlank(response.Data)) {
				throw new InternalNRException(response.Data);
			}
		} 
		if(Objects.nonNull(response) && response.Errors){
			throw new InternalNRException(response.ErrorMessage);
		}
		return false;
	}
	
	/**
	 * The Qualtrics getters read their property on each call and fall back to the given default
	 * when it is not set.
	 */
	private String getQualtricsServerUrl() {
		return ConfigUtils.getProperty("qualtrics.server", "https://syd1.qualtrics.com");
	}
	
	private String getQualtricsApiToken() {
		return ConfigUtils.getProperty("qualtrics.api.token", "YOUR_QUALTRICS_API_TOKEN");
	}
	
	private String getQualtricsAutomationId() {
		return ConfigUtils.getProperty("qualtrics.api.automationid", "YOUR_QUALTRICS_AUTOMATION_ID");		
	}
	
	/**
	 * A relative path by default, built from the automation id; sendQualtricsSurvey appends it to
	 * the server target.
	 */
	private String getQualtricsRestUrl() {
		return ConfigUtils.getProperty("qualtrics.rest.url", "automations-file-service/automations/" + getQualtricsAutomationId() + "/files");
	}

	private WebTarget getWebTargetForQualtrics() {
		return getWebTargetForQualtrics(getQualtricsServerUrl());
	}
	
	private WebTarget getWebTargetForQualtrics(String url) {
		// MultiPartFeature must be registered for the MultiPart body posted by
		// sendQualtricsSurvey. One shared client is used for every call.
		Client client = CLIENT;
		WebTarget webTarget;
		if(Objects.isNull(url)) {
			webTarget = client.target(url);
		}else {
			webTarget = client.target(getQualtricsServerUrl());
		}
		return webTarget;
	}
	
	/**
	 * request(MediaType) sets the Accept header to JSON; the token goes in the X-API-TOKEN header.
	 */
	private Invocation.Builder getInvocationBuilder(WebTarget webTarget) {
		Invocation.Builder invocationBuilder = webTarget.request(MediaType.APPLICATION_JSON_TYPE);
		invocationBuilder = invocationBuilder.header("X-API-TOKEN",  getQualtricsApiToken());
		return invocationBuilder;
	}
	
	/**
	 * Builds a one-row CSV from the customer, event and boat data and posts it as a multipart
	 * upload. It then records the outcome on seDetails and merges it, and returns true only for
	 * HTTP 200.
	 */
	@Override
	public Boolean sendQualtricsSurvey(Long customerId, SurveyEvents event, SurveyEventDetails seDetails){
		WebTarget webTarget = getWebTargetForQualtrics();
		WebTarget itemWebTarget = null; 
		itemWebTarget = webTarget.path(getQualtricsRestUrl());	
		Invocation.Builder invocationBuilder = getInvocationBuilder(itemWebTarget);
		// May be null (e.g. the customer has no usable email); building the CSV then throws, the
		// outer catch stores the message on seDetails, and false is returned.
		QualtricsSurveyData qsd = getQualtricsSurveyData(customerId, event, seDetails);	
		ObjectMapper mapper = new ObjectMapper();	
		Boolean responseCheck = false;
		File csvFile = null;
		try {					
			StringBuilder data = createCvsContentFromQualtricsSurveyData(qsd);	
			// Despite its name, jsonRequest holds the CSV text; this is what is stored on
			// seDetails after a successful send.
			String jsonRequest = new String(data.toString().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);					
			// The file sits in a unique temporary directory and is named from the detail id; e.g.
			// id 42 gives qualtrics_42.csv.
			csvFile = FileUtils.convertByteArrayToFileWithoutException(jsonRequest.getBytes(StandardCharsets.UTF_8), 
					CommonUtils.getUniqueTemporaryDirectoryPath() + "qualtrics_" + seDetails.getSurveyEventDetailsId() + ".csv");	
			MultiPart multiPart = new MultiPart();
			multiPart.setMediaType(MediaType.MULTIPART_FORM_DATA_TYPE);
			// Sent as form field "file" with a text/plain content type.
			FileDataBodyPart fileDataBodyPart = new FileDataBodyPart("file",csvFile,MediaType.TEXT_PLAIN_TYPE);
			multiPart.bodyPart(fileDataBodyPart);
			Response response = invocationBuilder.post(Entity.entity(multiPart,multiPart.getMediaType()));
			String responseJson = response.readEntity(String.class);
			Logger.log("Qualtrics response: " + responseJson);	
			// Any other status, including other 2xx codes, counts as a failure.
			responseCheck = response.getStatus() == Response.Status.OK.getStatusCode();
			if(responseCheck) {						
				// On success the detail gets the database time, the YES flag and the sent CSV.
				seDetails.setSentOn(utilsEJB.getCurrentDBLocalDateTime());
				seDetails.setSentOk(YesNoKey.YES.engVal());	 
				seDetails.setData(jsonRequest);
				em.merge(seDetails);	
			}else {	
				// On failure the response body is stored instead, so the reason can be read on the
				// detail row.
				seDetails.setData(responseJson);
				em.merge(seDetails);	
			}		
			QualtricsCustomerResponse qualtricsResponse = null;
			// Parse errors in the response are only logged and do not change responseCheck.
			try {
				qualtricsResponse = mapper.readValue(responseJson, QualtricsCustomerResponse.class);
				Objects.nonNull(qualtricsResponse);
			} catch (Exception e) {
				Logger.log("qualtricsexception response error: " + e.getMessage());														
			}							
		} catch (Exception e) {
			seDetails.setData(e.getMessage());
			em.merge(seDetails);	
			e.printStackTrace();			
		} finally {
			if(Objects.nonNull(csvFile)) {
				csvFile.delete();
			}
		}

		return responseCheck;		
	}

	/**
	 * Writes a 15-column header line and one value line, separated by the platform line separator.
	 * Values are appended as they are, with no quoting, and null fields print as the text null.
	 */
	private StringBuilder createCvsContentFromQualtricsSurveyData(QualtricsSurveyData qsd) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("firstName,");
		stringBuilder.append("lastName,");
		stringBuilder.append("email,");
		stringBuilder.append("phone,");
		stringBuilder.append("extRef,");
		stringBuilder.append("currentDay,");
		stringBuilder.append("totalDays,");
		stringBuilder.append("surveyType,");
		stringBuilder.append("serviceType,");
		stringBuilder.append("boatName,");
		stringBuilder.append("boatType,");
		stringBuilder.append("finalDeparture,");
		stringBuilder.append("postCode,");
		stringBuilder.append("manufacturer,");
		stringBuilder.append("LOA" + System.lineSeparator());
		
		//values
		stringBuilder.append(qsd.getFirstName() + ",");
		stringBuilder.append(qsd.getLastName() + ",");
		stringBuilder.append(qsd.getEmail() + ",");
		stringBuilder.append(qsd.getPhone() + ",");
		stringBuilder.append(qsd.getExtRef() + ",");
		stringBuilder.append(qsd.getEmbeddedData().getCurrentDay() + ",");
		stringBuilder.append(qsd.getEmbeddedData().getTotalDays() + ",");
		stringBuilder.append(qsd.getEmbeddedData().getSurveyType() + ",");
		stringBuilder.append(qsd.getEmbeddedData().getServiceType() + ",");
		stringBuilder.append(qsd.getEmbeddedData().getBoatName() + ",");
		stringBuilder.append(qsd.getEmbeddedData().getBoatType() + ",");
		// Day/month/four-digit-year format; a null departure date throws here, which the caller's
		// catch handles.
		stringBuilder.append(qsd.getEmbeddedData().getFinalDeparture().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + ",");
		stringBuilder.append(qsd.getEmbeddedData().getPostCode() + ",");
		stringBuilder.append(qsd.getEmbeddedData().getManufacturer() + ",");
		// getLoa() must not be null, since toString() is called on it directly.
		stringBuilder.append(qsd.getEmbeddedData().getLoa().toString() + System.lineSeparator());
		return stringBuilder;
	}

	/**
	 * Returns null when any argument is null or the customer's first email entry is blank;
	 * otherwise fills the contact fields and the embedded survey details.
	 */
	private QualtricsSurveyData getQualtricsSurveyData(Long customerId, SurveyEvents event, SurveyEventDetails seDetails) {
		if(Objects.isNull(customerId) || Objects.isNull(event) || Objects.isNull(seDetails)){
			return null;
		}
		
		Kupci kupec = utilsEJB.findEntity(Kupci.class, customerId);
		
		// The email field can hold several entries; semicolons become commas and the first entry
		// is used. E.g. ";x" becomes ",x" and splits to ["", "x"], so the blank first entry leads
		// to null.
		String[] recipients = StringUtils.emptyIfNull(kupec.getEmail()).replaceAll(";", ",").split(",");
		String email = null;
		if(recipients.length > 0) {
			email = recipients[0];
		}
		if(StringUtils.isBlank(email)) {
			return null;
		}
		
		// The event id becomes the external reference; the last three constructor arguments are
		// left null.
		QualtricsSurveyData qsd = new QualtricsSurveyData(kupec.getIme(), kupec.getPriimek(), email, kupec.getTelex(), event.getSurveyEventsId().toString(), null, null, null);
		
		// Defaults to Berthing and is replaced by the filter's opis only when the event's service
		// has a filter.
		String serviceType = "Berthing";
		MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, event.getService());
		if(Objects.nonNull(stomar) && Objects.nonNull(stomar.getFilter())) {
			Nnstofilter filter = utilsEJB.findEntity(Nnstofilter.class, stomar.getFilter());
			serviceType = filter.getOpis();
		}
		
		// The stored survey type code is mapped to the code sent to Qualtrics.
		SurveySend.SurveyType type = SurveySend.SurveyType.fromCode(seDetails.getSurveyType());
		
		QualtriscSurveyDetails details = new QualtriscSurveyDetails(seDetails.getDaySent(), event.getTotalDays(), type.getQualtricsCode(), serviceType);
		details.setFinalDeparture(event.getDateTo());
		details.setPostCode(kupec.getPosta());
		
		// Boat fields are filled only when the event has a boat and it is found; the boat type
		// also needs the boat's Ntip to resolve.
		if(Objects.nonNull(event.getBoatId())) {
			Plovila plovilo = utilsEJB.findEntity(Plovila.class, event.getBoatId());
			if(Objects.nonNull(plovilo)) {
				details.setBoatName(plovilo.getIme());
				details.setManufacturer(plovilo.getProizvajalec());
				details.setLoa(plovilo.getDolzina());
				Nntip tip = Objects.isNull(plovilo.getNtip()) ? null : utilsEJB.findEntity(Nntip.class, plovilo.getNtip());
				if(Objects.nonNull(tip)) {
					details.setBoatType(tip.getOpis());
				}
			}
		}
		qsd.setEmbeddedData(details);
				

		return qsd;
	}

	/**
	 * Gives the property-key suffix for a card reader; e.g. "gate1" turns "plusmarine.server" into
	 * "plusmarine.server.gate1", while null or "" leaves the base key.
	 */
	private String getReaderSettings(String cardReader) {
		if(Objects.isNull(cardReader) || cardReader.equals("")) {
			return "";
		}else {
			return "." + cardReader;
		}
	}

	private String getPlusMarineServerUrl(String cardReader) {
		return ConfigUtils.getProperty("plusmarine.server" + getReaderSettings(cardReader), "https://localhost:8080");
	}

	private String getPlusMarineRestUsername(String cardReader) {
		return ConfigUtils.getProperty("plusmarine.user" + getReaderSettings(cardReader), "plusmarine");
	}

	private String getPlusMarineRestPassword(String cardReader) {
		return ConfigUtils.getProperty("plusmarine.pw" + getReaderSettings(cardReader), "password");
	}

	/**
	 * Only the exact text "true" enables file mode; "TRUE" or "yes" do not.
	 */
	private boolean getPlusMarineFromFile(String cardReader) {
		return ConfigUtils.getProperty("plusmarine.getfromfile" + getReaderSettings(cardReader), "false").equals("true");
	}

	private String getPlusMarineRestUrl(String cardReader) {
		return ConfigUtils.getProperty("plusmarine.rest.url" + getReaderSettings(cardReader), "automations-file-service/automations/" + getQualtricsAutomationId() + "/files");
	}
	
	private WebTarget getWebTargetForPlusMarine(String cardReader) {
		return getWebTargetForPlusMarine(getPlusMarineServerUrl(cardReader), cardReader);
	}	
	
	private WebTarget getWebTargetForPlusMarine(String url, String cardReader) {
		Client client = CLIENT;
		WebTarget webTarget;
		if(Objects.isNull(url)) {
			webTarget = client.target(url);
		}else {
			webTarget = client.target(getPlusMarineServerUrl(cardReader));
		}
		return webTarget;
	}	
	
	private Invocation.Builder getInvocationBuilderPlusMarine(WebTarget webTarget, String cardReader) {
		Invocation.Builder invocationBuilder = webTarget.request(MediaType.APPLICATION_JSON);
		invocationBuilder = invocationBuilder.header("Authorization", getPlusMarineAuthorizationHeader(cardReader));
		return invocationBuilder;
	}
	
	/**
	 * Basic authentication: "user:password" Base64-encoded after getBytes(), which uses the
	 * platform default charset.
	 */
	private String getPlusMarineAuthorizationHeader(String cardReader) {
		String name = getPlusMarineRestUsername(cardReader);
		String password = getPlusMarineRestPassword(cardReader);
		String authString = name + ":" + password;
		return "Basic " + Base64.getEncoder().encodeToString(authString.getBytes());
	}
	
	/**
	 * In file mode the data is read from Plusmarine.json in the deployments path, the same file
	 * live mode writes, so file mode replays the last live reply. Either way the JSON is parsed
	 * into PlusMarineResponse.
	 */
	@Override
	public PlusMarineResponse getDataFromPlusMarineTokenReader(String cardReader) throws InternalNRException{
		String jsonData = null;
		PlusMarineResponse tokenData = null;
		
		if(getPlusMarineFromFile(cardReader)) {
			try {					
				File file = new File(ConfigUtils.getDeploymentsPath() + "Plusmarine.json");
				// A read failure is only logged and leaves jsonData null, so the parse below then
				// fails with an InternalNRException.
				jsonData = FileUtils.readContentFromFile(file.toPath());	
			} catch (Exception e) {
				Logger.log("plusmarineexception readStringToFile Plusmarine.json: " + e.getMessage());					
			}				
		}else {
			WebTarget webTarget = getWebTargetForPlusMarine(cardReader);
			WebTarget itemWebTarget = webTarget.path(getPlusMarineRestUrl(cardReader));	
			Invocation.Builder invocationBuilder = getInvocationBuilderPlusMarine(itemWebTarget, cardReader);
			// The HTTP status is not checked; any body returned, including an error page, goes on
			// to parsing.
			Response response = invocationBuilder.get();
			jsonData = response.readEntity(String.class);
		}	
		try {
			// Only live replies are saved, so reading from the file never overwrites it.
			if(!getPlusMarineFromFile(cardReader)) {
				FileUtils.writeStringToFile(jsonData, "Plusmarine.json", ConfigUtils.getDeploymentsPath());
			}
		} catch (Exception e) {
			Logger.log("plusmarineexception writeStringToFile v.json: " + e.getMessage());			
		}		
		Logger.log("plusmarine JSON:" + jsonData);
		try {
			ObjectMapper mapper = new ObjectMapper();			
			tokenData = mapper.readValue(jsonData, PlusMarineResponse.class);
		} catch (Exception e) {
			// The raw JSON is put in the message so a rejected reply can be inspected.
			throw new InternalNRException("plusmarineexception " + jsonData + ": " + e.getMessage());
		}		
		return tokenData;
	}	

	@Override
	public String sendDataToPlusMarine(PlusMarineResponse data, String cardReader) {
		WebTarget webTarget = getWebTargetForPlusMarine(cardReader);
		WebTarget itemWebTarget = webTarget.path(getPlusMarineRestUrl(cardReader));	
		Invocation.Builder invocationBuilder = getInvocationBuilderPlusMarine(itemWebTarget, cardReader);	
		ObjectMapper mapper = new ObjectMapper();	
		String jsonRequest = null;
		try {
			jsonRequest = mapper.writeValueAsString(data);	
			Logger.log("navinbox:" + jsonRequest);
			// A copy of the outgoing JSON goes to Navinbox.json; a failure here is only logged and
			// the post still goes ahead.
			FileUtils.writeStringToFile(jsonRequest, "Navinbox.json", ConfigUtils.getDeploymentsPath());
		} catch (Exception e) {
			Logger.log("navexception writeStringToFile Navoutbox.json: " + e.getMessage());												
		}
		
		Response response = invocationBuilder.post(Entity.json(jsonRequest));
		return response.readEntity(String.class);
	}

	@Override
	public ExportData sendOracleFusionBookeepingData(ExportData exportData) {
		if(Objects.isNull(exportData)){
			return null;
		}
		ExportData exportDataReturned = null;
		
		String exportDataJson = utilsEJB.getJsonFromObject(exportData);
		
		// The export JSON travels in the path slot with location 0; the other slots are unused.
		InterfaceRestData restData = new InterfaceRestData(0L, null, exportDataJson, null,  null, null, null);
		
		try {
			InterfaceResponse response = callInterfaceCommand(InterfaceRestData.InterfaceCommandType.ORACLE_FUSION.getCode(), restData);
			if(Objects.nonNull(response) && Objects.nonNull(response.Data) && !response.Errors) {
				exportDataReturned = RestConverter.jsonToClass(response.Data, ExportData.class);
			}
		} catch (CheckException e) {
			e.printStackTrace();
		}
		
		return exportDataReturned;
	}
	
	@Override
	public String getCroatianEInvoiceXmlStringFromInvoiceData(InvoiceData invoiceData) throws IrmException {
		String invoiceDataString = utilsEJB.getJsonFromObject(invoiceData);		
		InterfaceRestData restData = new InterfaceRestData(0L, null, invoiceDataString, null,  null, null, null);
		InterfaceResponse response = callInterfaceCommand(InterfaceRestData.InterfaceCommandType.CROATIA_EINVOICE.getCode(), restData);
		if(Objects.nonNull(response) && Objects.nonNull(response.Data) && !response.Errors) {
			return response.Data;
		}else if(Objects.nonNull(response) && response.Errors) {
			throw new IrmException(response.ErrorMessage);
		}else {
			return null;
		}
	}

	@Override
	public AttachmentData createPlusCloudUser(Kupci kupec) throws InternalNRException {
		String type = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false);
		if(Objects.isNull(type)) {
			return null;
		}
		AttachmentSystemType asType = AttachmentSystemType.fromCode(type);
		if(asType == AttachmentSystemType.UNKNOWN) {
			return null;
		}
		
		// Customer fields fill the generic slots, with id_2 as the external id and the email in
		// the path slot; a null id_2 throws here, outside the try.
		InterfaceRestData restData = new InterfaceRestData(null, kupec.getId_2().toString(), kupec.getEmail(), kupec.getIme(), kupec.getPriimek(), kupec.getPriimek(), kupec.getTelefon1());
		
		InterfaceResponse response = null;
		AttachmentData attachment = null;
		try {
			response = callInterfaceCommand(InterfaceRestData.InterfaceCommandType.CREATE_USER.getCode(), restData);
			if(Objects.nonNull(response) && !StringUtils.isBlank(response.Data) && !response.Errors) {
				attachment = RestConverter.jsonToClass(response.Data, AttachmentData.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attachment;
	}

	@Override
	public AttachmentData createPlusUserAccess(Kupci kupec) throws InternalNRException {
		String type = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false);
		if(Objects.isNull(type)) {
			return null;
		}
		AttachmentSystemType asType = AttachmentSystemType.fromCode(type);
		if(asType == AttachmentSystemType.UNKNOWN) {
			return null;
		}		
		
		InterfaceRestData restData = new InterfaceRestData(null, kupec.getId_2().toString(), kupec.getEmail(), kupec.getIme(), kupec.getPriimek(), kupec.getPriimek(), kupec.getTelefon1());
		
		InterfaceResponse response = null;
		AttachmentData attachment = null;
		try {
			response = callInterfaceCommand(InterfaceRestData.InterfaceCommandType.PLUS_USER_ACCESS.getCode(), restData);
			if(Objects.nonNull(response) && !StringUtils.isBlank(response.Data) && !response.Errors) {
				attachment = RestConverter.jsonToClass(response.Data, AttachmentData.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attachment;
	}

	@Override
	public AttachmentData sendSensiProAccessCard(SensiAccessCardData accessCard)
			throws InternalNRException {
		String type = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false);
		if(Objects.isNull(type)) {
			return null;
		}
		AttachmentSystemType asType = AttachmentSystemType.fromCode(type);
		if(!asType.isSensiPro()) {
			return null;
		}
		String accessCardJson = utilsEJB.getJsonFromObject(accessCard);
		InterfaceRestData restData = new InterfaceRestData(null, null, accessCardJson, null, null, null, type);
		
		InterfaceResponse response = null;
		AttachmentData attachment = null;
		try {
			response = callInterfaceCommand(InterfaceRestData.InterfaceCommandType.ACCESS_CARD.getCode(), restData);
			if(Objects.nonNull(response) && !StringUtils.isBlank(response.Data) && !response.Errors) {
				// A plain OK reply becomes an AttachmentData whose description is OK; any other
				// non-blank Data is parsed as AttachmentData.
				if(response.Data.toUpperCase().equals("OK")) {
					attachment = new AttachmentData();
					attachment.setDescription("OK");
				}else {
					attachment = RestConverter.jsonToClass(response.Data, AttachmentData.class);
				}					
			}else if(Objects.nonNull(response) && response.Errors){
				// Error replies are returned rather than thrown; the message is ErrorMessage, or
				// Data when that is null, or a fixed text when both are null.
				attachment = new AttachmentData();
				if(Objects.nonNull(response.ErrorMessage)) {
					attachment.setErrorMessage(response.ErrorMessage);
				}else if(Objects.nonNull(response.Data)) {
					attachment.setErrorMessage(response.Data);
				}else {
					attachment.setErrorMessage("Unknown error!");
				}				
			}			
			// Still null when there is no response, or when Data is blank and Errors is not set.
			return attachment;
		} catch (Exception e) {
			// Parse failures and other exceptions are rethrown as InternalNRException carrying the
			// original message.
			throw new InternalNRException("Error sending access card! Message: " + e.getMessage());
		}
	}

	@Override
	public AttachmentData sendSensiProCarAccess(SensiAccessCardData accessCard) throws InternalNRException {
		String type = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false);
		if(Objects.isNull(type)) {
			return null;
		}
		AttachmentSystemType asType = AttachmentSystemType.fromCode(type);
		if(!asType.isSensiPro()) {
			return null;
		}
		String accessCardJson = utilsEJB.getJsonFromObject(accessCard);
		InterfaceRestData restData = new InterfaceRestData(null, null, accessCardJson, null, null, null, type);
		
		InterfaceResponse response = null;
		AttachmentData attachment = null;
		try {
			response = callInterfaceCommand(InterfaceRestData.InterfaceCommandType.CAR_ACCESS.getCode(), restData);
			if(Objects.nonNull(response) && !StringUtils.isBlank(response.Data) && !response.Errors) {
				if(response.Data.toUpperCase().equals("OK")) {
					attachment = new AttachmentData();
					attachment.setDescription("OK");
				}else {
					attachment = RestConverter.jsonToClass(response.Data, AttachmentData.class);
				}					
			}else if(Objects.nonNull(response) && response.Errors){
				attachment = new AttachmentData();
				if(Objects.nonNull(response.ErrorMessage)) {
					attachment.setErrorMessage(response.ErrorMessage);
				}else if(Objects.nonNull(response.Data)) {
					attachment.setErrorMessage(response.Data);
				}else {
					attachment.setErrorMessage("Unknown error!");
				}				
			}			
			return attachment;
		} catch (Exception e) {
			e.printStackTrace();
			throw new InternalNRException("Error sending access card! Message: " + e.getMessage());
		}
	}
}
