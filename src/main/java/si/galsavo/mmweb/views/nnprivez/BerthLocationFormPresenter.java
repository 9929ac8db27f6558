/*
 * Drives the insert/edit form for an Nnobjekt, the object under which berths are grouped. The mode
 * is fixed in the constructor: a blank code means insert, anything else means edit. It sets the
 * caption, field locks and field visibility to match. The presenter reads the same nnobjekt
 * instance the view edits, so after an object-type or tag change it sees the new values directly.
 * Confirm hands the object to the berth-location backend, which checks and saves it. A
 * CheckException becomes a warning with the form left open; success closes the form and posts
 * BerthLocationWriteToDBSuccessEvent on the global bus.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Sifrant;
import si.galsavo.mm.enums.NngrustoType;
import si.galsavo.mm.enums.NnobjektObjectType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class BerthLocationFormPresenter extends BasePresenter {
	
	private BerthLocationFormView view;
	
	private Nnobjekt nnobjekt;
	/**
	 * True when the object arrived without a code (sifra); decides the caption, whether the code
	 * field is editable, and the flag passed to the backend save.
	 */
	private boolean insertOperation;
	/**
	 * Set only after init finishes, so field-change events fired while the view binds values are
	 * ignored.
	 */
	private boolean viewInitialized;

	public BerthLocationFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			BerthLocationFormView view, Nnobjekt nnobjekt) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnobjekt = nnobjekt;
		this.insertOperation = StringUtils.isBlank(nnobjekt.getSifra());
		init();
		viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		view.init(nnobjekt, getDataSourceMap());
		setRequiredFields();
		setFieldCaptions();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("OBJECT_NS") + " - ";
		if (insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	/**
	 * Raw ListDataSource lets the Sifrant and NameValueData lists be wrapped without matching
	 * generic types; the warnings are suppressed for that.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		ListDataSource<Sifrant> objectTypeDataSource = new ListDataSource(getEjbProxy().getSifranti()
				.getAllSifrantByStringtableAndIdString("NNOBJEKT", "OBJECT_TYPE", "nazivSifrant", true), Sifrant.class);
		dataSourceMap.put("objectType", objectTypeDataSource);
		ListDataSource<Sifrant> oblikaDataSource = new ListDataSource(getEjbProxy().getSifranti()
				.getAllSifrantByStringtableAndIdString("NNOBJEKT", "OBLIKA", "nazivSifrant", true), Sifrant.class);
		dataSourceMap.put("oblika", oblikaDataSource);

		// The crane field lists only CRANE-group services; the default berth service list is built
		// with no group set.
		dataSourceMap.put("craneService", new ListDataSource<MNnstomar>(getServices(NngrustoType.CRANE), MNnstomar.class));
		dataSourceMap.put("berthService", new ListDataSource<MNnstomar>(getServices(null), MNnstomar.class));
		dataSourceMap.put("rezervacTimeUnit", new ListDataSource(Rezervac.TimeUnit.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("rezervacDefaultStatus", new ListDataSource(RezervacStatusRezervac.getActiveRezervacTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("berthNameBuildInstructionTag", new ListDataSource(Nnprivez.NnprivezInstructionTag.getAvailableTypes(), NameValueData.class));
		return dataSourceMap;
	}
	
	private List<MNnstomar> getServices(NngrustoType group) {		
		MNnstomar serviceFilterData = new MNnstomar();
		// Only active services are listed; with the locations module on, they are limited to the
		// user's location, while services with no location are still allowed.
		serviceFilterData.setAkt(YesNoKey.YES.engVal());
		serviceFilterData.setNgrupa(Objects.nonNull(group) ? group.getCode() : null);
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			serviceFilterData.setNnlocationId(getProxy().getLocationId());
			serviceFilterData.setLocationCanBeEmpty(true);
		}
		return getEjbProxy().getServiceCode().getAllMNnstomarResultList(getMarinaProxy(), serviceFilterData);
	}
	
	private void setRequiredFields() {
		view.setFieldInputRequiredById("sifra");
		view.setFieldInputRequiredById("opis");
		view.setFieldInputRequiredById("interniOpis");
	}
	
	private void setFieldCaptions() {
		// Both captions append the berth name built from the current object, so they are rebuilt
		// when the object type changes.
		view.setFieldCaptionById("berthNameBuildInstruction", getProxy().getTranslation("NAME_BUILD_INSTRUCTION") + " - " +
				CommonUtils.getBerthNameFromObject(getMarinaProxy(), nnobjekt));
		view.setFieldCaptionById("berthService", getProxy().getTranslation("DEFAULT_SERVICE") + " - " +
				CommonUtils.getBerthNameFromObject(getMarinaProxy(), nnobjekt));
	}

	private void setFieldsEnabledOrDisabled() {
		// The code can be typed only for a new object and is locked on edit.
		view.setFieldEnabledById("sifra", insertOperation);
	}	

	private void setFieldsVisibility() {
		// One test, isNotOffice, drives all ten fields: for office-type objects the crane,
		// billable-length, positioning and reservation settings are hidden.
		NnobjektObjectType objectType = nnobjekt.getNnobjektObjectType();
		view.setFieldVisibleById("craneService", objectType.isNotOffice());
		view.setFieldVisibleById("totalBillableLength", objectType.isNotOffice());
		view.setFieldVisibleById("centerPozicijaPlovila", objectType.isNotOffice());
		view.setFieldVisibleById("rezervacTimeUnit", objectType.isNotOffice());
		view.setFieldVisibleById("rezervacOperatingTimeFrom", objectType.isNotOffice());
		view.setFieldVisibleById("rezervacOperatingTimeTo", objectType.isNotOffice());
		view.setFieldVisibleById("rezervacMinDuration", objectType.isNotOffice());
		view.setFieldVisibleById("rezervacDefaultStatus", objectType.isNotOffice());
		view.setFieldVisibleById("rezervacDefaultObject", objectType.isNotOffice());
		view.setFieldVisibleById("rezervacHourly", objectType.isNotOffice());
	}
	
	//HANDLE EVENTS
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		// Only object type and name-build tag changes trigger work here; other field changes are
		// left to the view's binding.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "objectType")) {
			doActionOnObjectTypeFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "berthNameBuildInstructionTag")) {
			doActionOnBerthNameBuildInstructionTagFieldValueChange();
		}
	}

	private void doActionOnObjectTypeFieldValueChange() {
		setFieldCaptions();
		setFieldsVisibility();
	}
	
	private void doActionOnBerthNameBuildInstructionTagFieldValueChange() {
		// Choosing a blank tag leaves the instruction unchanged.
		if (StringUtils.isBlank(nnobjekt.getBerthNameBuildInstructionTag())) {			
			return;
		}
		// Appends the chosen tag after a space: instruction "A" with tag "T" gives "A T"; a null
		// instruction gives just "T".
		String startInstruction = Objects.isNull(nnobjekt.getBerthNameBuildInstruction()) ? "" :  nnobjekt.getBerthNameBuildInstruction() + " ";
		view.setBerthNameBuildInstructionFieldValue(startInstruction + nnobjekt.getBerthNameBuildInstructionTag());
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.ShowItemTranslationFormViewEvent event) {
		view.showItemTranslationFormView(nnobjekt.getItemTranslationData());
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.ItemTranslationConfirmationEvent event) {
		// Translations are written onto the in-memory object only; nothing is saved until confirm.
		nnobjekt.setTranslationsFromData(event.getItemTranslationData());
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Closes without calling the backend, so nothing is stored.
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		tryToCheckAndInsertOrUpdateNnobjekt();
	}
	
	private void tryToCheckAndInsertOrUpdateNnobjekt() {
		try {
			checkAndInsertOrUpdateNnobjekt();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void checkAndInsertOrUpdateNnobjekt() throws CheckException {
		// If the check throws CheckException, the notification, close and event below are skipped,
		// and the form stays open showing the warning.
		getEjbProxy().getBerthLocation().checkAndInsertOrUpdateNnobjekt(getProxy().getMarinaProxy(), nnobjekt, insertOperation);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// Posted after closing, on the global bus, carrying the saved object so other views can
		// react.
		getGlobalEventBus().post(new BerthEvents.BerthLocationWriteToDBSuccessEvent().setEntity(nnobjekt));
	}
	
}
