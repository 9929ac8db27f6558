/*
 * Local business view of the credit limit bean: validated saves, paged filtered queries with
 * counts, owner-type hooks and the amount check, all implemented by CreditLimitEJB.
 */
package si.galsavo.mm.ejb.sifranti;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.CreditLimit;
import si.galsavo.mm.entities.CreditLimitType;
import si.galsavo.mm.entities.CreditLimitType.Type;
import si.galsavo.mm.entities.VCreditLimit;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CreditLimitEJBLocal {
	
	/**
	 * Insert fills a blank active flag with yes; update writes the entity as given, without
	 * validation.
	 */
	void insertCreditLimit(MarinaProxy marinaProxy, CreditLimit creditLimit);
	void updateCreditLimit(MarinaProxy marinaProxy, CreditLimit creditLimit);
	void setDefaultCreditLimitValues(MarinaProxy marinaProxy, CreditLimit creditLimit);
	/**
	 * Throws CheckException when the type or amount is missing, or when dateTo is before dateFrom.
	 */
	void checkAndInsertOrUpdateCreditLimit(MarinaProxy marinaProxy, CreditLimit creditLimit) throws CheckException;
	Long getCreditLimitFilterResultsCount(MarinaProxy marinaProxy, VCreditLimit creditLimitFilterData);
	/**
	 * A startIndex and count of both -1 returns every row; a null or empty sort map uses the
	 * default order.
	 */
	List<VCreditLimit> getCreditLimitFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VCreditLimit creditLimitFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	boolean doesOwnerHaveAnyCreditLimit(Type type, Long idLastnika, LocalDate date);
	List<VCreditLimit> getAllActiveCreditLimitsForOwnerByTypeAndDate(Type type, Long idLastnika, LocalDate date);
	/**
	 * When newOwner is true, a limit is always inserted if the owner type has credit limit data.
	 */
	void insertOwnerCreditLimitFromOwnerType(MarinaProxy marinaProxy, Long idLastnika, String typeCode, boolean newOwner);
	void deactivateActiveCreditLimitsForOwnerTypeAndDate(MarinaProxy marinaProxy, String ownerTypeStr, Long idLastnika, LocalDate date);
	/**
	 * Throws nothing when the owner has no active limit of the type on the date.
	 */
	void checkCreditLimitsForOwnerByAmount(MarinaProxy marinaProxy, Type type, Long idLastnika, LocalDate date, BigDecimal amount) throws CheckException;
	
	void insertCreditLimitType(MarinaProxy marinaProxy, CreditLimitType creditLimitType);
	void updateCreditLimitType(MarinaProxy marinaProxy, CreditLimitType creditLimitType);
	/**
	 * Throws CheckException when the description is blank.
	 */
	void checkAndInsertOrUpdateCreditLimitType(MarinaProxy marinaProxy, CreditLimitType creditLimitType) throws CheckException;
	Long getCreditLimitTypeFilterResultsCount(MarinaProxy marinaProxy, CreditLimitType creditLimitTypeFilterData);
	List<CreditLimitType> getCreditLimitTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			CreditLimitType creditLimitTypeFilterData, LinkedHashMap<String, Boolean> propSortStates);
}
