/*
 * Local contract for application-level housekeeping and edition or program-type queries.
 */
package si.galsavo.mm.ejb;

import javax.ejb.Local;

@Local
public interface ApplicationEJBLocal {

	void clearOldFiles();

	boolean isMainServerInstance();

	boolean isFullVersion();

	boolean isLightVersion();

	boolean isProgramTypeMarina();

	boolean isProgramTypeCharter();

	boolean isProgramTypeYachtClub();

	boolean isProgramTypeYachtClub(boolean fromCache);
	
}
