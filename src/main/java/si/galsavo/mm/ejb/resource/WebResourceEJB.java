/*
 * Stores web resources, stamping the acting user and the database's current time on insert and
 * update, after checking the required fields and that the id is unique among active resources. An
 * uploaded file can be published to the public folder, which sets the resource URL and marks it
 * published. Filtered counts and sorted, paged lists are read from the VWebResource view. The
 * count and the list share one WHERE builder and one parameter binder, which test the same filter
 * fields, so named parameters match the clauses added.
 */
package si.galsavo.mm.ejb.resource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.file.FileDataEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.entities.WebResource;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WebResourceEJB implements WebResourceEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private FileDataEJBLocal fileDataEJB;

	@Override
	public Long insertWebResource(MarinaProxy marinaProxy, WebResource webResource) {
		// Creation fields are stamped from the caller and the database clock before the entity is
		// inserted; the generated id is then returned.
		webResource.setUserCreated(marinaProxy.getUser());
		webResource.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, webResource);
		return webResource.getIdWebResource();
	}

	@Override
	public void updateWebResource(MarinaProxy marinaProxy, WebResource webResource) {
		webResource.setUserChanged(marinaProxy.getUser());
		webResource.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, webResource);
	}

	@Override
	public void checkAndInsertOrUpdateWebResource(MarinaProxy marinaProxy, WebResource webResource) throws IrmException {
		checkWebResource(marinaProxy, webResource);
		// A null id means a new resource, so it is inserted; any other id leads to an update.
		if(webResource.getIdWebResource() == null) {
			insertWebResource(marinaProxy, webResource);
		}else {
			updateWebResource(marinaProxy, webResource);
		}
	}

	private void checkWebResource(MarinaProxy marinaProxy, WebResource webResource) throws CheckException {
		if(StringUtils.isBlank(webResource.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("RESOURCE_NAME")));
		}
		// Type may be left blank only when the portal flag reads as true.
		if(StringUtils.isBlank(webResource.getType()) && !StringUtils.getBoolFromEngStr(webResource.getPortal())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		// A resource needs a URL or attached file data; either one satisfies this check.
		if(StringUtils.isBlank(webResource.getUrl()) && Objects.isNull(webResource.getFileData())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("URL")));
		}
		// Id uniqueness is checked only against active resources, and only when this one is active.
		if(!StringUtils.isBlank(webResource.getId()) && StringUtils.getBoolFromStr(webResource.getAct(), true)) {
			WebResource existingWebResource = getActiveWebResourceById(webResource.getId());
			// A match with the same idWebResource is the record being saved, so updating a
			// resource does not clash with its own stored row.
			if(existingWebResource != null && !NumberUtils.isEqualTo(webResource.getIdWebResource(), existingWebResource.getIdWebResource())) {
				throw new CheckException(marinaProxy.getTranslation("OBJECT_WITH_ID_ALREADY_EXISTS_IN_DB",
						marinaProxy.getTranslation("RESOURCE_NS"), webResource.getId()));
			}
		}
	}

	@Override
	public void publishWebResourceFile(MarinaProxy marinaProxy, Long idWebResource, FileByteData fileData) throws IrmException {
		// The file is stored under the resource's id and idHash, so both are set on fileData
		// before it is saved under "resource".
		WebResource webResource = utilsEJB.findEntity(WebResource.class, idWebResource);
		fileData.setId(idWebResource.toString());
		fileData.setIdHash(webResource.getIdHash());
		String url = fileDataEJB.saveFileDataToPublicFolder("resource", fileData);
		// The returned public URL and the published flag are set on the found entity; no separate
		// update call is made here.
		webResource.setUrl(url);
		webResource.setPublished(YesNoKey.YES.engVal());
	}

	@Override
	public Long getWebResourceFilterResultsCount(MarinaProxy marinaProxy, VWebResource webResourceFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(webResourceFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, webResourceFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VWebResource> getWebResourceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VWebResource webResourceFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// idWebResource is passed as the second argument to createSortCriteria together with the
		// caller's sort states.
		String sortCriteria = QueryUtils.createSortCriteria("W", "idWebResource", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortCondition(webResourceFilterData, false)).append(sortCriteria).toString();
		TypedQuery<VWebResource> query = setParametersAndReturnQuery(marinaProxy, VWebResource.class, webResourceFilterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}

	private String createQueryStringWithoutSortCondition(VWebResource webResourceFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(W) FROM VWebResource W");
		}else{
			queryBuilder.append("SELECT W FROM VWebResource W");
		}
		// This always-present condition lets each optional filter start with AND.
		queryBuilder.append(" WHERE W.idWebResource IS NOT NULL ");

		if(!StringUtils.isBlank(webResourceFilterData.getId())){
			queryBuilder.append(" AND UPPER(W.id) LIKE :id ");
		}
		if(!StringUtils.isBlank(webResourceFilterData.getName())){
			queryBuilder.append(" AND UPPER(W.name) LIKE :name ");
		}
		if(!StringUtils.isBlank(webResourceFilterData.getUrl())) {
			queryBuilder.append(" AND UPPER(W.url) LIKE :url ");
		}

		if(StringUtils.isNotBlank(webResourceFilterData.getLanguageCode())){
			// With a language code "en" and languageCodeCanBeEmpty true, resources with no
			// language are included along with those in "en"; otherwise only exact matches are
			// returned.
			if(Utils.getPrimitiveFromBoolean(webResourceFilterData.getLanguageCodeCanBeEmpty())) {
				queryBuilder.append("AND (W.languageCode IS NULL OR W.languageCode = :languageCode) ");
			}else {
				queryBuilder.append("AND W.languageCode = :languageCode ");
			}
		}

		// Published and act filters are added only when their flag reads as true; false or blank
		// adds no condition.
		if(StringUtils.getBoolFromEngStr(webResourceFilterData.getPublished())) {
			queryBuilder.append(" AND W.published = 'Y' ");
		}
		if(StringUtils.getBoolFromEngStr(webResourceFilterData.getAct())) {
			queryBuilder.append(" AND W.act = :act ");
		}
		// A portal condition is always added: portal resources only when the flag is true,
		// otherwise those with portal 'N' or null.
		if(StringUtils.getBoolFromEngStr(webResourceFilterData.getPortal())) {
			queryBuilder.append(" AND W.portal = 'Y' ");
		}else {
			queryBuilder.append(" AND (W.portal IS NULL OR W.portal = 'N') ");
		}
		return queryBuilder.toString();
	}

	private<T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			VWebResource webResourceFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(webResourceFilterData.getId())){
			// Id and name are prefix matches, trimmed and uppercased with the user's locale and
			// followed by "%".
			query.setParameter("id", new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), webResourceFilterData.getId())).append("%").toString());
		}
		if(!StringUtils.isBlank(webResourceFilterData.getName())){
			query.setParameter("name", new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), webResourceFilterData.getName())).append("%").toString());
		}
		if(!StringUtils.isBlank(webResourceFilterData.getUrl())){
			// URL is a contains match, so "%" wraps the value on both sides.
			query.setParameter("url", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), webResourceFilterData.getUrl())).append("%").toString());
		}
		if(StringUtils.isNotBlank(webResourceFilterData.getLanguageCode())){
			query.setParameter("languageCode", webResourceFilterData.getLanguageCode());
		}
		// act is bound only under the same condition that added its clause in the builder.
		if(StringUtils.getBoolFromEngStr(webResourceFilterData.getAct())){
			query.setParameter("act", webResourceFilterData.getAct());
		}
		return query;
	}

	@Override
	public WebResource getActiveWebResourceById(String id) {
		// Returns null when no active resource has this id; checkWebResource uses it for the
		// uniqueness check.
		TypedQuery<WebResource> query = em.createNamedQuery("WebResource.getAllActiveById", WebResource.class);
		query.setParameter("id", id);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<WebResource> getActiveWebResourcesForPortal() {
		// No parameters are bound; the named query selects the portal resources on its own.
		TypedQuery<WebResource> query = em.createNamedQuery("WebResource.getAllActiveForPortal", WebResource.class);

		return query.getResultList();
	}

}
