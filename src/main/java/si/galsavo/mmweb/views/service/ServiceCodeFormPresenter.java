/*
 * Drives the service code form. The constructor chooses insert or edit mode. The service code
 * service then fills defaults or calculated values into the entity, and the view is bound to it
 * along with the lookup lists. Field changes and side windows all write into that one MNnstomar
 * object, so it is the state every handler shares. Confirm copies the chosen tax rate, saves the
 * entity and posts it on the global bus. The category, location, vessel type, tax rate and
 * translation windows open with data from the entity, and their answers are written back into it.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnsklopi;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nngrusto;
import si.galsavo.mm.entities.Nnenote;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.PurposeOfUse;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Temgru;
import si.galsavo.mm.entities.Tipservis;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.enums.QuantityInstructionType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.TaxEvents;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.events.main.VesselTypeEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Inserts or edits one service code (MNnstomar) through ServiceCodeEJB. Code and description are
 * required.
 */
public class ServiceCodeFormPresenter extends BasePresenter {

	private ServiceCodeFormView view;
	/**
	 * The entity the form is bound to; each handler reads or writes this object, and it is what
	 * gets saved and posted after a save.
	 */
	private MNnstomar serviceCode;
	/**
	 * True when the entity has no sifra. It picks defaults or calculated values, the caption,
	 * whether sifra can be typed, and insert or update on save.
	 */
	private boolean insertOperation;

	public ServiceCodeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ServiceCodeFormView view, MNnstomar serviceCode) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument becomes an empty entity, so serviceCode itself is never null afterwards.
		this.serviceCode = Objects.isNull(serviceCode) ? new MNnstomar() : serviceCode;
		// The mode follows the entity's sifra, not whether an entity was passed: the manager's
		// insert handler passes a new MNnstomar, while its edit path passes one loaded by sifra.
		this.insertOperation = Objects.isNull(this.serviceCode.getSifra());
		// init runs last because it reads both the entity and the mode set above.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SERVICE_NP") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		// Defaults or calculated values must be in the entity before view.init binds it, or the
		// fields would open without them.
		if (insertOperation) {
			getEjbProxy().getServiceCode().setDefaultServiceCodeValues(getMarinaProxy(), serviceCode);
		} else {
			getEjbProxy().getServiceCode().setCalculatedValuesToMNnstomar(getMarinaProxy(), serviceCode);
		}
		view.init(serviceCode, getDataSourceMap());
		// Only an edit fills the work types table at the start; on insert it stays empty until a
		// work type is picked.
		if (!insertOperation) {
			view.updateServiceWorkTypesTable(serviceCode.getWorkTypes());
		}
		view.setSifraFieldInputRequired();
		view.setOpisFieldInputRequired();
		// The manager loads entities by sifra, so the code can be typed only for a new entry and
		// is locked when editing.
		view.setFieldEnabledById("sifra", insertOperation);
	}

	/**
	 * Builds the lookup lists for the form's select fields, keyed by the field id each list feeds,
	 * with each list paired with its row class. The lists are read once when the form opens, so
	 * rows added later appear only after the form is opened again.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Locations are limited to those active for the current user.
		dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("filter", new ListDataSource<Nnstofilter>(getEjbProxy().getSifranti().getAllEntries(Nnstofilter.class, "opis"), Nnstofilter.class));
		dataSourceMap.put("ngrupa", new ListDataSource<Nngrusto>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nngrusto.class, "active", "opis"), Nngrusto.class));
		dataSourceMap.put("temgru", new ListDataSource<Temgru>(getEjbProxy().getSifranti().getAllEntries(Temgru.class, "opis"), Temgru.class));
		// Tax rates and currencies match their active column against sloVal of YES, while purpose
		// of use and work types use engVal, so each table keeps its own yes marker. Tax rates are
		// ordered by stopnja.
		dataSourceMap.put("idDavek", new ListDataSource<SDavek>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(SDavek.class, "akt", YesNoKey.YES.sloVal(), "stopnja"), SDavek.class));
		dataSourceMap.put("idVoucherType", new ListDataSource<>(getEjbProxy().getVoucher().getVoucherTypesByType(VoucherType.Type.VOUCHER), VoucherType.class));
		// kat and timekat both list MNnsklopi, split by the CategoryType code.
		dataSourceMap.put("kat", new ListDataSource<>(getEjbProxy().getKategorije().getSklopiByKategorija(MNnsklopi.CategoryType.KAT.getCode()), MNnsklopi.class));
		dataSourceMap.put("timekat", new ListDataSource<>(getEjbProxy().getKategorije().getSklopiByKategorija(MNnsklopi.CategoryType.TIMEKAT.getCode()),
				MNnsklopi.class));
		dataSourceMap.put("valuta", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnvalute.class, "aktivna", YesNoKey.YES.sloVal(),
				false, "opis", true), Nnvalute.class));
		dataSourceMap.put("enota", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnenote.class, "opis"), Nnenote.class));
		// Crane time units, operation types, quantity instructions and comment keywords come from
		// enum-style lists of NameValueData, not from the database.
		dataSourceMap.put("craneTimeUnit", new ListDataSource<>(Najave.TimeUnit.getAvailableTypes(), NameValueData.class));
		// The opposite crane service is picked from all active service codes, which includes the
		// code being edited.
		dataSourceMap.put("craneOppositeService", new ListDataSource<>(getEjbProxy().getServiceCode().getAllActiveServiceCodes(), MNnstomar.class));
		dataSourceMap.put("craneOperationType", new ListDataSource<>(Najave.CraneOperationType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSourceMap.put("purposeOfUse", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(PurposeOfUse.class, "active",
				YesNoKey.YES.engVal(), "description"), PurposeOfUse.class));
		dataSourceMap.put("quantityInstr", new ListDataSource<>(QuantityInstructionType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		// Both comment builders offer the same keyword list; the change handler appends each pick
		// to the comment that matches its builder.
		dataSourceMap.put("commentBuilderType", new ListDataSource<>(MNnstomar.ServiceCommentKeyword.getAvailableTypes(), NameValueData.class));
		dataSourceMap.put("serviceCommentBuilderType", new ListDataSource<>(MNnstomar.ServiceCommentKeyword.getAvailableTypes(), NameValueData.class));
		dataSourceMap.put("workType", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Tipservis.class, "active",
				YesNoKey.YES.engVal(), "opis"), Tipservis.class));
		dataSourceMap.put("depositType", new ListDataSource<>(getEjbProxy().getKnjizba().getAllNknjizbeForDeposits(), Nknjizba.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// The rate (davek) that services and prices read follows the tax rate picked in the form.
		SDavek tax = getEjbProxy().getUtils().findEntity(SDavek.class, serviceCode.getIdDavek());
		// When no SDavek is found for the chosen id, davek is set to null instead of keeping an
		// earlier rate.
		serviceCode.setDavek(Objects.isNull(tax) ? null : tax.getStopnja());
		try {
			// One call checks and saves. A CheckException skips the notification, close and event,
			// so the window stays open with the warning and the user can correct and confirm
			// again.
			getEjbProxy().getServiceCode().checkAndInsertOrUpdateServiceCode(getMarinaProxy(), serviceCode, insertOperation);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The event carries this same entity; ServiceCodeManagerPresenter handles it by
			// searching again from the first page.
			getGlobalEventBus().post(new ServiceEvents.ServiceCodeWriteToDBSuccessEvent().setEntity(serviceCode));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * A keyword picked beside a comment is added to the end of that comment; a work type picked under
	 * the work types table joins it once.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// The builder pick is read from the view. A blank pick, such as a cleared selection,
		// leaves the comment unchanged.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), MNnstomar.COMMENT_BUILDER_TYPE) && StringUtils.isNotBlank(view.getKomentarBuilderTypeValue())) {
			view.setTextFieldConvertedValueById(MNnstomar.KOMENTAR_BUILD, StringUtils.concat(view.getKomentarBuildValue(), view.getKomentarBuilderTypeValue()));
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), MNnstomar.SERVICE_COMMENT_BUILDER_TYPE)
				&& StringUtils.isNotBlank(view.getServiceCommentBuilderTypeValue())) {
			view.setTextFieldConvertedValueById(MNnstomar.SERVICE_COMMENT_BUILD,
					StringUtils.concat(view.getServiceCommentBuildValue(), view.getServiceCommentBuilderTypeValue()));
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), MNnstomar.WORK_TYPE) && StringUtils.isNotBlank(serviceCode.getWorkType())) {
			// A null list is replaced with an empty one so the first pick can be added.
			if (Objects.isNull(serviceCode.getWorkTypes())) {
				serviceCode.setWorkTypes(new ArrayList<>());
			}
			// A code already in the list is not added a second time; a new one is loaded as a
			// Tipservis entity by its code.
			if (serviceCode.getWorkTypes().stream().noneMatch(wt -> StringUtils.areTrimmedStrEql(wt.getSifra(), serviceCode.getWorkType()))) {
				serviceCode.getWorkTypes().add(getEjbProxy().getUtils().findEntity(Tipservis.class, serviceCode.getWorkType()));
			}
			// The table is refreshed even when nothing was added, so it always mirrors the
			// entity's list.
			view.updateServiceWorkTypesTable(serviceCode.getWorkTypes());
		}
	}

	@Subscribe
	public void handleEvent(ColumnDeleteButtonClickedEvent event) {
		// List.remove matches by equals, so the row bean must equal an element of the entity's
		// list; the table is then redrawn from that list.
		serviceCode.getWorkTypes().remove(event.getBean());
		view.updateServiceWorkTypesTable(serviceCode.getWorkTypes());
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Cancel closes without saving; edits stay only in the in-memory entity.
		view.closeView();
	}

	@Subscribe
	public void handleEvent(CodebookEvents.ShowMNnkategManagerKatEvent event) {
		// Both category buttons open the category manager filtered to the group code now held in
		// kat or timekat.
		view.showMNnkategManagerView(getCategoryFilterData(serviceCode.getKat()));
	}

	@Subscribe
	public void handleEvent(CodebookEvents.ShowMNnkategManagerTimekatEvent event) {
		view.showMNnkategManagerView(getCategoryFilterData(serviceCode.getTimekat()));
	}

	@Subscribe
	public void handleEvent(LocationEvents.ShowLocationMultipleSelectionFormViewEvent event) {
		// The location picker starts from the ids already on the entity; its answer comes back as
		// SelectedLocationIdsEvent.
		view.showLocationMultipleSelectionFormView(serviceCode.getLocationIds());
	}

	@Subscribe
	public void handleEvent(LocationEvents.SelectedLocationIdsEvent event) {
		// The whole list is replaced, not merged with the earlier ids.
		serviceCode.setLocationIds(event.getLocationIds());
	}

	@Subscribe
	public void handleEvent(VesselTypeEvents.ShowVesselTypeMultipleSelectionFormViewEvent event) {
		// The vessel type picker starts from the codes on the entity; the answer replaces them in
		// the handler below.
		view.showVesselTypeMultipleSelectionFormView(serviceCode.getBoatTypeCodes());
	}

	@Subscribe
	public void handleEvent(VesselTypeEvents.SelectedVesselTypeCodesEvent event) {
		serviceCode.setBoatTypeCodes(event.getVesselTypeCodes());
	}

	@Subscribe
	public void handleEvent(TaxEvents.ShowTaxRateServiceManagerViewEvent event) {
		MNnstomarDavek taxRateFilterData = new MNnstomarDavek();
		// The tax rate manager is filtered by this code's sifra only.
		taxRateFilterData.setStoritev(serviceCode.getSifra());
		view.showTaxRateServiceManagerView(taxRateFilterData);
	}

	@Subscribe
	public void handleEvent(TranslationEvents.ShowItemTranslationFormViewEvent event) {
		view.showItemTranslationFormView(serviceCode.getItemTranslationData());
	}

	@Subscribe
	public void handleEvent(TranslationEvents.ItemTranslationConfirmationEvent event) {
		// Confirmed translations are written into the entity and are saved with it on confirm.
		serviceCode.setTranslationsFromData(event.getItemTranslationData());
	}

	/**
	 * Filter bean for the category manager with only sifraSklopa set from the given group code; a
	 * null group leaves it unset.
	 */
	private MNnkateg getCategoryFilterData(String categoryGroup) {
		MNnkateg categoryFilterData = new MNnkateg();
		categoryFilterData.setSifraSklopa(categoryGroup);
		return categoryFilterData;
	}
}
