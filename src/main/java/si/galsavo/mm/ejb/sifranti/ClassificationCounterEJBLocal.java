/*
 * Declares the local contract for the yearly classification counter: insert, update, and a lookup
 * by date that can also raise the counter.
 */
package si.galsavo.mm.ejb.sifranti;

import java.time.LocalDate;

import javax.ejb.Local;

import si.galsavo.mm.entities.NnclassPog;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ClassificationCounterEJBLocal {

	public void insertNnclassPog(MarinaProxy marinaProxy, NnclassPog nnclassPog);

	public void updateNnclassPog(MarinaProxy marinaProxy, NnclassPog nnclassPog);

	public NnclassPog getClassificationCounterOnDate(MarinaProxy marinaProxy, LocalDate date, boolean updateCounter);
	
}
