/*
 * Lazy VNnvrskupAtributi table view with no members of its own; it passes the table's event bus
 * and the proxy to LazyViewImpl.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class OwnerTypeAttributeTableViewImpl extends LazyViewImpl<VNnvrskupAtributi> implements OwnerTypeAttributeTableView {

	public OwnerTypeAttributeTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
