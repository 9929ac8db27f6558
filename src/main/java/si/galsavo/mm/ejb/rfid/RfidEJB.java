/*
 * Turns stored RFID tag readings into vessel movements for a marina. Each reading is filtered
 * through a per-tag RfidCheck record that holds the last event time, the start time and the
 * location. Filtering drops weak or berth-flagged signals and repeats within the timeout; a
 * surviving reading is matched to the single vessel carrying the tag, given a direction, and
 * turned into a contract return or temporary exit through the reservation beans. Two instance
 * fields carry state within a call: checkLocation, which rfidCheck sets and the caller then reads,
 * and marinaProxy, which the overloads set and clear in finally. The file also writes heartbeat
 * rows in SystemStatus, sends push, broadcast or SMS notices for tag movements reported by zone or
 * by e-mail, and registers a batch timer.
 */
package si.galsavo.mm.ejb.rfid;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.dogodki.DogodkiDetailEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthMovementEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacdetailEJBLocal;
import si.galsavo.mm.ejb.sms.SmsEJBLocal;
import si.galsavo.mm.ejb.timer.TimerDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.util.BroadcastEJBLocal;
import si.galsavo.mm.ejb.util.PushNotificationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DogodkiDetail;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnrfidsignal;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.RfidCheck;
import si.galsavo.mm.entities.RfidData;
import si.galsavo.mm.entities.RfidDirection;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.SystemStatus;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VRfidCheck;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.enums.RfidActionType;
import si.galsavo.mm.enums.RfidDirectionType;
import si.galsavo.mm.enums.RfidReaderType;
import si.galsavo.mm.enums.RfidStatusType;
import si.galsavo.mm.enums.RfidSystemStatusType;
import si.galsavo.mm.enums.RfidTrackingType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mm.utils.data.RfidMoveData;

/**
 * Stateless local bean; the container supplies the persistence context and the injected beans
 * below.
 */
@Stateless
@LocalBean
public class RfidEJB implements RfidEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private RezervacdetailEJBLocal rezervacDetailEJB;
	@EJB
	private BerthMovementEJBLocal berthmoveEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private SmsEJBLocal smsEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private DogodkiDetailEJBLocal dogodkiDetailEJB;
	@EJB
	private BroadcastEJBLocal broadcastEJB;
	@EJB
	private PushNotificationEJBLocal pushNotificationEJB;
	@EJB
	private TimerDataEJBLocal timerDataEJB;
	@EJB
	private TimerEJBLocal timerEJB;

	/**
	 * Target location of the movement being processed; rfidCheck sets it and proccesOneRfidData
	 * reads it right after, so it is only meaningful within one processing call.
	 */
	private RfidDirectionType checkLocation = null;
	/**
	 * Supplies translations and is handed to the reservation and notification beans; it is either
	 * set by a caller for one call or built lazily by initMarinaProxy.
	 */
	private MarinaProxy marinaProxy;
	
	/**
	 * Both markers must appear in an e-mail body for it to be parsed as a tag-movement report; the
	 * zone name is read after the first marker and the owner text after the second.
	 */
	private static final String PROTRAC_ASSET_NEW_ID = "Asset New";
	private static final String PROTRAC_A_DESC_ID = "A/Desc";

	/**
	 * Builds the default English RFID proxy only when none is set, so a proxy already supplied by
	 * a caller is left in place.
	 */
	private void initMarinaProxy() {
		if(Objects.isNull(marinaProxy)) {
			marinaProxy = new MarinaProxy("RFID", BaseLocaleID.en_GB.getLocale());
		}
	}
	
	/**
	 * REQUIRES_NEW when invoked through the container, so each reading commits or rolls back on
	 * its own.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public String proccesOneRfidData(MarinaProxy marinaProxy, RfidData rfid) {
		// The caller's proxy replaces the instance proxy for this call only.
		this.marinaProxy = marinaProxy;
		try {
			return proccesOneRfidData(rfid);
		} finally {
			// Cleared in finally even on exception, so a later call on this bean instance falls
			// back to initMarinaProxy instead of reusing the caller's proxy.
			this.marinaProxy = null;
		}
	}

	/**
	 * Returns "ok" only when the reading went through without an exception; the reading is then
	 * marked processed and merged. Otherwise it returns "Empty TagId" or the exception text and
	 * leaves the processed flag to the caller.
	 */
	@Override
	public String proccesOneRfidData(RfidData rfid) {
		// Runs before any merge so a reading saved by this method always has a creator value.
		checkRfidDataUserCreate(rfid);
		
		// A blank tag is marked processed and merged inside the helper, and no RfidCheck or vessel
		// work is done.
		if(checkRfidDataEmptyTagId(rfid)) {
			return "Empty TagId";
		}

		String error = null;
		try {
			// Null on the first sighting of this tag; it is passed on so the filters below can
			// create or update the same record.
			RfidCheck rfidCheckData = em.find(RfidCheck.class, rfid.getTagid());
			// A garbage reading skips all movement logic but still reaches the processed flag at
			// the end.
			if (!rfidCheckGarbage(rfid.getTagid(), rfid.getIdRfidData(), DateUtils.convertLocalDateTimeToDate(rfid.getDateOfEvent()), rfid.getSignal(), rfidCheckData)) {
				// True means a new movement (first sighting, or a gap past the timeout); false
				// means a repeat, whose only effect inside rfidCheck is a refreshed event time.
				if (rfidCheck(rfid.getTagid(), rfid, DateUtils.convertLocalDateTimeToDate(rfid.getDateOfEvent()), rfidCheckData)) {
					// novo gibanje

					if (rfidCheckData == null) {
						// rfidCheck persisted a new record into its own parameter, so this
						// variable is still null; find returns that record from the persistence
						// context.
						rfidCheckData = em.find(RfidCheck.class, rfid.getTagid());
					}
					// OK is set even for tags with no vessel, since the unknown-tag branch below
					// leaves the status unchanged.
					rfid.setDataStatus(RfidStatusType.OK.getCode());
					// Null when no vessel has this tag; an IrmException for duplicate tags ends up
					// in the catch below and becomes the return text.
					RfidMoveData rfidMove = getRfidFromTagId(rfid.getTagid());
					if (rfidMove != null) {
						// plovilo je nastavljeno
						RfidDirectionType direction = RfidDirectionType.IN;

						// Copies the reading's id, time and alarm into the move data that the
						// action and message steps below work from.
						rfidMove.setIdRfIdData(rfid.getIdRfidData());
						rfidMove.setDateAndTime(DateUtils.convertLocalDateTimeToDate(rfid.getDateOfEvent()));
						rfidMove.setAlarmStatus(rfid.getAlarmStatus());

						// GATE mode: direction comes from the reading's direction code when the
						// setting says readers report it, or from the vessel's current berth
						// otherwise.
						if (settingsEJB.getRfidType(false).equals(RfidTrackingType.GATE.getCode())) {
							// sistem z vrati, ugotovi smer gibanja
							if (settingsEJB.isRfidDirection(false)) {
								// direkcija znana
								RfidDirection rd = em.find(RfidDirection.class, rfid.getDirection());
								// The direction is OUT only when the RfidDirection row's marina
								// text equals the OUT code; any other text keeps IN, and a missing
								// row falls back to the berth rule.
								if (rd != null) {
									if (rd.getMarinaText().equals(RfidDirectionType.OUT.getCode())) {
										direction = RfidDirectionType.OUT;
									}
								} else {
									direction = rfidDirection(rfidMove);
								}
							} else {
								// direkcija neznana, ugotovi iz stanja v ONYX-u
								direction = rfidDirection(rfidMove);
							}

							// Example: the stored location was OUT, so rfidCheck set checkLocation
							// to IN; if the derived direction is also IN, the location becomes
							// OUT.
							if (checkLocation == direction) {
								// v vhodno skenirnico je potrebno skenirati oba kraja, lokacija se spremenu
								checkLocation = RfidDirectionType.OUT;
							}

							// lokacija pri vhod ali izhod - s smerjo, pri parking pa brez smeri
							rfidUpdateRfidLocation(rfidMove.getTagId(), checkLocation, rfid, rfidCheckData);
							// Both values are read by rfidActionMove to choose the action.
							rfidMove.setDirection(direction);
							rfidMove.setRfidLocation(checkLocation);
						}

						// MARINA mode only detects presence, so every accepted reading is an
						// arrival; departures are produced later by the timeout sweep in
						// checkRfidMovement.
						if (settingsEJB.getRfidType(false).equals(RfidTrackingType.MARINA.getCode())) {
							// sistem z zgolj detekcijo prisotnosti, smer je vedno vhod
							direction = RfidDirectionType.IN;
							checkLocation = RfidDirectionType.IN;
							rfidUpdateRfidLocation(rfidMove.getTagId(), checkLocation, rfid, rfidCheckData);
							rfidMove.setDirection(direction);
							rfidMove.setRfidLocation(checkLocation);
						}

						// May call the reservation beans; any exception from there lands in the
						// catch, so the reading is not marked processed here.
						rfidActionMove(rfidMove, rfid, rfidCheckData);

						// The alarm text is appended after the movement messages so reception sees
						// both.
						if (rfidMove.getAlarmStatus() != null) {
							rfidMove.addMessageToReception(rfidMove.getAlarmStatus());
						}

						rfidActionEmail(rfidMove);

						// The collected reception text is saved on the reading by the merge at the
						// end.
						rfid.setMessage(rfidMove.getMessageToReception());
					} else {
						// UNKNOW RFID TAG
						rfidMove = new RfidMoveData(rfid.getIdRfidData(), rfid.getTagid(), DateUtils.convertLocalDateTimeToDate(rfid.getDateOfEvent()));

						rfidMove.setHandled(false);
						rfidMove.setIdPlovila(0L);
						rfidMove.setImePlovila("Unknown");
						rfidMove.setAlarmStatus(rfid.getAlarmStatus());

						if (settingsEJB.isRfidDirection(false)) {
							// sporoceni nove tage imejo vecinoma ze zabelezeno direkcijo
						}
					}
				} else {
					// TIMEOUT marks a repeat reading inside the timeout window.
					rfid.setDataStatus(RfidStatusType.TIMEOUT.getCode());
					// With two antennas, a repeat whose direction is blank or differs from the
					// last movement's direction clears the warning flag that rfidCheck set on that
					// earlier reading.
					if (settingsEJB.isTrackSecondAntenna(false)) {
						// v kolikor sistem sledi dvem antenama - prever ce gre za nasprotno stran vhodne skenirnice - potrebno obrniti prosojnost
						Long lastIdRfidData = rfidCheckData.getIdRfidData();
						if (lastIdRfidData != null) {
							RfidData lastRfidData = em.find(RfidData.class, lastIdRfidData);
							// preveri smer zadnjaga gibanja
							String lastLocation = lastRfidData.getDirection();

							// ce direkcije ni znane ali pa je obratna je potrebno obrniti prosojnost
							if (StringUtils.isBlank(lastLocation) || !lastLocation.equals(rfid.getDirection())) {
									lastRfidData.setDataWarning(null);
							}
						}
					}
				}
			}
		} catch (IrmException e) {
			// IrmException messages are returned as they are; other exceptions fall back to
			// toString when they carry no message.
			error = e.getMessage();
		} catch (Exception e) {
			error = (e.getMessage() != null) ? e.getMessage() : e.toString();
		}

		// Errors skip the processed flag and the merge, so the caller decides what happens to a
		// failing reading.
		if (error != null) {
			return error;
		}

		rfid.setProcessed(YesNoKey.YES.engVal());
		em.merge(rfid);

		return "ok";
	}

	/**
	 * Marks a reading processed in its own transaction when called through the container; a null
	 * message keeps the existing text.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void setRfidDataProcessed(Long idRfidData, String message) {
		RfidData rfid = em.find(RfidData.class, idRfidData);
		if (message != null) {
			rfid.setMessage(message);
		}
		rfid.setProcessed(YesNoKey.YES.engVal());
		em.merge(rfid);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void setRfidDataUprocessed(Long idRfidData, String message) {
		RfidData rfid = em.find(RfidData.class, idRfidData);
		if (message != null) {
			rfid.setMessage(message);
		}
		rfid.setProcessed(YesNoKey.NO.engVal());
		em.merge(rfid);
	}

	/**
	 * Sets the caller's proxy for one batch run; the inner call is a plain Java call on this
	 * instance, so it runs in this method's transaction context, not in a new one.
	 */
	@Override
	public void checkRfidMovement(MarinaProxy marinaProxy) {
		this.marinaProxy = marinaProxy;
		try {
			checkRfidMovement();
		} finally {
			this.marinaProxy = null;
		}
	}
	
	/**
	 * Batch pass: processes every unprocessed reading, then in MARINA mode departs tags not seen
	 * within the timeout. It does nothing at all when server-side tracking is off.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void checkRfidMovement() {
		// preverjanje parametrov SISTEMA
		
		if(!settingsEJB.isTrackRfidOnServer(false)) {
			return;
		}
		initMarinaProxy();

		// obdela vsa sporocila rfidov - nezdruzena s ploviloTAG
		List<RfidData> rfidList = em.createNamedQuery("RfidData.findAllUnprocessed", RfidData.class).getResultList();
		// Readings are handled in this transaction because proccesOneRfidData is called directly,
		// not through the container.
		for (RfidData rfid : rfidList) {
			String result = proccesOneRfidData(rfid);
			if ((result != null) && (result == "ok")) {
				continue;
			} else {
				// obstaja volja na strezniku
				setRfidDataProcessed(rfid.getIdRfidData(), result);
			}
		}
		// The timeout sweep applies only to presence-detection mode, where no reader reports a
		// departure.
		if(settingsEJB.getRfidType(false).equals(RfidTrackingType.MARINA.getCode())) {
			// Cut-off equals database now minus the timeout in seconds; example: now 12:10:00 with
			// a timeout of 300 gives 12:05:00.
			Date timeoutDate = new Date(utilsEJB.getCurrentDBDate().getTime() - (settingsEJB.getRfidTimeout(false).longValue() * 1000L));
			List<VRfidCheck> vRfidCheckList = em.createNamedQuery("VRfidCheck.findAllPresent", VRfidCheck.class)
					.setParameter("izhod", settingsEJB.getIzhod(false))
					.setParameter("cas", DateUtils.convertDateToLocalDateTime(timeoutDate))
					.getResultList();
			// Rows come from the view query, which is given the exit berth and the cut-off time.
			for (VRfidCheck rc : vRfidCheckList) {
				// An IrmException for one tag is swallowed so the rest of the sweep continues;
				// other exceptions leave the loop.
				try {
					RfidMoveData rfid = getRfidFromTagId(rc.getTagid());
					if (rfid == null) {
						// Tags with no vessel are skipped.
						continue;
					}
					// The departure is dated last seen plus the timeout, not now; example: last
					// seen 12:02:00 with a timeout of 300 gives 12:07:00.
					rfid.setDateAndTime(new Date(DateUtils.convertLocalDateTimeToDate(rc.getDateOfEvent()).getTime()
							+ (settingsEJB.getRfidTimeout(false).intValue() * 1000)));
					// No reading is passed, so only the RfidCheck location changes here.
					rfidUpdateRfidLocation(rfid.getTagId(), RfidDirectionType.OUT, null, em.find(RfidCheck.class, rc.getTagid()));
					rfid.setDirection(RfidDirectionType.OUT);
					rfid.setRfidLocation(RfidDirectionType.OUT);
					rfid.setAlarmStatus(rc.getAlarmStatus());
					RfidData rData = em.find(RfidData.class, rc.getIdRfidData());
					RfidCheck rCheck = em.find(RfidCheck.class, rc.getTagid());
					// With direction OUT, a vessel that is still on a berth goes through a
					// temporary exit.
					rfidActionMove(rfid, rData, rCheck);
					rfidActionEmail(rfid);
				} catch (IrmException e) {
				}
			}
			return;
		}
	}
	
	/**
	 * Gives readings without a creator the value "INFO".
	 */
	private void checkRfidDataUserCreate(RfidData rfidData) {
		if(StringUtils.isBlank(rfidData.getUserCreate())) {
			rfidData.setUserCreate("INFO");
		}
	}
	
	/**
	 * Merges the reading as processed when its tag is blank and reports that to the caller.
	 */
	private boolean checkRfidDataEmptyTagId(RfidData rfidData) {
		boolean emptyTag = StringUtils.isBlank(rfidData.getTagid());
		if(emptyTag) {
			rfidData.setProcessed(YesNoKey.YES.engVal());
			em.merge(rfidData);
		}
		return emptyTag;
	}

	/**
	 * Exactly one vessel with the tag yields move data filled from the vessel, its open or active
	 * contract, the last contract end date and, when a contract exists, the id of its active
	 * reservation. No vessel yields null; two or more throw IrmException.
	 */
	public RfidMoveData getRfidFromTagId(String tagId) throws IrmException {
		RfidMoveData rfid = null;
		List<Plovila> plovila = em.createNamedQuery("Plovila.findByRfid", Plovila.class)
				.setParameter("rfid", tagId)
				.getResultList();
		if (plovila.size() == 1) {
			// rfid navezan na plovilo
			Plovila plovilo = plovila.get(0);
			rfid = new RfidMoveData();
			rfid.setHandled(false);
			rfid.setTagId(plovilo.getRfid());
			rfid.setRfidSignal(plovilo.getRfidsignal());
			rfid.setIdPlovila(plovilo.getId_2());
			rfid.setIdLastnika(plovilo.getIdLastnika());
			rfid.setImePlovila(plovilo.getIme());
			rfid.setPogodbeniObjekt(plovilo.getPogodbeniObjektPriveza());
			rfid.setPogodbeniPrivez(plovilo.getPogodbenaNPriveza());
			rfid.setTrenutniObjekt(plovilo.getTrenutniObjektPriveza());
			rfid.setTrenutniPrivez(plovilo.getTrenutnaNPriveza());
			rfid.setTrenutniDatumDo(plovilo.getTrenutnoDo());
			rfid.setIdPrivez(plovilo.getIdPrivez());
			rfid.setIdPogodba(contractEJB.getOpenOrActiveContractIdForVessel(plovilo.getId_2()));
			rfid.setDatumDoPogodbe(DateUtils.convertLocalDateToDate(contractEJB.getLastVesselContractToDate(plovilo.getId_2())));

			if (rfid.getIdPogodba() != null) {
				// The reservation id stays null when the contract has no active reservation.
				Rezervac rez = rezervacEJB.getActiveContractReservationByIdPogodbe(marinaProxy, rfid.getIdPogodba());
				if(rez != null) {
					rfid.setIdRezervacije(rez.getId());
				}
			}
		} else if (plovila.size() > 1) {
			throw new IrmException("Internal error: Found multiple boats with identical rfid tag number (" + tagId + ") assigned.");
		}
		return rfid;
	}

	/**
	 * kljub dejstvu, da vrednosti sireg obmocja se ne vracajo, pa se ohranja logika
	 */
	public boolean rfidCheckGarbage(String tagId, Long idRfidData, Date dateOfEvent, BigDecimal signal, RfidCheck rfidCheck) throws IrmException {
		// ce sistem ni garbage tipa
		if (!settingsEJB.getRfidType(false).equals(RfidTrackingType.GATE.getCode())) {
			// Only GATE systems filter garbage; for every other tracking type a reading is never
			// garbage.
			return false;
		}

		// Tags with no vessel can never be garbage and fall through to false.
		RfidMoveData rfid = getRfidFromTagId(tagId);
		if (rfid != null) {
			// Taken together the conditions below flag a reading when signalOd and the measured
			// signal are both non-zero and the measured signal is below signalOd; example:
			// signalOd 40 flags 35 but not 45.
			if (settingsEJB.isRfidSignal(false) && rfid.getRfidSignal() != null) {
				Nnrfidsignal nnsignal = em.find(Nnrfidsignal.class, rfid.getRfidSignal());
				// ce so signali specificirani
				if (nnsignal.getSignalOd().compareTo(BigDecimal.ZERO) != 0 && signal.compareTo(BigDecimal.ZERO) != 0
						// in je ta manjsi od izmerjenega
						&& signal.compareTo(nnsignal.getSignalOd()) < 0
						// in je interval podan, da presega niclo
						&& ((nnsignal.getSignalDo().compareTo(BigDecimal.ZERO) == 0 || signal.compareTo(BigDecimal.ZERO) == 0) || signal
								.compareTo(nnsignal.getSignalOd()) <= 0)) {

					// The reading is only marked GARBAGE, and true is only returned, when the
					// stored reading row exists.
					RfidData rfidData = em.find(RfidData.class, idRfidData);
					if (rfidData != null) {
						rfidData.setDataStatus(RfidStatusType.GARBAGE.getCode());
						em.merge(rfidData);
						return true;
					}
				}
			}

			// Second test: the vessel's current berth carries the waste-signal flag, accepted in
			// either language value of YES.
			if (rfid.getTrenutniObjekt() != null && rfid.getTrenutniPrivez() != null) {
				// test "odpadni signali"
				Nnprivez privez = QueryUtils.getFirstResultOrNull(em.createNamedQuery("Nnprivez.getByObjektAndNpriveza", Nnprivez.class)
						.setParameter("objekt", rfid.getTrenutniObjekt())
						.setParameter("nPriveza", rfid.getTrenutniPrivez()));
				if (privez != null && privez.getOdpadniSignali() != null && (privez.getOdpadniSignali().equals(YesNoKey.YES.engVal()) || privez.getOdpadniSignali().equals(YesNoKey.YES.sloVal()))) {
					// odpadna kategorija obmocja

					Date lastDate = null;
					RfidData rfidData = null;

					if (rfidCheck != null) {
						lastDate = DateUtils.convertLocalDateTimeToDate(rfidCheck.getDateOfEvent());
						rfidData = em.find(RfidData.class, rfidCheck.getIdRfidData());

						// Here the existing record is moved to this reading and true is returned
						// when the previous reading was GARBAGE or the gap reached the timeout;
						// example with a timeout of 60: a gap of 75 s returns true, a gap of 20 s
						// after a non-garbage reading returns false and leaves the record
						// unchanged.
						if (rfidData.getDataStatus().equals(RfidStatusType.GARBAGE.getCode()) || (dateOfEvent.getTime() - lastDate.getTime()) >= (settingsEJB.getRfidTimeout(false).longValue() * 1000L)) {
							// v kolikor je pretekel toliko casa, da rfid tag lahko ignoriramo
							rfidCheck.setIdRfidData(idRfidData);
							rfidCheck.setDateOfEvent(DateUtils.convertDateToLocalDateTime(dateOfEvent));
							em.merge(rfidCheck);
							return true;
						} else {
							// sporocilo je manjse, kot siztem spregleda, potem tega ne posredujemo
							return false;
						}
					} else {
						// First sighting on a flagged berth creates the record with location IN
						// and treats the reading as garbage; unlike the signal test, this branch
						// does not set the reading's status.
						rfidCheck = new RfidCheck();
						rfidCheck.setTagid(tagId);
						rfidCheck.setIdRfidData(idRfidData);
						rfidCheck.setDateOfEvent(DateUtils.convertDateToLocalDateTime(dateOfEvent));
						rfidCheck.setStartOfEvent(DateUtils.convertDateToLocalDateTime(dateOfEvent));
						rfidCheck.setLocation(RfidDirectionType.IN.getCode());
						em.persist(rfidCheck);

						return true;
					}
				}
			}
		}
		// ni garbage tipa
		return false;
	}

	/**
	 * Runs the batch pass and returns true once it completes.
	 */
	public boolean getRfidFromOnyx() {
		checkRfidMovement();
		return true;
	}

	public Long getLastIdFromOnyx() {
		// Returns the query's value, or 0 when it yields nothing.
		TypedQuery<Long> query = em.createNamedQuery("RfidData.findLastProcessed", Long.class);
		Long lastId = NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
		return lastId;
	}

	public void update_RFID_DATA_processed(String idRfidData) {
	}

	/**
	 * kljub dejstvu, da vrednosti sireg obmocja se ne vracajo, pa se ohranja logika
	 */
	public boolean rfidCheck(String tagId, RfidData rfidData, Date dateOfEvent, RfidCheck rfidCheck) {

		// First sighting: the record starts with location OUT and checkLocation is set to OUT, so
		// the caller treats the reading as a new movement.
		if (rfidCheck == null) {
			rfidCheck = new RfidCheck();
			rfidCheck.setTagid(tagId);
			rfidCheck.setIdRfidData(rfidData.getIdRfidData());
			rfidCheck.setDateOfEvent(DateUtils.convertDateToLocalDateTime(dateOfEvent));
			rfidCheck.setStartOfEvent(DateUtils.convertDateToLocalDateTime(dateOfEvent));
			rfidCheck.setLocation(RfidDirectionType.OUT.getCode());
			checkLocation = RfidDirectionType.OUT;
			em.persist(rfidCheck);
			return true;
		} else {
			Date lastDate = DateUtils.convertLocalDateTimeToDate(rfidCheck.getDateOfEvent());
			String location = rfidCheck.getLocation();
			String lastStatus = rfidData.getDataStatus();
			// Timeout in milliseconds, from the setting in seconds.
			long rfidTimeout = (settingsEJB.getRfidTimeout(false).intValue() * 1000);

			// A repeat is a gap at or below the timeout, unless the reading is already GARBAGE and
			// the gap is below the timeout. Example with 60: 40 s is a repeat; 90 s is a new
			// movement; a GARBAGE reading at 20 s also counts as a new movement.
			if (!((dateOfEvent.getTime() - lastDate.getTime()) > rfidTimeout) && ((lastStatus == null) || !lastStatus.equals(RfidStatusType.GARBAGE.getCode())
					|| ((dateOfEvent.getTime() - lastDate.getTime()) >= rfidTimeout))) {
				// v kolikor je sporocilo starejse kot je treba, oziroma je docasni signal
				rfidCheck.setDateOfEvent(DateUtils.convertDateToLocalDateTime(dateOfEvent));
				em.merge(rfidCheck);
				return false;
			} else {
				// A new movement moves both the event time and the start time to this reading.
				rfidCheck.setIdRfidData(rfidData.getIdRfidData());
				rfidCheck.setDateOfEvent(DateUtils.convertDateToLocalDateTime(dateOfEvent));
				rfidCheck.setStartOfEvent(DateUtils.convertDateToLocalDateTime(dateOfEvent));
				em.merge(rfidCheck);
				if (settingsEJB.getRfidType(false).equals(RfidTrackingType.GATE.getCode())) {
					if (settingsEJB.isTrackSecondAntenna(false)) {
						// In gate mode with two antennas the reading is flagged, so a later repeat
						// from the other antenna can clear the flag in proccesOneRfidData.
						rfidData.setDataWarning(YesNoKey.YES.engVal());
					}
				}

				// The next location is the opposite of the stored one; the stored location itself
				// is changed later by rfidUpdateRfidLocation.
				if (location.equals(RfidDirectionType.IN.getCode())) {
					this.checkLocation = RfidDirectionType.OUT;
				} else {
					this.checkLocation = RfidDirectionType.IN;
				}
				return true;
			}
		}
	}

	/**
	 * If the vessel currently sits on the exit berth it is outside, so the move is IN; any other
	 * berth means OUT. A blank current berth also counts as outside, so the move is IN.
	 */
	public RfidDirectionType rfidDirection(RfidMoveData rfid) {
		// ugotovi smer glede na trenutno lociranost
		RfidDirectionType direction = RfidDirectionType.IN;

		// ce NI na izhodu
		if (!StringUtils.isBlank(rfid.getTrenutniPrivez()) && !rfid.getTrenutniPrivez().equals(settingsEJB.getIzhod(false))) {
			// se giblje v obratni smeri
			direction = RfidDirectionType.OUT;
		}

		return direction;
	}

	/**
	 * Stores the location code on the tag record and, when a reading is given, copies the same
	 * code into the reading's direction; the record must be non-null here.
	 */
	public void rfidUpdateRfidLocation(String tagId, RfidDirectionType location, RfidData rfidData, RfidCheck rfidCheck) {
		rfidCheck.setLocation(location.getCode());
		em.merge(rfidCheck);
		
		if (rfidData != null) {
			rfidData.setDirection(location.getCode());
		}
	}

	/**
	 * Fills in a missing reading or tag record by id, then picks the action from the direction and
	 * the vessel's current berth. IN: a berth other than the exit means already inside, the exit
	 * berth means a contract return, and a blank berth means an arrival from sea. OUT: the exit
	 * berth means already departed, and an occupied berth means a temporary exit.
	 */
	public boolean rfidActionMove(RfidMoveData rfid, RfidData rfidData, RfidCheck rfidCheck) throws IrmException {
		// obravnava glede na vrsto premika

		if(rfidData == null) {
			rfidData = em.find(RfidData.class, rfid.getIdRfIdData());
		}
		
		if(rfidCheck == null) {
			rfidCheck = em.find(RfidCheck.class, rfid.getTagId());
		}
		
		if (rfid.getDirection() == RfidDirectionType.IN) {
			// ARRIVAL
			if (!StringUtils.isBlank(rfid.getTrenutniPrivez()) && !rfid.getTrenutniPrivez().equals(settingsEJB.getIzhod(false))) {
				// plovilo vnaprej v marini
				rfid.setAction(RfidActionType.NONE);
				rfid.addMessageToReception("Already in marina");
			} else if (rfid.getTrenutniPrivez() != null && rfid.getTrenutniPrivez().equals(settingsEJB.getIzhod(false))) {
				// plovilo je na izhodu, vrnitev na privez

				if(rfid.getIdPogodba() != null && !berthmoveEJB.isVesselContractBerthFree(rfid.getIdPlovila())) {
					
					// When the contract berth is taken, only a message is added; no action is set
					// and the location is not updated.
					rfid.addMessageToReception("Arrival: Berth full (" + berthmoveEJB.getVesselContractBerthOccupiedList(rfid.getIdPlovila()) + ").");
				} else {
					performRFIDReturn(rfid, rfidData, rfidCheck);
				}
			} else {
				// iz morja v marino
				rfid.setAction(RfidActionType.ARRIVAL);
				rfid.addMessageToReception(marinaProxy.getTranslation("CREATE_ARRIVAL"));
			}
		} else if (rfid.getDirection() == RfidDirectionType.OUT) {
			// DEPARTURE

			if (rfid.getTrenutniPrivez().equals(settingsEJB.getIzhod(false))) {
				// TRENUTNO STANJE JE ZE IZHOD
				rfid.setAction(RfidActionType.NONE);
				rfid.addMessageToReception("Already departured");
			} else if (!StringUtils.isBlank(rfid.getTrenutniObjekt()) && !StringUtils.isBlank(rfid.getTrenutniPrivez())) {

				// PLOVILO PRISOTNO, zacasni izhod
				performRFIDTempExit(rfid, rfidData, rfidCheck);

				rfidUpdateRfidLocation(rfid.getTagId(), rfid.getDirection(), rfidData, rfidCheck);
			}
		} else {
			// Reached only for a direction other than IN or OUT.
			throw new IrmException("Internal error: Unknown RFID location (" + rfid.getDirection().getCode() + ")");
		}
		return true;
	}

	/**
	 * Returns the vessel to the berths it left and dates the movement with the reading's event
	 * time, which replaces the database time fetched just before.
	 */
	private void performRFIDReturn(RfidMoveData rfid, RfidData rfidData, RfidCheck rfidCheck) throws CheckException {
		List<NnprivezPlovilaMovementData> berths = getReturnBerthsForBoat(rfid.getIdPlovila());
		Date fromDate = utilsEJB.getCurrentDBDate();
		fromDate = DateUtils.convertLocalDateTimeToDate(rfidData.getDateOfEvent());
		PlovilaMovementData pmd = new PlovilaMovementData(rfid.getIdPlovila(), fromDate, null, berths);
		
		rezervacEJB.contractReturnFromPlovilaMovementData(marinaProxy, pmd);
		rfidUpdateRfidLocation(rfid.getTagId(), rfid.getDirection(), rfidData, rfidCheck);
		rfid.setAction(RfidActionType.CONTRACT_IN);
		rfid.addMessageToReception("Arrival to " + createMessageFromBerths(berths));
	}

	/**
	 * Joins berths as object/berth pairs separated by a comma and space; example: A with 12 and B
	 * with 3 give "A/12, B/3", and an empty list gives "".
	 */
	private String createMessageFromBerths(List<NnprivezPlovilaMovementData> berths) {
		StringBuilder messageBuilder = new StringBuilder();
		for(int i=0;i<berths.size();i++) {
			NnprivezPlovilaMovementData berth = berths.get(i);
			messageBuilder.append(berth.getObjekt()).append("/").append(berth.getnPriveza());
			if(i < berths.size() - 1) {
				messageBuilder.append(", ");
			}
		}
		return messageBuilder.toString();
	}

	/**
	 * Prefers the berths recorded by the latest temporary-exit events; without such events it uses
	 * the last completed check-in reservation details.
	 */
	private List<NnprivezPlovilaMovementData> getReturnBerthsForBoat(Long idPlovila) throws CheckException {
		//try to get return berths from dogodki detail (last event of type TEMPORARY_EXIT)
		List<DogodkiDetail> lastTempExitEvents = dogodkiDetailEJB.getLastDogodkiDetailForBoatByEventType(idPlovila, NdogodekType.TEMPORARY_EXIT);
		List<Long> idPrivezList = null;
		if(!Utils.isNullOrEmpty(lastTempExitEvents)) {
			idPrivezList = dogodkiDetailEJB.getIdPrivezListFromDogodkiDetailList(lastTempExitEvents);
		} else {
			//get berths from last check-in reservation
			List<RezervacDetail> lastCompletedRds = getLastCompletedCheckinRezervacDetailsForBoat(idPlovila);
			idPrivezList = rezervacDetailEJB.getIdPrivezListFromRezervacDetailList(lastCompletedRds);
		}
		return nnprivezEJB.getNnprivezPlovilaMovementDataListFromIdPrivezList(idPrivezList);
	}
	
	/**
	 * Throws a translated CheckException when the unique check-in reservation has no completed
	 * details.
	 */
	private List<RezervacDetail> getLastCompletedCheckinRezervacDetailsForBoat(Long idPlovila) throws CheckException {
		Rezervac rezervac = rezervacEJB.getUniqueCheckinRezervacFromBoat(marinaProxy, idPlovila, true);
		List<RezervacDetail> lastCompletedRds = rezervacDetailEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
		if(Utils.isNullOrEmpty(lastCompletedRds)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
		}
		return lastCompletedRds;
	}

	/**
	 * Puts the vessel on temporary exit from the reading's event time, carrying the reservation
	 * and contract ids from the move data, then marks the tag OUT.
	 */
	private void performRFIDTempExit(RfidMoveData rfid, RfidData rfidData, RfidCheck rfidCheck) throws CheckException {
		Date currentDate = utilsEJB.getCurrentDBDate();
		currentDate = DateUtils.convertLocalDateTimeToDate(rfidData.getDateOfEvent());
		
		PlovilaMovementData pmd = new PlovilaMovementData(rfid.getIdPlovila(), currentDate, getTempExitDateToForBoat(currentDate, rfid), null);
		pmd.setIdRezervacije(rfid.getIdRezervacije());
		pmd.setIdPogodbe(rfid.getIdPogodba());
		
		rezervacEJB.temporaryExitFromPlovilaMovementData(marinaProxy, pmd);
		rfidUpdateRfidLocationPlovilo(rfid.getTagId(), RfidDirectionType.OUT, rfidCheck);
		
		rfid.addMessageToReception("Departure to " + settingsEJB.getIzhod(false));
		rfid.setAction(RfidActionType.CONTRACT_OUT);
	}

	/**
	 * Uses the first detail of the last completed check-in. Without a contract, an event date
	 * (compared without time) after the detail's end date gives the event date plus one day;
	 * example: end on the 5th, event on the 7th gives the 8th. Otherwise the detail's end date is
	 * used.
	 */
	private Date getTempExitDateToForBoat(Date currentDate, RfidMoveData rfid) throws CheckException {
		List<RezervacDetail> lastCompletedRds = getLastCompletedCheckinRezervacDetailsForBoat(rfid.getIdPlovila());
		RezervacDetail lastCompletedRd = lastCompletedRds.get(0);
		if(rfid.getIdPogodba() == null && Utils.isAfterWithoutTimeInstance(currentDate, lastCompletedRd.getDatumDo())) {
			return Utils.addDaysToCurrentDateAndReturnNewDate(currentDate, 1);
		}
		return lastCompletedRd.getDatumDo();
	}

	public boolean rfidActionEmail(RfidMoveData rfid) {
		return true;
	}

	public boolean getRFidData() {
		return true;
	}

	/**
	 * Fills only vessel and berth fields, not contract ones; the tag id is always set, even when
	 * no vessel is found.
	 */
	public RfidMoveData getPloviloFromTagId(String tagId) {
		Plovila plovilo = QueryUtils.getFirstResultOrNull(em.createNamedQuery("Plovila.findByRfid", Plovila.class).setParameter("rfid", tagId));
		// ce nismo nasli plovila v obstojeci bazi in je definiran City Tracker
		if (plovilo == null && settingsEJB.getRfidReaderType(false).equals(RfidReaderType.CITYLOCATE.getCode())) {
			// With a CITYLOCATE reader, an unmatched tag is retried after
			// StringUtils.getLengthString brings it to 11 characters with space fill.
			plovilo = QueryUtils.getFirstResultOrNull(em.createNamedQuery("Plovila.findByRfid", Plovila.class)
					.setParameter("rfid", StringUtils.getLengthString(tagId, 11, true, " ")));
		}
		RfidMoveData rfid = new RfidMoveData();
		rfid.setTagId(tagId);
		if (plovilo != null) {
			rfid.setIdPlovila(plovilo.getId_2());
			rfid.setIdLastnika(plovilo.getIdLastnika());
			rfid.setImePlovila(plovilo.getIme());
			rfid.setPogodbeniObjekt(plovilo.getPogodbeniObjektPriveza());
			rfid.setPogodbeniPrivez(plovilo.getPogodbenaNPriveza());
			rfid.setTrenutniObjekt(plovilo.getTrenutniObjektPriveza());
			rfid.setTrenutniPrivez(plovilo.getTrenutnaNPriveza());
			rfid.setIdPrivez(plovilo.getIdPrivez());
		}

		return rfid;
	}

	/**
	 * A blank card number does nothing; otherwise only with tracking on and an upper-cased
	 * CITYLOCATE reader type is the card written to the external card table.
	 */
	@Override
	public void assignRFIDcardToPlovilo(MarinaProxy marinaProxy, Long idPlovila, String rfidCardNumber) {
		if(StringUtils.isBlank(rfidCardNumber)) {
			return;
		}
		if(settingsEJB.isTrackRfid(false) && settingsEJB.getRfidReaderType(false).toUpperCase().equals(RfidReaderType.CITYLOCATE.getCode())) {
			// vstavi na citylocate server
			List<Object> rfidList = em.createNativeQuery("SELECT A.CARDID FROM TYZHUSER.CARDINFO A WHERE A.CARDID = :rfid ")
					.setParameter("rfid", rfidCardNumber).getResultList();
			// A card already in the table is not inserted again; a new row gets user "1", state
			// "normal" and the database SYSDATE.
			if (Objects.isNull(rfidList) || rfidList.size() == 0) {
				Query query = em.createNativeQuery("INSERT INTO TYZHUSER.CARDINFO (CARDID, USERID, CARDSTATE, CREATETIME, CARDKIND, ISDELETE)"
						+ " values (:cardid, :userid, :cardstate, SYSDATE, 1, 0)").setParameter("cardid", rfidCardNumber)
						.setParameter("userid", "1").setParameter("cardstate", "normal");
				query.executeUpdate();
			}
			return;
		}
	}

	/**
	 * Like rfidUpdateRfidLocation, but loads the tag record by id when none is given and never
	 * touches the reading.
	 */
	public void rfidUpdateRfidLocationPlovilo(String tagId, RfidDirectionType location, RfidCheck rfidCheck) {

		if (rfidCheck == null) {
			rfidCheck = em.find(RfidCheck.class, tagId);
		}
		rfidCheck.setLocation(location.getCode());
		em.merge(rfidCheck);
	}

	/**
	 * Reports running only when the RFID status row is UP and its checkpoint is at most 60 seconds
	 * before database now; example: 45 s gives true, 65 s gives false.
	 */
	public boolean checkSystem() {
		boolean running = false;

		SystemStatus ssystem = em.find(SystemStatus.class, SystemStatus.SystemStatusType.RFID.getCode());

		if(ssystem.getStatus().equals(RfidSystemStatusType.UP.getCode())) {
			//sistem javlja, da je UP, potrebno preverit zadnji checkpoint
			LocalDateTime current = utilsEJB.getCurrentDBLocalDateTime();	
			LocalDateTime checkpoint = ssystem.getCheckpoint();

			// A missing checkpoint counts as now, so an UP row without one reports running.
			if (Objects.isNull(checkpoint)) {
				checkpoint = current;
			}

			long seconds = ChronoUnit.SECONDS.between(checkpoint, current); // po sekundah
			if (seconds <= 60) {
				running = true;
			} 
		} 

		return running;
	}

	/**
	 * Creates a missing status row as DOWN, with its checkpoint taken from the JVM clock rather
	 * than the database clock.
	 */
	public SystemStatus checkExistsSystemStatusType(SystemStatus ss, SystemStatus.SystemStatusType type) {
		if(Objects.isNull(ss)) {
			// The row of the system, made when it does not exist yet.
			ss = new SystemStatus();
			ss.setSystemId(type.getCode());
			ss.setStatus(RfidSystemStatusType.DOWN.getCode());
			ss.setCheckpoint(LocalDateTime.now());
			em.persist(ss);
		}		
		return ss;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void systemCheckpoint(SystemStatus.SystemStatusType type) {

		// With server-side tracking off, only METERING heartbeats are recorded.
		if(!settingsEJB.isTrackRfidOnServer(false) && type != SystemStatus.SystemStatusType.METERING) {
			return;
		}
		SystemStatus ss = em.find(SystemStatus.class, type.getCode());
		ss = checkExistsSystemStatusType(ss, type);
		// The heartbeat uses database time, which checkSystem compares against.
		ss.setCheckpoint(utilsEJB.getCurrentDBLocalDateTime());
		em.merge(ss);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void systemUp(SystemStatus.SystemStatusType type) {

		if(!settingsEJB.isTrackRfidOnServer(false) && type != SystemStatus.SystemStatusType.METERING) {
			return;
		}
		
		SystemStatus ss = em.find(SystemStatus.class, type.getCode());
		
		ss = checkExistsSystemStatusType(ss, type);

		// Only a change to UP writes; an already-UP row keeps its checkpoint untouched.
		if(!ss.getStatus().equals(RfidSystemStatusType.UP.getCode())) {
			ss.setStatus(RfidSystemStatusType.UP.getCode());

			em.merge(ss);

		// dodatno se se nastavi checkpoint v kolikor je to celejza prvic.	
			systemCheckpoint(type);
		} 
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void systemDown(SystemStatus.SystemStatusType type) {

		if(!settingsEJB.isTrackRfidOnServer(false) && type != SystemStatus.SystemStatusType.METERING) {
			return;
		}
		
		SystemStatus ss = em.find(SystemStatus.class, type.getCode());
		
		ss = checkExistsSystemStatusType(ss, type);

		// Only a change to DOWN is written; the checkpoint is left as it was.
		if(!ss.getStatus().equals(RfidSystemStatusType.DOWN.getCode())) {
			ss.setStatus(RfidSystemStatusType.DOWN.getCode());
			em.merge(ss);
		}
	}

	public boolean antennaPingCheck() {
		// preveri dosegljivost antene - pinganje
		boolean reachable = false;
		try {
			InetAddress address = InetAddress.getByName(settingsEJB.getRfidAntennaIp(false));
			// Waits up to 10 seconds; any exception is printed and reported as unreachable.
			reachable = address.isReachable(10000);
			System.out.println("Is host reachable? " + reachable);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reachable;
	}

	@Override
	public void performActionOnTagMovement(Integer tagNumber, String zoneName) {
		// A null tag does nothing.
		if(tagNumber == null) {
			return;
		}
		initMarinaProxy();
		// The push or broadcast notice goes first, then the SMS; a null message from the push step
		// returns early and also skips the SMS.
		if(settingsEJB.isRfidPushNotify(false)) {
			String message = createRfidMessageOnTagMovement(tagNumber, zoneName);
			if(message == null) {
				return;
			}
			// Mobile push goes to the tag-movement topic; otherwise the text is broadcast to users
			// on duty.
			if(settingsEJB.isEnableMobilePushNotifications(false)) {
				pushNotificationEJB.sendNotificationsForTopic(marinaProxy, Nntopic.TopicType.RFID_TAG_MOVEMENT, marinaProxy.getTranslation("WARNING_NS"), message);
			} else {
				broadcastEJB.sendWarningToAllUsersOnDuty(message);
			}
		} 
		if (settingsEJB.isRfidSmsNotify(false)) {
			Sms sms = createSmsOnTagMovement(tagNumber, zoneName);
			if(sms == null) {
				return;
			}
			smsEJB.checkInsertAndSendSmsMessageToAllUsersOnDuty(marinaProxy, sms);
		}
	}

	/**
	 * Builds the message text again and wraps it in an Sms; null when no message can be built.
	 */
	private Sms createSmsOnTagMovement(Integer tagNumber, String zoneName) {
		String content = createRfidMessageOnTagMovement(tagNumber, zoneName);
		if(content == null) {
			return null;
		}
		Sms sms = new Sms();
		sms.setContent(content);
		return sms;
	}

	/**
	 * Null when no vessel has this tag number or when its owner is not found.
	 */
	private String createRfidMessageOnTagMovement(Integer tagNumber, String zoneName) {
		Plovila plovila = plovilaEJB.getVesselByRfid(tagNumber.toString());
		if(plovila == null) {
			return null;
		}
		Kupci kupci = utilsEJB.findEntity(Kupci.class, plovila.getIdLastnika());
		if(kupci == null) {
			return null;
		}
		Nntip vesselType = utilsEJB.findEntity(Nntip.class, plovila.getNtip());
		// Joins owner first name, surname, vessel name, then manufacturer or else the type
		// description, then zone, skipping blanks; example: first name F, no surname, vessel V,
		// manufacturer M, zone Z gives "F V M Z".
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(StringUtils.emptyIfNull(kupci.getIme()));
		if(!StringUtils.isBlank(kupci.getPriimek())) {
			messageBuilder.append(" ");
			messageBuilder.append(kupci.getPriimek());
		}
		if(!StringUtils.isBlank(plovila.getIme())) {
			messageBuilder.append(" ");
			messageBuilder.append(plovila.getIme());
		}
		if(!StringUtils.isBlank(plovila.getProizvajalec())) {
			messageBuilder.append(" ");
			messageBuilder.append(plovila.getProizvajalec());
		} else if (vesselType != null && !StringUtils.isBlank(vesselType.getOpis())) {
			messageBuilder.append(" ");
			messageBuilder.append(vesselType.getOpis());
		}
		if(!StringUtils.isBlank(zoneName)) {
			messageBuilder.append(" ");
			messageBuilder.append(zoneName);
		}
		return messageBuilder.toString();
	}
	
	@Override
	public void performActionOnTagMovementByEmail(Email email) {
		// Unlike performActionOnTagMovement, there is no broadcast fallback; push and SMS are each
		// sent only when the text is non-blank and their setting is on.
		initMarinaProxy();
		String notifyMessage = getNotifyMessageFromTagMovementEmail(email);
		if(StringUtils.isNotBlank(notifyMessage) && settingsEJB.isRfidPushNotify(true)) {
			pushNotificationEJB.sendNotificationsForTopic(marinaProxy, Nntopic.TopicType.RFID_TAG_MOVEMENT, marinaProxy.getTranslation("WARNING_NS"), notifyMessage);
		}
		if(StringUtils.isNotBlank(notifyMessage) && settingsEJB.isRfidSmsNotify(true)) {
			Sms sms = new Sms();
			sms.setContent(notifyMessage);
			smsEJB.checkInsertAndSendSmsMessageToAllUsersOnDuty(marinaProxy, sms);
		}
	}

	private String getNotifyMessageFromTagMovementEmail(Email email) {
		String emailContent = email.getContent();
		// Content with both markers is parsed; anything else falls back to the getZadeva value.
		if (StringUtils.isNotBlank(emailContent) && emailContent.contains(PROTRAC_ASSET_NEW_ID) && emailContent.contains(PROTRAC_A_DESC_ID)) {
			return createRfidMessageOnTagMovementFromProtracEmail(email, emailContent);
		} else {
			return email.getZadeva();
		}
	}

	private String createRfidMessageOnTagMovementFromProtracEmail(Email email, String emailContent) {
		
		// Needs two dashes after the first marker; if either is missing, indexOf returns -1 and
		// substring throws.
		int assetNewIndex = emailContent.indexOf(PROTRAC_ASSET_NEW_ID);
		int firstDashIndexAfterAssetNew = emailContent.indexOf("-", assetNewIndex);
		int secondDashIndexAfterAssetNew = emailContent.indexOf("-", (firstDashIndexAfterAssetNew + 1));
		// Example: "Asset New - Zone 3 - x ... A/Desc  Owner" gives "- Zone 3 ", which becomes
		// zone "Zone 3".
		String tempZoneName = emailContent.substring(firstDashIndexAfterAssetNew, secondDashIndexAfterAssetNew);
		String zoneName = tempZoneName.replaceAll("-", "").trim();
		
		int adescIndex = emailContent.indexOf(PROTRAC_A_DESC_ID);
		
		// The owner is all the text after the second marker to the end, trimmed, so the result for
		// the example is "Owner Zone 3".
		String owner = emailContent.substring(adescIndex + PROTRAC_A_DESC_ID.length()).trim();
		return new StringBuilder().append(owner).append(" ").append(zoneName).toString();
	}
	
	/**
	 * TIMER ZA BATCH OBDELAVO RFID TAGOV
	 */
	@Override
	public void createFirstLevelTimerForRfid() {
		// Stores the first-level RFID timer data, then creates an interval timer from it.
		TimerData timerData = timerDataEJB.insertFirstLevelTimerDataForRfid();
		timerEJB.createIntervalTimerFromTimerData(timerData);
	}
}
