/*
 * Group table contract; it adds nothing to the generic lazy view.
 */
package si.galsavo.mmweb.views.fb;

import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mmweb.views.search.LazyView;

public interface FbViewGroupTableView extends LazyView<FbViewGroup> {

}
