/*
 * Turns an EFT transaction CSV, given as raw bytes or as the eft.csv entry inside a zip stream,
 * into a list of EftTransaction records. The first line is the header, which is lowercased and
 * unquoted into a column list. Each later line is split on commas and its fields are looked up by
 * column name, then converted to dates, times and decimals. A row that fails conversion is logged
 * and skipped, and the rest of the file is still read. Results go into the handler's own list,
 * which each parse call clears first and then returns directly, so one instance serves one parse
 * at a time and a later call overwrites an earlier result.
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

import si.galsavo.common.enums.LogSeverity;
import si.galsavo.common.utils.Logger;

public class EftTransactionsFileHandler {

	/**
	 * Day and month must be two digits, separated by slashes, with a four-digit year.
	 */
	private static final String DATE_FORMAT = "dd/MM/yyyy";
	/**
	 * 24-hour clock with seconds; a value without seconds fails to parse and drops the row.
	 */
	private static final String TIME_FORMAT = "HH:mm:ss";
	
	public static final String EFT_FILE_NAME = "eft.csv";
	
	/**
	 * Plain mutable holder for one CSV row; dates and times are parsed objects, amount and fee are
	 * BigDecimal, and every other field is the unquoted text.
	 */
	public static class EftTransaction {
		
		public String merchantId;
		public LocalDate processedDate;
		public LocalTime processedTime;
		public LocalDate settledDate;
		public String transactionId;
		public String paymentSource;
		public BigDecimal amount;
		public String currency;
		public String status;
		public BigDecimal fee;
		public String incomingBsb;
		public String incomingAccountNumber;
		public String customerAccountName;
		public String customerBsb;
		public String customerAccountNumber;
		public String customerAccountReference;
		public String customerBank;
		public String payId;
		public String customerDescription;
		
		/**
		 * Renders the record as JSON from its public fields; if serialization throws, it falls
		 * back to the default Object representation.
		 */
		@Override
		public String toString() {
			ObjectMapper objectMapper = new ObjectMapper();
			
			try {
				return objectMapper.writeValueAsString(this);
			} catch(Exception e) {}
			
			return super.toString();
		}
	}
	
	/**
	 * Shared by every parse call and returned as is, never copied.
	 */
	private List<EftTransaction> transactions;
	
	private DecimalFormat decimalFormat;
	
	public EftTransactionsFileHandler() {
		transactions = new ArrayList<>();
		decimalFormat = initDecimalFormat();
	}
	
	/**
	 * Fixes '.' as the decimal separator whatever the default locale is, and parses to BigDecimal
	 * so "12.50" becomes 12.50 without a detour through double.
	 */
	private DecimalFormat initDecimalFormat() {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(',');
		
		DecimalFormat df = new DecimalFormat("0.00", symbols);
		df.setParseBigDecimal(true);
		
		return df;
	}
	
	public List<EftTransaction> parse(byte[] csv) throws Exception {
		// The list is cleared before parsing, so transactions from an earlier call are lost even
		// if this input has no rows.
		transactions.clear();
		try (InputStream csvStream = new ByteArrayInputStream(csv)) {
			parseCsv(csvStream);
		}
		
		return transactions;
	}
	
	public List<EftTransaction> decompressAndParse(InputStream inputStream) throws Exception {
		transactions.clear();
		
		try (ZipInputStream zin = new ZipInputStream(inputStream)) {
			ZipEntry entry;
			
			while ((entry = zin.getNextEntry()) != null) {
				// The entry name is lowercased and compared in full, so "EFT.CSV" matches but an
				// entry inside a folder such as "data/eft.csv" does not; if no entry matches, the
				// returned list is empty.
				if (!entry.getName().toLowerCase().equals(EFT_FILE_NAME)) {
					continue;
				}
				
				try (InputStream csvStream = new BufferedInputStream(zin)) {
					parseCsv(csvStream);
				}
				// closing the CSV stream also closes the zip stream, so only the first match is read
				break;
			}
		}
		
		return transactions;
	}
	
	private void parseCsv(InputStream csvStream) {
		try (Scanner scanner = new Scanner(csvStream)) {
			List<String> columns = new ArrayList<>();
			
			boolean header = true;
			
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				Logger.log(line);
				// The -1 limit keeps trailing empty fields, so "a,b," gives three values; quotes
				// are not parsed, so a field must not contain a comma.
				String[] values = line.split(",", -1);
				
				// Only the very first line is the header; a header-only file yields an empty list.
				if (header) {
					initColumns(values, columns);
					header = false;
					continue;
				}
				
				// Any exception from one row (bad date, empty amount, too few fields) is logged
				// with the raw line and the row is skipped.
				try {
					addRecord(columns, values);
				} catch (Exception e1) {
					Logger.log(LogSeverity.ERROR, e1.getMessage());
					Logger.log(LogSeverity.ERROR, line);
					Logger.log(e1);
				}
			}
		}
	}
	
	/**
	 * A required column missing from the header gives index -1, and the row fails. Only Pay ID
	 * and Customer Description fall back to "" when absent.
	 */
	private void addRecord(List<String> columns, String[] values) throws ParseException {
		EftTransaction transaction = new EftTransaction();
		transaction.merchantId = getValue("Merchant ID", columns, values);
		transaction.processedDate = toLocalDate(getValue("Processed Date", columns, values), DATE_FORMAT);
		transaction.processedTime = toLocalTime(getValue("Processed Time", columns, values), TIME_FORMAT);
		transaction.settledDate = toLocalDate(getValue("Settled Date", columns, values), DATE_FORMAT);
		transaction.transactionId = getValue("Transaction ID", columns, values);
		transaction.paymentSource = getValue("Payment Source", columns, values);
		transaction.amount = toBigDecimal(getValue("Amount", columns, values));
		transaction.currency = getValue("Currency", columns, values);
		transaction.status = getValue("Status", columns, values);
		transaction.fee = toBigDecimal(getValue("Fee", columns, values));
		transaction.incomingBsb = getValue("Incoming BSB", columns, values);
		transaction.incomingAccountNumber = getValue("Incoming Account Number", columns, values);
		transaction.customerAccountName = getValue("Customer Account Name", columns, values);
		transaction.customerBsb = getValue("Customer BSB", columns, values);
		transaction.customerAccountNumber = getValue("Customer Account Number", columns, values);
		transaction.customerAccountReference = getValue("Customer Account Reference", columns, values);
		transaction.customerBank = getValue("Customer Bank", columns, values);
		transaction.payId = getValue("Pay ID", columns, values, "");
		transaction.customerDescription = getValue("Customer Description", columns, values, "");
		
		transactions.add(transaction);
	}
	
	/**
	 * An empty string throws ParseException, so a row with a blank Amount or Fee is dropped.
	 */
	private BigDecimal toBigDecimal(String value) throws ParseException {
		return (BigDecimal) decimalFormat.parse(value);
	}
	
	private LocalDate toLocalDate(String value, String format) {
		return LocalDate.parse(value, DateTimeFormatter.ofPattern(format));
	}
	
	private LocalTime toLocalTime(String value, String format) {
		return LocalTime.parse(value, DateTimeFormatter.ofPattern(format));
	}
	
	private String getValue(String colName, List<String> columns, String[] values) {
		// The name is lowercased to match initColumns; the regex removes at most one quote from
		// each end, so "\"ABC\"" becomes ABC and an inner quote stays.
		return values[columns.indexOf(colName.toLowerCase())].replaceAll("^\"|\"$", "");
	}
	
	private String getValue(String colName, List<String> columns, String[] values, String defaultValue) {
		String value;
		
		try {
			// A missing column gives indexOf -1 and a short row gives an index past its end; both
			// throw ArrayIndexOutOfBoundsException and yield the default, for example no "pay id"
			// header gives "".
			value = values[columns.indexOf(colName.toLowerCase())].replaceAll("^\"|\"$", "");
		} catch (ArrayIndexOutOfBoundsException e) {
			value = defaultValue;
		}
		
		return value;
	}
	
	/**
	 * Header names are lowercased and unquoted the same way as values, so "\"Merchant ID\"" is
	 * stored as merchant id and found case-insensitively.
	 */
	private void initColumns(String[] values, List<String> columns) {
		columns.clear();
		
		for (String col : values) {
			columns.add(col.toLowerCase().replaceAll("^\"|\"$", ""));
		}
	}
	
}
