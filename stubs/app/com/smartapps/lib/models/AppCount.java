// Stand-in for the maker's marketing library, which no registry serves: its calls go to the server
// setting (the stub server answers them).
package com.smartapps.lib.models;

public class AppCount {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
