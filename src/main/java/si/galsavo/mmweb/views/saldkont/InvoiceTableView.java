/*
 * A LazyView of VSaldkont rows whose implementer can also be given a cell style generator built
 * from ProxyData.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyView;

public interface InvoiceTableView extends LazyView<VSaldkont> {

	void addCellStyleGenerator(ProxyData proxyData);

}
