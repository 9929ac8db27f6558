/*
 * Vaadin window for searching bookkeeping rules. A BeanFieldGroup binds the filter fields to the
 * filter object that the presenter passes in, and a FieldCreator builds each field from its
 * property id, using the data-source map for combo boxes. The layout stacks the filter grid, the
 * search and clear buttons, and then the lazy table, which addBookkeepingRulesTable creates with
 * its own local event bus.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class BookkeepingRulesSearchViewImpl extends BaseViewWindowImpl implements BookkeepingRulesSearchView {
	
	private BeanFieldGroup<BookkeepingRules> bookkeepingRulesFilterForm;
	private FieldCreator<BookkeepingRules> bookkeepingRulesFilterFieldCreator;
	
	private BookkeepingRulesTableViewImpl bookkeepingRulesTableViewImpl;

	public BookkeepingRulesSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// The constructor builds no content; the presenter must call init before
		// addBookkeepingRulesTable so that the table appears below the filters.
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(BookkeepingRules bookkeepingRulesFilterData, Map<String, ListDataSource<?>> dataSourceMap, boolean isLocations) {
		initFormsAndFieldCreators(bookkeepingRulesFilterData, dataSourceMap);
		initLayout(isLocations);
	}
	
	private void initFormsAndFieldCreators(BookkeepingRules bookkeepingRulesFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to the same filter object the table presenter queries, so edits to the
		// fields feed the next search.
		bookkeepingRulesFilterForm = getProxy().getWebUtilityManager().createFormForBean(BookkeepingRules.class, bookkeepingRulesFilterData);
		bookkeepingRulesFilterFieldCreator = new FieldCreator<>(BookkeepingRules.class, bookkeepingRulesFilterForm, dataSourceMap, 
				getPresenterEventBus(), bookkeepingRulesFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout(boolean isLocations) {
		// Five columns by two rows: column 0 is kept for the location field, and columns 1 to 4
		// hold the other eight fields.
		GridLayout contentGrid = new GridLayout(5, 2);
		contentGrid.setSpacing(true);
		Component nnlocationIdField = null;
		if(isLocations) {
			// The location field is created only when the locations module is on, so
			// nnlocationIdField stays null otherwise and is never added.
			nnlocationIdField = bookkeepingRulesFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		}
		Component typeField = bookkeepingRulesFilterFieldCreator.createComponentByPropertyID("type");
		Component opisField = bookkeepingRulesFilterFieldCreator.createComponentByPropertyID("description");
		Component dataField = bookkeepingRulesFilterFieldCreator.createComponentByPropertyID("dataCode");
		Component conditionField = bookkeepingRulesFilterFieldCreator.createComponentByPropertyID("condition1");
		Component accountField = bookkeepingRulesFilterFieldCreator.createComponentByPropertyID("account");
		Component accountForeignField = bookkeepingRulesFilterFieldCreator.createComponentByPropertyID("accountForeign");
		Component contraAccountField = bookkeepingRulesFilterFieldCreator.createComponentByPropertyID("contraAccount");
		Component profitCenterField = bookkeepingRulesFilterFieldCreator.createComponentByPropertyID("profitCenter");
		
		int row = 0;
		if(isLocations) {
			contentGrid.addComponent(nnlocationIdField, 0, row);
		}
		contentGrid.addComponent(typeField, 1, row);
		contentGrid.addComponent(opisField, 2, row);
		contentGrid.addComponent(dataField, 3, row);
		contentGrid.addComponent(conditionField, 4, row);
		// The second row also starts at column 1, so account lines up under type, leaving column 0
		// empty in row 1 in every case and in row 0 when locations are off.
		row++;
		contentGrid.addComponent(accountField, 1, row);
		contentGrid.addComponent(accountForeignField, 2, row);
		contentGrid.addComponent(contraAccountField, 3, row);
		contentGrid.addComponent(profitCenterField, 4, row);
		
		HorizontalLayout filtersLayout = getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, 
				getProxy().getStyleGenerator());
		
		// These buttons post the search and clear click events on the presenter bus, which
		// BookkeepingRulesSearchPresenter handles.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponent(filtersLayout);
		getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public BookkeepingRulesTablePresenter addBookkeepingRulesTable(ProxyData proxyData, BookkeepingRules bookkeepingRulesFilterData) {
		// The table gets a fresh bus for its own view events, while this window's presenter bus
		// becomes the table presenter's global bus, so table events stay separate from this
		// window's.
		EventBus localEventBus = new EventBus();
		bookkeepingRulesTableViewImpl = new BookkeepingRulesTableViewImpl(localEventBus, getProxy());
		BookkeepingRulesTablePresenter tablePresenter = new BookkeepingRulesTablePresenter(getPresenterEventBus(),
				localEventBus, proxyData, bookkeepingRulesTableViewImpl, bookkeepingRulesFilterData);
		// Only the table component is added, after the filters and buttons that init placed
		// earlier.
		getLayout().addComponent(bookkeepingRulesTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// Eight fields are set to null; the location field is not touched here, and nothing is
		// searched until the user clicks search.
		bookkeepingRulesFilterForm.getField("description").setValue(null);
		bookkeepingRulesFilterForm.getField("type").setValue(null);
		bookkeepingRulesFilterForm.getField("dataCode").setValue(null);
		bookkeepingRulesFilterForm.getField("condition1").setValue(null);
		bookkeepingRulesFilterForm.getField("account").setValue(null);
		bookkeepingRulesFilterForm.getField("accountForeign").setValue(null);
		bookkeepingRulesFilterForm.getField("contraAccount").setValue(null);
		bookkeepingRulesFilterForm.getField("profitCenter").setValue(null);
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean isVisible) {
		// fieldId must name a property bound to the filter form; "description" or "type" are
		// examples.
		bookkeepingRulesFilterForm.getField(fieldId).setVisible(isVisible);
	}

	@Override
	public void showResultsOnSearch() {
	}
	
	public BookkeepingRulesTableViewImpl getBookkeepingRulesTableView() {
		return bookkeepingRulesTableViewImpl;
	}

}
