/*
 * Window view for the service check. init builds an MStoritve table keyed by idStoritve and a bar
 * holding only a confirm button, both on the presenter bus, so row clicks and the confirm press
 * reach the presenter as events. init has to run before updateServicesTable, which uses the table
 * it creates.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * A table of the created services with a confirm button that closes the window.
 */
public class ServiceCheckFormViewImpl extends BaseViewWindowImpl implements ServiceCheckFormView {

	/**
	 * Created in init; null until then.
	 */
	private CustomTable<MStoritve> servicesTable;

	public ServiceCheckFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init() {
		servicesTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), MStoritve.class, "idStoritve");
		// Ten rows are visible at once; longer lists scroll.
		servicesTable.setPageLength(10);
		getLayout().addComponents(servicesTable,
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CONFIRM));
	}

	@Override
	public void updateServicesTable(List<MStoritve> services) {
		// Replaces all rows with the given list, which is how the presenter shows a reload after a
		// save.
		servicesTable.getTcHelper().updateData(services);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showServiceFormView(MStoritve service) {
		// The form is given this window's presenter bus, so events the form posts there reach
		// ServiceCheckFormPresenter.
		getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), service);
	}
}
