package si.galsavo.mm.util.pdf;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Layout of a one-page PDF of an entity, read from its XML file: the page size in millimetres, the
 * root entity (its class, the report parameter holding its id and the name texts refer to it by),
 * child entities found through root properties, fonts, and the texts and lines to draw.
 */
@XmlRootElement(name = "entityPdfRptSettings")
public class EntityPdfRptSettings {

	private float width;
	private float height;
	private String entityName;
	private String entityClassName;
	private String idParamName;
	private List<ChildEntity> childEntities = new ArrayList<>();
	private List<Font> fonts = new ArrayList<>();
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

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityClassName() {
		return entityClassName;
	}

	public void setEntityClassName(String entityClassName) {
		this.entityClassName = entityClassName;
	}

	public String getIdParamName() {
		return idParamName;
	}

	public void setIdParamName(String idParamName) {
		this.idParamName = idParamName;
	}

	@XmlElement(name = "childEntity")
	public List<ChildEntity> getChildEntities() {
		return childEntities;
	}

	public void setChildEntities(List<ChildEntity> childEntities) {
		this.childEntities = childEntities;
	}

	@XmlElement(name = "font")
	public List<Font> getFonts() {
		return fonts;
	}

	public void setFonts(List<Font> fonts) {
		this.fonts = fonts;
	}

	@XmlElement(name = "text")
	public List<Text> getTexts() {
		return texts;
	}

	public void setTexts(List<Text> texts) {
		this.texts = texts;
	}

	/**
	 * An entity found by the key held in a property of the root entity, named for the texts.
	 */
	public static class ChildEntity {

		private String entityName;
		private String entityClass;
		private String parentPropertyName;

		public String getEntityName() {
			return entityName;
		}

		public void setEntityName(String entityName) {
			this.entityName = entityName;
		}

		public String getEntityClass() {
			return entityClass;
		}

		public void setEntityClass(String entityClass) {
			this.entityClass = entityClass;
		}

		public String getParentPropertyName() {
			return parentPropertyName;
		}

		public void setParentPropertyName(String parentPropertyName) {
			this.parentPropertyName = parentPropertyName;
		}
	}

	/**
	 * A font loaded from a resource or a file, referred to by name.
	 */
	public static class Font {

		private String name;
		private String location;
		private FontType type;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		@XmlJavaTypeAdapter(FontTypeToStringAdapter.class)
		public FontType getType() {
			return type;
		}

		public void setType(FontType type) {
			this.type = type;
		}
	}

	/**
	 * A text at x, y (millimetres): a fixed string, or a property of a named entity formatted by a
	 * number or date-time pattern. With a line thickness it is a line to endX, endY instead.
	 */
	public static class Text {

		private float x;
		private float y;
		private float endX;
		private float endY;
		private Float lineThickness;
		private String fontName;
		private float fontSize;
		private TextAlignment alignment;
		private String string;
		private String entityName;
		private String propertyName;
		private String numberFormat;
		private String dateTimeFormat;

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

		public float getEndX() {
			return endX;
		}

		public void setEndX(float endX) {
			this.endX = endX;
		}

		public float getEndY() {
			return endY;
		}

		public void setEndY(float endY) {
			this.endY = endY;
		}

		public Float getLineThickness() {
			return lineThickness;
		}

		public void setLineThickness(Float lineThickness) {
			this.lineThickness = lineThickness;
		}

		public String getFontName() {
			return fontName;
		}

		public void setFontName(String fontName) {
			this.fontName = fontName;
		}

		public float getFontSize() {
			return fontSize;
		}

		public void setFontSize(float fontSize) {
			this.fontSize = fontSize;
		}

		@XmlJavaTypeAdapter(TextAlignmentToStringAdapter.class)
		public TextAlignment getAlignment() {
			return alignment;
		}

		public void setAlignment(TextAlignment alignment) {
			this.alignment = alignment;
		}

		public String getString() {
			return string;
		}

		public void setString(String string) {
			this.string = string;
		}

		public String getEntityName() {
			return entityName;
		}

		public void setEntityName(String entityName) {
			this.entityName = entityName;
		}

		public String getPropertyName() {
			return propertyName;
		}

		public void setPropertyName(String propertyName) {
			this.propertyName = propertyName;
		}

		public String getNumberFormat() {
			return numberFormat;
		}

		public void setNumberFormat(String numberFormat) {
			this.numberFormat = numberFormat;
		}

		public String getDateTimeFormat() {
			return dateTimeFormat;
		}

		public void setDateTimeFormat(String dateTimeFormat) {
			this.dateTimeFormat = dateTimeFormat;
		}
	}
}
