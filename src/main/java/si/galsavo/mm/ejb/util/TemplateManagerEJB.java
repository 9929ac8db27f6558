/*
 * Fills ##NAME### placeholders in template text from stored queries, then turns HTML tag codes
 * into real html, head and body tags. getContentForTemplate collects the tag names and resolves
 * each one, either through a special-query lookup or through an active query of that name. It
 * substitutes the values and finishes with the HTML code replacement. For a stored query, the
 * location placeholder in its SQL is filled from the Template data, and the caller's single value
 * is bound to the query's first active parameter. The bean holds only its injected query beans.
 */
package si.galsavo.mm.ejb.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.query.QueryColumnEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.query.QueryParameterEJBLocal;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.enums.HtmlTemplateTag;
import si.galsavo.mm.enums.NndatatypeType;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.Template;

/**
 * Fills the ##TAG### tags of the notification, web page and signature templates with the values of the
 * active queries of the same name, as EmailTemplateEJB does for the e-mail templates.
 */
@Stateless
public class TemplateManagerEJB implements TemplateManagerEJBLocal {

	@EJB
	private QueryDBEJBLocal queryEJB;
	@EJB
	private QueryColumnEJBLocal queryColumnEJB;
	@EJB
	private QueryParameterEJBLocal queryParameterEJB;

	@Override
	public List<String> getTagsForTemplate(String template) {
		// The reluctant .+? stops each match at the first following ###, so "##A### ##B###" yields
		// two tags rather than one spanning both. A tag needs at least one character.
		String tagRegex = "##(.+?)###";
		return StringUtils.getStringsFromMainStringByRegex(template, tagRegex);
	}

	@Override
	public String replaceHtmlTemplateTagsOnTemplateContent(String content) {
		if (StringUtils.isNotBlank(content)) {
			// replaceAll reads each tag code as a regular expression. Null or blank content is
			// returned unchanged.
			content = content.replaceAll(HtmlTemplateTag.HTML_START.getCode(), "<html>");
			content = content.replaceAll(HtmlTemplateTag.HTML_END.getCode(), "</html>");
			content = content.replaceAll(HtmlTemplateTag.HEAD_START.getCode(), "<head>");
			content = content.replaceAll(HtmlTemplateTag.HEAD_END.getCode(), "</head>");
			content = content.replaceAll(HtmlTemplateTag.BODY_START.getCode(), "<body>");
			content = content.replaceAll(HtmlTemplateTag.BODY_END.getCode(), "</body>");
		}
		return content;
	}

	@Override
	public <T> String getContentForTemplate(MarinaProxy marinaProxy, Template templateData, String template, T paramValue) {
		Map<String, String> templateTagValues = getTemplateTagValueMapForTemplate(marinaProxy, templateData, template, paramValue);
		String content = template;
		// Tags with no entry in the map stay in the text as literal ##NAME###. A null value is
		// written as empty text.
		if (!Utils.isNullOrEmpty(templateTagValues)) {
			for (String templateTag : templateTagValues.keySet()) {
				content = content.replace("##" + templateTag + "###", StringUtils.emptyIfNull(templateTagValues.get(templateTag)));
			}
		}
		// The HTML codes are replaced after substitution, so codes that come from query results
		// are converted too.
		return replaceHtmlTemplateTagsOnTemplateContent(content);
	}

	private <T> Map<String, String> getTemplateTagValueMapForTemplate(MarinaProxy marinaProxy, Template templateData, String template,
			T queryParamValue) {
		List<String> templateTags = getTagsForTemplate(template);
		Map<String, String> templateTagValues = new HashMap<>();
		for (String templateTag : templateTags) {
			// Special query names skip the stored-query lookup, and a null result becomes empty
			// text.
			if (StringUtils.doesArrayContainString(templateTag, QueryDB.SPECIAL_QUERY_NAMES)) {
				String specialQueryValue = queryEJB.getValueFromSpecialQuery(marinaProxy, templateTag);
				templateTagValues.put(templateTag, StringUtils.emptyIfNull(specialQueryValue));
			} else {
				QueryDB query = queryEJB.getActiveQueryByName(templateTag);
				// An unknown or inactive query name leaves the tag unresolved in the content.
				if (query == null) {
					continue;
				}
				List<QueryColumn> queryColumns = queryColumnEJB.getActiveQueryColumnsByIdQueryOrdered(query.getIdQuery());
				// Only the type of the first ordered column is checked. A BLOB first column, or no
				// active columns at all, leaves the tag unresolved.
				if (!Utils.isNullOrEmpty(queryColumns) && (NndatatypeType.fromString(queryColumns.get(0).getType()) != NndatatypeType.BLOB)) {
					templateTagValues.put(templateTag, getTagValueFromQuery(templateData, query, queryParamValue));
				}
			}
		}
		return templateTagValues;
	}

	private <T> String getTagValueFromQuery(Template templateData, QueryDB query, T queryParamValue) {
		// Only the first active parameter is ever bound. With no parameters the native query runs
		// unbound and its whole result list becomes one comma-joined string.
		List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(query.getIdQuery());
		String finalSql = getFinalQueryForTemplate(templateData, query.getSql());
		if (Utils.isNullOrEmpty(queryParameters)) {
			List<Object> queryResultList = queryEJB.getResultListFromNativeQuery(finalSql);
			return Utils.getCommaSeparatedStringsFromList(queryResultList);
		}
		List<Object> queryResultList = queryEJB.getResultListFromNativeQueryWithSingleParameter(finalSql, queryParameters.get(0), queryParamValue);
		if (Utils.isNotNullOrEmpty(queryResultList)) {
			// A single row returns its own text, or null when the value is null. Several rows are
			// joined with an empty separator, so "A" and "B" give "AB".
			if (queryResultList.size() == 1) {
				return Objects.isNull(queryResultList.get(0)) ? null : queryResultList.get(0).toString();
			}
			return Utils.getStringSeparatedStringsFromList("", queryResultList);
		}
		// No rows gives null, which getContentForTemplate writes as empty text.
		return null;
	}

	private String getFinalQueryForTemplate(Template templateData, String query) {
		String finalQuery = query;
		// The SQL is scanned with the same tag pattern, and only TEMPLATE_LOCATION_ID is
		// substituted here. The && means fromCode is only reached for names in
		// SPECIAL_PARAMETER_NAMES. A location id of 7 replaces the tag with "7". A null Template
		// or id replaces it with empty text.
		for (String parameterTag : getTagsForTemplate(query)) {
			if (StringUtils.doesArrayContainString(parameterTag, QueryParameter.SPECIAL_PARAMETER_NAMES)
					&& QueryParameter.QueryParameterName.fromCode(parameterTag) == QueryParameter.QueryParameterName.TEMPLATE_LOCATION_ID) {
				Long nnlocationId = Objects.isNull(templateData) ? null : templateData.getNnlocationId();
				finalQuery = finalQuery.replace("##" + parameterTag + "###", StringUtils.emptyIfNull(StringUtils.getStringFromLong(nnlocationId)));
			}
		}
		return finalQuery;
	}
}
