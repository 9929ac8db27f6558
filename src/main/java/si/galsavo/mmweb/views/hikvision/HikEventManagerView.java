package si.galsavo.mmweb.views.hikvision;

/**
 * The event search with the buttons that refresh the access log of the chosen camera or of all
 * cameras.
 */
public interface HikEventManagerView extends HikEventSearchView {

	void initView();

	void showQuestion(String senderId, String question);

	void showWarning(String warning);

	void showNotification(String notification);

	void showError(String error);
}
