/*
 * Typed view contract for the lazily paged VPrevodData table; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.translation;

import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mmweb.views.search.LazyView;

public interface PrevodDataTableView extends LazyView<VPrevodData> {

}
