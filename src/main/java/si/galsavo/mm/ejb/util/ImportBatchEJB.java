/*
 * Persists ImportBatch entities after filling in the location, creation time and creating user,
 * and UtilsEJBLocal does the insert itself. createAndInsertBatchByType builds a batch from a type
 * code and sends it through the same path.
 */
package si.galsavo.mm.ejb.util;

import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.mm.entities.ImportBatch;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ImportBatchEJB implements ImportBatchEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public void insertImportBatch(MarinaProxy marinaProxy, ImportBatch importBatch) {
		setDefaultImportBatchValues(marinaProxy, importBatch);

		importBatch.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		importBatch.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, importBatch);
	}

	private void setDefaultImportBatchValues(MarinaProxy marinaProxy, ImportBatch importBatch) {
		// A location id already set by the caller is kept. Otherwise it comes from the proxy,
		// which must then be non-null.
		if (Objects.isNull(importBatch.getNnlocationId())) {
			importBatch.setNnlocationId(marinaProxy.getLocationId());
		}
	}

	@Override
	public ImportBatch createAndInsertBatchByType(MarinaProxy marinaProxy, ImportBatch.ImportBatchType importBatchType) {
		ImportBatch importBatch = new ImportBatch();
		importBatch.setType(importBatchType.getCode());
		// The returned batch is the same object that was inserted.
		insertImportBatch(marinaProxy, importBatch);
		return importBatch;
	}
}
