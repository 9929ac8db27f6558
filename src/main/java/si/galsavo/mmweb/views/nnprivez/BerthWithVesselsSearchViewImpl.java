/*
 * Builds a berth search window whose filter fields are bound to one Nnprivez bean. init binds that
 * bean to a form and a field creator, then lays out a row of filter fields above the search
 * buttons. The field setters find components on that form by property id and cast them to combo
 * box, text field or checkbox before setting a value. addBerthWithVesselsTable builds the results
 * table and its presenter around a new local event bus and appends the table to the window. init
 * must run first, because the setters, addLocationField and the table method use the form, field
 * creator or layout it creates.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Single-row search window over one Nnprivez filter form. The location field goes on this same
 * form under idLocation.
 */
public class BerthWithVesselsSearchViewImpl extends BaseViewWindowImpl implements BerthWithVesselsSearchView {
	
	/**
	 * Created in init; every setter and the location checks read fields from it by property id, so
	 * property ids must match the Nnprivez properties the form binds.
	 */
	private BeanFieldGroup<Nnprivez> nnprivezFilterDataForm;
	/**
	 * Built over the same form and bean as nnprivezFilterDataForm, so each component it creates is
	 * bound to the filter bean and gets its options from the data source map given to init.
	 */
	private FieldCreator<Nnprivez> nnprivezFilterDataFieldCreator;
	/**
	 * Stays null until addBerthWithVesselsTable runs, and getBerthWithVesselsTableView returns it
	 * unchanged.
	 */
	private BerthWithVesselsTableViewImpl berthWithVesselsTableViewImpl;
	
	/**
	 * Kept as a field so addLocationField can still insert into the row after init has finished.
	 */
	private HorizontalLayout firstRowContent;

	public BerthWithVesselsSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(Nnprivez nnprivezFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist before initLayout, which builds every row
		// component through the field creator.
		initFormsAndFieldCreators(nnprivezFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Nnprivez nnprivezFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		nnprivezFilterDataForm = getProxy().getWebUtilityManager().createFormForBean(Nnprivez.class, nnprivezFilterData);	
		// Receives the presenter bus and the proxy's field creator data along with the bound form.
		nnprivezFilterDataFieldCreator = new FieldCreator<Nnprivez>(Nnprivez.class, nnprivezFilterDataForm, dataSourceMap, getPresenterEventBus(),
				nnprivezFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		
		// Every first-row field gets the same fixed width of 100 points so the row lines up.
		Component kategorijaField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("kategorija");
		kategorijaField.setWidth(100, Sizeable.Unit.POINTS);
		Component objektField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("objekt");
		objektField.setWidth(100, Sizeable.Unit.POINTS);
		Component nPrivezaField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("NPriveza");
		nPrivezaField.setWidth(100, Sizeable.Unit.POINTS);
		Component berthTypeField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("berthType");
		berthTypeField.setWidth(100, Sizeable.Unit.POINTS);
		Component freeField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("free");
		freeField.setWidth(100, Sizeable.Unit.POINTS);
		
		firstRowContent = new HorizontalLayout();
		firstRowContent.setSpacing(true);
		firstRowContent.addComponents(kategorijaField, objektField, nPrivezaField, berthTypeField, freeField);
		// Bottom alignment keeps the free component level with the captioned fields beside it.
		firstRowContent.setComponentAlignment(freeField, Alignment.BOTTOM_LEFT);
		
		// The bordered container holds only the filter row; the buttons are added to the window
		// layout beside it.
		content.addComponent(firstRowContent);
		
		// Components go into the window layout in call order, so the filters sit above the search
		// buttons.
		getLayout().addComponent(content);
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}
	
	@Override
	public BerthWithVesselsTablePresenter addBerthWithVesselsTable(ProxyData proxyData, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		// The private bus keeps table events separate from the search form's presenter bus.
		EventBus localEventBus = new EventBus();
		berthWithVesselsTableViewImpl = new BerthWithVesselsTableViewImpl(localEventBus, getProxy());
		// The presenter takes both the presenter bus and the local bus, plus both filter beans and
		// the default row count from Config.
		BerthWithVesselsTablePresenter berthWithVesselsTablePresenter = new BerthWithVesselsTablePresenter(getPresenterEventBus(), 
				localEventBus, proxyData, berthWithVesselsTableViewImpl, nnprivezFilterData, rezervacFilterData, 
				Config.DEFAULT_NUM_OF_TABLE_ROWS);
		// Appended after the search buttons, so the table sits below them. Call only after init.
		getLayout().addComponent(berthWithVesselsTableViewImpl.getLazyCustomTable());
		return berthWithVesselsTablePresenter;
	}
	
	@Override
	public void showResultsOnSearch() {
		//do nothing
	}

	@Override
	public void setShowResultsOnViewOpen(boolean showResults) {
		//do nothing
	}
	
	/**
	 * Returns null if addBerthWithVesselsTable has not been called yet.
	 */
	public BerthWithVesselsTableViewImpl getBerthWithVesselsTableView() {
		return berthWithVesselsTableViewImpl;
	}
	
	/**
	 * selectValueById picks the combo item with the given id; a ClassCastException follows if the
	 * field creator built another component type for this property.
	 */
	@Override
	public void setKategorijaFieldValue(String value) {
		((BasicComboBox) nnprivezFilterDataForm.getField("kategorija")).selectValueById(value);
	}
	
	@Override
	public void setObjektFieldValue(String value) {
		((BasicComboBox) nnprivezFilterDataForm.getField("objekt")).selectValueById(value);
	}
	
	/**
	 * NPriveza is bound as a plain text field, so the string is set directly with no id lookup.
	 */
	@Override
	public void setNPrivezaFieldValue(String value) {
		((TextField) nnprivezFilterDataForm.getField("NPriveza")).setValue(value);
	}
	
	@Override
	public void setBerthTypeFieldValue(String value) {
		((BasicComboBox) nnprivezFilterDataForm.getField("berthType")).selectValueById(value);
	}
	
	/**
	 * setConvertedValue lets the checkbox convert the Boolean. Null is passed on clear.
	 */
	@Override
	public void setFreeFieldValue(Boolean value) {
		((BasicCheckBox) nnprivezFilterDataForm.getField("free")).setConvertedValue(value);
	}
	
	/**
	 * Throws NullPointerException unless addLocationField has run.
	 */
	@Override
	public void setLocationFieldValue(Long value) {
		((BasicComboBox) nnprivezFilterDataForm.getField("idLocation")).selectValueById(value);
	}
	
	@Override
	public void addLocationField() {
		// The field is created through the same field creator, so it is bound on
		// nnprivezFilterDataForm under idLocation and the location setters can find it there.
		Component locationField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("idLocation", true);
		// Index 0 puts location first in the row.
		firstRowContent.addComponent(locationField, 0);
	}
	
	@Override
	public boolean isLocationFieldInitialized() {
		// True only once addLocationField has bound idLocation.
		if(nnprivezFilterDataForm.getField("idLocation") != null) {
			return true;
		}
		return false;
	}

	@Override
	public void setLocationFieldEnabled(boolean enabled) {
		// Throws NullPointerException if the location field was never added.
		nnprivezFilterDataForm.getField("idLocation").setEnabled(enabled);
	}
	
	/**
	 * Replaces the kategorija combo box items with the given list, read as Nnpomol beans keyed by
	 * String ids.
	 */
	@Override
	public void updateKategorijaList(List<Nnpomol> nnpomolList) {
		((BasicComboBox) nnprivezFilterDataForm.getField("kategorija")).updateBeanContainer(nnpomolList, Nnpomol.class, String.class);
	}
}
