/*
 * Builds the owner-and-vessel search screen. Each step appends to the vertical layout: init adds
 * the filter grid and the search buttons, then addVesselOwnerTable adds the table, so the
 * presenter's call order is the order on screen. The form fields and the table presenter both get
 * the same filter bean. Info views open through the view shower on the presenter bus.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * A layout, not a window: the main view places it in its own layout, and the view shower wraps
 * it in a window when a screen opens it as a picker.
 */
public class VesselOwnerManagerViewImpl extends BaseViewVerticalLayoutImpl implements VesselOwnerManagerView {

	/**
	 * The filter fields, in their order on the form.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { VKupciPlovila.KUPCI_PRIIMEK, VKupciPlovila.KUPCI_IME,
			VKupciPlovila.PLOVILA_IME, VKupciPlovila.PLOVILA_REGISTRSKA_N, "kupciEmail", "telephone", VKupciPlovila.KUPCI_NDRZAVA,
			VKupciPlovila.KUPCI_VRSTA, VKupciPlovila.PLOVILA_NTIP, "generalSearch" };

	/**
	 * Set in init; clearAllFormFields depends on it, so init must run first.
	 */
	private BeanFieldGroup<VKupciPlovila> kupciPlovilaFilterForm;
	/**
	 * Null until addVesselOwnerTable runs.
	 */
	private VesselOwnerTableViewImpl vesselOwnerTableViewImpl;

	public VesselOwnerManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void init(VKupciPlovila kupciPlovilaFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		kupciPlovilaFilterForm = getProxy().getWebUtilityManager().createFormForBean(VKupciPlovila.class, kupciPlovilaFilterData);
		// The data source map gives the code-list fields their choices, and the other fields get
		// none.
		FieldCreator<VKupciPlovila> fieldCreator = new FieldCreator<>(VKupciPlovila.class, kupciPlovilaFilterForm, dataSourceMap,
				getPresenterEventBus(), kupciPlovilaFilterData, getProxy().getFieldCreatorProxyData());
		// Five columns by two rows hold the ten filter ids, filled left to right, so the first
		// five sit on the top row.
		GridLayout filterContent = new GridLayout(5, 2);
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		// Its buttons post on the presenter bus, where the presenter handles search and clear.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public VesselOwnerTablePresenter addVesselOwnerTable(ProxyData proxyData, VKupciPlovila kupciPlovilaFilterData) {
		// The table's own bus; its presenter passes the table's events on to this view's bus.
		EventBus localEventBus = new EventBus();
		vesselOwnerTableViewImpl = new VesselOwnerTableViewImpl(localEventBus, getProxy());
		// The filter bean handed on here is the one the form edits, so each table query uses the
		// current form values.
		VesselOwnerTablePresenter tablePresenter = new VesselOwnerTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				vesselOwnerTableViewImpl, kupciPlovilaFilterData);
		// Added after the form and the buttons, so the table appears below them.
		getLayout().addComponent(vesselOwnerTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Every id in the list must be bound in the form, because getField on an unbound id
			// gives no field to clear.
			kupciPlovilaFilterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		// Opened on the presenter bus, so that view's events reach this screen's listeners.
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila, boolean editMode) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila, editMode);
	}

	public VesselOwnerTableViewImpl getVesselOwnerTableView() {
		return vesselOwnerTableViewImpl;
	}
}
