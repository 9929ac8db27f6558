/*
 * Manages crane plans for a marina: filtered and paged searches over the plan view and the plan
 * entity, lists of free crane time slots, validation, and insert, update, cancel and delete with
 * their follow-up work. Each search is built in two steps, a JPQL string with optional clauses and
 * a binder that sets a parameter for every clause it added, so the two methods of a pair must test
 * the same conditions. A save runs calculated values, then checks, then the write and a flush,
 * then alarms, completion actions (opposite plan, SMS) and boat movement, in that order. Two plans
 * form a pair when the second carries the first plan's id in idDvig, and deleted plans stay in the
 * table with the delete planner type. Periodic plans are saved one by one through the normal save
 * path and tied together by a period row and one detail row per plan.
 */
package si.galsavo.mm.ejb.najave;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.OperationType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.asset.MaintenanceEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.enquiry.EnquiryEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacdetailEJBLocal;
import si.galsavo.mm.ejb.rezervac.WaitlistEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.service.ServiceCodeEJBLocal;
import si.galsavo.mm.ejb.sms.SmsTemplateEJBLocal;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MaintenanceTaskPeriod;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.NajavePeriod;
import si.galsavo.mm.entities.NajavePeriodDetail;
import si.galsavo.mm.entities.NnNoworktime;
import si.galsavo.mm.entities.NnajaveStatus;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnsmsTemplateType;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NngrustoType;
import si.galsavo.mm.enums.NnobjektObjectType;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.VrstaNajaveType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mm.utils.data.FreeCraneTimeData;
import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.common.data.NameValueData;

/**
 * Container-managed stateless bean, so it keeps no state between calls; everything it needs comes
 * from the injected persistence context and the other beans, and each public call works inside the
 * caller's transaction.
 */
@Stateless
@LocalBean
public class NajaveEJB implements NajaveEJBLocal {

	/**
	 * Used directly for the dynamic and named queries, for persisting new plans and for the
	 * flushes that make new ids and rows visible before follow-up reads.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private UsersEJBLocal usersEJB;
	/**
	 * Supplies the lifts that can take online bookings for a weight, and the lifts a planner type
	 * may use when an opposite plan is created.
	 */
	@EJB
	private LiftEJBLocal liftEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	/**
	 * Stores, creates and reverses the services attached to a plan on insert and delete.
	 */
	@EJB
	private NajaveServiceEJBLocal najaveServiceEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private RezervacdetailEJBLocal rezervacdetailEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	@EJB
	private EnquiryEJBLocal enquiryEJB;
	@EJB
	private MaintenanceEJBLocal maintenanceEJB;
	@EJB
	private SmsTemplateEJBLocal smsTemplateEJB;
	@EJB
	private NajaveTypeEJBLocal najaveTypeEJB;
	@EJB
	private ServiceCodeEJBLocal serviceCodeEJB;
	/**
	 * Provides the owner id lists used to flag negative balances and overdue invoices on search
	 * results.
	 */
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private WaitlistEJBLocal waitlistEJB;

	/**
	 * Uses the same WHERE clause as getVNajaveFilterResultList with a COUNT select, so a pager's
	 * total matches the listed rows; QueryUtils returns null rather than throwing when the query
	 * yields no result.
	 */
	@Override
	public Long getVNajaveFilterResultsCount(MarinaProxy marinaProxy, VNajave najaveFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(najaveFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, najaveFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Builds the select, adds the ORDER BY text that QueryUtils makes from propSortStates for
	 * alias N with idNajave as the id property, binds the filter values and then fills calculated,
	 * non-stored values on the rows.
	 */
	@Override
	public List<VNajave> getVNajaveFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VNajave najaveFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = QueryUtils.createSortCriteria("N", "idNajave", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(najaveFilterData, false) + sortCriteria;
		TypedQuery<VNajave> query = setParametersAndReturnQuery(marinaProxy, VNajave.class, najaveFilterData, queryIdStr);
		
		List<VNajave> resultList;
		// Both arguments must be -1 to load every row; any other pair goes to setFirstResult and
		// setMaxResults as given.
		if((startIndex == -1) && (count == -1)) {
			resultList = query.getResultList();
		}else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Runs after paging, so the extra vessel, owner and balance lookups cover just the rows
		// being returned.
		setCalculatedValuesToNajaveResultList(marinaProxy, najaveFilterData, resultList);
		return resultList;
	}

	/**
	 * Every clause added here has a matching setParameter in setParametersAndReturnQuery under the
	 * same condition. A clause without its binding leaves a named parameter unbound, and a binding
	 * without its clause names a parameter the query lacks; either way the query fails when it
	 * runs.
	 */
	private String createQueryStringWithoutSortCondition(VNajave najaveFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM VNajave N ");
		}
		else {
			queryBuilder.append("SELECT N FROM VNajave N ");
		}
		// Always true for stored rows, so each optional clause below can start with AND no matter
		// which filters are set.
		queryBuilder.append("WHERE N.idNajave IS NOT NULL ");
		if (Objects.nonNull(najaveFilterData.getIdLastnika())) {
			queryBuilder.append("AND N.idLastnika = :idLastnika ");
		}
		if (Objects.nonNull(najaveFilterData.getIdPlovila())) {
			queryBuilder.append("AND N.idPlovila = :idPlovila ");
		}
		if (Objects.nonNull(najaveFilterData.getIdDn())) {
			queryBuilder.append("AND N.idDn = :idDn ");
		}
		if (Objects.nonNull(najaveFilterData.getPonudba())) {
			queryBuilder.append("AND N.ponudba = :ponudba ");
		}
		if (!StringUtils.isBlank(najaveFilterData.getSifraDvigala())) {
			// The column is upper-cased here and the bound value is trimmed and upper-cased with
			// the marina's locale, so the crane code match ignores case.
			queryBuilder.append(" AND UPPER(N.sifraDvigala) = :sifraDvigala ");
		}
		if (!StringUtils.isBlank(najaveFilterData.getStatus())) {
			queryBuilder.append("AND N.status = :status ");
		}
		if (Objects.nonNull(najaveFilterData.getDatum())) {
			// A plan matches a day when it starts that day or its span from datum to datumKonca
			// covers the day. Example: filter day 10, plan datum day 8 and datumKonca day 12
			// matches through the second part. With filterEmptyDateTime, undated plans are listed
			// as well.
			if(Utils.getPrimitiveFromBoolean(najaveFilterData.getFilterEmptyDateTime())) {
				queryBuilder.append("AND (N.datum = :datum OR N.datum IS NULL OR (N.datum <= :datum AND N.datumKonca >= :datum)) ");
			}else {
				queryBuilder.append("AND (N.datum = :datum OR (N.datum <= :datum AND N.datumKonca >= :datum)) ");
			}
		}
		// Multi-day plans are compared by their end date and single-day plans by their start date.
		// Example: dateFromFilter day 10 keeps a plan from day 8 to day 12, but drops a single-day
		// plan on day 9.
		if (Objects.nonNull(najaveFilterData.getDateFromFilter())) {
			if(Utils.getPrimitiveFromBoolean(najaveFilterData.getFilterEmptyDateTime())) {
				queryBuilder.append("AND (");
				queryBuilder.append("(N.datumKonca IS NULL AND (N.datum >= :dateFromFilter OR N.datum IS NULL)) ");
				queryBuilder.append("OR ");
				queryBuilder.append("(N.datumKonca IS NOT NULL AND N.datumKonca >= :dateFromFilter)");
				queryBuilder.append(") ");
			}else {
				queryBuilder.append("AND (");
				queryBuilder.append("(N.datumKonca IS NULL AND N.datum >= :dateFromFilter) ");
				queryBuilder.append("OR ");
				queryBuilder.append("(N.datumKonca IS NOT NULL AND N.datumKonca >= :dateFromFilter)");
				queryBuilder.append(") ");
			}
		}
		// Compares the start date alone, so a plan that starts before the limit and runs past it
		// still matches.
		if (Objects.nonNull(najaveFilterData.getDateToFilter())) {
			if(Utils.getPrimitiveFromBoolean(najaveFilterData.getFilterEmptyDateTime())) {
				queryBuilder.append("AND (N.datum <= :dateToFilter OR N.datum IS NULL) ");
			}else {
				queryBuilder.append("AND N.datum <= :dateToFilter ");
			}
		}
		if (Objects.nonNull(najaveFilterData.getDateCreateFromFilter())) {
			queryBuilder.append("AND N.datumKreiranja >= :dateCreateFromFilter ");
		}
		if (Objects.nonNull(najaveFilterData.getDateCreateToFilter())) {
			queryBuilder.append("AND N.datumKreiranja <= :dateCreateToFilter ");
		}
		// The current date is bound from the database clock, not from the server's clock.
		if (Utils.getPrimitiveFromBoolean(najaveFilterData.getShowOnlyPresent())) {
			queryBuilder.append("AND N.datum >= :currentDate ");
		}
		if (Utils.getPrimitiveFromBoolean(najaveFilterData.getShowOnlyActive())) {
			// Rows whose planner type, upper-cased, is CRADEL are left out.
			queryBuilder.append("AND UPPER(N.vrstaNajave) <> 'CRADEL' ");
		}
		if(!StringUtils.isBlank(najaveFilterData.getVrstaNajave())) {
			queryBuilder.append("AND UPPER(N.vrstaNajave) = :vrstaNajave ");
		}
		// The list of planner types is compared as given, without the upper-casing used for the
		// single vrstaNajave filter.
		if (!Utils.isNullOrEmpty(najaveFilterData.getPlannerTypes())) {
			queryBuilder.append("AND N.vrstaNajave IN :vrstaNajaveList ");
		}
		if(!StringUtils.isBlank(najaveFilterData.getSifraStoritve())) {
			queryBuilder.append("AND UPPER(N.sifraStoritve) = :sifraStoritve ");
		}
		if (!Utils.isNullOrEmpty(najaveFilterData.getSifraStoritveList())) {
			queryBuilder.append("AND N.sifraStoritve IN :sifraStoritveList ");
		}
		// Under SQL null rules, a row with a null status gives no true result for NOT IN, so such
		// rows drop out whenever this clause is present.
		if (Utils.isNotNullOrEmpty(najaveFilterData.getExcludeStatusList())) {
			queryBuilder.append("AND N.status NOT IN :excludeStatusList ");
		}
		// Together with the trailing percent sign added at binding, this is a case-insensitive
		// prefix match: an input of "sea" becomes the pattern "SEA%".
		if(!StringUtils.isBlank(najaveFilterData.getImePlovila())) {
			queryBuilder.append("AND UPPER(N.imePlovila) LIKE :imePlovila ");
		}
		if(!StringUtils.isBlank(najaveFilterData.getLastnik())) {
			queryBuilder.append("AND UPPER(N.lastnik) LIKE :lastnik ");
		}
		if(!StringUtils.isBlank(najaveFilterData.getLastnikObvescen())) {
			// When the filter asks for the Slovenian "no" value, rows with no value recorded count
			// as not informed and are listed too.
			if(StringUtils.areTrimmedUpperStrEql(najaveFilterData.getLastnikObvescen(), YesNoKey.NO.sloVal())) {
				queryBuilder.append("AND (UPPER(N.lastnikObvescen) = :lastnikObvescen OR N.lastnikObvescen IS NULL) ");
			}else {
				queryBuilder.append("AND UPPER(N.lastnikObvescen) = :lastnikObvescen ");
			}
		}
		if(Objects.nonNull(najaveFilterData.getNnlocationId())) {
			// With locationCanBeEmpty, plans that have no location are shown alongside the plans
			// at the chosen location.
			if(Utils.getPrimitiveFromBoolean(najaveFilterData.getLocationCanBeEmpty())){
				queryBuilder.append("AND (N.nnlocationId IS NULL OR N.nnlocationId = :nnlocationId) ");
			}else {
				queryBuilder.append("AND N.nnlocationId = :nnlocationId ");
			}
		}
		if(StringUtils.isNotBlank(najaveFilterData.getLiftOperator())) {
			// Limits the list to cranes whose codes are linked to the given user in LiftOperator.
			queryBuilder.append("AND N.sifraDvigala IN (SELECT LO.liftCode FROM LiftOperator LO WHERE LO.nuser = :liftOperator) ");
		}
		// A null or true showCompleted adds nothing; false drops status COM but keeps rows without
		// a status.
		if(Objects.nonNull(najaveFilterData.getShowCompleted())) {
			if(!najaveFilterData.getShowCompleted()) {
				queryBuilder.append("AND (N.status IS NULL OR N.status <> 'COM') ");
			}
		}
		return queryBuilder.toString();
	}

	/**
	 * Creates the typed query for either the count or the row select and binds exactly the
	 * parameters that createQueryStringWithoutSortCondition added, using the same tests in the
	 * same order.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			VNajave najaveFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(najaveFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", najaveFilterData.getIdLastnika());
		}
		if (Objects.nonNull(najaveFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", najaveFilterData.getIdPlovila());
		}
		if (Objects.nonNull(najaveFilterData.getIdDn())) {
			query.setParameter("idDn", najaveFilterData.getIdDn());
		}
		if (Objects.nonNull(najaveFilterData.getPonudba())) {
			query.setParameter("ponudba", najaveFilterData.getPonudba());
		}
		if (!StringUtils.isBlank(najaveFilterData.getSifraDvigala())) {
			// Trimmed and upper-cased with the marina's locale to match the UPPER(column)
			// comparison in the query text.
			query.setParameter("sifraDvigala", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), najaveFilterData.getSifraDvigala()));
		}
		if (!StringUtils.isBlank(najaveFilterData.getStatus())) {
			query.setParameter("status", najaveFilterData.getStatus());
		}
		if (Objects.nonNull(najaveFilterData.getDatum())) {
			query.setParameter("datum", najaveFilterData.getDatum());
		}
		if (Objects.nonNull(najaveFilterData.getDateFromFilter())) {
			query.setParameter("dateFromFilter", najaveFilterData.getDateFromFilter());
		}
		if (Objects.nonNull(najaveFilterData.getDateToFilter())) {
			query.setParameter("dateToFilter", najaveFilterData.getDateToFilter());
		}
		if (Objects.nonNull(najaveFilterData.getDateCreateFromFilter())) {
			query.setParameter("dateCreateFromFilter", najaveFilterData.getDateCreateFromFilter());
		}
		if (Objects.nonNull(najaveFilterData.getDateCreateToFilter())) {
			query.setParameter("dateCreateToFilter", najaveFilterData.getDateCreateToFilter());
		}
		if (Utils.getPrimitiveFromBoolean(najaveFilterData.getShowOnlyPresent())) {
			// Read from the database so "present" means the same day the database uses.
			query.setParameter("currentDate", utilsEJB.getCurrentDBLocalDate());
		}
		if(!StringUtils.isBlank(najaveFilterData.getVrstaNajave())) {
			query.setParameter("vrstaNajave", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), najaveFilterData.getVrstaNajave()));
		}
		if (!Utils.isNullOrEmpty(najaveFilterData.getPlannerTypes())) {
			query.setParameter("vrstaNajaveList", najaveFilterData.getPlannerTypes());
		}
		if(!StringUtils.isBlank(najaveFilterData.getSifraStoritve())) {
			query.setParameter("sifraStoritve", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), najaveFilterData.getSifraStoritve()));
		}
		if (!Utils.isNullOrEmpty(najaveFilterData.getSifraStoritveList())) {
			query.setParameter("sifraStoritveList", najaveFilterData.getSifraStoritveList());
		}
		if (Utils.isNotNullOrEmpty(najaveFilterData.getExcludeStatusList())) {
			query.setParameter("excludeStatusList", najaveFilterData.getExcludeStatusList());
		}
		if(!StringUtils.isBlank(najaveFilterData.getImePlovila())) {
			// The percent sign turns the equality into a prefix match for LIKE.
			query.setParameter("imePlovila", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), najaveFilterData.getImePlovila()) + "%");
		}
		if(!StringUtils.isBlank(najaveFilterData.getLastnik())) {
			query.setParameter("lastnik", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), najaveFilterData.getLastnik()) + "%");
		}
		if(!StringUtils.isBlank(najaveFilterData.getLastnikObvescen())) {
			query.setParameter("lastnikObvescen", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), najaveFilterData.getLastnikObvescen()));
		}
		if (Objects.nonNull(najaveFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", najaveFilterData.getNnlocationId());
		}
		if (StringUtils.isNotBlank(najaveFilterData.getLiftOperator())) {
			query.setParameter("liftOperator", najaveFilterData.getLiftOperator());
		}
		return query;
	}

	/**
	 * Fills values that are not stored on the view, each set only when the caller's filter asks
	 * for it.
	 */
	private void setCalculatedValuesToNajaveResultList(MarinaProxy marinaProxy, VNajave najaveFilterData,
			List<VNajave> resultList) {
		if(najaveFilterData.isAssignCustomName()) {
			setCustomNameToNajaveResultList(marinaProxy, resultList);
		}
		if(najaveFilterData.isAssignOwnerBalance()) {
			setOwnerNegativeBalanceToNajaveResultList(marinaProxy, resultList);
			setOwnerOverdueInvoicesToNajaveResultList(marinaProxy, resultList);
		}
	}
	
	/**
	 * Loads every vessel and owner referenced by the page in two list queries, then matches them
	 * in memory. The name is built in two passes: utilsEJB fills the vessel and owner tags of the
	 * instruction, then generateCraneNameFromInstruction fills the plan tags. A row without a
	 * vessel or owner passes null for that part.
	 */
	private void setCustomNameToNajaveResultList(MarinaProxy marinaProxy, List<VNajave> resultList) {
		List<VPlovila> vessels = getViewVesselsFromNajaveList(resultList);
		List<VKupci> owners = getViewOwnersFromNajaveList(resultList);
		for(VNajave najave : resultList) {
			VPlovila vessel = vessels.stream().filter(v -> NumberUtils.isEqualTo(v.getId(), najave.getIdPlovila())).findFirst().orElse(null);
			VKupci owner = owners.stream().filter(o -> NumberUtils.isEqualTo(o.getId(), najave.getIdLastnika())).findFirst().orElse(null);
			String customName = utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, getBuildInstructionForCrane(najave), vessel, owner);
			customName = generateCraneNameFromInstruction(marinaProxy, najave, customName);
			najave.setCustomName(customName);
		}
	}
	
	private List<VPlovila> getViewVesselsFromNajaveList(List<VNajave> najaveList){
		List<Long> vesselIds = getVesselIdsFromNajaveList(najaveList);
		return plovilaEJB.getAllViewVesselsByIdList(vesselIds);
	}
	
	private List<Long> getVesselIdsFromNajaveList(List<VNajave> najaveList){
		// Null and zero ids are dropped and duplicates removed, so the lookup gets each real
		// vessel once.
		return najaveList.stream().map(n -> n.getIdPlovila()).filter(idPlovila -> NumberUtils.isNotEmptyOrZero(idPlovila)).distinct().collect(Collectors.toList());
	}
	
	private List<VKupci> getViewOwnersFromNajaveList(List<VNajave> najaveList){
		List<Long> ownerIds = getOwnerIdsFromNajaveList(najaveList);
		return kupciEJB.getAllVKupciByIdList(ownerIds);
	}
	
	private List<Long> getOwnerIdsFromNajaveList(List<VNajave> najaveList){
		return najaveList.stream().map(n -> n.getIdLastnika()).filter(idLastnika -> NumberUtils.isNotEmptyOrZero(idLastnika)).distinct().collect(Collectors.toList());
	}
	
	private String getBuildInstructionForCrane(VNajave crane) {
		// An instruction set on the crane wins; otherwise the marina-wide setting is used.
		return StringUtils.isNotBlank(crane.getNndvigalNameBuildInstr()) ? crane.getNndvigalNameBuildInstr() : settingsEJB.getCraneNameBuildInstruction(false);
	}
	
	/**
	 * One query returns every owner id with a negative balance; a row with no owner id finds no
	 * match and is marked false.
	 */
	private void setOwnerNegativeBalanceToNajaveResultList(MarinaProxy marinaProxy, List<VNajave> resultList) {
		List<Long> ownerNegativeBalanceIds = saldkontEJB.getOwnerIdsForNegativeBalance(marinaProxy);
		for(VNajave najave : resultList) {
			najave.setOwnerNegativeBalance(ownerNegativeBalanceIds.contains(najave.getIdLastnika()));
		}
	}
	
	/**
	 * Same pattern as the balance flag, using the list of owners with overdue invoices.
	 */
	private void setOwnerOverdueInvoicesToNajaveResultList(MarinaProxy marinaProxy, List<VNajave> resultList) {
		List<Long> ownerOverdueInvoicesIds = saldkontEJB.getOwnerIdsForOverdueInvoices(marinaProxy);
		for(VNajave najave : resultList) {
			najave.setOwnerOverdueInvoices(ownerOverdueInvoicesIds.contains(najave.getIdLastnika()));
		}
	}

	/**
	 * Entity counterpart of getVNajaveFilterResultsCount, sharing its WHERE clause with
	 * getNajaveFilterResultList.
	 */
	@Override
	public Long getNajaveFilterResultsCount(MarinaProxy marinaProxy, Najave najaveFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNajave(najaveFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNajave(marinaProxy, Long.class, najaveFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Entity search with the same paging rule as the view search, both arguments -1 meaning every
	 * row; no calculated values are filled here.
	 */
	@Override
	public List<Najave> getNajaveFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Najave najaveFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = QueryUtils.createSortCriteria("N", "id", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNajave(najaveFilterData, false) + sortCriteria;
		TypedQuery<Najave> query = setParametersAndReturnQueryForNajave(marinaProxy, Najave.class, najaveFilterData, queryIdStr);
		if((startIndex == -1) && (count == -1)) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	/**
	 * A smaller filter set than the view search; the date filter is an exact day match, and
	 * idExcluded keeps the plan being edited out of its own overlap check. Each clause again has a
	 * twin in setParametersAndReturnQueryForNajave.
	 */
	private String createQueryStringWithoutSortConditionForNajave(Najave najaveFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM Najave N ");
		}
		else {
			queryBuilder.append("SELECT N FROM Najave N ");
		}
		
		queryBuilder.append("WHERE N.id IS NOT NULL ");
		if (Objects.nonNull(najaveFilterData.getIdLastnika())) {
			queryBuilder.append("AND N.idLastnika = :idLastnika ");
		}
		if (Objects.nonNull(najaveFilterData.getIdPlovila())) {
			queryBuilder.append("AND N.idPlovila = :idPlovila ");
		}
		if (Objects.nonNull(najaveFilterData.getIdDn())) {
			queryBuilder.append("AND N.idDn = :idDn ");
		}
		if (Objects.nonNull(najaveFilterData.getPonudba())) {
			queryBuilder.append("AND N.ponudba = :ponudba ");
		}
		if (StringUtils.isNotBlank(najaveFilterData.getSifraDvigala())) {
			queryBuilder.append(" AND UPPER(N.sifraDvigala) = :sifraDvigala ");
		}
		if (Objects.nonNull(najaveFilterData.getDatum())) {
			queryBuilder.append("AND N.datum = :datum ");
		}
		if (StringUtils.isNotBlank(najaveFilterData.getVrstaNajave())) {
			queryBuilder.append("AND UPPER(N.vrstaNajave) = :vrstaNajave ");
		}
		if(Objects.nonNull(najaveFilterData.getIdExcluded())) {
			queryBuilder.append("AND N.id <> :idExcluded ");
		}
		// Rows with a null status are not returned while this clause is present, since NOT IN
		// yields no true result for null.
		if (Utils.isNotNullOrEmpty(najaveFilterData.getExcludeStatusList())) {
			queryBuilder.append("AND N.status NOT IN :excludeStatusList ");
		}
		if(Objects.nonNull(najaveFilterData.getNnlocationId())) {
			if(Utils.getPrimitiveFromBoolean(najaveFilterData.getLocationCanBeEmpty())){
				queryBuilder.append("AND (N.nnlocationId IS NULL OR N.nnlocationId = :nnlocationId) ");
			}else {
				queryBuilder.append("AND N.nnlocationId = :nnlocationId ");
			}
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds the parameters added by createQueryStringWithoutSortConditionForNajave; the conditions
	 * here must stay in step with that method.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForNajave(MarinaProxy marinaProxy, Class<T> targetClass,
			Najave najaveFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(najaveFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", najaveFilterData.getIdLastnika());
		}
		if (Objects.nonNull(najaveFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", najaveFilterData.getIdPlovila());
		}
		if (Objects.nonNull(najaveFilterData.getIdDn())) {
			query.setParameter("idDn", najaveFilterData.getIdDn());
		}
		if (Objects.nonNull(najaveFilterData.getPonudba())) {
			query.setParameter("ponudba", najaveFilterData.getPonudba());
		}
		if (StringUtils.isNotBlank(najaveFilterData.getSifraDvigala())) {
			query.setParameter("sifraDvigala", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), najaveFilterData.getSifraDvigala()));
		}
		if (Objects.nonNull(najaveFilterData.getDatum())) {
			query.setParameter("datum", najaveFilterData.getDatum());
		}
		if(StringUtils.isNotBlank(najaveFilterData.getVrstaNajave())) {
			query.setParameter("vrstaNajave", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), najaveFilterData.getVrstaNajave()));
		}
		if(Objects.nonNull(najaveFilterData.getIdExcluded())) {
			query.setParameter("idExcluded", najaveFilterData.getIdExcluded());
		}
		if (Utils.isNotNullOrEmpty(najaveFilterData.getExcludeStatusList())) {
			query.setParameter("excludeStatusList", najaveFilterData.getExcludeStatusList());
		}
		if (Objects.nonNull(najaveFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", najaveFilterData.getNnlocationId());
		}
		return query;
	}

	/**
	 * The free slots are computed in memory, so the count builds the whole list and returns its
	 * size.
	 */
	@Override
	public Long getFreeCraneTimeDataFilterResultsCount(MarinaProxy marinaProxy,
			FreeCraneTimeFilterData freeTimeCraneFilterData) {
		return (long) getFreeCraneTimeDataList(marinaProxy, freeTimeCraneFilterData).size();
	}

	/**
	 * Builds the whole list and cuts a page out of it. Both ends are clamped to the list size:
	 * with 10 slots, startIndex 8 and count 5 give items 8 and 9, and startIndex 12 gives an empty
	 * page. The result is a subList view of the computed list.
	 */
	@Override
	public List<FreeCraneTimeData> getFreeCraneTimeDataResultList(MarinaProxy marinaProxy, int startIndex, int count,
			FreeCraneTimeFilterData freeTimeCraneFilterData) {
		List<FreeCraneTimeData> wholeFreeTimeCraneDataList = getFreeCraneTimeDataList(marinaProxy, freeTimeCraneFilterData);
		if(Utils.isNullOrEmpty(wholeFreeTimeCraneDataList)) {
			return new ArrayList<>();
		}
		
		int from = startIndex > wholeFreeTimeCraneDataList.size() - 1 ? wholeFreeTimeCraneDataList.size() : startIndex;
		int to = startIndex + count > wholeFreeTimeCraneDataList.size() - 1 ? wholeFreeTimeCraneDataList.size() : startIndex + count;
		return wholeFreeTimeCraneDataList.subList(from, to);
	}

	/**
	 * Walks every candidate start time of the day, one time unit apart, for each lift that suits
	 * the vessel's weight, and keeps the slots that are inside operating hours, outside non-work
	 * time, not in the past unless allowed, and not already taken beyond the lift's plan limit.
	 */
	@Override
	public List<FreeCraneTimeData> getFreeCraneTimeDataList(MarinaProxy marinaProxy,
			FreeCraneTimeFilterData freeTimeCraneFilterData) {
		// Now is taken from the database clock so "today" and the offset agree with the stored
		// dates.
		Date currentDate = utilsEJB.getCurrentDBDate();
		Date freeTimeCraneFilterDataDate = DateUtils.convertLocalDateToDate(freeTimeCraneFilterData.getDate());
		Date craneOperatingTimeFrom = getCraneOperatingDateFrom(freeTimeCraneFilterData.getVrstaNajave(), freeTimeCraneFilterDataDate);
		Date craneOperatingTimeTo = getCraneOperatingDateTo(freeTimeCraneFilterData.getVrstaNajave(), freeTimeCraneFilterDataDate);
		// Earliest start allowed today. Example: now 10:05 and an offset of 60 minutes give 11:05,
		// so today's slots starting before 11:05 are skipped.
		Date craneTodaysDateOffset = Utils.addMinutesToCurrentDateAndReturnNewDate(currentDate, getCraneTimeOffsetForTodayOrders(freeTimeCraneFilterData.getVrstaNajave()));
		// Either value is null when no non-work time is configured, and the non-work test below is
		// then skipped.
		Date defaultNonWorkTimeFrom = DateUtils.convertLocalDateTimeToDate(getNonWorkTimeFromOnDate(freeTimeCraneFilterData.getVrstaNajave(), freeTimeCraneFilterData.getDate()));
		Date defaultNonWorkTimeTo = DateUtils.convertLocalDateTimeToDate(getNonWorkTimeToOnDate(freeTimeCraneFilterData.getVrstaNajave(), freeTimeCraneFilterData.getDate()));
		// Past slots may be offered when the caller asks for them or when a back-office user has
		// the right to move crane dates into the past.
		boolean canDateBeChangedInPast = freeTimeCraneFilterData.isReturnPastAlso() || (marinaProxy.isMarinaMaster() &&
				usersEJB.hasRight(marinaProxy.getNuser(), RightsPravica.CRANE_DATE_CHG_PAST));
		// The service's unit wins, then the planner type's, then the marina setting.
		Najave.TimeUnit craneTimeUnit = getTimeUnit(freeTimeCraneFilterData.getVrstaNajave(), freeTimeCraneFilterData.getSifraStoritve());
		List<Date> timesForDate = getAllTimesForDateByTimeUnit(craneTimeUnit, freeTimeCraneFilterDataDate);
		List<Nndvigal> cranesForVessel = liftEJB.getAvailableOnlineBookingLiftsForMinWeight(marinaProxy, freeTimeCraneFilterData.getVrstaNajave(), freeTimeCraneFilterData.getVesselWeight());
		List<FreeCraneTimeData> freeTimeCraneDataList = new ArrayList<>();
		// Slot ids run across all lifts of this call, so they are unique within one result list
		// and no further.
		long idCounter = 0L;
		for(Nndvigal crane : cranesForVessel) {
			// The lift's plans for the day at the proxy location or with no location, cancelled
			// plans left out.
			List<Najave> scheduleForCurrentCrane = getAllAnnouncementsForCraneOnDate(marinaProxy, freeTimeCraneFilterData.getVrstaNajave(), 
					freeTimeCraneFilterData.getDate(), crane.getSifra());
			// A plan still being edited is counted as taken on its own lift, so the slots it would
			// use are not offered to it again.
			if(freeTimeCraneFilterData.getNajaveNotYetPersisted() != null && 
					StringUtils.areTrimmedUpperStrEql(crane.getSifra(), freeTimeCraneFilterData.getNajaveNotYetPersisted().getSifraDvigala())) {
				scheduleForCurrentCrane.add(freeTimeCraneFilterData.getNajaveNotYetPersisted());
			}
			for(Date timeStart : timesForDate) {
				// On today's date, slots before the offset are dropped unless past dates are
				// allowed.
				if(Utils.isEqualWithoutTimeInstance(currentDate, freeTimeCraneFilterDataDate) && Utils.isBefore(timeStart, craneTodaysDateOffset) && !canDateBeChangedInPast) {
					continue;
				}
				Date timeEnd = addMinutesToDateByTimeUnit(craneTimeUnit, timeStart);
				// A slot is dropped when its start falls in the non-work interval, starts before
				// the operating start, or ends after the operating end. Example: hours 07:00 to
				// 16:00 with a 30-minute unit keep 15:30 (ends 16:00) and drop 16:00 (ends 16:30);
				// 07:00 is kept through the minute-equality test.
				if((defaultNonWorkTimeFrom != null && defaultNonWorkTimeTo != null &&
						Utils.doDateIntervalsOverlapWithMinutePrecision(timeStart, timeStart, defaultNonWorkTimeFrom, defaultNonWorkTimeTo, false, true)) || 
							(!Utils.isAfter(timeStart, craneOperatingTimeFrom) && !Utils.isEqualToWithMinutePrecision(timeStart, craneOperatingTimeFrom)) || 
							(!Utils.isBefore(timeEnd, craneOperatingTimeTo) && !Utils.isEqualToWithMinutePrecision(timeEnd, craneOperatingTimeTo))) {
					continue;
				}
				// The slot's start instant alone is tested against the lift's plans, so a slot is
				// free when no plan covers that minute.
				if(!doesTimeRangeOverlapWithCraneSchedule(timeStart, timeStart, scheduleForCurrentCrane, true)) {
					freeTimeCraneDataList.add(new FreeCraneTimeData(idCounter++, DateUtils.convertDateToLocalDateTime(timeStart), DateUtils.convertDateToLocalDateTime(timeEnd), crane.getSifra(), crane.getId(), crane.getOpis()));
				}else {
					// A plan limit above 1 lets several plans share a slot; a null limit counts as
					// 0. Example: limit 3 with 2 overlapping plans still offers the slot, and a
					// third overlapping plan hides it.
					if(NumberUtils.zeroIfNull(crane.getPlanLimit()).intValue() > 1){
						int numOfSchedulesOverlap = countCraneSchedulesOverlapWithTimeRange(timeStart, timeStart, scheduleForCurrentCrane, true);
						if(numOfSchedulesOverlap < NumberUtils.zeroIfNull(crane.getPlanLimit()).intValue()) {
							freeTimeCraneDataList.add(new FreeCraneTimeData(idCounter++, DateUtils.convertDateToLocalDateTime(timeStart), DateUtils.convertDateToLocalDateTime(timeEnd), crane.getSifra(), crane.getId(), crane.getOpis()));
						}
					}
				}
			}
		}
		return freeTimeCraneDataList;
	}
	
	/**
	 * Operating start on the given date: the time string from the planner type or settings is
	 * applied to that date.
	 */
	private Date getCraneOperatingDateFrom(String plannerType, Date date) {
		return Utils.setTimeValueToCurrentDateFromTimeString(date, getCraneOperatingTimeFromString(plannerType), false);
	}
	
	private LocalTime getCraneOperatingTimeFrom(String plannerType) {
		return DateUtils.getLocalTimeFrom24HourTimeString(getCraneOperatingTimeFromString(plannerType));
	}
	
	/**
	 * Planner type value first, then the marina setting; both operating-time getters share this
	 * fallback.
	 */
	private String getCraneOperatingTimeFromString(String plannerType) {
		VrstaNajave vrstaNajave = utilsEJB.findEntity(VrstaNajave.class, plannerType);
		if(Objects.nonNull(vrstaNajave) && StringUtils.isNotBlank(vrstaNajave.getOperatingTimeFrom())) {
			return vrstaNajave.getOperatingTimeFrom();
		}
		return settingsEJB.getCraneOperatingTimeFrom(false);
	}
	
	private Date getCraneOperatingDateTo(String plannerType, Date date) {
		return Utils.setTimeValueToCurrentDateFromTimeString(date, getCraneOperatingTimeToString(plannerType), false);
	}
	
	private LocalTime getCraneOperatingTimeTo(String plannerType) {
		return DateUtils.getLocalTimeFrom24HourTimeString(getCraneOperatingTimeToString(plannerType));
	}
	
	/**
	 * Same fallback as the start time: planner type value, then the marina setting.
	 */
	private String getCraneOperatingTimeToString(String plannerType) {
		VrstaNajave vrstaNajave = utilsEJB.findEntity(VrstaNajave.class, plannerType);
		if(Objects.nonNull(vrstaNajave) && StringUtils.isNotBlank(vrstaNajave.getOperatingTimeTo())) {
			return vrstaNajave.getOperatingTimeTo();
		}
		return settingsEJB.getCraneOperatingTimeTo(false);
	}

	/**
	 * Returns null when there is no date or no configured non-work start, which the callers treat
	 * as no non-work time.
	 */
	private LocalDateTime getNonWorkTimeFromOnDate(String plannerType, LocalDate date) {
		String defaultNonWorkTimeFrom = getCraneNonWorkTimeFrom(plannerType);
		if(Objects.nonNull(date) && Objects.nonNull(defaultNonWorkTimeFrom)) {
			return DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(date, defaultNonWorkTimeFrom);
		}
		return null;
	}
	
	/**
	 * Planner type value first, then the marina setting; may be null when neither is set.
	 */
	@Override
	public String getCraneNonWorkTimeFrom(String plannerType) {
		VrstaNajave vrstaNajave = utilsEJB.findEntity(VrstaNajave.class, plannerType);
		if(Objects.nonNull(vrstaNajave) && StringUtils.isNotBlank(vrstaNajave.getNonWorkTimeFrom())) {
			return vrstaNajave.getNonWorkTimeFrom();
		}
		return settingsEJB.getCraneNonWorkTimeFrom(false);
	}
	
	/**
	 * Returns null when the date or the configured non-work end is missing.
	 */
	private LocalDateTime getNonWorkTimeToOnDate(String plannerType, LocalDate date) {
		String defaultNonWorkTimeTo = getCraneNonWorkTimeTo(plannerType);
		if(Objects.nonNull(date) && Objects.nonNull(defaultNonWorkTimeTo)) {
			return DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(date, defaultNonWorkTimeTo);
		}
		return null;
	}
	
	@Override
	public String getCraneNonWorkTimeTo(String plannerType) {
		VrstaNajave vrstaNajave = utilsEJB.findEntity(VrstaNajave.class, plannerType);
		if(Objects.nonNull(vrstaNajave) && StringUtils.isNotBlank(vrstaNajave.getNonWorkTimeTo())) {
			return vrstaNajave.getNonWorkTimeTo();
		}
		return settingsEJB.getCraneNonWorkTimeTo(false);
	}
	
	/**
	 * Every start time of the day stepped by the unit's minutes, as produced by Utils.
	 */
	private List<Date> getAllTimesForDateByTimeUnit(Najave.TimeUnit timeUnit, Date date){
		return Utils.getAllMinuteHoursOnDate(date, timeUnit.getMinutes());
	}
	
	private Date addMinutesToDateByTimeUnit(Najave.TimeUnit timeUnit, Date date) {
		return Utils.addMinutesToCurrentDateAndReturnNewDate(date, timeUnit.getMinutes());
	}

	/**
	 * True when at least one plan in the schedule overlaps the range.
	 */
	private boolean doesTimeRangeOverlapWithCraneSchedule(Date timeFrom, Date timeTo, List<Najave> craneSchedule, boolean includeTo) {
		if(countCraneSchedulesOverlapWithTimeRange(timeFrom, timeTo, craneSchedule, includeTo) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Counts plans whose stored start and end overlap the given range at minute precision;
	 * includeTo is passed on to decide how the range end is treated.
	 */
	private int countCraneSchedulesOverlapWithTimeRange(Date timeFrom, Date timeTo, List<Najave> craneSchedule, boolean includeTo) {
		int count = 0;
		for(Najave schedule : craneSchedule) {
			if(Utils.doDateIntervalsOverlapWithMinutePrecision(timeFrom, timeTo, 
					DateUtils.convertLocalDateTimeToDate(schedule.getDatumOd()), DateUtils.convertLocalDateTimeToDate(schedule.getDatumDo()), false, includeTo)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Unpaged and unsorted (-1, -1 and null sort states) because every plan of the day is needed
	 * for overlap counting.
	 */
	private List<Najave> getAllAnnouncementsForCraneOnDate(MarinaProxy marinaProxy, String vrstaNajave, LocalDate date,
			String sifraDvigala) {
		Najave najaveFilterData = getNajaveFilterDataForPlannerTypeAndCraneAndDate(marinaProxy, vrstaNajave, date, sifraDvigala);
		return getNajaveFilterResultList(marinaProxy, -1, -1, najaveFilterData, null);
	}

	/**
	 * The location filter accepts plans without a location, and cancelled plans are excluded so
	 * they do not block slots.
	 */
	private Najave getNajaveFilterDataForPlannerTypeAndCraneAndDate(MarinaProxy marinaProxy, String vrstaNajave,
			LocalDate date, String sifraDvigala) {
		Najave najaveFilterData = new Najave();
		najaveFilterData.setNnlocationId(marinaProxy.getLocationId());
		najaveFilterData.setLocationCanBeEmpty(true);
		najaveFilterData.setVrstaNajave(vrstaNajave);
		najaveFilterData.setDatum(date);
		najaveFilterData.setSifraDvigala(sifraDvigala);
		najaveFilterData.setExcludeStatusList(Arrays.asList(NnajaveStatus.NajaveStatus.CANCELLED.getCode()));
		return najaveFilterData;
	}

	private List<Najave> getAllAnnouncementsForCraneOnDateWithoutSpecifiedAnnouncement(MarinaProxy marinaProxy,
			String vrstaNajave, LocalDate date, String sifraDvigala, Long idNajaveExclude) {
		Najave najaveFilterData = getNajaveFilterDataForPlannerTypeAndCraneAndDate(marinaProxy, vrstaNajave, date, sifraDvigala);
		// A new plan has no id, so zero is used: the clause is still added and leaves out a row
		// with id 0, which lets every stored plan take part in the overlap check.
		najaveFilterData.setIdExcluded(NumberUtils.zeroIfNull(idNajaveExclude));
		return getNajaveFilterResultList(marinaProxy, -1, -1, najaveFilterData, null);
	}

	/**
	 * First tries the services tied to the plan's planner type; when that gives nothing, or the
	 * plan has no planner type, it falls back to every service of the crane group, with the same
	 * portal, active, exclusion and location filters.
	 */
	@Override
	public List<MNnstomar> getServicesForSelection(MarinaProxy marinaProxy, Najave najave) {
		MNnstomar serviceFilterData = getServiceFilterDataForSelection(marinaProxy, najave);
		if(StringUtils.isNotBlank(najave.getVrstaNajave())) {
			serviceFilterData.setCranePlannerType(najave.getVrstaNajave());
			List<MNnstomar> serviceCodes = serviceCodeEJB.getAllMNnstomarResultList(marinaProxy, serviceFilterData);
			if(Utils.isNotNullOrEmpty(serviceCodes)){
				return serviceCodes;
			}
		}
		serviceFilterData.setCranePlannerType(null);
		serviceFilterData.setNgrupa(NngrustoType.CRANE.getCode());
		return serviceCodeEJB.getAllMNnstomarResultList(marinaProxy, serviceFilterData);
	}
	
	private MNnstomar getServiceFilterDataForSelection(MarinaProxy marinaProxy, Najave najave) {
		MNnstomar serviceFilterData = new MNnstomar();
		// Portal users see services marked for the portal; back-office users get no portal filter.
		serviceFilterData.setPortal(marinaProxy.isMarinaMasterPortal() ? YesNoKey.YES.engVal() : null);
		serviceFilterData.setAkt(YesNoKey.YES.engVal());
		// On the portal, when the setting blocks launches for boats not present and the boat is
		// not in the marina, the launch service is taken off the list.
		if(marinaProxy.isMarinaMasterPortal() && Objects.nonNull(najave.getIdPlovila()) && 
				settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PREVENT_LAUNCH_IF_BOAT_NOT_PRESENT) &&
				!plovilaEJB.isVesselCurrentlyInMarina(najave.getIdPlovila(), true)) {
			String launchService = getLaunchService(najave.getVrstaNajave());
			if(StringUtils.isNotBlank(launchService)) {
				serviceFilterData.setExcludeCodes(Arrays.asList(launchService));
			}
		}
		// With the locations module, services of the plan's location and services without a
		// location are offered.
		if(settingsEJB.isMarinaLocationsModule(false)) {
			serviceFilterData.setNnlocationId(najave.getNnlocationId());
			serviceFilterData.setLocationCanBeEmpty(true);
		}
		return serviceFilterData;
	}

	/**
	 * Sets the owner-informed flag directly without calling updateNajave, so the change date and
	 * user are not stamped; an unknown id is ignored.
	 */
	@Override
	public void markAnnouncementAsReadByOwner(Long id) {
		Najave najave = utilsEJB.findEntity(Najave.class, id);
		if(Objects.isNull(najave)) {
			return;
		}
		najave.setLastnikObvescen(YesNoKey.YES.sloVal());
	}

	/**
	 * Does nothing for an unknown id or a plan already completed, so repeated calls do not run the
	 * follow-up actions twice. An undated plan gets today's database date before being stored as
	 * completed, and then the opposite plan and SMS steps run as they do after a completing save.
	 */
	@Override
	public void completeCranePlan(MarinaProxy marinaProxy, Long id) {
		Najave najave = utilsEJB.findEntity(Najave.class, id);
		if(Objects.isNull(najave) || najave.getNajaveStatus().isCompleted()) {
			return;
		}
		if(Objects.isNull(najave.getDatum())) {
			najave.setDatum(utilsEJB.getCurrentDBLocalDate());
		}
		najave.setStatus(NnajaveStatus.NajaveStatus.COMPLETED.getCode());
		updateNajave(marinaProxy, najave);
		
		doActionsAfterCompletedCranePlan(marinaProxy, najave);
	}

	/**
	 * The private overload ignores null, so a plan without an opposite plan is not an error when
	 * confirmAlsoOppositePlan is true.
	 */
	@Override
	public void confirmCranePlan(MarinaProxy marinaProxy, Long id, boolean confirmAlsoOppositePlan) {
		Najave najave = utilsEJB.findEntity(Najave.class, id);
		confirmCranePlan(marinaProxy, najave);
		if(confirmAlsoOppositePlan) {
			confirmCranePlan(marinaProxy, getOppositeCranePlan(najave));
		}
	}
	
	/**
	 * Already confirmed plans are left untouched, so their change stamps stay as they were.
	 */
	private void confirmCranePlan(MarinaProxy marinaProxy, Najave najave) {
		if(Objects.isNull(najave) || najave.getNajaveStatus().isConfirmed()) {
			return;
		}
		najave.setStatus(NnajaveStatus.NajaveStatus.CONFIRMED.getCode());
		updateNajave(marinaProxy, najave);
	}

	/**
	 * Cancels the plan and optionally its pair, then queues the delete email: for back-office
	 * users only when the plan's sendEmail flag is true, and for portal users unconditionally.
	 */
	@Override
	public void cancelCranePlan(MarinaProxy marinaProxy, Long id, boolean cancelAlsoOppositePlan) {
		Najave najave = utilsEJB.findEntity(Najave.class, id);
		cancelCranePlan(marinaProxy, najave);
		if(cancelAlsoOppositePlan) {
			cancelCranePlan(marinaProxy, getOppositeCranePlan(najave));
		}
		if(marinaProxy.isMarinaMaster() && Utils.getPrimitiveFromBoolean(najave.getSendEmail())) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.CRANE_PLAN_DELETE.getCode(), najave.getId());
		}else if(marinaProxy.isMarinaMasterPortal()) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.PORTAL_CRANE_ORDER_DELETE.getCode(), najave.getId());
		}
	}

	/**
	 * Already cancelled plans are skipped; cancelled plans drop out of free-slot and overlap
	 * searches through the status exclusion.
	 */
	private void cancelCranePlan(MarinaProxy marinaProxy, Najave najave) {
		if(Objects.isNull(najave) || najave.getNajaveStatus().isCancelled()) {
			return;
		}
		najave.setStatus(NnajaveStatus.NajaveStatus.CANCELLED.getCode());
		updateNajave(marinaProxy, najave);
	}

	/**
	 * Links the plan to a work order and stamps the change; an unknown id is ignored.
	 */
	@Override
	public void setWorkOrderToNajave(MarinaProxy marinaProxy, Long id, Long idDn) {
		Najave najave = utilsEJB.findEntity(Najave.class, id);
		if(Objects.isNull(najave)) {
			return;
		}
		najave.setIdDn(idDn);
		updateNajave(marinaProxy, najave);
	}

	/**
	 * Links the plan to an offer and stamps the change; an unknown id is ignored.
	 */
	@Override
	public void setOfferToNajave(MarinaProxy marinaProxy, Long id, Long idPonudbe) {
		Najave najave = utilsEJB.findEntity(Najave.class, id);
		if(Objects.isNull(najave)) {
			return;
		}
		najave.setPonudba(idPonudbe);
		updateNajave(marinaProxy, najave);
	}
	
	/**
	 * Moves every plan of the offer onto the work order, so plans made for an offer follow it when
	 * it becomes a work order.
	 */
	@Override
	public void setWorkOrderFromOfferForAllCranePlans(MarinaProxy marinaProxy, Long idPonudbe, Long idDn) {
		List<Najave> cranePlans = getAllCranePlansByPonudba(idPonudbe);
		for(Najave cranePlan : cranePlans) {
			cranePlan.setIdDn(idDn);
			updateNajave(marinaProxy, cranePlan);
		}
	}
	
	private List<Najave> getAllCranePlansByPonudba(Long ponudba){
		TypedQuery<Najave> query = em.createNamedQuery("Najave.getAllByPonudba", Najave.class);
		query.setParameter("ponudba", ponudba);
		return query.getResultList();
	}

	/**
	 * Each plan goes through deleteNajave, so services, reservations, alarms and emails are
	 * handled as for a single delete.
	 */
	@Override
	public void deleteCranePlansForOffer(MarinaProxy marinaProxy, Long idPonudbe) {
		List<Najave> cranePlans = getAllCranePlansByPonudba(idPonudbe);
		for(Najave cranePlan : cranePlans) {
			deleteNajave(marinaProxy, cranePlan);
		}
	}

	/**
	 * Checks run in a fixed order and the first failure throws, so required fields are reported
	 * before any schedule conflict. Each required-field check depends on a marina setting, except
	 * the date and times, which are required unless the planner type says otherwise.
	 */
	@Override
	public void checkNajave(MarinaProxy marinaProxy, Najave najave) throws IrmException {
		VrstaNajave vrstaNajave = utilsEJB.findEntity(VrstaNajave.class, najave.getVrstaNajave());
		
		if(Objects.isNull(najave.getIdLastnika()) && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_MANDATORY_OWNER)){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
		
		if(Objects.isNull(najave.getIdPlovila()) && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_MANDATORY_BOAT)){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VESSEL_NS")));
		}
		
		// An unknown planner type counts as requiring date and times.
		boolean dateTimeRequired = Objects.isNull(vrstaNajave) || StringUtils.getBoolFromEngStr(vrstaNajave.getMandatoryDateTime());
		
		if(Objects.isNull(najave.getDatum()) && dateTimeRequired) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		
		if(Objects.isNull(najave.getDatumOd()) && dateTimeRequired) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TIME_FROM")));
		}
		
		if(Objects.isNull(najave.getDatumDo()) && dateTimeRequired) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TIME_TO")));
		}

		// With multi-day plans enabled, an end date before the start date is rejected; equal dates
		// are allowed.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_CRANE_DATE_TO) && Objects.nonNull(najave.getDatum()) && 
			Objects.nonNull(najave.getDatumKonca()) && najave.getDatumKonca().isBefore(najave.getDatum())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE", marinaProxy.getTranslation("DATE_TO"), 
					marinaProxy.getTranslation("DATE_NS")));
		}
		
		if(StringUtils.isBlank(najave.getSifraStoritve()) && 
				settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_MANDATORY_SERVICE, false)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SERVICE_NS")));
		}
		
		if(StringUtils.isBlank(najave.getSifraDvigala()) && 
				settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_MANDATORY_CRANE, false)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CRANE_NS")));
		}
		
		// Schedule checks come last: non-working day and hours, overlap, maintenance, then
		// carrying capacity.
		checkNonWorkingDaysAndTime(marinaProxy, najave);
		checkAnnouncementTimeOverlapIfNeeded(marinaProxy, najave);
		checkAnnouncementMaintenanceIfNeeded(marinaProxy, najave);
		checkAnnouncementQuantityAndLiftCapacityIfNeeded(marinaProxy, najave);
	}

	/**
	 * A day is non-working when a non-work row exists for it with neither work time set. The
	 * non-work interval test ignores borders, so with non-work time 12:00 to 13:00 a plan from
	 * 11:00 to 12:00 passes and one from 11:30 to 12:30 fails.
	 */
	private void checkNonWorkingDaysAndTime(MarinaProxy marinaProxy, Najave najave) throws CheckException {
		if (this.isNonworkingDay(najave.getDatum())) {
			throw new CheckException(marinaProxy.getTranslation("YOU_HAVE_SELECTED_NONWORKING_DAY") + ". "
					+ marinaProxy.getTranslation("PLEASE_CHOOSE_ANOTHER_DATE") + ".");
		}
		
		LocalDateTime nonWorkTimeFrom = getNonWorkTimeFromOnDate(najave.getVrstaNajave(), najave.getDatum());
		LocalDateTime nonWorkTimeTo = getNonWorkTimeToOnDate(najave.getVrstaNajave(), najave.getDatum());
		if (DateUtils.doLocalDateTimeIntervalsOverlapWithoutBorderCheck(najave.getDatumOd(), najave.getDatumDo(), nonWorkTimeFrom, nonWorkTimeTo)) {
			String nonWorkTimeIntervalStr = FormatUtils.formatLocalDateTimeIn24HourTime(nonWorkTimeFrom) + " - " + 
						FormatUtils.formatLocalDateTimeIn24HourTime(nonWorkTimeTo);
			throw new CheckException(marinaProxy.getTranslation("CRANE_CANNOT_BE_BOOKED_DURING_NON_WORKING_TIMES") + " (" + nonWorkTimeIntervalStr + ")");
		}
	}

	/**
	 * A back-office user who has already chosen to ignore this warning skips the overlap check;
	 * portal users cannot skip it.
	 */
	private void checkAnnouncementTimeOverlapIfNeeded(MarinaProxy marinaProxy, Najave najave) throws IrmException {
		if(marinaProxy.isMarinaMaster() && najave.getUserDecisions().isIgnoreDecision("TIME_SLOT_IS_NO_LONGER_AVAILABLE")) {
			return;
		}
		checkAnnouncementTimeOverlap(marinaProxy, najave);
	}

	private void checkAnnouncementTimeOverlap(MarinaProxy marinaProxy, Najave najave) throws IrmException {
		// The plan itself is excluded by id so editing a plan does not make it clash with its
		// stored version.
		List<Najave> craneSchedule = getAllAnnouncementsForCraneOnDateWithoutSpecifiedAnnouncement(marinaProxy, najave.getVrstaNajave(), najave.getDatum(), najave.getSifraDvigala(), najave.getId());
		Date uraOd = Utils.setTimeValueToCurrentDateFromTimeString(DateUtils.convertLocalDateToDate(najave.getDatum()), najave.getUraOd(), false);
		Date uraDo = Utils.setTimeValueToCurrentDateFromTimeString(DateUtils.convertLocalDateToDate(najave.getDatum()), najave.getUraDo(), false);
		// For a plan that ends on a later day, the full end date and time replace the same-day end
		// built from uraDo.
		if(Objects.nonNull(najave.getDatum()) && Objects.nonNull(najave.getDatumDo()) && najave.getDatumDo().toLocalDate().isAfter(najave.getDatum())) {
			uraDo = DateUtils.convertLocalDateTimeToDate(najave.getDatumDo());
		}
		// On overlap, a plan is still allowed when the crane's limit is above 1 and fewer plans
		// than the limit start at the same uraOd. Example: limit 2 with one other plan starting at
		// 09:00 lets a new 09:00 plan through; a second one fails. A missing crane or a limit of 0
		// or 1 fails at once.
		if(doesTimeRangeOverlapWithCraneSchedule(uraOd, uraDo, craneSchedule, false)) {
			Nndvigal crane = utilsEJB.findEntity(Nndvigal.class, najave.getSifraDvigala());
			long numOfSchedulesOnSameHourFrom = craneSchedule.stream().filter(n -> StringUtils.areTrimmedStrEql(najave.getUraOd(), n.getUraOd())).count();
			if(Objects.isNull(crane) || (NumberUtils.zeroIfNull(crane.getPlanLimit()).intValue() <= 1 || numOfSchedulesOnSameHourFrom >= NumberUtils.zeroIfNull(crane.getPlanLimit()).intValue())) {
				String timeSlotStr = najave.getUraOd() + " - " + najave.getUraDo();
				String message = marinaProxy.getTranslation("TIME_SLOT_IS_NO_LONGER_AVAILABLE", timeSlotStr);
				// Back-office users get a question they can answer to ignore and resubmit; portal
				// users get a plain error.
				if(marinaProxy.isMarinaMaster()) {
					throw new UserInputRequiredException("TIME_SLOT_IS_NO_LONGER_AVAILABLE", message);
				}else {
					throw new CheckException(message);
				}
			}
		}
	}

	/**
	 * Runs with the maintenance module on and a crane chosen; any active maintenance task of that
	 * crane overlapping the plan's times blocks the plan, and the first one found is named in the
	 * message.
	 */
	private void checkAnnouncementMaintenanceIfNeeded(MarinaProxy marinaProxy, Najave najave) throws IrmException{
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ASSETS_AND_MAINTENANCE_MODULE, false) && !StringUtils.isBlank(najave.getSifraDvigala())) {
			List<VMaintenanceTask> maintenanceTasks = maintenanceEJB.getMaintenanceTaskFilterResultList(marinaProxy, 0, 2, 
					getAnnouncementMaintenanceTaskFilterData(najave), null);
			if(Utils.isNotNullOrEmpty(maintenanceTasks)) {
				VMaintenanceTask maintenanceTask = maintenanceTasks.get(0);
				String message = marinaProxy.getTranslation("CRANE_IS_ON_MAINTENANCE_FROM_TO", maintenanceTask.getDateFromFormatted(marinaProxy.getLocale()), 
						maintenanceTask.getDateToFormatted(marinaProxy.getLocale()));
				throw new CheckException(message);
			}
		}
	}

	/**
	 * Matches maintenance tasks by location, lift code and the plan's start and end, active ones
	 * only.
	 */
	private VMaintenanceTask getAnnouncementMaintenanceTaskFilterData(Najave najave) {
		VMaintenanceTask filterData = new VMaintenanceTask();
		filterData.setNnlocationId(najave.getNnlocationId());
		filterData.setAssetLiftCode(najave.getSifraDvigala());
		filterData.setDateFromFilter(najave.getDatumOd());
		filterData.setDateToFilter(najave.getDatumDo());
		filterData.setActiveStatus(true);
		return filterData;
	}

	/**
	 * Back-office users alone get this check; once they answer yes it is skipped.
	 */
	private void checkAnnouncementQuantityAndLiftCapacityIfNeeded(MarinaProxy marinaProxy, Najave najave) throws IrmException {
		if (marinaProxy.isMarinaMaster()
				&& !najave.getUserDecisions().isYesDecision("ENTERED_QUANTITY_EXCEEDES_CARRYING_CAPACITY")) {
			checkAnnouncementQuantityAndLiftCapacity(marinaProxy, najave);
		}
	}

	/**
	 * Raises a question when the quantity is larger than the crane's carrying capacity; no crane,
	 * no capacity or no quantity means no check.
	 */
	private void checkAnnouncementQuantityAndLiftCapacity(MarinaProxy marinaProxy, Najave najave) throws IrmException{
		if(Objects.nonNull(najave.getQuantity()) && StringUtils.isNotBlank(najave.getSifraDvigala())) {
			Nndvigal crane = utilsEJB.findEntity(Nndvigal.class, najave.getSifraDvigala());
			if(Objects.nonNull(crane) && Objects.nonNull(crane.getNosilnost()) && NumberUtils.isBiggerThan(najave.getQuantity(), crane.getNosilnost())) {
				String message = marinaProxy.getTranslation("ENTERED_QUANTITY_EXCEEDES_CARRYING_CAPACITY") + "<br />" + marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE");
				throw new UserInputRequiredException("ENTERED_QUANTITY_EXCEEDES_CARRYING_CAPACITY", message);
			}
		}
	}

	/**
	 * Values are derived first so the checks see the normalised dates, time strings and crane id.
	 */
	@Override
	public void setCalculatedValuesAndCheckNajave(MarinaProxy marinaProxy, Najave najave) throws IrmException {
		setCalculatedValuesBeforeNajaveInsertOrUpdate(marinaProxy, najave);
		checkNajave(marinaProxy, najave);
	}

	/**
	 * The save path for single plans, pair members and periodic copies. Everything is checked
	 * before anything is written; follow-up work runs after the flush so it sees the stored row.
	 */
	@Override
	public void checkAndInsertOrUpdateNajave(MarinaProxy marinaProxy, Najave najave) throws IrmException {
		setCalculatedValuesAndCheckNajave(marinaProxy, najave);
		OperationType operationType = najave.isNewEntry() ? OperationType.INSERT : OperationType.UPDATE;
		String originalCranePlanStatus = null;
		if(najave.isNewEntry()) {
			insertNajave(marinaProxy, najave);
		}else {
			// The stored status is read before the update so a change to completed can be
			// recognised afterwards.
			Najave originalCranePlan = utilsEJB.findEntity(Najave.class, najave.getId());
			originalCranePlanStatus = Objects.nonNull(originalCranePlan) ? originalCranePlan.getStatus() : null;
			updateNajave(marinaProxy, najave);
			updateOppositeCranePlanStatusIfRequested(marinaProxy, najave);
			updateReservationFromCranePlanIfRequested(marinaProxy, najave);
		}
		
		// Writes the insert or update now, so the view rows and ids read by alarm messages and
		// completion steps include this plan.
		em.flush();
		createAlarmOnNajaveIfNeeded(marinaProxy, operationType, najave);
		// Completion steps run on insert with a completed status, or on update when the status
		// moved from another value to completed.
		doActionsAfterCompletedCranePlanIfNeeded(marinaProxy, operationType, najave, originalCranePlanStatus);
		
		performBoatMovementFromNajaveIfNeeded(marinaProxy, najave);
	}

	/**
	 * The user's answer to the form's question whether the linked plan takes the same status.
	 */
	private void updateOppositeCranePlanStatusIfRequested(MarinaProxy marinaProxy, Najave najave) {
		// A null answer counts as no; a deleted opposite plan keeps its status.
		if(!Boolean.TRUE.equals(najave.getUpdateOppositePlanStatus())) {
			return;
		}
		Najave oppositeCranePlan = getOppositeCranePlan(najave);
		if(Objects.nonNull(oppositeCranePlan) && !oppositeCranePlan.isDeleted()) {
			oppositeCranePlan.setStatus(najave.getStatus());
			updateNajave(marinaProxy, oppositeCranePlan);
		}
	}

	/**
	 * The user's answer to the form's question whether the reservation follows the plan's date.
	 */
	private void updateReservationFromCranePlanIfRequested(MarinaProxy marinaProxy, Najave najave) {
		// Needs both the user's yes and a plan date that differs from the reservation date it was
		// made from.
		if(!Boolean.TRUE.equals(najave.getUpdateReservation()) || !shouldCranePlanReservationBeUpdated(marinaProxy, najave)) {
			return;
		}
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, najave.getIdRezervac());
		// The second plan of a pair moves the reservation's end, the first moves its start.
		if(isSecondCranePlanInPair(najave)) {
			rezervac.setDatumDo(getDateWithCranePlanDay(rezervac.getDatumDo(), najave.getDatum()));
		}else {
			rezervac.setDatumRezervacije(getDateWithCranePlanDay(rezervac.getDatumRezervacije(), najave.getDatum()));
		}
		// The reservation is saved again with its current berth ids so its details are rebuilt for
		// the new dates.
		List<Long> berthIds = rezervacdetailEJB.getIdPrivezListFromRezervacDetailList(rezervacdetailEJB.getAllRezervacDetailByIdRezervac(rezervac.getId()));
		rezervacEJB.updateRezervacAndDetailsFromBerths(marinaProxy, rezervac, berthIds, false);
	}

	/**
	 * The reservation's time of day is kept and only its day is moved to the plan's day.
	 */
	private Date getDateWithCranePlanDay(Date reservationDate, LocalDate cranePlanDate) {
		// Without a reservation time the plan's day is used at the start of that day. Example: a
		// reservation at 14:00 on day 3 and a plan on day 5 give 14:00 on day 5.
		if(Objects.isNull(reservationDate)) {
			return DateUtils.convertLocalDateToDate(cranePlanDate);
		}
		return DateUtils.convertLocalDateTimeToDate(DateUtils.convertDateToLocalDateTime(reservationDate).with(cranePlanDate));
	}

	/**
	 * The second plan of a pair points to the first through idDvig.
	 */
	private boolean isSecondCranePlanInPair(Najave najave) {
		return Objects.nonNull(najave.getIdDvig());
	}

	/**
	 * A plan made from a reservation takes the reservation's start date, or its end date when it
	 * is the second plan of a pair. The reservation should follow when the plan's date moved away
	 * from that date.
	 */
	@Override
	public boolean shouldCranePlanReservationBeUpdated(MarinaProxy marinaProxy, Najave najave) {
		// No reservation link or no plan date means there is nothing to compare.
		if(Objects.isNull(najave.getIdRezervac()) || Objects.isNull(najave.getDatum())) {
			return false;
		}
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, najave.getIdRezervac());
		// A missing or cancelled reservation is not updated.
		if(Objects.isNull(rezervac) || rezervac.isCancelled()) {
			return false;
		}
		Date reservationDate = isSecondCranePlanInPair(najave) ? rezervac.getDatumDo() : rezervac.getDatumRezervacije();
		// Compared by day, so a time difference alone does not count as moved.
		return !Objects.equals(DateUtils.convertDateToLocalDate(reservationDate), najave.getDatum());
	}

	/**
	 * Puts the start and end times onto the plan's day and derives the HH:mm strings and crane id.
	 * Example: datum day 5, datumOd day 3 at 09:00 and datumDo at 00:00 become day 5 at 09:00 and
	 * day 6 at 00:00, with uraOd "09:00" and uraDo "00:00".
	 */
	private void setCalculatedValuesBeforeNajaveInsertOrUpdate(MarinaProxy marinaProxy, Najave najave) {
		if(Objects.nonNull(najave.getDatum())) {
			najave.setDatumOd(Objects.isNull(najave.getDatumOd()) ? null : najave.getDatumOd().with(najave.getDatum()));
			najave.setDatumDo(Objects.isNull(najave.getDatumDo()) ? null : najave.getDatumDo().with(najave.getDatum()));
			if(Objects.nonNull(najave.getDatumDo()) && najave.getDatumDo().getHour() == 0 && 
					najave.getDatumDo().getMinute() == 0 && najave.getDatumDo().getSecond() == 0) {
				najave.setDatumDo(najave.getDatumDo().plusDays(1L));									// an end time of 00:00 means midnight at the end of the day
			}
		}
		// The time strings come from the adjusted dates and are null when the dates are null;
		// overlap checks read these strings.
		najave.setUraOd(Objects.isNull(najave.getDatumOd()) ? null : FormatUtils.formatLocalDateTimeIn24HourTime(najave.getDatumOd()));
		najave.setUraDo(Objects.isNull(najave.getDatumDo()) ? null : FormatUtils.formatLocalDateTimeIn24HourTime(najave.getDatumDo()));
		
		// A blank crane code leaves idDvigala as it was; an unknown code clears it.
		if(StringUtils.isNotBlank(najave.getSifraDvigala())) {
			Nndvigal crane = utilsEJB.findEntity(Nndvigal.class, najave.getSifraDvigala());
			najave.setIdDvigala(crane == null ? null : crane.getId());
		}
	}

	/**
	 * Notification alarms are created only when the caller asked for them on this plan.
	 */
	private void createAlarmOnNajaveIfNeeded(MarinaProxy marinaProxy, OperationType operationType, Najave najave) {
		if(!Utils.getPrimitiveFromBoolean(najave.getSendNotification())) {
			return;
		}
		createAlarmOnNajave(marinaProxy, operationType, najave);
	}

	/**
	 * Picks matching alarm and topic types for the operation, builds the alarm data and hands it
	 * to the alarm bean.
	 */
	private void createAlarmOnNajave(MarinaProxy marinaProxy, OperationType operationType, Najave najave) {
		AlarmCheck.AlarmCheckType alarmCheckType = getAlarmCheckTypeForCranePlanBasedOnOperationType(operationType);
		Nntopic.TopicType topicType = getTopicTypeForCranePlanBasedOnOperationType(operationType);
		AlarmData alarmData = getAlarmDataForCranePlan(marinaProxy, alarmCheckType, topicType, najave);
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, alarmCheckType, alarmData);
	}

	/**
	 * Insert and any other operation map to the plain crane plan alarm.
	 */
	private AlarmCheck.AlarmCheckType getAlarmCheckTypeForCranePlanBasedOnOperationType(OperationType operationType) {
		if(operationType.isUpdate()) {
			return AlarmCheck.AlarmCheckType.CRANE_PLAN_UPDATE;
		}
		if(operationType.isDelete()) {
			return AlarmCheck.AlarmCheckType.CRANE_PLAN_DELETE;
		}
		return AlarmCheck.AlarmCheckType.CRANE_PLAN;
	}

	/**
	 * Same mapping as the alarm type, so the topic and the alarm check always agree.
	 */
	private Nntopic.TopicType getTopicTypeForCranePlanBasedOnOperationType(OperationType operationType) {
		if(operationType.isUpdate()) {
			return Nntopic.TopicType.CRANE_PLAN_UPDATE;
		}
		if(operationType.isDelete()) {
			return Nntopic.TopicType.CRANE_PLAN_DELETE;
		}
		return Nntopic.TopicType.CRANE_PLAN;
	}

	/**
	 * Fills a marina-module, immediate data-update alarm tied to table NAJAVE and this plan's id,
	 * owner and boat, with the message built from the alarm check's template.
	 */
	private AlarmData getAlarmDataForCranePlan(MarinaProxy marinaProxy, AlarmCheck.AlarmCheckType alarmCheckType, Nntopic.TopicType topicType, Najave najave) {
		AlarmData alarmData = new AlarmData();
		alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.MARINA_MASTER.getCode());
		alarmData.setSfalarm(Nnalarm.AlarmType.DATA_UPDATE.getCode());
		alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarmData.setAsociatedTable("NAJAVE");
		alarmData.setAsociatedData(String.valueOf(najave.getId()));
		alarmData.setIdLastnika(najave.getIdLastnika());
		alarmData.setIdPlovila(najave.getIdPlovila());
		alarmData.setUserMessage(getAlarmUserMessageForCranePlan(marinaProxy, alarmCheckType, najave));
		alarmData.setPriority(AlarmPriority.PRIORITY3.getCode());
		alarmData.setTopicType(topicType);
		return alarmData;
	}

	/**
	 * Returns null when the alarm check has no message. The template gets vessel and owner tags
	 * from utilsEJB and plan tags from the view row, which exists because the caller flushed
	 * first.
	 */
	private String getAlarmUserMessageForCranePlan(MarinaProxy marinaProxy, AlarmCheck.AlarmCheckType alarmCheckType, Najave najave) {
		AlarmCheck alarmCheck = utilsEJB.findEntity(AlarmCheck.class, alarmCheckType.getCode());
		if(Objects.isNull(alarmCheck) || StringUtils.isBlank(alarmCheck.getMessage())) {
			return null;
		}
		VNajave vNajave = utilsEJB.findEntity(VNajave.class, najave.getId());
		VPlovila vPlovila = utilsEJB.findEntity(VPlovila.class, najave.getIdPlovila());
		VKupci kupci = utilsEJB.findEntity(VKupci.class, najave.getIdLastnika());
		String message = utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, alarmCheck.getMessage(), vPlovila, kupci);
		message = generateCraneNameFromInstruction(marinaProxy, vNajave, message);
		return message;
	}

	private void doActionsAfterCompletedCranePlanIfNeeded(MarinaProxy marinaProxy, OperationType operationType, Najave najave, String originalCranePlanStatus) {
		if(isCranePlanCompleted(operationType, najave, originalCranePlanStatus)) {
			doActionsAfterCompletedCranePlan(marinaProxy, najave);
		}
	}

	/**
	 * Insert: completed right away counts. Update: counts when the stored status was known, the
	 * new status is set and differs, and the new status is completed. Example: OPEN to COMPLETED
	 * runs the steps, COMPLETED to COMPLETED does not.
	 */
	private boolean isCranePlanCompleted(OperationType operationType, Najave najave, String originalCranePlanStatus) {
		if(operationType.isInsert()) {
			return najave.getNajaveStatus().isCompleted();
		}else if(operationType.isUpdate() && Objects.nonNull(originalCranePlanStatus) && StringUtils.isNotBlank(najave.getStatus()) && 
				!StringUtils.areTrimmedStrEql(originalCranePlanStatus, najave.getStatus())) {
			return najave.getNajaveStatus().isCompleted();
		}
		return false;
	}

	/**
	 * Creates the opposite plan when the planner type asks for one, then queues the completion SMS
	 * when the planner type's flag is set.
	 */
	private void doActionsAfterCompletedCranePlan(MarinaProxy marinaProxy, Najave najave) {
		createOppositeCranePlan(marinaProxy, najave);
		
		VrstaNajave plannerType = utilsEJB.findEntity(VrstaNajave.class, najave.getVrstaNajave());
		if(Objects.nonNull(plannerType) && StringUtils.getBoolFromEngStr(plannerType.getSendSmsOnComplete())) {
			smsTemplateEJB.createAndInsertSmsMessagesOnUserExecution(marinaProxy, NnsmsTemplateType.SmsTemplateType.CRANE_PLAN_COMPLETE.getCode(), najave.getId());
		}
	}

	/**
	 * Runs for back-office users, plans with a boat and completed status, and lifts flagged for
	 * boat movement. A launch service moves the boat to the lift's launch berth; a lift service
	 * moves it to its contract berth at the lift's object.
	 */
	private void performBoatMovementFromNajaveIfNeeded(MarinaProxy marinaProxy, Najave najave) throws CheckException {
		if(!marinaProxy.isMarinaMaster() || Objects.isNull(najave.getIdPlovila()) || !najave.getNajaveStatus().isCompleted()) {
			return;
		}
		Nndvigal lift = utilsEJB.findEntity(Nndvigal.class, najave.getSifraDvigala());
		if(Objects.isNull(lift) || !StringUtils.getBoolFromEngStr(lift.getBoatMovement())) {
			return;
		}
		VrstaNajave plannerType = utilsEJB.findEntity(VrstaNajave.class, najave.getVrstaNajave());
		if(StringUtils.areTrimmedStrEql(getLaunchService(plannerType), najave.getSifraStoritve()) && Objects.nonNull(lift.getLaunchBerth())) {
			tryToPerformBoatMovementForLaunchOperation(marinaProxy, najave, lift.getLaunchBerth());
		}else if(StringUtils.areTrimmedStrEql(getLiftService(plannerType), najave.getSifraStoritve()) && StringUtils.isNotBlank(lift.getLiftObject())) {
			tryToPerformBoatMovementForLiftOperation(marinaProxy, najave, lift.getLiftObject());
		}
	}

	/**
	 * The boat is moved to the launch berth when its unique current reservation is checked in;
	 * otherwise nothing happens.
	 */
	private void tryToPerformBoatMovementForLaunchOperation(MarinaProxy marinaProxy, Najave najave, Long launchBerthId) throws CheckException {
		Rezervac rezervac = rezervacEJB.getUniqueCheckinRezervacFromBoat(marinaProxy, najave.getIdPlovila());
		if(Objects.isNull(rezervac)) {
			return;
		}
		if(rezervac.isCheckin()) {
			rezervacEJB.moveBoatFromBoat(marinaProxy, najave.getIdPlovila(), DateUtils.convertLocalDateToDate(najave.getDatum()), Arrays.asList(launchBerthId));
		}
	}

	/**
	 * Applies to contract reservations only; a temporary exit is closed with a contract return,
	 * any other state with a plain move, both to the contract berth.
	 */
	private void tryToPerformBoatMovementForLiftOperation(MarinaProxy marinaProxy, Najave najave, String liftObject) throws CheckException {
		Rezervac rezervac = rezervacEJB.getUniqueCheckinRezervacFromBoat(marinaProxy, najave.getIdPlovila());
		if(Objects.isNull(rezervac) || !rezervac.isContract()) {
			return;
		}
		Nnprivez contractBerth = getContractBerthForBoatLiftOperationFromNajave(marinaProxy, najave, liftObject);
		if(Objects.isNull(contractBerth)) {
			return;
		}
		if(rezervac.isTemporaryExit()) {
			rezervacEJB.contractReturnFromBoat(marinaProxy, najave.getIdPlovila(), DateUtils.convertLocalDateToDate(najave.getDatum()), Arrays.asList(contractBerth.getIdPrivez()));
		}else {
			rezervacEJB.moveBoatFromBoat(marinaProxy, najave.getIdPlovila(), DateUtils.convertLocalDateToDate(najave.getDatum()), Arrays.asList(contractBerth.getIdPrivez()));
		}
	}

	/**
	 * Takes the first open contract for this boat and owner at the lift's berth object and
	 * location; at most two rows are fetched and the rest ignored.
	 */
	private Nnprivez getContractBerthForBoatLiftOperationFromNajave(MarinaProxy marinaProxy, Najave najave, String liftObject) {
		VPogodbe pogodbeFilterData = new VPogodbe();
		pogodbeFilterData.setNnlocationId(najave.getNnlocationId());
		pogodbeFilterData.setIdPlovila(najave.getIdPlovila());
		pogodbeFilterData.setIdLastnika(najave.getIdLastnika());
		pogodbeFilterData.setNnprivezObjekt(liftObject);
		pogodbeFilterData.setListOpenContracts(true);
		List<VPogodbe> contracts = contractEJB.getVPogodbeFilterResultList(marinaProxy, 0, 2, pogodbeFilterData, null);
		if(Utils.isNullOrEmpty(contracts)) {
			return null;
		}
		VPogodbe firstContract = contracts.get(0);
		return utilsEJB.findEntity(Nnprivez.class, firstContract.getIdPrivez());
	}

	/**
	 * Sets defaults and creation stamps, persists and flushes to get the id, writes the change
	 * log, then updates the waitlist and services. Returns the new id, which callers such as
	 * insertNajavePair pass on to the second plan.
	 */
	@Override
	public Long insertNajave(MarinaProxy marinaProxy, Najave najave) {
		setDefaultNajaveValues(marinaProxy, najave);
		najave.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		najave.setUserKreiranja(marinaProxy.getUser());
		najave.setCreatedFromPortal(StringUtils.getStringFromBoolean(marinaProxy.isMarinaMasterPortal()));
		insertNajaveAndSetDefaultValuesAfterInsert(marinaProxy, najave);
		insertAdditionalDataAfterNajaveInsert(marinaProxy, najave);
		return najave.getId();
	}
	
	@Override
	public void setDefaultNajaveValues(MarinaProxy marinaProxy, Najave najave) {
		// Defaults fill blanks only: crane planner type, open status, the proxy's location or the
		// default one, and the planner type's lift when it exists.
		if(StringUtils.isBlank(najave.getVrstaNajave())) {																								//// default value for vrstaNajave
			najave.setVrstaNajave(VrstaNajaveType.CRANE.getCode());
		}
		if(StringUtils.isBlank(najave.getStatus())) {
			najave.setStatus(NnajaveStatus.NajaveStatus.OPEN.getCode());
		}
		if(Objects.isNull(najave.getNnlocationId())) {
			najave.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if(StringUtils.isBlank(najave.getSifraDvigala())) {
			VrstaNajave plannerType = utilsEJB.findEntity(VrstaNajave.class, najave.getVrstaNajave());
			Nndvigal lift = utilsEJB.findEntity(Nndvigal.class, Objects.nonNull(plannerType) ? plannerType.getLiftCode() : null);
			if(Objects.nonNull(lift)) {
				najave.setSifraDvigala(lift.getSifra());
				najave.setIdDvigala(lift.getId());
			}
		}
	}

	/**
	 * The flush gives the plan its id and row before the comment builder reads the view by id and
	 * before the change log records the entity.
	 */
	private void insertNajaveAndSetDefaultValuesAfterInsert(MarinaProxy marinaProxy, Najave najave) {
		em.persist(najave);
		em.flush();
		setDefaultNajaveValuesAfterInsert(marinaProxy, najave);
		actEJB.writeTableChange(ActSfact.INSERT, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy), CommonUtils.getUserFromProxyOrDefault(marinaProxy), najave);
	}
	
	/**
	 * Runs after insert because the comment is built from the stored view row. Example: generated
	 * text "Lift A 09:00" and a user comment "bring keys" give "Lift A 09:00, bring keys" when the
	 * builder is forced.
	 */
	private void setDefaultNajaveValuesAfterInsert(MarinaProxy marinaProxy, Najave najave) {
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_CRANE_COMMENT_AUTO_GENERATION, false) && (StringUtils.isBlank(najave.getKomentar()) || najave.isForceCommentBuilder())) {
			String komentar = createAutoGeneratedCommentFromNajave(marinaProxy, najave);
			if(najave.isForceCommentBuilder() && !StringUtils.isBlank(najave.getKomentar())) {
				komentar += ", " + najave.getKomentar();
			}
			najave.setKomentar(komentar);
		}
	}
	
	/**
	 * The crane's own name instruction wins over the marina setting, then vessel, owner and plan
	 * tags are filled in two passes.
	 */
	private String createAutoGeneratedCommentFromNajave(MarinaProxy marinaProxy, Najave najave) {
		VNajave vNajave = utilsEJB.findEntity(VNajave.class, najave.getId());
		VPlovila vPlovila = utilsEJB.findEntity(VPlovila.class, najave.getIdPlovila());
		VKupci kupci = utilsEJB.findEntity(VKupci.class, najave.getIdLastnika());
		Nndvigal lift = utilsEJB.findEntity(Nndvigal.class, najave.getSifraDvigala());
		String craneNameBuildInstruction = (Objects.nonNull(lift) && StringUtils.isNotBlank(lift.getNameBuildInstruction())) ? lift.getNameBuildInstruction() : settingsEJB.getCraneNameBuildInstruction(false);
		String customName = utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, craneNameBuildInstruction, vPlovila, kupci);
		return generateCraneNameFromInstruction(marinaProxy, vNajave, customName);
	}
	
	/**
	 * A plan made from a waitlist entry marks it completed. Selected services are stored, and
	 * portal orders also get open services when the planner type asks for them.
	 */
	private void insertAdditionalDataAfterNajaveInsert(MarinaProxy marinaProxy, Najave najave) {
		if(Objects.nonNull(najave.getIdWaitlist())) {
			waitlistEJB.updateWaitlistStatus(marinaProxy, najave.getIdWaitlist(), WaitlistStatus.Status.COMPLETED);
		}
		najaveServiceEJB.insertServicesForNajave(marinaProxy, najave.getId(), najave.getSelectedServices());
		VrstaNajave vrstaNajave = utilsEJB.findEntity(VrstaNajave.class, najave.getVrstaNajave());
		if(marinaProxy.isMarinaMasterPortal() && Objects.nonNull(vrstaNajave) && StringUtils.getBoolFromEngStr(vrstaNajave.getCreateServices())) {
			najaveServiceEJB.createOpenServicesForNajave(marinaProxy, najave);
		}
	}

	/**
	 * Stamps the change time from the database and the proxy's user before handing the entity to
	 * utilsEJB.
	 */
	@Override
	public void updateNajave(MarinaProxy marinaProxy, Najave najave) {
		najave.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		najave.setUserSpremembe(marinaProxy.getUser());
		utilsEJB.updateEntity(marinaProxy, najave);
	}

	/**
	 * A delete keeps the row and changes its planner type to the delete type; the searches and
	 * getAllCranePlansByIdRezervac treat that type as deleted. The caller's send flags are copied
	 * onto the loaded row so the alarm and email choices follow the caller.
	 */
	@Override
	public void deleteNajave(MarinaProxy marinaProxy, Najave najave) {
		Najave najaveToDelete = utilsEJB.findEntity(Najave.class, najave.getId());
		if(Objects.isNull(najaveToDelete)) {
			return;
		}
		najaveToDelete.setVrstaNajave(VrstaNajaveType.CRANE_DELETE.getCode());
		najaveToDelete.setSendEmail(najave.getSendEmail());
		najaveToDelete.setSendNotification(najave.getSendNotification());
		updateNajave(marinaProxy, najaveToDelete);
		
		najaveServiceEJB.reverseOpenServicesForNajave(marinaProxy, najaveToDelete);
		// The reservation id is read from the argument, not the loaded row, so a caller can clear
		// it to stop a second reversal.
		if(Objects.nonNull(najave.getIdRezervac())) {
			rezervacEJB.doReversalOnRezervacWithoutCheck(marinaProxy, utilsEJB.findEntity(Rezervac.class, najave.getIdRezervac()), RezervacStornoType.REGULAR.getCode(), null, true);
		}
		// Flushed so the alarm message built next reads the stored, deleted state.
		em.flush();
		createAlarmOnNajaveIfNeeded(marinaProxy, OperationType.DELETE, najaveToDelete);
		if(marinaProxy.isMarinaMaster() && Utils.getPrimitiveFromBoolean(najaveToDelete.getSendEmail())) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.CRANE_PLAN_DELETE.getCode(), najave.getId());
		}else if(marinaProxy.isMarinaMasterPortal()) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.PORTAL_CRANE_ORDER_DELETE.getCode(), najave.getId());
		}
	}

	@Override
	public void deleteNajave(MarinaProxy marinaProxy, Najave najave, boolean deleteAlsoOppositePlan) {
		// The opposite plan is looked up before this plan is deleted.
		Najave oppositeCranePlan = deleteAlsoOppositePlan ? getOppositeCranePlan(najave) : null;
		deleteNajave(marinaProxy, najave);
		if(Objects.nonNull(oppositeCranePlan) && !oppositeCranePlan.isDeleted()) {
			// The send flags and the cleared reservation go on a new Najave built from the
			// opposite plan; deleteNajave then loads the stored row by its id.
			Najave oppositeCranePlanToDelete = new Najave(oppositeCranePlan);
			oppositeCranePlanToDelete.setSendEmail(najave.getSendEmail());
			oppositeCranePlanToDelete.setSendNotification(najave.getSendNotification());
			// A reservation shared by both plans was already reversed with this plan.
			if(Objects.equals(oppositeCranePlan.getIdRezervac(), najave.getIdRezervac())) {
				oppositeCranePlanToDelete.setIdRezervac(null);
			}
			deleteNajave(marinaProxy, oppositeCranePlanToDelete);
		}
	}

	/**
	 * The first plan is saved before the second gets its idDvig, so its id exists and its flushed
	 * row takes part in the second plan's overlap check. A failing check on the second plan throws
	 * after the first was written in this transaction. Returns the first plan's id.
	 */
	@Override
	public Long insertNajavePair(MarinaProxy marinaProxy, Najave firstNajaveInPair, Najave secondNajaveInPair) throws IrmException {
		checkAndInsertOrUpdateNajave(marinaProxy, firstNajaveInPair);
		secondNajaveInPair.setIdDvig(firstNajaveInPair.getId());
		em.flush();
		checkAndInsertOrUpdateNajave(marinaProxy, secondNajaveInPair);
		return firstNajaveInPair.getId();
	}
	
	@Override
	public void insertNajavePairWithEmailSend(MarinaProxy marinaProxy, Najave firstNajaveInPair, Najave secondNajaveInPair) throws IrmException {
		// Emails, SMS and the alarm are queued for the first plan of the pair alone.
		insertNajavePair(marinaProxy, firstNajaveInPair, secondNajaveInPair);
		insertEmailAndSmsAndAlarmOnPortalCraneOrderIfNeeded(marinaProxy, firstNajaveInPair);
	}

	/**
	 * Portal orders queue the order email and SMS, and an alarm when the plan falls inside the
	 * planner type's alarm window.
	 */
	private void insertEmailAndSmsAndAlarmOnPortalCraneOrderIfNeeded(MarinaProxy marinaProxy, Najave najave) {
		if(marinaProxy.isMarinaMasterPortal()) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.PORTAL_CRANE_ORDER.getCode(), najave.getId());
			smsTemplateEJB.createAndInsertSmsMessagesOnUserExecution(marinaProxy, NnsmsTemplateType.SmsTemplateType.PORTAL_CRANE_ORDER.getCode(), najave.getId());
			if(shouldAlarmBeCreatedForCrane(najave)) {
				createAlarmOnNajave(marinaProxy, OperationType.INSERT, najave);
			}
		}
	}

	/**
	 * No alarm for plans dated after today plus the planner type's offset. Example: offset 2 on
	 * day 1 alarms for a plan on day 3 but not day 4; no offset or no plan date means an alarm.
	 */
	private boolean shouldAlarmBeCreatedForCrane(Najave najave) {
		VrstaNajave cranePlannerType = utilsEJB.findEntity(VrstaNajave.class, najave.getVrstaNajave());
		if(Objects.nonNull(cranePlannerType) && Objects.nonNull(cranePlannerType.getAlarmCheckOffset()) && Objects.nonNull(najave.getDatum())) {
			LocalDate alarmOffsetDate = utilsEJB.getCurrentDBLocalDate().plusDays(cranePlannerType.getAlarmCheckOffset().intValue());
			if(najave.getDatum().isAfter(alarmOffsetDate)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void insertNajaveWithEmailSend(MarinaProxy marinaProxy, Najave najave) throws IrmException {
		checkAndInsertOrUpdateNajave(marinaProxy, najave);
		insertEmailAndSmsAndAlarmOnPortalCraneOrderIfNeeded(marinaProxy, najave);
	}

	@Override
	public NnNoworktime getNnNoworktimeByNullDay() {		
		// Returns the first row found by this named query, or null.
		TypedQuery<NnNoworktime> query = em.createNamedQuery("NnNoworktime.getAllByNullDay", NnNoworktime.class);
		return QueryUtils.getFirstResultOrNull(query);
		
	}
	
	@Override
	public NnNoworktime getNnNoworktimeByDay(LocalDate day) {
		// First non-work row for the day, or null when there is none.
		TypedQuery<NnNoworktime> query = em.createNamedQuery("NnNoworktime.getAllByDay", NnNoworktime.class);
		query.setParameter("day", day);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public boolean isNonworkingDay(LocalDate day) {
		// A row whose work times are set marks a shortened day, which this check does not treat as
		// non-working.
		NnNoworktime worktime = getNnNoworktimeByDay(day);
		if (worktime != null) {
			if (worktime.getWorkfrom() == null && worktime.getWorkto() == null) {
				if (worktime.getWorkfrom() == null && worktime.getWorkto() == null) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean doesAnyCranePlanExistsForWorkOrder(MarinaProxy marinaProxy, Long idDn) {
		// Uses the view count with the work-order filter; true when one or more active plans
		// match.
		if(getVNajaveFilterResultsCount(marinaProxy, getCraneFilterDataForWorkOrder(idDn)) > 0L) {
			return true;
		}
		return false;
	}
	
	/**
	 * The id may point to a work order or to an offer; offers are matched through ponudba. For a
	 * missing or unknown record, a null id becomes 0 so the idDn clause is still added instead of
	 * matching every plan.
	 */
	private VNajave getCraneFilterDataForWorkOrder(Long idDn) {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, idDn);
		VNajave najaveFilterData = new VNajave();
		najaveFilterData.setShowOnlyActive(true);
		if(Objects.nonNull(workOrder) && workOrder.getWorkOrderType().isWorkOrder()) {
			najaveFilterData.setIdDn(idDn);
		}else if(Objects.nonNull(workOrder) && workOrder.getWorkOrderType().isOffer()) {
			najaveFilterData.setPonudba(idDn);
		}else {
			najaveFilterData.setIdDn(NumberUtils.zeroIfNull(idDn));
		}
		return najaveFilterData;
	}

	@Override
	public Long getCranePlanIdForWorkOrder(MarinaProxy marinaProxy, Long idDn) {
		// Reads at most two rows and returns the first id, in the view query's default order.
		List<VNajave> resultList = getVNajaveFilterResultList(marinaProxy, 0, 2, getCraneFilterDataForWorkOrder(idDn), null);
		return Utils.isNotNullOrEmpty(resultList) ? resultList.get(0).getIdNajave() : null;
	}

	@Override
	public Najave getCranePlanByIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		// First plan linked to the questionnaire answer, or null.
		TypedQuery<Najave> query = em.createNamedQuery("Najave.getAllByIdQuestionnaireAnswerMaster", Najave.class);
		query.setParameter("idQuestionnaireAnswerMaster", idQuestionnaireAnswerMaster);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Najave getOppositeCranePlan(Najave cranePlan) {
		// A second plan finds its first through idDvig; a first plan searches for plans whose
		// idDvig is its id and takes the first. Returns null when there is none, and deleted plans
		// are returned too.
		if(Objects.isNull(cranePlan)) {
			return null;
		}
		if(Objects.nonNull(cranePlan.getIdDvig())) {
			return utilsEJB.findEntity(Najave.class, cranePlan.getIdDvig());
		}
		List<Najave> oppositeCranePlans = getCranePlansByIdDvig(cranePlan.getId());
		return Utils.isNotNullOrEmpty(oppositeCranePlans) ? oppositeCranePlans.get(0) : null;
	}
	
	/**
	 * Every plan whose idDvig points to the given id.
	 */
	private List<Najave> getCranePlansByIdDvig(Long idDvig){
		TypedQuery<Najave> query = em.createNamedQuery("Najave.getAllByIdDvig", Najave.class);
		query.setParameter("idDvig", idDvig);
		return query.getResultList();
	}

	/**
	 * Creates the return plan for a completed plan when its planner type names an opposite type
	 * and has the create flag. Nothing is made for a second plan or when a pair already exists.
	 */
	@Override
	public void createOppositeCranePlan(MarinaProxy marinaProxy, Najave cranePlan) {
		VrstaNajave plannerType = utilsEJB.findEntity(VrstaNajave.class, cranePlan.getVrstaNajave());
		if(Objects.isNull(plannerType) || StringUtils.isBlank(plannerType.getOppositePlannerType()) || !StringUtils.getBoolFromEngStr(plannerType.getCreateOppositePlan())) {
			return;
		}
		if(Objects.nonNull(cranePlan.getIdDvig()) || Objects.nonNull(getOppositeCranePlan(cranePlan))) {
			return;
		}
		
		// The new plan copies boat, owner and location, links back through idDvig and gets the
		// mapped service; date and time stay empty.
		Najave oppositePlan = new Najave();
		oppositePlan.setVrstaNajave(plannerType.getOppositePlannerType());
		oppositePlan.setIdPlovila(cranePlan.getIdPlovila());
		oppositePlan.setIdLastnika(cranePlan.getIdLastnika());
		oppositePlan.setNnlocationId(cranePlan.getNnlocationId());
		oppositePlan.setIdDvig(cranePlan.getId());
		oppositePlan.setSifraStoritve(getOppositeCranePlanServiceCode(plannerType, cranePlan.getSifraStoritve()));
		
		// The crane is copied when the opposite planner type can use the same lift; otherwise the
		// crane fields stay blank and setDefaultNajaveValues fills them.
		List<Nndvigal> oppositePlannerTypeLifts = liftEJB.getLiftsOnLocationForPlannerType(marinaProxy, oppositePlan.getNnlocationId(), oppositePlan.getVrstaNajave());
		if(StringUtils.isNotBlank(cranePlan.getSifraDvigala()) && oppositePlannerTypeLifts.stream().anyMatch(l1 -> StringUtils.areTrimmedStrEql(l1.getSifra(), cranePlan.getSifraDvigala()))) {
			oppositePlan.setIdDvigala(cranePlan.getIdDvigala());
			oppositePlan.setSifraDvigala(cranePlan.getSifraDvigala());
		}
		
		// Inserted directly, without checkNajave, since the plan has no date or time yet.
		insertNajave(marinaProxy, oppositePlan);
	}

	/**
	 * Order of choice: the service's own opposite service, then the lift and launch services
	 * swapped, then the opposite planner type's default service. Example: a plan with the lift
	 * service gets the launch service.
	 */
	@Override
	public String getOppositeCranePlanServiceCode(VrstaNajave plannerType, String serviceCode) {
		MNnstomar service = utilsEJB.findEntity(MNnstomar.class, serviceCode);
		if(Objects.nonNull(service) && StringUtils.isNotBlank(service.getCraneOppositeService())) {						//// first use the opposite crane service set on the service
			return service.getCraneOppositeService();
		}
		
		String liftServiceCode = getLiftService(plannerType);
		String launchServiceCode = getLaunchService(plannerType);
		if(StringUtils.areTrimmedUpperStrEql(serviceCode, liftServiceCode)) {
			return launchServiceCode;
		}else if(StringUtils.areTrimmedUpperStrEql(serviceCode, launchServiceCode)) {
			return liftServiceCode;
		}
		
		VrstaNajave opositePlannerType = utilsEJB.findEntity(VrstaNajave.class, plannerType.getOppositePlannerType());
		return Objects.nonNull(opositePlannerType) ? opositePlannerType.getDefaultService() : null;					//// finally use default service for opposite planner type
	}
	
	/**
	 * The planner type's lift service wins over the marina setting; a null planner type uses the
	 * setting.
	 */
	private String getLiftService(VrstaNajave plannerType) {
		if(Objects.nonNull(plannerType) && StringUtils.isNotBlank(plannerType.getLiftService())) {
			return plannerType.getLiftService();
		}
		return settingsEJB.getCraneLiftService(false);
	}
	
	/**
	 * Resolves the planner type by code and falls back to the marina setting as the overload does.
	 */
	private String getLaunchService(String vrstaNajave) {
		VrstaNajave plannerType = utilsEJB.findEntity(VrstaNajave.class, vrstaNajave);
		return getLaunchService(plannerType);
	}
	
	private String getLaunchService(VrstaNajave plannerType) {
		if(Objects.nonNull(plannerType) && StringUtils.isNotBlank(plannerType.getLaunchService())) {
			return plannerType.getLaunchService();
		}
		return settingsEJB.getCraneLaunchService(false);
	}

	/**
	 * Picks a service from the boat's current berth object: the object's own crane service,
	 * otherwise the lift service when the object type is sea and the launch service for any other
	 * type. A missing boat or object gives null.
	 */
	@Override
	public String getDefaultCraneServiceForBoat(String vrstaNajave, Long idPlovila) {
		Plovila boat = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(Objects.isNull(boat)) {
			return null;
		}
		// A null object code is turned into an empty string before the lookup.
		Nnobjekt temporaryBerthObject = utilsEJB.findEntity(Nnobjekt.class, StringUtils.emptyIfNull(boat.getTrenutniObjektPriveza()));
		if(Objects.nonNull(temporaryBerthObject)) {
			if(StringUtils.isNotBlank(temporaryBerthObject.getCraneService())) {
				return temporaryBerthObject.getCraneService();
			}
			VrstaNajave plannerType = utilsEJB.findEntity(VrstaNajave.class, vrstaNajave);
			if(StringUtils.areTrimmedUpperStrEql(temporaryBerthObject.getObjectType(), NnobjektObjectType.SEA.getCode())) {
				return getLiftService(plannerType);
			}
			return getLaunchService(plannerType);
		}
		return null;
	}
	
	/**
	 * Earliest operating start across the planner types. A null result from one type is skipped
	 * once a value is set, but a null can be replaced by a later value. Example: 08:00, 07:30 and
	 * 09:00 give 07:30. An empty list gives null.
	 */
	@Override
	public LocalTime getEarliestCraneOperatingTimeFromForPlannerTypes(List<String> plannerTypes) {
		LocalTime earliestOperatingTimeFrom = null;
		for(String plannerType : plannerTypes) {
			LocalTime operatingTimeFrom = getCraneOperatingTimeFrom(plannerType);
			if(Objects.isNull(earliestOperatingTimeFrom) || 
					(Objects.nonNull(operatingTimeFrom) && operatingTimeFrom.isBefore(earliestOperatingTimeFrom))) {
				earliestOperatingTimeFrom = operatingTimeFrom;
			}
		}
		return earliestOperatingTimeFrom;
	}
	
	/**
	 * Latest operating end across the planner types, mirror of the earliest-start method; an empty
	 * list gives null.
	 */
	@Override
	public LocalTime getLatestCraneOperatingTimeToForPlannerTypes(List<String> plannerTypes) {
		LocalTime latestOperatingTimeTo = null;
		for(String plannerType : plannerTypes) {
			LocalTime operatingTimeTo = getCraneOperatingTimeTo(plannerType);
			if(Objects.isNull(latestOperatingTimeTo) || 
					(Objects.nonNull(operatingTimeTo) && operatingTimeTo.isAfter(latestOperatingTimeTo))) {
				latestOperatingTimeTo = operatingTimeTo;
			}
		}
		return latestOperatingTimeTo;
	}

	/**
	 * Time unit from the service, then the planner type, then the marina setting.
	 */
	@Override
	public Najave.TimeUnit getTimeUnit(String plannerType, String serviceCode) {
		MNnstomar service = utilsEJB.findEntity(MNnstomar.class, serviceCode);
		if(Objects.nonNull(service) && StringUtils.isNotBlank(service.getCraneTimeUnit())) {
			return Najave.TimeUnit.fromCode(service.getCraneTimeUnit());
		}
		VrstaNajave vrstaNajave = utilsEJB.findEntity(VrstaNajave.class, plannerType);
		if(Objects.nonNull(vrstaNajave) && StringUtils.isNotBlank(vrstaNajave.getTimeUnit())) {
			return Najave.TimeUnit.fromCode(vrstaNajave.getTimeUnit());
		}
		return Najave.TimeUnit.fromCode(settingsEJB.getCraneTimeUnit(false));
	}
	
	/**
	 * Smallest slot length among the planner types, ignoring service units; an empty list gives
	 * null.
	 */
	@Override
	public Integer getSmallestTimeUnitMinutesForPlannerTypes(List<String> plannerTypes) {
		Integer smallestTimeUnitValue = null;
		for(String plannerType : plannerTypes) {
			Integer timeUnitValue = getTimeUnit(plannerType, null).getMinutes();
			if(Objects.isNull(smallestTimeUnitValue) || timeUnitValue.intValue() < smallestTimeUnitValue.intValue()) {
				smallestTimeUnitValue = timeUnitValue;
			}
		}
		return smallestTimeUnitValue;
	}

	/**
	 * Minutes from now before which today's slots are closed: planner type value, then the marina
	 * setting.
	 */
	@Override
	public Integer getCraneTimeOffsetForTodayOrders(String plannerType) {
		VrstaNajave vrstaNajave = utilsEJB.findEntity(VrstaNajave.class, plannerType);
		if(Objects.nonNull(vrstaNajave) && Objects.nonNull(vrstaNajave.getTimeOffset())) {
			return vrstaNajave.getTimeOffset();
		}
		return settingsEJB.getCraneTimeOffsetForTodayOrders(false);
	}

	/**
	 * End time of a slot that starts at date, one time unit later.
	 */
	@Override
	public Date addMinutesToDateByTimeUnitFromSettings(String plannerType, String serviceCode, Date date) {
		Najave.TimeUnit timeUnit = getTimeUnit(plannerType, serviceCode);
		return addMinutesToDateByTimeUnit(timeUnit, date);
	}
	
	/**
	 * With the colour priority setting the listed sources are tried in order; without it a fixed
	 * order is used. A blank foreground is filled from the owner situation.
	 */
	@Override
	public ColorRGBData getColorDataForCrane(MarinaProxy marinaProxy, VNajave crane) {
		String colorPrioritySetting = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CRANE_COLOR_PRIORITY, false);
		ColorRGBData colorRGBData = null;
		if(StringUtils.isNotBlank(colorPrioritySetting)) {
			colorRGBData = getColorDataForCraneFromColorPrioritySetting(colorPrioritySetting, crane);
		}else {
			colorRGBData = getColorDataForCraneFromPredifinedPriorities(crane);
		}
		if(Objects.isNull(colorRGBData)) {
			colorRGBData = new ColorRGBData();
		}
		if(StringUtils.isBlank(colorRGBData.getForegroundColorCSV())) {
			colorRGBData.setForegroundColorCSV(getDefaultForegroundColorForCrane(marinaProxy, crane));
		}
		return colorRGBData;
	}
	
	private ColorRGBData getColorDataForCraneFromColorPrioritySetting(String colorPrioritySetting, VNajave crane) {
		// Semicolons and commas both separate entries. Example: "STATUS;CRANE" tries the status
		// colour first, then the crane colour, and the first source with a value wins; null when
		// none has one.
		String[] colorPriorities = colorPrioritySetting.replaceAll(";", ",").split(",");
		for(String colorPriorityStr : colorPriorities) {
			Najave.ColorPriority colorPriority = Najave.ColorPriority.fromCode(colorPriorityStr);
			if(colorPriority.isStatus() && StringUtils.isNotBlank(crane.getStatusColor())) {
				return new ColorRGBData(crane.getStatusColor(), crane.getStatusTextColor());
			}
			if(colorPriority.isCrane() && StringUtils.isNotBlank(crane.getNndvigalColor())) {
				ColorRGBData colorData = new ColorRGBData();
				colorData.setBackgroundColorCSV(crane.getNndvigalColor());
				return colorData;
			}
			if(colorPriority.isService()) {
				ColorRGBData colorFromService = geColorDateForCraneFromCraneService(crane);
				if(Objects.nonNull(colorFromService)) {
					return colorFromService;
				}
			}
		}
		return null;
	}
	
	/**
	 * Fixed order: the configured completed colour for completed plans, then the crane colour,
	 * then the service colour.
	 */
	private ColorRGBData getColorDataForCraneFromPredifinedPriorities(VNajave crane) {
		if(crane.isStatusCompleted()) {
			ColorRGBData colorData = new ColorRGBData();
			colorData.setBackgroundColorCSV(Utils.getCommaSeparatedStringFromStringArray(Config.COLOR_CRANE_STATUS_COMPLETED));
			return colorData;
		}
		if(StringUtils.isNotBlank(crane.getNndvigalColor())){
			ColorRGBData colorData = new ColorRGBData();
			colorData.setBackgroundColorCSV(crane.getNndvigalColor());
			return colorData;
		}
		return geColorDateForCraneFromCraneService(crane);
	}

	/**
	 * Background from the service colour, or null when the service has none.
	 */
	private ColorRGBData geColorDateForCraneFromCraneService(VNajave crane) {
		ColorRGBData colorData = null;
		if(StringUtils.isNotBlank(crane.getServiceColor())){
			colorData = new ColorRGBData();
			colorData.setBackgroundColorCSV(crane.getServiceColor());
			return colorData;
		}
		return colorData;
	}

	/**
	 * Red when the owner has an alarm situation, blue-violet when the work order has an owner
	 * signature, otherwise black.
	 */
	private String getDefaultForegroundColorForCrane(MarinaProxy marinaProxy, VNajave crane) {
		if(kupciEJB.doesOwnerHaveAnyAlarmSituationForColoring(marinaProxy, crane.getIdLastnika(), crane.getOwnerNegativeBalance(), crane.getOwnerOverdueInvoices())) {
			return Utils.getCommaSeparatedStringFromStringArray(Const.COLOR_RED);
		}else if(Objects.nonNull(crane.getmDeNaIdOwnerSignature())) {
			return Utils.getCommaSeparatedStringFromStringArray(Const.COLOR_BLUEVIOLET);
		}else {
			return Utils.getCommaSeparatedStringFromStringArray(Const.COLOR_BLACK);
		}
	}

	/**
	 * Replaces each plan and work-order tag in the instruction with the row's value, formatting
	 * dates and numbers with the marina locale. A null row is replaced by an empty view, so its
	 * tags get null values.
	 */
	@Override
	public String generateCraneNameFromInstruction(MarinaProxy marinaProxy, VNajave najave, String buildInstruction) {
		if(najave == null) {
			najave = new VNajave();
		}
		String craneName = new String(buildInstruction);
		craneName = StringUtils.replaceString(craneName, Najave.NajaveInstructionTag.CRANE_NAME.getCode(), najave.getNndvigalOpis());
		craneName = StringUtils.replaceStringWithLocalDate(craneName, Najave.NajaveInstructionTag.CRANE_DATE.getCode(), najave.getDatum(), marinaProxy.getLocale());
		craneName = StringUtils.replaceStringWithLocalDateTime(craneName, Najave.NajaveInstructionTag.CRANE_TIME_FROM.getCode(), najave.getDatumOd());
		craneName = StringUtils.replaceStringWithLocalDateTime(craneName, Najave.NajaveInstructionTag.CRANE_TIME_TO.getCode(), najave.getDatumDo());
		craneName = StringUtils.replaceString(craneName, Najave.NajaveInstructionTag.CRANE_COMMENT.getCode(), najave.getKomentar());
		craneName = StringUtils.replaceString(craneName, Najave.NajaveInstructionTag.CRANE_INSTRUCTION.getCode(), najave.getNavodilo());
		craneName = StringUtils.replaceString(craneName, Najave.NajaveInstructionTag.CRANE_MARINA.getCode(), najave.getMarina());
		craneName = StringUtils.replaceString(craneName, Najave.NajaveInstructionTag.CRANE_BERTH.getCode(), najave.getBerth());
		craneName = StringUtils.replaceStringWithNumber(craneName, Najave.NajaveInstructionTag.CRANE_QUANTITY.getCode(), najave.getQuantity(), marinaProxy.getLocale());
		craneName = StringUtils.replaceString(craneName, Najave.NajaveInstructionTag.CRANE_SIZE_OF_FILL.getCode(), najave.getSizeOfFill());
		craneName = StringUtils.replaceString(craneName, Najave.NajaveInstructionTag.CRANE_FILL_LOCATION.getCode(), najave.getFillLocation());
		craneName = StringUtils.replaceString(craneName, Najave.NajaveInstructionTag.CRANE_SERVICE_CODE.getCode(), najave.getSifraStoritve());
		craneName = StringUtils.replaceString(craneName, Najave.NajaveInstructionTag.CRANE_SERVICE_DESCRIPTION.getCode(), najave.getStoritev());
		craneName = StringUtils.replaceString(craneName, Najave.NajaveInstructionTag.CRANE_STATUS_CODE.getCode(), najave.getStatus());
		craneName = StringUtils.replaceString(craneName, Najave.NajaveInstructionTag.CRANE_STATUS_DESCRIPTION.getCode(), najave.getStatusOpis());
		craneName = StringUtils.replaceString(craneName, Najave.NajaveInstructionTag.CRANE_BOAT_CONTACT_NAMES.getCode(), najave.getBoatContactNames());
		craneName = StringUtils.replaceStringWithLocalDate(craneName, MDeNa.MDeNaInstructionTag.WORK_ORDER_DATE.getCode(), najave.getmDeNaDatumDn(), marinaProxy.getLocale());
		craneName = StringUtils.replaceStringWithLocalDate(craneName, MDeNa.MDeNaInstructionTag.WORK_ORDER_CLOSURE_DATE.getCode(), najave.getmDeNaTerminDo(), marinaProxy.getLocale());
		craneName = StringUtils.replaceString(craneName, MDeNa.MDeNaInstructionTag.WORK_ORDER_NUMBER.getCode(), najave.getmDeNaStevilka());
		craneName = StringUtils.replaceString(craneName, MDeNa.MDeNaInstructionTag.WORK_ORDER_COMMENT.getCode(), najave.getmDeNaKomentar());
		return craneName;
	}

	@Override
	public void createAlarmsForAllCranePlans(MarinaProxy marinaProxy, AlarmCheck alarmCheck) {
		// Picks plans of the alarm check's planner type, or the crane type, that start between now
		// and now plus the tolerance minutes, 30 when none is set. Each gets a reminder alarm and
		// is marked sent, so the next run skips it.
		LocalDateTime dateNow = utilsEJB.getCurrentDBLocalDateTime();
		int numMinutesBeforeAlarm = Objects.nonNull(alarmCheck.getPeriodTolerance()) ? alarmCheck.getPeriodTolerance().intValue() : 30;
		String plannerType = StringUtils.isNotBlank(alarmCheck.getType()) ? alarmCheck.getType() : VrstaNajaveType.CRANE.getCode();
		
		LocalDateTime dateFilterFrom = dateNow;
		LocalDateTime dateFilterTo = dateNow.plusMinutes(numMinutesBeforeAlarm);
		List<Najave> cranePlans = getAllCranePlansBetweenDateRangeWithoutReminders(plannerType, dateFilterFrom, dateFilterTo);
		for(Najave cranePlan : cranePlans) {
			AlarmData alarmData = getAlarmDataForCranePlan(marinaProxy, AlarmCheck.AlarmCheckType.CRANE_PLAN_REMINDER, Nntopic.TopicType.CRANE_PLAN_REMINDER, cranePlan);
			alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.CRANE_PLAN_REMINDER, alarmData);
			cranePlan.setReminderSent(YesNoKey.YES.engVal());
			updateNajave(marinaProxy, cranePlan);
		}
	}
	
	private List<Najave> getAllCranePlansBetweenDateRangeWithoutReminders(String vrstaNajave, LocalDateTime dateFromFilter, LocalDateTime dateToFilter){
		TypedQuery<Najave> query = em.createNamedQuery("Najave.getAllByPlannerTypeAndStartDateRangeWithoutReminderSent", Najave.class);
		query.setParameter("vrstaNajave", vrstaNajave);
		query.setParameter("dateFromFilter", dateFromFilter);
		query.setParameter("dateToFilter", dateToFilter);
		return query.getResultList();
	}

	@Override
	public Najave getNajaveByIdHash(String idHash) {
		// First plan with the given hash, or null.
		TypedQuery<Najave> query = em.createNamedQuery("Najave.getAllByIdHash", Najave.class);
		query.setParameter("idHash", idHash);
		List<Najave> najaveList = query.getResultList();
		if(!Utils.isNullOrEmpty(najaveList) && najaveList.size() != 0) {
			return najaveList.get(0);
		}
		return null;
	}

	/**
	 * Saves one plan per step from datumOd until the period end, each through the full save path
	 * and tied to a new period row. Example: weekly from day 1 09:00 with period end day 15 saves
	 * day 1 and day 8; day 15 09:00 is not before day 15 00:00, so the end day is left out.
	 */
	@Override
	public void checkAndInsertPeriodicNajave(MarinaProxy marinaProxy, Najave najaveTaskParameter) throws CheckException, IrmException {
		checkPeriodicNajave(marinaProxy, najaveTaskParameter);
		
		LocalDateTime najaveDateFrom = najaveTaskParameter.getDatumOd();
		LocalDateTime najaveDateTo = najaveTaskParameter.getDatumDo();
		LocalDateTime periodDateTo =  najaveTaskParameter.getPeriodDateTo().atStartOfDay();
		MaintenanceTaskPeriod.FrequencyType frequencyType = MaintenanceTaskPeriod.FrequencyType.fromCode(najaveTaskParameter.getFrequency());
		
		NajavePeriod najavePeriod = createAndInsertNajavePeriod(marinaProxy, najaveDateFrom.toLocalDate(), periodDateTo.toLocalDate(), frequencyType);
		
		while (najaveDateFrom.isBefore(periodDateTo)) {
			Najave najave = new Najave(najaveTaskParameter);
			najave.setId(null);
			// The plan's day follows each generated start.
			najave.setDatum(najaveDateFrom.toLocalDate().atStartOfDay().toLocalDate());
			najave.setDatumOd(najaveDateFrom);
			najave.setDatumDo(najaveDateTo);
			checkAndInsertNajaveAndPeriodDetail(marinaProxy, najave, najavePeriod.getIdNajavePeriod());
			// Start and end move by the same step; a null end stays null.
			najaveDateFrom = incrementDateTimeByFrequencyType(najaveDateFrom, frequencyType);
			najaveDateTo = Objects.isNull(najaveDateTo) ? null : incrementDateTimeByFrequencyType(najaveDateTo, frequencyType);
		}
	}
	
	@Override
	public Boolean isCranePlanPeriodic(Long idNajave) {
		// A null id counts as not periodic.
		if(Objects.isNull(idNajave)) {
			return false;
		}
		TypedQuery<Long> query = em.createNamedQuery(NajavePeriodDetail.QUERY_NAME_COUNT_ALL_BY_ID_NAJAVE, Long.class);
		query.setParameter("idNajave", idNajave);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0;
	}

	@Override
	public NajavePeriod getCranePlanPeriodForCranePlan(Long idNajave) {
		// First period that holds the given plan, or null.
		TypedQuery<NajavePeriod> query = em.createNamedQuery(NajavePeriod.QUERY_NAME_GET_ALL_BY_ID_NAJAVE, NajavePeriod.class);
		query.setParameter("idNajave", idNajave);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Every plan of the period the given plan belongs to is deleted the way a single plan is.
	 */
	@Override
	public void markAllPeriodicCranePlansAsDeleted(MarinaProxy marinaProxy, Long idNajave) {
		// Plans already deleted are skipped so they are not reversed twice.
		TypedQuery<Najave> query = em.createNamedQuery(NajavePeriodDetail.QUERY_NAME_GET_ALL_NAJAVE_IN_PERIOD_BY_ID_NAJAVE, Najave.class);
		query.setParameter("idNajave", idNajave);
		for(Najave najave : query.getResultList()) {
			if(!najave.isDeleted()) {
				deleteNajave(marinaProxy, najave);
			}
		}
	}

	/**
	 * The later end date of the plan and of its opposite plan, so a work order covers both.
	 */
	@Override
	public LocalDate getDatumDoFromCranePlanAndOpositeCranePlan(Long idNajave) {
		// End day of a plan is its end time's date or, without one, its start day; a later end on
		// a non-deleted opposite plan replaces it. Null when the plan is unknown.
		Najave najave = utilsEJB.findEntity(Najave.class, idNajave);
		if(Objects.isNull(najave)) {
			return null;
		}
		LocalDate datumDo = Objects.nonNull(najave.getDatumDo()) ? najave.getDatumDo().toLocalDate() : najave.getDatum();
		Najave oppositeCranePlan = getOppositeCranePlan(najave);
		if(Objects.nonNull(oppositeCranePlan) && !oppositeCranePlan.isDeleted()) {
			LocalDate oppositeDatumDo = Objects.nonNull(oppositeCranePlan.getDatumDo()) ? oppositeCranePlan.getDatumDo().toLocalDate() : oppositeCranePlan.getDatum();
			if(Objects.isNull(datumDo) || (Objects.nonNull(oppositeDatumDo) && oppositeDatumDo.isAfter(datumDo))) {
				datumDo = oppositeDatumDo;
			}
		}
		return datumDo;
	}

	/**
	 * The plans of a reservation that are not deleted, in time order.
	 */
	@Override
	public List<Najave> getAllCranePlansByIdRezervac(Long idRezervac) {
		// Plans with the delete planner type are left out; ties on start time are ordered by id.
		TypedQuery<Najave> query = em.createQuery("SELECT N FROM Najave N WHERE N.idRezervac = :idRezervac AND N.vrstaNajave <> :deletedPlannerType "
				+ "ORDER BY N.datumOd, N.id", Najave.class);
		query.setParameter("idRezervac", idRezervac);
		query.setParameter("deletedPlannerType", VrstaNajaveType.CRANE_DELETE.getCode());
		return query.getResultList();
	}

	/**
	 * The times of the planner type's operating hours, one time unit of the plan's service apart.
	 * With excludeNonWorkTime the times strictly inside the non-work time are left out, as a plan
	 * may start or end at its borders.
	 */
	@Override
	public List<NameValueData> getTimesForSelection(MarinaProxy marinaProxy, Najave najave, boolean excludeNonWorkTime) {
		// Offers times from the operating start to the operating end, one unit apart, using the
		// whole day when either is missing.
		Najave.TimeUnit timeUnit = getTimeUnit(najave.getVrstaNajave(), najave.getSifraStoritve());
		LocalTime timeFrom = getCraneOperatingTimeFrom(najave.getVrstaNajave());
		LocalTime timeTo = getCraneOperatingTimeTo(najave.getVrstaNajave());
		List<NameValueData> times = DateUtils.getTimesAsNameValueDataObjectsBetweenTimesByMinuteStep(Objects.isNull(timeFrom) ? LocalTime.MIN : timeFrom,
				Objects.isNull(timeTo) ? LocalTime.MAX : timeTo, timeUnit.getMinutes());
		LocalTime nonWorkTimeFrom = DateUtils.getLocalTimeFrom24HourTimeString(getCraneNonWorkTimeFrom(najave.getVrstaNajave()));
		LocalTime nonWorkTimeTo = DateUtils.getLocalTimeFrom24HourTimeString(getCraneNonWorkTimeTo(najave.getVrstaNajave()));
		if(excludeNonWorkTime && Objects.nonNull(nonWorkTimeFrom) && Objects.nonNull(nonWorkTimeTo)) {
			// Example: non-work time 12:00 to 13:00 and a 30-minute step remove 12:30 and keep
			// 12:00 and 13:00.
			times.removeIf(nv -> {
				LocalTime time = DateUtils.getLocalTimeFrom24HourTimeString((String) nv.getValue());
				return time.isAfter(nonWorkTimeFrom) && time.isBefore(nonWorkTimeTo);
			});
		}
		return times;
	}

	/**
	 * Stores the period with its date range and frequency code; its generated id links the detail
	 * rows.
	 */
	private NajavePeriod createAndInsertNajavePeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, MaintenanceTaskPeriod.FrequencyType frequencyType){
		NajavePeriod najavePeriod = new NajavePeriod();
		najavePeriod.setDateFrom(dateFrom);
		najavePeriod.setDateTo(dateTo);
		najavePeriod.setFrequency(frequencyType.getCode());
		
		utilsEJB.insertEntity(marinaProxy, najavePeriod);
		Logger.log("NajavePeriod: " + najavePeriod.getIdNajavePeriod());
		
		return najavePeriod;
	}
	
	/**
	 * Saves the plan through the full save path and then links its new id to the period.
	 */
	private void checkAndInsertNajaveAndPeriodDetail(MarinaProxy marinaProxy, Najave najave, Long idNajavePeriod) throws CheckException, IrmException {
		checkAndInsertOrUpdateNajave(marinaProxy, najave);
		Logger.log("Najave: " + najave.getId());
		createAndInsertNajavePeriodDetail(marinaProxy, idNajavePeriod, najave.getId());
	}
	
	/**
	 * One detail row per generated plan, pairing the period id and plan id.
	 */
	private NajavePeriodDetail createAndInsertNajavePeriodDetail(MarinaProxy marinaProxy, Long idNajavePeriod, Long idNajave){
		NajavePeriodDetail detail = new NajavePeriodDetail(idNajavePeriod, idNajave);

		Logger.log("NajavePeriodDetail: " + idNajave + "," + idNajavePeriod);
		utilsEJB.insertEntity(marinaProxy, detail);
		return detail;
	}


	/**
	 * java.time clamps month steps to the month's last day: day 31 plus one month gives day 28 or
	 * 29 of the next month, and later steps continue from the clamped day.
	 */
	private LocalDateTime incrementDateTimeByFrequencyType(LocalDateTime dateTime, MaintenanceTaskPeriod.FrequencyType frequencyType){
		switch(frequencyType){
		case DAILY:
			return dateTime.plusDays(1L);
		case WEEKLY:
			return dateTime.plusWeeks(1L);
		case MONTHLY:
			return dateTime.plusMonths(1L);
		case HALF_YEARLY:
			return dateTime.plusMonths(6L);
		case YEARLY:
			return dateTime.plusYears(1L);
		default:
			return null;
		}
	}

	/**
	 * Frequency, start and period end must be set before any plan is generated; the loop needs all
	 * three.
	 */
	private void checkPeriodicNajave(MarinaProxy marinaProxy, Najave najaveParameter) throws CheckException {
		if(Objects.isNull(najaveParameter.getFrequency())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FREQUENCY_NS")));
		}
		if(Objects.isNull(najaveParameter.getDatumOd())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if(Objects.isNull(najaveParameter.getPeriodDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PERIOD_DATE_TO")));
		}
	}

}
