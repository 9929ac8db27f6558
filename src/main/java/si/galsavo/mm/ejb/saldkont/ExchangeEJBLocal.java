/*
 * Declares the local EJB business view for Exchange records and for closing cash registers and
 * card transactions, which yields ZakljucekBlagajne entities. Exchanges can be inserted from an
 * entity or from loose fields, built from PaymentData, moved to a new owner, cancelled and listed
 * by idSaldkont. Filtered paging uses the count-plus-page pattern with a filter view and an
 * ordered sort map. Closing comes at two levels: everything for a LocalDate, or one register or
 * card at a given location.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.BanknotesClosure;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VExchange;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mm.entities.ZakljucekBlagajne;
import si.galsavo.mm.enums.PaymentSystemReversalType;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MoneySumData;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface ExchangeEJBLocal {

	/**
	 * The two insertExchange overloads differ in shape: this one takes an Exchange and returns a
	 * Long, while the other takes loose fields and returns an Exchange.
	 */
	Long insertExchange(MarinaProxy marinaProxy, Exchange exchange);

	void updateExchange(MarinaProxy marinaProxy, Exchange exchange);

	Exchange insertExchange(MarinaProxy marinaProxy, Long idSaldkont, Long idPartner, Date date, String description, BigDecimal amount);

	Long getExchangeResultsCount(MarinaProxy marinaProxy, VExchange filterExchange);

	List<VExchange> getExchangeFilterResultList(MarinaProxy marinaProxy, int first, int pagesize, VExchange filterExchange,
			LinkedHashMap<String, Boolean> sortFieldsMap);

	/**
	 * Both PaymentData-based creators declare the checked IrmException, so callers must handle it.
	 */
	Exchange createAndInsertExchangeAndMoneysFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;

	Exchange createAndInsertExchangeFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;

	void updateExchangeWithNewOwner(MarinaProxy marinaProxy, Long oldIdSaldkont, Long newIdSaldkont);

	/**
	 * Besides the Exchange, it takes two Saldkont arguments, saldkont and saldStorno, a
	 * markCanceled flag and a PaymentSystemReversalType.
	 */
	Exchange cancelExchange(MarinaProxy marinaProxy, Exchange exchange, Saldkont saldkont, Saldkont saldStorno, boolean markCanceled,
			PaymentSystemReversalType paymentSystemReversalType) throws IrmException;

	List<Exchange> getExchangeListByIdSaldkont(Long idSaldkont);

	Exchange getFirstExchangeByIdSaldkont(Long idSaldkont);

	/**
	 * Closing methods take java.time.LocalDate, while the Exchange methods above use
	 * java.util.Date.
	 */
	void closeAllCashRegistersForDate(MarinaProxy marinaProxy, LocalDate date);

	/**
	 * cashRegisterDataFromScreen carries BanknotesClosure rows. The card variant below takes no
	 * such list.
	 */
	ZakljucekBlagajne closeCashRegisterForDateAndLocation(MarinaProxy marinaProxy, Integer registerId, LocalDate date, Long idLocation, List<BanknotesClosure> cashRegisterDataFromScreen);

	void closeAllCardsTransactionsForDate(MarinaProxy marinaProxy, LocalDate date);

	ZakljucekBlagajne closeCardsTransactionsForDateAndLocation(MarinaProxy marinaProxy, Integer cardId, LocalDate date, Long idLocation);

	List<MoneySumData> getMoneySumDataForRegisterClosure(MarinaProxy marinaProxy, Exchange filterExchange);

	Long getZakljucekBlagajneFilterResultsCount(MarinaProxy marinaProxy, VZakljucekBlagajne filterCashRegisterClosure);

	List<VZakljucekBlagajne> getZakljucekBlagajneFilterResultList(MarinaProxy marinaProxy, int first, int pagesize,
			VZakljucekBlagajne filterCashRegisterClosure, LinkedHashMap<String, Boolean> sortFieldsMap);

	void sendRegisterFloatAmountAlarm(MarinaProxy marinaProxy);

}
