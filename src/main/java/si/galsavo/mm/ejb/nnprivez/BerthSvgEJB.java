/*
 * Builds and saves the SVG placement of marina berths and works out the colours, edges, shapes,
 * label sizes and info-text positions used to draw them. Each `get...SvgData...` path starts from
 * `getCommonNnprivezSvgData`, which loads placement rows joined to berth, object and pier data and
 * applies base styling. After that, the marina-state path overrides colours and edges from
 * maintenance, sublease, owner and contract lists, the income path does so from income sums, and
 * the attachment path does so from meter attachments. The `BerthInfoSvgData` builders take the
 * finished list and place a rotated text label inside each berth. A picture-unit-to-metre ratio
 * links metres to drawing units; it is either stored globally or per location, and is calculated
 * from the first placement when none is stored.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.service.ServiceIncomeEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BerthDimension;
import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.BerthOwner;
import si.galsavo.mm.entities.BerthOwnerType;
import si.galsavo.mm.entities.BerthSublease;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnprivezSvg;
import si.galsavo.mm.entities.Npriklj;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.VContractBerth;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.enums.BerthIncomeType;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.NnobjektObjectType;
import si.galsavo.mm.enums.NnobjektOblika;
import si.galsavo.mm.enums.NnpomolType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BerthIncomeSumData;
import si.galsavo.mm.utils.data.BerthInfoSvgData;
import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mm.utils.data.NnprivezSvgData;

/**
 * Container-managed stateless bean; it holds no per-call state of its own, so every method gets
 * its inputs only through its parameters, the injected beans and the database.
 */
@Stateless
@LocalBean
public class BerthSvgEJB implements BerthSvgEJBLocal {

	/**
	 * Used directly for the queries in this class and for the bulk delete; single-row inserts,
	 * updates and deletes go through `utilsEJB` instead.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Source of every colour, default berth size, font size, edge width and the global
	 * picture-unit ratios read here; most reads pass `false` as the flag argument.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private ServiceIncomeEJBLocal serviceIncomeEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private LocationEJBLocal locationEJB;
	@EJB
	private BerthSubleaseEJBLocal berthSubleaseEJB;
	@EJB
	private BerthDimensionEJBLocal berthDimensionEJB;
	@EJB
	private BerthMaintenanceEJBLocal berthMaintenanceEJB;
	@EJB
	private BerthOwnerEJBLocal berthOwnerEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	
	@Override
	public void insertNnprivezSvg(MarinaProxy marinaProxy, NnprivezSvg nnprivezSvg) {
		utilsEJB.insertEntity(marinaProxy, nnprivezSvg);
	}

	@Override
	public void updateNnprivezSvg(MarinaProxy marinaProxy, NnprivezSvg nnprivezSvg) {
		utilsEJB.updateEntity(marinaProxy, nnprivezSvg);
	}

	/**
	 * Applies relative changes: each non-null, non-zero delta is added to the stored value, so
	 * stored transX 100 with transX 5 becomes 105, while a null or zero delta leaves that
	 * component unchanged. Saving is done through the entity-based overload.
	 */
	@Override
	public void updateNnprivezSvg(MarinaProxy marinaProxy, Long idPrivez, BigDecimal transX, BigDecimal transY, BigDecimal rotDegrees) {
		NnprivezSvg nnprivezSvg = em.find(NnprivezSvg.class, idPrivez);
		if(!NumberUtils.isEmptyOrZero(transX)) {
			nnprivezSvg.setTransX(nnprivezSvg.getTransX().add(transX));
		}
		if(!NumberUtils.isEmptyOrZero(transY)) {
			nnprivezSvg.setTransY(nnprivezSvg.getTransY().add(transY));
		}
		if(!NumberUtils.isEmptyOrZero(rotDegrees)) {
			nnprivezSvg.setRotDegrees(nnprivezSvg.getRotDegrees().add(rotDegrees));
		}
		
		updateNnprivezSvg(marinaProxy, nnprivezSvg);
	}
	
	/**
	 * Looks the row up through `utilsEJB` and deletes it there, one berth at a time, unlike the
	 * bulk removal below.
	 */
	@Override
	public void removeNnprivezSvg(MarinaProxy marinaProxy, Long idPrivez) {
		NnprivezSvg nnprivezSvg = utilsEJB.findEntity(NnprivezSvg.class, idPrivez);
		utilsEJB.deleteEntity(marinaProxy, nnprivezSvg);
	}

	/**
	 * A null locationId removes placements of this pier type in every location, and a null
	 * nnpomolSifra those of every pier of the type. Rows are removed directly through the
	 * EntityManager, bypassing utilsEJB.
	 */
	@Override
	public void removeAllNnprivezSvgByFilters(NnpomolType nnpomolType, String nnpomolSifra, Long locationId) {
		// Each optional WHERE clause appended here has a matching `setParameter` below under the
		// same null check; JPA rejects a parameter that has no placeholder, and also a placeholder
		// left unbound, so the two checks must stay in sync.
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT NS FROM NnprivezSvg NS, Nnprivez NP, Nnpomol NNP ");
		queryBuilder.append("WHERE NS.idPrivez = NP.idPrivez AND NP.kategorija = NNP.sifra AND NNP.nnpomolType = :nnpomolType ");
		if(locationId != null) {
			queryBuilder.append("AND NNP.nnlocationId = :locationId ");
		}
		if(nnpomolSifra != null) {
			queryBuilder.append("AND NNP.sifra = :nnpomolSifra ");
		}
		
		TypedQuery<NnprivezSvg> query = em.createQuery(queryBuilder.toString(), NnprivezSvg.class);
		// The pier type is required, because `getCode()` is called on it without a null check.
		query.setParameter("nnpomolType", nnpomolType.getCode());
		if(locationId != null) {
			query.setParameter("locationId", locationId);
		}
		if(nnpomolSifra != null) {
			query.setParameter("nnpomolSifra", nnpomolSifra);
		}
		List<NnprivezSvg> nnprivezSvgsToDelete = query.getResultList();
		for(NnprivezSvg nnprivezSvg : nnprivezSvgsToDelete) {
			em.remove(nnprivezSvg);
		}
	}

	/**
	 * Creates one new placement entity per element, copying only the berth id, translation,
	 * rotation and the two SVG dimensions; colour, shape and label data on the input are not
	 * persisted.
	 */
	@Override
	public void saveNnprivezSvgDataList(MarinaProxy marinaProxy, List<NnprivezSvgData> nnprivezSvgDataList) {
		for(NnprivezSvgData nnprivezSvgData : nnprivezSvgDataList) {
			NnprivezSvg nnprivezSvg = new NnprivezSvg();
			nnprivezSvg.setIdPrivez(nnprivezSvgData.getIdPrivez());
			nnprivezSvg.setTransX(nnprivezSvgData.getTransX());
			nnprivezSvg.setTransY(nnprivezSvgData.getTransY());
			nnprivezSvg.setRotDegrees(nnprivezSvgData.getRotDegrees());
			nnprivezSvg.setSirina(nnprivezSvgData.getSirina());
			nnprivezSvg.setDolzina(nnprivezSvgData.getDolzina());
			
			insertNnprivezSvg(marinaProxy, nnprivezSvg);
		}
	}
	
	/******* Methods to get NnprivezSvgData from params and colored berths *******/
	
	@Override
	public List<NnprivezSvgData> getNnprivezSvgDataForBerthIncome(MarinaProxy marinaProxy, Nnobjekt nnobjektFilterData, 
			Nnpomol nnpomolFilterData, VStoritveIncome storitveIncomeFilterData, 
			List<BerthIncomeSumData> berthIncomeSumDataList, List<BerthIncomeSumData> serviceBerthIncomeSumDataList) {
		
		// Income view: base styling first, then income colours, then storage/contract edges. The
		// storage and contract lists are fetched once for the whole date range and then matched
		// per berth in memory.
		List<NnprivezSvgData> nnprivezSvgDataList = getCommonNnprivezSvgData(marinaProxy, nnobjektFilterData, nnpomolFilterData, false);
		// Passes a null owner, so storage contracts of all owners in the range are considered.
		List<VPogodbe> contractsOnStorage = getOwnerContractsOnStorageByFilterData(storitveIncomeFilterData.getDateFromFilter(),
				storitveIncomeFilterData.getDateToFilter(), null);
		List<VContractBerth> berthContracts = getBerthContractsByFilterData(marinaProxy,
				storitveIncomeFilterData.getDateFromFilter(), storitveIncomeFilterData.getDateToFilter(), null);
		for(NnprivezSvgData nnprivezSvgData : nnprivezSvgDataList) {
			BerthIncomeSumData berthIncomeSumData = Objects.isNull(storitveIncomeFilterData) ? null :
				serviceIncomeEJB.getBerthIncomeDataForBerthFromList(berthIncomeSumDataList, nnprivezSvgData.getIdPrivez());
			BerthIncomeSumData serviceBerthIncomeSumData = Objects.isNull(storitveIncomeFilterData) ? null :
				serviceIncomeEJB.getServiceBerthIncomeDataForBerthFromList(serviceBerthIncomeSumDataList, nnprivezSvgData.getIdPrivez());
			
			// Colour must be set before edges: the white-with-border case sets its own grey edge,
			// which `setEdgeToBerth` may then replace with a storage or contract edge.
			setColorToBerthForBerthIncome(marinaProxy, nnprivezSvgData, storitveIncomeFilterData, berthIncomeSumData, serviceBerthIncomeSumData);
			setEdgeToBerth(nnprivezSvgData, contractsOnStorage, berthContracts);
		}

		return nnprivezSvgDataList;
	}
	
	/**
	 * When there is no income for the berth, it turns white only if the print flag is set;
	 * otherwise the default colour from the common styling stays.
	 */
	private void setColorToBerthForBerthIncome(MarinaProxy marinaProxy, NnprivezSvgData berth,
			VStoritveIncome storitveIncomeFilterData, BerthIncomeSumData berthIncomeSumData, BerthIncomeSumData serviceBerthIncomeSumData) {
		if(Objects.nonNull(berthIncomeSumData)	|| Objects.nonNull(serviceBerthIncomeSumData)) {
			colorBerthByIncome(berth, storitveIncomeFilterData, berthIncomeSumData, serviceBerthIncomeSumData);			
		} else if(Objects.nonNull(storitveIncomeFilterData) && Utils.getPrimitiveFromBoolean(storitveIncomeFilterData.getPrint())) {
			setWhiteColorWithBorderToBerth(berth);
		}
	}
	
	/**
	 * The only-income mode draws the berth white so that the amounts dominate. Otherwise
	 * boat-income mode colours only from boat data and leaves the default colour when none exists,
	 * while other income types pass both sums (either may be null) to the yield colour lookup.
	 */
	private void colorBerthByIncome(NnprivezSvgData berth, VStoritveIncome storitveIncomeFilterData, 
			BerthIncomeSumData berthIncomeSumData, BerthIncomeSumData serviceBerthIncomeSumData) {
		if(StringUtils.getBoolFromEngStr(storitveIncomeFilterData.getOnlyIncome())) {
			setWhiteColorWithBorderToBerth(berth);
		} else {
			BerthIncomeType berthIncomeType = BerthIncomeType.fromCode(storitveIncomeFilterData.getIncomeType());
			if(berthIncomeType == BerthIncomeType.BOAT_INCOME) {
				if(Objects.nonNull(berthIncomeSumData)) {
					berth.setBarvaPriveza(serviceIncomeEJB.getColorForBoatYield(berthIncomeSumData));
				}
			} else {
				berth.setBarvaPriveza(serviceIncomeEJB.getColorForBerthYield(berthIncomeSumData, serviceBerthIncomeSumData));
			}
		}
	}
	
	/**
	 * Uses a fixed edge width of one, not the configured SVG edge width used by
	 * `setEdgePropertiesToBerth`.
	 */
	private void setWhiteColorWithBorderToBerth(NnprivezSvgData berth) {
		berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(Const.COLOR_WHITE));
		berth.setRob(true);
		berth.setSirinaRoba(BigDecimal.ONE);
		berth.setBarvaRoba(Utils.getHexStringFromColorStringArray(Const.COLOR_GRAY));
	}

	@Override
	public List<NnprivezSvgData> getNnprivezSvgDataForMarinaState(MarinaProxy marinaProxy, MarinaStateFilterBindData marinaStateFilterData, Nnpomol nnpomolFilterData) {
		// In TV mode only the label font size changes. There is no object filter here, so the
		// yield-analysis restriction of the common query never applies.
		List<NnprivezSvgData> nnprivezSvgDataList = getCommonNnprivezSvgData(marinaProxy, null, nnpomolFilterData, marinaStateFilterData.isTvMode());
		// All five lists are loaded once for the filter's date range; the per-berth loop below
		// only searches them in memory, so the cost does not grow with database round trips per
		// berth.
		List<BerthMaintenance> berthMaintenances = getBerthMaintenancesByFilterData(DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateFrom()), 
				DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateTo()));
		List<VBerthSublease> berthSubleases = getBerthSubleasesByFilterData(marinaProxy, DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateFrom()), 
				DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateTo()), marinaStateFilterData.getIdLastnika());
		List<VBerthOwner> berthOwners = getBerthOwnersByFilterData(marinaProxy, DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateFrom()), 
				DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateTo()), marinaStateFilterData.getIdLastnika());
		List<VPogodbe> contractsOnStorage = getOwnerContractsOnStorageByFilterData(DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateFrom()), 
				DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateTo()), marinaStateFilterData.getIdLastnika());
		List<VContractBerth> berthContracts = getBerthContractsByFilterData(marinaProxy, DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateFrom()), 
				DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateTo()), marinaStateFilterData.getIdLastnika());
		// Edges are applied after colours; both override the default colour and the dimension edge
		// set in the common styling.
		for(NnprivezSvgData nnprivezSvgData : nnprivezSvgDataList) {
			setColorToBerth(marinaProxy, nnprivezSvgData, berthMaintenances, berthSubleases, berthOwners, berthContracts);
			setEdgeToBerth(nnprivezSvgData, contractsOnStorage, berthContracts);
		}
		return nnprivezSvgDataList;
	}
	
	private List<BerthMaintenance> getBerthMaintenancesByFilterData(LocalDate dateFrom, LocalDate dateTo) {
		return berthMaintenanceEJB.getAllActiveBerthMaintenanceByDateRange(dateFrom, dateTo);
	}
	
	/**
	 * Builds a filter entity limited to active subleases in the range and, when given, to one
	 * owner; the two -1 arguments and the null last argument are passed on as they are.
	 */
	private List<VBerthSublease> getBerthSubleasesByFilterData(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, Long idLastnika) {
		VBerthSublease berthSubleaseFilterData = new VBerthSublease();
		berthSubleaseFilterData.setDateFrom(dateFrom);
		berthSubleaseFilterData.setDateTo(dateTo);
		berthSubleaseFilterData.setIdLastnika(idLastnika);
		berthSubleaseFilterData.setStatus(BerthSublease.Status.ACTIVE.getCode());
		return berthSubleaseEJB.getBerthSubleaseFilterResultList(marinaProxy, -1, -1, berthSubleaseFilterData, null);
	}
	
	/**
	 * Same pattern as the sublease filter, limited to active berth-owner records; the type of each
	 * record is checked later, per berth.
	 */
	private List<VBerthOwner> getBerthOwnersByFilterData(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, Long idLastnika) {
		VBerthOwner berthOwnerFilterData = new VBerthOwner();
		berthOwnerFilterData.setDateFrom(dateFrom);
		berthOwnerFilterData.setDateTo(dateTo);
		berthOwnerFilterData.setIdLastnika(idLastnika);
		berthOwnerFilterData.setStatus(BerthOwner.Status.ACTIVE.getCode());
		return berthOwnerEJB.getBerthOwnerFilterResultList(marinaProxy, -1, -1, berthOwnerFilterData, null);
	}
	
	/**
	 * Skips the query entirely when no storage colour is configured, because `setEdgeToBerth`
	 * checks the same setting before it uses this list.
	 */
	private List<VPogodbe> getOwnerContractsOnStorageByFilterData(LocalDate dateFrom, LocalDate dateTo, Long idLastnika) {
		if(Objects.isNull(settingsEJB.getBerthStorageColor(false))) {
			return Collections.emptyList();
		}
		List<VPogodbe> contracts = contractEJB.getAllOwnerContractsOnStorageBerthByDateRange(dateFrom, dateTo);
		// The owner filter is applied in memory after loading all storage contracts in the range.
		if(Objects.nonNull(idLastnika)) {
			return contracts
					.stream()
					.filter(p -> NumberUtils.isEqualTo(p.getIdLastnika(), idLastnika))
					.collect(Collectors.toList());
		}
		return contracts;
	}
	
	/**
	 * Loaded when either the contract edge colour or the contract-free fill colour is set, since
	 * `setEdgeToBerth` and the free-berth check in `setColorToBerth` both read this list.
	 */
	private List<VContractBerth> getBerthContractsByFilterData(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, Long idLastnika) {
		// If neither colour is set, the empty list makes every berth look contract-free, but the
		// free colour is then null, so no berth is recoloured.
		if(Objects.isNull(settingsEJB.getBerthContractColor(false)) 
				&& Objects.isNull(settingsEJB.getMarinaMarinaStringArraySetting(marinaProxy, SNastavitveNaziv.BERTH_CONTRACT_FREE_COLOR, false))) {
			return Collections.emptyList();
		}
		List<VContractBerth> contractBerths = contractEJB.getAllContractsWithBerthsByDateRange(dateFrom, dateTo);
		if(Objects.nonNull(idLastnika)) {
			return contractBerths
					.stream()
					.filter(pb -> NumberUtils.isEqualTo(pb.getIdLastnika(), idLastnika))
					.collect(Collectors.toList());
		}
		return contractBerths;
	}
	
	/**
	 * Fixed priority: maintenance, sublease, owner-occupied, private rental, berth owner, then
	 * contract-free. The first category that matches and has a non-empty colour setting wins and
	 * returns. A match whose colour is unset falls through to the next check, and a berth matching
	 * nothing keeps its earlier colour.
	 */
	private void setColorToBerth(MarinaProxy marinaProxy, NnprivezSvgData berth, List<BerthMaintenance> berthMaintenances, List<VBerthSublease> berthSubleases,
			List<VBerthOwner> berthOwners, List<VContractBerth> berthContracts) {
		if(!Utils.isNullOrEmpty(berthMaintenances) && isBerthPresentInMaintenanceList(berth.getIdPrivez(), berthMaintenances)) {
			String[] berthMaintenanceColor = settingsEJB.getBerthMaintenanceColor(false);
			if(!Utils.isNullOrEmpty(berthMaintenanceColor)) {
				berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(berthMaintenanceColor));
				return;				
			}
		}
		// Unlike maintenance and owners, the sublease and contract lists are streamed without an
		// empty check; an empty list simply gives no match.
		if(isBerthPresentInBerthSubleaseList(berth.getIdPrivez(), berthSubleases)) {
			String[] subleaseBerthColor = settingsEJB.getSubleaseBerthColor(false);
			if(!Utils.isNullOrEmpty(subleaseBerthColor)) {
				berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(subleaseBerthColor));
				return;				
			}
		}
		// The three owner checks differ only in the record type they match and the colour setting
		// they read; a berth with several owner records of different types gets the first type in
		// this order.
		if(isBerthPresentInBerthOwnerListByType(berth.getIdPrivez(), berthOwners, BerthOwnerType.Type.OWNER_OCCUPIED)) {
			String[] ownerOccupiedColor = settingsEJB.getBerthOwnerColor(false);
			if(!Utils.isNullOrEmpty(ownerOccupiedColor)) {
				berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(ownerOccupiedColor));
				return;				
			}
		}
		if(isBerthPresentInBerthOwnerListByType(berth.getIdPrivez(), berthOwners, BerthOwnerType.Type.PRIVATE_RENTAL)) {
			String[] berthPrivateRentalColor = settingsEJB.getBerthPrivateRentalColor(false);
			if(!Utils.isNullOrEmpty(berthPrivateRentalColor)) {
				berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(berthPrivateRentalColor));
				return;				
			}
		}
		if(isBerthPresentInBerthOwnerListByType(berth.getIdPrivez(), berthOwners, BerthOwnerType.Type.BERTH_OWNER)) {
			String[] berthOwnerColor = settingsEJB.getMarinaMarinaStringArraySetting(marinaProxy, SNastavitveNaziv.BERTH_MAIN_OWNER_COLOR, false);
			if(!Utils.isNullOrEmpty(berthOwnerColor)) {
				berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(berthOwnerColor));
				return;				
			}
		}
		// This branch is inverted: it colours berths that have no contract in the range.
		if(!isBerthPresentInContractBerthList(berth.getIdPrivez(), berthContracts)) {
			String[] berthContractFreeColor = settingsEJB.getMarinaMarinaStringArraySetting(marinaProxy, SNastavitveNaziv.BERTH_CONTRACT_FREE_COLOR, false);
			if(!Utils.isNullOrEmpty(berthContractFreeColor)) {
				berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(berthContractFreeColor));
				return;				
			}
		}
	}
	
	/**
	 * Matches by berth id only. `NumberUtils.isEqualTo` is used for the `Long` comparison instead
	 * of `==`, which compares object identity for boxed values.
	 */
	private boolean isBerthPresentInMaintenanceList(Long idPrivez, List<BerthMaintenance> berthMaintenanceList) {
		Predicate<BerthMaintenance> berthMatchPred = bm -> NumberUtils.isEqualTo(bm.getIdPrivez(), idPrivez);
		return berthMaintenanceList.stream().anyMatch(berthMatchPred);
	}
	
	private boolean isBerthPresentInBerthSubleaseList(Long idPrivez, List<VBerthSublease> berthSubleaseList) {
		Predicate<VBerthSublease> berthMatchPred = bm -> NumberUtils.isEqualTo(bm.getIdPrivez(), idPrivez);
		return berthSubleaseList.stream().anyMatch(berthMatchPred);
	}
	
	/**
	 * A berth counts only when one record matches both the berth id and the requested type; a
	 * record for the same berth with another type does not.
	 */
	private boolean isBerthPresentInBerthOwnerListByType(Long idPrivez, List<VBerthOwner> berthOwnerList, BerthOwnerType.Type berthOwnerType) {
		if(Utils.isNullOrEmpty(berthOwnerList)) {
			return false;
		}
		Predicate<VBerthOwner> berthMatchPred = bm -> NumberUtils.isEqualTo(bm.getIdPrivez(), idPrivez) 
				&& BerthOwnerType.Type.fromCode(bm.getType()) == berthOwnerType;
		return berthOwnerList.stream().anyMatch(berthMatchPred);
	}
	
	private boolean isBerthPresentInContractBerthList(Long idPrivez, List<VContractBerth> berthContracts) {
		Predicate<VContractBerth> berthMatchPred = bc -> NumberUtils.isEqualTo(bc.getIdPrivez(), idPrivez);
		return berthContracts.stream().anyMatch(berthMatchPred);
	}
	
	/**
	 * Matches the berth id carried on the contract view row itself, used for the storage-contract
	 * list.
	 */
	private boolean isBerthPresentInContractList(Long idPrivez, List<VPogodbe> contracts) {
		Predicate<VPogodbe> berthMatchPred = co -> NumberUtils.isEqualTo(co.getIdPrivez(), idPrivez);
		return contracts.stream().anyMatch(berthMatchPred);
	}
	
	/**
	 * At most one edge is set. A storage edge wins over a contract edge, and either one replaces
	 * any edge from berth dimensions.
	 */
	private void setEdgeToBerth(NnprivezSvgData berth, List<VPogodbe> contractsOnStorage, List<VContractBerth> berthContracts) {
		// A storage edge needs three things: a configured storage colour, an object flagged as
		// storage, and a storage contract on this berth. Without the storage flag, a berth with a
		// storage contract can still get the contract edge.
		if(Objects.nonNull(settingsEJB.getBerthStorageColor(false)) && StringUtils.getBoolFromEngStr(berth.getStorage()) 
				&& isBerthPresentInContractList(berth.getIdPrivez(), contractsOnStorage)) {
			String berthStorageColor = Utils.getHexStringFromColorStringArray(settingsEJB.getBerthStorageColor(false));
			setEdgePropertiesToBerth(berth, berthStorageColor);
		} else if(Objects.nonNull(settingsEJB.getBerthContractColor(false)) && isBerthPresentInContractBerthList(berth.getIdPrivez(), berthContracts)) {
			String berthContractColor = Utils.getHexStringFromColorStringArray(settingsEJB.getBerthContractColor(false));
			setEdgePropertiesToBerth(berth, berthContractColor);
		}
	}

	/**
	 * Colours each berth from the first attachment of the filtered type and the colour of that
	 * attachment's code. Berths without such an attachment, or whose mark has no active code, keep
	 * the default colour.
	 */
	@Override
	public List<NnprivezSvgData> getNnprivezSvgDataForAttachmentStates(MarinaProxy marinaProxy, Nnpomol nnpomolFilterData, 
			VNnpriklj attachmentStatesFilterData, List<Nnpriklj> attachments) {
		
		List<NnprivezSvgData> nnprivezSvgDataList = getCommonNnprivezSvgData(marinaProxy, null, nnpomolFilterData, false);
		// Loads the active attachment codes once, with the "act" field matched to the YES value,
		// instead of looking up a code per berth.
		List<Npriklj> attachmentCodes = sifrantiEJB.getAllActiveEntries(Npriklj.class, "act", YesNoKey.YES.engVal());
		for(NnprivezSvgData nnprivezSvgData : nnprivezSvgDataList) {
			// Takes only the first matching attachment; the info-label builder further down uses
			// all of them.
			Nnpriklj attachment = getAttachmentFromListByBerthAndType(attachments, nnprivezSvgData.getIdPrivez(), attachmentStatesFilterData.getOznakaFilter());
			// The trimmed attachment mark is compared with the trimmed code; if no active code
			// matches, the result is null and the berth keeps its colour.
			Npriklj attachmentCode = Objects.nonNull(attachment) ? attachmentCodes.stream()
					.filter(np -> StringUtils.areTrimmedStrEql(np.getSifra(), attachment.getOznaka()))
					.findFirst()
					.orElse(null)
					: null;
			colorBerthByAttachment(nnprivezSvgData, attachmentCode, attachment);
		}
		
		return nnprivezSvgDataList;
	}
	
	private Nnpriklj getAttachmentFromListByBerthAndType(List<Nnpriklj> attachments, Long idPrivez, String type) {
		Predicate<Nnpriklj> berthPredicate = n -> NumberUtils.isEqualTo(n.getIdPrivez(), idPrivez);
		Predicate<Nnpriklj> typePredicate = n -> StringUtils.areTrimmedStrEql(n.getOznaka(), type);
		
		return attachments
				.stream()
				.filter(berthPredicate.and(typePredicate))
				.findFirst()
				.orElse(null);
	}
	
	/**
	 * A missing attachment and a missing code both return without change; only a found code
	 * colours the berth, using its own colour or the code's default.
	 */
	private void colorBerthByAttachment(NnprivezSvgData berth, Npriklj attachmentCode, Nnpriklj attachment) {
		if(Objects.isNull(attachment)) {
			return;
		} else if(Objects.nonNull(attachmentCode)){
			berth.setBarvaPriveza(Utils.getHexStringFromColorCSVString(attachmentCode.getColorOrDefaultIfEmpty()));
		}
	}
	
	/**
	 * Shared base for every view. The steps run in order because of dependencies: sizes are filled
	 * in first since label font size and info placement read the SVG width, and the berth mark is
	 * shortened before font sizing since the font depends on its length.
	 */
	@Override
	public List<NnprivezSvgData> getCommonNnprivezSvgData(MarinaProxy marinaProxy, Nnobjekt nnobjektFilterData, 
			Nnpomol nnpomolFilterData, boolean tvMode) {
		
		// The pier filter decides both which rows load and whether the shelf or regular rules are
		// used for size, shape and font: a non-blank pier code means shelf.
		List<NnprivezSvgData> nnprivezSvgDataList = getNnprivezSvgDataList(nnobjektFilterData, nnpomolFilterData);
		// Loaded once and reused for the dimension edge of every berth.
		List<BerthDimension> berthDimensions = berthDimensionEJB.getAllActiveBerthDimensions();
		
		for(NnprivezSvgData nnprivezSvgData : nnprivezSvgDataList) {
			// Passes the pier's location, so a location's own ratio is used when one is set.
			setUnknownValuesToBerth(nnprivezSvgData, nnpomolFilterData == null ? null : nnpomolFilterData.getSifra(), 
					nnpomolFilterData == null ? null : nnpomolFilterData.getNnlocationId());
			setBerthMark(nnprivezSvgData);
			// Sets the base fill that the view-specific methods may override later.
			colorBerthByDefaultColors(nnprivezSvgData);
			// The dimension class is chosen from the real length and width, not from the scaled
			// SVG size.
			setEdgeToBerthFromBerthDimension(nnprivezSvgData, getBerthDimensionForBerth(nnprivezSvgData, berthDimensions));
			setTransparencyToBerth(nnprivezSvgData);
			setSvgShapeToBerth(nnprivezSvgData, nnpomolFilterData == null ? null : nnpomolFilterData.getSifra());
			setFontSizeToBerth(nnprivezSvgData, nnpomolFilterData == null ? null : nnpomolFilterData.getSifra(), tvMode);
		}
		return nnprivezSvgDataList;
	}
	
	@SuppressWarnings("unchecked")
	private List<NnprivezSvgData> getNnprivezSvgDataList(Nnobjekt nnobjektFilterData, Nnpomol nnpomolFilterData) {
		// The text and the parameters are built by two separate methods that must agree on which
		// optional clauses exist.
		String queryStr = getQueryStringForNnprivezSvgData(nnobjektFilterData, nnpomolFilterData);
		Query query = getQueryForNnprivezSvgData(queryStr, nnobjektFilterData, nnpomolFilterData);
		return query.getResultList();
	}
	
	/**
	 * Pier type is always constrained. The pier code and location clauses are added only when the
	 * pier filter carries them, and the yield clause only when an object filter is given and its
	 * yield flag reads as true.
	 */
	private String getQueryStringForNnprivezSvgData(Nnobjekt nnobjektFilterData, Nnpomol nnpomolFilterData) {
		StringBuilder queryBuilder = new StringBuilder();
		// The constructor expression is positional: the selected paths must stay in the order
		// `NnprivezSvgData`'s constructor expects, and `createNnprivezSvgDataFromSelectedBerths`
		// calls that constructor with the same order.
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.NnprivezSvgData(NS.idPrivez, NP.NPriveza, NP.berthType, NN.objectType,");
		queryBuilder.append("NS.transX, NS.transY, NS.rotDegrees, NS.sirina, NS.dolzina, NP.sirina, NP.dolzina, NN.barva, NN.svgOblikaTop, ");
		queryBuilder.append("NN.svgOblikaFront, NP.svgOblikaTop, NP.svgOblikaFront, NN.transparentnost, NN.storage) ");
		queryBuilder.append("FROM NnprivezSvg NS, Nnprivez NP, Nnobjekt NN, Nnpomol NNP WHERE NS.idPrivez = NP.idPrivez AND NP.objekt = NN.sifra ");
		queryBuilder.append("AND NP.kategorija = NNP.sifra AND NNP.nnpomolType = :nnpomolType ");
		
		// Inlined as the literal 'Y', so no parameter has to be bound for this clause.
		if(Objects.nonNull(nnobjektFilterData) && StringUtils.getBoolFromStr(nnobjektFilterData.getYieldAnalysis(), true)) {
			queryBuilder.append("AND NN.yieldAnalysis = 'Y' ");
		}
		
		if(Objects.nonNull(nnpomolFilterData)) {
			if(!StringUtils.isBlank(nnpomolFilterData.getSifra())) {
				queryBuilder.append("AND NNP.sifra = :nnpomolSifra ");
			}
			if(Objects.nonNull(nnpomolFilterData.getNnlocationId())) {
				queryBuilder.append("AND NNP.nnlocationId = :nnlocationId ");
			}
		}
	
		return queryBuilder.toString();
	}
	
	/**
	 * Binds only the parameters that `getQueryStringForNnprivezSvgData` added. A blank pier code
	 * selects the REGULAR type, while a non-blank code selects SHELF and binds the code, so
	 * "shelf" always means one specific pier.
	 */
	private Query getQueryForNnprivezSvgData(String queryStr, Nnobjekt nnobjektFilterData, Nnpomol nnpomolFilterData) {
		Query query = em.createQuery(queryStr);
		if(nnpomolFilterData != null) {
			if(StringUtils.isBlank(nnpomolFilterData.getSifra())) {
				query.setParameter("nnpomolType", NnpomolType.REGULAR.getCode());
			} else {
				query.setParameter("nnpomolType", NnpomolType.SHELF.getCode());
				query.setParameter("nnpomolSifra", nnpomolFilterData.getSifra());
			}
			if(Objects.nonNull(nnpomolFilterData.getNnlocationId())) {
				query.setParameter("nnlocationId", nnpomolFilterData.getNnlocationId());
			}
		} else {
			query.setParameter("nnpomolType", NnpomolType.REGULAR.getCode());
		}
		return query;
	}
	
	/**
	 * Fills in SVG sizes that are null or zero from the default metre sizes times the drawing
	 * ratio. For example, default width 3 with ratio 10 gives width 30; if no ratio is stored it
	 * reads as zero, and the size becomes zero.
	 */
	private void setUnknownValuesToBerth(NnprivezSvgData berth, String nnpomolSifra, Long locationId) {
		BigDecimal defaultBerthWidthIfNull = settingsEJB.getBerthWidthIfNull(false);
		BigDecimal defaultBerthLengthIfNull = settingsEJB.getBerthLengthIfNull(false);
		BigDecimal defaultBerthHeightIfNull = settingsEJB.getBerthHeightIfNull(false);
		// The ratio comes from the location when one is given, and otherwise from the global
		// regular or shelf setting.
		BigDecimal pictureUnitMeterRatio = getPictureUnitMeterRatio(false, nnpomolSifra, locationId);
		
		if(NumberUtils.isEmptyOrZero(berth.getSirina())) {
			berth.setSirina(defaultBerthWidthIfNull.multiply(pictureUnitMeterRatio));
		}
		if(NumberUtils.isEmptyOrZero(berth.getDolzina())) {
			// Shelf berths are drawn in front view, so their missing length is filled from the
			// default height instead of the default length.
			if(StringUtils.isBlank(nnpomolSifra)) {
				berth.setDolzina(defaultBerthLengthIfNull.multiply(pictureUnitMeterRatio));
			} else {
				berth.setDolzina(defaultBerthHeightIfNull.multiply(pictureUnitMeterRatio));
			}
		}
	}
	
	/**
	 * Drops a configured number of leading characters from the label. With a skip of 2, "A12"
	 * becomes "2", while "A1" is left as it is because its length is not greater than 2.
	 */
	private void setBerthMark(NnprivezSvgData berth) {
		Integer numOfCharactersToSkip = settingsEJB.getNumberOfCharactersToSkipInSvgBerthMark(false);
		if(NumberUtils.isEmptyOrZero(numOfCharactersToSkip)) {
			return;
		}
		// A null mark counts as empty here and is never changed.
		if(StringUtils.emptyIfNull(berth.getnPriveza()).length() > numOfCharactersToSkip) {
			String newBerthMark = berth.getnPriveza().substring(numOfCharactersToSkip);
			berth.setnPriveza(newBerthMark);
		}
	}
	
	/**
	 * Objects without a colour of their own get a fixed default by object type, compared trimmed
	 * and upper-cased; unknown types get the general default. An object's own colour is stored as
	 * CSV and converted to hex.
	 */
	private void colorBerthByDefaultColors(NnprivezSvgData berth) {
		if(StringUtils.isBlank(berth.getBarva())) {
			if(StringUtils.areTrimmedUpperStrEql(berth.getObjectType(), NnobjektObjectType.SEA.getCode())) {
				berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(Config.DEFAULT_COLOR_BERTH_SEA));
			} else if(StringUtils.areTrimmedUpperStrEql(berth.getObjectType(), NnobjektObjectType.LAND.getCode())) {
				berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(Config.DEFAULT_COLOR_BERTH_LAND));
			} else if(StringUtils.areTrimmedUpperStrEql(berth.getObjectType(), NnobjektObjectType.HANGAR.getCode())) {
				berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(Config.DEFAULT_COLOR_HANGAR));
			} else if(StringUtils.areTrimmedUpperStrEql(berth.getObjectType(), NnobjektObjectType.CAMP.getCode())) {
				berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(Config.DEFAULT_COLOR_CAMP));				
			} else if(StringUtils.areTrimmedUpperStrEql(berth.getObjectType(), NnobjektObjectType.HOUSE.getCode())) {
				berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(Config.DEFAULT_COLOR_HOUSE));				
			} else {
				berth.setBarvaPriveza(Utils.getHexStringFromColorStringArray(Config.DEFAULT_COLOR_BERTH_DEFAULT));
			}
		} else {
			berth.setBarvaPriveza(Utils.getHexStringFromColorCSVString(berth.getBarva()));
		}
	}
	
	/**
	 * Returns null when no active dimension matches; the edge step then does nothing.
	 */
	private BerthDimension getBerthDimensionForBerth(NnprivezSvgData berth, List<BerthDimension> berthDimensions) {
		return berthDimensionEJB.getBerthDimensionFromListByDimensions(berthDimensions, berth.getDolzinaReal(), berth.getSirinaReal());
	}
	
	/**
	 * An edge is drawn only when a dimension matched and it has a non-blank colour.
	 */
	private void setEdgeToBerthFromBerthDimension(NnprivezSvgData berth, BerthDimension berthDimension) {
		if(Objects.nonNull(berthDimension) && StringUtils.isNotBlank(berthDimension.getColor())) {
			setEdgePropertiesToBerth(berth, Utils.getHexStringFromColorCSVString(berthDimension.getColor()));
		}	else {
			return;
		}
	}
	
	/**
	 * Shared by the dimension, storage and contract edges; the width comes from the configured SVG
	 * edge width.
	 */
	private void setEdgePropertiesToBerth(NnprivezSvgData berth, String edgeColorHexString) {
		berth.setRob(true);
		berth.setSirinaRoba(settingsEJB.getSvgBerthEdgeWidth(false));
		berth.setBarvaRoba(edgeColorHexString);
	}
	
	/**
	 * Replaces the object's flag in the same field: "0.0" when the flag reads as true, and "1.0"
	 * otherwise.
	 */
	private void setTransparencyToBerth(NnprivezSvgData berth) {
		if(StringUtils.getBoolFromStr(berth.getTransparentnost(), true)) {
			berth.setTransparentnost("0.0");
		} else {
			berth.setTransparentnost("1.0");
		}
	}
	
	/**
	 * A non-blank pier code means shelf, which uses the front-view shapes; otherwise the top-view
	 * shapes are used.
	 */
	private void setSvgShapeToBerth(NnprivezSvgData berth, String nnpomolSifra) {
		if(StringUtils.isBlank(nnpomolSifra)) {
			setSvgShapeToBerthRegular(berth);
		} else {
			setSvgShapeToBerthShelf(berth);
		}
	}
	
	/**
	 * Prefers the berth's own top shape, then its object's, then a fixed path for camp and
	 * campervan types, and finally the fixed square path also used for new placements.
	 */
	private void setSvgShapeToBerthRegular(NnprivezSvgData berth) {
		if(StringUtils.isNotBlank(berth.getSvgOblikaTop())) {
			berth.setSvgOblikaPriveza(berth.getSvgOblikaTop());
		} else if(StringUtils.isNotBlank(berth.getObjectSvgOblikaTop())) { 
			berth.setSvgOblikaPriveza(berth.getObjectSvgOblikaTop());
		} else if(StringUtils.areTrimmedUpperStrEql(berth.getObjectType(), NnobjektObjectType.CAMP.getCode())
				|| StringUtils.areTrimmedUpperStrEql(berth.getObjectType(), NnobjektObjectType.CAMP_WITH_ELECTRICITY.getCode())) {
			berth.setSvgOblikaPriveza("m 64.0,32.0 a 32.0,32.0 0 1 1 -0.0026,-0.405686");
		} else if(StringUtils.areTrimmedUpperStrEql(berth.getObjectType(), NnobjektObjectType.CAMPERVAN.getCode())) {
			berth.setSvgOblikaPriveza("m 61.932041,0.19310008 0.05877,4.99341772 c 0.477294,-0.048664 2.050311,-0.1476287 1.978613,1.008655 l -0.02791,6.9937972 c 0.123308,1.363132 -1.546508,1.242877 -1.856892,1.480053 l -0.08372,25.007982 c 0.83988,-0.0525 1.973568,0.520026 2.085452,0.85547 l -0.02434,7.149924 c 0.09178,0.917712 -1.68739,0.85571 -2.0166,0.931452 l -0.04155,7.483808 1.262173,-0.05876 c 0.791154,0.273615 1.140438,1.269846 -0.02434,1.838561 l -1.220617,0.05877 C 59.118444,65.242575 3.5355497,65.253288 2.0175587,58.296454 l -1.15766071,0.214911 c -1.08344095,-0.354706 -1.27842241,-1.897873 -0.0445014,-2.351513 l 1.21938012,-0.10032 0.2116175,-6.359126 c -0.373083,0.04944 -1.99936985,-0.236225 -2.05203685,-1.254841 l -0.08831,-7.068558 C 0.46275835,39.711248 1.7663197,39.827393 2.2873637,39.986409 L 2.1867049,14.589817 C 1.9339039,14.418365 0.25884235,14.461378 0.00604135,13.478801 l 0.107171,-6.6645914 C -0.01392165,5.6307111 1.8794097,5.5501704 2.4049007,5.567214 l 0.013959,-5.6335321 z");
		} else {
			berth.setSvgOblikaPriveza("m 0.0,0.0 64.0,0 0,64.0 -64.0,0 z");			
		}
	}
	
	/**
	 * Same berth-then-object preference, using front shapes; there are no type-specific shapes, so
	 * the fallback goes straight to the square path.
	 */
	private void setSvgShapeToBerthShelf(NnprivezSvgData berth) {
		if(StringUtils.isNotBlank(berth.getSvgOblikaFront())) {
			berth.setSvgOblikaPriveza(berth.getSvgOblikaFront());
		} else if(StringUtils.isNotBlank(berth.getObjectSvgOblikaFront())) { 
			berth.setSvgOblikaPriveza(berth.getObjectSvgOblikaFront());
		} else {
			berth.setSvgOblikaPriveza("m 0.0,0.0 64.0,0 0,64.0 -64.0,0 z");			
		}
	}
		
	/**
	 * Picks the base size first: the TV or normal marina-situation setting for regular piers, and
	 * the shelf setting for shelves.
	 */
	private void setFontSizeToBerth(NnprivezSvgData berth, String nnpomolSifra, boolean tvMode) {
		BigDecimal defaultBerthLabelFontSize = null;
		if(StringUtils.isBlank(nnpomolSifra)) {
			defaultBerthLabelFontSize = tvMode ? settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.SVG_FONT_SIZE_MARINA_SITUATION_TV) :
				settingsEJB.getSvgFontSizeMarinaSituation(false);
			
		} else {
			defaultBerthLabelFontSize = settingsEJB.getSvgFontSizeShelf(false);
		}
		// Shrinks only labels that would overflow. For a 4-character mark, 4 × 0.4 = 1.6; with
		// base size 10 that is 16, and if the berth width is 12, then 16 > 12, so the size becomes
		// 12 / 1.6 = 7.5. Otherwise the base size is kept.
		if(settingsEJB.isProportionallyChangeSvgBerthMarkFontSize(false)) {
			//font size proportional to berth empirical factor
			BigDecimal svgFontSizeFactor = new BigDecimal("0.4");
			// A null mark counts as length zero, which makes the estimated length zero and keeps
			// the base size.
			BigDecimal svgFontLengthOrig = NumberUtils.multiply(new BigDecimal(StringUtils.emptyIfNull(berth.getnPriveza()).length()), svgFontSizeFactor);
			BigDecimal svgFontLengthSettings = svgFontLengthOrig.multiply(NumberUtils.zeroIfNull(defaultBerthLabelFontSize));
			
			if(NumberUtils.isBiggerThan(svgFontLengthSettings, berth.getSirina())) {
				BigDecimal proportionalSvgFontSize = CommonUtils.divide(berth.getSirina(), svgFontLengthOrig);
				berth.setLabelFontSize(proportionalSvgFontSize);
			} else {
				berth.setLabelFontSize(defaultBerthLabelFontSize);
			}
		} else {
			berth.setLabelFontSize(defaultBerthLabelFontSize);
		}
	}	

	/**
	 * Lays the selected berths side by side along the line from the first point towards the
	 * second. Each one starts where the previous one ended plus the spacing, and they share one
	 * rotation. The result is only data for drawing; nothing is saved here, except a ratio that
	 * may be calculated and stored on the way.
	 */
	@Override
	public List<NnprivezSvgData> createNnprivezSvgDataFromSelectedBerths(MarinaProxy marinaProxy, MapPoint firstPoint, 
			MapPoint secondPoint, List<Nnprivez> selectedBerths, BigDecimal spaceBetweenBerths, String nnpomolSifra, Long locationId) {
		
		BigDecimal defaultBerthWidthIfNull = settingsEJB.getBerthWidthIfNull(false);
		BigDecimal defaultBerthLengthIfNull = settingsEJB.getBerthLengthIfNull(false);
		BigDecimal defaultBerthHeightIfNull = settingsEJB.getBerthHeightIfNull(false);
		BigDecimal defaultBerthLabelFontSize = settingsEJB.getSvgFontSizeMarinaSituation(false);
		// Both Y values are negated, so a second point higher on the picture gives a positive
		// angle. For example, (0,0) to (10,-10) gives deltaY 10 and deltaX 10, so the angle is
		// 45°.
		double deltaY = secondPoint.getY().negate().subtract(firstPoint.getY().negate()).doubleValue();
		double deltaX = secondPoint.getX().subtract(firstPoint.getX()).doubleValue();
		double angleRad = Math.atan2(deltaY, deltaX);
		double angleDeg = Math.toDegrees(angleRad);
		// A null spacing falls back to the configured default; a zero spacing is kept.
		if(spaceBetweenBerths == null) {
			spaceBetweenBerths = Config.DEFAULT_SPACE_BETWEEN_BERTHS;
		}
		// Must come after the spacing default, because a newly calculated ratio includes the
		// spacing for every berth.
		BigDecimal pictureUnitMeterRatio = getOrCalculatePictureUnitMeterRatio(marinaProxy, deltaX, deltaY, selectedBerths, spaceBetweenBerths, nnpomolSifra, locationId);
		// All objects are loaded once and searched per berth to find each berth's shape.
		List<Nnobjekt> locations = sifrantiEJB.getAllEntries(Nnobjekt.class);
		List<NnprivezSvgData> nnprivezSvgDataList = new ArrayList<>();
		BigDecimal nextX = BigDecimal.ZERO;
		BigDecimal nextY = BigDecimal.ZERO;
		for(int i = 0; i < selectedBerths.size(); i++) {
			Nnprivez curBerth = selectedBerths.get(i);

			Nnobjekt location = nnprivezEJB.getLocationBySifraFromList(locations, curBerth.getObjekt());
			
			// A berth whose object is not found is treated as UNKNOWN, which is handled like
			// RECTANGULAR.
			NnobjektOblika shape = location == null ? NnobjektOblika.UNKNOWN : NnobjektOblika.fromString(location.getOblika());
	
			// The first berth starts exactly at the first point; later berths are offset from the
			// running position.
			if(i == 0) {
				nextX = firstPoint.getX();
				nextY = firstPoint.getY();
			} else {
				BigDecimal prevWidth = null;
				// The shape tested here is the current berth's object, but the dimensions used are
				// the previous berth's. For non-rectangular shapes the previous length, or the
				// default length, is doubled (radius to diameter).
				if(shape == NnobjektOblika.UNKNOWN || shape == NnobjektOblika.RECTANGULAR) {
					prevWidth = NumberUtils.isEmptyOrZero(selectedBerths.get(i - 1).getSirina()) ? defaultBerthWidthIfNull : 
						selectedBerths.get(i - 1).getSirina();
				} else {
					prevWidth = (NumberUtils.isEmptyOrZero(selectedBerths.get(i - 1).getDolzina()) ? defaultBerthLengthIfNull : 
						selectedBerths.get(i - 1).getDolzina()).multiply(new BigDecimal(2));
				}
				// Worked example: ratio 10, angle 0, previous width 4 and spacing 1 give 10 × 5 =
				// 50, so nextX grows by 50 and nextY is unchanged. Y is subtracted because the
				// angle was measured with Y negated.
				prevWidth = prevWidth.add(spaceBetweenBerths);
				
				//Create new end X of berth based on angle of line
				nextX = nextX.add(pictureUnitMeterRatio.multiply(prevWidth).multiply(BigDecimal.valueOf(Math.cos(angleRad))));
				
				//Create new end Y of berth based on angle of line
				nextY = nextY.subtract(pictureUnitMeterRatio.multiply(prevWidth).multiply(BigDecimal.valueOf(Math.sin(angleRad))));
			}
			
			//Calculate width and length of berth based on shape of location and dimension of berth with respective unit to meter ratio
			BigDecimal currentWidth = null;
			BigDecimal currentLength = null;
			// Rectangular berths use width, plus length on regular piers or height on shelves,
			// with defaults for null or zero.
			if(shape == NnobjektOblika.UNKNOWN || shape == NnobjektOblika.RECTANGULAR) {
				currentWidth = NumberUtils.isEmptyOrZero(curBerth.getSirina()) ? defaultBerthWidthIfNull : curBerth.getSirina();
				if(StringUtils.isBlank(nnpomolSifra)) {
					currentLength = NumberUtils.isEmptyOrZero(curBerth.getDolzina()) ? defaultBerthLengthIfNull : curBerth.getDolzina();
				} else {
					currentLength = NumberUtils.isEmptyOrZero(curBerth.getVisina()) ? defaultBerthHeightIfNull : curBerth.getVisina();
				}
			} else if(shape == NnobjektOblika.CIRCULAR) {
				// CIRCULAR berths double the length (or the default length) and use it for both
				// sides.
				currentLength = NumberUtils.isEmptyOrZero(curBerth.getDolzina()) ? defaultBerthLengthIfNull : curBerth.getDolzina();
				currentLength = currentLength.multiply(Const.TWO);
				
				// Width takes the same value as the doubled length, so the drawn outline has equal
				// sides.
				currentWidth = currentLength.add(BigDecimal.ZERO);
			}
			// Converts metres to drawing units; the real width and length are passed to the
			// constructor unscaled.
			currentWidth = currentWidth.multiply(pictureUnitMeterRatio);
			currentLength = currentLength.multiply(pictureUnitMeterRatio);
			
			// Rotation is the negated angle, matching the sign convention of the stored
			// placements; the transparency slot is set to "1.0".
			NnprivezSvgData nnprivezSvgData = new NnprivezSvgData(curBerth.getIdPrivez(), curBerth.getNPriveza(), null, null,
					nextX, nextY, BigDecimal.valueOf(angleDeg).negate(), currentWidth, currentLength, 
					curBerth.getSirina(), curBerth.getDolzina(), null, null, null, null, null, "1.0", null);
			// New placements get the default colour, the square path and the marina-situation font
			// size, whatever the pier type.
			nnprivezSvgData.setBarvaPriveza(Utils.getHexStringFromColorStringArray(Config.DEFAULT_COLOR_BERTH_DEFAULT));
			nnprivezSvgData.setSvgOblikaPriveza("m 0.0,0.0 64.0,0 0,64.0 -64.0,0 z");
			nnprivezSvgData.setLabelFontSize(defaultBerthLabelFontSize);
			
			nnprivezSvgDataList.add(nnprivezSvgData);
		}
		return nnprivezSvgDataList;
	}
	
	/**
	 * Returns the stored ratio when it is non-zero. Otherwise it divides the drawn line length by
	 * the total metres, where each berth counts its width (or the default) plus spacing, and
	 * stores the result for the same target.
	 */
	private BigDecimal getOrCalculatePictureUnitMeterRatio(MarinaProxy marinaProxy, double deltaX, double deltaY, 
			List<Nnprivez> selectedBerths, BigDecimal spaceBetweenBerths, String nnpomolSifra, Long locationId) {
		
		// Reads with the flag argument set to true, unlike the drawing path, which passes false.
		BigDecimal savedRatio = getPictureUnitMeterRatio(true, nnpomolSifra, locationId);
		if(!NumberUtils.isEmptyOrZero(savedRatio)) {
			return savedRatio;
		} else {
			// Spacing is added once per berth, including after the last one. For example, three 4
			// m berths with spacing 1 give 15.
			BigDecimal sumBerthWidths = BigDecimal.ZERO;
			for(Nnprivez nnprivez : selectedBerths) {
				BigDecimal width = NumberUtils.isEmptyOrZero(nnprivez.getSirina()) ? settingsEJB.getBerthWidthIfNull(false) : nnprivez.getSirina();
				width = width.add(spaceBetweenBerths);
				
				sumBerthWidths = sumBerthWidths.add(width);
			}
			// Euclidean length of the drawn line in picture units. For example, deltas 30 and 40
			// give 50, and with 15 m of berths the ratio is 50 / 15 ≈ 3.33.
			double lineLength = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
			// Built from a double, so the stored value carries the double's full binary expansion.
			BigDecimal ratio = new BigDecimal(lineLength / sumBerthWidths.doubleValue());
			updatePictureUnitMeterRatio(marinaProxy, ratio, nnpomolSifra, locationId);
			return ratio;
		}
	}
	
	/**
	 * Resolves the ratio from one of four places: the global regular or shelf setting when there
	 * is no location, or the location's regular or shelf field otherwise. It never returns null; a
	 * missing location or an unset value gives zero.
	 */
	@Override
	public BigDecimal getPictureUnitMeterRatio(boolean fresh, String nnpomolSifra, Long locationId) {
		BigDecimal picutreUnitMeterRatio = null;
		if(locationId == null) {
			if(StringUtils.isBlank(nnpomolSifra)) {
				picutreUnitMeterRatio = settingsEJB.getPictureUnitMeterRatio(fresh);
			} else {
				picutreUnitMeterRatio = settingsEJB.getPictureUnitMeterRatioShelf(fresh);
			}
		} else {
			Nnlocation location = utilsEJB.findEntity(Nnlocation.class, locationId);
			if(location != null) {
				if(StringUtils.isBlank(nnpomolSifra)) {
					picutreUnitMeterRatio = location.getPictureUnitMeterRatio();
				} else {
					picutreUnitMeterRatio = location.getPictureUnitMeterRatioShelf();
				}
			}
		}
		
		return NumberUtils.zeroIfNull(picutreUnitMeterRatio);
	}
	
	@Override
	public void updatePictureUnitMeterRatio(MarinaProxy marinaProxy, BigDecimal ratio, String nnpomolSifra, Long locationId) {
		// Writes to the same four targets that `getPictureUnitMeterRatio` reads, chosen by the
		// same location and pier-code rules. A location id that does not resolve is ignored
		// without error.
		if(locationId == null) {
			if(StringUtils.isBlank(nnpomolSifra)) {
				settingsEJB.addOrUpdateSetting(marinaProxy, SNastavitveNaziv.PICTURE_UNIT_METER_RATIO.getName(), ratio, false);
			} else {
				settingsEJB.addOrUpdateSetting(marinaProxy, SNastavitveNaziv.PICTURE_UNIT_METER_RATIO_SHELF.getName(), ratio, false);
			}
		} else {
			Nnlocation location = utilsEJB.findEntity(Nnlocation.class, locationId);
			if(location != null) {
				if(StringUtils.isBlank(nnpomolSifra)) {
					location.setPictureUnitMeterRatio(ratio);
				} else {
					location.setPictureUnitMeterRatioShelf(ratio);
				}
				// The changed location is saved explicitly through the location bean.
				locationEJB.updateLocation(marinaProxy, location);
			}
		}
	}
	
	/**
	 * Uses the same negated-Y convention as placement creation, so the results match the angles
	 * used when laying out berths.
	 */
	@Override
	public double getAngleBetweenTwoPointsInDegrees(BigDecimal firstPointX, BigDecimal firstPointY, BigDecimal secondPointX, BigDecimal secondPointY) {
		return Math.toDegrees(getAngleBetweenTwoPointsInRadians(firstPointX, firstPointY, secondPointX, secondPointY));
	}
	
	@Override
	public double getAngleBetweenTwoPointsInRadians(BigDecimal firstPointX, BigDecimal firstPointY, BigDecimal secondPointX, BigDecimal secondPointY) {
		// Negating both Y values flips the vertical axis before `atan2`, so the result is in (-π,
		// π] with counter-clockwise-positive direction on the picture.
		double deltaY = secondPointY.negate().subtract(firstPointY.negate()).doubleValue();
		double deltaX = secondPointX.subtract(firstPointX).doubleValue();
		return Math.atan2(deltaY, deltaX);
	}
	
	/**
	 * Plain Euclidean distance, with no axis flip because the sign does not matter. For example,
	 * (0,0) and (3,4) give 5.
	 */
	@Override
	public double calculateDistanceBetweenTwoPoints(BigDecimal firstPointX, BigDecimal firstPointY, BigDecimal secondPointX, BigDecimal secondPointY) {
		return Math.sqrt(Math.pow(firstPointX.subtract(secondPointX).doubleValue(), 2) + Math.pow(firstPointY.subtract(secondPointY).doubleValue(), 2));
	}

	/**
	 * Builds one label per berth that has at least one attachment of the filtered type, listing
	 * every such attachment's state, at normal font size; other berths get no label.
	 */
	@Override
	public List<BerthInfoSvgData> getBerthInfoSvgDataForAttachmentStates(MarinaProxy marinaProxy, List<NnprivezSvgData> existingBerthSvgDataList, 
			VNnpriklj attachmentStatesFilterData, List<Nnpriklj> attachments) {
		
		List<BerthInfoSvgData> berthInfoSvgDataList = new LinkedList<>();
		for(NnprivezSvgData nnprivezSvgData : existingBerthSvgDataList) {
			// Collects all matches, unlike the single-attachment lookup used for colouring.
			List<Nnpriklj> attachmentsOnBerth = getAttachmentsFromListByBerthAndType(attachments, nnprivezSvgData.getIdPrivez(), attachmentStatesFilterData.getOznakaFilter());
			if(Utils.isNullOrEmpty(attachmentsOnBerth)) {
				continue;
			}
			
			BerthInfoSvgData berthInfoSvgData = new BerthInfoSvgData();
			berthInfoSvgData.setInfo(getBerthInfoFromAttachments(marinaProxy, attachmentStatesFilterData, attachmentsOnBerth));
			// Multiplier one keeps the configured info font size.
			calculatePositionForBerthInfoSvgDataBasedOnBerthPosition(nnprivezSvgData, berthInfoSvgData, BigDecimal.ONE);
			berthInfoSvgDataList.add(berthInfoSvgData);
		}
		
		return berthInfoSvgDataList;
	}
	
	private List<Nnpriklj> getAttachmentsFromListByBerthAndType(List<Nnpriklj> attachments, Long idPrivez, String type) {
		Predicate<Nnpriklj> berthPredicate = n -> NumberUtils.isEqualTo(n.getIdPrivez(), idPrivez);
		Predicate<Nnpriklj> typePredicate = n -> StringUtils.areTrimmedStrEql(n.getOznaka(), type);
		
		return attachments
				.stream()
				.filter(berthPredicate.and(typePredicate))
				.collect(Collectors.toList());
	}
	
	/**
	 * Joins each attachment's state with "; " and no trailing separator. Three states 1, 2 and 3
	 * give "1; 2; 3".
	 */
	private String getBerthInfoFromAttachments(MarinaProxy marinaProxy, VNnpriklj attachmentStatesFilterData, List<Nnpriklj> attachments) {
		StringBuilder infoBuilder = new StringBuilder();
		int counter = 0;
		for(Nnpriklj attachment : attachments) {
			// The hardware-state flag chooses the meter hardware value; otherwise the final state
			// is used.
			BigDecimal state = Utils.getPrimitiveFromBoolean(attachmentStatesFilterData.getHardwareState()) ? attachment.getMeterHwValue()
					: attachment.getKoncnoStanje();
			// A missing state is shown as zero, formatted for the caller's locale.
			String stateString = FormatUtils.formatNumberByLocale(NumberUtils.zeroIfNull(state), marinaProxy.getLocale());
			infoBuilder.append(stateString);
			// `counter` counts attachments already written, so the separator is added after every
			// element except the last.
			if(counter++ < attachments.size() - 1) {
				infoBuilder.append("; ");
			}
		}
		return infoBuilder.toString();
	}

	/**
	 * Creates labels only for berths with boat or service income, placed with the same geometry as
	 * the attachment labels.
	 */
	@Override
	public List<BerthInfoSvgData> getBerthInfoSvgDataForBerthIncome(MarinaProxy marinaProxy, List<NnprivezSvgData> existingBerthSvgDataList, 
			List<BerthIncomeSumData> existingBerthIncomeSumDataList, List<BerthIncomeSumData> existingServiceBerthIncomeSumDataList, 
			VStoritveIncome storitveIncomeFilterData) {
		
		List<BerthInfoSvgData> berthInfoSvgDataList = new LinkedList<>();
		// Read once outside the loop, because the same type and flag apply to every berth.
		BerthIncomeType berthIncomeType = BerthIncomeType.fromCode(storitveIncomeFilterData.getIncomeType());
		boolean onlyIncome = StringUtils.getBoolFromEngStr(storitveIncomeFilterData.getOnlyIncome());
		for(NnprivezSvgData nnprivezSvgData : existingBerthSvgDataList) {
			BerthIncomeSumData berthIncomeSumData = serviceIncomeEJB.getBerthIncomeDataForBerthFromList(existingBerthIncomeSumDataList, nnprivezSvgData.getIdPrivez());
			BerthIncomeSumData serviceBerthIncomeSumData = serviceIncomeEJB.getServiceBerthIncomeDataForBerthFromList(existingServiceBerthIncomeSumDataList, nnprivezSvgData.getIdPrivez());
			if(berthIncomeSumData == null && serviceBerthIncomeSumData == null) {
				continue;
			}
				
			BerthInfoSvgData berthInfoSvgData = new BerthInfoSvgData();
			// Boat-income text is built from the boat sum alone; the other income types combine
			// the berth and service sums.
			if(berthIncomeType == BerthIncomeType.BOAT_INCOME) {
				berthInfoSvgData.setInfo(serviceIncomeEJB.getBoatYieldInfo(marinaProxy, berthIncomeSumData, onlyIncome));
			} else {
				berthInfoSvgData.setInfo(serviceIncomeEJB.getBerthYieldInfo(marinaProxy, berthIncomeSumData, serviceBerthIncomeSumData, onlyIncome));
			}
			// In only-income mode the label uses `Const.TWO` as its multiplier, because that mode
			// shows only the amounts on white berths.
			BigDecimal fontSizeMultiplier = StringUtils.getBoolFromEngStr(storitveIncomeFilterData.getOnlyIncome()) ? Const.TWO : BigDecimal.ONE;
			calculatePositionForBerthInfoSvgDataBasedOnBerthPosition(nnprivezSvgData, berthInfoSvgData, fontSizeMultiplier);
			berthInfoSvgDataList.add(berthInfoSvgData);
		}
		return berthInfoSvgDataList;
	}
	
	/**
	 * Places the label inside the berth at a fixed distance from its width midline, and turns it
	 * so that it reads along the berth's length. It uses the berth's stored translation, rotation
	 * and SVG size, so these must already be final.
	 */
	private void calculatePositionForBerthInfoSvgDataBasedOnBerthPosition(NnprivezSvgData nnprivezSvgData, BerthInfoSvgData berthInfoSvgData, BigDecimal fontSizeMultiplier) {
		// Fixed factors estimate text size from font size: 0.3 for half the text height across the
		// berth, and 0.42 per character along it.
		BigDecimal fontSizeWidthSvgFactor = new BigDecimal("0.3");
		BigDecimal fontSizeLengthSvgFactor = new BigDecimal("0.42");
		BigDecimal berthInfoLength;
		
		// The configured size is used alone when no multiplier is given; the callers in this class
		// always pass one.
		berthInfoSvgData.setFontSize(settingsEJB.getSvgFontSizeBerthInfo(false));
		if(Objects.nonNull(fontSizeMultiplier)) {
			berthInfoSvgData.setFontSize(NumberUtils.multiply(berthInfoSvgData.getFontSize(), fontSizeMultiplier));
		}
		//calculate berth info length
		berthInfoLength = new BigDecimal(StringUtils.emptyIfNull(berthInfoSvgData.getInfo()).length())
				.multiply(fontSizeLengthSvgFactor).multiply(berthInfoSvgData.getFontSize());
		
		//first point of berth info
		BigDecimal widthOffset = CommonUtils.divide(nnprivezSvgData.getSirina(), Const.TWO).subtract(fontSizeWidthSvgFactor.multiply(berthInfoSvgData.getFontSize()));
		MapPoint originPoint = new MapPoint(nnprivezSvgData.getTransX(), nnprivezSvgData.getTransY());
		
		//if berth rotation is outside of [-180deg, 0deg] then start from opposite point and rotate for 180deg
		BigDecimal rotDegrees = nnprivezSvgData.getRotDegrees();
		// Default distance along the length from the origin corner.
		BigDecimal lengthOffset = Const.ONE_HALF;
		// True when rotation is below -180 or above 0. For example, rotation 30 starts from the
		// opposite corner with rotation 210, which turns the text around.
		if(!NumberUtils.isBiggerThanOrEqualTo(nnprivezSvgData.getRotDegrees(), Const.ONE_HUNDRED_EIGHTY.negate()) || 
				!NumberUtils.isSmallerThanOrEqualTo(nnprivezSvgData.getRotDegrees(), BigDecimal.ZERO)) {
			// Starts from the corner diagonally opposite the translation point, so the flipped
			// label still ends up inside the berth.
			originPoint = getOppositeBottomRightBerthPoint(nnprivezSvgData);
			rotDegrees = nnprivezSvgData.getRotDegrees().add(Const.ONE_HUNDRED_EIGHTY);
			// Only in the flipped case: if the text is longer than the berth, for example 16.8
			// against 12, the offset becomes -4.8, so the label starts before the corner and stays
			// centred on the edge.
			if(NumberUtils.isBiggerThan(berthInfoLength, nnprivezSvgData.getDolzina())) {
				lengthOffset = NumberUtils.subtract(berthInfoLength, nnprivezSvgData.getDolzina()).negate();
			}
		}
		// Moves across the berth by the width offset. For width 30 and font 10 this is 30/2 − 0.3
		// × 10 = 12.
		MapPoint firstBerthInfoStartPoint = getSecondPointOfLine(originPoint.getX(), originPoint.getY(), rotDegrees, widthOffset);
		
		//second point of berth info
		MapPoint secondBerthInfoStartPoint = getSecondPointOfLine(firstBerthInfoStartPoint.getX(), firstBerthInfoStartPoint.getY(), 
				rotDegrees.add(Const.NINTY), lengthOffset);
		
		//transform and rotate info
		berthInfoSvgData.setTransX(secondBerthInfoStartPoint.getX());
		berthInfoSvgData.setTransY(secondBerthInfoStartPoint.getY());
		// The label turns 90° from the berth rotation so that it runs along the berth's length.
		berthInfoSvgData.setRotDegrees(rotDegrees.add(Const.NINTY));
	}
	
	/**
	 * Returns origin + lineWidth × (cos, sin) of the angle in degrees. For example, origin (0,0),
	 * angle 0 and width 10 give (10,0).
	 */
	private MapPoint getSecondPointOfLine(BigDecimal originX, BigDecimal originY, BigDecimal rotDegrees, BigDecimal lineWidth) {
		double cosAngle = Math.cos(rotDegrees.doubleValue() * Math.PI / 180);
		double sinAngle = Math.sin(rotDegrees.doubleValue() * Math.PI / 180);
		MapPoint secondPoint = new MapPoint();
		// The cosine and sine go through `new BigDecimal(double)`, so an angle such as 90° gives a
		// tiny non-zero X instead of exactly zero.
		secondPoint.setX(originX.add(lineWidth.multiply(new BigDecimal(cosAngle))));
		secondPoint.setY(originY.add(lineWidth.multiply(new BigDecimal(sinAngle))));
		return secondPoint;
	}
	
	/**
	 * Steps the width along the rotation and then the length at rotation plus `Const.NINTY`,
	 * reaching the corner diagonally opposite the translation point.
	 */
	private MapPoint getOppositeBottomRightBerthPoint(NnprivezSvgData nnprivezSvgData) {
		MapPoint rightTopPoint = getSecondPointOfLine(nnprivezSvgData.getTransX(), nnprivezSvgData.getTransY(), 
				nnprivezSvgData.getRotDegrees(), nnprivezSvgData.getSirina());
		return getSecondPointOfLine(rightTopPoint.getX(), rightTopPoint.getY(), 
				nnprivezSvgData.getRotDegrees().add(Const.NINTY), nnprivezSvgData.getDolzina());
	}

	@Override
	public Long countAllBerthsOnGraphicByObjekt(String objekt) {
		TypedQuery<Long> query = em.createNamedQuery("Nnprivez.countAllGraphicByObjekt", Long.class);
		query.setParameter("objekt", objekt);
		// The named query's single result is read; no row or a null result gives zero.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
}
