/*
 * Lazy table view of VFormFieldProperty rows that adds nothing to LazyViewImpl; its presenter
 * configures it through initView in the presenter's constructor.
 */
package si.galsavo.mmweb.views.formfield;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class FormFieldPropertyTableViewImpl extends LazyViewImpl<VFormFieldProperty> implements FormFieldPropertyTableView {

	public FormFieldPropertyTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
