/*
 * Builds a two-column bordered grid of the Rezervac fields in FORM_PROPERTY_IDS order, with the
 * common button bar below it. Each field is created by FieldCreator on the bean field group,
 * taking its choices from the presenter's data source map. The naziv field is wrapped with a
 * search link that posts the event for opening the picker on the presenter bus. rezervacForm is
 * set in init, so the methods that look fields up by id depend on init having run. Messages and
 * the picker window go through the proxy's window manager and view shower.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Window;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form bound to a Rezervac, with the cancel and confirm buttons below the fields. The berth is
 * chosen from a list, the owner and vessel by the link beside the owner.
 */
public class ReservationFormViewImpl extends BaseViewWindowImpl implements ReservationFormView {

	/**
	 * The reservation's fields, in their order on the form.
	 */
	static final String[] FORM_PROPERTY_IDS = new String[] { "datumRezervacije", "datumDo", "vrsta", "tipRezervac", "statusRezervac",
			"virRezervac", "idPrivez", "naziv", "ime", "priimek", "plovilo", "dolzina", "sirina", "grez", "email", "telefon", "mobilePhone",
			"ndrzava", "komentar" };

	private BeanFieldGroup<Rezervac> rezervacForm;
	/**
	 * Set when the picker is opened. It stays null until then and still refers to the window after
	 * the window is closed.
	 */
	private Window vesselOwnerManagerWindow;

	public ReservationFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 600);
	}

	@Override
	public void init(Rezervac rezervac, Map<String, ListDataSource<?>> dataSourceMap) {
		rezervacForm = getProxy().getWebUtilityManager().createFormForBean(Rezervac.class, rezervac);
		FieldCreator<Rezervac> rezervacFieldCreator = new FieldCreator<>(Rezervac.class, rezervacForm, dataSourceMap, getPresenterEventBus(),
				rezervac, getProxy().getFieldCreatorProxyData());
		// The row count is rounded up: 19 fields give (19 + 1) / 2 = 10 rows of two columns.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, (FORM_PROPERTY_IDS.length + 1) / 2,
				getProxy().getStyleGenerator());
		for (String propertyId : FORM_PROPERTY_IDS) {
			Component component = rezervacFieldCreator.createComponentByPropertyID(propertyId);
			// The grid fills its cells left to right, row by row. naziv takes one cell together
			// with its search link.
			contentGrid.addComponent("naziv".equals(propertyId) ? createOwnerLayout(component) : component);
		}
		// The button bar gets the presenter bus, on which the presenter handles the cancel and
		// confirm events.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	private HorizontalLayout createOwnerLayout(Component ownerField) {
		// Clicking the link posts ShowVesselOwnerManagerViewEvent on the presenter bus.
		SearchButton vesselOwnerSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(),
				new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent());
		HorizontalLayout ownerLayout = new HorizontalLayout(ownerField, vesselOwnerSearchButton);
		// Aligns the link with the bottom edge of the field.
		ownerLayout.setComponentAlignment(vesselOwnerSearchButton, Alignment.BOTTOM_LEFT);
		return ownerLayout;
	}

	@Override
	public void setRezervacFormDataSource(Rezervac rezervac) {
		// Rebinds the fields to the bean so that they show values set on it outside the form.
		rezervacForm.setItemDataSource(rezervac);
	}

	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, boolean returnEventOnSelection) {
		// The returned window is kept so that closeVesselOwnerManagerView can close it. The picker
		// gets this form's presenter bus, so its selection event reaches ReservationFormPresenter.
		vesselOwnerManagerWindow = getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData, callerClass,
				returnEventOnSelection, false);
	}

	@Override
	public void closeVesselOwnerManagerView() {
		// Does nothing if the picker was never opened.
		if (vesselOwnerManagerWindow != null) {
			vesselOwnerManagerWindow.close();
		}
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(rezervacForm.getField(fieldId));
	}

	@Override
	public void markFieldAsChanged(String fieldId) {
		// Gives a differing field a light orange background.
		getProxy().getStyleGenerator().addStyle(rezervacForm.getField(fieldId), CommonStyleType.BACKGROUND_COLOR_LIGHT_ORANGE);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}
}
