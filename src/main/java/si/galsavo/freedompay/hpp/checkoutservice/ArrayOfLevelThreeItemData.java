/*
 * Holds only a repeated LevelThreeItemData element sequence, with no catch-all list, so unknown
 * child elements are not kept.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfLevelThreeItemData", propOrder = {
    "levelThreeItemData"
})
public class ArrayOfLevelThreeItemData {

    @XmlElement(name = "LevelThreeItemData", nillable = true)
    protected List<LevelThreeItemData> levelThreeItemData;

    // Creates the list on first use and returns it directly; callers fill it in place and may add
    // null entries, which are written as nil elements.
    public List<LevelThreeItemData> getLevelThreeItemData() {
        if (levelThreeItemData == null) {
            levelThreeItemData = new ArrayList<LevelThreeItemData>();
        }
        return this.levelThreeItemData;
    }

}
