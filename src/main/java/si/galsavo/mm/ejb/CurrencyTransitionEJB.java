/*
 * Supplies the country-dependent values for a change of home currency: conversion rates, the
 * changeover date, the bounds of the dual-currency period, the currency codes before and after,
 * and formula text for reports. Every method first resolves the home country through getCountry,
 * which reads the settings again on each call. Slovenia gets fixed constants. Croatia reads the
 * rate and the period bounds from settings and falls back to constants when they are absent. Any
 * other country gets neutral answers: rate one, today's date, the configured currencies and a
 * plain currency filter. getTransitionRate, getSecundaryCurrencyRate and the date-based currency
 * methods build on getCalculationRate and getTransitionDate, so changing those two changes the
 * others.
 */
package si.galsavo.mm.ejb;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Param;
import si.galsavo.mm.enums.SNastavitveNaziv;

@Stateless
@LocalBean
public class CurrencyTransitionEJB implements CurrencyTransitionEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;


	/**
	 * The settings call is passed false, and the resulting code is mapped to the enum that drives
	 * every branch in this bean.
	 */
	private Param.HomeCountryType getCountry(){
		return Param.HomeCountryType.fromCode(settingsEJB.getDefaultCountry(false));
	}
	
	@Override
	public BigDecimal getCalculationRate() {
		if(getCountry().isCroatia()){
			// A configured rate equal to BigDecimal.ONE is treated as not set. equals compares
			// scale, so a stored 1.00 would still be returned.
			BigDecimal rate = settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.CURRENCY_TRANSITION_RATE);
			if(Objects.nonNull(rate) && !rate.equals(BigDecimal.ONE)) {
				return rate;
			}else {
				// Built from a double; 7.5 is exact in binary, so the value is exactly 7.5.
				return new BigDecimal(7.5);
			}
		}else if(getCountry().isSlovenia()){
			return new BigDecimal("239.640");
		} else {
			return BigDecimal.ONE;
		}
	}
	
	@Override
	public LocalDate getTransitionDate(){
		if(getCountry().isSlovenia()){
			return LocalDate.of(2007, 1, 1);
		}else if(getCountry().isCroatia()){
			return LocalDate.of(2023, 1, 1);
		}else {
			return LocalDate.now();
		}
	}
	
	@Override
	public String getTransitionDateInLocalString(){
		if(getCountry().isSlovenia()){
			return getTransitionDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
		}else if(getCountry().isCroatia()){
			return getTransitionDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy."));
		}else {
			return LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy."));
		}
	}
	
	@Override
	public LocalDate getTwoCurrencyPeriodFrom(){
		if(getCountry().isSlovenia()){
			return LocalDate.of(2006, 3, 1);
		}else if(getCountry().isCroatia()){
			// The Croatian period bounds come from settings, so they can be moved without a code
			// change. Each constant applies only when its setting is null.
			Date fromDate = settingsEJB.getMarinaMarinaDateSetting(SNastavitveNaziv.CURRENCY_TRANSITION_DATE_FROM);
			if(Objects.nonNull(fromDate)) {
				return DateUtils.convertDateToLocalDate(fromDate);
			} else {
				return LocalDate.of(2022, 9, 5);
			}
		}else {
			return LocalDate.now();
		}
	}
	
	@Override
	public LocalDate getTwoCurrencyPeriodTo(){
		if(getCountry().isSlovenia()){
			return LocalDate.of(2007, 7, 31);
		}else if(getCountry().isCroatia()){
			Date toDate = settingsEJB.getMarinaMarinaDateSetting(SNastavitveNaziv.CURRENCY_TRANSITION_DATE_TO);
			if(Objects.nonNull(toDate)) {
				return DateUtils.convertDateToLocalDate(toDate);
			} else {
				return LocalDate.of(2023, 7, 31);
			}
		}else {
			return LocalDate.now();
		}
	}

	@Override
	public BigDecimal getTransitionRate(){
		// This is the inverse of the calculation rate, for example 1 / 7.5 ≈ 0.1333. Other
		// countries get 1 / 1.
		return NumberUtils.divide(BigDecimal.ONE, getCalculationRate());
	}
	
	@Override
	public BigDecimal getSecundaryCurrencyRate(LocalDate date) {
		// Apart from this null check, the date does not affect the result. Any non-null date gets
		// the full calculation rate in Slovenia and Croatia.
		if(Objects.isNull(date)) {
			return BigDecimal.ONE;
		}
		if(getCountry().isSlovenia() || getCountry().isCroatia()) {
			return getCalculationRate();
		} else {
			return BigDecimal.ONE;
		}
	}
	
	@Override
	public String getCurrencyTo(){
		if(getCountry().isSlovenia()){
			return "EUR";
		}else if(getCountry().isCroatia()){
			return "EUR";
		}else {
			return settingsEJB.getForeignCurrency(false);
		}
	}
	
	@Override
	public String getCurrencyFrom(){
		if(getCountry().isSlovenia()){
			return "SIT";
		}else if(getCountry().isCroatia()){
			return "KN";
		}else {
			return settingsEJB.getHomeCurrency(false);
		}
	}
	
	@Override
	public boolean isAfterTransition(LocalDate date){
		// A null date throws NullPointerException in this branch. The comparison is strict, so the
		// transition day itself returns false.
		if(getCountry().isSlovenia() || getCountry().isCroatia()){
			return date.isAfter(getTransitionDate());
		}else {
			return false;
		}
	}
	
	@Override
	public boolean isTwoCurrencyPeriodOver(LocalDate date){
		// Same test as isAfterTransition. The two methods differ only for other countries, where
		// this one returns true.
		if(getCountry().isSlovenia() || getCountry().isCroatia()){
			return date.isAfter(getTransitionDate());
		}else {
			return true;
		}
	}
	
	@Override
	public String getCurrencyOnDate(LocalDate date, String currency){
		if(Objects.isNull(date)) {
			return currency;
		}
		if(getCountry().isSlovenia() || getCountry().isCroatia()){
			// Uses isBefore, so the transition day already counts as the new currency. For
			// Croatia, 2022-12-31 gives KN and 2023-01-01 gives EUR, even though isAfterTransition
			// is false for 2023-01-01.
			if(date.isBefore(getTransitionDate())){
				return getCurrencyFrom();
			}else {
				return getCurrencyTo();
			}
		}else {
			return currency;
		}
	}
	
	@Override
	public String getSecondaryCurrencyOnDate(LocalDate date, String secondaryCurrency){
		if(Objects.isNull(date)) {
			return secondaryCurrency;
		}
		if(getCountry().isSlovenia() || getCountry().isCroatia()){
			// Mirror of getCurrencyOnDate: before the changeover the secondary currency is the new
			// one, and from the changeover day on it is the old one.
			if(date.isBefore(getTransitionDate())){
				return getCurrencyTo();
			}else {
				return getCurrencyFrom();
			}
		}else {
			return secondaryCurrency;
		}
	}
	
	@Override
	public String getFPrikazDvovalutnost() {
		// Returns formula source that is evaluated against SALDKONT fields and @F_ parameters, not
		// by Java. Slovenia hard-codes Date(2006,3,1) where Croatia uses the @F_DATUMPRIKAZOD
		// parameter. Croatia also admits rows in @F_VALUTA1.
		if(getCountry().isSlovenia()){
			return  "if {SALDKONT.DATUM}<{@F_DATUMPREHOD} then   ({SALDKONT.VALUTA_RN}={@F_VALUTA} AND {SALDKONT.DATUM}<Date(2006,3,1)) else   if {SALDKONT.DATUM}>{@F_DATUMPRIKAZDO} then     True   else    False";
		}else if(getCountry().isCroatia()){
			return "if {SALDKONT.DATUM}<{@F_DATUMPREHOD} then   (({SALDKONT.VALUTA_RN}={@F_VALUTA} AND {SALDKONT.DATUM}<{@F_DATUMPRIKAZOD}) OR {SALDKONT.VALUTA_RN}={@F_VALUTA1})"+
					   "else   if {SALDKONT.DATUM}>{@F_DATUMPRIKAZDO} then     True   else    False";
		}else {
			return "{SALDKONT.VALUTA_RN}={@F_VALUTA}";
		}
	}
	
	@Override
	public String getFPrikazDvovalutnostDom() {
		// Same as getFPrikazDvovalutnost except that the Croatian branch has no @F_VALUTA1
		// alternative.
		if(getCountry().isSlovenia()){
			return  "if {SALDKONT.DATUM}<{@F_DATUMPREHOD} then   ({SALDKONT.VALUTA_RN}={@F_VALUTA} AND {SALDKONT.DATUM}<Date(2006,3,1)) else   if {SALDKONT.DATUM}>{@F_DATUMPRIKAZDO} then     True   else    False";
		}else if(getCountry().isCroatia()){
			return "if {SALDKONT.DATUM}<{@F_DATUMPREHOD} then   ({SALDKONT.VALUTA_RN}={@F_VALUTA} AND {SALDKONT.DATUM}<{@F_DATUMPRIKAZOD}) else   if {SALDKONT.DATUM}>{@F_DATUMPRIKAZDO} then     True   else    False";
		}else {
			return "{SALDKONT.VALUTA_RN}={@F_VALUTA}";
		}
	}
	
	@Override
	public String getFPrikazDvovalutnostTujina() {
		if(getCountry().isSlovenia() || getCountry().isCroatia()){
			return  "if {SALDKONT.DATUM}<{@F_DATUMPREHOD} then   ({SALDKONT.VALUTA_RN}={@F_VALUTA}) else     True ";
		}else {
			return "{SALDKONT.VALUTA_RN}={@F_VALUTA}";
		}
	}
	
	@Override
	public String getFPrikazDvovalutnostPredracun() {
		if(getCountry().isSlovenia() || getCountry().isCroatia()){
			return  "{M_DE_NA.DATUM_DN}<{@F_DATUMPRIKAZOD} or {M_DE_NA.DATUM_DN}>{@F_DATUMPRIKAZDO}"; 
		}else {
			return "(IsNull({KUPCI.VALUTA_PLACILA}))or({KUPCI.VALUTA_PLACILA}<>{@F_VALUTA1})";
		}
	}
	
	@Override
	public String getFPrikazDvovalutnostPredracunTujina() {
		if(getCountry().isSlovenia() || getCountry().isCroatia()){
			return  "{M_DE_NA.DATUM_DN}>={@F_DATUMPREHOD}"; 
		}else {
			return "true";
		}
	}
	
	@Override
	public String getFPrikazDvovalutnostProforma() {
		if(getCountry().isSlovenia() || getCountry().isCroatia()){
			return  "PrintDate>={@F_DATUMPREHOD}"; 
		}else {
			return "(IsNull({KUPCI.VALUTA_PLACILA}))or({KUPCI.VALUTA_PLACILA}<>{@F_VALUTA1})";
		}
	}
	
	@Override
	public String getFZnesekDvovalutnost() {
		// From the changeover date on, amounts are divided by @F_TECAJPREHOD. Before it, rows
		// already in @F_VALUTA1 pass unchanged and all others are multiplied by that rate.
		if(getCountry().isSlovenia() || getCountry().isCroatia()){
			return  "if {SALDKONT.DATUM}>={@F_DATUMPREHOD} then   {SALDKONT.ZA_PLACILO}/{@F_TECAJPREHOD} else   "+
					"if {SALDKONT.VALUTA_RN}={@F_VALUTA1} then {SALDKONT.ZA_PLACILO} else {SALDKONT.ZA_PLACILO}*{@F_TECAJPREHOD} ";
		}else {
			return "if {SALDKONT.VALUTA_RN}={@F_VALUTA1} then {SALDKONT.ZA_PLACILO} else {SALDKONT.ZA_PLACILO}/{SALDKONT.TECAJ_PRERACUN}";
		}
	}

	@Override
	public String getFZnesekDvovalutnostPredracun() {
		if(getCountry().isSlovenia() || getCountry().isCroatia()){
			// The date test runs on the document date DATUM_DN. Totals dated before the changeover
			// are multiplied by the rate, and later totals are divided by it.
			return  "if {M_DE_NA.DATUM_DN}<{@F_DATUMPREHOD} then   sum({@Skupaj})*{@F_TECAJPREHOD}  else   "+
					"sum({@Skupaj})/{@F_TECAJPREHOD} ";
		}else {
			return "sum({@Skupaj})/{M_STORITVE.TECAJP}";
		}
	}
	

}
