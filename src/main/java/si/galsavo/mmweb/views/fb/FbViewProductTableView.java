/*
 * Product table contract; it adds nothing to the generic lazy view.
 */
package si.galsavo.mmweb.views.fb;

import si.galsavo.mm.entities.VFbViewProduct;
import si.galsavo.mmweb.views.search.LazyView;

public interface FbViewProductTableView extends LazyView<VFbViewProduct> {

}
