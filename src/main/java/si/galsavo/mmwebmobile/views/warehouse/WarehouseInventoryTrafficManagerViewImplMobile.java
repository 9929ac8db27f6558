/*
 * Mobile screen for managing inventory traffic. It reuses the search screen it extends and adds
 * navigation, messages and control over editable table cells. Messages go through the proxy's
 * mobile window manager. The cell methods reach the table's field factory through the table view
 * that the search screen stores, so they only work after addWarehouseInventoryTrafficTable has
 * run; before that, getWarehouseInventoryTrafficTableView returns null.
 */
package si.galsavo.mmwebmobile.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;
import com.vaadin.ui.Component;

import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.warehouse.WarehouseInventoryTrafficManagerView;
import si.galsavo.webmobilecommon.uiutils.common.CustomTableFieldFactoryMobile;

public class WarehouseInventoryTrafficManagerViewImplMobile extends WarehouseInventoryTrafficSearchViewImplMobile implements WarehouseInventoryTrafficManagerView {

	public WarehouseInventoryTrafficManagerViewImplMobile(EventBus eventBus, ProxyMobileViewData proxy) {
		super(eventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void initView() {
		//not needed
	}

	@Override
	public void closeView() {
		// Closing goes back one step in the navigation stack rather than disposing the view.
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManagerMobile().showNotification(message);
	}

	@Override
	public void showInfo(String message) {
		getProxy().getWindowManagerMobile().showInfo(getPresenterEventBus(), message);
	}
	
	@Override
	public void showQuestion(String id, String message) {
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), id, message);
	}

	@Override
	public void setRefreshInventoryStockButtonVisible(boolean visible) {
		//not needed
	}
	
	@Override
	public void setFinishInventoryButtonVisible(boolean visible) {
		//not needed
	}
	
	@Override
	public void setTableFieldPredicates(Map<Object, Predicate<VSInvPromet>> fieldPredicatesMap) {
		// The cast assumes the custom table was built with a CustomTableFieldFactoryMobile; any
		// other factory type throws ClassCastException here. The map replaces the factory's
		// current predicates.
		CustomTableFieldFactoryMobile<VSInvPromet> tableFieldFactory = 
				(CustomTableFieldFactoryMobile<VSInvPromet>) getWarehouseInventoryTrafficTableView().getLazyCustomTable().getCustomTable().getTableFieldFactory();
		tableFieldFactory.setFieldPredicatesMap(fieldPredicatesMap);
	}
	
	@Override
	public void blurTableField(Object fieldId, String columnId) {
		// Builds a client-side script from the two ids joined by an underscore. For example, field
		// 42 and column "kolicina" give document.getElementById('42_kolicina').blur(), so the
		// element id in the page must follow that pattern.
		Page.getCurrent().getJavaScript().execute(new StringBuilder("document.getElementById('")
                .append(fieldId).append("_").append(columnId).append("').blur();").toString());
	}
	
	@Override
	public void setTableFieldEnabledById(Object fieldId, String columnId, boolean enabled) {
		CustomTableFieldFactoryMobile<VSInvPromet> tableFieldFactory = 
				(CustomTableFieldFactoryMobile<VSInvPromet>) getWarehouseInventoryTrafficTableView().getLazyCustomTable().getCustomTable().getTableFieldFactory();
		// The factory may hold no field for this field and column pair; a null result is skipped,
		// so the call then does nothing.
		Component field = tableFieldFactory.getFieldFromFieldsMap(fieldId, columnId);
		if(Objects.nonNull(field)) {
			field.setEnabled(enabled);
		}
	}
	
	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShowerMobile().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}
}
