package si.galsavo.mm.ejb.statistics;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.CenikEJBLocal;
import si.galsavo.mm.ejb.ceniki.KategorijeEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthOwnerEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthSubleaseEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.service.SampleEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BerthIncomeInstr;
import si.galsavo.mm.entities.BerthOwner;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MNnvrstesklopov;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStorBerthIncome;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MStoritveIncome;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.PriveziZasedenost;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.StatisticsBuilder;
import si.galsavo.mm.entities.StatisticsBuilderPK;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.QuantityInstructionType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.enums.StatisticsBuilderType;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CalcPriceData;
import si.galsavo.mm.utils.data.IncomeData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceSelectData;

/**
 * Stateless local bean whose public methods run in container-managed transactions. When one method
 * of this bean calls another directly, the call goes to this instance and not through the
 * container, so a REQUIRES_NEW annotation on the callee has no effect and the callee runs in the
 * caller's transaction. Both setEjb and settingsEjb below are SettingsEJBLocal references. setEjb
 * is used only to read the statistics start date, and settingsEjb serves every other settings
 * lookup.
 */
@Stateless
@LocalBean
public class StatisticsBuilderEJB implements StatisticsBuilderEJBLocal {

	/**
	 * Single persistence context shared by every method here. Named queries, finds, persists and
	 * the bulk updates issued in the berth income methods all run against it in the current
	 * transaction.
	 */
	@PersistenceContext
	private EntityManager em;

	@EJB
	private SettingsEJBLocal setEjb;

	@EJB
	private UtilsEJBLocal utilsEjb;

	@EJB
	private ServicesEJBLocal srvEjb;

	@EJB
	private KategorijeEJBLocal katEjb;

	@EJB
	private CenikEJBLocal cenikEjb;

	@EJB
	private TecajEJBLocal tecajEjb;

	@EJB
	private SettingsEJBLocal settingsEjb;

	@EJB
	private SampleEJBLocal sampleEjb;

	@EJB
	private SaldkontEJBLocal saldkontEJB;

	@EJB
	private BerthSubleaseEJBLocal berthSubleaseEJB;

	@EJB
	private BerthOwnerEJBLocal berthOwnerEJB;

	/**
	 * Berth amounts are recomputed before persist so the new row is stored with its berth share
	 * already set.
	 */
	@Override
	public void insertMStoritveIncome(MarinaProxy marinaProxy, MStoritveIncome income) {
		updateBerthIncome(marinaProxy, income);
		em.persist(income);
	}

	@Override
	public void updateMStoritveIncome(MarinaProxy marinaProxy, MStoritveIncome income) {
		// Same berth recomputation as on insert, then the row is merged. A detached row therefore
		// returns a managed copy, and this method discards it.
		updateBerthIncome(marinaProxy, income);
		em.merge(income);
	}
	
	/**
	 * Recomputes brutoBerth and znesekBerth of a service income row from the first
	 * MStorBerthIncome row for the same date and berth. If that lookup finds nothing, the existing
	 * berth values stay as they are. A row that is flagged as sublease and has an owner percentage
	 * gets berth amount times percentage divided by one hundred times incomeBerthFactor. Every
	 * other matched row gets zeros. Example: berth bruto 40, percentage 25 and factor 0.5 give
	 * 40*25/100 = 10, then 10*0.5 = 5. The sign step afterwards runs whether or not a berth row
	 * was found.
	 */
	private void updateBerthIncome(MarinaProxy marinaProxy, MStoritveIncome income) {
		if (Objects.nonNull(income.getIdPrivez()) && Objects.nonNull(income.getDatum())) {
			// getFirstBerthIncome runs the delete of invalid berth rows for this date and berth
			// before it reads, so calling this method can remove MStorBerthIncome rows as a side
			// effect.
			MStorBerthIncome bincome = getFirstBerthIncome(income.getDatum(), income.getIdPrivez());
			if (bincome != null) {
				if (StringUtils.emptyIfNull(income.getBerthSublease()).equals(YesNoKey.YES.engVal()) && Objects.nonNull(income.getLastnikLeaseProcent())) {
					BigDecimal bruto = CommonUtils.divide(NumberUtils.multiply(bincome.getBruto(), income.getLastnikLeaseProcent()), Const.ONE_HUNDRED);
					BigDecimal znesek = CommonUtils.divide(NumberUtils.multiply(bincome.getZnesek(), income.getLastnikLeaseProcent()), Const.ONE_HUNDRED);
					
					income.setBrutoBerth(NumberUtils.multiply(bruto, income.getIncomeBerthFactor()));
					income.setZnesekBerth(NumberUtils.multiply(znesek, income.getIncomeBerthFactor()));
				} else {
					income.setBrutoBerth(BigDecimal.ZERO);
					income.setZnesekBerth(BigDecimal.ZERO);
				}
			}
		}
		
		// When the row's bruto is negative, brutoFull, brutoBerth and znesekBerth are forced
		// negative too: 12 becomes -12 and -12 stays -12. Null values count as zero, and bruto and
		// znesek themselves are left unchanged.
		if (NumberUtils.isSmallerThan(NumberUtils.zeroIfNull(income.getBruto()), BigDecimal.ZERO)) {
			income.setBrutoFull(NumberUtils.zeroIfNull(income.getBrutoFull()).abs().negate());
			income.setBrutoBerth(NumberUtils.zeroIfNull(income.getBrutoBerth()).abs().negate());
			income.setZnesekBerth(NumberUtils.zeroIfNull(income.getZnesekBerth()).abs().negate());
		}
	}

	@Override
	public void deleteMStoritveIncome(MarinaProxy marinaProxy, MStoritveIncome income) {
		em.remove(income);
	}
	
	/**
	 * Reads the first berth price row for the day and berth and returns its bruto, or zero when
	 * there is none. Unlike getBerthIncome, it does not delete invalid rows first.
	 */
	private BigDecimal getBrutoBerthForADate(Date day, Long idPrivez){
		BigDecimal berthIncome = null;
		MStorBerthIncome income = QueryUtils.getFirstResultOrNull(
				em.createNamedQuery("MStorBerthIncome.findByDateAndBerth", MStorBerthIncome.class)
				.setParameter("date", day)
				.setParameter("privez", idPrivez));
		if(income==null)
			berthIncome = BigDecimal.ZERO;
		else
			berthIncome = income.getBruto();
		
		return berthIncome;
	}

	/**
	 * Builds one berth-level IncomeData from a day template by dividing the given bruto, brutoFull
	 * and neto by steviloPrivezov; for example, bruto 90 over 3 gives 30. Callers always pass a
	 * count of at least one. The ids, tax, invoice line, saldkont and sublease percentage come
	 * from the template, while the berth and reservation come from the arguments. When a berth is
	 * given, brutoBerth is set from that day's berth price row, so a berth with no price row gets
	 * zero.
	 */
	private IncomeData createPriceDataDetailForPrivez(IncomeData incomePerDay, Date day, int steviloPrivezov, Long idPrivez, Long idRezervacije, BigDecimal bruto, BigDecimal neto, BigDecimal brutoFull) {
		IncomeData income = new IncomeData();
		income.setIdPrivez(idPrivez);
		income.setDavek(incomePerDay.getDavek());
		income.setBruto(CommonUtils.divide(bruto, new BigDecimal(steviloPrivezov)));
		income.setBrutoFull(CommonUtils.divide(brutoFull, new BigDecimal(steviloPrivezov)));
		income.setZnesek(CommonUtils.divide(neto, new BigDecimal(steviloPrivezov)));
		income.setDatum(day);
		
		income.setIdLastnik(incomePerDay.getIdLastnik());
		income.setIdStoritve(incomePerDay.getIdStoritve());
		income.setIdVps(incomePerDay.getIdVps());
		income.setIdPogodbe(incomePerDay.getIdPogodbe());
		income.setIdPlovila(incomePerDay.getIdPlovila());
		income.setIdObracuna(incomePerDay.getIdObracuna());
		income.setIdObracuna(incomePerDay.getIdObracuna());
		income.setIdRacunData(incomePerDay.getIdRacunData());
		income.setIdRezervacije(idRezervacije);
		income.setSubleaseOwnerPercentage(incomePerDay.getSubleaseOwnerPercentage());
		income.setRacunData(incomePerDay.getRacunData());
		income.setSaldkont(incomePerDay.getSaldkont());
		
		if(idPrivez!=null)
			income.setBrutoBerth(getBrutoBerthForADate(day, idPrivez));
		
		return income;
	}
	
	/**
	 * Because && binds tighter than ||, the result is true when idPrivez is null without reading
	 * the setting, false when idPrivez is zero, and for a nonzero berth it is the negation of the
	 * BERTH_INCOME_BERTH_FROM_SERVICE marina setting, read with true as its last argument.
	 * Examples: null gives true; 0 gives false; 7 with the setting false gives true; 7 with the
	 * setting true gives false.
	 */
	private boolean checkUseBerthFromReservation(MarinaProxy marinaProxy, Long idPrivez) {
		boolean useBerthFromReservation = idPrivez == null
				|| !NumberUtils.isEmptyOrZero(idPrivez)
				&& !settingsEjb.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.BERTH_INCOME_BERTH_FROM_SERVICE, true);
		return useBerthFromReservation;
	}

	/*
	 * Izracun statistike sploh za moker vez. 
	 * Datum dohodka se locuje od dneva rezervacije. 
	 * Vezi se pridobijo iz rezervacije, ki je vezana na pogodbo.
	 */
	public List<IncomeData> calculateAndSaveIncomeFromServiceTypeAndBoatOrOwner(MarinaProxy marinaProxy, Date day, IncomeData incomePerDay, Long defaultPrivez){
		// Splits one day's income across the berths it belongs to and returns the rows without
		// persisting them. Reservations for the day are looked up only when
		// checkUseBerthFromReservation allows it. The lookup uses the reservation id when there is
		// one, otherwise the boat, otherwise the owner. If none of the three is set, privezi stays
		// null and the default-berth branch is used.
		List<IncomeData> dohodek = new ArrayList<>();
		
		MNnstomar storitev = null;
		// The service code record is loaded only to read its berth income flag. An unknown code
		// also leaves storitev null.
		if(incomePerDay.getStoritev()!=null){
			storitev = em.find(MNnstomar.class, incomePerDay.getStoritev());
		}
		
		List<VRezervac> privezi = null;
		if (checkUseBerthFromReservation(marinaProxy, defaultPrivez)) {
			Long idRezervacije = incomePerDay.getIdRezervacije();
			if (idRezervacije == null) {
				if (incomePerDay.getIdPlovila() != null) {
					privezi = em.createNamedQuery("VRezervac.getAllByIdPlovilaOnDate", VRezervac.class)
							.setParameter("id", incomePerDay.getIdPlovila())
							.setParameter("date", day).getResultList();
				} else if (incomePerDay.getIdLastnik() != null) {
					privezi = em.createNamedQuery("VRezervac.getAllByIdLastnikaOnDate", VRezervac.class)
							.setParameter("id", incomePerDay.getIdLastnik())
							.setParameter("date", day).getResultList();
				}
			} else {
				privezi = em.createNamedQuery("VRezervac.getAllByIdRezervacOnDate", VRezervac.class)
						.setParameter("id", idRezervacije)
						.setParameter("date", day).getResultList();
			}
		}
		// Rows are produced only when there is no service record or its berth income flag is
		// exactly "Y". Any other flag returns an empty list, so saveIncome will delete the stored
		// rows for such a source.
		if(storitev==null || (storitev!=null && storitev.getBerthIncome() != null && storitev.getBerthIncome().equals("Y"))){
			if(privezi!=null && !privezi.isEmpty() && checkUseBerthFromReservation(marinaProxy, defaultPrivez)){
				int steviloPrivezov = privezi.size();
				if(steviloPrivezov>0){
					// Each reservation present on the day receives an equal share. The way the
					// share is split further depends on whether the reservation is tied to a
					// contract and has the REZERVACIJA_TRENUTNI_IZHOD status.
					for(VRezervac privez: privezi){
						
						// For a contract reservation with that status, the day's share (amount
						// divided by the number of reservations) is split again across the
						// contract's berths that have no boat. Example: bruto 120 with 2
						// reservations gives 60 and factor 0.5; a contract with 3 such berths then
						// yields three rows of 20, each carrying factor 0.5.
						if(privez.getIdPogodbe() != null
								&& NumberUtils.isEqualTo(privez.getRdStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode())))	{
						
							BigDecimal brutoZnesek = CommonUtils.divide(incomePerDay.getBruto(), new BigDecimal(steviloPrivezov));
							BigDecimal incomeBerthFactor = CommonUtils.divide(BigDecimal.ONE, new BigDecimal(steviloPrivezov));
							BigDecimal brutoFullZnesek = CommonUtils.divide(incomePerDay.getBrutoFull(), new BigDecimal(steviloPrivezov));
							BigDecimal netoZnesek = CommonUtils.divide(incomePerDay.getZnesek(), new BigDecimal(steviloPrivezov));
							
							List<Privezi> pogodbeniPrivezi = em.createNamedQuery("Privezi.getAllByIdPogodbeAndNullIdPlovila", Privezi.class)
									.setParameter("idPogodbe", privez.getIdPogodbe())
									.getResultList();
							int steviloPogodbenihPrivezov = pogodbeniPrivezi.size();
							if(steviloPogodbenihPrivezov>0){
								for(Privezi pogodbeniPrivez: pogodbeniPrivezi){
									IncomeData income = createPriceDataDetailForPrivez(incomePerDay, day, steviloPogodbenihPrivezov, pogodbeniPrivez.getIdPrivez(), privez.getIdRezervac(), brutoZnesek, netoZnesek, brutoFullZnesek);
									income.setIncomeBerthFactor(incomeBerthFactor);
									dohodek.add(income);
								}
							}else{
								// The contract has no boat-free berths, so the reservation's whole
								// share goes to the reservation's own berth, with the amount
								// divided by one.
								IncomeData income = createPriceDataDetailForPrivez(incomePerDay, day, 1, privez.getRdIdPrivez(), privez.getIdRezervac(), brutoZnesek, netoZnesek, brutoFullZnesek);
								income.setIncomeBerthFactor(incomeBerthFactor);
								dohodek.add(income);
							}
						}
						else{
							// Here the full day amounts are passed in and divided by the
							// reservation count inside createPriceDataDetailForPrivez. Example:
							// bruto 120 with 2 reservations gives 60 on each reservation's berth,
							// with factor 0.5.
							IncomeData income = createPriceDataDetailForPrivez(incomePerDay, day, steviloPrivezov, privez.getRdIdPrivez(), privez.getIdRezervac(), incomePerDay.getBruto(), incomePerDay.getZnesek(), incomePerDay.getBrutoFull());
							income.setIncomeBerthFactor(CommonUtils.divide(BigDecimal.ONE, new BigDecimal(steviloPrivezov)));
							dohodek.add(income);
						}
					}
				}
			}else{
				// Fallback when no reservation was found or berths come from the service: one row
				// on defaultPrivez, which may be null, for the whole day amount. brutoBerth is set
				// to zero after the lookup inside createPriceDataDetailForPrivez, and
				// incomeBerthFactor is left unset.
				IncomeData income = createPriceDataDetailForPrivez(incomePerDay, day, 1, defaultPrivez, incomePerDay.getIdRezervacije(), incomePerDay.getBruto(), incomePerDay.getZnesek(), incomePerDay.getBrutoFull());
				income.setBrutoBerth(BigDecimal.ZERO);
				dohodek.add(income);
			}
		}
		return dohodek;
	}
	
	/**
	 * Null-tolerant id comparison: two nulls count as equal, and one null against a value counts
	 * as different.
	 */
	private boolean isLongEqual(Long id1, Long id2){
		if(id1!=null && id2!=null)
			return id1.equals(id2);
		else if(id1==null && id2 == null)
			return true;
		return false;
	}
	
	/**
	 * Date.equals compares exact milliseconds, so two times on the same day with different clock
	 * times do not match. Two nulls match.
	 */
	private boolean isDatumEqual(Date datum1, Date datum2){
		if(datum1!=null && datum2!=null)
			return datum1.equals(datum2);
		else if(datum1==null && datum2==null)
			return true;
		return false;
	}
	
	/**
	 * Only rows with both a berth and a date get sublease and owner-type data. Rows without either
	 * keep what they already carry.
	 */
	private void saveCalculatedValuesOnIncomeDataList(List<IncomeData> incomeDataList) {
		for (IncomeData incomeData : incomeDataList) {
			if (Objects.nonNull(incomeData.getIdPrivez()) && Objects.nonNull(incomeData.getDatum())) {
				assignBerthSubleaseStatusToIncomeData(incomeData);
				assignBerthOwnerTypeToIncomeData(incomeData);
			}
		}
	}

	/**
	 * Sets the sublease flag from the berth's sublease status on that day. The berth amounts are
	 * scaled by the sublease owner percentage (null counts as zero) only when the status holds and
	 * the saldkont record type is "P". Example: brutoBerth 50 and percentage 40 give 50*40/100 =
	 * 20. In every other case the percentage is set to zero and the flag is forced to NO, even
	 * when the status was true.
	 */
	private void assignBerthSubleaseStatusToIncomeData(IncomeData incomeData) {
		boolean ownerSubleaseStatus = berthSubleaseEJB.hasBerthSubleaseStatusOnDate(incomeData.getIdPrivez(), DateUtils.convertDateToLocalDate(incomeData.getDatum()));
		incomeData.setBerthSublease(StringUtils.getStringFromBoolean(ownerSubleaseStatus));
		
		if (ownerSubleaseStatus && Objects.nonNull(incomeData.getSaldkont()) && incomeData.getSaldkont().getSdkRnTip().equals("P")) {
			incomeData.setBrutoBerth(CommonUtils.divide(
					NumberUtils.multiply(incomeData.getBrutoBerth(), NumberUtils.zeroIfNull(incomeData.getSubleaseOwnerPercentage())),
					Const.ONE_HUNDRED));
			incomeData.setZnesekBerth(CommonUtils.divide(
					NumberUtils.multiply(incomeData.getZnesekBerth(), NumberUtils.zeroIfNull(incomeData.getSubleaseOwnerPercentage())),
					Const.ONE_HUNDRED));
		} else {
			incomeData.setSubleaseOwnerPercentage(BigDecimal.ZERO);
			incomeData.setBerthSublease(YesNoKey.NO.engVal());
		}
	}

	/**
	 * The owner type comes from the first active owner that BerthOwnerEJB picks by priority for
	 * the berth and day, or is null when it picks none.
	 */
	private void assignBerthOwnerTypeToIncomeData(IncomeData incomeData) {
		List<BerthOwner> berthOwnerList = 
				berthOwnerEJB.getAllActiveBerthOwnersByIdPrivezAndDate(incomeData.getIdPrivez(), DateUtils.convertDateToLocalDate(incomeData.getDatum()));
		BerthOwner firstBerthOwner = berthOwnerEJB.getFirstBerthOwnerFromListByPriority(berthOwnerList);

		incomeData.setIdBerthOwnerType(Objects.nonNull(firstBerthOwner) ? firstBerthOwner.getType() : null);
	}

	/**
	 * Reconciles the stored rows of one source with freshly calculated rows. An existing row is
	 * marked for deletion when no calculated row matches it on date, berth, invoice line and
	 * reservation; when an earlier kept row already has the same date, berth and invoice line; or
	 * when its bruto rounds to zero. Calculated rows are then inserted or applied to matching
	 * stored rows, and only after that are the marked rows removed.
	 */
	public void saveIncome(MarinaProxy marinaProxy, List<MStoritveIncome> incomes, List<IncomeData> incomesCalculated) {
		List<MStoritveIncome> brisiIncome = new ArrayList<>();
		List<MStoritveIncome> foundIncome = new ArrayList<>();
		
		// A null calculated list is treated as empty, so no stored row finds a match and every
		// stored row is deleted.
		if(incomesCalculated==null)
			incomesCalculated = new ArrayList<>();
	
		saveCalculatedValuesOnIncomeDataList(incomesCalculated);
		
		for(MStoritveIncome income : incomes){
			boolean found = false;
			boolean assigned = false;
			for(IncomeData data : incomesCalculated){
				if(isDatumEqual(income.getDatum(), data.getDatum()) &&
						isLongEqual(income.getIdPrivez(), data.getIdPrivez()) &&
						isLongEqual(income.getIdRacunData(), data.getIdRacunData()) &&
						isLongEqual(income.getIdRezervacije(), data.getIdRezervacije())){
					found = true;
					break;
				}
			}
			// The duplicate check ignores the reservation id. Two stored rows for the same date,
			// berth and invoice line keep only the first, even when their reservations differ.
			for(MStoritveIncome data : foundIncome){
				if(isDatumEqual(income.getDatum(), data.getDatum()) &&
						isLongEqual(income.getIdPrivez(), data.getIdPrivez()) &&
						isLongEqual(income.getIdRacunData(), data.getIdRacunData())){
					assigned = true;
					break;
				}
			}
			
			if(!found || (found && assigned)
					||(income!=null && NumberUtils.checkZeroAmountWithRounding(income.getBruto())))
				brisiIncome.add(income);
			else{
				foundIncome.add(income);
			}
		}
		
		
		// Inserts and updates run before the deletions. A stored row can be updated here and then
		// still be removed below because it was marked as a duplicate or as zero.
		insertOrUpdateOrDeleteMStoritveIncomeFromCalculatedIncome(marinaProxy, incomes, incomesCalculated);
		
		for(MStoritveIncome brisi : brisiIncome){
			deleteMStoritveIncome(marinaProxy, brisi);
		}
	}
	
	/**
	 * For each calculated row, every stored row matching on date, berth, reservation and invoice
	 * line is updated, or deleted when the calculated bruto rounds to zero. If several stored rows
	 * match, each gets the same values. A calculated row with no match is inserted unless its
	 * bruto rounds to zero, in which case it is dropped.
	 */
	private void insertOrUpdateOrDeleteMStoritveIncomeFromCalculatedIncome(MarinaProxy marinaProxy, List<MStoritveIncome> incomes, List<IncomeData> incomesCalculated){
		for(IncomeData data : incomesCalculated){
			MStoritveIncome found = null;
			if(data.getIdRacunData()!=null){
				found = null;
			}
			for(MStoritveIncome income : incomes){
				if(isDatumEqual(income.getDatum(), data.getDatum()) &&
						isLongEqual(income.getIdPrivez(), data.getIdPrivez()) &&
						isLongEqual(income.getIdRezervacije(), data.getIdRezervacije()) &&
						isLongEqual(income.getIdRacunData(), data.getIdRacunData())){
					if(NumberUtils.checkZeroAmountWithRounding(data.getBruto())){
						deleteMStoritveIncome(marinaProxy, income);
					}else{
						updateMStoritveIncomeFromIncomeData(marinaProxy, income, data);
					}
					found = income;
				}
			}
			if(found == null){
				if(!NumberUtils.checkZeroAmountWithRounding(data.getBruto())){
					insertMStoritveIncomeFromIncomeData(marinaProxy, data);
				}
			}
		}
	}
		
	/**
	 * Copies calculated values onto a stored row. The money fields go through getIncomeValue,
	 * which negates them for a saldkont of record type "P". Date and berth are not copied because
	 * the caller matched on them. The final update call recomputes the berth amounts from the
	 * berth price row, replacing the brutoBerth and znesekBerth values copied here whenever such a
	 * row exists.
	 */
	private void updateMStoritveIncomeFromIncomeData(MarinaProxy marinaProxy, MStoritveIncome storitveIncome, IncomeData incomeData) {
		storitveIncome.setBruto(getIncomeValue(incomeData.getSaldkont(), incomeData.getBruto()));
		storitveIncome.setBrutoFull(getIncomeValue(incomeData.getSaldkont(), incomeData.getBrutoFull()));
		storitveIncome.setBrutoBerth(getIncomeValue(incomeData.getSaldkont(), incomeData.getBrutoBerth()));
		storitveIncome.setZnesek(getIncomeValue(incomeData.getSaldkont(), incomeData.getZnesek()));
		storitveIncome.setIdLastnik(incomeData.getIdLastnik());
		storitveIncome.setIdObracuna(incomeData.getIdObracuna());
		storitveIncome.setIdRacunData(incomeData.getIdRacunData());
		storitveIncome.setIdPlovila(incomeData.getIdPlovila());
		storitveIncome.setIdPogodbe(incomeData.getIdPogodbe());
		storitveIncome.setIdRezervacije(incomeData.getIdRezervacije());
		storitveIncome.setIdStoritve(incomeData.getIdStoritve());
		storitveIncome.setIdVps(incomeData.getIdVps());
		storitveIncome.setIdBerthOwnerType(incomeData.getIdBerthOwnerType());
		storitveIncome.setBerthSublease(incomeData.getBerthSublease());
		storitveIncome.setZnesekFull(getIncomeValue(incomeData.getSaldkont(), incomeData.getZnesekFull()));
		storitveIncome.setZnesekBerth(getIncomeValue(incomeData.getSaldkont(), incomeData.getZnesekBerth()));
		storitveIncome.setIncomeBerthFactor(incomeData.getIncomeBerthFactor());
		// The owner lease percentage is written only for sublease rows. Otherwise the row keeps
		// whatever percentage it already had.
		if (StringUtils.emptyIfNull(incomeData.getBerthSublease()).equals(YesNoKey.YES.engVal())) {
			storitveIncome.setLastnikLeaseProcent(incomeData.getSubleaseOwnerPercentage());
		}
		
		updateMStoritveIncome(marinaProxy, storitveIncome);
	}
	
	/**
	 * Builds a new stored row from a calculated one, applying the same sign rule and
	 * sublease-percentage rule as the update path. The insert call then sets the berth amounts
	 * from the berth price row before persisting.
	 */
	private void insertMStoritveIncomeFromIncomeData(MarinaProxy marinaProxy, IncomeData incomeData) {
		MStoritveIncome storitveIncome = new MStoritveIncome();
		storitveIncome.setDatum(incomeData.getDatum());
		storitveIncome.setIdPrivez(incomeData.getIdPrivez());
		storitveIncome.setBruto(getIncomeValue(incomeData.getSaldkont(), incomeData.getBruto()));
		storitveIncome.setBrutoFull(getIncomeValue(incomeData.getSaldkont(), incomeData.getBrutoFull()));
		storitveIncome.setBrutoBerth(getIncomeValue(incomeData.getSaldkont(), incomeData.getBrutoBerth()));
		storitveIncome.setZnesek(getIncomeValue(incomeData.getSaldkont(), incomeData.getZnesek()));
		storitveIncome.setIdLastnik(incomeData.getIdLastnik());
		storitveIncome.setIdObracuna(incomeData.getIdObracuna());
		storitveIncome.setIdRacunData(incomeData.getIdRacunData());
		storitveIncome.setIdPlovila(incomeData.getIdPlovila());
		storitveIncome.setIdPogodbe(incomeData.getIdPogodbe());
		storitveIncome.setIdRezervacije(incomeData.getIdRezervacije());
		storitveIncome.setIdStoritve(incomeData.getIdStoritve());
		storitveIncome.setIdVps(incomeData.getIdVps());
		storitveIncome.setIdBerthOwnerType(incomeData.getIdBerthOwnerType());
		storitveIncome.setBerthSublease(incomeData.getBerthSublease());
		storitveIncome.setZnesekFull(getIncomeValue(incomeData.getSaldkont(), incomeData.getZnesekFull()));
		storitveIncome.setZnesekBerth(getIncomeValue(incomeData.getSaldkont(), incomeData.getZnesekBerth()));
		storitveIncome.setIncomeBerthFactor(incomeData.getIncomeBerthFactor());
		if (StringUtils.emptyIfNull(incomeData.getBerthSublease()).equals(YesNoKey.YES.engVal())) {
			storitveIncome.setLastnikLeaseProcent(incomeData.getSubleaseOwnerPercentage());
		}
		
		insertMStoritveIncome(marinaProxy, storitveIncome);
	}

	/**
	 * Spreads one IncomeData over days and appends the per-day, per-berth rows to existingIncome,
	 * which is returned and modified in place when it is given. fromDate and toDate set the
	 * divisor. startDate is where the daily loop begins, so a caller can skip early days while
	 * each day still gets only its share of the whole period. createDate replaces the period when
	 * either bound is out of range.
	 */
	public List<IncomeData> calculateIncomeForPeriod(MarinaProxy marinaProxy, IncomeData data, Date startDate, Date fromDate, Date toDate, Date createDate, Long defaultPrivez, boolean includeLastDay, List<IncomeData> existingIncome){
		List<IncomeData> income = existingIncome;
		if(income == null)
			income = new ArrayList<>();
		
		// When either bound falls outside the accepted range, the start and end both collapse to
		// the creation day. They are then equal, so the single-day branch below is taken, and that
		// branch calculates on fromDate.
		if(!checkDatesForCalculation(startDate, toDate)){
			startDate = DateUtils.getDateWithoutTime(createDate);
			toDate = DateUtils.getDateWithoutTime(createDate);
		}
			
		Logger.log(new StringBuilder("calculateIncomeForPeriod sample: ").append(NumberUtils.zeroIfNull(data.getIdVps()))
				.append(" service: ").append(NumberUtils.zeroIfNull(data.getIdStoritve()))
				.append(" idRacunData: ").append(NumberUtils.zeroIfNull(data.getIdRacunData()))
				.append(" idRezervac: ").append(NumberUtils.zeroIfNull(data.getIdRezervacije()))
				.append(" period: ").append(startDate).append("-").append(toDate).toString());
		
		// Start and end fall on the same calendar day, so the whole amount is booked on fromDate
		// without being divided.
		if(Utils.isEqualWithoutTimeInstance(startDate, toDate)){
			List<IncomeData> incomePerDay = calculateAndSaveIncomeFromServiceTypeAndBoatOrOwner(marinaProxy, fromDate, data, defaultPrivez);
			for(IncomeData temp : incomePerDay)
				income.add(temp);
			return income;
		}else{
			// != compares Date object identity, so two distinct Date objects with the same value
			// still enter this branch.
			if(toDate!=null && fromDate != toDate){
				// Utils.getNumOfDaysBetweenDates supplies the divisor, and includeLastDay adds one
				// more day. Example: a count of 3 becomes 4, and bruto 100 becomes 25 per day.
				int numberOfDays = Utils.getNumOfDaysBetweenDates(fromDate, toDate);
				
				if(includeLastDay)
					numberOfDays++;
				
				if(fromDate==toDate)
					numberOfDays = 1;
				
				// The loop runs from startDate up to compareDate, excluding compareDate.
				// includeLastDay moves compareDate one day past toDate so that the last day is
				// also booked.
				Date dan = startDate;
				Date compareDate = toDate;
				if(includeLastDay)
					compareDate = Utils.addDaysToCurrentDateAndReturnNewDate(toDate, 1);
				
				BigDecimal divideDays = new BigDecimal(numberOfDays);
				// The per-day template holds the divided amounts. Invoice line, saldkont and
				// sublease percentage are set on it explicitly so every day keeps them for the
				// sign and sublease rules.
				IncomeData daysIncome = new IncomeData(data);
				daysIncome.setBruto(CommonUtils.divide(data.getBruto(), divideDays));
				daysIncome.setZnesek(CommonUtils.divide(data.getZnesek(), divideDays));
				daysIncome.setBrutoFull(CommonUtils.divide(data.getBrutoFull(), divideDays));
				daysIncome.setRacunData(data.getRacunData());
				daysIncome.setSaldkont(data.getSaldkont());
				daysIncome.setSubleaseOwnerPercentage(data.getSubleaseOwnerPercentage());

				// The year is tracked only so that a log line is written when the loop crosses
				// into a new year.
				int year = Utils.getYearFromDate(dan);
				Logger.log(new StringBuilder("calculateIncomeForPeriod year ").append(year).toString());
				while(dan.before(compareDate)){
					List<IncomeData> incomePerDay = calculateAndSaveIncomeFromServiceTypeAndBoatOrOwner(marinaProxy, dan, daysIncome, defaultPrivez);
					for(IncomeData temp : incomePerDay)
						income.add(temp);
					
					dan = Utils.addDaysToCurrentDateAndReturnNewDate(dan, 1);
					if(year!=Utils.getYearFromDate(dan)){
						year = Utils.getYearFromDate(dan);
						Logger.log(new StringBuilder("calculateIncomeForPeriod year ").append(year).toString());
					}
						
				}
				return income;
			}else{
				// This branch returns a new list instead of appending, so rows passed in as
				// existingIncome are not part of the result.
				income = calculateAndSaveIncomeFromServiceTypeAndBoatOrOwner(marinaProxy, fromDate, data, defaultPrivez);
				return income;
			}
		}
	}
	
	/**
	 * Both dates must pass the range check, and either one failing sends the caller to its
	 * fallback dates.
	 */
	private boolean checkDatesForCalculation(Date fromDate, Date toDate) {
		if (checkDateIfItIsRegularDateForCalculation(DateUtils.convertDateToLocalDate(fromDate))
				&& checkDateIfItIsRegularDateForCalculation(DateUtils.convertDateToLocalDate(toDate))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A date is accepted from the fixed lower bound in the code up to ten years after the
	 * database's current date, with both ends inclusive.
	 */
	private boolean checkDateIfItIsRegularDateForCalculation(LocalDate date) {
		if (!date.isBefore(LocalDate.of(2010, 1, 1))
				&& !date.isAfter(utilsEjb.getCurrentDBLocalDate().plusYears(10))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Plain IncomeData builder. brutoFull defaults to zero when it is null, and every other value
	 * is stored as given.
	 */
	public IncomeData createIncomeData(Date datum, BigDecimal bruto, BigDecimal neto, BigDecimal brutoFull, BigDecimal davek){
		IncomeData data = new IncomeData();
		data.setDatum(datum);
		data.setDavek(davek);
		data.setBruto(bruto);
		if(brutoFull==null)
			data.setBrutoFull(BigDecimal.ZERO);
		else
			data.setBrutoFull(brutoFull);
		data.setZnesek(neto);
		return data;
	}

	/**
	 * The service's gross and net domestic values are calculated first and then read. Full amount
	 * and tax come from the service as well. The berth is copied only when the service has one, so
	 * otherwise the IncomeData keeps its default berth.
	 */
	public IncomeData createIncomeDataFromService(MarinaProxy marinaProxy, MStoritve storitev, Long idRacunData) {
		srvEjb.calculateBrutoAndNetoServiceValue(marinaProxy, storitev);
		IncomeData data = createIncomeData(storitev.getDatum(), storitev.getBrutoDomacaVrednost(), storitev.getNetoDomacaVrednost(), storitev.getFullAmount(), storitev.getDavek());

		data.setIdStoritve(storitev.getIdStoritve());
		data.setIdRezervacije(storitev.getIdRezervacije());
		data.setIdPogodbe(storitev.getIdPogodbe());
		data.setIdVps(storitev.getIdVps());
		data.setIdLastnik(storitev.getIdLastnika());
		data.setIdPlovila(storitev.getIdPlovila());
		data.setStoritev(storitev.getStoritev());
		data.setIdRacunData(idRacunData);
		data.setSubleaseOwnerPercentage(storitev.getLastnikLeaseProcent());

		if (storitev.getIdPrivez() != null) {
			data.setIdPrivez(storitev.getIdPrivez());
		}
		return data;
	}

	/**
	 * Sample income: net comes from SampleEJB and gross is derived from net with the sample's tax.
	 * Owner and boat come from the sample's contract, which is loaded by id.
	 */
	public IncomeData createIncomeDataFromSample(MarinaProxy marinaProxy, MVzorciPs vzorec) {
		MPogodbe pogodba = em.find(MPogodbe.class, vzorec.getIdPogodbe());
		BigDecimal neto = sampleEjb.getNetoSampleValue(vzorec);
		BigDecimal bruto = CommonUtils.getGrossPriceFromNetPrice(neto, vzorec.getDavek());
		// Any non-empty storno value zeroes gross and net. The full amount is still taken from the
		// sample.
		if(vzorec.getStorno()!=null && !vzorec.getStorno().equals("")){
			bruto = bruto.multiply(BigDecimal.ZERO);
			neto = neto.multiply(BigDecimal.ZERO);
		}

		IncomeData data = createIncomeData(vzorec.getDatumZacetka(), bruto, neto, vzorec.getFullAmount(), vzorec.getDavek());

		data.setIdPogodbe(vzorec.getIdPogodbe());
		data.setIdVps(vzorec.getIdVps());
		data.setIdLastnik(pogodba.getIdLastnika());
		data.setIdPlovila(pogodba.getIdPlovila());
		data.setStoritev(vzorec.getStoritev());
		if (vzorec.getIdPrivez() != null) {
			data.setIdPrivez(vzorec.getIdPrivez());
		}
		return data;
	}	

	/**
	 * Returns false for a null code or for a service whose nights-price flag is exactly "Y", and
	 * true otherwise. A true result makes calculateIncomeForPeriod count and book the end day too.
	 */
	public boolean includeLastDay(MarinaProxy marinaProxy, String  storitev){
		if(storitev==null)
			return false;

		MNnstomar nnstomar = em.find(MNnstomar.class, storitev);
		if(nnstomar.getNightsPrice()!=null && nnstomar.getNightsPrice().equals("Y"))
			return false;

		return true;
	}
	
	/**
	 * Public entry that runs the service calculation in its own transaction when called through
	 * the container. calculateOneIncome and calculateIncomeForReservation call it directly, so in
	 * those cases it shares their transaction.
	 */
	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	public boolean calculateIncomeForService(MarinaProxy marinaProxy, Long idStoritve){		
		return calculateIncomeForServiceInternal(marinaProxy, idStoritve);
	}

	public boolean calculateIncomeForServiceInternal(MarinaProxy marinaProxy, Long idStoritve){		
		// A null id, or an id still registered in StatisticsList, returns false. For a registered
		// id, a repeat marker is also recorded, and calculateOneIncome reads that marker to keep
		// the queue entry for a later run.
		if(idStoritve == null || (idStoritve != null && StatisticsList.containsServiceId(idStoritve))){
			if(idStoritve != null && StatisticsList.containsServiceId(idStoritve)){
				StatisticsList.addServiceRepeatId(idStoritve);
			}
			return false;
		}	
		try{
			StatisticsList.addServiceId(idStoritve);
			Logger.log(new StringBuilder("Calculate income for service ").append(idStoritve).toString());
			MStoritve storitev = em.find(MStoritve.class, idStoritve);
			// Only whether an invoice line exists for this service matters here. The full list of
			// lines is queried again further down.
			RacunData obstajaRacunData = QueryUtils.getFirstResultOrNull(em.createNamedQuery("RacunData.GetByIdStoritve", RacunData.class).setParameter("id", idStoritve));


			// The return inside try still reaches finally, so the registered id is removed on
			// every exit path.
			if(storitev==null){
				return true;
			}

			List<MStoritveIncome> existingIncome = em.createNamedQuery("MStoritveIncome.findByIdStoritve", MStoritveIncome.class)
					.setParameter("id", idStoritve).getResultList();
			List<IncomeData> income = null;

			// A cancelled service with the "STORNO" invoice value and no invoice lines loses only
			// its stored rows that have no invoice line. Nothing is recalculated in this case.
			if(storitev.getNRacuna()!=null && storitev.getNRacuna().equals("STORNO") && obstajaRacunData==null){
				for(MStoritveIncome msi : existingIncome){
					if(msi.getIdRacunData()==null){
						em.remove(msi);
					}
				}
				return true;
			}	

			Date danOd = storitev.getDatumOd();
			Date danDo = storitev.getDatumDo();

			// A missing end date, or one before the start, collapses the period to the start day.
			if(danDo == null || danDo.before(danOd))
				danDo = danOd;

			// Invoiced service: each invoice line is booked separately with its own amounts and
			// saldkont. The rows from all lines are collected through the income argument of
			// calculateIncomeForPeriod.
			if(storitev.getNRacuna() != null && !storitev.getNRacuna().equals("") && obstajaRacunData!=null){
				List<RacunData> obracunano = em.createNamedQuery("RacunData.GetByIdStoritve", RacunData.class)
						.setParameter("id", storitev.getIdStoritve()).getResultList();

				if(!obracunano.isEmpty()){
					for(RacunData rd : obracunano){
						IncomeData data = createIncomeDataFromService(marinaProxy, storitev, rd.getIdRacunData());
						data.setRacunData(rd);
						Saldkont saldkont = utilsEjb.findEntity(Saldkont.class, rd.getIdSaldkont());
						data.setSaldkont(saldkont);
						data.setBruto(rd.getZnesek());
						data.setZnesek(rd.getNeto());
						if(Objects.nonNull(rd.getBrutoFull())){
							data.setBrutoFull(rd.getBrutoFull());
						}

						// A negative line total makes brutoFull negative as well, for example 30
						// becomes -30.
						if (data.getBruto().doubleValue() < 0) {
							data.setBrutoFull(data.getBrutoFull().abs().negate());
						}

						// danOd and danDo are shared across loop passes. A line without its own
						// dates inherits the period of the previous line, not the service's.
						if(rd.getDatumOd()!=null)
							danOd = rd.getDatumOd();
						if(rd.getDatumDo()!=null)
							danDo = rd.getDatumDo();

						// When a line has both sublease dates, they replace the period of that
						// line.
						if(Objects.nonNull(rd.getSubleaseOd()) && Objects.nonNull(rd.getSubleaseDo())) {
							danOd = DateUtils.convertLocalDateToDate(rd.getSubleaseOd());
							danDo = DateUtils.convertLocalDateToDate(rd.getSubleaseDo());
						}

						income = calculateIncomeForPeriod(marinaProxy, data, danOd, danOd, danDo, saldkont.getDatum(), storitev.getIdPrivez(), includeLastDay(marinaProxy, storitev.getStoritev()), income);
					}
				}
			}else{
				// Without invoice lines, the service amounts are booked over its own period. The
				// creation date is the fallback if a bound is out of range.
				IncomeData data = createIncomeDataFromService(marinaProxy, storitev, null);
				income = calculateIncomeForPeriod(marinaProxy, data, danOd, danOd, danDo, storitev.getDatumKreiranja(), storitev.getIdPrivez(), includeLastDay(marinaProxy, storitev.getStoritev()), income);
			}
			saveIncome(marinaProxy, existingIncome, income);

		}catch(Exception e){
			Logger.log(new StringBuilder("Error calculating service ").append(idStoritve).append("message: ").append(e.getMessage()).toString());
			return false;
		}
		finally{
			Logger.log(new StringBuilder("Calculate income for service ").append(idStoritve).append(" completed.").toString());
			StatisticsList.removeServiceId(idStoritve);
		}
		return true;
	}

	/**
	 * Sample calculation in its own transaction when called through the container. It returns
	 * false for a null id or one still registered, and true when the sample is missing or was
	 * processed.
	 */
	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	public boolean calculateIncomeForSample(MarinaProxy marinaProxy, Long idVps){
		if(idVps != null && !StatisticsList.containsSampleId(idVps)){
			try{
				StatisticsList.addSampleId(idVps);
				Logger.log(new StringBuilder("Calculate income for sample ").append(idVps).toString());
				MVzorciPs vzorec = em.find(MVzorciPs.class, idVps);

				if(vzorec==null)
					return true;

				Date danOd = vzorec.getDatumZacetka();
				Date danDo = vzorec.getDatumKonca();
				if(danDo==null)
					danDo = vzorec.getDatumZacetka();
				// An end before the start is also written back to the managed sample, so the
				// corrected end date is stored with the transaction.
				if(danDo.before(danOd)){
					vzorec.setDatumKonca(danOd);
					danDo = danOd;
				}

				IncomeData data = createIncomeDataFromSample(marinaProxy, vzorec);

				// maxDan becomes the latest end date, or start date when there is no end, among
				// the non-"STORNO" services generated from the sample, and never earlier than the
				// sample start. Booking begins at maxDan while the divisor still spans the whole
				// sample. Example: a ten-day sample whose generated services reach its sixth day
				// gets rows from the sixth day on, and earlier days get none.
				List<MStoritve> genStoritve = em.createNamedQuery("MStoritve.getByIdVps", MStoritve.class)
						.setParameter("id", vzorec.getIdVps()).getResultList();
				Date maxDan = vzorec.getDatumZacetka();
				for(MStoritve storitev : genStoritve){

					if(storitev.getNRacuna()!=null && storitev.getNRacuna().equals("STORNO"))
						continue;

					Date compareDate = null;
					if(storitev.getDatumDo()==null)
						compareDate = storitev.getDatumOd();
					else
						compareDate = storitev.getDatumDo();

					if(compareDate!=null && maxDan.before(compareDate))
						maxDan = compareDate;
				}	

				// No prior list is passed, so the result holds only this sample's rows, which are
				// then reconciled with the rows stored under the sample id.
				List<IncomeData> income = calculateIncomeForPeriod(marinaProxy, data, maxDan, danOd, danDo, vzorec.getDatumKreiranja(), vzorec.getIdPrivez(), includeLastDay(marinaProxy, vzorec.getStoritev()), null);
				List<MStoritveIncome> existingIncome = em.createNamedQuery("MStoritveIncome.findByIdVps", MStoritveIncome.class)
						.setParameter("id", vzorec.getIdVps()).getResultList();
				saveIncome(marinaProxy, existingIncome, income);

				return true;
			} catch(Exception e){
				Logger.log(new StringBuilder("Error calculating sample ").append(idVps).append("message: ").append(e.getMessage()).toString());
				return false;
			} finally {
				Logger.log(new StringBuilder("Calculate income for sample ").append(idVps).append(" complete.").toString());
				StatisticsList.removeSampleId(idVps);
			}
		}

		return false;
	}
	
	/**
	 * Negates an amount when the saldkont's record type is "P", and returns it unchanged for any
	 * other type or a null saldkont.
	 */
	private BigDecimal getIncomeValue(Saldkont saldkont, BigDecimal amount) {
		if(!Objects.isNull(saldkont)) {
			if (saldkont.getSdkRnTip().equals("P")) {
				return NumberUtils.negate(amount);
			}
		}
		return amount;
	}

	/**
	 * Invoice-line calculation, with no transaction attribute of its own, so it runs in the
	 * caller's transaction. A line that has no billing id and belongs to an existing service
	 * triggers a recalculation of that whole service. Any other line is stored as one undivided
	 * row dated on the invoice date.
	 */
	public boolean calculateIncomeForRacunData(MarinaProxy marinaProxy, Long idRacunData){
		if(idRacunData == null|| (idRacunData != null && StatisticsList.containsRacunDataId(idRacunData))){
			return false;
		}	
		Logger.log(new StringBuilder("Calculate income for rd ").append(idRacunData).toString());
		try{
			StatisticsList.addRacunDataId(idRacunData);
			RacunData racunData = em.find(RacunData.class, idRacunData);
			Saldkont racun = em.find(Saldkont.class, racunData.getIdSaldkont());
			// A missing invoice returns true, and finally still removes the registered id.
			if(racun==null)
				return true;

			MStoritve storitev = null;
			if(racunData.getIdStoritve()!=null)	
				storitev = em.find(MStoritve.class, racunData.getIdStoritve());

			// The service recalculation result is ignored, and this path always reports true.
			if(racunData.getIdObracun()==null && storitev!=null){
				if(racunData.getIdStoritve()!=null)
					calculateIncomeForServiceInternal(marinaProxy, racunData.getIdStoritve());
				return true;
			}else{
				// The line total is used for both bruto and brutoFull. The row has no berth, so
				// saveIncome adds no sublease or owner data to it.
				IncomeData data = createIncomeData(racun.getDatum(), racunData.getZnesek(), racunData.getNeto(), racunData.getZnesek(), racunData.getDavStopnja());
				data.setIdLastnik(racun.getIdKupca());
				data.setIdPlovila(racun.getIdPlovila());
				data.setIdObracuna(racunData.getIdObracun());
				data.setIdRacunData(idRacunData);
				data.setRacunData(racunData);
				data.setSaldkont(racun);

				List<IncomeData> income = new ArrayList<>();
				income.add(data);
				List<MStoritveIncome> existingIncome = em.createNamedQuery("MStoritveIncome.findByIdRacunData", MStoritveIncome.class)
						.setParameter("id", racunData.getIdRacunData()).getResultList();
				saveIncome(marinaProxy, existingIncome, income);
				return true;
			}

		}catch(Exception e){
			Logger.log(new StringBuilder("Error calculating racunData ").append(idRacunData).append("message: ").append(e.getMessage()).toString());
			return false;
		}
		finally{
			Logger.log(new StringBuilder("Calculate income for rd ").append(idRacunData).append(" complete.").toString());
			StatisticsList.removeRacunDataId(idRacunData);
		}
	}


	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	public boolean calculateIncomeForInvoice(MarinaProxy marinaProxy, Long idSaldkont){
		boolean isOk = true;
		// Only invoices whose record type qualifies are processed; others return true without
		// work. Every RacunData in the list is processed, and the result is false if any of them
		// returns false.
		if(idSaldkont == null || (idSaldkont != null && StatisticsList.containsInvoiceId(idSaldkont))){
			return false;
		}
		// These checks run before the id is registered, so an invoice that is missing or not of an
		// invoice record type returns true without touching StatisticsList.
		Saldkont saldkont = utilsEjb.findEntity(Saldkont.class, idSaldkont);
		if (saldkont == null) {
			return true;
		}
		if (!saldkontEJB.isSaldkontInvoiceFromRecordType(Nknjizba.NknjizbaType.fromCode(saldkont.getVrstaRacuna()))) {
			return true;
		}
		
		try{
			StatisticsList.addInvoiceId(idSaldkont);
			Logger.log(new StringBuilder("Calculate income for invoice ").append(idSaldkont).toString());
			List<RacunData> list = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class).setParameter("idSaldkont", idSaldkont).getResultList(); 
			for(RacunData rd : list){
				// The line calculation is called before isOk is tested, so a failed line does not
				// stop the lines after it from being processed.
				isOk = calculateIncomeForRacunData(marinaProxy, rd.getIdRacunData()) && isOk;
			}
				
			return isOk;
		}catch(Exception e){
			Logger.log(new StringBuilder("Error calculating invoice ").append(idSaldkont).append("message: ").append(e.getMessage()).toString());
			return false;
		}
		finally{
			StatisticsList.removeInvoiceId(idSaldkont);
		} 

	}
	
	
	/**
	 * Linear search by equals. It is used below to skip sources that have already been
	 * recalculated for this reservation.
	 */
	private boolean existInList(List<String> values, String value){
		for(String compareValue : values){
			if(compareValue.equals(value)) return true;
		}
		return false;
	}

	/**
	 * Recalculates every source whose stored income falls in the reservation's period for its
	 * boat, or for its owner when there is no boat; a zero id counts as absent. A reservation with
	 * neither returns true with no work. Each stored row triggers one recalculation, chosen by the
	 * first id present: service, then sample, then the invoice of the invoice line. The method
	 * returns true whatever those calculations report.
	 */
	@Override
	public boolean calculateIncomeForReservation(MarinaProxy marinaProxy, Long idRezervac) {
		if(idRezervac == null)
			return false;

		Rezervac rezervac = em.find(Rezervac.class, idRezervac);

		if(rezervac==null)
			return true;

		List<IncomeData> calculateList;

		if(rezervac.getIdPlovila() != null && rezervac.getIdPlovila()!=0){

			// This named query returns IncomeData objects rather than entities, one per stored
			// income row in the period.
			calculateList = em.createNamedQuery("MStoritveIncome.findByIdPlovilaAndPeriod", IncomeData.class)
					.setParameter("id", rezervac.getIdPlovila())
					.setParameter("dateFrom", rezervac.getDatumRezervacije())
					.setParameter("dateTo", rezervac.getDatumDo())
					.getResultList();
		}else{
			if(rezervac.getIdLastnika() != null && rezervac.getIdLastnika()!=0){
				calculateList = em.createNamedQuery("MStoritveIncome.findByIdLastnikAndPeriod", IncomeData.class)
						.setParameter("id", rezervac.getIdLastnika())
						.setParameter("dateFrom", rezervac.getDatumRezervacije())
						.setParameter("dateTo", rezervac.getDatumDo())
						.getResultList();
			}else{
				return true;
			}
		}

		List<String> calculated = new ArrayList<>();

		for(IncomeData income : calculateList){
			if(income.getIdStoritve()!=null){
				// The key is the builder type code followed by the id, so each service, sample or
				// invoice is recalculated only once per call even when it has many income rows.
				String compare = StatisticsBuilderType.M_STORITVE.getCode() + income.getIdStoritve().toString();
				if(!existInList(calculated, compare)){
					calculated.add(compare);
					// These direct calls bypass the container, so the sub-calculations run in this
					// method's transaction despite their REQUIRES_NEW annotations.
					calculateIncomeForService(marinaProxy, income.getIdStoritve());
				}
			}else if(income.getIdVps()!=null){
				String compare = StatisticsBuilderType.M_VZORCI_PS.getCode() + income.getIdVps().toString();
				if(!existInList(calculated, compare)){
					calculated.add(compare);
					calculateIncomeForSample(marinaProxy, income.getIdVps());
				}
			}else if(income.getIdRacunData()!=null){
				RacunData rd = em.find(RacunData.class, income.getIdRacunData());
				if(Objects.nonNull(rd)){
					String compare = StatisticsBuilderType.SALDKONT.getCode() + rd.getIdSaldkont().toString();
					if(!existInList(calculated, compare)){
						calculated.add(compare);
						calculateIncomeForInvoice(marinaProxy, rd.getIdSaldkont());
					}
				}
			}
		}

		return true;
	}

	//vrne false ce ni bilo koda za obracun ali ob napaki
	//vrne true ce je bila koda obdelana
	public boolean calculateOneIncome(MarinaProxy marinaProxy, String type, Long id){

		// Looks up the queue entry for the type and id, returning false when there is none. Each
		// type code is compared separately and the matching calculation is run. The calculation's
		// own result is stored in isOk but not returned, so the method returns true whenever no
		// exception escapes, even if the calculation reported failure.
		try{
			StatisticsBuilder sb = QueryUtils.getFirstResultOrNull(em.createNamedQuery("StatisticsBuilder.getByIdAndType", StatisticsBuilder.class)
					.setParameter("type", type).setParameter("id", id));

			if(sb==null)
				return false;

			boolean isOk = true; 

			Logger.log(new StringBuilder("calulateOneIncome for ").append(sb.getId().getBuilderType()).append(": ").append(sb.getId().getBuilderId().toString()).toString());

			if(sb.getId().getBuilderType().equals(StatisticsBuilderType.M_STORITVE.getCode())){
				isOk = calculateIncomeForService(marinaProxy, sb.getId().getBuilderId());
			}

			if(sb.getId().getBuilderType().equals(StatisticsBuilderType.M_VZORCI_PS.getCode())){
				isOk = calculateIncomeForSample(marinaProxy, sb.getId().getBuilderId());
			}

			if(sb.getId().getBuilderType().equals(StatisticsBuilderType.SALDKONT.getCode())){
				isOk = calculateIncomeForInvoice(marinaProxy, sb.getId().getBuilderId());
			}

			if(sb.getId().getBuilderType().equals(StatisticsBuilderType.RACUN_DATA.getCode())){
				isOk = calculateIncomeForRacunData(marinaProxy, sb.getId().getBuilderId());
			}

			if(sb.getId().getBuilderType().equals(StatisticsBuilderType.REZERVAC.getCode())){
				isOk = calculateIncomeForReservation(marinaProxy, sb.getId().getBuilderId()); 
			}

			// The entry is read again so it is removed only if it still exists after the
			// calculation. Within one persistence context this query returns the same managed
			// instance as sb.
			StatisticsBuilder sb1 = QueryUtils.getFirstResultOrNull(em.createNamedQuery("StatisticsBuilder.getByIdAndType", StatisticsBuilder.class)
					.setParameter("type", type).setParameter("id", id));

			if(sb1!=null){
				// A repeat marker for a service means a request for it came in while it was still
				// being calculated. The marker is cleared and the entry is kept so the next
				// scheduled run calculates it again.
				if(sb1.getId().getBuilderType().equals(StatisticsBuilderType.M_STORITVE.getCode()) && StatisticsList.containsServiceRepeatId(sb1.getId().getBuilderId())){
					StatisticsList.removeServiceRepeatId(sb1.getId().getBuilderId());
				}else{
					em.remove(sb);
				}
			}
			return true;

		}catch(Exception e){
			e.printStackTrace();
			return false;
		}	  
	}

	/**
	 * No transaction attribute is set here, so the bean default applies. calculateOneIncome runs
	 * in that transaction, along with every calculation it calls directly.
	 */
	@Override
	public boolean calculateByTypeAndId(MarinaProxy marinaProxy, String type, Long id) {
		return calculateOneIncome(marinaProxy, type, id);
	}

	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public boolean calculateBySchedule(MarinaProxy marinaProxy, String username,  boolean onlyOne) {
		try{
			boolean foundSomethingToCalculate = false;
			
			marinaProxy = checkAndInitMarinaProxyIfNeeded(marinaProxy);
			List<StatisticsBuilder> list = getAllStatisticsBuildersOrOnlyThoseByUsername(username);

			for(StatisticsBuilder sb : list){
				boolean isOk = calculateOneIncome(marinaProxy, sb.getId().getBuilderType(), sb.getId().getBuilderId());
				// This value is overwritten on each pass, so the result reflects only the last
				// entry. With onlyOne set, the method returns true right after the first entry,
				// whatever that entry returned.
				foundSomethingToCalculate = isOk;
				if(onlyOne)
					return true;
			}
			return foundSomethingToCalculate;
		}catch(Exception e){
			Logger.log(e);
			return false;
		}
	}
	
	/**
	 * A null proxy is replaced with one built from CommonUtils defaults, the en_GB locale and the
	 * PC version, so calls from a schedule with no user context still have a proxy.
	 */
	private MarinaProxy checkAndInitMarinaProxyIfNeeded(MarinaProxy marinaProxy) {
		if (marinaProxy != null) {
			return marinaProxy;
		} else {
			return new MarinaProxy(CommonUtils.getUserFromProxyOrDefault(null), BaseLocaleID.en_GB.getLocale(),
					CommonUtils.getApplicationCodeFromProxyOrDefault(null), AppVersion.PC);
		}
	}
	
	/**
	 * A null username selects the whole queue. Otherwise only entries recorded under that user are
	 * returned.
	 */
	private List<StatisticsBuilder> getAllStatisticsBuildersOrOnlyThoseByUsername(String username) {
		if (username == null) {
			return em.createNamedQuery("StatisticsBuilder.getAll", StatisticsBuilder.class)
					.getResultList();
		} else {
			return em.createNamedQuery("StatisticsBuilder.getByUsername", StatisticsBuilder.class)
					.setParameter("username", username)
					.getResultList();
		}
	}
	
	/**
	 * Uses the marina's statistics start date setting, falling back to the first date of the
	 * previous year as computed by DateUtils.getFirstDatePreviousYear(null).
	 */
	private Date getStatisticsStartDate() {
		Date startDate = setEjb.getCustomNastavitevDate("MARINA", 
				SNastavitveSekcija.MARINA.getName(), SNastavitveNaziv.STATISTICS_START_DATE.getName(), null);
		if (Objects.isNull(startDate)) {
			startDate = DateUtils.convertLocalDateToDate(DateUtils.getFirstDatePreviousYear(null));
		}
		
		return startDate;
	}

	/**
	 * Queues missing work from the start date onward. Four named queries produce StatisticsBuilder
	 * rows for services, samples, invoices and invoice mismatches, and each returned row is passed
	 * to persist. The mismatch query takes the start date as a LocalDate, while the other three
	 * take a Date.
	 */
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void insertMissingStatisticsData() {
		Date startDate = getStatisticsStartDate();

		List<StatisticsBuilder> sbList = em.createNamedQuery("StatisticsBuilder.getMStoritve", StatisticsBuilder.class)
				.setParameter("date", startDate)
				.getResultList();
		for(StatisticsBuilder sb : sbList){
			em.persist(sb);
		}

		List<StatisticsBuilder> sbListVzorciPs = em.createNamedQuery("StatisticsBuilder.getMVzorciPs", StatisticsBuilder.class)
				.setParameter("date", startDate)
				.getResultList();

		for(StatisticsBuilder sb : sbListVzorciPs){
			em.persist(sb);
		}


		List<StatisticsBuilder> sbListSaldkont = em.createNamedQuery("StatisticsBuilder.getSaldkont", StatisticsBuilder.class)
				.setParameter("date", startDate)
				.getResultList();

		for(StatisticsBuilder sb : sbListSaldkont){
			em.persist(sb);
		}

		List<StatisticsBuilder> sbListSaldkontMismatch = em.createNamedQuery("StatisticsBuilder.getSaldkontMismatch", StatisticsBuilder.class)
				.setParameter("date", DateUtils.convertDateToLocalDate(startDate))
				.getResultList();

		for(StatisticsBuilder sb : sbListSaldkontMismatch){
			em.persist(sb);
		}
	}

	/**
	 * Adds a berth to the occupied list unless one with the same id is already there. A null berth
	 * is ignored. The same list instance is returned.
	 */
	private List<Nnprivez> insertOccupiedPrivez(List<Nnprivez> occupied, Nnprivez privez){
		if(privez==null)
			return occupied;

		boolean found = false;
		for(Nnprivez data : occupied){
			if(data.getIdPrivez().equals(privez.getIdPrivez())){
				found = true;
				break;
			}
		}
		if(!found)
			occupied.add(privez);
		return occupied;
	}

	/**
	 * First berth in the list with the given id, or null. Berths already taken out of the list are
	 * no longer found.
	 */
	private Nnprivez getPrivezById(List<Nnprivez> privezi, Long idPrivez){
		for(Nnprivez privez: privezi){
			if(privez.getIdPrivez().equals(idPrivez))
				return privez;
		}
		return null;
	}

	/**
	 * Finds an existing occupancy row for the same calendar day, ignoring time, and the same
	 * berth, where boat and contract also match. Two nulls count as a match for boat and contract.
	 */
	private PriveziZasedenost getPriveziZasedenostFromList(List<PriveziZasedenost> zasedeni, Date datum, Long idPrivez, Long idPlovila, Long idPogodbe){
		for(PriveziZasedenost pz : zasedeni){
			if(Utils.isEqualWithoutTimeInstance(datum, DateUtils.convertLocalDateToDate(pz.getDatum())) && idPrivez.equals(pz.getIdPrivez())){
				if(NumberUtils.isEqualToWithNull(idPlovila, pz.getIdPlovila())){
					if(NumberUtils.isEqualToWithNull(idPogodbe, pz.getIdPogodbe())){
						return pz;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void insertPriveziZasedenost(MarinaProxy marinaProxy, PriveziZasedenost zasedenost) {
		em.persist(zasedenost);
	}

	@Override
	public void updatePriveziZasedenost(MarinaProxy marinaProxy, PriveziZasedenost zasedenost) {
		em.merge(zasedenost);
	}

	@Override
	public void deletePriveziZasedenost(MarinaProxy marinaProxy, PriveziZasedenost zasedenost) {
		em.remove(zasedenost);
	}

	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void calculateMarinaBerthPresentBoatsForDate(MarinaProxy marinaProxy, Date date) {
		Logger.log(new StringBuilder("calculateMarinaBerthPresentBoatsForDate: ").append(date).toString());
		List<VRezervac> presentList = em.createNamedQuery("VRezervac.getAllPresentByDateRange", VRezervac.class)
				.setParameter("dateTo", date)
				.setParameter("dateFrom", date)
				.getResultList();
		List<Nnprivez> priveziList = em.createNamedQuery("Nnprivez.getAll", Nnprivez.class).getResultList();
		List<Nnprivez> occupiedList = new ArrayList<>();
		List<PriveziZasedenost> zasedeniList = em.createNamedQuery("PriveziZasedenost.findAllByDate", PriveziZasedenost.class)
				.setParameter("date", DateUtils.convertDateToLocalDate(date)).getResultList();
		List<PriveziZasedenost> zasedeniNewList = new ArrayList<>();

		for(VRezervac rezervac : presentList){
			if(rezervac.getRdIdPrivez()!=null && rezervac.getRdIdPrivez()!=0
					&& ((rezervac.getRdComplete()==null && Utils.isAfter(date, new Date())
					|| rezervac.getRdComplete()!=null 
					|| rezervac.getRdStatusRezervac().equals(-10L)))){
				Nnprivez tmpPrivez = getPrivezById(priveziList, rezervac.getRdIdPrivez());
				occupiedList = insertOccupiedPrivez(occupiedList, tmpPrivez);
				// Removing the berth from priveziList keeps it from also getting a free row. A
				// second reservation on the same berth then finds nothing here, and the null is
				// ignored on insert.
				if(tmpPrivez!=null)
					priveziList.remove(tmpPrivez);

				PriveziZasedenost pz = getPriveziZasedenostFromList(zasedeniList, date, rezervac.getRdIdPrivez(), rezervac.getIdPlovila(), rezervac.getIdPogodbe());
				if(pz!=null){
					zasedeniNewList.add(pz);
					// A matched row moves from the old list to the new one, so only unmatched rows
					// remain for deletion at the end.
					zasedeniList.remove(pz);
				}else{
					pz = new PriveziZasedenost();
					pz.setDatum(DateUtils.convertDateToLocalDate(date));
					pz.setIdPrivez(rezervac.getRdIdPrivez());
					// A new row gets the boat except when the reservation status is 2. The
					// contract is always set.
					if(!rezervac.getRdStatusRezervac().equals(2L))
						pz.setIdPlovila(rezervac.getIdPlovila());
					pz.setIdPogodbe(rezervac.getIdPogodbe());
					zasedeniNewList.add(pz);
				}
			}
		}

		for(Nnprivez privez: priveziList){
			PriveziZasedenost pz = new PriveziZasedenost();
			pz.setDatum(DateUtils.convertDateToLocalDate(date));
			pz.setIdPrivez(privez.getIdPrivez());
			zasedeniNewList.add(pz);
		}

		// Rows with no id are new and are persisted. Reused rows are merged.
		for(PriveziZasedenost pz : zasedeniNewList){
			if(pz.getIdPriveziZasedenost()==null)
				insertPriveziZasedenost(marinaProxy, pz);
			else
				updatePriveziZasedenost(marinaProxy, pz);
		}

		for(PriveziZasedenost pz : zasedeniList){
			deletePriveziZasedenost(marinaProxy, pz);
		}
	}
	
	/**
	 * Returns the first berth price row, or null when there is none or when getBerthIncome failed
	 * and returned null.
	 */
	public MStorBerthIncome getFirstBerthIncome(Date datum, Long idprivez){
		List<MStorBerthIncome> incomes = getBerthIncome(datum, idprivez);
		MStorBerthIncome income = null;
		if(Utils.isNotNullOrEmpty(incomes)){
			income = incomes.get(0);
		}
		return income;
	}

	/**
	 * Deletes the invalid berth price rows for the date and berth with a bulk query, then reads
	 * the rest. The bulk delete goes straight to the database and does not update instances
	 * already loaded in the persistence context. Any exception is logged and null is returned.
	 */
	public List<MStorBerthIncome> getBerthIncome(Date datum, Long idprivez){
		try {
			em.createNamedQuery("MStorBerthIncome.deleteInvalidByDateAndBerth")
				.setParameter("date", datum)
				.setParameter("privez", idprivez)
				.executeUpdate();

			return em.createNamedQuery("MStorBerthIncome.findByDateAndBerth", MStorBerthIncome.class)
					.setParameter("date", datum)
					.setParameter("privez", idprivez)
					.getResultList();
		} catch (Exception e) {
			Logger.log(new StringBuilder("Internal error ").append(datum.toString()).append(",")
					.append(idprivez.toString()).append(": ")
					.append(e.getMessage()).toString());
			return null;
		}
	}

	@Override
	public void insertBerthIncome(MarinaProxy marinaProxy, MStorBerthIncome income) {
		// Pushes the berth price into the stored service income rows for the same date and berth
		// using two bulk updates: one with the amounts as given and the Storno-named query with
		// the amounts negated. The berth row itself is persisted afterwards.
		em.createNamedQuery("MStoritveIncome.updateBerthIncome")
		.setParameter("znesek", income.getBruto())
		.setParameter("neto", income.getZnesek())
		.setParameter("datum", income.getDatum())
		.setParameter("idprivez", income.getIdPrivez())
		.executeUpdate();

		em.createNamedQuery("MStoritveIncome.updateBerthIncomeStorno")
		.setParameter("znesek", income.getBruto().negate())
		.setParameter("neto", income.getZnesek().negate())
		.setParameter("datum", income.getDatum())
		.setParameter("idprivez", income.getIdPrivez())
		.executeUpdate();

		em.persist(income);
	}

	@Override
	public void updateBerthIncome(MarinaProxy marinaProxy, MStorBerthIncome income) {

		// Same two bulk updates as on insert, plus the sublease-named update for the date and
		// berth, before the berth row is merged.
		em.createNamedQuery("MStoritveIncome.updateBerthIncome")
		.setParameter("znesek", income.getBruto())
		.setParameter("neto", income.getZnesek())
		.setParameter("datum", income.getDatum())
		.setParameter("idprivez", income.getIdPrivez())
		.executeUpdate();

		em.createNamedQuery("MStoritveIncome.updateBerthIncomeStorno")
		.setParameter("znesek", income.getBruto().negate())
		.setParameter("neto", income.getZnesek().negate())
		.setParameter("datum", income.getDatum())
		.setParameter("idprivez", income.getIdPrivez())
		.executeUpdate();

		em.createNamedQuery("MStoritveIncome.updateBerthIncomeSublease")
		.setParameter("datum", income.getDatum())
		.setParameter("idprivez", income.getIdPrivez())
		.executeUpdate();
		
		em.merge(income);
	}

	@Override
	public void deleteBerthIncome(MarinaProxy marinaProxy, MStorBerthIncome income) {
		em.remove(income);
	}

	/**
	 * Collects the pricing inputs and results into a CalcPriceData for the reconciliation step in
	 * calculatePriceForPrivez.
	 */
	private CalcPriceData setPriceData(String storitev, String timekat, String kat, BigDecimal dolzina, Date datumOd, Date datumDo, BigDecimal price,	BigDecimal daysprice) {
		CalcPriceData priceData = new CalcPriceData();
		priceData.setStoritev(storitev);
		priceData.setTimeKat(timekat);						
		priceData.setKat(kat);
		priceData.setDolzina(dolzina);					
		priceData.setDatumOd(datumOd);
		priceData.setDatumDo(datumDo);
		priceData.setPrice(price);
		priceData.setPriceForADay(daysprice);
		return priceData;
	}
	
	/**
	 * Zero test through CommonUtils precision comparison, so a value that differs from zero only
	 * beyond that precision counts as zero.
	 */
	private boolean checkBrutoZero(BigDecimal bruto){
		return CommonUtils.isEqualToWithPrecision(bruto, BigDecimal.ZERO);
	}

	private void createMStorBerthIncome(MarinaProxy marinaProxy, Date date, Long idPrivez, BigDecimal bruto, BigDecimal davek) {
		//pri nicelnem znesku se zapis ne ustvari, posodobijo se le dohodki storitev
		if(!checkBrutoZero(bruto)){
			// Net is derived from gross using the service tax rate passed in as davek.
			MStorBerthIncome income = new MStorBerthIncome();			
			income.setDatum(date);
			income.setIdPrivez(idPrivez);
			income.setBruto(bruto);
			income.setZnesek(CommonUtils.getNetPriceFromGrossPrice(bruto, davek));
			em.persist(income);
			// The row is already managed from the persist above, so the persist inside
			// insertBerthIncome has no further effect. Its bulk updates still copy the amounts to
			// the service income rows.
			insertBerthIncome(marinaProxy, income);
		}else{
			try {
				// With no row to create, the zero amount is still pushed to the service income
				// rows so they lose any earlier berth amount. Failures are only logged.
				em.createNamedQuery("MStoritveIncome.updateBerthIncome")
				.setParameter("znesek", bruto)
				.setParameter("neto", CommonUtils.getNetPriceFromGrossPrice(bruto, davek))
				.setParameter("datum", date)
				.setParameter("idprivez", idPrivez)
				.executeUpdate();

				em.createNamedQuery("MStoritveIncome.updateBerthIncomeStorno")
				.setParameter("znesek", bruto.negate())
				.setParameter("neto", CommonUtils.getNetPriceFromGrossPrice(bruto, davek).negate())
				.setParameter("datum", date)
				.setParameter("idprivez", idPrivez)
				.executeUpdate();

			} catch (Exception e) {
				Logger.log(new StringBuilder("internal error ").append(date.toString()).append(",")
						.append(idPrivez.toString()).append(",")
						.append(bruto.toString()).append(",")						
						.append(davek.toString()).append(": ")
						.append(e.getMessage()).toString());
			}
		}
	}


	/**
	 * The new amount is applied and propagated to the service income rows before any removal, so a
	 * zero amount first clears them and then the berth row is removed. A null row does nothing.
	 */
	private void updateMStorBerthIncome(MarinaProxy marinaProxy, MStorBerthIncome income, BigDecimal bruto, BigDecimal davek, Date date) {
		if(income != null){
			income.setDatum(date);
			income.setBruto(bruto);
			income.setZnesek(CommonUtils.getNetPriceFromGrossPrice(bruto, davek));
			updateBerthIncome(marinaProxy, income);

			//ce je znesek 0, se zapis odstrani
			if(checkBrutoZero(bruto))
				em.remove(income);
		}
	}

	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void calculateBerthFullIncomeForADayAndPrivez(MarinaProxy marinaProxy, Date date, CalcPriceData calcPriceData, String storitev, String timekat, Nnprivez privez, Nnlocation location, Date datumOd, Date datumDo, int days) {
		// Without a default service code no price is calculated, even if a location or instruction
		// could supply one.
		if(storitev == null)
			return;

		calculatePriceForPrivez(marinaProxy, date, calcPriceData, storitev, timekat, privez, location, datumOd, datumDo, days);
	}

	/**
	 * Prices one berth for one day and stores the per-day result as its MStorBerthIncome row.
	 * Service and time category codes come from the location when the locations module is on. A
	 * matching BerthIncomeInstr overrides them and may also change kat and the pricing period, and
	 * the caller's codes fill in when the service code is still blank. The full price for the
	 * period is divided by days to give the daily amount.
	 */
	private void calculatePriceForPrivez(MarinaProxy marinaProxy, Date date, CalcPriceData calcPriceData, String storitev, String timekat, Nnprivez privez, Nnlocation location,
			Date datumOd, Date datumDo, int days) {
		String vrsta = null;
		String storitevCalc = null;
		String timekatCalc = null;
		String katCalc = null;
		String objectCalc = null;

		if (Objects.nonNull(privez) && privez.getIdPrivez().equals(427L)) {
			Logger.log("Privez 1");
		}
		// privez must not be null from here on, since its fields are read directly.
		Long nnLocationId = privez.getIdLocation();

		if (settingsEjb.isMarinaLocationsModule(false) && location != null) {
			storitevCalc = location.getServiceCode();
			timekatCalc = location.getTimekatCode();
		}

		// Instructions come from the preloaded list in calcPriceData. See getBerthIncomeInstr for
		// the order of preference.
		BerthIncomeInstr instr = getBerthIncomeInstr(nnLocationId, privez.getObjekt(), calcPriceData.getBerthIncomeInstrList());
		if(Objects.nonNull(instr)) {
			storitevCalc = instr.getService();
			timekatCalc = instr.getTimekat();
			katCalc = instr.getKat();
			// The instruction's calculation type can replace the period and day count. For
			// example, a yearly type prices the whole calendar year and divides by its 365 or 366
			// days.
			CalcPriceData instrData = getCalcPriceDataForIncomeCalculationType(date, instr, datumOd, datumDo, days);
			datumOd = instrData.getDatumOd();
			datumDo = instrData.getDatumDo();
			days = instrData.getDni().intValue();
		}
		
		// When the service code is still blank, both the service and time category fall back to
		// the caller's values. That also replaces a time category that came from an instruction.
		if (StringUtils.isBlank(storitevCalc)) {
			storitevCalc = storitev;
			timekatCalc = timekat;
		}
		
		if(storitevCalc!=null){
			BigDecimal brutoFull = BigDecimal.ZERO;

			// The preloaded service list is tried first, and the database lookup is used only when
			// it has no match. An unknown code ends the method without writing anything.
			MNnstomar stomar = getMNnstomar(calcPriceData.getServiceCodes(), storitevCalc);
			if(Objects.isNull(stomar)){
				stomar = utilsEjb.findEntity(MNnstomar.class, storitevCalc);
			}
			if(stomar == null)
				return;
			
			Date datumDoCalc = datumDo;
			// For a nights-priced service, as read by StringUtils.getBoolFromStr with true as its
			// last argument, the pricing end date is moved one day later. The stored per-day
			// amount still uses the original days count.
			if(StringUtils.getBoolFromStr(stomar.getNightsPrice(), true)){
				datumDoCalc = Utils.addDaysToCurrentDateAndReturnNewDate(datumDo, 1);
			}
			
			CalcPriceData price = null;
			if (price == null){
				// Category and kind are computed once and stored on the berth object. When
				// calculationKat is already set, it replaces katCalc, including a kat given by an
				// instruction. If the computed kat is null, the berth stays uncached and the
				// values are computed again on the next call.
				if(Objects.isNull(privez.getCalculationKat())) {
					// A category is selected for the berth only when the service defines one and
					// no instruction already supplied a kat.
					if(Objects.nonNull(stomar.getKat()) && Objects.isNull(katCalc)) {
						katCalc = katEjb.selectCategoryForBerthFullPrice(privez, MNnvrstesklopov.VrstaSklopaType.KAT, storitevCalc, privez.getDolzina());
					}
					
					// The kind is looked up in the preloaded categories by the service's time
					// category set and the chosen time code. If that finds nothing, the first
					// database match is used, and if there is still no match the kind stays null.
					MNnkateg category = getMNnkateg(calcPriceData.getCategoriesList(), stomar.getTimekat(), timekatCalc);
				
					if (Objects.nonNull(category)) {
						vrsta = category.getVrsta();
					} else if (Objects.isNull(category)) {
						List<MNnkateg> klist = em.createNamedQuery("MNnkateg.getBySifraSklopaAndSifra", MNnkateg.class).setParameter("sifrasklopa", stomar.getTimekat()).setParameter("sifra", timekatCalc).getResultList();
						if(klist.size()>0){
							MNnkateg kateg = klist.get(0);
							vrsta = kateg.getVrsta();
						}	
					}
					privez.setCalculationKat(katCalc);
					privez.setCalculationVrsta(vrsta);
				} else {
					katCalc = privez.getCalculationKat();
					vrsta = privez.getCalculationVrsta();
				}

				PriceSelectData priceSelectData = getPriceSelectDataForIncome(
						stomar, storitevCalc, katCalc, timekatCalc, vrsta, datumOd, datumDoCalc, privez);

				try{
				if(!Objects.isNull(nnLocationId)) {
					priceSelectData.setLocationId(nnLocationId);
				}
				// A pricing failure is only logged, and a null or failed price becomes zero below,
				// which leads to the berth row being cleared or not created.
				brutoFull = cenikEjb.getGrossHomePriceWithoutException(marinaProxy, priceSelectData);			
				}catch(Exception e){
					Logger.log(new StringBuilder("ERROR: ").append(e.getMessage()).toString());
				}

				if(brutoFull == null)
					brutoFull = BigDecimal.ZERO;

				// A days count of zero takes the full price as the daily price. Otherwise the
				// price is divided, for example 3650 over 365 days gives 10 per day.
				BigDecimal brutoNaDan = null;
				if(days==0)
					brutoNaDan = brutoFull;
				else
					brutoNaDan = CommonUtils.divide(brutoFull, new BigDecimal(days));

				price = setPriceData(storitevCalc, timekat, katCalc, privez.getDolzina(), datumOd, datumDoCalc, brutoFull, brutoNaDan);
					if (!Objects.isNull(nnLocationId)) {
						price.setLocation(nnLocationId);
					}
					if(Objects.nonNull(objectCalc)) {
						price.setObject(objectCalc);
					}
			}
			
			// This lookup first deletes invalid rows for the day and berth, then returns the
			// remaining rows in query order.
			List<MStorBerthIncome> incomes = getBerthIncome(date, privez.getIdPrivez());

			if(!Utils.isNullOrEmpty(incomes)){

				int i = 0;
				for(MStorBerthIncome income : incomes){
					if (i == 0) {
						// BigDecimal.equals also compares scale, so 10.0 and 10.00 count as
						// different and trigger an update with the same value.
						if (!income.getBruto().equals(price.getPriceForADay())) {
							updateMStorBerthIncome(marinaProxy, income, price.getPriceForADay(), NumberUtils.zeroIfNull(stomar.getDavek()), date);
						}
					} else {
						//izbrisi vse morebitne ostale
						MStorBerthIncome incomeDelete = utilsEjb.findEntity(MStorBerthIncome.class, income.getIdMsbi());
						if (Objects.nonNull(incomeDelete)) {
							em.remove(incomeDelete);
						}
					}
					i++;
				}
			}else{
				// This also runs when the lookup failed and returned null, so a new row is created
				// in that case too.
				createMStorBerthIncome(marinaProxy, date, privez.getIdPrivez(), price.getPriceForADay(), NumberUtils.zeroIfNull(stomar.getDavek()));
			}
		}
	}

	/**
	 * Builds the price list query for a quantity of one. The instruction quantity is also one,
	 * unless the service's quantity instruction is of the length type, in which case the berth
	 * length is used.
	 */
	private PriceSelectData getPriceSelectDataForIncome(MNnstomar mnnstomar, String storitev,
			String kat, String timekat, String vrsta, Date datumOd, Date datumDo, Nnprivez privez) {
		PriceSelectData priceSelectData = new PriceSelectData();
		priceSelectData.setStoritev(storitev);
		priceSelectData.setKat(kat);
		priceSelectData.setTimekat(timekat);
		priceSelectData.setSklopTimekat(mnnstomar.getTimekat());
		priceSelectData.setZacetnaCena(mnnstomar.getZacetnaCena());
		priceSelectData.setVrsta(vrsta);
		priceSelectData.setDatumOd(DateUtils.convertDateToLocalDate(datumOd));
		priceSelectData.setDatumDo(DateUtils.convertDateToLocalDate(datumDo));
		priceSelectData.setKolicina(BigDecimal.ONE);
		priceSelectData.setKolicinaInstr(BigDecimal.ONE);
		priceSelectData.setIdPrivez(privez.getIdPrivez());
		
		if (Objects.nonNull(privez.getIdPrivez())) {
			QuantityInstructionType quantityInstruction = 
					QuantityInstructionType.fromString(StringUtils.emptyIfNull(mnnstomar.getQuantityInstr()));
			if (Objects.nonNull(privez) && Objects.nonNull(mnnstomar) && quantityInstruction.isLength()) {
				priceSelectData.setKolicinaInstr(privez.getDolzina());
			} 
		}
		
		return priceSelectData;
	}

	/**
	 * Picks the first instruction in list order by decreasing specificity: same location and same
	 * object, then no location with the same object, then same location with no object, then
	 * neither. Example: for location 5 and object "A", an instruction for (5, "A") wins over one
	 * for (no location, "A"). A null object never matches the first two steps.
	 */
	private BerthIncomeInstr getBerthIncomeInstr(Long locationId, String object, List<BerthIncomeInstr> berthInstrList) {
		List<BerthIncomeInstr> instrList = null;
		
		if(Objects.nonNull(locationId)) {
			instrList = berthInstrList.stream()
					.filter(bi -> NumberUtils.isEqualTo(bi.getNnlocationId(), locationId))
					.filter(bi -> StringUtils.emptyIfNull(bi.getObject()).equals(object))
					.collect(Collectors.toList());
		}
		
		if(Objects.isNull(instrList) || instrList.size() == 0) {
			instrList = berthInstrList.stream()
					.filter(bi -> Objects.isNull(bi.getNnlocationId()))
					.filter(bi -> StringUtils.emptyIfNull(bi.getObject()).equals(object))
					.collect(Collectors.toList());
		}

		if(Objects.isNull(instrList) || instrList.size() == 0) {
			instrList = berthInstrList.stream()
					.filter(bi -> NumberUtils.isEqualTo(bi.getNnlocationId(), locationId))
					.filter(bi -> Objects.isNull(bi.getObject()))
					.collect(Collectors.toList());
		}

		if(Objects.isNull(instrList) || instrList.size() == 0) {
			instrList = berthInstrList.stream()
					.filter(bi -> Objects.isNull(bi.getNnlocationId()))
					.filter(bi -> Objects.isNull(bi.getObject()))
					.collect(Collectors.toList());
		}
		
		if(Objects.nonNull(instrList) && instrList.size() > 0) {
			return instrList.get(0);
		}
		
		return null;
	}

	/**
	 * First service in the preloaded list whose code equals the given code, or null. getSifra is
	 * called on each element, so every entry must have a code.
	 */
	private MNnstomar getMNnstomar(List<MNnstomar> services, String serviceCode) {
		Optional<MNnstomar> selectedService = services.stream()
			.filter(s -> s.getSifra().equals(serviceCode))
			.findFirst();
		return selectedService.isPresent() ? selectedService.get() : null;
	}

	/**
	 * First category whose set code and own code both match, or null when there is none.
	 */
	private MNnkateg getMNnkateg(List<MNnkateg> categories, String sifraSklopa, String sifra) {
		Optional<MNnkateg> category = categories.stream()
				.filter(c -> c.getSifraSklopa().equals(sifraSklopa))
				.filter(c -> c.getSifra().equals(sifra))
				.findFirst();
		return category.isPresent() ? category.get() : null;
	}
	
	/**
	 * Without an instruction calculation type, the given period and day count pass through
	 * unchanged. DAILY narrows them to the single day with a count of one. YEARLY widens them to
	 * the first and last day of that day's year, counting both ends. Any other type leaves them
	 * unchanged.
	 */
	private CalcPriceData getCalcPriceDataForIncomeCalculationType(Date datum, BerthIncomeInstr instr, Date datumOd, Date datumDo, long dni) {
		CalcPriceData priceData = new CalcPriceData();
		priceData.setDatumOd(datumOd);
		priceData.setDatumDo(datumDo);
		priceData.setDni(dni);
		
		if (Objects.nonNull(instr) && Objects.nonNull(instr.getCalculation())) {
			BerthIncomeInstr.BerthIncomeCalcType type = BerthIncomeInstr.BerthIncomeCalcType.fromCode(instr.getCalculation());
			
			switch (type) {
			case DAILY:
				priceData.setDatumOd(datum);
				priceData.setDatumDo(datum);
				priceData.setDni(1L);
				break;
			case YEARLY:
				LocalDate currentDate = DateUtils.convertDateToLocalDate(datum);
				LocalDate firstDate = currentDate.with(TemporalAdjusters.firstDayOfYear());
				LocalDate lastDate = currentDate.with(TemporalAdjusters.lastDayOfYear());
				long dnevi = ChronoUnit.DAYS.between(firstDate, lastDate) + 1;
				priceData.setDatumOd(DateUtils.convertLocalDateToDate(firstDate));
				priceData.setDatumDo(DateUtils.convertLocalDateToDate(lastDate));
				priceData.setDni(dnevi);
				break;
			default:
				break;
			}
		}
		
		return priceData;
	}

	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void addToStatisticsBuilder(MarinaProxy marinaProxy, String command, Long id) {
		// With statistics income disabled, nothing is queued.
		if (!settingsEjb.isStatisticsIncomeEnabled()) {
			return;
		}
		// An entry is added only when none exists yet for the same type and id, so repeated
		// requests do not create duplicate queue rows.
		List<StatisticsBuilder> list = getStatisticsBuilderListByTypeAndId(command, id);
		if (Utils.isNullOrEmpty(list)) {
			createAndInsertStatisticsBuilderByTypeAndId(marinaProxy, command, id);
		}
	}
	
	private List<StatisticsBuilder> getStatisticsBuilderListByTypeAndId(String type, Long id) {
		TypedQuery<StatisticsBuilder> query = em.createNamedQuery("StatisticsBuilder.getByIdAndType", StatisticsBuilder.class);
		query.setParameter("type", type);
		query.setParameter("id", id);
		return query.getResultList();
	}
	
	/**
	 * A new queue entry keyed by type and id, recorded under the proxy's user so
	 * calculateBySchedule can select it by username.
	 */
	private void createAndInsertStatisticsBuilderByTypeAndId(MarinaProxy marinaProxy, String type, Long id) {
		StatisticsBuilder sb = new StatisticsBuilder();
		StatisticsBuilderPK pk = new StatisticsBuilderPK();
		pk.setBuilderType(type);
		pk.setBuilderId(id);
		sb.setId(pk);
		sb.setUsername(marinaProxy.getUser());
		em.persist(sb);
	}

}
