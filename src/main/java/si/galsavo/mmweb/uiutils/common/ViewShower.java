package si.galsavo.mmweb.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Window;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NumberData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mm.entities.AssetRental;
import si.galsavo.mm.entities.AssetType;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.BookingPeriod;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Checklist;
import si.galsavo.mm.entities.Contact;
import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailAttachmentTemplate;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mm.entities.FbNote;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.entities.FbReservation;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.FbViewProduct;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Mape;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.entities.MaterialSupplier;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nmape;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mm.entities.NndataImport;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationFiles;
import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Notes;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.NotificationTemplate;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Nuserdep;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.PlsMeter;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mm.entities.PurchaseDetail;
import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.RacunSkripte;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.entities.ServiceCond;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.entities.Teclist;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.UserManual;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.entities.VExchange;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mm.entities.MaintenanceTask;
import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mm.entities.VMape;
import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.entities.Menu;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.HikEvent;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mm.entities.VNncard;
import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mm.entities.VNotes;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mm.entities.Osebe;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.entities.VPlsReading;
import si.galsavo.mm.entities.VPlsReadingExp;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.VWeather;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebResource;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.entities.YachtClub;
import si.galsavo.mm.util.hikvision.WeekPlanData;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.ContractCancelData;
import si.galsavo.mm.utils.data.ContractUpgradeData;
import si.galsavo.mm.utils.data.CustomQuerySelect;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mm.utils.data.GeneralAccountsData;
import si.galsavo.mm.utils.data.IdData;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mm.utils.data.NotificationTemplateData;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mmweb.data.ContextClickData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.PriceListEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.js.timeline.ExportConfig;
import si.galsavo.mmweb.views.alarm.AlarmCheckFormPresenter;
import si.galsavo.mmweb.views.alarm.AlarmCheckFormViewImpl;
import si.galsavo.mmweb.views.alarm.AlarmCheckManagerPresenter;
import si.galsavo.mmweb.views.alarm.AlarmCheckManagerViewImpl;
import si.galsavo.mmweb.views.alarm.AlarmDataFormPresenter;
import si.galsavo.mmweb.views.alarm.AlarmDataFormViewImpl;
import si.galsavo.mmweb.views.alarm.AlarmReceiveManagerPresenter;
import si.galsavo.mmweb.views.alarm.AlarmReceiveManagerViewImpl;
import si.galsavo.mmweb.views.alarm.AlarmReceiveOverviewPresenter;
import si.galsavo.mmweb.views.alarm.AlarmReceiveOverviewViewImpl;
import si.galsavo.mmweb.views.alarm.AlarmReceiveQuickOptionsPresenter;
import si.galsavo.mmweb.views.alarm.AlarmReceiveQuickOptionsViewImpl;
import si.galsavo.mmweb.views.alarm.AlarmShowFormPresenter;
import si.galsavo.mmweb.views.alarm.AlarmShowFormViewImpl;
import si.galsavo.mmweb.views.asset.AssetCategoryFormPresenter;
import si.galsavo.mmweb.views.asset.AssetCategoryFormViewImpl;
import si.galsavo.mmweb.views.asset.AssetCategoryManagerPresenter;
import si.galsavo.mmweb.views.asset.AssetCategoryManagerViewImpl;
import si.galsavo.mmweb.views.asset.AssetClickOptionsPresenter;
import si.galsavo.mmweb.views.asset.AssetClickOptionsViewImpl;
import si.galsavo.mmweb.views.asset.AssetFormPresenter;
import si.galsavo.mmweb.views.asset.AssetFormViewImpl;
import si.galsavo.mmweb.views.asset.AssetManagerPresenter;
import si.galsavo.mmweb.views.asset.AssetManagerViewImpl;
import si.galsavo.mmweb.views.asset.AssetRentalFormPresenter;
import si.galsavo.mmweb.views.asset.AssetRentalFormViewImpl;
import si.galsavo.mmweb.views.asset.AssetRentalManagerPresenter;
import si.galsavo.mmweb.views.asset.AssetRentalManagerViewImpl;
import si.galsavo.mmweb.views.asset.AssetSearchPresenter;
import si.galsavo.mmweb.views.asset.AssetSearchViewImpl;
import si.galsavo.mmweb.views.asset.AssetTypeFormPresenter;
import si.galsavo.mmweb.views.asset.AssetTypeFormViewImpl;
import si.galsavo.mmweb.views.asset.AssetTypeManagerPresenter;
import si.galsavo.mmweb.views.asset.AssetTypeManagerViewImpl;
import si.galsavo.mmweb.views.asset.ChecklistFormPresenter;
import si.galsavo.mmweb.views.asset.ChecklistFormViewImpl;
import si.galsavo.mmweb.views.asset.ChecklistManagerPresenter;
import si.galsavo.mmweb.views.asset.ChecklistManagerViewImpl;
import si.galsavo.mmweb.views.asset.MaintenancePlanningPresenter;
import si.galsavo.mmweb.views.asset.MaintenancePlanningViewImpl;
import si.galsavo.mmweb.views.asset.MaintenanceTaskFormPresenter;
import si.galsavo.mmweb.views.asset.MaintenanceTaskFormViewImpl;
import si.galsavo.mmweb.views.assistance.AssistanceFormPresenter;
import si.galsavo.mmweb.views.assistance.AssistanceFormViewImpl;
import si.galsavo.mmweb.views.assistance.AssistanceManagerPresenter;
import si.galsavo.mmweb.views.assistance.AssistanceManagerViewImpl;
import si.galsavo.mmweb.views.attachment.AttachmentDetailManagerPresenter;
import si.galsavo.mmweb.views.attachment.AttachmentDetailManagerViewImpl;
import si.galsavo.mmweb.views.attachment.AttachmentDetailQuickOptionsPresenter;
import si.galsavo.mmweb.views.attachment.AttachmentDetailQuickOptionsViewImpl;
import si.galsavo.mmweb.views.attachment.AttachmentOnlineSelectionPresenter;
import si.galsavo.mmweb.views.attachment.AttachmentOnlineSelectionViewImpl;
import si.galsavo.mmweb.views.attachment.AttachmentStatesPresenter;
import si.galsavo.mmweb.views.attachment.AttachmentStatesViewImpl;
import si.galsavo.mmweb.views.attachment.CounterInventoryStateFormPresenter;
import si.galsavo.mmweb.views.attachment.CounterInventoryStateFormViewImpl;
import si.galsavo.mmweb.views.attachment.PulsExportReadingsPresenter;
import si.galsavo.mmweb.views.attachment.PulsExportReadingsViewImpl;
import si.galsavo.mmweb.views.attachment.PulsPresenter;
import si.galsavo.mmweb.views.attachment.PulsReadingsPresenter;
import si.galsavo.mmweb.views.attachment.PulsReadingsViewImpl;
import si.galsavo.mmweb.views.attachment.PulsViewImpl;
import si.galsavo.mmweb.views.attachment.WorkAttachmentClickOptionsPresenter;
import si.galsavo.mmweb.views.attachment.WorkAttachmentClickOptionsViewImpl;
import si.galsavo.mmweb.views.attachment.WorkAttachmentManagerPresenter;
import si.galsavo.mmweb.views.attachment.WorkAttachmentManagerViewImpl;
import si.galsavo.mmweb.views.bookkeeping.AccountPlanDetailFormPresenter;
import si.galsavo.mmweb.views.bookkeeping.AccountPlanDetailFormViewImpl;
import si.galsavo.mmweb.views.bookkeeping.AccountPlanFormPresenter;
import si.galsavo.mmweb.views.bookkeeping.AccountPlanFormViewImpl;
import si.galsavo.mmweb.views.bookkeeping.AccountPlanManagerPresenter;
import si.galsavo.mmweb.views.bookkeeping.AccountPlanManagerViewImpl;
import si.galsavo.mmweb.views.bookkeeping.AccountPlanQuickOptionsPresenter;
import si.galsavo.mmweb.views.bookkeeping.AccountPlanQuickOptionsViewImpl;
import si.galsavo.mmweb.views.bookkeeping.BookkeepingRulesFormPresenter;
import si.galsavo.mmweb.views.bookkeeping.BookkeepingRulesFormViewImpl;
import si.galsavo.mmweb.views.bookkeeping.BookkeepingRulesManagerPresenter;
import si.galsavo.mmweb.views.bookkeeping.BookkeepingRulesManagerViewImpl;
import si.galsavo.mmweb.views.bookkeeping.BookkeepingRulesQuickOptionsPresenter;
import si.galsavo.mmweb.views.bookkeeping.BookkeepingRulesQuickOptionsViewImpl;
import si.galsavo.mmweb.views.bookkeeping.GeneralAccountsFormPresenter;
import si.galsavo.mmweb.views.bookkeeping.GeneralAccountsFormViewImpl;
import si.galsavo.mmweb.views.bookkeeping.GeneralNotesFormPresenter;
import si.galsavo.mmweb.views.bookkeeping.GeneralNotesFormViewImpl;
import si.galsavo.mmweb.views.bookkeeping.GeneralNotesManagerPresenter;
import si.galsavo.mmweb.views.bookkeeping.GeneralNotesManagerViewImpl;
import si.galsavo.mmweb.views.bookkeeping.RecordQuickOptionsPresenter;
import si.galsavo.mmweb.views.bookkeeping.RecordQuickOptionsViewImpl;
import si.galsavo.mmweb.views.bookkeeping.RecordTypeFormPresenter;
import si.galsavo.mmweb.views.bookkeeping.RecordTypeFormViewImpl;
import si.galsavo.mmweb.views.bookkeeping.RecordTypeManagerPresenter;
import si.galsavo.mmweb.views.bookkeeping.RecordTypeManagerViewImpl;
import si.galsavo.mmweb.views.bookkeeping.RecordTypeQuickOptionsPresenter;
import si.galsavo.mmweb.views.bookkeeping.RecordTypeQuickOptionsViewImpl;
import si.galsavo.mmweb.views.bookkeeping.RecordsLogManagerPresenter;
import si.galsavo.mmweb.views.bookkeeping.RecordsLogManagerViewImpl;
import si.galsavo.mmweb.views.charter.ReservationCharterManagerPresenter;
import si.galsavo.mmweb.views.charter.ReservationCharterManagerViewImpl;
import si.galsavo.mmweb.views.charter.ReservationCharterTimelinePresenter;
import si.galsavo.mmweb.views.charter.ReservationCharterTimelineViewImpl;
import si.galsavo.mmweb.views.codelist.CodeListPresenter;
import si.galsavo.mmweb.views.codelist.FolderCodeFormPresenter;
import si.galsavo.mmweb.views.codelist.CodeListViewImpl;
import si.galsavo.mmweb.views.codelist.CodeTablePresenter;
import si.galsavo.mmweb.views.codelist.CodeTableViewImpl;
import si.galsavo.mmweb.views.codelist.CodebookFormPresenter;
import si.galsavo.mmweb.views.codelist.CodebookFormViewImpl;
import si.galsavo.mmweb.views.codelist.CodebookManagerPresenter;
import si.galsavo.mmweb.views.codelist.CodebookManagerViewImpl;
import si.galsavo.mmweb.views.codelist.CodebookQuickOptionsPresenter;
import si.galsavo.mmweb.views.codelist.CodebookQuickOptionsViewImpl;
import si.galsavo.mmweb.views.codelist.CompanyFormPresenter;
import si.galsavo.mmweb.views.codelist.CompanyFormViewImpl;
import si.galsavo.mmweb.views.codelist.DeviceFormPresenter;
import si.galsavo.mmweb.views.codelist.DeviceFormViewImpl;
import si.galsavo.mmweb.views.codelist.NngrustoManagerPresenter;
import si.galsavo.mmweb.views.codelist.NngrustoManagerViewImpl;
import si.galsavo.mmweb.views.codelist.PaymentTypeAccountFormPresenter;
import si.galsavo.mmweb.views.codelist.PaymentTypeAccountFormViewImpl;
import si.galsavo.mmweb.views.codelist.PaymentTypeFormPresenter;
import si.galsavo.mmweb.views.codelist.PaymentTypeFormViewImpl;
import si.galsavo.mmweb.views.codelist.PaymentTypeManagerPresenter;
import si.galsavo.mmweb.views.codelist.PaymentTypeManagerViewImpl;
import si.galsavo.mmweb.views.codelist.PaymentTypeQuickOptionsPresenter;
import si.galsavo.mmweb.views.codelist.PaymentTypeQuickOptionsViewImpl;
import si.galsavo.mmweb.views.codelist.TaxRateFormPresenter;
import si.galsavo.mmweb.views.codelist.TaxRateFormViewImpl;
import si.galsavo.mmweb.views.codelist.TaxRateManagerPresenter;
import si.galsavo.mmweb.views.codelist.TaxRateManagerViewImpl;
import si.galsavo.mmweb.views.codelist.TaxRateMaterialManagerPresenter;
import si.galsavo.mmweb.views.codelist.TaxRateMaterialManagerViewImpl;
import si.galsavo.mmweb.views.codelist.TaxRateServiceManagerPresenter;
import si.galsavo.mmweb.views.codelist.TaxRateServiceManagerViewImpl;
import si.galsavo.mmweb.views.codelist.WebPageTemplateFormPresenter;
import si.galsavo.mmweb.views.codelist.WebPageTemplateFormViewImpl;
import si.galsavo.mmweb.views.codelist.WebPageTemplateManagerPresenter;
import si.galsavo.mmweb.views.codelist.WebPageTemplateManagerViewImpl;
import si.galsavo.mmweb.views.contract.ContractCancelFormPresenter;
import si.galsavo.mmweb.views.contract.ContractCancelFormViewImpl;
import si.galsavo.mmweb.views.contract.ContractExtensionPresenter;
import si.galsavo.mmweb.views.contract.ContractExtensionRuleFormPresenter;
import si.galsavo.mmweb.views.contract.ContractExtensionRuleFormViewImpl;
import si.galsavo.mmweb.views.contract.ContractExtensionRuleManagerPresenter;
import si.galsavo.mmweb.views.contract.ContractExtensionRuleManagerViewImpl;
import si.galsavo.mmweb.views.contract.ContractExtensionViewImpl;
import si.galsavo.mmweb.views.contract.ContractFormPresenter;
import si.galsavo.mmweb.views.contract.ContractFormViewImpl;
import si.galsavo.mmweb.views.contract.ContractManagerExtendedPresenter;
import si.galsavo.mmweb.views.contract.ContractManagerExtendedViewImpl;
import si.galsavo.mmweb.views.contract.ContractManagerPresenter;
import si.galsavo.mmweb.views.contract.ContractManagerViewImpl;
import si.galsavo.mmweb.views.contract.ContractUpgradeFormPresenter;
import si.galsavo.mmweb.views.contract.ContractUpgradeFormViewImpl;
import si.galsavo.mmweb.views.contract.SampleFormPresenter;
import si.galsavo.mmweb.views.contract.SampleFormViewImpl;
import si.galsavo.mmweb.views.email.EmailAttachmentTemplateFormPresenter;
import si.galsavo.mmweb.views.email.EmailAttachmentTemplateFormViewImpl;
import si.galsavo.mmweb.views.email.EmailFormPresenter;
import si.galsavo.mmweb.views.email.EmailFormViewImpl;
import si.galsavo.mmweb.views.email.EmailManagerPresenter;
import si.galsavo.mmweb.views.email.EmailManagerViewImpl;
import si.galsavo.mmweb.views.email.EmailTemplateFormPresenter;
import si.galsavo.mmweb.views.email.EmailTemplateFormViewImpl;
import si.galsavo.mmweb.views.email.EmailTemplateManagerPresenter;
import si.galsavo.mmweb.views.email.EmailTemplateManagerViewImpl;
import si.galsavo.mmweb.views.email.EmailTemplateQuickOptionsPresenter;
import si.galsavo.mmweb.views.email.EmailTemplateQuickOptionsViewImpl;
import si.galsavo.mmweb.views.email.EmailTemplateSelectionPresenter;
import si.galsavo.mmweb.views.email.EmailTemplateSelectionViewImpl;
import si.galsavo.mmweb.views.email.EmailTemplateTesterPresenter;
import si.galsavo.mmweb.views.email.EmailTemplateTesterProxyPresenter;
import si.galsavo.mmweb.views.email.EmailTemplateTesterProxyViewImpl;
import si.galsavo.mmweb.views.email.EmailTemplateTesterViewImpl;
import si.galsavo.mmweb.views.email.EmailTemplateTimerPresenter;
import si.galsavo.mmweb.views.email.EmailTemplateTimerViewImpl;
import si.galsavo.mmweb.views.event.MarinaEventFormPresenter;
import si.galsavo.mmweb.views.event.MarinaEventFormViewImpl;
import si.galsavo.mmweb.views.event.MarinaEventManagerPresenter;
import si.galsavo.mmweb.views.event.MarinaEventManagerViewImpl;
import si.galsavo.mmweb.views.event.STCEventFormPresenter;
import si.galsavo.mmweb.views.event.STCEventFormViewImpl;
import si.galsavo.mmweb.views.event.STCEventPlanPresenter;
import si.galsavo.mmweb.views.event.STCEventPlanViewImpl;
import si.galsavo.mmweb.views.event.STCEventsPresenter;
import si.galsavo.mmweb.views.event.STCEventsViewImpl;
import si.galsavo.mmweb.views.externalapp.ExternalApplicationFormPresenter;
import si.galsavo.mmweb.views.externalapp.ExternalApplicationFormViewImpl;
import si.galsavo.mmweb.views.fb.FbNoteFormPresenter;
import si.galsavo.mmweb.views.fb.FbNoteFormViewImpl;
import si.galsavo.mmweb.views.fb.FbNoteManagerPresenter;
import si.galsavo.mmweb.views.fb.FbNoteManagerViewImpl;
import si.galsavo.mmweb.views.fb.FbOrderFormPresenter;
import si.galsavo.mmweb.views.fb.FbOrderFormViewImpl;
import si.galsavo.mmweb.views.fb.FbOrderManagerPresenter;
import si.galsavo.mmweb.views.fb.FbOrderManagerViewImpl;
import si.galsavo.mmweb.views.fb.FbPriceListFormPresenter;
import si.galsavo.mmweb.views.fb.FbPriceListFormViewImpl;
import si.galsavo.mmweb.views.fb.FbPriceListManagerPresenter;
import si.galsavo.mmweb.views.fb.FbPriceListManagerViewImpl;
import si.galsavo.mmweb.views.fb.FbReservationFormPresenter;
import si.galsavo.mmweb.views.fb.FbReservationFormViewImpl;
import si.galsavo.mmweb.views.fb.FbReservationTimelinePresenter;
import si.galsavo.mmweb.views.fb.FbReservationTimelineViewImpl;
import si.galsavo.mmweb.views.fb.FbTouchOrderManagerPresenter;
import si.galsavo.mmweb.views.fb.FbTouchOrderManagerViewImpl;
import si.galsavo.mmweb.views.fb.FbViewGroupFormPresenter;
import si.galsavo.mmweb.views.fb.FbViewGroupFormViewImpl;
import si.galsavo.mmweb.views.fb.FbViewGroupManagerPresenter;
import si.galsavo.mmweb.views.fb.FbViewGroupManagerViewImpl;
import si.galsavo.mmweb.views.fb.FbViewProductFormPresenter;
import si.galsavo.mmweb.views.fb.FbViewProductFormViewImpl;
import si.galsavo.mmweb.views.file.DocumentFileManagerPresenter;
import si.galsavo.mmweb.views.file.DocumentFileManagerViewImpl;
import si.galsavo.mmweb.views.folder.FolderInsertFormPresenter;
import si.galsavo.mmweb.views.folder.FolderInsertFormViewImpl;
import si.galsavo.mmweb.views.folder.FolderManagerPresenter;
import si.galsavo.mmweb.views.folder.FolderManagerViewImpl;
import si.galsavo.mmweb.views.folder.FolderRemoveFormPresenter;
import si.galsavo.mmweb.views.folder.FolderRemoveFormViewImpl;
import si.galsavo.mmweb.views.formfield.FormFieldPropertyFormPresenter;
import si.galsavo.mmweb.views.formfield.FormFieldPropertyFormViewImpl;
import si.galsavo.mmweb.views.formfield.FormFieldPropertyManagerPresenter;
import si.galsavo.mmweb.views.formfield.FormFieldPropertyManagerViewImpl;
import si.galsavo.mmweb.views.hikvision.HikCameraFormPresenter;
import si.galsavo.mmweb.views.hikvision.HikCameraFormViewImpl;
import si.galsavo.mmweb.views.hikvision.HikCameraScheduleFormPresenter;
import si.galsavo.mmweb.views.hikvision.HikCameraScheduleFormViewImpl;
import si.galsavo.mmweb.views.hikvision.HikEventManagerPresenter;
import si.galsavo.mmweb.views.hikvision.HikEventManagerViewImpl;
import si.galsavo.mmweb.views.importlinks.DataImportFormPresenter;
import si.galsavo.mmweb.views.importlinks.DataImportFormViewImpl;
import si.galsavo.mmweb.views.importlinks.ImportLinksManagerPresenter;
import si.galsavo.mmweb.views.importlinks.ImportLinksManagerViewImpl;
import si.galsavo.mmweb.views.importlinks.SpreadsheetDataImportFormPresenter;
import si.galsavo.mmweb.views.importlinks.SpreadsheetDataImportFormViewImpl;
import si.galsavo.mmweb.views.kupci.ContactFormPresenter;
import si.galsavo.mmweb.views.kupci.ContactFormViewImpl;
import si.galsavo.mmweb.views.kupci.ContactManagerPresenter;
import si.galsavo.mmweb.views.kupci.ContactManagerViewImpl;
import si.galsavo.mmweb.views.kupci.MailChimpSyncContactsFormPresenter;
import si.galsavo.mmweb.views.kupci.MailChimpSyncContactsFormViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerAccountFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerAccountFormViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerAccountQuickOptionsPresenter;
import si.galsavo.mmweb.views.kupci.OwnerAccountQuickOptionsViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerActivityFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerActivityFormViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerActivityQuickOptionsPresenter;
import si.galsavo.mmweb.views.kupci.OwnerActivityQuickOptionsViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerActivityManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerActivityManagerViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerBalanceManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerBalanceManagerViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerCRMManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerCRMManagerViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerCRMSearchViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerEmailManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerEmailManagerViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerMailingManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerCRMMainPresenter;
import si.galsavo.mmweb.views.kupci.OwnerCRMMainViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerCRMOptionsPresenter;
import si.galsavo.mmweb.views.kupci.OwnerCRMOptionsViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerCreditCardManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerCreditCardManagerViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerCreditCardFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerCreditCardFormViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerDuplicatesPresenter;
import si.galsavo.mmweb.views.kupci.OwnerDuplicatesViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerFileManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerFileManagerViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerForgotPasswordPresenter;
import si.galsavo.mmweb.views.kupci.OwnerForgotPasswordViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerPasswordResetFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerPasswordResetFormViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerFormViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerInfoPresenter;
import si.galsavo.mmweb.views.kupci.OwnerInfoViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerLoyaltyManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerLoyaltyManagerViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerMergeFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerMergeFormViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerNoteFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerNoteFormViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerNotesManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerNotesManagerViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerSearchPresenter;
import si.galsavo.mmweb.views.kupci.OwnerSearchViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerSelectFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerSelectFormViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerSelectionPresenter;
import si.galsavo.mmweb.views.kupci.OwnerSelectionViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeFormViewImpl;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeManagerViewImpl;
import si.galsavo.mmweb.views.kupci.PersonFormPresenter;
import si.galsavo.mmweb.views.kupci.PersonFormViewImpl;
import si.galsavo.mmweb.views.kupci.PersonManagerPresenter;
import si.galsavo.mmweb.views.kupci.PersonManagerViewImpl;
import si.galsavo.mmweb.views.kupci.QualtricsManagerPresenter;
import si.galsavo.mmweb.views.kupci.QualtricsManagerViewImpl;
import si.galsavo.mmweb.views.kupci.SignUpFormPresenter;
import si.galsavo.mmweb.views.kupci.SignUpFormViewImpl;
import si.galsavo.mmweb.views.location.CarParkCalcManagerPresenter;
import si.galsavo.mmweb.views.location.CarParkCalcManagerViewImpl;
import si.galsavo.mmweb.views.location.LocationFilesManagerPresenter;
import si.galsavo.mmweb.views.location.LocationFilesManagerViewImpl;
import si.galsavo.mmweb.views.location.LocationMerchantFormPresenter;
import si.galsavo.mmweb.views.location.LocationMerchantFormViewImpl;
import si.galsavo.mmweb.views.location.LocationMerchantManagerPresenter;
import si.galsavo.mmweb.views.location.LocationMerchantManagerViewImpl;
import si.galsavo.mmweb.views.location.LocationMultipleSelectionFormPresenter;
import si.galsavo.mmweb.views.location.LocationMultipleSelectionFormViewImpl;
import si.galsavo.mmweb.views.location.LocationSelectionFormPresenter;
import si.galsavo.mmweb.views.location.LocationSelectionFormViewImpl;
import si.galsavo.mmweb.views.location.LocationSelectionTablePresenter;
import si.galsavo.mmweb.views.location.LocationSelectionTableViewImpl;
import si.galsavo.mmweb.views.location.LocationStateProxyPresenter;
import si.galsavo.mmweb.views.location.LocationStateProxyViewImpl;
import si.galsavo.mmweb.views.location.LocationClickOptionsPresenter;
import si.galsavo.mmweb.views.location.LocationClickOptionsViewImpl;
import si.galsavo.mmweb.views.location.LocationFormPresenter;
import si.galsavo.mmweb.views.location.LocationFormViewImpl;
import si.galsavo.mmweb.views.location.LocationGeneratorPresenter;
import si.galsavo.mmweb.views.location.LocationGeneratorViewImpl;
import si.galsavo.mmweb.views.location.LocationManagerPresenter;
import si.galsavo.mmweb.views.location.LocationManagerViewImpl;
import si.galsavo.mmweb.views.location.LocationSearchPresenter;
import si.galsavo.mmweb.views.location.LocationSearchViewImpl;
import si.galsavo.mmweb.views.location.LocationStatePresenter;
import si.galsavo.mmweb.views.location.LocationStateViewImpl;
import si.galsavo.mmweb.views.dock.DockClickOptionsPresenter;
import si.galsavo.mmweb.views.dock.DockClickOptionsViewImpl;
import si.galsavo.mmweb.views.dock.DockSearchPresenter;
import si.galsavo.mmweb.views.dock.DockSearchViewImpl;
import si.galsavo.mmweb.views.marina.PositionTunerPresenter;
import si.galsavo.mmweb.views.marina.PositionTunerViewImpl;
import si.galsavo.mmweb.views.nnprivez.AreaMultipleSelectionFormPresenter;
import si.galsavo.mmweb.views.nnprivez.AreaMultipleSelectionFormViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthGeneratorPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthGeneratorViewImpl;
import si.galsavo.mmweb.data.PositionTuneBindData;
import si.galsavo.mm.utils.data.NnlocationSvgData;
import si.galsavo.mm.utils.data.NnpomolSvgData;
import si.galsavo.mmweb.views.location.PeopleCounterManagerPresenter;
import si.galsavo.mmweb.views.location.PeopleCounterManagerViewImpl;
import si.galsavo.mmweb.views.location.WeatherManagerPresenter;
import si.galsavo.mmweb.views.location.WeatherManagerViewImpl;
import si.galsavo.mmweb.views.marina.MarinaStatePresenter;
import si.galsavo.mmweb.views.marina.MarinaStateViewImpl;
import si.galsavo.mmweb.views.membership.ApplicationFormPresenter;
import si.galsavo.mmweb.views.membership.ApplicationFormViewImpl;
import si.galsavo.mmweb.views.membership.YachtClubFormPresenter;
import si.galsavo.mmweb.views.membership.YachtClubFormViewImpl;
import si.galsavo.mmweb.views.menu.MenuManagerPresenter;
import si.galsavo.mmweb.views.menu.MenuManagerViewImpl;
import si.galsavo.mmweb.views.menu.MenuFormPresenter;
import si.galsavo.mmweb.views.menu.MenuFormViewImpl;
import si.galsavo.mmweb.views.najave.CraneClickOptionsPresenter;
import si.galsavo.mmweb.views.najave.CraneClickOptionsViewImpl;
import si.galsavo.mmweb.views.najave.CraneFormPresenter;
import si.galsavo.mmweb.views.najave.CraneFormViewImpl;
import si.galsavo.mmweb.views.najave.CraneManagerPresenter;
import si.galsavo.mmweb.views.najave.CraneManagerViewImpl;
import si.galsavo.mmweb.views.najave.CranePlanningCreateOptionsPresenter;
import si.galsavo.mmweb.views.najave.CranePlanningCreateOptionsViewImpl;
import si.galsavo.mmweb.views.najave.CranePlanningLegendPresenter;
import si.galsavo.mmweb.views.najave.CranePlanningLegendViewImpl;
import si.galsavo.mmweb.views.najave.CranePlanningPresenter;
import si.galsavo.mmweb.views.najave.CranePlanningViewImpl;
import si.galsavo.mmweb.views.najave.CraneServiceManagerPresenter;
import si.galsavo.mmweb.views.najave.CraneServiceManagerViewImpl;
import si.galsavo.mmweb.views.najave.FreeCraneTimeOverviewPresenter;
import si.galsavo.mmweb.views.najave.FreeCraneTimeOverviewViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthClickOptionsPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthClickOptionsViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthFileManagerPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthFileManagerViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthFormPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthFormViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthIncomePresenter;
import si.galsavo.mmweb.views.nnprivez.BerthIncomeViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthInfoPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthInfoViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthNoteFormPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthNoteFormViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthNoteManagerPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthNoteManagerViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthOwnerSearchPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthOwnerSearchViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthReviewFormPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthReviewFormViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthReviewManagerPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthReviewManagerViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionViewImpl;
import si.galsavo.mmweb.views.notification.NotificationFormPresenter;
import si.galsavo.mmweb.views.notification.NotificationFormViewImpl;
import si.galsavo.mmweb.views.notification.NotificationManagerPresenter;
import si.galsavo.mmweb.views.notification.NotificationManagerViewImpl;
import si.galsavo.mmweb.views.notification.NotificationQuickOptionsPresenter;
import si.galsavo.mmweb.views.notification.NotificationQuickOptionsViewImpl;
import si.galsavo.mmweb.views.notification.NotificationTemplateFormPresenter;
import si.galsavo.mmweb.views.notification.NotificationTemplateFormViewImpl;
import si.galsavo.mmweb.views.notification.NotificationTemplateManagerPresenter;
import si.galsavo.mmweb.views.notification.NotificationTemplateManagerViewImpl;
import si.galsavo.mmweb.views.notification.NotificationTemplateTesterPresenter;
import si.galsavo.mmweb.views.notification.NotificationTemplateTesterProxyPresenter;
import si.galsavo.mmweb.views.notification.NotificationTemplateTesterProxyViewImpl;
import si.galsavo.mmweb.views.notification.NotificationTemplateTesterViewImpl;
import si.galsavo.mmweb.views.operation.LongOperationManagerPresenter;
import si.galsavo.mmweb.views.operation.LongOperationManagerViewImpl;
import si.galsavo.mmweb.views.paymentsystem.PaymentLinkManagerPresenter;
import si.galsavo.mmweb.views.paymentsystem.PaymentLinkManagerViewImpl;
import si.galsavo.mmweb.views.paymentsystem.PaymentLinkQuickOptionsPresenter;
import si.galsavo.mmweb.views.paymentsystem.PaymentLinkQuickOptionsViewImpl;
import si.galsavo.mmweb.views.paymentsystem.PaymentResponseManagerPresenter;
import si.galsavo.mmweb.views.paymentsystem.PaymentResponseManagerViewImpl;
import si.galsavo.mmweb.views.paymentsystem.PaymentResponseQuickOptionsPresenter;
import si.galsavo.mmweb.views.paymentsystem.PaymentResponseQuickOptionsViewImpl;
import si.galsavo.mmweb.views.paymentsystem.PaymentSystemPosProxyPresenter;
import si.galsavo.mmweb.views.paymentsystem.PaymentSystemPosProxyViewImpl;
import si.galsavo.mmweb.views.plovila.FinalDepartureManagerPresenter;
import si.galsavo.mmweb.views.plovila.FinalDepartureManagerViewImpl;
import si.galsavo.mmweb.views.plovila.VesselChangeOwnerPresenter;
import si.galsavo.mmweb.views.plovila.VesselChangeOwnerViewImpl;
import si.galsavo.mmweb.views.plovila.VesselContactPersonFormPresenter;
import si.galsavo.mmweb.views.plovila.VesselContactPersonFormViewImpl;
import si.galsavo.mmweb.views.plovila.VesselContactPersonOptionsPresenter;
import si.galsavo.mmweb.views.plovila.VesselContactPersonOptionsViewImpl;
import si.galsavo.mmweb.views.plovila.VesselContractReturnPresenter;
import si.galsavo.mmweb.views.plovila.VesselContractReturnProxyPresenter;
import si.galsavo.mmweb.views.plovila.VesselContractReturnProxyViewImpl;
import si.galsavo.mmweb.views.plovila.VesselContractReturnViewImpl;
import si.galsavo.mmweb.views.plovila.VesselFilesManagerPresenter;
import si.galsavo.mmweb.views.plovila.VesselFilesManagerViewImpl;
import si.galsavo.mmweb.views.plovila.VesselFinalDeparturePresenter;
import si.galsavo.mmweb.views.plovila.VesselFinalDepartureViewImpl;
import si.galsavo.mmweb.views.plovila.VesselFormPresenter;
import si.galsavo.mmweb.views.plovila.VesselFormViewImpl;
import si.galsavo.mmweb.views.plovila.VesselMovePresenter;
import si.galsavo.mmweb.views.plovila.VesselMoveProxyPresenter;
import si.galsavo.mmweb.views.plovila.VesselMoveProxyViewImpl;
import si.galsavo.mmweb.views.plovila.VesselMoveViewImpl;
import si.galsavo.mmweb.views.plovila.VesselNoteFormPresenter;
import si.galsavo.mmweb.views.plovila.VesselNoteFormViewImpl;
import si.galsavo.mmweb.views.plovila.VesselNoteManagerPresenter;
import si.galsavo.mmweb.views.plovila.VesselNoteManagerViewImpl;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewViewImpl;
import si.galsavo.mmweb.views.plovila.VesselOwnerInsertPresenter;
import si.galsavo.mmweb.views.plovila.VesselOwnerInsertViewImpl;
import si.galsavo.mmweb.views.plovila.VesselReceivePresenter;
import si.galsavo.mmweb.views.plovila.VesselReceiveProxyPresenter;
import si.galsavo.mmweb.views.plovila.VesselReceiveProxyViewImpl;
import si.galsavo.mmweb.views.plovila.VesselReceiveViewImpl;
import si.galsavo.mmweb.views.plovila.VesselReviewFormPresenter;
import si.galsavo.mmweb.views.plovila.VesselReviewFormViewImpl;
import si.galsavo.mmweb.views.plovila.VesselReviewManagerPresenter;
import si.galsavo.mmweb.views.plovila.VesselReviewManagerViewImpl;
import si.galsavo.mmweb.views.plovila.VesselSearchPresenter;
import si.galsavo.mmweb.views.plovila.VesselSearchViewImpl;
import si.galsavo.mmweb.views.plovila.VesselSelectFormPresenter;
import si.galsavo.mmweb.views.plovila.VesselSelectFormViewImpl;
import si.galsavo.mmweb.views.plovila.VesselTemporaryExitPresenter;
import si.galsavo.mmweb.views.plovila.VesselTemporaryExitViewImpl;
import si.galsavo.mmweb.views.plovila.VesselTypeMultipleSelectionFormPresenter;
import si.galsavo.mmweb.views.plovila.VesselTypeMultipleSelectionFormViewImpl;
import si.galsavo.mmweb.views.plovilakupci.AccessDataManagerPresenter;
import si.galsavo.mmweb.views.plovilakupci.AccessDataManagerViewImpl;
import si.galsavo.mmweb.views.plovilakupci.CardCameraManagerPresenter;
import si.galsavo.mmweb.views.plovilakupci.CardCameraManagerViewImpl;
import si.galsavo.mmweb.views.plovilakupci.CardCameraUserManagerPresenter;
import si.galsavo.mmweb.views.plovilakupci.CardCameraUserManagerViewImpl;
import si.galsavo.mmweb.views.plovilakupci.CardManagerPresenter;
import si.galsavo.mmweb.views.plovilakupci.CardManagerViewImpl;
import si.galsavo.mmweb.views.plovilakupci.CardFormPresenter;
import si.galsavo.mmweb.views.plovilakupci.CardFormViewImpl;
import si.galsavo.mmweb.views.plovilakupci.CardQuickOptionsPresenter;
import si.galsavo.mmweb.views.plovilakupci.CardQuickOptionsViewImpl;
import si.galsavo.mmweb.views.plovilakupci.FobReaderFormPresenter;
import si.galsavo.mmweb.views.plovilakupci.FobReaderFormViewImpl;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerInfoPresenter;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerInfoViewImpl;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerManagerPresenter;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerManagerViewImpl;
import si.galsavo.mmweb.views.price.MPriceListManagerPresenter;
import si.galsavo.mmweb.views.price.MPriceListManagerViewImpl;
import si.galsavo.mmweb.views.price.MPriceListSelectionTablePresenter;
import si.galsavo.mmweb.views.price.MPriceListSelectionTableViewImpl;
import si.galsavo.mmweb.views.price.PriceListManagerPresenter;
import si.galsavo.mmweb.views.price.PriceListManagerViewImpl;
import si.galsavo.mmweb.views.price.PriceListUpdatePresenter;
import si.galsavo.mmweb.views.price.PriceListUpdateViewImpl;
import si.galsavo.mmweb.views.price.PricesUpdateFormPresenter;
import si.galsavo.mmweb.views.price.PricesUpdateFormViewImpl;
import si.galsavo.mmweb.views.purchaseorder.CreateReceiptFromPurchaseOrderPresenter;
import si.galsavo.mmweb.views.purchaseorder.CreateReceiptFromPurchaseOrderViewImpl;
import si.galsavo.mmweb.views.purchaseorder.PurchaseDetailFormPresenter;
import si.galsavo.mmweb.views.purchaseorder.PurchaseDetailFormViewImpl;
import si.galsavo.mmweb.views.purchaseorder.PurchaseDetailQuickOptionsPresenter;
import si.galsavo.mmweb.views.purchaseorder.PurchaseDetailQuickOptionsViewImpl;
import si.galsavo.mmweb.views.purchaseorder.PurchaseOrderFormPresenter;
import si.galsavo.mmweb.views.purchaseorder.PurchaseOrderFormViewImpl;
import si.galsavo.mmweb.views.purchaseorder.PurchaseOrderManagerPresenter;
import si.galsavo.mmweb.views.purchaseorder.PurchaseOrderManagerViewImpl;
import si.galsavo.mmweb.views.purchaseorder.PurchaseOrderQuickOptionsPresenter;
import si.galsavo.mmweb.views.purchaseorder.PurchaseOrderQuickOptionsViewImpl;
import si.galsavo.mmweb.views.query.QueryColumnFormPresenter;
import si.galsavo.mmweb.views.query.QueryColumnFormViewImpl;
import si.galsavo.mmweb.views.query.QueryFormPresenter;
import si.galsavo.mmweb.views.query.QueryFormViewImpl;
import si.galsavo.mmweb.views.query.QueryManagerPresenter;
import si.galsavo.mmweb.views.query.QueryManagerViewImpl;
import si.galsavo.mmweb.views.query.QueryParameterFormPresenter;
import si.galsavo.mmweb.views.query.QueryParameterFormViewImpl;
import si.galsavo.mmweb.views.query.QueryParameterInsertFormPresenter;
import si.galsavo.mmweb.views.query.QueryParameterInsertFormViewImpl;
import si.galsavo.mmweb.views.query.QueryTesterPresenter;
import si.galsavo.mmweb.views.query.QueryTesterViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionAnswerChoiceFormPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionAnswerChoiceFormViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionAnswerChoiceManagerPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionAnswerChoiceManagerViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionFormPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionFormViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionManagerPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionManagerViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionQuickOptionsPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionQuickOptionsViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerCustomFormPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerCustomFormViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerFormPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerFormProxyPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerFormProxyViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerFormViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerMasterManagerPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerMasterManagerViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerMasterQuickOptionsPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerMasterQuickOptionsViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireFormPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireFormViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireManagerPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireManagerViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireQuickOptionsPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireQuickOptionsViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireSearchPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireSearchViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireSectionFormPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireSectionFormViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireSectionQuickOptionsPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireSectionQuickOptionsViewImpl;
import si.galsavo.mmweb.views.questionnaire.SectionFormPresenter;
import si.galsavo.mmweb.views.questionnaire.SectionFormViewImpl;
import si.galsavo.mmweb.views.questionnaire.SectionManagerPresenter;
import si.galsavo.mmweb.views.questionnaire.SectionManagerViewImpl;
import si.galsavo.mmweb.views.questionnaire.SectionQuestionFormPresenter;
import si.galsavo.mmweb.views.questionnaire.SectionQuestionFormViewImpl;
import si.galsavo.mmweb.views.questionnaire.SectionQuestionQuickOptionsPresenter;
import si.galsavo.mmweb.views.questionnaire.SectionQuestionQuickOptionsViewImpl;
import si.galsavo.mmweb.views.records.DataExportFormPresenter;
import si.galsavo.mmweb.views.records.DataExportFormViewImpl;
import si.galsavo.mmweb.views.records.RecordsManagerPresenter;
import si.galsavo.mmweb.views.records.RecordsManagerViewImpl;
import si.galsavo.mmweb.views.rentalpool.RentalPoolManagerPresenter;
import si.galsavo.mmweb.views.rentalpool.RentalPoolManagerViewImpl;
import si.galsavo.mmweb.views.report.BatchPrintFormPresenter;
import si.galsavo.mmweb.views.report.BatchPrintFormViewImpl;
import si.galsavo.mmweb.views.report.BatchPrintManagerPresenter;
import si.galsavo.mmweb.views.report.BatchPrintManagerViewImpl;
import si.galsavo.mmweb.views.report.BatchPrintProxyFormPresenter;
import si.galsavo.mmweb.views.report.BatchPrintProxyFormViewImpl;
import si.galsavo.mmweb.views.report.PrintModuleManagerPresenter;
import si.galsavo.mmweb.views.report.PrintModuleManagerViewImpl;
import si.galsavo.mmweb.views.report.PrintModuleFormPresenter;
import si.galsavo.mmweb.views.report.PrintModuleFormViewImpl;
import si.galsavo.mmweb.views.report.PrintTranslationSelectionPresenter;
import si.galsavo.mmweb.views.report.PrintTranslationSelectionViewImpl;
import si.galsavo.mmweb.views.report.ReportShowDetailsPresenter;
import si.galsavo.mmweb.views.report.ReportShowDetailsViewImpl;
import si.galsavo.mmweb.views.report.ReportFormPresenter;
import si.galsavo.mmweb.views.report.ReportFormViewImpl;
import si.galsavo.mmweb.views.report.ReportGenerateFormPresenter;
import si.galsavo.mmweb.views.report.ReportGenerateFormViewImpl;
import si.galsavo.mmweb.views.report.ReportManagerPresenter;
import si.galsavo.mmweb.views.report.ReportManagerViewImpl;
import si.galsavo.mmweb.views.report.ReportParameterFormPresenter;
import si.galsavo.mmweb.views.report.ReportParameterFormViewImpl;
import si.galsavo.mmweb.views.report.ReportQuickOptionsPresenter;
import si.galsavo.mmweb.views.report.ReportQuickOptionsViewImpl;
import si.galsavo.mmweb.views.report.ReportSelectionQuickOptionsPresenter;
import si.galsavo.mmweb.views.report.ReportSelectionQuickOptionsViewImpl;
import si.galsavo.mmweb.views.report.ReportSelectionPresenter;
import si.galsavo.mmweb.views.report.ReportSelectionViewImpl;
import si.galsavo.mmweb.views.resource.WebResourceFormPresenter;
import si.galsavo.mmweb.views.resource.WebResourceFormViewImpl;
import si.galsavo.mmweb.views.resource.WebResourceManagerPresenter;
import si.galsavo.mmweb.views.resource.WebResourceManagerViewImpl;
import si.galsavo.mmweb.views.restapi.RestApiClientFormPresenter;
import si.galsavo.mmweb.views.restapi.RestApiClientFormViewImpl;
import si.galsavo.mmweb.views.rezervac.BookingPeriodFormPresenter;
import si.galsavo.mmweb.views.rezervac.BookingPeriodFormViewImpl;
import si.galsavo.mmweb.views.rezervac.PreliminaryReceptionManagerPresenter;
import si.galsavo.mmweb.views.rezervac.PreliminaryReceptionManagerViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationCalendarPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationCalendarViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationDetailFormPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationDetailFormViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationFormPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationFormViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationProcessExistingOwnerFormPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationProcessExistingOwnerFormViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationLegendPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationLegendViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationManagementOptionsPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationManagementOptionsViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationManagerPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationManagerViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationQuickOptionsPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationQuickOptionsViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationSearchPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationSearchViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationTimelineClickOptionsPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationTimelineClickOptionsViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationTimelinePresenter;
import si.galsavo.mmweb.views.rezervac.ReservationTimelineViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationsManagementPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationsManagementViewImpl;
import si.galsavo.mmweb.views.rezervac.WaitlistFormPresenter;
import si.galsavo.mmweb.views.rezervac.WaitlistFormViewImpl;
import si.galsavo.mmweb.views.rezervac.WaitlistManagerPresenter;
import si.galsavo.mmweb.views.rezervac.WaitlistManagerViewImpl;
import si.galsavo.mmweb.views.rezervac.WaitlistQuickOptionsPresenter;
import si.galsavo.mmweb.views.rezervac.WaitlistQuickOptionsViewImpl;
import si.galsavo.mmweb.views.rezervac.WaitlistStatusFormPresenter;
import si.galsavo.mmweb.views.rezervac.WaitlistStatusFormViewImpl;
import si.galsavo.mmweb.views.saldkont.ClauseSelectionPresenter;
import si.galsavo.mmweb.views.saldkont.ClauseSelectionViewImpl;
import si.galsavo.mmweb.views.saldkont.CreditNotePresenter;
import si.galsavo.mmweb.views.saldkont.CreditNoteViewImpl;
import si.galsavo.mmweb.views.saldkont.CurrencyListManagerPresenter;
import si.galsavo.mmweb.views.saldkont.CurrencyListManagerViewImpl;
import si.galsavo.mmweb.views.saldkont.CurrencyListFormPresenter;
import si.galsavo.mmweb.views.saldkont.CurrencyListFormViewImpl;
import si.galsavo.mmweb.views.saldkont.DepositRefundFormPresenter;
import si.galsavo.mmweb.views.saldkont.DepositRefundFormViewImpl;
import si.galsavo.mmweb.views.saldkont.ExportToAjpesFormFiewPresenter;
import si.galsavo.mmweb.views.saldkont.ExportToAjpesFormFiewViewImpl;
import si.galsavo.mmweb.views.saldkont.ExportTransactionFormPresenter;
import si.galsavo.mmweb.views.saldkont.ExportTransactionFormViewImpl;
import si.galsavo.mmweb.views.saldkont.InvoiceDataManagerPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceDataManagerViewImpl;
import si.galsavo.mmweb.views.saldkont.InvoiceGeneratorMainPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceGeneratorMainViewImpl;
import si.galsavo.mmweb.views.saldkont.InvoicePaymentDataManagerPresenter;
import si.galsavo.mmweb.views.saldkont.InvoicePaymentDataManagerViewImpl;
import si.galsavo.mmweb.views.saldkont.InvoicePaymentManagerPresenter;
import si.galsavo.mmweb.views.saldkont.InvoicePaymentManagerViewImpl;
import si.galsavo.mmweb.views.saldkont.InvoiceScriptFormPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceScriptFormViewImpl;
import si.galsavo.mmweb.views.saldkont.InvoiceScriptManagerPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceScriptManagerViewImpl;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceServiceViewImpl;
import si.galsavo.mmweb.views.saldkont.PaymentFormPresenter;
import si.galsavo.mmweb.views.saldkont.PaymentFormViewImpl;
import si.galsavo.mmweb.views.saldkont.PaymentTransactionMainPresenter;
import si.galsavo.mmweb.views.saldkont.PaymentTransactionMainViewImpl;
import si.galsavo.mmweb.views.saldkont.PaymentTransactionManagerPresenter;
import si.galsavo.mmweb.views.saldkont.PaymentTransactionManagerViewImpl;
import si.galsavo.mmweb.views.saldkont.RegisterClosureFormPresenter;
import si.galsavo.mmweb.views.saldkont.RegisterClosureFormViewImpl;
import si.galsavo.mmweb.views.saldkont.RegisterClosureManagerPresenter;
import si.galsavo.mmweb.views.saldkont.RegisterClosureManagerViewImpl;
import si.galsavo.mmweb.views.saldkont.RegisterTransactionManagerPresenter;
import si.galsavo.mmweb.views.saldkont.RegisterTransactionManagerViewImpl;
import si.galsavo.mmweb.views.saldkont.SaldkontClickOptionsPresenter;
import si.galsavo.mmweb.views.saldkont.SaldkontClickOptionsViewImpl;
import si.galsavo.mmweb.views.saldkont.SaldkontClosePresenter;
import si.galsavo.mmweb.views.saldkont.SaldkontCloseViewImpl;
import si.galsavo.mmweb.views.saldkont.SaldkontCompensationPresenter;
import si.galsavo.mmweb.views.saldkont.SaldkontCompensationViewImpl;
import si.galsavo.mmweb.views.saldkont.SaldkontFormPresenter;
import si.galsavo.mmweb.views.saldkont.SaldkontFormViewImpl;
import si.galsavo.mmweb.views.saldkont.SaldkontManagerPresenter;
import si.galsavo.mmweb.views.saldkont.SaldkontManagerViewImpl;
import si.galsavo.mmweb.views.saldkont.SaldkontReversalFormPresenter;
import si.galsavo.mmweb.views.saldkont.SaldkontReversalFormViewImpl;
import si.galsavo.mmweb.views.saldkont.SaldkontSearchPresenter;
import si.galsavo.mmweb.views.saldkont.SaldkontSearchViewImpl;
import si.galsavo.mmweb.views.saldkont.SaldkontZapClickOptionsPresenter;
import si.galsavo.mmweb.views.saldkont.SaldkontZapClickOptionsViewImpl;
import si.galsavo.mmweb.views.saldkont.TransactionEntryFormPresenter;
import si.galsavo.mmweb.views.saldkont.TransactionEntryFormViewImpl;
import si.galsavo.mmweb.views.saldkont.TransactionRecordExportFormPresenter;
import si.galsavo.mmweb.views.saldkont.TransactionRecordExportFormViewImpl;
import si.galsavo.mmweb.views.saldkont.VoucherManagerPresenter;
import si.galsavo.mmweb.views.saldkont.VoucherManagerViewImpl;
import si.galsavo.mmweb.views.saldkont.VoucherTypeManagerPresenter;
import si.galsavo.mmweb.views.saldkont.VoucherTypeManagerViewImpl;
import si.galsavo.mmweb.views.saldkont.VoucherTypeFormPresenter;
import si.galsavo.mmweb.views.saldkont.VoucherTypeFormViewImpl;
import si.galsavo.mmweb.views.scheduler.SchedulerLogManagerPresenter;
import si.galsavo.mmweb.views.scheduler.SchedulerLogManagerViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthManagerPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthManagerViewImpl;
import si.galsavo.mmweb.views.search.QuickSearchManagerPresenter;
import si.galsavo.mmweb.views.search.QuickSearchManagerViewImpl;
import si.galsavo.mmweb.views.search.QuickSearchProxyPresenter;
import si.galsavo.mmweb.views.search.QuickSearchProxyViewImpl;
import si.galsavo.mmweb.views.service.MassServiceInputPresenter;
import si.galsavo.mmweb.views.service.MassServiceInputViewImpl;
import si.galsavo.mmweb.views.service.MnnkategManagerPresenter;
import si.galsavo.mmweb.views.service.MnnkategManagerViewImpl;
import si.galsavo.mmweb.views.service.ServiceCheckFormPresenter;
import si.galsavo.mmweb.views.service.ServiceCheckFormViewImpl;
import si.galsavo.mmweb.views.service.ServiceCodeManagerPresenter;
import si.galsavo.mmweb.views.service.ServiceCodeManagerViewImpl;
import si.galsavo.mmweb.views.service.ServiceCodeSelectionPresenter;
import si.galsavo.mmweb.views.service.ServiceCodeSelectionViewImpl;
import si.galsavo.mmweb.views.service.ServiceFormPresenter;
import si.galsavo.mmweb.views.service.ServiceFormViewImpl;
import si.galsavo.mmweb.views.service.ServiceGroupTemplateManagerPresenter;
import si.galsavo.mmweb.views.service.ServiceGroupTemplateManagerViewImpl;
import si.galsavo.mmweb.views.service.ServiceIncomeManagerPresenter;
import si.galsavo.mmweb.views.service.ServiceIncomeManagerViewImpl;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;
import si.galsavo.mmweb.views.service.ServiceManagerViewImpl;
import si.galsavo.mmweb.views.service.ServiceTemplateFormPresenter;
import si.galsavo.mmweb.views.service.ServiceTemplateFormViewImpl;
import si.galsavo.mmweb.views.service.ServiceTemplateSearchPresenter;
import si.galsavo.mmweb.views.service.ServiceTemplateSearchViewImpl;
import si.galsavo.mmweb.views.service.cond.ServiceCondFormPresenter;
import si.galsavo.mmweb.views.service.cond.ServiceCondFormViewImpl;
import si.galsavo.mmweb.views.sms.SmsFormPresenter;
import si.galsavo.mmweb.views.sms.SmsFormViewImpl;
import si.galsavo.mmweb.views.sms.SmsManagerPresenter;
import si.galsavo.mmweb.views.sms.SmsManagerViewImpl;
import si.galsavo.mmweb.views.sms.SmsTemplateManagerPresenter;
import si.galsavo.mmweb.views.sms.SmsTemplateManagerViewImpl;
import si.galsavo.mmweb.views.sms.SmsTemplateTesterProxyPresenter;
import si.galsavo.mmweb.views.sms.SmsTemplateTesterProxyViewImpl;
import si.galsavo.mmweb.views.sms.SmsTemplateFormPresenter;
import si.galsavo.mmweb.views.sms.SmsTemplateFormViewImpl;
import si.galsavo.mmweb.views.sms.SmsTemplateTesterPresenter;
import si.galsavo.mmweb.views.sms.SmsTemplateTesterViewImpl;
import si.galsavo.mmweb.views.snastavitve.SettingsFormPresenter;
import si.galsavo.mmweb.views.snastavitve.SettingsFormViewImpl;
import si.galsavo.mmportal.views.charter.CharterBookingFilterFormPresenter;
import si.galsavo.mmportal.views.charter.CharterBookingFilterFormViewImpl;
import si.galsavo.mmportal.views.charter.CharterBookingFormPresenter;
import si.galsavo.mmportal.views.charter.CharterBookingFormViewImpl;
import si.galsavo.mmportal.views.charter.CharterBookingPriceDetailsPresenter;
import si.galsavo.mmportal.views.charter.CharterBookingPriceDetailsViewImpl;
import si.galsavo.mmportal.views.charter.CharterBookingResultsPresenter;
import si.galsavo.mmportal.views.charter.CharterBookingResultsViewImpl;
import si.galsavo.mmportal.views.snastavitve.SettingsPortalFormPresenter;
import si.galsavo.mmportal.views.snastavitve.SettingsPortalFormViewImpl;
import si.galsavo.mmweb.views.statistics.ChartExportFormPresenter;
import si.galsavo.mmweb.views.statistics.ChartExportFormViewImpl;
import si.galsavo.mmweb.views.statistics.FinancialIndicatorsPresenter;
import si.galsavo.mmweb.views.statistics.FinancialIndicatorsViewImpl;
import si.galsavo.mmweb.views.statistics.OccupancyAnalysisPresenter;
import si.galsavo.mmweb.views.statistics.OccupancyAnalysisViewImpl;
import si.galsavo.mmweb.views.statistics.OccupancyLengthSoldManagerPresenter;
import si.galsavo.mmweb.views.statistics.OccupancyLengthSoldManagerViewImpl;
import si.galsavo.mmweb.views.statistics.OccupancyStatisticsPresenter;
import si.galsavo.mmweb.views.statistics.OccupancyStatisticsViewImpl;
import si.galsavo.mmweb.views.statistics.PhysicalIndicatorsPresenter;
import si.galsavo.mmweb.views.statistics.PhysicalIndicatorsViewImpl;
import si.galsavo.mmweb.views.statistics.SpreadsheetPresenter;
import si.galsavo.mmweb.views.statistics.SpreadsheetViewImpl;
import si.galsavo.mmweb.views.timer.TimerDataFormPresenter;
import si.galsavo.mmweb.views.timer.TimerDataFormViewImpl;
import si.galsavo.mmweb.views.timer.TimerDataManagerPresenter;
import si.galsavo.mmweb.views.timer.TimerDataManagerViewImpl;
import si.galsavo.mmweb.views.timer.TimerDataQueryPresenter;
import si.galsavo.mmweb.views.timer.TimerDataQueryViewImpl;
import si.galsavo.mmweb.views.timer.TimerDataQuickOptionsPresenter;
import si.galsavo.mmweb.views.timer.TimerDataQuickOptionsViewImpl;
import si.galsavo.mmweb.views.timer.TimerLogManagerPresenter;
import si.galsavo.mmweb.views.timer.TimerLogManagerViewImpl;
import si.galsavo.mmweb.views.timer.TimerMemoryDataManagerPresenter;
import si.galsavo.mmweb.views.timer.TimerMemoryDataManagerViewImpl;
import si.galsavo.mmweb.views.translation.ItemTranslationFormPresenter;
import si.galsavo.mmweb.views.translation.ItemTranslationFormViewImpl;
import si.galsavo.mmweb.views.translation.PrevodDataFormPresenter;
import si.galsavo.mmweb.views.translation.PrevodDataFormViewImpl;
import si.galsavo.mmweb.views.translation.PrevodDataManagerPresenter;
import si.galsavo.mmweb.views.translation.PrevodDataManagerViewImpl;
import si.galsavo.mmweb.views.user.ActManagerPresenter;
import si.galsavo.mmweb.views.user.ActManagerViewImpl;
import si.galsavo.mmweb.views.user.UserAccessTokenFormPresenter;
import si.galsavo.mmweb.views.user.UserAccessTokenFormViewImpl;
import si.galsavo.mmweb.views.user.UserAccessTokenManagerPresenter;
import si.galsavo.mmweb.views.user.UserAccessTokenManagerViewImpl;
import si.galsavo.mmweb.views.user.UserFormPresenter;
import si.galsavo.mmweb.views.user.UserFormViewImpl;
import si.galsavo.mmweb.views.user.UserDepartmentPresenter;
import si.galsavo.mmweb.views.user.UserDepartmentViewImpl;
import si.galsavo.mmweb.views.user.UserManualManagerPresenter;
import si.galsavo.mmweb.views.user.UserManualManagerViewImpl;
import si.galsavo.mmweb.views.user.UserPasswordChangeFormPresenter;
import si.galsavo.mmweb.views.user.UserPasswordChangeFormViewImpl;
import si.galsavo.mmweb.views.user.UserShortcutFormPresenter;
import si.galsavo.mmweb.views.user.UserShortcutFormViewImpl;
import si.galsavo.mmweb.views.user.UserShortcutManagerPresenter;
import si.galsavo.mmweb.views.user.UserShortcutManagerViewImpl;
import si.galsavo.mmweb.views.user.UserShortcutProxyPresenter;
import si.galsavo.mmweb.views.user.UserShortcutProxyViewImpl;
import si.galsavo.mmweb.views.user.SubuserManagerPresenter;
import si.galsavo.mmweb.views.user.SubuserManagerViewImpl;
import si.galsavo.mmweb.views.userqueries.UserQueryFormPresenter;
import si.galsavo.mmweb.views.userqueries.UserQueryFormViewImpl;
import si.galsavo.mmweb.views.userqueries.UserQueryManagerPresenter;
import si.galsavo.mmweb.views.userqueries.UserQueryManagerViewImpl;
import si.galsavo.mmweb.views.userqueries.UserQueryQuickOptionsPresenter;
import si.galsavo.mmweb.views.userqueries.UserQueryQuickOptionsViewImpl;
import si.galsavo.mmweb.views.userqueries.UserQueryReportFormPresenter;
import si.galsavo.mmweb.views.userqueries.UserQueryReportFormViewImpl;
import si.galsavo.mmweb.views.userqueries.UserQueryResultPresenter;
import si.galsavo.mmweb.views.userqueries.UserQueryResultViewImpl;
import si.galsavo.mmweb.views.utils.ContextClickOptionsPresenter;
import si.galsavo.mmweb.views.utils.ContextClickOptionsViewImpl;
import si.galsavo.mmweb.views.utils.CustomSignaturePresenter;
import si.galsavo.mmweb.views.utils.SimpleTableSelectionPresenter;
import si.galsavo.mmweb.views.utils.SimpleTableSelectionViewImpl;
import si.galsavo.mmweb.views.utils.CustomSignatureViewImpl;
import si.galsavo.mmweb.views.utils.FileDataManagerPresenter;
import si.galsavo.mmweb.views.utils.FileDataManagerViewImpl;
import si.galsavo.mmweb.views.utils.FileSystemDataTransferFormPresenter;
import si.galsavo.mmweb.views.utils.FileSystemDataTransferFormViewImpl;
import si.galsavo.mmweb.views.utils.ImagePreviewPresenter;
import si.galsavo.mmweb.views.utils.ImagePreviewViewImpl;
import si.galsavo.mmweb.views.utils.SignatureFormPresenter;
import si.galsavo.mmweb.views.utils.SignatureFormViewImpl;
import si.galsavo.mmweb.views.utils.SimpleDateInsertFormPresenter;
import si.galsavo.mmweb.views.utils.SimpleDateInsertFormViewImpl;
import si.galsavo.mmweb.views.utils.SimpleNumberFormPresenter;
import si.galsavo.mmweb.views.utils.SimpleNumberFormViewImpl;
import si.galsavo.mmweb.views.utils.SimpleTextFormPresenter;
import si.galsavo.mmweb.views.utils.SimpleTextFormViewImpl;
import si.galsavo.mmweb.views.utils.TableColumnOptionsPresenter;
import si.galsavo.mmweb.views.utils.TableColumnOptionsViewImpl;
import si.galsavo.mmweb.views.utils.TableColumnSortPresenter;
import si.galsavo.mmweb.views.utils.TableColumnSortViewImpl;
import si.galsavo.mmweb.views.utils.TimelineExportFormPresenter;
import si.galsavo.mmweb.views.utils.TimelineExportFormViewImpl;
import si.galsavo.mmweb.views.utils.ViewLogManagerPresenter;
import si.galsavo.mmweb.views.utils.ViewLogManagerViewImpl;
import si.galsavo.mmweb.views.warehouse.CancelWarehouseDocumentPresenter;
import si.galsavo.mmweb.views.warehouse.CancelWarehouseDocumentViewImpl;
import si.galsavo.mmweb.views.warehouse.InputPriceFormPresenter;
import si.galsavo.mmweb.views.warehouse.InputPriceFormViewImpl;
import si.galsavo.mmweb.views.warehouse.InputPriceManagerPresenter;
import si.galsavo.mmweb.views.warehouse.InputPriceManagerViewImpl;
import si.galsavo.mmweb.views.warehouse.MinimumStockMaterialPresenter;
import si.galsavo.mmweb.views.warehouse.MinimumStockMaterialViewImpl;
import si.galsavo.mmweb.views.warehouse.StoreMainPresenter;
import si.galsavo.mmweb.views.warehouse.StoreMainViewImpl;
import si.galsavo.mmweb.views.warehouse.StoreProxyPresenter;
import si.galsavo.mmweb.views.warehouse.StoreProxyViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleFormViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleManagerPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleManagerViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleMergeFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleMergeFormViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseArticlePriceListImportFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseArticlePriceListImportFormViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleQuickOptionsPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleQuickOptionsViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleRecipeManagerPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleRecipeManagerViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseDocumentManagerPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseDocumentManagerViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseDocumentTemplateManagerPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseDocumentTemplateManagerViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseInventoryManagerPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseInventoryManagerViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseMaterialGroupManagerPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseMaterialGroupManagerViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseTrafficSearchPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseTrafficSearchViewImpl;
import si.galsavo.mmweb.views.workorder.OfferManagerPresenter;
import si.galsavo.mmweb.views.workorder.OfferManagerViewImpl;
import si.galsavo.mmweb.views.workorder.WorkOrderCreateFormPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderCreateFormViewImpl;
import si.galsavo.mmweb.views.workorder.WorkOrderFormPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderFormViewImpl;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerViewImpl;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerWithoutTabsPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerWithoutTabsViewImpl;
import si.galsavo.mmweb.views.workorder.WorkOrderTemplateBoatsPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderTemplateBoatsViewImpl;
import si.galsavo.mmweb.views.workorder.WorkOrderTemplateFormPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderTemplateFormViewImpl;
import si.galsavo.mmweb.views.workorder.WorkOrderTemplateManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderTemplateManagerViewImpl;
import si.galsavo.mmweb.views.workorder.WorkerManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkerManagerViewImpl;
import si.galsavo.mmweb.views.workorder.WorkerTaskTemplateManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkerTaskTemplateManagerViewImpl;
import si.galsavo.mmweb.views.workorder.WorkerTaskTimelinePresenter;
import si.galsavo.mmweb.views.workorder.WorkerTaskTimelineViewImpl;
import si.galsavo.webcommon.components.base.FileShowWindow;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.ByteArrayStreamSource;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.IssueDocumentTemplate;
import si.galsavo.mm.entities.NndelavcTemplate;
import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mm.entities.VSRazniDok;
import si.galsavo.mmweb.views.service.ServiceCodeFormPresenter;
import si.galsavo.mmweb.views.service.ServiceCodeFormViewImpl;
import si.galsavo.mmweb.views.service.ServiceCreateFormPresenter;
import si.galsavo.mmweb.views.service.ServiceCreateFormViewImpl;
import si.galsavo.mmweb.views.service.ServiceGroupFormPresenter;
import si.galsavo.mmweb.views.service.ServiceGroupFormViewImpl;
import si.galsavo.mmweb.views.service.ServiceGroupTemplateFormPresenter;
import si.galsavo.mmweb.views.service.ServiceGroupTemplateFormViewImpl;
import si.galsavo.mmweb.views.service.ServiceQuickOptionsPresenter;
import si.galsavo.mmweb.views.service.ServiceQuickOptionsViewImpl;
import si.galsavo.mmweb.views.warehouse.IssueTrafficFormPresenter;
import si.galsavo.mmweb.views.warehouse.IssueTrafficFormViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleRecipeFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleRecipeFormViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleSearchPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleSearchViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseDocumentClickOptionsPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseDocumentClickOptionsViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseDocumentFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseDocumentFormViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseDocumentTemplateFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseDocumentTemplateFormViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseInventoryTrafficManagerPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseInventoryTrafficManagerViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseMaterialGroupFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseMaterialGroupFormViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseVariousDocumentFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseVariousDocumentFormViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseVariousDocumentManagerPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseVariousDocumentManagerViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseVariousTrafficFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseVariousTrafficFormViewImpl;
import si.galsavo.mmweb.views.workorder.WorkOrderSearchWithoutTabsPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderSearchWithoutTabsViewImpl;
import si.galsavo.mmweb.views.workorder.WorkerFormPresenter;
import si.galsavo.mmweb.views.workorder.WorkerFormViewImpl;
import si.galsavo.mmweb.views.workorder.WorkerTaskFormPresenter;
import si.galsavo.mmweb.views.workorder.WorkerTaskFormViewImpl;
import si.galsavo.mmweb.views.workorder.WorkerTaskSimpleManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkerTaskSimpleManagerViewImpl;
import si.galsavo.mmweb.views.workorder.WorkerTaskTemplateFormPresenter;
import si.galsavo.mmweb.views.workorder.WorkerTaskTemplateFormViewImpl;

/**
 * Builds and shows the screens of the desktop UI. Each showX method creates the screen's view on
 * a new bus of its own and its presenter, which listens on that bus and reports to the caller's
 * bus (the first argument), and shows the view as a window. Where the caller waits for the window
 * to close, the close event is posted on the caller's bus. The presenter is returned, so the
 * caller can reach the screen.
 */
public class ViewShower {

	private ProxyData proxy;
	private ProxyViewData viewProxy;
	private WindowManager windowManager;

	public ViewShower(ProxyData proxy, ProxyViewData viewProxy, WindowManager windowManager) {
		this.proxy = proxy;
		this.viewProxy = viewProxy;
		this.windowManager = windowManager;
	}

	public AccessDataManagerPresenter showAccessDataManagerView(EventBus eventBus, VAccessData vAccessData) {
		EventBus localEventBus = new EventBus();
		AccessDataManagerViewImpl viewImpl = new AccessDataManagerViewImpl(localEventBus, viewProxy);
		AccessDataManagerPresenter presenter = new AccessDataManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vAccessData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AccountPlanDetailFormPresenter showAccountPlanDetailFormView(EventBus eventBus, SifkontDetail sifkontDetail) {
		EventBus localEventBus = new EventBus();
		AccountPlanDetailFormViewImpl viewImpl = new AccountPlanDetailFormViewImpl(localEventBus, viewProxy);
		AccountPlanDetailFormPresenter presenter = new AccountPlanDetailFormPresenter(eventBus, localEventBus, proxy, viewImpl, sifkontDetail);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AccountPlanFormPresenter showAccountPlanFormView(EventBus eventBus, Sifkont sifkont) {
		EventBus localEventBus = new EventBus();
		AccountPlanFormViewImpl viewImpl = new AccountPlanFormViewImpl(localEventBus, viewProxy);
		AccountPlanFormPresenter presenter = new AccountPlanFormPresenter(eventBus, localEventBus, proxy, viewImpl, sifkont);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AccountPlanManagerPresenter showAccountPlanManagerView(EventBus eventBus, Sifkont sifkont) {
		EventBus localEventBus = new EventBus();
		AccountPlanManagerViewImpl viewImpl = new AccountPlanManagerViewImpl(localEventBus, viewProxy);
		AccountPlanManagerPresenter presenter = new AccountPlanManagerPresenter(eventBus, localEventBus, proxy, viewImpl, sifkont);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AccountPlanQuickOptionsPresenter showAccountPlanQuickOptionsView(EventBus eventBus, Sifkont sifkont) {
		EventBus localEventBus = new EventBus();
		AccountPlanQuickOptionsViewImpl viewImpl = new AccountPlanQuickOptionsViewImpl(localEventBus, viewProxy);
		AccountPlanQuickOptionsPresenter presenter = new AccountPlanQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, sifkont);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ActManagerPresenter showActManagerView(EventBus eventBus, VAct vAct) {
		EventBus localEventBus = new EventBus();
		ActManagerViewImpl viewImpl = new ActManagerViewImpl(localEventBus, viewProxy);
		ActManagerPresenter presenter = new ActManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vAct);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AlarmCheckFormPresenter showAlarmCheckFormView(EventBus eventBus, AlarmCheck alarmCheck) {
		EventBus localEventBus = new EventBus();
		AlarmCheckFormViewImpl viewImpl = new AlarmCheckFormViewImpl(localEventBus, viewProxy);
		AlarmCheckFormPresenter presenter = new AlarmCheckFormPresenter(eventBus, localEventBus, proxy, viewImpl, alarmCheck);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AlarmCheckManagerPresenter showAlarmCheckManagerView(EventBus eventBus, AlarmCheck alarmCheck) {
		EventBus localEventBus = new EventBus();
		AlarmCheckManagerViewImpl viewImpl = new AlarmCheckManagerViewImpl(localEventBus, viewProxy);
		AlarmCheckManagerPresenter presenter = new AlarmCheckManagerPresenter(eventBus, localEventBus, proxy, viewImpl, alarmCheck);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AlarmDataFormPresenter showAlarmDataFormView(EventBus eventBus, AlarmData alarmData) {
		EventBus localEventBus = new EventBus();
		AlarmDataFormViewImpl viewImpl = new AlarmDataFormViewImpl(localEventBus, viewProxy);
		AlarmDataFormPresenter presenter = new AlarmDataFormPresenter(eventBus, localEventBus, proxy, viewImpl, alarmData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AlarmReceiveManagerPresenter showAlarmReceiveManagerView(EventBus eventBus, VAlarmReceive vAlarmReceive) {
		EventBus localEventBus = new EventBus();
		AlarmReceiveManagerViewImpl viewImpl = new AlarmReceiveManagerViewImpl(localEventBus, viewProxy);
		AlarmReceiveManagerPresenter presenter = new AlarmReceiveManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vAlarmReceive);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AlarmReceiveOverviewPresenter showAlarmReceiveOverviewView(EventBus eventBus, VAlarmReceive vAlarmReceive) {
		EventBus localEventBus = new EventBus();
		AlarmReceiveOverviewViewImpl viewImpl = new AlarmReceiveOverviewViewImpl(localEventBus, viewProxy);
		AlarmReceiveOverviewPresenter presenter = new AlarmReceiveOverviewPresenter(eventBus, localEventBus, proxy, viewImpl, vAlarmReceive);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AlarmReceiveQuickOptionsPresenter showAlarmReceiveQuickOptionsView(EventBus eventBus, VAlarmReceive vAlarmReceive) {
		EventBus localEventBus = new EventBus();
		AlarmReceiveQuickOptionsViewImpl viewImpl = new AlarmReceiveQuickOptionsViewImpl(localEventBus, viewProxy);
		AlarmReceiveQuickOptionsPresenter presenter = new AlarmReceiveQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vAlarmReceive);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AlarmShowFormPresenter showAlarmShowFormView(EventBus eventBus, VAlarmReceive vAlarmReceive) {
		EventBus localEventBus = new EventBus();
		AlarmShowFormViewImpl viewImpl = new AlarmShowFormViewImpl(localEventBus, viewProxy);
		AlarmShowFormPresenter presenter = new AlarmShowFormPresenter(eventBus, localEventBus, proxy, viewImpl, vAlarmReceive);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ApplicationFormPresenter showApplicationFormView(EventBus eventBus, boolean editable) {
		EventBus localEventBus = new EventBus();
		ApplicationFormViewImpl viewImpl = new ApplicationFormViewImpl(localEventBus, viewProxy);
		ApplicationFormPresenter presenter = new ApplicationFormPresenter(eventBus, localEventBus, proxy, viewImpl, editable);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ApplicationFormPresenter showApplicationFormView(EventBus eventBus, Long idWebCall, boolean editable) {
		EventBus localEventBus = new EventBus();
		ApplicationFormViewImpl viewImpl = new ApplicationFormViewImpl(localEventBus, viewProxy);
		ApplicationFormPresenter presenter = new ApplicationFormPresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall, editable);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AssetCategoryFormPresenter showAssetCategoryFormView(EventBus eventBus, AssetCategory assetCategory) {
		EventBus localEventBus = new EventBus();
		AssetCategoryFormViewImpl viewImpl = new AssetCategoryFormViewImpl(localEventBus, viewProxy);
		AssetCategoryFormPresenter presenter = new AssetCategoryFormPresenter(eventBus, localEventBus, proxy, viewImpl, assetCategory);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AssetCategoryManagerPresenter showAssetCategoryManagerView(EventBus eventBus, AssetCategory assetCategory) {
		EventBus localEventBus = new EventBus();
		AssetCategoryManagerViewImpl viewImpl = new AssetCategoryManagerViewImpl(localEventBus, viewProxy);
		AssetCategoryManagerPresenter presenter = new AssetCategoryManagerPresenter(eventBus, localEventBus, proxy, viewImpl, assetCategory);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AssetClickOptionsPresenter showAssetClickOptionsView(EventBus eventBus, VAsset vAsset) {
		EventBus localEventBus = new EventBus();
		AssetClickOptionsViewImpl viewImpl = new AssetClickOptionsViewImpl(localEventBus, viewProxy);
		AssetClickOptionsPresenter presenter = new AssetClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vAsset);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AssetFormPresenter showAssetFormView(EventBus eventBus, Asset asset) {
		EventBus localEventBus = new EventBus();
		AssetFormViewImpl viewImpl = new AssetFormViewImpl(localEventBus, viewProxy);
		AssetFormPresenter presenter = new AssetFormPresenter(eventBus, localEventBus, proxy, viewImpl, asset);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AssetManagerPresenter showAssetManagerView(EventBus eventBus, VAsset vAsset) {
		EventBus localEventBus = new EventBus();
		AssetManagerViewImpl viewImpl = new AssetManagerViewImpl(localEventBus, viewProxy);
		AssetManagerPresenter presenter = new AssetManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vAsset);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AssetRentalFormPresenter showAssetRentalFormView(EventBus eventBus, AssetRental assetRental) {
		EventBus localEventBus = new EventBus();
		AssetRentalFormViewImpl viewImpl = new AssetRentalFormViewImpl(localEventBus, viewProxy);
		AssetRentalFormPresenter presenter = new AssetRentalFormPresenter(eventBus, localEventBus, proxy, viewImpl, assetRental);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AssetRentalManagerPresenter showAssetRentalManagerView(EventBus eventBus, VAssetRental vAssetRental) {
		EventBus localEventBus = new EventBus();
		AssetRentalManagerViewImpl viewImpl = new AssetRentalManagerViewImpl(localEventBus, viewProxy);
		AssetRentalManagerPresenter presenter = new AssetRentalManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vAssetRental);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AssetSearchPresenter showAssetSearchView(EventBus eventBus, VAsset vAsset) {
		EventBus localEventBus = new EventBus();
		AssetSearchViewImpl viewImpl = new AssetSearchViewImpl(localEventBus, viewProxy);
		AssetSearchPresenter presenter = new AssetSearchPresenter(eventBus, localEventBus, proxy, viewImpl, vAsset);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AssetTypeFormPresenter showAssetTypeFormView(EventBus eventBus, AssetType assetType) {
		EventBus localEventBus = new EventBus();
		AssetTypeFormViewImpl viewImpl = new AssetTypeFormViewImpl(localEventBus, viewProxy);
		AssetTypeFormPresenter presenter = new AssetTypeFormPresenter(eventBus, localEventBus, proxy, viewImpl, assetType);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AssetTypeManagerPresenter showAssetTypeManagerView(EventBus eventBus, AssetType assetType) {
		EventBus localEventBus = new EventBus();
		AssetTypeManagerViewImpl viewImpl = new AssetTypeManagerViewImpl(localEventBus, viewProxy);
		AssetTypeManagerPresenter presenter = new AssetTypeManagerPresenter(eventBus, localEventBus, proxy, viewImpl, assetType);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AssistanceFormPresenter showAssistanceFormView(EventBus eventBus, Assistance assistance) {
		EventBus localEventBus = new EventBus();
		AssistanceFormViewImpl viewImpl = new AssistanceFormViewImpl(localEventBus, viewProxy);
		AssistanceFormPresenter presenter = new AssistanceFormPresenter(eventBus, localEventBus, proxy, viewImpl, assistance);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AssistanceManagerPresenter showAssistanceManagerView(EventBus eventBus, Class<?> callerClass, VAssistance vAssistance) {
		EventBus localEventBus = new EventBus();
		AssistanceManagerViewImpl viewImpl = new AssistanceManagerViewImpl(localEventBus, viewProxy);
		AssistanceManagerPresenter presenter = new AssistanceManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vAssistance);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AttachmentDetailManagerPresenter showAttachmentDetailManagerView(EventBus eventBus, VPriklj vPriklj) {
		EventBus localEventBus = new EventBus();
		AttachmentDetailManagerViewImpl viewImpl = new AttachmentDetailManagerViewImpl(localEventBus, viewProxy);
		AttachmentDetailManagerPresenter presenter = new AttachmentDetailManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vPriklj);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AttachmentDetailQuickOptionsPresenter showAttachmentDetailQuickOptionsView(EventBus eventBus, Priklj priklj) {
		EventBus localEventBus = new EventBus();
		AttachmentDetailQuickOptionsViewImpl viewImpl = new AttachmentDetailQuickOptionsViewImpl(localEventBus, viewProxy);
		AttachmentDetailQuickOptionsPresenter presenter = new AttachmentDetailQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, priklj);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AttachmentOnlineSelectionPresenter showAttachmentOnlineSelectionView(EventBus eventBus, Nnpriklj nnpriklj) {
		EventBus localEventBus = new EventBus();
		AttachmentOnlineSelectionViewImpl viewImpl = new AttachmentOnlineSelectionViewImpl(localEventBus, viewProxy);
		AttachmentOnlineSelectionPresenter presenter = new AttachmentOnlineSelectionPresenter(eventBus, localEventBus, proxy, viewImpl, nnpriklj);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AttachmentStatesPresenter showAttachmentStatesView(EventBus eventBus, Long nnlocationId) {
		EventBus localEventBus = new EventBus();
		AttachmentStatesViewImpl viewImpl = new AttachmentStatesViewImpl(localEventBus, viewProxy);
		AttachmentStatesPresenter presenter = new AttachmentStatesPresenter(eventBus, localEventBus, proxy, viewImpl, nnlocationId);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BatchPrintFormPresenter showBatchPrintFormView(EventBus eventBus, BatchPrint batchPrint) {
		EventBus localEventBus = new EventBus();
		BatchPrintFormViewImpl viewImpl = new BatchPrintFormViewImpl(localEventBus, viewProxy);
		BatchPrintFormPresenter presenter = new BatchPrintFormPresenter(eventBus, localEventBus, proxy, viewImpl, batchPrint);
		windowManager.showWindow(eventBus, viewImpl, new ReportEvents.BatchPrintFormViewCloseEvent());
		return presenter;
	}

	public BatchPrintManagerPresenter showBatchPrintManagerView(EventBus eventBus, VBatchPrint vBatchPrint) {
		EventBus localEventBus = new EventBus();
		BatchPrintManagerViewImpl viewImpl = new BatchPrintManagerViewImpl(localEventBus, viewProxy);
		BatchPrintManagerPresenter presenter = new BatchPrintManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vBatchPrint);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BatchPrintProxyFormPresenter showBatchPrintProxyFormView(EventBus eventBus, Class<?> callerClass, List<Long> ids) {
		EventBus localEventBus = new EventBus();
		BatchPrintProxyFormViewImpl viewImpl = new BatchPrintProxyFormViewImpl(localEventBus, viewProxy);
		BatchPrintProxyFormPresenter presenter = new BatchPrintProxyFormPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, ids);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthClickOptionsPresenter showBerthClickOptionsView(EventBus eventBus, Class<?> callerClass, Nnprivez nnprivez) {
		EventBus localEventBus = new EventBus();
		BerthClickOptionsViewImpl viewImpl = new BerthClickOptionsViewImpl(localEventBus, viewProxy);
		BerthClickOptionsPresenter presenter = new BerthClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, nnprivez);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthFileManagerPresenter showBerthFileManagerView(EventBus eventBus, VDatotekePrivezov vDatotekePrivezov) {
		EventBus localEventBus = new EventBus();
		BerthFileManagerViewImpl viewImpl = new BerthFileManagerViewImpl(localEventBus, viewProxy);
		BerthFileManagerPresenter presenter = new BerthFileManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vDatotekePrivezov);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthFormPresenter showBerthFormView(EventBus eventBus, Nnprivez nnprivez) {
		EventBus localEventBus = new EventBus();
		BerthFormViewImpl viewImpl = new BerthFormViewImpl(localEventBus, viewProxy);
		BerthFormPresenter presenter = new BerthFormPresenter(eventBus, localEventBus, proxy, viewImpl, nnprivez);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthIncomePresenter showBerthIncomeView(EventBus eventBus, Long nnlocationId, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		BerthIncomeViewImpl viewImpl = new BerthIncomeViewImpl(localEventBus, viewProxy);
		BerthIncomePresenter presenter = new BerthIncomePresenter(eventBus, localEventBus, proxy, viewImpl, nnlocationId, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthInfoPresenter showBerthInfoView(EventBus eventBus, Long idPrivez) {
		EventBus localEventBus = new EventBus();
		BerthInfoViewImpl viewImpl = new BerthInfoViewImpl(localEventBus, viewProxy);
		BerthInfoPresenter presenter = new BerthInfoPresenter(eventBus, localEventBus, proxy, viewImpl, idPrivez);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthNoteFormPresenter showBerthNoteFormView(EventBus eventBus, Privezibelezke privezibelezke) {
		EventBus localEventBus = new EventBus();
		BerthNoteFormViewImpl viewImpl = new BerthNoteFormViewImpl(localEventBus, viewProxy);
		BerthNoteFormPresenter presenter = new BerthNoteFormPresenter(eventBus, localEventBus, proxy, viewImpl, privezibelezke);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthNoteManagerPresenter showBerthNoteManagerView(EventBus eventBus, VPrivezibelezke vPrivezibelezke) {
		EventBus localEventBus = new EventBus();
		BerthNoteManagerViewImpl viewImpl = new BerthNoteManagerViewImpl(localEventBus, viewProxy);
		BerthNoteManagerPresenter presenter = new BerthNoteManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vPrivezibelezke);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthOwnerSearchPresenter showBerthOwnerSearchView(EventBus eventBus, VBerthOwner vBerthOwner) {
		EventBus localEventBus = new EventBus();
		BerthOwnerSearchViewImpl viewImpl = new BerthOwnerSearchViewImpl(localEventBus, viewProxy);
		BerthOwnerSearchPresenter presenter = new BerthOwnerSearchPresenter(eventBus, localEventBus, proxy, viewImpl, vBerthOwner);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthReviewFormPresenter showBerthReviewFormView(EventBus eventBus, PreglediPrivez preglediPrivez) {
		EventBus localEventBus = new EventBus();
		BerthReviewFormViewImpl viewImpl = new BerthReviewFormViewImpl(localEventBus, viewProxy);
		BerthReviewFormPresenter presenter = new BerthReviewFormPresenter(eventBus, localEventBus, proxy, viewImpl, preglediPrivez);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthReviewManagerPresenter showBerthReviewManagerView(EventBus eventBus, Class<?> callerClass, VPreglediPrivez vPreglediPrivez) {
		EventBus localEventBus = new EventBus();
		BerthReviewManagerViewImpl viewImpl = new BerthReviewManagerViewImpl(localEventBus, viewProxy);
		BerthReviewManagerPresenter presenter = new BerthReviewManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vPreglediPrivez);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthSelectionPresenter showBerthSelectionView(EventBus eventBus, List<Long> selectedIdPrivezList, Nnprivez nnprivez, VRezervac vRezervac) {
		EventBus localEventBus = new EventBus();
		BerthSelectionViewImpl viewImpl = new BerthSelectionViewImpl(localEventBus, viewProxy);
		BerthSelectionPresenter presenter = new BerthSelectionPresenter(eventBus, localEventBus, proxy, viewImpl, selectedIdPrivezList, nnprivez, vRezervac);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BookingPeriodFormPresenter showBookingPeriodFormView(EventBus eventBus, BookingPeriod bookingPeriod) {
		EventBus localEventBus = new EventBus();
		BookingPeriodFormViewImpl viewImpl = new BookingPeriodFormViewImpl(localEventBus, viewProxy);
		BookingPeriodFormPresenter presenter = new BookingPeriodFormPresenter(eventBus, localEventBus, proxy, viewImpl, bookingPeriod);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BookkeepingRulesFormPresenter showBookkeepingRulesFormView(EventBus eventBus, BookkeepingRules bookkeepingRules) {
		EventBus localEventBus = new EventBus();
		BookkeepingRulesFormViewImpl viewImpl = new BookkeepingRulesFormViewImpl(localEventBus, viewProxy);
		BookkeepingRulesFormPresenter presenter = new BookkeepingRulesFormPresenter(eventBus, localEventBus, proxy, viewImpl, bookkeepingRules);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BookkeepingRulesManagerPresenter showBookkeepingRulesManagerView(EventBus eventBus, BookkeepingRules bookkeepingRules) {
		EventBus localEventBus = new EventBus();
		BookkeepingRulesManagerViewImpl viewImpl = new BookkeepingRulesManagerViewImpl(localEventBus, viewProxy);
		BookkeepingRulesManagerPresenter presenter = new BookkeepingRulesManagerPresenter(eventBus, localEventBus, proxy, viewImpl, bookkeepingRules);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BookkeepingRulesQuickOptionsPresenter showBookkeepingRulesQuickOptionsView(EventBus eventBus, BookkeepingRules bookkeepingRules) {
		EventBus localEventBus = new EventBus();
		BookkeepingRulesQuickOptionsViewImpl viewImpl = new BookkeepingRulesQuickOptionsViewImpl(localEventBus, viewProxy);
		BookkeepingRulesQuickOptionsPresenter presenter = new BookkeepingRulesQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, bookkeepingRules);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CancelWarehouseDocumentPresenter showCancelWarehouseDocumentView(EventBus eventBus, SDokument sDokument) {
		EventBus localEventBus = new EventBus();
		CancelWarehouseDocumentViewImpl viewImpl = new CancelWarehouseDocumentViewImpl(localEventBus, viewProxy);
		CancelWarehouseDocumentPresenter presenter = new CancelWarehouseDocumentPresenter(eventBus, localEventBus, proxy, viewImpl, sDokument);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CarParkCalcManagerPresenter showCarParkCalcManagerView(EventBus eventBus, VCarparkCalc vCarparkCalc) {
		EventBus localEventBus = new EventBus();
		CarParkCalcManagerViewImpl viewImpl = new CarParkCalcManagerViewImpl(localEventBus, viewProxy);
		CarParkCalcManagerPresenter presenter = new CarParkCalcManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vCarparkCalc);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CardCameraManagerPresenter showCardCameraManagerView(EventBus eventBus, VNcardCamera vNcardCamera) {
		EventBus localEventBus = new EventBus();
		CardCameraManagerViewImpl viewImpl = new CardCameraManagerViewImpl(localEventBus, viewProxy);
		CardCameraManagerPresenter presenter = new CardCameraManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vNcardCamera);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CardCameraUserManagerPresenter showCardCameraUserManagerView(EventBus eventBus, NcardCameraUser ncardCameraUser) {
		EventBus localEventBus = new EventBus();
		CardCameraUserManagerViewImpl viewImpl = new CardCameraUserManagerViewImpl(localEventBus, viewProxy);
		CardCameraUserManagerPresenter presenter = new CardCameraUserManagerPresenter(eventBus, localEventBus, proxy, viewImpl, ncardCameraUser);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	/**
	 * A web call names the owner and the boat whose cards are shown and inserted.
	 */
	public CardManagerPresenter showCardManagerView(EventBus eventBus, VNcard vNcard, Long idWebCall) {
		if (Objects.nonNull(idWebCall)) {
			vNcard.setIdLastnika(proxy.getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall,
					WebCall.WebCallIdGroupType.OWNER.getCode()));
			vNcard.setIdPlovila(proxy.getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall,
					WebCall.WebCallIdGroupType.BOAT.getCode()));
		}
		EventBus localEventBus = new EventBus();
		CardManagerViewImpl viewImpl = new CardManagerViewImpl(localEventBus, viewProxy);
		CardManagerPresenter presenter = new CardManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vNcard);
		windowManager.showWindow(eventBus, viewImpl, new CardEvents.CardManagerViewCloseEvent());
		return presenter;
	}

	public CardFormPresenter showCardFormView(EventBus eventBus, Ncard ncard) {
		EventBus localEventBus = new EventBus();
		CardFormViewImpl viewImpl = new CardFormViewImpl(localEventBus, viewProxy);
		CardFormPresenter presenter = new CardFormPresenter(eventBus, localEventBus, proxy, viewImpl, ncard);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CardQuickOptionsPresenter showCardQuickOptionsView(EventBus eventBus, VNcard vNcard) {
		EventBus localEventBus = new EventBus();
		CardQuickOptionsViewImpl viewImpl = new CardQuickOptionsViewImpl(localEventBus, viewProxy);
		CardQuickOptionsPresenter presenter = new CardQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vNcard);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ChartExportFormPresenter showChartExportFormView(EventBus eventBus, NumberData numberData) {
		EventBus localEventBus = new EventBus();
		ChartExportFormViewImpl viewImpl = new ChartExportFormViewImpl(localEventBus, viewProxy);
		ChartExportFormPresenter presenter = new ChartExportFormPresenter(eventBus, localEventBus, proxy, viewImpl, numberData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ChecklistFormPresenter showChecklistFormView(EventBus eventBus, Checklist checklist) {
		EventBus localEventBus = new EventBus();
		ChecklistFormViewImpl viewImpl = new ChecklistFormViewImpl(localEventBus, viewProxy);
		ChecklistFormPresenter presenter = new ChecklistFormPresenter(eventBus, localEventBus, proxy, viewImpl, checklist);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ChecklistManagerPresenter showChecklistManagerView(EventBus eventBus, VChecklist vChecklist) {
		EventBus localEventBus = new EventBus();
		ChecklistManagerViewImpl viewImpl = new ChecklistManagerViewImpl(localEventBus, viewProxy);
		ChecklistManagerPresenter presenter = new ChecklistManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vChecklist);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ClauseSelectionPresenter showClauseSelectionView(EventBus eventBus, List<Nnklavzula> selectedClauses) {
		EventBus localEventBus = new EventBus();
		ClauseSelectionViewImpl viewImpl = new ClauseSelectionViewImpl(localEventBus, viewProxy);
		ClauseSelectionPresenter presenter = new ClauseSelectionPresenter(eventBus, localEventBus, proxy, viewImpl, selectedClauses);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CodeListPresenter showCodeListView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		CodeListViewImpl viewImpl = new CodeListViewImpl(localEventBus, viewProxy);
		CodeListPresenter presenter = new CodeListPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FolderCodeFormPresenter showFolderCodeFormView(EventBus eventBus, Nmape nmape, Map<String, ListDataSource<?>> dataSourceMap) {
		EventBus localEventBus = new EventBus();
		CodebookFormViewImpl<Nmape> viewImpl = new CodebookFormViewImpl<>(localEventBus, viewProxy);
		FolderCodeFormPresenter presenter = new FolderCodeFormPresenter(eventBus, localEventBus, proxy, viewImpl, nmape, dataSourceMap);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CodeTablePresenter showCodeTableView(EventBus eventBus, ProxyData proxyData) {
		EventBus localEventBus = new EventBus();
		CodeTableViewImpl viewImpl = new CodeTableViewImpl(localEventBus, viewProxy);
		CodeTablePresenter presenter = new CodeTablePresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CompanyFormPresenter showCompanyFormView(EventBus eventBus, Nnfirma nnfirma) {
		EventBus localEventBus = new EventBus();
		CompanyFormViewImpl viewImpl = new CompanyFormViewImpl(localEventBus, viewProxy);
		CompanyFormPresenter presenter = new CompanyFormPresenter(eventBus, localEventBus, proxy, viewImpl, nnfirma);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ContactFormPresenter showContactFormView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		ContactFormViewImpl viewImpl = new ContactFormViewImpl(localEventBus, viewProxy);
		ContactFormPresenter presenter = new ContactFormPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ContactManagerPresenter showContactManagerView(EventBus eventBus, Contact contact) {
		EventBus localEventBus = new EventBus();
		ContactManagerViewImpl viewImpl = new ContactManagerViewImpl(localEventBus, viewProxy);
		ContactManagerPresenter presenter = new ContactManagerPresenter(eventBus, localEventBus, proxy, viewImpl, contact);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ContextClickOptionsPresenter showContextClickOptionsView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		ContextClickOptionsViewImpl viewImpl = new ContextClickOptionsViewImpl(localEventBus, viewProxy);
		ContextClickOptionsPresenter presenter = new ContextClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ContextClickOptionsPresenter showContextClickOptionsView(EventBus eventBus, ContextClickData contextClickData) {
		EventBus localEventBus = new EventBus();
		ContextClickOptionsViewImpl viewImpl = new ContextClickOptionsViewImpl(localEventBus, viewProxy);
		ContextClickOptionsPresenter presenter = new ContextClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, contextClickData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ContractCancelFormPresenter showContractCancelFormView(EventBus eventBus, ContractCancelData contractCancelData) {
		EventBus localEventBus = new EventBus();
		ContractCancelFormViewImpl viewImpl = new ContractCancelFormViewImpl(localEventBus, viewProxy);
		ContractCancelFormPresenter presenter = new ContractCancelFormPresenter(eventBus, localEventBus, proxy, viewImpl, contractCancelData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ContractExtensionRuleFormPresenter showContractExtensionRuleFormView(EventBus eventBus, ContractExtensionRule contractExtensionRule) {
		EventBus localEventBus = new EventBus();
		ContractExtensionRuleFormViewImpl viewImpl = new ContractExtensionRuleFormViewImpl(localEventBus, viewProxy);
		ContractExtensionRuleFormPresenter presenter = new ContractExtensionRuleFormPresenter(eventBus, localEventBus, proxy, viewImpl, contractExtensionRule);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ContractExtensionRuleManagerPresenter showContractExtensionRuleManagerView(EventBus eventBus, VContractExtensionRule vContractExtensionRule) {
		EventBus localEventBus = new EventBus();
		ContractExtensionRuleManagerViewImpl viewImpl = new ContractExtensionRuleManagerViewImpl(localEventBus, viewProxy);
		ContractExtensionRuleManagerPresenter presenter = new ContractExtensionRuleManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vContractExtensionRule);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ContractExtensionPresenter showContractExtensionView(EventBus eventBus, VPogodbe vPogodbe) {
		EventBus localEventBus = new EventBus();
		ContractExtensionViewImpl viewImpl = new ContractExtensionViewImpl(localEventBus, viewProxy);
		ContractExtensionPresenter presenter = new ContractExtensionPresenter(eventBus, localEventBus, proxy, viewImpl, vPogodbe, null);
		windowManager.showWindow(eventBus, viewImpl, new ContractEvents.ContractExtensionViewCloseEvent());
		return presenter;
	}

	public ContractExtensionPresenter showContractExtensionView(EventBus eventBus, VPogodbe vPogodbe, List<VPogodbe> contractList) {
		EventBus localEventBus = new EventBus();
		ContractExtensionViewImpl viewImpl = new ContractExtensionViewImpl(localEventBus, viewProxy);
		ContractExtensionPresenter presenter = new ContractExtensionPresenter(eventBus, localEventBus, proxy, viewImpl, vPogodbe, contractList);
		windowManager.showWindow(eventBus, viewImpl, new ContractEvents.ContractExtensionViewCloseEvent());
		return presenter;
	}

	public ContractFormPresenter showContractFormView(EventBus eventBus, MPogodbe mPogodbe) {
		EventBus localEventBus = new EventBus();
		ContractFormViewImpl viewImpl = new ContractFormViewImpl(localEventBus, viewProxy);
		ContractFormPresenter presenter = new ContractFormPresenter(eventBus, localEventBus, proxy, viewImpl, mPogodbe);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ContractManagerExtendedPresenter showContractManagerExtendedView(EventBus eventBus, VPogodbe vPogodbe) {
		EventBus localEventBus = new EventBus();
		ContractManagerExtendedViewImpl viewImpl = new ContractManagerExtendedViewImpl(localEventBus, viewProxy);
		ContractManagerExtendedPresenter presenter = new ContractManagerExtendedPresenter(eventBus, localEventBus, proxy, viewImpl, vPogodbe);
		windowManager.showWindow(eventBus, viewImpl, new ContractEvents.ContractManagerExtendedViewCloseEvent());
		return presenter;
	}

	public ContractManagerPresenter showContractManagerView(EventBus eventBus, VPogodbe vPogodbe) {
		EventBus localEventBus = new EventBus();
		ContractManagerViewImpl viewImpl = new ContractManagerViewImpl(localEventBus, viewProxy);
		ContractManagerPresenter presenter = new ContractManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vPogodbe);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ContractUpgradeFormPresenter showContractUpgradeFormView(EventBus eventBus, ContractUpgradeData contractUpgradeData) {
		EventBus localEventBus = new EventBus();
		ContractUpgradeFormViewImpl viewImpl = new ContractUpgradeFormViewImpl(localEventBus, viewProxy);
		ContractUpgradeFormPresenter presenter = new ContractUpgradeFormPresenter(eventBus, localEventBus, proxy, viewImpl, contractUpgradeData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CounterInventoryStateFormPresenter showCounterInventoryStateFormView(EventBus eventBus, Long nnprikljId, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		CounterInventoryStateFormViewImpl viewImpl = new CounterInventoryStateFormViewImpl(localEventBus, viewProxy);
		CounterInventoryStateFormPresenter presenter = new CounterInventoryStateFormPresenter(eventBus, localEventBus, proxy, viewImpl, nnprikljId, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CounterInventoryStateFormPresenter showCounterInventoryStateFormView(EventBus eventBus, Long nnprikljId, Long idWebCall, boolean meterSelectable, boolean closeOnSave) {
		EventBus localEventBus = new EventBus();
		CounterInventoryStateFormViewImpl viewImpl = new CounterInventoryStateFormViewImpl(localEventBus, viewProxy);
		CounterInventoryStateFormPresenter presenter = new CounterInventoryStateFormPresenter(eventBus, localEventBus, proxy, viewImpl, nnprikljId, idWebCall, meterSelectable, closeOnSave);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CraneClickOptionsPresenter showCraneClickOptionsView(EventBus eventBus, VNajave vNajave) {
		EventBus localEventBus = new EventBus();
		CraneClickOptionsViewImpl viewImpl = new CraneClickOptionsViewImpl(localEventBus, viewProxy);
		CraneClickOptionsPresenter presenter = new CraneClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vNajave);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CraneFormPresenter showCraneFormView(EventBus eventBus, Najave najave, boolean secondPairOperationProcedure) {
		EventBus localEventBus = new EventBus();
		CraneFormViewImpl viewImpl = new CraneFormViewImpl(localEventBus, viewProxy);
		CraneFormPresenter presenter = new CraneFormPresenter(eventBus, localEventBus, proxy, viewImpl, najave, secondPairOperationProcedure);
		windowManager.showWindow(localEventBus, viewImpl, new AnnouncementEvents.CraneFormViewCloseEvent());
		// A form opened from another crane form (the second of a pair) tells that form, which refreshes its caller.
		viewImpl.addCloseListener(e -> eventBus.post(new AnnouncementEvents.CraneFormViewCloseEvent()));
		return presenter;
	}

	public CraneManagerPresenter showCraneManagerView(EventBus eventBus, VNajave vNajave) {
		EventBus localEventBus = new EventBus();
		CraneManagerViewImpl viewImpl = new CraneManagerViewImpl(localEventBus, viewProxy);
		CraneManagerPresenter presenter = new CraneManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vNajave);
		windowManager.showWindow(eventBus, viewImpl, new AnnouncementEvents.CraneManagerViewCloseEvent());
		return presenter;
	}

	public CranePlanningCreateOptionsPresenter showCranePlanningCreateOptionsView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		CranePlanningCreateOptionsViewImpl viewImpl = new CranePlanningCreateOptionsViewImpl(localEventBus, viewProxy);
		CranePlanningCreateOptionsPresenter presenter = new CranePlanningCreateOptionsPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CranePlanningLegendPresenter showCranePlanningLegendView(EventBus eventBus, VNajave vNajave) {
		EventBus localEventBus = new EventBus();
		CranePlanningLegendViewImpl viewImpl = new CranePlanningLegendViewImpl(localEventBus, viewProxy);
		CranePlanningLegendPresenter presenter = new CranePlanningLegendPresenter(eventBus, localEventBus, proxy, viewImpl, vNajave);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CranePlanningPresenter showCranePlanningView(EventBus eventBus, VNajave vNajave, VNajave vNajave2) {
		EventBus localEventBus = new EventBus();
		CranePlanningViewImpl viewImpl = new CranePlanningViewImpl(localEventBus, viewProxy);
		CranePlanningPresenter presenter = new CranePlanningPresenter(eventBus, localEventBus, proxy, viewImpl, vNajave, vNajave2);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CranePlanningPresenter showCranePlanningView(EventBus eventBus, VNajave vNajave) {
		EventBus localEventBus = new EventBus();
		CranePlanningViewImpl viewImpl = new CranePlanningViewImpl(localEventBus, viewProxy);
		CranePlanningPresenter presenter = new CranePlanningPresenter(eventBus, localEventBus, proxy, viewImpl, vNajave, null);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CraneServiceManagerPresenter showCraneServiceManagerView(EventBus eventBus, VNajaveService vNajaveService) {
		EventBus localEventBus = new EventBus();
		CraneServiceManagerViewImpl viewImpl = new CraneServiceManagerViewImpl(localEventBus, viewProxy);
		CraneServiceManagerPresenter presenter = new CraneServiceManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vNajaveService);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CreateReceiptFromPurchaseOrderPresenter showCreateReceiptFromPurchaseOrderView(EventBus eventBus, PurchaseOrder purchaseOrder) {
		EventBus localEventBus = new EventBus();
		CreateReceiptFromPurchaseOrderViewImpl viewImpl = new CreateReceiptFromPurchaseOrderViewImpl(localEventBus, viewProxy);
		CreateReceiptFromPurchaseOrderPresenter presenter = new CreateReceiptFromPurchaseOrderPresenter(eventBus, localEventBus, proxy, viewImpl, purchaseOrder);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CreditNotePresenter showCreditNoteView(EventBus eventBus, PaymentData paymentData) {
		EventBus localEventBus = new EventBus();
		CreditNoteViewImpl viewImpl = new CreditNoteViewImpl(localEventBus, viewProxy);
		CreditNotePresenter presenter = new CreditNotePresenter(eventBus, localEventBus, proxy, viewImpl, paymentData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CurrencyListManagerPresenter showCurrencyListManagerView(EventBus eventBus, Teclist teclist) {
		EventBus localEventBus = new EventBus();
		CurrencyListManagerViewImpl viewImpl = new CurrencyListManagerViewImpl(localEventBus, viewProxy);
		CurrencyListManagerPresenter presenter = new CurrencyListManagerPresenter(eventBus, localEventBus, proxy, viewImpl, teclist);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CurrencyListFormPresenter showCurrencyListFormView(EventBus eventBus, Teclist teclist) {
		EventBus localEventBus = new EventBus();
		CurrencyListFormViewImpl viewImpl = new CurrencyListFormViewImpl(localEventBus, viewProxy);
		CurrencyListFormPresenter presenter = new CurrencyListFormPresenter(eventBus, localEventBus, proxy, viewImpl, teclist);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CustomSignaturePresenter showCustomSignatureView(EventBus eventBus, CommonParam commonParam, WebPageTemplate webPageTemplate) {
		EventBus localEventBus = new EventBus();
		CustomSignatureViewImpl viewImpl = new CustomSignatureViewImpl(localEventBus, viewProxy);
		CustomSignaturePresenter presenter = new CustomSignaturePresenter(eventBus, localEventBus, proxy, viewImpl, commonParam, webPageTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public DataExportFormPresenter showDataExportFormView(EventBus eventBus, NndataExport nndataExport) {
		EventBus localEventBus = new EventBus();
		DataExportFormViewImpl viewImpl = new DataExportFormViewImpl(localEventBus, viewProxy);
		DataExportFormPresenter presenter = new DataExportFormPresenter(eventBus, localEventBus, proxy, viewImpl, nndataExport);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public DataImportFormPresenter showDataImportFormView(EventBus eventBus, String tableName) {
		EventBus localEventBus = new EventBus();
		DataImportFormViewImpl viewImpl = new DataImportFormViewImpl(localEventBus, viewProxy);
		DataImportFormPresenter presenter = new DataImportFormPresenter(eventBus, localEventBus, proxy, viewImpl, tableName);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public DepositRefundFormPresenter showDepositRefundFormView(EventBus eventBus, Long idSaldkontDeposit) {
		EventBus localEventBus = new EventBus();
		DepositRefundFormViewImpl viewImpl = new DepositRefundFormViewImpl(localEventBus, viewProxy);
		DepositRefundFormPresenter presenter = new DepositRefundFormPresenter(eventBus, localEventBus, proxy, viewImpl, idSaldkontDeposit);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public DeviceFormPresenter showDeviceFormView(EventBus eventBus, Device device) {
		EventBus localEventBus = new EventBus();
		DeviceFormViewImpl viewImpl = new DeviceFormViewImpl(localEventBus, viewProxy);
		DeviceFormPresenter presenter = new DeviceFormPresenter(eventBus, localEventBus, proxy, viewImpl, device);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public DocumentFileManagerPresenter showDocumentFileManagerView(EventBus eventBus, DocumentFile documentFile) {
		EventBus localEventBus = new EventBus();
		DocumentFileManagerViewImpl viewImpl = new DocumentFileManagerViewImpl(localEventBus, viewProxy);
		DocumentFileManagerPresenter presenter = new DocumentFileManagerPresenter(eventBus, localEventBus, proxy, viewImpl, documentFile);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public DocumentFileManagerPresenter showDocumentFileManagerView(EventBus eventBus, DocumentFile documentFile, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		DocumentFileManagerViewImpl viewImpl = new DocumentFileManagerViewImpl(localEventBus, viewProxy);
		DocumentFileManagerPresenter presenter = new DocumentFileManagerPresenter(eventBus, localEventBus, proxy, viewImpl, documentFile, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailAttachmentTemplateFormPresenter showEmailAttachmentTemplateFormView(EventBus eventBus, EmailAttachmentTemplate emailAttachmentTemplate) {
		EventBus localEventBus = new EventBus();
		EmailAttachmentTemplateFormViewImpl viewImpl = new EmailAttachmentTemplateFormViewImpl(localEventBus, viewProxy);
		EmailAttachmentTemplateFormPresenter presenter = new EmailAttachmentTemplateFormPresenter(eventBus, localEventBus, proxy, viewImpl, emailAttachmentTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailFormPresenter showEmailFormView(EventBus eventBus, Email email, List<EmailsAttach> emailsAttachList, boolean onlyDownloadAttachment, List<Long> idKupciList) {
		EventBus localEventBus = new EventBus();
		EmailFormViewImpl viewImpl = new EmailFormViewImpl(localEventBus, viewProxy);
		EmailFormPresenter presenter = new EmailFormPresenter(eventBus, localEventBus, proxy, viewImpl, email, emailsAttachList, onlyDownloadAttachment, idKupciList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailFormPresenter showEmailFormView(EventBus eventBus, Long id, boolean idIsWebCall) {
		EventBus localEventBus = new EventBus();
		EmailFormViewImpl viewImpl = new EmailFormViewImpl(localEventBus, viewProxy);
		EmailFormPresenter presenter = new EmailFormPresenter(eventBus, localEventBus, proxy, viewImpl, id, idIsWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailFormPresenter showEmailFormView(EventBus eventBus, Email email, List<EmailsAttach> emailsAttachList, boolean onlyDownloadAttachment, boolean closeViewAfterSending, List<Long> idKupciList) {
		EventBus localEventBus = new EventBus();
		EmailFormViewImpl viewImpl = new EmailFormViewImpl(localEventBus, viewProxy);
		EmailFormPresenter presenter = new EmailFormPresenter(eventBus, localEventBus, proxy, viewImpl, email, emailsAttachList, onlyDownloadAttachment, closeViewAfterSending, idKupciList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailFormPresenter showEmailFormView(EventBus eventBus, Email email, List<EmailsAttach> emailsAttachList, boolean onlyDownloadAttachment, boolean closeViewAfterSending, List<Long> idKupciList, Long idWebCall, Consumer<Email> emailSentConsumer) {
		EventBus localEventBus = new EventBus();
		EmailFormViewImpl viewImpl = new EmailFormViewImpl(localEventBus, viewProxy);
		EmailFormPresenter presenter = new EmailFormPresenter(eventBus, localEventBus, proxy, viewImpl, email, emailsAttachList, onlyDownloadAttachment, closeViewAfterSending, idKupciList, idWebCall, emailSentConsumer);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailManagerPresenter showEmailManagerView(EventBus eventBus, VEmail vEmail) {
		EventBus localEventBus = new EventBus();
		EmailManagerViewImpl viewImpl = new EmailManagerViewImpl(localEventBus, viewProxy);
		EmailManagerPresenter presenter = new EmailManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vEmail);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailTemplateFormPresenter showEmailTemplateFormView(EventBus eventBus, EmailTemplate emailTemplate) {
		EventBus localEventBus = new EventBus();
		EmailTemplateFormViewImpl viewImpl = new EmailTemplateFormViewImpl(localEventBus, viewProxy);
		EmailTemplateFormPresenter presenter = new EmailTemplateFormPresenter(eventBus, localEventBus, proxy, viewImpl, emailTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailTemplateManagerPresenter showEmailTemplateManagerView(EventBus eventBus, VEmailTemplate vEmailTemplate) {
		EventBus localEventBus = new EventBus();
		EmailTemplateManagerViewImpl viewImpl = new EmailTemplateManagerViewImpl(localEventBus, viewProxy);
		EmailTemplateManagerPresenter presenter = new EmailTemplateManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vEmailTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailTemplateQuickOptionsPresenter showEmailTemplateQuickOptionsView(EventBus eventBus, VEmailTemplate vEmailTemplate) {
		EventBus localEventBus = new EventBus();
		EmailTemplateQuickOptionsViewImpl viewImpl = new EmailTemplateQuickOptionsViewImpl(localEventBus, viewProxy);
		EmailTemplateQuickOptionsPresenter presenter = new EmailTemplateQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vEmailTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailTemplateSelectionPresenter showEmailTemplateSelectionView(EventBus eventBus, List<EmailTemplate> emailTemplates) {
		EventBus localEventBus = new EventBus();
		EmailTemplateSelectionViewImpl viewImpl = new EmailTemplateSelectionViewImpl(localEventBus, viewProxy);
		EmailTemplateSelectionPresenter presenter = new EmailTemplateSelectionPresenter(eventBus, localEventBus, proxy, viewImpl, emailTemplates);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailTemplateTesterProxyPresenter showEmailTemplateTesterProxyView(EventBus eventBus, EmailTemplateData emailTemplateData) {
		EventBus localEventBus = new EventBus();
		EmailTemplateTesterProxyViewImpl viewImpl = new EmailTemplateTesterProxyViewImpl(localEventBus, viewProxy);
		EmailTemplateTesterProxyPresenter presenter = new EmailTemplateTesterProxyPresenter(eventBus, localEventBus, proxy, viewImpl, emailTemplateData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailTemplateTesterProxyPresenter showEmailTemplateTesterProxyView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		EmailTemplateTesterProxyViewImpl viewImpl = new EmailTemplateTesterProxyViewImpl(localEventBus, viewProxy);
		EmailTemplateTesterProxyPresenter presenter = new EmailTemplateTesterProxyPresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailTemplateTesterPresenter showEmailTemplateTesterView(EventBus eventBus, EmailTemplateData emailTemplateData, List<EmailAttachmentsData> emailAttachmentsDataList, Long idWebCall, int numberOfAllEmails) {
		EventBus localEventBus = new EventBus();
		EmailTemplateTesterViewImpl viewImpl = new EmailTemplateTesterViewImpl(localEventBus, viewProxy);
		EmailTemplateTesterPresenter presenter = new EmailTemplateTesterPresenter(eventBus, localEventBus, proxy, viewImpl, emailTemplateData, emailAttachmentsDataList, idWebCall, numberOfAllEmails);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public EmailTemplateTimerPresenter showEmailTemplateTimerView(EventBus eventBus, Long idEmailTemplate) {
		EventBus localEventBus = new EventBus();
		EmailTemplateTimerViewImpl viewImpl = new EmailTemplateTimerViewImpl(localEventBus, viewProxy);
		EmailTemplateTimerPresenter presenter = new EmailTemplateTimerPresenter(eventBus, localEventBus, proxy, viewImpl, idEmailTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ExportToAjpesFormFiewPresenter showExportToAjpesFormFiew(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		ExportToAjpesFormFiewViewImpl viewImpl = new ExportToAjpesFormFiewViewImpl(localEventBus, viewProxy);
		ExportToAjpesFormFiewPresenter presenter = new ExportToAjpesFormFiewPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ExportTransactionFormPresenter showExportTransactionFormView(EventBus eventBus, VTransactionExport vTransactionExport) {
		EventBus localEventBus = new EventBus();
		ExportTransactionFormViewImpl viewImpl = new ExportTransactionFormViewImpl(localEventBus, viewProxy);
		ExportTransactionFormPresenter presenter = new ExportTransactionFormPresenter(eventBus, localEventBus, proxy, viewImpl, vTransactionExport);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ExternalApplicationFormPresenter showExternalApplicationFormView(EventBus eventBus, ExternalApplication externalApplication) {
		EventBus localEventBus = new EventBus();
		ExternalApplicationFormViewImpl viewImpl = new ExternalApplicationFormViewImpl(localEventBus, viewProxy);
		ExternalApplicationFormPresenter presenter = new ExternalApplicationFormPresenter(eventBus, localEventBus, proxy, viewImpl, externalApplication);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FbNoteFormPresenter showFbNoteFormView(EventBus eventBus, FbNote fbNote) {
		EventBus localEventBus = new EventBus();
		FbNoteFormViewImpl viewImpl = new FbNoteFormViewImpl(localEventBus, viewProxy);
		FbNoteFormPresenter presenter = new FbNoteFormPresenter(eventBus, localEventBus, proxy, viewImpl, fbNote);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FbNoteManagerPresenter showFbNoteManagerView(EventBus eventBus, VFbNote vFbNote) {
		EventBus localEventBus = new EventBus();
		FbNoteManagerViewImpl viewImpl = new FbNoteManagerViewImpl(localEventBus, viewProxy);
		FbNoteManagerPresenter presenter = new FbNoteManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vFbNote);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FbOrderFormPresenter showFbOrderFormView(EventBus eventBus, FbOrder fbOrder) {
		EventBus localEventBus = new EventBus();
		FbOrderFormViewImpl viewImpl = new FbOrderFormViewImpl(localEventBus, viewProxy);
		FbOrderFormPresenter presenter = new FbOrderFormPresenter(eventBus, localEventBus, proxy, viewImpl, fbOrder);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FbOrderManagerPresenter showFbOrderManagerView(EventBus eventBus, VFbOrder vFbOrder) {
		EventBus localEventBus = new EventBus();
		FbOrderManagerViewImpl viewImpl = new FbOrderManagerViewImpl(localEventBus, viewProxy);
		FbOrderManagerPresenter presenter = new FbOrderManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vFbOrder);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FbPriceListFormPresenter showFbPriceListFormView(EventBus eventBus, FbPriceList fbPriceList) {
		EventBus localEventBus = new EventBus();
		FbPriceListFormViewImpl viewImpl = new FbPriceListFormViewImpl(localEventBus, viewProxy);
		FbPriceListFormPresenter presenter = new FbPriceListFormPresenter(eventBus, localEventBus, proxy, viewImpl, fbPriceList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FbPriceListManagerPresenter showFbPriceListManagerView(EventBus eventBus, VFbPriceList vFbPriceList) {
		EventBus localEventBus = new EventBus();
		FbPriceListManagerViewImpl viewImpl = new FbPriceListManagerViewImpl(localEventBus, viewProxy);
		FbPriceListManagerPresenter presenter = new FbPriceListManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vFbPriceList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FbReservationFormPresenter showFbReservationFormView(EventBus eventBus, FbReservation fbReservation) {
		EventBus localEventBus = new EventBus();
		FbReservationFormViewImpl viewImpl = new FbReservationFormViewImpl(localEventBus, viewProxy);
		FbReservationFormPresenter presenter = new FbReservationFormPresenter(eventBus, localEventBus, proxy, viewImpl, fbReservation);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FbReservationTimelinePresenter showFbReservationTimelineView(EventBus eventBus, VFbReservation vFbReservation) {
		EventBus localEventBus = new EventBus();
		FbReservationTimelineViewImpl viewImpl = new FbReservationTimelineViewImpl(localEventBus, viewProxy);
		FbReservationTimelinePresenter presenter = new FbReservationTimelinePresenter(eventBus, localEventBus, proxy, viewImpl, vFbReservation);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FbTouchOrderManagerPresenter showFbTouchOrderManagerView(EventBus eventBus, VFbOrder vFbOrder) {
		EventBus localEventBus = new EventBus();
		FbTouchOrderManagerViewImpl viewImpl = new FbTouchOrderManagerViewImpl(localEventBus, viewProxy);
		FbTouchOrderManagerPresenter presenter = new FbTouchOrderManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vFbOrder);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FbViewGroupFormPresenter showFbViewGroupFormView(EventBus eventBus, FbViewGroup fbViewGroup, boolean mainGroup) {
		EventBus localEventBus = new EventBus();
		FbViewGroupFormViewImpl viewImpl = new FbViewGroupFormViewImpl(localEventBus, viewProxy);
		FbViewGroupFormPresenter presenter = new FbViewGroupFormPresenter(eventBus, localEventBus, proxy, viewImpl, fbViewGroup, mainGroup);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FbViewGroupManagerPresenter showFbViewGroupManagerView(EventBus eventBus, FbViewGroup fbViewGroup) {
		EventBus localEventBus = new EventBus();
		FbViewGroupManagerViewImpl viewImpl = new FbViewGroupManagerViewImpl(localEventBus, viewProxy);
		FbViewGroupManagerPresenter presenter = new FbViewGroupManagerPresenter(eventBus, localEventBus, proxy, viewImpl, fbViewGroup);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FbViewProductFormPresenter showFbViewProductFormView(EventBus eventBus, FbViewProduct fbViewProduct) {
		EventBus localEventBus = new EventBus();
		FbViewProductFormViewImpl viewImpl = new FbViewProductFormViewImpl(localEventBus, viewProxy);
		FbViewProductFormPresenter presenter = new FbViewProductFormPresenter(eventBus, localEventBus, proxy, viewImpl, fbViewProduct);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public Window showFileDataManagerView(EventBus eventBus, boolean showConfirmSelectionOption, FileData fileData) {
		EventBus localEventBus = new EventBus();
		FileDataManagerViewImpl viewImpl = new FileDataManagerViewImpl(localEventBus, viewProxy);
		FileDataManagerPresenter presenter = new FileDataManagerPresenter(eventBus, localEventBus, proxy, viewImpl, showConfirmSelectionOption, fileData);
		windowManager.showWindow(viewImpl);
		return viewImpl;
	}

	public FileSystemDataTransferFormPresenter showFileSystemDataTransferFormView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		FileSystemDataTransferFormViewImpl viewImpl = new FileSystemDataTransferFormViewImpl(localEventBus, viewProxy);
		FileSystemDataTransferFormPresenter presenter = new FileSystemDataTransferFormPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FinalDepartureManagerPresenter showFinalDepartureManagerView(EventBus eventBus, VFinalDeparture vFinalDeparture) {
		EventBus localEventBus = new EventBus();
		FinalDepartureManagerViewImpl viewImpl = new FinalDepartureManagerViewImpl(localEventBus, viewProxy);
		FinalDepartureManagerPresenter presenter = new FinalDepartureManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vFinalDeparture);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FinancialIndicatorsPresenter showFinancialIndicatorsView(EventBus eventBus, ProxyData proxyData) {
		EventBus localEventBus = new EventBus();
		FinancialIndicatorsViewImpl viewImpl = new FinancialIndicatorsViewImpl(localEventBus, viewProxy);
		FinancialIndicatorsPresenter presenter = new FinancialIndicatorsPresenter(eventBus, localEventBus, proxy, viewImpl, proxyData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FobReaderFormPresenter showFobReaderFormView(EventBus eventBus, Nuser nuser) {
		EventBus localEventBus = new EventBus();
		FobReaderFormViewImpl viewImpl = new FobReaderFormViewImpl(localEventBus, viewProxy);
		FobReaderFormPresenter presenter = new FobReaderFormPresenter(eventBus, localEventBus, proxy, viewImpl, nuser);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FolderInsertFormPresenter showFolderInsertFormView(EventBus eventBus, Mape mape) {
		EventBus localEventBus = new EventBus();
		FolderInsertFormViewImpl viewImpl = new FolderInsertFormViewImpl(localEventBus, viewProxy);
		FolderInsertFormPresenter presenter = new FolderInsertFormPresenter(eventBus, localEventBus, proxy, viewImpl, mape);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FolderManagerPresenter showFolderManagerView(EventBus eventBus, VMape vMape) {
		EventBus localEventBus = new EventBus();
		FolderManagerViewImpl viewImpl = new FolderManagerViewImpl(localEventBus, viewProxy);
		FolderManagerPresenter presenter = new FolderManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vMape);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FolderRemoveFormPresenter showFolderRemoveFormView(EventBus eventBus, Mape mape) {
		EventBus localEventBus = new EventBus();
		FolderRemoveFormViewImpl viewImpl = new FolderRemoveFormViewImpl(localEventBus, viewProxy);
		FolderRemoveFormPresenter presenter = new FolderRemoveFormPresenter(eventBus, localEventBus, proxy, viewImpl, mape);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FormFieldPropertyFormPresenter showFormFieldPropertyFormView(EventBus eventBus, FormFieldProperty formFieldProperty) {
		EventBus localEventBus = new EventBus();
		FormFieldPropertyFormViewImpl viewImpl = new FormFieldPropertyFormViewImpl(localEventBus, viewProxy);
		FormFieldPropertyFormPresenter presenter = new FormFieldPropertyFormPresenter(eventBus, localEventBus, proxy, viewImpl, formFieldProperty);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public FormFieldPropertyManagerPresenter showFormFieldPropertyManagerView(EventBus eventBus, VFormFieldProperty vFormFieldProperty) {
		EventBus localEventBus = new EventBus();
		FormFieldPropertyManagerViewImpl viewImpl = new FormFieldPropertyManagerViewImpl(localEventBus, viewProxy);
		FormFieldPropertyManagerPresenter presenter = new FormFieldPropertyManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vFormFieldProperty);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public Window showFreeCraneTimeOverviewView(EventBus eventBus, FreeCraneTimeFilterData freeCraneTimeFilterData) {
		EventBus localEventBus = new EventBus();
		FreeCraneTimeOverviewViewImpl viewImpl = new FreeCraneTimeOverviewViewImpl(localEventBus, viewProxy);
		FreeCraneTimeOverviewPresenter presenter = new FreeCraneTimeOverviewPresenter(eventBus, localEventBus, proxy, viewImpl, freeCraneTimeFilterData);
		windowManager.showWindow(viewImpl);
		return viewImpl;
	}

	public GeneralAccountsFormPresenter showGeneralAccountsFormView(EventBus eventBus, GeneralAccountsData generalAccountsData) {
		EventBus localEventBus = new EventBus();
		GeneralAccountsFormViewImpl viewImpl = new GeneralAccountsFormViewImpl(localEventBus, viewProxy);
		GeneralAccountsFormPresenter presenter = new GeneralAccountsFormPresenter(eventBus, localEventBus, proxy, viewImpl, generalAccountsData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public GeneralNotesFormPresenter showGeneralNotesFormView(EventBus eventBus, Notes notes) {
		EventBus localEventBus = new EventBus();
		GeneralNotesFormViewImpl viewImpl = new GeneralNotesFormViewImpl(localEventBus, viewProxy);
		GeneralNotesFormPresenter presenter = new GeneralNotesFormPresenter(eventBus, localEventBus, proxy, viewImpl, notes);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public GeneralNotesManagerPresenter showGeneralNotesManagerView(EventBus eventBus, Class<?> callerClass, VNotes vNotes) {
		EventBus localEventBus = new EventBus();
		GeneralNotesManagerViewImpl viewImpl = new GeneralNotesManagerViewImpl(localEventBus, viewProxy);
		GeneralNotesManagerPresenter presenter = new GeneralNotesManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vNotes);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public HikCameraFormPresenter showHikCameraFormView(EventBus eventBus, HikCamera hikCamera) {
		EventBus localEventBus = new EventBus();
		HikCameraFormViewImpl viewImpl = new HikCameraFormViewImpl(localEventBus, viewProxy);
		HikCameraFormPresenter presenter = new HikCameraFormPresenter(eventBus, localEventBus, proxy, viewImpl, hikCamera);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public HikCameraScheduleFormPresenter showHikCameraScheduleFormView(EventBus eventBus, HikCamera hikCamera, Map<String,List<WeekPlanData>> weekPlanData) {
		EventBus localEventBus = new EventBus();
		HikCameraScheduleFormViewImpl viewImpl = new HikCameraScheduleFormViewImpl(localEventBus, viewProxy);
		HikCameraScheduleFormPresenter presenter = new HikCameraScheduleFormPresenter(eventBus, localEventBus, proxy, viewImpl, hikCamera, weekPlanData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public HikEventManagerPresenter showHikEventManagerView(EventBus eventBus, HikEvent hikEvent) {
		EventBus localEventBus = new EventBus();
		HikEventManagerViewImpl viewImpl = new HikEventManagerViewImpl(localEventBus, viewProxy);
		HikEventManagerPresenter presenter = new HikEventManagerPresenter(eventBus, localEventBus, proxy, viewImpl, hikEvent);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ImagePreviewPresenter showImagePreviewView(EventBus eventBus, byte[] byteArray, String fileName) {
		EventBus localEventBus = new EventBus();
		ImagePreviewViewImpl viewImpl = new ImagePreviewViewImpl(localEventBus, viewProxy);
		ImagePreviewPresenter presenter = new ImagePreviewPresenter(eventBus, localEventBus, proxy, viewImpl, byteArray, fileName);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ImportLinksManagerPresenter showImportLinksManagerView(EventBus eventBus, VImportLinks vImportLinks) {
		EventBus localEventBus = new EventBus();
		ImportLinksManagerViewImpl viewImpl = new ImportLinksManagerViewImpl(localEventBus, viewProxy);
		ImportLinksManagerPresenter presenter = new ImportLinksManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vImportLinks);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public InputPriceFormPresenter showInputPriceFormView(EventBus eventBus, MaterialSupplier materialSupplier) {
		EventBus localEventBus = new EventBus();
		InputPriceFormViewImpl viewImpl = new InputPriceFormViewImpl(localEventBus, viewProxy);
		InputPriceFormPresenter presenter = new InputPriceFormPresenter(eventBus, localEventBus, proxy, viewImpl, materialSupplier);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public InputPriceManagerPresenter showInputPriceManagerView(EventBus eventBus, VMaterialSupplier vMaterialSupplier) {
		EventBus localEventBus = new EventBus();
		InputPriceManagerViewImpl viewImpl = new InputPriceManagerViewImpl(localEventBus, viewProxy);
		InputPriceManagerPresenter presenter = new InputPriceManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vMaterialSupplier);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public InvoiceDataManagerPresenter showInvoiceDataManagerView(EventBus eventBus, VRacunData vRacunData) {
		EventBus localEventBus = new EventBus();
		InvoiceDataManagerViewImpl viewImpl = new InvoiceDataManagerViewImpl(localEventBus, viewProxy);
		InvoiceDataManagerPresenter presenter = new InvoiceDataManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vRacunData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public InvoiceGeneratorMainPresenter showInvoiceGeneratorView(EventBus eventBus, VSaldkont vSaldkont) {
		EventBus localEventBus = new EventBus();
		InvoiceGeneratorMainViewImpl viewImpl = new InvoiceGeneratorMainViewImpl(localEventBus, viewProxy);
		InvoiceGeneratorMainPresenter presenter = new InvoiceGeneratorMainPresenter(eventBus, localEventBus, proxy, viewImpl, vSaldkont);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public InvoicePaymentDataManagerPresenter showInvoicePaymentDataManagerView(EventBus eventBus, VExchange vExchange) {
		EventBus localEventBus = new EventBus();
		InvoicePaymentDataManagerViewImpl viewImpl = new InvoicePaymentDataManagerViewImpl(localEventBus, viewProxy);
		InvoicePaymentDataManagerPresenter presenter = new InvoicePaymentDataManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vExchange);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public InvoicePaymentManagerPresenter showInvoicePaymentManagerView(EventBus eventBus, VSaldkont vSaldkont, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		InvoicePaymentManagerViewImpl viewImpl = new InvoicePaymentManagerViewImpl(localEventBus, viewProxy);
		InvoicePaymentManagerPresenter presenter = new InvoicePaymentManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vSaldkont, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public InvoiceScriptFormPresenter showInvoiceScriptFormView(EventBus eventBus, RacunSkripte racunSkripte) {
		EventBus localEventBus = new EventBus();
		InvoiceScriptFormViewImpl viewImpl = new InvoiceScriptFormViewImpl(localEventBus, viewProxy);
		InvoiceScriptFormPresenter presenter = new InvoiceScriptFormPresenter(eventBus, localEventBus, proxy, viewImpl, racunSkripte);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public InvoiceScriptManagerPresenter showInvoiceScriptManagerView(EventBus eventBus, VRacunSkripte vRacunSkripte) {
		EventBus localEventBus = new EventBus();
		InvoiceScriptManagerViewImpl viewImpl = new InvoiceScriptManagerViewImpl(localEventBus, viewProxy);
		InvoiceScriptManagerPresenter presenter = new InvoiceScriptManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vRacunSkripte);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public InvoiceServicePresenter showInvoiceServiceView(EventBus eventBus, Class<?> callerClass, PaymentData paymentData) {
		EventBus localEventBus = new EventBus();
		InvoiceServiceViewImpl viewImpl = new InvoiceServiceViewImpl(localEventBus, viewProxy);
		InvoiceServicePresenter presenter = new InvoiceServicePresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, paymentData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ItemTranslationFormPresenter showItemTranslationFormView(EventBus eventBus, ItemTranslationData itemTranslationData) {
		EventBus localEventBus = new EventBus();
		ItemTranslationFormViewImpl viewImpl = new ItemTranslationFormViewImpl(localEventBus, viewProxy);
		ItemTranslationFormPresenter presenter = new ItemTranslationFormPresenter(eventBus, localEventBus, proxy, viewImpl, itemTranslationData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationFilesManagerPresenter showLocationFilesManagerView(EventBus eventBus, NnlocationFiles nnlocationFiles) {
		EventBus localEventBus = new EventBus();
		LocationFilesManagerViewImpl viewImpl = new LocationFilesManagerViewImpl(localEventBus, viewProxy);
		LocationFilesManagerPresenter presenter = new LocationFilesManagerPresenter(eventBus, localEventBus, proxy, viewImpl, nnlocationFiles);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationMerchantFormPresenter showLocationMerchantFormView(EventBus eventBus, NnlocationMerchant nnlocationMerchant) {
		EventBus localEventBus = new EventBus();
		LocationMerchantFormViewImpl viewImpl = new LocationMerchantFormViewImpl(localEventBus, viewProxy);
		LocationMerchantFormPresenter presenter = new LocationMerchantFormPresenter(eventBus, localEventBus, proxy, viewImpl, nnlocationMerchant);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationMerchantManagerPresenter showLocationMerchantManagerView(EventBus eventBus, NnlocationMerchant nnlocationMerchant) {
		EventBus localEventBus = new EventBus();
		LocationMerchantManagerViewImpl viewImpl = new LocationMerchantManagerViewImpl(localEventBus, viewProxy);
		LocationMerchantManagerPresenter presenter = new LocationMerchantManagerPresenter(eventBus, localEventBus, proxy, viewImpl, nnlocationMerchant);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationMultipleSelectionFormPresenter showLocationMultipleSelectionFormView(EventBus eventBus, List<Long> selectedLocationIds) {
		EventBus localEventBus = new EventBus();
		LocationMultipleSelectionFormViewImpl viewImpl = new LocationMultipleSelectionFormViewImpl(localEventBus, viewProxy);
		LocationMultipleSelectionFormPresenter presenter = new LocationMultipleSelectionFormPresenter(eventBus, localEventBus, proxy, viewImpl, selectedLocationIds);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public AreaMultipleSelectionFormPresenter showAreaMultipleSelectionFormView(EventBus eventBus, Nuser nuser) {
		EventBus localEventBus = new EventBus();
		AreaMultipleSelectionFormViewImpl viewImpl = new AreaMultipleSelectionFormViewImpl(localEventBus, viewProxy);
		AreaMultipleSelectionFormPresenter presenter = new AreaMultipleSelectionFormPresenter(eventBus, localEventBus, proxy, viewImpl, nuser);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationMultipleSelectionFormPresenter showLocationMultipleSelectionFormView(EventBus eventBus, Nuser nuser) {
		EventBus localEventBus = new EventBus();
		LocationMultipleSelectionFormViewImpl viewImpl = new LocationMultipleSelectionFormViewImpl(localEventBus, viewProxy);
		LocationMultipleSelectionFormPresenter presenter = new LocationMultipleSelectionFormPresenter(eventBus, localEventBus, proxy, viewImpl, nuser);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationSelectionFormPresenter showLocationSelectionFormView(EventBus eventBus, List<Nnlocation> locations, Long selectedLocationId) {
		EventBus localEventBus = new EventBus();
		LocationSelectionFormViewImpl viewImpl = new LocationSelectionFormViewImpl(localEventBus, viewProxy);
		LocationSelectionFormPresenter presenter = new LocationSelectionFormPresenter(eventBus, localEventBus, proxy, viewImpl, locations, selectedLocationId);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationSelectionFormPresenter showLocationSelectionFormView(EventBus eventBus, Nnlocation nnlocation, Object selectedLocation) {
		EventBus localEventBus = new EventBus();
		LocationSelectionFormViewImpl viewImpl = new LocationSelectionFormViewImpl(localEventBus, viewProxy);
		LocationSelectionFormPresenter presenter = new LocationSelectionFormPresenter(eventBus, localEventBus, proxy, viewImpl, nnlocation,
				selectedLocation instanceof Long ? (Long) selectedLocation : null);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationSelectionTablePresenter showLocationSelectionTableView(EventBus eventBus, Nnlocation nnlocation) {
		EventBus localEventBus = new EventBus();
		LocationSelectionTableViewImpl viewImpl = new LocationSelectionTableViewImpl(localEventBus, viewProxy);
		LocationSelectionTablePresenter presenter = new LocationSelectionTablePresenter(eventBus, localEventBus, proxy, viewImpl, nnlocation);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationStateProxyPresenter showLocationStateProxyView(EventBus eventBus, Class<?> callerClass) {
		EventBus localEventBus = new EventBus();
		LocationStateProxyViewImpl viewImpl = new LocationStateProxyViewImpl(localEventBus, viewProxy);
		LocationStateProxyPresenter presenter = new LocationStateProxyPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationManagerPresenter showLocationManagerView(EventBus eventBus, Nnlocation nnlocation) {
		EventBus localEventBus = new EventBus();
		LocationManagerViewImpl viewImpl = new LocationManagerViewImpl(localEventBus, viewProxy);
		LocationManagerPresenter presenter = new LocationManagerPresenter(eventBus, localEventBus, proxy, viewImpl, nnlocation);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationSearchPresenter showLocationSearchView(EventBus eventBus, Nnlocation nnlocation) {
		EventBus localEventBus = new EventBus();
		LocationSearchViewImpl viewImpl = new LocationSearchViewImpl(localEventBus, viewProxy);
		LocationSearchPresenter presenter = new LocationSearchPresenter(eventBus, localEventBus, proxy, viewImpl, nnlocation);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationFormPresenter showLocationFormView(EventBus eventBus, Nnlocation nnlocation) {
		EventBus localEventBus = new EventBus();
		LocationFormViewImpl viewImpl = new LocationFormViewImpl(localEventBus, viewProxy);
		LocationFormPresenter presenter = new LocationFormPresenter(eventBus, localEventBus, proxy, viewImpl, nnlocation);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationStatePresenter showLocationStateView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		LocationStateViewImpl viewImpl = new LocationStateViewImpl(localEventBus, viewProxy);
		LocationStatePresenter presenter = new LocationStatePresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		viewImpl.focus();
		return presenter;
	}

	public LocationGeneratorPresenter showLocationGeneratorView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		LocationGeneratorViewImpl viewImpl = new LocationGeneratorViewImpl(localEventBus, viewProxy);
		LocationGeneratorPresenter presenter = new LocationGeneratorPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LocationClickOptionsPresenter showLocationClickOptionsView(EventBus eventBus, Class<?> callerClass) {
		EventBus localEventBus = new EventBus();
		LocationClickOptionsViewImpl viewImpl = new LocationClickOptionsViewImpl(localEventBus, viewProxy);
		LocationClickOptionsPresenter presenter = new LocationClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthGeneratorPresenter showBerthGeneratorView(EventBus eventBus, Long nnlocationId) {
		EventBus localEventBus = new EventBus();
		BerthGeneratorViewImpl viewImpl = new BerthGeneratorViewImpl(localEventBus, viewProxy);
		BerthGeneratorPresenter presenter = new BerthGeneratorPresenter(eventBus, localEventBus, proxy, viewImpl, nnlocationId);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public DockClickOptionsPresenter showDockClickOptionsView(EventBus eventBus, Class<?> callerClass, String nnpomolSifra) {
		EventBus localEventBus = new EventBus();
		DockClickOptionsViewImpl viewImpl = new DockClickOptionsViewImpl(localEventBus, viewProxy);
		DockClickOptionsPresenter presenter = new DockClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, nnpomolSifra);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public Window showDockSearchView(EventBus eventBus, Nnpomol nnpomol) {
		EventBus localEventBus = new EventBus();
		DockSearchViewImpl viewImpl = new DockSearchViewImpl(localEventBus, viewProxy);
		new DockSearchPresenter(eventBus, localEventBus, proxy, viewImpl, nnpomol);
		windowManager.showWindow(viewImpl);
		return viewImpl;
	}

	public PositionTunerPresenter showPositionTunerView(EventBus eventBus, PositionTuneBindData positionTuneBindData, Long idPrivez) {
		EventBus localEventBus = new EventBus();
		PositionTunerViewImpl viewImpl = new PositionTunerViewImpl(localEventBus, viewProxy);
		PositionTunerPresenter presenter = new PositionTunerPresenter(eventBus, localEventBus, proxy, viewImpl, positionTuneBindData, idPrivez);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PositionTunerPresenter showPositionTunerView(EventBus eventBus, PositionTuneBindData positionTuneBindData, NnpomolSvgData nnpomolSvgData) {
		EventBus localEventBus = new EventBus();
		PositionTunerViewImpl viewImpl = new PositionTunerViewImpl(localEventBus, viewProxy);
		PositionTunerPresenter presenter = new PositionTunerPresenter(eventBus, localEventBus, proxy, viewImpl, positionTuneBindData,
				nnpomolSvgData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PositionTunerPresenter showPositionTunerView(EventBus eventBus, PositionTuneBindData positionTuneBindData,
			NnlocationSvgData nnlocationSvgData) {
		EventBus localEventBus = new EventBus();
		PositionTunerViewImpl viewImpl = new PositionTunerViewImpl(localEventBus, viewProxy);
		PositionTunerPresenter presenter = new PositionTunerPresenter(eventBus, localEventBus, proxy, viewImpl, positionTuneBindData,
				nnlocationSvgData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public LongOperationManagerPresenter showLongOperationManagerView(EventBus eventBus, VLongOperation vLongOperation) {
		EventBus localEventBus = new EventBus();
		LongOperationManagerViewImpl viewImpl = new LongOperationManagerViewImpl(localEventBus, viewProxy);
		LongOperationManagerPresenter presenter = new LongOperationManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vLongOperation);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MPriceListManagerPresenter showMPriceListManagerView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		MPriceListManagerViewImpl viewImpl = new MPriceListManagerViewImpl(localEventBus, viewProxy);
		MPriceListManagerPresenter presenter = new MPriceListManagerPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MPriceListSelectionTablePresenter showMPriceListSelectionTableView(EventBus eventBus, MPriceList mPriceList) {
		EventBus localEventBus = new EventBus();
		MPriceListSelectionTableViewImpl viewImpl = new MPriceListSelectionTableViewImpl(localEventBus, viewProxy);
		MPriceListSelectionTablePresenter presenter = new MPriceListSelectionTablePresenter(eventBus, localEventBus, proxy, viewImpl, mPriceList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MailChimpSyncContactsFormPresenter showMailChimpSyncContactsFormView(EventBus eventBus, List<Long> idKupciList) {
		EventBus localEventBus = new EventBus();
		MailChimpSyncContactsFormViewImpl viewImpl = new MailChimpSyncContactsFormViewImpl(localEventBus, viewProxy);
		MailChimpSyncContactsFormPresenter presenter = new MailChimpSyncContactsFormPresenter(eventBus, localEventBus, proxy, viewImpl, idKupciList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MaintenancePlanningPresenter showMaintenancePlanningView(EventBus eventBus, VMaintenanceTask maintenanceTaskFilterData,
			VMaintenanceTask maintenanceTaskData) {
		EventBus localEventBus = new EventBus();
		MaintenancePlanningViewImpl viewImpl = new MaintenancePlanningViewImpl(localEventBus, viewProxy);
		MaintenancePlanningPresenter presenter = new MaintenancePlanningPresenter(eventBus, localEventBus, proxy, viewImpl, maintenanceTaskFilterData, maintenanceTaskData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MaintenanceTaskFormPresenter showMaintenanceTaskFormView(EventBus eventBus, MaintenanceTask maintenanceTask) {
		EventBus localEventBus = new EventBus();
		MaintenanceTaskFormViewImpl viewImpl = new MaintenanceTaskFormViewImpl(localEventBus, viewProxy);
		MaintenanceTaskFormPresenter presenter = new MaintenanceTaskFormPresenter(eventBus, localEventBus, proxy, viewImpl, maintenanceTask);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MarinaEventFormPresenter showMarinaEventFormView(EventBus eventBus, MarinaEvent marinaEvent) {
		EventBus localEventBus = new EventBus();
		MarinaEventFormViewImpl viewImpl = new MarinaEventFormViewImpl(localEventBus, viewProxy);
		MarinaEventFormPresenter presenter = new MarinaEventFormPresenter(eventBus, localEventBus, proxy, viewImpl, marinaEvent);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MarinaEventManagerPresenter showMarinaEventManagerView(EventBus eventBus, MarinaEvent marinaEvent) {
		EventBus localEventBus = new EventBus();
		MarinaEventManagerViewImpl viewImpl = new MarinaEventManagerViewImpl(localEventBus, viewProxy);
		MarinaEventManagerPresenter presenter = new MarinaEventManagerPresenter(eventBus, localEventBus, proxy, viewImpl, marinaEvent);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MarinaStatePresenter showMarinaStateView(EventBus eventBus, Long idWebCall, Long nnlocationId, MarinaStateFilterBindData marinaStateFilterBindData) {
		EventBus localEventBus = new EventBus();
		MarinaStateViewImpl viewImpl = new MarinaStateViewImpl(localEventBus, viewProxy);
		MarinaStatePresenter presenter = new MarinaStatePresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall, nnlocationId, marinaStateFilterBindData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MarinaStatePresenter showMarinaStateView(EventBus eventBus, Long nnlocationId, MarinaStateFilterBindData marinaStateFilterBindData) {
		EventBus localEventBus = new EventBus();
		MarinaStateViewImpl viewImpl = new MarinaStateViewImpl(localEventBus, viewProxy);
		MarinaStatePresenter presenter = new MarinaStatePresenter(eventBus, localEventBus, proxy, viewImpl, nnlocationId, marinaStateFilterBindData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MassServiceInputPresenter showMassServiceInputView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		MassServiceInputViewImpl viewImpl = new MassServiceInputViewImpl(localEventBus, viewProxy);
		MassServiceInputPresenter presenter = new MassServiceInputPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MassServiceInputPresenter showMassServiceInputView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		MassServiceInputViewImpl viewImpl = new MassServiceInputViewImpl(localEventBus, viewProxy);
		MassServiceInputPresenter presenter = new MassServiceInputPresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MenuManagerPresenter showMenuManagerView(EventBus eventBus, VMenu vMenu, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		MenuManagerViewImpl viewImpl = new MenuManagerViewImpl(localEventBus, viewProxy);
		MenuManagerPresenter presenter = new MenuManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vMenu);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MenuFormPresenter showMenuFormView(EventBus eventBus, Menu menu) {
		EventBus localEventBus = new EventBus();
		MenuFormViewImpl viewImpl = new MenuFormViewImpl(localEventBus, viewProxy);
		MenuFormPresenter presenter = new MenuFormPresenter(eventBus, localEventBus, proxy, viewImpl, menu);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MinimumStockMaterialPresenter showMinimumStockMaterialView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		MinimumStockMaterialViewImpl viewImpl = new MinimumStockMaterialViewImpl(localEventBus, viewProxy);
		MinimumStockMaterialPresenter presenter = new MinimumStockMaterialPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public MnnkategManagerPresenter showMnnkategManagerView(EventBus eventBus, MNnkateg mNnkateg) {
		EventBus localEventBus = new EventBus();
		MnnkategManagerViewImpl viewImpl = new MnnkategManagerViewImpl(localEventBus, viewProxy);
		MnnkategManagerPresenter presenter = new MnnkategManagerPresenter(eventBus, localEventBus, proxy, viewImpl, mNnkateg);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public NngrustoManagerPresenter showNngrustoManagerView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		NngrustoManagerViewImpl viewImpl = new NngrustoManagerViewImpl(localEventBus, viewProxy);
		NngrustoManagerPresenter presenter = new NngrustoManagerPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public NotificationFormPresenter showNotificationFormView(EventBus eventBus, Notification notification) {
		EventBus localEventBus = new EventBus();
		NotificationFormViewImpl viewImpl = new NotificationFormViewImpl(localEventBus, viewProxy);
		NotificationFormPresenter presenter = new NotificationFormPresenter(eventBus, localEventBus, proxy, viewImpl, notification, null);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public NotificationFormPresenter showNotificationFormView(EventBus eventBus, Notification notification, List<Long> idKupciList) {
		EventBus localEventBus = new EventBus();
		NotificationFormViewImpl viewImpl = new NotificationFormViewImpl(localEventBus, viewProxy);
		NotificationFormPresenter presenter = new NotificationFormPresenter(eventBus, localEventBus, proxy, viewImpl, notification, idKupciList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public NotificationManagerPresenter showNotificationManagerView(EventBus eventBus, Class<?> callerClass, VNotification vNotification) {
		EventBus localEventBus = new EventBus();
		NotificationManagerViewImpl viewImpl = new NotificationManagerViewImpl(localEventBus, viewProxy);
		NotificationManagerPresenter presenter = new NotificationManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vNotification);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public NotificationQuickOptionsPresenter showNotificationQuickOptionsView(EventBus eventBus, VNotification vNotification) {
		EventBus localEventBus = new EventBus();
		NotificationQuickOptionsViewImpl viewImpl = new NotificationQuickOptionsViewImpl(localEventBus, viewProxy);
		NotificationQuickOptionsPresenter presenter = new NotificationQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vNotification);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public NotificationTemplateFormPresenter showNotificationTemplateFormView(EventBus eventBus, NotificationTemplate notificationTemplate) {
		EventBus localEventBus = new EventBus();
		NotificationTemplateFormViewImpl viewImpl = new NotificationTemplateFormViewImpl(localEventBus, viewProxy);
		NotificationTemplateFormPresenter presenter = new NotificationTemplateFormPresenter(eventBus, localEventBus, proxy, viewImpl, notificationTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public NotificationTemplateManagerPresenter showNotificationTemplateManagerView(EventBus eventBus, VNotificationTemplate vNotificationTemplate) {
		EventBus localEventBus = new EventBus();
		NotificationTemplateManagerViewImpl viewImpl = new NotificationTemplateManagerViewImpl(localEventBus, viewProxy);
		NotificationTemplateManagerPresenter presenter = new NotificationTemplateManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vNotificationTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public NotificationTemplateTesterProxyPresenter showNotificationTemplateTesterProxyView(EventBus eventBus, NotificationTemplateData notificationTemplateData) {
		EventBus localEventBus = new EventBus();
		NotificationTemplateTesterProxyViewImpl viewImpl = new NotificationTemplateTesterProxyViewImpl(localEventBus, viewProxy);
		NotificationTemplateTesterProxyPresenter presenter = new NotificationTemplateTesterProxyPresenter(eventBus, localEventBus, proxy, viewImpl, notificationTemplateData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public NotificationTemplateTesterPresenter showNotificationTemplateTesterView(EventBus eventBus, NotificationTemplateData notificationTemplateData, List<Notification> notifications) {
		EventBus localEventBus = new EventBus();
		NotificationTemplateTesterViewImpl viewImpl = new NotificationTemplateTesterViewImpl(localEventBus, viewProxy);
		NotificationTemplateTesterPresenter presenter = new NotificationTemplateTesterPresenter(eventBus, localEventBus, proxy, viewImpl, notificationTemplateData, notifications);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OccupancyAnalysisPresenter showOccupancyAnalysisView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		OccupancyAnalysisViewImpl viewImpl = new OccupancyAnalysisViewImpl(localEventBus, viewProxy);
		OccupancyAnalysisPresenter presenter = new OccupancyAnalysisPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OccupancyLengthSoldManagerPresenter showOccupancyLengthSoldManagerView(EventBus eventBus, VOccupancyLengthSold vOccupancyLengthSold, List<VOccupancyLengthSold> occupancyLengthSoldList) {
		EventBus localEventBus = new EventBus();
		OccupancyLengthSoldManagerViewImpl viewImpl = new OccupancyLengthSoldManagerViewImpl(localEventBus, viewProxy);
		OccupancyLengthSoldManagerPresenter presenter = new OccupancyLengthSoldManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vOccupancyLengthSold, occupancyLengthSoldList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OccupancyStatisticsPresenter showOccupancyStatisticsView(EventBus eventBus, ProxyData proxyData) {
		EventBus localEventBus = new EventBus();
		OccupancyStatisticsViewImpl viewImpl = new OccupancyStatisticsViewImpl(localEventBus, viewProxy);
		OccupancyStatisticsPresenter presenter = new OccupancyStatisticsPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OfferManagerPresenter showOfferManagerView(EventBus eventBus, VMDeNa vMDeNa) {
		EventBus localEventBus = new EventBus();
		OfferManagerViewImpl viewImpl = new OfferManagerViewImpl(localEventBus, viewProxy);
		OfferManagerPresenter presenter = new OfferManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vMDeNa);
		windowManager.showWindow(eventBus, viewImpl, new WorkOrderEvents.OfferManagerViewCloseEvent());
		return presenter;
	}

	public OwnerAccountFormPresenter showOwnerAccountFormView(EventBus eventBus, RacuniKupcev racuniKupcev) {
		EventBus localEventBus = new EventBus();
		OwnerAccountFormViewImpl viewImpl = new OwnerAccountFormViewImpl(localEventBus, viewProxy);
		OwnerAccountFormPresenter presenter = new OwnerAccountFormPresenter(eventBus, localEventBus, proxy, viewImpl, racuniKupcev);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerAccountQuickOptionsPresenter showOwnerAccountQuickOptionsView(EventBus eventBus, VRacuniKupcev vRacuniKupcev) {
		EventBus localEventBus = new EventBus();
		OwnerAccountQuickOptionsViewImpl viewImpl = new OwnerAccountQuickOptionsViewImpl(localEventBus, viewProxy);
		OwnerAccountQuickOptionsPresenter presenter = new OwnerAccountQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vRacuniKupcev);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerActivityFormPresenter showOwnerActivityFormView(EventBus eventBus, Long idKupca, Activity activity) {
		EventBus localEventBus = new EventBus();
		OwnerActivityFormViewImpl viewImpl = new OwnerActivityFormViewImpl(localEventBus, viewProxy);
		OwnerActivityFormPresenter presenter = new OwnerActivityFormPresenter(eventBus, localEventBus, proxy, viewImpl, idKupca, activity);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerActivityQuickOptionsPresenter showOwnerActivityQuickOptionsView(EventBus eventBus, Long idKupca, VKupciActivity vKupciActivity) {
		EventBus localEventBus = new EventBus();
		OwnerActivityQuickOptionsViewImpl viewImpl = new OwnerActivityQuickOptionsViewImpl(localEventBus, viewProxy);
		OwnerActivityQuickOptionsPresenter presenter = new OwnerActivityQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, idKupca, vKupciActivity);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerActivityManagerPresenter showOwnerActivityManagerView(EventBus eventBus, Class<?> callerClass, Long idKupca, VKupciActivity vKupciActivity) {
		EventBus localEventBus = new EventBus();
		OwnerActivityManagerViewImpl viewImpl = new OwnerActivityManagerViewImpl(localEventBus, viewProxy);
		OwnerActivityManagerPresenter presenter = new OwnerActivityManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, idKupca, vKupciActivity);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerBalanceManagerPresenter showOwnerBalanceManagerView(EventBus eventBus, VKupciBalance vKupciBalance) {
		EventBus localEventBus = new EventBus();
		OwnerBalanceManagerViewImpl viewImpl = new OwnerBalanceManagerViewImpl(localEventBus, viewProxy);
		OwnerBalanceManagerPresenter presenter = new OwnerBalanceManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vKupciBalance);
		windowManager.showWindow(eventBus, viewImpl, new OwnerEvents.OwnerBalanceManagerViewCloseEvent());
		return presenter;
	}

	public OwnerCRMManagerPresenter showOwnerCRMManagerView(EventBus eventBus, VKupci vKupci) {
		EventBus localEventBus = new EventBus();
		OwnerCRMManagerViewImpl viewImpl = new OwnerCRMManagerViewImpl(localEventBus, viewProxy);
		OwnerCRMManagerPresenter presenter = new OwnerCRMManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vKupci);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerCRMMainPresenter showOwnerCRMView(EventBus eventBus, Kupci kupci) {
		EventBus localEventBus = new EventBus();
		OwnerCRMMainViewImpl viewImpl = new OwnerCRMMainViewImpl(localEventBus, viewProxy);
		OwnerCRMMainPresenter presenter = new OwnerCRMMainPresenter(eventBus, localEventBus, proxy, viewImpl, kupci);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerCRMMainPresenter showOwnerCRMView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		OwnerCRMMainViewImpl viewImpl = new OwnerCRMMainViewImpl(localEventBus, viewProxy);
		OwnerCRMMainPresenter presenter = new OwnerCRMMainPresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerCRMMainPresenter showOwnerCRMView(EventBus eventBus, Long idKupca, Kupci kupci) {
		EventBus localEventBus = new EventBus();
		OwnerCRMMainViewImpl viewImpl = new OwnerCRMMainViewImpl(localEventBus, viewProxy);
		OwnerCRMMainPresenter presenter = new OwnerCRMMainPresenter(eventBus, localEventBus, proxy, viewImpl, idKupca, kupci);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerCRMOptionsPresenter showOwnerCRMOptionsView(EventBus eventBus, List<VKupci> owners) {
		EventBus localEventBus = new EventBus();
		OwnerCRMOptionsViewImpl viewImpl = new OwnerCRMOptionsViewImpl(localEventBus, viewProxy);
		OwnerCRMOptionsPresenter presenter = new OwnerCRMOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, owners);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerCreditCardManagerPresenter showOwnerCreditCardManagerView(EventBus eventBus, VKupciCreditCard vKupciCreditCard) {
		EventBus localEventBus = new EventBus();
		OwnerCreditCardManagerViewImpl viewImpl = new OwnerCreditCardManagerViewImpl(localEventBus, viewProxy);
		OwnerCreditCardManagerPresenter presenter = new OwnerCreditCardManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vKupciCreditCard, null);
		windowManager.showWindow(localEventBus, viewImpl, new OwnerCreditCardEvents.OwnerCreditCardManagerViewCloseEvent());
		return presenter;
	}

	public OwnerCreditCardFormPresenter showOwnerCreditCardFormView(EventBus eventBus, KupciCreditCard kupciCreditCard) {
		EventBus localEventBus = new EventBus();
		OwnerCreditCardFormViewImpl viewImpl = new OwnerCreditCardFormViewImpl(localEventBus, viewProxy);
		OwnerCreditCardFormPresenter presenter = new OwnerCreditCardFormPresenter(eventBus, localEventBus, proxy, viewImpl, kupciCreditCard);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerDuplicatesPresenter showOwnerDuplicatesView(EventBus eventBus, List<Long> idKupciList) {
		EventBus localEventBus = new EventBus();
		OwnerDuplicatesViewImpl viewImpl = new OwnerDuplicatesViewImpl(localEventBus, viewProxy);
		OwnerDuplicatesPresenter presenter = new OwnerDuplicatesPresenter(eventBus, localEventBus, proxy, viewImpl, idKupciList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerEmailManagerPresenter showOwnerEmailManagerView(EventBus eventBus, Class<?> callerClass, VKupciEmail vKupciEmail) {
		EventBus localEventBus = new EventBus();
		OwnerEmailManagerViewImpl viewImpl = new OwnerEmailManagerViewImpl(localEventBus, viewProxy);
		OwnerEmailManagerPresenter presenter = new OwnerEmailManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vKupciEmail);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerFileManagerPresenter showOwnerFileManagerView(EventBus eventBus, VDatotekeKupcev vDatotekeKupcev) {
		EventBus localEventBus = new EventBus();
		OwnerFileManagerViewImpl viewImpl = new OwnerFileManagerViewImpl(localEventBus, viewProxy);
		OwnerFileManagerPresenter presenter = new OwnerFileManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vDatotekeKupcev);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerFileManagerPresenter showOwnerFileManagerView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		OwnerFileManagerViewImpl viewImpl = new OwnerFileManagerViewImpl(localEventBus, viewProxy);
		OwnerFileManagerPresenter presenter = new OwnerFileManagerPresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerForgotPasswordPresenter showOwnerForgotPasswordView(EventBus eventBus, String username) {
		EventBus localEventBus = new EventBus();
		OwnerForgotPasswordViewImpl viewImpl = new OwnerForgotPasswordViewImpl(localEventBus, viewProxy);
		OwnerForgotPasswordPresenter presenter = new OwnerForgotPasswordPresenter(eventBus, localEventBus, proxy, viewImpl, username);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerPasswordResetFormPresenter showOwnerPasswordResetFormView(EventBus eventBus, Kupci kupci) {
		EventBus localEventBus = new EventBus();
		OwnerPasswordResetFormViewImpl viewImpl = new OwnerPasswordResetFormViewImpl(localEventBus, viewProxy);
		OwnerPasswordResetFormPresenter presenter = new OwnerPasswordResetFormPresenter(eventBus, localEventBus, proxy, viewImpl, kupci);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerFormPresenter showOwnerFormView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		OwnerFormViewImpl viewImpl = new OwnerFormViewImpl(localEventBus, viewProxy);
		OwnerFormPresenter presenter = new OwnerFormPresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall);
		windowManager.showWindow(eventBus, viewImpl, new OwnerEvents.OwnerFormViewCloseEvent());
		return presenter;
	}

	public OwnerFormPresenter showOwnerFormView(EventBus eventBus, Kupci kupci) {
		EventBus localEventBus = new EventBus();
		OwnerFormViewImpl viewImpl = new OwnerFormViewImpl(localEventBus, viewProxy);
		OwnerFormPresenter presenter = new OwnerFormPresenter(eventBus, localEventBus, proxy, viewImpl, kupci);
		windowManager.showWindow(eventBus, viewImpl, new OwnerEvents.OwnerFormViewCloseEvent());
		return presenter;
	}

	public OwnerInfoPresenter showOwnerInfoView(EventBus eventBus, Long idLastnika) {
		EventBus localEventBus = new EventBus();
		OwnerInfoViewImpl viewImpl = new OwnerInfoViewImpl(localEventBus, viewProxy);
		OwnerInfoPresenter presenter = new OwnerInfoPresenter(eventBus, localEventBus, proxy, viewImpl, idLastnika);
		windowManager.showWindow(eventBus, viewImpl, new OwnerEvents.OwnerInfoViewCloseEvent());
		return presenter;
	}

	public OwnerInfoPresenter showOwnerInfoView(EventBus eventBus, Kupci kupci) {
		EventBus localEventBus = new EventBus();
		OwnerInfoViewImpl viewImpl = new OwnerInfoViewImpl(localEventBus, viewProxy);
		OwnerInfoPresenter presenter = new OwnerInfoPresenter(eventBus, localEventBus, proxy, viewImpl, kupci);
		windowManager.showWindow(eventBus, viewImpl, new OwnerEvents.OwnerInfoViewCloseEvent());
		return presenter;
	}

	public OwnerMailingManagerPresenter showOwnerMailingManagerView(EventBus eventBus, Class<?> callerClass, VKupci vKupci) {
		EventBus localEventBus = new EventBus();
		OwnerCRMSearchViewImpl viewImpl = new OwnerCRMSearchViewImpl(localEventBus, viewProxy);
		OwnerMailingManagerPresenter presenter = new OwnerMailingManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vKupci);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerLoyaltyManagerPresenter showOwnerLoyaltyManagerView(EventBus eventBus, VKupci vKupci) {
		EventBus localEventBus = new EventBus();
		OwnerLoyaltyManagerViewImpl viewImpl = new OwnerLoyaltyManagerViewImpl(localEventBus, viewProxy);
		OwnerLoyaltyManagerPresenter presenter = new OwnerLoyaltyManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vKupci);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerManagerPresenter showOwnerManagerView(EventBus eventBus, Kupci kupciFilterData, Kupci kupciFormData, boolean closeViewAfterOwnerInsert, boolean shortcutEnabled, Long idWebCall, Long idRelated) {
		EventBus localEventBus = new EventBus();
		OwnerManagerViewImpl viewImpl = new OwnerManagerViewImpl(localEventBus, viewProxy);
		OwnerManagerPresenter presenter = new OwnerManagerPresenter(eventBus, localEventBus, proxy, viewImpl, kupciFilterData, kupciFormData, closeViewAfterOwnerInsert, shortcutEnabled, idWebCall, idRelated);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerManagerPresenter showOwnerManagerView(EventBus eventBus, Kupci kupciFilterData, Kupci kupciFormData, boolean closeViewAfterOwnerInsert, boolean shortcutEnabled, Long idWebCall, Long idRelated, boolean insertEnabled) {
		EventBus localEventBus = new EventBus();
		OwnerManagerViewImpl viewImpl = new OwnerManagerViewImpl(localEventBus, viewProxy);
		OwnerManagerPresenter presenter = new OwnerManagerPresenter(eventBus, localEventBus, proxy, viewImpl, kupciFilterData, kupciFormData, closeViewAfterOwnerInsert, shortcutEnabled, idWebCall, idRelated, insertEnabled);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerMergeFormPresenter showOwnerMergeFormView(EventBus eventBus, Long targetOwnerId, Long currentOwnerId) {
		EventBus localEventBus = new EventBus();
		OwnerMergeFormViewImpl viewImpl = new OwnerMergeFormViewImpl(localEventBus, viewProxy);
		OwnerMergeFormPresenter presenter = new OwnerMergeFormPresenter(eventBus, localEventBus, proxy, viewImpl, targetOwnerId, currentOwnerId);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerNoteFormPresenter showOwnerNoteFormView(EventBus eventBus, Kupcibelezke kupcibelezke) {
		EventBus localEventBus = new EventBus();
		OwnerNoteFormViewImpl viewImpl = new OwnerNoteFormViewImpl(localEventBus, viewProxy);
		OwnerNoteFormPresenter presenter = new OwnerNoteFormPresenter(eventBus, localEventBus, proxy, viewImpl, kupcibelezke);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerNotesManagerPresenter showOwnerNoteManagerView(EventBus eventBus, Class<?> callerClass, VKupcibelezke vKupcibelezke) {
		EventBus localEventBus = new EventBus();
		OwnerNotesManagerViewImpl viewImpl = new OwnerNotesManagerViewImpl(localEventBus, viewProxy);
		OwnerNotesManagerPresenter presenter = new OwnerNotesManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vKupcibelezke);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerNotesManagerPresenter showOwnerNotesManagerView(EventBus eventBus, Class<?> callerClass, VKupcibelezke vKupcibelezke) {
		EventBus localEventBus = new EventBus();
		OwnerNotesManagerViewImpl viewImpl = new OwnerNotesManagerViewImpl(localEventBus, viewProxy);
		OwnerNotesManagerPresenter presenter = new OwnerNotesManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vKupcibelezke);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public Window showOwnerSearchView(EventBus eventBus, Kupci kupci) {
		EventBus localEventBus = new EventBus();
		OwnerSearchViewImpl viewImpl = new OwnerSearchViewImpl(localEventBus, viewProxy);
		OwnerSearchPresenter presenter = new OwnerSearchPresenter(eventBus, localEventBus, proxy, viewImpl, kupci);
		windowManager.showWindow(viewImpl);
		return viewImpl;
	}

	public OwnerSelectFormPresenter showOwnerSelectFormView(EventBus eventBus, Kupci kupci, Long ownerId) {
		EventBus localEventBus = new EventBus();
		OwnerSelectFormViewImpl viewImpl = new OwnerSelectFormViewImpl(localEventBus, viewProxy);
		OwnerSelectFormPresenter presenter = new OwnerSelectFormPresenter(eventBus, localEventBus, proxy, viewImpl, kupci, ownerId);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerSelectionPresenter showOwnerSelectionView(EventBus eventBus, VKupci vKupci, List<VKupci> ownerList) {
		EventBus localEventBus = new EventBus();
		OwnerSelectionViewImpl viewImpl = new OwnerSelectionViewImpl(localEventBus, viewProxy);
		OwnerSelectionPresenter presenter = new OwnerSelectionPresenter(eventBus, localEventBus, proxy, viewImpl, vKupci, ownerList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerTypeAttributeManagerPresenter showOwnerTypeAttributeManagerView(EventBus eventBus, VNnvrskupAtributi vNnvrskupAtributi) {
		EventBus localEventBus = new EventBus();
		OwnerTypeAttributeManagerViewImpl viewImpl = new OwnerTypeAttributeManagerViewImpl(localEventBus, viewProxy);
		OwnerTypeAttributeManagerPresenter presenter = new OwnerTypeAttributeManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vNnvrskupAtributi);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public OwnerTypeAttributeFormPresenter showOwnerTypeAttributeFormView(EventBus eventBus, NnvrskupAtributi nnvrskupAtributi) {
		EventBus localEventBus = new EventBus();
		OwnerTypeAttributeFormViewImpl viewImpl = new OwnerTypeAttributeFormViewImpl(localEventBus, viewProxy);
		OwnerTypeAttributeFormPresenter presenter = new OwnerTypeAttributeFormPresenter(eventBus, localEventBus, proxy, viewImpl, nnvrskupAtributi);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PaymentFormPresenter showPaymentFormView(EventBus eventBus, PaymentData paymentData) {
		EventBus localEventBus = new EventBus();
		PaymentFormViewImpl viewImpl = new PaymentFormViewImpl(localEventBus, viewProxy);
		PaymentFormPresenter presenter = new PaymentFormPresenter(eventBus, localEventBus, proxy, viewImpl, paymentData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PaymentLinkManagerPresenter showPaymentLinkManagerView(EventBus eventBus, VPaymentLink vPaymentLink) {
		EventBus localEventBus = new EventBus();
		PaymentLinkManagerViewImpl viewImpl = new PaymentLinkManagerViewImpl(localEventBus, viewProxy);
		PaymentLinkManagerPresenter presenter = new PaymentLinkManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vPaymentLink);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PaymentLinkQuickOptionsPresenter showPaymentLinkQuickOptionsView(EventBus eventBus, VPaymentLink vPaymentLink) {
		EventBus localEventBus = new EventBus();
		PaymentLinkQuickOptionsViewImpl viewImpl = new PaymentLinkQuickOptionsViewImpl(localEventBus, viewProxy);
		PaymentLinkQuickOptionsPresenter presenter = new PaymentLinkQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vPaymentLink);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PaymentResponseManagerPresenter showPaymentResponseManagerView(EventBus eventBus, VPaymentResponse vPaymentResponse) {
		EventBus localEventBus = new EventBus();
		PaymentResponseManagerViewImpl viewImpl = new PaymentResponseManagerViewImpl(localEventBus, viewProxy);
		PaymentResponseManagerPresenter presenter = new PaymentResponseManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vPaymentResponse);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PaymentResponseQuickOptionsPresenter showPaymentResponseQuickOptionsView(EventBus eventBus, VPaymentResponse vPaymentResponse) {
		EventBus localEventBus = new EventBus();
		PaymentResponseQuickOptionsViewImpl viewImpl = new PaymentResponseQuickOptionsViewImpl(localEventBus, viewProxy);
		PaymentResponseQuickOptionsPresenter presenter = new PaymentResponseQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vPaymentResponse);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PaymentSystemPosProxyPresenter showPaymentSystemPosProxyView(EventBus eventBus, Long idSaldkont, boolean touchMode) {
		EventBus localEventBus = new EventBus();
		PaymentSystemPosProxyViewImpl viewImpl = new PaymentSystemPosProxyViewImpl(localEventBus, viewProxy);
		PaymentSystemPosProxyPresenter presenter = new PaymentSystemPosProxyPresenter(eventBus, localEventBus, proxy, viewImpl, idSaldkont, touchMode);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PaymentTransactionMainPresenter showPaymentTransactionMainView(EventBus eventBus, VPaymentTransaction vPaymentTransaction) {
		EventBus localEventBus = new EventBus();
		PaymentTransactionMainViewImpl viewImpl = new PaymentTransactionMainViewImpl(localEventBus, viewProxy);
		PaymentTransactionMainPresenter presenter = new PaymentTransactionMainPresenter(eventBus, localEventBus, proxy, viewImpl, vPaymentTransaction);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PaymentTransactionManagerPresenter showPaymentTransactionManagerView(EventBus eventBus, VPaymentTransaction vPaymentTransaction) {
		EventBus localEventBus = new EventBus();
		PaymentTransactionManagerViewImpl viewImpl = new PaymentTransactionManagerViewImpl(localEventBus, viewProxy);
		PaymentTransactionManagerPresenter presenter = new PaymentTransactionManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vPaymentTransaction);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PaymentTypeAccountFormPresenter showPaymentTypeAccountFormView(EventBus eventBus, PravilaKnjizenja pravilaKnjizenja) {
		EventBus localEventBus = new EventBus();
		PaymentTypeAccountFormViewImpl viewImpl = new PaymentTypeAccountFormViewImpl(localEventBus, viewProxy);
		PaymentTypeAccountFormPresenter presenter = new PaymentTypeAccountFormPresenter(eventBus, localEventBus, proxy, viewImpl, pravilaKnjizenja);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PaymentTypeFormPresenter showPaymentTypeFormView(EventBus eventBus, Nncard nncard) {
		EventBus localEventBus = new EventBus();
		PaymentTypeFormViewImpl viewImpl = new PaymentTypeFormViewImpl(localEventBus, viewProxy);
		PaymentTypeFormPresenter presenter = new PaymentTypeFormPresenter(eventBus, localEventBus, proxy, viewImpl, nncard);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PaymentTypeManagerPresenter showPaymentTypeManagerView(EventBus eventBus, VNncard vNncard) {
		EventBus localEventBus = new EventBus();
		PaymentTypeManagerViewImpl viewImpl = new PaymentTypeManagerViewImpl(localEventBus, viewProxy);
		PaymentTypeManagerPresenter presenter = new PaymentTypeManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vNncard);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PaymentTypeQuickOptionsPresenter showPaymentTypeQuickOptionsView(EventBus eventBus, VNncard vNncard) {
		EventBus localEventBus = new EventBus();
		PaymentTypeQuickOptionsViewImpl viewImpl = new PaymentTypeQuickOptionsViewImpl(localEventBus, viewProxy);
		PaymentTypeQuickOptionsPresenter presenter = new PaymentTypeQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vNncard);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PeopleCounterManagerPresenter showPeopleCounterManagerView(EventBus eventBus, VPeopleCounter vPeopleCounter) {
		EventBus localEventBus = new EventBus();
		PeopleCounterManagerViewImpl viewImpl = new PeopleCounterManagerViewImpl(localEventBus, viewProxy);
		PeopleCounterManagerPresenter presenter = new PeopleCounterManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vPeopleCounter);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PersonFormPresenter showPersonFormView(EventBus eventBus, Osebe osebe) {
		EventBus localEventBus = new EventBus();
		PersonFormViewImpl viewImpl = new PersonFormViewImpl(localEventBus, viewProxy);
		PersonFormPresenter presenter = new PersonFormPresenter(eventBus, localEventBus, proxy, viewImpl, osebe);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PersonManagerPresenter showPersonManagerView(EventBus eventBus, boolean registeredOnly, VOsebe vOsebe) {
		EventBus localEventBus = new EventBus();
		PersonManagerViewImpl viewImpl = new PersonManagerViewImpl(localEventBus, viewProxy);
		PersonManagerPresenter presenter = new PersonManagerPresenter(eventBus, localEventBus, proxy, viewImpl, registeredOnly, vOsebe);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PhysicalIndicatorsPresenter showPhysicalIndicatorsView(EventBus eventBus, ProxyData proxyData) {
		EventBus localEventBus = new EventBus();
		PhysicalIndicatorsViewImpl viewImpl = new PhysicalIndicatorsViewImpl(localEventBus, viewProxy);
		PhysicalIndicatorsPresenter presenter = new PhysicalIndicatorsPresenter(eventBus, localEventBus, proxy, viewImpl, proxyData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PreliminaryReceptionManagerPresenter showPreliminaryReceptionManagerView(EventBus eventBus, VPrespr vPrespr) {
		EventBus localEventBus = new EventBus();
		PreliminaryReceptionManagerViewImpl viewImpl = new PreliminaryReceptionManagerViewImpl(localEventBus, viewProxy);
		PreliminaryReceptionManagerPresenter presenter = new PreliminaryReceptionManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vPrespr);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PrevodDataFormPresenter showPrevodDataFormView(EventBus eventBus, PrevodData prevodData) {
		EventBus localEventBus = new EventBus();
		PrevodDataFormViewImpl viewImpl = new PrevodDataFormViewImpl(localEventBus, viewProxy);
		PrevodDataFormPresenter presenter = new PrevodDataFormPresenter(eventBus, localEventBus, proxy, viewImpl, prevodData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PrevodDataManagerPresenter showPrevodDataManagerView(EventBus eventBus, VPrevodData vPrevodData) {
		EventBus localEventBus = new EventBus();
		PrevodDataManagerViewImpl viewImpl = new PrevodDataManagerViewImpl(localEventBus, viewProxy);
		PrevodDataManagerPresenter presenter = new PrevodDataManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vPrevodData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PriceListManagerPresenter showPriceListManagerView(EventBus eventBus, VMNncenmar vMNncenmar) {
		EventBus localEventBus = new EventBus();
		PriceListManagerViewImpl viewImpl = new PriceListManagerViewImpl(localEventBus, viewProxy);
		PriceListManagerPresenter presenter = new PriceListManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vMNncenmar);
		windowManager.showWindow(eventBus, viewImpl, new PriceListEvents.PriceListManagerViewCloseEvent());
		return presenter;
	}

	public PriceListUpdatePresenter showPriceListUpdateView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		PriceListUpdateViewImpl viewImpl = new PriceListUpdateViewImpl(localEventBus, viewProxy);
		PriceListUpdatePresenter presenter = new PriceListUpdatePresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PricesUpdateFormPresenter showPricesUpdateFormView(EventBus eventBus, PriceListPlan priceListPlan) {
		EventBus localEventBus = new EventBus();
		PricesUpdateFormViewImpl viewImpl = new PricesUpdateFormViewImpl(localEventBus, viewProxy);
		PricesUpdateFormPresenter presenter = new PricesUpdateFormPresenter(eventBus, localEventBus, proxy, viewImpl, priceListPlan);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PrintModuleFormPresenter showPrintModuleFormView(EventBus eventBus, PrintModuli printModuli) {
		EventBus localEventBus = new EventBus();
		PrintModuleFormViewImpl viewImpl = new PrintModuleFormViewImpl(localEventBus, viewProxy);
		PrintModuleFormPresenter presenter = new PrintModuleFormPresenter(eventBus, localEventBus, proxy, viewImpl, printModuli);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PrintModuleManagerPresenter showPrintModuleManagerView(EventBus eventBus, VPrintModuli vPrintModuli) {
		EventBus localEventBus = new EventBus();
		PrintModuleManagerViewImpl viewImpl = new PrintModuleManagerViewImpl(localEventBus, viewProxy);
		PrintModuleManagerPresenter presenter = new PrintModuleManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vPrintModuli);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PrintTranslationSelectionPresenter showPrintTranslationSelectionView(EventBus eventBus, VPrintPrevod printPrevodFilterData) {
		EventBus localEventBus = new EventBus();
		PrintTranslationSelectionViewImpl viewImpl = new PrintTranslationSelectionViewImpl(localEventBus, viewProxy);
		PrintTranslationSelectionPresenter presenter = new PrintTranslationSelectionPresenter(eventBus, localEventBus, proxy, viewImpl, printPrevodFilterData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PulsExportReadingsPresenter showPulsExportReadingsView(EventBus eventBus, VPlsReadingExp vPlsReadingExp) {
		EventBus localEventBus = new EventBus();
		PulsExportReadingsViewImpl viewImpl = new PulsExportReadingsViewImpl(localEventBus, viewProxy);
		PulsExportReadingsPresenter presenter = new PulsExportReadingsPresenter(eventBus, localEventBus, proxy, viewImpl, vPlsReadingExp);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PulsReadingsPresenter showPulsReadingsView(EventBus eventBus, VPlsReading vPlsReading) {
		EventBus localEventBus = new EventBus();
		PulsReadingsViewImpl viewImpl = new PulsReadingsViewImpl(localEventBus, viewProxy);
		PulsReadingsPresenter presenter = new PulsReadingsPresenter(eventBus, localEventBus, proxy, viewImpl, vPlsReading);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PulsPresenter showPulsView(EventBus eventBus, PlsMeter plsMeter) {
		EventBus localEventBus = new EventBus();
		PulsViewImpl viewImpl = new PulsViewImpl(localEventBus, viewProxy);
		PulsPresenter presenter = new PulsPresenter(eventBus, localEventBus, proxy, viewImpl, plsMeter);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PurchaseDetailFormPresenter showPurchaseDetailFormView(EventBus eventBus, PurchaseDetail purchaseDetail) {
		EventBus localEventBus = new EventBus();
		PurchaseDetailFormViewImpl viewImpl = new PurchaseDetailFormViewImpl(localEventBus, viewProxy);
		PurchaseDetailFormPresenter presenter = new PurchaseDetailFormPresenter(eventBus, localEventBus, proxy, viewImpl, purchaseDetail);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PurchaseDetailQuickOptionsPresenter showPurchaseDetailQuickOptionsView(EventBus eventBus, VPurchaseDetail vPurchaseDetail) {
		EventBus localEventBus = new EventBus();
		PurchaseDetailQuickOptionsViewImpl viewImpl = new PurchaseDetailQuickOptionsViewImpl(localEventBus, viewProxy);
		PurchaseDetailQuickOptionsPresenter presenter = new PurchaseDetailQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vPurchaseDetail);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PurchaseOrderFormPresenter showPurchaseOrderFormView(EventBus eventBus, PurchaseOrder purchaseOrder) {
		EventBus localEventBus = new EventBus();
		PurchaseOrderFormViewImpl viewImpl = new PurchaseOrderFormViewImpl(localEventBus, viewProxy);
		PurchaseOrderFormPresenter presenter = new PurchaseOrderFormPresenter(eventBus, localEventBus, proxy, viewImpl, purchaseOrder);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PurchaseOrderQuickOptionsPresenter showPurchaseOrderQuickOptionsView(EventBus eventBus, VPurchaseOrder vPurchaseOrder) {
		EventBus localEventBus = new EventBus();
		PurchaseOrderQuickOptionsViewImpl viewImpl = new PurchaseOrderQuickOptionsViewImpl(localEventBus, viewProxy);
		PurchaseOrderQuickOptionsPresenter presenter = new PurchaseOrderQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vPurchaseOrder);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public PurchaseOrderManagerPresenter showPurchaseOrderManagerView(EventBus eventBus, VPurchaseOrder vPurchaseOrder) {
		EventBus localEventBus = new EventBus();
		PurchaseOrderManagerViewImpl viewImpl = new PurchaseOrderManagerViewImpl(localEventBus, viewProxy);
		PurchaseOrderManagerPresenter presenter = new PurchaseOrderManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vPurchaseOrder);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QualtricsManagerPresenter showQualtricsManagerView(EventBus eventBus, VSurveyEvents vSurveyEvents) {
		EventBus localEventBus = new EventBus();
		QualtricsManagerViewImpl viewImpl = new QualtricsManagerViewImpl(localEventBus, viewProxy);
		QualtricsManagerPresenter presenter = new QualtricsManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vSurveyEvents);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QueryColumnFormPresenter showQueryColumnFormView(EventBus eventBus, QueryColumn queryColumn) {
		EventBus localEventBus = new EventBus();
		QueryColumnFormViewImpl viewImpl = new QueryColumnFormViewImpl(localEventBus, viewProxy);
		QueryColumnFormPresenter presenter = new QueryColumnFormPresenter(eventBus, localEventBus, proxy, viewImpl, queryColumn);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QueryFormPresenter showQueryFormView(EventBus eventBus, QueryDB queryDB) {
		EventBus localEventBus = new EventBus();
		QueryFormViewImpl viewImpl = new QueryFormViewImpl(localEventBus, viewProxy);
		QueryFormPresenter presenter = new QueryFormPresenter(eventBus, localEventBus, proxy, viewImpl, queryDB);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QueryManagerPresenter showQueryManagerView(EventBus eventBus, boolean showConfirmSelectionOption, QueryDB queryDB) {
		EventBus localEventBus = new EventBus();
		QueryManagerViewImpl viewImpl = new QueryManagerViewImpl(localEventBus, viewProxy);
		QueryManagerPresenter presenter = new QueryManagerPresenter(eventBus, localEventBus, proxy, viewImpl, showConfirmSelectionOption, queryDB);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QueryParameterFormPresenter showQueryParameterFormView(EventBus eventBus, QueryParameter queryParameter) {
		EventBus localEventBus = new EventBus();
		QueryParameterFormViewImpl viewImpl = new QueryParameterFormViewImpl(localEventBus, viewProxy);
		QueryParameterFormPresenter presenter = new QueryParameterFormPresenter(eventBus, localEventBus, proxy, viewImpl, queryParameter);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QueryParameterInsertFormPresenter showQueryParameterInsertFormView(EventBus eventBus, Long idQuery) {
		EventBus localEventBus = new EventBus();
		QueryParameterInsertFormViewImpl viewImpl = new QueryParameterInsertFormViewImpl(localEventBus, viewProxy);
		QueryParameterInsertFormPresenter presenter = new QueryParameterInsertFormPresenter(eventBus, localEventBus, proxy, viewImpl, idQuery);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QueryTesterPresenter showQueryTesterView(EventBus eventBus, String sql) {
		EventBus localEventBus = new EventBus();
		QueryTesterViewImpl viewImpl = new QueryTesterViewImpl(localEventBus, viewProxy);
		QueryTesterPresenter presenter = new QueryTesterPresenter(eventBus, localEventBus, proxy, viewImpl, sql);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionAnswerChoiceManagerPresenter showQuestionAnswerChoiceManagerView(EventBus eventBus, QuestionAnswerChoice questionAnswerChoice) {
		EventBus localEventBus = new EventBus();
		QuestionAnswerChoiceManagerViewImpl viewImpl = new QuestionAnswerChoiceManagerViewImpl(localEventBus, viewProxy);
		QuestionAnswerChoiceManagerPresenter presenter = new QuestionAnswerChoiceManagerPresenter(eventBus, localEventBus, proxy, viewImpl, questionAnswerChoice);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionAnswerChoiceFormPresenter showQuestionAnswerChoiceFormView(EventBus eventBus, QuestionAnswerChoice questionAnswerChoice) {
		EventBus localEventBus = new EventBus();
		QuestionAnswerChoiceFormViewImpl viewImpl = new QuestionAnswerChoiceFormViewImpl(localEventBus, viewProxy);
		QuestionAnswerChoiceFormPresenter presenter = new QuestionAnswerChoiceFormPresenter(eventBus, localEventBus, proxy, viewImpl, questionAnswerChoice);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionFormPresenter showQuestionFormView(EventBus eventBus, Question question) {
		EventBus localEventBus = new EventBus();
		QuestionFormViewImpl viewImpl = new QuestionFormViewImpl(localEventBus, viewProxy);
		QuestionFormPresenter presenter = new QuestionFormPresenter(eventBus, localEventBus, proxy, viewImpl, question);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionManagerPresenter showQuestionManagerView(EventBus eventBus, Question question) {
		EventBus localEventBus = new EventBus();
		QuestionManagerViewImpl viewImpl = new QuestionManagerViewImpl(localEventBus, viewProxy);
		QuestionManagerPresenter presenter = new QuestionManagerPresenter(eventBus, localEventBus, proxy, viewImpl, question);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionnaireAnswerCustomFormPresenter showQuestionnaireAnswerCustomFormView(EventBus eventBus, Long idQuestionnaire) {
		EventBus localEventBus = new EventBus();
		QuestionnaireAnswerCustomFormViewImpl viewImpl = new QuestionnaireAnswerCustomFormViewImpl(localEventBus, viewProxy);
		QuestionnaireAnswerCustomFormPresenter presenter = new QuestionnaireAnswerCustomFormPresenter(eventBus, localEventBus, proxy, viewImpl, idQuestionnaire);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionnaireAnswerFormProxyPresenter showQuestionnaireAnswerFormProxyView(EventBus eventBus, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		EventBus localEventBus = new EventBus();
		QuestionnaireAnswerFormProxyViewImpl viewImpl = new QuestionnaireAnswerFormProxyViewImpl(localEventBus, viewProxy);
		QuestionnaireAnswerFormProxyPresenter presenter = new QuestionnaireAnswerFormProxyPresenter(eventBus, localEventBus, proxy, viewImpl, questionnaireAnswerMaster);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionnaireAnswerFormPresenter showQuestionnaireAnswerFormView(EventBus eventBus, QuestionnaireAnswerMaster questionnaireAnswerMaster, boolean sequenceInsertProcedure) {
		EventBus localEventBus = new EventBus();
		QuestionnaireAnswerFormViewImpl viewImpl = new QuestionnaireAnswerFormViewImpl(localEventBus, viewProxy);
		QuestionnaireAnswerFormPresenter presenter = new QuestionnaireAnswerFormPresenter(eventBus, localEventBus, proxy, viewImpl, questionnaireAnswerMaster, sequenceInsertProcedure);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionnaireAnswerFormPresenter showQuestionnaireAnswerFormView(EventBus eventBus, Long idQuestionnaire) {
		EventBus localEventBus = new EventBus();
		QuestionnaireAnswerFormViewImpl viewImpl = new QuestionnaireAnswerFormViewImpl(localEventBus, viewProxy);
		QuestionnaireAnswerFormPresenter presenter = new QuestionnaireAnswerFormPresenter(eventBus, localEventBus, proxy, viewImpl, idQuestionnaire);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionnaireAnswerMasterManagerPresenter showQuestionnaireAnswerMasterManagerView(EventBus eventBus, VQuestionnaireAnswerMaster vQuestionnaireAnswerMaster) {
		EventBus localEventBus = new EventBus();
		QuestionnaireAnswerMasterManagerViewImpl viewImpl = new QuestionnaireAnswerMasterManagerViewImpl(localEventBus, viewProxy);
		QuestionnaireAnswerMasterManagerPresenter presenter = new QuestionnaireAnswerMasterManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vQuestionnaireAnswerMaster);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionnaireAnswerMasterQuickOptionsPresenter showQuestionnaireAnswerMasterQuickOptionsView(EventBus eventBus, VQuestionnaireAnswerMaster vQuestionnaireAnswerMaster) {
		EventBus localEventBus = new EventBus();
		QuestionnaireAnswerMasterQuickOptionsViewImpl viewImpl = new QuestionnaireAnswerMasterQuickOptionsViewImpl(localEventBus, viewProxy);
		QuestionnaireAnswerMasterQuickOptionsPresenter presenter = new QuestionnaireAnswerMasterQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vQuestionnaireAnswerMaster);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionnaireFormPresenter showQuestionnaireFormView(EventBus eventBus, Questionnaire questionnaire) {
		EventBus localEventBus = new EventBus();
		QuestionnaireFormViewImpl viewImpl = new QuestionnaireFormViewImpl(localEventBus, viewProxy);
		QuestionnaireFormPresenter presenter = new QuestionnaireFormPresenter(eventBus, localEventBus, proxy, viewImpl, questionnaire);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionnaireManagerPresenter showQuestionnaireManagerView(EventBus eventBus, Questionnaire questionnaire) {
		EventBus localEventBus = new EventBus();
		QuestionnaireManagerViewImpl viewImpl = new QuestionnaireManagerViewImpl(localEventBus, viewProxy);
		QuestionnaireManagerPresenter presenter = new QuestionnaireManagerPresenter(eventBus, localEventBus, proxy, viewImpl, questionnaire);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionnaireSearchPresenter showQuestionnaireSearchView(EventBus eventBus, Class<?> callerClass, Questionnaire questionnaire) {
		EventBus localEventBus = new EventBus();
		QuestionnaireSearchViewImpl viewImpl = new QuestionnaireSearchViewImpl(localEventBus, viewProxy);
		QuestionnaireSearchPresenter presenter = new QuestionnaireSearchPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, questionnaire);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuestionnaireSectionFormPresenter showQuestionnaireSectionFormView(EventBus eventBus, QuestionnaireSection questionnaireSection) {
		EventBus localEventBus = new EventBus();
		QuestionnaireSectionFormViewImpl viewImpl = new QuestionnaireSectionFormViewImpl(localEventBus, viewProxy);
		QuestionnaireSectionFormPresenter presenter = new QuestionnaireSectionFormPresenter(eventBus, localEventBus, proxy, viewImpl, questionnaireSection);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public BerthManagerPresenter showBerthManagerView(EventBus eventBus, boolean showConfirmSelectionOption, Nnprivez nnprivezFilterData,
			Nnpomol nnpomolFilterData) {
		EventBus localEventBus = new EventBus();
		BerthManagerViewImpl viewImpl = new BerthManagerViewImpl(localEventBus, viewProxy);
		BerthManagerPresenter presenter = new BerthManagerPresenter(eventBus, localEventBus, proxy, viewImpl, showConfirmSelectionOption,
				nnprivezFilterData, nnpomolFilterData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuickSearchManagerPresenter showQuickSearchManagerView(EventBus eventBus, Nniskanje nniskanje) {
		EventBus localEventBus = new EventBus();
		QuickSearchManagerViewImpl viewImpl = new QuickSearchManagerViewImpl(localEventBus, viewProxy);
		QuickSearchManagerPresenter presenter = new QuickSearchManagerPresenter(eventBus, localEventBus, proxy, viewImpl, nniskanje);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public QuickSearchProxyPresenter showQuickSearchProxyView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		QuickSearchProxyViewImpl viewImpl = new QuickSearchProxyViewImpl(localEventBus, viewProxy);
		QuickSearchProxyPresenter presenter = new QuickSearchProxyPresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public RecordQuickOptionsPresenter showRecordQuickOptionsView(EventBus eventBus, VKnjizbe vKnjizbe) {
		EventBus localEventBus = new EventBus();
		RecordQuickOptionsViewImpl viewImpl = new RecordQuickOptionsViewImpl(localEventBus, viewProxy);
		RecordQuickOptionsPresenter presenter = new RecordQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vKnjizbe);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public RecordTypeFormPresenter showRecordTypeFormView(EventBus eventBus, Nknjizba nknjizba) {
		EventBus localEventBus = new EventBus();
		RecordTypeFormViewImpl viewImpl = new RecordTypeFormViewImpl(localEventBus, viewProxy);
		RecordTypeFormPresenter presenter = new RecordTypeFormPresenter(eventBus, localEventBus, proxy, viewImpl, nknjizba);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public RecordTypeManagerPresenter showRecordTypeManagerView(EventBus eventBus, Nknjizba nknjizba) {
		EventBus localEventBus = new EventBus();
		RecordTypeManagerViewImpl viewImpl = new RecordTypeManagerViewImpl(localEventBus, viewProxy);
		RecordTypeManagerPresenter presenter = new RecordTypeManagerPresenter(eventBus, localEventBus, proxy, viewImpl, nknjizba);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public RecordTypeQuickOptionsPresenter showRecordTypeQuickOptionsView(EventBus eventBus, Nknjizba nknjizba) {
		EventBus localEventBus = new EventBus();
		RecordTypeQuickOptionsViewImpl viewImpl = new RecordTypeQuickOptionsViewImpl(localEventBus, viewProxy);
		RecordTypeQuickOptionsPresenter presenter = new RecordTypeQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, nknjizba);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public RecordsLogManagerPresenter showRecordsLogManagerView(EventBus eventBus, VKnjizbeLog vKnjizbeLog) {
		EventBus localEventBus = new EventBus();
		RecordsLogManagerViewImpl viewImpl = new RecordsLogManagerViewImpl(localEventBus, viewProxy);
		RecordsLogManagerPresenter presenter = new RecordsLogManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vKnjizbeLog);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public RecordsManagerPresenter showRecordsView(EventBus eventBus, VKnjizbe vKnjizbe) {
		EventBus localEventBus = new EventBus();
		RecordsManagerViewImpl viewImpl = new RecordsManagerViewImpl(localEventBus, viewProxy);
		RecordsManagerPresenter presenter = new RecordsManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vKnjizbe);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public RegisterClosureFormPresenter showRegisterClosureFormView(EventBus eventBus, Exchange exchange) {
		EventBus localEventBus = new EventBus();
		RegisterClosureFormViewImpl viewImpl = new RegisterClosureFormViewImpl(localEventBus, viewProxy);
		RegisterClosureFormPresenter presenter = new RegisterClosureFormPresenter(eventBus, localEventBus, proxy, viewImpl, exchange);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public RegisterClosureManagerPresenter showRegisterClosureManagerView(EventBus eventBus, VZakljucekBlagajne vZakljucekBlagajne) {
		EventBus localEventBus = new EventBus();
		RegisterClosureManagerViewImpl viewImpl = new RegisterClosureManagerViewImpl(localEventBus, viewProxy);
		RegisterClosureManagerPresenter presenter = new RegisterClosureManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vZakljucekBlagajne);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public RegisterTransactionManagerPresenter showRegisterTransactionManagerView(EventBus eventBus, VMoney vMoney) {
		EventBus localEventBus = new EventBus();
		RegisterTransactionManagerViewImpl viewImpl = new RegisterTransactionManagerViewImpl(localEventBus, viewProxy);
		RegisterTransactionManagerPresenter presenter = new RegisterTransactionManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vMoney);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public RentalPoolManagerPresenter showRentalPoolManagerView(EventBus eventBus, VRentalPoolCalc vRentalPoolCalc) {
		EventBus localEventBus = new EventBus();
		RentalPoolManagerViewImpl viewImpl = new RentalPoolManagerViewImpl(localEventBus, viewProxy);
		RentalPoolManagerPresenter presenter = new RentalPoolManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vRentalPoolCalc);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReportShowDetailsPresenter showReportDetailsView(EventBus eventBus, Porocila porocila) {
		EventBus localEventBus = new EventBus();
		ReportShowDetailsViewImpl viewImpl = new ReportShowDetailsViewImpl(localEventBus, viewProxy);
		ReportShowDetailsPresenter presenter = new ReportShowDetailsPresenter(eventBus, localEventBus, proxy, viewImpl, porocila);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReportFormPresenter showReportFormView(EventBus eventBus, Porocila porocila) {
		EventBus localEventBus = new EventBus();
		ReportFormViewImpl viewImpl = new ReportFormViewImpl(localEventBus, viewProxy);
		ReportFormPresenter presenter = new ReportFormPresenter(eventBus, localEventBus, proxy, viewImpl, porocila);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReportGenerateFormPresenter showReportGenerateFormView(EventBus eventBus, Porocila porocila) {
		EventBus localEventBus = new EventBus();
		ReportGenerateFormViewImpl viewImpl = new ReportGenerateFormViewImpl(localEventBus, viewProxy);
		ReportGenerateFormPresenter presenter = new ReportGenerateFormPresenter(eventBus, localEventBus, proxy, viewImpl, porocila);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReportManagerPresenter showReportManagerView(EventBus eventBus, VPorocila vPorocila) {
		EventBus localEventBus = new EventBus();
		ReportManagerViewImpl viewImpl = new ReportManagerViewImpl(localEventBus, viewProxy);
		ReportManagerPresenter presenter = new ReportManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vPorocila);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReportParameterFormPresenter showReportParameterFormView(EventBus eventBus, PorocilaPar porocilaPar) {
		EventBus localEventBus = new EventBus();
		ReportParameterFormViewImpl viewImpl = new ReportParameterFormViewImpl(localEventBus, viewProxy);
		ReportParameterFormPresenter presenter = new ReportParameterFormPresenter(eventBus, localEventBus, proxy, viewImpl, porocilaPar);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReportQuickOptionsPresenter showReportQuickOptionsView(EventBus eventBus, VPorocila vPorocila) {
		EventBus localEventBus = new EventBus();
		ReportQuickOptionsViewImpl viewImpl = new ReportQuickOptionsViewImpl(localEventBus, viewProxy);
		ReportQuickOptionsPresenter presenter = new ReportQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vPorocila);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReportSelectionQuickOptionsPresenter showReportSelectionQuickOptionsView(EventBus eventBus, Porocila porocila) {
		EventBus localEventBus = new EventBus();
		ReportSelectionQuickOptionsViewImpl viewImpl = new ReportSelectionQuickOptionsViewImpl(localEventBus, viewProxy);
		ReportSelectionQuickOptionsPresenter presenter = new ReportSelectionQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, porocila);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReportSelectionPresenter showReportSelectionView(EventBus eventBus, Porocila porocila) {
		EventBus localEventBus = new EventBus();
		ReportSelectionViewImpl viewImpl = new ReportSelectionViewImpl(localEventBus, viewProxy);
		ReportSelectionPresenter presenter = new ReportSelectionPresenter(eventBus, localEventBus, proxy, viewImpl, porocila);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReservationCalendarPresenter showReservationCalendarView(EventBus eventBus, VRezervac vRezervac) {
		EventBus localEventBus = new EventBus();
		ReservationCalendarViewImpl viewImpl = new ReservationCalendarViewImpl(localEventBus, viewProxy);
		ReservationCalendarPresenter presenter = new ReservationCalendarPresenter(eventBus, localEventBus, proxy, viewImpl, vRezervac);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReservationCharterManagerPresenter showReservationCharterManagerView(EventBus eventBus, VRezervacije vRezervacije) {
		EventBus localEventBus = new EventBus();
		ReservationCharterManagerViewImpl viewImpl = new ReservationCharterManagerViewImpl(localEventBus, viewProxy);
		ReservationCharterManagerPresenter presenter = new ReservationCharterManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vRezervacije);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReservationCharterTimelinePresenter showReservationCharterTimelineView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		ReservationCharterTimelineViewImpl viewImpl = new ReservationCharterTimelineViewImpl(localEventBus, viewProxy);
		// Shown first, so the filter form that the presenter opens stands in front of it.
		windowManager.showWindow(viewImpl);
		return new ReservationCharterTimelinePresenter(eventBus, localEventBus, proxy, viewImpl);
	}

	public ReservationDetailFormPresenter showReservationDetailFormView(EventBus eventBus, RezervacDetail rezervacDetail) {
		EventBus localEventBus = new EventBus();
		ReservationDetailFormViewImpl viewImpl = new ReservationDetailFormViewImpl(localEventBus, viewProxy);
		ReservationDetailFormPresenter presenter = new ReservationDetailFormPresenter(eventBus, localEventBus, proxy, viewImpl, rezervacDetail);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReservationProcessExistingOwnerFormPresenter showReservationProcessExistingOwnerFormView(EventBus eventBus, Kupci kupci) {
		EventBus localEventBus = new EventBus();
		ReservationProcessExistingOwnerFormViewImpl viewImpl = new ReservationProcessExistingOwnerFormViewImpl(localEventBus, viewProxy);
		ReservationProcessExistingOwnerFormPresenter presenter = new ReservationProcessExistingOwnerFormPresenter(eventBus, localEventBus, proxy,
				viewImpl, kupci);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReservationFormPresenter showReservationFormView(EventBus eventBus, Rezervac rezervac) {
		EventBus localEventBus = new EventBus();
		ReservationFormViewImpl viewImpl = new ReservationFormViewImpl(localEventBus, viewProxy);
		ReservationFormPresenter presenter = new ReservationFormPresenter(eventBus, localEventBus, proxy, viewImpl, rezervac);
		windowManager.showWindow(eventBus, viewImpl, new ReservationEvents.ReservationFormViewCloseEvent());
		return presenter;
	}

	public ReservationFormPresenter showReservationFormView(EventBus eventBus, Rezervac rezervac, Rezervac rezervac2) {
		EventBus localEventBus = new EventBus();
		ReservationFormViewImpl viewImpl = new ReservationFormViewImpl(localEventBus, viewProxy);
		ReservationFormPresenter presenter = new ReservationFormPresenter(eventBus, localEventBus, proxy, viewImpl, rezervac, rezervac2);
		windowManager.showWindow(eventBus, viewImpl, new ReservationEvents.ReservationFormViewCloseEvent());
		return presenter;
	}

	public ReservationLegendPresenter showReservationLegendView(EventBus eventBus, ReservationLegendPresenter.ReservationLegendParam reservationLegendParam) {
		EventBus localEventBus = new EventBus();
		ReservationLegendViewImpl viewImpl = new ReservationLegendViewImpl(localEventBus, viewProxy);
		ReservationLegendPresenter presenter = new ReservationLegendPresenter(eventBus, localEventBus, proxy, viewImpl, reservationLegendParam);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReservationManagementOptionsPresenter showReservationManagementOptionsView(EventBus eventBus, VReservation vReservation) {
		EventBus localEventBus = new EventBus();
		ReservationManagementOptionsViewImpl viewImpl = new ReservationManagementOptionsViewImpl(localEventBus, viewProxy);
		ReservationManagementOptionsPresenter presenter = new ReservationManagementOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vReservation);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReservationsManagementPresenter showReservationManagementView(EventBus eventBus, Class<?> callerClass, VReservation vReservation, boolean onlyForwardReservationSelection) {
		EventBus localEventBus = new EventBus();
		ReservationsManagementViewImpl viewImpl = new ReservationsManagementViewImpl(localEventBus, viewProxy);
		ReservationsManagementPresenter presenter = new ReservationsManagementPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vReservation, onlyForwardReservationSelection);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReservationManagerPresenter showReservationManagerView(EventBus eventBus, Class<?> callerClass, VRezervac vRezervac) {
		EventBus localEventBus = new EventBus();
		ReservationManagerViewImpl viewImpl = new ReservationManagerViewImpl(localEventBus, viewProxy);
		ReservationManagerPresenter presenter = new ReservationManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vRezervac);
		windowManager.showWindow(eventBus, viewImpl, new ReservationEvents.ReservationManagerViewCloseEvent());
		return presenter;
	}

	public ReservationQuickOptionsPresenter showReservationQuickOptionsView(EventBus eventBus, Long idRezervac, Long idRezervacDetail) {
		EventBus localEventBus = new EventBus();
		ReservationQuickOptionsViewImpl viewImpl = new ReservationQuickOptionsViewImpl(localEventBus, viewProxy);
		ReservationQuickOptionsPresenter presenter = new ReservationQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, idRezervac, idRezervacDetail);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReservationSearchPresenter showReservationSearchView(EventBus eventBus, Class<?> callerClass, VRezervac vRezervac) {
		EventBus localEventBus = new EventBus();
		ReservationSearchViewImpl viewImpl = new ReservationSearchViewImpl(localEventBus, viewProxy);
		ReservationSearchPresenter presenter = new ReservationSearchPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vRezervac);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReservationTimelineClickOptionsPresenter showReservationTimelineClickOptionsView(EventBus eventBus, Long idPrivez, LocalDate localDate) {
		EventBus localEventBus = new EventBus();
		ReservationTimelineClickOptionsViewImpl viewImpl = new ReservationTimelineClickOptionsViewImpl(localEventBus, viewProxy);
		ReservationTimelineClickOptionsPresenter presenter = new ReservationTimelineClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, idPrivez, localDate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ReservationTimelinePresenter showReservationTimelineView(EventBus eventBus, VRezervac vRezervac, Nnprivez nnprivez, Rezervac rezervac) {
		EventBus localEventBus = new EventBus();
		ReservationTimelineViewImpl viewImpl = new ReservationTimelineViewImpl(localEventBus, viewProxy);
		ReservationTimelinePresenter presenter = new ReservationTimelinePresenter(eventBus, localEventBus, proxy, viewImpl, vRezervac, nnprivez, rezervac);
		windowManager.showWindow(eventBus, viewImpl, new ReservationEvents.ReservationTimelineViewCloseEvent());
		return presenter;
	}

	public ReservationTimelinePresenter showReservationTimelineView(EventBus eventBus, ProxyData proxyData, VRezervac vRezervac, Nnprivez nnprivez) {
		EventBus localEventBus = new EventBus();
		ReservationTimelineViewImpl viewImpl = new ReservationTimelineViewImpl(localEventBus, viewProxy);
		ReservationTimelinePresenter presenter = new ReservationTimelinePresenter(eventBus, localEventBus, proxyData, viewImpl, vRezervac, nnprivez);
		windowManager.showWindow(eventBus, viewImpl, new ReservationEvents.ReservationTimelineViewCloseEvent());
		return presenter;
	}

	public ReservationsManagementPresenter showReservationsManagementView(EventBus eventBus, Class<?> callerClass, VReservation vReservation, boolean onlyForwardReservationSelection) {
		EventBus localEventBus = new EventBus();
		ReservationsManagementViewImpl viewImpl = new ReservationsManagementViewImpl(localEventBus, viewProxy);
		ReservationsManagementPresenter presenter = new ReservationsManagementPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vReservation, onlyForwardReservationSelection);
		windowManager.showWindow(eventBus, viewImpl, new ReservationEvents.ReservationsManagementViewCloseEvent());
		return presenter;
	}

	public RestApiClientFormPresenter showRestApiClientFormView(EventBus eventBus, RestApiClient restApiClient) {
		EventBus localEventBus = new EventBus();
		RestApiClientFormViewImpl viewImpl = new RestApiClientFormViewImpl(localEventBus, viewProxy);
		RestApiClientFormPresenter presenter = new RestApiClientFormPresenter(eventBus, localEventBus, proxy, viewImpl, restApiClient);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public STCEventPlanPresenter showSTCEventPlan(EventBus eventBus, ProxyData proxyData, Long idScEvent) {
		EventBus localEventBus = new EventBus();
		STCEventPlanViewImpl viewImpl = new STCEventPlanViewImpl(localEventBus, viewProxy);
		STCEventPlanPresenter presenter = new STCEventPlanPresenter(eventBus, localEventBus, proxy, viewImpl, idScEvent);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public STCEventFormPresenter showSTCEventFormView(EventBus eventBus, ScEvent scEvent) {
		EventBus localEventBus = new EventBus();
		STCEventFormViewImpl viewImpl = new STCEventFormViewImpl(localEventBus, viewProxy);
		STCEventFormPresenter presenter = new STCEventFormPresenter(eventBus, localEventBus, proxy, viewImpl, scEvent);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public STCEventsPresenter showSTCEvents(EventBus eventBus, ProxyData proxyData, Long idScEvSub) {
		EventBus localEventBus = new EventBus();
		STCEventsViewImpl viewImpl = new STCEventsViewImpl(localEventBus, viewProxy);
		STCEventsPresenter presenter = new STCEventsPresenter(eventBus, localEventBus, proxy, viewImpl, idScEvSub);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SaldkontClickOptionsPresenter showSaldkontClickOptionsView(EventBus eventBus, VSaldkont vSaldkont, VSaldkont vSaldkont2) {
		EventBus localEventBus = new EventBus();
		SaldkontClickOptionsViewImpl viewImpl = new SaldkontClickOptionsViewImpl(localEventBus, viewProxy);
		SaldkontClickOptionsPresenter presenter = new SaldkontClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vSaldkont, vSaldkont2);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SaldkontClosePresenter showSaldkontCloseView(EventBus eventBus, VSaldkont vSaldkont) {
		EventBus localEventBus = new EventBus();
		SaldkontCloseViewImpl viewImpl = new SaldkontCloseViewImpl(localEventBus, viewProxy);
		SaldkontClosePresenter presenter = new SaldkontClosePresenter(eventBus, localEventBus, proxy, viewImpl, vSaldkont);
		windowManager.showWindow(eventBus, viewImpl, new InvoiceEvents.SaldkontCloseViewCloseEvent());
		return presenter;
	}

	public SaldkontCompensationPresenter showSaldkontCompensationView(EventBus eventBus, VSaldkont vSaldkont) {
		EventBus localEventBus = new EventBus();
		SaldkontCompensationViewImpl viewImpl = new SaldkontCompensationViewImpl(localEventBus, viewProxy);
		SaldkontCompensationPresenter presenter = new SaldkontCompensationPresenter(eventBus, localEventBus, proxy, viewImpl, vSaldkont);
		windowManager.showWindow(eventBus, viewImpl, new InvoiceEvents.SaldkontCompensationViewCloseEvent());
		return presenter;
	}

	public SaldkontFormPresenter showSaldkontFormView(EventBus eventBus, Saldkont saldkont) {
		EventBus localEventBus = new EventBus();
		SaldkontFormViewImpl viewImpl = new SaldkontFormViewImpl(localEventBus, viewProxy);
		SaldkontFormPresenter presenter = new SaldkontFormPresenter(eventBus, localEventBus, proxy, viewImpl, saldkont);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SaldkontManagerPresenter showSaldkontManagerView(EventBus eventBus, VSaldkont vSaldkont) {
		EventBus localEventBus = new EventBus();
		SaldkontManagerViewImpl viewImpl = new SaldkontManagerViewImpl(localEventBus, viewProxy);
		SaldkontManagerPresenter presenter = new SaldkontManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vSaldkont);
		windowManager.showWindow(eventBus, viewImpl, new InvoiceEvents.SaldkontManagerViewCloseEvent());
		return presenter;
	}

	public SaldkontManagerPresenter showSaldkontManagerView(EventBus eventBus, VSaldkont vSaldkont, boolean flag) {
		EventBus localEventBus = new EventBus();
		SaldkontManagerViewImpl viewImpl = new SaldkontManagerViewImpl(localEventBus, viewProxy);
		SaldkontManagerPresenter presenter = new SaldkontManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vSaldkont);
		windowManager.showWindow(eventBus, viewImpl, new InvoiceEvents.SaldkontManagerViewCloseEvent());
		return presenter;
	}

	public SaldkontReversalFormPresenter showSaldkontReversalFormView(EventBus eventBus, Saldkont saldkont) {
		EventBus localEventBus = new EventBus();
		SaldkontReversalFormViewImpl viewImpl = new SaldkontReversalFormViewImpl(localEventBus, viewProxy);
		SaldkontReversalFormPresenter presenter = new SaldkontReversalFormPresenter(eventBus, localEventBus, proxy, viewImpl, saldkont);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SaldkontSearchPresenter showSaldkontSearchView(EventBus eventBus, VSaldkont vSaldkont) {
		EventBus localEventBus = new EventBus();
		SaldkontSearchViewImpl viewImpl = new SaldkontSearchViewImpl(localEventBus, viewProxy);
		SaldkontSearchPresenter presenter = new SaldkontSearchPresenter(eventBus, localEventBus, proxy, viewImpl, vSaldkont);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SaldkontZapClickOptionsPresenter showSaldkontZapClickOptionsView(EventBus eventBus, VSaldkontZap vSaldkontZap) {
		EventBus localEventBus = new EventBus();
		SaldkontZapClickOptionsViewImpl viewImpl = new SaldkontZapClickOptionsViewImpl(localEventBus, viewProxy);
		SaldkontZapClickOptionsPresenter presenter = new SaldkontZapClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vSaldkontZap);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SampleFormPresenter showSampleFormView(EventBus eventBus, MVzorciPs mVzorciPs) {
		EventBus localEventBus = new EventBus();
		SampleFormViewImpl viewImpl = new SampleFormViewImpl(localEventBus, viewProxy);
		SampleFormPresenter presenter = new SampleFormPresenter(eventBus, localEventBus, proxy, viewImpl, mVzorciPs);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SchedulerLogManagerPresenter showSchedulerLogManagerView(EventBus eventBus, SchedulerLog schedulerLog) {
		EventBus localEventBus = new EventBus();
		SchedulerLogManagerViewImpl viewImpl = new SchedulerLogManagerViewImpl(localEventBus, viewProxy);
		SchedulerLogManagerPresenter presenter = new SchedulerLogManagerPresenter(eventBus, localEventBus, proxy, viewImpl, schedulerLog);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SectionFormPresenter showSectionFormView(EventBus eventBus, Section section) {
		EventBus localEventBus = new EventBus();
		SectionFormViewImpl viewImpl = new SectionFormViewImpl(localEventBus, viewProxy);
		SectionFormPresenter presenter = new SectionFormPresenter(eventBus, localEventBus, proxy, viewImpl, section);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SectionManagerPresenter showSectionManagerView(EventBus eventBus, Section section) {
		EventBus localEventBus = new EventBus();
		SectionManagerViewImpl viewImpl = new SectionManagerViewImpl(localEventBus, viewProxy);
		SectionManagerPresenter presenter = new SectionManagerPresenter(eventBus, localEventBus, proxy, viewImpl, section);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SectionQuestionFormPresenter showSectionQuestionFormView(EventBus eventBus, SectionQuestion sectionQuestion) {
		EventBus localEventBus = new EventBus();
		SectionQuestionFormViewImpl viewImpl = new SectionQuestionFormViewImpl(localEventBus, viewProxy);
		SectionQuestionFormPresenter presenter = new SectionQuestionFormPresenter(eventBus, localEventBus, proxy, viewImpl, sectionQuestion);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceCheckFormPresenter showServiceCheckFormView(EventBus eventBus, List<MStoritve> services) {
		EventBus localEventBus = new EventBus();
		ServiceCheckFormViewImpl viewImpl = new ServiceCheckFormViewImpl(localEventBus, viewProxy);
		ServiceCheckFormPresenter presenter = new ServiceCheckFormPresenter(eventBus, localEventBus, proxy, viewImpl, services);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceCodeManagerPresenter showServiceCodeManagerView(EventBus eventBus, VMNnstomar vMNnstomar) {
		EventBus localEventBus = new EventBus();
		ServiceCodeManagerViewImpl viewImpl = new ServiceCodeManagerViewImpl(localEventBus, viewProxy);
		ServiceCodeManagerPresenter presenter = new ServiceCodeManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vMNnstomar);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceCodeSelectionPresenter showServiceCodeSelectionView(EventBus eventBus, MNnstomar mNnstomar, List<String> selectedServiceCodes) {
		EventBus localEventBus = new EventBus();
		ServiceCodeSelectionViewImpl viewImpl = new ServiceCodeSelectionViewImpl(localEventBus, viewProxy);
		ServiceCodeSelectionPresenter presenter = new ServiceCodeSelectionPresenter(eventBus, localEventBus, proxy, viewImpl, mNnstomar, selectedServiceCodes);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceCondFormPresenter showServiceCondFormView(EventBus eventBus, ServiceCond serviceCond) {
		EventBus localEventBus = new EventBus();
		ServiceCondFormViewImpl viewImpl = new ServiceCondFormViewImpl(localEventBus, viewProxy);
		ServiceCondFormPresenter presenter = new ServiceCondFormPresenter(eventBus, localEventBus, proxy, viewImpl, serviceCond);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceFormPresenter showServiceFormView(EventBus eventBus, MStoritve mStoritve) {
		EventBus localEventBus = new EventBus();
		ServiceFormViewImpl viewImpl = new ServiceFormViewImpl(localEventBus, viewProxy);
		ServiceFormPresenter presenter = new ServiceFormPresenter(eventBus, localEventBus, proxy, viewImpl, mStoritve);
		windowManager.showWindow(eventBus, viewImpl, new ServiceEvents.ServiceFormViewCloseEvent());
		return presenter;
	}

	public ServiceGroupTemplateManagerPresenter showServiceGroupTemplateManagerView(EventBus eventBus, VServiceGroupTemplate vServiceGroupTemplate) {
		EventBus localEventBus = new EventBus();
		ServiceGroupTemplateManagerViewImpl viewImpl = new ServiceGroupTemplateManagerViewImpl(localEventBus, viewProxy);
		ServiceGroupTemplateManagerPresenter presenter = new ServiceGroupTemplateManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vServiceGroupTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceIncomeManagerPresenter showServiceIncomeManagerView(EventBus eventBus, VStoritveIncome vStoritveIncome) {
		EventBus localEventBus = new EventBus();
		ServiceIncomeManagerViewImpl viewImpl = new ServiceIncomeManagerViewImpl(localEventBus, viewProxy);
		ServiceIncomeManagerPresenter presenter = new ServiceIncomeManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vStoritveIncome);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceManagerPresenter showServiceManagerView(EventBus eventBus, VStoritve vStoritve, VStoritve vStoritve2) {
		EventBus localEventBus = new EventBus();
		ServiceManagerViewImpl viewImpl = new ServiceManagerViewImpl(localEventBus, viewProxy);
		ServiceManagerPresenter presenter = new ServiceManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vStoritve, vStoritve2);
		windowManager.showWindow(eventBus, viewImpl, new ServiceEvents.ServiceManagerViewCloseEvent());
		return presenter;
	}

	public ServiceTemplateFormPresenter showServiceTemplateFormView(EventBus eventBus, ServiceTemplate serviceTemplate) {
		EventBus localEventBus = new EventBus();
		ServiceTemplateFormViewImpl viewImpl = new ServiceTemplateFormViewImpl(localEventBus, viewProxy);
		ServiceTemplateFormPresenter presenter = new ServiceTemplateFormPresenter(eventBus, localEventBus, proxy, viewImpl, serviceTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceTemplateSearchPresenter showServiceTemplateSearchView(EventBus eventBus, VServiceTemplate vServiceTemplate) {
		EventBus localEventBus = new EventBus();
		ServiceTemplateSearchViewImpl viewImpl = new ServiceTemplateSearchViewImpl(localEventBus, viewProxy);
		ServiceTemplateSearchPresenter presenter = new ServiceTemplateSearchPresenter(eventBus, localEventBus, proxy, viewImpl, vServiceTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SettingsFormPresenter showSettingsFormView(EventBus eventBus, ProxyData proxyData) {
		EventBus localEventBus = new EventBus();
		SettingsFormViewImpl viewImpl = new SettingsFormViewImpl(localEventBus, viewProxy);
		SettingsFormPresenter presenter = new SettingsFormPresenter(eventBus, localEventBus, proxy, viewImpl, proxyData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CharterBookingFilterFormPresenter showCharterBookingFilterFormView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		CharterBookingFilterFormViewImpl viewImpl = new CharterBookingFilterFormViewImpl(localEventBus, viewProxy);
		CharterBookingFilterFormPresenter presenter = new CharterBookingFilterFormPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CharterBookingResultsPresenter showCharterBookingResultsView(EventBus eventBus, VRezervacije charterFilterData,
			List<VPlovila> freeCharterBoats) {
		EventBus localEventBus = new EventBus();
		CharterBookingResultsViewImpl viewImpl = new CharterBookingResultsViewImpl(localEventBus, viewProxy);
		CharterBookingResultsPresenter presenter = new CharterBookingResultsPresenter(eventBus, localEventBus, proxy, viewImpl,
				charterFilterData, freeCharterBoats);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CharterBookingPriceDetailsPresenter showCharterBookingPriceDetailsView(EventBus eventBus, MDeNa offer) {
		EventBus localEventBus = new EventBus();
		CharterBookingPriceDetailsViewImpl viewImpl = new CharterBookingPriceDetailsViewImpl(localEventBus, viewProxy);
		CharterBookingPriceDetailsPresenter presenter = new CharterBookingPriceDetailsPresenter(eventBus, localEventBus, proxy, viewImpl, offer);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public CharterBookingFormPresenter showCharterBookingFormView(EventBus eventBus, Rezervacije charterReservation) {
		EventBus localEventBus = new EventBus();
		CharterBookingFormViewImpl viewImpl = new CharterBookingFormViewImpl(localEventBus, viewProxy);
		CharterBookingFormPresenter presenter = new CharterBookingFormPresenter(eventBus, localEventBus, proxy, viewImpl, charterReservation);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SettingsPortalFormPresenter showSettingsPortalFormView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		SettingsPortalFormViewImpl viewImpl = new SettingsPortalFormViewImpl(localEventBus, viewProxy);
		SettingsPortalFormPresenter presenter = new SettingsPortalFormPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SignUpFormPresenter showSignUpFormView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		SignUpFormViewImpl viewImpl = new SignUpFormViewImpl(localEventBus, viewProxy);
		SignUpFormPresenter presenter = new SignUpFormPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SignatureFormPresenter showSignatureFormView(EventBus eventBus, CommonParam commonParam) {
		EventBus localEventBus = new EventBus();
		SignatureFormViewImpl viewImpl = new SignatureFormViewImpl(localEventBus, viewProxy);
		SignatureFormPresenter presenter = new SignatureFormPresenter(eventBus, localEventBus, proxy, viewImpl, commonParam);
		// The presenter completes its web call when the window closes.
		windowManager.showWindow(localEventBus, viewImpl, new SignatureEvents.SignatureFormViewCloseEvent());
		return presenter;
	}

	public SimpleDateInsertFormPresenter showSimpleDateInsertFormView(EventBus eventBus, String id, String viewCaption, String dateCaption, LocalDate date) {
		EventBus localEventBus = new EventBus();
		SimpleDateInsertFormViewImpl viewImpl = new SimpleDateInsertFormViewImpl(localEventBus, viewProxy);
		SimpleDateInsertFormPresenter presenter = new SimpleDateInsertFormPresenter(eventBus, localEventBus, proxy, viewImpl, id, viewCaption, dateCaption, date);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SimpleNumberFormPresenter showSimpleNumberFormView(EventBus eventBus, String id, String viewCaption, String numberCaption, BigDecimal number) {
		EventBus localEventBus = new EventBus();
		SimpleNumberFormViewImpl viewImpl = new SimpleNumberFormViewImpl(localEventBus, viewProxy);
		SimpleNumberFormPresenter presenter = new SimpleNumberFormPresenter(eventBus, localEventBus, proxy, viewImpl, id, viewCaption, numberCaption, number);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SimpleTextFormPresenter showSimpleTextFormView(EventBus eventBus, String id, String viewCaption, String textCaption, Object text, int fieldHeight, int fieldWidth, boolean enabled, boolean inputRequired) {
		EventBus localEventBus = new EventBus();
		SimpleTextFormViewImpl viewImpl = new SimpleTextFormViewImpl(localEventBus, viewProxy);
		SimpleTextFormPresenter presenter = new SimpleTextFormPresenter(eventBus, localEventBus, proxy, viewImpl, id, viewCaption, textCaption, (String) text, fieldHeight, fieldWidth, enabled, inputRequired);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SimpleTextFormPresenter showSimpleTextFormView(EventBus eventBus, String id, String viewCaption, String textCaption, String text, Integer fieldHeight, Integer fieldWidth, boolean enabled, boolean inputRequired) {
		EventBus localEventBus = new EventBus();
		SimpleTextFormViewImpl viewImpl = new SimpleTextFormViewImpl(localEventBus, viewProxy);
		SimpleTextFormPresenter presenter = new SimpleTextFormPresenter(eventBus, localEventBus, proxy, viewImpl, id, viewCaption, textCaption, text, fieldHeight, fieldWidth, enabled, inputRequired);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SmsFormPresenter showSmsFormView(EventBus eventBus, Sms sms) {
		EventBus localEventBus = new EventBus();
		SmsFormViewImpl viewImpl = new SmsFormViewImpl(localEventBus, viewProxy);
		SmsFormPresenter presenter = new SmsFormPresenter(eventBus, localEventBus, proxy, viewImpl, sms);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SmsFormPresenter showSmsFormView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		SmsFormViewImpl viewImpl = new SmsFormViewImpl(localEventBus, viewProxy);
		SmsFormPresenter presenter = new SmsFormPresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SmsFormPresenter showSmsFormView(EventBus eventBus, Sms sms, List<Long> idKupciList) {
		EventBus localEventBus = new EventBus();
		SmsFormViewImpl viewImpl = new SmsFormViewImpl(localEventBus, viewProxy);
		SmsFormPresenter presenter = new SmsFormPresenter(eventBus, localEventBus, proxy, viewImpl, sms, idKupciList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SmsManagerPresenter showSmsManagerView(EventBus eventBus, Class<?> callerClass, VSms vSms) {
		EventBus localEventBus = new EventBus();
		SmsManagerViewImpl viewImpl = new SmsManagerViewImpl(localEventBus, viewProxy);
		SmsManagerPresenter presenter = new SmsManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vSms);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SmsTemplateFormPresenter showSmsTemplateFormView(EventBus eventBus, SmsTemplate smsTemplate) {
		EventBus localEventBus = new EventBus();
		SmsTemplateFormViewImpl viewImpl = new SmsTemplateFormViewImpl(localEventBus, viewProxy);
		SmsTemplateFormPresenter presenter = new SmsTemplateFormPresenter(eventBus, localEventBus, proxy, viewImpl, smsTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SmsTemplateManagerPresenter showSmsTemplateManagerView(EventBus eventBus, VSmsTemplate vSmsTemplate) {
		EventBus localEventBus = new EventBus();
		SmsTemplateManagerViewImpl viewImpl = new SmsTemplateManagerViewImpl(localEventBus, viewProxy);
		SmsTemplateManagerPresenter presenter = new SmsTemplateManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vSmsTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SmsTemplateTesterProxyPresenter showSmsTemplateTesterProxyView(EventBus eventBus, SmsTemplateData smsTemplateData) {
		EventBus localEventBus = new EventBus();
		SmsTemplateTesterProxyViewImpl viewImpl = new SmsTemplateTesterProxyViewImpl(localEventBus, viewProxy);
		SmsTemplateTesterProxyPresenter presenter = new SmsTemplateTesterProxyPresenter(eventBus, localEventBus, proxy, viewImpl, smsTemplateData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SmsTemplateTesterPresenter showSmsTemplateTesterView(EventBus eventBus, SmsTemplateData smsTemplateData, List<Sms> smsList) {
		EventBus localEventBus = new EventBus();
		SmsTemplateTesterViewImpl viewImpl = new SmsTemplateTesterViewImpl(localEventBus, viewProxy);
		SmsTemplateTesterPresenter presenter = new SmsTemplateTesterPresenter(eventBus, localEventBus, proxy, viewImpl, smsTemplateData, smsList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SpreadsheetDataImportFormPresenter showSpreadsheetDataImportFormView(EventBus eventBus, NndataImport.DataImportType dataImportType) {
		EventBus localEventBus = new EventBus();
		SpreadsheetDataImportFormViewImpl viewImpl = new SpreadsheetDataImportFormViewImpl(localEventBus, viewProxy);
		SpreadsheetDataImportFormPresenter presenter = new SpreadsheetDataImportFormPresenter(eventBus, localEventBus, proxy, viewImpl, dataImportType);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SpreadsheetPresenter showSpreadsheetView(EventBus eventBus, ProxyData proxyData) {
		EventBus localEventBus = new EventBus();
		SpreadsheetViewImpl viewImpl = new SpreadsheetViewImpl(localEventBus, viewProxy);
		SpreadsheetPresenter presenter = new SpreadsheetPresenter(eventBus, localEventBus, proxy, viewImpl, proxyData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public StoreMainPresenter showStoreMainView(EventBus eventBus, PaymentData storeData) {
		EventBus localEventBus = new EventBus();
		StoreMainViewImpl viewImpl = new StoreMainViewImpl(localEventBus, viewProxy);
		StoreMainPresenter presenter = new StoreMainPresenter(eventBus, localEventBus, proxy, viewImpl, storeData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public StoreProxyPresenter showStoreProxyView(EventBus eventBus, Class<?> callerClass, Nknjizba.NknjizbaType nknjizbaType) {
		EventBus localEventBus = new EventBus();
		StoreProxyViewImpl viewImpl = new StoreProxyViewImpl(localEventBus, viewProxy);
		StoreProxyPresenter presenter = new StoreProxyPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, nknjizbaType);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TableColumnOptionsPresenter showTableColumnOptionsView(EventBus eventBus, String columnId) {
		EventBus localEventBus = new EventBus();
		TableColumnOptionsViewImpl viewImpl = new TableColumnOptionsViewImpl(localEventBus, viewProxy);
		TableColumnOptionsPresenter presenter = new TableColumnOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, columnId);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TableColumnOptionsPresenter showTableColumnOptionsView(EventBus eventBus, String columnId, FieldType fieldType) {
		EventBus localEventBus = new EventBus();
		TableColumnOptionsViewImpl viewImpl = new TableColumnOptionsViewImpl(localEventBus, viewProxy);
		TableColumnOptionsPresenter presenter = new TableColumnOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, columnId, fieldType);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TableColumnSortPresenter showTableColumnSortView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		TableColumnSortViewImpl viewImpl = new TableColumnSortViewImpl(localEventBus, viewProxy);
		TableColumnSortPresenter presenter = new TableColumnSortPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TaxRateFormPresenter showTaxRateFormView(EventBus eventBus, SDavek sDavek) {
		EventBus localEventBus = new EventBus();
		TaxRateFormViewImpl viewImpl = new TaxRateFormViewImpl(localEventBus, viewProxy);
		TaxRateFormPresenter presenter = new TaxRateFormPresenter(eventBus, localEventBus, proxy, viewImpl, sDavek);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TaxRateManagerPresenter showTaxRateManagerView(EventBus eventBus, SDavek sDavek) {
		EventBus localEventBus = new EventBus();
		TaxRateManagerViewImpl viewImpl = new TaxRateManagerViewImpl(localEventBus, viewProxy);
		TaxRateManagerPresenter presenter = new TaxRateManagerPresenter(eventBus, localEventBus, proxy, viewImpl, sDavek);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TaxRateMaterialManagerPresenter showTaxRateMaterialManagerView(EventBus eventBus, SArtikliDavek sArtikliDavek) {
		EventBus localEventBus = new EventBus();
		TaxRateMaterialManagerViewImpl viewImpl = new TaxRateMaterialManagerViewImpl(localEventBus, viewProxy);
		TaxRateMaterialManagerPresenter presenter = new TaxRateMaterialManagerPresenter(eventBus, localEventBus, proxy, viewImpl, sArtikliDavek);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TaxRateServiceManagerPresenter showTaxRateServiceManagerView(EventBus eventBus, MNnstomarDavek mNnstomarDavek) {
		EventBus localEventBus = new EventBus();
		TaxRateServiceManagerViewImpl viewImpl = new TaxRateServiceManagerViewImpl(localEventBus, viewProxy);
		TaxRateServiceManagerPresenter presenter = new TaxRateServiceManagerPresenter(eventBus, localEventBus, proxy, viewImpl, mNnstomarDavek);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TimelineExportFormPresenter showTimelineExportFormView(EventBus eventBus, ExportConfig exportConfig) {
		EventBus localEventBus = new EventBus();
		TimelineExportFormViewImpl viewImpl = new TimelineExportFormViewImpl(localEventBus, viewProxy);
		TimelineExportFormPresenter presenter = new TimelineExportFormPresenter(eventBus, localEventBus, proxy, viewImpl, exportConfig);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TimerDataFormPresenter showTimerDataFormView(EventBus eventBus, TimerData timerData) {
		EventBus localEventBus = new EventBus();
		TimerDataFormViewImpl viewImpl = new TimerDataFormViewImpl(localEventBus, viewProxy);
		TimerDataFormPresenter presenter = new TimerDataFormPresenter(eventBus, localEventBus, proxy, viewImpl, timerData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TimerDataManagerPresenter showTimerDataManagerView(EventBus eventBus, boolean showConfirmSelectionOption, TimerData timerData) {
		EventBus localEventBus = new EventBus();
		TimerDataManagerViewImpl viewImpl = new TimerDataManagerViewImpl(localEventBus, viewProxy);
		TimerDataManagerPresenter presenter = new TimerDataManagerPresenter(eventBus, localEventBus, proxy, viewImpl, showConfirmSelectionOption, timerData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TimerDataQueryPresenter showTimerDataQueryView(EventBus eventBus, Long idTimerData) {
		EventBus localEventBus = new EventBus();
		TimerDataQueryViewImpl viewImpl = new TimerDataQueryViewImpl(localEventBus, viewProxy);
		TimerDataQueryPresenter presenter = new TimerDataQueryPresenter(eventBus, localEventBus, proxy, viewImpl, idTimerData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TimerDataQuickOptionsPresenter showTimerDataQuickOptionsView(EventBus eventBus, TimerData timerData) {
		EventBus localEventBus = new EventBus();
		TimerDataQuickOptionsViewImpl viewImpl = new TimerDataQuickOptionsViewImpl(localEventBus, viewProxy);
		TimerDataQuickOptionsPresenter presenter = new TimerDataQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, timerData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TimerLogManagerPresenter showTimerLogManagerView(EventBus eventBus, VTimerLog vTimerLog) {
		EventBus localEventBus = new EventBus();
		TimerLogManagerViewImpl viewImpl = new TimerLogManagerViewImpl(localEventBus, viewProxy);
		TimerLogManagerPresenter presenter = new TimerLogManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vTimerLog);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TimerMemoryDataManagerPresenter showTimerMemoryDataManagerView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		TimerMemoryDataManagerViewImpl viewImpl = new TimerMemoryDataManagerViewImpl(localEventBus, viewProxy);
		TimerMemoryDataManagerPresenter presenter = new TimerMemoryDataManagerPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TransactionEntryFormPresenter showTransactionEntryFormView(EventBus eventBus, PaymentData paymentData) {
		EventBus localEventBus = new EventBus();
		TransactionEntryFormViewImpl viewImpl = new TransactionEntryFormViewImpl(localEventBus, viewProxy);
		TransactionEntryFormPresenter presenter = new TransactionEntryFormPresenter(eventBus, localEventBus, proxy, viewImpl, paymentData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public TransactionRecordExportFormPresenter showTransactionRecordExportFormView(EventBus eventBus, Knjizbe knjizbe) {
		EventBus localEventBus = new EventBus();
		TransactionRecordExportFormViewImpl viewImpl = new TransactionRecordExportFormViewImpl(localEventBus, viewProxy);
		TransactionRecordExportFormPresenter presenter = new TransactionRecordExportFormPresenter(eventBus, localEventBus, proxy, viewImpl, knjizbe);
		windowManager.showWindow(eventBus, viewImpl, new InvoiceEvents.TransactionRecordExportFormViewCloseEvent());
		return presenter;
	}

	public UserAccessTokenFormPresenter showUserAccessTokenFormView(EventBus eventBus, NuserAccessToken nuserAccessToken) {
		EventBus localEventBus = new EventBus();
		UserAccessTokenFormViewImpl viewImpl = new UserAccessTokenFormViewImpl(localEventBus, viewProxy);
		UserAccessTokenFormPresenter presenter = new UserAccessTokenFormPresenter(eventBus, localEventBus, proxy, viewImpl, nuserAccessToken);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserAccessTokenManagerPresenter showUserAccessTokenManagerView(EventBus eventBus, NuserAccessToken nuserAccessToken) {
		EventBus localEventBus = new EventBus();
		UserAccessTokenManagerViewImpl viewImpl = new UserAccessTokenManagerViewImpl(localEventBus, viewProxy);
		UserAccessTokenManagerPresenter presenter = new UserAccessTokenManagerPresenter(eventBus, localEventBus, proxy, viewImpl, nuserAccessToken);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserFormPresenter showUserFormView(EventBus eventBus, Nuser nuser) {
		EventBus localEventBus = new EventBus();
		UserFormViewImpl viewImpl = new UserFormViewImpl(localEventBus, viewProxy);
		UserFormPresenter presenter = new UserFormPresenter(eventBus, localEventBus, proxy, viewImpl, nuser);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserManualManagerPresenter showUserManualManagerView(EventBus eventBus, UserManual userManual) {
		EventBus localEventBus = new EventBus();
		UserManualManagerViewImpl viewImpl = new UserManualManagerViewImpl(localEventBus, viewProxy);
		UserManualManagerPresenter presenter = new UserManualManagerPresenter(eventBus, localEventBus, proxy, viewImpl, userManual);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserPasswordChangeFormPresenter showUserPasswordChangeFormView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		UserPasswordChangeFormViewImpl viewImpl = new UserPasswordChangeFormViewImpl(localEventBus, viewProxy);
		UserPasswordChangeFormPresenter presenter = new UserPasswordChangeFormPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserQueryFormPresenter showUserQueryFormView(EventBus eventBus, SqlScripts sqlScripts) {
		EventBus localEventBus = new EventBus();
		UserQueryFormViewImpl viewImpl = new UserQueryFormViewImpl(localEventBus, viewProxy);
		UserQueryFormPresenter presenter = new UserQueryFormPresenter(eventBus, localEventBus, proxy, viewImpl, sqlScripts);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserQueryManagerPresenter showUserQueryManagerView(EventBus eventBus, SqlScripts sqlScripts) {
		EventBus localEventBus = new EventBus();
		UserQueryManagerViewImpl viewImpl = new UserQueryManagerViewImpl(localEventBus, viewProxy);
		UserQueryManagerPresenter presenter = new UserQueryManagerPresenter(eventBus, localEventBus, proxy, viewImpl, sqlScripts);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserQueryQuickOptionsPresenter showUserQueryQuickOptionsView(EventBus eventBus, IdData idData, List<Long> idSaldkontList) {
		EventBus localEventBus = new EventBus();
		UserQueryQuickOptionsViewImpl viewImpl = new UserQueryQuickOptionsViewImpl(localEventBus, viewProxy);
		UserQueryQuickOptionsPresenter presenter = new UserQueryQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, idData, idSaldkontList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserQueryReportFormPresenter showUserQueryReportFormView(EventBus eventBus, SqlScripts sqlScripts, String viewCaption, boolean customSql) {
		EventBus localEventBus = new EventBus();
		UserQueryReportFormViewImpl viewImpl = new UserQueryReportFormViewImpl(localEventBus, viewProxy);
		UserQueryReportFormPresenter presenter = new UserQueryReportFormPresenter(eventBus, localEventBus, proxy, viewImpl, sqlScripts, viewCaption, customSql);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserQueryResultPresenter showUserQueryResultView(EventBus eventBus, CustomQuerySelect customQuerySelect, SqlScripts sqlScripts) {
		EventBus localEventBus = new EventBus();
		UserQueryResultViewImpl viewImpl = new UserQueryResultViewImpl(localEventBus, viewProxy);
		UserQueryResultPresenter presenter = new UserQueryResultPresenter(eventBus, localEventBus, proxy, viewImpl, customQuerySelect, sqlScripts);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public SubuserManagerPresenter showSubuserManagerView(EventBus eventBus, Nuser nuser, VNuser userFilterData) {
		EventBus localEventBus = new EventBus();
		SubuserManagerViewImpl viewImpl = new SubuserManagerViewImpl(localEventBus, viewProxy);
		SubuserManagerPresenter presenter = new SubuserManagerPresenter(eventBus, localEventBus, proxy, viewImpl, nuser, userFilterData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserDepartmentPresenter showUserDepartmentView(EventBus eventBus, Nuserdep nuserDep, VNuser masterNuser) {
		EventBus localEventBus = new EventBus();
		UserDepartmentViewImpl viewImpl = new UserDepartmentViewImpl(localEventBus, viewProxy);
		UserDepartmentPresenter presenter = new UserDepartmentPresenter(eventBus, localEventBus, proxy, viewImpl, nuserDep, masterNuser);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserShortcutFormPresenter showUserShortcutFormView(EventBus eventBus, UserShortcut userShortcut) {
		EventBus localEventBus = new EventBus();
		UserShortcutFormViewImpl viewImpl = new UserShortcutFormViewImpl(localEventBus, viewProxy);
		UserShortcutFormPresenter presenter = new UserShortcutFormPresenter(eventBus, localEventBus, proxy, viewImpl, userShortcut);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserShortcutManagerPresenter showUserShortcutManagerView(EventBus eventBus, UserShortcut userShortcut) {
		EventBus localEventBus = new EventBus();
		UserShortcutManagerViewImpl viewImpl = new UserShortcutManagerViewImpl(localEventBus, viewProxy);
		UserShortcutManagerPresenter presenter = new UserShortcutManagerPresenter(eventBus, localEventBus, proxy, viewImpl, userShortcut);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public UserShortcutProxyPresenter showUserShortcutProxyView(EventBus eventBus, Class<?> callerClass, UserShortcut userShortcut) {
		EventBus localEventBus = new EventBus();
		UserShortcutProxyViewImpl viewImpl = new UserShortcutProxyViewImpl(localEventBus, viewProxy);
		UserShortcutProxyPresenter presenter = new UserShortcutProxyPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, userShortcut);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselChangeOwnerPresenter showVesselChangeOwnerView(EventBus eventBus, ChangeVesselOwnerData changeVesselOwnerData) {
		EventBus localEventBus = new EventBus();
		VesselChangeOwnerViewImpl viewImpl = new VesselChangeOwnerViewImpl(localEventBus, viewProxy);
		VesselChangeOwnerPresenter presenter = new VesselChangeOwnerPresenter(eventBus, localEventBus, proxy, viewImpl, changeVesselOwnerData);
		windowManager.showWindow(eventBus, viewImpl, new VesselEvents.VesselChangeOwnerViewCloseEvent());
		return presenter;
	}

	public VesselContactPersonFormPresenter showVesselContactPersonFormView(EventBus eventBus, KontOsbPlovila kontOsbPlovila) {
		EventBus localEventBus = new EventBus();
		VesselContactPersonFormViewImpl viewImpl = new VesselContactPersonFormViewImpl(localEventBus, viewProxy);
		VesselContactPersonFormPresenter presenter = new VesselContactPersonFormPresenter(eventBus, localEventBus, proxy, viewImpl, kontOsbPlovila);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselContactPersonOptionsPresenter showVesselContactPersonOptionsView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		VesselContactPersonOptionsViewImpl viewImpl = new VesselContactPersonOptionsViewImpl(localEventBus, viewProxy);
		VesselContactPersonOptionsPresenter presenter = new VesselContactPersonOptionsPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselContractReturnProxyPresenter showVesselContractReturnProxyView(EventBus eventBus, Long idPlovila, boolean dummyBoolBecauseOfIdenticalConstructor) {
		EventBus localEventBus = new EventBus();
		VesselContractReturnProxyViewImpl viewImpl = new VesselContractReturnProxyViewImpl(localEventBus, viewProxy);
		VesselContractReturnProxyPresenter presenter = new VesselContractReturnProxyPresenter(eventBus, localEventBus, proxy, viewImpl, idPlovila, dummyBoolBecauseOfIdenticalConstructor);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselContractReturnPresenter showVesselContractReturnView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		VesselContractReturnViewImpl viewImpl = new VesselContractReturnViewImpl(localEventBus, viewProxy);
		VesselContractReturnPresenter presenter = new VesselContractReturnPresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall, true);
		// The presenter completes its web call when the window closes.
		windowManager.showWindow(localEventBus, viewImpl, new VesselEvents.VesselContractReturnViewClosedEvent());
		return presenter;
	}

	public VesselContractReturnPresenter showVesselContractReturnView(EventBus eventBus, Long idPlovila, List<Long> selectedIdPrivezList) {
		EventBus localEventBus = new EventBus();
		VesselContractReturnViewImpl viewImpl = new VesselContractReturnViewImpl(localEventBus, viewProxy);
		VesselContractReturnPresenter presenter = new VesselContractReturnPresenter(eventBus, localEventBus, proxy, viewImpl, idPlovila, selectedIdPrivezList);
		windowManager.showWindow(localEventBus, viewImpl, new VesselEvents.VesselContractReturnViewClosedEvent());
		return presenter;
	}

	public VesselFilesManagerPresenter showVesselFilesManagerView(EventBus eventBus, VDatotekePlovil vDatotekePlovil) {
		EventBus localEventBus = new EventBus();
		VesselFilesManagerViewImpl viewImpl = new VesselFilesManagerViewImpl(localEventBus, viewProxy);
		VesselFilesManagerPresenter presenter = new VesselFilesManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vDatotekePlovil);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselFilesManagerPresenter showVesselFilesManagerView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		VesselFilesManagerViewImpl viewImpl = new VesselFilesManagerViewImpl(localEventBus, viewProxy);
		VesselFilesManagerPresenter presenter = new VesselFilesManagerPresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselFinalDeparturePresenter showVesselFinalDepartureView(EventBus eventBus, PlovilaMovementData plovilaMovementData) {
		EventBus localEventBus = new EventBus();
		VesselFinalDepartureViewImpl viewImpl = new VesselFinalDepartureViewImpl(localEventBus, viewProxy);
		VesselFinalDeparturePresenter presenter = new VesselFinalDeparturePresenter(eventBus, localEventBus, proxy, viewImpl, plovilaMovementData);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselFinalDeparturePresenter showVesselFinalDepartureView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		VesselFinalDepartureViewImpl viewImpl = new VesselFinalDepartureViewImpl(localEventBus, viewProxy);
		VesselFinalDeparturePresenter presenter = new VesselFinalDeparturePresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselFormPresenter showVesselFormView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		VesselFormViewImpl viewImpl = new VesselFormViewImpl(localEventBus, viewProxy);
		VesselFormPresenter presenter = new VesselFormPresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselFormPresenter showVesselFormView(EventBus eventBus, Plovila plovila) {
		EventBus localEventBus = new EventBus();
		VesselFormViewImpl viewImpl = new VesselFormViewImpl(localEventBus, viewProxy);
		VesselFormPresenter presenter = new VesselFormPresenter(eventBus, localEventBus, proxy, viewImpl, plovila);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselMoveProxyPresenter showVesselMoveProxyView(EventBus eventBus, Long idPlovila, List<Long> selectedIdPrivezList) {
		EventBus localEventBus = new EventBus();
		VesselMoveProxyViewImpl viewImpl = new VesselMoveProxyViewImpl(localEventBus, viewProxy);
		VesselMoveProxyPresenter presenter = new VesselMoveProxyPresenter(eventBus, localEventBus, proxy, viewImpl, idPlovila, selectedIdPrivezList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselMovePresenter showVesselMoveView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		VesselMoveViewImpl viewImpl = new VesselMoveViewImpl(localEventBus, viewProxy);
		VesselMovePresenter presenter = new VesselMovePresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall, true);
		// The presenter completes its web call when the window closes.
		windowManager.showWindow(localEventBus, viewImpl, new VesselEvents.VesselMoveViewClosedEvent());
		return presenter;
	}

	public VesselMovePresenter showVesselMoveView(EventBus eventBus, Long idPlovila, List<Long> selectedIdPrivezList) {
		EventBus localEventBus = new EventBus();
		VesselMoveViewImpl viewImpl = new VesselMoveViewImpl(localEventBus, viewProxy);
		VesselMovePresenter presenter = new VesselMovePresenter(eventBus, localEventBus, proxy, viewImpl, idPlovila, selectedIdPrivezList);
		windowManager.showWindow(localEventBus, viewImpl, new VesselEvents.VesselMoveViewClosedEvent());
		return presenter;
	}

	public VesselNoteFormPresenter showVesselNoteFormView(EventBus eventBus, Plovilabelezke plovilabelezke) {
		EventBus localEventBus = new EventBus();
		VesselNoteFormViewImpl viewImpl = new VesselNoteFormViewImpl(localEventBus, viewProxy);
		VesselNoteFormPresenter presenter = new VesselNoteFormPresenter(eventBus, localEventBus, proxy, viewImpl, plovilabelezke);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselNoteManagerPresenter showVesselNoteManagerView(EventBus eventBus, Class<?> callerClass, VPlovilabelezke vPlovilabelezke) {
		EventBus localEventBus = new EventBus();
		VesselNoteManagerViewImpl viewImpl = new VesselNoteManagerViewImpl(localEventBus, viewProxy);
		VesselNoteManagerPresenter presenter = new VesselNoteManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vPlovilabelezke);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselOverviewPresenter showVesselOverviewView(EventBus eventBus, VPlovila vPlovila) {
		EventBus localEventBus = new EventBus();
		VesselOverviewViewImpl viewImpl = new VesselOverviewViewImpl(localEventBus, viewProxy);
		VesselOverviewPresenter presenter = new VesselOverviewPresenter(eventBus, localEventBus, proxy, viewImpl, vPlovila);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselOwnerInfoPresenter showVesselOwnerInfoView(EventBus eventBus, Long idPlovila) {
		EventBus localEventBus = new EventBus();
		VesselOwnerInfoViewImpl viewImpl = new VesselOwnerInfoViewImpl(localEventBus, viewProxy);
		VesselOwnerInfoPresenter presenter = new VesselOwnerInfoPresenter(eventBus, localEventBus, proxy, viewImpl, idPlovila);
		windowManager.showWindow(eventBus, viewImpl, new VesselOwnerEvents.VesselOwnerInfoViewCloseEvent());
		return presenter;
	}

	public VesselOwnerInfoPresenter showVesselOwnerInfoView(EventBus eventBus, Long idPlovila, boolean editMode) {
		EventBus localEventBus = new EventBus();
		VesselOwnerInfoViewImpl viewImpl = new VesselOwnerInfoViewImpl(localEventBus, viewProxy);
		VesselOwnerInfoPresenter presenter = new VesselOwnerInfoPresenter(eventBus, localEventBus, proxy, viewImpl, idPlovila, editMode);
		windowManager.showWindow(eventBus, viewImpl, new VesselOwnerEvents.VesselOwnerInfoViewCloseEvent());
		return presenter;
	}

	public VesselOwnerInsertPresenter showVesselOwnerInsertView(EventBus eventBus, Long idLastnika, Long idPlovila, Long idWebCall, boolean fromMenu) {
		EventBus localEventBus = new EventBus();
		VesselOwnerInsertViewImpl viewImpl = new VesselOwnerInsertViewImpl(localEventBus, viewProxy);
		VesselOwnerInsertPresenter presenter = new VesselOwnerInsertPresenter(eventBus, localEventBus, proxy, viewImpl, idLastnika, idPlovila, idWebCall, fromMenu);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselOwnerInsertPresenter showVesselOwnerInsertView(EventBus eventBus, Long idPlovila, Long idLastnika, boolean ownerOnly, boolean vesselOnly) {
		EventBus localEventBus = new EventBus();
		VesselOwnerInsertViewImpl viewImpl = new VesselOwnerInsertViewImpl(localEventBus, viewProxy);
		VesselOwnerInsertPresenter presenter = new VesselOwnerInsertPresenter(eventBus, localEventBus, proxy, viewImpl, idPlovila, idLastnika, ownerOnly, vesselOnly);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselOwnerInsertPresenter showVesselOwnerInsertView(EventBus eventBus, Long idWebCall, Kupci kupciFilterData, Kupci kupciFormData, Plovila plovila, boolean ownerOnly, boolean vesselOnly) {
		EventBus localEventBus = new EventBus();
		VesselOwnerInsertViewImpl viewImpl = new VesselOwnerInsertViewImpl(localEventBus, viewProxy);
		VesselOwnerInsertPresenter presenter = new VesselOwnerInsertPresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall, kupciFilterData, kupciFormData, plovila, ownerOnly, vesselOnly);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public Window showVesselOwnerManagerView(EventBus eventBus, VKupciPlovila vKupciPlovila, Class<?> callerClass, boolean returnEventOnSelection, boolean editMode) {
		EventBus localEventBus = new EventBus();
		VesselOwnerManagerViewImpl viewImpl = new VesselOwnerManagerViewImpl(localEventBus, viewProxy);
		new VesselOwnerManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vKupciPlovila, callerClass, returnEventOnSelection, editMode);
		Window window = windowManager.getWindowFromViewImpl(viewImpl, true, viewImpl.getViewCaption());
		windowManager.showWindow(window);
		return window;
	}

	public VesselReceiveProxyPresenter showVesselReceiveProxyView(EventBus eventBus, Class<?> callerClass, Date dateFrom, Date dateTo, List<Long> selectedIdPrivezList, Long idLastnika, Long idPlovila, String lastPort, String nextPort, boolean startOperation, boolean finalizeDeparture) {
		EventBus localEventBus = new EventBus();
		VesselReceiveProxyViewImpl viewImpl = new VesselReceiveProxyViewImpl(localEventBus, viewProxy);
		VesselReceiveProxyPresenter presenter = new VesselReceiveProxyPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, dateFrom, dateTo, selectedIdPrivezList, idLastnika, idPlovila, lastPort, nextPort, startOperation, finalizeDeparture);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselReceivePresenter showVesselReceiveView(EventBus eventBus, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		VesselReceiveViewImpl viewImpl = new VesselReceiveViewImpl(localEventBus, viewProxy);
		VesselReceivePresenter presenter = new VesselReceivePresenter(eventBus, localEventBus, proxy, viewImpl, idWebCall, true);
		// The presenter completes its web call when the window closes.
		windowManager.showWindow(localEventBus, viewImpl, new VesselEvents.VesselReceiveViewClosedEvent());
		return presenter;
	}

	public VesselReceivePresenter showVesselReceiveView(EventBus eventBus, List<Long> selectedIdPrivezList, Long idRezervac) {
		EventBus localEventBus = new EventBus();
		VesselReceiveViewImpl viewImpl = new VesselReceiveViewImpl(localEventBus, viewProxy);
		VesselReceivePresenter presenter = new VesselReceivePresenter(eventBus, localEventBus, proxy, viewImpl, selectedIdPrivezList, idRezervac);
		windowManager.showWindow(localEventBus, viewImpl, new VesselEvents.VesselReceiveViewClosedEvent());
		return presenter;
	}

	public VesselReceivePresenter showVesselReceiveView(EventBus eventBus, Date dateFrom, Date dateTo, List<Long> selectedIdPrivezList, Long idLastnika, Long idPlovila) {
		EventBus localEventBus = new EventBus();
		VesselReceiveViewImpl viewImpl = new VesselReceiveViewImpl(localEventBus, viewProxy);
		VesselReceivePresenter presenter = new VesselReceivePresenter(eventBus, localEventBus, proxy, viewImpl, dateFrom, dateTo, selectedIdPrivezList, idLastnika, idPlovila, null, null);
		windowManager.showWindow(localEventBus, viewImpl, new VesselEvents.VesselReceiveViewClosedEvent());
		return presenter;
	}

	public VesselReceivePresenter showVesselReceiveView(EventBus eventBus, Date dateFrom, Date dateTo, List<Long> selectedIdPrivezList, Long idLastnika, Long idPlovila, String lastPort, String nextPort) {
		EventBus localEventBus = new EventBus();
		VesselReceiveViewImpl viewImpl = new VesselReceiveViewImpl(localEventBus, viewProxy);
		VesselReceivePresenter presenter = new VesselReceivePresenter(eventBus, localEventBus, proxy, viewImpl, dateFrom, dateTo, selectedIdPrivezList, idLastnika, idPlovila, lastPort, nextPort);
		windowManager.showWindow(localEventBus, viewImpl, new VesselEvents.VesselReceiveViewClosedEvent());
		return presenter;
	}

	public VesselReviewFormPresenter showVesselReviewFormView(EventBus eventBus, Pregledi pregledi) {
		EventBus localEventBus = new EventBus();
		VesselReviewFormViewImpl viewImpl = new VesselReviewFormViewImpl(localEventBus, viewProxy);
		VesselReviewFormPresenter presenter = new VesselReviewFormPresenter(eventBus, localEventBus, proxy, viewImpl, pregledi);
		windowManager.showWindow(eventBus, viewImpl, new VesselEvents.VesselReviewFormViewCloseEvent());
		return presenter;
	}

	public VesselReviewManagerPresenter showVesselReviewManagerView(EventBus eventBus, Class<?> callerClass, VPregledi vPregledi) {
		EventBus localEventBus = new EventBus();
		VesselReviewManagerViewImpl viewImpl = new VesselReviewManagerViewImpl(localEventBus, viewProxy);
		VesselReviewManagerPresenter presenter = new VesselReviewManagerPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, vPregledi);
		windowManager.showWindow(eventBus, viewImpl, new VesselEvents.VesselReviewManagerViewCloseEvent());
		return presenter;
	}

	public VesselSearchPresenter showVesselSearchView(EventBus eventBus, VPlovila vPlovila) {
		EventBus localEventBus = new EventBus();
		VesselSearchViewImpl viewImpl = new VesselSearchViewImpl(localEventBus, viewProxy);
		VesselSearchPresenter presenter = new VesselSearchPresenter(eventBus, localEventBus, proxy, viewImpl, vPlovila);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselSelectFormPresenter showVesselSelectFormView(EventBus eventBus, VPlovila vPlovila) {
		EventBus localEventBus = new EventBus();
		VesselSelectFormViewImpl viewImpl = new VesselSelectFormViewImpl(localEventBus, viewProxy);
		VesselSelectFormPresenter presenter = new VesselSelectFormPresenter(eventBus, localEventBus, proxy, viewImpl, vPlovila);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VesselTemporaryExitPresenter showVesselTemporaryExitView(EventBus eventBus, Long idWebCall) {
		return showVesselTemporaryExitView(eventBus, idWebCall, true);
	}

	/**
	 * With fromWebCall false the id is the boat's.
	 */
	public VesselTemporaryExitPresenter showVesselTemporaryExitView(EventBus eventBus, Long id, boolean fromWebCall) {
		EventBus localEventBus = new EventBus();
		VesselTemporaryExitViewImpl viewImpl = new VesselTemporaryExitViewImpl(localEventBus, viewProxy);
		VesselTemporaryExitPresenter presenter = fromWebCall ? new VesselTemporaryExitPresenter(eventBus, localEventBus, proxy, viewImpl, id, true)
				: new VesselTemporaryExitPresenter(eventBus, localEventBus, proxy, viewImpl, id);
		// The presenter completes its web call when the window closes.
		windowManager.showWindow(localEventBus, viewImpl, new VesselEvents.VesselTemporaryExitViewClosedEvent());
		return presenter;
	}

	public VesselTypeMultipleSelectionFormPresenter showVesselTypeMultipleSelectionFormView(EventBus eventBus, List<String> selectedVesselTypeCodes) {
		EventBus localEventBus = new EventBus();
		VesselTypeMultipleSelectionFormViewImpl viewImpl = new VesselTypeMultipleSelectionFormViewImpl(localEventBus, viewProxy);
		VesselTypeMultipleSelectionFormPresenter presenter = new VesselTypeMultipleSelectionFormPresenter(eventBus, localEventBus, proxy, viewImpl, selectedVesselTypeCodes);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ViewLogManagerPresenter showViewLogManagerView(EventBus eventBus, ViewLog viewLog) {
		EventBus localEventBus = new EventBus();
		ViewLogManagerViewImpl viewImpl = new ViewLogManagerViewImpl(localEventBus, viewProxy);
		ViewLogManagerPresenter presenter = new ViewLogManagerPresenter(eventBus, localEventBus, proxy, viewImpl, viewLog);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VoucherManagerPresenter showVoucherManagerView(EventBus eventBus, VVoucher vVoucher) {
		EventBus localEventBus = new EventBus();
		VoucherManagerViewImpl viewImpl = new VoucherManagerViewImpl(localEventBus, viewProxy);
		VoucherManagerPresenter presenter = new VoucherManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vVoucher);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VoucherTypeManagerPresenter showVoucherTypeManagerView(EventBus eventBus, VoucherType voucherType) {
		EventBus localEventBus = new EventBus();
		VoucherTypeManagerViewImpl viewImpl = new VoucherTypeManagerViewImpl(localEventBus, viewProxy);
		VoucherTypeManagerPresenter presenter = new VoucherTypeManagerPresenter(eventBus, localEventBus, proxy, viewImpl, voucherType);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public VoucherTypeFormPresenter showVoucherTypeFormView(EventBus eventBus, VoucherType voucherType) {
		EventBus localEventBus = new EventBus();
		VoucherTypeFormViewImpl viewImpl = new VoucherTypeFormViewImpl(localEventBus, viewProxy);
		VoucherTypeFormPresenter presenter = new VoucherTypeFormPresenter(eventBus, localEventBus, proxy, viewImpl, voucherType);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WaitlistFormPresenter showWaitlistFormView(EventBus eventBus, Waitlist waitlist) {
		EventBus localEventBus = new EventBus();
		WaitlistFormViewImpl viewImpl = new WaitlistFormViewImpl(localEventBus, viewProxy);
		WaitlistFormPresenter presenter = new WaitlistFormPresenter(eventBus, localEventBus, proxy, viewImpl, waitlist);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WaitlistManagerPresenter showWaitlistManagerView(EventBus eventBus, VWaitlist vWaitlist) {
		EventBus localEventBus = new EventBus();
		WaitlistManagerViewImpl viewImpl = new WaitlistManagerViewImpl(localEventBus, viewProxy);
		WaitlistManagerPresenter presenter = new WaitlistManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vWaitlist);
		windowManager.showWindow(eventBus, viewImpl, new WaitlistEvents.WaitlistManagerViewCloseEvent());
		return presenter;
	}

	public WaitlistQuickOptionsPresenter showWaitlistQuickOptionsView(EventBus eventBus, VWaitlist vWaitlist) {
		EventBus localEventBus = new EventBus();
		WaitlistQuickOptionsViewImpl viewImpl = new WaitlistQuickOptionsViewImpl(localEventBus, viewProxy);
		WaitlistQuickOptionsPresenter presenter = new WaitlistQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vWaitlist);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WaitlistStatusFormPresenter showWaitlistStatusFormView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		WaitlistStatusFormViewImpl viewImpl = new WaitlistStatusFormViewImpl(localEventBus, viewProxy);
		WaitlistStatusFormPresenter presenter = new WaitlistStatusFormPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseArticleFormPresenter showWarehouseArticleFormView(EventBus eventBus, SArtikli sArtikli) {
		EventBus localEventBus = new EventBus();
		WarehouseArticleFormViewImpl viewImpl = new WarehouseArticleFormViewImpl(localEventBus, viewProxy);
		WarehouseArticleFormPresenter presenter = new WarehouseArticleFormPresenter(eventBus, localEventBus, proxy, viewImpl, sArtikli);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseArticleManagerPresenter showWarehouseArticleManagerView(EventBus eventBus, VSArtikli vSArtikli) {
		EventBus localEventBus = new EventBus();
		WarehouseArticleManagerViewImpl viewImpl = new WarehouseArticleManagerViewImpl(localEventBus, viewProxy);
		WarehouseArticleManagerPresenter presenter = new WarehouseArticleManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vSArtikli);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseArticleMergeFormPresenter showWarehouseArticleMergeFormView(EventBus eventBus, SArtikli sArtikli) {
		EventBus localEventBus = new EventBus();
		WarehouseArticleMergeFormViewImpl viewImpl = new WarehouseArticleMergeFormViewImpl(localEventBus, viewProxy);
		WarehouseArticleMergeFormPresenter presenter = new WarehouseArticleMergeFormPresenter(eventBus, localEventBus, proxy, viewImpl, sArtikli);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseArticlePriceListImportFormPresenter showWarehouseArticlePriceListImportFormView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		WarehouseArticlePriceListImportFormViewImpl viewImpl = new WarehouseArticlePriceListImportFormViewImpl(localEventBus, viewProxy);
		WarehouseArticlePriceListImportFormPresenter presenter = new WarehouseArticlePriceListImportFormPresenter(eventBus, localEventBus, proxy, viewImpl);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseArticleQuickOptionsPresenter showWarehouseArticleQuickOptionsView(EventBus eventBus, VSArtikli vSArtikli) {
		EventBus localEventBus = new EventBus();
		WarehouseArticleQuickOptionsViewImpl viewImpl = new WarehouseArticleQuickOptionsViewImpl(localEventBus, viewProxy);
		WarehouseArticleQuickOptionsPresenter presenter = new WarehouseArticleQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vSArtikli);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseArticleRecipeManagerPresenter showWarehouseArticleRecipeManagerView(EventBus eventBus, VSArtikliWarehouse vSArtikliWarehouse) {
		EventBus localEventBus = new EventBus();
		WarehouseArticleRecipeManagerViewImpl viewImpl = new WarehouseArticleRecipeManagerViewImpl(localEventBus, viewProxy);
		WarehouseArticleRecipeManagerPresenter presenter = new WarehouseArticleRecipeManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vSArtikliWarehouse);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseDocumentManagerPresenter showWarehouseDocumentManagerView(EventBus eventBus, VSDokument vSDokument) {
		EventBus localEventBus = new EventBus();
		WarehouseDocumentManagerViewImpl viewImpl = new WarehouseDocumentManagerViewImpl(localEventBus, viewProxy);
		WarehouseDocumentManagerPresenter presenter = new WarehouseDocumentManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vSDokument);
		windowManager.showWindow(eventBus, viewImpl, new WarehouseEvents.WarehouseDocumentManagerViewCloseEvent());
		return presenter;
	}

	public WarehouseDocumentTemplateManagerPresenter showWarehouseDocumentTemplateManagerView(EventBus eventBus, VIssueDocumentTemplate vIssueDocumentTemplate) {
		EventBus localEventBus = new EventBus();
		WarehouseDocumentTemplateManagerViewImpl viewImpl = new WarehouseDocumentTemplateManagerViewImpl(localEventBus, viewProxy);
		WarehouseDocumentTemplateManagerPresenter presenter = new WarehouseDocumentTemplateManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vIssueDocumentTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseInventoryManagerPresenter showWarehouseInventoryManagerView(EventBus eventBus, VSInventura vSInventura) {
		EventBus localEventBus = new EventBus();
		WarehouseInventoryManagerViewImpl viewImpl = new WarehouseInventoryManagerViewImpl(localEventBus, viewProxy);
		WarehouseInventoryManagerPresenter presenter = new WarehouseInventoryManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vSInventura);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseMaterialGroupManagerPresenter showWarehouseMaterialGroupManagerView(EventBus eventBus, VSGrupe vSGrupe) {
		EventBus localEventBus = new EventBus();
		WarehouseMaterialGroupManagerViewImpl viewImpl = new WarehouseMaterialGroupManagerViewImpl(localEventBus, viewProxy);
		WarehouseMaterialGroupManagerPresenter presenter = new WarehouseMaterialGroupManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vSGrupe);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseTrafficSearchPresenter showWarehouseTrafficSearchView(EventBus eventBus, VSPromet vSPromet) {
		EventBus localEventBus = new EventBus();
		WarehouseTrafficSearchViewImpl viewImpl = new WarehouseTrafficSearchViewImpl(localEventBus, viewProxy);
		WarehouseTrafficSearchPresenter presenter = new WarehouseTrafficSearchPresenter(eventBus, localEventBus, proxy, viewImpl, vSPromet);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WeatherManagerPresenter showWeatherManagerView(EventBus eventBus, VWeather vWeather) {
		EventBus localEventBus = new EventBus();
		WeatherManagerViewImpl viewImpl = new WeatherManagerViewImpl(localEventBus, viewProxy);
		WeatherManagerPresenter presenter = new WeatherManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vWeather);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WebPageTemplateFormPresenter showWebPageTemplateFormView(EventBus eventBus, WebPageTemplate webPageTemplate) {
		EventBus localEventBus = new EventBus();
		WebPageTemplateFormViewImpl viewImpl = new WebPageTemplateFormViewImpl(localEventBus, viewProxy);
		WebPageTemplateFormPresenter presenter = new WebPageTemplateFormPresenter(eventBus, localEventBus, proxy, viewImpl, webPageTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WebPageTemplateManagerPresenter showWebPageTemplateManagerView(EventBus eventBus, VWebPageTemplate vWebPageTemplate) {
		EventBus localEventBus = new EventBus();
		WebPageTemplateManagerViewImpl viewImpl = new WebPageTemplateManagerViewImpl(localEventBus, viewProxy);
		WebPageTemplateManagerPresenter presenter = new WebPageTemplateManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vWebPageTemplate);
		windowManager.showWindow(eventBus, viewImpl, new WebPageTemplateEvents.WebPageTemplateManagerViewCloseEvent());
		return presenter;
	}

	public WebResourceFormPresenter showWebResourceFormView(EventBus eventBus, WebResource webResource) {
		EventBus localEventBus = new EventBus();
		WebResourceFormViewImpl viewImpl = new WebResourceFormViewImpl(localEventBus, viewProxy);
		WebResourceFormPresenter presenter = new WebResourceFormPresenter(eventBus, localEventBus, proxy, viewImpl, webResource);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WebResourceManagerPresenter showWebResourceManagerView(EventBus eventBus, VWebResource vWebResource) {
		EventBus localEventBus = new EventBus();
		WebResourceManagerViewImpl viewImpl = new WebResourceManagerViewImpl(localEventBus, viewProxy);
		WebResourceManagerPresenter presenter = new WebResourceManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vWebResource);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkAttachmentClickOptionsPresenter showWorkAttachmentClickOptionsView(EventBus eventBus, VNnpriklj vNnpriklj) {
		EventBus localEventBus = new EventBus();
		WorkAttachmentClickOptionsViewImpl viewImpl = new WorkAttachmentClickOptionsViewImpl(localEventBus, viewProxy);
		WorkAttachmentClickOptionsPresenter presenter = new WorkAttachmentClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vNnpriklj);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkAttachmentManagerPresenter showWorkAttachmentManagerView(EventBus eventBus, VNnpriklj vNnpriklj, Long idWebCall) {
		EventBus localEventBus = new EventBus();
		WorkAttachmentManagerViewImpl viewImpl = new WorkAttachmentManagerViewImpl(localEventBus, viewProxy);
		WorkAttachmentManagerPresenter presenter = new WorkAttachmentManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vNnpriklj);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkOrderCreateFormPresenter showWorkOrderCreateFormView(EventBus eventBus, MDeNa mDeNa, WorkOrderTemplate.Filter filter) {
		EventBus localEventBus = new EventBus();
		WorkOrderCreateFormViewImpl viewImpl = new WorkOrderCreateFormViewImpl(localEventBus, viewProxy);
		WorkOrderCreateFormPresenter presenter = new WorkOrderCreateFormPresenter(eventBus, localEventBus, proxy, viewImpl, mDeNa, filter);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkOrderFormPresenter showWorkOrderFormView(EventBus eventBus, MDeNa mDeNa) {
		EventBus localEventBus = new EventBus();
		WorkOrderFormViewImpl viewImpl = new WorkOrderFormViewImpl(localEventBus, viewProxy);
		WorkOrderFormPresenter presenter = new WorkOrderFormPresenter(eventBus, localEventBus, proxy, viewImpl, mDeNa);
		windowManager.showWindow(eventBus, viewImpl, new WorkOrderEvents.WorkOrderFormViewCloseEvent());
		return presenter;
	}

	public WorkOrderManagerPresenter showWorkOrderManagerView(EventBus eventBus, VMDeNa vMDeNa) {
		EventBus localEventBus = new EventBus();
		WorkOrderManagerViewImpl viewImpl = new WorkOrderManagerViewImpl(localEventBus, viewProxy);
		WorkOrderManagerPresenter presenter = new WorkOrderManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vMDeNa);
		windowManager.showWindow(eventBus, viewImpl, new WorkOrderEvents.WorkOrderManagerViewCloseEvent());
		return presenter;
	}

	public WorkOrderManagerWithoutTabsPresenter showWorkOrderManagerWithoutTabsView(EventBus eventBus, VMDeNa vMDeNa) {
		EventBus localEventBus = new EventBus();
		WorkOrderManagerWithoutTabsViewImpl viewImpl = new WorkOrderManagerWithoutTabsViewImpl(localEventBus, viewProxy);
		WorkOrderManagerWithoutTabsPresenter presenter = new WorkOrderManagerWithoutTabsPresenter(eventBus, localEventBus, proxy, viewImpl, vMDeNa);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkOrderTemplateBoatsPresenter showWorkOrderTemplateBoatsView(EventBus eventBus, WorkOrderTemplate workOrderTemplate, List<Plovila> boats) {
		EventBus localEventBus = new EventBus();
		WorkOrderTemplateBoatsViewImpl viewImpl = new WorkOrderTemplateBoatsViewImpl(localEventBus, viewProxy);
		WorkOrderTemplateBoatsPresenter presenter = new WorkOrderTemplateBoatsPresenter(eventBus, localEventBus, proxy, viewImpl, workOrderTemplate, boats);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkOrderTemplateFormPresenter showWorkOrderTemplateFormView(EventBus eventBus, WorkOrderTemplate workOrderTemplate) {
		EventBus localEventBus = new EventBus();
		WorkOrderTemplateFormViewImpl viewImpl = new WorkOrderTemplateFormViewImpl(localEventBus, viewProxy);
		WorkOrderTemplateFormPresenter presenter = new WorkOrderTemplateFormPresenter(eventBus, localEventBus, proxy, viewImpl, workOrderTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkOrderTemplateManagerPresenter showWorkOrderTemplateManagerView(EventBus eventBus, VWorkOrderTemplate vWorkOrderTemplate) {
		EventBus localEventBus = new EventBus();
		WorkOrderTemplateManagerViewImpl viewImpl = new WorkOrderTemplateManagerViewImpl(localEventBus, viewProxy);
		WorkOrderTemplateManagerPresenter presenter = new WorkOrderTemplateManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vWorkOrderTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkerManagerPresenter showWorkerManagerView(EventBus eventBus, Nndelavc nndelavc) {
		EventBus localEventBus = new EventBus();
		WorkerManagerViewImpl viewImpl = new WorkerManagerViewImpl(localEventBus, viewProxy);
		WorkerManagerPresenter presenter = new WorkerManagerPresenter(eventBus, localEventBus, proxy, viewImpl, nndelavc);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkerTaskTemplateManagerPresenter showWorkerTaskTemplateManagerView(EventBus eventBus, VNndelavcTemplate vNndelavcTemplate) {
		EventBus localEventBus = new EventBus();
		WorkerTaskTemplateManagerViewImpl viewImpl = new WorkerTaskTemplateManagerViewImpl(localEventBus, viewProxy);
		WorkerTaskTemplateManagerPresenter presenter = new WorkerTaskTemplateManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vNndelavcTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkerTaskTimelinePresenter showWorkerTaskTimelineView(EventBus eventBus, VDelavci vDelavci) {
		EventBus localEventBus = new EventBus();
		WorkerTaskTimelineViewImpl viewImpl = new WorkerTaskTimelineViewImpl(localEventBus, viewProxy);
		WorkerTaskTimelinePresenter presenter = new WorkerTaskTimelinePresenter(eventBus, localEventBus, proxy, viewImpl, vDelavci);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public YachtClubFormPresenter showYachtClubFormView(EventBus eventBus, YachtClub yachtClub) {
		EventBus localEventBus = new EventBus();
		YachtClubFormViewImpl viewImpl = new YachtClubFormViewImpl(localEventBus, viewProxy);
		YachtClubFormPresenter presenter = new YachtClubFormPresenter(eventBus, localEventBus, proxy, viewImpl, yachtClub);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public <T> CodebookFormPresenter<T> showCodebookFormView(EventBus eventBus, Class<T> targetClass, String caption, T codebookRecord,
			boolean isInsert, List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap) {
		EventBus localEventBus = new EventBus();
		CodebookFormViewImpl<T> viewImpl = new CodebookFormViewImpl<>(localEventBus, viewProxy);
		CodebookFormPresenter<T> presenter = new CodebookFormPresenter<>(eventBus, localEventBus, proxy, targetClass, viewImpl, caption,
				codebookRecord, isInsert, codebookFields, dataSourceMap);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public <T> CodebookManagerPresenter<T> showCodebookManagerView(EventBus eventBus, Class<T> targetClass, Supplier<T> newInstanceSupplier,
			String caption, T codebookFilterData, List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap, String sortField) {
		EventBus localEventBus = new EventBus();
		CodebookManagerViewImpl<T> viewImpl = new CodebookManagerViewImpl<>(localEventBus, viewProxy);
		CodebookManagerPresenter<T> presenter = new CodebookManagerPresenter<>(eventBus, localEventBus, proxy, targetClass, newInstanceSupplier,
				viewImpl, caption, codebookFilterData, codebookFields, dataSourceMap, sortField);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public <T> SimpleTableSelectionPresenter<T> showSimpleTableSelectionView(EventBus eventBus, Class<T> targetClass, String tableId,
			String idColumnName, String propertySetId, List<T> tableEntries) {
		EventBus localEventBus = new EventBus();
		SimpleTableSelectionViewImpl<T> viewImpl = new SimpleTableSelectionViewImpl<>(localEventBus, viewProxy);
		SimpleTableSelectionPresenter<T> presenter = new SimpleTableSelectionPresenter<>(eventBus, localEventBus, proxy, viewImpl, targetClass,
				tableId, idColumnName, propertySetId, tableEntries);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public <T> CodebookQuickOptionsPresenter<T> showCodebookQuickOptionsView(EventBus eventBus, Class<T> targetClass, String caption, T codebookRecord) {
		EventBus localEventBus = new EventBus();
		CodebookQuickOptionsViewImpl<T> viewImpl = new CodebookQuickOptionsViewImpl<>(localEventBus, viewProxy);
		CodebookQuickOptionsPresenter<T> presenter = new CodebookQuickOptionsPresenter<>(eventBus, localEventBus, proxy, targetClass, viewImpl,
				caption, codebookRecord);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public <T> QuestionnaireSectionQuickOptionsPresenter<T> showQuestionnaireSectionQuickOptionsView(EventBus eventBus, Class<T> targetClass,
			String caption, T codebookRecord) {
		EventBus localEventBus = new EventBus();
		QuestionnaireSectionQuickOptionsViewImpl<T> viewImpl = new QuestionnaireSectionQuickOptionsViewImpl<>(localEventBus, viewProxy);
		QuestionnaireSectionQuickOptionsPresenter<T> presenter = new QuestionnaireSectionQuickOptionsPresenter<>(eventBus, localEventBus, proxy,
				targetClass, viewImpl, caption, codebookRecord);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public <T> SectionQuestionQuickOptionsPresenter<T> showSectionQuestionQuickOptionsView(EventBus eventBus, Class<T> targetClass,
			String caption, T codebookRecord) {
		EventBus localEventBus = new EventBus();
		SectionQuestionQuickOptionsViewImpl<T> viewImpl = new SectionQuestionQuickOptionsViewImpl<>(localEventBus, viewProxy);
		SectionQuestionQuickOptionsPresenter<T> presenter = new SectionQuestionQuickOptionsPresenter<>(eventBus, localEventBus, proxy,
				targetClass, viewImpl, caption, codebookRecord);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public <T> QuestionQuickOptionsPresenter<T> showQuestionQuickOptionsView(EventBus eventBus, Class<T> targetClass, String caption, T codebookRecord) {
		EventBus localEventBus = new EventBus();
		QuestionQuickOptionsViewImpl<T> viewImpl = new QuestionQuickOptionsViewImpl<>(localEventBus, viewProxy);
		QuestionQuickOptionsPresenter<T> presenter = new QuestionQuickOptionsPresenter<>(eventBus, localEventBus, proxy, targetClass, viewImpl,
				caption, codebookRecord);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public <T> QuestionnaireQuickOptionsPresenter<T> showQuestionnaireQuickOptionsView(EventBus eventBus, Class<T> targetClass, String caption,
			T codebookRecord) {
		EventBus localEventBus = new EventBus();
		QuestionnaireQuickOptionsViewImpl<T> viewImpl = new QuestionnaireQuickOptionsViewImpl<>(localEventBus, viewProxy);
		QuestionnaireQuickOptionsPresenter<T> presenter = new QuestionnaireQuickOptionsPresenter<>(eventBus, localEventBus, proxy, targetClass,
				viewImpl, caption, codebookRecord);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	/**
	 * Shows the file (an image, a PDF...) in a window of the browser.
	 */
	public void showFileShowView(EventBus eventBus, FileByteData fileByteData) {
		windowManager.showWindow(new FileShowWindow(fileByteData.getFilename(), fileByteData.getFileData(), fileByteData.getFilename()));
	}

	/**
	 * A small window whose button downloads the file.
	 */
	public void showFileDownloadView(EventBus eventBus, FileByteData fileByteData) {
		StreamResource resource = new StreamResource(new ByteArrayStreamSource(fileByteData.getFileData()), fileByteData.getFilename());
		resource.setCacheTime(0);
		Button downloadButton = new Button(fileByteData.getFilename());
		downloadButton.setIcon(new ThemeResource(ThemeResourceType.FILE_DOWNLOAD_ICON.getPath()));
		new FileDownloader(resource).extend(downloadButton);
		windowManager.showWindow(windowManager.getWindowFromViewImpl(downloadButton, true, viewProxy.getTranslation("DOWNLOAD_V")));
	}

	public ServiceGroupTemplateFormPresenter showServiceGroupTemplateFormView(EventBus eventBus, ServiceGroupTemplate serviceGroupTemplate) {
		EventBus localEventBus = new EventBus();
		ServiceGroupTemplateFormViewImpl viewImpl = new ServiceGroupTemplateFormViewImpl(localEventBus, viewProxy);
		ServiceGroupTemplateFormPresenter presenter = new ServiceGroupTemplateFormPresenter(eventBus, localEventBus, proxy, viewImpl, serviceGroupTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceCodeFormPresenter showServiceCodeFormView(EventBus eventBus, MNnstomar mNnstomar) {
		EventBus localEventBus = new EventBus();
		ServiceCodeFormViewImpl viewImpl = new ServiceCodeFormViewImpl(localEventBus, viewProxy);
		ServiceCodeFormPresenter presenter = new ServiceCodeFormPresenter(eventBus, localEventBus, proxy, viewImpl, mNnstomar);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceQuickOptionsPresenter showServiceQuickOptionsView(EventBus eventBus, VStoritve vStoritve, MDeNa mDeNa) {
		EventBus localEventBus = new EventBus();
		ServiceQuickOptionsViewImpl viewImpl = new ServiceQuickOptionsViewImpl(localEventBus, viewProxy);
		ServiceQuickOptionsPresenter presenter = new ServiceQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vStoritve, mDeNa, null);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceQuickOptionsPresenter showServiceQuickOptionsView(EventBus eventBus, VStoritve vStoritve, List<VStoritve> servicesList) {
		EventBus localEventBus = new EventBus();
		ServiceQuickOptionsViewImpl viewImpl = new ServiceQuickOptionsViewImpl(localEventBus, viewProxy);
		ServiceQuickOptionsPresenter presenter = new ServiceQuickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vStoritve, null, servicesList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceCreateFormPresenter showServiceCreateFormView(EventBus eventBus, MStoritve mStoritve, VServiceGroupTemplate vServiceGroupTemplate) {
		EventBus localEventBus = new EventBus();
		ServiceCreateFormViewImpl viewImpl = new ServiceCreateFormViewImpl(localEventBus, viewProxy);
		ServiceCreateFormPresenter presenter = new ServiceCreateFormPresenter(eventBus, localEventBus, proxy, viewImpl, mStoritve, vServiceGroupTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public ServiceGroupFormPresenter showServiceGroupFormView(EventBus eventBus, MStoritve mStoritve, List<VStoritve> servicesList) {
		EventBus localEventBus = new EventBus();
		ServiceGroupFormViewImpl viewImpl = new ServiceGroupFormViewImpl(localEventBus, viewProxy);
		ServiceGroupFormPresenter presenter = new ServiceGroupFormPresenter(eventBus, localEventBus, proxy, viewImpl, mStoritve, servicesList);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseMaterialGroupFormPresenter showWarehouseMaterialGroupFormView(EventBus eventBus, SGrupe sGrupe) {
		EventBus localEventBus = new EventBus();
		WarehouseMaterialGroupFormViewImpl viewImpl = new WarehouseMaterialGroupFormViewImpl(localEventBus, viewProxy);
		WarehouseMaterialGroupFormPresenter presenter = new WarehouseMaterialGroupFormPresenter(eventBus, localEventBus, proxy, viewImpl, sGrupe);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseArticleRecipeFormPresenter showWarehouseArticleRecipeFormView(EventBus eventBus, SArtikliWarehouse sArtikliWarehouse) {
		EventBus localEventBus = new EventBus();
		WarehouseArticleRecipeFormViewImpl viewImpl = new WarehouseArticleRecipeFormViewImpl(localEventBus, viewProxy);
		WarehouseArticleRecipeFormPresenter presenter = new WarehouseArticleRecipeFormPresenter(eventBus, localEventBus, proxy, viewImpl, sArtikliWarehouse);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseArticleSearchPresenter showWarehouseArticleSearchView(EventBus eventBus, VSArtikli vSArtikli) {
		EventBus localEventBus = new EventBus();
		WarehouseArticleSearchViewImpl viewImpl = new WarehouseArticleSearchViewImpl(localEventBus, viewProxy);
		WarehouseArticleSearchPresenter presenter = new WarehouseArticleSearchPresenter(eventBus, localEventBus, proxy, viewImpl, vSArtikli);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseDocumentTemplateFormPresenter showWarehouseDocumentTemplateFormView(EventBus eventBus, IssueDocumentTemplate issueDocumentTemplate) {
		EventBus localEventBus = new EventBus();
		WarehouseDocumentTemplateFormViewImpl viewImpl = new WarehouseDocumentTemplateFormViewImpl(localEventBus, viewProxy);
		WarehouseDocumentTemplateFormPresenter presenter = new WarehouseDocumentTemplateFormPresenter(eventBus, localEventBus, proxy, viewImpl, issueDocumentTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseDocumentFormPresenter showWarehouseDocumentFormView(EventBus eventBus, SDokument sDokument) {
		EventBus localEventBus = new EventBus();
		WarehouseDocumentFormViewImpl viewImpl = new WarehouseDocumentFormViewImpl(localEventBus, viewProxy);
		WarehouseDocumentFormPresenter presenter = new WarehouseDocumentFormPresenter(eventBus, localEventBus, proxy, viewImpl, sDokument);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseDocumentClickOptionsPresenter showWarehouseDocumentClickOptionsView(EventBus eventBus, VSDokument vSDokument) {
		EventBus localEventBus = new EventBus();
		WarehouseDocumentClickOptionsViewImpl viewImpl = new WarehouseDocumentClickOptionsViewImpl(localEventBus, viewProxy);
		WarehouseDocumentClickOptionsPresenter presenter = new WarehouseDocumentClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl, vSDokument);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public IssueTrafficFormPresenter showIssueTrafficFormView(EventBus eventBus, SPromet sPromet) {
		EventBus localEventBus = new EventBus();
		IssueTrafficFormViewImpl viewImpl = new IssueTrafficFormViewImpl(localEventBus, viewProxy);
		IssueTrafficFormPresenter presenter = new IssueTrafficFormPresenter(eventBus, localEventBus, proxy, viewImpl, sPromet);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseVariousTrafficFormPresenter showWarehouseVariousTrafficFormView(EventBus eventBus, SRdPromet sRdPromet) {
		EventBus localEventBus = new EventBus();
		WarehouseVariousTrafficFormViewImpl viewImpl = new WarehouseVariousTrafficFormViewImpl(localEventBus, viewProxy);
		WarehouseVariousTrafficFormPresenter presenter = new WarehouseVariousTrafficFormPresenter(eventBus, localEventBus, proxy, viewImpl, sRdPromet);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseInventoryTrafficManagerPresenter showWarehouseInventoryTrafficManagerView(EventBus eventBus, VSInvPromet vSInvPromet) {
		EventBus localEventBus = new EventBus();
		WarehouseInventoryTrafficManagerViewImpl viewImpl = new WarehouseInventoryTrafficManagerViewImpl(localEventBus, viewProxy);
		WarehouseInventoryTrafficManagerPresenter presenter = new WarehouseInventoryTrafficManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vSInvPromet);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseVariousDocumentManagerPresenter showWarehouseVariousDocumentManagerView(EventBus eventBus, VSRazniDok vSRazniDok) {
		EventBus localEventBus = new EventBus();
		WarehouseVariousDocumentManagerViewImpl viewImpl = new WarehouseVariousDocumentManagerViewImpl(localEventBus, viewProxy);
		WarehouseVariousDocumentManagerPresenter presenter = new WarehouseVariousDocumentManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vSRazniDok);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WarehouseVariousDocumentFormPresenter showWarehouseVariousDocumentFormView(EventBus eventBus, SRazniDok sRazniDok) {
		EventBus localEventBus = new EventBus();
		WarehouseVariousDocumentFormViewImpl viewImpl = new WarehouseVariousDocumentFormViewImpl(localEventBus, viewProxy);
		WarehouseVariousDocumentFormPresenter presenter = new WarehouseVariousDocumentFormPresenter(eventBus, localEventBus, proxy, viewImpl, sRazniDok);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkOrderSearchWithoutTabsPresenter showWorkOrderSearchWithoutTabsView(EventBus eventBus, VMDeNa vMDeNa) {
		EventBus localEventBus = new EventBus();
		WorkOrderSearchWithoutTabsViewImpl viewImpl = new WorkOrderSearchWithoutTabsViewImpl(localEventBus, viewProxy);
		WorkOrderSearchWithoutTabsPresenter presenter = new WorkOrderSearchWithoutTabsPresenter(eventBus, localEventBus, proxy, viewImpl, vMDeNa);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkerFormPresenter showWorkerFormView(EventBus eventBus, Nndelavc nndelavc) {
		EventBus localEventBus = new EventBus();
		WorkerFormViewImpl viewImpl = new WorkerFormViewImpl(localEventBus, viewProxy);
		WorkerFormPresenter presenter = new WorkerFormPresenter(eventBus, localEventBus, proxy, viewImpl, nndelavc);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkerTaskTemplateFormPresenter showWorkerTaskTemplateFormView(EventBus eventBus, NndelavcTemplate nndelavcTemplate) {
		EventBus localEventBus = new EventBus();
		WorkerTaskTemplateFormViewImpl viewImpl = new WorkerTaskTemplateFormViewImpl(localEventBus, viewProxy);
		WorkerTaskTemplateFormPresenter presenter = new WorkerTaskTemplateFormPresenter(eventBus, localEventBus, proxy, viewImpl, nndelavcTemplate);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkerTaskSimpleManagerPresenter showWorkerTaskSimpleManagerView(EventBus eventBus, VDelavci vDelavci) {
		EventBus localEventBus = new EventBus();
		WorkerTaskSimpleManagerViewImpl viewImpl = new WorkerTaskSimpleManagerViewImpl(localEventBus, viewProxy);
		WorkerTaskSimpleManagerPresenter presenter = new WorkerTaskSimpleManagerPresenter(eventBus, localEventBus, proxy, viewImpl, vDelavci);
		windowManager.showWindow(viewImpl);
		return presenter;
	}

	public WorkerTaskFormPresenter showWorkerTaskFormView(EventBus eventBus, Delavci delavci) {
		EventBus localEventBus = new EventBus();
		WorkerTaskFormViewImpl viewImpl = new WorkerTaskFormViewImpl(localEventBus, viewProxy);
		WorkerTaskFormPresenter presenter = new WorkerTaskFormPresenter(eventBus, localEventBus, proxy, viewImpl, delavci);
		windowManager.showWindow(viewImpl);
		return presenter;
	}
}
