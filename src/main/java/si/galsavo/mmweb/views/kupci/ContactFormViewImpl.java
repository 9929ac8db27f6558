/*
 * Builds the contact window from the ContactData values. It shows three full-width text fields and
 * a full-width message area, marks the e-mail and message as required, and adds the common cancel
 * and confirm buttons. The fields are kept so commitValues can copy all four values back into the
 * ContactData it is given; that needs init to have run first.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with the contact fields and the cancel and confirm buttons.
 */
public class ContactFormViewImpl extends BaseViewWindowImpl implements ContactFormView {

	private TextField nameField;
	private TextField emailField;
	private TextField subjectField;
	private TextArea textField;

	public ContactFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public void init(ContactData contactData) {
		nameField = createTextField("NAME_NS", contactData.getName());
		emailField = createTextField("EMAIL_NS", contactData.getEmail());
		subjectField = createTextField("SUBJECT_NS", contactData.getSubject());
		textField = new TextArea(getProxy().getTranslation("MESSAGE_NS"));
		// With an empty null representation, a null message shows as an empty area rather than the
		// text "null".
		textField.setNullRepresentation("");
		textField.setValue(contactData.getText());
		textField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Only the marking is done here; the presenter itself checks these two values on confirm.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(emailField);
		getProxy().getWebUtilityManager().markInputRequiredForComponent(textField);
		getLayout().addComponents(nameField, emailField, subjectField, textField,
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	/**
	 * Builds one full-width single-line field with a translated caption, where a null value shows
	 * as empty.
	 */
	private TextField createTextField(String captionKey, String value) {
		TextField field = new TextField(getProxy().getTranslation(captionKey));
		field.setNullRepresentation("");
		field.setValue(value);
		field.setWidth(100, Sizeable.Unit.PERCENTAGE);
		return field;
	}

	@Override
	public void commitValues(ContactData contactData) {
		// Overwrites all four values, including the prefilled name and e-mail, with what the
		// fields hold now.
		contactData.setName(nameField.getValue());
		contactData.setEmail(emailField.getValue());
		contactData.setSubject(subjectField.getValue());
		contactData.setText(textField.getValue());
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
