/*
 * Builds the translation search window. init binds a form to the shared VPrevodData bean, lays the
 * six filter fields in a grid inside a full-size wrapper, and adds the search buttons.
 * addPrevodDataTable then appends the lazy table. The table view and its presenter get a new local
 * EventBus, and the presenter also gets this window's presenter bus as its outer bus.
 * clearAllFormFields uses the same property list as init, so it resets every field the form shows.
 */
package si.galsavo.mmweb.views.translation;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class PrevodDataSearchViewImpl extends BaseViewWindowImpl implements PrevodDataSearchView {

	/**
	 * Used both to build and to clear the filter, so an id added here appears in the form and is
	 * also cleared.
	 */
	private static final String[] FILTER_PROPERTY_IDS = { VPrevodData.ID_PREVODA, VPrevodData.KODA_JEZIKA, VPrevodData.NAME,
			VPrevodData.TRANSLTEXT, VPrevodData.TRANSLATED, VPrevodData.UNTRANSLATED };

	private BeanFieldGroup<VPrevodData> prevodDataFilterForm;
	private FieldCreator<VPrevodData> prevodDataFilterFieldCreator;
	private PrevodDataTableViewImpl prevodDataTableViewImpl;

	public PrevodDataSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// No width is passed, unlike the other windows shown.
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		// Sets the window caption directly.
		setCaption(caption);
	}

	@Override
	public void init(VPrevodData prevodDataFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		prevodDataFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPrevodData.class, prevodDataFilterData);
		prevodDataFilterFieldCreator = new FieldCreator<>(VPrevodData.class, prevodDataFilterForm, dataSourceMap, getPresenterEventBus(),
				prevodDataFilterData, getProxy().getFieldCreatorProxyData());
		// The grid has 4 columns by 2 rows. The six fields fill it left to right: four in the
		// first row, two in the second.
		GridLayout filterContent = new GridLayout(4, 2);
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(prevodDataFilterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT, true,
				getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public PrevodDataTablePresenter addPrevodDataTable(ProxyData proxy, VPrevodData prevodDataFilterData) {
		// The table gets its own bus, so its internal events stay apart from this window's.
		EventBus localEventBus = new EventBus();
		prevodDataTableViewImpl = new PrevodDataTableViewImpl(localEventBus, getProxy());
		PrevodDataTablePresenter presenter = new PrevodDataTablePresenter(getPresenterEventBus(), localEventBus, proxy, prevodDataTableViewImpl,
				prevodDataFilterData);
		// Appended after the filter and buttons, so the table sits below them.
		getLayout().addComponent(prevodDataTableViewImpl.getLazyCustomTable());
		return presenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			Field<?> field = prevodDataFilterForm.getField(propertyId);
			// Ids with no bound field are skipped instead of failing.
			if (Objects.nonNull(field)) {
				field.setValue(null);
			}
		}
	}

	/**
	 * Exposes the table view created by addPrevodDataTable; it is null until that call.
	 */
	public PrevodDataTableViewImpl getPrevodDataTableView() {
		return prevodDataTableViewImpl;
	}
}
