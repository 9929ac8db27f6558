/*
 * Serves the "marina" endpoints, returning marina-wide reference data as JSON: settings, active
 * languages, translations, locations, files and web resources, plus a contact-us POST. Each public
 * method logs its path, calls a private helper or an EJB, and wraps the result in a Response. Most
 * endpoints turn any exception into a bare 500; contactUs also maps parameter-check failures to
 * 400, and getLocation has no catch. Helpers turn entities into API objects with toApiData, so the
 * JSON shape is decided by the entity classes.
 */
package si.galsavo.mmrest.services;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.api.common.data.ApiCommonResponse;
import si.galsavo.mm.api.common.data.FileApiData;
import si.galsavo.mm.api.common.data.LanguageData;
import si.galsavo.mm.api.common.data.Location;
import si.galsavo.mm.api.common.data.StringNameValueData;
import si.galsavo.mm.api.common.data.WebResourceData;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.TranslationEJBLocal;
import si.galsavo.mm.ejb.contact.ContactEJBLocal;
import si.galsavo.mm.ejb.file.FileDataEJBLocal;
import si.galsavo.mm.ejb.resource.WebResourceEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Param;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.SNastavitve;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.mmrest.utils.ApiUtils;
import si.galsavo.mm.mmrest.utils.DataChecker;
import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmrest.mymarina.ApiCommonHeaders;
import si.galsavo.mmrest.mymarina.MyMarinaRest;
import si.galsavo.mmrest.mymarina.util.JWTSecured;

@Stateless
@JWTSecured
@ApiCommonHeaders
@Path("marina")
@Api(value = "marina")
public class MarinaService {
	
	@Context
	HttpHeaders headers;
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ContactEJBLocal contactEJB;
	@EJB
	private FileDataEJBLocal fileDataEJB;
	@EJB
	private TranslationEJBLocal translationEJB;
	@EJB
	private WebResourceEJBLocal webResourceEJB;
	
	@GET
	@Path("/settings")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Protected get marina settings method", notes = "With this method you can get all marina settings available")
    @ApiResponses(value = {
    		@ApiResponse(code = 200, message = "Success", response = StringNameValueData.class, responseContainer = "List"),
    		@ApiResponse(code = 401, message = "Unauthorized", response = String.class),
    		@ApiResponse(code = 500, message = "Internal server error", response = String.class)
    })
	public Response getSettings() {
		Logger.log("/settings");
		try {
			// The whole list is built before the response, so any failure in the settings or Param
			// lookup yields 500, not a partial list.
			List<StringNameValueData> marinaSettings = getMarinaSettings();
			return Response.ok(marinaSettings).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}
	
	private List<StringNameValueData> getMarinaSettings() {
		// Each setting row becomes one name/value pair, taking its name from the embedded id's
		// name and its value from the stored value.
		List<SNastavitve> settings = settingsEJB.getAllMarinaSettings();
		List<StringNameValueData> marinaSettings = settings.stream()
				.map(s -> new StringNameValueData(s.getId().getNaziv(), s.getVrednost()))
				.collect(Collectors.toList());
		Param param = settingsEJB.getParam();
		// The home currency lives in Param, not in the settings table, so it is added as an extra
		// "DOMACAVALUTA" entry only when Param exists.
		if (Objects.nonNull(param)) {
			marinaSettings.add(new StringNameValueData("DOMACAVALUTA", param.getDomacavaluta()));
		}
		return marinaSettings;
	}
	
	@GET
	@Path("/languages")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Protected get available languages method", notes = "With this method you can get all marina languages available")
    @ApiResponses(value = {
    		@ApiResponse(code = 200, message = "Success", response = LanguageData.class, responseContainer = "List"),
    		@ApiResponse(code = 401, message = "Unauthorized", response = String.class),
    		@ApiResponse(code = 500, message = "Internal server error", response = String.class)
    })
	public Response getLanguages() {
		Logger.log("/languages");
		try {
			List<LanguageData> marinaLanguages = getMarinaLanguages();
			return Response.ok(marinaLanguages).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}
	
	private List<LanguageData> getMarinaLanguages() {
		List<PrevodJeziki> prevodJeziki = em
				.createNamedQuery("PrevodJeziki.getAllActive", PrevodJeziki.class)
				.getResultList();
		// The list is pre-sized to the query result, since every active language yields exactly
		// one entry.
		List<LanguageData> languages = new ArrayList<>(prevodJeziki.size());
		// The default language is read once, outside the loop, and compared against every row.
		String defaultMarinaLanguage = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_MARINA_LANGUAGE);
		for (PrevodJeziki prevodJezik : prevodJeziki) {
			BaseLocaleID baseLocaleId = prevodJezik.getBaseLocaleId();
			LanguageData language = new LanguageData(
					prevodJezik.getOpis(), baseLocaleId.getCode(), baseLocaleId.getLanguage(), baseLocaleId.getCountry());
			// A language is marked default when its code matches the setting after both are
			// trimmed, so " EN " matches "EN"; if no code matches, no language is flagged.
			language.setDefaultLanguage(StringUtils.areTrimmedStrEql(prevodJezik.getKodaJezika(), defaultMarinaLanguage));
			languages.add(language);
		}
		return languages;
	}
	
	@GET
	@Path("/translations")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Protected get translations method", notes = "With this method you can get all marina translations available")
    @ApiResponses(value = {
    		@ApiResponse(code = 200, message = "Success", response = StringNameValueData.class, responseContainer = "List"),
    		@ApiResponse(code = 401, message = "Unauthorized", response = String.class),
    		@ApiResponse(code = 500, message = "Internal server error", response = String.class)
    })
	public Response getTranslations(@QueryParam("localeCode") String localeCode) {
		Logger.log("/translations");
		try {
			// localeCode is optional and is passed through unchanged, even when it is null.
			List<StringNameValueData> translations = translationEJB.getAllTranslationsWithUnifiedTagsForLanguage(localeCode);
			return Response.ok(translations).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}
	
	@GET
	@Path("/locations")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Protected get available locations method", notes = "With this method you can get all marina locations available")
    @ApiResponses(value = {
    		@ApiResponse(code = 200, message = "Success", response = Location.class, responseContainer = "List"),
    		@ApiResponse(code = 401, message = "Unauthorized", response = String.class),
    		@ApiResponse(code = 500, message = "Internal server error", response = String.class)
    })
	public Response getLocations() {
		Logger.log("/locations");
		try {
			List<Location> locations = getAllActiveLocations();
			return Response.ok(locations).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}
	
	private List<Location> getAllActiveLocations() {
		List<Nnlocation> locations = em
				.createNamedQuery("Nnlocation.getAllActive", Nnlocation.class)
				.getResultList();
		// Only rows returned by the "Nnlocation.getAllActive" query appear, each converted to its
		// API form.
		return locations.stream()
				.map(l -> l.toApiData())
				.collect(Collectors.toList());
	}
	
	@GET
	@Path("/locations/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Protected get location data method", notes = "With this method you can get location data by location ID")
    @ApiResponses(value = {
    		@ApiResponse(code = 200, message = "Success", response = Location.class),
    		@ApiResponse(code = 401, message = "Unauthorized", response = String.class), 
    		@ApiResponse(code = 404, message = "Not found", response = String.class)
    })
	public Response getLocation(@ApiParam(required = true) @PathParam("id") Long id) {
		Logger.log(new StringBuilder("getLocation ").append(id).toString());
		// Unlike the other endpoints, this one has no try/catch, so an exception from the lookup
		// reaches the container instead of being turned into 500 here.
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, id);
		// A missing location returns 404 with no body.
		if (Objects.isNull(location)) {
			return Response.status(Response.Status.NOT_FOUND).build();
		}
		return Response.ok(location.toApiData()).build();
	}
	
	@GET
	@Path("/files")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Protected get list method for marina files", notes = "With this method you can get marina files")
    @ApiResponses(value = {
    		@ApiResponse(code = 200, message = "Success", response = FileApiData.class, responseContainer = "List"),
    		@ApiResponse(code = 400, message = "Bad request", response = ApiCommonResponse.class),
    		@ApiResponse(code = 401, message = "Unauthorized", response = String.class), 
    		@ApiResponse(code = 500, message = "Internal server error", response = String.class)
    })
	public Response getMarinaFiles(@ApiParam @QueryParam("locationId") Long locationId,
			@ApiParam @QueryParam("typeCode") String typeCode) {
		Logger.log("getMarinaFiles ");
		try {
			List<FileApiData> files = getFileDataByFilters(locationId, typeCode);
			return Response.ok(files).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}
	
	private List<FileApiData> getFileDataByFilters(Long locationId, String typeCode) {
		// A FileData instance is used as a filter template: only the fields set here take part in
		// the query.
		FileData fileFilterData = new FileData();
		fileFilterData.setNnlocationId(locationId);
		// Allowing an empty location means files with no location can be returned alongside those
		// of the requested location.
		fileFilterData.setLocationCanBeEmpty(true);
		fileFilterData.setType(typeCode);
		// Only active files are requested, using the English form of the YES key.
		fileFilterData.setAct(YesNoKey.YES.engVal());
		// This query uses the no-argument proxy rather than one built from the request headers,
		// unlike getWebResources.
		List<FileData> results = fileDataEJB.getQueryFilterResultList(MyMarinaRest.getMarinaProxy(), -1, -1, fileFilterData, null);
		return results.stream()
				.map(fd -> fd.toApiData())
				.collect(Collectors.toList());
	}
	
	@GET
	@Path("/webResources")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Protected get list method for web resources", notes = "With this method you can get web resources")
    @ApiResponses(value = {
    		@ApiResponse(code = 200, message = "Success", response = WebResourceData.class, responseContainer = "List"),
    		@ApiResponse(code = 400, message = "Bad request", response = ApiCommonResponse.class),
    		@ApiResponse(code = 401, message = "Unauthorized", response = String.class), 
    		@ApiResponse(code = 500, message = "Internal server error", response = String.class)
    })
	public Response getWebResources(@ApiParam @QueryParam("locationId") Long locationId,
			@ApiParam @QueryParam("customerId") Long customerId,
			@ApiParam @QueryParam("portal") boolean portal) {
		Logger.log("getWebResources");
		try {
			// The proxy built from headers and location is passed to the helper and decides the
			// locale used in the response objects.
			List<WebResourceData> webResources = getWebResourceDataByFilters(MyMarinaRest.getMarinaProxy(headers, locationId),
					locationId, customerId, portal);
			return Response.ok(webResources).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}
	
	private List<WebResourceData> getWebResourceDataByFilters(MarinaProxy marinaProxy, Long locationId, Long customerId, boolean portal) {
		VWebResource webResourceFilterData = new VWebResource();
		// When portal is false the filter field stays null instead of holding a false value.
		webResourceFilterData.setPortal(portal ? StringUtils.getStringFromBoolean(portal) : null);
		webResourceFilterData.setAct(YesNoKey.YES.engVal());
		// The customer lookup narrows results by language: if the customer exists, their language
		// code is set, and entries with no language are still allowed.
		Kupci owner = utilsEJB.findEntity(Kupci.class, customerId);
		if (Objects.nonNull(owner)) {
			webResourceFilterData.setLanguageCode(owner.getKodaJezika());
			webResourceFilterData.setLanguageCodeCanBeEmpty(true);
		}
		// A LinkedHashMap keeps sort keys in insertion order; here there is a single key, "sort",
		// with the flag true.
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("sort", true);
		// The query runs with the no-argument proxy, while the mapping below uses the locale of
		// the header-based proxy passed in.
		List<VWebResource> webResources = webResourceEJB.getWebResourceFilterResultList(MyMarinaRest.getMarinaProxy(), -1, -1, webResourceFilterData,
				propSortStates);
		return webResources.stream()
				.map(wr -> wr.toApiData(marinaProxy.getLocale()))
				.collect(Collectors.toList());
	}
	
	@POST
	@Path("/contactUs")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Protected contact us method", notes = "With this method you can send contact us enquiry")
    @ApiResponses(value = {
    		@ApiResponse(code = 200, message = "Success", response = String.class),
    		@ApiResponse(code = 400, message = "Bad request", response = String.class),
    		@ApiResponse(code = 401, message = "Unauthorized", response = String.class),
    		@ApiResponse(code = 500, message = "Internal server error", response = String.class)
    })
	public Response contactUs(ContactData contactData) {
		Logger.log("/contactUs");
		try {			
			// The body itself is checked first, so a missing payload fails before its customer id
			// is read.
			DataChecker.checkMissingParameter(contactData, "contactData");
			// A missing customer id is reported under the name "customerId", which is the name the
			// client sees in the 400 error.
			DataChecker.checkMissingParameterData(contactData.getIdKupca(), "customerId");
			// The proxy comes from the location inside the request body, not from the headers, so
			// that location decides the context used to handle the enquiry.
			contactEJB.performActionsOnContactUsRequest(MyMarinaRest.getMarinaProxy(contactData.getLocationId()), contactData);
			// Success returns 200 with no body.
			return Response.status(Response.Status.OK).build();
		} catch (CheckException e) {
			Logger.log(e);
			return Response.status(Response.Status.BAD_REQUEST).entity(ApiUtils.getErrorResponse(e.getMessage())).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}
}
