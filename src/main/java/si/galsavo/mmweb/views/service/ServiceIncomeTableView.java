/*
 * Types the lazy table view for service income rows; it adds no methods.
 */
package si.galsavo.mmweb.views.service;

import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mmweb.views.search.LazyView;

public interface ServiceIncomeTableView extends LazyView<VStoritveIncome> {

}
