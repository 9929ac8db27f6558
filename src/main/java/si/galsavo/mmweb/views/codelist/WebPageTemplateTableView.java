/*
 * Lazy table view contract for web page template rows; adds nothing.
 */
package si.galsavo.mmweb.views.codelist;

import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mmweb.views.search.LazyView;

public interface WebPageTemplateTableView extends LazyView<VWebPageTemplate> {

}
