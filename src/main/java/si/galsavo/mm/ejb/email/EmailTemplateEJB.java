package si.galsavo.mm.ejb.email;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.data.CommonFileData;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.file.FileDataEJBLocal;
import si.galsavo.mm.ejb.query.QueryColumnEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.query.QueryParameterEJBLocal;
import si.galsavo.mm.ejb.reminder.ReminderEJBLocal;
import si.galsavo.mm.ejb.timer.TimerDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailAttachmentTemplate;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.NnemailTemplateType;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.entities.TimerEmail;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.HtmlTemplateTag;
import si.galsavo.mm.enums.NndatatypeType;
import si.galsavo.mm.enums.NnidType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.util.SerializeUtils;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.EmailTemplateTransferData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless local bean: it keeps no state between calls beyond the injected persistence context
 * and beans, so every method depends only on its arguments and the database.
 */
@Stateless
@LocalBean
public class EmailTemplateEJB implements EmailTemplateEJBLocal {
	
	/**
	 * Used directly for the filter JPQL built at run time, for the named queries, and for the raw
	 * persists of file data and attachment templates during import.
	 */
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
	private EmailsEJBLocal emailsEJB;
	@EJB
	private EmailAttachmentTemplateEJBLocal emailAttachmentTemplateEJB;
	@EJB
	private EmailTemplateTimerEJBLocal emailTemplateTimerEJB;
	@EJB
	private EmailTimerEJBLocal emailTimerEJB;
	@EJB
	private TimerDataEJBLocal timerDataEJB;
	@EJB
	private TimerEJBLocal timerEJB;
	@EJB
	private ReminderEJBLocal reminderEJB;
	@EJB
	private FileDataEJBLocal fileDataEJB;

	/**
	 * Stamps the creating user from the proxy and the database's current time, then inserts. The
	 * returned id is read from the entity after insertEntity, so it relies on the insert assigning
	 * the generated id to the same object.
	 */
	@Override
	public Long insertEmailTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate) {
		emailTemplate.setUserCreated(marinaProxy.getUser());
		emailTemplate.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, emailTemplate);
		return emailTemplate.getIdEmailTemplate();
	}

	/**
	 * Stamps the changing user and the database time before the update; creation fields are left
	 * as they are on the passed entity.
	 */
	@Override
	public void updateEmailTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate) {
		emailTemplate.setUserChanged(marinaProxy.getUser());
		emailTemplate.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, emailTemplate);
	}
	
	/**
	 * Builds the same WHERE clause as the list query, but with COUNT and no ORDER BY. The result
	 * can be null when QueryUtils finds no single result.
	 */
	@Override
	public Long getEmailTemplateFilterResultsCount(MarinaProxy marinaProxy, VEmailTemplate emailTemplateFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(emailTemplateFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, emailTemplateFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Passing -1 for both start and count makes the list method skip paging and return every
	 * match.
	 */
	@Override
	public List<VEmailTemplate> getAllEmailTemplateFilterResultList(MarinaProxy marinaProxy, VEmailTemplate emailTemplateFilterData) {
		return getEmailTemplateFilterResultList(marinaProxy, -1, -1, emailTemplateFilterData, null);
	}

	/**
	 * Paging applies unless both values are -1. For example, start 20 and count 10 returns the
	 * 21st to 30th matches of the sorted result. The sort suffix is appended after the filter
	 * clauses, so its entity prefix must match the alias E used in the JPQL.
	 */
	@Override
	public List<VEmailTemplate> getEmailTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VEmailTemplate emailTemplateFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getEmailTemplateSortCriteria(marinaProxy, "E", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(emailTemplateFilterData, false) + sortCriteria;
		TypedQuery<VEmailTemplate> query = setParametersAndReturnQuery(marinaProxy, VEmailTemplate.class, emailTemplateFilterData, queryIdStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	/**
	 * Every conditional clause that uses a named parameter here must be added under exactly the
	 * same condition in setParametersAndReturnQuery, otherwise the query fails on an unbound or
	 * unknown parameter. The userSelectable, excludeConfidential and act filters add literal
	 * clauses and need no binding.
	 */
	private String createQueryStringWithoutSortCondition(VEmailTemplate emailTemplateFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(E) FROM VEmailTemplate E ");			
		} else {
			queryBuilder.append("SELECT E FROM VEmailTemplate E ");
		}
		// An always-true anchor condition, so that every optional filter below can start with AND
		// no matter which filters are present.
		queryBuilder.append("WHERE E.idEmailTemplate IS NOT NULL ");
		if (Objects.nonNull(emailTemplateFilterData.getNnlocationId())) {
			// With the flag set, templates without a location also match, so shared templates show
			// up alongside the location's own ones.
			if (Utils.getPrimitiveFromBoolean(emailTemplateFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (E.nnlocationId IS NULL OR E.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND E.nnlocationId = :nnlocationId ");
			}			
		}
		if (StringUtils.isNotBlank(emailTemplateFilterData.getType())) {
			queryBuilder.append("AND E.type = :type ");
		}
		if (Utils.isNotNullOrEmpty(emailTemplateFilterData.getTypes())) {
			queryBuilder.append("AND E.type IN :types ");
		}
		if (StringUtils.isNotBlank(emailTemplateFilterData.getSubtype())) {
			queryBuilder.append("AND E.subtype = :subtype ");
		}
		// Text filters compare upper-cased columns with LIKE; the matching patterns, wildcards
		// included, are built during binding.
		if (!StringUtils.isBlank(emailTemplateFilterData.getName())) {
			queryBuilder.append("AND UPPER(E.name) LIKE :name ");
		}
		if (!StringUtils.isBlank(emailTemplateFilterData.getSender())) {
			queryBuilder.append("AND UPPER(E.sender) LIKE :sender ");
		}
		if (!StringUtils.isBlank(emailTemplateFilterData.getReceiver())) {
			queryBuilder.append("AND UPPER(E.receiver) LIKE :receiver ");
		}
		if (!StringUtils.isBlank(emailTemplateFilterData.getSubject())) {
			queryBuilder.append("AND UPPER(E.subject) LIKE :subject ");
		}
		if (!StringUtils.isBlank(emailTemplateFilterData.getContent())) {
			queryBuilder.append("AND UPPER(E.content) LIKE :content ");
		}
		// These three flags narrow the result only when set. An unset or false flag adds no
		// clause, so it does not select the opposite value.
		if (StringUtils.getBoolFromEngStr(emailTemplateFilterData.getUserSelectable())) {
			queryBuilder.append("AND E.userSelectable = 'Y' ");
		}
		if (Utils.getPrimitiveFromBoolean(emailTemplateFilterData.getExcludeConfidential())) {
			queryBuilder.append("AND (E.confidential IS NULL OR E.confidential = 'N') ");
		}		
		if (StringUtils.getBoolFromEngStr(emailTemplateFilterData.getAct())) {
			queryBuilder.append("AND E.act = 'Y' ");
		}
		// Restricts the result to templates with no language, or with a language used by any of
		// the listed owners. Both the owner list and the owner-language flag are needed, and the
		// same pair of checks guards the idOwnerList binding.
		if (Utils.isNotNullOrEmpty(emailTemplateFilterData.getIdKupciList())
				&& emailTemplateFilterData.isFilterByOwnerLanguages()) {
			queryBuilder.append("AND (E.languageCode IS NULL "
					+ "OR (E.languageCode IN (SELECT DISTINCT(K.kodaJezika) FROM Kupci K WHERE K.id IN :idOwnerList))) ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Creates the typed query for either the COUNT form (Long) or the entity form
	 * (VEmailTemplate), and binds only the parameters whose clauses the builder added.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VEmailTemplate emailTemplateFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(emailTemplateFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", emailTemplateFilterData.getNnlocationId());
		}
		if (StringUtils.isNotBlank(emailTemplateFilterData.getType())) {
			query.setParameter("type", emailTemplateFilterData.getType());
		}
		if (Utils.isNotNullOrEmpty(emailTemplateFilterData.getTypes())) {
			query.setParameter("types", emailTemplateFilterData.getTypes());
		}
		if (StringUtils.isNotBlank(emailTemplateFilterData.getSubtype())) {
			query.setParameter("subtype", emailTemplateFilterData.getSubtype());
		}
		if (!StringUtils.isBlank(emailTemplateFilterData.getName())) {
			// Name is a prefix match, while the other text filters match anywhere: a name filter
			// "inv" becomes "INV%", and a sender filter "mar" becomes "%MAR%". Upper-casing uses
			// the caller's locale, mirroring UPPER on the column side.
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), emailTemplateFilterData.getName()) + "%");
		}
		if (!StringUtils.isBlank(emailTemplateFilterData.getSender())) {
			query.setParameter("sender", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), emailTemplateFilterData.getSender()) + "%");
		}
		if (!StringUtils.isBlank(emailTemplateFilterData.getReceiver())) {
			query.setParameter("receiver", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), emailTemplateFilterData.getReceiver()) + "%");
		}
		if (!StringUtils.isBlank(emailTemplateFilterData.getSubject())) {
			query.setParameter("subject", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), emailTemplateFilterData.getSubject()) + "%");
		}
		if (!StringUtils.isBlank(emailTemplateFilterData.getContent())) {
			query.setParameter("content", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), emailTemplateFilterData.getContent()) + "%");
		}
		if (Utils.isNotNullOrEmpty(emailTemplateFilterData.getIdKupciList())
				&& emailTemplateFilterData.isFilterByOwnerLanguages()) {
			query.setParameter("idOwnerList", emailTemplateFilterData.getIdKupciList());
		}
		return query;	
	}
	
	/**
	 * Falls back to sorting by name with flag true when the caller gives no sort state. In both
	 * cases idEmailTemplate is passed to QueryUtils alongside the chosen properties.
	 */
	private String getEmailTemplateSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true); 
			return QueryUtils.createSortCriteria(entityPrefix, "idEmailTemplate", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idEmailTemplate", propertiesSortStates);
	}

	/**
	 * Returns only the id and name of each active template, a light list for selection.
	 */
	@Override
	public List<EmailTemplateData> getAllActiveEmailTemplateData() {
		List<EmailTemplate> emailTemplates = getAllActiveEmailTemplates();
		return getEmailTemplateDataListFromEmailTemplateList(emailTemplates);
	}
	
	/**
	 * Copies just the id and name; the result keeps the order of the input list.
	 */
	private List<EmailTemplateData> getEmailTemplateDataListFromEmailTemplateList(List<EmailTemplate> emailTemplateList) {
		List<EmailTemplateData> emailTemplateDataList = new ArrayList<>(emailTemplateList.size());
		for (EmailTemplate emailTemplate : emailTemplateList) {
			EmailTemplateData emailTemplateData = new EmailTemplateData();
			emailTemplateData.setIdEmailTemplate(emailTemplate.getIdEmailTemplate());
			emailTemplateData.setTemplateName(emailTemplate.getName());
			emailTemplateDataList.add(emailTemplateData);
		}
		return emailTemplateDataList;
	}

	@Override
	public List<EmailTemplate> getAllActiveEmailTemplates() {
		TypedQuery<EmailTemplate> query = em.createNamedQuery("EmailTemplate.getAllActive", EmailTemplate.class);
		return query.getResultList();
	}

	/**
	 * An explicit location on the data wins; otherwise the user's current location from the proxy
	 * is used.
	 */
	@Override
	public List<EmailTemplate> getAllActiveEmailTemplatesByEmailTemplateData(MarinaProxy marinaProxy, EmailTemplateData emailTemplateData) {
		Long nnlocationId = Objects.nonNull(emailTemplateData.getNnlocationId()) ? emailTemplateData.getNnlocationId() : marinaProxy.getLocationId();
		return getAllActiveEmailTemplatesByTypeAndLocation(emailTemplateData.getTemplateType(), nnlocationId);
	}

	/**
	 * The location condition applies only when a location id is given and the locations module is
	 * enabled. Otherwise the type-only named query runs and the location is ignored.
	 */
	@Override
	public List<EmailTemplate> getAllActiveEmailTemplatesByTypeAndLocation(String type, Long nnlocationId) {
		boolean locations = nnlocationId != null && settingsEJB.isMarinaLocationsModule(false);
		String queryStr = locations ? "EmailTemplate.getAllActiveByTypeAndLocation" : "EmailTemplate.getAllActiveByType";
		TypedQuery<EmailTemplate> query = em.createNamedQuery(queryStr, EmailTemplate.class);
		query.setParameter("type", type);
		if (locations) {
			query.setParameter("nnlocationId", nnlocationId);			
		}
		return query.getResultList();
	}

	@Override
	public List<EmailTemplate> getAllEmailTemplatesByIdList(List<Long> idList) {
		TypedQuery<EmailTemplate> query = em.createNamedQuery("EmailTemplate.getAllByIdList", EmailTemplate.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}

	/**
	 * Mirrors getAllActiveEmailTemplatesByTypeAndLocation but counts, turning a missing result
	 * into 0.
	 */
	@Override
	public Long countAllActiveEmailTemplatesByTypeAndLocation(String type, Long nnlocationId) {
		boolean locations = nnlocationId != null && settingsEJB.isMarinaLocationsModule(false);
		String queryStr = locations ? "EmailTemplate.countAllActiveByTypeAndLocation" : "EmailTemplate.countAllActiveByType";
		TypedQuery<Long> query = em.createNamedQuery(queryStr, Long.class);
		query.setParameter("type", type);
		if (locations) {
			query.setParameter("nnlocationId", nnlocationId);			
		}
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Counts active templates that reference the given tag. For the name INVOICE the LIKE pattern
	 * is %##INVOICE###%, which matches the tag anywhere in the searched text.
	 */
	@Override
	public Long countActiveEmailTemplatesWithTagsByGivenName(String name) {
		TypedQuery<Long> query = em.createNamedQuery("EmailTemplate.countActiveWithTagsByGivenName", Long.class);
		query.setParameter("name", "%##" + name + "###%");
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Tags are written as ##NAME###. The lazy group takes the shortest name, so "Dear ##A###, see
	 * ##B###" yields A and B rather than one long match. The rest of this class treats the
	 * returned strings as the bare names between the delimiters.
	 */
	@Override
	public List<String> getTagsForTemplate(String template) {
		String tagRegex = "##(.+?)###";
		return StringUtils.getStringsFromMainStringByRegex(template, tagRegex);
	}

	/**
	 * Converts placeholder codes into real html, head and body tags. replaceAll treats each code
	 * as a regular expression, and blank content is returned unchanged.
	 */
	@Override
	public String replaceHtmlTemplateTagsOnEmailTemplateContent(String content) {
		if (StringUtils.isNotBlank(content)) {
			content = content.replaceAll(HtmlTemplateTag.HTML_START.getCode(), "<html>");
			content = content.replaceAll(HtmlTemplateTag.HTML_END.getCode(), "</html>");
			content = content.replaceAll(HtmlTemplateTag.HEAD_START.getCode(), "<head>");
			content = content.replaceAll(HtmlTemplateTag.HEAD_END.getCode(), "</head>");
			content = content.replaceAll(HtmlTemplateTag.BODY_START.getCode(), "<body>");
			content = content.replaceAll(HtmlTemplateTag.BODY_END.getCode(), "</body>");						
		}
		return content;
	}

	/**
	 * Requires exactly numTags tags; the message is translated with the template label and the
	 * expected count.
	 */
	@Override
	public void checkTemplateForNTags(MarinaProxy marinaProxy, String template, List<String> tags, int numTags) throws CheckException {
		if (tags.size() != numTags) {
			throw new CheckException(marinaProxy.getTranslation("TEMPLATE_MUST_HAVE_N_TAGS", template, String.valueOf(numTags)));
		}
	}
	
	/**
	 * An absent or empty tag list always passes; only a list with more than maxTags tags fails.
	 */
	@Override
	public void checkTemplateForMaxNTags(MarinaProxy marinaProxy, String template, List<String> tags, int maxTags) throws CheckException {
		if (!Utils.isNullOrEmpty(tags) && tags.size() > maxTags) {
			throw new CheckException(marinaProxy.getTranslation("TEMPLATE_CAN_HAVE_MAX_N_TAGS", template, String.valueOf(maxTags)));
		}
	}

	/**
	 * Validation order is required name and sender first, then each field's tag rules, then the
	 * attachment templates, and the first failing rule throws. Value, sender and receiver allow at
	 * most one tag each, and only the first active query found is checked. The value query may
	 * take at most one parameter; the sender query must return one column and take no parameters;
	 * the receiver query must return one column and take at most one parameter. Tags that name no
	 * active query are not rejected here.
	 */
	@Override
	public void checkEmailTemplateAndAttachments(MarinaProxy marinaProxy, EmailTemplate emailTemplate, List<EmailAttachmentTemplate> emailAttachmentTemplates)
			throws CheckException {
		checkEmailTemplateInput(marinaProxy, emailTemplate);
		List<String> emailTemplateValueTags = getTagsForTemplate(emailTemplate.getValue());
		checkTemplateForMaxNTags(marinaProxy, marinaProxy.getTranslation("VALUE_NS"), emailTemplateValueTags, 1);
		if (emailTemplateValueTags.size() > 0) {
			List<QueryDB> emailTemplateValueQueries = queryEJB.getActiveQueriesByNames(marinaProxy, emailTemplateValueTags);
			if (Utils.isNotNullOrEmpty(emailTemplateValueQueries)) {
				queryEJB.checkQueryForMaxNParameters(marinaProxy, emailTemplateValueQueries.get(0), 1);
			}			
		}

		List<String> emailTemplateSenderTags = getTagsForTemplate(emailTemplate.getSender());
		checkTemplateForMaxNTags(marinaProxy, marinaProxy.getTranslation("SENDER_NS"), emailTemplateSenderTags, 1);
		if (emailTemplateSenderTags.size() > 0) {
			List<QueryDB> emailTemplateSenderQueries = queryEJB.getActiveQueriesByNames(marinaProxy, emailTemplateSenderTags);
			if (Utils.isNotNullOrEmpty(emailTemplateSenderQueries)) {
				queryEJB.checkQueryForNColumns(marinaProxy, emailTemplateSenderQueries.get(0), 1);
				queryEJB.checkQueryForNParameters(marinaProxy, emailTemplateSenderQueries.get(0), 0);
			}
		}
		
		List<String> emailTemplateReceiverTags = getTagsForTemplate(emailTemplate.getReceiver());
		checkTemplateForMaxNTags(marinaProxy, marinaProxy.getTranslation("RECEIVER_NP"), emailTemplateReceiverTags, 1);
		if (emailTemplateReceiverTags.size() > 0) {
			List<QueryDB> emailTemplateReceiverQueries = queryEJB.getActiveQueriesByNames(marinaProxy, emailTemplateReceiverTags);
			if (Utils.isNotNullOrEmpty(emailTemplateReceiverQueries)) {
				queryEJB.checkQueryForNColumns(marinaProxy, emailTemplateReceiverQueries.get(0), 1);
				queryEJB.checkQueryForMaxNParameters(marinaProxy, emailTemplateReceiverQueries.get(0), 1);
			}			
		}

		// Subject and content may hold any number of tags, but every query they name must return a
		// single column and take at most one parameter, which is bound to the e-mail's row value.
		List<String> emailTemplateSubjectTags = getTagsForTemplate(emailTemplate.getSubject());
		if (emailTemplateSubjectTags.size() > 0) {
			List<QueryDB> emailTemplateSubjectQueries = queryEJB.getActiveQueriesByNames(marinaProxy, emailTemplateSubjectTags);
			for (QueryDB emailTemplateSubjectQuery : emailTemplateSubjectQueries) {
				queryEJB.checkQueryForNColumns(marinaProxy, emailTemplateSubjectQuery, 1);
				queryEJB.checkQueryForMaxNParameters(marinaProxy, emailTemplateSubjectQuery, 1);
			}
		}

		List<String> emailTemplateContentTags = getTagsForTemplate(emailTemplate.getContent());
		if (emailTemplateContentTags.size() > 0) {
			List<QueryDB> emailTemplateContentQueries = queryEJB.getActiveQueriesByNames(marinaProxy, emailTemplateContentTags);
			for (QueryDB emailTemplateContentQuery : emailTemplateContentQueries) {
				queryEJB.checkQueryForNColumns(marinaProxy, emailTemplateContentQuery, 1);
				queryEJB.checkQueryForMaxNParameters(marinaProxy, emailTemplateContentQuery, 1); 
			}
		}

		emailAttachmentTemplateEJB.checkEmailAttachmentTemplates(marinaProxy, emailAttachmentTemplates);
	}
	
	/**
	 * Only name and sender are mandatory; receiver, subject and content may be empty.
	 */
	private void checkEmailTemplateInput(MarinaProxy marinaProxy, EmailTemplate emailTemplate) throws CheckException {
		if (StringUtils.isBlank(emailTemplate.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TEMPLATE_NAME")));
		}
		if (StringUtils.isBlank(emailTemplate.getSender())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SENDER_NS")));
		}
	}

	/**
	 * Validation runs before any write, so a failing check stores nothing. A null or zero id means
	 * a new template. The attachment templates are saved afterwards because a new template's id
	 * exists only after the insert.
	 */
	@Override
	public Long insertOrUpdateEmailTemplateAndAttachments(MarinaProxy marinaProxy, EmailTemplate emailTemplate,
			List<EmailAttachmentTemplate> emailAttachmentTemplates) throws CheckException {
		checkEmailTemplateAndAttachments(marinaProxy, emailTemplate, emailAttachmentTemplates);
		if (NumberUtils.isEmptyOrZero(emailTemplate.getIdEmailTemplate())) {
			insertEmailTemplate(marinaProxy, emailTemplate);
		} else {
			updateEmailTemplate(marinaProxy, emailTemplate);								
		}
		emailAttachmentTemplateEJB.insertOrUpdateEmailAttachmentsForTemplate(marinaProxy, emailTemplate.getIdEmailTemplate(), emailAttachmentTemplates);
		return emailTemplate.getIdEmailTemplate();
	}

	/**
	 * Gives every e-mail in the list the same fixed files. Each e-mail gets its own new
	 * EmailsAttach list, numbered from 0 and tied to that e-mail's id, which replaces whatever
	 * attachments it had.
	 */
	@Override
	public void setFixedEmailAttachmentsToEmailAttachmentsDataList(List<EmailAttachmentsData> emailAttachmentsDataList, List<FileByteData> emailAttachments) {
		for (EmailAttachmentsData emailAttachmentsData : emailAttachmentsDataList) {
			List<EmailsAttach> newEmailAttachments = getNumberedEmailAttachmentsFromFileByteDataList(emailAttachmentsData.getEmail().getIdEmail(), emailAttachments);
			emailAttachmentsData.setAttachments(newEmailAttachments);
		}		
	}

	/**
	 * Attachment ids here are local counters, not database ids: three files get ids 0, 1 and 2.
	 */
	private List<EmailsAttach> getNumberedEmailAttachmentsFromFileByteDataList(Long idEmail, List<FileByteData> fileByteDataList) {
		List<EmailsAttach> emailsAttachments = new ArrayList<EmailsAttach>(fileByteDataList.size()); // 1-M info
		long idEmailAttachCounter = 0L;
		for (FileByteData fileByteData : fileByteDataList) {
			EmailsAttach emailsAttach = new EmailsAttach(idEmailAttachCounter++, fileByteData.getFileData(), fileByteData.getFilename());
			emailsAttach.setIdEmail(idEmail);
			emailsAttachments.add(emailsAttach);
		}
		return emailsAttachments;
	}
	
	/**
	 * Assigns temporary in-memory ids. E-mails get 0 to n-1 as both id and index, while attachment
	 * ids keep counting across all e-mails. With two e-mails holding two and one attachments, the
	 * e-mails are 0 and 1, and the attachments are 0 and 1 for e-mail 0 and 2 for e-mail 1. Each
	 * attachment is relinked to its e-mail's new id.
	 */
	@Override
	public <T> List<EmailAttachmentsData> getEmailAttachmentsDataListFromEmailTemplatesNumbered(MarinaProxy marinaProxy, List<EmailTemplate> emailTemplates,
			T topQueryParamValue) {
		List<EmailAttachmentsData> emailAttachmentsDataList = getEmailAttachmentsDataListFromEmailTemplates(marinaProxy, emailTemplates, topQueryParamValue); 
		long idEmailCounter = 0L;
		long idEmailAttachCounter = 0L;
		for (EmailAttachmentsData emailAttachmentsData : emailAttachmentsDataList) {
			emailAttachmentsData.getEmail().setIdEmail(idEmailCounter); // 1-M info
			emailAttachmentsData.getEmail().setIndex(idEmailCounter);
			idEmailCounter++;
			for (EmailsAttach emailsAttach : emailAttachmentsData.getAttachments()) {
				emailsAttach.setIdEmail(emailAttachmentsData.getEmail().getIdEmail());
				emailsAttach.setIdEmailAttach(idEmailAttachCounter++);
			}
		}
		return emailAttachmentsDataList;
	}
	
	/**
	 * Predicts how many e-mails getEmailAttachmentsDataListFromEmailTemplates would produce,
	 * without rendering them. A blank value counts as one e-mail. A tagged value counts the rows
	 * of its top-level query, trying the single-column result first and then the multi-column one.
	 * An untagged value counts its comma- or semicolon-separated entries, so "a;b,c" counts 3.
	 */
	@Override
	public <T1, T2> int countEmailAttachmentsDataFromEmailTemplates(MarinaProxy marinaProxy, List<EmailTemplate> emailTemplates, T2 topQueryParamValue) {
		int counter = 0;
		for (EmailTemplate emailTemplate : emailTemplates) {
			if (StringUtils.isBlank(emailTemplate.getValue())) {
				counter++;
				continue;
			}
			List<String> valueTags = getTagsForTemplate(emailTemplate.getValue());
			if (!Utils.isNullOrEmpty(valueTags)) {
				QueryDB topLevelQuery = queryEJB.getActiveQueryByName(valueTags.get(0));
				List<T1> topLevelQueryResultList = queryEJB.getTopLevelQueryResultList(topLevelQuery, topQueryParamValue);
				if (Utils.isNotNullOrEmpty(topLevelQueryResultList)) {
					counter += topLevelQueryResultList.size();
				} else {
					List<T1[]> topLevelQueryResultListWithMultipleValues = queryEJB.getTopLevelQueryResultListWithMultipleValues(topLevelQuery,
							topQueryParamValue);
					counter += Utils.isNotNullOrEmpty(topLevelQueryResultListWithMultipleValues) ? topLevelQueryResultListWithMultipleValues.size() : 0;
				}				
			} else {
				// Semicolons are turned into commas so that both work as separators.
				String[] valueCsv = StringUtils.emptyIfNull(emailTemplate.getValue()).replaceAll(";", ",").split(",");
				counter += valueCsv.length;
			}
		}
		return counter;
	}

	/**
	 * Fans each template out into concrete e-mails. A blank value yields one e-mail with no row
	 * value. A tagged value yields one e-mail per row of the query named by its first tag. Plain
	 * text yields one e-mail per comma- or semicolon-separated entry, with that entry as the row
	 * value. A tagged value whose query returns no rows produces no e-mail for that template.
	 */
	@Override
	public <T1, T2> List<EmailAttachmentsData> getEmailAttachmentsDataListFromEmailTemplates(MarinaProxy marinaProxy, List<EmailTemplate> emailTemplates,
			T2 topQueryParamValue) {
		List<EmailAttachmentsData> emailAttachmentsDataList = new ArrayList<EmailAttachmentsData>();
		for (EmailTemplate emailTemplate : emailTemplates) {
			if (StringUtils.isBlank(emailTemplate.getValue())) {
				EmailAttachmentsData emailAttachmentsData = getEmailAttachmentsDataFromEmailTemplate(marinaProxy, emailTemplate, null, null);
				emailAttachmentsDataList.add(emailAttachmentsData);
				continue;
			}
			List<String> valueTags = getTagsForTemplate(emailTemplate.getValue());
			if (!Utils.isNullOrEmpty(valueTags)) {
				QueryDB topLevelQuery = queryEJB.getActiveQueryByName(valueTags.get(0));
				List<T1> topLevelQueryResultList = queryEJB.getTopLevelQueryResultList(topLevelQuery, topQueryParamValue);
				List<T1[]> topLevelQueryResultListWithMultipleValues = null;
				// The multi-column form is queried only when the single-column call returns null,
				// so an empty single-column list ends the template with no e-mails.
				if (topLevelQueryResultList == null) {
					topLevelQueryResultListWithMultipleValues = queryEJB.getTopLevelQueryResultListWithMultipleValues(topLevelQuery, topQueryParamValue);
				}
				if (!Utils.isNullOrEmpty(topLevelQueryResultList) || !Utils.isNullOrEmpty(topLevelQueryResultListWithMultipleValues)) {
					// A negative position means the query has no owner-id column, so the e-mails
					// get no owner.
					int queryColumnOwnerIdTypePosIndex = queryColumnEJB.getPositionIndexForQueryColumnOfIdType(topLevelQuery.getIdQuery(), 
							NnidType.OWNER_ID.getCode());
					if (!Utils.isNullOrEmpty(topLevelQueryResultList)) {						
						// For single-column rows, the one value is the row value and, when an
						// owner-id column exists, also the owner id.
						for (T1 queryParamValue : topLevelQueryResultList) {
							EmailAttachmentsData emailAttachmentsData = getEmailAttachmentsDataFromEmailTemplate(marinaProxy, emailTemplate, queryParamValue,
									queryColumnOwnerIdTypePosIndex >= 0 ? queryParamValue : null);
							emailAttachmentsDataList.add(emailAttachmentsData);
						}						
					} else {
						// For multi-column rows, column 0 is the row value and the owner id comes
						// from the owner-id column position. With the owner id at position 2, for
						// example, the row [15, "x", 7] gives row value 15 and owner 7.
						for (T1[] queryParamValue : topLevelQueryResultListWithMultipleValues) {
							EmailAttachmentsData emailAttachmentsData = getEmailAttachmentsDataFromEmailTemplate(marinaProxy, emailTemplate, queryParamValue[0],
									queryColumnOwnerIdTypePosIndex >= 0 ? queryParamValue[queryColumnOwnerIdTypePosIndex] : null);
							emailAttachmentsDataList.add(emailAttachmentsData);
						}					
					}
				}
			} else {
				// Plain values are passed as strings, so these e-mails get no reference id and no
				// owner.
				String[] valueCsv = StringUtils.emptyIfNull(emailTemplate.getValue()).replaceAll(";", ",").split(",");
				for (String value : valueCsv) {
					EmailAttachmentsData emailAttachmentsData = getEmailAttachmentsDataFromEmailTemplate(marinaProxy, emailTemplate, value, null);
					emailAttachmentsDataList.add(emailAttachmentsData);
				}
			}
		}
		return emailAttachmentsDataList;
	}
	
	/**
	 * Builds one preview e-mail and renders every active attachment template with the same row
	 * value; nothing is persisted here.
	 */
	private <T1, T2> EmailAttachmentsData getEmailAttachmentsDataFromEmailTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate, T1 paramValue,
			T2 idKupca) {
		EmailAttachmentsData emailAttachmentsData = new EmailAttachmentsData();
		Email email = getConcreteEmailFromEmailTemplate(marinaProxy, emailTemplate, paramValue);
		setOwnerValuesToEmail(email, idKupca);
		emailAttachmentsData.setEmail(email);

		List<EmailAttachmentTemplate> emailAttachmentTemplates = 
				emailAttachmentTemplateEJB.getAllActiveEmailAttachmentTemplatesByIdEmailTemplate(emailTemplate.getIdEmailTemplate());
		List<EmailsAttach> emailsAttachList = new ArrayList<>();
		for (EmailAttachmentTemplate emailAttachmentTemplate : emailAttachmentTemplates) {
			List<EmailsAttach> emailsAttachs = getConcreteEmailAttachmentsFromEmailAttachmentTemplate(marinaProxy, emailTemplate, emailAttachmentTemplate, paramValue);
			emailsAttachList.addAll(emailsAttachs);
		}
		emailAttachmentsData.setAttachments(emailsAttachList);				
		return emailAttachmentsData;
	}
	
	/**
	 * A BigDecimal owner id is converted to long before the lookup; any other value is passed to
	 * findEntity as is. When no owner is found, all four owner fields are set to null.
	 */
	private <T> void setOwnerValuesToEmail(Email email, T idKupca) {
		Kupci owner = null;
		if (idKupca != null && idKupca.getClass().isAssignableFrom(BigDecimal.class)) {
			owner = utilsEJB.findEntity(Kupci.class, ((BigDecimal) idKupca).longValue());						
		} else {
			owner = utilsEJB.findEntity(Kupci.class, idKupca);
		}
		email.setKupciId(owner == null ? null : owner.getId_2()); //V mails tabeli gre za kodo lastnika
		email.setKupciIdMember(owner == null ? null : owner.getIdMember());
		email.setKupciPriimek(owner == null ? null : owner.getPriimek());
		email.setKupciIme(owner == null ? null : owner.getIme());
	}
	
	/**
	 * The row value becomes the reference id only when it is a Long or a BigDecimal; text values
	 * from a plain list leave it unset. Sender, receivers, subject and text are each rendered
	 * separately with the same row value, so a tag query runs again for every field that uses it.
	 */
	private <T> Email getConcreteEmailFromEmailTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate, T paramValue) {
		Email email = new Email();
		if (Objects.nonNull(paramValue)) {
			// one to many info, in paramValue je referenceId, ki "povezuje" email in tabelo, v kateri je vir za email
			if (paramValue instanceof Long) {
				email.setReferenceId((Long) paramValue);
			} else if (paramValue instanceof BigDecimal) {
				email.setReferenceId(NumberUtils.getLongFromBigDecimal((BigDecimal) paramValue));
			}
		}
		email.setNnlocationId(emailTemplate.getNnlocationId());
		email.setReferenceTable(getReferenceTableFromTemplate(emailTemplate));
		email.setPosiljatelj(getContentForTemplate(marinaProxy, emailTemplate, emailTemplate.getSender(), paramValue));
		email.setPrejemnik(getContentForTemplate(marinaProxy, emailTemplate, emailTemplate.getReceiver(), paramValue));
		email.setPrejemnikCc(getContentForTemplate(marinaProxy, emailTemplate, emailTemplate.getReceiverCc(), paramValue));
		email.setPrejemnikBcc(getContentForTemplate(marinaProxy, emailTemplate, emailTemplate.getReceiverBcc(), paramValue));
		email.setZadeva(getContentForTemplate(marinaProxy, emailTemplate, emailTemplate.getSubject(), paramValue));
		email.setTekst(getContentForTemplate(marinaProxy, emailTemplate, emailTemplate.getContent(), paramValue));
		email.setReturnReceipt(emailTemplate.getReturnReceipt());
		email.setConfidential(emailTemplate.getConfidential());
		return email;		
	}
	
	/**
	 * A blank table name at one step falls through to the next step. The last step's value is
	 * returned as it is.
	 */
	private String getReferenceTableFromTemplate(EmailTemplate emailTemplate) {
//		1. Je template podaten preko EmailTemplate? Potem vrnemo template.getReferenceTable
		if (StringUtils.isNotBlank(emailTemplate.getReferenceTable())) {
			return emailTemplate.getReferenceTable();
		}
//		2. V tabeli NNEMAIL_TEMPLATE_TYPE poiščemo zapis po tipu, poleg dobimo tableName
		NnemailTemplateType emailTemplateType = utilsEJB.findEntity(NnemailTemplateType.class, emailTemplate.getType());
		if (Objects.nonNull(emailTemplateType) && StringUtils.isNotBlank(emailTemplateType.getTableName())) {
			return emailTemplateType.getTableName();
		}
//		3. Enako, ampak approach z EmailTemplateType
		return emailTemplate.getEmailTemplateType().getTableName();
	}
	
	/**
	 * The attachment name is a template, rendered with the row value before use.
	 * "Invoice_##NO###.pdf", with the tag resolving to 123, gives base "Invoice_123" and extension
	 * "pdf". A rendered name without an extension yields no attachments. A stored file takes
	 * priority over the query-based sources.
	 */
	private <T> List<EmailsAttach> getConcreteEmailAttachmentsFromEmailAttachmentTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate,
			EmailAttachmentTemplate emailAttachmentTemplate, T paramValue) {
		String fileNameWithExtensionFromTemplate = getContentForTemplate(marinaProxy, emailTemplate, emailAttachmentTemplate.getName(), paramValue);
		String fileBaseNameFromTemplate = FilenameUtils.getBaseName(fileNameWithExtensionFromTemplate);
		String fileExtensionFromTemplate = FilenameUtils.getExtension(fileNameWithExtensionFromTemplate);
		if (StringUtils.isBlank(fileExtensionFromTemplate)) {
			return new ArrayList<>();
		}
		if (Objects.nonNull(emailAttachmentTemplate.getIdFileData())) {
			return getEmailsAttachFromFileData(emailAttachmentTemplate, fileBaseNameFromTemplate, fileNameWithExtensionFromTemplate);
		} else {
			return getEmailsAttachFromFileSystemOrDatabaseByQuery(emailAttachmentTemplate, fileBaseNameFromTemplate, fileExtensionFromTemplate, 
					fileNameWithExtensionFromTemplate, paramValue);
		}
	}

	/**
	 * The archive decision uses the stored file's own extension, while the attachment name comes
	 * from the rendered template name. A missing file record yields no attachment.
	 */
	private List<EmailsAttach> getEmailsAttachFromFileData(EmailAttachmentTemplate emailAttachmentTemplate, String fileBaseNameFromTemplate,
			String fileNameWithExtensionFromTemplate) {
		FileData fileData = utilsEJB.findEntity(FileData.class, emailAttachmentTemplate.getIdFileData());
		if (Objects.isNull(fileData)) {
			return new ArrayList<>();
		}
		FileByteData dataUnzipped = fileData.getDataUnzipped();
		return getEmailsAttachsFromByteData(StringUtils.getBoolFromEngStr(emailAttachmentTemplate.getExtractFromArchive()),
				dataUnzipped.getFileData(), fileData.getExtension(), fileBaseNameFromTemplate, fileNameWithExtensionFromTemplate);		
	}

	/**
	 * The file-system source is tried first when that setting is on and a file reference template
	 * exists; if no file is found, the blob query in the content field is used instead. A file
	 * from the file system keeps the template's base name but takes the real file's extension, so
	 * template "report.txt" with a stored pdf gives "report.pdf".
	 */
	private <T> List<EmailsAttach> getEmailsAttachFromFileSystemOrDatabaseByQuery(EmailAttachmentTemplate emailAttachmentTemplate,
			String fileBaseNameFromTemplate, String fileExtensionFromTemplate, String fileNameWithExtensionFromTemplate, T paramValue) {
		if (settingsEJB.isUseFileSystemForFiles(false) && StringUtils.isNotBlank(emailAttachmentTemplate.getFileReference())) {
			// formirati imeFolder in fileReference 
			FileByteData fileByteData = getFileByteDataFromFileReferenceTemplate(emailAttachmentTemplate.getFileReference(), paramValue);
			if (Objects.nonNull(fileByteData)) {
				return getEmailsAttachsFromByteData(StringUtils.getBoolFromEngStr(emailAttachmentTemplate.getExtractFromArchive()), 
						fileByteData.getFileData(), fileByteData.getFileExtension(), fileBaseNameFromTemplate, 
						fileBaseNameFromTemplate + "." + fileByteData.getFileExtension());							
			}
		}
		if (StringUtils.isNotBlank(emailAttachmentTemplate.getContent())) { // downloadamo podatke
			// The content field's first tag names a query that returns the file bytes; it runs
			// with the row value when the query has a parameter.
			byte[] fileByteData = getByteDataFromTemplate(emailAttachmentTemplate.getContent(), paramValue);
			return getEmailsAttachsFromByteData(StringUtils.getBoolFromEngStr(emailAttachmentTemplate.getExtractFromArchive()), 
					fileByteData, fileExtensionFromTemplate, fileBaseNameFromTemplate, fileNameWithExtensionFromTemplate);				
		}
		return new ArrayList<>();
	}
	
	/**
	 * Null or empty bytes give no attachment. Unpacking happens only when the template asks for it
	 * and the extension is an archive type; otherwise the bytes become one attachment under the
	 * full name. The single-item list is wrapped in an ArrayList so that callers get a modifiable
	 * list.
	 */
	private List<EmailsAttach> getEmailsAttachsFromByteData(boolean extractFromArchive, byte[] fileByteData, String fileExtension, String fileBaseNameFromTemplate,
			String fileNameWithExtension) {
		if (Utils.isNullOrEmpty(fileByteData)) {
			return new ArrayList<>();
		}
		if (extractFromArchive && FileUtils.isFileExtensionOK(fileExtension, FileType.ARHIVE)) {
			return getEmailsAttachsFromArchivedByteFile(fileByteData, fileExtension, fileBaseNameFromTemplate);
		} else {
			EmailsAttach emailsAttach = new EmailsAttach(fileByteData, fileNameWithExtension);
			return new ArrayList<>(Arrays.asList(emailsAttach));			
		}
	}

	/**
	 * Each extraction goes into its own folder under ../temp/, named by a random UUID, which keeps
	 * simultaneous extractions apart. A failed extraction is logged and yields no attachments, so
	 * the e-mail is still built without them.
	 */
	private List<EmailsAttach> getEmailsAttachsFromArchivedByteFile(byte[] archiveFileData, String archiveFileExtension, 
			String baseFileNameForExtractedFiles) {
		List<EmailsAttach> emailsAttachs = new ArrayList<>();
		List<CommonFileData> extractedFilesData;
		try {
			extractedFilesData = FileUtils.extractArchiveFileInByteArrayAndReturnCommonFileDataForExtractedFiles("../temp/", UUID.randomUUID().toString(),
					"extracted_files", archiveFileData, archiveFileExtension);
		} catch (IOException e) {
			Logger.log(e);
			return emailsAttachs;
		}
		// Each extracted file takes the template's base name plus its own extension. A numeric
		// suffix is added only when more than one file shares that extension, and the counter is
		// shared by all extensions. With base "Docs", the files a.pdf, b.pdf, c.xml and d.xml
		// become Docs_1.pdf, Docs_2.pdf, Docs_3.xml and Docs_4.xml, while a.pdf and b.xml become
		// Docs.pdf and Docs.xml.
		int fileNameCounter = 0;
		for (CommonFileData extractedFileData : extractedFilesData) {
			String extractedFileExtension = FilenameUtils.getExtension(extractedFileData.getFilename());
			String newBaseFileName = new String(baseFileNameForExtractedFiles);
			if (extractedFilesData.size() > 1 && countExtensionsInCommonFileDataList(extractedFilesData, extractedFileExtension) > 1) {
				newBaseFileName += "_" + (++fileNameCounter); // dodamo dodatno številko na koncu
			}
			EmailsAttach emailsAttach = new EmailsAttach();
			emailsAttach.setFilename(newBaseFileName + "." + extractedFileExtension);
			emailsAttach.setFiledata(extractedFileData.getFileData());
			emailsAttachs.add(emailsAttach);
		}
		return emailsAttachs;
	}
	
	/**
	 * Extensions are compared case-insensitively, so "A.PDF" and "b.pdf" count as the same
	 * extension.
	 */
	private int countExtensionsInCommonFileDataList(List<CommonFileData> commonFileDataList, String extension) {
		int counter = 0;
		for (CommonFileData commonFileData : commonFileDataList) {
			if (FilenameUtils.getExtension(commonFileData.getFilename()).equalsIgnoreCase(extension)) {
				counter++;
			}
		}
		return counter;
	}
	
	/**
	 * Replaces every occurrence of each resolved ##tag### with its value, null values becoming
	 * empty. Tags with no value in the map, such as names without an active query, stay in the
	 * text as written. The html placeholders are replaced last, even when no tag was resolved.
	 */
	private <T> String getContentForTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate, String template, T paramValue) {
    	Map<String, String> templateTagValues = getTemplateTagValueMapForTemplate(marinaProxy, emailTemplate, template, paramValue);
    	String content = null;
    	if (!Utils.isNullOrEmpty(templateTagValues)) {
    		String contentWithTagValuesFilled = new String(template);
    		for (String templateTag : templateTagValues.keySet()) {
    			contentWithTagValuesFilled = contentWithTagValuesFilled.replace('#' + "#" + templateTag + '#' + "#" + '#', 
    					StringUtils.emptyIfNull(templateTagValues.get(templateTag)));
    		}
    		content =  contentWithTagValuesFilled;
    	} else {
    		content = template;
    	};
		return replaceHtmlTemplateTagsOnEmailTemplateContent(content);
	}
	
	/**
	 * Special names get built-in values; other tags run their stored query with the row value. A
	 * tag is skipped when its query is missing, has no active columns, or returns a BLOB first
	 * column, since binary data cannot be put into text. A tag that appears twice runs its query
	 * again and overwrites the same key.
	 */
	private <T> Map<String, String> getTemplateTagValueMapForTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate, String template,
			T queryParamValue) {
		List<String> templateTags = getTagsForTemplate(template);
		Map<String, String> templateTagValues = new HashMap<>();
		for (String templateTag : templateTags) {
			if (StringUtils.doesArrayContainString(templateTag, QueryDB.SPECIAL_QUERY_NAMES)) {
				doActionOnSpecialTemplateTag(marinaProxy, templateTag, templateTagValues);
			} else {
				QueryDB query = queryEJB.getActiveQueryByName(templateTag);
				if (query == null) {
					continue;
				}
				List<QueryColumn> queryColumns = queryColumnEJB.getActiveQueryColumnsByIdQueryOrdered(query.getIdQuery());
				if (!Utils.isNullOrEmpty(queryColumns) && // fileData se tu ne prenese
						(NndatatypeType.fromString(queryColumns.get(0).getType()) != NndatatypeType.BLOB)) {
					String tagValue = getTagValueFromQuery(marinaProxy, emailTemplate, query, queryParamValue);
					templateTagValues.put(templateTag, tagValue);							
				}
			}
		}
		return templateTagValues;
	}
		
	/**
	 * The query's SQL first has its special parameter tags filled in as text. It then runs either
	 * with no parameter or with only its first active parameter bound to the row value.
	 */
	private <T> String getTagValueFromQuery(MarinaProxy marinaProxy, EmailTemplate emailTemplate, QueryDB query, T queryParamValue) {
		List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(query.getIdQuery());
		String finalSql = getFinalQueryForTemplate(marinaProxy, emailTemplate, query.getSql());
		if (Utils.isNullOrEmpty(queryParameters)) {
			return getTagValueFromNativeQuery(finalSql);			
		} else {
			return getTagValueFromNativeQueryWithSingleParameter(finalSql, queryParameters.get(0), queryParamValue);
		}
	}
	
	/**
	 * Substitution is plain text into the SQL, each ##name### becoming its value or an empty
	 * string. SQL without resolvable special tags is returned unchanged.
	 */
	private <T> String getFinalQueryForTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate, String query) {
    	Map<String, String> parameterTagValues = getParameterTagValueMapForQuery(marinaProxy, emailTemplate, query);
    	if (!Utils.isNullOrEmpty(parameterTagValues)) {
    		String contentWithTagValuesFilled = new String(query);
    		for (String parameterTag : parameterTagValues.keySet()) {
    			contentWithTagValuesFilled = contentWithTagValuesFilled.replace('#' + "#" + parameterTag + '#' + "#" + '#', 
    					StringUtils.emptyIfNull(parameterTagValues.get(parameterTag)));
    		}
    		return contentWithTagValuesFilled;
    	} else {
    		return query;
    	}
	}
	
	/**
	 * Only special parameter names get entries; any other tag in the SQL is left as text.
	 */
	private <T> Map<String, String> getParameterTagValueMapForQuery(MarinaProxy marinaProxy, EmailTemplate emailTemplate, String query) {
		List<String> parameterTags = getTagsForTemplate(query);
		Map<String, String> parameterTagValues = new HashMap<>();
		for (String parameterTag : parameterTags) {
			if (StringUtils.doesArrayContainString(parameterTag, QueryParameter.SPECIAL_PARAMETER_NAMES)) {
				doActionOnSpecialParameterTag(marinaProxy, emailTemplate, parameterTag, parameterTagValues);
			}
		}
		return parameterTagValues;
	}

	/**
	 * Only the template-location parameter is handled: it becomes the template's location id as a
	 * string, so the SQL sees the id of that template's location.
	 */
	private void doActionOnSpecialParameterTag(MarinaProxy marinaProxy, EmailTemplate emailTemplate, String parameterTag,
			Map<String, String> parameterTagValues) {
		QueryParameter.QueryParameterName specialParameter = QueryParameter.QueryParameterName.fromCode(parameterTag);
		if (specialParameter == QueryParameter.QueryParameterName.TEMPLATE_LOCATION_ID) {
			parameterTagValues.put(parameterTag, StringUtils.getStringFromLong(emailTemplate.getNnlocationId()));
		}
	}
	
	/**
	 * Without a parameter, all result rows are joined, comma-separated, into one tag value.
	 */
	private <T> String getTagValueFromNativeQuery(String sql) {
		List<T> queryResultList = queryEJB.getResultListFromNativeQuery(sql);
		return Utils.getCommaSeparatedStringsFromList(queryResultList);
	}

	/**
	 * One row gives its string form, or null for a null value. Several rows are joined through
	 * Utils.getStringSeparatedStringsFromList with an empty-string separator. No rows give null,
	 * which the caller renders as empty text.
	 */
	private <T> String getTagValueFromNativeQueryWithSingleParameter(String sql, QueryParameter queryParameter, T queryParamValue) {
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
	 * A special query with no value stores an empty string, so the tag disappears from the text
	 * instead of staying as written.
	 */
	private void doActionOnSpecialTemplateTag(MarinaProxy marinaProxy, String templateTag, Map<String, String> templateTagValues) {
		String specialQueryValue = queryEJB.getValueFromSpecialQuery(marinaProxy, templateTag);
		templateTagValues.put(templateTag, StringUtils.emptyIfNull(specialQueryValue));
	}
	
	/**
	 * The first tag names a query whose first row must hold exactly two text columns, folder then
	 * file reference. A single-column row, a different column count or a blank part gives null,
	 * and the caller then falls back to the blob query.
	 */
	private <T> FileByteData getFileByteDataFromFileReferenceTemplate(String template, T paramValue) {
		List<String> templateTags = getTagsForTemplate(template);
		if (Utils.isNullOrEmpty(templateTags)) {
			return null;
		}
		QueryDB query = queryEJB.getActiveQueryByName(templateTags.get(0));
		if (query == null) {
			return null;
		}
		List<T> queryResultList = null;
		List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(query.getIdQuery());
		if (Utils.isNullOrEmpty(queryParameters)) {
			queryResultList = queryEJB.getResultListFromNativeQuery(query.getSql());			
		} else {
			queryResultList = queryEJB.getResultListFromNativeQueryWithSingleParameter(query.getSql(), queryParameters.get(0), paramValue);
		}
		if (Utils.isNotNullOrEmpty(queryResultList) && queryResultList.get(0) instanceof Object[]) {
			Object[] queryResults = (Object[]) queryResultList.get(0);
			if (queryResults.length != 2) { // folder in fileReference
				return null;
			}
			String folder = (String) queryResults[0];
			String fileReference = (String) queryResults[1];
			if (StringUtils.isNotBlank(folder) && StringUtils.isNotBlank(fileReference)) {
				return FileCRUD.getFileWithoutException(folder, fileReference);
			} else {
				return null;
			}
		} else {
			return null;
		}				
	}
		
	/**
	 * Returns null when the template has no tag or the named query is missing. Otherwise the first
	 * active parameter, if there is one, gets the row value.
	 */
	private <T> byte[] getByteDataFromTemplate(String template, T paramValue) {
		List<String> templateTags = getTagsForTemplate(template);
		if (Utils.isNullOrEmpty(templateTags)) {
			return null;
		}
		QueryDB query = queryEJB.getActiveQueryByName(templateTags.get(0));
		if (query == null) {
			return null;
		}
		List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(query.getIdQuery());
		byte[] blobBytesFromQuery = null;
		if (Utils.isNullOrEmpty(queryParameters)) {
			blobBytesFromQuery = queryEJB.getBlobBytesFromNativeQuery(query.getSql());
		} else {
			blobBytesFromQuery = queryEJB.getBlobBytesFromNativeQueryWithSingleParameter(query.getSql(), queryParameters.get(0), paramValue);
		}
		return blobBytesFromQuery;
	}
	
	/**
	 * REQUIRES_NEW makes the container suspend the caller's transaction and commit or roll back
	 * this e-mail on its own, so e-mails already committed this way are not undone by a later
	 * failure. The inner call goes straight to this instance and so runs inside the same new
	 * transaction.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public <T1, T2> void insertEmailAndTimerAndAttachmentsFromEmailTemplateInNewTransaction(MarinaProxy marinaProxy, EmailTemplate emailTemplate, T1 paramValue,
			Long idTimerDataFirstLevel, Long idTimerDataSecondLevel, T2 idKupca){
		insertEmailAndTimerAndAttachmentsFromEmailTemplate(marinaProxy, emailTemplate, paramValue,
				idTimerDataFirstLevel, idTimerDataSecondLevel, idKupca);
	}
	
	/**
	 * Order matters here. The e-mail is inserted first to obtain its id; then every active
	 * attachment template is rendered with the same row value and stored against that id; finally
	 * the timer link is written.
	 */
	@Override
	public <T1, T2> void insertEmailAndTimerAndAttachmentsFromEmailTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate, T1 paramValue,
			Long idTimerDataFirstLevel, Long idTimerDataSecondLevel, T2 idKupca){ 
		Long idEmail = insertEmailFromEmailTemplate(marinaProxy, emailTemplate, paramValue, idKupca);
		List<EmailAttachmentTemplate> emailAttachmentTemplates = 
				emailAttachmentTemplateEJB.getAllActiveEmailAttachmentTemplatesByIdEmailTemplate(emailTemplate.getIdEmailTemplate());
		for (EmailAttachmentTemplate emailAttachmentTemplate : emailAttachmentTemplates) {
			insertEmailsAttachFromEmailAttachmentTemplate(marinaProxy, emailTemplate, emailAttachmentTemplate, idEmail, paramValue);
		}
		insertEmailTimer(marinaProxy, idTimerDataFirstLevel, idTimerDataSecondLevel, idEmail);
	}
	
	/**
	 * New e-mails are marked as not sent and as created automatically. When an owner id is given,
	 * a reminder record links the owner to the e-mail. A BigDecimal id is converted to long, and
	 * any other non-null id must be a Long or the cast fails.
	 */
	private <T1, T2> Long insertEmailFromEmailTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate, T1 paramValue, T2 idKupca) {
		Email email = getConcreteEmailFromEmailTemplate(marinaProxy, emailTemplate, paramValue);
		email.setStatus(NnemailStatus.EmailStatus.NOT_SENT.getCode());
		email.setAvtomatskoKreiranje(YesNoKey.YES.engVal());
		Long idEmail = emailsEJB.insertEmail(marinaProxy, email);
		if (idKupca != null) {
			if (idKupca.getClass().isAssignableFrom(BigDecimal.class)) {
				reminderEJB.insertOpominiOnOwnerEmailSent(marinaProxy, ((BigDecimal) idKupca).longValue(), idEmail);		
			} else {
				reminderEJB.insertOpominiOnOwnerEmailSent(marinaProxy, (Long) idKupca, idEmail);
			}
		}
		return idEmail;
	}
	
	/**
	 * Links the e-mail to two levels of timer data, with the first level stored as the parent.
	 */
	private void insertEmailTimer(MarinaProxy marinaProxy, Long idTimerDataFirstLevel, Long idTimerDataSecondLevel, Long idEmail) {
		TimerEmail timerEmail = new TimerEmail();
		timerEmail.setIdTimerDataParent(idTimerDataFirstLevel);
		timerEmail.setIdTimerData(idTimerDataSecondLevel);
		timerEmail.setIdEmail(idEmail);
		emailTimerEJB.insertTimerEmail(marinaProxy, timerEmail);
	}

	/**
	 * Each rendered attachment gets the e-mail id before it is inserted; a template that renders
	 * to no file inserts nothing.
	 */
	private <T> void insertEmailsAttachFromEmailAttachmentTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate, 
			EmailAttachmentTemplate emailAttachmentTemplate, Long idEmail, T paramValue) {
		List<EmailsAttach> emailsAttachs = getConcreteEmailAttachmentsFromEmailAttachmentTemplate(marinaProxy, emailTemplate, 
				emailAttachmentTemplate, paramValue);
		for (EmailsAttach emailAttach : emailsAttachs) {
			emailAttach.setIdEmail(idEmail);        
			emailsEJB.insertEmailAttachment(marinaProxy, emailAttach);		
		}		
	}

	/**
	 * Active e-mail template types for the given subtype, read through a named query.
	 */
	@Override
	public List<NnemailTemplateType> getEmailTemplateTypesByTemplateSubtype(String templateSubtype) {
		TypedQuery<NnemailTemplateType> query = em.createNamedQuery("NnemailTemplateType.getAllActiveByTemplateSubtype", NnemailTemplateType.class);
		query.setParameter("templateSubtype", templateSubtype);
		return query.getResultList();
	}
	
	/**
	 * Export rejects an empty selection before any read. A serialization that yields no bytes is
	 * reported as an internal error rather than returned as an empty file.
	 */
	@Override
	public byte[] getEmailTemplateTransferDataFromIdEmailTemplateList(MarinaProxy marinaProxy, List<Long> idEmailTemplateList)
			throws IrmException {
		if (Utils.isNullOrEmpty(idEmailTemplateList)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
		}
		EmailTemplateTransferData emailTemplateTransferData = readEmailTemplateTransferData(idEmailTemplateList);
		byte[] emailTemplateTransferByteData = SerializeUtils.serializeObjectToByteArray(emailTemplateTransferData);
		if (emailTemplateTransferByteData == null || emailTemplateTransferByteData.length == 0) {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
		return emailTemplateTransferByteData;
	}
	
	/**
	 * Collects the selected templates, their attachment templates, and the file data those
	 * attachment templates reference. The file data list is never left null, so the import loop
	 * can iterate it without a check.
	 */
	private EmailTemplateTransferData readEmailTemplateTransferData(List<Long> idEmailTemplateList) {
		EmailTemplateTransferData emailTemplateTransferData = new EmailTemplateTransferData();
		List<EmailTemplate> emailTemplateList = getAllEmailTemplatesByIdList(idEmailTemplateList);
		emailTemplateTransferData.setEmailTemplateList(emailTemplateList);
		List<EmailAttachmentTemplate> emailAttachmentTemplateList = emailAttachmentTemplateEJB.getAllEmailAttachmentTemplatesByIdEmailTemplateList(idEmailTemplateList);
		emailTemplateTransferData.setEmailAttachmentTemplateList(emailAttachmentTemplateList);
		if (!Utils.isNullOrEmpty(emailAttachmentTemplateList)) {
			List<Long> idFileDataList = getIdFileDataListFromEmailAttachmentTemplateList(emailAttachmentTemplateList);
			if (!Utils.isNullOrEmpty(idFileDataList)) {				
				emailTemplateTransferData.setFileDataList(fileDataEJB.getAllFileDataByIdFileDataList(idFileDataList));
			}
		}
		if (Utils.isNullOrEmpty(emailTemplateTransferData.getFileDataList())) {
			emailTemplateTransferData.setFileDataList(new ArrayList<>());
		}
		return emailTemplateTransferData;
	}
	
	private List<Long> getIdFileDataListFromEmailAttachmentTemplateList(List<EmailAttachmentTemplate> emailAttachmentTemplateList) {
		List<Long> idFileDataList = new ArrayList<>();
		for (EmailAttachmentTemplate emailAttachmentTemplate : emailAttachmentTemplateList) {
			if (emailAttachmentTemplate.getIdFileData() != null) {
				idFileDataList.add(emailAttachmentTemplate.getIdFileData());
			}
		}
		return idFileDataList;
	}

	/**
	 * Import requires the file to be present and to have the serialized-file extension, and a file
	 * that deserializes to null is an internal error; only after these checks is anything written.
	 */
	@Override
	public void writeEmailTemplateTransferDataInFileToDatabase(MarinaProxy marinaProxy,
			File emailTemplateTransferDataFile) throws IrmException {
		if (emailTemplateTransferDataFile == null) {
			throw new CheckException(marinaProxy.getTranslation("FILE_NOT_SPECIFIED"));
		}
		if (!FileUtils.isFileExtensionOK(emailTemplateTransferDataFile, FileType.SER)) {
			throw new CheckException(marinaProxy.getTranslation("WRONG_FILE_TYPE"));
		}
		EmailTemplateTransferData emailTemplateTransferData = (EmailTemplateTransferData) SerializeUtils.deserializeObjectFromFile(emailTemplateTransferDataFile);
		if (emailTemplateTransferData == null) {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
		writeEmailTemplateTransferData(marinaProxy, emailTemplateTransferData);
	}

	/**
	 * Templates and file data are inserted first so that their old-to-new id maps exist before the
	 * attachment templates are remapped; in the opposite order, attachments would be linked to
	 * stale ids. Templates go through insertEmailTemplate and so are stamped with the importing
	 * user and time, while file data and attachment templates are persisted directly.
	 */
	private void writeEmailTemplateTransferData(MarinaProxy marinaProxy, EmailTemplateTransferData emailTemplateTransferData) {
		Map<Long, Long> oldToNewEmailTemplateIdMap = new HashMap<>();
		Map<Long, Long> oldToNewFileDataIdMap = new HashMap<>();
		
		for (EmailTemplate emailTemplate : emailTemplateTransferData.getEmailTemplateList()) {
			Long oldEmailTemplateId = new Long(emailTemplate.getIdEmailTemplate());
			emailTemplate.setIdEmailTemplate(null); // sequence								
			insertEmailTemplate(marinaProxy, emailTemplate);
			oldToNewEmailTemplateIdMap.put(oldEmailTemplateId, emailTemplate.getIdEmailTemplate());
		}
		
		for (FileData fileData : emailTemplateTransferData.getFileDataList()) {
			Long oldFileDataId = new Long(fileData.getIdFileData()); 
			fileData.setIdFileData(null); // sequence				
			em.persist(fileData);
			// The new id is read right after persist, which relies on sequence generation
			// assigning it at that point.
			oldToNewFileDataIdMap.put(oldFileDataId, fileData.getIdFileData());
		}
		
		for (EmailAttachmentTemplate emailAttachmentTemplate : emailTemplateTransferData.getEmailAttachmentTemplateList()) {
			emailAttachmentTemplate.setIdEmailAttachmentTemplate(null); // sequence
			emailAttachmentTemplate.setIdEmailTemplate(oldToNewEmailTemplateIdMap.get(emailAttachmentTemplate.getIdEmailTemplate()));
			// Attachment templates without a file keep a null id, because looking up null in the
			// map returns null. A template id that is not in the bundle also becomes null.
			emailAttachmentTemplate.setIdFileData(oldToNewFileDataIdMap.get(emailAttachmentTemplate.getIdFileData()));
			em.persist(emailAttachmentTemplate);
		}
		
	}

	/**
	 * Works only for the empty-template type; any other type returns null. Sender and text get
	 * only the user-related special tags filled in; subject and the copy and blind-copy receivers
	 * are copied as written, and no main receiver is set.
	 */
	@Override
	public Email getEmailFromEmptyTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate) {
		if (EmailTemplateType.fromCode(emailTemplate.getType()) != EmailTemplateType.EMPTY_TEMPLATE) {
			return null;
		}
		Email email = new Email();
		email.setPosiljatelj(replaceEmailTemplateContentWithSpecialQueryValues(marinaProxy, emailTemplate.getSender()));
		email.setPrejemnikCc(emailTemplate.getReceiverCc());
		email.setPrejemnikBcc(emailTemplate.getReceiverBcc());
		email.setZadeva(emailTemplate.getSubject());
		email.setTekst(getTekstForEmptyEmailTemplate(marinaProxy, emailTemplate));
		email.setReturnReceipt(emailTemplate.getReturnReceipt());
		return email;
	}
	
	/**
	 * Special user values are filled in before the html placeholders are replaced.
	 */
	private String getTekstForEmptyEmailTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate) {
		String tekst = replaceEmailTemplateContentWithSpecialQueryValues(marinaProxy, emailTemplate.getContent());
		return replaceHtmlTemplateTagsOnEmailTemplateContent(tekst);
	}
	
	/**
	 * Each special value is looked up only when its code occurs in the text, and the replacement
	 * then targets the full ##CODE### tag. Matcher.quoteReplacement keeps characters such as $ or
	 * a backslash in the value from being read as group references. Null content passes through
	 * unchanged.
	 */
	private String replaceEmailTemplateContentWithSpecialQueryValues(MarinaProxy marinaProxy, String content) {
		if (StringUtils.emptyIfNull(content).contains(QueryDB.QueryName.USER.getCode())) {
			String userValue = queryEJB.getValueFromSpecialQuery(marinaProxy, QueryDB.QueryName.USER.getCode());
			content = content.replaceAll("##" + QueryDB.QueryName.USER.getCode() + "###", Matcher.quoteReplacement(StringUtils.emptyIfNull(userValue)));					
		}
		if (StringUtils.emptyIfNull(content).contains(QueryDB.QueryName.USER_JOB_TITLE.getCode())) {
			String userJobTitleValue = queryEJB.getValueFromSpecialQuery(marinaProxy, QueryDB.QueryName.USER_JOB_TITLE.getCode());
			content = content.replaceAll("##" + QueryDB.QueryName.USER_JOB_TITLE.getCode() + "###", Matcher.quoteReplacement(StringUtils.emptyIfNull(userJobTitleValue)));					
		}
		if (StringUtils.emptyIfNull(content).contains(QueryDB.QueryName.USER_EMAIL.getCode())) {
			String userEmail = queryEJB.getValueFromSpecialQuery(marinaProxy, QueryDB.QueryName.USER_EMAIL.getCode());
			content = content.replaceAll("##" + QueryDB.QueryName.USER_EMAIL.getCode() + "###", Matcher.quoteReplacement(StringUtils.emptyIfNull(userEmail)));					
		}
		if (StringUtils.emptyIfNull(content).contains(QueryDB.QueryName.USER_EMAIL_SIGNATURE.getCode())) {
			String userEmailSignature = queryEJB.getValueFromSpecialQuery(marinaProxy, QueryDB.QueryName.USER_EMAIL_SIGNATURE.getCode());
			content = content.replaceAll("##" + QueryDB.QueryName.USER_EMAIL_SIGNATURE.getCode() + "###", Matcher.quoteReplacement(StringUtils.emptyIfNull(userEmailSignature)));					
		}
		return content;
	}
	
}
