/*
 * Drives the reservation insert and edit window. Construction decides insert or edit from the id,
 * fills defaults for a new reservation, builds the form with its choice lists and marks the fields
 * that differ. Confirming copies berth data into the reservation, then hands it and its berth ids
 * to the reservation EJB together with the answers collected so far. A UserInputRequiredException
 * turns into a question keyed by the exception key. Its answer is stored under that key and the
 * save is repeated. On success the window closes and the saved entity is posted on the global bus.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.entities.NvirRezervac;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

/**
 * Inserts or edits one reservation through the reservation EJB, which checks it first (dates,
 * berth and vessel, overlapping reservations and contracts). A failed check is shown as a warning
 * and the form stays open; a question of the check is asked, and the answer repeats the save.
 * Given a reservation to compare, the fields whose values differ from it are marked. The berth is
 * picked among the berths of the reservation's location, the owner and vessel from the owners'
 * vessels, whose data fill the reservation.
 */
public class ReservationFormPresenter extends BasePresenter {

	/**
	 * The fields compared with the reservation to compare.
	 */
	private static final String[] COMPARED_PROPERTY_IDS = new String[] { "datumRezervacije", "datumDo", "idPrivez", "naziv", "plovilo",
			"dolzina", "vrsta" };

	private ReservationFormView view;
	/**
	 * The same instance is bound to the form, filled by the EJB fill methods, saved, and posted on
	 * success.
	 */
	private Rezervac rezervac;
	/**
	 * May be null. The five-argument constructor passes null, which turns change marking off.
	 */
	private Rezervac reservationToCompare;
	private boolean insertOperation;
	/**
	 * Answers collected across repeated save attempts of this form. The field is never reset, so
	 * an answer given once goes with every later attempt.
	 */
	private UserDecisions userDecisions = new UserDecisions();

	public ReservationFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ReservationFormView view,
			Rezervac rezervac) {
		this(globalEventBus, presenterEventBus, proxy, view, rezervac, null);
	}

	public ReservationFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ReservationFormView view,
			Rezervac rezervac, Rezervac reservationToCompare) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.rezervac = rezervac;
		this.reservationToCompare = reservationToCompare;
		init();
	}

	private void init() {
		// A reservation without an id is new. This flag picks the caption and decides whether
		// defaults are filled.
		insertOperation = Objects.isNull(rezervac.getId());
		view.setViewCaption(getProxy().getTranslation("RESERVATION_NS") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			setDefaultValues();
		}
		// Defaults are set before the form is built so that the fields show them. The berth list
		// is read here from the reservation's location.
		view.init(rezervac, getDataSourceMap());
		view.setFieldInputRequiredById("datumRezervacije");
		view.setFieldInputRequiredById("datumDo");
		// Runs last, after the fields to be styled exist.
		markChangedFields();
	}

	/**
	 * A new reservation is an unconfirmed reservation of the marina's default type, unless the
	 * caller set them. The owner and boat that the caller gave by id (a waitlist entry's) fill the
	 * reservation's data, as when they are picked on the form.
	 */
	private void setDefaultValues() {
		// The owner lookup runs only when an owner id is set and the name is still blank. The
		// vessel lookup below follows the same rule with the vessel name.
		if (Objects.nonNull(rezervac.getIdLastnika()) && StringUtils.isBlank(rezervac.getNaziv())) {
			getEjbProxy().getRezervac().fillRezervacWithOwnerData(rezervac, getEjbProxy().getUtils().findEntity(Kupci.class, rezervac.getIdLastnika()));
		}
		if (Objects.nonNull(rezervac.getIdPlovila()) && StringUtils.isBlank(rezervac.getPlovilo())) {
			getEjbProxy().getRezervac().fillRezervacWithVesselData(rezervac, getEjbProxy().getUtils().findEntity(Plovila.class, rezervac.getIdPlovila()));
		}
		if (StringUtils.isBlank(rezervac.getVrsta())) {
			rezervac.setVrsta(RezervacVrsta.REZERVACIJA.getCode());
		}
		if (StringUtils.isBlank(rezervac.getTipRezervac())) {
			rezervac.setTipRezervac(getEjbProxy().getSettings().getDefaultReservationType(false));
		}
		if (Objects.isNull(rezervac.getStatusRezervac())) {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
		}
	}

	/**
	 * Keys are form property ids, and each list feeds the selection field of that property.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		List<NameValueData<String>> types = new ArrayList<>();
		types.add(new NameValueData<>(getProxy().getTranslation("RESERVATION_NS"), RezervacVrsta.REZERVACIJA.getCode()));
		types.add(new NameValueData<>(getProxy().getTranslation("TRANSIT_NS"), RezervacVrsta.TRANZIT.getCode()));
		types.add(new NameValueData<>(getProxy().getTranslation("CONTRACT_NS"), RezervacVrsta.POGODBA.getCode()));
		dataSourceMap.put("vrsta", new ListDataSource<>(types, NameValueData.class));
		// Only the statuses returned as active are offered, labelled in the user's locale.
		dataSourceMap.put("statusRezervac", new ListDataSource<>(RezervacStatusRezervac.getActiveRezervacTypes(getProxy().getLocale()),
				NameValueData.class));
		dataSourceMap.put("tipRezervac", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NtipRezervac.class), NtipRezervac.class));
		dataSourceMap.put("virRezervac", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NvirRezervac.class), NvirRezervac.class));
		dataSourceMap.put("ndrzava", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		// The berth list is fixed when the form opens. A later change of location on the
		// reservation does not refresh it.
		dataSourceMap.put("idPrivez", new ListDataSource<>(getEjbProxy().getNnprivez().getAllBerthsForMarinaLocation(rezervac.getNnlocationId()),
				Nnprivez.class));
		return dataSourceMap;
	}

	private void markChangedFields() {
		if (Objects.isNull(reservationToCompare)) {
			return;
		}
		for (String propertyId : COMPARED_PROPERTY_IDS) {
			// Values are read by property name from both beans and compared with Objects.equals.
			// Two nulls count as equal, while a null against a value counts as a change. For
			// example, a datumDo that differs from the compared reservation's datumDo marks the
			// datumDo field.
			if (!Objects.equals(Utils.getPropertyValueFromObject(rezervac, propertyId), Utils.getPropertyValueFromObject(reservationToCompare, propertyId))) {
				view.markFieldAsChanged(propertyId);
			}
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
		// Tells global listeners that the form was left without saving.
		getGlobalEventBus().post(new ReservationEvents.ReservationFormViewCloseEvent());
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	private void doActionOnButtonConfirmClick() {
		// Holds at most one berth id: the one chosen on the form, or none when no berth is chosen.
		List<Long> idPrivezList = new ArrayList<>();
		if (Objects.nonNull(rezervac.getIdPrivez())) {
			idPrivezList.add(rezervac.getIdPrivez());
			// Berth data are copied into the reservation before every attempt, including the
			// repeats after a question.
			getEjbProxy().getRezervac().fillRezervacWithBerthData(rezervac, getEjbProxy().getUtils().findEntity(Nnprivez.class, rezervac.getIdPrivez()));
		}
		try {
			// The same userDecisions object goes with each attempt, carrying every answer given so
			// far.
			getEjbProxy().getRezervac().checkAndInsertOrUpdateRezervacWithDetailsFromBerthsWithFeedback(getMarinaProxy(), rezervac,
					idPrivezList, userDecisions);
		} catch (UserInputRequiredException e) {
			// The exception key is passed as the question's sender id, which
			// handleEvent(DialogButtonClickedEvent) reads back to record the answer.
			view.showQuestion(e.getKey(), e.getMessage());
			return;
		} catch (IrmException e) {
			// The form stays open and nothing is posted.
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return;
		}
		// Reached only when the EJB call threw nothing.
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// The event carries the saved reservation entity.
		getGlobalEventBus().post(new ReservationEvents.RezervacWriteToDBSuccessEvent().setEntity(rezervac));
	}

	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerManagerViewEvent event) {
		// Opens the owner and vessel picker with an empty filter. The true flag asks it to return
		// a selection event, which is handled below.
		view.showVesselOwnerManagerView(new VKupciPlovila(), getClass(), true);
	}

	@Subscribe
	public void handleEvent(OwnerEvents.OwnerVesselSelectionEvent event) {
		// The picker closes first. Then the owner and the vessel are loaded by the ids of the
		// chosen row and copied into the reservation.
		view.closeVesselOwnerManagerView();
		getEjbProxy().getRezervac().fillRezervacWithOwnerData(rezervac,
				getEjbProxy().getUtils().findEntity(Kupci.class, event.getKupciPlovila().getIdLastnika()));
		getEjbProxy().getRezervac().fillRezervacWithVesselData(rezervac,
				getEjbProxy().getUtils().findEntity(Plovila.class, event.getKupciPlovila().getPlovilaId()));
		// Rebinding the form to the same bean makes the fields show the copied values.
		view.setRezervacFormDataSource(rezervac);
	}

	/**
	 * The answer to the check's question is recorded under its key, and the save is repeated
	 * unless the user said no.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Ignores dialog events that carry no sender or no button type.
		if (Objects.isNull(event.getSenderID()) || Objects.isNull(event.getDialogButtonType())) {
			return;
		}
		// For example, a question with key K answered yes records yes for K and runs the save
		// again, which may raise the next question. A no is only recorded, and the form stays open
		// unsaved.
		if (event.getDialogButtonType().isYes()) {
			userDecisions.makeYesDecision(event.getSenderID());
			doActionOnButtonConfirmClick();
		} else if (event.getDialogButtonType().isNo()) {
			userDecisions.makeNoDecision(event.getSenderID());
		}
	}

	/**
	 * Returns the reservation being edited, with whatever the fill methods and the save have put
	 * into it.
	 */
	public Rezervac getRezervac() {
		return rezervac;
	}
}
