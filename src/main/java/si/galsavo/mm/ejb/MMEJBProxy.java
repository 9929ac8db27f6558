/*
 * Serves as a single access point to the application's local session beans and its persistence
 * context. The container injects an EntityManager and one reference per local business interface
 * into the private fields, and each getter hands back its field unchanged. Code holding an
 * MMEJBProxyLocal can reach any of these beans through one lookup or injection instead of
 * declaring each one itself. The container sets the fields before any business method runs, and
 * they are never reassigned here, so repeated calls to a getter return the same reference and no
 * call order between getters is required.
 */
package si.galsavo.mm.ejb;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.mm.ejb.ceniki.PriceListPlanEJBLocal;
import si.galsavo.mm.ejb.fb.FbReservationEJBLocal;
import si.galsavo.mm.ejb.membership.ApplicationFormEJBLocal;
import si.galsavo.mm.ejb.puls.PulsReadingsEJBLocal;
import si.galsavo.mm.ejb.service.ServiceIncomeEJBLocal;
import si.galsavo.mm.ejb.asset.ChecklistEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateTimerEJBLocal;
import si.galsavo.mm.ejb.fb.FbNoteEJBLocal;
import si.galsavo.mm.ejb.file.FolderEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFinalDepartureEJBLocal;
import si.galsavo.mm.ejb.stc.STCCertEJBLocal;
import si.galsavo.mm.ejb.stc.STCEnrollEJBLocal;
import si.galsavo.mm.ejb.stc.STCEventEJBLocal;
import si.galsavo.mm.ejb.util.DataImportEJBLocal;
import si.galsavo.mm.ejb.weather.WeatherEJBLocal;
import si.galsavo.mm.ejb.people.PeopleCounterEJBLocal;
import si.galsavo.mm.ejb.carpark.CarParkEJBLocal;
import si.galsavo.mm.ejb.person.PersonEJBLocal;
import si.galsavo.mm.ejb.contact.ContactEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthOwnerEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthFileEJBLocal;
import si.galsavo.mm.ejb.activity.ActivityEJBLocal;
import si.galsavo.mm.ejb.approval.ApprovalEJBLocal;
import si.galsavo.mm.ejb.asset.AssetEJBLocal;
import si.galsavo.mm.ejb.asset.MaintenanceEJBLocal;
import si.galsavo.mm.ejb.assistance.AssistanceEJBLocal;
import si.galsavo.mm.ejb.attachment.AttachmentDetailEJBLocal;
import si.galsavo.mm.ejb.attachment.AttachmentsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingCallerEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingRulesEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaExportEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KontoDetailEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KontoEJBLocal;
import si.galsavo.mm.ejb.ceniki.CenikEJBLocal;
import si.galsavo.mm.ejb.ceniki.KategorijeEJBLocal;
import si.galsavo.mm.ejb.ceniki.TaxEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.contract.ContractExtensionCallerEJBLocal;
import si.galsavo.mm.ejb.contract.ContractExtensionEJBLocal;
import si.galsavo.mm.ejb.dock.DockEJBLocal;
import si.galsavo.mm.ejb.dock.DockSvgEJBLocal;
import si.galsavo.mm.ejb.dogodki.DogodkiEJBLocal;
import si.galsavo.mm.ejb.email.EmailAttachmentTemplateEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateEJBLocal;
import si.galsavo.mm.ejb.email.EmailsEJBLocal;
import si.galsavo.mm.ejb.enquiry.EnquiryEJBLocal;
import si.galsavo.mm.ejb.event.MarinaEventEJBLocal;
import si.galsavo.mm.ejb.fb.FbLocationEJBLocal;
import si.galsavo.mm.ejb.fb.FbOrderEJBLocal;
import si.galsavo.mm.ejb.fb.FbPriceListEJBLocal;
import si.galsavo.mm.ejb.fb.FbViewProductEJBLocal;
import si.galsavo.mm.ejb.file.DocumentFileEJBLocal;
import si.galsavo.mm.ejb.file.FileDataEJBLocal;
import si.galsavo.mm.ejb.file.PrintDokFileEJBLocal;
import si.galsavo.mm.ejb.guestbook.GuestBookEJBLocal;
import si.galsavo.mm.ejb.hikvision.HikvisionAccessControlEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerActivityEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerEmailEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerNoteEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerContactPersonEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCredentialEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerDeviceEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerEnquiryEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerTypeEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.location.LocationSvgEJBLocal;
import si.galsavo.mm.ejb.loyalty.LoyaltyEJBLocal;
import si.galsavo.mm.ejb.mailchimp.MailChimpEJBLocal;
import si.galsavo.mm.ejb.membership.YachtClubEJBLocal;
import si.galsavo.mm.ejb.menu.MenuEJBLocal;
import si.galsavo.mm.ejb.najave.LiftEJBLocal;
import si.galsavo.mm.ejb.najave.NajaveEJBLocal;
import si.galsavo.mm.ejb.najave.NajaveServiceEJBLocal;
import si.galsavo.mm.ejb.najave.NajaveTypeEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.api.sap.SapDataSenderEJBLocal;
import si.galsavo.mm.ejb.person.RegistrationEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthLocationEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthMaintenanceEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthNoteEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthReviewEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthSubleaseEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthSvgEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.nnprivez.RentalPoolEJBLocal;
import si.galsavo.mm.ejb.reception.PreliminaryReceptionEJBLocal;
import si.galsavo.mm.ejb.notes.NotesEJBLocal;
import si.galsavo.mm.ejb.notification.NotificationTemplateEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselContactPersonEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFileEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselMovementEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselNoteEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselOrderEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselReviewEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselSituationEJBLocal;
import si.galsavo.mm.ejb.puls.PulsEJBLocal;
import si.galsavo.mm.ejb.purchaseorder.PurchaseOrderEJBLocal;
import si.galsavo.mm.ejb.query.QueryColumnEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.query.QueryParameterEJBLocal;
import si.galsavo.mm.ejb.questionnaire.QuestionEJBLocal;
import si.galsavo.mm.ejb.questionnaire.QuestionnaireEJBLocal;
import si.galsavo.mm.ejb.questionnaire.SectionEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.report.CrystalToolsEJBLocal;
import si.galsavo.mm.ejb.report.PdfDirectReportsEJBLocal;
import si.galsavo.mm.ejb.report.PrintEJBLocal;
import si.galsavo.mm.ejb.report.ReportCategoryEJBLocal;
import si.galsavo.mm.ejb.report.ReportEJBLocal;
import si.galsavo.mm.ejb.report.UserQueryEJBLocal;
import si.galsavo.mm.ejb.resource.WebResourceEJBLocal;
import si.galsavo.mm.ejb.rezervac.ReservationCharterEJBLocal;
import si.galsavo.mm.ejb.rezervac.ReservationsManagementEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacSvgEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacdetailEJBLocal;
import si.galsavo.mm.ejb.rezervac.WaitlistEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.DepositEJBLocal;
import si.galsavo.mm.ejb.saldkont.ExchangeEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoicePaymentEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentTransactionEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceScriptEJBLocal;
import si.galsavo.mm.ejb.saldkont.MoneyEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentLinkEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentSystemCallerEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentSystemEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontCallerEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontReportCallerEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEditEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceExportEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontReportEJBLocal;
import si.galsavo.mm.ejb.saldkont.TransactionExportEJBLocal;
import si.galsavo.mm.ejb.saldkont.VoucherEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.scheduler.SchedulerEJBLocal;
import si.galsavo.mm.ejb.scheduler.StatisticsCallerSchedulerEJBLocal;
import si.galsavo.mm.ejb.service.InvoiceGeneratorCallerEJBLocal;
import si.galsavo.mm.ejb.service.InvoiceGeneratorEJBLocal;
import si.galsavo.mm.ejb.service.SampleEJBLocal;
import si.galsavo.mm.ejb.service.ServiceCodeEJBLocal;
import si.galsavo.mm.ejb.service.ServiceCondEJBLocal;
import si.galsavo.mm.ejb.service.ServiceTemplateEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.AccessDataEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardCameraUserEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.sifranti.CreditLimitEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.DeviceEJBLocal;
import si.galsavo.mm.ejb.sifranti.DuplicateCheckEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.sifranti.QuickSearchEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.sifranti.WebPageTemplateEJBLocal;
import si.galsavo.mm.ejb.sifranti.WorkerEJBLocal;
import si.galsavo.mm.ejb.sifranti.WorkstationEJBLocal;
import si.galsavo.mm.ejb.sms.SmsEJBLocal;
import si.galsavo.mm.ejb.sms.SmsTemplateEJBLocal;
import si.galsavo.mm.ejb.statistics.EisEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.survey.SurveyEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.timer.TimerDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.user.DepartmentEJBLocal;
import si.galsavo.mm.ejb.user.MfaUtilsEJBLocal;
import si.galsavo.mm.ejb.user.RestApiClientEJBLocal;
import si.galsavo.mm.ejb.user.RightsEJBLocal;
import si.galsavo.mm.ejb.user.TopicEJBLocal;
import si.galsavo.mm.ejb.user.UserAccessTokenEJBLocal;
import si.galsavo.mm.ejb.user.UserCredentialEJBLocal;
import si.galsavo.mm.ejb.user.UserShortcutEJBLocal;
import si.galsavo.mm.ejb.sifranti.UserManualEJBLocal;
import si.galsavo.mm.ejb.report.ReportBatchEJBLocal;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.ejb.util.BatchEJBLocal;
import si.galsavo.mm.ejb.util.DataExportEJBLocal;
import si.galsavo.mm.ejb.util.ExternalApplicationEJBLocal;
import si.galsavo.mm.ejb.util.FormFieldPropertyEJBLocal;
import si.galsavo.mm.ejb.util.ImageEJBLocal;
import si.galsavo.mm.ejb.util.NotificationEJBLocal;
import si.galsavo.mm.ejb.util.PlusMarineTagReaderEJBLocal;
import si.galsavo.mm.ejb.util.ShareFilesEJBLocal;
import si.galsavo.mm.ejb.util.SpreadsheetEJBLocal;
import si.galsavo.mm.ejb.util.TableColumnSortEJBLocal;
import si.galsavo.mm.ejb.util.TemplateManagerEJBLocal;
import si.galsavo.mm.ejb.util.UploadEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.util.ViewLogEJBLocal;
import si.galsavo.mm.ejb.util.WebcallEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseArticleEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseDocumentEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseDocumentTemplateEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseTrafficEJBLocal;
import si.galsavo.mm.ejb.worker.WorkerTaskEJBLocal;
import si.galsavo.mm.ejb.worker.WorkerTaskTemplateEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseInventoryEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseInvoiceEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseMaterialCategoryEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseMaterialGroupEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseStockEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderStatusEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderTemplateEJBLocal;

@Stateless
public class MMEJBProxy implements MMEJBProxyLocal {

	/**
	 * A container-managed persistence context; with no type given it is transaction-scoped. The
	 * injected object is therefore a proxy that resolves to the EntityManager of whatever JTA
	 * transaction is active when it is used, including when a caller uses it after
	 * getEntityManager has returned.
	 */
	@PersistenceContext
	private EntityManager em;

	@EJB
	private FbReservationEJBLocal fbReservationEJB;
	/**
	 * PriceListPlanEJBLocal comes from the ceniki package, alongside CenikEJBLocal,
	 * KategorijeEJBLocal and TaxEJBLocal, which are injected further down.
	 */
	@EJB
	private PriceListPlanEJBLocal priceListPlanEJB;
	/**
	 * ApplicationFormEJBLocal shares the membership package with YachtClubEJBLocal; its getter is
	 * the last method of the class.
	 */
	@EJB
	private ApplicationFormEJBLocal applicationFormEJB;
	/**
	 * pulsReadingsEJB and pulsEJB are two separate references from the puls package;
	 * getPulsReadings and getPuls each return only their own.
	 */
	@EJB
	private PulsReadingsEJBLocal pulsReadingsEJB;
	/**
	 * The three STC field names lower-case only the first letter of their types, giving
	 * sTCEventEJB, sTCEnrollEJB and sTCCertEJB, while the getters keep the type spelling, as in
	 * getSTCEvent.
	 */
	@EJB
	private STCEventEJBLocal sTCEventEJB;
	@EJB
	private STCEnrollEJBLocal sTCEnrollEJB;
	@EJB
	private STCCertEJBLocal sTCCertEJB;
	/**
	 * ServiceIncomeEJBLocal is imported from the service package, the same package as
	 * ServicesEJBLocal, ServiceCodeEJBLocal and the two invoice generator interfaces.
	 */
	@EJB
	private ServiceIncomeEJBLocal serviceIncomeEJB;
	/**
	 * ChecklistEJBLocal is imported from the asset package, as are AssetEJBLocal and
	 * MaintenanceEJBLocal.
	 */
	@EJB
	private ChecklistEJBLocal checklistEJB;
	/**
	 * DataImportEJBLocal sits in the util package, the same package as DataExportEJBLocal, which
	 * is injected later.
	 */
	@EJB
	private DataImportEJBLocal dataImportEJB;
	/**
	 * EmailTemplateTimerEJBLocal comes from the email package along with EmailTemplateEJBLocal,
	 * EmailAttachmentTemplateEJBLocal and EmailsEJBLocal, each injected as its own reference.
	 */
	@EJB
	private EmailTemplateTimerEJBLocal emailTemplateTimerEJB;
	@EJB
	private FbNoteEJBLocal fbNoteEJB;
	/**
	 * FolderEJBLocal, DocumentFileEJBLocal, FileDataEJBLocal and PrintDokFileEJBLocal all come
	 * from the file package.
	 */
	@EJB
	private FolderEJBLocal folderEJB;
	/**
	 * VesselFinalDepartureEJBLocal is in the plovila package with PlovilaEJBLocal and the other
	 * Vessel interfaces.
	 */
	@EJB
	private VesselFinalDepartureEJBLocal vesselFinalDepartureEJB;
	@EJB
	private WeatherEJBLocal weatherEJB;
	@EJB
	private PeopleCounterEJBLocal peopleCounterEJB;
	@EJB
	private CarParkEJBLocal carParkEJB;
	@EJB
	private PersonEJBLocal personEJB;
	@EJB
	private ContactEJBLocal contactEJB;
	/**
	 * LongOperationEJBLocal is the only interface imported from the operation package.
	 */
	@EJB
	private LongOperationEJBLocal longOperationEJB;
	/**
	 * BerthOwnerEJBLocal and BerthFileEJBLocal come from the nnprivez package, like
	 * NnprivezEJBLocal, RentalPoolEJBLocal and the other Berth interfaces.
	 */
	@EJB
	private BerthOwnerEJBLocal berthOwnerEJB;
	@EJB
	private BerthFileEJBLocal berthFileEJB;
	/**
	 * AccessDataEJBLocal is one of fifteen sifranti interfaces injected here, along with Card,
	 * CardCameraUser, Company, CreditLimit, Currency, Device, DuplicateCheck, PaymentType,
	 * QuickSearch, Sifranti, UserManual, WebPageTemplate, Worker and Workstation.
	 */
	@EJB
	private AccessDataEJBLocal accessDataEJB;
	/**
	 * ActEJBLocal has no import in this file, so by Java's name resolution it is declared in this
	 * class's own package, si.galsavo.mm.ejb. The same holds for AlarmEJBLocal, SettingsEJBLocal,
	 * SvgEJBLocal and TranslationEJBLocal.
	 */
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private ActivityEJBLocal activityEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private ApprovalEJBLocal approvalEJB;
	@EJB
	private AssetEJBLocal assetEJB;
	@EJB
	private AssistanceEJBLocal assistanceEJB;
	@EJB
	private AttachmentDetailEJBLocal attachmentDetailEJB;
	@EJB
	private AttachmentsEJBLocal attachmentsEJB;
	@EJB
	private BatchEJBLocal batchEJB;
	@EJB
	private BerthLocationEJBLocal berthLocationEJB;
	@EJB
	private BerthMaintenanceEJBLocal berthMaintenanceEJB;
	@EJB
	private BerthNoteEJBLocal berthNoteEJB;
	@EJB
	private BerthReviewEJBLocal berthReviewEJB;
	@EJB
	private BerthSubleaseEJBLocal berthSubleaseEJB;
	@EJB
	private BerthSvgEJBLocal berthSvgEJB;
	/**
	 * The bookkeeping package supplies seven interfaces here: Bookkeeping, BookkeepingCaller,
	 * BookkeepingRules, Knjizba, KnjizbaExport, Konto and KontoDetail, each with its own field.
	 */
	@EJB
	private BookkeepingEJBLocal bookkeepingEJB;
	@EJB
	private BookkeepingCallerEJBLocal bookkeepingCallerEJB;
	@EJB
	private BookkeepingRulesEJBLocal bookkeepingRulesEJB;
	@EJB
	private CardEJBLocal cardEJB;
	@EJB
	private CardCameraUserEJBLocal cardCameraUserEJB;
	@EJB
	private CenikEJBLocal cenikEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	/**
	 * ContractEJBLocal, ContractExtensionEJBLocal and ContractExtensionCallerEJBLocal are the
	 * three contract package interfaces, and each has its own field and getter.
	 */
	@EJB
	private ContractEJBLocal contractEJB;
	@EJB
	private ContractExtensionEJBLocal contractExtensionEJB;
	@EJB
	private ContractExtensionCallerEJBLocal contractExtensionCallerEJB;
	@EJB
	private CreditLimitEJBLocal creditLimitEJB;
	/**
	 * CrystalReportsEJBLocal and CrystalToolsEJBLocal come from the report package, which also
	 * supplies PdfDirectReports, Print, Report, ReportCategory, ReportBatch and UserQuery.
	 */
	@EJB
	private CrystalReportsEJBLocal crystalReportsEJB;
	@EJB
	private CrystalToolsEJBLocal crystalToolsEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private DataExportEJBLocal dataExportEJB;
	@EJB
	private DepartmentEJBLocal departmentEJB;
	@EJB
	private DeviceEJBLocal deviceEJB;
	/**
	 * DockEJBLocal and DockSvgEJBLocal come from the dock package; each Svg-suffixed interface
	 * here (BerthSvg, DockSvg, LocationSvg, RezervacSvg and the package-local SvgEJBLocal) is a
	 * separate reference.
	 */
	@EJB
	private DockEJBLocal dockEJB;
	@EJB
	private DockSvgEJBLocal dockSvgEJB;
	@EJB
	private DocumentFileEJBLocal documentFileEJB;
	@EJB
	private DogodkiEJBLocal dogodkiEJB;
	@EJB
	private DuplicateCheckEJBLocal duplicateCheckEJB;
	@EJB
	private EisEJBLocal eisEJB;
	@EJB
	private EmailAttachmentTemplateEJBLocal emailAttachmentTemplateEJB;
	@EJB
	private EmailTemplateEJBLocal emailTemplateEJB;
	@EJB
	private EmailsEJBLocal emailsEJB;
	@EJB
	private EnquiryEJBLocal enquiryEJB;
	@EJB
	private ExternalApplicationEJBLocal externalApplicationEJB;
	@EJB
	private FbLocationEJBLocal fbLocationEJB;
	@EJB
	private FbOrderEJBLocal fbOrderEJB;
	@EJB
	private FbPriceListEJBLocal fbPriceListEJB;
	@EJB
	private FbViewProductEJBLocal fbViewProductEJB;
	@EJB
	private FileDataEJBLocal fileDataEJB;
	/**
	 * FiscalizationEJBLocal is the only interface imported from the saldkont.fiscalization
	 * subpackage.
	 */
	@EJB
	private FiscalizationEJBLocal fiscalizationEJB;
	@EJB
	private FormFieldPropertyEJBLocal formFieldPropertyEJB;
	/**
	 * The field name generalNotesEJB does not echo its type, NotesEJBLocal; it is exposed as
	 * getGeneralNotes.
	 */
	@EJB
	private NotesEJBLocal generalNotesEJB;
	@EJB
	private GuestBookEJBLocal guestBookEJB;
	/**
	 * hikVisionAccessControlEJB differs in capitalisation from its type,
	 * HikvisionAccessControlEJBLocal; the getter follows the field spelling.
	 */
	@EJB
	private HikvisionAccessControlEJBLocal hikVisionAccessControlEJB;
	@EJB
	private ImageEJBLocal imageEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	/**
	 * RegistrationEJBLocal is imported from the person package along with PersonEJBLocal.
	 */
	@EJB
	private RegistrationEJBLocal registrationEJB;
	/**
	 * SapDataSenderEJBLocal is the only interface imported from the api.sap package under
	 * si.galsavo.mm.ejb.
	 */
	@EJB
	private SapDataSenderEJBLocal sapDataSenderEJB;
	/**
	 * The saldkont package supplies eighteen interfaces here: InvoiceData, Deposit, Exchange,
	 * InvoicePayment, PaymentTransaction, InvoiceScript, Money, PaymentLink, PaymentSystem,
	 * PaymentSystemCaller, Saldkont, SaldkontCaller, SaldkontReport, SaldkontReportCaller,
	 * SaldkontEdit, InvoiceExport, TransactionExport and Voucher.
	 */
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	/**
	 * InvoiceGeneratorEJBLocal comes from the service package, unlike the invoice data and payment
	 * interfaces beside it, which are in saldkont.
	 */
	@EJB
	private InvoiceGeneratorEJBLocal invoiceGeneratorEJB;
	@EJB
	private InvoicePaymentEJBLocal invoicePaymentEJB;
	@EJB
	private DepositEJBLocal depositEJB;
	@EJB
	private ExchangeEJBLocal exchangeEJB;
	@EJB
	private PaymentTransactionEJBLocal paymentTransactionEJB;
	@EJB
	private InvoiceScriptEJBLocal invoiceScriptEJB;
	/**
	 * InvoiceGeneratorCallerEJBLocal is injected separately from InvoiceGeneratorEJBLocal, and
	 * each getter returns only its own reference.
	 */
	@EJB
	private InvoiceGeneratorCallerEJBLocal invoiceGeneratorCallerEJB;
	@EJB
	private KategorijeEJBLocal kategorijeEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private KnjizbaExportEJBLocal knjizbaExportEJB;
	@EJB
	private KontoDetailEJBLocal kontoDetailEJB;
	@EJB
	private KontoEJBLocal kontoEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	/**
	 * LiftEJBLocal is imported from the najave package together with NajaveEJBLocal,
	 * NajaveServiceEJBLocal and NajaveTypeEJBLocal.
	 */
	@EJB
	private LiftEJBLocal liftEJB;
	@EJB
	private LocationEJBLocal locationEJB;
	@EJB
	private LocationSvgEJBLocal locationSvgEJB;
	@EJB
	private LoyaltyEJBLocal loyaltyEJB;
	/**
	 * MailChimpEJBLocal is the only interface from the mailchimp package.
	 */
	@EJB
	private MailChimpEJBLocal mailChimpEJB;
	@EJB
	private MaintenanceEJBLocal maintenanceEJB;
	@EJB
	private MarinaEventEJBLocal marinaEventEJB;
	@EJB
	private MenuEJBLocal menuEJB;
	/**
	 * MfaUtilsEJBLocal belongs to the user package, as do Department, RestApiClient, Rights,
	 * Topic, UserAccessToken, UserCredential, UserShortcut and Users.
	 */
	@EJB
	private MfaUtilsEJBLocal mfaUtilsEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private NajaveEJBLocal najaveEJB;
	@EJB
	private NajaveServiceEJBLocal najaveServiceEJB;
	@EJB
	private NajaveTypeEJBLocal najaveTypeEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	/**
	 * notificationEJB is typed by a util-package interface, while notificationTemplateEJB below
	 * comes from the notification package; the two are separate references.
	 */
	@EJB
	private NotificationEJBLocal notificationEJB;
	@EJB
	private NotificationTemplateEJBLocal notificationTemplateEJB;
	/**
	 * The owner interfaces, from OwnerAccount through OwnerType, all come from the kupci package
	 * along with KupciEJBLocal.
	 */
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	@EJB
	private OwnerActivityEJBLocal ownerActivityEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerBalanceEJB;
	@EJB
	private OwnerEmailEJBLocal ownerEmailEJB;
	@EJB
	private OwnerNoteEJBLocal ownerNoteEJB;
	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB;
	@EJB
	private OwnerCredentialEJBLocal ownerCredentialEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private OwnerDeviceEJBLocal ownerDeviceEJB;
	/**
	 * ownerEnquiryEJB (kupci package) and enquiryEJB (enquiry package) are distinct references
	 * with distinct getters.
	 */
	@EJB
	private OwnerEnquiryEJBLocal ownerEnquiryEJB;
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;
	@EJB
	private OwnerTypeEJBLocal ownerTypeEJB;
	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private PaymentSystemCallerEJBLocal paymentSystemCallerEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private PdfDirectReportsEJBLocal pdfDirectReportsEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private PlusMarineTagReaderEJBLocal plusMarineTagReaderEJB;
	@EJB
	private PrintEJBLocal printEJB;
	/**
	 * printDokEJB holds a PrintDokFileEJBLocal, and getPrintDok returns it, so the getter name
	 * leaves out File.
	 */
	@EJB
	private PrintDokFileEJBLocal printDokEJB;
	@EJB
	private PulsEJBLocal pulsEJB;
	@EJB
	private PurchaseOrderEJBLocal purchaseOrderEJB;
	@EJB
	private QueryColumnEJBLocal queryColumnEJB;
	@EJB
	private QueryDBEJBLocal queryDBEJB;
	@EJB
	private QueryParameterEJBLocal queryParameterEJB;
	@EJB
	private QuestionEJBLocal questionEJB;
	@EJB
	private QuestionnaireEJBLocal questionnaireEJB;
	/**
	 * PreliminaryReceptionEJBLocal is the only interface from the reception package.
	 */
	@EJB
	private PreliminaryReceptionEJBLocal preliminaryReceptionEJB;
	@EJB
	private RentalPoolEJBLocal rentalPoolEJB;
	@EJB
	private ReportEJBLocal reportEJB;
	@EJB
	private ReportCategoryEJBLocal reportCategoryEJB;
	@EJB
	private ReservationCharterEJBLocal reservationCharterEJB;
	@EJB
	private ReservationsManagementEJBLocal reservationsManagementEJB;
	/**
	 * RestApiClientEJBLocal comes from the user package, not from util.
	 */
	@EJB
	private RestApiClientEJBLocal restApiClientEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	/**
	 * rezervacDetailEJB holds a RezervacdetailEJBLocal, whose type spells detail in lower case,
	 * while the field and getter capitalise it.
	 */
	@EJB
	private RezervacdetailEJBLocal rezervacDetailEJB;
	@EJB
	private RezervacSvgEJBLocal rezervacSvgEJB;
	@EJB
	private RightsEJBLocal rightsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private SaldkontCallerEJBLocal saldkontCallerEJB;
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;
	@EJB
	private SaldkontReportCallerEJBLocal saldkontReportCallerEJB;
	@EJB
	private SaldkontEditEJBLocal saldkontEditEJB;
	/**
	 * InvoiceExportEJBLocal comes from saldkont, like TransactionExportEJBLocal, while
	 * KnjizbaExportEJBLocal is in bookkeeping and DataExportEJBLocal is in util.
	 */
	@EJB
	private InvoiceExportEJBLocal invoiceExportEJB;
	@EJB
	private SampleEJBLocal sampleEJB;
	@EJB
	private SchedulerEJBLocal schedulerEJB;
	@EJB
	private SectionEJBLocal sectionEJB;
	@EJB
	private ServiceCodeEJBLocal serviceCodeEJB;
	@EJB
	private ServiceCondEJBLocal serviceCondEJB;
	@EJB
	private ServiceTemplateEJBLocal serviceTemplateEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ShareFilesEJBLocal shareFilesEJB;
	@EJB
	private QuickSearchEJBLocal quickSearchEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private SmsEJBLocal smsEJB;
	@EJB
	private SmsTemplateEJBLocal smsTemplateEJB;
	@EJB
	private SpreadsheetEJBLocal spreadsheetEJB;
	/**
	 * StatisticsCallerEJBLocal is imported from the statistics package, but
	 * StatisticsCallerSchedulerEJBLocal below comes from scheduler.
	 */
	@EJB
	private StatisticsCallerEJBLocal statisticsCallerEJB;
	@EJB
	private StatisticsCallerSchedulerEJBLocal statisticsCallerSchedulerEJB;
	@EJB
	private SurveyEJBLocal surveyEJB;
	@EJB
	private SvgEJBLocal svgEJB;
	@EJB
	private TaxEJBLocal taxEJB;
	/**
	 * TecajEJBLocal is the only interface from the tecaj package.
	 */
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private TemplateManagerEJBLocal templateManagerEJB;
	@EJB
	private TableColumnSortEJBLocal tableColumnSortEJB;
	/**
	 * TimerDataEJBLocal and TimerEJBLocal both come from the timer package, whereas
	 * EmailTemplateTimerEJBLocal comes from email.
	 */
	@EJB
	private TimerDataEJBLocal timerDataEJB;
	@EJB
	private TimerEJBLocal timerEJB;
	@EJB
	private TopicEJBLocal topicEJB;
	@EJB
	private TransactionExportEJBLocal transactionExportEJB;
	@EJB
	private TranslationEJBLocal translationEJB;
	@EJB
	private UploadEJBLocal uploadEJB;
	/**
	 * userAccessTokensEJB is plural while its type, UserAccessTokenEJBLocal, is singular;
	 * getUserAccessTokens returns it.
	 */
	@EJB
	private UserAccessTokenEJBLocal userAccessTokensEJB;
	@EJB
	private UserCredentialEJBLocal userCredentialEJB;
	/**
	 * UserQueryEJBLocal is imported from the report package, not from user.
	 */
	@EJB
	private UserQueryEJBLocal userQueryEJB;
	@EJB
	private UserShortcutEJBLocal userShortcutEJB;
	/**
	 * UserManualEJBLocal is imported from sifranti and ReportBatchEJBLocal from report, although
	 * both sit among the user fields here.
	 */
	@EJB
	private UserManualEJBLocal userManualEJB;
	@EJB
	private ReportBatchEJBLocal reportBatchEJB;
	@EJB
	private UsersEJBLocal usersEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private VesselContactPersonEJBLocal vesselContactPersonEJB;
	@EJB
	private VesselFileEJBLocal vesselFileEJB;
	@EJB
	private VesselMovementEJBLocal vesselMovementEJB;
	@EJB
	private VesselNoteEJBLocal vesselNoteEJB;
	@EJB
	private VesselOrderEJBLocal vesselOrderEJB;
	@EJB
	private VesselReviewEJBLocal vesselReviewEJB;
	@EJB
	private VesselSituationEJBLocal vesselSituationEJB;
	@EJB
	private ViewLogEJBLocal viewLogEJB;
	@EJB
	private VoucherEJBLocal voucherEJB;
	/**
	 * WaitlistEJBLocal comes from the rezervac package with Rezervac, RezervacSvg, Rezervacdetail,
	 * ReservationCharter and ReservationsManagement.
	 */
	@EJB
	private WaitlistEJBLocal waitlistEJB;
	@EJB
	private WarehouseEJBLocal warehouseEJB;
	@EJB
	private WarehouseArticleEJBLocal warehouseArticleEJB;
	@EJB
	private WarehouseDocumentEJBLocal warehouseDocumentEJB;
	@EJB
	private WarehouseDocumentTemplateEJBLocal warehouseDocumentTemplateEJB;
	@EJB
	private WarehouseTrafficEJBLocal warehouseTrafficEJB;
	/**
	 * WorkerTaskEJBLocal and WorkerTaskTemplateEJBLocal are from the worker package, whereas
	 * WorkerEJBLocal further down is from sifranti.
	 */
	@EJB
	private WorkerTaskEJBLocal workerTaskEJB;
	@EJB
	private WorkerTaskTemplateEJBLocal workerTaskTemplateEJB;
	@EJB
	private WarehouseInventoryEJBLocal warehouseInventoryEJB;
	@EJB
	private WarehouseInvoiceEJBLocal warehouseInvoiceEJB;
	@EJB
	private WarehouseMaterialCategoryEJBLocal warehouseMaterialCategoryEJB;
	@EJB
	private WarehouseMaterialGroupEJBLocal warehouseMaterialGroupEJB;
	@EJB
	private WarehouseStockEJBLocal warehouseStockEJB;
	@EJB
	private WebPageTemplateEJBLocal webPageTemplateEJB;
	/**
	 * WebResourceEJBLocal is the only interface from the resource package.
	 */
	@EJB
	private WebResourceEJBLocal webResourceEJB;
	@EJB
	private WebcallEJBLocal webcallEJB;
	/**
	 * The workorder package supplies three interfaces here: WorkOrder, WorkOrderStatus and
	 * WorkOrderTemplate, each with its own field.
	 */
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private WorkOrderStatusEJBLocal workOrderStatusEJB;
	@EJB
	private WorkOrderTemplateEJBLocal workOrderTemplateEJB;
	@EJB
	private WorkerEJBLocal workerEJB;
	@EJB
	private WorkstationEJBLocal workstationEJB;
	/**
	 * yachtClubEJB is the last injected field; applicationFormEJB, from the same membership
	 * package, is declared near the top.
	 */
	@EJB
	private YachtClubEJBLocal yachtClubEJB;

	/**
	 * The getters are not in field order, and some of their names differ from their fields, so
	 * find one by its return type. Each getter is a plain field read with no lookup, null check or
	 * copy.
	 */
	@Override
	public ChecklistEJBLocal getChecklist() {
		return checklistEJB;
	}

	@Override
	public DataImportEJBLocal getDataImport() {
		return dataImportEJB;
	}

	@Override
	public EmailTemplateTimerEJBLocal getEmailTemplateTimer() {
		return emailTemplateTimerEJB;
	}

	/**
	 * Returns the injected transaction-scoped proxy, not a fresh manager. Operations a caller
	 * makes through it join the caller's active transaction, and persist, merge or remove fail
	 * with TransactionRequiredException when no transaction is active.
	 */
	@Override
	public EntityManager getEntityManager() {
		return em;
	}

	/**
	 * Neither the class nor any method names a transaction attribute, so each getter runs under
	 * the container default, REQUIRED unless a deployment descriptor says otherwise; it joins the
	 * caller's transaction or starts a short one just for the read.
	 */
	@Override
	public AccessDataEJBLocal getAccessData() {
		return accessDataEJB;
	}

	/**
	 * Returns a reference typed by the package-local ActEJBLocal; the same holds for getAlarm,
	 * getSettings, getSvg and getTranslation.
	 */
	@Override
	public ActEJBLocal getAct() {
		return actEJB;
	}

	/**
	 * What comes back is the container's local proxy, so calls through it still receive the target
	 * bean's transaction, security and interceptor handling.
	 */
	@Override
	public ActivityEJBLocal getActivity() {
		return activityEJB;
	}

	/**
	 * Arguments passed through this or any other local reference are not copied, so the target
	 * bean works on the caller's own objects and may change them.
	 */
	@Override
	public AlarmEJBLocal getAlarm() {
		return alarmEJB;
	}

	@Override
	public ApprovalEJBLocal getApproval() {
		return approvalEJB;
	}

	/**
	 * Returns AssetEJBLocal; getChecklist and getMaintenance return the other two asset-package
	 * references.
	 */
	@Override
	public AssetEJBLocal getAsset() {
		return assetEJB;
	}

	@Override
	public AssistanceEJBLocal getAssistance() {
		return assistanceEJB;
	}

	@Override
	public AttachmentDetailEJBLocal getAttachmentDetail() {
		return attachmentDetailEJB;
	}

	@Override
	public AttachmentsEJBLocal getAttachments() {
		return attachmentsEJB;
	}

	/**
	 * BatchEJBLocal is from util; ReportBatchEJBLocal, returned by getReportBatch, is a separate
	 * report-package interface.
	 */
	@Override
	public BatchEJBLocal getBatch() {
		return batchEJB;
	}

	@Override
	public BerthLocationEJBLocal getBerthLocation() {
		return berthLocationEJB;
	}

	/**
	 * getBerthOwner and getBerthFile follow getBerthLocation here, although their fields are
	 * declared near the top of the class.
	 */
	@Override
	public BerthOwnerEJBLocal getBerthOwner() {
		return berthOwnerEJB;
	}

	@Override
	public BerthFileEJBLocal getBerthFile() {
		return berthFileEJB;
	}

	@Override
	public BerthMaintenanceEJBLocal getBerthMaintenance() {
		return berthMaintenanceEJB;
	}

	@Override
	public BerthNoteEJBLocal getBerthNote() {
		return berthNoteEJB;
	}

	@Override
	public BerthReviewEJBLocal getBerthReview() {
		return berthReviewEJB;
	}

	@Override
	public BerthSubleaseEJBLocal getBerthSublease() {
		return berthSubleaseEJB;
	}

	@Override
	public BerthSvgEJBLocal getBerthSvg() {
		return berthSvgEJB;
	}

	/**
	 * Three bookkeeping getters come in a row, and each hands back a distinct reference, so
	 * switching a caller from getBookkeeping to getBookkeepingCaller changes which bean receives
	 * the call.
	 */
	@Override
	public BookkeepingEJBLocal getBookkeeping() {
		return bookkeepingEJB;
	}

	@Override
	public BookkeepingCallerEJBLocal getBookkeepingCaller() {
		return bookkeepingCallerEJB;
	}

	@Override
	public BookkeepingRulesEJBLocal getBookkeepingRules() {
		return bookkeepingRulesEJB;
	}

	@Override
	public CardEJBLocal getCard() {
		return cardEJB;
	}

	@Override
	public CardCameraUserEJBLocal getCardCameraUser() {
		return cardCameraUserEJB;
	}

	/**
	 * Returns CenikEJBLocal from ceniki; getPriceListPlan, getKategorije and getTax return the
	 * rest of that package's references.
	 */
	@Override
	public CenikEJBLocal getCenik() {
		return cenikEJB;
	}

	@Override
	public CompanyEJBLocal getCompany() {
		return companyEJB;
	}

	@Override
	public ContractEJBLocal getContract() {
		return contractEJB;
	}

	@Override
	public ContractExtensionEJBLocal getContractExtension() {
		return contractExtensionEJB;
	}

	@Override
	public ContractExtensionCallerEJBLocal getContractExtensionCaller() {
		return contractExtensionCallerEJB;
	}

	@Override
	public CreditLimitEJBLocal getCreditLimit() {
		return creditLimitEJB;
	}

	@Override
	public CrystalReportsEJBLocal getCrystalReports() {
		return crystalReportsEJB;
	}

	@Override
	public CrystalToolsEJBLocal getCrystalTools() {
		return crystalToolsEJB;
	}

	/**
	 * Returns a CurrencyEJBLocal bean reference, not a currency code like the String getCurrency
	 * in SapPaymentCheck.
	 */
	@Override
	public CurrencyEJBLocal getCurrency() {
		return currencyEJB;
	}

	@Override
	public DataExportEJBLocal getDataExport() {
		return dataExportEJB;
	}

	@Override
	public DepartmentEJBLocal getDepartment() {
		return departmentEJB;
	}

	@Override
	public DeviceEJBLocal getDevice() {
		return deviceEJB;
	}

	@Override
	public DockEJBLocal getDock() {
		return dockEJB;
	}

	@Override
	public DockSvgEJBLocal getDockSvg() {
		return dockSvgEJB;
	}

	@Override
	public DocumentFileEJBLocal getDocumentFile() {
		return documentFileEJB;
	}

	/**
	 * getDogodki returns the dogodki-package reference, and getMarinaEvent returns the separate
	 * event-package one.
	 */
	@Override
	public DogodkiEJBLocal getDogodki() {
		return dogodkiEJB;
	}

	@Override
	public DuplicateCheckEJBLocal getDuplicateCheck() {
		return duplicateCheckEJB;
	}

	@Override
	public EisEJBLocal getEis() {
		return eisEJB;
	}

	@Override
	public EmailAttachmentTemplateEJBLocal getEmailAttachmentTemplate() {
		return emailAttachmentTemplateEJB;
	}

	@Override
	public EmailTemplateEJBLocal getEmailTemplate() {
		return emailTemplateEJB;
	}

	@Override
	public EmailsEJBLocal getEmails() {
		return emailsEJB;
	}

	@Override
	public EnquiryEJBLocal getEnquiry() {
		return enquiryEJB;
	}

	@Override
	public ExternalApplicationEJBLocal getExternalApplication() {
		return externalApplicationEJB;
	}

	@Override
	public FbLocationEJBLocal getFbLocation() {
		return fbLocationEJB;
	}

	/**
	 * getFbNote and getFbReservation are declared with the other Fb getters here, although their
	 * fields sit at the top of the class.
	 */
	@Override
	public FbNoteEJBLocal getFbNote() {
		return fbNoteEJB;
	}

	@Override
	public FbOrderEJBLocal getFbOrder() {
		return fbOrderEJB;
	}

	@Override
	public FbPriceListEJBLocal getFbPriceList() {
		return fbPriceListEJB;
	}

	@Override
	public FbReservationEJBLocal getFbReservation() {
		return fbReservationEJB;
	}

	@Override
	public FbViewProductEJBLocal getFbViewProduct() {
		return fbViewProductEJB;
	}

	@Override
	public FileDataEJBLocal getFileData() {
		return fileDataEJB;
	}

	@Override
	public FiscalizationEJBLocal getFiscalization() {
		return fiscalizationEJB;
	}

	@Override
	public FolderEJBLocal getFolder() {
		return folderEJB;
	}

	@Override
	public FormFieldPropertyEJBLocal getFormFieldProperty() {
		return formFieldPropertyEJB;
	}

	@Override
	public NotesEJBLocal getGeneralNotes() {
		return generalNotesEJB;
	}

	@Override
	public GuestBookEJBLocal getGuestBook() {
		return guestBookEJB;
	}

	/**
	 * Spelled getHikVisionAccessControl with a capital V, while the type is
	 * HikvisionAccessControlEJBLocal, so callers must use this exact casing.
	 */
	@Override
	public HikvisionAccessControlEJBLocal getHikVisionAccessControl() {
		return hikVisionAccessControlEJB;
	}

	@Override
	public ImageEJBLocal getImage() {
		return imageEJB;
	}

	@Override
	public ImportLinksEJBLocal getImportLinks() {
		return importLinksEJB;
	}

	@Override
	public RegistrationEJBLocal getRegistration() {
		return registrationEJB;
	}

	/**
	 * Returns the api.sap sender bean; the SAP payment classes in the data package hold no
	 * reference to it.
	 */
	@Override
	public SapDataSenderEJBLocal getSapDataSender() {
		return sapDataSenderEJB;
	}

	@Override
	public InvoiceDataEJBLocal getInvoiceData() {
		return invoiceDataEJB;
	}

	/**
	 * getDeposit through getInvoiceScript return saldkont-package references and are interleaved
	 * with the service-package invoice generator getters that follow.
	 */
	@Override
	public DepositEJBLocal getDeposit() {
		return depositEJB;
	}

	@Override
	public ExchangeEJBLocal getExchange() {
		return exchangeEJB;
	}

	@Override
	public PaymentTransactionEJBLocal getPaymentTransaction() {
		return paymentTransactionEJB;
	}

	@Override
	public InvoicePaymentEJBLocal getInvoicePayment() {
		return invoicePaymentEJB;
	}

	@Override
	public InvoiceScriptEJBLocal getInvoiceScript() {
		return invoiceScriptEJB;
	}

	/**
	 * getInvoiceGenerator and getInvoiceGeneratorCaller return two distinct service-package
	 * references.
	 */
	@Override
	public InvoiceGeneratorEJBLocal getInvoiceGenerator() {
		return invoiceGeneratorEJB;
	}

	@Override
	public InvoiceGeneratorCallerEJBLocal getInvoiceGeneratorCaller() {
		return invoiceGeneratorCallerEJB;
	}

	@Override
	public KategorijeEJBLocal getKategorije() {
		return kategorijeEJB;
	}

	@Override
	public KnjizbaEJBLocal getKnjizba() {
		return knjizbaEJB;
	}

	@Override
	public KnjizbaExportEJBLocal getKnjizbaExport() {
		return knjizbaExportEJB;
	}

	@Override
	public KontoEJBLocal getKonto() {
		return kontoEJB;
	}

	@Override
	public KontoDetailEJBLocal getKontoDetail() {
		return kontoDetailEJB;
	}

	@Override
	public KupciEJBLocal getKupci() {
		return kupciEJB;
	}

	@Override
	public LiftEJBLocal getLift() {
		return liftEJB;
	}

	@Override
	public LocationEJBLocal getLocation() {
		return locationEJB;
	}

	@Override
	public LocationSvgEJBLocal getLocationSvg() {
		return locationSvgEJB;
	}

	/**
	 * getPulsReadings and the three STC getters sit in this middle block rather than near getPuls;
	 * getSTCEvent returns the field sTCEventEJB.
	 */
	@Override
	public PulsReadingsEJBLocal getPulsReadings() {
		return pulsReadingsEJB;
	}

	@Override
	public STCEventEJBLocal getSTCEvent() {
		return sTCEventEJB;
	}

	@Override
	public STCEnrollEJBLocal getSTCEnroll() {
		return sTCEnrollEJB;
	}

	@Override
	public STCCertEJBLocal getSTCCert() {
		return sTCCertEJB;
	}

	@Override
	public WeatherEJBLocal getWeather() {
		return weatherEJB;
	}

	@Override
	public PeopleCounterEJBLocal getPeopleCounter() {
		return peopleCounterEJB;
	}

	@Override
	public CarParkEJBLocal getCarPark() {
		return carParkEJB;
	}

	@Override
	public PersonEJBLocal getPerson() {
		return personEJB;
	}

	@Override
	public ContactEJBLocal getContact() {
		return contactEJB;
	}

	/**
	 * Returns the only operation-package reference.
	 */
	@Override
	public LongOperationEJBLocal getLongOperation() {
		return longOperationEJB;
	}

	@Override
	public LoyaltyEJBLocal getLoyalty() {
		return loyaltyEJB;
	}

	@Override
	public MailChimpEJBLocal getMailChimp() {
		return mailChimpEJB;
	}

	@Override
	public MaintenanceEJBLocal getMaintenance() {
		return maintenanceEJB;
	}

	@Override
	public MarinaEventEJBLocal getMarinaEvent() {
		return marinaEventEJB;
	}

	@Override
	public MenuEJBLocal getMenu() {
		return menuEJB;
	}

	/**
	 * Returns the user-package MfaUtilsEJBLocal, not a util-package interface despite the Utils
	 * suffix; getUtils returns the util one.
	 */
	@Override
	public MfaUtilsEJBLocal getMfaUtils() {
		return mfaUtilsEJB;
	}

	@Override
	public MoneyEJBLocal getMoney() {
		return moneyEJB;
	}

	@Override
	public NajaveEJBLocal getNajave() {
		return najaveEJB;
	}

	@Override
	public NajaveServiceEJBLocal getNajaveService() {
		return najaveServiceEJB;
	}

	@Override
	public NajaveTypeEJBLocal getNajaveType() {
		return najaveTypeEJB;
	}

	@Override
	public NnprivezEJBLocal getNnprivez() {
		return nnprivezEJB;
	}

	/**
	 * Returns the util-package NotificationEJBLocal; getNotificationTemplate returns the
	 * notification-package reference.
	 */
	@Override
	public NotificationEJBLocal getNotification() {
		return notificationEJB;
	}

	@Override
	public NotificationTemplateEJBLocal getNotificationTemplate() {
		return notificationTemplateEJB;
	}

	@Override
	public OwnerAccountEJBLocal getOwnerAccount() {
		return ownerAccountEJB;
	}

	@Override
	public OwnerActivityEJBLocal getOwnerActivity() {
		return ownerActivityEJB;
	}

	@Override
	public OwnerBalanceEJBLocal getOwnerBalance() {
		return ownerBalanceEJB;
	}

	@Override
	public OwnerEmailEJBLocal getOwnerEmail() {
		return ownerEmailEJB;
	}

	@Override
	public OwnerNoteEJBLocal getOwnerNote() {
		return ownerNoteEJB;
	}

	@Override
	public OwnerContactPersonEJBLocal getOwnerContactPerson() {
		return ownerContactPersonEJB;
	}

	@Override
	public OwnerCredentialEJBLocal getOwnerCredential() {
		return ownerCredentialEJB;
	}

	@Override
	public OwnerCreditCardEJBLocal getOwnerCreditCard() {
		return ownerCreditCardEJB;
	}

	@Override
	public OwnerDeviceEJBLocal getOwnerDevice() {
		return ownerDeviceEJB;
	}

	@Override
	public OwnerEnquiryEJBLocal getOwnerEnquiry() {
		return ownerEnquiryEJB;
	}

	@Override
	public OwnerFileEJBLocal getOwnerFile() {
		return ownerFileEJB;
	}

	@Override
	public OwnerTypeEJBLocal getOwnerType() {
		return ownerTypeEJB;
	}

	@Override
	public PaymentLinkEJBLocal getPaymentLink() {
		return paymentLinkEJB;
	}

	@Override
	public PaymentSystemEJBLocal getPaymentSystem() {
		return paymentSystemEJB;
	}

	/**
	 * getPaymentSystem and getPaymentSystemCaller return two separate saldkont references, and
	 * neither getter wraps the other.
	 */
	@Override
	public PaymentSystemCallerEJBLocal getPaymentSystemCaller() {
		return paymentSystemCallerEJB;
	}

	@Override
	public PaymentTypeEJBLocal getPaymentType() {
		return paymentTypeEJB;
	}

	@Override
	public PdfDirectReportsEJBLocal getPdfDirectReports() {
		return pdfDirectReportsEJB;
	}

	@Override
	public PlovilaEJBLocal getPlovila() {
		return plovilaEJB;
	}

	/**
	 * Returns PriceListPlanEJBLocal here, between the plovila and tag reader getters and away from
	 * getCenik and its ceniki siblings.
	 */
	@Override
	public PriceListPlanEJBLocal getPriceListPlan() {
		return priceListPlanEJB;
	}

	@Override
	public PlusMarineTagReaderEJBLocal getPlusMarineTagReader() {
		return plusMarineTagReaderEJB;
	}

	@Override
	public PrintEJBLocal getPrint() {
		return printEJB;
	}

	/**
	 * getPrintDok returns the PrintDokFileEJBLocal held in printDokEJB, while getPrint returns the
	 * report-package PrintEJBLocal, a different reference.
	 */
	@Override
	public PrintDokFileEJBLocal getPrintDok() {
		return printDokEJB;
	}

	@Override
	public PulsEJBLocal getPuls() {
		return pulsEJB;
	}

	@Override
	public PurchaseOrderEJBLocal getPurchaseOrder() {
		return purchaseOrderEJB;
	}

	@Override
	public QueryColumnEJBLocal getQueryColumn() {
		return queryColumnEJB;
	}

	@Override
	public QueryDBEJBLocal getQueryDB() {
		return queryDBEJB;
	}

	@Override
	public QueryParameterEJBLocal getQueryParameter() {
		return queryParameterEJB;
	}

	@Override
	public QuestionEJBLocal getQuestion() {
		return questionEJB;
	}

	@Override
	public QuestionnaireEJBLocal getQuestionnaire() {
		return questionnaireEJB;
	}

	/**
	 * Returns the reception-package reference, which is placed among the questionnaire getters.
	 */
	@Override
	public PreliminaryReceptionEJBLocal getPreliminaryReception() {
		return preliminaryReceptionEJB;
	}

	@Override
	public RentalPoolEJBLocal getRentalPool() {
		return rentalPoolEJB;
	}

	@Override
	public ReportEJBLocal getReport() {
		return reportEJB;
	}

	@Override
	public ReportCategoryEJBLocal getReportCategory() {
		return reportCategoryEJB;
	}

	@Override
	public ReservationCharterEJBLocal getReservationCharter() {
		return reservationCharterEJB;
	}

	@Override
	public ReservationsManagementEJBLocal getReservationsManagement() {
		return reservationsManagementEJB;
	}

	@Override
	public RestApiClientEJBLocal getRestApiClient() {
		return restApiClientEJB;
	}

	@Override
	public RezervacEJBLocal getRezervac() {
		return rezervacEJB;
	}

	/**
	 * Returns rezervacDetailEJB, typed RezervacdetailEJBLocal with a lower-case d, while the
	 * getter capitalises it.
	 */
	@Override
	public RezervacdetailEJBLocal getRezervacDetail() {
		return rezervacDetailEJB;
	}

	@Override
	public RezervacSvgEJBLocal getRezervacSvg() {
		return rezervacSvgEJB;
	}

	@Override
	public RightsEJBLocal getRights() {
		return rightsEJB;
	}

	/**
	 * Five Saldkont getters follow (plain, Caller, Report, ReportCaller and Edit), each returning
	 * its own reference, and then comes getInvoiceExport from the same package.
	 */
	@Override
	public SaldkontEJBLocal getSaldkont() {
		return saldkontEJB;
	}

	@Override
	public SaldkontCallerEJBLocal getSaldkontCaller() {
		return saldkontCallerEJB;
	}

	@Override
	public SaldkontReportEJBLocal getSaldkontReport() {
		return saldkontReportEJB;
	}

	@Override
	public SaldkontReportCallerEJBLocal getSaldkontReportCaller() {
		return saldkontReportCallerEJB;
	}

	@Override
	public SaldkontEditEJBLocal getSaldkontEdit() {
		return saldkontEditEJB;
	}

	@Override
	public InvoiceExportEJBLocal getInvoiceExport() {
		return invoiceExportEJB;
	}

	@Override
	public SampleEJBLocal getSample() {
		return sampleEJB;
	}

	@Override
	public SchedulerEJBLocal getScheduler() {
		return schedulerEJB;
	}

	@Override
	public SectionEJBLocal getSection() {
		return sectionEJB;
	}

	@Override
	public ServiceCodeEJBLocal getServiceCode() {
		return serviceCodeEJB;
	}

	@Override
	public ServiceCondEJBLocal getServiceCond() {
		return serviceCondEJB;
	}

	/**
	 * getServiceIncome returns the service-package reference whose field is injected near the top
	 * of the field list.
	 */
	@Override
	public ServiceIncomeEJBLocal getServiceIncome() {
		return serviceIncomeEJB;
	}

	@Override
	public ServiceTemplateEJBLocal getServiceTemplate() {
		return serviceTemplateEJB;
	}

	@Override
	public ServicesEJBLocal getServices() {
		return servicesEJB;
	}

	/**
	 * Returns the package-local SettingsEJBLocal.
	 */
	@Override
	public SettingsEJBLocal getSettings() {
		return settingsEJB;
	}

	@Override
	public ShareFilesEJBLocal getShareFiles() {
		return shareFilesEJB;
	}

	@Override
	public QuickSearchEJBLocal getQuickSearch() {
		return quickSearchEJB;
	}

	@Override
	public SifrantiEJBLocal getSifranti() {
		return sifrantiEJB;
	}

	@Override
	public SmsEJBLocal getSms() {
		return smsEJB;
	}

	@Override
	public SmsTemplateEJBLocal getSmsTemplate() {
		return smsTemplateEJB;
	}

	@Override
	public SpreadsheetEJBLocal getSpreadsheet() {
		return spreadsheetEJB;
	}

	@Override
	public StatisticsCallerEJBLocal getStatisticsCaller() {
		return statisticsCallerEJB;
	}

	/**
	 * Returns the scheduler-package StatisticsCallerSchedulerEJBLocal, while getStatisticsCaller
	 * above returns the statistics-package one.
	 */
	@Override
	public StatisticsCallerSchedulerEJBLocal getStatisticsCallerScheduler() {
		return statisticsCallerSchedulerEJB;
	}

	@Override
	public SurveyEJBLocal getSurvey() {
		return surveyEJB;
	}

	/**
	 * Returns the package-local SvgEJBLocal, which is separate from the Berth, Dock, Location and
	 * Rezervac Svg references.
	 */
	@Override
	public SvgEJBLocal getSvg() {
		return svgEJB;
	}

	@Override
	public TaxEJBLocal getTax() {
		return taxEJB;
	}

	@Override
	public TecajEJBLocal getTecaj() {
		return tecajEJB;
	}

	@Override
	public TemplateManagerEJBLocal getTemplateManager() {
		return templateManagerEJB;
	}

	@Override
	public TableColumnSortEJBLocal getTableColumnSort() {
		return tableColumnSortEJB;
	}

	/**
	 * getTimerData and getTimer return the two timer-package references; getEmailTemplateTimer
	 * returns the email-package one.
	 */
	@Override
	public TimerDataEJBLocal getTimerData() {
		return timerDataEJB;
	}

	@Override
	public TimerEJBLocal getTimer() {
		return timerEJB;
	}

	@Override
	public TopicEJBLocal getTopic() {
		return topicEJB;
	}

	@Override
	public TransactionExportEJBLocal getTransactionExport() {
		return transactionExportEJB;
	}

	/**
	 * Returns the package-local TranslationEJBLocal.
	 */
	@Override
	public TranslationEJBLocal getTranslation() {
		return translationEJB;
	}

	@Override
	public UploadEJBLocal getUpload() {
		return uploadEJB;
	}

	/**
	 * Both the getter and the field (getUserAccessTokens, userAccessTokensEJB) are plural, over
	 * the singular UserAccessTokenEJBLocal type.
	 */
	@Override
	public UserAccessTokenEJBLocal getUserAccessTokens() {
		return userAccessTokensEJB;
	}

	@Override
	public UserCredentialEJBLocal getUserCredential() {
		return userCredentialEJB;
	}

	/**
	 * Returns the report-package UserQueryEJBLocal, which is grouped with the user getters here by
	 * name only.
	 */
	@Override
	public UserQueryEJBLocal getUserQuery() {
		return userQueryEJB;
	}

	@Override
	public UserShortcutEJBLocal getUserShortcut() {
		return userShortcutEJB;
	}

	@Override
	public UserManualEJBLocal getUserManual() {
		return userManualEJB;
	}

	/**
	 * Returns the report-package ReportBatchEJBLocal, separate from the util BatchEJBLocal behind
	 * getBatch.
	 */
	@Override
	public ReportBatchEJBLocal getReportBatch() {
		return reportBatchEJB;
	}

	@Override
	public UsersEJBLocal getUsers() {
		return usersEJB;
	}

	@Override
	public UtilsEJBLocal getUtils() {
		return utilsEJB;
	}

	@Override
	public VesselContactPersonEJBLocal getVesselContactPerson() {
		return vesselContactPersonEJB;
	}

	@Override
	public VesselFileEJBLocal getVesselFile() {
		return vesselFileEJB;
	}

	/**
	 * getVesselFinalDeparture sits among the other Vessel getters here, although its field is
	 * declared near the top.
	 */
	@Override
	public VesselFinalDepartureEJBLocal getVesselFinalDeparture() {
		return vesselFinalDepartureEJB;
	}

	@Override
	public VesselMovementEJBLocal getVesselMovement() {
		return vesselMovementEJB;
	}

	@Override
	public VesselNoteEJBLocal getVesselNote() {
		return vesselNoteEJB;
	}

	@Override
	public VesselOrderEJBLocal getVesselOrder() {
		return vesselOrderEJB;
	}

	@Override
	public VesselReviewEJBLocal getVesselReview() {
		return vesselReviewEJB;
	}

	@Override
	public VesselSituationEJBLocal getVesselSituation() {
		return vesselSituationEJB;
	}

	@Override
	public ViewLogEJBLocal getViewLog() {
		return viewLogEJB;
	}

	@Override
	public VoucherEJBLocal getVoucher() {
		return voucherEJB;
	}

	@Override
	public WaitlistEJBLocal getWaitlist() {
		return waitlistEJB;
	}

	@Override
	public WarehouseEJBLocal getWarehouse() {
		return warehouseEJB;
	}

	@Override
	public WarehouseArticleEJBLocal getWarehouseArticle() {
		return warehouseArticleEJB;
	}

	@Override
	public WarehouseDocumentEJBLocal getWarehouseDocument() {
		return warehouseDocumentEJB;
	}

	@Override
	public WarehouseDocumentTemplateEJBLocal getWarehouseDocumentTemplate() {
		return warehouseDocumentTemplateEJB;
	}

	@Override
	public WarehouseTrafficEJBLocal getWarehouseTraffic() {
		return warehouseTrafficEJB;
	}

	/**
	 * getWorkerTask and getWorkerTaskTemplate return worker-package references, while getWorker
	 * near the end returns the sifranti one.
	 */
	@Override
	public WorkerTaskEJBLocal getWorkerTask() {
		return workerTaskEJB;
	}

	@Override
	public WorkerTaskTemplateEJBLocal getWorkerTaskTemplate() {
		return workerTaskTemplateEJB;
	}

	@Override
	public WarehouseInventoryEJBLocal getWarehouseInventory() {
		return warehouseInventoryEJB;
	}

	@Override
	public WarehouseInvoiceEJBLocal getWarehouseInvoice() {
		return warehouseInvoiceEJB;
	}

	@Override
	public WarehouseMaterialCategoryEJBLocal getWarehouseMaterialCategory() {
		return warehouseMaterialCategoryEJB;
	}

	@Override
	public WarehouseMaterialGroupEJBLocal getWarehouseMaterialGroup() {
		return warehouseMaterialGroupEJB;
	}

	@Override
	public WarehouseStockEJBLocal getWarehouseStock() {
		return warehouseStockEJB;
	}

	@Override
	public WebPageTemplateEJBLocal getWebPageTemplate() {
		return webPageTemplateEJB;
	}

	@Override
	public WebResourceEJBLocal getWebResource() {
		return webResourceEJB;
	}

	/**
	 * Returns the util-package WebcallEJBLocal, separate from the resource-package reference
	 * behind getWebResource.
	 */
	@Override
	public WebcallEJBLocal getWebcall() {
		return webcallEJB;
	}

	/**
	 * Three workorder getters follow, each returning a separate reference.
	 */
	@Override
	public WorkOrderEJBLocal getWorkOrder() {
		return workOrderEJB;
	}

	@Override
	public WorkOrderStatusEJBLocal getWorkOrderStatus() {
		return workOrderStatusEJB;
	}

	@Override
	public WorkOrderTemplateEJBLocal getWorkOrderTemplate() {
		return workOrderTemplateEJB;
	}

	/**
	 * Returns the sifranti-package WorkerEJBLocal, not one of the worker-package references.
	 */
	@Override
	public WorkerEJBLocal getWorker() {
		return workerEJB;
	}

	@Override
	public WorkstationEJBLocal getWorkstation() {
		return workstationEJB;
	}

	/**
	 * Returns the membership-package YachtClubEJBLocal; getApplicationForm below returns the other
	 * membership reference.
	 */
	@Override
	public YachtClubEJBLocal getYachtClub() {
		return yachtClubEJB;
	}

	@Override
	public ApplicationFormEJBLocal getApplicationForm() {
		return applicationFormEJB;
	}
}
