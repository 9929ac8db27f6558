/*
 * Search view whose insert and edit buttons sit in front of the table's page navigation. Each
 * button gets the presenter bus and the event it posts, and the manager presenter handles those
 * events. Form windows open through the view shower on the same bus.
 */
package si.galsavo.mmweb.views.service.cond;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;

import si.galsavo.mm.entities.ServiceCond;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ServiceCondEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

@SuppressWarnings("serial")
public class ServiceCondManagerViewImpl extends ServiceCondSearchViewImpl implements ServiceCondManagerView {
	
	/**
	 * Created only in initView, so the enable setters below need initView to run first.
	 */
	private InsertButton insertServiceCondButton;	
	private EditButton editServiceCondButton;
	
	public ServiceCondManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}	
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void initView() {		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		insertServiceCondButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new ServiceCondEvents.InsertServiceCondEvent());

		editServiceCondButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new ServiceCondEvents.EditServiceCondEvent());
		
		buttonsLayout.addComponents(insertServiceCondButton, editServiceCondButton);
		getServiceCondTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setInsertServiceCondButtonEnabled(boolean enabled) {
		insertServiceCondButton.setEnabled(enabled);
	}

	@Override
	public void setEditServiceCondButtonEnabled(boolean enabled) {
		editServiceCondButton.setEnabled(enabled);		
	}
	
	@Override
	public void showServiceCondFormView(ServiceCond serviceCond) {
		getProxy().getViewShower().showServiceCondFormView(getPresenterEventBus(), serviceCond);
	}

	@Override
	public void showNotification(String notification) {
		// Shows a tray notification straight through Vaadin, not through the window manager.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);		
	}
}
