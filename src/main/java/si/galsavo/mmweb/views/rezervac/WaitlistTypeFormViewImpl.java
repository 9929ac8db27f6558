/*
 * Builds a window form for editing one WaitlistType. init binds the given bean into a
 * BeanFieldGroup and creates a field creator over that group and the supplied data sources. It
 * then lays ten property components out in a two-column grid above a common buttons layout.
 * Warnings, errors and notifications go to the proxy's window manager.
 * setDescriptionFieldInputRequired needs init to have run first, because the form it uses is
 * assigned there.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.WaitlistType;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class WaitlistTypeFormViewImpl extends BaseViewWindowImpl implements WaitlistTypeFormView {

	/**
	 * Null until init runs; then bound to the bean passed to init.
	 */
	private BeanFieldGroup<WaitlistType> waitlistTypeForm;
	private FieldCreator<WaitlistType> waitlistTypeFieldCreator;
	
	public WaitlistTypeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(WaitlistType waitlistType, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(waitlistType, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(WaitlistType waitlistType, Map<String, ListDataSource<?>> dataSourceMap) {
		waitlistTypeForm = getProxy().getWebUtilityManager().createFormForBean(WaitlistType.class, waitlistType);
		// The field creator takes the form just created, so the components it makes are bound to
		// the same bean.
		waitlistTypeFieldCreator = new FieldCreator<>(WaitlistType.class, waitlistTypeForm, dataSourceMap,
				getPresenterEventBus(), waitlistType, getProxy().getFieldCreatorProxyData());

	}

	private void initLayout() {
		// The 2 and 5 match the placement below, which fills columns 0–1 and rows 0–4: ten
		// components, two per row.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 5, getProxy().getStyleGenerator());
		
    	Component cmpDescription = waitlistTypeFieldCreator.createComponentByPropertyID("description");
    	Component cmpInternalDescription = waitlistTypeFieldCreator.createComponentByPropertyID("internalDescription");
    	Component cmpColor = waitlistTypeFieldCreator.createComponentByPropertyID("color");
    	Component cmpTextColor = waitlistTypeFieldCreator.createComponentByPropertyID("textColor");
    	Component cmpCranePlannerType = waitlistTypeFieldCreator.createComponentByPropertyID("cranePlannerType");

    	Component cmpShowInReservation = waitlistTypeFieldCreator.createComponentByPropertyID("reservation");
    	Component cmpShowInOffer = waitlistTypeFieldCreator.createComponentByPropertyID("offer");
    	Component cmpShowInContract = waitlistTypeFieldCreator.createComponentByPropertyID("contract");
    	Component cmpShowInPortal = waitlistTypeFieldCreator.createComponentByPropertyID("portal");
    	Component cmpActive = waitlistTypeFieldCreator.createComponentByPropertyID("active");

    	// The first call of each pair uses column 0; the second uses column 1 and then advances
    	// row with row++, so rows run 0 to 4. The last pair has no increment, so both stay on row
    	// 4.
    	int row = 0;
    	contentGrid.addComponent(cmpDescription, 0, row);
    	contentGrid.addComponent(cmpInternalDescription, 1, row++);
    	contentGrid.addComponent(cmpColor, 0, row);
    	contentGrid.addComponent(cmpTextColor, 1, row++);
    	contentGrid.addComponent(cmpCranePlannerType, 0, row);
    	contentGrid.addComponent(cmpShowInReservation, 1, row++);
    	contentGrid.addComponent(cmpShowInOffer, 0, row);
    	contentGrid.addComponent(cmpShowInContract, 1, row++);
    	contentGrid.addComponent(cmpShowInPortal, 0, row);
    	contentGrid.addComponent(cmpActive, 1, row);

    	// Only these four components are set to bottom-left; the rest keep the grid's default
    	// alignment.
    	contentGrid.setComponentAlignment(cmpShowInReservation, Alignment.BOTTOM_LEFT);
    	contentGrid.setComponentAlignment(cmpShowInOffer, Alignment.BOTTOM_LEFT);
    	contentGrid.setComponentAlignment(cmpShowInContract, Alignment.BOTTOM_LEFT);
    	contentGrid.setComponentAlignment(cmpActive, Alignment.BOTTOM_LEFT);
    	
    	// The grid is added before the buttons layout, so the buttons come after the fields; the
    	// buttons layout gets the presenter event bus.
    	getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		// Unlike warnings and errors, notifications are shown without the presenter event bus.
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setDescriptionFieldInputRequired() {
		// Looks up the bound field by property id "description"; before init, waitlistTypeForm is
		// null and this throws NullPointerException.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(waitlistTypeForm.getField("description"));
	}

}
