/*
 * Immutable holder for one skin entry: the constructor sets four strings once and each getter
 * returns its field unchanged. As a Serializable class, all four fields travel with it when it is
 * serialized.
 */
package minecraft.com.minecraftcatalog.model;

import java.io.Serializable;

public class SkinModel implements Serializable {
    private final String iconPath;
    private final String linkUrl;
    private final String imgName;
    private final String numberSkin;

    /**
     * No argument is checked, so a null passed here is stored and later returned by its getter.
     */
    public SkinModel(String iconPath, String linkUrl, String imgName, String numberSkin) {
        this.iconPath = iconPath;
        this.linkUrl = linkUrl;
        this.imgName = imgName;
        this.numberSkin = numberSkin;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImgName() {
        return imgName;
    }

    public String getNumberSkin() {
        return numberSkin;
    }
}
