/*
 * Local EJB contract for the currency changeover values implemented by CurrencyTransitionEJB:
 * rates, changeover and dual-currency dates, currency codes picked by date, and report formula
 * text. Every answer depends on the configured home country.
 */
package si.galsavo.mm.ejb;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.ejb.Local;

@Local
public interface CurrencyTransitionEJBLocal {

    BigDecimal getCalculationRate();

    LocalDate getTransitionDate();

    String getTransitionDateInLocalString();

    LocalDate getTwoCurrencyPeriodFrom();

    LocalDate getTwoCurrencyPeriodTo();

    BigDecimal getTransitionRate();

    BigDecimal getSecundaryCurrencyRate(LocalDate date);

    String getCurrencyTo();

    String getCurrencyFrom();

    /**
     * A null date cannot be passed in Slovenia or Croatia. Outside those countries this returns
     * false, while isTwoCurrencyPeriodOver returns true.
     */
    boolean isAfterTransition(LocalDate date);

    boolean isTwoCurrencyPeriodOver(LocalDate date);

    String getCurrencyOnDate(LocalDate date, String currency);

    String getSecondaryCurrencyOnDate(LocalDate date, String secondaryCurrency);

	String getFPrikazDvovalutnost();

	String getFPrikazDvovalutnostDom();

	String getFPrikazDvovalutnostTujina();
	
	String getFPrikazDvovalutnostPredracun();

	String getFPrikazDvovalutnostPredracunTujina();
	
	String getFPrikazDvovalutnostProforma();

	String getFZnesekDvovalutnost();

	String getFZnesekDvovalutnostPredracun();

}
