/*
 * Builds a window with an edit form for a WaitlistType bean. init binds the given bean to a field
 * group and creates a field for each shown property through a FieldCreator. It then lays those
 * fields out in a bordered two-column grid with the common button bar underneath. The presenter
 * talks to the view through the event bus given to the constructor and calls back into it for the
 * caption, messages, closing and marking description as required. init has to run before
 * setDescriptionFieldInputRequired, because the field group exists only after
 * initFormsAndFieldCreators.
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
	 * Bound to the bean passed to init and null until then, so any method that reads fields from
	 * it depends on init having run first.
	 */
	private BeanFieldGroup<WaitlistType> waitlistTypeForm;
	private FieldCreator<WaitlistType> waitlistTypeFieldCreator;

	public WaitlistTypeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(WaitlistType waitlistType, Map<String, ListDataSource<?>> lazyListMap) {
		initFormsAndFieldCreators(waitlistType, lazyListMap);
		initLayout();
	}

	
	/**
	 * The field group has to exist before the FieldCreator, because the creator is handed the
	 * group and builds its fields against it. lazyListMap supplies data sources, keyed by name,
	 * for list-backed properties.
	 */
	private void initFormsAndFieldCreators(WaitlistType waitlistType, Map<String, ListDataSource<?>> lazyListMap) {
		waitlistTypeForm = getProxy().getWebUtilityManager().createFormForBean(WaitlistType.class, waitlistType);
		waitlistTypeFieldCreator = new FieldCreator<>(WaitlistType.class, waitlistTypeForm, lazyListMap, getPresenterEventBus(), waitlistType, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// The grid is 2 columns by 4 rows, which fits the eight fields placed below in pairs, one
		// left and one right field per row.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 4, getProxy().getStyleGenerator());
		
		Component fieldDescription = waitlistTypeFieldCreator.createComponentByPropertyID("description");
		Component fieldInternalDescription = waitlistTypeFieldCreator.createComponentByPropertyID("internalDescription");
		Component fieldColor = waitlistTypeFieldCreator.createComponentByPropertyID("color");
		Component fieldTextColor = waitlistTypeFieldCreator.createComponentByPropertyID("textColor");
		Component fieldCranePlannerType = waitlistTypeFieldCreator.createComponentByPropertyID("cranePlannerType");
		Component fieldContract = waitlistTypeFieldCreator.createComponentByPropertyID("contract");
		Component fieldPortal = waitlistTypeFieldCreator.createComponentByPropertyID("portal");
		Component fieldActive = waitlistTypeFieldCreator.createComponentByPropertyID("active");
		
		// rowNum advances after each pair, so the pairs land in rows 0, 1, 2 and 3. Adding a fifth
		// pair would also need the grid's row count raised above 4.
		int rowNum = 0;
		contentGrid.addComponent(fieldDescription, 0, rowNum);
		contentGrid.addComponent(fieldInternalDescription, 1, rowNum);
		rowNum++;
		contentGrid.addComponent(fieldColor, 0, rowNum);
		contentGrid.addComponent(fieldTextColor, 1, rowNum);
		rowNum++;
		contentGrid.addComponent(fieldCranePlannerType, 0, rowNum);
		contentGrid.addComponent(fieldContract, 1, rowNum);
		rowNum++;
		contentGrid.addComponent(fieldPortal, 0, rowNum);
		contentGrid.addComponent(fieldActive, 1, rowNum);
		
		// Only the contract and active cells are pinned to bottom-left; the other six fields keep
		// the grid's default placement.
		contentGrid.setComponentAlignment(fieldContract, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(fieldActive, Alignment.BOTTOM_LEFT);
		
		// The button layout is added after the grid so it renders below it, and it uses the same
		// presenter event bus as the form.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}
	
	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String errorMessage) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMessage);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setDescriptionFieldInputRequired() {
		// Looks the bound description field up in the field group by its property id; before init,
		// waitlistTypeForm is null and this call throws NullPointerException.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(waitlistTypeForm.getField("description"));
	}

}
