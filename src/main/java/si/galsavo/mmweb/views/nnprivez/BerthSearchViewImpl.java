/*
 * Builds the berth search window from two bean-backed filter forms, one over a Nnprivez filter
 * bean and one over a Nnpomol filter bean. Each form has a FieldCreator that makes a bound
 * component for a given property id. init must run first, because the value setters,
 * addLocationField and the enable switches all read the forms or row layouts it creates. The
 * filter components sit in three horizontal rows inside a bordered vertical layout, with the
 * search buttons below them. addBerthTable then appends a results table that is driven by its own
 * presenter and a local event bus.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class BerthSearchViewImpl extends BaseViewWindowImpl implements BerthSearchView {
	
	/**
	 * Almost every filter field is bound here, and the setters below fetch those fields again by
	 * property id.
	 */
	private BeanFieldGroup<Nnprivez> berthFilterForm;
	private FieldCreator<Nnprivez> berthFilterFieldCreator;
	/**
	 * This class uses this form for the location field, which addLocationField creates.
	 */
	private BeanFieldGroup<Nnpomol> dockFilterForm;
	private FieldCreator<Nnpomol> dockFilterFieldCreator;
	/**
	 * Null until addBerthTable has run.
	 */
	private BerthTableViewImpl berthTableViewImpl;
	
	/**
	 * The row layouts are kept as fields so addLocationField can still insert into the first row
	 * after initLayout has finished.
	 */
	private HorizontalLayout firstRowContent;
	private HorizontalLayout secondRowContent;
	private HorizontalLayout thirdRowContent;

	public BerthSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The forms must exist before initLayout runs, because the layout asks their field
		// creators for components.
		initFormsAndFieldCreators(nnprivezFilterData, nnpomolFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Both creators receive the same dataSourceMap and presenter event bus, but each binds
		// fields only to its own form and bean.
		berthFilterForm = getProxy().getWebUtilityManager().createFormForBean(Nnprivez.class, nnprivezFilterData);	
		berthFilterFieldCreator = new FieldCreator<Nnprivez>(Nnprivez.class, berthFilterForm, dataSourceMap, getPresenterEventBus(),
				nnprivezFilterData, getProxy().getFieldCreatorProxyData());
		
		dockFilterForm = getProxy().getWebUtilityManager().createFormForBean(Nnpomol.class, nnpomolFilterData);
		dockFilterFieldCreator = new FieldCreator<>(Nnpomol.class, dockFilterForm, dataSourceMap, getPresenterEventBus(), 
				nnpomolFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		
		// Each call creates a component bound to the named Nnprivez property. The setters later
		// look up these fields by the same ids, so a renamed id must be changed in both places.
		Component objektField = berthFilterFieldCreator.createComponentByPropertyID("objekt");
		Component kategorijaField = berthFilterFieldCreator.createComponentByPropertyID("kategorija");
		Component nprivezaField = berthFilterFieldCreator.createComponentByPropertyID("NPriveza");
		Component activeSubleaseField = berthFilterFieldCreator.createComponentByPropertyID("activeSublease");
		Component notPresentOnGraphicsField = berthFilterFieldCreator.createComponentByPropertyID("notPresentOnGraphics");
		Component berthTypeField = berthFilterFieldCreator.createComponentByPropertyID("berthType");
		Component maintenanceFilterField = berthFilterFieldCreator.createComponentByPropertyID("maintenanceFilter");
		Component maintenanceFromField = berthFilterFieldCreator.createComponentByPropertyID("maintenanceFrom");
		Component maintenanceToField = berthFilterFieldCreator.createComponentByPropertyID("maintenanceTo");
		Component occupancyStatisticsField = berthFilterFieldCreator.createComponentByPropertyID("occupancyStatistics");
		
		Component limitField = berthFilterFieldCreator.createComponentByPropertyID("limit");
		// Fixed point widths replace whatever width the field creator gave these two fields.
		limitField.setWidth(65, Sizeable.Unit.POINTS);
		Component zasedenoField = berthFilterFieldCreator.createComponentByPropertyID("zasedeno");
		zasedenoField.setWidth(60, Sizeable.Unit.POINTS);
		Component dolzinaMinField = berthFilterFieldCreator.createComponentByPropertyID("dolzinaMin");
		Component dolzinaMaxField = berthFilterFieldCreator.createComponentByPropertyID("dolzinaMax");
		Component dockWalkField = berthFilterFieldCreator.createComponentByPropertyID("dockwalk");
		Component onlineBookingField = berthFilterFieldCreator.createComponentByPropertyID("onlineBooking");
		Component activeField = berthFilterFieldCreator.createComponentByPropertyID("active");
		
		firstRowContent = new HorizontalLayout();
		firstRowContent.setSpacing(true);
		// Components appear on screen from left to right in this order. addLocationField later
		// puts the location field in front of kategorija.
		firstRowContent.addComponents(kategorijaField, objektField, nprivezaField, berthTypeField, limitField, zasedenoField);

		secondRowContent = new HorizontalLayout();
		secondRowContent.setSpacing(true);
		secondRowContent.addComponents(dolzinaMinField, dolzinaMaxField, maintenanceFilterField, maintenanceFromField, maintenanceToField);
		// A horizontal layout gives each component a slot as tall as the row's tallest component,
		// and BOTTOM_LEFT places this one on the slot's bottom edge.
		secondRowContent.setComponentAlignment(maintenanceFilterField, Alignment.BOTTOM_LEFT);
		
		thirdRowContent = new HorizontalLayout();
		thirdRowContent.setSpacing(true);
		thirdRowContent.addComponents(activeSubleaseField, notPresentOnGraphicsField, occupancyStatisticsField, dockWalkField, 
				onlineBookingField, activeField);
		// Every component in the third row gets the same bottom alignment.
		thirdRowContent.setComponentAlignment(activeSubleaseField, Alignment.BOTTOM_LEFT);
		thirdRowContent.setComponentAlignment(notPresentOnGraphicsField, Alignment.BOTTOM_LEFT);
		thirdRowContent.setComponentAlignment(occupancyStatisticsField, Alignment.BOTTOM_LEFT);
		thirdRowContent.setComponentAlignment(dockWalkField, Alignment.BOTTOM_LEFT);
		thirdRowContent.setComponentAlignment(onlineBookingField, Alignment.BOTTOM_LEFT);
		thirdRowContent.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		
		content.addComponent(firstRowContent);
		content.addComponent(secondRowContent);
		content.addComponent(thirdRowContent);
		
		getLayout().addComponent(content);
		// The buttons layout receives the presenter event bus and locale.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(),getProxy().getLocale()));
	}
	
	@Override
	public BerthTablePresenter addBerthTable(ProxyData proxyData, Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData, String propertySetId) {
		// The table view is given only this new local bus. The table presenter gets both this bus
		// and the shared presenter bus.
		EventBus localEventBus = new EventBus();
		berthTableViewImpl = new BerthTableViewImpl(localEventBus, getProxy());
		BerthTablePresenter berthTablePresenter = new BerthTablePresenter(getPresenterEventBus(), localEventBus, proxyData, 
				berthTableViewImpl, nnprivezFilterData, nnpomolFilterData, 15, propertySetId);
		// The table is appended after whatever the window layout already holds, so it appears
		// below the search buttons when init ran first.
		getLayout().addComponent(berthTableViewImpl.getLazyCustomTable());
		return berthTablePresenter;
	}
	
	@Override
	public void showResultsOnSearch() {
		//do nothing
	}
	
	public BerthTableViewImpl getBerthTableView() {
		// Returns null until addBerthTable has been called.
		return berthTableViewImpl;
	}
	
	/**
	 * The cast assumes the field creator built a BasicComboBox for kategorija; any other field
	 * type throws ClassCastException.
	 */
	@Override
	public void setKategorijaFieldValue(String value) {
		((BasicComboBox) berthFilterForm.getField("kategorija")).selectValueById(value);
	}
	
	@Override
	public void setObjektFieldValue(String value) {
		((BasicComboBox) berthFilterForm.getField("objekt")).selectValueById(value);
	}
	
	/**
	 * This cast assumes NPriveza was built as a TextField, and the value is written straight to
	 * that field.
	 */
	@Override
	public void setNPrivezaFieldValue(String value) {
		((TextField) berthFilterForm.getField("NPriveza")).setValue(value);
	}
	
	/**
	 * Reads from dockFilterForm, so addLocationField must have run first; otherwise getField finds
	 * no field and the call fails.
	 */
	@Override
	public void setLocationFieldValue(Long value) {
		((BasicComboBox) dockFilterForm.getField("nnlocationId")).selectValueById(value);
	}
	
	/**
	 * setConvertedValue passes the LocalDate through the field's converter, so it need not be the
	 * field's own date type. The id must name a DateField bound in berthFilterForm.
	 */
	@Override
	public void setDateFieldValueById(String id, LocalDate value) {
		((DateField) berthFilterForm.getField(id)).setConvertedValue(value);
	}
	
	@Override
	public void addLocationField() {
		// The field is created only on request and inserted at index 0, so it comes first in the
		// top row. firstRowContent must already exist, so this needs initLayout to have run.
		Component locationField = dockFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		firstRowContent.addComponent(locationField, 0);
	}
	
	@Override
	public boolean isLocationFieldInitialized() {
		// A null answer from getField means no field is bound to nnlocationId in dockFilterForm
		// yet.
		if(dockFilterForm.getField("nnlocationId") != null) {
			return true;
		}
		return false;
	}

	@Override
	public void setLocationFieldEnabled(boolean enabled) {
		// Fails with NullPointerException if the location field was never added, so check
		// isLocationFieldInitialized first.
		dockFilterForm.getField("nnlocationId").setEnabled(enabled);
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id must name a field bound in berthFilterForm; otherwise getField returns null and
		// this call throws.
		berthFilterForm.getField(id).setEnabled(enabled);
	}
	
	/**
	 * Rebuilds the kategorija combo box's bean container from nnpomolList.
	 */
	@Override
	public void updateKategorijaList(List<Nnpomol> nnpomolList) {
		((BasicComboBox) berthFilterForm.getField("kategorija")).updateBeanContainer(nnpomolList, Nnpomol.class, String.class);
	}
}
