/*
 * Extends the search view with insert and edit buttons placed before the page navigation of the
 * lazy search table. Each button is built with a fixed event and the presenter bus, where
 * ServiceCodeManagerPresenter handles both events. setEditServiceCodeButtonEnabled uses the button
 * that initView creates.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Service code search window with insert and edit buttons in the table's paging bar.
 */
public class ServiceCodeManagerViewImpl extends ServiceCodeSearchViewImpl implements ServiceCodeManagerView {

	/**
	 * Both buttons are created in initView and stay null until then.
	 */
	private InsertButton insertServiceCodeButton;
	private EditButton editServiceCodeButton;

	public ServiceCodeManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertServiceCodeButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new ServiceEvents.InsertServiceCodeEvent());
		editServiceCodeButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new ServiceEvents.EditServiceCodeEvent());
		buttonsLayout.addComponents(insertServiceCodeButton, editServiceCodeButton);
		// The search table must already exist when initView runs, because the buttons are added to
		// its paging bar.
		getNnajaveStatusTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void setEditServiceCodeButtonEnabled(boolean enabled) {
		editServiceCodeButton.setEnabled(enabled);
	}

	@Override
	public void showServiceCodeFormView(MNnstomar serviceCode) {
		// The form gets this window's presenter bus and the entity exactly as the presenter
		// prepared it.
		getProxy().getViewShower().showServiceCodeFormView(getPresenterEventBus(), serviceCode);
	}
}
