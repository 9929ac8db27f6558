/*
 * Builds TransactionRecordExportFormPresenter on a bookkeeping Knjizbe that has only an end date,
 * then posts confirm on its bus twice. The first confirm, without a start date, must show an error
 * and leave the form open. After a start date is set, the second confirm must close the form.
 */
package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Bookkeeping records: the procedure refuses a period without its start and books a
 * whole period through BookkeepingCallerEJB, after which the form closes.
 */
@ExtendWith(EjbExtension.class)
class TransactionRecordExportFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aPeriodWithoutItsStartIsRefusedAndAWholePeriodIsBooked() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Knjizbe knjizbe = new Knjizbe();
		knjizbe.setExportCustomerTypeCode(ExportCustomerType.BOOKKEEPING.getCode());
		knjizbe.setExportDateTo(new Date());
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new TransactionRecordExportFormPresenter(new EventBus(), formEventBus, proxy,
				RecordingView.create(TransactionRecordExportFormView.class, formView), knjizbe);

		// No start date has been set, so this confirm must fail.
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("showError"));
		assertFalse(formView.wasCalled("closeView"));

		// 86_400_000 ms is 24 × 60 × 60 × 1000, so the period starts one day before the end date
		// set above.
		knjizbe.setExportDateFrom(new Date(System.currentTimeMillis() - 86_400_000L));
		// The presenter holds this same Knjizbe, so the second confirm sees the new start date.
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("closeView"));
	}
}
