/*
 * Builds the event form window in init. The twelve event fields fill a bordered grid created with
 * sizes 2 and 6. One vertical block follows, holding the participants table with its add button,
 * the event-certificates table, the add-certificate row and the new-certificate row, and the
 * confirm and cancel buttons come last. Three BeanFieldGroups bind the event, event-certificate
 * and certificate beans, all using the presenter's data source map and event bus. The add buttons
 * carry STCEvents events for the presenter. Later calls rebind a row's bean, refill a table or the
 * certificate combo box, or hide the whole lower block.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nncertificate;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.entities.ScEventCertificate;
import si.galsavo.mm.entities.ScEventParticipant;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.STCEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the event's fields; below them the participants with the button that enrols an
 * owner, the event's certificates with a row that adds one, and a row that adds a new certificate
 * to the certificates' code list; then the confirm and cancel buttons.
 */
public class STCEventFormViewImpl extends BaseViewWindowImpl implements STCEventFormView {

	/**
	 * Grid order of the event fields; the twelve ids fill the grid's two-by-six cells, so adding
	 * one means enlarging the grid.
	 */
	private static final String[] EVENT_PROPERTY_IDS = { ScEvent.EVSUBTYPE, ScEvent.NAME, ScEvent.SC_APP_FORM, ScEvent.DATE_START,
			ScEvent.DATE_END, ScEvent.EVENT_STATUS, ScEvent.PRICE, ScEvent.PRICE_MEMBER, ScEvent.SERVICE, ScEvent.MIN_PARTICIPANTS,
			ScEvent.MAX_PARTICIPANTS, ScEvent.DESCRIPTION };
	/**
	 * Fields of the new-certificate row, placed in this order before its button.
	 */
	private static final String[] CERTIFICATE_PROPERTY_IDS = { Nncertificate.SIFRA, Nncertificate.OPIS, Nncertificate.INTERNI_OPIS };

	private BeanFieldGroup<ScEvent> eventForm;
	private BeanFieldGroup<ScEventCertificate> eventCertificateForm;
	private BeanFieldGroup<Nncertificate> certificateForm;
	private CustomTable<ScEventParticipant> participantsTable;
	private CustomTable<ScEventCertificate> eventCertificatesTable;
	/**
	 * Kept so the presenter can hide the lower block for a new event.
	 */
	private VerticalLayout participantsAndCertificatesLayout;

	public STCEventFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(ScEvent scEvent, ScEventCertificate eventCertificate, Nncertificate certificate,
			Map<String, ListDataSource<?>> dataSourceMap) {
		eventForm = getProxy().getWebUtilityManager().createFormForBean(ScEvent.class, scEvent);
		FieldCreator<ScEvent> eventFieldCreator = new FieldCreator<>(ScEvent.class, eventForm, dataSourceMap, getPresenterEventBus(), scEvent,
				getProxy().getFieldCreatorProxyData());
		GridLayout eventGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 6, getProxy().getStyleGenerator());
		for (String propertyId : EVENT_PROPERTY_IDS) {
			eventGrid.addComponent(eventFieldCreator.createComponentByPropertyID(propertyId));
		}

		participantsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), ScEventParticipant.class, ScEventParticipant.ID);
		participantsTable.setPageLength(5);
		participantsTable.setCaption(getProxy().getTranslation("STC_PARTICIPANTS_NSP"));
		// Carries AddParticipantEvent, which the presenter answers by opening the owner search.
		InsertButton addParticipantButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_V"),
				new STCEvents.AddParticipantEvent());

		eventCertificatesTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), ScEventCertificate.class,
				ScEventCertificate.ID);
		eventCertificatesTable.setPageLength(4);
		eventCertificatesTable.setCaption(getProxy().getTranslation("STC_CERTIFICATE"));
		// Bound to the presenter's current eventCertificate; setEventCertificate rebinds it after
		// each save.
		eventCertificateForm = getProxy().getWebUtilityManager().createFormForBean(ScEventCertificate.class, eventCertificate);
		FieldCreator<ScEventCertificate> eventCertificateFieldCreator = new FieldCreator<>(ScEventCertificate.class, eventCertificateForm,
				dataSourceMap, getPresenterEventBus(), eventCertificate, getProxy().getFieldCreatorProxyData());
		// createRow gives the order certificate type, certificate, then the add button.
		HorizontalLayout eventCertificateRow = createRow(new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_V"),
				new STCEvents.AddEventCertificateEvent()),
				eventCertificateFieldCreator.createComponentByPropertyID(ScEventCertificate.CERTIFICATE_TYPE),
				eventCertificateFieldCreator.createComponentByPropertyID(ScEventCertificate.CERTIFICATE));

		certificateForm = getProxy().getWebUtilityManager().createFormForBean(Nncertificate.class, certificate);
		FieldCreator<Nncertificate> certificateFieldCreator = new FieldCreator<>(Nncertificate.class, certificateForm, dataSourceMap,
				getPresenterEventBus(), certificate, getProxy().getFieldCreatorProxyData());
		// The row starts with only its button; the loop below inserts each field in front of it.
		HorizontalLayout certificateRow = createRow(new InsertButton(getPresenterEventBus(), getProxy().getTranslation("INSERT_V"),
				new STCEvents.AddCertificateEvent()));
		for (String propertyId : CERTIFICATE_PROPERTY_IDS) {
			// Index componentCount - 1 is always the button's slot, so fields keep their array
			// order. Example: [button] becomes [SIFRA, button] at index 0, then [SIFRA, OPIS,
			// button] at index 1, then [SIFRA, OPIS, INTERNI_OPIS, button] at index 2.
			certificateRow.addComponent(certificateFieldCreator.createComponentByPropertyID(propertyId), certificateRow.getComponentCount() - 1);
		}

		// One block, so setParticipantsAndCertificatesVisible hides or shows all five parts
		// together.
		participantsAndCertificatesLayout = new VerticalLayout(participantsTable, addParticipantButton, eventCertificatesTable,
				eventCertificateRow, certificateRow);
		participantsAndCertificatesLayout.setSpacing(true);
		getLayout().addComponents(eventGrid, participantsAndCertificatesLayout,
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	/**
	 * The button stands after the fields.
	 */
	private HorizontalLayout createRow(InsertButton button, com.vaadin.ui.Component... fields) {
		// The fields come first from the constructor; the button is appended after them.
		HorizontalLayout row = new HorizontalLayout(fields);
		row.addComponent(button);
		row.setSpacing(true);
		row.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		row.setComponentAlignment(button, Alignment.BOTTOM_LEFT);
		return row;
	}

	@Override
	public void setFieldInputRequiredById(String propertyId) {
		// eventForm is set in init, so init must run before this.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(eventForm.getField(propertyId));
	}

	@Override
	public void setParticipantsAndCertificatesVisible(boolean visible) {
		participantsAndCertificatesLayout.setVisible(visible);
	}

	@Override
	public void updateParticipantsTable(List<ScEventParticipant> participants) {
		participantsTable.getTcHelper().updateData(participants);
	}

	@Override
	public void updateEventCertificatesTable(List<ScEventCertificate> eventCertificates) {
		eventCertificatesTable.getTcHelper().updateData(eventCertificates);
	}

	@Override
	public void setEventCertificate(ScEventCertificate eventCertificate) {
		// Rebinding makes the row show the new bean's values, which are empty after a save.
		eventCertificateForm.setItemDataSource(eventCertificate);
	}

	@Override
	public void setCertificate(Nncertificate certificate) {
		certificateForm.setItemDataSource(certificate);
	}

	/**
	 * Refills the certificate combo box of the add-certificate row; that field must be a
	 * BasicComboBox for the cast to hold.
	 */
	@Override
	public void updateCertificateFieldData(List<Nncertificate> certificates) {
		((BasicComboBox) eventCertificateForm.getField(ScEventCertificate.CERTIFICATE)).setContainerFromDataSourceList(certificates,
				Nncertificate.class);
	}

	@Override
	public Window showOwnerSearchView(Kupci kupciFilterData) {
		// The owner search is given this window's presenter bus, on which the presenter handles
		// the resulting selection.
		return getProxy().getViewShower().showOwnerSearchView(getPresenterEventBus(), kupciFilterData);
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
		// The sender id goes to the dialog together with the presenter bus the answer comes back
		// on.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}
}
