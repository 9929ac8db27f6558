package si.galsavo.mmweb.views.codelist;

import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Lazy table view of companies; it adds nothing to the generic lazy view.
 */
public interface CompanyTableView extends LazyView<Nnfirma> {

}
