/*
 * Validates an email address by rejecting null or blank text and passing the trimmed remainder to
 * Apache Commons EmailValidator.
 */
package si.galsavo.merchantwarrior.main;

import org.apache.commons.validator.routines.EmailValidator;

class MWCommonUtils {

	private MWCommonUtils() {}

	public static boolean isEmailValid(String email) {
		if(MWStringUtils.isBlank(email)) {
			return false;
		}
		if(!EmailValidator.getInstance().isValid(
				MWStringUtils.emptyIfNull(email).trim())) {
			return false;
		}
		return true;
	}







}
