/*
 * Builds a search window for cards, with a bordered box of filter fields, search buttons below it,
 * and card tables added on demand. A bean form is built around the VNcard filter object passed to
 * init, and a field creator built over that form makes each filter component by property id. The
 * later setters, clearAllFormFields and setTextFieldValueById look up fields on that form by the
 * same ids, so init must run before any of them. The card-reader button is given the presenter bus
 * and a ReadCardFromReaderEvent. Each added table gets its own event bus.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.NcardReaderEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class CardSearchViewImpl extends BaseViewWindowImpl implements CardSearchView {

	/**
	 * Created in initFormsAndFieldCreators and null until then, so every method that reads a field
	 * by property id depends on init having run.
	 */
	private BeanFieldGroup<VNcard> cardFilterForm;
	private FieldCreator<VNcard> cardFilterFieldCreator;
	private CardTableViewImpl cardTableViewImpl;
	/**
	 * Kept as a field because it is not part of the form, so setCardReaderButtonVisible cannot
	 * reach it through getField.
	 */
	private InfoButton cardReaderButton;

	public CardSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	public CardSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy, int widthPoints) {
		super(presenterEventBus, proxy, true, widthPoints);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VNcard cardFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The order matters: initLayout creates its components through cardFilterFieldCreator,
		// which is null until the first call has run.
		initFormsAndFieldCreators(cardFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VNcard cardFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is built for the given filter instance, and the field creator below receives
		// the same form and the same instance.
		cardFilterForm = getProxy().getWebUtilityManager().createFormForBean(VNcard.class, cardFilterData);
		cardFilterFieldCreator = new FieldCreator<>(VNcard.class, cardFilterForm, dataSourceMap,
				getPresenterEventBus(), cardFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		// These property ids are the ones the setters and clearAllFormFields later pass to
		// cardFilterForm.getField.
		Component nnlocationIdField = cardFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component ncardTypeField = cardFilterFieldCreator.createComponentByPropertyID("ncardType");
		Component serialnumberField = cardFilterFieldCreator.createComponentByPropertyID("serialnumber");
		// Only the serial number and status fields get a fixed width of 100 points; the other
		// filters keep their default width.
		serialnumberField.setWidth(100f, Sizeable.Unit.POINTS);
		Component statusField = cardFilterFieldCreator.createComponentByPropertyID("status");
		statusField.setWidth(100f, Sizeable.Unit.POINTS);

		Component kupciPriimekField = cardFilterFieldCreator.createComponentByPropertyID("kupciPriimek");
		Component kupciImeField = cardFilterFieldCreator.createComponentByPropertyID("kupciIme");

		// The caption is the translation for the key "CARD_READER_NS". A new event instance is
		// created for each view.
		cardReaderButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation(
				"CARD_READER_NS"), new NcardReaderEvents.ReadCardFromReaderEvent());

		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		// The argument order gives the left-to-right order in the row: location, card type, serial
		// number, reader button, status.
		filtersLayout.addComponents(nnlocationIdField, ncardTypeField, serialnumberField, cardReaderButton, statusField);
		// Aligns the reader button and the status field with the bottom edge of the other fields
		// in the row.
		filtersLayout.setComponentAlignment(cardReaderButton, Alignment.BOTTOM_LEFT);
		filtersLayout.setComponentAlignment(statusField, Alignment.BOTTOM_LEFT);
		content.addComponent(filtersLayout);

		// The customer surname and first name filters go on a second row, so their visibility
		// setters affect only this row.
		HorizontalLayout filters1Layout = new HorizontalLayout();
		filters1Layout.setSpacing(true);
		filters1Layout.addComponents(kupciPriimekField, kupciImeField);
		content.addComponent(filters1Layout);

		// The search buttons go into the outer layout, outside the bordered filter box.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// This is added after the bordered box, so it shows below it. Tables added later by
		// addCardTable go below these buttons.
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public CardTablePresenter addCardTable(ProxyData proxyData, VNcard cardFilterData) {
		// A separate bus keeps the table view's events apart from this window's presenter bus; the
		// table presenter is given both buses.
		EventBus localEventBus = new EventBus();
		cardTableViewImpl = new CardTableViewImpl(localEventBus, getProxy());
		// The table presenter gets this window's bus, the table's local bus, and the filter bean
		// passed in by the caller.
		CardTablePresenter cardTablePresenter = new CardTablePresenter(getPresenterEventBus(), localEventBus, proxyData, cardTableViewImpl, cardFilterData);
		// Each call adds another table to the layout and replaces the reference returned by
		// getCardTableView.
		getLayout().addComponent(cardTableViewImpl.getLazyCustomTable());
		return cardTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Clears every filter except location and status, which keep their current values.
		cardFilterForm.getField("ncardType").setValue(null);
		cardFilterForm.getField("serialnumber").setValue(null);
		cardFilterForm.getField("kupciPriimek").setValue(null);
		cardFilterForm.getField("kupciIme").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {

	}

	/**
	 * Returns null until addCardTable has been called; after several calls it returns the most
	 * recent table view.
	 */
	public CardTableViewImpl getCardTableView() {
		return cardTableViewImpl;
	}

	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		// Needs init to have run first, since the form exists only after that.
		cardFilterForm.getField("nnlocationId").setEnabled(enabled);
	}

	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		// Hides only the field component. The second filter row stays where it is.
		cardFilterForm.getField("nnlocationId").setVisible(visible);
	}

	@Override
	public void setKupciPriimekFieldVisible(boolean visible) {
		cardFilterForm.getField("kupciPriimek").setVisible(visible);
	}

	@Override
	public void setKupciImeFieldVisible(boolean visible) {
		cardFilterForm.getField("kupciIme").setVisible(visible);
	}

	@Override
	public void setCardReaderButtonVisible(boolean visible) {
		// Throws a NullPointerException if called before init, because the button is created in
		// initLayout.
		cardReaderButton.setVisible(visible);
	}

	/**
	 * The cast requires the field with this id to be a TextField; any other field type throws a
	 * ClassCastException.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField) cardFilterForm.getField(id)).setValue(value);
	}

	@Override
	public void showError(String error) {
		// The error is shown through the window manager, which receives the presenter bus together
		// with the message.
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showFobSelectView(Nuser nuser) {
		// Opens the fob reader form for the given user, with the presenter bus passed along to
		// that view.
		getProxy().getViewShower().showFobReaderFormView(getPresenterEventBus(), nuser);
	}
}
