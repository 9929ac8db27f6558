/*
 * Stand-in for the connection to the Dash pedestals, a system outside the program that can't be
 * had here. InterfaceRest holds it and calls nothing on it, so it has no members.
 */
package si.galsavo.mm.intrf.dash;

import javax.ejb.Stateless;

@Stateless
public class DashAttachment {
}
