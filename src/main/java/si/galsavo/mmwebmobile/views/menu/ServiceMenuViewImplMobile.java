/*
 * Builds the service menu as two text-only navigation buttons in a vertical group and carries out
 * the presenter's requests. The setters toggle one button each, and the show methods forward
 * filter data and the presenter event bus to the mobile view shower.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.CssLayout;

import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webmobilecommon.uiutils.button.NoniconizedNavigationButton;

/**
 * Mobile menu with one navigation button for each service option.
 */
public class ServiceMenuViewImplMobile extends BaseViewNavigationImplMobile implements ServiceMenuView {

	private static final long serialVersionUID = 1L;

	private NoniconizedNavigationButton openServicesButton;
	private NoniconizedNavigationButton workOrdersButton;

	public ServiceMenuViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// The services event is created with true, which ServiceMenuPresenter reads through
		// isOpen() to select the services that are not yet invoiced. This menu offers no button
		// for the invoiced ones.
		openServicesButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("SERVICE_NP"),
				null, new ServiceEvents.ShowServiceManagerViewEvent(true));
		workOrdersButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("WORK_ORDERS"),
				null, new WorkOrderEvents.ShowWorkOrderManagerViewEvent());
		VerticalComponentGroup menuButtons = new VerticalComponentGroup();
		menuButtons.addComponents(openServicesButton, workOrdersButton);
		CssLayout content = new CssLayout();
		content.addComponent(menuButtons);
		setContent(content);
	}

	@Override
	public void setOpenServicesOptionVisible(boolean visible) {
		openServicesButton.setVisible(visible);
	}

	@Override
	public void setWorkOrdersOptionVisible(boolean visible) {
		workOrdersButton.setVisible(visible);
	}

	@Override
	public void showServiceManagerView(VStoritve storitveFilterData) {
		// The view shower takes a third argument here, which this menu always passes as null.
		getProxy().getViewShowerMobile().showServiceManagerView(getPresenterEventBus(), storitveFilterData, null);
	}

	@Override
	public void showWorkOrderManagerView(VMDeNa mDeNaFilterData) {
		getProxy().getViewShowerMobile().showWorkOrderManagerView(getPresenterEventBus(), mDeNaFilterData);
	}
}
