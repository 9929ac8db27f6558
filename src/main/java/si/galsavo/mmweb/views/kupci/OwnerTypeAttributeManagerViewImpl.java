/*
 * Lays out the owner type attribute window. init binds a form to the filter bean and adds the
 * filter row and the search buttons. addTable then creates the lazy attribute table on its own
 * bus, with its presenter posting to this view's presenter bus, and adds it below. The form and
 * the table view are kept in fields for clearAllFormFields and getTableView, which need init and
 * addTable to have run first. Opening the attribute form is handed to the proxy's view shower
 * together with this window's presenter bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class OwnerTypeAttributeManagerViewImpl extends BaseViewWindowImpl implements OwnerTypeAttributeManagerView {

	/**
	 * "sifraVrskup" takes the presenter's data source entry. clearAllFormFields empties these same
	 * ids, so each one needs a field from init.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "sifraVrskup", "nnvrskupOpis", "compareId" };

	private BeanFieldGroup<VNnvrskupAtributi> filterForm;
	private OwnerTypeAttributeTableViewImpl tableViewImpl;

	public OwnerTypeAttributeManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VNnvrskupAtributi nnvrskupAtributiFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VNnvrskupAtributi.class, nnvrskupAtributiFilterData);
		FieldCreator<VNnvrskupAtributi> filterFieldCreator = new FieldCreator<>(VNnvrskupAtributi.class, filterForm, dataSourceMap, getPresenterEventBus(),
				nnvrskupAtributiFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public OwnerTypeAttributeTablePresenter addTable(ProxyData proxyData, VNnvrskupAtributi nnvrskupAtributiFilterData) {
		// A fresh bus per table keeps the table view's own events off this window's bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new OwnerTypeAttributeTableViewImpl(localEventBus, getProxy());
		OwnerTypeAttributeTablePresenter tablePresenter = new OwnerTypeAttributeTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				nnvrskupAtributiFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Setting null on each bound field empties the filter before the presenter reruns the
			// search.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public OwnerTypeAttributeFormPresenter showOwnerTypeAttributeFormView(NnvrskupAtributi nnvrskupAtributi) {
		return getProxy().getViewShower().showOwnerTypeAttributeFormView(getPresenterEventBus(), nnvrskupAtributi);
	}

	/**
	 * Returns null until addTable has run.
	 */
	public OwnerTypeAttributeTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
