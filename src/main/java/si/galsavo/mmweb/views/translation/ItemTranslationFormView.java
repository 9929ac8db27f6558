/*
 * Contract: init builds the language fields over the bean, and closeView closes the window.
 */
package si.galsavo.mmweb.views.translation;

import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ItemTranslationFormView extends BaseView {

	void init(ItemTranslationData itemTranslationData);

	void closeView();
}
