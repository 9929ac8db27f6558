/*
 * Builds the search window. init binds the filter bean to the description, location and active
 * fields in one row, with the search buttons below. addFbViewGroupTable then appends the result
 * table, so init must run first to keep that order. Each table gets its own event bus, separate
 * from this window's bus.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class FbViewGroupSearchViewImpl extends BaseViewWindowImpl implements FbViewGroupSearchView {

	/**
	 * Created in init; clearAllFormFields reads its fields, so it needs init to have run.
	 */
	private BeanFieldGroup<FbViewGroup> filterForm;
	/**
	 * Null until addFbViewGroupTable runs; subclasses reach the table through it.
	 */
	private FbViewGroupTableViewImpl fbViewGroupTableViewImpl;

	public FbViewGroupSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(FbViewGroup fbViewGroupFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(FbViewGroup.class, fbViewGroupFilterData);
		FieldCreator<FbViewGroup> fieldCreator = new FieldCreator<>(FbViewGroup.class, filterForm, dataSourceMap, getPresenterEventBus(),
				fbViewGroupFilterData, getProxy().getFieldCreatorProxyData());
		Component descriptionField = fieldCreator.createComponentByPropertyID("description");
		Component idFbLocationField = fieldCreator.createComponentByPropertyID("idFbLocation");
		Component activeField = fieldCreator.createComponentByPropertyID("active");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// Fields of different heights line up along their bottom edge.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(descriptionField, idFbLocationField, activeField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public FbViewGroupTablePresenter addFbViewGroupTable(ProxyData proxy, FbViewGroup fbViewGroupFilterData) {
		// The table view is built on this new bus and the table presenter listens there. This
		// window's presenter bus is passed as the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		fbViewGroupTableViewImpl = new FbViewGroupTableViewImpl(localEventBus, getProxy());
		FbViewGroupTablePresenter tablePresenter = new FbViewGroupTablePresenter(getPresenterEventBus(), localEventBus, proxy, fbViewGroupTableViewImpl,
				fbViewGroupFilterData);
		getLayout().addComponent(fbViewGroupTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only description and location are reset; the active field and the bean's
		// filterOnlyMainGroups keep their values.
		filterForm.getField("description").setValue(null);
		filterForm.getField("idFbLocation").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Returns null until addFbViewGroupTable has run.
	 */
	public FbViewGroupTableViewImpl getFbViewGroupTableView() {
		return fbViewGroupTableViewImpl;
	}
}
