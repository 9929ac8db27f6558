/*
 * Drives the berth edit form. The constructor decides between insert and edit from whether the
 * entity has an id, then fills defaults and loads the lookup lists. It hands both to the view and
 * adjusts field captions, required, enabled and visible states. Once set up, field-change events
 * from the event bus re-run those adjustments or add attachments to the entity's list, which the
 * view's table mirrors. Confirm sends the entity to the EJB layer to be checked and saved, closes
 * the view and posts a success event on the global bus. A CheckException is shown as a warning
 * instead, and the form stays open.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpedestal;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mm.entities.NnwindDirection;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.enums.BerthNamePlacingType;
import si.galsavo.mm.enums.BoatGroupPlacingType;
import si.galsavo.mm.enums.BoatPlacingType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class BerthFormPresenter extends BasePresenter {
	
	private BerthFormView view;
	
	private Nnprivez nnprivez;
	private List<Nnobjekt> areas;
	private List<Nnpriklj> attachments;
	/**
	 * Fixed once in the constructor: true when the incoming entity has a null id.
	 */
	private boolean insertOperation;
	/**
	 * Set only after init finishes, so field-change events raised while the view binds the entity
	 * are ignored by handleEvent.
	 */
	private boolean viewInitialized;
	
	public BerthFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			BerthFormView view, Nnprivez nnprivez) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnprivez = nnprivez;
		this.insertOperation = Objects.isNull(nnprivez.getIdPrivez());
		
		// A new berth gets an empty list, so later add and remove calls on getAttachments have a
		// list to work on.
		if(insertOperation) {
			nnprivez.setAttachments(new ArrayList<>());
		}
		// Must run before viewInitialized becomes true, or the setup below would trigger the
		// change handlers.
		init();
		viewInitialized = true;
	}
	
	/**
	 * Order matters. Defaults are written before view.init so the bound fields show them.
	 * getDataSourceMap also fills the areas and attachments fields, which getArea and
	 * getSelectedAttachment read later. replaceComponents and the setters after it work on fields
	 * that view.init has already built.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(nnprivez, getDataSourceMap());
		replaceComponents();
		setRequiredFields();
		setFieldCaptions();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		updateAttachmentsTable();
	}
	
	/**
	 * Example: the BERTH_NS translation, then " - ", then the INSERT_V translation for a new berth
	 * or the EDIT_V translation otherwise.
	 */
	private String getViewCaption() {
		String caption = getProxy().getTranslation("BERTH_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		}else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	/**
	 * Applies only to inserts. A blank dockwalk or occupancy-statistics value becomes the English
	 * YES value, and non-blank values are kept.
	 */
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		if(StringUtils.isBlank(nnprivez.getDockwalk())) {
			nnprivez.setDockwalk(YesNoKey.YES.engVal());
		}
		if(StringUtils.isBlank(nnprivez.getOccupancyStatistics())) {
			nnprivez.setOccupancyStatistics(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * Keys are the form field ids the view binds each list to.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		areas = getEjbProxy().getSifranti().getAllEntries(Nnobjekt.class, true);
		dataSourceMap.put("objekt", new ListDataSource<>(areas, Nnobjekt.class));
		dataSourceMap.put("kategorija", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().
				getAllEntries(Nnpomol.class, "naziv", true), Nnpomol.class));
		dataSourceMap.put("namePlacing", new ListDataSource<>(BerthNamePlacingType.getAvailableTypes(getProxy().getLocale()), 
				NameValueData.class));
		dataSourceMap.put("boatGroupPlacing", new ListDataSource<>(BoatGroupPlacingType.getAvailableTypes(getProxy().getLocale()), 
				NameValueData.class));
		dataSourceMap.put("boatPlacing", new ListDataSource<>(BoatPlacingType.getAvailableTypes(getProxy().getLocale()), 
				NameValueData.class));
		dataSourceMap.put("berthType", new ListDataSource<>(getEjbProxy().getSifranti().
				getAllActiveEntriesOrdered(NnprivezType.class, "akt", "opis"), NnprivezType.class));
		dataSourceMap.put("idPedestal", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnpedestal.class,
				"active", YesNoKey.YES.engVal(), false, "description", true), Nnpedestal.class));
		dataSourceMap.put("windDirection", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnwindDirection.class,
				"akt", YesNoKey.YES.engVal(), false, "opis", true), NnwindDirection.class));
		// Kept in a field because attachment selections are resolved against this list of active
		// entries, ordered by opis.
		attachments = getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnpriklj.class, "active",
				YesNoKey.YES.engVal(), false, "opis", true);
		dataSourceMap.put("nnprikljIdSelect", new ListDataSource<>(attachments, Nnpriklj.class));
		return dataSourceMap;
	}
	
	private void replaceComponents() {
		// The six measure fields become dual-measure components only when this setting is on. The
		// surface field passes the extra surface flag.
		if(getEjbProxy().getSettings().isSecondLengthMeasure(false)) {
			view.replaceFieldWithDualMeasureComponentById("dolzina", true);			
			view.replaceFieldWithDualMeasureComponentById("sirina", true);
			view.replaceFieldWithDualMeasureComponentById("visina", true);
			view.replaceFieldWithDualMeasureComponentById("globina", true);
			view.replaceFieldWithDualMeasureComponentById("timberBeamWidth", true);			
			view.replaceFieldWithDualMeasureComponentById("surface", true, true);
		}
	}

	private void setRequiredFields() {
		view.setFieldInputRequiredById("kategorija");
		view.setFieldInputRequiredById("objekt");
		view.setFieldInputRequiredById("NPriveza");
	}
	
	private void setFieldCaptions() {
		view.setFieldCaptionById("kategorija", CommonUtils.getDockNameFromObjectType(getMarinaProxy(), nnprivez.getNnobjektObjectType()));
		view.setFieldCaptionById("NPriveza", CommonUtils.getBerthNameFromObjectType(getMarinaProxy(), nnprivez.getNnobjektObjectType()));
		view.setFieldCaptionById("berthType", getProxy().getTranslation("TYPE_NS") + " - " +
				CommonUtils.getBerthNameFromObjectType(getMarinaProxy(), nnprivez.getNnobjektObjectType()));
	}
	
	/**
	 * zasedenDo is always read-only, and zasedeno is editable only for info users.
	 * onlineBookingExclude is enabled only when the berth's area is found and its online-booking
	 * flag reads true.
	 */
	private void setFieldsEnabledOrDisabled() {
		Nnobjekt area = getArea();
		view.setFieldEnabledById("NPriveza", true);
		view.setFieldEnabledById("zasedeno", getProxy().isInfoUser());
		view.setFieldEnabledById("zasedenDo", false);
		view.setFieldEnabledById("onlineBookingExclude", Objects.nonNull(area) && StringUtils.getBoolFromEngStr(area.getRezervacOnlineBooking()));
	}
	
	private void updateAttachmentsTable() {
		view.updateAttachmentsTable(nnprivez.getAttachments());
	}
	
	/**
	 * Matches the area whose trimmed code equals the berth's objekt value. Returns null when no
	 * areas are loaded or none match.
	 */
	private Nnobjekt getArea() {
		if(Utils.isNullOrEmpty(areas)) {
			return null;
		}
		return areas.stream().filter(o -> StringUtils.areTrimmedStrEql(o.getSifra(), nnprivez.getObjekt())).findFirst().orElse(null);
	}
	
	/**
	 * Office object types hide the boat-related fields, and dirty is shown only for hotel types.
	 * The sublease button stays hidden on insert because the berth has no id to filter subleases
	 * by.
	 */
	private void setFieldsVisibility() {
		boolean isNotOffice = nnprivez.getNnobjektObjectType().isNotOffice();
		view.setFieldVisibleById("idPedestal", isNotOffice);
		view.setFieldVisibleById("globina", isNotOffice);
		view.setFieldVisibleById("timberBeamWidth", isNotOffice);
		view.setFieldVisibleById("weight", isNotOffice);
		view.setFieldVisibleById("namePlacing", isNotOffice);
		view.setFieldVisibleById("boatGroupPlacing", isNotOffice);
		view.setFieldVisibleById("boatPlacing", isNotOffice);
		view.setFieldVisibleById("windDirection", isNotOffice);
		view.setFieldVisibleById("dockwalk", isNotOffice);
		view.setFieldVisibleById("multihull", isNotOffice);
		view.setFieldVisibleById("dirty", nnprivez.getNnobjektObjectType().isHotel());
		view.setFieldVisibleById("checkBoatLength", isNotOffice);
		view.setFieldVisibleById("checkBoatWidth", isNotOffice);
		view.setFieldVisibleById("checkBoatDraught", isNotOffice);
		view.setBerthSubleasesButtonVisible(!insertOperation);
	}
	
	/**
	 * Dispatches on the changed field's id. Fields not listed here cause no action.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {		
		if(!viewInitialized) {
			return;
		}
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "objekt")) {
			doActionOnObjektFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idPedestal")) {
			doActionOnIdPedestalFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnprikljIdSelect")) {
			doActionOnAttachmentFieldValueChange(nnprivez.getNnprikljIdSelect());
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "active")) {
			doActionOnActiveFieldValueChange();
		}		
	}

	/**
	 * The chosen area decides the object type, so captions, enabled states and visibility are
	 * recomputed. An office area also unticks dockwalk.
	 */
	private void doActionOnObjektFieldValueChange() {
		if(nnprivez.getNnobjektObjectType().isOffice()) {
			view.setCheckboxFieldValueById("dockwalk", false);
		}
		setFieldCaptions();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	/**
	 * Each attachment of the newly selected pedestal goes through the same path as a manual
	 * selection, so ones already on the berth are skipped.
	 */
	private void doActionOnIdPedestalFieldValueChange() {
		List<Nnpriklj> pedestalPrikljucki = getEjbProxy().getAttachments().getPedestalAttachments(nnprivez.getIdPedestal());
		if(Utils.isNotNullOrEmpty(pedestalPrikljucki)) {
			for(Nnpriklj nnpriklj : pedestalPrikljucki) {
				doActionOnAttachmentFieldValueChange(nnpriklj.getNnprikljId());
			}
		}
	}
	
	/**
	 * Adds only when the id is found among the active attachments and no entry with that id is
	 * present yet. For example, selecting id 5 twice adds it once. The table refreshes only when
	 * something was added.
	 */
	private void doActionOnAttachmentFieldValueChange(Long nnprikljId) {
		Nnpriklj selectedAttachment = getSelectedAttachment(nnprikljId);
		if(Objects.nonNull(selectedAttachment) && nnprivez.getAttachments().stream().noneMatch(b -> b.getNnprikljId().equals(selectedAttachment.getNnprikljId()))) {
			nnprivez.getAttachments().add(selectedAttachment);
			updateAttachmentsTable();
		}
	}
	
	/**
	 * Turning the berth inactive sets limit to 0. Turning it active again leaves limit unchanged.
	 */
	private void doActionOnActiveFieldValueChange() {
		if(!StringUtils.getBoolFromEngStr(nnprivez.getActive())) {
			view.setTextFieldConvertedValueById("limit", 0);
		}
	}
	
	private Nnpriklj getSelectedAttachment(Long nnprikljId) {
		return attachments.stream().filter(b -> b.getNnprikljId().equals(nnprikljId)).findFirst().orElse(null);
	}
	
	@Subscribe
	public void handleEvent(ColumnDeleteButtonClickedEvent event) {
		// Reacts only to delete clicks whose row bean is an attachment. Other tables' delete
		// events are left alone.
		if(Objects.nonNull(event.getBean()) && event.getBean().getClass().isAssignableFrom(Nnpriklj.class)) {
			removeAttachment((Nnpriklj) event.getBean());
		}
	}
	
	/**
	 * List.remove matches by equals and removes the first equal entry only.
	 */
	private void removeAttachment(Nnpriklj attachment) {
		nnprivez.getAttachments().remove(attachment);
		updateAttachmentsTable();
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
		tryToCheckAndInsertOrUpdateNnprivez();
	}
	
	private void tryToCheckAndInsertOrUpdateNnprivez() {
		try {
			checkAndInsertOrUpdateNnprivez();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	/**
	 * The notification, close and success event happen only after the save returns. A
	 * CheckException skips all three, so the form stays open with its data.
	 */
	private void checkAndInsertOrUpdateNnprivez() throws CheckException {
		resetIdIfNeeded();
		getEjbProxy().getNnprivez().checkAndInsertOrUpdateNnprivez(getProxy().getMarinaProxy(), nnprivez);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new BerthEvents.BerthWriteToDBSuccessEvent().setEntity(nnprivez));
	}
	
	/**
	 * On insert the id is cleared again before saving, so the entity goes to the EJB layer as new.
	 */
	private void resetIdIfNeeded() {
		if(insertOperation) {
			nnprivez.setIdPrivez(null);
		}
	}
	
	/**
	 * The sublease manager is opened with a filter that carries only this berth's id.
	 */
	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthSubleaseManagerViewEvent event) {
		VBerthSublease berthSubleaseFilterData = new VBerthSublease();
		berthSubleaseFilterData.setIdPrivez(nnprivez.getIdPrivez());
		view.showBerthSubleaseManagerView(berthSubleaseFilterData);
	}
}
