/*
 * Builds the payment type search window: a filter row bound to a VNncard, the search buttons, and
 * then the result table, which is added later through addPaymentTypeTable. The table gets a fresh
 * event bus of its own for its view and presenter, while this window's presenter bus is handed to
 * the table presenter as its global bus. init must run before addPaymentTypeTable and
 * clearAllFormFields, since it creates the form and sets the layout order.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNncard;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class PaymentTypeSearchViewImpl extends BaseViewWindowImpl implements PaymentTypeSearchView {

	/**
	 * Null until init; clearAllFormFields depends on it.
	 */
	private BeanFieldGroup<VNncard> filterForm;
	/**
	 * Null until addPaymentTypeTable, so getPaymentTypeTableView returns null before that.
	 */
	private PaymentTypeTableViewImpl paymentTypeTableViewImpl;

	public PaymentTypeSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VNncard nncardFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VNncard.class, nncardFilterData);
		FieldCreator<VNncard> fieldCreator = new FieldCreator<>(VNncard.class, filterForm, dataSourceMap, getPresenterEventBus(),
				nncardFilterData, getProxy().getFieldCreatorProxyData());
		Component idCardsField = fieldCreator.createComponentByPropertyID("idCards");
		Component opisField = fieldCreator.createComponentByPropertyID("opis");
		Component activeField = fieldCreator.createComponentByPropertyID("active");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// Lines up fields of different heights along their bottom edge.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(idCardsField, opisField, activeField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		// The search and clear buttons post on the presenter bus, where the search presenter's
		// handlers listen.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public PaymentTypeTablePresenter addPaymentTypeTable(ProxyData proxy, VNncard nncardFilterData) {
		// A new bus for each call, so the table view and its presenter talk to each other without
		// mixing with this window's events.
		EventBus localEventBus = new EventBus();
		paymentTypeTableViewImpl = new PaymentTypeTableViewImpl(localEventBus, getProxy());
		PaymentTypeTablePresenter tablePresenter = new PaymentTypeTablePresenter(getPresenterEventBus(), localEventBus, proxy, paymentTypeTableViewImpl,
				nncardFilterData);
		// Appended after the filter row and buttons, because init has already added those.
		getLayout().addComponent(paymentTypeTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only idCards and opis are reset; the active field keeps its value.
		filterForm.getField("idCards").setValue(null);
		filterForm.getField("opis").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	public PaymentTypeTableViewImpl getPaymentTypeTableView() {
		return paymentTypeTableViewImpl;
	}
}
