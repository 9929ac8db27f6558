/*
 * Vaadin window for the berth note search. A BeanFieldGroup binds the filter bean, and a
 * FieldCreator builds one row of filter fields. The search buttons and the result table are added
 * after the filter layout. Fields are created and later looked up by property id, so every id the
 * presenter passes must be one created in initLayout. The FieldCreator and the SearchButtonsLayout
 * both receive the presenter event bus, which the presenter listens on.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class BerthNoteSearchViewImpl extends BaseViewWindowImpl implements BerthNoteSearchView {

	/**
	 * Bound to the same filter bean that the presenter and the table presenter hold.
	 */
	private BeanFieldGroup<VPrivezibelezke> priveziBelezkeFilterForm;
	private FieldCreator<VPrivezibelezke> priveziBelezkeFilterFieldCreator;

	private VerticalLayout filterLayout;
	private SearchButtonsLayout searchButtonsLayout;
	private BerthNoteTableViewImpl berthNoteTableViewImpl;

	public BerthNoteSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 880);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(VPrivezibelezke priveziBelezkeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(priveziBelezkeFilterData, dataSourceMap);
		initLayout();
	}
	
	/**
	 * The form must exist before the field creator is built, since the creator is given the form
	 * to register the fields it creates.
	 */
	private void initFormsAndFieldCreators(VPrivezibelezke priveziBelezkeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		priveziBelezkeFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPrivezibelezke.class, priveziBelezkeFilterData);
		priveziBelezkeFilterFieldCreator = new FieldCreator<>(VPrivezibelezke.class, priveziBelezkeFilterForm, dataSourceMap, getPresenterEventBus(), priveziBelezkeFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());

		// Added before the search buttons and before the table that addBerthNoteTable appends
		// later, which fixes their order in the window.
		getLayout().addComponent(filterLayout);

		Component nnlocationIdField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		nnlocationIdField.setWidth(100F, Sizeable.Unit.POINTS);
		Component nnprivezObjektField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("nnprivezObjekt");
		nnprivezObjektField.setWidth(100F, Sizeable.Unit.POINTS);
		Component nnprivezKategorijaField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("nnprivezKategorija");
		nnprivezKategorijaField.setWidth(100F, Sizeable.Unit.POINTS);
		Component nnprivezPrivezField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("nnprivezPrivez");
		nnprivezPrivezField.setWidth(100F, Sizeable.Unit.POINTS);
		Component dateFromFilterField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		dateFromFilterField.setWidth(80F, Sizeable.Unit.POINTS);
		Component dateToFilterField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("dateToFilter");
		dateToFilterField.setWidth(80F, Sizeable.Unit.POINTS);
		Component belezkaField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("belezka");
		Component veljavnaField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("veljavna");
		veljavnaField.setWidth(100F, Sizeable.Unit.POINTS);
		
		// All eight filter fields share one spaced horizontal row inside the bordered filter
		// layout.
		HorizontalLayout firstRowFilterLayout = new HorizontalLayout();
		firstRowFilterLayout.setSpacing(true);
		firstRowFilterLayout.addComponents(
				nnlocationIdField, nnprivezObjektField, nnprivezKategorijaField, nnprivezPrivezField,
				dateFromFilterField, dateToFilterField, belezkaField, veljavnaField
		);
		firstRowFilterLayout.setComponentAlignment(veljavnaField, Alignment.BOTTOM_LEFT);
		filterLayout.addComponent(firstRowFilterLayout);
		
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public BerthNoteTablePresenter addBerthNoteTable(ProxyData proxy, VPrivezibelezke priveziBelezkeFilterData) {
		// A fresh bus for each table keeps the table's own events between its view and presenter.
		// This window's presenter bus is passed on as well.
		EventBus localEventBus = new EventBus();
		berthNoteTableViewImpl = new BerthNoteTableViewImpl(localEventBus, getProxy());
		BerthNoteTablePresenter berthNoteTablePresenter = new BerthNoteTablePresenter(getPresenterEventBus(), localEventBus, proxy, berthNoteTableViewImpl, priveziBelezkeFilterData);
		// Appended after the search buttons, because the presenter calls this only after view.init
		// has built the layout.
		getLayout().addComponent(berthNoteTableViewImpl.getLazyCustomTable());
		return berthNoteTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only these six fields become null; the location and veljavna fields keep their current
		// values.
		priveziBelezkeFilterForm.getField("nnprivezObjekt").setValue(null);
		priveziBelezkeFilterForm.getField("nnprivezKategorija").setValue(null);
		priveziBelezkeFilterForm.getField("nnprivezPrivez").setValue(null);
		priveziBelezkeFilterForm.getField("dateFromFilter").setValue(null);
		priveziBelezkeFilterForm.getField("dateToFilter").setValue(null);
		priveziBelezkeFilterForm.getField("belezka").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
		//not needed in this implementation
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// Both shortcut methods need initLayout to have run first, since searchButtonsLayout is
		// created there.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}
	
	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}
	
	@Override
	public void setFieldEnabledById(String propertyId, boolean enabled) {
		// The property must have a field built in initLayout; BeanFieldGroup.getField returns null
		// for an unbound property, and the call would then fail.
		priveziBelezkeFilterForm.getField(propertyId).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String propertyId, boolean visible) {
		priveziBelezkeFilterForm.getField(propertyId).setVisible(visible);
	}

	/**
	 * The field for propertyId must be a BasicComboBox, otherwise the cast throws
	 * ClassCastException.
	 */
	@Override
	public void setComboBoxFieldValueById(String propertyId, Object value) {
		((BasicComboBox) priveziBelezkeFilterForm.getField(propertyId)).selectValueById(value);
	}
	
	/**
	 * Replaces the items of the nnprivezKategorija combo with the given docks; that field must be
	 * a BasicComboBox for the cast to succeed.
	 */
	@Override
	public void updateDocks(List<Nnpomol> docks) {
		((BasicComboBox) priveziBelezkeFilterForm.getField("nnprivezKategorija")).updateBeanContainer(docks, Nnpomol.class, String.class);
	}
	
	/**
	 * Returns the table view created by addBerthNoteTable, or null before that call.
	 */
	public BerthNoteTableViewImpl getBerthNoteTableView(){
		return this.berthNoteTableViewImpl;
	}

}
