/*
 * Table view contract that adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.externalapp;

import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mmweb.views.search.LazyView;

public interface ExternalApplicationTableView extends LazyView<ExternalApplication> {
	
}
