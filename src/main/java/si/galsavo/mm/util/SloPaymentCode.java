/*
 * Builds the text payload of a UPNQR payment code from a payer, a recipient, an amount, a date and
 * a purpose. A caller passes a Params to getCode, which stores it in the instance field and then
 * runs calcCode, which reads that field. The Subject and Params constructors turn each null into
 * an empty string, a zero amount, today's date or an empty Subject, so calcCode never meets a
 * null. The result is newline-separated fields in a fixed order, some of them empty and most cut
 * to a maximum length. It ends with a three-digit count of the characters before it.
 */
package si.galsavo.mm.util;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

public class SloPaymentCode {

	private static final String STYLE_NAME = "UPNQR";
	private static final String LINE_SEPARATOR = "\n";

	/**
	 * Written by getCode and read only by calcCode, so each getCode call replaces the parameters
	 * left by the previous one.
	 */
	private Params params;

	public static class Subject {
		private String iban;
		private String name;
		private String streetAndHouseNo;
		private String city;
		private String referenceCode;
		private String referenceNumber;

		public Subject(String iban, String name, String streetAndHouseNo, String city, String referenceCode, String referenceNumber) {
			this.iban = StringUtils.emptyIfNull(iban);
			this.name = StringUtils.emptyIfNull(name);
			this.streetAndHouseNo = StringUtils.emptyIfNull(streetAndHouseNo);
			this.city = StringUtils.emptyIfNull(city);
			this.referenceCode = StringUtils.emptyIfNull(referenceCode);
			this.referenceNumber = StringUtils.emptyIfNull(referenceNumber);
		}

		public String getIban() {
			return iban;
		}

		public String getName() {
			return name;
		}

		public String getStreetAndHouseNo() {
			return streetAndHouseNo;
		}

		public String getCity() {
			return city;
		}

		public String getReferenceCode() {
			return referenceCode;
		}

		public String getReferenceNumber() {
			return referenceNumber;
		}
	}

	public static class Params {
		private Subject customer;
		private BigDecimal amount;
		private LocalDate paymentDate;
		private String purposeCode;
		private String purpose;
		private Subject company;

		public Params(Subject customer, BigDecimal amount, LocalDate paymentDate,
				String purposeCode, String purpose, Subject company) {
			// A missing party becomes a Subject of empty strings, so its IBAN, name, address and
			// reference come out as empty lines instead of failing.
			this.customer = customer != null ? customer : new Subject("", "", "", "", "", "");
			this.amount = amount != null ? amount : BigDecimal.ZERO;
			// A missing date falls back to the current day, which then fills both the due date
			// line and the issue date line.
			this.paymentDate = paymentDate != null ? paymentDate : LocalDate.now();
			this.purposeCode = StringUtils.emptyIfNull(purposeCode);
			this.purpose = StringUtils.emptyIfNull(purpose);
			this.company = company != null ? company : new Subject("", "", "", "", "", "");
		}

		public Subject getCustomer() {
			return customer;
		}

		public BigDecimal getAmount() {
			return amount;
		}

		public LocalDate getPaymentDate() {
			return paymentDate;
		}

		public String getPurposeCode() {
			return purposeCode;
		}

		public String getPurpose() {
			return purpose;
		}

		public Subject getCompany() {
			return company;
		}
	}

	public String getCode(Params params) {
		this.params = params != null ? params : new Params(null, null, null, null, null, null);
		return calcCode();
	}

	/**
	 * Joins the reference code and number and keeps at most 26 characters; for example "SI00" and
	 * "12345" give "SI0012345", while a longer join loses its tail.
	 */
	private String getReferenceCode(String refCode, String refNumber) {
		String result = new StringBuilder(String.valueOf(refCode)).append(refNumber).toString();
		return trimToLength(result, 26);
	}

	/**
	 * Returns the whole string when it is shorter than maxLength, so short values are never
	 * padded, only long ones cut.
	 */
	private String trimToLength(String str, int maxLength) {
		return str.substring(0, Math.min(str.length(), maxLength));
	}

	/**
	 * Scales the amount by Const.ONE_HUNDRED, keeps the integer part and left-pads it with zeros
	 * to 11 digits, so the last two digits carry the decimals as the existing comment says: 12.34
	 * gives 00000001234.
	 */
	private String formatAmount(BigDecimal amount) {
		String str = String.format("%011d", NumberUtils.multiply(amount, Const.ONE_HUNDRED).intValue());
		return str.replace(",", "").replace(".", "");
	}

	private String calcCode() {
		StringBuilder sb = new StringBuilder(STYLE_NAME).append(LINE_SEPARATOR);

		// Spaces are stripped from the IBAN, but the IBAN is not cut to any length.
		sb.append(params.getCustomer().getIban().replace(" ", "")).append(LINE_SEPARATOR); // Iban
		// Field positions depend on this exact count of lines, so dropping one of these empty
		// appends would shift every field after it.
		sb.append(LINE_SEPARATOR);
		sb.append(LINE_SEPARATOR);
		sb.append(getReferenceCode(params.getCustomer().getReferenceCode(), params.getCustomer().getReferenceNumber())).append(LINE_SEPARATOR); // Reference
		sb.append(trimToLength(params.getCustomer().getName(), 33)).append(LINE_SEPARATOR); // Ime placnika
		sb.append(trimToLength(params.getCustomer().getStreetAndHouseNo(), 33)).append(LINE_SEPARATOR); // Naslov placnika
		sb.append(trimToLength(params.getCustomer().getCity(), 33)).append(LINE_SEPARATOR); // Kraj placnika
		sb.append(formatAmount(params.getAmount())).append(LINE_SEPARATOR); // Znesek (11 mest, zadnji dve sta decimalni)
		// The due date and, further down, the issue date are both formatted as dd.MM.yyyy from the
		// same paymentDate.
		sb.append(params.getPaymentDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))).append(LINE_SEPARATOR); // Rok placila
		sb.append(LINE_SEPARATOR);
		sb.append(trimToLength(params.purposeCode, 4)).append(LINE_SEPARATOR); // Koda namena (4)
		sb.append(trimToLength(params.getPurpose(), 42)).append(LINE_SEPARATOR);
		sb.append(params.getPaymentDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))).append(LINE_SEPARATOR); // Datum izdaje
		sb.append(params.getCompany().getIban().replace(" ", "")).append(LINE_SEPARATOR); // Iban prejemnika
		sb.append(getReferenceCode(params.getCompany().getReferenceCode(), params.getCompany().getReferenceNumber())).append(LINE_SEPARATOR);
		sb.append(trimToLength(params.getCompany().getName(), 33)).append(LINE_SEPARATOR); // Ime prejemnika
		sb.append(trimToLength(params.getCompany().getStreetAndHouseNo(), 33)).append(LINE_SEPARATOR); // Naslov prejemnika
		sb.append(trimToLength(params.getCompany().getCity(), 33)).append(LINE_SEPARATOR); // Kraj prejemnika

		// Dolzina vsebine do tu
		sb.append(String.format("%03d", sb.toString().length())).append(LINE_SEPARATOR);

		// The last line is the length of all the text before it, newlines included, written with
		// at least three digits and followed by one more newline.
		return sb.toString();
	}

}
