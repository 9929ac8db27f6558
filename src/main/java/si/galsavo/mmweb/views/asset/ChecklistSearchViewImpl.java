/*
 * Builds the checklist search window. init binds a form to the filter bean and lays out its name
 * and active fields above the search buttons. addChecklistTable then appends the lazy table with
 * its own presenter. Each call appends to the layout, so calling init before addChecklistTable is
 * what puts the table last.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class ChecklistSearchViewImpl extends BaseViewWindowImpl implements ChecklistSearchView {

	private BeanFieldGroup<VChecklist> filterForm;
	private ChecklistTableViewImpl checklistTableViewImpl;

	public ChecklistSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VChecklist checklistFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VChecklist.class, checklistFilterData);
		FieldCreator<VChecklist> fieldCreator = new FieldCreator<>(VChecklist.class, filterForm, dataSourceMap, getPresenterEventBus(),
				checklistFilterData, getProxy().getFieldCreatorProxyData());
		Component nameField = fieldCreator.createComponentByPropertyID("name");
		Component activeField = fieldCreator.createComponentByPropertyID("active");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(nameField, activeField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public ChecklistTablePresenter addChecklistTable(ProxyData proxy, VChecklist checklistFilterData) {
		// The table gets a fresh local bus for its own events. This view's presenter bus is passed
		// as its global bus, so whatever the table posts there reaches the search window's
		// presenter bus.
		EventBus localEventBus = new EventBus();
		checklistTableViewImpl = new ChecklistTableViewImpl(localEventBus, getProxy());
		ChecklistTablePresenter tablePresenter = new ChecklistTablePresenter(getPresenterEventBus(), localEventBus, proxy, checklistTableViewImpl,
				checklistFilterData);
		// Appended after the filter row and search buttons that init added.
		getLayout().addComponent(checklistTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Setting the bound field to null clears the name filter.
		filterForm.getField("name").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * ChecklistManagerViewImpl uses this to reach the table's paging bar; it is null until
	 * addChecklistTable has run.
	 */
	public ChecklistTableViewImpl getChecklistTableView() {
		return checklistTableViewImpl;
	}
}
