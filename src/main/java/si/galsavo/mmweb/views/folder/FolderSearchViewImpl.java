/*
 * Window for the folder search: init binds a filter form to the VMape bean and adds a row of four
 * fields and the search buttons, and addFolderTable then adds the paged table under them.
 * clearAllFormFields resets the four fields through the bound form, and getFolderTableView exposes
 * the table view to subclasses such as the manager window.
 */
package si.galsavo.mmweb.views.folder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VMape;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class FolderSearchViewImpl extends BaseViewWindowImpl implements FolderSearchView {

	private BeanFieldGroup<VMape> filterForm;
	/**
	 * Null until addFolderTable runs.
	 */
	private FolderTableViewImpl folderTableViewImpl;

	public FolderSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VMape mapeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VMape.class, mapeFilterData);
		FieldCreator<VMape> fieldCreator = new FieldCreator<>(VMape.class, filterForm, dataSourceMap, getPresenterEventBus(),
				mapeFilterData, getProxy().getFieldCreatorProxyData());
		Component nmapeNMapeField = fieldCreator.createComponentByPropertyID("nmapeNMape");
		Component nmaplokField = fieldCreator.createComponentByPropertyID("nmaplok");
		Component dateFromField = fieldCreator.createComponentByPropertyID("dateFrom");
		Component dateToField = fieldCreator.createComponentByPropertyID("dateTo");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// BOTTOM_LEFT lines up fields of different heights on their bottom edge.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(nmapeNMapeField, nmaplokField, dateFromField, dateToField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		// The search buttons get the presenter bus.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public FolderTablePresenter addFolderTable(ProxyData proxy, VMape mapeFilterData) {
		// The table view and its presenter share this new bus, and the window's presenter bus
		// becomes the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		folderTableViewImpl = new FolderTableViewImpl(localEventBus, getProxy());
		FolderTablePresenter tablePresenter = new FolderTablePresenter(getPresenterEventBus(), localEventBus, proxy, folderTableViewImpl,
				mapeFilterData);
		// The table lands below the search buttons only because the presenter calls init before
		// addFolderTable.
		getLayout().addComponent(folderTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Setting each field to null empties the filter; the four property ids are the ones init
		// created, and filterForm is null before init.
		filterForm.getField("nmapeNMape").setValue(null);
		filterForm.getField("nmaplok").setValue(null);
		filterForm.getField("dateFrom").setValue(null);
		filterForm.getField("dateTo").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	public FolderTableViewImpl getFolderTableView() {
		return folderTableViewImpl;
	}
}
