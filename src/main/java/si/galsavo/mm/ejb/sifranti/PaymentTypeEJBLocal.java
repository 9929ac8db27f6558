/*
 * Local EJB interface for Nncard records: saving them, filtered paging over the VNncard type, and
 * lookups returning Nncard lists or single records by card issuer, masked card number, ext code,
 * saldkont, record type or vrsta denarja. Only checkAndInsertOrUpdateNncard declares a checked
 * exception.
 */
package si.galsavo.mm.ejb.sifranti;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.VNncard;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PaymentTypeEJBLocal {

	void insertNncard(MarinaProxy marinaProxy, Nncard nncard);
	
	void updateNncard(MarinaProxy marinaProxy, Nncard nncard);
	
	/**
	 * Separate from insert and update, so callers can fill default values on a new Nncard before
	 * checking and saving it.
	 */
	void setDefaultNncardValues(Nncard nncard);
			
	/**
	 * Declares CheckException, which callers must handle when the Nncard is rejected.
	 */
	void checkAndInsertOrUpdateNncard(MarinaProxy marinaProxy, Nncard nncard) throws CheckException;

	/**
	 * Takes the same VNncard filter type as getNncardFilterResultList, so a caller can get the
	 * total and then fetch pages with the same filter.
	 */
	Long getNncardFilterResultsCount(MarinaProxy marinaProxy, VNncard nncardFilterData);

	/**
	 * startIndex and count select the page. LinkedHashMap keeps the insertion order of the sort
	 * entries, so their order is preserved.
	 */
	List<VNncard> getNncardFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNncard nncardFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
		
	List<Nncard> getNncardListByIdCardsList(List<String> idCardsList);
	
	List<Nncard> getNncardListByVrstaDenarjaList(List<String> vrstaDenarjaList);
	
	List<Nncard> getNncardListByVrstaDenarja(String vrstaDenarja);
	
	List<Nncard> getNncardListByVrstaDenarjaAnSaldkont(String vrstaDenarja, String saldkont);
	
	List<Nncard> getNncardListByVrstaDenarjaForPaymentSystem(String vrstaDenarja);
	
	List<Nncard> getNncardListForRegisterNonRefund();
	
	List<Nncard> getNncardListForRefund();
	
	List<Nncard> getNncardListForRefundWithRefundRecordTypes();
	
	List<Nncard> getNncardListForStore();
	
	List<Nncard> getNncardListForFoodAndBeverage();
	
	List<Nncard> getNncardListForCharter();
	
	List<Nncard> getNncardListByRecordType(Nknjizba.NknjizbaType recordType);
	
	List<Nncard> getNncardListByIdSaldkont(Long idSaldkont);
	
	public List<Nncard> getAllActiveNncards();
	
	String getSaldkontByIdIdCards(String idCards);
	
	/**
	 * Two lookups take a card issuer string and return a single Nncard; a third returns only an
	 * idCards string.
	 */
	Nncard getNcardByCardIssuerPaymentSystemCode(String cardIssuer);
	
	Nncard getNcardByCardIssuer(String cardIssuer);
	
	String getIdCardsFromCardIssuer(String cardIssuer);
		
	Nncard getNncardByMaskedCreditCardNumber(String maskedCreditCardNumber);
	
	String getDefaultPaymentTypeIdForAccountTransfer();
	
	boolean isPaymentTypeApplicableForRegister(String idCards);
	
	boolean isPaymentTypeApplicableForCommissionServiceRecord(Nncard nncard);
	
	/**
	 * Takes the Nncard id as a Long and returns a BigDecimal percentage.
	 */
	BigDecimal getDefaultCreditCardCommissionPercentage(Long idNncardPaymentFromCreditCard);
	
	List<Nncard> getNncardListForRegisterWithRefund();
	
	Nncard getNncardByExtCode(String extCode);
	
}
