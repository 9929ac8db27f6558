/*
 * Lazy table view typed to VEmailTemplate rows, with no added methods.
 */
package si.galsavo.mmweb.views.email;

import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mmweb.views.search.LazyView;

public interface EmailTemplateTableView extends LazyView<VEmailTemplate> {

}
