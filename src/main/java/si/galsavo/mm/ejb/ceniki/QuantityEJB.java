/*
 * Computes the billable quantity of a marina service from the quantity instruction stored on its
 * service code (MNnstomar). Depending on the instruction, the quantity is a count of days or hours
 * in a period, a boat or berth dimension, the higher of boat and berth measures (optionally
 * multiplied by a width), or a numeric property read by name from one of four entities. The public
 * entry point takes a QuantitySelectData that may carry either loaded entities or only their ids.
 * Missing entities are loaded through the utility bean, and the resulting number is clamped to the
 * service's min/max limits.
 */
package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacdetailEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.enums.QuantityInstructionType;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.QuantitySelectData;

/**
 * Stateless local bean that keeps no state between calls; every value is derived from the request
 * data and the injected beans.
 */
@Stateless
@LocalBean
public class QuantityEJB implements QuantityEJBLocal {

	@PersistenceContext
	private EntityManager em;
	/**
	 * Used to load Nnprivez, Plovila, Rezervac and Kupci by id whenever the request carries only
	 * an id.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ApplicationEJBLocal applicationEJB;
	/**
	 * Supplies the temporary berths of a vessel, whose dimensions are summed for berth
	 * instructions resolved through a vessel.
	 */
	@EJB
	private PriveziEJBLocal priveziEJB;
	/**
	 * Supplies the reservation details whose berths are summed for berth instructions resolved
	 * through a reservation.
	 */
	@EJB
	private RezervacdetailEJBLocal rezervacDetailEJB;

	/**
	 * A limit that is null or zero counts as unset. The maximum is applied before the minimum, so
	 * the minimum wins if both bind. With max 20 and min 5, 25 gives 20 and 3 gives 5. With max 8
	 * and min 10, 9 is first cut to 8 and then raised to 10.
	 */
	private BigDecimal getMinMaxQuantityLimitForService(MNnstomar serviceCode, BigDecimal quantity) {
		BigDecimal newQuantity = quantity;
		if (!NumberUtils.zeroIfNull(serviceCode.getMaxQuantityInstr()).equals(BigDecimal.ZERO)
				&& NumberUtils.isBiggerThan(newQuantity, serviceCode.getMaxQuantityInstr())) {
			newQuantity = serviceCode.getMaxQuantityInstr();
		}
		if (!NumberUtils.zeroIfNull(serviceCode.getMinQuantityInstr()).equals(BigDecimal.ZERO)
				&& NumberUtils.isSmallerThan(newQuantity, serviceCode.getMinQuantityInstr())) {
			newQuantity = serviceCode.getMinQuantityInstr();
		}
		return newQuantity;
	}

	/**
	 * Picks a calculation from the service's quantity instruction. Every numeric result passes
	 * through the min/max clamp. Instructions that are not handled, and width or area with no
	 * source entity, return null.
	 */
	@Override
	public BigDecimal getQuantityValueFromQuantitySelectData(QuantitySelectData quantitySelectData) {
		MNnstomar serviceCode = quantitySelectData.getMnnstomar();
		QuantityInstructionType quantityInstruction = QuantityInstructionType.fromString(serviceCode.getQuantityInstr());
		CommonParam commonParam;
		switch (quantityInstruction) {
		// Period instructions use only the two dates and ignore every entity in the request.
		case DAYS_FROM_PERIOD:
		case DAYS_FROM_PERIOD_INCL_LAST_DAY:
		case HOURS_FROM_PERIOD:
			return getMinMaxQuantityLimitForService(serviceCode,
					getQuantityValueFromDates(quantityInstruction, quantitySelectData.getDateFrom(), quantitySelectData.getDateTo()));
			
		case BOAT_LENGTH:
		case BOAT_LENGTH_ROUND_UP:
		case BOAT_WIDTH:
		case BOAT_AREA:
		case BERTH_AREA:
		case BERTH_LENGTH:
		case BERTH_WIDTH:
			// For berth instructions, a berth object is preferred over a berth id. If neither is
			// present, control continues to the vessel and reservation checks, which resolve berth
			// instructions through their linked berths.
			if (quantityInstruction == QuantityInstructionType.BERTH_AREA
					|| quantityInstruction == QuantityInstructionType.BERTH_LENGTH
					|| quantityInstruction == QuantityInstructionType.BERTH_WIDTH) {
				// As soon as one source is present, its result is returned, even when that source
				// yields null, and later sources are not consulted.
				if (Objects.nonNull(quantitySelectData.getNnprivez())) {
					return getMinMaxQuantityLimitForService(serviceCode,
							getQuantityValueFromBerth(quantityInstruction, quantitySelectData.getNnprivez()));
				} else if (Objects.nonNull(quantitySelectData.getIdPriveza())) {
					return getMinMaxQuantityLimitForService(serviceCode,
							getQuantityValueFromBerth(quantityInstruction, quantitySelectData.getIdPriveza()));
				}
			}
			// A vessel takes precedence over a reservation, and an entity object over its id.
			if (Objects.nonNull(quantitySelectData.getPlovila())) {
				return getMinMaxQuantityLimitForService(serviceCode,
						getQuantityValueFromVessel(quantityInstruction, quantitySelectData.getPlovila()));
			} else if (Objects.nonNull(quantitySelectData.getIdPlovila())) {
				return getMinMaxQuantityLimitForService(serviceCode,
						getQuantityValueFromVessel(quantityInstruction, quantitySelectData.getIdPlovila()));
			}
			if (Objects.nonNull(quantitySelectData.getRezervac())) {
				return getMinMaxQuantityLimitForService(serviceCode,
						getQuantityValueFromRezervac(quantityInstruction, quantitySelectData.getRezervac()));
			} else if (Objects.nonNull(quantitySelectData.getIdRezervacije())) {
				return getMinMaxQuantityLimitForService(serviceCode,
						getQuantityValueFromRezervac(quantityInstruction, quantitySelectData.getIdRezervacije()));
			}
			// no berth, vessel or reservation given: width and area have no value, length-based
			// instructions fall back to the higher of boat or berth length
			if (quantityInstruction == QuantityInstructionType.BOAT_WIDTH
					|| quantityInstruction == QuantityInstructionType.BOAT_AREA) {
				return null;
			}
		// Also reached by fall-through from the dimension cases above when no source entity was
		// given.
		case BOAT_OR_BERTH_LENGTH_HIGHER:
			// Each entity is resolved once, from the object or else by id, so that all four are
			// available to the combined calculations.
			commonParam = getCommonParamFromQuantitySelectData(quantitySelectData);
			return getMinMaxQuantityLimitForService(serviceCode,
					getQuantityValueFromBoatOrBerthLengthHigher(commonParam.getPlovila(), commonParam.getNnprivez(), commonParam.getRezervac()));
		case BOAT_OR_BERTH_AREA_HIGHER:
			commonParam = getCommonParamFromQuantitySelectData(quantitySelectData);
			return getMinMaxQuantityLimitForService(serviceCode,
					getQuantityValueFromBoatOrBerthAreaHigher(commonParam.getPlovila(), commonParam.getNnprivez(), commonParam.getRezervac()));
		case BOAT_OR_BERTH_LENGTH_HIGHER_MUL_BY_BOAT_WIDTH:
			commonParam = getCommonParamFromQuantitySelectData(quantitySelectData);
			return getMinMaxQuantityLimitForService(serviceCode,
					getQuantityValueFromBoatOrBerthLengthHigherMulByBoatWidth(commonParam.getPlovila(), commonParam.getNnprivez(), commonParam.getRezervac()));
		case BOAT_OR_BERTH_LENGTH_HIGHER_MUL_BY_BERTH_WIDTH:
			commonParam = getCommonParamFromQuantitySelectData(quantitySelectData);
			return getMinMaxQuantityLimitForService(serviceCode,
					getQuantityValueFromBoatOrBerthLengthHigherMulByBerthWidth(commonParam.getPlovila(), commonParam.getNnprivez(), commonParam.getRezervac()));
		// The column to read is named by the service's instruction field rather than fixed by the
		// instruction type.
		case CUSTOM_FIELD:
			commonParam = getCommonParamFromQuantitySelectData(quantitySelectData);
			return getMinMaxQuantityLimitForService(serviceCode,
					getQuantityValueFromCustomField(serviceCode, commonParam.getPlovila(), commonParam.getKupci(), commonParam.getNnprivez(), commonParam.getRezervac()));
		default:
			return null;
		}
	}

	/**
	 * Maps the three period instructions to day or hour counts; the only difference between the
	 * two day variants is the extra day added for the inclusive one.
	 */
	private BigDecimal getQuantityValueFromDates(QuantityInstructionType quantityInstruction, LocalDateTime dateTimeFrom, LocalDateTime dateTimeTo) {
		switch (quantityInstruction) {			
		case DAYS_FROM_PERIOD:
			return BigDecimal.valueOf(getNumberOfDaysBetweenDates(dateTimeFrom, dateTimeTo, 0L));
		case DAYS_FROM_PERIOD_INCL_LAST_DAY:
			return BigDecimal.valueOf(getNumberOfDaysBetweenDates(dateTimeFrom, dateTimeTo, 1L));
		case HOURS_FROM_PERIOD:
			return BigDecimal.valueOf(getNumberOfHoursBetweenDates(dateTimeFrom, dateTimeTo));
		default:
			return null;
		}
	}
	
	/**
	 * Counts calendar days, so times of day are ignored. A missing date, the same day, or an end
	 * before the start always yields 1, and in those cases the extra day is not added.
	 */
	private long getNumberOfDaysBetweenDates(LocalDateTime dateTimeFrom, LocalDateTime dateTimeTo, long numOfDaysToAdd) {
		if (Objects.isNull(dateTimeFrom) || Objects.isNull(dateTimeTo)) {
			return 1L;
		}
		LocalDate dateFrom = dateTimeFrom.toLocalDate();
		LocalDate dateTo = dateTimeTo.toLocalDate();
		if (dateFrom.isEqual(dateTo) || dateFrom.isAfter(dateTo)) {
			return 1L;
		}
		// From the 1st at 23:00 to the 3rd at 01:00 gives 2 days, or 3 with the inclusive variant.
		return ChronoUnit.DAYS.between(dateFrom, dateTo) + numOfDaysToAdd;
	}
	
	/**
	 * A missing date or a start after the end yields 1. Identical start and end times are not
	 * caught here and produce 0.
	 */
	private long getNumberOfHoursBetweenDates(LocalDateTime dateTimeFrom, LocalDateTime dateTimeTo) {
		if (Objects.isNull(dateTimeFrom) || Objects.isNull(dateTimeTo) || dateTimeFrom.isAfter(dateTimeTo)) {
			return 1L;
		}
		// toHours truncates partial hours, so 10:00 to 12:59 gives 2.
		return Duration.between(dateTimeFrom, dateTimeTo).toHours();
	}
	
	/**
	 * Loads the berth by id and delegates; an id that finds nothing ends in the null result of the
	 * overload below.
	 */
	private BigDecimal getQuantityValueFromBerth(QuantityInstructionType quantityInstruction, Long idPrivez) {
		Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, idPrivez);
		return getQuantityValueFromBerth(quantityInstruction, nnprivez);
	}

	private BigDecimal getQuantityValueFromBerth(QuantityInstructionType quantityInstruction, Nnprivez nnprivez) {
		if (nnprivez == null) {
			return null;
		}
		switch (quantityInstruction) {
		case BERTH_AREA:
			// An explicit surface value overrides length times width. The product is used only
			// when surface is null.
			return Objects.nonNull(nnprivez.getSurface()) ?
					nnprivez.getSurface() : NumberUtils.multiply(nnprivez.getDolzina(), nnprivez.getSirina());
		case BERTH_LENGTH:
			return nnprivez.getDolzina();
		case BERTH_WIDTH:
			return nnprivez.getSirina();
		default:
			return null;
		}
	}

	private BigDecimal getQuantityValueFromVessel(QuantityInstructionType quantityInstruction, Long idPlovila) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		return getQuantityValueFromVessel(quantityInstruction, plovila);
	}

	/**
	 * Boat instructions read the vessel's own dimensions. Berth instructions are redirected to the
	 * berths linked to the vessel.
	 */
	private BigDecimal getQuantityValueFromVessel(QuantityInstructionType quantityInstruction, Plovila plovila) {
		if (plovila == null) {
			return null;
		}
		switch (quantityInstruction) {
		case BOAT_LENGTH:
			return plovila.getDolzina();
		case BOAT_LENGTH_ROUND_UP:
			// Rounds up to a whole number: 12.3 becomes 13 and 12.0 stays 12.
			return plovila.getDolzina().setScale(0, RoundingMode.UP);
		case BOAT_WIDTH:
			return plovila.getSirina();
		case BOAT_AREA:
			return NumberUtils.multiply(plovila.getDolzina(), plovila.getSirina());
		case BERTH_AREA:
		case BERTH_LENGTH:
		case BERTH_WIDTH:
			// getId_2 is the value passed on as the vessel key for the temporary-berth lookup.
			// When it is null, no berth value exists.
			return plovila.getId_2() == null ? null : getQuantityValueFromVesselBerths(quantityInstruction, plovila.getId_2());
		default:
			return null;
		}
	}

	/**
	 * Adds the chosen dimension over all temporary berths, counting a missing value as zero. An
	 * empty list therefore gives zero rather than null; two berths of length 12 and 14 give 26.
	 */
	private BigDecimal getQuantityValueFromVesselBerths(QuantityInstructionType quantityInstruction, Long idPlovila) {
		List<Privezi> priveziList = priveziEJB.getAllTemporaryBerthsByIdPlovila(idPlovila);
		BigDecimal result = BigDecimal.ZERO;
		for (Privezi privezi : priveziList) {
			result = result.add(NumberUtils.zeroIfNull(getQuantityValueFromBerth(quantityInstruction, privezi.getIdPrivez())));
		}
		return result;
	}

	private BigDecimal getQuantityValueFromRezervac(QuantityInstructionType quantityInstruction, Long idRezervac) {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		return getQuantityValueFromRezervac(quantityInstruction, rezervac);
	}

	/**
	 * Mirrors the vessel variant, but takes the dimensions from the reservation and the berths
	 * from its details.
	 */
	private BigDecimal getQuantityValueFromRezervac(QuantityInstructionType quantityInstruction, Rezervac rezervac) {
		if (rezervac == null) {
			return null;
		}
		switch (quantityInstruction) {
		case BOAT_LENGTH:
			return rezervac.getDolzina();
		case BOAT_LENGTH_ROUND_UP:
			return rezervac.getDolzina().setScale(0, RoundingMode.UP);
		case BOAT_WIDTH:
			return rezervac.getSirina();
		case BOAT_AREA:
			return NumberUtils.multiply(rezervac.getDolzina(), rezervac.getSirina());
		case BERTH_AREA:
		case BERTH_LENGTH:
		case BERTH_WIDTH:
			// A reservation without an id has no details to look up, so the berth value is null.
			return rezervac.getId() == null ? null : getQuantityValueFromRezervacBerths(quantityInstruction, rezervac.getId());
		default:
			return null;
		}
	}

	/**
	 * Sums over the details returned as the reservation's first details, with null counted as
	 * zero, in the same way as the vessel berth sum.
	 */
	private BigDecimal getQuantityValueFromRezervacBerths(QuantityInstructionType quantityInstruction, Long idRezervac) {
		List<RezervacDetail> rezervacDetails = rezervacDetailEJB.getFirstRezervacDetailsByIdRezervac(idRezervac);
		BigDecimal result = BigDecimal.ZERO;
		for (RezervacDetail detail : rezervacDetails) {
			result = result.add(NumberUtils.zeroIfNull(getQuantityValueFromBerth(quantityInstruction, detail.getIdPrivez())));
		}
		return result;
	}
	
	/**
	 * The entity object from the request wins, and a lookup by id happens only when the object is
	 * absent. The Builder collects all four results into one CommonParam for the combined
	 * calculations.
	 */
	private CommonParam getCommonParamFromQuantitySelectData(QuantitySelectData quantitySelectData) {
		Kupci kupci = Objects.nonNull(quantitySelectData.getKupci()) ? quantitySelectData.getKupci() : 
										utilsEJB.findEntity(Kupci.class, quantitySelectData.getIdLastnika());
		Plovila plovila = Objects.nonNull(quantitySelectData.getPlovila()) ? quantitySelectData.getPlovila() : 
											utilsEJB.findEntity(Plovila.class, quantitySelectData.getIdPlovila());
		Nnprivez nnprivez = Objects.nonNull(quantitySelectData.getNnprivez()) ? quantitySelectData.getNnprivez() : 
											utilsEJB.findEntity(Nnprivez.class, quantitySelectData.getIdPriveza());
		Rezervac rezervac = Objects.nonNull(quantitySelectData.getRezervac()) ? quantitySelectData.getRezervac() : 
										utilsEJB.findEntity(Rezervac.class, quantitySelectData.getIdRezervacije());
		return new CommonParam.Builder()
				.setKupci(kupci)
				.setPlovila(plovila)
				.setNnprivez(nnprivez)
				.setRezervac(rezervac)
				.build();
	}
	
	/**
	 * Returns the berth length when it is the bigger value, and the vessel length otherwise.
	 */
	private BigDecimal getQuantityValueFromBoatOrBerthLengthHigher(Plovila plovila, Nnprivez nnprivez, Rezervac rezervac) {
		BigDecimal berthLength = null;
		// The berth length source is chosen by priority: an explicit berth first, then the
		// vessel's temporary berths, then the reservation's berths. Only the first available
		// source is used.
		if (nnprivez != null) {
			berthLength = getQuantityValueFromBerth(QuantityInstructionType.BERTH_LENGTH, nnprivez);
		} else if (plovila != null) {
			berthLength = getQuantityValueFromVessel(QuantityInstructionType.BERTH_LENGTH, plovila);
		} else if (rezervac != null) {
			berthLength = getQuantityValueFromRezervac(QuantityInstructionType.BERTH_LENGTH, rezervac);
		}
		
		BigDecimal vesselLength = null;
		if (plovila != null) {
			vesselLength = getQuantityValueFromVessel(QuantityInstructionType.BOAT_LENGTH, plovila);
		} else if (rezervac != null) {
			vesselLength = getQuantityValueFromRezervac(QuantityInstructionType.BOAT_LENGTH, rezervac);
		}
		
		// Because berth sums give zero when no berths are found, a 12 m boat with no linked berths
		// yields 12.
		return NumberUtils.isBiggerThan(berthLength, vesselLength) ? berthLength : vesselLength;
	}
	
	/**
	 * Same source priority and comparison as the length variant, but applied to areas, with berth
	 * surface preferred over its length times width.
	 */
	private BigDecimal getQuantityValueFromBoatOrBerthAreaHigher(Plovila plovila, Nnprivez nnprivez, Rezervac rezervac) {
		BigDecimal berthArea = null;
		if (nnprivez != null) {
			berthArea = getQuantityValueFromBerth(QuantityInstructionType.BERTH_AREA, nnprivez);
		} else if (plovila != null) {
			berthArea = getQuantityValueFromVessel(QuantityInstructionType.BERTH_AREA, plovila);
		} else if (rezervac != null) {
			berthArea = getQuantityValueFromRezervac(QuantityInstructionType.BERTH_AREA, rezervac);
		}
		
		BigDecimal vesselArea = null;
		if (plovila != null) {
			vesselArea = getQuantityValueFromVessel(QuantityInstructionType.BOAT_AREA, plovila);
		} else if (rezervac != null) {
			vesselArea = getQuantityValueFromRezervac(QuantityInstructionType.BOAT_AREA, rezervac);
		}
		
		return NumberUtils.isBiggerThan(berthArea, vesselArea) ? berthArea : vesselArea;
	}
	
	/**
	 * Takes the larger of boat length and berth length and multiplies it by the boat's width. Boat
	 * dimensions come from the vessel, or from the reservation when no vessel is present.
	 */
	private BigDecimal getQuantityValueFromBoatOrBerthLengthHigherMulByBoatWidth(Plovila plovila, Nnprivez nnprivez, Rezervac rezervac) {
		BigDecimal berthLength = null;
		if (nnprivez != null) {
			berthLength = getQuantityValueFromBerth(QuantityInstructionType.BERTH_LENGTH, nnprivez);
		} else if (plovila != null) {
			berthLength = getQuantityValueFromVessel(QuantityInstructionType.BERTH_LENGTH, plovila);
		} else if (rezervac != null) {
			berthLength = getQuantityValueFromRezervac(QuantityInstructionType.BERTH_LENGTH, rezervac);
		}
		
		BigDecimal boatLength = null;
		BigDecimal boatWidth = null;
		if (plovila != null) {
			boatLength = getQuantityValueFromVessel(QuantityInstructionType.BOAT_LENGTH, plovila);
			boatWidth = getQuantityValueFromVessel(QuantityInstructionType.BOAT_WIDTH, plovila);
		} else if (rezervac != null) {
			boatLength = getQuantityValueFromRezervac(QuantityInstructionType.BOAT_LENGTH, rezervac);
			boatWidth = getQuantityValueFromRezervac(QuantityInstructionType.BOAT_WIDTH, rezervac);
		}
		
		// Boat length is chosen only when it is bigger than the berth length. With a 12 m by 4 m
		// boat on a 14 m berth, the result is 14 × 4 = 56.
		BigDecimal multiplicand = NumberUtils.isBiggerThan(boatLength, berthLength) ? boatLength : berthLength;
		return NumberUtils.multiply(boatWidth, multiplicand);
	}
	
	/**
	 * Like the variant above, but the multiplier is the width taken from the same berth source as
	 * the berth length.
	 */
	private BigDecimal getQuantityValueFromBoatOrBerthLengthHigherMulByBerthWidth(Plovila plovila, Nnprivez nnprivez, Rezervac rezervac) {
		BigDecimal berthLength = null;
		BigDecimal berthWidth = null;
		if (nnprivez != null) {
			berthLength = getQuantityValueFromBerth(QuantityInstructionType.BERTH_LENGTH, nnprivez);
			berthWidth = getQuantityValueFromBerth(QuantityInstructionType.BERTH_WIDTH, nnprivez);
		} else if (plovila != null) {
			berthLength = getQuantityValueFromVessel(QuantityInstructionType.BERTH_LENGTH, plovila);
			berthWidth = getQuantityValueFromVessel(QuantityInstructionType.BERTH_WIDTH, plovila);
		} else if (rezervac != null) {
			berthLength = getQuantityValueFromRezervac(QuantityInstructionType.BERTH_LENGTH, rezervac);
			berthWidth = getQuantityValueFromRezervac(QuantityInstructionType.BERTH_WIDTH, rezervac);
		}
		
		BigDecimal boatLength = null;
		if (plovila != null) {
			boatLength = getQuantityValueFromVessel(QuantityInstructionType.BOAT_LENGTH, plovila);
		} else if (rezervac != null) {
			boatLength = getQuantityValueFromRezervac(QuantityInstructionType.BOAT_LENGTH, rezervac);
		}
		
		// With a 14 m by 5 m berth and a 15 m boat, the result is 15 × 5 = 75.
		BigDecimal multiplicand = NumberUtils.isBiggerThan(boatLength, berthLength) ? boatLength : berthLength;
		return NumberUtils.multiply(berthWidth, multiplicand);
	}
	
	/**
	 * Reads a number from the property named by the service's instruction field. The field has the
	 * form TABLE.COLUMN, and the table must be one of four names whose entity is present.
	 */
	private BigDecimal getQuantityValueFromCustomField(MNnstomar serviceCode, Plovila plovila, Kupci kupci, Nnprivez nnprivez, Rezervac rezervac) {
		if (StringUtils.isBlank(serviceCode.getInstrField())) {
			return null;
		}
		// The field is split on literal dots: "KUPCI.X_Y" gives the table "KUPCI" and the column
		// "X_Y", while "A.B.C" gives three parts and is rejected.
		String[] instrFieldSplitted = serviceCode.getInstrField().split("\\.");
		if (instrFieldSplitted.length != 2) {
			return null;
		}
		String tableName = instrFieldSplitted[0];
		String tableColumnName = instrFieldSplitted[1];
		// Table names are compared trimmed and upper-cased. A matching name whose entity is null
		// falls through to null instead of trying the next table.
		if (StringUtils.areTrimmedUpperStrEql(tableName, "PLOVILA") && plovila != null) {
			return getNumberValueFromObjectByTableColumnName(tableColumnName, plovila);
		} else if (StringUtils.areTrimmedUpperStrEql(tableName, "KUPCI") && kupci != null) {
			return getNumberValueFromObjectByTableColumnName(tableColumnName, kupci);
		} else if (StringUtils.areTrimmedUpperStrEql(tableName, "NNPRIVEZ") && nnprivez != null) {
			return getNumberValueFromObjectByTableColumnName(tableColumnName, nnprivez);
		} else if (StringUtils.areTrimmedUpperStrEql(tableName, "REZERVAC") && rezervac != null) {
			return getNumberValueFromObjectByTableColumnName(tableColumnName, rezervac);
		}
		return null;
	}
	
	/**
	 * Turns the column name into a property name and reads that property from the entity.
	 */
	private BigDecimal getNumberValueFromObjectByTableColumnName(String tableColumnName, Object object) {
		if (tableColumnName == null || object == null) {
			return null;
		}
		// The underscore column name is converted to camel case to match the entity's property
		// name.
		String camelCaseField = StringUtils.convertUnderscoreSeparatedStringToCamelCase(tableColumnName);
		Object fieldValue = Utils.getPropertyValueFromObject(object, camelCaseField);
		// Only BigDecimal, Integer and Long values produce a number. Any other type, or a null
		// value, results in null.
		if (fieldValue instanceof BigDecimal) {
			return (BigDecimal) fieldValue;
		} else if (fieldValue instanceof Integer) {
			return new BigDecimal(((Integer) fieldValue).intValue());
		} else if (fieldValue instanceof Long) {
			return new BigDecimal(((Long) fieldValue).longValue());
		}
		return null;
	}
}
