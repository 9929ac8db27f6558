/*
 * Stateless service that stores service fees with their service-code and material-group detail
 * rows, lists them with filtering and paging, and turns selected payment details into fee services
 * (MStoritve). Saving a fee writes the fee row first and then brings its detail rows in line with
 * the fee's current code and group lists by adding missing rows and removing stale ones. Listing
 * works in two steps: a sorted and paged id query, then a fetch of the view rows for those ids.
 * The fee-service methods look up the fee's codes and groups, sum the matching selected payment
 * amounts, take the fee percentage and build one service, or one per detail in the marchi variant.
 * In marchi mode they also move the fee amount out of a payment detail.
 */
package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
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

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.ServiceFee;
import si.galsavo.mm.entities.ServiceFeeDetail;
import si.galsavo.mm.entities.VServiceFee;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.payment.utils.StringUtils;

/**
 * Writes go through utilsEJB with the caller's MarinaProxy; reads use the EntityManager directly
 * with named or built JPQL queries.
 */
@Stateless
@LocalBean
public class ServiceFeeEJB implements ServiceFeeEJBLocal {
	
	/**
	 * Used for all read queries in this bean; inserts, updates, deletes and lookups by id go
	 * through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies insert, update, delete, find-by-id and the current database date used by this bean.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ServiceCodeEJBLocal serviceCodeEJB;
	/**
	 * Builds service comments, sets default currency and rate, and inserts the MStoritve rows
	 * produced by the fee-service methods.
	 */
	@EJB
	private ServicesEJBLocal servicesEJB;

	private void insertServiceFee(MarinaProxy marinaProxy, ServiceFee serviceFee) {
		utilsEJB.insertEntity(marinaProxy, serviceFee);
	}

	private void updateServiceFee(MarinaProxy marinaProxy, ServiceFee serviceFee) {
		utilsEJB.updateEntity(marinaProxy, serviceFee);
	}
	
	@Override
	public ServiceFee insertOrUpdateServiceFee(MarinaProxy marinaProxy, ServiceFee serviceFee) {
		// isNewEntry decides between insert and update; the detail sync below runs in both cases.
		if (serviceFee.isNewEntry()) {
			insertServiceFee(marinaProxy, serviceFee);
		} else {
			updateServiceFee(marinaProxy, serviceFee);
		}
		// Detail sync runs only after the fee row is saved, so getIdServiceFee is read after the
		// insert. For a fee with no id yet, the lookup returns an empty list and every selected
		// code is treated as new.
		insertOrUpdateServiceFeeDetailsWithServiceCodes(marinaProxy, 
				serviceFee, 
				getSelectedServiceCodeServiceFeeDetails(marinaProxy, serviceFee.getIdServiceFee()), 
				serviceFee.getServiceCodes());
		insertOrUpdateServiceFeeDetailsWithMaterialGrups(marinaProxy, 
				serviceFee, 
				getSelectedMaterialGroupServiceFeeDetails(marinaProxy, serviceFee.getIdServiceFee()), 
				serviceFee.getMaterialGroups());
		return serviceFee;
	}	
	
	/**
	 * Syncs service-code detail rows as a set difference between stored codes and the selected
	 * MNnstomar codes. Example: stored [A, B] and selected [B, C] inserts C, deletes A and leaves
	 * B untouched. Nulls are dropped and duplicates collapsed on both sides before comparing.
	 */
	private void insertOrUpdateServiceFeeDetailsWithServiceCodes(MarinaProxy marinaProxy, ServiceFee serviceFee, 
			List<ServiceFeeDetail> details, List<MNnstomar> newDetails) {
		List<String> newServicesList = newDetails.stream().map(sc -> sc.getSifra())
			.filter(sifra -> Objects.nonNull(sifra)).distinct().collect(Collectors.toList());
		List<String> oldServicesList = details.stream().map(sc -> sc.getServiceCode())
				.filter(sifra -> Objects.nonNull(sifra)).distinct().collect(Collectors.toList());
		for (String code : newServicesList) {
			if (!oldServicesList.contains(code)) {
				// The code goes in the second constructor slot here; the material-group sync
				// passes it in the third.
				ServiceFeeDetail serviceFeeDetail = new ServiceFeeDetail(serviceFee.getIdServiceFee(), code, null, null, true);
				insertServiceFeeDetail(marinaProxy, serviceFeeDetail);
			}
		}
		for (String code : oldServicesList) {
			if (!newServicesList.contains(code)) {
				// The row to delete is fetched again by fee id and code through a named query
				// rather than taken from the details list.
				ServiceFeeDetail serviceFeeDetail = getSelectedServiceFeeDetail(marinaProxy, serviceFee.getIdServiceFee(), code);
				if (Objects.nonNull(serviceFeeDetail)) {
					deleteServiceFeeDetail(marinaProxy, serviceFeeDetail);					
				}
			}
		}
	}	
	
	/**
	 * Same add/remove diff as the service-code sync, keyed by SGrupe.getIdGrupa against each
	 * detail's material group.
	 */
	private void insertOrUpdateServiceFeeDetailsWithMaterialGrups(MarinaProxy marinaProxy, ServiceFee serviceFee, 
			List<ServiceFeeDetail> details, List<SGrupe> newDetails) {
		List<String> newMaterialGroupsList = newDetails.stream().map(sc -> sc.getIdGrupa())
				.filter(sifra -> Objects.nonNull(sifra)).distinct().collect(Collectors.toList());
		List<String> oldMaterialGroupsList = details.stream().map(sc -> sc.getMaterialGroup())
				.filter(sifra -> Objects.nonNull(sifra)).distinct().collect(Collectors.toList());
		for (String code : newMaterialGroupsList) {
			if (!oldMaterialGroupsList.contains(code)) {
				ServiceFeeDetail serviceFeeDetail = new ServiceFeeDetail(serviceFee.getIdServiceFee(), null, code, null, true);
				insertServiceFeeDetail(marinaProxy, serviceFeeDetail);
			}
		}
		for (String code : oldMaterialGroupsList) {
			if (!newMaterialGroupsList.contains(code)) {
				// The row to delete is taken from the already loaded details list. If several rows
				// share the group, only the first one found is deleted in this pass.
				ServiceFeeDetail serviceFeeDetail = details.stream().filter(d -> code.equals(d.getMaterialGroup())).findFirst().orElse(null);
				if (Objects.nonNull(serviceFeeDetail)) {
					deleteServiceFeeDetail(marinaProxy, serviceFeeDetail);
				}
			}
		}
	}	
	
	private void insertServiceFeeDetail(MarinaProxy marinaProxy, ServiceFeeDetail serviceFeeDetail) {
		utilsEJB.insertEntity(marinaProxy, serviceFeeDetail);
	}

	private void updateServiceFeeDetail(MarinaProxy marinaProxy, ServiceFeeDetail serviceFeeDetail) {
		utilsEJB.updateEntity(marinaProxy, serviceFeeDetail);
	}
	
	/**
	 * Re-reads the row by its id before deleting. A row that no longer exists is skipped without
	 * error.
	 */
	private void deleteServiceFeeDetail(MarinaProxy marinaProxy, ServiceFeeDetail serviceFeeDetail) {
		ServiceFeeDetail sfd = utilsEJB.findEntity(ServiceFeeDetail.class, serviceFeeDetail.getIdServiceFeeDetail());
		if (Objects.nonNull(sfd)) {
			utilsEJB.deleteEntity(marinaProxy, sfd);
		}
	}

	/**
	 * Public single-row save for a detail; unlike the fee save, it does no syncing of related
	 * rows.
	 */
	@Override
	public ServiceFeeDetail insertOrUpdateServiceFeeDetail(MarinaProxy marinaProxy, ServiceFeeDetail serviceFeeDetail) {
		if (serviceFeeDetail.isNewEntry()) {
			insertServiceFeeDetail(marinaProxy, serviceFeeDetail);
		} else {
			updateServiceFeeDetail(marinaProxy, serviceFeeDetail);
		}
		return serviceFeeDetail;
	}

	/**
	 * Counts with the same WHERE clause and parameters as the list query, without sorting. The
	 * result may be null when the query yields no single result.
	 */
	@Override
	public Long getServiceFeeFilterResultsCount(MarinaProxy marinaProxy, VServiceFee serviceFeeFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(serviceFeeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(Long.class, serviceFeeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Returns one page of fee view rows for the filter. Passing -1 for both startIndex and count
	 * returns every match.
	 */
	@Override
	public List<VServiceFee> getServiceFeeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VServiceFee serviceFeeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The "Z" prefix must match the alias used in both query strings below, since the sort
		// clause is appended to each.
		String sortCriteria = getServiceFeeSortCriteria(marinaProxy, "Z", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(serviceFeeFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQuery(Long.class, serviceFeeFilterData, queryIdStr);
		List<Long> idList = null;
		// Paging is applied to the id query only, so the page boundaries follow the sort order.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early avoids running an IN query with an empty id list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		} else {
			// The same sort clause is appended again because an IN lookup does not keep the order
			// of idList.
			String queryObjectStr = " SELECT Z FROM VServiceFee Z WHERE Z.idServiceFee IN :idList " + sortCriteria;
			TypedQuery<VServiceFee> queryObject = em.createQuery(queryObjectStr, VServiceFee.class);
			queryObject.setParameter("idList", idList);
			return queryObject.getResultList();
		}
	}
	
	/**
	 * The IS NOT NULL condition is a fixed first condition, so each optional filter can simply
	 * start with AND. A filter clause is added only when its value is non-null, and the same
	 * checks in setParametersAndReturnQuery must stay in step or binding will fail.
	 */
	private String createQueryStringWithoutSortCondition(VServiceFee serviceFeeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(Z) FROM VServiceFee Z ");
		} else {
			queryBuilder.append("SELECT Z.idServiceFee FROM VServiceFee Z ");
		}
		queryBuilder.append("WHERE Z.idServiceFee IS NOT NULL ");
		if (serviceFeeFilterData.getDescription() != null) {
			// The filter value is bound as given, so any LIKE wildcards must already be part of
			// it.
			queryBuilder.append("AND Z.description LIKE :description ");
		}
		if (serviceFeeFilterData.getService() != null) {
			queryBuilder.append("AND Z.service LIKE :service ");
		}
		return queryBuilder.toString();		
	}
	
	/**
	 * Binds exactly the parameters that createQueryStringWithoutSortCondition put into the string,
	 * using the same null checks.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(Class<T> targetClass, VServiceFee serviceFeeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (serviceFeeFilterData.getDescription() != null) {
			query.setParameter("description", serviceFeeFilterData.getDescription());
		}
		if (serviceFeeFilterData.getService() != null) {
			query.setParameter("service", serviceFeeFilterData.getService());
		}	
		return query;
	}
	
	/**
	 * With no sort states supplied, a one-entry map sorting on service with flag false is used.
	 * idServiceFee is passed to createSortCriteria in both branches.
	 */
	private String getServiceFeeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("service", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idServiceFee", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idServiceFee", propertiesSortStates);
		}
	} 

	@Override
	public ServiceFeeDetail getSelectedServiceFeeDetail(MarinaProxy marinaProxy, Long idServiceFee, String serviceCode) {
		// Returns null when no row matches the fee id and service code.
		ServiceFeeDetail serviceFeeDetail = QueryUtils.getSingleResultOrNull(em.createNamedQuery("ServiceFeeDetail.getByIdServiceFeeAndServiceCode", ServiceFeeDetail.class)
				.setParameter("idServiceFee", idServiceFee)
				.setParameter("serviceCode", serviceCode));
		return serviceFeeDetail;
	}
	
	@Override
	public List<ServiceFeeDetail> getSelectedServiceCodeServiceFeeDetails(MarinaProxy marinaProxy, Long idServiceFee) {
		// A null fee id, as for an unsaved fee, yields an empty list without running the query.
		List<ServiceFeeDetail> selectedServices = Objects.isNull(idServiceFee) ? new ArrayList<>() :
			em.createNamedQuery("ServiceFeeDetail.getServiceDetailsByIdServiceFee", ServiceFeeDetail.class)
				.setParameter("idServiceFee", idServiceFee)
				.getResultList();
		return selectedServices;
	}
	
	@Override
	public List<ServiceFeeDetail> getSelectedMaterialGroupServiceFeeDetails(MarinaProxy marinaProxy, Long idServiceFee) {
		// Material-group counterpart of the service-code detail lookup, with the same empty result
		// for a null id.
		return Objects.isNull(idServiceFee) ? new ArrayList<>() :
			em.createNamedQuery("ServiceFeeDetail.getMatrialDetailsByIdServiceFee", ServiceFeeDetail.class)
				.setParameter("idServiceFee", idServiceFee)
				.getResultList();
	}
	
	@Override
	public List<MNnstomar> getSelectedServiceCodeMNnstomar(MarinaProxy marinaProxy, Long idServiceFee) {
		// Returns the MNnstomar entities linked to the fee, or an empty list for a null id.
		return Objects.isNull(idServiceFee) ? new ArrayList<>() :
			em.createNamedQuery("ServiceFeeDetail.getMNnstomarByIdServiceFee", MNnstomar.class)
				.setParameter("idServiceFee", idServiceFee)
				.getResultList();
	}
	
	@Override
	public List<SGrupe> getSelectedMaterialGroupSGrupe(MarinaProxy marinaProxy, Long idServiceFee) {
		// Returns the SGrupe entities linked to the fee, or an empty list for a null id.
		return Objects.isNull(idServiceFee) ? new ArrayList<>() :
			em.createNamedQuery("ServiceFeeDetail.getSGrupeByIdServiceFee", SGrupe.class)
				.setParameter("idServiceFee", idServiceFee)
				.getResultList();
	}

	@Override
	public List<ServiceFee> getAllServiceFees() {
		List<ServiceFee> serviceFees = null;
		// Any query failure is logged and turned into an empty list, so callers never receive null
		// from this method.
		try {
			serviceFees = em.createNamedQuery("ServiceFee.getAll", ServiceFee.class).getResultList();
		} catch (Exception e) {
			Logger.log(e);
			serviceFees = new ArrayList<>();
		}
		return serviceFees;
	}
	
	@Override
	public List<ServiceFee> getAllAutoInsertServiceFees() {
		List<ServiceFee> serviceFees = null;
		try {
			// Same log-and-empty-list handling as getAllServiceFees, using the auto-insert named
			// query.
			serviceFees = em.createNamedQuery("ServiceFee.getAllAutoInsert", ServiceFee.class).getResultList();
		} catch (Exception e) {
			Logger.log(e);
			serviceFees = new ArrayList<>();
		}
		return serviceFees;
	}
	
	@Override
	public MStoritve addServiceFeeService(MarinaProxy marinaProxy, PaymentData paymentData, 
			ServiceFee serviceFee, boolean atInvoiceCreate, boolean doNotCreateServices) throws IrmException {
		MStoritve service = null;
		// With no payment details to invoice, nothing is computed and null is returned.
		if (Utils.isNullOrEmpty(paymentData.getToBeInvoicedDataDetails())) {
			return null;
		}
		// A null fee skips all work and returns null.
		if (Objects.nonNull(serviceFee) && Objects.nonNull(serviceFee)) {
			ServiceFee.CalculationType calculationType = ServiceFee.CalculationType.fromCode(serviceFee.getCalculationType());
			MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, serviceFee.getServiceCode());
			// The fee's own service code must exist as an MNnstomar row, since its category, tax
			// and tax id feed the new service.
			if(Objects.isNull(stomar)) {
				throw new IrmException("Internal error: M_NNSTOMAR for service fee not found!");
			}
			List<String> serviceCodesList = em.createNamedQuery("ServiceFeeDetail.getServiceCodesByIdServiceFee", String.class)
					.setParameter("idServiceFee", serviceFee.getIdServiceFee())
					.getResultList();
			List<String> materialGroupsList = em.createNamedQuery("ServiceFeeDetail.getMatrialGroupsByIdServiceFee", String.class)
					.setParameter("idServiceFee", serviceFee.getIdServiceFee())
					.getResultList();
			// A fee with neither service codes nor material groups returns null.
			if (!Utils.isNullOrEmpty(serviceCodesList) || !Utils.isNullOrEmpty(materialGroupsList)) {
				BigDecimal totalBruto = BigDecimal.ZERO;
				BigDecimal serviceBruto = BigDecimal.ZERO;
				LocalDate minDateOfService = null;
				LocalDate maxDateOfService = null;
				PaymentData servicePaymentData = null;
				for (PaymentData pd : paymentData.getToBeInvoicedDataDetails()) {
					// Only details marked selected count; a null selected flag counts as not
					// selected. Details matched by service code also drive the date range and the
					// choice of servicePaymentData.
					if (Objects.nonNull(pd.getServiceCode()) && Objects.nonNull(pd.getSelected()) 
							&& pd.getSelected() && !Utils.isNullOrEmpty(serviceCodesList)
							&& serviceCodesList.contains(pd.getServiceCode())) {
						// Tracks the earliest dateFrom and latest dateTo over matching details; a
						// detail without dateTo does not affect the end date.
						if (Objects.isNull(minDateOfService) || DateUtils.convertDateToLocalDate(pd.getDateFrom()).isBefore(minDateOfService)) {
							minDateOfService = DateUtils.convertDateToLocalDate(pd.getDateFrom());
						}
						if (Objects.nonNull(pd.getDateTo())) {
							if (Objects.isNull(maxDateOfService) || DateUtils.convertDateToLocalDate(pd.getDateTo()).isAfter(maxDateOfService)) {
								maxDateOfService = DateUtils.convertDateToLocalDate(pd.getDateTo());
							}
						}
						// The first matching detail becomes servicePaymentData, the one that later
						// carries the fee reduction in marchi mode.
						if (Objects.isNull(servicePaymentData)) {
							servicePaymentData = pd;
						}
						// Undoes an earlier reduction before summing, so repeated runs do not
						// subtract twice. Example: wholeAmount 95 with reduce amount 5 becomes 100
						// with reduce amount 0, and the foreign amount gets back 5 times the
						// currency rate.
						if (calculationType.isMarchi() && Objects.nonNull(servicePaymentData) 
								&& NumberUtils.isNotEmptyOrZero(servicePaymentData.getServiceReduceAmount())) {
							servicePaymentData.setWholeAmount(NumberUtils.sum(servicePaymentData.getWholeAmount(), servicePaymentData.getServiceReduceAmount()));
							servicePaymentData.setWholeAmountForeign(NumberUtils.sum(servicePaymentData.getWholeAmountForeign(), NumberUtils.multiply(servicePaymentData.getServiceReduceAmount(), servicePaymentData.getCurrencyRate())));
							servicePaymentData.setServiceReduceAmount(BigDecimal.ZERO);
						}
						// When netoCalc equals YES, each detail's gross is converted to net with
						// that detail's own tax rate before summing. serviceBruto always sums the
						// gross amounts.
						if (Objects.nonNull(serviceFee.getNetoCalc()) && serviceFee.getNetoCalc().equals(YesNoKey.YES.engVal())) {
							totalBruto = totalBruto.add(CommonUtils.getNetPriceFromGrossPrice(pd.getWholeAmount(), pd.getTaxRate()));
						} else {
							totalBruto = totalBruto.add(pd.getWholeAmount());
						}
						serviceBruto = NumberUtils.sum(serviceBruto, pd.getWholeAmount());
					}
					// Article details count when their article's group is among the fee's material
					// groups. These details affect only the sums, not the dates or
					// servicePaymentData.
					if (Objects.nonNull(pd.getIdArtikel()) && Objects.nonNull(pd.getSelected()) 
							&& pd.getSelected() && !Utils.isNullOrEmpty(materialGroupsList)) {
						if (!Utils.isNullOrEmpty(materialGroupsList) && materialGroupsList.contains(getMaterialGroup(pd.getIdArtikel()))) {
							if (Objects.nonNull(serviceFee.getNetoCalc()) && serviceFee.getNetoCalc().equals(YesNoKey.YES.engVal())) {
								totalBruto = totalBruto.add(CommonUtils.getNetPriceFromGrossPrice(pd.getWholeAmount(), pd.getTaxRate()));
							} else {
								totalBruto = totalBruto.add(pd.getWholeAmount());
							}
							serviceBruto = NumberUtils.sum(serviceBruto, pd.getWholeAmount());
						}
					}
				}
				// Applies the fee percentage and rounds to two decimals HALF_UP, so 30.305 becomes
				// 30.31. A zero result means no service is created.
				totalBruto = NumberUtils.getValueByPercentage(totalBruto, serviceFee.getServicePercentage()).setScale(2, BigDecimal.ROUND_HALF_UP);
				if (NumberUtils.isEqualToZero(totalBruto)) {
					return null;
				}
				// The service's net amount is derived from the rounded gross using the tax of the
				// fee's MNnstomar, not the payment details' tax rates.
				BigDecimal neto = CommonUtils.getNetPriceFromGrossPrice(totalBruto, stomar.getDavek());
				if (NumberUtils.isEqualToZero(totalBruto)) {
					return null;
				}
				// With no dated service-code match, for example only material-group matches, the
				// current database date is used.
				if (Objects.isNull(minDateOfService)) {
					minDateOfService = utilsEJB.getCurrentDBLocalDate();
				}
				// Owner and vessel come from getIdLastnika and getIdPlovila of the parent
				// paymentData. Both date parameters use minDateOfService.
				service = new MStoritve(null, paymentData.getIdLastnika(), paymentData.getIdPlovila(),
						serviceFee.getServiceCode(), stomar.getKat(), stomar.getTimekat(),
						null, null, null, null, DateUtils.convertLocalDateToDate(minDateOfService), null, 
						DateUtils.convertLocalDateToDate(minDateOfService), marinaProxy.getUser(), 
						YesNoKey.YES.sloVal(), YesNoKey.NO.sloVal(), null, MStoritve.Vrsta.SERVICE.getCode(), 
						stomar.getIdDavek(), stomar.getDavek(), BigDecimal.ONE, BigDecimal.ONE, neto, 
						null, BigDecimal.ONE, null, BigDecimal.ZERO, marinaProxy.getLocationId(), null, 0);
				// An end date is set only for marchi fees that saw at least one dateTo.
				if (calculationType.isMarchi() && Objects.nonNull(maxDateOfService)) {
					service.setDatumDo(DateUtils.convertLocalDateToDate(maxDateOfService));
				}
				service.setKomentar(servicesEJB.createServiceComment(marinaProxy, service));
				service.setBrutoDomacaVrednost(totalBruto);
				service.setFullAmount(totalBruto);
				servicesEJB.setDefaultCurrencyAndRateForService(marinaProxy, service);
				//IF tecajp = null --> setTecajp(1)
				if (Objects.isNull(service.getTecajp())) {
					service.setTecajp(BigDecimal.ONE);
				}
				// With doNotCreateServices set, the built service is returned without being
				// inserted.
				if (!doNotCreateServices) {
					servicesEJB.insertMStoritve(marinaProxy, service);
				}
				// This block runs after the insert and overwrites the service's amount fields on
				// the same object. For example, a serviceBruto of 303 becomes about 300 before the
				// percentage and rounding.
				if (calculationType.isMarchi() && Objects.nonNull(servicePaymentData)) {
					// gross amount is reduced by 100 / 101 before the percentage is applied
					totalBruto = NumberUtils.multiply(serviceBruto,
							NumberUtils.divide(new BigDecimal(100), new BigDecimal(101)));
					totalBruto = NumberUtils.getValueByPercentage(totalBruto, serviceFee.getServicePercentage()).setScale(2, BigDecimal.ROUND_HALF_UP);
					neto = CommonUtils.getNetPriceFromGrossPrice(totalBruto, stomar.getDavek());
					service.setZnesek(neto);
					service.setBrutoDomacaVrednost(totalBruto);
					service.setFullAmount(totalBruto);
					// Moves the fee amount out of the first matching detail and records it as the
					// reduce amount, which the restore step above uses on the next run. Example:
					// wholeAmount 100 and fee 5 give wholeAmount 95 and reduce amount 5.
					servicePaymentData.setServiceReduceAmount(totalBruto);
					servicePaymentData.setWholeAmount(NumberUtils.subtract(servicePaymentData.getWholeAmount(), totalBruto));
					servicePaymentData.setWholeAmountForeign(NumberUtils.subtract(servicePaymentData.getWholeAmountForeign(), NumberUtils.multiply(totalBruto, servicePaymentData.getCurrencyRate())));
					servicePaymentData.recalculateAllAmountsFromWholeAmount();
				}				
				return service;
			}
		}
		return service;
	}
	
	// creates a separate service for each selected payment detail whose service code is in the service fee list (marchi calculation type only)
	@Override
	public List<MStoritve> addServiceFeeServicesMarchi(MarinaProxy marinaProxy, PaymentData paymentData, 
			ServiceFee serviceFee, boolean atInvoiceCreate, boolean doNotCreateServices) throws IrmException {
		List<MStoritve> services = new ArrayList<MStoritve>();
		MStoritve service = null;
		// Returns null for no payment details or a non-marchi fee, and an empty list when the fee
		// is null or has no service codes. Material groups are not used here.
		if (Utils.isNullOrEmpty(paymentData.getToBeInvoicedDataDetails())) {
			return null;
		}
		if (Objects.nonNull(serviceFee) && Objects.nonNull(serviceFee)) {
			ServiceFee.CalculationType calculationType = ServiceFee.CalculationType.fromCode(serviceFee.getCalculationType());
			if(!calculationType.isMarchi()) {
				return null;
			}
			MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, serviceFee.getServiceCode());
			if(Objects.isNull(stomar)) {
				throw new IrmException("Internal error: M_NNSTOMAR for service fee not found!");
			}
			List<String> serviceCodesList = em.createNamedQuery("ServiceFeeDetail.getServiceCodesByIdServiceFee", String.class)
					.setParameter("idServiceFee", serviceFee.getIdServiceFee())
					.getResultList();
			if (!Utils.isNullOrEmpty(serviceCodesList) ) {
				// Accumulators are reset for each detail, so each matching selected detail yields
				// its own service, and its dates come from that detail alone.
				for (PaymentData pd : paymentData.getToBeInvoicedDataDetails()) {
					BigDecimal totalBruto = BigDecimal.ZERO;
					BigDecimal serviceBruto = BigDecimal.ZERO;
					LocalDate minDateOfService = null;
					LocalDate maxDateOfService = null;
					PaymentData servicePaymentData = null;
					if (Objects.nonNull(pd.getServiceCode()) && Objects.nonNull(pd.getSelected()) 
							&& pd.getSelected() && !Utils.isNullOrEmpty(serviceCodesList)
							&& serviceCodesList.contains(pd.getServiceCode())) {
						if (Objects.isNull(minDateOfService) || DateUtils.convertDateToLocalDate(pd.getDateFrom()).isBefore(minDateOfService)) {
							minDateOfService = DateUtils.convertDateToLocalDate(pd.getDateFrom());
						}
						if (Objects.nonNull(pd.getDateTo())) {
							if (Objects.isNull(maxDateOfService) || DateUtils.convertDateToLocalDate(pd.getDateTo()).isAfter(maxDateOfService)) {
								maxDateOfService = DateUtils.convertDateToLocalDate(pd.getDateTo());
							}
						}
						if (Objects.isNull(servicePaymentData)) {
							servicePaymentData = pd;
						}
						// Restores an earlier reduction into the whole amounts; the reduce amount
						// itself is overwritten further down for this detail.
						if (calculationType.isMarchi() && Objects.nonNull(servicePaymentData) 
								&& NumberUtils.isNotEmptyOrZero(servicePaymentData.getServiceReduceAmount())) {
							servicePaymentData.setWholeAmount(NumberUtils.sum(
									servicePaymentData.getWholeAmount(), servicePaymentData.getServiceReduceAmount()));
							servicePaymentData.setWholeAmountForeign(NumberUtils.sum(
								servicePaymentData.getWholeAmountForeign(), NumberUtils.multiply(
										servicePaymentData.getServiceReduceAmount(), servicePaymentData.getCurrencyRate())));
						}
						if (Objects.nonNull(serviceFee.getNetoCalc()) && serviceFee.getNetoCalc().equals(YesNoKey.YES.engVal())) {
							totalBruto = totalBruto.add(CommonUtils.getNetPriceFromGrossPrice(pd.getWholeAmount(), pd.getTaxRate()));
						} else {
							totalBruto = totalBruto.add(pd.getWholeAmount());
						}
						serviceBruto = NumberUtils.sum(serviceBruto, pd.getWholeAmount());
					}
					totalBruto = NumberUtils.getValueByPercentage(totalBruto, serviceFee.getServicePercentage()).setScale(2, BigDecimal.ROUND_HALF_UP);
					// Details that do not match, or whose percentage rounds to zero, are skipped
					// without creating a service.
					if (NumberUtils.isEqualToZero(totalBruto)) {
						continue;
					}
					BigDecimal neto = CommonUtils.getNetPriceFromGrossPrice(totalBruto, stomar.getDavek());
					if (NumberUtils.isEqualToZero(totalBruto)) {
						return null;
					}
					if (Objects.isNull(minDateOfService)) {
						minDateOfService = utilsEJB.getCurrentDBLocalDate();
					}
					service = new MStoritve(null, paymentData.getIdLastnika(), paymentData.getIdPlovila(),
							serviceFee.getServiceCode(), stomar.getKat(), stomar.getTimekat(),
							null, null, null, null, DateUtils.convertLocalDateToDate(minDateOfService), null, 
							DateUtils.convertLocalDateToDate(minDateOfService), marinaProxy.getUser(), 
							YesNoKey.YES.sloVal(), YesNoKey.NO.sloVal(), null, MStoritve.Vrsta.SERVICE.getCode(), 
							stomar.getIdDavek(), stomar.getDavek(), BigDecimal.ONE, BigDecimal.ONE, neto, 
							null, BigDecimal.ONE, null, BigDecimal.ZERO, marinaProxy.getLocationId(), null, 0);
					if (calculationType.isMarchi() && Objects.nonNull(maxDateOfService)) {
						service.setDatumDo(DateUtils.convertLocalDateToDate(maxDateOfService));
					}
					service.setKomentar(servicesEJB.createServiceComment(marinaProxy, service));
					service.setBrutoDomacaVrednost(totalBruto);
					service.setFullAmount(totalBruto);
					// Links the new service to the payment detail's own service id via
					// setIdStoritveGen.
					service.setIdStoritveGen(pd.getIdStoritve());
					servicesEJB.setDefaultCurrencyAndRateForService(marinaProxy, service);
					//IF tecajp = null --> setTecajp(1)
					if (Objects.isNull(service.getTecajp())) {
						service.setTecajp(BigDecimal.ONE);
					}
					if (!doNotCreateServices) {
						servicesEJB.insertMStoritve(marinaProxy, service);
					}
					// servicePaymentData is set for every detail that reached this point, so each
					// built service is added to the result list, whether or not it was inserted.
					if (calculationType.isMarchi() && Objects.nonNull(servicePaymentData)) {
						totalBruto = NumberUtils.multiply(serviceBruto,
								NumberUtils.divide(new BigDecimal(100), new BigDecimal(101)));
						totalBruto = NumberUtils.getValueByPercentage(totalBruto, serviceFee.getServicePercentage()).setScale(2, BigDecimal.ROUND_HALF_UP);
						neto = CommonUtils.getNetPriceFromGrossPrice(totalBruto, stomar.getDavek());
						service.setZnesek(neto);
						service.setBrutoDomacaVrednost(totalBruto);
						service.setFullAmount(totalBruto);
						servicePaymentData.setServiceReduceAmount(totalBruto);
						servicePaymentData.setWholeAmount(NumberUtils.subtract(servicePaymentData.getWholeAmount(), totalBruto));
						servicePaymentData.setWholeAmountForeign(NumberUtils.subtract(servicePaymentData.getWholeAmountForeign(), 
								NumberUtils.multiply(totalBruto, servicePaymentData.getCurrencyRate())));
						servicePaymentData.recalculateAllAmountsFromWholeAmount();
						services.add(service);
					}				
				}
				return services;
			}
		}
		return services;
	}	
	
	/**
	 * Returns the article's group id. A missing article or a null group yields an empty string
	 * rather than null.
	 */
	private String getMaterialGroup(Long idArtikel) {
		SArtikli sArtikli = utilsEJB.findEntity(SArtikli.class, idArtikel);
		if (Objects.nonNull(sArtikli)) {
			return StringUtils.emptyIfNull(sArtikli.getIdGrupa());
		}
		return "";
	}
}
