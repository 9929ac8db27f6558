/*
 * Maintains price list plans and applies them to price rows in two phases. Saving a plan validates
 * it, inserts or updates it, and, when plan prices are requested, writes recalculated home and
 * foreign values into the plan fields of the matching MNncenmar rows while leaving their gross
 * prices untouched. A later price list change copies those plan values into the gross fields and
 * derives net values per service code. It then marks the last uncompleted plan completed, with
 * before- and after-change processing of open services and active samples around that step. The
 * entity manager only builds named queries; inserts and updates go through the injected beans.
 */
package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.service.SampleEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class PriceListPlanEJB implements PriceListPlanEJBLocal{
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private SampleEJBLocal sampleEJB;
	@EJB
	private CenikEJBLocal cenikEJB;
	
	@Override
	public void insertPriceListPlan(MarinaProxy marinaProxy, PriceListPlan priceListPlan) {
		// Runs before the insert so a plan with a blank completed flag is stored as not completed;
		// a non-blank flag is kept as given.
		setDefaultPriceListPlanValues(priceListPlan);
		priceListPlan.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		// Creation time is taken through the utility bean's database time call, not the
		// application server clock.
		priceListPlan.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, priceListPlan);
	}
	
	private void setDefaultPriceListPlanValues(PriceListPlan priceListPlan) {
		if(StringUtils.isBlank(priceListPlan.getCompleted())) {
			priceListPlan.setCompleted(YesNoKey.NO.engVal());
		}
	}
	
	@Override
	public void updatePriceListPlan(MarinaProxy marinaProxy, PriceListPlan priceListPlan) {
		utilsEJB.updateEntity(marinaProxy, priceListPlan);
	}
	
	@Override
	public void checkAndInsertOrUpdatePriceListPlan(MarinaProxy marinaProxy, PriceListPlan priceListPlan) throws CheckException {
		// Validation runs before any write in this method, so a CheckException leaves the plan
		// neither inserted nor updated by it.
		checkPriceListPlan(marinaProxy, priceListPlan);
		// A null id marks a new plan; any set id is treated as an existing row and updated.
		if (Objects.isNull(priceListPlan.getIdPriceListPlan())) {
			insertPriceListPlan(marinaProxy, priceListPlan);
		} else {
			updatePriceListPlan(marinaProxy, priceListPlan);
		}
		// Runs on both the insert and update paths, so re-saving a plan recalculates its plan
		// prices from the current gross prices.
		updatePriceListPlanDetails(marinaProxy, priceListPlan);
	}
	
	public void checkPriceListPlan(MarinaProxy marinaProxy, PriceListPlan priceListPlan) throws CheckException {
		checkSelectedServiceCodesBeforePriceListUpdate(marinaProxy, priceListPlan);
		// Rate and percentage are required only when the plan updates plan prices or manual sample
		// prices; with both flags off, only the service code check applies. Example: a percentage
		// of 120 passes the null check and fails the upper bound, giving the between-values
		// message with 0 and 100 formatted for the user's locale.
		if(StringUtils.getBoolFromEngStr(priceListPlan.getUpdatePlanPrices()) || StringUtils.getBoolFromEngStr(priceListPlan.getUpdateManualSamplePrices())) {
			if(StringUtils.isBlank(priceListPlan.getRate())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("RATE_NS")));
			}
			if(Objects.isNull(priceListPlan.getPercentage())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PERCENTAGE_NS")));
			}else if(NumberUtils.isSmallerThanZero(priceListPlan.getPercentage()) || NumberUtils.isBiggerThan(priceListPlan.getPercentage(), Const.ONE_HUNDRED)) {
				String zeroStr = FormatUtils.formatNumberByLocale(BigDecimal.ZERO, marinaProxy.getLocale());
				String hundredStr = FormatUtils.formatNumberByLocale(Const.ONE_HUNDRED, marinaProxy.getLocale());
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_BETWEEN_VALUES", marinaProxy.getTranslation("PERCENTAGE_NS"), zeroStr, hundredStr));
			}
		}
	}
	
	/**
	 * Rejects a null or empty service code list, since the later price query and status reset are
	 * both keyed by that list.
	 */
	private void checkSelectedServiceCodesBeforePriceListUpdate(MarinaProxy marinaProxy, PriceListPlan priceListPlan) throws CheckException {
		if(Utils.isNullOrEmpty(priceListPlan.getServiceCodeList())) {
			throw new CheckException(marinaProxy.getTranslation("AT_LEAST_ONE_SERVICE_MUST_BE_SELECTED"));
		}
	}
	
	private void updatePriceListPlanDetails(MarinaProxy marinaProxy, PriceListPlan priceListPlan) throws CheckException {
		// The update-price status of the plan's services is reset on every save, even when plan
		// prices are not recalculated.
		servicesEJB.resetUpdatePriceStatusForServicesBySifraList(priceListPlan.getServiceCodeList());
		if(StringUtils.getBoolFromEngStr(priceListPlan.getUpdatePlanPrices())) { //posodobi planske cene na storitvah po izbranih storitvah in lokaciji ter podatkih iz PriceListPlan
			List<MNncenmar> priceListToUpdate = getMNncenmarListByPriceListPlanData(priceListPlan);
			for(MNncenmar price : priceListToUpdate) {
				updatePlanPriceFromOriginalPriceByPriceListPlan(marinaProxy, price, priceListPlan);
			}
		}
	}
	
	private List<MNncenmar> getMNncenmarListByPriceListPlanData(PriceListPlan priceListPlan){
		// Narrows the rows to one location only when the plan has a location id; otherwise no
		// location filter is passed.
		if(Objects.nonNull(priceListPlan.getNnlocationId())) {
			return cenikEJB.getAllMNncenmarByServiceCodeListAndLocationForPriceList(priceListPlan.getIdPricelist(), priceListPlan.getServiceCodeList(), priceListPlan.getNnlocationId());
		} else {
			return cenikEJB.getAllMNncenmarByServiceCodeListForPriceList(priceListPlan.getIdPricelist(), priceListPlan.getServiceCodeList());
		}
	}
	
	private void updatePlanPriceFromOriginalPriceByPriceListPlan(MarinaProxy marinaProxy, MNncenmar price, PriceListPlan priceListPlan) {
		// Rows with neither gross price are skipped and never written back. If only one gross
		// price is null, only the other side's plan price is recalculated and the null side keeps
		// its existing plan value.
		if(Objects.isNull(price.getBrutoDomacaValuta()) && Objects.isNull(price.getBrutoTujaValuta())) {
			return;
		}
		updatePlanHomePriceByPriceListParamDataIfNeeded(marinaProxy, price, priceListPlan);
		updatePlanForeignPriceByPriceListParamDataIfNeeded(marinaProxy, price, priceListPlan);
		cenikEJB.updateMNncenmar(marinaProxy, price);
	}
	
	private void updatePlanHomePriceByPriceListParamDataIfNeeded(MarinaProxy marinaProxy, MNncenmar price, PriceListPlan priceListPlan) {
		if (Objects.isNull(price.getBrutoDomacaValuta())) {
			return;
		}
		// The plan value is derived from the current gross home price using the plan's rate type
		// and percentage; the gross price itself is not changed here.
		BigDecimal changedGrossHomePrice = CommonUtils.getValueByRateTypeAndPercentage(price.getBrutoDomacaValuta(), priceListPlan.getRateType(), priceListPlan.getPercentage());
		// Rounding by the plan's round type applies only when the rounding field is non-blank;
		// otherwise the computed value is stored unrounded.
		if (StringUtils.isNotBlank(priceListPlan.getRounding())) {
			changedGrossHomePrice = NumberUtils.roundByRoundType(priceListPlan.getRoundType(), changedGrossHomePrice);
		}
		price.setPlanDomacaValuta(changedGrossHomePrice);
	}

	private void updatePlanForeignPriceByPriceListParamDataIfNeeded(MarinaProxy marinaProxy, MNncenmar price, PriceListPlan priceListPlan) {
		if (Objects.isNull(price.getBrutoTujaValuta())) {
			return;
		}
		// Same derivation as the home price, applied independently to the foreign gross price.
		BigDecimal changedGrossForeignPrice = CommonUtils.getValueByRateTypeAndPercentage(price.getBrutoTujaValuta(), priceListPlan.getRateType(), priceListPlan.getPercentage());
		if(StringUtils.isNotBlank(priceListPlan.getRounding())) {
			changedGrossForeignPrice = NumberUtils.roundByRoundType(priceListPlan.getRoundType(), changedGrossForeignPrice);
		}
		price.setPlanTujaValuta(changedGrossForeignPrice);
	}
	
	@Override
	public PriceListPlan getLastUncompletedPriceListPlan() {
		TypedQuery<PriceListPlan> query = em.createNamedQuery("PriceListPlan.getLastUncompleted", PriceListPlan.class);
		return QueryUtils.getSingleResultOrNull(query); //ni zagoteno da bo nenullljiv
	}
	
	@Override
	public void checkAndUpdatePricesOnServicesAndSamplesOnPriceListChange(MarinaProxy marinaProxy, LocalDate priceListChangeDate) throws CheckException {
		if(Objects.isNull(priceListChangeDate)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		// Fails early when no uncompleted plan exists, since the price change passes that plan to
		// the sample steps and then marks it completed.
		if(Objects.isNull(getLastUncompletedPriceListPlan())) {
			throw new CheckException(marinaProxy.getTranslation("NO_PRICE_LIST_PLAN_FOUND"));
		}
		
		updatePricesOnServicesAndSamplesOnPriceListChange(marinaProxy, priceListChangeDate);
	}
	
	@Override
	public void updatePricesOnServicesAndSamplesOnPriceListChange(MarinaProxy marinaProxy, LocalDate priceListChangeDate) {
		Logger.log("Procedure updatePricesOnServicesAndSamplesOnPriceListChange started.");
		// Fetched before updateOriginalPricesFromPlanPrices marks this plan completed, so both
		// sample phases receive the same plan. When this method is called directly rather than
		// through the checking method, it may be null.
		PriceListPlan lastUncompletedPriceListPlan = getLastUncompletedPriceListPlan();
		
		// Services and samples are loaded once, before any price changes. The same lists go to the
		// before-change, after-change and reversal calls.
		List<MStoritve> services = servicesEJB.getAllOpenServicesForPriceUpdateByDate(priceListChangeDate);
		servicesEJB.createOrUpdateServicesFromListBeforePriceListChange(marinaProxy, services, priceListChangeDate);
		
		List<MVzorciPs> samples = sampleEJB.getAllActiveSamplesForPriceUpdateByDate(priceListChangeDate);
		sampleEJB.createOrUpdateSamplesFromListBeforePriceListChange(marinaProxy, lastUncompletedPriceListPlan, samples, priceListChangeDate);
		
		// Order matters: the before-change calls run while price rows still hold their old gross
		// values. The after-change calls run after the plan values have been copied into them, and
		// the reversals come last.
		updateOriginalPricesFromPlanPrices(marinaProxy);
		
		servicesEJB.createOrUpdateServicesFromListAfterPriceListChange(marinaProxy, services, priceListChangeDate);
		servicesEJB.reverseServiceListOnPriceListChange(marinaProxy, services);
		sampleEJB.createOrUpdateSamplesFromListAfterPriceListChange(marinaProxy, lastUncompletedPriceListPlan, samples, priceListChangeDate);
		sampleEJB.reverseSampleListOnPriceListChange(marinaProxy, samples);
		Logger.log("Procedure updatePricesOnServicesAndSamplesOnPriceListChange finished.");
	}
	
	private void updateOriginalPricesFromPlanPrices(MarinaProxy marinaProxy) {
		// The rows come from a named query, not from a plan's service codes and location.
		List<MNncenmar> priceListToUpdate = getMNncenmarListByUpdatePriceServices();
		for(MNncenmar price : priceListToUpdate) {
			updateOriginalPriceFromPlanPrice(marinaProxy, price);
		}
		// The plan is completed only after every row has been copied. The status reset that
		// follows is given an empty list, not a plan's service codes.
		completeLastUncompletedPriceListPlan(marinaProxy);
		servicesEJB.resetUpdatePriceStatusForServicesBySifraList(Collections.emptyList());
	}
	
	private void completeLastUncompletedPriceListPlan(MarinaProxy marinaProxy) {
		PriceListPlan lastUncompletedPriceListPlan = getLastUncompletedPriceListPlan();
		if(Objects.nonNull(lastUncompletedPriceListPlan)) {
			// With no uncompleted plan nothing is changed; otherwise the flag is set to yes and
			// saved through updatePriceListPlan.
			lastUncompletedPriceListPlan.setCompleted(YesNoKey.YES.engVal());
			updatePriceListPlan(marinaProxy, lastUncompletedPriceListPlan);
		}
	}
	
	private List<MNncenmar> getMNncenmarListByUpdatePriceServices() {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getAllByUpdatePriceServices",MNncenmar.class);
		return query.getResultList();
	}
	
	private void updateOriginalPriceFromPlanPrice(MarinaProxy marinaProxy, MNncenmar price) {
		// Rows without any plan price are skipped, so their gross and net prices stay as they are
		// and no update is issued.
		if(Objects.isNull(price.getPlanDomacaValuta()) && Objects.isNull(price.getPlanTujaValuta())) {
			return;
		}
		// Looked up once per row by the row's service code and shared by the home and foreign
		// conversions, which derive net prices from it.
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, price.getStoritev());
		updateOriginalHomePriceFromPlanPriceByServiceCodeIfNeeded(marinaProxy, price, serviceCode);
		updateOriginalForeignPriceFromPlanPriceByServiceCodeIfNeeded(marinaProxy, price, serviceCode);
		cenikEJB.updateMNncenmar(marinaProxy, price);
	}
	
	private void updateOriginalHomePriceFromPlanPriceByServiceCodeIfNeeded(MarinaProxy marinaProxy, MNncenmar price, MNnstomar serviceCode) {
		if (Objects.isNull(price.getPlanDomacaValuta())) {
			return;
		}
		// The plan value becomes the gross price, and the net price is recomputed from that new
		// gross value; the plan value itself is not cleared.
		price.setBrutoDomacaValuta(price.getPlanDomacaValuta());
		BigDecimal netHomePrice = CommonUtils.getNetPriceFromGrossPriceAndMNnstomar(price.getBrutoDomacaValuta(), serviceCode);
		price.setNetoDomacaValuta(netHomePrice);
	}
	
	private void updateOriginalForeignPriceFromPlanPriceByServiceCodeIfNeeded(MarinaProxy marinaProxy, MNncenmar price, MNnstomar serviceCode) {
		if (Objects.isNull(price.getPlanTujaValuta())) {
			return;
		}
		// Same as the home side: the gross value is replaced, then the net value is recomputed
		// from it.
		price.setBrutoTujaValuta(price.getPlanTujaValuta());
		BigDecimal netForeignPrice = CommonUtils.getNetPriceFromGrossPriceAndMNnstomar(price.getBrutoTujaValuta(), serviceCode);
		price.setNetoTujaValuta(netForeignPrice);
	}
}
