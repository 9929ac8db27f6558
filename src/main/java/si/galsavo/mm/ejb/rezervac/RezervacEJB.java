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
import java.util.Date;
import java.util.stream.Collectors;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.VContractBerth;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.RezervacOdpovedType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.enums.RezervacTipRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SNastavitveNaziv;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;
import si.galsavo.common.enums.OperationType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.PaymentData;
import java.util.ArrayList;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.common.data.RangeData;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.entities.NvrstaRezervac;
import si.galsavo.mm.enums.NdogodekType;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import java.time.DayOfWeek;
import java.time.temporal.TemporalAdjusters;
import si.galsavo.mm.enums.DaysInWeek;
import si.galsavo.mm.utils.data.FastBoatCheckData;
import si.galsavo.mm.entities.NndepartureReason;
import si.galsavo.mm.entities.NnfinalDepartureStatus;
import java.util.LinkedHashMap;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Enquiry;
import java.util.function.Predicate;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.enums.NnpomolType;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import java.math.BigDecimal;
import java.util.Collections;
import si.galsavo.mm.utils.data.BerthWithVesselsSearchResultData;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.VNnprivez;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.enums.ReservationsManagementCategoryType;
import si.galsavo.mm.utils.data.FreeRezervacTimeData;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.NnsmsTemplateType;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.VPlovilaOrder;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.RightsPravica;
import java.time.LocalTime;
import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.Optional;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mm.enums.SdkRnPlType;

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
	

	private void checkForOneReservationPerBerthOrBoatInDateRange(MarinaProxy marinaProxy, Date dateFrom, Date dateTo, List<Long> idRezervacExcludeList,
			List<Long> idPrivezList, Long idPlovila) throws CheckException {
		boolean checkOneReservationPerBerth = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONE_RESERVATION_PER_BERTH_IN_DATE_RANGE_CHECK);
		boolean checkOneReservationPerBoat = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONE_RESERVATION_PER_BOAT_IN_DATE_RANGE_CHECK);
		// Nothing is checked when there are no berths or both settings are off.
		if (!Utils.isNullOrEmpty(idPrivezList) && (checkOneReservationPerBerth || checkOneReservationPerBoat)) {
			List<Nnprivez> berths = nnprivezEJB.getNnprivezListByIdPrivezList(idPrivezList);
			// Owner ids of the excluded reservations, without null or zero ids, become the
			// exclusion list for the contract check.
			List<Rezervac> excludeReservations = getAllRezervacByIdList(idRezervacExcludeList);
			List<Long> idLastnikaExcludeList = excludeReservations.stream().filter(r -> NumberUtils.isNotEmptyOrZero(r.getIdLastnika()))
					.map(r -> r.getIdLastnika()).collect(Collectors.toList());
			boolean contractCheck = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INCLUDE_CONTRACTS_IN_ONE_RESERVATION_PER_BERTH_CHECK);
			for (Nnprivez berth : berths) {
				if (checkOneReservationPerBerth) {
					checkForOneReservationPerBerthInDateRange(marinaProxy, dateFrom, dateTo, idRezervacExcludeList, berth);
				}
				if (checkOneReservationPerBoat) {
					checkForOneReservationPerBoatInDateRange(marinaProxy, dateFrom, dateTo, idRezervacExcludeList, berth, idPlovila);
				}
				// The contract check runs only when the per-berth check is also enabled.
				if (checkOneReservationPerBerth && contractCheck) {
					contractEJB.checkForOneContractPerBerthInDateRange(marinaProxy, DateUtils.convertDateToLocalDate(dateFrom), 
							DateUtils.convertDateToLocalDate(dateTo), idLastnikaExcludeList, berth);
				}
			}
		}
	}

	private void checkForOneReservationPerBerthInDateRange(MarinaProxy marinaProxy, Date dateFrom, Date dateTo,
			List<Long> idRezervacExcludeList, Nnprivez berth) throws CheckException {
		VRezervac rezervacFilterData = new VRezervac();
		rezervacFilterData.setRdIdPrivez(berth.getIdPrivez());
		rezervacFilterData.setIdRezervacExcludeList(idRezervacExcludeList);
		setRezervacFilterDateData(rezervacFilterData, dateFrom, dateTo);
		List<VRezervac> existingReservations = getAllVRezervacByFilter(marinaProxy, rezervacFilterData);
		// Counts the new booking as one more against the berth limit; a null limit counts as zero,
		// so any existing booking then fails. Example: limit 2 with one existing gives 2 > 2,
		// which passes, while two existing give 3 > 2, which throws.
		if (!Utils.isNullOrEmpty(existingReservations)
				&& existingReservations.size() + 1 > NumberUtils.zeroIfNull(berth.getLimit()).intValue()) {
			throw new CheckException(getWarningMessageForExistingReservationOnBerth(marinaProxy, berth.getNPriveza(), existingReservations.get(0)));
		}
	}

	private void setRezervacFilterDateData(VRezervac rezervacFilterData, Date dateFrom, Date dateTo) {
		if (settingsEJB.isEnableHourlyBerthReservationPlanning(false)) {
			rezervacFilterData.setRdDateFromExact(dateFrom);
			rezervacFilterData.setRdDateToExact(dateTo);
		} else {
			// In daily mode the lower bound moves one day later, so a start on the 10th filters
			// from the 11th. Hourly mode passes both dates unchanged.
			rezervacFilterData.setRdDateFrom(Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, 1));
			rezervacFilterData.setRdDateTo(dateTo);
		}
	}

	private String getWarningMessageForExistingReservationOnBerth(MarinaProxy marinaProxy, String nPriveza, VRezervac rezervac) {
		return getWarningMessageForExistingReservationOnBerth(marinaProxy, nPriveza, rezervac.getRdDateFrom(), 
				rezervac.getRdDateTo(), rezervac.getPlovilo(), rezervac.getPriimek());
	}

	private String getWarningMessageForExistingReservationOnBerth(MarinaProxy marinaProxy, String nPriveza, Date dateFrom,
			Date dateTo, String boatName, String ownerSurname) {
		// Master portal users get a generic message that shows no details of the other booking.
		if (marinaProxy.isMarinaMasterPortal()) {
			return marinaProxy.getTranslation("TIME_SLOT_FOR_RESERVATION_IS_NO_LONGER_AVAILABLE");
		} else {
			String formattedDateFrom = formatReservationDataBasedOnHourlySetting(marinaProxy, dateFrom);
			String formattedDateTo = formatReservationDataBasedOnHourlySetting(marinaProxy, dateTo);
			StringBuilder messageBuilder = new StringBuilder();
			messageBuilder.append(marinaProxy.getTranslation("RESERVATION_ON_BERTH_ALREADY_EXISTS", nPriveza)).append(": ");
			messageBuilder.append(StringUtils.emptyIfNull(boatName)).append(" (").append(StringUtils.emptyIfNull(ownerSurname)).append(") ");
			messageBuilder.append(marinaProxy.getTranslation("FROM_PR").toLowerCase()).append(" ").append(formattedDateFrom).append(" ");
			messageBuilder.append(marinaProxy.getTranslation("TO_PR").toLowerCase()).append(" ").append(formattedDateTo);
			return messageBuilder.toString();
		}
	}

	private String formatReservationDataBasedOnHourlySetting(MarinaProxy marinaProxy, Date date) {
		if (settingsEJB.isEnableHourlyBerthReservationPlanning(false)) {
			return FormatUtils.formatDateAndTimeByLocale(date, marinaProxy.getLocale());
		} else {
			return FormatUtils.formatDateByLocale(date, marinaProxy.getLocale());
		}
	}

	private void checkForOneReservationPerBoatInDateRange(MarinaProxy marinaProxy, Date dateFrom, Date dateTo, List<Long> idRezervacExcludeList,
			Nnprivez berth, Long idPlovila) throws CheckException {
		// Without a boat there is nothing to check per boat.
		if (Objects.isNull(idPlovila)) {
			return;
		}
		VRezervac rezervacFilterData = new VRezervac();
		rezervacFilterData.setIdPlovila(idPlovila);
		rezervacFilterData.setIdRezervacExcludeList(idRezervacExcludeList);
		setRezervacFilterDateData(rezervacFilterData, dateFrom, dateTo);
		List<VRezervac> existingReservations = getAllVRezervacByFilter(marinaProxy, rezervacFilterData);
		// Unlike the berth check there is no limit here: any other booking of the boat in the
		// range fails. The message names the berth being checked, not the berth of the existing
		// booking.
		if (Utils.isNotNullOrEmpty(existingReservations)) {
			throw new CheckException(getWarningMessageForExistingReservationOnBerth(marinaProxy, berth.getNPriveza(), existingReservations.get(0)));
		}
	}

	private void checkForReservationInContractExtensionDateRange(MarinaProxy marinaProxy, Date dateFrom, Date dateTo,
			List<Long> idRezervacExcludeList, List<Long> idPrivezList) throws CheckException {
		if (!Utils.isNullOrEmpty(idPrivezList) && settingsEJB.isReservationInContractExtensionPeriodCheck(false)) {
			VRezervac rezervacFilterData = new VRezervac();
			rezervacFilterData.setrDateToMax(dateTo);
			rezervacFilterData.setVrstaList(Arrays.asList(RezervacVrsta.POGODBA.getCode()));
			rezervacFilterData.setIdRezervacExcludeList(idRezervacExcludeList);
			for (Long idPrivez : idPrivezList) {
				// The same filter object is reused for every berth, and only the berth id changes
				// between queries.
				rezervacFilterData.setrIdPrivez(idPrivez);
				List<VRezervac> contractReservations = getAllVRezervacByFilter(marinaProxy, rezervacFilterData);
				VRezervac contractRezervacWithExtensionAreaByDateRange = getContractReservationWithContractExtensionInDateRange(contractReservations, dateFrom, dateTo);
				if (contractRezervacWithExtensionAreaByDateRange != null) {
					throw new CheckException(getWarningMessageForExistingContractReservation(marinaProxy, contractRezervacWithExtensionAreaByDateRange));
				}
			}
		}
	}

	private VRezervac getContractReservationWithContractExtensionInDateRange(List<VRezervac> contractReservations, Date dateFrom, Date dateTo) {
		if (Utils.isNullOrEmpty(contractReservations)) {
			return null;
		}
		for (VRezervac contractRezervac : contractReservations) {
			// The extension period starts at the contract end and lasts as long as the contract itself
			Date contractExtensionDateFrom = contractRezervac.getrDateTo();
			// The extension length comes from the contract's own start and its end minus one day,
			// and is added onto the contract end.
			Date contractExtensionDateTo = Utils.addDaysBetweenTwoDatesToDateAndReturnNewDate(contractRezervac.getrDateFrom(),
					Utils.addDaysToCurrentDateAndReturnNewDate(contractRezervac.getrDateTo(), -1),
					contractExtensionDateFrom);
			// The requested end is moved one day earlier before the overlap test, the same way the
			// contract end is shortened for the extension length.
			if (Utils.doDateIntervalsOverlap(contractExtensionDateFrom, contractExtensionDateTo, 
					dateFrom, Utils.addDaysToCurrentDateAndReturnNewDate(dateTo, -1))) {
				Plovila plovila = utilsEJB.findEntity(Plovila.class, contractRezervac.getIdPlovila());
				// A contract blocks unless its boat's Podaljsa equals NO after trimming and
				// upper-casing. A contract whose boat cannot be found never blocks.
				if (plovila != null && !StringUtils.areTrimmedUpperStrEql(plovila.getPodaljsa(), YesNoKey.NO.engVal())) {
					return contractRezervac;
				}			
			}
		}
		return null;
	}

	private String getWarningMessageForExistingContractReservation(MarinaProxy marinaProxy, VRezervac rezervac) {
		String formattedDateFrom = FormatUtils.formatDateByLocale(rezervac.getrDateFrom(), marinaProxy.getLocale());
		String formattedDateTo = FormatUtils.formatDateByLocale(rezervac.getrDateTo(), marinaProxy.getLocale());
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(marinaProxy.getTranslation("CONTRACT_ON_BERTH_ALREADY_EXISTS_AND_WILL_BE_EXTENDED", rezervac.getrNPriveza())).append(": ");
		messageBuilder.append(StringUtils.emptyIfNull(rezervac.getPlovilo())).append(" (").append(StringUtils.emptyIfNull(rezervac.getPriimek())).append(") ");
		messageBuilder.append(marinaProxy.getTranslation("FROM_PR").toLowerCase()).append(" ").append(formattedDateFrom).append(" ");
		messageBuilder.append(marinaProxy.getTranslation("TO_PR").toLowerCase()).append(" ").append(formattedDateTo);
		return messageBuilder.toString();
	}

	private void checkContractBlockOutsInDateRange(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo,
			List<Long> idPrivezList, UserDecisions userDecisions) throws IrmException {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONTRACT_BLOCK_OUT)) {
			return;
		}
		// The search is skipped only when the user has already answered this decision with ignore.
		if (!userDecisions.containsDecision("ACTIVE_BLOCK_OUT_BOOKING_EXISTS_IN_THE_SAME_PERIOD")
				|| !userDecisions.isIgnoreDecision("ACTIVE_BLOCK_OUT_BOOKING_EXISTS_IN_THE_SAME_PERIOD")) {
			List<VContractBerth> contractBlockOuts = contractEJB.getAllContractBlockOutsWithBerthsByBerthIdListAndDateRange(idPrivezList, dateFrom, dateTo);
			if  (Utils.isNotNullOrEmpty(contractBlockOuts)) {
				// A marina master gets a question that can be answered and resubmitted. Everyone
				// else gets a hard error.
				if (marinaProxy.isMarinaMaster()) {
					throw new UserInputRequiredException("ACTIVE_BLOCK_OUT_BOOKING_EXISTS_IN_THE_SAME_PERIOD", 
							marinaProxy.getTranslation("ACTIVE_BLOCK_OUT_BOOKING_EXISTS_IN_THE_SAME_PERIOD"));
				} else {
					throw new CheckException(marinaProxy.getTranslation("ACTIVE_BLOCK_OUT_BOOKING_EXISTS_IN_THE_SAME_PERIOD"));
				}
			}
		}
	}

	private void checkPeriodicReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		// A null periodic flag counts as not periodic.
		if (rezervac.getPeriodic() == null || !rezervac.getPeriodic()) {
			return;
		}
		if (rezervac.getPeriodDateFrom() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("PERIOD_DATE_FROM")));
		}
		if (rezervac.getPeriodDateTo() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("PERIOD_DATE_TO")));
		}
		// The period start must be strictly before the period end, so equal dates are rejected.
		if (DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(rezervac.getPeriodDateFrom(), rezervac.getPeriodDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE", 
					marinaProxy.getTranslation("PERIOD_DATE_FROM"), marinaProxy.getTranslation("PERIOD_DATE_TO")));
		}
		RezervacTipRezervac tipRezervac = RezervacTipRezervac.fromCode(rezervac.getTipRezervac());
		// Only the UNKNOWN and TRANZIT types may be periodic.
		if (tipRezervac != RezervacTipRezervac.UNKNOWN && tipRezervac != RezervacTipRezervac.TRANZIT) {
			throw new CheckException(marinaProxy.getTranslation("PERIODIC_RESERVATIONS_FOR_TYPE_ARE_NOT_ALLOWED", tipRezervac.name()));
		}
		// Each occurrence is a single day: the start and end must fall on the same date, ignoring
		// time.
		if (!Utils.isEqualWithoutTimeInstance(rezervac.getDatumRezervacije(), rezervac.getDatumDo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_TO_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_FROM"), marinaProxy.getTranslation("DATE_TO")));
		}
	}

	@Override
	public void updateRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		updateRezervac(marinaProxy, rezervac, false);
	}

	@Override
	public void updateRezervac(MarinaProxy marinaProxy, Rezervac rezervac, boolean updateServices) {
		// Change timestamps come from the database clock, not the server clock.
		rezervac.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		rezervac.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		// Services are updated before the reservation is saved, so they see the changed values.
		if (updateServices && settingsEJB.isAutoServiceUpdateOnReservationChange(false)) {
			servicesEJB.updateServicesOnReservationUpdate(marinaProxy, rezervac);
		}
		utilsEJB.updateEntity(marinaProxy, rezervac);
		// Loyalty is recalculated only after the save.
		loyaltyEJB.insertOrUpdateLoyaltyForReservation(rezervac.getId(), rezervac, true);
	}

	public void updateRezervacAndDetailsFromBerths(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList, boolean updateServices) {
		updateRezervac(marinaProxy, rezervac, updateServices);
		rezdetEJB.updateRezervacDetailFromRezervacAndBerths(marinaProxy, rezervac, idPrivezList);
	}

	@Override
	public Rezervac insertRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		setDefaultRezervacValues(rezervac);
		rezervac.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		rezervac.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, rezervac);
		// Runs after the insert, using the id the reservation has at that point.
		loyaltyEJB.insertOrUpdateLoyaltyForReservation(rezervac.getId(), rezervac, true);
		return rezervac;
	}

	/**
	 * Missing boat and owner ids are stored as zero instead of null. Missing times fall back to
	 * the start and end dates.
	 */
	private void setDefaultRezervacValues(Rezervac rezervac) {
		if (Objects.isNull(rezervac.getIdPlovila())) {
			rezervac.setIdPlovila(0L);
		}
		if (Objects.isNull(rezervac.getIdLastnika())) {
			rezervac.setIdLastnika(0L);
		}
		if (Objects.isNull(rezervac.getDatumDoOrg())) {
			// The end date as first inserted is kept in DatumDoOrg.
			rezervac.setDatumDoOrg(rezervac.getDatumDo());
		}
		if (Objects.isNull(rezervac.getTimeFrom())) {
			rezervac.setTimeFrom(rezervac.getDatumRezervacije());
		}
		if (Objects.isNull(rezervac.getTimeTo())) {
			rezervac.setTimeTo(rezervac.getDatumDo());
		}
	}

	public Rezervac insertRezervacWithDetailsFromBerths(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList, boolean complete) {
		Rezervac rezervacNew = insertRezervac(marinaProxy, rezervac);
		// For a group without a prompt per reservation, a detail is created only for the first
		// berth. In that case idPrivezList must not be empty.
		if (rezervac.isItGroupReservation() && !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PROMPT_FOR_EACH_RESERVATION_IN_GROUP)) {
			rezdetEJB.createRezervacDetailFromSelectedBerths(marinaProxy, rezervacNew, Arrays.asList(idPrivezList.get(0)), complete);
		} else {
			rezdetEJB.createRezervacDetailFromSelectedBerths(marinaProxy, rezervacNew, idPrivezList, complete);
		}
		return rezervacNew;
	}

	@Override
	public void deleteRezervac(MarinaProxy marinaProxy, Long idRezervac) throws CheckException {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		// An unknown id is a no-op.
		if (rezervac == null) {
			return;
		}
		checkRezervacBeforeDelete(marinaProxy, rezervac);
		// Deletion is done as a cancellation with the delete type.
		cancelRezervac(marinaProxy, rezervac, RezervacOdpovedType.DELETE_REZERVAC.getCode(), null);
	}

	private void checkRezervacBeforeDelete(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		RezervacStatusRezervac status = RezervacStatusRezervac.fromCode(rezervac.getStatusRezervac());
		// Only statuses whose code is at most REZERVACIJA_ODJAVLJENA may be deleted. An
		// unrecognised status blocks deletion.
		if (status != null && status.getCode() <= RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode()) {
			return;
		}
		throw new CheckException(marinaProxy.getTranslation("ACTIVE_RESERVATIONS_CANNOT_BE_DELETED"));
	}

	private void checkReversalOnReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		if (!isConfirmedOrUnconfirmedRezervac(rezervac)) {
			throw new CheckException(marinaProxy.getTranslation("REVERSAL_FOR_RESERVATION_STATUS_NOT_ALLOWED"));
		}
	}

	@Override
	public void doRegularReversalOnRezervacWithOfferCheck(MarinaProxy marinaProxy, Long idRezervac, String komentar) throws IrmException {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		// The offer check runs after the reversal, on the same entity.
		doReversalOnRezervac(marinaProxy, rezervac, RezervacStornoType.REGULAR.getCode(), komentar, true);
		checkReservationOfferAndPerformActionsOnReversal(marinaProxy, rezervac);
	}

	/**
	 * Does nothing when the reservation has no offer. The offer is reversed only when the
	 * REVERSE_OFFER_ON_RESERVATION_REVERSAL setting is on, but its payment link is voided whatever
	 * the setting says.
	 */
	private void checkReservationOfferAndPerformActionsOnReversal(MarinaProxy marinaProxy, Rezervac rezervac) throws IrmException {
		MDeNa offer = getOfferForReservation(rezervac);

		if(Objects.isNull(offer)){
			return;
		}
		
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.REVERSE_OFFER_ON_RESERVATION_REVERSAL)){
			workOrderEJB.reverseMDeNa(marinaProxy, offer);
		}

		PaymentLink paymentLink = paymentLinkEJB.getPaymentLinkForWorkOrder(offer.getIdDn());

		// Voids only an existing link that is not already voided, so repeating the reversal never
		// sends a second void request.
		if(Objects.nonNull(paymentLink) && paymentLink.isNotAlreadyVoided()){
			PaymentData paymentData = new PaymentData();
			paymentData.setRequestId(paymentLink.getRequestId());

			paymentSystemEJB.voidPayment(marinaProxy, paymentData);
		}
	}

	@Override
	public void doReversalOnRezervac(MarinaProxy marinaProxy, Long id, String storno, String komentar) throws CheckException {
		doReversalOnRezervac(marinaProxy, em.find(Rezervac.class, id), storno, komentar);
	}

	private void doReversalOnRezervac(MarinaProxy marinaProxy, Rezervac rezervac, String storno, String komentar) throws CheckException {
		// The checked path always counts as a non-user reversal, so services and the waitlist are
		// left untouched.
		doReversalOnRezervac(marinaProxy, rezervac, storno, komentar, false);
	}

	private void doReversalOnRezervac(MarinaProxy marinaProxy, Rezervac rezervac, String storno, String komentar, boolean userReversal) throws CheckException {
		// The check runs first. A CheckException can only come from it, so a failing check stops
		// the reversal before any field changes.
		checkReversalOnReservation(marinaProxy, rezervac);
		doReversalOnRezervacWithoutCheck(marinaProxy, rezervac, storno, komentar, userReversal);
	}

	@Override
	public void doReversalOnRezervacWithoutCheck(MarinaProxy marinaProxy, Long idRezervac) {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		// Reversal by id alone uses the REGULAR storno code, clears the comment and counts as a
		// user reversal.
		doReversalOnRezervacWithoutCheck(marinaProxy, rezervac, RezervacStornoType.REGULAR.getCode(), null, true);
	}

	@Override
	public void doReversalOnRezervacWithoutCheck(MarinaProxy marinaProxy, Rezervac rezervac, String storno, String komentar, boolean userReversal) {
		// A null reservation, or one in any status other than confirmed or unconfirmed, is skipped
		// silently. A repeated reversal is therefore a no-op.
		if (!(Objects.isNull(rezervac)) && isConfirmedOrUnconfirmedRezervac(rezervac)) {
			rezervac.setKomentar(komentar);
			rezervac.setStorno(storno);
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
			// The header is updated to storno before its details are reversed.
			updateRezervac(marinaProxy, rezervac, false);
			rezdetEJB.stornoRezervacDetail(rezervac);

			// Only user reversals reverse the reservation's services (when the auto-update setting
			// is on) and mark a linked waitlist entry as a cancelled reservation.
			if(userReversal){
				if(settingsEJB.isAutoServiceUpdateOnReservationChange(false)){
					servicesEJB.doReversalOnServicesForReservation(marinaProxy, rezervac.getId());
				}
				if(Objects.nonNull(rezervac.getIdWaitlist())){
					waitlistEJB.updateWaitlistStatus(marinaProxy, rezervac.getIdWaitlist(), WaitlistStatus.Status.CANCELLED_RESERVATION);
				}
			}

			// Feedback goes out as a DELETE, and income statistics are recalculated for the
			// reservation after every successful reversal.
			sendReservationFeedback(marinaProxy, rezervac, OperationType.DELETE);
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
	}

	@Override
	public void undoReversalRezervac(MarinaProxy marinaProxy, Long idRezervac) {
		undoReversalRezervac(marinaProxy, em.find(Rezervac.class, idRezervac));
	}

	@Override
	public void undoReversalRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		// Only a reversed reservation can be restored; any other status returns without change.
		if (!isReversedRezervac(rezervac)) {
			return;
		}
		rezervac.setStorno(null);
		// Contract and transit reservations come back confirmed, and all others come back
		// unconfirmed. The details follow the same status as the header.
		if (!isContractReservation(rezervac) && !isTransitReservation(rezervac)) {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
			rezdetEJB.nepotrjenaRezervacDetail(rezervac);
		} else {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
			rezdetEJB.potrjenaRezervacDetail(rezervac);
		}
		updateRezervac(marinaProxy, rezervac, false);
		if(rezervac != null){
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
	}

	@Override
	public void cancelRezervac(MarinaProxy marinaProxy, Rezervac rezervac, String odpoved, String komentar) {
		// The flag is computed before the status below is set to cancelled. It therefore reflects
		// the status the reservation had on entry.
		rezdetEJB.odpovedRezervacDetail(rezervac, !rezervac.isConfirmedOrUnconfirmed());

		rezervac.setKomentar(komentar);
		rezervac.setOdpoved(odpoved);
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODPOVED.getCode());
		updateRezervac(marinaProxy, rezervac, false);
		statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
	}

	@Override
	public void markReservationAsReadByOwner(Long idRezervac) {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		if(Objects.nonNull(rezervac)){
			rezervac.setOwnerNotified(YesNoKey.YES.engVal());
		}
	}

	@Override
	public Rezervac getRezervac(MarinaProxy marinaProxy, Long id) {
		Rezervac rezervac = em.find(Rezervac.class, id);
		// An owner or vessel id of zero or less means none is linked, and no lookup is made.
		if (rezervac.getIdLastnika() > 0) {
			Kupci kupci = em.find(Kupci.class, rezervac.getIdLastnika());
			if (kupci != null) {
				fillRezervacWithOwnerData(rezervac, kupci);
			}
		}
		if (rezervac.getIdPlovila() > 0) {
			Plovila plovila = em.find(Plovila.class, rezervac.getIdPlovila());
			if (plovila != null) {
				fillRezervacWithVesselData(rezervac, plovila);
			}
		}

		// Berth dimensions are filled only when the berth exists. Otherwise they keep whatever the
		// entity already holds.
		Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, rezervac.getIdPrivez());

		if(Objects.nonNull(nnprivez)){
			rezervac.setBerthDimensions(nnprivezEJB.getBerthDimensionsInString(marinaProxy, nnprivez));
		}

		rezervac.setRezervacPeriod(rezervacPeriodEJB.getRezervacPeriodForRezervac(id));
		return rezervac;
	}

	@Override
	public Rezervac getRezervacByIdHash(String idHash) {
		// A blank hash returns null without querying.
		if(StringUtils.isBlank(idHash)){
			return null;
		}
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllByIdHash", Rezervac.class);
		query.setParameter("idHash", idHash);
		return QueryUtils.getSingleResultOrNull(query);
	}

	public Rezervac getRezervacByIdRezervacGen(Long idRezervacGen) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllByIdRezervacGen", Rezervac.class);
		query.setParameter("idRezervacGen", idRezervacGen);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public VRezervac getVRezervacByIdRezervacDetail(Long idRezervacDetail) {
		TypedQuery<VRezervac> query = em.createNamedQuery("VRezervac.getAllByIdRezervacDetail", VRezervac.class);
		query.setParameter("idRezervacDetail", idRezervacDetail);
		// Unlike the single-result lookups, this takes the first matching view row.
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public VRezervac getVRezervacByIdRezervac(Long idRezervac) {
		TypedQuery<VRezervac> query = em.createNamedQuery("VRezervac.getAllByIdRezervac", VRezervac.class);
		query.setParameter("idRezervac", idRezervac);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Long countReservationsForOwner(Long idLastnika) {
		TypedQuery<Long> query = em.createNamedQuery("Rezervac.countByIdLastnika", Long.class);
		query.setParameter("idLastnika", idLastnika);
		// An owner with no reservations gives 0 rather than null.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * The cancelled details are checked in first. The header then takes its status from the first
	 * of the last completed details, and its cancellation and storno codes are cleared.
	 */
	private void checkinCancelledRezervac(MarinaProxy marinaProxy, Rezervac cancelledRezervac) {
		rezdetEJB.checkinCancelledRezervacDetailsForRezervac(cancelledRezervac);
		List<RezervacDetail> lastCompletedRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(cancelledRezervac.getId());
		cancelledRezervac.setOdpoved(null);
		cancelledRezervac.setStorno(null);
		cancelledRezervac.setStatusRezervac(lastCompletedRds.get(0).getStatusRezervac());

		// Contract reservations take their end date from the contract, and that end date is copied
		// to the same details.
		if(cancelledRezervac.isContract()){
			updateContractReservationAndDetailsDateToFromContract(cancelledRezervac, lastCompletedRds);
		}

		updateRezervac(marinaProxy, cancelledRezervac, false);
		if(Objects.nonNull(cancelledRezervac)){
			statisticsEJB.addRezervationToIncome(marinaProxy, cancelledRezervac.getId(), true);
		}
	}

	private void checkinCheckoutRezervac(MarinaProxy marinaProxy, Rezervac checkoutRezervac) {
		// Only details checked out with the RECHECKIN cancellation code are returned to checked
		// in. Other checked-out details keep their status.
		List<RezervacDetail> lastCheckoutRds = rezdetEJB.getRezervacDetailsByIdRezervacStatusAndOdpoved(checkoutRezervac.getId(), RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode(), RezervacOdpovedType.RECHECKIN_REZERVAC.getCode());
		for(RezervacDetail lastCheckoutRd : lastCheckoutRds){
			lastCheckoutRd.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			lastCheckoutRd.setOdpoved(null);
		}
		// This is read after the loop above, so the re-checked-in details are already changed when
		// the last completed details are looked up.
		List<RezervacDetail> lastCompletedRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(checkoutRezervac.getId());
		checkoutRezervac.setOdpoved(null);
		checkoutRezervac.setStorno(null);
		checkoutRezervac.setStatusRezervac(lastCompletedRds.get(0).getStatusRezervac());

		if(checkoutRezervac.isContract()){
			updateContractReservationAndDetailsDateToFromContract(checkoutRezervac, lastCompletedRds);
		} else {
			// A non-contract reservation ends where the first of the last completed details ends.
			checkoutRezervac.setDatumDo(lastCompletedRds.get(0).getDatumDo());
		}

		updateRezervac(marinaProxy, checkoutRezervac, false);
		if(checkoutRezervac != null){
			statisticsEJB.addRezervationToIncome(marinaProxy, checkoutRezervac.getId(), true);
		}
	}

	private void updateContractReservationAndDetailsDateToFromContract(Rezervac contractRezervac, List<RezervacDetail> rezervacDetails) {
		updateContractReservationDateToFromContract(contractRezervac);
		rezdetEJB.updateRezervacDetailsDateTo(rezervacDetails, contractRezervac.getDatumDo());
	}

	/**
	 * The reservation ends one day after the contract's last day. For example, a contract ending
	 * on day 30 gives a reservation end date of day 31. If the contract or its end date is
	 * missing, the original end date in datumDoOrg is restored.
	 */
	private void updateContractReservationDateToFromContract(Rezervac contractRezervac) {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, contractRezervac.getIdPogodbe());
		if(Objects.nonNull(contract) && Objects.nonNull(contract.getDatumKonca())){
			contractRezervac.setDatumDo(DateUtils.convertLocalDateToDate(contract.getDatumKonca().plusDays(1)));
		} else {
			contractRezervac.setDatumDo(contractRezervac.getDatumDoOrg());
		}
	}

	private List<Rezervac> getAllRezervacByIdList(List<Long> idList) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllByIdList", Rezervac.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}

	public List<Rezervac> getAllRezervacWithoutRezervacDetailConnection() {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllWithoutDetailConnection", Rezervac.class);
		return query.getResultList();
	}

	@Override
	public List<Rezervac> getAllRezervacCheckinByIdPlovila(Long idPlovila) {
		return em.createNamedQuery("Rezervac.findPrijavljeniByIdPlovila",Rezervac.class).setParameter("id", idPlovila).getResultList();
	}

	@Override
	public List<Rezervac> getAllRezervacCheckinPresentByIdPlovila(Long idPlovila){
		return em.createNamedQuery("Rezervac.getAllCheckinPresentByIdPlovila", Rezervac.class).setParameter("id", idPlovila).getResultList();
	}

	@Override
	public List<Rezervac> getAllFutureRegularReservationsForOwner(Long idLastnika) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllFutureByIdLastnikaAndStatusListAndVrstaAndDate", Rezervac.class);
		query.setParameter("idLastnika", idLastnika);
		// Statuses are passed as Long values, and only confirmed and unconfirmed regular
		// reservations are included. The current database date is compared as a date only, so the
		// time of day has no effect.
		query.setParameter("statusRezervacList", Arrays.asList(Long.valueOf(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode()), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode())));
		query.setParameter("vrsta", RezervacVrsta.REZERVACIJA.getCode());
		query.setParameter("date", utilsEJB.getCurrentDBDateWithoutTime(), TemporalType.DATE);
		return query.getResultList();
	}

	private List<Rezervac> getAllActiveRezervacByIdPogodbe(Long idPogodbe) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getActiveByIdPogodbe", Rezervac.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}

	private List<Rezervac> getAllActiveOrCheckoutRezervacByIdPogodbe(Long idPogodbe) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getActiveOrCheckoutByIdPogodbe", Rezervac.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}

	private List<Rezervac> getAllActiveRezervacByIdPlovilaExcludeIdPogodbe(Long idPlovila, Long idPogodbeExclude) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getActiveByIdPlovilaExcludeIdPogodbe", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("idPogodbeExclude", idPogodbeExclude);
		return query.getResultList();
	}

	private List<Rezervac> getAllActiveRezervacByIdPlovilaAndVrsta(Long idPlovila, String vrsta) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getActiveByIdPlovilaAndVrsta", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("vrsta", vrsta);
		return query.getResultList();
	}

	private List<Rezervac> getAllConfirmedRezervacByIdPlovilaAndVrstaAndDateFrom(Long idRezervacExclude, Long idPlovila, String vrsta, Date dateFrom) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getConfirmedByIdPlovilaAndVrstaAndDateFrom", Rezervac.class);
		query.setParameter("idRezervacExclude", idRezervacExclude);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("vrsta", vrsta);
		// TemporalType.DATE makes every date bound below compare on the day only, ignoring time.
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		return query.getResultList();
	}

	private List<Rezervac> getAllActiveRezervacByIdPogodbeAndVrsta(Long idPogodbe, String vrsta) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getActiveByIdPogodbeAndVrsta", Rezervac.class);
		query.setParameter("idPogodbe", idPogodbe);
		query.setParameter("vrsta", vrsta);
		return query.getResultList();
	}

	private List<Rezervac> getAllRecentToOldestCheckinByIdPlovila(Long idPlovila) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getRecentToOldestCheckinByIdPlovila", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}

	private List<Rezervac> getAllConfirmedByVrstaListAndDateRange(List<String> vrstaList, Date date) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllConfirmedByVrstaListAndDate", Rezervac.class);
		query.setParameter("vrstaList", vrstaList);
		query.setParameter("date", date, TemporalType.DATE);
		return query.getResultList();
	}

	public List<Rezervac> getAllConfirmedByDateRangeAndIdPlovila(List<String> vrstaList, Date date, Long idPlovila) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllConfirmedByVrstaListAndDateAndIdPlovila", Rezervac.class);
		query.setParameter("vrstaList", vrstaList);
		query.setParameter("date", date, TemporalType.DATE);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}

	private List<Rezervac> getAllConfirmedBeforeDateByIdPlovila(List<String> vrstaList, Date date, Long idPlovila) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllConfirmedByVrstaListBeforeDateByIdPlovila", Rezervac.class);
		query.setParameter("vrstaList", vrstaList);
		query.setParameter("date", date, TemporalType.DATE);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}

	private List<Rezervac> getAllConfirmedOrUnconfirmedByIdPlovila(Long idPlovila) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllConfirmedOrUnconfirmedByIdPlovila", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}

	private List<Rezervac> getAllByBoatAndDateRange(Long idPlovila, Date dateFrom, Date dateTo) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllByIdPlovilaAndDateRange", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}

	private List<VRezervac> getAllReservationsByBoatAndDateRange(Long idPlovila, Date dateFrom, Date dateTo) {
		TypedQuery<VRezervac> query = em.createNamedQuery("VRezervac.getAllByIdPlovilaAndDateRange", VRezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}

	private List<Rezervac> getAllConfirmedOrUnconfirmedByIdPlovilaAndDate(Long idPlovila, Date date) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllConfirmedOrUnconfirmedByIdPlovilaAndDate", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		// TemporalType.DATE binds only the date part, so the time of day on the argument is
		// ignored.
		query.setParameter("date", date, TemporalType.DATE);
		return query.getResultList();
	}

	private List<Rezervac> getAllRecentToOldestOdpovedByIdPlovila(Long idPlovila, String odpoved) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getRecentToOldestOdpovedByIdPlovila", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("odpoved", odpoved);
		return query.getResultList();
	}

	private List<Rezervac> getAllStornoByIdPlovilaAndDateRange(Long idPlovila, Date dateFrom, Date dateTo, String storno) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllStornoByIdPlovilaAndDateRange", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		query.setParameter("storno", storno);
		return query.getResultList();
	}

	private List<Rezervac> getAllCheckoutByIdPlovilaAndVrstaAndDateRange(Long idPlovila, String vrsta, Date date) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllCheckoutByIdPlovilaAndVrstaAndDateRange", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("vrsta", vrsta);
		query.setParameter("date", date, TemporalType.DATE);
		return query.getResultList();
	}

	private List<Rezervac> getAllCheckoutByIdPlovilaAndDateRange(Long idPlovila, Date date) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllCheckoutByIdPlovilaAndDateRange", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("date", date, TemporalType.DATE);
		return query.getResultList();
	}

	@Override
	public List<Rezervac> getAllReservationsByContract(Long idPogodbe) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getByIdPogodbe", Rezervac.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}

	public boolean isUnconfirmedRezervac(Rezervac rezervac) {
		return NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
	}

	public boolean isConfirmedRezervac(Rezervac rezervac) {
		return NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
	}

	public boolean isCancelledRezervac(Rezervac rezervac) {
		return NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_ODPOVED.getCode());
	}

	public boolean isReversedRezervac(Rezervac rezervac) {
		return NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
	}

	public boolean isCheckoutRezervac(Rezervac rezervac) {
		return NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
	}

	public boolean isConfirmedOrUnconfirmedRezervac(Rezervac rezervac) {
		if(isConfirmedRezervac(rezervac) || isUnconfirmedRezervac(rezervac)){
			return true;
		}
		return false;
	}

	public boolean isCheckinRezervac(Rezervac rezervac) {
		// A boat on a temporary exit still counts as checked in, so it keeps its reservation on
		// the berth.
		if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()) ||
				NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode())){
			return true;
		}
		return false;
	}

	public boolean isUnactiveRezervac(Rezervac rezervac) {
		// A null status counts as zero, so a reservation without a status is treated as inactive,
		// like every status code up to and including the checked-out code.
		if(NumberUtils.zeroIfNull(rezervac.getStatusRezervac()) <= RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode()){
			return true;
		}
		return false;
	}

	/**
	 * False only when the type code is not the contract type and no contract id is set; either one
	 * alone makes this a contract reservation.
	 */
	public boolean isContractReservation(Rezervac rezervac) {
		if(!StringUtils.areTrimmedUpperStrEql(rezervac.getVrsta(), RezervacVrsta.POGODBA.getCode())
				&& rezervac.getIdPogodbe() == null){
			return false;
		}
		return true;
	}

	public boolean isTransitReservation(Rezervac rezervac) {
		return StringUtils.areTrimmedUpperStrEql(rezervac.getVrsta(), RezervacVrsta.TRANZIT.getCode());
	}

	public boolean isRegularReservation(Rezervac rezervac) {
		return StringUtils.areTrimmedUpperStrEql(rezervac.getVrsta(), RezervacVrsta.REZERVACIJA.getCode());
	}

	private Date getReservationDateToForContract(MPogodbe pogodba) {
		return getReservationDateToForContractDateTo(DateUtils.convertLocalDateToDate(pogodba.getDatumKonca()), true);
	}

	/**
	 * A null end date is replaced by a fixed far-future date, so open-ended contracts still get an
	 * end. With addOneDay the end moves one day later; for example, an end on the 10th becomes the
	 * 11th.
	 */
	private Date getReservationDateToForContractDateTo(Date dateTo, boolean addOneDay) {
		if(dateTo == null) {
			dateTo = Utils.getDateFromDayMonthAndYear(31, 12, 2100);
		}
		return addOneDay ? Utils.addDaysToCurrentDateAndReturnNewDate(dateTo, 1) : dateTo;
	}

	private boolean doesActiveTransitReservationAlreadyExists(Long idPlovila) {
		return !Utils.isNullOrEmpty(getAllActiveRezervacByIdPlovilaAndVrsta(idPlovila, RezervacVrsta.TRANZIT.getCode()));
	}

	private boolean doesActiveContractReservationAlreadyExists(Long idPogodbe) {
		return !Utils.isNullOrEmpty(getAllActiveRezervacByIdPogodbeAndVrsta(idPogodbe, RezervacVrsta.POGODBA.getCode()));
	}

	private Rezervac getLastRecheckedinRezervacForVessel(Long idPlovila) {
		// Takes the first row in the order the named query returns.
		List<Rezervac> recheckedInReservations = getAllRecentToOldestOdpovedByIdPlovila(idPlovila, RezervacOdpovedType.RECHECKIN_REZERVAC.getCode());
		
		if(Utils.isNullOrEmpty(recheckedInReservations)) {
			return null;
		} else {
			return recheckedInReservations.get(0);
		}
	}

	@Override
	public Rezervac getUniqueCheckinRezervacFromBoat(MarinaProxy marinaProxy, Long idPlovila) {
		List<Rezervac> checkinReservations = getAllRezervacCheckinByIdPlovila(idPlovila);
		
		return Utils.isNotNullOrEmpty(checkinReservations) ? checkinReservations.get(0) : null;
	}

	@Override
	public Rezervac getUniqueCheckinRezervacFromBoat(MarinaProxy marinaProxy, Long idPlovila, boolean exceptionIfDontExists) throws CheckException {
		List<Rezervac> checkinRezervac = getAllRezervacCheckinByIdPlovila(idPlovila);
		
		if(exceptionIfDontExists) {
			if(Utils.isNullOrEmpty(checkinRezervac)) {
				throw new CheckException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "RESERVATION_DOES_NOT_EXIST"));
			} else if(checkinRezervac.size() > 1) {
				throw new CheckException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "BOAT_HAS_MORE_THAN_ONE_RESERVATION"));
			}
		}
		
		if(Utils.isNullOrEmpty(checkinRezervac)) {
			return null;
		} else {
			return checkinRezervac.get(0);
		}
	}

	@Override
	public Rezervac getActiveContractReservationByIdPogodbe(MarinaProxy marinaProxy, Long idPogodbe) throws CheckException {
		List<Rezervac> contractRezervacList = getAllActiveRezervacByIdPogodbe(idPogodbe);
		
		if(Utils.isNullOrEmpty(contractRezervacList)) {
			throw new CheckException(marinaProxy.getTranslation("CONTRACT_RESERVATION_NOT_FOUND"));
		} else if(contractRezervacList.size() > 1) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_HAS_MORE_THAN_ONE_RESERVATION"));
		}
		
		return contractRezervacList.get(0);
	}

	@SuppressWarnings("unused")
	private Rezervac getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(MarinaProxy marinaProxy, Rezervac rezervac, String rezervacVrsta) {
		List<Rezervac> rezervacList = getAllConfirmedRezervacByIdPlovilaAndVrstaAndDateFrom(rezervac.getId(), rezervac.getIdPlovila(), rezervacVrsta, rezervac.getDatumRezervacije());
		
		if(Utils.isNullOrEmpty(rezervacList)) {
			return null;
		} else {
			return rezervacList.get(0);
		}
	}

	@Override
	public Rezervac getFirstConfirmedOrUnconfirmedRezervacForBoat(Long idPlovila) {
		List<Rezervac> confirmedOrUnconfirmedReservationsForBoat = getAllConfirmedOrUnconfirmedByIdPlovila(idPlovila);

		if(Utils.isNullOrEmpty(confirmedOrUnconfirmedReservationsForBoat)) {
			return null;
		} else {
			return confirmedOrUnconfirmedReservationsForBoat.get(0);  
		}
	} 

	@Override
	public Rezervac getLastConfirmedOrUnconfirmedRezervacForBoat(Long idPlovila) {
		List<Rezervac> confirmedOrUnconfirmedReservationsForBoat = getAllConfirmedOrUnconfirmedByIdPlovila(idPlovila);
		return Utils.isNullOrEmpty(confirmedOrUnconfirmedReservationsForBoat) ? null
				: confirmedOrUnconfirmedReservationsForBoat.get(confirmedOrUnconfirmedReservationsForBoat.size() - 1);
	}

	/**
	 * A boat received without a reservation returns to its contract: the last checked-out contract
	 * reservation up to the date, else the contract reservation confirmed on the date.
	 */
	@Override
	public Rezervac getSuggestedReservationForBoatReception(Long idPlovila, Date datePlanned) {
		Date date = Objects.nonNull(datePlanned) ? datePlanned : utilsEJB.getCurrentDBDateWithoutTime();
		Rezervac contractRezervac = getLastCheckoutContractReservationForBoat(idPlovila, date);
		return Objects.nonNull(contractRezervac) ? contractRezervac : getFirstConfirmedContractRezervacForBoatAndDate(idPlovila, date);
	}

	/**
	 * Staff can change a period of a reservation that is confirmed, unconfirmed, checked in or on
	 * a temporary exit.
	 */
	@Override
	public boolean isReservationDetailUpdatePossible(MarinaProxy marinaProxy, RezervacDetail rezervacDetail) {
		if (Objects.isNull(rezervacDetail) || Objects.isNull(rezervacDetail.getIdRezervacDetail()) || !marinaProxy.isMarinaMaster()) {
			return false;
		}
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, rezervacDetail.getIdRezervac());
		return Objects.nonNull(rezervac) && (rezervac.isConfirmedOrUnconfirmed() || rezervac.isCheckinOrTemporaryExit());
	}

	/**
	 * Saves a changed period after the checks for a reservation: the reservation then spans its
	 * periods, the movement event of a completed period follows it, and the income is
	 * recalculated.
	 */
	@Override
	public void checkAndUpdateReservationDetailAndDependentData(MarinaProxy marinaProxy, RezervacDetail rezervacDetail) throws IrmException {
		if (!isReservationDetailUpdatePossible(marinaProxy, rezervacDetail)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_NOT_ALLOWED", marinaProxy.getTranslation("RESERVATION_NS")));
		}
		checkMovementDates(marinaProxy, rezervacDetail.getDatumOd(), rezervacDetail.getDatumDo());
		Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, rezervacDetail.getIdPrivez());
		if (Objects.isNull(berth)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BERTH_NS")));
		}
		checkForOneReservationPerBerthInDateRange(marinaProxy, rezervacDetail.getDatumOd(), rezervacDetail.getDatumDo(),
				Arrays.asList(rezervacDetail.getIdRezervac()), berth);
		utilsEJB.updateEntity(marinaProxy, rezervacDetail);
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, rezervacDetail.getIdRezervac());
		List<RezervacDetail> details = rezdetEJB.getAllRezervacDetailByIdRezervac(rezervac.getId());
		details.stream().map(RezervacDetail::getDatumOd).filter(Objects::nonNull).min(Date::compareTo).ifPresent(rezervac::setDatumRezervacije);
		details.stream().map(RezervacDetail::getDatumDo).filter(Objects::nonNull).max(Date::compareTo).ifPresent(rezervac::setDatumDo);
		updateRezervac(marinaProxy, rezervac, true);
		if (StringUtils.getBoolFromEngStr(rezervacDetail.getComplete())) {
			rezdetEJB.updateEventFromRezervacDetail(marinaProxy, rezervacDetail);
		}
		statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
	}

	private Rezervac getFirstConfirmedContractRezervacForBoatAndDate(Long idPlovila, Date date) {
		List<Rezervac> confirmedContractReservations = getAllConfirmedByDateRangeAndIdPlovila(Arrays.asList(RezervacVrsta.POGODBA.getCode()), date, idPlovila);

		return Utils.isNotNullOrEmpty(confirmedContractReservations) ? confirmedContractReservations.get(0) : null; 
	}

	@Override
	public Rezervac getRezervacByIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllByIdQuestionnaireAnswerMaster", Rezervac.class);
		query.setParameter("idQuestionnaireAnswerMaster", idQuestionnaireAnswerMaster);
		List<Rezervac> results = query.getResultList();
		return Utils.isNullOrEmpty(results) ? null : results.get(0);
	}

	@Override
	public Rezervac getCheckinContractReservationForBoat(MarinaProxy marinaProxy, Long idPlovila) {
		Rezervac rezervac = null;
		
		try {
			// The flag is false, so the checks that throw are skipped and the catch below is never
			// entered.
			rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, idPlovila, false);
		} catch (CheckException e) {
			//No need to handle exception
		}
		
		if(rezervac != null && isContractReservation(rezervac)) {
			return rezervac;
		}
		 
		return null;
	}

	@Override
	public Rezervac getFirstRezervacForBoatInPeriod(Long idPlovila, Date dateFrom, Date dateTo) {
		List<Rezervac> allReservationsForBoat = getAllByBoatAndDateRange(idPlovila, dateFrom, dateTo);
		
		if(Utils.isNullOrEmpty(allReservationsForBoat)) {
			return null;
		} else {
			return allReservationsForBoat.get(0);
		}
	}

	@Override
	public VRezervac getFirstVRezervacForBoatInPeriod(Long idPlovila, Date dateFrom, Date dateTo) {
		List<VRezervac> reservationsForBoat = getAllReservationsByBoatAndDateRange(idPlovila, dateFrom, dateTo);
		
		if(Utils.isNullOrEmpty(reservationsForBoat)) {
			return null;
		} else {
			return reservationsForBoat.get(0);
		}
	}

	@Override
	public Rezervac getFirstActiveFutureOrLastActivePastRezervacForBoat(Long idPlovila) {
		// Falls back to the last active reservation only when none is active from today on.
		Rezervac rezervac = getFirstActiveFutureRezervacByIdPlovilaAndDate(idPlovila, utilsEJB.getCurrentDBLocalDate());
		if(Objects.isNull(rezervac)) {
			rezervac = getLastActiveRezervacByIdPlovila(idPlovila);
		}
		return rezervac;
	}

	private Rezervac getFirstActiveFutureRezervacByIdPlovilaAndDate(Long idPlovila, LocalDate date) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getFirstActiveInFutureByIdPlovilaAndDate", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("date",  DateUtils.convertLocalDateToDate(date), TemporalType.DATE);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private Rezervac getLastActiveRezervacByIdPlovila(Long idPlovila) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getLastActiveByIdPlovila", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public void makeTransitionToNewReservationSystem(MarinaProxy marinaProxy) throws CheckException {
		List<Rezervac> oldReservations = getAllRezervacWithoutRezervacDetailConnection();
		
		for(Rezervac oldRezervac : oldReservations) {
			handleOldReservation(marinaProxy, oldRezervac);
		}
		
		List<Plovila> transitVessels = plovilaEJB.getAllTransitVesselsCurrentlyInMarina();
		
		for(Plovila vessel: transitVessels) {
			if(!doesActiveTransitReservationAlreadyExists(vessel.getId_2())) {
				insertTransitReservationFromBoat(marinaProxy, vessel);
			}
		}
		
		List<MPogodbe> openOrActiveContracts = contractEJB.getAllActiveAndFutureContracts();
		
		for(MPogodbe contract : openOrActiveContracts) {
			if(!doesActiveContractReservationAlreadyExists(contract.getIdPogodbe())) {
				insertContractReservationFromContract(marinaProxy, contract);
			}
		}
		
		List<MPogodbe> expiredContractsForVesselsOnTempExit = contractEJB.getAllContractsWithNonOpenOrActiveStatusForVesselsOnTempExit();
		
		for(MPogodbe contract : expiredContractsForVesselsOnTempExit) {
			if(!doesActiveContractReservationAlreadyExists(contract.getIdPogodbe())) {
				insertContractReservationFromContract(marinaProxy, contract);
			}
		}
	}

	/**
	 * The order matters. A reservation that was never cancelled and has no berth becomes a wish
	 * and is deleted, and the method returns there. Every other reservation is kept, normalised
	 * and given a detail row.
	 */
	private void handleOldReservation(MarinaProxy marinaProxy, Rezervac oldReservation) {
		//check if reservation can be removed
		if(StringUtils.isBlank(oldReservation.getStorno()) && Objects.isNull(oldReservation.getIdPrivez())) {
			rezervacWish.createRezervacWishFromRezervac(marinaProxy, oldReservation);
			em.remove(oldReservation);
			return;
		}
		
		if(!StringUtils.isBlank(oldReservation.getStorno())) {
			oldReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
		}
		
		// This is reached only when storno is already non-blank, so a reservation without a berth
		// has its storno value replaced with "S".
		if(oldReservation.getIdPrivez() == null) {
			oldReservation.setStorno("S");
			oldReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
		}
		
		// Runs after the cancellation steps, so the default status applies only when nothing above
		// set one.
		if(oldReservation.getStatusRezervac() == null) {
			oldReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
		}
		
		if(StringUtils.isBlank(oldReservation.getVrsta())) {
			oldReservation.setVrsta(RezervacVrsta.REZERVACIJA.getCode());
		}
		
		checkAndUpdateDatesOnOldReservationIfNeeded(oldReservation);
		
		checkAndUpdateVesselDataOnOldReservationIfNeeded(oldReservation);
		
		checkAndUpdateOwnerDataOnOldReservationIfNeeded(oldReservation);
		
		// Runs last so the detail row is built from the final status, dates, vessel and owner
		// data. The vessel and owner checks can still cancel the reservation.
		rezdetEJB.createRezervacDetailFromRezervac(marinaProxy, oldReservation);
	}

	/**
	 * The end date is always overwritten. With no start date, the stay runs from today to
	 * tomorrow. A past start is closed at today. A start today or later gets one night.
	 */
	private void checkAndUpdateDatesOnOldReservationIfNeeded(Rezervac oldReservation) {
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		
		if(oldReservation.getDatumRezervacije() == null) {
			oldReservation.setDatumRezervacije(currentDate);
			oldReservation.setDatumDo(Utils.addDaysToCurrentDateAndReturnNewDate(currentDate, 1));
		} else if(Utils.isBeforeWithoutTimeInstance(oldReservation.getDatumRezervacije(), currentDate)) {
			oldReservation.setDatumDo(currentDate);
		} else {
			oldReservation.setDatumDo(Utils.addDaysToCurrentDateAndReturnNewDate(oldReservation.getDatumRezervacije(), 1));
		}
	}

	private void checkAndUpdateVesselDataOnOldReservationIfNeeded(Rezervac oldReservation) {
		// A null or zero vessel id leaves the reservation unchanged. A vessel that cannot be
		// found, or whose act flag is "no", cancels it.
		if(NumberUtils.zeroIfNull(oldReservation.getIdPlovila()) > 0) {
			Plovila plovila = em.find(Plovila.class, oldReservation.getIdPlovila());
			
			if(plovila != null && !StringUtils.areTrimmedStrEql(plovila.getAct(), YesNoKey.NO.engVal())) {
				fillRezervacWithVesselData(oldReservation, plovila);
			} else {
				oldReservation.setStorno("S");
				oldReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
			}
		}
	}

	private void checkAndUpdateOwnerDataOnOldReservationIfNeeded(Rezervac oldReservation) {
		// Same rule as for the vessel: a missing owner or an owner whose act flag is "no" cancels
		// the reservation, and a null or zero id skips the check.
		if(NumberUtils.zeroIfNull(oldReservation.getIdLastnika()) > 0) {
			Kupci kupci = em.find(Kupci.class, oldReservation.getIdLastnika());
			
			if(kupci != null && !StringUtils.areTrimmedStrEql(kupci.getAct(), YesNoKey.NO.engVal())) {
				fillRezervacWithOwnerData(oldReservation, kupci);
			} else {
				oldReservation.setStorno("S");
				oldReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
			}
		}
	}

	private Rezervac insertTransitReservationFromBoat(MarinaProxy marinaProxy, Plovila plovilo) {
		// Inactive boats are skipped. A boat with no owner or no main temporary berth is also
		// skipped, and null is returned.
		if(StringUtils.areTrimmedStrEql(plovilo.getAct(), YesNoKey.NO.engVal())) {
			return null;
		}
		Kupci kupec = utilsEJB.findEntity(Kupci.class, plovilo.getIdLastnika());
		Nnprivez nnprivez = nnprivezEJB.getMainTemporaryBerthByIdPlovila(plovilo.getId_2());
		
		if(kupec != null && nnprivez != null) {
			// Must run before the reservation is filled, because the boat's current from and to
			// dates become both the reservation dates and the stay dates.
			checkAndUpdateTransitBoatTemporaryDatesIfNeeded(plovilo);
			
			Rezervac rezervac = new Rezervac();
			
			fillRezervacWithCommonData(rezervac, 
					marinaProxy, 
					plovilo.getTrenutnoOd(), 
					plovilo.getTrenutnoDo(),
					plovilo.getTrenutnoOd(),
					plovilo.getTrenutnoDo(), 
					RezervacVrsta.TRANZIT.getCode(), 
					RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()
					);
			fillRezervacWithBerthData(rezervac, nnprivez);
			fillRezervacWithOwnerData(rezervac, kupec);
			fillRezervacWithVesselData(rezervac, plovilo);
			
			Rezervac rezervacNew = insertRezervac(marinaProxy, rezervac);
			
			// The detail rows are built from the reservation object passed to the insert call, not
			// from the returned one.
			rezdetEJB.createRezervacDetailFromBoatTemporaryBerths(marinaProxy, rezervac, plovilo.getId_2());
			
			// Income statistics are recorded only when the insert returned a reservation.
			if(rezervacNew != null) {
				statisticsEJB.addRezervationToIncome(marinaProxy, rezervacNew.getId(), true);
			}
			
			return rezervacNew;
		}
		return null;
	}

	/**
	 * Returns null and creates nothing when the contract has no vessel, the vessel is inactive, or
	 * the owner or berth is not found.
	 */
	private Rezervac insertContractReservationFromContract(MarinaProxy marinaProxy, MPogodbe pogodba) {		
		if(NumberUtils.isEmptyOrZero(pogodba.getIdPlovila())) {
			return null;
		}
		Plovila plovilo = em.find(Plovila.class, pogodba.getIdPlovila());
		if(StringUtils.areTrimmedStrEql(plovilo.getAct(), YesNoKey.NO.engVal())) {
			return null;
		}
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		
		Kupci kupec = utilsEJB.findEntity(Kupci.class, pogodba.getIdLastnika());
		Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, pogodba.getIdPrivez());
		if(kupec == null || nnprivez == null) {
			return null;
		}
		
		Rezervac rezervac = new Rezervac();
		rezervac.setIdPogodbe(pogodba.getIdPogodbe());
		
		fillRezervacWithCommonData(rezervac, marinaProxy, 
				DateUtils.convertLocalDateToDate(pogodba.getDatumZacetka()), getReservationDateToForContract(pogodba),
				DateUtils.convertLocalTimeToDate(pogodba.getTimeFrom()), DateUtils.convertLocalTimeToDate(pogodba.getTimeTo()),
				RezervacVrsta.POGODBA.getCode(), RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
		fillRezervacWithBerthData(rezervac, nnprivez.getIdPrivez(), nnprivez.getObjekt(), nnprivez.getNPriveza());
		fillRezervacWithOwnerData(rezervac, kupec);
		fillRezervacWithVesselData(rezervac, plovilo);
		
		// The initial status follows where the vessel is now. A vessel in the marina takes the
		// reservation dates as its temporary dates.
		if(plovilaEJB.isVesselCurrentlyInMarina(plovilo)) {
			plovilo.setTrenutnoOd(rezervac.getDatumRezervacije());
			plovilo.setTrenutnoDo(rezervac.getDatumDo());			
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
		} else if(plovilaEJB.isVesselCurrentlyOnTempExit(plovilo)) {
			checkAndUpdateContractBoatOnTempExitTemporaryDatesIfNeeded(plovilo, rezervac.getDatumRezervacije(), rezervac.getDatumDo());
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode());
		} else {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		}
		// A start date after today forces the confirmed status, overriding whichever status the
		// vessel-position branch above picked, but the vessel date changes made there stay.
		if(Utils.isAfterWithoutTimeInstance(rezervac.getDatumRezervacije(), currentDate)) {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		}
		
		Rezervac contractRezervac = insertRezervac(marinaProxy, rezervac);

		// Details are built from the final status. A checked-in reservation copies the boat's
		// temporary berths. A temporary exit gets the contract berths as checked-in, then the exit
		// period is freed and covered by one berthless temporary-exit detail, then details on the
		// start date are marked complete. A confirmed reservation gets the contract berths with no
		// status override.
		if(rezervac.getStatusRezervac().equals(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode())) {
			rezdetEJB.createRezervacDetailFromBoatTemporaryBerths(marinaProxy, rezervac, plovilo.getId_2());
		} else if(rezervac.getStatusRezervac().equals(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode())) {
			rezdetEJB.createRezervacDetailFromContractBerths(marinaProxy, rezervac, pogodba.getIdPogodbe(), RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());		
			rezdetEJB.freeRezervacDetailForRezervac(marinaProxy, rezervac, plovilo.getTrenutnoOd(), plovilo.getTrenutnoDo());
			rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), null, plovilo.getTrenutnoOd(), plovilo.getTrenutnoDo(), 
					Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()), YesNoKey.YES.engVal(), null);
			rezdetEJB.setCompleteForRezervacDetailOnDate(marinaProxy, rezervac, rezervac.getDatumRezervacije());
		} else if(rezervac.getStatusRezervac().equals(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode())) {
			rezdetEJB.createRezervacDetailFromContractBerths(marinaProxy, contractRezervac, pogodba.getIdPogodbe(), null);		
		}
		return contractRezervac;
	}

	private void checkAndUpdateTransitBoatTemporaryDatesIfNeeded(Plovila plovilo) {
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		if(plovilo.getTrenutnoDo() == null) {
			plovilo.setTrenutnoDo(Utils.addDaysToCurrentDateAndReturnNewDate(currentDate, 1));
		}	
		if(Utils.isBeforeOrEqualWithoutTimeInstance(plovilo.getTrenutnoDo(), currentDate)) {
			plovilo.setTrenutnoOd(Utils.addDaysToCurrentDateAndReturnNewDate(plovilo.getTrenutnoDo(), -1));
		} else {
			plovilo.setTrenutnoOd(currentDate);
		}
	}

	/**
	 * The temporary end is reset to the contract end when it is missing, after the contract end,
	 * or on or before the contract start. The start becomes the day before that end if the end is
	 * today or earlier, otherwise today. Example: today is day 10 and the end is day 8, so the
	 * start becomes day 7.
	 */
	private void checkAndUpdateContractBoatOnTempExitTemporaryDatesIfNeeded(Plovila plovilo, Date contractDateFrom, Date contractDateTo) {
		if(plovilo.getTrenutnoDo() == null) {
			plovilo.setTrenutnoDo(contractDateTo);
		}
		if(Utils.isAfterWithoutTimeInstance(plovilo.getTrenutnoDo(), contractDateTo) || 
				Utils.isBeforeOrEqualWithoutTimeInstance(plovilo.getTrenutnoDo(), contractDateFrom)) {
			plovilo.setTrenutnoDo(contractDateTo);
		}
		
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();	
		if(Utils.isBeforeOrEqualWithoutTimeInstance(plovilo.getTrenutnoDo(), currentDate)) {
			plovilo.setTrenutnoOd(Utils.addDaysToCurrentDateAndReturnNewDate(plovilo.getTrenutnoDo(), -1));
		} else {
			plovilo.setTrenutnoOd(currentDate);
		}
	}

	@Override
	public void recheckinAllReservations(MarinaProxy marinaProxy) {
		// The contract update runs before reservations are read, so the read sees its results.
		contractEJB.updateContractStatusesAndAllDataDependentFromContracts();
		
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		List<Rezervac> currentConfirmedReservations = getAllConfirmedByVrstaListAndDateRange(
				Arrays.asList(RezervacVrsta.POGODBA.getCode(), RezervacVrsta.TRANZIT.getCode()), 
				currentDate);
		for(Rezervac currentConfirmedRezervac : currentConfirmedReservations) {
			recheckinRezervac(marinaProxy, currentConfirmedRezervac, currentDate, currentConfirmedRezervac.getDatumDo());
		}
	}

	@Override
	public void recheckinReservationsForVessel(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo) {
		contractEJB.updateContractStatusesAllDataDependentFromContractsForVessel(idPlovila);
		
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		List<Rezervac> currentConfirmedReservations = getAllConfirmedBeforeDateByIdPlovila(
				Arrays.asList(RezervacVrsta.POGODBA.getCode(), RezervacVrsta.TRANZIT.getCode()), 
				currentDate,
				idPlovila);
		for(Rezervac currentConfirmedRezervac : currentConfirmedReservations) {
			// A null dateTo falls back to each reservation's own end date.
			recheckinRezervac(marinaProxy, currentConfirmedRezervac, dateFrom, dateTo == null ? currentConfirmedRezervac.getDatumDo() : dateTo);
		}
	}

	private void recheckinRezervac(MarinaProxy marinaProxy, Rezervac currentConfirmedRezervac, Date dateFrom, Date dateTo) {
		List<Rezervac> checkinReservationsForVessel = getAllRecentToOldestCheckinByIdPlovila(currentConfirmedRezervac.getIdPlovila());
		if(Utils.isNullOrEmpty(checkinReservationsForVessel)) {
			return;
		}
		// zeroIfNull keeps a null id out of EntityManager.find, which rejects a null primary key.
		Plovila plovila = em.find(Plovila.class, NumberUtils.zeroIfNull(currentConfirmedRezervac.getIdPlovila()));
		if(plovila == null) {
			return;
		}
		
		if(isContractReservation(currentConfirmedRezervac)) {
			// Element 0 is taken as the vessel's latest check-in. Its status picks the branch. A
			// contract reservation whose latest check-in has any other status is left unchanged,
			// but the loop below still closes every check-in.
			Rezervac lastExpiredCheckinRezervacForVessel = checkinReservationsForVessel.get(0);
			if(NumberUtils.isEqualTo(lastExpiredCheckinRezervacForVessel.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
				recheckinContractReservation(marinaProxy, plovila, currentConfirmedRezervac, checkinReservationsForVessel, dateFrom, dateTo);
			} else if(NumberUtils.isEqualTo(lastExpiredCheckinRezervacForVessel.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))) {
				recheckinContractReservationOnTempExit(marinaProxy, plovila, currentConfirmedRezervac, checkinReservationsForVessel, dateFrom, dateTo);
			}
		} else {
			recheckinTransitReservation(plovila, currentConfirmedRezervac, checkinReservationsForVessel, dateFrom, dateTo);
		}
		// Pending changes are written to the database first, so queries made while transferring
		// details below see the new details and statuses.
		em.flush();
		
		// Older check-ins are checked out, the rest are cancelled
		for(Rezervac checkinRezervac : checkinReservationsForVessel) {
			// Details are moved to the confirmed reservation before the check-in's status changes
			// or it is cancelled.
			rezervacSvgEJB.transferRezervacDetailsFromOneReservationToAnother(checkinRezervac, currentConfirmedRezervac);
			if(Utils.isBeforeWithoutTimeInstance(checkinRezervac.getDatumRezervacije(), currentConfirmedRezervac.getDatumRezervacije())) {
				checkinRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
				checkinRezervac.setOdpoved(RezervacOdpovedType.RECHECKIN_REZERVAC.getCode());
			} else {
				cancelRezervac(marinaProxy, checkinRezervac, RezervacOdpovedType.RECHECKIN_REZERVAC.getCode(), null);
			}
		}
	}

	private void recheckinContractReservation(MarinaProxy marinaProxy, Plovila plovila, Rezervac currentConfirmedRezervac, 
			List<Rezervac> checkinReservationsForVessel, Date dateFrom, Date dateTo) {
		List<RezervacDetail> currentConfirmedRezervacDetails = rezdetEJB.getAllRezervacDetailByIdRezervac(currentConfirmedRezervac.getId());
		Rezervac lastExpiredCheckinRezervacForVessel = checkinReservationsForVessel.get(0);
		List<RezervacDetail> lastCheckinRezervacDetailsForExpiredRezervac = rezdetEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(lastExpiredCheckinRezervacForVessel.getId());
		// With no completed check-in details on the latest check-in, nothing is changed.
		if(Utils.isNullOrEmpty(lastCheckinRezervacDetailsForExpiredRezervac)) {
			return;
		}
		
		// Only details read before this point are deleted, so the ones created below survive. One
		// checked-in, complete detail is made per berth of the latest check-in.
		utilsEJB.deleteEntities(marinaProxy, currentConfirmedRezervacDetails);
		for(RezervacDetail lastCheckinRezervacDetailForExpiredRezervac : lastCheckinRezervacDetailsForExpiredRezervac) {
			rezdetEJB.createRezervacDetail(marinaProxy, currentConfirmedRezervac.getId(), lastCheckinRezervacDetailForExpiredRezervac.getIdPrivez(), 
					dateFrom, dateTo, Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()), YesNoKey.YES.engVal(), null);
		}
		currentConfirmedRezervac.setStatusRezervac(lastExpiredCheckinRezervacForVessel.getStatusRezervac());
		
		updateVesselTemporaryDateToWithCheckinCheckoutTimes(plovila.getId_2(), dateFrom, true, dateTo);
	}

	private void recheckinContractReservationOnTempExit(MarinaProxy marinaProxy, Plovila plovila, Rezervac currentConfirmedRezervac, 
			List<Rezervac> checkinReservationsForVessel, Date dateFrom, Date dateTo) {
		List<RezervacDetail> currentConfirmedRezervacDetails = rezdetEJB.getAllRezervacDetailByIdRezervac(currentConfirmedRezervac.getId());
		Rezervac lastExpiredCheckinRezervacForVessel = checkinReservationsForVessel.get(0);
		
		// If the vessel's temporary end falls inside the reservation, only the span from
		// reservation start to that end becomes a temporary exit and the vessel dates are left as
		// they are. Otherwise all details are replaced by one temporary-exit detail for dateFrom
		// to dateTo.
		if(Utils.isBetweenDatesWithoutTimeInstance(plovila.getTrenutnoDo(), currentConfirmedRezervac.getDatumRezervacije(), currentConfirmedRezervac.getDatumDo(), false, false)) {
			rezdetEJB.freeRezervacDetailForRezervac(marinaProxy, currentConfirmedRezervac, currentConfirmedRezervac.getDatumRezervacije(), plovila.getTrenutnoDo());
			rezdetEJB.createRezervacDetail(marinaProxy, currentConfirmedRezervac.getId(), null, 
					currentConfirmedRezervac.getDatumRezervacije(), plovila.getTrenutnoDo(),
					Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()), YesNoKey.YES.engVal(), null);
			
			// This list was read before the temporary-exit detail was created, so only the earlier
			// details become checked-in and the new detail keeps its temporary-exit status.
			for(RezervacDetail currentConfirmedRezervacDetail : currentConfirmedRezervacDetails) {
				currentConfirmedRezervacDetail.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			}
		} else {
			utilsEJB.deleteEntities(marinaProxy, currentConfirmedRezervacDetails);
			rezdetEJB.createRezervacDetail(marinaProxy, currentConfirmedRezervac.getId(), null, dateFrom, dateTo,
					Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()), YesNoKey.YES.engVal(), null);
			
			updateVesselTemporaryDateToWithCheckinCheckoutTimes(plovila.getId_2(), dateFrom, true, dateTo);
		}
		currentConfirmedRezervac.setStatusRezervac(lastExpiredCheckinRezervacForVessel.getStatusRezervac());
	}

	private void recheckinTransitReservation(Plovila plovila, Rezervac currentConfirmedRezervac, 
			List<Rezervac> checkinReservationsForVessel, Date dateFrom, Date dateTo) {
		List<RezervacDetail> currentConfirmedRezervacDetails = rezdetEJB.getAllRezervacDetailByIdRezervac(currentConfirmedRezervac.getId());
		Rezervac lastExpiredCheckinRezervacForVessel = checkinReservationsForVessel.get(0);
		
		// Existing details are reused and only get new dates, status and the complete flag. With
		// no details, only the reservation status changes.
		for(RezervacDetail currentConfirmedRd : currentConfirmedRezervacDetails) {
			currentConfirmedRd.setDatumOd(dateFrom);
			currentConfirmedRd.setDatumDo(dateTo);
			currentConfirmedRd.setStatusRezervac(lastExpiredCheckinRezervacForVessel.getStatusRezervac());
			currentConfirmedRd.setComplete(YesNoKey.YES.engVal());
		}
		currentConfirmedRezervac.setStatusRezervac(lastExpiredCheckinRezervacForVessel.getStatusRezervac());
		
		updateVesselTemporaryDateToWithCheckinCheckoutTimes(plovila.getId_2(), dateFrom, true, dateTo);
	}

	/**
	 * Null or empty input gives an empty list, never null.
	 */
	private List<Long> getIdPrivezListFromBerths(List<NnprivezPlovilaMovementData> selectedBerths) {
		List<Long> idPrivezList = new ArrayList<Long>();
		if(Utils.isNullOrEmpty(selectedBerths)) {
			return idPrivezList;
		}
		for(NnprivezPlovilaMovementData nnprivezPlovilaMovementData : selectedBerths) {
			idPrivezList.add(nnprivezPlovilaMovementData.getIdPrivez());
		}
		return idPrivezList;
	}

	@Override
	public void undoRecheckinRezervac(MarinaProxy marinaProxy, Rezervac checkinRezervac, String odpoved) {
		if(!isCheckinRezervac(checkinRezervac)) {
			return;
		}
		
		// When no rechecked-in reservation is found, a transit reservation is made from the boat
		// and used in its place.
		Rezervac lastRecheckedinRezervac = getLastRecheckedinRezervacForVessel(checkinRezervac.getIdPlovila());
		if(Objects.isNull(lastRecheckedinRezervac)) {
			lastRecheckedinRezervac = insertTransitReservationFromBoat(marinaProxy, 
					em.find(Plovila.class, checkinRezervac.getIdPlovila()));
		}
		
		// The restored reservation is returned to check-in before the given check-in is cancelled,
		// and vessel dates are then taken from its last completed details.
		if(isCheckoutRezervac(lastRecheckedinRezervac)) {
			checkinCheckoutRezervac(marinaProxy, lastRecheckedinRezervac);
		} else if(isCancelledRezervac(lastRecheckedinRezervac)) {
			checkinCancelledRezervac(marinaProxy, lastRecheckedinRezervac);
		}
		
		cancelRezervac(marinaProxy, checkinRezervac, odpoved, null);
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(lastRecheckedinRezervac, null, true, null);
	}

	@Override
	public String contractCheck(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// The new-contract check runs only when the move carries no contract id.
		if(NumberUtils.isEmptyOrZero(moveData.getIdPogodbe())) {
			doChecksForNewContract(marinaProxy, moveData.getIdPogodbe());
		}
		doChecksForNewOrExistingContract(marinaProxy, moveData);
		return new String("ok");
	}

	private void doChecksForNewContract(MarinaProxy marinaProxy, Long idPogodbe) throws CheckException {
		List<Rezervac> contractRezervacList = getAllActiveRezervacByIdPogodbe(idPogodbe);
		// Any active reservation already on the id fails the check.
		if(!Utils.isNullOrEmpty(contractRezervacList)) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_HAS_MORE_THAN_ONE_RESERVATION"));
		}
	}

	private void doChecksForNewOrExistingContract(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// Dates are compared only when both raw dates are set. Equal calculated dates pass.
		if(moveData.getDateFrom() != null && moveData.getDateTo() != null 
				&& Utils.isAfterWithoutTimeInstance(moveData.getDateFromCalc(), moveData.getDateToCalc())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_FROM"), marinaProxy.getTranslation("DATE_TO")));
		}
		
		List<Rezervac> contractRezervacList = NumberUtils.isEmptyOrZero(moveData.getIdPogodbe()) ? null 
				: getAllActiveRezervacByIdPogodbe(moveData.getIdPogodbe());
		// The first active reservation of the contract counts as the contract's own reservation.
		Rezervac contractRezervac = Utils.isNullOrEmpty(contractRezervacList) ? null : contractRezervacList.get(0);
		Long contractRezervacId = contractRezervac == null ? null : contractRezervac.getId();
		List<Long> idPrivezList = getIdPrivezListFromBerths(moveData.getPrivezi());
		// Both conflict checks use this adjusted end rather than the raw calculated end.
		Date reservationContractDateTo = getReservationDateToForContractDateTo(moveData.getDateToCalc(), true);
		Rezervac firstRezervacForBoatInDateRange = getFirstRezervacForBoatInPeriod(moveData.getIdPlovila(), 
				moveData.getDateFromCalc(), reservationContractDateTo);
		
		// The contract's own reservation and the boat's first reservation in the range are not conflicts
		List<Long> idRezervacExcludeListForChecks = new ArrayList<Long>();
		if(contractRezervacId != null) {
			idRezervacExcludeListForChecks.add(contractRezervacId);
		}
		if(firstRezervacForBoatInDateRange != null) {
			idRezervacExcludeListForChecks.add(firstRezervacForBoatInDateRange.getId());
		}
		
		checkForOneReservationPerBerthOrBoatInDateRange(marinaProxy, moveData.getDateFromCalc(), 
				reservationContractDateTo, idRezervacExcludeListForChecks, idPrivezList, moveData.getIdPlovila());
		checkForReservationInContractExtensionDateRange(marinaProxy, moveData.getDateFromCalc(), 
				reservationContractDateTo, idRezervacExcludeListForChecks, idPrivezList);
	}

	@Override
	public void contractReservationCheck(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// A contract id takes precedence. Only without one is the contract looked up from the
		// vessel.
		if(!NumberUtils.isEmptyOrZero(moveData.getIdPogodbe())){
			createOrUpdateContractReservationFromContract(marinaProxy, moveData.getIdPogodbe(), moveData.getPrivezi());
		}else {
			createOrUpdateContractReservationFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getPrivezi());
		}
	}

	private void createOrUpdateContractReservationFromBoat(MarinaProxy marinaProxy, Long idPlovila, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		// Without a vessel id there is nothing to create or update.
		if(NumberUtils.isEmptyOrZero(idPlovila)){
			return;
		}
		Long lastOpenOrActiveContractId = contractEJB.getOpenOrActiveContractIdForVessel(idPlovila);
		createOrUpdateContractReservationFromContract(marinaProxy, lastOpenOrActiveContractId, berths);
	}

	@Override
	public void createOrUpdateContractReservationFromContract(MarinaProxy marinaProxy, Long idPogodbe, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		// A missing contract is an error, while a missing vessel below ends the call quietly.
		if(contract == null){
			throw new CheckException(marinaProxy.getTranslation("CONTRACT_ID_NOT_FOUND"));
		}
		
		// Runs before the vessel lookup, so alarms are handled even when the vessel is missing and
		// the method returns early.
		findAlarmsForContractBefore(contract);
		
		Plovila plovila = utilsEJB.findEntity(Plovila.class, contract.getIdPlovila());
		if(plovila == null){
			return;
		}
		
		Date rezervacContractDateTo = getReservationDateToForContract(contract);
		
		// This is looked up before the contract reservation is created or reshaped, so it reflects
		// the reservations as they stood before this call.
		Rezervac firstRezervacForBoatInDateRange = getFirstRezervacForBoatInPeriod(plovila.getId_2(),
				DateUtils.convertLocalDateToDate(contract.getDatumZacetka()), rezervacContractDateTo);
		
		List<Rezervac> contractRezervacList = getAllActiveOrCheckoutRezervacByIdPogodbe(idPogodbe);
		
		List<Long> idPrivezList = getIdPrivezListFromBerths(berths);
		
		Rezervac contractRezervac;
		if(Utils.isNullOrEmpty(contractRezervacList)) {
			contractRezervac = createContractReservationFromContract(marinaProxy, contract, berths);
		} else {
			// When several active or checked-out reservations exist for the contract, only the
			// first is updated.
			contractRezervac = contractRezervacList.get(0);
			// This must run before the dates are updated, because it depends on the checked-out
			// state and the transit stay as they were before the change.
			handleReservationsBeforeContractReservationUpdate(marinaProxy, contractRezervac, rezervacContractDateTo);
			updateContractReservationFromContract(marinaProxy, contractRezervac, contract, berths);
		}
		
		// Both the contract reservation and the boat's first reservation in the contract period
		// are left out of the overlap checks, so they are not counted as clashing with the
		// contract itself.
		List<Long> idRezervacExcludeListForChecks = firstRezervacForBoatInDateRange == null
				? Arrays.asList(contractRezervac.getId()) : Arrays.asList(firstRezervacForBoatInDateRange.getId(), contractRezervac.getId());
		
		checkForOneReservationPerBerthOrBoatInDateRange(marinaProxy, DateUtils.convertLocalDateToDate(contract.getDatumZacetka()),
				rezervacContractDateTo, idRezervacExcludeListForChecks, idPrivezList, plovila.getId_2());
		checkForReservationInContractExtensionDateRange(marinaProxy, DateUtils.convertLocalDateToDate(contract.getDatumZacetka()),
				rezervacContractDateTo, idRezervacExcludeListForChecks, idPrivezList);
		
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		Date temporaryDateTo = plovila.getTrenutnoDo();
		// A contract reservation that is not checked in but starts today or earlier must be
		// rechecked in. The vessel's temporary end date is read on the line before, ahead of the
		// reservation updates below, so it holds the value from before this call.
		boolean contractRecheckin = !isCheckinRezervac(contractRezervac)
				&& Utils.isBeforeOrEqualWithoutTimeInstance(contractRezervac.getDatumRezervacije(), currentDate);
		
		updateReservationsAfterContractInsertOrUpdate(marinaProxy, contract.getIdPlovila(), contractRezervac, contractRecheckin);
		
		if(contractRecheckin) {
			recheckinReservationsForVessel(marinaProxy, contract.getIdPlovila(),
					contractRezervac.getDatumRezervacije(), getRecheckinContractDateTo(contractRezervac, temporaryDateTo));
		}
		
		// A checked-in contract reservation whose start is now in the future is undone and rebuilt
		// from a freshly loaded contract.
		if(isCheckinRezervac(contractRezervac) && Utils.isAfterWithoutTimeInstance(contractRezervac.getDatumRezervacije(), currentDate)) {
			undoRecheckinRezervac(marinaProxy, contractRezervac, RezervacOdpovedType.UNDO_RECHECKIN_REZERVAC.getCode());
			contractRezervac = createContractReservationFromContract(marinaProxy, em.find(MPogodbe.class, contractRezervac.getIdPogodbe()), berths);
		}
		
		// Only for a newly created, non-rechecked-in contract reservation: details from the boat's
		// current checked-in reservation move onto it.
		if(Utils.isNullOrEmpty(contractRezervacList) && !contractRecheckin) {
			Rezervac checkinRezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, contract.getIdPlovila());
			if(checkinRezervac != null) {
				rezervacSvgEJB.transferRezervacDetailsFromOneReservationToAnother(checkinRezervac, contractRezervac);	
			}
		}
		
		if(contractRezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, contractRezervac.getId(), true);
		}
	}

	/**
	 * Looks for contracts ending the day before this one starts. A start on the 10th looks for
	 * contracts ending on the 9th. The search goes by owner when the contract has no vessel,
	 * otherwise by vessel.
	 */
	private void findAlarmsForContractBefore(MPogodbe contract) {
		if(contract.getDatumZacetka() == null) {
			return;
		}
		LocalDate datumKonca = contract.getDatumZacetka().minusDays(1);
		List<MPogodbe> pogodbe;
		if(contract.getIdPlovila() == null) {
			pogodbe = em.createNamedQuery("MPogodbe.findByLastnikAndDatumKonca", MPogodbe.class)
					.setParameter("idLastnika", contract.getIdLastnika())
					.setParameter("datumkonca", datumKonca).getResultList();
		} else {
			pogodbe = em.createNamedQuery("MPogodbe.findByPloviloAndDatumKonca", MPogodbe.class)
					.setParameter("idPlovila", contract.getIdPlovila())
					.setParameter("datumkonca", datumKonca).getResultList();
		}
		for(MPogodbe pogodba : pogodbe) {
			alarmEJB.checkAndConfirmContractExpiresAlarm(pogodba.getIdPogodbe(), 
					DateUtils.convertLocalDateToDate(pogodba.getDatumKonca()));
		}
	}

	private Rezervac createContractReservationFromContract(MarinaProxy marinaProxy, MPogodbe contract, List<NnprivezPlovilaMovementData> berths) {
		Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, contract.getIdPrivez());
		Kupci kupec = utilsEJB.findEntity(Kupci.class, contract.getIdLastnika());
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, contract.getIdPlovila());
		
		Rezervac contractRezervac = new Rezervac();
		contractRezervac.setIdPogodbe(contract.getIdPogodbe());
		fillRezervacWithCommonData(contractRezervac, marinaProxy, DateUtils.convertLocalDateToDate(contract.getDatumZacetka()),
				getReservationDateToForContract(contract), DateUtils.convertLocalTimeToDate(contract.getTimeFrom()),
				DateUtils.convertLocalTimeToDate(contract.getTimeTo()), 
				RezervacVrsta.POGODBA.getCode(), RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		fillRezervacWithBerthData(contractRezervac, nnprivez.getIdPrivez(), nnprivez.getObjekt(), nnprivez.getNPriveza());
		fillRezervacWithOwnerData(contractRezervac, kupec);
		fillRezervacWithVesselData(contractRezervac, plovilo);
		
		// The reservation is inserted before its details are created, because the details are
		// built against it.
		insertRezervac(marinaProxy, contractRezervac);
		// Without given berths, details come from the contract's berths. Otherwise they come from
		// the given list over the reservation's dates and times.
		if(Utils.isNullOrEmpty(berths)) {
			rezdetEJB.createRezervacDetailFromContractBerths(marinaProxy, contractRezervac, contractRezervac.getIdPogodbe(), null);
		} else {
			rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, contractRezervac,
					contractRezervac.getDatumRezervacije(), contractRezervac.getDatumDo(),
					contractRezervac.getTimeFrom(), contractRezervac.getTimeTo(),
					null, berths);
		}
		
		findAlarmsForContractBefore(contract);
		return contractRezervac;
	}

	/**
	 * Acts only when the contract reservation is checked out and a transit reservation is checked
	 * in for the same boat. The contract must also end today or later, or on or after that
	 * transit's end.
	 */
	private void handleReservationsBeforeContractReservationUpdate(MarinaProxy marinaProxy, 
			Rezervac contractRezervac, Date rezervacContractDateTo) {
		Rezervac currentCheckinRezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, contractRezervac.getIdPlovila());
		
		if(isCheckoutRezervac(contractRezervac) && Objects.nonNull(currentCheckinRezervac)
				&& isTransitReservation(currentCheckinRezervac) 
				&& (Utils.isAfterOrEqualWithoutTimeInstance(rezervacContractDateTo, utilsEJB.getCurrentDBDateWithoutTime()) 
					|| Utils.isAfterOrEqualWithoutTimeInstance(rezervacContractDateTo, currentCheckinRezervac.getDatumDo()))) {
			if(contractRezervac.getOdpovedType().isRecheckin()) {
				undoRecheckinRezervac(marinaProxy, currentCheckinRezervac, RezervacOdpovedType.UNDO_RECHECKIN_REZERVAC.getCode());
			} else {
				checkinCheckoutContractReservationAndCancelCurrentCheckinTransitReservation(marinaProxy, contractRezervac, currentCheckinRezervac);
			}
		}
	}

	/**
	 * The steps run in this order. The contract reservation is checked in again. Its last
	 * completed details take the berth of the transit's last completed detail. The transit is
	 * cancelled. Finally the vessel's temporary dates follow the contract reservation.
	 */
	private void checkinCheckoutContractReservationAndCancelCurrentCheckinTransitReservation(MarinaProxy marinaProxy, 
			Rezervac checkoutContractRezervac, Rezervac checkinTransitRezervac) {
		checkinCheckoutRezervac(marinaProxy, checkoutContractRezervac);
		
		List<RezervacDetail> lastCompletedTransitRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(checkinTransitRezervac.getId());
		if(Utils.isNotNullOrEmpty(lastCompletedTransitRds)) {
			List<RezervacDetail> lastCompletedContractRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(checkoutContractRezervac.getId());
			rezdetEJB.changeBerthOnRezervacDetails(lastCompletedContractRds, lastCompletedTransitRds.get(0).getIdPrivez());
		}
		
		cancelRezervac(marinaProxy, checkinTransitRezervac, RezervacOdpovedType.DELETE_REZERVAC.getCode(), null);
		
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(checkoutContractRezervac, null, true, null);
	}

	/**
	 * Dates are reshaped only when the start or end differs at day precision. Berth, owner and
	 * vessel data are refreshed only when their ids differ from the contract's.
	 */
	private void updateContractReservationFromContract(MarinaProxy marinaProxy, 
			Rezervac contractRezervac, MPogodbe contract, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		Date contractRezervacDateTo = getReservationDateToForContract(contract);
		if(!Utils.isEqualWithoutTimeInstance(contractRezervac.getDatumRezervacije(),
				DateUtils.convertLocalDateToDate(contract.getDatumZacetka()))
				|| !Utils.isEqualWithoutTimeInstance(contractRezervac.getDatumDo(), contractRezervacDateTo)) {
			shortenOrExtendReservationFromStartAndEndWithMainDates(marinaProxy, contractRezervac,
					DateUtils.convertLocalDateToDate(contract.getDatumZacetka()), contractRezervacDateTo, berths);
		}
		
		contractRezervac.setTimeFrom(DateUtils.convertLocalTimeToDate(contract.getTimeFrom()));
		contractRezervac.setTimeTo(DateUtils.convertLocalTimeToDate(contract.getTimeTo()));
		if(NumberUtils.isEmptyOrZero(contractRezervac.getIdPogodbe())) {
			contractRezervac.setIdPogodbe(contract.getIdPogodbe());
		}
		
		if(StringUtils.isBlank(contractRezervac.getVrsta())
				|| RezervacVrsta.fromCode(contractRezervac.getVrsta()) != RezervacVrsta.POGODBA) {
			contractRezervac.setVrsta(RezervacVrsta.POGODBA.getCode());
		}
		
		// A missing or unconfirmed status becomes confirmed, and the details are confirmed with
		// it.
		if(contractRezervac.getStatusRezervac() == null 
				|| NumberUtils.isEqualTo(contractRezervac.getStatusRezervac(), 
					RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode())) {
			contractRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
			rezdetEJB.potrjenaRezervacDetail(contractRezervac);
		}
		
		if(!NumberUtils.isEqualTo(contractRezervac.getIdPrivez(), contract.getIdPrivez())) {
			Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, contract.getIdPrivez());
			fillRezervacWithBerthData(contractRezervac, nnprivez);
		}
		
		// Details are rebuilt from the given berths only for confirmed or unconfirmed
		// reservations. Without berths, the existing details stay.
		if(isConfirmedOrUnconfirmedRezervac(contractRezervac) && !Utils.isNullOrEmpty(berths)) {
			rezdetEJB.deleteAllRezervacDetailByIdRezervac(marinaProxy, contractRezervac.getId());
			rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, 
					contractRezervac, contractRezervac.getDatumRezervacije(), contractRezervac.getDatumDo(), 
					null, berths);
		}
		
		if(!NumberUtils.isEqualTo(contractRezervac.getIdLastnika(), contract.getIdLastnika())) {
			Kupci kupec = em.find(Kupci.class, contract.getIdLastnika());
			fillRezervacWithOwnerData(contractRezervac, kupec);
		}
		
		if(!NumberUtils.isEqualTo(contractRezervac.getIdPlovila(), contract.getIdPlovila())) {
			Plovila plovilo = em.find(Plovila.class, contract.getIdPlovila());
			fillRezervacWithVesselData(contractRezervac, plovilo);
		}

	}

	/**
	 * The first and last flags come from position in the returned list. Reservations of this
	 * contract are excluded by contract id.
	 */
	private void updateReservationsAfterContractInsertOrUpdate(MarinaProxy marinaProxy, Long idPlovila, 
			Rezervac contractRezervac, boolean contractRecheckin) throws CheckException {
		List<Rezervac> activeReservations = getAllActiveRezervacByIdPlovilaExcludeIdPogodbe(idPlovila, contractRezervac.getIdPogodbe());
		
		for(int i = 0; i < activeReservations.size(); i++) {
			Rezervac activeRezervac = activeReservations.get(i);
			
			if(isCheckinRezervac(activeRezervac)) {
				updateCheckinActiveRezervacAfterContractInsertOrUpdate(marinaProxy, contractRezervac, activeRezervac, 
						i == 0, i == activeReservations.size() - 1, contractRecheckin);
			} else if(isUnconfirmedRezervac(activeRezervac)) {
				updateUnconfirmedActiveRezervacAfterContractInsertOrUpdate(marinaProxy, contractRezervac, activeRezervac);
			}
		}
	}

	/**
	 * There are two cases. If the contract starts inside this checked-in reservation, its end is
	 * cut back to the contract start. The same happens to the last transit in the list when the
	 * contract starts after it ends. If the contract ends inside or before the first transit, that
	 * transit's start moves to the contract end.
	 */
	private void updateCheckinActiveRezervacAfterContractInsertOrUpdate(MarinaProxy marinaProxy, 
			Rezervac contractRezervac, Rezervac activeRezervac, boolean isFirstActiveReservationInList, 
			boolean isLastActiveReservationInList, boolean contractRecheckin) throws CheckException {
		if(Utils.isBetweenDatesWithoutTimeInstance(contractRezervac.getDatumRezervacije(), 
					activeRezervac.getDatumRezervacije(), activeRezervac.getDatumDo(), false, false) 
				|| (isLastActiveReservationInList && isTransitReservation(activeRezervac) 
					&& Utils.isAfterWithoutTimeInstance(contractRezervac.getDatumRezervacije(), activeRezervac.getDatumDo()))) {
			
			shortenOrExtendReservationFromEndSimplified(marinaProxy, activeRezervac, contractRezervac.getDatumRezervacije(), 
					false, contractRecheckin, contractRecheckin ? RezervacOdpovedType.RECHECKIN_REZERVAC.getCode() : null);
		} else if((Utils.isBetweenDatesWithoutTimeInstance(contractRezervac.getDatumDo(), 
				activeRezervac.getDatumRezervacije(), activeRezervac.getDatumDo(), false, false)
				|| Utils.isBeforeOrEqualWithoutTimeInstance(contractRezervac.getDatumDo(), activeRezervac.getDatumRezervacije()))
				&& isFirstActiveReservationInList && isTransitReservation(activeRezervac)) {
			
			shortenOrExtendReservationFromStartAndEndWithMainDates(marinaProxy, activeRezervac, 
					contractRezervac.getDatumDo(), activeRezervac.getDatumDo(), null);
		}
	}

	/**
	 * Only unconfirmed reservations on the contract's berth are affected. If fully covered, it is
	 * reversed. If its tail is covered, it is cut back to the contract start. If its head is
	 * covered, its start moves to the contract end. If the contract lies strictly inside, that
	 * span is freed and re-detailed.
	 */
	private void updateUnconfirmedActiveRezervacAfterContractInsertOrUpdate(MarinaProxy marinaProxy, 
			Rezervac contractRezervac, Rezervac activeRezervac) throws CheckException {
		if(NumberUtils.isNotEqualTo(contractRezervac.getIdPrivez(), activeRezervac.getIdPrivez())) {
			return;
		}
		if(Utils.isBeforeOrEqualWithoutTimeInstance(contractRezervac.getDatumRezervacije(), activeRezervac.getDatumRezervacije())
				&& Utils.isAfterOrEqualWithoutTimeInstance(contractRezervac.getDatumDo(), activeRezervac.getDatumDo())) {
			
			doReversalOnRezervac(marinaProxy, activeRezervac, RezervacStornoType.CONTRACT_CREATE_OR_UPDATE.getCode(), null);
		} else if(Utils.isBetweenDatesWithoutTimeInstance(contractRezervac.getDatumRezervacije(), 
					activeRezervac.getDatumRezervacije(), activeRezervac.getDatumDo(), true, false)
				&& Utils.isAfterOrEqualWithoutTimeInstance(contractRezervac.getDatumDo(), activeRezervac.getDatumDo())) {
			
			shortenOrExtendReservationFromEndSimplified(marinaProxy, activeRezervac, contractRezervac.getDatumRezervacije(), 
					false, false, null);
		} else if(Utils.isBetweenDatesWithoutTimeInstance(contractRezervac.getDatumDo(), 
					activeRezervac.getDatumRezervacije(), activeRezervac.getDatumDo(), false, true)
				&& Utils.isBeforeOrEqualWithoutTimeInstance(contractRezervac.getDatumRezervacije(), activeRezervac.getDatumRezervacije())) {
			shortenOrExtendReservationFromStartSimplified(marinaProxy, activeRezervac, contractRezervac.getDatumDo());
		} else if(Utils.isAfterWithoutTimeInstance(contractRezervac.getDatumRezervacije(), activeRezervac.getDatumRezervacije())
				&& Utils.isBeforeWithoutTimeInstance(contractRezervac.getDatumDo(), activeRezervac.getDatumDo())) {
			rezdetEJB.freeRezervacDetailForRezervac(marinaProxy, activeRezervac, 
					contractRezervac.getDatumRezervacije(), contractRezervac.getDatumDo());
			rezdetEJB.createRezervacDetail(marinaProxy, activeRezervac.getId(), null, 
					contractRezervac.getDatumRezervacije(), contractRezervac.getDatumDo(), activeRezervac.getStatusRezervac());
		}
	}

	/**
	 * The recheckin ends at the vessel's temporary end date only if that date falls within the
	 * contract reservation and the temporary berths differ from the contract berths. Otherwise it
	 * ends at the contract reservation's end.
	 */
	private Date getRecheckinContractDateTo(Rezervac contractRezervac, Date temporaryDateTo) {
		if(temporaryDateTo != null && Utils.isBetweenDatesWithoutTimeInstance(temporaryDateTo, contractRezervac.getDatumRezervacije(), contractRezervac.getDatumDo(), false, false) 
				&& !priveziEJB.areTemporaryAndContractBerthsSameForBoat(contractRezervac.getIdPlovila(), contractRezervac.getIdPogodbe())) {
			return temporaryDateTo;
		} else {
			return contractRezervac.getDatumDo();
		}
	}

/*
 * Stateless bean that cancels contracts and shortens, extends or reverses reservations, keeping
 * reservation details, vessel dates and income statistics in step.
 */

	@Override
	public void cancelContractLocation(MarinaProxy marinaProxy, Long idPogodbe) throws CheckException {
		List<Rezervac> contractReservations = getAllActiveRezervacByIdPogodbe(idPogodbe);
		if(Utils.isNullOrEmpty(contractReservations)) {
			throw new CheckException(marinaProxy.getTranslation("CONTRACT_RESERVATION_NOT_FOUND"));
		}
		// Only the first active reservation of the contract is processed; any others are left as
		// they are.
		Rezervac contractRezervac = contractReservations.get(0);
		if(isConfirmedOrUnconfirmedRezervac(contractRezervac)) {
			doReversalOnRezervac(marinaProxy, contractRezervac, RezervacStornoType.CONTRACT_CANCELLATION.getCode(), null);
		}else if(isCheckinRezervac(contractRezervac)) {
			// The cancel date is the day before the contract starts. In the checked-in path, the
			// optional one-day shift brings it back to the start date at most, so the full-undo
			// branch is always taken.
			Date contractLocationCancelDate = Utils.addDaysToCurrentDateAndReturnNewDate(contractRezervac.getDatumRezervacije(), -1);
			cancelCheckinContractReservation(marinaProxy, contractRezervac, contractLocationCancelDate);
		}
		statisticsEJB.addRezervationToIncome(marinaProxy, contractRezervac.getId(), true);
	}

	@Override
	public void cancelContract(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		cancelContract(marinaProxy, moveData.getIdPogodbe(), moveData.getCancellationDate());
	}

	@Override
	public void cancelContract(MarinaProxy marinaProxy, Long idPogodbe, Date cancellationDate) throws CheckException {
		if(NumberUtils.isEmptyOrZero(idPogodbe)) {
			throw new CheckException(marinaProxy.getTranslation("CONTRACT_RESERVATION_NOT_FOUND"));
		}
		List<Rezervac> contractReservations = getAllActiveRezervacByIdPogodbe(idPogodbe);
		if(Utils.isNullOrEmpty(contractReservations)) {
			// Falls back to a list that may also hold checked-out reservations, so a contract
			// whose stay has ended can still be cancelled.
			contractReservations = getAllActiveOrCheckoutRezervacByIdPogodbe(idPogodbe);
		}
		if(Utils.isNullOrEmpty(contractReservations)) {
			throw new CheckException(marinaProxy.getTranslation("CONTRACT_RESERVATION_NOT_FOUND"));
		}
		Rezervac contractRezervac = contractReservations.get(0);
		// A reservation that matches neither check is left unchanged, and only its income
		// statistics are recalculated.
		if(isConfirmedOrUnconfirmedRezervac(contractRezervac)) {
			cancelConfirmedOrUnconfirmedContractReservation(marinaProxy, contractRezervac, cancellationDate);
		}else if(isCheckinRezervac(contractRezervac)) {
			cancelCheckinContractReservation(marinaProxy, contractRezervac, cancellationDate);
		}
		statisticsEJB.addRezervationToIncome(marinaProxy, contractRezervac.getId(), true);
	}

	private void cancelConfirmedOrUnconfirmedContractReservation(MarinaProxy marinaProxy, Rezervac contractRezervac,
			Date cancellationDate) throws CheckException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, contractRezervac.getIdPogodbe());
		if(contractEJB.shouldContractBeCancelledOnDate(contract, DateUtils.convertDateToLocalDate(cancellationDate))) {
			// A reservation reversed earlier by this contract's creation or update is restored
			// before the contract itself is reversed.
			undoReversalRezervacForSameBoatAndSameDateRangeAsContractIfAny(marinaProxy, contractRezervac);
			doReversalOnRezervac(marinaProxy, contractRezervac, RezervacStornoType.CONTRACT_CANCELLATION.getCode(), null);
		}else {
			// The contract is not cancelled outright, so only the end date of its details is
			// moved.
			List<RezervacDetail> contractRezervacDetails = rezdetEJB.getAllRezervacDetailByIdRezervac(contractRezervac.getId());
			rezdetEJB.updateRezervacDetailsDateTo(contractRezervacDetails, getRezervacDateToForContractCancellation(cancellationDate));
		}
	}

	private Date getRezervacDateToForContractCancellation(Date cancellationDate) {
		// When the contract counts as valid on the cancellation day, the reservation ends the next
		// day. For example, cancelling on the 10th gives an end date of the 11th.
		if(settingsEJB.isContractStillValidOnCancellationDate(false)) {
			return Utils.addDaysToCurrentDateAndReturnNewDate(cancellationDate, 1);
		}
		return cancellationDate;
	}

	private void undoReversalRezervacForSameBoatAndSameDateRangeAsContractIfAny(MarinaProxy marinaProxy, Rezervac contractRezervac) {
		List<Rezervac> stornoRezervacList = getAllStornoByIdPlovilaAndDateRange(contractRezervac.getIdPlovila(),
				contractRezervac.getDatumRezervacije(), contractRezervac.getDatumDo(), RezervacStornoType.CONTRACT_CREATE_OR_UPDATE.getCode());
		if(!Utils.isNullOrEmpty(stornoRezervacList)) {
			Rezervac stornoRezervac = stornoRezervacList.get(0);
			undoReversalRezervac(marinaProxy, stornoRezervac);
			statisticsEJB.addRezervationToIncome(marinaProxy, stornoRezervac.getId(), false);
		}
	}

	private void cancelCheckinContractReservation(MarinaProxy marinaProxy, Rezervac contractRezervac,
			Date cancellationDate) throws CheckException {
		List<RezervacDetail> lastCompletedContractRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(contractRezervac.getId());
		if(Utils.isNullOrEmpty(lastCompletedContractRds)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
		}
		if(settingsEJB.isContractStillValidOnCancellationDate(false)) {
			// The shift is applied before the comparisons below, so they use the shifted date.
			cancellationDate = Utils.addDaysToCurrentDateAndReturnNewDate(cancellationDate, 1);
		}
		// The transit following the contract is reversed in both branches, before any new transit
		// is created.
		reverseTransitReservationAfterContractReservationIfNeeded(marinaProxy, contractRezervac);
		Rezervac lastRecheckedinRezervac = getLastRecheckedinRezervacForVessel(contractRezervac.getIdPlovila());
		// The contract is undone entirely if it is cancelled on or before its start, or if the
		// last rechecked-in reservation is another contract overlapping it. Otherwise it is cut
		// short and the rest becomes transit.
		if(Utils.isBeforeOrEqualWithoutTimeInstance(cancellationDate, contractRezervac.getDatumRezervacije()) ||
				isReservationContractAndDateIntervalOverlapsWithAnotherReservation(lastRecheckedinRezervac, contractRezervac)) {
			cancelCheckinContractReservationAndRecheckinLastRecheckedinReservation(marinaProxy,
					contractRezervac, lastCompletedContractRds, lastRecheckedinRezervac);
		}else {
			cancelCheckinContractReservationAndCreateNewTransitReservation(marinaProxy, contractRezervac,
					lastCompletedContractRds, cancellationDate);
		}
	}

	private void reverseTransitReservationAfterContractReservationIfNeeded(MarinaProxy marinaProxy, Rezervac contractRezervac) throws CheckException {
		Rezervac transitAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy, contractRezervac, RezervacVrsta.TRANZIT.getCode());
		if(transitAfterContractRezervac != null) {
			doReversalOnRezervac(marinaProxy, transitAfterContractRezervac, RezervacStornoType.CONTRACT_CANCELLATION.getCode(), null);
		}
	}

	private boolean isReservationContractAndDateIntervalOverlapsWithAnotherReservation(Rezervac rezervac,
			Rezervac rezervacToCompare) {
		if (Objects.nonNull(rezervac) && rezervac.isContract() && doDateIntervalsBetweenTwoReservationsOverlap(rezervac, rezervacToCompare)) {
			return true;
		}
		return false;
	}

	private boolean doDateIntervalsBetweenTwoReservationsOverlap(Rezervac rezervac, Rezervac rezervacToCompare) {
		if (Objects.nonNull(rezervac) && Objects.nonNull(rezervacToCompare)
				&& Utils.doDateIntervalsOverlap(rezervac.getDatumRezervacije(), rezervac.getDatumDo(),
						rezervacToCompare.getDatumRezervacije(), rezervacToCompare.getDatumDo())) {
			return true;
		}
		return false;
	}

	private void cancelCheckinContractReservationAndRecheckinLastRecheckedinReservation(MarinaProxy marinaProxy,
			Rezervac contractRezervac, List<RezervacDetail> lastCompletedContractRds, Rezervac lastRecheckedinRezervac) {
		// Only the first completed detail's berth is carried over to the rechecked-in reservation.
		RezervacDetail lastCompletedContractRd = lastCompletedContractRds.get(0);
		undoRecheckinRezervac(marinaProxy, contractRezervac, RezervacOdpovedType.CONTRACT_CANCELLATION.getCode());
		List<RezervacDetail> lastCompletedRecheckedinRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(lastRecheckedinRezervac.getId());
		rezdetEJB.changeBerthOnRezervacDetails(lastCompletedRecheckedinRds, lastCompletedContractRd.getIdPrivez());
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(lastRecheckedinRezervac, null, true, null);
		if (Objects.nonNull(contractRezervac)) {
			statisticsEJB.addRezervationToIncome(marinaProxy, contractRezervac.getId(), false);
		}
		if (Objects.nonNull(lastRecheckedinRezervac)) {
			statisticsEJB.addRezervationToIncome(marinaProxy, lastRecheckedinRezervac.getId(), true);
		}
	}

	private void cancelCheckinContractReservationAndCreateNewTransitReservation(MarinaProxy marinaProxy, Rezervac contractRezervac,
			List<RezervacDetail> lastCompletedContractRds, Date cancellationDate) throws CheckException {
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		// Flags are false so the contract end is not forced; the vessel keeps its last completed
		// berths.
		shortenOrExtendReservationFromEndSimplified(marinaProxy, contractRezervac, cancellationDate, false, false, null);
		// A transit is created only for the part after the cancellation date. It gets one detail
		// per berth of the contract's last completed details.
		if(Utils.isBeforeWithoutTimeInstance(cancellationDate, contractRezervac.getDatumDo())) {
			Rezervac transitRezervac = createConfirmedTransitReservationWithoutDetails(marinaProxy,
					contractRezervac, cancellationDate, contractRezervac.getDatumDo());
			for(RezervacDetail rd : lastCompletedContractRds) {
				rezdetEJB.createRezervacDetail(marinaProxy, transitRezervac.getId(), rd.getIdPrivez(), transitRezervac.getDatumRezervacije(),
						transitRezervac.getDatumDo(), transitRezervac.getStatusRezervac(), null, null);
			}
			if(transitRezervac != null) {
				statisticsEJB.addRezervationToIncome(marinaProxy, transitRezervac.getId(), false);
			}
		}
		// Vessel reservations are rechecked in only when the cancellation date is today or
		// earlier; future cancellations wait.
		if(Utils.isBeforeOrEqualWithoutTimeInstance(cancellationDate, currentDate)) {
			recheckinReservationsForVessel(marinaProxy, contractRezervac.getIdPlovila(), cancellationDate, null);
		}
		if(contractRezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, contractRezervac.getId(), true);
		}
	}

	private Rezervac createConfirmedTransitReservationWithoutDetails(MarinaProxy marinaProxy, Rezervac rezervacFrom,
			Date datumRezervacije, Date datumDo) {
		// The owner is taken from the vessel's current owner, not from the source reservation,
		// while the berth comes from the source reservation.
		Plovila plovilo = em.find(Plovila.class, rezervacFrom.getIdPlovila());
		Kupci kupec = em.find(Kupci.class, plovilo.getIdLastnika());
		Nnprivez nnprivez = em.find(Nnprivez.class, rezervacFrom.getIdPrivez());
		Rezervac rezervac = new Rezervac();
		// Links the new transit to the reservation it was generated from.
		rezervac.setIdRezervacGen(rezervacFrom.getId());
		fillRezervacWithCommonData(rezervac, marinaProxy, datumRezervacije, datumDo, datumRezervacije, datumDo,
				RezervacVrsta.TRANZIT.getCode(), RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		fillRezervacWithBerthData(rezervac, nnprivez.getIdPrivez(), nnprivez.getObjekt(), nnprivez.getNPriveza());
		fillRezervacWithOwnerData(rezervac, kupec);
		fillRezervacWithVesselData(rezervac, plovilo);
		Rezervac rezervacNew = insertRezervac(marinaProxy, rezervac);
		if(rezervacNew != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervacNew.getId(), true);
		}
		return rezervacNew;
	}

	private void shortenOrExtendReservationFromStartAndEndWithMainDates(MarinaProxy marinaProxy, Rezervac rezervac,
			Date dateFrom, Date dateTo, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		// Reversal type CONTRACT_CREATE_OR_UPDATE marks this transit so a later contract
		// cancellation can restore it.
		if (isContractReservation(rezervac)) {
			Rezervac transitAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy,
					rezervac, RezervacVrsta.TRANZIT.getCode());
			if (transitAfterContractRezervac != null) {
				doReversalOnRezervac(marinaProxy, transitAfterContractRezervac,
						RezervacStornoType.CONTRACT_CREATE_OR_UPDATE.getCode(), null);
			}
		}
		// Captured before trimming, because trimming can remove every detail and these berths are
		// needed to rebuild them.
		List<RezervacDetail> lastCompletedRdsBeforeDateChange = null;
		if(isCheckinRezervac(rezervac)) {
			lastCompletedRdsBeforeDateChange = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(rezervac.getId());
		}
		// Checked-out reservations keep their details; only the header dates change.
		if(!isCheckoutRezervac(rezervac)) {
			// Shortening a checked-in contract to end today or earlier hands the cut-off part to a
			// new checked-in transit.
			if(isCheckinRezervac(rezervac) && isContractReservation(rezervac) && Utils.isBeforeWithoutTimeInstance(dateTo, rezervac.getDatumDo()) &&
					Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, utilsEJB.getCurrentDBDateWithoutTime())) {
				createCheckinTransitReservationOnContractReservationShortening(marinaProxy,
						rezervac, dateFrom, dateTo);
			}
			rezdetEJB.trimRezervacDetailsByDateRange(rezervac.getId(), dateFrom, dateTo);
		}
		// Header dates are set only after the transit split, which still reads the old end date.
		rezervac.setDatumRezervacije(dateFrom);
		rezervac.setDatumDo(dateTo);
		// If trimming left no details, new ones are created over the whole new range from the
		// given or previous berths.
		if(NumberUtils.isEmptyOrZero(rezdetEJB.countRezervacDetailsByIdRezervac(rezervac.getId()))) {
			if(isConfirmedOrUnconfirmedRezervac(rezervac)) {
				rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, dateFrom, dateTo, null, berths);
			}
			if(isCheckinRezervac(rezervac) && lastCompletedRdsBeforeDateChange != null) {
				for(RezervacDetail rd : lastCompletedRdsBeforeDateChange) {
					rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), rd.getIdPrivez(),
							dateFrom, dateTo, rezervac.getStatusRezervac(), YesNoKey.YES.engVal(), null);
				}
			}
		}
		// Vessel dates are refreshed only once the stay has started.
		if(isCheckinRezervac(rezervac) && Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, utilsEJB.getCurrentDBDateWithoutTime())) {
			updateVesselTemporaryDatesFromLastCompletedRezervacDetails(rezervac, null, false, null);
		}
	}

	private void createCheckinTransitReservationOnContractReservationShortening(MarinaProxy marinaProxy,
			Rezervac rezervac, Date dateFrom, Date dateTo) {
		// Runs while the reservation still holds its old end, so the transit spans from the new
		// end to the old one.
		Rezervac transitRezervac = createConfirmedTransitReservationWithoutDetails(marinaProxy, rezervac, dateTo, rezervac.getDatumDo());
		// The transit takes over the checked-in status, and the contract is marked checked out.
		transitRezervac.setStatusRezervac(rezervac.getStatusRezervac());
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
		rezdetEJB.copyDetailsInDateRangeFromOneReservationToAnother(marinaProxy,
				rezervac.getId(), transitRezervac.getId(), dateTo, rezervac.getDatumDo());
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(transitRezervac, null, false, null);
	}

	private void shortenOrExtendReservationFromStartSimplified(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom) throws CheckException {
		// Only confirmed or unconfirmed reservations are moved; other statuses return silently.
		if(!isConfirmedOrUnconfirmedRezervac(rezervac)) {
			return;
		}
		// A start on or after the end would leave no stay, so the reservation is reversed. For
		// example, with an end on the 15th, a new start on the 15th reverses it.
		if(Utils.isAfterOrEqualWithoutTimeInstance(dateFrom, rezervac.getDatumDo())) {
			doReversalOnRezervac(marinaProxy, rezervac, RezervacStornoType.SHORTEN_REZERVAC_FROM_START_AFTER_END_DATE.getCode(), null);
			return;
		}
		// Details are matched on the old start date, so they must be updated before the header
		// changes.
		rezdetEJB.updateFromDateForRezervacDetailFromRezervac(rezervac, rezervac.getDatumRezervacije(), dateFrom);
		rezervac.setDatumRezervacije(dateFrom);
	}

	/**
	 * Only confirmed, unconfirmed and checked-in reservations are handled; any other status is a
	 * no-op.
	 */
	public void shortenOrExtendReservationFromEndSimplified(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo,
			boolean updateContractRezervacDateTo, boolean forceDateToUpdate, String odpovedOnForcedDateToUpdate) throws CheckException {
		if(isConfirmedOrUnconfirmedRezervac(rezervac)) {
			shortenOrExtendConfirmedOrUnconfirmedReservationFromEndSimplified(marinaProxy, rezervac, dateTo);
		}else if(isCheckinRezervac(rezervac)) {
			shortenOrExtendCheckinReservationFromEndSimplified(marinaProxy, rezervac, dateTo, null,
					updateContractRezervacDateTo, forceDateToUpdate, odpovedOnForcedDateToUpdate);
		}
	}

	private void shortenOrExtendConfirmedOrUnconfirmedReservationFromEndSimplified(MarinaProxy marinaProxy, Rezervac rezervac,
			Date dateTo) throws CheckException {
		// An end on or before the start reverses the reservation instead of leaving an empty
		// range.
		if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, rezervac.getDatumRezervacije())) {
			doReversalOnRezervac(marinaProxy, rezervac, RezervacStornoType.SHORTEN_REZERVAC_FROM_END_BEFORE_START_DATE.getCode(), null);
			return;
		}
		// Details are matched on the old end date, so they must be updated before the header
		// changes.
		rezdetEJB.updateToDateForRezervacDetailFromRezervac(rezervac, rezervac.getDatumDo(), dateTo);
		rezervac.setDatumDo(dateTo);
		if(rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), false);
		}
	}

/*
 * Stateless bean that shortens or extends reservations by editing their detail rows, the
 * reservation end date and the vessel's temporary stay dates.
 */

	/**
	 * Moves the end of a checked-in or temporarily exited reservation to dateTo. Any other status
	 * finds no details and throws. Details lying after the last completed block are deleted before
	 * the new end is applied.
	 */
	private void shortenOrExtendCheckinReservationFromEndSimplified(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo, Date timeTo, 
			boolean updateContractRezervacDateTo, boolean forceDateToUpdate, String odpovedOnForcedDateToUpdate) throws CheckException {
		
		List<RezervacDetail> lastCompletedRds = null;
		if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))) {
			lastCompletedRds = rezdetEJB.getLastCompletedTempExitRezervacDetailsByIdRezervac(rezervac.getId());
		} else if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
			lastCompletedRds = rezdetEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
		}
		if(Utils.isNullOrEmpty(lastCompletedRds)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
		}
		RezervacDetail lastCompletedRd = lastCompletedRds.get(0);
		if(!forceDateToUpdate) {
			NvrstaRezervac reservationKind = utilsEJB.findEntity(NvrstaRezervac.class, rezervac.getVrsta());
			if(Objects.nonNull(reservationKind) && StringUtils.getBoolFromEngStr(reservationKind.getActiveLastDay())) {
				// With an active last day, dateTo may equal the start of the last completed block;
				// otherwise it must be at least one day later. For a block starting on the 10th,
				// the earliest end is the 10th or the 11th respectively.
				if(Utils.isBeforeWithoutTimeInstance(dateTo, lastCompletedRd.getDatumOd())) {
					dateTo = lastCompletedRd.getDatumOd();
				}
			} else if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, lastCompletedRd.getDatumOd())) {
				dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(lastCompletedRd.getDatumOd(), 1);
			}
		}
		List<Long> lastCompletedRdIds = lastCompletedRds.stream().
				map(RezervacDetail::getIdRezervacDetail).
				collect(Collectors.toList());
		// Ids of the last completed block are excluded, so only later details are deleted.
		List<RezervacDetail> rdsAfterLastCompletedRds = rezdetEJB.getRezervacDetailsByIdRezervacAfterDateFromExcludedByIdList(
				rezervac.getId(), lastCompletedRd.getDatumDo(), lastCompletedRdIds);
		utilsEJB.deleteEntities(marinaProxy, rdsAfterLastCompletedRds);
		if(isContractReservation(rezervac)) {
			Date upperDateTo = null;
			Date upperTimeTo = null;
			if(updateContractRezervacDateTo) {
				upperDateTo = dateTo;
				upperTimeTo = timeTo;
			} else {
				// Without updating the contract end, the block is capped at the reservation's own
				// end date and time. Any extra days are covered by the transit step below.
				upperDateTo = Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo()) ? rezervac.getDatumDo() : dateTo;
				upperTimeTo = Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo()) ? rezervac.getTimeTo() : timeTo;
			}
			rezdetEJB.updateRezervacDetailsDateAndTimeTo(lastCompletedRds, upperDateTo, upperTimeTo);
			// Runs before datumDo is changed, so it still sees the contract's previous end date.
			shortenExtendOrCreateTransitReservationExtendedFromContract(marinaProxy, rezervac, dateTo, updateContractRezervacDateTo);
			if(updateContractRezervacDateTo) {
				rezervac.setDatumDo(dateTo);
				rezervac.setTimeTo(timeTo);
			}
		} else {
			if(forceDateToUpdate) {
				List<RezervacDetail> rdsInDateRange = rezdetEJB.getAllRezervacDetailInDateRangeByIdRezervac(rezervac.getId(), dateTo, dateTo);
				List<Long> rdsInDateRangeIds = rdsInDateRange.stream().
						map(RezervacDetail::getIdRezervacDetail).
						collect(Collectors.toList());
				rezdetEJB.updateRezervacDetailsDateAndTimeTo(rdsInDateRange, dateTo, timeTo);
				// -1 keeps the exclusion list non-empty when no detail covers dateTo.
				List<RezervacDetail> rdsAfterDate = rezdetEJB.getRezervacDetailsByIdRezervacAfterDateFromExcludedByIdList(rezervac.getId(), 
						dateTo, 
						Utils.isNotNullOrEmpty(rdsInDateRangeIds) ? rdsInDateRangeIds : Arrays.asList(-1L));
				// Later details are kept but marked checked out with the recheckin cancellation
				// code.
				for(RezervacDetail rdAfterDate : rdsAfterDate) {
					rdAfterDate.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
					rdAfterDate.setOdpoved(RezervacOdpovedType.RECHECKIN_REZERVAC.getCode());
				}
			} else {
				rezdetEJB.updateRezervacDetailsDateAndTimeTo(lastCompletedRds, dateTo, timeTo);
			}
			rezervac.setDatumDo(dateTo);
			rezervac.setTimeTo(timeTo);
			// Only the vessel's end date is written; its start date is left as it is.
			updateVesselTemporaryDates(rezervac.getIdPlovila(), null, null, false, dateTo, null);
			
		}
		if(rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), false);			
		}
	}

	/**
	 * Takes both dates from the first of the last completed details.
	 */
	private void updateVesselTemporaryDatesFromLastCompletedRezervacDetails(Rezervac rezervac, Date timeFrom, boolean updateDateFrom, Date timeTo) {
		List<RezervacDetail> lastCompletedRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(rezervac.getId());
		updateVesselTemporaryDatesFromRezervac(rezervac, lastCompletedRds.get(0).getDatumOd(), timeFrom, updateDateFrom, lastCompletedRds.get(0).getDatumDo(), timeTo);
	}

	private void updateVesselTemporaryDatesFromRezervac(Rezervac rezervac, Date dateFrom, Date timeFrom, boolean updateDateFrom, Date dateTo, Date timeTo) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, rezervac.getIdPlovila());
		if(plovila == null) {
			return;
		}
		RezervacStatusRezervac statusRezervac = RezervacStatusRezervac.fromCode(rezervac.getStatusRezervac());
		if(statusRezervac == RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD) {
			// On a temporary exit, the vessel dates change only while its trenutnoDo does not pass
			// the reservation end.
			if(!Utils.isAfterWithoutTimeInstance(plovila.getTrenutnoDo(), rezervac.getDatumDo())) {
				updateVesselTemporaryDates(rezervac.getIdPlovila(), dateFrom, timeFrom, updateDateFrom, dateTo, timeTo);
			}
		} else {
			updateVesselTemporaryDates(rezervac.getIdPlovila(), dateFrom, timeFrom, updateDateFrom, dateTo, timeTo);
		}
	}

	/**
	 * A non-midnight end time moves the end back one day before the time is applied. For example,
	 * dateTo on the 10th with 12:00 becomes the 9th at 12:00. Null or midnight times leave the
	 * dates unchanged.
	 */
	private void updateVesselTemporaryDates(Long idPlovila, Date dateFrom, Date timeFrom, boolean updateDateFrom, Date dateTo, Date timeTo) {
		if(timeFrom != null && !Utils.isMidnight(timeFrom)) {
			dateFrom = Utils.setTimeToDateFromDate(dateFrom, timeFrom);
		}
		if(timeTo != null && !Utils.isMidnight(timeTo)) {
			dateTo = Utils.setTimeToDateFromDate(Utils.addDaysToCurrentDateAndReturnNewDate(dateTo, -1), timeTo);
		}
		updateVesselTemporaryDates(idPlovila, dateFrom, updateDateFrom, dateTo);
	}

	/**
	 * dateFrom is written only when updateDateFrom is set. dateTo is always written, even when it
	 * is null. A vessel that is not found is ignored.
	 */
	private void updateVesselTemporaryDates(Long idPlovila, Date dateFrom, boolean updateDateFrom, Date dateTo) {
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(plovilo != null) {
			if(updateDateFrom) {
				plovilo.setTrenutnoOd(dateFrom);
			}
			plovilo.setTrenutnoDo(dateTo);
		}
	}

	private void updateVesselTemporaryDateToWithCheckinCheckoutTimes(Long idPlovila, Date dateFrom, boolean updateDateFrom, Date dateTo) {
		// Only when both values are at midnight are the dates taken from the check-in/check-out
		// range, with no start date passed.
		if(Utils.isMidnight(dateFrom) && Utils.isMidnight(dateTo)) {
			RangeData rangeData = getRangeDataFromCheckinCheckoutTimes(null, dateTo);
			updateVesselTemporaryDates(idPlovila, rangeData.getDateFrom(), updateDateFrom, rangeData.getDateTo());
		} else {
			updateVesselTemporaryDates(idPlovila, dateFrom, updateDateFrom, dateTo);
		}
	}

	@Override
	public void shortenOrExtendReservationFromBoat(MarinaProxy marinaProxy, Plovila plovilo, Date dateTo) throws CheckException {
		if(plovilo != null && dateTo != null) {
			Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), true);
			shortenOrExtendReservation(marinaProxy, rezervac, dateTo);
			if(rezervac != null) {
				statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);			
			}
		} else {
			throw new CheckException(marinaProxy.getTranslation("MISSING_PARAMETERS"));
		}
	}

	@Override
	public void shortenOrExtendReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		// A reservation that is neither transit nor contract is left unchanged.
		if(isTransitReservation(rezervac)) { 
			shortenOrExtendCheckinOrTempExitTransitReservation(marinaProxy, rezervac, dateTo);
		} else if(isContractReservation(rezervac)) {
			shortenOrExtendCheckinOrTempExitContractReservation(marinaProxy, rezervac, dateTo);
		}
	}

	/**
	 * If a confirmed contract reservation for the boat has a reservation date on or before today's
	 * DB date, the transit stay is first cut to that date. The contract reservation is then
	 * rechecked in from that date up to the requested dateTo.
	 */
	private void shortenOrExtendCheckinOrTempExitTransitReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		Rezervac confirmedContractRezervac = getFirstConfirmedContractRezervacForBoatAndDate(rezervac.getIdPlovila(), dateTo);
		boolean recheckinReservation = false;
		Date transitReservationDateTo = dateTo;
		if(Objects.nonNull(confirmedContractRezervac) &&
				Utils.isBeforeOrEqualWithoutTimeInstance(confirmedContractRezervac.getDatumRezervacije(), utilsEJB.getCurrentDBDate())) {
			recheckinReservation = true;
			transitReservationDateTo = confirmedContractRezervac.getDatumRezervacije();
		}
		// For any other status the transit details stay untouched, but the recheckin below still
		// runs.
		if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
			shortenOrExtendTransitReservation(marinaProxy, rezervac, transitReservationDateTo);
		} else if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))) {
			shortenOrExtendTransitReservationOnTempExit(marinaProxy, rezervac, transitReservationDateTo);
		}
		if(recheckinReservation) {
			recheckinRezervac(marinaProxy, confirmedContractRezervac, confirmedContractRezervac.getDatumRezervacije(), dateTo);
		}
	}

	@Override
	public void shortenOrExtendTransitReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		if(rezervac != null && dateTo != null) {
			if(!NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
				Logger.log(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA") + " for reservation " + rezervac.getId());
				throw new CheckException(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA"));
			}
			List<RezervacDetail> lastCompletedCheckinRds = rezdetEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
			if(Utils.isNullOrEmpty(lastCompletedCheckinRds)) {
				Logger.log(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE") + " for reservation " + rezervac.getId());
				throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
			}
			RezervacDetail lastCompletedCheckinRd = lastCompletedCheckinRds.get(0);
			// dateTo must be strictly after the start of the last completed check-in. With a start
			// on the 10th, the 10th is rejected and the 11th is accepted.
			if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, lastCompletedCheckinRd.getDatumOd())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE", 
						marinaProxy.getTranslation("DATE_TO"), 
						FormatUtils.formatDateByLocale(lastCompletedCheckinRd.getDatumOd(), marinaProxy.getLocale())));
			}
			
			Long numOfDistinctRdsAfterLastCompleteCheckinRds = rezdetEJB.countDistinctRezervacDetailsInDateRangeByIdRezervacAndDateFrom(rezervac.getId(), lastCompletedCheckinRd.getDatumDo());
			if(numOfDistinctRdsAfterLastCompleteCheckinRds.equals(0L)) {
				//ni rd-ja po zadnjem zaključenem rd-ju -> podaljšamo samo to označbo
				rezervac.setDatumDo(dateTo);
				rezdetEJB.updateRezervacDetailsDateTo(lastCompletedCheckinRds, dateTo);
			} else { //obstaja vsaj en rd po zadnjem zaključenem rd-ju
				List<RezervacDetail> firstRdsAfterCompleteCheckinRds = rezdetEJB.getRezervacDetailsByIdRezervacAndDateFrom(rezervac.getId(), lastCompletedCheckinRd.getDatumDo());
				if(Utils.isNullOrEmpty(firstRdsAfterCompleteCheckinRds)) {
					Logger.log(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND") + " for reservation " + rezervac.getId());
					throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
				}
				RezervacDetail firstRdAfterCompleteCheckinRds = firstRdsAfterCompleteCheckinRds.get(0);
				// Reaching or passing the end of the next block absorbs it. This is allowed only
				// when exactly one distinct block follows, since more would have to be swallowed
				// too.
				if(Utils.isAfterOrEqualWithoutTimeInstance(dateTo, firstRdAfterCompleteCheckinRds.getDatumDo())) { 
					//nastavimo novi dateTo
					if(!numOfDistinctRdsAfterLastCompleteCheckinRds.equals(1L)) {
						Logger.log(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE") + " for reservation " + rezervac.getId());
						throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE", 
								marinaProxy.getTranslation("DATE_TO"), 
								FormatUtils.formatDateByLocale(firstRdAfterCompleteCheckinRds.getDatumDo(), marinaProxy.getLocale())));
					}
					utilsEJB.deleteEntities(marinaProxy, firstRdsAfterCompleteCheckinRds);
					// Only this branch moves the reservation end. A shorter following block keeps
					// the end and only has its start moved, so the blocks stay contiguous.
					rezervac.setDatumDo(dateTo);
				} else {
					//nastavimo dateFrom od rd-jev, ki so po poslednjem zaključenem rd-ju
					rezdetEJB.updateRezervacDetailsDateFrom(firstRdsAfterCompleteCheckinRds, dateTo);
				}
				//posodobimo dateTo na poslednjem zaključenem rd-ju
				rezdetEJB.updateRezervacDetailsDateTo(lastCompletedCheckinRds, dateTo);
			}
			if(rezervac != null) {
				statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), false);			
			}
		} else {
			Logger.log(marinaProxy.getTranslation("MISSING_PARAMETERS") + " for reservation " + (rezervac != null ? rezervac.getId() : null));
			throw new CheckException(marinaProxy.getTranslation("MISSING_PARAMETERS"));
		}
	}

	private void shortenOrExtendTransitReservationOnTempExit(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		if(rezervac != null && dateTo != null) {
			List<RezervacDetail> lastCompletedTempExitRds = rezdetEJB.getLastCompletedTempExitRezervacDetailsByIdRezervac(rezervac.getId());
			if(Utils.isNullOrEmpty(lastCompletedTempExitRds)) {
				Logger.log(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND") + " for reservation " + rezervac.getId());
				throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
			}
			RezervacDetail lastCompletedTempExitRd = lastCompletedTempExitRds.get(0);
			// The end may not fall on or before the start of the exit. For an exit starting on the
			// 10th, a dateTo of the 9th becomes the 11th.
			if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, lastCompletedTempExitRd.getDatumOd())) {
				dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(lastCompletedTempExitRd.getDatumOd(), 1);
			}
			List<RezervacDetail> firstUncompletedCheckinRds = rezdetEJB.getFirstUncompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
			if(Utils.isNullOrEmpty(firstUncompletedCheckinRds)) {
				//ni nezaključenih prijav po izhodu -> ustvarimo nove od dateTo do datumDo rezervacije
				if(Utils.isBeforeWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
					// One new checked-in detail is created per berth of the last completed
					// check-in, covering dateTo up to the reservation end.
					List<RezervacDetail> lastDetailsBeforeTempExit = rezdetEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());						
					for(RezervacDetail lastDetailBeforeTempExit : lastDetailsBeforeTempExit) {
						rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), lastDetailBeforeTempExit.getIdPrivez(), dateTo, rezervac.getDatumDo(), 
								Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()));
					}
				}
			} else {
				// When the exit reaches the reservation end, no check-in period remains, so the
				// following detail is deleted.
				if(Utils.isAfterOrEqualWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
					//pobrišemo ta rd
					utilsEJB.deleteEntities(marinaProxy, firstUncompletedCheckinRds);
				} else {
					//nastavimo novi dateFrom
					rezdetEJB.updateRezervacDetailsDateFrom(firstUncompletedCheckinRds, dateTo);
				}
			}
			//podaljšamo ali skrajšamo trenutni izhod
			rezdetEJB.updateRezervacDetailsDateTo(lastCompletedTempExitRds, dateTo);
			// The reservation end is only pushed out here, never pulled in.
			if(Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
				rezervac.setDatumDo(dateTo);
			}
		} else {
			Logger.log(marinaProxy.getTranslation("MISSING_PARAMETERS") + " shortenOrExtendTransitReservationOnTempExit");
			throw new CheckException(marinaProxy.getTranslation("MISSING_PARAMETERS"));
		}
	}

	/**
	 * Statuses other than temporary exit and checked in are ignored.
	 */
	private void shortenOrExtendCheckinOrTempExitContractReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))) {
			shortenOrExtendTempExitDuration(marinaProxy, rezervac, dateTo);
		} else if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
			shortenOrExtendContractReservation(marinaProxy, rezervac, dateTo);
		}
	}

/*
 * Changes the dates of a boat's reservations that are already running (checked-in contracts and
 * temporary exits) and creates, shortens or reverses the transit reservations that follow a
 * contract.
 */

	@Override
	public void shortenOrExtendContractReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		if(rezervac != null && dateTo != null) {
			// Only a checked-in reservation can have its contract end moved.
			if(!NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))){
				throw new CheckException(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA"));
			}
			// All details of the last completed check-in are updated together below; the first
			// supplies the dates used in the checks.
			List<RezervacDetail> lastCompletedCheckinRds = rezdetEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
			if(Utils.isNullOrEmpty(lastCompletedCheckinRds)) {
				throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
			}
			
			RezervacDetail lastCompletedCheckinRd = lastCompletedCheckinRds.get(0);
			// dateTo must fall strictly after the check-in's start day.
			if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, lastCompletedCheckinRd.getDatumOd())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE",
						marinaProxy.getTranslation("DATE_TO"),
						FormatUtils.formatDateByLocale(lastCompletedCheckinRd.getDatumOd(), marinaProxy.getLocale())));
			}
			
			//check reservation details after last completed checkin and set values
			Long numOfDistinctRdsAfterLastCompleteCheckinRds = rezdetEJB.countDistinctRezervacDetailsInDateRangeByIdRezervacAndDateFrom(
					rezervac.getId(), lastCompletedCheckinRd.getDatumDo());
			if(numOfDistinctRdsAfterLastCompleteCheckinRds > 0L) {
				List<RezervacDetail> firstRdsAfterCompleteCheckinRds = rezdetEJB.getRezervacDetailsByIdRezervacAndDateFrom(rezervac.getId(),
						lastCompletedCheckinRd.getDatumDo());
				if(Utils.isNullOrEmpty(firstRdsAfterCompleteCheckinRds)) {
					throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
				}
				RezervacDetail firstRdAfterCompleteCheckinRds = firstRdsAfterCompleteCheckinRds.get(0);
				// If dateTo reaches the end of the first detail group after the check-in, that
				// group is deleted, which is allowed only when it is the only group. With more
				// groups the call fails instead of swallowing them. Otherwise the group's start is
				// moved to dateTo.
				if(Utils.isAfterOrEqualWithoutTimeInstance(dateTo, firstRdAfterCompleteCheckinRds.getDatumDo())) {
					if(!numOfDistinctRdsAfterLastCompleteCheckinRds.equals(1L)) {
						throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE",
								marinaProxy.getTranslation("DATE_TO"),
								FormatUtils.formatDateByLocale(firstRdAfterCompleteCheckinRds.getDatumDo(), marinaProxy.getLocale())));
					}
					utilsEJB.deleteEntities(marinaProxy, firstRdsAfterCompleteCheckinRds);
				} else {
					rezdetEJB.updateRezervacDetailsDateFrom(firstRdsAfterCompleteCheckinRds, dateTo);
				}
			}
			
			//set rezervacdetail date to for last completed checkin reservation details
			Date upperDateTo = Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo()) ? rezervac.getDatumDo() : dateTo;
			// Details never end after the contract's own end date; any days past it belong to the
			// transit handled in the next step.
			rezdetEJB.updateRezervacDetailsDateTo(lastCompletedCheckinRds, upperDateTo);
			
			//check for reservation after contract and set values
			shortenExtendOrCreateTransitReservationExtendedFromContract(marinaProxy,rezervac, dateTo, false);
			
			// Re-checkin runs only when the contract had already ended by today's DB date and is
			// now being pushed past that end.
			Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
			if(Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumDo(), currentDate) 
					&& Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
				recheckinReservationsForVessel(marinaProxy, rezervac.getIdPlovila(), rezervac.getDatumDo(), null);
			}
			if(rezervac != null) {
				statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), false);
			}
		} else {
			throw new CheckException(marinaProxy.getTranslation("MISSING_PARAMETERS"));
		}		
	}

	/**
	 * First caps dateTo at the start of the next confirmed contract for the boat. If a confirmed
	 * transit follows the contract, that transit is adjusted. Otherwise a new transit is created,
	 * but only when dateTo passes the contract's end and the contract's own end date is not the
	 * thing changing.
	 */
	private void shortenExtendOrCreateTransitReservationExtendedFromContract(MarinaProxy marinaProxy, 
			Rezervac contractRezervac, Date dateTo, boolean contractRezervacDateToChange) throws CheckException {
		dateTo = getFinalDateToForExtendedTransitReservation(contractRezervac, dateTo);
		Rezervac transitAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy, contractRezervac, RezervacVrsta.TRANZIT.getCode());
		if(transitAfterContractRezervac != null) {
			if(!contractRezervacDateToChange) {
				shortenOrExtendTransitReservationAfterContractReservation(marinaProxy, contractRezervac, transitAfterContractRezervac, dateTo);
			} else {
				shortenOrExtendTransitReservationAfterContractReservationWithContractDateToChange(marinaProxy, transitAfterContractRezervac, dateTo);
			}
		} else {
			if(!contractRezervacDateToChange && Utils.isAfterWithoutTimeInstance(dateTo, contractRezervac.getDatumDo())){
				List<RezervacDetail> lastRezervacDetails = rezdetEJB.getLastRezervacDetailsByIdRezervac(contractRezervac.getId());
				if(Utils.isNullOrEmpty(lastRezervacDetails)) {
					throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
				}
				createExtendTransitReservationFromContractReservation(marinaProxy, contractRezervac, dateTo,
						lastRezervacDetails.get(0).getIdPrivez(), rezdetEJB.getIdPrivezListFromRezervacDetailList(lastRezervacDetails));
			}
			updateVesselTemporaryDatesFromRezervac(contractRezervac, null, null, false, dateTo, null);
		}
	}

	private void shortenOrExtendTransitReservationAfterContractReservation(MarinaProxy marinaProxy, Rezervac contractRezervac,
			Rezervac transitAfterContractRezervac, Date dateTo) throws CheckException {
		// A dateTo on or before the contract's end leaves the following transit no days, so it is
		// reversed. Otherwise only its end moves, on both the entity and its last details.
		if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, contractRezervac.getDatumDo())) {
			doReversalOnRezervac(marinaProxy, transitAfterContractRezervac, RezervacStornoType.SHORTEN_TRANSIT_REZERVAC_AFTER_CONTRACT_REZERVAC.getCode(), null);
		} else {
			List<RezervacDetail> lastRezervacDetails = rezdetEJB.getLastRezervacDetailsByIdRezervac(transitAfterContractRezervac.getId());
			if(Utils.isNullOrEmpty(lastRezervacDetails)) {
				throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
			}
			transitAfterContractRezervac.setDatumDo(dateTo);
			rezdetEJB.updateRezervacDetailsDateTo(lastRezervacDetails, dateTo);
		}
		updateVesselTemporaryDates(contractRezervac.getIdPlovila(), null, null, false, dateTo, null);
		if(contractRezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, contractRezervac.getId(), true);
		}
	}

	private void shortenOrExtendTransitReservationAfterContractReservationWithContractDateToChange(MarinaProxy marinaProxy,
			Rezervac transitAfterContractRezervac, Date dateTo) throws CheckException {
		// The transit is reversed only when dateTo covers it to its end; an earlier dateTo moves
		// its start instead.
		if(Utils.isEqualWithoutTimeInstance(dateTo, transitAfterContractRezervac.getDatumRezervacije())) {
			//nothing to do
			return;
		}
		if(Utils.isBeforeWithoutTimeInstance(dateTo, transitAfterContractRezervac.getDatumDo())) {
			shortenOrExtendReservationFromStartSimplified(marinaProxy, transitAfterContractRezervac, dateTo);
		} else if(Utils.isAfterOrEqualWithoutTimeInstance(dateTo, transitAfterContractRezervac.getDatumDo())) {
			doReversalOnRezervac(marinaProxy, transitAfterContractRezervac, RezervacStornoType.CONTRACT_CREATE_OR_UPDATE_AFTER_TRANSIT_REZERVAC.getCode(), null);
			updateVesselTemporaryDates(transitAfterContractRezervac.getIdPlovila(), null, null, false, dateTo, null);
		}
	}

	@Override
	public void shortenOrExtendTempExitDuration(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		if(rezervac != null && dateTo != null) {
			if(!NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))){
				throw new CheckException(marinaProxy.getTranslation("VESSEL_IS_NOT_ON_TEMPORARY_EXIT"));
			}
			List<RezervacDetail> lastCompleteTempExitRds = rezdetEJB.getLastCompletedTempExitRezervacDetailsByIdRezervac(rezervac.getId());
			if(Utils.isNullOrEmpty(lastCompleteTempExitRds)) {
				throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
			}
			
			RezervacDetail lastCompleteTempExitRd = lastCompleteTempExitRds.get(0);
			if(Utils.isEqualWithoutTimeInstance(dateTo, lastCompleteTempExitRd.getDatumDo())){
				//nothing to do
				return;
			}
			if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, lastCompleteTempExitRd.getDatumOd())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE",
						marinaProxy.getTranslation("DATE_TO"),
						FormatUtils.formatDateByLocale(lastCompleteTempExitRd.getDatumOd(), marinaProxy.getLocale())));
			}
			
			// The return date is capped at the reservation's end, so recreated details never run
			// past it.
			if(Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
				dateTo = rezervac.getDatumDo();
			}
			List<Long> lastCompleteTempExitRdIds = lastCompleteTempExitRds.stream()
					.map(RezervacDetail::getIdRezervacDetail)
					.collect(Collectors.toList());
			List<RezervacDetail> lastRdsBeforeTempExit = rezdetEJB.getRezervacDetailsByIdRezervacAndDateToExcludedByIdList(
					rezervac.getId(), lastCompleteTempExitRd.getDatumOd(), lastCompleteTempExitRdIds);
			
			Long numOfDistinctRdsAfterLastCompleteTempExitRds = rezdetEJB.countDistinctRezervacDetailsInDateRangeByIdRezervacAndDateFrom(
					rezervac.getId(), lastCompleteTempExitRd.getDatumDo());
			// No details follow the exit, so for an early return new checked-in details run from
			// dateTo to the reservation end, one per berth held before the exit.
			if(numOfDistinctRdsAfterLastCompleteTempExitRds.equals(0L)) {
				if(Utils.isBeforeWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
					for (RezervacDetail lastRdBeforeTempExit : lastRdsBeforeTempExit) {
						rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), lastRdBeforeTempExit.getIdPrivez(), 
								dateTo, rezervac.getDatumDo(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()));
					}
				}
			} else if(numOfDistinctRdsAfterLastCompleteTempExitRds.equals(1L)){
				// With a single following group, a dateTo equal to its end deletes it; any other
				// date moves its start to dateTo.
				List<RezervacDetail> firstRdsAfterTempExit = rezdetEJB.getRezervacDetailsByIdRezervacAndDateFrom(rezervac.getId(),
						lastCompleteTempExitRd.getDatumDo());
				RezervacDetail firstRdAfterTempExit = firstRdsAfterTempExit.get(0);
				if(Utils.isEqualWithoutTimeInstance(dateTo, firstRdAfterTempExit.getDatumDo())) {
					utilsEJB.deleteEntities(marinaProxy, firstRdsAfterTempExit);
				} else {
					rezdetEJB.updateRezervacDetailsDateFrom(firstRdsAfterTempExit, dateTo);
				}
			} else {//count > 1
				List<RezervacDetail> firstRdsAfterTempExit = rezdetEJB.getRezervacDetailsByIdRezervacAndDateFrom(rezervac.getId(),
						lastCompleteTempExitRd.getDatumDo());
				RezervacDetail firstRdAfterTempExit = firstRdsAfterTempExit.get(0);
				// When dateTo reaches the end of the first following group, every later detail is
				// deleted and replaced by checked-in details from dateTo to the reservation end on
				// the berths held before the exit.
				if(Utils.isBeforeWithoutTimeInstance(dateTo, firstRdAfterTempExit.getDatumDo())) {
					rezdetEJB.updateRezervacDetailsDateFrom(firstRdsAfterTempExit, dateTo);
				} else {
					List<RezervacDetail> rdsAfterTempExit = rezdetEJB.getRezervacDetailsByIdRezervacAfterDateFromExcludedByIdList(rezervac.getId(),
							lastCompleteTempExitRd.getDatumDo(), lastCompleteTempExitRdIds);
					utilsEJB.deleteEntities(marinaProxy, rdsAfterTempExit);
					
					for (RezervacDetail lastRdBeforeTempExit : lastRdsBeforeTempExit) {
						rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), lastRdBeforeTempExit.getIdPrivez(), 
								dateTo, rezervac.getDatumDo(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()));
					}
				}
			}
			
			// The exit details are ended only after the following details are settled, and never
			// past the reservation end.
			rezdetEJB.updateRezervacDetailsDateTo(lastCompleteTempExitRds, dateTo);
			if(rezervac != null) {
				statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), false);
			}
		} else {
			throw new CheckException(marinaProxy.getTranslation("MISSING_PARAMETERS"));
		}		
	}

	private Rezervac createExtendTransitReservationFromContractReservationWithOldReversal(MarinaProxy marinaProxy, 
			Rezervac rezervac, Date dateTo, Long mainIdPrivez, List<Long> idPrivezList) throws CheckException {
		//first check for contract reservation after given reservation that dateTo would reach
		Rezervac contractAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy, rezervac, RezervacVrsta.POGODBA.getCode());
		// Returns null without creating anything when a confirmed contract for the boat starts on
		// or before dateTo. The day range would run into that contract.
		if(contractAfterContractRezervac != null && Utils.isAfterOrEqualWithoutTimeInstance(dateTo, contractAfterContractRezervac.getDatumRezervacije())) {
			return null;
		}
		
		//check for transit reservation after contract reservation
		Rezervac transitAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy, rezervac, RezervacVrsta.TRANZIT.getCode());
		if(transitAfterContractRezervac != null) {
			// Any existing transit after the contract is reversed first, so the new one does not
			// overlap it.
			doReversalOnRezervac(marinaProxy, transitAfterContractRezervac, RezervacStornoType.MOVE_TRANSIT_REZERVAC_AFTER_CONTRACT_REZERVAC.getCode(), null);
		}
		dateTo = getFinalDateToForExtendedTransitReservation(rezervac, dateTo);
		// A transit is created only when the capped dateTo still lies after the contract's end.
		if(Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
			return createExtendTransitReservationFromContractReservation(marinaProxy, rezervac, dateTo, mainIdPrivez, idPrivezList);
		}
		return null;
	}

	/**
	 * Example: dateTo on the 20th and a confirmed contract for the same boat starting on the 15th
	 * give the 15th. A null or zero vessel id returns dateTo unchanged.
	 */
	private Date getFinalDateToForExtendedTransitReservation(Rezervac rezervac, Date dateTo) {
		if(NumberUtils.isNotEmptyOrZero(rezervac.getIdPlovila())) {
			Rezervac firstConfirmedContractRezervac = getFirstConfirmedContractRezervacForBoatAndDate(
					rezervac.getIdPlovila(), dateTo);
			if(Objects.nonNull(firstConfirmedContractRezervac) && 
					Utils.isAfterOrEqualWithoutTimeInstance(dateTo, firstConfirmedContractRezervac.getDatumRezervacije())) {
				return firstConfirmedContractRezervac.getDatumRezervacije();
			}
		}
		return dateTo;
	}

	/**
	 * The new transit runs from the contract's end to dateTo and links to the contract through
	 * IdRezervacGen. mainIdPrivez must name an existing berth, because its result is dereferenced.
	 */
	public Rezervac createExtendTransitReservationFromContractReservation(MarinaProxy marinaProxy, Rezervac rezervac, 
			Date dateTo, Long mainIdPrivez, List<Long> idPrivezList) throws CheckException {
		Nnprivez privez = em.find(Nnprivez.class, mainIdPrivez);
		Rezervac tranzit = new Rezervac();
		tranzit.setIdRezervacGen(rezervac.getId());
		fillRezervacWithCommonData(tranzit, marinaProxy, rezervac.getDatumDo(), dateTo, rezervac.getDatumDo(), dateTo, 
				RezervacVrsta.TRANZIT.getCode(), RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		fillRezervacWithBerthData(tranzit, privez.getIdPrivez(), privez.getObjekt(), privez.getNPriveza());
		Kupci kupec = em.find(Kupci.class, rezervac.getIdLastnika());
		fillRezervacWithOwnerData(tranzit, kupec);
		Plovila plovilo = null;
		if(rezervac.getIdPlovila() != null) {
			plovilo = em.find(Plovila.class, rezervac.getIdPlovila());
		}		
		if(plovilo != null) {
			fillRezervacWithVesselData(tranzit, plovilo);
		} else {
			// Without a vessel, the owner's surname fills the vessel name field.
			tranzit.setIdPlovila(null);
			tranzit.setPlovilo(kupec.getPriimek());
		}
		tranzit = insertRezervac(marinaProxy, tranzit);
		// Details are created after the insert, one set per berth in idPrivezList over the same
		// dates.
		rezdetEJB.createRezervacDetailFromDatesAndBerthsIdList(marinaProxy, tranzit, rezervac.getDatumDo(), dateTo, idPrivezList);
		if(tranzit != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, tranzit.getId(), true);
		}
		return tranzit;
	}

	private void checkMovementDates(MarinaProxy marinaProxy, Date dateFrom, Date dateTo) throws CheckException {
		if(dateFrom == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if(dateTo == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		// Equal from and to days pass; only a from day after the to day fails.
		if(Utils.isAfterWithoutTimeInstance(dateFrom, dateTo)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("DATE_FROM"), marinaProxy.getTranslation("DATE_TO")));
		}
	}

	private void checkMovementBerths(MarinaProxy marinaProxy, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		if(Utils.isNullOrEmpty(berths)) {
			throw new CheckException(marinaProxy.getTranslation("NO_BERTHS_SELECTED"));
		}
	}

	@Override
	public Rezervac recieveBoat(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// Income recalculation is switched off for the whole receive so the inserts and updates
		// below do not each trigger it; it is switched back on after the last change, followed by
		// one asynchronous run.
		statisticsEJB.setDoNotCalculateIncome(true);
		
		checkMovementDates(marinaProxy, moveData.getDateFromCalc(), moveData.getDateToCalc());
		checkMovementBerths(marinaProxy, moveData.getPrivezi());
		
		if(NumberUtils.isEmptyOrZero(moveData.getIdPlovila())) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}
		// A boat that already has a checked-in reservation cannot be received a second time; this
		// is rejected before anything is written.
		List<Rezervac> checkinReservationsForBoat = getAllRezervacCheckinByIdPlovila(moveData.getIdPlovila());
		if(!Utils.isNullOrEmpty(checkinReservationsForBoat)) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_ALREADY_IN_MARINA"));
		}
		
		Rezervac rezervac = null;
		// Lookup order: the explicit reservation id, then a reservation of the boat in the period,
		// then the last checked-out contract reservation. Only if all three fail is a new
		// reservation created.
		if (!NumberUtils.isEmptyOrZero(moveData.getIdRezervacije())) {
			rezervac = em.find(Rezervac.class, moveData.getIdRezervacije());
		}
		
		if (Objects.isNull(rezervac)) {
			// first try checking by boat id
			rezervac = getFirstRezervacForBoatInPeriod(moveData.getIdPlovila(), moveData.getDateFromCalc(), moveData.getDateToCalc()); //fetch concrete transit/contract reservation in the receive period (by the boat)
		}
		if (Objects.isNull(rezervac)) {
			// then try and get the last checkout contract reservation for boat
			rezervac = getLastCheckoutContractReservationForBoat(moveData.getIdPlovila(), moveData.getDateFromCalc());
		}
		
		if(Objects.isNull(rezervac)) {
			// if rezervac still null, receive also creates a new reservation for the marina, e.g. regular reservation
			rezervac = receiveBoatFromNonExistingReservation(marinaProxy, moveData.getIdPlovila(), 
					moveData.getDateFromCalc(), moveData.getDateToCalc(), moveData.getDateFrom(), moveData.getDateTo(), moveData.getPrivezi(), null);
		} else {
			rezervac = receiveBoatFromExistingReservation(marinaProxy, rezervac, 
					moveData.getDateFromCalc(), moveData.getDateToCalc(), moveData.getDateFrom(), moveData.getDateTo(), moveData.getPrivezi());
		}
		
		List<Long> idPrivezList = getIdPrivezListFromBerths(moveData.getPrivezi());
		// The overlap checks run after the reservation has been created or updated. Its own id is
		// excluded so that it does not collide with itself.
		checkForOneReservationPerBerthOrBoatInDateRange(marinaProxy, moveData
				.getDateFromCalc(), moveData.getDateToCalc(), Arrays.asList(rezervac.getId()), idPrivezList, rezervac.getIdPlovila());
		checkForReservationInContractExtensionDateRange(marinaProxy, moveData.getDateFromCalc(), moveData.getDateToCalc(), 
				Arrays.asList(rezervac.getId()), idPrivezList);
		
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.QUALTRICS_SURVEY_MANAGEMENT)) {
			Nnprivez privez = utilsEJB.findEntity(Nnprivez.class, moveData.getFirstIdPrivezFromBerths());
			surveyEJB.checkQualtricsBoatReceive(moveData.getIdPlovila(), DateUtils.convertDateToLocalDate(moveData.getDateFrom()), 
					DateUtils.convertDateToLocalDate(moveData.getDateTo()), privez);
		}
		
		// Only an arrival dated today or earlier records a physical movement and raises the
		// situation alarms. A future arrival only books the reservation.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(moveData.getDateFromCalc(), utilsEJB.getCurrentDBDate())) {
			moveEJB.recieveVessel(marinaProxy, moveData.getIdPlovila(), moveData.getDateFrom(), moveData.getDateTo(), 
					moveData.getPrivezi(), moveData.getLastPort(), moveData.getNextPort());
			vesselSituationEJB.insertVesselAlarmsForSituationsToBeResolved(marinaProxy, NdogodekType.RECEIVING, 
					moveData.getIdPlovila(), moveData.getDateFrom());
		}
		
		if (StringUtils.isNotBlank(moveData.getComment())) {
			vesselNoteEJB.insertNote(marinaProxy, moveData.getIdPlovila(), moveData.getComment());
		}
		updateBoatTemporaryDateToFromCheckinRezervacAndTimes(marinaProxy, moveData.getIdPlovila(), moveData.getDateFrom(), moveData.getDateTo());
		
		if (Objects.nonNull(moveData.getIdRezervacToReverse())) {
			doReversalOnRezervac(marinaProxy, moveData.getIdRezervacToReverse(), RezervacStornoType.REZERVAC_RECEIVE.getCode(), null);
		}
		
		statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		
		statisticsEJB.setDoNotCalculateIncome(false);
		statisticsEJB.calculateOnlineAsynchronous(marinaProxy, null, false);
		
		return rezervac;
	}

	private Rezervac receiveBoatFromNonExistingReservation(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo, 
			Date timeFrom, Date timeTo, List<NnprivezPlovilaMovementData> berths, Rezervac oldRezervac) {
		Rezervac rezervac = createRegularReservationFromBoat(marinaProxy, idPlovila, dateFrom, dateTo, timeFrom, 
				timeTo, berths, oldRezervac);
		// A new reservation that starts today or earlier becomes a checked-in transit. A later
		// start leaves it as an unconfirmed regular reservation.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumRezervacije(), utilsEJB.getCurrentDBDateWithoutTime())) {
			rezervac.setVrsta(RezervacVrsta.TRANZIT.getCode());
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			rezdetEJB.checkinRezervacDetail(rezervac, rezervac.getDatumRezervacije());
		}
		if (rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
		return rezervac;
	}

	private Rezervac createRegularReservationFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, 
			Date dateTo, Date timeFrom, Date timeTo, List<NnprivezPlovilaMovementData> berths, Rezervac oldRezervac) {
		// The berth list must not be empty; the first entry is taken as the main berth of the
		// reservation.
		Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, berths.get(0).getIdPrivez());
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		Kupci kupec = utilsEJB.findEntity(Kupci.class, plovilo.getIdLastnika());
		
		Rezervac rezervac = new Rezervac();
		fillRezervacWithCommonData(rezervac, marinaProxy, dateFrom, dateTo, dateFrom, dateTo, RezervacVrsta.REZERVACIJA.getCode(), 
				RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
		rezervac.setTipRezervac(RezervacTipRezervac.TRANZIT.getCode());
		rezervac.setTimeFrom(timeFrom);
		rezervac.setTimeTo(timeTo);
		fillRezervacWithBerthData(rezervac, nnprivez);
		fillRezervacWithOwnerData(rezervac, kupec);
		fillRezervacWithVesselData(rezervac, plovilo);
		
		// When this replaces a reversed reservation, the new one points back to it through idOrg
		// and keeps its waitlist, group, source and comment. Its type also overrides the TRANZIT
		// type set above.
		if(Objects.nonNull(oldRezervac)){
			rezervac.setIdOrg(oldRezervac.getId());
			rezervac.setIdWaitlist(oldRezervac.getIdWaitlist());
			rezervac.setIdRezervacGroup(oldRezervac.getIdRezervacGroup());
			rezervac.setTipRezervac(oldRezervac.getTipRezervac());
			rezervac.setVirRezervac(oldRezervac.getVirRezervac());
			rezervac.setKomentar(oldRezervac.getKomentar());
		}
		
		insertRezervac(marinaProxy,rezervac);
		rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, dateFrom, dateTo, timeFrom, timeTo, null, berths);
		if (rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
		return rezervac;
	}

	private Rezervac createTransitReservationFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, 
			Date dateTo, Date timeFrom, Date timeTo, List<NnprivezPlovilaMovementData> berths) {
		// A transit is built as a regular reservation and then made a confirmed transit, so it
		// skips the unconfirmed state.
		Rezervac rezervac = createRegularReservationFromBoat(marinaProxy, idPlovila, dateFrom, dateTo, timeFrom, timeTo, berths, null);
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		rezervac.setVrsta(RezervacVrsta.TRANZIT.getCode());
		
		if (rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
		return rezervac;
	}

	@Override
	public Rezervac getLastCheckoutContractReservationForBoat(Long idPlovila, Date date) {
		List<Rezervac> lastCheckoutReservationsEndingInValidContractArea = getAllCheckoutByIdPlovilaAndVrstaAndDateRange(idPlovila, 
				RezervacVrsta.POGODBA.getCode(), date);
		if (Utils.isNullOrEmptyOrFullOfNulls(lastCheckoutReservationsEndingInValidContractArea)) {
			return null;
		}
		return lastCheckoutReservationsEndingInValidContractArea.get(0);
	}

	private Rezervac receiveBoatFromExistingReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, 
			Date dateTo, Date timeFrom, Date timeTo, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		Rezervac returnRezervac = rezervac;
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		
		// An existing reservation can only be received from today or earlier. A later arrival is
		// refused rather than altered.
		if (Utils.isAfterWithoutTimeInstance(dateFrom, currentDate)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_ALREADY_EXISTS", 
					getBasicInfoFromRezervac(marinaProxy, rezervac)));
		} else if (isRegularReservation(rezervac) && isConfirmedOrUnconfirmedRezervac(rezervac)) {
			doReversalOnRezervac(marinaProxy, rezervac, RezervacStornoType.REZERVAC_RECEIVE.getCode(), rezervac.getKomentar());
			returnRezervac = receiveBoatFromNonExistingReservation(marinaProxy, rezervac.getIdPlovila(), dateFrom, dateTo, 
					timeFrom, timeTo, berths, rezervac);
		} else if (isConfirmedRezervac(rezervac) && (isContractReservation(rezervac) || isTransitReservation(rezervac))) {			
			if (isContractReservation(rezervac)) {
				returnRezervac = receiveBoatFromConfirmedContractReservation(marinaProxy, rezervac, 
						dateFrom, dateTo, timeFrom, timeTo, berths, currentDate);
			} else if (isTransitReservation(rezervac)) {
				// if there is a transit reservation of this type, we receive the boat from it
				returnRezervac = receiveBoatFromConfirmedTransitReservation(marinaProxy, rezervac, 
						dateFrom, dateTo, timeFrom, timeTo, berths, currentDate);
			}
		} else if (isCheckoutRezervac(rezervac)) {
			returnRezervac = handleReceiveForCheckoutReservation(marinaProxy, rezervac, dateFrom, 
					dateTo, timeFrom, timeTo, berths, currentDate);
		}
		
		//reverse other confirmed or unconfirmed reservations of the boat
		List<Rezervac> oldConfirmedOrUnconfirmedReservationsForBoat = getAllConfirmedOrUnconfirmedByIdPlovilaAndDate(rezervac.getIdPlovila(), dateFrom);
		for (Rezervac oldConfirmedOrUnconfirmedRezervac : oldConfirmedOrUnconfirmedReservationsForBoat) {
			if (!NumberUtils.isEqualTo(oldConfirmedOrUnconfirmedRezervac.getId(), rezervac.getId())) {
				doReversalOnRezervac(marinaProxy, oldConfirmedOrUnconfirmedRezervac, RezervacStornoType.REZERVAC_RECEIVE.getCode(), null);
			}
		}
		return returnRezervac;
	}

	/**
	 * The stay replaces the transit dates and main berth outright. Its details are deleted and
	 * rebuilt, so a berth split that was booked earlier is lost.
	 */
	private Rezervac receiveBoatFromConfirmedTransitReservation(MarinaProxy marinaProxy, Rezervac rezervac, 
			Date dateFrom, Date dateTo, Date timeFrom, Date timeTo, List<NnprivezPlovilaMovementData> berths, Date currentDate) {
		NnprivezPlovilaMovementData mainBerth = berths.get(0);
		
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
		rezervac.setDatumRezervacije(dateFrom);
		rezervac.setDatumDo(dateTo);
		rezervac.setTimeFrom(timeFrom);
		rezervac.setTimeTo(timeTo);
		rezervac.setNobjekt(mainBerth.getObjekt());
		rezervac.setPrivez(mainBerth.getnPriveza());
		rezervac.setIdPrivez(mainBerth.getIdPrivez());
		updateRezervac(marinaProxy, rezervac, false);
		
		List<RezervacDetail> rdList = rezdetEJB.getAllRezervacDetailByIdRezervac(rezervac.getId());
		utilsEJB.deleteEntities(marinaProxy,rdList);
		
		rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, dateFrom, dateTo, timeFrom, timeTo, null, berths);
		rezdetEJB.checkinRezervacDetail(rezervac, rezervac.getDatumRezervacije());
		
		return rezervac;
	}

	/**
	 * Parts of the stay outside the contract period become separate transit reservations. Later
	 * assignments to returnRezervac win, so the contract is returned whenever it starts today or
	 * earlier. Example: contract 10 to 20, stay 5 to 25, today 25. This gives a transit 5 to 10
	 * that is checked in and then checked out, a transit 20 to 25 that is checked in, and the
	 * contract, which is fully covered, checked in and then checked out.
	 */
	private Rezervac receiveBoatFromConfirmedContractReservation(MarinaProxy marinaProxy, Rezervac rezervac, 
			Date dateFrom, Date dateTo, Date timeFrom, Date timeTo, List<NnprivezPlovilaMovementData> berths, Date currentDate) {
		Rezervac returnRezervac = rezervac;
		if (Utils.isBeforeWithoutTimeInstance(dateFrom, rezervac.getDatumRezervacije())) {
			Date transitUpperDateTo = Utils.isBeforeWithoutTimeInstance(dateTo, rezervac.getDatumRezervacije()) ? 
					dateTo : rezervac.getDatumRezervacije();
			Rezervac transitRezervac = createTransitReservationFromBoat(marinaProxy, rezervac.getIdPlovila(), 
					dateFrom, transitUpperDateTo, timeFrom, timeTo, berths);
			transitRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			rezdetEJB.checkinRezervacDetail(transitRezervac, transitRezervac.getDatumRezervacije());
			
			// The segment before the contract is closed when the stay continues into the contract
			// and that segment has already ended.
			if (Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumRezervacije()) 
					&& Utils.isBeforeOrEqualWithoutTimeInstance(transitRezervac.getDatumDo(), currentDate)) {
				transitRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
			}
			
			returnRezervac = transitRezervac;
		}
		
		if (Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
			Date transitUpperDateFrom = Utils.isAfterWithoutTimeInstance(dateFrom, rezervac.getDatumDo()) ? 
					dateFrom : rezervac.getDatumDo();
			Rezervac transitRezervac = createTransitReservationFromBoat(marinaProxy, rezervac.getIdPlovila(), 
					transitUpperDateFrom, dateTo, timeFrom, timeTo, berths);
			// The segment after the contract is only checked in once the contract has ended by
			// today.
			if (Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumDo(), currentDate)) {
				transitRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
				rezdetEJB.checkinRezervacDetail(transitRezervac, transitRezervac.getDatumRezervacije());
			}
			returnRezervac = transitRezervac;
		}
		
		// A contract starting after today keeps its status and details; only the transit segments
		// above are created for it.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumRezervacije(), currentDate)) {
			// The stay covers the whole contract, so its details are rebuilt on the new berths
			// with the contract's own dates and times.
			if (Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, rezervac.getDatumRezervacije()) 
					&& Utils.isAfterOrEqualWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
				rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
				
				List<RezervacDetail> rdList = rezdetEJB.getAllRezervacDetailByIdRezervac(rezervac.getId());
				utilsEJB.deleteEntities(marinaProxy, rdList);
				
				rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, rezervac.getDatumRezervacije(), 
						rezervac.getDatumDo(), rezervac.getTimeFrom(), rezervac.getTimeTo(), null, berths);
				rezdetEJB.checkinRezervacDetail(rezervac, rezervac.getDatumRezervacije());
				returnRezervac = rezervac;
			}
			
			// Arrival strictly inside the contract: the existing details are cut off at the
			// arrival date. New details run from arrival to the earlier of departure and contract
			// end, and check-in starts at arrival.
			if (Utils.isBetweenDatesWithoutTimeInstance(dateFrom, rezervac.getDatumRezervacije(), rezervac.getDatumDo(), false, false)) {
				rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
				
				List<RezervacDetail> rdList = rezdetEJB.getAllRezervacDetailByIdRezervac(rezervac.getId());
				rezdetEJB.updateRezervacDetailsDateTo(rdList, dateFrom);
				
				Date upperDateTo = Utils.isBeforeWithoutTimeInstance(dateTo, rezervac.getDatumDo()) ? dateTo : rezervac.getDatumDo();
				
				rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, dateFrom, upperDateTo, timeFrom, timeTo, null, berths);
				rezdetEJB.checkinRezervacDetail(rezervac, dateFrom);
				returnRezervac = rezervac;
			} else if (Utils.isBetweenDatesWithoutTimeInstance(dateTo, rezervac.getDatumRezervacije(), rezervac.getDatumDo(), false, false)) {
				rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
				
				List<RezervacDetail> rdList = rezdetEJB.getAllRezervacDetailByIdRezervac(rezervac.getId());
				utilsEJB.deleteEntities(marinaProxy,rdList);
				
				rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, rezervac.getDatumRezervacije(), 
						dateTo, rezervac.getTimeFrom(), timeTo, null, berths);
				rezdetEJB.checkinRezervacDetail(rezervac, rezervac.getDatumRezervacije());
				returnRezervac = rezervac;
			}
			
			// The contract is checked out once the stay runs past its end and that end is today or
			// earlier.
			if (Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo()) 
					&& Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumDo(), currentDate)) {
				rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
			}
			
			rezervac.setUserSpremembe(marinaProxy.getUser());
			rezervac.setDatumSpremembe(currentDate);
		}
		return returnRezervac;
	}

	/**
	 * Checks in the reservation and rebuilds its detail rows for the given berths. The first entry
	 * of berths is the main berth, so the list must not be empty. A contract reservation may be
	 * extended by a separate transit reservation.
	 */
	private Rezervac handleReceiveForCheckoutReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, Date timeFrom, Date timeTo, 
			List<NnprivezPlovilaMovementData> berths, Date currentDate) throws CheckException {
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
		
		NnprivezPlovilaMovementData mainBerth = berths.get(0);
		List<Long> idPrivezList = getIdPrivezListFromBerths(berths);
		if(isContractReservation(rezervac)) {
			dateTo = getFinalDateToForExtendedTransitReservation(rezervac, dateTo);
			// The final date runs past the contract's end, so the extra days go to a new transit
			// reservation.
			if(Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
				Rezervac transitRezervac = createExtendTransitReservationFromContractReservation(marinaProxy, rezervac, dateTo, mainBerth.getIdPrivez(), idPrivezList);
				// The contract has already ended by currentDate, so the boat now stays on the
				// transit reservation. That reservation is checked in and the contract is marked
				// as checked out.
				if(Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumDo(), currentDate)) {
					transitRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
					rezdetEJB.checkinRezervacDetail(transitRezervac, transitRezervac.getDatumRezervacije());
					rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
				}
			}
			if(settingsEJB.isShowRezervacOnReceiveAndDepartureOnSameDay(false)) {
				// Removes details for one day only, from dateFrom to dateFrom + 1.
				Date dateFromPlusOne = Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, 1);
				rezdetEJB.deleteAllRezervacDetailByIdRezervacAndDateRange(marinaProxy, rezervac.getId(), dateFrom, dateFromPlusOne);
			}
		} else {
			if(isTransitReservation(rezervac)){
				// A transit reservation takes the new period and main berth as given. All its old
				// details are deleted so they can be recreated below.
				rezervac.setDatumRezervacije(dateFrom);
				rezervac.setDatumDo(dateTo);
				rezervac.setTimeFrom(timeFrom);
				rezervac.setTimeTo(timeTo);
				fillRezervacWithBerthData(rezervac, mainBerth.getIdPrivez(), mainBerth.getObjekt(), mainBerth.getnPriveza());
				rezdetEJB.deleteAllRezervacDetailByIdRezervac(marinaProxy, rezervac.getId());
			} 
		}
		
		Date rezervacDetailDateTo = dateTo;
		Date rezervacDetailTimeTo = timeTo;
		// Contract details stop at the contract's own end date and time. The days after that
		// belong to the transit reservation created above.
		if(isContractReservation(rezervac) && Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
			rezervacDetailDateTo = rezervac.getDatumDo();
			rezervacDetailTimeTo = rezervac.getTimeTo();
		}
		// Creates one checked-in detail per berth, all with the same period.
		for(Long idPrivez : idPrivezList) {
			rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), idPrivez, dateFrom, rezervacDetailDateTo, timeFrom, rezervacDetailTimeTo,
					Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()), YesNoKey.YES.engVal(), null);
		}
		// Runs after all details exist so that adjacent periods can be merged.
		rezdetEJB.joinConnectedPeriodsRezervacDetail(rezervac);
		return rezervac;
	}

	/**
	 * Produces "id, from - to, berth", with the dates in the marina's locale.
	 */
	private String getBasicInfoFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		StringBuilder sb = new StringBuilder();
		sb.append(rezervac.getId()).append(", ");
		sb.append(FormatUtils.formatDateByLocale(rezervac.getDatumRezervacije(), marinaProxy.getLocale())).append(" - ");
		sb.append(FormatUtils.formatDateByLocale(rezervac.getDatumDo(), marinaProxy.getLocale())).append(", ");
		sb.append(rezervac.getPrivez());
		return sb.toString();
	}

	/**
	 * Does nothing if the boat has no checked-in reservation. The temporary dates come from the
	 * first of the last completed check-in details.
	 */
	private void updateBoatTemporaryDateToFromCheckinRezervacAndTimes(MarinaProxy marinaProxy, Long idPlovila, Date timeFrom, Date timeTo) {
		List<Rezervac> checkinRezervacForBoat = getAllRezervacCheckinByIdPlovila(idPlovila);
		if(Utils.isNullOrEmpty(checkinRezervacForBoat)) {
			return;
		}
		
		Rezervac checkinRezervac = checkinRezervacForBoat.get(0);
		List<RezervacDetail> lastCompletedCheckinRds = rezdetEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(checkinRezervac.getId());
		Date temporaryDateFrom = lastCompletedCheckinRds.get(0).getDatumOd();
		Date temporaryDateTo = lastCompletedCheckinRds.get(0).getDatumDo();
		// For a contract, the temporary end extends to the end of the next confirmed transit
		// reservation for the same boat, if there is one.
		if(isContractReservation(checkinRezervac)) {
			Rezervac transitAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy, checkinRezervac, RezervacVrsta.TRANZIT.getCode());
			if(Objects.nonNull(transitAfterContractRezervac)) {
				temporaryDateTo = transitAfterContractRezervac.getDatumDo();
			}
		}
		updateVesselTemporaryDates(idPlovila, temporaryDateFrom, timeFrom, true, temporaryDateTo, timeTo);
	}

	@Override
	public void cancelBoatRecieveFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// An id of 0 counts as no reservation. A reservation id takes priority over a boat id.
		if (moveData.getIdRezervacije() != null && !moveData.getIdRezervacije().equals(0L)) {
			cancelBoatRecieve(marinaProxy, moveData.getIdRezervacije(), moveData.getDateToCalc());
		} else if (moveData.getIdPlovila() != null) {
			cancelBoatRecieveFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getDateToCalc(), moveData.getComment());
		}
	}

	private void cancelBoatRecieveFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateTo, String comment) throws CheckException {
		cancelBoatRecieveFromBoat(marinaProxy, em.find(Plovila.class, idPlovila), dateTo, comment);
	}

	private void cancelBoatRecieveFromBoat(MarinaProxy marinaProxy, Plovila plovilo, Date dateTo, String comment) throws CheckException {
		if(plovilo == null) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}

		Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), true);
		cancelBoatRecieve(marinaProxy, rezervac, dateTo);
		moveEJB.makeVesselCancelRecieve(marinaProxy, plovilo.getId_2(), dateTo, comment);
	}

	private void cancelBoatRecieve(MarinaProxy marinaProxy, Long idRezervac, Date dateTo) throws CheckException {
		cancelBoatRecieve(marinaProxy, em.find(Rezervac.class, idRezervac), dateTo);
	}	

	/**
	 * Only validates. It throws unless the reservation exists and is checked in.
	 */
	private void cancelBoatRecieve(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		if(rezervac == null) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));
		}

		if (!NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA"));
		}
	}

	@Override
	public void swapBoatsFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		swapBoatsFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getDateFromCalc(), moveData.getDateToCalc(), moveData.getIdPlovila2());
	}

	/**
	 * A swap must not start after today, and each boat must be on exactly one temporary berth.
	 */
	private void swapBoatsFromBoat(MarinaProxy marinaProxy, Long fromIdPlovila, Date fromDateFrom, Date fromDateTo, Long toIdPlovila) throws CheckException {
		if(Utils.isAfterWithoutTimeInstance(fromDateFrom, utilsEJB.getCurrentDBDate())) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_SWAP_IN_FUTURE_IS_NOT_POSSIBLE"));
		}

		List<Nnprivez> fromBerths = nnprivezEJB.getTemporaryBerthsByIdPlovila(fromIdPlovila);
		List<Nnprivez> toBerths = nnprivezEJB.getTemporaryBerthsByIdPlovila(toIdPlovila);
		if(fromBerths.size() == 1 && toBerths.size() == 1) {
			// Raise the target berth limit while both boats briefly share it during the swap
			for(Nnprivez toBerth : toBerths) {
				toBerth.setLimit(toBerth.getLimit().intValue() + 1);
			}
			// The first boat moves onto the second boat's berth while that boat is still there.
			// The second boat then goes to the freed berth. It passes a null dateTo, so it keeps
			// its own reservation end.
			moveBoatFromBoat(marinaProxy, fromIdPlovila, fromDateFrom, fromDateTo, null, getNnprivezPlovilaMovementDataFromWholeBerths(toBerths), null);
			moveBoatFromBoat(marinaProxy, toIdPlovila, fromDateFrom, null, null, getNnprivezPlovilaMovementDataFromWholeBerths(fromBerths), null);
			for(Nnprivez toBerth : toBerths) {
				toBerth.setLimit(toBerth.getLimit().intValue() - 1);
			}
		} else {
			throw new CheckException(marinaProxy.getTranslation("BOAT_SWAP_ON_MULTIPLE_BERTHS_IS_NOT_POSSIBLE"));
		}
	}

	private List<NnprivezPlovilaMovementData> getNnprivezPlovilaMovementDataFromWholeBerths(List<Nnprivez> wholeBerths) {
		List<NnprivezPlovilaMovementData> berthDataList = new ArrayList<>();
		for(Nnprivez wholeBerth : wholeBerths) {
			berthDataList.add(new NnprivezPlovilaMovementData(wholeBerth.getIdPrivez(), wholeBerth.getNPriveza(), wholeBerth.getObjekt(), wholeBerth.getKategorija()));
		}
		return berthDataList;
	}

	@Override
	public void moveBoatFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// The reservation path is used only when there is no boat id (null or 0). With neither id,
		// nothing happens. In this path the dates are passed as both dates and times.
		if(moveData.getIdRezervacije() != null &&  !moveData.getIdRezervacije().equals(0L) 
				&& (moveData.getIdPlovila() == null || moveData.getIdPlovila() == 0)) {
			moveBoat(marinaProxy, moveData.getIdRezervacije(),moveData.getDateFrom(), moveData.getDateTo(), moveData.getDateFrom(), 
					moveData.getDateTo(), moveData.getMoveType(), moveData.getPrivezi(), null);
		} else if(Objects.nonNull(moveData.getIdPlovila())) {
			moveBoatFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getDateFrom(), moveData.getDateTo(), moveData.getMoveType(), moveData.getPrivezi(), moveData.getIdRezervacFrom());
		}
	}

	/**
	 * Runs in its own transaction. A CheckException is only logged, so the caller never sees the
	 * failure.
	 */
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void moveBoatFromBoatInNewTransaction(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo, List<Long> berthIds) {
		try {
			moveBoatFromBoat(marinaProxy, idPlovila, dateFrom, dateTo, berthIds);
		} catch (CheckException e) {
			Logger.log(e);
		}
	}

	@Override
	public void moveBoatFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, List<Long> berthIds) throws CheckException {
		moveBoatFromBoat(marinaProxy, idPlovila, dateFrom, null, berthIds);
	}

	private void moveBoatFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo, List<Long> berthIds) throws CheckException {
		moveBoatFromBoat(marinaProxy, idPlovila, dateFrom, dateTo, null, 
				nnprivezEJB.getNnprivezPlovilaMovementDataListFromIdPrivezList(berthIds), null);
	}

	private void moveBoatFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo, String moveType, 
			List<NnprivezPlovilaMovementData> berths, Long idRezervacFrom) throws CheckException {
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(plovilo == null) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}

		Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), true);
		Date dateNow = utilsEJB.getCurrentDBDateWithoutTime();
		
		Date moveDateFrom = Utils.truncDate(dateFrom);
		// A null dateTo means the move lasts until the reservation ends.
		Date moveDateTo = dateTo == null ? rezervac.getDatumDo() : CommonUtils.getTruncDateTo(dateTo);
		// An empty or reversed range becomes one day. For example, from the 10th to the 10th
		// becomes the 10th to the 11th.
		if(Utils.isBeforeOrEqualWithoutTimeInstance(moveDateTo, moveDateFrom)) {
			moveDateTo = Utils.addDaysToCurrentDateAndReturnNewDate(moveDateFrom, 1);
		}
		// While the reservation is still running, the move must reach at least tomorrow. For
		// example, today the 5th, reservation to the 20th, and move end the 3rd gives a move end
		// of the 6th.
		if(Utils.isAfterWithoutTimeInstance(rezervac.getDatumDo(), dateNow) && Utils.isBeforeOrEqualWithoutTimeInstance(moveDateTo, dateNow)) {
			moveDateTo = Utils.addDaysToCurrentDateAndReturnNewDate(dateNow, 1);
		}
		
		moveBoatFromRezervac(marinaProxy, rezervac, moveDateFrom, moveDateTo, dateFrom, dateTo, moveType, berths, idRezervacFrom);
		// The vessel's movement is recorded only for moves starting today or earlier. Future moves
		// change only the reservation.
		if(Utils.isBeforeOrEqualWithoutTimeInstance(moveDateFrom, dateNow)) {
			moveEJB.moveVessel(marinaProxy, plovilo.getId_2(), dateFrom, dateTo, berths);
		}
		
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(rezervac, dateFrom, true, dateTo);
	}

	private void moveBoat(MarinaProxy marinaProxy, Long idRezervac, Date dateFrom, Date dateTo, Date timeFrom, Date timeTo,
			String moveType, List<NnprivezPlovilaMovementData> berths, Long idRezervacFrom) throws CheckException {
		moveBoatFromRezervac(marinaProxy, em.find(Rezervac.class, idRezervac), dateFrom, dateTo, timeFrom, timeTo, moveType, berths, idRezervacFrom);
	}

	private void moveBoatFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, Date timeFrom, Date timeTo, 
			String moveType, List<NnprivezPlovilaMovementData> berths, Long idRezervacFrom) throws CheckException {
		Date moveDateFrom = Utils.truncDate(dateFrom);
		Date moveDateTo = CommonUtils.getTruncDateTo(dateTo);
		
		// The move starts before this reservation. The earlier checked-out reservation covers that
		// part. It is set back to checked in only while it is moved, and then the current
		// reservation is moved over its whole period.
		if(Utils.isBeforeWithoutTimeInstance(moveDateFrom, rezervac.getDatumRezervacije())) {
			Rezervac lastCheckoutReservation = getLastCheckoutReservationForBoat(rezervac.getIdPlovila(), moveDateFrom);
			if(lastCheckoutReservation != null ) {
				lastCheckoutReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
				moveBoat(marinaProxy, lastCheckoutReservation, moveDateFrom, moveDateTo, timeFrom, timeTo, moveType, berths);
				lastCheckoutReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
				moveBoat(marinaProxy, rezervac, rezervac.getDatumRezervacije(), rezervac.getDatumDo(), rezervac.getTimeFrom(), rezervac.getTimeTo(), moveType, berths);
				// Returns early, so in this branch idRezervacFrom is never reversed.
				return;
			} else {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE", 
						marinaProxy.getTranslation("DATE_FROM"), FormatUtils.formatDateByLocale(rezervac.getDatumRezervacije(), marinaProxy.getLocale())));
			}
		}
		moveBoat(marinaProxy, rezervac, moveDateFrom, moveDateTo, timeFrom, timeTo, moveType, berths);
		if(Objects.nonNull(idRezervacFrom)) {
			doReversalOnRezervac(marinaProxy, idRezervacFrom, RezervacStornoType.REZERVAC_RECEIVE.getCode(), null);
		}
	}

	/**
	 * Returns null when the list is empty or holds only nulls. Otherwise it returns the first
	 * entry.
	 */
	private Rezervac getLastCheckoutReservationForBoat(Long idPlovila, Date date) {
		List<Rezervac> lastCheckoutReservations = getAllCheckoutByIdPlovilaAndDateRange(idPlovila, date);
		if(Utils.isNullOrEmptyOrFullOfNulls(lastCheckoutReservations)) {
			return null;
		}
		return lastCheckoutReservations.get(0);
	}

	/**
	 * Moves a reservation to new berths for the given dates. Validation runs before anything is
	 * changed, and a CheckException from any check leaves the reservation untouched.
	 */
	private void moveBoat(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, Date timeFrom,
			Date timeTo, String moveType, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		if (rezervac == null) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));
		}

		checkMovementDates(marinaProxy, dateFrom, dateTo);
		checkMovementBerths(marinaProxy, berths);

		if (Utils.isBeforeWithoutTimeInstance(dateFrom, rezervac.getDatumRezervacije())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
							marinaProxy.getTranslation("DATE_FROM"),
							FormatUtils.formatDateByLocale(rezervac.getDatumRezervacije(), marinaProxy.getLocale())));
		}

		List<Long> idPrivezList = getIdPrivezListFromBerths(berths);
		checkForOneReservationPerBerthOrBoatInDateRange(marinaProxy, dateFrom, dateTo, Arrays.asList(rezervac.getId()),
				idPrivezList, rezervac.getIdPlovila());
		checkForReservationInContractExtensionDateRange(marinaProxy, dateFrom, dateTo, Arrays.asList(rezervac.getId()),
				idPrivezList);

		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		// Moving from today or an earlier day is allowed only when the reservation has status
		// REZERVACIJA_PRIJAVLJENA.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, currentDate) && !NumberUtils.isEqualTo(rezervac.getStatusRezervac(), 
				Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA"));
		}

		// The first berth supplies the reservation's own berth data, so berths must hold at least
		// one entry.
		NnprivezPlovilaMovementData privez = berths.get(0);
		Rezervac extendTransitReservation = null;
		// Existing details in the range are released before new ones are created for the same
		// dates.
		rezdetEJB.freeRezervacDetailForRezervac(marinaProxy, rezervac, dateFrom, dateTo);
		deletePlannedMovementInHistoryIfAny(marinaProxy, rezervac, dateFrom, dateTo);
		// Only an end date later than the reservation's end changes the reservation itself.
		// Without a contract the end is simply extended. With a contract the extra days go to a
		// separate transit reservation.
		if (Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
			if (rezervac.getIdPogodbe() == null) {
				rezervac.setDatumDo(dateTo);
				fillRezervacWithBerthData(rezervac, privez.getIdPrivez(), privez.getObjekt(), privez.getnPriveza());
			} else {
				extendTransitReservation = createExtendTransitReservationFromContractReservationWithOldReversal(marinaProxy,
						rezervac, dateTo, privez.getIdPrivez(), getIdPrivezListFromBerths(berths));
				// The end is read after the extension call, so the details created below stay
				// within the contract reservation's range.
				dateTo = rezervac.getDatumDo();
			}
		}
		rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, dateFrom, dateTo, timeFrom, timeTo, null,
				berths);
		rezdetEJB.joinConnectedPeriodsRezervacDetail(rezervac);
		// For a move starting today or earlier, the day of the move is marked complete and the
		// days from dateTo onward are marked not complete.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, currentDate)) {
			rezdetEJB.setCompleteForRezervacDetailOnDate(marinaProxy, rezervac, dateFrom);
			rezdetEJB.setUncompleteRezervacDetailsFromDate(marinaProxy, rezervac, dateTo);
		}
		// Check-in is redone only when a transit extension was created and the contract
		// reservation has already ended by today.
		if (isContractReservation(rezervac) && Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumDo(), currentDate)
				&& Objects.nonNull(extendTransitReservation)) {
			recheckinReservationsForVessel(marinaProxy, rezervac.getIdPlovila(),
					extendTransitReservation.getDatumRezervacije(), null);
		}
		if (rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
	}

	/**
	 * A failure here is logged and not rethrown, so the move continues even if the planned
	 * movement cannot be deleted.
	 */
	private void deletePlannedMovementInHistoryIfAny(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo) {
		if (Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, utilsEJB.getCurrentDBDate())) {
			List<RezervacDetail> lastCompletedRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(rezervac.getId());
			if (!Utils.isNullOrEmpty(lastCompletedRds)) {
				try {
					deletePlannedMovement(marinaProxy, rezervac.getId(), lastCompletedRds.get(0).getDatumDo(), false);
				} catch (CheckException e) {
					Logger.log(e);
				}
			}
		}
	}

	@Override
	public void moveReservation(MarinaProxy marinaProxy, Long idRezervac, List<Long> idPrivezList) {
		updateReservationBerths(marinaProxy, idRezervac, idPrivezList);
	}

	/**
	 * Runs in its own transaction. A CheckException is only logged, so the caller never sees it.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void performFastCheckinOrCheckoutForBoatInNewTransaction(MarinaProxy marinaProxy,
			FastBoatCheckData fastBoatCheckData, Long idPlovila, boolean inMarina) {
		try {
			performFastCheckinOrCheckoutForBoat(marinaProxy, fastBoatCheckData, idPlovila, inMarina);
		} catch (CheckException e) {
			Logger.log(e);
		}
	}

	/**
	 * Does nothing without a unique checked-in reservation or an existing boat. Only the
	 * checked-in boat that is not in the marina case acts; inMarina true is a no-op.
	 */
	private void performFastCheckinOrCheckoutForBoat(MarinaProxy marinaProxy, FastBoatCheckData fastBoatCheckData, Long idPlovila,
			boolean inMarina) throws CheckException {
		Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, idPlovila);
		if (Objects.isNull(rezervac)) {
			return;
		}
		Plovila boat = utilsEJB.findEntity(Plovila.class, idPlovila);
		if (Objects.isNull(boat)) {
			return;
		}

		if (rezervac.isCheckin() && !inMarina) {
			performFastCheckoutForBoat(marinaProxy, rezervac, boat, fastBoatCheckData.getCheckoutDate());
		}
	}

	private void performFastCheckoutForBoat(MarinaProxy marinaProxy, Rezervac rezervac, Plovila boat, LocalDate checkoutDate)
			throws CheckException {
		// Reservations that are neither transit nor contract are left as they are.
		if (rezervac.isTransit()) {
			performFastCheckoutForTransitBoat(marinaProxy, boat, checkoutDate);
		} else if (rezervac.isContract()) {
			performFastCheckoutForContractBoat(marinaProxy, boat, checkoutDate);
		}
	}

	private void performFastCheckoutForTransitBoat(MarinaProxy marinaProxy, Plovila boat, LocalDate checkoutDate)
			throws CheckException {
		finalDepartureFromBoat(marinaProxy, boat, DateUtils.convertLocalDateToDate(checkoutDate),
				marinaProxy.getTranslation("FAST_BOAT_CHECKOUT"));
	}

	private void performFastCheckoutForContractBoat(MarinaProxy marinaProxy, Plovila boat, LocalDate checkoutDate)
			throws CheckException {
		// Without the return-day setting no temporary exit is recorded.
		Integer returnDayValue = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.FAST_BOAT_CHECKIN_RETURN_DAY,
				false);
		if (Objects.isNull(returnDayValue)) {
			return;
		}

		// Temporary exit lasts until the next configured weekday
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		DayOfWeek returnDay = DaysInWeek.fromValue(returnDayValue).getDayOfWeek();
		// next() is strictly after today: on a Wednesday with Friday configured the return is 2
		// days later, and with Wednesday configured it is 7 days later. The base is the DB date,
		// not checkoutDate.
		LocalDate returnDate = currentDate.with(TemporalAdjusters.next(returnDay));
		temporaryExitFromBoat(marinaProxy, boat.getId_2(), DateUtils.convertLocalDateToDate(checkoutDate),
				DateUtils.convertLocalDateToDate(returnDate));
	}

	@Override
	public void contractReturnFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData moveData)
			throws CheckException {
		// A non-zero reservation id together with a missing or zero boat id selects the
		// reservation path, using the calc dates as the range and the plain dates as times. Any
		// non-null boat id, zero included, selects the boat path. With neither, nothing happens.
		if ((moveData.getIdRezervacije() != null && !moveData.getIdRezervacije().equals(0L))
				&& (moveData.getIdPlovila() == null || moveData.getIdPlovila().longValue() == 0)) {
			contractReturn(marinaProxy, moveData.getIdRezervacije(), moveData.getDateFromCalc(), moveData.getDateToCalc(),
					moveData.getDateFrom(), moveData.getDateTo(), moveData.getPrivezi(), null);
		} else if (moveData.getIdPlovila() != null) {
			contractReturnFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getDateFrom(), moveData.getDateTo(),
					moveData.getPrivezi(), moveData.getIdRezervacFrom());
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void contractReturnFromBoatInNewTransaction(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom) {
		try {
			contractReturnFromBoat(marinaProxy, idPlovila, dateFrom);
		} catch (CheckException e) {
			Logger.log(e);
		}
	}

	private void contractReturnFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom) throws CheckException {
		List<Long> contractBerthIds = priveziEJB.getAllContractBerthIdsByIdPlovila(idPlovila);
		contractReturnFromBoat(marinaProxy, idPlovila, dateFrom, contractBerthIds);
	}

	@Override
	public void contractReturnFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, List<Long> berthIds) throws CheckException {
		contractReturnFromBoat(marinaProxy, idPlovila, dateFrom, null, berthIds);
	}

	private void contractReturnFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo, List<Long> berthIds)
			throws CheckException {
		contractReturnFromBoat(marinaProxy, idPlovila, dateFrom, dateTo,
				nnprivezEJB.getNnprivezPlovilaMovementDataListFromIdPrivezList(berthIds), null);
	}

	private void contractReturnFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berths, Long idRezervacFrom) throws CheckException {
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		if (plovilo == null) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}
		// The boat's current end is captured before the return so the alarm is confirmed against
		// the value it had before the change.
		Date trenutnoDo = plovilo.getTrenutnoDo();
		Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), true);
		if (Objects.isNull(dateTo)) {
			dateTo = rezervac.getDatumDo();
		}
		Date returnDateFrom = Utils.truncDate(dateFrom);
		Date returnDateTo = CommonUtils.getTruncDateTo(dateTo);
		// A return that starts and ends on the same day D is widened to end on D+1.
		if (Utils.isEqualWithoutTimeInstance(returnDateFrom, returnDateTo)) {
			returnDateTo = Utils.addDaysToCurrentDateAndReturnNewDate(returnDateTo, 1);
		}

		contractReturn(marinaProxy, rezervac, returnDateFrom, returnDateTo, dateFrom, dateTo, berths, idRezervacFrom);
		// The physical vessel movement is recorded only when the return starts today or earlier.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(returnDateFrom, utilsEJB.getCurrentDBDate())) {
			moveEJB.makeContractVesselReturn(marinaProxy, plovilo.getId_2(), dateFrom, dateTo, berths);
		}
		// Flushed so the lookup below sees the changes made by contractReturn. The checked-in
		// reservation is read again because it may now be a different one.
		em.flush();
		Rezervac newRezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), true);
		RangeData checkinCheckoutTimes = getRangeDataFromCheckinCheckoutTimes(returnDateFrom, returnDateTo);
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(newRezervac, checkinCheckoutTimes.getDateFrom(), true,
				checkinCheckoutTimes.getDateTo());
		alarmEJB.checkAndConfirmAlarm("CONTRACT_BERTH", plovilo.getId_2().toString(), trenutnoDo);
	}

	private void contractReturn(MarinaProxy marinaProxy, Long idRezervac, Date dateFrom, Date dateTo, Date timeFrom,
			Date timeTo, List<NnprivezPlovilaMovementData> berths, Long idRezervacFrom) throws CheckException {
		contractReturn(marinaProxy, em.find(Rezervac.class, idRezervac), dateFrom, dateTo, timeFrom, timeTo, berths,
				idRezervacFrom);
	}

	private void contractReturn(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, Date timeFrom, Date timeTo,
			List<NnprivezPlovilaMovementData> berths, Long idRezervacFrom) throws CheckException {
		// A missing end date defaults to the reservation's end. A missing reservation is rejected
		// by the checks that follow.
		if (Objects.isNull(dateTo) && Objects.nonNull(rezervac)) {
			dateTo = rezervac.getDatumDo();
		}
		performChecksBeforeContractReturn(marinaProxy, rezervac, dateFrom, dateTo, berths);

		// Temporary-exit transit reservations branch on the contract id. Otherwise a start after
		// the end takes the after-range path, and everything else takes the in-range path.
		if (RezervacStatusRezervac.fromCode(rezervac.getStatusRezervac()) == RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD
				&& isTransitReservation(rezervac)) {
			if (rezervac.getIdPogodbe() != null) {
				performContractReturnForExpiredContractReservation(marinaProxy, rezervac, dateFrom, timeFrom, berths);
			} else {
				performReturnForTransitReservation(marinaProxy, rezervac, dateFrom, dateTo, berths);
			}
		} else if (Utils.isAfterWithoutTimeInstance(dateFrom, dateTo)) {
			performContractReturnAfterNormalDateRange(marinaProxy, rezervac, dateFrom, timeFrom, berths);
		} else {
			performContractReturnInNormalDateRange(marinaProxy, rezervac, dateFrom, dateTo, berths);
		}
		// The source reservation is reversed only after the return has been booked.
		if (Objects.nonNull(idRezervacFrom)) {
			doReversalOnRezervac(marinaProxy, idRezervacFrom, RezervacStornoType.REZERVAC_RECEIVE.getCode(), null);
		}
		if (Objects.nonNull(rezervac)) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
	}

	private void performChecksBeforeContractReturn(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berths) throws CheckException {
		if (Objects.isNull(rezervac)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));
		}
		if (Objects.isNull(dateFrom)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_OF_ARRIVAL")));
		}
		if (Objects.isNull(dateTo)) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		// A contract reservation cannot be returned past its own end date.
		if (rezervac.isContract() && Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE",
					marinaProxy.getTranslation("DATE_TO"),
					FormatUtils.formatDateByLocale(rezervac.getDatumDo(), marinaProxy.getLocale())));
		}
		checkMovementBerths(marinaProxy, berths);
	}

	private void performContractReturnForExpiredContractReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom,
			Date timeFrom, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		if (Utils.isAfterWithoutTimeInstance(dateFrom, currentDate)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE",
					marinaProxy.getTranslation("DATE_TO"), FormatUtils.formatDateByLocale(currentDate, marinaProxy.getLocale())));
		}

		List<RezervacDetail> lastCompleteTempExitRds = rezdetEJB
				.getLastCompletedTempExitRezervacDetailsByIdRezervac(rezervac.getId());
		// The departure uses the end of the last completed temporary exit, unless there is none or
		// it lies after now; then dateFrom is used.
		Date lastCompleteTempExitDateTo = Utils.isNullOrEmpty(lastCompleteTempExitRds) ? null : lastCompleteTempExitRds.get(0).getDatumDo();
		Date departureDate = lastCompleteTempExitDateTo;
		if (departureDate == null || Utils.isAfterWithoutTimeInstance(departureDate, utilsEJB.getCurrentDBDate())) {
			departureDate = dateFrom;
		}
		finalDeparture(marinaProxy, rezervac.getId(), departureDate);
		// The new transit reservation covers one day, dateFrom to dateFrom+1, and is checked in
		// immediately.
		Rezervac transitRezervac = createTransitReservationFromBoat(marinaProxy, rezervac.getIdPlovila(), dateFrom,
				Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, 1), timeFrom, null, berths);
		transitRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
		rezdetEJB.checkinRezervacDetail(transitRezervac, transitRezervac.getDatumRezervacije());
	}

	private void performReturnForTransitReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berths) throws CheckException {
		// A start after the end gives a new end of dateFrom+1; otherwise the end becomes dateFrom.
		// For example, end on the 5th and start on the 8th gives the 9th, while start on the 3rd
		// gives the 3rd.
		Date dateToFinal = Utils.isAfterWithoutTimeInstance(dateFrom, dateTo) ? Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, 1) : dateFrom;
		shortenOrExtendReservation(marinaProxy, rezervac, dateToFinal);
		// Flushed so the in-range return reads the shortened or extended end date.
		em.flush();
		performContractReturnInNormalDateRange(marinaProxy, rezervac, dateFrom, dateTo, berths);
	}

	/**
	 * Handles a return from temporary exit that falls after the contract's normal range. The
	 * return date may not be later than today. The boat is checked back in either on the contract
	 * found at that date or on a new one-day transit, and the old reservation is marked checked
	 * out.
	 */
	private void performContractReturnAfterNormalDateRange(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date timeFrom,
			List<NnprivezPlovilaMovementData> berths) throws CheckException {
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		if (Utils.isAfterWithoutTimeInstance(dateFrom, currentDate)) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_TO"), FormatUtils.formatDateByLocale(currentDate, marinaProxy.getLocale())));
		}
		List<Rezervac> confirmedReservations = getAllConfirmedByDateRangeAndIdPlovila(Arrays.asList(new String[] { RezervacVrsta.POGODBA.getCode(), RezervacVrsta.TRANZIT.getCode() }),
				dateFrom, rezervac.getIdPlovila());
		// Only the first confirmed contract or transit is used. A list holding only nulls counts
		// as none.
		Rezervac firstConfirmedRezervac = Utils.isNullOrEmptyOrFullOfNulls(confirmedReservations) ? null : confirmedReservations.get(0);
		if (firstConfirmedRezervac != null && RezervacVrsta.fromCode(firstConfirmedRezervac.getVrsta()) == RezervacVrsta.POGODBA) {
			firstConfirmedRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			rezdetEJB.deleteAllRezervacDetailByIdRezervac(marinaProxy, firstConfirmedRezervac.getId());
			// The contract's details are rebuilt from the return date to its own end on the given
			// berths and marked complete, so the boat is shown as present from that date.
			rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, firstConfirmedRezervac, dateFrom, firstConfirmedRezervac.getDatumDo(),
					berths, YesNoKey.YES.engVal());
		} else {
			Rezervac transitRezervac = createTransitReservationFromBoat(marinaProxy, rezervac.getIdPlovila(), dateFrom,
					Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, 1), timeFrom, null, berths);
			transitRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			rezdetEJB.checkinRezervacDetail(transitRezervac, transitRezervac.getDatumRezervacije());
		}
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
	}

	/**
	 * Ends the last completed temporary exit at dateFrom and books the berths from dateFrom to
	 * dateTo. There must be a completed temporary exit detail, or a CheckException is thrown.
	 */
	private void performContractReturnInNormalDateRange(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berths) throws CheckException {
		List<RezervacDetail> lastCompleteTempExitRds = rezdetEJB.getLastCompletedTempExitRezervacDetailsByIdRezervac(rezervac.getId());
		if (Utils.isNullOrEmpty(lastCompleteTempExitRds)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
		}
		RezervacDetail lastCompleteTempExitRd = lastCompleteTempExitRds.get(0);
		Date dateFromForGettingLastRdsAfterTempExit = null;
		// A return on the exit's first day cancels the whole exit. The details that follow are
		// then looked up from the exit's end rather than from the return date.
		if (Utils.isEqualWithoutTimeInstance(dateFrom, lastCompleteTempExitRd.getDatumOd())) {
			dateFromForGettingLastRdsAfterTempExit = lastCompleteTempExitRd.getDatumDo();
			utilsEJB.deleteEntities(marinaProxy, lastCompleteTempExitRds);
		} else {
			dateFromForGettingLastRdsAfterTempExit = dateFrom;
			shortenOrExtendTempExitDuration(marinaProxy, rezervac, dateFrom);
		}
		List<RezervacDetail> firstRdsAfterTempExit = rezdetEJB.getRezervacDetailsByIdRezervacAndDateFrom(rezervac.getId(),
				dateFromForGettingLastRdsAfterTempExit);
		if (!Utils.isNullOrEmpty(firstRdsAfterTempExit)) {
			// Details after the exit that end on or before dateTo are replaced in full by the new
			// berth details. Otherwise only their start moves to dateTo, so nothing overlaps.
			if (Utils.isAfterOrEqualWithoutTimeInstance(dateTo, firstRdsAfterTempExit.get(0).getDatumDo())) {
				utilsEJB.deleteEntities(marinaProxy, firstRdsAfterTempExit);
			} else {
				rezdetEJB.updateRezervacDetailsDateFrom(firstRdsAfterTempExit, dateTo);
			}
		}
		// A return dated in the future is booked but left incomplete, and the reservation status
		// stays unchanged until the date is reached.
		boolean returnComplete = Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, utilsEJB.getCurrentDBDate());
		for (NnprivezPlovilaMovementData berth : berths) {
			rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), berth.getIdPrivez(), dateFrom, dateTo,
					Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()), returnComplete ? YesNoKey.YES.engVal() : null, null);
		}
		rezdetEJB.joinConnectedPeriodsRezervacDetail(rezervac);
		if (returnComplete) {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			updateRezervac(marinaProxy, rezervac);
		}
	}

	@Override
	public void temporaryExitFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// The reservation path is taken only when no boat id is given (null or 0). A boat id
		// always wins, and with neither id nothing happens.
		if (moveData.getIdRezervacije() != null && !moveData.getIdRezervacije().equals(0L) &&
				(moveData.getIdPlovila() == null || moveData.getIdPlovila().longValue() == 0L)) {
			// The calculated dates give the day range, while the raw dates are passed on for their
			// time of day.
			temporaryExit(marinaProxy, moveData.getIdRezervacije(), moveData.getDateFromCalc(), moveData.getDateToCalc(), moveData.getDateFrom(),
					moveData.getDateTo());
		} else if (moveData.getIdPlovila() != null) {
			temporaryExitFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getDateFrom(), moveData.getDateTo(),
					StringUtils.getBoolFromEngStr(moveData.getSublease()), moveData.getSubleasePayment());
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void temporaryExitFromBoatInNewTransaction(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo) {
		//Izvede se v novi transakciji, CheckException se samo zalogira.
		try {
			temporaryExitFromBoat(marinaProxy, idPlovila, dateFrom, dateTo);
		} catch (CheckException e) {
			Logger.log(e);
		}
	}

	private void temporaryExitFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo) throws CheckException {
		temporaryExitFromBoat(marinaProxy, idPlovila, dateFrom, dateTo, false, null);
	}

	private void temporaryExitFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo, boolean sublease,
			String subleasePayment) throws CheckException {
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		if (plovilo == null) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}
		Date tempExitDateFrom = Utils.truncDate(dateFrom);
		Date tempExitDateTo = CommonUtils.getTruncDateTo(dateTo);
		// The boat's checked-in reservation is resolved before the exit is applied. The vessel
		// movement is recorded only once the exit date is today or earlier.
		Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), true);
		temporaryExit(marinaProxy, rezervac, tempExitDateFrom, tempExitDateTo, dateFrom, dateTo);
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		if (Utils.isBeforeOrEqualWithoutTimeInstance(tempExitDateFrom, currentDate)) {
			moveEJB.moveContractVesselOnTemporaryExit(marinaProxy, plovilo.getId_2(), dateFrom, dateTo, sublease, subleasePayment);
		}
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(rezervac, dateFrom, true, dateTo);
	}

	private void temporaryExit(MarinaProxy marinaProxy, Long idRezervac, Date dateFrom, Date dateTo, Date timeFrom, Date timeTo)
			throws CheckException {
		temporaryExit(marinaProxy, utilsEJB.findEntity(Rezervac.class, idRezervac), dateFrom, dateTo, timeFrom, timeTo);
	}

	private void temporaryExit(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, Date timeFrom, Date timeTo)
			throws CheckException {
		performChecksBeforeTemporaryExit(marinaProxy, rezervac, dateFrom, dateTo);
		// A transit that ends before the exit's planned return is first resized to the return
		// date. It is flushed so that the detail changes below work against the new end date.
		if (isTransitReservation(rezervac) && Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
			shortenOrExtendTransitReservation(marinaProxy, rezervac, dateTo);
			utilsEJB.flush();
		}
		//Obdobje izhoda se omeji na obdobje rezervacije
		Date dateFromTrimmed = Utils.isAfterWithoutTimeInstance(dateFrom, rezervac.getDatumDo()) ? rezervac.getDatumDo() : dateFrom;
		Date dateToTrimmed = Utils.isBeforeWithoutTimeInstance(dateTo, rezervac.getDatumRezervacije()) ? rezervac.getDatumRezervacije() : dateTo;
		performTemporaryExitForNormalDateRange(marinaProxy, rezervac, dateFromTrimmed, dateToTrimmed, timeFrom, timeTo);
		statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
	}

	/**
	 * Rules: the reservation must exist, both dates must be set, dateFrom may not be after dateTo
	 * (a same-day exit is allowed), and the boat must be checked in.
	 */
	private void performChecksBeforeTemporaryExit(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo) throws CheckException {
		if (Objects.isNull(rezervac)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));
		}
		if (Objects.isNull(dateFrom)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("EXIT_DATE")));
		}
		if (Objects.isNull(dateTo)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PLANNED_DATE_OF_ARRIVAL")));
		}
		if (Utils.isAfterWithoutTimeInstance(dateFrom, dateTo)) {
			throw new CheckException(marinaProxy.getTranslation("EXIT_MUST_LAST_ONE_DAY"));
		}
		if (!NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA"));
		}
	}

	private void performTemporaryExitForNormalDateRange(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo,
			Date timeFrom, Date timeTo) {
		// Existing details in the range are released first. The temporary exit detail has no
		// berth, and it is complete only if the exit has already started.
		rezdetEJB.freeRezervacDetailForRezervac(marinaProxy, rezervac, dateFrom, dateTo);
		boolean tempExitComplete = Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, utilsEJB.getCurrentDBDate());
		rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), null, dateFrom, dateTo,
				timeFrom, timeTo, Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()),
				tempExitComplete ? YesNoKey.YES.engVal() : null, null);
		rezdetEJB.joinConnectedPeriodsRezervacDetail(rezervac);
		if (tempExitComplete) {
			// Once the exit has started, details from the return date on are made incomplete
			// because the boat is away. Only then does the reservation switch to temporary exit
			// status.
			rezdetEJB.setUncompleteRezervacDetailsFromDate(marinaProxy, rezervac, dateTo);
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode());
			updateRezervac(marinaProxy, rezervac);
		}
	}

	@Override
	public void finalDepartureFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		if (moveData.getIdRezervacije() != null && !moveData.getIdRezervacije().equals(0L) &&
				(moveData.getIdPlovila() == null || moveData.getIdPlovila().longValue() == 0L)) {
			finalDeparture(marinaProxy, moveData.getIdRezervacije(), Utils.truncDate(moveData.getDateTo()));
		} else if (moveData.getIdPlovila() != null) {
			finalDepartureFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getDateTo(), moveData.getComment(), moveData.getDepartureReasons());
		}
	}

	private void finalDepartureFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date departureDate, String reason,
			List<NndepartureReason> departureReasons) throws CheckException {
		finalDepartureFromBoat(marinaProxy, em.find(Plovila.class, idPlovila), departureDate, reason, true, departureReasons);
	}

	private void finalDepartureFromBoat(MarinaProxy marinaProxy, Plovila plovilo, Date departureDate, String reason) throws CheckException {
		finalDepartureFromBoat(marinaProxy, plovilo, departureDate, reason, true, null);
	}

	@Override
	public void finalDepartureFromBoat(MarinaProxy marinaProxy, Plovila plovilo, Date departureDate, String reason,
			boolean insertFinalDepartureEvent, List<NndepartureReason> departureReasons) throws CheckException {
		if (plovilo == null) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}
		Date finalDepartureDate = Utils.truncDate(departureDate);
		boolean actualMovement = (Utils.isBeforeOrEqualWithoutTimeInstance(finalDepartureDate, utilsEJB.getCurrentDBDateWithoutTime()));
		Long idDogodka = null;
		// The movement, the situation alarms and an event id exist only for departures dated today
		// or earlier. A future departure is stored with a null event id and status UNCOMPLETED.
		if (actualMovement) {
			idDogodka = moveEJB.makeVesselFinalDeparture(marinaProxy, plovilo.getId_2(), departureDate, reason);
			vesselSituationEJB.insertVesselAlarmsForSituationsToBeResolved(marinaProxy, NdogodekType.FINAL_DEPARTURE, plovilo.getId_2(), finalDepartureDate);
		}
		// A boat without a checked-in reservation still gets the departure, the date, the event
		// and the note.
		Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), false);
		if (rezervac != null) {
			finalDeparture(marinaProxy, rezervac, departureDate);
		}
		
		//Posodobi datum do na plovilu.
		plovilo.setTrenutnoDo(departureDate);
		em.merge(plovilo);
		
		if (insertFinalDepartureEvent) {
			vesselFinalDepartureEJB.insertFinalDepartureEventWithReasonsForBoat(marinaProxy, plovilo, DateUtils.convertDateToLocalDate(finalDepartureDate),
					idDogodka, reason,
					actualMovement ? NnfinalDepartureStatus.FinalDepartureStatus.COMPLETED : NnfinalDepartureStatus.FinalDepartureStatus.UNCOMPLETED, departureReasons);
		}
		
		if (settingsEJB.isWriteFinalDepartureToBoatNote(false)) {
			String vesselNote = marinaProxy.getTranslation("FINAL_DEPARTURE_ON", 
					FormatUtils.formatDateByLocale(finalDepartureDate, marinaProxy.getLocale()));
			if (!StringUtils.isBlank(reason)) {
				vesselNote = vesselNote + "\n" + marinaProxy.getTranslation("REASON_FOR_DEPARTURE") + ":\n" + reason;
			}
			vesselNoteEJB.insertNote(marinaProxy, plovilo.getId_2(), vesselNote);
		}
		
		if (rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
	}

	private void finalDeparture(MarinaProxy marinaProxy, Long idRezervac, Date departureDate) throws CheckException {
		finalDeparture(marinaProxy, em.find(Rezervac.class, idRezervac), departureDate);
	}

	private void finalDeparture(MarinaProxy marinaProxy, Rezervac rezervac, Date date) throws CheckException {
		Date departureDate = Utils.truncDate(date);
		doChecksBeforeFinalDeparture(marinaProxy, rezervac, departureDate);
		// When the reservation is cancelled, its status, its update and the joining of periods are
		// skipped.
		if (cancelReservationOnFinalDepartureIfNeeded(marinaProxy, rezervac, departureDate)) {
			return;
		} else {
			shortenOrExtendReservationOnFinalDeparture(marinaProxy, rezervac, departureDate);
		}
		// A future departure only resizes the reservation. The checked-out status is set once the
		// date is reached.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(departureDate, utilsEJB.getCurrentDBDateWithoutTime())) {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
		}
		updateRezervac(marinaProxy, rezervac);
		rezdetEJB.joinConnectedPeriodsRezervacDetail(rezervac);
		if (Objects.nonNull(rezervac)) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
	}

	/**
	 * Rules: the reservation must exist, the departure date must be set, and the boat must be
	 * checked in.
	 */
	private void doChecksBeforeFinalDeparture(MarinaProxy marinaProxy, Rezervac rezervac, Date departureDate) throws CheckException {
		if (Objects.isNull(rezervac)) {	
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));			
		}
		if (Objects.isNull(departureDate)) {			
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DEPARTURE_DATE")));			
		}
		if (!isCheckinRezervac(rezervac)) {			
			throw new CheckException(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA"));			
		}
	}

	/**
	 * Returns true when a departure on or before the reservation start cancels the reservation
	 * instead of shortening it.
	 */
	private boolean cancelReservationOnFinalDepartureIfNeeded(MarinaProxy marinaProxy, Rezervac rezervac, Date departureDate) throws CheckException {
		if (Utils.isBeforeOrEqualWithoutTimeInstance(departureDate, rezervac.getDatumRezervacije())) {
			boolean beforeDateCancelCondition = Utils.isBeforeWithoutTimeInstance(departureDate, rezervac.getDatumRezervacije());
			// A same-day departure keeps the reservation only when the setting to show same-day
			// receive and departure is on and the reservation is not a transit generated from a
			// contract.
			boolean sameDateCancelCondition = Utils.isEqualWithoutTimeInstance(departureDate, rezervac.getDatumRezervacije()) &&
					(!settingsEJB.isShowRezervacOnReceiveAndDepartureOnSameDay(false) ||
							wasTransitReservationGeneratedFromContract(rezervac));
			if (beforeDateCancelCondition || sameDateCancelCondition) {
				cancelRezervac(marinaProxy, rezervac, RezervacOdpovedType.SHORTEN_REZERVAC_FROM_END_BEFORE_START_DATE.getCode(), null);
				if (isContractReservation(rezervac)) {
					// Cancelling a contract also reverses the first confirmed transit that follows
					// it for the same boat.
					Rezervac transitAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy, rezervac, RezervacVrsta.TRANZIT.getCode());
					if (Objects.nonNull(transitAfterContractRezervac)) {
						doReversalOnRezervac(marinaProxy, transitAfterContractRezervac, RezervacStornoType.SHORTEN_REZERVAC_FROM_END_BEFORE_START_DATE.getCode(), null);
					}
				}
				return true;
			}
		}
		return false;
	}

	private boolean wasTransitReservationGeneratedFromContract(Rezervac rezervac) {
		// Only transit reservations qualify. A missing source reservation gives false.
		if (!rezervac.isTransit()) {
			return false;
		}
		Rezervac rezervacGeneratedFrom = utilsEJB.findEntity(Rezervac.class, rezervac.getIdRezervacGen());
		if (Objects.nonNull(rezervacGeneratedFrom) && rezervacGeneratedFrom.isContract()) {
			return true;
		}
		return false;
	}

	private void shortenOrExtendReservationOnFinalDeparture(MarinaProxy marinaProxy, Rezervac rezervac, Date departureDate) throws CheckException {
		Date newDateToForDeparture = getNewDateToOnDepartureFromRezervac(rezervac, departureDate);
		// A departure today or earlier, by database date, goes through the check-in path. A future
		// departure only changes the planned end.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(departureDate, utilsEJB.getCurrentDBDateWithoutTime())) {
			shortenOrExtendCheckinReservationFromEndSimplified(marinaProxy, rezervac, newDateToForDeparture, departureDate, false, false, null);
		} else {
			shortenOrExtendReservation(marinaProxy, rezervac, newDateToForDeparture);
		}
	}

	/**
	 * Returns the departure date plus one day in two cases; otherwise the departure date is
	 * returned unchanged. For example, a departure on the 10th gives the 11th.
	 */
	private Date getNewDateToOnDepartureFromRezervac(Rezervac rezervac, Date departureDate) {
		// First case: same-day display is enabled, the reservation starts on the departure day,
		// and its kind is missing or not active on the last day.
		if (settingsEJB.isShowRezervacOnReceiveAndDepartureOnSameDay(false)
				&& Utils.isEqualWithoutTimeInstance(rezervac.getDatumRezervacije(), departureDate)) {
			NvrstaRezervac reservationKind = utilsEJB.findEntity(NvrstaRezervac.class, rezervac.getVrsta());
			if (Objects.isNull(reservationKind) || !StringUtils.getBoolFromEngStr(reservationKind.getActiveLastDay())) {
				return Utils.addDaysToCurrentDateAndReturnNewDate(departureDate, 1);
			}
		}
		// Second case: a contract is kept valid on the departure day. Both ends of its period
		// count as inside.
		if (settingsEJB.isContractStillValidOnDepartureDate(false)
				&& rezervac.isContract() && Utils.isBetweenDatesWithoutTimeInstance(departureDate,
						rezervac.getDatumRezervacije(), rezervac.getDatumDo(), true, true)) {
			return Utils.addDaysToCurrentDateAndReturnNewDate(departureDate, 1);
		}
		return departureDate;
	}

	@Override
	public void deletePlannedMovement(MarinaProxy marinaProxy, Long idRezervac, Date dateFrom, boolean updateTempDateTo) throws CheckException {
		List<RezervacDetail> plannedMovementRds = rezdetEJB.getRezervacDetailsByIdRezervacAndDateFrom(idRezervac, dateFrom);
		// No rows for that start date, or no reservation, means nothing is changed and no error is
		// raised.
		if (Utils.isNullOrEmpty(plannedMovementRds)) {
			return;
		}
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		if (rezervac == null) {
			return;
		}
		RezervacDetail firstPlannedMovementRd = plannedMovementRds.get(0);
		// Only the first row's status is checked. It must be checked-in or temporary exit,
		// otherwise nothing is deleted.
		if (!NumberUtils.isEqualTo(firstPlannedMovementRd.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))
				&& !NumberUtils.isEqualTo(firstPlannedMovementRd.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))) {
			throw new CheckException(marinaProxy.getTranslation("WRONG_RESERVATION_STATUS"));
		}
		if (StringUtils.getBoolFromEngStr(firstPlannedMovementRd.getComplete())) {
			throw new CheckException(marinaProxy.getTranslation("MOVEMENT_WAS_ALREADY_COMPLETED"));
		}
		// The movement rows are deleted first, and their ids are then excluded from the lookup of
		// earlier rows, so the deleted rows are never extended below.
		utilsEJB.deleteEntities(marinaProxy, plannedMovementRds);
		List<Long> plannedMovementRdIds = plannedMovementRds.stream().map(RezervacDetail::getIdRezervacDetail).collect(Collectors.toList());
		List<RezervacDetail> beforePlannedMovementRds = rezdetEJB.getRezervacDetailsByIdRezervacAndDateToExcludedByIdList(
				idRezervac, dateFrom, plannedMovementRdIds);
		if (!Utils.isNullOrEmpty(beforePlannedMovementRds)) {
			// Earlier rows that ended where the removed movement started are stretched to its end
			// date, closing the gap before adjacent periods are merged.
			rezdetEJB.updateRezervacDetailsDateTo(beforePlannedMovementRds, firstPlannedMovementRd.getDatumDo());
		}
		// Merging runs only after the dates have been stretched, so periods made contiguous by the
		// deletion join into one row.
		rezdetEJB.joinConnectedPeriodsRezervacDetail(rezervac);
		if (updateTempDateTo) {
			updateVesselTemporaryDatesFromLastCompletedRezervacDetails(rezervac, null, true, null);
		}
	}

	private void fillRezervacWithCommonData(Rezervac rezervac, MarinaProxy marinaProxy,
			Date datumRezervacije, Date datumDo, Date timeFrom, Date timeTo, String vrsta, Long statusRezervac) {
		rezervac.setDatumRezervacije(datumRezervacije);
		rezervac.setDatumDo(datumDo);
		rezervac.setTimeFrom(timeFrom);
		rezervac.setTimeTo(timeTo);
		// Creator and creation time are overwritten on every call, using the database clock.
		rezervac.setUserKreiranja(marinaProxy.getUser());
		rezervac.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		rezervac.setVrsta(vrsta);
		rezervac.setStatusRezervac(statusRezervac);
	}

	private void fillRezervacWithBerthData(Rezervac rezervac, Long idPrivez, String objekt, String nPriveza) {
		rezervac.setIdPrivez(idPrivez);
		rezervac.setNobjekt(objekt);
		rezervac.setPrivez(nPriveza);
	}

	@Override
	public void fillRezervacWithBerthData(Rezervac rezervac, Nnprivez nnprivez) {
		if (nnprivez != null) {
			fillRezervacWithBerthData(rezervac, nnprivez.getIdPrivez(), nnprivez.getObjekt(), nnprivez.getNPriveza());
		}
	}

	@Override
	public void fillRezervacWithOwnerData(Rezervac rezervac, Kupci kupci) {
		if (kupci != null) {
			// Owner name and surname both come from the surname. A missing owner id becomes 0.
			rezervac.setIdLastnika(NumberUtils.zeroIfNull(kupci.getId_2()));
			rezervac.setNaziv(kupci.getPriimek());
			rezervac.setPriimek(kupci.getPriimek());
			rezervac.setIme(kupci.getIme());
			rezervac.setEmail(kupci.getEmail());
			rezervac.setTelefon(kupci.getTelefon1());
			// The mobile phone number is kept in the owner's telex field. The reverse mapping in
			// setOwnerDataFromRezervac uses the same pairing.
			rezervac.setMobilePhone(kupci.getTelex());
			rezervac.setNaslov(kupci.getNaslov());
			rezervac.setMesto(kupci.getMesto());
			rezervac.setPosta(kupci.getPosta());
			rezervac.setState(kupci.getState());
			rezervac.setIdState(kupci.getIdState());
			rezervac.setNdrzava(kupci.getNdrzava());
			rezervac.setYachtClubId(kupci.getYachtClubId());
			rezervac.setKodaJezika(kupci.getKodaJezika());
			rezervac.setPet(kupci.getPet());
		}
	}

	@Override
	public void fillRezervacWithVesselData(Rezervac rezervac, Plovila plovila) {
		if (plovila != null) {
			rezervac.setIdPlovila(NumberUtils.zeroIfNull(plovila.getId_2()));
			rezervac.setPlovilo(plovila.getIme());
			rezervac.setDolzina(plovila.getDolzina());
			rezervac.setSirina(plovila.getSirina());
			rezervac.setVisina(plovila.getVisina());
			rezervac.setGrez(plovila.getGrez());
			rezervac.setNtip(plovila.getNtip());
			rezervac.setLastPort(plovila.getLastPort());
			rezervac.setNextPort(plovila.getNextPort());
			rezervac.setRegNum(plovila.getRegistrskaN());
			rezervac.setnZavarovalnePolice(plovila.getNZavarovalnePolice());
			rezervac.setDatumZavarovanje(plovila.getDatumZavarovanje());
			rezervac.setInsuranceCompany(plovila.getZavarovalnica());
			rezervac.setIdTipa(plovila.getIdTipa());
			rezervac.setIdProizvajalca(plovila.getIdProizvajalca());
			rezervac.setIdAmperageType(plovila.getIdAmperageType());
			rezervac.setFuelType(plovila.getFuelType());
		}
	}

	@Override
	public void setOwnerDataFromRezervac(Kupci kupci, Rezervac rezervac) {
		kupci.setPriimek(rezervac.getPriimek());
		kupci.setIme(rezervac.getIme());
		kupci.setEmail(rezervac.getEmail());
		kupci.setTelefon1(rezervac.getTelefon());
		kupci.setTelex(rezervac.getMobilePhone());
		kupci.setNaslov(rezervac.getNaslov());
		kupci.setMesto(rezervac.getMesto());
		kupci.setPosta(rezervac.getPosta());
		kupci.setState(rezervac.getState());
		kupci.setIdState(rezervac.getIdState());
		kupci.setNdrzava(rezervac.getNdrzava());
		kupci.setYachtClubId(rezervac.getYachtClubId());
		kupci.setKodaJezika(rezervac.getKodaJezika());
		kupci.setPet(rezervac.getPet());
		// An enquiry is created only when some enquiry field is filled. An existing enquiry is
		// reused.
		if (rezervac.areAnyOwnerEnquiryFieldsFilled()) {
			Enquiry enquiry = kupci.getEnquiry();
			if (Objects.isNull(enquiry)) {
				enquiry = new Enquiry();
				kupci.setEnquiry(enquiry);
			}
			enquiry.setPreferredSide(rezervac.getPreferredSide());
		}
		// New reservations have no stored documents. For saved ones, the owner's files are
		// replaced by ones built from the reservation's active documents.
		if (!rezervac.isNewEntry()) {
			List<DocumentFile> rezervacFiles = documentFileEJB.getAllActiveDocumentFilesByTablenameAndIdMaster(
					"REZERVAC", rezervac.getId());
			kupci.setOwnerFiles(ownerFileEJB.createOwnerFilesFromDocumentFiles(rezervacFiles));
		}
	}

	private Plovila getVesselFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		// A known vessel is loaded and linked to this reservation. An unknown one is built in
		// memory from the reservation and not inserted.
		if (rezervac.isVesselKnown()) {
			Plovila plovila = utilsEJB.findEntity(Plovila.class, rezervac.getIdPlovila());
			plovila.setIdRezervac(rezervac.getId());
			return plovila;
		}
		Plovila plovila = new Plovila();
		setVesselDataFromRezervac(marinaProxy, plovila, rezervac);
		return plovila;
	}

	@Override
	public void setVesselDataFromRezervac(MarinaProxy marinaProxy, Plovila plovila, Rezervac rezervac) {
		plovila.setIdRezervac(rezervac.getId());
		plovila.setIme(rezervac.getPlovilo());
		plovila.setDolzina(rezervac.getDolzina());
		plovila.setSirina(rezervac.getSirina());
		plovila.setVisina(rezervac.getVisina());
		plovila.setGrez(rezervac.getGrez());
		plovila.setNtip(rezervac.getNtip());
		plovila.setLastPort(rezervac.getLastPort());
		plovila.setNextPort(rezervac.getNextPort());
		plovila.setRegistrskaN(rezervac.getRegNum());
		plovila.setNZavarovalnePolice(rezervac.getnZavarovalnePolice());
		plovila.setDatumZavarovanje(rezervac.getDatumZavarovanje());
		plovila.setZavarovalnica(rezervac.getInsuranceCompany());
		plovila.setIdTipa(rezervac.getIdTipa());
		plovila.setIdProizvajalca(rezervac.getIdProizvajalca());
		plovila.setIdAmperageType(rezervac.getIdAmperageType());
		plovila.setFuelType(rezervac.getFuelType());
		// Same rule as for owner files: only saved reservations can carry an insurance document.
		// Without one, the vessel's insurance data is set to null.
		if (!rezervac.isNewEntry()) {
			DocumentFile boatInsurance = documentFileEJB.getLastActiveDocumentFileByTablenameAndIdMasterAndIdType(marinaProxy,
					"REZERVAC", rezervac.getId(), DocumentFile.IdType.BOAT_INSURANCE);
			plovila.setBoatInsuranceFileData(Objects.isNull(boatInsurance) ? null : boatInsurance.getFileData());
		}
	}

	@Override
	public void createNewOwnerAndBoatFromReservation(MarinaProxy marinaProxy, Rezervac rezervac) {
		// The owner is inserted before the vessel so the new vessel gets the new owner's id.
		if (!rezervac.isOwnerKnown()) {
			Kupci owner = new Kupci();
			setOwnerDataFromRezervac(owner, rezervac);
			kupciEJB.insertKupci(marinaProxy, owner);
			rezervac.setIdLastnika(owner.getId_2());
		}
		if (!rezervac.isVesselKnown()) {
			Plovila plovila = new Plovila();
			plovila.setIdLastnika(rezervac.getIdLastnika());
			setVesselDataFromRezervac(marinaProxy, plovila, rezervac);
			plovilaEJB.insertPlovila(marinaProxy, plovila);
			rezervac.setIdPlovila(plovila.getId_2());
		}
	}

	@Override
	public Long insertOwnerAndUpdateRezervacWithOwnerData(MarinaProxy marinaProxy, Long idRezervac, Kupci kupci) {
		// The insert runs first so the owner's id is set before it is copied. An id that is still
		// null is stored as 0.
		Long idLastnika = kupciEJB.insertKupci(marinaProxy, kupci);
		updateRezervacWithOwnerData(idRezervac, kupci);
		return idLastnika;
	}

	@Override
	public Long insertVesselAndUpdateRezervacWithVesselData(MarinaProxy marinaProxy, Long idRezervac, Plovila plovila) {
		Long idPlovila = plovilaEJB.insertPlovila(marinaProxy, plovila);
		updateRezervacWithVesselData(idRezervac, plovila);
		return idPlovila;
	}

	@Override
	public void changeOwnershipAndUpdateRezervacWithOwnerData(MarinaProxy marinaProxy, UserDecisions userDecisions,
			Long idRezervac, Kupci kupci, Long idPlovila) throws UserInputRequiredException {
		// Ownership changes first. If user input is required, the exception leaves the
		// reservation's owner data unchanged.
		plovilaEJB.changeOwnershipOfVessel(marinaProxy, userDecisions, idPlovila, kupci.getId_2());
		updateRezervacWithOwnerData(idRezervac, kupci);
	}

	@Override
	public void updateRezervacWithOwnerData(Long idRezervac, Kupci kupci) {
		// A missing reservation is silently ignored.
		Rezervac rezervac = em.find(Rezervac.class, idRezervac);
		if (rezervac != null) {
			fillRezervacWithOwnerData(rezervac, kupci);
		}
	}

	@Override
	public void updateRezervacWithVesselData(Long idRezervac, Plovila plovila) {
		Rezervac rezervac = em.find(Rezervac.class, idRezervac);
		if (rezervac != null) {
			fillRezervacWithVesselData(rezervac, plovila);
		}
	}

	@Override
	public void updateReservationBerths(MarinaProxy marinaProxy, Long idRezervac, List<Long> idPrivezList) {
		// An empty list changes nothing. The first berth becomes the reservation's berth, and all
		// berths go to the detail rows.
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return;
		}
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, idPrivezList.get(0));
		fillRezervacWithBerthData(rezervac, berth);
		rezdetEJB.updateRezervacDetailFromRezervacAndBerths(marinaProxy, rezervac, idPrivezList);
	}

	@Override
	public Long getVRezervacFilterResultsCount(MarinaProxy marinaProxy, VRezervac vRezervacFilterData) {
		// Counts detail rows of the view, not reservations, so it matches the paged list's row
		// count.
		String queryStr = createQueryStringWithoutSortCondition(vRezervacFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, vRezervacFilterData, queryStr);
		return query.getSingleResult();
	}

	@Override
	public List<VRezervac> getVRezervacFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VRezervac vRezervacFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getRezervacSortCriteria(marinaProxy, "V", propSortStates);
		// The sort clause refers to alias "V", which must match the alias in the base query.
		String queryStr = createQueryStringWithoutSortCondition(vRezervacFilterData, false) + sortCriteria;
		TypedQuery<VRezervac> query = setParametersAndReturnQuery(marinaProxy, VRezervac.class, vRezervacFilterData, queryStr);
		// -1 for both start index and count means no paging
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	private String createQueryStringWithoutSortCondition(VRezervac vRezervacFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V.idRezervacDetail) FROM VRezervac V ");
		} else {
			queryBuilder.append("SELECT V FROM VRezervac V ");
		}
		// Parameters are bound separately in setParametersAndReturnQuery and must match the names
		// this WHERE clause uses.
		queryBuilder.append(createWhereQueryForVRezervacByFilter(vRezervacFilterData));
		return queryBuilder.toString();
	}

/*
 * Stateless bean that builds JPQL over the VRezervac view for reservation lists and the marina
 * state display.
 */

	private String createWhereQueryForVRezervacByFilter(VRezervac vRezervacFilterData) {
		StringBuilder queryBuilder = new StringBuilder();
		// Base clause that every later condition joins with "AND ". Only rows with a detail are
		// returned.
		queryBuilder.append("WHERE V.idRezervacDetail IS NOT NULL ");		
		
		if(!StringUtils.isBlank(vRezervacFilterData.getPlovilo())) queryBuilder.append("AND UPPER(V.plovilo) LIKE :plovilo ");
		if(!StringUtils.isBlank(vRezervacFilterData.getNaziv())) queryBuilder.append("AND UPPER(V.naziv) LIKE :naziv ");
		if(vRezervacFilterData.getrIdPrivez() != null) queryBuilder.append("AND V.rIdPrivez = :rIdPrivez ");
		if(vRezervacFilterData.getRdIdPrivez() != null) queryBuilder.append("AND V.rdIdPrivez = :rdIdPrivez ");
		if (Objects.nonNull(vRezervacFilterData.getRdIdLocation()))
			queryBuilder.append("AND V.rdIdLocation = :rdIdLocation ");
		if(!StringUtils.isBlank(vRezervacFilterData.getRdNPriveza())) queryBuilder.append("AND UPPER(V.rdNPriveza) LIKE :privez ");
		if(!StringUtils.isBlank(vRezervacFilterData.getRdObjekt())) queryBuilder.append("AND UPPER(V.rdObjekt) = :rdObjekt ");
		if(!StringUtils.isBlank(vRezervacFilterData.getRdOccupancyStatistics())) queryBuilder.append("AND V.rdOccupancyStatistics = :rdOccupancyStatistics ");
		if(!StringUtils.isBlank(vRezervacFilterData.getVrsta())) queryBuilder.append("AND UPPER(V.vrsta) = :vrsta ");
		if(vRezervacFilterData.getIdPlovila() != null) queryBuilder.append("AND V.idPlovila = :idPlovila ");
		if(vRezervacFilterData.getIdLastnika() != null) queryBuilder.append("AND V.idLastnika = :idLastnika ");
		if(vRezervacFilterData.getIdRezervac() != null) queryBuilder.append("AND V.idRezervac = :idRezervac ");
		if(vRezervacFilterData.getIdRezervacExclude() != null) queryBuilder.append("AND V.idRezervac <> :idRezervacExclude ");
		// A list holding only nulls adds no clause. The binding uses the same check, so clause and
		// parameter stay paired.
		if (!Utils.isNullOrEmptyOrFullOfNulls(vRezervacFilterData.getIdRezervacExcludeList())) queryBuilder.append("AND V.idRezervac NOT IN :idRezervacExcludeList ");
		// Day-level overlap: the detail ends on or after dateFrom and starts strictly before
		// dateTo. Example: with a filter from the 10th to the 12th, a detail from the 8th to the
		// 10th matches, and one from the 12th to the 14th does not.
		if(vRezervacFilterData.getRdDateFrom() != null) queryBuilder.append("AND TRUNC(V.rdDateTo) >= :dateFrom ");
		if(vRezervacFilterData.getRdDateTo() != null) queryBuilder.append("AND TRUNC(V.rdDateFrom) < :dateTo ");
		if(vRezervacFilterData.getrDateFromMin() != null) queryBuilder.append("AND TRUNC(V.rDateFrom) >= :rDateFromMin ");
		if(vRezervacFilterData.getrDateToMax() != null) queryBuilder.append("AND TRUNC(V.rDateTo) <= :rDateToMax ");
		// Unlike the TRUNC pair above, this compares full timestamps with strict inequality. A
		// detail that ends exactly at rdDateFromExact is excluded.
		if(vRezervacFilterData.getRdDateFromExact() != null) queryBuilder.append("AND V.rdDateTo > :rdDateFromExact ");
		if(vRezervacFilterData.getRdDateToExact() != null) queryBuilder.append("AND V.rdDateFrom < :rdDateToExact ");
		if(!StringUtils.isBlank(vRezervacFilterData.getKupciIdMember())) queryBuilder.append("AND UPPER(V.kupciIdMember) LIKE :kupciIdMember ");
		if(!StringUtils.isBlank(vRezervacFilterData.getKupciIntCode())) queryBuilder.append("AND UPPER(V.kupciIntCode) LIKE :kupciIntCode ");
		if(vRezervacFilterData.getIdRezervacPeriod() != null) queryBuilder.append("AND V.idRezervacPeriod = :idRezervacPeriod ");		
		if(!Utils.isNullOrEmpty(vRezervacFilterData.getVrstaList())) queryBuilder.append("AND V.vrsta IN :vrstaList ");
		if(!Utils.isNullOrEmpty(vRezervacFilterData.getStatusRezervacList())) queryBuilder.append("AND V.rStatusRezervac IN :statusRezervacList ");
		if (Utils.getPrimitiveFromBoolean(vRezervacFilterData.getRdBerthPresentOnGraphics())) {
				queryBuilder.append("AND V.rdIdPrivez IN (SELECT NS.idPrivez FROM NnprivezSvg NS) ");
		}
		if (StringUtils.isNotBlank(vRezervacFilterData.getOwnerNotified())) {
			// "N" also matches rows where ownerNotified is null. Any other non-blank value filters
			// on 'Y'. No parameter is bound for these literals.
			if (StringUtils.areTrimmedUpperStrEql(vRezervacFilterData.getOwnerNotified(), YesNoKey.NO.engVal())) {
				queryBuilder.append("AND (UPPER(V.ownerNotified) = 'N' OR V.ownerNotified IS NULL) ");	
			} else {
				queryBuilder.append("AND UPPER(V.ownerNotified) = 'Y' ");
			}
		}
		if (StringUtils.isNotBlank(vRezervacFilterData.getGroupReservationName())) {
			queryBuilder.append("AND UPPER(V.groupReservationName) LIKE :groupReservationName ");	
		}
		if (Utils.getPrimitiveFromBoolean(vRezervacFilterData.getGroupReservation())) {
			queryBuilder.append("AND V.idRezervacGroup IS NOT NULL ");
		}
		
		// Always appended, so detail status is limited to -10, 1, 3 and 4 whatever else is
		// filtered. statusRezervacList narrows rStatusRezervac, not this column.
		queryBuilder.append("AND ").append("(V.rdStatusRezervac IN (-10, 1, 3, 4)) ");

		return queryBuilder.toString();
	}

	/**
	 * Every named parameter bound here must match a clause added by
	 * createWhereQueryForVRezervacByFilter under the same condition. JPA rejects a query with an
	 * unbound parameter and rejects binding a name the query lacks. The two methods must change
	 * together.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VRezervac vRezervacFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		// With partial search on, text filters become contains-matches ("abc" gives "%ABC%").
		// Otherwise they are prefix matches ("ABC%").
		String startParam = "";
		if (settingsEJB.isDefaultPartialSearch(true)) {
			startParam = "%";
		}
		
		if(!StringUtils.isBlank(vRezervacFilterData.getPlovilo())) {
			query.setParameter("plovilo", new StringBuilder(startParam).append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getPlovilo())).append("%").toString());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getNaziv())) {
			query.setParameter("naziv", new StringBuilder(startParam).append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getNaziv())).append("%").toString());
		}
		if(vRezervacFilterData.getrIdPrivez() != null) {
			query.setParameter("rIdPrivez", vRezervacFilterData.getrIdPrivez());
		}
		if(vRezervacFilterData.getRdIdPrivez() != null) {
			query.setParameter("rdIdPrivez", vRezervacFilterData.getRdIdPrivez());
		}
		if (Objects.nonNull(vRezervacFilterData.getRdIdLocation())) {
			query.setParameter("rdIdLocation", vRezervacFilterData.getRdIdLocation());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getRdNPriveza())) {
			// Berth number is always a prefix match and ignores the partial-search setting.
			query.setParameter("privez", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getRdNPriveza()))).append("%").toString());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getRdObjekt())) {
			query.setParameter("rdObjekt", StringUtils.toUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getRdObjekt()));
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getRdOccupancyStatistics())) {
			query.setParameter("rdOccupancyStatistics", vRezervacFilterData.getRdOccupancyStatistics());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getVrsta())) {
			query.setParameter("vrsta", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getVrsta()));
		}
		if(vRezervacFilterData.getIdPlovila() != null) {
			query.setParameter("idPlovila", vRezervacFilterData.getIdPlovila());
		}
		if(vRezervacFilterData.getIdLastnika() != null) {
			query.setParameter("idLastnika", vRezervacFilterData.getIdLastnika());
		}
		if(vRezervacFilterData.getIdRezervac() != null) {
			query.setParameter("idRezervac", vRezervacFilterData.getIdRezervac());
		}
		if(vRezervacFilterData.getIdRezervacExclude() != null) {
			query.setParameter("idRezervacExclude", vRezervacFilterData.getIdRezervacExclude());
		}
		if (!Utils.isNullOrEmptyOrFullOfNulls(vRezervacFilterData.getIdRezervacExcludeList())) {
			query.setParameter("idRezervacExcludeList", vRezervacFilterData.getIdRezervacExcludeList());
		}
		if(vRezervacFilterData.getRdDateFrom() != null) {
			query.setParameter("dateFrom", vRezervacFilterData.getRdDateFrom(), TemporalType.DATE);
		}
		if(vRezervacFilterData.getRdDateTo() != null) {
			query.setParameter("dateTo", vRezervacFilterData.getRdDateTo(), TemporalType.DATE);
		}
		if(vRezervacFilterData.getrDateFromMin() != null) {
			query.setParameter("rDateFromMin", vRezervacFilterData.getrDateFromMin(), TemporalType.DATE);
		}
		if(vRezervacFilterData.getrDateToMax() != null) {
			query.setParameter("rDateToMax", vRezervacFilterData.getrDateToMax(), TemporalType.DATE);
		}
		if(vRezervacFilterData.getRdDateFromExact() != null) {
			// Bound without TemporalType.DATE so the time of day takes part in the comparison.
			query.setParameter("rdDateFromExact", vRezervacFilterData.getRdDateFromExact());
		}
		if(vRezervacFilterData.getRdDateToExact() != null) {
			query.setParameter("rdDateToExact", vRezervacFilterData.getRdDateToExact());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getKupciIdMember())) {
			query.setParameter("kupciIdMember", 
					new StringBuilder(startParam).append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getKupciIdMember())).append("%").toString());
		}
		if(!StringUtils.isBlank(vRezervacFilterData.getKupciIntCode())) {
			query.setParameter("kupciIntCode", 
					new StringBuilder(startParam).append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getKupciIntCode())).append("%").toString());
		}
		if(vRezervacFilterData.getIdRezervacPeriod() != null) {
			query.setParameter("idRezervacPeriod", vRezervacFilterData.getIdRezervacPeriod());
		}				 
		if(!Utils.isNullOrEmpty(vRezervacFilterData.getVrstaList())) {
			query.setParameter("vrstaList", vRezervacFilterData.getVrstaList());
		}
		if(!Utils.isNullOrEmpty(vRezervacFilterData.getStatusRezervacList())) {
			query.setParameter("statusRezervacList", vRezervacFilterData.getStatusRezervacList());
		}
		if (StringUtils.isNotBlank(vRezervacFilterData.getGroupReservationName())) {
			query.setParameter("groupReservationName", new StringBuilder(startParam).append(StringUtils
					.trimAndSetToUpperCase(marinaProxy.getLocale(), vRezervacFilterData.getGroupReservationName()))
					.append("%").toString());
		}
		
		return query;
	}

	/**
	 * A null or empty sort map falls back to rdDateFrom with the flag false. "idRezervacDetail" is
	 * passed in both cases.
	 */
	private String getRezervacSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("rdDateFrom", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idRezervacDetail", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idRezervacDetail", propertiesSortStates);
		}
	}

	@Override
	public List<VRezervac> getAllVRezervacByFilter(MarinaProxy marinaProxy, VRezervac vRezervacFilterData) {
		// The fixed ORDER BY keeps results in detail-id order.
		String queryStr = new StringBuilder("SELECT V FROM VRezervac V ").		
				append(createWhereQueryForVRezervacByFilter(vRezervacFilterData)).
				append("ORDER BY V.idRezervacDetail").toString();
		
		TypedQuery<VRezervac> query = setParametersAndReturnQuery(marinaProxy, VRezervac.class, vRezervacFilterData, queryStr);
		
		return query.getResultList();
	}

	@Override
	public List<VRezervac> getAllCurrentlyPresentByBerths(List<Nnprivez> nnprivezList) {
		if(!Utils.isNullOrEmpty(nnprivezList)) {
			TypedQuery<VRezervac> query = em.createNamedQuery("VRezervac.getAllCurrentlyPresentIdPrivezList", VRezervac.class);
			query.setParameter("idPrivezList", nnprivezEJB.getIdPrivezListByNnprivezList(nnprivezList));
			return query.getResultList();
		}
		return new ArrayList<>();
		
	}

	@Override
	public List<VRezervac> getAllReservationsForMarinaState(MarinaStateFilterBindData marinaStateFilterData, Nnpomol nnpomolFilterData) {
		String queryStr = getQueryStringForReservationsOnMarinaState(marinaStateFilterData, nnpomolFilterData);
		TypedQuery<VRezervac> query = em.createQuery(queryStr, VRezervac.class);		
		setQueryParametersForReservationsOnMarinaState(query, marinaStateFilterData, nnpomolFilterData);		
		List<VRezervac> resultList = query.getResultList();
		//odstrani rezervacije, ki se koncajo na zacetni dan filtra in na zadnji dan niso aktivne
		filterReservationsOnMarinaStateBasedOnFilterData(resultList, marinaStateFilterData);		
		return resultList;
	}

	private String getQueryStringForReservationsOnMarinaState(MarinaStateFilterBindData marinaStateFilterData, Nnpomol nnpomolFilterData) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT V FROM VRezervac V, NnprivezSvg N, Nnpomol NP, Nnprivez NN WHERE ");
		// Present-boats mode is based on the database CURRENT_DATE and uses no :dateFrom/:dateTo.
		// That is why they are bound only outside this mode.
		if (marinaStateFilterData.isShowOnlyPresentBoats()) {
			// Status 1 keeps only the row for the latest complete detail that has begun by today.
			// Status 2 keeps the latest complete detail. Status -10 rows are always kept.
			queryBuilder.append("((TRUNC(V.rdDateFrom) <= TRUNC(CURRENT_DATE) AND TRUNC(V.rdDateTo) > TRUNC(CURRENT_DATE) AND V.rStatusRezervac = 1 ").
				append("AND TRUNC(V.rdDateFrom) = (SELECT TRUNC(MAX(R.datumOd)) FROM RezervacDetail R WHERE R.statusRezervac = 1 AND R.complete = 'Y' AND R.idRezervac = V.idRezervac) ) ").
				append("OR V.rdStatusRezervac = -10 ").
				append("OR (V.rStatusRezervac = 2 AND TRUNC(V.rdDateFrom) = (SELECT TRUNC(MAX(R.datumOd)) FROM RezervacDetail R WHERE R.statusRezervac = 2 AND R.complete = 'Y' AND R.idRezervac = V.idRezervac))) ");
		} else if (Utils.isAfterOrEqualWithoutTimeInstance(marinaStateFilterData.getDateFrom(), utilsEJB.getCurrentDBDateWithoutTime())) {
			// For a range starting today or later, status 1 keeps the earliest detail that
			// overlaps the range, so one row remains per reservation. Status 3 and 4 keep every
			// overlapping detail. Both range ends are inclusive here.
			queryBuilder.append("((TRUNC(V.rdDateFrom) <= :dateTo AND TRUNC(V.rdDateTo) >= :dateFrom AND V.rStatusRezervac = 1 ").
				append("AND TRUNC(V.rdDateFrom) = (SELECT TRUNC(MIN(R.datumOd)) FROM RezervacDetail R WHERE TRUNC(R.datumOd) <= :dateTo AND TRUNC(R.datumDo) >= :dateFrom AND R.statusRezervac = 1 AND R.idRezervac = V.idRezervac) ) ").
				append("OR V.rdStatusRezervac = -10 ").
				append("OR (V.rStatusRezervac = 2 AND TRUNC(V.rdDateFrom) = (SELECT TRUNC(MAX(R.datumOd)) FROM RezervacDetail R WHERE R.statusRezervac = 2 AND R.complete = 'Y' AND R.idRezervac = V.idRezervac))").
				append("OR (TRUNC(V.rdDateFrom) <= :dateTo AND TRUNC(V.rdDateTo) >= :dateFrom AND V.rStatusRezervac IN (3, 4)) ) ");				
		} else {
			// For a range starting in the past, every detail overlapping the range is returned
			// regardless of status.
			queryBuilder.append("(TRUNC(V.rdDateFrom) <= :dateTo AND TRUNC(V.rdDateTo) >= :dateFrom) ");						
		}
		// The inner join means only reservations on berths that have an NnprivezSvg row appear.
		// :nnpomolType is always present, so it must always be bound.
		queryBuilder.append("AND V.rdIdPrivez = N.idPrivez ").
			append("AND N.idPrivez = NN.idPrivez AND NN.kategorija = NP.sifra AND NP.nnpomolType = :nnpomolType ");
		
		if (Objects.nonNull(marinaStateFilterData.getIdLastnika())) {
			queryBuilder.append("AND V.idLastnika = :idLastnika ");
		}
		
		if (Objects.nonNull(nnpomolFilterData)) {
			if (!StringUtils.isBlank(nnpomolFilterData.getSifra())) {
				queryBuilder.append("AND NP.sifra = :nnpomolSifra ");
			}
			if (nnpomolFilterData.getNnlocationId() != null) {
				queryBuilder.append("AND NP.nnlocationId = :nnlocationId ");
			}
		}		
		queryBuilder.append("ORDER BY V.idRezervacDetail");
		return queryBuilder.toString();
	}

	private void setQueryParametersForReservationsOnMarinaState(TypedQuery<VRezervac> query, MarinaStateFilterBindData marinaStateFilterData, Nnpomol nnpomolFilterData) {
		if (!marinaStateFilterData.isShowOnlyPresentBoats()) {
			query.setParameter("dateFrom", marinaStateFilterData.getDateFrom(), TemporalType.DATE);
			query.setParameter("dateTo", marinaStateFilterData.getDateTo(), TemporalType.DATE);
		}				
		
		if (Objects.nonNull(marinaStateFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", marinaStateFilterData.getIdLastnika());
		}
		
		if (Objects.nonNull(nnpomolFilterData)) {
			// A blank code selects regular pier types. A given code switches to the shelf type and
			// that specific code.
			if (StringUtils.isBlank(nnpomolFilterData.getSifra())) {
				query.setParameter("nnpomolType", NnpomolType.REGULAR.getCode());
			} else {
				query.setParameter("nnpomolType", NnpomolType.SHELF.getCode());
				query.setParameter("nnpomolSifra", nnpomolFilterData.getSifra());
			}
			if (nnpomolFilterData.getNnlocationId() != null) {
				query.setParameter("nnlocationId", nnpomolFilterData.getNnlocationId());
			}
		} else {
			query.setParameter("nnpomolType", NnpomolType.REGULAR.getCode());
		}
	}

	/**
	 * Mutates resultList in place. Rows whose detail ends on the filter's first day are removed
	 * unless that last day still counts as active.
	 */
	private void filterReservationsOnMarinaStateBasedOnFilterData(List<VRezervac> resultList, MarinaStateFilterBindData marinaStateFilterData) {
		Predicate<VRezervac> inactiveLastDayPredicate = v -> {
			return Utils.isEqualWithoutTimeInstance(v.getRdDateTo(), marinaStateFilterData.getDateFrom())
					&& !isReservationActiveOnLastDay(v);
		};
		resultList.removeIf(inactiveLastDayPredicate);

	}

	/**
	 * A single-day detail is always kept. A detail ending before the reservation's end is also
	 * kept, because the stay continues in another detail (detail 10th–12th within a reservation
	 * 10th–15th). Only a detail ending on the reservation's last day is decided by a flag.
	 */
	private boolean isReservationActiveOnLastDay(VRezervac rezervac) {
		if (Utils.isEqualWithoutTimeInstance(rezervac.getRdDateFrom(), rezervac.getRdDateTo())) {
			return true; //rezervacijo upostevamo
		} else if (Utils.isEqualWithoutTimeInstance(rezervac.getRdDateTo(), rezervac.getrDateTo())){
			// A midnight end time uses activeLastDay. Any other time uses activeLastDayWithTimes.
			if (Utils.isMidnight(rezervac.getRdDateTo())) {
				return StringUtils.getBoolFromEngStr(rezervac.getActiveLastDay());
			} else {
				return StringUtils.getBoolFromEngStr(rezervac.getActiveLastDayWithTimes());
			}
		} else {
			return true; //rezervacijo upostevamo
		}
	}	

/*
 * Builds and runs dynamic JPQL searches for berths that match a berth filter and a reservation
 * filter.
 */

	// Reservation dimensions are reduced by this factor before being compared with berth dimensions
	private static final BigDecimal FREE_BERTH_DIMENSION_DEVIATION_FACTOR = new BigDecimal("0.9");

	/**
	 * Returns berths matching both filters, ordered by the marina's sort criteria with optional
	 * name and length keys in front.
	 */
	@Override
	public List<Nnprivez> getNnprivezRezervacFilterResultList(final MarinaProxy marinaProxy, final int startIndex, final int count,
			final Nnprivez nnprivezFilterData, final VRezervac rezervacFilterData, final boolean checkBerthAndRezervacDimensions) {
		String queryIdStr = createQueryStringWithoutSortConditionForNnprivezRezervac(nnprivezFilterData, false,
				rezervacFilterData, checkBerthAndRezervacDimensions);
		String orderByQuery = getBerthOrderByQueryString(marinaProxy, nnprivezFilterData);
		queryIdStr = new StringBuilder(queryIdStr).append(orderByQuery).toString();
		TypedQuery<Nnprivez> query = setParametersAndReturnQueryForNnprivezRezervac(marinaProxy, Nnprivez.class,
				queryIdStr, nnprivezFilterData, rezervacFilterData, checkBerthAndRezervacDimensions);
		
		// Passing -1 for both startIndex and count returns every matching berth without paging;
		// any other pair is applied as offset and page size.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String getBerthOrderByQueryString(final MarinaProxy marinaProxy, final Nnprivez nnprivezFilterData) {
		String orderByQuery = nnprivezEJB.getNnprivezSortCriteria(marinaProxy, "N", null);
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getSortByName()) 
				|| Utils.getPrimitiveFromBoolean(nnprivezFilterData.getSortByLength())) { 
			// Drops everything up to and including "ORDER BY " from the default sort, so the
			// chosen keys go first and the default keys follow as tie-breakers. Example: "ORDER BY
			// N.x" with both flags set becomes "ORDER BY N.NPriveza, N.dolzina, N.x".
			orderByQuery = orderByQuery.substring((orderByQuery.indexOf("ORDER BY") + "ORDER BY".length() + 1));
			String newOrderBy = "ORDER BY ";
			
			if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getSortByName())) {
				newOrderBy = new StringBuilder(newOrderBy).append("N.NPriveza, ").toString();
			}
			if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getSortByLength())) {
				newOrderBy = new StringBuilder(newOrderBy).append("N.dolzina, ").toString();
			}
			orderByQuery = new StringBuilder(newOrderBy).append(orderByQuery).toString();
		}
		return orderByQuery;
	}

	private String createQueryStringWithoutSortConditionForNnprivezRezervac(final Nnprivez nnprivezFilterData,
			final boolean count, final VRezervac rezervacFilterData, final boolean checkBerthAndRezervacDimensions) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			// Extra entities are added to FROM only when the WHERE builder below joins them. Both
			// places must use the same conditions, or the query gains an unjoined cross product or
			// references an undeclared alias.
			queryBuilder.append("SELECT COUNT(DISTINCT N.idPrivez) FROM Nnprivez N, Nnobjekt NO ");
		} else {
			queryBuilder.append("SELECT DISTINCT N FROM Nnprivez N, Nnobjekt NO ");
		}
		if(Objects.nonNull(nnprivezFilterData.getIdLocation())) {
			queryBuilder.append(", Nnpomol NP ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getAttachmentElectricity())) {
			queryBuilder.append(", VNnpriklj VNP ");
		}
		queryBuilder.append(createNnprivezQueryForRezervacFilter(nnprivezFilterData, rezervacFilterData,
				checkBerthAndRezervacDimensions));
		return queryBuilder.toString();	
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForNnprivezRezervac(final MarinaProxy marinaProxy, final Class<T> targetClass,
			final String queryStr, final Nnprivez nnprivezFilterData, final VRezervac rezervacFilterData, final boolean checkBerthAndRezervacDimensions) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		setParametersForNnprivezQueryForRezervacFilter(marinaProxy, query, nnprivezFilterData, rezervacFilterData,
				checkBerthAndRezervacDimensions);
		return query;
	}

	private String createNnprivezQueryForRezervacFilter(final Nnprivez nnprivezFilterData,
			final VRezervac rezervacFilterData,	final boolean checkBerthAndRezervacDimensions) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("WHERE N.NPriveza IS NOT NULL ");
		queryBuilder.append("AND NO.sifra = N.objekt ");
		if(Objects.nonNull(nnprivezFilterData.getIdLocation())) {
			queryBuilder.append("AND N.kategorija = NP.sifra ");
			queryBuilder.append("AND NP.nnlocationId = :nnlocationId ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getAttachmentElectricity())) {
			queryBuilder.append("AND N.idPrivez = VNP.idPrivez ");
			queryBuilder.append("AND VNP.nprikljType = 'ELECTRICITY' ");
			if(Objects.nonNull(nnprivezFilterData.getAttachmentElectricityAmperage())) {
				queryBuilder.append("AND VNP.amperage = :attachmentElecricityAmperage ");
			}
			if(!StringUtils.isBlank(nnprivezFilterData.getAttachmentElectricityPlugType())) {
				queryBuilder.append("AND VNP.euus = :attachmentElecricityPlugType ");
			}
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getActive())) {
			queryBuilder.append("AND UPPER(N.active) = :active ");
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getObjekt())) {
			queryBuilder.append("AND UPPER(N.objekt) = :objekt ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getObjectOnlineBooking())) {
			queryBuilder.append("AND NO.rezervacOnlineBooking = 'Y' ");
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getKategorija())) {
			queryBuilder.append("AND UPPER(N.kategorija) = :kategorija ");
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getNPriveza())) {
			queryBuilder.append("AND UPPER(N.NPriveza) LIKE :nPriveza ");
		}
		if(Objects.nonNull(nnprivezFilterData.getDolzinaMin())) {
			queryBuilder.append("AND N.dolzina >= :lengthMin ");
		}
		if(Objects.nonNull(nnprivezFilterData.getDolzinaMax())) {
			queryBuilder.append("AND N.dolzina <= :lengthMax ");
		}
		if(Objects.nonNull(nnprivezFilterData.getSirinaMin())) {
			queryBuilder.append("AND N.sirina >= :widthMin ");
		}
		if(Objects.nonNull(nnprivezFilterData.getGlobinaMin())) {
			queryBuilder.append("AND N.globina >= :depthMin ");
		}
		// Reservation dimensions narrow the result only when the caller asks for the dimension
		// check.
		if(Objects.nonNull(rezervacFilterData.getDolzina()) && checkBerthAndRezervacDimensions) {
			queryBuilder.append("AND (N.dolzina >= :rezervacDolzina OR N.dolzina IS NULL) ");
		}
		if(Objects.nonNull(rezervacFilterData.getSirina()) && checkBerthAndRezervacDimensions) {
			queryBuilder.append("AND (N.sirina >= :rezervacSirina OR N.sirina IS NULL) ");
		}
		if(Objects.nonNull(rezervacFilterData.getGrez()) && checkBerthAndRezervacDimensions) {
			queryBuilder.append("AND (N.globina >= :rezervacGrez OR N.globina IS NULL) ");
		}
		// Berths whose limit is zero or below are left out when this flag is set.
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getCheckZeroLimit())) {
			queryBuilder.append("AND N.limit > 0 ");
		}
		// Three states: blank means no filter, a true value keeps only excluded berths, and a
		// false value keeps berths marked 'N' or unset.
		if(StringUtils.isNotBlank(nnprivezFilterData.getOnlineBookingExclude())) {
			if(StringUtils.getBoolFromEngStr(nnprivezFilterData.getOnlineBookingExclude())) {
				queryBuilder.append("AND N.onlineBookingExclude = 'Y' ");
			} else {
				queryBuilder.append("AND (N.onlineBookingExclude IS NULL OR N.onlineBookingExclude = 'N') ");
			}
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsWithRegularReservations())) {
			queryBuilder.append("AND N.idPrivez NOT IN (");
			queryBuilder.append("SELECT V.rdIdPrivez FROM VRezervac V WHERE V.rStatusRezervac IN (3, 4)");
			// The overlap test treats an entry that ends on the search start day as overlapping.
			// An entry that starts on the search end day does not count. The same rule is used in
			// the other date subqueries.
			queryBuilder.append("AND V.vrsta = 'RE' AND V.rdDateFrom < :rezervacDateTo AND V.rdDateTo >= :rezervacDateFrom");
			queryBuilder.append(") ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsOnMaintenance())) {
			queryBuilder.append("AND N.idPrivez NOT IN (");
			queryBuilder.append("SELECT BM.idPrivez FROM BerthMaintenance BM WHERE BM.status = 1 ");
			queryBuilder.append("AND BM.dateFrom < :maintenanceDateTo AND BM.dateTo >= :maintenanceDateFrom");
			queryBuilder.append(") ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsOnContractBlockOut())) {
			queryBuilder.append("AND N.idPrivez NOT IN (");
			queryBuilder.append("SELECT CB.idPrivez FROM VContractBerth CB WHERE CB.status IN ('O', 'A', 'P') AND CB.blockOut = 'Y' ");
			queryBuilder.append("AND CB.blockOutFrom < :blockOutDateTo AND CB.blockOutTo >= :blockOutDateFrom");
			queryBuilder.append(") ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getFree())) {
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FILTER_ONLY_VACANT_BERTHS_ON_FREE_BERTH_SEARCH)) {
				// Depending on the setting, a free berth is either completely empty or merely
				// below its occupancy limit.
				queryBuilder.append("AND (N.zasedeno <= 0 ");
			} else {
				queryBuilder.append("AND (N.zasedeno < N.limit ");
			}
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INCLUDE_BOATS_NOT_ON_CONTRACT_BERTH_ON_FREE_BERTH_SEARCH)) {
				queryBuilder.append("OR N.idPrivez IN (SELECT V.rdIdPrivez FROM VRezervac V WHERE V.rdContractBerth = 'N' AND V.rStatusRezervac = 1 ");
				queryBuilder.append("AND V.vrsta = 'PO' AND V.idPogodbe IS NOT NULL AND V.rdDateFrom < :rdDateTo AND V.rdDateTo >= :rdDateFrom) ) ");
			} else {
				// The free-berth check opens a parenthesis with "AND (". This no-op alternative
				// closes it when boats outside their contract berth are not counted.
				queryBuilder.append("OR 0=1) ");
			}
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.EXCLUDE_CONTRACTS_ON_FREE_BERTH_SEARCH) 
					|| Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsWithContractsOnFreeSearch())) {
				queryBuilder.append("AND N.idPrivez NOT IN (");
				queryBuilder.append("SELECT CB.idPrivez FROM ContractBerth CB, VPogodbe P WHERE CB.idPogodbe = P.idPogodbe AND ");
				// Open, active and pending contracts block a berth if they overlap the period or
				// have no end date. Terminated ones block it only until their termination date.
				queryBuilder.append("((P.status IN ('O', 'A', 'P') AND ((P.datumZacetka <= :dateTo AND P.datumKonca >= :dateFrom) "
						+ "OR (P.datumZacetka <= :dateTo AND P.datumKonca IS NULL))) OR (P.status IN ('R', 'S') AND "
						+ "(P.datumZacetka <= :dateTo AND P.datumPrekinitve > :dateFrom)))");
				queryBuilder.append(") ");
			}
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getAvailable()) 
				&& Objects.nonNull(rezervacFilterData.getRdDateFrom()) && Objects.nonNull(rezervacFilterData.getRdDateTo())) {
			// Applied only when both dates are present. A berth is available if it is subleased in
			// the period, or if no owner holds it in the period under an active owner type that
			// does not mark the berth as available.
			queryBuilder.append("AND (");
			queryBuilder.append("(N.idPrivez IN (");
			queryBuilder.append("SELECT BS.idPrivez FROM VBerthSublease BS WHERE BS.status > 0 ");
			queryBuilder.append("AND BS.dateFrom < :berthOwnerDateTo AND BS.dateTo >= :berthOwnerDateFrom");
			queryBuilder.append(")) ");
			queryBuilder.append(" OR ");
			queryBuilder.append("(N.idPrivez NOT IN (");
			queryBuilder.append("SELECT BO.idPrivez FROM BerthOwner BO WHERE BO.status > 0 AND BO.type IN ");
			queryBuilder.append("(SELECT BOT.id FROM BerthOwnerType BOT WHERE BOT.act = 'Y' AND ");
			queryBuilder.append("(BOT.availableBerth IS NULL OR BOT.availableBerth = 'N'))");
			queryBuilder.append("AND BO.dateFrom < :berthOwnerDateTo AND BO.dateTo >= :berthOwnerDateFrom");
			queryBuilder.append(")) ");
			queryBuilder.append(") ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Each parameter here must be guarded by exactly the same condition as the clause that names
	 * it. JPA rejects setting a parameter the query lacks, and execution fails if a named
	 * parameter is left unbound.
	 */
	private <T> void setParametersForNnprivezQueryForRezervacFilter(final MarinaProxy marinaProxy, final TypedQuery<T> query,
			final Nnprivez nnprivezFilterData, final VRezervac rezervacFilterData, final boolean checkBerthAndRezervacDimensions) {
		if(Objects.nonNull(nnprivezFilterData.getIdLocation())) {
			query.setParameter("nnlocationId", nnprivezFilterData.getIdLocation());
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getAttachmentElectricity())) {
			if(Objects.nonNull(nnprivezFilterData.getAttachmentElectricityAmperage())) {
				query.setParameter("attachmentElecricityAmperage", nnprivezFilterData.getAttachmentElectricityAmperage());
			}
			if(!StringUtils.isBlank(nnprivezFilterData.getAttachmentElectricityPlugType())) {
				query.setParameter("attachmentElecricityPlugType", nnprivezFilterData.getAttachmentElectricityPlugType());
			}
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getActive())) {
			query.setParameter("active", nnprivezFilterData.getActive());
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getObjekt())) {
			query.setParameter("objekt",
					StringUtils.toUpperCase(marinaProxy.getLocale(), nnprivezFilterData.getObjekt()));
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getKategorija())) {
			query.setParameter("kategorija", 
					StringUtils.toUpperCase(marinaProxy.getLocale(), nnprivezFilterData.getKategorija()));
		}
		if(!StringUtils.isBlank(nnprivezFilterData.getNPriveza())) {
			// Berth name is matched as a case-insensitive prefix, with the input trimmed and
			// uppercased in the marina locale.
			query.setParameter("nPriveza",
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnprivezFilterData.getNPriveza()) + "%");
		}
		if(Objects.nonNull(nnprivezFilterData.getDolzinaMin())) {
			query.setParameter("lengthMin", nnprivezFilterData.getDolzinaMin());
		}
		if(Objects.nonNull(nnprivezFilterData.getDolzinaMax())) {
			query.setParameter("lengthMax", nnprivezFilterData.getDolzinaMax());
		}
		if(Objects.nonNull(nnprivezFilterData.getSirinaMin())) {
			query.setParameter("widthMin", nnprivezFilterData.getSirinaMin());
		}
		if(Objects.nonNull(nnprivezFilterData.getGlobinaMin())) {
			query.setParameter("depthMin", nnprivezFilterData.getGlobinaMin());
		}


		if(Objects.nonNull(rezervacFilterData.getDolzina()) && checkBerthAndRezervacDimensions) {
			// Reservation dimensions are scaled down before the comparison, so a berth slightly
			// smaller than the boat still matches. Example: a length of 10.00 becomes 9.000, so a
			// 9.5 berth passes. Berths with no stored dimension always pass.
			query.setParameter("rezervacDolzina", NumberUtils.multiply(rezervacFilterData.getDolzina(), FREE_BERTH_DIMENSION_DEVIATION_FACTOR));
		}
		if(Objects.nonNull(rezervacFilterData.getSirina()) && checkBerthAndRezervacDimensions) {
			query.setParameter("rezervacSirina", NumberUtils.multiply(rezervacFilterData.getSirina(), FREE_BERTH_DIMENSION_DEVIATION_FACTOR));
		}
		if(Objects.nonNull(rezervacFilterData.getGrez()) && checkBerthAndRezervacDimensions) {
			query.setParameter("rezervacGrez", NumberUtils.multiply(rezervacFilterData.getGrez(), FREE_BERTH_DIMENSION_DEVIATION_FACTOR));
		}
		// These dates are bound as they are, with no null check, unlike the availability filter.
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsWithRegularReservations())) {
			query.setParameter("rezervacDateFrom", rezervacFilterData.getRdDateFrom());
			query.setParameter("rezervacDateTo", rezervacFilterData.getRdDateTo());
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsOnMaintenance())) {
			// Maintenance, block-out and contract subqueries compare LocalDate values, while the
			// reservation subqueries take the Date values directly.
			query.setParameter("maintenanceDateFrom", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateFrom()));
			query.setParameter("maintenanceDateTo", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateTo()));
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsOnContractBlockOut())) {
			query.setParameter("blockOutDateFrom", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateFrom()));
			query.setParameter("blockOutDateTo", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateTo()));
		}
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getFree())) {
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INCLUDE_BOATS_NOT_ON_CONTRACT_BERTH_ON_FREE_BERTH_SEARCH)) {
				query.setParameter("rdDateFrom", rezervacFilterData.getRdDateFrom());
				query.setParameter("rdDateTo", rezervacFilterData.getRdDateTo());
			}
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.EXCLUDE_CONTRACTS_ON_FREE_BERTH_SEARCH) 
					|| Utils.getPrimitiveFromBoolean(nnprivezFilterData.getExcludeBerthsWithContractsOnFreeSearch())) {
				query.setParameter("dateFrom", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateFrom()));
				query.setParameter("dateTo", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateTo()));
			}
		}
		// Must mirror the date check at the availability clause, otherwise the owner date
		// parameters would be set on a query that does not contain them.
		if(Utils.getPrimitiveFromBoolean(nnprivezFilterData.getAvailable()) && Objects.nonNull(rezervacFilterData.getRdDateFrom()) 
				&& Objects.nonNull(rezervacFilterData.getRdDateTo())) {
			query.setParameter("berthOwnerDateFrom", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateFrom()));
			query.setParameter("berthOwnerDateTo", DateUtils.convertDateToLocalDate(rezervacFilterData.getRdDateTo()));
		}
	}

	@Override
	public List<VRezervac> getAllVRezervacByBerthIdsAndDateRange(List<Long> idPrivezList, final Date dateFrom, final Date dateTo) {
		// An empty or null id list returns at once, so no query runs with an empty IN list.
		if(Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		TypedQuery<VRezervac> query = em.createNamedQuery("VRezervac.getAllByDateRangeAndIdPrivezList", VRezervac.class);
		// Bound as DATE so only the calendar day of each bound takes part in the comparison.
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		query.setParameter("idPrivezList", idPrivezList);
		return query.getResultList();
	}

	@Override
	public Long getBerthWithVesselsSearchResultCount(final MarinaProxy marinaProxy, final Nnprivez nnprivezFilterData,
			final VRezervac rezervacFilterData, final boolean checkBerthAndRezervacDimensions) {
		// The count is the size of the full unpaged result list, so it always agrees with what the
		// paged variant slices.
		return Long.valueOf(getBerthWithVesselsSearchResultList(marinaProxy, nnprivezFilterData, rezervacFilterData,
				checkBerthAndRezervacDimensions).size());
	}

	@Override
	public List<BerthWithVesselsSearchResultData> getBerthWithVesselsSearchResultList(final MarinaProxy marinaProxy, final int startIndex, final int count,
			final Nnprivez nnprivezFilterData, final VRezervac rezervacFilterData, final boolean checkBerthAndRezervacDimensions) {
		List<BerthWithVesselsSearchResultData> resultList = getBerthWithVesselsSearchResultList(marinaProxy, nnprivezFilterData,
				rezervacFilterData, checkBerthAndRezervacDimensions);
		if(Utils.isNullOrEmpty(resultList)) {
			return new ArrayList<>();
		}

		// Indexes are clamped to the list size. Example: with 10 results, start 5 and count 10
		// give 5..10. Start 20 gives from 9 and to 10, which is the last element.
		int from = startIndex > resultList.size() - 1 ? resultList.size() - 1 : startIndex;
		int to = (startIndex + count) > resultList.size() - 1 ? resultList.size() : (startIndex + count);

		return resultList.subList(from, to);
	}

	private List<BerthWithVesselsSearchResultData> getBerthWithVesselsSearchResultList(MarinaProxy marinaProxy, Nnprivez nnprivezFilterData,
			VRezervac rezervacFilterData, boolean checkBerthAndRezervacDimensions) {
		// Berths are fetched with the fixed 0 and 100 arguments, and only active ones are kept.
		List<Nnprivez> nnprivezList = getNnprivezRezervacFilterResultList(marinaProxy, 0, 100, nnprivezFilterData, rezervacFilterData,
				checkBerthAndRezervacDimensions);
		nnprivezList = nnprivezList.stream().filter(p -> p.getActive().equals(YesNoKey.YES.engVal())).collect(Collectors.toList());
		// Present reservations for all berths are loaded in one call and then matched per berth.
		List<VReservation> reservations = getCurrentlyPresentReservationsByBerths(marinaProxy, nnprivezEJB.getIdPrivezListByNnprivezList(nnprivezList));
		List<BerthWithVesselsSearchResultData> resultList = new ArrayList<>();
		for (Nnprivez nnprivez : nnprivezList) {
			BerthWithVesselsSearchResultData berthWithVesselsSearchResultData = null;
			List<VReservation> reservationsOnBerth = getAllReservationsOnBerth(reservations, nnprivez);
			if (Utils.isNotNullOrEmpty(reservationsOnBerth)) {
				VReservation reservation = reservationsOnBerth.get(0);
				// The key combines the berth id and the detail id so that occupied rows stay
				// distinct. Only the first reservation on the berth is shown.
				berthWithVesselsSearchResultData = new BerthWithVesselsSearchResultData(nnprivez.getIdPrivez() + "_" + reservation.getRezervacDetailId(),
						nnprivez.getIdPrivez(), nnprivez.getNPriveza(), nnprivez.getDolzina(), nnprivez.getSirina(), reservation.getPlovilo(),
						reservation.getKupciPriimek(), reservation.getKupciIme());
			} else {
				berthWithVesselsSearchResultData = new BerthWithVesselsSearchResultData(nnprivez.getIdPrivez().toString(), nnprivez.getIdPrivez(),
						nnprivez.getNPriveza(), nnprivez.getDolzina(), nnprivez.getSirina());
			}
			resultList.add(berthWithVesselsSearchResultData);
		}
		return resultList;
	}

	private List<VReservation> getCurrentlyPresentReservationsByBerths(MarinaProxy marinaProxy, List<Long> idPrivezList) {
		// An empty berth list returns a new empty list without querying.
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return new ArrayList<>();
		}
		VReservation filterData = new VReservation();
		filterData.setCategory(ReservationsManagementCategoryType.CURRENT_PRESENT.name());
		filterData.setRezervacDetailIdPrivezList(idPrivezList);
		return reservationsManagementEJB.getReservationFilterResultList(marinaProxy, -1, -1, filterData, null);
	}

	private List<VReservation> getAllReservationsOnBerth(List<VReservation> reservations, Nnprivez berth) {
		Predicate<VReservation> berthPredicate = r -> NumberUtils.isEqualTo(r.getRezervacDetailIdPrivez(), berth.getIdPrivez());
		return reservations.stream().filter(berthPredicate).collect(Collectors.toList());
	}

	@Override
	public Nnprivez getFirstFreeBerthForReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		// A berth flagged as the reservation default takes precedence over the size- and
		// date-filtered search.
		VNnprivez defaultBerth = getDefaultFreeBerthForReservation(rezervac);
		if (Objects.nonNull(defaultBerth)) {
			return utilsEJB.findEntity(Nnprivez.class, defaultBerth.getIdPrivez());
		}

		List<VNnprivez> availableBerthsForReservation = getAllFreeBerthsForReservation(rezervac);
		if (Utils.isNullOrEmpty(availableBerthsForReservation)) {
			// If no berth qualifies, a translated check message is raised instead of returning
			// null.
			throw new CheckException(marinaProxy.getTranslation("NO_FREE_BERTHS_FOUND"));
		}
		VNnprivez firstFreeBerth = availableBerthsForReservation.get(0);
		return utilsEJB.findEntity(Nnprivez.class, firstFreeBerth.getIdPrivez());
	}

	private VNnprivez getDefaultFreeBerthForReservation(Rezervac rezervac) {
		TypedQuery<VNnprivez> query = createQueryForFreeBerthsForReservation(rezervac, true);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private List<VNnprivez> getAllFreeBerthsForReservation(Rezervac rezervac) {
		TypedQuery<VNnprivez> query = createQueryForFreeBerthsForReservation(rezervac, false);
		return query.getResultList();
	}

	private TypedQuery<VNnprivez> createQueryForFreeBerthsForReservation(Rezervac rezervac, boolean defaultBerth) {
		String queryStr = createQueryStringForFreeBerthsForReservation(rezervac, defaultBerth);
		TypedQuery<VNnprivez> query = em.createQuery(queryStr, VNnprivez.class);
		setParametersToQueryForFreeBerthsForReservation(query, rezervac, defaultBerth);
		return query;
	}

	private String createQueryStringForFreeBerthsForReservation(Rezervac rezervac, boolean defaultBerth) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT VP FROM VNnprivez VP WHERE VP.idPrivez IS NOT NULL ");
		// Berths with a null or zero limit are never offered.
		queryBuilder.append("AND NVL(VP.limit, 0) > 0 ");

		if (settingsEJB.isMarinaLocationsModule(false) && Objects.nonNull(rezervac.getIdLocation())) {
			queryBuilder.append("AND VP.nnlocationId = :nnlocationId ");
		}
		if (!StringUtils.isBlank(rezervac.getObjectFilter())) {
			queryBuilder.append("AND VP.objekt = :objekt ");
		}
		// The default-berth query skips the size and date conditions, so a flagged berth can be
		// chosen even when it is too small or already occupied.
		if (defaultBerth) {
			queryBuilder.append("AND VP.reservationDefault = 'Y' ");
		} else {
			if (Objects.nonNull(rezervac.getDolzina())) {
				queryBuilder.append("AND (VP.dolzina IS NULL OR VP.dolzina >= :dolzinaMin) ");
			}
			if (Objects.nonNull(rezervac.getSirina())) {
				queryBuilder.append("AND (VP.sirina IS NULL OR VP.sirina >= :sirinaMin) ");
			}
			if (Objects.nonNull(rezervac.getDatumRezervacije()) && Objects.nonNull(rezervac.getDatumDo())) {
				// This applies only when both dates are set. Otherwise occupancy is not checked at
				// all.
				queryBuilder.append("AND VP.idPrivez NOT IN (");
				// NVL maps a detail without a berth to 0, because a single NULL in a NOT IN list
				// makes the test unknown and would drop every berth. Two ranges overlap when each
				// starts on or before the other's end, with both ends inclusive. For example, a
				// stay from the 10th to the 12th blocks a request from the 12th to the 15th. TRUNC
				// drops the time of day so that only the dates are compared.
				queryBuilder.append("SELECT NVL(V.rdIdPrivez, 0) FROM VRezervac V WHERE (V.rdStatusRezervac IN (-10, 1, 3, 4))  AND (TRUNC(V.rdDateFrom) <= :dateTo AND TRUNC(V.rdDateTo) >= :dateFrom) ");
				queryBuilder.append(") ");
			}
		}
		// The shortest berth that fits comes first, so callers taking element 0 get the tightest
		// fit.
		queryBuilder.append("ORDER BY VP.dolzina ASC, VP.sort ASC ");
		return queryBuilder.toString();
	}

	/**
	 * Every parameter set here must match a condition appended by
	 * createQueryStringForFreeBerthsForReservation under the same tests. Setting a name that is
	 * not in the query string, or leaving one unset, makes the query fail.
	 */
	private void setParametersToQueryForFreeBerthsForReservation(TypedQuery<VNnprivez> query, Rezervac rezervac, boolean defaultBerth) {
		if (settingsEJB.isMarinaLocationsModule(false) && Objects.nonNull(rezervac.getIdLocation())) {
			query.setParameter("nnlocationId", rezervac.getIdLocation());
		}
		if (!StringUtils.isBlank(rezervac.getObjectFilter())) {
			query.setParameter("objekt", rezervac.getObjectFilter());
		}
		if (!defaultBerth) {
			if (Objects.nonNull(rezervac.getDolzina())) {
				query.setParameter("dolzinaMin", rezervac.getDolzina());
			}
			if (Objects.nonNull(rezervac.getSirina())) {
				query.setParameter("sirinaMin", rezervac.getSirina());
			}
			if (Objects.nonNull(rezervac.getDatumRezervacije()) && Objects.nonNull(rezervac.getDatumDo())) {
				// The DATE type matches the TRUNC date comparisons in the subquery.
				query.setParameter("dateFrom", rezervac.getDatumRezervacije(), TemporalType.DATE);
				query.setParameter("dateTo", rezervac.getDatumDo(), TemporalType.DATE);
			}
		}
	}

	@Override
	public void insertUnconfirmedReservation(MarinaProxy marinaProxy, Rezervac rezervac) {
		// Status and type are fixed before the insert, and the detail is built from the inserted
		// entity.
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
		rezervac.setVrsta(RezervacVrsta.REZERVACIJA.getCode());
		Rezervac rezervacNew = insertRezervac(marinaProxy, rezervac);
		rezdetEJB.createRezervacDetailFromRezervac(marinaProxy, rezervacNew);
	}

	@Override
	public void checkAndInsertOrUpdateRezervacWithDetailsFromBerthsWithFeedback(MarinaProxy marinaProxy, Rezervac rezervac,
			List<Long> idPrivezList, UserDecisions userDecisions) throws IrmException {
		// This runs before the checks, and the deletion is flushed, so the removed detail no
		// longer counts as a conflict.
		doActionBeforeCheckAndInsertOrUpdateReservation(marinaProxy, rezervac);
		// Reassignment is attempted only when a berth is already chosen and free-times selection
		// mode applies.
		if (Objects.nonNull(rezervac.getIdPrivez()) && isFreeReservationTimesSelectionMode(marinaProxy, rezervac)) {
			tryToReassignFreeBerthForFreeReservationTimesSelectionModeIfSelectedBerthIsAlreadyOccupied(marinaProxy, rezervac, idPrivezList);
		}
		checkRezervac(marinaProxy, rezervac, idPrivezList, userDecisions);
		if (Objects.isNull(rezervac.getId())) {
			insertRezervacWithDetailsFromBerthsWithFeedback(marinaProxy, rezervac, idPrivezList);
		} else {
			updateRezervacAndDetailsFromBerthsWithFeedback(marinaProxy, rezervac, idPrivezList);
		}
	}

	private void doActionBeforeCheckAndInsertOrUpdateReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		if (Objects.nonNull(rezervac.getIdRezervacDetailToDelete())) {
			RezervacDetail rezervacDetailToDelete = utilsEJB.findEntity(RezervacDetail.class, rezervac.getIdRezervacDetailToDelete());
			if (Objects.isNull(rezervacDetailToDelete)) {
				return;
			}
			Rezervac rezervacToDeleteFrom = utilsEJB.findEntity(Rezervac.class, rezervacDetailToDelete.getIdRezervac());
			if (Objects.isNull(rezervacToDeleteFrom)) {
				return;
			}
			// When the detail is the last one on its reservation, the whole reservation is
			// reversed instead of being left without details.
			if (rezdetEJB.countRezervacDetailsByIdRezervac(rezervacToDeleteFrom.getId()) <= 1) {
				doReversalOnRezervac(marinaProxy, rezervacToDeleteFrom, RezervacStornoType.REGULAR.getCode(), null);
			} else {
				utilsEJB.deleteEntity(marinaProxy, rezervacDetailToDelete);
			}
			// The flush makes the deletion or reversal visible to the check queries that follow.
			utilsEJB.flush();
		}
	}

	private void tryToReassignFreeBerthForFreeReservationTimesSelectionModeIfSelectedBerthIsAlreadyOccupied(MarinaProxy marinaProxy, Rezervac rezervac,
			List<Long> idPrivezList) {
		String warningMessage = checkForOneReservationPerBerthInDateRangeAndReturnWarningMessage(marinaProxy, rezervac, idPrivezList);
		if (StringUtils.isNotBlank(warningMessage)) {//current selected berth is alredy occupied in selected time range so try to get first free berth for selected time slot
			List<FreeRezervacTimeData> newFreeReservationTimes = getFreeReservationTimesForReservation(marinaProxy, rezervac);
			List<Nnprivez> newFreeBerthsForSelectedTimeSlot = getFreeReservationBerthsFromFreeTimesByTimeRange(newFreeReservationTimes, rezervac.getTimeRange());
			if (Utils.isNotNullOrEmpty(newFreeBerthsForSelectedTimeSlot)) {
				// The caller's list is changed in place, so it must be mutable. getIdPrivez must
				// stay a boxed value so that remove drops the id rather than an index.
				idPrivezList.remove(rezervac.getIdPrivez());
				idPrivezList.add(newFreeBerthsForSelectedTimeSlot.get(0).getIdPrivez());
				// Only the first free berth is taken. If none is found, the original berth stays
				// and checkRezervac reports the conflict.
				fillRezervacWithBerthData(rezervac, newFreeBerthsForSelectedTimeSlot.get(0));
			}
		}
	}

	private String checkForOneReservationPerBerthInDateRangeAndReturnWarningMessage(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList) {
		try {
			// The reservation's own id is excluded so that it does not conflict with itself. For a
			// new reservation, the list holds a single null.
			checkForOneReservationPerBerthOrBoatInDateRange(marinaProxy, rezervac.getDatumRezervacije(), rezervac.getDatumDo(),
					Arrays.asList(rezervac.getId()), idPrivezList, rezervac.getIdPlovila());
		} catch (CheckException e) {
			// The check's exception becomes a warning text, and null means no conflict.
			return e.getMessage();
		}
		return null;
	}

	private void insertRezervacWithDetailsFromBerthsWithFeedback(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList) throws IrmException {
		// The steps below read rezervac.getId(), so they depend on the insert leaving the
		// generated id on rezervac.
		Rezervac rezervacNew = insertRezervacWithDetailsFromBerths(marinaProxy, rezervac, idPrivezList, false);
		// A null periodic flag counts as not periodic.
		if (rezervac.getPeriodic() != null && rezervac.getPeriodic()) {
			rezervacPeriodEJB.createPeriodicReservations(marinaProxy, rezervacNew, rezervac.getPeriodDateFrom(), rezervac.getPeriodDateTo());
		}
		if (rezervac.isItGroupReservation()) {
			rezervacGroupEJB.insertReservationGroupFromReservation(marinaProxy, rezervac, idPrivezList);
		}
		if (settingsEJB.isAutoServiceOnReservation(false) && rezervac.getIdServiceGroupTemplate() != null) {
			MStoritve serviceParam = serviceTemplateEJB.getServiceParamForTemplateFromRezervac(rezervac);
			servicesEJB.createServicesFromServiceGroupTemplate(marinaProxy, rezervac.getIdServiceGroupTemplate(), serviceParam);
		}
		if (rezervac.getIdOfferTemplate() != null) {
			doActionOnReservationOfferTemplateSelected(marinaProxy, rezervac);
		}
		// This runs after the offer template step so that the offer it looks up already exists.
		if (RezervacStatusRezervac.fromCode(rezervac.getStatusRezervac()) == RezervacStatusRezervac.REZERVACIJA_POTRJENA) {
			doActionOnReservationConfirmedStatus(marinaProxy, rezervac);
		}
		updateWaitlistStatusFromReservation(marinaProxy, rezervac);
		insertOrUpdateVesselNoteFromReservation(marinaProxy, rezervac, true);
		if (Objects.nonNull(rezervac.getBoatInsuranceFileData())) {
			saveBoatInsuranceFromReservation(marinaProxy, rezervac);
		}
		if (Objects.nonNull(rezervac.getReservationFiles())) {
			saveReservationFiles(marinaProxy, rezervac);
		}
		statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		// Feedback is sent last, after all dependent records are written.
		sendReservationFeedback(marinaProxy, rezervac, OperationType.INSERT);
	}

	private void doActionOnReservationOfferTemplateSelected(MarinaProxy marinaProxy, Rezervac rezervac) throws IrmException {
		MDeNa offerParam = workOrderTemplateEJB.getOfferParamForTemplateFromRezervac(rezervac);
		offerParam.setIdKupciCc(rezervac.getIdKupciCc());

		MDeNa offer = workOrderEJB.createWorkOrderWithServicesAndIssuesFromTemplate(marinaProxy, rezervac.getIdOfferTemplate(), offerParam);
		rezervac.setIdDn(offer.getIdDn());
		if (marinaProxy.isMarinaMasterPortal()) {
			PaymentLink paymentLink = paymentLinkEJB.createPaymentLinkForWorkOrder(marinaProxy, offer.getIdDn(),
					Utils.getPrimitiveFromBoolean(rezervac.getCaptureFunds()));
			// The payment link id stays null when no link was created.
			rezervac.setIdPaymentLink(paymentLink == null ? null : paymentLink.getId());
		}
	}

	private void doActionOnReservationConfirmedStatus(MarinaProxy marinaProxy, Rezervac rezervac) throws IrmException {
		// Crane reservations take no offer, closing or payment action.
		if (rezervac.getReservationType().isCrane()) {
			return;
		}
		MDeNa offer = getOfferForReservation(rezervac);
		if (offer == null) {
			return;
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CLOSE_OFFER_ON_RESERVATION_CONFIRMATION)) {
			workOrderEJB.closeOffer(marinaProxy, offer.getIdDn());
		}
		PaymentLink paymentLink = paymentLinkEJB.getPaymentLinkForWorkOrder(offer.getIdDn());
		// Only links whose funds have not yet been captured are processed.
		if (paymentLink != null && !StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			// The advance payment is recorded before the card transaction is captured.
			workOrderEJB.createAdvancePaymentForOffer(marinaProxy, offer, paymentLink.getIdCards(), paymentLink.getAmount(),
					paymentLink.getCommissionAmount(), paymentLink.getId(), false);
			paymentLinkEJB.captureTransaction(marinaProxy, paymentLink.getTransactionId());
		}
	}

	private void saveBoatInsuranceFromReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws IrmException {
		// For a known vessel, insurance is stored on the vessel. Otherwise it is attached to the
		// reservation record.
		if (rezervac.isVesselKnown()) {
			vesselFileEJB.insertDatotekePlovilFromFileByteData(marinaProxy, null, rezervac.getIdPlovila(), null, Nntippriloge.TipPrilogeType.INSURANCE,
					rezervac.getBoatInsuranceFileData(), null);
		} else {
			documentFileEJB.insertDocumentFileAndSaveItToFileSystem(marinaProxy, "REZERVAC", rezervac.getId(),
					DocumentFile.IdType.BOAT_INSURANCE.getCode(), DocumentFile.Type.REGULAR, rezervac.getBoatInsuranceFileData());
		}
	}

	private void saveReservationFiles(MarinaProxy marinaProxy, Rezervac rezervac) {
		for (DocumentFile documentFile : rezervac.getReservationFiles()) {
			// The files are linked through the reservation id, which exists only after the insert.
			documentFile.setIdMaster(rezervac.getId());
			documentFileEJB.insertDocumentFileAndSaveItToFileSystemIfNeeded(marinaProxy, documentFile);
		}
	}

	private void updateRezervacAndDetailsFromBerthsWithFeedback(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList) throws IrmException {
		updateRezervacAndDetailsFromBerths(marinaProxy, rezervac, idPrivezList, true);
		if (RezervacStatusRezervac.fromCode(rezervac.getStatusRezervac()) == RezervacStatusRezervac.REZERVACIJA_POTRJENA) {
			doActionOnReservationConfirmedStatus(marinaProxy, rezervac);
		}
		updateWaitlistStatusFromReservation(marinaProxy, rezervac);
		insertOrUpdateVesselNoteFromReservation(marinaProxy, rezervac, false);
		sendReservationFeedback(marinaProxy, rezervac, OperationType.UPDATE);
	}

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

	@Override
	public void checkAndRepairReservations(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, Date fromDate) {
		
		List<Rezervac> rezervacije;
		
		// A vessel id takes precedence over an owner id. With neither set, every reservation from
		// fromDate is taken.
		if (idPlovila!=null) { 
			rezervacije = em.createNamedQuery("Rezervac.getFutureRezervacByIdPlovilaAndDate", Rezervac.class)
					.setParameter("idPlovila", idPlovila).setParameter("date", fromDate).getResultList();		
		
		} else if (idLastnika!=null) {
			rezervacije = em.createNamedQuery("Rezervac.getFutureRezervacByIdLastnikaAndDate", Rezervac.class)
					.setParameter("idLastnika", idLastnika).setParameter("date", fromDate).getResultList();
		} else {
			rezervacije = em.createNamedQuery("Rezervac.getFutureRezervacByDate", Rezervac.class)
					.setParameter("date", fromDate).getResultList();
		}
		
		for (Rezervac rezervac : rezervacije) {
			checkAndRepairReservationDetails(marinaProxy, rezervac);
		}
	}

	@Override
	public void listReservationsWithErrors(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, Date fromDate) {

		List<Rezervac> rezervacije;
		
		if (idPlovila!=null) { 
			rezervacije = em.createNamedQuery("Rezervac.getFutureRezervacByIdPlovilaAndDate", Rezervac.class)
					.setParameter("idPlovila", idPlovila).setParameter("date", fromDate).getResultList();		
		
		} else if (idLastnika!=null) {
			rezervacije = em.createNamedQuery("Rezervac.getFutureRezervacByIdLastnikaAndDate", Rezervac.class)
					.setParameter("idLastnika", idLastnika).setParameter("date", fromDate).getResultList();
		} else {
			rezervacije = em.createNamedQuery("Rezervac.getFutureRezervacByDate", Rezervac.class)
					.setParameter("date", fromDate).getResultList();
		}
		
		for (Rezervac rezervac : rezervacije) {
			// Only reservations with a positive status are checked.
			if (rezervac.getStatusRezervac() > 0) {
				if (hasReservationMissingDetails(marinaProxy, rezervac)) {
					Logger.log("Reservation with missing details: "+rezervac.getId().toString());
				}
			}
		}
	}

	@Override
	public void checkActiveContractsReservations(
			MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, Date fromDate, boolean repair) {
		List<MPogodbe> pogodbe;
		
		if (idPlovila!=null) { 
			pogodbe = em.createNamedQuery("MPogodbe.getAllOpenOrActiveByIdPlovila", MPogodbe.class)
					.setParameter("idPlovila", idPlovila).getResultList();
		} else if (idLastnika!=null) {
			pogodbe = em.createNamedQuery("MPogodbe.getAllOpenOrActiveByIdLastnika", MPogodbe.class)
					.setParameter("idLastnika", idLastnika).getResultList();
		} else {
			pogodbe = em.createNamedQuery("MPogodbe.getAllOpenOrActive", MPogodbe.class)
					.getResultList();
		}
		
		for (MPogodbe pogodba : pogodbe) {
			List<Rezervac> rezervacije = em.createNamedQuery("Rezervac.getActiveByIdPogodbe", Rezervac.class)
					.setParameter("idPogodbe", pogodba.getIdPogodbe()).getResultList();
			if (rezervacije.size()==0) {
				Logger.log("Pogodba nima rezervacije: "+pogodba.getIdPogodbe().toString());
			} else {
				// Only the first active reservation of a contract is checked or repaired. Each
				// further one is logged against the contract instead.
				int i = 1;
				for (Rezervac rezervac : rezervacije) {
					if (i==1) {
						if (hasReservationMissingDetails(marinaProxy, rezervac)) {
							if (repair) {
								// Both branches log the same message; repair additionally rebuilds
								// the details.
								Logger.log("Reservation with missing details: "+rezervac.getId().toString());
								checkAndRepairReservationDetails(marinaProxy, rezervac);
							} else {
								Logger.log("Reservation with missing details: "+rezervac.getId().toString());
							}
						}
					} else {
						Logger.log("Pogodba ima ve\u010d kot eno rezervacijo: "+pogodba.getIdPogodbe().toString());
					}
					i++;
				}
			}
		}
	}

	public void checkAndRepairContract(MarinaProxy marinaProxy, Long idPogodbe) { 
		
		MPogodbe pogodba = em.find(MPogodbe.class, idPogodbe);
		if (pogodba==null) return;
		
		// Unlike the active-contract check, this query takes all of the contract's reservations.
		// An empty list, or an unknown contract, is passed over silently.
		List<Rezervac> rezervacije = em.createNamedQuery("Rezervac.getByIdPogodbe", Rezervac.class)
				.setParameter("idPogodbe", idPogodbe).getResultList();
		
		if (rezervacije.size()<=0) {
			//data error
		} else {
			int i = 1;
			for (Rezervac rez : rezervacije) {
				if (i==1) {
					checkAndRepairReservationDetails(marinaProxy, rez) ;
				} else {
					Logger.log("Pogodba ima ve\u010d kot eno rezervacijo: "+idPogodbe.toString());
				}
				i++;
			}
		}
	}

	public boolean hasReservationMissingDetails(MarinaProxy marinaProxy, Rezervac rezervac) { 
		
		Date fromDate = rezervac.getDatumRezervacije();
		Date toDate = rezervac.getDatumDo();
		Date datum = rezervac.getDatumRezervacije(); //zacnes z datumom rezervacije
		Date pokritoDoDatuma = datum;
		Date lastFrom = null;
		Date lastTo = null;
		
		List<RezervacDetail> rdlist = rezdetEJB.getAllRezervacDetailByIdRezervac(rezervac.getId());
		for (RezervacDetail rd : rdlist) {
			Date rdFrom = rd.getDatumOd();
			Date rdTo = rd.getDatumDo();
			
			// Details are walked in the order returned, and each start is compared with where
			// coverage had reached, so the result depends on that order. For a reservation from
			// the 1st to the 10th, details 1st–5th and 7th–10th report a gap, because the 7th is
			// after the 5th and not after the 10th. Details 1st–5th and 5th–10th report none.
			if (lastFrom!=null & lastTo!=null) {
				if (!Objects.equals(lastFrom, rdFrom) | !Objects.equals(lastTo, rdTo)) {
					datum = pokritoDoDatuma;
				}
			}
			
			if (rd.getDatumOd().after(datum)) {
				if (!rd.getDatumOd().after(toDate)) {
					// nothing od datuma zadnje vezave do zacetka nove vezave
					return true;
				}
			} else {
				// rd overlap
				
				if (rd.getDatumOd().before(datum)) {
					
					if (rd.getDatumDo().before(fromDate)) {
						//vezavo ne upostevaj 
					}
					else {
						if (rd.getDatumDo().after(toDate)) {
							//vezava se konca po rezervaciji !! ni treba popravljat rd
							pokritoDoDatuma = rd.getDatumDo();
						} else {
							// skratka vezava zacne pred rezervacijo se konca pred koncem rezrvacije
							// pokrito do rd datum do 
							pokritoDoDatuma = rd.getDatumDo();
						}
					}
				} else {
					if (rd.getDatumDo().after(toDate)) {
						//vezava se konca po rezervaciji ni treba popravljat rd
						pokritoDoDatuma = rd.getDatumDo();
					} else {
						// pokrito do rd datum do 
						pokritoDoDatuma = rd.getDatumDo();
					}
					
				}
			}
			
			lastFrom = rdFrom;
			lastTo = rdTo;
			lastFrom = rd.getDatumOd();
			lastTo = rd.getDatumDo();
		}
		
		// we get here if there are still missing intervals		
		datum = pokritoDoDatuma;
		// Coverage that stops short of the reservation end counts as missing, even when no detail
		// fell in a gap.
		if (datum.before(toDate)) {
			return true;
		}
		
		return false;
		
	}

	public void checkAndRepairReservationDetails(MarinaProxy marinaProxy, Rezervac rezervac) { 
		// The berths used for filler details come from the contract (berths with no vessel), else
		// from the vessel's temporary berths, else from the reservation's own berth. With none of
		// these ids set, details are only trimmed or removed.
		List<Privezi> privezi = null;
		if (rezervac.getIdPogodbe()!=null) {
			privezi = em.createNamedQuery("Privezi.getAllByIdPogodbeAndNullIdPlovil", Privezi.class)
					.setParameter("idPogodbe", rezervac.getIdPogodbe()).getResultList();
		} else if (rezervac.getIdPlovila()!=null) {
			privezi = em.createNamedQuery("Privezi.getAllByIdPlovilaTemporary", Privezi.class)
					.setParameter("idPlovila", rezervac.getIdPlovila()).getResultList();
		} else if (rezervac.getIdPrivez()!=null) {
			privezi = new ArrayList<Privezi>();
			privezi.add(em.find(Privezi.class, rezervac.getIdPrivez()));
		}
		
		Date fromDate = rezervac.getDatumRezervacije();
		Date toDate = rezervac.getDatumDo();
		Date datum = rezervac.getDatumRezervacije(); //zacnes z datumom rezervacije
		Date pokritoDoDatuma = datum;
		Date lastFrom = null;
		Date lastTo = null;
		
		List<RezervacDetail> rdlist = rezdetEJB.getAllRezervacDetailByIdRezervac(rezervac.getId());
		for (RezervacDetail rd : rdlist) {
			Date rdFrom = rd.getDatumOd();
			Date rdTo = rd.getDatumDo();
			
			// The coverage point moves up to the furthest end seen so far only between details
			// whose range differs from the previous one.
			if (lastFrom!=null & lastTo!=null) {
				if (!Objects.equals(lastFrom, rdFrom) | !Objects.equals(lastTo, rdTo)) {
					datum = pokritoDoDatuma;
				}
			}
			
			if (rd.getDatumOd().after(datum)) {
				// A detail that starts after the reservation ends is removed. One that starts
				// later than the coverage point but within the reservation gets filler details in
				// front of it.
				if (rd.getDatumOd().after(toDate)) {
					//vezava se zacne po koncu rezervacije, brisi
					em.remove(rd);
				} else {
					// nothing od datuma zadnje vezave do zacetka nove vezave
					if (privezi!=null) {
						for (Privezi privez : privezi) {
							// One filler detail is created per berth in privezi, running from the
							// reservation start to this detail's start. When privezi is null, no
							// filler is created.
							rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), privez.getIdPrivez(), fromDate, rd.getDatumOd(), rezervac.getStatusRezervac());
						}
					}
					if (rd.getDatumDo().after(toDate)) {
						rd.setDatumDo(toDate);
					}
					// pokrito do rd datuma do 
					pokritoDoDatuma = rd.getDatumDo();

				}
			} else {
				// rd overlap
				
				if (rd.getDatumOd().before(datum)) {
					
					// Details that start before the coverage point are removed if they end before
					// the reservation starts. Otherwise their start is moved to the reservation
					// start and, if needed, their end is cut back to the reservation end.
					if (rd.getDatumDo().before(fromDate)) {
						//vezava se konca pred zacetkom rezervacije, brisi
						em.remove(rd);
					}
					else {
						if (rd.getDatumDo().after(toDate)) {
							//vezava se konca po rezervaciji, skrajsaj rd
							rd.setDatumDo(toDate);
							rd.setDatumOd(fromDate);
							pokritoDoDatuma = rd.getDatumDo();
						} else {
							// skratka vezava zacne pred rezervacijo se konca pred koncem rezrvacije
							rd.setDatumOd(fromDate);
							// pokrito do rd datum do 
							pokritoDoDatuma = rd.getDatumDo();
						}
					}
				} else {
					if (rd.getDatumDo().after(toDate)) {
						//vezava se konca po rezervaciji, skrajsaj rd
						rd.setDatumDo(toDate);
						pokritoDoDatuma = rd.getDatumDo();
					} else {
						// pokrito do rd datum do 
						pokritoDoDatuma = rd.getDatumDo();
					}
					
				}
			}
			
			lastFrom = rdFrom;
			lastTo = rdTo;
			
			if (Objects.equals(rd.getDatumOd(), rd.getDatumDo())) em.remove(rd);
			
		}
		
		// we get here if there are still missing intervals		
		datum = pokritoDoDatuma;
		// Any remaining tail, from the covered-until date to the reservation end, is filled with
		// one detail per berth.
		if (datum.before(toDate) && privezi!=null) {
		for (Privezi privez : privezi) {
			rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), privez.getIdPrivez(), datum, rezervac.getDatumDo(), rezervac.getStatusRezervac());
		}
		}
		
	}

	@Override
	public RangeData getDateRangeDataForReservation(Long idRezervac, Date dateFrom, Date dateTo) {
		
		dateFrom = Utils.truncDate(dateFrom); // just in case truncate
		dateTo = Utils.truncDate(dateTo);
		
		RangeData rangeData = new RangeData();
		
		boolean datesFromCheckinOutTimes = settingsEJB.isRezervacDatesFromCheckinCheckoutTimes(false);
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		
		if (rezervac == null) {
			if (datesFromCheckinOutTimes) {
				return getRangeDataFromCheckinCheckoutTimes(dateFrom, dateTo);
			}
			
			// set reservation time from default settings
			String defaultTimeFrom = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_RESERVATION_TIME_FROM);
			String defaultTimeTo = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_RESERVATION_TIME_TO);
			
			// A blank default time leaves the truncated date, that is, midnight.
			if (StringUtils.isNotBlank(defaultTimeFrom)) {
				rangeData.setDateFrom(Utils.setTimeValueToCurrentDateFromTimeString(dateFrom, defaultTimeFrom, true));
			} else {
				rangeData.setDateFrom(dateFrom);
			}
			if (StringUtils.isNotBlank(defaultTimeTo)) {
				rangeData.setDateTo(Utils.setTimeValueToCurrentDateFromTimeString(dateTo, defaultTimeTo, true));
			} else {
				rangeData.setDateTo(dateTo);
			}
		} else {
			// For an existing reservation, the requested days take the time of day of the
			// reservation's own start and end.
			Date newDateFrom = Utils.setTimeToDateFromDate(dateFrom, rezervac.getDatumRezervacije());
			rangeData.setDateFrom(newDateFrom);
			
			Date newDateTo = Utils.setTimeToDateFromDate(dateTo, rezervac.getDatumDo());
			rangeData.setDateTo(newDateTo);
		}
		return rangeData;
	}

	/**
	 * The program keeps no adaptation period for a reservation's dates, so the range is the one
	 * of the overload above whatever the flag.
	 */
	@Override
	public RangeData getDateRangeDataForReservation(Long idRezervac, Date dateFrom, Date dateTo, boolean checkAdaptationPeriod) {
		return getDateRangeDataForReservation(idRezervac, dateFrom, dateTo);
	}

	@Override
	public RangeData getRangeDataFromCheckinCheckoutTimes(Date dateFrom, Date dateTo) {
		
		RangeData rangeData = new RangeData(dateFrom, dateTo);
		boolean datesFromCheckinOutTimes = settingsEJB.isRezervacDatesFromCheckinCheckoutTimes(false);
		
		// When the setting is off, the dates are returned as given, without truncation.
		if (datesFromCheckinOutTimes) {
			dateFrom = Utils.truncDate(dateFrom); // just in case truncate
			dateTo = Utils.truncDate(dateTo);
			
			String checkinTime = settingsEJB.getCheckinTime(false);
			String checkoutTime = settingsEJB.getFreeBerthTime(false);
			// Taking one second off the exclusive end date lands on the previous day, so checkout
			// time is set on the last night's following morning. For 1st–4th, the end becomes the
			// 3rd at the checkout time.
			Date dateToMinusOneDay = Utils.addSecondsToCurrentDateAndReturnNewDate(dateTo, -1);
			
			Date newDateFrom = Utils.setTimeValueToCurrentDateFromTimeString(dateFrom, checkinTime, true);
			rangeData.setDateFrom(newDateFrom == null ? dateFrom : newDateFrom);
			
			Date newDateTo = Utils.setTimeValueToCurrentDateFromTimeString(dateToMinusOneDay, checkoutTime, true);
			// A checkout time that is missing or gives midnight falls back to the truncated end
			// date.
			rangeData.setDateTo(newDateTo == null || Utils.isMidnight(newDateTo) ? dateTo : newDateTo);
		}
		
		return rangeData;
	}

	@Override
	public MDeNa getOfferForReservation(Rezervac rezervac) {
		if (Objects.isNull(rezervac) || Objects.isNull(rezervac.getId())) {
			return null;
		}
		
		List<MDeNa> offers = workOrderEJB.getWorkOrdersByStatusListAndIdRezervac(Arrays.asList(NnstatdnType.OFFER.getCode(),
				NnstatdnType.CLOSED_OFFER.getCode()), rezervac.getId());
		
		// When several offers match, the first one returned is used.
		return Utils.isNullOrEmpty(offers) ? null : offers.get(0);
	}

	@Override
	public void assignOwnerAndBoatToReservationOffer(MarinaProxy marinaProxy, Rezervac rezervac) {
		if (NumberUtils.isEmptyOrZero(rezervac.getIdLastnika()) || NumberUtils.isEmptyOrZero(rezervac.getIdPlovila())) {
			return;
		}
		MDeNa offer = getOfferForReservation(rezervac);
		// An offer that already has an owner or a boat is left untouched, and so is a reservation
		// lacking either one.
		if (offer == null || offer.getIdLastnika() != null || offer.getIdPlovila() != null) {
			return;
		}
		workOrderEJB.assignOwnerAndBoatToWorkOrderAndItsDependants(marinaProxy, offer.getIdDn(), rezervac.getIdLastnika(), rezervac.getIdPlovila());
	}

	@Override
	public void updateReservationsOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData) {
		// Reservations are selected relative to the database's current date, not the server clock.
		List<Rezervac> reservations = getAllReservationsForVesselOnOwnerChange(changeVesselOwnerData.getIdPlovila(), utilsEJB.getCurrentDBLocalDate());
		if (Utils.isNullOrEmpty(reservations)) {
			return;
		}
		Kupci newOwner = utilsEJB.findEntity(Kupci.class, changeVesselOwnerData.getIdLastnikaNew());
		// If the new owner cannot be found, the reservations keep their current owner data.
		if (Objects.isNull(newOwner)) {
			return;
		}
		changeOwnerOnReservations(marinaProxy, reservations, newOwner);
	}

	private List<Rezervac> getAllReservationsForVesselOnOwnerChange(Long idPlovila, LocalDate date) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllByIdPlovilaOnOwnerChange", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("date", DateUtils.convertLocalDateToDate(date));
		return query.getResultList();
	}

	private void changeOwnerOnReservations(MarinaProxy marinaProxy, List<Rezervac> reservations, Kupci newOwner) {
		for (Rezervac rezervac : reservations) {
			changeOwnerOnReservation(marinaProxy, rezervac, newOwner);
		}
	}

	private void changeOwnerOnReservation(MarinaProxy marinaProxy, Rezervac rezervac, Kupci newOwner) {
		fillRezervacWithOwnerData(rezervac, newOwner);
		updateRezervac(marinaProxy, rezervac);
	}

	@Override
	public void changeOwnerOnContractReservations(MarinaProxy marinaProxy, Long idPogodbe, Kupci newOwner) {
		List<Rezervac> contractReservations = getAllActiveRezervacByIdPogodbe(idPogodbe);
		changeOwnerOnReservations(marinaProxy, contractReservations, newOwner);
	}

	@Override
	public List<FreeRezervacTimeData> getFreeReservationTimesForReservation(MarinaProxy marinaProxy, Rezervac rezervac) {
		Nnobjekt berthLocation = utilsEJB.findEntity(Nnobjekt.class, rezervac.getNobjekt());
		if (Objects.isNull(berthLocation) || Objects.isNull(rezervac.getDate())) {
			return Collections.emptyList();
		}
		Rezervac.TimeUnit timeUnit = Rezervac.TimeUnit.fromCode(berthLocation.getRezervacTimeUnit());
		if (timeUnit.isUnknown()) {
			return Collections.emptyList();
		}
		
		LocalDate dateFrom = rezervac.getDate();
		// The occupancy and maintenance lookups cover the single day from the reservation date to
		// the next day.
		LocalDate dateTo = dateFrom.plusDays(1);
		
		LocalTime operatingTimeFrom = DateUtils.getLocalTimeFrom24HourTimeString(StringUtils.isNotBlank(berthLocation.getRezervacOperatingTimeFrom()) ? 
				berthLocation.getRezervacOperatingTimeFrom() : "08:00");
		
		LocalTime operatingTimeTo = DateUtils.getLocalTimeFrom24HourTimeString(StringUtils.isNotBlank(berthLocation.getRezervacOperatingTimeTo()) ? 
				berthLocation.getRezervacOperatingTimeTo() : "16:00");
		
		List<VRezervac> reservations = getAllActiveReservationsOnBerthLocationAndDateRange(marinaProxy, rezervac.getIdLocation(), 
				berthLocation.getSifra(), dateFrom, dateTo);
		
		List<Nnprivez> berths = getAllBerthsForReservationOnFreeReservationTimesRetrieval(marinaProxy, rezervac);
		
		List<BerthMaintenance> berthMaintenance = berthMaintenanceEJB.getAllActiveBerthMaintenanceByDateRange(dateFrom, dateTo);
		
		List<FreeRezervacTimeData> freeReservationTimes = new ArrayList<>();
		
		// Ids run in sequence across all berths, so they are unique only within one result list.
		long idCounter = 0;
		for (Nnprivez berth : berths) {
			// A berth with any active maintenance in the day's range is dropped completely, not
			// just for the overlapping slots.
			if (berthMaintenance.stream().anyMatch(bm -> NumberUtils.isEqualTo(bm.getIdPrivez(), berth.getIdPrivez()))) {
				continue;
			}
			// Slots are timeUnit minutes long and start while the start is before the closing
			// time, so the last slot can run past closing. With 08:00–16:00 and 90 minutes, the
			// slots start at 08:00, 09:30, 11:00, 12:30, 14:00 and 15:30, and the last one ends at
			// 17:00.
			for (LocalTime timeFrom = operatingTimeFrom; timeFrom.isBefore(operatingTimeTo); timeFrom = timeFrom.plusMinutes(timeUnit.getMinutes())) {
				LocalTime timeTo = timeFrom.plusMinutes(timeUnit.getMinutes());
				if (!doAnyTimeFromReservationsDatesOverlapWithSpecifiedTimesOnBerth(reservations, timeFrom, timeTo, berth.getIdPrivez())) {
					freeReservationTimes.add(new FreeRezervacTimeData(idCounter++, timeFrom, timeTo, berth));
				}
			}
		}
		
		return freeReservationTimes;
	}

	private List<VRezervac> getAllActiveReservationsOnBerthLocationAndDateRange(MarinaProxy marinaProxy, Long nnlocationId, String berthLocationCode, 
			LocalDate dateFrom, LocalDate dateTo) {
		VRezervac rezervacFilterData = new VRezervac();
		rezervacFilterData.setRdDateFrom(DateUtils.convertLocalDateToDate(dateFrom));
		rezervacFilterData.setRdDateTo(DateUtils.convertLocalDateToDate(dateTo));
		rezervacFilterData.setRdObjekt(berthLocationCode);
		// Only these three statuses count as occupying a berth.
		rezervacFilterData.setStatusRezervacList(Arrays.asList(
				RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode(),
				RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode(),
				RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode()));
		// The location filter is applied only when the marina locations module is on.
		if (Objects.nonNull(nnlocationId) && settingsEJB.isMarinaLocationsModule(false)) {
			rezervacFilterData.setRdIdLocation(nnlocationId);
		}
		return getAllVRezervacByFilter(marinaProxy, rezervacFilterData);
	}

/*
 * Stateless reservation bean: reservation check-in and check-out, the invoicing that follows checkout,
 * free berth lookup by time range, and invoice report creation.
 */

	/**
	 * The length, width and draught filters apply only when their settings are on, and they
	 * default to off. The pier location filter applies only when the reservation has a location
	 * and the locations module is enabled.
	 */
	private List<Nnprivez> getAllBerthsForReservationOnFreeReservationTimesRetrieval(MarinaProxy marinaProxy, Rezervac rezervac) {
		Nnprivez berthFilterData = new Nnprivez();
		berthFilterData.setObjekt(rezervac.getNobjekt());
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BERTH_CHECK_BOAT_DIMENSIONS_BY_LENGTH, false)) {
			berthFilterData.setDolzinaMin(rezervac.getDolzina());
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BERTH_CHECK_BOAT_DIMENSIONS_BY_WIDTH, false)) {
			berthFilterData.setSirinaMin(rezervac.getSirina());
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BERTH_CHECK_BOAT_DIMENSIONS_BY_DRAUGHT, false)) {
			berthFilterData.setGlobinaMin(rezervac.getGrez());
		}
		Nnpomol pierFilterData = new Nnpomol();
		if (Objects.nonNull(rezervac.getIdLocation()) && settingsEJB.isMarinaLocationsModule(false)) {
			pierFilterData.setNnlocationId(rezervac.getIdLocation());
		}
		return nnprivezEJB.getFilterResultList(marinaProxy, -1, -1, berthFilterData, pierFilterData, null);
	}

	/**
	 * Only reservations on the given berth are checked. An empty list gives false.
	 */
	private boolean doAnyTimeFromReservationsDatesOverlapWithSpecifiedTimesOnBerth(List<VRezervac> reservations,
			LocalTime timeFrom, LocalTime timeTo, Long berthId) {
		for (VRezervac rezervac : reservations) {
			if (NumberUtils.isEqualTo(rezervac.getRdIdPrivez(), berthId)
					&& doTimesFromReservationDatesOverlapWithSpecifiedTimes(rezervac, timeFrom, timeTo)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the time of day is compared; the dates are dropped, so a stay on another day still
	 * counts if its hours meet. The bounds are exclusive: a 10:00-12:00 reservation and a
	 * 12:00-13:00 request do not overlap, since 12:00 is not after 12:00.
	 */
	private boolean doTimesFromReservationDatesOverlapWithSpecifiedTimes(VRezervac rezervac, LocalTime timeFrom, LocalTime timeTo) {
		// a checked-in reservation occupies the berth regardless of its times
		if (RezervacStatusRezervac.fromCode(rezervac.getrStatusRezervac()).isCheckin()) {
			return true;
		}
		LocalTime rezervacTimeFrom = DateUtils.convertDateToLocalDateTime(rezervac.getRdDateFrom()).toLocalTime();
		LocalTime rezervacTimeTo = DateUtils.convertDateToLocalDateTime(rezervac.getRdDateTo()).toLocalTime();
		if (rezervacTimeFrom.isBefore(timeTo) && rezervacTimeTo.isAfter(timeFrom)) {
			return true;
		}
		return false;
	}

	@Override
	public List<Nnprivez> getFreeReservationBerthsFromFreeTimesByTimeRange(List<FreeRezervacTimeData> freeReservationTimes, String timeRange) {
		List<Long> berthIds = new ArrayList<>();
		for (FreeRezervacTimeData freeTime : freeReservationTimes) {
			if (StringUtils.isNotBlank(timeRange)) {
				LocalTime rezervacTimeFrom = DateUtils.getLocalTimeFrom24HourTimeString(timeRange.split("-")[0].trim());
				if (!freeTime.getTimeFrom().equals(rezervacTimeFrom)) {
					continue;
				}
			}
			berthIds.add(freeTime.getBerth().getIdPrivez());
		}
		List<Long> distinctBerthsIds = berthIds.stream().distinct().collect(Collectors.toList());
		List<Nnprivez> freeBerths = new ArrayList<>(distinctBerthsIds.size());
		for (Long berthId : distinctBerthsIds) {
			// The berth object comes from the first entry for that id in the full list, not the
			// first one matching the range. It is always present, since the ids were taken from
			// the same list.
			Optional<FreeRezervacTimeData> freeTimeData = freeReservationTimes.stream()
					.filter(fdt -> NumberUtils.isEqualTo(fdt.getBerth().getIdPrivez(), berthId)).findFirst();
			if (freeTimeData.isPresent()) {
				freeBerths.add(freeTimeData.get().getBerth());
			}
		}
		Comparator<Nnprivez> berthLengthComparator = (b1, b2)
				-> NumberUtils.zeroIfNull(b1.getDolzina()).compareTo(NumberUtils.zeroIfNull(b2.getDolzina()));
		return freeBerths.stream().sorted(berthLengthComparator).collect(Collectors.toList());
	}

	/**
	 * Fills the proxy from the berth's location and the reservation's owner and creating user. A
	 * null reservation leaves the proxy as it is.
	 */
	private void setUnknownMarinaProxyValuesFromReservation(MarinaProxy marinaProxy, Rezervac reservation) {
		if (Objects.nonNull(reservation)) {
			Long nnlocationId = locationEJB.getLocationIdForBerth(reservation.getIdPrivez());
			utilsEJB.setUnknownMarinaProxyValues(marinaProxy, nnlocationId, reservation.getIdLastnika(), reservation.getUserKreiranja());
		}
	}

	@Override
	public Rezervac performReservationCheckinFromIdHash(MarinaProxy marinaProxy, String idHash) throws IrmException {
		Rezervac reservation = getRezervacByIdHash(idHash);
		if (Objects.isNull(reservation)) {
			throw new IrmException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));
		}
		setUnknownMarinaProxyValuesFromReservation(marinaProxy, reservation);
		performReservationCheckin(marinaProxy, reservation);
		return reservation;
	}

	/**
	 * Acts only when the reservation is not yet checked in, so a repeated check-in sends no second
	 * email, SMS or alarm. The status is saved before those are created.
	 */
	private void performReservationCheckin(MarinaProxy marinaProxy, Rezervac reservation) {
		if (!reservation.getCheckinStatusType().isCheckin()) {
			reservation.setCheckinStatus(Rezervac.CheckinStatus.CHECK_IN.getCode());
			reservation.setCheckinTime(utilsEJB.getCurrentDBLocalDateTime());
			updateRezervac(marinaProxy, reservation);
			
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, 
					EmailTemplateType.PORTAL_RESERVATION_CHECKIN.getCode(), reservation.getId());
			smsTemplateEJB.createAndInsertSmsMessagesOnUserExecution(marinaProxy, 
					NnsmsTemplateType.SmsTemplateType.PORTAL_RESERVATION_CHECKIN.getCode(), reservation.getId());
			
			insertAlarmFromCheckReceiveForReservation(marinaProxy, reservation,
					AlarmCheck.AlarmCheckType.RESERVATION_PORTAL_CHECKIN, Nntopic.TopicType.RESERVATION_PORTAL_CHECKIN);
		}
	}

	@Override
	public Rezervac performReservationCheckoutFromIdHash(MarinaProxy marinaProxy, String idHash) throws IrmException {
		Rezervac reservation = getRezervacByIdHash(idHash);
		performReservationCheckout(marinaProxy, reservation);
		return reservation;
	}

	@Override
	public Rezervac performReservationCheckoutFromOwner(MarinaProxy marinaProxy, Long idKupca) throws IrmException {
		// Takes the first checked-in hourly reservation of the owner. If there is none, the result
		// is null and the checkout throws.
		Rezervac checkinReservation = getLatestHourlyCheckingReservationForOwner(idKupca);
		performReservationCheckout(marinaProxy, checkinReservation);
		return checkinReservation;
	}

	private Rezervac getLatestHourlyCheckingReservationForOwner(Long idLastnika) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllCheckinHourlyByIdLastnika", Rezervac.class);
		query.setParameter("idLastnika", idLastnika);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * A null reservation throws. One already checked out returns with no invoice, message or
	 * alarm, so repeat calls do nothing. The invoice, email and SMS follow only when open services
	 * exist, but the checkout alarm is always raised.
	 */
	private void performReservationCheckout(MarinaProxy marinaProxy, Rezervac reservation) throws IrmException {
		if (Objects.isNull(reservation)) {
			throw new IrmException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));
		}
		if (reservation.getCheckinStatusType().isCheckout()) {
			return;
		}
		
		setUnknownMarinaProxyValuesFromReservation(marinaProxy, reservation);
		LocalDateTime dateTimeNow = utilsEJB.getCurrentDBLocalDateTime();
		reservation.setCheckinStatus(Rezervac.CheckinStatus.CHECK_OUT.getCode());
		reservation.setCheckoutTime(dateTimeNow);
		
		List<MStoritve> reservationServices = getServicesForReservation(marinaProxy, reservation);
		if (Utils.isNotNullOrEmpty(reservationServices)) {
			for (MStoritve service : reservationServices) {
				// For hourly reservations, a service that ends before the checkout is moved to end
				// at checkout, so the invoice covers the real stay. For example, a service ending
				// at 14:00 with checkout at 15:30 is moved to end at 15:30.
				if (reservation.isHourlyReservation() && Objects.nonNull(service.getDatumCasDo())
						&& reservation.getCheckoutTime().isAfter(service.getDatumCasDo())) {
					servicesEJB.updateDateTimeToOnService(marinaProxy, service, reservation.getCheckoutTime());
				}
			}
			createInvoiceByPostFromReservationServicesAndPerformPayments(marinaProxy, reservation, reservationServices);
			
			// Writes the checkout status, time and invoice to the database before the email and
			// SMS for this reservation are created.
			em.flush();
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy,
					EmailTemplateType.PORTAL_RESERVATION_CHECKOUT.getCode(), reservation.getId());
			smsTemplateEJB.createAndInsertSmsMessagesOnUserExecution(marinaProxy, 
					NnsmsTemplateType.SmsTemplateType.PORTAL_RESERVATION_CHECKOUT.getCode(), reservation.getId());
		}
		
		insertAlarmFromCheckReceiveForReservation(marinaProxy, reservation,
				AlarmCheck.AlarmCheckType.RESERVATION_PORTAL_CHECKOUT, Nntopic.TopicType.RESERVATION_PORTAL_CHECKOUT);
	}

	/**
	 * Hourly reservations bill only their own open regular services. Other reservations bill all
	 * of the owner's open services dated before the checkout day.
	 */
	private List<MStoritve> getServicesForReservation(MarinaProxy marinaProxy, Rezervac reservation) {
		if (reservation.isHourlyReservation()) {
			return getOpenServicesForReservation(reservation.getId());
		} else {
			return servicesEJB.getAllOpenServicesForOwnerBeforeDate(reservation.getIdLastnika(), reservation.getCheckoutTime().toLocalDate());
		}
	}

	private List<MStoritve> getOpenServicesForReservation(Long idRezervac) {
		List<MStoritve> reservationServices = servicesEJB.getAllServicesForReservation(idRezervac);
		reservationServices = reservationServices.stream().filter(s -> s.isRegularService())
				.filter(s -> s.isOpen()).collect(Collectors.toList());
		return reservationServices;
	}

	/**
	 * Advance payments from the reservation's closed offer are applied to the new invoice first.
	 * Only what stays open is charged by card: the card on the first advance payment's money if it
	 * has one, otherwise the owner's preferred card for the boat. The report is created whether or
	 * not a charge was made.
	 */
	private void createInvoiceByPostFromReservationServicesAndPerformPayments(MarinaProxy marinaProxy, Rezervac reservation,
			List<MStoritve> reservationServices) throws IrmException {
		Saldkont invoice = createInvoiceByPostFromReservationServices(marinaProxy, reservation, reservationServices);
		
		MDeNa reservationOffer = getReservationOffer(reservation.getId());
		Money advancePaymentMoney = null;
		List<Saldkont> advancePayments = getAdvancePaymentsForOffer(marinaProxy, reservationOffer);
		if (Utils.isNotNullOrEmpty(advancePayments)) {
			advancePaymentMoney = moneyEJB.getFirstMoneyByIdMenjave(advancePayments.get(0).getIdExchange());
			saldkontEJB.checkAndCloseInvoicesWithPayments(marinaProxy, Arrays.asList(invoice), advancePayments);
		}
		
		if (invoice.isOpen()) {
			VKupciCreditCard ownerCreditCard = null;
			if (Objects.nonNull(advancePaymentMoney) && Objects.nonNull(advancePaymentMoney.getIdKupciCc())) {
				ownerCreditCard = utilsEJB.findEntity(VKupciCreditCard.class, advancePaymentMoney.getIdKupciCc());
			} else {
				ownerCreditCard = ownerCreditCardEJB.getFirstPreferredCreditCardForOwnerAndBoat(marinaProxy, invoice.getIdKupca(), invoice.getIdPlovila(), true);
			}
			invoicePaymentEJB.createCreditCardPayment(marinaProxy, invoice, ownerCreditCard, invoice.getOutstandingAmount());
		}
		
		createAndSaveInvoiceReportForReservation(marinaProxy, invoice);
	}

	private Saldkont createInvoiceByPostFromReservationServices(MarinaProxy marinaProxy, Rezervac reservation,
			List<MStoritve> reservationServices) throws IrmException {
		PaymentData invoiceParamData = getPaymentParamDataFromReservation(Nknjizba.NknjizbaType.BY_POST, reservation);
		return saldkontEJB.createInvoiceFromPaymentDataAndServices(marinaProxy, invoiceParamData, reservationServices);
	}

	private PaymentData getPaymentParamDataFromReservation(Nknjizba.NknjizbaType recordType, Rezervac reservation) {
		PaymentData paramData = new PaymentData();
		paramData.setRecordType(recordType.getCode());
		// A zero owner or boat id is passed on as null.
		paramData.setIdPlovila(NumberUtils.nullIfZero(reservation.getIdPlovila()));
		paramData.setIdLastnika(NumberUtils.nullIfZero(reservation.getIdLastnika()));
		paramData.setIdRezervac(reservation.getId());
		return paramData;
	}

	private MDeNa getReservationOffer(Long idRezervac) {
		List<MDeNa> reservationOffers = workOrderEJB.getWorkOrdersByStatusAndIdRezervac(NnstatdnType.CLOSED_OFFER.getCode(), idRezervac);
		// Only the first closed offer is used. With none, the result is null, which later gives no
		// advance payments.
		MDeNa reservationOffer = Utils.isNotNullOrEmpty(reservationOffers) ? reservationOffers.get(0) : null;
		return reservationOffer;
	}

	private List<Saldkont> getAdvancePaymentsForOffer(MarinaProxy marinaProxy, MDeNa offer) {
		if (Objects.isNull(offer)) {
			return Collections.emptyList();
		}
		return saldkontEJB.getUnreversedSaldkontListByIdDnAndSdkRnPlAndVrstaRacuna(offer.getIdDn(),
				SdkRnPlType.PAYMENT.getCode(), Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode());
	}

	private String getReportFileNameForReservationProcessInvoice(MarinaProxy marinaProxy) {
		VPrintPrevod printPrevodFilterData = new VPrintPrevod();
		printPrevodFilterData.setModuleId(PrintModuli.PrintModuleId.RACUNPOPOSTI.getCode());
		printPrevodFilterData.setNnlocationId(marinaProxy.getLocationId());
		printPrevodFilterData.setLocationCanBeEmpty(true);
		printPrevodFilterData.setFilters(PrintPrevod.FilterType.RESERVATION_PROCESS.getCode());
		// At most two translations are read and the first is used. With none found, the report
		// file name is null.
		List<VPrintPrevod> reportTranslations = printEJB.getPrintPrevodFilterResultList(marinaProxy, 0, 2, printPrevodFilterData, null);
		return Utils.isNotNullOrEmpty(reportTranslations) ? reportTranslations.get(0).getCrFile() : null;
	}

	@Override
	public void performManualReservationCheckin(MarinaProxy marinaProxy, Long idRezervac) {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		performReservationCheckin(marinaProxy, rezervac);
	}

	@Override
	public void performManualReservationCheckout(MarinaProxy marinaProxy, Long idRezervac) {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		// Manual checkout only sets the status and time. It creates no invoice, messages or alarm,
		// and it also replaces a regular checkout status.
		if (!rezervac.getCheckinStatusType().isManualCheckout()) {
			rezervac.setCheckinStatus(Rezervac.CheckinStatus.MANUAL_CHECK_OUT.getCode());
			rezervac.setCheckoutTime(utilsEJB.getCurrentDBLocalDateTime());
			updateRezervac(marinaProxy, rezervac);
		}
	}

	@Override
	public Saldkont createInvoiceByPostForReservationServices(MarinaProxy marinaProxy, Rezervac reservation) throws IrmException {
		// Bills only this reservation's open regular services, for any reservation type. It makes
		// no payments and no report.
		List<MStoritve> reservationServices = getOpenServicesForReservation(reservation.getId());
		return createInvoiceByPostFromReservationServices(marinaProxy, reservation, reservationServices);
	}

	@Override
	public void createAndSaveInvoiceReportForReservation(MarinaProxy marinaProxy, Saldkont invoice) throws IrmException {
		// Flushes the invoice to the database before the report for it is built.
		em.flush();
		saldkontReportEJB.createAndSaveReportForSaldkont(marinaProxy, invoice, getReportFileNameForReservationProcessInvoice(marinaProxy));
	}
}
