/*
 * Vaadin window that implements the search view. init binds the caller's filter bean to a
 * BeanFieldGroup and lays out four filter fields in one row, with search buttons under them.
 * addExternalApplicationTable creates the table view and its presenter on a new local EventBus and
 * appends the table below the buttons. Every by-id field method goes through the form, so init
 * must have run before any of them is called.
 */
package si.galsavo.mmweb.views.externalapp;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class ExternalApplicationSearchViewImpl extends BaseViewWindowImpl implements ExternalApplicationSearchView {

	private BeanFieldGroup<ExternalApplication> externalApplicationFilterForm;
	private FieldCreator<ExternalApplication> externalApplicationFilterFieldCreator;
	private ExternalApplicationTableViewImpl externalApplicationTableViewImpl;	
	
	public ExternalApplicationSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(ExternalApplication externalApplicationFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(externalApplicationFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(ExternalApplication externalApplicationFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to the bean instance the presenter holds, which is also the one passed
		// to the table presenter.
		externalApplicationFilterForm = getProxy().getWebUtilityManager().createFormForBean(ExternalApplication.class, externalApplicationFilterData);
		externalApplicationFilterFieldCreator = new FieldCreator<>(ExternalApplication.class, externalApplicationFilterForm, dataSourceMap,
				getPresenterEventBus(), externalApplicationFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);

		// These ids must be ExternalApplication properties; they are also the ids the presenter
		// clears on a clear click.
		Component applicationNameField = externalApplicationFilterFieldCreator.createComponentByPropertyID("applicationName");
		Component clientIdField = externalApplicationFilterFieldCreator.createComponentByPropertyID("clientId");
		Component tenantIdField = externalApplicationFilterFieldCreator.createComponentByPropertyID("tenantId");
		Component activeField = externalApplicationFilterFieldCreator.createComponentByPropertyID("active");

        HorizontalLayout firstRowLayout = new HorizontalLayout();
        firstRowLayout.setSpacing(true);
        firstRowLayout.addComponents(applicationNameField, clientIdField, tenantIdField, activeField);
        // Only the active field is aligned to the bottom of the row; the other three keep the
        // layout's default alignment.
        firstRowLayout.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
        content.addComponent(firstRowLayout);

        // Gets the presenter event bus so the search and clear buttons reach the presenter's
        // @Subscribe handlers.
        SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
        // Added to the outer layout, not to the bordered box, so the buttons sit below the filter
        // row.
        getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public ExternalApplicationTablePresenter addExternalApplicationTable(ProxyData proxyData, 
			ExternalApplication externalApplicationFilterData) {
		// A new bus for each table keeps the table's own events apart. The table presenter gets
		// the window's presenter bus as its global bus.
		EventBus localEventBus = new EventBus();
		externalApplicationTableViewImpl = new ExternalApplicationTableViewImpl(localEventBus, getProxy());
		
		ExternalApplicationTablePresenter externalApplicationTablePresenter = 
				new ExternalApplicationTablePresenter(getPresenterEventBus(), 
						localEventBus, proxyData, externalApplicationTableViewImpl, externalApplicationFilterData);
		// The presenter calls this after init, so the table comes after the filter box and the
		// buttons.
		getLayout().addComponent(externalApplicationTableViewImpl.getLazyCustomTable());
		return externalApplicationTablePresenter;
	}
	
	public ExternalApplicationTableViewImpl getExternalApplicationTableView() {
		return externalApplicationTableViewImpl;
	}

	@Override
	public void showResultsOnSearch() {
		
	}

    @Override
    public void clearFieldValueById(String propertyId) {
        // The id must be bound by the form. Setting null empties the field.
        externalApplicationFilterForm.getField(propertyId).setValue(null);
    }

    @Override
    public void setFieldEnabledById(String propertyId, boolean enabled) {
        externalApplicationFilterForm.getField(propertyId).setEnabled(enabled);
    }

    @Override
    public void setFieldVisibleById(String propertyId, boolean visible) {
        externalApplicationFilterForm.getField(propertyId).setVisible(visible);
    }
}
