/*
 * Drives the asset rental edit window. On construction it fills defaults for a new rental, hands
 * the entity and a status list to the view, and then derives display names, required marks and
 * button states. Later it reacts to events on the view's bus. The two search links open an asset
 * picker or a vessel-owner picker, and the selection writes ids back into the rental. Two other
 * buttons open the linked contract or service. Delete asks a question whose answer comes back as a
 * dialog event matched by sender id. Save and delete both go through the asset service, close the
 * window and post a success event carrying the rental on the global bus.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.AssetRental;
import si.galsavo.mm.entities.AssetRentalStatus;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class AssetRentalFormPresenter extends BasePresenter{
	
	/**
	 * Sender id attached to the delete question, so the dialog handler can ignore answers to any
	 * other dialog on the same bus.
	 */
	private static final String ASSET_RENTAL_DELETE_SENDER_ID = "ASSET_RENTAL_DELETE_SENDER_ID";
	private AssetRentalFormView view;
	private AssetRental assetRental;
	/**
	 * Captured once from isNewEntry at construction. It decides the caption, whether defaults are
	 * applied, which buttons are hidden and whether the id is cleared before saving.
	 */
	private boolean insertOperation;
	/**
	 * Set only when the asset search window is opened. doActionOnAssetSelection dereferences it,
	 * so a VAsset table click is expected only after that search has been shown.
	 */
	private AssetSearchPresenter assetSearchPresenter;
	
	public AssetRentalFormPresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxy, AssetRentalFormView view, AssetRental assetRental) {
		super(eventBus, viewEventBus, proxy, view);
		this.view = view;
		this.assetRental = assetRental;
		this.insertOperation = assetRental.isNewEntry();
		init();
	}

	/**
	 * Order matters: defaults are applied before view.init so the bound form shows them. The name
	 * lookups, required marks, enabling and visibility all address fields that exist only after
	 * view.init has built them.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(assetRental, getDataSourceMap());
		setCalculatedValues();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	/**
	 * For example, an edited rental gets the ASSET_RENTAL_NS translation, then " - ", then the
	 * EDIT_V translation. A new one gets INSERT_V instead.
	 */
	private String getViewCaption() {
		String caption = getProxy().getTranslation("ASSET_RENTAL_NS") + " - ";
		if (insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void setDefaultValues() {
		// Only new rentals get defaults from the asset service; an edited rental keeps its loaded
		// values.
		if (!insertOperation) {
			return;
		}
		getEjbProxy().getAsset().setDefaultAssetRentalValues(getMarinaProxy(), assetRental);
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key "status" matches the property id the view builds the combo from. The list holds
		// AssetRentalStatus rows whose active column equals YES, ordered by description.
		dataSourceMap.put("status", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(
						AssetRentalStatus.class, "active", YesNoKey.YES.engVal(), "description"), 
				AssetRentalStatus.class));
		return dataSourceMap;
	}
	
	/**
	 * The asset and boat names are not taken from the bean. Each is looked up from the stored id,
	 * here at start-up and again after every selection.
	 */
	private void setCalculatedValues() {
		setAssetName();
		setBoatName();
	}
	
	private void setAssetName() {
		Asset asset = getEjbProxy().getUtils().findEntity(Asset.class, assetRental.getIdAsset());
		// With no matching asset, for example a null id on a new rental, the field is set to null.
		view.setTextFieldValueById("assetName", Objects.nonNull(asset) ? asset.getName() : null);
	}
	
	private void setBoatName() {
		Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, assetRental.getIdPlovila());
		view.setTextFieldValueById("boatName", Objects.nonNull(boat) ? boat.getIme() : null);
	}
	
	private void setRequiredFields() {
		view.setFieldInputRequiredById("assetName");
		view.setFieldInputRequiredById("dateFrom");
		view.setFieldInputRequiredById("status");
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("assetName", false);
		view.setFieldEnabledById("boatName", false);
		view.setAssetSearchButtonEnabled(true);
		// The boat search link is enabled only while no vessel id is set. This runs only in init,
		// so picking a vessel later does not disable it.
		view.setBoatSearchButtonEnabled(Objects.isNull(assetRental.getIdPlovila()));
	}
	
	private void setFieldsVisibility() {
		// The service and contract buttons appear only for existing rentals that carry the
		// matching id.
		view.setServiceButtonVisible(!insertOperation && Objects.nonNull(assetRental.getIdStoritve()));
		view.setContractButtonVisible(!insertOperation && Objects.nonNull(assetRental.getIdPogodbe()));
		// Delete is offered only for existing rentals whose status code is above zero; for
		// example, status 0 keeps it hidden.
		view.setDeleteButtonVisible(!insertOperation && assetRental.getStatus().longValue() > 0);
	}
	
	@Subscribe
	public void handleEvent(AssetEvents.ShowAssetSearchViewEvent event) {
		// The search opens with an empty VAsset as its filter. The returned presenter is kept so
		// the selection handler can close the search window.
		VAsset assetFilterData = new VAsset();
		assetSearchPresenter = view.showAssetSearchView(assetFilterData);
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		Object selectedBean = event.getSelectedBean();
		// Any left click on a table posted to this bus arrives here. Null selections and beans
		// other than VAsset are ignored.
		if (Objects.isNull(selectedBean)) {
			return;
		}
		if (selectedBean instanceof VAsset) {
			doActionOnAssetSelection((VAsset) selectedBean);
		}
	}
	
	private void doActionOnAssetSelection(VAsset asset) {
		assetSearchPresenter.getAssetSearchView().closeView();
		assetRental.setIdAsset(asset.getIdAsset());
		setAssetName();
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerManagerViewEvent event) {
		// This class is passed as the caller, with the flag true, so that a selection returns as
		// an OwnerVesselSelectionEvent handled below.
		view.showVesselOwnerManagerView(getBoatOwnerFilterData(), this.getClass(), true);
	}
	
	/**
	 * Prefills the owner filter with the current owner's surname and first name. With no owner
	 * found, the filter is returned empty.
	 */
	private VKupciPlovila getBoatOwnerFilterData() {
		VKupciPlovila boatOwnerFilterData = new VKupciPlovila();
		Kupci owner = getEjbProxy().getUtils().findEntity(Kupci.class, assetRental.getIdLastnika());
		if (Objects.nonNull(owner)) {
			boatOwnerFilterData.setKupciPriimek(owner.getPriimek());
			boatOwnerFilterData.setKupciIme(owner.getIme());
		}
		return boatOwnerFilterData;
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.OwnerVesselSelectionEvent event) {
		view.closeVesselOwnerManagerView();
		doActionOnBoatAndOwnerSelection(event.getKupciPlovila());
	}
	
	/**
	 * Both the vessel id and the owner id come from the selected row, so a later owner filter uses
	 * the newly chosen owner.
	 */
	private void doActionOnBoatAndOwnerSelection(VKupciPlovila vesselOwner) {
		assetRental.setIdPlovila(vesselOwner.getPlovilaId());
		assetRental.setIdLastnika(vesselOwner.getIdLastnika());
		setBoatName();
	}
	
	@Subscribe
	public void handleEvent(ContractEvents.ShowContractFormViewEvent event) {
		// The lookup uses the stored contract id. The button that posts this event is shown only
		// when that id is non-null.
		MPogodbe contract = getEjbProxy().getUtils().findEntity(MPogodbe.class, assetRental.getIdPogodbe());
		view.showContractFormView(contract);
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceFormViewEvent event) {
		MStoritve service = getEjbProxy().getUtils().findEntity(MStoritve.class, assetRental.getIdStoritve());
		view.showServiceFormView(service);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(AssetEvents.DeleteAssetRentalEvent event) {
		view.showQuestion(ASSET_RENTAL_DELETE_SENDER_ID, getProxy().getTranslation("DO_YOU_REALLY_WANT_TO_DELETE"));
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Sender ids are compared after trimming, and only the delete question is handled here.
		if (!StringUtils.areTrimmedStrEql(event.getSenderID(), ASSET_RENTAL_DELETE_SENDER_ID)) {
			return;
		}
		// Any answer other than YES leaves the rental untouched.
		if (event.getDialogButtonType() == DialogButtonType.YES) {
			doActionOnAssetRentalDeleteConfirmation();
		}
	}
	
	/**
	 * The rental is marked deleted by id through the asset service. The same success event as a
	 * save is then posted with the rental.
	 */
	private void doActionOnAssetRentalDeleteConfirmation() {
		getEjbProxy().getAsset().markAssetRentalAsDeleted(getMarinaProxy(), assetRental.getIdAssetRental());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new AssetEvents.AssetRentalWriteToDBSuccessEvent().setEntity(assetRental));
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	/**
	 * Validation failures (CheckException) show as warnings and other IrmException failures as
	 * errors. In both cases the window stays open, because closeView is skipped when the service
	 * throws.
	 */
	private void doActionOnButtonConfirmClick() {
		try {
			tryToCheckAndInsertOrUpdateAssetRental();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private void tryToCheckAndInsertOrUpdateAssetRental() throws IrmException {
		if (insertOperation) {
			// A new rental always reaches the service without an id, including on a repeated
			// confirm after a failed check.
			assetRental.setIdAssetRental(null);
		}
		getEjbProxy().getAsset().checkAndInsertOrUpdateAssetRental(getMarinaProxy(), assetRental);
		// The notification, closing and success event happen only when the service call returned
		// without an exception.
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new AssetEvents.AssetRentalWriteToDBSuccessEvent().setEntity(assetRental));
	}

}
