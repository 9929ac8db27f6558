/*
 * Runs invoice generation on a background thread. The asynchronous entry copies the proxy and
 * hands service and invoice creation to the generator bean. That bean fills a list of saldkont
 * ids, and reports are built from those ids only when fiscalization is off. Afterwards the batch
 * is looked up again by id, and when its trimmed settings equal "A" an immediate alarm is raised
 * for the proxy's user. An IrmException from this chain is logged and not rethrown, because an
 * asynchronous void method has no caller waiting for a result.
 */
package si.galsavo.mm.ejb.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.report.ReportSqlEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontReportCallerEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.BatchEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.InvoiceGeneratorData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class InvoiceGeneratorCallerEJB implements InvoiceGeneratorCallerEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private ServiceTaxEJBLocal serviceTaxEJB;
	@EJB
	private SampleEJBLocal sampleEJB;
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private BatchEJBLocal batchEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private ReportSqlEJBLocal reportSqlEJB;
	@EJB
	private LongOperationEJBLocal longOperationEJB;
	@EJB
	private SaldkontReportCallerEJBLocal saldkontReportCallerEJB;
	@EJB
	private InvoiceGeneratorEJBLocal invoiceGeneratorEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private FiscalizationEJBLocal fiscalizationEJB;

	@Override
	@Asynchronous
	public void createServicesAndInvoices(MarinaProxy marinaProxy, InvoiceGeneratorData invoiceGeneratorData,
			Batch batch) {
		try {
			// Gives the background run its own MarinaProxy object, made with the copy constructor,
			// instead of the caller's instance; a null proxy stays null.
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			createServicesAndInvoicesInternal(marinaProxy, invoiceGeneratorData, batch);
		} catch (IrmException e) {
			Logger.log(e);
		}
	}

	/**
	 * Generation must finish before the report step, because the report step reads saldkontList
	 * and generation is what fills it.
	 */
	private void createServicesAndInvoicesInternal(MarinaProxy marinaProxy, InvoiceGeneratorData invoiceGeneratorData, Batch batch)
			throws IrmException {
		// Starts empty and is handed to the generator, which adds saldkont ids; the report call
		// then reads them.
		List<Long> saldkontList = new ArrayList<>();

		invoiceGeneratorEJB.createServicesAndInvoices(marinaProxy, invoiceGeneratorData, batch, saldkontList);
		// With fiscalization enabled no reports are created here. Otherwise reports are created
		// and saved for the collected ids, using the batch id and batch print flag from
		// invoiceGeneratorData.
		if(!fiscalizationEJB.isFiscalizationEnabled()) {
			saldkontReportCallerEJB.createAndSaveSaldkontReportsFromIdList(marinaProxy, invoiceGeneratorData.getIdBatch(), saldkontList, true, invoiceGeneratorData.getBatchPrint());
		}

		// Reads settings from a fresh lookup by id, not from the passed instance; when no entity
		// is found, no alarm is raised.
		Batch batch1 = utilsEJB.findEntity(Batch.class, batch.getIdBatch());
		// The comparison trims first, so a stored value such as " A " still triggers the alarm.
		if(Objects.nonNull(batch1) && StringUtils.areTrimmedStrEql(batch1.getSettings(), "A")) {
			createAlarmOnInvoiceGenerator(marinaProxy, batch);
		}
	}

	/**
	 * Builds a priority-1 user alarm with an immediate trigger, linked to table BATCH with the
	 * batch id as text. It carries the translated notification message and goes to the proxy's
	 * user only, with an empty department list.
	 */
	private void createAlarmOnInvoiceGenerator(MarinaProxy marinaProxy, Batch batch) {
		AlarmData alarmData = new AlarmData();
		alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.MARINA_MASTER.getCode());
		alarmData.setSfalarm(Nnalarm.AlarmType.DATA_UPDATE.getCode());
		alarmData.setAlarmCheck(AlarmCheck.AlarmCheckType.INVOICE_GENERATOR.getCode());
		alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarmData.setAsociatedTable("BATCH");
		alarmData.setAsociatedData(String.valueOf(batch.getIdBatch()));
		alarmData.setIdLastnika(null);
		alarmData.setUserMessage(marinaProxy.getTranslation("INV_GENERATOR_NOTTIFICATION_MESSAGE"));
		alarmData.setPriority(AlarmPriority.PRIORITY1.getCode());
		alarmData.setTopicType(Nntopic.TopicType.USER_ALARM);
		alarmData.setReceiveUserList(Arrays.asList(marinaProxy.getUser()));
		alarmData.setReceiveDepartmentList(new ArrayList<>());

		// A CheckException from inserting the alarm is printed and swallowed, so it never reaches
		// the asynchronous entry or its log call.
		try {
			alarmEJB.checkAndinsertAlarm(marinaProxy, alarmData);
		} catch (CheckException e) {
			e.printStackTrace();
		}
	}
}
