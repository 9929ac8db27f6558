/*
 * EJB local business view, which declares no methods for callers.
 */
package si.galsavo.mm.purecloud.inter;

import javax.ejb.Local;

@Local
public interface PureCloudEJBLocal {

}
