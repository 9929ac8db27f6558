/*
 * Declares the local contract for reading balance views of owners and of vessels, summing or
 * checking a group of owner balances, paging through filtered owner balances, and writing
 * SaldkontKupec records. Callers pass either a MarinaProxy or an explicit location id, and lookups
 * are keyed by idKupca, idPlovila or sifra.
 */
package si.galsavo.mm.ejb.kupci;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VPlovilaBalance;
import si.galsavo.mm.utils.data.BalanceData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OwnerBalanceEJBLocal {
	
	/**
	 * Same lookup as the next overload, except that the location comes from the MarinaProxy rather
	 * than an explicit idLokacije.
	 */
	VKupciBalance getOwnerBalance(MarinaProxy marinaProxy, Long idKupca);
	
	VKupciBalance getOwnerBalance(Long idLokacije, Long idKupca);
	
	List<VKupciBalance> getOwnerBalancesFromOwnerIds(List<Long> ownerIds, Long nnlocationId);

	List<VKupciBalance> getOwnerBalances(Long idKupca);
	
	/**
	 * Picks one balance out of an already loaded list, using the MarinaProxy to decide which, so
	 * the caller can avoid a second query.
	 */
	VKupciBalance getOwnerBalanceFromBalances(MarinaProxy marinaProxy, List<VKupciBalance> balances);
	
	VPlovilaBalance getPloviloBalance(Long idLokacije, Long idPlovila);
	
	BigDecimal calculateOwnerGroupBalanceFromBalances(List<VKupciBalance> balances);
	
	boolean hasOwnerAnyOutstandingValuesOutsideCurrentLocationFromBalances(MarinaProxy marinaProxy, List<VKupciBalance> balances);
	
	BalanceData getBalanceSumForDebtors(Long idKupca);
	
	BigDecimal getFinalOwnerBalance(BigDecimal sifra);
	
	BigDecimal getOriginalOwnerBalance(BigDecimal sifra);
	
	boolean isOwnerBalanceNegative(BigDecimal sifra);
	
	/**
	 * Count and page pair: the count sizes a pager, and the next method returns the rows from
	 * offset first, pageSize at a time, ordered by sortFields in their insertion order.
	 */
	Long getKupciBalanceFilterResultsCount(MarinaProxy marinaProxy, VKupciBalance kupciBalance);

	List<VKupciBalance> getKupciBalanceFilterResultList(MarinaProxy marinaProxy, int first, int pageSize,
			VKupciBalance kupciBalance, LinkedHashMap<String, Boolean> sortFields);
	
	Long insertSaldkontKupec(MarinaProxy marinaProxy, SaldkontKupec saldkontKupec);
	
	Long updateSaldkontKupec(MarinaProxy marinaProxy, SaldkontKupec saldkontKupec);
	
	/**
	 * Overloads of the entity-based insert and update that take ids instead of a prepared
	 * SaldkontKupec.
	 */
	Long insertSaldkontKupec(MarinaProxy marinaProxy, Long mmKupciId, Long idLokacije);
	
	Long updateSaldkontKupec(MarinaProxy marinaProxy, Long mmKupciId, Long idLokacije);
}
