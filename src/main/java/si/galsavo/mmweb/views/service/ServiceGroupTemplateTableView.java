/*
 * Lazy paged table view typed to VServiceGroupTemplate rows, adding no members.
 */
package si.galsavo.mmweb.views.service;

import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mmweb.views.search.LazyView;

public interface ServiceGroupTemplateTableView extends LazyView<VServiceGroupTemplate> {

}
