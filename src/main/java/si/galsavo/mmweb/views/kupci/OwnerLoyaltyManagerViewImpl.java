/*
 * Lays out the loyalty window in call order: init binds the filter bean to a BeanFieldGroup, puts
 * the four filter fields in one full-width row, and adds the search buttons. addTable then adds
 * the table and the Cancel/Confirm buttons. The table gets its own new EventBus, while the
 * manager's presenter bus is passed to it as the global bus. clearAllFormFields walks the same ids
 * that init bound.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons, the table and the Cancel/Confirm buttons, in that order.
 */
public class OwnerLoyaltyManagerViewImpl extends BaseViewWindowImpl implements OwnerLoyaltyManagerView {

	/**
	 * Plain property-id strings, used both to create the fields and to clear them.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "priimek", "ime", "loyalty", "act" };

	private BeanFieldGroup<VKupci> filterForm;
	private OwnerLoyaltyTableViewImpl tableViewImpl;

	public OwnerLoyaltyManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VKupci kupciFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VKupci.class, kupciFilterData);
		FieldCreator<VKupci> filterFieldCreator = new FieldCreator<>(VKupci.class, filterForm, dataSourceMap, getPresenterEventBus(),
				kupciFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		// The row is wrapped in a full-sized wrapper and aligned middle-left inside it.
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public OwnerLoyaltyTablePresenter addTable(ProxyData proxyData, VKupci kupciFilterData) {
		// A fresh bus used only by this table: it is given to the table view and to the table
		// presenter as its own bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new OwnerLoyaltyTableViewImpl(localEventBus, getProxy());
		// The manager's presenter bus goes in as the table presenter's global bus.
		OwnerLoyaltyTablePresenter tablePresenter = new OwnerLoyaltyTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				kupciFilterData);
		// Added after the table, so the buttons sit below it; they post on the manager's presenter
		// bus.
		getLayout().addComponents(tableViewImpl.getLazyCustomTable(), new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Each id must have been bound in init, so init must run before this.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	public OwnerLoyaltyTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
