package com.net.boost;

/**
 * One scanned entry of a boost run: the process id, package name and title of a running app,
 * whether it is selected, and its memory size.
 */
public class App {
    public int pId;
    private String packageName;
    private String title;
    private boolean selected;
    private int size;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
