/*
 * Fills a code list window on request. showFolderCodeManagerView builds the folder code filter and
 * table and runs the first search. The search button restarts that table at page one, and the
 * clear button empties the form. The insert button opens a new folder entry preset to the user's
 * location, and selecting a row loads its Nmape for editing. After a successful codebook write the
 * table reloads with the same filter.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nmape;
import si.galsavo.mm.entities.Nmaplok;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VNmape;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * A code list window. The caller chooses the list it shows: showFolderCodeManagerView lists the
 * folder codes (folder number, folder location, vessel and owner) of the filter, which are
 * inserted, and opened from the table, in the folder number form.
 */
public class CodeListPresenter extends BasePresenter {

	private CodeListView view;
	private FolderCodeTablePresenter folderCodeTablePresenter;

	public CodeListPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CodeListView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
	}

	public void showFolderCodeManagerView(VNmape nmapeFilterData) {
		// A null filter is replaced by an empty VNmape, so the form and the table always share one
		// bean.
		VNmape filterData = Objects.isNull(nmapeFilterData) ? new VNmape() : nmapeFilterData;
		view.setViewCaption(getProxy().getTranslation("FOLDER_NUMBER"));
		view.showFolderCodeFilter(filterData, getFolderCodeDataSourceMap());
		// The table receives the same filter object as the form, so each search reads the user's
		// latest input.
		folderCodeTablePresenter = view.addFolderCodeTable(getProxy(), filterData);
		folderCodeTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Rebuilt on every call, so each form opened sees the current locations and Nmaplok entries.
	 * The keys are the VNmape property ids the filter and form fields look up.
	 */
	private Map<String, ListDataSource<?>> getFolderCodeDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(VNmape.NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		dataSourceMap.put(VNmape.NMAPLOK, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nmaplok.class), Nmaplok.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The presenter is built with no table, so a search before showFolderCodeManagerView is
		// ignored.
		if (Objects.nonNull(folderCodeTablePresenter)) {
			folderCodeTablePresenter.goToFirstPageAndSearch();
		}
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		Nmape nmape = new Nmape();
		// New entries start at the user's current location.
		nmape.setNnlocationId(getProxy().getLocationId());
		view.showFolderCodeFormView(nmape, getFolderCodeDataSourceMap());
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Table rows are VNmape views. The editable Nmape is loaded by its id, so the form works
		// on the entity and not on the row.
		if (event.getSelectedBean() instanceof VNmape) {
			view.showFolderCodeFormView(getEjbProxy().getUtils().findEntity(Nmape.class, ((VNmape) event.getSelectedBean()).getIdNmape()),
					getFolderCodeDataSourceMap());
		}
	}

	@Subscribe
	public void handleEvent(CodebookEvents.CodebookWriteToDBSuccessEvent<?> event) {
		// Uses search, not goToFirstPageAndSearch, so the list reloads with the same filter.
		folderCodeTablePresenter.search();
	}

	public FolderCodeTablePresenter getFolderCodeTablePresenter() {
		return folderCodeTablePresenter;
	}
}
