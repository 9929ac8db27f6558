/*
 * Entry points that book documents into bookkeeping: all documents in a period, one Saldkont, one
 * voucher, or one document chosen by its type code.
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.util.Date;

import javax.ejb.Local;

import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface BookkeepingCallerEJBLocal {

	/**
	 * Both dates are required, and a null nnlocationId takes every location.
	 */
	void generateRecordsInPeriod(MarinaProxy marinaProxy, Date dateFrom, Date dateTo, Long nnlocationId) throws CheckException;
	void generateSaldkontRecords(MarinaProxy marinaProxy, Long idSaldkont) throws CheckException;
	/**
	 * bookkeepingType is a Knjizbe.BookkeepingRecordType code and bookkeepingId the id of that document.
	 */
	void generateRecordsByType(MarinaProxy marinaProxy, String bookkeepingType, Long bookkeepingId) throws IrmException;
	void generateVoucherRecords(MarinaProxy marinaProxy, Long idVoucher, boolean isWriteOff) throws CheckException;
	
}
