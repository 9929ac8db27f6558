/*
 * An application exception for failed checks that carries a check kind and an optional parameter
 * list set after construction. The kind lets handlers tell data-change, captcha and
 * unknown-transaction failures apart from ordinary ones.
 */
package si.galsavo.mm.exceptions;

import java.util.List;
import java.util.Objects;

public class CheckException extends IrmException {
	
	private CheckType checkType;
	private List<Object> parameters;
	
	public enum CheckType {
		REGULAR,
		DATA_CHANGE,
		CAPTCHA,
		TRANSACTION_STATUS_UNKNOWN;
		
		public boolean isDataChange() {
			if(this == DATA_CHANGE) {
				return true;
			}
			return false;
		}
		
		public boolean isCaptcha() {
			if(this == CAPTCHA) {
				return true;
			}
			return false;
		}
		
		public boolean isTransactionStatusUnknown() {
			if(this == TRANSACTION_STATUS_UNKNOWN) {
				return true;
			}
			return false;
		}
	}

	public CheckException(String message) {
		super(message);
	}
	
	public CheckException(CheckType checkType) {
		this(checkType, null);
	}
	
	public CheckException(CheckType checkType, String message) {
		super(message);
		this.checkType = checkType;
	}
	
	public CheckType getCheckType() {
		// When built with only a message, checkType stays null and this reports REGULAR, so
		// callers never see null.
		return Objects.nonNull(checkType) ? checkType : CheckType.REGULAR;
	}

	public List<Object> getParameters() {
		return parameters;
	}

	public void setParameters(List<Object> parameters) {
		this.parameters = parameters;
	}
	
}
