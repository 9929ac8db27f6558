package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.OperationType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnmodel;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Nntitle;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

/**
 * Inserts a new owner and a new vessel of that owner in one step: the owner through the owner EJB,
 * then the vessel through the vessel EJB, each with its own checks of the required values. With
 * ownerOnly only the owner is inserted; with a known owner (or vesselOnly) only the vessel. When
 * the vessel's check fails after the owner was inserted, the form keeps the new owner and a second
 * confirm inserts only the vessel. The caller gets the new ids in a VesselOwnerInsertedInDBEvent;
 * opened from a web call, the call is completed with the owner's id.
 */
public class VesselOwnerInsertPresenter extends BasePresenter {

	private VesselOwnerInsertView view;
	private Kupci kupci;
	private Plovila plovila;
	private Long idWebCall;
	private boolean ownerOnly;
	private boolean vesselOnly;
	private UserDecisions userDecisions = new UserDecisions();

	/**
	 * From the main view: Owner & boat > Add customer and boat (fromMenu) or a web call; both insert
	 * an owner and a vessel of that owner. The vessel is always a new one; the vessel id names none
	 * to insert.
	 */
	public VesselOwnerInsertPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselOwnerInsertView view,
			Long idLastnika, Long idPlovila, Long idWebCall, boolean fromMenu) {
		this(globalEventBus, presenterEventBus, proxy, view, idWebCall, getExistingOrNewOwner(proxy, idLastnika),
				new Plovila(), false, false);
	}

	public VesselOwnerInsertPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselOwnerInsertView view,
			Long idPlovila, Long idLastnika, boolean ownerOnly, boolean vesselOnly) {
		this(globalEventBus, presenterEventBus, proxy, view, null, getExistingOrNewOwner(proxy, idLastnika),
				new Plovila(), ownerOnly, vesselOnly);
	}

	/**
	 * The form data prefill the new owner and vessel; the owner filter is the caller's search and
	 * is not needed here.
	 */
	public VesselOwnerInsertPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselOwnerInsertView view,
			Long idWebCall, Kupci kupciFilterData, Kupci kupciFormData, Plovila plovilaFormData, boolean ownerOnly, boolean vesselOnly) {
		this(globalEventBus, presenterEventBus, proxy, view, idWebCall, Objects.isNull(kupciFormData) ? new Kupci() : kupciFormData,
				Objects.isNull(plovilaFormData) ? new Plovila() : plovilaFormData, ownerOnly, vesselOnly);
	}

	private VesselOwnerInsertPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselOwnerInsertView view,
			Long idWebCall, Kupci kupci, Plovila plovila, boolean ownerOnly, boolean vesselOnly) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idWebCall = idWebCall;
		this.kupci = kupci;
		this.plovila = plovila;
		this.ownerOnly = ownerOnly;
		// Only the vessel is inserted for an owner that already exists.
		this.vesselOnly = !ownerOnly && (vesselOnly || Objects.nonNull(kupci.getId()));
		init();
	}

	private static Kupci getExistingOrNewOwner(ProxyData proxy, Long idLastnika) {
		Kupci existing = Objects.isNull(idLastnika) ? null : proxy.getEjbProxy().getUtils().findEntity(Kupci.class, idLastnika);
		return Objects.isNull(existing) ? new Kupci() : existing;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation(ownerOnly ? "OWNER_NP" : "VESSEL_OWNER") + " - " + getProxy().getTranslation("INSERT_V"));
		if (Objects.isNull(kupci.getId())) {
			getEjbProxy().getKupci().setDefaultOwnerValues(kupci);
		}
		if (Objects.isNull(plovila.getAct())) {
			plovila.setAct(YesNoKey.YES.engVal());
		}
		view.init(kupci, plovila, getDataSourceMap());
		view.setOwnerFieldsVisible(!vesselOnly);
		view.setVesselFieldsVisible(!ownerOnly);
		setRequiredFields();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(Kupci.VRSTA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"), Nnvrskup.class));
		dataSourceMap.put(Kupci.NTITLE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nntitle.class, "opis"), Nntitle.class));
		dataSourceMap.put(Kupci.NDRZAVA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		dataSourceMap.put(Kupci.VALUTA_PLACILA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvalute.class), Nnvalute.class));
		dataSourceMap.put("ntip", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nntip.class, "opis"), Nntip.class));
		dataSourceMap.put("nzastava", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		dataSourceMap.put("model", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnmodel.class), Nnmodel.class));
		return dataSourceMap;
	}

	private void setRequiredFields() {
		if (Boolean.TRUE.equals(getEjbProxy().getSettings().isMandatoryOwnerSurname(false))) {
			view.setOwnerFieldInputRequiredById(Kupci.PRIIMEK);
		}
		view.setOwnerFieldInputRequiredById(Kupci.NDRZAVA);
		view.setOwnerFieldInputRequiredById(Kupci.VALUTA_PLACILA);
		if (Boolean.TRUE.equals(getEjbProxy().getSettings().isMandatoryBoatName(true))) {
			view.setVesselFieldInputRequiredById("ime");
		}
		view.setVesselFieldInputRequiredById("nzastava");
		view.setVesselFieldInputRequiredById("dolzina");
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
			if (!vesselOnly) {
				insertOwner();
			}
			if (!ownerOnly) {
				insertVessel();
			}
		} catch (UserInputRequiredException e) {
			view.showQuestion(e.getKey(), e.getMessage());
			return;
		} catch (IrmException e) {
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return;
		}
		if (Objects.nonNull(idWebCall)) {
			getEjbProxy().getWebcall().fillFirstIdAndCompleteWebcall(idWebCall, String.valueOf(kupci.getId()));
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new VesselOwnerEvents.VesselOwnerInsertedInDBEvent(kupci.getId(), plovila.getId()));
	}

	private void insertOwner() throws IrmException {
		getEjbProxy().getKupci().doCheckKupci(getMarinaProxy(), kupci, null, userDecisions, true, null);
		kupci.setId(getEjbProxy().getKupci().insertKupci(getMarinaProxy(), kupci));
		// From here on the owner exists: a failed vessel check repeats only the vessel's insert.
		vesselOnly = !ownerOnly;
		getGlobalEventBus().post(new OwnerEvents.KupciWriteToDBSuccessEvent(kupci, false));
	}

	private void insertVessel() throws IrmException {
		plovila.setIdLastnika(kupci.getId());
		getEjbProxy().getPlovila().checkAndInsertOrUpdatePlovila(getMarinaProxy(), plovila, null, userDecisions, OperationType.INSERT, null);
		getGlobalEventBus().post(new VesselEvents.VesselWriteToDBSuccessEvent().setEntity(plovila).setInsert(true));
	}

	/**
	 * The answer to a check's question is recorded under its key. A yes repeats the save; a no
	 * leaves the form open to be changed.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if (Objects.isNull(event.getSenderID()) || Objects.isNull(event.getDialogButtonType())) {
			return;
		}
		if (event.getDialogButtonType().isYes()) {
			userDecisions.makeYesDecision(event.getSenderID());
			doActionOnButtonConfirmClick();
		} else if (event.getDialogButtonType().isNo()) {
			userDecisions.makeNoDecision(event.getSenderID());
		}
	}

	public Kupci getKupci() {
		return kupci;
	}

	public Plovila getPlovila() {
		return plovila;
	}
}
