/*
 * Turns a settlement export into SettlementTransaction records, from either a raw CSV byte array
 * or a ZIP holding an export-settlement-*.csv entry. Both entry points clear the shared
 * transactions list, run parseCsv, and return that same list object, so a later call empties a
 * list returned earlier. parseCsv treats the first line as the header, splits every line with
 * parseLine, and builds one record per data row through addRecord, which looks up each column by
 * header name. When a ZIP has no matching entry, the bytes are read as an XML mwResponse and the
 * outcome is always an IrmException.
 */
package si.galsavo.mm.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.exceptions.IrmException;

public class SettlementTransactionsFileHandler {

	private static final String DATE_FORMAT = "dd/MM/yyyy";
	private static final String TIME_FORMAT = "HH:mm:ss";

	public static final String FILE_NAME_PREFIX = "export-settlement-";
	public static final String FILE_NAME_SUFFIX = ".csv";

	/**
	 * One CSV data row; numeric fields are null when their cell is empty, as are the three date
	 * fields.
	 */
	public static class SettlementTransaction {
		public String merchantIdNo;
		public String transactionId;
		public String status;
		public BigDecimal amount;
		public BigDecimal fee;
		public BigDecimal settlementAmount;
		public String currency;
		public String product;
		public LocalDate createdDate;
		public LocalTime createdTime;
		public LocalDate processedDate;
		public LocalTime processedTime;
		public LocalDate settledDate;
		public String paymentName;
		public String paymentSource;
		public String customerName;
		public String customerCountry;
		public String customerState;
		public String customerCity;
		public String customerAddress;
		public String customerPostcode;
		public String providerReference;
		public String custom1;
		public String custom2;

		/**
		 * Status and source checks ignore case, so "APPROVED" and "Approved" both match.
		 */
		public boolean isApproved() {
			if (status != null && status.toLowerCase().equals("approved")) {
				return true;
			}
			return false;
		}

		public boolean isBpay() {
			if (paymentSource != null && paymentSource.toLowerCase().equals("bpay")) {
				return true;
			}
			return false;
		}
		/**
		 * Both "eft" and "npp" sources count as EFT.
		 */
		public boolean isEft() {
			if (paymentSource != null &&
					(paymentSource.toLowerCase().equals("eft") ||
					paymentSource.toLowerCase().equals("npp"))) {
				return true;
			}
			return false;
		}

		/**
		 * Renders the record as JSON, and falls back to Object's default text if Jackson fails to
		 * serialize it.
		 */
		@Override
		public String toString() {
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				return objectMapper.writeValueAsString(this);
			} catch (Exception e) {
				return super.toString();
			}
		}
	}

	/**
	 * JAXB target for the XML error body; its public fields receive the response code and message.
	 */
	@XmlRootElement(name = "mwResponse")
	private static class MWResponse {
		public int responseCode;
		public String responseMessage;
	}

	private List<SettlementTransaction> transactions;
	/**
	 * Built once per handler and reused for every amount cell.
	 */
	private DecimalFormat decimalFormat;

	public SettlementTransactionsFileHandler() {
		transactions = new ArrayList<>();

		decimalFormat = initDecimalFormat();
	}

	/**
	 * Fixes '.' as the decimal separator whatever the default locale is, and setParseBigDecimal
	 * makes parse return a BigDecimal, so "12.50" becomes 12.50 without a double rounding step.
	 */
	private DecimalFormat initDecimalFormat() {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(',');
		DecimalFormat df = new DecimalFormat("0.00", symbols);
		df.setParseBigDecimal(true);
		return df;
	}

	public List<SettlementTransaction> parse(byte[] csv) throws Exception {
		transactions.clear();
		try (InputStream csvStream = new ByteArrayInputStream(csv)) {
			parseCsv(csvStream);
			return transactions;
		}
	}

	public List<SettlementTransaction> decompressAndParse(byte[] file) throws Exception {
		transactions.clear();

		boolean zipFound = false;
		// Entry names are lower-cased before the checks, so "Export-Settlement-1.CSV" also
		// matches.
		try (InputStream fin = new ByteArrayInputStream(file); ZipInputStream zin = new ZipInputStream(fin)) {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				String name = entry.getName().toLowerCase();
				if (!name.startsWith(FILE_NAME_PREFIX) || !name.endsWith(FILE_NAME_SUFFIX)) {
					continue;
				}
				zipFound = true;
				try (InputStream csvStream = new BufferedInputStream(zin)) {
					parseCsv(csvStream);
				}
				// Only the first matching entry is parsed; closing csvStream also closes zin
				break;
			}
		}
		if (!zipFound) {
			// There is some problem with getSettlement. Probably an error response in XML format.
			checkXmlResponse(file);
		}
		return transactions;
	}

	/**
	 * Reaching the last statement means the XML parsed, so this method ends in an exception on
	 * every path. DOCTYPE declarations are rejected and entity expansion is off before parsing.
	 */
	private void checkXmlResponse(byte[] data) throws IrmException {
		Document doc;
		MWResponse response;
		try {
			DocumentBuilderFactory daf = DocumentBuilderFactory.newInstance();
			daf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			daf.setXIncludeAware(false);
			daf.setExpandEntityReferences(false);
			DocumentBuilder db = daf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(data));
			JAXBContext context = JAXBContext.newInstance(MWResponse.class);
			response = (MWResponse) context.createUnmarshaller().unmarshal(doc);
		} catch (Exception e) {
			throw new IrmException("Error handling getSettlement response.", e);
		}
		throw new IrmException("getSettlement error: " + response.responseCode + " - " +
				response.responseMessage);
	}

	/**
	 * Each raw line is logged before it is split. An empty input leaves the list empty, and a
	 * header-only input adds no records.
	 */
	private void parseCsv(InputStream csvStream) throws ParseException {
		try (Scanner scanner = new Scanner(csvStream)) {
			boolean isHeader = true;
			List<String> columns = new ArrayList<>();
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				Logger.log(line);
				String[] values = parseLine(line);
				if (isHeader) {
					initColumns(values, columns);
					isHeader = false;
					continue;
				}
				addRecord(columns, values);
			}
		}
	}

	/**
	 * Splits on commas outside double quotes and keeps the quotes in the pieces: a,"b,c",d gives
	 * a, "b,c" and d. An empty line gives one empty value.
	 */
	private String[] parseLine(String line) {
		List<String> result = new ArrayList<>();
		boolean insideQuotes = false;
		int start = 0;
		for (int i = 0; i < line.length(); i++) {
			if (line.charAt(i) == ',' && !insideQuotes) {
				result.add(line.substring(start, i));
				start = i + 1;
			} else if (line.charAt(i) == '"') {
				insideQuotes = !insideQuotes;
			}
		}
		result.add(line.substring(start));
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Every named column must exist in the header; otherwise indexOf returns -1 and the array
	 * access throws. A row with fewer cells than the header also throws.
	 */
	private void addRecord(List<String> columns, String[] values) throws ParseException {
		SettlementTransaction transaction = new SettlementTransaction();
		transaction.merchantIdNo = getValue("Merchant ID", columns, values);
		transaction.transactionId = getValue("Transaction ID", columns, values);
		transaction.status = getValue("Status", columns, values);
		transaction.amount = toBigDecimal(getValue("Amount", columns, values));
		transaction.fee = toBigDecimal(getValue("Fee", columns, values));
		transaction.settlementAmount = toBigDecimal(getValue("Settlement Amount", columns, values));
		transaction.currency = getValue("Currency", columns, values);
		transaction.product = getValue("Product", columns, values);
		transaction.createdDate = toLocalDate(getValue("Created Date", columns, values), DATE_FORMAT);
		transaction.createdTime = toLocalTime(getValue("Created Time", columns, values), TIME_FORMAT);
		transaction.processedDate = toLocalDate(getValue("Processed Date", columns, values),
				DATE_FORMAT);
		transaction.processedTime = toLocalTime(getValue("Processed Time", columns, values),
				TIME_FORMAT);
		transaction.settledDate = toLocalDate(getValue("Settled Date", columns, values), DATE_FORMAT);
		transaction.paymentName = getValue("Payment Name", columns, values);
		transaction.paymentSource = getValue("Payment Source", columns, values);
		transaction.customerName = getValue("Customer Name", columns, values);
		transaction.customerCountry = getValue("Customer Country", columns, values);
		transaction.customerState = getValue("Customer State", columns, values);
		transaction.customerCity = getValue("Customer City", columns, values);
		transaction.customerAddress = getValue("Customer Address", columns, values);
		transaction.customerPostcode = getValue("Customer Postcode", columns, values);
		transaction.providerReference = getValue("Provider Reference", columns, values);
		transaction.custom1 = getValue("custom1", columns, values);
		transaction.custom2 = getValue("custom2", columns, values);
		transactions.add(transaction);
	}

	private BigDecimal toBigDecimal(String value) throws ParseException {
		return value.isEmpty() ? null : (BigDecimal) decimalFormat.parse(value);
	}

	/**
	 * An empty cell becomes null; other text must match dd/MM/yyyy, e.g. 05/03/2024.
	 */
	private LocalDate toLocalDate(String value, String format) {
		return value.isEmpty() ? null : LocalDate.parse(value, DateTimeFormatter.ofPattern(format));
	}

	/**
	 * Unlike toLocalDate there is no empty check, so an empty time cell reaches LocalTime.parse
	 * and throws DateTimeParseException.
	 */
	private LocalTime toLocalTime(String value, String format) {
		return LocalTime.parse(value, DateTimeFormatter.ofPattern(format));
	}

	/**
	 * The header was lower-cased, so lower-casing colName makes the match case-insensitive:
	 * "Merchant ID" finds "merchant id". One leading and one trailing quote are removed, turning
	 * "b,c" into b,c.
	 */
	private String getValue(String colName, List<String> columns, String[] values) {
		return values[columns.indexOf(colName.toLowerCase())].replaceAll("^\"|\"$", "");
	}

	/**
	 * Quote stripping and lower-casing here mirror getValue so that header names and lookups
	 * agree.
	 */
	private void initColumns(String[] values, List<String> columns) {
		columns.clear();
		for (String col : values) {
			columns.add(col.toLowerCase().replaceAll("^\"|\"$", ""));
		}
	}
}
