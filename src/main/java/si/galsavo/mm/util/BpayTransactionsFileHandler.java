/*
 * Reads BPAY transaction CSV data into a list of BpayTransaction objects, either from a byte array
 * or from a ZIP stream holding a bpay.csv entry. Both entry points pass an InputStream to
 * parseCsv. parseCsv takes the first line as the header and turns each later line into a record
 * through addRecord, which looks up every field by header name. The handler returns its own
 * transactions list, so results from one call stay in it for later calls on the same handler
 * unless that list is cleared.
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

public class BpayTransactionsFileHandler {

	private static final String DATE_FORMAT = "dd/MM/yyyy";
	private static final String TIME_FORMAT = "HH:mm:ss";

	/**
	 * Compared against the lowercased entry name, so this constant must stay lowercase to ever
	 * match.
	 */
	public static final String BPAY_FILE_NAME = "bpay.csv";

	private List<BpayTransaction> transactions = new ArrayList<>();
	/**
	 * Parses with '.' as the decimal separator whatever the default locale is, and returns
	 * BigDecimal rather than a double.
	 */
	private DecimalFormat decimalFormat = initDecimalFormat();

	private DecimalFormat initDecimalFormat() {
		DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();
		decimalSymbols.setDecimalSeparator('.');
		decimalSymbols.setGroupingSeparator(',');
		DecimalFormat df = new DecimalFormat("0.00", decimalSymbols);
		df.setParseBigDecimal(true);
		return df;
	}

	/**
	 * Unlike decompressAndParse, this does not clear the list, so records from earlier calls stay
	 * ahead of the new ones.
	 */
	public List<BpayTransaction> parse(byte[] csv) throws Exception {
		try(InputStream stream = new ByteArrayInputStream(csv)) {
			parseCsv(stream);
		}
		return transactions;
	}

	/**
	 * Only an entry whose full name, lowercased, equals bpay.csv is read, so data/bpay.csv does
	 * not match; with no match an empty list is returned.
	 */
	public List<BpayTransaction> decompressAndParse(InputStream inputStream) throws Exception {
		transactions.clear();
		try(ZipInputStream zin = new ZipInputStream(inputStream)) {
		    ZipEntry entry = null;
		    while ((entry = zin.getNextEntry()) != null) {
	    		String fileName = entry.getName().toLowerCase();
	    		if(fileName.equals(BPAY_FILE_NAME)) {
		    		try(InputStream stream = new BufferedInputStream(zin)) {
		    			parseCsv(stream);
		    		}
		    		// closing the buffered stream also closes the zip stream, so only the first match is read
		    		break;
	    		}
		    }
		}
		return transactions;
	}

	/**
	 * A record that throws, for example on a bad date or amount, is logged with its raw line and
	 * skipped, so the remaining lines are still read.
	 */
	private void parseCsv(InputStream stream) {
		try(Scanner scanner = new Scanner(stream)) {
			int i = 0;
			List<String> columns = new ArrayList<>();
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				Logger.log(line);
				// The limit of -1 keeps trailing empty fields, so a line ending in a comma still
				// lines up with the header.
				String[] values = line.split(",", -1);
				if (i == 0) {
					initColumns(values, columns);
				} else {
					try {
						addRecord(columns, values);
					}catch (Exception e) {
						Logger.log(LogSeverity.ERROR,e.getMessage());
						Logger.log(LogSeverity.ERROR,line);
						Logger.log(e);
					}
				}
				i++;
			}
		}
	}

	/**
	 * Any parse exception leaves before the add, so a half-filled transaction never enters the
	 * list.
	 */
	private void addRecord(List<String> columns, String[] values) throws ParseException {
		BpayTransaction transaction = new BpayTransaction();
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
		transaction.billerCode = getValue("Biller Code", columns, values);
		transaction.crn = getValue("CRN", columns, values);
		transaction.customerBank = getValue("Customer Bank", columns, values);
		transactions.add(transaction);
	}

	private BigDecimal toBigDecimal(String value) throws ParseException {
		return (BigDecimal) decimalFormat.parse(value);
	}

	/**
	 * An empty or mismatched value throws DateTimeParseException; with DATE_FORMAT the day comes
	 * first, so 03/04 means day 3 of month 4.
	 */
	private LocalDate toLocalDate(String value, String dateFormat) {
		return LocalDate.parse(value, DateTimeFormatter.ofPattern(dateFormat));
	}

	private LocalTime toLocalTime(String value, String timeFormat) {
		return LocalTime.parse(value, DateTimeFormatter.ofPattern(timeFormat));
	}

	/**
	 * A column absent from the header gives index -1 and an ArrayIndexOutOfBoundsException, as
	 * does a row shorter than the header; one leading and one trailing quote are removed.
	 */
	private String getValue(String colName, List<String> columns, String[] values) {
		return values[columns.indexOf(colName.toLowerCase())].replaceAll("^\"|\"$", "");
	}

	/**
	 * Stores names lowercased and unquoted, so a "MERCHANT ID" header matches getValue("Merchant
	 * ID").
	 */
	private void initColumns(String[] values, List<String> columns) {
		columns.clear();
		for (String col : values) {
			columns.add(col.toLowerCase().replaceAll("^\"|\"$", ""));
		}
	}

	public static class BpayTransaction {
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
		public String billerCode;
		public String crn;
		public String customerBank;

		/**
		 * If Jackson throws while serializing the public fields, the default Object string is
		 * returned.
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
}
