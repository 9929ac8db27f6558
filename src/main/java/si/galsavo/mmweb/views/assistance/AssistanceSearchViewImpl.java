/*
 * Builds the assistance search window. Filter fields bound to a VAssistance bean sit in a
 * six-by-two grid inside a wrapper from the web utility manager, the search buttons go below it,
 * and addAssistanceTable adds the results table under both. init must come before every other
 * call, since those use the form, the grid and the search buttons it creates. The boat name filter
 * is optional and is added into the grid's second row only on request. For that reason
 * clearAllFormFields checks that the field exists before clearing it.
 */
package si.galsavo.mmweb.views.assistance;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class AssistanceSearchViewImpl extends BaseViewWindowImpl implements AssistanceSearchView {

	private BeanFieldGroup<VAssistance> assistanceFilterForm;
	private FieldCreator<VAssistance> assistanceFilterFieldCreator;
	/**
	 * Kept as a field so addBoatNameFilter can add a component to it after init.
	 */
	private GridLayout filterContent;
	private AssistanceTableViewImpl assistanceTableView;
	/**
	 * Kept as a field so the Enter-key shortcut methods can reach its search button.
	 */
	private SearchButtonsLayout searchButtonsLayout;

	public AssistanceSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(VAssistance assistanceFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(assistanceFilterData, dataSourceMap);
		// initLayout uses the field creator, so the form and creator must exist first.
		initLayout();
	}

	private void initFormsAndFieldCreators(VAssistance assistanceFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		assistanceFilterForm = getProxy().getWebUtilityManager().createFormForBean(VAssistance.class, assistanceFilterData);
		assistanceFilterFieldCreator = new FieldCreator<VAssistance>(VAssistance.class, assistanceFilterForm, dataSourceMap,
				getPresenterEventBus(), assistanceFilterData, getProxy().getFieldCreatorProxyData());
		
	}

	private void initLayout() {
		// Six columns and two rows: row 0 takes the six standard filters, leaving row 1 for the
		// optional boat name filter.
		filterContent = new GridLayout(6, 2);
		filterContent.setSpacing(true);
		
		Component assistanceDateFromField = assistanceFilterFieldCreator.createComponentByPropertyID("assistanceDateFrom");
		Component assistanceDateToField = assistanceFilterFieldCreator.createComponentByPropertyID("assistanceDateTo");
		Component assistanceTypeField = assistanceFilterFieldCreator.createComponentByPropertyID("assistanceType");
		Component statusField = assistanceFilterFieldCreator.createComponentByPropertyID("status");
		Component kupciManagerField = assistanceFilterFieldCreator.createComponentByPropertyID("kupciManager");
		Component kupciVrstaField = assistanceFilterFieldCreator.createComponentByPropertyID("kupciVrsta");
		
		int row = 0;
		filterContent.addComponent(assistanceDateFromField, 0, row);
		filterContent.addComponent(assistanceDateToField, 1, row);
		filterContent.addComponent(assistanceTypeField, 2, row);
		filterContent.addComponent(statusField, 3, row);
		filterContent.addComponent(kupciManagerField, 4, row);
		filterContent.addComponent(kupciVrstaField, 5, row);
		
		// The grid is wrapped and aligned middle-left before being placed in the window layout.
		HorizontalLayout filtersLayout = getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator());
		
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());		
		// Filters first, then buttons; a table added later by addAssistanceTable lands below both.
		getLayout().addComponent(filtersLayout);
		getLayout().addComponent(searchButtonsLayout);
		
	}

	@Override
	public AssistanceTablePresenter addAssistanceTable(ProxyData proxyData, Class<?> callerClass, VAssistance assistanceFilterData) {
		// A new bus for each table keeps table-internal events off the presenter bus; the table
		// presenter receives both buses.
		EventBus localEventBus = new EventBus();
		assistanceTableView = new AssistanceTableViewImpl(localEventBus, getProxy());
		AssistanceTablePresenter assistanceTablePresenter =
				new AssistanceTablePresenter(getPresenterEventBus(), localEventBus, proxyData, assistanceTableView, callerClass, assistanceFilterData);
		// A second call would add another table and replace assistanceTableView.
		getLayout().addComponent(assistanceTableView.getLazyCustomTable());
		return assistanceTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Each of the six filters that init always creates is reset to null, so these lookups
		// cannot return null.
		assistanceFilterForm.getField("assistanceDateFrom").setValue(null);
		assistanceFilterForm.getField("assistanceDateTo").setValue(null);
		assistanceFilterForm.getField("assistanceType").setValue(null);
		assistanceFilterForm.getField("status").setValue(null);
		assistanceFilterForm.getField("kupciManager").setValue(null);
		assistanceFilterForm.getField("kupciVrsta").setValue(null);
		// the boat name filter exists only when it was added
		if(Objects.nonNull(assistanceFilterForm.getField("boatName"))) {
			assistanceFilterForm.getField("boatName").setValue(null);
		}
	}

	@Override
	public void showResultsOnSearch() {
	}
	
	@Override
	public void addBoatNameFilter() {
		// Must follow init, which creates both the field creator and filterContent.
		Component boatNameField = assistanceFilterFieldCreator.createComponentByPropertyID("boatName");
		// Without coordinates the grid puts the field in its next free cell; with row 0 full, it
		// goes into the second row.
		filterContent.addComponent(boatNameField);
	}

	public AssistanceTableViewImpl getAssistanceTableView() {
		return assistanceTableView;
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// Adds the Enter key as a shortcut for the search button; removeSearchButtonClickShortcut
		// takes it off again.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// Hidden fields keep their values, and clearAllFormFields still clears them.
		assistanceFilterForm.getField(id).setVisible(visible);		
	}

}
