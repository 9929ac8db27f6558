/*
 * Builds "||"-separated text exports of bookkeeping records in three column layouts, and returns
 * each export as a string. Each public generate method queries records in the export date range
 * for a fixed list of record-type codes. It can reserve an export number from a sequence and stamp
 * records or payment closings with it, then writes a header row and one or more rows per record.
 * Row values come from invoice detail lines, the money entries of an exchange, bookkeeping rules
 * and settings flags. The third layout also has a payment export built from closings, and its
 * invoice path splits each detail line across accounts, moving income for months after the
 * record's month to deferral accounts.
 */
package si.galsavo.mm.ejb.bookkeeping.export;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.MarinaRestClientLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.api.saop.main.SaopDataSenderEJBLocal;
import si.galsavo.mm.ejb.api.sap.SapDataSenderEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingRulesEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KontoEJBLocal;
import si.galsavo.mm.ejb.ceniki.TaxEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.report.ReportBatchEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceExportEJBLocal;
import si.galsavo.mm.ejb.saldkont.MoneyEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.xml.RecordsExportXmlLocal;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.PlatniInstrumenti.MoneyType;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PravilaRazmejitve;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontKnjizbe;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.Temgru;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.ExportBuilder;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.DeferralIncomeData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless local bean: every call builds its own ExportBuilder and keeps its working state in
 * local variables, so calls share only the injected services and the persistence context.
 */
@Stateless
@LocalBean
public class BookkeepingExportExcelEJB implements BookkeepingExportExcelEJBLocal {

	/**
	 * Used directly for the named queries that fetch records, closings, detail lines, deferral
	 * rules and stored cards.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies entity lookups by id, the export-number sequence and the entity updates used when
	 * closings are stamped with an export number.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private KontoEJBLocal kontoEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	/**
	 * Supplies the boolean and string settings that switch columns, name joining, deferrals and
	 * customer codes in the third layout.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	/**
	 * Stamps fetched record ids with the export number in the first two layouts and in the invoice
	 * path of the third layout.
	 */
	@EJB
	private InvoiceExportEJBLocal invoiceExportEJB;
	@EJB
	private LocationEJBLocal locationEJB;
	/**
	 * Returns the money entries of an exchange; they drive the payment rows, document types and
	 * card data.
	 */
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private RecordsExportXmlLocal recordsXmlEJB;
	@EJB
	private SapDataSenderEJBLocal sapDataSenderEJB;
	@EJB
	private SaopDataSenderEJBLocal saopDataSenderEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private ReportBatchEJBLocal reportBatchEJB;
	@EJB
	private MarinaRestClientLocal restClientEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	/**
	 * Resolves customer, payment, income, record and contra accounts from the record, its location
	 * and service or card data.
	 */
	@EJB
	private BookkeepingRulesEJBLocal bookRulesEJB;
	@EJB
	private TaxEJBLocal taxEJB;
	/**
	 * Tells whether a service code is a deposit service; such lines are left out of detail rows
	 * and change the document type.
	 */
	@EJB
	private ServicesEJBLocal servicesEJB;

	@Override
	public String generateExportStringForUnderlyingDocumentsForAlimos(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		// The query name says storno records are included, so reversals in the range are exported
		// as well.
		List<Saldkont> records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesWithStorno", Saldkont.class)
				.setParameter("datumOd", knjizbeParamData.getExportDateFrom())
				.setParameter("datumDo", knjizbeParamData.getExportDateTo())
				.setParameter("vrstaRacunaList", getAlimosRecordsList()).getResultList();
		// The ids are collected before the empty check; on an empty result this list is simply
		// discarded by the exception.
		List<Long> idSaldkontList = records.stream().map(s -> s.getIdSaldkont()).collect(Collectors.toList());

		if(Utils.isNullOrEmpty(records)){
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		ExportBuilder exportBuilder = new ExportBuilder();

		// The value 1 is replaced and used only when marking is requested.
		Long exportNumber = 1L;
		// When marking is requested, the new sequence value is also written back onto the
		// parameter object so the caller can see which export number was used.
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			knjizbeParamData.setrExportNr(exportNumber);
			invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, idSaldkontList);
		}

		int counter = 1;

		appendTitleRowForKnjizbeAlimos(exportBuilder, counter);
		counter++;

		for(Saldkont saldkont : records) {
			// Non-deposit records always pass. Deposit invoices pass only when they are linked to
			// an exchange, because their rows come from that exchange's money entries.
			if(!saldkont.getRecordType().isDepositInvoice() || (saldkont.getRecordType().isDepositInvoice() && Objects.nonNull(saldkont.getIdExchange()))) {
				appendExportRowsForKnjizbeAlimos(marinaProxy, exportBuilder, saldkont, counter);
				counter++;
			}
		}

		return exportBuilder.toString();
	}

	/**
	 * Serves as the record-type query parameter for this layout. Two of the codes are literals
	 * rather than enum constants.
	 */
	public List<String> getAlimosRecordsList() {
		return Arrays.asList(NknjizbaType.BY_POST.getCode(), NknjizbaType.REGISTER.getCode(), NknjizbaType.PAYMENT.getCode(),
				NknjizbaType.TRANSFER.getCode(), NknjizbaType.ADVANCE_PAYMENT.getCode(),
				NknjizbaType.ADVANCE_TRANSFER.getCode(), NknjizbaType.RECORD_CREDIT.getCode(), "VIC", "VIE", NknjizbaType.TRANSFER_INCOME.getCode(), NknjizbaType.DEPOSIT_INVOICE.getCode());
	}

	/**
	 * Writes the 17 column titles in the same order as addRowForAlimos writes its fields. The
	 * "Credit Transaction" column receives the getNegative flag and "Without VAT" receives the
	 * getWithoutVat flag or "X".
	 */
	private void appendTitleRowForKnjizbeAlimos(ExportBuilder exportBuilder, int counter) {
		exportBuilder.appendString("Document Date").append("||");
		exportBuilder.appendString("Document Unique Number").append("||");
		exportBuilder.appendString("Invoice Number").append("||");
		exportBuilder.appendString("INVOICE/CASH/Money Transfer").append("||");
		exportBuilder.appendString("Customer Number").append("||");
		exportBuilder.appendString("Customer Account").append("||");
		exportBuilder.appendString("Customer Name").append("||");
		exportBuilder.appendString("Customer Tax Code").append("||");
		exportBuilder.appendString("Code").append("||");
		exportBuilder.appendString("GL Account").append("||");
		exportBuilder.appendString("Instalments").append("||");
		exportBuilder.appendString("Credit Transaction").append("||");
		exportBuilder.appendString("Without VAT").append("||");
		exportBuilder.appendString("Net Amount").append("||");
		exportBuilder.appendString("Vat Amount").append("||");
		exportBuilder.appendString("Amount").append("||");
		exportBuilder.appendString("Currency").append(Const.LINE_SEPARATOR);
	}

	/**
	 * Appends the rows for one record and returns whether any data row was written. Income records
	 * other than deposit invoices give payment rows (register invoices only) and then one row per
	 * detail line that is not a deposit service. All other records give either one row per money
	 * entry of their exchange or a single row on the record or contra account. Each group of rows
	 * is followed by a blank line.
	 */
	private boolean appendExportRowsForKnjizbeAlimos(MarinaProxy marinaProxy, ExportBuilder exportBuilder, Saldkont saldkont, int counter) {
		boolean isExport = false;
		Kupci kupec = null;
		if(saldkont != null) {
			kupec = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		}
		// The SaldkontKupec row shares the record's id and, when present, replaces the customer
		// master data for the tax number and name.
		SaldkontKupec sk = utilsEJB.findEntity(SaldkontKupec.class, saldkont.getIdSaldkont());
		String vatNumber = kupec.getDavcnaStevilka();
		// The surname and first name are joined with no separator and then trimmed, so "Novak" and
		// "Ana" give "NovakAna". The register payment rows below build their own name with a space
		// instead.
		String kupecIme = StringUtils.emptyIfNull(kupec.getPriimek()) + StringUtils.emptyIfNull(kupec.getIme());
		kupecIme = kupecIme.trim();
		if (sk != null) {
			vatNumber = sk.getDavcnaStevilka();
			kupecIme = StringUtils.emptyIfNull(sk.getPriimek()) + StringUtils.emptyIfNull(sk.getIme());
			kupecIme = kupecIme.trim();
		}

		// Deposit invoices are sent to the else branch even though they are income records, so
		// they export as money-entry or record-account rows rather than as detail lines.
		if(saldkont.getRecordType().isIncomeRecord() && !saldkont.getRecordType().isDepositInvoice()) {

			// For register invoices, each money entry of the record's exchange becomes a payment
			// row before the detail rows. The document type comes from the entry's money type and
			// the account from the location and card id. Net and gross both take the entry's
			// ZnesekSit with zero VAT, the currency is the entry's own, and a blank line follows
			// each payment row.
			if(saldkont.getRecordType().isRegisterInvoice()) {
				List<VMoney> payments = moneyEJB.getVMoneyByIdMenjave(saldkont.getIdExchange());
				for(VMoney payment : payments) {
					addRowForAlimos(exportBuilder, saldkont.getDatum(), saldkont.getIdSaldkont().toString(), saldkont.getNRacuna(),
							getDocumentTypeByMoneyType(MoneyType.fromCode(payment.getNncardsVrstaDenarja())),
							saldkont.getIdKupca().toString(), bookRulesEJB.getCustomersAccount(marinaProxy, saldkont),
							(Objects.nonNull(sk) ? new String(sk.getPriimek() + " " + sk.getIme()) : StringUtils.emptyIfNull(kupec.getPriimek()) + " " + StringUtils.emptyIfNull(kupec.getIme())).trim(),
							StringUtils.emptyIfNull(vatNumber), "", bookRulesEJB.getPaymentAccount(marinaProxy, saldkont.getNnlocationId(), payment.getIdCards()), "", getNegative(saldkont), "X", payment.getZnesekSit(),
							BigDecimal.ZERO, payment.getZnesekSit(), payment.getNvaluta());

					isExport = true;
					addBlankRowForAlimos(exportBuilder);
				}
			}

			if(saldkont.getRecordType().isIncomeRecord()) {
				// One row is written per detail line of the invoice, in the order the detail query
				// returns them.
				List<VRacunData> details = invoiceDataEJB.getVRacunDataByIdSaldkont(saldkont.getIdSaldkont());
				for(VRacunData detail : details) {
					// Service lines use their service code. Article lines fall back to the article
					// id as text, so article 57 gives the code "57".
					String serviceCode = Objects.nonNull(detail.getStoritveStoritev()) ? detail.getStoritveStoritev() : detail.getObracunIdArtikel().toString();
					// The income account is resolved from the location plus whichever of the
					// service code or article id the line carries.
					String account = bookRulesEJB.getIncomeAccount(marinaProxy, saldkont.getNnlocationId(), detail.getStoritveStoritev(), detail.getObracunIdArtikel());

					// The deposit check runs only for lines with a service code, so article lines
					// are never treated as deposits.
					boolean isDepositService = Objects.nonNull(detail.getStoritveStoritev()) && servicesEJB.isServiceDeposit(serviceCode);

					if(!isDepositService) {
						// Net, VAT and gross come straight from the detail line, and the currency
						// from the record.
						addRowForAlimos(exportBuilder, saldkont.getDatum(), saldkont.getIdSaldkont().toString(), saldkont.getNRacuna(), getDocumentType(saldkont.getRecordType(), detail),
								saldkont.getIdKupca().toString(), bookRulesEJB.getCustomersAccount(marinaProxy, saldkont), kupecIme, StringUtils.emptyIfNull(vatNumber), serviceCode, account, "",
								getNegative(saldkont), getWithoutVat(detail), detail.getNeto(), detail.getZnDavka(), detail.getZnesek(), saldkont.getValutaRn());

						isExport = true;
					}
				}

				// isExport can already be true from payment rows, so the blank line is also
				// written when payment rows exist but every detail line was a deposit.
				if(isExport) {
					addBlankRowForAlimos(exportBuilder);
				}
			}

		} else {
			// With an exchange, one row is written per money entry. The account comes from the
			// PAYMENT rule for the entry's card. Net and gross take the record's total ZaPlacilo,
			// VAT is zero, and Without VAT is fixed to "X".
			if(Objects.nonNull(saldkont.getIdExchange())) {
				List<VMoney> moneyList = moneyEJB.getVMoneyByIdMenjave(saldkont.getIdExchange());
				if(Utils.isNotNullOrEmpty(moneyList)) {
					for(VMoney money : moneyList) {
						String account = bookRulesEJB.getAccountByTypeAndData(saldkont.getNnlocationId(), AccountType.PAYMENT, money.getIdCards(), null);
						addRowForAlimos(exportBuilder, saldkont.getDatum(), saldkont.getIdSaldkont().toString(), saldkont.getNRacuna(),
								getDocumentTypeByMoneyType(MoneyType.fromCode(money.getNncardsVrstaDenarja())),
								saldkont.getIdKupca().toString(), bookRulesEJB.getCustomersAccount(marinaProxy, saldkont), kupecIme, StringUtils.emptyIfNull(vatNumber),
								"", account, "", getNegative(saldkont), "X", saldkont.getZaPlacilo(), BigDecimal.ZERO, saldkont.getZaPlacilo(), saldkont.getValutaRn());

						isExport = true;
					}
				}

			} else {
				// Without an exchange there is a single row. Invoice-like records post to the
				// record account and all others to the contra account.
				String account = "";
				if(saldkont.isInvoice()) {
					account = bookRulesEJB.getRecordAccount(marinaProxy, saldkont);
				} else {
					account = bookRulesEJB.getRecordContraAccount(marinaProxy, saldkont);
				}
				addRowForAlimos(exportBuilder, saldkont.getDatum(), saldkont.getIdSaldkont().toString(), saldkont.getNRacuna(), getDocumentType(saldkont.getRecordType(), null),
						saldkont.getIdKupca().toString(), bookRulesEJB.getCustomersAccount(marinaProxy, saldkont), kupecIme, StringUtils.emptyIfNull(vatNumber),
						"", account, "", getNegative(saldkont), "X", saldkont.getZaPlacilo(), BigDecimal.ZERO, saldkont.getZaPlacilo(), saldkont.getValutaRn());
				isExport = true;
			}

			// A blank line follows every record in this branch, even when the exchange had no
			// money entries and no data row was written.
			addBlankRowForAlimos(exportBuilder);
		}

		return isExport;
	}

	//negative
	private String getNegative(Saldkont saldkont) {
		return NumberUtils.isSmallerThanZero(saldkont.getZaPlacilo()) ? "X" : "";
	}

	//without Vat
	private String getWithoutVat(VRacunData detail) {
		return NumberUtils.isEmptyOrZero(detail.getZnDavka()) ? "X" : "";
	}

	/**
	 * Blank lines separate the row groups of one record from those of the next.
	 */
	private void addBlankRowForAlimos(ExportBuilder exportBuilder) {
		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	/**
	 * Writes one data row in header order. Each field is followed by "||" and the last one by the
	 * line separator. The date uses ExportBuilder's default date format and the amounts its
	 * default number format.
	 */
	private void addRowForAlimos(ExportBuilder exportBuilder, Date date, String id, String invoiceNumber, String type, String customerNumber,
			String kupciAccount, String customerName, String taxCode, String serviceCode, String account, String instalments, String isNegative,
			String withoutVat, BigDecimal netAmount, BigDecimal vatAmount, BigDecimal amount, String currency) {
		exportBuilder.appendDate(date).append("||");
		exportBuilder.appendString(id).append("||");
		exportBuilder.appendString(invoiceNumber).append("||");
		exportBuilder.appendString(type).append("||");
		exportBuilder.appendString(customerNumber).append("||");
		exportBuilder.appendString(kupciAccount).append("||");
		exportBuilder.appendString(customerName).append("||");
		exportBuilder.appendString(taxCode).append("||");
		exportBuilder.appendString(serviceCode).append("||");
		exportBuilder.appendString(account).append("||");
		exportBuilder.appendString(instalments).append("||");
		exportBuilder.appendString(isNegative).append("||");
		exportBuilder.appendString(withoutVat).append("||");
		exportBuilder.appendNumber(netAmount).append("||");
		exportBuilder.appendNumber(vatAmount).append("||");
		exportBuilder.appendNumber(amount).append("||");
		exportBuilder.appendString(currency).append(Const.LINE_SEPARATOR);
	}

	/**
	 * For a detail line of a deposit service, the type is taken from the money type of the payment
	 * that closed the invoice. Otherwise the record type is mapped: sales invoice types give
	 * "POL", payment, advance payment and deposit invoice give "EIS", and the transfer types give
	 * "EMV". Any other type falls back to "POL". Passing a null detail skips the deposit lookup.
	 */
	private String getDocumentType(NknjizbaType type, VRacunData detail) {
		if(Objects.nonNull(detail) && servicesEJB.isServiceDeposit(detail.getStoritveStoritev())) {
			String vrstaDenarja = getPaymentTypeForClosings(detail.getIdSaldkont());
			return getDocumentTypeByMoneyType(MoneyType.fromCode(vrstaDenarja));

		} else {
			switch (type) {
			case BY_POST:
				return "POL";
			case INVOICE_FB:
				return "POL";
			case INVOICE_CREDIT_CARDS:
				return "POL";
			case REGISTER:
				return "POL";
			case TRANSFER_INCOME:
				return "POL";
			case ADVANCE_PAYMENT:
				return "EIS";
			case PAYMENT:
				return "EIS";
			case DEPOSIT_INVOICE:
				return "EIS";
			case ADVANCE_TRANSFER:
				return "EMV";
			case TRANSFER:
				return "EMV";
			case BPAY_PAYMENT:
				return "EMV";
			default:
				return "POL";
			}	
		}
	}

	/**
	 * Walks the invoice's closings in query order. For each one that points to a payment record
	 * with an exchange, it takes the money type of that exchange's first money entry and stops at
	 * the first type found. It returns null when no closing leads to a money entry.
	 */
	private String getPaymentTypeForClosings(Long idSaldkont) {
		String vrstaDenarja = null;
		List<SaldkontZap> closings = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
				.setParameter("idSaldkont", idSaldkont).getResultList();
		for(SaldkontZap closing : closings) {
			Long idPlSaldkont = closing.getIdPlSaldkont();
			if(Objects.nonNull(idPlSaldkont)) {
				Saldkont payment = utilsEJB.findEntity(Saldkont.class, idPlSaldkont);
				if(Objects.nonNull(payment) && Objects.nonNull(payment.getIdExchange())) {
					List<VMoney> moneyList = moneyEJB.getVMoneyByIdMenjave(payment.getIdExchange());
					if(Utils.isNotNullOrEmpty(moneyList)) {
						for(VMoney money : moneyList) {
							// Only the first money entry of an exchange is considered; the loop
							// exists just to read that element.
							vrstaDenarja = money.getNncardsVrstaDenarja();
							break;
						}
					}
				}
			}
			// Stops scanning further closings as soon as one closing yielded a money type.
			if(Objects.nonNull(vrstaDenarja)) {
				break;
			}
		}

		return vrstaDenarja;
	}

	/**
	 * Cash, foreign cash, cheque and card map to "EIS", an account transfer maps to "EMV", and any
	 * other money type maps to "POL". A null type makes the enum switch throw
	 * NullPointerException, so callers must pass a resolved type.
	 */
	private String getDocumentTypeByMoneyType(MoneyType type) {
		switch (type) {
		case DOMESTIC_CASH:
			return "EIS";
		case FOREIGN_CASH:
			return "EIS";
		case CHEQUE:
			return "EIS";
		case CREDIT_CARD:
			return "EIS";
		case ACCOUNT_TRANSFER:
			return "EMV";
		default:
			return "POL";
		}
	}

	@Override
	public String generateExportStringForUnderlyingDocumentsForShireBurn(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<Saldkont> records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesWithStorno", Saldkont.class)
				.setParameter("datumOd", knjizbeParamData.getExportDateFrom())
				.setParameter("datumDo", knjizbeParamData.getExportDateTo())
				.setParameter("vrstaRacunaList", getShireburnRecordsList()).getResultList();
		List<Long> idSaldkontList = records.stream().map(s -> s.getIdSaldkont()).collect(Collectors.toList());

		if(Utils.isNullOrEmpty(records)){
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		ExportBuilder exportBuilder = new ExportBuilder();

		Long exportNumber = 1L;
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			knjizbeParamData.setrExportNr(exportNumber);
			invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, idSaldkontList);
		}

		int counter = 1;

		appendTitleRowForKnjizbeShireburn(exportBuilder, counter);
		counter++;

		for(Saldkont saldkont : records) {
			appendExportRowsForKnjizbeShireburn(marinaProxy, exportBuilder, saldkont, counter);
			counter++;
		}

		return exportBuilder.toString();
	}

	/**
	 * Only the four invoice and credit record types are queried for this layout.
	 */
	public List<String> getShireburnRecordsList() {
		return Arrays.asList(NknjizbaType.BY_POST.getCode(), NknjizbaType.REGISTER.getCode(),
				NknjizbaType.RECORD_CREDIT.getCode(), NknjizbaType.TRANSFER_INCOME.getCode());
	}

	/**
	 * Writes the 22 column titles in the order addRowForShireburn fills them. ENTITYCODE receives
	 * the customer code, CUSTOMER the customer name, NACCODE the account code, INTREF the invoice
	 * number and DETAILS the line title.
	 */
	private void appendTitleRowForKnjizbeShireburn(ExportBuilder exportBuilder, int counter) {
		exportBuilder.appendString("SYSTEMBOOK").append("||");
		exportBuilder.appendString("BOOK").append("||");
		exportBuilder.appendString("BATCH").append("||");
		exportBuilder.appendString("ENTITYCODE").append("||");
		exportBuilder.appendString("CUSTOMER").append("||");
		exportBuilder.appendString("NACCODE").append("||");
		exportBuilder.appendString("TRANDATE").append("||");
		exportBuilder.appendString("DUEDATE").append("||");
		exportBuilder.appendString("TRANTYPE").append("||");
		exportBuilder.appendString("INTREF").append("||");
		exportBuilder.appendString("EXTREF").append("||");
		exportBuilder.appendString("PAYEE").append("||");
		exportBuilder.appendString("DETAILS").append("||");
		exportBuilder.appendString("ANALYSIS").append("||");
		exportBuilder.appendString("DISCTYPE").append("||");
		exportBuilder.appendString("DBCR").append("||");
		exportBuilder.appendString("VATCODE").append("||");
		exportBuilder.appendString("CURRENCY").append("||");
		exportBuilder.appendString("AMOUNT").append("||");
		exportBuilder.appendString("VATAMOUNT").append("||");
		exportBuilder.appendString("FAMOUNT").append("||");
		exportBuilder.appendString("FVATAMOUNT").append(Const.LINE_SEPARATOR);
	}

	/**
	 * Writes one row per detail line of an income record and nothing for other types. Unlike the
	 * first layout, no blank line separates records.
	 */
	private void appendExportRowsForKnjizbeShireburn(MarinaProxy marinaProxy, ExportBuilder exportBuilder, Saldkont saldkont, int counter) {

		if(saldkont.getRecordType().isIncomeRecord()) {

			Kupci kupec = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());

			if(saldkont.getRecordType().isIncomeRecord()) {
				List<VRacunData> details = invoiceDataEJB.getVRacunDataByIdSaldkont(saldkont.getIdSaldkont());
				for(VRacunData detail : details) {
					String description = detail.getTitle();

					// When the customer row exists, its internal code and combined name are used.
					// Otherwise the raw customer id is used and the name is left empty.
					addRowForShireburn(exportBuilder, saldkont.getNRacuna(), saldkont.getDatum(), saldkont.getDatumValutacije()
														, Objects.nonNull(kupec) ? kupec.getIntCode() : saldkont.getIdKupca().toString()
														, Objects.nonNull(kupec) ? kupec.getPriimekAndIme() : ""
														, getTransactionType(saldkont), getAccCode(detail), description, detail.getDavekExtId(), detail.getNeto(), detail.getZnDavka()
														, saldkont.getValutaRn());
				}
			}
		}
	}

	/**
	 * By-post and register invoices become "CN" only when ZaPlacilo is negative and a storno
	 * reference is set, and "IN" otherwise. So -120 with a storno gives "CN", while -120 without
	 * one gives "IN". Credit record types always give "CN", and every other type gives an empty
	 * string.
	 */
	private String getTransactionType(Saldkont saldkont) {
		if(saldkont.getRecordType().isInvoiceByPostOrRegisterInvoice()) {
			if(NumberUtils.isSmallerThanZero(saldkont.getZaPlacilo()) && Objects.nonNull(saldkont.getStorno())) {
				return "CN";

			} else {
				return "IN";
			}
		} else if(saldkont.getRecordType().isRecordCredit() || saldkont.getRecordType().isRecordCreditCatering()
				|| saldkont.getRecordType().isCreditNoteCards()) {
			return "CN";
		}

		return "";
	}

	/**
	 * Service lines take the account code of the MNnstomar row found by the line's service code.
	 * Article lines take the code of the article found by its id. The result is null when the line
	 * is neither kind or the lookup finds nothing.
	 */
	private String getAccCode(VRacunData detail) {
		String accCode = null;
		if(Objects.nonNull(detail) && Objects.nonNull(detail.getIdStoritve())) {
			String storitev = detail.getStoritveStoritev();
			MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, storitev);
			if(Objects.nonNull(stomar)) {
				accCode = stomar.getAccCode();
			}
		} else if(Objects.nonNull(detail) && Objects.nonNull(detail.getIdObracun())) {
			Long idArtikel = detail.getObracunIdArtikel();
			SArtikli artikli = utilsEJB.findEntity(SArtikli.class, idArtikel);
			if(Objects.nonNull(artikli)) {
				accCode = artikli.getAccCode();
			}
		}

		return accCode;
	}

	/**
	 * Fills the fixed codes "S" and "S", several empty columns and a zero discount type. DBCR is
	 * "C" for a negative net and "D" otherwise, and both amounts are written as absolute values.
	 * For example, net -80 and VAT -17.60 give "C", 80 and 17.60. The foreign-currency amounts are
	 * always zero. netAmount and vatAmount must be non-null because abs() is called on them.
	 */
	private void addRowForShireburn(ExportBuilder exportBuilder, String invoiceNumber, Date date, Date dueDate, String idKupca, String imeKupca, String transactionType, String stomarAccCode, String description, String taxCode, BigDecimal netAmount, BigDecimal vatAmount, String currency) {
		exportBuilder.appendString("S").append("||");
		exportBuilder.appendString("S").append("||");
		exportBuilder.appendString("").append("||");
		exportBuilder.appendString(idKupca).append("||");
		exportBuilder.appendString(imeKupca).append("||");
		exportBuilder.appendString(stomarAccCode).append("||");
		exportBuilder.appendDate(date).append("||");
		exportBuilder.appendDate(dueDate).append("||");
		exportBuilder.appendString(transactionType).append("||");
		exportBuilder.appendString(invoiceNumber).append("||");
		exportBuilder.appendString("").append("||");
		exportBuilder.appendString("").append("||");
		exportBuilder.appendString(description).append("||");
		exportBuilder.appendString("").append("||");
		exportBuilder.appendNumber(BigDecimal.ZERO).append("||");
		exportBuilder.appendString(NumberUtils.isNegative(netAmount) ? "C" : "D").append("||");
		exportBuilder.appendString(taxCode).append("||");
		exportBuilder.appendString(currency).append("||");
		exportBuilder.appendNumber(netAmount.abs()).append("||");
		exportBuilder.appendNumber(vatAmount.abs()).append("||");
		exportBuilder.appendNumber(BigDecimal.ZERO).append("||");
		exportBuilder.appendNumber(BigDecimal.ZERO).append(Const.LINE_SEPARATOR);
	}

	@Override
	public String generateExportStringForUnderlyingDocumentsForMyob(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		// A null payments flag counts as false.
		if(Objects.nonNull(knjizbeParamData.getExportPayments()) && knjizbeParamData.getExportPayments()) {
			return generatePaymentsForMyob(marinaProxy, knjizbeParamData);

		} else {
			List<Saldkont> records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesWithStorno", Saldkont.class)
					.setParameter("datumOd", knjizbeParamData.getExportDateFrom())
					.setParameter("datumDo", knjizbeParamData.getExportDateTo())
					.setParameter("vrstaRacunaList", getMyobRecordsList(Utils.isTrue(knjizbeParamData.getExportSublease()))).getResultList();
			// This list is filled inside the loop, so records skipped by the location filter are
			// not marked.
			List<Long> idSaldkontList = new ArrayList<>();

			if(Utils.isNullOrEmpty(records)){
				throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
			}
			ExportBuilder exportBuilder = new ExportBuilder();

			int counter = 1;

			Long exportNumber = 1L;
			// The export number is reserved and stored on the parameter object before rows are
			// built, because getMyobPayment reads it from there to stamp payment closings.
			if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
				exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
				knjizbeParamData.setrExportNr(exportNumber);
			}

			appendTitleRowForKnjizbeMyob(exportBuilder, counter, knjizbeParamData);
			counter++;

			for(Saldkont saldkont : records) {
				// With no location set on the parameters, every fetched record is exported.
				if(Objects.nonNull(knjizbeParamData.getNnlocationId()) && !knjizbeParamData.getNnlocationId().equals(saldkont.getNnlocationId())) {
					continue;
				}

				idSaldkontList.add(saldkont.getIdSaldkont());

				appendExportRowsForKnjizbeMyob(marinaProxy, knjizbeParamData, exportBuilder, saldkont, counter);
				counter++;
			}

			if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
				invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, idSaldkontList);
			}

			return exportBuilder.toString();
		}
	}

	/**
	 * With the sublease flag, only sublease records are exported; without it, the by-post,
	 * register and credit record types are.
	 */
	public List<String> getMyobRecordsList(boolean isSublease) {
		List<String> recordsList = isSublease ? Arrays.asList(NknjizbaType.SUBLEASE.getCode())
				: Arrays.asList(NknjizbaType.BY_POST.getCode(), NknjizbaType.REGISTER.getCode(),
				NknjizbaType.RECORD_CREDIT.getCode());

		return recordsList;
	}

	/**
	 * Column presence follows the same checks, in the same order, as addRowForMyob, so the two
	 * must change together. The MYOB_JOIN_CUSTOMER_NAME setting drops the First Name column. The
	 * customer type's isMyob check adds the address, PO, memo, non-GST and payment columns, and
	 * its isMyob1 check ends the header at GST Amount.
	 */
	private void appendTitleRowForKnjizbeMyob(ExportBuilder exportBuilder, int counter, Knjizbe knjizbeParamData) {
		exportBuilder.appendString("Co/Last name").append("||");
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MYOB_JOIN_CUSTOMER_NAME)) {
			exportBuilder.appendString("First Name").append("||");
		}
		if(knjizbeParamData.getExportCustomerType().isMyob()) {
			exportBuilder.appendString("Addr 1").append("||");
			exportBuilder.appendString("Addr 2").append("||");
			exportBuilder.appendString("Addr 3").append("||");
			exportBuilder.appendString("Addr 4").append("||");
			exportBuilder.appendString("Inclusive").append("||");
		}
		exportBuilder.appendString("Invoice #").append("||");
		exportBuilder.appendString("Date").append("||");
		if(knjizbeParamData.getExportCustomerType().isMyob()) {
			exportBuilder.appendString("Customer PO").append("||");
		}
		exportBuilder.appendString("Description").append("||");
		exportBuilder.appendString("Account #").append("||");
		exportBuilder.appendString("Amount").append("||");
		exportBuilder.appendString("Inc-Tax Amount").append("||");
		if(knjizbeParamData.getExportCustomerType().isMyob()) {
			exportBuilder.appendString("Journal Memo").append("||");
		}
		exportBuilder.appendString("Tax Code").append("||");
		if(knjizbeParamData.getExportCustomerType().isMyob()) {
			exportBuilder.appendString("Non-GST Amount").append("||");
		}
		
		if(knjizbeParamData.getExportCustomerType().isMyob1()) {
			exportBuilder.appendString("GST Amount").append(Const.LINE_SEPARATOR);
		} else {
			exportBuilder.appendString("GST Amount").append("||");
		}

		if(knjizbeParamData.getExportCustomerType().isMyob()) {
			exportBuilder.appendString("Amount Paid").append("||");
			exportBuilder.appendString("Payment method").append("||");
			exportBuilder.appendString("Name on Card").append("||");
			exportBuilder.appendString("Card Number").append("||");
			exportBuilder.appendString("Expiry Date").append("||");
			exportBuilder.appendString("Category").append("||");
			exportBuilder.appendString("Card ID").append(Const.LINE_SEPARATOR);
		}
	}

	/**
	 * For each detail line, getAccountingForMyob splits the gross amount into per-account amounts,
	 * and one row is written per account. Customer fields come from the SaldkontKupec snapshot
	 * when it exists and otherwise from the customer, with line breaks removed. The state falls
	 * back to the customer when the snapshot has no state. A blank line follows the record only if
	 * at least one row was written.
	 */
	private void appendExportRowsForKnjizbeMyob(MarinaProxy marinaProxy, Knjizbe knjizbeParamData, ExportBuilder exportBuilder, Saldkont saldkont, int counter) {
		if(Objects.isNull(saldkont)) {
			return;
		}

		// Both settings are read once per record and reused for every row.
		Boolean joinCustomer = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MYOB_JOIN_CUSTOMER_NAME);
		Boolean exportPayments = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MYOB_EXPORT_PAYMENTS);

		Kupci kupec = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		// The boat is optional and is used only to add its maker to the berth text.
		Plovila plovilo = Objects.nonNull(saldkont.getIdPlovila()) ? utilsEJB.findEntity(Plovila.class, saldkont.getIdPlovila()) : null;
		SaldkontKupec sk = utilsEJB.findEntity(SaldkontKupec.class, saldkont.getIdSaldkont());
		String priimek = Objects.nonNull(sk) ? StringUtils.emptyIfNullWithNoLineBreaks(sk.getPriimek()) : StringUtils.emptyIfNullWithNoLineBreaks(kupec.getPriimek());
		if(priimek.equals("Jane Sample")) {
			Logger.log("");
		}
		String ime = Objects.nonNull(sk) ? StringUtils.emptyIfNullWithNoLineBreaks(sk.getIme()) : StringUtils.emptyIfNullWithNoLineBreaks(kupec.getIme());
		String address = Objects.nonNull(sk) ? StringUtils.emptyIfNullWithNoLineBreaks(sk.getNaslov()) : StringUtils.emptyIfNullWithNoLineBreaks(kupec.getNaslov());
		String postalNr = Objects.nonNull(sk) ? StringUtils.emptyIfNullWithNoLineBreaks(sk.getPosta()) : StringUtils.emptyIfNullWithNoLineBreaks(kupec.getPosta());
		String city = Objects.nonNull(sk) ? StringUtils.emptyIfNullWithNoLineBreaks(sk.getMesto()) : StringUtils.emptyIfNullWithNoLineBreaks(kupec.getMesto());
		String state = Objects.nonNull(sk) && Objects.nonNull(sk.getState()) ? StringUtils.emptyIfNullWithNoLineBreaks(sk.getState()) : StringUtils.emptyIfNullWithNoLineBreaks(kupec.getState());

		// Detail lines are loaded through a named query here rather than through InvoiceDataEJB as
		// in the other layouts.
		List<VRacunData> detailsList = em.createNamedQuery("VRacunData.getAllByIdSaldkont", VRacunData.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
		boolean existsData = false;
		for(VRacunData detail : detailsList) {
			// The account split is recomputed per detail line from all postings of the record; see
			// getAccountingForMyob.
			List<Knjizbe> accounts = getAccountingForMyob(marinaProxy, saldkont, detail);
			MStoritve mstoritve = Objects.nonNull(detail.getIdStoritve()) ? utilsEJB.findEntity(MStoritve.class, detail.getIdStoritve()) : null;
			SDavek sdavek = Objects.nonNull(detail.getIdDavek()) ? utilsEJB.findEntity(SDavek.class, detail.getIdDavek()) : null;
			MPogodbe pogodba = Objects.nonNull(mstoritve) && Objects.nonNull(mstoritve.getIdPogodbe()) ? utilsEJB.findEntity(MPogodbe.class, mstoritve.getIdPogodbe()) : null;
			String berth = Objects.nonNull(pogodba) ? StringUtils.emptyIfNull(pogodba.getNPriveza()) : "";
			// Builds the berth text from the contract's berth number, followed by the boat maker
			// when one is known. Berth "A12" and maker "X" give "A12 X". With no contract but a
			// known maker, the text starts with a space.
			berth = Objects.nonNull(plovilo) && Objects.nonNull(plovilo.getProizvajalec()) ? berth + " " + plovilo.getProizvajalec() : berth;
			// Service lines combine the service description and the line comment. Other lines use
			// the accounting description.
			String serviceDescription = Objects.nonNull(detail.getNnstomarOpis()) ? StringUtils.emptyIfNull(detail.getNnstomarOpis()) + " " + StringUtils.emptyIfNull(detail.getKomentar()) : detail.getObracunOpis();
			for(Knjizbe account : accounts) {
				String lastName = joinCustomer ? StringUtils.emptyIfNull(ime) + " " + StringUtils.emptyIfNull(priimek) : priimek;
				String firstName = joinCustomer ? "" : ime;
				// The net is derived per account from that account's gross share and the line's
				// tax rate, so a split line gets one net value per account.
				BigDecimal netAmount = CommonUtils.getNetPriceFromGrossPrice(account.getBznesek(), detail.getDavStopnja());
				// When the tax record's description equals "N-T", the gross-minus-net difference
				// goes to the non-GST column. Otherwise it goes to the GST column. If gross is 122
				// and net comes out as 100, exactly one of the two columns receives 22.
				BigDecimal taxNTAmount = Objects.nonNull(sdavek) && StringUtils.emptyIfNull(sdavek.getOpis()).equals("N-T") ? 
						NumberUtils.subtract(account.getBznesek(), netAmount) : BigDecimal.ZERO;
				BigDecimal taxAmount = NumberUtils.isEmptyOrZero(taxNTAmount) ? NumberUtils.subtract(account.getBznesek(), netAmount) : BigDecimal.ZERO;
				String description = StringUtils.emptyIfNull(berth) + " " + StringUtils.emptyIfNull(priimek) + " " + StringUtils.emptyIfNull(ime);
				String taxExtId = Objects.nonNull(sdavek) ? sdavek.getExtId() : null;

				// Payment columns are filled only for records without a storno reference and only
				// when the payment setting is on. The lookup runs again for every account row and,
				// when marking, stamps the closing it finds.
				KupciCreditCard paymentData = (Objects.isNull(saldkont.getStorno()) && exportPayments) ?
						getMyobPayment(marinaProxy, knjizbeParamData, saldkont) : null;
				BigDecimal paymentAmount = Objects.nonNull(paymentData) ? paymentData.getPaymentAmount() : null;
				String paymentDescription = Objects.nonNull(paymentData) ? paymentData.getComment() : null;
				String cardNumber = Objects.nonNull(paymentData) ? paymentData.getCardNumber() : null;
				String cardOwner = Objects.nonNull(paymentData) ? paymentData.getCardOwner() : null;
				String cardExpiration = Objects.nonNull(paymentData) ? paymentData.getCardExpire() : null;
				// The sublease suffix from settings is appended to the customer code only in a
				// sublease export.
				String subleaseCode = Utils.isTrue(knjizbeParamData.getExportSublease()) ?
						settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MYOB_SUBLEASE_CODE) : "";
				// Depending on INT_CODE_AS_CUSTOMER_ID, the customer code is either the internal
				// code or id_2, followed by any sublease suffix.
				String customerCode = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INT_CODE_AS_CUSTOMER_ID) ?
						StringUtils.emptyIfNull(kupec.getIntCode()) + StringUtils.emptyIfNull(subleaseCode) :
						StringUtils.emptyIfNull(kupec.getId_2().toString()) + StringUtils.emptyIfNull(subleaseCode);

				// The category column always takes the RECORDING_CATEGORY setting.
				addRowForMyob(exportBuilder, knjizbeParamData, StringUtils.emptyIfNull(lastName).trim(), firstName, address,
						postalNr, city, state, saldkont.getNRacuna(),
						saldkont.getDatum(), berth, serviceDescription, account.getAccount(), account.getBznesek(),
						netAmount, description.trim(), taxExtId, taxNTAmount, taxAmount,
						paymentAmount, paymentDescription, cardOwner, cardNumber, cardExpiration,
						settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.RECORDING_CATEGORY), customerCode);

				existsData = true;
			}
		}

		if(existsData) {
			addBlankRowForMyob(exportBuilder);
		}
	}

	private void addBlankRowForMyob(ExportBuilder exportBuilder) {
		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	/**
	 * Writes one data row in header order. The date is formatted as dd/MM/yyyy and amounts are
	 * passed to appendNumber with ".". The "Amount" column receives the net and "Inc-Tax Amount"
	 * the gross, and the extended variant fixes "Inclusive" to "X" and leaves the fourth address
	 * line empty.
	 */
	private void addRowForMyob(ExportBuilder exportBuilder, Knjizbe knjizbeParamData, String lastName, String firstName, String address, String postalNr, String city, String state, String invoiceNumber,
			Date date, String berth, String serviceDescription, String account, BigDecimal amount, BigDecimal netAmount,
			String description, String taxExtId, BigDecimal taxNTAmount, BigDecimal taxAmount,
			BigDecimal paymentAmount, String paymentDescription, String cardOwner, String cardNumber, String cardExpiration,
			String category, String customerCode) {
		exportBuilder.appendString(lastName).append("||");
		// The setting is read again for every row and must match the value used when the header
		// was written.
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MYOB_JOIN_CUSTOMER_NAME)) {
			exportBuilder.appendString(firstName).append("||");
		}
		if(knjizbeParamData.getExportCustomerType().isMyob()) {
			exportBuilder.appendString(address).append("||");
			// Postal number and city are joined with a space and trimmed, so "1000" with an empty
			// city gives "1000".
			exportBuilder.appendString(new String(StringUtils.emptyIfNull(postalNr) + " " + StringUtils.emptyIfNull(city)).trim()).append("||");
			exportBuilder.appendString(state).append("||");
			exportBuilder.appendString("").append("||");
			exportBuilder.appendString("X").append("||");
		}
		exportBuilder.appendString(invoiceNumber).append("||");
		exportBuilder.appendDate(date, "dd/MM/yyyy").append("||");
		if(knjizbeParamData.getExportCustomerType().isMyob()) {
			exportBuilder.appendString(berth).append("||");
		}
		exportBuilder.appendString(StringUtils.emptyIfNullWithNoLineBreaks(serviceDescription)).append("||");
		exportBuilder.appendString(account).append("||");
		exportBuilder.appendNumber(netAmount, ".").append("||");
		exportBuilder.appendNumber(amount, ".").append("||");
		if(knjizbeParamData.getExportCustomerType().isMyob()) {
			exportBuilder.appendString(description).append("||");
		}
		exportBuilder.appendString(taxExtId).append("||");
		if(knjizbeParamData.getExportCustomerType().isMyob()) {
			// The non-GST column is filled only when that amount is non-zero and is left empty
			// otherwise.
			if(NumberUtils.isNotEmptyOrZero(taxNTAmount)) {
				exportBuilder.appendNumber(taxNTAmount, ".").append("||");
			} else {
				exportBuilder.appendString("").append("||");
			}
		}

		// For the short variant the GST column ends the row, matching the header.
		String separator = knjizbeParamData.getExportCustomerType().isMyob1() ? Const.LINE_SEPARATOR : "||";
		// GST is printed only when there is no non-GST amount and the GST itself is non-zero, so
		// each row shows at most one of the two tax amounts.
		if(NumberUtils.isEmptyOrZero(taxNTAmount) && NumberUtils.isNotEmptyOrZero(taxAmount)) {
			exportBuilder.appendNumber(taxAmount, ".").append(separator);
		} else {
			exportBuilder.appendString("").append(separator);
		}
		if(knjizbeParamData.getExportCustomerType().isMyob()) {
			exportBuilder.appendNumber(paymentAmount, ".").append("||");
			exportBuilder.appendString(paymentDescription).append("||");
			exportBuilder.appendString(cardOwner).append("||");
			exportBuilder.appendString(cardNumber).append("||");
			exportBuilder.appendString(cardExpiration).append("||");
			exportBuilder.appendString(category).append("||");
			exportBuilder.appendString(customerCode).append(Const.LINE_SEPARATOR);
		}
	}

	/**
	 * Returns unsaved Knjizbe objects used as account and gross-amount pairs, merged by account.
	 * Sublease records split the line across the accounts of the record's postings. Service lines
	 * go to the income account, plus deferral accounts when income falls after the record's month.
	 * Article lines go to the article, group or material account.
	 */
	private List<Knjizbe> getAccountingForMyob(MarinaProxy marinaProxy, Saldkont saldkont, VRacunData detail) {
		List<Knjizbe> knjizbeList = new ArrayList<>();

		List<SaldkontKnjizbe> saldkontKnjizbeList = em.createNamedQuery("SaldkontKnjizbe.getByIdSaldkont", SaldkontKnjizbe.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
		// This sums all posting amounts of the record and is used only as the divisor for the
		// sublease split.
		BigDecimal totalAmount = saldkontKnjizbeList.stream().map(SaldkontKnjizbe::getZnesek).reduce(BigDecimal.ZERO, BigDecimal::add);

		// Each posting gets the line amount times its share of the total. Postings of 300 and 100
		// (total 400) split an 80 line into 60 and 20.
		if(saldkont.getRecordType().isSublease()) {
			for(SaldkontKnjizbe knjizba : saldkontKnjizbeList) {
				if(Objects.nonNull(knjizba.getKonto())) {
					Sifkont sifkont = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
					// The zero-total check keeps the division from running when postings sum to
					// zero; in that case no account is returned.
					if(Objects.nonNull(sifkont) && NumberUtils.isNotEmptyOrZero(totalAmount)) {
						BigDecimal amount = NumberUtils.multiply(detail.getZnesek(),
								NumberUtils.divide(knjizba.getZnesek(), totalAmount));
						if(NumberUtils.isNotEmptyOrZero(amount)) {
							addAccountAndAmountToKnjizbeList(knjizbeList, sifkont.getOznaka(), amount);
						}
					}
				}
			}
		} else {
			if(Objects.nonNull(detail.getIdStoritve())) {
				MStoritve mstoritve = utilsEJB.findEntity(MStoritve.class, detail.getIdStoritve());
				// The service group is taken as the first result of this query for the line's
				// service code; its code and account are fallbacks below.
				Temgru temgru = QueryUtils.getFirstResultOrNull(
						em.createNamedQuery("MNnstomar.getAllByStoritev", Temgru.class)
							.setParameter("storitev", detail.getStoritveStoritev()));
				String temgruSifra = Objects.nonNull(temgru) ? temgru.getSifra() : null;

				// The income rule for the location and service code wins. The group's account is
				// used only when no rule matches.
				String incomeAccount = bookRulesEJB.getAccountByTypeAndData(saldkont.getNnlocationId(), AccountType.SERVICE_INCOME, detail.getStoritveStoritev(), null);
				if(Objects.isNull(incomeAccount) && Objects.nonNull(temgru)) {
					incomeAccount = temgru.getKontoSit();
				}

				// The service is deferred when its end date, or its start date if it has no end,
				// falls after the last day of the record's month and MYOB_CREATE_DEFERRALS is on.
				// A record dated 15 March for a service ending 30 June gives a month end of 31
				// March, so it is deferred.
				LocalDate lastMonthDate = DateUtils.getLastDayOfMonth(saldkont.getDatum());
				LocalDate serviceDate = Objects.isNull(mstoritve.getDatumDo()) ?
						DateUtils.convertDateToLocalDate(mstoritve.getDatumOd()) : DateUtils.convertDateToLocalDate(mstoritve.getDatumDo());

				BigDecimal incomeAmount = detail.getZnesek();
				boolean isDeferral = serviceDate.isAfter(lastMonthDate) && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MYOB_CREATE_DEFERRALS);
				if(isDeferral) {
					// For a deferred service, the income row holds only the summed income up to
					// the month end. A null or zero sum writes no income row.
					incomeAmount = QueryUtils.getSingleResultOrNull(em.createNamedQuery("MStoritveIncome.sumBerthIncomeForIdRacunDataAndDate", BigDecimal.class)
							.setParameter("id", detail.getIdRacunData())
							.setParameter("date", DateUtils.convertLocalDateToDate(lastMonthDate)));
				}

				if(NumberUtils.isNotEmptyOrZero(incomeAmount)) {
					// Lines whose additional-service value is "2" go to a fixed account, but only
					// for one firm code read from settings.
					if(StringUtils.emptyIfNull(mstoritve.getDodatnaStoritev()).equals("2") && StringUtils.emptyIfNull(settingsEJB.getParam().getFirma()).equals("SPOINT")) {
						addAccountAndAmountToKnjizbeList(knjizbeList, "42140", incomeAmount);
					} else {
						addAccountAndAmountToKnjizbeList(knjizbeList, incomeAccount, incomeAmount);
					}
				}

				if(isDeferral) {
					// Each later month returned by the query gets a deferral row with its gross
					// amount. The running counter starts at 1 and decides whether year-1 or year-2
					// rules apply. A month whose account resolves to null is dropped by
					// addAccountAndAmountToKnjizbeList.
					List<DeferralIncomeData> incomeData = em.createNamedQuery("MStoritveIncome.getBerthIncomeForYearAndMonth", DeferralIncomeData.class)
							.setParameter("id", detail.getIdRacunData())
							.setParameter("date", DateUtils.convertLocalDateToDate(lastMonthDate)).getResultList();
					int month = 1;
					for(DeferralIncomeData income : incomeData) {
						String accountDeferral = getDeferralsAccount(mstoritve.getDodatnaStoritev(), mstoritve.getStoritev(), temgruSifra, income.getMonth(), month);
						addAccountAndAmountToKnjizbeList(knjizbeList, accountDeferral, income.getBruto());
						month++;
					}
				}
			} else if(Objects.nonNull(detail.getIdObracun())) {
				// The article's own account is used first, then its group's account. When both are
				// blank, the account of the group found for the fixed material service code is
				// used. A line whose account is still blank is left out.
				String accountMaterial = "";
				SObracun sobracun = utilsEJB.findEntity(SObracun.class, detail.getIdObracun());
				if(Objects.nonNull(sobracun)) {
					SArtikli sartikli = utilsEJB.findEntity(SArtikli.class, sobracun.getIdArtikel());
					if(Objects.nonNull(sartikli)) {
						if(StringUtils.isNotBlank(sartikli.getKonto())) {
							accountMaterial = sartikli.getKonto();
						}
						if(StringUtils.isBlank(accountMaterial) && Objects.nonNull(sartikli.getIdGrupa())) {
							SGrupe sgrupe = utilsEJB.findEntity(SGrupe.class, sartikli.getIdGrupa());
							if(Objects.nonNull(sgrupe)&& Objects.nonNull(sgrupe.getKonto())) {
								accountMaterial = sgrupe.getKonto();
							}
						}
					}
				}

				if(StringUtils.isBlank(accountMaterial)) {
					Temgru temgru = QueryUtils.getFirstResultOrNull(
							em.createNamedQuery("MNnstomar.getAllByStoritev", Temgru.class)
								.setParameter("storitev", "0MAT"));
					accountMaterial = Objects.nonNull(temgru) ? temgru.getKontoSit() : "";
				}

				if(StringUtils.isNotBlank(accountMaterial)) {
					addAccountAndAmountToKnjizbeList(knjizbeList, accountMaterial, detail.getZnesek());
				}
			}
		}

		return knjizbeList;
	}

	// Deferral rules are tried by additional service, then service, then service group; months after the first twelve use year 2
	private String getDeferralsAccount(String dodatnaStoritev, String storitev, String temgruSifra, Integer monthDate, int month) {
		String account = null;

		if(StringUtils.isNotBlank(dodatnaStoritev) && dodatnaStoritev.equals("2")) {
			if(month > 12) {
				PravilaRazmejitve pr = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getByDodatnaStoritevAndLetoAndMesec", PravilaRazmejitve.class)
				        .setParameter("dodatnaStoritev", "2").setParameter("leto", 2).setParameter("mesec", monthDate));
				if(Objects.nonNull(pr) && Objects.nonNull(pr.getKonto())) {
					account = pr.getKonto();
				}
				
			} else {				
				PravilaRazmejitve pr = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getByDodatnaStoritevAndLetoAndMesec", PravilaRazmejitve.class)
				        .setParameter("dodatnaStoritev", "2").setParameter("leto", 1).setParameter("mesec", monthDate));
				if(Objects.nonNull(pr) && Objects.nonNull(pr.getKonto())) {
					account = pr.getKonto();
				}
			}
		}
		if(Objects.isNull(account)) {
			if(month > 12) {				
				PravilaRazmejitve pr = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getByStoritevAndLetoAndMesec", PravilaRazmejitve.class)
				        .setParameter("storitev", storitev).setParameter("leto", 2).setParameter("mesec", monthDate));
				if(Objects.nonNull(pr) && Objects.nonNull(pr.getKonto())) {
					account = pr.getKonto();
				}
			} else {
				PravilaRazmejitve pr = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getByStoritevAndLetoAndMesec", PravilaRazmejitve.class)
				        .setParameter("storitev", storitev).setParameter("leto", 1).setParameter("mesec", monthDate));
				if(Objects.nonNull(pr) && Objects.nonNull(pr.getKonto())) {
					account = pr.getKonto();
				}
			}
		}
		if(Objects.isNull(account)) {
			if(month > 12) {
				PravilaRazmejitve pr = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getByTemgruAndLetoAndMesec", PravilaRazmejitve.class)
				        .setParameter("temgru", temgruSifra).setParameter("leto", 2).setParameter("mesec", monthDate));
				if(Objects.nonNull(pr) && Objects.nonNull(pr.getKonto())) {
					account = pr.getKonto();
				}
			} else {
				PravilaRazmejitve pr = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getByTemgruAndLetoAndMesec", PravilaRazmejitve.class)
				        .setParameter("temgru", temgruSifra).setParameter("leto", 1).setParameter("mesec", monthDate));
				if(Objects.nonNull(pr) && Objects.nonNull(pr.getKonto())) {
					account = pr.getKonto();
				}
			}
		}
		if(Objects.isNull(account)) {
			PravilaRazmejitve pr = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getByStoritevAndLetoAndMesec", PravilaRazmejitve.class)
			        .setParameter("storitev", storitev).setParameter("leto", 0).setParameter("mesec", 0));
			if(Objects.nonNull(pr) && Objects.nonNull(pr.getKonto())) {
				account = pr.getKonto();
			}
		}
		if(Objects.isNull(account)) {
			PravilaRazmejitve pr = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getByTemgruAndLetoAndMesec", PravilaRazmejitve.class)
			        .setParameter("temgru", temgruSifra).setParameter("leto", 0).setParameter("mesec", 0));
			if(Objects.nonNull(pr) && Objects.nonNull(pr.getKonto())) {
				account = pr.getKonto();
			}
		}
		
		
		return account;
	}

	/**
	 * A null account drops the amount. Amounts for an account already in the list are added to its
	 * total, so 50 and 30 on the same account give one entry of 80.
	 */
	private void addAccountAndAmountToKnjizbeList(List<Knjizbe> knjizbeList, String account, BigDecimal amount) {
		if(Objects.isNull(account)) {
			return;
		}

		Knjizbe knjizbe = getOrAddKnjizbaFromList(knjizbeList, account);
		knjizbe.setBznesek(NumberUtils.sum(knjizbe.getBznesek(), amount));
	}

	/**
	 * Accounts are compared with null treated as empty text. An unknown account is appended with a
	 * zero amount so the caller can add to it.
	 */
	private Knjizbe getOrAddKnjizbaFromList(List<Knjizbe> knjizbeList, String account) {
		if(Objects.isNull(account)) {
			return null;
		}

		for(Knjizbe knjizbe : knjizbeList) {
			if(StringUtils.emptyIfNull(knjizbe.getAccount()).equals(StringUtils.emptyIfNull(account))) {
				return knjizbe;
			}
		}

		Knjizbe knjizbe = new Knjizbe();
		knjizbe.setAccount(account);
		knjizbe.setBznesek(BigDecimal.ZERO);
		knjizbeList.add(knjizbe);
		return knjizbe;
	}

	/**
	 * Returns an unsaved KupciCreditCard used only to carry payment columns, built from the
	 * record's first closing that has no export number. The amount comes from that closing. The
	 * method text and card number come from the first money entry of the record's exchange, and
	 * the owner and expiry from the customer's stored card with the same number. Returns null when
	 * no such closing exists.
	 */
	private KupciCreditCard getMyobPayment(MarinaProxy marinaProxy, Knjizbe knjizbeParamData, Saldkont saldkont) {
		KupciCreditCard creditCard = null;
		SaldkontZap zap = saldkontEJB.getSaldkontZapByIdSaldkontAndRExportNrNull(saldkont.getIdSaldkont());
		if(Objects.nonNull(zap)) {
			creditCard = new KupciCreditCard();
			creditCard.setPaymentAmount(zap.getZnesek());

			if(Objects.nonNull(saldkont.getIdExchange())) {
				Exchange exchange = utilsEJB.findEntity(Exchange.class, saldkont.getIdExchange());
				if(Objects.nonNull(exchange)) {
					Money money = moneyEJB.getFirstMoneyByIdMenjave(exchange.getId());
					if(Objects.nonNull(money)) {
						Nncard nncards = utilsEJB.findEntity(Nncard.class, money.getIdCards());
						// The money entry's card type must exist here, because its description is
						// read without a null check.
						creditCard.setComment(nncards.getOpis());

						creditCard.setCardNumber(money.getNKartice());

						if(Objects.nonNull(money.getNKartice())) {
							KupciCreditCard kartica = QueryUtils.getFirstResultOrNull(
									em.createNamedQuery("KupciCreditCard.getByIdKupcaAndNKartice", KupciCreditCard.class)
										.setParameter("idKupca", saldkont.getIdKupca())
										.setParameter("cardNumber", money.getNKartice()));
							if(Objects.nonNull(kartica)) {
								creditCard.setCardOwner(kartica.getCardOwner());
								creditCard.setCardExpire(kartica.getCardExpire());
							}
						}
					}
				}
			}

			// The closing is stamped with the number stored on the parameters by the invoice
			// export, so later exports no longer find it through this lookup.
			if(Utils.isTrue(knjizbeParamData.getMarkExported())) {
				zap.setrExportNr(knjizbeParamData.getrExportNr());
				utilsEJB.updateEntity(marinaProxy, zap);
			}
		}

		// Without a money-entry description, the record type's Slo description is used as the
		// payment method text.
		if(Objects.nonNull(creditCard) && Objects.isNull(creditCard.getComment())) {
			Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(saldkont.getVrstaRacuna());
			creditCard.setComment(knjizba.getSlo());
		}

		return creditCard;
	}

	/**
	 * Exports payment closings rather than invoices. Closings come from two queries, for the
	 * period when a start date is given and up to the end date otherwise, and are combined into
	 * one list. After an optional "{}" line for the short variant and the header, each closing
	 * that passes the location filter becomes one row per qualifying money entry, or one row from
	 * the payment record. When marking, every processed closing is then stamped with the export
	 * number.
	 */
	public String generatePaymentsForMyob(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		Boolean joinCustomer = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MYOB_JOIN_CUSTOMER_NAME);
		List<SaldkontZap> paymentsInvoices = null;
		List<SaldkontZap> paymentsCashInvoices = null;
		if(Objects.nonNull(knjizbeParamData.getExportDateFrom())) {
			paymentsInvoices = em.createNamedQuery("SaldkontZap.getPaymentsForMyobPeriod", SaldkontZap.class)
					.setParameter("dateFrom", knjizbeParamData.getExportDateFrom())
					.setParameter("dateTo", knjizbeParamData.getExportDateTo())
					.getResultList();	
			paymentsCashInvoices = em.createNamedQuery("SaldkontZap.getRacPaymentsForMyobPeriod", SaldkontZap.class)
					.setParameter("dateFrom", knjizbeParamData.getExportDateFrom())
					.setParameter("dateTo", knjizbeParamData.getExportDateTo())
					.getResultList();
		} else {
			paymentsInvoices = em.createNamedQuery("SaldkontZap.getPaymentsForMyobDateTo", SaldkontZap.class)
					.setParameter("dateTo", knjizbeParamData.getExportDateTo())
					.getResultList();		
			paymentsCashInvoices = em.createNamedQuery("SaldkontZap.getRacPaymentsForMyobDateTo", SaldkontZap.class)
					.setParameter("dateTo", knjizbeParamData.getExportDateTo())
					.getResultList();
		}
		// The cash-invoice closings are appended after the invoice closings, so they are exported
		// in that order.
		paymentsInvoices.addAll(paymentsCashInvoices);
		
		ExportBuilder exportBuilder = new ExportBuilder();

		// The value 1 is replaced and used only when marking is requested.
		Long exportNumber = 1L;
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
		}

		int counter = 1;

		// The short variant starts with a literal "{}" line before the header.
		if(knjizbeParamData.getExportCustomerType().isMyob1()) {
			exportBuilder.append("{}").append(Const.LINE_SEPARATOR);
			counter++;
		}
		appendTitleRowForKnjizbeMyobPayments(exportBuilder, counter, knjizbeParamData);
		counter++;

		for(SaldkontZap zap : paymentsInvoices) {
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, zap.getIdSaldkont());
			// The invoice record is looked up by the closing's id and filtered by location before
			// anything else is read from it.
			if(Objects.nonNull(knjizbeParamData.getNnlocationId()) && !knjizbeParamData.getNnlocationId().equals(saldkont.getNnlocationId())) {
				continue;
			}

			Kupci kupec = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
			Saldkont payment = Objects.nonNull(zap.getIdPlSaldkont()) ? utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont()) : null;

			SaldkontKupec sk = utilsEJB.findEntity(SaldkontKupec.class, saldkont.getIdSaldkont());
			String priimek = Objects.nonNull(sk) ? StringUtils.emptyIfNullWithNoLineBreaks(sk.getPriimek()) : StringUtils.emptyIfNullWithNoLineBreaks(kupec.getPriimek());
			String ime = Objects.nonNull(sk) ? StringUtils.emptyIfNullWithNoLineBreaks(sk.getIme()) : StringUtils.emptyIfNullWithNoLineBreaks(kupec.getIme());
			String lastName = joinCustomer ? StringUtils.emptyIfNull(ime) + " " + StringUtils.emptyIfNull(priimek) : priimek;
			String firstName = joinCustomer ? "" : ime;
			Exchange exchange = Objects.nonNull(zap.getIdExchange()) ? utilsEJB.findEntity(Exchange.class, zap.getIdExchange()) : null;
			
			// Because && binds tighter than ||, a closing is regular either when its payment
			// record is a payment with a positive closed amount, or whenever an exchange is
			// present.
			boolean regularPayment = Objects.nonNull(payment) && payment.isPayment() && NumberUtils.isPositive(zap.getZnesek()) || Objects.nonNull(exchange);
			
			// A closing with neither a payment record nor an exchange writes no row, but it is
			// still stamped below when marking.
			if(Objects.nonNull(saldkont) && (Objects.nonNull(payment) || Objects.nonNull(exchange))) {
				List<Money> moneyList = Objects.nonNull(exchange) ? moneyEJB.getMoneyByIdMenjave(exchange.getId()) : null;
				Nknjizba nknjizba = knjizbaEJB.getNknjizbaBySaldkont(saldkont.getVrstaRacuna());
				
				Nknjizba nknjizbaPayment = Objects.nonNull(payment) ? knjizbaEJB.getNknjizbaBySaldkont(payment.getVrstaRacuna()) : null;
				
				String invoiceNumber = null;
				Date date = null;
				String account = null;
				BigDecimal paymentAmount = null;
				// paidFactor is the share of the full amount that this closing covers. A closing
				// of 40 against a total of 100 gives 0.4, so a money entry of 100 is exported as
				// 40. A zero or empty total gives a factor of one.
				BigDecimal fullAmount = regularPayment && Objects.nonNull(payment) ? payment.getZaPlacilo() : saldkont.getZaPlacilo();
				BigDecimal paidFactor = (NumberUtils.isNotEmptyOrZero(fullAmount)) ? NumberUtils.divide(zap.getZnesek(), fullAmount) : BigDecimal.ONE;
				String paymentDescription = null;
				String cardOwner = null;
				String cardNumber = null;
				String cardExpiration = null;
				String subleaseCode = Utils.isTrue(knjizbeParamData.getExportSublease()) ?
						settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MYOB_SUBLEASE_CODE) : "";
				String customerCode = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INT_CODE_AS_CUSTOMER_ID) ?
						StringUtils.emptyIfNull(kupec.getIntCode()) + StringUtils.emptyIfNull(subleaseCode) :
						StringUtils.emptyIfNull(kupec.getId_2().toString()) + StringUtils.emptyIfNull(subleaseCode);

				// Only money entries whose card type has a non-blank external description produce
				// rows. With an exchange present, regularPayment is always true, so the invoice's
				// own number and the exchange date are used.
				if(Objects.nonNull(exchange)) {
					for(Money money : moneyList) {
						Nncard nncard = utilsEJB.findEntity(Nncard.class, money.getIdCards());
						if(Objects.nonNull(nncard) && StringUtils.isNotBlank(nncard.getExtDescription())) {
							invoiceNumber = regularPayment || Objects.isNull(payment) ? saldkont.getNRacuna() : payment.getNRacuna();
							date = exchange.getDatum();
							account = nncard.getKonto();
							paymentAmount = NumberUtils.multiply(money.getZnesek(), paidFactor);
							paymentDescription = Objects.nonNull(nncard.getExtDescription()) ? nncard.getExtDescription() : nncard.getOpis();
							cardNumber = money.getNKartice();
							// Owner and expiry are reset for each money entry so values found for
							// one card are not carried into the next row.
							cardOwner = null;
							cardExpiration = null;
							if(StringUtils.isNotBlank(money.getNKartice())) {
								KupciCreditCard kartica = QueryUtils.getFirstResultOrNull(
										em.createNamedQuery("KupciCreditCard.getByIdKupcaAndNKartice", KupciCreditCard.class)
											.setParameter("idKupca", saldkont.getIdKupca())
											.setParameter("cardNumber", money.getNKartice()));
								if(Objects.nonNull(kartica)) {
									cardOwner = kartica.getCardOwner();
									cardExpiration = kartica.getCardExpire();
								}
							}

							addRowForMyobPayments(exportBuilder, knjizbeParamData, lastName, firstName, invoiceNumber, date, account,
									paymentAmount, paymentDescription, cardOwner, cardNumber, cardExpiration, customerCode);
							counter++;
							addBlankRowForMyob(exportBuilder);
						}
					}
				} else {
					// The payment record is non-null here because of the guard above. Regular
					// closings use the invoice number, the payment date and the payment type's
					// domestic account. Other closings use the payment's number, the invoice date
					// and the invoice type's account.
					invoiceNumber = regularPayment ? saldkont.getNRacuna() : payment.getNRacuna();
					date = regularPayment ? payment.getDatum() : saldkont.getDatum();
					account = regularPayment ? nknjizbaPayment.getKontoDom() : nknjizba.getKontoDom();
					paymentAmount = zap.getZnesek();
					// The description is chosen in this order: the payment type's Slo text, then
					// its external description, then the invoice type's external description, then
					// the invoice type's Slo text.
					paymentDescription = regularPayment && Objects.nonNull(nknjizbaPayment) ? nknjizbaPayment.getExtDescription() : null;
					if(regularPayment && Objects.nonNull(nknjizbaPayment) && Objects.nonNull(nknjizbaPayment.getSlo())) {
						paymentDescription = nknjizbaPayment.getSlo();
					}
					if(Objects.isNull(paymentDescription)) {
						paymentDescription = nknjizba.getExtDescription();
					}
					if(Objects.isNull(paymentDescription)) {
						paymentDescription = nknjizba.getSlo();
					}

					addRowForMyobPayments(exportBuilder, knjizbeParamData, lastName, firstName, invoiceNumber, date, account,
							paymentAmount, paymentDescription, cardOwner, cardNumber, cardExpiration, customerCode);
					counter++;
					addBlankRowForMyob(exportBuilder);
				}

			}


			// The closing is reloaded by id and stamped, whether or not it produced a row.
			if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
				SaldkontZap zapiranje = utilsEJB.findEntity(SaldkontZap.class, zap.getIdSaldkontZap());
				if(Objects.nonNull(zapiranje)) {
					zapiranje.setrExportNr(exportNumber);
					utilsEJB.updateEntity(marinaProxy, zapiranje);
				}
			}
		}

		return exportBuilder.toString();
	}

	/**
	 * The short variant has deposit account, receipt date, invoice, amount, optional owner and
	 * memo columns. The other variant starts with optional owner and first-name columns, followed
	 * by the invoice, date, account, amount and card columns. These choices must stay in step with
	 * addRowForMyobPayments.
	 */
	private void appendTitleRowForKnjizbeMyobPayments(ExportBuilder exportBuilder, int counter, Knjizbe knjizbeParamData) {
		if(knjizbeParamData.getExportCustomerType().isMyob1()) {
			exportBuilder.appendString("Deposit Account No.").append("||");
			exportBuilder.appendString("Receipt Date").append("||");
			exportBuilder.appendString("Invoice No.").append("||");
			exportBuilder.appendString("Amount Applied").append("||");
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MYOB_OWNER_ON_PAYMENTS_EXPORT)) {
				exportBuilder.appendString("Co./Last name").append("||");
			}			
			exportBuilder.appendString("Memo").append(Const.LINE_SEPARATOR);

		} else {
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MYOB_OWNER_ON_PAYMENTS_EXPORT)) {
				exportBuilder.appendString("Co/Last name").append("||");
				if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MYOB_JOIN_CUSTOMER_NAME)) {
					exportBuilder.appendString("First Name").append("||");
				}
			}
			exportBuilder.appendString("Invoice #").append("||");
			exportBuilder.appendString("Date").append("||");
			exportBuilder.appendString("Account #").append("||");
			exportBuilder.appendString("Amount Paid").append("||");
			exportBuilder.appendString("Payment method").append("||");
			exportBuilder.appendString("Name on Card").append("||");
			exportBuilder.appendString("Card Number").append("||");
			exportBuilder.appendString("Expiry Date").append("||");
			exportBuilder.appendString("Card ID").append(Const.LINE_SEPARATOR);
		}
	}

	/**
	 * Writes a payment row matching the header. The short variant uses a dd.MM.yyyy date and a
	 * memo of "Payment; " followed by the last name. The other variant uses dd/MM/yyyy and puts
	 * the customer code in the Card ID column.
	 */
	private void addRowForMyobPayments(ExportBuilder exportBuilder, Knjizbe knjizbeParamData, String lastName, String firstName, String invoiceNumber, Date date, String account,
			BigDecimal paymentAmount, String paymentDescription, String cardOwner, String cardNumber, String cardExpiration,
			String customerCode) {
		if(knjizbeParamData.getExportCustomerType().isMyob1()) {
			exportBuilder.appendString(account).append("||");
			exportBuilder.appendDate(date, "dd.MM.yyyy").append("||");
			exportBuilder.appendString(invoiceNumber).append("||");
			exportBuilder.appendNumber(paymentAmount, ".").append("||");
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MYOB_OWNER_ON_PAYMENTS_EXPORT)) {
				exportBuilder.appendString(lastName).append("||");
			}
			exportBuilder.appendString("Payment; " + lastName).append(Const.LINE_SEPARATOR);
			
		} else {
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MYOB_OWNER_ON_PAYMENTS_EXPORT)) {
				exportBuilder.appendString(lastName).append("||");
				if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MYOB_JOIN_CUSTOMER_NAME)) {
					exportBuilder.appendString(firstName).append("||");
				}
			}
			exportBuilder.appendString(invoiceNumber).append("||");
			exportBuilder.appendDate(date, "dd/MM/yyyy").append("||");
			exportBuilder.appendString(account).append("||");
			exportBuilder.appendNumber(paymentAmount, ".").append("||");
			exportBuilder.appendString(paymentDescription).append("||");
			exportBuilder.appendString(cardOwner).append("||");
			exportBuilder.appendString(cardNumber).append("||");
			exportBuilder.appendString(cardExpiration).append("||");
			exportBuilder.appendString(customerCode).append(Const.LINE_SEPARATOR);
		}
	}
}
