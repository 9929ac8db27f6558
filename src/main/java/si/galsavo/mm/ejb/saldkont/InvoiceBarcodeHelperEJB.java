/*
 * Generates and stores a payment barcode for an invoice by idSaldkont, or for a work order by
 * idDn. It picks the generator from the default country and the DIAS_CREDITOR_CODE marina setting.
 * Croatia goes to the PDF417 generator. Otherwise a non-empty creditor code selects the DIAS QR
 * generator for invoices. Slovenia without that code gets the Slovenian QR generator, or for work
 * orders a QR code added through WorkOrderEJBLocal. The InNewTransaction entry points run the same
 * logic under REQUIRES_NEW, so its commit or rollback is separate from the caller's transaction.
 */
package si.galsavo.mm.ejb.saldkont;

import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.mm.ejb.SettingsEJB;
import si.galsavo.mm.ejb.util.CodePdf417GeneratorLocal;
import si.galsavo.mm.ejb.util.DiasQRCodeGeneratorEJBLocal;
import si.galsavo.mm.ejb.util.SloQRCodeGeneratorEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.enums.DrzavaType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class InvoiceBarcodeHelperEJB implements InvoiceBarcodeHelperEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private CodePdf417GeneratorLocal codePdf417GeneratorEJB;
	@EJB
	private SettingsEJB settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private DiasQRCodeGeneratorEJBLocal diasQRCodeGeneratorEJB;
	@EJB
	private SloQRCodeGeneratorEJBLocal sloQRCodeGeneratorEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	
	/**
	 * Set as a side effect of hasDiasCreditorCode and read right after it. Keep that call
	 * immediately before any read, because a stateless bean instance serves many calls.
	 */
	private String diasCreditorCode;


	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void genAndSavePaymentBarcodeInNewTransaction(MarinaProxy marinaProxy, Long idSaldkont) {
		// A plain Java call on this instance, so it runs inside the new transaction the container
		// started for this method.
		genAndSavePaymentBarcode(marinaProxy, idSaldkont);
	}
	
	@Override
	public void genAndSavePaymentBarcode(MarinaProxy marinaProxy, Long idSaldkont){
		// A null id returns without generating anything.
		if(Objects.isNull(idSaldkont)) {
			return;
		}
		DrzavaType drzava = DrzavaType.fromString(settingsEJB.getDefaultCountry(false));
		// Check order matters: for Croatia the creditor code is never read, and for any other
		// country a set code wins over the Slovenia branch. For example, Slovenia with a code uses
		// DIAS, Slovenia without one uses the Slovenian generator, and another country without a
		// code gets no barcode.
		if(drzava == DrzavaType.CROATIA) {
			codePdf417GeneratorEJB.genAndSavePdf417PaymentForCroatia(marinaProxy, idSaldkont);
		} else if (hasDiasCreditorCode()) {
			diasQRCodeGeneratorEJB.genAndSave(marinaProxy, idSaldkont, diasCreditorCode);
		} else if (drzava == DrzavaType.SLOVENIJA) {
			sloQRCodeGeneratorEJB.genAndSave(marinaProxy, idSaldkont);
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void genAndSaveDnPaymentBarcodeInNewTransaction(MarinaProxy marinaProxy, Long idDn) {
		genAndSaveDnPaymentBarcode(marinaProxy, idDn);
	}
	
	@Override
	public void genAndSaveDnPaymentBarcode(MarinaProxy marinaProxy, Long idDn){
		if(Objects.isNull(idDn)) {
			return;
		}
		DrzavaType drzava = DrzavaType.fromString(settingsEJB.getDefaultCountry(false));
		if(drzava == DrzavaType.CROATIA) {
			codePdf417GeneratorEJB.genAndSavePdf417PaymentForCroatiaDn(marinaProxy, idDn);
		} else if (!hasDiasCreditorCode() && drzava == DrzavaType.SLOVENIJA) {
			MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, idDn);
			// An IrmException is only printed, so the caller continues as if the QR code had been
			// added.
			try {
				workOrderEJB.addOrUpdateQRCodeToOffer(marinaProxy, workOrder);
			} catch (IrmException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Treats null and the empty string alike as no code, and stores the value it read in
	 * diasCreditorCode either way.
	 */
	private boolean hasDiasCreditorCode() {
		diasCreditorCode = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DIAS_CREDITOR_CODE);
		if(diasCreditorCode != null && !"".equals(diasCreditorCode)) {
			return true;
		}
		return false;
	}
	
}
