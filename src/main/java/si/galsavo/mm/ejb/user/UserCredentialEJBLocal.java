/*
 * Declares the local EJB view for user credentials: login, password checks and hashing, lock and
 * expiry state, password reset and change, policy text and login tokens. The expiry and
 * must-change checks are overloaded on a username or a loaded Nuser. Failures use checked
 * exceptions grouped by method: LoginException for login and password checking, CheckException for
 * validation, IrmException for reset and change, InternalException for hashing and the
 * username-based checks.
 */
package si.galsavo.mm.ejb.user;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface UserCredentialEJBLocal {

	Nuser login(MarinaProxy marinaProxy, String username, String password, boolean mobileLogin) throws LoginException;

	/**
	 * Receives both the new password and oldPassword, and the boolean decides whether that pair is
	 * compared.
	 */
	void checkPassword(MarinaProxy marinaProxy, Nuser user, String password, String oldPassword, boolean checkOldNewPasswordMatch)
			throws LoginException;

	void setNewPasswordForNusersWithOnlyOldPassword();

	void generateHashedPasswordForNuser(MarinaProxy marinaProxy, Nuser user, String password) throws InternalException;

	boolean setNewPasswordForUser(MarinaProxy marinaProxy, String username);

	boolean isPasswordCaseSensitive();

	boolean isPciCompliantPasswordManagementEnabled();

	boolean checkIfUserIsLocked(MarinaProxy marinaProxy, String username);

	void checkIfPasswordIsValid(MarinaProxy marinaProxy, String password) throws CheckException;

	/**
	 * Only this String form declares InternalException; the Nuser overload below declares none, so
	 * a caller already holding the entity avoids that checked exception.
	 */
	boolean checkIfPasswordExpired(MarinaProxy marinaProxy, String username) throws InternalException;

	boolean checkIfPasswordExpired(MarinaProxy marinaProxy, Nuser nuser);

	boolean checkIfUserMustChangePassword(MarinaProxy marinaProxy, String username) throws InternalException;

	boolean checkIfUserMustChangePassword(MarinaProxy marinaProxy, Nuser nuser);

	void increaseUsersIlegalPasswordLockingCounter(MarinaProxy marinaProxy, String username);

	boolean resetUsersLockCount(MarinaProxy marinaProxy, String username);

	void setChangePasswordForAllUsers(boolean changePassword);

	void resetPassword(MarinaProxy marinaProxy, String username) throws IrmException;

	boolean setUserValuesAfterPasswordReset(MarinaProxy marinaProxy, String username);

	void changePassword(MarinaProxy marinaProxy, Nuser nuser) throws IrmException;

	void validatePasswordInputFromDBOnPasswordChange(MarinaProxy marinaProxy, Nuser user, String currentPassword, String password) throws CheckException;

	void validatePasswordInputFromDB(MarinaProxy marinaProxy, Nuser user, String password) throws CheckException;

	List<String> buildPasswordPolicy(MarinaProxy marinaProxy);

	String getPassword(Nuser user, String password);

	/**
	 * The token methods form a cycle: a Nuser gets a new String token, an id and token resolve
	 * back to a Nuser, and the same Nuser is passed again to delete the token.
	 */
	Nuser checkLoginTokenValidityForUsername(String nuserId, String token);

	String generateNewLoginTokenForUser(Nuser user);

	void deleteLoginTokenForUser(Nuser user);

	
}
