/*
 * Contract between the alarm presenter and its window. The presenter calls init with the received
 * alarm and its lookup data sources, then toggles field editability and button visibility, reports
 * messages and questions, and asks the view to open related record views. Most of the show methods
 * take the entity that the alarm points to.
 */
package si.galsavo.mmweb.views.alarm;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mmweb.views.base.BaseView;

public interface AlarmShowFormView extends BaseView {
	
	/**
	 * Must run before any setter here, since the implementation creates the fields and buttons in
	 * this call. The map of data sources, keyed by string, is handed to the field creator.
	 */
	void init(VAlarmReceive vAlarmReceive, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String notificationMessage);
	
	void showError(String notificationMessage);
	
	void showNotification(String notificationMessage);
	
	/**
	 * The question id is passed to the window manager together with the presenter event bus.
	 */
	void showQuestion(String questionEventId, String questionMessage);
	
	void closeView();
	
	void showPageInNewTab(String address);
	
	/**
	 * Takes an RGB colour as CSV text; in the implementation a null value falls back to a
	 * light-red style.
	 */
	void colorViewBackground(String backgroundColorRGBCSV);
	
	/**
	 * The three enable setters act on the bound form fields datumKreiranja, userMessage and
	 * userComment. The visibility setters that follow act on buttons built in init.
	 */
	void setDatumKreiranjaFieldEnabled(boolean enabled);
	
	void setUserMessageFieldEnabled(boolean enabled);
	
	void setUserCommentFieldEnabled(boolean enabled);
	
	void setConfirmAssistanceButtonVisible(boolean visible);
	
	void setRetireButtonVisible(boolean visible);
	
	void setRejectButtonVisible(boolean visible);
	
	void setShowDetailsButtonVisible(boolean visible);
	
	void setShowVesselOwnerInfoButtonVisible(boolean visible);
	
	void setConfirmButtonVisible(boolean visible);
	
	/**
	 * These two open views by id rather than by entity; the ids are passed on unchanged.
	 */
	void showOwnerInfoView(Long idKupca);
	
	void showVesselOwnerInfoView(Long idPlovila);

	void showReservationFormView(Rezervac rezervac);

	void showWaitlistFormView(Waitlist waitlist);
	
	void showWorkOrderFormView(MDeNa mDeNa);
	
	void showVesselReviewFormView(Pregledi pregledi);
	
	void showBerthReviewFormView(PreglediPrivez preglediPrivez);
	
	void showCraneFormView(Najave najave);
	
	void showCranePlanningView(VNajave vNajave);
	
	void showContractFormView(MPogodbe mPogodbe);

	void showAssistanceFormView(Assistance assistance);

	/**
	 * The implementation does not open the view with the batch itself. It opens it with a new
	 * VSaldkont that carries the batch's id.
	 */
	void showInvoiceGeneratorView(Batch batch);

	void showRecordsManagerView(VKnjizbe vKnjizbe);

	void showAttachmentDetailManagerView(VPriklj vPriklj);

	void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster);

	void showImportLinksManagerView(VImportLinks vImportLinks);

	/**
	 * Takes no argument; the opened view receives only the presenter event bus.
	 */
	void showMinimumStockMaterialView();
	
	void showSaldkontManagerView(VSaldkont saldkont);

}
