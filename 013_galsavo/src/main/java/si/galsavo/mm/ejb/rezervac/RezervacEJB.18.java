package si.galsavo.mm.ejb.rezervac;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.OperationType;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselNoteEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselOrderEJBLocal;
import si.galsavo.mm.ejb.sms.SmsTemplateEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnsmsTemplateType;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VPlovilaOrder;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacEJB implements RezervacEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private RezervacdetailEJB rezdetEJB;
	@EJB
	private PriveziEJBLocal priveziEJB;
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private StatisticsCallerEJBLocal statisticsEJB;
	@EJB
	private VesselOrderEJBLocal vesselOrderEJB;
	@EJB
	private VesselNoteEJBLocal vesselNoteEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private UsersEJBLocal usersEJB;
	@EJB
	private SmsTemplateEJBLocal smsTemplateEJB;
	@EJB
	private LocationEJBLocal locationEJB;
	@EJB
	private WaitlistEJBLocal waitlistEJB;

	private void insertOrUpdateVesselNoteFromReservation(MarinaProxy marinaProxy, Rezervac rezervac, boolean insert) {
		// With insert set, no lookup is made, so only a new note can be created. An existing note
		// is never deleted. A blank comment just marks it as not valid and stores the blank text.
		Plovilabelezke vesselNote = insert ? null : vesselNoteEJB.getVesselNoteByIdRezervac(rezervac.getId());
		if (Objects.nonNull(vesselNote)) {
			vesselNote.setVeljavna(StringUtils.getStringFromBoolean(StringUtils.isNotBlank(rezervac.getKomentar())));
			vesselNote.setBelezka(rezervac.getKomentar());
			vesselNoteEJB.updatePlovilabelezke(marinaProxy, vesselNote);
		} else if (rezervac.isVesselKnown() && StringUtils.isNotBlank(rezervac.getKomentar())) {
			vesselNoteEJB.insertNote(marinaProxy, rezervac.getIdPlovila(), rezervac.getId(), rezervac.getKomentar());
		}
	}

	private void updateWaitlistStatusFromReservation(MarinaProxy marinaProxy, Rezervac rezervac) {
		if (Objects.nonNull(rezervac.getIdWaitlist())) {
			waitlistEJB.completeOpenWaitlist(marinaProxy, rezervac.getIdWaitlist());
		}
	}

	//	***************** CONFIRM RESERVATION ********************
	@Override
	public void confirmReservationAndSendFeedback(MarinaProxy marinaProxy, Rezervac rezervac, boolean alsoPerformCheckin) {
		// The status is set before feedback is sent, so emails, SMS and alarms see a confirmed
		// reservation. Unlike sendReservationFeedback, this path does not check for the master
		// portal or an inactive reservation.
		confirmReservation(marinaProxy, rezervac);
		sendEmailsAndMessagesAndAlarmsForReservation(marinaProxy, rezervac, OperationType.INSERT);
		// Check-in is done only for hourly reservations, even when alsoPerformCheckin is true.
		if (alsoPerformCheckin && rezervac.isHourlyReservation()) {
			performReservationCheckin(marinaProxy, rezervac);
		}
	}

	@Override
	public void confirmReservation(MarinaProxy marinaProxy, Rezervac rezervac) {
		// A null reservation is ignored without error.
		if (Objects.isNull(rezervac)) {
			return;
		}
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		rezdetEJB.potrjenaRezervacDetail(rezervac);
	}

	@Override
	public void sendReservationFeedback(MarinaProxy marinaProxy, Rezervac rezervac, OperationType operationType) {
		// Feedback goes out only from the master portal and only for active reservations.
		if (marinaProxy.isMarinaMasterPortal() && !rezervac.isUnactive()) {
			sendEmailsAndMessagesAndAlarmsForReservation(marinaProxy, rezervac, operationType);
		}
	}

	private void sendEmailsAndMessagesAndAlarmsForReservation(MarinaProxy marinaProxy, Rezervac rezervac, OperationType operationType) {
		// Without a reservation type nothing is sent. Otherwise each channel depends on its own
		// flag on the type, so any mix of email, SMS and alarm is possible.
		NtipRezervac reservationType = utilsEJB.findEntity(NtipRezervac.class, rezervac.getTipRezervac());
		if (reservationType == null) {
			return;
		}
		if (StringUtils.getBoolFromEngStr(reservationType.getEmail())) {
			setEmailsOnPortalReservation(marinaProxy, rezervac, operationType);
		}
		if (StringUtils.getBoolFromEngStr(reservationType.getSms())) {
			sendSmsMessagesOnPortalReservation(marinaProxy, rezervac, operationType);
		}
		if (StringUtils.getBoolFromEngStr(reservationType.getAlarm())) {
			createAlarmOnPortalReservation(marinaProxy, rezervac, operationType);
		}
	}

	//	---------- Handle email send ----------------
	private void setEmailsOnPortalReservation(MarinaProxy marinaProxy, Rezervac rezervac, OperationType operationType) {
		// A delete always uses the cancel template. Any other operation picks the hourly or
		// regular new-reservation template.
		EmailTemplateType emailTemplateType = operationType.isDelete() ? EmailTemplateType.PORTAL_RESERVATION_CANCEL 
				: getEmailTemplateTypeForNewReservation(rezervac);
		emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, emailTemplateType.getCode(), rezervac.getId());
	}

	private EmailTemplateType getEmailTemplateTypeForNewReservation(Rezervac rezervac) {
		return rezervac.isHourlyReservation() ? EmailTemplateType.PORTAL_NEW_HOURLY_RESERVATION : EmailTemplateType.PORTAL_NEW_RESERVATION;
	}

	//	---------- Handle sms send ----------------
	private void sendSmsMessagesOnPortalReservation(MarinaProxy marinaProxy, Rezervac rezervac, OperationType operationType) {
		NnsmsTemplateType.SmsTemplateType smsTemplateType = operationType.isDelete() ? NnsmsTemplateType.SmsTemplateType.PORTAL_RESERVATION_CANCEL 
				: getSmsTemplateTypeForNewReservation(rezervac);
		smsTemplateEJB.createAndInsertSmsMessagesOnUserExecution(marinaProxy, smsTemplateType.getCode(), rezervac.getId());
	}

	private NnsmsTemplateType.SmsTemplateType getSmsTemplateTypeForNewReservation(Rezervac rezervac) {
		return rezervac.isHourlyReservation() ? NnsmsTemplateType.SmsTemplateType.PORTAL_NEW_HOURLY_RESERVATION : NnsmsTemplateType.SmsTemplateType.PORTAL_NEW_RESERVATION;
	}

	//	---------- Handle alarms ----------------
	private void createAlarmOnPortalReservation(MarinaProxy marinaProxy, Rezervac rezervac, OperationType operationType) {
		AlarmCheck.AlarmCheckType alarmCheckType = getAlarmCheckTypeForPortalReservationBasedOnOperationType(rezervac, operationType);
		Nntopic.TopicType topicType = getTopicTypeForPortalReservationBasedOnOperationType(rezervac, operationType);
		insertAlarmFromCheckReceiveForReservation(marinaProxy, rezervac, alarmCheckType, topicType);
	}

	private AlarmCheck.AlarmCheckType getAlarmCheckTypeForPortalReservationBasedOnOperationType(Rezervac rezervac, OperationType operationType) {
		if (operationType.isDelete()) {
			return AlarmCheck.AlarmCheckType.RESERVATION_PORTAL_CANCEL;
		} else {
			return rezervac.isHourlyReservation() ? AlarmCheck.AlarmCheckType.RESERVATION_HOURLY_PORTAL : AlarmCheck.AlarmCheckType.RESERVATION_PORTAL;
		}
	}

	private void insertAlarmFromCheckReceiveForReservation(MarinaProxy marinaProxy, Rezervac rezervac, 
			AlarmCheck.AlarmCheckType alarmCheckType, Nntopic.TopicType topicType) {
		AlarmData alarmData = getAlarmDataForReservation(marinaProxy, alarmCheckType, rezervac);
		alarmData.setTopicType(topicType);
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, alarmCheckType, alarmData);
	}

	private AlarmData getAlarmDataForReservation(MarinaProxy marinaProxy, AlarmCheck.AlarmCheckType alarmCheckType, Rezervac rezervac) {
		// The alarm check may be null. The message builder then falls back to the default text.
		AlarmCheck alarmCheck = utilsEJB.findEntity(AlarmCheck.class, alarmCheckType.getCode());

		AlarmData alarmData = new AlarmData();
		alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.PORTAL.getCode());
		alarmData.setSfalarm(Nnalarm.AlarmType.DATA_UPDATE.getCode());
		alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarmData.setAsociatedTable("REZERVAC");
		alarmData.setAsociatedData(String.valueOf(rezervac.getId()));
		alarmData.setIdLastnika(rezervac.getIdLastnika());
		alarmData.setIdPlovila(rezervac.getIdPlovila());
		alarmData.setUserMessage(generateRezervacUserMessageForAlarm(marinaProxy, alarmCheck, rezervac));
		alarmData.setPriority(AlarmPriority.PRIORITY3.getCode());

		return alarmData;
	}

	private Nntopic.TopicType getTopicTypeForPortalReservationBasedOnOperationType(Rezervac rezervac, OperationType operationType) {
		if (operationType.isDelete()) {
			return Nntopic.TopicType.RESERVATION_PORTAL_CANCEL;
		} else {
			return rezervac.isHourlyReservation() ? Nntopic.TopicType.RESERVATION_HOURLY_PORTAL : Nntopic.TopicType.RESERVATION_PORTAL;
		}
	}

	private String generateRezervacUserMessageForAlarm(MarinaProxy marinaProxy, AlarmCheck alarmCheck, Rezervac rezervac) {
		if (alarmCheck != null && !StringUtils.isBlank(alarmCheck.getMessage())) {
			// Flush so that changes still pending in this persistence context, such as a
			// reservation inserted in the same transaction, reach the database before the
			// reservation view is read. Without it the view lookup may not see them and the alarm
			// message would be built from stale or empty data.
			em.flush();
			VRezervac vRezervac = getVRezervacByIdRezervac(rezervac.getId());
			// With no view row, an empty view object is used, so every tag in the alarm message
			// resolves from null fields instead of failing.
			if (vRezervac == null) {
				vRezervac = new VRezervac();
			}
			return generateReservationNameFromInstruction(marinaProxy, vRezervac, alarmCheck.getMessage(), null, null);
		} else {
			return generateDefaultRezervacMessageForAlarm(marinaProxy, rezervac);
		}
	}

	private String generateDefaultRezervacMessageForAlarm(MarinaProxy marinaProxy, Rezervac rezervac) {
		// The result is the translated prefix followed by each non-blank part after ", ". For
		// example, prefix, surname, vessel and both dates give "prefix, Surname, Vessel, from -
		// to". A blank name is skipped, not left empty.
		StringBuilder sb = new StringBuilder(marinaProxy.getTranslation("RESERVATION_NS"));
		if (!StringUtils.isBlank(rezervac.getPriimek())) {
			sb.append(", ").append(rezervac.getPriimek());
		}
		if (!StringUtils.isBlank(rezervac.getIme())) {
			sb.append(", ").append(rezervac.getIme());
		}

		if (!StringUtils.isBlank(rezervac.getPlovilo())) {
			sb.append(", ").append(rezervac.getPlovilo());
		}

		// The date range is added only when both dates are present, so a half range is never
		// shown.
		if (rezervac.getDatumRezervacije() != null && rezervac.getDatumDo() != null) {
			sb.append(", ").append(FormatUtils.formatDateByLocale(rezervac.getDatumRezervacije(), marinaProxy.getLocale())).append(" - ")
			.append(FormatUtils.formatDateByLocale(rezervac.getDatumDo(), marinaProxy.getLocale()));
		}
		return sb.toString();
	}

	//	****************** COPY RESERVATION **************
	@Override
	public Rezervac copyReservationWithDetailsWithNewDates(MarinaProxy marinaProxy, Rezervac originalReservation, Date newDateFrom, 
			Date newDateTo) {
		// The copy is inserted first because its new id is needed to copy the details onto it.
		Rezervac newRezervac = copyReservationWithNewDates(marinaProxy, originalReservation, newDateFrom, newDateTo);
		rezdetEJB.copyDetailsFromOneReservationToAnotherWithNewDates(marinaProxy, originalReservation.getId(), 
				newRezervac.getId(), newDateFrom, newDateTo);
		return newRezervac;
	}

	private Rezervac copyReservationWithNewDates(MarinaProxy marinaProxy, Rezervac originalReservation,
			Date newDateFrom, Date newDateTo) {
		Rezervac newRezervac = new Rezervac(originalReservation);
		// The original end date is cleared, so the copy carries only the new range.
		newRezervac.setDatumDoOrg(null);
		newRezervac.setDatumRezervacije(newDateFrom);
		newRezervac.setDatumDo(newDateTo);
		insertRezervac(marinaProxy, newRezervac);
		statisticsEJB.addRezervationToIncome(marinaProxy, newRezervac.getId(), true);
		return newRezervac;
	}

	//	****************** DETAIL - ADD STANDALONE RESERVATION ************

	@Override
	public Rezervac createNewStandaloneReservationFromReservationDetail(MarinaProxy marinaProxy, Long idRezervacDetail) {
		// The returned reservation is a copy filled with the detail's berth and that berth's
		// location. It is not inserted here.
		RezervacDetail originalReservationDetail = utilsEJB.findEntity(RezervacDetail.class, idRezervacDetail);
		Rezervac originalReservation = utilsEJB.findEntity(Rezervac.class, originalReservationDetail.getIdRezervac());
		Rezervac newReservation = new Rezervac(originalReservation);
		Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, originalReservationDetail.getIdPrivez());
		fillRezervacWithBerthData(newReservation, berth);
		newReservation.setIdLocation(locationEJB.getLocationIdForBerth(originalReservationDetail.getIdPrivez()));
		return newReservation;
	}

	//	****************** OTHER *****************************

	@Override
	public boolean doesUserHaveRightToEditReservation(Nuser nuser, Rezervac rezervac) {
		// A null user or reservation gives false. Otherwise the creator, compared after trimming,
		// may always edit. Anyone else needs the EDIT_RESERVATIONS right.
		if (Objects.isNull(nuser) || Objects.isNull(rezervac)) {
			return false;
		} else if (!StringUtils.areTrimmedStrEql(rezervac.getUserKreiranja(), nuser.getNuser()) && 
				!usersEJB.hasRight(nuser, RightsPravica.EDIT_RESERVATIONS)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isContractRezervacCurrentlyOnContractBerths(Rezervac contractRezervac) {
		// Non-contract reservations are never on contract berths. For contract ones, a match of
		// any last completed detail's berth with the reservation's berth is enough.
		if (!isContractReservation(contractRezervac)) {
			return false;
		}
		List<RezervacDetail> lastCompletedRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(contractRezervac.getId());
		for (RezervacDetail lastCompletedRd : lastCompletedRds) {
			if (NumberUtils.isEqualTo(lastCompletedRd.getIdPrivez(), contractRezervac.getIdPrivez())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<Long> getMovementBerthsForBoat(MarinaProxy marinaProxy, Long idPlovila) {
		List<Long> idPrivezList = new ArrayList<>();

		Rezervac checkinRezervac = null;
		try {
			// With the last argument false, a missing check-in gives null rather than an
			// exception. Both cases lead to an empty list.
			checkinRezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, idPlovila, false);
		} catch (CheckException e) {
			checkinRezervac = null;// really shouldn't never happen with last parameter exceptionIfDontExists set to 'false'
		}
		if (checkinRezervac == null) {
			return idPrivezList;
		}

		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		// This is the database date without time plus one day. For example, the 10th gives the
		// 11th at midnight. A count of zero means the reservation has no detail from that date on.
		Date tommorow = Utils.addDaysToCurrentDateAndReturnNewDate(currentDate, 1);
		//if there is checkin rezervac (depart will exists on the same day of the check as arrival) - there isnt contract rezDet with dateFrom greater then checkin,
		//and rezervation is not currently on contact berth - returning contract berths.

		if (isContractReservation(checkinRezervac)
				&& rezdetEJB.countDistinctRezervacDetailsInDateRangeByIdRezervacAndDateFrom(checkinRezervac.getId(), tommorow).longValue() == 0L
				&& !isContractRezervacCurrentlyOnContractBerths(checkinRezervac)) {
			// Contract berths are returned only when all three conditions hold and the contract
			// has berths. Otherwise the list stays empty.
			List<Privezi> contractBerths = priveziEJB.getAllPriveziByIdPogodbe(checkinRezervac.getIdPogodbe());
			if (!Utils.isNullOrEmpty(contractBerths)) {
				for (Privezi privez : contractBerths) {
					idPrivezList.add(privez.getIdPrivez());
				}
				return idPrivezList;
			}
		}

		return idPrivezList;
	}

	//	************* RESERVATION NAME ***********
	@Override
	public String generateReservationNameFromInstruction(MarinaProxy marinaProxy, VRezervac rezervac, String reservationNameBuildInstruction, 
			List<VPlovilabelezke> vesselNotes, List<VPlovilaOrder> vesselOrders) {
		// A blank instruction yields just the vessel name.
		if (StringUtils.isBlank(reservationNameBuildInstruction)) {
			return rezervac.getPlovilo();
		}

		// Tags are replaced one after another on the running result. A value inserted early, such
		// as the boat name, is scanned by every later replacement, so a tag code inside it would
		// be replaced too. The comment is replaced last, so its text is never scanned again.
		String reservationName = new String(reservationNameBuildInstruction);
		reservationName = StringUtils.replaceString(reservationName, Plovila.PlovilaInstructionTag.BOAT_NAME.getCode(), rezervac.getPlovilo());
		reservationName = StringUtils.replaceString(reservationName, Plovila.PlovilaInstructionTag.BOAT_TYPE.getCode(), rezervac.getTipPlovilaLong());
		reservationName = StringUtils.replaceStringWithNumber(reservationName, Plovila.PlovilaInstructionTag.BOAT_LENGTH.getCode(), 
				rezervac.getDolzina(), marinaProxy.getLocale());
		reservationName = StringUtils.replaceStringWithNumber(reservationName, Plovila.PlovilaInstructionTag.BOAT_WIDTH.getCode(), 
				rezervac.getSirina(), marinaProxy.getLocale());
		reservationName = StringUtils.replaceString(reservationName, Plovila.PlovilaInstructionTag.BOAT_REG_NUM.getCode(), rezervac.getRegistrskaN());
		reservationName = StringUtils.replaceString(reservationName, Plovila.PlovilaInstructionTag.BOAT_FLAG.getCode(), rezervac.getNzastavaLong());
		reservationName = StringUtils.replaceString(reservationName, Plovila.PlovilaInstructionTag.BOAT_MANUFACTURER.getCode(), rezervac.getProizvajalec());
		reservationName = StringUtils.replaceString(reservationName, Plovila.PlovilaInstructionTag.BOAT_CONTRACT_LOCATION.getCode(), rezervac.getPogodbaObjekt());
		reservationName = StringUtils.replaceString(reservationName, Plovila.PlovilaInstructionTag.BOAT_CONTRACT_BERTH.getCode(), rezervac.getPogodbaNPriveza());
		reservationName = StringUtils.replaceString(reservationName, Plovila.PlovilaInstructionTag.BOAT_TEMPORARY_LOCATION.getCode(), rezervac.getRdObjekt());
		reservationName = StringUtils.replaceString(reservationName, Plovila.PlovilaInstructionTag.BOAT_TEMPORARY_BERTH.getCode(), rezervac.getRdNPriveza());
		reservationName = StringUtils.replaceStringWithDate(reservationName, Plovila.PlovilaInstructionTag.BOAT_INSURANCE_DATE.getCode(), 
				rezervac.getDatumZavarovanje(), marinaProxy.getLocale());
		// Only the first element is used as the last note, so callers must pass notes newest
		// first. A null or empty list gives an empty string.
		reservationName = StringUtils.replaceString(reservationName, Plovila.PlovilaInstructionTag.BOAT_LAST_NOTE.getCode(), 
				Utils.isNullOrEmpty(vesselNotes) ? "" : vesselNotes.get(0).getBelezka());//get last vesselNote
		reservationName = StringUtils.replaceString(reservationName, Plovila.PlovilaInstructionTag.BOAT_ORDERS.getCode(), 
				Utils.isNullOrEmpty(vesselOrders) ? "" : vesselOrderEJB.getVesselOrdersInString(vesselOrders));

		reservationName = StringUtils.replaceString(reservationName, Kupci.KupciInstructionTag.OWNER_NAME.getCode(), rezervac.getIme());
		reservationName = StringUtils.replaceString(reservationName, Kupci.KupciInstructionTag.OWNER_SURNAME.getCode(), rezervac.getPriimek());
		reservationName = StringUtils.replaceStringWithNumber(reservationName, Kupci.KupciInstructionTag.OWNER_BALANCE.getCode(), 
				rezervac.getSaldakontiSit(), marinaProxy.getLocale());
		reservationName = StringUtils.replaceString(reservationName, Kupci.KupciInstructionTag.OWNER_MOBILE_PHONE.getCode(), rezervac.getTelex());

		reservationName = StringUtils.replaceStringWithDate(reservationName, Rezervac.RezervacInstructionTag.RESERVATION_DATE_FROM.getCode(),
				rezervac.getrDateFrom(), marinaProxy.getLocale());
		reservationName = StringUtils.replaceStringWithDate(reservationName, Rezervac.RezervacInstructionTag.RESERVATION_DATE_TO.getCode(),
				rezervac.getrDateTo(), marinaProxy.getLocale());
		// The time tags use the same from/to dates as the date tags, but without the locale.
		reservationName = StringUtils.replaceStringWithTime(reservationName, Rezervac.RezervacInstructionTag.RESERVATION_TIME_FROM.getCode(),
				rezervac.getrDateFrom());
		reservationName = StringUtils.replaceStringWithTime(reservationName, Rezervac.RezervacInstructionTag.RESERVATION_TIME_TO.getCode(),
				rezervac.getrDateTo());
		reservationName = StringUtils.replaceString(reservationName, Rezervac.RezervacInstructionTag.RESERVATION_COMMENT.getCode(), rezervac.getKomentar());

		return reservationName;
	}


}
