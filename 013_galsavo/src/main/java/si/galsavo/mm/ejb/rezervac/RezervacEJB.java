package si.galsavo.mm.ejb.rezervac;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.email.EmailEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.file.DocumentFileEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.loyalty.LoyaltyEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthMaintenanceEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthOwnerEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthReviewEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFileEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFinalDepartureEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselMovementEJB;
import si.galsavo.mm.ejb.plovila.VesselNoteEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselOrderEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselReviewEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselSituationEJBLocal;
import si.galsavo.mm.ejb.report.PrintEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoicePaymentEJBLocal;
import si.galsavo.mm.ejb.saldkont.MoneyEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentLinkEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentSystemEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontReportEJBLocal;
import si.galsavo.mm.ejb.service.ServiceTemplateEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sms.SmsEJBLocal;
import si.galsavo.mm.ejb.sms.SmsTemplateEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.survey.SurveyEJBLocal;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderTemplateEJBLocal;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.entities.NvirRezervac;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacEJB implements RezervacEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private RezervacdetailEJB rezdetEJB;
	@EJB
	private VesselMovementEJB moveEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	@EJB
	private PriveziEJBLocal priveziEJB;
	@EJB
	private RezervacSvgEJBLocal rezervacSvgEJB;
	@EJB
	private EmailEJBLocal emailEJB;
	@EJB
	private RezervacWishEJBLocal rezervacWish;
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private StatisticsCallerEJBLocal statisticsEJB;
	@EJB
	private VesselOrderEJBLocal vesselOrderEJB;
	@EJB
	private VesselNoteEJBLocal vesselNoteEJB;
	@EJB
	private VesselFinalDepartureEJBLocal vesselFinalDepartureEJB;
	@EJB
	private VesselSituationEJBLocal vesselSituationEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private RezervacPeriodEJBLocal rezervacPeriodEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private ReservationsManagementEJBLocal reservationsManagementEJB;
	@EJB
	private BerthMaintenanceEJBLocal berthMaintenanceEJB;
	@EJB
	private DocumentFileEJBLocal documentFileEJB;
	@EJB
	private UsersEJBLocal usersEJB;
	@EJB
	private SmsEJBLocal smsEJB;
	@EJB
	private SmsTemplateEJBLocal smsTemplateEJB;	
	@EJB
	private RezervacGroupEJBLocal rezervacGroupEJB;
	@EJB
	private BerthOwnerEJBLocal berthOwnerEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private ServiceTemplateEJBLocal serviceTemplateEJB;
	@EJB
	private WorkOrderTemplateEJBLocal workOrderTemplateEJB;
	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private VesselReviewEJBLocal vesselReviewEJB;
	@EJB
	private BerthReviewEJBLocal berthReviewEJB;
	@EJB
	private VesselFileEJBLocal vesselFileEJB;
	@EJB
	private LocationEJBLocal locationEJB;
	@EJB
	private LoyaltyEJBLocal loyaltyEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private InvoicePaymentEJBLocal invoicePaymentEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;
	@EJB
	private PrintEJBLocal printEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private SurveyEJBLocal surveyEJB;
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;
	@EJB
	private WaitlistEJBLocal waitlistEJB;
	
	/**
	 * Validates a reservation before it is saved. The first failed check throws, so later checks
	 * assume the fields validated earlier are set.
	 */
	@Override
	public void checkRezervac(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList, UserDecisions userDecisions) throws IrmException {
		// Berth data is checked only for marina master, and only when the reservation is not
		// owner-only input. A null owner-only flag counts as false. Portal input never gets the
		// berth or dimension checks.
		boolean doCheckBerthData = marinaProxy.isMarinaMaster() && (rezervac.getOwnerOnlyInput() == null || !rezervac.getOwnerOnlyInput());
		checkRezervacFields(marinaProxy, rezervac, doCheckBerthData);
		if (doCheckBerthData) {
			checkVesselDimensionsAgainstBerthDimensions(marinaProxy, rezervac, userDecisions);
		}
		// Conversion runs after checkRezervacFields, which throws when either date is null, so
		// both dates are set here.
		LocalDate dateFrom = DateUtils.convertDateToLocalDate(rezervac.getDatumRezervacije());
		LocalDate dateTo = DateUtils.convertDateToLocalDate(rezervac.getDatumDo());
		
		// The reservation's own id is passed as a one-element list. For a reservation not yet
		// saved, that element is null.
		checkForOneReservationPerBerthOrBoatInDateRange(marinaProxy, rezervac.getDatumRezervacije(), rezervac.getDatumDo(),
				Arrays.asList(rezervac.getId()), idPrivezList, rezervac.getIdPlovila());
		checkForReservationInContractExtensionDateRange(marinaProxy, rezervac.getDatumRezervacije(), rezervac.getDatumDo(),
				Arrays.asList(rezervac.getId()), idPrivezList);
		// Contract block-outs take the user decisions, so this check may also ask the user to
		// confirm rather than fail outright.
		checkContractBlockOutsInDateRange(marinaProxy, dateFrom, dateTo, idPrivezList, userDecisions);
		checkPeriodicReservation(marinaProxy, rezervac);
		berthMaintenanceEJB.checkBerthsOnMaintenanceInDateRange(marinaProxy, idPrivezList, dateFrom, dateTo);
		berthOwnerEJB.checkIfOwnerIsBerthOwnerInDateRange(marinaProxy, rezervac.getIdLastnika(), idPrivezList, dateFrom, dateTo);
	}

	/**
	 * Common field checks run first, then the checks for the caller's side: marina master or
	 * portal.
	 */
	private void checkRezervacFields(MarinaProxy marinaProxy, Rezervac rezervac, boolean doCheckBerthData) throws IrmException {
		checkCommonRezervacFields(marinaProxy, rezervac);
		if (marinaProxy.isMarinaMaster()) {
			checkRezervacFieldsForMarinaMaster(marinaProxy, rezervac, doCheckBerthData);
		} else {
			checkRezervacFieldsForMarinaMasterPortal(marinaProxy, rezervac);
		}
	}

	private void checkCommonRezervacFields(MarinaProxy marinaProxy, Rezervac rezervac) throws IrmException {
		// The berth location is loaded once and shared by the time-mode test and the duration
		// check. It may be null.
		Nnobjekt berthLocation =  utilsEJB.findEntity(Nnobjekt.class, rezervac.getNobjekt());
		boolean freeReservationTimes = isFreeReservationTimesSelectionMode(marinaProxy, berthLocation);
		if (freeReservationTimes) {
			// In free reservation time mode the user picks a date, time range and berth directly.
			// All three must be present before the usual date checks.
			if (Objects.isNull(rezervac.getDate())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
			}
			if (StringUtils.isBlank(rezervac.getTimeRange())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TIME_NS")));
			}
			if (Objects.isNull(rezervac.getFreeBerthId())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BERTH_NS")));
			}
		}
		if (Objects.isNull(rezervac.getDatumRezervacije())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if (Objects.isNull(rezervac.getDatumDo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		// Equal start and end dates pass, since time of day is ignored. Only a start date after
		// the end date is rejected.
		if (Utils.isAfterWithoutTimeInstance(rezervac.getDatumRezervacije(), rezervac.getDatumDo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE", marinaProxy.getTranslation("DATE_FROM"), marinaProxy.getTranslation("DATE_TO")));
		}
		// Email is optional at this level but must be valid when given. The portal check below
		// also makes it mandatory.
		if (!StringUtils.isBlank(rezervac.getEmail()) && !CommonUtils.isEmailValid(rezervac.getEmail())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_VALID_EMAIL_ADDRESS", marinaProxy.getTranslation("EMAIL_NS")));
		}
		// Owner-only input must name a vessel type, because the berth checks are skipped for it.
		if (rezervac.getOwnerOnlyInput() != null && rezervac.getOwnerOnlyInput() && StringUtils.isBlank(rezervac.getNtip())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VESSEL_TYPE")));
		}
		if (Objects.isNull(rezervac.getStatusRezervac())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STATUS_NS")));
		}
		if (StringUtils.isBlank(rezervac.getTipRezervac())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		// The reservation count is required only for a group reservation that has no group id yet.
		// A null group flag counts as false.
		if (Objects.isNull(rezervac.getIdRezervacGroup()) && Utils.getPrimitiveFromBoolean(rezervac.getGroupReservation()) &&
				Objects.isNull(rezervac.getNumberOfReservations())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NUMBER_OF_RESERVATIONS")));
		}
		checkReservationDuration(marinaProxy, rezervac, berthLocation);
	}
	
	private boolean isFreeReservationTimesSelectionMode(MarinaProxy marinaProxy, Rezervac rezervac) {
		Nnobjekt berthLocation = utilsEJB.findEntity(Nnobjekt.class, rezervac.getNobjekt());
		return isFreeReservationTimesSelectionMode(marinaProxy, berthLocation);
	}
	
	private boolean isFreeReservationTimesSelectionMode(MarinaProxy marinaProxy, Nnobjekt berthLocation) {
		// True only on the portal, with a known berth location whose time unit is shorter than a
		// day. A null location gives false.
		if (marinaProxy.isMarinaMasterPortal() && Objects.nonNull(berthLocation)
				&& berthLocation.getRezervacTimeUnitType().isKnown()
				&& berthLocation.getRezervacTimeUnitType().isLessThanDay()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Enforced only when the location exists and has a minimum duration. It applies to hourly
	 * reservations or sub-day time units, and it compares whole hours. Example: a minimum of 3 and
	 * a 2-hour reservation fail with a "3 hour" message.
	 */
	private void checkReservationDuration(MarinaProxy marinaProxy, Rezervac rezervac, Nnobjekt berthLocation) throws CheckException {
		if (!Objects.isNull(berthLocation) && !Objects.isNull(berthLocation.getRezervacMinDuration())) {
			if (rezervac.isHourlyReservation() || berthLocation.getRezervacTimeUnitType().isLessThanDay()) {
				if (rezervac.getDurationInHours() < berthLocation.getRezervacMinDuration().longValue()) {
					StringBuilder durationHours = new StringBuilder().append(berthLocation.getRezervacMinDuration().longValue()).append(" ").append(marinaProxy.getTranslation("HOUR_NP").toLowerCase());
					throw new CheckException(marinaProxy.getTranslation("RESERVATION_MUST_LAST_AT_LEAST", durationHours.toString()));
				}
			}
		}
	}
	
	/**
	 * On the marina master side the berth is required only when berth data is being checked.
	 * Surname and boat name are mandatory only when the settings say so. LOA is always required.
	 */
	private void checkRezervacFieldsForMarinaMaster(MarinaProxy marinaProxy, Rezervac rezervac, boolean doCheckBerthData) throws CheckException {
		if (doCheckBerthData) {
			if (Objects.isNull(rezervac.getIdPrivez())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BERTH_NS")));
			}
		}
		if (StringUtils.isBlank(rezervac.getPriimek()) && settingsEJB.isMandatoryOwnerSurname(false)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SURNAME_NS")));
		}
		// A telephone or email source of reservation requires the matching contact field.
		if (!StringUtils.isBlank(rezervac.getVirRezervac())) {
			if (rezervac.getVirRezervac().equals(NvirRezervac.Type.TELEPHONE.getCode()) && StringUtils.isBlank(rezervac.getTelefon())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TELEPHONE_NS")));
			} else if (rezervac.getVirRezervac().equals(NvirRezervac.Type.EMAIL.getCode()) && StringUtils.isBlank(rezervac.getEmail())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("EMAIL_NS")));
			}
		}
		if (StringUtils.isBlank(rezervac.getPlovilo()) && settingsEJB.isMandatoryBoatName(false)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BOAT_NAME")));
		}
		if (Objects.isNull(rezervac.getDolzina())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("LOA")));
		}
	}

	/**
	 * The portal requires the full contact and vessel data: surname, name, email, mobile phone,
	 * boat name, LOA and beam.
	 */
	private void checkRezervacFieldsForMarinaMasterPortal(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		NtipRezervac tipRezervac = utilsEJB.findEntity(NtipRezervac.class, rezervac.getTipRezervac());
		// The end date may not lie before the current database date. The start date is not checked
		// against it here.
		if (Objects.nonNull(rezervac.getDatumDo()) && Utils.isBefore(rezervac.getDatumDo(), utilsEJB.getCurrentDBDate())) {
			throw new CheckException(marinaProxy.getTranslation("DATE_MUST_BE_SET_IN_FUTURE"));
		}
		if (StringUtils.isBlank(rezervac.getPriimek())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SURNAME_NS")));
		}
		if (StringUtils.isBlank(rezervac.getIme())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
		if (StringUtils.isBlank(rezervac.getEmail())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("EMAIL_NS")));
		}
		if (StringUtils.isBlank(rezervac.getMobilePhone())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("GSM")));
		}
		if (StringUtils.isBlank(rezervac.getPlovilo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BOAT_NAME")));
		}
		if (Objects.isNull(rezervac.getDolzina())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("LOA")));
		}
		if (Objects.isNull(rezervac.getSirina())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BEAM_NS")));
		}
		// Requested services are required only when offers are enabled and no offer template was
		// chosen.
		if (Objects.isNull(rezervac.getIdOfferTemplate()) && settingsEJB.isEnableReservationOffers(false) && Objects.isNull(rezervac.getPayable())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SERVICES_REQUESTED")));
		}
		// Insurance data is demanded only when the reservation type requires insurance and the
		// vessel has no valid insurance on record. Then the policy number, date and uploaded file
		// are all required, checked in that order.
		if (Objects.nonNull(tipRezervac) && StringUtils.getBoolFromEngStr(tipRezervac.getBoatInsurance()) && 
				!plovilaEJB.doesVesselHaveValidInsurance(rezervac.getIdPlovila())) {
			if (StringUtils.isBlank(rezervac.getnZavarovalnePolice())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INSURANCE_POLICY_NUMBER")));
			}
			if (Objects.isNull(rezervac.getDatumZavarovanje())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INSURANCE_DATE")));
			}
			if (Objects.isNull(rezervac.getBoatInsuranceFileData())) {
				throw new CheckException(marinaProxy.getTranslation("PLEASE_UPLOAD_YOUR_BOAT_INSURANCE"));
			}
		}
		// Terms must be accepted only when the reservation type has text or file terms. A null
		// agreement counts as not accepted.
		if (!Utils.getPrimitiveFromBoolean(rezervac.getTermAgreement()) &&
				Objects.nonNull(tipRezervac) && tipRezervac.areTextOrFileTermsKnown()) {
			throw new CheckException(marinaProxy.getTranslation("YOU_MUST_ACCEPT_TERMS"));
		}
	}	
	
	/**
	 * Skipped once the user has answered the dimension question with IGNORE. Otherwise a marina
	 * master gets a UserInputRequiredException keyed by the decision name, so the check can be
	 * confirmed and rerun. A portal user gets a plain CheckException instead. checkRezervac calls
	 * this only when doCheckBerthData is true, which requires marina master.
	 */
	private void checkVesselDimensionsAgainstBerthDimensions(MarinaProxy marinaProxy, Rezervac rezervac, UserDecisions userDecisions) throws IrmException {
		if (!userDecisions.containsDecision("VESSEL_DIMENSIONS_ARE_GREATER_THAN_BERTH_DIMENSIONS")
				|| !userDecisions.getDecisionFor("VESSEL_DIMENSIONS_ARE_GREATER_THAN_BERTH_DIMENSIONS").equals("IGNORE")) {
			Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, rezervac.getIdPrivez());
			Plovila vessel = getVesselFromRezervac(marinaProxy, rezervac);
			String boatDimensionCheckMessage = plovilaEJB.checkBoatAgainstBerthDimensions(marinaProxy, vessel, nnprivez, rezervac.getDatumRezervacijeDateTime(), rezervac.getDatumDoDateTime());
			if (StringUtils.isNotBlank(boatDimensionCheckMessage)) {
				if (marinaProxy.isMarinaMaster()) {
					throw new UserInputRequiredException("VESSEL_DIMENSIONS_ARE_GREATER_THAN_BERTH_DIMENSIONS", boatDimensionCheckMessage);
				} else {
					throw new CheckException(boatDimensionCheckMessage);
				}
			}
		}	
	}	
	
}
