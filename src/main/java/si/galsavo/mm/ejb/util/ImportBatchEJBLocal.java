/*
 * Local EJB view for inserting a prepared ImportBatch, or a new one built from a batch type.
 */
package si.galsavo.mm.ejb.util;

import javax.ejb.Local;

import si.galsavo.mm.entities.ImportBatch;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ImportBatchEJBLocal {

	void insertImportBatch(MarinaProxy marinaProxy, ImportBatch importBatch);

	ImportBatch createAndInsertBatchByType(MarinaProxy marinaProxy, ImportBatch.ImportBatchType importBatchType);

}
