/*
 * Runs the background jobs that timers trigger, each by handing the work to one injected bean. The
 * jobs poll an online metering service to update connection states, send bookkeeping data to SAP,
 * SAOP, Vasco and Xero, generate bookkeeping records and exports, refresh Croatian e-invoice
 * statuses, sync Hikvision card data and access logs, and import missing BPAY and EFT
 * transactions. Eight methods are @Asynchronous, so the timer's call returns before the work ends,
 * while the other three run on the caller's thread. Every job first replaces the passed
 * MarinaProxy with a new one built from it. All jobs except the attachment sync catch exceptions
 * and print them rather than rethrowing.
 */
package si.galsavo.mm.ejb.timer;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.MarinaRestClientLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.api.main.VascoApiEJBLocal;
import si.galsavo.mm.ejb.api.main.XeroApiEJBLocal;
import si.galsavo.mm.ejb.api.saop.main.SaopDataSenderEJBLocal;
import si.galsavo.mm.ejb.api.sap.SapDataSenderEJBLocal;
import si.galsavo.mm.ejb.attachment.AttachmentDetailEJBLocal;
import si.galsavo.mm.ejb.attachment.AttachmentsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingCallerEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaExportEJBLocal;
import si.galsavo.mm.ejb.ceniki.CenikEJBLocal;
import si.galsavo.mm.ejb.hikvision.HikvisionAccessControlEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentTransactionEJBLocal;
import si.galsavo.mm.ejb.saldkont.invoice.CroatiaEInvoiceSenderEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.AttachmentData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class TimerCallerEJB implements TimerCallerEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private CenikEJBLocal cenikEJB;
	@EJB
	private AttachmentDetailEJBLocal attachmentDetailEJB;
	@EJB
	private MarinaRestClientLocal restClientEJB;
	@EJB
	private AttachmentsEJBLocal attachmentsEJB;
	@EJB
	private SapDataSenderEJBLocal sapDataSenderEJB;
	@EJB
	private SaopDataSenderEJBLocal saopDataSenderEJB;
	@EJB
	private VascoApiEJBLocal vascoApiEJB;
	@EJB
	private KnjizbaExportEJBLocal knjizbaExportEJB;
	@EJB
	private CroatiaEInvoiceSenderEJBLocal croatiaEInvoiceSenderEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private XeroApiEJBLocal xeroApiEJB;
	@EJB
	private BookkeepingCallerEJBLocal bookkeepingCallerEJB;
	@EJB
	private HikvisionAccessControlEJBLocal hikvisionAccessControlEJB;
	@EJB
	private PaymentTransactionEJBLocal paymentTransactionEJB;
	
	public TimerCallerEJB() {
	}
	
	@Override
	@Asynchronous
	public void updateAttachmentStatesOnline(MarinaProxy marinaProxy) {
		// Polling runs only on an online metering system whose meters do not push readings
		// themselves. In every other configuration the job ends here.
		if (!attachmentsEJB.isOnlineMeteringSystem() || attachmentsEJB.isAutoPushOnlineMeters()) {
			return;
		}
		
		// A null proxy stays null, and any other proxy is replaced by a new MarinaProxy built from
		// it. Its location id chooses which attachment data the REST client fetches.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		
		List<AttachmentData> onlineAttachments = restClientEJB.getAllAttachmentData(marinaProxy.getLocationId());
		// Without online data there is nothing to compare, so the stored attachments stay as they
		// are.
		if (Utils.isNullOrEmpty(onlineAttachments)) {
			return;
		}
		
		List<Nnpriklj> attachments = attachmentsEJB.getAllAttachments();
		for (Nnpriklj attachment : attachments) {
			// Attachments with no external key are skipped. Outside marina-sync mode the ext id
			// must be set. In marina-sync mode a row is skipped only when pontoon and socket are
			// both blank, so having one of the two is enough to go on to matching.
			if ((!attachmentsEJB.isMarinaSyncMeteringSystem() && StringUtils.isBlank(attachment.getExtId()))
					|| (attachmentsEJB.isMarinaSyncMeteringSystem() && StringUtils.isBlank(attachment.getExtPontoon())
							&& StringUtils.isBlank(attachment.getExtSocket()))) {
				continue;
			}
			
			AttachmentData attachmentData = null;
			// Outside marina-sync mode a row matches on its id alone. In marina-sync mode pontoon
			// and socket must both match, so the same socket number on two pontoons is not
			// confused. In either case the first matching online entry wins and later duplicates
			// are ignored.
			if (!attachmentsEJB.isMarinaSyncMeteringSystem()) {
				attachmentData = onlineAttachments.stream().filter(ad -> StringUtils.areTrimmedStrEql(ad.getId(), attachment.getExtId())).findFirst().orElse(null);
			}
			if (attachmentsEJB.isMarinaSyncMeteringSystem()) {
				attachmentData = onlineAttachments.stream().filter(ad -> StringUtils.areTrimmedStrEql(ad.getPontoon(), attachment.getExtPontoon()) 
						&& StringUtils.areTrimmedStrEql(ad.getSocket(), attachment.getExtSocket())).findFirst().orElse(null);
			}
			// Stored attachments with no counterpart in the online list are left unchanged.
			if (Objects.nonNull(attachmentData)) {
				attachmentsEJB.updateNnprikljAndAllPrikljConnectedToNnprikljFromAttachmentData(marinaProxy, attachment, attachmentData);
			}
		}
	}

	@Override
	@Asynchronous
	public void resendSapRecords(MarinaProxy marinaProxy) {
		try {
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			// Both ends of the range are today's date from the server clock, so each run resends
			// only the current day. Only IrmException is caught, so other runtime exceptions leave
			// the method.
			sapDataSenderEJB.sendDataToSapInPeriod(marinaProxy, LocalDate.now(), LocalDate.now(), false, null, true);
		} catch (IrmException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	@Asynchronous
	public void resendSaopRecords(MarinaProxy marinaProxy) {
		try {
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			// The range starts at the bookkeeping conclusion date, or at today when none is set,
			// and ends today by the server clock. A missing date therefore narrows the resend to
			// one day.
			LocalDate fromDate = knjizbaEJB.getBookeepingConclusionDate();
			if (fromDate == null) {
				fromDate = LocalDate.now();
			}
			saopDataSenderEJB.sendDataToSaopInPeriod(marinaProxy, fromDate, LocalDate.now(), false, null, true);
		} catch (IrmException e) {
			e.printStackTrace();
		}
	}

	@Override
	@Asynchronous
	public void sendBookeepingRecords(MarinaProxy marinaProxy) {
		try {
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			Knjizbe knjizbeParamData = new Knjizbe();
			// Both ends come from the database's current date, so the export covers exactly that
			// one day.
			knjizbeParamData.setExportDateFrom(utilsEJB.getCurrentDBDate());
			knjizbeParamData.setExportDateTo(utilsEJB.getCurrentDBDate());
			
			// With the locations module on, one export runs for each active location, reusing the
			// same parameter object and changing only the location id between calls. Without the
			// module, no location id is set.
			if (settingsEJB.isMarinaLocationsModule(false)) {
				List<Nnlocation> locations = em.createNamedQuery("Nnlocation.getAllActive", Nnlocation.class).getResultList();
				for (Nnlocation location : locations) {
					knjizbeParamData.setNnlocationId(location.getId_2());
					knjizbaExportEJB.generateExportStringForUnderlyingDocuments(marinaProxy, knjizbeParamData);
				}
			} else {
				knjizbaExportEJB.generateExportStringForUnderlyingDocuments(marinaProxy, knjizbeParamData);
			}
		} catch (IrmException e) {
			e.printStackTrace();
		}
	}

	@Override
	@Asynchronous
	public void refreshCroatiaEInvoiceStatus(MarinaProxy marinaProxy) {
		try {
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			croatiaEInvoiceSenderEJB.updateSentInvoicesStatus(marinaProxy);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@Asynchronous
	public void resendXeroApiRecords(MarinaProxy marinaProxy) {
		try {
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			// Unlike the SAOP and Vasco jobs there is no fallback here: the conclusion date is
			// passed on even when it is null. The range ends at the database's current date rather
			// than the server clock.
			LocalDate fromDate = knjizbaEJB.getBookeepingConclusionDate();
			xeroApiEJB.sendDataToXeroInPeriod(marinaProxy, fromDate, utilsEJB.getCurrentDBLocalDate(), true, null, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@Asynchronous
	public void runBookkeeping(MarinaProxy marinaProxy, boolean oneDay, boolean oneMonth) {
		try {
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			LocalDate dateFrom = knjizbaEJB.getBookeepingDate();
			// oneMonth takes precedence over oneDay, so with both true the range starts one month
			// before the database's current date. With both false it starts at the stored
			// bookkeeping date.
			if (oneMonth) {
				dateFrom = utilsEJB.getCurrentDBLocalDate().minusMonths(1L);
			} else if (oneDay) {
				dateFrom = utilsEJB.getCurrentDBLocalDate().minusDays(1L);
			} else {
				dateFrom = knjizbaEJB.getBookeepingDate();
			}
			LocalDate dateTo = utilsEJB.getCurrentDBLocalDate();
			//ce je dateFrom za dateTo, ga nastavimo na vcerajsnji datum
			if (dateFrom.isAfter(dateTo)) {
				dateFrom = utilsEJB.getCurrentDBLocalDate().minusDays(1L);
			}
			// Both LocalDate values are converted to Date for the caller. For example, a stored
			// bookkeeping date two days after the current database date is moved back to
			// yesterday, which gives a one-day range.
			bookkeepingCallerEJB.generateRecordsInPeriod(marinaProxy, DateUtils.convertLocalDateToDate(dateFrom), DateUtils.convertLocalDateToDate(dateTo), null);
		} catch (IrmException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void runHikvisionCameraSync(MarinaProxy marinaProxy) {
		try {
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			// Runs synchronously, unlike the jobs above. Any exception is logged at SEVERE under
			// the method name and also printed.
			hikvisionAccessControlEJB.syncAllCardData(marinaProxy);
		} catch (Exception e) {
			Logger.getLogger(getClass().getName()).log(Level.SEVERE, "runHikvisionCameraSync", e);
			e.printStackTrace();
		}
	}

	@Override
	public void runHikvisionCameraLogSync(MarinaProxy marinaProxy) {
		try {
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			// Refreshes the access log with null and false as the other two arguments.
			hikvisionAccessControlEJB.refreshCameraAccessLog(marinaProxy, null, false);
		} catch (Exception e) {
			Logger.getLogger(getClass().getName()).log(Level.SEVERE, "runHikvisionCameraLogSync", e);
			e.printStackTrace();
		}
	}

	@Override
	public void runMerchantWarriorGetSettlement(MarinaProxy marinaProxy) {
		try {
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			// Passes true as the second argument. Like the Hikvision jobs, this runs synchronously
			// and logs failures at SEVERE.
			paymentTransactionEJB.importMissingBPAYandEFTTransactions(marinaProxy, true);
		} catch (Exception e) {
			Logger.getLogger(getClass().getName()).log(Level.SEVERE, "runMerchantWarriorGetSettlement", e);
			e.printStackTrace();
		}
	}

	@Override
	@Asynchronous
	public void resendVascoRecords(MarinaProxy marinaProxy) {
		try {
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			// Uses the same date fallback as the SAOP job, but passes true as the fourth argument
			// where the SAOP call passes false.
			LocalDate fromDate = knjizbaEJB.getBookeepingConclusionDate();
			if (fromDate == null) {
				fromDate = LocalDate.now();
			}
			vascoApiEJB.sendDataToVascoInPeriod(marinaProxy, fromDate, LocalDate.now(), true, null, true);
		} catch (IrmException e) {
			e.printStackTrace();
		}
	}
}
