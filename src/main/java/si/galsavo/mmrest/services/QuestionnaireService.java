/*
 * Serves questionnaires under "questionnaires": fetching one by id, listing them with filters,
 * building a questionnaire link, listing answer choices, and saving submitted form answers. Each
 * endpoint builds a marina proxy from the request headers, sometimes with a location id as well,
 * and passes it to the questionnaire and question EJBs. The listing endpoints fill a fresh entity
 * with the filter values, run the EJB filter query, and map each result to API data. The proxy's
 * locale is used when converting questionnaires. Failures become 404, 400 or 500, and only the
 * form-answer endpoint can return 400.
 */
package si.galsavo.mmrest.services;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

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
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.api.common.data.ApiCommonResponse;
import si.galsavo.mm.api.common.data.QuestionAnswerChoiceData;
import si.galsavo.mm.api.common.data.QuestionnaireData;
import si.galsavo.mm.api.common.data.StringNameValueData;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.questionnaire.QuestionEJBLocal;
import si.galsavo.mm.ejb.questionnaire.QuestionnaireEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.VQuestionAnswerChoice;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.mmrest.utils.ApiUtils;
import si.galsavo.mm.mmrest.utils.DataChecker;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmrest.mymarina.ApiCommonHeaders;
import si.galsavo.mmrest.mymarina.MyMarinaRest;
import si.galsavo.mmrest.mymarina.util.JWTSecured;

@Stateless
@JWTSecured
@ApiCommonHeaders
@Path("questionnaires")
@Api(value = "questionnaires")
public class QuestionnaireService {
	
	@Context
	SecurityContext securityContext;
	/**
	 * Injected per request; every endpoint builds its marina proxy from these headers.
	 */
	@Context
	HttpHeaders headers;

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private QuestionnaireEJBLocal questionnaireEJB;
	@EJB
	private QuestionEJBLocal questionEJB;
	
	@GET
	@Path("/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value="Protected get questionnaire data method", 
		notes="With this method you can get questionnaire data by questionnaire ID")
	@ApiResponses(value= {
			@ApiResponse(code=200, message="Success", response=QuestionnaireData.class),
			@ApiResponse(code=401, message="Unauthorized", response=String.class),
			@ApiResponse(code=404, message="Not found", response=String.class)
	})
	public Response getQuestionnaire(@ApiParam(required=true) @PathParam("id") Long id) {
		Logger.log("getQuestionnaire "  + id);
		// The questionnaire is looked up only by id, with no active, portal or language check,
		// unlike the listing endpoint.
		Questionnaire questionnaire = utilsEJB.findEntity(Questionnaire.class, id);
		if(Objects.isNull(questionnaire)) {
			return Response.status(Status.NOT_FOUND).build();
		} else {
			// The locale comes from the header-based proxy, so the same questionnaire can
			// serialise differently per caller.
			return Response.ok(questionnaire.toApiData(MyMarinaRest.getMarinaProxy(headers).getLocale())).build();
		}
	}
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value="Protected get list method for questionnaires",
		notes="With this method you can get questionnaires")
	@ApiResponses(value= {
		@ApiResponse(code=200, message="Success", response=QuestionnaireData.class, responseContainer="List"),
		@ApiResponse(code=400, message="Bad request", response=ApiCommonResponse.class),
		@ApiResponse(code=401, message="Unauthorized", response=String.class),
		@ApiResponse(code=500, message="Internal server error", response=String.class)
})
	public Response listQuestionnaires(
		@ApiParam @QueryParam("locationId") Long locationId,
		@ApiParam @QueryParam("customerId") Long customerId,
		@ApiParam @QueryParam("portal") boolean portal) {
		Logger.log("listQuestionnaires");
		try {
			// The proxy is built with locationId here, and the same value is also passed to the
			// filter helper. All parameters are optional, and any exception ends as a 500 rather
			// than a 400.
			List<QuestionnaireData> questionnaires = getQuestionnaires(MyMarinaRest.getMarinaProxy(headers, locationId), locationId, customerId, portal);
			return Response.ok(questionnaires).build();		
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}
	
	/**
	 * Sets filter fields on a fresh Questionnaire and runs the EJB filter query with it.
	 */
	private List<QuestionnaireData> getQuestionnaires(MarinaProxy marinaProxy, Long locationId, Long customerId, boolean portal) {
		Questionnaire questionnaireFilterData = new Questionnaire();
		// With portal=true, both portal and portalMainScreen are set to YES.engVal(). With
		// portal=false, both stay null instead of holding a "no" value.
		questionnaireFilterData.setPortal(portal ? YesNoKey.YES.engVal() : null);
		questionnaireFilterData.setPortalMainScreen(portal ? YesNoKey.YES.engVal() : null);
		// Only the active flag is set unconditionally, to YES.
		questionnaireFilterData.setAct(YesNoKey.YES.engVal());
		// Language filtering applies only when a customer record is found. The customer's language
		// code is set, and setLanguageCodeCanBeEmpty(true) is flagged along with it.
		Kupci owner = utilsEJB.findEntity(Kupci.class, customerId);
		if(Objects.nonNull(owner)) {
			questionnaireFilterData.setLanguageCode(owner.getKodaJezika());
			questionnaireFilterData.setLanguageCodeCanBeEmpty(true);
		}		
		List<Questionnaire> questionnaires = questionnaireEJB.getQuestionnaireFilterResultList(marinaProxy, -1, -1, questionnaireFilterData, null);
		// The same proxy supplies the locale for every converted questionnaire, so the whole list
		// shares one language setting.
		return questionnaires.stream().map(q -> q.toApiData(marinaProxy.getLocale())).collect(Collectors.toList());
	}
	
	@GET
	@Path("/questionnaireLink")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value="Protected get questionnaire link method", 
		notes="With this method you can get questionnaire link for questionnaire by its ID")
	@ApiResponses(value= {
			@ApiResponse(code=200, message="Success", response=StringNameValueData.class),
			@ApiResponse(code=401, message="Unauthorized", response=String.class),
			@ApiResponse(code=404, message="Not found", response=String.class),
			@ApiResponse(code=500, message="Internal server error", response=String.class)
	})
	public Response getQuestionnaireLink(@ApiParam(required=true) @QueryParam("questionnaireId") Long questionnaireId,
			@ApiParam @QueryParam("locationId") Long locationId,
			@QueryParam("customerId") Long customerId,
			@ApiParam @QueryParam("boatId") Long boatId) {
		Logger.log("getQuestionnaireLink "  + questionnaireId);
		// The EJB builds the address from the questionnaire id plus the optional customer and boat
		// ids, using a proxy that also carries locationId.
		String questionnaireUrl = questionnaireEJB.createUrlAddressForQuestionnaire(
				MyMarinaRest.getMarinaProxy(headers, locationId), questionnaireId, customerId, boatId);
		// A URL that StringUtils.isBlank rejects means no link could be built, and the endpoint
		// returns 404.
		if(StringUtils.isBlank(questionnaireUrl)) {
			return Response.status(Status.NOT_FOUND).build();
		} else {
			// The link is wrapped as a name-value pair under the fixed name "questionnaireLink".
			return Response.ok(new StringNameValueData("questionnaireLink", questionnaireUrl)).build();
		}
	}
	
	@GET
	@Path("/questions/answerChoices")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value="Protected get list method for question answer choices",
		notes="With this method you can get question answer choices by its ID or tagId")
	@ApiResponses(value= {
		@ApiResponse(code=200, message="Success", response=QuestionAnswerChoiceData.class, responseContainer="List"),
		@ApiResponse(code=400, message="Bad request", response=ApiCommonResponse.class),
		@ApiResponse(code=401, message="Unauthorized", response=String.class),
		@ApiResponse(code=500, message="Internal server error", response=String.class)
})
	public Response listQuestionAnswerChoices(
			@ApiParam @QueryParam("questionnaireId") Long questionnaireId,
			@ApiParam @QueryParam("questionnaireCode") String questionnaireCode,
			@ApiParam @QueryParam("questionId") Long questionId,
			@ApiParam @QueryParam("tagId") String tagId) {
		Logger.log("listQuestionAnswerChoices");
		try {
			// All four filters are optional and go through without validation; any exception from
			// the query becomes a 500.
			List<QuestionAnswerChoiceData> choices = getQuestionAnswerChoices(MyMarinaRest.getMarinaProxy(headers), questionnaireId, questionnaireCode, questionId, tagId);
			return Response.ok(choices).build();		
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}
	
	/**
	 * Copies the questionnaire id and code, question id and tag id onto a fresh
	 * VQuestionAnswerChoice, null values included.
	 */
	private List<QuestionAnswerChoiceData> getQuestionAnswerChoices(MarinaProxy marinaProxy, Long questionnaireId, String questionnaireCode, Long questionId, String tagId) {
		VQuestionAnswerChoice filterData = new VQuestionAnswerChoice();
		filterData.setIdQuestionnaire(questionnaireId);
		filterData.setQuestionnaireCode(questionnaireCode);
		filterData.setIdQuestion(questionId);
		filterData.setTagId(tagId);
		List<VQuestionAnswerChoice> choices = questionEJB.getViewQuestionAnswerChoiceFilterResultList(marinaProxy, -1, -1, filterData, null);
		// Each view row is converted with toApiData, in query order.
		return choices.stream().map(c -> c.toApiData()).collect(Collectors.toList());
	}
	
	@POST
	@Path("/formAnswers")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value="Protected post questionnaire form answers method",
		notes="With this method you can save form answers for questionnaire")
	@ApiResponses(value= {
		@ApiResponse(code=200, message="Success", response=ApiCommonResponse.class),
		@ApiResponse(code=400, message="Bad request", response=ApiCommonResponse.class),
		@ApiResponse(code=401, message="Unauthorized", response=String.class),
		@ApiResponse(code=500, message="Internal server error", response=String.class)
	})
	public Response postQuestionnaireFormAnswers(JsonNode formAnswers) {
		Logger.log("/postQuestionnaireFormAnswers");
		try {
			// A null body throws CheckException, which becomes a 400 with an error response.
			DataChecker.checkMissingParameter(formAnswers, "formAnswers");
			// The EJB checks and stores the answers in one call. A CheckException from it also
			// maps to 400 with its message, and any other exception to a bare 500.
			questionnaireEJB.checkAndInsertQuestionnaireAnswersFromJsonFormAnswers(MyMarinaRest.getMarinaProxy(headers), formAnswers);
			// Success returns the shared OK response body from ApiUtils rather than the stored
			// data.
			return Response.status(Response.Status.OK).entity(ApiUtils.getOkResponse()).build();
		} catch (CheckException e) {
			Logger.log(e);
			return Response.status(Status.BAD_REQUEST).entity(ApiUtils.getErrorResponse(e.getMessage())).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}
	
}
