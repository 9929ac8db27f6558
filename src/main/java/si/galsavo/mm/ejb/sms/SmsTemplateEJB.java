/*
 * Manages SMS templates: saving them after validation, searching them with filters and paging,
 * turning them into Sms records, and exporting or importing them as serialized files. Message
 * creation starts from a timer, a user action or an asynchronous call. Each path selects templates
 * and passes them to createSmsMessagesFromSmsTemplate, which works out one parameter value per
 * message from the template's value field. Each value then fills the ##tag### placeholders in the
 * receiver and content from stored database queries, and the finished messages go to smsEJB. The
 * filter search builds its query text and binds its parameters in two separate methods, so the two
 * must test the same conditions.
 */
package si.galsavo.mm.ejb.sms;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.FileType;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.query.QueryColumnEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.query.QueryParameterEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnsmsStatus;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.NndatatypeType;
import si.galsavo.mm.enums.NnidType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.util.SerializeUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mm.utils.data.SmsTemplateTransferData;

@Stateless
@LocalBean
public class SmsTemplateEJB implements SmsTemplateEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private QueryDBEJBLocal queryEJB;
	@EJB
	private QueryColumnEJBLocal queryColumnEJB;
	@EJB
	private QueryParameterEJBLocal queryParameterEJB;
	@EJB
	private SmsEJBLocal smsEJB;
	
	@Override
	public Long insertSmsTemplate(MarinaProxy marinaProxy, SmsTemplate smsTemplate) {
		smsTemplate.setUserCreated(marinaProxy.getUser());
		smsTemplate.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, smsTemplate);
		return smsTemplate.getIdSmsTemplate();
	}

	@Override
	public void updateSmsTemplate(MarinaProxy marinaProxy, SmsTemplate smsTemplate) {
		smsTemplate.setUserChanged(marinaProxy.getUser());
		smsTemplate.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, smsTemplate);
	}
	
	@Override
	public Long getSmsTemplateFilterResultsCount(MarinaProxy marinaProxy, VSmsTemplate smsTemplateFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(smsTemplateFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, smsTemplateFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VSmsTemplate> getSmsTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VSmsTemplate smsTemplateFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSmsTemplateSortCriteria(marinaProxy, "S", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(smsTemplateFilterData, false) + sortCriteria;
		TypedQuery<VSmsTemplate> query = setParametersAndReturnQuery(marinaProxy, VSmsTemplate.class, smsTemplateFilterData, queryStr);
		// Passing -1 for both values returns every row. Mixing -1 with a real value reaches
		// setFirstResult/setMaxResults, which JPA rejects for negative numbers.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	private String createQueryStringWithoutSortCondition(VSmsTemplate smsTemplateFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();
		// The count and list variants share the same WHERE clause, so the number from
		// getSmsTemplateFilterResultsCount matches the rows paged through here.
		if(count){
			queryBuilder.append("SELECT COUNT(S) FROM VSmsTemplate S ");
		}else{
			queryBuilder.append("SELECT S FROM VSmsTemplate S ");
		}
		
		// This always-true condition lets every later filter start with AND, whichever filters are
		// present.
		queryBuilder.append("WHERE S.idSmsTemplate IS NOT NULL ");
		
		if(Objects.nonNull(smsTemplateFilterData.getNnlocationId())){
			// With locationCanBeEmpty set, templates that have no location are also returned next
			// to those for the given location.
			if(Utils.getPrimitiveFromBoolean(smsTemplateFilterData.getLocationCanBeEmpty())){
				queryBuilder.append("AND (S.nnlocationId IS NULL OR S.nnlocationId = :nnlocationId) ");
			}else{
				queryBuilder.append("AND S.nnlocationId = :nnlocationId ");
			}
		}
		if(StringUtils.isNotBlank(smsTemplateFilterData.getType())){
			queryBuilder.append("AND S.type = :type ");
		}
		if(!StringUtils.isBlank(smsTemplateFilterData.getName())){
			// Name is matched as a prefix and receiver and content as substrings; the patterns are
			// built in setParametersAndReturnQuery.
			queryBuilder.append("AND UPPER(S.name) LIKE :name ");
		}
		if(!StringUtils.isBlank(smsTemplateFilterData.getReceiver())){
			queryBuilder.append("AND UPPER(S.receiver) LIKE :receiver ");
		}
		if(!StringUtils.isBlank(smsTemplateFilterData.getContent())){
			queryBuilder.append("AND UPPER(S.content) LIKE :content ");
		}
		// userSelectable is written into the query as a literal, so no parameter is bound for it
		// below.
		if(StringUtils.getBoolFromEngStr(smsTemplateFilterData.getUserSelectable())){
			queryBuilder.append("AND S.userSelectable = 'Y' ");
		}
		if(StringUtils.getBoolFromEngStr(smsTemplateFilterData.getAct())){
			queryBuilder.append("AND S.act = :act ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VSmsTemplate smsTemplateFilterData, String queryStr) {
		// Each parameter here is set only under the same test that added its placeholder in
		// createQueryStringWithoutSortCondition. Binding a name that is absent from the query
		// makes JPA throw IllegalArgumentException, so a new filter must be added in both methods.
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(smsTemplateFilterData.getNnlocationId())){
			query.setParameter("nnlocationId", smsTemplateFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(smsTemplateFilterData.getType())){
			query.setParameter("type", smsTemplateFilterData.getType());
		}
		if(!StringUtils.isBlank(smsTemplateFilterData.getName())){
			// Values are trimmed and upper-cased with the caller's locale to match UPPER(...) in
			// the query. Example: name " ab" becomes "AB%", while receiver "ab" becomes "%AB%".
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), smsTemplateFilterData.getName()) + "%");
		}
		if(!StringUtils.isBlank(smsTemplateFilterData.getReceiver())){
			query.setParameter("receiver", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), smsTemplateFilterData.getReceiver()) + "%");
		}
		if(!StringUtils.isBlank(smsTemplateFilterData.getContent())){
			query.setParameter("content", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), smsTemplateFilterData.getContent()) + "%");
		}
		if(StringUtils.getBoolFromEngStr(smsTemplateFilterData.getAct())){
			query.setParameter("act", smsTemplateFilterData.getAct());
		}
		return query;
	}
	
	private String getSmsTemplateSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// When the caller gives no sort states, the list is sorted by name. idSmsTemplate is
		// passed in both cases alongside the chosen properties.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idSmsTemplate", defaultPropSortStates);
		}

		return QueryUtils.createSortCriteria(entityPrefix, "idSmsTemplate", propertiesSortStates);
	}
	
	
	@Override
	public Long countAllActiveSmsTemplatesByTypeAndLocation(String type, Long nnlocationId) {
		// Loads the full entity list and counts it in memory; no COUNT query is issued.
		return Long.valueOf(getAllActiveSmsTemplatesByTypeAndLocation(type, nnlocationId).size());
	}

	@Override
	public List<SmsTemplate> getAllActiveSmsTemplatesByTypeAndLocation(String type, Long nnlocationId) {
		// Filtering by location happens only if an id is given and the locations module is
		// enabled; otherwise all active templates of the type are returned, whatever their
		// location.
		boolean locations = Objects.nonNull(nnlocationId) && settingsEJB.isMarinaLocationsModule(false);
		
		String queryStr = locations ? "SmsTemplate.getAllActiveByTypeAndLocation" : "SmsTemplate.getAllActiveByType";
		TypedQuery<SmsTemplate> query = em.createNamedQuery(queryStr, SmsTemplate.class);
		query.setParameter("type", type);
		if(locations){
			query.setParameter("nnlocationId", nnlocationId);
		}
		return query.getResultList();
	}
	
	@Override
	public List<SmsTemplate> getAllActiveSmsTemplatesByType(String type) {
		TypedQuery<SmsTemplate> query = em.createNamedQuery("SmsTemplate.getAllActiveByType", SmsTemplate.class);
		query.setParameter("type", type);
		return query.getResultList();
	}

	@Override
	public List<SmsTemplate> getAllSmsTemplatesByIdList(List<Long> idList) {
		TypedQuery<SmsTemplate> query = em.createNamedQuery("SmsTemplate.getAllByIdList", SmsTemplate.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}

	@Override
	public Long insertOrUpdateSmsTemplate(MarinaProxy marinaProxy, SmsTemplate smsTemplate) throws CheckException {	
		checkSmsTemplate(marinaProxy, smsTemplate);
		// A null or zero id means a new template. The returned id is read back from the entity
		// after the insert or update.
		if(NumberUtils.isEmptyOrZero(smsTemplate.getIdSmsTemplate())) {
			insertSmsTemplate(marinaProxy, smsTemplate);
		}else {
			updateSmsTemplate(marinaProxy, smsTemplate);
		}
		return smsTemplate.getIdSmsTemplate();
	}
	
	private void checkSmsTemplate(MarinaProxy marinaProxy, SmsTemplate smsTemplate) throws CheckException {	
		// Validation order: name present, then the value field (at most one tag, whose query takes
		// at most one parameter), then the receiver field (at most one tag, checked for one column
		// and at most one parameter), then every content tag (each checked for one column and at
		// most one parameter).
		checkSmsTemplateInput(marinaProxy, smsTemplate);
		List<String> smsTemplateValueTags = getTagsForTemplate(smsTemplate.getValue());
		checkTemplateForMaxNTags(marinaProxy, marinaProxy.getTranslation("VALUE_NS"), smsTemplateValueTags, 1);
		if(smsTemplateValueTags.size() > 0) {
			// The value query only supplies the top-level rows that drive message creation, so its
			// columns are not checked here.
			List<QueryDB> emailTemplateValueQueries = queryEJB.getActiveQueriesByNames(marinaProxy, smsTemplateValueTags);
			//in value we just use top level query (no result columns needed)
			queryEJB.checkQueryForMaxNParameters(marinaProxy, emailTemplateValueQueries.get(0), 1);
		}
		
		List<String> smsTemplateReceiverTags = getTagsForTemplate(smsTemplate.getReceiver());
		checkTemplateForMaxNTags(marinaProxy, marinaProxy.getTranslation("RECEIVER_NP"), smsTemplateReceiverTags, 1);
		if(smsTemplateReceiverTags.size() > 0) {
			List<QueryDB> emailTemplateReceiverQueries = queryEJB.getActiveQueriesByNames(marinaProxy, smsTemplateReceiverTags);
			queryEJB.checkQueryForNColumns(marinaProxy, emailTemplateReceiverQueries.get(0), 1);
			queryEJB.checkQueryForMaxNParameters(marinaProxy, emailTemplateReceiverQueries.get(0), 1);
		}
		
		List<String> smsTemplateContentTags = getTagsForTemplate(smsTemplate.getContent());
		if(smsTemplateContentTags.size() > 0) {
			List<QueryDB> emailTemplateContentQueries = queryEJB.getActiveQueriesByNames(marinaProxy, smsTemplateContentTags);
			for(QueryDB emailTemplateContentQuery : emailTemplateContentQueries) {
				queryEJB.checkQueryForNColumns(marinaProxy, emailTemplateContentQuery, 1);
				queryEJB.checkQueryForMaxNParameters(marinaProxy, emailTemplateContentQuery, 1);
			}
		}
	}
	
	private void checkSmsTemplateInput(MarinaProxy marinaProxy, SmsTemplate smsTemplate) throws CheckException {
		if(StringUtils.isBlank(smsTemplate.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TEMPLATE_NAME")));
		}
	}
	
	private List<String> getTagsForTemplate(String template) {
		// The lazy group stops at the first ### after ##, so a template such as "Hi ##A### and
		// ##B###" yields two tags. getContentForTemplate replaces each tag in the ##tag### form.
		String tagRegex = "##(.+?)###";
		return StringUtils.getStringsFromMainStringByRegex(template, tagRegex);
	}
	
	private void checkTemplateForMaxNTags(MarinaProxy marinaProxy, String template, List<String> tags, int maxTags) throws CheckException {
		// A null or empty tag list passes. For example, with maxTags 1, two tags raise a
		// CheckException naming the checked field.
		if(!Utils.isNullOrEmpty(tags) && tags.size() > maxTags) {
			throw new CheckException(marinaProxy.getTranslation("TEMPLATE_CAN_HAVE_MAX_N_TAGS", template, String.valueOf(maxTags)));
		}
	}

	@Override
	public void createAndSendSmsMessagesForAllTemplatesAssignedToTimer(TimerData timerData) {
		// Timer runs have no user, so a SYSTEM proxy named after the timer is built. Each assigned
		// template runs with no top-level parameter value and sends in new transactions.
		MarinaProxy marinaProxy = new MarinaProxy(timerData.getTimerWithIdName(), ActSfapp.SYSTEM);
		List<SmsTemplate> smsTemplates = getAllActiveSmsTemplatesByIdTimerData(timerData.getIdTimerData());
		for(SmsTemplate smsTemplate : smsTemplates){
			createAndInsertSmsMessagesOnUserExecution(marinaProxy, smsTemplate, null, true);
		}
	}
	
	private List<SmsTemplate> getAllActiveSmsTemplatesByIdTimerData(Long idTimerData) {
		TypedQuery<SmsTemplate> query = em.createNamedQuery("SmsTemplate.getAllActiveByIdTimerData", SmsTemplate.class);
		query.setParameter("idTimerData", idTimerData);
		return query.getResultList();
	}

	@Override
	@Asynchronous
	@SuppressWarnings("unchecked")
	public <T> void createAndInsertSmsMessagesOnUserExecution(MarinaProxy marinaProxy, SmsTemplateData smsTemplateData) {
		// The asynchronous work uses a new MarinaProxy built from the caller's, not the caller's
		// instance itself.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		// Only the first parameter's value is used, as the parameter for the template's top-level
		// value query.
		Object topQueryParamValue = Utils.isNullOrEmpty(smsTemplateData.getParameters()) ? null : ((QueryParameterData<T>) smsTemplateData.getParameters().get(0)).getValue();
		
		// A specific template id takes priority. Without one, every active template of the given
		// type for the proxy's location is used.
		if(Objects.nonNull(smsTemplateData.getIdSmsTemplate())) {
			SmsTemplate smsTemplate = utilsEJB.findEntity(SmsTemplate.class, smsTemplateData.getIdSmsTemplate()); 
			createAndInsertSmsMessagesOnUserExecution(marinaProxy, smsTemplate, topQueryParamValue, true);
		} else {
			createAndInsertSmsMessagesOnUserExecution(marinaProxy, smsTemplateData.getTemplateType(), topQueryParamValue, true);
		}
	}
	
	@Override
	public <T> void createAndInsertSmsMessagesOnUserExecution(MarinaProxy marinaProxy, String templateType, T topQueryParamValue) {
		// Unlike the asynchronous entry point, this path passes newTransaction as false, which
		// selects checkInsertAndSendSmsMessages in createAndInsertSmsMessagesFromSmsTemplate.
		createAndInsertSmsMessagesOnUserExecution(marinaProxy, templateType, topQueryParamValue, false);
	}
	
	private <T> void createAndInsertSmsMessagesOnUserExecution(MarinaProxy marinaProxy, String templateType, T topQueryParamValue, boolean newTransaction) {
		// No matching templates means nothing is created or sent.
		List<SmsTemplate> smsTemplates = getAllActiveSmsTemplatesByTypeAndLocation(templateType, marinaProxy.getLocationId());
		if(Utils.isNullOrEmpty(smsTemplates)){
			return;
		}
		
		for(SmsTemplate smsTemplate : smsTemplates){
			createAndInsertSmsMessagesOnUserExecution(marinaProxy, smsTemplate, topQueryParamValue, newTransaction);
		}
	}
	
	private <T> void createAndInsertSmsMessagesOnUserExecution(MarinaProxy marinaProxy, SmsTemplate smsTemplate, T topQueryParamValue, boolean newTransaction) {
		// findEntity in the asynchronous path can hand over a null template; that case is logged
		// and skipped.
		if(Objects.isNull(smsTemplate)) {
			Logger.log("Sms template not found");
			return;
		}
		createAndInsertSmsMessagesFromSmsTemplate(marinaProxy, smsTemplate, topQueryParamValue, newTransaction);
	}

	@SuppressWarnings("unchecked")
	private <T1, T2> void createAndInsertSmsMessagesFromSmsTemplate(MarinaProxy marinaProxy, SmsTemplate smsTemplate, T2 topQueryParamValue, boolean newTransaction) {
		List<Sms> smsMessages = createSmsMessagesFromSmsTemplate(marinaProxy, smsTemplate, topQueryParamValue, null);
		for(Sms smsMessage : smsMessages) {
			// In the new-transaction case, each message goes through its own call. Otherwise each
			// message is wrapped in a one-element list for the batch method.
			if(newTransaction) {
				smsEJB.checkInsertAndSendSmsMessageInNewTransaction(marinaProxy, smsMessage);
			}else {
				smsEJB.checkInsertAndSendSmsMessages(marinaProxy, Arrays.asList(smsMessage), false);
			}
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <T1, T2> List<Sms> createSmsMessagesFromSmsTemplate(MarinaProxy marinaProxy, SmsTemplate smsTemplate, T2 topQueryParamValue, Integer maxResults) {
		
		// The value field decides how many messages are made. A blank value gives exactly one
		// message with no parameter and no owner. A tag runs the top-level query and gives one
		// message per row. Plain text is read as a list of literal values.
		List<Sms> smsMessages = new LinkedList<>();
		if(StringUtils.isBlank(smsTemplate.getValue())) {
			Sms sms = createSmsFromSmsTemplate(marinaProxy, smsTemplate, null, null);
			smsMessages.add(sms);
			return smsMessages;
		}
				
		List<String> valueTags = getTagsForTemplate(smsTemplate.getValue());
		if(!Utils.isNullOrEmpty(valueTags)) {		
			QueryDB topLevelQuery = queryEJB.getActiveQueryByName(valueTags.get(0));
			List<T1> topLevelQueryResultList = queryEJB.getTopLevelQueryResultList(topLevelQuery, topQueryParamValue);
			List<T1[]> topLevelQueryResultListWithMultipleValues = null;
			// A null single-column result, as opposed to an empty one, is the sign to fetch rows
			// with multiple values instead. The early return below fires only when neither list
			// has rows.
			if(topLevelQueryResultList == null) {
				topLevelQueryResultListWithMultipleValues = queryEJB.getTopLevelQueryResultListWithMultipleValues(topLevelQuery, topQueryParamValue);
			}
			if(Utils.isNullOrEmpty(topLevelQueryResultList) && Utils.isNullOrEmpty(topLevelQueryResultListWithMultipleValues)) {
				return smsMessages;
			}
			
			// A negative index means the query has no owner-id column, so messages get no owner.
			int queryColumnOwnerIdTypePosIndex = queryColumnEJB.getPositionIndexForQueryColumnOfIdType(topLevelQuery.getIdQuery(), NnidType.OWNER_ID.getCode());
			
			if(!Utils.isNullOrEmpty(topLevelQueryResultList)) {
				for(T1 queryParamValue : topLevelQueryResultList) {	
					// For single-column rows, the row value serves both as the parameter and, if
					// the query has an owner column, as the owner id.
					createSmsFromSmsTemplateAndAddToList(marinaProxy, smsMessages, smsTemplate, queryParamValue, queryColumnOwnerIdTypePosIndex >= 0 ? queryParamValue : null, maxResults);
				}
			}else {
				for(Object[] queryParamValue : topLevelQueryResultListWithMultipleValues) {
					// Column 0 is always the parameter, and the owner id comes from its own
					// column. Example: row [15, 42] with owner index 1 gives parameter 15 and
					// owner 42.
					createSmsFromSmsTemplateAndAddToList(marinaProxy, smsMessages, smsTemplate, queryParamValue[0], queryColumnOwnerIdTypePosIndex >= 0 ? queryParamValue[queryColumnOwnerIdTypePosIndex] : null, maxResults);
				}

			}
		}else {	
			// Semicolons are treated as commas. Example: "a;b,c" gives three messages with
			// parameters "a", "b" and "c". Items are not trimmed, and trailing empty items are
			// dropped by String.split.
			for(String value : StringUtils.emptyIfNull(smsTemplate.getValue()).replaceAll(";", ",").split(",")) {
				createSmsFromSmsTemplateAndAddToList(marinaProxy, smsMessages, smsTemplate, value, null, maxResults);
			}
		}
		
		return smsMessages;
	}

	private <T1, T2> void createSmsFromSmsTemplateAndAddToList(MarinaProxy marinaProxy, List<Sms> smsMessages, SmsTemplate smsTemplate, T1 paramValue, T2 idKupca, Integer maxResults) {
		Sms sms = createSmsFromSmsTemplate(marinaProxy, smsTemplate, paramValue, idKupca);
		// The message is built, and its queries run, even when the cap is reached. It is just not
		// added. With maxResults 2 and five rows, the first two are kept.
		if(Objects.isNull(maxResults) || smsMessages.size() < maxResults) {
			smsMessages.add(sms);
		}
	}
	
	private <T1, T2> Sms createSmsFromSmsTemplate(MarinaProxy marinaProxy, SmsTemplate smsTemplate, T1 paramValue, T2 idKupca) {
		Sms sms = getConcreteSmsFromSmsTemplate(marinaProxy, smsTemplate, paramValue);
		// Every created message starts as NOT_SENT. Sending is left to smsEJB.
		sms.setStatus(NnsmsStatus.SmsStatus.NOT_SENT.getCode());
		setOwnerValuesToSms(sms, idKupca);
		return sms;
	}
	
	@SuppressWarnings("unchecked")
	private <T> void setOwnerValuesToSms(Sms sms, T idKupca) {
		Long idKupcaCasted = null;
		if(idKupca != null) {
			// A BigDecimal id is narrowed with longValue, which drops any fraction. Any other
			// non-null type is cast to Long, so a different number type would throw
			// ClassCastException.
			if(idKupca.getClass().isAssignableFrom(BigDecimal.class)) {
				idKupcaCasted = ((BigDecimal)idKupca).longValue(); 
			}else {
				idKupcaCasted = (Long)idKupca;
			}
		}
		Kupci owner = utilsEJB.findEntity(Kupci.class, idKupcaCasted);
		// Owner id, surname and first name are copied only when a customer was found; otherwise
		// those fields stay unset.
		if(Objects.nonNull(owner)) {
			sms.setKupciId(owner.getId_2());
			sms.setKupciPriimek(owner.getPriimek());
			sms.setKupciIme(owner.getIme());
		}
	}
	
	private <T> Sms getConcreteSmsFromSmsTemplate(MarinaProxy marinaProxy, SmsTemplate smsTemplate, T paramValue) {
		Sms sms = new Sms();
		// Receiver and content are filled from the same parameter value, so both refer to the same
		// query row.
		sms.setReceiver(getContentForTemplate(marinaProxy, smsTemplate.getReceiver(), paramValue));
		sms.setContent(getContentForTemplate(marinaProxy, smsTemplate.getContent(), paramValue));
		return sms;
	}
	
	private <T> String getContentForTemplate(MarinaProxy marinaProxy, String template, T paramValue) {
		Map<String, String> templateTagValues = getTemplateTagValueMapForTemplate(marinaProxy, template, paramValue);
		// With no tags, the template is returned as is. Tags skipped by
		// getTemplateTagValueMapForTemplate have no map entry, so their placeholders stay in the
		// text.
		if(Utils.isNullOrEmpty(templateTagValues)) {
			return template;
		}
		String contentWithTagValuesFilled = new String(template);
		for(String templateTag : templateTagValues.keySet()) {
			// String.replace changes every occurrence, and a null tag value becomes an empty
			// string. Example: "Berth ##BERTH### ready" with BERTH mapped to "B12" gives "Berth
			// B12 ready".
			contentWithTagValuesFilled = contentWithTagValuesFilled.replace("##" + templateTag + "###", StringUtils.emptyIfNull(templateTagValues.get(templateTag)));
		}
		return contentWithTagValuesFilled;
	}
	
	@SuppressWarnings("unchecked")
	private <T> Map<String, String> getTemplateTagValueMapForTemplate(MarinaProxy marinaProxy, String template, T queryParamValue) {
		List<String> templateTags = getTagsForTemplate(template);
		Map<String, String> templateTagValues = new HashMap<String, String>();
		for(String templateTag : templateTags) {
			//Special queries support
			if(StringUtils.doesArrayContainString(templateTag, QueryDB.SPECIAL_QUERY_NAMES)) {
				doActionOnSpecialTemplateTag(marinaProxy, templateTag, templateTagValues);
				continue;
			}
			
			QueryDB query = queryEJB.getActiveQueryByName(templateTag);
			if(query == null) {
				continue;
			}
			List<QueryColumn> queryColumns = queryColumnEJB.getActiveQueryColumnsByIdQueryOrdered(query.getIdQuery());
			// Tags whose query is missing, has no active columns, or whose first column is a BLOB
			// get no value and remain as literal text.
			if(Utils.isNullOrEmpty(queryColumns) || NndatatypeType.fromString(queryColumns.get(0).getType()) == NndatatypeType.BLOB) {
				continue;
			}
			List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(query.getIdQuery());
			
			String tagValue = null;
			// A query without parameters ignores the row value and joins all of its results into
			// one string. A query with parameters binds only its first parameter and uses just the
			// first result, or null if there is none.
			if(Utils.isNullOrEmpty(queryParameters)) {
				List<T> queryResultList = queryEJB.getResultListFromNativeQuery(query.getSql());
				tagValue = Utils.getCommaSeparatedStringsFromList(queryResultList);
			}else {
				List<T> queryResultList = queryEJB.getResultListFromNativeQueryWithSingleParameter(query.getSql(), queryParameters.get(0), queryParamValue);
				tagValue = Utils.isNullOrEmpty(queryResultList) ? null : queryResultList.get(0) == null ? null : queryResultList.get(0).toString();
			}
			
			// A repeated tag just overwrites its entry with the value computed again for it.
			templateTagValues.put(templateTag, tagValue);
		}
		return templateTagValues;
	}

	private void doActionOnSpecialTemplateTag(MarinaProxy marinaProxy, String templateTag, Map<String, String> templateTagValues) {
		String specialQueryValue = queryEJB.getValueFromSpecialQuery(marinaProxy, templateTag);
		templateTagValues.put(templateTag, StringUtils.emptyIfNull(specialQueryValue));
	}
	
	@Override
	public byte[] getSmsTemplateTransferDataFromIdSmsTemplateList(MarinaProxy marinaProxy, List<Long> idSmsTemplateList)
			throws IrmException {
		// An empty selection is rejected before anything is read.
		if(Utils.isNullOrEmpty(idSmsTemplateList)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
		}
		SmsTemplateTransferData smsTemplateTransferData = readSmsTemplateTransferData(idSmsTemplateList);
		byte[] smsTemplateTransferByteData = SerializeUtils.serializeObjectToByteArray(smsTemplateTransferData);
		// A null or empty byte array from serialization is reported as an internal error rather
		// than returned.
		if(smsTemplateTransferByteData == null || smsTemplateTransferByteData.length == 0) {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		} else {
			return smsTemplateTransferByteData;
		}
	}
	
	private SmsTemplateTransferData readSmsTemplateTransferData(List<Long> idSmsTemplateList) {
		SmsTemplateTransferData smsTemplateTransferData = new SmsTemplateTransferData();
		List<SmsTemplate> smsTemplateList = getAllSmsTemplatesByIdList(idSmsTemplateList);
		smsTemplateTransferData.setSmsTemplateList(smsTemplateList);
		return smsTemplateTransferData;
	}
	
	@Override
	public void writeSmsTemplateTransferDataInFileToDatabase(MarinaProxy marinaProxy, File smsTemplateTransferDataFile)
			throws IrmException {
		if(smsTemplateTransferDataFile == null) {
			throw new CheckException(marinaProxy.getTranslation("FILE_NOT_SPECIFIED"));
		}
		// Only files with the SER extension are accepted, before any deserialization is tried.
		if(!FileUtils.isFileExtensionOK(smsTemplateTransferDataFile, FileType.SER)){
			throw new CheckException(marinaProxy.getTranslation("WRONG_FILE_TYPE"));
		}
		SmsTemplateTransferData smsTemplateTransferData = (SmsTemplateTransferData) SerializeUtils.deserializeObjectFromFile(smsTemplateTransferDataFile);
		if(smsTemplateTransferData == null) {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}else {
			writeSmsTemplateTransferData(marinaProxy, smsTemplateTransferData);
		}
	}
	
	private void writeSmsTemplateTransferData(MarinaProxy marinaProxy, SmsTemplateTransferData smsTemplateTransferData) {
		for(SmsTemplate smsTemplate : smsTemplateTransferData.getSmsTemplateList()) {
			// Clearing the id makes each imported template a new row, created by the importing
			// user at the current time, instead of overwriting an existing one.
			smsTemplate.setIdSmsTemplate(null);
			insertSmsTemplate(marinaProxy, smsTemplate);
		}
	}
}
