/*
 * Builds the Vaadin screen for searching internal payment transactions: a bordered three-row
 * filter form bound to a VSaldkont bean, a search-button row, and an editable lazy table with a
 * footer that is added later. init must run first, because it creates the bean form and the field
 * creator that every filter row and every field setter use, looking fields up by property id. The
 * presenter then calls addPaymentTransactionInternalTable, which builds the table view on its own
 * event bus and returns the table presenter. The table update, column and footer methods depend on
 * that call having been made. The presenter drives the view through the setters here.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * The checkboxes and the close button are kept in fields so the presenter can toggle them after
 * layout. All fields stay null until init, or addPaymentTransactionInternalTable for the table,
 * has run.
 */
public class PaymentTransactionInternalViewImpl extends BaseViewVerticalLayoutImpl implements PaymentTransactionInternalView {

	/**
	 * Binds the filter fields to the VSaldkont filter bean. Later setters fetch fields from it by
	 * the same property ids used when they were created.
	 */
	private BeanFieldGroup<VSaldkont> saldkontFilterForm;
	private FieldCreator<VSaldkont> saldkontFilterFieldCreator;
	/**
	 * Set only by addPaymentTransactionInternalTable. The table update, column and footer methods
	 * read it, so they need that call first.
	 */
	private PaymentTransactionInternalTableViewImpl paymentTransactionInternalTableViewImpl;
	private SearchButtonsLayout searchButtonsLayout;
	private CustomCheckBox showOpenDocumentsField;
	private CustomCheckBox showClosedDocumentsField;
	private CustomCheckBox showAppliedTransactionsField;
	private ControlButton closeTransactionsButton;

	/**
	 * Setting undefined size and then 100% width and height leaves the view filling its parent
	 * both ways. That gives the table's expand ratio spare height to fill.
	 */
	public PaymentTransactionInternalViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false);
		setSizeUndefined();
		setWidth(100f, Unit.PERCENTAGE);
		setHeight(100f, Unit.PERCENTAGE);
	}

	@Override
	public void init(VSaldkont saldkontFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Must run before initLayout, because every row builder asks saldkontFilterFieldCreator
		// for its components.
		initFormsAndFieldCreators(saldkontFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VSaldkont saldkontFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The same filter bean is handed to both the form and the field creator, along with the
		// data source map and the presenter bus.
		saldkontFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSaldkont.class, saldkontFilterData);
		saldkontFilterFieldCreator = new FieldCreator<>(VSaldkont.class, saldkontFilterForm, dataSourceMap, getPresenterEventBus(), saldkontFilterData,
				getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Filter rows go above the search buttons. The table and navigation row are appended below
		// them later by addPaymentTransactionInternalTable.
		getLayout().addComponent(createFilterFieldsLayout());
		getLayout().addComponent(createSearchButtonsLayout());
	}

	private VerticalLayout createFilterFieldsLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());

		filterLayout.addComponent(createFirstRowFilterLayout());
		filterLayout.addComponent(createSecondRowFilterLayout());
		filterLayout.addComponent(createThirdRowFilterLayout());

		return filterLayout;
	}

	private HorizontalLayout createFirstRowFilterLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		layout.setWidth(100f, Unit.PERCENTAGE);

		// The cast requires the field creator to build this property as a BasicComboBox. Turning
		// off null selection stops the user from picking an empty entry.
		BasicComboBox sdkRnPlField = (BasicComboBox) saldkontFilterFieldCreator.createComponentByPropertyID("saldkontSdkRnPl");
		sdkRnPlField.setWidth(100f, Unit.PERCENTAGE);
		sdkRnPlField.setNullSelectionAllowed(false);
		Component saldkontDatumOdField = saldkontFilterFieldCreator.createComponentByPropertyID("saldkontDatumOd");
		saldkontDatumOdField.setWidth(100f, Unit.PERCENTAGE);
		Component saldkontDatumDoField = saldkontFilterFieldCreator.createComponentByPropertyID("saldkontDatumDo");
		saldkontDatumDoField.setWidth(100f, Unit.PERCENTAGE);
		Component ownerField = saldkontFilterFieldCreator.createComponentByPropertyID("owner");
		ownerField.setWidth(100f, Unit.PERCENTAGE);
		Component customerReferenceNumberField = saldkontFilterFieldCreator.createComponentByPropertyID("kupciNKk");
		customerReferenceNumberField.setWidth(100f, Unit.PERCENTAGE);

		// Each of the five fields has 100% width inside a spaced, full-width row, so the row
		// divides its width among them.
		layout.addComponents(sdkRnPlField, saldkontDatumOdField, saldkontDatumDoField, ownerField, customerReferenceNumberField);

		return layout;
	}

	private HorizontalLayout createSecondRowFilterLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		layout.setWidth(100f, Unit.PERCENTAGE);

		BasicComboBox saldkontSdkRnTipField = (BasicComboBox) saldkontFilterFieldCreator.createComponentByPropertyID("saldkontSdkRnTip");
		saldkontSdkRnTipField.setWidth(100f, Unit.PERCENTAGE);
		Component saldkontNRacunaField = saldkontFilterFieldCreator.createComponentByPropertyID("saldkontNRacuna");
		saldkontNRacunaField.setWidth(100f, Unit.PERCENTAGE);
		Component saldkontNListineField = saldkontFilterFieldCreator.createComponentByPropertyID("saldkontNlistine");
		saldkontNListineField.setWidth(100f, Unit.PERCENTAGE);
		Component saldkontSklicField = saldkontFilterFieldCreator.createComponentByPropertyID("saldkontSklic");
		saldkontSklicField.setWidth(100f, Unit.PERCENTAGE);
		Component saldkontZaPlaciloField = saldkontFilterFieldCreator.createComponentByPropertyID("saldkontZaPlacilo");
		saldkontZaPlaciloField.setWidth(100f, Unit.PERCENTAGE);

		layout.addComponents(saldkontSdkRnTipField, saldkontNRacunaField, saldkontNListineField, saldkontSklicField, saldkontZaPlaciloField);

		return layout;
	}

	private HorizontalLayout createThirdRowFilterLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		layout.setWidth(100f, Unit.PERCENTAGE);

		// Unlike the other filter components, these three checkboxes are stored in fields, because
		// the visibility setters below hide or show them later.
		showAppliedTransactionsField = (CustomCheckBox) saldkontFilterFieldCreator.createComponentByPropertyID("showPaymentLinks");
		showAppliedTransactionsField.setWidth(100f, Unit.PERCENTAGE);
		showOpenDocumentsField = (CustomCheckBox) saldkontFilterFieldCreator.createComponentByPropertyID("showOpenDocuments");
		showOpenDocumentsField.setWidth(100f, Unit.PERCENTAGE);
		showClosedDocumentsField = (CustomCheckBox) saldkontFilterFieldCreator.createComponentByPropertyID("showClosedDocuments");
		showClosedDocumentsField.setWidth(100f, Unit.PERCENTAGE);
		Component saldkontImePlovilaField = saldkontFilterFieldCreator.createComponentByPropertyID("plovilaIme");
		saldkontImePlovilaField.setWidth(100f, Unit.PERCENTAGE);

		layout.addComponents(showAppliedTransactionsField, showOpenDocumentsField, showClosedDocumentsField, saldkontImePlovilaField);
		// Only the three checkboxes are aligned to the bottom-left of their slots. The vessel name
		// field keeps the default alignment.
		layout.setComponentAlignment(showAppliedTransactionsField, Alignment.BOTTOM_LEFT);
		layout.setComponentAlignment(showOpenDocumentsField, Alignment.BOTTOM_LEFT);
		layout.setComponentAlignment(showClosedDocumentsField, Alignment.BOTTOM_LEFT);

		return layout;
	}

	private SearchButtonsLayout createSearchButtonsLayout() {
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		searchButtonsLayout.setSizeUndefined();
		searchButtonsLayout.setWidth(100f, Unit.PERCENTAGE);
		// With the Enter shortcut removed, pressing Enter in a filter field does not trigger this
		// search button.
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();

		// The close button is built with a ClosePaymentTransactionsEvent on the presenter bus. It
		// starts hidden and appears only when setCloseTransactionsButtonVisible(true) is called.
		closeTransactionsButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("CLOSE_V"), new InvoiceEvents.ClosePaymentTransactionsEvent());
		searchButtonsLayout.getRightLayout().addComponent(closeTransactionsButton);
		closeTransactionsButton.setVisible(false);

		return searchButtonsLayout;
	}

	@Override
	public PaymentTransactionInternalTablePresenter addPaymentTransactionInternalTable(ProxyData proxyData, VSaldkont saldkontFilterData) {
		// The property set id is written onto the filter bean before the table presenter is built,
		// so the presenter receives it as part of the filter data.
		saldkontFilterData.setTablePropertySetId("PROPERTY_SET_ID_BANK_FEED");

		// A fresh bus is shared only by the table view and its presenter, which keeps
		// table-internal events off the outer bus. The presenter also gets the outer presenter
		// bus.
		EventBus localEventBus = new EventBus();
		paymentTransactionInternalTableViewImpl = new PaymentTransactionInternalTableViewImpl(localEventBus, getProxy());
		PaymentTransactionInternalTablePresenter paymentTransactionInternalTablePresenter = new PaymentTransactionInternalTablePresenter(getPresenterEventBus(),
				localEventBus, proxyData, paymentTransactionInternalTableViewImpl, saldkontFilterData, true);

		// The field factory gives the editable table VSaldkont-based cell fields, built with the
		// table's own helper.
		paymentTransactionInternalTableViewImpl.getLazyCustomTable().getCustomTable()
		.setTableFieldFactory(new CustomTableFieldFactory(VSaldkont.class, null, getPresenterEventBus(), getProxy().getFieldCreatorProxyData(),
				paymentTransactionInternalTableViewImpl.getLazyCustomTable().getCustomTable().getTcHelper()));
		paymentTransactionInternalTableViewImpl.getLazyCustomTable().getCustomTable().setEditable(true);
		paymentTransactionInternalTableViewImpl.getLazyCustomTable().getCustomTable().setFooterVisible(true);

		getLayout().addComponent(paymentTransactionInternalTableViewImpl.getLazyCustomTable());
		getLayout().addComponent(createNavigationLayout());

		// An expand ratio of 1 gives the table all the height left over by the filter, the buttons
		// and the navigation row.
		getLayout().setExpandRatio(paymentTransactionInternalTableViewImpl.getLazyCustomTable(), 1);

		return paymentTransactionInternalTablePresenter;
	}

	/**
	 * Returns an empty full-width row with no components in it.
	 */
	private HorizontalLayout createNavigationLayout() {
		HorizontalLayout navigationLayout = new HorizontalLayout();
		navigationLayout.setWidth(100f, Unit.PERCENTAGE);

		return navigationLayout;
	}

	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}

	@Override
	public void setSaldkontFilterFormDataSource(VSaldkont saldkontFilterData) {
		saldkontFilterForm.setItemDataSource(saldkontFilterData);
	}

	/**
	 * The id must name a field the field creator already built into the form. The same holds for
	 * clearFieldValueById and the typed setters below, which also cast to the field class that was
	 * built for that id.
	 */
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		saldkontFilterForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setSearchButtonEnabled(boolean enabled) {
		searchButtonsLayout.getSearchButton().setEnabled(enabled);
	}

	@Override
	public void setClearButtonEnabled(boolean enabled) {
		searchButtonsLayout.getClearButton().setEnabled(enabled);
	}

	@Override
	public void setShowOpenDocumentsFieldVisible(boolean visible) {
		showOpenDocumentsField.setVisible(visible);

	}

	@Override
	public void setShowClosedDocumentsFieldVisible(boolean visible) {
		showClosedDocumentsField.setVisible(visible);
	}

	@Override
	public void setShowAppliedTransactionsFieldVisible(boolean visible) {
		showAppliedTransactionsField.setVisible(visible);
	}

	@Override
	public void setCloseTransactionsButtonVisible(boolean visible) {
		closeTransactionsButton.setVisible(visible);
	}

	@Override
	public void clearFieldValueById(String id) {
		saldkontFilterForm.getField(id).setValue(null);
	}

	/**
	 * selectValueById chooses the combo entry by its id instead of setting the raw value.
	 */
	@Override
	public void setSdkRnPlFieldValue(String value) {
		((BasicComboBox) saldkontFilterForm.getField("saldkontSdkRnPl")).selectValueById(value);
	}

	@Override
	public void setOwnerFieldValue(String value) {
		((AbstractTextField) saldkontFilterForm.getField("owner")).setValue(value);
	}

	@Override
	public void setSaldkontNRacunaFieldValue(String value) {
		((AbstractTextField) saldkontFilterForm.getField("saldkontNRacuna")).setValue(value);
	}

	@Override
	public void setSaldkontSklicFieldValue(String value) {
		((AbstractTextField) saldkontFilterForm.getField("saldkontSklic")).setValue(value);
	}

	@Override
	public void setShowOpenDocumentsFieldValue(Boolean value) {
		((BasicCheckBox) saldkontFilterForm.getField("showOpenDocuments")).setValue(value);
	}

	@Override
	public void setShowClosedDocumentsFieldValue(Boolean value) {
		((BasicCheckBox) saldkontFilterForm.getField("showClosedDocuments")).setValue(value);
	}

	@Override
	public void setShowAppliedTransactionsFieldValue(Boolean value) {
		((BasicCheckBox) saldkontFilterForm.getField("showPaymentLinks")).setValue(value);
	}

	@Override
	public void updateSaldkontTable(List<VSaldkont> saldkontList) {
		paymentTransactionInternalTableViewImpl.getLazyCustomTable().getCustomTable().getTcHelper().updateData(saldkontList);
	}

	@Override
	public void setSaldkontTableColumnVisible(String columnId, boolean visible) {
		// The table shows a column by un-collapsing it, so the flag is inverted: visible true
		// means collapsed false.
		paymentTransactionInternalTableViewImpl.getLazyCustomTable().getCustomTable().setColumnCollapsed(columnId, !visible);
	}

	@Override
	public void setSaldkontTableFooterValues(Map<String, String> footerValues) {
		// Each map key is a column id. An empty map leaves every footer as it was.
		for(Map.Entry<String, String> footerValue : footerValues.entrySet()) {
			paymentTransactionInternalTableViewImpl.getLazyCustomTable().getCustomTable().setColumnFooter(footerValue.getKey(), footerValue.getValue());
		}
	}

	@Override
	public void showSaldkontClickOptionsView(VSaldkont saldkontFilterData, VSaldkont saldkontSelected) {
		getProxy().getViewShower().showSaldkontClickOptionsView(getPresenterEventBus(), saldkontFilterData, saldkontSelected);
	}

	/**
	 * Opens the close view through the proxy's view shower on the presenter bus, passing the
	 * selected saldkont.
	 */
	@Override
	public void showSaldkontCloseView(VSaldkont saldkontFilterData, VSaldkont saldkont) {
		getProxy().getViewShower().showSaldkontCloseView(getPresenterEventBus(), saldkont);
	}
}
