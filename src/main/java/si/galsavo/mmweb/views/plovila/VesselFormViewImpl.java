/*
 * Builds a form over one Plovila: init binds the bean, creates one component for each id in
 * FORM_PROPERTY_IDS and places them in a bordered two-column grid, with the common buttons below
 * it. The form presenter marks fields as required by id after init and shows warnings, questions
 * and notifications here.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form bound to a Plovila, with the cancel and confirm buttons below the fields.
 */
public class VesselFormViewImpl extends BaseViewWindowImpl implements VesselFormView {

	/**
	 * The vessel's fields, in their order on the form.
	 */
	static final String[] FORM_PROPERTY_IDS = new String[] { "ime", "registrskaN", "ntip", "idTipa", "model", "nzastava", "dolzina",
			"sirina", "grez", "visina", "teza", "letoIzdelave", "proizvajalec", "maticnaLuka", "act", "booking", "belezka" };

	/**
	 * Set by init; setFieldInputRequiredById looks fields up in it, so it needs init first and an
	 * id whose field init created.
	 */
	private BeanFieldGroup<Plovila> plovilaForm;

	public VesselFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 600);
	}

	@Override
	public void init(Plovila plovila, Map<String, ListDataSource<?>> dataSourceMap) {
		plovilaForm = getProxy().getWebUtilityManager().createFormForBean(Plovila.class, plovila);
		FieldCreator<Plovila> plovilaFieldCreator = new FieldCreator<>(Plovila.class, plovilaForm, dataSourceMap, getPresenterEventBus(),
				plovila, getProxy().getFieldCreatorProxyData());
		// The row count is the field count halved and rounded up: 17 ids give (17 + 1) / 2 = 9
		// rows, so 18 cells hold 17 fields.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, (FORM_PROPERTY_IDS.length + 1) / 2,
				getProxy().getStyleGenerator());
		for (String propertyId : FORM_PROPERTY_IDS) {
			// Each addComponent takes the next free cell, left to right and then down.
			contentGrid.addComponent(plovilaFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(plovilaForm.getField(fieldId));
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
		// senderId carries the key of the check's question; the form presenter records the answer
		// under the sender id of the dialog's event.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}
}
