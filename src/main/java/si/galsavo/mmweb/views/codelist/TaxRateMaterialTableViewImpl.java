/*
 * Lazy table of SArtikliDavek rows; LazyViewImpl does the work, and the constructor only passes on
 * the table's local bus and proxy.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class TaxRateMaterialTableViewImpl extends LazyViewImpl<SArtikliDavek> implements TaxRateMaterialTableView {

	public TaxRateMaterialTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
