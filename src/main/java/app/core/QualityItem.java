package app.core;

/** One stream quality of the playing channel (its "hd" name), checked when it is the one in use. */
public class QualityItem {
    private final String name;
    private boolean checked;

    public QualityItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** A stream is never the favourite toggle of an options list. */
    public boolean isFavorite() {
        return false;
    }
}
