package others.brandapp.iit.com.brandappothers.view.interact;

import java.util.List;

/**
 * A recommended product of assets/rec_products.json; barCodes[0] is its skin tone code.
 */
public class RecProdBean {
    /**
     * There are no setters, so the fields are filled by reflection and their names must match the
     * JSON keys.
     */
    private String name;
    private String subName;
    private List<String> barCodes;

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public List<String> getBarCodes() {
        return barCodes;
    }
}
