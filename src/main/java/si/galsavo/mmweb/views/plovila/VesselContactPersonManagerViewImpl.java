/*
 * Vaadin window for the vessel contact person manager: it binds the VKontOsbPlovila filter bean to
 * a form showing only the active field, then on request adds a lazy table with its own presenter
 * and places insert and edit buttons in the table's page navigation. The remaining methods forward
 * to the view shower with the presenter event bus so that opened views report back to the same
 * presenter. Order matters: addButtons reads the table view that addVesselContactPersonTable
 * creates.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.mm.entities.VKontOsbPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.VesselContactPersonEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class VesselContactPersonManagerViewImpl extends BaseViewWindowImpl implements VesselContactPersonManagerView {

	private BeanFieldGroup<VKontOsbPlovila> kontOsbPlovilaForm;
	private FieldCreator<VKontOsbPlovila> kontOsbPlovilaFieldCreator;

	private InsertButton insertVesselContactPersonButton;
	private EditButton editVesselContactPersonButton;
	
	/**
	 * Kept so addButtons can reach the table's page navigation component.
	 */
	private VesselContactPersonTableViewImpl vesselContactPersonTableViewImpl;
	
	public VesselContactPersonManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void init(VKontOsbPlovila kontOsbPlovilaFilterData) {
		// No data sources are passed, so the field creator gets a null map.
		initFormsAndFieldCreators(kontOsbPlovilaFilterData, null);
		initLayout();
	}

	private void initFormsAndFieldCreators(VKontOsbPlovila kontOsbPlovilaFilterData, Map<String, ListDataSource<?>> dsMap) {
		kontOsbPlovilaForm = getProxy().getWebUtilityManager().createFormForBean(VKontOsbPlovila.class, kontOsbPlovilaFilterData);
		kontOsbPlovilaFieldCreator = new FieldCreator<>(VKontOsbPlovila.class, kontOsbPlovilaForm, dsMap, getPresenterEventBus(),
				kontOsbPlovilaFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		Component activeField = kontOsbPlovilaFieldCreator.createComponentByPropertyID("active");
		getLayout().addComponent(activeField);
	}
	
	@Override
	public VesselContactPersonTablePresenter addVesselContactPersonTable(ProxyData proxyData, VKontOsbPlovila kontOsbPlovilaFilterData) {
		// A separate bus links the table view to its presenter, while the presenter also receives
		// this window's presenter bus.
		EventBus vesselContactPersonTableEventBus = new EventBus();
		vesselContactPersonTableViewImpl = new VesselContactPersonTableViewImpl(vesselContactPersonTableEventBus, getProxy());
		VesselContactPersonTablePresenter vesselContactPersonTablePresenter = new VesselContactPersonTablePresenter(getPresenterEventBus(), 
				vesselContactPersonTableEventBus, proxyData, vesselContactPersonTableViewImpl, kontOsbPlovilaFilterData);
		// Added after the active field, so the table appears below it.
		getLayout().addComponent(vesselContactPersonTableViewImpl.getLazyCustomTable());
		return vesselContactPersonTablePresenter;
	}
		
	@Override
	public void addButtons() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// The insert and edit buttons post the events the manager presenter subscribes to on the
		// presenter bus.
		insertVesselContactPersonButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new VesselContactPersonEvents.InsertVesselContactPersonEvent());
		editVesselContactPersonButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new VesselContactPersonEvents.EditVesselContactPersonEvent());
		buttonsLayout.addComponents(insertVesselContactPersonButton, editVesselContactPersonButton);
		// Throws NullPointerException if called before addVesselContactPersonTable, since the
		// table view is still unset.
		vesselContactPersonTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setInsertVesselContactPersonButtonEnabled(boolean enabled) {
		insertVesselContactPersonButton.setEnabled(enabled);
	}

	@Override
	public void setEditVesselContactPersonButtonEnabled(boolean enabled) {
		editVesselContactPersonButton.setEnabled(enabled);
	}

	@Override
	public void showVesselContactPersonOptionsView() {
		getProxy().getViewShower().showVesselContactPersonOptionsView(getPresenterEventBus());
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idKupca) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idKupca);
	}

	@Override
	public void showVesselContactPersonFormView(KontOsbPlovila kontOsbPlovila) {
		getProxy().getViewShower().showVesselContactPersonFormView(getPresenterEventBus(), kontOsbPlovila);
	}
	
}
