/*
 * Window contract for the script search: init binds the filter bean, the table gets the same bean
 * to filter by, and clearAllFormFields empties the filter.
 */
package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the invoice script table below it.
 */
public interface InvoiceScriptSearchView extends BaseView {

	void init(VRacunSkripte racunSkripteFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	InvoiceScriptTablePresenter addInvoiceScriptTable(ProxyData proxy, VRacunSkripte racunSkripteFilterData);

	void clearAllFormFields();
}
