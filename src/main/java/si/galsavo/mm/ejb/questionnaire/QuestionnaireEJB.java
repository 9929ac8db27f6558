package si.galsavo.mm.ejb.questionnaire;
import com.fasterxml.jackson.databind.JsonNode;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.enquiry.EnquiryEJBLocal;
import si.galsavo.mm.ejb.file.DocumentFileEJBLocal;
import si.galsavo.mm.ejb.file.FileDataEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerContactPersonEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerNoteEJBLocal;
import si.galsavo.mm.ejb.najave.NajaveEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFileEJBLocal;
import si.galsavo.mm.ejb.query.QueryColumnEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.query.QueryParameterEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.rezervac.WaitlistEJBLocal;
import si.galsavo.mm.ejb.sifranti.DuplicateCheckEJBLocal;
import si.galsavo.mm.ejb.sifranti.InsuranceEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.TimeUnit;
import si.galsavo.mm.ejb.workorder.WorkOrderTemplateEJBLocal;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.util.QuestionnaireUtils;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.VQuestionnaireSection;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import java.util.Arrays;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireAnswerMultiple;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.util.FileCRUD;
import java.math.BigDecimal;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import si.galsavo.common.enums.CompareType;
import si.galsavo.common.enums.URLParam;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.common.interfaces.BoatIDSettable;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.LocationIDSettable;
import si.galsavo.common.interfaces.OwnerIDSettable;
import si.galsavo.common.interfaces.QuestionnaireAnswerMasterIDSettable;
import si.galsavo.common.interfaces.UserDateCreatedSettable;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.VQuestionnaireAnswer;
import si.galsavo.mm.enums.TableEntityMap;
import java.lang.reflect.Method;
import javax.persistence.ParameterMode;
import javax.persistence.StoredProcedureQuery;
import org.apache.commons.io.FilenameUtils;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.utils.data.IdData;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Waitlist;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import si.galsavo.common.interfaces.UserDateChangedSettable;
import si.galsavo.mm.entities.Insurance;
import si.galsavo.mm.entities.KontOsbLastnik;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.VKupci;
import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.LinkedHashSet;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.EnquirySubject;
import si.galsavo.mm.entities.KupciVrsta;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.util.SerializeUtils;
import si.galsavo.mm.utils.data.QuestionnaireTransferData;
import si.galsavo.mm.utils.data.SortCriteria;
import java.io.File;
import java.util.HashMap;
import java.util.function.Consumer;
import si.galsavo.common.enums.FileType;

/**
 * One container-managed instance serves any caller, so the methods keep nothing between calls;
 * state lives only in the entities and the persistence context of the current call.
 */
@Stateless
@LocalBean
public class QuestionnaireEJB implements QuestionnaireEJBLocal {
	
	/**
	 * Every query here, named or built from JPQL text, is created on this manager; em.persist,
	 * merge, flush and refresh are called on it directly where the order of writes matters.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * Finds, inserts, updates and deletes most entities, and supplies the database's current date
	 * and date-time used for the created, changed and report dates set in this bean.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	/**
	 * Supplies the section questions and the repeatable and non-repeatable question lists of a
	 * questionnaire, and inserts or deletes section questions together with questionnaire
	 * sections.
	 */
	@EJB
	private SectionEJBLocal sectionEJB;
	
	/**
	 * Looks up owners by hash, inserts and updates Kupci, checks externally sourced ones, and runs
	 * the owner search used when answers are matched to existing owners.
	 */
	@EJB
	private KupciEJBLocal kupciEJB;
	
	/**
	 * Inserts Plovila, with or without a duplicate check, and runs the boat search used when
	 * answers are matched to existing boats.
	 */
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	
	@EJB
	private RezervacEJBLocal rezervacEJB;
	
	@EJB
	private DocumentFileEJBLocal documentFileEJB;
	
	@EJB
	private EnquiryEJBLocal enquiryEJB;
	
	/**
	 * Queues e-mails for an answer master, either by template id or by template type code.
	 */
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	
	@EJB
	private AlarmEJBLocal alarmEJB;
	
	@EJB
	private QuestionEJBLocal questionEJB;
	
	/**
	 * Generates reports for a print module or print translation; used for questionnaire reports
	 * and the reservation agreement.
	 */
	@EJB
	private CrystalReportsEJBLocal crystalReportsEJB;
	
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;
	
	@EJB
	private VesselFileEJBLocal vesselFileEJB;
	
	@EJB
	private InsuranceEJBLocal insuranceEJB;
	
	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB;
	
	@EJB
	private OwnerNoteEJBLocal ownerNoteEJB;
	
	@EJB
	private WaitlistEJBLocal waitlistEJB;
	
	/**
	 * Inserts an owner and a boat together, reusing matches found by the duplicate-check settings
	 * the questionnaire names.
	 */
	@EJB
	private DuplicateCheckEJBLocal duplicateCheckEJB;
	
	/**
	 * Gives the file-system storage setting and the global server address used for portal links.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	/**
	 * Tells whether a table's file data has already been moved to the file system, which gates
	 * storing new answer files there.
	 */
	@EJB
	private FileDataEJBLocal fileDataEJB;
	
	/**
	 * Records each answer insert through writeTableInsert.
	 */
	@EJB
	private ActEJBLocal actEJB;
	
	@EJB
	private ContractEJBLocal contractEJB;
	
	/**
	 * Runs the stored native SQL of QueryDB rows for comparisons, value questions and query-string
	 * results, and reads and writes query transfer data.
	 */
	@EJB
	private QueryDBEJBLocal queryEJB;
	
	@EJB
	private QueryColumnEJBLocal queryColumnEJB;
	
	/**
	 * Lists the active parameters of a stored query; only the first one is ever bound in this
	 * bean.
	 */
	@EJB
	private QueryParameterEJBLocal queryParameterEJB;
	
	@EJB
	private NajaveEJBLocal najaveEJB;
	
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	
	/**
	 * Inserts work orders taken from mapped answers and creates a work order with services from a
	 * template for offers.
	 */
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	/**
	 * Lists active work order templates by filter and location and derives offer parameters from a
	 * reservation.
	 */
	@EJB
	private WorkOrderTemplateEJBLocal workOrderTemplateEJB;
	
	/**
	 * Stamps the creation time from the database clock and the creator from the proxy (or its
	 * default user), then inserts. The id returned is read from the entity after insertEntity, so
	 * it is whatever that insert assigned; writeQuestionnaireData relies on it to map old transfer
	 * ids to new ones.
	 */
	@Override
	public Long insertQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire) {
		questionnaire.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		questionnaire.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		
		utilsEJB.insertEntity(marinaProxy, questionnaire);
		
		return questionnaire.getId_2();
	}
	
	/**
	 * Updates the entity as given: unlike insertQuestionnaire, no user or date fields are stamped
	 * here.
	 */
	@Override
	public void updateQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire) {
		utilsEJB.updateEntity(marinaProxy, questionnaire);
	}
	
	/**
	 * Uses the same WHERE clause as the list query with COUNT(Q) selected, so the total agrees
	 * with the pages; a null count is returned as 0.
	 */
	@Override
	public Long getQuestionnaireFilterResultsCount(MarinaProxy marinaProxy, Questionnaire questionnaireFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForQuestionnaire(questionnaireFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForQuestionnaire(marinaProxy, Long.class, questionnaireFilterData, queryStr);
		
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * The ORDER BY text is appended after the filter conditions, and QueryUtils.getResultList cuts
	 * the page starting at startIndex with up to count rows.
	 */
	@Override
	public List<Questionnaire> getQuestionnaireFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Questionnaire questionnaireFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getQuestionnaireSortCriteria(marinaProxy, "Q", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForQuestionnaire(questionnaireFilterData, false) + sortCriteria;
		
		TypedQuery<Questionnaire> query = setParametersAndReturnQueryForQuestionnaire(marinaProxy, Questionnaire.class, 
				questionnaireFilterData, queryStr);
		
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * Each filter field that is set appends one condition. Every condition with a named parameter
	 * must be bound under the same test in setParametersAndReturnQueryForQuestionnaire; adding one
	 * here without the other leaves a parameter unbound and the query fails when run. Conditions
	 * with literal values ('Y', 'N', the subquery) need no binding.
	 */
	private String createQueryStringWithoutSortConditionForQuestionnaire(Questionnaire questionnaireFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(Q) FROM Questionnaire Q ");
		} else {
			queryBuilder.append("SELECT Q FROM Questionnaire Q ");
		}
		// This is always true for stored rows; it exists so that every optional condition below
		// can start with AND, whichever of them are present.
		queryBuilder.append("WHERE Q.id IS NOT NULL ");
		if(!Utils.isNullOrEmpty(questionnaireFilterData.getIdList())) {
			queryBuilder.append("AND Q.id IN :idList ");
		}
		if(Objects.nonNull(questionnaireFilterData.getType())) {
			queryBuilder.append("AND Q.type = :type ");
		}
		// A location filter narrows the list to that location. With locationCanBeEmpty it also
		// keeps questionnaires with no location, so for nnlocationId 5 rows with 5 or with null
		// both match.
		if(Objects.nonNull(questionnaireFilterData.getNnlocationId())) {
			if(Utils.getPrimitiveFromBoolean(questionnaireFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (Q.nnlocationId IS NULL OR  Q.nnlocationId = :nnlocationId) ");	
			} else {
				queryBuilder.append("AND Q.nnlocationId = :nnlocationId ");
			}			
		}
		// Same pattern as the location: languageCodeCanBeEmpty widens the match to questionnaires
		// that have no language.
		if(StringUtils.isNotBlank(questionnaireFilterData.getLanguageCode())) {
			if(Utils.getPrimitiveFromBoolean(questionnaireFilterData.getLanguageCodeCanBeEmpty())) {
				queryBuilder.append("AND (Q.languageCode IS NULL OR  Q.languageCode = :languageCode) ");
			} else {
				queryBuilder.append("AND Q.languageCode = :languageCode ");
			}
		}
		// The purpose filter has no strict form: questionnaires with no purpose always match
		// alongside those with the given one.
		if(StringUtils.isNotBlank(questionnaireFilterData.getPurposeOfUse())) {
			queryBuilder.append("AND (Q.purposeOfUse IS NULL OR  Q.purposeOfUse = :purposeOfUse) ");
		}
		// Prefix match on the upper-cased name; the bound value gets its upper case and trailing %
		// in the parameter method.
		if(!StringUtils.isBlank(questionnaireFilterData.getName())) {
			queryBuilder.append("AND UPPER(Q.name) LIKE :name ");
		}
		if(StringUtils.isNotBlank(questionnaireFilterData.getCode())) {
			queryBuilder.append("AND Q.code = :code ");
		}
		// Questionnaires with no dataProxy value count as non-proxies and stay in the list.
		if(questionnaireFilterData.isExcludeDataProxies()) {
			queryBuilder.append("AND (Q.dataProxy = 'N' OR Q.dataProxy IS NULL) ");
		}
		// The three portal flags only narrow the list when the filter value converts to true; a
		// false or blank filter value keeps questionnaires both with and without the flag.
		if(StringUtils.getBoolFromEngStr(questionnaireFilterData.getPortal())) {
			queryBuilder.append("AND Q.portal = 'Y' ");
		}
		if(StringUtils.getBoolFromEngStr(questionnaireFilterData.getPortalLoginScreen())) {
			queryBuilder.append("AND Q.portalLoginScreen = 'Y' ");
		}
		if(StringUtils.getBoolFromEngStr(questionnaireFilterData.getPortalMainScreen())) {
			queryBuilder.append("AND Q.portalMainScreen = 'Y' ");
		}
		// The act flag is read with getBoolFromStr and true as its second argument, not with
		// getBoolFromEngStr like the portal flags; when it yields true, only rows with act 'Y'
		// remain.
		if(StringUtils.getBoolFromStr(questionnaireFilterData.getAct(), true)) {
			queryBuilder.append("AND Q.act = 'Y' ");
		}
		// Keeps only questionnaires that at least one answer master refers to.
		if(questionnaireFilterData.isFilterQuestionnairesWithAnswers()) {
			queryBuilder.append("AND Q.id IN (SELECT DISTINCT(QA.idQuestionnaire) FROM QuestionnaireAnswerMaster QA) ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the named parameters the string builder added, under the same tests. The
	 * generic target class lets one method serve both the Long count query and the entity list
	 * query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForQuestionnaire(MarinaProxy marinaProxy, Class<T> targetClass,
			Questionnaire questionnaireFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(!Utils.isNullOrEmpty(questionnaireFilterData.getIdList())) {
			query.setParameter("idList", questionnaireFilterData.getIdList());
		}
		if(Objects.nonNull(questionnaireFilterData.getType())) {
			query.setParameter("type", questionnaireFilterData.getType());
		}
		if(Objects.nonNull(questionnaireFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", questionnaireFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(questionnaireFilterData.getLanguageCode())) {
			query.setParameter("languageCode", questionnaireFilterData.getLanguageCode());
		}
		if(StringUtils.isNotBlank(questionnaireFilterData.getPurposeOfUse())) {
			query.setParameter("purposeOfUse", questionnaireFilterData.getPurposeOfUse());
		}			
		if(!StringUtils.isBlank(questionnaireFilterData.getName())) {
			// The name is trimmed and upper-cased with the proxy's locale before % is added, to
			// match UPPER(Q.name). For example ' dock ' becomes 'DOCK%', which matches names
			// starting with dock in any case.
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), questionnaireFilterData.getName()) + "%");
		}
		if(StringUtils.isNotBlank(questionnaireFilterData.getCode())) {
			query.setParameter("code", questionnaireFilterData.getCode());
		}
		return query;
	}

	/**
	 * Without client sort states the list is ordered by sort and then name, each given true; id is
	 * passed to createSortCriteria in both branches.
	 */
	private String getQuestionnaireSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	/**
	 * Validation runs first, so a failed check throws CheckException before anything is written; a
	 * null id_2 marks a new row.
	 */
	@Override
	public void checkAndInsertOrUpdateQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire) throws CheckException {
		checkQuestionnaire(marinaProxy, questionnaire);
		
		if(questionnaire.getId_2() == null){
			insertQuestionnaire(marinaProxy, questionnaire);
		}else{
			updateQuestionnaire(marinaProxy, questionnaire);
		}
	}
	
	/**
	 * Rules: a name is required; a validation query and a validation web template must be set
	 * together or not at all; a report destination table needs a report file type. Each failure
	 * throws a CheckException whose translated message names the missing field.
	 */
	public void checkQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire) throws CheckException {
		if(StringUtils.isBlank(questionnaire.getName())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
		// Checked in both directions here and below, so either field set alone fails, with the
		// message naming the one that is missing.
		if(Objects.nonNull(questionnaire.getIdQueryValidation())
				&& Objects.isNull(questionnaire.getIdWebTemplateValidation())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("WEB_PAGE_TEMPLATE_FOR_VALIDATION")));
		}
		if(Objects.nonNull(questionnaire.getIdWebTemplateValidation()) 
				&& Objects.isNull(questionnaire.getIdQueryValidation())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("QUERY_FOR_VALIDATION")));
		}		
		if(StringUtils.isNotBlank(questionnaire.getReportFileDestinationTable()) 
				&& StringUtils.isBlank(questionnaire.getReportFileType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("REPORT_NS") + " - " + marinaProxy.getTranslation("FILE_TYPE_NS")));
		}	
	}

	/**
	 * True for a count of one or more; the count comes from a named query bound with the type's
	 * code.
	 */
	@Override
	public boolean isAnyQuestionnairePresentByTypeAndLocation(QuestionnaireType.Type type, Long nnlocationId) {
		if(countAllActiveQuestionnairesByTypeAndLocation(type, nnlocationId) > 0L) {
			return true;
		}
		return false;
	}
	
	/**
	 * The enum's code, not the enum itself, is bound for type; a null count becomes 0.
	 */
	private Long countAllActiveQuestionnairesByTypeAndLocation(QuestionnaireType.Type type, Long nnlocationId) {
		TypedQuery<Long> query = em.createNamedQuery("Questionnaire.countAllActiveByTypeAndLocation", Long.class);
		query.setParameter("type", type.getCode());
		query.setParameter("nnlocationId", nnlocationId);
		
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Returns the first row in the named query's order, or null when no questionnaire matches.
	 */
	@Override
	public Questionnaire getFirstActiveQuestionnaireByTypeAndLocation(QuestionnaireType.Type type, Long nnlocationId) {
		List<Questionnaire> questionnaires = getAllActiveQuestionnairesByTypeAndLocation(type, nnlocationId);
		return Utils.isNullOrEmpty(questionnaires) ? null : questionnaires.get(0);
	}
	
	@Override
	public List<Questionnaire> getAllActiveQuestionnairesByTypeAndLocation(QuestionnaireType.Type type, Long nnlocationId) {
		TypedQuery<Questionnaire> query = em.createNamedQuery("Questionnaire.getAllActiveByTypeAndLocation", Questionnaire.class);
		query.setParameter("type", type.getCode());
		query.setParameter("nnlocationId", nnlocationId);
		
		return query.getResultList();
	}

	/**
	 * Returns the first active questionnaire with that code in the named query's order, or null.
	 */
	@Override
	public Questionnaire getActiveQuestionnaireByCode(String code) {
		List<Questionnaire> questionnaires = getAllActiveQuestionnairesByCode(code);
		return Utils.isNullOrEmpty(questionnaires) ? null : questionnaires.get(0);
	}
	
	/**
	 * A null code is bound as an empty string, so the named query never receives null for it.
	 */
	private List<Questionnaire> getAllActiveQuestionnairesByCode(String code) {
		TypedQuery<Questionnaire> query = em.createNamedQuery("Questionnaire.getAllActiveByCode", Questionnaire.class);
		query.setParameter("code", StringUtils.emptyIfNull(code));
		
		return query.getResultList();
	}
		
	/**
	 * The QuestionnaireSection row goes in first, then sectionEJB inserts the default section
	 * questions for that questionnaire and section pair; the id returned is read after the insert.
	 */
	@Override
	public Long insertQuestionnaireSection(MarinaProxy marinaProxy, QuestionnaireSection questionnaireSection) {
		utilsEJB.insertEntity(marinaProxy, questionnaireSection);
		sectionEJB.insertDefaultSectionQuestionsForQuestionnaireAndSection(marinaProxy,
				questionnaireSection.getIdQuestionnaire(), questionnaireSection.getIdSection());
		return questionnaireSection.getId();
	}
	
	@Override
	public void updateQuestionnaireSection(MarinaProxy marinaProxy, QuestionnaireSection questionnaireSection) {
		utilsEJB.updateEntity(marinaProxy, questionnaireSection);
	}
	
	/**
	 * An unknown id is a no-op. The section questions removed are those of the same questionnaire
	 * and section pair, read from the row before it was deleted.
	 */
	@Override
	public void deleteQuestionnaireSection(MarinaProxy marinaProxy, Long id) {
		QuestionnaireSection questionnaireSection = utilsEJB.findEntity(QuestionnaireSection.class, id);
		if(questionnaireSection == null) {
			return;
		}
		utilsEJB.deleteEntity(marinaProxy, questionnaireSection);
		sectionEJB.deleteSectionQuestionsByIdQuestionnaireAndIdSection(marinaProxy, 
				questionnaireSection.getIdQuestionnaire(), questionnaireSection.getIdSection());
	}

	/**
	 * The named query's result is returned as is, so a questionnaire with no sections can give
	 * null, which callers must handle.
	 */
	@Override
	public Integer getMaxSortForQuestionnaireSectionsByIdQuestionnaire(Long idQuestionnaire) {
		TypedQuery<Integer> query = em.createNamedQuery("QuestionnaireSection.getMaxSortByIdQuestionnaire", Integer.class);
		query.setParameter("idQuestionnaire", idQuestionnaire);
		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Sections of the questionnaire as the named query selects and orders them.
	 */
	@Override
	public List<Section> getSectionsForQuestionnaire(Long idQuestionnaire) {
		TypedQuery<Section> query = em.createNamedQuery("QuestionnaireSection.getSectionsByIdQuestionnaire", Section.class);
		query.setParameter("idQuestionnaire", idQuestionnaire);
		
		return query.getResultList();
	}

	/**
	 * The count comes back as the query gives it, without the zero default used for
	 * questionnaires, so it may be null.
	 */
	@Override
	public Long getQuestionnaireSectionFilterResultsCount(MarinaProxy marinaProxy,
			VQuestionnaireSection questionnaireSectionFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForQuestionnaireSection(questionnaireSectionFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForQuestionnaireSection(marinaProxy, Long.class, questionnaireSectionFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VQuestionnaireSection> getQuestionnaireSectionFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VQuestionnaireSection questionnaireSectionFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getQuestionnaireSectionSortCriteria(marinaProxy, "Q", propSortStates);
		
		// Page over the ids first, then load the matching rows
		String queryIdStr = createQueryStringWithoutSortConditionForQuestionnaireSection(questionnaireSectionFilterData, false) + sortCriteria;
		// The id query carries the sort, so the page boundaries follow the requested order.
		TypedQuery<Long> queryId = setParametersAndReturnQueryForQuestionnaireSection(marinaProxy, Long.class, questionnaireSectionFilterData, queryIdStr);
		List<Long> idList;
		// startIndex and count both -1 ask for every id; any other pair pages the ids.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// No ids means no rows, so the second query, whose IN list would be empty, is not run.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The sort is repeated because an IN condition returns rows in no set order; without it
		// the page would lose the order used to pick its ids.
		String queryObjectStr = " SELECT Q FROM VQuestionnaireSection Q WHERE Q.id IN :idList " + sortCriteria;
		
		TypedQuery<VQuestionnaireSection> queryObject = em.createQuery(queryObjectStr, VQuestionnaireSection.class);
		queryObject.setParameter("idList", idList);
		
		return queryObject.getResultList();
	}

	/**
	 * In list mode only Q.id is selected; the list method loads the rows for these ids afterwards.
	 */
	private String createQueryStringWithoutSortConditionForQuestionnaireSection(VQuestionnaireSection questionnaireSectionFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(Q) FROM VQuestionnaireSection Q ");
		} else {
			queryBuilder.append("SELECT Q.id FROM VQuestionnaireSection Q ");
		}
		queryBuilder.append("WHERE Q.id IS NOT NULL ");
		if(questionnaireSectionFilterData.getIdQuestionnaire() != null) {
			queryBuilder.append("AND Q.idQuestionnaire = :idQuestionnaire ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForQuestionnaireSection(MarinaProxy marinaProxy, Class<T> targetClass,
			VQuestionnaireSection questionnaireSectionFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(questionnaireSectionFilterData.getIdQuestionnaire() != null) {
			query.setParameter("idQuestionnaire", questionnaireSectionFilterData.getIdQuestionnaire());
		}
		return query;
	}


	/**
	 * The default order is by sort alone when the client sends no sort states.
	 */
	private String getQuestionnaireSectionSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", Boolean.TRUE);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	/**
	 * The check rejects rows without a questionnaire or a section, so only complete pairs are
	 * inserted or updated; a null id marks a new row.
	 */
	@Override
	public void checkAndInsertOrUpdateQuestionnaireSection(MarinaProxy marinaProxy, QuestionnaireSection questionnaireSection) throws CheckException {
		checkQuestionnaireSection(marinaProxy, questionnaireSection);
		if(questionnaireSection.getId() == null) {
			insertQuestionnaireSection(marinaProxy, questionnaireSection);
		} else {
			updateQuestionnaireSection(marinaProxy, questionnaireSection);
		}
	}

	/**
	 * Each missing id throws a CheckException with a translated message naming the field.
	 */
	public void checkQuestionnaireSection(MarinaProxy marinaProxy, QuestionnaireSection questionnaireSection) throws CheckException {
		if(questionnaireSection.getIdQuestionnaire() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUESTIONNAIRE_NS")));
		}
		if(questionnaireSection.getIdSection() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SECTION_NS")));
		}
	}

	/**
	 * A blank hash returns null without running a query; otherwise the named query's single row,
	 * or null.
	 */
	@Override
	public QuestionnaireAnswerMaster getQuestionnaireAnswerMasterByIdHash(String idHash) {
		if(StringUtils.isBlank(idHash)) {
			return null;
		}
		TypedQuery<QuestionnaireAnswerMaster> query = em.createNamedQuery("QuestionnaireAnswerMaster.getByIdHash", QuestionnaireAnswerMaster.class);
		query.setParameter("idHash", idHash);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Order matters: the status default and creation date are set before the insert, and the
	 * Najave link runs after it because it needs the master's new id.
	 */
	@Override
	public Long insertQuestionnaireAnswerMaster(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		setQuestionnaireAnswerMasterDefaultValues(questionnaireAnswerMaster);
		questionnaireAnswerMaster.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, questionnaireAnswerMaster);
		updateDependentTablesAfterQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		return questionnaireAnswerMaster.getId();
	}

	/**
	 * Only a missing status is filled with NEW; a status set by the caller is kept.
	 */
	private void setQuestionnaireAnswerMasterDefaultValues(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		if(questionnaireAnswerMaster.getStatus() == null) {
			questionnaireAnswerMaster.setStatus(QuestionnaireAnswerMaster.Status.NEW.getCode());
		}
	}

	/**
	 * When the master names a Najave, that row is pointed back at the master; a Najave that cannot
	 * be found is skipped. The merge goes through em directly.
	 */
	private void updateDependentTablesAfterQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		if(Objects.nonNull(questionnaireAnswerMaster.getIdNajave())) {
			Najave najave = utilsEJB.findEntity(Najave.class, questionnaireAnswerMaster.getIdNajave());
			if(Objects.nonNull(najave)) {
				najave.setIdQuestionnaireAnswerMaster(questionnaireAnswerMaster.getId());
				em.merge(najave);
			}
		}
	}

	@Override
	public void updateQuestionnaireAnswerMaster(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		utilsEJB.updateEntity(marinaProxy, questionnaireAnswerMaster);
	}

	/**
	 * Marks the master COMPLETED. The owner and boat ids are only overwritten when given, so null
	 * keeps the current ones; an unknown master id is a no-op.
	 */
	@Override
	public void markQuestionnaireAnswerMasterAsCompleted(MarinaProxy marinaProxy, Long id, Long idLastnika, Long idPlovila) {
		QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, id);
		if(questionnaireAnswerMaster == null) {
			return;
		}
		questionnaireAnswerMaster.setStatus(QuestionnaireAnswerMaster.Status.COMPLETED.getCode());
		if(idLastnika != null) {
			questionnaireAnswerMaster.setIdLastnika(idLastnika);
		}
		if(idPlovila != null) {
			questionnaireAnswerMaster.setIdPlovila(idPlovila);
		}
		updateQuestionnaireAnswerMaster(marinaProxy, questionnaireAnswerMaster);
	}

	/**
	 * Status change only; the answers stay in place. An unknown id is a no-op.
	 */
	@Override
	public void markQuestionnaireAnswerMasterAsDeleted(MarinaProxy marinaProxy, Long id) {
		QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, id);
		if(questionnaireAnswerMaster == null) {
			return;
		}
		questionnaireAnswerMaster.setStatus(QuestionnaireAnswerMaster.Status.DELETED.getCode());
		updateQuestionnaireAnswerMaster(marinaProxy, questionnaireAnswerMaster);
	}

	/**
	 * The list itself must not be null; ids with no master are skipped by the single-id method.
	 */
	@Override
	public void markQuestionnaireAnswerMastersAsDeleted(MarinaProxy marinaProxy, List<Long> idList) {
		for (Long id : idList) {
			markQuestionnaireAnswerMasterAsDeleted(marinaProxy, id);
		}
	}

	/**
	 * Creation stamps are set only when some answer field holds a value, so an empty answer row
	 * stays without user and date. The row is persisted through em before the file and the
	 * multiple answers are handled, because both read the answer's id.
	 */
	@Override
	public Long insertQuestionnaireAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer) {
		if(!questionnaireAnswer.areAllAnswersBlank()) {
			questionnaireAnswer.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
			questionnaireAnswer.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		}
		em.persist(questionnaireAnswer);
		// true selects the insert rules in tryToSaveQuestionnaireAnswerFileToFileSystemIfNeeded.
		tryToSaveQuestionnaireAnswerFileToFileSystemIfNeeded(marinaProxy, questionnaireAnswer, true);
		insertMultipleAnswersFromAnswer(marinaProxy, questionnaireAnswer);
		actEJB.writeTableInsert(marinaProxy, questionnaireAnswer);
		return questionnaireAnswer.getId();
	}

	/**
	 * Nothing happens without blob data. On insert, the file is moved to the file system only when
	 * the answer has no file reference yet, file-system storage is switched on, and the
	 * QUESTIONNAIRE_ANSWER table is recorded as already transferred. On update, it is moved only
	 * when the answer already has a reference and its filename differs from the stored one.
	 */
	private void tryToSaveQuestionnaireAnswerFileToFileSystemIfNeeded(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer, boolean insert) {
		if(Utils.isNullOrEmpty(questionnaireAnswer.getBlobAnswer())) {
			return;
		}
		if(insert) {
			if(StringUtils.isBlank(questionnaireAnswer.getFileReference())
					&& settingsEJB.isUseFileSystemForFiles(false)
					&& fileDataEJB.wasTableDataAlreadyTransferedToFileSystem(marinaProxy, "QUESTIONNAIRE_ANSWER")) {
				tryToSaveQuestionnaireAnswerFile(questionnaireAnswer);
			}
		} else {
			if(StringUtils.isNotBlank(questionnaireAnswer.getFileReference()) && wasQuestionnaireAnswerFileNameChanged(questionnaireAnswer)) {
				tryToSaveQuestionnaireAnswerFile(questionnaireAnswer);
			}
		}
	}

	/**
	 * Unzips the blob and takes its first file, or the bytes as they are if unzipping fails, then
	 * saves it under QUESTIONNAIRE_ANSWER. The reference is set and the blob cleared only on
	 * success, so the bytes stay in the database until the file is stored; a failure is logged and
	 * the blob is kept.
	 */
	private void tryToSaveQuestionnaireAnswerFile(QuestionnaireAnswer questionnaireAnswer) {
		FileByteData fileData = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(questionnaireAnswer.getFilename(), questionnaireAnswer.getBlobAnswer());
		// The answer id names the stored file, so this needs a persisted answer; a null id would
		// throw here.
		fileData.setId(questionnaireAnswer.getId().toString());
		try {			
			FileCRUD.saveFile("QUESTIONNAIRE_ANSWER", fileData);
			questionnaireAnswer.setFileReference(fileData.getId());
			questionnaireAnswer.setBlobAnswer(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}

	/**
	 * Compares with the stored row's filename, trimmed and upper-cased, so 'a.pdf' and ' A.PDF '
	 * count as equal; when no stored row is found, the name counts as changed.
	 */
	private boolean wasQuestionnaireAnswerFileNameChanged(QuestionnaireAnswer questionnaireAnswer) {
		QuestionnaireAnswer originalQuestionnaireAnswerFile = utilsEJB.findEntity(QuestionnaireAnswer.class, questionnaireAnswer.getId());
		if(Objects.isNull(originalQuestionnaireAnswerFile) ||
				!StringUtils.areTrimmedUpperStrEql(originalQuestionnaireAnswerFile.getFilename(), questionnaireAnswer.getFilename())) {
			return true;
		}
		return false;
	}

	/**
	 * Adds one QuestionnaireAnswerMultiple row per selected value under the answer's id: Long
	 * values go to the number column, String values to the string column. A null or empty list
	 * adds nothing.
	 */
	private void insertMultipleAnswersFromAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer) {
		if(Utils.isNullOrEmpty(questionnaireAnswer.getMultipleAnswers())) {
			return;
		}
		for (Object answer : questionnaireAnswer.getMultipleAnswers()) {
			QuestionnaireAnswerMultiple questionnaireAnswerMultiple = new QuestionnaireAnswerMultiple(questionnaireAnswer.getId());
			if(answer instanceof Long) {
				questionnaireAnswerMultiple.setNumberAnswer((Long) answer);
			} else if(answer instanceof String) {
				questionnaireAnswerMultiple.setStringAnswer((String) answer);
			}
			utilsEJB.insertEntity(marinaProxy, questionnaireAnswerMultiple);
		}
	}

	/**
	 * The changed stamps are set on every update. The file step runs before updateEntity, so a new
	 * reference and a cleared blob are saved in the same update.
	 */
	@Override
	public void updateQuestionnaireAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer) {
		questionnaireAnswer.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		questionnaireAnswer.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		tryToSaveQuestionnaireAnswerFileToFileSystemIfNeeded(marinaProxy, questionnaireAnswer, false);
		utilsEJB.updateEntity(marinaProxy, questionnaireAnswer);
		updateMultipleAnswersFromAnswer(marinaProxy, questionnaireAnswer);
	}

	/**
	 * Brings the stored multiple-answer rows in line with the answer's list. A null list means the
	 * list was not given, and nothing is touched; an empty list deletes the stored rows that hold
	 * a value. For example, with 'A' and 'B' stored and 'B', 'C' submitted, 'A' is deleted, 'B'
	 * kept and 'C' inserted.
	 */
	private void updateMultipleAnswersFromAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer) {
		if(Objects.isNull(questionnaireAnswer.getMultipleAnswers())) {
			return;
		}
		List<QuestionnaireAnswerMultiple> multipleAnswers = getQuestionnaireAnswerMultipleListFromQuestionnaireAnswers(Arrays.asList(questionnaireAnswer.getId()));
		// First pass: stored rows whose value is no longer in the list are deleted, with strings
		// compared trimmed and numbers by value.
		for (QuestionnaireAnswerMultiple answer : multipleAnswers) {
			if(Objects.nonNull(answer.getStringAnswer())
					&& questionnaireAnswer.getMultipleAnswers().stream().noneMatch(ma -> StringUtils.areTrimmedStrEql((String) ma, answer.getStringAnswer()))) {
				utilsEJB.deleteEntity(marinaProxy, answer);
			}
			if(Objects.nonNull(answer.getNumberAnswer())
					&& questionnaireAnswer.getMultipleAnswers().stream().noneMatch(ma -> NumberUtils.isEqualTo((Long) ma, answer.getNumberAnswer()))) {
				utilsEJB.deleteEntity(marinaProxy, answer);
			}
		}
		// Second pass: list values with no stored row are inserted. multipleAnswers still holds
		// the rows deleted above, but their values are not in the list, so they block no insert.
		for (Object answer : questionnaireAnswer.getMultipleAnswers()) {
			if(answer instanceof String && multipleAnswers.stream().noneMatch(ma -> StringUtils.areTrimmedStrEql(ma.getStringAnswer(), (String) answer))) {				
				QuestionnaireAnswerMultiple answerMultiple = new QuestionnaireAnswerMultiple(questionnaireAnswer.getId());
				answerMultiple.setStringAnswer((String) answer);
				utilsEJB.insertEntity(marinaProxy, answerMultiple);
			}
			if(answer instanceof Long && multipleAnswers.stream().noneMatch(ma -> NumberUtils.isEqualTo(ma.getNumberAnswer(), (Long) answer))) {
				QuestionnaireAnswerMultiple answerMultiple = new QuestionnaireAnswerMultiple(questionnaireAnswer.getId());
				answerMultiple.setNumberAnswer((Long) answer);
				utilsEJB.insertEntity(marinaProxy, answerMultiple);
			}
		}
	}

	/**
	 * Deletes the answer and then its multiple-answer rows, found by the answer's id.
	 */
	@Override
	public void deleteQuestionnaireAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer) {
		utilsEJB.deleteEntity(marinaProxy, questionnaireAnswer);
		deleteMultipleAnswersFromAnswer(marinaProxy, questionnaireAnswer);
	}

	private void deleteMultipleAnswersFromAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer) {
		List<QuestionnaireAnswerMultiple> multipleAnswers = getQuestionnaireAnswerMultipleListFromQuestionnaireAnswers(Arrays.asList(questionnaireAnswer.getId()));
		utilsEJB.deleteEntities(marinaProxy, multipleAnswers);
	}

	/**
	 * The result of the named query, returned as is and possibly null.
	 */
	@Override
	public Long countQuestionnaireAnswerByIdQuestion(Long idQuestion) {
		TypedQuery<Long> query = em.createNamedQuery("QuestionnaireAnswer.countActiveByIdQuestion", Long.class);
		query.setParameter("idQuestion", idQuestion);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<QuestionnaireAnswer> getQuestionnaireAnswersByIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		TypedQuery<QuestionnaireAnswer> query = em.createNamedQuery("QuestionnaireAnswer.getAllByIdQuestionnaireAnswerMaster", QuestionnaireAnswer.class);
		query.setParameter("idQuestionnaireAnswerMaster", idQuestionnaireAnswerMaster);
		return query.getResultList();
	}

	/**
	 * Loads the multiple-answer rows for all given answer ids in one query.
	 */
	@Override
	public List<QuestionnaireAnswerMultiple> getQuestionnaireAnswerMultipleListFromQuestionnaireAnswers(List<Long> questionnaireAnswerIds) {
		TypedQuery<QuestionnaireAnswerMultiple> query = em.createNamedQuery("QuestionnaireAnswerMultiple.getAllByIdQuestionnaireAnswerIds", QuestionnaireAnswerMultiple.class);
		query.setParameter("idQuestionnaireAnswerList", questionnaireAnswerIds);
		return query.getResultList();
	}

	/**
	 * Same WHERE clause as the list; the count is returned as is and may be null.
	 */
	@Override
	public Long getQuestionnaireAnswerMasterFilterResultsCount(MarinaProxy marinaProxy,
			VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForQuestionnaireAnswerMaster(questionnaireAnswerMasterFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForQuestionnaireAnswerMaster(
				marinaProxy, Long.class, questionnaireAnswerMasterFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VQuestionnaireAnswerMaster> getQuestionnaireAnswerMasterFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int count, VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The ORDER BY text follows the filter conditions;
		// getQuestionnaireAnswerMasterSortCriteria supplies a default when the client sends none.
		String sortCriteria = getQuestionnaireAnswerMasterSortCriteria(marinaProxy, "Q", propSortStates);
		String queryStr = new StringBuilder(
				createQueryStringWithoutSortConditionForQuestionnaireAnswerMaster(questionnaireAnswerMasterFilterData, false))
						.append(sortCriteria).toString();
		TypedQuery<VQuestionnaireAnswerMaster> query = setParametersAndReturnQueryForQuestionnaireAnswerMaster(
				marinaProxy, VQuestionnaireAnswerMaster.class, questionnaireAnswerMasterFilterData, queryStr);
		// startIndex and count both -1 return every row; any other pair returns one page.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * These conditions mirror setParametersAndReturnQueryForQuestionnaireAnswerMaster; each named
	 * parameter added here must be bound there under the same test.
	 */
	private String createQueryStringWithoutSortConditionForQuestionnaireAnswerMaster(VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(Q) FROM VQuestionnaireAnswerMaster Q ");
		} else {
			queryBuilder.append("SELECT Q FROM VQuestionnaireAnswerMaster Q ");
		}
		queryBuilder.append("WHERE Q.id IS NOT NULL ");
		
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdMarinaEvent())) {
			queryBuilder.append("AND Q.idMarinaEvent = :idMarinaEvent ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdQuestionnaire())) {
			queryBuilder.append("AND Q.idQuestionnaire = :idQuestionnaire ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdPlovila())) {
			queryBuilder.append("AND Q.idPlovila = :idPlovila ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdLastnika())) {
			queryBuilder.append("AND Q.idLastnika = :idLastnika ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdDn())) {
			queryBuilder.append("AND Q.idDn = :idDn ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getStatus())) {
			queryBuilder.append("AND Q.status = :status ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getQuestionnaireType())) {
			queryBuilder.append("AND Q.questionnaireType = :questionnaireType ");
		}
		if(!StringUtils.isBlank(questionnaireAnswerMasterFilterData.getQuestionnaireName())) {
			queryBuilder.append("AND UPPER(Q.questionnaireName) LIKE :questionnaireName ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getDateCreatedFrom())) {
			// TRUNC drops the time part, so both ends compare whole days; with the bounds set to
			// start of day, a row created late on the to-day still matches.
			queryBuilder.append("AND TRUNC(Q.dateCreated) >= :dateCreatedFrom ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getDateCreatedTo())) {
			queryBuilder.append("AND TRUNC(Q.dateCreated) <= :dateCreatedTo ");
		}
		if(StringUtils.isNotBlank(questionnaireAnswerMasterFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(Q.owner) LIKE :owner ");
		}
		// Active means no expiry date, or one that is not before today; the filter applies only
		// when active converts to true.
		if(StringUtils.getBoolFromEngStr(questionnaireAnswerMasterFilterData.getActive())) {
			queryBuilder.append("AND (Q.expiryDate IS NULL OR Q.expiryDate >= TRUNC(CURRENT_DATE)) ");
		}
		// Partially filled means at least one answer of the master has its string, date, number
		// and blob all null.
		if(questionnaireAnswerMasterFilterData.isPartiallyFilledAnswers()) {
			queryBuilder.append("AND EXISTS ( ");
			queryBuilder.append("SELECT QA FROM QuestionnaireAnswer QA WHERE QA.idQuestionnaireAnswerMaster = Q.id ");
			queryBuilder.append("AND QA.stringAnswer IS NULL AND QA.dateAnswer IS NULL AND QA.numberAnswer IS NULL AND QA.blobAnswer IS NULL");
			queryBuilder.append(") ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForQuestionnaireAnswerMaster(MarinaProxy marinaProxy, 
			Class<T> targetClass, VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdMarinaEvent())) {
			query.setParameter("idMarinaEvent", questionnaireAnswerMasterFilterData.getIdMarinaEvent());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdQuestionnaire())) {
			query.setParameter("idQuestionnaire", questionnaireAnswerMasterFilterData.getIdQuestionnaire());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", questionnaireAnswerMasterFilterData.getIdPlovila());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", questionnaireAnswerMasterFilterData.getIdLastnika());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdDn())) {
			query.setParameter("idDn", questionnaireAnswerMasterFilterData.getIdDn());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getStatus())) {
			query.setParameter("status", questionnaireAnswerMasterFilterData.getStatus());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getQuestionnaireType())) {
			query.setParameter("questionnaireType", questionnaireAnswerMasterFilterData.getQuestionnaireType());
		}
		if(!StringUtils.isBlank(questionnaireAnswerMasterFilterData.getQuestionnaireName())) {
			// Prefix match on the upper-cased questionnaire name, as in the questionnaire list.
			query.setParameter("questionnaireName", 
					new StringBuilder(StringUtils.trimAndSetToUpperCase(
							marinaProxy.getLocale(), questionnaireAnswerMasterFilterData.getQuestionnaireName())).append("%").toString());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getDateCreatedFrom())) {
			// LocalDate bounds become midnight LocalDateTimes, to compare with the truncated
			// creation dates.
			query.setParameter("dateCreatedFrom", questionnaireAnswerMasterFilterData.getDateCreatedFrom().atStartOfDay());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getDateCreatedTo())) {
			query.setParameter("dateCreatedTo", questionnaireAnswerMasterFilterData.getDateCreatedTo().atStartOfDay());
		}
		if(StringUtils.isNotBlank(questionnaireAnswerMasterFilterData.getOwner())) {
			// The owner filter is wrapped in % on both sides, so it matches the text anywhere in
			// the owner column; for example 'bay' becomes '%BAY%'.
			query.setParameter("owner", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), questionnaireAnswerMasterFilterData.getOwner())).append("%").toString());
		}
		return query;
	}

	/**
	 * The default order is idQuestionnaire when no sort states are given.
	 */
	private String getQuestionnaireAnswerMasterSortCriteria(MarinaProxy marinaProxy,
			String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("idQuestionnaire", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}	

	/**
	 * Builds one answer per non-repeatable question and one per posted repeated key, and sets the
	 * owner from the owner hash when it resolves. It then validates and saves everything through
	 * checkAndInsertOrUpdateQuestionnaireAnswers. The master returned carries its id and any ids
	 * that the after-insert actions set on it.
	 */
	@Override
	public QuestionnaireAnswerMaster checkAndInsertQuestionnaireAnswersFromPostParameters(MarinaProxy marinaProxy, Long idQuestionnaire, 
			Map<String, String> postParameters, boolean performAdditionalActionsAfterInsert) throws IrmException {
		List<QuestionnaireAnswer> questionnaireAnswers = new ArrayList<>();
		questionnaireAnswers.addAll(getAllQuestionnaireAnswersFromPostParametersForNonRepeatableQuestions(idQuestionnaire, postParameters));
		questionnaireAnswers.addAll(getAllQuestionnaireAnswersFromPostParametersForRepeatableQuestions(idQuestionnaire, postParameters));
		
		QuestionnaireAnswerMaster questionaireAnswerMaster = new QuestionnaireAnswerMaster(idQuestionnaire);
		Long ownerId = getOwnerIdFromPostParameters(postParameters);
		if(Objects.nonNull(ownerId)) {
			questionaireAnswerMaster.setIdLastnika(ownerId);
		}
				
		checkAndInsertOrUpdateQuestionnaireAnswers(marinaProxy, questionaireAnswerMaster, questionnaireAnswers, performAdditionalActionsAfterInsert);
		
		return questionaireAnswerMaster;
	}

	/**
	 * The owner comes only from the OWNER_HASH parameter; no such parameter, or a hash that
	 * matches no Kupci, leaves the owner unset.
	 */
	private Long getOwnerIdFromPostParameters(Map<String, String> postParameters) {
		if(postParameters.containsKey(URLParam.OWNER_HASH.getName())) {
			Kupci owner = kupciEJB.getByIdHash(postParameters.get(URLParam.OWNER_HASH.getName()));
			return Objects.nonNull(owner) ? owner.getId() : null;
		}
		return null;
	}

	/**
	 * Every non-repeatable question of the questionnaire gets an answer, even when its tag is
	 * absent from the parameters. That way the question's default values apply and required-field
	 * checks can fire on it.
	 */
	private List<QuestionnaireAnswer> getAllQuestionnaireAnswersFromPostParametersForNonRepeatableQuestions(
			Long idQuestionnaire, Map<String, String> postParameters) throws IrmException {
		List<QuestionnaireAnswer> questionnaireAnswers = new ArrayList<>();
		List<Question> nonRepeatableQuestions = sectionEJB.getAllNonRepeatableQuestionsByIdQuestionnaire(idQuestionnaire);
		
		for (Question nonRepeatableQuestion : nonRepeatableQuestions) {
			// A question without a tag id cannot be read from the form, so it gets a null answer.
			String answer = StringUtils.isNotBlank(nonRepeatableQuestion.getTagId()) ? postParameters.get(nonRepeatableQuestion.getTagId()) : null;
			QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerFromQuestionAndAnswer(nonRepeatableQuestion, answer);
			questionnaireAnswers.add(questionnaireAnswer);
		}
		return questionnaireAnswers;
	}

	/**
	 * Repeatable questions produce answers only for keys actually posted; a repeatable question
	 * with no matching key gets no answer at all.
	 */
	private List<QuestionnaireAnswer> getAllQuestionnaireAnswersFromPostParametersForRepeatableQuestions(
			Long idQuestionnaire, Map<String, String> postParameters) throws IrmException {
		List<QuestionnaireAnswer> questionnaireAnswers = new ArrayList<>();
		List<Question> repeatableQuestions = sectionEJB.getAllRepeatableQuestionsByIdQuestionnaire(idQuestionnaire);
		
		for (Question repetableQuestion : repeatableQuestions) {
			// keys of repeated answers have the form <tagId>_<sequenceNumber>
			Predicate<String> keyByTagPredicate = key -> key.lastIndexOf("_") > 0 &&
				StringUtils.doesStringRepresentsWholeNumber(key.substring(key.lastIndexOf("_")+1)) &&
				StringUtils.areTrimmedStrEql(key.substring(0, key.lastIndexOf("_")), repetableQuestion.getTagId());
			
			// The key is split at its last underscore, so tag ids may contain underscores. For tag
			// 'CREW_NAME', keys 'CREW_NAME_1' and 'CREW_NAME_2' give sequences 1 and 2, while
			// 'CREW_NAME_X' and 'CREW_NAME' are not matched.
			Set<String> keySetForQuestion = postParameters.keySet().stream().filter(keyByTagPredicate).collect(Collectors.toSet());
			for (String key : keySetForQuestion) {
				String answer = postParameters.get(key);
				// The sequence is the numeric suffix the predicate already checked.
				Integer sequenceNumber = StringUtils.getIntegerFromStr(key.substring(key.lastIndexOf("_")+1));
				
				QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerFromQuestionAndAnswer(repetableQuestion, answer);
				questionnaireAnswer.setSequenceNumber(sequenceNumber);
				questionnaireAnswers.add(questionnaireAnswer);
			}
		}
		return questionnaireAnswers;
	}

	/**
	 * The posted text is converted by question type when it is not blank. Then each value field
	 * that is still empty takes the question's own default, string, number and date separately, so
	 * a default fills an empty field even beside a typed answer in another field.
	 */
	private QuestionnaireAnswer getQuestionnaireAnswerFromQuestionAndAnswer(Question question, String answer) throws IrmException {
		QuestionnaireAnswer questionnaireAnswer = new QuestionnaireAnswer();
		questionnaireAnswer.setIdQuestion(question.getId());
		if(StringUtils.isNotBlank(answer)) {
			setQuestionnaireAnswerFromQuestionAndAnswer(questionnaireAnswer, question, answer);
		}
		if(StringUtils.isBlank(questionnaireAnswer.getStringAnswer())) {
			questionnaireAnswer.setStringAnswer(question.getStringValue());
		}
		if(Objects.isNull(questionnaireAnswer.getNumberAnswer())) {
			questionnaireAnswer.setNumberAnswer(question.getNumberValue());
		}
		if(Objects.isNull(questionnaireAnswer.getDateAnswer())) {
			questionnaireAnswer.setDateAnswer(DateUtils.convertLocalDateTimeToDate(question.getDateValue()));
		}
		return questionnaireAnswer;
	}

	private void setQuestionnaireAnswerFromQuestionAndAnswer(QuestionnaireAnswer questionnaireAnswer, 
			Question question, String answer) throws IrmException {
		// Short and long text keep the raw text. Whole numbers go through new BigDecimal, which
		// throws NumberFormatException for non-numeric text; decimals and dates use the question's
		// own format. Single selections become a choice id or the text, and file uploads are
		// decoded. Types not listed set nothing here and get only the defaults.
		Question.QuestionType questionType = question.getQuestionType();
		if(questionType.isShortText() || questionType.isLongText()) {
			questionnaireAnswer.setStringAnswer(answer);
		} else if(questionType.isWholeNumber()) {
			questionnaireAnswer.setNumberAnswer(new BigDecimal(answer));
		} else if(questionType.isDecimalNumber()) {
			questionnaireAnswer.setNumberAnswer(getNumberAnswerFromQuestionAndAnswer(question, answer));
		} else if(questionType.isDate()) {
			questionnaireAnswer.setDateAnswer(getDateAnswerFromQuestionAndAnswer(question, answer));
		} else if(questionType.isMultipleChoicesSingleSelection()) {
			// The helper returns a Long choice id when the text matches a choice that has a value,
			// otherwise the text itself.
			Object answerValue = getMultipleChoiceAnswerFromQuestionAndAnswer(question, answer);
			if(answerValue instanceof String) {
				questionnaireAnswer.setStringAnswer((String) answerValue);
			} else if(answerValue instanceof Long) {
				questionnaireAnswer.setNumberAnswer(NumberUtils.getBigDecimalFromLong((Long) answerValue));
			}
		} else if(questionType.isFileUpload()) {
			FileByteData fileByteData = getFileByteDataFromQuestionAndAnswer(question, answer);
			if(Objects.nonNull(fileByteData)) {
				questionnaireAnswer.setFilename(fileByteData.getFilename());
				questionnaireAnswer.setBlobAnswer(fileByteData.getFileData());
			}
		}
		
	}

	/**
	 * With a format string, the question's DecimalFormat parses the text and its result is cast to
	 * BigDecimal; without one, the text must be a plain decimal. A ParseException is rethrown as
	 * IrmException with its message.
	 */
	private BigDecimal getNumberAnswerFromQuestionAndAnswer(Question question, String answer) throws IrmException {
		try {
			BigDecimal numberAnswer = (StringUtils.isNotBlank(question.getFormatString())) ? 
					(BigDecimal) question.getDecimalFormat().parse(answer) : new BigDecimal(answer);
			return numberAnswer;
		}catch(ParseException e) {
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * Parsed with the question's formatter; text that does not fit throws DateTimeParseException,
	 * which is not caught here.
	 */
	private Date getDateAnswerFromQuestionAndAnswer(Question question, String answer) {
		return DateUtils.convertLocalDateToDate(LocalDate.parse(answer, question.getDateTimeFormatter()));
	}

	/**
	 * A question without choices keeps the text. Otherwise the first choice whose label equals the
	 * trimmed text is looked up; no match, or a match with a blank answerValue, keeps the text,
	 * and a match with a value gives the choice's id. For example, choice 'Yes' with id 7 and
	 * value 'Y' turns a posted 'Yes' into 7L.
	 */
	private Object getMultipleChoiceAnswerFromQuestionAndAnswer(Question question, String answer) {
		List<QuestionAnswerChoice> answerChoices = questionEJB.getAnswerChoicesForQuestion(question.getId());
		if(Utils.isNullOrEmpty(answerChoices)) {
			return answer;
		}else {
			QuestionAnswerChoice choiceFromAnswer = answerChoices.stream()
					.filter(qac -> StringUtils.areTrimmedStrEql(qac.getAnswer(), answer))
					.findFirst().orElse(null);
			
			if(Objects.isNull(choiceFromAnswer) || StringUtils.isBlank(choiceFromAnswer.getAnswerValue())) {
				return answer;
			}else {
				return choiceFromAnswer.getId();
			}
		}
	}

	// file answers are sent as "<filename>:<base64 data>"
	private FileByteData getFileByteDataFromQuestionAndAnswer(Question question, String answer) {
		// The text must split into exactly two parts at ':', or no file is taken, so a filename
		// containing a colon gives null. The second part is standard Base64, and invalid Base64
		// makes the decoder throw IllegalArgumentException.
		String[] answerSplit = StringUtils.emptyIfNull(answer).split(":");
		if(answerSplit.length != 2) {
			return null;
		}
		String filename = answerSplit[0];
		byte[] fileData = Base64.getDecoder().decode(answerSplit[1]);
		
		return new FileByteData(filename, fileData);
	}

	/**
	 * Passes true, so a newly inserted master gets its after-insert actions.
	 */
	@Override
	public void checkAndInsertOrUpdateQuestionnaireAnswers(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster,
			List<QuestionnaireAnswer> questionnaireAnswers) throws IrmException {
		checkAndInsertOrUpdateQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster, questionnaireAnswers, true);
	}

	/**
	 * All answers are validated first, so nothing is written when a check fails. A master without
	 * an id is inserted with all its answers; one with an id has its answers synced. The flush
	 * makes the rows visible to the queries the follow-up actions run; after an insert the actions
	 * run only if asked, and after an update always.
	 */
	public void checkAndInsertOrUpdateQuestionnaireAnswers(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster,
			List<QuestionnaireAnswer> questionnaireAnswers, boolean performAdditionalActionsAfterInsert) throws IrmException {
		checkQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster.getIdQuestionnaire(), questionnaireAnswers);
		
		// Read before the insert, which gives the master its id; testing afterwards would always
		// see an update.
		boolean insertOperation = questionnaireAnswerMaster.getId() == null;
		if(Objects.isNull(questionnaireAnswerMaster.getId())) {
			insertQuestionnaireAnswerMaster(marinaProxy, questionnaireAnswerMaster);
			insertQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster.getId(), questionnaireAnswers);
		}else {
			updateQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster.getId(), questionnaireAnswers);
		}
		// Pending answer rows are written before the actions below read them back, including
		// through the VQuestionnaireAnswer view entity.
		em.flush();
		
		// performAdditionalActionsAfterInsert lets a caller save the answers and run the
		// after-insert actions itself later.
		if(insertOperation) {
			if(performAdditionalActionsAfterInsert) {
				doActionsAfterQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
			}						
		}else{
			doActionsAfterQuestionnaireAnswerMasterUpdate(marinaProxy, questionnaireAnswerMaster);
		}
	}

	/**
	 * All questions are loaded in one query by the answers' question ids. An answer whose question
	 * is not on this questionnaire, or cannot be found, is not checked.
	 */
	private void checkQuestionnaireAnswers(MarinaProxy marinaProxy, Long idQuestionnaire, 
			List<QuestionnaireAnswer> questionnaireAnswers) throws CheckException {
		List<SectionQuestion> sectionQuestionList = sectionEJB.getAllSectionQuestionsByIdQuestionnaire(idQuestionnaire);
		List<Question> questions = questionEJB.getAllQuestionsByIdList(
				questionnaireAnswers.stream().map(q -> q.getIdQuestion()).collect(Collectors.toList()));
		
        for (QuestionnaireAnswer questionnaireAnswer : questionnaireAnswers) {
        	SectionQuestion sectionQuestion = getSectionQuestionByIdQuestion(questionnaireAnswer.getIdQuestion(), sectionQuestionList);
        	Question question = questions.stream()
        			.filter(q -> NumberUtils.isEqualTo(q.getId(), questionnaireAnswer.getIdQuestion()))
        			.findFirst().orElse(null);
        	
        	if(Objects.nonNull(sectionQuestion) && Objects.nonNull(question)) {
        		checkQuestionnaireAnswer(marinaProxy, sectionQuestion, question, questionnaireAnswer, questionnaireAnswers);
        	}
        }
		
	}

	/**
	 * Linear search; the first section question with that question id wins.
	 */
	private SectionQuestion getSectionQuestionByIdQuestion(Long idQuestion, List<SectionQuestion> sectionQuestionList) {
		for (SectionQuestion sectionQuestion : sectionQuestionList) {
			if(NumberUtils.isEqualTo(idQuestion, sectionQuestion.getIdQuestion())) {
				return sectionQuestion;
			}
		}
		return null;
	}

	/**
	 * Checks run in this order, and the first failure throws: required, expected value, math
	 * captcha, then a comparison with another answer or a query value. Messages quote the question
	 * text.
	 */
	private void checkQuestionnaireAnswer(MarinaProxy marinaProxy, SectionQuestion sectionQuestion, 
			Question question, QuestionnaireAnswer questionnaireAnswer, 
			List<QuestionnaireAnswer> questionnaireAnswers) throws CheckException {
		Question.QuestionType questionType = question.getQuestionType();
		
		// Required fails when all answer fields are blank, or, for a checkbox or file-show
		// question, when the string answer does not convert to true, so an unchecked box counts as
		// empty.
		if(StringUtils.getBoolFromEngStr(sectionQuestion.getInputRequired()) &&
			(questionnaireAnswer.areAllAnswersBlank() ||
			(questionType.isCheckbox() && !StringUtils.getBoolFromEngStr(questionnaireAnswer.getStringAnswer())) ||
			(questionType.isFileShow() && !StringUtils.getBoolFromEngStr(questionnaireAnswer.getStringAnswer())))
		) {
			
			// File-show questions ask the user to click their button; other questions ask the user
			// to fill in the field.
			if(questionType.isFileShow()) {
				throw new CheckException(marinaProxy.getTranslation("PLEASE_CLICK_BUTTON", 
						new StringBuilder("\"").append(question.getQuestion()).append("\"").toString()));
			}else {
				throw new CheckException(marinaProxy.getTranslation("PLEASE_FILL_OUT_FIELD", 
						new StringBuilder("\"").append(question.getQuestion()).append("\"").toString()));
			}
		}
		// The answer entity decides whether the question's expected value is met. Checkboxes get a
		// checked or unchecked message depending on the expected string; other types quote the
		// expected value formatted for the proxy's locale.
		if(!questionnaireAnswer.doesAnswerMatchExpectedValueFromQuestion(question)) {
			if(questionType.isCheckbox()) {
				String transKey = StringUtils.getBoolFromEngStr(question.getStringValueExpected()) 
						? "FIELD_MUST_BE_CHECKED" : "FIELD_MUST_BE_UNCHECKED";
				
				throw new CheckException(marinaProxy.getTranslation(transKey, 
						new StringBuilder("\"").append(question.getQuestion()).append("\"").toString()));
			} else {
				String expectedAnswer = question.getFormattedExpectedValue(marinaProxy.getLocale());
				throw new CheckException(marinaProxy.getTranslation("VALUE_OF_FIELD_MUST_BE_EQUAL_TO", 
						new StringBuilder("\"").append(question.getQuestion()).append("\"").toString(), expectedAnswer));
			}
		}
		if(questionType.isMathCaptcha()) {
			// A null answer and a null result both count as 0, and the answer is truncated to an
			// int, so 7.9 is compared as 7.
			Integer answer = NumberUtils.zeroIfNull(questionnaireAnswer.getNumberAnswer()).intValue();
			if(answer != NumberUtils.zeroIfNull(questionnaireAnswer.getMathCaptchaResult())) {
				throw new CheckException(CheckException.CheckType.CAPTCHA, marinaProxy.getTranslation("INCORRECT_CAPTCHA"));
			}
		}
		// A comparison runs only when the section question has a compare type; a compare question
		// takes precedence over a compare query when both are set.
		if(Objects.nonNull(sectionQuestion.getQuestionCompareType())) {
			CompareType compareType = sectionQuestion.getQuestionCompareTypeObj();
			if(Objects.nonNull(sectionQuestion.getIdQuestionCompare())) {
				// Takes the first submitted answer for each compare question; if the first one is
				// missing, the comparison is skipped.
				QuestionnaireAnswer answerToCompareWith = questionnaireAnswers.stream().filter(
						qa -> NumberUtils.isEqualTo(qa.getIdQuestion(), sectionQuestion.getIdQuestionCompare()))
						.findFirst().orElse(null);
				QuestionnaireAnswer answerToCompareWith2 = questionnaireAnswers.stream().filter(
						qa -> NumberUtils.isEqualTo(qa.getIdQuestion(), sectionQuestion.getIdQuestionCompare2()))
						.findFirst().orElse(null);
				
				compareQuestionnaireAnswerWithAnotherQuestionnaireAnswer(marinaProxy, compareType, question, 
						questionnaireAnswer, answerToCompareWith, answerToCompareWith2);
				
			}else if(Objects.nonNull(sectionQuestion.getIdQueryCompare())) {
				compareQuestionnaireAnswerWithQueryValue(marinaProxy, compareType, question, 
						questionnaireAnswer, sectionQuestion.getIdQueryCompare(), sectionQuestion.getIdQueryCompare2());
			}
		}
	}


	/**
	 * The compared values are the other answers' first non-null values, and the other questions'
	 * texts name them in messages. The second pair is only used by BETWEEN.
	 */
	private void compareQuestionnaireAnswerWithAnotherQuestionnaireAnswer(MarinaProxy marinaProxy, CompareType compareType, Question question, 
			QuestionnaireAnswer questionnaireAnswer, QuestionnaireAnswer questionnaireAnswerToCompareWith, QuestionnaireAnswer questionnaireAnswerToCompareWith2) throws CheckException {
		if (Objects.isNull(questionnaireAnswerToCompareWith)) {
			return;
		}
		
		Question questionToCompareWith = utilsEJB.findEntity(Question.class, questionnaireAnswerToCompareWith.getIdQuestion());
		Question questionToCompareWith2 = utilsEJB.findEntity(Question.class, 
				Objects.nonNull(questionnaireAnswerToCompareWith2) ? questionnaireAnswerToCompareWith2.getIdQuestion() : null);
		if (Objects.nonNull(questionToCompareWith)) {
			compareQuestionnaireAnswers(marinaProxy, compareType, question, questionnaireAnswer, questionToCompareWith.getQuestion(), questionnaireAnswerToCompareWith.getFirstNonNullAnswer(), 
					Objects.nonNull(questionToCompareWith2) ? questionToCompareWith2.getQuestion() : null, 
					Objects.nonNull(questionToCompareWith2) ? questionnaireAnswerToCompareWith2.getFirstNonNullAnswer() : null);
		}
	}

	/**
	 * Runs the stored SQL of each query and takes its first result, also turned into display text
	 * with CommonUtils for the message. A query id with no row skips the comparison.
	 */
	private void compareQuestionnaireAnswerWithQueryValue(MarinaProxy marinaProxy, CompareType compareType, Question question, 
			QuestionnaireAnswer questionnaireAnswer, Long idQueryToCompareWith, Long idQueryToCompareWith2) throws CheckException {
		QueryDB query = utilsEJB.findEntity(QueryDB.class, idQueryToCompareWith);
		if (Objects.isNull(query)) {
			return;
		}
		
		Object queryValue = queryEJB.getFirstResultFromNativeQuery(query.getSql());
		String queryValueStr = CommonUtils.getStringFromValue(marinaProxy, queryValue);
		QueryDB query2 = utilsEJB.findEntity(QueryDB.class, idQueryToCompareWith2);
		Object queryValue2 = Objects.nonNull(query2) ? queryEJB.getFirstResultFromNativeQuery(query2.getSql()) : null;
		String queryValueStr2 = CommonUtils.getStringFromValue(marinaProxy, queryValue2);
		compareQuestionnaireAnswers(marinaProxy, compareType, question, questionnaireAnswer, queryValueStr, queryValue, queryValueStr2, queryValue2);
	}

	/**
	 * Only like types are compared: a string answer with a String value, a number answer with a
	 * BigDecimal, a date answer with a Date. Any other pairing, such as a number answer against a
	 * Long query result, passes without a check.
	 */
	private void compareQuestionnaireAnswers(MarinaProxy marinaProxy, CompareType compareType, Question question, 
			QuestionnaireAnswer answer, String valueToCompareName, Object valueToCompareWith, String valueToCompareName2, Object valueToCompareWith2) throws CheckException {
		if (Objects.isNull(valueToCompareWith)) { //no need to check further; null was returned
			return;
		}
		
		if (Objects.nonNull(answer.getStringAnswer()) && valueToCompareWith instanceof String) {
			compareQuestionnaireStringAnswers(marinaProxy, compareType, question, answer.getStringAnswer(), valueToCompareName, (String) valueToCompareWith);
		}
		if (Objects.nonNull(answer.getNumberAnswer()) && valueToCompareWith instanceof BigDecimal) {
			compareQuestionnaireNumberAnswers(marinaProxy, compareType, question, answer.getNumberAnswer(), 
					valueToCompareName, (BigDecimal) valueToCompareWith, valueToCompareName2, (BigDecimal) valueToCompareWith2);
		}
		if (Objects.nonNull(answer.getDateAnswer()) && valueToCompareWith instanceof Date) {
			compareQuestionnaireDateAnswers(marinaProxy, compareType, question, answer.getDateAnswer(), valueToCompareName, (Date) valueToCompareWith, valueToCompareName2, (Date) valueToCompareWith2);
		}
	}

	/**
	 * Strings are checked only for EQ, trimmed; every other compare type passes.
	 */
	private void compareQuestionnaireStringAnswers(MarinaProxy marinaProxy, CompareType compareType, Question question, 
			String string, String valueToCompareName, String stringToCompare) throws CheckException {
		boolean checksOk = true;
		switch (compareType) {
		case EQ:
			if (!StringUtils.areTrimmedStrEql(string, stringToCompare)) {
				checksOk = false;
			}
			break;
		case GT:
		case GTE:
		case LT:
		case LTE:
		case BETWEEN:
		default:
			break;
		}
		if (!checksOk) {
			throw new CheckException(getMessageForCompareType(marinaProxy, compareType, question, valueToCompareName, null));
		}
	}

	/**
	 * BETWEEN includes both ends: with bounds 10 and 20, answers 10 and 20 pass and 21 fails.
	 * Compare types not listed pass.
	 */
	private void compareQuestionnaireNumberAnswers(MarinaProxy marinaProxy, CompareType compareType, Question question, 
			BigDecimal number, String valueToCompareName, BigDecimal numberToCompare, String valueToCompareName2, BigDecimal numberToCompare2) throws CheckException {
		boolean checksOk = true;
		switch (compareType) {
		case EQ:
			if (!NumberUtils.isEqualTo(number, numberToCompare)) {
				checksOk = false;
			}
			break;
		case LT:
			if (!NumberUtils.isSmallerThan(number, numberToCompare)) {
				checksOk = false;
			}
			break;
		case GT:
			if (!NumberUtils.isBiggerThan(number, numberToCompare)) {
				checksOk = false;
			}
			break;
		case LTE:
			if (!NumberUtils.isSmallerThanOrEqualTo(number, numberToCompare)) {
				checksOk = false;
			}
			break;
		case GTE:
			if (!NumberUtils.isBiggerThanOrEqualTo(number, numberToCompare)) {
				checksOk = false;
			}
			break;
		case BETWEEN:
			if (!NumberUtils.isBetween(number, numberToCompare, numberToCompare2, true, true)) {
				checksOk = false;
			}
			break;
		default:
			break;
		}
		if (!checksOk) {
			throw new CheckException(getMessageForCompareType(marinaProxy, compareType, question, valueToCompareName, valueToCompareName2));
		}
	}

	/**
	 * Dates are compared by day only, ignoring the time; BETWEEN includes both ends.
	 */
	private void compareQuestionnaireDateAnswers(MarinaProxy marinaProxy, CompareType compareType, Question question, 
			Date date, String valueToCompareName, Date dateToCompare, String valueToCompareName2, Date dateToCompare2) throws CheckException {
		boolean checksOk = true;
		switch (compareType) {
		case EQ:
			if (!Utils.isEqualWithoutTimeInstance(date, dateToCompare)) {
				checksOk = false;
			}
			break;
		case LT:
			if (!Utils.isBeforeWithoutTimeInstance(date, dateToCompare)) {
				checksOk = false;
			}
			break;
		case GT:
			if (!Utils.isAfterWithoutTimeInstance(date, dateToCompare)) {
				checksOk = false;
			}
			break;
		case LTE:
			if (!Utils.isBeforeOrEqualWithoutTimeInstance(date, dateToCompare)) {
				checksOk = false;
			}
			break;
		case GTE:
			if (!Utils.isAfterOrEqualWithoutTimeInstance(date, dateToCompare)) {
				checksOk = false;
			}
			break;
		case BETWEEN:
			if (!Utils.isBetweenDatesWithoutTimeInstance(date, dateToCompare, dateToCompare2, true, true)) {
				checksOk = false;
			}
			break;
		default:
			break;
		}
		if (!checksOk) {
			throw new CheckException(getMessageForCompareType(marinaProxy, compareType, question, valueToCompareName, valueToCompareName2));
		}
	}

	/**
	 * BETWEEN names both bounds, with the second shown blank when missing; the other types use one
	 * translation key each.
	 */
	private String getMessageForCompareType(MarinaProxy marinaProxy, CompareType compareType, Question question, String valueToCompareName, String valueToCompareName2) {
		if (compareType.isBetween()) {
			return marinaProxy.getTranslation("VALUE_MUST_BE_BETWEEN_VALUES", question.getQuestion(), valueToCompareName, StringUtils.emptyIfNull(valueToCompareName2));
		} else {
			return marinaProxy.getTranslation(getTransKeyForCompareType(compareType), question.getQuestion(), valueToCompareName);
		}
	}

	/**
	 * BETWEEN is sent elsewhere by getMessageForCompareType, so null is returned only for types
	 * not listed here.
	 */
	private String getTransKeyForCompareType(CompareType compareType) {
		switch (compareType) {
		case EQ:
			return "VALUE_MUST_BE_EQUAL_TO_ANOTHER_VALUE";
		case LT:
			return "VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE";
		case GT:
			return "VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE";
		case LTE:
			return "VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE";
		case GTE:
			return "VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE";
		case BETWEEN:
		default:
			return null;
		}
	}

	/**
	 * Each answer is tied to the master before its insert, in list order.
	 */
	private void insertQuestionnaireAnswers(MarinaProxy marinaProxy, Long idQuestionnaireAnswerMaster, List<QuestionnaireAnswer> questionnaireAnswers) {
		for (QuestionnaireAnswer questionnaireAnswer : questionnaireAnswers) {
			questionnaireAnswer.setIdQuestionnaireAnswerMaster(idQuestionnaireAnswerMaster);
			insertQuestionnaireAnswer(marinaProxy, questionnaireAnswer);
		}
	}

	/**
	 * Stored answers are matched with submitted ones by question id. Stored ones without a match
	 * are deleted, changed ones take the submitted values, and submitted ones without a stored
	 * match are inserted.
	 */
	private void updateQuestionnaireAnswers(MarinaProxy marinaProxy, Long idQuestionnaireAnswerMaster, List<QuestionnaireAnswer> questionnaireAnswers) {
		List<QuestionnaireAnswer> existingAnswers = getQuestionnaireAnswersByIdQuestionnaireAnswerMaster(idQuestionnaireAnswerMaster);
		for (QuestionnaireAnswer existingAnswer : existingAnswers) {
			QuestionnaireAnswer currentAnswer = questionnaireAnswers.stream().filter(ca -> NumberUtils.isEqualTo(ca.getIdQuestion(), existingAnswer.getIdQuestion())).findFirst().orElse(null);
			if (Objects.isNull(currentAnswer)) {
				deleteQuestionnaireAnswer(marinaProxy, existingAnswer);
			} else if (!existingAnswer.areAllAnswersSameComparedTo(currentAnswer)) { //if answers were not same, update existing
				existingAnswer.transferAnswersFrom(currentAnswer);
				updateQuestionnaireAnswer(marinaProxy, existingAnswer);
			}
		}
		// A submitted answer is inserted only if no stored answer had its question id.
		for (QuestionnaireAnswer questionnaireAnswer : questionnaireAnswers) {
			if (!existingAnswers.stream().anyMatch(ea -> NumberUtils.isEqualTo(ea.getIdQuestion(), questionnaireAnswer.getIdQuestion()))) {
				questionnaireAnswer.setIdQuestionnaireAnswerMaster(idQuestionnaireAnswerMaster);
				insertQuestionnaireAnswer(marinaProxy, questionnaireAnswer);
			}
		}
	}

	/**
	 * Runs once after a new master and its answers are saved; a missing questionnaire ends it. At
	 * most one type action runs, and a data-proxy questionnaire takes precedence over its type.
	 * The file step comes after it because type actions can set the owner and boat the files
	 * attach to; mapped-data updates, the report and notifications follow.
	 */
	@Override
	public void doActionsAfterQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		Questionnaire questionnaire = utilsEJB.findEntity(Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
		if (Objects.isNull(questionnaire)) {
			return;
		}
		
		// A data proxy inserts entities for all of its mapped tables instead of running the
		// type-specific handling.
		if (questionnaire.isActingAsDataProxy()) {
			insertEntitiesFromQuestionnaireAnswer(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isReservation()) {
			doActionAfterReservationQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isWaitlist()) {
			doActionAfterWaitlistQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isContactUs()) {
			doActionAfterContactUsQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isReservationAgreement()) {
			doActionAfterReservationAgreementQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isNewContact()) {
			doActionAfterNewContactQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isNewCustomer()) {
			doActionAfterNewCustomerQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isContractApproval()) {
			doActionAfterContractApprovalQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isCranePlanning()) {
			doActionAfterCranePlanningQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		}
		// Owner and vessel files are taken from the answers once the owner and boat ids are final.
		saveQuestionnaireAnswerFilesIfNeeded(marinaProxy, questionnaireAnswerMaster);
		
		// For a data proxy this writes the same answers again over the entities just inserted.
		if (questionnaire.isActingAsDataProxyOrShouldUpdateMappedData()) {
			updateEntitiesFromQuestionnaireAnswer(marinaProxy, questionnaireAnswerMaster);
		}
		// The report runs after the type actions, so the owner, boat and main data id it uses are
		// already set.
		if (questionnaire.shouldCreateAndSaveReport()) {
			createAndSaveReportAfterQuestionnaireAnswerMasterInsert(marinaProxy, questionnaire, questionnaireAnswerMaster);
		}
		// Notifications are sent here only when the questionnaire has no success stored procedure
		// name.
		if (StringUtils.isBlank(questionnaire.getStoredProcNameSuccess())) {
			sendNotificationsAfterQuestionnaireAnswerMasterInsert(marinaProxy, questionnaire, questionnaireAnswerMaster);
		}
	}

	/**
	 * The questionnaire's e-mail (its template, else its template type) and the contact-us staff and
	 * customer e-mails go out for the answer master; the questionnaire's alarm check raises an
	 * alarm.
	 */
	@Override
	public void sendNotificationsAfterQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy, Questionnaire questionnaire,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		// An e-mail template id takes precedence over a template type; the contact-us e-mails are
		// sent in addition to either.
		if (Objects.nonNull(questionnaire.getIdEmailTemplate())) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, questionnaire.getIdEmailTemplate(), questionnaireAnswerMaster.getId());
		} else if (StringUtils.isNotBlank(questionnaire.getEmailTemplateType())) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, questionnaire.getEmailTemplateType(), questionnaireAnswerMaster.getId());
		}
		if (questionnaire.getQuestionnaireType().isContactUs()) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.CONTACT_US_QUESTIONNAIRE_STAFF.getCode(),
					questionnaireAnswerMaster.getId());
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.CONTACT_US_QUESTIONNAIRE_CUSTOMER.getCode(),
					questionnaireAnswerMaster.getId());
		}
		// The alarm is immediate, priority 3, and points at the master's row in
		// QUESTIONNAIRE_ANSWER_MASTER, with the questionnaire's name as the user message.
		if (StringUtils.isNotBlank(questionnaire.getAlarmCheckCode())) {
			AlarmData alarmData = new AlarmData();
			alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.MARINA_MASTER.getCode());
			alarmData.setSfalarm(Nnalarm.AlarmType.DATA_UPDATE.getCode());
			alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
			alarmData.setAsociatedTable("QUESTIONNAIRE_ANSWER_MASTER");
			alarmData.setAsociatedData(String.valueOf(questionnaireAnswerMaster.getId()));
			alarmData.setIdLastnika(questionnaireAnswerMaster.getIdLastnika());
			alarmData.setIdPlovila(questionnaireAnswerMaster.getIdPlovila());
			alarmData.setPriority(AlarmPriority.PRIORITY3.getCode());
			alarmData.setUserMessage(questionnaire.getName());
			alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, questionnaire.getAlarmCheckCode(), alarmData);
		}
	}

	/**
	 * A reservation request: the owner and boat are created when the master has neither, then the
	 * reservation from the REZERVAC answers.
	 */
	private void doActionAfterReservationQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		// The owner and boat are created only when the master has neither; a master with just one
		// of them keeps it and gets nothing new.
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
		if (Objects.isNull(questionnaireAnswerMaster.getIdLastnika()) && Objects.isNull(questionnaireAnswerMaster.getIdPlovila())) {
			createOwnerAndBoatFromQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster, answers);
		}
		// A reservation is added only when the master has none and some REZERVAC answer is not
		// blank; its id is written back on the master.
		if (Objects.isNull(questionnaireAnswerMaster.getIdRezervac()) && isAnyDataPresentInAnswers("REZERVAC", answers)) {
			Rezervac rezervac = getRezervacDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
			rezervac.setIdLastnika(questionnaireAnswerMaster.getIdLastnika());
			rezervac.setIdPlovila(questionnaireAnswerMaster.getIdPlovila());
			rezervacEJB.insertRezervac(marinaProxy, rezervac);
			questionnaireAnswerMaster.setIdRezervac(rezervac.getId());
		}
	}

	/**
	 * A waitlist application: the owner and boat are created when the master has neither, then the
	 * waitlist entry from the WAITLIST answers.
	 */
	private void doActionAfterWaitlistQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
		if (Objects.isNull(questionnaireAnswerMaster.getIdLastnika()) && Objects.isNull(questionnaireAnswerMaster.getIdPlovila())) {
			createOwnerAndBoatFromQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster, answers);
		}
		// Same rule for the waitlist entry, which is built by reflection from the WAITLIST
		// answers.
		if (Objects.isNull(questionnaireAnswerMaster.getIdWaitlist()) && isAnyDataPresentInAnswers("WAITLIST", answers)) {
			Waitlist waitlist = getObjectFromQuestionnaireAnswers(Waitlist.class, "WAITLIST", answers);
			waitlist.setIdLastnika(questionnaireAnswerMaster.getIdLastnika());
			waitlist.setIdPlovila(questionnaireAnswerMaster.getIdPlovila());
			waitlistEJB.insertWaitlist(marinaProxy, waitlist);
			questionnaireAnswerMaster.setIdWaitlist(waitlist.getIdWaitlist());
		}
	}

	/**
	 * A contact request from someone not known yet becomes an owner (with the enquiry from the
	 * answers) and boat.
	 */
	private void doActionAfterContactUsQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		// Only the owner is tested: a master with an owner gets nothing new, even when it has no
		// boat.
		if (Objects.isNull(questionnaireAnswerMaster.getIdLastnika())) {
			List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
			createOwnerAndBoatFromQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster, answers);
		}
	}

	/**
	 * Inserts the owner (and the boat, when boat data was answered) from the answers through the
	 * questionnaire's duplicate checks, so a known owner or boat is reused, and sets their ids on
	 * the master. Nothing is done without owner data.
	 */
	private void createOwnerAndBoatFromQuestionnaireAnswers(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster,
			List<VQuestionnaireAnswer> answers) throws CheckException {
		if (!isAnyOwnerDataPresentInAnswers(answers)) {
			return;
		}
		// The Kupci is checked as coming from an external source before anything is inserted.
		Kupci owner = getOwnerDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
		kupciEJB.checkKupciOriginatedFromExternalSource(marinaProxy, owner);
		Plovila boat = isAnyBoatDataPresentInAnswers(answers) ? getBoatDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers) : null;
		Questionnaire questionnaire = utilsEJB.findEntity(Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
		IdData idData = duplicateCheckEJB.insertOwnerAndBoatWithDuplicateCheck(marinaProxy, owner, boat,
				Objects.nonNull(questionnaire) ? questionnaire.getIdDuplicateCheckOwner() : null,
				Objects.nonNull(questionnaire) ? questionnaire.getIdDuplicateCheckBoat() : null);
		questionnaireAnswerMaster.setIdLastnika(idData.getIdLastnika());
		// A boat id already on the master is replaced only when the duplicate check returns one.
		if (Objects.nonNull(idData.getIdPlovila())) {
			questionnaireAnswerMaster.setIdPlovila(idData.getIdPlovila());
		}
	}

	/**
	 * For a data proxy, each mapped table becomes at most one entity, owners and boats first.
	 * Tables whose entity the master already points at are skipped. mainDataId is reset after each
	 * insert, so it ends as the id of the last IDRetrievable entity inserted, or null when that id
	 * is not a Long; for example, tables KUPCI and REZERVAC leave the Rezervac id.
	 */
	private void insertEntitiesFromQuestionnaireAnswer(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
		List<String> mappedTables = answers.stream().map(a -> a.getMapTableName()).distinct().collect(Collectors.toList());
		
		sortMappedTablesBasedOnInsertProperty(mappedTables);
		for (String mappedTable : mappedTables) {
			List<VQuestionnaireAnswer> questionnaireAnswersForTable = answers.stream()
					.filter(a -> StringUtils.isNotBlank(a.getMapColumnName()))
					.filter(a -> StringUtils.areTrimmedStrEql(mappedTable, a.getMapTableName()))
					.collect(Collectors.toList());
			// A table none of whose answers has a mapped column is skipped.
			if (Utils.isNullOrEmpty(questionnaireAnswersForTable)) {
				continue; //no answers
			}
			
			// TableEntityMap turns the table name into the entity class that reflection fills.
			Class<?> entityClass = TableEntityMap.getEntityClassFromTableName(mappedTable);
			if (Objects.nonNull(getEntityFromClassAndAnswer(entityClass, questionnaireAnswerMaster))) {
				continue; //do not allow inserting more than one of same entity type
			}
			
			Object entity = insertEntityFromQuestionnaireAnswers(marinaProxy, entityClass, questionnaireAnswerMaster, questionnaireAnswersForTable);
			if (Objects.nonNull(entity) && entity instanceof IDRetrievable) {
				Object mainDataId = ((IDRetrievable) entity).getId();
				questionnaireAnswerMaster.setMainDataId(mainDataId instanceof Long ? (Long) mainDataId : null);
			}
		}
	}

	/**
	 * Puts KUPCI at index 0 and then PLOVILA at 1, or at 0 when there is no KUPCI; KUPCI is
	 * swapped first, so the second swap cannot move it. For example, PLOVILA, WAITLIST, KUPCI
	 * becomes KUPCI, WAITLIST, PLOVILA and then KUPCI, PLOVILA, WAITLIST.
	 */
	private void sortMappedTablesBasedOnInsertProperty(List<String> mappedTables) {
		if (Utils.isNullOrEmpty(mappedTables)) {
			return;
		}
		
		//customers are inserted first, boats right after them
		if (mappedTables.contains("KUPCI")) {
			Collections.swap(mappedTables, mappedTables.indexOf("KUPCI"), 0);
		}
		if (mappedTables.contains("PLOVILA")) {
			Collections.swap(mappedTables, mappedTables.indexOf("PLOVILA"), mappedTables.contains("KUPCI") ? 1 : 0);
		}
	}

	/**
	 * Builds the entity from the answers, stamps and links it through the interfaces it
	 * implements, then inserts it. Owner and boat ids come from the master, which is why those
	 * tables go first. Returns null when every answer for the table is empty.
	 */
	private Object insertEntityFromQuestionnaireAnswers(MarinaProxy marinaProxy, Class<?> entityClass, 
			QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> questionnaireAnswersForTable) {
		Object entity = getEntityFromQuestionnaireAnswers(marinaProxy, entityClass, questionnaireAnswersForTable);
		if (Objects.isNull(entity)) {
			return null;
		}
		
		// Creation stamps use the proxy's user and the database clock, as for questionnaires.
		if (entity instanceof UserDateCreatedSettable) {
			UserDateCreatedSettable userDateSettable = (UserDateCreatedSettable) entity;
			userDateSettable.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
			userDateSettable.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		}
		if (entity instanceof LocationIDSettable) {
			((LocationIDSettable) entity).setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		// The owner and boat ids here were set on the master by tables inserted earlier in the
		// same run.
		if (entity instanceof OwnerIDSettable) {
			((OwnerIDSettable) entity).setIdLastnika(questionnaireAnswerMaster.getIdLastnika());
		}
		if (entity instanceof BoatIDSettable) {
			((BoatIDSettable) entity).setIdPlovila(questionnaireAnswerMaster.getIdPlovila());
		}
		if (entity instanceof QuestionnaireAnswerMasterIDSettable) {
			((QuestionnaireAnswerMasterIDSettable) entity).setIdQuestionnaireAnswerMaster(questionnaireAnswerMaster.getId());
		}
		// The insert goes through the bean for the entity's kind, so that bean's own rules apply.
		insertEntityBasedOnType(marinaProxy, entity, questionnaireAnswerMaster);
		return entity;
	}


	/**
	 * Kupci and Plovila go through duplicate checks, so an existing owner or boat can come back
	 * and its id is used. The other listed kinds are inserted through their beans. Each kind is
	 * taken only when the master has no id of that kind yet, and the new id is written to the
	 * master; everything else gets a plain insert.
	 */
	private void insertEntityBasedOnType(MarinaProxy marinaProxy, Object entity, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		Questionnaire questionnaire = utilsEJB.findEntity(Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
		if(entity instanceof Kupci && Objects.isNull(questionnaireAnswerMaster.getIdLastnika())) {
			Kupci kupci = kupciEJB.insertOwnerWithDuplicateCheck(marinaProxy, Objects.nonNull(questionnaire)
					? questionnaire.getIdDuplicateCheckOwner() : null, (Kupci) entity);
			questionnaireAnswerMaster.setIdLastnika(kupci.getId_2());
		} else if(entity instanceof Plovila && Objects.isNull(questionnaireAnswerMaster.getIdPlovila())) {
			Plovila plovilo = plovilaEJB.insertBoatWithDuplicateCheck(marinaProxy, Objects.nonNull(questionnaire)
					? questionnaire.getIdDuplicateCheckBoat(): null, (Plovila) entity, questionnaireAnswerMaster.getIdLastnika());
			questionnaireAnswerMaster.setIdPlovila(plovilo.getId_2());
		} else if(entity instanceof RacuniKupcev && Objects.isNull(questionnaireAnswerMaster.getIdRacuna())) {
			ownerAccountEJB.insertRacuniKupcev(marinaProxy, (RacuniKupcev) entity);
			questionnaireAnswerMaster.setIdRacuna(((RacuniKupcev) entity).getIdRacuna());
		} else if(entity instanceof Waitlist && Objects.isNull(questionnaireAnswerMaster.getIdWaitlist())) {
			waitlistEJB.insertWaitlist(marinaProxy, (Waitlist) entity);
			questionnaireAnswerMaster.setIdWaitlist(((Waitlist) entity).getIdWaitlist());
		} else if(entity instanceof Najave && Objects.isNull(questionnaireAnswerMaster.getIdNajave())) {
			najaveEJB.insertNajave(marinaProxy, (Najave) entity);
			questionnaireAnswerMaster.setIdNajave(((Najave) entity).getId());
		} else if(entity instanceof Rezervac && Objects.isNull(questionnaireAnswerMaster.getIdRezervac())) {
			rezervacEJB.insertRezervac(marinaProxy, (Rezervac) entity);
			questionnaireAnswerMaster.setIdRezervac(((Rezervac) entity).getId());
		} else if(entity instanceof MPogodbe && Objects.isNull(questionnaireAnswerMaster.getIdPogodbe())) {
			contractEJB.insertMPogodbe(marinaProxy, (MPogodbe) entity);
			questionnaireAnswerMaster.setIdPogodbe(((MPogodbe) entity).getIdPogodbe());
		} else if(entity instanceof MDeNa && Objects.isNull(questionnaireAnswerMaster.getIdDn())) {
			workOrderEJB.insertMDeNa(marinaProxy, (MDeNa) entity);
			questionnaireAnswerMaster.setIdDn(((MDeNa) entity).getIdDn());
		} else {
			utilsEJB.insertEntity(marinaProxy, entity);
		}
	}

	/**
	 * Returns null when no answer for the table has a value, so no empty entity is inserted. The
	 * class needs an accessible no-argument constructor; a failure is logged and gives null.
	 */
	private Object getEntityFromQuestionnaireAnswers(MarinaProxy marinaProxy, Class<?> entityClass,
			List<VQuestionnaireAnswer> questionnaireAnswersForTable) {
		if(questionnaireAnswersForTable.stream().allMatch(a -> Objects.isNull(a.getFirstNonNullAnswer()))) {
			return null;
		}
		
		Object entityInstance = null;
		try {
			entityInstance = entityClass.newInstance();			
		} catch (InstantiationException | IllegalAccessException e) {
			Logger.log(e);
			return null;
		}
		setEntityValuesFromQuestionnaireAnswers(entityClass, entityInstance, questionnaireAnswersForTable);
		return entityInstance;
	}

	/**
	 * Each mapped column name is camel-cased into a property name, and columns without a setter
	 * are skipped. The getter's return type picks the conversion. Answers without a value leave
	 * the property as it is, which matters when existing entities are updated.
	 */
	private void setEntityValuesFromQuestionnaireAnswers(Class<?> entityClass, Object entity, List<VQuestionnaireAnswer> questionnaireAnswersForTable) {
		for(VQuestionnaireAnswer answer : questionnaireAnswersForTable) {
			String propertyName = StringUtils.convertUnderscoreSeparatedStringToCamelCase(answer.getMapColumnName());
			Method setter = Utils.getMethodFromClassByPropertyName(entityClass, propertyName, false);
			if(Objects.isNull(setter)) {
				continue;
			}
			Object answerValue = answer.getFirstNonNullAnswer();
			if(Objects.nonNull(answerValue)) {
				Method getter = Utils.getMethodFromClassByPropertyName(entityClass, propertyName, true);
				// Converts the answer to the property's type before the setter is called, since a
				// stored number is always a BigDecimal.
				Object finalAnswerValue = getFinalAnswerValue(answerValue, getter.getReturnType());
				Utils.setPropertyValueToObject(entity, propertyName, finalAnswerValue, getAnswerValueClass(finalAnswerValue));
			}
		}
	}

	/**
	 * Adapts answer types to the property: BigDecimal becomes Long or Integer with any fraction
	 * dropped (12.7 becomes 12), and java.sql.Date becomes LocalDate; other values pass unchanged.
	 */
	private Object getFinalAnswerValue(Object answerValue, Class<?> expectedReturnType) {
		Object finalAnswerValue = answerValue;
		if(finalAnswerValue.getClass().isAssignableFrom(BigDecimal.class) && expectedReturnType.isAssignableFrom(Long.class)) {
			return ((BigDecimal) answerValue).longValue();
		} else if(finalAnswerValue.getClass().isAssignableFrom(BigDecimal.class) && expectedReturnType.isAssignableFrom(Integer.class)) {
			return ((BigDecimal) answerValue).intValue();
		} else if(finalAnswerValue.getClass().isAssignableFrom(java.sql.Date.class) && expectedReturnType.isAssignableFrom(LocalDate.class)) {
			finalAnswerValue = DateUtils.convertDateToLocalDate((Date) finalAnswerValue);
		}
		return finalAnswerValue;
	}

	/**
	 * A java.sql.Date is reported as java.util.Date, so the setter is looked up with
	 * java.util.Date as its parameter type.
	 */
	private Class<?> getAnswerValueClass(Object answerValue) {
		Class<?> clas = answerValue.getClass();
		if(clas.isAssignableFrom(java.sql.Date.class)) {
			return Date.class;
		}
		return clas;
	}

	/**
	 * Calls the named procedure with the master id as its one IN parameter. Any failure is logged
	 * and swallowed, so the caller continues.
	 */
	@Override
	public void callStoredProcedure(String storedProcedureName, Long idQuestionnaireAnswerMaster) {
		try {
			StoredProcedureQuery sp = em.createStoredProcedureQuery(storedProcedureName);
			sp.registerStoredProcedureParameter(0, Long.class, ParameterMode.IN);
			sp.setParameter(0, idQuestionnaireAnswerMaster);
			sp.execute();
		} catch(Exception e) {
			Logger.log(e);
		}
	}

	/**
	 * The master's current owner and boat ids are copied onto the loaded view rows, in memory
	 * only, so ids set by the type actions in this same call decide where files go. Blank answers
	 * are skipped; answers mapped to DATOTEKE_KUPCEV need an owner, and those mapped to
	 * DATOTEKE_PLOVIL need a boat.
	 */
	private void saveQuestionnaireAnswerFilesIfNeeded(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());

		answers.stream().forEach(a -> a.setIdLastnika(questionnaireAnswerMaster.getIdLastnika()));
		answers.stream().forEach(a -> a.setIdPlovila(questionnaireAnswerMaster.getIdPlovila()));
		for(VQuestionnaireAnswer answer: answers) {
			if(answer.areAllAnswersBlank()) {
				continue;
			}
			if(Objects.nonNull(answer.getIdLastnika()) && StringUtils.areTrimmedStrEql(answer.getMapTableName(), "DATOTEKE_KUPCEV")) {
				DatotekeKupcev ownerFile = createAndInsertOwnerFileFromQuestionnaireAnswer(marinaProxy, questionnaireAnswerMaster, answer);
				doActionsAfterOwnerFileInsert(questionnaireAnswerMaster, ownerFile);
			} else if(Objects.nonNull(answer.getIdPlovila()) && StringUtils.areTrimmedStrEql(answer.getMapTableName(), "DATOTEKE_PLOVIL")) {
				createAndInsertVesselFileFromQuestionnaireAnswer(marinaProxy, questionnaireAnswerMaster, answer);
			}
		}
	}

	/**
	 * Answers of the master that carry a table mapping, as the named query selects them; most of
	 * the mapping-based steps start from this list.
	 */
	private List<VQuestionnaireAnswer> getAllQuestionnaireAnswersByIdAndNonNullTableMapping(Long idQuestionnaireAnswerMaster) {
		TypedQuery<VQuestionnaireAnswer> query = em.createNamedQuery("VQuestionnaireAnswer.getAllByIdQuestionnaireAnswerMasterAndNonNullTableMapping", VQuestionnaireAnswer.class);
		query.setParameter("idQuestionnaireAnswerMaster", idQuestionnaireAnswerMaster);
		return query.getResultList();
	}

	private DatotekeKupcev createAndInsertOwnerFileFromQuestionnaireAnswer(MarinaProxy marinaProxy, 
			QuestionnaireAnswerMaster questionnaireAnswerMaster, VQuestionnaireAnswer answer) {
		DatotekeKupcev datotekeKupcev = createDatotekeKupcevFromQuestionnaireAnswer(questionnaireAnswerMaster, answer);
		ownerFileEJB.insertDatotekeKupcev(marinaProxy, datotekeKupcev);
		return datotekeKupcev;
	}

	/**
	 * The extension is upper-cased, so 'scan.pdf' gives 'PDF'. Bytes come from the file system
	 * when the answer has a file reference (null if that file cannot be read), otherwise from the
	 * blob. The document type is the question's file type, or else SIGNATURE or OTHER depending on
	 * the question type.
	 */
	private DatotekeKupcev createDatotekeKupcevFromQuestionnaireAnswer(QuestionnaireAnswerMaster questionnaireAnswerMaster, VQuestionnaireAnswer answer) {
		DatotekeKupcev datotekeKupcev = new DatotekeKupcev();
		datotekeKupcev.setIdKupca(answer.getIdLastnika());
		datotekeKupcev.setIdDn(questionnaireAnswerMaster.getIdDn());
		datotekeKupcev.setIdPogodbe(questionnaireAnswerMaster.getIdPogodbe());
		datotekeKupcev.setIdRezervac(questionnaireAnswerMaster.getIdRezervac());
		datotekeKupcev.setImeDatoteke(answer.getFilename());
		datotekeKupcev.setKoncnica(FilenameUtils.getExtension(answer.getFilename()).toUpperCase());
		datotekeKupcev.setFileId(answer.getQuestionFileId());
		// A question marked for all locations turns off the default location on the new file.
		if(StringUtils.getBoolFromEngStr(answer.getQuestionFileOnAllLocations())) {			
			datotekeKupcev.setAssignDefaultLocation(false);
		}
		
		if(StringUtils.isNotBlank(answer.getFileReference())) {
			FileByteData fileByteData = FileCRUD.getFileWithoutException("QUESTIONNAIRE_ANSWER", answer.getFileReference());
			datotekeKupcev.setDatoteka(Objects.nonNull(fileByteData) ? fileByteData.getFileData() : null);
		} else {
			datotekeKupcev.setDatoteka(answer.getBlobAnswer());
		}
		
		if(StringUtils.isNotBlank(answer.getQuestionFileType())) {
			datotekeKupcev.setVrsta(answer.getQuestionFileType());
		} else {
			datotekeKupcev.setVrsta(Question.QuestionType.fromCode(answer.getQuestionType()).isSignature() ? 
					NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.SIGNATURE.getCode() : NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.OTHER.getCode());
		}
		return datotekeKupcev;
	}

	/**
	 * A signature file becomes the owner signature of the master's work order and contract, when
	 * those exist; the found entities are changed without an explicit update call.
	 */
	private void doActionsAfterOwnerFileInsert(QuestionnaireAnswerMaster questionnaireAnswerMaster, DatotekeKupcev datotekeKupcev) {
		if(Objects.nonNull(questionnaireAnswerMaster.getIdDn()) && datotekeKupcev.getDocumentType().isSignature()) {
			MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, questionnaireAnswerMaster.getIdDn());
			if(Objects.nonNull(workOrder)) {
				workOrder.setIdOwnerSignature(datotekeKupcev.getIdDatotekeKupcev()); 
			}
		}
		if(Objects.nonNull(questionnaireAnswerMaster.getIdPogodbe()) && datotekeKupcev.getDocumentType().isSignature()) {
			MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, questionnaireAnswerMaster.getIdPogodbe());
			if(Objects.nonNull(contract)) {
				contract.setIdOwnerSignature(datotekeKupcev.getIdDatotekeKupcev());
			}
		}
	}

	private void createAndInsertVesselFileFromQuestionnaireAnswer(MarinaProxy marinaProxy, 
			QuestionnaireAnswerMaster questionnaireAnswerMaster, VQuestionnaireAnswer answer) {
		DatotekePlovil datotekePlovil = createDatotekePlovilFromQuestionnaireAnswer(questionnaireAnswerMaster, answer);
		vesselFileEJB.insertDatotekePlovil(marinaProxy, datotekePlovil);
	}

	/**
	 * setId takes the boat id here. Unlike the owner file, the document type is only the
	 * question's file type, with no signature fallback.
	 */
	private DatotekePlovil createDatotekePlovilFromQuestionnaireAnswer(QuestionnaireAnswerMaster questionnaireAnswerMaster, VQuestionnaireAnswer answer) {
		DatotekePlovil datotekePlovil = new DatotekePlovil();
		datotekePlovil.setId(answer.getIdPlovila());
		datotekePlovil.setIdPogodbe(questionnaireAnswerMaster.getIdPogodbe());
		datotekePlovil.setDatoteka(answer.getFilename());
		datotekePlovil.setTip(FilenameUtils.getExtension(answer.getFilename()).toUpperCase());
		datotekePlovil.setDocumenttype(answer.getQuestionFileType());
		datotekePlovil.setFileId(answer.getQuestionFileId());
		if(StringUtils.getBoolFromEngStr(answer.getQuestionFileOnAllLocations())) {			
			datotekePlovil.setAssignDefaultLocation(false);
		}
		
		if(StringUtils.isNotBlank(answer.getFileReference())) {
			FileByteData fileByteData = FileCRUD.getFileWithoutException("QUESTIONNAIRE_ANSWER", answer.getFileReference());
			datotekePlovil.setDokument(Objects.nonNull(fileByteData) ? fileByteData.getFileData() : null);
		} else {
			datotekePlovil.setDokument(answer.getBlobAnswer());
		}
		return datotekePlovil;
	}

	/**
	 * The flush first writes pending rows so the report generator can read them. A data proxy
	 * reports on its main data id, other questionnaires on the master id. The file goes to the
	 * boat when the destination is DATOTEKE_PLOVIL and a boat is set, otherwise to the owner for
	 * DATOTEKE_KUPCEV; a null report does nothing.
	 */
	private void createAndSaveReportAfterQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			Questionnaire questionnaire, QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		utilsEJB.flush();
		Long id = questionnaire.isActingAsDataProxy() ? questionnaireAnswerMaster.getMainDataId() : questionnaireAnswerMaster.getId();
		FileByteData reportData = createReportDataFromQuestionnaire(marinaProxy, questionnaire, id);
		if(Objects.isNull(reportData)) {
			return;
		}
		if(Objects.nonNull(questionnaireAnswerMaster.getIdPlovila()) && StringUtils.areTrimmedUpperStrEql(questionnaire.getReportFileDestinationTable(), "DATOTEKE_PLOVIL")) {
			createAndInsertVesselFileFromQuestionnaireReportData(marinaProxy, questionnaireAnswerMaster, questionnaire, reportData);
		} else if(Objects.nonNull(questionnaireAnswerMaster.getIdLastnika()) && StringUtils.areTrimmedUpperStrEql(questionnaire.getReportFileDestinationTable(), "DATOTEKE_KUPCEV")) {
			createAndInsertOwnerFileFromQuestionnaireReportData(marinaProxy, questionnaireAnswerMaster, questionnaire, reportData);			
		}
	}

	/**
	 * The report date is the database's current date. A print translation, when set, picks the
	 * layout; otherwise the print module id does. The table name comes from the print module.
	 */
	private FileByteData createReportDataFromQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire, Long id) throws IrmException {
		LocalDate reportDate = utilsEJB.getCurrentDBLocalDate();
		String tableName = PrintModuli.PrintModuleId.fromCode(questionnaire.getIdPrintModule()).getTableName();
		if(Objects.nonNull(questionnaire.getIdPrintPrevod())) {
			return crystalReportsEJB.generateReportForPrintModuleByIdPrintPrevod(marinaProxy, questionnaire.getIdPrintPrevod(), id, reportDate, tableName);
		}
		return crystalReportsEJB.generateReportForPrintModuleById(marinaProxy, questionnaire.getIdPrintModule(), id, reportDate, tableName);
	}

	private void createAndInsertVesselFileFromQuestionnaireReportData(MarinaProxy marinaProxy, 
			QuestionnaireAnswerMaster questionnaireAnswerMaster, Questionnaire questionnaire, FileByteData reportData) {
		DatotekePlovil datotekePlovil = createDatotekePlovilFromQuestionnaireReportData(questionnaireAnswerMaster, questionnaire, reportData);
		vesselFileEJB.insertDatotekePlovil(marinaProxy, datotekePlovil);
	}

	/**
	 * File name, type and bytes come from the report; the document type, file id and all-locations
	 * flag come from the questionnaire's report settings.
	 */
	private DatotekePlovil createDatotekePlovilFromQuestionnaireReportData(QuestionnaireAnswerMaster questionnaireAnswerMaster,
			Questionnaire questionnaire, FileByteData reportData) {
		DatotekePlovil datotekePlovil = new DatotekePlovil();
		datotekePlovil.setId(questionnaireAnswerMaster.getIdPlovila());
		datotekePlovil.setIdPogodbe(questionnaireAnswerMaster.getIdPogodbe());
		datotekePlovil.setDatoteka(reportData.getFilename());
		datotekePlovil.setTip(FilenameUtils.getExtension(reportData.getFilename()).toUpperCase());
		datotekePlovil.setDocumenttype(questionnaire.getReportFileType());
		datotekePlovil.setFileId(questionnaire.getReportFileId());
		datotekePlovil.setDokument(reportData.getFileData());
		if(StringUtils.getBoolFromEngStr(questionnaire.getReportFileOnAllLocations())) {			
			datotekePlovil.setAssignDefaultLocation(false);
		}
		return datotekePlovil;
	}

	private void createAndInsertOwnerFileFromQuestionnaireReportData(MarinaProxy marinaProxy, 
			QuestionnaireAnswerMaster questionnaireAnswerMaster, Questionnaire questionnaire, FileByteData reportData) {
		DatotekeKupcev datotekeKupcev = createDatotekeKupcevFromQuestionnaireReportData(questionnaireAnswerMaster, questionnaire, reportData);
		ownerFileEJB.insertDatotekeKupcev(marinaProxy, datotekeKupcev);
	}

	/**
	 * Same as the vessel report file, but linked to the master's owner, work order, contract and
	 * reservation.
	 */
	private DatotekeKupcev createDatotekeKupcevFromQuestionnaireReportData(QuestionnaireAnswerMaster questionnaireAnswerMaster,
			Questionnaire questionnaire, FileByteData reportData) {
		DatotekeKupcev datotekeKupcev = new DatotekeKupcev();
		datotekeKupcev.setIdKupca(questionnaireAnswerMaster.getIdLastnika());
		datotekeKupcev.setIdDn(questionnaireAnswerMaster.getIdDn());
		datotekeKupcev.setIdPogodbe(questionnaireAnswerMaster.getIdPogodbe());
		datotekeKupcev.setIdRezervac(questionnaireAnswerMaster.getIdRezervac());
		datotekeKupcev.setImeDatoteke(reportData.getFilename());
		datotekeKupcev.setKoncnica(FilenameUtils.getExtension(reportData.getFilename()).toUpperCase());
		datotekeKupcev.setVrsta(questionnaire.getReportFileType());
		datotekeKupcev.setFileId(questionnaire.getReportFileId());
		datotekeKupcev.setDatoteka(reportData.getFileData());
		if(StringUtils.getBoolFromEngStr(questionnaire.getReportFileOnAllLocations())) {			
			datotekeKupcev.setAssignDefaultLocation(false);
		}
		return datotekeKupcev;
	}

	/**
	 * Links the reservation to this agreement master and updates it. On the portal, the agreement
	 * report is generated and saved after a flush, so the report sees the link. A master without a
	 * reservation does nothing.
	 */
	private void doActionAfterReservationAgreementQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, questionnaireAnswerMaster.getIdRezervac());
		if (Objects.isNull(rezervac)) {
			return;
		}
		rezervac.setIdQuestionAnswerAgreement(questionnaireAnswerMaster.getId());
		rezervacEJB.updateRezervac(marinaProxy, rezervac);
		if (marinaProxy.isMarinaMasterPortal()) {
			em.flush();
			crystalReportsEJB.generateAndSaveReportForPrintModuleById(marinaProxy, PrintModuli.PrintModuleId.REZERVAC_AGREEMENT,
					PrintPrevod.FilterType.RESERVATION_AGREEMENT, rezervac.getId(), utilsEJB.getCurrentDBLocalDate(), "REZERVAC");
		}
	}

	/**
	 * Requires an owner on the master. The answers then give a new Kupci, which is checked as
	 * external, inserted and linked to that owner as a contact person.
	 */
	private void doActionAfterNewContactQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		if (Objects.isNull(questionnaireAnswerMaster.getIdLastnika())) {
			return;
		}
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
		if (isAnyOwnerDataPresentInAnswers(answers)) {
			Kupci contactPerson = getOwnerDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
			kupciEJB.checkKupciOriginatedFromExternalSource(marinaProxy, contactPerson);
			kupciEJB.insertKupci(marinaProxy, contactPerson);
			ownerContactPersonEJB.insertKontOsbLastnik(marinaProxy,
					new KontOsbLastnik(questionnaireAnswerMaster.getIdLastnika(), contactPerson.getId_2()));
		}
	}

	/**
	 * Non-repeatable KUPCI answers create the owner. Each repeated INSURANCE sequence becomes an
	 * insurance with that owner's id, and each repeated KUPCI sequence becomes a contact person
	 * linked to it.
	 */
	private void doActionAfterNewCustomerQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
		List<VQuestionnaireAnswer> nonRepeatableAnswers = answers.stream()
				.filter(qa -> !StringUtils.getBoolFromEngStr(qa.getSectionRepeatableQuestions()))
				.collect(Collectors.toList());
		List<VQuestionnaireAnswer> repeatableAnswers = answers.stream()
				.filter(qa -> StringUtils.getBoolFromEngStr(qa.getSectionRepeatableQuestions()))
				.collect(Collectors.toList());
		Long idLastnika = null;
		if (isAnyDataPresentInAnswers("KUPCI", nonRepeatableAnswers)) {
			Kupci kupci = getOwnerDataFromQuestionnaireAnswers(questionnaireAnswerMaster, nonRepeatableAnswers);
			kupciEJB.insertKupci(marinaProxy, kupci);
			idLastnika = kupci.getId_2();
			questionnaireAnswerMaster.setIdLastnika(kupci.getId_2());
		}
		if (isAnyDataPresentInAnswers("INSURANCE", repeatableAnswers)) {
			List<Insurance> insurances = getObjectListFromRepeatableQuestionnaireAnswers(Insurance.class, "INSURANCE", repeatableAnswers);
			for (Insurance insurance : insurances) {
				insurance.setIdLastnika(idLastnika);
				insuranceEJB.insertInsurance(marinaProxy, insurance);
			}
		}
		if (isAnyDataPresentInAnswers("KUPCI", repeatableAnswers)) {
			Map<Integer, List<VQuestionnaireAnswer>> sequenceAnswersMap = groupRepeatableAnswersBySequence("KUPCI", repeatableAnswers);
			for (Integer sequence : sequenceAnswersMap.keySet()) {
				Kupci contactPerson = getOwnerDataFromQuestionnaireAnswers(questionnaireAnswerMaster, sequenceAnswersMap.get(sequence));
				kupciEJB.insertKupci(marinaProxy, contactPerson);
				ownerContactPersonEJB.insertKontOsbLastnik(marinaProxy, new KontOsbLastnik(idLastnika, contactPerson.getId_2()));
			}
		}
	}

	/**
	 * One object per sequence, in ascending sequence order.
	 */
	private <T> List<T> getObjectListFromRepeatableQuestionnaireAnswers(Class<T> targetClass, String tableName,
			List<VQuestionnaireAnswer> repeatableAnswers) throws IrmException {
		List<T> objectList = new LinkedList<>();
		Map<Integer, List<VQuestionnaireAnswer>> sequenceAnswersMap = groupRepeatableAnswersBySequence(tableName, repeatableAnswers);
		for (Integer sequence : sequenceAnswersMap.keySet()) {
			List<VQuestionnaireAnswer> answersForSequence = sequenceAnswersMap.get(sequence);
			T object = getObjectFromQuestionnaireAnswers(targetClass, tableName, answersForSequence);
			objectList.add(object);
		}
		return objectList;
	}

	/**
	 * Sequence numbers are taken from answers mapped to the given table and sorted, and the
	 * LinkedHashMap keeps them ascending. Each group holds all repeatable answers of that
	 * sequence, whatever their table, and the filler then picks the table's columns. For example,
	 * KUPCI answers with sequences 2 and 1 give keys 1 then 2.
	 */
	private Map<Integer, List<VQuestionnaireAnswer>> groupRepeatableAnswersBySequence(String tableName,
			List<VQuestionnaireAnswer> repeatableAnswers) {
		Map<Integer, List<VQuestionnaireAnswer>> sequenceAnswersMap = new LinkedHashMap<>();
		List<Integer> sequenceNumbers = repeatableAnswers.stream()
				.filter(qa -> StringUtils.areTrimmedStrEql(qa.getMapTableName(), tableName))
				.filter(qa -> Objects.nonNull(qa.getSequenceNumber()))
				.map(qa -> qa.getSequenceNumber())
				.distinct()
				.sorted()
				.collect(Collectors.toList());
		for (Integer sequenceNumber : sequenceNumbers) {
			List<VQuestionnaireAnswer> answersForSequence = repeatableAnswers.stream()
				.filter(qa -> NumberUtils.isEqualTo(qa.getSequenceNumber(), sequenceNumber))
				.collect(Collectors.toList());
			sequenceAnswersMap.put(sequenceNumber, answersForSequence);
		}
		return sequenceAnswersMap;
	}

	/**
	 * Needs a public no-argument constructor; any reflection failure becomes an IrmException with
	 * its message.
	 */
	private <T> T getObjectFromQuestionnaireAnswers(Class<T> targetClass, String tableName,
			List<VQuestionnaireAnswer> answers) throws IrmException {
		try {
			Constructor<T> constructor = targetClass.getConstructor();
			T object = constructor.newInstance();
			fillObjectDataFromDynamicQuestionnaireAnswers(targetClass, object, tableName, answers);
			return object;
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * Sets only answers mapped to the table that have a column name and some value.
	 */
	private <T> void fillObjectDataFromDynamicQuestionnaireAnswers(Class<T> targetClass,
			T object, String tableName, List<VQuestionnaireAnswer> answers) {
		for (VQuestionnaireAnswer answer : answers) {
			if (StringUtils.areTrimmedStrEql(answer.getMapTableName(), tableName) && !StringUtils.isBlank(answer.getMapColumnName())
					&& !answer.areAllAnswersBlank()) {
				setObjectValueFromAnswer(targetClass, object, answer);
			}
		}
	}

	/**
	 * Approves the master's contract through the contract bean; a master without a contract does
	 * nothing.
	 */
	private void doActionAfterContractApprovalQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, questionnaireAnswerMaster.getIdPogodbe());
		if (Objects.isNull(contract)) {
			return;
		}
		contract.setApproved(true);
		contractEJB.insertOrUpdateContract(marinaProxy, contract);
	}

	/**
	 * The owner and boat are created only when the master has neither; a Najave is added only when
	 * the master has none.
	 */
	private void doActionAfterCranePlanningQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) throws CheckException {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
		if (Objects.isNull(questionnaireAnswerMaster.getIdLastnika()) && Objects.isNull(questionnaireAnswerMaster.getIdPlovila())) {
			createOwnerAndBoatFromQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster, answers);
		}
		if (Objects.isNull(questionnaireAnswerMaster.getIdNajave())) {
			createNajaveFromQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster, answers);
		}
	}

	private void createNajaveFromQuestionnaireAnswers(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
		// Needs some non-blank NAJAVE answer; the new id goes back on the master.
		if (isAnyDataPresentInAnswers("NAJAVE", answers)) {
			Najave najave = getNajaveDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
			najaveEJB.insertNajave(marinaProxy, najave);
			questionnaireAnswerMaster.setIdNajave(najave.getId());
		}
	}

	/**
	 * The master, owner and boat links are set before the answers, so a NAJAVE answer mapped to
	 * one of those columns overrides them.
	 */
	private Najave getNajaveDataFromQuestionnaireAnswers(QuestionnaireAnswerMaster questionnaireAnswerMaster,
			List<VQuestionnaireAnswer> answers) {
		Najave najave = new Najave();
		najave.setIdQuestionnaireAnswerMaster(questionnaireAnswerMaster.getId());
		najave.setIdLastnika(questionnaireAnswerMaster.getIdLastnika());
		najave.setIdPlovila(questionnaireAnswerMaster.getIdPlovila());
		fillObjectDataFromDynamicQuestionnaireAnswers(Najave.class, najave, "NAJAVE", answers);
		return najave;
	}

	/**
	 * After an update, mapped entities are rewritten for a data proxy unless its mapped-data
	 * update is disabled, and for any questionnaire set to update mapped data.
	 */
	private void doActionsAfterQuestionnaireAnswerMasterUpdate(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		Questionnaire questionnaire = utilsEJB.findEntity(Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
		if (Objects.isNull(questionnaire)) {
			return;
		}
		if ((questionnaire.isActingAsDataProxy() && !questionnaire.isProxyMappedDataUpdateDisabled())
				|| questionnaire.shouldUpdateMappedData()) {
			updateEntitiesFromQuestionnaireAnswer(marinaProxy, questionnaireAnswerMaster);
		}
	}

	/**
	 * Each mapped table's entity is the one the master points at; tables with none are skipped,
	 * and nothing is inserted here.
	 */
	private void updateEntitiesFromQuestionnaireAnswer(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
		List<String> mappedTables = answers.stream().map(a -> a.getMapTableName()).distinct().collect(Collectors.toList());
		for (String mappedTable : mappedTables) {
			List<VQuestionnaireAnswer> questionnaireAnswersForTable = answers.stream()
					.filter(a -> StringUtils.isNotBlank(a.getMapColumnName()))
					.filter(a -> StringUtils.areTrimmedStrEql(mappedTable, a.getMapTableName()))
					.collect(Collectors.toList());
			Class<?> entityClass = TableEntityMap.getEntityClassFromTableName(mappedTable);
			Object entity = getEntityFromClassAndAnswer(entityClass, questionnaireAnswerMaster);
			if (Objects.nonNull(entity)) {
				updateEntityFromQuestionnaireAnswers(marinaProxy, entityClass, entity, questionnaireAnswersForTable);
			}
		}
	}

	/**
	 * Maps an entity class to the master's id of that kind and loads the row; classes not listed
	 * give null.
	 */
	private Object getEntityFromClassAndAnswer(Class<?> entityClass, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		if (entityClass.isAssignableFrom(Kupci.class)) {
			return utilsEJB.findEntity(Kupci.class, questionnaireAnswerMaster.getIdLastnika());
		}
		if (entityClass.isAssignableFrom(Plovila.class)) {
			return utilsEJB.findEntity(Plovila.class, questionnaireAnswerMaster.getIdPlovila());
		}
		if (entityClass.isAssignableFrom(MPogodbe.class)) {
			return utilsEJB.findEntity(MPogodbe.class, questionnaireAnswerMaster.getIdPogodbe());
		}
		if (entityClass.isAssignableFrom(MDeNa.class)) {
			return utilsEJB.findEntity(MDeNa.class, questionnaireAnswerMaster.getIdDn());
		}
		if (entityClass.isAssignableFrom(Rezervac.class)) {
			return utilsEJB.findEntity(Rezervac.class, questionnaireAnswerMaster.getIdRezervac());
		}
		if (entityClass.isAssignableFrom(Waitlist.class)) {
			return utilsEJB.findEntity(Waitlist.class, questionnaireAnswerMaster.getIdWaitlist());
		}
		if (entityClass.isAssignableFrom(Najave.class)) {
			return utilsEJB.findEntity(Najave.class, questionnaireAnswerMaster.getIdNajave());
		}
		if (entityClass.isAssignableFrom(RacuniKupcev.class)) {
			return utilsEJB.findEntity(RacuniKupcev.class, questionnaireAnswerMaster.getIdRacuna());
		}
		return null;
	}

	/**
	 * Order: answer values, derived values, change stamps, then one update.
	 */
	private void updateEntityFromQuestionnaireAnswers(MarinaProxy marinaProxy,
			Class<?> entityClass, Object entity, List<VQuestionnaireAnswer> questionnaireAnswersForTable) {
		setEntityValuesFromQuestionnaireAnswers(entityClass, entity, questionnaireAnswersForTable);
		updateSpecialCasesEntityValues(entityClass, entity, questionnaireAnswersForTable);
		if (entity instanceof UserDateChangedSettable) {
			UserDateChangedSettable userDateSettable = (UserDateChangedSettable) entity;
			userDateSettable.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
			userDateSettable.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		}
		utilsEJB.updateEntity(marinaProxy, entity);
	}

	private void updateSpecialCasesEntityValues(Class<?> entityClass, Object entity,
			List<VQuestionnaireAnswer> questionnaireAnswersForTable) {
		if (Objects.isNull(entity)) {
			return;
		}
		// The derived state text is refreshed only when an answer maps ID_STATE.
		if (entityClass.isAssignableFrom(Kupci.class) && isAnyMapColumnNamePresentInAnswers("ID_STATE", questionnaireAnswersForTable)) {
			updateSpecialOwnerEntityValues((Kupci) entity);
		}
	}

	private boolean isAnyMapColumnNamePresentInAnswers(String mapColumnName, List<VQuestionnaireAnswer> answers) {
		for (VQuestionnaireAnswer answer : answers) {
			if (StringUtils.areTrimmedStrEql(answer.getMapColumnName(), mapColumnName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the new state id with the one the VKupci view still shows. When they differ, the
	 * owner's state text becomes that Nnstate's description, or null if there is none.
	 */
	private void updateSpecialOwnerEntityValues(Kupci owner) {
		VKupci originalOwner = utilsEJB.findEntity(VKupci.class, owner.getId_2());
		if (Objects.nonNull(originalOwner) &&
				NumberUtils.isNotEqualTo(originalOwner.getIdState(), owner.getIdState())) {
			Nnstate state = utilsEJB.findEntity(Nnstate.class, owner.getIdState());
			owner.setState(Objects.nonNull(state) ? state.getDescription() : null);
		}
	}

	/**
	 * Handles only masters in NEW status that have mapped answers. The selected owner and boat
	 * ids, when given, apply to each master handled. A master becomes COMPLETED once it has an
	 * owner and, if it has boat answers, a boat; one whose owner or boat could not be settled
	 * stays NEW.
	 */
	@Override
	public void insertOrUpdateOwnersAndBoatsFromQuestionanaireAnswerMasterList(
			MarinaProxy marinaProxy,
			List<Long> idList,
			Long selectedIdLastnika,
			Long selectedIdPlovila) {
		for (Long id : idList) {
			QuestionnaireAnswerMaster questionnaireAnswer = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, id);
			if (questionnaireAnswer == null
					|| QuestionnaireAnswerMaster.Status.fromCode(questionnaireAnswer.getStatus()) != QuestionnaireAnswerMaster.Status.NEW) {
				continue;
			}
			List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(id);
			if (Utils.isNullOrEmpty(answers)) {
				continue;
			}
			// Computed before any insert; it decides whether a boat is needed for completion.
			boolean isBoatDataInserted = isAnyBoatDataPresentInAnswers(answers);
			if (questionnaireAnswer.getIdLastnika() == null) {
				Long idLastnika = insertOrUpdateOwnerFromQuestionnaireData(
						marinaProxy,
						questionnaireAnswer,
						answers,
						selectedIdLastnika);
				questionnaireAnswer.setIdLastnika(idLastnika);				
			}
			// A boat is added only for masters that already have an owner.
			if (isBoatDataInserted && questionnaireAnswer.getIdPlovila() == null
					&& questionnaireAnswer.getIdLastnika() != null) {
				Long idPlovila = insertOrUpdateBoatFromQuestionnaireData(
						marinaProxy,
						questionnaireAnswer,
						answers,
						selectedIdPlovila);
				questionnaireAnswer.setIdPlovila(idPlovila);
			}
			// For example: boat answers with owner 5 and boat 9 complete; boat answers with owner
			// 5 and no boat do not; no boat answers with owner 5 complete.
			if ((isBoatDataInserted && questionnaireAnswer.getIdLastnika() != null && questionnaireAnswer.getIdPlovila() != null)
					|| (!isBoatDataInserted && questionnaireAnswer.getIdLastnika() != null)) {
				markQuestionnaireAnswerMasterAsCompleted(marinaProxy, id, null, null);
			}
		}
	}

	/**
	 * A selected owner is updated from the master. Otherwise owners are searched by the IME and
	 * PRIIMEK answers: no name at all gives null, no match inserts a new Kupci, one match is
	 * updated, and more than one match gives null.
	 */
	private Long insertOrUpdateOwnerFromQuestionnaireData(
			MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswer,
			List<VQuestionnaireAnswer> answers,
			Long selectedIdLastnika) {
		
		if (selectedIdLastnika != null) {
			// update owner from selectedIdLastnika
			Kupci selectedOwner = utilsEJB.findEntity(Kupci.class, selectedIdLastnika);
			return updateOwnerDataFromQuestionnaireAnswer(
					marinaProxy, selectedOwner, questionnaireAnswer); 
		}
		// At most two rows are read, which is enough to tell one match from several.
		List<Kupci> existingOwners = getFirstFewOwnersByQuestionnaireAnswers(marinaProxy, answers);
		if (existingOwners == null) {
			return null;
		} else if (existingOwners.isEmpty()){
			// insert owner as no existing owners are found
			return kupciEJB.insertKupci(marinaProxy,
					getOwnerDataFromQuestionnaireAnswers(questionnaireAnswer, answers));
		} else if (existingOwners.size() == 1) {
			// update owner as only one existing owner is found
			return updateOwnerDataFromQuestionnaireAnswer(
					marinaProxy, existingOwners.get(0), questionnaireAnswer);   
		} else {
			return null;
		}

	}

    /**
     * Fills blank referral fields from the master's event, then loads the owner's enquiry (or
     * starts a new one) and sets its initial contact date if missing, before updating the Kupci.
     */
    private Long updateOwnerDataFromQuestionnaireAnswer(MarinaProxy marinaProxy, Kupci kupci, QuestionnaireAnswerMaster questionnaireAnswer) {
        fillOwnerReferralDataFromQuestionnaireAnswerMaster(kupci, questionnaireAnswer);
        
        Enquiry enquiry = enquiryEJB.getEnquiryAndDependentDataByIdKupca(kupci.getId_2());
        if(enquiry == null) {
            enquiry = new Enquiry();
        }
        fillOwnerEnquiryDataFromQuestionnaireAnswerMaster(enquiry, questionnaireAnswer);
        kupci.setEnquiry(enquiry);
        kupciEJB.updateKupci(marinaProxy, kupci);
        return kupci.getId_2();
    }

    /**
     * A selected boat id is returned as is, without updating that boat. Otherwise the IME answer
     * decides: none gives null, no match inserts, one match is reused, several give null.
     */
    private Long insertOrUpdateBoatFromQuestionnaireData(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswer,
                                                         List<VQuestionnaireAnswer> answers, Long selectedIdPlovila) {
        if(selectedIdPlovila != null) {
            return selectedIdPlovila;
        }
        List<VPlovila> existingBoats = getFirstFewBoatsByQuestionnaireAnswers(marinaProxy, answers);
        if(existingBoats == null) {
            return null;
        } else if(existingBoats.isEmpty()) {
            return plovilaEJB.insertPlovila(marinaProxy, getBoatDataFromQuestionnaireAnswers(questionnaireAnswer, answers));
        } else if(existingBoats.size() == 1) {
            return existingBoats.get(0).getId();
        } else {
            return null;
        }
    }

    /**
     * True when any answer mapped to PLOVILA holds a value.
     */
    @Override
    public boolean isAnyBoatDataPresentInQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
        List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(idQuestionnaireAnswerMaster);
        return isAnyBoatDataPresentInAnswers(answers);
    }

    private boolean isAnyBoatDataPresentInAnswers(List<VQuestionnaireAnswer> answers) {
        return isAnyDataPresentInAnswers("PLOVILA", answers);
    }

    private boolean isAnyOwnerDataPresentInAnswers(List<VQuestionnaireAnswer> answers) {
        return isAnyDataPresentInAnswers("KUPCI", answers);
    }

    /**
     * Any answer mapped to the table with a non-blank value makes this true; mapped but empty
     * answers do not count.
     */
    private boolean isAnyDataPresentInAnswers(String tableName, List<VQuestionnaireAnswer> answers) {
        for (VQuestionnaireAnswer answer : answers) {
            if(StringUtils.areTrimmedStrEql(answer.getMapTableName(), tableName)) {
                if(!answer.areAllAnswersBlank()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null rather than an empty list when both name answers are blank, so the caller can
     * tell no search from no match.
     */
    private List<Kupci> getFirstFewOwnersByQuestionnaireAnswers(MarinaProxy marinaProxy, List<VQuestionnaireAnswer> answers) {
        String ownerName = getOwnerFieldStringValueFromQuestionnaireAnswers(answers, "IME");
        String ownerSurname = getOwnerFieldStringValueFromQuestionnaireAnswers(answers, "PRIIMEK");
        if(StringUtils.isBlank(ownerName) && StringUtils.isBlank(ownerSurname)) {
            return null;
        }
        return kupciEJB.getKupciFilterResultList(marinaProxy, 0, 2, getOwnerFilterDataFromNameAndSurname(ownerName, ownerSurname), null);
    }

    /**
     * The first KUPCI answer with that column gives its string answer, even if it is blank.
     */
    private String getOwnerFieldStringValueFromQuestionnaireAnswers(List<VQuestionnaireAnswer> answers, String fieldName) {
        for (VQuestionnaireAnswer answer : answers) {
            if(StringUtils.areTrimmedStrEql(answer.getMapTableName(), "KUPCI")
               && StringUtils.areTrimmedStrEql(answer.getMapColumnName(), fieldName)) {
                return answer.getStringAnswer();
            }
        }
        return null;
    }

    /**
     * Builds the portal link: the global server address with the portal path,
     * action=questionnaire, the master's hash and, when the proxy's location exists, its code.
     * Values are appended as they are, without URL encoding.
     */
    @Override
    public String createUrlAddressForQuestionnaireAnswerMaster(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
        String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
        String baseUrl = CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portal");
        
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        urlBuilder.append("?").append(URLParam.ACTION.getName()).append("=questionnaire");
        urlBuilder.append("&").append(URLParam.ANSWER_HASH.getName()).append("=").append(questionnaireAnswerMaster.getIdHash());
        
        Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
        if(Objects.nonNull(location)) {
            urlBuilder.append("&").append(URLParam.LOCATION.getName()).append("=").append(location.getSifra());
        }
        
        return urlBuilder.toString();
    }

    /**
     * A new answer master of the questionnaire for the owner and boat, and the portal URL that
     * opens it; null when there is no such questionnaire.
     */
    @Override
    public String createUrlAddressForQuestionnaire(MarinaProxy marinaProxy, Long idQuestionnaire, Long idLastnika, Long idPlovila) {
        if(Objects.isNull(utilsEJB.findEntity(Questionnaire.class, idQuestionnaire))) {
            return null;
        }
        // The owner and boat may be null; the master goes through the usual insert, which gives it
        // NEW status and its creation date.
        QuestionnaireAnswerMaster questionnaireAnswerMaster = new QuestionnaireAnswerMaster(idQuestionnaire);
        questionnaireAnswerMaster.setIdLastnika(idLastnika);
        questionnaireAnswerMaster.setIdPlovila(idPlovila);
        insertQuestionnaireAnswerMaster(marinaProxy, questionnaireAnswerMaster);
        // The database gives the new row its hash: flush writes it and refresh reads it back.
        em.flush();
        em.refresh(questionnaireAnswerMaster);
        return createUrlAddressForQuestionnaireAnswerMaster(marinaProxy, questionnaireAnswerMaster);
    }

    /**
     * The answers of a web form as one JSON object: "questionnaireId" and, as in the posted form,
     * the answers under the questions' tag ids and the owner under "ownerHash".
     */
    @Override
    public void checkAndInsertQuestionnaireAnswersFromJsonFormAnswers(MarinaProxy marinaProxy, JsonNode formAnswers) throws IrmException {
        // JSON nulls are dropped; plain values become their text, and objects or arrays their JSON
        // text. For example {'questionnaireId':12,'TAG_A':'x','TAG_B':null,'TAG_C':[1,2]} gives
        // TAG_A=x and TAG_C=[1,2] for questionnaire 12.
        Map<String, String> postParameters = new HashMap<>();
        formAnswers.fields().forEachRemaining(field -> {
            JsonNode value = field.getValue();
            if(!value.isNull()) {
                postParameters.put(field.getKey(), value.isValueNode() ? value.asText() : value.toString());
            }
        });
        // Removed so it is not read as an answer; a missing id, or one with no questionnaire,
        // throws CheckException.
        Long idQuestionnaire = StringUtils.getLongFromStr(postParameters.remove("questionnaireId"));
        if(Objects.isNull(idQuestionnaire) || Objects.isNull(utilsEJB.findEntity(Questionnaire.class, idQuestionnaire))) {
            throw new CheckException(marinaProxy.getTranslation("NO_QUESTIONNAIRE_FOUND"));
        }
        checkAndInsertQuestionnaireAnswersFromPostParameters(marinaProxy, idQuestionnaire, postParameters, true);
    }

    @Override
    public CommonParam getCommonParamFromQuestionnaireAnswerMaster(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
        // Each slot holds the entity for the master's id of that kind, as utilsEJB finds it.
        CommonParam commonParam = new CommonParam.Builder().build();
        commonParam.setRacuniKupcev(utilsEJB.findEntity(RacuniKupcev.class, questionnaireAnswerMaster.getIdRacuna()));
        commonParam.setWaitlist(utilsEJB.findEntity(Waitlist.class, questionnaireAnswerMaster.getIdWaitlist()));
        commonParam.setNajave(utilsEJB.findEntity(Najave.class, questionnaireAnswerMaster.getIdNajave()));
        commonParam.setRezervac(utilsEJB.findEntity(Rezervac.class, questionnaireAnswerMaster.getIdRezervac()));
        commonParam.setContract(utilsEJB.findEntity(MPogodbe.class, questionnaireAnswerMaster.getIdPogodbe()));
        commonParam.setWorkOrder(utilsEJB.findEntity(MDeNa.class, questionnaireAnswerMaster.getIdDn()));
        commonParam.setPlovila(utilsEJB.findEntity(Plovila.class, questionnaireAnswerMaster.getIdPlovila()));
        commonParam.setKupci(utilsEJB.findEntity(Kupci.class, questionnaireAnswerMaster.getIdLastnika()));
        return commonParam;
    }

    @Override
    public Kupci getOwnerFilterDataFromQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
        // Builds a Kupci used only as a search filter, from the first KUPCI answers for IME and
        // PRIIMEK.
        List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(idQuestionnaireAnswerMaster);
        String ownerName = getOwnerFieldStringValueFromQuestionnaireAnswers(answers, "IME");
        String ownerSurname = getOwnerFieldStringValueFromQuestionnaireAnswers(answers, "PRIIMEK");
        return getOwnerFilterDataFromNameAndSurname(ownerName, ownerSurname);
    }

    private Kupci getOwnerFilterDataFromNameAndSurname(String ime, String priimek) {
        Kupci kupciFilterData = new Kupci();
        kupciFilterData.setPriimek(priimek);
        kupciFilterData.setIme(ime);
        return kupciFilterData;
    }

    @Override
    public Kupci getOwnerDataFromQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
        QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, idQuestionnaireAnswerMaster);
        return getOwnerDataFromQuestionnaireAnswerMaster(questionnaireAnswerMaster);
    }

    @Override
    public Kupci getOwnerDataFromQuestionnaireAnswerMaster(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
        List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
        return getOwnerDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
    }

    /**
     * Order matters: the answers fill the Kupci first, and referral data then fills only what they
     * left blank. The enquiry and the KupciVrsta come from their own mapped tables.
     */
    private Kupci getOwnerDataFromQuestionnaireAnswers(QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
        Kupci kupci = new Kupci();
        fillOwnerDataFromDynamicQuestionnaireAnswers(kupci, answers);
        fillOwnerReferralDataFromQuestionnaireAnswerMaster(kupci, questionnaireAnswerMaster);
        Enquiry enquiry = getEnquiryFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
        kupci.setEnquiry(enquiry);
        KupciVrsta kupciVrsta = getKupciVrstaFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
        kupci.setKupciVrsta(kupciVrsta);
        
        return kupci;
    }

    /**
     * Without an event nothing changes. With one, a blank referral name takes the event title and
     * a blank referral code takes the event's code.
     */
    private void fillOwnerReferralDataFromQuestionnaireAnswerMaster(Kupci kupci, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
        MarinaEvent marinaEvent = utilsEJB.findEntity(MarinaEvent.class, questionnaireAnswerMaster.getIdMarinaEvent());
        if(Objects.isNull(marinaEvent)) {
            return;
        }
        
        if(StringUtils.isBlank(kupci.getReferralName())) {
            kupci.setReferralName(marinaEvent.getTitle());
        }
        if(StringUtils.isBlank(kupci.getCodeReferral())) {
            kupci.setCodeReferral(marinaEvent.getCodeReferral());
        }
    }

    /**
     * Answers mapped to ENQUIRY fill the enquiry, and single term and subject strings become
     * one-element sets. Subjects from an ENQUIRY_SUBJECT multiple-selection answer are added after
     * them, keeping order; for example, subject 'A' plus selections 'B' and 'C' gives A, B, C.
     */
    private Enquiry getEnquiryFromQuestionnaireAnswers(QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
        Enquiry enquiry = new Enquiry();
        fillOwnerEnquiryDataFromDynamicQuestionnaireAnswers(enquiry, answers);
        fillOwnerEnquiryDataFromQuestionnaireAnswerMaster(enquiry, questionnaireAnswerMaster);
        if(StringUtils.isNotBlank(enquiry.getEnquiryTerm())) {
            enquiry.setEnquiryTerms(new LinkedHashSet<String>(Arrays.asList(enquiry.getEnquiryTerm())));
        }
        if(StringUtils.isNotBlank(enquiry.getEnquirySubject())) {
            enquiry.setEnquirySubjects(new LinkedHashSet<String>(Arrays.asList(enquiry.getEnquirySubject())));
        }
        
        List<EnquirySubject> enquirySubjects = getEnquirySubjectsFromDynamicQuestionnaireAnswers(answers);
        if(Utils.isNotNullOrEmpty(enquirySubjects)) {
            LinkedHashSet<String> enquirySubjectCodes = enquirySubjects.stream()
                                                             .map(es -> es.getEnquirySubject())
                                                             .collect(Collectors.toCollection(LinkedHashSet::new));
            if(Objects.isNull(enquiry.getEnquirySubjects())) {
                enquiry.setEnquirySubjects(enquirySubjectCodes);
            } else {
                enquiry.getEnquirySubjects().addAll(enquirySubjectCodes);
            }
        }
        
        return enquiry;
    }

    private void fillOwnerEnquiryDataFromDynamicQuestionnaireAnswers(Enquiry enquiry, List<VQuestionnaireAnswer> answers) {
        for (VQuestionnaireAnswer answer : answers) {
            if(StringUtils.areTrimmedStrEql(answer.getMapTableName(), "ENQUIRY")
               && !StringUtils.isBlank(answer.getMapColumnName())
               && !answer.areAllAnswersBlank()) {
                setObjectValueFromAnswer(Enquiry.class, enquiry, answer);
            }
        }
    }

    private void fillOwnerEnquiryDataFromQuestionnaireAnswerMaster(Enquiry enquiry, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
        // The master's creation date becomes the initial contact date only when none was answered.
        if(Objects.nonNull(questionnaireAnswerMaster.getDateCreated()) && enquiry.getInitialContactDate() == null) {
            enquiry.setInitialContactDate(Objects.nonNull(questionnaireAnswerMaster.getDateCreated()) ? questionnaireAnswerMaster.getDateCreated().toLocalDate() : null);
        }
    }

    /**
     * Only the first ENQUIRY_SUBJECT answer with multiple selections is used; null when there is
     * none.
     */
    private List<EnquirySubject> getEnquirySubjectsFromDynamicQuestionnaireAnswers(List<VQuestionnaireAnswer> answers) {
        for (VQuestionnaireAnswer answer : answers) {
            if(StringUtils.areTrimmedStrEql(answer.getMapTableName(), "ENQUIRY_SUBJECT")
               && !StringUtils.isBlank(answer.getMapColumnName())
               && Question.QuestionType.fromCode(answer.getQuestionType()).isMultipleChoicesMultipleSelections()) {
                return getObjectsFromMultipleAnswers(EnquirySubject.class, answer);
            }
        }
        return null;
    }

    private KupciVrsta getKupciVrstaFromQuestionnaireAnswers(QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
        // Filled only from answers mapped to KUPCI_VRSTA.
        KupciVrsta kupciVrsta = new KupciVrsta();
        fillOwnerKupciVrstaDataFromDynamicQuestionnaireAnswers(kupciVrsta, answers);
        return kupciVrsta;
    }

    private void fillOwnerKupciVrstaDataFromDynamicQuestionnaireAnswers(KupciVrsta kupciVrsta, List<VQuestionnaireAnswer> answers) {
        for (VQuestionnaireAnswer answer : answers) {
            if(StringUtils.areTrimmedStrEql(answer.getMapTableName(), "KUPCI_VRSTA")
               && !StringUtils.isBlank(answer.getMapColumnName())
               && !answer.areAllAnswersBlank()) {
                setObjectValueFromAnswer(KupciVrsta.class, kupciVrsta, answer);
            }
        }
    }

    private void fillOwnerDataFromDynamicQuestionnaireAnswers(Kupci kupci, List<VQuestionnaireAnswer> answers) {
        for (VQuestionnaireAnswer answer : answers) {
            if(StringUtils.areTrimmedStrEql(answer.getMapTableName(), "KUPCI")
               && !StringUtils.isBlank(answer.getMapColumnName())
               && !answer.areAllAnswersBlank()) {
                setObjectValueFromAnswer(Kupci.class, kupci, answer);
            }
        }
    }

    private <T> void setObjectValueFromAnswer(Class<T> clazz, T object, VQuestionnaireAnswer answer) {
        String propertyName = StringUtils.convertUnderscoreSeparatedStringToCamelCase(answer.getMapColumnName());
        // The getter's return type picks the value. For a single-selection question with choices,
        // a number answer is a choice id, and that choice's answerValue text is parsed into the
        // type; otherwise the typed answer field is used. For example, choice 7 with value '3' on
        // an Integer property sets 3. Properties of other types are left alone.
        Method getter = Utils.getMethodFromClassByPropertyName(clazz, propertyName, true);
        if(getter == null) {
            return;
        }
        
        // For single-selection questions the number answer holds the id of the chosen answer choice
        QuestionAnswerChoice answerChoice = null;
        if(Objects.nonNull(answer.getNumberAnswer())
          && Question.QuestionType.fromCode(answer.getQuestionType()).isMultipleChoicesSingleSelection()
          && questionEJB.doesQuestionHaveAnyAnswerChoice(answer.getIdQuestion())) {
            // Looked up only for single-selection questions that have choices, so a plain number
            // answer is never mistaken for a choice id.
            answerChoice = utilsEJB.findEntity(QuestionAnswerChoice.class, answer.getNumberAnswer().longValue());
        }
        
        if(getter.getReturnType().isAssignableFrom(String.class)) {
            String stringAnswer = Objects.nonNull(answerChoice) ? answerChoice.getAnswerValue() : answer.getStringAnswer();
            Utils.setPropertyValueToObject(object, propertyName, stringAnswer, String.class);
        } else if(getter.getReturnType().isAssignableFrom(BigDecimal.class)) {
            BigDecimal bigDecimalAnswer = Objects.nonNull(answerChoice) ? StringUtils.getBigDecimalFromStr(answerChoice.getAnswerValue()) : answer.getNumberAnswer();
            Utils.setPropertyValueToObject(object, propertyName, bigDecimalAnswer, BigDecimal.class);
        } else if(getter.getReturnType().isAssignableFrom(Long.class)) {
            Long longAnswer = Objects.nonNull(answerChoice) ? StringUtils.getLongFromStr(answerChoice.getAnswerValue()) : NumberUtils.getLongFromBigDecimal(answer.getNumberAnswer());
            Utils.setPropertyValueToObject(object, propertyName, longAnswer, Long.class);
        } else if(getter.getReturnType().isAssignableFrom(Integer.class)) {
            Integer integerAnswer = Objects.nonNull(answerChoice) ? StringUtils.getIntegerFromStr(answerChoice.getAnswerValue()) : NumberUtils.getIntegerFromBigDecimal(answer.getNumberAnswer());
            Utils.setPropertyValueToObject(object, propertyName, integerAnswer, Integer.class);
        } else if(getter.getReturnType().isAssignableFrom(Date.class)) {
            Date dateAnswer = Objects.nonNull(answerChoice) ? StringUtils.getDateFromStr(answerChoice.getAnswerValue()) : answer.getDateAnswer();
            Utils.setPropertyValueToObject(object, propertyName, dateAnswer, Date.class);
        } else if(getter.getReturnType().isAssignableFrom(LocalDate.class)) {
            LocalDate dateAnswer = Objects.nonNull(answerChoice) ? StringUtils.getLocalDateFromStr(answerChoice.getAnswerValue()) : DateUtils.convertDateToLocalDate(answer.getDateAnswer());
            Utils.setPropertyValueToObject(object, propertyName, dateAnswer, LocalDate.class);
        } else if(getter.getReturnType().isAssignableFrom(LocalDateTime.class)) {
            LocalDateTime dateTimeAnswer = Objects.nonNull(answerChoice) ? StringUtils.getLocalDateTimeFromStr(answerChoice.getAnswerValue()) : DateUtils.convertDateToLocalDateTime(answer.getDateAnswer());
            Utils.setPropertyValueToObject(object, propertyName, dateTimeAnswer, LocalDateTime.class);
        } else if(getter.getReturnType().isAssignableFrom(byte[].class)) {
            // Blobs are taken as they are; a choice never applies to them.
            Utils.setPropertyValueToObject(object, propertyName, answer.getBlobAnswer(), byte[].class);
        }
    }

	/**
	 * One object per stored multiple answer. A number is a choice id when the question has
	 * choices, and then the choice's value text is set; otherwise the number is set as a Long. A
	 * string answer is set as is. An instance that cannot be created is logged and left out.
	 */
	private <T> List<T> getObjectsFromMultipleAnswers(Class<T> clazz, VQuestionnaireAnswer answer) {
		String propertyName = StringUtils.convertUnderscoreSeparatedStringToCamelCase(answer.getMapColumnName());
		List<QuestionnaireAnswerMultiple> multipleAnswers = getQuestionnaireAnswerMultipleListFromQuestionnaireAnswers(Arrays.asList(answer.getId()));
		List<T> objectList = new ArrayList<>();
		for (QuestionnaireAnswerMultiple multipleAnswer : multipleAnswers) {
			try {
				T object = clazz.newInstance();
				objectList.add(object);
				if (Objects.nonNull(multipleAnswer.getNumberAnswer())) {
					if (questionEJB.doesQuestionHaveAnyAnswerChoice(answer.getIdQuestion())) {
						QuestionAnswerChoice answerChoice = utilsEJB.findEntity(QuestionAnswerChoice.class, multipleAnswer.getNumberAnswer());
						Utils.setPropertyValueToObject(object, propertyName, Objects.nonNull(answerChoice) ? answerChoice.getAnswerValue() : null, String.class);
					} else {
						Utils.setPropertyValueToObject(object, propertyName, multipleAnswer.getNumberAnswer(), Long.class);						
					}
				} else if (Objects.nonNull(multipleAnswer.getStringAnswer())) {
					Utils.setPropertyValueToObject(object, propertyName, multipleAnswer.getStringAnswer(), String.class);					
				}
			} catch (InstantiationException | IllegalAccessException e) {
				Logger.log(e);
			}
		}
		return objectList;
	}

	/**
	 * Searches by the boat's IME answer, reading at most two rows; null when that answer is blank.
	 */
	private List<VPlovila> getFirstFewBoatsByQuestionnaireAnswers(MarinaProxy marinaProxy, List<VQuestionnaireAnswer> answers) {
		String boatName = getBoatFieldStringValueFromQuestionnaireAnswers(answers, "IME");
		if (StringUtils.isBlank(boatName)) {
			return null;
		}
		return plovilaEJB.getPlovilaFilterResultList(marinaProxy, 0, 2, getBoatFilterDataFromBoatName(boatName), null);
	}

	private String getBoatFieldStringValueFromQuestionnaireAnswers(List<VQuestionnaireAnswer> answers, String fieldValue) {
		for (VQuestionnaireAnswer answer : answers) {
			if (StringUtils.areTrimmedStrEql(answer.getMapTableName(), "PLOVILA")
					&& StringUtils.areTrimmedStrEql(answer.getMapColumnName(), fieldValue)) {
				return answer.getStringAnswer();
			}
		}
		return null;
	}

	private VPlovila getBoatFilterDataFromBoatName(String ime) {
		VPlovila plovila = new VPlovila();
		plovila.setIme(ime);
		return plovila;
	}

	@Override
	public Plovila getBoatDataFromQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, idQuestionnaireAnswerMaster);
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(idQuestionnaireAnswerMaster);
		return getBoatDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
	}

	/**
	 * The boat starts with the master's owner; answers mapped to that property can override it.
	 */
	private Plovila getBoatDataFromQuestionnaireAnswers(QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
		Plovila plovila = new Plovila();
		plovila.setIdLastnika(questionnaireAnswerMaster.getIdLastnika());
		
		fillBoatDataFromDynamicQuestionnaireAnswers(plovila, answers);
		
		return plovila;
	}

	private void fillBoatDataFromDynamicQuestionnaireAnswers(Plovila plovila, List<VQuestionnaireAnswer> answers) {
		for (VQuestionnaireAnswer answer : answers) {
			if (StringUtils.areTrimmedStrEql(answer.getMapTableName(), "PLOVILA") &&
					!StringUtils.isBlank(answer.getMapColumnName()) && !answer.areAllAnswersBlank()) {
				setObjectValueFromAnswer(Plovila.class, plovila, answer);
			}
		}
	}

	@Override
	public Rezervac getRezervacDataFromQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, idQuestionnaireAnswerMaster);
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(idQuestionnaireAnswerMaster);
		return getRezervacDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
	}

	/**
	 * Filled only from REZERVAC answers; the owner and boat are left for callers to set.
	 */
	private Rezervac getRezervacDataFromQuestionnaireAnswers(QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
		Rezervac rezervac = new Rezervac();
		
		fillRezervacDataFromDynamicQuestionnaireAnswers(rezervac, answers);
		
		return rezervac;
	}

	private void fillRezervacDataFromDynamicQuestionnaireAnswers(Rezervac rezervac, List<VQuestionnaireAnswer> answers) {
		for (VQuestionnaireAnswer answer : answers) {
			if (StringUtils.areTrimmedStrEql(answer.getMapTableName(), "REZERVAC") &&
					!StringUtils.isBlank(answer.getMapColumnName()) && !answer.areAllAnswersBlank()) {
				setObjectValueFromAnswer(Rezervac.class, rezervac, answer);
			}
		}
	}

	@Override
	public String getQueryStringResultForQuestionnaireAnswerMaster(QuestionnaireAnswerMaster questionnaireAnswerMaster, Long idQuery, String tableName) {
		// Needs both a master and a query id, otherwise null; the query's parameter value is the
		// master's id matching tableName.
		if (!Objects.isNull(questionnaireAnswerMaster) && !Objects.isNull(idQuery)) {
			QueryDB query = utilsEJB.findEntity(QueryDB.class, idQuery);
			Object paramValue = getParameterValueFromQuestionnaireAnswerMasterAndTableName(questionnaireAnswerMaster, tableName);
			return getStringValueFromQuery(query, paramValue);
		}
		return null;
	}

	/**
	 * A query without active parameters runs as is, and all its results are joined with commas;
	 * otherwise only the first parameter is bound.
	 */
	private <T> String getStringValueFromQuery(QueryDB query, T queryParamValue) {
		List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(query.getIdQuery());
		if (Utils.isNullOrEmpty(queryParameters)) {
			return getStringValueFromNativeQuery(query.getSql());
		} else {
			return getStringValueFromNativeQueryWithSingleParameter(query.getSql(), queryParameters.get(0), queryParamValue);
		}
	}

	private <T> String getStringValueFromNativeQuery(String sql) {
		List<T> queryResultList = queryEJB.getResultListFromNativeQuery(sql);
		return Utils.getCommaSeparatedStringsFromList(queryResultList);
	}

	/**
	 * One result gives its text, or null for a null value. Several results are joined with an
	 * empty separator, so 'A' and 'B' give 'AB'; no results give null.
	 */
	private <T> String getStringValueFromNativeQueryWithSingleParameter(String sql, QueryParameter queryParameter, T queryParamValue) {
		List<T> queryResultList = queryEJB.getResultListFromNativeQueryWithSingleParameter(sql, queryParameter, queryParamValue);
		if (Utils.isNotNullOrEmpty(queryResultList)) {
			if (queryResultList.size() == 1) {
				return Objects.isNull(queryResultList.get(0)) ? null : queryResultList.get(0).toString();
			} else {
				return Utils.getStringSeparatedStringsFromList("", queryResultList);
			}
		}
		return null;
	}

	/**
	 * Returns the master's id for the named table, or null when the table is blank, not listed, or
	 * its id is unset on the master.
	 */
	private Object getParameterValueFromQuestionnaireAnswerMasterAndTableName(QuestionnaireAnswerMaster answer, String tableName) {
		if (StringUtils.isBlank(tableName)) {
			return null;
		}
		if (Objects.nonNull(answer.getIdPlovila()) && StringUtils.areTrimmedStrEql(tableName, "PLOVILA")) {
			return answer.getIdPlovila();
		}
		if (Objects.nonNull(answer.getIdLastnika()) && StringUtils.areTrimmedStrEql(tableName, "KUPCI")) {
			return answer.getIdLastnika();
		}
		if (Objects.nonNull(answer.getIdPogodbe()) && StringUtils.areTrimmedStrEql(tableName, "M_POGODBE")) {
			return answer.getIdPogodbe();
		}
		if (Objects.nonNull(answer.getIdDn()) && StringUtils.areTrimmedStrEql(tableName, "M_DE_NA")) {
			return answer.getIdDn();
		}
		if (Objects.nonNull(answer.getIdRezervac()) && StringUtils.areTrimmedStrEql(tableName, "REZERVAC")) {
			return answer.getIdRezervac();
		}
		if (Objects.nonNull(answer.getIdNajave()) && StringUtils.areTrimmedStrEql(tableName, "NAJAVE")) {
			return answer.getIdNajave();
		}
		if (Objects.nonNull(answer.getIdWaitlist()) && StringUtils.areTrimmedStrEql(tableName, "WAITLIST")) {
			return answer.getIdWaitlist();
		}
		return null;
	}

	@Override
	public List<DocumentFile> getDocumentFilesDataFromQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(idQuestionnaireAnswerMaster);
		return getDocumentFilesDataFromQuestionnaireAnswers(answers);
	}

	/**
	 * Only SIGNATURE answers become document files, each named signature.png and carrying the
	 * answer's mapped table and blob.
	 */
	private List<DocumentFile> getDocumentFilesDataFromQuestionnaireAnswers(List<VQuestionnaireAnswer> answers) {
		List<DocumentFile> documentFiles = new ArrayList<>(answers.size());
		for (VQuestionnaireAnswer answer : answers) {
			if (Question.QuestionType.fromCode(answer.getQuestionType()) == Question.QuestionType.SIGNATURE) {
				DocumentFile documentFile = new DocumentFile();
				documentFile.setTablename(answer.getMapTableName());
				documentFile.setFiledata(answer.getBlobAnswer());
				documentFile.setFilename("signature.png");
				documentFile.setType(DocumentFile.Type.SIGNATURE.getCode());
				documentFiles.add(documentFile);
			}
		}
		return documentFiles;
	}

	/**
	 * Counts distinct answer ids, matching the DISTINCT of the list query.
	 */
	@Override
	public Long getQuestionnaireAnswerFilterResultsCount(MarinaProxy marinaProxy, VQuestionnaireAnswer questionnaireAnswerFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForQuestionnaireAnswer(questionnaireAnswerFilterData, true, null);
		TypedQuery<Long> query = setParametersAndReturnQueryForQuestionnaireAnswer(marinaProxy, Long.class, questionnaireAnswerFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VQuestionnaireAnswer> getQuestionnaireAnswerFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VQuestionnaireAnswer questionnaireAnswerFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Two steps: the distinct id query, which also selects the sort columns, picks and pages
		// the ids, then QueryUtils loads the rows for those ids in the same order. A DISTINCT
		// query can only order by selected columns, which is why they are added to the select.
		SortCriteria sortCriteria = getQuestionnaireAnswerSortCriteria(marinaProxy, "Q", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForQuestionnaireAnswer(questionnaireAnswerFilterData, false, sortCriteria)
				+ sortCriteria.getSortWithOrderByAndId();
		TypedQuery<Object[]> queryId = setParametersAndReturnQueryForQuestionnaireAnswer(marinaProxy, Object[].class, questionnaireAnswerFilterData, queryIdStr);
		List<Object[]> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}

		List<VQuestionnaireAnswer> resultList = new LinkedList<>();
		if (!idList.isEmpty()) {
			TypedQuery<VQuestionnaireAnswer> query = QueryUtils.getFinalQueryForIdList(em, VQuestionnaireAnswer.class, "VQuestionnaireAnswer", "Q",
					"id", getIdListFromVQuestionnaireAnswerResultList(idList), sortCriteria.getSortWithOrderByAndId());
			resultList = query.getResultList();
		}
		return resultList;
	}

	/**
	 * The first column of each row is the id; the sort columns after it are dropped.
	 */
	private List<Long> getIdListFromVQuestionnaireAnswerResultList(List<Object[]> resultList) {
		List<Long> idList = new LinkedList<>();
		for (Object[] result : resultList) {
			idList.add((Long) result[0]);
		}
		return idList;
	}

	/**
	 * count selects COUNT(DISTINCT Q.id); the list form selects DISTINCT Q.id plus the sort
	 * columns when sortCriteria is given.
	 */
	private String createQueryStringWithoutSortConditionForQuestionnaireAnswer(VQuestionnaireAnswer questionnaireAnswerFilterData,
			boolean count, SortCriteria sortCriteria) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(DISTINCT Q.id) FROM VQuestionnaireAnswer Q ");
		} else {
			queryBuilder.append("SELECT DISTINCT Q.id");
			if (sortCriteria != null) {
				queryBuilder.append(", ").append(sortCriteria.getCommaSeparatedColumns());
			}
			queryBuilder.append(" FROM VQuestionnaireAnswer Q ");
		}
		queryBuilder.append("WHERE Q.id IS NOT NULL ");
		if (!Utils.isNullOrEmpty(questionnaireAnswerFilterData.getIdQuestionnaireAnswerMasterList())) {
			queryBuilder.append("AND Q.idQuestionnaireAnswerMaster IN :idQuestionnaireAnswerMasterList ");
		}
		if (questionnaireAnswerFilterData.getIdMarinaEvent() != null) {
			queryBuilder.append("AND Q.idMarinaEvent = :idMarinaEvent ");
		}
		if (questionnaireAnswerFilterData.getIdQuestionnaire() != null) {
			queryBuilder.append("AND Q.idQuestionnaire = :idQuestionnaire ");
		}
		if (questionnaireAnswerFilterData.getIdLastnika() != null) {
			queryBuilder.append("AND Q.idLastnika = :idLastnika ");
		}
		if (questionnaireAnswerFilterData.getIdPlovila() != null) {
			queryBuilder.append("AND Q.idPlovila = :idPlovila ");
		}
		if (questionnaireAnswerFilterData.getStatus() != null) {
			queryBuilder.append("AND Q.status = :status ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds the same optional parameters the builder added, under the same tests.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForQuestionnaireAnswer(MarinaProxy marinaProxy, Class<T> targetClass,
			VQuestionnaireAnswer questionnaireAnswerFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!Utils.isNullOrEmpty(questionnaireAnswerFilterData.getIdQuestionnaireAnswerMasterList())) {
			query.setParameter("idQuestionnaireAnswerMasterList", questionnaireAnswerFilterData.getIdQuestionnaireAnswerMasterList());
		}
		if (questionnaireAnswerFilterData.getIdMarinaEvent() != null) {
			query.setParameter("idMarinaEvent", questionnaireAnswerFilterData.getIdMarinaEvent());
		}
		if (questionnaireAnswerFilterData.getIdQuestionnaire() != null) {
			query.setParameter("idQuestionnaire", questionnaireAnswerFilterData.getIdQuestionnaire());
		}
		if (questionnaireAnswerFilterData.getIdLastnika() != null) {
			query.setParameter("idLastnika", questionnaireAnswerFilterData.getIdLastnika());
		}
		if (questionnaireAnswerFilterData.getIdPlovila() != null) {
			query.setParameter("idPlovila", questionnaireAnswerFilterData.getIdPlovila());
		}
		if (questionnaireAnswerFilterData.getStatus() != null) {
			query.setParameter("status", questionnaireAnswerFilterData.getStatus());
		}
		return query;
	}

	/**
	 * Holds both the ORDER BY text and the comma-separated sort columns for the select; without
	 * sort states the order is idQuestionnaire.
	 */
	private SortCriteria getQuestionnaireAnswerSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		SortCriteria sortCriteria = new SortCriteria();
		LinkedHashMap<String, Boolean> finalPropSortStates = propertiesSortStates;
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			finalPropSortStates = new LinkedHashMap<>();
			finalPropSortStates.put("idQuestionnaire", true);
		}
		sortCriteria.setSortWithOrderByAndId(QueryUtils.createSortCriteria(entityPrefix, "id", finalPropSortStates));
		sortCriteria.setCommaSeparatedColumns(QueryUtils.getCommaSeparatedColumnsFromSortMap(entityPrefix, finalPropSortStates));
		return sortCriteria;
	}

	/**
	 * Moves at most 1000 answers per call, starting from the first row. Each stored file clears
	 * its answer's blob, and failures are logged and keep their blob.
	 */
	@Override
	public void transferAllQuestionnaireAnswerFilesFromDatabaseToFileSystem() {
		List<QuestionnaireAnswer> questionnaireAnswers = em.createNamedQuery(
				"QuestionnaireAnswer.getAllByNonNullBlobAnswer", QuestionnaireAnswer.class)
				.setFirstResult(0).setMaxResults(1000).getResultList();
		for (QuestionnaireAnswer questionnaireAnswer : questionnaireAnswers) {
			tryToSaveQuestionnaireAnswerFile(questionnaireAnswer);
		}
	}

	/**
	 * Needs at least one selected id; an empty serialization result throws InternalException.
	 */
	@Override
	public byte[] getQuestionnaireTransferByteData(MarinaProxy marinaProxy, List<Long> idQuestionnaireList) throws IrmException {
		if (Utils.isNullOrEmpty(idQuestionnaireList)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
		}
		QuestionnaireTransferData transferData = loadQuestionnaireTransferData(idQuestionnaireList);
		byte[] transferByteData = SerializeUtils.serializeObjectToByteArray(transferData);
		if (transferByteData != null && transferByteData.length != 0) {
			return transferByteData;
		} else {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
	}

	/**
	 * Collects the questionnaires, their questionnaire sections, section questions, questions
	 * (compare questions included), answer choices and sections. It then gathers the validation,
	 * compare and question query ids they use, without duplicates or zeros; query data is added
	 * only when at least one id was found.
	 */
	private QuestionnaireTransferData loadQuestionnaireTransferData(List<Long> idQuestionnaireList) {
		QuestionnaireTransferData data = new QuestionnaireTransferData();
		List<Questionnaire> questionnaireList = getAllQuestionnairesByQuestionnaireIdList(idQuestionnaireList);
		data.setQuestionnaireList(questionnaireList);
		
		List<QuestionnaireSection> questionnaireSectionList = getAllQuestionnaireSectionsByQuestionnaireIdList(idQuestionnaireList);
		data.setQuestionnaireSectionList(questionnaireSectionList);
		
		List<SectionQuestion> sectionQuestionList = getAllSectionQuestionsByQuestionnaireIdList(idQuestionnaireList);
		data.setSectionQuestionList(sectionQuestionList);
		
		List<Question> questionList = getQuestionList(sectionQuestionList);
		data.setQuestionList(questionList);
		
		List<QuestionAnswerChoice> answerList = getAnswerList(questionList);
		data.setAnswerList(answerList);
		
		List<Section> sectionList = getSectionList(questionnaireSectionList);
		data.setSectionList(sectionList);
		
		List<Long> idQueryList = new ArrayList<>();
		getIdQueryListFromQuestionnaires(questionnaireList, idQueryList);
		getIdQueryListFromSectionQuestions(sectionQuestionList, idQueryList);
		getIdQueryListFromQuestions(questionList, idQueryList);
		if (idQueryList.size() > 0) {
			data.setQueryTransferData(queryEJB.readQueryTransferData(idQueryList));
		}
		
		return data;
	}

	/**
	 * Each section is loaded once, keyed by id; the list order follows the HashMap.
	 */
	private List<Section> getSectionList(List<QuestionnaireSection> questionnaireSectionList) {
		Map<Long, Section> result = new HashMap<>();
		for(QuestionnaireSection sq : questionnaireSectionList) {
			if(!result.containsKey(sq.getIdSection())) {
				Section section = utilsEJB.findEntity(Section.class, sq.getIdSection());
				if(section != null) {
					result.put(section.getId(), section);
				}
			}
		}
		return new ArrayList<>(result.values());
	}

	private void getIdQueryListFromQuestionnaires(List<Questionnaire> questionnaireList, List<Long> idQueryList) {
		for(Questionnaire q : questionnaireList) {
			if (!NumberUtils.isEmptyOrZero(q.getIdQueryValidation()) && !idQueryList.contains(q.getIdQueryValidation())) {
				idQueryList.add(q.getIdQueryValidation());
			}
		}
	}

	private void getIdQueryListFromSectionQuestions(List<SectionQuestion> sectionQuestionList, List<Long> idQueryList) {
		for(SectionQuestion sq : sectionQuestionList) {
			if (!NumberUtils.isEmptyOrZero(sq.getIdQueryCompare()) && !idQueryList.contains(sq.getIdQueryCompare())) {
				idQueryList.add(sq.getIdQueryCompare());
			}
		}
	}

	private void getIdQueryListFromQuestions(List<Question> questionList, List<Long> idQueryList) {
		for(Question q : questionList) {
			if (!NumberUtils.isEmptyOrZero(q.getIdQueryQuestion()) && !idQueryList.contains(q.getIdQueryQuestion())) {
				idQueryList.add(q.getIdQueryQuestion());
			}
		}
	}

	/**
	 * Both the question and the compare question of each section question are loaded, once per id.
	 */
	private List<Question> getQuestionList(List<SectionQuestion> sectionQuestionList) {
		Map<Long, Question> questions = new HashMap<>();
		for(SectionQuestion sq : sectionQuestionList) {
			addQuestionToMap(sq.getIdQuestion(), questions);
			addQuestionToMap(sq.getIdQuestionCompare(), questions);
		}
		
		return new ArrayList<>(questions.values());
	}

	/**
	 * Answer choices of all questions, once per choice id.
	 */
	private List<QuestionAnswerChoice> getAnswerList(List<Question> questionList) {
		Map<Long, QuestionAnswerChoice> answers = new HashMap<>();
		for(Question question : questionList) {
			List<QuestionAnswerChoice> answerList = questionEJB.getAnswerChoicesForQuestion(question.getId());
			for(QuestionAnswerChoice answer : answerList) {
				if(!answers.containsKey(answer.getId())) {
					answers.put(answer.getId(), answer);
				}
			}
		}
		
		return new ArrayList<>(answers.values());
	}

	private void addQuestionToMap(Long idQuestion, Map<Long, Question> questions) {
		if(!questions.containsKey(idQuestion)) {
			Question q = utilsEJB.findEntity(Question.class, idQuestion);
			if(q != null) {
				questions.put(q.getId(), q);
			}
		}
	}

	private List<SectionQuestion> getAllSectionQuestionsByQuestionnaireIdList(List<Long> idQuestionnaireList) {
		return em.createNamedQuery("SectionQuestion.getAllByIdQuestionnaireList", SectionQuestion.class)
				.setParameter("idQuestionnaireList", idQuestionnaireList)
				.getResultList();
	}

	private List<QuestionnaireSection> getAllQuestionnaireSectionsByQuestionnaireIdList(List<Long> idQuestionnaireList) {
		return em.createNamedQuery("QuestionnaireSection.getByIdQuestionnaireList", QuestionnaireSection.class)
				.setParameter("idQuestionnaireList", idQuestionnaireList)
				.getResultList();
	}

	private List<Questionnaire> getAllQuestionnairesByQuestionnaireIdList(List<Long> idQuestionnaireList) {
		return em.createNamedQuery("Questionnaire.getAllByIdList", Questionnaire.class)
				.setParameter("idQuestionnaireList", idQuestionnaireList)
				.getResultList();
	}

	/**
	 * The file must be given and have the SER extension; a file that does not deserialize throws
	 * InternalException.
	 */
	@Override
	public void writeQuestionnaireTransferDataInFileToDatabase(MarinaProxy marinaProxy, Long nnLocationId, File questionnaireTransferDataFile) throws IrmException {
		if(questionnaireTransferDataFile == null) {
			throw new CheckException(marinaProxy.getTranslation("FILE_NOT_SPECIFIED"));
		} else if(!FileUtils.isFileExtensionOK(questionnaireTransferDataFile, FileType.SER)) {
			throw new CheckException(marinaProxy.getTranslation("WRONG_FILE_TYPE"));
		}
		
		QuestionnaireTransferData questionnaireTransferData = (QuestionnaireTransferData) SerializeUtils.deserializeObjectFromFile(questionnaireTransferDataFile);
		if(questionnaireTransferData == null) {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		} else {
			writeQuestionnaireTransferData(marinaProxy, nnLocationId, questionnaireTransferData);
		}
	}

	/**
	 * Writes in dependency order, with each step feeding old-to-new id maps to later ones:
	 * queries, questions, answer choices (need question ids), sections, questionnaires (need query
	 * ids), questionnaire sections (need section and questionnaire ids), then section questions
	 * (need all). A missing list yields an empty map, so lookups in it give null.
	 */
	private void writeQuestionnaireTransferData(MarinaProxy marinaProxy, Long nnLocationId, QuestionnaireTransferData questionnaireTransferData) throws IrmException {
		Map<Long,Long> oldToNewQueryIdMap;
		if(questionnaireTransferData.getQueryTransferData() != null) {
			oldToNewQueryIdMap = queryEJB.writeQueryTransferData(marinaProxy, questionnaireTransferData.getQueryTransferData());
		} else {
			oldToNewQueryIdMap = new HashMap<>();
		}
		
		Map<Long,Long> oldToNewQuestionIdMap;
		if(questionnaireTransferData.getQuestionList() != null) {
			// Compare question ids are gathered first so those questions are written before the
			// rest.
			List<Long> idQuestionCompareList = getIdQuestionCompareList(questionnaireTransferData.getSectionQuestionList());
			oldToNewQuestionIdMap = writeQuestionTransferData(marinaProxy, questionnaireTransferData.getQuestionList(), idQuestionCompareList, oldToNewQueryIdMap);
		} else {
			oldToNewQuestionIdMap = new HashMap<>();
		}
		
		if(questionnaireTransferData.getAnswerList() != null) {
			writeQuestionAnswerTransferData(marinaProxy, questionnaireTransferData.getAnswerList(), oldToNewQuestionIdMap);
		}

		Map<Long,Long> oldToNewSectionIdMap;
		if(questionnaireTransferData.getSectionList() != null) {
			oldToNewSectionIdMap = writeSectionData(marinaProxy, questionnaireTransferData.getSectionList());
		} else {
			oldToNewSectionIdMap = new HashMap<>();
		}
		
		Map<Long,Long> oldToNewQuestionnaireIdMap;
		if(questionnaireTransferData.getQuestionnaireList() != null) {
			oldToNewQuestionnaireIdMap = writeQuestionnaireData(marinaProxy, nnLocationId, questionnaireTransferData.getQuestionnaireList(), oldToNewQueryIdMap);
		} else {
			oldToNewQuestionnaireIdMap = new HashMap<>();
		}

		Map<Long,Long> oldToNewQuestionnaireSectionIdMap;
		if(questionnaireTransferData.getQuestionnaireSectionList() != null) {
			oldToNewQuestionnaireSectionIdMap = writeQuestionnaireSectionData(marinaProxy, questionnaireTransferData.getQuestionnaireSectionList(), oldToNewSectionIdMap, oldToNewQuestionnaireIdMap);
		} else {
			oldToNewQuestionnaireSectionIdMap = new HashMap<>();
		}
		
		if(questionnaireTransferData.getSectionQuestionList() != null) {
			writeSectionQuestionsData(marinaProxy, questionnaireTransferData.getSectionQuestionList(), oldToNewQuestionnaireIdMap, oldToNewQuestionnaireSectionIdMap, oldToNewSectionIdMap, oldToNewQuestionIdMap, oldToNewQueryIdMap);
		}
	}

	/**
	 * Choices of questions that got no new id are skipped. Each written choice gets the new
	 * question id and an id of its own, and the old-to-new choice map then fixes the questions
	 * that store choice ids.
	 */
	private void writeQuestionAnswerTransferData(MarinaProxy marinaProxy, List<QuestionAnswerChoice> answerList, Map<Long, Long> oldToNewQuestionIdMap) {
		// map old to new answer id
		Map<Long, Long> oldToNewQuestionAnswerChoiceIdMap = new HashMap<>();
		
		// keep list of question ids to change
		List<Long> questionList = new ArrayList<>();
		
		// insert old answer with new question id and store map of new and old id and id question
		for(QuestionAnswerChoice answer : answerList) {
			Long newIdQuestion = oldToNewQuestionIdMap.get(answer.getIdQuestion());
			if(!NumberUtils.isEmptyOrZero(newIdQuestion)) {
				Long oldAnswerId = answer.getId();
				// A null id makes the insert create a new row rather than reuse the transferred
				// id.
				answer.setId(null);
				answer.setIdQuestion(newIdQuestion);
				
				Long newAnswerId = questionEJB.insertQuestionAnswerChoice(marinaProxy, answer);
				
				oldToNewQuestionAnswerChoiceIdMap.put(oldAnswerId, newAnswerId);
				
				if(!questionList.contains(newIdQuestion)) {
					questionList.add(newIdQuestion);
				}
			}
		}
		
		// check question list to update it's default and expected answer values, if necessary
		updateAnswerIds(marinaProxy, questionList, oldToNewQuestionAnswerChoiceIdMap);
	}

	/**
	 * Only single-selection questions are changed: their default and expected number values hold
	 * choice ids and are remapped through the map.
	 */
	private void updateAnswerIds(MarinaProxy marinaProxy, List<Long> questionList,
			Map<Long, Long> oldToNewQuestionAnswerChoiceIdMap) {
		for(Long idQuestion : questionList) {
			Question question = em.find(Question.class, idQuestion);
			if(question != null) {
				if(Question.QuestionType.MULTIPLE_CHOICES_SINGLE_SELECTION == question.getQuestionType()) {
					boolean needsSave = false;
					
					long defaultAnswerId = NumberUtils.zeroIfNull(question.getNumberValue()).longValue();
					needsSave = changeAnswerId(question::setNumberValue, defaultAnswerId, oldToNewQuestionAnswerChoiceIdMap) || needsSave;
					long expectedAnswerId = NumberUtils.zeroIfNull(question.getNumberValueExpected()).longValue();
					needsSave = changeAnswerId(question::setNumberValueExpected, expectedAnswerId, oldToNewQuestionAnswerChoiceIdMap) || needsSave;
					 
					if(needsSave) {
						utilsEJB.updateEntity(marinaProxy, question);
					}
				}
			}
		}
	}

	/**
	 * A value found in the map is replaced by its new id; a value not in it, including 0 from an
	 * unset field, is cleared. For example, with 7 mapped to 42, 7 becomes 42 and 9 becomes null.
	 * True means the question needs saving.
	 */
	private boolean changeAnswerId(Consumer<BigDecimal> setter, Long currentValue, Map<Long, Long> map) {
		if(currentValue != null) {
			Long newValue = map.get(currentValue);
			if(!(newValue == null || newValue.compareTo(0l) == 0)) {
				setter.accept(new BigDecimal(newValue));
			} else {
				setter.accept(null);
			}
			return true;
		}
		return false;
	}

	/**
	 * Only section questions whose section was written are inserted. Questionnaire, section and
	 * question ids are remapped, and the compare question and compare query only when set.
	 */
	private void writeSectionQuestionsData(MarinaProxy marinaProxy, List<SectionQuestion> sectionQuestionList, Map<Long, Long> oldToNewQuestionnaireIdMap, Map<Long, Long> oldToNewQuestionnaireSectionIdMap, Map<Long, Long> oldToNewSectionIdMap, Map<Long, Long> oldToNewQuestionIdMap, Map<Long, Long> oldToNewQueryIdMap) {
		for(SectionQuestion sq : sectionQuestionList) {
			Long newSectionId = oldToNewSectionIdMap.get(sq.getIdSection());
			if(newSectionId != null) {
				sq.setId(null);
				sq.setIdQuestionnaire(oldToNewQuestionnaireIdMap.get(sq.getIdQuestionnaire()));
				sq.setIdSection(newSectionId);
				sq.setIdQuestion(oldToNewQuestionIdMap.get(sq.getIdQuestion()));
				
				if(!NumberUtils.isEmptyOrZero(sq.getIdQuestionCompare())) {
					sq.setIdQuestionCompare(oldToNewQuestionIdMap.get(sq.getIdQuestionCompare()));
				}
				if(!NumberUtils.isEmptyOrZero(sq.getIdQueryCompare())) {
					sq.setIdQueryCompare(oldToNewQueryIdMap.get(sq.getIdQueryCompare()));
				}
				
				sectionEJB.insertSectionQuestion(marinaProxy, sq);
			}
		}
	}

	/**
	 * Rows are inserted through insertQuestionnaireSection, which also adds the default section
	 * questions before the transferred ones are written.
	 */
	private Map<Long, Long> writeQuestionnaireSectionData(MarinaProxy marinaProxy, List<QuestionnaireSection> questionnaireSectionList, Map<Long, Long> oldToNewSectionIdMap, Map<Long, Long> oldToNewQuestionnaireIdMap) throws IrmException {
		HashMap<Long, Long> mappings = new HashMap<>();
		for(QuestionnaireSection qs : questionnaireSectionList) {
			Long oldId = qs.getId();
			qs.setId(null);
			qs.setIdQuestionnaire(oldToNewQuestionnaireIdMap.get(qs.getIdQuestionnaire()));
			qs.setIdSection(oldToNewSectionIdMap.get(qs.getIdSection()));
			Long newId = insertQuestionnaireSection(marinaProxy, qs);
			mappings.put(oldId, newId);
		}
		return mappings;
	}

	/**
	 * Each questionnaire goes to the target location with its web page, success page, e-mail,
	 * duplicate-check and validation template references cleared, as those rows are not carried in
	 * the transfer; the validation query is remapped.
	 */
	private Map<Long, Long> writeQuestionnaireData(MarinaProxy marinaProxy, Long nnLocationId, List<Questionnaire> questionnaireList, Map<Long, Long> oldToNewQueryIdMap) {
		HashMap<Long, Long> mappings = new HashMap<>();
		for(Questionnaire questionnaire : questionnaireList) {
			Long oldId = questionnaire.getId();
			questionnaire.setId(null);
			questionnaire.setNnlocationId(nnLocationId);
			questionnaire.setIdWebPageTemplate(null);
			questionnaire.setIdWebPageTemplateSuccess(null);
			questionnaire.setIdEmailTemplate(null);
			questionnaire.setIdDuplicateCheckBoat(null);
			questionnaire.setIdDuplicateCheckOwner(null);
			questionnaire.setIdWebTemplateValidation(null);
			if(!NumberUtils.isEmptyOrZero(questionnaire.getIdQueryValidation())) {
				questionnaire.setIdQueryValidation(oldToNewQueryIdMap.get(questionnaire.getIdQueryValidation()));
			}
			Long newId = insertQuestionnaire(marinaProxy, questionnaire);
			mappings.put(oldId, newId);
		}
		return mappings;
	}

	/**
	 * Distinct non-zero compare question ids; a null list gives an empty list.
	 */
	private List<Long> getIdQuestionCompareList(List<SectionQuestion> sectionQuestionList) {
		List<Long> result = new ArrayList<>();
		if(sectionQuestionList != null) {
			for(SectionQuestion sq : sectionQuestionList) {
				if(!NumberUtils.isEmptyOrZero(sq.getIdQuestionCompare()) && !result.contains(sq.getIdQuestionCompare())) {
					result.add(sq.getIdQuestionCompare());
				}
			}
		} else {
			return result;
		}
		return result;
	}

	/**
	 * Compare questions are inserted first and removed from the list, then the remaining ones,
	 * with each question's query remapped. The map keys are the old ids, and the list passed in is
	 * changed by the removals.
	 */
	private Map<Long, Long> writeQuestionTransferData(MarinaProxy marinaProxy, List<Question> questionList, List<Long> idQuestionCompareList, Map<Long, Long> oldToNewQueryIdMap) {
		HashMap<Long, Long> mappings = new HashMap<>();
		HashMap<Long, Question> questionMap = getQuestionMap(questionList);
		for(Long id : idQuestionCompareList) {
			Question q = questionMap.get(id);
			questionList.remove(q);
			q.setId(null);
			if(!NumberUtils.isEmptyOrZero(q.getIdQueryQuestion())) {
				q.setIdQueryQuestion(oldToNewQueryIdMap.get(q.getIdQueryQuestion()));
			}
			Long newId = questionEJB.insertQuestion(marinaProxy, q);
			mappings.put(id, newId);
		}
		
		for(Question q : questionList) {
			if(!mappings.containsKey(q.getId())) {
				Long oldId = q.getId();
				q.setId(null);
				if(!NumberUtils.isEmptyOrZero(q.getIdQueryQuestion())) {
					q.setIdQueryQuestion(oldToNewQueryIdMap.get(q.getIdQueryQuestion()));
				}
				Long newId = questionEJB.insertQuestion(marinaProxy, q);
				mappings.put(oldId, newId);
			}
		}
		return mappings;
	}

	/**
	 * Each section is inserted under a new id; the map goes from old ids to new ones.
	 */
	private Map<Long, Long> writeSectionData(MarinaProxy marinaProxy, List<Section> sectionList) {
		HashMap<Long, Long> mappings = new HashMap<>();
		for(Section section : sectionList) {
			Long oldId = section.getId();
			section.setId(null);
			Long newId = sectionEJB.insertSection(marinaProxy, section);
			mappings.put(oldId, newId);
		}
		return mappings;
	}

	/**
	 * Keyed by the old ids from the transfer file.
	 */
	private HashMap<Long, Question> getQuestionMap(List<Question> questionList) {
		HashMap<Long, Question> result = new HashMap<>();
		for(Question q : questionList) {
			result.put(q.getId(), q);
		}
		return result;
	}

	/**
	 * Marks the master CANCELLED; an unknown id is a no-op.
	 */
	@Override
	public void markQuestionnaireAnswerMasterAsCancelled(MarinaProxy marinaProxy, Long id) {
		QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, id);
		if(questionnaireAnswerMaster == null) {
			return;
		}
		questionnaireAnswerMaster.setStatus(QuestionnaireAnswerMaster.Status.CANCELLED.getCode());
		updateQuestionnaireAnswerMaster(marinaProxy, questionnaireAnswerMaster);
	}

	/**
	 * The default answer of a question: the first value of its value query, run with the given
	 * parameter, or else the default value stored on the question.
	 */
	@Override
	public Object getQuestionAnswerValueBasedOnReturnType(VSectionQuestion sectionQuestion, Class<?> returnType, Long parameterValue) {
		// Without a question or a value query, the section question's own default is used; a value
		// query that no longer exists gives null. Only the first active parameter is bound, with
		// parameterValue.
		Question question = utilsEJB.findEntity(Question.class, sectionQuestion.getIdQuestion());
		if(Objects.isNull(question) || Objects.isNull(question.getIdQueryValue())) {
			return sectionQuestion.getQuestionDefaultAnswerValueBasedOnReturnType(returnType);
		}
		QueryDB query = utilsEJB.findEntity(QueryDB.class, question.getIdQueryValue());
		if(Objects.isNull(query)) {
			return null;
		}
		List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(query.getIdQuery());
		List<Object> queryResultList = Utils.isNullOrEmpty(queryParameters) ? queryEJB.getResultListFromNativeQuery(query.getSql())
				: queryEJB.getResultListFromNativeQueryWithSingleParameter(query.getSql(), queryParameters.get(0), parameterValue);
		Object value = Utils.isNullOrEmpty(queryResultList) ? null : queryResultList.get(0);
		return getQueryValueAsReturnType(value, returnType);
	}

	/**
	 * The value is returned as is when it already has the type; otherwise strings, numbers and
	 * dates are converted, and any other pairing gives null. For example, BigDecimal 5 for Long
	 * gives 5L, while the String '5' for Long gives null.
	 */
	private Object getQueryValueAsReturnType(Object value, Class<?> returnType) {
		if(Objects.isNull(value) || Objects.isNull(returnType) || returnType.isInstance(value)) {
			return value;
		}
		if(returnType.isAssignableFrom(String.class)) {
			return value.toString();
		}
		if(value instanceof Number) {
			if(returnType.isAssignableFrom(BigDecimal.class)) {
				return new BigDecimal(value.toString());
			} else if(returnType.isAssignableFrom(Long.class)) {
				return ((Number) value).longValue();
			} else if(returnType.isAssignableFrom(Integer.class)) {
				return ((Number) value).intValue();
			}
		}
		if(value instanceof Date && returnType.isAssignableFrom(LocalDate.class)) {
			return DateUtils.convertDateToLocalDate((Date) value);
		}
		if(value instanceof LocalDate && returnType.isAssignableFrom(Date.class)) {
			return DateUtils.convertLocalDateToDate((LocalDate) value);
		}
		if(value instanceof LocalDateTime && returnType.isAssignableFrom(Date.class)) {
			return DateUtils.convertLocalDateTimeToDate((LocalDateTime) value);
		}
		return null;
	}

	/**
	 * The times a time question offers: its time range, one time unit of the question apart. A
	 * question with no range offers the whole day, one with no unit an hour step.
	 */
	@Override
	public List<NameValueData> getQuestionnaireSelectionTimes(MarinaProxy marinaProxy, VSectionQuestion sectionQuestion) {
		Question question = utilsEJB.findEntity(Question.class, sectionQuestion.getIdQuestion());
		TimeUnit timeUnit = Objects.nonNull(question) ? question.getTimeUnitType() : TimeUnit.UNKNOWN;
		// The step is the question's time unit in minutes, or an hour when that is not positive;
		// missing from and to times fall back to LocalTime.MIN and MAX.
		int minuteStep = timeUnit.getMinutes() > 0 ? timeUnit.getMinutes() : TimeUnit.HOUR.getMinutes();
		LocalTime timeFrom = Objects.nonNull(question) ? DateUtils.getLocalTimeFrom24HourTimeString(question.getTimeFrom()) : null;
		LocalTime timeTo = Objects.nonNull(question) ? DateUtils.getLocalTimeFrom24HourTimeString(question.getTimeTo()) : null;
		return DateUtils.getTimesAsNameValueDataObjectsBetweenTimesByMinuteStep(Objects.isNull(timeFrom) ? LocalTime.MIN : timeFrom,
				Objects.isNull(timeTo) ? LocalTime.MAX : timeTo, minuteStep);
	}

	/**
	 * View rows built in memory from answers that may not be saved yet, so a form can read them
	 * the way it reads stored answers.
	 */
	@Override
	public List<VQuestionnaireAnswer> getViewQuestionnaireAnswersFromAnswers(List<QuestionnaireAnswer> answers) {
		List<VQuestionnaireAnswer> viewAnswers = new ArrayList<>();
		// Masters are cached by id, so each is loaded once. Answers whose question is unknown are
		// skipped, and answers without a master get an empty new QuestionnaireAnswerMaster.
		Map<Long, QuestionnaireAnswerMaster> masters = new HashMap<>();
		for(QuestionnaireAnswer answer : answers) {
			Question question = utilsEJB.findEntity(Question.class, answer.getIdQuestion());
			if(Objects.isNull(question)) {
				continue;
			}
			QuestionnaireAnswerMaster master = Objects.isNull(answer.getIdQuestionnaireAnswerMaster()) ? null
					: masters.computeIfAbsent(answer.getIdQuestionnaireAnswerMaster(), id -> utilsEJB.findEntity(QuestionnaireAnswerMaster.class, id));
			viewAnswers.add(new VQuestionnaireAnswer(answer, Objects.nonNull(master) ? master : new QuestionnaireAnswerMaster(), question));
		}
		return viewAnswers;
	}

	/**
	 * The work order templates a questionnaire's answers allow: the active templates of the
	 * questionnaire's kind and location whose boat size, purpose of use, reservation type and
	 * duration ranges hold the answered values. A value not answered yet restricts nothing.
	 */
	@Override
	public List<WorkOrderTemplate> getWorkOrderTemplatesFromQuestionnaireAnswers(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
		// A questionnaire shown in test mode has no answer master.
		questionnaireAnswerMaster = Objects.nonNull(questionnaireAnswerMaster) ? questionnaireAnswerMaster : new QuestionnaireAnswerMaster();
		// The questionnaire's location is used when it has one, otherwise the proxy's location or
		// its default.
		Questionnaire questionnaire = utilsEJB.findEntity(Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
		Long nnlocationId = Objects.nonNull(questionnaire) && Objects.nonNull(questionnaire.getNnlocationId()) ? questionnaire.getNnlocationId()
				: CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy);
		Plovila boat = getBoatDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
		Rezervac rezervac = getRezervacDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
		// Days between the two reservation dates, without the end day, so a stay from the 1st to
		// the 8th gives 7; without both dates the duration restricts nothing.
		Integer duration = Objects.nonNull(rezervac.getDatumRezervacije()) && Objects.nonNull(rezervac.getDatumDo())
				? (int) ChronoUnit.DAYS.between(DateUtils.convertDateToLocalDate(rezervac.getDatumRezervacije()), DateUtils.convertDateToLocalDate(rezervac.getDatumDo()))
				: null;
		// The template filter depends on the questionnaire type. Each range check passes for an
		// unanswered value or an open bound, and purpose and reservation type match when either
		// side is blank.
		String filter = getWorkOrderTemplateFilterForQuestionnaire(questionnaire).getCode();
		return workOrderTemplateEJB.getAllActiveWorkOrderTemplatesByFilterAndLocation(filter, nnlocationId).stream()
				.filter(t -> isValueInRange(boat.getDolzina(), t.getLengthFrom(), t.getLengthTo()))
				.filter(t -> isValueInRange(boat.getSirina(), t.getWidthFrom(), t.getWidthTo()))
				.filter(t -> isValueInRange(Objects.isNull(duration) ? null : BigDecimal.valueOf(duration),
						Objects.isNull(t.getDurationFrom()) ? null : BigDecimal.valueOf(t.getDurationFrom()),
						Objects.isNull(t.getDurationTo()) ? null : BigDecimal.valueOf(t.getDurationTo())))
				.filter(t -> StringUtils.isBlank(t.getPurposeOfUse()) || StringUtils.isBlank(boat.getPurposeOfUse())
						|| StringUtils.areTrimmedStrEql(t.getPurposeOfUse(), boat.getPurposeOfUse()))
				.filter(t -> StringUtils.isBlank(t.getReservationType()) || StringUtils.isBlank(rezervac.getTipRezervac())
						|| StringUtils.areTrimmedStrEql(t.getReservationType(), rezervac.getTipRezervac()))
				.collect(Collectors.toList());
	}

	/**
	 * CRANE_PLANNING gives CRANE, the charter agreement and checklist types give CHARTER, and any
	 * other type, or no questionnaire, gives RESERVATION.
	 */
	private WorkOrderTemplate.Filter getWorkOrderTemplateFilterForQuestionnaire(Questionnaire questionnaire) {
		QuestionnaireType.Type type = Objects.nonNull(questionnaire) ? questionnaire.getQuestionnaireType() : QuestionnaireType.Type.UNKNOWN;
		if(type == QuestionnaireType.Type.CRANE_PLANNING) {
			return WorkOrderTemplate.Filter.CRANE;
		} else if(type == QuestionnaireType.Type.CHARTER_AGREEMENT || type == QuestionnaireType.Type.CHARTER_CHECKLIST) {
			return WorkOrderTemplate.Filter.CHARTER;
		}
		return WorkOrderTemplate.Filter.RESERVATION;
	}

	/**
	 * Both bounds are inclusive and each may be open: 12 is within 10 to 12 but 12.5 is not; a
	 * null value is always accepted.
	 */
	private boolean isValueInRange(BigDecimal value, BigDecimal from, BigDecimal to) {
		if(Objects.isNull(value)) {
			return true;
		}
		return (Objects.isNull(from) || value.compareTo(from) >= 0) && (Objects.isNull(to) || value.compareTo(to) <= 0);
	}

	/**
	 * The offer the selected work order template makes for the reservation in the answers. With
	 * insert false it is only calculated, so a form can show its price; null when no template is
	 * selected.
	 */
	@Override
	public Object createDocumentFromTemplateFromQuestionnaireAnswers(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster,
			List<VQuestionnaireAnswer> answers, boolean insert) throws IrmException {
		// The chosen template is the long number answer of the work order template answer; without
		// one, nothing is created.
		VQuestionnaireAnswer workOrderTemplateAnswer = QuestionnaireUtils.getWorkOrderTemplateAnswerFromAnswers(answers);
		if(Objects.isNull(workOrderTemplateAnswer) || Objects.isNull(workOrderTemplateAnswer.getLongNumberAnswer())) {
			return null;
		}
		questionnaireAnswerMaster = Objects.nonNull(questionnaireAnswerMaster) ? questionnaireAnswerMaster : new QuestionnaireAnswerMaster();
		Rezervac rezervac = getRezervacDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
		// An owner and boat answered for the reservation take precedence over those of the master.
		rezervac.setIdLastnika(Objects.nonNull(rezervac.getIdLastnika()) ? rezervac.getIdLastnika() : questionnaireAnswerMaster.getIdLastnika());
		rezervac.setIdPlovila(Objects.nonNull(rezervac.getIdPlovila()) ? rezervac.getIdPlovila() : questionnaireAnswerMaster.getIdPlovila());
		// The location falls back to the questionnaire's, then to the proxy's.
		if(Objects.isNull(rezervac.getIdLocation())) {
			Questionnaire questionnaire = utilsEJB.findEntity(Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
			rezervac.setIdLocation(Objects.nonNull(questionnaire) && Objects.nonNull(questionnaire.getNnlocationId()) ? questionnaire.getNnlocationId()
					: CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		// The offer parameters come from the reservation; insert decides whether the work order is
		// saved or only calculated.
		MDeNa offerParam = workOrderTemplateEJB.getOfferParamForTemplateFromRezervac(rezervac);
		return workOrderEJB.createWorkOrderWithServicesAndIssuesFromTemplate(marinaProxy, workOrderTemplateAnswer.getLongNumberAnswer(), offerParam, insert);
	}
}
