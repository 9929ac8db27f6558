package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Lazy table of owners (Kupci).
 */
public interface OwnerTableView extends LazyView<Kupci> {

}
