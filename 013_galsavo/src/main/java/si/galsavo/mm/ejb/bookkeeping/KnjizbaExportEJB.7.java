package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.data.NumberData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.saldkont.MoneyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.ExportBuilder;
import si.galsavo.mm.utils.data.IdDescriptionData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class KnjizbaExportEJB implements KnjizbaExportEJBLocal {
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private LocationEJBLocal locationEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;

	/**
	 * Builds a semicolon-separated list of the invoice numbers of the documents linked to this one
	 * through SaldkontZap, such as "R1;R2". It returns an empty string when the id is null, the
	 * document is not found, or there are no links.
	 */
	private String getClosingsForInvoice(Long idSaldkont) {
		String closings = "";
		if (Objects.nonNull(idSaldkont)) {
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
			if (Objects.nonNull(saldkont)) {
				// The link direction depends on the document type. For an invoice, look up links
				// by idSaldkont and read idPlSaldkont from each; otherwise look up by idPlSaldkont
				// and read idSaldkont.
				List<SaldkontZap> saldkontZapList = saldkont.isInvoiceBasedOnTypeAndAmount() ?
						em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class).setParameter("idSaldkont", idSaldkont).getResultList() :
							em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class).setParameter("idPlSaldkont", idSaldkont).getResultList();
				for(SaldkontZap zap : saldkontZapList) {
					Long idSaldkontClose = saldkont.isInvoiceBasedOnTypeAndAmount() ? zap.getIdPlSaldkont() : zap.getIdSaldkont();
					if (Objects.nonNull(idSaldkontClose)) {
						Saldkont closing = utilsEJB.findEntity(Saldkont.class, idSaldkontClose);
						if (Objects.nonNull(closings)) {
							closings = StringUtils.isBlank(closings) ? closing.getNRacuna() : new StringBuilder(closings).append(";").append(closing.getNRacuna()).toString();
						}
					}
				}
				return closings;
			}
		}
		return closings;
	}

	/**
	 * Column order here must match the field order written by appendExportRowForMyobGlRecordGst.
	 */
	private void appendExportHeaderForMyobGlGst(StringBuilder exportBuilder) {        
		exportBuilder.append("Account Number").append(",");
		exportBuilder.append("Amount").append(",");
		exportBuilder.append("GST (BAS) Reporting").append(",");
		exportBuilder.append("Journal Number").append(",");
		exportBuilder.append("Date").append(",");
		exportBuilder.append("Memo").append(",");
		exportBuilder.append("Inclusive").append(",");
		exportBuilder.append("Is Credit").append(",");
		exportBuilder.append("Job").append(",");
		exportBuilder.append("Tax Code").append(",");
		exportBuilder.append("Tax Amount").append(",");
		exportBuilder.append("Allocation Memo").append(",");
		exportBuilder.append("Category").append(",");
		exportBuilder.append("Is Year-End Adjustment");

		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	/**
	 * Writes one MYOB GL row and returns the running total, amountBefore plus this row's signed
	 * amount including tax. The caller must pass that total back as amountBefore for the next row,
	 * so the final-amount check can compare against the invoice total.
	 */
	private BigDecimal appendExportRowForMyobGlRecordGst(StringBuilder exportBuilder, VKnjizbe knjizba, boolean negativeAmountsAllowed, 
			BigDecimal forceAmount, Boolean forceIsCredit, boolean checkFinalAmount, BigDecimal amountBefore, 
			BigDecimal totalAmount, String closings) {        
		BigDecimal recordAmount = BigDecimal.ZERO;
		NumberData debitCreditValue = getDebitAndCreditValueForJournalRecord(knjizba, negativeAmountsAllowed);
		BigDecimal debitAmount = debitCreditValue.getNumber1();
		BigDecimal creditAmount = debitCreditValue.getNumber2();
		boolean isCredit = NumberUtils.isNotEmptyOrZero(creditAmount); 
		BigDecimal amount = isCredit ? creditAmount : debitAmount;
		recordAmount = amount;
		// recordAmount carries the sign used for the running total, while amount stays as printed.
		// The sign flips when the source field for the chosen side (Dznesek for credit, Bznesek
		// for debit) is not above zero.
		if (isCredit && !NumberUtils.isBiggerThanZero(knjizba.getDznesek()) 
				|| !isCredit && !NumberUtils.isBiggerThanZero(knjizba.getBznesek()))
			recordAmount = amount.negate();
		// A forced amount replaces both values. Only the printed value is made absolute when
		// negatives are not allowed; the running total keeps the sign.
		if (Objects.nonNull(forceAmount)) {
			amount = forceAmount;
			recordAmount = amount;
			if (!negativeAmountsAllowed) {
				amount = amount.abs();
			}
		}
		BigDecimal taxAmount = BigDecimal.ZERO;
		String taxDescription = "";
		// "P" when the document type is a received one, otherwise "S".
		String gstBas = SdkRnTipType.fromCode(knjizba.getSaldkontSdkRnTip()).isReceived() ? "P" : "S";
		if (isIncomeKnjizba(knjizba) || isOtherKnjizba(knjizba) || isDiscountKnjizba(knjizba)) {
			if (isTaxOnRecord(knjizba)) {
				if (Objects.nonNull(knjizba.getIdgroup())) {
					RacunData racunData = utilsEJB.findEntity(RacunData.class, knjizba.getIdgroup());
					//gross price above net amount: tax is taken from the gross price
					if (NumberUtils.isBiggerThan(NumberUtils.zeroIfNull(racunData.getCenabd()).abs(), NumberUtils.zeroIfNull(racunData.getNeto()).abs())) {
						if (isIncomeKnjizba(knjizba)) {
							taxAmount = NumberUtils.getValueByPercentage(racunData.getCenabd(), racunData.getDavStopnja());
						} else if (isDiscountKnjizba(knjizba)) {
							// For a discount, the tax is the record's own tax less the tax on the
							// gross price.
							taxAmount = NumberUtils.subtract(
									knjizba.getZnDavka(), 
									NumberUtils.getValueByPercentage(racunData.getCenabd(), racunData.getDavStopnja()));
						}
					} else {
						taxAmount = NumberUtils.zeroIfNull(knjizba.getZnDavka());
					}					
					taxAmount = NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, taxAmount);
					// Tax is added so that the running total is gross and comparable with the
					// invoice total.
					recordAmount = NumberUtils.sum(recordAmount, taxAmount); 
					taxDescription = knjizba.getRacunDataDavekOpis();
				}		
			}
		}

		// This is applied after the tax calculation, so it changes only the printed flag, not the
		// amounts.
		if (Objects.nonNull(forceIsCredit)) {
			isCredit = forceIsCredit;
		}

		//last record - check if it matches final amount (total)
		if (checkFinalAmount && knjizba.getTipknjType().isInvoice()) {
			BigDecimal recordTotalAmount = NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, NumberUtils.sum(amountBefore, recordAmount));
			BigDecimal differenceAmount = NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, 
					NumberUtils.subtract(totalAmount, recordTotalAmount));
			if (!NumberUtils.isEqualToZero(differenceAmount)) {
				if (NumberUtils.isSmallerThan(differenceAmount.abs(), BigDecimal.ONE)) {
					if (NumberUtils.isSmallerThan(knjizba.getDznesek(), BigDecimal.ZERO)) {
						amount = amount.subtract(differenceAmount);
					} else {
						amount = amount.add(differenceAmount);
					}
				}
			}			
		}

		exportBuilder.append(StringUtils.emptyIfNull(knjizba.getSifkontOznaka())).append(",");					
		exportBuilder.append(Objects.isNull(amount) ? "" : formatNumberForJournalKnjizbe(amount)).append(",");
		exportBuilder.append(gstBas).append(",");
		exportBuilder.append(StringUtils.emptyIfNull(knjizba.getTekst())).append(",");
		exportBuilder.append(FormatUtils.formatDateByPattern(knjizba.getDatumv(), "dd/MM/yyyy")).append(",");
		exportBuilder.append(getMemoForJournalRecord(knjizba)).append(",");
		exportBuilder.append(getInclusive(knjizba)).append(",");
		exportBuilder.append(StringUtils.getStringFromBoolean(isCredit)).append(",");		
		// Job and Category are always empty, and the year-end flag is always "N". These 14 columns
		// must stay in the order of appendExportHeaderForMyobGlGst.
		exportBuilder.append("").append(",");
		exportBuilder.append(taxDescription).append(",");
		exportBuilder.append(formatNumberForJournalKnjizbe(taxAmount)).append(",");
		exportBuilder.append(closings).append(",");
		exportBuilder.append("").append(",");
		exportBuilder.append("N");

		exportBuilder.append(Const.LINE_SEPARATOR);

		return NumberUtils.sum(amountBefore, recordAmount);
	}

	/**
	 * Income, discount and payment records are marked "X"; all others are left empty.
	 */
	private String getInclusive(VKnjizbe knjizba) {
		if (isIncomeKnjizba(knjizba) || isDiscountKnjizba(knjizba) || isPaymentKnjizba(knjizba)) {
			return "X";
		}
		return "";
	}

	private boolean isIncomeKnjizba(VKnjizbe knjizba) {
		return StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.NETO.getCode());
	}

	private boolean isOtherKnjizba(VKnjizbe knjizba) {
		return StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.RECORD.getCode()) ||
				StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.RECORD_OTHER.getCode());
	}

	private boolean isTaxOnRecord(VKnjizbe knjizba) {
		return !NumberUtils.isEmptyOrZero(knjizba.getZnDavka());
	}

	private boolean isDiscountKnjizba(VKnjizbe knjizba) {
		return StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.DISCOUNT.getCode());
	}    

	/**
	 * A record counts as a payment when its document is a payment, or a register invoice
	 * transaction booked as a cash register record. Each call loads the document again.
	 */
	private boolean isPaymentKnjizba(VKnjizbe knjizba) {
		if (Objects.nonNull(knjizba.getIdSaldkont())) {
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, knjizba.getIdSaldkont());
			if (Objects.nonNull(saldkont) && (saldkont.isPayment() ||
					(saldkont.isRegisterInvoiceTransaction() && knjizba.getTipknjType() == Knjizbe.TipKnjType.CASH_REGISTER))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}   

	/**
	 * Writes one sheet per location, in the order of the location list. The payment-description
	 * cache is shared across all locations, so a document's description is built only once.
	 */
	private String generateExportStringForGreentree(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<Nnlocation> locations = getLocationListForGreentreeExport(knjizbeParamData);
		// The query filters on these ids, so they must be set before getKnjizbeForGreentree runs.
		knjizbeParamData.setNnlocationIds(locations.stream().map(l -> l.getId_2()).collect(Collectors.toList()));
		List<IdDescriptionData> saldkontPaymentDescription = new ArrayList<>();
		List<VKnjizbe> knjizbeList = getKnjizbeForGreentree(knjizbeParamData);
		// An empty result is reported with the NO_RESULTS message instead of an empty export.
		if (Utils.isNullOrEmpty(knjizbeList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		ExportBuilder exportBuilder = new ExportBuilder(!Utils.getPrimitiveFromBoolean(knjizbeParamData.getExportToText()));
		for (Nnlocation location : locations) {
			List<VKnjizbe> knjizbeListForLocation = knjizbeList.stream().filter(k -> NumberUtils.isEqualTo(k.getNnlocationId(), location.getId_2())).collect(Collectors.toList());
			createAndAppendGreentreeExportForLocation(marinaProxy, exportBuilder, location, knjizbeListForLocation, saldkontPaymentDescription);
		}
		return exportBuilder.toString();
	}

	/**
	 * The order of precedence is a single chosen location, then a location group, then all active
	 * locations that have an assigned number.
	 */
	private List<Nnlocation> getLocationListForGreentreeExport(Knjizbe knjizbeParamData) {
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			return Arrays.asList(utilsEJB.findEntity(Nnlocation.class, knjizbeParamData.getNnlocationId()));
		} else if (Objects.nonNull(knjizbeParamData.getIdLocationGroup())) {
			return locationEJB.getActiveLocationsForIdGroup(knjizbeParamData.getIdLocationGroup());
		} else {
			return locationEJB.getActiveLocationsWithAssignedNumber();
		}
	}

	private List<VKnjizbe> getKnjizbeForGreentree(Knjizbe knjizbeParamData) {
		TypedQuery<VKnjizbe> query = em.createNamedQuery("VKnjizbe.getKnjizbeGreentreeDataByDateRange", VKnjizbe.class);
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom());
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo());
		query.setParameter("nnlocationIds", knjizbeParamData.getNnlocationIds());
		return query.getResultList();
	}

	private void createAndAppendGreentreeExportForLocation(MarinaProxy marinaProxy, ExportBuilder exportBuilder, 
			Nnlocation location, List<VKnjizbe> knjizbeListForLocation, List<IdDescriptionData> saldkontPaymentDescription) {
		Nnpc profitCenter = utilsEJB.findEntity(Nnpc.class, location.getProfitCenter());
		exportBuilder.appendSheetString(location.getOpis()).append(Const.LINE_SEPARATOR);
		appendExportHeaderForGreentree(exportBuilder);
		for (VKnjizbe knjizba : knjizbeListForLocation) {
			appendExportRowForGreentreeRecord(marinaProxy, exportBuilder, location, profitCenter, knjizba, saldkontPaymentDescription);
		}
	}

	private void appendExportHeaderForGreentree(ExportBuilder exportBuilder) {
		exportBuilder.appendString("Company").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Account").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Debit/Credit").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Cash Analysis").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Narration").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Berth").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("HRI Code").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("BPAY CRN");
		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	private void appendExportRowForGreentreeRecord(MarinaProxy marinaProxy, ExportBuilder exportBuilder, Nnlocation location, Nnpc profitCenter, 
			VKnjizbe knjizba, List<IdDescriptionData> saldkontPaymentDescription) {
		// The company code is fixed at "20" for every row.
		exportBuilder.appendString("20").append(exportBuilder.getDataSeparatorString());
		// The account is built as location number, profit center and account code joined by dots.
		// For example, 5, 10 and 4000 give "5.10.4000".
		String account = new StringBuilder().append(location.getStevilka()).append(".")
				.append(getAccountProfitCenterCodeForGreentreeRecord(profitCenter, knjizba)).append(".")
				.append(knjizba.getSifkontOznaka()).toString();
		exportBuilder.appendString(account).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendNumber(getDebitOrCreditAmountForGreentreeRecord(knjizba)).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString(getCashAnalysisForGreentreeRecord(marinaProxy, knjizba, saldkontPaymentDescription)).append(exportBuilder.getDataSeparatorString());
		String narration = getNarrationStringForLocationAndGreentreeRecord(marinaProxy, location, knjizba);
		exportBuilder.appendString(narration).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString(knjizba.getmStoritveNPriveza()).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString(knjizba.getKupciIntCode()).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString(knjizba.getKupciNkk());
		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	/**
	 * The record's own profit center wins over the location's. "10" is used when neither is
	 * available.
	 */
	private String getAccountProfitCenterCodeForGreentreeRecord(Nnpc profitCenter, VKnjizbe knjizba) {
		if (StringUtils.isNotBlank(knjizba.getNnpcProfitniCenter())) {
			return knjizba.getNnpcProfitniCenter();
		} else {
			if (Objects.nonNull(profitCenter)) {
				return profitCenter.getProfitniCenter();
			}
		}
		return "10";
	}

	/**
	 * Debit is exported positive and credit negated; for example, a credit of 50 gives -50. When
	 * the debit field is non-zero it wins, and null is returned when both fields are empty or
	 * zero.
	 */
	private BigDecimal getDebitOrCreditAmountForGreentreeRecord(VKnjizbe knjizba) {
		if (NumberUtils.isNotEmptyOrZero(knjizba.getBzneseksit())) {
			return knjizba.getBzneseksit();
		} else {
			return NumberUtils.isEmptyOrZero(knjizba.getDzneseksit()) ? null 
					: NumberUtils.negate(knjizba.getDzneseksit());
		}
	}

	private String getCashAnalysisForGreentreeRecord(MarinaProxy marinaProxy, VKnjizbe knjizba, 
			List<IdDescriptionData> saldkontPaymentDescription) {
		// Transfers use the bank description, and documents with an exchange id use their payment
		// types. Anything else gets null.
		if (Nknjizba.NknjizbaType.fromCode(knjizba.getSaldkontVrstaRacuna()).isTransfer()) {
			return getCashAnalyisForGreentreeRecordForBankTransfer(knjizba);
		} else if (Objects.nonNull(knjizba.getSaldkontIdExchange())) {
			return getCashAnalyisForGreentreeRecordForOtherPaymentTypes(marinaProxy, knjizba, saldkontPaymentDescription);
		}
		return null;
	}

	private String getCashAnalyisForGreentreeRecordForBankTransfer(VKnjizbe knjizba) {
		String bankTransferDescription = knjizba.getSaldkontKnjizbaSlo();
		// Direct debits get a "-DD" suffix on the bank description.
		if (Objects.nonNull(knjizba.getVrstaRacunaGen())
				&& Nknjizba.NknjizbaType.fromCode(knjizba.getVrstaRacunaGen()).isDirectDebit()) {
			bankTransferDescription = new StringBuilder(String.valueOf(bankTransferDescription)).append("-DD").toString();
		}
		return bankTransferDescription;
	}

	private String getSaldkontPaymentDescription(List<IdDescriptionData> saldkontPaymentDescription, Long idSaldkont) {
		for (IdDescriptionData item : saldkontPaymentDescription) {
			if (item.getId().equals(idSaldkont)) {
				return item.getDescription();
			}
		}
		return null;
	}

	private void addSaldkontPaymentDescription(List<IdDescriptionData> saldkontPaymentDescription, Long idSaldkont, String description) {
		IdDescriptionData data = new IdDescriptionData();
		data.setId(idSaldkont);
		data.setDescription(description);
		// New entries go to the front, so the most recently used document is found first in the
		// linear search.
		saldkontPaymentDescription.add(0, data);
	}

	private String getCashAnalyisForGreentreeRecordForOtherPaymentTypes(MarinaProxy marinaProxy, VKnjizbe knjizba, 
			List<IdDescriptionData> saldkontPaymentDescription) {
		StringBuilder paymentTypeDescriptionBuilder = new StringBuilder();
		String paymentDescription = getSaldkontPaymentDescription(saldkontPaymentDescription, knjizba.getIdSaldkont());
		if (Objects.nonNull(paymentDescription)) {
			return paymentDescription;
		} else {
			List<VMoney> payments = moneyEJB.getViewMoneyByIdSaldkont(knjizba.getIdSaldkont());		
			// Payment card descriptions are joined with commas, for example "A-CCA,B". A document
			// with no payments caches an empty string, which is non-null and so stops it from
			// being queried again.
			for(int i = 0; i < payments.size(); i++) {
				VMoney payment = payments.get(i);
				paymentTypeDescriptionBuilder.append(payment.getNncardsOpis());
				// "-CCA" marks a credit card payment that has a stored, non-temporary token.
				if (payment.getTransactionType().isCreditCard() && Objects.nonNull(payment.getCreditCardTokenId()) 
						&& !StringUtils.getBoolFromEngStr(payment.getCreditCardTemporary())) {
					paymentTypeDescriptionBuilder.append("-CCA");
				}
				if (i < payments.size() - 1) {
					paymentTypeDescriptionBuilder.append(",");
				}
			}
			addSaldkontPaymentDescription(saldkontPaymentDescription, knjizba.getIdSaldkont(), paymentTypeDescriptionBuilder.toString());
			return paymentTypeDescriptionBuilder.toString();
		}
	}

	private String getNarrationStringForLocationAndGreentreeRecord(MarinaProxy marinaProxy, Nnlocation location, VKnjizbe knjizba) {
		// The format is the day without a leading zero, the abbreviated month in the user's
		// locale, a right single quote, then a two-digit year.
		DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dMMM\u2019yy", marinaProxy.getLocale());			
		String dateStr = dateFormatter.format(DateUtils.convertDateToLocalDate(knjizba.getDatumv()));
		String narrationLongString = new StringBuilder(dateStr).append(", ")
				.append(location.getSifra()).append(", ")
				.append(knjizba.getNnstomarOpis()).append(", ")
				.append(knjizba.getOwnerName()).toString();
		// The narration is cut to at most 100 characters.
		return narrationLongString.length() > 100 ? narrationLongString.substring(0, 100) : narrationLongString; 
	}

	private String generateExportStringForZuccetti(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		StringBuilder strBuilder = generateAdprinotForZuccetti(marinaProxy, knjizbeParamData);
		String result = strBuilder.toString();        
		// A blank export is reported with the NO_RESULTS message instead of being returned.
		if (StringUtils.isBlank(result)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		return result;
	}   

}
