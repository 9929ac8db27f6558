/*
 * Operations the review presenter calls on its dialog. init must come first, because the field
 * setters act on fields it creates. Caption, save outcome messages and button visibility all go
 * through these methods, so the presenter never touches UI components directly.
 */
package si.galsavo.mmweb.views.plovila;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.enums.DialogType;

public interface VesselReviewFormView extends BaseView {
	
	void init(Pregledi pregledi, Map<String, ListDataSource<?>> dataSourceMap);
	
	void closeView();
	
	//notifications
	void showWarning(String warning);
	void showNotification(String notification);
	void showQuestion(DialogType dialogType, String question, String presenterConfirmEventName);
	
	/**
	 * The value goes through the checkbox's converter, so callers may pass a Boolean.
	 */
	void setCheckboxFieldValueById(String id, Object value);
	void setCommentValue(String comment);
	void setNStanjeFieldInputRequired();
	void setKomentarFieldInputRequired();
	void setNStanjeFieldEnabled(boolean enabled);
	void setDatumFieldEnabled(boolean enabled);
	void setKomentarFieldEnabled(boolean enabled);
	void setSendNotificationFieldVisible(boolean visible);
	/**
	 * Lets the presenter avoid ticking the notification checkbox while it is hidden.
	 */
	boolean isSendNotificationFieldVisible();
	void setArchiveButtonVisible(boolean visible);
	void setConfirmButtonVisible(boolean visible);
	void setCreateActivityFromReviewButtonVisible(boolean visible);
	
	/**
	 * idKupca receives the review's owner id from the presenter.
	 */
	void showOwnerActivityFormView(Long idKupca, Activity activity);
}
