/*
 * Contract between the event form presenter and its window. The presenter passes the beans and
 * data sources to init, then marks fields, fills the two tables, rebinds the row beans and opens
 * the owner search, warnings, notifications and questions.
 */
package si.galsavo.mmweb.views.event;

import com.vaadin.ui.Window;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nncertificate;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.entities.ScEventCertificate;
import si.galsavo.mm.entities.ScEventParticipant;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * One event of the training centre; a stored event also lists its participants and certificates.
 * init must run before the other calls.
 */
public interface STCEventFormView extends BaseView {

	void init(ScEvent scEvent, ScEventCertificate eventCertificate, Nncertificate certificate, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String propertyId);

	void setParticipantsAndCertificatesVisible(boolean visible);

	void updateParticipantsTable(List<ScEventParticipant> participants);

	void updateEventCertificatesTable(List<ScEventCertificate> eventCertificates);

	void setEventCertificate(ScEventCertificate eventCertificate);

	void setCertificate(Nncertificate certificate);

	void updateCertificateFieldData(List<Nncertificate> certificates);

	/**
	 * Returns the opened window so the caller can close it after a pick.
	 */
	Window showOwnerSearchView(Kupci kupciFilterData);

	void showWarning(String warning);

	void showNotification(String notification);

	/**
	 * The presenter passes the question's key here and later reads it back as the dialog's sender
	 * id to file the answer.
	 */
	void showQuestion(String senderId, String question);

	void closeView();
}
