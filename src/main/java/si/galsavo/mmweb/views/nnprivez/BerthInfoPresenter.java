/*
 * Presents one berth in a read-only form and opens the managers tied to it on request. The
 * constructor loads the berth by id and runs init, which binds the view, locks its fields, swaps
 * in dual-measure inputs if configured and fills the two derived text fields (attachment amperages
 * and notes). Handlers on the presenter event bus then react to view commands. Most build a filter
 * entity keyed by the current berth and pass it to a manager view. Others refresh the derived
 * fields when a related manager reports a change. A successful berth save swaps the held entity,
 * so later handlers use the saved state.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.BerthFileEvents;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ToggleEvent;

/**
 * Shows one berth read-only and opens its related managers. Every handler filters by the berth
 * loaded in the constructor and replaced after each save.
 */
public class BerthInfoPresenter extends BasePresenter {
	
	/**
	 * Id of the toggle whose ToggleEvent shows or hides the basic berth actions; the match trims
	 * both ids before comparing.
	 */
	public static final String BERTH_BASIC_ACTIONS = "BERTH_BASIC_ACTIONS";
	
	/**
	 * Kept as the concrete BerthInfoView so berth-specific calls are available beyond what the
	 * base presenter holds.
	 */
	private BerthInfoView view;
	
	/**
	 * Current berth; every filter and refresh reads its id or number, so it must be set before
	 * init runs.
	 */
	private Nnprivez berthSelected;

	public BerthInfoPresenter(EventBus globalEventBus, EventBus presenterEventbus, ProxyData proxy, BerthInfoView view, 
			Long idPrivez) {
		super(globalEventBus, presenterEventbus, proxy, view);
		this.view = view;
		// EntityManager.find returns null for an unknown id, and init reads the berth number at
		// once, so idPrivez must name an existing berth.
		berthSelected = getProxy().getEjbProxy().getEntityManager().find(Nnprivez.class, idPrivez);
		// Runs after berthSelected is assigned because every step of init reads it.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("BERTH_NS") + " " + berthSelected.getNPriveza());
		view.init(berthSelected, getDataSourceMap());
		// Disabling runs after view.init so the fields it targets already exist on the form.
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		replaceComponents();
		setCalculatedValues();
	}

	/**
	 * Locks every shown field, including the two computed ones, so nothing can be edited here;
	 * changes go through the separate berth form opened by EditBerthEvent.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("objekt", false);
		view.setFieldEnabledById("NPriveza", false);
		view.setFieldEnabledById("kategorija", false);
		view.setFieldEnabledById("limit", false);
		view.setFieldEnabledById("sort", false);
		view.setFieldEnabledById("dolzina", false);
		view.setFieldEnabledById("sirina", false);
		view.setFieldEnabledById("visina", false);
		view.setFieldEnabledById("globina", false);
		view.setFieldEnabledById("timberBeamWidth", false);
		view.setFieldEnabledById("weight", false);
		view.setFieldEnabledById("attachmentsAmperages", false);
		view.setFieldEnabledById("notes", false);
	}
	
	private void setFieldsVisibility() {
		// The attachments option appears only to users holding the SIFRANTI right.
		view.setAttachmentsOptionVisible(getProxy().doesUserHaveRight(RightsPravica.SIFRANTI));
	}

	private void replaceComponents() {
		// With the second length measure setting on, the five dimension fields are swapped for
		// dual-measure inputs; with it off the plain fields stay.
		if (getEjbProxy().getSettings().isSecondLengthMeasure(false)) {
			view.replaceDolzinaWithDualMeasureComponent(false);
			view.replaceSirinaWithDualMeasureComponent(false);
			view.replaceVisinaWithDualMeasureComponent(false);
			view.replaceGlobinaWithDualMeasureComponent(false);
			view.replaceTimberBeamWidthWithDualMeasureComponent(false);
		}
	}

	/**
	 * Amperages and notes are strings computed by backend services rather than berth properties,
	 * so they are filled separately after binding.
	 */
	private void setCalculatedValues() {
		refreshAttachmentsAmperages();
		refreshNotes();
	}
	
	private void refreshAttachmentsAmperages() {
		// Rerun when the attachment manager closes, so the field reflects attachments added or
		// removed there.
		view.setAttachmentsAmperagesFieldValue(getEjbProxy().getAttachments().getAmperagesInStringOnAttachmentsByIdPrivez(berthSelected.getIdPrivez()));
	}	
	private void refreshNotes() {
		// Only valid, unhidden notes are joined, in the user's locale; rerun after a note is
		// saved.
		String notes = getProxy().getEjbProxy().getBerthNote().getAllValidAndUnhiddenNotesInString(berthSelected.getIdPrivez(), getProxy().getLocale());
		view.setNotesFieldValue(notes);
	}

	/**
	 * Keys match the form field ids "objekt" and "kategorija", giving each its list of choices.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("objekt", 
				new ListDataSource<Nnobjekt>(getProxy().getEjbProxy().getSifranti().getAllEntries(Nnobjekt.class, true), Nnobjekt.class));
		dataSourceMap.put("kategorija", 
				new ListDataSource<Nnpomol>(getProxy().getEjbProxy().getSifranti().getAllEntries(Nnpomol.class, "sifra", false), Nnpomol.class));
		
		return dataSourceMap;
	}
	
	//HANDLE EVENTS
    @Subscribe
	public void handleEvent(BerthEvents.EditBerthEvent event) {
		// Reads the berth again by id and sets its current attachments, so the edit form gets a
		// fresh entity with attachments loaded instead of berthSelected itself.
		Nnprivez berth = getEjbProxy().getUtils().findEntity(Nnprivez.class, berthSelected.getIdPrivez());
		berth.setAttachments(getEjbProxy().getAttachments().getBerthAttachments(berthSelected.getIdPrivez()));
		view.showBerthFormView(berth);
	}
    
    @Subscribe
	public void handleEvent(BerthEvents.BerthWriteToDBSuccessEvent event) {
    	// The saved berth replaces berthSelected, the caption and the form's data source.
    	berthSelected = event.getEntity();
    	view.setViewCaption(getProxy().getTranslation("BERTH_NS") + " " + berthSelected.getNPriveza());
    	view.setNnprivezFormDataSource(berthSelected);
    	// Reapplied after the new data source is bound so the same fields stay disabled.
    	setFieldsEnabledOrDisabled();
	}
    
    @Subscribe
	public void handleEvent(BerthEvents.ShowEventViewEvent event) {
		VDogodki dogodkiFilterData = new VDogodki();
		dogodkiFilterData.setIdPrivez(berthSelected.getIdPrivez());
		// Also sets the source/destination OR flag on the event filter, together with the berth
		// id.
		dogodkiFilterData.setOrFilterOnSrcAndDstBerth(true);
		view.showEventView(dogodkiFilterData, BerthInfoPresenter.this.getClass());
	}
    
	@Subscribe
	public void handleEvent(BerthNoteEvents.ShowBerthNoteManagerViewEvent event) {
		VPrivezibelezke priveziBelezkeFilterData = new VPrivezibelezke();
		priveziBelezkeFilterData.setIdPrivez(berthSelected.getIdPrivez());
		view.showBerthNoteManagerView(priveziBelezkeFilterData);
	}
	
    @Subscribe
	public void handlePrivezibelezkeWriteToDBSuccessEvent(BerthNoteEvents.BerthNoteWriteToDBSuccessEvent event) {
	   	refreshNotes();
	}
	
	@Subscribe
	public void handleEvent(ToggleEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getId(), BERTH_BASIC_ACTIONS)) {
			// The actions become visible when the toggle reports false and hidden when it reports
			// true; toggles with other ids are ignored.
			view.setBerthBasicActionsVisible(!event.isToggle());
		}
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthReviewManagerViewEvent event) {
		VPreglediPrivez preglediPrivezFilterData = new VPreglediPrivez();
		preglediPrivezFilterData.setIdPrivez(berthSelected.getIdPrivez());
		view.showBerthReviewManagerView(BerthInfoPresenter.this.getClass(), preglediPrivezFilterData);
	}
	
    @Subscribe
	public void handleEvent(ReservationEvents.ShowReservationsManagementViewEvent event) {
    	VReservation reservationFilterData = new VReservation();
    	// Reservations are filtered by berth number, not by id as in the other filters.
    	reservationFilterData.setPrivez(berthSelected.getNPriveza());
    	// A location filter is added only when the marina locations module is on, using the
    	// location the backend finds for this berth.
    	if (getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
    		reservationFilterData.setRezervacDetailNnlocationId(getEjbProxy().getLocation().getLocationIdForBerth(berthSelected.getIdPrivez()));
    	}
    	view.showReservationManagementView(BerthInfoPresenter.this.getClass(), reservationFilterData);
	}
	
	@Subscribe
	public void handleEvent(BerthFileEvents.ShowBerthFileManagerViewEvent event) {
		VDatotekePrivezov datotekePrivezovFilterData = new VDatotekePrivezov();
		datotekePrivezovFilterData.setIdPrivez(berthSelected.getIdPrivez());
		view.showBerthFileManagerView(datotekePrivezovFilterData);
	}
    
    @Subscribe
	public void handleEvent(AttachmentEvents.ShowAttachmentManagerViewEvent event) {
		view.showAttachmentManagerView(getNnprikljFilterData());
	}
    
    private VNnpriklj getNnprikljFilterData() {
		VNnpriklj nnprikljFilterData = new VNnpriklj();
		nnprikljFilterData.setIdPrivez(berthSelected.getIdPrivez());
		// Besides the berth id, the berth-connections flag is set on the attachment filter.
		nnprikljFilterData.setBerthConnections(true);
		return nnprikljFilterData;
	}
    
	@Subscribe
	public void handleEvent(AttachmentEvents.AttachmentManagerViewCloseEvent event) {
		refreshAttachmentsAmperages();
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthSubleaseManagerViewEvent event) {
		VBerthSublease berthSubleaseFilterData = new VBerthSublease();
		berthSubleaseFilterData.setIdPrivez(berthSelected.getIdPrivez());
		view.showBerthSubleaseManagerView(berthSubleaseFilterData);
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthOwnerManagerViewEvent event) {
		VBerthOwner berthOwnerFilterData = new VBerthOwner();
		berthOwnerFilterData.setIdPrivez(berthSelected.getIdPrivez());
		view.showBerthOwnerManagerView(berthOwnerFilterData);
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthMaintenanceManagerViewEvent event) {
		BerthMaintenance berthMaintenanceFilterData = new BerthMaintenance();
		berthMaintenanceFilterData.setIdPrivez(berthSelected.getIdPrivez());
		view.showBerthMaintenanceManagerView(berthMaintenanceFilterData);
	}
	
	@Subscribe
	public void handleEvent(ContractEvents.ShowContractManagerExtendedViewEvent event) {
		VPogodbe contractFilterData = new VPogodbe();
		contractFilterData.setIdPrivez(berthSelected.getIdPrivez());
		// The contract filter uses mode "S" and clears the status exclude list, along with the
		// berth id.
		contractFilterData.setMode("S");
		contractFilterData.setStatusExcludeList(null);
		view.showContractManagerExtendedView(contractFilterData);
	}
	
}
