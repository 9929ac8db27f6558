/*
 * Declares a local EJB business interface that currently exposes no methods.
 */
package si.galsavo.mm.firebase.inter;

import javax.ejb.Local;

@Local
public interface FirebaseEJBLocal {
	
}
