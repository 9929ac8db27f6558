package si.galsavo.mm.ejb.rezervac;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.RangeData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthMaintenanceEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.FreeRezervacTimeData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacEJB implements RezervacEJBLocal {

	@PersistenceContext private EntityManager em;
	@EJB private UtilsEJBLocal utilsEJB;
	@EJB private SettingsEJBLocal settingsEJB;
	@EJB private RezervacdetailEJB rezdetEJB;
	@EJB private BerthMaintenanceEJBLocal berthMaintenanceEJB;
	@EJB private WorkOrderEJBLocal workOrderEJB;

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
				if (lastFrom!=rdFrom | lastTo!=rdTo) {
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
				if (lastFrom!=rdFrom | lastTo!=rdTo) {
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
			
			if (rd.getDatumOd() == rd.getDatumDo()) em.remove(rd);
			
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

}
