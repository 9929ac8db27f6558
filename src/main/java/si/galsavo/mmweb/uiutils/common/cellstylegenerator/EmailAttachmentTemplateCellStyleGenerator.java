/*
 * Styles each cell of an email attachment template table from the template's act value, turned
 * into a boolean by StringUtils.getBoolFromEngStr; all cells of a row share that style.
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.EmailAttachmentTemplate;

/**
 * Rows of an inactive e-mail attachment template are greyed out.
 */
public class EmailAttachmentTemplateCellStyleGenerator implements Table.CellStyleGenerator {

	private static final long serialVersionUID = 1L;

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		// Needs a BeanContainer of EmailAttachmentTemplate beans; any other container or bean type
		// throws ClassCastException.
		EmailAttachmentTemplate currentBean = (EmailAttachmentTemplate) ((BeanContainer<?, ?>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells(currentBean);
	}

	private String getStyleForCells(EmailAttachmentTemplate bean) {
		// Only an act value converting to true gives "normal"; every other result greys the row.
		if (!StringUtils.getBoolFromEngStr(bean.getAct())) {
			return "gray-italic-text";
		} else {
			return "normal";
		}
	}
}
