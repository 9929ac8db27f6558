/*
 * Builds the window for editing a location bean. init creates a field group bound to the bean and
 * a field creator, then lays out nine fields on a two-column grid with the common button bar under
 * it. Every later setter looks its field up in that field group by property ID, so it works only
 * after init and only for IDs created in the layout. Messages go through the window manager, and
 * warnings and errors are also given the presenter bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class WarehouseFormViewImpl extends BaseViewWindowImpl implements WarehouseFormView {

	/**
	 * Created in init and null before it, so any field setter called earlier fails.
	 */
	private BeanFieldGroup<SLokacije> sLokacijeForm;
	
	/**
	 * Builds each field from a property ID of the same bean, with the data source map and the
	 * presenter bus passed in at construction.
	 */
	private FieldCreator<SLokacije> sLokacijeFieldCreator;
	
	public WarehouseFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SLokacije sLokacije, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(sLokacije, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(SLokacije sLokacije, Map<String, ListDataSource<?>> dataSourceMap) {
		sLokacijeForm = getProxy().getWebUtilityManager().createFormForBean(SLokacije.class, sLokacije);
		sLokacijeFieldCreator = new FieldCreator<>(SLokacije.class, sLokacijeForm, dataSourceMap,
				getPresenterEventBus(), sLokacije, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Two columns by five rows: four rows of pairs, with selectable alone in the last row.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 5,
				getProxy().getStyleGenerator());
		Component nnlocationIdField = sLokacijeFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idLokacijaField = sLokacijeFieldCreator.createComponentByPropertyID("idLokacija");
		Component nazivField = sLokacijeFieldCreator.createComponentByPropertyID("naziv");
		Component interniOpisField = sLokacijeFieldCreator.createComponentByPropertyID("interniOpis");
		Component startDateField = sLokacijeFieldCreator.createComponentByPropertyID("startDate");
		Component sortConcludeField = sLokacijeFieldCreator.createComponentByPropertyID("sortConclude");
		Component centralField = sLokacijeFieldCreator.createComponentByPropertyID("central");
		Component idCentralField = sLokacijeFieldCreator.createComponentByPropertyID("idCentral");
		Component selectableField = sLokacijeFieldCreator.createComponentByPropertyID("selectable");
		int row = 0;
		contentGrid.addComponent(nnlocationIdField, 0, row); contentGrid.addComponent(idLokacijaField, 1, row); row++;
		contentGrid.addComponent(nazivField, 0, row); contentGrid.addComponent(interniOpisField, 1, row); row++;
		contentGrid.addComponent(startDateField, 0, row); contentGrid.addComponent(sortConcludeField, 1, row); row++;
		contentGrid.addComponent(centralField, 0, row); contentGrid.addComponent(idCentralField, 1, row); row++;
		contentGrid.addComponent(selectableField, 0, row);
		// These two fields sit at the bottom-left of their cells rather than at the default
		// position.
		contentGrid.setComponentAlignment(centralField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(selectableField, Alignment.BOTTOM_LEFT);
		
		// The button bar is built on the presenter bus and the locale, and it sits below the grid.
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setIdLokacijaFieldInputRequired() {
		// Like the enable and visible setters, this fetches the field by property ID, so the ID
		// must match one created in initLayout.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sLokacijeForm.getField("idLokacija"));
	}

	@Override
	public void setNazivFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sLokacijeForm.getField("naziv"));		
	}
	
	@Override
	public void setIdCentralFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sLokacijeForm.getField("idCentral"));				
	}

	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		sLokacijeForm.getField("nnlocationId").setEnabled(enabled);
	}

	@Override
	public void setIdLokacijaFieldEnabled(boolean enabled) {
		sLokacijeForm.getField("idLokacija").setEnabled(enabled);
	}

	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		sLokacijeForm.getField("nnlocationId").setVisible(visible);
	}

	@Override
	public void setIdCentralFieldVisible(boolean visible) {
		sLokacijeForm.getField("idCentral").setVisible(visible);
	}

	/**
	 * Casts the idCentral field to BasicComboBox and selects by ID, so the field creator must
	 * build that property as a combo box; any other field type throws ClassCastException.
	 */
	@Override
	public void setIdCentralFieldValue(String value) {
		((BasicComboBox)sLokacijeForm.getField("idCentral")).selectValueById(value);
	}

}
