/*
 * Colours the cells of the shared mobile lazy table by each message's status, reading the VSms
 * bean behind every row.
 */
package si.galsavo.mmwebmobile.views.sms;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.util.BeanContainer;

import si.galsavo.mm.entities.NnsmsStatus;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.sms.SmsTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for SMS messages.
 */
public class SmsTableViewImplMobile extends LazyViewImplMobile<VSms> implements SmsTableView {

	public SmsTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Rows are coloured by the SMS status, as on the desktop table.
	 */
	@Override
	public void addCellStyleGenerator() {
		// The generator runs for each cell. It reads the row's VSms bean through a BeanContainer,
		// so the table has to be backed by one.
		getLazyCustomTable().getCustomTable().setCellStyleGenerator((source, itemId, propertyId) -> {
			VSms sms = (VSms) ((BeanContainer<?, ?>) source.getContainerDataSource()).getItem(itemId).getBean();
			// Any status other than the three tested below gets the normal style.
			NnsmsStatus.SmsStatus status = NnsmsStatus.SmsStatus.fromCode(sms.getStatus());
			if (status == NnsmsStatus.SmsStatus.ERROR) {
				// These are theme style names. For example, an ERROR message gives every cell in
				// its row background-color-light-red.
				return "background-color-light-red";
			} else if (status == NnsmsStatus.SmsStatus.NOT_SENT) {
				return "background-color-light-gray";
			} else if (status == NnsmsStatus.SmsStatus.SENT_OK) {
				return "background-color-light-green";
			}
			return "normal";
		});
	}
}
