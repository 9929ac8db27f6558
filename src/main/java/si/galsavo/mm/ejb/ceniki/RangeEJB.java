/*
 * Computes the value a price range is tested against, chosen by the range type in a
 * RangeSelectData. Period and hour types count days, nights or hours between the given dates, and
 * owner and vessel types yield text such as a membership kind or a yes/no flag. All remaining
 * types go through a numeric chain that reads the berth first, then the vessel, then the
 * reservation. Each needed entity is taken from the request object when present, otherwise it is
 * loaded by its id through utilsEJB.
 */
package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacdetailEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VYcMember;
import si.galsavo.mm.entities.VYcMemberList;
import si.galsavo.mm.enums.RangeType;
import si.galsavo.mm.utils.data.RangeSelectData;

@Stateless
@LocalBean
public class RangeEJB implements RangeEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ApplicationEJBLocal applicationEJB;
	@EJB
	private PriveziEJBLocal priveziEJB;
	@EJB
	private RezervacdetailEJBLocal rezervacDetailEJB;
	
	@Override
	public Object getRangeValueFromRangeSelectData(RangeSelectData rangeSelectData) {
		switch (rangeSelectData.getRangeType()) {
		case PERIOD_RANGE:
			return getRangeValueFromPeriod(DateUtils.getDateWithoutTime(rangeSelectData.getDateFrom()),
					DateUtils.getDateWithoutTime(rangeSelectData.getDateTo()));
		case PERIOD_NIGHTS_RANGE:
			return getRangeValueFromPeriodNights(DateUtils.getDateWithoutTime(rangeSelectData.getDateFrom()),
					DateUtils.getDateWithoutTime(rangeSelectData.getDateTo()));
		case BERTH_TYPE_RANGE:
			Nnprivez nnprivez = Objects.nonNull(rangeSelectData.getNnprivez()) ?
					rangeSelectData.getNnprivez() : utilsEJB.findEntity(Nnprivez.class, rangeSelectData.getIdPriveza());
			return getBerthTypeRange(nnprivez);
		case MEMBERSHIP:
		case YACHT_CLUB:
			return getRangeValueFromOwner(rangeSelectData.getRangeType(), rangeSelectData.getIdLastnika());
		case MEMBERSHIP_BOAT:
		case YACHT_CLUB_BOAT:
		case CONTRACT_BOAT:
		case CHARTER_MODEL_BOAT:
			Plovila plovila = Objects.nonNull(rangeSelectData.getPlovila()) ?
					rangeSelectData.getPlovila() : utilsEJB.findEntity(Plovila.class, rangeSelectData.getIdPlovila());
			return getStringRangeValueFromVessel(rangeSelectData.getRangeType(), plovila);
		case HOURS:
			return getNumberOfHoursBetweenDates(DateUtils.convertDateToLocalDateTime(
					rangeSelectData.getDateFrom()), DateUtils.convertDateToLocalDateTime(rangeSelectData.getDateTo()));
		default:
			return getDefaultRangeValue(rangeSelectData);
		}
	}

	/**
	 * Numeric fallback chain that stops at the first non-null source. BERTH_BOAT_MAX is the
	 * exception: all three sources are read and the largest is kept, with null counted as zero,
	 * e.g. berth 12, vessel 10, reservation 14 gives 14.
	 */
	private BigDecimal getDefaultRangeValue(RangeSelectData rangeSelectData) {
		BigDecimal rangeValue = null;
		Nnprivez nnprivez = Objects.nonNull(rangeSelectData.getNnprivez()) ?
				rangeSelectData.getNnprivez() : utilsEJB.findEntity(Nnprivez.class, rangeSelectData.getIdPriveza());
		rangeValue = getRangeValueFromBerth(rangeSelectData.getRangeType(), nnprivez);
		// The vessel is consulted only when the berth gave nothing, or always for BERTH_BOAT_MAX.
		if(Objects.isNull(rangeValue) || rangeSelectData.getRangeType() == RangeType.BERTH_BOAT_MAX) {
			Plovila plovila = Objects.nonNull(rangeSelectData.getPlovila()) ?
					rangeSelectData.getPlovila() : utilsEJB.findEntity(Plovila.class, rangeSelectData.getIdPlovila());
			if(rangeSelectData.getRangeType() == RangeType.BERTH_BOAT_MAX) {
				rangeValue = NumberUtils.zeroIfNull(rangeValue).max(NumberUtils.zeroIfNull(getRangeValueFromVessel(rangeSelectData.getRangeType(), plovila)));
			} else {
				rangeValue = getRangeValueFromVessel(rangeSelectData.getRangeType(), plovila);
			}
		}
		if(Objects.isNull(rangeValue) || rangeSelectData.getRangeType() == RangeType.BERTH_BOAT_MAX) {
			Rezervac rezervac = Objects.nonNull(rangeSelectData.getRezervac()) ?
					rangeSelectData.getRezervac() : utilsEJB.findEntity(Rezervac.class, rangeSelectData.getIdRezervacije());
			// Without a reservation the earlier result stands, which for non-max types can still
			// be null.
			if(!Objects.isNull(rezervac)) {
				if(rangeSelectData.getRangeType() == RangeType.BERTH_BOAT_MAX) {
					rangeValue = NumberUtils.zeroIfNull(rangeValue).max(NumberUtils.zeroIfNull(getRangeValueFromRezervac(rangeSelectData.getRangeType(), rezervac)));
				} else {					
					rangeValue = getRangeValueFromRezervac(rangeSelectData.getRangeType(), rezervac);
				}
			}
		}
		return rangeValue;
	}
	
	/**
	 * Reads boat dimensions stored on the reservation itself; berth-based types sum over the
	 * berths in the reservation's details instead.
	 */
	private BigDecimal getRangeValueFromRezervac(RangeType rangeType, Rezervac rezervac) {
		if (rezervac == null) {
			return null;
		}
		switch (rangeType) {
		case LENGTH_RANGE:
			return rezervac.getDolzina();
		case WIDTH_RANGE:
			return rezervac.getSirina();
		case HEIGHT_RANGE:
			return rezervac.getVisina();
		case BOAT_AREA_RANGE:
			return NumberUtils.multiply(rezervac.getDolzina(), rezervac.getSirina());
		case BERTH_LENGTH_RANGE:
		case BERTH_WIDTH_RANGE:
		case BERTH_AREA_RANGE:
			// An unsaved reservation has no berths to look up, so berth types give null here
			// rather than zero.
			return rezervac.getId() == null ? null : getRangeValueFromRezervacBerths(rangeType, rezervac.getId());
		case BERTH_BOAT_MAX:
			// Keeps whichever is larger, the boat length or the summed berth lengths, e.g. boat 11
			// and berths 10 + 12 gives 22.
			return NumberUtils.zeroIfNull(rezervac.getDolzina()).max(getRangeValueFromRezervacBerths(rangeType, rezervac.getId()));
		default:
			return null;
		}
	}
	
	/**
	 * Adds the berth value of each detail returned for the reservation, counting a missing berth
	 * or value as zero; an empty list gives zero, never null.
	 */
	private BigDecimal getRangeValueFromRezervacBerths(RangeType rangeType, Long idRezervac) {
		List<RezervacDetail> rezervacDetails = rezervacDetailEJB.getFirstRezervacDetailsByIdRezervac(idRezervac);
		BigDecimal result = BigDecimal.ZERO;
		for(RezervacDetail detail : rezervacDetails) {
			result = result.add(NumberUtils.zeroIfNull(getRangeValueFromBerth(rangeType, detail.getIdPrivez())));
		}
		return result;
	}

	private String getBerthTypeRange(Nnprivez nnprivez) {
		return nnprivez == null ? null : nnprivez.getBerthType();  
	}
	
	/**
	 * Same dimension lookup as for reservations, plus weight; berth-based types sum the vessel's
	 * temporary berths.
	 */
	private BigDecimal getRangeValueFromVessel(RangeType rangeType, Plovila plovila) {
		if(plovila == null) {
			return null;
		}		
		switch (rangeType) {
		case LENGTH_RANGE:
			return plovila.getDolzina();
		case WIDTH_RANGE:
			return plovila.getSirina();
		case HEIGHT_RANGE:
			return plovila.getVisina();
		case WEIGHT_RANGE:
			return plovila.getTeza();
		case BOAT_AREA_RANGE:
			return NumberUtils.multiply(plovila.getDolzina(), plovila.getSirina());
		case BERTH_LENGTH_RANGE:
		case BERTH_WIDTH_RANGE:
		case BERTH_AREA_RANGE:
			// getId_2 is the key used to find the vessel's berths; when it is null the result is
			// null, not zero.
			return plovila.getId_2() == null ? null : getRangeValueFromVesselBerths(rangeType, plovila.getId_2());
		case BERTH_BOAT_MAX:
			return NumberUtils.zeroIfNull(plovila.getDolzina()).max(getRangeValueFromVesselBerths(rangeType, plovila.getId_2()));
		default:
			return null;
		}
	}
	
	/**
	 * True only when the named query finds at least one open or active contract for the vessel.
	 */
	private boolean isContractBoat(Long idPlovila) {
		if(idPlovila == null) {
			return false;
		}		
		List<MPogodbe> pogodbe = em.createNamedQuery("MPogodbe.getAllOpenOrActiveByIdPlovila", 
				MPogodbe.class).setParameter("idPlovila", idPlovila).getResultList(); 
		int stevilo = 0;
		if(pogodbe != null) {
			stevilo = pogodbe.size();
		}
		if (stevilo > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Text values for boat-based types; YACHT_CLUB_BOAT and CONTRACT_BOAT collapse to the English
	 * yes/no value.
	 */
	private String getStringRangeValueFromVessel(RangeType rangeType, Plovila plovila) {
		if(plovila == null) {
			return null;
		}
		switch (rangeType) {
		case MEMBERSHIP_BOAT:
			return plovila.getVrsKup();
		case YACHT_CLUB_BOAT:
			// Any non-blank purchase kind counts as club membership.
			return !StringUtils.isBlank(plovila.getVrsKup()) ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal();
		case CONTRACT_BOAT:
			return isContractBoat(plovila.getId_2()) ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal();
		case CHARTER_MODEL_BOAT:
			return plovila.getModel();	
		default:
			return null;
		}
	}

	/**
	 * Same summing as for reservation berths, but over the vessel's temporary berths.
	 */
	private BigDecimal getRangeValueFromVesselBerths(RangeType rangeType, Long idPlovila) {
		List<Privezi> priveziList = priveziEJB.getAllTemporaryBerthsByIdPlovila(idPlovila);
		BigDecimal result = BigDecimal.ZERO;
		for(Privezi privezi : priveziList) {
			result = result.add(NumberUtils.zeroIfNull(getRangeValueFromBerth(rangeType, privezi.getIdPrivez())));
		}
		return result;
	}
	
	private BigDecimal getRangeValueFromBerth(RangeType rangeType, Long idPrivez) {
		Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, idPrivez);
		return getRangeValueFromBerth(rangeType, nnprivez);
	}
	
	/**
	 * BERTH_BOAT_MAX reads the berth length, matching what the vessel and reservation max cases
	 * compare against.
	 */
	private BigDecimal getRangeValueFromBerth(RangeType rangeType, Nnprivez nnprivez) {
		if(nnprivez == null) {
			return null;
		}
		switch (rangeType) {
		case BERTH_LENGTH_RANGE:
		case BERTH_BOAT_MAX:
			return nnprivez.getDolzina();
		case BERTH_WIDTH_RANGE:
			return nnprivez.getSirina();
		case BERTH_AREA_RANGE:
			// A stored surface wins; otherwise length times width, e.g. 12 by 4 gives 48.
			return Objects.nonNull(nnprivez.getSurface()) ? nnprivez.getSurface() : NumberUtils.multiply(nnprivez.getDolzina(), nnprivez.getSirina());
		default:
			return null;
		}
	}
	
	private BigDecimal getRangeValueFromPeriod(Date dateFrom, Date dateTo) {
		return BigDecimal.valueOf(getNumberOfDaysBetweenDates(dateFrom, dateTo));
	}

	/**
	 * Falls back to 1 when a date is missing or the start is on or after the end, so a period
	 * never counts as zero days.
	 */
	private int getNumberOfDaysBetweenDates(Date dateFrom, Date dateTo) {
		if(dateFrom == null || dateTo == null || Utils.isAfterOrEqualWithoutTimeInstance(dateFrom, dateTo)) {
			return 1;
		}
		return Utils.getNumOfDaysBetweenDates(dateFrom, dateTo);
	}
	
	private BigDecimal getRangeValueFromPeriodNights(Date dateFrom, Date dateTo) {
		long numDays = 1;
		if(!Objects.isNull(dateFrom) && !Objects.isNull(dateTo)) {
			// Counts calendar days inclusive, e.g. the 1st to the 4th gives 3 + 1 = 4 days.
			numDays = ChronoUnit.DAYS.between(DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(dateTo)) + 1;
		}
		// Nights are one less than inclusive days, so 4 days give 3 nights, the same date gives 0,
		// and missing dates also give 0.
		long numNights = numDays - 1;
		return BigDecimal.valueOf(numNights);
	}

	/**
	 * Membership kind of the owner, or a yes/no flag for YACHT_CLUB; an unknown owner id gives
	 * null.
	 */
	private String getRangeValueFromOwner(RangeType rangeType, Long idLastnika) {
		if(idLastnika == null) {
			return null;
		}
		String vrsta = getVrstaFromMembers(idLastnika);
		switch (rangeType) {
		case MEMBERSHIP:
			return vrsta;
		case YACHT_CLUB:
			return !StringUtils.isBlank(vrsta) ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal();	
		default:
			return null;
		}
	}
	
	private String getVrstaFromMembers(Long idLastnika) {
		// The program type decides which view is read, VYcMember for yacht-club installs and
		// VYcMemberList otherwise.
		if(applicationEJB.isProgramTypeYachtClub()){
			VYcMember ycMember = utilsEJB.findEntity(VYcMember.class, idLastnika);
			return ycMember == null ? null : ycMember.getVrsta();
		} else {
			VYcMemberList ycMemberList = utilsEJB.findEntity(VYcMemberList.class, idLastnika);
			return ycMemberList == null ? null : ycMemberList.getVrsta();
		}
	}
	
	private BigDecimal getNumberOfHoursBetweenDates(LocalDateTime dateTimeFrom, LocalDateTime dateTimeTo) {
		// Missing dates or a start after the end give zero hours instead of a negative span.
		if(Objects.isNull(dateTimeFrom) || Objects.isNull(dateTimeTo) || dateTimeFrom.isAfter(dateTimeTo)) {
			return BigDecimal.ZERO;
		}
		// Whole minutes divided by sixty, e.g. 90 minutes gives 1.5 hours; seconds below a minute
		// are dropped by toMinutes.
		return NumberUtils.divide(new BigDecimal(Duration.between(dateTimeFrom, dateTimeTo).toMinutes()), Const.SIXTY);
	}
	
}
