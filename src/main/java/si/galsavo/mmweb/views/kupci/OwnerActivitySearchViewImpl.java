/*
 * Builds the activity search window: a form bound to a VKupciActivity filter bean, a grid of
 * filter fields created by property ID, the search and clear buttons, and the results table. init
 * must run before any add...Filter method or addOwnerActivityTable, because it creates the field
 * creator and the grid these use. Optional filters are appended to the grid in the order they are
 * called. clearAllFormFields empties each field that exists, skipping optional ones that were
 * never added. The results table gets its own event bus, separate from this window's presenter
 * bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class OwnerActivitySearchViewImpl extends BaseViewWindowImpl implements OwnerActivitySearchView {
	
	/**
	 * Form over the filter bean; clearAllFormFields looks its fields up here by property ID.
	 */
	private BeanFieldGroup<VKupciActivity> kupciActivityFilterForm;
	private FieldCreator<VKupciActivity> kupciActivityFilterFieldCreator;
	
	/**
	 * Grid of filter fields; it is created in initLayout, so it is null until init has run.
	 */
	private GridLayout filterContent;
	private SearchButtonsLayout searchButtonsLayout;
	
	private OwnerActivityTableViewImpl ownerActivityTableViewImpl;

	public OwnerActivitySearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VKupciActivity kupciActivityFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(kupciActivityFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VKupciActivity kupciActivityFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is made first because the field creator is built on it, together with the
		// lookup lists keyed by property ID.
		kupciActivityFilterForm = getProxy().getWebUtilityManager().createFormForBean(VKupciActivity.class, kupciActivityFilterData);
		kupciActivityFilterFieldCreator = new FieldCreator<>(VKupciActivity.class, kupciActivityFilterForm, dataSourceMap,
				getPresenterEventBus(), kupciActivityFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Five columns by two rows gives ten cells. The six fixed filters fill six of them, and
		// with all eight optional filters added there are fourteen, so Vaadin's GridLayout grows a
		// third row.
		filterContent = new GridLayout(5, 2);
		filterContent.setSpacing(true);
		Component activityDateFromFilterFromField = kupciActivityFilterFieldCreator.createComponentByPropertyID("activityDateFromFilterFrom");
		Component activityDateFromFilterToField = kupciActivityFilterFieldCreator.createComponentByPropertyID("activityDateFromFilterTo");
		Component activityTypeField = kupciActivityFilterFieldCreator.createComponentByPropertyID("activityType");
		Component activityDescriptionField = kupciActivityFilterFieldCreator.createComponentByPropertyID("activityDescription");
		Component activityCompletedField = kupciActivityFilterFieldCreator.createComponentByPropertyID("activityCompleted");
		Component activitySourceField = kupciActivityFilterFieldCreator.createComponentByPropertyID("activitySource");
		filterContent.addComponents(activityDateFromFilterFromField, activityDateFromFilterToField, activityTypeField,
				activityDescriptionField, activityCompletedField, activitySourceField);
		// Only the completed field is aligned to the cell bottom; the other fields keep the grid's
		// default alignment.
		filterContent.setComponentAlignment(activityCompletedField, Alignment.BOTTOM_LEFT);
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT, 
				true, getProxy().getStyleGenerator()));
		
		// The search buttons get the presenter event bus given to this window, not the table's
		// local one.
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public void addBoatNameFilter() {
		Component boatNameField = kupciActivityFilterFieldCreator.createComponentByPropertyID("boatName");
		filterContent.addComponent(boatNameField);
	}
	
	@Override
	public void addKupciIdMemberFilter() {
		Component idMemberField = kupciActivityFilterFieldCreator.createComponentByPropertyID("kupciIdMember");
		filterContent.addComponent(idMemberField);
	}

	@Override
	public void addKupciPriimekFilter() {
		Component priimekField = kupciActivityFilterFieldCreator.createComponentByPropertyID("kupciPriimek");
		filterContent.addComponent(priimekField);
	}

	@Override
	public void addKupciImeFilter() {
		Component imeField = kupciActivityFilterFieldCreator.createComponentByPropertyID("kupciIme");
		filterContent.addComponent(imeField);
	}
	
	@Override
	public void addKupciManagerFilter() {
		Component kupciManagerField = kupciActivityFilterFieldCreator.createComponentByPropertyID("kupciManager");
		filterContent.addComponent(kupciManagerField);
	}
	
	@Override
	public void addKupciVrstaFilter() {
		Component kupciVrstaField = kupciActivityFilterFieldCreator.createComponentByPropertyID("kupciVrsta");
		filterContent.addComponent(kupciVrstaField);
	}

	@Override
	public void addKupciNdrzavaFilter() {
		Component kupciNdrzavaField = kupciActivityFilterFieldCreator.createComponentByPropertyID("kupciNdrzava");
		filterContent.addComponent(kupciNdrzavaField);
	}

	@Override
	public void addKupciKodaJezikaFilter() {
		Component kupciKodaJezikaField = kupciActivityFilterFieldCreator.createComponentByPropertyID("kupciKodaJezika");
		filterContent.addComponent(kupciKodaJezikaField);
	}
	
	@Override
	public OwnerActivityTablePresenter addOwnerActivityTable(ProxyData proxyData, Class<?> callerClass, VKupciActivity kupciActivityFilterData) {
		// A fresh local bus links only the table view and its presenter. The presenter also
		// receives this window's presenter bus, in the position where the search presenter takes
		// its global bus.
		EventBus localEventBus = new EventBus();
		ownerActivityTableViewImpl = new OwnerActivityTableViewImpl(localEventBus, getProxy());
		OwnerActivityTablePresenter fileDataTablePresenter = new OwnerActivityTablePresenter(getPresenterEventBus(), localEventBus,
				proxyData, ownerActivityTableViewImpl, callerClass, kupciActivityFilterData);
		// The table is added after the filters and search buttons, so it sits below them in the
		// window layout.
		getLayout().addComponent(ownerActivityTableViewImpl.getLazyCustomTable());
		return fileDataTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// The fields cleared here without a check are created by initLayout on every init, so
		// getField finds them.
		kupciActivityFilterForm.getField("activityDateFromFilterFrom").setValue(null);
		kupciActivityFilterForm.getField("activityDateFromFilterTo").setValue(null);
		kupciActivityFilterForm.getField("activityType").setValue(null);
		kupciActivityFilterForm.getField("activityDescription").setValue(null);
		kupciActivityFilterForm.getField("activitySource").setValue(null);
		// the boat and owner filters exist only when they were added to the form
		if(Objects.nonNull(kupciActivityFilterForm.getField("boatName"))) {
			kupciActivityFilterForm.getField("boatName").setValue(null);
		}
		if(Objects.nonNull(kupciActivityFilterForm.getField("kupciIdMember"))) {
			kupciActivityFilterForm.getField("kupciIdMember").setValue(null);
		}
		if(Objects.nonNull(kupciActivityFilterForm.getField("kupciPriimek"))) {
			kupciActivityFilterForm.getField("kupciPriimek").setValue(null);
		}
		if(Objects.nonNull(kupciActivityFilterForm.getField("kupciIme"))) {
			kupciActivityFilterForm.getField("kupciIme").setValue(null);
		}
		if(Objects.nonNull(kupciActivityFilterForm.getField("kupciManager"))) {
			kupciActivityFilterForm.getField("kupciManager").setValue(null);
		}
		if(Objects.nonNull(kupciActivityFilterForm.getField("kupciVrsta"))) {
			kupciActivityFilterForm.getField("kupciVrsta").setValue(null);
		}
		if(Objects.nonNull(kupciActivityFilterForm.getField("kupciNdrzava"))) {
			kupciActivityFilterForm.getField("kupciNdrzava").setValue(null);
		}
		if(Objects.nonNull(kupciActivityFilterForm.getField("kupciKodaJezika"))) {
			kupciActivityFilterForm.getField("kupciKodaJezika").setValue(null);
		}
	}

	@Override
	public void showResultsOnSearch() {
	}
	
	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// Pairs with removeSearchButtonClickShortcut; the Enter key shortcut is added to and
		// removed from the search button itself.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}
	
	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}
	
	public OwnerActivityTableViewImpl getOwnerActivityTableView() {
		return ownerActivityTableViewImpl;
	}
	
	@Override
	public void setKupciActivityFilterDataSource(VKupciActivity kupciActivityFilterData) {
		// Rebinds the existing form and its fields to another filter bean without rebuilding the
		// layout; the table presenter keeps whatever bean it was created with.
		kupciActivityFilterForm.setItemDataSource(kupciActivityFilterData);
	}
}
