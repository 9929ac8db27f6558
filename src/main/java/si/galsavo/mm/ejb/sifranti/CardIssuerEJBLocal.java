/*
 * Declares the local contract that CardIssuerEJB implements: issuer inserts and updates, filtered
 * counts and paged lists, a validating save, lookups by payment system code, card classification
 * by leading digits, and the minimum authorisation duration.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NncardIssuer;
import si.galsavo.mm.entities.NncardIssuer.CardIssuer;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CardIssuerEJBLocal {

	public void insertNncardIssuer(MarinaProxy marinaProxy, NncardIssuer nncardIssuer);

	public void updateNncardIssuer(MarinaProxy marinaProxy, NncardIssuer nncardIssuer);

	public Long getNncardIssuerFilterResultsCount(MarinaProxy marinaProxy, NncardIssuer nncardIssuerFilterData);

	public List<NncardIssuer> getNncardIssuerFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NncardIssuer nncardIssuerFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * After validation, the insert flag, not the entity's own state, decides between insert and
	 * update.
	 */
	public void checkAndInsertOrUpdateNncardIssuer(MarinaProxy marinaProxy, NncardIssuer nncardIssuer, boolean insert) throws CheckException;

	public String getCardIssuerCodeByPaymentSystemCode(String paymentSystemCode);
	
	/**
	 * Returns CardIssuer.UNKNOWN rather than null when the input is blank, too short or not
	 * numeric.
	 */
	public CardIssuer getCardIssuerByFirstFourCreditCardNumbers(String firstFourCreditCardNumbers);

	public Integer getMinAuthDuration();
	
}
