/*
 * Presenter for the dock insert/edit form. The constructor treats a blank dock code as an insert.
 * init then fills defaults and hands the entity and drop-down sources to the view. It then applies
 * captions and the required, enabled and visible flags. Only after that does it set
 * viewInitialized, so field-change events fired during setup are ignored. A dock-type change
 * recomputes the name caption and field visibility. Confirm saves through the dock service and
 * posts the saved entity on the global bus. The SVG field is filled from a file picker and stored
 * on the entity as a file-data id.
 */
package si.galsavo.mmweb.views.dock;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Sifrant;
import si.galsavo.mm.enums.NnpomolType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DockEvents;
import si.galsavo.mmweb.events.main.FileDataEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.RemoveObjectSelectionEvent;
import si.galsavo.webcommon.events.search.SearchInOtherTableEvent;

@SuppressWarnings("serial")
public class DockFormPresenter extends BasePresenter {

	private DockFormView view;
	
	private Nnpomol nnpomol;
	private boolean insertOperation;
	private String fileSearchId;
	private boolean viewInitialized;
	
	public DockFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			DockFormView view, Nnpomol nnpomol) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A blank code means a new dock. The code field is then editable only in this case (see
		// setFieldsEnabledOrDisabled).
		this.insertOperation = StringUtils.isBlank(nnpomol.getSifra());
		this.nnpomol = nnpomol;
		init();
		viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults are written into the entity before view.init, so the view receives them. The
		// steps after init configure fields by property id.
		setDefaultValues();
		view.init(nnpomol, getDataSourceMap());
		replaceComponents();
		setCalculatedValues();
		setRequiredFields();
		setFieldCaptions();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private String getViewCaption() {
		String caption = new StringBuilder(String.valueOf(getProxy().getTranslation("DOCK_NS"))).append(" - ").toString();
		if(insertOperation) {
			caption = new StringBuilder(caption).append(getProxy().getTranslation("INSERT_V")).toString();
		} else {
			caption = new StringBuilder(caption).append(getProxy().getTranslation("EDIT_V")).toString();
		}
		return caption;
	}
	
	private void setDefaultValues() {
		// Only new docks get defaults. An edited dock keeps its stored values even when they are
		// blank.
		if(!insertOperation) {
			return;
		}
		// For example, a new dock with no type gets the REGULAR code, and one with no dockwalk
		// value gets YES's English value.
		if(StringUtils.isBlank(nnpomol.getNnpomolType())) {
			nnpomol.setNnpomolType(NnpomolType.REGULAR.getCode());
		}
		if(StringUtils.isBlank(nnpomol.getDockwalk())) {
			nnpomol.setDockwalk(YesNoKey.YES.engVal());
		}
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// Map keys are the form property ids of the two drop-downs: "nnpomolType" and
		// "nnlocationId".
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		ListDataSource<Sifrant> nnpomolTypeDataSource = new ListDataSource<>(getEjbProxy().getSifranti().getAllSifrantByStringtableAndIdString("NNPOMOL", "NNPOMOL_TYPE", "nazivSifrant", true), Sifrant.class);
		dataSourceMap.put("nnpomolType", nnpomolTypeDataSource);
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().getAllEntries(Nnlocation.class, "opis", true), Nnlocation.class));
		return dataSourceMap;
	}
	
	private void replaceComponents() {
		// When a second length measure is enabled in settings, the Dolzina, Sirina and Visina
		// fields are swapped for dual-measure components.
		if(getEjbProxy().getSettings().isSecondLengthMeasure(false)) {
			view.replaceDolzinaWithDualMeasureComponent(true);
			view.replaceSirinaWithDualMeasureComponent(true);
			view.replaceVisinaWithDualMeasureComponent(true);
		}
	}
	
	private void setCalculatedValues() {
		setSvgFieldValueFromSvgData(nnpomol.getIdSvgData());
	}
	
	private void setRequiredFields() {
		if(getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
			// The location field is required only with the marina locations module, while code and
			// name are always required.
			view.setFieldInputRequiredById("nnlocationId");
		}
		view.setFieldInputRequiredById("sifra");
		view.setFieldInputRequiredById("naziv");
	}
	
	private void setFieldCaptions() {
		// The name caption depends on the dock type, so it is recomputed whenever the type
		// changes.
		view.setFieldCaptionById("naziv", CommonUtils.getDockNameFromDockType(getMarinaProxy(), nnpomol.getDockType()));
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("sifra", insertOperation);
		// The SVG name is read-only text. It changes only through the file picker or the clear
		// action, both of which go through setIdSvgData.
		view.setSvgNameTextFieldEnabled(false);
		view.setSvgSearchButtonEnabled(true);
		view.setSvgDeleteButtonEnabled(true);
	}
	
	private void setFieldsVisibility() {
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		// Dockwalk is shown only for non-building types, and drawBoatsFromTop only for shelf
		// types.
		view.setFieldVisibleById("dockwalk", nnpomol.getDockType().isNotBuilding());
		view.setFieldVisibleById("drawBoatsFromTop", nnpomol.getDockType().isShelf());
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// getDockType is read from nnpomol, so a type change is seen only once the form value has
		// reached the entity.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnpomolType")) {
			doActionOnNnpomolTypeFieldValueChange();
		}
	}
	
	private void doActionOnNnpomolTypeFieldValueChange() {
		if(nnpomol.getDockType().isBuilding()) {
			// Switching to a building clears dockwalk, because that field is then hidden.
			view.setCheckboxFieldValueById("dockwalk", false);
		}
		setFieldCaptions();
		setFieldsVisibility();
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		try {
			// The notification, close and success event follow only a save that throws nothing. A
			// CheckException shows a warning and an IrmException an error, and in both cases the
			// form stays open for correction.
			getEjbProxy().getDock().checkAndInsertOrUpdateNnpomol(getProxy().getMarinaProxy(), nnpomol, insertOperation);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new DockEvents.DockWriteToDBSuccessEvent().setEntity(nnpomol));
		} catch (CheckException ce) {
			view.showWarning(ce.getMessage());
		} catch (IrmException i) {
			view.showError(i.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(SearchInOtherTableEvent event) {
		// The source field is remembered for every search, so a later file selection is applied
		// only if the search started from "svgName". The picker is opened filtered to the "svg"
		// extension.
		fileSearchId = event.getSourcePropertyID();
		if(StringUtils.areTrimmedStrEql(event.getSourcePropertyID(), "svgName")) {
			FileData fileDataFilter = new FileData();
			fileDataFilter.setExtension("svg");
			view.showFileDataManagerView(true, fileDataFilter);
		}
	}
	
	private void setIdSvgData(Long idSvgData) {
		// Updates the entity id and the displayed file name together, so the two stay in sync.
		nnpomol.setIdSvgData(idSvgData);
		setSvgFieldValueFromSvgData(idSvgData);
	}
	
	private void setSvgFieldValueFromSvgData(Long idSvgData) {
		FileData fileData = getEjbProxy().getUtils().findEntity(FileData.class, idSvgData);
		// When no FileData is found, the name field is set to null, which clears it.
		view.setSvgNameFieldValue(fileData == null ? null : fileData.getFileId());
	}
	
	@Subscribe
	public void handleEvent(RemoveObjectSelectionEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getId(), "svgName")) {
			setIdSvgData(null);
		}
	}
	
	@Subscribe
	public void handleEvent(FileDataEvents.FileDataSelectionSuccessEvent event) {
		if(StringUtils.areTrimmedStrEql(fileSearchId, "svgName")) {
			// A selection event with no entity clears the SVG link, just as removing the selection
			// does.
			setIdSvgData(event.getEntity() == null ? null : event.getEntity().getIdFileData());
		}
	}
	
}
