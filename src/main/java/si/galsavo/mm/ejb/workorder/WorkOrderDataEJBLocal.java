/*
 * Local interface for maintaining work-order lines: direct insert, update and delete of MDeNaData;
 * insert, update and delete for each source type (service, document traffic, various-document
 * traffic) that keep the matching line in step; and renumbering of one work order's lines.
 */
package si.galsavo.mm.ejb.workorder;

import javax.ejb.Local;

import si.galsavo.mm.entities.MDeNaData;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WorkOrderDataEJBLocal {

	void insertMDeNaData(MarinaProxy marinaProxy, MDeNaData mDeNaData);
	void updateMDeNaData(MarinaProxy marinaProxy, MDeNaData mDeNaData);
	void deleteMDeNaData(MarinaProxy marinaProxy, MDeNaData mDeNaData);
	void insertWorkOrderServiceData(MarinaProxy marinaProxy, MStoritve mStoritve);
	void updateWorkOrderServiceData(MarinaProxy marinaProxy, MStoritve mStoritve);
	void deleteWorkOrderServiceData(MarinaProxy marinaProxy, MStoritve mStoritve);
	void insertWorkOrderDocumentTrafficData(MarinaProxy marinaProxy, SPromet sPromet);
	void updateWorkOrderDocumentTrafficData(MarinaProxy marinaProxy, SPromet sPromet);
	void deleteWorkOrderDocumentTrafficData(MarinaProxy marinaProxy, SPromet sPromet);
	/**
	 * Rewrites the sequence numbers of every line of the given work order into a gapless run
	 * starting at 1.
	 */
	void updateOrderNrForDocumentTrafficData(MarinaProxy marinaProxy, Long idDn);
	void insertWorkOrderVariousDocumentTrafficData(MarinaProxy marinaProxy, SRdPromet sRdPromet);
	void updateWorkOrderVariousDocumentTrafficData(MarinaProxy marinaProxy, SRdPromet sRdPromet);
	void deleteWorkOrderVariousDocumentTrafficData(MarinaProxy marinaProxy, SRdPromet sRdPromet);

}
