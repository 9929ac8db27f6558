/*
 * Vaadin window for the create-service dialog, made of one combo box for the service group
 * template bound to an MStoritve, a hidden editable table of quantity templates, and the common
 * buttons layout. The buttons, messages and follow-up views all get the presenter event bus, so
 * the presenter can receive their events on it. init must run before addServiceTemplateTable,
 * because the table goes into a layout created in initLayout.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ServiceCreateFormViewImpl extends BaseViewWindowImpl implements ServiceCreateFormView {
	
	/**
	 * Set in init; setIdServiceGroupTemplateFieldValue and focusByPropertyId read fields from it,
	 * so they work only after init.
	 */
	private BeanFieldGroup<MStoritve> mStoritveForm;
	private FieldCreator<MStoritve> mStoritveFieldCreator;
	private VerticalLayout tableLayout;
	/**
	 * Set by addServiceTemplateTable; setServiceTemplateTableVisible and focusTable need it.
	 */
	private ServiceTemplateTableViewImpl serviceTemplateTableViewImpl;
	
	public ServiceCreateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}
	
	@Override
	public void init(MStoritve mStoritve, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(mStoritve, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(MStoritve mStoritve, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form binds the given MStoritve, and the field creator builds its fields using the
		// data sources keyed by property id, such as idServiceGroupTemplate.
		mStoritveForm = getProxy().getWebUtilityManager().createFormForBean(MStoritve.class, mStoritve);
		mStoritveFieldCreator = new FieldCreator<>(MStoritve.class, mStoritveForm, dataSourceMap,
				getPresenterEventBus(), mStoritve, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// A 1 by 1 grid that holds only the group template combo box.
		GridLayout mainContentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(1, 1, getProxy().getStyleGenerator());
		mainContentGrid.setSizeFull();
		
		Component idServiceGroupTemplateField = mStoritveFieldCreator.createComponentByPropertyID("idServiceGroupTemplate");
		mainContentGrid.addComponent(idServiceGroupTemplateField, 0, 0);
		
		// Stays empty until addServiceTemplateTable puts the quantity table in it, which keeps the
		// table between the grid and the buttons.
		tableLayout = new VerticalLayout();
		
		getLayout().addComponents(mainContentGrid, tableLayout, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}
	
	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}		
	
	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}
	@Override
	public void showQuestion(String questionId, String message) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(),questionId,message);
	}
	
	@Override
	public ServiceTemplateTablePresenter addServiceTemplateTable(ProxyData proxyData, VServiceTemplate serviceTemplateFilterData) {
		// The table view and its presenter share a new local bus, while the dialog's presenter bus
		// is passed to the table presenter as well.
		EventBus localEventBus = new EventBus();
		serviceTemplateTableViewImpl = new ServiceTemplateTableViewImpl(localEventBus, getProxy());
		ServiceTemplateTablePresenter tablePresenter = new ServiceTemplateTablePresenter(getPresenterEventBus(),
				localEventBus, proxyData, serviceTemplateTableViewImpl, serviceTemplateFilterData,
				5, "INSERT_QUANTITY_TABLE_PROPERTY_SET_ID");
		tableLayout.addComponent(serviceTemplateTableViewImpl.getLazyCustomTable());
		serviceTemplateTableViewImpl.getLazyCustomTable().setEnabled(true);
		
		// The factory creates input fields for the editable cells and keeps them, so focusTable
		// can look one up by row id and property.
		serviceTemplateTableViewImpl.getLazyCustomTable().getCustomTable().setTableFieldFactory(
				new CustomTableFieldFactory(VServiceTemplate.class, null,
						getPresenterEventBus(), 
						getProxy().getFieldCreatorProxyData(),serviceTemplateTableViewImpl.getLazyCustomTable().getCustomTable().getTcHelper()));
		serviceTemplateTableViewImpl.getLazyCustomTable().getCustomTable().setEditable(true);
		// Tags the table with the id that the presenter compares in its TableLeftClickEvent
		// handler.
		serviceTemplateTableViewImpl.getLazyCustomTable().getCustomTable().setTableId(ServiceCreateFormPresenter.QUANTITY_INSERT_TABLE_ID);
		// Hidden until the chosen group has quantity templates; the footer and page navigation are
		// hidden as well.
		serviceTemplateTableViewImpl.getLazyCustomTable().setVisible(false);
		serviceTemplateTableViewImpl.setFooterVisible(false);
		serviceTemplateTableViewImpl.setPageNavigationVisible(false);
		
		
		
		return tablePresenter;
	}
	
	@Override
	public void setServiceTemplateTableVisible(boolean visible) {
		serviceTemplateTableViewImpl.getLazyCustomTable().setVisible(visible);
		// The table is enabled again on every call, whether it is shown or hidden.
		serviceTemplateTableViewImpl.getLazyCustomTable().setEnabled(true);
	}

	@Override
	public void setIdServiceGroupTemplateFieldValue(Long idServiceGroupTemplate) {
		// The field for this property is cast to BasicComboBox so an entry can be selected by its
		// id.
		BasicComboBox basicComboBox = (BasicComboBox) mStoritveForm.getField("idServiceGroupTemplate");
		basicComboBox.selectValueById(idServiceGroupTemplate);
	}	
	
	@Override
	public void focusByPropertyId(String propertyId) {
		mStoritveForm.getField(propertyId).focus();
	}
	
	@Override
	public void focusTable(Object itemId,String propertyID) {
		// Looks up the cell field the factory made for this row and property; when none is found,
		// nothing is focused.
		Component textField = ((CustomTableFieldFactory)serviceTemplateTableViewImpl.getLazyCustomTable().getCustomTable().getTableFieldFactory()).getFieldFromFieldsMap(itemId, propertyID);
		AbstractTextField focusComponent = ((AbstractTextField)textField);
		if (Objects.nonNull(focusComponent)) {
			focusComponent.focus();
			focusComponent.selectAll();
		}
	}
	
	@Override
	public void sendEventWithDelay(Object event, int delayInMilis) {
		// The web utility manager delivers the event on the presenter bus after the given delay.
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), event, delayInMilis);
	}

	@Override
	public ServiceTemplateSearchPresenter showServiceTemplateSearchView(VServiceTemplate serviceTemplateFilterData) {
		// The search view gets the presenter bus, and its presenter is returned so the dialog can
		// close that view later.
		return getProxy().getViewShower().showServiceTemplateSearchView(getPresenterEventBus(), serviceTemplateFilterData);
	}
	
	@Override
	public void showServiceCheckFormView(List<MStoritve> services) {
		getProxy().getViewShower().showServiceCheckFormView(getPresenterEventBus(), services);
	}
	
	@Override
	public ServiceFormPresenter showServiceFormView(MStoritve service) {
		return getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), service);
	}
}
