/*
 * Gives the template table its own lazy view type.
 */
package si.galsavo.mmweb.views.service;

import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mmweb.views.search.LazyView;

public interface ServiceTemplateTableView extends LazyView<VServiceTemplate> {

}
