/*
 * Contract between SectionFormPresenter and its window. It covers building the form around a
 * section, showing messages, closing, marking the name as required and opening the translation
 * form.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.Section;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.views.base.BaseView;

public interface SectionFormView extends BaseView {

	/**
	 * Call this first: setNameFieldInputRequired works on a component created here.
	 */
	void init(Section section);

	void showWarning(String warning);
	void showNotification(String notification);
	void closeView();

	void setNameFieldInputRequired();

	void showItemTranslationFormView(ItemTranslationData itemTranslationData);
}
