/*
 * Builds the mass input grid: one header row plus one row per MStoritve bean, eight columns each.
 * Date, quantity, price and comment come from a FieldCreator over a form bound to the row's bean,
 * so their edits land in the bean the presenter saves. Owner and service code are plain text
 * fields that post text change events carrying the row index. The presenter answers through the
 * setter methods, which look up the per-row lists filled in init, so those setters work only after
 * init and only for indexes below the row count.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * A grid with one row per service bean. Typing an owner or a service code posts a text change
 * event with the row index; the resolved names are shown beside the text.
 */
public class MassServiceInputViewImpl extends BaseViewWindowImpl implements MassServiceInputView {

	private List<TextField> ownerTextFields = new ArrayList<>();
	private List<Label> ownerNameLabels = new ArrayList<>();
	private List<Label> serviceNameLabels = new ArrayList<>();

	public MassServiceInputViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(List<MStoritve> services, Map<String, ListDataSource<?>> dataSourceMap) {
		// Eight columns plus one extra row for the headers, so ten beans give a grid of 11 rows.
		GridLayout grid = new GridLayout(8, services.size() + 1);
		grid.setSpacing(true);
		// The two unlabeled header cells sit above the owner name and service name columns,
		// keeping the headers aligned with the eight cells of each row.
		grid.addComponents(new Label(getProxy().getTranslation("DATE_NS")), new Label(getProxy().getTranslation("OWNER_NS")), new Label(),
				new Label(getProxy().getTranslation("SERVICE_NS")), new Label(), new Label(getProxy().getTranslation("QUANTITY_NS")),
				new Label(getProxy().getTranslation("PRICE_NS")), new Label(getProxy().getTranslation("COMMENT_NS")));
		for (int i = 0; i < services.size(); i++) {
			// A copy of the loop index that the listeners below can capture, so each listener
			// posts its own row's index.
			final int index = i;
			MStoritve service = services.get(i);
			BeanFieldGroup<MStoritve> form = getProxy().getWebUtilityManager().createFormForBean(MStoritve.class, service);
			FieldCreator<MStoritve> fieldCreator = new FieldCreator<>(MStoritve.class, form, dataSourceMap, getPresenterEventBus(), service,
					getProxy().getFieldCreatorProxyData());
			TextField ownerTextField = new TextField();
			// Fires on every value change, including a value set by setOwnerTextValue, so text set
			// by the presenter is resolved just like typed text.
			ownerTextField.addValueChangeListener(e -> getPresenterEventBus().post(
					new ServiceEvents.OwnerTextChangeEvent(index, ownerTextField.getValue())));
			TextField serviceTextField = new TextField();
			serviceTextField.addValueChangeListener(e -> getPresenterEventBus().post(
					new ServiceEvents.ServiceTextChangeEvent(index, serviceTextField.getValue())));
			Label ownerNameLabel = new Label();
			Label serviceNameLabel = new Label();
			// The three lists are filled in row order, so a list position equals the row index
			// used in the events.
			ownerTextFields.add(ownerTextField);
			ownerNameLabels.add(ownerNameLabel);
			serviceNameLabels.add(serviceNameLabel);
			grid.addComponents(fieldCreator.createComponentByPropertyID("datum"), ownerTextField, ownerNameLabel, serviceTextField,
					serviceNameLabel, fieldCreator.createComponentByPropertyID("kolicina"), fieldCreator.createComponentByPropertyID("price"),
					fieldCreator.createComponentByPropertyID("komentar"));
		}
		// The cancel and confirm buttons are created with the presenter bus, and the presenter
		// handles their click events.
		getLayout().addComponents(grid,
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.CONFIRM));
	}

	@Override
	public void setOwnerTextValue(int index, String text) {
		// Setting the value triggers the listener added in init, and with it a new owner text
		// event.
		ownerTextFields.get(index).setValue(text);
	}

	@Override
	public void setOwnerNameValue(int index, String name) {
		ownerNameLabels.get(index).setValue(name);
	}

	@Override
	public void setServiceNameValue(int index, String name) {
		serviceNameLabels.get(index).setValue(name);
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
		// Unlike warnings and errors, the notification is shown without the presenter bus.
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
}
