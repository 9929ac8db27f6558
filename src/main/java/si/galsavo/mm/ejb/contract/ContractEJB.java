/*
 * Runs the marina's contract lifecycle: it fills defaults and numbers, validates, saves, cancels,
 * moves contracts between vessels or owners, upgrades them, records quote acceptance, rebuilds
 * contract reports and invoices contract samples. Most saves go through insertOrUpdateContract. It
 * sets status and approval fields, persists through insertMPogodbe or updateMPogodbe, then updates
 * berth rows, vessel contract fields, reservations, quote QR files and approval notifications.
 * Cancellation goes through the four-argument private cancelContract, which also cancels child
 * contracts linked by idMaster. The contract list is served by a JPQL string built in one method,
 * with its parameters bound in a parallel method.
 */
package si.galsavo.mm.ejb.contract;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.ImageExtension;
import si.galsavo.common.enums.URLParam;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.ImageUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateEJBLocal;
import si.galsavo.mm.ejb.email.EmailsEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerContactPersonEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.loyalty.LoyaltyEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthOwnerEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFileEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.report.PrintEJBLocal;
import si.galsavo.mm.ejb.report.ReportBatchEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.rezervac.WaitlistEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoicePaymentEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontReportEJBLocal;
import si.galsavo.mm.ejb.service.InvoiceGeneratorEJBLocal;
import si.galsavo.mm.ejb.service.SampleEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.ClassificationCounterEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.BroadcastEJBLocal;
import si.galsavo.mm.ejb.util.SloQRCodeGeneratorEJBLocal;
import si.galsavo.mm.ejb.util.TableColumnSortEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.BerthOwnerType;
import si.galsavo.mm.entities.ContractApproval;
import si.galsavo.mm.entities.ContractType;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.NnclassPog;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VContractBerth;
import si.galsavo.mm.entities.VKontOsbLastnik;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mm.entities.VPrivezLocation;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.enums.ComparisonType;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.DrzavaType;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NnstatpogType;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.enums.SKljuciIdkljuc;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.ContractCancelData;
import si.galsavo.mm.utils.data.ContractQuoteAcceptanceData;
import si.galsavo.mm.utils.data.ContractUpgradeData;
import si.galsavo.mm.utils.data.InvoiceGeneratorResultData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Stateless bean with no per-call fields, so every public method takes its context as arguments,
 * mostly the MarinaProxy that supplies user, locale, location and translations. No class-level
 * TransactionAttribute is set, so EJB's default of REQUIRED applies. Nested calls such as
 * cancel-then-insert during an upgrade therefore share the caller's transaction, unless a method
 * declares otherwise.
 */
@Stateless
@LocalBean
public class ContractEJB implements ContractEJBLocal {

	/**
	 * Used directly for named queries, dynamic JPQL, bulk updates and explicit flushes.
	 * Single-entity finds, inserts and updates mostly go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;	
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private PriveziEJBLocal priveziEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private SampleEJBLocal sampleEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private ContractChainEJBLocal contractChainEJB;
	@EJB
	private TableColumnSortEJBLocal tableColumnSortEJB;
	@EJB
	private BerthOwnerEJBLocal berthOwnerEJB;
	@EJB
	private LocationEJBLocal locationEJB;
	@EJB
	private ClassificationCounterEJBLocal classificationCounterEJB;
	@EJB
	private ContractBerthEJBLocal contractBerthEJB;
	@EJB
	private EmailTemplateEJBLocal emailTemplateEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;
	@EJB
	private CrystalReportsEJBLocal crystalReportsEJB;
	@EJB
	private ReportBatchEJBLocal reportBatchEJB;
	@EJB
	private LoyaltyEJBLocal loyaltyEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private VesselFileEJBLocal vesselFileEJB;
	@EJB
	private InvoiceGeneratorEJBLocal invoiceGeneratorEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private InvoicePaymentEJBLocal invoicePaymentEJB;
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;
	@EJB
	private PrintEJBLocal printEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private EmailsEJBLocal emailsEJB;
	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB;
	@EJB
	private BroadcastEJBLocal broadcastEJB;
	@EJB
	private SloQRCodeGeneratorEJBLocal sloQRCodeGenerator;
	@EJB
	private WaitlistEJBLocal waitlistEJB;
	
	/**
	 * Two passes with the same status list, each taking the first row. The first pass uses the
	 * named query for the owner with a null-vessel condition in its name. Only when that returns
	 * nothing is the broader per-owner query run, the same one the next method uses. Which row
	 * counts as "last" depends on each query's ordering. Null is returned when both find nothing.
	 */
	@Override
	public MPogodbe getLastOpenOrExpiredOwnerContract(Long idLastnika) {
		TypedQuery<MPogodbe> queryLastOwnerContract = em.createNamedQuery("MPogodbe.getAllByIdLastnikaAndNullIdPlovilaByDateFromAndStatusList", MPogodbe.class);
		queryLastOwnerContract.setParameter("idLastnika", idLastnika);
		queryLastOwnerContract.setParameter("statusList", NnstatpogType.OPEN_AND_EXPIRED_CONTRACT_STATUS_CODE_LIST);
		MPogodbe lastContract = QueryUtils.getFirstResultOrNull(queryLastOwnerContract);
		if(lastContract != null) {
			return lastContract;
		}
		TypedQuery<MPogodbe> queryLastBoatContract = em.createNamedQuery("MPogodbe.getAllByIdLastnikaByDateFromAndStatusList", MPogodbe.class);
		queryLastBoatContract.setParameter("idLastnika", idLastnika);
		queryLastBoatContract.setParameter("statusList", NnstatpogType.OPEN_AND_EXPIRED_CONTRACT_STATUS_CODE_LIST);
		return QueryUtils.getFirstResultOrNull(queryLastBoatContract);
	}

	/**
	 * The owner's last open or expired contract, whether it has a vessel or not.
	 */
	@Override
	public MPogodbe getLastOpenOrExpiredOwnerContractForAllVesselsOrNoVessel(Long idLastnika) {
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getAllByIdLastnikaByDateFromAndStatusList", MPogodbe.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("statusList", NnstatpogType.OPEN_AND_EXPIRED_CONTRACT_STATUS_CODE_LIST);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * A contract without a type, or of a type not found, counts as regular, as new types are.
	 */
	@Override
	public boolean isRegularContract(MPogodbe contract) {
		// A null contract also counts as regular here. A blank type returns before any lookup.
		if(Objects.isNull(contract) || StringUtils.isBlank(contract.getTipPogodbe())) {
			return true;
		}
		ContractType contractType = utilsEJB.findEntity(ContractType.class, contract.getTipPogodbe());
		// The type's regular flag is stored as an English yes/no string, read through
		// getBoolFromEngStr.
		return Objects.isNull(contractType) || StringUtils.getBoolFromEngStr(contractType.getRegular());
	}

	/**
	 * Null-safe wrapper: a null contract never requires a berth, otherwise the entity's own
	 * isBerthRequired decides.
	 */
	@Override
	public boolean isBerthRequiredForContract(MPogodbe contract) {
		return Objects.nonNull(contract) && contract.isBerthRequired();
	}

	/**
	 * With the setting on, an owner who has no valid preferred card for the contract's vessel
	 * enters one before signing.
	 */
	@Override
	public boolean shouldCreditCardBeInsertedBeforeContractSignature(MarinaProxy marinaProxy, MPogodbe contract) {
		// The setting is read with a default of false, so without a stored value no card is ever
		// requested.
		if(Objects.isNull(contract) || !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_CC_DATA_INPUT_BEFORE_CONTRACT_SIGNATURE, false)) {
			return false;
		}
		// The trailing true is passed through to the card lookup. Finding any preferred card for
		// this owner and vessel means no prompt.
		return Objects.isNull(ownerCreditCardEJB.getFirstPreferredCreditCardForOwnerAndBoat(marinaProxy, contract.getIdLastnika(), contract.getIdPlovila(), true));
	}

	/**
	 * Asks the approving users to approve the contract, once per contract.
	 */
	@Override
	public void sendContractApprovalAlarm(MarinaProxy marinaProxy, MPogodbe contract) {
		// The existence check is keyed only by the table name and the contract id, with no alarm
		// or topic type passed.
		if(Objects.isNull(contract) || alarmEJB.checkIfAlarmExistsByTableAndId(marinaProxy, "M_POGODBE", contract.getIdPogodbe())) {
			return;
		}
		// The contract id is the alarm's record key, and owner and vessel ids are attached as
		// well. The CommonParam built below carries the same three ids for whatever handles the
		// alarm.
		AlarmData alarmData = new AlarmData(Nnalarmmodule.AlarmModuleType.MARINA_MASTER, Nnalarm.AlarmType.DATA_UPDATE, "M_POGODBE", 
				String.valueOf(contract.getIdPogodbe()), contract.getIdLastnika(), contract.getIdPlovila());
		alarmData.setAsociatedId(contract.getIdPogodbe());
		alarmData.setTopicType(Nntopic.TopicType.MANAGEMENT_APPROVAL);
		alarmData.setCommonParam(new CommonParam.Builder().setIdPogodbe(contract.getIdPogodbe())
				.setIdKupca(contract.getIdLastnika()).setIdPlovila(contract.getIdPlovila()).build());
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.MANAGEMENT_APPROVAL, alarmData);
	}

	/**
	 * The vessel moved to another berth: the berth becomes the contract's only berth, and the
	 * contract's berths and reservation follow as on any save.
	 */
	@Override
	public void changeBerthOnContract(MarinaProxy marinaProxy, Long idPogodbe, Long idPrivez) throws IrmException {
		// A missing contract or berth is a silent no-op. The save goes through
		// insertOrUpdateContract, not checkAndInsertOrUpdateMPogodbe, so the checkMPogodbe rules
		// (dates, owner, berth limits) are not run for this change.
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, idPrivez);
		if(Objects.isNull(contract) || Objects.isNull(berth)) {
			return;
		}
		setBerthDataToContract(contract, berth);
		// Replacing the list with one id makes the later berth sync in insertOrUpdateContract drop
		// any other berths from the Privezi and contract-berth rows.
		contract.setIdPrivezList(Arrays.asList(berth.getIdPrivez()));
		insertOrUpdateContract(marinaProxy, contract);
	}

	/**
	 * Contracts have no tags of their own; the vessel and owner tags are filled from the
	 * contract's vessel and owner.
	 */
	@Override
	public String generateContractNameFromInstruction(MarinaProxy marinaProxy, VPogodbe contract, String instruction) {
		// Null contract or blank instruction returns the instruction unchanged, including null.
		if(Objects.isNull(contract) || StringUtils.isBlank(instruction)) {
			return instruction;
		}
		return utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, instruction,
				new CommonParam.Builder().setIdPlovila(contract.getIdPlovila()).setIdKupca(contract.getIdLastnika()).build());
	}

	/**
	 * Contracts that overlap the range and whose type has a colour, for showing by colour.
	 */
	@Override
	public List<VPogodbe> getAllContractsByDateRangeWithFilledTypeAndColor(LocalDate dateFrom, LocalDate dateTo) {
		// The overlap test keeps contracts whose start is on or before dateTo and whose end is on
		// or after dateFrom. For example, range 1–31 Jul includes a contract from 15 Jun to 2 Jul.
		// A null start or end fails these comparisons under SQL null rules, so such contracts are
		// left out. The inner join also drops contracts whose type code has no ContractType row.
		return em.createQuery("SELECT V FROM VPogodbe V, ContractType C WHERE V.tipPogodbe = C.code AND C.color IS NOT NULL "
				+ "AND V.datumZacetka <= :dateTo AND V.datumKonca >= :dateFrom ORDER BY V.datumZacetka", VPogodbe.class)
				.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo).getResultList();
	}

	@Override
	public LocalDate getLastVesselContractToDate(Long idPlovila){
		// Single date from the named query for the vessel, restricted to the literal status codes
		// O, A and P. Null when the query yields nothing.
		TypedQuery<LocalDate> query = em.createNamedQuery("MPogodbe.getMaxDatumKoncaByIdPlovilaAndStatusList", LocalDate.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("statusList", Arrays.asList("O", "A", "P"));
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Long getOpenOrActiveContractIdForVessel(Long idPlovila) {
		// Expects at most one id. What happens with several rows is left to
		// QueryUtils.getSingleResultOrNull.
		TypedQuery<Long> query = em.createNamedQuery("MPogodbe.getCurrentIdPogodbeByIdPlovila", Long.class);
		query.setParameter("idPlovila", idPlovila);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public MPogodbe getContractByIdHash(String idHash) {
		// The hash is what createUrlAddressForContractSignature puts into signature links, so this
		// resolves such a link back to its contract. A blank hash returns null without querying.
		if(StringUtils.isBlank(idHash)) {
			return null;
		}
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getAllByIdHash", MPogodbe.class);
		query.setParameter("idHash", idHash);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public MPogodbe getContractByIdWaitlist(Long idWaitlist) {
		// Takes only the first row, so if several contracts point at one waitlist entry, the named
		// query's ordering decides which is returned.
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getAllByIdWaitlist", MPogodbe.class);
		query.setParameter("idWaitlist", idWaitlist);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public MPogodbe getLastInsertedOpenOrActiveContractForVesselAndOwner(Long idPlovila, Long idLastnika) {
		// "Last inserted" rests on the ordering of getOpenOrActiveContractsForVesselAndOwner's
		// named query. Element 0 is taken, and an empty or null list gives null.
		List<MPogodbe> contracts = getOpenOrActiveContractsForVesselAndOwner(idPlovila, idLastnika);
		return Utils.isNotNullOrEmpty(contracts) ? contracts.get(0) : null;
	}
	
	@Override
	public MPogodbe getLastInsertedContractForVessel(Long idPlovila) {
		// Also used by getNPogodbeForContract to reuse a vessel's earlier contract number, so the
		// query's ordering decides which number is inherited.
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getLastByIdPlovila", MPogodbe.class);
		query.setParameter("idPlovila", idPlovila);
		List<MPogodbe> resultList = query.getResultList();
		return Utils.isNullOrEmpty(resultList) ? null : resultList.get(0);
	}
	
	@Override
	public MPogodbe getLastContractForVesselByDateFrom(Long idPlovila) {
		// First row of the vessel's contracts as ordered by the named query. Null when the vessel
		// has none.
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getLastByIdPlovilaByDateFrom", MPogodbe.class);
		query.setParameter("idPlovila", idPlovila);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	/**
	 * Fills only fields that are still blank or null, so values set by the caller win and a second
	 * call changes nothing already filled. insertMPogodbe always calls it, and
	 * createContractFromReservation calls it before its checks. Checks that require a signing date
	 * or number therefore depend on this having run first. The steps are ordered because later
	 * defaults read earlier ones, as noted below.
	 */
	@Override
	public void setDefaultContractValues(MarinaProxy marinaProxy, MPogodbe mPogodbe) {
		// Status comes from the DEFAULT_CONTRACT_STATUS setting and falls back to OPEN. It is set
		// before orgStatus, which copies it.
		if(StringUtils.isBlank(mPogodbe.getStatus())) {
			String status = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_CONTRACT_STATUS);
			mPogodbe.setStatus(StringUtils.isNotBlank(status) ? status : NnstatpogType.OPEN.getCode());
		}
		if(StringUtils.isBlank(mPogodbe.getOrgStatus()) && StringUtils.isNotBlank(mPogodbe.getStatus())) {
			mPogodbe.setOrgStatus(mPogodbe.getStatus());
		}
		// The signing date defaults to the database's current date. It must come before the number
		// and classification steps, which both use it as the counter date.
		if(Objects.isNull(mPogodbe.getDatumSklenitve())) {
			mPogodbe.setDatumSklenitve(utilsEJB.getCurrentDBLocalDate());
		}
		// For a child contract the start defaults to the day after the master's predicted end, so
		// a master predicted to end 31 Mar gives 1 Apr. Otherwise it is today.
		if(Objects.isNull(mPogodbe.getDatumZacetka())) {
			mPogodbe.setDatumZacetka(getDefaultDateFromForContract(marinaProxy, mPogodbe));
		}
		// The predicted end starts equal to datumKonca. If datumKonca is null this stays null.
		if(Objects.isNull(mPogodbe.getPredvideniDatumKonca())) {
			mPogodbe.setPredvideniDatumKonca(mPogodbe.getDatumKonca());
		}
		// Preview only: updateCounter is false here, and insertMPogodbe may draw the final number
		// with the counter advanced.
		if(StringUtils.isBlank(mPogodbe.getNPogodbe())) {
			mPogodbe.setNPogodbe(getNPogodbeForContract(marinaProxy, mPogodbe, false));
		}
		// Runs when either field is missing, but the helper only overwrites the blank one, because
		// forceRegNumUpdate is false.
		if(StringUtils.isBlank(mPogodbe.getKlasa()) || StringUtils.isBlank(mPogodbe.getRegStevilka())) {
			setClassAndRegistrationNumberToContractIfNeeded(marinaProxy, mPogodbe, false, false);
		}
		// Berths are defaulted before the location, because the location is derived from the main
		// berth when one is set.
		if(Objects.isNull(mPogodbe.getIdPrivez())) {
			tryToAssignDefaultBerthsToContract(mPogodbe);
		}
		// Location comes before expiration days, because expiration days are first looked up on
		// the location.
		if(Objects.isNull(mPogodbe.getNnlocationId())) {
			setDefaultLocationIdToContract(marinaProxy, mPogodbe);
		}
		if(mPogodbe.isQuote() && Objects.isNull(mPogodbe.getExpirationDays())) {
			setDefaultExpirationDaysToContract(marinaProxy, mPogodbe);
		}
		// Refreshes objekt and nPriveza from the berth when either is blank. If the berth entity
		// is not found, both are left as they were.
		if(Objects.nonNull(mPogodbe.getIdPrivez()) && (StringUtils.isBlank(mPogodbe.getObjekt()) || StringUtils.isBlank(mPogodbe.getNPriveza()))) {
			Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, mPogodbe.getIdPrivez());
			if(Objects.nonNull(berth)) {
				mPogodbe.setObjekt(berth.getObjekt());
				mPogodbe.setNPriveza(berth.getNPriveza());
			}
		}
		// Block-out is copied from the area named by objekt only when the period is known and no
		// block-out value exists. An area that cannot be found sets it to null.
		if(StringUtils.isNotBlank(mPogodbe.getObjekt()) && mPogodbe.isPeriodKnown() && StringUtils.isBlank(mPogodbe.getBlockOut())) {
			Nnobjekt area = utilsEJB.findEntity(Nnobjekt.class, mPogodbe.getObjekt());
			mPogodbe.setBlockOut(Objects.nonNull(area) ? area.getContractBlockOut() : null);
		}
	}
	
	/**
	 * Only child contracts with a master that has a predicted end get the day after that end.
	 * Every other case, including a missing master, falls back to the database's current date.
	 */
	private LocalDate getDefaultDateFromForContract(MarinaProxy marinaProxy, MPogodbe contract) {
		if(contract.isChild()) {
			MPogodbe masterContract = utilsEJB.findEntity(MPogodbe.class, contract.getIdMaster());
			if(Objects.nonNull(masterContract) && Objects.nonNull(masterContract.getPredvideniDatumKonca())) {
				return masterContract.getPredvideniDatumKonca().plusDays(1);
			}
		}
		return utilsEJB.getCurrentDBLocalDate();
	}

	/**
	 * Three ways to get a number. A child always takes its master's number, or null if the master
	 * is missing. With new-number-per-contract on, the POGODBA counter on the signing date is
	 * used. Otherwise the vessel's most recently inserted contract number is reused, and the
	 * counter is used only when there is none. updateCounter is passed straight to the counter
	 * call: false when previewing in setDefaultContractValues, true when insertMPogodbe draws the
	 * final number.
	 */
	private String getNPogodbeForContract(MarinaProxy marinaProxy, MPogodbe mPogodbe, boolean updateCounter) {
		LocalDate date = Objects.nonNull(mPogodbe.getDatumSklenitve()) ? mPogodbe.getDatumSklenitve() : utilsEJB.getCurrentDBLocalDate();
		if(mPogodbe.isChild()) {
			MPogodbe masterContract = utilsEJB.findEntity(MPogodbe.class, mPogodbe.getIdMaster());
			return Objects.nonNull(masterContract) ? masterContract.getNPogodbe() : null;
		} else if(settingsEJB.isNewContractNewNumber(true)) {
			return sKljuciEJB.getCounterOnDate(marinaProxy, SKljuciIdkljuc.POGODBA.getCode(), DateUtils.convertLocalDateToDate(date), 
					updateCounter, null).getCounterFormattedValue();
		} else {
			// Reusing the previous number gives all contracts of one vessel the same number, as
			// long as the earlier one had a non-blank number.
			MPogodbe lastContractForVessel = getLastInsertedContractForVessel(mPogodbe.getIdPlovila());
			if(Objects.nonNull(lastContractForVessel) && StringUtils.isNotBlank(lastContractForVessel.getNPogodbe())) {
				return lastContractForVessel.getNPogodbe();
			} else {
				return sKljuciEJB.getCounterOnDate(marinaProxy, SKljuciIdkljuc.POGODBA.getCode(), DateUtils.convertLocalDateToDate(date), 
						updateCounter, null).getCounterFormattedValue();
			}
		}
	}
	
	/**
	 * Does nothing unless CONTRACT_CLASSIFICATION_NUMBERING is on and a classification counter
	 * exists for the signing date (today if unset). An existing klasa is never replaced.
	 * regStevilka is replaced when blank or when forceRegNumUpdate is set.
	 */
	private void setClassAndRegistrationNumberToContractIfNeeded(MarinaProxy marinaProxy, MPogodbe mPogodbe, boolean forceRegNumUpdate, boolean updateCounter) {
		if(!settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.CONTRACT_CLASSIFICATION_NUMBERING, false)) {
			return;
		}
		LocalDate date = Objects.nonNull(mPogodbe.getDatumSklenitve()) ? mPogodbe.getDatumSklenitve() : utilsEJB.getCurrentDBLocalDate();
		NnclassPog classPog = classificationCounterEJB.getClassificationCounterOnDate(marinaProxy, date, updateCounter);
		if(Objects.isNull(classPog)) {
			return;
		}
		if(StringUtils.isBlank(mPogodbe.getKlasa())) {
			mPogodbe.setKlasa(classPog.getKlass());
		}
		if(StringUtils.isBlank(mPogodbe.getRegStevilka()) || forceRegNumUpdate) {
			// With updateCounter the counter was fetched with its update flag, and the number is
			// built by getRegistrationNumberWithDecreasedCounterValueByOne. Without it, the
			// current counter value is used.
			String regNumWithCounter = updateCounter ? classPog.getRegistrationNumberWithDecreasedCounterValueByOne() : classPog.getRegistrationNumberWithCurrentCounterValue();
			mPogodbe.setRegStevilka(regNumWithCounter);
		}
	}
	
	/**
	 * Used only when no main berth is set. The vessel's temporary berths become the contract's
	 * berth list, and the first one returned becomes the main berth. Their order therefore comes
	 * from nnprivezEJB. A missing vessel or no temporary berths leaves the contract unchanged.
	 */
	private void tryToAssignDefaultBerthsToContract(MPogodbe mPogodbe) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, mPogodbe.getIdPlovila());
		if(Objects.isNull(plovila)) {
			return;
		}
		List<Nnprivez> temporaryBerths = nnprivezEJB.getTemporaryBerthsByIdPlovila(plovila.getId_2());
		if(Utils.isNullOrEmpty(temporaryBerths)) {
			return;
		}
		Nnprivez mainTemporaryBerth = temporaryBerths.get(0);
		setBerthDataToContract(mPogodbe, mainTemporaryBerth);
		List<Long> idPrivezList = temporaryBerths.stream().map(b -> b.getIdPrivez()).collect(Collectors.toList());
		mPogodbe.setIdPrivezList(idPrivezList);
	}
	
	/**
	 * Copies the three berth fields that the contract keeps together (id, objekt, nPriveza). A
	 * null berth leaves all three as they were.
	 */
	private void setBerthDataToContract(MPogodbe contract, Nnprivez berth) {
		if(Objects.isNull(berth)) {
			return;
		}
		contract.setIdPrivez(berth.getIdPrivez());
		contract.setObjekt(berth.getObjekt());
		contract.setNPriveza(berth.getNPriveza());
	}
	
	/**
	 * Leaves the location null when the locations module is off. With a main berth, the berth's
	 * mapped location is used, or null when none is mapped, with no fallback to the proxy. Without
	 * a berth, the proxy's location or the default is used.
	 */
	private void setDefaultLocationIdToContract(MarinaProxy marinaProxy, MPogodbe mPogodbe) {
		if(!settingsEJB.isMarinaLocationsModule(false)) {
			return;
		}
		if(Objects.nonNull(mPogodbe.getIdPrivez())) {
			VPrivezLocation berthLocation = locationEJB.getPrivezLocationForBerth(mPogodbe.getIdPrivez());
			mPogodbe.setNnlocationId(Objects.nonNull(berthLocation) ? berthLocation.getNnlocationId() : null);
		} else {
			mPogodbe.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
	}
	
	/**
	 * A location-specific value beats the marina-wide CONTRACT_QUOTE_EXPIRATION_DAYS setting. A
	 * missing location or a null value on it falls back to the setting.
	 */
	private void setDefaultExpirationDaysToContract(MarinaProxy marinaProxy, MPogodbe mPogodbe) {
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, mPogodbe.getNnlocationId());
		if(Objects.nonNull(location) && Objects.nonNull(location.getContractQuoteExpirationDays())) {
			mPogodbe.setExpirationDays(location.getContractQuoteExpirationDays());
		} else {
			mPogodbe.setExpirationDays(settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.CONTRACT_QUOTE_EXPIRATION_DAYS));
		}
	}
	
	/**
	 * Order matters. Defaults come first, then the final number, then the waitlist completion and
	 * the forced registration number, then the creation stamp and the insert. Loyalty runs last
	 * because it is passed the contract's id after insertEntity. There are no validation checks
	 * here; callers that need them use checkAndInsertOrUpdateMPogodbe.
	 */
	@Override
	public Long insertMPogodbe(MarinaProxy marinaProxy, MPogodbe mPogodbe) {
		setDefaultContractValues(marinaProxy, mPogodbe);
		// Draws the number a second time with the counter advanced, replacing the preview from
		// setDefaultContractValues. An upgrade turns this flag off so the new contract keeps the
		// old contract's number.
		if(mPogodbe.isAssignNewNumberOnInsert()) {
			mPogodbe.setNPogodbe(getNPogodbeForContract(marinaProxy, mPogodbe, true));
		}
		updateWaitlistStatusFromContract(marinaProxy, mPogodbe);
		// forceRegNumUpdate rebuilds the registration number with the counter update even if the
		// preview already set one. An existing klasa is kept.
		setClassAndRegistrationNumberToContractIfNeeded(marinaProxy, mPogodbe, true, true);
		mPogodbe.setUserKreiranja(marinaProxy.getUser());
		mPogodbe.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, mPogodbe);
		loyaltyEJB.insertOrUpdateLoyaltyForContract(mPogodbe.getIdPogodbe(), mPogodbe, true);
		return mPogodbe.getIdPogodbe();
	}

	/**
	 * Plain update: no defaults and no checks. It completes a linked waitlist entry on every call
	 * where idWaitlist is set, stamps the user and time, saves, then refreshes loyalty.
	 */
	@Override
	public void updateMPogodbe(MarinaProxy marinaProxy, MPogodbe mPogodbe) {
		updateWaitlistStatusFromContract(marinaProxy, mPogodbe);
		mPogodbe.setUserSpremembe(marinaProxy.getUser());
		mPogodbe.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, mPogodbe);
		loyaltyEJB.insertOrUpdateLoyaltyForContract(mPogodbe.getIdPogodbe(), mPogodbe, true);
	}
	
	private void updateWaitlistStatusFromContract(MarinaProxy marinaProxy, MPogodbe contract) {
		if(Objects.nonNull(contract.getIdWaitlist())) {
			waitlistEJB.completeOpenWaitlist(marinaProxy, contract.getIdWaitlist());
		}
	}
	
	/**
	 * Checks run first and throw CheckException before anything is written in this method.
	 */
	@Override
	public void checkAndInsertOrUpdateMPogodbe(MarinaProxy marinaProxy, MPogodbe mPogodbe) throws IrmException {
		checkMPogodbe(marinaProxy, mPogodbe);
		insertOrUpdateContract(marinaProxy, mPogodbe);
	}

	/**
	 * Rules apply in order, and the first failure throws a CheckException with a translated
	 * message. Status, owner (null or zero), number, berths when required, and signing date must
	 * be present. The start must not be after the end, though equal dates pass. Then come the
	 * expired-to-open rule, berth ownership and the per-berth contract limit. originalContract is
	 * read by id before these rules for the expired-contract comparison.
	 */
	private void checkMPogodbe(MarinaProxy marinaProxy, MPogodbe mPogodbe) throws CheckException {
		MPogodbe originalContract = utilsEJB.findEntity(MPogodbe.class, mPogodbe.getIdPogodbe());
		if(StringUtils.isBlank(mPogodbe.getStatus())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STATUS_NS")));
		}
		if(NumberUtils.isEmptyOrZero(mPogodbe.getIdLastnika())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
		if(StringUtils.isBlank(mPogodbe.getNPogodbe())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NUMBER_NS")));
		}
		if(mPogodbe.isBerthRequired() && Utils.isNullOrEmpty(mPogodbe.getIdPrivezList())) {
			throw new CheckException(marinaProxy.getTranslation("NO_BERTHS_SELECTED"));
		}
		if(Objects.isNull(mPogodbe.getDatumSklenitve())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CREATED_ON")));
		}
		if(Objects.nonNull(mPogodbe.getDatumZacetka()) && Objects.nonNull(mPogodbe.getDatumKonca()) && 
				mPogodbe.getDatumZacetka().isAfter(mPogodbe.getDatumKonca())) {
			// The message names the end-date field and quotes the start date as the lowest allowed
			// value.
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_TO"), 
					FormatUtils.formatLocalDateWithShortStyleByLocale(mPogodbe.getDatumZacetka(), marinaProxy.getLocale())));
		}
		checkContractChangeFromExpiredToOpen(marinaProxy, originalContract, mPogodbe);
		checkContractBerthOwnerData(marinaProxy, mPogodbe);
		// A null end becomes CONTRACT_MAX_DATE, so an open-ended contract is checked against all
		// later contracts. The contract's own owner is excluded, so neither this contract nor the
		// owner's other contracts count toward the berth limit.
		checkForOneContractPerBerthInDateRange(marinaProxy, mPogodbe.getDatumZacetka(), getContractsEndDate(mPogodbe.getDatumKonca()), 
				Arrays.asList(mPogodbe.getIdLastnika()), mPogodbe.getIdPrivezList());
	}

	/**
	 * Rejects the save when the stored contract is expired, both its start and end dates are being
	 * changed, and the new end is today or later. For example, with today 10 Jun, changing an
	 * expired 1 Jan–31 Mar contract to 1 Feb–30 Jun fails. Changing only one of the two dates, or
	 * moving both to an end before today, passes. Any null date among the four skips the rule.
	 */
	private void checkContractChangeFromExpiredToOpen(MarinaProxy marinaProxy, MPogodbe originalContract, MPogodbe mPogodbe) throws CheckException {
		if(Objects.nonNull(originalContract) && originalContract.isExpired() && 
				Objects.nonNull(originalContract.getDatumZacetka()) && Objects.nonNull(originalContract.getDatumKonca()) && 
				Objects.nonNull(mPogodbe.getDatumZacetka()) && Objects.nonNull(mPogodbe.getDatumKonca()) && 
				!originalContract.getDatumZacetka().isEqual(mPogodbe.getDatumZacetka()) && !originalContract.getDatumKonca().isEqual(mPogodbe.getDatumKonca()) && 
				DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(mPogodbe.getDatumKonca(), utilsEJB.getCurrentDBLocalDate())) {
			throw new CheckException(marinaProxy.getTranslation("OPERATION_NOT_ALLOWED"));
		}
	}

	/**
	 * The owner must be a berth owner for these berths over the contract period; that check
	 * belongs to berthOwnerEJB. With the private-rental setting on and an already saved contract,
	 * the sample rule below also applies.
	 */
	private void checkContractBerthOwnerData(MarinaProxy marinaProxy, MPogodbe mPogodbe) throws CheckException {
		LocalDate endContractDate = getContractsEndDate(mPogodbe.getDatumKonca());
		berthOwnerEJB.checkIfOwnerIsBerthOwnerInDateRange(marinaProxy, mPogodbe.getIdLastnika(), mPogodbe.getIdPrivezList(), mPogodbe.getDatumZacetka(), endContractDate);
		if(settingsEJB.isCheckPrivateRentalOnContractBerths(false) && mPogodbe.getIdPogodbe() != null) {
			List<VBerthOwner> berthOwnersOnContractBerths = berthOwnerEJB.getAllActiveBerthOwnersByIdPrivezAndDateRange(mPogodbe.getIdPrivezList(), 
					mPogodbe.getDatumZacetka(), endContractDate);
			// If any active berth owner on these berths is of the PRIVATE_RENTAL type, the sample
			// rule is skipped. Otherwise the saved contract must have at least one active sample.
			if(!berthOwnersOnContractBerths.stream().anyMatch(bo -> NumberUtils.isEqualTo(bo.getType(), BerthOwnerType.Type.PRIVATE_RENTAL.getCode()))) {
				if(sampleEJB.countAllActiveSamplesByIdPogodbe(mPogodbe.getIdPogodbe()) <= 0) {
					throw new CheckException(marinaProxy.getTranslation("AT_LEAST_ONE_ACTIVE_SAMPLE_MUST_BE_INSERTED"));
				}
			}
		}
	}

	/**
	 * Skips everything when no berths are given or ONE_CONTRACT_PER_BERTH_IN_DATE_RANGE_CHECK is
	 * off. Each berth is checked in turn, so the first berth over its limit throws and later
	 * berths are not reported.
	 */
	private void checkForOneContractPerBerthInDateRange(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, 
			List<Long> idLastnikaExcludeList, List<Long> idPrivezList) throws CheckException {
		if(Utils.isNullOrEmpty(idPrivezList) || 
				!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONE_CONTRACT_PER_BERTH_IN_DATE_RANGE_CHECK, false)) {
			return;
		}
		List<Nnprivez> berths = nnprivezEJB.getNnprivezListByIdPrivezList(idPrivezList);
		for(Nnprivez berth : berths) {
			checkForOneContractPerBerthInDateRange(marinaProxy, dateFrom, dateTo, idLastnikaExcludeList, berth);
		}
	}

	/**
	 * Counts other contracts on this berth that overlap the range, after removing those of the
	 * excluded owners. The new contract counts as one more. With a limit of 2 and one existing
	 * contract, 2 > 2 is false and it passes. Two existing contracts give 3 > 2 and it fails. A
	 * null limit counts as 0, so any remaining overlapping contract fails, while an empty list
	 * never does.
	 */
	@Override
	public void checkForOneContractPerBerthInDateRange(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, 
			List<Long> idLastnikaExcludeList, Nnprivez berth) throws CheckException {
		List<VContractBerth> existingContracts = getAllContractsWithBerthsByBerthIdListAndDateRange(
				Arrays.asList(berth.getIdPrivez()), dateFrom, dateTo);
		if(Utils.isNotNullOrEmpty(idLastnikaExcludeList)) {
			existingContracts = existingContracts.stream().filter(c -> !idLastnikaExcludeList.contains(c.getIdLastnika())).collect(Collectors.toList());
		}
		if(Utils.isNotNullOrEmpty(existingContracts) && existingContracts.size() + 1 > NumberUtils.zeroIfNull(berth.getLimit()).intValue()){
			throw new CheckException(getWarningMessageForExistingContractOnBerth(marinaProxy, berth.getNPriveza(), existingContracts.get(0)));			
		}
	}
	
	/**
	 * Builds "<berth message>: <vessel> (<owner surname>) from <start> to <end>". Null names
	 * become empty strings, and dates are short-formatted for the proxy's locale.
	 */
	private String getWarningMessageForExistingContractOnBerth(MarinaProxy marinaProxy, String nPriveza, VContractBerth contractBerth){
		String formattedDateFrom = FormatUtils.formatLocalDateWithShortStyleByLocale(contractBerth.getDatumZacetka(), marinaProxy.getLocale());
		String formattedDateTo = FormatUtils.formatLocalDateWithShortStyleByLocale(contractBerth.getDatumKonca(), marinaProxy.getLocale());
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(marinaProxy.getTranslation("RESERVATION_ON_BERTH_ALREADY_EXISTS", nPriveza)).append(": ");
		messageBuilder.append(StringUtils.emptyIfNull(contractBerth.getPlovilaIme())).append(" (").append(StringUtils.emptyIfNull(contractBerth.getKupciPriimek())).append(") ");
		messageBuilder.append(marinaProxy.getTranslation("FROM_PR").toLowerCase()).append(" ").append(formattedDateFrom).append(" ");
		messageBuilder.append(marinaProxy.getTranslation("TO_PR").toLowerCase()).append(" ").append(formattedDateTo);
		return messageBuilder.toString();
	}
	
	/**
	 * Shared save path for create and edit. Status and single-approver stamps are set before the
	 * persist. The multi-approver row, the master's predicted end, the berth and reservation sync,
	 * the quote QR file and approval notifications all follow it, since they use the saved
	 * contract's id.
	 */
	@Override
	public void insertOrUpdateContract(MarinaProxy marinaProxy, MPogodbe mPogodbe) throws IrmException {
		// Captured before saving, because insertMPogodbe is passed the contract's id and the id is
		// no longer null afterwards.
		boolean insertOperation = (mPogodbe.getIdPogodbe() == null);
		updateContractStatus(mPogodbe);
		updateApprovedByUser(marinaProxy, mPogodbe);
		if(insertOperation) {
			insertMPogodbe(marinaProxy, mPogodbe);
		} else {
			updateMPogodbe(marinaProxy, mPogodbe);
		}
		// Placed after the save so that, on insert, the approval row gets the new contract id.
		insertApprovedByUsers(marinaProxy, mPogodbe);
		// A saved child can extend or shorten the chain, so the master's predicted end is
		// recomputed from all its children.
		if(mPogodbe.isChild()) {
			updateMasterContractEndDate(mPogodbe.getIdMaster());
		}
		// Quotes, expired quotes and annual contracts skip berth rows, vessel contract fields and
		// reservations entirely.
		if(!mPogodbe.isQuoteOrExpiredQuote() && !mPogodbe.isAnnual()) {
			updateBoatContractStatusesAndBerthsAndCreateReservationIfNeeded(marinaProxy, mPogodbe);
		}
		addOrUpdateQRCodeToContractQuote(marinaProxy,mPogodbe);
		sendContractNotificationsAfterInsertOrUpdate(marinaProxy, insertOperation, mPogodbe);
	}
	
	/**
	 * Only quotes get a QR file, and only when the default country setting maps to
	 * DrzavaType.SLOVENIJA. The code is generated from the contract's VPogodbe row and its
	 * expiration days. A null code leaves any existing file untouched. Otherwise the last QR_CODE
	 * owner file of the contract is reused, or a new one is made. Its owner, location, name and
	 * content are overwritten on every save, and idDn is cleared.
	 */
	private void addOrUpdateQRCodeToContractQuote(MarinaProxy marinaProxy,MPogodbe contract) throws IrmException {
		if(contract != null && contract.isQuoteOrExpiredQuote()) {
			DrzavaType drzava = DrzavaType.fromString(settingsEJB.getDefaultCountry(false));
			if(drzava == DrzavaType.SLOVENIJA) {
				VPogodbe vContract = utilsEJB.findEntity(VPogodbe.class, contract.getIdPogodbe());
				if(vContract != null) {
					byte[] qrCode = sloQRCodeGenerator.genForContract(marinaProxy,
							vContract, contract.getExpirationDays());
					if(qrCode != null) {
						DatotekeKupcev qrFile = ownerFileEJB.getLastDatotekeKupcevByIdPogodbeAndVrsta(marinaProxy, contract.getIdPogodbe(), NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.QR_CODE.getCode());
						if(qrFile == null) {
							qrFile = new DatotekeKupcev();
							qrFile.setIdPogodbe(contract.getIdPogodbe());
						}
						qrFile.setNnlocationId(contract.getNnlocationId());
						qrFile.setIdKupca(contract.getIdLastnika());
						qrFile.setIdDn(null);
						qrFile.setVrsta(NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.QR_CODE.getCode());
						qrFile.setImeDatoteke(new StringBuilder("qr.").append("JPG".toLowerCase()).toString());
						
						String fileExtension = "JPG";
						
						qrFile.setKoncnica(StringUtils.toUpperCase(marinaProxy.getLocale(), fileExtension));
						qrFile.setDatoteka(qrCode);
						if(StringUtils.areTrimmedUpperStrEql(fileExtension, ImageExtension.PNG.getExt())) {
							qrFile.setDatoteka(ImageUtils.removeImageByteDataTransparency(qrFile.getDatoteka(), fileExtension));
						}
						ownerFileEJB.checkAndInsertOrUpdateDatotekeKupcev(marinaProxy, qrFile);
					}
				}
			}
		}
	}

	/**
	 * Derives status from the end date against the database date. For example, with today 10 Jun,
	 * an open or active contract ending 9 Jun becomes expired, and an expired one ending 11 Jun
	 * becomes open again. An end of exactly 10 Jun changes neither, and a null end or any other
	 * status is left alone.
	 */
	private void updateContractStatus(MPogodbe mPogodbe) {
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		if(mPogodbe.isOpenOrActive()) {
			if(Objects.nonNull(mPogodbe.getDatumKonca()) && mPogodbe.getDatumKonca().isBefore(currentDate)) {
				mPogodbe.setStatus(NnstatpogType.EXPIRED.getCode());
			}
		} else if(mPogodbe.isExpired() && Objects.nonNull(mPogodbe.getDatumKonca()) && mPogodbe.getDatumKonca().isAfter(currentDate)) {
			mPogodbe.setStatus(NnstatpogType.OPEN.getCode());
		}
	}
	
	/**
	 * Single-approver mode only: every save with the approved flag set restamps approvedBy with
	 * the proxy user (or default) and approvedOn with the database time.
	 */
	private void updateApprovedByUser(MarinaProxy marinaProxy, MPogodbe mPogodbe) {
		if(Utils.getPrimitiveFromBoolean(mPogodbe.getApproved()) && !isContractApprovalFromMultipleUsersEnabled()) {
			mPogodbe.setApprovedBy(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
			mPogodbe.setApprovedOn(utilsEJB.getCurrentDBLocalDateTime());
		}
	}
	
	/**
	 * Multi-approver mode keeps one ContractApproval row per user and contract. The count check
	 * stops a second row when the same user saves an approved contract again.
	 */
	private void insertApprovedByUsers(MarinaProxy marinaProxy, MPogodbe mPogodbe) {
		if(Utils.getPrimitiveFromBoolean(mPogodbe.getApproved()) && isContractApprovalFromMultipleUsersEnabled()) {
			if(countContractApprovalsByIdPogodbeAndApprovedBy(mPogodbe.getIdPogodbe(), marinaProxy.getUser()) == 0l) {
				utilsEJB.insertEntity(marinaProxy, new ContractApproval(mPogodbe.getIdPogodbe(), marinaProxy.getUser(), utilsEJB.getCurrentDBLocalDateTime()));
			}
		}
	}
	
	/**
	 * The predicted end becomes the later of the master's own end and the latest child end. For
	 * example, a master ending 31 Dec with a child ending 31 Mar of the next year gets 31 Mar.
	 * With no children the expected end equals the own end, so the own end is used. A null own end
	 * gives null. The value is set on the entity returned by utilsEJB, with no update call here.
	 */
	private void updateMasterContractEndDate(Long idPogodbe) {
		MPogodbe masterContract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		if(Objects.isNull(masterContract)) {
			return;
		}
		LocalDate expectedEndDate = getContractsExpectedEndDate(masterContract);
		if(Objects.nonNull(masterContract.getDatumKonca()) && DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(masterContract.getDatumKonca(), expectedEndDate)) {
			masterContract.setPredvideniDatumKonca(expectedEndDate);
		} else {
			masterContract.setPredvideniDatumKonca(masterContract.getDatumKonca());
		}
	}
	
	/**
	 * Uses the contract's berth list, falling back to its main berth. Non-empty lists are written
	 * to the vessel's Privezi rows and the contract-berth rows. With a vessel, the per-vessel bulk
	 * refresh runs before the reservation is created or updated from the berths' movement data.
	 */
	private void updateBoatContractStatusesAndBerthsAndCreateReservationIfNeeded(MarinaProxy marinaProxy, MPogodbe mPogodbe) throws CheckException {
		if(Utils.isNullOrEmpty(mPogodbe.getIdPrivezList())) {
			mPogodbe.setIdPrivezList(getContractBerthIdsFromContract(mPogodbe));
		}
		if(!Utils.isNullOrEmpty(mPogodbe.getIdPrivezList())) {
			priveziEJB.updateContractPriveziForVessel(marinaProxy, mPogodbe.getIdPrivezList(), mPogodbe.getIdPlovila(), mPogodbe.getIdPogodbe());
			contractBerthEJB.updateContractBerths(marinaProxy, mPogodbe.getIdPogodbe(), mPogodbe.getIdPrivezList());
		}
		if(Objects.nonNull(mPogodbe.getIdPlovila())) {
			updateContractStatusesAllDataDependentFromContractsForVessel(mPogodbe.getIdPlovila());
			rezervacEJB.createOrUpdateContractReservationFromContract(marinaProxy, mPogodbe.getIdPogodbe(), 
					nnprivezEJB.getNnprivezPlovilaMovementDataListFromIdPrivezList(mPogodbe.getIdPrivezList()));			
		}
	}
	
	/**
	 * A single-element list with the main berth's id, or an empty list when the berth is not
	 * found. An empty result makes the caller skip the berth row updates.
	 */
	private List<Long> getContractBerthIdsFromContract(MPogodbe mPogodbe) {
		Nnprivez contractBerth = utilsEJB.findEntity(Nnprivez.class, mPogodbe.getIdPrivez());
		return contractBerth != null && contractBerth.getIdPrivez() != null ? 
				Arrays.asList(contractBerth.getIdPrivez()) : Collections.emptyList();
	}
	
	/**
	 * Runs on every save with the approved flag set, not only the first approval. The flush pushes
	 * pending changes to the database before the alarm is inserted. Emails are queued only when an
	 * active CONTRACT_APPROVED template exists for the proxy's location, and then only after the
	 * contract report is rebuilt and flushed.
	 */
	private void sendContractNotificationsAfterInsertOrUpdate(MarinaProxy marinaProxy, boolean insertOperation, MPogodbe contract) throws IrmException {
		if(Utils.getPrimitiveFromBoolean(contract.getApproved())) {
			em.flush();
			createContractApprovedAlarm(marinaProxy, contract);
			if(emailTemplateEJB.countAllActiveEmailTemplatesByTypeAndLocation(EmailTemplateType.CONTRACT_APPROVED.getCode(), marinaProxy.getLocationId()) > 0) {
				rebuildContractReport(marinaProxy, contract.getIdPogodbe());
				utilsEJB.flush();
				emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.CONTRACT_APPROVED.getCode(), contract.getIdPogodbe());
			}
		}
	}
	
	/**
	 * No existence check is made here, unlike sendContractApprovalAlarm, so each approved save
	 * reaches insertAlarmFromAlarmCheckReceive with a CONTRACT_APPROVED check.
	 */
	private void createContractApprovedAlarm(MarinaProxy marinaProxy, MPogodbe contract) {
		AlarmData alarmData = new AlarmData(Nnalarmmodule.AlarmModuleType.MARINA_MASTER, Nnalarm.AlarmType.DATA_UPDATE, "M_POGODBE", 
				String.valueOf(contract.getIdPogodbe()), contract.getIdLastnika(), contract.getIdPlovila());
		alarmData.setTopicType(Nntopic.TopicType.CONTRACT_APPROVED);
		alarmData.setCommonParam(new CommonParam.Builder().setIdPogodbe(contract.getIdPogodbe())
				.setIdKupca(contract.getIdLastnika()).setIdPlovila(contract.getIdPlovila()).build());
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.CONTRACT_APPROVED, alarmData);
	}

	/**
	 * True only when the contract's type exists and its multiple-customer signature flag reads as
	 * an English yes. A null contract, blank type or unknown type gives false.
	 */
	@Override
	public boolean isContractSignatureFromMultipleCustomersEnabled(MPogodbe contract) {
		if(Objects.isNull(contract) || StringUtils.isBlank(contract.getTipPogodbe())){
			return false;
		}
		ContractType contractType = utilsEJB.findEntity(ContractType.class, contract.getTipPogodbe());
		if(Objects.nonNull(contractType) && StringUtils.getBoolFromEngStr(contractType.getMultipleCustomerSignature())) {
			return true;
		}
		return false;
	}
	
	/**
	 * False unless the type allows multiple signers and the contract owner has a preferred contact
	 * person. Then it returns true when idLastnika is null or differs from that contact person's
	 * idOsebe, and false when they are equal.
	 */
	@Override
	public boolean isOwnerFirstContractSigner(MarinaProxy marinaProxy, Long idLastnika, MPogodbe contract) {
		if(!isContractSignatureFromMultipleCustomersEnabled(contract)) {
			return false;
		}
		VKontOsbLastnik ownerContactPerson = ownerContactPersonEJB.getFirstPreferredContactPersonForOwner(marinaProxy, contract.getIdLastnika());
		if(Objects.isNull(ownerContactPerson)) {
			return false;
		}
		if(!Objects.isNull(idLastnika) && !NumberUtils.isNotEqualTo(idLastnika, ownerContactPerson.getIdOsebe())) {
			return false;
		}
		return true;
	}
	
	/**
	 * An owner signature id on the contract settles it. Otherwise, when isOwnerFirstContractSigner
	 * holds, any SIGNATURE owner file recorded for the contract also counts as signed.
	 */
	@Override
	public boolean isContractAlreadySignedByOwner(MarinaProxy marinaProxy, Long idLastnika, MPogodbe contract) {
		if(Objects.nonNull(contract.getIdOwnerSignature())) {
			return true;
		}
		if(isOwnerFirstContractSigner(marinaProxy, idLastnika, contract)) {
			if(Objects.nonNull(ownerFileEJB.
					getLastDatotekeKupcevByIdPogodbeAndVrsta(marinaProxy, contract.getIdPogodbe(), 
							NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.SIGNATURE.getCode()))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Read on every call with no default argument, so a change to the setting takes effect at once
	 * for approval stamping, counting and list filters.
	 */
	@Override
	public boolean isContractApprovalFromMultipleUsersEnabled(){
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_CONTRACT_APPROVALS_FROM_MULTIPLE_USERS);
	}
	
	/**
	 * A missing id yields a null entity, which the overload below treats as not approved.
	 */
	@Override
	public boolean isContractApproved(MarinaProxy marinaProxy, Long idPogodbe){
		return isContractApproved(marinaProxy, utilsEJB.findEntity(MPogodbe.class, idPogodbe));
	}
	
	/**
	 * In multi-approver mode this means approved by the current proxy user, since other users'
	 * rows are not counted. In single-approver mode it means any non-blank approvedBy.
	 */
	@Override
	public boolean isContractApproved(MarinaProxy marinaProxy, MPogodbe contract){
		if(Objects.isNull(contract) || Objects.isNull(contract.getIdPogodbe())){
			return false;
		}
		if(isContractApprovalFromMultipleUsersEnabled()) {
			if(countContractApprovalsByIdPogodbeAndApprovedBy(contract.getIdPogodbe(), marinaProxy.getUser()) > 0) {
				return true;
			}
			return false;
		} else {
			return StringUtils.isNotBlank(contract.getApprovedBy()) ? true : false;
		}
	}
	
	/**
	 * The number of ContractApproval rows for this contract and user, as counted by
	 * QueryUtils.countResults. insertApprovedByUsers and isContractApproved compare it with zero.
	 */
	private Long countContractApprovalsByIdPogodbeAndApprovedBy(Long idPogodbe, String approvedBy) {
		TypedQuery<Long> query = em.createNamedQuery("ContractApproval.countAllByIdPogodbeAndApprovedBy", Long.class);
		query.setParameter("idPogodbe", idPogodbe);
		query.setParameter("approvedBy", approvedBy);
		return QueryUtils.countResults(query);
	}
	
	/**
	 * Multi-approver mode returns the users from the approval rows. Single-approver mode looks up
	 * the one Nuser keyed by approvedBy and returns it as a one-element list, or an empty list
	 * when none is found.
	 */
	@Override
	public List<Nuser> getContractApprovals(MPogodbe contract){
		if(Objects.isNull(contract) || Objects.isNull(contract.getIdPogodbe())){
			return Collections.emptyList();
		}
		if(isContractApprovalFromMultipleUsersEnabled()) {
			return getContractUserApprovalsByIdPogodbe(contract.getIdPogodbe());
		} else {
			Nuser user = utilsEJB.findEntity(Nuser.class, contract.getApprovedBy());
			return Objects.nonNull(user) ? Arrays.asList(user) : Collections.emptyList();
		}
	}
	
	private List<Nuser> getContractUserApprovalsByIdPogodbe(Long idPogodbe) {
		TypedQuery<Nuser> query = em.createNamedQuery("ContractApproval.getAllUserApprovalsByIdPogodbe", Nuser.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}
	
	/**
	 * Moves the contract, its Privezi rows, its reservations on the old boat and all active
	 * children to the target boat. The checks run before any change. The old boat's contract
	 * fields are cleared only when they name this contract's berth. The target boat receives the
	 * contract data only for an active regular contract. Children are moved by recursion with the
	 * same target, each working out its own activeRegularContract.
	 */
	@Override
	public void moveContractToAnotherBoatWithSameOwner(MarinaProxy marinaProxy, Long idPogodbe, Long idPlovilaTo) throws CheckException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		Long idPlovilaFrom = contract.getIdPlovila();
		Plovila boatFrom = utilsEJB.findEntity(Plovila.class, idPlovilaFrom);
		Plovila boatTo = utilsEJB.findEntity(Plovila.class, idPlovilaTo);
		// Active regular means open or active, already started by today, and not annual. Only such
		// contracts touch the boats' contract fields or require both boats to be out of the
		// marina.
		boolean activeRegularContract = contract.isOpenOrActive() && DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(contract.getDatumZacetka(), utilsEJB.getCurrentDBLocalDate()) && !contract.isAnnual();
		performChecksBeforeContractMovement(marinaProxy, boatFrom, boatTo, activeRegularContract);
		contract.setIdPlovila(idPlovilaTo);
		updateMPogodbe(marinaProxy, contract);
		// Compares trimmed berth numbers, so the old boat keeps its fields when they already point
		// at another contract's berth.
		if(StringUtils.areTrimmedStrEql(contract.getNPriveza(), boatFrom.getPogodbenaNPriveza())) {
			plovilaEJB.updateVesselWithContractData(marinaProxy, boatFrom, null);
		}
		if(activeRegularContract) {
			plovilaEJB.updateVesselWithContractData(marinaProxy, boatTo, contract);
		}
		// Only Privezi rows of this contract on the old boat are re-pointed, by setting the vessel
		// id on the returned rows.
		List<Privezi> contractBerths = priveziEJB.getAllPriveziByIdPogodbeAndIdPlovila(idPogodbe, idPlovilaFrom);
		for(Privezi berth : contractBerths) {
			berth.setIdPlovila(idPlovilaTo);
		}
		// Reservations already on another vessel are left alone. Matching ones get the new boat's
		// data and are saved.
		List<Rezervac> contractReservations = rezervacEJB.getAllReservationsByContract(idPogodbe);
		for(Rezervac reservation : contractReservations) {
			if(NumberUtils.isEqualTo(reservation.getIdPlovila(), idPlovilaFrom)) {
				rezervacEJB.fillRezervacWithVesselData(reservation, boatTo);
				rezervacEJB.updateRezervac(marinaProxy, reservation);
			}
		}
		if(contract.isMaster()) {
			List<MPogodbe> childContracts = getAllContractsByIdMaster(contract.getIdPogodbe());
			for(MPogodbe childContract : childContracts) {
				moveContractToAnotherBoatWithSameOwner(marinaProxy, childContract.getIdPogodbe(), idPlovilaTo);
			}
		}
	}

	/**
	 * Both boats must exist and have the same owner (compared with NumberUtils.isNotEqualTo). For
	 * an active regular contract, neither boat may have a known temporary location.
	 */
	private void performChecksBeforeContractMovement(MarinaProxy marinaProxy, Plovila boatFrom, Plovila boatTo, boolean activeRegularContract) throws CheckException {
		if(Objects.isNull(boatFrom) || Objects.isNull(boatTo)) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("VESSEL_NS")));
		}
		if(NumberUtils.isNotEqualTo(boatFrom.getIdLastnika(), boatTo.getIdLastnika())) {
			throw new CheckException(marinaProxy.getTranslation("MULTIPLE_OWNERS_FOUND"));
		}
		if(activeRegularContract) {
			if(boatFrom.isTemporaryLocationKnown()) {
				throw new CheckException(marinaProxy.getTranslation("BOAT_MUST_NOT_BE_IN_MARINA", StringUtils.emptyIfNull(boatFrom.getIme())));
			}
			if(boatTo.isTemporaryLocationKnown()) {
				throw new CheckException(marinaProxy.getTranslation("BOAT_MUST_NOT_BE_IN_MARINA", StringUtils.emptyIfNull(boatTo.getIme())));
			}
		}
	}

	/**
	 * Creates and inserts a contract from the offer's owner, vessel and comment, then copies the
	 * offer's services into contract samples. The offer is linked to the contract and marked
	 * confirmed, with no explicit update call in this method. No checkMPogodbe validation is run
	 * on this path.
	 */
	@Override
	public MPogodbe createContractWithSamplesFromOffer(MarinaProxy marinaProxy, Long idDn) {
		MDeNa offer = utilsEJB.findEntity(MDeNa.class, idDn);
		MPogodbe contract = createAndInsertContractFromOffer(marinaProxy, offer);
		// The trailing flag is true here but false when copying from a reservation's work order.
		sampleEJB.copyWorkOrderServicesToContractSamples(marinaProxy, offer.getIdDn(), contract.getIdPogodbe(), true);
		offer.setIdPogodbe(contract.getIdPogodbe());
		offer.setConfirmed(MDeNa.ConfirmedType.CONFIRMED.getCode());
		return contract;
	}

	private MPogodbe createAndInsertContractFromOffer(MarinaProxy marinaProxy, MDeNa offer) {
		MPogodbe contract = createContractFromOffer(offer);
		insertMPogodbe(marinaProxy, contract);
		return contract;
	}

	/**
	 * Only owner, vessel and comment are set. Status, dates, number, berths and location come from
	 * setDefaultContractValues inside insertMPogodbe.
	 */
	private MPogodbe createContractFromOffer(MDeNa offer) {
		MPogodbe contract = new MPogodbe();
		contract.setIdLastnika(offer.getIdLastnika());
		contract.setIdPlovila(offer.getIdPlovila());
		contract.setKomentar(offer.getKomentar());
		return contract;
	}

	/**
	 * Services from the work order are copied only when both an idDn and the copy flag are given,
	 * and only after the contract exists, since samples need its id.
	 */
	@Override
	public MPogodbe createAndInsertContractFromRegularReservation(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList, Long idDn, boolean copyWorkOrderServices) throws IrmException {
		MPogodbe contract = createAndInsertContractFromRegularReservation(marinaProxy, rezervac, idPrivezList);
		if(Objects.nonNull(idDn) && copyWorkOrderServices) {
			sampleEJB.copyWorkOrderServicesToContractSamples(marinaProxy, idDn, contract.getIdPogodbe(), false);
		}
		return contract;
	}
	
	/**
	 * A saved reservation (non-null id) is reversed with the CONTRACT_CREATE_OR_UPDATE reason
	 * before the contract is built. An unsaved one is only used as a source of values.
	 */
	private MPogodbe createAndInsertContractFromRegularReservation(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList) throws IrmException {
		if(Objects.nonNull(rezervac.getId())) {
			rezervacEJB.doReversalOnRezervac(marinaProxy, rezervac.getId(), RezervacStornoType.CONTRACT_CREATE_OR_UPDATE.getCode(), null);
		}
		return createAndInsertContractFromReservation(marinaProxy, rezervac, idPrivezList);
	}
	
	/**
	 * Goes through checkAndInsertOrUpdateMPogodbe, so unlike the offer path the berth limits,
	 * dates and owner rules apply.
	 */
	private MPogodbe createAndInsertContractFromReservation(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList) throws IrmException {
		MPogodbe contract = createContractFromReservation(marinaProxy, rezervac, idPrivezList);
		checkAndInsertOrUpdateMPogodbe(marinaProxy, contract);
		return contract;
	}
	
	/**
	 * The contract's start and end dates and times come from the reservation's from and to
	 * timestamps, and status is forced to OPEN. Defaults are applied last, so only gaps such as
	 * number and location are filled. That is also needed because the checks that follow require a
	 * number and a signing date.
	 */
	private MPogodbe createContractFromReservation(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList) {
		Nnprivez mainBerth = utilsEJB.findEntity(Nnprivez.class, rezervac.getIdPrivez());
		MPogodbe mPogodbe = new MPogodbe();
		mPogodbe.setIdLastnika(rezervac.getIdLastnika());
		mPogodbe.setIdPlovila(rezervac.getIdPlovila());
		mPogodbe.setStatus(NnstatpogType.OPEN.getCode());
		if(Objects.nonNull(mainBerth)) {
			mPogodbe.setIdPrivez(mainBerth.getIdPrivez());
			mPogodbe.setObjekt(mainBerth.getObjekt());
			mPogodbe.setNPriveza(mainBerth.getNPriveza());
		}
		mPogodbe.setDatumSklenitve(utilsEJB.getCurrentDBLocalDate());
		mPogodbe.setDatumZacetka(DateUtils.convertDateToLocalDate(rezervac.getDatumRezervacije()));
		mPogodbe.setDatumKonca(DateUtils.convertDateToLocalDate(rezervac.getDatumDo()));
		mPogodbe.setTimeFrom(DateUtils.convertDateToLocalDateTime(rezervac.getDatumRezervacije()).toLocalTime());
		mPogodbe.setTimeTo(DateUtils.convertDateToLocalDateTime(rezervac.getDatumDo()).toLocalTime());
		mPogodbe.setPredvideniDatumKonca(mPogodbe.getDatumKonca());
		mPogodbe.setKomentar(rezervac.getKomentar());
		mPogodbe.setIdPrivezList(idPrivezList);
		setDefaultContractValues(marinaProxy, mPogodbe);
		return mPogodbe;
	}
	
	/**
	 * Only for an annual contract that has no location contract yet. Each active sample whose
	 * service code has the berth flag and which names a berth becomes a child location contract. A
	 * contract id that is not found causes a NullPointerException at the isAnnual call.
	 */
	@Override
	public void createSeasonalContractLocationsFromAnnualContract(MarinaProxy marinaProxy, Long idPogodbe) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		if(!contract.isAnnual() || contractChainEJB.hasContractAnyLocation(idPogodbe)) {
			return;
		}
		List<MVzorciPs> samples = sampleEJB.getAllActiveSamplesByIdPogodbe(idPogodbe);
		for(MVzorciPs sample : samples) {
			MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, sample.getStoritev());
			if(Objects.nonNull(serviceCode) && StringUtils.getBoolFromEngStr(serviceCode.getPrivez()) && Objects.nonNull(sample.getIdPrivez())) {
				createContractFromSample(marinaProxy, sample, true);
			}
		}
	}
	
	/**
	 * Builds an open child contract over the sample's dates, with the main contract's owner,
	 * vessel and location, and the sample's berth when found. idMaster is set only when
	 * contractLocation is true. insertOrUpdateContract fills the rest. The main contract must
	 * exist, as it is not null-checked.
	 */
	private void createContractFromSample(MarinaProxy marinaProxy, MVzorciPs sample, boolean contractLocation) throws IrmException {
		MPogodbe mainContract = utilsEJB.findEntity(MPogodbe.class, sample.getIdPogodbe());
		Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, sample.getIdPrivez());
		MPogodbe contract = new MPogodbe();		
		contract.setIdLastnika(mainContract.getIdLastnika());
		contract.setIdPlovila(mainContract.getIdPlovila());
		contract.setNnlocationId(mainContract.getNnlocationId());
		contract.setStatus(NnstatpogType.OPEN.getCode());
		contract.setDatumZacetka(sample.getDatumZacetkaDate());
		contract.setDatumKonca(sample.getDatumKoncaDate());
		if(contractLocation) {
			contract.setIdMaster(sample.getIdPogodbe());
		}
		if(Objects.nonNull(berth)) {
			contract.setIdPrivez(berth.getIdPrivez());
			contract.setObjekt(berth.getObjekt());
			contract.setNPriveza(berth.getNPriveza());
		}
		insertOrUpdateContract(marinaProxy, contract);
	}
	
	/**
	 * Builds the signature link for the portal's web application path: base URL, then action, type
	 * and the contract hash. The owner hash is added only for multiple-signer contract types and a
	 * known owner. CC_TOKEN=false is added when no card token is wanted. The template id and the
	 * location code are added when present. Parameter names come from URLParam, and values are
	 * appended as they are.
	 */
	@Override
	public String createUrlAddressForContractSignature(MarinaProxy marinaProxy, MPogodbe contract, Long idLastnika, boolean requestCcToken,
			String signatureContactEmailTemplateId) {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		String baseUrl = CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portalmobile");
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(baseUrl);
		urlBuilder.append("?").append(URLParam.ACTION.getName()).append("=signature");
		urlBuilder.append("&").append(URLParam.TYPE.getName()).append("=contract");
		urlBuilder.append("&").append(URLParam.HASH.getName()).append("=").append(contract.getIdHash());
		if(Objects.nonNull(idLastnika) && isContractSignatureFromMultipleCustomersEnabled(contract)) {
			Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
			if(Objects.nonNull(owner)) {
				urlBuilder.append("&").append(URLParam.OWNER_HASH.getName()).append("=").append(owner.getIdHash());
			}
		}
		if(!requestCcToken) {
			urlBuilder.append("&").append(URLParam.CC_TOKEN.getName()).append("=false");
		}
		if(StringUtils.isNotBlank(signatureContactEmailTemplateId)) {
			urlBuilder.append("&").append(URLParam.SIGNATURE_CONTACT_EMAIL_TEMPLATE_ID.getName()).append("=").append(signatureContactEmailTemplateId);
		}
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, contract.getNnlocationId());
		if(Objects.nonNull(location)){
			urlBuilder.append("&").append(URLParam.LOCATION.getName()).append("=").append(location.getSifra());
		}
		return urlBuilder.toString();
	}
	
	/**
	 * All rows of the named open-or-active-or-future query, unfiltered by owner or vessel.
	 */
	@Override
	public List<MPogodbe> getAllActiveAndFutureContracts() {
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getAllOpenOrActiveOrFuture", MPogodbe.class);
		return query.getResultList();
	}
	
	/**
	 * All rows of the named query for contracts not open or active whose vessel is on a temporary
	 * exit.
	 */
	@Override
	public List<MPogodbe> getAllContractsWithNonOpenOrActiveStatusForVesselsOnTempExit() {
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getAllNonOpenOrActiveForVesselsOnTempExit", MPogodbe.class);
		return query.getResultList();
	}
	
	/**
	 * All rows of the named query for open or active contracts that are marked as cancelled.
	 */
	@Override
	public List<MPogodbe> getActiveContractsMarkedAsCancelled() {
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getAllOpenOrActiveMarkedAsCancelled", MPogodbe.class);
		return query.getResultList();
	}

	/**
	 * Runs twelve bulk JPQL statements over all contracts, vessels and berths in this fixed order:
	 * contract statuses first, then the vessel contract fields, then the berths' contract vessel,
	 * and finally the deletion of Privezi rows. Bulk executeUpdate bypasses the persistence
	 * context, so entities already loaded in this transaction do not show the new values unless
	 * refreshed.
	 */
	@Override
	public void updateContractStatusesAndAllDataDependentFromContracts() {
		em.createNamedQuery("MPogodbe.updateStatusForExpiredContractsForAll").executeUpdate();
		em.createNamedQuery("Plovila.updateNullPogodbeniObjektPrivezaExpiredPogodbaDoForAll").executeUpdate();
		em.createNamedQuery("Plovila.updateNullPogodbenaNPrivezaExpiredPogodbaDoForAll").executeUpdate();
		em.createNamedQuery("Plovila.updateNullPogodbeniObjektPrivezaForAll").executeUpdate();
		em.createNamedQuery("Plovila.updateNullPogodbenaNPrivezaForAll").executeUpdate();
		em.createNamedQuery("Plovila.updatePogodbeniObjektPrivezaForAll").executeUpdate();
		em.createNamedQuery("Plovila.updatePogodbenaNPrivezaForAll").executeUpdate();
		em.createNamedQuery("Plovila.updatePogodbaOdForAll").executeUpdate();
		em.createNamedQuery("Plovila.updatePogodbaDoForAll").executeUpdate();
		em.createNamedQuery("Nnprivez.updateNullIdPlovilaPogodbaForAll").executeUpdate();
		em.createNamedQuery("Nnprivez.updateIdPlovilaPogodbaForAll").executeUpdate();
		em.createNamedQuery("Privezi.deleteInactiveContractsForAll").executeUpdate();
	}

	/**
	 * Same sequence as above, limited to one vessel. The
	 * Nnprivez.updateIdPlovilaPogodbaForNotNullValues statement takes no vessel parameter, so that
	 * one step is not limited to the vessel. The bulk-update note above applies here too.
	 */
	@Override
	public void updateContractStatusesAllDataDependentFromContractsForVessel(Long idPlovila) {
		em.createNamedQuery("MPogodbe.updateStatusForExpiredContractsForVessel").setParameter("idPlovila", idPlovila).executeUpdate();
		em.createNamedQuery("Plovila.updateNullPogodbeniObjektPrivezaExpiredPogodbaDoForVessel").setParameter("idPlovila", idPlovila).executeUpdate();
		em.createNamedQuery("Plovila.updateNullPogodbenaNPrivezaExpiredPogodbaDoForVessel").setParameter("idPlovila", idPlovila).executeUpdate();
		em.createNamedQuery("Plovila.updateNullPogodbeniObjektPrivezaForVessel").setParameter("idPlovila", idPlovila).executeUpdate();
		em.createNamedQuery("Plovila.updateNullPogodbenaNPrivezaForVessel").setParameter("idPlovila", idPlovila).executeUpdate();
		em.createNamedQuery("Plovila.updatePogodbeniObjektPrivezaForVessel").setParameter("idPlovila", idPlovila).executeUpdate();
		em.createNamedQuery("Plovila.updatePogodbenaNPrivezaForVessel").setParameter("idPlovila", idPlovila).executeUpdate();
		em.createNamedQuery("Plovila.updatePogodbaOdForVessel").setParameter("idPlovila", idPlovila).executeUpdate();
		em.createNamedQuery("Plovila.updatePogodbaDoForVessel").setParameter("idPlovila", idPlovila).executeUpdate();
		em.createNamedQuery("Nnprivez.updateNullIdPlovilaPogodbaForVessel").setParameter("idPlovila", idPlovila).executeUpdate();
		em.createNamedQuery("Nnprivez.updateIdPlovilaPogodbaForNotNullValues").executeUpdate();
		em.createNamedQuery("Privezi.deleteInactiveContractsForVessel").setParameter("idPlovila", idPlovila).executeUpdate();
	}

	/**
	 * The current-contract and future-contract options are independent: either, both or neither
	 * may run, current first.
	 */
	@Override
	public void updateContractsOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData) throws IrmException {
		if(Objects.nonNull(changeVesselOwnerData.getCurrentContractOptionCode())) {
			updateCurrentContractOnVesselOwnerChange(marinaProxy, changeVesselOwnerData);
		}
		if(Objects.nonNull(changeVesselOwnerData.getFutureContractOptionCode())) {
			updateFutureContractsOnVesselOwnerChange(marinaProxy, changeVesselOwnerData);
		}
	}
	
	/**
	 * The current contract is the newest open or active one for the vessel and its owner as stored
	 * now, before the change. After the checks pass, the option picks cancel, cancel-and-copy,
	 * keep-and-copy or transfer. Any other option does nothing.
	 */
	private void updateCurrentContractOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData) throws IrmException {
		Plovila vessel = utilsEJB.findEntity(Plovila.class, changeVesselOwnerData.getIdPlovila());
		Kupci newOwner = utilsEJB.findEntity(Kupci.class, changeVesselOwnerData.getIdLastnikaNew());
		MPogodbe currentContract = getLastInsertedOpenOrActiveContractForVesselAndOwner(vessel.getId_2(), vessel.getIdLastnika());
		performChecksOnCurrentContractForVesselOwnerChange(marinaProxy, currentContract, changeVesselOwnerData);
		switch(changeVesselOwnerData.getCurrentContractOption()) {
		case CANCEL_CURRENT_CONTRACT:
			cancelContract(marinaProxy, currentContract.getIdPogodbe(), changeVesselOwnerData.getContractDate());
			break;
		case CANCEL_CURRENT_CONTRACT_AND_CREATE_NEW:
			cancelCurrentContractAndCreateNewOnVesselOwnerChange(marinaProxy, currentContract, changeVesselOwnerData);
			break;
		case KEEP_CURRENT_CONTRACT_AND_CREATE_NEW:
			createAndInsertNewContractWithSamplesFromExistingContractOnVesselOwnerChange(marinaProxy, currentContract, changeVesselOwnerData);
			break;
		case TRANSFER_CURRENT_CONTRACT_TO_NEW_OWNER:
			changeOwnerOnContractsAndTheirReservations(marinaProxy, Arrays.asList(currentContract), newOwner);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The change date must fall within the current contract's start and predicted end, both
	 * inclusive, and either bound is skipped when null. For a contract 1 Jan–31 Dec, 15 Jun and 31
	 * Dec pass, while 31 Dec of the year before and 1 Jan of the next year fail.
	 */
	private void performChecksOnCurrentContractForVesselOwnerChange(MarinaProxy marinaProxy, MPogodbe currentContract, ChangeVesselOwnerData changeVesselOwnerData) 
			throws CheckException {
		if(Objects.isNull(currentContract)) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("CONTRACT_NS")));
		}
		if(Objects.isNull(changeVesselOwnerData.getContractDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		boolean isUserDateBeforeContractStart = Objects.nonNull(currentContract.getDatumZacetka()) && 
				changeVesselOwnerData.getContractDate().isBefore(currentContract.getDatumZacetka());
		if(isUserDateBeforeContractStart) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_NS"), 
					FormatUtils.formatLocalDateWithShortStyleByLocale(currentContract.getDatumZacetka(), marinaProxy.getLocale())));
		}
		boolean isUserDateAfterContractEnd = Objects.nonNull(currentContract.getPredvideniDatumKonca()) && 
				changeVesselOwnerData.getContractDate().isAfter(currentContract.getPredvideniDatumKonca());
		if(isUserDateAfterContractEnd) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_NS"), 
					FormatUtils.formatLocalDateWithShortStyleByLocale(currentContract.getPredvideniDatumKonca(), marinaProxy.getLocale())));
		}
	}

	/**
	 * The old contract is cancelled on the change date and the copy starts on that same date.
	 * Whether the old status actually becomes cancelled depends on
	 * shouldContractBeCancelledOnDate.
	 */
	private void cancelCurrentContractAndCreateNewOnVesselOwnerChange(MarinaProxy marinaProxy, MPogodbe currentContract, ChangeVesselOwnerData changeVesselOwnerData) 
			throws IrmException {
		cancelContract(marinaProxy, currentContract.getIdPogodbe(), changeVesselOwnerData.getContractDate());
		createAndInsertNewContractWithSamplesFromExistingContractOnVesselOwnerChange(marinaProxy, currentContract, changeVesselOwnerData);
	}
	
	/**
	 * The copy for the new owner is saved through insertOrUpdateContract, and the old contract's
	 * samples are then copied to it. The vessel's contract fields are updated only when the copy
	 * has already started by today.
	 */
	private void createAndInsertNewContractWithSamplesFromExistingContractOnVesselOwnerChange(MarinaProxy marinaProxy, MPogodbe existingContract, 
			ChangeVesselOwnerData changeVesselOwnerData) throws IrmException {
		MPogodbe contractCopy = createNewContractFromExistingContractOnVesselOwnerChange(marinaProxy, existingContract, changeVesselOwnerData);
		insertOrUpdateContract(marinaProxy, contractCopy);
		sampleEJB.copyContractSamples(marinaProxy, existingContract.getIdPogodbe(), contractCopy.getIdPogodbe());
		if(DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(contractCopy.getDatumZacetka(), utilsEJB.getCurrentDBLocalDate())) {
			plovilaEJB.updateVesselWithContractData(marinaProxy, contractCopy.getIdPlovila(), contractCopy);
		}
	}
	
	private MPogodbe createNewContractFromExistingContractOnVesselOwnerChange(MarinaProxy marinaProxy, MPogodbe existingContract, 
			ChangeVesselOwnerData changeVesselOwnerData) {
		// Same values as the existing contract except the owner and a start date equal to the
		// change date.
		MPogodbe contractCopy = createNewContractFromExistingContract(marinaProxy, existingContract);
		contractCopy.setIdLastnika(changeVesselOwnerData.getIdLastnikaNew());
		contractCopy.setDatumZacetka(changeVesselOwnerData.getContractDate());
		return contractCopy;
	}
	
	/**
	 * Based on the existing contract through MPogodbe's copy constructor. The number is cleared so
	 * defaults assign one, status becomes OPEN, signing date becomes today and the cancellation
	 * date is cleared. Klasa and registration number are cleared only under classification
	 * numbering, so the insert draws new ones.
	 */
	private MPogodbe createNewContractFromExistingContract(MarinaProxy marinaProxy, MPogodbe existingContract) {
		MPogodbe contractCopy = new MPogodbe(existingContract);
		contractCopy.setNPogodbe(null);
		contractCopy.setStatus(NnstatpogType.OPEN.getCode());
		contractCopy.setDatumSklenitve(utilsEJB.getCurrentDBLocalDate());
		contractCopy.setDatumPrekinitve(null);
		if(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.CONTRACT_CLASSIFICATION_NUMBERING, false)) {
			contractCopy.setKlasa(null);
			contractCopy.setRegStevilka(null);
		}
		return contractCopy;
	}

	/**
	 * Each contract is re-pointed to the new owner and saved, then its reservations are moved to
	 * the new owner.
	 */
	private void changeOwnerOnContractsAndTheirReservations(MarinaProxy marinaProxy, List<MPogodbe> contracts, Kupci newOwner) {
		for(MPogodbe contract : contracts) {
			changeOwnerOnContract(marinaProxy, contract, newOwner);
			rezervacEJB.changeOwnerOnContractReservations(marinaProxy, contract.getIdPogodbe(), newOwner);
		}
	}
	
	/**
	 * Only the owner id changes. The save goes through updateMPogodbe, so no checks or berth sync
	 * run.
	 */
	private void changeOwnerOnContract(MarinaProxy marinaProxy, MPogodbe contract, Kupci newOwner) {
		contract.setIdLastnika(newOwner.getId_2());
		updateMPogodbe(marinaProxy, contract);
	}
	
	/**
	 * Future contracts are looked up for the vessel and its owner as stored now. Finding none is
	 * an error even though only the transfer option acts on them.
	 */
	private void updateFutureContractsOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData) throws CheckException {
		Plovila vessel = utilsEJB.findEntity(Plovila.class, changeVesselOwnerData.getIdPlovila());
		Kupci newOwner = utilsEJB.findEntity(Kupci.class, changeVesselOwnerData.getIdLastnikaNew());
		List<MPogodbe> futureContracts = getAllActiveAndFutureContractsForVesselAndOwner(vessel.getId_2(), vessel.getIdLastnika());
		if(Utils.isNullOrEmpty(futureContracts)) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("FUTURE_CONTRACTS")));
		}
		switch(changeVesselOwnerData.getFutureContractOption()) {
		case TRANSFER_FUTURE_CONTRACTS_TO_NEW_OWNER:
			changeOwnerOnContractsAndTheirReservations(marinaProxy, futureContracts, newOwner);
			break;
		default:
			break;
		}
	}

	/**
	 * Detaches a child location from its master: the child gets today as cancellation date and the
	 * CANCELLATION status, which differs from the CANCELLED status used by cancelContract. Its
	 * berth and vessel data are cleared, it is saved, the master's predicted end is recomputed and
	 * its reservation is cancelled. A missing or non-child contract is a no-op.
	 */
	@Override
	public void removeContractLocation(MarinaProxy marinaProxy, Long idPogodbe) throws CheckException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		if(Objects.isNull(contract) || !contract.isChild()) {
			return;
		}
		// The master id is kept aside because the link is cleared before the master's end date is
		// recomputed.
		Long idMaster = new Long(contract.getIdMaster());
		contract.setDatumPrekinitve(utilsEJB.getCurrentDBLocalDate());
		contract.setStatus(NnstatpogType.CANCELLATION.getCode());
		contract.setIdMaster(null);
		updateContractDependentDataOnContractCancellation(marinaProxy, contract);
		updateMPogodbe(marinaProxy, contract);
		updateMasterContractEndDate(idMaster);
		rezervacEJB.cancelContractLocation(marinaProxy, contract.getIdPogodbe());
	}
	
	/**
	 * REQUIRES_NEW runs the cancellation in its own transaction when called through the container.
	 * An IrmException is logged and not rethrown, so the caller does not see it. Other exceptions
	 * are not caught here.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void cancelContractInNewTransaction(MarinaProxy marinaProxy, Long idPogodbe, LocalDate cancellationDate) {
		try {
			cancelContract(marinaProxy, idPogodbe, cancellationDate);
		} catch (IrmException e) {
			Logger.log(e);
		}
	}

	/**
	 * A missing contract is a silent no-op. No invoice credit is created on this path.
	 */
	@Override
	public void cancelContract(MarinaProxy marinaProxy, Long idPogodbe, LocalDate cancellationDate) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		if(Objects.isNull(contract)) {
			return;
		}
		cancelContract(marinaProxy, contract, cancellationDate);
	}
	
	private void cancelContract(MarinaProxy marinaProxy, MPogodbe contract, LocalDate cancellationDate) throws IrmException {
		cancelContract(marinaProxy, contract, cancellationDate, false);
	}

	/**
	 * A null date means today. Any set block-out is switched to NO, and the cancellation date is
	 * always recorded. Quotes and annual contracts are always marked cancelled but keep their
	 * berth, vessel and reservation data. Other contracts become cancelled and lose that data only
	 * when shouldContractBeCancelledOnDate holds; otherwise only the date is stored. Reservations
	 * are cancelled for contracts with a vessel. With createCredit, unreversed by-post and
	 * register invoices are cancelled. Children are cancelled with the same date and credit flag.
	 */
	private void cancelContract(MarinaProxy marinaProxy, MPogodbe contract, LocalDate cancellationDate, boolean createCredit) throws IrmException {
		boolean quoteOrAnnual = contract.isQuoteOrExpiredQuote() || contract.isAnnual();
		if(Objects.isNull(cancellationDate)) {
			cancellationDate = utilsEJB.getCurrentDBLocalDate();
		}
		if(StringUtils.isNotBlank(contract.getBlockOut())) {
			contract.setBlockOut(YesNoKey.NO.engVal());
		}
		contract.setDatumPrekinitve(cancellationDate);
		if(shouldContractBeCancelledOnDate(contract, cancellationDate) && !quoteOrAnnual) {
			contract.setStatus(NnstatpogType.CANCELLED.getCode());
			updateContractDependentDataOnContractCancellation(marinaProxy, contract); 
		}
		if(quoteOrAnnual) {
			contract.setStatus(NnstatpogType.CANCELLED.getCode());
		}
		updateMPogodbe(marinaProxy, contract);
		if(Objects.nonNull(contract.getIdWaitlist())) {
			waitlistEJB.updateWaitlistStatus(marinaProxy, contract.getIdWaitlist(), WaitlistStatus.Status.CANCELLED_CONTRACT);
		}
		if(Objects.nonNull(contract.getIdPlovila()) && !quoteOrAnnual) {
			// The reservation may be cancelled on a date moved into the contract's own range; see
			// getContractCancellationDateForReservation.
			LocalDate reservationCancellationDate = getContractCancellationDateForReservation(contract, cancellationDate);
			rezervacEJB.cancelContract(marinaProxy, contract.getIdPogodbe(), DateUtils.convertLocalDateToDate(reservationCancellationDate));
		}		
		if(createCredit) {
			List<Saldkont> contractInvoices = saldkontEJB.getUnreversedSaldkontTransactionsByIdPogodbeAndVrstaRacunaList(contract.getIdPogodbe(), 
					Arrays.asList(Nknjizba.NknjizbaType.BY_POST.getCode(), Nknjizba.NknjizbaType.REGISTER.getCode()));
			saldkontEJB.cancelSaldkontList(marinaProxy, contractInvoices, true);
		}
		if(contract.isMaster()) {
			cancelAllChildContracts(marinaProxy, contract, cancellationDate, createCredit);
		}
	}
	
	/**
	 * A missing contract is a no-op. A null createCredit counts as false.
	 */
	@Override
	public void cancelContract(MarinaProxy marinaProxy, ContractCancelData contractCancelData) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, contractCancelData.getIdPogodbe());
		if(Objects.isNull(contract)) {
			return;
		}
		cancelContract(marinaProxy, contract, contractCancelData.getCancellationDate(), Utils.getPrimitiveFromBoolean(contractCancelData.getCreateCredit()));
	}

	/**
	 * Cancelling on or before the start date always counts. Otherwise, with today 10 Jun and the
	 * contract-still-valid-on-cancellation-date setting on, only dates before today count (9 Jun
	 * yes, 10 Jun no). With it off, today also counts.
	 */
	@Override
	public boolean shouldContractBeCancelledOnDate(MPogodbe contract, LocalDate cancellationDate) {
		if(Objects.nonNull(contract.getDatumZacetka()) && 
				DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(cancellationDate, contract.getDatumZacetka())) {
			return true;
		}
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		if(settingsEJB.isContractStillValidOnCancellationDate(false)) {
			return cancellationDate.isBefore(currentDate);
		} else {
			return DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(cancellationDate, currentDate);
		}
	}

	/**
	 * With a vessel, its contract berth fields are cleared, every berth whose contract vessel is
	 * this vessel is freed, and the vessel's Privezi rows for this contract are deleted. Without a
	 * vessel, the contract's Privezi rows that have no vessel are deleted.
	 */
	private void updateContractDependentDataOnContractCancellation(MarinaProxy marinaProxy, MPogodbe contract) {
		if(Objects.nonNull(contract.getIdPlovila())) {
			updateBoatDataOnContractCancellation(marinaProxy, contract.getIdPlovila());
			// Selected by vessel, not by contract, so berths linked to this vessel through any
			// contract are freed.
			List<Nnprivez> berths = nnprivezEJB.getAllBerthsByIdPlovilaPogodba(contract.getIdPlovila());
			for(Nnprivez berth : berths) {
				berth.setIdPlovilaPogodba(null);
				nnprivezEJB.updateNnprivez(marinaProxy, berth);
			}
			priveziEJB.deleteFromPriveziByIdPogodbeAndIdPlovila(contract.getIdPogodbe(), contract.getIdPlovila());
		} else {
			priveziEJB.deleteFromPriveziByIdPogodbeAndNullIdPlovila(contract.getIdPogodbe());
		}
	}

	/**
	 * Only the contract berth area and berth number are cleared. A vessel that is not found is
	 * skipped.
	 */
	private void updateBoatDataOnContractCancellation(MarinaProxy marinaProxy, Long idPlovila) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(plovila == null) {
			return;
		}
		plovila.setPogodbeniObjektPriveza(null);
		plovila.setPogodbenaNPriveza(null);
		plovilaEJB.updatePlovila(marinaProxy, plovila);
	}

	/**
	 * A child always has the date moved into its own range. A master has it moved only when the
	 * date falls inside some active child's range, both ends inclusive. Otherwise the date is
	 * returned unchanged.
	 */
	private LocalDate getContractCancellationDateForReservation(MPogodbe contract, LocalDate cancellationDate) {
		if(contract.isMaster()) {
			List<MPogodbe> childContracts = getAllContractsByIdMaster(contract.getIdPogodbe());
			Predicate<MPogodbe> cancelDateInDateRangePredicate = m -> Objects.nonNull(m.getDatumZacetka()) && DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(cancellationDate, m.getDatumZacetka()) &&
					Objects.nonNull(m.getDatumKonca()) && DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(cancellationDate, m.getDatumKonca());  
			if(childContracts.stream().anyMatch(cancelDateInDateRangePredicate)) {
				return getContractStartOrEndDateIfCancellationDateOutOfRange(contract, cancellationDate);
			}
		} else if(contract.isChild()){
			return getContractStartOrEndDateIfCancellationDateOutOfRange(contract, cancellationDate);
		}
		return cancellationDate;
	}

	/**
	 * A date before the start becomes the start. For example, with an end of 30 Jun, a date of 5
	 * Jul becomes 1 Jul when the contract-still-valid setting is off, and 30 Jun when it is on.
	 * Dates inside the range are kept.
	 */
	private LocalDate getContractStartOrEndDateIfCancellationDateOutOfRange(MPogodbe contract, LocalDate cancellationDate) {
		if(Objects.nonNull(contract.getDatumZacetka()) && cancellationDate.isBefore(contract.getDatumZacetka())) {
			return contract.getDatumZacetka();
		} else if(Objects.nonNull(contract.getDatumKonca()) && cancellationDate.isAfter(contract.getDatumKonca())) {
			if(!settingsEJB.isContractStillValidOnCancellationDate(false)) {
				return contract.getDatumKonca().plusDays(1);
			} else {
				return contract.getDatumKonca();
			}
		}
		return cancellationDate;
	}

	/**
	 * Each active child goes through the full private cancelContract, so grandchildren would
	 * follow the same cascade.
	 */
	private void cancelAllChildContracts(MarinaProxy marinaProxy, MPogodbe masterContract, LocalDate cancellationDate, boolean createCredit) throws IrmException {
		List<MPogodbe> childContracts = getAllContractsByIdMaster(masterContract.getIdPogodbe());
		for(MPogodbe childContract : childContracts) {
			cancelContract(marinaProxy, childContract, cancellationDate, createCredit);
		}
	}

	/**
	 * Active children only, as selected by the named query. This is used for cancellation, boat
	 * moves and reservation date clamping.
	 */
	private List<MPogodbe> getAllContractsByIdMaster(Long idMaster) {
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getAllActiveByIdMaster", MPogodbe.class);
		query.setParameter("idMaster", idMaster);
		return query.getResultList();
	}

	/**
	 * Ordered list whose first element getLastInsertedOpenOrActiveContractForVesselAndOwner treats
	 * as the newest.
	 */
	private List<MPogodbe> getOpenOrActiveContractsForVesselAndOwner(Long idPlovila, Long idLastnika) {
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getAllOpenOrActiveByIdPlovilaAndIdLastnika", MPogodbe.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("idLastnika", idLastnika);
		return query.getResultList();
	}
	
	/**
	 * Also drives the future-contract option on an owner change, where an empty result is an
	 * error.
	 */
	@Override
	public List<MPogodbe> getAllActiveAndFutureContractsForVesselAndOwner(Long idPlovila, Long idLastnika) {
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getAllFutureOpenOrActiveByIdPlovilaAndIdLastnika", MPogodbe.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("idLastnika", idLastnika);
		return query.getResultList();
	}

	/**
	 * Plain lookup by id list through the named query.
	 */
	@Override
	public List<MPogodbe> getAllByIdPogodbeList(List<Long> idPogodbeList) {
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getAllByIdPogodbeList", MPogodbe.class);
		query.setParameter("idPogodbeList", idPogodbeList);
		return query.getResultList();
	}
	
	@Override
	public List<VPogodbe> getAllVPogodbeByIdPogodbeList(List<Long> idPogodbeList){
		TypedQuery<VPogodbe> query = em.createNamedQuery("VPogodbe.getAllByIdPogodbeList", VPogodbe.class);
		query.setParameter("idPogodbeList", idPogodbeList);
		return query.getResultList();
	}
	
	/**
	 * Also used to attach non-cancelled children after their masters in the contract list.
	 */
	@Override
	public List<VPogodbe> getAllNonCancelledContractsByIdMasterList(List<Long> idMasterList){
		TypedQuery<VPogodbe> query = em.createNamedQuery("VPogodbe.getAllNonCancelledByIdMasterList", VPogodbe.class);
		query.setParameter("idMasterList", idMasterList);
		return query.getResultList();
	}

	/**
	 * An empty or null berth list returns an empty list before the query, which would otherwise
	 * get an empty IN list.
	 */
	@Override
	public List<VContractBerth> getAllContractBlockOutsWithBerthsByBerthIdListAndDateRange(List<Long> idPrivezList, LocalDate dateFrom, LocalDate dateTo) {
		if(Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		TypedQuery<VContractBerth> query = em.createNamedQuery("VContractBerth.getAllBlockOutsByIdPrivezListAndDateRange", VContractBerth.class);
		query.setParameter("idPrivezList", idPrivezList);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}

	/**
	 * Same empty-list guard. checkForOneContractPerBerthInDateRange uses this to find overlapping
	 * contracts per berth.
	 */
	@Override
	public List<VContractBerth> getAllContractsWithBerthsByBerthIdListAndDateRange(List<Long> idPrivezList, LocalDate dateFrom, LocalDate dateTo) {
		if(Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		TypedQuery<VContractBerth> query = em.createNamedQuery("VContractBerth.getAllByIdPrivezListAndDateRange", VContractBerth.class);
		query.setParameter("idPrivezList", idPrivezList);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}	
	
	/**
	 * Same view and date-range parameters as above, without a berth filter.
	 */
	@Override
	public List<VContractBerth> getAllContractsWithBerthsByDateRange(LocalDate dateFrom, LocalDate dateTo) {
		TypedQuery<VContractBerth> query = em.createNamedQuery("VContractBerth.getAllByDateRange", VContractBerth.class);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}
	
	/**
	 * Date-range lookup through the named storage-berth query.
	 */
	@Override
	public List<VPogodbe> getAllOwnerContractsOnStorageBerthByDateRange(LocalDate dateFrom, LocalDate dateTo) {
		TypedQuery<VPogodbe> query = em.createNamedQuery("VPogodbe.getAllForOwnerOnStorageBerthByDateRange", VPogodbe.class);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}
	
	/**
	 * Same as above, narrowed to one berth.
	 */
	@Override
	public List<VPogodbe> getAllOwnerContractsOnStorageBerthByBerthAndDateRange(Long idPrivez, LocalDate dateFrom, LocalDate dateTo) {
		TypedQuery<VPogodbe> query = em.createNamedQuery("VPogodbe.getAllForOwnerOnStorageBerthByBerthAndDateRange", VPogodbe.class);
		query.setParameter("idPrivez", idPrivez);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}

	/**
	 * A null vessel id is sent as 0, so the query gets a number instead of null.
	 */
	@Override
	public Long countBoatContractsByDateRange(Long idPlovila, LocalDate dateFrom, LocalDate dateTo) {
		TypedQuery<Long> query = em.createNamedQuery("VPogodbe.countAllForBoatByDateRange", Long.class);
		query.setParameter("idPlovila", NumberUtils.zeroIfNull(idPlovila));
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return QueryUtils.countResults(query);
	}
	
	/**
	 * Shares the WHERE builder with the list method but skips sorting and paging, so the count
	 * matches the unpaged list.
	 */
	@Override
	public Long getVPogodbeFilterResultsCount(MarinaProxy marinaProxy, VPogodbe pogodbeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForVPogodbe(marinaProxy, pogodbeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForVPogodbe(marinaProxy, Long.class, pogodbeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * -1 for both index and count means all rows, with no paging and no email or approval
	 * enrichment.
	 */
	@Override
	public List<VPogodbe> getVPogodbeFilterResultList(MarinaProxy marinaProxy, VPogodbe pogodbeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		return getVPogodbeFilterResultList(marinaProxy, -1, -1, pogodbeFilterData, propSortStates);
	}
	
	/**
	 * The sort comes from the given states, the saved table order or a default. Paging applies
	 * unless both arguments are -1. An empty page returns Collections.emptyList(), which cannot be
	 * modified.
	 */
	@Override
	public List<VPogodbe> getVPogodbeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPogodbe pogodbeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getVPogodbeSortCriteria(marinaProxy, "VP", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForVPogodbe(marinaProxy, pogodbeFilterData, false)).append(sortCriteria).toString();
		TypedQuery<VPogodbe> query = setParametersAndReturnQueryForVPogodbe(marinaProxy, VPogodbe.class, pogodbeFilterData, queryStr);
		boolean allResults = (startIndex == -1 && count == -1);
		List<VPogodbe> resultList;
		if(allResults) {
			resultList = query.getResultList();	
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		if(resultList.isEmpty()) {
			return Collections.emptyList();
		}
		return getFinalContractResultList(marinaProxy, resultList, pogodbeFilterData, allResults);
	}
	
	/**
	 * Each filter field adds one AND clause, and each named parameter added here must be bound
	 * under the same condition in setParametersAndReturnQueryForVPogodbe. JPA rejects a query with
	 * an unbound parameter or a binding for a parameter the string lacks. Literal-only clauses,
	 * such as the loyalty flag and the price comparison, have no binding. When count is true, the
	 * same clauses are used under SELECT COUNT.
	 */
	private String createQueryStringWithoutSortConditionForVPogodbe(MarinaProxy marinaProxy, VPogodbe pogodbeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(VP) ");
			queryBuilder.append("FROM VPogodbe VP ");
		} else {
			queryBuilder.append("SELECT VP ");
			queryBuilder.append("FROM VPogodbe VP ");
		}
		queryBuilder.append("WHERE VP.vPogodbeId IS NOT NULL ");
		// Only the presence of the flag matters, not its value. It keeps rows whose
		// plovilaPodaljsa is null or not 'N'.
		if(Objects.nonNull(pogodbeFilterData.getListWillExtendContract())) {
			queryBuilder.append("AND (VP.plovilaPodaljsa IS NULL OR ");
			queryBuilder.append("VP.plovilaPodaljsa <> 'N') ");
		}
		if(Objects.nonNull(pogodbeFilterData.getIdPogodbe())) {
			queryBuilder.append("AND VP.idPogodbe = :idPogodbe ");
		}
		if(Objects.nonNull(pogodbeFilterData.getIdLastnika())) {
			queryBuilder.append("AND VP.idLastnika = :idLastnika ");
		}
		if(Objects.nonNull(pogodbeFilterData.getIdPlovila())) {
			queryBuilder.append("AND VP.idPlovila = :idPlovila ");
		}
		if(Objects.nonNull(pogodbeFilterData.getNnlocationId())) {
			queryBuilder.append("AND VP.nnlocationId = :nnlocationId ");
		}
		// Tested with nonNull, so an empty string still adds the clause and binds just "%", which
		// matches every non-null number.
		if(Objects.nonNull(pogodbeFilterData.getnPogodbe())) {
			queryBuilder.append("AND UPPER(VP.nPogodbe) LIKE :nPogodbe ");
		}
		// Filtering by extension sequence also restricts to masters unless children are to be
		// listed after masters. In that case the clause further below adds the same restriction.
		if(Objects.nonNull(pogodbeFilterData.getExtensionSequenceNumber())) {
			queryBuilder.append("AND VP.extensionSequenceNumber = :extensionSequenceNumber ");
			if(!Utils.getPrimitiveFromBoolean(pogodbeFilterData.getListChildsAfterMaster())) {
				queryBuilder.append("AND VP.idMaster IS NULL ");
			}
		}
		if(Objects.nonNull(pogodbeFilterData.getDatumZacetkaOd())) {
			queryBuilder.append("AND VP.datumZacetka >= :datumZacetkaOd ");
		}
		if(Objects.nonNull(pogodbeFilterData.getDatumZacetkaDo())) {
			queryBuilder.append("AND VP.datumZacetka <= :datumZacetkaDo ");
		}
		if(Objects.nonNull(pogodbeFilterData.getDatumKoncaOd())) {
			queryBuilder.append("AND VP.datumKonca >= :datumKoncaOd ");
		}
		if(Objects.nonNull(pogodbeFilterData.getDatumKoncaDo())) {
			queryBuilder.append("AND VP.datumKonca <= :datumKoncaDo ");
		}
		if(Objects.nonNull(pogodbeFilterData.getPredvideniDatumKoncaOd())) {
			queryBuilder.append("AND VP.predvideniDatumKonca >= :predvideniDatumKoncaOd ");
		}
		if(Objects.nonNull(pogodbeFilterData.getPredvideniDatumKoncaDo())) {
			queryBuilder.append("AND VP.predvideniDatumKonca <= :predvideniDatumKoncaDo ");
		}
		if(Objects.nonNull(pogodbeFilterData.getDatumPrekinitveOd())) {
			queryBuilder.append("AND VP.datumPrekinitve >= :datumPrekinitveOd ");
		}
		if(Objects.nonNull(pogodbeFilterData.getDatumPrekinitveDo())) {
			queryBuilder.append("AND VP.datumPrekinitve <= :datumPrekinitveDo ");
		}
		if (!StringUtils.isBlank(pogodbeFilterData.getStatus())) {
			queryBuilder.append("AND VP.status = :status ");
		}
		if (!StringUtils.isBlank(pogodbeFilterData.getTipPogodbe())) {
			queryBuilder.append("AND VP.tipPogodbe = :tipPogodbe ");
		}
		if(StringUtils.isNotBlank(pogodbeFilterData.getNnprivezKategorija())) {
			queryBuilder.append("AND VP.nnprivezKategorija = :nnprivezKategorija ");
		}
		if(StringUtils.isNotBlank(pogodbeFilterData.getNnprivezObjekt())) {
			queryBuilder.append("AND VP.nnprivezObjekt = :nnprivezObjekt ");
		}
		if(StringUtils.isNotBlank(pogodbeFilterData.getNnprivezPrivez())) {
			queryBuilder.append("AND UPPER(VP.nnprivezPrivez) LIKE :nnprivezPrivez ");
		}
		if (!StringUtils.isBlank(pogodbeFilterData.getObjekt())) {
			queryBuilder.append("AND VP.objekt = :objekt ");
		}
		if (StringUtils.isNotBlank(pogodbeFilterData.getnPriveza())) {
			queryBuilder.append("AND UPPER(VP.nPriveza) LIKE :nPriveza ");
		}
		// Matches the owner's main kind or any kind listed for the owner in KupciVrsta. One
		// parameter is used in both places.
		if(StringUtils.isNotBlank(pogodbeFilterData.getKupciVrsta())) {
			queryBuilder.append("AND (VP.kupciVrsta = :kupciVrsta OR ");
			queryBuilder.append(":kupciVrsta IN (SELECT KV.vrsta FROM KupciVrsta KV WHERE KV.idKupca = VP.idLastnika)) ");
		}
		if(StringUtils.isNotBlank(pogodbeFilterData.getKupciKodaJezika())) {
			queryBuilder.append("AND VP.kupciKodaJezika = :kupciKodaJezika ");
		}
		if(StringUtils.getBoolFromEngStr(pogodbeFilterData.getKupciLoyalty())) {
			queryBuilder.append("AND VP.kupciLoyalty = 'Y' ");
		}
		if(StringUtils.isNotBlank(pogodbeFilterData.getKupciLoyaltyCode())) {
			queryBuilder.append("AND VP.kupciLoyaltyCode = :kupciLoyaltyCode ");
		}
		if (!StringUtils.isBlank(pogodbeFilterData.getPlovilaIme())) {
			queryBuilder.append("AND UPPER(VP.plovilaIme) LIKE :plovilaIme ");
		}
		if(!StringUtils.isBlank(pogodbeFilterData.getPlovilaPurposeOfUse())) {
			queryBuilder.append("AND VP.plovilaPurposeOfUse = :plovilaPurposeOfUse ");
		}
		if (!StringUtils.isBlank(pogodbeFilterData.getLastnikFilter())) {
			queryBuilder.append("AND (UPPER(VP.kupciIme) LIKE :kupciIme OR ");
			queryBuilder.append("UPPER(VP.kupciPriimek) LIKE :kupciPriimek) ");
		}
		// Keeps contracts that have an unreversed sample of the given service, optionally of a
		// time category. They may also be filtered by the sample's gross home value against its
		// full amount, both rounded to 2 places. Below means strictly lower, and same-or-above
		// means equal or higher. A contract with no matching sample has no row to match.
		if(StringUtils.isNotBlank(pogodbeFilterData.getSampleServiceCode())) {
			queryBuilder.append("AND VP.idPogodbe IN (SELECT COALESCE(MVPS.idPogodbe, 0) FROM MVzorciPs MVPS, VMVzorciPsValue MVPSV  ");
			queryBuilder.append("WHERE MVPS.idVps = MVPSV.idVps AND MVPS.storitev = :sampleServiceCode ");
			queryBuilder.append("AND (MVPS.storno IS NULL OR MVPS.storno = 'N') ");
			if(StringUtils.isNotBlank(pogodbeFilterData.getSampleTimeCategory())){
				queryBuilder.append("AND MVPS.timekat = :sampleTimeCategory ");
			}
			if(StringUtils.isNotBlank(pogodbeFilterData.getSamplePriceComparison())) {
				ComparisonType comparsionType = ComparisonType.fromCode(pogodbeFilterData.getSamplePriceComparison());
				if(comparsionType.isBelow()) {
					queryBuilder.append("AND ROUND(COALESCE(MVPSV.brutoDomacaVrednost, 0) , 2) < ROUND(COALESCE(MVPSV.fullAmount, 0), 2) ");
				} else if(comparsionType.isSameOrAbove()) {
					queryBuilder.append("AND ROUND(COALESCE(MVPSV.brutoDomacaVrednost, 0) , 2) >= ROUND(COALESCE(MVPSV.fullAmount, 0), 2) ");
				}
			}
			queryBuilder.append(")");
		}
		// True keeps the open statuses; false excludes them and the literal status S as well. The
		// list bound is chosen by treatOfferAsOpenContract in the binder.
		if(Objects.nonNull(pogodbeFilterData.getListOpenContracts())) {
			if(pogodbeFilterData.getListOpenContracts()) {
				queryBuilder.append("AND UPPER(VP.status) IN :openContractStatusList ");
			} else {
				queryBuilder.append("AND UPPER(VP.status) NOT IN :openContractStatusList ");
				queryBuilder.append("AND UPPER(VP.status) <> 'S' ");
			}
		}
		if(Utils.isNotNullOrEmpty(pogodbeFilterData.getStatusExcludeList())) {
			queryBuilder.append("AND UPPER(VP.status) NOT IN :statusExcludeList ");
		}
		if(Utils.isNotNullOrEmpty(pogodbeFilterData.getTipPogodbeExcludeList())) {
			queryBuilder.append("AND (VP.tipPogodbe IS NULL ");
			queryBuilder.append("OR UPPER(VP.tipPogodbe) NOT IN :tipPogodbeExcludeList) ");
		}
		if(Utils.getPrimitiveFromBoolean(pogodbeFilterData.getListChildsAfterMaster())) {
			queryBuilder.append("AND VP.idMaster IS NULL ");
		}
		if(StringUtils.isNotBlank(pogodbeFilterData.getExtended())) {
			if(StringUtils.getBoolFromEngStr(pogodbeFilterData.getExtended())) {
				queryBuilder.append("AND VP.extensionDate IS NOT NULL ");
			} else {				
				queryBuilder.append("AND VP.extensionDate IS NULL ");
			}
		}
		// In multi-approver mode, approved means the current user has a ContractApproval row. In
		// single-approver mode it means approvedBy is set.
		if(Utils.getPrimitiveFromBoolean(pogodbeFilterData.getListOnlyApproved())) {
			if(isContractApprovalFromMultipleUsersEnabled()) {
				queryBuilder.append("AND EXISTS (SELECT CA FROM ContractApproval CA WHERE CA.idPogodbe = VP.idPogodbe ");
				queryBuilder.append("AND CA.approvedBy = :approvedByUser) ");
			} else {				
				queryBuilder.append("AND VP.approvedBy IS NOT NULL ");
			}
		}
		// In multi-approver mode, unapproved means the current user has no approval row. For a
		// main approver it also requires at least one other user's approval, so main approvers
		// only see contracts others have already approved.
		if(Utils.getPrimitiveFromBoolean(pogodbeFilterData.getListOnlyUnapproved())) {
			if(isContractApprovalFromMultipleUsersEnabled()) {
				queryBuilder.append("AND NOT EXISTS (SELECT CA FROM ContractApproval CA WHERE CA.idPogodbe = VP.idPogodbe ");
				queryBuilder.append("AND CA.approvedBy = :approvedByUser) ");
				if(Objects.nonNull(marinaProxy.getNuser()) && StringUtils.getBoolFromEngStr(marinaProxy.getNuser().getMainApprover())) {
					queryBuilder.append("AND EXISTS (SELECT CA2 FROM ContractApproval CA2 WHERE CA2.idPogodbe = VP.idPogodbe ");
					queryBuilder.append("AND CA2.approvedBy <> :approvedByUser) ");
				}
			} else {				
				queryBuilder.append("AND VP.approvedBy IS NULL ");
			}
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters the builder added, under matching conditions. Number and berth
	 * filters are bound as upper-case, trimmed prefix patterns: "ab" becomes "AB%". Vessel and
	 * owner names become contains patterns: "ab" becomes "%AB%". Upper-casing uses the proxy's
	 * locale, to match UPPER() in the query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForVPogodbe(MarinaProxy marinaProxy, Class<T> targetClass, VPogodbe pogodbeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(pogodbeFilterData.getIdPogodbe())) {
			query.setParameter("idPogodbe", pogodbeFilterData.getIdPogodbe());
		}
		if(Objects.nonNull(pogodbeFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", pogodbeFilterData.getIdLastnika());
		}
		if(Objects.nonNull(pogodbeFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", pogodbeFilterData.getIdPlovila());
		}
		if(Objects.nonNull(pogodbeFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", pogodbeFilterData.getNnlocationId());
		}
		if(Objects.nonNull(pogodbeFilterData.getnPogodbe())) {
			query.setParameter("nPogodbe", new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), pogodbeFilterData.getnPogodbe())).append("%").toString());
		}
		if(Objects.nonNull(pogodbeFilterData.getExtensionSequenceNumber())) {
			query.setParameter("extensionSequenceNumber", pogodbeFilterData.getExtensionSequenceNumber());
		}
		if(Objects.nonNull(pogodbeFilterData.getDatumZacetkaOd())) {
			query.setParameter("datumZacetkaOd", pogodbeFilterData.getDatumZacetkaOd());
		}
		if(Objects.nonNull(pogodbeFilterData.getDatumZacetkaDo())) {
			query.setParameter("datumZacetkaDo", pogodbeFilterData.getDatumZacetkaDo());
		}
		if(Objects.nonNull(pogodbeFilterData.getDatumKoncaOd())) {
			query.setParameter("datumKoncaOd", pogodbeFilterData.getDatumKoncaOd());
		}
		if(Objects.nonNull(pogodbeFilterData.getDatumKoncaDo())) {
			query.setParameter("datumKoncaDo", pogodbeFilterData.getDatumKoncaDo());
		}
		if(Objects.nonNull(pogodbeFilterData.getPredvideniDatumKoncaOd())) {
			query.setParameter("predvideniDatumKoncaOd", pogodbeFilterData.getPredvideniDatumKoncaOd());
		}
		if(Objects.nonNull(pogodbeFilterData.getPredvideniDatumKoncaDo())) {
			query.setParameter("predvideniDatumKoncaDo", pogodbeFilterData.getPredvideniDatumKoncaDo());
		}
		if(Objects.nonNull(pogodbeFilterData.getDatumPrekinitveOd())) {
			query.setParameter("datumPrekinitveOd", pogodbeFilterData.getDatumPrekinitveOd());
		}
		if(Objects.nonNull(pogodbeFilterData.getDatumPrekinitveDo())) {
			query.setParameter("datumPrekinitveDo", pogodbeFilterData.getDatumPrekinitveDo());
		}
		if (!StringUtils.isBlank(pogodbeFilterData.getStatus())) {
			query.setParameter("status", pogodbeFilterData.getStatus());
		}
		if (!StringUtils.isBlank(pogodbeFilterData.getTipPogodbe())) {
			query.setParameter("tipPogodbe", pogodbeFilterData.getTipPogodbe());
		}
		if(StringUtils.isNotBlank(pogodbeFilterData.getNnprivezKategorija())) {
			query.setParameter("nnprivezKategorija", pogodbeFilterData.getNnprivezKategorija());
		}
		if(StringUtils.isNotBlank(pogodbeFilterData.getNnprivezObjekt())) {
			query.setParameter("nnprivezObjekt", pogodbeFilterData.getNnprivezObjekt());
		}
		if(StringUtils.isNotBlank(pogodbeFilterData.getNnprivezPrivez())) {
			query.setParameter("nnprivezPrivez", new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), pogodbeFilterData.getNnprivezPrivez())).append("%").toString());
		}
		if (!StringUtils.isBlank(pogodbeFilterData.getObjekt())) {
			query.setParameter("objekt", pogodbeFilterData.getObjekt());
		}
		if (StringUtils.isNotBlank(pogodbeFilterData.getnPriveza())) {
			query.setParameter("nPriveza", new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), pogodbeFilterData.getnPriveza())).append("%").toString());
		}
		if(!StringUtils.isBlank(pogodbeFilterData.getKupciVrsta())) {
			query.setParameter("kupciVrsta", pogodbeFilterData.getKupciVrsta());
		}
		if(StringUtils.isNotBlank(pogodbeFilterData.getKupciKodaJezika())) {
			query.setParameter("kupciKodaJezika", pogodbeFilterData.getKupciKodaJezika());
		}
		if(StringUtils.isNotBlank(pogodbeFilterData.getKupciLoyaltyCode())) {
			query.setParameter("kupciLoyaltyCode", pogodbeFilterData.getKupciLoyaltyCode());
		}
		if (!StringUtils.isBlank(pogodbeFilterData.getPlovilaIme())) {
			query.setParameter("plovilaIme", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), pogodbeFilterData.getPlovilaIme())).append("%").toString());
		}
		if(!StringUtils.isBlank(pogodbeFilterData.getPlovilaPurposeOfUse())) {
			query.setParameter("plovilaPurposeOfUse", pogodbeFilterData.getPlovilaPurposeOfUse());
		}
		// The same contains pattern is bound to both first name and surname, so the text may match
		// either.
		if (!StringUtils.isBlank(pogodbeFilterData.getLastnikFilter())) {
			query.setParameter("kupciIme", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), pogodbeFilterData.getLastnikFilter())).append("%").toString());
			query.setParameter("kupciPriimek", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), pogodbeFilterData.getLastnikFilter())).append("%").toString());
		}
		if(StringUtils.isNotBlank(pogodbeFilterData.getSampleServiceCode())) {
			query.setParameter("sampleServiceCode", pogodbeFilterData.getSampleServiceCode());
			if(StringUtils.isNotBlank(pogodbeFilterData.getSampleTimeCategory())) {
				query.setParameter("sampleTimeCategory", pogodbeFilterData.getSampleTimeCategory());
			}
		}
		// With offers treated as open, the open list also covers quote statuses. This affects both
		// the IN and NOT IN forms of the clause.
		if(Objects.nonNull(pogodbeFilterData.getListOpenContracts())) {
			if(Utils.getPrimitiveFromBoolean(pogodbeFilterData.getTreatOfferAsOpenContract())) {
				query.setParameter("openContractStatusList", NnstatpogType.OPEN_AND_QUOTE_CONTRACT_STATUS_CODE_LIST);
			} else {				
				query.setParameter("openContractStatusList", NnstatpogType.OPEN_CONTRACT_STATUS_CODE_LIST);
			}
		}
		if(Utils.isNotNullOrEmpty(pogodbeFilterData.getStatusExcludeList())) {
			query.setParameter("statusExcludeList", pogodbeFilterData.getStatusExcludeList());
		}
		if(Utils.isNotNullOrEmpty(pogodbeFilterData.getTipPogodbeExcludeList())) {
			query.setParameter("tipPogodbeExcludeList", pogodbeFilterData.getTipPogodbeExcludeList());
		}
		// Mirrors the builder: the user parameter exists only when an approval filter is on and
		// multi-approver mode is enabled.
		if((Utils.getPrimitiveFromBoolean(pogodbeFilterData.getListOnlyApproved()) || Utils.getPrimitiveFromBoolean(pogodbeFilterData.getListOnlyUnapproved())) && isContractApprovalFromMultipleUsersEnabled()) {
			query.setParameter("approvedByUser", marinaProxy.getUser());
		}
		return query;
	}
	
	/**
	 * Explicit sort states win. Without them, a saved order for the V_POGODBE table is used if not
	 * blank. Otherwise datumZacetka is passed with false to createSortCriteria. vPogodbeId is
	 * passed as the id property in every case.
	 */
	@Override
	public String getVPogodbeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			String sortCriteriaFromDb = tableColumnSortEJB.getOrderByClauseForTable(marinaProxy, "V_POGODBE", 
					entityPrefix, "vPogodbeId", VPogodbe.class);
			if(!StringUtils.isBlank(sortCriteriaFromDb)){
				return sortCriteriaFromDb;
			}
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datumZacetka", false);
			return QueryUtils.createSortCriteria(entityPrefix, "vPogodbeId", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "vPogodbeId", propertiesSortStates);
		}
	}

	/**
	 * Email-sent flags and multi-approver data are filled only for paged results, so full exports
	 * skip those two extra queries. Master-then-children ordering applies in both cases.
	 */
	private List<VPogodbe> getFinalContractResultList(MarinaProxy marinaProxy, List<VPogodbe> contracts, 
			VPogodbe contractFilterData, boolean allResults) {
		if(!allResults) {
			List<Long> idPogodbeList = contracts.stream().map(vp -> vp.getIdPogodbe()).collect(Collectors.toList());
			setContractSuccesfullySentByEmailStatuses(contracts, idPogodbeList);
			setContractApprovals(marinaProxy, contracts, idPogodbeList);
		}
		if(Utils.getPrimitiveFromBoolean(contractFilterData.getListChildsAfterMaster())) {
			return getAndAddChildContractsToNewResultListAfterMasterContracts(contracts);
		} else {
			return contracts;
		}
	}
	
	/**
	 * Each contract is flagged by whether its id appears among the M_POGODBE emails with status
	 * SENT_OK.
	 */
	private void setContractSuccesfullySentByEmailStatuses(List<VPogodbe> contracts, List<Long> idPogodbeList) {
		List<Long> succesfullySentContractRIds = emailsEJB.getEmailReferenceIdsByReferenceIdsAndReferenceTableAndStatus(idPogodbeList, 
				"M_POGODBE", NnemailStatus.EmailStatus.SENT_OK);
		contracts.stream().forEach(contract -> contract.setSentByEmail(succesfullySentContractRIds.contains(contract.getIdPogodbe())));
	}
	
	/**
	 * Only in multi-approver mode does the view's approvedBy get overwritten with the approvers
	 * joined by ", " (for example "u1, u2"), and approvedOn with the latest approval time. A
	 * contract with no rows gets an empty string and null.
	 */
	private void setContractApprovals(MarinaProxy marinaProxy, List<VPogodbe> contracts, List<Long> idPogodbeList) {
		if(!isContractApprovalFromMultipleUsersEnabled()) {
			return;
		}
		List<ContractApproval> contractApprovals = getContractApprovalsByIdPogodbeList(idPogodbeList);
		for(VPogodbe contract : contracts) {
			List<ContractApproval> contractApprovalsForContract = contractApprovals.stream().filter(ca -> NumberUtils.isEqualTo(ca.getIdPogodbe(), contract.getIdPogodbe())).collect(Collectors.toList());
			String approvals = contractApprovalsForContract.stream().map(ca -> ca.getApprovedBy()).collect(Collectors.joining(", "));
			contract.setApprovedBy(approvals);
			LocalDateTime lastApprovedDateTime = contractApprovalsForContract.stream().map(ca -> ca.getApprovedOn()).max(LocalDateTime::compareTo).orElse(null);
			contract.setApprovedOn(lastApprovedDateTime);
		}
	}
	
	private List<ContractApproval> getContractApprovalsByIdPogodbeList(List<Long> idPogodbeList) {
		TypedQuery<ContractApproval> query = em.createNamedQuery("ContractApproval.getAllByIdPogodbeList", ContractApproval.class);
		query.setParameter("idPogodbeList", idPogodbeList);
		return query.getResultList();
	}
	
	/**
	 * Rebuilds the list as each master followed by its non-cancelled children, ordered by start
	 * date. Children are fetched for all masters in one query. Children that also appear in the
	 * page show again under their master; the filter normally excludes them by requiring idMaster
	 * to be null.
	 */
	private List<VPogodbe> getAndAddChildContractsToNewResultListAfterMasterContracts(List<VPogodbe> contracts) {
		List<Long> idMasterList = contracts.stream().map(vp -> vp.getIdPogodbe()).collect(Collectors.toList()); 
		List<VPogodbe> childContracts = getAllNonCancelledContractsByIdMasterList(idMasterList);
		List<VPogodbe> masterContractsWithChilds = new LinkedList<>();
		for(VPogodbe masterContract : contracts) {
			masterContractsWithChilds.add(masterContract);
			List<VPogodbe> childContractsForCurrentMaster = childContracts.stream()
					.filter(vp -> NumberUtils.isEqualTo(masterContract.getIdPogodbe(), vp.getIdMaster()))
					.sorted(Comparator.comparing(VPogodbe::getDatumZacetka))
					.collect(Collectors.toList());
			if(Utils.isNotNullOrEmpty(childContractsForCurrentMaster)) {
				masterContractsWithChilds.addAll(childContractsForCurrentMaster);
			}
		}
		return masterContractsWithChilds;
	}
	
	/**
	 * A null end date means open-ended and becomes CONTRACT_MAX_DATE for range checks. Other dates
	 * pass through.
	 */
	@Override
	public LocalDate getContractsEndDate(LocalDate endDate) {
		if(Objects.isNull(endDate)) {
			return Config.CONTRACT_MAX_DATE;
		}
		return endDate;
	}
	
	/**
	 * The latest end among the contract's children, falling back to the contract's own end when it
	 * has none.
	 */
	@Override
	public LocalDate getContractsExpectedEndDate(MPogodbe contract) {
		LocalDate maxDatumFromSlaveContracts = getMaxDatumKoncaForSlaveContractsInChain(contract.getIdPogodbe());
		if(Objects.nonNull(maxDatumFromSlaveContracts)) {
			return maxDatumFromSlaveContracts;
		}
		return contract.getDatumKonca();
	}
		
	/**
	 * Value of the named query for the given master id, or null when it yields nothing.
	 */
	@Override
	public LocalDate getMaxDatumKoncaForSlaveContractsInChain(Long idMaster){
		TypedQuery<LocalDate> query = em.createNamedQuery("MPogodbe.getMaxDatumKoncaByIdMaster", LocalDate.class);
		query.setParameter("idMaster", idMaster);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Gross contract value scaled by CONTRACT_PREPAYMENT_SHARE as a percentage: 1000 with a share
	 * of 30 gives 1000 × 30/100 = 300, then rounded for the home currency. With no share set, the
	 * full value is rounded and returned.
	 */
	@Override
	public BigDecimal getBrutoContractValueForAdvancePayment(MarinaProxy marinaProxy, Long idPogodbe) throws IrmException {
		BigDecimal contractValue = getBrutoContractValue(marinaProxy, idPogodbe);
		BigDecimal contractPrepaymentShare = settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.CONTRACT_PREPAYMENT_SHARE);
		if(Objects.nonNull(contractPrepaymentShare)) {
			contractValue = NumberUtils.multiply(contractValue, CommonUtils.divide(contractPrepaymentShare, Const.ONE_HUNDRED));
		}
		return currencyEJB.roundAmountForHomeCurrency(contractValue);
	}

	/**
	 * Services are generated from the active samples without persisting them, so this only
	 * estimates. No services throws an IrmException. Otherwise the gross service values are summed
	 * from zero.
	 */
	private BigDecimal getBrutoContractValue(MarinaProxy marinaProxy, Long idPogodbe) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		List<MStoritve> services = createServicesFromActiveContractSamples(marinaProxy, contract, false, false);
		if(Utils.isNullOrEmpty(services)) {
			throw new IrmException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("CONTRACT_SERVICES")));
		}
		return services.stream().map(s -> s.getBrutoServiceValue()).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/**
	 * Counts the owner's open or active contracts that overlap the range, optionally excluding one
	 * contract and filtering by type. A null vessel means only contracts without a vessel are
	 * counted.
	 */
	@Override
	public Long countOpenOrActiveContractsInDateRangeByCriteria(LocalDate startDate, LocalDate endDate, Long contractIdExclude, Long idLastnika, Long idPlovila, String tipPogodbe) {
		String queryStr = getQueryStringForOpenOrActiveContractsInDateRangeByCriteria(startDate, endDate, contractIdExclude, idLastnika, idPlovila, tipPogodbe);
		TypedQuery<Long> query = setParametersForOpenOrActiveContractsInDateRangeByCriteria(Long.class, queryStr, startDate, endDate, contractIdExclude, idLastnika, idPlovila, tipPogodbe);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Uses the literal statuses A and O. The overlap test is start ≤ endDate and (no end or end >
	 * startDate), strict on the end. A contract ending 1 Jun is not counted for a range starting 1
	 * Jun.
	 */
	private String getQueryStringForOpenOrActiveContractsInDateRangeByCriteria(LocalDate startDate, LocalDate endDate, Long contractIdExclude, Long idLastnika, Long idPlovila, String tipPogodbe) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT COUNT(M) FROM MPogodbe M ");
		queryBuilder.append("WHERE M.status IN ('A', 'O') ");
		queryBuilder.append("AND M.datumZacetka <= :endDate AND (M.datumKonca IS NULL OR M.datumKonca > :startDate) ");
		queryBuilder.append("AND M.idLastnika = :idLastnika ");
		if(contractIdExclude != null) {			
			queryBuilder.append("AND M.idPogodbe <> :contractIdExclude ");
		}
		if(idPlovila == null) {
			queryBuilder.append("AND M.idPlovila IS NULL ");
		} else {
			queryBuilder.append("AND M.idPlovila = :idPlovila ");
		}
		if (!StringUtils.isBlank(tipPogodbe)) {
			queryBuilder.append("AND M.tipPogodbe = :tipPogodbe ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds the three fixed parameters always and the optional ones under the same null and blank
	 * tests the string builder used.
	 */
	private <T> TypedQuery<T> setParametersForOpenOrActiveContractsInDateRangeByCriteria(Class<T> targetClass, String queryStr, 
			LocalDate startDate, LocalDate endDate, Long contractIdExclude, Long idLastnika, Long idPlovila, String tipPogodbe){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		query.setParameter("startDate", startDate);
		query.setParameter("endDate", endDate);
		query.setParameter("idLastnika", idLastnika);
		if(contractIdExclude != null) {
			query.setParameter("contractIdExclude", contractIdExclude);
		}
		if(idPlovila != null) {
			query.setParameter("idPlovila", idPlovila);
		}
		if(!StringUtils.isBlank(tipPogodbe)) {			
			query.setParameter("tipPogodbe", tipPogodbe);
		}
		return query;
	}
	
	/**
	 * The order matters. The new contract is built first, while the old one still holds the
	 * samples to copy and the number to reuse. The old contract is then cancelled on the day
	 * before the upgrade date, before the new one is saved. Last, its end and the ends of the
	 * selected samples are cut to that same day. Example: an upgrade on 1 Jul gives an old end of
	 * 30 Jun.
	 */
	@Override
	public void createUpgradeOrDowngradeForContract(MarinaProxy marinaProxy, ContractUpgradeData contractUpgradeData) throws IrmException {
		// The checks run before any entity is loaded or changed.
		performChecksBeforeContractUpgradeOrDowngrade(marinaProxy, contractUpgradeData);
		MPogodbe existingContract = utilsEJB.findEntity(MPogodbe.class, contractUpgradeData.getIdPogodbe());
		createNewContractForContractUpgradeOrDowngrade(marinaProxy, existingContract, contractUpgradeData);
		changeDatesOnOldContractForUpgrade(marinaProxy, existingContract, contractUpgradeData);
	}

	/**
	 * An upgrade date and at least one sample are always required. A boat upgrade also needs a
	 * target boat, and a berth upgrade a non-empty berth list.
	 */
	private void performChecksBeforeContractUpgradeOrDowngrade(MarinaProxy marinaProxy, ContractUpgradeData contractUpgradeData) throws CheckException {
		if(Objects.isNull(contractUpgradeData.getUpgradeDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if(Utils.isNullOrEmpty(contractUpgradeData.getSelectedSamples())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_SELECTED", marinaProxy.getTranslation("SAMPLE_NS")));
		}
		if(contractUpgradeData.getUpgradeType().isBoatUpgrade() && Objects.isNull(contractUpgradeData.getSelectedBoatId())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_SELECTED", marinaProxy.getTranslation("VESSEL_NS")));
		}
		if(contractUpgradeData.getUpgradeType().isBerthUpgrade() && Utils.isNullOrEmpty(contractUpgradeData.getSelectedBerthIds())) {
			throw new CheckException(marinaProxy.getTranslation("NO_BERTHS_SELECTED"));
		}
	}
	
	/**
	 * The new contract is a copy of the old one starting on the upgrade date, with the old number
	 * kept and the counter not used. A boat upgrade sets the new vessel. A berth upgrade sets the
	 * berth list and takes the first berth as main. The old contract is cancelled the day before
	 * the upgrade, and the new one is saved before its samples are created, because they need its
	 * id.
	 */
	private void createNewContractForContractUpgradeOrDowngrade(MarinaProxy marinaProxy, MPogodbe existingContract, 
			ContractUpgradeData contractUpgradeData) throws IrmException {
		MPogodbe newContract = createNewContractFromExistingContract(marinaProxy, existingContract);
		newContract.setDatumZacetka(contractUpgradeData.getUpgradeDate());
		newContract.setNPogodbe(existingContract.getNPogodbe());
		newContract.setAssignNewNumberOnInsert(false);
		if(contractUpgradeData.getUpgradeType().isBoatUpgrade()) {			
			newContract.setIdPlovila(contractUpgradeData.getSelectedBoatId());
		}
		if(contractUpgradeData.getUpgradeType().isBerthUpgrade()) {
			newContract.setIdPrivezList(contractUpgradeData.getSelectedBerthIds());
			Nnprivez mainBerth = utilsEJB.findEntity(Nnprivez.class, contractUpgradeData.getSelectedBerthIds().get(0));
			setBerthDataToContract(newContract, mainBerth);
		}
		cancelContract(marinaProxy, existingContract.getIdPogodbe(), contractUpgradeData.getUpgradeDate().minusDays(1L));
		insertOrUpdateContract(marinaProxy, newContract);
		createNewSamplesForNewContractOnContractUpgrade(marinaProxy, contractUpgradeData, existingContract, newContract);
	}
	
	/**
	 * Copies the selected samples, then rewrites every active sample of the new contract. Each
	 * gets the new start date, next auto date and main berth. On a boat upgrade the berth is no
	 * longer taken from the boat, and the category and quantity are recalculated. Each gets the
	 * price difference as gross price, the net price derived with the sample's tax, auto off and
	 * regenerated comments. Samples are activated only when the difference is above zero;
	 * otherwise they stay as copied.
	 */
	private void createNewSamplesForNewContractOnContractUpgrade(MarinaProxy marinaProxy, ContractUpgradeData contractUpgradeData,
			MPogodbe existingContract, MPogodbe newContract) {
		sampleEJB.copyContractSamplesFromList(marinaProxy, existingContract.getIdPogodbe(), newContract.getIdPogodbe(), contractUpgradeData.getSelectedSamples());
		List<MVzorciPs> contractSamples = sampleEJB.getAllActiveSamplesByIdPogodbe(newContract.getIdPogodbe());
		for(MVzorciPs sample : contractSamples) {
			sample.setDatumZacetka(DateUtils.convertLocalDateToDate(newContract.getDatumZacetka()));
			sample.setNextAutoDate(sample.getDatumZacetka());
			sample.setIdPrivez(newContract.getIdPrivez());
			if(contractUpgradeData.getUpgradeType().isBoatUpgrade()) {
				sample.setTakeBerthFromBoat(false);
				sample.setKat(sampleEJB.getNewKatForSample(marinaProxy, sample));
				sample.setKolicinaInstr(sampleEJB.getQuantityForSampleByInstruction(sample));
			}
			BigDecimal brutoCena = calculateContractSamplePriceUpgrade(marinaProxy, existingContract, newContract, sample);
			BigDecimal netoCena = CommonUtils.getNetPriceFromGrossPrice(brutoCena, sample.getDavek());
			sample.setBrutoCena(brutoCena);
			sample.setSkupaj(netoCena);
			sample.setAuto(YesNoKey.NO.sloVal());
			sample.setKomentar(sampleEJB.createSampleComment(marinaProxy, sample, false));
			sample.setServiceComment(sampleEJB.createSampleComment(marinaProxy, sample, true));
			if(NumberUtils.isBiggerThanZero(brutoCena)) {
				sample.setActive(YesNoKey.YES.engVal());
			}
			sampleEJB.updateSample(marinaProxy, sample);
		}
	}
	
	/**
	 * Charges only the increase, spread per month. Old price is the sample's gross value; new
	 * price is its gross price over the old contract's period. No increase returns zero. Months
	 * run from the old start, and from the new start, to the sample end. For example, old 1200,
	 * new 2400, 12 full months and 6 new gives (2400/12 − 1200/12) × 6 = 600. If either count is
	 * 0, or the counts are equal, zero is returned.
	 */
	private BigDecimal calculateContractSamplePriceUpgrade(MarinaProxy marinaProxy, MPogodbe oldContract, MPogodbe newContract, MVzorciPs sample) {
		BigDecimal priceUpgrade = BigDecimal.ZERO;
		BigDecimal oldPrice = sampleEJB.getBrutoSampleValue(sample);
		BigDecimal newPrice = sampleEJB.getBrutoCenaForSample(marinaProxy, sample, 
				DateUtils.convertLocalDateToDate(oldContract.getDatumZacetka()), DateUtils.convertLocalDateToDate(oldContract.getDatumKonca()));
		LocalDate datumKonca = getDatumKoncaForContractCalculation(
				DateUtils.convertDateToLocalDate(sample.getDatumKonca()), servicesEJB.isServiceNightsPrice(sample.getStoritev()));
		if(NumberUtils.isBiggerThanOrEqualTo(oldPrice, newPrice)) {
			return priceUpgrade;
		}
		int monthsFull = Utils.getNumOfMonthsBetweenDates(DateUtils.convertLocalDateToDate(oldContract.getDatumZacetka()),
				DateUtils.convertLocalDateToDate(datumKonca));
		int monthsNew = Utils.getNumOfMonthsBetweenDates(DateUtils.convertLocalDateToDate(newContract.getDatumZacetka()), 
				DateUtils.convertLocalDateToDate(datumKonca));
		if(monthsFull > 0 && monthsNew > 0 && monthsFull > monthsNew) {
			BigDecimal monthlyOld = NumberUtils.divide(oldPrice, new BigDecimal(monthsFull));
			BigDecimal monthlyNew = NumberUtils.divide(newPrice, new BigDecimal(monthsFull));
			priceUpgrade = NumberUtils.multiply(NumberUtils.subtract(monthlyNew, monthlyOld), new BigDecimal(monthsNew));
		}
		return priceUpgrade;
	}
	
	/**
	 * For night-priced services the end moves one day later, so the last night counts. Other
	 * services keep their end, and null stays null.
	 */
	private LocalDate getDatumKoncaForContractCalculation(LocalDate datumKonca, boolean isNightyService) {
		if(Objects.isNull(datumKonca)) {
			return null;		
		} else {	
			if(isNightyService) {			 
				return datumKonca.plusDays(1L);
			} else {
				return datumKonca;
			}
		}
	}
	
	/**
	 * Cuts the old contract and each selected sample to end the day before the upgrade: an upgrade
	 * on 1 Jul gives 30 Jun. Samples that can no longer be found are skipped.
	 */
	private void changeDatesOnOldContractForUpgrade(MarinaProxy marinaProxy, MPogodbe oldContract, 
			ContractUpgradeData contractUpgradeData) {
		oldContract.setDatumKonca(contractUpgradeData.getUpgradeDate().minusDays(1L));
		for(VMVzorciPs vsample : contractUpgradeData.getSelectedSamples()){
			MVzorciPs sample = utilsEJB.findEntity(MVzorciPs.class, vsample.getIdVps());
			if(Objects.nonNull(sample)){
				sample.setDatumKonca(DateUtils.convertLocalDateToDate(contractUpgradeData.getUpgradeDate().minusDays(1L)));
				utilsEJB.updateEntity(marinaProxy, sample);
			}
		}
		utilsEJB.updateEntity(marinaProxy, oldContract);
	}

	/**
	 * Contract data is saved first, then the owner, contact and boat data with the insurance and
	 * licence files.
	 */
	@Override
	public void saveContractQuoteAcceptanceData(MarinaProxy marinaProxy, ContractQuoteAcceptanceData contractQuoteAcceptanceData) throws IrmException {
		MPogodbe contract = saveContractDataFromQuoteAcceptanceData(marinaProxy, contractQuoteAcceptanceData);
		saveOwnerAndBoatDataFromQuoteAcceptanceData(marinaProxy, contract, contractQuoteAcceptanceData);
	}

	/**
	 * No initials yet means a first acceptance. Then the existing comment is kept and the
	 * generated and user comments are appended, each on a new line: "A", "G", "C" gives "A⏎G⏎C".
	 * Later acceptances start from an empty comment, so the stored text is replaced with "G⏎C".
	 * Unselected samples are reversed before the remaining samples are synced.
	 */
	private MPogodbe saveContractDataFromQuoteAcceptanceData(MarinaProxy marinaProxy, ContractQuoteAcceptanceData contractQuoteAcceptanceData) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, contractQuoteAcceptanceData.getIdPogodbe());
		boolean insertOperation = StringUtils.isBlank(contract.getInitials());
		contract.setInitials(contractQuoteAcceptanceData.getInitials());
		String comment = insertOperation ? contract.getKomentar() : "";
		if(StringUtils.isNotBlank(contractQuoteAcceptanceData.getGeneratedComment())) {
			comment = new StringBuilder(StringUtils.isBlank(comment) ? "" : comment + Const.LINE_SEPARATOR).append(contractQuoteAcceptanceData.getGeneratedComment()).toString();
		}
		if(StringUtils.isNotBlank(contractQuoteAcceptanceData.getComment())) {
			comment = new StringBuilder(StringUtils.isBlank(comment) ? "" : comment + Const.LINE_SEPARATOR).append(contractQuoteAcceptanceData.getComment()).toString();
		}
		contract.setKomentar(comment);
				
		if(Utils.isNotNullOrEmpty(contractQuoteAcceptanceData.getUnselectedSampleIds())) {
			sampleEJB.doReversalOnSamples(marinaProxy, contractQuoteAcceptanceData.getUnselectedSampleIds());
		}
		updateContractSamplesFromQuoteAcceptanceData(marinaProxy, contractQuoteAcceptanceData, contract, insertOperation);
		
		updateMPogodbe(marinaProxy, contract);
		return contract;
	}
	
	/**
	 * A first acceptance creates samples from every chosen template. Later ones edit only the
	 * water, power, parking and dock-box groups. Samples of those groups whose template is no
	 * longer chosen are reversed, and chosen templates with no existing sample are created.
	 * Samples of other groups are never reversed here.
	 */
	private void updateContractSamplesFromQuoteAcceptanceData(MarinaProxy marinaProxy, ContractQuoteAcceptanceData contractQuoteAcceptanceData, MPogodbe contract, boolean insertOperation) throws IrmException {
		MVzorciPs sampleParam = getSampleParamFromContract(contract);
		if(!insertOperation) {
			List<MVzorciPs> samples = sampleEJB.getAllActiveSamplesByIdPogodbe(contract.getIdPogodbe());
			List<Long> sampleServiceTemplateIds = samples.stream().filter(s -> Objects.nonNull(s.getIdServiceTemplate())).map(s -> s.getIdServiceTemplate()).collect(Collectors.toList());
			List<VServiceTemplate> sampleServiceTemplates = utilsEJB.getAllEntriesForEntityByIds(VServiceTemplate.class, "id", sampleServiceTemplateIds);
			List<Long> serviceGroupTypesForEdit = Arrays.asList(
					ServiceGroupTemplate.Type.WATER.getCode(), 
					ServiceGroupTemplate.Type.POWER.getCode(), 
					ServiceGroupTemplate.Type.PARKING.getCode(),
					ServiceGroupTemplate.Type.DOCK_BOX_RENTAL.getCode());
			List<Long> sampleServiceTemplateIdsForEdit = sampleServiceTemplates.stream()
					.filter(st -> serviceGroupTypesForEdit.contains(st.getGroupType()))
					.map(s -> s.getId_2())
					.collect(Collectors.toList());
			for(MVzorciPs sample : samples) {
				if(Objects.nonNull(sample.getIdServiceTemplate()) && 
						sampleServiceTemplateIdsForEdit.contains(sample.getIdServiceTemplate()) && 
						!contractQuoteAcceptanceData.getServiceTemplateIds().contains(sample.getIdServiceTemplate())) {
					sampleEJB.doReversalOnSample(marinaProxy, sample);
				}
			}
			for(Long serviceTemplateId : contractQuoteAcceptanceData.getServiceTemplateIds()) {
				if(!sampleServiceTemplateIds.contains(serviceTemplateId)) {
					sampleEJB.createSampleFromTemplate(marinaProxy, serviceTemplateId, sampleParam, true);
				}
			}
		} else {
			if(Utils.isNotNullOrEmpty(contractQuoteAcceptanceData.getServiceTemplateIds())) {
				sampleEJB.createSamplesFromTemplates(marinaProxy, contractQuoteAcceptanceData.getServiceTemplateIds(), getSampleParamFromContract(contract), true);
			}
		}
	}
	
	/**
	 * Template samples receive only the contract id and the contract start as their start date.
	 */
	private MVzorciPs getSampleParamFromContract(MPogodbe contract) {
		MVzorciPs sampleParam = new MVzorciPs();
		sampleParam.setIdPogodbe(contract.getIdPogodbe());
		sampleParam.setDatumZacetka(DateUtils.convertLocalDateToDate(contract.getDatumZacetka()));
		return sampleParam;
	}
	
	/**
	 * Owner, contact and boat are updated only when they carry a non-zero id. A new insurance file
	 * goes to the vessel's files when the contract has a vessel, otherwise to the owner's files. A
	 * new licence file is stored only with a vessel.
	 */
	private void saveOwnerAndBoatDataFromQuoteAcceptanceData(MarinaProxy marinaProxy, MPogodbe contract, ContractQuoteAcceptanceData contractData) {
		if(Objects.nonNull(contractData.getOwner()) && NumberUtils.isNotEmptyOrZero(contractData.getOwner().getId_2())) {
			kupciEJB.updateKupci(marinaProxy, contractData.getOwner());
		}
		if(Objects.nonNull(contractData.getOwnerContact()) && NumberUtils.isNotEmptyOrZero(contractData.getOwnerContact().getId_2())) {
			kupciEJB.updateKupci(marinaProxy, contractData.getOwnerContact());
		}
		if(Objects.nonNull(contractData.getBoat()) && NumberUtils.isNotEmptyOrZero(contractData.getBoat().getId_2())) {
			plovilaEJB.updatePlovila(marinaProxy, contractData.getBoat());
		}
		if(Objects.nonNull(contractData.getBoat()) && Objects.nonNull(contractData.getBoat().getBoatInsuranceFileData()) 
				&& contractData.getBoat().getBoatInsuranceFileData().isNewEntry()) {
			if(NumberUtils.isNotEmptyOrZero(contract.getIdPlovila())) {				
				vesselFileEJB.insertDatotekePlovilFromFileByteData(marinaProxy,
						contract.getNnlocationId(), contract.getIdPlovila(),
						contract.getIdPogodbe(), Nntippriloge.TipPrilogeType.INSURANCE,
						contractData.getBoat().getBoatInsuranceFileData(),
						DateUtils.convertDateToLocalDate(contractData.getBoat().getDatumZavarovanje()));
			} else if(NumberUtils.isNotEmptyOrZero(contract.getIdLastnika())) {
				ownerFileEJB.insertOwnerFileFromByteData(marinaProxy, contract.getNnlocationId(),
						contract.getIdLastnika(), contract.getIdPogodbe(), NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.INSURANCE,
						contractData.getBoat().getBoatInsuranceFileData());
			}
		}
		if(Objects.nonNull(contractData.getBoat()) && Objects.nonNull(contractData.getBoat().getBoatLicenseFileData())
				&& contractData.getBoat().getBoatLicenseFileData().isNewEntry()) {
			if(NumberUtils.isNotEmptyOrZero(contract.getIdPlovila())) {				
				vesselFileEJB.insertDatotekePlovilFromFileByteData(marinaProxy,
						contract.getNnlocationId(), contract.getIdPlovila(),
						contract.getIdPogodbe(), Nntippriloge.TipPrilogeType.LICENSE,
						contractData.getBoat().getBoatLicenseFileData(), null);
			}
		}
	}
	
	/**
	 * An existing batch print and an existing CONTRACT owner file are each regenerated in place.
	 * Only when no owner file exists, and SAVE_CONTRACT_TO_OWNER_FILES is on, is a new owner file
	 * generated and inserted. A missing contract does nothing.
	 */
	@Override
	public void rebuildContractReport(MarinaProxy marinaProxy, Long idPogodbe) throws InternalException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		if(Objects.isNull(contract)) {
			return;
		}
		BatchPrint contractBatchPrint = reportBatchEJB.getBatchPrintByTableNameAndId("M_POGODBE", idPogodbe);
		if(Objects.nonNull(contractBatchPrint)) {
			rebuildBatchPrintContractReport(marinaProxy, contract, contractBatchPrint);
		}
		boolean ownerFileReportExists = false;
		DatotekeKupcev contractOwnerFile = ownerFileEJB.getLastDatotekeKupcevByIdPogodbeAndVrsta(marinaProxy, idPogodbe, NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.CONTRACT.getCode());
		if(Objects.nonNull(contractOwnerFile)) {
			ownerFileReportExists = true;
			rebuildOwnerFileContractReport(marinaProxy, contract, contractOwnerFile);
		}
		if(!ownerFileReportExists && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SAVE_CONTRACT_TO_OWNER_FILES)) {
			FileByteData contractReportData = generateContractReport(marinaProxy, contract, null);
			if(Objects.nonNull(contractReportData)) {	
				DatotekeKupcev ownerFile = ownerFileEJB.insertOwnerFileFromByteData(marinaProxy, 
						contract.getNnlocationId(), contract.getIdLastnika(), idPogodbe, NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.CONTRACT, contractReportData);
				ownerFile.setIdPogodbe(contract.getIdPogodbe());
			}
		}
	}
	
	/**
	 * Keeps the batch print's own print translation, so the rebuilt report uses the same template.
	 * A null report leaves the stored zip unchanged.
	 */
	private void rebuildBatchPrintContractReport(MarinaProxy marinaProxy, MPogodbe contract, BatchPrint batchPrint) throws InternalException {
		FileByteData newContractReportData = generateContractReport(marinaProxy, contract, batchPrint.getIdPrintPrevod());
		if(Objects.nonNull(newContractReportData)) {	
			byte[] newContractReportDataZipped = FileUtils.zipFileByteData(newContractReportData);
			batchPrint.setReportPdf(newContractReportDataZipped);
			reportBatchEJB.updateBatchPrint(marinaProxy, batchPrint);
		}
	} 

	/**
	 * Same as the batch rebuild, but the zipped report replaces the owner file's content.
	 */
	private void rebuildOwnerFileContractReport(MarinaProxy marinaProxy, MPogodbe contract, DatotekeKupcev contractFile) throws InternalException {
		FileByteData newContractReportData = generateContractReport(marinaProxy, contract, contractFile.getIdPrintPrevod());
		if(Objects.nonNull(newContractReportData)) {	
			byte[] newContractReportDataZipped = FileUtils.zipFileByteData(newContractReportData);
			contractFile.setDatoteka(newContractReportDataZipped);
			ownerFileEJB.updateDatotekeKupcev(marinaProxy, contractFile);
		}
	}
	
	/**
	 * With a print translation id that exact template is used. Otherwise the default POGODBA
	 * module with the CONTRACT filter is used. The report date is the contract's start.
	 */
	private FileByteData generateContractReport(MarinaProxy marinaProxy, MPogodbe contract, Long idPrintPrevod) throws InternalException {
		LocalDate reportDate = Objects.nonNull(contract) ? contract.getDatumZacetka() : null;
		if(Objects.nonNull(idPrintPrevod)) {
			return crystalReportsEJB.generateReportForPrintModuleByIdPrintPrevod(
					marinaProxy, idPrintPrevod, contract.getIdPogodbe(), reportDate, "M_POGODBE");
		} else {
			return crystalReportsEJB.generateReportForPrintModuleByFilterTypeAndId(
					marinaProxy, PrintModuli.PrintModuleId.POGODBA, PrintPrevod.FilterType.CONTRACT, contract.getIdPogodbe(), reportDate, "M_POGODBE");
		}
	}

	@Override
	@Asynchronous
	public void createInvoiceByPostWithReportForContractAndCreateAdvancePayments(MarinaProxy marinaProxy, Long idPogodbe, boolean recalculateSampleDiscounts) throws IrmException {
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		Saldkont invoice = createInvoiceByPostForContractAndCreateAdvancePayments(marinaProxy, idPogodbe, recalculateSampleDiscounts);
		if(Objects.nonNull(invoice)) {
			em.flush();
			saldkontReportEJB.createAndSaveReportForSaldkont(marinaProxy, invoice, getReportFileNameForContractInvoiceByPost(marinaProxy));
			em.flush();
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.CONTRACT_INVOICE.getCode(), idPogodbe);
		}
	}
	
	/**
	 * With a prepayment share and a preferred card, an advance card payment of outstanding ×
	 * share/100 is created. For example, 2000 with 25 gives 500, rounded for the home currency.
	 * Without either, only the invoice is returned.
	 */
	private Saldkont createInvoiceByPostForContractAndCreateAdvancePayments(MarinaProxy marinaProxy, Long idPogodbe, boolean recalculateSampleDiscounts) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		Saldkont invoice = createInvoiceByPostForContract(marinaProxy, contract, recalculateSampleDiscounts);
		if(Objects.isNull(invoice)) {
			return null;
		}
		BigDecimal contractPrepaymentShare = settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.CONTRACT_PREPAYMENT_SHARE);
		if(Objects.nonNull(contractPrepaymentShare)) {
			VKupciCreditCard ownerCreditCard = ownerCreditCardEJB.getFirstPreferredCreditCardForOwnerAndBoat(marinaProxy, contract.getIdLastnika(), contract.getIdPlovila(), true);
			if(Objects.nonNull(ownerCreditCard)) {				
				BigDecimal paymentAmount = NumberUtils.multiply(invoice.getOutstandingAmount(), CommonUtils.divide(contractPrepaymentShare, Const.ONE_HUNDRED));
				invoicePaymentEJB.createCreditCardAdvancePayment(marinaProxy, invoice, ownerCreditCard, currencyEJB.roundAmountForHomeCurrency(paymentAmount));
			}
		}
		return invoice;
	}
	
	/**
	 * No generated services means no invoice and a null result.
	 */
	private Saldkont createInvoiceByPostForContract(MarinaProxy marinaProxy, MPogodbe contract, boolean recalculateSampleDiscounts) throws IrmException {
		List<MStoritve> services = createServicesFromActiveContractSamples(marinaProxy, contract, recalculateSampleDiscounts, true);
		if(Utils.isNotNullOrEmpty(services)) {
			PaymentData invoiceParamData = getInvoiceByPostParamDataFromContract(contract);
			return saldkontEJB.createInvoiceFromPaymentDataAndServices(marinaProxy, invoiceParamData, services);
		}
		return null;
	}

	/**
	 * Samples whose active flag reads as yes are turned into services for the contract's period. A
	 * null end makes the period the start day alone. Discounts are recalculated first when asked.
	 * persistServices is false for value estimates and true for invoicing. Null is returned when
	 * no sample is active.
	 */
	private List<MStoritve> createServicesFromActiveContractSamples(MarinaProxy marinaProxy, MPogodbe contract, boolean recalculateSampleDiscounts, boolean persistServices) throws IrmException {
		List<MVzorciPs> contractSamples = sampleEJB.getAllActiveSamplesByIdPogodbe(contract.getIdPogodbe());
		if(recalculateSampleDiscounts) {
			sampleEJB.recalculateDiscountsOnSamples(marinaProxy, contractSamples);
		}
		List<Long> activeSampleIds = contractSamples.stream().filter(s -> StringUtils.getBoolFromEngStr(s.getActive())).map(sample -> sample.getIdVps()).collect(Collectors.toList());
		if(Utils.isNotNullOrEmpty(activeSampleIds)) {
			LocalDate dateTo = Objects.nonNull(contract.getDatumKonca()) ? contract.getDatumKonca() : contract.getDatumZacetka();
			InvoiceGeneratorResultData data = invoiceGeneratorEJB.generateServicesFromSamplesInPeriod(marinaProxy, 
					activeSampleIds, contract.getDatumZacetka(), dateTo, persistServices, false, null);
			return data.getServices();
		} else {
			return null;
		}
	}

	/**
	 * Zero owner or vessel ids are sent as null.
	 */
	private PaymentData getInvoiceByPostParamDataFromContract(MPogodbe contract) {
		PaymentData paramData = new PaymentData();
		paramData.setRecordType(Nknjizba.NknjizbaType.BY_POST.getCode());
		paramData.setIdPlovila(NumberUtils.nullIfZero(contract.getIdPlovila()));
		paramData.setIdLastnika(NumberUtils.nullIfZero(contract.getIdLastnika()));
		paramData.setIdPogodbe(contract.getIdPogodbe());
		return paramData;
	}
	
	/**
	 * The first print translation for the by-post invoice module, the proxy's location or none,
	 * and the CONTRACT filter. At most two rows are requested. Null when none exists.
	 */
	private String getReportFileNameForContractInvoiceByPost(MarinaProxy marinaProxy) {
		VPrintPrevod printPrevodFilterData = new VPrintPrevod();
		printPrevodFilterData.setModuleId(PrintModuli.PrintModuleId.RACUNPOPOSTI.getCode());
		printPrevodFilterData.setNnlocationId(marinaProxy.getLocationId());
		printPrevodFilterData.setLocationCanBeEmpty(true);
		printPrevodFilterData.setFilters(PrintPrevod.FilterType.CONTRACT.getCode());
		List<VPrintPrevod> reportTranslations = printEJB.getPrintPrevodFilterResultList(marinaProxy, 0, 2, printPrevodFilterData, null);
		return Utils.isNotNullOrEmpty(reportTranslations) ? reportTranslations.get(0).getCrFile() : null;
	}

	/**
	 * Persists services from the active samples without invoicing them. An unknown contract id
	 * does nothing.
	 */
	@Override
	public void createServicesFromActiveContractSamples(MarinaProxy marinaProxy, Long idPogodbe, boolean recalculateSampleDiscounts) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		if(Objects.nonNull(contract)) {			
			createServicesFromActiveContractSamples(marinaProxy, contract, recalculateSampleDiscounts, true);
		}
	}

	/**
	 * Builds one advance-payment record from the contract, dated now, with the payment date
	 * truncated. Currencies and rates come from the owner. The invoice detail is a PaymentData
	 * built from the finished record, and a payment detail is added the same way only when card
	 * ids are given. The payment system is not used, and the saldkont bean checks and inserts the
	 * result.
	 */
	@Override
	public Saldkont createAdvancePaymentForContract(MarinaProxy marinaProxy, MPogodbe contract, String idCards, 
			BigDecimal amount, BigDecimal commissionAmount, Long idPaymentLink) throws IrmException {
		PaymentData paymentData = new PaymentData();
		paymentData.setIdPogodbe(contract.getIdPogodbe());
		paymentData.setRecordType(Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode());
		paymentData.setIdLastnika(contract.getIdLastnika());
		paymentData.setIdPlovila(contract.getIdPlovila());
		paymentData.setDocumentNumber(contract.getNPogodbe());
		paymentData.setWholeAmount(amount);
		paymentData.setCommissionAmount(commissionAmount);
		paymentData.setDate(utilsEJB.getCurrentDBDate());
		paymentData.setPaymentDate(Utils.truncDate(paymentData.getDate()));
		paymentData.setIdCards(idCards);
		paymentData.setIdPaymentLink(idPaymentLink);
		paymentData.setUsePaymentSystem(false);
		CurrencyRateData currencyRateData = kupciEJB.getOwnerCurrencyRateData(contract.getIdLastnika());
		paymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		paymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(paymentData)));
		if(StringUtils.isNotBlank(paymentData.getIdCards())) {			
			paymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(paymentData)));
		}
		return saldkontEJB.checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
	}
	
	/**
	 * Hands the contract id to the broadcast bean.
	 */
	@Override
	public void sendSignContractRequest(Long idPogodbe) {
		broadcastEJB.sendContractSignRequest(idPogodbe);
	}
}
