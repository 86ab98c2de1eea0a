/*
 * Immutable data for one promoted app. CrossReferAdapter loads iconPath into the row's image,
 * shows the title and description, and builds the store link from packageName. All four fields are
 * set once in the constructor and have no setters.
 */
package minecraft.com.minecraftcatalog.model;

public class CrossreferModel {
    private final String iconPath;
    private final String title;
    private final String description;
    private final String packageName;

    public CrossreferModel(String iconPath, String title, String description, String packageName) {
        this.iconPath = iconPath;
        this.title = title;
        this.description = description;
        this.packageName = packageName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }
}
