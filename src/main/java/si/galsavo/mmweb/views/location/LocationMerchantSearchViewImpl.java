/*
 * Builds a window with a search form over NnlocationMerchant, followed by a lazily paged result
 * table. The form binds the filter entity, and a field creator produces the merchantUuid and
 * active fields. A search-buttons bar built with the presenter event bus sits below these fields.
 * Closing the window is reported on that bus. The table view gets its own event bus, while its
 * presenter also receives this window's presenter bus.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.events.base.WindowClosedEvent;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class LocationMerchantSearchViewImpl extends BaseViewWindowImpl implements LocationMerchantSearchView {
	
	private BeanFieldGroup<NnlocationMerchant> form;
	private FieldCreator<NnlocationMerchant> fieldCreator;
	private VerticalLayout searchLayout;
	private LocationMerchantTableViewImpl locationMerchantTableViewImpl;
	
	public LocationMerchantSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		// Field initializers run after the super call returns and before this line, so
		// closeListener is already non-null here.
		addCloseListener(closeListener);
	}
	
	private Window.CloseListener closeListener = new Window.CloseListener() {
		@Override
		public void windowClose(Window.CloseEvent e) {
			// The search presenter picks up this WindowClosedEvent and relays it on the global
			// bus.
			getPresenterEventBus().post(new WindowClosedEvent());
		}
	};

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(NnlocationMerchant filterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: initLayout asks the field creator for components, so the form and field
		// creator must exist first.
		initFormsAndFieldCreators(filterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(NnlocationMerchant filterData, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(NnlocationMerchant.class, filterData);
		fieldCreator = new FieldCreator<>(NnlocationMerchant.class, form, dataSourceMap, getPresenterEventBus(), filterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		searchLayout = new VerticalLayout();
		searchLayout.setSpacing(true);
		
		GridLayout contentGrid = new GridLayout(2, 1);
		contentGrid.setSpacing(true);
		
		// The property ids must match NnlocationMerchant bean properties, because the field
		// creator builds components by property name.
		Component merchantIdField = fieldCreator.createComponentByPropertyID("merchantUuid");
		Component activeField = fieldCreator.createComponentByPropertyID("active");
		int row = 0;
		contentGrid.addComponent(merchantIdField, 0, row);
		contentGrid.addComponent(activeField, 1, row);
		contentGrid.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		
		searchLayout.addComponent(contentGrid);
		searchLayout.addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));

		// This layout is appended before addLocationMerchantTable adds the table, so the form sits
		// above the results.
		getLayout().addComponent(searchLayout);
	}

	@Override
	public LocationMerchantTablePresenter addLocationMerchantTable(ProxyData proxyData, NnlocationMerchant filterData) {
		// The table view gets a fresh bus. The table presenter receives this window's presenter
		// bus as its global bus and this local bus as its own presenter bus.
		EventBus localEventBus = new EventBus();
		
		locationMerchantTableViewImpl = new LocationMerchantTableViewImpl(localEventBus, getProxy());
		LocationMerchantTablePresenter locationMerchantTablePresenter = new LocationMerchantTablePresenter(getPresenterEventBus(), localEventBus, proxyData, locationMerchantTableViewImpl, filterData);
		
		getLayout().addComponent(locationMerchantTableViewImpl.getLazyCustomTable());
		return locationMerchantTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// Only merchantUuid is reset, so the active field keeps its value. form must already
		// exist, which means init must have run.
		form.getField("merchantUuid").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	@Override
	public void closeView() {
		close();
	}

	public LocationMerchantTableViewImpl getLocationMerchantTableView() {
		return locationMerchantTableViewImpl;
	}
}
