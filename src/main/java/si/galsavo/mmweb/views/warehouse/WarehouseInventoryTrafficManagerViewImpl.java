/*
 * Vaadin implementation of the inventory count view, built on the search view. initView adds
 * refresh stock and finish inventory buttons next to the table's page navigation; each is built
 * with its warehouse event and the presenter bus. Messages, questions, delayed events and the
 * batch print form are passed to the proxy's managers together with the presenter bus, so replies
 * reach the presenter's subscribers. Table cell control goes through the table's
 * CustomTableFieldFactory.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.RefreshButton;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;

public class WarehouseInventoryTrafficManagerViewImpl extends WarehouseInventoryTrafficSearchViewImpl implements WarehouseInventoryTrafficManagerView {

/**
 * Stays null until initView runs, so the visibility setters must not be called before it.
 */
private RefreshButton refreshInventoryStockButton;
private ControlButton finishInventoryButton;

public WarehouseInventoryTrafficManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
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
	refreshInventoryStockButton = new RefreshButton(getPresenterEventBus(), getProxy().getTranslation("REFRESH_STOCK"),
			new WarehouseEvents.RefreshInventoryStockEvent());
	finishInventoryButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("FINISH_INVENTORY"),
			new WarehouseEvents.FinishInventoryEvent());
	buttonsLayout.addComponents(refreshInventoryStockButton, finishInventoryButton);
	// The buttons go into the lazy table's page navigation component, ahead of the navigation
	// controls.
	getWarehouseInventoryTrafficTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
}

@Override
public void closeView() {
	this.close();
}

@Override
public void sendEventWithDelay(Object event, int millis) {
	// The delayed event goes to the presenter bus, so presenter handlers receive it; for example,
	// a DelayedEvent after 500 ms clears the searching flag.
	getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), event, millis);
}

@Override
public void showNotification(String notification) {
	getProxy().getWindowManager().showNotification(notification);
}

@Override
public void showInfo(String info) {
	getProxy().getWindowManager().showInfo(getPresenterEventBus(), info);
}

@Override
public void showQuestion(String senderId, String question) {
	// The presenter bus and sender id are passed so the presenter can match the answer to its
	// question by sender id.
	getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
}

@SuppressWarnings("unchecked")
@Override
public void setTableFieldPredicates(Map<Object, Predicate<VSInvPromet>> fieldPredicatesMap) {
	// The unchecked cast expects the table's field factory to be a CustomTableFieldFactory for
	// VSInvPromet rows; any other factory type fails here with ClassCastException.
	CustomTableFieldFactory<VSInvPromet> tableFieldFactory = (CustomTableFieldFactory<VSInvPromet>)
			getWarehouseInventoryTrafficTableView().getLazyCustomTable().getCustomTable().getTableFieldFactory();
	tableFieldFactory.setFieldPredicatesMap(fieldPredicatesMap);
}

@Override
public void blurTableField(Object recordId, String columnId) {
}

@Override
public void setTableFieldEnabledById(Object recordId, String columnId, boolean enabled) {
	// The field is looked up by record id and column id. If no field exists for that cell, nothing
	// changes.
	Component field = ((CustomTableFieldFactory<?>)
			getWarehouseInventoryTrafficTableView().getLazyCustomTable().getCustomTable().getTableFieldFactory()).getFieldFromFieldsMap(recordId, columnId);
	if(Objects.nonNull(field)) {
		field.setEnabled(enabled);
	}
}

@Override
public void setRefreshInventoryStockButtonVisible(boolean visible) {
	refreshInventoryStockButton.setVisible(visible);
}

@Override
public void setFinishInventoryButtonVisible(boolean visible) {
	finishInventoryButton.setVisible(visible);
}

@Override
public void showBatchPrintFormView(BatchPrint batchPrint) {
	getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
}

}
