package si.galsavo.mmweb.views.email;

import java.util.List;

import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Quick choice of one email template out of several.
 */
public interface EmailTemplateSelectionView extends BaseView {

	void init(List<EmailTemplate> emailTemplates);

	void closeView();
}
