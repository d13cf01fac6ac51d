// Stand-in for the maker's marketing library, which no registry serves: its calls go to the server
// setting (the stub server answers them).
package com.smartapps.lib.models;

import java.util.List;

public class ApplicationList {
    private String status;
    private List<Application> result;

    public String getStatus() {
        return status;
    }

    public List<Application> getResult() {
        return result;
    }
}
