/*
 * Holds one listed app entry (name, description, icon URL, package name and two indices) with
 * plain getters and setters, and orders entries by myIndex alone.
 */
package com.garvevex.extraforall;

public class SetGet implements Comparable<Object>
{
    String appName, appDescription, iconUrl ,packageName;
    int index, myIndex;

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMyIndex() {
        return myIndex;
    }

    public void setMyIndex(int myIndex) {
        this.myIndex = myIndex;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int compareTo(Object o) {
        // Ascending by myIndex: an entry with myIndex 2 sorts before one with 5, and equal values
        // compare as 0 whatever the other fields hold. The cast throws ClassCastException for
        // anything that is not a SetGet.
        SetGet setGet = (SetGet) o;
        int index1 = this.getMyIndex();
        int index2 = setGet.getMyIndex();
        if (index1 > index2)
            return 1;
        else if (index1 < index2)
            return -1;
        else
            return 0;
    }
}
