/*
 * Declares the local business interface for RacuniKupcev account records of owners and the
 * company. It covers insert, update and delete, lookups by owner, account number or hash, and
 * paged filter queries over VRacuniKupcev. It also selects preferred, direct-debit and refund
 * accounts and authorises accounts for direct debit. Some methods return the RacuniKupcev entity
 * and others the VRacuniKupcev type.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OwnerAccountEJBLocal {

	/**
	 * Returns a Long, whereas the check-and-save path below returns nothing and declares
	 * CheckException.
	 */
	public Long insertRacuniKupcev(MarinaProxy marinaProxy, RacuniKupcev racuniKupcev);

	public void setDefaultRacuniKupcevValues(MarinaProxy marinaProxy, RacuniKupcev newRacuniKupcev);
	
	public void updateRacuniKupcev(MarinaProxy marinaProxy, RacuniKupcev racuniKupcev);

	public void deleteRacuniKupcev(MarinaProxy marinaProxy, Long racuniKupcevId);

	public RacuniKupcev getRacuniKupcevByIdLastnikaAndStRacuna(Long kupciId, String stRacuna);

	public RacuniKupcev getAccountForOwnerByIdHash(String idHash);

	public RacuniKupcev getAccountByAccountNumber(String bankAccountNumber);

	public List<RacuniKupcev> getCompanyBankAccounts(MarinaProxy marinaProxy);

	public Long getAccountIdForCompany(MarinaProxy marinaProxy, String bankAccountNumber);

	public List<RacuniKupcev> getAllAccountsForOwner(Long kupciId);

	public Long getAccountIdForOwner(Long ownerId, String bankAccountNumber);

	public List<RacuniKupcev> getDirectDebitAccountsForOwner(Long ownerId);

	public List<RacuniKupcev> getAuthorizedDirectDebitAccountsForOwner(Long ownerId);

	public RacuniKupcev getPreferredAuthorizedDirectDebitAccountsForOwner(Long ownerId);

	public List<VRacuniKupcev> getAccountsForOwner(MarinaProxy marinaProxy, Long ownerId, String accountNumber, LinkedHashMap<String, Boolean> sortFields);

	public VRacuniKupcev getCompanyDefaultBankAccount(MarinaProxy marinaProxy);

	/**
	 * Overload of the method above that also takes a billing customer.
	 */
	public VRacuniKupcev getCompanyDefaultBankAccount(MarinaProxy marinaProxy, Kupci billingCustomer);

	public VRacuniKupcev getFirstPreferredAccountForOwner(MarinaProxy marinaProxy, Long ownerId);

	public VRacuniKupcev getFirstPrefferedAuthorizedDirectDebitAccountForOwner(MarinaProxy marinaProxy, Long ownerId);

	public VRacuniKupcev getPayToRefundAccountForOwner(MarinaProxy marinaProxy, Long ownerId);

	/**
	 * Takes a separate bank id argument alongside the owner id and returns the count as a Long.
	 */
	public Long countPreferredAccountsForOwner(MarinaProxy marinaProxy, Long ownerId, Long currentIdBank);
	
	public Long getRacuniKupcevFilterResultsCount(MarinaProxy marinaProxy, VRacuniKupcev filterVRacuniKupcev);
	
	public List<VRacuniKupcev> getRacuniKupcevFilterResultList(MarinaProxy marinaProxy, int startIndex, int maxResults, VRacuniKupcev filterVRacuniKupcev,
			LinkedHashMap<String, Boolean> sortFields);
	
	public void checkAndInsertOrUpdateRacuniKupcev(MarinaProxy marinaProxy, RacuniKupcev kupciPlovila) throws CheckException;

	/**
	 * Along with checkAndInsertOrUpdateRacuniKupcev, one of only two methods here that declare
	 * CheckException; authorizeOwnerAccountForDirectDebit below declares none and takes just an
	 * account id.
	 */
	public void performChecksBeforeDirectDebitSetupForOwner(MarinaProxy marinaProxy, Kupci kupci) throws CheckException;

	public void authorizeOwnerAccountForDirectDebit(MarinaProxy marinaProxy, Long directDebitAccountId);
	
}
