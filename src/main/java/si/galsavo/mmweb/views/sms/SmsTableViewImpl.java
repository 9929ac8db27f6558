/*
 * Lazy table of VSms rows whose cell style generator turns each row's SMS status code into a CSS
 * style name.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.util.BeanContainer;

import si.galsavo.mm.entities.NnsmsStatus;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class SmsTableViewImpl extends LazyViewImpl<VSms> implements SmsTableView {

	public SmsTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Rows are coloured by the SMS status: failed red, not yet sent gray, sent green.
	 */
	@Override
	public void addCellStyleGenerator() {
		getLazyCustomTable().getCustomTable().setCellStyleGenerator((source, itemId, propertyId) -> {
			// The generator receives only the item id, so the row's bean is looked up in the
			// table's container; the cast needs that data source to be a BeanContainer.
			VSms sms = (VSms) ((BeanContainer<?, ?>) source.getContainerDataSource()).getItem(itemId).getBean();
			NnsmsStatus.SmsStatus status = NnsmsStatus.SmsStatus.fromCode(sms.getStatus());
			if (status == NnsmsStatus.SmsStatus.ERROR) {
				return "background-color-light-red";
			} else if (status == NnsmsStatus.SmsStatus.NOT_SENT) {
				return "background-color-light-gray";
			} else if (status == NnsmsStatus.SmsStatus.SENT_OK) {
				return "background-color-light-green";
			}
			// Any status other than the three above gets the normal style.
			return "normal";
		});
	}
}
