package si.galsavo.freedompay.freeway.data.array;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.Item;

/**
 * The items element of a request: one item element per line.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfItem", propOrder = { "item" })
public class ArrayOfItem {

  @XmlElement(nillable = true)
  protected List<Item> item;

  // Creates the list on first use and returns it live; items added to it are marshalled.
  public List<Item> getItem() {
    if (item == null) {
      item = new ArrayList<Item>();
    }
    return this.item;
  }

}
