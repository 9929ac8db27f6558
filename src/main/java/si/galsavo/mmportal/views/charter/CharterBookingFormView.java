package si.galsavo.mmportal.views.charter;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The portal's booking of a charter boat: the boat and the period chosen in the search, the
 * payment type or a stored card, and a comment.
 */
public interface CharterBookingFormView extends BaseView {

	void init(Rezervacije charterReservation, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void redirectToUrl(String url);

	void replaceCurrentPageWithNewHtmlContent(String pageContent);

	void closeView();
}
