/*
 * Reuses the owner select form window unchanged for merging, passing the bus and proxy straight to
 * its superclass.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class OwnerMergeFormViewImpl extends OwnerSelectFormViewImpl implements OwnerMergeFormView {

	public OwnerMergeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
