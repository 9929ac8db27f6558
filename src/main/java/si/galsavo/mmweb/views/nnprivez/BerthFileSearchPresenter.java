/*
 * Runs the berth file search window: inside the constructor it fills defaults into the caller's
 * filter bean, builds combo box data sources, has the view build its form and table, and runs the
 * first search. The same filter bean instance goes to the view form and to the table presenter.
 * Later it reacts to bus events: a location change reloads the dock list, the search and clear
 * buttons rerun the table search or reset fields, and a table row click shows that file's comment
 * and a resized image that a double click opens in a preview.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.ImageDoubleClickEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class BerthFileSearchPresenter extends BasePresenter {

	private BerthFileSearchView view;
	private BerthFileTablePresenter berthFileTablePresenter;

	/**
	 * Comes from the caller and is changed in place by setDefaultFilterValues; the same instance
	 * goes to the view and the table presenter.
	 */
	private VDatotekePrivezov datotekePrivezovFilterData;
	/**
	 * Row from the last qualifying table click; null until then, which the double-click handler
	 * checks.
	 */
	private VDatotekePrivezov selectedDatotekePrivezov;

	/**
	 * False until init returns, so a FormFieldValueChangedEvent delivered during construction is
	 * ignored.
	 */
	private boolean viewInitialized;

	public BerthFileSearchPresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxy,
			BerthFileSearchView view, VDatotekePrivezov datotekePrivezovFilterData) {
		super(eventBus, viewEventBus, proxy, view);
		this.view = view;
		this.datotekePrivezovFilterData = datotekePrivezovFilterData;
		init();
		this.viewInitialized = true;
	}

	/**
	 * Defaults must be written into the bean before view.init builds the form from it, and the
	 * enabling and visibility calls need the fields and layouts that view.init creates.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultFilterValues();
		view.init(datotekePrivezovFilterData, getDataSourceMap());
		addBerthFileTableAndPerformSearch();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	protected String getViewCaption() {
		// The caption is the translated BERTH_FILES text alone when no berth is found or its name
		// is blank; a berth named A12 gives that text followed by " - A12".
		Nnprivez berth =
				getEjbProxy().getUtils().findEntity(Nnprivez.class, datotekePrivezovFilterData.getIdPrivez());
		String viewCaption = getProxy().getTranslation("BERTH_FILES");
		if (berth != null && !StringUtils.isBlank(berth.getNPriveza())) {
			viewCaption += " - " + berth.getNPriveza();
		}

		return viewCaption;
	}

	private void setDefaultFilterValues() {
		// The location is set to the user's current one only when none is set and the locations
		// module check (called with true here, false in setFieldsVisibility) passes; an existing
		// location is kept.
		if (Objects.isNull(datotekePrivezovFilterData.getNnlocationId())
				&& getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
			datotekePrivezovFilterData.setNnlocationId(getProxy().getLocationId());
		}
		// A blank validity filter becomes YES.engVal(); any non-blank value is kept.
		if (StringUtils.isBlank(datotekePrivezovFilterData.getValid())) {
			datotekePrivezovFilterData.setValid(YesNoKey.YES.engVal());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// Keys match the property ids the view passes to createComponentByPropertyID; the
		// nnprivezKategorija entry holds docks.
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("nnprivezObjekt", new ListDataSource<Nnobjekt>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnobjekt.class, "active", "opis"),
				Nnobjekt.class));
		dataSourceMap.put("nnprivezKategorija", new ListDataSource<Nnpomol>(getDocks(), Nnpomol.class));

		return dataSourceMap;
	}

	private List<Nnpomol> getDocks() {
		// Reads the bean's location at call time, so after a location change it returns docks for
		// the new location.
		return getEjbProxy().getDock().getNnpomolFilterResultList(getMarinaProxy(), -1, -1, getDockFilterData(), null);
	}

	private Nnpomol getDockFilterData() {
		Nnpomol filterData = new Nnpomol();
		filterData.setNnlocationId(datotekePrivezovFilterData.getNnlocationId());

		return filterData;
	}

	private void addBerthFileTableAndPerformSearch() {
		// Kept in a field so later search events can rerun it; the first search runs here during
		// construction.
		berthFileTablePresenter = view.addBerthFileTable(getProxy(), datotekePrivezovFilterData);
		berthFileTablePresenter.goToFirstPageAndSearch();
	}

	private void setFieldsEnabledOrDisabled() {
		// The location field is editable only for users with the SWITCH_LOCATION right.
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}

	private void setFieldsVisibility() {
		view.setFieldVisibleById("nnlocationId",
				getEjbProxy().getSettings().isMarinaLocationsModule(false));
		// Filters and their buttons are shown only to marina master users; others still get the
		// table and the image area.
		view.setFiltersVisible(getProxy().isMarinaMaster());
		view.setFilterButtonsVisible(getProxy().isMarinaMaster());
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}

		// Only nnlocationId is acted on; getPropertyID() must not be null or equals throws.
		if (event.getPropertyID().equals("nnlocationId")) {
			doActionOnNnlocationIdFieldValueChange();
		}
	}

	private void doActionOnNnlocationIdFieldValueChange() {
		// A chosen dock is cleared before the list is replaced, since it came from the previous
		// location's docks.
		if (Objects.nonNull(datotekePrivezovFilterData.getNnprivezKategorija())) {
			view.setComboBoxFieldValueById("nnprivezKategorija", null);
		}
		view.updateDocks(getDocks());
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Each search goes back to the first page of the table.
		berthFileTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The view resets the other filter fields but leaves location and validity as they are.
		view.clearAllFormFields();
	}

	public BerthFileTablePresenter getBerthFileTablePresenter() {
		return berthFileTablePresenter;
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// isAssignableFrom is called on the target class, so the click counts only for a non-null
		// bean when the target is VDatotekePrivezov or a supertype of it; other clicks change
		// nothing.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VDatotekePrivezov.class)) {
			selectedDatotekePrivezov = (VDatotekePrivezov)event.getSelectedBean();
			view.setKomentarFieldValue(selectedDatotekePrivezov.getKomentar());

			// Images are resized to 490 by 270, the size of the view's ImageContainer; any other
			// file type clears the preview with an empty array.
			if (FileUtils.isFileExtensionOK(selectedDatotekePrivezov.getKoncnica(), FileType.IMAGE)) {
				FileByteData imageByteData = selectedDatotekePrivezov.getFileData();
				byte[] imageByteDataResized = getProxy().getEjbProxy().getImage().resizeImageByteData(
						imageByteData.getFileData(), selectedDatotekePrivezov.getKoncnica(), 490, 270);
				view.refreshImage(imageByteDataResized);
			} else {
				view.refreshImage(new byte[0]);
			}
		}
	}

	@Subscribe
	public void handleEvent(ImageDoubleClickEvent event) {
		// Nothing can be opened before a row has been selected.
		if (Objects.isNull(selectedDatotekePrivezov)) {
			return;
		}

		FileByteData fileData = selectedDatotekePrivezov.getFileData();
		// Only a file whose data is filled opens, using the stored bytes rather than the resized
		// copy.
		if (fileData.isFileDataFilled()) {
			view.showImagePreviewView(fileData.getFileData(), selectedDatotekePrivezov.getKoncnica());
		}
	}
}
