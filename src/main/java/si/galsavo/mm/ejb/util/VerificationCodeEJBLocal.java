/*
 * Local EJB view for sending a telephone verification code by SMS and later checking a code
 * entered for that number.
 */
package si.galsavo.mm.ejb.util;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VerificationCodeEJBLocal {

	public void createAndSendTelephoneVerificationCode(MarinaProxy marinaProxy, String telephoneNumber);
	
	public boolean checkTelephoneVerificationCode(String telephoneNumber, String code);
}
