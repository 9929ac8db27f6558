/*
 * Local EJB contract for authenticator MFA: callers hold only the encrypted secret and pass it
 * back to get a QR image or check a code. They can also clear one user's secret by user id.
 */
package si.galsavo.mm.ejb.user;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface MfaUtilsEJBLocal {
	
	String generateAndEncryptGoogleAuthenticatorKey(MarinaProxy marinaProxy) throws Exception;
	
	String decryptEncryptedGoogleAuthenticatorKey(MarinaProxy marinaProxy, String encryptedKey) throws Exception;
	
	byte[] generateQRCodeForEncryptedGoogleAuthenticatorKey(MarinaProxy marinaProxy, String encryptedSecretKey, String account) throws Exception;

	boolean isGgoogleAuthenticatorCodeValid(MarinaProxy marinaProxy, String encryptedSecretKey, String userMfaCode) throws Exception;
	
	void resetMfaKeyForUser(MarinaProxy marinaProxy, String nuser) throws Exception;
}
