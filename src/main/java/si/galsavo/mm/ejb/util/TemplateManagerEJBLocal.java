/*
 * Local contract for template tags: listing the ##NAME### tags, turning HTML tag codes into real
 * tags, and filling a template from queries.
 */
package si.galsavo.mm.ejb.util;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.Template;

@Local
public interface TemplateManagerEJBLocal {

	List<String> getTagsForTemplate(String template);

	String replaceHtmlTemplateTagsOnTemplateContent(String content);

	<T> String getContentForTemplate(MarinaProxy marinaProxy, Template templateData, String template, T paramValue);
}
