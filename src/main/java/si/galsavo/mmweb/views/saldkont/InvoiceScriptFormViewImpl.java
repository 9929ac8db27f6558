/*
 * Builds the invoice script form window. init binds the script bean to a field group, creates the
 * code, active and script fields through FieldCreator, lays them on a two by two grid and adds the
 * common buttons below. The required and enabled setters look fields up in that same field group,
 * so they need init to have run; closeView closes the window.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.RacunSkripte;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form of one invoice script: its type code, the script and the active flag.
 */
public class InvoiceScriptFormViewImpl extends BaseViewWindowImpl implements InvoiceScriptFormView {

	/**
	 * Set by init; until then it is null, and the field setters that read it cannot work.
	 */
	private BeanFieldGroup<RacunSkripte> racunSkripteForm;

	public InvoiceScriptFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(RacunSkripte racunSkripte, Map<String, ListDataSource<?>> dataSourceMap) {
		racunSkripteForm = getProxy().getWebUtilityManager().createFormForBean(RacunSkripte.class, racunSkripte);
		FieldCreator<RacunSkripte> fieldCreator = new FieldCreator<>(RacunSkripte.class, racunSkripteForm, dataSourceMap, getPresenterEventBus(),
				racunSkripte, getProxy().getFieldCreatorProxyData());
		// Two columns by two rows: code and active flag on top, the script across both columns
		// below.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 2, getProxy().getStyleGenerator());
		Component sifraField = fieldCreator.createComponentByPropertyID(RacunSkripte.SIFRA);
		Component actField = fieldCreator.createComponentByPropertyID(RacunSkripte.ACT);
		Component skriptaField = fieldCreator.createComponentByPropertyID(RacunSkripte.SKRIPTA);
		// Full width lets the script field fill the two grid columns it spans.
		skriptaField.setWidth("100%");
		contentGrid.addComponent(sifraField, 0, 0);
		contentGrid.addComponent(actField, 1, 0);
		// Columns 0 to 1 of row 1, so the script spans the whole grid width.
		contentGrid.addComponent(skriptaField, 0, 1, 1, 1);
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequredById(String id) {
		// The field is looked up by property id, so the id must be one of the fields init created.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(racunSkripteForm.getField(id));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		racunSkripteForm.getField(id).setEnabled(enabled);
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
}
