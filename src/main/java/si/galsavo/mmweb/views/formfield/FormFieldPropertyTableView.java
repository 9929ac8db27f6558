/*
 * Lazy table view type for VFormFieldProperty rows, with no members of its own.
 */
package si.galsavo.mmweb.views.formfield;

import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mmweb.views.search.LazyView;

public interface FormFieldPropertyTableView extends LazyView<VFormFieldProperty> {

}
