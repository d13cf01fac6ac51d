// Stand-in for the maker's marketing library, which no registry serves: its calls go to the server
// setting (the stub server answers them).
package com.smartapps.lib.utils;

import com.smartapps.lib.models.Application;

import java.util.List;

public class Constants {
    public static final String STATUS_SUCCESS = "success";
    public static final String PREF_NAME = "marketing";
    public static final String PREF_KEY_INSTALL = "install";
    public static final String PREF_VALUE_INSTALLED = "installed";
    /** The other apps, as the last app list call returned them. */
    public static List<Application> appList;
}
