/*
 * JAXB writes this bean as a request element whose children follow the propOrder list, under the
 * lower-case names given on each getter. The url property is transient, so callers can keep the
 * target address here without it entering the XML. ActionType pairs each action with a code string
 * and reads such strings back.
 */
package si.galsavo.vistamoney.data;

import java.math.BigDecimal;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * A direct API request, posted as XML. The URL is a local input and is not marshalled; null values
 * are left out.
 */
@XmlRootElement(name = "request")
@XmlType(propOrder = { "terminalId", "password", "action", "amount", "currencyCode", "trackId", "transId", "token" })
public class VMRequestData {

	public enum ActionType {
		UNKNOWN(""),
		PURCHASE("1"),
		REFUND("2"),
		VOID("3");

		private final String code;

		private ActionType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Trims the input and returns the first constant whose code matches, so " 2 " gives
		 * REFUND; null or any unmatched code gives UNKNOWN.
		 */
		public static ActionType fromCode(String code) {
			for (ActionType type : values()) {
				// The null test sits inside the loop so a null code never reaches trim and simply
				// falls through to UNKNOWN.
				if (Objects.nonNull(code) && code.trim().equals(type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	// The propOrder entries name these properties, so renaming a getter or field means changing
	// that list too, or JAXB rejects the class when its context is built.
	private String terminalId;
	private String password;
	private String action;
	private BigDecimal amount;
	private String currencyCode;
	private String trackId;
	private String transId;
	private String token;

	private String url;

	@XmlElement(name = "terminalid")
	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	@XmlElement(name = "password")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@XmlElement(name = "action")
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@XmlElement(name = "amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@XmlElement(name = "currencycode")
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	@XmlElement(name = "trackid")
	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	@XmlElement(name = "transid")
	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	@XmlElement(name = "token")
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@XmlTransient
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	// The token is not in the string at all, while url is, even though it never goes into the XML.
	@Override
	public String toString() {
		// the password is masked because this representation is written to the log
		return new StringBuilder("VMRequestData [terminalId=").append(terminalId).append(", password=")
				.append(password == null ? null : "****").append(", action=").append(action).append(", amount=").append(amount)
				.append(", currencyCode=").append(currencyCode).append(", trackId=").append(trackId).append(", transId=")
				.append(transId).append(", url=").append(url).append("]").toString();
	}

}
