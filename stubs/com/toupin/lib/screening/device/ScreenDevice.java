// Stand-in for the screen-casting library's ScreenDevice (com.toupin.lib.screening.device): a found receiver.
package com.toupin.lib.screening.device;

public class ScreenDevice {
    private final String name;

    public ScreenDevice(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
