/*
 * Presents a berth-owner search window: a bordered row of filter fields bound to a VBerthOwner
 * filter bean, the shared search buttons, and a result table wired to its own presenter. init must
 * run first, since it creates the form and the FieldCreator that the layout and the field
 * accessors read. The presenter then calls addBerthOwnerTable to attach the table. It also uses
 * the field methods to clear values, toggle the location field and refill the dock and berth combo
 * boxes.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class BerthOwnerSearchViewImpl extends BaseViewWindowImpl implements BerthOwnerSearchView{
	/**
	 * Binds the filter fields to the bean given to init; the accessors below look fields up in it
	 * by property id.
	 */
	private BeanFieldGroup<VBerthOwner> berthOwnerFilterForm;
	/**
	 * Builds each filter component for a VBerthOwner property id, taking combo box entries from
	 * the data source map given to init.
	 */
	private FieldCreator<VBerthOwner> berthOwnerFilterFieldCreator;
	
	private BerthOwnerTableViewImpl berthOwnerTableViewImpl;

	public BerthOwnerSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		this.setCaption(viewCaption);
	}

	@Override
	public void init(VBerthOwner berthOwnerFilterData, Map<String, ListDataSource<?>> tablesDataSourcesMap) {
		// Order matters: initLayout asks the FieldCreator for components, so the form and the
		// creator must exist first.
		initFormsAndFieldCreators(berthOwnerFilterData, tablesDataSourcesMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VBerthOwner berthOwnerFilterData, Map<String, ListDataSource<?>> tablesDataSourcesMap) {
		berthOwnerFilterForm = getProxy().getWebUtilityManager().createFormForBean(VBerthOwner.class, berthOwnerFilterData);
		berthOwnerFilterFieldCreator = new FieldCreator<VBerthOwner>(VBerthOwner.class, berthOwnerFilterForm, tablesDataSourcesMap, getPresenterEventBus(), berthOwnerFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
				
		// These property ids are the same ones that clearAllFormFields, clearFieldValueById and
		// the nnlocationId setters later look up in the form.
		Component nnlocationsIdField = berthOwnerFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component dateFrom = berthOwnerFilterFieldCreator.createComponentByPropertyID("dateFrom");
		Component dateTo = berthOwnerFilterFieldCreator.createComponentByPropertyID("dateTo");
		Component nnpomolSifra = berthOwnerFilterFieldCreator.createComponentByPropertyID("nnpomolSifra");
		Component nnobjekt = berthOwnerFilterFieldCreator.createComponentByPropertyID("nnprivezObjekt");
		Component nnprivezNPriveza = berthOwnerFilterFieldCreator.createComponentByPropertyID("nnprivezNPriveza");
		Component owner = berthOwnerFilterFieldCreator.createComponentByPropertyID("owner");

		getProxy().getWebUtilityManager().setWidthToComponents(100,
		        nnlocationsIdField, dateFrom, dateTo, nnpomolSifra, nnobjekt, nnprivezNPriveza, owner);

		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(nnlocationsIdField, dateFrom, dateTo, nnpomolSifra, nnobjekt, nnprivezNPriveza, owner);
		content.addComponent(filtersLayout);
		
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Components stack in call order: the bordered filter row, then the search buttons, then
		// any table added later by addBerthOwnerTable.
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public void clearAllFormFields() {
		// Resets every filter except nnlocationId, so a chosen location survives a clear.
		berthOwnerFilterForm.getField("dateFrom").setValue(null);
		berthOwnerFilterForm.getField("dateTo").setValue(null);
		berthOwnerFilterForm.getField("nnpomolSifra").setValue(null);
		berthOwnerFilterForm.getField("nnprivezObjekt").setValue(null);
		berthOwnerFilterForm.getField("nnprivezNPriveza").setValue(null);
		berthOwnerFilterForm.getField("owner").setValue(null);
	}

	@Override
	public BerthOwnerTablePresenter addBerthOwnerTable(ProxyData tablesProxy, VBerthOwner berthOwnerFilterData) {
		// A fresh EventBus is shared only by this table view and its presenter; the presenter also
		// receives the window's bus.
		EventBus localEventBus = new EventBus();
		berthOwnerTableViewImpl =  new BerthOwnerTableViewImpl(localEventBus, getProxy());
		BerthOwnerTablePresenter berthOwnerTablePresenter = new BerthOwnerTablePresenter(getPresenterEventBus(), localEventBus,
				tablesProxy, berthOwnerTableViewImpl, berthOwnerFilterData);
		// Each call adds another table component and replaces the stored table view reference.
		getLayout().addComponent(berthOwnerTableViewImpl.getLazyCustomTable());
		return berthOwnerTablePresenter;
	}

	@Override
	public void showResultsOnSearch() {
	}

	public BerthOwnerTableViewImpl getBerthOwnerTableView() {
		return berthOwnerTableViewImpl;
	}

	@Override
	public void clearFieldValueById(String fieldId) {
		// fieldId must name a field bound in the form; for an unbound id getField returns null and
		// this line throws.
		berthOwnerFilterForm.getField(fieldId).setValue(null);
	}

	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		berthOwnerFilterForm.getField("nnlocationId").setEnabled(enabled);
	}

	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		berthOwnerFilterForm.getField("nnlocationId").setVisible(visible);
	}

	/**
	 * The dock field must be a BasicComboBox or the cast throws ClassCastException; its entries
	 * are replaced with the given docks.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void updateNnpomolSifraField(List<Nnpomol> docks) {
		((BasicComboBox) berthOwnerFilterForm.getField("nnpomolSifra")).updateBeanContainer(docks, Nnpomol.class, String.class);
	}

	/**
	 * Same as for docks: the berth building field is cast to BasicComboBox and its entries
	 * replaced with the given list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void updateNnprivezObjektField(List<Nnobjekt> berths) {
		((BasicComboBox) berthOwnerFilterForm.getField("nnprivezObjekt")).updateBeanContainer(berths, Nnobjekt.class, String.class);
	}
	
}
