/*
 * Declares the local business contract for owners' stored credit cards and their tokens. It covers
 * inserting, updating and deleting cards and tokens, a validating insert-or-update, logging of
 * card data lookups, paged filtering over the card view, and picking preferred or token-bearing
 * cards for an owner and boat. Most operations take a MarinaProxy as their first argument, but the
 * view-to-entity conversion and the token string lookup do not.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.CreditCardToken;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.CreditCardData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface OwnerCreditCardEJBLocal {

	Long insertKupciCreditCard(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard);

	void setDefaultKupciCreditCardValues(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard);

	void updateKupciCreditCard(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard);

	void deleteKupciCreditCard(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard);

	/**
	 * This is the only operation here declared to throw the checked CheckException, so callers
	 * must handle a failed check; the plain insert and update declare none.
	 */
	void checkAndInsertOrUpdateKupciCreditCard(MarinaProxy marinaProxy, KupciCreditCard kupciCreditCard) throws CheckException;

	void insertCreditCardToken(MarinaProxy marinaProxy, CreditCardToken creditCardToken);

	void updateCreditCardToken(MarinaProxy marinaProxy, CreditCardToken creditCardToken);

	void deleteCreditCardToken(MarinaProxy marinaProxy, CreditCardToken creditCardToken);

	void logOwnerCreditCardDataLookup(MarinaProxy marinaProxy, Long idLastnika, String lookupData);

	Long getKupciCreditCardFilterResultsCount(MarinaProxy marinaProxy, VKupciCreditCard kupciCreditCardFilterData);

	/**
	 * startPosition and maxResult select a page of the filtered view rows, and orderByFields is an
	 * insertion-ordered map of field names to Boolean flags.
	 */
	List<VKupciCreditCard> getKupciCreditCardFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult,
			VKupciCreditCard kupciCreditCardFilterData, LinkedHashMap<String, Boolean> orderByFields);

	List<KupciCreditCard> getKupciCreditCardListByKupciCreditCardViewList(List<VKupciCreditCard> kupciCreditCardViewList);

	/**
	 * Besides the owner and the boat, the payment system id is passed in explicitly to narrow
	 * which token-bearing cards are returned.
	 */
	List<KupciCreditCard> getActiveCreditCardsWithTokenForOwnerAndBoatByDefaultPaymentSystem(MarinaProxy marinaProxy, Long idLastnika,
			Long idPlovila, Long idNnpaymentSystem);

	String getCreditCardStringTokenForCreditCard(Long idKupciCreditCard);

	/**
	 * creditCardValid is a boxed Boolean, so callers may pass null as well as true or false.
	 */
	VKupciCreditCard getFirstPreferredCreditCardForOwnerAndBoat(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila, Boolean creditCardValid);

	Long countPreferredCreditCardsForOwnerAndBoat(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila);

	KupciCreditCard createNewCreditCardWithTokenOrUpdateExisting(MarinaProxy marinaProxy, CreditCardData creditCardData);

	void assignOwnerAndBoatToCreditCard(MarinaProxy marinaProxy, Long idNewCard, Long idLastnika, Long idPlovila);

	void deactivateTemporaryOwnerCreditCardOrSetItAsPersistent(MarinaProxy marinaProxy, PaymentData paymentData);

	void deactivateOwnerCreditCardsWithToken(MarinaProxy marinaProxy, Long idLastnika);

	void updateCreditCardTokensWithEmptyExpirationDate(MarinaProxy marinaProxy);

	void updateCreditCardTokenExpirationDate(MarinaProxy marinaProxy, Long idKupciCreditCard);

}
