/*
 * The reservation form window. init binds a form to the reservation and puts four fields in a
 * bordered two by two grid, dates on the top row and table and status below. Under the grid go the
 * cancel, delete and confirm buttons, built on the presenter bus. form and commonButtonsLayout are
 * set only in init, so the field and button setters fail until it has run.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbReservation;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form: the fields in two columns and the cancel, delete and confirm buttons below them.
 */
public class FbReservationFormViewImpl extends BaseViewWindowImpl implements FbReservationFormView {

	/**
	 * Null until init; setFieldInputRequiredById reads fields from it.
	 */
	private BeanFieldGroup<FbReservation> form;
	/**
	 * Null until init; setDeleteButtonVisible reads the delete button from it.
	 */
	private CommonButtonsLayout commonButtonsLayout;

	public FbReservationFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(FbReservation fbReservation, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(FbReservation.class, fbReservation);
		FieldCreator<FbReservation> fieldCreator = new FieldCreator<>(FbReservation.class, form, dataSourceMap, getPresenterEventBus(), fbReservation,
				getProxy().getFieldCreatorProxyData());
		// The grid is two columns by two rows, and addComponent takes column then row, so DATE_TO
		// at (1, 0) is top right.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 2, getProxy().getStyleGenerator());
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(FbReservation.DATE_FROM), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(FbReservation.DATE_TO), 1, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(FbReservation.ID_FB_TABLE), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(FbReservation.ID_STATUS), 1, 1);
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		// Enabled here; whether delete is shown is decided later by setDeleteButtonVisible.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(true);
		// Grid and buttons are added together, so the buttons sit right below the fields.
		getLayout().addComponents(contentGrid, commonButtonsLayout);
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
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// The id must be bound in the form; otherwise getField gives null.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(id));
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		// The presenter calls this after init, when the button layout exists.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}
}
