// Stand-in for the maker's marketing library, which no registry serves: its calls go to the server
// setting (the stub server answers them).
package com.smartapps.lib.models;

import com.google.gson.annotations.SerializedName;

public class Application {
    private String name;
    private String icon;
    @SerializedName("package_name")
    private String packageName;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
