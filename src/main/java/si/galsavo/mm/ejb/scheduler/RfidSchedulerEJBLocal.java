/*
 * Empty local view, so the RFID scheduler offers callers no business methods.
 */
package si.galsavo.mm.ejb.scheduler;

import javax.ejb.Local;

@Local
public interface RfidSchedulerEJBLocal {}
