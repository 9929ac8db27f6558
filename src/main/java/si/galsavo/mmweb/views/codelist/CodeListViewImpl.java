/*
 * Code list window. For folder codes it lays out a filter row with the location, folder number and
 * folder location fields bound to the filter bean, then the search buttons, then a lazy table with
 * an insert button in its navigation bar. showFolderCodeFilter must run before clearAllFormFields,
 * which reads the form it creates. Table internals run on a private bus, while the buttons post to
 * the window bus that the presenter listens on.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nmape;
import si.galsavo.mm.entities.VNmape;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.search.LazyViewImpl;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the table of the code list shown.
 */
public class CodeListViewImpl extends BaseViewWindowImpl implements CodeListView {

	/**
	 * Set by showFolderCodeFilter and null before it.
	 */
	private BeanFieldGroup<VNmape> folderCodeFilterForm;

	public CodeListViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void showFolderCodeFilter(VNmape nmapeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		folderCodeFilterForm = getProxy().getWebUtilityManager().createFormForBean(VNmape.class, nmapeFilterData);
		FieldCreator<VNmape> fieldCreator = new FieldCreator<>(VNmape.class, folderCodeFilterForm, dataSourceMap, getPresenterEventBus(), nmapeFilterData,
				getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterRow = new HorizontalLayout(fieldCreator.createComponentByPropertyID(VNmape.NNLOCATION_ID),
				fieldCreator.createComponentByPropertyID(VNmape.N_MAPE), fieldCreator.createComponentByPropertyID(VNmape.NMAPLOK));
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		getLayout().addComponents(filterRow, new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public FolderCodeTablePresenter addFolderCodeTable(ProxyData proxy, VNmape nmapeFilterData) {
		EventBus localEventBus = new EventBus();
		// A plain LazyViewImpl serves as the table view, with no subclass for folder codes.
		LazyViewImpl<VNmape> tableViewImpl = new LazyViewImpl<>(localEventBus, getProxy());
		FolderCodeTablePresenter tablePresenter = new FolderCodeTablePresenter(getPresenterEventBus(), localEventBus, proxy, tableViewImpl, nmapeFilterData);
		// The insert button is created without an event argument. CodeListPresenter handles
		// ButtonInsertClickedEvent on the window bus by opening a new folder entry.
		tableViewImpl.getLazyCustomTable().getPageNavigationComponent()
				.addComponentBeforeNavigation(new InsertButton(getPresenterEventBus(), getProxy().getLocale()));
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// The location field is left alone, so Clear keeps the filter on the user's location.
		folderCodeFilterForm.getField(VNmape.N_MAPE).setValue(null);
		folderCodeFilterForm.getField(VNmape.NMAPLOK).setValue(null);
	}

	@Override
	public void showFolderCodeFormView(Nmape nmape, Map<String, ListDataSource<?>> dataSourceMap) {
		getProxy().getViewShower().showFolderCodeFormView(getPresenterEventBus(), nmape, dataSourceMap);
	}
}
