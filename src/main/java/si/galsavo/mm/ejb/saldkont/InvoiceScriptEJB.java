/*
 * Renders receipt text for an invoice from a stored template, and validates, stores and lists
 * those templates. Listing pages over template codes in one query and then loads the matching view
 * rows in a second. Rendering first gathers an InvoiceScriptData from the invoice and its
 * customer, vessel, lines, payments, VAT and fiscal record. It then walks the template line by
 * line, collects the pipe-delimited tags on each line, and lets the first tag decide how the line
 * is filled. The line is then substituted and width-split, expanded into one output row per item,
 * or dropped through the SKIP sentinel. Each call builds its output in a local builder, so
 * rendering shares no state between calls.
 */
package si.galsavo.mm.ejb.saldkont;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.invoice.data.InvoiceScriptBoatData;
import si.galsavo.mm.ejb.invoice.data.InvoiceScriptCompanyData;
import si.galsavo.mm.ejb.invoice.data.InvoiceScriptCostumerData;
import si.galsavo.mm.ejb.invoice.data.InvoiceScriptData;
import si.galsavo.mm.ejb.invoice.data.InvoiceScriptPaymentData;
import si.galsavo.mm.ejb.invoice.data.InvoiceScriptProductData;
import si.galsavo.mm.ejb.invoice.data.InvoiceScriptTag;
import si.galsavo.mm.ejb.invoice.data.InvoiceScriptTotalData;
import si.galsavo.mm.ejb.invoice.data.InvoiceScriptVATData;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnracunSkripte;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.RacunSkripte;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontFisc;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless, so the container may serve any call from any pooled instance; the only fields are
 * constants and injected resources.
 */
@Stateless
@LocalBean
public class InvoiceScriptEJB implements InvoiceScriptEJBLocal {

	/**
	 * Width handed to splitStringByLength for free-text template lines; rows built for COL tables
	 * are appended without it.
	 */
	private static final int PAPER_WIDTH = 32;
	/**
	 * Non-greedy match of the text between two pipes, with group 2 as the tag text. Each match
	 * consumes both pipes, so "|A||B|" yields tags A and B, and an unpaired trailing pipe stays in
	 * the line.
	 */
	private static final String TAG_PATTERN = "(\\|)(.*?)(\\|)";
	/**
	 * Sentinel that tag handlers return to mean the line produces no free-text output; processLine
	 * compares the whole result against it.
	 */
	private static final String SKIP_LINE = "SKIP";
	private static final String NEW_LINE = "\n";
	private static final String DEFAULT_DATE_FORMAT = "dd.MM.yyyy";
	/**
	 * A 12-hour clock with an AM/PM marker, e.g. 14:05 prints as 02:05 PM in an English locale.
	 */
	private static final String DEFAULT_TIME_FORMAT = "hh:mm a";

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	/**
	 * Supplies the fiscal record of an invoice, used for the printed number and for the two fiscal
	 * codes passed into the data.
	 */
	@EJB
	private FiscalizationEJBLocal fiscalizationEJB;
	/**
	 * Supplies the fiscalization type that decides which invoice number is printed.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public void insertRacunSkripte(MarinaProxy marinaProxy, RacunSkripte racunSkripte) {
		utilsEJB.insertEntity(marinaProxy, racunSkripte);
	}

	@Override
	public void updateRacunSkripte(MarinaProxy marinaProxy, RacunSkripte racunSkripte) {
		utilsEJB.updateEntity(marinaProxy, racunSkripte);
	}

	/**
	 * Validates required fields first, so neither insert nor update runs with a blank code or
	 * template. Only inserts also reject an existing code, since an update targets a row that
	 * already exists.
	 */
	@Override
	public void checkAndInsertOrUpdateRacunSkripte(MarinaProxy marinaProxy, RacunSkripte racunSkripte, boolean insert) throws CheckException {
		checkRacunSkripte(marinaProxy, racunSkripte);
		if(insert) {
			checkExistingRacunSkripte(marinaProxy, racunSkripte);
			insertRacunSkripte(marinaProxy, racunSkripte);
		}else {
			updateRacunSkripte(marinaProxy, racunSkripte);
		}
	}

	/**
	 * Blank means blank per StringUtils.isBlank; each check throws a CheckException whose
	 * translated message names the missing field.
	 */
	private void checkRacunSkripte(MarinaProxy marinaProxy, RacunSkripte racunSkripte) throws CheckException {
		if(StringUtils.isBlank(racunSkripte.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if(StringUtils.isBlank(racunSkripte.getSkripta())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TEMPLATE_NS")));
		}
	}

	/**
	 * Looks the template up by its code, trimmed and upper-cased in the proxy's locale, so an
	 * existing code that differs only in case or surrounding spaces is found. The message names
	 * the stored code, not the one entered.
	 */
	private void checkExistingRacunSkripte(MarinaProxy marinaProxy, RacunSkripte racunSkripte) throws CheckException {
		RacunSkripte existingRacunSkripte = utilsEJB.findEntity(RacunSkripte.class,
				StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), racunSkripte.getSifra()));

		if (existingRacunSkripte != null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE",
					new StringBuilder(String.valueOf(marinaProxy.getTranslation("TEMPLATE_NS")))
					.append(" ").append(existingRacunSkripte.getSifra())
					.toString()));
		}
	}

	/**
	 * Uses the same WHERE clause and parameters as the list query, so the count and the paged list
	 * agree on which templates match.
	 */
	@Override
	public Long getRacunSkripteFilterResultsCount(MarinaProxy marinaProxy, VRacunSkripte racunSkripteFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(racunSkripteFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, racunSkripteFilterData,
				queryStr);

		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Works in two steps: a sorted, optionally paged query for template codes, then a query that
	 * loads the view rows for those codes. The second query applies the sort again because an IN
	 * filter does not keep the order of the first list.
	 */
	@Override
	public List<VRacunSkripte> getRacunSkripteResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VRacunSkripte racunSkripteFilterData, LinkedHashMap<String, Boolean> propSortStates) {

		String sortCriteria = QueryUtils.createSortCriteria("RS", "sifra", propSortStates);
		String queryIdStr = new StringBuilder(
				createQueryStringWithoutSortCondition(racunSkripteFilterData, false))
						.append(sortCriteria)
						.toString();

		TypedQuery<String> queryId = setParametersAndReturnQuery(marinaProxy, String.class,
				racunSkripteFilterData, queryIdStr);

		List<String> idList;
		// Paging is off only when both arguments are -1; any other pair is used as first result
		// and maximum size.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// An empty page returns early, so the second query never runs with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		} else {
			String queryObjectStr = new StringBuilder(
					"SELECT RS FROM VRacunSkripte RS WHERE RS.sifra IN :idList ")
					.append(sortCriteria)
					.toString();

			TypedQuery<VRacunSkripte> queryObject = em.createQuery(queryObjectStr, VRacunSkripte.class);
			queryObject.setParameter("idList", idList);

			return queryObject.getResultList();
		}
	}

	/**
	 * The clauses added here and the bindings in setParametersAndReturnQuery must test the same
	 * conditions. A clause without a binding, or a binding for a parameter the query lacks, makes
	 * JPA reject the query.
	 */
	private String createQueryStringWithoutSortCondition(VRacunSkripte racunSkripteFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(RS) FROM VRacunSkripte RS ");
		} else {
			queryBuilder.append("SELECT RS.sifra FROM VRacunSkripte RS ");
		}

		// An always-true base condition, so each optional filter can begin with AND.
		queryBuilder.append("WHERE RS.sifra IS NOT NULL ");

		// Case-insensitive contains match on the template text; the bound value is upper-cased and
		// wrapped in %.
		if (!StringUtils.isBlank(racunSkripteFilterData.getSkripta())) {
			queryBuilder.append("AND UPPER(RS.skripta) LIKE :skripta ");
		}

		if (StringUtils.getBoolFromStr(racunSkripteFilterData.getAct(), true)) {
			queryBuilder.append("AND RS.act = :act ");
		}

		return queryBuilder.toString();
	}

	/**
	 * Creates the typed query and binds only the parameters whose clauses
	 * createQueryStringWithoutSortCondition added. Example: a skripta filter of " total " binds
	 * "%TOTAL%", upper-cased in the proxy's locale.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VRacunSkripte racunSkripteFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		if (!StringUtils.isBlank(racunSkripteFilterData.getSkripta())) {
			query.setParameter("skripta", new StringBuilder("%")
					.append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), racunSkripteFilterData.getSkripta()))
					.append("%").toString());
		}

		if (StringUtils.getBoolFromStr(racunSkripteFilterData.getAct(), true)) {
			query.setParameter("act", racunSkripteFilterData.getAct());
		}

		return query;
	}
	
	/**
	 * Renders the template against prepared data. replaceCaronLettersFromString runs as the last
	 * step, after all tag substitution and line splitting.
	 */
	@Override
	public String getInvoiceFromRacunSkripte(MarinaProxy marinaProxy, RacunSkripte racunSkripte, InvoiceScriptData invoiceData) {
		String scriptString = processScript(invoiceData, racunSkripte.getSkripta());
		return StringUtils.replaceCaronLettersFromString(scriptString);	
	}

	/**
	 * Reads the script line by line and appends each line's output to one builder, which is
	 * returned only after every line has been rendered.
	 */
	private String processScript(InvoiceScriptData invoiceData, String script) {
		StringBuilder invoiceBuilder = new StringBuilder();
		BufferedReader reader = null;
		// Any exception thrown while rendering a line, such as a missing tag parameter or a
		// non-numeric width, is logged and rethrown, so the caller never gets a partial invoice.
		// A null script fails inside the StringReader constructor in the same way.
		try {
			// readLine drops \n, \r and \r\n terminators, so each template line is handled alone
			// and gets its own \n in the output.
			reader = new BufferedReader(new StringReader(script));
            String line;
            while ((line = reader.readLine()) != null) {
            		processLine(invoiceData, invoiceBuilder, line);
            }
		} catch (Exception e) {
			Logger.log(e);
			throw new IllegalStateException(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Logger.log(e);
				}
			}
		}
		return invoiceBuilder.toString();
	}

	/**
	 * Collects all tags of the line in order and lets processTags fill or expand the line. It then
	 * removes in-line feed markers and appends what remains, unless that is the SKIP sentinel.
	 */
	private void processLine(InvoiceScriptData invoiceData, StringBuilder invoiceBuiler, String line) {

        Pattern pattern = Pattern.compile(TAG_PATTERN);
        Matcher matcher = pattern.matcher(line);

        List<String> listTags = new ArrayList<String>();

        // Each find() continues after the previous closing pipe. Tags keep their order on the line
        // and duplicates are kept, which matters because the handlers read tags by position.
        while (matcher.find()) {
        	listTags.add(matcher.group(2));
        }
        
        String modifiedLine = "";
        
        modifiedLine = processTags(invoiceData, invoiceBuiler, listTags, line);

        // Removes every #<LINE_FEED code># marker from free-text output. This runs after
        // substitution, so a marker inside a substituted value is removed too.
        modifiedLine = modifiedLine.replaceAll(new StringBuilder("#").append(InvoiceScriptTag.LINE_FEED.getCode()).append("#").toString(), "");
		
		// The match is exact, so a template line that reads exactly the sentinel text, with no
		// tags, is dropped the same way.
		if (!modifiedLine.equals(SKIP_LINE)) {
			// Rows that the replaceWith*Data methods append directly never reach this width split.
			invoiceBuiler.append(new StringBuilder(String.valueOf(StringUtils.splitStringByLength(modifiedLine, PAPER_WIDTH))).append(NEW_LINE).toString());
		}
	}

	/**
	 * Dispatches on the first tag of the line only, and reads later tags by position. A handler
	 * returns the text to print, returns SKIP, or appends its own rows to invoiceBuilder and
	 * returns SKIP so the template line itself prints nothing.
	 */
	private String processTags(InvoiceScriptData invoiceData, StringBuilder invoiceBuilder, List<String> listTags, String line) {
		String modifiedLine = null;
		// Lines without tags are printed as they are.
		if (listTags.isEmpty()){
			modifiedLine = line;
			return modifiedLine;
		}
		// A missing customer drops the whole customer line instead of printing empty fields.
		if (listTags.get(0).equals(InvoiceScriptTag.COSTUMER_DATA.getCode())) {
			if (invoiceData.getCustumerData() != null) {
				return replaceWithCostumerData(invoiceData, listTags, line);
			} else {
				return SKIP_LINE;
			}
		}else if (listTags.get(0).equals(InvoiceScriptTag.COL.getCode())) {
			replaceWithProductData(invoiceData, invoiceBuilder, listTags, line);
			return SKIP_LINE;
		}else if ((listTags.get(0).equals(InvoiceScriptTag.TOTAL.getCode())) || (listTags.get(0).equals(InvoiceScriptTag.TOTAL_1.getCode()))) {
			return formatValueJustified(invoiceData, listTags.get(0), listTags.get(1), line);
		}else if (listTags.get(0).equals(InvoiceScriptTag.TOTAL_CURRENCY.getCode())) {
			if (invoiceData.getTotalData().getTotalCur() != null) {
				if (listTags.size() > 1) {
					line = line.replace(tagString(InvoiceScriptTag.TOTAL_CURRENCY.getCode()), "");
					return formatValueJustified(invoiceData, listTags.get(1), listTags.get(2), line);
				}else {
					return line.replace(tagString(InvoiceScriptTag.TOTAL_CURRENCY.getCode()), "");
				}
			}else {
				return SKIP_LINE;
			}
		}else if (listTags.get(0).equals(InvoiceScriptTag.TOTAL_DISCOUNT.getCode())) {
			if (invoiceData.getTotalData().getDiscount() != null) {
				if (listTags.size() > 1) {
					line = line.replace(tagString(InvoiceScriptTag.TOTAL_DISCOUNT.getCode()), "");
					return formatValueJustified(invoiceData, listTags.get(1), listTags.get(2), line);
				}else {
					return line.replace(tagString(InvoiceScriptTag.TOTAL_DISCOUNT.getCode()), "");
				}
			}else {
				return SKIP_LINE;
			}
		}else if (listTags.get(0).equals(InvoiceScriptTag.PAYMENTS.getCode())){
			if (invoiceData.getPaymentDataList() != null) {
				if (listTags.size() > 1) {
					if (listTags.get(1).equals(InvoiceScriptTag.COL.getCode())) {
						line = line.replace(tagString(InvoiceScriptTag.PAYMENTS.getCode()), "");
                        replaceWithPaymentData(invoiceData, invoiceBuilder, listTags, line);
					}
				}else {
					return line.replace(tagString(InvoiceScriptTag.PAYMENTS.getCode()), "");
				}
			}
			return SKIP_LINE;
		}else if (listTags.get(0).equals(InvoiceScriptTag.VAT.getCode())) {
			if (invoiceData.getvATDataList() != null) {
                if (listTags.size() > 1) {
                	if (listTags.get(1).equals(InvoiceScriptTag.COL.getCode())) {
                        replaceWithVATData(invoiceData, invoiceBuilder, listTags, line);
					}else {
						return line.replace(tagString(InvoiceScriptTag.VAT.getCode()), "");
					}
                }
			}
			return SKIP_LINE;
		}else {
			return replaceWithCommonData(invoiceData, listTags, line);			
		}
	 }

	/**
	 * Removes the justification tag from the line, then replaces the value tag with the matching
	 * total formatted in non-column mode. The justification tag splits on commas: part 1 is the
	 * direction, part 2 the width, part 3 the DecimalFormat pattern. A value tag matching none of
	 * the four checks leaves the line with only the justification tag removed. Null values become
	 * spaces padded to the width.
	 */
	private String formatValueJustified(InvoiceScriptData invoiceData, String tagValue, String tagJustify, String line) {
		line = line.replace(tagString(tagJustify), "");
		String[] parameters = new String[4];
		parameters = tagJustify.split(",");
		if (tagValue.equals(InvoiceScriptTag.DISCOUNT.getCode())) {
			BigDecimal bg = invoiceData.getTotalData().getDiscount();
			String newDiscount = "";
			if (bg != null){
				newDiscount = formatString(false, bg.toString(), parameters, true);
			}else {
				newDiscount = formatString(false, null, parameters, true);
			}
			line = line.replace(tagString(tagValue), newDiscount);
		}
		if (tagValue.equals(InvoiceScriptTag.TOTAL_CUR.getCode())) {
			BigDecimal bg = invoiceData.getTotalData().getTotalCur();
			String newTotalCur = "";
			if (bg != null){
				newTotalCur = formatString(false, bg.toString(), parameters, true);
			}else {
				newTotalCur = formatString(false, null, parameters, true);
			}
			line = line.replace(tagString(tagValue), newTotalCur);
		}
		if (tagValue.equals(InvoiceScriptTag.TOTAL.getCode())) {
			BigDecimal bg = invoiceData.getTotalData().getTotal();
			String newTotal = "";
			if (bg != null){
				newTotal = formatString(false, bg.toString(), parameters, true);
			}else {
				newTotal = formatString(false, null, parameters, true);
			}
			line = line.replace(tagString(tagValue), newTotal);
		}
		// TOTAL_1 is not stored; it is derived from the total by calculateTotal1FromTotal, which
		// needs the issue date.
		if (tagValue.equals(InvoiceScriptTag.TOTAL_1.getCode())) {
			BigDecimal bg = calculateTotal1FromTotal(invoiceData.getTotalData().getTotal(), invoiceData.getIssueDate());
			String newTotal = "";
			if (bg != null){
				newTotal = formatString(false, bg.toString(), parameters, true);
			}else {
				newTotal = formatString(false, null, parameters, true);
			}
			line = line.replace(tagString(tagValue), newTotal);
		}
		return line;
	}

	/**
	 * A null issueDate throws NullPointerException, so callers that build InvoiceScriptData
	 * themselves must set the issue date before rendering a TOTAL_1 tag.
	 */
	private BigDecimal calculateTotal1FromTotal(BigDecimal total, LocalDate issueDate) {
		BigDecimal fixedRate = new BigDecimal("7.53450");
		// The choice between dividing and multiplying depends on the invoice's own date, not on
		// the day it is printed. Example: a total of 75.345 gives 10.00 for an invoice dated
		// before the transition date and 567.68... for one dated on or after it.
		if(issueDate.isBefore(getCroatianEURTransitionDate())) {
			return NumberUtils.divide(total, fixedRate);
		}
		return NumberUtils.multiply(total, fixedRate);
	}

	private LocalDate getCroatianEURTransitionDate() {
		return LocalDate.of(2023, 1, 1);
	}

	/**
	 * Appends one row per VAT entry, numbered from 1 and built only from the line's tags in their
	 * order; the VAT, COL and /COL markers are skipped. Text between the tags is not copied into
	 * the rows. Tags are matched by prefix because they carry comma-separated parameters: part 2
	 * is the direction (or the space count for EMPTY), part 3 the width, part 4 the pattern.
	 */
	private void replaceWithVATData(InvoiceScriptData invoiceData, StringBuilder invoiceBuilder, List<String> listTags, String line) {
		int rowNumber = 0;
		for(InvoiceScriptVATData vATData : invoiceData.getvATDataList()) {
			StringBuilder sb = new StringBuilder();
			rowNumber++;
			for(String invoiceScriptTag : listTags){
				if (invoiceScriptTag.equals(InvoiceScriptTag.VAT.getCode()) || invoiceScriptTag.equals(InvoiceScriptTag.COL.getCode()) || invoiceScriptTag.equals(new StringBuilder("/").append(InvoiceScriptTag.COL.getCode()).toString())) {
					continue;	
				}else {
					String[] parameters = new String[5];
					parameters = invoiceScriptTag.split(",");
					// EMPTY pads with the count in part 2; a non-numeric count throws
					// NumberFormatException, which processScript logs and rethrows.
					if(invoiceScriptTag.startsWith(InvoiceScriptTag.EMPTY.getCode())) {
						appendSpaces(sb, Integer.parseInt(parameters[2]));
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.ROW_NUM.getCode())) {
						sb.append(formatString(true, String.valueOf(rowNumber), parameters, true));
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.NETO.getCode())) {
						BigDecimal bg = vATData.getNeto();
						if (bg != null) {
							sb.append(formatString(true, bg.toString(), parameters, true));
						}else {
							sb.append(formatString(true, null, parameters, true));
						}
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.VAT.getCode()) && !invoiceScriptTag.startsWith(InvoiceScriptTag.VAT_AMOUNT.getCode()) && !invoiceScriptTag.startsWith(InvoiceScriptTag.VAT_VALUE.getCode())) {
						BigDecimal bg = vATData.getPercentage();
						if (bg != null) {
							sb.append(formatString(true, bg.toString(), parameters, true));
						}else {
							sb.append(formatString(true, null, parameters, true));
						}
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.VAT_AMOUNT.getCode())) {
						BigDecimal bg = vATData.getAmount();
						if (bg != null) {
							sb.append(formatString(true, bg.toString(), parameters, true));
						}else {
							sb.append(formatString(true, null, parameters, true));
						}
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.VAT_VALUE.getCode())) {
						BigDecimal bg = vATData.getValue();
						if (bg != null) {
							sb.append(formatString(true, bg.toString(), parameters, true));
						}else {
							sb.append(formatString(true, null, parameters, true));
						}
					}
				}
			}
			// VAT rows are appended untrimmed, unlike product rows.
			invoiceBuilder.append(new StringBuilder(sb.toString()).append(NEW_LINE).toString());
		}
	}
	
	/**
	 * Uses the same row scheme as the VAT table, numbered from 1 per payment, and a LINE_FEED tag
	 * inserts a line break inside a row. Payment type and card number are printed as text without
	 * a number pattern, and the amount with one.
	 */
	private void replaceWithPaymentData(InvoiceScriptData invoiceData, StringBuilder invoiceBuilder, List<String> listTags, String line) {
		int rowNumber = 0;
		for(InvoiceScriptPaymentData paymentData : invoiceData.getPaymentDataList()) {
			StringBuilder sb = new StringBuilder();
			rowNumber++;
			for(String invoiceScriptTag : listTags){
				if (invoiceScriptTag.equals(InvoiceScriptTag.PAYMENTS.getCode()) || invoiceScriptTag.equals(InvoiceScriptTag.COL.getCode()) || invoiceScriptTag.equals(new StringBuilder("/").append(InvoiceScriptTag.COL.getCode()).toString())) {
					continue;			

				}else{
					if (invoiceScriptTag.startsWith(InvoiceScriptTag.LINE_FEED.getCode())) {
						sb.append("\n");
					}else {
					String[] parameters = new String[5];
					parameters = invoiceScriptTag.split(",");
					if(invoiceScriptTag.startsWith(InvoiceScriptTag.EMPTY.getCode())) {
						appendSpaces(sb, Integer.parseInt(parameters[2]));
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.ROW_NUM.getCode())) {
						sb.append(formatString(true, String.valueOf(rowNumber), parameters, true));
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.PAYMENT.getCode())) {
						sb.append(formatString(true, paymentData.getPayment(), parameters, false));
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.CARD_NUM.getCode())) {
						sb.append(formatString(true, paymentData.getCardNum(), parameters, false));
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.AMOUNT.getCode())) {
						BigDecimal bg = paymentData.getAmount();
						if (bg != null) {
							sb.append(formatString(true, bg.toString(), parameters, true));
						}else {
							sb.append(formatString(true, null, parameters, true));
						}
					}
				  }
				}
			}
			invoiceBuilder.append(new StringBuilder(sb.toString()).append(NEW_LINE).toString());
		}
	}

	/**
	 * Uses the same row scheme for invoice lines, but trims each finished row before its newline.
	 * Padding at both ends of the row is therefore lost: a left-aligned last column loses its
	 * trailing spaces and a right-aligned first column its leading ones.
	 */
	private void replaceWithProductData(InvoiceScriptData invoiceData, StringBuilder invoiceBuilder, List<String> listTags, String line) {
		int rowNumber = 0;
		for(InvoiceScriptProductData productData : invoiceData.getProductDataList()) {
			StringBuilder sb = new StringBuilder();
			rowNumber++;
			for(String invoiceScriptTag : listTags){
				if (invoiceScriptTag.equals(InvoiceScriptTag.COL.getCode()) || invoiceScriptTag.equals(new StringBuilder("/").append(InvoiceScriptTag.COL.getCode()).toString())) {
					continue;			

				}else{
					if (invoiceScriptTag.startsWith(InvoiceScriptTag.LINE_FEED.getCode())) {
						sb.append("\n");
					}else {
					String[] parameters = new String[5];
					parameters = invoiceScriptTag.split(",");
					if(invoiceScriptTag.startsWith(InvoiceScriptTag.EMPTY.getCode())) {
						appendSpaces(sb, Integer.parseInt(parameters[2]));
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.ROW_NUM.getCode())) {
						sb.append(formatString(true, String.valueOf(rowNumber), parameters, true));
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.PRODUCT.getCode())) {
						sb.append(formatString(true, productData.getProduct(), parameters, false));
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.DISCOUNT.getCode())) {
						BigDecimal bg = productData.getDiscount();
						if (bg != null) {
							sb.append(formatString(true, bg.toString(), parameters, true));
						}else {
							sb.append(formatString(true, null, parameters, true));
						}
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.QUANTITY.getCode())) {
						BigDecimal bg = productData.getQuantity();
						if (bg != null) {
							sb.append(formatString(true, bg.toString(), parameters, true));
						}else {
							sb.append(formatString(true, null, parameters, true));
						}
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.UNIT.getCode())) {
						sb.append(formatString(true, productData.getUnit(), parameters, false));
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.PRICE.getCode())) {
						BigDecimal bg = productData.getPrice();
						if (bg != null) {
							sb.append(formatString(true, bg.toString(), parameters, true));
						}else {
							sb.append(formatString(true, null, parameters, true));
						}
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.TOTAL.getCode())) {
						BigDecimal bg = productData.getTotal();
						if (bg != null) {
							sb.append(formatString(true, bg.toString(), parameters, true));
						}else {
							sb.append(formatString(true, null, parameters, true));
						}
					}else if(invoiceScriptTag.startsWith(InvoiceScriptTag.COMMENT.getCode())) {
						sb.append(formatString(true, productData.getComment(), parameters, false));
					}
				  }
				}
			}
			invoiceBuilder.append(new StringBuilder(sb.toString().trim()).append(NEW_LINE).toString());
		}
	}
	
	/**
	 * Pads a value to a fixed width with String.format, using %-Ns when the direction is L and
	 * right-aligned %Ns otherwise. Column tags read direction, width and pattern from parts 2, 3
	 * and 4, and other tags from parts 1, 2 and 3. In the non-column case part 3 is always read,
	 * so those tags need four parts. Example: direction R, width 10, pattern #,##0.00 and value
	 * 1234.5 give "  1,234.50" in a comma-grouping locale. A null value gives width spaces.
	 */
	private String formatString(boolean isInCol, String strToFormat, String[] parameters, boolean hasPattern) {
		String direction = null;
		String numChars = null;
		String pattern = null;
		if (isInCol) {
			direction = parameters[2];
			numChars = parameters[3];
			if(hasPattern) {
				pattern = parameters[4];
			}
		}else {
			direction = parameters[1];
			numChars = parameters[2];
			pattern  =  parameters[3];
			if(hasPattern) {
				pattern = parameters[3];
			}
		}
		String formatPattern = "%";
		if(direction.equals("L")) {
			formatPattern = new StringBuilder(formatPattern).append("-").toString();
		}
		
		formatPattern = new StringBuilder(formatPattern).append(numChars).append("s").toString();
		if (strToFormat != null){
			if(hasPattern) {
				// Numeric values arrive as BigDecimal.toString() text and are parsed back, so a
				// non-numeric value with hasPattern set throws NumberFormatException.
				strToFormat = formatValue(pattern, new BigDecimal(strToFormat));
			}
			// Truncation comes before padding, so a non-blank result is never wider than the
			// width: width 5 turns "1,234.50" into "1,234".
			strToFormat = truncate(strToFormat, Integer.parseInt(numChars));
			return String.format(formatPattern, strToFormat);
		}
		return String.format(formatPattern, " ");		
	}

	/**
	 * Substitutes every recognised tag on the line and counts the tags whose value is null; when
	 * all of them were null the whole line is dropped. Unrecognised tags stay in the text and do
	 * not count as blank, so a line containing one is never dropped. Company tags read
	 * getCompanyData() directly, so company data must be present when they appear.
	 */
	private String replaceWithCommonData(InvoiceScriptData invoiceData, List<String> listTags, String line) {
     	int numberOfBlanks = 0;
		for (String invoiceScriptTag : listTags){
			if (invoiceScriptTag.equals(InvoiceScriptTag.COMPANY_NAME.getCode())) {
				numberOfBlanks += (invoiceData.getCompanyData().getName() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COMPANY_NAME.getCode()), invoiceData.getCompanyData().getName(), line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.COMPANY_ADDRESS.getCode())) {
				numberOfBlanks += (invoiceData.getCompanyData().getAddress() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COMPANY_ADDRESS.getCode()), invoiceData.getCompanyData().getAddress(), line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.COMPANY_CITY.getCode())) {
				numberOfBlanks += (invoiceData.getCompanyData().getCity() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COMPANY_CITY.getCode()), invoiceData.getCompanyData().getCity(), line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.COMPANY_TAX_ID.getCode())) {
				numberOfBlanks += (invoiceData.getCompanyData().getTaxId() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COMPANY_TAX_ID.getCode()), invoiceData.getCompanyData().getTaxId(), line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.COMPANY_PHONE.getCode())) {
				numberOfBlanks += (invoiceData.getCompanyData().getPhone() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COMPANY_PHONE.getCode()), invoiceData.getCompanyData().getPhone(), line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.COMPANY_POST.getCode())) {
				numberOfBlanks += (invoiceData.getCompanyData().getPost() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COMPANY_POST.getCode()), invoiceData.getCompanyData().getPost(), line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.COMPANY_STATE.getCode())) {
				numberOfBlanks += (invoiceData.getCompanyData().getState() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COMPANY_STATE.getCode()), invoiceData.getCompanyData().getState(), line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.VESSEL_NAME.getCode())) {
				numberOfBlanks += (invoiceData.getBoatData().getName() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.VESSEL_NAME.getCode()), invoiceData.getBoatData().getName(), line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.VESSEL_REGISTRATION_NUMBER.getCode())) {
				numberOfBlanks += (invoiceData.getBoatData().getRegistrationNumber() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.VESSEL_REGISTRATION_NUMBER.getCode()), invoiceData.getBoatData().getRegistrationNumber(), line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.INVOICE_NUM.getCode())) {
				numberOfBlanks += (invoiceData.getInvoiceNumber() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.INVOICE_NUM.getCode()), invoiceData.getInvoiceNumber(), line);
			}
			// DATE and TIME both format getInvoiceDate(), and DateTimeFormatter.format never
			// returns null, so these two tags never count as blank.
			DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(DEFAULT_DATE_FORMAT);
			DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern(DEFAULT_TIME_FORMAT);
			if (invoiceScriptTag.equals(InvoiceScriptTag.DATE.getCode())) {
				String dateStr = dateFormatter.format(invoiceData.getInvoiceDate());
				numberOfBlanks += (dateStr == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.DATE.getCode()), dateStr, line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.TIME.getCode())) {
				String timeStr = timeFormatter.format(invoiceData.getInvoiceDate());
				numberOfBlanks += (timeStr == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.TIME.getCode()), timeStr, line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.CASHIER_NAME.getCode())) {
				numberOfBlanks += (invoiceData.getCashierName() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.CASHIER_NAME.getCode()), invoiceData.getCashierName(), line);
			}
			// A null copy number removes the tag and counts as blank.
			if (invoiceScriptTag.equals(InvoiceScriptTag.INVOICE_COPY_NUMBER.getCode())) {
				numberOfBlanks += (invoiceData.getInvoiceCopyNumber() == null) ? 1 : 0;
				String invoiceCopyNumber = Objects.isNull(invoiceData.getInvoiceCopyNumber()) ? null : invoiceData.getInvoiceCopyNumber().toString();
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.INVOICE_COPY_NUMBER.getCode()), invoiceCopyNumber, line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.MARINA_LOCATION_NAME.getCode())) {
				numberOfBlanks += (invoiceData.getMarinaLocationName() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.MARINA_LOCATION_NAME.getCode()), invoiceData.getMarinaLocationName(), line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.WAREHOUSE_NAME.getCode())) {
				numberOfBlanks += (invoiceData.getWarehouseName() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.WAREHOUSE_NAME.getCode()), invoiceData.getWarehouseName(), line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.EOR.getCode())) {
				numberOfBlanks += (invoiceData.getEor() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.EOR.getCode()), invoiceData.getEor(), line);
			}
			if (invoiceScriptTag.equals(InvoiceScriptTag.ZOI.getCode())) {
				numberOfBlanks += (invoiceData.getZoi() == null) ? 1 : 0;
				line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.ZOI.getCode()), invoiceData.getZoi(), line);
			}
		}
		// Example: a line with VESSEL_NAME and VESSEL_REGISTRATION_NUMBER where both vessel fields
		// are null has 2 blanks out of 2 tags and is skipped. If either field is set, the other
		// tag is simply removed.
		if (numberOfBlanks == listTags.size()) {
			line = SKIP_LINE;
		}
		return line;
	}

	/**
	 * Customer lines begin with the COSTUMER_DATA marker. The marker alone prints an empty line.
	 * Otherwise the marker is removed, each field tag is substituted, and the line is dropped when
	 * every tag other than the marker was null; that count assumes exactly one marker per line.
	 */
	private String replaceWithCostumerData(InvoiceScriptData invoiceData, List<String> listTags, String line) {
		int numberOfBlanks = 0;
		if (listTags.size() == 1) {
			return "";
		} else {
			for (String invoiceScriptTag : listTags){
				if (invoiceScriptTag.equals(InvoiceScriptTag.COSTUMER_DATA.getCode())) {
					line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COSTUMER_DATA.getCode()), "", line);
				}
				if (invoiceScriptTag.equals(InvoiceScriptTag.COSTUMER_NAME.getCode())) {
					numberOfBlanks += (invoiceData.getCustumerData().getName() == null) ? 1 : 0;
					line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COSTUMER_NAME.getCode()), invoiceData.getCustumerData().getName(), line);
				}
				if (invoiceScriptTag.equals(InvoiceScriptTag.COSTUMER_SURNAME.getCode())) {
					numberOfBlanks += (invoiceData.getCustumerData().getSurname() == null) ? 1 : 0;
					line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COSTUMER_SURNAME.getCode()), invoiceData.getCustumerData().getSurname(), line);
				}
				if (invoiceScriptTag.equals(InvoiceScriptTag.COSTUMER_STREET.getCode())) {
					numberOfBlanks += (invoiceData.getCustumerData().getStreet() == null) ? 1 : 0;
					line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COSTUMER_STREET.getCode()), invoiceData.getCustumerData().getStreet(), line);
				}
				if (invoiceScriptTag.equals(InvoiceScriptTag.COSTUMER_POSTAL_NUM.getCode())) {
					numberOfBlanks += (invoiceData.getCustumerData().getPostalNum() == null) ? 1 : 0;
					line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COSTUMER_POSTAL_NUM.getCode()), invoiceData.getCustumerData().getPostalNum(), line);
				}
				if (invoiceScriptTag.equals(InvoiceScriptTag.COSTUMER_CITY.getCode())) {
					numberOfBlanks += (invoiceData.getCustumerData().getCity() == null) ? 1 : 0;
					line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COSTUMER_CITY.getCode()), invoiceData.getCustumerData().getCity(), line);
				}
				if (invoiceScriptTag.equals(InvoiceScriptTag.COSTUMER_TAX_NUM.getCode())) {
					numberOfBlanks += (invoiceData.getCustumerData().getTaxNum() == null) ? 1 : 0;
					line = replaceTagWithStringInLine(tagString(InvoiceScriptTag.COSTUMER_TAX_NUM.getCode()), invoiceData.getCustumerData().getTaxNum(), line);
				}
			}
			if (numberOfBlanks == listTags.size() - 1) {
				line = SKIP_LINE;
			}
			return line;
		}
	}

	/**
	 * A non-null value replaces every occurrence of the tag and trims the whole line, which
	 * removes any indentation the template gave it. A null value only deletes the tag and leaves
	 * the spacing as it was.
	 */
	private String replaceTagWithStringInLine(String InvoiceScriptTag, String stringToReplace, String line) {
		if (stringToReplace != null) {
			return line.replace(InvoiceScriptTag, stringToReplace).trim();
		} else {
			return line.replace(InvoiceScriptTag, "");
		}
	}

	/**
	 * A zero or negative count appends nothing.
	 */
	private void appendSpaces(StringBuilder sb, int numberOfSpaces) {
		for(int i = 0; i < numberOfSpaces; i++) {
			sb.append(" ");
		}		
	}

	/**
	 * Rebuilds the literal |code| text as it appears in the template, for use with String.replace.
	 */
	private String tagString(String noTaggedString) {
		return new StringBuilder("|").append(noTaggedString).append("|").toString();
	}
	
	/**
	 * DecimalFormat takes its symbols from the default locale, so separators in the output follow
	 * the server's locale.
	 */
	private String formatValue(String pattern, BigDecimal value) {
		DecimalFormat myFormatter = new DecimalFormat(pattern);
		return myFormatter.format(value);
	}
	
	/**
	 * Blank or short values are returned unchanged; only longer non-blank values are cut to their
	 * first length characters.
	 */
	private String truncate(String value, int length) {
		if (!StringUtils.isBlank(value) && value.length() > length) {
		    value = value.substring(0, length);
		}
		return value;
	}

	/**
	 * Loads the invoice data by id, then renders it with the given template.
	 */
	@Override
	public String getInvoiceFromRacunSkripte(MarinaProxy marinaProxy, RacunSkripte racunSkripte, Long idSaldkont) throws CheckException {
		return getInvoiceFromRacunSkripte(marinaProxy, racunSkripte, getInvoiceScriptDataFromInvoice(marinaProxy, idSaldkont));
	}

	/**
	 * Uses the template stored under the ANDROID script code and throws a CheckException when that
	 * template does not exist.
	 */
	@Override
	public String getInvoiceFromMobileRacunSkripte(MarinaProxy marinaProxy, Long idSaldkont) throws CheckException {
		RacunSkripte mobileScript = utilsEJB.findEntity(RacunSkripte.class, NnracunSkripte.NnracunSkripteType.ANDROID.getCode());
		if(mobileScript == null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("TEMPLATE_NS")));
		}
		return getInvoiceFromRacunSkripte(marinaProxy, mobileScript, idSaldkont);
	}

	/**
	 * Assembles everything a template can reference from the invoice and its related records. The
	 * invoice must exist or a CheckException is thrown. A missing location, warehouse or fiscal
	 * record leaves the fields that come from it null.
	 */
	@Override
	public InvoiceScriptData getInvoiceScriptDataFromInvoice(MarinaProxy marinaProxy, Long idSaldkont) throws CheckException {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(saldkont == null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("INVOICE_NS")));
		}

		Nnlocation marinaLocation = utilsEJB.findEntity(Nnlocation.class, saldkont.getNnlocationId());
		// The warehouse comes from the current session's proxy, not from the invoice.
		SLokacije warehouse = utilsEJB.findEntity(SLokacije.class, marinaProxy.getWarehouseId());
		SaldkontFisc saldkontFisc = fiscalizationEJB.getSaldkontFiscByIdSaldkont(saldkont.getIdSaldkont());
		// Example: kopija 2 prints as the translated COPY_NS text, a space and 2. Without a kopija
		// the field stays null, so the INVOICE_COPY_NUMBER tag comes out blank.
		String invoiceCopyNumber = Objects.isNull(saldkont.getKopija()) ?
				null : new StringBuilder(String.valueOf(marinaProxy.getTranslation("COPY_NS"))).append(" ").append(saldkont.getKopija().toString()).toString();
		InvoiceScriptData invoiceData = new InvoiceScriptData(getInvoiceScriptCompanyData(), getInvoiceNumberForInvoiceScript(saldkont, saldkontFisc),
				utilsEJB.getCurrentDBLocalDateTime(), saldkont.getUserKreiranja(), Objects.isNull(marinaLocation) ? null : marinaLocation.getOpis(),
				Objects.isNull(warehouse) ? null : warehouse.getNaziv(), getInvoiceScriptCustomerData(saldkont.getIdKupca()),
				getInvoiceScriptBoatData(saldkont.getIdPlovila()), getInvoiceScriptProductDataList(idSaldkont),
				getInvoiceScriptTotalData(saldkont), getInvoiceScriptPaymentDataList(saldkont), getInvoiceScriptVATDataList(saldkont),
				saldkontFisc == null ? null : saldkontFisc.getGovernmentCode(), saldkontFisc == null ? null : saldkontFisc.getGovernment(),
				invoiceCopyNumber, null);
		// Set after construction; calculateTotal1FromTotal reads it for TOTAL_1 tags.
		invoiceData.setIssueDate(DateUtils.convertDateToLocalDate(saldkont.getDatum()));
		return invoiceData;
	}

	/**
	 * Without fiscalization the invoice's own number is printed. With any other type the fiscal
	 * record's number is used, or null when no fiscal record exists.
	 */
	private String getInvoiceNumberForInvoiceScript(Saldkont saldkont, SaldkontFisc saldkontFisc) {
		FiscalizationType fiscalizationType = FiscalizationType.fromString(settingsEJB.getFiscalizationType(false));
		if(fiscalizationType == FiscalizationType.NONE) {
			return saldkont.getNRacuna();
		}
		return saldkontFisc == null ? null : saldkontFisc.getStevilka();
	}

	/**
	 * Uses the first company record, or null when none exists.
	 */
	private InvoiceScriptCompanyData getInvoiceScriptCompanyData() {
		Nnfirma company = companyEJB.getFirstCompany();
		if(company != null) {
			return new InvoiceScriptCompanyData(company.getFirma(), company.getNaslov(), company.getMesto(), company.getDavcnaStevilka(),
					company.getTelefon(), company.getPosta(), company.getState());
		}
		return null;
	}

	/**
	 * Returns null when the customer is not found, which makes processTags drop customer lines.
	 * The country is looked up by the customer's country code and stays null if that lookup finds
	 * nothing.
	 */
	private InvoiceScriptCostumerData getInvoiceScriptCustomerData(Long idKupca) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		if(kupci != null) {
			Nndrzave nndrzave = utilsEJB.findEntity(Nndrzave.class, kupci.getNdrzava());
			return new InvoiceScriptCostumerData(kupci.getIme(), kupci.getPriimek(), kupci.getNaslov(), kupci.getPosta(),
					kupci.getMesto(), nndrzave == null ? null : nndrzave.getOpis(), kupci.getDavcnaStevilka());
		}
		return null;
	}

	/**
	 * A missing vessel yields an empty data object rather than null, so vessel tags can still be
	 * read and come out blank.
	 */
	private InvoiceScriptBoatData getInvoiceScriptBoatData(Long idPlovila) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(Objects.isNull(plovila)) {
			return new InvoiceScriptBoatData();
		}
		return new InvoiceScriptBoatData(plovila.getIme(), plovila.getRegistrskaN());
	}

	/**
	 * Builds one product row per invoice line from the view and derives the unit price as amount
	 * divided by quantity. Example: amount 30 and quantity 3 give a price of 10, at the scale
	 * CommonUtils.divide uses.
	 */
	private List<InvoiceScriptProductData> getInvoiceScriptProductDataList(Long idSaldkont) {
		List<InvoiceScriptProductData> productDataList = new ArrayList<InvoiceScriptProductData>();
		List<VRacunData> racunDataList = invoiceDataEJB.getVRacunDataByIdSaldkont(idSaldkont);
		for (VRacunData racunData : racunDataList) {
			BigDecimal price = CommonUtils.divide(racunData.getZnesek(), racunData.getKolicina());
			InvoiceScriptProductData productData = new InvoiceScriptProductData(racunData.getTitle(), racunData.getPopust(), racunData.getKolicina(),
					racunData.getUnitDescription(), price, racunData.getZnesek(), racunData.getKomentar());
			productDataList.add(productData);
		}
		return productDataList;
	}

	/**
	 * The invoice amount fills two of the total's values, with the invoice discount as the third.
	 */
	private InvoiceScriptTotalData getInvoiceScriptTotalData(Saldkont saldkont) {
		return new InvoiceScriptTotalData(saldkont.getZnesek(), saldkont.getZnesek(), saldkont.getPopust());
	}

	/**
	 * Finds payments through the invoice's exchange id. When none are found it returns an empty
	 * list, so a payment table prints no rows. The card description is used when the card record
	 * exists, otherwise the raw card id.
	 */
	private List<InvoiceScriptPaymentData> getInvoiceScriptPaymentDataList(Saldkont saldkont) {
		List<InvoiceScriptPaymentData> paymentDataList = new ArrayList<>();
		List<Money> moneyList = moneyEJB.getMoneyByIdMenjave(saldkont.getIdExchange());
		if(Utils.isNullOrEmpty(moneyList)) {
			return paymentDataList;
		}
		for (Money money : moneyList) {
			Nncard nncard = utilsEJB.findEntity(Nncard.class, money.getIdCards());
			InvoiceScriptPaymentData paymentData = new InvoiceScriptPaymentData(
					nncard == null ? money.getIdCards() : nncard.getOpis(), money.getNKartice(), money.getZnesek());
			paymentDataList.add(paymentData);
		}
		return paymentDataList;
	}

	/**
	 * Builds a single VAT row from the invoice totals: net is the amount minus the tax, and the
	 * rate is the tax divided by net, times one hundred. Example: amount 122 and tax 22 give net
	 * 100 and a rate of 22.
	 */
	private List<InvoiceScriptVATData> getInvoiceScriptVATDataList(Saldkont saldkont) {
		List<InvoiceScriptVATData> vatDataList = new ArrayList<InvoiceScriptVATData>();
		BigDecimal neto = NumberUtils.subtract(saldkont.getZnesek(), saldkont.getDavekNaStoritve());
		BigDecimal vatPercentage = NumberUtils.multiply(CommonUtils.divide(saldkont.getDavekNaStoritve(), neto), Const.ONE_HUNDRED);
		InvoiceScriptVATData VATData = new InvoiceScriptVATData(vatPercentage, saldkont.getZnesek(), neto, saldkont.getDavekNaStoritve());
		vatDataList.add(VATData);
		return vatDataList;
	}
}
