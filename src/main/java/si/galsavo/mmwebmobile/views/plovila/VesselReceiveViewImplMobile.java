/*
 * Mobile screen for receiving a vessel, showing a form bound to a PlovilaMovementData bean with
 * arrival and departure dates, last and next port, and a comment. init builds the form and field
 * creator first and then the layout, which it sets as the view content. The presenter can later
 * append a berth selection section with its own view, presenter and private event bus. Other
 * methods pass dialogs, navigation and sub-views such as services, invoices, email templates and
 * attachments to the mobile view shower and window manager, each with this view's presenter bus.
 */
package si.galsavo.mmwebmobile.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;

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
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.attachment.AttachmentDetailManagerPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionMainPresenter;
import si.galsavo.mmweb.views.plovila.VesselReceiveView;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.mmwebmobile.views.nnprivez.BerthSelectionMainViewImplMobile;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class VesselReceiveViewImplMobile extends BaseViewNavigationImplMobile implements VesselReceiveView {

	/**
	 * Form bound to the movement bean passed to init. It stays null until init runs.
	 */
	private BeanFieldGroup<PlovilaMovementData> plovilaMovementDataForm;
	/**
	 * Creates the bound components for the properties listed in initLayout.
	 */
	private FieldCreatorMobile<PlovilaMovementData> plovilaMovementDataFieldCreator;

	public VesselReceiveViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// The common buttons layout gets the presenter bus and the proxy locale.
		setRightComponent(new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(PlovilaMovementData plovilaMovementData) {
		initFormsAndFieldCreators(plovilaMovementData);
		// Order matters: initLayout uses the field creator made in the first step.
		initLayout();
	}

	private void initFormsAndFieldCreators(PlovilaMovementData plovilaMovementData) {
		plovilaMovementDataForm = getProxy().getWebUtilityManager().createFormForBean(PlovilaMovementData.class, plovilaMovementData);
		plovilaMovementDataFieldCreator = new FieldCreatorMobile<>(PlovilaMovementData.class, plovilaMovementDataForm, null, getPresenterEventBus(), plovilaMovementData,
				getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100f, Unit.PERCENTAGE);

		// All five fields use the one-argument call and keep whatever captions the field creator
		// gives them. Their order here is their top-to-bottom order.
		Component dateFromField = plovilaMovementDataFieldCreator.createComponentByPropertyID("dateFrom");
		Component dateToField = plovilaMovementDataFieldCreator.createComponentByPropertyID("dateTo");
		Component lastPortField = plovilaMovementDataFieldCreator.createComponentByPropertyID("lastPort");
		Component nextPortField = plovilaMovementDataFieldCreator.createComponentByPropertyID("nextPort");
		Component commentField = plovilaMovementDataFieldCreator.createComponentByPropertyID("comment");
		// Only the height is set; 50 points gives the comment field a few lines of room.
		commentField.setHeight(50, Unit.POINTS);

		contentGroup.addComponents(dateFromField, dateToField, lastPortField, nextPortField, commentField);

		getLayout().addComponent(contentGroup);
		// The filled layout is set as the view content here, after all components have been added.
		setContent(getLayout());
	}

	@Override
	public BerthSelectionMainPresenter addBerthSelectionMainPresenter(ProxyData proxyData, List<Long> selectedIdPrivezList, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		// Private bus for the berth selection view, separate from this view's presenter bus. The
		// presenter receives both buses, plus the selected berth ids and the two filter beans
		// unchanged.
		EventBus berthSelectionEventBus = new EventBus();
		// The child view gets this view's mobile proxy, while the proxyData argument goes only to
		// the presenter.
		BerthSelectionMainViewImplMobile berthSelectionView = new BerthSelectionMainViewImplMobile(berthSelectionEventBus, getProxy());
		BerthSelectionMainPresenter berthSelectionPresenter = new BerthSelectionMainPresenter(getPresenterEventBus(), berthSelectionEventBus, proxyData,
				berthSelectionView, selectedIdPrivezList, nnprivezFilterData, rezervacFilterData);
		// The child's layout is appended below the content group. Each call adds another section
		// and removes none, so calling twice shows two berth selectors.
		getLayout().addComponent(berthSelectionView.getLayout());
		return berthSelectionPresenter;
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		// Shown directly through Vaadin as a tray notification on the current page, not through
		// the window manager that showWarning uses.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void showYesNoDialog(String question, String callerId) {
		// Offers only yes and no; callerId is forwarded unchanged with the presenter bus.
		getProxy().getWindowManagerMobile().showDialog(getPresenterEventBus(), DialogType.YES_NO, Severity.QUESTION, question, true, callerId);
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShowerMobile().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

	@Override
	public void showInvoiceServiceProxyView(VStoritve storitveFilterData, VStoritve newStoritveParamData) {
		getProxy().getViewShowerMobile().showInvoiceServiceProxyView(getPresenterEventBus(), storitveFilterData, newStoritveParamData);
	}

	@Override
	public ServiceManagerPresenter showServiceManagerView(VStoritve storitveFilterData, VStoritve storitveParamData) {
		// Returns the service manager presenter built by the view shower, so the caller can work
		// with the opened view.
		return getProxy().getViewShowerMobile().showServiceManagerView(getPresenterEventBus(), storitveFilterData, storitveParamData);
	}

	@Override
	public void showEventSituationAlarmView(List<EventSituation> eventSituations) {
		//DO NOTHING
	}

	@Override
	public AttachmentDetailManagerPresenter showAttachmentDetailManagerView(VPriklj prikljFilterData) {
		return getProxy().getViewShowerMobile().showAttachmentDetailManagerView(getPresenterEventBus(), prikljFilterData);
	}

	@Override
	public void showAttachmentManagerView(VNnpriklj nnprikljFilterData) {
		getProxy().getViewShowerMobile().showAttachmentManagerView(getPresenterEventBus(), nnprikljFilterData);
	}

}
