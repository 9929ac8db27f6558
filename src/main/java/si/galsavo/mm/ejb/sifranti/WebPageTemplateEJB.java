/*
 * Stateless bean that validates and saves web page templates, lists them with filters and paging,
 * renders a template into page content, and exports or imports selected templates as a serialized
 * file. The count and list methods share one query builder and one parameter binder, so totals and
 * pages see the same rows. Every lookup variant (id, hash, code, type) passes its template to
 * getWebPageContentFromTemplateWithQueryParameter. That method either returns the stored content
 * or runs the query named by the template's first value tag and renders the template with the
 * query's first row.
 */
package si.galsavo.mm.ejb.sifranti;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.FileType;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.util.TemplateManagerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.util.SerializeUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.WebPageTemplateTransferData;

@Stateless
@LocalBean
public class WebPageTemplateEJB implements WebPageTemplateEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private QueryDBEJBLocal queryEJB;
	
	@EJB
	private TemplateManagerEJBLocal templateManagerEJB;
	
	
	@Override
	public void insertWebPageTemplate(MarinaProxy marinaProxy, WebPageTemplate webPageTemplate) {
		utilsEJB.insertEntity(marinaProxy, webPageTemplate);
	}

	@Override
	public void updateWebPageTemplate(MarinaProxy marinaProxy, WebPageTemplate webPageTemplate) {
		utilsEJB.updateEntity(marinaProxy, webPageTemplate);
	}

	@Override
	public void checkAndInsertOrUpdateWebPageTemplate(MarinaProxy marinaProxy, WebPageTemplate webPageTemplate) throws CheckException {
		// Validation runs before either branch, so inserts and updates both reject a blank name or
		// content, and a CheckException leaves nothing written.
		checkWebPageTemplate(marinaProxy, webPageTemplate);
		
		if(webPageTemplate.isNewEntry()) {
			insertWebPageTemplate(marinaProxy, webPageTemplate);
		}else {
			updateWebPageTemplate(marinaProxy, webPageTemplate);
		}
	}
	
	/**
	 * Only name and content are required; each message is the translated VALUE_MUST_BE_INSERTED
	 * text with the translated field label as its argument.
	 */
	public void checkWebPageTemplate(MarinaProxy marinaProxy, WebPageTemplate webPageTemplate) throws CheckException {
		if(StringUtils.isBlank(webPageTemplate.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TEMPLATE_NAME")));
		}
		
		if(StringUtils.isBlank(webPageTemplate.getContent())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CONTENT_NS")));
		}
	}
	
	@Override
	public Long getWebPageTemplateFilterResultsCount(MarinaProxy marinaProxy, VWebPageTemplate webPageTemplateFilterData) {
		// Passing true selects COUNT(V) but keeps the same WHERE clauses as the list query, so a
		// pager's total matches the rows it can page through.
		String queryStr = createQueryStringWithoutSortConditionForWebPageTemplate(webPageTemplateFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForWebPageTemplate(marinaProxy, Long.class, webPageTemplateFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VWebPageTemplate> getWebPageFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VWebPageTemplate webPageTemplateFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "V" must equal the alias used by the query builder, or the ORDER BY refers to
		// an unknown identifier.
		String sortCriteria = getWebPageTemplateSortCriteria(marinaProxy, "V", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForWebPageTemplate(webPageTemplateFilterData, false)).
				append(sortCriteria).toString();
		TypedQuery<VWebPageTemplate> query = setParametersAndReturnQueryForWebPageTemplate(marinaProxy, VWebPageTemplate.class, webPageTemplateFilterData, queryStr);
		
		// The pair -1/-1 returns every match; any other pair pages, e.g. startIndex 20 and count
		// 10 return the 21st to 30th rows in sort order.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		}else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	/**
	 * Each clause appended here has a twin binding in
	 * setParametersAndReturnQueryForWebPageTemplate under the same condition; changing one without
	 * the other leaves a named parameter unbound or bound to nothing, and the query fails.
	 */
	private String createQueryStringWithoutSortConditionForWebPageTemplate(VWebPageTemplate webPageTemplateFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VWebPageTemplate V ");
		}else {
			queryBuilder.append("SELECT V FROM VWebPageTemplate V ");
		}
		
		// A base condition that every row with an id meets, so each optional clause below can
		// start with AND.
		queryBuilder.append("WHERE V.idWebPageTemplate IS NOT NULL ");
		
		if(Objects.nonNull(webPageTemplateFilterData.getNnlocationId())) {
			// With locationCanBeEmpty true, templates without a location also match; e.g. location
			// 5 matches rows with 5 or with no location.
			if(Utils.getPrimitiveFromBoolean(webPageTemplateFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (").append("V.nnlocationId IS NULL OR V.nnlocationId = :nnlocationId").append(") ");
			}else {
				queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
			}
		}
		
		if (StringUtils.isNotBlank(webPageTemplateFilterData.getType())) {
			queryBuilder.append("AND V.type = :type ");
		}
		
		if (StringUtils.isNotBlank(webPageTemplateFilterData.getName())) {
			queryBuilder.append("AND UPPER(V.name) LIKE :name ");
		}
		
		if (StringUtils.isNotBlank(webPageTemplateFilterData.getContent())) {
			queryBuilder.append("AND UPPER(V.content) LIKE :content ");
		}
		
		// The active flag only narrows: when it does not read as true, active and inactive
		// templates are both listed.
		if (StringUtils.getBoolFromEngStr(webPageTemplateFilterData.getActive()) ) {
			queryBuilder.append("AND V.active = 'Y' ");
		}
		
		// Filter out email signature web page templates
		queryBuilder.append("AND V.idWebPageTemplate NOT IN ( ");
		// COALESCE turns users without a signature template into 0, keeping NULL out of the NOT IN
		// list; a single NULL there would make the condition unknown for every row and return
		// nothing.
		queryBuilder.append("SELECT COALESCE(N.idTemplateEmailSignature, 0) FROM Nuser N ");
		queryBuilder.append(") ");
		
		return queryBuilder.toString();
	}
	
	/**
	 * Generic so the same bindings serve both the Long count query and the VWebPageTemplate list
	 * query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForWebPageTemplate(MarinaProxy marinaProxy, 
			Class<T> targetClass, VWebPageTemplate webPageTemplateFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(webPageTemplateFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", webPageTemplateFilterData.getNnlocationId());
		}
		
		if(StringUtils.isNotBlank(webPageTemplateFilterData.getType())) {
			query.setParameter("type", webPageTemplateFilterData.getType());
		}
		
		if (StringUtils.isNotBlank(webPageTemplateFilterData.getName())) {
			// Name is a prefix match: trimmed, upper-cased in the caller's locale and followed by
			// %, e.g. " inv" becomes "INV%" and matches "Invoice" via UPPER(V.name).
			query.setParameter("name", new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), webPageTemplateFilterData.getName())).append("%").toString());
		}
		
		if (!StringUtils.isBlank(webPageTemplateFilterData.getContent())) {
			// Content is a substring match, wrapped in % on both sides.
			query.setParameter("content", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), webPageTemplateFilterData.getContent())).append("%").toString());
		}
		
		return query;
	}
	
	/**
	 * A null or empty sort map is replaced by a single entry for name with true, so the list
	 * always has an ORDER BY.
	 */
	private String getWebPageTemplateSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idWebPageTemplate", defaultPropSortStates);
		}else {
			return QueryUtils.createSortCriteria(entityPrefix, "idWebPageTemplate", propertiesSortStates);
		}
	}
	
	@Override
	public WebPageTemplate getWebPageTemplateByIdHash(MarinaProxy marinaProxy, String idHash){
		TypedQuery<WebPageTemplate> query = em.createNamedQuery("WebPageTemplate.getByIdHash", WebPageTemplate.class);
		query.setParameter("idHash", idHash);	
		
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public WebPageTemplate getWebPageTemplateByType(MarinaProxy marinaProxy, NnwebPageTemplateType.WebPageTemplateType type){
		// Only active templates of the given type at the caller's location; with several matches
		// the first is taken, with none the result is null.
		TypedQuery<WebPageTemplate> query = em.createNamedQuery("WebPageTemplate.getAllActiveByTypeAndLocation", WebPageTemplate.class);
		query.setParameter("type", type.getCode());
		query.setParameter("nnlocationId", marinaProxy.getLocationId());
		
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public <T1, T2> String getWebPageContentFromTemplateByIdAndQueryParameter(MarinaProxy marinaProxy, Long idWebPageTemplate, T2 topQueryParamValue){
		WebPageTemplate webPageTemplate = utilsEJB.findEntity(WebPageTemplate.class, idWebPageTemplate);
		return getWebPageContentFromTemplateWithQueryParameter(marinaProxy, webPageTemplate, topQueryParamValue);
	}
	
	@Override
	public <T1, T2> String getWebPageContentFromTemplateByIdHashAndQueryParameter(MarinaProxy marinaProxy, String idHash, T2 topQueryParamValue){
		WebPageTemplate webPageTemplate = getWebPageTemplateByIdHash(marinaProxy, idHash);
		return getWebPageContentFromTemplateWithQueryParameter(marinaProxy, webPageTemplate, topQueryParamValue);
	}
	
	
	@Override
	public <T1, T2> String getWebPageContentFromTemplateByCodeAndQueryParameter(MarinaProxy marinaProxy, String code, T2 topQueryParamValue){
	    WebPageTemplate webPageTemplate = getWebPageTemplateByCode(marinaProxy, code);
		return getWebPageContentFromTemplateWithQueryParameter(marinaProxy, webPageTemplate, topQueryParamValue);
	}
	
	@Override
	public WebPageTemplate getWebPageTemplateByCode(MarinaProxy marinaProxy, String code){
		// First active template with this code, or null when none matches.
		TypedQuery<WebPageTemplate> query = em.createNamedQuery("WebPageTemplate.getAllActiveByCode", WebPageTemplate.class);
		query.setParameter("code", code);	
		
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public <T1, T2> String getWebPageContentFromTemplateByTypeAndQueryParameter(MarinaProxy marinaProxy, NnwebPageTemplateType.WebPageTemplateType type, T2 topQueryParamValue) {
		WebPageTemplate webPageTemplate = getWebPageTemplateByType(marinaProxy, type);
		return getWebPageContentFromTemplateWithQueryParameter(marinaProxy, webPageTemplate, topQueryParamValue);
	}
	
	@Override
	public <T1, T2> String getWebPageContentFromTemplateWithQueryParameter(MarinaProxy marinaProxy, WebPageTemplate webPageTemplate, T2 topQueryParamValue){
		// A null template yields null, so each lookup variant returns null content when its
		// template is not found.
		if(Objects.isNull(webPageTemplate)) {
			return null;
		}
		
		// Without a main value the stored content is returned as is, with no query run.
		if (StringUtils.isBlank(webPageTemplate.getMainValue())) {
	   return webPageTemplate.getContent();
	  }else {
			// The main value is parsed into tags; only the first one is used, as the name of an
			// active query.
			List<String> valueTags = templateManagerEJB.getTagsForTemplate(webPageTemplate.getMainValue());
			if(Utils.isNullOrEmpty(valueTags)){
				return null;
			}

	  	
			QueryDB topLevelQuery = queryEJB.getActiveQueryByName(valueTags.get(0));
		    // topQueryParamValue feeds that query; only its first row is rendered, and an empty
		    // result falls through to the final null.
		    List<T1> topLevelQueryResultList = queryEJB.getTopLevelQueryResultList(topLevelQuery, topQueryParamValue);
		    
		    if(Utils.isNotNullOrEmpty(topLevelQueryResultList)){
		    	return getConcreteWebPageContentFromWebPageTemplate(marinaProxy, webPageTemplate, topLevelQueryResultList.get(0));
		    }
	  }
	  
	  return null;
	}

	private <T> String getConcreteWebPageContentFromWebPageTemplate(MarinaProxy marinaProxy, WebPageTemplate webPageTemplate, T paramValue){
		return templateManagerEJB.getContentForTemplate(marinaProxy, webPageTemplate, webPageTemplate.getContent(), paramValue);
	}
	
	@Override
	public byte[] getWebPageTemplateTransferByteDataFromIdWebPageTemplateList(MarinaProxy marinaProxy, List<Long> idWebPageTemplateList) throws IrmException{
		// An empty or null selection is rejected before any database access.
		if(Utils.isNullOrEmpty(idWebPageTemplateList)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
		}

		WebPageTemplateTransferData transferData = readWebPageTemplateTransferData(idWebPageTemplateList);

		byte[] transferByteData = SerializeUtils.serializeObjectToByteArray(transferData);
		// A null or empty byte array from serialization is reported as an internal error rather
		// than returned.
		if(transferByteData == null || transferByteData.length == 0) {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
		
		return transferByteData;
	}
	
	private WebPageTemplateTransferData readWebPageTemplateTransferData(List<Long> idWebPageTemplateList) {
		WebPageTemplateTransferData transferData = new WebPageTemplateTransferData();
		
		List<WebPageTemplate> webPageTemplateList = getAllWebPageTemplatesByIdWebPageTemplateList(idWebPageTemplateList);
		transferData.setWebPageTemplateList(webPageTemplateList);
		
		return transferData;
	}
	
	private List<WebPageTemplate> getAllWebPageTemplatesByIdWebPageTemplateList(List<Long> idWebPageTemplateList) {
		// Loads every template whose id is in the list with a single query.
		TypedQuery<WebPageTemplate> query = em.createNamedQuery("QueryDB.getAllByIdWebPageTemplateList", WebPageTemplate.class);
		query.setParameter("idWebPageTemplateList", idWebPageTemplateList);
		return query.getResultList();
	}

	@Override
	public void writeWebPageTemplateTransferDataInFileToDatabase(MarinaProxy marinaProxy, File transferDataFile) throws IrmException {
		if(transferDataFile == null) {
			throw new CheckException(marinaProxy.getTranslation("FILE_NOT_SPECIFIED"));
		}
		
		// Only SER files are accepted; the cast below throws ClassCastException if the file holds
		// another type.
		if(!FileUtils.isFileExtensionOK(transferDataFile, FileType.SER)) {
			throw new CheckException(marinaProxy.getTranslation("WRONG_FILE_TYPE"));
		}
		
		WebPageTemplateTransferData transferData = (WebPageTemplateTransferData) SerializeUtils.deserializeObjectFromFile(transferDataFile);
		if(transferData == null) {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
		
		writeWebPageTemplateTransferData(marinaProxy, transferData);
	}
	
	private void writeWebPageTemplateTransferData(MarinaProxy marinaProxy, WebPageTemplateTransferData transferData){
		Map<Long, Long> oldToNewWebPageTemplateIdMap = new HashMap<>();

		// Each imported template has its id cleared before insert, so a new row is created instead
		// of overwriting one with the exported id; the old id is read first, and the map pairs it
		// with the newly assigned id.
		for (WebPageTemplate webPageTemplate : transferData.getWebPageTemplateList()) {			
			Long oldWebPageTemplateId = new Long(webPageTemplate.getIdWebPageTemplate());
			webPageTemplate.setIdWebPageTemplate(null);
			insertWebPageTemplate(marinaProxy, webPageTemplate);
			oldToNewWebPageTemplateIdMap.put(oldWebPageTemplateId, webPageTemplate.getIdWebPageTemplate());
		}
	}
}
