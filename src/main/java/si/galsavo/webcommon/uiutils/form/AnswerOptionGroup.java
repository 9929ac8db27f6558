/*
 * Presents an option group as a single string answer, for code that reads and writes answers as
 * text. In multi-select mode the selected items are joined with delimiterStr, and setAnswer splits
 * the same way. In single-select mode the value's toString is used. A null value reads as null,
 * and a null answer clears the selection.
 */
package si.galsavo.webcommon.uiutils.form;

import com.vaadin.ui.OptionGroup;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import si.galsavo.webcommon.interfaces.AnswerProvider;

public class AnswerOptionGroup extends OptionGroup implements AnswerProvider {

	private static final long serialVersionUID = 241151845445596870L;
	
	private String delimiterStr;
	
	public AnswerOptionGroup() {
		this(false, null);
	}
	
	public AnswerOptionGroup(boolean multiSelect, String delimiterStr) {
		setMultiSelect(multiSelect);
		this.delimiterStr = delimiterStr;
	}
	
	@Override
	public String getAnswer() {
		if(isMultiSelect()) {
			Object value = getValue();
			if(value != null) {
				// The cast assumes every item id is a String; the join order follows the set's
				// iteration order, so {"a","b"} with ";" may read "a;b" or "b;a".
				Set<String> items = (Set<String>)value;
				StringBuilder values = new StringBuilder();
			    // The delimiter starts empty, so it is placed only between items and never before
			    // the first.
			    String delimiter = "";
				for(String item : items) {
					values.append(delimiter).append(item);
					delimiter = new String(delimiterStr);
				}
				return values.toString();
			} else {
				return null;
			}
		} else {
			return getValue() != null ? getValue().toString() : null;
		}
	}

	@Override
	public void setAnswer(String answer) {
		if(isMultiSelect()) {
			if(answer != null) {
				// String.split reads the delimiter as a regular expression, so it is quoted
				// to keep getAnswer and setAnswer in agreement for any delimiter.
				String [] values = answer.split(Pattern.quote(delimiterStr));
				// Duplicates collapse: "a;a;b" selects {a, b}. Also, String.split drops trailing
				// empty strings, so "a;b;" selects {a, b}.
				Set<String> selected = new HashSet<>();
			    for (String value : values) {
	                selected.add(value);
	            }
			    setValue(selected);
			} else {
				setValue(answer);
			}
		} else {
			setValue(answer);
		}
	}
}
