package si.galsavo.mm.util.pdf;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Layout of the membership card, read from its XML file: the card size in millimetres, the font
 * and the texts, each a property of the customer at a position in points.
 */
@XmlRootElement(name = "membershipCardPdfSettings")
public class MembershipCardPdfSettings {

	private float width;
	private float height;
	private String font;
	private FontType fontType;
	private List<Text> texts = new ArrayList<>();

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	@XmlJavaTypeAdapter(FontTypeToStringAdapter.class)
	public FontType getFontType() {
		return fontType;
	}

	public void setFontType(FontType fontType) {
		this.fontType = fontType;
	}

	@XmlElement(name = "text")
	public List<Text> getTexts() {
		return texts;
	}

	public void setTexts(List<Text> texts) {
		this.texts = texts;
	}

	/**
	 * One text of the card: a property of the customer written at x, y (points) in the given size.
	 */
	public static class Text {

		private float x;
		private float y;
		private float fontSize;
		private String propertyName;

		public Text() {
		}

		public Text(float x, float y, float fontSize, String propertyName) {
			this.x = x;
			this.y = y;
			this.fontSize = fontSize;
			this.propertyName = propertyName;
		}

		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}

		public float getFontSize() {
			return fontSize;
		}

		public void setFontSize(float fontSize) {
			this.fontSize = fontSize;
		}

		public String getPropertyName() {
			return propertyName;
		}

		public void setPropertyName(String propertyName) {
			this.propertyName = propertyName;
		}
	}
}
