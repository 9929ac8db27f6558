/*
 * Contract the vessel receive presenter uses to build and drive its window. init with the movement
 * data comes first; the berth selection is then added and its presenter returned. The remaining
 * methods open dialogs and follow-up screens. Some return the presenter of the screen they open,
 * so the caller can keep working with it.
 */
package si.galsavo.mmweb.views.plovila;

import java.util.List;

import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.attachment.AttachmentDetailManagerPresenter;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionMainPresenter;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;

/**
 * Receiving a vessel into the marina: the movement data, the berths to choose from, and the screens the receive leads to.
 */
public interface VesselReceiveView extends BaseView {

	void init(PlovilaMovementData plovilaMovementData);

	/**
	 * Returns the new berth selection presenter, built over the given selected berth ids and the
	 * two filter beans.
	 */
	BerthSelectionMainPresenter addBerthSelectionMainPresenter(ProxyData proxyData, List<Long> selectedIdPrivezList, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData);

	void closeView();

	void showWarning(String warning);

	void showNotification(String notification);

	/**
	 * The implementation shows a yes/no question and hands callerId to the window manager with it.
	 */
	void showYesNoDialog(String question, String callerId);

	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);

	void showInvoiceServiceProxyView(VStoritve storitveFilterData, VStoritve newStoritveParamData);

	ServiceManagerPresenter showServiceManagerView(VStoritve storitveFilterData, VStoritve storitveParamData);

	/**
	 * The implementation lists the situations' descriptions in a modal window whose confirm button
	 * lets the receive go on.
	 */
	void showEventSituationAlarmView(List<EventSituation> eventSituations);

	AttachmentDetailManagerPresenter showAttachmentDetailManagerView(VPriklj prikljFilterData);

	void showAttachmentManagerView(VNnpriklj nnprikljFilterData);
}
